/*
 * Shows a progress frame with a Thermometer bar, a caption, a status line and a Cancel button. The
 * caller polls `showProgress` with a percent and message; it returns true once Cancel has been
 * pressed, after hiding the frame. The AWT event thread sets `cancel` in `action`, and the next
 * poll reads it.
 */
package java.commerce.gui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;

public class ProgressBar extends Frame {

	private Label botlabel;

	private Panel topPanel;

	private Panel botPanel;

	private Panel msgPanel;

	private Panel cnPanel;

	private Button cnButton;

	/**
	 * Never reset, so after Cancel every later `showProgress` call returns true without updating
	 * the bar.
	 */
	private boolean cancel = false;

	private Thermometer theBar = new Thermometer(300, 25);

	public ProgressBar(String message) {
		super("Title");
		setFont(GUIConstants.DLG_FONT);
		setBackground(GUIConstants.BKG_COLOR);
		setLayout(new BorderLayout(5, 5));
		add("North", topPanel = new Panel());
		topPanel.setLayout(new BorderLayout(5, 5));
		add("South", botPanel = new Panel());
		botPanel.setLayout(new BorderLayout(5, 5));
		botPanel.add("North", msgPanel = new Panel());
		msgPanel.setLayout(new FlowLayout());
		// The long blank text makes `pack` size the label wide enough for later status messages.
		msgPanel.add(botlabel =
				new Label("                                                                            ", Label.CENTER));
		botPanel.add("South", cnPanel = new Panel());
		cnPanel.setLayout(new FlowLayout());
		cnPanel.add(cnButton = new Button("Cancel"));
		cnButton.resize(50, 25);

		add("Center", theBar);
		topPanel.add("East", new Label(message));
	}

	public void setBranding(Component c) {
		topPanel.add("West", c);
		pack();
	}

	// returns true if operation is cancelled
	public boolean showProgress(int percent, String message) {
		// A cancelled operation hides the frame and skips the update.
		if (cancel == true) {
			done();
			return true;
		}
		// Values outside 0 to 100 leave the bar unchanged.
		theBar.setPercent(percent);
		botlabel.setText(message);

		// Packs and shows on every call, so the first call also brings the frame up.
		pack();

		show();

		return false;
	}

	@Override
	public boolean action(Event evt, Object obj) {
		if (evt.target == cnButton) {
			cancel = true;
			return true;
		} else
			return false;
	}

	public void done() {
		hide();
	}

}
