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
// CasUsrPrmtImpl
//------------------------------------------------------------------------
// cassette user permit concrete implementation
//------------------------------------------------------------------------

public final class CasUsrPrmtImpl implements CassetteUserPermit {

	/**
	 * User permit: lookups forwarded to the registry. The registration methods exist only on
	 * CassetteAdminPermit.
	 */
	public CasUsrPrmtImpl(CassetteRegistry reg) {
		registry = reg;
	}
	
	/** locate a Cassette Jar file
	@param cid the cassette's CassetteIdentifier
	@return the Cassette's jar file
	@exception NoSuchItemException Item not found in table.
	@exception IOException Error accessing the file system.
	*/
	
	public final File	getCassetteJarFile(CassetteIdentifier cid) throws NoSuchItemException,IOException {
		// NoSuchItemException means no registry row for cid. CassetteClassLoader treats any
		// failure here as a jar that is not installed yet.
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
	
	/**
	 * Package-private. CassetteClassLoader casts a user permit to this class to build a
	 * CasAdmPrmtImpl over the same registry.
	 */
	CassetteRegistry getCassetteRegistry(){
		return registry;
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
	 * Set once in the constructor. A null registry makes every lookup throw NullPointerException.
	 */
	private CassetteRegistry	registry;

}
