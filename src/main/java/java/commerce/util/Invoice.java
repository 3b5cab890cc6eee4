/*
 * Holds the total a payment must settle, fixed by the constructor and only read afterwards.
 */
package java.commerce.util;

import java.io.Serializable;

/**
 * The bill a payment settles.
 */
public class Invoice implements Serializable {

    private Money         total;

    public
    Invoice(Money total)
    {
	this.total = total;
    }

    public Money
    getTotal()
    {
	return total;
    }
}
