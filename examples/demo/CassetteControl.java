/*
 * Installs the demo cassette by registering three named resources with the Cassette base class,
 * each name paired with the class that implements it. It reports the identifier ("demo", 1, 0),
 * and the remaining hooks are empty or return null or false.
 */
package demo;

import java.commerce.cassette.Cassette;
import java.commerce.cassette.CassetteIdentifier;
import java.net.URL;
import java.util.Date;

/**
 * The example cassette: it registers one ActionBuilder, one instrument type and one protocol.
 */
public class CassetteControl extends Cassette {

	/**
	 * These names must agree with one another: DemoBuilder accepts only a protocol named DemoPay,
	 * and DemoProtocol accepts only instruments whose type is DemoCard.
	 */
	protected void install() {
		registerActionBuilder("DemoPurchase", "demo.DemoBuilder");
		registerInstrumentType("DemoCard", "demo.DemoCardAdmin");
		registerProtocol("DemoPay", "demo.DemoProtocol");
	}

	protected CassetteIdentifier getCurrentVersionIdentifier() { return new CassetteIdentifier("demo", 1, 0); }
	protected URL[] getJCMForLatestVersion() { return null; }
	protected CassetteIdentifier[] getDependencyIdentifiers() { return null; }
	protected void uninstall() {}
	protected void init() {}
	protected void shutdown() {}
	protected Date getExpirationDate() { return null; }
	protected boolean doUpdate(Date expiration) { return false; }
}
