/*
 * Gives the double-buffered canvas 4-pixel borders on every side and, each time it paints, draws a
 * 3D frame over the whole component area, borders included.
 */
package java.commerce.gui.gfx;

import java.awt.Graphics;

public abstract class TISFancyDBUF extends TISDBUFCanvas
{
 public TISFancyDBUF()
 {
  UL_border.width = 4;
  LR_border.width = 4;
  UL_border.height = 4;
  LR_border.height = 4;
 }
 



 public synchronized void custPaint(Graphics g)
 {
  int thickness = 
   Math.min(
    Math.min(
     UL_border.width,
     UL_border.height),
    Math.min(
     LR_border.width,
     LR_border.height)
    );
   TIS3DLines.drawFrame(g,0,0,totalsize().width,totalsize().height,thickness,TIS3DLines.STANDARDCOLORS);
 }
};
