/*
 * Reads a commerce manifest held as Java properties text, loaded from a stream, file or URL. The
 * LI_ constants name the keys the manifest uses. Each typed getter fetches one property string and
 * parses it.
 */
package java.commerce.base;

import java.commerce.cassette.CassetteIdentifier;
import java.commerce.cassette.MalformedCassetteIdStringException;
import java.commerce.util.Money;
import java.commerce.util.Quantity;
import java.commerce.util.TaxRate;
import java.commerce.util.Weight;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

/** <p> This class defines methods for the creation and reading of 
 * JECF Commerce Manifests (JCMs). </p>
 */
public class JCM extends Properties{
     // Generic attributes
     public static final String LI_Operation = "Operation";
     public static final String LI_ValidProtocols = "ValidProtocols";
     public static final String LI_ValidInstruments = "ValidInstruments";
     public static final String LI_CassetteIdentifier = "CassetteIdentifier";
     public static final String LI_CassetteLocators = "CassetteLocators";
     public static final String LI_DependencyLocators = "DependencyLocators";
     
     public JCM() {}
     /**
      * The passed Properties become defaults: getProperty falls back to them when a key is missing
      * here, but Hashtable methods such as get do not.
      */
     public JCM(Properties p) { super(p); }
     
     public JCM(InputStream is) throws IOException {
          // The caller keeps ownership of the stream and must close it.
          load(is);
     }
     public JCM(File f) throws IOException {
          InputStream is = new FileInputStream(f);
          load(is);
          is.close();
     }
     public JCM(URL url) throws IOException {
          InputStream is = url.openStream();
          load(is);
          is.close();
     }
     public String getString(String s) {
          return getProperty(s);
     }
     public CassetteIdentifier getCassetteIdentifier(String s) throws MalformedCassetteIdStringException {
          return new CassetteIdentifier(getProperty(s));
     }
     /**
      * A missing key gives parseInt a null, which throws NumberFormatException.
      */
     public int getInt(String s) throws NumberFormatException {
          return Integer.parseInt(getProperty(s));
     }
     public Money getMoney(String s) {
          return Money.Make(getProperty(s));
     }
     public float getFloat(String s) throws NumberFormatException {
          // A missing key makes the Float constructor throw NullPointerException, not
          // NumberFormatException.
          return new Float(getProperty(s)).floatValue();
     }
     public String getStringWithDefault(String s, String def) {
          // Falls back to def only when the key is missing, not when its value is empty.
          return getProperty(s, def);
     }
     public TaxRate getTaxRate(String s) throws NumberFormatException {
       // Goes through getFloat, so it fails in the same ways on a missing or malformed value.
       return new TaxRate(getFloat(s));
     }
     public Weight getWeight(String s) throws NumberFormatException {
          return Weight.Make(getProperty(s));
     }
     public Quantity getQuantity(String s) throws NumberFormatException {
          return Quantity.Make(getProperty(s));
     }
     public URL getURL(String s) throws MalformedURLException {
          String u = getProperty(s);
          // A missing key yields null here rather than an exception.
          return u == null ? null : new URL(u);
     }
}
