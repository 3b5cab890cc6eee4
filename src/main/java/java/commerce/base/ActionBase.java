/*
 * Runs a payment as a handshake between a worker thread executing run() and callers of prepare()
 * and commit(), all synchronized on the same object. The int state moves from 0 to 1 when prepare
 * is requested, to 2 after prepare_guts, to 3 when commit is requested, and to 4 after
 * commit_guts. Each side sets state, calls notify() and waits until the other side moves it on.
 * setActionParameter must be called before run(), since run reads invoice, instProts, seller and
 * mmfactory.
 */
package java.commerce.base;

import java.commerce.gui.ProgressBar;
import java.commerce.util.Invoice;
import java.commerce.util.Merchant;
import java.io.Serializable;

/**
*
* ActionBase
* Subclasses of ActionBase are returned by accept() methods.
* ActionBase subs run as a Runnable thread; prepare() and commit() wait on that thread.
*
*/
public abstract class ActionBase implements Action, Serializable
{
protected ActionParameter actionParam;
protected ActionBuilder actionBuilder;
protected MultimediaFactory mmfactory;
protected Merchant seller;
protected Invoice invoice;
protected InstrumentProtocols instProts;
protected ProgressBar pbar;

protected int state;

public void setActionParameter(ActionParameter actionParamIn)
{
	actionParam = actionParamIn;
	actionBuilder = actionParam.getActionBuilder();
	mmfactory = actionBuilder.getMultimediaFactory();
	seller = actionParam.getSeller();
	invoice = actionParam.getInvoice();
	instProts = actionParam.getInstrument();
}

public synchronized void prepare()
{
// Returns only after run() has finished prepare_guts and moved state off 1.
state = 1;
notify();
try
   {
   while (state == 1)
   	wait();
   }
catch (Exception e)
   {
   }
}

public synchronized void commit()
{
state = 3;
notify();
try
   {
   while (state == 3)
	wait();
   }
catch (Exception e)
   {
   }
}



public synchronized void abort()
{
// pbar is assigned only inside run(), so this relies on run() having started.
pbar.done();
}


public synchronized void run()
{
// create progress bar
pbar = new ProgressBar("Paying " + invoice.getTotal().toString() + " using " + instProts.instrument.getDescription());
pbar.setTitle(seller.getGeneralURL().toString());
System.out.println("Setting the logo of the progress bar..");
try
{
pbar.setBranding(mmfactory.getVisualMedia("image", "javalogo"));
}
catch (Exception e)
{
}
System.out.println("Done setting logo -- preparing guts..");

try			// wait until prepare() is called
{
// state starts at 0 by field default, so run() parks here until prepare() sets it to 1.
while (state == 0)
   wait();
}
catch (Exception e)
{
}

prepare_guts();

state = 2;
notify();

try			// wait until commit() is called
{
while (state == 2)
   wait();
}
catch (Exception e)
{
}

System.out.println("Done preparing guts -- commiting guts");

commit_guts();
state = 4;
notify();
}


protected void nap()
{
try
   {
   pbar.repaint();
   Thread.sleep(2000L);
   }
catch (InterruptedException e)
   {
   }
}


protected abstract void prepare_guts();

protected abstract void commit_guts();

}
