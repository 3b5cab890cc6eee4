package java.commerce.database;

import java.io.IOException;
import java.io.Serializable;

/**
*  A Row of data in a Table.  The Values array contains the data
*  corresponding to that described by tblType.
*/

public class Row implements Serializable, Cloneable {



 /**
 *  ID is the position of the primary element column of the Row. The
 *  primary element value is always the RowID of the Row.
 */

 public static final int ID = 0;


 /**
 *  Reference NO_DATA to cause no data to be used in a Row or in a query.
 */

 public static final Object NO_DATA = new Object();


 /**
 *  Type codes of Row element values.
 */

 public static final int BOOLEAN_TYPE = 1;
 public static final int BYTE_TYPE = 2;
 public static final int CHAR_TYPE = 3;
 public static final int SHORT_TYPE = 4;
 public static final int INTEGER_TYPE = 5;
 public static final int LONG_TYPE = 6;
 public static final int FLOAT_TYPE = 7;
 public static final int DOUBLE_TYPE = 8;
 public static final int STRING_TYPE = 9;
 public static final int BLOB_TYPE = 10;
 public static final int ROW_ID_TYPE = 11;


 // non public fields

 TableDescriptor         tblType;
 /**
  * Values[i] holds the value of column i of tblType. NO_DATA marks a column that has not been set.
  */
 Object[]                Values;




 /**
 *  To create a new Row, specify a TableDescriptor object which describes
 *  the Table, and in turn the Row, to be created.
 */


 public Row(TableDescriptor tblType) {

   super();
   this.tblType = tblType;

   // One slot per column, each starting as NO_DATA so an unset column can be told apart from a
   // stored value.
   int size = tblType.size();

   Values = new Object[size];

   for (int i=0; i<size; i++) {
      Values[i] = NO_DATA;
   }

 }   // Row()








 // package private only!
 // Clone a new Row from another Row, to make a new Row in the
 // same Table described by tblType, which is shared by both old and
 // new Rows.
 //

 Row(Row oldRow) {

   super();

   if (oldRow == null) {
     System.out.println("Row (oldRow): oldRow == null");
   }

   if (oldRow.tblType == null) {
     System.out.println("Row (oldRow): oldRow.tblType == null");
   }

   if (oldRow.Values == null) {
     System.out.println("Row (oldRow): oldRow.Values == null");
   }

   // tblType is shared with oldRow, not copied.
   tblType = oldRow.tblType;

   int size = tblType.size();

   Values = new Object[size];

   // Copies references only, so both rows share the same value objects.
   System.arraycopy(oldRow.Values, 0, Values, 0, size);

 }





 /**
 *  getRowID instance method
 *  Get the ID of this Row.
 */


 public RowID getRowID() {

     // Column ID (0) holds the RowID. The cast fails if something else is stored there.
     return (RowID)Values[ID];     // the first column must always be the RowID

 }   // getRowID




/**
 *  getRowType instance method
 *  Get the descriptor for this Row.
 */


 public TableDescriptor getRowType() {

   return tblType;

 }   // getRowType





/**
 *  put instance method
 *  Assign a value to the specified column; the key given must name a column in this
 *  Row. The value given must match the type given for that column in this Row's
 *  TableDescriptor, or a TypeMismatchException is thrown.
 */


 public void put (String key, Object value) throws NoSuchItemException, TypeMismatchException {

   if (key == null || key==""){
        throw new NoSuchItemException();
   }

   int inx = tblType.indexOf(key);

   if (inx < 0){
        throw new NoSuchItemException();
   }

   // The value is checked before it is stored, so a rejected value leaves the row unchanged.
   checkType(value, tblType.valueAt(inx));

   Values[inx] = value;

 } // put




/**
 *  get instance method
 *  Get the value of the specified column of this Row. The key given must name a column in this
 *  Row for the value to be returned.
 */


 public Object get (String key) throws NoSuchItemException, TypeMismatchException {


   int inx = tblType.indexOf(key);

   if (inx < 0){
        throw new NoSuchItemException();
   }

   // NO_DATA matches no type code, so reading a column that was never set throws
   // TypeMismatchException.
   checkType(Values[inx], tblType.valueAt(inx));

   return Values[inx];

 } // get



 /**
 *  copyValues class method
 *  Returns an array of new Objects, each one a deep-copy of the equivalent value in Values.
 */



 public static Object[] copyValues(Object[] Values, TableDescriptor tblType) {

   // An empty array yields null, not an empty array.
   if ( Values.length == 0 )  {
        return null;      // degenerate copies are null
   }

   Object[] tempValues = new Object[Values.length];

   try {

     // If the descriptor has no column i, the exception ends the loop, and the remaining entries
     // stay null.
     for (int i=0; i<Values.length; i++)
        tempValues[i] = copyVal(Values[i], tblType.valueAt(i));

   } catch (NoSuchItemException exc) {     // should never occur, by definition
   }

   return tempValues;

 }  // copyValues






 static Object copyVal(Object val, int type) {

  // Both null and NO_DATA copy as NO_DATA.
  if (val == null || val == Row.NO_DATA) {
     return NO_DATA;
  }


  switch (type) {
     case Row.BOOLEAN_TYPE:
        // Fresh wrapper objects are made so the copy shares no value instance with the source.
        return new Boolean(((Boolean) val).booleanValue());

     case Row.BYTE_TYPE:
        return new Byte(((Byte) val).byteValue());

     case Row.CHAR_TYPE:
        return new Character(((Character) val).charValue());

     case Row.SHORT_TYPE:
        return new Short(((Short) val).shortValue());

     case Row.INTEGER_TYPE:
        return new Integer(((Integer) val).intValue());

     case Row.LONG_TYPE:
        return new Long(((Long) val).longValue());

     case Row.FLOAT_TYPE:
        return new Float(((Float) val).floatValue());

     case Row.DOUBLE_TYPE:
        return new Double(((Double) val).doubleValue());

     case Row.STRING_TYPE:
        return new String((String) val);

     case Row.BLOB_TYPE:
        return ((Blob) val).clone();

     case Row.ROW_ID_TYPE:
        return ((RowID) val).clone();
     default:
        // An unknown type code copies as null.
        return null;
   }

 }  // copyVal






 /**
 *  DescribeValue class method
 *  Return a translation of value, the specified Row value, according to the type specified
 *  by typeCode. See also {@link #DescribeTypeCode(int) DescribeTypeCode()}. An uninitialized
 *  value is represented in returned String as "&lt;NO_DATA&gt;". A <i>value</i> matching no
 *  known type as returned as "&lt;unknown type&gt;".
 */


 public static String DescribeValue(Object value, int typeCode) {

   // This check must come before the switch, because NO_DATA casts to none of the value types.
   if (value == NO_DATA) {
       return "<NO_DATA>";
   }

   switch (typeCode) {
     case BOOLEAN_TYPE  : return ((Boolean)value).toString();
     case BYTE_TYPE     : return ((Byte)   value).toString();
     case CHAR_TYPE     : return ((Character)value).toString();
     case SHORT_TYPE    : return ((Short)  value).toString();
     case INTEGER_TYPE  : return ((Integer)value).toString();
     case LONG_TYPE     : return ((Long)    value).toString();
     case FLOAT_TYPE    : return ((Float)  value).toString();
     case DOUBLE_TYPE   : return ((Double) value).toString();
     case STRING_TYPE   : return (String) value;
     case BLOB_TYPE     : return (new StringBuffer("<Blob: ")).append(((Blob)value).size()).append(" data bytes> ").toString();
     case ROW_ID_TYPE   : return ((RowID) value).toString();
     default : return "<unknown type>";
   }

 }  // DescribeValue





 /**
 *  checkType instance method
 *  Check whether value matches the Java type specified by the type code, typeCode.
 */


 public void checkType(Object value, int typeCode) throws TypeMismatchException {

   // A null value fails every case, since instanceof is false for null. An unknown type code
   // always fails.
   switch (typeCode) {
   case BOOLEAN_TYPE :
           if (!(value instanceof Boolean)) throw new TypeMismatchException();
           break;
   case BYTE_TYPE    :
           if (!(value instanceof Byte)) throw new TypeMismatchException();
           break;
   case CHAR_TYPE    :
           if (!(value instanceof Character)) throw new TypeMismatchException();
           break;
   case SHORT_TYPE   :
           if (!(value instanceof Short)) throw new TypeMismatchException();
           break;
   case INTEGER_TYPE :
           if (!(value instanceof Integer)) throw new TypeMismatchException();
           break;
   case LONG_TYPE    :
           if (!(value instanceof Long)) throw new TypeMismatchException();
           break;
   case FLOAT_TYPE   :
           if (!(value instanceof Float)) throw new TypeMismatchException();
           break;
   case DOUBLE_TYPE  :
           if (!(value instanceof Double)) throw new TypeMismatchException();
           break;
   case STRING_TYPE  :
           if (!(value instanceof String)) throw new TypeMismatchException();
           break;
   case BLOB_TYPE    :
           if (!(value instanceof Blob)) throw new TypeMismatchException();
           break;
   case ROW_ID_TYPE  :
           if (!(value instanceof RowID)) throw new TypeMismatchException();
           break;
   default           :
           throw new TypeMismatchException();
   }

 } // checkType





 /**
 *  DescribeTypeCode class method
 *  Return the name of typeCode, which matches one of the [...]_TYPE constants.
 */



 static String DescribeTypeCode(Integer typeCode) {

   // Unboxes the argument, so a null typeCode throws NullPointerException.
   return DescribeTypeCode(typeCode.intValue());

 } // DescribeTypeCode




 static String DescribeTypeCode(int typeCode) {

   switch (typeCode) {
   case BOOLEAN_TYPE : return "BOOLEAN_TYPE";
   case BYTE_TYPE    : return "BYTE_TYPE";
   case CHAR_TYPE    : return "CHAR_TYPE";
   case SHORT_TYPE   : return "SHORT_TYPE";
   case INTEGER_TYPE : return "INTEGER_TYPE";
   case LONG_TYPE    : return "LONG_TYPE";
   case FLOAT_TYPE   : return "FLOAT_TYPE";
   case DOUBLE_TYPE  : return "DOUBLE_TYPE";
   case STRING_TYPE  : return "STRING_TYPE";
   case BLOB_TYPE    : return "BLOB_TYPE";
   case ROW_ID_TYPE  : return "ROW_ID_TYPE";
   }

     return "<Unknown typeCode>";

 } // DescribeTypeCode




 /**
 *  Describe instance method
 *  Return a String describing the given Row keyed by columnt name and
 *  presents the Type using the String returned by DescribeTypeCode()
 *  and its corresponding value using the String returned by DescribeValue()
 *  See DescribeValue and DescribeTypeCode for more information.
 */


 public String Describe() {

   return Describe("");

 }




 public String Describe(String prefix) {

   String s = "";

   int aSize = tblType.size();

   // If the descriptor throws, the text built up to that column is returned.
   try {

   for (int i=0; i<aSize; i++) {

       int aTyp = tblType.valueAt(i);

       s = new StringBuffer(s).append(prefix).append("    \"").append(tblType.keyAt(i)).append("\" "
                                      ).append("[").append(DescribeTypeCode(aTyp)).append("] ").append(
                                      ": ").append(DescribeValue(Values[i], aTyp)).append("\n").toString();
   }
   } catch (NoSuchItemException exc) {   }

   return s;

 } // Describe




 // package private only!



 final RandomAccessBuffer toBrick() throws IOException {

   // Columns are written in descriptor order with no type tags, so fromBrick must read them in the
   // same order. Each column must hold a value of its own type, because a NO_DATA value fails the
   // cast.
   RandomAccessBuffer rab = new RandomAccessBuffer(1);

   for (int i=0; i< tblType.size(); i++) {

      switch (tblType.valAt(i)) {
         case BOOLEAN_TYPE: rab.writeBoolean(((Boolean)Values[i]).booleanValue());
                            break;
         case BYTE_TYPE   : rab.writeByte(((Byte)Values[i]).byteValue());
                            break;
         case CHAR_TYPE   : rab.writeChar(((Character)Values[i]).charValue());
                            break;
         case SHORT_TYPE  : rab.writeShort(((Short)Values[i]).shortValue());
                            break;
         case INTEGER_TYPE: rab.writeInt(((Integer)Values[i]).intValue());
                            break;
         case LONG_TYPE   : rab.writeLong(((Long)Values[i]).longValue());
                            break;
         case FLOAT_TYPE  : rab.writeFloat(((Float)Values[i]).floatValue());
                            break;
         case DOUBLE_TYPE : rab.writeDouble(((Double)Values[i]).doubleValue());
                            break;
         case STRING_TYPE : rab.writeUTF((String)Values[i]);
                            break;
         case BLOB_TYPE   : ((Blob)Values[i]).toStream(rab);
                            break;
         // A RowID is stored as its long alone.
         case ROW_ID_TYPE : rab.writeLong(((RowID)Values[i]).getLongID());
                            break;
         // A column with an unknown type code writes nothing, and fromBrick reads nothing for it.
         default          :
                            break;
      }
   }

   return rab;

 }   // toBrick




 final static Row fromBrick(RandomAccessBuffer rab, Table tbl) throws IOException {

   Row row = new Row(tbl.getTableDescriptor());
   // A scrambled brick (non-zero key size) is unscrambled in place first.
   if (rab.shortAt(DB.KEY_SIZE) != 0) Scramble.decryptBrick(rab);
   rab.seek(DB.PAYLOAD);           // skip over the brick header

   for (int i=0; i< row.tblType.size(); i++) {

      switch (row.tblType.valAt(i)) {
         case BOOLEAN_TYPE: row.Values[i] = new Boolean(rab.readBoolean());
                            break;
         case BYTE_TYPE   : row.Values[i] = new Byte(rab.readByte());
                            break;
         case CHAR_TYPE   : row.Values[i] = new Character(rab.readChar());
                            break;
         case SHORT_TYPE  : row.Values[i] = new Short(rab.readShort());
                            break;
         case INTEGER_TYPE: row.Values[i] = new Integer(rab.readInt());
                            break;
         case LONG_TYPE   : row.Values[i] = new Long(rab.readLong());
                            break;
         case FLOAT_TYPE  : row.Values[i] = new Float(rab.readFloat());
                            break;
         case DOUBLE_TYPE : row.Values[i] = new Double(rab.readDouble());
                            break;
         case STRING_TYPE : row.Values[i] = rab.readUTF();
                            break;
         case BLOB_TYPE   : row.Values[i] = Blob.fromStream(rab);
                            break;
         case ROW_ID_TYPE : row.Values[i] = new RowID(rab.readLong());
                            break;
         default          :
                            break;
      }
   }

   return row;

 }   // fromBrick





}   // class Row
