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
		final TextField description = new TextField(card.getDescription(), 30);
		Button save = new Button("Save");
		p.add(new Label("Description:"));
		p.add(description);
		p.add(save);
		save.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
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
