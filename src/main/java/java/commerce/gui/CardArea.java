package java.commerce.gui;

import java.awt.Rectangle;

/**
 * The CardArea class allows you to create card areas on the panels for
 * cards to be droped into.
 *
 */
public class CardArea {
	public Rectangle rect;
	public Card card;

	public CardArea (int x, int y, int w, int h) {
		rect = new Rectangle(x, y, w, h);
		card = null;
	}

	public CardArea (Rectangle r) {
		rect = r;
		card = null;
	}

	/**
	 * Unlike setCard, this keeps the given card without cloning.
	 */
	public CardArea (Rectangle r, Card card) {
		rect = r;
		this.card = card;
	}

	/**
	 * Stores a shallow clone, not c itself; a null c throws and is only printed, leaving card
	 * unchanged.
	 */
	public void setCard(Card c) {
	 	try {
		  card = c.Clone();
	 	} catch (Exception e) {
			e.printStackTrace();
	 	}
	}

	public String toString() {
		return new String("[Card Area:"
						+ rect
						+ ","
						+ card
						+ "]");
	}
}
