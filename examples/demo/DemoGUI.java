/*
 * Pay panel. addCard records the card moved onto it, sets numCards to 1 and asks the wallet window
 * to add that card's protocols; removeCard clears the card. Pay runs builder.pay on a new thread
 * so the event thread stays free while the payment's steps run.
 */
package demo;

import java.awt.Button;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.commerce.base.ActionBuilderGUI;
import java.commerce.base.JECF;
import java.commerce.gui.Card;

/** The pay panel under the wallet: a card moved here is the one Pay uses. */
public class DemoGUI extends ActionBuilderGUI implements ActionListener {

	private DemoBuilder builder;
	private Card card;
	private Label label = new Label("Pick a card, then Pay", Label.CENTER);
	private Button pay = new Button("Pay");

	public DemoGUI(DemoBuilder builder) {
		this.builder = builder;
		add(label);
		add(pay);
		pay.addActionListener(this);
	}

	public void addCard(Card c) {
		card = c;
		// Only one card is held; a second addCard replaces the first.
		numCards = 1;
		label.setText("Pay with " + c.getInstrument().instrument.getName());
		JECF.GetWalletWindow().addProtocols(c.getInstrument());
	}

	public void removeCard(Card c) {
		card = null;
		numCards = 0;
	}

	public void actionPerformed(ActionEvent e) {
		// Without a card, Pay only prompts the user.
		if (card == null) {
			label.setText("Pick a card first");
			return;
		}
		pay.setEnabled(false);
		new Thread(new Runnable() {
			public void run() { builder.pay(card.getInstrument()); }
		}).start();
	}
}
