/*
 * Checked exception carrying just a message, declared by PurchaseProtocol.actUpon.
 */
package java.commerce.base;

public class TransactionException extends Exception {
    public TransactionException (String s)
    { super(s);
    }
}
