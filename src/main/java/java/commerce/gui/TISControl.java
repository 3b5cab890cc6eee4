package java.commerce.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;
import java.commerce.gui.gfx.i.TISImageRepository;
import java.commerce.util.DataSource;

/**
 * The base class for controls which access user interface resources.
 * It provides access to an image repository, with
 * accessor methods for obtaining images from that repository.  It also
 * provides Panel-layout related methods like constrain(), resize(), etc.
 */

public abstract class TISControl extends Panel {

	/**
	 * A repository of images, which the control can access.
	 */
	protected TISImageRepository ImageFactory;

	public TISControl() {
		ImageFactory = DataSource.getImageRepository();
	}

	/**
	 * Allows a null repository; every image accessor then returns null or does nothing.
	 */
	public TISControl(TISImageRepository fact) {
		ImageFactory = fact;
	}

	/***************************************************************************
	 *
	 * Accessor methods for image resources. These methods are wrappers for the equivalent methods in the TISImageRepository class.
	 * Simply check if there is an ImageFactory, and then return the results of calling the equivalent method in it with the same arguments.
	 *
	 **************************************************************************/

	/**
	 * Gets the specified image resource, and waits until it has been loaded.
	 *
	 * @param resourceName the name of the resource containing the image
	 */
	public Image getCompleteImage(String resourceName) {
		// Loads one image and waits for all pending images in the repository, not just this one.
		if (ImageFactory == null)
			return null;
		Image retImage = ImageFactory.getImage(resourceName);
		ImageFactory.waitForImages();
		return retImage;
	}

	/**
	 * Begins the retrieval of an image.
	 *
	 * @param resName the name of the resource containing the image
	 */
	public Image startImageFetch(String resName) {
		if (ImageFactory == null)
			return null;
		return ImageFactory.getImage(resName);
	}

	/**
	 * Waits until all retrievals have been completed.
	 */
	public void finishImageFetch() {
		if (ImageFactory == null)
			return;
		ImageFactory.waitForImages();
	}

	public void setImageFactory(TISImageRepository imgFact) {
		ImageFactory = imgFact;
	}

	public TISImageRepository getImageFactory() {
		return ImageFactory;
	}

	/**
	 * Analogous to <CODE>Panel.setFont</CODE>.
	 *
	 * @param f the new font to use.
	 * @see java.awt.Panel#setFont
	 */
	public abstract void setFont(Font f);

	/**
	 * Custom resize method.  Call this when you
	 * have changed the size of the control and want to adjust subcomponents
	 * of the control (and its layout) to suit.  The implementation may call
	 * either <CODE>Panel.repaint()</CODE> or <CODE>Panel.resize()</CODE>, or
	 * the implementation could do nothing, if <CODE>Panel.resize()</CODE> is
	 * appropriate.
	 */
	public abstract void custresize(int width, int height);

	/***************************************************************************
	 *
	 * Methods to make accessing the nitty-gritty of panel manipulation easier.
	 *
	 **************************************************************************/

	/**
	 * A replacement update method.  Avoids the flashing caused by clearing the panel before painting it.
	 */
	@Override
	public void update(Graphics g) {
		paint(g);
	}

	/**
	 * A replacement resize method.  First calls through to the superclass's resize method, then calls <CODE>custresize()</CODE> to
	 * allow the subclass to do whatever it needs to do.
	 */
	@Override
	public void resize(int w, int h) {
		// Every size change also calls custresize, so subclasses must not call resize or reshape
		// from custresize or they recurse.
		super.resize(w, h);
		custresize(w, h);
	}

	@Override
	public void resize(Dimension d) {
		super.resize(d);
		custresize(d.width, d.height);
	}

	@Override
	public synchronized void reshape(int x, int y, int w, int h) {
		super.reshape(x, y, w, h);
		custresize(w, h);
	}

	/**
	 * Easy function to place a component at a specific grid location into a
	 * GridBagLayout container, using the <code>GridBagConstraints</code> class.
	 *
	 * @param c The container to constrain the component into.  Must be using <code>GridBagLayout</code>.
	 * @param comp The component whose position and layout is to be constrained.
	 * @param gridx The number of the column where the upper-left-hand corner of the component resides.
	 * @param gridy The number of the row where the upper-left-hand corner of the component resides.
	 * @param gridwidth The number of columns that the component spans.
	 * @param gridheight The number of rows that the component spans.
	 * @param fill One of {<code>NONE</code>, <code>HORIZONTAL</code>, <code>VERTICAL</code>, <code>BOTH</code>}.
	 * @param anchor Location within the column partition where the component should appear.
	 * @param weightx The relative amount of horizontal space that should be apportioned to each component.
	 * @param weighty The relative amount of vertical space that Should be apportioned to each component.
	 * @param ins_top Top insets for the component.
	 * @param ins_left Left insets for the component.
	 * @param ins_bottom Bottom insets for the component.
	 * @param ins_right Right insets for the component.
	 *
	 * @see java.awt.GridBagConstraints
	 */
	public void constrain(Container c, Component comp,
			int gridx, int gridy, int gridwidth, int gridheight,
			int fill, int anchor, double weightx, double weighty,
			int ins_top, int ins_left, int ins_bottom, int ins_right) {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = gridx;
		gbc.gridy = gridy;
		gbc.gridwidth = gridwidth;
		gbc.gridheight = gridheight;
		gbc.fill = fill;
		gbc.anchor = anchor;
		gbc.weightx = weightx;
		gbc.weighty = weighty;
		// Insets are only set when their sum is positive, so all-zero insets keep the default.
		if (ins_top + ins_bottom + ins_left + ins_right > 0)
			gbc.insets = new Insets(ins_top, ins_left, ins_bottom, ins_right);
		((GridBagLayout) (c.getLayout())).setConstraints(comp, gbc);
		c.add(comp);
	}

}
