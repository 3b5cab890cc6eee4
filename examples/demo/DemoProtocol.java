package demo;

import java.commerce.base.Instrument;
import java.commerce.base.Protocol;

/** The example protocol; it pays with demo cards. */
public class DemoProtocol implements Protocol {

	public String getName() { return "DemoPay"; }

	public boolean canUseInstrument(Instrument instrument) {
		// Accepts only instruments whose type is "DemoCard", as DemoCard.getType returns.
		return "DemoCard".equals(instrument.getType());
	}
}
