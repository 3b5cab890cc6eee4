/*
 * Checked exception whose no-argument constructor is package-private, so package code creates it.
 */
package java.commerce.cassette;

public class CassetteNotFoundException extends Exception {

  CassetteNotFoundException() {
  }
}
