package java.commerce.database;

import java.commerce.cassette.Ticket;
import java.commerce.cassette.TicketNotValidException;
import java.io.IOException;
import java.util.Enumeration;

/**
 * Owner-level view of a Database. It matches DatabaseMaintainerPermit except that it has no
 * openTableMaintainerPermit or restore. makeTable stamps the Ticket against the owner key passed
 * for the new table.
 */
public interface DatabaseOwnerPermit {

    /** Returns an enumeration of Strings that are the names of the Tables
	in the database. */
    public Enumeration getTables();

/** A call for readlocking the Database. Returns a LockObj to the caller 
if the lock was successful, returns null if not. */
public LockObj readLock() throws LockingException;

/** A call for write locking the Database. Returns a LockObj to the caller
if the lock was successful, returns null if not. */
public LockObj writeLock() throws LockingException;
    
/** A call for unlocking the Database. The argument is the LockObj returned in a previous
call to readlock or writelock. */
public void unlock(LockObj lx);


/**
 * Returns a TableReaderPermit for the named Table if the Ticket can be Stamped Reader, User, Owner,
 * or Maintainer to open the Table.
 */
public TableReaderPermit openTableReaderPermit(Ticket tix, String tableName)
    throws TicketNotValidException, 
           DatabaseFailureException, 
           NoSuchItemException;


/**
 * Returns a TableUserPermit for the named Table if the Ticket can be Stamped User, Owner,
 * or Maintainer to open the Table.
 */
public TableUserPermit openTableUserPermit(Ticket tix, String tableName)
    throws TicketNotValidException, 
           DatabaseFailureException, 
           NoSuchItemException;


/**
 * Returns a TableOwnerPermit for the named Table if the Ticket can be Stamped Owner or
 * Maintainer to open the Table.
 */
public TableOwnerPermit openTableOwnerPermit(Ticket tix, String tableName)
    throws TicketNotValidException,
           DatabaseFailureException, 
           NoSuchItemException;

/**
 * Used to create a new Table in a Database provided the Ticket can be Stamped Owner.
 * See Table Constructor for arg descriptions.
 */
public TableOwnerPermit makeTable(Ticket tix, String tableName, 
      TableDescriptor    tTemp, 
      Transaction trans,
      RoleKey mx, RoleKey ox, RoleKey ux, RoleKey rx, boolean secure)
         throws TicketNotValidException, DuplicateItemException, IOException, InvalidTransactionException;
/**
 * Stores the current database under savePath. Duplicate and transaction errors come from that
 * store.
 */
public void backup(String savePath)
        throws NoSuchItemException,
               DuplicateItemException,
	       InvalidTransactionException,
	       DatabaseFailureException,
	       IOException;

    /// deletes a Table from the database.
public void deleteTable(String name, Transaction trans)
		    throws  NoSuchItemException,
                            IOException, 
                            DatabaseFailureException,
                            LockingException,
                            InvalidTransactionException ;

}
