/*
 * Draws a fixed-size progress bar: a black border two pixels wide, a white track inside it, and a
 * blue fill whose width is the fraction of the track.
 */
package java.commerce.gui;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

class Thermometer extends Canvas {
	private float fraction;

	private int width, height;

	final static int border = 2;

	Thermometer(int w, int h) {
		width = w;
		height = h;
		repaint();
	}

	/**
	 * For example, 40 gives a fraction of 0.4; out-of-range values are ignored.
	 */
	void setPercent(float percent) {
		if (percent >= 0F && percent <= 100F) {
			fraction = percent / 100F;
			repaint();
		}
	}

	@Override
	public void paint(Graphics g) {
		g.setColor(Color.black);
		g.fillRect(0, 0, width, height);

		g.setColor(Color.white);
		g.fillRect(border, border,
				width - border - border, height - border - border);

		g.setColor(Color.blue);
		// With a width of 300, the track is 296 pixels, so a fraction of 0.4 fills 118 pixels
		// (118.4 truncated).
		g.fillRect(border, border,
				(int) (fraction * (width - border - border)),
				height - border - border);

		g.setColor(Color.black);
	}

	@Override
	public Dimension preferredSize() {
		return new Dimension(width, height);
	}

	@Override
	public Dimension minimumSize() {
		return new Dimension(width, height);
	}
}
