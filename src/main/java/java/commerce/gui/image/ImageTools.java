package java.commerce.gui.image;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.RGBImageFilter;

/**
 * Filters for card and wallet images. A null image gives null.
 */
public final class ImageTools {

	/**
	 * Pixels whose RGB equals rgb (alpha ignored) become fully transparent.
	 */
	public static Image makeTransparent(Image img, final int rgb) {
		// Palette images are filtered through their color table alone, which works because the
		// test ignores x and y.
		return filter(img, new RGBImageFilter() {
			{ canFilterIndexColorModel = true; }
			public int filterRGB(int x, int y, int p) {
				// 0 is fully transparent black.
				return ((p & 0xFFFFFF) == rgb) ? 0 : p;
			}
		});
	}

	/**
	 * A lightened grey version for disabled cards; alpha is kept.
	 */
	public static Image makeGray(Image img) {
		return filter(img, new RGBImageFilter() {
			{ canFilterIndexColorModel = true; }
			public int filterRGB(int x, int y, int p) {
				// Weighted 30/59/11 brightness, then squeezed into 128 to 255: black gives 128,
				// white 255, pure red 166.
				int g = (30 * ((p >> 16) & 0xFF) + 59 * ((p >> 8) & 0xFF) + 11 * (p & 0xFF)) / 100;
				g = 128 + g / 2;
				return (p & 0xFF000000) | (g << 16) | (g << 8) | g;
			}
		});
	}

	/**
	 * The top-left width by height part of the image.
	 */
	public static Image crop(Image img, int width, int height) {
		return filter(img, new CropImageFilter(0, 0, width, height));
	}

	private static Image filter(Image img, ImageFilter f) {
		if (img == null)
			return null;
		// Lazy: the pixels are filtered only when the result is drawn.
		return Toolkit.getDefaultToolkit().createImage(new FilteredImageSource(img.getSource(), f));
	}
}
