/*
 * Keeps a growable array of IconSelect entries and flows them left to right into rows that wrap at
 * the canvas width. It draws them into the back buffer with one entry highlighted. The selected
 * index is shared by layout, mouse and arrow-key handling. Each change of selection repaints only
 * the old and new entries and posts an ACTION_EVENT carrying the selected entry to the parent.
 * Adding an item does not lay the entries out; removeItem, clearItems and custResize do.
 */
package java.commerce.gui.widget;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Image;
import java.commerce.gui.gfx.TISFancyDBUF;

public class IconCanvas extends TISFancyDBUF {
    static final int grow_size = 50;
    
    /**
     * Only the first num_icons slots are live; the array grows by grow_size when full.
     */
    private IconSelect [] icons = new IconSelect[grow_size];
    private int num_icons;
    private int selected;
    static final int yspac = 5;
    static final int ysep = 5;
    static final int xsep = 5;
    private Dimension prefSize;
    protected Color fg_color = Color.white;
    protected Color fg_highlight = Color.black;
    protected Color bk_highlight = Color.blue;
    
    public void addItem(String name,
			Image img) throws Exception {
	// Example: with 50 entries, the 51st add copies them into a 100-slot array.
	if (num_icons >= icons.length) {
	    IconSelect [] icons_new = new IconSelect[icons.length+grow_size];
	    System.arraycopy(icons, 0, icons_new, 0, icons.length);
	    icons = icons_new;
	}
    
	try {
	    // fm must already be set, since IconSelect measures the name with it; a failure leaves
	    // num_icons unchanged and propagates.
	    icons[num_icons] = new IconSelect(fm, img,name,yspac,xsep, ysep);
	    num_icons++;
	} catch (Exception e) {
	    throw e;
	}
    }

    public void removeItem(String name) {
	for (int i=0;i<num_icons;i++) {
	    if (icons[i].getName().equals(name)) {
		// Shifts the tail down one slot. Only the first match is removed. selected follows its
		// icon; a removed selected icon passes the selection to the next, or to the new last.
		System.arraycopy(icons,i+1,icons,i,
				 num_icons-i-1);
		num_icons--;
		// Example: removing index 2 of 5 while selected is 4 leaves 4 entries with selected 3.
		if (selected > i || (selected == num_icons && selected > 0))
		    selected--;
		break;
	    }
	}
	layoutIcons();
    }

    public void clearItems() {
	// The array keeps its size and old references; only the count and selection are reset.
	num_icons = 0;
	selected =0;
	layoutIcons();
    }

    public void layoutIcons() {
	// Without a back buffer nothing is placed, so entry positions stay as they were.
	if (dblgfx == null) return;
	int x =0;
	int y = 0;
	int max_h = 0;
	
	clear();
	Dimension dim = csize();
	for (int i=0;i<num_icons;i++) {
	    Dimension idim = icons[i].size();
	    // An entry that would pass the right edge starts a new row, placed below the tallest entry
	    // of the row before. Example: with a 200 wide canvas and 74 wide entries, two fit (148)
	    // and the third wraps.
	    if ((x+idim.width) > dim.width) {
		x = 0;
		y += max_h;
		max_h = 0;
	    }
	    icons[i].x = x;
	    icons[i].y = y;
	    max_h = Math.max(max_h,idim.height);
	    if (dblgfx != null) {
		try {
		    if ( i== selected) {
			icons[i].Render(dblgfx,fm,bk_highlight,
					fg_highlight,dim.height);
		    } else {
			icons[i].Render(dblgfx,fm,bk_color,
					fg_color,dim.height);
		    }
		} catch (Exception e) {
		    debug(e);
		}	
	    }
	    x+= idim.width; 
	}
	flash();
    }
  
    public void debug(Exception e) {
	System.out.println(e.toString());
    }

    public boolean mouseDown(Event evt, int x, int y) {
	boolean found =false;
	// Positions come from the last layoutIcons, so the click is shifted 4 pixels up and left
	// before being hit-tested.
	x-=4;
	y-=4;
	Dimension dim = csize();
	for (int i=0;i<num_icons &&!found ;i++) {
	    Dimension idim = icons[i].size();
	    if ((x>= icons[i].x)&& (x< (icons[i].x+idim.width)) &&
		(y>= icons[i].y)&& (y< (icons[i].y+idim.height))) {
		found = true;
		// Clicking the entry already selected, or clicking with no back buffer, changes nothing
		// and posts no event.
		if (!(dblgfx == null) && (selected != i) ) {
		    try {
			icons[selected].Render(dblgfx,fm,bk_color,
					       fg_color,dim.height);
			icons[i].Render(dblgfx,fm,bk_highlight,
					fg_highlight,dim.height);
			flash();
		    } catch (Exception e) {
			debug(e);
		    }
		    selected = i;
		    notifyParent();
		}
	    }
	}
	// Every mouse-down is reported as handled, whether or not it hit an entry.
	return true;
    }


    public boolean handleEvent(Event evt) {
	Dimension dim;
	switch (evt.id) {
	// Left and up step back and right and down step forward, stopping at the ends. Backspace and
	// delete go to the superclass; any other key press is consumed.
	case Event.KEY_PRESS:
	    switch (evt.key) {
	    case Event.LEFT :
	    case Event.UP :
		if (selected >0) {
		    try {
			dim = csize();
			icons[selected].Render(dblgfx,fm,bk_color,
					       fg_color,dim.height);
			selected--;
			icons[selected].Render(dblgfx,fm,bk_highlight,
					       fg_highlight,dim.height);
			flash();
			notifyParent();
		    } catch (Exception e) {
			debug(e);
		    }		    
		}
		break;
	    case Event.RIGHT :
	    case Event.DOWN :
		if (selected<(num_icons -1)) {
		    try {
			dim = csize();
			icons[selected].Render(dblgfx,fm,bk_color,
					       fg_color,dim.height);
			selected++;
			icons[selected].Render(dblgfx,fm,bk_highlight,
					       fg_highlight,dim.height);
			flash();
			notifyParent();		    
		    } catch (Exception e) {
			debug(e);
		    }		    
		}
		break;
	    case Event.BACK_SPACE:
	    case Event.DELETE:
		return super.handleEvent(evt);
	    default :
		break;
	    }
	    return true;
	default :
	    break;
	}
	return super.handleEvent(evt);
    }

    /**
     * Needs a parent; the selected IconSelect travels as the event argument.
     */
    void notifyParent() {
	getParent().postEvent(new Event(this, Event.ACTION_EVENT, 
					icons[selected]));
    }

    public IconSelect getSelected() {
	// With no icons this returns null.
	if (num_icons <=0) return null;
	return icons[selected];
    }
    
    public void custResize(int wid, int hit) {
	layoutIcons();
    }
    

    public Dimension preferredSize() {
	// A size from setSize overrides the superclass preferred size but does not resize the
	// component.
	if (prefSize != null) {
	    return prefSize;
	}
	return super.preferredSize();
    }

    public void setSize(Dimension sz) {
	prefSize = sz;
    }
    

    public void setColors(Color bk_col, Color fg_col,
		   Color bk_high, Color fg_high) {
	// The three other colours are only stored and take effect at the next render.
	setBackground(bk_col);
	fg_color = fg_col;
	bk_highlight = bk_high;
	fg_highlight = fg_high;
    }

    public void setForegroundHilight(Color fg) {
	fg_highlight = fg;
    }

    public Color getForegroundHilight() {
	return fg_highlight;
    }
    
    public void setBackgroundHilight(Color bg) {
	bk_highlight = bg;
    }

    public Color getBackgroundHilight() {
	return bk_highlight;
    }

    public void setForeground(Color fg) {
	fg_color = fg;
	// Keeps fg_color, used for unselected labels, in step with the component foreground.
	super.setForeground(fg);
    }
    
    
}
