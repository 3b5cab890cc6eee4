/*
 * Button drawn from two images fetched by name from the shared image repository: the unselected
 * one normally, the selected one while pressed. It is sized from the loaded images and starts at
 * 16x16. A press and a release inside the image area post an ACTION_EVENT to the parent, while
 * releasing outside only restores the unselected image.
 */
package java.commerce.gui.widget;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Image;
import java.commerce.gui.gfx.TISDBUFCanvas;
import java.commerce.gui.gfx.i.TISImageRepository;
import java.commerce.util.DataSource;

public class ImageButton extends TISDBUFCanvas {
    boolean selected;
    Image Unsel; 
    String unsel_str = new String("unsel.gif");
    Image Sel;
    String sel_str = new String("sel.gif");
    Dimension sz;

    public ImageButton() {
	selected = false;
	sz = new Dimension(16,16);
    }

    /**
     * Without images, or when fetching them fails, the size is that of the default constructor.
     */
    public ImageButton(String unsel, String sel) {
	selected = false;
	sz = new Dimension(16,16);
	try {
	    // Both fetches start before one wait, so the images load together. ImageFactory is already
	    // set here because field initialisers run before the constructor body.
	    Unsel = startImageFetch(unsel);
	    Sel = startImageFetch(sel);
	    finishImageFetch();
	    setDimensions();
	} catch (Exception e) {
	    System.out.println("Cannot find: "+unsel+" or "+sel);
	    return;
	}
    }
    
    /**
     * Read once when the object is built; if null, fetches return null and the images stay unset.
     */
    TISImageRepository ImageFactory = DataSource.getImageRepository();
    int xp;
    int yp;

    void setDimensions() {
	Dimension tmp;
	// With one image missing the other's size is used. The parent is laid out again only when both
	// are present and their combined size changed.
	if ((Unsel == null) && (Sel == null)) return;
	if (Unsel == null) {
	    sz = new Dimension(Sel.getWidth(null),Sel.getHeight(null));
	    return;
	}
	
	if (Sel == null) {
	    sz = new Dimension(Unsel.getWidth(null),Unsel.getHeight(null));
	    return;
	}

	// Example: a 40x20 unselected and a 36x24 selected image give 40x24.
	tmp = new Dimension(Math.max(Unsel.getWidth(null), Sel.getWidth(null)),
		     Math.max(Unsel.getHeight(null), Sel.getHeight(null)));
	if ((sz == null) ||
	    (tmp.width != sz.width) ||
	    (tmp.height != sz.height)) {
	    sz = tmp;
	    Component parent = getParent();
	    if (parent != null)
		parent.layout();
	}
    }
    
    public void setUnSel(String unsel) {
	unsel_str = unsel;
	try {
	    Unsel = startImageFetch(unsel_str);
	    finishImageFetch();
	    setDimensions();
	    Render();
	} catch (Exception e) {
	    Unsel = null;
	    System.out.println("Cannot find: "+unsel);
	}
    }
    
    public String getUnSel() {
	return unsel_str;
    }

    public void setSel(String sel) {
	sel_str = sel;
	try {
	    Sel = startImageFetch(sel_str);
	    finishImageFetch();
	    setDimensions();
	    Render();
	} catch (Exception e) {
	    Sel = null;
	    System.out.println("Cannot find: "+sel);
	}
    }
    
    public String getSel() {
	return sel_str;
    }

    public void custResize(int wid, int hit) {
	if ((Sel == null) || (Unsel == null)) {
	    // Only when an image is missing does the size follow the component; Render then draws
	    // nothing.
	    sz = new Dimension(wid,hit);
	}
	Render();
    }

    void Render() {
	if (( dblgfx == null) || (Sel == null) || (Unsel == null)) return;
	// Centres the image in the drawable area; xp and yp are also the origin of the hit test in the
	// mouse handlers. Example: a 100 wide area and a 40 wide image give xp 30.
	xp = (this.csize().width - sz.width)/2;
	yp = (this.csize().height - sz.height)/2;
 	// Drawing into the back buffer happens while DrawLock is held.
 	DrawLock.lock();
	if (selected) {
	    dblgfx.drawImage(Sel,xp, yp, null);
	} else {
	    dblgfx.drawImage(Unsel,xp, yp,null);
	}
	DrawLock.unlock();
	flash();
    }
    
    public boolean mouseDown(Event evt, int x, int y) {
	if (sz == null) return false;
	// Bounds include both ends, and xp and yp stay 0 until the first Render.
	if ((x >=xp) && ( x <= xp+sz.width) &&
	    (y >=yp ) && (y <=yp+sz.height) && !selected) {
	    selected = true;
	    Render();
	    return true;
	}
	// A second press while still selected clears the selection without posting.
	if (selected) {
	    selected = false;
	    Render();
	    return true;
	}
	return false;
    }

    public boolean  mouseUp(Event evt, int x, int y) 
    {
	if (sz == null) return false;
	if ((x >=xp) && ( x <= xp+sz.width) &&
	    (y >=yp ) && (y <=yp+sz.height)) {
	    // Only a release inside after a press inside posts the action.
	    if (selected) {
		selected = false;
		Render();
		postButton();
		return true;
	    }
	} else {
	    if (selected) {
		selected = false;
		Render();
		return true;
	    }
	} 
	return false;
    }

    void postButton() {
	Component parent;
	if ((parent = getParent())!=null)
	    parent.postEvent(new Event(this, 0L, Event.ACTION_EVENT, 0, 0, 0, 0, null));
    }

    public Dimension minimumSize() {
	return sz;
    }

    public Dimension preferredSize() {
	return sz;
    }

    public Image
      getCompleteImage(String name) throws Exception {
	  // Returns null rather than failing when no repository exists.
	  if (ImageFactory == null) return null;
	  
	  Image result = ImageFactory.getImage(name);
	  ImageFactory.waitForImages();
	  return result;
      }

    public Image
      startImageFetch(String name) throws Exception {
	  if (ImageFactory == null) return null;
	  return ImageFactory.getImage(name);
      }


    public void
      finishImageFetch() throws Exception {
        if (ImageFactory == null) return;
	ImageFactory.waitForImages();
      }


}
