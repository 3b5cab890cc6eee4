package java.commerce.gui;

import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.Image;

/**
 * Shows one image, unscaled at the top left; a null image draws nothing. The caller sizes it.
 */
public class ImageCanvas extends Canvas {

	private Image image;

	public ImageCanvas(Image image) {
		this.image = image;
	}

	public void paint(Graphics g) {
		if (image != null)
			g.drawImage(image, 0, 0, this);
	}
}
