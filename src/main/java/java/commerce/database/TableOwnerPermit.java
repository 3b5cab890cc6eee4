/*
 * Declares the owner's view of a table: row changes, locks, sort index management and backup, plus
 * checkRowType so a row can be tested before it is added. Unlike the maintainer and user views it
 * declares no unlock.
 */
package java.commerce.database;

import java.io.IOException;

public interface TableOwnerPermit
{
    /**
     * Throws TypeMismatchException unless the row's descriptor equals the table's; addRow runs the
     * same test itself.
     */
    public void           checkRowType (Row r) throws TypeMismatchException;
    public                String getName();

    public RowID          addRow (Row row, Transaction t) throws TypeMismatchException, IOException, InvalidTransactionException;
    public void           deleteRow (RowID id, Transaction t, LockObj l) throws NoSuchItemException, LockingException, IOException, InconsistentParametersException, InvalidTransactionException;
    public void           updateRow (RowID id, Row row, Transaction t, LockObj l) throws NoSuchItemException, IOException, TypeMismatchException, LockingException, InvalidTransactionException;
    public TableDescriptor
                          getTableDescriptor ();
    public Row            getRow (RowID id) throws NoSuchItemException, IOException;

    public LockObj        readLock () throws LockingException;
    public LockObj        readLock (RowID id) throws LockingException, NoSuchItemException;
    public LockObj        writeLock () throws LockingException;
    public LockObj        writeLock (RowID id) throws LockingException, NoSuchItemException;

    public String []      sortedFields ();
    public RowIterator    listOfRows ();
    public RowIterator    listOf (String sortedField) throws NotSortedException, NoSuchItemException;
    /**
     * Byte, short, int and long columns share one long ordering, and float and double share one
     * double ordering; the index holds a (value, RowID) pair for every current row.
     */
    public void           sortBy (String fieldName, boolean unique, Transaction t) throws IOException, InconsistentParametersException, InvalidTransactionException, NoSuchItemException;
    public void           removeSort (String fieldName);
    public void           removeAllSorts ();

    public void           backup (String where) throws DatabaseFailureException;

}; // TableOwnerPermit interface
