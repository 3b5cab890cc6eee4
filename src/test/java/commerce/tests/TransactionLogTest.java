/*
 * Drives the wallet's transaction log window through a whole session. It writes two rows straight
 * into a fresh wallet database, logs in through the login window, and finds the log frame with its
 * grid and canvas among the open windows. It then clicks rows, adds and removes a row, drags a
 * column edge, and checks that the width is the same after the wallet is closed and opened again.
 * The click, firstColumnEdge and mouse helpers read the grid and canvas fields that show sets, so
 * show must run first after each login.
 */
package commerce.tests;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.commerce.base.JECF;
import java.commerce.cassette.Ticket;
import java.commerce.database.WalletHook;
import java.commerce.database.WalletOwnerPermit;
import java.commerce.gui.gfx.TISDBUFCanvas;
import java.commerce.log.GridControl;
import java.commerce.log.TransactionLog;
import java.commerce.log.TxLogCursor;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The wallet's transaction log window, shown, resized, hidden and closed as a user would. */
class TransactionLogTest {

	/**
	 * Ticket made with null, passed when the database and the cursor are made.
	 */
	Ticket ticket = new Ticket(null);
	/**
	 * Set by show each time the log window opens, and null until then.
	 */
	GridControl grid;
	/**
	 * Set by show together with grid; every mouse event in this test goes to it.
	 */
	TISDBUFCanvas canvas;

	@Test
	void logWindow(@TempDir Path dir) throws Throwable {
		// Saved so the finally block can put the working directory back even when an assertion
		// fails.
		String home = System.getProperty("user.dir");
		System.setProperty("user.dir", dir.toString());   // the login window lists the *.wlt here
		try {
			String file = dir.resolve("dave.wlt").toString();
			WalletOwnerPermit wp = WalletHook.openWalletOwnerPermit();
			// The cursor writes into the database made at the temp wallet file; its db_ fields
			// hold the row that insert stores.
			TxLogCursor c = new TxLogCursor(wp.makeDatabase(ticket, file, null, null, null), ticket);
			insert(c, "1997-03-01", "Shop A", "12.50 USD", "Visa");
			insert(c, "1997-03-02", "Shop B", "3.00 USD", "Mondex");
			// Closed before the login below opens the same wallet file.
			wp.closeDB();

			WalletTest.login("dave", "");
			Frame f = show();
			// Rows count from 1 under the heading, so row 1 holds the first row inserted.
			assertEquals("1997-03-01", click(1));
			assertEquals("1997-03-02", click(2));
			// Reuses the cursor's fields as the new grid row; the null instrument becomes the
			// empty field.
			c.db_Date = "1997-03-03";
			c.db_Instrument = null;
			grid.addRow(c);   // a row with an empty field
			assertEquals("1997-03-03", click(3));
			// current_row is private, so reflection selects the third row, counted from zero as 2,
			// without clicking it.
			Field current = GridControl.class.getDeclaredField("current_row");
			current.setAccessible(true);
			current.set(grid, 2);
			grid.removeCurrentRow();   // the selected last row
			assertEquals("1997-03-01", click(1));
			ByteArrayOutputStream prefs = new ByteArrayOutputStream();
			// Serialises the grid's preferences. Read as ISO-8859-1, each byte maps to one char,
			// so the ASCII heading names show up unchanged in the string.
			try (ObjectOutputStream o = new ObjectOutputStream(prefs)) { o.writeObject(grid.getPrefs()); }
			for (String h : new String[] { "Date", "Merchant", "Amount", "Instrument" })
				assertTrue(prefs.toString(StandardCharsets.ISO_8859_1).contains(h), h);

			// Drags the first column's right edge 40 pixels right at heading height 5. The edge
			// found afterwards must lie more than 30 further on: for example, an edge at 100 must
			// end beyond 130.
			int edge = firstColumnEdge();
			mouse(MouseEvent.MOUSE_PRESSED, edge, 5);
			mouse(MouseEvent.MOUSE_DRAGGED, edge + 40, 5);
			mouse(MouseEvent.MOUSE_RELEASED, edge + 40, 5);
			int wider = firstColumnEdge();
			assertTrue(wider > edge + 30, edge + " -> " + wider);
			// Hiding the log must dispose of the frame, not just hide it, so isDisplayable turns
			// false.
			TransactionLog.disposeTransactionWindow();   // Hide Log
			assertFalse(f.isDisplayable());
			JECF.closeAllWallets();

			WalletTest.login("dave", "");
			f = show();
			// After closing and logging in again, the edge is still at the dragged position, so
			// the width outlives the close.
			assertEquals(wider, firstColumnEdge());
			CountDownLatch closed = new CountDownLatch(1);
			// The latch is counted down only by windowClosed, so the close box must dispose of the
			// frame and fire that event within 10 seconds.
			TransactionLog.addTxWindowListener(new WindowAdapter() {
				public void windowClosed(WindowEvent e) { closed.countDown(); }
			});
			f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING));   // the close box
			assertTrue(closed.await(10, TimeUnit.SECONDS));
			assertFalse(f.isDisplayable());
			TransactionLog.disposeTransactionWindow();   // nothing open: harmless
			JECF.closeAllWallets();
		} finally {
			System.setProperty("user.dir", home);
		}
	}

	/**
	 * Fills the cursor's four row fields and stores them as one row. The fields keep their values
	 * afterwards, which lets the test reuse the cursor as a grid row.
	 */
	static void insert(TxLogCursor c, String date, String merchant, String amount, String inst) throws Exception {
		c.db_Date = date;
		c.db_Merchant = merchant;
		c.db_Amount = amount;
		c.db_Instrument = inst;
		c.insert();
	}

	/**
	 * Scans all windows for a showing frame titled Transaction Log. The first GridControl and the
	 * first TISDBUFCanvas found depth-first inside it become the fields. If no such frame shows,
	 * the test fails.
	 */
	Frame show() throws Exception {
		TransactionLog.showTransactionWindow();
		for (Window w : Window.getWindows())
			if (w instanceof Frame && "Transaction Log".equals(((Frame) w).getTitle()) && w.isShowing()) {
				List<Component> all = new ArrayList<>();
				WalletTest.collect((Frame) w, all);
				grid = (GridControl) all.stream().filter(k -> k instanceof GridControl).findFirst().get();
				canvas = (TISDBUFCanvas) all.stream().filter(k -> k instanceof TISDBUFCanvas).findFirst().get();
				return (Frame) w;
			}
		return fail("no log window");
	}

	/** Clicks the first column of a data row (rows count from 1 below the heading) and reads the edit box. */
	String click(int row) {
		// Each row is the font height plus 6 pixels. With a 12-pixel font, a row is 18 tall, so
		// row 2 is clicked at y 36 + 9 = 45, the middle of that row, at x 60.
		int h = canvas.font_h + 6;
		mouse(MouseEvent.MOUSE_PRESSED, 60, h * row + h / 2);
		// The grid's first child is the edit box that takes the clicked cell's text.
		return ((TextField) grid.getComponent(0)).getText();
	}

	/** Moves the mouse along the heading until the resize cursor shows at the first column's right edge. */
	int firstColumnEdge() {
		// Scans from x 1 at heading height 5; the first x at which the canvas cursor turns to
		// W_RESIZE is taken as the edge.
		for (int x = 1; x < canvas.getWidth(); x++) {
			mouse(MouseEvent.MOUSE_MOVED, x, 5);
			if (canvas.getCursor().getType() == Cursor.W_RESIZE_CURSOR)
				return x;
		}
		return fail("no column edge");
	}

	void mouse(int id, int x, int y) {
		// dispatchEvent runs the canvas's handlers on the calling thread before it returns, so the
		// next line already sees the result.
		canvas.dispatchEvent(new MouseEvent(canvas, id, System.currentTimeMillis(), 0, x, y, 1, false));
	}
}
