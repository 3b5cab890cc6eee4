/*
 * Package-private installer contract: download by URL name, install, verify security, delete,
 * query installed identifiers.
 */
package java.commerce.cassette;

import java.io.IOException;

interface CassetteInstaller {

  public void download(String urlName)
                       throws CassetteInstallationException;

  public void install() throws CassetteInstallationException;

  public void verify() throws CassetteSecurityException;

  public void delete() throws IOException;

  public boolean isInstalled(CassetteIdentifier cid);
}
