package java.commerce.gui.gfx;

import java.applet.AudioClip;
import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.Toolkit;
import java.commerce.gui.gfx.i.TISImageRepository;
import java.commerce.gui.gfx.txt.TISTextUtil;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Hashtable;

/**
* An image repository based on the JDK Toolkit interface that
* implements the TISImageRepository interface.
*
*/

public class APPImageFactory implements TISImageRepository {

  Toolkit ImageFactory = Toolkit.getDefaultToolkit();
  /**
   * One cache holds both kinds of key: String file names and URLs.
   */
  public Hashtable StoredImages;
  MediaTracker tracker;

  public APPImageFactory() {
	StoredImages = new Hashtable();
    // component_stub is a field initializer, so it is already set when the constructor body runs,
    // even though it is declared below.
    tracker = new MediaTracker( component_stub );
  }
  Component component_stub = new Panel();


  public Image getImage( String fileName ) {
	if (fileName==null) {
      return null;
    }
	Image img;
    img = (Image)StoredImages.get( fileName );

	if ( img == null ){
      try {
	    img = ImageFactory.getImage( fileName );
		// Only non-null images are cached. Every new request is added to tracker id 0, so
		// waitForImages blocks on it.
		if (img != null ) {
		  StoredImages.put( fileName, img);
		}
        tracker.addImage( img, 0 );
	  } catch ( Exception e ) {
		System.out.println(e.toString());
	  }
    }
	return img;
  }

  public Image getImage( URL imageURL ) {
	if (imageURL==null) return null;
	Image img;
    img = (Image)StoredImages.get( imageURL );

	if ( img == null ){
      try {
	    img = ImageFactory.getImage( imageURL );
		if (img != null ) {
		  StoredImages.put( imageURL, img);
		}
        tracker.addImage( img, 0 );
	  } catch ( Exception e ) {
		System.out.println(e.toString());
	  }
    }
	return img;
  }

  public AudioClip getAudioClip( URL audioURL ) {
	return null;
  }

  public AudioClip getAudioClip( String fileName ) {
	return null;
  }

  public InputStream openInputStream( String filename ) throws IOException {
	File imageFile = new File( filename );
	return new FileInputStream( imageFile );
  }

  public InputStream openInputStream( URL url ) throws IOException {
    return url.openStream();
  }

  public void waitForImages() {
	try {
	  // Exceptions are swallowed. A fresh tracker replaces the old one, so the next wait covers
	  // only images requested after this call.
	  tracker.waitForID( 0 ); // like waitForAll(), but tracker is "local"
	} catch ( Exception e ){
	}
	tracker = new MediaTracker( component_stub );
  }

  // This method is not very flexible. It fills in an array of images.
  // If the images are not loaded, it will block until they are loaded
  // into memory.
  public boolean getImages( String imageNames, Image[] images ) {
	// Up to four names are parsed, and images needs room for at least four entries. The result is
	// always true.
	String[] fileNames = new String[4];

	// Parse the incoming String into individual filenames for each image.
	TISTextUtil.parseImages( imageNames, fileNames );


	// convert the image names into actual images
	if( fileNames[0] != null ) {
	  // Only the first name's cache entry decides whether to block. If it is cached, the other
	  // three are fetched without waiting.
	  if ( StoredImages.get( fileNames[0] ) == null ) {
		// the images are not loaded into memory
		for (int i=0; i < 4; i++ ) {
		  // convert the filenames to images
		  images[i] = getImage( fileNames[i] );
		  // prepare for async loading
		  if ( images[i] != null ) tracker.addImage(images[i],0);
		}
		try {
		  tracker.waitForID(0);
		  return true;
		} catch ( Exception e ) { return true; }
	  } else {
		for (int i=0; i < 4; i++ ) {
		  // convert the filenames to images
		  images[i] = getImage( fileNames[i] );
		}
		return true;
	  }
	} else  // not having any images is ok.
	  return true;


  }
}
