/*
 * Builds a fixed-position form that collects a username, a password typed twice, an email address
 * and a passphrase for a new wallet owner. The constructor places every widget with absolute
 * coordinates. handleEvent turns old-style button clicks into ActionEvents for the inherited
 * actionPerformed, and async_actionPerformed does the work for Create and Cancel. Create checks
 * the fields, asks for a .wlt save location through getFile, then builds a JECFNewUser from the
 * field texts. It passes the chosen File to finished, or null on failure or cancel.
 */
package java.commerce.base;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Event;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.commerce.gui.InfoDialog;
import java.commerce.gui.TrustedDialog;
import java.commerce.gui.YNDialog;
import java.commerce.gui.widget.ButtonPanel;
import java.commerce.gui.widget.ImageButton;
import java.commerce.gui.widget.ImageWindow;
import java.io.File;
import java.io.FilenameFilter;

public class JECFNewUserDialog extends TrustedDialog {
    /**
     * Shows only names ending in .wlt in the save dialog. The test is case-sensitive, so a file
     * named WALLET.WLT is hidden.
     */
    public class WalletFilenameFilter implements FilenameFilter {
	public boolean accept (File dir, String name) {
	    if (name.endsWith(".wlt"))
		return true;
	    return false;
	}
    }

    /**
     * Parent frame, kept so getFile can attach its FileDialog to it.
     */
    private Frame the_frame;
    Panel containingPanel;
    Panel logoPanel;
    ImageWindow imageWindow1;
    Panel newuserPanel;
    ButtonPanel buttonPanel1;
    ImageButton btCreate;
    ImageButton btCancel;
    Label lbWalletName;
    Label label2;
    Label label4;
    Label label5;
    Label label6;
    Label label3;
    TextField walletName;
    TextField username;
    TextField password;
    TextField password_verify;
    TextField email;
    TextField passphrase;
    Label label1;

    public JECFNewUserDialog (Frame the_frame, MultimediaFactory multimedia_producer) {
	super (the_frame, "Add New User", multimedia_producer);
	this.the_frame=the_frame;
	setLayout(new BorderLayout(0,0));
	// No peer yet, so the insets are 0 here; pack() at the end sizes the window with its borders.
	// (A peer made this early let the X server's answer to this resize undo the pack.)
	resize(insets().left+insets().right+480,insets().top+insets().bottom+448);
	setBackground(new Color(0x999999));
	containingPanel = new Panel();
	// Null layout, so each child below is placed by reshape. From top to bottom they are the logo
	// (y 0 to 160), the title label (165 to 205), the form (205 to 390) and the buttons (390 to
	// 438), all inside this 480x448 panel.
	containingPanel.setLayout(null);
	containingPanel.reshape(insets().left,insets().top,480,448);
	add("Center", containingPanel);
	logoPanel = new Panel();
	GridBagLayout gridBagLayout3 = new GridBagLayout();
	logoPanel.setLayout(gridBagLayout3);
	logoPanel.reshape(0,0,480,160);
	containingPanel.add(logoPanel);

	imageWindow1 = new ImageWindow();
	imageWindow1.reshape(0,0,480,160);
	GridBagConstraints gbc_imageWindow1 = new GridBagConstraints();
	gbc_imageWindow1.gridx = 0;
	gbc_imageWindow1.gridy = 0;
	gbc_imageWindow1.weightx = 1.0;
	gbc_imageWindow1.weighty = 1.0;
	gbc_imageWindow1.fill = GridBagConstraints.BOTH;
	gbc_imageWindow1.insets = new Insets(0,0,0,0);
	gridBagLayout3.setConstraints(imageWindow1, gbc_imageWindow1);
	logoPanel.add(imageWindow1);
	imageWindow1.setImageName("duke_buck.gif");
	buttonPanel1 = new ButtonPanel();
	buttonPanel1.setLayout(null);
	buttonPanel1.reshape(0,390,480,48);
	containingPanel.add(buttonPanel1);
	btCreate = new ImageButton();
	btCreate.reshape(160,5,80,40);
	buttonPanel1.add(btCreate);
	btCreate.setUnSel("bt_create.gif");
	btCreate.setSel("bt_create_dn.gif");
	btCancel = new ImageButton();
	btCancel.reshape(240,5,80,40);
	buttonPanel1.add(btCancel);
	btCancel.setUnSel("bt_cancel.gif");
	btCancel.setSel("bt_cancel_dn.gif");

	Font f  = new Font("Dialog",Font.PLAIN,12);
	Font bf = new Font("Dialog",Font.BOLD,14);
	newuserPanel = new Panel();
	// Zero rows and two columns let the grid add one row per label and field pair. That gives six
	// rows here, with 5 px gaps across and 2 px gaps down.
	newuserPanel.setLayout(new GridLayout(0,2,5,2));
	newuserPanel.reshape(0,205,465,185);
	containingPanel.add(newuserPanel);
	lbWalletName = new Label("Name of Wallet: ",Label.RIGHT);
	lbWalletName.setFont(bf);
	newuserPanel.add(lbWalletName);
	walletName = new TextField();
	walletName.setFont(f);
	newuserPanel.add(walletName);
	label2 = new Label("Username: ",Label.RIGHT);
	label2.setFont(bf);
	newuserPanel.add(label2);
	username = new TextField();
	username.setFont(f);
	newuserPanel.add(username);
	label3 = new Label("Password: ",Label.RIGHT);
	label3.setFont(bf);
	newuserPanel.add(label3);
	password = new TextField();
	// Echoes '*' so the typed password stays hidden; password_verify does the same.
	password.setEchoCharacter('*');
	password.setFont(f);
	newuserPanel.add(password);
	label4 = new Label("re-type Password: ",Label.RIGHT);
	label4.setFont(bf);
	newuserPanel.add(label4);
	password_verify = new TextField();
	password_verify.setEchoCharacter('*');
	password_verify.setFont(f);
	newuserPanel.add(password_verify);
	label5 = new Label("email Address: ",Label.RIGHT);
	label5.setFont(bf);
	newuserPanel.add(label5);
	email = new TextField();
	email.setFont(f);
	newuserPanel.add(email);
	label6 = new Label("Memorable passphrase: ",Label.RIGHT);
	label6.setFont(bf);
	newuserPanel.add(label6);
	passphrase = new TextField();
	passphrase.setFont(f);
	newuserPanel.add(passphrase);
	label1 = new Label("Create a new User and Wallet",Label.CENTER);
	label1.reshape(0,165,480,40);
	label1.setFont(new Font("Dialog",Font.BOLD,16));
	containingPanel.add(label1);

	setTitle("Untitled");

	pack();
    } // end of constructor

    public void show() {
	super.show();
	// Focus is requested after super.show(), once the field is on screen, so the wallet name field
	// gets the first keystrokes.
	walletName.requestFocus();
    }
    /**
     * Asks where to save the wallet and returns that file, or null when the dialog is cancelled or
     * the user declines to overwrite. The suggested name is the username plus .wlt in the working
     * directory, so username alice proposes alice.wlt.
     */
    File getFile() {
	File f;
	FileDialog d;
	d = new FileDialog(the_frame, "Save New Wallet As...",FileDialog.SAVE);
	d.setDirectory(System.getProperty("user.dir"));
	WalletFilenameFilter filter =  new WalletFilenameFilter();
	d.setFilenameFilter(filter);
	d.setFile(username.getText() + ".wlt");
	d.show();
	String fn = d.getFile();
	String path = d.getDirectory();
	if (fn != null && path != null) {
	    f = new File(path, fn);
	    // A name typed without the extension, such as mywallet, becomes mywallet.wlt; a name
	    // already ending in .wlt is kept. The existence check below runs on this final name.
	    if (! (f.getName().endsWith(".wlt"))) {
		// append the extension in the same directory
		f = new File(f.getParent(), f.getName() + ".wlt");
	    }
	    // An existing file is deleted only after the user confirms, so the new wallet is written
	    // to a free path. Answering No returns null and leaves the old file in place.
	    if (f.exists()) {
		Frame frame = new Frame();
		YNDialog confirm = new YNDialog(frame, "Overwrite wallet?", "Yes, Overwrite", "No, Cancel", "Do you wish to overwrite the wallet " + f.getName());
		Boolean goOn = (Boolean) confirm.display();
		if (goOn.booleanValue() == false)
		    return null;
		f.delete();
	    }
	    return f;
	}
	return null;
    }
    /**
     * Wraps AWT 1.0 ACTION_EVENTs from the two image buttons in ActionEvents for the inherited
     * actionPerformed and reports them as handled. Every other event returns false, so it carries
     * on through default handling.
     */
    public boolean handleEvent(Event e) {
 	if (e.id == Event.ACTION_EVENT) {
 	    if (e.target == btCreate) {
 		actionPerformed(new ActionEvent(e.target, e.id, null));
 		return true;
 	    }
 	    if (e.target == btCancel) {
 		actionPerformed(new ActionEvent(e.target, e.id, null));
 		return true;
 	    }
 	}
 	return false;
     }

    /**
     * Handles Create and Cancel; sources other than these two buttons are ignored.
     */
    public void async_actionPerformed(ActionEvent e) {
	Object obj = e.getSource();

	if (obj == btCreate) {
	    // These checks run before getFile, so no save dialog appears for bad input. An empty
	    // username stops here, and two empty passwords pass because only equality is tested.
	    if (username.getText() == null || username.getText().length() < 1) {
		InfoDialog.doDialog("No Username!", "You must enter a Username");
		return;
	    }
	    if (!password.getText().equals(password_verify.getText())) {
		InfoDialog.doDialog("Passwords differ!", "The re-typed Password does not match the Password");
		return;
	    }
	    File f = getFile();
	    if (f == null)
		return;
	    
	    // Builds a path such as /home/u/./graphics/ from the working directory. getAbsolutePath
	    // drops the trailing separator, so one is appended again before the path goes to
	    // JECFNewUser.
	    File graphicsDir = new File(System.getProperty("user.dir") + File.separatorChar + "." + File.separatorChar + "graphics" + File.separatorChar);
	    System.out.println("Graphics: " + graphicsDir.getAbsolutePath());

	    try {
		// Any exception from creating the user is shown as a generic error and printed. It is then
		// reported as finished(null), the same call Cancel makes.
		new JECFNewUser(username.getText(), password.getText(), email.getText(), passphrase.getText(), f.getAbsolutePath(), false, false, graphicsDir.getAbsolutePath() + File.separator, null);
		finished(f);
		return;
	    } catch(Exception nu) {
		InfoDialog.doDialog("Error", "Cannot create user!");
		System.out.println(nu.toString());
		finished(null);
		return;
	    }  
	}
	if (obj == btCancel) {
	    finished(null);
	    return;
	}
    }
}
