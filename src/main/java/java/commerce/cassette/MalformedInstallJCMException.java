/*
 * Checked exception; the no-argument constructor leaves its detail message null.
 */
package java.commerce.cassette;

public class MalformedInstallJCMException extends Exception {
	public MalformedInstallJCMException () {
		super();
	}
	public MalformedInstallJCMException (String p_strMsg) {
		super (p_strMsg);
	}
}
