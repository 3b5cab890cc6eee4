package java.commerce.util;

import java.io.Serializable;

/**
 * A tax rate as a plain fraction, e.g. 0.0825 for 8.25%.
 */
public class TaxRate implements Serializable {

    private float         rate;

    public
    TaxRate(float rate)
    {
	this.rate = rate;
    }

    public String
    toString()
    {
	// Printed as the fraction, so 8.25% shows as 0.0825.
	return Float.toString(rate);
    }
}
