/*
 * Stand-in for sun.security.x509.X509Cert, a JDK class that Java 9 removed. It holds the members
 * that java.commerce.cassette.X509RoleImpl calls and hands the work on to the JDK's own
 * java.security.cert.CertificateFactory. It is patched into java.base (see the README).
 */
package sun.security.x509;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.Principal;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class X509Cert {

    private final X509Certificate cert;

    /** A certificate read from its DER or PEM encoding. */
    public X509Cert(InputStream in) throws CertificateException {
        cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
    }

    public X509Cert(byte[] encoded) throws CertificateException {
        this(new ByteArrayInputStream(encoded));
    }

    public Principal getSubjectName() {
        return cert.getSubjectX500Principal();
    }

    public PublicKey getPublicKey() {
        return cert.getPublicKey();
    }
}
