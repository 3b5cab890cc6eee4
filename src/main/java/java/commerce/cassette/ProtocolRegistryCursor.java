package java.commerce.cassette;

import java.commerce.database.Cursor;
import java.commerce.database.DatabaseOwnerPermit;
import java.commerce.database.NoSuchItemException;
import java.commerce.database.RowID;
import java.commerce.database.RowIterator;
import java.commerce.gui.InfoDialog;
import java.io.IOException;

/**
 * Cursor over the JECF.ProtocolRegistry table. The db_ fields mirror the current row and are set
 * before update() or insert().
 */
final public class ProtocolRegistryCursor extends Cursor {


	// instance vars
	
	public String db_ProtocolName;
	public String db_ClassName;
	public RowID db_CassetteID;
	
	
	/*---------------------------------------------------------------------------
	 - METHOD: ProtocolRegistryCursor() - constructor
	 -
	 - Purpose: Constructor for cursor, passes info up to parent class
	 -
	 - Outputs: An instance of ProtocolRegistryCursor
	 --------------------------------------------------------------------------*/
	public ProtocolRegistryCursor(DatabaseOwnerPermit operm, Ticket t) throws Exception {
	
		super(operm,t,"JECF.ProtocolRegistry", false);
	}
	





	/*---------------------------------------------------------------------------
	 - METHOD: insertUpdateProtocol() - add an protocol 
	 -						to the registry or update an existing one 
	 -
	 - Purpose: record the ProtocolName/ClassName association
	 -
	 - Inputs:  protocolName - name of the protocol type to be registered
	 -	className - JECF class name that implements the protocol
	 -	cid - the cassette object belongs to
	 -
	 - Outputs: 
	 --------------------------------------------------------------------------*/	
	void insertUpdateProtocol(String protocolName, String className, RowID cid) throws IOException {
	
		try {
			// Protocol names are looked up in field 0, the key column.
			RowIterator it = searchTo(getFieldName(0), protocolName);
		
			if (!it.hasMoreElements())
				throw new NoSuchItemException();
			
			// The cursor must sit on the found row for update() to overwrite it.
			nextRow(it);
		
			// modify exists:
			db_ProtocolName = protocolName;
			db_ClassName = className;
			db_CassetteID = cid;
		
			update();
			return;
		}
		catch (NoSuchItemException e) {
		
			// insert new:
			db_ProtocolName = protocolName;
			db_ClassName = className;
			db_CassetteID = cid;
		
			insert();
		}
	}	
		
	
	
	/*---------------------------------------------------------------------------
	 - METHOD: registerProtocol() - add an protocol 
	 -						to the registry
	 -
	 - Purpose: record the ProtocolName/ClassName assocation
	 -
	 - Inputs:  protocolName - name of the protocol type to be registered
	 -	className - JECF class name that implements the protocol
	 -	cid - the cassette object belongs to
	 -
	 - Outputs: 
	 --------------------------------------------------------------------------*/	
	void registerProtocol(String protocolName, String className, RowID cid) throws IOException {
	
		try {
			RowIterator	it = searchTo(getFieldName(0), protocolName);
			// An existing name throws IOException past the handler below, so no row is added.
			if (it.hasMoreElements())
				throw new IOException(protocolName + " already registered!");
			// Thrown deliberately so the empty case shares the insert code.
			throw new NoSuchItemException();
		}
		catch (NoSuchItemException e) {
			db_ProtocolName = protocolName;
			db_ClassName = className;
			db_CassetteID = cid;
		
			insert();
		}
	}
	
	
	/*---------------------------------------------------------------------------
	 - METHOD: removeProtocol() - remove an protocol 
	 -						from the registry
	 -
	 - Purpose: not implemented; only shows a dialog saying so
	 -
	 - Inputs:  protocolName - name of the protocol type to be removed
	 -
	 - Outputs: none
	 --------------------------------------------------------------------------*/	
	void removeProtocol(String protocolName) throws IOException {

		// No row is deleted; a dialog is all that happens.
		InfoDialog.doDialog("Not Implemented", "Deleting ActionBuilders is not implemented");
	}	
	
	
	
	/*---------------------------------------------------------------------------
	 - METHOD: search() - search for protocol
	 -
	 - Purpose: is the protocol in the registry?
	 -
	 - Inputs:  protocol - name of the protocol
	 -
	 - Outputs:  true if the cursor is now pointing to the protocol,
	 -		throws NoSuchItemException if it is not found
	 --------------------------------------------------------------------------*/	
	boolean search(String protocol) throws NoSuchItemException, IOException {	

		RowIterator	it = searchTo(getFieldName(0), protocol);
		// When found, the cursor is left on the matching row for reading.
		if (!it.hasMoreElements())
			throw new NoSuchItemException();

		nextRow(it);
	
		return true;
		
	}	
}
