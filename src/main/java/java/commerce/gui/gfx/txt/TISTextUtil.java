/*
 * Static helpers for markup embedded in display text: colors as # followed by six hex digits,
 * coordinates as ^ followed by six hex digits with three per axis, and image lists in brackets.
 * Encoders turn Color and Point into those codes, decoders parse the first code in a string, and
 * the strip methods remove each well-formed code and any stray marker character. twoDecimalFloat
 * formats a price to two decimals.
 */
package java.commerce.gui.gfx.txt;

import java.awt.Color;
import java.awt.Point;

public final class TISTextUtil
{

  /**
   * Input outside 0 to 15 gives the NUL character rather than an error.
   */
  public static char HexDigit(int digit)
  {
   if ( (digit < 0) || (digit > 15) ) return((char) 0);
   if (digit < 10) return((char) ('0' + digit));
   return ((char)('A' + digit - 10));
  }
  
  /**
   * Values 0 to 255 map to two digits, e.g. 171 gives AB; 256 or more puts NUL in the first slot.
   */
  public static String getHex(int hexval)
  {
   char s[] = new char[2];
   s[0] = HexDigit(hexval/16);
   s[1] = HexDigit(hexval%16);
   return (new String(s)); 
  }

  /**
   * Three digits for 0 to 4095, e.g. 300 gives 12C: 300/256 is 1, and the remaining 44 splits into
   * 44/16 = 2 and 44%16 = 12, which is C.
   */
  public static String get3Hex(int hexval)
  {
   char s[] = new char[3];
   int majorhex = hexval/256;
   int minorhex = hexval%256;
   s[0] = HexDigit(majorhex);
   s[2] = HexDigit(minorhex%16);
   s[1] = HexDigit(minorhex/16);              
   return (new String(s)); 
  }

 /**
  * Accepts upper and lower case digits; any other character throws.
  */
 public static int hextoint(char dig) throws Exception
 {
  if ((dig >= '0') && (dig <= '9')) return(dig - '0');
  if ((dig >= 'A') && (dig <= 'F')) return(10 + dig - 'A');
  if ((dig >= 'a') && (dig <= 'f')) return(10 + dig - 'a');
  throw new Exception("Bad character in hextoint : " + dig);
 }
 
 public static String ColortoString(Color col)
 {
  // A null color is encoded as white.
  if (col == null) return new String("#FFFFFF");
  return new String ("#" +  TISTextUtil.getHex(col.getRed()) + TISTextUtil.getHex(col.getGreen()) +
                 TISTextUtil.getHex(col.getBlue()) );
 }
 
 /**
  * Reads the six digits right after the first # and ignores the rest, e.g. x#FF8000y gives red
  * 255, green 128, blue 0. Throws when there is no #, fewer than six characters follow it, or one
  * of the six is not hex.
  */
 public static Color stripFirstColor(String input) throws Exception
 {
  int sharp = input.indexOf('#');
  if (sharp < 0) throw new Exception("No color coding : " + input);
  String clstr = input.substring(sharp + 1); /* just past sharp */
  if (clstr.length() < 6) throw new Exception("Invalid color coding : " + input);

  int rval = (hextoint(clstr.charAt(0))*16) + hextoint(clstr.charAt(1));
  int gval = (hextoint(clstr.charAt(2))*16) + hextoint(clstr.charAt(3));
  int bval = (hextoint(clstr.charAt(4))*16) + hextoint(clstr.charAt(5));
  return (new Color(rval, gval, bval));
 }

 /* expunges all embedded color specifications */
 public static String stripEmbeddedColors(String text)
 {
  int n = 0;
  String newtext = new String(text);

  // Each pass removes one #: seven characters if a valid color follows, otherwise just the #, so
  // the loop ends once no # is left; e.g. a#12zz becomes a12zz.
  while ( (n = newtext.indexOf('#')) >= 0)
  {
   try 
   {
    stripFirstColor(newtext.substring(n));
    newtext = new String(newtext.substring(0,n) + newtext.substring(n + 7));
   }
   catch (Exception e) 
   {
    newtext = new String(newtext.substring(0,n) + newtext.substring(n + 1));
   }
  }
  return newtext;
 }

 /* Splits an image list of the form [a[b[c[d] into up to four names,
    filling unused slots with NULLs. Returns false when the first
    character is not [
 */
 public static boolean parseImages(String s, String[] result)
 {
  int start;
  int fin;
  int done;
  int count;
  result[0] = null; result[1] = null; result[2] = null; result[3] = null;
  if (s.charAt(0) != '[') return(false); 

  start = 1; count = 0; done = 0;
  while ( (count < 4) && (done == 0) )
  {
   // Each name runs up to the next [, and the last one up to the first ] after it, e.g.
   // [a.gif[b.gif]rest gives a.gif and b.gif; any fifth name is ignored.
   fin = s.indexOf('[', start);
   if (fin < 0) 
   {
    done = 1;
    fin = s.indexOf(']', start);
   }
   result[count] = s.substring(start,fin);
   count++;
   start = fin + 1;
  }
  return true;   
 } 

 /**
  * Keeps only what follows the last ], so text after an image list is all that remains.
  */
 public static String removeImageTags(String s)
 {
  int k = s.lastIndexOf(']');
  if (k < 0) return s;
  return (new String (s.substring(k + 1)));
 }


 /**
  * Writes ^ plus three hex digits per axis, e.g. (300, 16) gives ^12C010.
  */
 public static String CoordtoString(Point p)
 {
  if (p == null) return new String("#000000");
  return new String ("^" +  TISTextUtil.get3Hex(p.x) + TISTextUtil.get3Hex(p.y) );
 }
 
 /**
  * Three digits per axis, so each value is in 0 to 4095.
  */
 public static Point stripFirstCoord(String input) throws Exception
 {
  int hat = input.indexOf('^');
  if (hat < 0) throw new Exception("No embedded coords : " + input);
  String clstr = input.substring(hat + 1); /* just past hat */
  if (clstr.length() < 6) throw new Exception("Invalid coords : " + input);

  int xval = (hextoint(clstr.charAt(0))*256) + (hextoint(clstr.charAt(1))*16) + hextoint(clstr.charAt(2));
  int yval = (hextoint(clstr.charAt(3))*256) + (hextoint(clstr.charAt(4))*16) + hextoint(clstr.charAt(5));
  return (new Point(xval, yval));
 }

 /**
  * Same removal as stripEmbeddedColors, seven characters per valid code, keyed on ^.
  */
 public static String stripEmbeddedCoords(String text)
 {
  int n = 0;
  String newtext = new String(text);

  while ( (n = newtext.indexOf('^')) >= 0)
  {
   try 
   {
    stripFirstCoord(newtext.substring(n));
    newtext = new String(newtext.substring(0,n) + newtext.substring(n + 7));
   }
   catch (Exception e) 
   {
    newtext = new String(newtext.substring(0,n) + newtext.substring(n + 1));
   }
  }
  return newtext;
 }

 /**
  * Pads short results, e.g. 3.0f prints as 3.0 and becomes 3.00, and 2.5f becomes 2.50.
  */
 public static String twoDecimalFloat(float price)
 {
  String floatstr = String.valueOf(price);
  
  int dindx = floatstr.indexOf('.');
  if (dindx < 0) return floatstr + ".00";
  if ((floatstr.length() - dindx) == 1) return floatstr + "00";
  if ((floatstr.length() - dindx) == 2) return floatstr + "0";
  if ((floatstr.length() - dindx) > 3) {
   // Rounds on the third decimal by moving 0.01 away from zero before truncating, e.g. 1.005
   // gives 1.01 and -1.005 gives -1.01; exponent forms such as "1.0E10" also reach this branch.
   if (floatstr.charAt(dindx + 3) >= '5') price += (price < 0) ? -.01 : .01;
   floatstr = String.valueOf(price);
   return floatstr.substring(0, Math.min(floatstr.length(), floatstr.indexOf('.') + 3));
  }
  return floatstr;
 }


}
