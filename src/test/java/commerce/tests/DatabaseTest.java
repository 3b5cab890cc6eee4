/*
 * Tests the wallet database through Cursor subclasses whose public db_ fields are the columns of
 * the table Test.Items. Each test makes a new database file in its own temp folder through a
 * WalletOwnerPermit, writes rows, then closes and reopens the file to check what was kept. The
 * permit and the ticket are instance fields, so they are obtained again for each test instance,
 * and each test calls closeDB at its end.
 */
package commerce.tests;

import static org.junit.jupiter.api.Assertions.*;

import java.commerce.cassette.Ticket;
import java.commerce.database.Blob;
import java.commerce.database.Cursor;
import java.commerce.database.DatabaseOwnerPermit;
import java.commerce.database.DuplicateItemException;
import java.commerce.database.InvalidTransactionException;
import java.commerce.database.NoSuchItemException;
import java.commerce.database.NotSortedException;
import java.commerce.database.RowID;
import java.commerce.database.RowIterator;
import java.commerce.database.TableOwnerPermit;
import java.commerce.database.Transaction;
import java.commerce.database.WalletHook;
import java.commerce.database.WalletOwnerPermit;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The wallet database through a Cursor: rows written, closed, opened again. */
class DatabaseTest {

	/** A table of named quantities; its db_ fields are the columns. */
	public static class Items extends Cursor {
		public String db_name;
		public Integer db_qty;

		/**
		 * The secure flag is what secureTableIsScrambledAndReadBack uses to keep the table
		 * unreadable on disk.
		 */
		public Items(DatabaseOwnerPermit db, boolean secure) throws Exception {
			super(db, new Ticket(null), "Test.Items", secure);
		}

		/** Positions on the row with this name and returns its quantity. */
		Integer find(String name) throws Exception {
			// A name with no row makes nextRow throw NoSuchItemException, which the tests expect.
			// Leaving the cursor on the found row lets getCurrentRowID and update act on it.
			RowIterator r = searchTo("name", name);
			nextRow(r);
			assertFalse(r.hasMoreElements(), "one row per name");
			return db_qty;
		}

		/**
		 * insert stores the current field values as a new row.
		 */
		void add(String name, int qty) throws Exception {
			db_name = name;
			db_qty = qty;
			insert();
		}

		int count(RowIterator r) throws Exception {
			int n = 0;
			// Uses up the iterator and leaves the cursor on the last row it read.
			for (; r.hasMoreElements(); n++) nextRow(r);
			return n;
		}
	}

	/** A cursor on the same table without its qty column. */
	public static class Names extends Cursor {
		/**
		 * Has fewer columns than the stored table, so inserts and updates through it fail.
		 */
		public String db_name;

		public Names(DatabaseOwnerPermit db) throws Exception {
			super(db, new Ticket(null), "Test.Items", false);
		}
	}

	WalletOwnerPermit wallet = WalletHook.openWalletOwnerPermit();
	Ticket ticket = new Ticket(null);

	DatabaseOwnerPermit reopen(String file) throws Exception {
		// Closes the open database before opening the other file; false means no backup copy is
		// made.
		wallet.closeDB();
		return wallet.openDatabaseOwnerPermit(ticket, file, false);
	}

	void delete(DatabaseOwnerPermit db, RowID id, Transaction tx) throws Exception {
		TableOwnerPermit t = db.openTableOwnerPermit(ticket, "Test.Items");
		// The delete is done inside the caller's transaction and takes effect only once it
		// commits.
		t.deleteRow(id, tx, null);
	}

	@Test
	void insertUpdateDeleteSearchKeptOnReopenAndBackup(@TempDir Path dir) throws Exception {
		String file = dir.resolve("items.db").toString();
		DatabaseOwnerPermit db = wallet.makeDatabase(ticket, file, null, null, null);
		Items c = new Items(db, false);
		c.add("apple", 1);
		c.add("pear", 2);
		assertEquals(1, c.find("apple"));
		// update changes the row that find just positioned on, so apple goes from 1 to 5.
		c.db_qty = 5;
		c.update();
		// Positions on pear only to get its row id for the delete.
		c.find("pear");
		Transaction tx = Transaction.beginTransaction();
		delete(db, c.getCurrentRowID(), tx);
		tx.commit();
		assertThrows(NoSuchItemException.class, () -> c.find("pear"));
		assertEquals(1, c.count(c.rows()));
		// Making a database at a file that already exists is refused.
		assertThrows(DuplicateItemException.class, () -> wallet.makeDatabase(ticket, file, null, null, null));

		wallet.closeDB();
		db = wallet.openDatabaseOwnerPermit(ticket, file, true);	// also copied to items.db.backup
		Items d = new Items(db, false);
		assertEquals(5, d.find("apple"));
		assertThrows(NoSuchItemException.class, () -> d.find("pear"));

		String copy = dir.resolve("copy.db").toString();
		db.backup(copy);
		db.backup(copy);	// the second backup replaces the first
		assertEquals(5, new Items(reopen(copy), false).find("apple"));
		// The backup taken at open time holds apple at 5 and no pear.
		Items b = new Items(reopen(file + ".backup"), false);
		assertEquals(5, b.find("apple"));
		assertEquals(1, b.count(b.rows()));
		wallet.closeDB();
	}

	@Test
	void abandonedTransactionRolledBackOnReopen(@TempDir Path dir) throws Exception {
		String file = dir.resolve("items.db").toString();
		DatabaseOwnerPermit db = wallet.makeDatabase(ticket, file, null, null, null);
		Items c = new Items(db, false);
		c.add("kept", 1);
		c.find("kept");
		RowID kept = c.getCurrentRowID();
		// The insert between beginWork and rollbackWork is discarded.
		c.beginWork();
		c.add("dropped", 2);
		c.rollbackWork();
		Transaction tx = Transaction.beginTransaction();
		delete(db, kept, tx);
		// An abandoned transaction cannot commit, and a committed one cannot be abandoned.
		tx.abandon();
		assertThrows(InvalidTransactionException.class, tx::commit);
		Transaction done = Transaction.beginTransaction();
		done.commit();
		assertThrows(InvalidTransactionException.class, done::abandon);

		Items d = new Items(reopen(file), false);
		assertEquals(1, d.find("kept"));
		assertThrows(NoSuchItemException.class, () -> d.find("dropped"));
		// A second reopen shows the same rows, so the rollback stays in effect.
		Items e = new Items(reopen(file), false);
		assertEquals(1, e.find("kept"));
		assertThrows(NoSuchItemException.class, () -> e.find("dropped"));
		wallet.closeDB();
	}

	@Test
	void rowIdSortCursorErrorsAndEmptyBlob(@TempDir Path dir) throws Exception {
		DatabaseOwnerPermit db = wallet.makeDatabase(ticket, dir.resolve("items.db").toString(), null, null, null);
		Items c = new Items(db, false);
		c.add("pear", 2);
		c.add("apple", 1);
		// rows by column fails until the cursor has been sorted on it.
		assertThrows(NotSortedException.class, () -> c.rows("name"));
		c.sortBy("", false);	// the row-id column
		RowIterator r = c.rows("");
		c.nextRow(r);
		// In row-id order the first row is pear, which was inserted first.
		assertEquals("pear", c.db_name);
		assertEquals(1, c.count(r));
		Names n = new Names(db);
		n.db_name = "pear";
		// Names lacks the qty column, so both insert and update throw IOException, and the count
		// that follows shows no row was added.
		assertThrows(IOException.class, n::insert);
		n.setRowID(c.getCurrentRowID());
		assertThrows(IOException.class, n::update);
		assertEquals(2, c.count(c.rows()));
		// The empty blob's stream is at end at once.
		assertEquals(-1, Blob.NULLBLOB.getInputStream().read());
		wallet.closeDB();
	}

	@Test
	void secureTableIsScrambledAndReadBack(@TempDir Path dir) throws Exception {
		String file = dir.resolve("items.db").toString();
		// The name is 207 characters long: seven for the prefix and 200 more.
		String name = "secret-" + "x".repeat(200);
		Items c = new Items(wallet.makeDatabase(ticket, file, null, null, null), true);
		c.add(name, 7);
		assertEquals(7, c.find(name));
		// ISO-8859-1 maps each byte to one char, so the text search runs over the raw file bytes.
		String onDisk = new String(Files.readAllBytes(Path.of(file)), StandardCharsets.ISO_8859_1);
		// Neither the stored value nor the table name appears in plain text on disk.
		assertFalse(onDisk.contains("secret-") || onDisk.contains("Test.Items"));

		Items d = new Items(reopen(file), true);
		assertEquals(7, d.find(name));
		wallet.closeDB();
	}
}
