/*
 * Holds one image with a name and works out its box once, at construction. The label wraps to the
 * larger of MIN_TEXT_W and the image width plus margin, and its measured height sits below the
 * image. Render fills the box at the public x and y, centres the image at its top and draws the
 * label centred beneath.
 */
package java.commerce.gui.widget;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.commerce.gui.gfx.txt.TextDraw;

public class IconSelect {
    public static final int MIN_TEXT_W = 64;
    private Image Icon;
    private String Name;
    private Dimension sz;
    private int marg_x;
    private int marg_y;
    private int spac_y;
    private int text_h;
    private int text_w;
    public int x;
    public int y;

    public IconSelect(FontMetrics fm, 
	       Image icon, String nm,
	       int yspacing , int xmargin, int ymargin) throws Exception {
	int i_h, i_w;
	Icon = icon;
	Name = new String(nm);
	spac_y = yspacing;
	marg_x = xmargin;
	marg_y = ymargin;
	i_h = icon.getHeight(null);
	i_w = icon.getWidth(null);
	text_w = Math.max(i_w+marg_x,MIN_TEXT_W);
	try {
	    text_h = TextDraw.measureDraw(fm, Name,
					 new Rectangle(0,0,text_w,0),
					 0,0);
	} catch (Exception e) {
	    throw e;
	}
	// Example: a 32x32 image with margins and spacing of 5 gives text_w 64; a label 14 high then
	// makes the box 69 by 61.
	sz = new Dimension(text_w+marg_x,i_h+2*marg_y+
			   yspacing+text_h);
    }

    public Dimension size() {
	return sz;
    }

    public void Render(Graphics g, FontMetrics fm, Color back_color, 
		Color fg_color, int h) throws Exception {
	if (g == null) return;
	int icon_h = Icon.getHeight(null);
	int icon_w = Icon.getWidth(null);
	g.setColor(back_color);
	g.fillRect(x,y,sz.width, sz.height);
	g.drawImage(Icon, x+(sz.width-icon_w)/2,y+marg_y,null);
	g.setColor(fg_color);
	TextDraw.drawString(g, fm, Name,
			    new Rectangle(x+marg_x/2,y+icon_h+marg_y+
					  spac_y,text_w,text_h),0,
			    0,TextDraw.CENTERED);

    }

    public String getName() {
	return Name;
    }
}
