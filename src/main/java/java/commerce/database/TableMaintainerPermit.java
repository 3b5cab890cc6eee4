/*
 * Declares the maintainer's view of a table: row changes, locks, sort index management, backup and
 * restore, each implemented by forwarding to a single Table. Compared with the owner view it adds
 * unlock and restore and leaves out checkRowType.
 */
package java.commerce.database;

import java.io.IOException;

public interface TableMaintainerPermit
{
    public String         getName();
    /**
     * The row must match the table descriptor exactly, else TypeMismatchException; the returned
     * RowID is new, and what is stored is a copy of the row passed in.
     */
    public RowID          addRow (Row row, Transaction t) throws TypeMismatchException, IOException, InvalidTransactionException;
    public void           deleteRow (RowID id, Transaction t, LockObj lockObj) throws NoSuchItemException, LockingException, IOException, InconsistentParametersException, InvalidTransactionException;
    /**
     * Replaces by deleting the old row and adding the new one under the same long id, so that
     * row's entries in every sort index are removed and then added again.
     */
    public void           updateRow (RowID id, Row row, Transaction t, LockObj l) throws NoSuchItemException, IOException, TypeMismatchException, LockingException, InvalidTransactionException;
    public TableDescriptor
    getTableDescriptor ();
    public Row            getRow (RowID id) throws NoSuchItemException, IOException;

    public LockObj        readLock () throws LockingException;
    public LockObj        readLock (RowID id) throws LockingException, NoSuchItemException;
    public LockObj        writeLock () throws LockingException;
    public LockObj        writeLock (RowID id) throws LockingException, NoSuchItemException;
    public void           unlock (LockObj l);

    public String []      sortedFields ();
    public RowIterator    listOfRows ();
    public RowIterator    listOf (String sortedField) throws NotSortedException, NoSuchItemException;
    /**
     * unique keeps one row per key in the index; a column already sorted keeps its first setting.
     */
    public void           sortBy (String fieldName, boolean unique, Transaction t) throws IOException, InconsistentParametersException, InvalidTransactionException, NoSuchItemException;
    public void           removeSort (String fieldName);
    public void           removeAllSorts ();

    public void           backup (String where) throws DatabaseFailureException;
    public void           restore (String where) throws NoSuchItemException, DatabaseFailureException;

}; // TableMaintainerPermit interface
