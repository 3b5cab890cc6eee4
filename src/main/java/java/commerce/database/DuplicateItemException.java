package java.commerce.database;

/**
 * Exception for when an element already exists in the database
 * or table when trying to insert it.
 */
public class DuplicateItemException extends DBex {

	/**
	 * Constructor for DuplicateItemException.
	 */
	public DuplicateItemException() {
		// Without a message, the exception carries no detail about which item was duplicated.
		super();
	}

	/**
	 * Constructor for DuplicateItemException.
	 */
	public DuplicateItemException(String msg) {
		super(msg);
	}

}
