/*
 * Makes a real RSA certificate with the JDK's keytool in a temp folder and builds a cassette role
 * from its bytes. It checks that the role name is the certificate's subject and the key is RSA. It
 * also checks that the role equals its own public key but not a freshly generated one.
 */
package commerce.tests;

import static org.junit.jupiter.api.Assertions.*;

import java.commerce.cassette.X509RoleImpl;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPairGenerator;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import sun.security.x509.X509Cert;

/** A cassette role made from an X.509 certificate that keytool makes for the test. */
class X509RoleTest {

	@Test
	void roleFromCertificate(@TempDir Path dir) throws Exception {
		// keytool is taken from the running JDK's bin folder.
		String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
		String ks = dir.resolve("ks").toString(), cer = dir.resolve("role.cer").toString();
		run(keytool, "-genkeypair", "-keystore", ks, "-storepass", "secret1", "-alias", "role",
				"-keyalg", "RSA", "-dname", "CN=Cassette Role,O=Test");
		run(keytool, "-exportcert", "-keystore", ks, "-storepass", "secret1", "-alias", "role", "-file", cer);

		X509RoleImpl role = new X509RoleImpl(new X509Cert(Files.readAllBytes(Path.of(cer))));
		assertEquals("CN=Cassette Role,O=Test", role.getRoleName());
		assertEquals("RSA", role.getPublicKey().getAlgorithm());
		assertTrue(role.equals(role.getPublicKey()));
		assertFalse(role.equals(KeyPairGenerator.getInstance("RSA").generateKeyPair().getPublic()));
	}

	private static void run(String... cmd) throws Exception {
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		// Output is drained before waitFor so a full pipe cannot stall the tool; a nonzero exit
		// code fails the test.
		p.getInputStream().readAllBytes();
		assertEquals(0, p.waitFor());
	}
}
