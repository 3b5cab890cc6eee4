/*
 * Frame that adds the given panel when shown at 100,100 and removes it when hidden, freeing it for
 * another container.
 */
package java.commerce.gui.widget;

import java.awt.Frame;
import java.awt.Panel;

public class PopoutFrame extends Frame {
	Panel thePanel;
	
	public PopoutFrame(String title, Panel thePanel)
	{
		super(title);
		this.thePanel = thePanel;
	}
	
	public void showWindow()
	{
		add("Center", thePanel);
		pack();
		move(100, 100);
		show();
	}
	
	public void hideWindow()
	{
		remove(thePanel);
		hide();
	}
	
}
