/*
 * Builds a modal dialog whose content area sits above a strip showing a trusted or untrusted seal
 * image. isTrusted picks the seal from the class loaders of the dialog's class and of its first
 * outside caller. The constructor puts a center panel and the seal panel into one container, then
 * sets notInit. From then on add, setLayout and getLayout go to the center panel, and remove
 * always does, so later components stay out of the seal strip. The title is prefixed only when
 * trusted, and show plays a sound before showing.
 */
package java.commerce.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.commerce.base.MultimediaFactory;
import java.commerce.base.WalletUserPermit;
import java.commerce.cassette.CassetteClassLoader;

import sun.audio.AudioPlayer;

public abstract class TrustedDialog extends ModalDialog
{
	/**
	 * Seal strip size in pixels; the seal canvas gets this size, and setSize takes SEALHEIGHT off
	 * the center panel's height.
	 */
	public static final int SEALHEIGHT = 50;
	public static final int SEALWIDTH = 180;

	private Panel southPanel;
	private Panel centerPanel;
	protected MultimediaFactory mmFactory;
	/**
	 * False while the constructor runs, so its add reaches the dialog itself; set true at the end
	 * of construction, after which add and layout calls are redirected to centerPanel.
	 */
	protected boolean notInit = false;
	/**
	 * Set by setSealBackground, which the constructor calls, so setBackground afterwards leaves
	 * the seal strip's colour as it is.
	 */
	protected boolean sealColorSet = false;
	private Frame f;

	public TrustedDialog(Frame fram, String title, WalletUserPermit wup)
	{
		this(fram, title, wup.getMultimediaFactory());
	}

	public TrustedDialog(Frame fram, String title, MultimediaFactory mmf)
	{
		super(fram, title);
		// super(fram, title) set the plain title; this call applies the trusted prefix when
		// isTrusted holds.
		setTitle(title);
		mmFactory = mmf;
		Container cPanel = new Panel();
		cPanel.setLayout(new BorderLayout(0, 5));
		centerPanel = new Panel();
		// Needs mmFactory for the seal image, so mmFactory must be assigned first.
		southPanel = createTrustedPanel();
		// Must follow createTrustedPanel, since it writes to southPanel.
		setSealBackground(Color.white);
		cPanel.add("Center", centerPanel);
		cPanel.add("South", southPanel);
		add(cPanel);
		notInit = true;
	}

	public final void setTitle(String s)
	{
		// isTrusted is checked on every call, so the prefix depends on which code is setting the
		// title this time.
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

		// Trusted tries the file path first and then the named image; the untrusted branch uses
		// the opposite order.
		if (isTrusted())
		{
			// If both lookups fail, the trace is printed and ImageCanvas gets a null image.
			try { img = mmFactory.getImage("jecf", "./graphics/seal.of.trust1.gif");
			} catch (Exception ex)
			{
				try { img = mmFactory.getImage("jecf", "TrustedSeal"); }
				catch (Exception ex1) { ex1.printStackTrace(); }
			}		 
		} else
		{
			try { img = mmFactory.getImage("jecf", "UntrustedSeal"); }
			catch (Exception ex)
			{
				try { img = mmFactory.getImage("jecf", "./graphics/seal.of.untrust.gif"); }
				catch (Exception ex1) { ex1.printStackTrace(); }
			}		 
		}
		ImageCanvas ic = new ImageCanvas(img);
		ic.setSize(SEALWIDTH, SEALHEIGHT);
		panel.add("Center", ic);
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
	 * Trusted unless this dialog's class, or the code that makes or titles it (the first caller
	 * outside the dialog's own classes), was loaded by a cassette's class loader.
	 */
	private final boolean isTrusted()
	{
		// Frames of TrustedDialog and its subclasses are skipped, so constructors and isTrusted
		// itself are passed over. With no other frame, Object.class is used; its loader is the
		// bootstrap loader (null), which is no CassetteClassLoader, so it counts as trusted.
		Class caller = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).walk(s -> s
			.map(StackWalker.StackFrame::getDeclaringClass).filter(c -> !TrustedDialog.class.isAssignableFrom(c))
			.findFirst().orElse(Object.class));
		return !(getClass().getClassLoader() instanceof CassetteClassLoader)
			&& !(caller.getClassLoader() instanceof CassetteClassLoader);
	}

	public Component add(Component comp)
	{
		if (!notInit)
			return super.add(comp);
		else
			return centerPanel.add(comp);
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
		{
			super.add(comp, o);
			return;
		} else
		{
			centerPanel.add(comp, o);
			return;
		}
	}

	public void add(Component comp, Object o, int i)
	{
		if (!notInit)
		{
			super.add(comp, o, i);
			return;
		} else
		{
			centerPanel.add(comp, o, i);
			return;
		}
	}

	/**
	 * Unlike add, removal always targets centerPanel, even during construction.
	 */
	public void remove(int i)
	{
		centerPanel.remove(i);
	}

	public void remove(Component comp)
	{
		centerPanel.remove(comp);
	}

	public void removeAll()
	{
		centerPanel.removeAll();
	}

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
	 * The dialog keeps the full size and the content gets the rest: setSize(400, 300) gives
	 * centerPanel 400 by 250.
	 */
	public void setSize(int width, int height)
	{
		super.setSize(width, height);
		centerPanel.setSize(width, height - SEALHEIGHT);
	}

	public void resize(int width, int height)
	{
		super.resize(width, height);
		centerPanel.resize(width, height - SEALHEIGHT);
	}

	/**
	 * Always reports origin 0,0, whatever the dialog's position on screen.
	 */
	public Rectangle getBounds()
	{ return new Rectangle(0, 0, getSize().width, getSize().height); }
	public Rectangle bounds()
	{ return new Rectangle(0, 0, getSize().width, getSize().height); }

	public String toString()
	{ return "Trusted Dialog: " + super.toString(); }

	public abstract void async_actionPerformed(ActionEvent actionevent);

	/**
	 * The sound is tried on every call; a failure is printed and the dialog is still shown.
	 */
	public void show()
	{
		try
		{ AudioPlayer.player.start(mmFactory.getAudio("jecf", "./graphics/ambient.ping.au")); }
		catch (Exception ex) { ex.printStackTrace(); }
		super.show();
	}
}
