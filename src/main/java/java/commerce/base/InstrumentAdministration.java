package java.commerce.base;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Panel;

/** <p> Administration interface for Instruments. </p> <p>
 *
 * Provides panels for creating and editing an Instrument and
 * access to the Instrument kept in a DataStore. </p>
 */
public interface InstrumentAdministration {

     /**
      * Both panels are fitted within maximumDimensions and work on the same DataStore that
      * getInstrument reads.
      */
     public Panel getNewInstrumentPanel(DataStore dataStore, MultimediaFactory mmFactory, Dimension maximumDimensions);
	
     public Panel getInstrumentEditPanel(DataStore dataStore, MultimediaFactory mmFactory, Dimension maximumDimensions);

	 /* @return Panel  An Panel, if valid;
     */

     public Instrument getInstrument(DataStore dataStore);

	/**
	 * Unlike getInstrument, this needs no DataStore.
	 */
	public Instrument getDummyInstrument();
	 /* @return Instrument  An Instrument, if valid;
     */
	public Image getSimpleGraphic(MultimediaFactory mmFactory, Dimension maxDim);
     /* Provide a graphic for the Instrument.
     
     @param mmFactory	A MultimediaFactory for the Instrument to use, so that it gets a
                         matching visual display.
     @param maxDim	   The maximum dimensions in use (bbox)
     
    @return Image       An Image, if valid;
    */
}
