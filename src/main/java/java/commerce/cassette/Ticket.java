package java.commerce.cassette;

import java.io.Serializable;
import java.security.PublicKey;
import java.util.Date;

	public class Ticket implements Serializable {

	private Role theSignedRole;
	private PublicKey storedRoleKey;
	private Date expires;
	/**
	 * One hour in milliseconds: 1000*60*60 = 3,600,000.
	 */
	private static final long lifetime = 1000*60*60;


	/////////////////////////////////////////////////
	// the constructor currently does nothing
	public Ticket(PublicKey pk) {
	}
		
	//////////////////////////////////////////////////
	// the stamp method currently does nothing
	public final void stampTicket(PublicKey key) throws TicketNotValidException {
	}
	
	//////////////////////////////////////////////////
	// the isForRole method does the same thing that equals does in Role. It return true if the
	// Ticket signature matches the KeyPair and false if not. This is just a check
	// to see if the caller of this method is in a Ticket
	public final boolean isForRole(PublicKey key) {
		boolean result = false;
		
		// With no role set, the result is always false.
		if(theSignedRole != null) {
			try {
				// When a role is set, only a SecurityException from equals makes the result false.
				theSignedRole.equals(key);
				result = true;
			}
			catch(SecurityException se) {
				result = false;
			}
		}
		
		return result;
	}
	
	////////////////////////////////////////////////////
	// the getRoleName method returns the name of the Role of this Ticket
	
	public final String getRoleName() {
		// This stays null when no role is set, so callers must handle null.
		String roleName = null;			// stays null when no role is set
		
		if(theSignedRole != null) roleName = theSignedRole.getRoleName();
		
		return roleName;
	}
};
