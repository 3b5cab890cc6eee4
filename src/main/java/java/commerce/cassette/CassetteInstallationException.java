/*
 * Checked, message-less exception declared by installer download and install steps.
 */
package java.commerce.cassette;

public class CassetteInstallationException extends Exception {
}
