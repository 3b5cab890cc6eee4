package demo;

import java.commerce.base.ActionBase;

/** The example payment: ActionBase shows its progress bar, each step takes a moment. */
public class DemoPayment extends ActionBase {

	protected void prepare_guts() {
		// Halfway after prepare; commit moves to 100 and ends the bar.
		pbar.showProgress(50, "Preparing");
		nap();
	}

	protected void commit_guts() {
		pbar.showProgress(100, "Paid");
		nap();
		pbar.done();
	}
}
