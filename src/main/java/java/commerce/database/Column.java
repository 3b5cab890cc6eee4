package java.commerce.database;

/*
 * Type codes: 1 boolean, 2 byte, 3 char, 4 short, 5 int, 6 long,
 * 7 float, 8 double, 9 String, 10 Blob, 11 RowID.
 */
public
class Column {
	private Row curRow;
	private String fieldName;
	private int typeCode;
	private String label;
	private String heading;
	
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
	
	public Object get() throws NoSuchItemException, TypeMismatchException 	{
		if (curRow == null)
			throw new NoSuchItemException();
	
		return(Row.copyVal( curRow.get(fieldName), typeCode));
	}
	
	public void set(Object o) throws NoSuchItemException, TypeMismatchException {
		if (curRow == null) throw new NoSuchItemException();
		
		curRow.put(fieldName, o);
	}
	
	public String getString()
		throws NoSuchItemException, ColumnConversionException, TypeMismatchException {
	
		Object temp = get();
	
		switch (typeCode) {
		case 9:		        return new String((String)temp);
		case 1:		        return ((Boolean)temp).toString();
		case 2:  	        return ((Byte)temp).toString();
		case 4: 	        return ((Short)temp).toString();
		case 5:		        return ((Integer)temp).toString();
		case 6:             return ((Long)temp).toString();
		case 7:		        return ((Float)temp).toString();
		case 8:		        return ((Double)temp).toString();
		case 10:			return new String(" BLOB, as a STRING");
		case 3:	            return ((Character)temp).toString();			
		default:			throw new ColumnConversionException();
		}
	}

	public byte getByte()
		throws ColumnConversionException, NoSuchItemException, TypeMismatchException 
	{
		Object temp = get();

		switch (typeCode) {
		case 2:  	return ((Byte)temp).byteValue();
		case 9:     return Byte.parseByte((String)temp);
		default:	throw new ColumnConversionException();			
		}
	}

	public short getShort()
		throws ColumnConversionException, NoSuchItemException, TypeMismatchException 
	{	
		Object temp = get();

		switch (typeCode) {
		case 2:	  	return (short)((Byte)temp).shortValue();
		case 4: 	return ((Short)temp).shortValue();
		case 9:		return Short.parseShort((String)temp);
		default:	throw new ColumnConversionException();			
		}
	}

	public int getInt()
		throws ColumnConversionException, NoSuchItemException, TypeMismatchException 
	{
		Object temp = get();

		switch (typeCode) {
		case 2:  	return (int)((Byte)temp).byteValue();
		case 4: 	return (int)((Short)temp).shortValue();
		case 5:		return ((Integer)temp).intValue();
		case 9:		return Integer.parseInt((String)temp);
		default:	throw new ColumnConversionException();			
		}
	}

    public long getLong()
		throws ColumnConversionException, NoSuchItemException, TypeMismatchException 
    {
		Object temp = get();
	
		switch (typeCode) {
		case 2:	    return (long)((Byte)temp).byteValue();
		case 4:	    return (long)((Short)temp).shortValue();
		case 5:	    return (long)((Integer)temp).intValue();
		case 6:     return ((Long)temp).longValue();
		case 9:     return Long.parseLong((String)temp);
	    case 11:    return ((RowID)temp).longID;
		default:	throw new ColumnConversionException();			
		}
	}

	public float getFloat()
		throws ColumnConversionException, NoSuchItemException, TypeMismatchException 
	{
		Object temp = get();

		switch (typeCode) {
		case 2:	    return (float)((Byte)temp).byteValue();
		case 4:     return (float)((Short)temp).shortValue();
		case 5:	    return (float)((Integer)temp).intValue();
		case 6:     return (float)((Long)temp).longValue();
		case 7:     return ((Float)temp).floatValue();
		case 9:     return Float.valueOf((String)temp).floatValue();
		default:	throw new ColumnConversionException();			
		}
	}

	public double getDouble()
		throws ColumnConversionException, NoSuchItemException, TypeMismatchException 
	{
		Object temp = get();

		switch (typeCode) {
		case 2:	    return (double)((Byte)temp).byteValue();
		case 4:	    return (double)((Short)temp).shortValue();
	    case 5:	    return (double)((Integer)temp).intValue();
		case 6:  	return (double)((Long)temp).longValue();
		case 7: 	return (double)((Float)temp).floatValue();
		case 8: 	return ((Double)temp).doubleValue();
		case 9: 	return Double.valueOf((String)temp).doubleValue();
			
		default:	throw new ColumnConversionException();			
		}
	}

	public void setString(String s) 
		throws NoSuchItemException, ColumnConversionException, TypeMismatchException 
	{
		try {
			switch (typeCode) {
			case 1:		set(new Boolean(s)); break;
			case 2:	    set(new Byte(s)); break;
			case 4:	    set(new Short(s)); break;
			case 5:	    set(new Integer(s)); break;
			case 6:     set(new Long(s)); break;
			case 7:		set(new Float(s)); break;
			case 8:		set(new Double(s)); break;
			case 9:		set(s); break;
			default:	throw new ColumnConversionException();			
			}
		} catch (Exception ne) { throw new ColumnConversionException(); }
	}

	public void setChar(short s) 
		throws NoSuchItemException, ColumnConversionException, TypeMismatchException 
	{
		switch (typeCode) {
		case 2:	    	
			if ((s < -128) || (s > +127)) throw new ColumnConversionException();		
			set(new Byte((byte)s)); 
			break;
		case 4:	    	set(new Short(s)); break;
		case 5:	    	set(new Integer((int)s)); break;
		case 6:      	set(new Long((long)s)); break;
		case 7:			set(new Float((float)s)); break;
		case 8:			set(new Double((double)s)); break;
		case 9: 		set(String.valueOf((short)s)); break;
		default:		throw new ColumnConversionException();			
		}
	}


	public void setShort(short s) 
		throws NoSuchItemException, ColumnConversionException, TypeMismatchException 
	{
		switch (typeCode) {
		case 2:	
			if ((s < -128) || (s > +127))  throw new ColumnConversionException();		
			set(new Byte((byte)s)); 
			break;
		case 4:	    	set(new Short(s)); break;
		case 5:	    	set(new Integer((int)s)); break;
		case 6:      	set(new Long((long)s)); break;
		case 7:			set(new Float((float)s)); break;
		case 8:			set(new Double((double)s)); break;
		case 9: 		set(String.valueOf((short)s)); break;
		default:		throw new ColumnConversionException();			
		}
	}


	public void setInt(int i) 
		throws NoSuchItemException, ColumnConversionException, TypeMismatchException 
	{
		switch (typeCode) {
		case 2:	    	
			if ((i < -128) || (i > +127)) throw new ColumnConversionException();		
			set(new Byte((byte)i)); 
			break;
		case 4:	    	
			if ((i < -0x8000) || (i > +0x7FFF)) throw new ColumnConversionException();		
			set(new Short((short)i)); 
			break;
		case 5:	    	set(new Integer((int)i)); break;
		case 6:      	set(new Long((long)i)); break;
		case 7:			set(new Float((float)i)); break;
		case 8:			set(new Double((double)i)); break;
		case 9: 		set(String.valueOf((int)i)); break;
		default:		throw new ColumnConversionException();			
		}
	}


	public void setLong(long l) 
		throws NoSuchItemException, ColumnConversionException, TypeMismatchException 
	{
		switch (typeCode) {
		case 2:	    	
			if ((l < -128) || (l > +127)) throw new ColumnConversionException();		
			set(new Byte((byte)l)); 
			break;
		case 4:	    	
			if ((l < -0x8000) || (l > +0x7FFF)) throw new ColumnConversionException();		
			set(new Short((short)l)); 
			break;
		case 5:	    
			if ((l < -0x80000000) || (l > +0x7FFFFFFF)) throw new ColumnConversionException();		
			set(new Integer((int)l)); 
			break;
		case 6:      	set(new Long((long)l)); break;
	    case 11:        set(new RowID(l)); break;
		case 7:			
			if ((l < -Float.MAX_VALUE) || (l > Float.MAX_VALUE)) throw new ColumnConversionException();		
			set(new Float((float)l)); 
			break;
		case 8:		
			if ((l < -Double.MAX_VALUE) || (l > Double.MAX_VALUE)) throw new ColumnConversionException();		
			set(new Double((double)l));
			break;
		case 9: 		
			set(String.valueOf((long)l)); 
			break;
		default:		throw new ColumnConversionException();			
		}
	}


	public void setFloat(float f) 
		throws NoSuchItemException, ColumnConversionException, TypeMismatchException 
	{
		switch (typeCode) {
		case 7:				
			if ((f < -Float.MAX_VALUE) || (f > Float.MAX_VALUE)) throw new ColumnConversionException();		
			set(new Float((float)f)); 
			break;
		case 8:		
			if ((f < -Double.MAX_VALUE) || (f > Double.MAX_VALUE)) throw new ColumnConversionException();		
			set(new Double((float)f));
			break;
		case 9: 		
			set(String.valueOf((float)f)); 
			break;
		default:			
			throw new ColumnConversionException();			
		}
	}


	public void setDouble(double d) 
		throws NoSuchItemException, ColumnConversionException, TypeMismatchException 
	{
		switch (typeCode) {
		case 8:
			set(new Double((double)d));
			break;
		case 9: 		
			set(String.valueOf((double)d)); 
			break;
		default:			
			throw new ColumnConversionException();			
		}
	}
}
