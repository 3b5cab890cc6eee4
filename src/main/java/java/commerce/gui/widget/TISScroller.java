package java.commerce.gui.widget;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.commerce.gui.gfx.TIS3DLines;

/**
 * A custom scrollbar canvas which reports absolute scroll positions
 * to an event recipient.
 */
public class TISScroller extends Canvas
{
	// -------------------------------------------------------
	//               -- members --
	// The span of the scrollbar in x-res.
	int xresolution = 1;
	
	// The span of the scrollbar in y-res.
	int yresolution = 1;
	
	// # of lines jump in paging.
	int paging = 10;
	
	// # of lines jump on incrementing.
	int increment = 1;
	
	// -------------------------------------------------------------------------
	// The vertical position of the button between 0 & yresolution
	int ypos;

	// The horizontal position of the button between 0 & xresolution
	int xpos;

   // y_div = 2 means that it can fit y_div times in the scroller bar besides
   //   the button.
	int vdiv = 1;

   // x_div = 2 means that it can fit x_div times in the scroller bar besides
   //   the button.
	int hdiv = 1;

	// Indicate previous positions for line refresh.
	int old_xpos = -1;
	/**
	 * Start at -1 so the first drag always redraws and posts.
	 */
	int old_ypos = -1;

	// true if the scrollbar is referenced from the top.
	boolean reference_pos;

   /**
    * Decides where mouseDrag puts the position when the button fills the track: 0 for top, the
    * full resolution for bottom.
    */
   public static final boolean REFERENCE_TOP = true;
   public static final boolean REFERENCE_BOTTOM = false;

	// ---------------------------------------------------------------------------------
	// Colors used for frames.
	Color frame_colors[] = new Color[TIS3DLines.clr_array_size];

	// Colors used for button
	Color button_colors[] = new Color[TIS3DLines.clr_array_size];

	// -------------------------------------------------------
	//              --- bookkeeping variables ---
	
	// Indicates whether or not the mouse is over the button
	boolean onButton = false;

	// Mouse control positioning.
	int mc_x, mc_y, mc_w, mc_h;

	// Difference between ypos of click and ypos of 
	//    the top of the button during click.
	int ydrag_delta;

	// Difference between xpos of click and xpos of the 
	//    left of the button during click.
	int xdrag_delta;

	// Tracks our events
	Component EventRecipient;
	
	// Differentiates events from other scrollbars.
	int id_key;
	
	// -------------------------------------------------------

/**
 * Constructor
 * @param eventRecipient Component to handle events we report
 */
	public TISScroller(Component eventRecipient)
	{
		this(20, 20, eventRecipient, REFERENCE_BOTTOM);
	} 

/**
 * Constructor
 * @param w width
 * @param h height
 * @param eventRecipient Component to handle events we report
 * @param associate_top Used for reference.
 */
	public TISScroller( int w, int h, Component eventRecipient,
							boolean associate_top )
	{
		// Copies the colors into this scroller's own arrays, so swapping DARKCOLORS into
		// button_colors leaves the shared STANDARDCOLORS untouched.
		reference_pos = associate_top;
		System.arraycopy( TIS3DLines.STANDARDCOLORS, 0, frame_colors, 0, 
                        TIS3DLines.clr_array_size );
		System.arraycopy( TIS3DLines.STANDARDCOLORS, 0, button_colors, 0, 
                        TIS3DLines.clr_array_size );

		resize(w, h);
		EventRecipient = eventRecipient;
	}

/**
 * Constructor
 * @param w width
 * @param h height
 * @param h_div Divisions of horizontal.
 * @param v_div Divisions of vertical.
 * @param eventRecipient Component to handle events we report
 * @param associate_top Used for reference.
 */
	public TISScroller(int w, int h, int h_div, int v_div, Component eventRecipient,
							 boolean associate_top)
	{
		this(w, h, eventRecipient, associate_top);
		hdiv = h_div;
		vdiv = v_div;
	}

/**
 * Constructor
 * @param width width
 * @param height height
 * @param _hdiv Divisions of horizontal.
 * @param _vdiv Divisions of vertical.
 * @param hres Horizontal resolution.
 * @param vres Vertical resolution.
 * @param eventRecipient Component to handle events we report
 * @param associate_top Used for reference.
 */
	public TISScroller( int width, int height, int _hdiv, int _vdiv, 
					int hres, int vres, 
					Component eventRecipient, boolean associate_top)
	{
		this(width, height, eventRecipient, associate_top);

		hdiv = _hdiv; vdiv = _vdiv;
		xresolution = hres; yresolution = vres;
	}
   
/**
 * Constructor
 * @param width width
 * @param height height
 * @param _hdiv Divisions of horizontal.
 * @param _vdiv Divisions of vertical.
 * @param hres Horizontal resolution.
 * @param vres Vertical resolution.
 * @param _id_key Differentiates events from other scrollbars
 * @param eventRecipient Component to handle events we report
 * @param associate_top Used for reference.
 */
	public TISScroller(int width, int height, int _hdiv, int _vdiv,
					int hres, int vres, int _id_key,
					Component eventRecipient,
					boolean associate_top)
	{
		this(width, height, eventRecipient, associate_top);
		
		// Sent as Event.key by postPosition so a recipient can tell several scrollbars apart.
		id_key = _id_key;
		hdiv = _hdiv; vdiv = _vdiv;
		xresolution = hres; yresolution = vres;
	}

/**
 * {@link java.awt.Component#minimumSize}
 */
	public Dimension minimumSize() 
   {
		// 20 x 20 limit
		return new Dimension(20,20);
	}
	
/**
 * Set the horizontal scroll values.
 * @param _xpos Horizontal position.
 * @param max Number of visible units.
 * @param resolution Horizontal resolution.
 */
	public void setHValues(int _xpos, int max, int resolution)
	{
		// Resolution has to be positive >= 0
		if( resolution < 0 || max < 0 )
			return;
			
		// An out-of-range position resets to 0 instead of being clamped.
		if (_xpos >= 0 && _xpos <= resolution)
			xpos = _xpos;
		else		
         xpos = 0;
	
		xresolution = resolution;

		// The button becomes 1/hdiv of the track. Resolution 99, max 10 give hdiv 10. A max of 0
		// gives a full-length button.
		hdiv = (max > 0) ? (resolution / max + 1) : 1;

		drawRawScroller();
	}

/**
 * Set the vertical scroll values.
 * @param _ypos Vertical position.
 * @param max Number of visible units.
 * @param resolution Vertical resolution.
 */
	public void setVValues(int _ypos, int max, int resolution)
	{
		// Resolution has to be positive >= 0
		if( resolution < 0 || max < 0 )
			return;
	
		if (_ypos >= 0 && _ypos <= resolution)
			ypos = _ypos;
		else		
         ypos = 0;
	
		yresolution = resolution;

		// With 30 messages and 10 lines, resolution is 29 and vdiv = 29/10 + 1 = 3, so the button
		// is a third of the track.
		vdiv = (max > 0) ? (resolution/max + 1) : 1;

		drawRawScroller();
	}

/**
 * Draw the vertical and horizontal buttons & the block surrounding.
 * @param gfx Graphics context
 * @param page_x x page position
 * @param page_y y page position
 * @param width width of canvas
 * @param height height of canvas
 * @param colors Array of colors for 3d lines
 */
	public void drawScrollButton(Graphics gfx, int page_x, int page_y, 
							int width, int height, Color []colors)
	{
		// Select the given graphics.
		if (gfx == null)
			return;

      // Button size is the track divided by the divisions, but never under 4 pixels.
      int x_div = ((hdiv > 0) ? (width / hdiv) : width );
      int y_div = ((vdiv > 0) ? (height / vdiv) : height );
      int drawheight; 
      if (y_div < 4)
         drawheight = 4;
      else
         drawheight = y_div;

      int drawwidth;
      if (x_div < 4)
         drawwidth = 4;
      else
         drawwidth = x_div;

      int posy;

      // Multiplies before dividing to keep integer precision. Height 100, button 20, ypos 50 and
      // resolution 100 give posy 40. Zero resolution pins the button at 0.
      if (yresolution > 0)
         posy = ( (height - drawheight) * ypos ) / yresolution;
      else
         posy = 0;

      int posx;
      if (xresolution > 0)
         posx = ( (width - drawwidth) * xpos ) / xresolution;
      else
         posx = 0;

		if (width >= 4 && height >= 4)
			TIS3DLines.drawBlock(gfx, page_x + posx, page_y + posy,
                        drawwidth, drawheight, colors);

		// The four fills paint the track above, below, left and right of the button. This erases
		// its old position, since drawRawScroller does not repaint the frame.
		gfx.setColor(colors[TIS3DLines.empty_space]);
		gfx.fillRect(page_x, page_y, width, posy);

      gfx.fillRect(page_x, page_y + posy + drawheight, 
							width, height - posy - drawheight);

		gfx.fillRect(page_x, page_y + posy, posx, drawheight);

      gfx.fillRect(page_x + posx + drawwidth, page_y + posy,
					width - posx - drawwidth, drawheight);

		// Determine mouse control zone from scrollbar
		mc_x = page_x + posx; 
		mc_y = page_y + posy;
		mc_w = drawwidth; mc_h = drawheight;
		// Mouse control zone determined
	}

/**
 * Get a drawing context and draw the raw scroller.
 */
	void drawRawScroller()
	{
		// Draws only the button and track inside the 4-pixel frame. getGraphics can return null
		// when the canvas is not displayed, and drawScrollButton returns early on null.
		int w = size().width;
		int h = size().height;
	
		// Leave a 4 pixel border for the frame
		drawScrollButton(getGraphics(), 4, 4, w - 8, h - 8, button_colors);
	}
	
/**
 * Draws the scrollbar using the given graphics.
 * @param gfx Graphics context
 */
	public void drawScroller(Graphics gfx)
	{
		int w = size().width;
		int h = size().height;
	
		// The frame width of 4 matches the 4-pixel offset used for the button area everywhere
		// else.
		TIS3DLines.drawFrame(gfx, 0, 0, w, h, 4, frame_colors);
		drawScrollButton(gfx, 4, 4, w - 8, h - 8, button_colors);
	}
	
/**
 * Highlight the button while the mouse is over it.
 * {@link java.awt.Component#mouseMove}
 */
	public boolean mouseMove(Event evt, int x, int y)
	{

		// The colors are swapped and redrawn only on entering or leaving the button, not on every
		// move inside it.
		if (( x >= mc_x && x < mc_x + mc_w ) && 
			( y >= mc_y && y < mc_y + mc_h ) )
		{
			if (onButton)
				return true;

			onButton = true;
			System.arraycopy( TIS3DLines.DARKCOLORS, 0,
							button_colors, 0, TIS3DLines.clr_array_size );

			drawRawScroller();
			
			return true;
		}
		else if (onButton)
		{
			onButton = false;
			System.arraycopy( TIS3DLines.STANDARDCOLORS, 0,
							button_colors, 0, TIS3DLines.clr_array_size );

			drawRawScroller();
			return true;
		}

		return false;
	}

/**
 * Dragging of the cursor -- calculate percentage to move our ypos by.
 * {@link java.awt.Component#mouseDrag}
 */
	public boolean mouseDrag(Event evt, int x, int y)
	{
		int width = size().width;
		int height = size().height;

		if (onButton)
		{
			// second 4 is from border width.
			if ((height - 8 - mc_h) == 0)
			{
				if( reference_pos == REFERENCE_TOP )
					ypos = 0;
				else
					ypos = yresolution;
			}
			else
			{
				// Reverses the posy formula: with 80 pixels of travel, resolution 100 and the
				// button top 40 pixels into the track, ypos is 50. The result is clamped to
				// 0..yresolution.
				ypos = (yresolution * (y - 4 - ydrag_delta)) / 
					(height - 8 - mc_h);

				if (ypos < 0) 
					ypos = 0; 

				if (ypos > yresolution) 
					ypos = yresolution;
			}
	
			if ((width - 8 - mc_w) == 0)
			{
				if( reference_pos == REFERENCE_TOP )
					xpos = 0;
				else
					xpos = xresolution;
			}
			else
			{
				xpos = (xresolution * (x - 4 - xdrag_delta)) / 
					   (width - 8 - mc_w);

				if (xpos < 0) 
               {
					xpos = 0; 
               }
	
				if (xpos > xresolution)
               {
					xpos = xresolution;
               }
                  
			}

         // Redraws and notifies only on an actual change.
         if (xpos != old_xpos || ypos != old_ypos)
         {
				drawRawScroller();
			   postPosition();
            old_xpos = xpos;
            old_ypos = ypos;
         }

		}

		return false;
	}

	void postPosition()
	{
		if (EventRecipient != null)
		{
			// SCROLL_ABSOLUTE carries xpos in x, ypos in y and id_key in key, which is what
			// TISScrollText.handleEvent reads.
			Event evt = new Event(this, 0, Event.SCROLL_ABSOLUTE, xpos, ypos,
					                id_key, 0);  
			EventRecipient.postEvent(evt);
		}
	}

/**
 * {@link java.awt.Component#mouseExit}
 */
	public boolean mouseExit(Event evt, int x, int y)
	{
		// onButton is left set, so mouseEnter restores the highlight and mouseDrag keeps moving
		// the button.
		if (onButton)
		{
			System.arraycopy(TIS3DLines.STANDARDCOLORS, 0,
							button_colors, 0, TIS3DLines.clr_array_size);
			drawRawScroller();
			return true;
		}
		
		return false;
	}
	
/**
 * {@link java.awt.Component#mouseEnter}
 */
	public boolean mouseEnter(Event evt, int x, int y)
	{
		if (onButton)
		{
			System.arraycopy(TIS3DLines.DARKCOLORS, 0,
						button_colors, 0, TIS3DLines.clr_array_size);
				
			drawRawScroller();
			return true;
		}
		
		return false;
	}

/**
 * If in mouse control zone, set y delta of press location from ypos of button 
 * & x delta of press location from xpos of button 
 * for use in drag deltas.
 * @param evt the mouse event
 * @param x x position of the press
 * @param y y position of the press
 * @return true if we handled it
 */
	public boolean mouseDown(Event evt, int x, int y)
	{
		if ((x >= mc_x && x < mc_x + mc_w) && 
				(y >= mc_y && y < mc_y + mc_h))
		{
			int _yresolution = ((yresolution > 0) ? yresolution : 1);			
			int _xresolution = ((xresolution > 0) ? xresolution : 1);			

			// Offset of the press from the button's top-left corner, so dragging keeps the grab
			// point under the cursor. Resolution is forced to at least 1 to avoid dividing by
			// zero.
			ydrag_delta = y - ( ( (ypos * (size().height - 8 - mc_h)) / _yresolution ) + 4 );
         xdrag_delta = x - ( ( (xpos * (size().width - 8 - mc_w)) / _xresolution ) + 4 );

         return true; // We handled the event for the mouse
      }
      else
         return false; // We didn't do anything with it.
   }

/**
 * {@link java.awt.Component#update}
 */
	public void update(Graphics gfx)
	{
		// Calls paint directly instead of the inherited update.
		paint(gfx);
	}
	
/**
 * {@link java.awt.Component#paint}
 */
	public void paint(Graphics gfx)
	{
		drawScroller(gfx);
	}
}
