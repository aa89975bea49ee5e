/*
 * Concrete grid that shows either text labels or images and keeps one selected index. Selecting a
 * cell redraws the old cell raised and the new cell pressed. It then posts an ACTION_EVENT with
 * the Integer index to the listener component. The text constructor sizes cells to fit the widest
 * line and the largest number of lines. selected starts at 0, so cell 0 first draws pressed.
 */
package sydalia.f1;

import java.awt.Color;
import java.awt.Component;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.StringTokenizer;

public class ItemGrid extends GridCanvas {
	Component listener;
	Font font;
	FontMetrics metrics;
	Color raisedColor;
	Color pressedColor;
	Image images[];
	String labels[];
	int selected;
	int count;

	public ItemGrid(Component l, String[] lbls, int w, int h, Font f, FontMetrics fm, Color rc, Color pc) {
		super(w, h);

		StringTokenizer tok;
		int cellWidth = 0;
		// Counts lines rather than pixels, with at least one line.
		int cellHeight = 1;
		count = lbls.length;
		labels = new String[count];

		for (int i = 0; i < count; i++) {
			labels[i] = lbls[i];

			tok = new StringTokenizer(labels[i], "\n", false);
			if (cellHeight < tok.countTokens())
				cellHeight = tok.countTokens();

			while (tok.hasMoreTokens()) {
				int nextWidth = fm.stringWidth(tok.nextToken());
				if (nextWidth > cellWidth)
					cellWidth = nextWidth;
			}
		}

		// For example, labels "Add" and "Remove\nAll" give two lines of height and the width of
		// the widest of the three lines.
		setCellSize(cellWidth, fm.getHeight() * cellHeight);

		listener = l;
		font = f;
		metrics = fm;
		raisedColor = rc;
		pressedColor = pc;
	}

	public ItemGrid(Component l, Image[] imgs, int w, int h, int cellWidth, int cellHeight) {
		super(w, h, cellWidth, cellHeight);

		listener = l;

		count = imgs.length;
		images = new Image[count];

		for (int i = 0; i < count; i++) {
			images[i] = imgs[i];
		}
	}

	public void paintItem(Graphics g, int index, Rectangle r) {
		// Cells beyond the supplied labels or images show only their frame.
		if (index >= count)
			return;

		if (images != null) {
			g.drawImage(images[index], r.x, r.y, r.width, r.height, this);
		} else {
			g.setFont(font);
			if (isRaised(index)) {
				g.setColor(raisedColor);
			} else {
				g.setColor(pressedColor);
			}

			StringTokenizer tok = new StringTokenizer(labels[index], "\n", false);
			// The first baseline sits one ascent below the top; each later line is one font height
			// lower and centred horizontally.
			int baseline = r.y + metrics.getAscent();

			while (tok.hasMoreTokens()) {
				String token = tok.nextToken();
				g.drawString(token, r.x + (r.width - metrics.stringWidth(token)) / 2, baseline);
				baseline += metrics.getHeight();
			}
		}
	}

	public void postSelection(int index) {
		if (index >= count || listener == null)
			return;

		listener.postEvent(new Event(this, Event.ACTION_EVENT, new Integer(index)));
	}

	public boolean isRaised(int index) {
		if (index == selected) {
			return false;
		} else {
			return true;
		}
	}

	public void select(int index) {
		setSelected(index, true);
	}

	public void setSelected(int selectedIndex, boolean post) {

		// Choosing the current selection again does nothing and posts no event.
		if (selected == selectedIndex)
			return;

		Graphics g = getGraphics();

		// A disabled target leaves the selection unchanged; the lines below then redraw the
		// existing selection pressed, and nothing is posted.
		if (enabled[selectedIndex]) {
			int redraw = selected;
			selected = selectedIndex;

			clearCell(g, redraw);
			drawRaised(g, redraw);
		}

		clearCell(g, selected);
		drawPressed(g, selected);

		g.dispose();

		if (post && enabled[selectedIndex])
			postSelection(selectedIndex);
	}
}
