/*
 * Builds the wallet's main frame and routes its menu and window events. The frame holds a branding
 * panel on top, the protocol panel with the client's action panel below it, and a one-line
 * read-only feedback area at the bottom. Quitting, administration and not-yet-implemented notices
 * run on a new thread: nameOfFunction tells run which job to do, and the matching thread field
 * stops a second start until run clears it. The admin dialog and the log window report their
 * closing to windowClosed. freeze and melt set and clear the frozen flag and repaint the wallet
 * panel around the admin dialog.
 */
package java.commerce.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.commerce.base.ActionBuilderGUI;
import java.commerce.base.InstrumentProtocols;
import java.commerce.base.JECFAdminDialog;
import java.commerce.base.MultimediaFactory;
import java.commerce.base.WalletWindowClient;
import java.commerce.log.TransactionLog;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

/** This Window displays all the available Protocols, and allows selection of
	a Protocol to use for the purpose of a specific transaction.
*/
public class WalletWindow
       extends TrustedFrame
       implements WindowListener, Runnable {

  /**
   * Custom event ids, checked in handleEvent next to the AWT ids. SHOW_LOG toggles the log, and
   * the two area ids switch the cursor. ADD_TO_LOG has no case here, so it goes to the superclass.
   */
  public static final int SHOW_LOG  = 10001;
  public static final int ADD_TO_LOG = 10002;
  public static final int ON_HOT_AREA  = 10010;
  public static final int ON_COLD_AREA = 10011;

  // Panels being shown
  WalletPanel walletPanel;
  BrandingPanel brandPanel;

  // UI Items
  MenuBar  menubar;
  Menu     file,
           edit,
		   viewMenu,
           help;

  /**
   * Fixed frame size, set in the constructor; the frame is then made non-resizable.
   */
  int      width     = 390,
           height    = 630;

  MenuItem quitMenuItem,
           cardMenuItem,
           profileMenuItem,
           prefsMenuItem,
		   logMenuItem,
		   adminMenuItem,
           aboutMenuItem;

  Component caller;
  Font menuFont = new Font("Helvetica", Font.BOLD, 12);

  public	  TextArea feedbackTextArea;

  protected  ActionBuilderGUI abPanel;

  private InfoDialog eb;
  private boolean ebDismissed;

  private static final int SLEEP_TIME = 500;

  // Thread to display the administration dialog
  private Thread adminThread;

  // Threads for quitting and for Not Yet Implemented notices
  private Thread quitThread, nyiThread;

  /**
   * Set by freeze and cleared by melt, which both repaint the wallet panel.
   */
  protected boolean frozen = false;

  /**
   * Holds "Quit", "Admin" or "NYI" and is written just before a thread is started. run treats any
   * value other than the first two as a not-yet-implemented feature.
   */
  private String nameOfFunction;

  private JECFAdminDialog adminDialog;

  protected WalletWindowClient wwc;

  public WalletWindow(WalletWindowClient wwc) {
	super("Wallet", wwc.getMultimediaFactory());
    this.wwc = wwc;
    setLayout(new BorderLayout(0,0));

    try {
      // An IOException is only printed, and construction carries on with walletPanel still null.
      this.walletPanel = new WalletPanel(this);
    } catch (IOException e) {
      e.printStackTrace();
    }
    // Make and set menubar
    this.constructMenu();
    this.setMenuBar(this.menubar);

	try {
	  URL npURL = new URL("http://www.javasoft.com");
	  this.brandPanel = new BrandingPanel(npURL, wwc);
	} catch ( MalformedURLException e ) {
	  e.printStackTrace();
	}

    // Lay out the components on the Window
    Container container = new Panel();
    container.setLayout(new BorderLayout(0,0));
    this.add(container);
    container.add("North", brandPanel);

    Container subContainer = new Panel();
    subContainer.setLayout(new BorderLayout(0, 0));
    subContainer.add("Center", walletPanel);

    // The client supplies the action panel, which sits directly under the wallet panel.
    abPanel = wwc.getPanel();
    subContainer.add("South", abPanel);
    container.add("Center", subContainer);

    Container subSubContainer = new Panel();
    subSubContainer.setLayout(new BorderLayout(0, 0));
	Panel txtPanel = new Panel();
	txtPanel.setBackground(Color.white);

    // One row, 45 columns, horizontal scrolling only, and not editable. informUser, freeze,
    // showLog and hideLog all write their status text here.
    feedbackTextArea = new TextArea("", 1, 45, TextArea.SCROLLBARS_HORIZONTAL_ONLY);
    feedbackTextArea.setEditable(false);
    feedbackTextArea.setBackground(Color.lightGray);
    txtPanel.add(feedbackTextArea);
    subSubContainer.add("South", txtPanel);

    container.add("South", subSubContainer);
    this.setSize(this.width, this.height);
    this.setResizable(false);

    this.setSealBackground(Color.white);
  }

  // Private method to construct the menu system.
  private void constructMenu() {
    menubar = new MenuBar();
    menubar.setFont(menuFont);
    file = new Menu("File");
    file.setFont(menuFont);
    file.add(quitMenuItem = new MenuItem("Quit"));
    quitMenuItem.setFont(menuFont);

    menubar.add(file);
    // edit menu --------------------------------------------------
    edit = new Menu("Edit");
    edit.setFont(menuFont);

    // Edit and Help each hold a single item labelled "NYI", which handleEvent sends to the
    // not-yet-implemented notice.
    edit.add(cardMenuItem = new MenuItem("NYI"));
    cardMenuItem.setFont(menuFont);

    menubar.add(edit);

    viewMenu = new Menu("Views");
    viewMenu.setFont(menuFont);

    // The log item's label switches between "Show Log" and "Hide Log", and handleEvent dispatches
    // on that label.
    viewMenu.add(logMenuItem = new MenuItem("Show Log"));
	viewMenu.add(adminMenuItem = new MenuItem("Show Administration"));

    menubar.add(viewMenu);
    // help menu --------------------------------------------------
    help = new Menu("Help");
    help.setFont(menuFont);
    help.add(aboutMenuItem = new MenuItem("NYI"));
    aboutMenuItem.setFont(menuFont);

    // Help is attached through setHelpMenu, not add.
    menubar.setHelpMenu(help);
  }

  // WindowListener methods
  public void windowOpened(WindowEvent e) {}
  public void windowClosing(WindowEvent e) {}
  public void windowClosed(WindowEvent e) {
	System.out.println( e );
	if ( e.getSource() == adminDialog ) {
	  hideAdmin();
	}
	// hideLog runs on every close event this window receives, so closing the log window also
	// resets the log item's label.
	hideLog();
  }
  public void windowIconified(WindowEvent e) {}
  public void windowDeiconified(WindowEvent e) {}
  public void windowActivated(WindowEvent e) {}
  public void windowDeactivated(WindowEvent e) {}

  public boolean handleEvent( Event e ) {
	switch (e.id) {
	case Event.WINDOW_DESTROY:
	  hideLog();
	  nameOfFunction="Quit";
	  // The window close button takes the same quit path as the Quit menu item. The null check
	  // allows only one quit thread at a time, and run sets the field back to null when it is
	  // done.
	  if ( ( this.quitThread == null ) ) {
		this.quitThread = new Thread(this);
		this.quitThread.start();
	  }
	  return true;

	case Event.ACTION_EVENT:
	  if ( e.target instanceof MenuItem ) {
		// For a menu item, e.arg is its label, so each branch matches on the label's text. "Hide
		// Log" is reached because showLog relabels the log item.
		if ( e.arg.equals("Quit") )  {
		  nameOfFunction="Quit";
		  if ( ( this.quitThread == null ) ) {
			this.quitThread = new Thread(this);
			this.quitThread.start();
		  }
		  return true;
		} else if ( e.arg.equals("Show Log" ) ) {
		  showLog();
		} else if ( e.arg.equals("Hide Log" ) ) {
		  hideLog();
		} else if ( e.arg.equals("About...") ) {
		  showAbout();
		} else if ( e.arg.equals("Show Administration" ) ) {
		  showAdmin();
		} else if ( e.arg.equals("NYI") ) {
		  nameOfFunction="NYI";
		  if ( ( this.nyiThread == null ) ) {
			this.nyiThread = new Thread(this);
			this.nyiThread.start();
		  }
		}
	  }
	  return true;

    case SHOW_LOG:
      if (logMenuItem.getLabel() == "Show Log") showLog();
      else hideLog();
      return true;

    case ON_HOT_AREA:
      // Returns true only when the cursor actually changes. Otherwise break falls through to
      // super.handleEvent.
      if (getCursorType() != Frame.HAND_CURSOR) {
        setCursor(Frame.HAND_CURSOR);
        return true;
      }
      break;

    case ON_COLD_AREA:
      if (getCursorType() != Frame.DEFAULT_CURSOR) {
        setCursor(Frame.DEFAULT_CURSOR);
        return true;
      }
      break;

    default:
      return super.handleEvent( e );
	}
	return super.handleEvent( e );
  }

  private void showLog() {
	feedbackTextArea.setText("Loading Log");
	try {
	  TransactionLog.showTransactionWindow();
	  // Registering this window means a close of the log window reaches windowClosed, and from
	  // there hideLog.
	  TransactionLog.addTxWindowListener(this);
	} catch ( Exception excep ) {
	  System.out.println("Can't show log window -- " + excep.toString());
	  excep.printStackTrace();
	}
	// The label becomes "Hide Log" even when showing the log window threw an exception.
	logMenuItem.setLabel("Hide Log");
  }

  private void hideLog() {
	feedbackTextArea.setText("Hiding Log");
	TransactionLog.disposeTransactionWindow();
	logMenuItem.setLabel("Show Log");
  }

  public void informUser( String msg ) {
	feedbackTextArea.setText( msg );
  }


  // If not yet paid, ask the user if they are sure they
  // want to exit without paying, then return.
  protected void exitWalletWindow( boolean paid ) {
	// Leaves at once if the payment is done or the client reports it is done. Otherwise the window
	// is dismissed only when the yes/no dialog returns Boolean true.
	if ( paid || wwc.isDone() ) {
	  wwc.dialogDismissed(this);
	} else {
		YNDialog dialog = new YNDialog(this, "Are you sure?", "Yes", "No",
									"Do you really want to exit without paying?");
	  if ( ( (Boolean) dialog.display() ).booleanValue() ) {
		wwc.dialogDismissed(this);
	  }
	}
  }

  private void showAbout() {
  }

  /**
   * Each branch clears its own thread field after the work, so the matching menu action can start
   * a new thread later.
   */
  public void run() {
	if ( nameOfFunction.equals("Quit") ) {
	  exitWalletWindow(false);
	  quitThread = null;
	} else if ( nameOfFunction.equals("Admin") ) {
	  showAdminInThread();
	  adminThread = null;
	} else {
	  showNotYetImplemented( nameOfFunction );
	  this.nyiThread = null;
	}
	return;
  }

  public void showNotYetImplemented(String featureName) {
	InfoDialog ib = new InfoDialog(this, "Error",
								   featureName + " is not yet implemented");
							 ib.display();
  }

  public void freeze(String reason) {
	feedbackTextArea.setText( reason );
	frozen = true;
	walletPanel.repaint();
  }

  public void melt() {
	frozen = false;
	walletPanel.repaint();
  }

  public void show() {
	try {
	  // Waits for the wallet panel's tracker to load every image before the frame is shown. A
	  // failure is printed, and the frame is shown anyway.
	  walletPanel.tracker.waitForAll();
	} catch (Exception e) {
	  e.printStackTrace();
	}
	super.show();
  }

  public int getSelectedProtocol() {
	return walletPanel.getProtocol();
  }

 /** Add some new InstrumentProtocols */
  public void addProtocols( InstrumentProtocols instrument ) {
	walletPanel.addProtocols(instrument);
  }

  public void clearProtocols() {
	walletPanel.clearProtocols();
  }

  private void showAdminInThread() {
    try {

	  // A fresh frame, given a peer by addNotify, acts as the admin dialog's owner in place of
	  // this window.
	  Frame dummyParent = new Frame();
	  dummyParent.addNotify();

	  adminDialog = new JECFAdminDialog(dummyParent, wwc.getWalletGate());
	  // The admin item is disabled before display and enabled again only in hideAdmin. The wallet
	  // stays frozen until display returns.
	  adminMenuItem.disable();
	  adminDialog.addWindowListener(this);
	  freeze("Administering Wallet");
	  adminDialog.display();
	  melt();

    } catch (Exception e ) {
	  System.out.println("Can't show admin window -- " + e.toString() );
      e.printStackTrace();
    }
  }

  private void hideAdmin() {
	System.out.println("Trying to hide Admin");
	feedbackTextArea.setText("Hiding Log");
	// Dependencies are refreshed before the instruments are reloaded, so changes made in the admin
	// dialog show in the wallet panel.
	wwc.refreshDependencies();
	walletPanel.loadInstruments();
	adminMenuItem.enable();
  }

  public void showAdmin() {
	// The branch depends on the admin item's current label. Any other label starts the admin
	// thread, unless one is already running.
	if ( adminMenuItem.getLabel() == "Hide Administration" )
	  hideAdmin();
	else {
	  nameOfFunction="Admin";
	  // No new thread starts while an earlier admin thread is still running.
	  if ( ( this.adminThread == null ) ) {
		this.adminThread = new Thread(this);
		this.adminThread.start();
	  }
	}
  }

  public MultimediaFactory getMultimediaFactory() {
	return wwc.getMultimediaFactory();
  }


  /**
   * Both getters pass the call straight through to the client.
   */
  protected InstrumentProtocols[] getInstruments() {
	return wwc.getInstruments();
  }

  protected String getUserID() {
	return wwc.getUserID();
  }

}
