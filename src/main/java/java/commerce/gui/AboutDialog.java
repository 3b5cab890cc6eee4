/*
 * Builds the wallet's about box: a frame with one Bye button, a top row holding a logo beside a
 * drawn caption, and a drawn credits image below it. The constructor loads the logo from a local
 * graphics file. buildFrame then registers the button and lays out the panels in the inherited
 * topPanel. handleEvent disposes of the frame when it is closed or when Bye is pressed.
 */
package java.commerce.gui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Toolkit;

/**
 * The about dialog box.
 *
 */
public class AboutDialog extends PanelFrame {
    
	/**
	 * Fixed frame size, returned by preferredSize. The constructor also passes the two values to
	 * the superclass, which takes them as the frame's position.
	 */
	private static int HEIGHT = 420;
	private static int WIDTH  = 400;
	private Image logoImage;
		
	public AboutDialog() {
		super("About the Java Wallet", WIDTH, HEIGHT);
		
		// Logo shown in the upper part of the about box.
		
		setLogo(Toolkit.getDefaultToolkit().getImage("graphics/Cup/T10.gif"));
		
	}
	
	public void setLogo(Image logoImage) {
		this.logoImage = logoImage;
	}

	/**
	 * Registers the button before filling the top panel, because handleEvent later looks up the
	 * Bye entry that setButtons puts in buttonList.
	 */
	public void buildFrame() {
		setButtons();
		fillTopPanel();
	}

	void setButtons() {
		buttonList.put("Bye", new Button ("Bye"));
	}
	
	void fillTopPanel() {
    	int width = 234;
		int height = 100;
		Image jcf2Image = this.createImage(width, height);
		Graphics g = jcf2Image.getGraphics();
		g.setColor(Color.lightGray);
        g.fillRect(0,0,width,height);
        g.setColor(Color.black);
        g.setFont(new Font("Dialog", Font.BOLD, 12));
        g.drawString("This demo was created by the", 10, 40);
        g.drawString("JavaSoft Electronic Commerce", 10, 60);
        g.drawString("Group whose talents include:", 10, 80);
        
        width = 400;
        height = 200;
        // Second off-screen image, 400 x 200, holding the credits: ten bold entries in a left
        // column at x=10 and their plain-font roles at x=150, with rows 20 pixels apart from y=10
        // to y=190.
        Image jcf3Image = this.createImage(width,height);
        g = jcf3Image.getGraphics();
        g.setColor(Color.lightGray);
        g.fillRect(0,0,width,height);
        g.setColor(Color.black);
        g.setFont(new Font("Dialog", Font.BOLD, 12));
        g.drawString("Alan Mercer", 10, 10);
        g.drawString("Brian Holt", 10, 30);
        g.drawString("Carl Weston", 10, 50);
        g.drawString("Dana Fisher", 10, 70);
        g.drawString("Evan Rourke", 10, 90);
        g.drawString("Frank M. Doyle", 10, 110);
        g.drawString("Gary Pike", 10, 130);
        g.drawString("Hank Moreau", 10, 150);
        g.drawString("Ivan K. Sutter", 10, 170);
        g.drawString("St. Jude", 10, 190);
        g.setFont(new Font("Dialog", Font.PLAIN, 12));
        g.drawString("Head of all Heads", 150, 10);
        g.drawString("Head of all Heads but Alan", 150, 30);
        g.drawString("Head of Demos (when he's near)", 150, 50);
        g.drawString("Head of Demos (when Carl's far)", 150, 70);
        g.drawString("Code Horse", 150, 90);
        g.drawString("Code Monkey", 150, 110);
        g.drawString("Head of Web", 150, 130);
        g.drawString("User Interface", 150, 150);
        g.drawString("Interface is everything", 150, 170);
        g.drawString("Doodles and such", 150, 190);

        Component jcf2Canvas = new ImageCanvas(jcf2Image);
        jcf2Canvas.resize (234, 100);

        Component jcf3Canvas = new ImageCanvas(jcf3Image);
        jcf3Canvas.resize (300, 200);

        ImageCanvas jcf4Canvas = new ImageCanvas(logoImage);
        jcf4Canvas.resize (66, 100);
        
        // Top row puts the logo West and the caption Center with 30-pixel gaps; the row then goes
        // North in topPanel, above the credits canvas.
        Panel jcfTopRow = new Panel();
        jcfTopRow.setLayout(new BorderLayout(30, 30));
        jcfTopRow.add("West", jcf4Canvas);
        jcfTopRow.add("Center", jcf2Canvas);

		topPanel.setLayout(new BorderLayout(30, 30));
		topPanel.add("North", jcfTopRow);
		topPanel.add("Center", jcf3Canvas);
	}
	
	public Dimension preferredSize() {
		return new Dimension(WIDTH, HEIGHT);
	}

	/**
	 * Returns true only for the two events it consumes, a window destroy and a click on the stored
	 * Bye button, and disposes of the frame for both. Any other event returns false and is left to
	 * default handling.
	 */
	public boolean handleEvent(Event evt) {
		if (evt.id == Event.WINDOW_DESTROY) {
			dispose();
			return true;
		} else if (evt.id == Event.ACTION_EVENT) {
			if (evt.target instanceof Button) {
				if (evt.target == buttonList.get("Bye")) {
					dispose();
					return true;
				}
			}
		}
		return false;
	}	
}
