/*
 * Cursor over the JECF.Preferences table, holding one Serializable value per preference name,
 * matched on the first field.
 */
package java.commerce.base;

import java.commerce.cassette.Ticket;
import java.commerce.database.Cursor;
import java.commerce.database.DatabaseOwnerPermit;
import java.commerce.database.NoSuchItemException;
import java.commerce.database.RowIterator;
import java.io.IOException;
import java.io.Serializable;

public class PreferenceCursor extends Cursor {
    public String db_name;
    public Serializable db_preference;

    public PreferenceCursor(DatabaseOwnerPermit permit, Ticket ticket) throws Exception {
	super(permit, ticket, "JECF.Preferences", false);
    }
    /**
     * A matching row is updated in place. When searchTo throws NoSuchItemException, the name and
     * value are loaded into the db_ fields and inserted as a new row.
     */
    void set(String name, Serializable preference) throws IOException {
	try {
	    RowIterator rows = searchTo(getFieldName(0), name);
	    if (rows.hasMoreElements() == true) {
		nextRow(rows);
		db_preference = preference;
		update();
	    } else {
		return;
	    }
	} catch(NoSuchItemException e) {
	    this.db_name = name;
	    this.db_preference = preference;
	    insert();
	}
    }
    /**
     * Returns db_preference as filled by nextRow from the first row whose name matches; no match
     * throws NoSuchItemException.
     */
    Serializable get(String name) throws NoSuchItemException, IOException {
	RowIterator rows = searchTo(getFieldName(0), name);
	if (rows.hasMoreElements() == false) {
	    throw new NoSuchItemException();
	} else {
	    nextRow(rows);
	    return db_preference;
	}
    }
    public String toString() {
	return new String(db_name + ": " + db_preference.toString());
    }
}
