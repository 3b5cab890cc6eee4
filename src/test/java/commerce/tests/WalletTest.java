/*
 * Exercises wallets end to end through the real login window. A wallet is made as a new user in a
 * temp folder, opened by filling in and pressing the login window, and given a preference and a
 * cassette entry. It is then closed and opened again to check that both were kept. The tests also
 * check that the new user dialog rejects differing passwords and that visual media gets an image's
 * size. The login and collect helpers are shared with the transaction log test, and each test
 * points user.dir at its temp folder, restoring it in finally.
 */
package commerce.tests;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.commerce.base.FileMediaProducer;
import java.commerce.base.JECF;
import java.commerce.base.JECFNewUser;
import java.commerce.base.JECFNewUserDialog;
import java.commerce.base.MultimediaFactory;
import java.commerce.base.WalletGate;
import java.commerce.base.WalletUserPermit;
import java.commerce.cassette.CassetteGate;
import java.commerce.cassette.CassetteIdentifier;
import java.commerce.cassette.Ticket;
import java.commerce.gui.LoginWindow;
import java.commerce.gui.widget.ImageButton;
import java.io.File;
import java.net.URL;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A wallet made as a new user, closed, and opened again through the login window; its images. */
class WalletTest {

	/**
	 * Ticket made with null, passed to each permit request.
	 */
	Ticket ticket = new Ticket(null);

	@Test
	void createCloseReopen(@TempDir Path dir) throws Throwable {
		String home = System.getProperty("user.dir");
		System.setProperty("user.dir", dir.toString());   // the login window lists the *.wlt here
		try {
			// Creates the new user's wallet file in the temp folder before any login.
			new JECFNewUser("alice", "pw", "alice@example.com", "phrase",
					dir.resolve("alice.wlt").toString(), false, false, dir + File.separator, null);
			CassetteIdentifier cid = new CassetteIdentifier("shop", 1, 2);
			URL jar = new URL("file:/cassettes/shop.jar");

			// The first login returns the open wallet's gate; a further login with a wrong
			// password must fail even while the wallet is open.
			WalletGate w = login("alice", "pw");
			assertThrows(Error.class, () -> login("alice", "wrong"));   // while it is open
			w.getWalletUserPermit(ticket).setAPreference("colour", "blue");
			((CassetteGate) w).getCassetteAdminPermit(ticket).registerCassette(cid, jar, new File("shop.jar"), "md5");
			// Closing all wallets lets the next login open the file afresh, so the checks after it
			// see only what was kept.
			JECF.closeAllWallets();

			Error wrong = assertThrows(Error.class, () -> login("alice", "wrong"));
			assertTrue(wrong.getMessage().contains("passphrase incorrect"), wrong.getMessage());
			w = login("alice", "pw");
			WalletUserPermit u = w.getWalletUserPermit(ticket);
			assertEquals("alice", u.getID());
			assertEquals("alice@example.com", u.getMail());
			assertEquals("blue", u.getAPreference("colour"));
			assertEquals(jar, ((CassetteGate) w).getCassetteUserPermit(ticket).getCassetteLocator(cid));
			JECF.closeAllWallets();

			// A user with no wallet file in the folder gets a user ID error rather than a
			// passphrase one.
			Error e = assertThrows(Error.class, () -> login("bob", "pw"));
			assertTrue(e.getMessage().contains("user ID incorrect"), e.getMessage());
		} finally {
			System.setProperty("user.dir", home);
		}
	}

	/** The new user dialog refuses a re-typed password that differs, before it asks where to save. */
	@Test
	void newUserPasswordsMustMatch() throws Exception {
		// display blocks until the dialog ends, so it runs through GuiTest.async, and its result
		// is checked after Cancel.
		CompletableFuture<Object> res = GuiTest.async(() -> new JECFNewUserDialog(new Frame(), new FileMediaProducer()).display());
		JECFNewUserDialog nu = GuiTest.await(JECFNewUserDialog.class);
		try {
			// Typed into the text fields in order; the fourth value differs from the third only in
			// the case of its last letter, which must count as a mismatch.
			String[] values = { "My wallet", "alice", "secret", "secreT", "alice@example.com", "phrase" };
			List<TextField> fields = GuiTest.find(nu, TextField.class);
			for (int i = 0; i < values.length; i++)
				fields.get(i).setText(values[i]);
			GuiTest.press(GuiTest.find(nu, ImageButton.class).get(0));   // Create
			Dialog info = GuiTest.awaitTitled("Passwords differ!");
			// No file dialog may be showing, so the mismatch is caught before the save location is
			// asked for.
			assertFalse(Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof FileDialog && w.isShowing()));
			Button ok = GuiTest.find(info, Button.class).get(0);
			// The info dialog's OK is fired on the event thread and waited for before Cancel is
			// pressed.
			EventQueue.invokeAndWait(() -> ok.dispatchEvent(new ActionEvent(ok, ActionEvent.ACTION_PERFORMED, ok.getLabel())));
			GuiTest.press(GuiTest.find(nu, ImageButton.class).get(1));   // Cancel
			// Cancel makes display return null within 10 seconds.
			assertNull(res.get(10, TimeUnit.SECONDS));
		} finally {
			// Disposes of every window even on failure, so no dialog is left open for the next
			// test.
			for (Window w : Window.getWindows())
				w.dispose();
		}
	}

	/** An image shown as visual media gets the image's size, also while it is still loading. */
	@Test
	void visualMediaHasTheImageSize(@TempDir Path dir) throws Throwable {
		// Two 30 by 20 images: a is read through a producer given the folder, and b through the
		// wallet's own factory by full path.
		ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", dir.resolve("a.png").toFile());
		ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", dir.resolve("b.png").toFile());
		assertEquals(new Dimension(30, 20), new FileMediaProducer(dir + File.separator).getVisualMedia("image", "a.png").getSize());
		String home = System.getProperty("user.dir");
		System.setProperty("user.dir", dir.toString());
		try {
			new JECFNewUser("carl", "pw", "carl@example.com", "phrase", dir.resolve("carl.wlt").toString(), false, false, dir + File.separator, null);
			MultimediaFactory mm = login("carl", "pw").getWalletUserPermit(ticket).getMultimediaFactory();
			// not a brand of the wallet, so it is read from the file
			assertEquals(new Dimension(30, 20), mm.getVisualMedia("image", dir.resolve("b.png").toString()).getSize());
			JECF.closeAllWallets();
		} finally {
			System.setProperty("user.dir", home);
		}
	}

	/** Logs in as JECFMain does, filling the login window and pressing its login button. */
	static WalletGate login(String user, String password) throws Throwable {
		// LoginToWallet blocks until the login window gives a result, so it runs on the common
		// pool and is read back as a future.
		CompletableFuture<Object> result = CompletableFuture.supplyAsync(() -> (Object) JECF.LoginToWallet());
		LoginWindow lw = null;
		// Polls up to 200 times at 50 ms, about 10 seconds, for a showing login window; if none
		// appears, lw stays null and collect throws a NullPointerException.
		for (int i = 0; lw == null && i < 200; i++) {
			Thread.sleep(50);
			for (Window win : Window.getWindows())
				if (win instanceof LoginWindow && win.isShowing())
					lw = (LoginWindow) win;
		}
		List<Component> all = new ArrayList<>();
		collect(lw, all);
		// In depth-first order, the first text field is the user ID and the second is the
		// password.
		List<Component> fields = all.stream().filter(c -> c instanceof TextField).toList();
		((TextField) fields.get(0)).setText(user);
		((TextField) fields.get(1)).setText(password);
		// The buttons in order: New User, Login, Find Wallet, Cancel.
		Component login = all.stream().filter(c -> c instanceof ImageButton).skip(1).findFirst().get();
		// Pressed again while nothing comes back within a second.
		for (int i = 0; ; i++) {
			// Posts an AWT 1.0 action event to the button, and posts it again each second until
			// the future completes. That makes up to 31 posts, for i from 0 to 30, before the
			// TimeoutException is rethrown.
			login.postEvent(new Event(login, Event.ACTION_EVENT, null));
			try {
				return (WalletGate) result.get(1, TimeUnit.SECONDS);
			} catch (TimeoutException e) {
				if (i == 30) throw e;
			} catch (ExecutionException e) {
				// A login error comes wrapped in ExecutionException; its cause is rethrown so
				// callers can assert on the Error and its message.
				throw e.getCause();
			}
		}
	}

	/**
	 * Adds components depth-first, each container before its children; the index-based lookups
	 * above depend on this order.
	 */
	static void collect(Container c, List<Component> all) {
		for (Component k : c.getComponents()) {
			all.add(k);
			if (k instanceof Container)
				collect((Container) k, all);
		}
	}
}
