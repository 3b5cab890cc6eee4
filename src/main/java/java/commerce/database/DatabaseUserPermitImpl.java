package java.commerce.database;

import java.commerce.cassette.Ticket;
import java.commerce.cassette.TicketNotValidException;
import java.util.Enumeration;

/**
 * This is an implementation of the DatabaseUserPermit interface. It is
 * issued by a <code>Database</code> and forwards every request to that
 * database.
 *
 *
 */
class DatabaseUserPermitImpl implements DatabaseUserPermit {
    /**
     * Authorization key for the Permit.
     */
    protected RoleKey thePermit;

    /**
     * Database object that is issuing this permit.
     */
    protected Database forwardDatabase;

    /** Ticket that is connected with this Permit. */
    protected Ticket TIX;


    /**
     * Issues a database user permit.
     * @param whom Ticket is the ticket connected with this permit.
     * @param d Database is the database which is granting this user permit
     */
    DatabaseUserPermitImpl(Ticket whom, Database d) {
	// All requests are sent to this database; the permit keeps no table state of its own.
	forwardDatabase = d;
	// The ticket is stored but no method here reads it; each open call uses the ticket passed to
	// that call instead.
	TIX = whom;
	// The user role is fixed at construction, so this permit never carries owner rights such as
	// making, deleting or backing up tables.
	thePermit = RoleKey.DATABASE_USER;
    }


    /**
     * Opens the indicated table.
     * @param tix Ticket is the tables creation ticket
     * @param thisTable String is the name of the table we wish to open
     * @return TableUserPermit is the permit used to access the table
     * @throws DatabaseFailureException if there is an underlying problem
     * with the database.
     * @throws NoSuchItemException if the table does not exist.
	 * @throws TicketNotValidException when the ticket is invalid.
     */
    public TableUserPermit openTableUserPermit(Ticket tix, String thisTable)
         throws TicketNotValidException, NoSuchItemException, DatabaseFailureException {        
          // The caller's ticket is forwarded, not the stored one, so ticket checks use whatever
          // ticket the caller supplies.
          return forwardDatabase.openTableUserPermit(tix, thisTable);             
     }


/**
 * Open the table with reader privilege at the table.
 * @param tix Ticket is the ticket for the table we wish to open
 * @param thisTable String is the name of the table inside the database.
 * @return TableReaderPermit is the permit used to access the table in the database
 * @throws DatabaseFailureException if there is an underlying problem
 * with the database.
 * @throws NoSuchItemException if the table does not exist.
 */
     public TableReaderPermit openTableReaderPermit (Ticket tix, String thisTable)
         throws TicketNotValidException, NoSuchItemException, DatabaseFailureException {
        return forwardDatabase.openTableReaderPermit(tix, thisTable);        
     }

 /**
  * Obtain an enumeration of the tables within the database.
  * @return the enumeration of tables in the database.
  */
     public Enumeration getTables () {
         return forwardDatabase.getTables();        
     }

     /**
      * Sets a read lock on the database.
      * @return a lock for removal later.
      * @throws LockingException if the lock cannot be obtained.
      */
      public LockObj readLock () throws LockingException   {
         // The caller keeps the returned lock and must pass it to unlock to release it.
         return forwardDatabase.readLock();        
     }

     /**
      * Sets a write lock on the database.
      * @return a lock for removal later.
      * @throws LockingException if the lock cannot be obtained.
      */
      public LockObj writeLock () throws LockingException {
        return forwardDatabase.writeLock();        
     }

     /**
      * Unlock the database.
      * @param l the lock received from read or write lock.
      */
      public void unlock (LockObj l){
        // Release goes through the static Database.unlock, so it depends only on the lock object
        // given, not on forwardDatabase.
        Database.unlock(l);       
     }

}
