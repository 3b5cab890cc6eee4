package java.commerce.base;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Image;
import java.io.Serializable;

/**
 * Base class for stored-value instruments. Description and graphic are private, so subclasses
 * reach them only through these accessors.
 */
public abstract class StoredValueInstrument implements Instrument, java.io.Serializable
{
  // Stored description and card graphic.

  private String  description;
  private String  graphic;
  
  /**
    The only constructor to be called when subclassing StoredValueInstrument.
    */

  public StoredValueInstrument (String description, String graphic)
  { this.description = description;
    this.graphic     = graphic;
  }

  /**
    Describes what kind of ActionParameter this instrument can be challenged with.
    */

  public abstract Acceptance accept(ActionParameter offer);
  public String   getInstrumentDescription() { return (description); }
	    /**
	     * Fixed type string that identifies every subclass as a stored-value instrument.
	     */
	    public String   getInstrumentType() { return ("StoredValue"); }
  public String   getCardName() { return (graphic); }
  public abstract String getInstrumentSubtype();

  /**
   * Each stored-value instrument provides its own administration dialog.
   */
  public abstract Dialog getAdminWindow();
  public abstract String  getDescription();
  public abstract void  setDescription(String d);
  public abstract String getContext();
  public abstract String getType();
  public abstract String getName();
  public abstract void setName(String s);

  // Abstract representations.

  public abstract Component getVisualRepresentation (MultimediaFactory factory, Dimension size);
  public abstract Image getSimpleGraphic (MultimediaFactory factory, Dimension size);
}
