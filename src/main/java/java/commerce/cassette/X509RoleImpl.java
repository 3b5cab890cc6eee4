/*
 * Exposes an X.509 certificate as a Role: the role name is the certificate's subject name and the
 * role key is its public key.
 */
package java.commerce.cassette;

import java.security.PublicKey;
import java.util.Arrays;

import sun.security.x509.X509Cert;

public class X509RoleImpl implements Role {

	private X509Cert theCert;
	
	public X509RoleImpl(X509Cert theCert) {
		this.theCert = theCert;
	}
	
	public String getRoleName() {
		return theCert.getSubjectName().getName();
	}
	
	public PublicKey getPublicKey() {
		return theCert.getPublicKey();
	}
	
	/**
	 * The encoded key bytes are compared by content, not by array identity.
	 */
	public boolean equals(PublicKey key) {
		if(theCert.getPublicKey().getFormat() == key.getFormat()
		&& Arrays.equals(theCert.getPublicKey().getEncoded(), key.getEncoded()))
			return true;
		else
			return false;
	}
}
