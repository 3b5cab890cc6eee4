/*
 * Shows a login dialog that lists the wallet files (names ending in ".wlt") in the working
 * directory, with fields for a user name and password. Buttons let the user create a new user,
 * browse for a wallet elsewhere, log in or cancel. The `filelist` Vector and the `walletChoice`
 * items are kept index-aligned: `updateFilelist` rebuilds both, and Find My Wallet appends to
 * both. On login, the selected index picks the File, and a String array laid out by the `*_RESULT`
 * constants is passed to `finished`. Ambient audio starts in `show` and is stopped on login or
 * cancel.
 */
package java.commerce.gui;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Choice;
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
import java.awt.event.ActionListener;
import java.commerce.base.FileMediaProducer;
import java.commerce.base.JECFNewUserDialog;
import java.commerce.gui.widget.ButtonPanel;
import java.commerce.gui.widget.ImageButton;
import java.commerce.gui.widget.ImageWindow;
import java.io.File;
import java.io.FilenameFilter;
import java.util.Vector;

import sun.audio.AudioPlayer;
import sun.audio.AudioStream;

public class LoginWindow extends TrustedDialog implements ActionListener, Runnable {

	/**
	 * Indexes into the String array handed to `finished` on login, in the order built there:
	 * action command, wallet path, user name, password.
	 */
	public static final int BUTTON_RESULT = 0;
	public static final int WALLETFILE_RESULT = 1;
	public static final int USERNAME_RESULT = 2;
	public static final int PASSWORD_RESULT = 3;

	private TextField userInput, passwordInput;

	/**
	 * File entries in the same order as the items of `walletChoice`; the selected index of the
	 * Choice is used directly as an index here.
	 */
	private Vector filelist;

	private Frame the_frame;

	private InfoDialog errbox;

	/**
	 * Set by `show`; it stays null if `show` has not run or the audio load threw.
	 */
	AudioStream audiostream;

	/**
	 * Suffix match is case-sensitive, so "home.wlt" is accepted but "home.WLT" is not.
	 */
	public class WalletFilenameFilter implements FilenameFilter {
		public boolean accept(File dir, String name) {
			if (name.endsWith(".wlt"))
				return true;
			return false;
		}
	}

	public LoginWindow(Frame the_frame) {
		super(the_frame, "Password", new FileMediaProducer());
		this.the_frame = the_frame;
		Font defaultfont = new Font("Dialog", Font.PLAIN, 12);
		Font boldfont = new Font("Dialog", Font.BOLD, 14);

		setLayout(new BorderLayout(0, 0));
		// Sizes the dialog so the content area is 320 by 480 after the frame insets are added.
		resize(insets().left + insets().right + 320, insets().top + insets().bottom + 480);
		setBackground(new Color(0x00999999));

		containingPanel = new Panel();
		// With no layout manager, every child below is placed by its `reshape` coordinates within
		// the 320 by 480 area.
		containingPanel.setLayout(null);
		containingPanel.reshape(insets().left, insets().top, 320, 480);
		add("Center", containingPanel);

		loginPanel = new Panel();
		// Zero rows means rows are added as needed; the four components fill two rows of label and
		// field.
		loginPanel.setLayout(new GridLayout(0, 2, 5, 2));
		loginPanel.reshape(0, 330, 300, 60);
		containingPanel.add(loginPanel);

		userNameLabel = new Label("UserName: ", Label.RIGHT);
		userNameLabel.setFont(boldfont);
		loginPanel.add(userNameLabel);

		ebUsername = new TextField();
		ebUsername.setFont(defaultfont);
		loginPanel.add(ebUsername);

		passwordLabel = new Label("Password: ", Label.RIGHT);
		passwordLabel.setFont(boldfont);
		loginPanel.add(passwordLabel);

		ebPassword = new TextField();
		ebPassword.setFont(defaultfont);
		ebPassword.setEchoChar('*');
		loginPanel.add(ebPassword);

		buttonPanel1 = new ButtonPanel();
		buttonPanel1.setLayout(null);
		buttonPanel1.reshape(0, 430, 320, 48);
		containingPanel.add(buttonPanel1);

		btNewUser = new ImageButton();
		btNewUser.setUnSel("bt_newuser.gif");
		btNewUser.setSel("bt_newuser_dn.gif");
		buttonPanel1.add(btNewUser);

		btLogin = new ImageButton();
		btLogin.setUnSel("bt_login.gif");
		btLogin.setSel("bt_login_dn.gif");
		buttonPanel1.add(btLogin);

		btFindWallet = new ImageButton();
		btFindWallet.setUnSel("bt_findwallet.gif");
		btFindWallet.setSel("bt_findwallet_dn.gif");
		buttonPanel1.add(btFindWallet);

		btCancel = new ImageButton();
		btCancel.setUnSel("bt_cancel.gif");
		btCancel.setSel("bt_cancel_dn.gif");
		buttonPanel1.add(btCancel);

		walletLabel = new Label("Current Wallet: ", Label.RIGHT);
		walletLabel.reshape(0, 300, 160, 25);
		{
			// Reassigns boldfont to a larger size; userNameLabel and passwordLabel already hold
			// the 14 point font, so they are unaffected.
			boldfont = new Font("Dialog", Font.BOLD, 16);
			walletLabel.setFont(boldfont);
		}
		containingPanel.add(walletLabel);

		walletChoice = new Choice();
		walletChoice.reshape(160, 295, 170, 28);
		{
			Font font = new Font("Dialog", Font.PLAIN, 16);
			walletChoice.setFont(font);
		}
		containingPanel.add(walletChoice);

		checkAlways = new Checkbox("Always use this login");
		checkAlways.reshape(85, 395, 190, 30);
		{
			Font font = new Font("Dialog", Font.PLAIN, 14);
			checkAlways.setFont(font);
		}
		containingPanel.add(checkAlways);

		logoPanel = new Panel();
		GridBagLayout gbag = new GridBagLayout();
		logoPanel.setLayout(gbag);
		logoPanel.reshape(0, 0, 320, 290);
		containingPanel.add(logoPanel);

		imageWindow1 = new ImageWindow();
		imageWindow1.reshape(0, 0, 320, 290);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(0, 0, 0, 0);
		gbag.setConstraints(imageWindow1, gbc);
		logoPanel.add(imageWindow1);
		imageWindow1.setImageName("jecf.gif");

		setTitle("Untitled");
		// The wallet list is filled after `pack`, from the current working directory.
		pack();
		updateFilelist();
	}

	/**
	 * Clears the Choice first so names are not duplicated, then refills both lists from the
	 * directory. Any wallet added through Find My Wallet from another directory is dropped.
	 */
	void updateFilelist() {
		walletChoice.removeAll();
		filelist = getCurrentDirectoryListing(".wlt");
		for (int i = 0; i < filelist.size(); i++)
			walletChoice.addItem(((File) (filelist.elementAt(i))).getName());
	}

	Panel containingPanel;
	Panel loginPanel;
	Label passwordLabel;
	Label userNameLabel;
	TextField ebPassword;
	ButtonPanel buttonPanel1;
	ImageButton btNewUser;
	ImageButton btLogin;
	ImageButton btFindWallet;
	ImageButton btCancel;
	Choice walletChoice;
	Label walletLabel;
	Checkbox checkAlways;
	TextField ebUsername;
	Panel logoPanel;
	ImageWindow imageWindow1;

	/**
	 * Maps old-style AWT action events to ActionEvents. Login gets the command "OK", which becomes
	 * the first returned value. Other targets, Cancel included, get an empty command;
	 * `async_actionPerformed` dispatches on the source, so the command only matters for Login.
	 * Only the three named buttons report the event as handled.
	 */
	public boolean handleEvent(Event evt) {
		if (evt.id == Event.ACTION_EVENT) {

			if (evt.target == btLogin) {
				actionPerformed(new ActionEvent(evt.target, evt.id, "OK"));
				return true;
			} else if (evt.target == btNewUser) {
				actionPerformed(new ActionEvent(evt.target, evt.id, "Create New User"));
				return true;
			} else if (evt.target == btFindWallet) {
				actionPerformed(new ActionEvent(evt.target, evt.id, "Find My Wallet"));
				return true;
			} else
				actionPerformed(new ActionEvent(evt.target, evt.id, ""));
		}

		return false;
	}

	@Override
	public void async_actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == btLogin) {
			// With no wallet listed, Login ends the dialog with null, the same as Cancel.
			if (filelist.size() <= 0) {
				AudioPlayer.player.stop(audiostream);
				finished(null);
				return;
			}
			File myFile = ((File) filelist.elementAt(walletChoice.getSelectedIndex()));
			String buttonname = e.getActionCommand();
			// For example: {"OK", "/home/u/home.wlt", "alice", "secret"}.
			String[] retvalues = { buttonname, myFile.getAbsolutePath(), ebUsername.getText(), ebPassword.getText() };

			finished(retvalues);
			AudioPlayer.player.stop(audiostream);

		} else if (source == btNewUser) {
			// `display` blocks until the new-user dialog finishes; its result is taken as the
			// chosen wallet File.
			File selected = (File) new JECFNewUserDialog(the_frame, new FileMediaProducer()).display();
			System.out.println("Select: " + selected);
			// Rebuilds the list before selecting by name, so a wallet now present in the working
			// directory can be found. When the result is null, only the refresh happens.
			updateFilelist();
			if (selected != null)
				walletChoice.select(selected.getName());

		} else if (source == btFindWallet) {
			FileDialog myFiledialog = new FileDialog(the_frame, "Find My Wallet", FileDialog.LOAD);
			myFiledialog.setDirectory(System.getProperty("user.dir"));
			myFiledialog.setFilenameFilter(new WalletFilenameFilter());
			myFiledialog.setFile("*.wlt");
			// FileDialog is modal, so this returns only after the user picks a file or cancels.
			myFiledialog.show();
			String file = myFiledialog.getFile();
			String dir = myFiledialog.getDirectory();
			// Both values are null when the user cancels the file dialog.
			if ((file != null) && dir != null) {
				File newFile = new File(dir, file);
				// Appends to both lists at the same index, so selecting `size() - 1` picks the new
				// entry.
				filelist.addElement(newFile);
				walletChoice.addItem(newFile.getName());
				walletChoice.select(filelist.size() - 1);
			}

		} else if (source == btCancel) {
			AudioPlayer.player.stop(audiostream);
			finished(null);
		}
	}

	/**
	 * Returns File objects in the order `File.list` gives them, keeping the names that end with
	 * the given suffix (case-sensitive).
	 */
	public static Vector getCurrentDirectoryListing(String strEndsWith) {
		File m_Dir = new File(System.getProperty("user.dir"));
		String[] m_filelist = m_Dir.list();
		Vector filelist = new Vector();

		for (int i = 0; i < m_filelist.length; i++)
			if (m_filelist[i].endsWith(strEndsWith))
				filelist.addElement(new File(m_Dir, m_filelist[i]));
		return filelist;
	}

	/**
	 * Focuses the user name field, then starts the ambient sound. A failure to load the sound is
	 * only printed, and the dialog stays usable.
	 */
	public void show() {
		super.show();
		ebUsername.requestFocus();

		try {
			audiostream = mmFactory.getAudio("jecf", "./graphics/ambient.login.au");
			AudioPlayer.player.start(audiostream);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
