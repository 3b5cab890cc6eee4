/*
 * Checked exception with two constructors: no message, or a caller-supplied detail message.
 */
package java.commerce.cassette;

public class MalformedCassetteIdStringException extends Exception {
	public MalformedCassetteIdStringException () {
		super();
	}
	public MalformedCassetteIdStringException (String p_strMsg) {
		super (p_strMsg);
	}
}
