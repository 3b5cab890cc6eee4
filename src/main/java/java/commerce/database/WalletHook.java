/*
 * Creates, opens and closes the wallet's database file, wrapping each Database in a
 * DatabaseOwnerPermitImpl. closeDB acts on the static Database.currentDB rather than on a database
 * tied to this object.
 */
package java.commerce.database;

import java.commerce.cassette.Ticket;
import java.commerce.cassette.TicketNotValidException;
import java.io.File;
import java.io.IOException;

/**
 * The wallet's way into the database package: hands out the wallet owner permit, whose
 * databases are reached through DatabaseOwnerPermitImpl.
 */
public class WalletHook implements WalletOwnerPermit
{
  public static WalletOwnerPermit openWalletOwnerPermit()
  {
    return new WalletHook();
  }

  public DatabaseOwnerPermit makeDatabase(Ticket tix, String fileName,
      RoleKey mr, RoleKey or, RoleKey ur)
    throws DuplicateItemException, IOException
  {
    // The check runs before the Database is built, so an existing file is refused rather than
    // overwritten; the ticket is not consulted here.
    if (new File(fileName).exists())
      throw new DuplicateItemException("Database \"" + fileName + "\" already exists.");
    return new DatabaseOwnerPermitImpl(new Database(fileName, mr, or, ur));
  }

  public DatabaseOwnerPermit openDatabaseOwnerPermit(Ticket tix, String fileName, boolean backup)
    throws DatabaseFailureException, NoSuchItemException, TicketNotValidException, IOException
  {
    return new DatabaseOwnerPermitImpl(Database.open(tix, fileName, backup));
  }

  public void closeDB() throws IOException
  {
    // Clearing currentDB after the close makes Transaction.beginTransaction throw
    // NoSuchItemException until another database is opened.
    Database.currentDB.dbFile.close();
    Database.currentDB = null;
  }
}
