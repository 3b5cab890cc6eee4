/*
 * Gives the reader role its table access: the read calls and unlock come from the base permit, and
 * this class adds getRow and the two read lock forwards.
 */
package java.commerce.database;

import java.io.IOException;

class TableReaderPermitImpl
extends TableBasicPermitImpl 
implements TableReaderPermit 
{
 public TableReaderPermitImpl(Table theTable)
 {
     super(theTable);
     permitType = RoleKey.TABLE_READER;
 }

 public Row getRow(RowID id) throws NoSuchItemException, IOException
 {
   return(forwardTable.getRow(id));
 }

public LockObj readLock() throws LockingException
 {
   return (forwardTable.readLock());
 }

 public LockObj readLock(RowID id) throws LockingException, NoSuchItemException
 {
   return (forwardTable.readLock(id));
 }

};
