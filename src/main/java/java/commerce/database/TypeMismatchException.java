package java.commerce.database;

/**
 * Raised when a value or a row does not have the type its column or table expects.
 */
public class TypeMismatchException extends DBex
{
  /**
   * Both constructors pass straight to DBex; no fields are added.
   */
  public TypeMismatchException() { super(); }
  public TypeMismatchException(String message) 
    { super(message); }
}
