package java.commerce.cassette;

import java.net.URL;
import java.util.Date;

//------------------------------------------------------------------------
// Cassette
//------------------------------------------------------------------------
// the base class for Cassettes.
//----------------------------------------------------------------------------------

/** a template for deriving Cassettes 
*/

public abstract class Cassette {
	
	/** return the current CassetteIdentifier
	@return the most current version's CassetteIdentifier
	*/
	
	abstract protected CassetteIdentifier getCurrentVersionIdentifier();
	
	/** return the URLs of the latest JCM
	@return the URLs of the latest JCM
	*/
	
	abstract protected URL[] getJCMForLatestVersion();
	
	/** return the identifiers of constituent Cassettes
	@return the identifiers of dependent Cassettes, maybe null
	*/
	
	abstract protected CassetteIdentifier[] getDependencyIdentifiers();
	
	/** install the cassette
	*/
	
	abstract protected void install() throws CassetteInstallationException;
	
	/** uninstall the cassette
	*/
	
	abstract protected void uninstall() throws CassetteInstallationException;
	
	/** initialise anything needed before it can be used 
	*/

	abstract protected void init();

	/** shutdown any daemons and the like
	*/

	abstract protected void shutdown();

	/** return expiration date
	@return the date on which to check for renewal of subscription.
	*/
	
	abstract protected Date getExpirationDate();
	
	/** update the cassette to the specified date
	@param expiration date
	@return true if the upgrade proceeds, false if not.
	*/
	
	abstract protected boolean doUpdate(Date expiration);
	
	/** set the cassette admin permit
	for calling cassette admin methods
	@param cap a cassette admin permit
	*/
	
	final void setCassetteAdminPermit(CassetteAdminPermit cap) {
		// This and setCassetteIdentifier must both be called before any register method. They are
		// package-private and final, so only java.commerce.cassette code can set them and
		// subclasses cannot replace them.
		cassetteAdmin = cap;
	}
		
	/** set the value of the cassette identifier
	@param id the cassette identifier
	*/
	
	final void setCassetteIdentifier(CassetteIdentifier id) {
		cid = id;
	}
	
	/** register an ActionBuilder
	@param actionBuilderName	the name of the ActionBuilder to be registered
	@param entryPoint		is the fully qualified classname of the ActionBuilder
	*/
	
	protected final void registerActionBuilder(String actionBuilderName,String entryPoint) {
		// Failures and a false result are printed to standard output and marked in
		// registrationFailed, which fails the installation. A subclass gets no signal either way.
		try {
			if (!cassetteAdmin.registerActionBuilder(cid,actionBuilderName,entryPoint))
				throw new Exception(actionBuilderName + " not registered");
		} catch(Exception e){
			registrationFailed = true;
			System.out.println("Cannot register " + actionBuilderName);
			e.printStackTrace(System.out);
		}
	}
	
	/** register an InstrumentAdministration
	@param instrumentID the name of the InstrumentAdministration to be registered
	@param adminClassName the fully qualified classname of the InstrumentAdministration
	*/

	protected final void registerInstrumentType(String instrumentID,String adminClassName) {
		try {
			// Same handling as registerActionBuilder. Any exception, including a
			// NullPointerException while the permit is unset, is printed and marked.
			if (!cassetteAdmin.registerInstrumentType(cid,instrumentID,adminClassName))
				throw new Exception(instrumentID + " not registered");
		} catch(Exception e){
			registrationFailed = true;
			System.out.println("Cannot register " + instrumentID);
			e.printStackTrace(System.out);
		}
	}
	
	/** register a Protocol instance
	@param protocolName	the name of the Protocol to be registered
	@param className		the classname of the protocol
	*/
	
	protected final void registerProtocol(String protocolName,String className) {
		try {
			if (!cassetteAdmin.registerProtocol(cid,protocolName,className))
				throw new Exception(protocolName + " not registered");
		} catch(Exception e){
			registrationFailed = true;
			System.out.println("Cannot register " + protocolName);
			e.printStackTrace(System.out);
		}
	}
	
    /**
     * Both stay null until package code sets them.
     */
    private CassetteAdminPermit	cassetteAdmin;
    private CassetteIdentifier	cid;
    
    /** set when a register method fails; InstallationMechanism then fails the installation */
    boolean	registrationFailed;
}
