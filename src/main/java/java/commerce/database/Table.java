package java.commerce.database;

import java.commerce.cassette.Ticket;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;

/**
 * This is an internal class used (along with Database) to provide system-internal
 * access by the security wrappers to the Database table. The implementation here
 * should be considered internal and subject to change at any time. The public API
 * is in the security wrappers.
 *
 * All methods are called from the forward pointer within the permit classes, which should be
 * the only way this class is accessed.
 *
 * Table -
 * A Table is a list of Rows with an attached TableDescriptor.
 *
 * This is a server-side class.
 *
 * Functionality in table is in terms of individual rows.
 */
final class Table implements Serializable
{
    /** The database to which this table belongs */
    Database db;

    /** The name of this table */
    String name;

    /** The table registry number */
    int tabNum;

    /** The table descriptor which describes each row */
    TableDescriptor rowType;

    /** The transaction in  which this table was created */
    Transaction addTrans;

    /** The transaction in  which this table was deleted */
    Transaction delTrans;

    /** Iterator ID passed to sorted row iterators */
    static final int ITERATOR_ID = 1;

    /** Security roles of this table */
    RoleKey MaintainerRole = null;
    /**
     * Each role key sets which permit kind may act on this table; the constructor sets all four,
     * and the one-argument constructor leaves them null.
     */
    RoleKey OwnerRole = null;
    RoleKey UserRole = null;
    RoleKey ReaderRole = null;


    /** The rows in this table */
    LongBasedList Rows = new LongBasedList(true);

    /** Fields indexed.  The comparisons depend upon the type of the column
     *  under consideration in the table.
     *  Each key is the column number and the element holds a SortedVector of
     *  (value, RowID) pairs
     */
    LongBasedList fieldIndexList = new LongBasedList(true);


    /**
     * keep is never read or written inside this class.
     */
    boolean keep = false;
    /**
     * When set, this flag is passed on to every file write of rows and index definitions for this
     * table.
     */
    boolean scramble;

    /**
     * Leaves name, descriptor, transactions and roles unset; the caller must fill them before the
     * table is used.
     */
    Table(Database db)
    {
        this.db = db;
    }

    /**
     * Takes the database from Database.currentDB rather than a parameter, so that must be set
     * before construction; each call draws a new table number.
     */
    Table(Ticket ticket, String name, TableDescriptor rowType, Transaction trans,
          RoleKey MaintainerRole, RoleKey OwnerRole,
          RoleKey UserRole, RoleKey ReaderRole, boolean scramble)
    {
        this.db = Database.currentDB;
        this.name = name;
        this.tabNum = Database.nextTableNum();
        this.addTrans = trans;
        // A new table starts as not deleted in any transaction.
        this.delTrans = Transaction.noTrans;
        this.rowType = rowType;
        this.MaintainerRole = MaintainerRole;
        this.OwnerRole = OwnerRole;
        this.UserRole = UserRole;
        this.ReaderRole = ReaderRole;
        this.scramble = scramble;
    }


    // all these methods are package methods

    /**
     * Prints a description of the table
     **/
    void Describe()
    {
        // Prints "Row" only when the count is exactly 1, so zero rows reads "0 Rows".
        System.out.println("    Table #" + tabNum + ": \"" + name + "\" contains "
                + Rows.size() + (Rows.size() == 1 ? " Row" : " Rows"));
        System.out.println("    Descriptor:\n" + rowType.Describe("     "));
        LongBasedList fIL = fieldIndexList;
        for (int j = 0; (j < fIL.size()); j++)
        {
            StandardElement fI = (StandardElement) fIL.elementAt(j);
            SortedVector sV = (SortedVector) fI.theThing;
            System.out.println("    Sorted by \"" + fieldNameFromNumber((int) fI.key) + "\"");
            sV.DescribeSV();
        }
        // Row listing follows the unsorted iterator, independent of any index printed above.
        RowIterator rI = listOfRows();
        while (rI.hasMoreRows())
        {
            System.out.println(rI.nextRow().Describe("      "));
        }
    }

    /**
     * package method
     * @param fieldNumber int
     * @return String
     */
    String fieldNameFromNumber(int fieldNumber)
    {
        return rowType.keyAt(fieldNumber);
    }

    /**
     * package method
     * @param fieldName String
     * @return int
     */
    int fieldNumberFromName(String fieldName)
    {
        return rowType.indexOf(fieldName);
    }

    /**
     * package method
     * @param fieldNumber int
     * @return boolean
     */
    boolean isSortedBy(int fieldNumber)
    {
        // Works on column positions; position 0 is the descriptor's unnamed row-id column.
        return fieldIndexList.contains(fieldNumber);
    }

    /**
     * package method
     * @param fieldName String
     * @return boolean
     */
    boolean isSortedBy(String fieldName)
    {
        int f;
        // An unknown name gives a negative index and yields false without touching the index list.
        if (((f = rowType.indexOf(fieldName)) >= 0) && fieldIndexList.contains(f))
        {
            return true;
        }
        return false;
    }

    /**
     * returns list of sorted field names in order
     * @return String[]
     */
    String[] sortedFields()
    {
        // Names come back in the order the index list holds them, one per sorted column.
        String[] rS = new String[fieldIndexList.size()];

        for (int i = 0; i < fieldIndexList.size(); i++)
        {
            rS[i] = rowType.keyAt((int) fieldIndexList.elementAt(i).key);
        }
        return rS;
    }

    /**
     * package method
     * @param fieldName String
     */
    void removeSort(String fieldName)
    {
        // An unknown field name passes a negative number to remove.
        fieldIndexList.remove(rowType.indexOf(fieldName));
    }

    /**
     * package method
     */
    void removeAllSorts()
    {
        // Drops only the in-memory indexes; nothing is written to the file here.
        fieldIndexList.removeAllElements();
    }

    /**
     * package method
     * @param fieldName String
     * @param unique boolean
     * @param trans Transaction
     * @throws IOException
     * @throws InconsistentParametersException
     * @throws InvalidTransactionException
     * @throws NoSuchItemException
     */
    void sortBy(String fieldName, boolean unique, Transaction trans)
            throws IOException, InconsistentParametersException,
                   InvalidTransactionException, NoSuchItemException
    {
        // Persists the index definition, unlike internalSortBy.
        setUpSort(fieldName, unique, trans, true);
    }

    /**
     * package method
     * @param fieldName String
     * @param unique boolean
     * @param trans Transaction
     * @throws IOException
     * @throws InconsistentParametersException
     */
    void internalSortBy(String fieldName, boolean unique, Transaction trans)
            throws IOException, InconsistentParametersException,
                   InvalidTransactionException, NoSuchItemException
    {
        // Builds the index in memory only, without writing its definition to the file.
        setUpSort(fieldName, unique, trans, false);
    }

    /**
     * Builds the sorted index of a field and, if asked, writes its definition to the file
     * @param fieldName String
     * @param unique boolean
     * @param trans Transaction
     * @param doDisk boolean
     * @throws IOException
     * @throws InconsistentParametersException
     */
    private void setUpSort(String fieldName, boolean unique, Transaction trans, boolean doDisk)
            throws IOException, InconsistentParametersException,
                   InvalidTransactionException, NoSuchItemException
    {
        Object[] theRow;
        int col;
        // Asking again for a column that is already sorted does nothing, so the first setting
        // stays in force.
        if (isSortedBy(fieldName))
        {
            return;
        }
        if ((col = rowType.indexOf(fieldName)) < 0)
        {
            throw new NoSuchItemException();
        }
        // type codes that compare alike share one sort type
        int sortType = rowType.valueAt(col);
        switch (sortType)
        {
            case Row.BYTE_TYPE:
            case Row.SHORT_TYPE:
            case Row.INTEGER_TYPE:
            case Row.LONG_TYPE:
                sortType = Row.LONG_TYPE;
                break;

            case Row.FLOAT_TYPE:
            case Row.DOUBLE_TYPE:
                sortType = Row.DOUBLE_TYPE;
                break;

            case Row.STRING_TYPE:
                System.out.println("Sorting by STRING_TYPE -- " + fieldName);
                break;

            case Row.ROW_ID_TYPE:
                sortType = Row.ROW_ID_TYPE;
                break;

            default:
                throw new InconsistentParametersException();
        }
        // Each entry is a (column value, RowID) pair, so equal values from different rows are kept
        // apart.
        SortedVector sV = new SortedVector(sortType, unique);
        // Every existing row is loaded through getRow, which may read from the file.
        for (int j = 0; j < Rows.size(); j++)
        {
            theRow = (((StandardElement) Rows.elementAt(j)).getRow(this)).Values;
            Object[] toAdd = new Object[2];
            toAdd[0] = theRow[col];
            // Column 0 of every row holds its RowID, placed there by doAdd.
            toAdd[1] = theRow[Row.ID];
            sV.put(toAdd);
        }
        fieldIndexList.put(new StandardElement(rowType.indexOf(fieldName), sV, 0,
                                               trans.transNum, 0));
        if (doDisk)
        {
            // Written only after the in-memory index exists, so a failed write leaves the index in
            // place.
            Engine.indexDefToFile(db.dbFile, tabNum, fieldName, unique, trans, scramble);
        }
    }

    /**
     * package method
     * @param values Object[]
     */
    void addToSortLists(Object[] values)
    {
        // Must be called with row values whose slot 0 already holds the RowID, or the index pairs
        // lose their row link.
        for (int i = 0; i < fieldIndexList.size(); i++)
        {
            StandardElement fI = (StandardElement) fieldIndexList.elementAt(i);
            String fN = fieldNameFromNumber((int) fI.key);
            SortedVector sV = (SortedVector) fI.theThing;

            Object[] toAdd = new Object[2];
            toAdd[0] = values[rowType.indexOf(fN)];
            toAdd[1] = values[Row.ID];
            sV.put(toAdd);
        }

    }

    /**
     * package method
     * @param values Object[]
     * @throws NoSuchItemException
     */
    void removeFromSortLists(Object[] values)
            throws NoSuchItemException
    {
        RowID rowID = (RowID) values[Row.ID];
        for (int i = 0; (i < fieldIndexList.size()); i++)
        {
            StandardElement
                    fI = (StandardElement) fieldIndexList.elementAt(i);
            String fN = fieldNameFromNumber((int) fI.key);
            SortedVector sV = (SortedVector) fI.theThing;
            Object key = values[rowType.indexOf(fN)];

            // Starts at the first entry with an equal key and walks forward until the matching
            // RowID is found, removing one entry per index.
            int x = sV.firstIndexOf(key);
            // If the RowID is not among the equal keys, x keeps rising until itemAt or
            // firstIndexOf stops it; no exception here reports a missing entry.
            while (x >= 0)
            {
                Object[] item = sV.itemAt(x);
                if (!(rowID.equals(item[1])))
                {
                    x++;
                }
                else
                {
                    sV.removeItemAt(x);
                    break;
                }
            }
        }
    }

    /**
     * package method
     * @return RowIterator
     */
    RowIterator listOfRows()
    {
        return new RowIterator(this);
    }

    /**
     * package method
     * @param colName String
     * @return RowIterator
     * @throws NotSortedException
     */
    RowIterator listOf(String colName)
            throws NotSortedException, NoSuchItemException
    {
        int f;
        // A column that exists but has no index gives NotSortedException.
        if ((f = rowType.indexOf(colName)) >= 0)
        {
            StandardElement tE = (StandardElement) fieldIndexList.get(f);
            SortedVector sV = (tE == null) ? null : (SortedVector) tE.theThing;
            if (sV == null)
            {
                throw new NotSortedException();
            }
            int typeCode = rowType.valueAt(f);
            // The column's original type code is passed, not the merged sort type used when
            // building the index.
            return new RowIterator(this, sV, typeCode, ITERATOR_ID);
        }
        else
        {
            throw new NoSuchItemException();
        }
    }

    /**
     * package method
     * @return String
     */
    String getName()
    {
        return name;
    }

    /**
     * package method
     * @param theName String
     */
    void setName(String theName)
    {
        name = theName;
    }

    /**
     * package method
     * @param newNum int
     */
    void setTableNum(int newNum)
    {
        tabNum = newNum;
    }

    /**
     * package method
     * @return int
     */
    int size()
    {
        return Rows.size();
    }

    /**
     * package method
     * @return TableDescriptor
     */
    TableDescriptor getTableDescriptor()
    {
        return rowType;
    }

    /**
     * package method
     * @param id RowID
     * @return Row
     * @throws NoSuchItemException
     * @throws IOException
     */
    Row getRow(RowID id)
            throws NoSuchItemException, IOException
    {
        // Only the long part of the RowID is used; the table number inside it is not checked here.
        return (((StandardElement)Rows.get(id.longID)).getRow(this));
    }

    /**
     * package method. All adds originate in addRow
     *
     * @param row Row
     * @param trans Transaction
     * @return RowID
     * @throws TypeMismatchException
     * @throws IOException
     * @throws InvalidTransactionException
     */
    RowID addRow(Row row, Transaction trans)
        throws TypeMismatchException, IOException,
               InvalidTransactionException
    {
        // The transaction is checked before the row type, so an invalid transaction reports first.
        trans.checkTrans();
        checkRowType(row);
        // A fresh RowID is made from this table's number for every add.
        return doAdd(new RowID(tabNum), row, trans);
    }

    /**
     * The types must match the descriptor exactly, including slot 0.
     */
    public void checkRowType(Row row) throws TypeMismatchException
    {
        if (!rowType.equals(row.getRowType()))
        {
            throw new TypeMismatchException("rowType of added Row is wrong");
        }
    }

    /**
     * This deposits a row in the database (and the file)
     *
     * @param rowID RowID
     * @param row Row
     * @param trans Transaction
     * @return RowID
     * @throws TypeMismatchException
     * @throws IOException
     * @throws InvalidTransactionException
     */
    RowID doAdd(RowID rowID, Row row, Transaction trans)
            throws TypeMismatchException, IOException,
                   InvalidTransactionException
    {
        // The copy keeps the caller's row unchanged when slot 0 is overwritten.
        row= new Row(row); // work on a copy of the caller's row

        row.Values[Row.ID]= rowID;
        // The row is written to the file first; the returned file reference is kept in the element
        // for later deletes.
        int fileRef = Engine.rowToFile(db.dbFile, row, trans, scramble);
        StandardElement se = new StandardElement(rowID.longID, row, fileRef, trans.transNum, 0);
        Rows.put(se);
        // Indexes are updated last, after the row is both on file and in Rows.
        addToSortLists(row.Values);
        return rowID;
    }

    /**
     * package delete method. This deletes the record in the file and updates the sort lists.
     * @param rowID RowID
     * @param trans Transaction
     * @param lock LockObj
     * @throws NoSuchItemException
     * @throws IOException
     * @throws LockingException
     * @throws InvalidTransactionException
     */
    void deleteRow(RowID rowID, Transaction trans, LockObj lock)
            throws NoSuchItemException, IOException, LockingException, InvalidTransactionException
    {
        if (rowID != null)
        {
            // Lookup happens before the transaction and lock checks, so a missing row fails first.
            int index = Rows.indexOf(rowID.longID);
            if (index < 0)
            {
                throw new NoSuchItemException();
            }
            trans.checkTrans();
            checkLock(lock);
            checkLock(rowID, lock);
            StandardElement se = (StandardElement) Rows.elementAt(index);
            // Index entries are removed before the file record is deleted, while the row can still
            // be read.
            removeFromSortLists(se.getRow(this).Values);
            // The file brick, the index entries and the element in Rows all go.
            Engine.deleteBrick(db.dbFile, se.fileRef, trans);
            Rows.remove(rowID.longID);
        }
        else
        {
            throw new NoSuchItemException();
        }

    }

    /**
     * Updates a row by deleting it and adding the new one under the same id.
     * @param rowID RowID
     * @param row Row
     * @param trans Transaction
     * @param lock LockObj
     * @throws LockingException
     * @throws IOException
     * @throws NoSuchItemException
     * @throws TypeMismatchException
     * @throws InvalidTransactionException
     */
    void updateRow(RowID rowID, Row row, Transaction trans, LockObj lock)
            throws LockingException, IOException, NoSuchItemException,
                   TypeMismatchException,
                   InvalidTransactionException
    {
        if (row == null)
        {
            throw new NoSuchItemException();
        }
        // Unlike addRow, the transaction is not checked before the row type.
        if (!rowType.equals(row.getRowType()))
        {
            throw new TypeMismatchException();
        }

        // Delete then add reuses the same long id, so callers keep a valid RowID.
        deleteRow(rowID, trans, lock);
        doAdd(new RowID(rowID.longID), row, trans);
    }

    void backup(String where) throws DatabaseFailureException
    {
        throw new DatabaseFailureException("Table.backup(): Not Implemented Yet");
    }

    static Table restore(String where) throws DatabaseFailureException, NoSuchItemException
    {
        // A missing file gives NoSuchItemException; an existing one still fails as not
        // implemented.
        File f = new File(where);
        if (!(f.exists()))
        {
            throw new NoSuchItemException("Table.restore(): Can't find file \"" +
                    f.getAbsolutePath() + "\"");
        }
        throw new DatabaseFailureException("Table.restore(): Not Implemented Yet");
    }


    /**
     * check a table lock
     * @param l LockObj
     * @throws LockingException
     */
    void checkLock(LockObj l) throws LockingException
    {
        // Obviously nothing here yet
    }

    /** code for checking the lock **/
    void checkLock(RowID id, LockObj lock) throws LockingException
    {
    }

    /**
     * package method
     * @return LockObj
     * @throws LockingException
     */
    LockObj readLock() throws LockingException
    {
        // locking is not implemented yet
        return null;
    }

    /**
     * package method
     * @param id RowID
     * @return LockObj
     * @throws LockingException
     * @throws NoSuchItemException
     */
    LockObj readLock(RowID id)
            throws LockingException, NoSuchItemException
    {
        // locking is not implemented yet
        return null;
    }

    /**
     * package method
     * @return LockObj
     * @throws LockingException
     */
    LockObj writeLock()
            throws LockingException
    {
        // locking is not implemented yet
        return null;
    }

    /**
     * package method
     * @param id RowID
     * @return LockObj
     * @throws LockingException
     * @throws NoSuchItemException
     */
    LockObj writeLock(RowID id)
            throws LockingException, NoSuchItemException
    {
        // locking is not implemented yet
        return null;
    }

    /** package method - accessor to the creation transaction **/
    Transaction getCreationTrans()
    {
        return addTrans;
    }

    /** package method - setter to the creation transaction **/
    void setCreationTrans(Transaction val)
    {
        addTrans = val;
    }

    /** package method - accessor to the transaction of deletion **/
    Transaction getDeletionTrans()
    {
        return delTrans;
    }

    /** package method - setter to the transaction of deletion **/
    void setDeletionTrans(Transaction val)
    {
        delTrans = val;
    }

} // Class Table
