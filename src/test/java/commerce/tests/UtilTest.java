package commerce.tests;

import static org.junit.jupiter.api.Assertions.*;

import java.commerce.base.JCM;
import java.commerce.util.TISLock;
import org.junit.jupiter.api.Test;

/** Typed values of a commerce manifest, and the drawing lock of the double-buffered canvases. */
class UtilTest {

	@Test
	void typedValues() {
		JCM jcm = new JCM();
		jcm.setProperty("Total", "12.50 USD");
		jcm.setProperty("Count", "3");
		jcm.setProperty("Tax", "0.0825");
		assertEquals("12.50 USD", jcm.getMoney("Total").toString());
		assertEquals("3", jcm.getQuantity("Count").toString());
		assertEquals("0.0825", jcm.getTaxRate("Tax").toString());
	}

	@Test
	void amountRules() {
		JCM jcm = new JCM();
		jcm.setProperty("Total", "7");
		// An amount with no currency is read as USD.
		assertEquals("7 USD", jcm.getMoney("Total").toString());   // default currency
		jcm.setProperty("Total", "twelve USD");
		// A bad amount throws an Error, while a bad quantity throws NumberFormatException.
		assertThrows(Error.class, () -> jcm.getMoney("Total"));
		jcm.setProperty("Count", "three");
		assertThrows(NumberFormatException.class, () -> jcm.getQuantity("Count"));
	}

	/** Canvases draw under the lock so that two threads never draw over each other. */
	@Test
	void lockWaitsForUnlock() throws Exception {
		TISLock lock = new TISLock();
		lock.lock();
		Thread t = new Thread(() -> { lock.lock(); lock.unlock(); });
		t.start();
		// After 300 ms the second thread must still be blocked in lock().
		t.join(300);
		assertTrue(t.isAlive());
		lock.unlock();
		// Once unlocked, the second thread gets the lock, releases it and ends.
		t.join(5000);
		assertFalse(t.isAlive());
	}
}
