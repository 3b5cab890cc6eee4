package java.commerce.gui.req;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.commerce.gui.GUIConstants;
import java.commerce.gui.ImageCanvas;
import java.commerce.gui.ModalDialog;

/**
 * A modal dialog asking for one line of text, with an optional icon beside a message of one or
 * more lines.
 */
public class StringRequester extends ModalDialog {

	private TextField text;
	private Button okButton, cancelButton;

	/**
	 * Package-private; callers use request, which finds an owning Frame.
	 */
	StringRequester(Frame frame, Image icon, String title, String message) {
		super(frame, title);
		setFont(GUIConstants.DLG_FONT);
		setLayout(new BorderLayout(5, 5));

		if (icon != null) {
			// Waits for the icon so the canvas gets its real size.
			MediaTracker mt = new MediaTracker(this);
			mt.addImage(icon, 0);
			// An interrupt only stops the wait early.
			try { mt.waitForID(0); } catch (InterruptedException e) { }
			ImageCanvas ic = new ImageCanvas(icon);
			ic.setSize(icon.getWidth(null), icon.getHeight(null));
			add("West", ic);
		}
		// A Label shows one line, so each line of the message gets its own.
		Panel lines = new Panel();
		// Zero rows means as many rows as lines, in one column.
		lines.setLayout(new GridLayout(0, 1));
		// A limit of -1 keeps trailing empty strings, so a message ending in a newline gets a last
		// blank label.
		String[] msg = message.split("\n", -1);
		for (int i = 0; i < msg.length; i++)
			lines.add(new Label(msg[i]));
		add("Center", lines);

		Panel south = new Panel();
		south.setLayout(new BorderLayout());
		text = new TextField(30);
		south.add("North", text);
		Panel buttons = new Panel();
		buttons.setLayout(new FlowLayout(FlowLayout.CENTER));
		okButton = new Button(GUIConstants.ButtonOK);
		cancelButton = new Button(GUIConstants.ButtonCancel);
		buttons.add(okButton);
		buttons.add(cancelButton);
		south.add("South", buttons);
		add("South", south);

		// Enter in the field counts as OK.
		text.addActionListener(this);
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		// Packed after everything is added, so the dialog fits its contents.
		pack();
	}

	/**
	 * Blocks until the user answers; returns the text entered, or null on Cancel. The dialog is
	 * owned by the parent's frame, or by a new hidden Frame if it has none.
	 */
	public static String request(Component parent, Image icon, String title, String message) {
		// Walks up to the nearest enclosing Frame.
		while (parent != null && !(parent instanceof Frame))
			parent = parent.getParent();
		// The new Frame is not shown here; it only owns the dialog.
		Frame f = (parent != null) ? (Frame) parent : new Frame();
		return (String) new StringRequester(f, icon, title, message).display();
	}

	public void async_actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		// Any other source is ignored and the dialog stays open.
		if (source == okButton || source == text)
			finished(text.getText());
		else if (source == cancelButton)
			finished(null);
	}
}
