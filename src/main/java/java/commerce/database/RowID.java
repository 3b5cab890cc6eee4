package java.commerce.database;

import java.io.Serializable;

/**
*  RowID
*  This represents how a particular row is identified.
*  RowID implements Serializable and Cloneable, and overrides
*  equals() and hashCode().
*  RowID is a final class which means NO SUB classing.
*/

public final class RowID implements Serializable, Cloneable  {

    /**
     * The high 32 bits hold the table number and the low 32 bits the row number.
     */
    long longID;


  /**
  *  RowID
  *  Construct a RowID for the table, tblNo, with new actual rowID.
  */

    RowID(int tblNo){

       longID = toLongID(tblNo, Database.nextRowNum());

    } // RowID




  /**
  *  RowID
  *  Construct a RowID for the table, tblNo, with the specified rowID.
  */

    RowID(int tblNo, int rowNo){

       longID = toLongID(tblNo, rowNo);

    } // RowID




  /**
  *  RowID()
  *  Construct a RowID with longID = 0; not a proper RowID for any row
  *  in any table.
  */

    RowID(){

       // 0 is used as a RowID that names no row.
       longID = 0;

    } // RowID




  /**
  *  RowID(long longID)
  *  Construct a RowID with the given longID.
  */
    RowID(long longID){

       this.longID = longID;

    } // RowID



    public Object clone() {

       return new RowID(longID);

    }




    long getLongID(){

       return longID;

    } // getLongID




  /**
  *  rowNumber methods
  *  For a RowID, this returns the row number of the row(id); for
  *  the rowNumber(long longID) method, the long must be in the
  *  form of a longID.
  */

    int rowNumber(){
        return rowNumber(longID);
    } // int rowNumber()


    static int rowNumber(long longID){

       // The mask keeps every bit, and the int cast keeps the low 32 bits, which are the row
       // number.
       return (int) (longID & ~0L);

    } // int rowNumber





  /**
  *  tableNumber methods
  *  For a RowID, this returns the table number of the row(id); for
  *  the tableNumber(long longID) method, the long must be in the
  *  form of a longID.
  */

    int tableNumber(){

       return tableNumber(longID);

    } // int tableNumber




    static int tableNumber(long longID){

       // The shift brings the high 32 bits down. For example, ((long)3 << 32 | 7) >> 32 gives 3.
       return (int) (longID >> 32);

    } // int tableNumber







  /**
  *  Static toLongID()
  *  This converts two seperate int values into a long; tblNo is the
  *  number of the table the row is part of, and rowNo is the row number
  *  of actual row.
  */

    static long toLongID(int tblNo, int rowNo){

       // For example, tblNo 3 and rowNo 7 give 3 * 2^32 + 7 = 12884901895.
       return ((long)tblNo << 32) | (rowNo & 0xFFFFFFFFL);

    } // toLongID






  /**
  *  tableName(long longID)
  *  Returns the name of the table the row belongs to.
  *  longID must be in the form of a longID.
  */

    static String tableName(long longID) throws NoSuchItemException{

       // Resolves the name through Database.currentDB, which must be set.
       return Database.currentDB.tableNameFromNumber(tableNumber(longID));

    } // String tableName()








  /**
  *  toString()
  *  The string form of a RowID is simple in that it gives the table
  *  name and row number in table.
  */

    public String toString(){
        String name = "";
        // A table number the database cannot resolve is shown as <Invalid Table Name>.
        try{
            name = tableName(longID);
        }catch (NoSuchItemException nsie){
            name = "<Invalid Table Name>";
        }
        return new StringBuffer(name).append("[").append(rowNumber(longID)).append("]").toString();
    } // toString



  /**
  *  equals(Object obj)
  *  Checks this instance field to see if it is equal to the local
  *  instance variable.
  * @param obj field to be checked against
  * @return true if longID of this class is equal to the longID of obj
  */

    public boolean equals(Object obj){        // compare contents-wise

        if (this == obj) // shortcut if same ref
            return true;
        // A non-RowID obj fails the cast, and a null obj fails the field read. Both exceptions are
        // caught and give false.
        try{
            RowID rid = (RowID)obj;
            if(longID != rid.longID)
                return false;
        }catch (Error err){
            return false;
        }catch (Exception exc){
            return false;
        }
        return true;
    }   // equals



  /**
  *  hashCode()
  *  Derived from longID.
  */


    public final int hashCode() {
        // Equal longIDs give equal hash codes, which keeps hashCode consistent with equals.
        return new Long(longID).hashCode();
    } // hashCode



  /**
  * Compares the longID of this RowID with that of the given RowID:
  * -1 if this is less, 1 if this is greater, 0 if equal.
  */
  public int compareTo(RowID rid) {
      if(longID < rid.longID) return -1;
      else if (longID > rid.longID) return 1;
      return 0;
  }
} // RowID
