package java.commerce.cassette;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.net.URL;

//------------------------------------------------------------------------
// CassetteAdminPermit
//------------------------------------------------------------------------
// a permit for access to a particular Cassette's resources not accessible
// by using the run-time permit
//------------------------------------------------------------------------

public interface CassetteAdminPermit extends CassetteUserPermit {
	
	/** insert a registry entry for new Cassette
	@param cid the cassette's CassetteIdentifier
	@param locator the Cassette's location
	@param jarFile the Cassette's jar file
	@param MD5 the Cassette's MD5 checksum
	@return true if entry inserted, false if not.
	@exception IOException Error accessing the file system.
	*/
	
	abstract public boolean registerCassette(CassetteIdentifier cid,URL locator,File jarFile,Serializable MD5) throws IOException;

	/** update the registry entry of a Cassette
	@param cid the cassette's CassetteIdentifier
	@param locator the Cassette's location
	@param jarFile the Cassette's jar file
	@param MD5 the Cassette's MD5 checksum
	@return true if entry changed, false if not.
	@exception IOException Error accessing the file system.
	*/
	
	abstract public boolean updateCassetteRegistry(CassetteIdentifier cid,URL locator,File jarFile,Serializable MD5) throws IOException;
	
	/** register an ActionBuilder
	@param cid the cassette's CassetteIdentifier
	@param actionBuilderName	the name of the ActionBuilder to be registered
	@param entryPoint		is the fully qualified classname of the ActionBuilder
	@return true if ActionBuilder is registered, false if not.
	@exception IOException Error accessing the file system.
	*/
	
	abstract public boolean registerActionBuilder(CassetteIdentifier cid,String actionBuilderName,String entryPoint) throws IOException;
	
	/** register an InstrumentAdministration
	@param cid the cassette's CassetteIdentifier
	@param instrumentID the name of the InstrumentAdministration to be registered
	@param adminClassName the fully qualified classname of the InstrumentAdministration
	@return true if InstrumentAdministration is registered, false if not.
	@exception IOException Error accessing the file system.
	*/

	abstract public boolean registerInstrumentType(CassetteIdentifier cid,String instrumentID,String adminClassName) throws IOException;

	/** register a Protocol instance
	@param cid the cassette's CassetteIdentifier
	@param protocolName	the name of the Protocol to be registered
	@param className		the classname of the protocol
	@return true if Protocol is registered, false if not.
	@exception IOException Error accessing the file system.
	*/
	
	abstract public boolean registerProtocol(CassetteIdentifier cid,String protocolName,String className) throws IOException;
	
}
