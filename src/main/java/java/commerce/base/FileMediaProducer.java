/*
 * Loads images and audio from file paths, which can be prefixed by a base string joined by plain
 * concatenation. getVisualMedia accepts only the "image" context and wraps the loaded image in an
 * ImageCanvas sized to it, while getAudio opens an AudioStream on a file. With a base set, load
 * failures are printed and null is returned; without one, the name is used as the path and
 * getAudio's I/O errors propagate to the caller.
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

import sun.audio.AudioStream;

/**
* Produces images and audio from files.
*/

public class FileMediaProducer implements MultimediaFactory
{
String fileBase;

public FileMediaProducer()
{
}

public FileMediaProducer(String base)
{
// The base is concatenated directly, so "media/" plus "logo.gif" gives "media/logo.gif", but
// "media" gives "medialogo.gif".
fileBase = base;
}


public Image getImage(String context, String name) throws IOException
{
if (fileBase != null)
   {
   try
	{
	System.out.println("getting image: " + fileBase + name);
	Image img = Toolkit.getDefaultToolkit().getImage(fileBase + name);
	// Toolkit.getImage loads lazily, so a non-null Image here does not show that the file exists.
	if (img != null)
	    return img;
	throw new FileNotFoundException("Image not found: " + fileBase + name);
	}
   catch (Exception e)
	{
	e.printStackTrace();
	}
   return null;
   }
System.out.println("getting image: " + name);
return Toolkit.getDefaultToolkit().getImage(name);
}

public Component getVisualMedia(String context, String name) throws IOException
{
if (!context.equals("image"))
   throw new FileNotFoundException("FileMediaProducer cannot handle a context of " + context);
// getImage never reads its context argument, so passing "file" has no effect.
Image i = getImage("file", name);
if (i == null)
   throw new FileNotFoundException("FileMediaProducer cannot find the image " + name);
ImageCanvas icanvas = new ImageCanvas(i);
// wait for the image to load, as its size is -1 until then
MediaTracker tracker = new MediaTracker(icanvas);
tracker.addImage(i, 0);
try { tracker.waitForID(0); } catch (InterruptedException e) { }
// force the canvas to be the size of the image
int iwidth = i.getWidth(null);
int iheight = i.getHeight(null);
icanvas.resize(iwidth, iheight);
return icanvas;
}

public AudioStream getAudio(String context, String name) throws IOException
{
if (fileBase != null)
   {
   try
	{
	System.out.println("getting audio: " + fileBase + name);
	FileInputStream fis = new FileInputStream(fileBase + name);
	AudioStream audio = new AudioStream(fis);
	return audio;
	}
   catch (Exception e)
	{
	e.printStackTrace();
	}
   return null;
   }
System.out.println("getting audio: " + name);
FileInputStream fis = new FileInputStream(name);
AudioStream audio = new AudioStream(fis);
return audio;
}
}
