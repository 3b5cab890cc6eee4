/*
 * Building this checked exception also opens a modal error dialog showing its message.
 */
package java.commerce.cassette;

import java.awt.Frame;

public class CassetteNotResolvedException extends Exception {

  CassetteNotResolvedPopup cnrp;

  public CassetteNotResolvedException() {
    cnrp = new CassetteNotResolvedPopup(popupFrame,
                            "An error  occured during the resolution of cassettes.");
  }

  /**
   * Instance initializers run before either constructor's body, so this Frame exists when the
   * popup is built, though declared below.
   */
  Frame popupFrame = new Frame();

  public CassetteNotResolvedException(String s) {
    super(s);
    cnrp = new CassetteNotResolvedPopup(popupFrame, s);
  }
}
