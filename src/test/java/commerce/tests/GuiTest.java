/*
 * Tests the wallet's AWT windows and widgets on a real screen. Blocking calls such as a dialog's
 * display() or JECF.LoginToWallet() run on a pool thread through async. Meanwhile the test thread
 * finds the window with await, fills the fields that find returns, presses buttons and then reads
 * the result from the future. Widget tests lay components out in a frame and, after idle, count
 * on-screen pixels of one colour with a Robot. Paths from art depend on user.dir at the time of
 * the call, and several tests move user.dir into the temp folder. tearDown puts user.dir back,
 * closes the wallets and disposes every showing window.
 */
package commerce.tests;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.commerce.base.ActionBuilderGUI;
import java.commerce.base.FileMediaProducer;
import java.commerce.base.Instrument;
import java.commerce.base.InstrumentProtocols;
import java.commerce.base.JECF;
import java.commerce.base.JECFAdminDialog;
import java.commerce.base.JECFNewUser;
import java.commerce.base.JECFNewUserDialog;
import java.commerce.base.MultimediaFactory;
import java.commerce.base.WalletGate;
import java.commerce.base.WalletWindowClient;
import java.commerce.cassette.CassetteClassLoader;
import java.commerce.cassette.Ticket;
import java.commerce.gui.AboutDialog;
import java.commerce.gui.Card;
import java.commerce.gui.CardMenu;
import java.commerce.gui.ImageCanvas;
import java.commerce.gui.LoginWindow;
import java.commerce.gui.ModalDialog;
import java.commerce.gui.TrustedDialog;
import java.commerce.gui.TrustedFrame;
import java.commerce.gui.WalletPanel;
import java.commerce.gui.WalletWindow;
import java.commerce.gui.gfx.APPImageFactory;
import java.commerce.gui.gfx.TISFancyDBUF;
import java.commerce.gui.gfx.txt.TextDraw;
import java.commerce.gui.image.ImageTools;
import java.commerce.gui.req.StringRequester;
import java.commerce.gui.widget.ButtonPanel;
import java.commerce.gui.widget.ImageButton;
import java.commerce.gui.widget.PopoutFrame;
import java.commerce.gui.widget.PopoutPanel;
import java.commerce.gui.widget.TISGroupCanvas;
import java.commerce.gui.widget.TISScrollText;
import java.commerce.gui.widget.TISTabber;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;
import javax.tools.ToolProvider;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The windows, driven as a user would: found on screen, filled in, their buttons pressed. */
class GuiTest {

	/**
	 * Image names asked of the wallet's multimedia factory under jecf; each one must load from a
	 * new wallet.
	 */
	static final String[] BRANDS = { "Wallet", "Paid", "Error", "Pay", "Brand", "cybercash", "wellsfargo", "sun",
			"mondex", "citibank", "schwabcard", "post", "home", "javalogo", "attcard", "TrustedSeal", "UntrustedSeal" };

	@TempDir
	Path dir;
	/**
	 * Read when the test instance is made, before any test changes user.dir.
	 */
	String userDir = System.getProperty("user.dir");

	@AfterEach
	void tearDown() throws Exception {
		System.setProperty("user.dir", userDir);
		JECF.closeAllWallets();
		// Any window left showing is disposed, so a later await cannot find a leftover of the same
		// type.
		for (Window w : Window.getWindows())
			if (w.isShowing())
				w.dispose();
	}

	@Test
	void loginWindowListsWalletsAndReturnsTheChosenOne() throws Exception {
		// Two wallet files and one other file; the login window is expected to list only the .wlt
		// files.
		Files.createFile(dir.resolve("a.wlt"));
		Files.createFile(dir.resolve("b.wlt"));
		Files.createFile(dir.resolve("notes.txt"));
		System.setProperty("user.dir", dir.toString());
		// display() blocks until a button ends the window, so it runs on a pool thread.
		CompletableFuture<Object> res = async(() -> new LoginWindow(new Frame()).display());
		LoginWindow lw = await(LoginWindow.class);

		assertEquals(4, find(lw, ButtonPanel.class).get(0).getComponentCount());
		Choice wallets = find(lw, Choice.class).get(0);
		// Compared as a set, because the order of the two names is not checked.
		assertEquals(Set.of("a.wlt", "b.wlt"), Set.of(wallets.getItem(0), wallets.getItem(1)));
		assertEquals(2, wallets.getItemCount());
		wallets.select("b.wlt");
		List<TextField> fields = find(lw, TextField.class);
		fields.get(0).setText("bob");
		fields.get(1).setText("pw");
		press(loginButtons(lw).get(1));
		String[] r = (String[]) res.get(10, TimeUnit.SECONDS);
		// The result holds the pressed button, the full path of the chosen wallet, the name and
		// the password.
		assertArrayEquals(new String[] { "OK", dir.resolve("b.wlt").toString(), "bob", "pw" }, r);
	}

	@Test
	void newUserCreatesAWalletWithAllBrands() throws Exception {
		// Must run before user.dir moves to the temp folder, because art reads user.dir to find
		// the source graphics.
		copyGraphics();
		System.setProperty("user.dir", dir.toString());
		// Output is captured so that a failure shows it, and any printed exception fails the test.
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		PrintStream out = System.out;
		CompletableFuture<WalletGate> res;
		LoginWindow lw;
		System.setOut(new PrintStream(log, true));
		try {
			res = async(() -> (WalletGate) JECF.LoginToWallet());
			lw = await(LoginWindow.class);
			press(loginButtons(lw).get(0));
			JECFNewUserDialog nu = await(JECFNewUserDialog.class);
			// The dialog's text fields are filled in order: wallet name, user, password twice,
			// mail address and phrase.
			String[] values = { "My wallet", "alice", "secret", "secret", "alice@example.com", "phrase" };
			List<TextField> fields = find(nu, TextField.class);
			for (int i = 0; i < values.length; i++)
				fields.get(i).setText(values[i]);
			press(find(nu, ImageButton.class).get(0));
			FileDialog fd = await(FileDialog.class);
			// The name is given without an extension. Hiding the file dialog ends its show and
			// hands the choice back to the New User code.
			fd.setFile("alice");
			fd.setVisible(false);
			Choice wallets = find(lw, Choice.class).get(0);
			// Worked: up to 300 waits of 100 ms, about 30 seconds, for the new wallet file to
			// become the selected item.
			for (int i = 0; i < 300 && !"alice.wlt".equals(wallets.getSelectedItem()); i++)
				Thread.sleep(100);
		} finally {
			// Restored in finally, so a failed step does not leave System.out captured.
			System.setOut(out);
		}
		assertEquals("alice.wlt", find(lw, Choice.class).get(0).getSelectedItem(), log.toString());
		assertFalse(log.toString().contains("Exception"), log.toString());

		List<TextField> fields = find(lw, TextField.class);
		fields.get(0).setText("alice");
		fields.get(1).setText("secret");
		press(loginButtons(lw).get(1));
		// The future completes once Login has been pressed; the multimedia factory is reached
		// through a user permit.
		MultimediaFactory mm = res.get(20, TimeUnit.SECONDS).getWalletUserPermit(new Ticket(null)).getMultimediaFactory();
		// A brand missing from the wallet falls back to a file of that name, which does not load.
		MediaTracker mt = new MediaTracker(lw);
		// Kept so that the width check reads the same Image the tracker loaded.
		Image wallet = mm.getImage("jecf", "Wallet");
		for (String b : BRANDS)
			mt.addImage(b.equals("Wallet") ? wallet : mm.getImage("jecf", b), 0);
		// Waits at most 20 seconds; isErrorAny then reports any image that failed to load.
		mt.waitForAll(20000);
		assertFalse(mt.isErrorAny());
		assertEquals(382, wallet.getWidth(null));
	}

	@Test
	void adminDialogOpensWithItsButtonsAndOkayCloses() throws Exception {
		WalletGate w = newWallet();
		// display() blocks until the dialog ends, and is expected to return null when Okay closes
		// it.
		CompletableFuture<Object> res = async(() -> new JECFAdminDialog(new Frame(), w).display());
		JECFAdminDialog ad = await(JECFAdminDialog.class);
		// Instruments, Cassettes, Database, Personal options, Okay.
		List<ImageButton> b = find(ad, ImageButton.class);
		assertEquals(5, b.size());
		press(b.get(4));
		assertNull(res.get(10, TimeUnit.SECONDS));
	}

	@Test
	void stringRequesterReturnsTheTextOrNullOnCancel() throws Exception {
		Frame f = new Frame();
		Dialog parent = new Dialog(f, "Administration");
		Image icon = Toolkit.getDefaultToolkit().getImage(art("bt_okay.gif"));
		// The same request runs twice, ended once by OK and once by Cancel.
		for (String button : new String[] { "OK", "Cancel" }) {
			CompletableFuture<String> res = async(() -> StringRequester.request(parent, icon, "Name",
					"\nPlease enter a name.\nTwo lines."));
			Dialog req = awaitTitled("Name");
			// The requester is owned by the Frame above the parent Dialog, not by the Dialog
			// itself.
			assertSame(f, req.getOwner());
			assertEquals(80, find(req, ImageCanvas.class).get(0).getWidth());
			// The message is split at newlines, and its leading newline gives an empty first
			// label.
			assertEquals(List.of("", "Please enter a name.", "Two lines."),
					find(req, Label.class).stream().map(Label::getText).toList());
			find(req, TextField.class).get(0).setText("Visa");
			Button b = find(req, Button.class).stream().filter(x -> x.getLabel().equals(button)).findFirst().get();
			// Dispatched on the event thread and waited for, so the listener has run before get is
			// called.
			EventQueue.invokeAndWait(() -> b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, button)));
			// OK returns the typed text; Cancel returns null even though the field still holds
			// text.
			assertEquals(button.equals("OK") ? "Visa" : null, res.get(10, TimeUnit.SECONDS));
		}
		// a press handled before display() waits still ends the dialog
		CountDownLatch handled = new CountDownLatch(1);
		ModalDialog early = new ModalDialog(f, "early") {
			public void async_actionPerformed(ActionEvent e) { finished("done"); handled.countDown(); }
		};
		// The press comes before display() is called; the latch waits until async_actionPerformed
		// has called finished.
		early.actionPerformed(new ActionEvent(early, ActionEvent.ACTION_PERFORMED, "OK"));
		assertTrue(handled.await(10, TimeUnit.SECONDS));
		// display() then returns the value that finished set, without a further press.
		assertEquals("done", async(early::display).get(10, TimeUnit.SECONDS));
	}

	@Test
	void scrollTextAndGroupCanvasDraw() throws Exception {
		Robot robot = new Robot();
		Frame f = new Frame("widgets");
		// No layout manager, so the positions given to setBounds stand.
		f.setLayout(null);
		TISScrollText text = new TISScrollText(200, 100);
		text.setBounds(20, 40, 200, 100);
		TISGroupCanvas group = new TISGroupCanvas();
		group.setBounds(240, 40, 300, 100);
		f.add(text);
		f.add(group);
		f.setBounds(0, 0, 600, 200);
		EventQueue.invokeAndWait(() -> f.setVisible(true));
		// Lets the frame show and paint before any messages are added.
		idle(robot);
		for (int i = 0; i < 20; i++)
			text.addMessage("Message number " + i);
		idle(robot);
		// Counts red pixels inside the text component's own screen area only.
		assertTrue(count(robot, text, Color.red) > 50, "history text is drawn in red");

		APPImageFactory images = new APPImageFactory();
		String[] names = { art("bt_okay.gif"), art("bt_edit.gif"), art("bt_delete.gif") };
		for (String n : names)
			images.getImage(n);
		// The images finish loading before they are added, so layoutIcons sees their sizes.
		images.waitForImages();
		for (String n : names)
			group.addImage(images, n);
		group.layoutIcons();
		// The second icon sits at x 90 of the draw area, which starts inside a 4-pixel frame.
		Point p = new Point(4 + 90 + 20, 4 + 5 + 20);
		EventQueue.invokeAndWait(() -> group.dispatchEvent(new MouseEvent(group, MouseEvent.MOUSE_PRESSED,
				0, 0, p.x, p.y, 1, false, MouseEvent.BUTTON1)));
		// The test expects getImage to return the same Image again for a name already loaded, so
		// the selection is compared by identity.
		assertSame(images.getImage(names[1]), group.getSelected().Icon);
		idle(robot);
		assertTrue(count(robot, group, Color.red) > 100, "the selected icon is outlined in red");
	}

	/** A click on a tab shows its page; popping a page out moves it into a frame of its own. */
	@Test
	void tabberShowsTheClickedTabAndPopsPagesOut() throws Exception {
		Robot robot = new Robot();
		APPImageFactory images = new APPImageFactory();
		TISTabber tabber = new TISTabber();
		Frame tf = new Frame("tabs");
		tf.add(tabber);
		PopoutPanel a = new PopoutPanel(new Label("A"), images, tabber, "A", null, null);
		PopoutPanel b = new PopoutPanel(new Label("B"), images, tabber, "B", null, null);
		tf.setBounds(0, 250, 300, 200);
		EventQueue.invokeAndWait(() -> tf.setVisible(true));
		idle(robot);
		assertTrue(a.isShowing());
		assertFalse(b.isShowing());
		Component strip = tabber.getComponent(0);
		// Tab B starts after tab A: 4 + text + 4, and 2 pixels of space.
		int x = 4 + 4 + strip.getFontMetrics(strip.getFont()).stringWidth("A") + 4 + 2 + 6;
		EventQueue.invokeAndWait(() -> strip.dispatchEvent(new MouseEvent(strip, MouseEvent.MOUSE_PRESSED,
				0, 0, x, 20, 1, false, MouseEvent.BUTTON1)));
		idle(robot);
		assertTrue(b.isShowing());
		assertFalse(a.isShowing());
		// Popping b out moves it into a PopoutFrame, and the tabber shows a again.
		popout(b);
		assertTrue(b.getParent() instanceof PopoutFrame);
		idle(robot);
		assertTrue(a.isShowing());
		// The same button on a popped-out page puts the page back into the tabber.
		popout(b);
		assertSame(tabber, b.getParent().getParent());
	}

	@Test
	void aboutDialogDrawsAndByeCloses() throws Exception {
		Robot robot = new Robot();
		AboutDialog about = new AboutDialog();
		about.addNotify();
		about.buildFrame();
		about.start();
		idle(robot);
		// The third ImageCanvas in find order holds the credits.
		ImageCanvas credits = find(about, ImageCanvas.class).get(2);
		assertTrue(count(robot, credits, Color.black) > 50, "the credits are drawn");
		Button bye = find(about, Button.class).get(0);
		EventQueue.invokeAndWait(() -> bye.dispatchEvent(new ActionEvent(bye, ActionEvent.ACTION_PERFORMED, "Bye")));
		// Bye disposes the dialog, so it is no longer displayable.
		assertFalse(about.isDisplayable());
	}

	/** The card images: cyan is see-through, inactive cards are grey with the same holes, the top strip is cut. */
	@Test
	void imageToolsMakeCardImages() throws Exception {
		// A 4 by 3 RGB image: pixel 0 is cyan, pixel 1 is red and the rest are black.
		BufferedImage card = new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB);
		card.setRGB(0, 0, 0x00FFFF);
		card.setRGB(1, 0, 0xFF0000);
		Image clear = ImageTools.makeTransparent(card, 0x00FFFF);
		int[] px = pixels(clear, 4, 3);
		// Alpha is the top byte, and 0 means fully see-through.
		assertEquals(0, px[0] >>> 24);
		assertEquals(0xFFFF0000, px[1]);
		px = pixels(ImageTools.makeGray(clear), 4, 3);
		assertEquals(0, px[0] >>> 24);
		assertEquals(0xFF, px[1] >>> 24);
		// Grey is checked as equal red and blue bytes, with the colour no longer pure red.
		assertEquals(px[1] & 0xFF, (px[1] >> 16) & 0xFF);
		assertNotEquals(0xFF0000, px[1] & 0xFFFFFF);
		// px[1] is still the red pixel from (1, 0), so the 2 by 1 crop keeps the top-left corner.
		px = pixels(ImageTools.crop(clear, 2, 1), 2, 1);
		assertEquals(0xFFFF0000, px[1]);
		// A null image gives null back.
		assertNull(ImageTools.makeTransparent(null, 0));
	}

	/** The seal and title say trusted for the wallet's windows, not for those that cassette code makes. */
	@Test
	void windowsMadeByCassetteCodeAreNotTrusted() throws Exception {
		Path src = Files.createDirectories(dir.resolve("spoof")), jar = dir.resolve("spoof.jar");
		// The source subclasses the trusted windows from another package, as cassette code would.
		Files.writeString(src.resolve("Spoof.java"), "package spoof; import java.awt.*; import java.commerce.gui.*;\n"
				+ "public class Spoof { public static Window[] make(java.commerce.base.MultimediaFactory m) {\n"
				+ " return new Window[] { new TrustedFrame(\"Pay\", m), new TrustedDialog(new Frame(), \"Pay\", m) {\n"
				+ "  public void async_actionPerformed(java.awt.event.ActionEvent e) {} } }; } }\n");
		// Worked: from .../java/commerce/gui/TrustedFrame.class, four .. steps reach the class
		// output root used as classpath. -d dir places the classes in dir/spoof, next to the
		// source.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-nowarn", "-d", dir.toString(), "-cp",
				Path.of(TrustedFrame.class.getResource("TrustedFrame.class").toURI()).resolve("../../../..").normalize().toString(),
				src.resolve("Spoof.java").toString()));
		try (JarOutputStream jos = new JarOutputStream(new FileOutputStream(jar.toFile()))) {
			// Spoof$1 is the anonymous TrustedDialog subclass; both classes go into the jar under
			// spoof/.
			for (String c : new String[] { "Spoof", "Spoof$1" }) {
				jos.putNextEntry(new ZipEntry("spoof/" + c + ".class"));
				jos.write(Files.readAllBytes(src.resolve(c + ".class")));
			}
		}
		// The loader is made through its non-public constructor, and the map entry added next
		// points package spoof at the jar.
		Constructor<CassetteClassLoader> empty = CassetteClassLoader.class.getDeclaredConstructor();
		empty.setAccessible(true);
		CassetteClassLoader loader = empty.newInstance();
		Field map = CassetteClassLoader.class.getDeclaredField("packageToJarMap");
		map.setAccessible(true);
		((Hashtable<String, File>) map.get(loader)).put("spoof", jar.toFile());
		Window[] made = (Window[]) loader.loadClass("spoof.Spoof").getMethod("make", MultimediaFactory.class)
				.invoke(null, new FileMediaProducer());
		// Windows made from cassette classes keep the bare title, while the wallet's own
		// TrustedFrame gets the trusted prefix.
		assertEquals("Pay", ((Frame) made[0]).getTitle());
		assertEquals("Pay", ((Dialog) made[1]).getTitle());
		assertEquals("JECF Trusted Window: Pay", new TrustedFrame("Pay", new FileMediaProducer()).getTitle());
		made[1].dispose();
	}

	/** Six instruments fill the three slots with three, two and one cards; more go on down the first slot. */
	@Test
	void walletWindowTakesTenInstruments() throws Exception {
		// Ten instruments whose every method returns null through the proxy.
		InstrumentProtocols[] cards = new InstrumentProtocols[10];
		for (int i = 0; i < cards.length; i++) {
			cards[i] = new InstrumentProtocols();
			cards[i].instrument = (Instrument) Proxy.newProxyInstance(null, new Class<?>[] { Instrument.class }, (o, m, a) -> null);
		}
		ActionBuilderGUI panel = new ActionBuilderGUI() {
			public void addCard(Card c) {}
			public void removeCard(Card c) {}
		};
		// The client answers only these three methods; every other call gets null.
		WalletWindow w = new WalletWindow((WalletWindowClient) Proxy.newProxyInstance(null,
				new Class<?>[] { WalletWindowClient.class }, (o, m, a) -> switch (m.getName()) {
					case "getInstruments" -> cards;
					case "getPanel" -> panel;
					case "getMultimediaFactory" -> new FileMediaProducer();
					default -> null;
				}));
		Field menus = WalletPanel.class.getDeclaredField("cardsMenu");
		menus.setAccessible(true);
		CardMenu[] slots = (CardMenu[]) menus.get(find(w, WalletPanel.class).get(0));
		// Worked: the first six cards fill the slots 3, 2 and 1, and the other four go on the
		// first slot, giving 7, 2, 1.
		assertEquals(List.of(7, 2, 1), Arrays.stream(slots).map(CardMenu::size).toList());
		// Worked: the seventh card in the first slot sits at 20 + 6 × 35 = 230, 35 pixels below
		// the card before it.
		assertEquals(20 + 6 * 35, slots[0].lastCard().rect.y);
	}

	/** A shown double-buffered canvas moves and resizes, and its subclass is told the area inside the borders. */
	@Test
	void doubleBufferedCanvasMovesAndResizes() throws Exception {
		List<Dimension> areas = new ArrayList<>();
		TISFancyDBUF c = new TISFancyDBUF() {
			protected void custResize(int w, int h) { areas.add(new Dimension(w, h)); }
		};
		Frame f = new Frame("canvas");
		f.setLayout(null);
		f.add(c);
		c.setBounds(10, 40, 100, 50);
		f.setBounds(0, 0, 300, 200);
		EventQueue.invokeAndWait(() -> f.setVisible(true));
		idle(new Robot());
		// Worked: 100 by 50 bounds less a 4-pixel border on each side gives 92 by 42.
		assertEquals(List.of(new Dimension(92, 42)), areas);
		c.setLocation(30, 60);
		assertEquals(new Rectangle(30, 60, 100, 50), new Rectangle(c.getX(), c.getY(), c.getWidth(), c.getHeight()));
		// Resizing calls custResize again: 200 by 100 gives 192 by 92.
		c.setSize(200, 100);
		assertEquals(new Rectangle(30, 60, 200, 100), new Rectangle(c.getX(), c.getY(), c.getWidth(), c.getHeight()));
		assertEquals(new Dimension(192, 92), areas.get(1));
	}

	/** The size given to a trusted window is its content's: the frame adds the seal strip once, the dialog keeps it out. */
	@Test
	void trustedWindowsCountTheSealOnce() throws Exception {
		TrustedFrame f = new TrustedFrame("Sized", new FileMediaProducer());
		f.setSize(400, 300);
		// Worked: 300 of content plus a 50-pixel seal strip gives 350.
		assertEquals(350, f.getHeight());
		TrustedDialog d = new TrustedDialog(new Frame(), "Sized", new FileMediaProducer()) {
			public void async_actionPerformed(ActionEvent e) {}
		};
		d.resize(400, 300);
		// The content panel inside the dialog gets 300 less the 50-pixel strip, which is 250.
		assertEquals(250, ((Container) d.getComponent(0)).getComponent(0).getHeight());
		d.dispose();
	}

	/** A text that starts with an empty line and then runs wider than its bounds is measured as it is drawn. */
	@Test
	void textIsMeasuredAsItIsDrawn() throws Exception {
		Graphics g = new BufferedImage(60, 400, BufferedImage.TYPE_INT_RGB).getGraphics();
		String s = "\nThis line is a good deal wider than the forty pixel bounds";
		Rectangle r = new Rectangle(0, 0, 40, 400);
		// Both calls take the same text, bounds and offsets, and the result of drawing must equal
		// the result of measuring.
		assertEquals(TextDraw.drawString(g, g.getFontMetrics(), s, r, 0, 0, TextDraw.LEFT),
				TextDraw.measureDraw(g.getFontMetrics(), s, r, 0, 0));
	}

	// ---- helpers

	/** Makes a wallet with New User's own code and logs into it through the login window. */
	WalletGate newWallet() throws Exception {
		// Runs before user.dir moves, for the same reason as in the New User test.
		copyGraphics();
		System.setProperty("user.dir", dir.toString());
		new JECFNewUser("carol", "pw", "c@example.com", "phrase", dir.resolve("carol.wlt").toString(), false, false,
				dir.resolve("graphics") + File.separator, null);
		CompletableFuture<WalletGate> res = async(() -> (WalletGate) JECF.LoginToWallet());
		LoginWindow lw = await(LoginWindow.class);
		List<TextField> fields = find(lw, TextField.class);
		fields.get(0).setText("carol");
		fields.get(1).setText("pw");
		press(loginButtons(lw).get(1));
		return res.get(20, TimeUnit.SECONDS);
	}

	void copyGraphics() throws Exception {
		// createDirectory fails if the folder already exists, so this can run only once per test.
		Files.createDirectory(dir.resolve("graphics"));
		// Only plain files are copied, not subfolders.
		for (File g : new File(art("graphics")).listFiles())
			if (g.isFile())
				Files.copy(g.toPath(), dir.resolve("graphics").resolve(g.getName()));
	}

	static String art(String name) {
		// Reads user.dir at each call, so the result follows whatever the test has set at that
		// moment.
		return new File(System.getProperty("user.dir"), "home/" + name).getPath();
	}

	/** New User, Login, Find Wallet, Cancel. */
	static List<ImageButton> loginButtons(LoginWindow lw) {
		return find(lw, ImageButton.class);
	}

	/** What an ImageButton does when it is clicked. */
	static void press(ImageButton b) throws Exception {
		Thread.sleep(300);
		// Posted to the button's parent on the event thread, as an old-style ACTION_EVENT with the
		// button as target.
		EventQueue.invokeAndWait(() -> b.getParent().postEvent(new Event(b, 0L, Event.ACTION_EVENT, 0, 0, 0, 0, null)));
	}

	static void popout(PopoutPanel p) throws Exception {
		Button b = find(p, Button.class).get(0);
		EventQueue.invokeAndWait(() -> b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel())));
	}

	static <T> CompletableFuture<T> async(Callable<T> c) {
		// Runs on the common pool; a checked exception is wrapped, so get throws it inside an
		// ExecutionException.
		return CompletableFuture.supplyAsync(() -> {
			try {
				return c.call();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	static <T extends Window> T await(Class<T> c) throws Exception {
		// Worked: 300 tries of 100 ms give about 30 seconds, and the first showing window of the
		// type is returned.
		for (int i = 0; i < 300; i++) {
			for (Window w : Window.getWindows())
				if (c.isInstance(w) && w.isShowing())
					return c.cast(w);
			Thread.sleep(100);
		}
		throw new AssertionError("no " + c.getSimpleName() + " on screen");
	}

	static Dialog awaitTitled(String title) throws Exception {
		for (int i = 0; i < 300; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof Dialog d && d.isShowing() && title.equals(d.getTitle()))
					return d;
			Thread.sleep(100);
		}
		throw new AssertionError("no dialog " + title);
	}

	static <T> List<T> find(Container c, Class<T> type) {
		List<T> l = new ArrayList<>();
		// Depth first: each component comes before its own children, in getComponents order, and c
		// itself is left out. The indexes the tests use depend on this order.
		for (Component x : c.getComponents()) {
			if (type.isInstance(x))
				l.add(type.cast(x));
			if (x instanceof Container k)
				l.addAll(find(k, type));
		}
		return l;
	}

	static int[] pixels(Image img, int w, int h) throws Exception {
		// A width and height of -1 grab the whole image, and true asks for default ARGB ints.
		PixelGrabber g = new PixelGrabber(img, 0, 0, -1, -1, true);
		// Fails if the grab has not finished within 5 seconds.
		assertTrue(g.grabPixels(5000));
		assertEquals(List.of(w, h), List.of(g.getWidth(), g.getHeight()));
		return (int[]) g.getPixels();
	}

	static void idle(Robot r) throws Exception {
		// Waits twice around a 500 ms sleep, so a repaint queued after the first idle is also
		// done.
		r.waitForIdle();
		Thread.sleep(500);
		r.waitForIdle();
	}

	/** Pixels of colour c that the component shows on screen. */
	static int count(Robot r, Component c, Color col) {
		// The component must be showing to have a screen location.
		Point p = c.getLocationOnScreen();
		BufferedImage img = r.createScreenCapture(new Rectangle(p.x, p.y, c.getWidth(), c.getHeight()));
		int n = 0;
		for (int y = 0; y < img.getHeight(); y++)
			for (int x = 0; x < img.getWidth(); x++)
				if ((img.getRGB(x, y) & 0xFFFFFF) == (col.getRGB() & 0xFFFFFF))
					n++;
		return n;
	}
}
