/*
 * Cursor over the cassette registry table; its public db_ fields hold the current row's versioned
 * name, cassette name, major and minor version, locator URL text, jar path and MD5 value. Rows are
 * found by the identifier's toString form in column 0. search positions the cursor on a match,
 * newEntry inserts only when no match exists, and updateEntry overwrites only an existing match.
 */
package java.commerce.cassette;

import java.commerce.database.Cursor;
import java.commerce.database.DatabaseOwnerPermit;
import java.commerce.database.NoSuchItemException;
import java.commerce.database.RowIterator;
import java.io.IOException;
import java.io.Serializable;

public final class CassetteRegistryCursor extends Cursor {

	public String db_VersionedName;
	public String db_CassetteName;
	public Integer db_MajorVersion;
	public Integer db_MinorVersion;
	public String db_CassetteURL;
	public String db_JarFile;
	public Serializable db_MD5;

	public CassetteRegistryCursor(DatabaseOwnerPermit dop, Ticket ticket)
			throws Exception {
		super(dop, ticket, "JECF.CassetteRegistry", false);
	}

	void updateEntry(CassetteIdentifier cid, String theURL,
			String theArchive, Serializable theMD5) throws IOException {
		String name = cid.getName();
		Integer major = new Integer(cid.getMajorVersion());
		Integer minor = new Integer(cid.getMinorVersion());
		String versionedName = cid.toString();
		try {
			// No match, whether searchTo throws NoSuchItemException or returns an empty iterator,
			// is turned into IOException.
			RowIterator ri = searchTo(getFieldName(0), versionedName);
			if (!ri.hasMoreElements()) {
				throw new NoSuchItemException();
			}
			// Moves onto the first match, so update() runs with the cursor on that row after the
			// fields are replaced.
			nextRow(ri);
			db_VersionedName = versionedName;
			db_CassetteName = name;
			db_MajorVersion = major;
			db_MinorVersion = minor;
			db_CassetteURL = theURL;
			db_JarFile = theArchive;
			db_MD5 = theMD5;
			update();
			return;
		}
		catch (NoSuchItemException nsie) {
			throw new IOException("Cassette " + versionedName
					+ " does not exist in registry");
		}
	}

	void newEntry(CassetteIdentifier cid, String theURL,
			String theArchive, Serializable theMD5) throws IOException {
		String name = cid.getName();
		Integer major = new Integer(cid.getMajorVersion());
		Integer minor = new Integer(cid.getMinorVersion());
		String versionedName = cid.toString();
		try {
			// A new row is inserted when searchTo throws NoSuchItemException or returns an empty
			// iterator.
			RowIterator ri = searchTo(getFieldName(0), versionedName);
			if (ri.hasMoreElements()) {
				// Already exists!
				throw new IOException(
						"Cassette Already exists in registry");
			}
			// Thrown on purpose to reach the insert branch; the IOException above is not a
			// NoSuchItemException, so it escapes this try.
			throw new NoSuchItemException();
		}
		catch (NoSuchItemException nsie) {
			// Loads the new row's values into the public fields, then calls insert().
			db_VersionedName = versionedName;
			db_CassetteName = name;
			db_MajorVersion = major;
			db_MinorVersion = minor;
			db_CassetteURL = theURL;
			db_JarFile = theArchive;
			db_MD5 = theMD5;
			insert();
			return;
		}
	}

	boolean search(CassetteIdentifier cid) throws NoSuchItemException,
			IOException {
		String s = cid.toString();
		// See if it exists in the database...
		String fieldname = getFieldName(0);
		// Tries searchTo on column 0 first and stops on its first match.
		RowIterator matches = searchTo(fieldname, s);
		if (matches.hasMoreElements()) {
			nextRow(matches);
			return true;
		}
		// Otherwise, do it manually.
		System.out
				.println("HACK:====> Finding row manually in CasRegCursor <====");
		// If searchTo finds nothing, scans every row comparing db_VersionedName; on failure the
		// cursor is left on the last row before NoSuchItemException.
		RowIterator ri = rows();
		while (ri.hasMoreElements()) {
			nextRow(ri);
			System.out.println(db_VersionedName + " == " + cid + " ??");
			if (db_VersionedName.equals(cid.toString())) return true;
		}
		throw new NoSuchItemException();
	}
}
