/*
 * Wraps a Table and passes the read-side calls straight through to it; each role subclass forwards
 * further Table methods to the same forwardTable and sets permitType to its RoleKey.
 */
package java.commerce.database;

import java.io.IOException;

class TableBasicPermitImpl
{
    protected Table forwardTable;
    protected RoleKey permitType;

    public TableBasicPermitImpl(Table theTable)
    {
        forwardTable = theTable;
        // Null here; every role subclass constructor replaces it.
        permitType = null;
    }

    public String getName()
    {
        return(forwardTable.getName());
    }

    public TableDescriptor getTableDescriptor()
    {
        return(forwardTable.getTableDescriptor());
    }

    public Row getRow(RowID id)
            throws NoSuchItemException, IOException
    {
        return(forwardTable.getRow(id));
    }

    public Transaction getCreationTrans()
    {
        return(forwardTable.getCreationTrans());
    }

    public Transaction getDeletionTrans()
    {
        return(forwardTable.getDeletionTrans());
    }

    public String[] sortedFields()
    {
        return(forwardTable.sortedFields());
    }

    public RowIterator listOfRows()
    {
        return(forwardTable.listOfRows());
    }

    public RowIterator listOf(String col)
            throws NotSortedException, NoSuchItemException
    {
        // An unknown column gives NoSuchItemException; a column without an index gives
        // NotSortedException.
        return(forwardTable.listOf(col));
    }

    public void unlock(LockObj lock)
    {
        // Releases through the static Database.unlock, not through forwardTable.
        Database.unlock(lock);
    }

}; // TableBasicPermitImpl class
