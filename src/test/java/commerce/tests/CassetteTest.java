/*
 * Tests cassette installation end to end. Each cassette's source is generated from two templates,
 * compiled with the system Java compiler, packed into a jar, and handed to InstallationMechanism
 * through an install JCM. One wallet is opened before any test runs, and every test uses it
 * through the shared admin and user permits, so each test gives its cassettes names of their own.
 * Results are checked against jar paths under cassettes/name/V1M0, against rows read back through
 * the wallet, or against the cassette.ran system property that the generated action builder writes
 * when it runs.
 */
package commerce.tests;

import static org.junit.jupiter.api.Assertions.*;

import java.commerce.base.ActionBuilder;
import java.commerce.base.JCM;
import java.commerce.base.Protocol;
import java.commerce.base.WalletGate;
import java.commerce.cassette.CasInstGUIImpl;
import java.commerce.cassette.Cassette;
import java.commerce.cassette.CassetteAdminPermit;
import java.commerce.cassette.CassetteClassLoader;
import java.commerce.cassette.CassetteGate;
import java.commerce.cassette.CassetteIdentifier;
import java.commerce.cassette.CassetteInstallationException;
import java.commerce.cassette.CassetteManager;
import java.commerce.cassette.CassetteUserPermit;
import java.commerce.cassette.IncompleteCassetteIdentifierException;
import java.commerce.cassette.InstallationMechanism;
import java.commerce.cassette.InstrumentRegistryCursor;
import java.commerce.cassette.Ticket;
import java.commerce.database.RowID;
import java.commerce.database.RowIterator;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;
import javax.tools.ToolProvider;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Cassettes made for the test are installed from install JCMs into a wallet in a temp folder
 * (user.dir, which the code reads for cassettes/ and preinst/). Wallet and its lookup by name are
 * package-private in java.commerce.base, so they are reached by reflection.
 */
class CassetteTest {

	/**
	 * Source of the control class; every $p becomes the cassette name. It registers an action
	 * builder "$pBuy", an instrument type "$pCard" and a protocol "$pPay", all served by $p.Parts,
	 * and leaves the other hooks empty. Tests derive broken variants from it with String.replace.
	 */
	static final String CONTROL = "package $p; import java.commerce.cassette.*; import java.net.URL; import java.util.Date;\n"
			+ "public class CassetteControl extends Cassette {\n"
			+ " protected void install() { registerActionBuilder(\"$pBuy\", \"$p.Parts\"); registerInstrumentType(\"$pCard\", \"$p.Parts\");"
			+ " registerProtocol(\"$pPay\", \"$p.Parts\"); }\n"
			+ " protected CassetteIdentifier getCurrentVersionIdentifier() { return null; } protected URL[] getJCMForLatestVersion() { return null; }\n"
			+ " protected CassetteIdentifier[] getDependencyIdentifiers() { return null; } protected void uninstall() {}\n"
			+ " protected void init() {} protected void shutdown() {} protected Date getExpirationDate() { return null; }\n"
			+ " protected boolean doUpdate(Date d) { return true; }\n}\n";
	/**
	 * One class serving as action builder, instrument administration and protocol. execute records
	 * "operation rowid gateSet" in the cassette.ran property, e.g. "buyBuy <id> true", and getName
	 * returns the bare cassette name.
	 */
	static final String PARTS = "package $p; import java.awt.*; import java.commerce.base.*; import java.commerce.database.RowID;\n"
			+ "public class Parts implements ActionBuilder, InstrumentAdministration, Protocol {\n"
			+ " JCM j; RowID id; WalletGate g;\n"
			+ " public void setJCM(JCM x) { j = x; } public JCM getJCM() { return j; }\n"
			+ " public void setID(RowID x) { id = x; } public RowID getID() { return id; } public String[] getJCMDescription() { return null; }\n"
			+ " public void setWalletGate(WalletGate x) { g = x; } public WalletGate getWalletGate() { return g; }\n"
			+ " public boolean canUseProtocol(Protocol p) { return true; }\n"
			+ " public void execute() { System.setProperty(\"cassette.ran\", j.getString(\"Operation\") + \" \" + id + \" \" + (g != null)); }\n"
			+ " public String getStatus() { return null; } public MultimediaFactory getMultimediaFactory() { return null; }\n"
			+ " public Panel getNewInstrumentPanel(DataStore d, MultimediaFactory m, Dimension x) { return null; }\n"
			+ " public Panel getInstrumentEditPanel(DataStore d, MultimediaFactory m, Dimension x) { return null; }\n"
			+ " public Instrument getInstrument(DataStore d) { return null; } public Instrument getDummyInstrument() { return null; }\n"
			+ " public Image getSimpleGraphic(MultimediaFactory m, Dimension x) { return null; }\n"
			+ " public String getName() { return \"$p\"; } public boolean canUseInstrument(Instrument i) { return true; }\n}\n";

	/**
	 * Static, so one folder is shared by all tests and their installed cassettes pile up in it.
	 */
	@TempDir
	static Path dir;
	/**
	 * The original user.dir, put back after all tests.
	 */
	static String userDir;
	/**
	 * Kept as Object because the wallet class cannot be named here; it is cast to CassetteGate or
	 * WalletGate where used.
	 */
	static Object wallet;
	static CassetteAdminPermit admin;
	static CassetteUserPermit cup;

	@BeforeAll
	static void openWallet() throws Exception {
		// The switch must come before the wallet is created so that its cassette and preinst paths
		// resolve inside the temp folder.
		userDir = System.getProperty("user.dir");
		System.setProperty("user.dir", dir.toString());
		wallet = wallet("test.wlt");
		// Both permits come from the same wallet, each with a Ticket built from null.
		admin = ((CassetteGate) wallet).getCassetteAdminPermit(new Ticket(null));
		cup = ((CassetteGate) wallet).getCassetteUserPermit(new Ticket(null));
	}

	@AfterAll
	static void restore() {
		System.setProperty("user.dir", userDir);
	}

	@Test
	void installLeavesJarRowsAndBuilder() throws Exception {
		// With version 1.0 the jar lands in the folder V1M0, as the next line expects.
		install(installJCM("shop", ""));
		File jar = dir.resolve("cassettes/shop/V1M0/shop.jar").toFile();
		assertTrue(jar.isFile());
		// The identifier text is name_major.minor, matching what installJCM writes.
		CassetteIdentifier cid = new CassetteIdentifier("shop_1.0");
		assertEquals(jar, cup.getCassetteJarFile(cid));
		// shopBuy is the operation name that CONTROL registered for the cassette named shop.
		RowID ab = abID("shopBuy");
		assertEquals("shop.Parts", cup.getActionBuilder(ab).getClass().getName());
		// The protocol is found by Parts.getName, which returns "shop" and not the registered name
		// "shopPay".
		assertTrue(((Vector<?>) call("getValidProtocols", ab)).stream().anyMatch(p -> ((Protocol) p).getName().equals("shop")));
		// The instrument registry is a private wallet field, read by reflection.
		InstrumentRegistryCursor inst = (InstrumentRegistryCursor) open(wallet.getClass().getDeclaredField("instRegCursor")).get(wallet);
		RowID card = null;
		for (RowIterator ri = inst.rows(); ri.hasMoreElements();) {
			inst.nextRow(ri);
			// If several rows match, the last one wins; if none matches, card stays null and the
			// next lookup gets null.
			if (inst.db_InstrumentType.equals("shopCard")) card = inst.getCurrentRowID();
		}
		assertEquals("shop.Parts", cup.getInstrumentAdministration(card).getClass().getName());
	}

	/** A package segment that starts with "class" is not taken for the .class extension. */
	@Test
	void cassetteInClassicPackageInstalls() throws Exception {
		install(installJCM("shop.classic", ""));
		// Jar entries sit under shop/classic/, and the operation is "shop.classicBuy".
		assertEquals("shop.classic.Parts", cup.getActionBuilder(abID("shop.classicBuy")).getClass().getName());
	}

	/** A cassette whose control class or dependency does not load fails each time it is added; a removed one loads again. */
	@Test
	void managerAddsAndRemovesCassettesWhole() throws Exception {
		// An abstract control class cannot be instantiated, so the install throws.
		assertThrows(Exception.class, () -> install(installJCM("abstr", "", CONTROL.replace("public class", "public abstract class"))));
		CassetteManager cm = CassetteManager.getInstance();
		// Adding it to the manager fails again, so the earlier failure left nothing usable behind.
		assertThrows(Exception.class, () -> cm.addCassette(new CassetteIdentifier("abstr_1.0")));
		// The control class names a dependency "gone" 1.0, which is never installed and has no
		// locator.
		assertThrows(Exception.class, () -> install(installJCM("needy", "",
				CONTROL.replace("Identifiers() { return null;", "Identifiers() { return new CassetteIdentifier[] { new CassetteIdentifier(\"gone\", 1, 0) };"))));
		assertThrows(Exception.class, () -> cm.addCassette(new CassetteIdentifier("needy_1.0")));
		install(installJCM("rem", ""));
		CassetteIdentifier rem = new CassetteIdentifier("rem_1.0");
		while (cm.getLoader(rem) != null) cm.removeCassette(rem);
		// After every loader is removed, loading a class through the manager still works.
		assertEquals("rem.Parts", cm.loadClassFromCassette(rem, "rem.Parts").getName());
	}

	/** A second wallet in the same folder gets its own registration of a cassette whose jar is there already. */
	@Test
	void secondWalletRegistersInstalledCassette() throws Exception {
		JCM jcm = installJCM("twice", "");
		install(jcm);
		// A second wallet file in the same folder, where twice.jar already exists.
		CassetteAdminPermit other = ((CassetteGate) wallet("other.wlt")).getCassetteAdminPermit(new Ticket(null));
		// The manager singleton is saved and cleared; the finally block restores it for the tests
		// that follow.
		Field manager = open(CassetteManager.class.getDeclaredField("instance"));
		Object kept = manager.get(null);
		manager.set(null, null);   // as in a run of its own, the manager serves the open wallet
		try {
			// No GUI is passed, unlike in install.
			new InstallationMechanism(jcm, other, null).doInstallation(true);
			// The second registration points at the jar that already exists.
			assertEquals(dir.resolve("cassettes/twice/V1M0/twice.jar").toFile(), other.getCassetteJarFile(new CassetteIdentifier("twice_1.0")));
		} finally {
			manager.set(null, kept);
		}
	}

	/** A name that another cassette registered fails the install; a registered cassette whose jar is lost installs again. */
	@Test
	void failedRegistrationFailsInstallButReinstallWorks() throws Exception {
		install(installJCM("first", ""));
		// The replace happens before $p is substituted, so "clash" registers "firstBuy", which
		// "first" already holds.
		assertThrows(CassetteInstallationException.class, () -> install(installJCM("clash", "", CONTROL.replace("\"$pBuy\"", "\"firstBuy\""))));
		Files.delete(dir.resolve("cassettes/first/V1M0/first.jar"));
		// The rows for first_1.0 are still present; only the jar is gone.
		install(installJCM("first", ""));
		assertEquals("first.Parts", cup.getActionBuilder(abID("firstBuy")).getClass().getName());
	}

	@Test
	void operationRunsRegisteredBuilder() throws Exception {
		install(installJCM("buy", ""));
		runOperation("buyBuy");
		// The expected text is built the way Parts.execute builds it, with true because
		// runOperation sets a gate.
		assertEquals("buyBuy " + abID("buyBuy") + " true", System.getProperty("cassette.ran"));
	}

	/** An unknown operation installs preinst/install.jcm, whose dependency is installed first from its second locator. */
	@Test
	void unknownOperationInstallsPreinstWithDependency() throws Exception {
		Files.createDirectories(dir.resolve("preinst"));
		save(installJCM("dep", ""), dir.resolve("dep.jcm").toFile());
		// The dependency value lists missing.jcm first, so dep must be installed from the second
		// locator.
		save(installJCM("pre", dir.resolve("missing.jcm").toUri() + "," + dir.resolve("dep.jcm").toUri()), dir.resolve("preinst/install.jcm").toFile());
		// Before the run, preBuy is unknown and abID throws rather than returning null.
		assertThrows(Exception.class, () -> abID("preBuy"));
		runOperation("preBuy");
		assertTrue(System.getProperty("cassette.ran").startsWith("preBuy "));
		assertTrue(dir.resolve("cassettes/dep/V1M0/dep.jar").toFile().isFile());
		// The dependency's own action builder is registered as well.
		assertNotNull(abID("depBuy"));
	}

	/** A loader for a cassette that is not installed installs it from preinst/name/VxMy/name.jcm. */
	@Test
	void loaderInstallsMissingCassetteFromPreinst() throws Exception {
		Files.createDirectories(dir.resolve("preinst/lost/V1M0"));
		save(installJCM("lost", ""), dir.resolve("preinst/lost/V1M0/lost.jcm").toFile());
		// Built with the admin permit, so the loader itself can install the missing cassette.
		CassetteClassLoader loader = new CassetteClassLoader(new CassetteIdentifier("lost_1.0"), admin);
		// The class is defined by this loader, not by a parent.
		assertSame(loader, loader.loadClass("lost.Parts").getClassLoader());
		assertNotNull(abID("lostBuy"));
	}

	@Test
	void malformedInstallJCMsAreRefused() throws Exception {
		JCM bad = new JCM();
		// No underscore separates name and version, so the identifier does not parse and the
		// constructor refuses it.
		bad.setProperty(JCM.LI_CassetteIdentifier, "bad1.0");
		bad.setProperty(JCM.LI_CassetteLocators, dir.resolve("bad.jar").toUri().toString());
		assertThrows(CassetteInstallationException.class, () -> new InstallationMechanism(bad, admin, null));
		JCM noJar = new JCM();
		noJar.setProperty(JCM.LI_CassetteIdentifier, "nojar_1.0");
		// No locators at all, so there is no jar to fetch.
		assertThrows(CassetteInstallationException.class, () -> new InstallationMechanism(noJar, admin, null));
		// Neither refused JCM left a cassette folder behind.
		assertFalse(dir.resolve("cassettes/bad").toFile().exists() || dir.resolve("cassettes/nojar").toFile().exists());
		// A minor version of -1 makes the identifier incomplete.
		assertThrows(IncompleteCassetteIdentifierException.class, () -> new CassetteIdentifier("x", 1, -1).checkForCompleteness());
		assertFalse(new CassetteIdentifier("x", 1, 0).equals(new CassetteIdentifier("y", 2, 0)));
	}

	/** JECFMain's operation path: look the builder up, else install preinst/install.jcm and look again. */
	static void runOperation(String op) throws Exception {
		JCM jcm = new JCM();
		jcm.setProperty(JCM.LI_Operation, op);
		ActionBuilder ab = null;
		RowID id = null;
		// Any failure of the lookup, including the throw for an unknown name, leaves ab null and
		// sends the run to the preinst install.
		try {
			id = abID(op);
			ab = cup.getActionBuilder(id);
		} catch (Exception e) {
		}
		if (ab == null) {
			try (FileInputStream in = new FileInputStream(dir.resolve("preinst/install.jcm").toFile())) {
				install(new JCM(in));
			}
			// This second lookup is not guarded, so an operation still unknown after the install
			// fails the test.
			id = abID(op);
			ab = cup.getActionBuilder(id);
		}
		// All three must be set before execute, because Parts.execute reads the JCM, the row id
		// and the gate.
		ab.setID(id);
		ab.setJCM(jcm);
		ab.setWalletGate((WalletGate) wallet);
		ab.execute();
	}

	static void install(JCM jcm) throws Exception {
		// A fresh install GUI is made for each install and disposed of once doInstallation
		// returns.
		CasInstGUIImpl gui = new CasInstGUIImpl("Install");
		new InstallationMechanism(jcm, admin, gui).doInstallation(true);
		gui.dispose();
	}

	static Object wallet(String file) throws Exception {
		// The wallet class is not public, so its constructor is opened by reflection; it takes the
		// file path and two further strings.
		return open(Class.forName("java.commerce.base.Wallet").getDeclaredConstructor(String.class, String.class, String.class))
				.newInstance(dir.resolve(file).toString(), "tester", "pw");
	}

	static JCM installJCM(String name, String dependency) throws Exception {
		return installJCM(name, dependency, CONTROL);
	}

	/** Builds name.jar (CassetteControl and Parts in package name) and its install JCM, whose first locator is missing. */
	static JCM installJCM(String name, String dependency, String control) throws Exception {
		// Sources and class output are kept per name, so cassettes built earlier are not
		// overwritten.
		Path src = Files.createDirectories(dir.resolve("src/" + name)), out = dir.resolve("out/" + name);
		// For example, "shop" gives package shop, operation "shopBuy" and instrument type
		// "shopCard".
		Files.writeString(src.resolve("CassetteControl.java"), control.replace("$p", name));
		Files.writeString(src.resolve("Parts.java"), PARTS.replace("$p", name));
		// Zero means the compiler succeeded. The classpath is the classes root: four levels up
		// from java/commerce/cassette/Cassette.class.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-nowarn", "-d", out.toString(),
				"-cp", Path.of(Cassette.class.getResource("Cassette.class").toURI()).resolve("../../../..").normalize().toString(),
				src.resolve("CassetteControl.java").toString(), src.resolve("Parts.java").toString()));
		File jar = dir.resolve(name + ".jar").toFile();
		try (JarOutputStream jos = new JarOutputStream(new FileOutputStream(jar))) {
			for (String c : new String[] { "CassetteControl", "Parts" }) {
				// Dots in the name become folders, e.g. shop.classic gives
				// shop/classic/Parts.class.
				jos.putNextEntry(new ZipEntry(name.replace('.', '/') + "/" + c + ".class"));
				jos.write(Files.readAllBytes(out.resolve(name.replace('.', '/') + "/" + c + ".class")));
			}
		}
		JCM jcm = new JCM();
		jcm.setProperty(JCM.LI_Operation, "install");
		jcm.setProperty(JCM.LI_CassetteIdentifier, name + "_1.0");
		// missing.jar never exists, so every install has to fall back to the second locator.
		jcm.setProperty(JCM.LI_CassetteLocators, dir.resolve("missing.jar").toUri() + "," + jar.toURI());
		// The key with suffix .0 is the first dependency; its value can itself list several
		// locators separated by commas.
		if (!dependency.isEmpty()) jcm.setProperty(JCM.LI_DependencyLocators + ".0", dependency);
		return jcm;
	}

	static void save(JCM jcm, File f) throws Exception {
		try (FileOutputStream out = new FileOutputStream(f)) {
			// runOperation reads the stored file back through the JCM(InputStream) constructor.
			jcm.store(out, null);
		}
	}

	static RowID abID(String name) throws Exception {
		// getActionBuilderID is not public on the wallet, so it is called through call.
		return (RowID) call("getActionBuilderID", name);
	}

	static Object call(String method, Object arg) throws Exception {
		// Only the wallet's own class is searched, and the first method with a matching name is
		// invoked whatever its parameters.
		for (var m : wallet.getClass().getDeclaredMethods())
			if (m.getName().equals(method)) return open(m).invoke(wallet, arg);
		throw new NoSuchMethodException(method);
	}

	static <T extends AccessibleObject> T open(T member) {
		// Lifts the access checks on members that are not public; the member is returned so that
		// calls can be chained.
		member.setAccessible(true);
		return member;
	}
}
