/*
 * A DBex subtype, made with or without a message, so callers can catch it apart.
 */
package java.commerce.database;

public class LockingException extends DBex
{
  public LockingException() { super(); }
  public LockingException(String message) 
    { super(message); }
}
