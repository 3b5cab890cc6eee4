package java.commerce.gui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Frame;
import java.awt.Panel;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Abstract base class for frames with a top panel, a dividing line
 * and a button panel.
 * It takes care of the layout of the frame, with help from the
 * subclass.  The panel related methods need to be implemented
 * by the subclass.
 */
public abstract class PanelFrame extends Frame {


    //layout manager things
    protected Panel topPanel = new Panel();
    /**
     * Button panel filled from buttonList in start(); subclasses add Buttons to buttonList before
     * start() is called.
     */
    protected Panel buttonPanel = new Panel();
    protected BevelledLine line;


    /**
     * A container for the buttons for the frame.  Needs to be filled by the
     * subclass.
     */
    protected Hashtable buttonList = new Hashtable(5);


    //default position of 100,100 in case none is given
    private int xCoord = 100;
    private int yCoord = 100;
    private int width = 100;
    private int height = 100;


    /**
     * Creates the frame with title, leaves the position to the subclass
     */
    public PanelFrame(String the_title) {
        super(the_title);
    }

    /**
     * Creates the frame with title and position
     */
    public PanelFrame(String the_title, int x, int y) {
        super(the_title);
        xCoord = x;
        yCoord = y;
    }

    /**
     * Launches the frame with appropriate components, and gui
     */
    public void start() {

        //add buttons to the panel
        Enumeration elements = buttonList.elements();
        // Every buttonList value is cast to Button, so any other value throws ClassCastException;
        // Hashtable order decides button order.
        while (elements.hasMoreElements()) {
            buttonPanel.add( (Button) elements.nextElement());
        }

        //add elements to screen
        layoutFrame();

        // Shown first so preferredSize is computed with real peers, then sized and shown again.
        show();
        reshape(xCoord, yCoord, preferredSize().width, preferredSize().height);
        show();
    }

    /**
     * Kill the frame.
     */
    public void stop() {
        hide();
        dispose();
    }


    // -----------------------MUST BE IMPLEMENTED BY THE SUBCLASS ----------------------------------------------------


    //fills the button panel
    abstract void setButtons();

    /**
     * Fills the top panel
     */
    abstract void fillTopPanel();


    /**
     * Arranges top panel, bottom panel and adds middle line
     */
    public void layoutFrame() {
        // The line spans the frame's preferred width at call time and is 4 pixels high.
        line = new BevelledLine(preferredSize().width, 2 * 2);

        setLayout(new BorderLayout());
        add("North", topPanel);
        add("Center", line);
        add("South", buttonPanel);

    }

    public void setPosition(int x, int y) {
        xCoord = x;
        yCoord = y;
    }


} //end of class
