package java.commerce.log;

import java.commerce.base.Constants;
import java.commerce.cassette.Ticket;
import java.commerce.database.Cursor;
import java.commerce.database.DatabaseOwnerPermit;

/**
 * Rows of the transaction log table, one per payment. The log window shows the db_ fields.
 */
public class TxLogCursor extends Cursor implements Cloneable {

    public String db_Date;
    public String db_Merchant;
    public String db_Amount;
    public String db_Instrument;
    
    public TxLogCursor (DatabaseOwnerPermit permit,Ticket ticket) throws Exception {
        // The last argument is the secure flag, as in the test cursors; this table is not a secure
        // one.
        super(permit,ticket,Constants.TABLE_TRANSACTIONLOG,false);
    }
    
    /**
     * A copy holding the current row's values, for a grid row.
     */
    protected Object clone () throws CloneNotSupportedException {
        // Called once per row while iterating, so the copy must not follow the cursor to later
        // rows.
        return super.clone();
    }
}
