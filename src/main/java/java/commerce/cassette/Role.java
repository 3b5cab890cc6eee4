package java.commerce.cassette;

import java.security.PublicKey;

/**
 * equals(PublicKey) overloads rather than overrides Object.equals, so calls through equals(Object)
 * never reach it.
 */
public interface Role {
	
	/////////////////////////////////////////////////
	// The getRoleName() method returns a human and
	// machine readable name for this role.
	
	public String getRoleName();
	
	// returns the PublicKey of this Role
	
	public PublicKey getPublicKey();

	//////////////////////////////////////////////////
	// The equals() method throws a SecurityException of this
	//	objects signature does not match the KeyPair of this Role,
	// otherwise return true.
	
	public boolean equals(PublicKey pk) ;
}
