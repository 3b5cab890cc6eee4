/*
 * Cursor over the JECF.ProtABRelation table, which links a protocol row to an action-builder row
 * under a relation name, with a supports flag and free-form data. Field 0 is searched by name,
 * field 1 by protocol ID and field 2 by action-builder ID. The search methods leave the matching
 * row loaded in the public db_ fields.
 */
package java.commerce.base;

import java.commerce.cassette.Ticket;
import java.commerce.database.Cursor;
import java.commerce.database.DatabaseOwnerPermit;
import java.commerce.database.NoSuchItemException;
import java.commerce.database.RowID;
import java.commerce.database.RowIterator;
import java.commerce.gui.InfoDialog;
import java.io.IOException;
import java.io.Serializable;

public final class ProtABRelationCursor extends Cursor {
    public String db_RelationName;
    public RowID db_ProtocolID;
    public RowID db_ActionBuilderID;
    public Boolean db_ABSupportsProtocol;
    public Serializable db_RelationshipData;

    public ProtABRelationCursor(DatabaseOwnerPermit permit, Ticket ticket) throws Exception {
	super(permit, ticket, "JECF.ProtABRelation", false);
    }
    /**
     * Keyed by relation name: a matching row is overwritten with all five values and updated,
     * while NoSuchItemException from the search inserts a new row. The boolean is wrapped in a
     * Boolean to fit its db_ field.
     */
    public void insertUpdateRelationship(String RelationName, RowID ProtocolID, RowID ActionBuilderID, boolean ABSupportsProtocol, Serializable RelationshipData) throws IOException {
	try {
	    RowIterator rows = searchTo(getFieldName(0), RelationName);
	    if (rows.hasMoreElements() == true) {
		// item is in DB; do an update.
		nextRow(rows); // load row into our variables
		db_RelationName = RelationName;
		db_ProtocolID = ProtocolID;
		db_ActionBuilderID = ActionBuilderID;
		db_ABSupportsProtocol = new Boolean(ABSupportsProtocol);
		db_RelationshipData = RelationshipData;
		update();
	    } else {
		return;
	    }
	} catch(NoSuchItemException e) {
	    // item not in DB; do an insert.
	    db_RelationName = RelationName;
	    db_ProtocolID = ProtocolID;
	    db_ActionBuilderID = ActionBuilderID;
	    db_ABSupportsProtocol = new Boolean(ABSupportsProtocol);
	    db_RelationshipData = RelationshipData;
	    insert();
	}
    }
    void removeProtocol(RowID protocol_id) throws IOException {
	InfoDialog.doDialog("Not Implemented", "Deleting Protocol relationships is not implemented");
    }
    void removeActionBuilder(RowID ab_id) throws IOException {
	InfoDialog.doDialog("Not Implemented", "Deleting ActionBuilder relationships is not implemented");
    }
    /**
     * Returns true with the matching row loaded, or throws; it never returns false.
     */
    boolean search (String relation) throws NoSuchItemException, IOException {
	RowIterator rows = searchTo(getFieldName(0), relation);
	if (rows.hasMoreElements() == true) {
	    nextRow(rows);
	    return true;
	} else {
	    throw new NoSuchItemException();
	}
    }
    /**
     * Walks the protocol's rows until one's action builder equals ab_id and leaves the cursor on
     * that row. With rows for AB1 then AB2, asking for AB2 reads AB1, fails the test, then reads
     * AB2 and returns true. No match throws NoSuchItemException.
     */
    boolean search(RowID protocol_id, RowID ab_id) throws NoSuchItemException, IOException {
	RowIterator rows = enumerateForProtocol(protocol_id);
	if (rows.hasMoreElements() == false) {
	    throw new NoSuchItemException();
	} else {
	    boolean found = false;
	    while (rows.hasMoreElements() == true && found == false) {
		nextRow(rows);
		if (this.db_ActionBuilderID.equals(ab_id)) {
		    found = true;
		    break;
		}
	    }
	    if (found == false) {
		throw new NoSuchItemException("Cannot find instrument/protocol combination");
	    } else return found;
	}
    }
    /**
     * Throws NoSuchItemException instead of returning an empty iterator, so callers get an
     * iterator only when at least one row matches. enumerateForActionBuilder does the same on
     * field 2.
     */
    RowIterator enumerateForProtocol(RowID protocol_id) throws NoSuchItemException, IOException {
	RowIterator rows = searchTo(getFieldName(1), protocol_id);
	if (rows.hasMoreElements() == false) {
	    throw new NoSuchItemException();
	} else {
	    return rows;
	}
    }
    RowIterator enumerateForActionBuilder(RowID ab_id) throws NoSuchItemException, IOException {
	RowIterator rows = searchTo(getFieldName(2), ab_id);
	if (rows.hasMoreElements() == false) {
	    throw new NoSuchItemException();
	} else {
	    return rows;
	}
    }
}
