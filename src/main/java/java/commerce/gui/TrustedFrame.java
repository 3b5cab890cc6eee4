/*
 * Builds a top-level frame with a content panel above a strip showing a trusted or untrusted seal.
 * The trust test and the routing of add, remove and layout calls to the content panel work as in
 * the dialog, switching on notInit at the end of the constructor. Unlike the dialog, after
 * construction the sizing methods treat the given height as content height. They grow the frame by
 * SEALHEIGHT, and getSize reports the content panel's size. A debug flag prints size and add
 * traces, and the arrival sound plays only when the frame is not yet showing.
 */
package java.commerce.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.Rectangle;
import java.commerce.base.MultimediaFactory;
import java.commerce.base.WalletUserPermit;
import java.commerce.cassette.CassetteClassLoader;

import sun.audio.AudioPlayer;

public class TrustedFrame extends Frame
{
	public static final int SEALHEIGHT = 50;
	public static final int SEALWIDTH = 180;

	protected Frame frame;
	private Panel southPanel;
	private Panel centerPanel;
	private MultimediaFactory mmFactory;
	private boolean notInit;
	/**
	 * When true, add and the size and bounds methods print traces to standard output.
	 */
	private boolean debug;
	private boolean sealColorSet;

	public TrustedFrame(String s, WalletUserPermit wup)
	{ this(s, wup.getMultimediaFactory()); }

	public TrustedFrame(String s, MultimediaFactory mmf)
	{
		// Set before any other step, so every override called from here on sees construction still
		// in progress.
		notInit = false;
		debug = false;
		sealColorSet = false;
		// Safe before mmFactory is set, because isTrusted uses only class loaders.
		setTitle(s);
		mmFactory = mmf;
		Container cPanel = new Panel();
		cPanel.setLayout(new BorderLayout(0, 0));
		centerPanel = new Panel();
		// The content panel starts with a BorderLayout here, so add(name, comp) works on it at
		// once.
		centerPanel.setLayout(new BorderLayout(0, 0));
		southPanel = createTrustedPanel();
		setSealBackground(Color.white);
		cPanel.add("Center", centerPanel);
		cPanel.add("South", southPanel);
		add(cPanel);
		notInit = true;
	}

	public final void setTitle(String s)
	{
		if (isTrusted())
			super.setTitle("JECF Trusted Window: " + s);
		else
			super.setTitle(s);
	}

	private Panel createTrustedPanel()
	{
		Image img = null;
		Panel panel = new Panel();
		panel.setLayout(new BorderLayout(0, 0));
		// Trusted tries the named image first and the file path second, the reverse of the
		// dialog's order.
		if (isTrusted())
		{
			try
			{ img = mmFactory.getImage("jecf", "TrustedSeal"); }
			catch (Exception ex)
			{
				try { img = mmFactory.getImage("jecf", "./graphics/seal.of.trust1.gif"); }
				catch (Exception ex1)
				{ ex1.printStackTrace(); }
			}
		} else
		{
			try { img = mmFactory.getImage("jecf", "UntrustedSeal"); }
			catch (Exception ex)
			{
				try { img = mmFactory.getImage("jecf", "./graphics/seal.of.untrust.gif"); }
				catch (Exception ex1)
				{ ex1.printStackTrace(); }
			}
		}
		ImageCanvas ic = new ImageCanvas(img);
		ic.setSize(SEALWIDTH, SEALHEIGHT);
		// The seal is placed at the strip's left edge, keeping its 180 px width instead of
		// stretching across the frame.
		panel.add("West", ic);
		return panel;
	}

	public void setSealBackground(Color color)
	{
		southPanel.setBackground(color);
		sealColorSet = true;
	}

	public synchronized void setBackground(Color color)
	{
		super.setBackground(color);
		if (!sealColorSet)
			southPanel.setBackground(color);
	}

	/**
	 * Trusted unless this frame's class, or the code that makes or titles it (the first caller
	 * outside the frame's own classes), was loaded by a cassette's class loader.
	 */
	private final boolean isTrusted()
	{
		// Same caller search as the dialog, skipping TrustedFrame and its subclasses; with no
		// outside frame, Object's bootstrap loader makes the result trusted.
		Class caller = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).walk(s -> s
			.map(StackWalker.StackFrame::getDeclaringClass).filter(c -> !TrustedFrame.class.isAssignableFrom(c))
			.findFirst().orElse(Object.class));
		return !(getClass().getClassLoader() instanceof CassetteClassLoader)
			&& !(caller.getClassLoader() instanceof CassetteClassLoader);
	}

	public Component add(Component comp)
	{
		Component comp1;
		if (debug)
			System.out.println("Trusted Frame: Add comp: " + comp);
		if (!notInit)
			comp1 = super.add(comp);
		else
			comp1 = centerPanel.add(comp);
		return comp1;
	}

	public Component add(String name, Component comp)
	{
		if (!notInit)
			return super.add(name, comp);
		else
			return centerPanel.add(name, comp);
	}

	public Component add(Component comp, int i)
	{
		if (!notInit)
			return super.add(comp, i);
		else
			return centerPanel.add(comp, i);
	}

	public void add(Component comp, Object o)
	{
		if (!notInit)
		{ super.add(comp, o); return; }
		else
		{ centerPanel.add(comp, o); return; }
	}

	public void add(Component comp, Object o, int i)
	{
		if (!notInit)
		{ super.add(comp, o, i); return; }
		else
		{ centerPanel.add(comp, o, i); return; }
	}

	public void remove(int i)
	{ centerPanel.remove(i); }

	public void remove(Component comp)
	{ centerPanel.remove(comp); }

	public void removeAll()
	{ centerPanel.removeAll(); }

	public LayoutManager getLayout()
	{
		if (!notInit)
			return super.getLayout();
		else
			return centerPanel.getLayout();
	}

	public void setLayout(LayoutManager lm)
	{
		if (!notInit)
			super.setLayout(lm);
		else
			centerPanel.setLayout(lm);
	}

	public Insets getInsets()
	{ return super.getInsets(); }
	public Insets insets()
	{ return super.insets(); }

	/**
	 * The size comes from getSize, which after construction is centerPanel's, so the bounds
	 * exclude the seal strip and always start at 0,0.
	 */
	public Rectangle getBounds()
	{
		Rectangle r = new Rectangle(0, 0, getSize().width, getSize().height);
		if (debug)
			System.out.println("Trusted Frame: getting bounds= " + r);
		return r;
	}

	public Rectangle bounds()
	{
		Rectangle r = new Rectangle(0, 0, getSize().width, getSize().height);
		if(debug)
			System.out.println("Trusted Frame: bounds= " + r);
		return r;
	}

	public void setSize(int width, int height)
	{
		if (debug)
			System.out.println("Trusted Frame: setting size: " + width + ", " + height);
		if (notInit)
		{
			// After construction the caller's height is the content height and the seal strip is
			// added below it: setSize(400, 300) makes the frame 400 by 350 and centerPanel 400 by
			// 300. super.setSize would call the resize below, which adds the strip again.
			super.resize(width, height + SEALHEIGHT);
			centerPanel.setSize(width, height);
		} else
		{
			super.setSize(width, height);
		}
	}

	public void resize(int width, int height)
	{
		if (debug)
			System.out.println("Trusted Frame: resizing: " + width + ", " + height);
		// Same rule as setSize: resize(400, 300) makes the frame 400 by 350 and the content 400 by
		// 300.
		if (notInit)
		{
			super.resize(width, height + SEALHEIGHT);
			centerPanel.resize(width, height);
		} else
		{
			super.resize(width, height);
		}
	}

	public void resize(Dimension d)
	{
		if (debug)
			System.out.println("Trusted Frame: resizing: " + d);
		if (notInit)
		{
			// Calls the int form of super.resize to add the strip, rather than super.resize(d),
			// which would leave it out.
			super.resize(d.width, d.height + SEALHEIGHT);
			centerPanel.resize(d.width, d.height);
		} else
		{
			super.resize(d);
		}
	}

	public void reshape(int x, int y, int width, int height)
	{
		if (debug)
			System.out.println("Trusted Frame: reshaping: " + width + ", " + height);
		// Passed through unchanged, so sizes given here are whole-frame sizes with no strip added.
		super.reshape(x, y, width, height);
	}

	public String toString()
	{ return "Trusted Frame: " + super.toString(); }

	/**
	 * Before construction ends this is the frame's own size; afterwards it is centerPanel's, which
	 * excludes the seal strip, matching the content height that setSize and resize take.
	 */
	public Dimension getSize()
	{
		if (!notInit)
			return super.getSize();
		Dimension d = centerPanel.getSize();
		if (debug)
			System.out.println("Trusted Frame: Getting Size:" + d);
		return d;
	}

	public void show()
	{
		// Plays only when the frame is not already showing, so calling show on a visible frame is
		// silent.
		if(!isShowing())
		{
			try { AudioPlayer.player.start(mmFactory.getAudio("jecf", "./graphics/ambient.ping.au")); }
			catch (Exception ex) { ex.printStackTrace(); }
		}
		super.show();
	}
}
