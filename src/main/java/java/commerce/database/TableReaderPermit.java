/*
 * Declares the read-only view of a table: name, descriptor, single rows, read locks, unlock and
 * row iteration, with no method that changes rows or indexes.
 */
package java.commerce.database;

import java.io.IOException;

public interface TableReaderPermit
{
    public String            getName();
    public TableDescriptor   getTableDescriptor ();
    public Row               getRow (RowID id) throws NoSuchItemException, IOException;

    public LockObj           readLock () throws LockingException;
    public LockObj           readLock(RowID id) throws LockingException, NoSuchItemException;
    public void              unlock (LockObj l);

    public String []         sortedFields ();
    public RowIterator       listOfRows ();
    /**
     * Gives NotSortedException unless the column has an index.
     */
    public RowIterator       listOf (String sortedField) throws NotSortedException, NoSuchItemException;

}; // TableReaderPermit interface
