package java.commerce.database;

import java.commerce.cassette.Ticket;
import java.commerce.cassette.TicketNotValidException;
import java.io.IOException;

/**
 * The wallet's permit on its database file: create it, open it and close it.
 */
public interface WalletOwnerPermit {

/** Creates a new database file; throws DuplicateItemException if the file already exists. */
public DatabaseOwnerPermit makeDatabase(Ticket tix, String fileName,
      RoleKey mr, RoleKey or, RoleKey ur)
    throws DuplicateItemException, IOException;

/** Opens an existing database file, rolling back the transactions left open in it. */
public DatabaseOwnerPermit openDatabaseOwnerPermit(Ticket tix, String fileName, boolean backup)
    throws DatabaseFailureException, NoSuchItemException, TicketNotValidException, IOException;

/** Closes the current database. */
public void closeDB() throws IOException;

}
