package java.commerce.cassette;

import java.commerce.database.Cursor;
import java.commerce.database.DatabaseOwnerPermit;
import java.commerce.database.NoSuchItemException;
import java.commerce.database.RowID;
import java.commerce.database.RowIterator;
import java.commerce.gui.InfoDialog;
import java.io.IOException;

/**
 * Cursor over the JECF.InstrumentRegistry table. The db_ fields hold the current row's columns and
 * are set before update() or insert().
 */
final public class InstrumentRegistryCursor extends Cursor {


	// instance vars
	
	public String db_InstrumentType;
	public String db_AdminClassname;
	public RowID db_CassetteID;
	
	
	/*---------------------------------------------------------------------------
	 - METHOD: InstrumentRegistryCursor() - constructor
	 -
	 - Purpose: Constructor for cursor, passes info up to parent class
	 -
	 - Outputs: An instance of InstrumentRegistryCursor
	 --------------------------------------------------------------------------*/
	public InstrumentRegistryCursor(DatabaseOwnerPermit operm, Ticket t) throws Exception {
	
		super(operm,t,"JECF.InstrumentRegistry", false);
	}
	





	/*---------------------------------------------------------------------------
	 - METHOD: insertUpdateInstrumentType() - add an instrument type
	 -						to the registry or update an existing one 
	 -
	 - Purpose: record the Instrument-Type/JECFAdminClassname assocation
	 -
	 - Inputs:  instrumentType - name of the Instrument type to be registered
	 -	adminClassname - JECF Admin class to install Instruments of this type
	 -	cid - the cassette object belongs to
	 -
	 - Outputs: 
	 --------------------------------------------------------------------------*/	
	void insertUpdateInstrumentType(String instrumentType, String adminClassname, RowID cid) throws IOException {
	
		try {
			// Field 0 is the key column, matched against the instrument type.
			RowIterator it = searchTo(getFieldName(0), instrumentType);
		
			if (!it.hasMoreElements())
				throw new NoSuchItemException();
			
			// Moving onto the match makes update() rewrite that row instead of adding one.
			nextRow(it);
		
			// modify exists:
			db_InstrumentType = instrumentType;
			db_AdminClassname = adminClassname;
			db_CassetteID = cid;
		
			update();
			return;
		}
		catch (NoSuchItemException e) {
		
			// insert new:
			db_InstrumentType = instrumentType;
			db_AdminClassname = adminClassname;
			db_CassetteID = cid;
		
			insert();
		}
	}	
		
	
	
	/*---------------------------------------------------------------------------
	 - METHOD: registerInstrumentType() - add an instrument type
	 -						to the registry
	 -
	 - Purpose: record the Instrument-Type/JECFAdminClassname assocation
	 -
	 - Inputs:  instrumentType - name of the Instrument type to be registered
	 -	adminClassname - JECF Admin class to install Instruments of this type
	 -	cid - the cassette object belongs to
	 -
	 - Outputs: 
	 --------------------------------------------------------------------------*/	
	void registerInstrumentType(String instrumentType, String adminClassname, RowID cid) throws IOException {
	
		try {
			RowIterator	it = searchTo(getFieldName(0), instrumentType);
			// A duplicate raises IOException, which this handler does not catch, so nothing is
			// written.
			if (it.hasMoreElements())
				throw new IOException(instrumentType + " already registered!");
			// Absence is thrown on purpose to reach the shared insert path.
			throw new NoSuchItemException();
		}
		catch (NoSuchItemException e) {
			db_InstrumentType = instrumentType;
			db_AdminClassname = adminClassname;
			db_CassetteID = cid;
		
			insert();
		}
	}
	
	
	/*---------------------------------------------------------------------------
	 - METHOD: removeInstrumentType() - remove an instrument type
	 -						from the registry
	 -
	 - Purpose: not implemented; only shows a dialog saying so
	 -
	 - Inputs:  instrumentType - name of the Instrument type to be removed
	 -
	 - Outputs: none
	 --------------------------------------------------------------------------*/	
	void removeInstrumentType(String instrumentType) throws IOException {

		// Leaves the registry unchanged; it only shows a dialog.
		InfoDialog.doDialog("Not Implemented", "Deleting ActionBuilders is not implemented");
	}	
	
	
	
	/*---------------------------------------------------------------------------
	 - METHOD: search() - search for instrument
	 -
	 - Purpose: is the instrument in the registry?
	 -
	 - Inputs:  instrument - name of the Instrument type 
	 -
	 - Outputs:  true if the cursor is now pointing to the Instrument,
	 -		throws NoSuchItemException if it is not found
	 --------------------------------------------------------------------------*/	
	boolean search(String instrument) throws NoSuchItemException, IOException {	

		RowIterator	it = searchTo(getFieldName(0), instrument);
		// On success the cursor stays on the first match, so callers can read the db_ fields.
		if (!it.hasMoreElements())
			throw new NoSuchItemException();

		nextRow(it);
	
		return true;
		
	}	
}
