package java.commerce.cassette;

import java.commerce.base.ActionBuilder;
import java.commerce.base.InstrumentAdministration;
import java.commerce.base.Protocol;
import java.commerce.database.NoSuchItemException;
import java.commerce.database.RowID;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.net.URL;

//------------------------------------------------------------------------
// CasAdmPrmtImpl
//------------------------------------------------------------------------
// cassette admin permit concrete implementation
//------------------------------------------------------------------------

public final class CasAdmPrmtImpl implements CassetteAdminPermit {

	/**
	 * Admin permit over a CassetteRegistry. Every method forwards unchanged, so return values and
	 * exceptions are the registry's own. CassetteClassLoader builds one over the same registry
	 * that its CasUsrPrmtImpl holds.
	 */
	public CasAdmPrmtImpl(CassetteRegistry reg) {
		registry = reg;
	}
	
	/**
	 * The registration methods return the registry's success flag, where true means the entry was
	 * written.
	 */
	public final boolean registerCassette(CassetteIdentifier cid,
		URL locator,File jarFile,Serializable MD5) throws IOException {
		return registry.registerCassette(cid,locator,jarFile,MD5);
	}
	
	public boolean updateCassetteRegistry(CassetteIdentifier cid,URL locator,File jarFile,
		Serializable MD5) throws IOException {
		return registry.updateCassetteRegistry(cid,locator,jarFile,MD5);
	}	
	
	/**
	 * Cassette calls this with the identifier set through setCassetteIdentifier, passing its name
	 * and entry point as given.
	 */
	public boolean registerActionBuilder(CassetteIdentifier cid
		,String actionBuilderName,String entryPoint) throws IOException {
		return registry.registerActionBuilder(cid,actionBuilderName,entryPoint);
	}
	
	public boolean registerInstrumentType(CassetteIdentifier cid
		,String instrumentName,String adminClassName) throws IOException {
		return registry.registerInstrumentType(cid,instrumentName,adminClassName);
	}
	
	public boolean registerProtocol(CassetteIdentifier cid,String protocolName
		,String className) throws IOException {
		return registry.registerProtocol(cid,protocolName,className);
	}
	
	/** locate a Cassette Jar file
	@param cid the cassette's CassetteIdentifier
	@return the Cassette's jar file
	@exception NoSuchItemException Item not found in table.
	@exception IOException Error accessing the file system.
	*/
	
	public final File	getCassetteJarFile(CassetteIdentifier cid) throws NoSuchItemException,IOException {
		// Lookups behave exactly as in CasUsrPrmtImpl; NoSuchItemException means the registry has
		// no row for cid.
		return registry.getCassetteJarFile(cid);
	}
	
	/** locate a Cassette MD5
	@param cid the cassette's CassetteIdentifier
	@return the Cassette's MD5
	@exception NoSuchItemException Item not found in table.
	@exception IOException Error accessing the file system.
	*/	
	
	public Serializable getCassetteMD5(CassetteIdentifier cid) throws NoSuchItemException,IOException {
		return registry.getCassetteMD5(cid);
	}
	
	/** locate the Cassette's locator URL
	@param cid the cassette's CassetteIdentifier
	@return the Cassette's locator URL
	@exception NoSuchItemException Item not found in table.
	@exception IOException Error accessing the file system.
	*/
	
	public URL getCassetteLocator(CassetteIdentifier cid) throws NoSuchItemException,IOException {
		return registry.getCassetteLocator(cid);
	}
	
	/** Lookup an ActionBuilder
	@param actionBuilderID	the row of the ActionBuilder to look up
	@return	the ActionBuilder
	@exception NoSuchItemException Item not found in table.
	@exception IOException Error accessing the file system.
	*/
	
	public ActionBuilder getActionBuilder(RowID actionBuilderID) throws NoSuchItemException,IOException{
		return registry.getActionBuilder(actionBuilderID);
	}
		
	/** Lookup an InstrumentAdministration
	@param instAdmID the row of the InstrumentAdministration to look up
	@return	the InstrumentAdministration
	@exception NoSuchItemException Item not found in table.
	@exception IOException Error accessing the file system.
	*/
	
	public InstrumentAdministration getInstrumentAdministration(RowID instAdmID) throws NoSuchItemException,IOException{
		return registry.getInstrumentAdministration(instAdmID);
	}
		
	/** Lookup a Protocol
	@param protocolID the row of the Protocol to look up
	@return	the Protocol
	@exception NoSuchItemException Item not found in table.
	@exception IOException Error accessing the file system.
	*/
	
	public Protocol getProtocol(RowID protocolID) throws NoSuchItemException,IOException{
		return registry.getProtocol(protocolID);
	}
	
	/**
	 * Set once in the constructor. A null registry makes every call throw NullPointerException.
	 */
	private CassetteRegistry	registry;

}
