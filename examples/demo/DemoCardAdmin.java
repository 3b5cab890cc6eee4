/*
 * Gives the wallet its panels for creating or editing a demo card. Each panel has a description
 * field and a Save button that writes the card into the given DataStore and commits it. A new card
 * starts with an empty description, editing reads the stored object back, and getSimpleGraphic
 * draws a blank card for the type.
 */
package demo;

import java.awt.Button;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.commerce.base.DataStore;
import java.commerce.base.Instrument;
import java.commerce.base.InstrumentAdministration;
import java.commerce.base.MultimediaFactory;
import java.io.IOException;

/** Creates and edits demo cards: one text field for the card's description and a Save button. */
public class DemoCardAdmin implements InstrumentAdministration {

	public Panel getNewInstrumentPanel(DataStore dataStore, MultimediaFactory mmFactory, Dimension maximumDimensions) {
		return cardPanel(dataStore, new DemoCard(""));
	}

	public Panel getInstrumentEditPanel(DataStore dataStore, MultimediaFactory mmFactory, Dimension maximumDimensions) {
		// The stored object is cast to DemoCard, so the store must hold one.
		return cardPanel(dataStore, (DemoCard) getInstrument(dataStore));
	}

	public Instrument getInstrument(DataStore dataStore) {
		try {
			return (Instrument) dataStore.getObject();
		} catch (IOException e) {
			return null;
		}
	}

	public Instrument getDummyInstrument() { return new DemoCard(""); }

	public Image getSimpleGraphic(MultimediaFactory mmFactory, Dimension maxDim) {
		return getDummyInstrument().getSimpleGraphic(mmFactory, maxDim);
	}

	private Panel cardPanel(final DataStore dataStore, final DemoCard card) {
		Panel p = new Panel();
		Label label = new Label("Description:");
		final TextField description = new TextField(card.getDescription(), 30);
		Button save = new Button("Save");
		// Placed by hand, as in the admin panels: the dialog adds this panel without laying it out.
		p.setLayout(null);
		// Lays out one 25-pixel row at y 10: the label at x 10, the field at x 100 for 300 pixels,
		// and the button at x 410.
		label.reshape(10, 10, 90, 25);
		description.reshape(100, 10, 300, 25);
		save.reshape(410, 10, 80, 25);
		p.add(label);
		p.add(description);
		p.add(save);
		save.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The field's text is copied into the card only when Save is pressed; the card is
				// then stored and committed in that order, and an IOException is printed rather
				// than passed on.
				card.setDescription(description.getText());
				try {
					dataStore.setObject(card);
					dataStore.commit();
				} catch (IOException ex) {
					ex.printStackTrace(System.out);
				}
			}
		});
		return p;
	}
}
