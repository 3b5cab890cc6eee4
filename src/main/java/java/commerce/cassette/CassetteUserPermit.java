/*
 * Declares the run-time lookups of what installed cassettes registered. By CassetteIdentifier it
 * returns a cassette's jar file, MD5 value and locator URL; by RowID it returns an action builder,
 * an instrument administration or a protocol object. Every lookup may throw NoSuchItemException or
 * IOException.
 */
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
// CassetteUserPermit
//------------------------------------------------------------------------
// the run-time permit: lookups of the Cassettes' registered resources
//------------------------------------------------------------------------

public interface CassetteUserPermit {

	abstract public File getCassetteJarFile(CassetteIdentifier cid) throws NoSuchItemException,IOException;

	/**
	 * The MD5 value is typed only as Serializable.
	 */
	abstract public Serializable getCassetteMD5(CassetteIdentifier cid) throws NoSuchItemException,IOException;

	abstract public URL getCassetteLocator(CassetteIdentifier cid) throws NoSuchItemException,IOException;

	/**
	 * These three take the RowID of a registered resource's row, not a cassette identifier.
	 */
	abstract public ActionBuilder getActionBuilder(RowID actionBuilderID) throws NoSuchItemException,IOException;

	abstract public InstrumentAdministration getInstrumentAdministration(RowID instAdmID) throws NoSuchItemException,IOException;

	abstract public Protocol getProtocol(RowID protocolID) throws NoSuchItemException,IOException;

}
