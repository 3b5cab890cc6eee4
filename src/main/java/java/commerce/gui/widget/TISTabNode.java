package java.commerce.gui.widget;

import java.awt.Image;
import java.awt.Rectangle;

/**
 * Internal data for a Tab.
 * <DL><DT><B>Description:</B><DD>
 *    A Tab is an entity that represents a page, node, or tree in a tabbed
 * sequence of items. This item is used to describe each element.
 * </DL>
 */
class TISTabNode
{

	/**
	 * Filled by TISTabPanel.layoutTabs. x is measured from the first tab, and width includes the
	 * padding and the Unselected image (or the Selected one, if it is the only image).
	 */
	public Rectangle coords;
	
	/**
	 * Only the Unselected image is counted in the tab width, or Selected where there is no
	 * Unselected. Selected is drawn in its place while the tab is selected.
	 */
	public Image Unselected;
	public Image Selected;
	
	public String text;
	public int identifier;
	/**
	 * Must stay in agreement with TISTabPanel.selected, which holds the index of the single
	 * selected tab.
	 */
	public boolean selected;
	
	/**
	 * Use this object for any external data you need to display.
	 */
	public Object data;

	/**
	 * Creates a TISTabNode given an id, text, data and images.
	 * @param id An integer which will be used to reference this object with
	 * @param textDesc Text to draw
	 * @param dat Data associated with the tab
	 * @param _Unselected An Image representing the Unselected Graphic 
	 * @param _Selected An Image representing the Selected Graphic
	 */
	TISTabNode(int id, String textDesc, Object dat, Image _Unselected, Image _Selected)
	{
		identifier = id;
		text = textDesc;
		data = dat;
      Unselected = _Unselected;
      Selected = _Selected;
      selected = false;

		coords = new Rectangle();
	}
}
