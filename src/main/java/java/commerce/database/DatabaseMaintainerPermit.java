package java.commerce.database;

import java.commerce.cassette.Ticket;
import java.commerce.cassette.TicketNotValidException;
import java.io.IOException;
import java.util.Enumeration;

/**
 * Maintainer-level view of a Database. It offers all of DatabaseOwnerPermit, plus
 * openTableMaintainerPermit and restore. Permit methods take the Ticket to stamp against the
 * target table's roles. A stronger role also satisfies a weaker request: Maintainer can open
 * Owner, User and Reader permits. deleteTable only marks the table; it stays listed until the
 * deletion is committed.
 */
public interface DatabaseMaintainerPermit {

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
    throws NoSuchItemException, 
           DatabaseFailureException,
    TicketNotValidException;


/**
 * Returns a TableUserPermit for the named Table if the Ticket can be Stamped User, Owner,
 * or Maintainer to open the Table.
 */
public TableUserPermit openTableUserPermit(Ticket tix, String tableName)
    throws TicketNotValidException, 
           NoSuchItemException, 
           DatabaseFailureException;


/**
 * Returns a TableOwnerPermit for the named Table if the Ticket can be Stamped Owner or
 * Maintainer to open the Table.
 */
public TableOwnerPermit openTableOwnerPermit(Ticket tix, String tableName)
    throws TicketNotValidException,
    NoSuchItemException, 
    DatabaseFailureException;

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
 *  Marks the named Table as deleted by the given transaction.
 */
public void deleteTable(String name, Transaction trans)
    throws  NoSuchItemException,
            IOException, 
            DatabaseFailureException,
            LockingException, InvalidTransactionException;


  /** Returns a TableMaintainerPermit for the named Table if the Ticket can be Stamped
      Maintainer to open the Table. */
  public TableMaintainerPermit openTableMaintainerPermit(Ticket tix, String tableName)
    throws TicketNotValidException,
    DatabaseFailureException, NoSuchItemException;


  /** Does a backup of the database to the named file. */
  
  public void backup(String savePath)
        throws NoSuchItemException,
               DuplicateItemException,
	       InvalidTransactionException,
	       DatabaseFailureException,
	       IOException;



  /** Produces a database object from a named database image. */
  public Database restore(Ticket tix, String name) /// backup name
      throws IOException,
             NoSuchItemException,
             TicketNotValidException;
}
