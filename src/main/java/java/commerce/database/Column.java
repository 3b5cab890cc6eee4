/*
 * Binds one named field of a table to whichever Row is attached through setRow, and reads or
 * writes that field with conversion between Java primitives, strings and the field's stored type.
 * The type code is fixed at construction from the TableDescriptor. Every typed getter goes through
 * get, which needs an attached row, and every setter ends in set, which stores into the row with
 * put. Each conversion switch accepts only the stored types it lists and throws
 * ColumnConversionException otherwise. Heading and label are display text that default to the
 * field name.
 */
package java.commerce.database;

public
class Column {
	private Row curRow;
	private String fieldName;
	private int typeCode;
	private String label;
	private String heading;
	
	/**
	 * Looks up the type code once through the descriptor, so a name the descriptor lacks surfaces
	 * here as NoSuchItemException; the label becomes the name plus a colon and space, e.g. "price:
	 * ".
	 */
	public Column(String name, TableDescriptor td) throws NoSuchItemException 	{
		this.fieldName = name;
		typeCode = td.valueAt(td.indexOf(fieldName));
		heading = fieldName;
		label = fieldName + ": ";
		curRow = null;
	}
	
	public Row getRow() {
		return curRow; 
	}
	
	/**
	 * Returns this so calls chain, e.g. col.setRow(r).getInt(); passing null detaches the column,
	 * after which get and set throw NoSuchItemException.
	 */
	public Column setRow(Row r) {
		curRow = r;
		return this;
	}
	
	public int getType() {
		return typeCode; 
	}
	
	public void setHeading(String h){
		heading = h;
	}
	
	public String getHeading(){
		return heading; 
	}
	
	public void setLabel(String l) {
		label = l;
	}
	
	public String getLabel() {
		return label;
	}
	
	/**
	 * Fetches by field name and passes the value through Row.copyVal with this column's type code
	 * before any conversion.
	 */
	public Object get() throws NoSuchItemException, TypeMismatchException 	{
		if (curRow == null)
			throw new NoSuchItemException();
	
		return(Row.copyVal( curRow.get(fieldName), typeCode));
	}
	
	public void set(Object o) throws NoSuchItemException, TypeMismatchException {
		if (curRow == null) throw new NoSuchItemException();
		
		curRow.put(fieldName, o);
	}
	
	/**
	 * Renders each listed stored type as text; a BLOB column yields fixed placeholder text rather
	 * than its bytes, and ROW_ID or unknown codes throw ColumnConversionException.
	 */
	public String getString()
		throws NoSuchItemException, ColumnConversionException, TypeMismatchException {
	
		Object temp = get();
	
		switch (typeCode) {
		case Row.STRING_TYPE: return new String((String)temp);
		case Row.BOOLEAN_TYPE: return ((Boolean)temp).toString();
		case Row.BYTE_TYPE: return ((Byte)temp).toString();
		case Row.SHORT_TYPE: return ((Short)temp).toString();
		case Row.INTEGER_TYPE: return ((Integer)temp).toString();
		case Row.LONG_TYPE: return ((Long)temp).toString();
		case Row.FLOAT_TYPE: return ((Float)temp).toString();
		case Row.DOUBLE_TYPE: return ((Double)temp).toString();
		case Row.BLOB_TYPE: return new String(" BLOB, as a STRING");
		case Row.CHAR_TYPE: return ((Character)temp).toString();			
		default:			throw new ColumnConversionException();
		}
	}

	/**
	 * Numeric getters widen only from narrower stored types and parse STRING values. For example,
	 * a SHORT column holding 300 gives 300 from getInt, but getByte throws
	 * ColumnConversionException. A malformed string such as "12a" surfaces as the unchecked
	 * NumberFormatException from the parse, not as ColumnConversionException.
	 */
	public byte getByte()
		throws ColumnConversionException, NoSuchItemException, TypeMismatchException 
	{
		Object temp = get();

		switch (typeCode) {
		case Row.BYTE_TYPE: return ((Byte)temp).byteValue();
		case Row.STRING_TYPE: return Byte.parseByte((String)temp);
		default:	throw new ColumnConversionException();			
		}
	}

	public short getShort()
		throws ColumnConversionException, NoSuchItemException, TypeMismatchException 
	{	
		Object temp = get();

		switch (typeCode) {
		case Row.BYTE_TYPE: return ((Byte)temp).shortValue();
		case Row.SHORT_TYPE: return ((Short)temp).shortValue();
		case Row.STRING_TYPE: return Short.parseShort((String)temp);
		default:	throw new ColumnConversionException();			
		}
	}

	public int getInt()
		throws ColumnConversionException, NoSuchItemException, TypeMismatchException 
	{
		Object temp = get();

		switch (typeCode) {
		case Row.BYTE_TYPE: return (int)((Byte)temp).byteValue();
		case Row.SHORT_TYPE: return (int)((Short)temp).shortValue();
		case Row.INTEGER_TYPE: return ((Integer)temp).intValue();
		case Row.STRING_TYPE: return Integer.parseInt((String)temp);
		default:	throw new ColumnConversionException();			
		}
	}

    public long getLong()
		throws ColumnConversionException, NoSuchItemException, TypeMismatchException 
    {
		Object temp = get();
	
		switch (typeCode) {
		case Row.BYTE_TYPE: return (long)((Byte)temp).byteValue();
		case Row.SHORT_TYPE: return (long)((Short)temp).shortValue();
		case Row.INTEGER_TYPE: return (long)((Integer)temp).intValue();
		case Row.LONG_TYPE: return ((Long)temp).longValue();
		case Row.STRING_TYPE: return Long.parseLong((String)temp);
	    // A ROW_ID column yields the id's long value directly.
	    case Row.ROW_ID_TYPE: return ((RowID)temp).longID;
		default:	throw new ColumnConversionException();			
		}
	}

	public float getFloat()
		throws ColumnConversionException, NoSuchItemException, TypeMismatchException 
	{
		Object temp = get();

		switch (typeCode) {
		case Row.BYTE_TYPE: return (float)((Byte)temp).byteValue();
		case Row.SHORT_TYPE: return (float)((Short)temp).shortValue();
		case Row.INTEGER_TYPE: return (float)((Integer)temp).intValue();
		// Long to float can round, e.g. 123456789 becomes 123456792.
		case Row.LONG_TYPE: return (float)((Long)temp).longValue();
		case Row.FLOAT_TYPE: return ((Float)temp).floatValue();
		case Row.STRING_TYPE: return Float.valueOf((String)temp).floatValue();
		default:	throw new ColumnConversionException();			
		}
	}

	public double getDouble()
		throws ColumnConversionException, NoSuchItemException, TypeMismatchException 
	{
		Object temp = get();

		switch (typeCode) {
		case Row.BYTE_TYPE: return (double)((Byte)temp).byteValue();
		case Row.SHORT_TYPE: return (double)((Short)temp).shortValue();
	    case Row.INTEGER_TYPE: return (double)((Integer)temp).intValue();
		case Row.LONG_TYPE: return (double)((Long)temp).longValue();
		case Row.FLOAT_TYPE: return (double)((Float)temp).floatValue();
		case Row.DOUBLE_TYPE: return ((Double)temp).doubleValue();
		case Row.STRING_TYPE: return Double.valueOf((String)temp).doubleValue();
			
		default:	throw new ColumnConversionException();			
		}
	}

	/**
	 * The catch turns every failure into ColumnConversionException, including a missing row, a bad
	 * number string and the default case. For BOOLEAN, any text other than "true" in any letter
	 * case gives false instead of failing. CHAR, BLOB and ROW_ID columns are not handled.
	 */
	public void setString(String s) 
		throws NoSuchItemException, ColumnConversionException, TypeMismatchException 
	{
		try {
			switch (typeCode) {
			case Row.BOOLEAN_TYPE: set(new Boolean(s)); break;
			case Row.BYTE_TYPE: set(new Byte(s)); break;
			case Row.SHORT_TYPE: set(new Short(s)); break;
			case Row.INTEGER_TYPE: set(new Integer(s)); break;
			case Row.LONG_TYPE: set(new Long(s)); break;
			case Row.FLOAT_TYPE: set(new Float(s)); break;
			case Row.DOUBLE_TYPE: set(new Double(s)); break;
			case Row.STRING_TYPE: set(s); break;
			default:	throw new ColumnConversionException();			
			}
		} catch (Exception ne) { throw new ColumnConversionException(); }
	}

	/**
	 * Converts the short as setShort does; a STRING column gets its decimal digits, e.g. 65
	 * becomes "65", not a character.
	 */
	public void setChar(short s) 
		throws NoSuchItemException, ColumnConversionException, TypeMismatchException 
	{
		switch (typeCode) {
		case Row.BYTE_TYPE:	    	
			if ((s < -128) || (s > +127)) throw new ColumnConversionException();		
			set(new Byte((byte)s)); 
			break;
		case Row.SHORT_TYPE: set(new Short(s)); break;
		case Row.INTEGER_TYPE: set(new Integer((int)s)); break;
		case Row.LONG_TYPE: set(new Long((long)s)); break;
		case Row.FLOAT_TYPE: set(new Float((float)s)); break;
		case Row.DOUBLE_TYPE: set(new Double((double)s)); break;
		case Row.STRING_TYPE: set(String.valueOf(s)); break;
		default:		throw new ColumnConversionException();			
		}
	}


	public void setShort(short s) 
		throws NoSuchItemException, ColumnConversionException, TypeMismatchException 
	{
		switch (typeCode) {
		// BYTE columns accept only -128 to 127, so 200 throws; wider numeric columns take any
		// short unchanged.
		case Row.BYTE_TYPE:	
			if ((s < -128) || (s > +127))  throw new ColumnConversionException();		
			set(new Byte((byte)s)); 
			break;
		case Row.SHORT_TYPE: set(new Short(s)); break;
		case Row.INTEGER_TYPE: set(new Integer((int)s)); break;
		case Row.LONG_TYPE: set(new Long((long)s)); break;
		case Row.FLOAT_TYPE: set(new Float((float)s)); break;
		case Row.DOUBLE_TYPE: set(new Double((double)s)); break;
		case Row.STRING_TYPE: set(String.valueOf(s)); break;
		default:		throw new ColumnConversionException();			
		}
	}


	public void setInt(int i) 
		throws NoSuchItemException, ColumnConversionException, TypeMismatchException 
	{
		switch (typeCode) {
		case Row.BYTE_TYPE:	    	
			if ((i < -128) || (i > +127)) throw new ColumnConversionException();		
			set(new Byte((byte)i)); 
			break;
		// SHORT columns accept -32768 to 32767; 40000 throws rather than wrapping.
		case Row.SHORT_TYPE:	    	
			if ((i < -0x8000) || (i > +0x7FFF)) throw new ColumnConversionException();		
			set(new Short((short)i)); 
			break;
		case Row.INTEGER_TYPE: set(new Integer(i)); break;
		case Row.LONG_TYPE: set(new Long((long)i)); break;
		case Row.FLOAT_TYPE: set(new Float((float)i)); break;
		case Row.DOUBLE_TYPE: set(new Double((double)i)); break;
		case Row.STRING_TYPE: set(String.valueOf(i)); break;
		default:		throw new ColumnConversionException();			
		}
	}


	public void setLong(long l) 
		throws NoSuchItemException, ColumnConversionException, TypeMismatchException 
	{
		switch (typeCode) {
		case Row.BYTE_TYPE:	    	
			if ((l < -128) || (l > +127)) throw new ColumnConversionException();		
			set(new Byte((byte)l)); 
			break;
		case Row.SHORT_TYPE:	    	
			if ((l < -0x8000) || (l > +0x7FFF)) throw new ColumnConversionException();		
			set(new Short((short)l)); 
			break;
		// Negating the int literal 0x80000000 yields the int minimum again, so the accepted range
		// is exactly the int range: 3000000000 throws.
		case Row.INTEGER_TYPE:	    
			if ((l < -0x80000000) || (l > +0x7FFFFFFF)) throw new ColumnConversionException();		
			set(new Integer((int)l)); 
			break;
		case Row.LONG_TYPE: set(new Long(l)); break;
	    // ROW_ID columns take the long wrapped as a new RowID.
	    case Row.ROW_ID_TYPE: set(new RowID(l)); break;
		case Row.FLOAT_TYPE:			
			if ((l < -Float.MAX_VALUE) || (l > Float.MAX_VALUE)) throw new ColumnConversionException();		
			set(new Float((float)l)); 
			break;
		case Row.DOUBLE_TYPE:		
			if ((l < -Double.MAX_VALUE) || (l > Double.MAX_VALUE)) throw new ColumnConversionException();		
			set(new Double((double)l));
			break;
		case Row.STRING_TYPE: 		
			set(String.valueOf(l)); 
			break;
		default:		throw new ColumnConversionException();			
		}
	}


	/**
	 * Only FLOAT, DOUBLE and STRING columns accept a float; infinities fail the range test and
	 * throw, while NaN compares false both ways and is stored.
	 */
	public void setFloat(float f) 
		throws NoSuchItemException, ColumnConversionException, TypeMismatchException 
	{
		switch (typeCode) {
		case Row.FLOAT_TYPE:				
			if ((f < -Float.MAX_VALUE) || (f > Float.MAX_VALUE)) throw new ColumnConversionException();		
			set(new Float(f)); 
			break;
		case Row.DOUBLE_TYPE:		
			if ((f < -Double.MAX_VALUE) || (f > Double.MAX_VALUE)) throw new ColumnConversionException();		
			set(new Double(f));
			break;
		case Row.STRING_TYPE: 		
			set(String.valueOf(f)); 
			break;
		default:			
			throw new ColumnConversionException();			
		}
	}


	/**
	 * Only DOUBLE and STRING columns accept a double; there is no range test, so infinities and
	 * NaN are stored as given.
	 */
	public void setDouble(double d) 
		throws NoSuchItemException, ColumnConversionException, TypeMismatchException 
	{
		switch (typeCode) {
		case Row.DOUBLE_TYPE:
			set(new Double(d));
			break;
		case Row.STRING_TYPE: 		
			set(String.valueOf(d)); 
			break;
		default:			
			throw new ColumnConversionException();			
		}
	}
}
