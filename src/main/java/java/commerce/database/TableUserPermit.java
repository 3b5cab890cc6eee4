/*
 * Declares the user's view of a table: it can add, delete and update rows, take read and write
 * locks and iterate, but cannot create or drop sort indexes or back up.
 */
package java.commerce.database;

import java.io.IOException;

public interface TableUserPermit
{
    public String            getName();

    /**
     * The added row must match the table descriptor; the returned RowID is newly made for it.
     */
    public RowID             addRow (Row row, Transaction t) throws TypeMismatchException, IOException, InvalidTransactionException;
    public void              deleteRow (RowID id, Transaction t, LockObj l) throws NoSuchItemException, LockingException, IOException, InconsistentParametersException, InvalidTransactionException;
    public void              updateRow (RowID id, Row row, Transaction t, LockObj l) throws NoSuchItemException, TypeMismatchException, LockingException, IOException, InvalidTransactionException;
    public TableDescriptor   getTableDescriptor ();
    public Row               getRow (RowID id) throws NoSuchItemException, IOException;

    public LockObj           readLock () throws LockingException;
    public LockObj           readLock(RowID id) throws LockingException, NoSuchItemException;
    public LockObj           writeLock () throws LockingException;
    public LockObj           writeLock(RowID id) throws LockingException, NoSuchItemException;
    public void              unlock (LockObj l);

    public String []         sortedFields ();
    public RowIterator       listOfRows ();
    /**
     * A column with no index gives NotSortedException, and an unknown name gives
     * NoSuchItemException.
     */
    public RowIterator       listOf (String sortedField) throws NotSortedException, NoSuchItemException;

}; // TableUserPermit interface
