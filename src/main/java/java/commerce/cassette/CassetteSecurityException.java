/*
 * Cassette SecurityException that records its message and prints its stack trace on creation.
 */
package java.commerce.cassette;

class CassetteSecurityException extends java.lang.SecurityException {
    private String key;
    
	public CassetteSecurityException(String key) {
		super(key);
		this.key = key;
		printStackTrace();
	}
}
