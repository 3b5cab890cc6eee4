/*
 * Drives one demo purchase. execute() loads the instruments the wallet user may use for the JCM,
 * builds the pay panel and shows the wallet window, then blocks in wait() until cancel() sets
 * done. The panel's Pay button calls pay() on a separate thread, which runs a DemoPayment through
 * StartAction, Prepare and Commit with this object as its ActionParameter. The payment therefore
 * reads the seller, the invoice and the chosen card back from here. setJCM and setWalletGate must
 * run before execute(), because refreshDependencies reads both jcm and user.
 */
package demo;

import java.commerce.base.ActionBuilder;
import java.commerce.base.ActionBuilderGUI;
import java.commerce.base.ActionParameter;
import java.commerce.base.ActionResult;
import java.commerce.base.InstrumentProtocols;
import java.commerce.base.JCM;
import java.commerce.base.JECF;
import java.commerce.base.MultimediaFactory;
import java.commerce.base.Protocol;
import java.commerce.base.WalletGate;
import java.commerce.base.WalletUserPermit;
import java.commerce.base.WalletWindowClient;
import java.commerce.cassette.Ticket;
import java.commerce.database.RowID;
import java.commerce.gui.WalletWindow;
import java.commerce.util.Buyer;
import java.commerce.util.Invoice;
import java.commerce.util.Merchant;
import java.util.Vector;

/**
 * The example purchase: it opens the wallet window with the instruments that the JCM allows, and
 * pays the JCM's Total to its Merchant with the card that the user moves into the pay panel.
 * execute() returns when the user closes the wallet window.
 */
public class DemoBuilder implements ActionBuilder, WalletWindowClient, ActionParameter {

	private JCM jcm;
	private RowID id;
	private WalletGate walletGate;
	private WalletUserPermit user;
	private InstrumentProtocols[] instruments;
	private InstrumentProtocols chosen;
	private DemoGUI gui;
	private WalletWindow window;
	private ActionResult result;
	private boolean paid, done;

	public void setJCM(JCM _jcm) { jcm = _jcm; }
	public JCM getJCM() { return jcm; }
	public void setID(RowID _id) { id = _id; }
	public RowID getID() { return id; }
	public String[] getJCMDescription() { return new String[] { "Total", "Merchant" }; }
	public String getStatus() { return paid ? "paid" : "not paid"; }

	public void setWalletGate(WalletGate _walletGate) {
		walletGate = _walletGate;
		// The permit is fetched only here, so setWalletGate must come before refreshDependencies,
		// getMultimediaFactory and getUserID, all of which dereference user.
		user = walletGate.getWalletUserPermit(new Ticket(null));
	}

	public WalletGate getWalletGate() { return walletGate; }

	public boolean canUseProtocol(Protocol p) { return "DemoPay".equals(p.getName()); }

	public void execute() throws Exception {
		refreshDependencies();
		gui = new DemoGUI(this);
		window = JECF.GetWalletWindow(this);
		window.show();
		// Holds the caller until cancel() sets done under the same monitor; the loop re-checks
		// done after every wakeup, and the window is disposed only once done is true.
		synchronized (this) {
			while (!done)
				wait();
		}
		window.dispose();
	}

	/** Pays with the chosen card through DemoPayment, on the caller's thread. */
	void pay(InstrumentProtocols card) {
		// Stored first so that getInstrument() returns this card while the payment runs.
		chosen = card;
		DemoPayment payment = new DemoPayment();
		payment.setActionParameter(this);
		JECF.StartAction(payment);
		JECF.Prepare(payment);
		JECF.Commit(payment);
		// Reached only if Prepare and Commit return without throwing; paid then drives getStatus()
		// and isDone().
		paid = true;
		window.informUser("Paid " + getInvoice().getTotal() + " with " + card.instrument.getName());
	}

	// WalletWindowClient
	public void setInstruments(Vector v) {}
	public InstrumentProtocols[] getInstruments() { return instruments; }
	public void transactionAuthorized() {}
	public ActionBuilderGUI getPanel() { return gui; }
	/**
	 * Reports a finished payment, separately from the done flag that releases execute().
	 */
	public boolean isDone() { return paid; }
	/**
	 * Closing the wallet dialog releases the thread waiting in execute().
	 */
	public void dialogDismissed(WalletWindow walletWindow) { cancel(); }

	public void refreshDependencies() {
		try {
			instruments = user.getInstrumentProtocols(jcm, this);
		} catch (Exception e) {
			instruments = new InstrumentProtocols[0];
		}
	}

	public MultimediaFactory getMultimediaFactory() { return user.getMultimediaFactory(); }
	public String getUserID() { return user.getID(); }

	public synchronized void cancel() {
		// Synchronized on the same object as the wait in execute(), so notifyAll wakes that
		// thread, which then sees done set.
		done = true;
		notifyAll();
	}

	// ActionParameter
	public Merchant getSeller() {
		try {
			return new Merchant(jcm.getURL("Merchant"));
		} catch (Exception e) {
			return null;
		}
	}

	public InstrumentProtocols getInstrument() { return chosen; }
	public Buyer getBuyer() { return null; }
	/**
	 * A new Invoice is built from the JCM's Total on every call.
	 */
	public Invoice getInvoice() { return new Invoice(jcm.getMoney("Total")); }
	public void setResult(ActionResult aResult) { result = aResult; }
	public ActionResult getResult() { return result; }
	public ActionBuilder getActionBuilder() { return this; }
}
