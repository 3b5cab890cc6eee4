/*
 * Vector of Card objects with typed accessors that cast the stored element. A non-Card element
 * makes them throw ClassCastException, and an empty menu makes firstCard and lastCard throw
 * NoSuchElementException.
 */
package java.commerce.gui;

import java.util.NoSuchElementException;
import java.util.Vector;

public class CardMenu extends Vector {

  public synchronized final Card cardAt(int index) throws ArrayIndexOutOfBoundsException {
  	return (Card)super.elementAt(index);
  }

  public synchronized final Card firstCard() throws NoSuchElementException {
    return (Card)super.firstElement();
  }

  public synchronized final Card lastCard() throws NoSuchElementException {
    return (Card)super.lastElement();
  }


}
