/*
 * Immutable value of a double amount paired with a units string, built directly or parsed from
 * text. Arithmetic returns new instances and never converts between units.
 */
package java.commerce.util;

import java.io.Serializable;
import java.util.StringTokenizer;

public class Weight implements Cloneable,Serializable {

    /**
     * Takes the first two whitespace-separated tokens as number and units and ignores any further
     * ones, so "2.5 kg" yields 2.5 with "kg"; a missing token or an unparsable number surfaces as
     * an Error.
     */
    static public Weight Make(String text) {
	StringTokenizer tokenizer = new StringTokenizer(text);
	try {
	    String weightString;
	    String unitsString;
	    weightString = tokenizer.nextToken();
	    unitsString = tokenizer.nextToken();
	    return new Weight(Double.
			      valueOf(weightString).
			      doubleValue(), unitsString);
	} catch (Exception e) {
	    throw new Error("Weight not xxx uuu " + text);
	}
    }

    private double        weightdouble;
    private String        units;

    public 
    Weight(double value, String units)
    {
	this.weightdouble = value;
	this.units = units;
    }
    
    public Weight plus(Weight weight) {
	// Units must match exactly by string equality; otherwise the result is null, and minus behaves
	// the same way.
	if (getUnits().equals(weight.getUnits())) {
	    return new Weight(getValue() + weight.getValue(), getUnits());
	} else {
	    return null;
	}
    }

    public Weight minus(Weight weight) {
	if (getUnits().equals(weight.getUnits())) {
	    return new Weight(getValue() - weight.getValue(), getUnits());
	} else {
	    return null;
	}
    }

    public Weight times(double multiple) {
	return new Weight(getValue() * multiple, getUnits());
    }

    public Weight dividedBy(double divisor) {
	// Double division by zero gives infinity or NaN, not an exception.
	return new Weight(getValue() / divisor, getUnits());
    }

    public String 
    toString()
    {
	// This format parses back through Make.
	return Double.toString(weightdouble) + " " + getUnits();
    }

    public double
    getValue() 
    {
	return weightdouble;
    }

    public String
    getUnits()
    {
	return units;
    }


    public Object clone() {
	// since strings are immutable we can just share the reference:
	return new Weight(getValue(), getUnits());
    }
}
