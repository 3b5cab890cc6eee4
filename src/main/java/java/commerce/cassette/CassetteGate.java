package java.commerce.cassette;

/**
 * An interface for an object which allows the caller to
 * get permission for operations.
 *<p>
 * Using this Gate the user gets the permit.
 */
public interface CassetteGate {
    /**
     * Returns the admin permit granted for the given ticket.
     */
    public CassetteAdminPermit getCassetteAdminPermit(Ticket t);

    /**
     * Returns the user permit granted for the given ticket.
     */
    public CassetteUserPermit getCassetteUserPermit(Ticket t);
}
