package java.commerce.gui.image;

import java.awt.Image;
import java.io.Serializable;

/**
 * A serializable source of an image, stored in the wallet as a brand.
 */
public abstract class GenericImage implements Serializable {

	/**
	 * Serializable so it can be stored; the Image itself is made on demand.
	 */
	public abstract Image getImage();
}
