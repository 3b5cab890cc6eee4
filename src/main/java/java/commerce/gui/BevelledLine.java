/*
 * Canvas that draws an etched horizontal rule: a dark gray line at y = height-2 with a light gray
 * line directly below it.
 */
package java.commerce.gui;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

public class BevelledLine extends Canvas {
	
	private int width, height;
	
	public BevelledLine(int width, int height) { 
		this.width = width;
		this.height = height;
		resize(width + 1, height + 1);
	}
	
	public BevelledLine() {
		height = 4;
	}
	
	public Dimension preferredSize() {
		return new Dimension(width + 4, height + 4);
	}
	
	public Dimension minimunSize() {
		return preferredSize();
	}
	
	public void paint(Graphics g) {
	
		// A width of 0, which the no-argument constructor leaves, is replaced by the canvas's
		// current width on the first paint.
		if (width == 0) {
			width = size().width;
		}
		
		// Draw the dark line
		g.setColor(new Color(111, 111, 111));
		g.drawLine(0, height-2, width, height-2); 
		// Draw the light line
		g.setColor(new Color(231, 231, 231));
		g.drawLine(0, height-1, width, height-1); 

		resize(width, height);
				
	}
}
