package java.commerce.base;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.io.Serializable;

/** <p> The base interface for Instruments. </p> <p>
 *
 * Instruments are objects that interact with the user to provide
 * credentials used to pay for the commerce objects.  The interface to
 * an Instrument contains methods to get and set the name and
 * description of the Instrument. </p>
 */
public interface Instrument extends Serializable {
	/**
	 * Instrument extends Serializable, so fields of implementing classes must be serializable or
	 * transient.
	 */
	public String getDescription();
	public void setDescription(String s);
	public String getName();
	public void setName(String s);
	public String getContext();
	public String getType();

     /**
      * Both graphics methods draw through the given MultimediaFactory so they match the rest of
      * the display. maxdim bounds the size.
      */
     public Component getVisualRepresentation(MultimediaFactory mmFactory, Dimension maxdim);
	 /* @return A Component showing the Instrument.
	 */

	public Image getSimpleGraphic(MultimediaFactory mmFactory, Dimension maxDim);
		   /* Provide a graphic for the Instrument.


	     @param mmFactory	A MultimediaFactory for the Instrument to use, so that it gets a
							matching visual display.
	     @param maxDim	    The maximum dimensions in use (bbox)

    	@return Image       An Image, if valid;
    */
}
