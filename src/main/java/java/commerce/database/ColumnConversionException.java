/*
 * Thrown when a Column cannot convert a value between types.
 */
package java.commerce.database;

public
class ColumnConversionException extends DBex {
	public ColumnConversionException() {
		super();
	}
	
	public ColumnConversionException(String s) {
		super(s);
	}
}
