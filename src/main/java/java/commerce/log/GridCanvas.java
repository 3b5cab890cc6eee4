package java.commerce.log;

import java.awt.Cursor;
import java.awt.Event;
import java.commerce.gui.gfx.TISDBUFCanvas;
import java.commerce.gui.gfx.txt.TextDraw;

/**
 * The double-buffered canvas of a GridControl. The grid draws itself into the buffer, and mouse
 * events go back to the grid: a press on a resize cursor starts a resize, any other press selects.
 */
class GridCanvas extends TISDBUFCanvas {

    private GridControl owner;
    
    GridCanvas (GridControl grid) {
        owner=grid;
    }
    
    void Render () {
        // Before the buffer exists, nothing is drawn and only flash is called.
        if (dblgfx!=null) {
            clear();
            owner.Render(dblgfx);
        }
        flash();
    }
    
    /**
     * Number of leading characters of text that fit in width pixels.
     */
    int cutText (String text,int width) {
        try {
            return TextDraw.cutString(fm,text,width);
        } catch (Exception e) {
            // When cutting fails, the whole text is kept.
            return text.length();
        }
    }
    
    protected void custResize (int w,int h) {
        // The new buffer starts blank, so the grid is drawn into it at once.
        Render();
    }
    
    public boolean mouseDown (Event e,int x,int y) {
        // Any cursor other than the default one counts as a resize cursor. A selection draws into
        // the buffer, while resize steps draw on the screen graphics.
        if (getCursor().getType()==Cursor.DEFAULT_CURSOR) owner.clicked(dblgfx,x,y);
        else owner.mouseDown(getGraphics(),x,y);
        return true;
    }
    
    public boolean mouseDrag (Event e,int x,int y) {
        owner.mouseDragged(getGraphics(),x,y);
        return true;
    }
    
    public boolean mouseUp (Event e,int x,int y) {
        owner.mouseUp(getGraphics(),x,y);
        return true;
    }
    
    public boolean mouseMove (Event e,int x,int y) {
        owner.mouseMoved(x,y);
        return true;
    }
}
