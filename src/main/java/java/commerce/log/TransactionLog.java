package java.commerce.log;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.commerce.base.WalletUserPermit;
import java.commerce.database.NoSuchItemException;
import java.commerce.database.RowIterator;
import java.io.Serializable;

/**
 * The transaction log window of the open wallet: a GridControl over the rows of the log table.
 * The grid's column widths are kept in the wallet preferences across windows and sessions.
 */
public class TransactionLog {

    private static final String PREFS="TransactionLog.grid";
    private static WalletUserPermit wallet;
    private static TxLogCursor cursor;
    private static Frame window;
    private static GridControl grid;
    private static Serializable prefs;
    
    public static void setWallet (WalletUserPermit w,TxLogCursor c) {
        wallet=w;
        cursor=c;
    }
    
    public static void showTransactionWindow () throws Exception {
        // A second call shows the existing window without reloading the rows.
        if (window==null) {
            grid=new GridControl(cursor,"db_");
            for (RowIterator it=cursor.rows();it.hasMoreElements();) {
                cursor.nextRow(it);
                // nextRow loads the row into the cursor's fields, so each grid row is a copy
                // holding that row's values.
                grid.addRow(cursor.clone());
            }
            try {
                // prefs keeps what was loaded, so closing saves only when the grid's layout has
                // changed.
                grid.setPrefs(prefs=wallet.getAPreference(PREFS));
            } catch (NoSuchItemException e) {
                // With no saved preferences, the first close always saves.
                prefs=null;
            }
            window=new Frame("Transaction Log");
            window.add(grid,"Center");
            window.addWindowListener(new WindowAdapter() {
                public void windowClosing (WindowEvent e) {
                    disposeTransactionWindow();
                }
            });
            window.setSize(480,240);
        }
        window.show();
    }
    
    public static void addTxWindowListener (WindowListener l) {
        // Only while a window exists: window is null before the first show and after a close.
        window.addWindowListener(l);
    }
    
    /**
     * Saves changed grid preferences and closes the window; does nothing when none is open.
     */
    public static void disposeTransactionWindow () {
        Frame w=window;
        if (w==null) return;
        // Cleared first, so a second close (for example the listener firing again) returns at the
        // top.
        window=null;
        try {
            if ((prefs==null)||!grid.prefsEqual(prefs)) wallet.setAPreference(PREFS,grid.getPrefs());
        } catch (Exception e) {
            // A failed save does not keep the window open.
            System.out.println("Can't save log preferences -- "+e.toString());
        }
        w.dispose();
    }
}
