/*
 * Loads images and audio clips relative to an applet's code base through its AppletContext,
 * caching each under the name it was asked for. New images are added to a MediaTracker under ID 0,
 * so waitForImages and getImages can block until they have loaded. waitForImages then puts a fresh
 * tracker in place, so a later wait covers only images asked for since. Load errors are caught and
 * show up as null results.
 */
package java.commerce.gui.gfx;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AudioClip;
import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.commerce.gui.gfx.i.TISImageRepository;
import java.commerce.gui.gfx.txt.TISTextUtil;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Hashtable;

public class TISImageFactory implements TISImageRepository
{
 AppletContext ImageFactory;

 /**
  * Images and audio clips share this one table, keyed by the relative name passed in.
  */
 public Hashtable StoredImages = new Hashtable();
 MediaTracker tracker;
 /**
  * A Panel that exists only because MediaTracker needs a Component.
  */
 Component component_stub;
 URL codebase;


 public TISImageFactory(Applet applet)
 {
  this(applet.getAppletContext(), applet.getCodeBase());
 }

 public TISImageFactory(AppletContext im, URL base)
 {
  ImageFactory = im;
  codebase = base;
  component_stub = new Panel();
  tracker = new MediaTracker(component_stub);
 }

 public Image getImage(String image_url)
 {
  if (image_url == null) return null;
  
  Image i = (Image) StoredImages.get(image_url);
  if (i == null) 
  {
   try 
   {
    i = ImageFactory.getImage(new URL(codebase, image_url));
    if (i != null)
    {
     StoredImages.put(image_url, i);
    }
    tracker.addImage(i,0);
   } 
   catch (Exception ex) 
   { 
   }
  }
  return i;
 }

 public Image getImage(URL url)
 {
  // Downloads from arbitrary URLS not currently supported
  return(null);
 }

 public AudioClip getAudioClip(String url)
 {
  if (url == null) return null;

  AudioClip i = (AudioClip) StoredImages.get(url);
  if (i == null) 
  {
   try 
   {
    i = ImageFactory.getAudioClip(new URL(codebase, url));
    if (i != null) StoredImages.put(url, i);
   } 
   catch (Exception ex) { }
  }
  return i;
 }

 public AudioClip getAudioClip(URL url)
 {
  return(null);
 }


 public InputStream openInputStream(String s) throws IOException
 {
  URL url = new URL(codebase, s);
  System.out.println("URL: " + url.toString());
  return (new URL(codebase, s)).openStream();
 }

 public InputStream openInputStream(URL url) throws IOException
 {
  return url.openStream();
 }

 
 public void waitForImages()  /* wait for all images in the factory to load */
 {
  try
  {
   tracker.waitForID(0);
  }
  catch (Exception e)
  {
  }
  // A new tracker, so the next wait does not include images already waited for.
  tracker = new MediaTracker(component_stub);
 }

/**
 * component_images needs at least four slots. Only the first name is checked against the cache: if
 * it is stored, all four are taken from the cache without waiting; otherwise each is fetched and
 * the call blocks on ID 0. It returns true in every case.
 */
public boolean getImages(String imagelist, Image[] component_images)   /* lock up until various component images are loaded */
{

 String ImageStrings[] = new String[4];
 TISTextUtil.parseImages(imagelist, ImageStrings);
 // A list not starting with [ leaves the first name null, so the call returns before
 // component_images is touched.
 if (ImageStrings[0] == null) return true;
 
 if ((Image) StoredImages.get(ImageStrings[0]) == null) {
  for (int kimg = 0; kimg < 4; kimg++) 
  {
   component_images[kimg] = getImage(ImageStrings[kimg]);
   if (component_images[kimg] != null)
   {
     tracker.addImage(  component_images[kimg] , 0);
   }
  }
 }
 else  /* We've already fetched these images */
 {
  for (int kimg = 0; kimg < 4; kimg++) 
  {
   component_images[kimg] = getImage(ImageStrings[kimg]);
  }
  return true;
 }

 try
 {
  tracker.waitForID(0);
 }
 catch (Exception e)
 {
 }
 
 return true;
};
  

} ;
