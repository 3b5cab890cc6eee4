/*
 * Holds one payment instrument's card graphics in three forms: the full 160 x 100 image with the
 * key colour made transparent, a gray copy, and the top 160 x 35 strip. The gray and top forms are
 * both derived from the transparent image, so the transparency step must come first.
 */
package java.commerce.gui;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;
import java.commerce.base.InstrumentProtocols;
import java.commerce.base.MultimediaFactory;
import java.commerce.gui.image.ImageTools;

/**
 * Card is a representation of a Card that is transparent and includes
 * grayed and transparent images for enabling and disabling.
 */
public class Card implements Cloneable{

	public static final int CARDWIDTH = 160;
	public static final int CARDHEIGHT = 100;
	public static final int TOPHEIGHT = 35;

	private InstrumentProtocols instProts;
	public Image image, grayImage, topImage;
	public Rectangle rect;


	/**
	* Constructor
	*/
	public Card(InstrumentProtocols instProts, Rectangle rect, MultimediaFactory mmf) 
	{
		this.instProts=instProts;
		this.rect=rect;
		try{
			image = this.instProts.instrument.getSimpleGraphic(
				mmf, new Dimension(CARDWIDTH, CARDHEIGHT));
		}catch(Exception e){
			System.out.println(e);
		}
		image = ImageTools.makeTransparent(image, GUIConstants.transparentRGB);
		grayImage = ImageTools.makeGray(image);
		topImage = ImageTools.crop(image, CARDWIDTH, TOPHEIGHT);
	}

	public InstrumentProtocols getInstrument(){
		return instProts;
	}

  	/**
  	 * Shallow copy via Object.clone, so the copy shares the images, rectangle and instrument with
  	 * the original; CardArea.setCard stores such a copy.
  	 */
  	public Card Clone() throws CloneNotSupportedException {
		return (Card)clone();
  	}
}
