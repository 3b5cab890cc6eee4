/*
 * Canvas that clears its back buffer and shows one image centred in its drawable area. The image
 * is given directly or loaded by name from the shared repository, waiting until loading ends. With
 * fit set, the minimum and preferred size is the image plus border and twice the x and y borders;
 * otherwise it is a square whose side is the total height.
 */
package java.commerce.gui.widget;

import java.awt.Dimension;
import java.awt.Image;
import java.commerce.gui.gfx.TISFancyDBUF;
import java.commerce.gui.gfx.i.TISImageRepository;
import java.commerce.util.DataSource;

public class ImageWindow extends TISFancyDBUF {
    protected Image DImage;
    protected String DImage_nm;
    protected boolean fit;
    protected int yborder;
    protected int xborder;

    public ImageWindow(Image img, int w,int h) {
	fit = false;
	DImage = img;
	resize(w, h);
    }
    
    public ImageWindow(Image img) {
	fit = true;
	DImage = img;
	// Sizing to the image needs its dimensions now; AWT reports -1 for a dimension not yet known.
	resize(img.getWidth(null),img.getHeight(null));
    }
    
    public ImageWindow() {
	fit = false;
	DImage = null;
    }
		
    public void custResize(int w , int h) {
	Render();
    }

    private void Render() {
	if ((DImage==null) || (dblgfx==null)) return;
	clear();
 	int width = DImage.getWidth(null);
	int height = DImage.getHeight(null);
	int w = csize().width;
	int h = csize().height;
	dblgfx.drawImage(DImage, (w-width)/2,(h-height)/2, null);
	flash();
    }

    public void setImage(Image img) {
	DImage = img;
	Render();
    }

    public Image getImage() {
	return DImage;
    }
    

    public void setImageName(String img_name) {
	DImage_nm = img_name;
	TISImageRepository imageFactory = DataSource.getImageRepository();
	Image img =imageFactory.getImage(img_name);
	imageFactory.waitForImages();
	DImage = img;
	Render();
    }

    public String getImageName() {
	return DImage_nm;
    }

    public void setFit(boolean val) {
	fit = val;
	Render();
    }

    public boolean getFit() {
	return fit;
    }

    public Dimension minimumSize() {
	Dimension border;
	int w,h;
	if (fit == false) {
	    // Example: a total height of 50 gives a 50x50 minimum size.
	    w = ((h = totalsize().height));
	    return new Dimension(w,h);
	}
	border = borderSize();
	w = DImage.getWidth(null)+border.width+2*xborder;
	h = DImage.getHeight(null)+border.height+2*yborder;
	return new Dimension(w,h);
    }

    public Dimension preferredSize() { return minimumSize();}

}
