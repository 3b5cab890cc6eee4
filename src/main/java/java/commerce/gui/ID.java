/*
 * Holds a wallet tab: its name, its tab rectangle, and the image fetched from the multimedia
 * factory under set "jecf" and that name. The image's key colour GUIConstants.transparentRGB is
 * then made transparent, as in Card.
 */
package java.commerce.gui;

import java.awt.Image;
import java.awt.Rectangle;
import java.commerce.base.MultimediaFactory;
import java.commerce.gui.image.ImageTools;

/**
 * ID is a representation of a wallet tab. It has a graphic image.
 *
 */
public class ID {
	public static final int TAB_WIDTH = 51;
	public static final int TAB_HEIGHT = 17;
	public static final int IDWIDTH = 156;
	public static final int IDHEIGHT = 114;
	Image image;
	String cardname;
	Rectangle tabRect;

	/**
	* Constructor
	*/
	public ID(String cardname, Rectangle tabRect, MultimediaFactory mmf)
	{

		this.cardname = cardname;
		this.tabRect = tabRect;
		try{
			image = mmf.getImage("jecf", cardname);
		}catch(Exception e){
			System.out.println(e);
		}

		image = ImageTools.makeTransparent(image, GUIConstants.transparentRGB);
	}
}
