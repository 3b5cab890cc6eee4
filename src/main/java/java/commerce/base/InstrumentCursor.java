package java.commerce.base;

import java.commerce.cassette.Ticket;
import java.commerce.database.Blob;
import java.commerce.database.Cursor;
import java.commerce.database.DatabaseOwnerPermit;
import java.commerce.database.NoSuchItemException;
import java.commerce.database.RowID;
import java.commerce.database.RowIterator;
import java.io.IOException;

/**
 * Cursor over "JECF.Instrument". Field 0 is the instrument name and field 1 the instrument ID.
 */
public final class InstrumentCursor extends Cursor
{
	public String			db_InstrumentName;
	public RowID			db_InstrumentID;
	public Blob			db_InstrumentData;

public InstrumentCursor( DatabaseOwnerPermit permit, Ticket ticket )
throws Exception
{
	super( permit, ticket, "JECF.Instrument", false );
}

/**
 * Rewrites the row found by name with all three values. A lookup that finds no row, thrown or as
 * an empty iterator, is rethrown as an IOException naming the instrument.
 */
void updateInstrument( String instrumentName, RowID instrumentID, Blob instrumentData ) throws IOException
{
	try {
		RowIterator ri = searchTo( getFieldName(0), instrumentName );
		if ( ri.hasMoreElements() ) {
			nextRow( ri );
       	} else        // can't find that item
           throw new NoSuchItemException();
		db_InstrumentName = instrumentName;
		db_InstrumentID = instrumentID;
		db_InstrumentData = instrumentData;
		update();
    }
	catch ( NoSuchItemException ns ) {
			throw new IOException("Instrument " + instrumentName + " does not exist in registry" );
	}
	return;
}
     
/**
 * A row is inserted when the name lookup finds no row, thrown as NoSuchItemException or as an
 * empty iterator. A lookup that finds the name throws IOException instead.
 */
void newInstrument( String instrumentName, RowID instrumentID, Blob instrumentData ) throws IOException
{
	try {
		if ( searchTo( getFieldName(0), instrumentName ).hasMoreElements() ) {
			throw new IOException("Instrument " + instrumentName + " already exists!" );
        }
        else
            throw new NoSuchItemException();
    }
	catch ( NoSuchItemException ns ) {
		db_InstrumentName = instrumentName;
		db_InstrumentID = instrumentID;
		db_InstrumentData = instrumentData;
		insert();
	}
	return;
}

void deleteInstrument( String instrumentName, RowID instrumentID, Blob instrumentData )
throws IOException
{
	try {
		RowIterator ri = searchTo( getFieldName(0), instrumentName );
		if ( ri.hasMoreElements() ) {
			nextRow( ri );
        } else        // can't find that item
           return;
    }
	catch ( NoSuchItemException ns ) {
			throw new IOException("Instrument " + instrumentName + " does not exist in registry" );
	}
	return;
}

/**
 * Returns true with the row current, or throws NoSuchItemException; it never returns false.
 */
boolean search( String instrumentName )
throws NoSuchItemException, IOException
{
	boolean found = false;
	RowIterator ri = searchTo( getFieldName(0), instrumentName );
	if ( ri.hasMoreElements() ) {
		found = true;
		nextRow( ri );
	}
	else
    	throw new NoSuchItemException();
	return found;
}


/**
 * Throws rather than returning an empty iterator.
 */
RowIterator enumerateForInstrument( RowID instrumentID )
throws NoSuchItemException, IOException
{
	RowIterator ri = searchTo( getFieldName(1), instrumentID );
	if ( !ri.hasMoreElements() ) {
		throw new NoSuchItemException();
	}
	return ri;
}

}
