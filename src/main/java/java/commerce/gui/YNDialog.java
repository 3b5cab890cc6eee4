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
* A modal dialog for the Wallet that asks a yes/no question.
*
*/


public class YNDialog extends ModalDialog {

  private Button  buttonYes;
  private Button  buttonNo;
  private Label label;

  /**
   * Construct a dialog with given <tt>title</tt> and <tt>text</tt> message.
   */
  public YNDialog(Frame parent, String title, String buttonYesText,
				  String buttonNoText, String text) {
	super(parent, title);
	this.setFont(GUIConstants.DLG_FONT);
	this.setLayout(new BorderLayout());

	// Paint all of the Components on the Dialog
	// Center Label
	label = new Label( text );
	this.add("Center", label);

	Container container = new Panel();
	container.setLayout(new FlowLayout(FlowLayout.CENTER));
	this.add("South", container);
	// Yes button first, then No
	buttonYes = new Button(buttonYesText);
	container.add(buttonYes);

	buttonNo = new Button(buttonNoText);
    container.add(buttonNo);

	// Watch for action
	buttonNo.addActionListener(this);
	buttonYes.addActionListener(this);

   this.pack();
  }

  public void async_actionPerformed(ActionEvent event) {
    Object source = event.getSource();
	if (source == buttonYes) {
	  // The Boolean passed to finished is what display() returns, and exitWalletWindow casts it to
	  // Boolean.
	  finished(new Boolean(true));
	}
	else if (source == buttonNo) {
	  finished(new Boolean(false));
	}
  }
}
