/*
 * A checked exception that carries only a message string.
 */
package java.commerce.cassette;

public class IncompleteCassetteIdentifierException extends Exception {
	public IncompleteCassetteIdentifierException (String p_strMsg) {
		super (p_strMsg);
	}
}
