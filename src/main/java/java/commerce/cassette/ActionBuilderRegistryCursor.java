package java.commerce.cassette;

import java.commerce.database.Cursor;
import java.commerce.database.DatabaseOwnerPermit;
import java.commerce.database.NoSuchItemException;
import java.commerce.database.RowID;
import java.commerce.database.RowIterator;
import java.commerce.gui.InfoDialog;
import java.io.IOException;

//------------------------------------------------------------------------------
// ActionBuilderRegistryCursor
//------------------------------------------------------------------------------
// cursor on the ActionBuilder registry table
//------------------------------------------------------------------------------

public final class ActionBuilderRegistryCursor extends Cursor {

	// instance db vars 
	
	public	String		db_ActionBuilderName;
	public	String		db_ClassName;
	public	RowID		db_CassetteID;
	
	//------------------------------------------------------------------------
	// standard cursor constructor
	//------------------------------------------------------------------------	

	/** Constructor.
	@param databaseOwnerPermit the database permit
	@param ticket the ticket
	@exception Exception Error occurred trying to open the table.
	*/

	public ActionBuilderRegistryCursor(DatabaseOwnerPermit databaseOwnerPermit,Ticket ticket) throws Exception {
		// Opens the JECF.ActionBuilderRegistry table. The db_ fields above hold the values that
		// insert() and update() write.
		super(databaseOwnerPermit,ticket,"JECF.ActionBuilderRegistry",false);
	}

	//------------------------------------------------------------------------
	// insertUpdateActionBuilder
	//------------------------------------------------------------------------
	// insert or update a record for a particular actionBuilderName.
	// unlike registerActionBuilder this overwrites the data if it already exists
	//
	// params : name - name of the action builder to be inserted/updated
	//			className - fully qualified classname of action builder to be inserted/updated
	//			cid - cassette ID
	//			
	//------------------------------------------------------------------------

	
	void insertUpdateActionBuilder(String name,String className,RowID cid) throws IOException {
		
		try {
			// Field 0 is searched by action builder name. A miss, reported as NoSuchItemException
			// or as an iterator with no rows, leads to the insert below.
			RowIterator rowEnum = searchTo(getFieldName(0),name );
			if(!rowEnum.hasMoreElements()){
				throw new NoSuchItemException();
			} else {
				// hunting an item should leave the cursor pointing at that row
				nextRow(rowEnum);
				// so we can now update it
				db_ActionBuilderName = name;
				db_ClassName = className;
				db_CassetteID = cid;
				// Writes to the row that nextRow just positioned the cursor on. Unlike
				// registerActionBuilder, an existing entry is overwritten.
				update();
			}
		} catch(NoSuchItemException e){
			// if there exists no record that matches criteria
			// insert a new record
			db_ActionBuilderName = name;
			db_ClassName = className;
			db_CassetteID = cid;
			insert();
		}
		
	}
	
	//------------------------------------------------------------------------
	// registerActionBuilder
	//------------------------------------------------------------------------
	// register the existence of an action builder
	//
	// params : name - name of the action builder to be inserted
	//			className - fully qualified classname of action builder to be inserted
	//			cid - cassette ID
	//			
	//------------------------------------------------------------------------
	
	void registerActionBuilder(String name,String className, RowID cid) throws IOException {
		
		try {
			// An existing name is never overwritten: a match throws IOException naming the
			// builder. A miss, thrown or an empty iterator, leads to an insert.
			RowIterator rowEnum = searchTo(getFieldName(0),name);
			if(rowEnum.hasMoreElements()){
				throw new IOException(name + " already registered!");
			}
			throw new NoSuchItemException();
		} catch(NoSuchItemException e){
			db_ActionBuilderName = name;
			db_ClassName = className;
			db_CassetteID = cid;
			insert();
		}
	}

	//------------------------------------------------------------------------
	// removeActionBuilder
	//------------------------------------------------------------------------
	// not implemented; tells the user so
	//------------------------------------------------------------------------
	void removeActionBuilder(String name) throws IOException	{
		// Only shows a dialog; the registry table is left unchanged.
		InfoDialog.doDialog("Not Implemented", "Deleting ActionBuilders is not implemented");
	}

	//------------------------------------------------------------------------
	// search
	//------------------------------------------------------------------------
	// search for an actionBuilder of name actionBuilderName
	//
	// params : actionBuilderName - name of the action builder to be searched for
	// returns: true if item found
	// throws : NoSuchItemException if the item cannot be found
	//------------------------------------------------------------------------
		
	public boolean search(final String actionBuilderName) throws NoSuchItemException, IOException {
		// On a match, nextRow leaves the cursor on the first matching row so its db_ fields can be
		// read. No match throws instead of returning false, so this method never returns false.
		RowIterator rowEnum = searchTo(getFieldName(0), actionBuilderName);
		if(rowEnum.hasMoreElements()){
			nextRow(rowEnum);
			return true;
		} else 
			throw new NoSuchItemException();
	}
}
