package java.commerce.database;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.security.PublicKey;

/**
 * A named role presented through the PublicKey interface. Key bytes may be absent, and
 * toStream/fromStream define its stored form.
 */
public final class RoleKey implements PublicKey, Serializable {

 // public constants defining some commonly-used Roles

  public static final RoleKey WALLET_USER = new RoleKey("WALLET_USER");
  public static final RoleKey WALLET_OWNER = new RoleKey("WALLET_OWNER");
  public static final RoleKey WALLET_MAINTAINER = new RoleKey("WALLET_MAINTAINER");

  public static final RoleKey DATABASE_USER = new RoleKey("DATABASE_USER");
  public static final RoleKey DATABASE_OWNER = new RoleKey("DATABASE_OWNER");
  public static final RoleKey DATABASE_MAINTAINER = new RoleKey("DATABASE_MAINTAINER");

  public static final RoleKey TABLE_READER = new RoleKey("TABLE_READER");
  public static final RoleKey TABLE_USER = new RoleKey("TABLE_USER");
  public static final RoleKey TABLE_OWNER = new RoleKey("TABLE_OWNER");
  public static final RoleKey TABLE_MAINTAINER = new RoleKey("TABLE_MAINTAINER");





 // private fields containing the data member information.

   private String theRole;
   private byte[] theKey;
   private String theFormat;
   private String theAlgorithm;




 // only theRole is given; no key, default format and algorithm:

   public RoleKey( String theRole) {

      this.theRole = theRole;
      // A role built this way has no key bytes, so getEncoded returns null.
      theKey = null;
      theFormat = "X.509";
      theAlgorithm = "RSA";

   }   // RoleKey()





 // constructor setting all fields

   public RoleKey( String theRole, byte[] theKey, String theFormat, String theAlgorithm) {

      this.theRole = theRole;
      this.theKey = theKey;
      this.theFormat = theFormat;
      this.theAlgorithm = theAlgorithm;

   }   // RoleKey()




 //
 // public methods follow
 //


   public final void encode(OutputStream os) {
   }




   public final void decode(InputStream is) {
   }




   public String getRole() {

      return theRole;

   }




   public String getFormat() {

      return theFormat;

   }




   public String getAlgorithm() {

      return theAlgorithm;

   }




  /**
   * Get the key, encoded as a byte array
   *
   * @return the encoded key.
   */
  public byte[] getEncoded() {
      return theKey;
  }





//
// package private methods follow
//




    static void toStream(DataOutput dout, RoleKey roleKey) throws IOException {


       // A null roleKey is written as the single string "NO_ROLE", and fromStream turns that
       // string back into null.
       if (roleKey == null) {
         dout.writeUTF("NO_ROLE");  // marks this as not having any RoleKey info
         return;
       } else {
         dout.writeUTF(roleKey.theRole);
       }

       // Null and empty keys are both written as length 0, and both read back as a null key.
       if ((roleKey.theKey == null) ||  (roleKey.theKey.length == 0)) {
       // then legal to have no actual key
         dout.writeInt(0);
       } else {
         dout.writeInt(roleKey.theKey.length);
         dout.write(roleKey.theKey);
       }

       // The field order must be role, key length, key bytes, format, algorithm, exactly as
       // fromStream reads it.
       dout.writeUTF(roleKey.theFormat);

       dout.writeUTF(roleKey.theAlgorithm);

    }




   static RoleKey fromStream(DataInput din) throws IOException{

      byte[] theKey = null;
      String theRole = din.readUTF();

      if (theRole.equals("NO_ROLE"))
        return null;

      int keyLength = din.readInt();

      // A zero length leaves theKey null instead of creating an empty array.
      if (keyLength != 0) {

         theKey = new byte[keyLength];
         din.readFully(theKey);
      }

      String theFormat = din.readUTF();
      String theAlgorithm = din.readUTF();

      return new RoleKey(theRole, theKey, theFormat, theAlgorithm);

   }



}   // class RoleKey
