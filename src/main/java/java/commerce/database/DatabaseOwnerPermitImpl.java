package java.commerce.database;

import java.commerce.cassette.Ticket;
import java.commerce.cassette.TicketNotValidException;
import java.io.IOException;
import java.util.Enumeration;

/**
 * This is an implementation of the DatabaseOwnerPermit interface.  It
 * is issued by a <code>Database</code> and forwards every request
 * (creating, deleting and opening <code>Tables</code>, locking and
 * backup) to that database.
 * 
 */
class DatabaseOwnerPermitImpl implements DatabaseOwnerPermit {
    /**
     * Authorization key for the Permit.
     */
    protected RoleKey thePermit;

    /**
     * Database object that is issuing this permit.
     */
    protected Database forwardDatabase;

    /**
     * Constructs a Database owner permit issued by the Database object.
     * 
     * @param d
     *            the database issuing the Permit.
     */
    public DatabaseOwnerPermitImpl(Database d) {
	// Every call on this permit is passed to this database, so the permit is only as useful as the
	// database that issued it.
	forwardDatabase = d;
	// The role is fixed at construction; every owner permit carries DATABASE_OWNER, whatever
	// database issued it.
	thePermit = RoleKey.DATABASE_OWNER;
    }

   /*
    * (non-Javadoc)
    * 
    * @see DatabaseOwnerPermit#backup(String)
    */
    public void backup(String destination) throws NoSuchItemException, DuplicateItemException, 
           InvalidTransactionException, DatabaseFailureException, IOException {
        // Exceptions from the database, including IOException for the destination, reach the
        // caller unchanged.
        forwardDatabase.backup(destination);
    }

     /*
     * (non-Javadoc)
     * 
     * @see DatabaseOwnerPermit#openTableOwnerPermit(Ticket,String)
     */
    public TableOwnerPermit openTableOwnerPermit (Ticket tix, String name)
	 throws TicketNotValidException, NoSuchItemException, DatabaseFailureException    {	
         return forwardDatabase.openTableOwnerPermit (tix, name);
         }
   /*
    * (non-Javadoc)
    * 
    * @see DatabaseOwnerPermit#makeTable(Ticket,String,TableDescriptor,
    * Transaction,RoleKey,RoleKey,RoleKey,RoleKey,boolean)
    */
   public TableOwnerPermit makeTable(Ticket whom, String name, 
      TableDescriptor descriptor, Transaction trans, RoleKey maintainer,
      RoleKey owner, RoleKey user, RoleKey reader, boolean secure)
      throws IOException, TicketNotValidException, InvalidTransactionException, 
      DuplicateItemException {
         // All four role keys and the scramble flag are forwarded as given; this permit adds no
         // checks of its own.
         return forwardDatabase.makeTable( whom,  name, descriptor,  trans,  maintainer,
        		  owner,  user,  reader,  secure);
      }
  
    /*
     * (non-Javadoc)
     * 
     * @see DatabaseOwnerPermit#openTableUserPermit(Ticket,String)
     */
    public TableUserPermit openTableUserPermit(Ticket tix, String name)
	 throws TicketNotValidException, NoSuchItemException, DatabaseFailureException {
        return forwardDatabase.openTableUserPermit(tix, name);      
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see DatabaseOwnerPermit#openTableReaderPermit(Ticket,String)
     */
	 public TableReaderPermit openTableReaderPermit (Ticket tix, String name)
	     throws TicketNotValidException, NoSuchItemException, DatabaseFailureException {
            return forwardDatabase.openTableReaderPermit(tix, name);        
    }

    /*
     * (non-Javadoc)
     * 
     * @see DatabaseOwnerPermit#getTables()
     */
     public Enumeration getTables ()  {
         return forwardDatabase.getTables();      
    }

    /*
     * (non-Javadoc)
     * 
     * @see DatabaseOwnerPermit#readLock()
     */
     public LockObj readLock() throws LockingException  {
        // The returned LockObj is the caller's to hold and must later be passed to unlock; no lock
        // is released here.
        return forwardDatabase.readLock();        
    }

    /*
     * (non-Javadoc)
     * 
     * @see DatabaseOwnerPermit#writeLock()
     */
     public LockObj writeLock() throws LockingException  {
        return forwardDatabase.writeLock();        
    }

    /*
     * (non-Javadoc)
     * 
     * @see DatabaseOwnerPermit#unlock(LockObj)
     */
     public void unlock(LockObj lock)  {
        // Unlock goes through the static Database.unlock rather than forwardDatabase, so the lock
        // object alone decides what is released, not the database this permit came from.
        Database.unlock(lock);        
    }

	/*
	 * (non-Javadoc)
	 *
	 * {@link DatabaseOwnerPermit#deleteTable(String, Transaction)}
	 */
	public void deleteTable (String name, Transaction trans)
		throws NoSuchItemException, IOException, InvalidTransactionException,
				  DatabaseFailureException, LockingException {
        // The transaction is passed through as given, and a LockingException from the database
        // reaches the caller unchanged.
        forwardDatabase.deleteTable(name, trans);        
    }
}
