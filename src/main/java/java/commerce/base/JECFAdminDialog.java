/*
 * Shows one administration panel at a time in the centre of a 640 by 480 dialog, starting with
 * JECFAdminPanel. Panels change screens through switchTo and switchToMain, and end the dialog
 * through done. Java 1.0.2 action events are wrapped as ActionEvents and passed to
 * actionPerformed. async_actionPerformed forwards events to the panel now showing, so each panel
 * handles its own buttons.
 */
package java.commerce.base;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.commerce.gui.TrustedDialog;

/**
 * The Wallet Administration Dialog
 */
public final class JECFAdminDialog extends TrustedDialog
implements ActionListener, WindowListener{
     private Wallet wallet;
     private Frame the_frame;
     /**
      * adminPanel is the panel now showing; mainPanel is kept so switchToMain can return to it
      * without building a new one.
      */
     private JECFAdminPanelInterface adminPanel;
     private JECFAdminPanel mainPanel;

     public JECFAdminDialog(Frame theFrame, WalletGate _gate)
     {
          // The gate must be a Wallet at run time, or this cast throws ClassCastException.
          this(theFrame, (Wallet) _gate);
     }
     public JECFAdminDialog(Frame theFrame, Wallet theWallet)
     {
          super( theFrame, "Administration", theWallet.getMultimediaFactory() );
          the_frame = theFrame;

          wallet = theWallet;
          setLayout(new BorderLayout(0, 0));
          resize(insets().left + insets().right + 640, insets().top + insets().bottom + 480);
          setBackground(new Color(0x999999));

          mainPanel = new JECFAdminPanel(this);
          adminPanel = mainPanel;
          add(mainPanel, "Center");

          addWindowListener(this);
          pack();
     }
     Wallet getWallet() { return wallet; }

     void switchToMain()
     {
          // Removing the current panel first keeps a single component in the centre.
          remove((Panel)adminPanel);
          adminPanel = mainPanel;
          add(mainPanel, "Center");
     }

     void switchTo(JECFAdminPanelInterface panel)
     {
          remove((Panel)adminPanel);
          adminPanel = panel;
          add((Panel)adminPanel, "Center");
          // show makes the newly added panel appear.
          show();
     }
     void done()
     {
          finished(null);
     }

     // events (WindowListener):
     public void windowOpened(WindowEvent e) {      }
     public void windowClosing(WindowEvent e)
     {
          // Closing the window ends the dialog just as the OK button does.
          done();
          return;
     }
     public void windowClosed(WindowEvent e) {      }
     public void windowIconified(WindowEvent e) {      }
     public void windowDeiconified(WindowEvent e) {      }
     public void windowActivated(WindowEvent e) {      }
     public void windowDeactivated(WindowEvent e) {      }

     public boolean handleEvent( Event evt )
     {
          if ( evt.id == Event.ACTION_EVENT ) {
               // Wraps an old-style action event so it follows the ActionEvent path; returning
               // false leaves the event marked as unhandled.
               actionPerformed(new ActionEvent( evt.target, evt.id, "Java_1.02_Event"));
          }
          return false;
     }
     public void async_actionPerformed(ActionEvent evt)
     {
          if (adminPanel != null)
               adminPanel.async_actionPerformed(evt);
     }
}
