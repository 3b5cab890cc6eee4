package java.commerce.gui.image;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;

/**
 * An image kept as its URL; it is fetched when the image is asked for.
 */
public class URLImage extends GenericImage {

	private URL url;

	public URLImage(URL url) {
		this.url = url;
	}

	public Image getImage() {
		// Toolkit.getImage may hand back a cached image for the same URL.
		return Toolkit.getDefaultToolkit().getImage(url);
	}
}
