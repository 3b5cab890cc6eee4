package java.commerce.database;

import java.io.IOException;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Enumerates the Rows of a table either directly from its Rows list or through a SortedVector
 * index. Each item in the index carries a RowID at position IDPosn.
 */
public class RowIterator implements Serializable, Enumeration {

  private Table        baseTable;
  private SortedVector baseVector;     // null if forListOfRows
  private LongBasedList baseList;
  private int          keyType;
  private int          IDPosn;         // this is used as a reverse-index to retrieve
                                       // the Rows referred-to by this RowIterator
                                       // from the baseTable, via the primary index of
                                       // the baseTable
  private int          nextPosn;
  private Object       restrictKey;    // non-null means find only rows with a matching key
  private boolean      forListOfRows;





 // package private only!
 // create a RowIterator for a list of element IDs
 //

  RowIterator(Table baseTable, SortedVector baseVector, int keyType, int IDPosn) {

    this.baseTable = baseTable;
    this.baseVector = baseVector;
    this.baseList = null;
    this.keyType = keyType;
    this.IDPosn = IDPosn;
    // nextPosn starts at 0 and restrictKey starts null, so the iterator acts as after findAll
    // until findKey is called.
    forListOfRows = false;

  } // create RowIterator








 // package private only!
 // create a RowIterator for a list of elements
 //

  RowIterator(Table baseTable) {

    this.baseTable = baseTable;
    baseVector = null;
    baseList = baseTable.Rows;

    // The Rows list is keyed by the RowID's long, so the key type is LONG and the ID column is 0.
    keyType = Row.LONG_TYPE;
    IDPosn = Row.ID;
    forListOfRows = true;

  } // create RowIterator






  public boolean hasMoreElements() {

     if (!forListOfRows) {

       if( nextPosn >= baseVector.size() ) { // overshot end of list of element IDs

         return false;

       } else if (restrictKey == null) {     // has another element, and not picky about "key"

         return true;

       } else {                              // has another element, so see if it is equal to "key"

         // With a restrict key, iteration stops at the first entry whose key differs. Only a run
         // of matching entries starting at nextPosn is returned.
         return equalKey( restrictKey, baseVector.keyAt(nextPosn), keyType);
       }
     } else { // list of rows

       if( nextPosn >= baseList.size() ) { // overshot end of list of element IDs

         return false;

       } else {                            // has another element, no restrict key possible

         return true;
       }
     }

  } // hasMoreElements








  public boolean hasMoreRows() { return hasMoreElements(); }








  public Object nextElement() throws NoSuchElementException {

     // hasMoreElements also applies the key check, so this throws when the next entry does not
     // match.
     if (!hasMoreElements()) {
       throw new NoSuchElementException();     // overshot the end
     }

     Row nxtRow;

     if (forListOfRows) {

        StandardElement elt = (StandardElement) baseList.elementAt(nextPosn);

        try {
            nxtRow = elt.getRow(baseTable);
        } catch (IOException exc) {
            // An IOException while reading the row is reported as NoSuchElementException.
            throw new NoSuchElementException();
        }

     } else {

        try {
          // The vector item is an array of index values whose IDPosn entry is the RowID. That
          // RowID fetches the full row from the table's Rows list.
          long ID = ((RowID) baseVector.itemAt(nextPosn)[IDPosn]).longID;
          nxtRow = ((StandardElement)baseTable.Rows.get(ID)).getRow(baseTable);
        } catch (IOException exc) {
          throw new NoSuchElementException();
        }
     }

     // The position advances only after the row has been read, so a failed read leaves it
     // unchanged.
     nextPosn++;

     return nxtRow;

  } // nextElement





  public Row nextRow() { return (Row)nextElement(); }








  public boolean findAll() {

     restrictKey = null;

     nextPosn = 0;

     int size = forListOfRows ? baseList.size() : baseVector.size();

     if ( size > 0 ) {
        return true;    // finds all rows in the table
     } else {
        return false;   // no rows in the table
     }

  } // findAll










  /**
   * Sets restrictKey and positions nextPosn on the first match. For a list of rows the key must be
   * a RowID, and hasMoreElements ignores restrictKey, so iteration runs from the matched row to
   * the end.
   */
  public void findKey(Object key) throws NoSuchItemException {


    restrictKey = key;

    if (key == null) {

      nextPosn = 0;   // find all, just start at first element

    } else if (forListOfRows) {

      nextPosn = baseTable.Rows.indexOf(((RowID)key).longID);
      if (nextPosn < 0) {
        throw new NoSuchItemException();    // must be an element with that RowID
      }

    } else {

      if ((baseVector == null) || (baseVector.size() <= 0)) {
        throw new NoSuchItemException();
      }

      nextPosn = baseVector.firstIndexOf(key);

      if (nextPosn < 0) {
        throw new NoSuchItemException();
      }
    }

  } //findKey







  /**
   * Byte, integer and long keys are cast to Long, and float and double keys to Double, so keys
   * must be passed as those objects. Any other object throws ClassCastException.
   */
  static boolean equalKey( Object key1, Object key2, int keyType) {

    switch (keyType) {

    case Row.STRING_TYPE:

         return ((String)key1).equals((String)key2);


    case Row.BYTE_TYPE:
    case Row.INTEGER_TYPE:
    case Row.LONG_TYPE:

         if (((Long) key1).longValue() !=  ((Long) key2).longValue()) {
            return false;
         }
         return true;

    case Row.ROW_ID_TYPE:

         if (((RowID) key1).longID !=  ((RowID) key2).longID) {
            return false;
         }
         return true;

    case Row.FLOAT_TYPE:
    case Row.DOUBLE_TYPE:

         if (((Double) key1).doubleValue() !=  ((Double) key2).doubleValue()) {
            return false;
         }
         return true;


    }

     // Key types not listed never match, which ends any restricted iteration at once.
     return false;   // for unknown keyTypes


  } // equalKey




}    // class RowIterator
