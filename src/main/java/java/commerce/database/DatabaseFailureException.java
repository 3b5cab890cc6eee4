/*
 * IOException subtype, so handlers for IOException also catch it; the message is optional.
 */
package java.commerce.database;

import java.io.IOException;

public class DatabaseFailureException extends IOException
{
  public DatabaseFailureException() { 
      super();
  }
  public DatabaseFailureException(String s) {
      super(s);
  }
}
