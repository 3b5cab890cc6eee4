/*
 * Supplies images, image components and audio streams for the GUI, chosen by a context string. The
 * "jecf" context looks first in the wallet's brand images and then on disk, while "url" treats the
 * type string as a URL. getVisualMedia builds on getImage to return an ImageCanvas sized to the
 * image.
 */
package java.commerce.base;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.commerce.gui.ImageCanvas;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;

import sun.audio.AudioStream;

public class MediaProducer implements MultimediaFactory {

    Wallet wallet;

    public MediaProducer(Wallet w) {
	wallet = w;
    }

    public Image getImage(String context, String type) throws IOException {
	Image returnVal = null;

	// Unknown contexts fall through and return null rather than throwing. Any failure of the
	// wallet lookup, including a missing brand, falls back to loading type as a file name.
	if (context.equals("jecf")) {
	    try { // use our database of images
		returnVal = wallet.findBrandImage(type).getImage();
	    } catch(Exception e) { // try just loading from disk
		returnVal = Toolkit.getDefaultToolkit().getImage(type);
	    }
	} else if (context.equals("url")) {
	    try {
		returnVal = Toolkit.getDefaultToolkit().getImage(new URL(type));
	    } catch(Exception e) {
		throw new FileNotFoundException("Cannot locate image " + type + ", or bad URL");
	    }
	}
	return returnVal;
    }


    public Component getVisualMedia (String context, String type) throws IOException {
	Image im;
	if (context.equals("image")) {
	    im = getImage("jecf", type);
	    if (im == null)
		throw new FileNotFoundException("MediaProducer cannot find the image " + type);
	    Component returnVal = new ImageCanvas(im);
	    // Sizes the canvas from the image once it has loaded; its width and height are -1 until
	    // then.
	    MediaTracker tracker = new MediaTracker(returnVal);
	    tracker.addImage(im, 0);
	    // An interrupt ends the wait early and is ignored; the width and height read next may then
	    // still be -1.
	    try { tracker.waitForID(0); } catch (InterruptedException e) { }
	    returnVal.resize(im.getWidth(null), im.getHeight(null));
	    return returnVal;
	} else throw new FileNotFoundException("MediaProducer cannot handle a context of " + context);
    }

    public AudioStream getAudio (String context, String type) throws IOException {
	AudioStream returnVal = null;

	// A local file that cannot be opened only prints a stack trace and yields null, whereas a bad
	// URL throws FileNotFoundException. Other contexts also return null.
	if (context.equals("jecf")) {
	    try { // use a local file
		returnVal = new AudioStream(new FileInputStream(type));
	    } catch(Exception e) {
		e.printStackTrace();
	    }
	} else if (context.equals("url")) {
	    try {
		returnVal = new AudioStream((new URL(type)).openStream());
	    } catch(Exception e) {
		throw new FileNotFoundException("Cannot locate audio " + type + ", or bad URL");
	    }
	}
	return returnVal;
    }
}
