/*
 * Base for record classes whose fields map onto the columns of one table. DBReflect builds a Row
 * from the subclass's fields for insert and update, and copies a fetched Row back into those
 * fields for setRowID and nextRow. The constructor opens the named table, creating it from the
 * reflected descriptor when it is absent. Writes run in one of three modes. Autocommit wraps each
 * operation in its own transaction, beginWork starts a user transaction ended by commitWork or
 * rollbackWork, and useTransaction borrows a caller's transaction until stopUsingTransaction.
 */
package java.commerce.database;

import java.commerce.cassette.Ticket;
import java.commerce.cassette.TicketNotValidException;
import java.io.IOException;

/**
 *
 * A class to simplify reading / writing data values to / from a Database
 *
 */

public abstract
class Cursor {
	/**
	 * Values for transactionMode; only autocommit makes the cursor begin and end a transaction
	 * around each operation.
	 */
	private static final int TRANS_AUTOCOMMIT = 0;
	private static final int TRANS_USER = 1;
	private static final int TRANS_EXTERNAL = 2;
	
    private TableOwnerPermit theTable;
	private LockObj lock;
	private RowID currentRowID;
	private int transactionMode = TRANS_AUTOCOMMIT;

	public Cursor(DatabaseOwnerPermit owner, Ticket ticket, String name,
						   boolean backup)
		throws Exception
	{
		openTable(owner, ticket, name, true, backup);
	}

	/**
	 * Field initializers run before the constructor body, so the reflector is ready when the
	 * constructor's openTable asks for the descriptor.
	 */
	protected DBReflect dbReflector = new DBReflect(this);

	/**
	 * In autocommit mode this is set and cleared around each operation; in user and external modes
	 * it persists across calls.
	 */
	protected Transaction transaction;

	public String getFieldName(int i) {
		return dbReflector.getFieldName(i);
	}

	protected TableDescriptor getTableDescriptor() {
		return dbReflector.getTableDescriptor();
	}

	/**
	 * In user and external modes the existing transaction is reused, so nothing begins here.
	 */
	private void beforeDBOperation() throws IOException {
		if (transactionMode != TRANS_AUTOCOMMIT)
			return;

		try {
			transaction = Transaction.beginTransaction();
		} catch (DBex e) {
			throw new IOException(e.toString());
		}
	}

	/**
	 * Commits when update is true and abandons otherwise, then clears the field even when that
	 * fails, so the next autocommit operation begins afresh.
	 */
	private void afterDBOperation(boolean update) throws IOException {
		if (transactionMode != TRANS_AUTOCOMMIT)
			return;

		try {
			if (update)
				transaction.commit();
			else
				transaction.abandon();
			
			transaction = null;
		} catch (DBex e) {
			transaction = null;
			throw new IOException(e.toString());
		} catch (IOException e) {
			transaction = null;
			throw e;
		}
	}

	public void beginWork() throws IOException, NoSuchItemException {
		if (transactionMode == TRANS_EXTERNAL)
			transaction = null;
		transactionMode = TRANS_USER;
		transaction = Transaction.beginTransaction();
	}

	public void useTransaction(Transaction xaction) 
		throws InvalidTransactionException,	DatabaseFailureException,
		       NoSuchItemException, IOException
	{
		// Abandons a transaction this cursor began, but never a previously borrowed one, which
		// stays with its caller.
		if ((transactionMode!=TRANS_EXTERNAL) && transaction !=null)
			transaction.abandon();
		
		transactionMode = TRANS_EXTERNAL;
		transaction = xaction;
	}
	
	public void stopUsingTransaction() {
		if (transactionMode == TRANS_EXTERNAL) {
			transaction = null;
			transactionMode = TRANS_AUTOCOMMIT;
		}
	}
	
	public void commitWork() throws InvalidTransactionException,
		                           DatabaseFailureException,
		                           IOException, NoSuchItemException
	{
		// Ignored in external mode; otherwise ends the user transaction and returns the cursor to
		// autocommit.
		if (transactionMode != TRANS_EXTERNAL) {
			if (transaction != null)
				transaction.commit();
			transaction = null;
			transactionMode = TRANS_AUTOCOMMIT;
		}
	}

	public void rollbackWork()
		throws InvalidTransactionException,
		       IOException, DatabaseFailureException, NoSuchItemException{
		if (transactionMode != TRANS_EXTERNAL) {
			if (transaction != null)
				transaction.abandon();
			transaction = null;
			transactionMode = TRANS_AUTOCOMMIT;
		}
	}
	
	
	/**
	 * Open a table through the given DatabaseOwnerPermit. If the table
	 * does not exist and create is set, it is made from this cursor's
	 * table descriptor.
	 */

	

	protected TableOwnerPermit openTable(DatabaseOwnerPermit owner,
										 Ticket ticket,
										 String name,
						                 boolean create,
						                 boolean backup) 
		throws DatabaseFailureException, IOException, 
		       TicketNotValidException, InvalidTransactionException
	{
		// An existing table is opened as is. Only NoSuchItemException leads to creation, wrapped
		// in beforeDBOperation and afterDBOperation. A duplicate name raised there becomes
		// DatabaseFailureException.
		try {
			theTable = owner.openTableOwnerPermit(ticket,name);
		} catch (NoSuchItemException e) {
			if (!create) 
				throw new DatabaseFailureException();

			try {
				beforeDBOperation();
				theTable = owner.makeTable(ticket,
									   name,
									   getTableDescriptor(),
									   transaction,
									   null, null, 
									   null, null, backup);
				afterDBOperation(true);
			} catch(InvalidTransactionException ex) {
				afterDBOperation(false);
				throw ex;
			} catch(TicketNotValidException ex) {
				afterDBOperation(false);
				throw ex;
			} catch(IOException ex) {
				afterDBOperation(false);
				throw ex;
			} catch(DuplicateItemException ex) {
				afterDBOperation(false);
				throw new DatabaseFailureException();
			}
		} 

		return theTable;
	}				      


	protected void setFields(Row r) throws Exception {
		dbReflector.fillObject(r,this);
		currentRowID = r.getRowID();
	}

	private Row createRow()
		throws IOException
	{
		try {
			return dbReflector.createRow(this);
		} catch (Exception e) {
			throw new IOException("CANNOT CREATE ROW: "+e.toString());
		}
	}

	public String getTableName()
	{
		return theTable.getName();
	}

	public String describeTable (String indent) 
	{
		return getTableDescriptor().Describe(indent);
	}

	
	/**
	 * Sorting is committed like a write, and abandoned if the table throws.
	 */
	public void sortBy(String fname,
					   boolean unique)
		throws
		InconsistentParametersException,
		NoSuchItemException,
		IOException,
		InvalidTransactionException
	{
		beforeDBOperation();
		try {
			theTable.sortBy(fname,unique, transaction);
		} catch (Exception e) {
			afterDBOperation(false);
			throw e;
		}
		afterDBOperation(true);
	}

	public RowID getCurrentRowID()
	{
		return currentRowID;
	}

	public void setRowID(RowID id)
		throws NoSuchItemException,
		IOException
	{
		Row r = theTable.getRow(id);
		if (r == null) throw new NoSuchItemException("Cannot find row id");

		currentRowID = r.getRowID();

		try {
			setFields(r);
		} catch (Exception e) {
			throw new IOException("CANNOT setFields() : "+e.toString());
		}

	}

	public RowIterator rows()
	{
		return theTable.listOfRows();
	}


	public RowIterator rows(String fname)
		throws NotSortedException,
		NoSuchItemException
	{
		return theTable.listOf(fname);
	}


	/**
	 * Sorts on fname without requiring unique keys, then returns an iterator positioned by
	 * findKey; any database or I/O failure is reported as NoSuchItemException.
	 */
	public RowIterator searchTo(String fname, Object key)
		throws NoSuchItemException
	{
		RowIterator rc = null;

		try {
			sortBy(fname, false);
			rc = theTable.listOf(fname);
			rc.findKey(key);
		} catch (DBex e) {
			throw new NoSuchItemException(e.toString());
		} catch (IOException e) {
			throw new NoSuchItemException(e.toString());
		}
		
		return rc;
	}


	public void nextRow(RowIterator itr)
		throws IOException
	{
		Row r = itr.nextRow();

		// At the end of iteration the row is null and nothing changes, so the fields and
		// currentRowID still hold the previous row.
		if (r == null) return;

		currentRowID = r.getRowID();

		try {
			setFields(r);
		} catch (Exception e) {
			throw new IOException("CANNOT setFields() : "+itr.toString());
		}
	}

	public void insert()
		throws IOException
	{
		Row r = createRow();

		// The type is checked before any transaction begins, so a mismatched row opens none.
		try {
			theTable.checkRowType(r);
		} catch (TypeMismatchException ex) {
			throw new IOException(ex.toString());
		}
		
		try {
			beforeDBOperation();
			// The new row becomes current, so a following update rewrites it.
			currentRowID = theTable.addRow(r,transaction);
			afterDBOperation(true);
		} catch (DBex e) {
			afterDBOperation(false);
			throw new IOException(e.toString());
		} catch (IOException e) {
			afterDBOperation(false);
			throw e;
		}
		
	}


	public void update()
		throws IOException
	{
		// Needs a current row from setRowID, nextRow or insert.
		if (currentRowID == null) throw new IOException("Attempted update on null RowID in Cursor class");

		Row r = createRow();
		try {
			theTable.checkRowType(r);
		} catch (TypeMismatchException ex) {
			throw new IOException(ex.toString());
		}
		 
		try {
			beforeDBOperation();
			theTable.updateRow(currentRowID,r,transaction,lock); 
			afterDBOperation(true);
		} catch (DBex e) {
			afterDBOperation(false);
			throw new IOException(e.toString());
		} catch (IOException e) {
			afterDBOperation(false);
			throw e;
		} catch (Exception e) {
			afterDBOperation(false);
			e.printStackTrace(System.out);
			throw new IOException(e.toString());
		}
	}
}
