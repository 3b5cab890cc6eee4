package java.commerce.database;

import java.io.IOException;

/**
 * A numbered unit of work on the current database. Its number stamps the records it adds or
 * deletes, and stays in the open list of the file header until commit; records of a number still
 * open when the database is next opened are rolled back.
 */
public class Transaction
{
  /* No transaction: number 0, which also marks a record as not deleted. */
  public static final Transaction noTrans = new Transaction(0);

  /**
   * 0 never counts as open, so checks on noTrans fail unless it is invisible.
   */
  int transNum;
  boolean abandoned;
  // Set while an index definition is replayed at startup, so the old number passes the checks.
  boolean invisible;

  /* Wraps a number already in use; it is not registered as open. */
  Transaction(int transNum)
  {
    this.transNum = transNum;
  }

  /* Takes the next number and writes it to the header's open list. */
  public static Transaction beginTransaction()
    throws NoSuchItemException, IOException
  {
    Database db = Database.currentDB;
    if (db == null) throw new NoSuchItemException("No open database");
    Transaction t = new Transaction(Database.nextTransNum());
    // Throws while the database is frozen or all slots are taken, before the header is touched.
    db.openTrans.add(t.transNum);
    // Written while the number is open, so if it is never committed its records are rolled back on
    // the next open.
    Engine.headerToFile(db, db.dbFile, t, false);
    return t;
  }

  /* Makes the work permanent: the number leaves the header's open list. */
  public void commit()
    throws InvalidTransactionException, DatabaseFailureException, IOException, NoSuchItemException
  {
    // Checked first, so a second commit or a commit after abandon throws before the header is
    // rewritten.
    checkTrans();
    Database db = Database.currentDB;
    db.openTrans.remove(transNum);
    Engine.headerToFile(db, db.dbFile, this, false);
  }

  /* Ends the transaction without committing: its number stays open in the header, so its
     records are rolled back when the database is next opened. */
  public void abandon()
    throws InvalidTransactionException, DatabaseFailureException, IOException, NoSuchItemException
  {
    checkTrans();
    // After this every check of the transaction fails, including a second abandon or a commit.
    abandoned = true;
  }

  void checkTrans() throws InvalidTransactionException
  {
    // Uses the current database, not necessarily the one the transaction began on.
    Database.currentDB.openTrans.check(this);
  }

  void invisible() { invisible = true; }
  void visible() { invisible = false; }

  public String toString() { return String.valueOf(transNum); }
}
