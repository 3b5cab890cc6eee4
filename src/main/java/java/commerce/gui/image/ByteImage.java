package java.commerce.gui.image;

import java.awt.Image;
import java.awt.Toolkit;

/**
 * An image kept as the encoded bytes of its file (GIF, JPEG or PNG).
 */
public class ByteImage extends GenericImage {

	private byte[] data;

	public ByteImage(byte[] data) {
		this.data = data;
	}

	public Image getImage() {
		// Decoded anew on each call; the stored bytes stay encoded.
		return Toolkit.getDefaultToolkit().createImage(data);
	}
}
