/*
 * Checked exception declared by Ticket.stampTicket; the detail message is optional.
 */
package java.commerce.cassette;

public class TicketNotValidException extends Exception {
	public TicketNotValidException () {
		super();
	}
	public TicketNotValidException (String p_strMsg) {
		super (p_strMsg);
	}
}
