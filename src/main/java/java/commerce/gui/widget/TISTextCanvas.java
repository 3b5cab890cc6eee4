package java.commerce.gui.widget;

import java.awt.Color;
import java.awt.Rectangle;
import java.commerce.gui.gfx.TISDBUFCanvas;
import java.commerce.gui.gfx.txt.TextDraw;

/**
 * Text canvas of TISScrollText. Messages are drawn bottom up, each wrapped to the canvas width
 * and placed above the previous one.
 */
class TISTextCanvas extends TISDBUFCanvas
{
	// Top of the last message drawn; initBottomRender puts it at the bottom.
	int cur_y;

	TISTextCanvas(int w, int h)
	{
		resize(w, h);
	}

/**
 * Shows one message alone, on the bottom lines.
 */
	void renderText(String s, Color c, boolean flashnow)
	{
		initBottomRender();
		renderFromBottomText(s, c, false);
		clearRemainingFromBottom(flashnow);
	}

/**
 * The number of whole lines that fit in the canvas.
 */
	int getNumLines()
	{
		// Integer division drops a partial line: a height of 100 with font_h 14 gives 7 lines.
		return csize().height / font_h;
	}

	void initBottomRender()
	{
		cur_y = csize().height;
	}

/**
 * Draws s above the message drawn before it.
 * @return true once the canvas is full (or cannot be drawn on).
 */
	boolean renderFromBottomText(String s, Color c, boolean flashnow)
	{
		if (dblgfx == null)
			return true;
		int w = csize().width;
		DrawLock.lock();
		try
		{
			// Wrapped height of s at width w; cur_y moves up by it, so the next message sits above
			// this one.
			int h = TextDraw.measureDraw(fm, s, new Rectangle(0, 0, w, 0), 0, 0);
			cur_y -= h;
			// The band is filled with the background first, so older pixels there do not show
			// through.
			dblgfx.setColor(bk_color);
			dblgfx.fillRect(0, cur_y, w, h);
			dblgfx.setColor(c);
			TextDraw.drawString(dblgfx, fm, s, new Rectangle(0, cur_y, w, h), 0, 0, TextDraw.LEFT);
		}
		catch (Exception e)
		{
			// Too narrow to hold any text.
			cur_y = 0;
		}
		// Also reached after the catch, so a failed draw still releases the lock.
		DrawLock.unlock();
		if (flashnow)
			flash();
		// At or above the top, later messages would not be visible.
		return cur_y <= 0;
	}

/**
 * Clears the lines above the last message drawn.
 */
	void clearRemainingFromBottom(boolean flashnow)
	{
		if (dblgfx != null && cur_y > 0)
		{
			dblgfx.setColor(bk_color);
			dblgfx.fillRect(0, 0, csize().width, cur_y);
		}
		// Marks the canvas full: initBottomRender must run before the next message is drawn.
		cur_y = 0;
		if (flashnow)
			flash();
	}

/**
 * The new buffer is blank; TISScrollText redraws the history on its own resize.
 */
	protected void custResize(int w, int h)
	{
	}
}
