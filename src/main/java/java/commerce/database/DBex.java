/*
 * Checked exception that records the Date at which it was constructed.
 */
package java.commerce.database;

import java.util.Date;

public class DBex extends Exception {
    public DBex() { super(); }
    public DBex(String s) { super(s); }

    Date    thrownAt = new Date();

    public Date getThrownAt()  {
	return (thrownAt);
    }
}
