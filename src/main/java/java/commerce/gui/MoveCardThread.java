/*
 * Animates a card moving between a wallet panel and an action builder. A copy of the card is shown
 * in the wallet panel's middle area for 600 ms, then cleared. The direction depends on the
 * caller's type. A WalletPanel caller adds a clone of the card to the action builder. If the
 * WalletPanel path throws, an ActionBuilderGUI caller has the card removed instead.
 */
package java.commerce.gui;

import java.awt.Panel;
import java.commerce.base.ActionBuilderGUI;

public class MoveCardThread extends Thread {

	Panel thisCaller;
	WalletWindow parent;
	Card card;

	public MoveCardThread(WalletWindow parent, Panel caller, Card card) {
		super("Move Card");
		this.thisCaller = caller;
		this.parent = parent;
		this.card = card;
	}

	public void run() {
		try {
			// Throws ClassCastException when the caller is an ActionBuilderGUI, which sends
			// control to the outer catch.
			WalletPanel caller = (WalletPanel) thisCaller;
			try {
				caller.inMiddle = card.Clone();
			} catch (Exception e) {
				caller.inMiddle = null;
			}
			// Repaints the union of the middle area and the card's own rectangle, so both places
			// are redrawn.
			caller.reDraw(caller.middleRect.union(card.rect));
			try {
				Thread.sleep(600);
			} catch (Exception e) {
			}
			caller.inMiddle = null;

			// The builder gets its own clone after the middle copy is cleared.
			parent.abPanel.addCard(card.Clone());
			caller.reDraw(caller.middleRect);

		}// try
		catch (Exception e) {
			try {
				ActionBuilderGUI caller = (ActionBuilderGUI) thisCaller;
				try {
					caller.removeCard(card);
					parent.walletPanel.inMiddle = card.Clone();
					parent.walletPanel.reDraw(parent.walletPanel.middleRect);
				} catch (Exception ee) {
					ee.printStackTrace();
					parent.walletPanel.inMiddle = null;
				}
				try {
					Thread.sleep(600);
				} catch (Exception ee) {
					ee.printStackTrace();
				}
				parent.walletPanel.inMiddle = null;
				parent.walletPanel.reDraw(parent.walletPanel.middleRect);
			} catch (Exception ee) {
				ee.printStackTrace();
			}
		}
	}

}
