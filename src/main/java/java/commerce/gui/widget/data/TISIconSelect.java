package java.commerce.gui.widget.data;

import java.awt.Image;

/**
 * One icon of a TISGroupCanvas: the image, its size and the position set by the canvas's layout.
 * The image must be loaded, or w and h are -1. The name is not kept: nothing reads it.
 */
public class TISIconSelect {
	public Image Icon;
	public int x;
	public int y;
	public int w;
	public int h;

	public TISIconSelect(Image icon, String name) {
		Icon = icon;
		// Read with no observer; an image that is not loaded yet gives -1, and the size is never
		// updated.
		w = icon.getWidth(null);
		h = icon.getHeight(null);
	}
}
