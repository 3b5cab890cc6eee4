package java.commerce.gui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;

/**
 * A modal dialog showing a line of text and an OK button.
 *
 */

public class InfoDialog extends ModalDialog {

    private Button button;
    private Label label;

    /**
     * The button and label are laid out before pack, which sizes the dialog to fit them.
     */
    public InfoDialog(Frame i_parent, String i_title, String i_plaintext) {
        super(i_parent, i_title);
        setFont(GUIConstants.DLG_FONT);

        setLayout(new BorderLayout());

    	label = new Label(i_plaintext);
        add("Center", label);

    	button = new Button(GUIConstants.ButtonOK);
		Container buttonPanel = new Panel();
	    	buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
				buttonPanel.add(button);
   		// The dialog listens to its own button; the event reaches async_actionPerformed.
   		button.addActionListener(this);
		add("South", buttonPanel);

   		pack();
	}

    /** Use this to invoke the modal InfoDialog after construction.
     */
    public static void doDialog(String i_title, String i_plaintext) {
		// A new hidden Frame acts as owner, so the dialog can open without an existing window.
		Frame f = new Frame();
		InfoDialog dlg = new InfoDialog(f, i_title, i_plaintext);
		dlg.display();
	}

    /* Closes the dialog when the OK button is pressed.
	 */
    public void async_actionPerformed(ActionEvent e) {
		// Only the OK button ends the dialog, with a null result.
		if (e.getSource() == button) {
	   		finished(null);
		}
	}
}
