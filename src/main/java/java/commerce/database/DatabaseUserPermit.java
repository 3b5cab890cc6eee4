package java.commerce.database;

import java.commerce.cassette.Ticket;
import java.commerce.cassette.TicketNotValidException;
import java.util.Enumeration;

/**
 * 
 * A DatabaseUserPermit allows its holder to list the tables of a database,
 * open user or reader permits on those tables, and lock and unlock the
 * database.
 */
public interface DatabaseUserPermit {
    /**
     * Open a permit on a table inside the database.
     * @param tix is the <code>Ticket</code> of the tables issuer
     * @param tableName the name of the table inside the database that we want
     * to open.
     * @return  a permit for accessing the table inside the database.
     * @throws TicketNotValidException if the table issuing ticket is not recognized.
     * @throws DatabaseFailureException if the database cannot connect to the table.
     * @throws NoSuchItemException if the table has been deleted or does not exist in the database
     * with the requested name.
     */
   public TableUserPermit openTableUserPermit (Ticket tix, String tableName)
         throws TicketNotValidException, DatabaseFailureException, NoSuchItemException;

/**
 * Reduced privilege version of <code>openTableUserPermit</CODE>.
 * 
 * @param tix Ticket is the <code>Ticket</code> of the tables issuer
 * @param tableName String is the name of the table inside the database that we want
 * to open.
 *@return TableReaderPermit is a permit for accessing the table inside the database.
 *@throws TicketNotValidException if the table issuing ticket is not recognized.
 *@throws NoSuchItemException if the table has been deleted or does not exist in the database
 * with the requested name.
 *@throws DatabaseFailureException if the database cannot connect to the table.
 */
   public TableReaderPermit openTableReaderPermit (Ticket tix, String tableName)
      throws TicketNotValidException, DatabaseFailureException, NoSuchItemException;

/**
 * Obtain an enumeration of the tables within the database.
 * @return the enumeration of tables in the database.
 */
    Enumeration getTables ();
	
/**
 * Sets a read lock on the database.
 * @return a lock for removal later.
 * @throws LockingException if the lock cannot be obtained.
 */
    LockObj readLock () throws LockingException ;

/**
 * Sets a write lock on the database.
 * @return a lock for removal later.
 * @throws LockingException if the lock cannot be obtained.
 */
   LockObj writeLock () throws LockingException ;
   
   /**
    * Unlock the database.
    * @param l the lock received from read or write lock.
    */
      void unlock (LockObj l);

}
