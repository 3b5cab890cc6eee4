/*
 * A modal AWT dialog titled Error shows one message line above an OK button and closes when OK is
 * pressed. The constructor lays it out and shows it itself, so creating one is enough to display
 * it.
 */
package java.commerce.cassette;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;

final class CassetteNotResolvedPopup extends Dialog {
  Frame parent;
  Button okButton;
  Label errorLabel;
  Panel buttonPanel;

  public CassetteNotResolvedPopup(Frame parent, String s) {
    super(parent, true);

    this.parent = parent;
    okButton = new Button("OK");
    errorLabel = new Label(s);

    Panel topPanel = new Panel();
    topPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
    topPanel.add(errorLabel);

    Panel p = new Panel();
    p.setLayout(new BorderLayout(0, 0));
    // Blank labels fill East and West so the Center OK button does not stretch to the full dialog
    // width.
    p.add("East", new Label("      "));
    p.add("West", new Label("      "));
    p.add("Center", okButton);

    setLayout(new BorderLayout(0, 0));

    // Add the subpanels.
    add("Center", topPanel);
    add("South", p);

    setTitle("Error");
    resize(200, 100);
    // Showing a modal dialog blocks the caller until OK hides it.
    show();
  }

  public boolean action(Event evt, Object what) {
    if (evt.target == okButton) {
      hide();
    }
    // Other events, and the OK press after hiding, still go to the superclass's default handling.
    return super.action(evt, what);
  }
}
