/*
 * A DBex subtype; Engine swallows it while rebuilding an index at startup.
 */
package java.commerce.database;

public class InvalidTransactionException extends DBex
{
  public InvalidTransactionException() { super(); }
  public InvalidTransactionException(String message) 
    { super(message); }
}
