/*
 * Interface for producing images, visual components and audio from a context string and a type
 * string; MediaProducer implements it.
 */
package java.commerce.base;

import java.awt.Component;
import java.awt.Image;
import java.io.IOException;

import sun.audio.AudioStream;

public interface MultimediaFactory {
    public Image getImage(String context, String type) throws IOException;
    public Component getVisualMedia (String context, String type) throws IOException;
    public AudioStream getAudio(String context, String type) throws IOException;
}
