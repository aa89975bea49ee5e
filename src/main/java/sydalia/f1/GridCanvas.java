/*
 * Draws a row-major grid of cells, each shown as a raised, pressed or disabled 3D box. Subclasses
 * decide which cells are raised, paint each cell's content and react to selection. A mouse click
 * on an enabled cell calls select. Mouse moves show the matching entry of helpTexts in the help
 * component.
 */
package sydalia.f1;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TextComponent;

public abstract class GridCanvas extends Canvas {

	/**
	 * Has one flag per cell, all true at first. paint and mouseDown read it, and disable and
	 * enable change it.
	 */
	protected boolean enabled[];

	private int rows;
	private int columns;
	private int cellCount;
	private int cellWidth = 20;
	private int cellHeight = 20;
	private int offsetX;
	private int offsetY;
	private int margin;

	private static final int DEFAULT_MARGIN = 2;
	/**
	 * Added to each content size to get the cell pitch; getContentBounds then insets the content
	 * by 4 on each side.
	 */
	private static final int CELL_INSET = 8;

	TextComponent helpText;
	String helpTexts[];
	/**
	 * Remembers the last cell whose help was shown, so repeated moves within one cell don't
	 * rewrite the text; -1 means outside the grid.
	 */
	int lastHelpIndex = -1;

	abstract void paintItem(Graphics g, int index, Rectangle r);

	public abstract void select(int index);

	public abstract boolean isRaised(int index);

	abstract void postSelection(int index);

	public GridCanvas(int w, int h) {
		this(w, h, 20, 20, 0, 0, DEFAULT_MARGIN);
	}

	public GridCanvas(int w, int h, int cellSize) {
		this(w, h, cellSize, cellSize, 0, 0, DEFAULT_MARGIN);
	}

	public GridCanvas(int w, int h, int cellWidth, int cellHeight) {
		this(w, h, cellWidth, cellHeight, 0, 0, DEFAULT_MARGIN);
	}

	public GridCanvas(int w, int h, int cellWidth, int cellHeight, int cellX, int cellY) {
		this(w, h, cellWidth, cellHeight, cellX, cellY, DEFAULT_MARGIN);
	}

	/**
	 * w is the row count and h the column count. For example, 2 and 3 with 20x20 content and
	 * margin 2 give 28x28 cells and a size of 3*28+4=88 wide by 2*28+4=60 high.
	 */
	public GridCanvas(int w, int h, int cellWidth, int cellHeight, int cellX, int cellY, int margin) {
		rows = w;
		columns = h;
		cellCount = w * h;
		this.cellWidth = cellWidth + CELL_INSET;
		this.cellHeight = cellHeight + CELL_INSET;
		offsetX = cellX;
		offsetY = cellY;
		this.margin = margin;

		resize(this.cellWidth * h + this.margin * 2, this.cellHeight * w + this.margin * 2);
		setBackground(Color.lightGray);

		enabled = new boolean[h * w];
		for (int i = 0; i < h * w; i++) {
			enabled[i] = true;
		}
	}

	public void setHelp(TextComponent tc, String[] texts) {
		helpText = tc;
		helpTexts = texts;
	}

	public void setCellSize(int cellWidth, int cellHeight) {
		this.cellWidth = cellWidth + CELL_INSET;
		this.cellHeight = cellHeight + CELL_INSET;

		resize(this.cellWidth * columns + margin * 2, this.cellHeight * rows + margin * 2);
		repaint();
	}

	public void disable(int index) {
		if (index < (columns * rows)) {
			enabled[index] = false;
			// getGraphics is null before the canvas is shown; then only the flag changes, and
			// paint draws the cell later.
			Graphics g = getGraphics();
			if (g != null) {
				clearCell(g, index);
				drawDisabled(g, index);
				g.dispose();
			}
		}
	}

	public void enable(int index) {
		if (index < (columns * rows)) {
			enabled[index] = true;
			Graphics g = getGraphics();
			if (g != null) {
				if (isRaised(index)) {
					drawRaised(g, index);
				} else {
					drawPressed(g, index);
				}
				g.dispose();
			}
		}
	}

	public void paint(Graphics g) {
		Dimension d = size();
		g.setColor(Color.lightGray);
		g.draw3DRect(0, 0, d.width - 1, d.height - 1, true);

		for (int i = 0; i < cellCount; i++) {
			if (!enabled[i]) {
				drawDisabled(g, i);
			} else if (isRaised(i)) {
				drawRaised(g, i);
			} else {
				drawPressed(g, i);
			}
		}
	}

	void drawDisabled(Graphics g, int index) {
		Rectangle r = getCellBounds(index);

		g.setColor(Color.darkGray);
		g.draw3DRect(r.x, r.y, r.width, r.height, false);
	}

	void drawRaised(Graphics g, int index) {
		Rectangle r = getCellBounds(index);

		if (g != null && r != null) {
			g.setColor(Color.lightGray);
			g.draw3DRect(r.x, r.y, r.width, r.height, true);
			paintItem(g, index, getContentBounds(index, true));
		}
	}

	void drawPressed(Graphics g, int index) {
		Rectangle r = getCellBounds(index);

		g.setColor(Color.darkGray);
		g.draw3DRect(r.x, r.y, r.width, r.height, false);
		paintItem(g, index, getContentBounds(index, false));
	}

	public void clearCell(Graphics g, int index) {
		Rectangle r = getCellBounds(index);

		if (g != null && r != null) {
			g.clearRect(r.x, r.y, r.width, r.height);
		}
	}

	public Rectangle getCellBounds(int index) {
		// Index 7 with 3 columns gives column 1, row 2.
		int col = index % columns;
		int row = index / columns;

		// The width and height are one less than the pitch, so adjacent 3D frames don't overlap.
		return new Rectangle(col * cellWidth + margin, row * cellHeight + margin, cellWidth - 1, cellHeight - 1);
	}

	public Rectangle getContentBounds(int index, boolean unpressed) {
		int col = index % columns;
		int row = index / columns;

		// Pressed content is shifted one pixel right and down, which makes the cell look pushed
		// in.
		int offset = 1;
		if (unpressed)
			offset = 0;

		// Content is inset 4 on each side, so its size is the cell minus CELL_INSET.
		return new Rectangle(col * cellWidth + margin + 4 + offset, row * cellHeight + margin + 4 + offset,
				cellWidth - CELL_INSET, cellHeight - CELL_INSET);
	}

	public Point getCellLocation(int index) {
		int col = index % columns;
		int row = index / columns;

		// Unlike getCellBounds, this leaves out the margin.
		return new Point(col * cellWidth, row * cellHeight);
	}

	protected int getIndexAt(int x, int y) {

		int index = -1;

		// The strict comparisons make points on the margin edge return -1. With margin 2, pitch 28
		// and 3 columns, x=30 and y=10 give 28/28 + (8/28)*3 = index 1.
		if (x > margin && x < margin + cellWidth * columns && y > margin && y < margin + cellHeight * rows) {
			index = (x - margin) / cellWidth + ((y - margin) / cellHeight) * columns;
		}

		return index;
	}

	public boolean mouseDown(Event evt, int x, int y) {
		int i = getIndexAt(x, y);
		if (i != -1) {
			// Clicks on disabled cells are consumed without selecting.
			if (enabled[i])
				select(i);
		}
		return true;
	}

	public boolean mouseMove(Event evt, int x, int y) {
		if (helpText != null && helpTexts != null) {
			int i = getIndexAt(x, y);

			// Indexes past the end of helpTexts leave the current text as it is.
			if (i >= 0 && i != lastHelpIndex && i < helpTexts.length) {
				lastHelpIndex = i;

				if (helpTexts[i] != null && helpTexts[i].length() > 0) {
					helpText.setText(helpTexts[i]);
				} else {
					helpText.setText("");
				}
			} else if (i == -1) {
				helpText.setText("");
				lastHelpIndex = i;
			}
		}
		return true;
	}
}
