/*
 * Forwards each lock and row call unchanged to the table held by the TableBasicPermitImpl base,
 * adding no checks of its own; the constructor tags the permit with the TABLE_USER role.
 */
package java.commerce.database;

import java.io.IOException;

/**
 * Forwards user calls to the table: row changes and locks, but no sorting or backup.
 */
class TableUserPermitImpl
extends TableBasicPermitImpl 
implements TableUserPermit 
{
 public TableUserPermitImpl(Table theTable)
 {
     super(theTable);
     // Marks this permit as the user role.
     permitType = RoleKey.TABLE_USER;
 }

 /**
  * Returns the table's LockObj as is; deleteRow and updateRow take such a token.
  */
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

 /**
  * addRow takes only a transaction, no lock, and returns the new row's RowID from the table.
  */
 public RowID addRow(Row row, Transaction t) 
    throws TypeMismatchException, IOException, InvalidTransactionException
  {
    return(forwardTable.addRow(row, t));
  }

 /**
  * deleteRow and updateRow take a lock token together with the transaction, and any exception
  * comes straight from the table.
  */
 public void deleteRow(RowID id, Transaction t, LockObj l) 
   throws NoSuchItemException, LockingException, IOException, InconsistentParametersException, InvalidTransactionException
  {
    forwardTable.deleteRow(id, t, l);
  }

 public void updateRow(RowID id, Row row, Transaction t, LockObj l) 
   throws NoSuchItemException, IOException, TypeMismatchException, LockingException, InvalidTransactionException
   {
    forwardTable.updateRow(id, row, t, l);
   }

};
