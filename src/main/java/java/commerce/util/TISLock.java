package java.commerce.util;

/**
 * A drawing lock: lock() waits until no other holder has it. It is not reentrant, so the holder
 * must not lock it again before unlock().
 */
public class TISLock {

    private boolean       locked;

    public synchronized void
    lock()
    {
	while (locked) {
	    try {
		wait();
	    } catch (InterruptedException e) {
	    }
	}
	locked = true;
    }

    public synchronized void
    unlock()
    {
	locked = false;
	// Waking one waiter is enough: only one can take the lock, and the rest keep waiting.
	notify();
    }
}
