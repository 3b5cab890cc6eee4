/*
 * Maps rows of the "JECF.InstProtRelation" table, which links an instrument to a protocol under a
 * relation name, onto the public db_ fields. A lookup by relation name, instrument ID or protocol
 * ID moves the cursor with nextRow, and the found row's values then sit in the db_ fields.
 * insertUpdateRelationship sets every field before calling update or insert, so all columns are
 * written together. getInstrumentProtocol copies whatever the fields hold at that moment into a
 * plain value object.
 */
package java.commerce.base;

import java.commerce.cassette.Ticket;
import java.commerce.database.Blob;
import java.commerce.database.Cursor;
import java.commerce.database.DatabaseOwnerPermit;
import java.commerce.database.NoSuchItemException;
import java.commerce.database.RowID;
import java.commerce.database.RowIterator;
import java.commerce.gui.InfoDialog;
import java.io.IOException;

public final class InstProtRelationCursor extends Cursor
{
	/**
	 * The searches look columns up by index: 0 with a relation name, 1 with an instrument ID and 2
	 * with a protocol ID.
	 */
	public String			db_RelationName;
	public RowID			db_InstrumentID;
	public RowID			db_ProtocolID;
	public Boolean			db_InstrumentAllowsProtocol;
	public Boolean			db_ProtocolSupportsInstrument;
	public Blob			db_RelationshipData;

public InstProtRelationCursor( DatabaseOwnerPermit permit, Ticket ticket )
throws Exception
{
	super( permit, ticket, "JECF.InstProtRelation", false );
}

public InstrumentProtocol getInstrumentProtocol()
{
	// Before any row is loaded or written, every field is still null, and the result carries those
	// nulls.
	return new InstrumentProtocol(	db_RelationName, db_InstrumentID, db_ProtocolID,
									db_InstrumentAllowsProtocol, db_ProtocolSupportsInstrument,
									db_RelationshipData );
}

/**
 * Looks up the relation by name and rewrites every column of the found row. If the lookup throws
 * NoSuchItemException or finds no row, a new row with the same values is inserted instead.
 */
public void insertUpdateRelationship(	String			relationName,
								RowID			instrumentID,
								RowID			protocolID,
								boolean			instrumentAllowsProtocol,
								boolean			protocolSupportsInstrument,
								Blob			relationshipData ) throws IOException
{
	try {
		// If the relationName is in the database, update the instrumentID and protocolID
		RowIterator ri = searchTo( getFieldName(0), relationName );
		if ( ri.hasMoreElements() ) {
			// When several rows share the name, only the first one returned is moved to and
			// rewritten.
			nextRow( ri );
        } else        // can't find that item: inserted as for a thrown miss
            throw new NoSuchItemException();
		db_RelationName = relationName;
		db_InstrumentID = instrumentID;
		db_ProtocolID = protocolID;
		// The Boolean fields need wrapper objects, so the primitive arguments are boxed here.
		db_InstrumentAllowsProtocol = new Boolean( instrumentAllowsProtocol );
		db_ProtocolSupportsInstrument = new Boolean( protocolSupportsInstrument );
		db_RelationshipData = relationshipData;
		update();
	}
	catch ( NoSuchItemException ns ) {
		db_RelationName = relationName;
		db_InstrumentID = instrumentID;
		db_ProtocolID = protocolID;
		db_InstrumentAllowsProtocol = new Boolean( instrumentAllowsProtocol );
		db_ProtocolSupportsInstrument = new Boolean( protocolSupportsInstrument );
		db_RelationshipData = relationshipData;
		insert();
	}
	return;
}

void removeInstrument( RowID instrumentID ) throws IOException
{
	InfoDialog.doDialog("Not Implemented", "Deleting Instrument relationships is not implemented");
}

void removeProtocol( RowID protocolID ) throws IOException
{
	InfoDialog.doDialog("Not Implemented", "Deleting Protocol relationships is not implemented");
}

/**
 * Returns true or throws NoSuchItemException; it never returns false.
 */
boolean search( String relationName )
throws NoSuchItemException, IOException
{
	boolean found = false;
	RowIterator ri = searchTo( getFieldName(0), relationName );
	if ( ri.hasMoreElements() ) {
   		found = true;
		nextRow( ri );
	}
	else
       	throw new NoSuchItemException();
	return found;
}

boolean search( RowID instrumentID, RowID protocolID )
throws NoSuchItemException, IOException
{
	boolean found = false;
	RowIterator ri = enumerateForInstrument( instrumentID );
	if ( ri.hasMoreElements() ) {
		// Stops at the first row for the instrument whose protocol matches. For example, with rows
		// for protocols A then B, searching for B loads A, fails the test, then loads B and leaves
		// the cursor there.
		while ( ri.hasMoreElements() && !found ) {
			nextRow( ri );
			if ( db_ProtocolID.equals( protocolID ) ) {
				found = true;
				break;
			}
		}
		// An instrument with rows but no matching protocol gets a message in its exception, unlike
		// a wholly unknown instrument.
		if ( !found ) {
			throw new NoSuchItemException("Cannot find instrument/protocol combination");
		}
	}
	else
		throw new NoSuchItemException();
	return found;
}
RowIterator enumerateForInstrument( RowID instrumentID )
throws NoSuchItemException, IOException
{
	RowIterator ri = searchTo( getFieldName(1), instrumentID );
	// Callers never receive an empty iterator; no match is reported as an exception instead.
	if ( !ri.hasMoreElements() ) {
		throw new NoSuchItemException();
	}
	return ri;
}

RowIterator enumerateForProtocol( RowID protocolID )
throws NoSuchItemException, IOException
{
	RowIterator ri = searchTo( getFieldName(2), protocolID );
	if ( !ri.hasMoreElements() ) {
		throw new NoSuchItemException();
	}
	return ri;
}

}
