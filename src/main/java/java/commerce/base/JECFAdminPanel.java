/*
 * Builds the main administration menu using absolute positions in a 640 by 480 area. A logo band
 * sits at the top, then a title, then four rows that each pair a right-aligned label with an image
 * button, and an OK button at the bottom. async_actionPerformed tells the buttons apart by object
 * identity. Instruments swaps in a new JECFInstrumentAdmin through the parent dialog. Cassettes,
 * database and personal options each show an "not available" dialog. OK closes the dialog.
 */
package java.commerce.base;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.commerce.gui.InfoDialog;
import java.commerce.gui.widget.ImageButton;
import java.commerce.gui.widget.ImageWindow;

public class JECFAdminPanel extends Panel implements JECFAdminPanelInterface {
    /**
     * The owning dialog, used to switch panels and to close.
     */
    JECFAdminDialog parent;
    Panel logoPanel;
    ImageWindow imageWindow1;
    Label label1;
    Label label3;
    Label label4;
    Label label5;
    Label label2;
    ImageButton btInstruments;
    ImageButton btCassettes;
    ImageButton btDatabase;
    ImageButton btPersonalOptions;
    ImageButton btOKAY;

    public JECFAdminPanel(JECFAdminDialog parent) {
        this.parent = parent;
        setBackground(new Color(0x999999));
        // With no layout manager, each reshape call fixes a child's position and size exactly.
        setLayout(null);
        reshape(insets().left, insets().top, 640, 480);
        logoPanel = new Panel();
        {
            GridBagLayout layout = new GridBagLayout();
            logoPanel.setLayout(layout);
            // The logo band is 150 pixels tall, so the title can start just below it at 155.
            logoPanel.reshape(0, 0, 640, 150);
            add(logoPanel);
        {
            imageWindow1 = new ImageWindow();
            imageWindow1.reshape(0, 0, 640, 150);
            GridBagConstraints constraints = new GridBagConstraints();
            constraints.gridx = 0;
            constraints.gridy = 0;
            constraints.weightx = 1;
            constraints.weighty = 1;
            // Weights of 1 with BOTH fill stretch the image over the whole band.
            constraints.fill = GridBagConstraints.BOTH;
            constraints.insets = new Insets(0, 0, 0, 0);
            layout.setConstraints(imageWindow1, constraints);
            logoPanel.add(imageWindow1);
    }
    imageWindow1.setImageName("jecflogo.gif");
    }
        {
            // The label spans x 10 to 375, leaving a 35-pixel gap
            // before its button at x 410.
            label1 = new Label("Add, Edit and Administer your payment instruments", Label.RIGHT);
            label1.reshape(10, 230, 365, 40);
            label1.setFont(new Font("Helvetica", Font.PLAIN, 16));
            add(label1);
        }
        {
            label3 = new Label("Examine and Administer installed cassettes", Label.RIGHT);
            // Rows start at y 230, 280, 330 and 380. Each is 40 tall, which leaves a 10-pixel gap
            // between rows.
            label3.reshape(10, 280, 365, 40);
            label3.setFont(new Font("Helvetica", Font.PLAIN, 16));
            add(label3);
        }
        {
            label4 = new Label("Examine and Administer the Wallet database", Label.RIGHT);
            label4.reshape(10, 330, 365, 40);
            label4.setFont(new Font("Helvetica", Font.PLAIN, 16));
            add(label4);
        }
        {
            label5 = new Label("Change your personal options", Label.RIGHT);
            label5.reshape(10, 380, 365, 40);
            label5.setFont(new Font("Helvetica", Font.PLAIN, 16));
            add(label5);
        }
        {
            // The title fills the band between the logo, which ends
            // at 150, and the first row at 230.
            label2 = new Label("Wallet Administration", Label.CENTER);
            label2.reshape(0, 155, 640, 55);
            label2.setFont(new Font("TimesRoman", Font.PLAIN, 30));
            add(label2);
        }
        {
            btInstruments = new ImageButton();
            // Every row button spans x 410 to 570 and shares its label's y and height.
            btInstruments.reshape(410, 230, 160, 40);
            add(btInstruments);
        }
        btInstruments.setUnSel("bt_instruments.gif");
        btInstruments.setSel("bt_instruments_dn.gif");
        {
            btCassettes = new ImageButton();
            btCassettes.reshape(410, 280, 160, 40);
            add(btCassettes);
        }
        btCassettes.setUnSel("bt_cassettes.gif");
        btCassettes.setSel("bt_cassettes_dn.gif");
        {
            btDatabase = new ImageButton();
            btDatabase.reshape(410, 330, 160, 40);
            add(btDatabase);
        }
        btDatabase.setUnSel("bt_database.gif");
        btDatabase.setSel("bt_database_dn.gif");
        {
            btPersonalOptions = new ImageButton();
            btPersonalOptions.reshape(410, 380, 160, 40);
            add(btPersonalOptions);
        }
        btPersonalOptions.setUnSel("bt_personal_options.gif");
        btPersonalOptions.setSel("bt_personal_options_dn.gif");
        {
            btOKAY = new ImageButton();
            // The 80-wide OK button spans x 450 to 530, so it is centred on x 490 like the 410 to
            // 570 buttons. Its y of 430 sits 10 pixels below the last row, which ends at 420.
            btOKAY.reshape(450, 430, 80, 40);
            add(btOKAY);
        }
        btOKAY.setUnSel("bt_okay.gif");
        btOKAY.setSel("bt_okay_dn.gif");
    }

    public void async_actionPerformed(ActionEvent evt)
    {
        Object source = evt.getSource();

        if ( source == btInstruments ) {
            // A new instrument panel is built on each click. switchTo casts it to Panel, so it
            // must be one.
            parent.switchTo( new JECFInstrumentAdmin(parent) );
        }
        else if ( source == btCassettes ) {
            InfoDialog.doDialog( "Not available",
                                 "This feature is currently turned off.");
            return;
        }
        else if ( source == btDatabase ) {
            InfoDialog.doDialog( "Not available",
                                 "This feature is currently turned off.");
        }
        else if ( source == btPersonalOptions ) {
            InfoDialog.doDialog( "Not available",
                                 "This feature is currently turned off.");
        }
        else if ( source == btOKAY ) {
            // A source that matches no button falls through all the branches and is ignored.
            parent.done();
        }
    }
}
