/*
 * Gives the maintainer role its table access by forwarding writes, locks and sorting to
 * forwardTable; the read calls and unlock come from the base permit.
 */
package java.commerce.database;

import java.io.IOException;

class TableMaintainerPermitImpl
extends TableBasicPermitImpl 
implements TableMaintainerPermit 
{
 public TableMaintainerPermitImpl(Table theTable)
 {
     super(theTable);
     permitType = RoleKey.TABLE_MAINTAINER;
 }

 public RowID addRow(Row row, Transaction t) 
    throws TypeMismatchException, IOException, InvalidTransactionException
  {
    // Table checks the transaction and row type, then writes a copy to the file and to every sort
    // index.
    return(forwardTable.addRow(row, t));
  }

 public void deleteRow(RowID id, Transaction t, LockObj l) 
   throws LockingException, NoSuchItemException, IOException, InconsistentParametersException, InvalidTransactionException
  {
    // A null or unknown id fails with NoSuchItemException before the transaction is checked.
    forwardTable.deleteRow(id, t, l);
  }

 public void updateRow(RowID id, Row row, Transaction t, LockObj l) 
   throws NoSuchItemException, IOException, TypeMismatchException, LockingException, InvalidTransactionException
   {
    forwardTable.updateRow(id, row, t, l);
   }

 public void sortBy(String fieldName, boolean unique, Transaction t) 
   throws IOException, InconsistentParametersException, 
          InvalidTransactionException, NoSuchItemException
   {
     // Builds the index from the rows already present and records its definition in the database
     // file; boolean, char and blob columns give InconsistentParametersException.
     forwardTable.sortBy(fieldName, unique, t);
   }

 public void removeSort (String fieldName) 
   {
     // Drops only the in-memory index; unlike sortBy, nothing is written to the file.
     forwardTable.removeSort(fieldName);
   }

 public void removeAllSorts ()
   {
     forwardTable.removeAllSorts();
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

 public void backup(String where) throws DatabaseFailureException
 {
   forwardTable.backup(where);
   return;
 }

 public void restore(String where) throws DatabaseFailureException, NoSuchItemException
   {
     Table.restore(where);
     return;
   }

}; // TableMaintainerPermitImpl
