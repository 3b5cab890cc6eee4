/*
 * A DBex subtype; Engine turns it into a DatabaseFailureException when an index definition can't
 * be rebuilt.
 */
package java.commerce.database;

public class InconsistentParametersException extends DBex
{
  public InconsistentParametersException() { super(); }
  public InconsistentParametersException(String message) 
    { super(message); }
}
