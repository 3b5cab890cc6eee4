package commerce.tests;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Event;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Robot;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.commerce.gui.gfx.APPImageFactory;
import java.commerce.gui.widget.IconCanvas;
import java.commerce.gui.widget.ImageButton;
import java.commerce.gui.widget.SETDialogContents;
import java.commerce.gui.widget.TISDisplayPanel;
import java.commerce.gui.widget.TISGroupCanvas;
import java.commerce.gui.widget.TISHierarchy;
import java.commerce.gui.widget.TISHierarchyNode;
import java.commerce.gui.widget.TISScrollText;
import java.commerce.gui.widget.TISTabber;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The widgets' own jobs: icons and nodes removed, text wrapped, measured and scrolled back, tabs drawn. */
class WidgetTest {

	@AfterEach
	void tearDown() {
		// Windows left showing would be found by later tests that search Window.getWindows().
		for (Window w : Window.getWindows())
			if (w.isShowing())
				w.dispose();
	}

	/** Removing an icon keeps the selected icon, or selects the one before a removed last icon. */
	@Test
	void iconCanvasKeepsItsSelectionWhenIconsGo() throws Exception {
		IconCanvas c = new IconCanvas();
		new Panel().add(c);
		c.setFont(new Font("Dialog", Font.PLAIN, 12));
		for (String n : new String[] { "a", "b", "c", "d" })
			c.addItem(n, new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB));
		// One right arrow moves the selection from a, the first icon, to b.
		c.handleEvent(new Event(c, 0L, Event.KEY_PRESS, 0, 0, Event.RIGHT, 0));
		c.removeItem("a");
		assertEquals("b", c.getSelected().getName());
		// Two more arrows select d, the last icon, whose removal must select c.
		c.handleEvent(new Event(c, 0L, Event.KEY_PRESS, 0, 0, Event.RIGHT, 0));
		c.handleEvent(new Event(c, 0L, Event.KEY_PRESS, 0, 0, Event.RIGHT, 0));
		c.removeItem("d");
		assertEquals("c", c.getSelected().getName());
	}

	/** A row of icons starts below the tallest icon of the row before it. */
	@Test
	void groupCanvasRowsDoNotOverlap() {
		Image tall = new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB);
		Image low = new BufferedImage(60, 20, BufferedImage.TYPE_INT_RGB);
		TISGroupCanvas g = new TISGroupCanvas();
		// 108 wide less 4 on each side gives the 100 wide draw area the comment below uses, too
		// narrow for two 60 wide icons side by side.
		g.setBounds(0, 0, 108, 200);
		APPImageFactory images = new APPImageFactory() {
			public Image getImage(String name) {
				return name.equals("tall") ? tall : low;
			}
		};
		g.addImage(images, "tall");
		g.addImage(images, "low");
		g.layoutIcons();
		// The draw area is 100 wide, so the low icon wraps to y 5 + 60 + 5; clicks are offset by 4.
		g.mouseDown(null, 4 + 10, 4 + 75);
		// y 75 is 5 pixels into the 20 high low icon and below the tall icon, which ends at 65.
		assertSame(low, g.getSelected().Icon);
	}

	/** A removed node and its children leave the tree and its table; removing reaches only the match. */
	@Test
	void hierarchyForgetsRemovedNodes() throws Exception {
		TISHierarchy h = new TISHierarchy();
		h.createNode(1, 0, "root", true, null, null, null, null);
		h.createNode(2, 1, "a", true, null, null, null, null);
		h.createNode(3, 2, "a1", true, null, null, null, null);
		h.createNode(4, 1, "b", true, null, null, null, null);
		// Removing node 2 also removes its child a1, so two nodes go.
		assertEquals(2, h.removeNode(2));
		assertNull(h.getNode(3));
		// Id 2 can be used again once removed; the new node is added after b among the root's
		// children.
		h.createNode(2, 1, "c", true, null, null, null, null);
		assertSame(h.getNode(2), h.getNode(4).next);

		TISHierarchyNode root = h.getNode(1);
		// Remove is private, so it is called by reflection, once by id and once by descriptor.
		Method byId = TISHierarchyNode.class.getDeclaredMethod("Remove", TISHierarchyNode.class, int.class);
		Method byKey = TISHierarchyNode.class.getDeclaredMethod("Remove", TISHierarchyNode.class, String.class);
		byId.setAccessible(true);
		byKey.setAccessible(true);
		assertTrue((Boolean) byId.invoke(root, root.child, 2));
		// The root is given as the parent and is not in its own child list, so it must be left as
		// it is.
		assertEquals("root", root.descriptor);
		assertTrue((Boolean) byKey.invoke(root, root.child, "b"));
		assertEquals("root", root.descriptor);
		assertNull(root.child);
		assertEquals(0, h.removeNode(1));
	}

	/** Scrolled back to the oldest message, a removal and a clear leave a history that draws. */
	@Test
	void scrollTextRemovesAndClearsWhileScrolledBack() throws Exception {
		Robot robot = new Robot();
		Frame f = new Frame("text");
		TISScrollText text = new TISScrollText(200, 100);
		f.add(text);
		f.setBounds(0, 0, 300, 200);
		EventQueue.invokeAndWait(() -> f.setVisible(true));
		GuiTest.idle(robot);
		for (int i = 0; i < 20; i++)
			text.addMessage("Message number " + i);
		// The scroll bar is component 1; this scrolls back to the oldest message before the
		// removal and the clear.
		text.handleEvent(new Event(text.getComponent(1), 0L, Event.SCROLL_ABSOLUTE, 0, 0, 1, 0, null));
		text.removeMessage("Message number 5");
		text.clear();
		GuiTest.idle(robot);
		// Red pixels are counted as drawn text; after the clear there must be none.
		assertEquals(0, GuiTest.count(robot, text, Color.red), "the cleared messages are gone");
		text.addMessage("New message");
		text.writeHistory();
		GuiTest.idle(robot);
		assertTrue(GuiTest.count(robot, text, Color.red) > 20, "the new message is drawn");
	}

	/** The selected tab draws its selected image when the tab has no unselected one, on a top and a bottom bar. */
	@Test
	void tabWithOnlyASelectedImageDraws() throws Exception {
		Robot robot = new Robot();
		TISTabber tabber = new TISTabber();
		Frame f = new Frame("tabs");
		f.add(tabber);
		f.setBounds(0, 250, 300, 200);
		EventQueue.invokeAndWait(() -> f.setVisible(true));
		GuiTest.idle(robot);
		// The first tab is selected as it is added, and drawn on the top bar.
		tabber.addComponent(new Label("A"), "A", null, new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB));
		Component strip = tabber.getComponent(0);
		Field pos = strip.getClass().getDeclaredField("top_or_bottom");
		Method render = strip.getClass().getMethod("Render");
		pos.setAccessible(true);
		render.setAccessible(true);
		// The strip is moved to the other bar and rendered again, so the same tab is drawn on both
		// bars.
		pos.setInt(strip, 1);
		render.invoke(strip);
		GuiTest.idle(robot);
		assertTrue(GuiTest.count(robot, strip, Color.black) >= 100, "the image is drawn");
	}

	/**
	 * Text narrower than a letter, or that starts right of its edge, is measured a letter a line; a
	 * bottom limit still draws; a dialog that leaves out a too wide icon takes no room for it; a
	 * button without images has a size.
	 */
	@Test
	void displayPanelTextAndSizes() throws Exception {
		Robot robot = new Robot();
		Frame f = new Frame("display");
		TISDisplayPanel p = new TISDisplayPanel(null, 200, 100, Color.gray);
		f.add(p);
		f.setBounds(0, 0, 300, 200);
		EventQueue.invokeAndWait(() -> f.setVisible(true));
		GuiTest.idle(robot);
		// Preemptive, so a measuring loop that never ends fails the test instead of hanging it.
		assertTimeoutPreemptively(Duration.ofSeconds(20), () -> {
			// Width 3 holds less than one letter, so each of the three letters takes a line.
			assertEquals(3 * p.font_h, p.measureDraw("abc", 0, 0, 0, 0, 0, 3, TISDisplayPanel.LEFT));
			// Text that starts at x 50, past the edge, also takes a letter a line.
			assertEquals(2 * p.font_h, p.measureDraw("ab", 50, 0, 0, 50, 0, 20, TISDisplayPanel.LEFT));
			// The result is the y below the one drawn line: 20, plus a gap of 2, plus one font
			// height.
			assertEquals(20 + 2 + p.font_h, p.drawString("Hello", 5, 20, 2, 5, 0, 80, TISDisplayPanel.LEFT));
			// The 390 wide icon does not fit a 300 wide dialog, is left out and must not widen the
			// dialog.
			SETDialogContents d = new SETDialogContents("Hello", new BufferedImage(390, 20, BufferedImage.TYPE_INT_RGB),
					300, 200);
			assertTrue(d.getWidth() < 300, "width " + d.getWidth());
		});
		Panel box = new Panel();
		// A button built with null images must still report a size.
		box.add(new ImageButton(null, null));
		assertNotNull(box.getPreferredSize());
	}
}
