/*
 * Panel that measures a message, with an optional icon at its left, to choose its own size. It
 * draws the icon vertically centred and the text twice, black and then white slightly above and
 * left, for a shadowed look.
 */
package java.commerce.gui.widget;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;

public class SETDialogContents extends TISDisplayPanel {
    String message;
    Image icon;
    int iw,ih;
    Dimension minSize;
    Font df;
    
    public SETDialogContents(String msg, Image img ,int width, int height) {
	super(null,width,height,Color.gray);
	df = new Font("Helvitica",Font.BOLD, 14);
	message = msg;
	setFont(df);
	int tw = fm.stringWidth(message);	
	icon = img;
	if (img != null) {
	    iw = img.getWidth(null);
	    ih = img.getHeight(null);
	    if (iw > width) 
		icon = null;
	    if (ih > height)
		icon = null;
	    // A dropped icon takes no room.
	    if (icon == null)
		iw = ih = 0;
	}
	int wid = width-iw-15;
	// The width fits icon, gaps and text on one line; if that exceeds the room beside the icon,
	// 400 is used and the text wraps.
	wid = (iw+15+tw+8);
	if (wid > (width-iw-15)) {
	    wid = 400;
	}
	int ht = measureDraw(msg,iw+10, font_a+5, 2,iw+10, wid-5-8,wid-8,LEFT);
	if (ih > ht) ht = ih+18;
	// Text taller than 400 pixels switches the size to a fixed 640x480.
	if (ht > 400) { wid = 640; ht = 480; }
	resize(wid,ht);
    }

    void Render() {
 	if (dblgfx == null) return;
	int width = this.csize().width;
	int height = this.csize().height;
	// draw the icon
	if (icon != null) {
	    dblgfx.drawImage(icon,5,(height-ih)/2,null);
	}
	int x = iw+10;
	setFont(df);
	dblgfx.setColor(Color.black);
	drawString(message,x,font_a+5,2,x,width-5,0,LEFT);
	dblgfx.setColor(Color.white);
	drawString(message,x-1,font_a+3,2,x-1,width-6,0,LEFT);
    }
    
    
    public void custResize(int wid, int hit) {
	Render();
    }

    public Dimension minimumSize() {
      if (minSize != null) return minSize;
      return super.minimumSize();
    }
    
    public void makeMinSize() {
	minSize = new Dimension(size());
    }
    
}
