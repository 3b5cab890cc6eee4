/*
 * Base for discount-card instruments that fixes the instrument type as "DiscountCard" and stores a
 * description and card name given at construction. Subtype, admin dialog, accept handling, naming
 * and graphics are left to subclasses. toString joins the fixed type with the subclass's subtype,
 * so a subtype of "Gold" gives "DiscountCard: Gold".
 */
package java.commerce.base;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Image;
import java.io.Serializable;

/**
* Instrument - a DiscountCard
*/
public abstract class DiscountCardInstrument implements Instrument, Serializable
{
private String description;
private String graphic;

public DiscountCardInstrument(String _desc, String _cardName)
{
description = _desc;
graphic = _cardName;
}

public String getInstrumentType()
{
return "DiscountCard";
}

public String getInstrumentDescription()
{
// Returns the constructor's text; it is kept apart from the abstract getDescription and
// setDescription pair.
return description;
}

public String getCardName()
{
return graphic;
}

public String toString()
{
return getInstrumentType() + ": " + getInstrumentSubtype();
}

public abstract String getInstrumentSubtype();
public abstract Dialog getAdminWindow();
public abstract Acceptance accept(ActionParameter actionParam);

public abstract String getDescription();

public abstract void setDescription(String desc);

public abstract String getContext();

public abstract String getType();

public abstract String getName();

public abstract void setName(String nameIn);

public abstract Component getVisualRepresentation(MultimediaFactory factory, Dimension sizeFilter);

public abstract Image getSimpleGraphic(MultimediaFactory factory, Dimension sizeFilter);
}
