/*
 * Drives the demo cassette end to end through JECFMain. Each test starts execute() on its own
 * thread with a JCM text and logs in through the login window. It then finds the windows that
 * execute() opens and presses their buttons and menu items from the test thread. Before each test
 * a new wallet is made in the temp folder and the static cassette manager and wallet window are
 * cleared; after it they are put back, together with the two system properties. All waiting is
 * done by polling: poll retries a supplier every 50 ms, and until, await and idle are built on it.
 */
package commerce.tests;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Menu;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.commerce.base.ActionBuilderGUI;
import java.commerce.base.JECF;
import java.commerce.base.JECFAdminDialog;
import java.commerce.base.JECFInstrumentAdmin;
import java.commerce.base.JECFMain;
import java.commerce.base.JECFNewUser;
import java.commerce.cassette.CassetteManager;
import java.commerce.gui.LoginWindow;
import java.commerce.gui.ModalDialog;
import java.commerce.gui.ProgressBar;
import java.commerce.gui.WalletPanel;
import java.commerce.gui.WalletWindow;
import java.commerce.gui.YNDialog;
import java.commerce.gui.req.StringRequester;
import java.commerce.gui.widget.IconCanvas;
import java.commerce.gui.widget.ImageButton;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.function.Supplier;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The README's example cassette (target/jecf-1.0-demo.jar) run through JECFMain, with user.dir set to
 * a temp folder that holds a new wallet and jecf.home to its subfolder home.
 */
class ExampleTest {

	/**
	 * Made absolute and turned into a file URI once, when the class loads, before any test changes
	 * user.dir.
	 */
	static final String JAR = Path.of("target/jecf-1.0-demo.jar").toAbsolutePath().toUri().toString();
	/**
	 * JCM texts are key=value lines split by newlines; execute feeds each one to JECFMain as its
	 * input stream.
	 */
	static final String INSTALL = "Operation=install\nCassetteIdentifier=demo_1.0\nCassetteLocators=" + JAR;
	static final String PURCHASE = "Operation=DemoPurchase\nValidInstruments=DemoCard\nValidProtocols=DemoPay\n"
			+ "Total=12.50 USD\nMerchant=http://localhost/shop";

	@TempDir
	Path dir;
	String userDir, home;
	Object[] kept;

	@BeforeEach
	void newWallet() throws Exception {
		// setProperty returns the previous value, which is kept so restore can put it back.
		userDir = System.setProperty("user.dir", dir.toString());
		home = System.setProperty("jecf.home", dir.resolve("home").toString());
		// Creates the wallet file in the temp folder through the New User code, without its
		// dialog.
		new JECFNewUser("alice", "pw", "alice@example.com", "phrase", dir.resolve("alice.wlt").toString(), false, false,
				dir + File.separator, null);
		// Clears both statics that swap handles and keeps their old values for restore.
		kept = swap(new Object[2]);
	}

	@AfterEach
	void restore() throws Exception {
		JECF.closeAllWallets();
		swap(kept);
		System.setProperty("user.dir", userDir);
		// A null previous value means the property was unset, and setProperty rejects null, so the
		// property is cleared instead.
		if (home == null) System.clearProperty("jecf.home");
		else System.setProperty("jecf.home", home);
	}

	/** An operation on a fresh wallet installs preinst/install.jcm; quitting before paying asks first. */
	@Test
	void operationOnFreshWalletInstallsThenOpensWalletWindow() throws Exception {
		Files.createDirectories(dir.resolve("home/preinst"));
		Files.writeString(dir.resolve("home/preinst/install.jcm"), INSTALL);
		// Returns once login has gone through, while execute() is still running.
		FutureTask<Object> run = execute(PURCHASE);
		WalletWindow w = await(WalletWindow.class);
		assertTrue(dir.resolve("cassettes/demo/V1M0/demo.jar").toFile().isFile());

		menu(w, "Show Log");
		Frame log = await(Frame.class, f -> "Transaction Log".equals(f.getTitle()));
		menu(w, "Hide Log");
		assertFalse(log.isShowing());

		menu(w, "Quit");
		YNDialog yn = await(YNDialog.class);
		// press always returns true, so this repeats the Yes press until the dialog hides.
		until(() -> press(yn, "Yes") && !yn.isShowing());
		// execute() returns after the quit; an exception from it comes out of get wrapped in an
		// ExecutionException.
		run.get(20, TimeUnit.SECONDS);
		assertFalse(w.isShowing());
	}

	/** install.jcm opens the admin dialog, where a card is made and edited; the purchase then pays with it. */
	@Test
	void adminMakesCardThatPays() throws Exception {
		FutureTask<Object> install = execute(INSTALL);
		JECFAdminDialog admin = await(JECFAdminDialog.class);
		click(GuiTest.find(admin, ImageButton.class).get(0));   // Instruments
		// The instrument panel appears some time after the press, so it is polled for.
		JECFInstrumentAdmin inst = poll(() -> GuiTest.find(admin, JECFInstrumentAdmin.class).stream().findFirst().orElse(null));
		List<ImageButton> bar = GuiTest.find(inst, ImageButton.class);   // Create, Okay, Cancel, Edit, Delete
		List<IconCanvas> canvases = GuiTest.find(inst, IconCanvas.class);   // types, instruments
		assertEquals("DemoCard", canvases.get(0).getSelected().getName());

		click(bar.get(0));
		// With old null the filter passes every field, so the dialog's first TextField gets the
		// description.
		TextField made = save(admin, null, "blue");
		StringRequester name = await(StringRequester.class);
		GuiTest.find(name, TextField.class).get(0).setText("Visa");
		until(() -> press(name, "OK") && !name.isShowing());
		until(() -> canvases.get(1).getSelected() != null && "Visa".equals(canvases.get(1).getSelected().getName()));
		click(bar.get(3));
		// Passing made makes save skip the field of the panel before the Edit and wait for the new
		// panel's field.
		save(admin, made, "gold");
		// Okay, then the main panel's Okay: pressed until done, as a press that comes while the Save is handled waits
		until(() -> post(bar.get(1)) && GuiTest.find(admin, JECFInstrumentAdmin.class).isEmpty());
		// Index 4 is the main panel's Okay, after Instruments, Cassettes, Database and Personal
		// options.
		ImageButton okay = GuiTest.find(admin, ImageButton.class).get(4);
		until(() -> post(okay) && install.isDone());
		install.get();

		FutureTask<Object> run = execute(PURCHASE);
		WalletWindow w = await(WalletWindow.class);
		ActionBuilderGUI pay = GuiTest.find(w, ActionBuilderGUI.class).get(0);
		press(pay, "Pay");
		// The first Pay, made with no card chosen, only sets this message.
		assertEquals("Pick a card first", GuiTest.find(pay, Label.class).get(0).getText());
		WalletPanel wp = GuiTest.find(w, WalletPanel.class).get(0);
		for (int id : new int[] { Event.MOUSE_DOWN, Event.MOUSE_UP })   // the top card of the first slot
			wp.postEvent(new Event(wp, 0, id, 250, 30, 0, 0));
		until(() -> pay.numCards == 1);
		Choice protocols = GuiTest.find(wp, Choice.class).get(0);
		until(() -> protocols.isShowing() && protocols.getItemCount() > 0);   // DemoGUI counts the card before it adds the protocols
		assertTrue(protocols.getWidth() > 0 && protocols.getHeight() > 0, "the protocol choice has a size");
		assertEquals("DemoPay", protocols.getItem(0));
		press(pay, "Pay");
		ProgressBar bar2 = await(ProgressBar.class);
		// The Edit changed the description from blue to gold, so the bar shows gold while the
		// feedback names the card Visa.
		assertTrue(GuiTest.find(bar2, Label.class).stream().anyMatch(l -> l.getText().equals("Paying 12.50 USD using gold")));
		until(() -> w.feedbackTextArea.getText().equals("Paid 12.50 USD with Visa"));
		menu(w, "Quit");
		run.get(20, TimeUnit.SECONDS);
	}

	/** JECFMain runs once a process and keeps its cassette manager and wallet window: each test has its own. */
	static Object[] swap(Object[] values) throws Exception {
		// Returns the old values in the same order, cassette manager first and wallet window
		// second; values needs at least two entries.
		Object[] old = new Object[values.length];
		int i = 0;
		for (Field f : new Field[] { CassetteManager.class.getDeclaredField("instance"), JECF.class.getDeclaredField("walletWindow") }) {
			f.setAccessible(true);
			// Both fields are static, so null is the target of get and set.
			old[i] = f.get(null);
			f.set(null, values[i++]);
		}
		return old;
	}

	/** Runs JECFMain.execute() on its own thread and logs in as alice. */
	FutureTask<Object> execute(String jcm) throws Exception {
		// execute is not public, so it is called through reflection.
		Method m = JECFMain.class.getDeclaredMethod("execute");
		m.setAccessible(true);
		JECFMain main = new JECFMain(new ByteArrayInputStream(jcm.getBytes()));
		// An exception thrown by execute reaches get as an InvocationTargetException inside the
		// ExecutionException.
		FutureTask<Object> run = new FutureTask<>(() -> m.invoke(main));
		new Thread(run).start();
		// execute blocks in login, so the window is filled in from this thread while it waits.
		LoginWindow lw = await(LoginWindow.class);
		GuiTest.find(lw, TextField.class).get(0).setText("alice");
		GuiTest.find(lw, TextField.class).get(1).setText("pw");
		// Index 1 is Login, in the order New User, Login, Find Wallet, Cancel.
		ImageButton login = GuiTest.find(lw, ImageButton.class).get(1);
		until(() -> post(login) && !lw.isShowing());
		return run;
	}

	/** Fills the demo panel that replaces the one holding old, and presses its Save. */
	static TextField save(JECFAdminDialog admin, TextField old, String description) throws Exception {
		// Polls for a field that is not old, so after an Edit it waits until the new panel has
		// replaced the one holding old.
		TextField t = poll(() -> GuiTest.find(admin, TextField.class).stream().filter(k -> k != old).findFirst().orElse(null));
		t.setText(description);
		assertTrue(GuiTest.find(admin, Button.class).get(0).getWidth() > 0, "Save is laid out");
		// Waits until the dialog worker is waiting before Save is pressed.
		idle();
		press(admin, "Save");
		return t;
	}

	/**
	 * Searches each menu of the bar for the first item whose label matches exactly. It posts an
	 * old-style ACTION_EVENT to the frame with that item as target and the label as argument.
	 */
	static void menu(Frame f, String label) {
		for (int i = 0; i < f.getMenuBar().getMenuCount(); i++) {
			Menu m = f.getMenuBar().getMenu(i);
			for (int j = 0; j < m.getItemCount(); j++)
				if (m.getItem(j).getLabel().equals(label)) {
					f.postEvent(new Event(m.getItem(j), Event.ACTION_EVENT, label));
					return;
				}
		}
		fail("no menu item " + label);
	}

	static void click(Component c) throws Exception {
		idle();
		post(c);
	}

	/**
	 * Returns true so it can sit inside an until condition, which then reposts it until the rest
	 * of the condition holds.
	 */
	static boolean post(Component c) {
		c.postEvent(new Event(c, Event.ACTION_EVENT, null));
		return true;
	}

	/** Waits until each dialog worker waits for its next press. */
	static void idle() throws Exception {
		// For each thread with ModalDialog.run on its stack, the topmost frame that is not wait
		// must be run itself, so the worker sits in a wait called straight from run. With no such
		// threads the check passes at once.
		until(() -> Thread.getAllStackTraces().values().stream()
				.filter(st -> Arrays.stream(st).anyMatch(f -> f.getClassName().equals(ModalDialog.class.getName()) && f.getMethodName().equals("run")))
				.allMatch(st -> Arrays.stream(st).filter(f -> !f.getMethodName().equals("wait")).findFirst().get().getMethodName().equals("run")));
	}

	static boolean press(Container c, String label) {
		// get throws NoSuchElementException when no Button has the label.
		Button b = GuiTest.find(c, Button.class).stream().filter(k -> k.getLabel().equals(label)).findFirst().get();
		// Listeners are called on this thread, not through the event queue, so the press is
		// handled before press returns.
		for (ActionListener l : b.getActionListeners())
			l.actionPerformed(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, label));
		return true;
	}

	static <T extends Window> T await(Class<T> type) throws Exception {
		return await(type, w -> true);
	}

	static <T extends Window> T await(Class<T> type, Predicate<T> p) throws Exception {
		return poll(() -> {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing() && p.test(type.cast(w))) return type.cast(w);
			return null;
		});
	}

	static void until(BooleanSupplier ok) throws Exception {
		// Maps true to a non-null value so poll stops, and false to null so it keeps trying.
		poll(() -> ok.getAsBoolean() ? true : null);
	}

	static <T> T poll(Supplier<T> s) throws Exception {
		// Worked: 400 tries with 50 ms sleeps give up after about 20 seconds.
		for (int i = 0; i < 400; i++) {
			T t = s.get();
			if (t != null) return t;
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}
}
