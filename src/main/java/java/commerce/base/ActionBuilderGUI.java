/*
 * AWT panel base whose subclasses add and remove Card objects, with a public card count.
 */
package java.commerce.base;

import java.awt.Panel;
import java.commerce.gui.Card;

public abstract class ActionBuilderGUI extends Panel
{
public int numCards;
public ActionBuilderGUI() 
{
}
public abstract void addCard(Card card);
public abstract void removeCard(Card card);
}
