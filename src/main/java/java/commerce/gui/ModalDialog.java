/*
 * Gives a non-modal Dialog a blocking `display()` call: it shows the dialog and waits on `Lock`
 * until `finished` sets `done`, then hides, disposes and returns the value passed to `finished`.
 * Action events are queued by `actionPerformed` and handed one at a time to
 * `async_actionPerformed` on a worker thread. Because of this, handlers may block, for example by
 * opening another dialog, without holding up the AWT event thread. `run` does double duty: the
 * constructor's call starts the worker, and the worker's call runs the loop.
 */
package java.commerce.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

public abstract class ModalDialog extends Dialog implements ActionListener, Runnable
{
    private Object Lock = new Object();
    private Object returnObject;
    /**
     * Never reset, so once a dialog has finished, any later `display()` call returns at once.
     */
    private boolean done;


    public ModalDialog(Frame frame, String s)
    {
        // Non-modal; the blocking comes from `display()` waiting on `Lock`.
        super(frame, s, false);
	// This class's field initialisers have already run here, so `events` exists before the worker
	// thread starts.
	run();
    }


    protected void finished(Object retVal)
    {
	// Set before notify so display() reads the value once woken; done keeps a finish that comes
	// before display() starts waiting.
	returnObject = retVal;
	synchronized(Lock) {
	    done = true;
	    Lock.notify();
	}
    }


    /**
     * The while loop re-checks `done` after each wake-up. Any exception, including an interrupt,
     * is swallowed, and the dialog is still hidden and disposed.
     */
    public Object display()
    {
        show();
        try {
            synchronized(Lock) {
		while (!done) Lock.wait();
	    }
	} catch (Exception e) { }
	hide();
	dispose();
	return returnObject;
    }


    public void constrain(Container container, Component component,
                          int gridx, int gridy, int gridwidth, int gridheight,
                          int fill, int anchor, double weightx, double weighty,
                          int ins_top, int ins_left, int ins_bottom, int ins_right)
    {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = gridx;
        c.gridy = gridy;
        c.gridwidth = gridwidth;
        c.gridheight = gridheight;
        c.fill = fill;
        c.anchor = anchor;
        c.weightx = weightx;
        c.weighty = weighty;
        // When all insets are zero, the default zero Insets of GridBagConstraints are kept. The
        // container must use GridBagLayout or the cast below throws.
        if (ins_top + ins_bottom + ins_left + ins_right > 0)
            c.insets = new Insets(ins_top, ins_left, ins_bottom, ins_right);
        ((GridBagLayout)container.getLayout()).setConstraints(component, c);
        container.add(component);
    }

    /**
     * Action events are queued and handed to async_actionPerformed()
     * on a separate thread, so handlers may block.
     */
    private Vector events = new Vector();
    private Thread eventThread;

    /**
     * Events are handled strictly in arrival order on this one thread. Each handler finishes
     * before the next event is taken.
     */
    public final void run()
    {
	if (eventThread == null) {
	    eventThread = new Thread(this);
	    eventThread.start();
	    return;
	}
	try {
	    // The loop ends once `dispose` clears `eventThread`.
	    while (eventThread != null) {
		// Waits only when nothing is queued, so an event queued while the previous handler ran is
		// taken at once.
		synchronized (events) {
		    if (events.size() == 0) events.wait();
		}
		if (events.size()>0) {
		    ActionEvent e = (ActionEvent) events.elementAt(0);
		    events.removeElementAt(0);
		    async_actionPerformed(e);
		}
	    }
	} catch (Exception e) {
	    System.out.println("Exception: "+e.toString());
	}
    }


    /**
     * The event is queued before the notify, so the woken worker finds it.
     */
    public final void actionPerformed(ActionEvent e)
    {
	events.addElement(e);
	synchronized (events) {
	    events.notify();
	}
    }


    public abstract void async_actionPerformed(ActionEvent e);


    /**
     * Stops the worker so no queued event runs after the dialog is gone.
     */
    public void dispose()
    {
	if (eventThread != null) eventThread.stop();
	eventThread = null;
	super.dispose();
    }

}
