/*
 * Maps the public fields of one class whose names start with "db_" onto table columns, then copies
 * values between Row objects and instances of that same class. The constructor reflects the fields
 * once, storing each column name (prefix removed) with a type code taken from a static
 * class-to-code table. Fields declared as java.io.Serializable become blob columns flagged for
 * object conversion. fillObject and createRow walk the stored fields in the same order, and both
 * reject objects of any other class.
 */
package java.commerce.database;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

class DBReflect
{
  /**
   * Pairs a column name with the reflected field that holds it; isSerializedBlob marks a field
   * whose value must pass through a Blob on every transfer.
   */
  class NFPair {
    public String name;
    public Field  field;
    public boolean isSerializedBlob;

    public NFPair(String s, Field f) {
      name = s;
      field = f;
      isSerializedBlob = false;
    }

  }

  /**
   * Keys are Class objects matched against each field's declared type as is, so a field declared
   * as primitive int finds no entry, since only the wrapper classes are keys.
   */
  private static Hashtable descTable = new Hashtable();

  private Class      prototype_class;
  private TableDescriptor descriptor;
  /**
   * fields maps column name to its Integer type code; names keeps the NFPair entries in getFields
   * order, and that order becomes the column order of the descriptor.
   */
  private Hashtable  fields;
  private Vector     names;

  // Maps field classes to their column type codes
  static {
    // These instances exist only to obtain their Class objects; the one-byte array gives the Blob
    // constructor something to wrap.
    byte[]  bx = new byte[1];
    RowID    rx = new RowID();

    descTable.put((new String()).getClass(), new Integer(Row.STRING_TYPE));
    descTable.put((new Byte((byte) 0)).getClass(), new Integer(Row.BYTE_TYPE));
    descTable.put((new Character((char) 0)).getClass(), new Integer(Row.CHAR_TYPE));
    descTable.put((new Short((short) 0)).getClass(), new Integer(Row.SHORT_TYPE));
    descTable.put((new Integer(0)).getClass(), new Integer(Row.INTEGER_TYPE));
    descTable.put((new Long((long) 0)).getClass(), new Integer(Row.LONG_TYPE));
    descTable.put((new Float((float) 0)).getClass(), new Integer(Row.FLOAT_TYPE));
    descTable.put((new Double((double) 0)).getClass(), new Integer(Row.DOUBLE_TYPE));
    descTable.put((new Boolean(false)).getClass(), new Integer(Row.BOOLEAN_TYPE));
    descTable.put((new Blob(bx)).getClass(), new Integer(Row.BLOB_TYPE));
    descTable.put(rx.getClass(), new Integer(Row.ROW_ID_TYPE));
  }

  /**
   * obj is used only for its class; throws if a db_ field has an unmapped type or if no db_ field
   * exists.
   */
  public DBReflect(Object obj) throws Exception {
    Integer typ;
    Field[] fieldArray;
    NFPair nfp;
    String wholeName;
    String fieldName;
    Object[][] descData;
    int ii;
    int count;
    
    prototype_class = obj.getClass();
    // getFields returns only public fields, inherited ones included.
    fieldArray = prototype_class.getFields();
    fields = new Hashtable();
    names  = new Vector();
    for (int i = 0; i < fieldArray.length; ++i) {
      wholeName = fieldArray[i].getName();
      // Example: a public field db_price of type Double becomes column "price" with DOUBLE_TYPE.
      if (wholeName.startsWith("db_")) {
	fieldName = wholeName.substring(3);
	typ = (Integer) descTable.get(fieldArray[i].getType());
	nfp = new NFPair(fieldName, fieldArray[i]);
	if (typ == null) {
	  // Compares the declared type's name exactly, so only fields declared as Serializable itself
	  // qualify; a field of a class that implements it still throws.
	  if (!(fieldArray[i].getType().getName().equals("java.io.Serializable")))
	      throw new Exception("Undefined type relative to Row class");
	  else {
              typ = new Integer(Row.BLOB_TYPE);
              nfp.isSerializedBlob = true;
	  }
	}
	// If two fields yield the same name, the later type replaces the earlier one here while names
	// keeps both entries.
	fields.put(fieldName, typ);
	names.addElement(nfp);
      }
    }
    if (names.size() < 1) {
      throw new Exception("No db_fields defined in object");
    } else {
      count = names.size();
      // Each row of descData is {name, type code}, in names order.
      descData = new Object[count][2];
      for(ii = 0; ii < count; ++ii) {
        fieldName = ((NFPair) names.elementAt(ii)).name;
        typ = (Integer) fields.get(fieldName);
        if (fieldName == null || typ == null)
            throw new Exception("NULL name or type in creating TableDescriptor");
        else {
          descData[ii][0] = fieldName;
          descData[ii][1] = typ;
        }
      }
      descriptor = new TableDescriptor(descData);
    }
  }

  /**
   * Returns null when n is out of range, because the exception from elementAt is caught and
   * dropped.
   */
  public String getFieldName(int n) {
    String s = null;

    try {
	s = ((NFPair) names.elementAt(n)).name;
    } catch (Exception ee) {
    }
    return(s);
  }

  public TableDescriptor getTableDescriptor() {
    return(descriptor);
  }

  /**
   * Blob columns for Serializable fields are turned back into objects by produceObject; all other
   * values are set directly.
   */
  public Object fillObject(Row r, Object obj) throws Exception {
    Object value;
    NFPair nfp;

    // Exact class match, so subclasses of the prototype are rejected.
    if (obj.getClass() != prototype_class)
	throw new Exception("Different class!");

    for (Enumeration e = names.elements(); e.hasMoreElements();) {
	nfp = (NFPair) e.nextElement();
	value = r.get(nfp.name);

        if (nfp.isSerializedBlob)
            nfp.field.set(obj, ((Blob) value).produceObject()); 
        else
            nfp.field.set(obj, value); 
    }

    return(obj);
  }


  public Row createRow(Object obj) throws Exception {
    Object value;
    Row     r;
    NFPair nfp;

    if (obj.getClass() != prototype_class)
	throw new Exception("Different class!");

    r = new Row(descriptor);

    for (Enumeration e = names.elements(); e.hasMoreElements();) {
	nfp = (NFPair) e.nextElement();
        // The field value is cast to Serializable and wrapped, mirroring the conversion in
        // fillObject.
        if (nfp.isSerializedBlob)
            value = new Blob((Serializable) nfp.field.get(obj)); 
        else
            value = nfp.field.get(obj); 

	r.put(nfp.name, value);
    }

    return(r);
  }
}
