/*
 * Abstract base for micropayment instruments. It stores the description and card-graphic name
 * given to the constructor, returns them through the Instrument getters and setters, and fixes the
 * instrument type to "MicroPayment". Subclasses supply offer acceptance, the subtype, naming,
 * context and the visual forms drawn through a MultimediaFactory.
 */
package java.commerce.base;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.io.Serializable;

public abstract class MicroPaymentInstrument implements Instrument, java.io.Serializable
{
  // Stored description and card graphic.
  
  protected String  description;
  /**
   * Name of the card graphic, returned by getCardName and replaced by setCardName.
   */
  protected String  graphic;
  protected String instSubtype;
  
  /**
    The only constructor to be called when subclassing MicroPaymentInstrument.
    */
	
  public MicroPaymentInstrument (String description, String graphic)
  { this.description = description;
    this.graphic     = graphic;
  }

  public abstract Acceptance accept(ActionParameter offer);

  public  String  getInstrumentType()
  { return ("MicroPayment"); }

  public  String  getInstrumentDescription()
  { return (description); }

  public  String  getCardName()
  { return (graphic); };
  
  public abstract String getInstrumentSubtype();

  public abstract String  getDescription();
  public abstract void  setDescription(String d);
  public abstract String getContext();
  public abstract String getType();
  public abstract String getName();
  public abstract void setName(String s);
  public  void  setInstrumentDescription(String s)
  { description = s; }

  public  void  setCardName(String g)
  { graphic = g; }
  
  // Abstract representations.
  
  public abstract Component getVisualRepresentation (MultimediaFactory factory, Dimension size);
  public abstract Image getSimpleGraphic (MultimediaFactory factory, Dimension size);

}
