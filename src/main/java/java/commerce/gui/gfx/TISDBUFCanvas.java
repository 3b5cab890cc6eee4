/*
 * Keeps an off-screen image the size of the draw area, which is the component size minus the four
 * border widths, and copies it to the screen at the upper-left border offset. Subclasses draw into
 * dblgfx. resize and reshape recompute the draw area and make a new buffer only when its size
 * changed, then call custResize and measure the font again. paint and flash create the buffer on
 * demand if none exists yet. The PAINTING flag is set by repaint and flash and cleared after
 * paint, and it drops further repaint requests while one is pending unless waitForRepaint(true)
 * was called.
 */
package java.commerce.gui.gfx;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.commerce.util.TISLock;

/*
** TISDBUFCanvas - TIS Double-buffered Canvas
**
** Defines a double-buffered canvas object, with an optional border
** around the display area.
*/
public abstract class TISDBUFCanvas   extends Canvas
{
 /**
  * Off-screen image whose size is the drawarea size when it was made; it is always drawn at the
  * left and upper border offsets, never at the origin.
  */
 protected Image dblbuffer;
 /**
  * Graphics of dblbuffer, null until the first buffer is made; setFont, getFont and clear fall
  * back or do nothing while it is null.
  */
 public Graphics dblgfx;
 protected Color bk_color = (Color.black);
 /**
  * Set by repaint and flash, cleared at the end of paint; while set and repaintWait is false,
  * repaint and flash return at once.
  */
 protected boolean PAINTING = false;
 /**
  * When true, repaint and flash go ahead even while PAINTING is set.
  */
 protected boolean repaintWait = false;
 protected TISLock  DrawLock = new TISLock();
 protected FontMetrics fm;
 /**
  * Line height and ascent of the current font, refreshed by fontmeasure.
  */
 public int font_h;
 public int font_a;
 /**
  * width holds the left border and height the upper one; LR_border holds the right and lower ones
  * in the same way.
  */
 protected Dimension UL_border = new Dimension(0,0);
 protected Dimension LR_border = new Dimension(0,0);
 /**
  * Inner size left after the borders are subtracted; it can be zero or negative on a small
  * component, and then no buffer is made.
  */
 protected Dimension drawarea = new Dimension(0,0);
 
 /**
  * Changing a border does not touch drawarea or the buffer; it takes effect at the next resize or
  * reshape.
  */
 public void setLeftBorderWidth(int left)
 {
  UL_border.width = left;
 }
 public int getLeftBorderWidth()
 {
  return UL_border.width;
 }
 public void setUpperBorderHeight(int up)
 {
  UL_border.height = up;
 }
 public int getUpperBorderHeight()
 {
  return UL_border.height;
 }

 public void setRightBorderWidth(int right)
 {
  LR_border.width = right;
 }
 public int getRightBorderWidth()
 {
  return LR_border.width;
 }

 public void setLowerBorderHeight(int low)
 {
  LR_border.height = low;
 }
 public int getLowerBorderHeight()
 {
  return LR_border.height;
 }
 

 /**
  * Stores the color for later buffers and repaints the current buffer with it at once; the
  * component's own background is not changed here.
  */
 public void setBackground(Color c)
 {
  bk_color = c;
  clear();
 }

 /**
  * Once a buffer exists the font goes only to its Graphics, which is why getFont reads it back
  * from there; fontmeasure then refreshes font_h and font_a.
  */
 public void setFont(Font f)
 {
  if (dblgfx != null)
  {
   dblgfx.setFont(f);
  }
  else
  {
   super.setFont(f);
  }
  fontmeasure();
 }

 public Font getFont()
 {
  if (dblgfx != null) return dblgfx.getFont();
  return super.getFont();
 }
 public int getFontHeight()
 {
  return (font_h);
 }

 /**
  * Fills the whole buffer with bk_color; does nothing before the first buffer exists.
  */
 public void clear()
 {
  if (dblgfx != null)
  {
   dblgfx.setColor(bk_color);
   dblgfx.fillRect(0,0,csize().width,csize().height);
  }
 }

 public boolean isPainting()
 {
  return (PAINTING);
 }
 public Dimension csize()
 {
  return (drawarea);
 }
 /**
  * csize and size both return the drawarea field itself, the size without borders; totalsize adds
  * the borders back.
  */
 public Dimension size()
 {
  return (drawarea);
 }

 /**
  * With 4-pixel borders all round and a 100x50 draw area this gives 108x58.
  */
 public Dimension totalsize()
 {
  return (new Dimension(UL_border.width + LR_border.width + drawarea.width,
                       UL_border.height + LR_border.height + drawarea.height));
 }                 


 public Dimension borderSize()
 {
  return (new Dimension(UL_border.width + LR_border.width,
                        UL_border.height + LR_border.height));
 }                 


 /**
  * Copies the buffer straight to the screen through getGraphics instead of waiting for paint; if
  * no buffer exists yet it sizes drawarea from the current component size and tries to make one.
  */
 public synchronized void flash()
 {
  if ( (PAINTING) && (!repaintWait) )
  {
   return;
  }
  PAINTING = true;
  Graphics gfx = (getGraphics());
  if (gfx == null) return;
  if (dblbuffer != null)
  {
   gfx.drawImage(dblbuffer,UL_border.width,UL_border.height,this);
  }
  else
  {
   drawarea = new Dimension(super.size().width - UL_border.width - LR_border.width,
                            super.size().height - UL_border.height - LR_border.height);
   createdblbuffer(drawarea.width,drawarea.height);
   if (dblbuffer != null)
   {
    gfx.drawImage(dblbuffer, UL_border.width, UL_border.height, this);
   }
  }
  PAINTING = false;
 }
  


 /**
  * Measures the font only after super.addNotify has created the peer.
  */
 public void addNotify()
 {
  super.addNotify();
  fontmeasure();
 }


 /**
  * Reports the full size, borders included.
  */
 public Dimension minimumSize()
 {
  return totalsize();
 }                


 /**
  * The component always takes the new size and place (the super calls end in reshape); fonts are
  * measured again only when a new buffer was made.
  */
 public void resize(int w, int h)
 {
  drawarea.width = w - UL_border.width - LR_border.width;
  drawarea.height = h - UL_border.height - LR_border.height;

  // The buffer is made before the super call; the nested reshape then recomputes the same
  // drawarea, finds a buffer of that size and makes no second one.
  boolean made = createdblbuffer(drawarea.width,drawarea.height);
  super.resize(w,h);
  if (made) fontmeasure();
 }

 public void resize(Dimension size)
 {
  drawarea.width = size.width - UL_border.width - LR_border.width;
  drawarea.height = size.height - UL_border.height - LR_border.height;

  boolean made = createdblbuffer(drawarea.width,drawarea.height);
  super.resize(size);
  if (made) fontmeasure();
 }

 public synchronized void reshape(int x, int y, int width, int height)
 {
  drawarea.width = width - UL_border.width - LR_border.width;
  drawarea.height = height - UL_border.height - LR_border.height;

  boolean made = createdblbuffer(drawarea.width,drawarea.height);
  super.reshape(x,y,width,height);
  if (made) fontmeasure();
 }

 /**
  * Called with the size of the new buffer, i.e. the draw area inside the borders.
  */
 protected abstract void custResize(int w, int h);

 /**
  * Called by paint after the buffer is copied, with the screen Graphics, so it draws on top and
  * can reach the border area.
  */
 protected synchronized void custPaint(Graphics g)
 {
 }

 /**
  * Hook run at the end of fontmeasure, once font_h and font_a hold the new values.
  */
 protected void measure()
 {
 }

 /**
  * Returns early, leaving font_h and font_a unchanged, when no font or no metrics are available.
  */
 protected synchronized void fontmeasure()
 {
  Font f = getFont();
  if (f == null) return;
  fm = getFontMetrics(f);
  if (fm == null) return;
  font_h = fm.getHeight();
  font_a = fm.getAscent();
  measure();
}

 /* returns true only when a new buffer was created */
 private synchronized boolean createdblbuffer(int w, int h)
 {
  // A zero or negative draw area, as when the borders exceed the component size, leaves any old
  // buffer in place.
  if ( (w <= 0) || (h <= 0) ) 
  { 
   return false; 
  }
  if ( (dblbuffer != null) &&
        (dblbuffer.getWidth(null) == w) &&
         (dblbuffer.getHeight(null) == h) )
  {
   return false;
  }
  // The font is read before dblbuffer is replaced, because getFont reads it from the old dblgfx
  // when one exists.
  Font f = getFont();
  dblbuffer = createImage(w,h);

  if (dblbuffer != null)
  {
   dblgfx = dblbuffer.getGraphics();
   dblgfx.setColor(bk_color);
   dblgfx.fillRect(0,0,w,h);
   dblgfx.setFont(f);
   custResize(w,h);
  }
  return true;
 }

public void waitForRepaint(boolean newwait)
{
 repaintWait = newwait;
}

 /**
  * Overridden so the component is not cleared first; paint draws the buffer over the draw area
  * directly.
  */
 public void update(Graphics g)
 {
  paint(g);
 }

 /**
  * Copies the buffer under the lock, then runs custPaint outside it and clears PAINTING so the
  * next repaint is accepted.
  */
 public void paint(Graphics g)
 {
  synchronized(this)
  {
  if (dblbuffer != null)
  {
   g.drawImage(dblbuffer, UL_border.width,UL_border.height, this);
  }
  else
  {
   createdblbuffer(drawarea.width,drawarea.height);
   if (dblbuffer != null)
   {
    g.drawImage(dblbuffer, UL_border.width,UL_border.height, this);
   }
  }
 }
  custPaint(g);
  PAINTING = false;
 }

 /**
  * Setting PAINTING here drops further calls until paint runs, so a burst of repaints turns into
  * one.
  */
 public void repaint()
 {
  if ( (PAINTING) && (!repaintWait) ) return;
  PAINTING = true;
  super.repaint();
 }

};
