/*
 * Mutable menu/item index pair that locates a card; for menu 2, item 5, toString gives "[Card
 * Address:2,5]".
 */
package java.commerce.gui;

public class CardAddress implements Cloneable{ 

	public int menu;
	public int item;

	public CardAddress(int menu, int item) {
		this.menu = menu;
		this.item = item;
	}

	public void setIndex(int menu, int item) {
		this.menu = menu;
		this.item = item;
	}

	public String toString() {
		return new String("[Card Address:"
						+ menu
						+ ","
						+ item
						+ "]");
	}

  	public CardAddress Clone() throws CloneNotSupportedException {
		return (CardAddress)clone();
  	}
}
