package java.commerce.gui.image;

import java.awt.Image;
import java.awt.Toolkit;

/**
 * An image kept as the path of its file; the file is read when the image is asked for.
 */
public class FileImage extends GenericImage {

	private String fileName;

	public FileImage(String fileName) {
		this.fileName = fileName;
	}

	public Image getImage() {
		// Toolkit.getImage may hand back a cached image for the same file name.
		return Toolkit.getDefaultToolkit().getImage(fileName);
	}
}
