package java.commerce.util;

import java.io.Serializable;

/**
 * A whole number of items, e.g. "3".
 */
public class Quantity implements Serializable {

    /**
     * Like Integer.parseInt, bad or missing text throws NumberFormatException.
     */
    static public Quantity Make(String text) {
	// No trimming: " 3" fails, while a sign such as "-3" is accepted.
	return new Quantity(Integer.parseInt(text));
    }

    private int           count;

    private
    Quantity(int count)
    {
	this.count = count;
    }

    public String
    toString()
    {
	return Integer.toString(count);
    }
}
