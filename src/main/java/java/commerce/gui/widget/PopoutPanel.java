package java.commerce.gui.widget;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Event;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.commerce.gui.TISControl;
import java.commerce.gui.gfx.i.TISImageRepository;

public class PopoutPanel extends TISControl
{
	Button popoutButton;
	GridBagLayout gridbag;
	TISTabber tabber;
	PopoutFrame popoutFrame;
	boolean isWindow;
	int tabid;
	Image tabunsel, tabsel;
	String tabname;
	Component contains;
	
	/**
	 * Holds a component together with a button. Pressing the button moves
	 * this panel out of the TISTabber into a separate PopoutFrame; pressing
	 * it again hides the frame and adds the panel back into the TISTabber.
	 */
	public PopoutPanel(Component contains, TISImageRepository iRepository, TISTabber tabber, String tabname, Image tabunsel, Image tabsel)
	{
		super(iRepository);
		
		this.contains = contains;
		this.popoutButton = new Button("Window");
		this.isWindow = false;
		this.tabname = tabname;
		this.tabsel = tabsel;
		this.tabunsel = tabunsel;
		this.tabber = tabber;

		// create and add the layout manager for this panel
		gridbag = new GridBagLayout();
		setLayout(gridbag);
		constrain(this, this.contains, 0, 0, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.NORTH, 1.0, 1.0, 0, 0, 0, 0);
		constrain(this, popoutButton, 0, 1, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.SOUTH, 1.0, 0.0, 0, 0, 0, 0);
		layout();
		this.contains.layout();
		popoutButton.layout();
		
		// add the panel to the parent tabber.
		tabid = this.tabber.addComponent(this, tabname, tabunsel, tabsel);
		
		// create the PopoutFrame
		popoutFrame = new PopoutFrame(tabname, this);
	}
	
	public boolean handleEvent(Event e)
	{
		switch (e.id)
		{
			case Event.ACTION_EVENT:
				if (e.target == popoutButton)
				{
					if (isWindow)
					{
						popoutButton.setLabel("Window");
						popoutFrame.hideWindow();
						// The frame must release the panel before it is re-added to the tabber.
						tabid = tabber.addComponent(this, tabname, tabunsel, tabsel);
						isWindow = false;
					}
					else
					{
						popoutButton.setLabel("Tab");
						// The panel is removed from the tabber before the frame adopts it.
						tabber.removeComponent(this, tabid);
						popoutFrame.showWindow();
						isWindow = true;
					}
					
					return true;
				}
				// Actions from other components are not consumed here.
				return false;
				
			default:
				return super.handleEvent(e);
		}
	}
	
	/**
	 * Lays out the children explicitly after the panel's own layout, so they pick up new bounds.
	 */
	public synchronized void layout()
	{
		super.layout();
		this.contains.layout();
		popoutButton.layout();
	}
	
	// don't allow these functions for this
	// class
	public void custresize(int wid, int hit) { ; }
	public void setBackground(Color newColor) { ; }
	public void setFont(Font f) { ; }
	   
}
