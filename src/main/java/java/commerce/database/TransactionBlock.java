package java.commerce.database;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * The numbers of the open transactions, stored first in the database header as a fixed
 * DB.MAX_OPEN_TRANSACTIONS ints so the header keeps its size. 0 is a free slot.
 */
class TransactionBlock
{
  /**
   * Its length fixes the header's size: DB.MAX_OPEN_TRANSACTIONS ints of four bytes each.
   */
  int[] transList = new int[DB.MAX_OPEN_TRANSACTIONS];
  private LockObj frozen;

  TransactionBlock() {}

  TransactionBlock(TransactionBlock other)
  {
    // Cloned so the copy and the original change independently.
    transList = other.transList.clone();
  }

  static TransactionBlock fromStream(DataInput in) throws IOException
  {
    TransactionBlock b = new TransactionBlock();
    // Reads exactly as many ints as toBrick writes, zeros included.
    for (int i = 0; i < b.transList.length; i++)
      b.transList[i] = in.readInt();
    return b;
  }

  void toBrick(DataOutput out) throws IOException
  {
    for (int i = 0; i < transList.length; i++)
      out.writeInt(transList[i]);
  }

  boolean isOpen(int transNum)
  {
    for (int i = 0; i < transList.length; i++)
      if (transNum != 0 && transList[i] == transNum) return true;
    return false;
  }

  /* No transaction may start while the database is frozen or all slots are taken. */
  void add(int transNum) throws DatabaseFailureException
  {
    if (frozen != null) throw new DatabaseFailureException("Database is frozen");
    // Takes the first free slot; a number already present is not looked for and may fill a second
    // slot.
    for (int i = 0; i < transList.length; i++)
      if (transList[i] == 0) { transList[i] = transNum; return; }
    throw new DatabaseFailureException("Too many open transactions");
  }

  void remove(int transNum)
  {
    for (int i = 0; i < transList.length; i++)
      if (transList[i] == transNum) transList[i] = 0;
  }

  void clear()
  {
    transList = new int[DB.MAX_OPEN_TRANSACTIONS];
  }

  LockObj freeze()
  {
    // Each freeze replaces the token, so only the latest one thaws.
    return frozen = new LockObj();
  }

  void thaw(LockObj token)
  {
    if (token.equals(frozen)) frozen = null;
  }

  /* An invisible transaction passes; otherwise it must be open and not abandoned. */
  void check(Transaction t) throws InvalidTransactionException
  {
    if (!t.invisible && (t.abandoned || !isOpen(t.transNum)))
      throw new InvalidTransactionException("Transaction " + t + " is not open");
  }

  String Describe()
  {
    String s = "open transactions:";
    for (int i = 0; i < transList.length; i++)
      if (transList[i] != 0) s += " " + transList[i];
    return s;
  }
}
