/*
 * Holds a demo card's name and description, and draws the card as a rounded blue rectangle with
 * the name and description in white, using placeholder text when either is null.
 */
package demo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.commerce.base.Instrument;
import java.commerce.base.MultimediaFactory;
import java.commerce.gui.ImageCanvas;

/** The example instrument: a card with a name and a description, drawn as a plain card. */
public class DemoCard implements Instrument {

	private String name, description;

	public DemoCard(String description) { this.description = description; }

	public String getDescription() { return description; }
	public void setDescription(String s) { description = s; }
	public String getName() { return name; }
	public void setName(String s) { name = s; }
	public String getContext() { return "demo"; }
	public String getType() { return "DemoCard"; }

	public Component getVisualRepresentation(MultimediaFactory mmFactory, Dimension maxdim) {
		return new ImageCanvas(getSimpleGraphic(mmFactory, maxdim));
	}

	public Image getSimpleGraphic(MultimediaFactory mmFactory, Dimension maxDim) {
		// The image takes exactly the size of maxDim; a zero or negative width or height makes the
		// BufferedImage constructor throw.
		BufferedImage card = new BufferedImage(maxDim.width, maxDim.height, BufferedImage.TYPE_INT_ARGB);
		Graphics g = card.getGraphics();
		g.setColor(new Color(40, 90, 160));
		// Filled one pixel short of each edge so the rounded shape stays inside the image, with
		// corner arcs of 12 by 12.
		g.fillRoundRect(0, 0, maxDim.width - 1, maxDim.height - 1, 12, 12);
		g.setColor(Color.white);
		// The text lines sit on baselines y = 20 and y = 40 with a 10-pixel left margin, so a card
		// shorter than about 40 pixels cuts off the description.
		g.drawString(name == null ? "Demo card" : name, 10, 20);
		g.drawString(description == null ? "" : description, 10, 40);
		g.dispose();
		return card;
	}
}
