/*
 * Fixed 390 x 40 panel showing the brand image fetched from the client's multimedia factory. paint
 * first shows a loading message, then blocks until the MediaTracker has loaded the image, then
 * draws it at the origin over that message.
 */
package java.commerce.gui;

import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.commerce.base.WalletWindowClient;
import java.net.URL;

/**
 * Panel showing the brand image at the top of the wallet window.
 *
 */
public class BrandingPanel extends Panel {
	
	// Geometry
	private static int HEIGHT = 40;
	private static int WIDTH  = 390;
	
	// Brand
	private Image brandImage;
	private MediaTracker tracker;
	private URL url;

	public BrandingPanel(URL url, WalletWindowClient wwcl) {
		// get the image
		try {
			// A failure here is ignored and leaves brandImage null.
			brandImage = wwcl.getMultimediaFactory().getImage("jecf", "Brand");
		} catch (Exception e) {
		}
  		this.url = url;
  		
  		tracker = new MediaTracker(this);
  		tracker.addImage(brandImage, 1);
	}
	
	public void paint(Graphics g) {
		g.drawString(GUIConstants.loadingImagesText, 100, 30);
		try {
			tracker.waitForAll();
		} catch (Exception e) {}
		g.drawImage(brandImage, 0,0, this);
	}
	
	public Dimension preferredSize() {
		return new Dimension(WIDTH, HEIGHT);
	}
	
	public Dimension minimumSize() {
		return new Dimension(WIDTH, HEIGHT);
	}
	
	/**
	 * Returns true for every mouse press, so clicks on the banner are consumed here.
	 */
	public boolean mouseDown (Event ev,int x,int y) {
		return true;
	}	
}
