package java.commerce.database;

import java.commerce.cassette.Ticket;
import java.commerce.cassette.TicketNotValidException;
import java.io.IOException;
import java.util.Enumeration;

/**
 * Forwards each call to its Database. Ticket stamping happens in the Database's open methods, not
 * here.
 */
class DatabaseMaintainerPermitImpl implements DatabaseMaintainerPermit {

  protected RoleKey   thePermit;
  protected Database    forwardDatabase;
  protected Ticket      TIX;

/* ************************** Database interface elements **************************/

  DatabaseMaintainerPermitImpl(Ticket tix, Database db) 
  {
    forwardDatabase = db;
    TIX = tix;
    thePermit = RoleKey.DATABASE_MAINTAINER;
  }

  /** Returns a TableMaintainerPermit for the named Table if the Ticket can be Stamped
      Maintainer to open the Table. */
  public TableMaintainerPermit openTableMaintainerPermit(Ticket tix, String tableName)
    throws TicketNotValidException, NoSuchItemException, DatabaseFailureException {

    return (forwardDatabase.openTableMaintainerPermit(tix, tableName));
  }

  public void backup(String savePath)
          throws NoSuchItemException,
	  DuplicateItemException,
	  InvalidTransactionException,
	  DatabaseFailureException,
	  IOException {
    // Database.backup stores the current database. After a restore or another open, that may not
    // be forwardDatabase.
    forwardDatabase.backup(savePath);
  };

  public Database restore(Ticket tix, String name)
    throws IOException,
           NoSuchItemException,
           TicketNotValidException {

    // Ignores forwardDatabase and opens by name with startup false. This also replaces Database's
    // current database, so later allocated numbers come from the restored one.
    return ( Database.open(tix, name, false) );
  }

  /// Returns a TableOwnerPermit for the named Table
  /// if the Ticket can be Stamped Owner or Maintainer.
  public TableOwnerPermit openTableOwnerPermit(Ticket tix, String tableName)
    throws TicketNotValidException, NoSuchItemException, DatabaseFailureException {

    return (forwardDatabase.openTableOwnerPermit(tix, tableName));
  }

  /// Creates a new Table in the database.
  public TableOwnerPermit makeTable(Ticket tix, String tableName, 
      TableDescriptor    tTemp, 
      Transaction trans,
      RoleKey mx, RoleKey ox, RoleKey ux, RoleKey rx, boolean secure)
         throws TicketNotValidException, DuplicateItemException, IOException, InvalidTransactionException {

    return(forwardDatabase.makeTable(tix, tableName, tTemp, trans, mx, ox, ux, rx, secure));
      }

  /// Returns a TableUserPermit for the named Table if the Ticket can be Stamped
  /// User, Owner or Maintainer.
  public TableUserPermit openTableUserPermit(Ticket tix, String tableName)
    throws TicketNotValidException, NoSuchItemException, DatabaseFailureException {

    return (forwardDatabase.openTableUserPermit(tix, tableName));
  }

  /// Returns a TableReaderPermit for the named Table if the Ticket can be Stamped
  /// Reader, User, Owner or Maintainer.
  public TableReaderPermit openTableReaderPermit(Ticket tix, String tableName)
    throws TicketNotValidException, NoSuchItemException, DatabaseFailureException {

    return (forwardDatabase.openTableReaderPermit(tix, tableName));
  }

  /// returns an enumeration of Table names.
  public Enumeration getTables() {
    return (forwardDatabase.getTables());
  }

  /// Obtains a read lock on database.
  public LockObj readLock() throws LockingException {
    // Both lock calls return null from Database, meaning no lock.
    return (forwardDatabase.readLock());
  }

  /// Obtains a write lock on database.
  public LockObj writeLock() throws LockingException {
    return (forwardDatabase.writeLock());
  }
  /// Releases a lock on database.
  public void unlock(LockObj lx) {
    // A static call; the lock object has no effect.
    Database.unlock(lx);
  }

  /// deletes a Table from the database.
  public void deleteTable(String name, Transaction trans)
	  throws InvalidTransactionException,
                 LockingException,
                 IOException,
   	         NoSuchItemException,
	         DatabaseFailureException {

    // Only marks the table deleted under trans.
    forwardDatabase.deleteTable(name, trans); 
  }


}
