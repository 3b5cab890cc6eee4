package java.commerce.gui.gfx;

import java.awt.Color;
import java.awt.Graphics;

/**
* This is a class to draw lines and rectangles to look 3D
*
*/


public class TIS3DLines {
  // Some named indices for color arrays.
  public static final int light_hlt1  = 0;
  public static final int light_hlt2  = 1;
  public static final int filler      = 2;
  public static final int dark_hlt2   = 3;
  public static final int dark_hlt1   = 4;
  public static final int empty_space = 5;
  public static final int clr_array_size = 6;

  // Booleans to indicate top/bottom and left/right placement
  public static final boolean hbar_top = true;
  public static final boolean hbar_bottom = false;
  public static final boolean vbar_left = true;
  public static final boolean vbar_right = false;

  // A standard set of pre-defined colors to draw lines
  public static final Color STANDARDCOLORS[] = {
	Color.white, Color.lightGray, Color.lightGray, Color.gray,
	Color.black, Color.lightGray };

  /**
   * Same as STANDARDCOLORS except for a darker filler and inner shadow.
   */
  public static final Color DARKCOLORS[] = {
	Color.white, Color.lightGray, Color.gray, Color.darkGray,
	Color.black, Color.lightGray };

  public TIS3DLines() {
  }

  /** Draws a Vertical Bar with legal dimension parameters
	  left = raised bar
	  4 = minimum thickness
   */
  public static final void drawVSeperator( Graphics g, int x, int y,
	 int thickness, int length, boolean left, Color colors[] ) {
	// Sizes under 4 draw nothing. The decrement turns sizes into last-pixel offsets: length 10 at
	// y=0 spans y 0 to 9.
	if ( thickness < 4 ||  length < 4 ) return;
	length--; thickness--;

	// A left bar puts its highlight along the left edge and its shadow on the right, inset by
	// thickness. A right bar reverses this.
	if (left) { // outer edge colors[light_hlt1], inner edge colors[light_hlt2]
	  g.setColor( colors[light_hlt1] );
	  g.drawLine(x, y,  x,  y+length);
	  g.setColor( colors[light_hlt2] );
	  g.drawLine(x+1, y+1, x+1, y+length-1);
	} else { // outer edge colors[light_hlt1], inner edge colors[light_hlt2], inset by thickness
	  g.setColor( colors[light_hlt1] );
	  g.drawLine(x, y+thickness, x, y+length-thickness);

	  g.setColor( colors[light_hlt2] );
	  g.drawLine(x+1, y+thickness-1, x+1, y+length-thickness+1);
	}

	// fill it with gray
	if ( (thickness -1) > 2 ) {
	  g.setColor(colors[filler]);
	  g.fillRect(x+2,y+2,thickness-3,length-1);
	}

	if (left) { // shadow colors[dark_hlt1], inner shadow colors[dark_hlt2], inset by thickness
	  g.setColor( colors[dark_hlt1] );
	  g.drawLine(x+thickness, y+thickness, x+thickness,y+length-thickness);

	  g.setColor( colors[dark_hlt2] );
	  g.drawLine(x + thickness - 1, y+thickness-1,
				 x+thickness-1, y+length-thickness+1);
	} else { // shadow colors[dark_hlt1], inner shadow colors[dark_hlt2]
	  g.setColor( colors[dark_hlt1] );
	  g.drawLine(x+thickness, y, x+thickness, y+length);

	  g.setColor( colors[dark_hlt2] );
	  g.drawLine(x+thickness-1, y + 1, x + thickness - 1, y + length - 1);
	}
  }

  /** Draws a Horizontal Bar with legal dimension parameters
	  top = empty space
	  4 = minimum thickness
   */
  public static final void drawHSeperator( Graphics g, int x, int y,
	 int length, int thickness, boolean top, Color colors[] ) {
	// Same rules as drawVSeperator with the axes swapped: a top bar has its highlight on top.
	if ( thickness < 4 ||  length < 4 ) return;
	thickness--; length--;

	if ( top ) { // outer edge colors[light_hlt1], inner edge colors[light_hlt2]
	  g.setColor( colors[light_hlt1] );
	  g.drawLine(x, y, x+length, y);

	  g.setColor(colors[light_hlt2]);
	  g.drawLine(x+1, y+1, x+length-1,y+1);
	} else { // outer edge colors[light_hlt1], inner edge colors[light_hlt2], inset by thickness
	  g.setColor( colors[light_hlt1] );
	  g.drawLine(x+thickness, y, x+length-thickness,y);

	  g.setColor( colors[light_hlt2] );
	  g.drawLine(x+thickness-1, y+1, x+length-thickness+1,y+1);
	}

	// fill it with gray if possible
	if ( (thickness) > 3 ) {
	  g.setColor(colors[filler]);      // colors[filler] (filler)
	  g.fillRect(x+2,y+2,length-1,thickness-3);
	}

	if ( top ) { // shadow colors[dark_hlt1], inner shadow colors[dark_hlt2], inset by thickness
	  g.setColor(colors[dark_hlt1]);
	  g.drawLine(x+thickness, y+thickness, x+length-thickness, y+thickness);

	  g.setColor(colors[dark_hlt2]);
	  g.drawLine(x+thickness-1, y+thickness-1,
				 x+length-thickness+1,y+thickness-1);
	} else { // shadow colors[dark_hlt1], inner shadow colors[dark_hlt2]
	  g.setColor( colors[dark_hlt1] );
	  g.drawLine(x, y+thickness, x+length, y+thickness);

	  g.setColor( colors[dark_hlt2] );
	  g.drawLine(x+1, y+thickness-1, x+length-1,y+thickness-1);
	}
  }



  /** Draws a Horizontal Rectangle with legal dimension parameters
	  top = empty space */
  public static final void drawHSection( Graphics g, int x, int y,
	 int length, int thickness, boolean top, Color colors[] ) {
	// No size check here. Only one side is drawn, the highlight side when top is true and the
	// shadow side otherwise, plus the filler.
	thickness--; length--;

	if ( top ) { // outer edge colors[light_hlt1], inner edge colors[light_hlt2]
	  g.setColor( colors[light_hlt1] );
	  g.drawLine(x, y, x+length, y);

	  g.setColor(colors[light_hlt2]);
	  g.drawLine(x+1, y+1, x+length-1,y+1);

	  g.setColor(colors[filler]);
	  g.fillRect(x+2,y+2,length-3,thickness-1);
	} else { // shadow colors[dark_hlt1], inner shadow colors[dark_hlt2]
	  g.setColor( colors[dark_hlt1] );
	  g.drawLine(x, y+thickness, x+length, y+thickness);

	  g.setColor( colors[dark_hlt2] );
	  g.drawLine(x+1, y+thickness-1, x+length-1,y+thickness-1);

	  g.setColor(colors[filler]);      // colors[filler] (filler)
	  g.fillRect(x+2,y,length-3,thickness-1);
	}
  }


  /** Draws a Vertical Rectangle with legal dimension parameters
	  left = raised */
  public static final void drawVSection( Graphics g, int x, int y,
	 int thickness, int length, boolean left, Color colors[] ) {
	// Unchecked like drawHSection: left draws the highlight edge, and the other side draws the
	// shadow edge.
	thickness--; length--;

	if (left) { // outer edge colors[light_hlt1], inner edge colors[light_hlt2]
	  g.setColor( colors[light_hlt1] );
	  g.drawLine(x, y,  x,  y+length);
	  g.setColor( colors[light_hlt2] );
	  g.drawLine(x+1, y+1, x+1, y+length-1);

	  g.setColor(colors[filler]);
	  g.fillRect(x+2,y+2,thickness-1,length-1);
	} else { // shadow colors[dark_hlt1], inner shadow colors[dark_hlt2]
	  g.setColor( colors[dark_hlt1] );
	  g.drawLine(x+thickness, y, x+thickness, y+length);

	  g.setColor( colors[dark_hlt2] );
	  g.drawLine(x+thickness-1, y + 1, x + thickness - 1, y + length - 1);

	  g.setColor( colors[filler] );           // filler
	  g.fillRect(x, y+2, thickness - 1, length - 1);
	}
  }


  /** Draws a Rectangle with legal dimension parameters */
  public static final void drawBlock( Graphics g, int x, int y,
	int length, int height, Color colors[] ) {

	// Example: length 10, height 6 at (0,0). Highlight lines run at x=0 and y=0, the outer shadow
	// at x=9 and y=5, the inner shadow at x=8 and y=4, and the fill covers x 2 to 7, y 2 to 3.
	if ( length < 4 || height < 4 )
	  return;

	length--;
	height--;

	// draw outer box ---------------------------------------------------
	g.setColor(colors[light_hlt1]);             // draw light hlt1 lines
	g.drawLine(x, y, x, y + height);
	g.drawLine(x, y, x + length, y );

	g.setColor (colors[light_hlt2]);        // draw light highlight line 2
	g.drawLine(x + 1, y + 1, x + 1, y + height - 1);
	g.drawLine(x + 1, y + 1, x + length - 1, y + 1);

	// draw shadow
	g.setColor (colors[dark_hlt1] );       // draw dark shadow lines
	g.drawLine(x + length, y, x + length, y + height );
	g.drawLine(x, y + height, x + length, y + height );

	// draw dark highlight line(s)
	g.setColor (colors[dark_hlt2] );       // dark shadow
	g.drawLine(x + length -1, y + 1, x + length - 1, y + height - 1);
	g.drawLine( x + 1, y + height - 1, x + length - 1, y + height - 1);

	// fill up the block
	if ( (height - 1) > 2 && (length - 1) > 2) {
	  g.setColor(colors[filler]);
	  g.fillRect( x + 2, y + 2, length - 3, height - 3  );
	}

  }

  /** Draws a Rectangle with legal dimension parameters */
  public static final void drawBlock( Graphics g, int x, int y,
	int length, int height, boolean raised, Color colors[] ) {
	if ( length < 4 || height < 4 )
	  return;

	length--;
	height--;
	int oHLT1, oHLT2, oDSH1, oDSH2;
	// indices for light or dark shadows
	oHLT1 = light_hlt1;
	oHLT2 = light_hlt2;
	oDSH1 = dark_hlt1;
	oDSH2 = dark_hlt2;
	// A sunken block moves the shadow colors to the top-left (outer colors[dark_hlt2], inner colors[dark_hlt1])
	// and the highlights to the bottom-right (outer colors[light_hlt1], inner colors[light_hlt2]).
	if ( !raised ) { // swap indices
	  oHLT1 = dark_hlt2;
	  oHLT2 = dark_hlt1;
	  oDSH1 = light_hlt1;
	  oDSH2 = light_hlt2;
	}
		// draw outer box ---------------------------------------------------
	g.setColor(colors[oHLT1]);             // draw light hlt1 lines
	g.drawLine(x, y, x, y + height);
	g.drawLine(x, y, x + length, y );

	g.setColor (colors[oHLT2]);        // draw light highlight line 2
	g.drawLine(x + 1, y + 1, x + 1, y + height - 1);
	g.drawLine(x + 1, y + 1, x + length - 1, y + 1);

	// draw shadow
	g.setColor (colors[oDSH1] );       // draw dark shadow lines
	g.drawLine(x + length, y, x + length, y + height );
	g.drawLine(x, y + height, x + length, y + height );

	// draw dark highlight line(s)
	g.setColor (colors[oDSH2] );       // dark shadow
	g.drawLine(x + length -1, y + 1, x + length - 1, y + height - 1);
	g.drawLine( x + 1, y + height - 1, x + length - 1, y + height - 1);

	// fill up the block
	if ( (height - 1) > 2 && (length - 1) > 2) {
	  g.setColor(colors[filler]);
	  g.fillRect( x + 2, y + 2, length - 3, height - 3  );
	}

  }


  /** Draws a framed Rectangle with a thickness.
	  All params are checked
   */
  public static final void drawFrame( Graphics g, int x, int y,
	 int length, int height, int frame_thickness, Color colors[] ) {
	// Bars are drawn top, left, right, bottom, and later bars overwrite shared corners. Each call
	// checks its own sizes, so a frame_thickness under 4 draws nothing.
	drawHSeperator( g, x, y, length, frame_thickness, hbar_top, colors);
	drawVSeperator( g, x, y, frame_thickness, height, vbar_left, colors);
	// Offsetting by frame_thickness puts the right bar's outer edge at x+length-1.
	drawVSeperator( g, x + length-frame_thickness,
				 y, frame_thickness, height, vbar_right, colors);
	drawHSeperator( g, x, y + height - frame_thickness,
				 length, frame_thickness, hbar_bottom, colors);
  }


}
