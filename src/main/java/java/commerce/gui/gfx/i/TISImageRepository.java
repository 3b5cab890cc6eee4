/*
 * Declares the operations for getting images, audio clips and input streams by relative name or by
 * URL, and for blocking until requested images have loaded.
 */
package java.commerce.gui.gfx.i;

import java.applet.AudioClip;
import java.awt.Image;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public interface TISImageRepository
{
 public Image getImage(String s);
 
 public Image getImage(URL url);

 public AudioClip getAudioClip(String aud_url);
 
 public AudioClip getAudioClip(URL url);

 public InputStream openInputStream(String s) throws IOException;

 public InputStream openInputStream(URL url) throws IOException;

 public void waitForImages();
 
 public boolean getImages(String imagelist, Image[] component_images);   /* lock up until various component images are loaded */

};
