/*
 * Tests FocusPanel, ItemGrid and ImageButton with synthetic mouse and key events. The anonymous
 * Frame stores the argument of any action event that reaches it in posted, so a test sees what a
 * control posted to its parent. Field overrides requestFocus to record its target in the static
 * focused instead of asking the window system, so focus moves can be checked without a real focus
 * owner. repaints counts repaint calls on an ImageButton subclass, and the frame is disposed after
 * each test.
 */
package sydalia.f1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.After;
import org.junit.Test;

import sydalia.f2.IniFile;

/**
 * The AWT controls: FocusPanel, ItemGrid and ImageButton.
 */
public class ControlsTest {
	/**
	 * Static so that the static nested Field can set it.
	 */
	static Component focused;
	Object posted;
	int repaints;
	/**
	 * Returning true stops the event at the frame.
	 */
	Frame frame = new Frame() {
		public boolean action(Event evt, Object arg) {
			posted = arg;
			return true;
		}
	};

	static class Field extends TextField {
		public void requestFocus() {
			focused = this;
		}
	}

	@After
	public void closeWindow() {
		frame.dispose();
	}

	static void mouse(Component c, int id, int x, int y) {
		c.dispatchEvent(new MouseEvent(c, id, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
	}

	static void key(Component c, int id, int key, int modifiers) {
		// Sent as an old-style AWT Event through postEvent, so a component that does not handle it
		// passes it on to its parent.
		c.postEvent(new Event(c, 0, id, 0, 0, key, modifiers));
	}

	@Test
	public void focusPanelMovesAndWraps() {
		FocusPanel panel = new FocusPanel();
		Field[] fields = { new Field(), new Field(), new Field() };
		for (Field field : fields) {
			panel.add(field);
			panel.addComponent(field);
		}
		// Tab (9) on the last field wraps to the first, Shift-Tab on the first wraps to the last,
		// Up moves back, and an action event moves forward.
		key(fields[2], Event.KEY_PRESS, 9, 0);
		assertSame(fields[0], focused);
		key(fields[0], Event.KEY_PRESS, 9, Event.SHIFT_MASK);
		assertSame(fields[2], focused);
		key(fields[1], Event.KEY_ACTION, Event.UP, 0);
		assertSame(fields[0], focused);
		fields[0].postEvent(new Event(fields[0], Event.ACTION_EVENT, ""));
		assertSame(fields[1], focused);
		Field outside = new Field();
		panel.add(outside);
		// A field that was never registered with addComponent sends Enter (13) focus to the first
		// field.
		key(outside, Event.KEY_PRESS, 13, 0);
		assertSame(fields[0], focused);
	}

	@Test
	public void configureFieldSetsTitlesFlagsAndHides() {
		IniFile titles = new IniFile();
		titles.put("form", "name", "YName");
		titles.put("form", "phone", "NPhone");
		// An empty title hides both the label and the field at that index.
		titles.put("form", "fax", "");
		FocusPanel panel = new FocusPanel();
		panel.setComponentCount(3);
		boolean[] required = new boolean[3];
		String[] keys = { "name", "phone", "fax" };
		Label[] labels = new Label[3];
		for (int i = 0; i < 3; i++) {
			labels[i] = new Label();
			panel.configureField(titles, "form", keys[i], i, true, labels[i], new TextField(), required);
		}
		assertEquals("Name", labels[0].getText());
		assertEquals("Phone", labels[1].getText());
		assertTrue(required[0]);
		assertFalse(required[1]);
		assertFalse(labels[2].isVisible());
		// configureField stored each text field in components at index i, so index 2 is the fax
		// field.
		assertFalse(((Component) panel.components.elementAt(2)).isVisible());
	}

	@Test
	public void itemGridPostsChosenCellsAndShowsHelp() {
		Font font = new Font("Dialog", Font.PLAIN, 12);
		ItemGrid grid = new ItemGrid(frame, new String[] { "one", "two\nlines", "three" }, 3, 1, font,
				frame.getFontMetrics(font), null, null);
		TextField help = new TextField();
		// Help texts cover only the first two cells, and the second is empty.
		grid.setHelp(help, new String[] { "first", "" });
		frame.add("Center", grid);
		frame.add("South", help);
		frame.pack();
		frame.setVisible(true);

		Rectangle cell = grid.getCellBounds(2);
		mouse(grid, MouseEvent.MOUSE_PRESSED, cell.x + 5, cell.y + 5);
		// The chosen index arrives as a boxed Integer, so it equals the boxed 2.
		assertEquals(2, posted);
		posted = null;
		// A disabled cell posts nothing when pressed.
		grid.disable(1);
		cell = grid.getCellBounds(1);
		mouse(grid, MouseEvent.MOUSE_PRESSED, cell.x + 5, cell.y + 5);
		assertNull(posted);

		cell = grid.getCellBounds(0);
		mouse(grid, MouseEvent.MOUSE_MOVED, cell.x + 5, cell.y + 5);
		assertEquals("first", help.getText());
		// The test expects the help text to be cleared when the pointer moves to (1, 1).
		mouse(grid, MouseEvent.MOUSE_MOVED, 1, 1);
		assertEquals("", help.getText());
	}

	@Test
	public void imageButtonClicks() {
		// repaint is overridden to count calls, so each press and release can be checked.
		ImageButton button = new ImageButton(new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB), 24, 14) {
			public void repaint() {
				repaints++;
			}
		};
		frame.add(button);
		repaints = 0;
		// A press repaints once, and the release inside repaints again and posts the button
		// itself.
		mouse(button, MouseEvent.MOUSE_PRESSED, 5, 5);
		assertEquals(1, repaints);
		mouse(button, MouseEvent.MOUSE_RELEASED, 5, 5);
		assertEquals(2, repaints);
		assertSame(button, posted);

		posted = null;
		mouse(button, MouseEvent.MOUSE_PRESSED, 5, 5);
		// A release at x 30, beyond the width of 24 passed in, posts nothing.
		mouse(button, MouseEvent.MOUSE_RELEASED, 30, 5);
		assertNull(posted);

		// In toggle mode each press posts at once and flips pressed.
		button.toggle = true;
		mouse(button, MouseEvent.MOUSE_PRESSED, 5, 5);
		assertSame(button, posted);
		assertTrue(button.pressed);
		mouse(button, MouseEvent.MOUSE_PRESSED, 5, 5);
		assertFalse(button.pressed);

		posted = null;
		// Once disabled, neither a toggle press nor a normal click posts anything.
		button.setDisabled(true);
		mouse(button, MouseEvent.MOUSE_PRESSED, 5, 5);
		button.toggle = false;
		mouse(button, MouseEvent.MOUSE_PRESSED, 5, 5);
		mouse(button, MouseEvent.MOUSE_RELEASED, 5, 5);
		assertNull(posted);
	}

	@Test
	public void imageButtonDrawsItsImageUnscaledInsideTheBorder() {
		BufferedImage image = new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 20, 10);
		ImageButton button = new ImageButton(image);
		Dimension size = button.preferredSize();
		BufferedImage shown = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
		button.paint(shown.getGraphics());
		// The image's last pixel (19, 9) shows up at a MARGIN offset in both directions, so the
		// image is drawn there at its own size.
		assertEquals(0xffffff, shown.getRGB(ImageButton.MARGIN + 19, ImageButton.MARGIN + 9) & 0xffffff);
	}
}
