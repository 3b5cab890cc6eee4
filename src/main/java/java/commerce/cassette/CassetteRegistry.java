/*
 * Keeps a database registry of cassettes and of the action builders, instrument types and
 * protocols each cassette supplies, and builds live instances of those classes on demand.
 * Registering a builder, instrument type or protocol first finds its cassette row and adds the new
 * row. It then instantiates the new class, walks the related table, and records a relation for
 * every pairing the instances accept. The getters move the shared cursors to the requested row,
 * load the cassette through CassetteManager and instantiate the class named in that row; a null
 * RowID means use the cursor's current row. Every method but the constructor is synchronized,
 * because all six cursors are positional state shared across these calls.
 */
package java.commerce.cassette;

import java.commerce.base.ActionBuilder;
import java.commerce.base.InstProtRelationCursor;
import java.commerce.base.Instrument;
import java.commerce.base.InstrumentAdministration;
import java.commerce.base.ProtABRelationCursor;
import java.commerce.base.Protocol;
import java.commerce.database.Blob;
import java.commerce.database.NoSuchItemException;
import java.commerce.database.RowID;
import java.commerce.database.RowIterator;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.net.URL;
import java.util.Hashtable;

public final class CassetteRegistry {
	/**
	 * Instances already built, keyed by RowID; entries are only added when a getter was given a
	 * non-null id, so null-id calls always build a fresh instance.
	 */
	private Hashtable protocolCache = new Hashtable();
	private Hashtable instAdminCache = new Hashtable();

	private CassetteRegistryCursor casRegCursor;
	private ActionBuilderRegistryCursor abRegCursor;
	private InstrumentRegistryCursor instRegCursor;
	private ProtocolRegistryCursor protocolCursor;
	private ProtABRelationCursor protAbRelCursor;
	private InstProtRelationCursor instProtRelCursor;


	public CassetteRegistry(CassetteRegistryCursor cassetteRegistryCursor,
			ActionBuilderRegistryCursor abRegistryCursor,
			InstrumentRegistryCursor instRegistryCursor,
			ProtocolRegistryCursor protocolRegistryCursor,
			ProtABRelationCursor protAbRelationCursor,
			InstProtRelationCursor instProtRelationCursor) {
		casRegCursor = cassetteRegistryCursor;
		abRegCursor = abRegistryCursor;
		instRegCursor = instRegistryCursor;
		protocolCursor = protocolRegistryCursor;
		protAbRelCursor = protAbRelationCursor;
		instProtRelCursor = instProtRelationCursor;
	}


	/**
	 * newEntry throws IOException if the versioned name is already present, so a true return only
	 * means the insert went through; the URL is stored as text and the file as its path.
	 */
	synchronized boolean registerCassette(CassetteIdentifier cid, URL url,
			File file, Serializable md5) throws IOException {
		// add it to the database
		casRegCursor.newEntry(cid, url.toString(), file.getPath(), md5);
		return true;
	}


	/**
	 * Throws IOException from updateEntry when no row matches the versioned name.
	 */
	synchronized boolean updateCassetteRegistry(CassetteIdentifier cid,
			URL url, File file, Serializable md5) throws IOException {
		// Overwrites every stored column of the existing row, including URL, path and MD5.
		casRegCursor.updateEntry(cid, url.toString(), file.getPath(), md5);
		return true;
	}


	synchronized File getCassetteJarFile(CassetteIdentifier cid)
			throws NoSuchItemException, IOException {
		// search leaves casRegCursor on the cassette's row or throws NoSuchItemException; the jar
		// path is then read from that row.
		casRegCursor.search(cid);
		return new File(casRegCursor.db_JarFile);
	}


	synchronized Serializable getCassetteMD5(CassetteIdentifier cid)
			throws NoSuchItemException, IOException {
		casRegCursor.search(cid);
		return casRegCursor.db_MD5;
	}


	synchronized URL getCassetteLocator(CassetteIdentifier cid)
			throws NoSuchItemException, IOException {
		casRegCursor.search(cid);
		// new URL throws MalformedURLException, itself an IOException, if the stored text is not a
		// valid URL.
		return new URL(casRegCursor.db_CassetteURL);
	}


	synchronized boolean registerActionBuilder(CassetteIdentifier cid,
			String actionBuilderName, String className) throws IOException {
		try {
			// Positions casRegCursor on the owning cassette so its RowID can be stored with the
			// new builder; an unknown cassette becomes IOException.
			casRegCursor.search(cid);
		}
		catch (NoSuchItemException nsie) {
			throw new IOException("Can't find cassette!");
		}

		RowID cassetteID = casRegCursor.getCurrentRowID();

		// actually register it
		abRegCursor.registerActionBuilder(actionBuilderName, className,
				cassetteID);

		ActionBuilder ab = null;
		try {
			// null makes getActionBuilder read whatever row abRegCursor is on after
			// registerActionBuilder; the instance is only used to test protocol compatibility, and
			// a failure aborts with IOException although the builder row was already added.
			ab = getActionBuilder(null);
		}
		catch (Exception e) {
			System.out
					.println("Should not happen -- can't get ActionBuilder: "
							+ e);
			e.printStackTrace(System.out);
			throw new IOException("Bad AB Registration");
		}

		// Now update the protocol relationships...
		RowIterator ri = protocolCursor.rows();
		while (ri.hasMoreElements()) {
			protocolCursor.nextRow(ri);
			try {
				Protocol p = getProtocol(null);
				if (ab.canUseProtocol(p)) {
					// insert it
					String relationString = protocolCursor.db_ProtocolName
							+ "," + actionBuilderName;
					// Relation key is protocol name, comma, builder name: protocol P1 with builder
					// B gives "P1,B".
					protAbRelCursor.insertUpdateRelationship(relationString,
							protocolCursor.getCurrentRowID(),
							abRegCursor.getCurrentRowID(), true, null);
				}
			}
			catch (Exception ee) {
				// A protocol that fails to load or test is logged and skipped, so the remaining
				// protocols are still related.
				System.out.println("EX:" + ee);
				ee.printStackTrace(System.out);
			}
		}
		return true;
	}


	synchronized boolean registerInstrumentType(CassetteIdentifier cid,
			String instrument, String adminclass) throws IOException {
		System.out.println("REGISTERING: " + instrument + " CID: " + cid
				+ " Adin: " + adminclass);
		try {
			casRegCursor.search(cid);
		}
		catch (NoSuchItemException nsie) {
			throw new IOException("Can't find cassette!");
		}

		RowID cassetteID = casRegCursor.getCurrentRowID();

		// register it
		instRegCursor.registerInstrumentType(instrument, adminclass, cassetteID);

		InstrumentAdministration ia = null;
		try {
			ia = getInstrumentAdministration(null);
		}
		catch (Exception e) {
			System.out.println("Should not happen -- can't get InstAdmin for "
					+ cid + ": " + e);
			e.printStackTrace(System.out);
			throw new IOException("Bad Inst Registration");
		}

		// One dummy instrument stands in for the whole type when each protocol is asked whether it
		// can use it.
		Instrument dummyInstrument = ia.getDummyInstrument();

		// Now update the existing protocol relationships
		RowIterator ri = protocolCursor.rows();
		while (ri.hasMoreElements()) {
			protocolCursor.nextRow(ri);
			try {
				Protocol p = getProtocol(null);
				if (p.canUseInstrument(dummyInstrument)) {
					// insert it
					String relationString = instrument + ","
							+ protocolCursor.db_ProtocolName;
					// Key order here is instrument type then protocol name, the reverse of the
					// protocol/builder key; getProtocol(null) does not move instRegCursor, so its
					// RowID is still the one read after registration.
					instProtRelCursor.insertUpdateRelationship(relationString,
							instRegCursor.getCurrentRowID(),
							protocolCursor.getCurrentRowID(), true, true,
							Blob.NULLBLOB);
				}
			}
			catch (Exception ee) {
				System.out.println("EX:" + ee);
				ee.printStackTrace(System.out);
			}
		}

		return true;
	}


	synchronized boolean registerProtocol(CassetteIdentifier cid,
			String protocolName, String className) throws IOException {
		try {
			casRegCursor.search(cid);
		}
		catch (NoSuchItemException nsie) {
			throw new IOException("Can't find cassette!");
		}


		RowID cassetteID = casRegCursor.getCurrentRowID();

		// actually register it
		protocolCursor.registerProtocol(protocolName, className, cassetteID);

		Protocol p = null;
		try {
			p = getProtocol(null);
		}
		catch (Exception e) {
			System.out.println("Should not happen -- can't get Protocol: "
					+ e);
			e.printStackTrace(System.out);
			throw new IOException("Bad Protocol Registration");
		}

		// Now update the InstProtocol relationships
		RowIterator ri = instRegCursor.rows();
		while (ri.hasMoreElements()) {
			instRegCursor.nextRow(ri);
			try {
				// Uses instRegCursor's current row; this call moves casRegCursor but not
				// instRegCursor, so iteration over ri is unaffected.
				InstrumentAdministration ia = getInstrumentAdministration(null);
				if (p.canUseInstrument(ia.getDummyInstrument())) {
					// insert it
					String relationString = instRegCursor.db_InstrumentType
							+ "," + protocolName;
					instProtRelCursor.insertUpdateRelationship(relationString,
							instRegCursor.getCurrentRowID(),
							protocolCursor.getCurrentRowID(), true, true,
							Blob.NULLBLOB);
				}
			}
			catch (Exception ee) {
				System.out.println("EX:" + ee);
				ee.printStackTrace(System.out);
			}
		}

		// Now update the AbProtocol relationships
		ri = abRegCursor.rows();
		while (ri.hasMoreElements()) {
			abRegCursor.nextRow(ri);
			try {
				ActionBuilder a = getActionBuilder(null);
				if (a.canUseProtocol(p)) {
					String relationString = protocolName + ","
							+ abRegCursor.db_ActionBuilderName;
					// Same protocol,builder key format as in registerActionBuilder.
					protAbRelCursor.insertUpdateRelationship(relationString,
							protocolCursor.getCurrentRowID(),
							abRegCursor.getCurrentRowID(), true, null);
				}
			}
			catch (Exception ee) {
				System.out.println("EX:" + ee);
				ee.printStackTrace(System.out);
			}
		}

		return true;
	}


	synchronized ActionBuilder getActionBuilder(RowID id)
			throws NoSuchItemException, IOException {
		// With a null id the abRegCursor row is used as it stands.
		if (id != null) abRegCursor.setRowID(id);

		// Moves casRegCursor to the builder's owning cassette, discarding any position a caller
		// had on it.
		casRegCursor.setRowID(abRegCursor.db_CassetteID);
		CassetteManager cm = CassetteManager.getInstance(new CasAdmPrmtImpl(
				this));
		// The cassette is identified by name plus the major and minor version read from that row.
		CassetteIdentifier cid = new CassetteIdentifier(
				casRegCursor.db_CassetteName,
				casRegCursor.db_MajorVersion.intValue(),
				casRegCursor.db_MinorVersion.intValue());
		try {
			// Every failure from here on, in adding the cassette, finding the class or
			// instantiating it, is reported as NoSuchItemException, so callers see a single error
			// kind.
			cm.addCassette(cid);
		}
		catch (CassetteNotFoundException cnfe) {
			throw new NoSuchItemException();
		}
		catch (CassetteClassLoaderException ccle) {
			throw new NoSuchItemException();
		}

		Class c = null;
		try {
			c = cm.loadClassFromCassette(cid,
					abRegCursor.db_ClassName);
		}
		catch (ClassNotFoundException cnfe) {
			throw new NoSuchItemException();
		}
		catch (CassetteNotFoundException cnfe) {
			throw new NoSuchItemException();
		}
		catch (CassetteClassLoaderException ccle) {
			throw new NoSuchItemException();
		}

		try {
			// newInstance needs an accessible no-argument constructor; a class that is not an
			// ActionBuilder fails the cast, which is also caught and mapped.
			ActionBuilder ab = (ActionBuilder) c.newInstance();
			return ab;
		}
		catch (Exception e) {
			throw new NoSuchItemException();
		}
	}


	public synchronized InstrumentAdministration getInstrumentAdministration(
			RowID id) throws NoSuchItemException, IOException {
		// The cache is consulted only for a non-null id; a null id skips it and uses
		// instRegCursor's current row.
		if (id != null) {
			InstrumentAdministration ia = (InstrumentAdministration) instAdminCache
					.get(id);
			if (ia != null) return ia;
		}
		if (id != null) instRegCursor.setRowID(id);


		// Debug dump of all cassette rows against the instrument's cassette
		RowIterator ri = casRegCursor.rows();
		while (ri.hasMoreElements()) {
			casRegCursor.nextRow(ri);
			System.out.println("CASSETTE ROW: " + casRegCursor.db_CassetteName
					+ " , " + casRegCursor.db_JarFile + " , RowID: "
					+ casRegCursor.getCurrentRowID() + " == "
					+ instRegCursor.db_CassetteID + " ("
					+ instRegCursor.db_CassetteID.equals(casRegCursor.getCurrentRowID()) + ")");
		}

		// Repositions casRegCursor, which the dump loop left on its last row, onto the
		// instrument's own cassette.
		casRegCursor.setRowID(instRegCursor.db_CassetteID);
		CassetteManager cm = CassetteManager.getInstance(new CasAdmPrmtImpl(
				this));
		CassetteIdentifier cid = new CassetteIdentifier(
				casRegCursor.db_CassetteName,
				casRegCursor.db_MajorVersion.intValue(),
				casRegCursor.db_MinorVersion.intValue());
		try {
			cm.addCassette(cid);
		}
		catch (CassetteNotFoundException cnfe) {
			throw new NoSuchItemException();
		}
		catch (CassetteClassLoaderException ccle) {
			throw new NoSuchItemException();
		}

		Class c = null;
		try {
			System.out.println("ClassName: "
					+ instRegCursor.db_AdminClassname + " CID: "
					+ cid);
			c = cm.loadClassFromCassette(cid,
					instRegCursor.db_AdminClassname);
		}
		catch (ClassNotFoundException cnfe) {
			throw new NoSuchItemException();
		}
		catch (CassetteNotFoundException cnfe) {
			throw new NoSuchItemException();
		}
		catch (CassetteClassLoaderException ccle) {
			throw new NoSuchItemException();
		}

		try {
			InstrumentAdministration ia = (InstrumentAdministration) c.newInstance();
			// Cached only under a non-null id, so the next call with the same id returns this same
			// object.
			if (id != null) instAdminCache.put(id, ia);
			return ia;
		}
		catch (Exception e) {
			// Unlike the other getters, the instantiation error is printed before being mapped.
			e.printStackTrace(System.out);
			throw new NoSuchItemException();
		}
	}


	public synchronized Protocol getProtocol(RowID id)
			throws NoSuchItemException, IOException {
		// Same cache rule as getInstrumentAdministration: hit only for a non-null id, otherwise
		// protocolCursor's current row is used.
		if (id != null) {
			Protocol p = (Protocol) protocolCache.get(id);
			if (p != null) return p;
		}
		if (id != null) protocolCursor.setRowID(id);

		// Moves casRegCursor to the protocol's cassette; callers iterating protocolCursor are
		// unaffected.
		casRegCursor.setRowID(protocolCursor.db_CassetteID);
		CassetteManager cm = CassetteManager.getInstance(new CasAdmPrmtImpl(
				this));
		CassetteIdentifier cid = new CassetteIdentifier(
				casRegCursor.db_CassetteName,
				casRegCursor.db_MajorVersion.intValue(),
				casRegCursor.db_MinorVersion.intValue());
		try {
			cm.addCassette(cid);
		}
		catch (CassetteNotFoundException cnfe) {
			throw new NoSuchItemException();
		}
		catch (CassetteClassLoaderException ccle) {
			throw new NoSuchItemException();
		}

		Class c = null;
		try {
			c = cm.loadClassFromCassette(cid,
					protocolCursor.db_ClassName);
		}
		catch (ClassNotFoundException cnfe) {
			throw new NoSuchItemException();
		}
		catch (CassetteNotFoundException cnfe) {
			throw new NoSuchItemException();
		}
		catch (CassetteClassLoaderException ccle) {
			throw new NoSuchItemException();
		}

		try {
			Protocol p = (Protocol) c.newInstance();
			// Null-id protocols, as built during registration loops, are never cached.
			if (id != null) protocolCache.put(id, p);
			return p;
		}
		catch (Exception e) {
			throw new NoSuchItemException();
		}
	}
}
