package java.commerce.gui.widget;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Event;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.commerce.gui.TISControl;

/**
 * Tabbed pages: a TISTabPanel strip on top and a TISSwitchPanel below that shows the page of the
 * selected tab.
 */
public class TISTabber extends TISControl
{
	/**
	 * The tab strip; its selection events reach handleEvent with the tab identifier as evt.key.
	 */
	TISTabPanel tabPanel;
	TISSwitchPanel pages;
	CardLayout cards = new CardLayout();

	// Last tab identifier handed out; identifiers are never reused.
	int lastid;

	public TISTabber()
	{
		super(null);
		setLayout(new GridBagLayout());
		tabPanel = new TISTabPanel(this);
		pages = new TISSwitchPanel();
		pages.setLayout(cards);
		constrain(this, tabPanel, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 1.0, 0.0, 0, 0, 0, 0);
		constrain(this, pages, 0, 1, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.CENTER, 1.0, 1.0, 0, 0, 0, 0);
	}

/**
 * Adds comp as the page of a new tab.
 * @return the tab's identifier, for removeComponent.
 */
	public int addComponent(Component comp, String name, Image unsel, Image sel)
	{
		// Pre-increment, so the first identifier is 1. The page's card name is the identifier as
		// text, the same string handleEvent shows.
		int id = ++lastid;
		tabPanel.addTab(id, name, comp, unsel, sel);
		pages.add(String.valueOf(id), comp);
		tabPanel.Render();
		validate();
		return id;
	}

/**
 * Removes the tab with the given identifier and takes comp out of the tabber.
 */
	public void removeComponent(Component comp, int id)
	{
		tabPanel.removeTab(id);
		// The tab and the page are removed separately, so comp must be the page added under id.
		pages.remove(comp);
		validate();
	}

/**
 * Shows the page of the tab that TISTabPanel reports as selected; the event's key is its
 * identifier.
 */
	public boolean handleEvent(Event evt)
	{
		if (evt.id == Event.ACTION_EVENT && evt.target == tabPanel)
		{
			// Card names are String.valueOf(id) from addComponent, so an unknown key shows no
			// page.
			cards.show(pages, String.valueOf(evt.key));
			return true;
		}
		return super.handleEvent(evt);
	}

	public void setFont(Font f)
	{
		// Only the tab strip takes the font; the pages keep their own.
		tabPanel.setFont(f);
	}

	public void custresize(int w, int h)
	{
	}
}
