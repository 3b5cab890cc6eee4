package java.commerce.cassette;

import java.commerce.base.JCM;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

//------------------------------------------------------------------------
// InstallJCM
//------------------------------------------------------------------------
// the installation view of a JCM: the Cassette to install, the URLs of
// its jar and, per dependency, the URLs of the dependency's install JCM
//------------------------------------------------------------------------

class InstallJCM extends JCM {

	InstallJCM(File f) throws IOException, MalformedInstallJCMException {
		super(f);
		check();
	}

	InstallJCM(JCM jcm) throws MalformedInstallJCMException {
		super(jcm);
		check();
	}

	void check() throws MalformedInstallJCMException {
		// Both keys are required up front, so myCassetteIdentifier and getCassetteLocators never
		// read a missing value.
		if (getProperty(LI_CassetteIdentifier) == null || getProperty(LI_CassetteLocators) == null)
			throw new MalformedInstallJCMException("Needs " + LI_CassetteIdentifier + " and " + LI_CassetteLocators);
	}

	CassetteIdentifier myCassetteIdentifier() throws MalformedCassetteIdStringException {
		return getCassetteIdentifier(LI_CassetteIdentifier);
	}

	/** the cassette jar's URLs, comma separated, to try in order
	*/

	URL[] getCassetteLocators() throws MalformedURLException {
		return toURLs(getProperty(LI_CassetteLocators));
	}

	/** the install JCM URLs of dependency n, under the key DependencyLocators.n (n = 0, 1, ...)
	*/

	URL[][] dependencyCassetteLocators() throws MalformedURLException {
		Vector v = new Vector();
		String s;
		// Indexes stop at the first gap: with keys .0, .1 and .3, only two dependencies are
		// returned.
		while ((s = getProperty(LI_DependencyLocators + "." + v.size())) != null)
			v.addElement(toURLs(s));
		URL[][] deps = new URL[v.size()][];
		v.copyInto(deps);
		return deps;
	}

	static URL[] toURLs(String s) throws MalformedURLException {
		// Empty tokens are skipped and the rest trimmed, so "a,,b" gives two URLs; one malformed
		// token fails the whole list.
		StringTokenizer st = new StringTokenizer(s, ",");
		URL[] urls = new URL[st.countTokens()];
		for (int i = 0; i < urls.length; i++)
			urls[i] = new URL(st.nextToken().trim());
		return urls;
	}
}
