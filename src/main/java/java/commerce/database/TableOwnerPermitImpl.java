/*
 * Gives the owner role its table access by forwarding row checks, writes, locks, sorting and
 * backup to forwardTable; the read calls come from the base permit.
 */
package java.commerce.database;

import java.io.IOException;

class TableOwnerPermitImpl
extends TableBasicPermitImpl 
implements TableOwnerPermit 
{
 public TableOwnerPermitImpl(Table theTable)
 {
     super(theTable);
     permitType = RoleKey.TABLE_OWNER;
 }

 public void checkRowType( Row r) throws TypeMismatchException
 {
   // Uses the same descriptor equality test that addRow applies.
   forwardTable.checkRowType(r);
 }

 public LockObj readLock() throws LockingException
 {
   return (forwardTable.readLock());
 }

 public LockObj readLock(RowID id) throws LockingException, NoSuchItemException
 {
   return (forwardTable.readLock(id));
 }

 public LockObj writeLock() throws LockingException
 {
   return(forwardTable.writeLock());
 }

 public LockObj writeLock(RowID id) throws LockingException, NoSuchItemException
 {
   return(forwardTable.writeLock(id));
 }

 public RowID addRow(Row row, Transaction t) 
    throws TypeMismatchException, IOException, InvalidTransactionException
  {
    // Each add gets a fresh RowID built from the table's registry number.
    return(forwardTable.addRow(row, t));
  }

 public void deleteRow(RowID id, Transaction t, LockObj l) 
   throws NoSuchItemException, LockingException, IOException, InconsistentParametersException, InvalidTransactionException
  {
    // The row leaves the sort indexes, the file and the row list, in that order.
    forwardTable.deleteRow(id, t, l);
  }

 public void updateRow(RowID id, Row row, Transaction t, LockObj l) 
   throws NoSuchItemException, IOException, TypeMismatchException, LockingException, InvalidTransactionException
   {
    // A null row gives NoSuchItemException and a wrong row type gives TypeMismatchException, both
    // before the old row is deleted.
    forwardTable.updateRow(id, row, t, l);
   }

 public void sortBy(String fieldName, boolean unique, Transaction t) 
   throws IOException, InconsistentParametersException, 
          InvalidTransactionException, NoSuchItemException
   {
     forwardTable.sortBy(fieldName, unique, t);
   }

 public void removeSort (String fieldName) 
   {
     // Only the in-memory index is dropped; unlike sortBy, nothing is written to the database
     // file.
     forwardTable.removeSort(fieldName);
   }

 public void removeAllSorts()
   {
     forwardTable.removeAllSorts();
   }

 public void backup(String where) throws DatabaseFailureException
 {
   forwardTable.backup(where);
   return;
 }

};
