package sydalia.f1;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;

/**
 * Canvas button that shows an image, and a highlight image while it is
 * pressed.
 */

public class ImageButton extends Canvas implements ImageObserver {

	static final int MARGIN = 4; // width of margin around image
	Image normalImage; // used for first rendering of button
	Image highlightImage; // used for when button is depressed
	Image currentImage; // used for currently displayed image
	boolean pressed = false; // indicates that the button is pressed
	boolean toggle = false; // indicates that the button is a toggle button
	boolean disabled = false; // indicates that the button is disabled
	boolean borderless = false; // indicates that the button has no border
	int width; // the button width
	int height; // the button height
	String label;

	/**
	 * Create an image button with an image.
	 * 
	 * @param image
	 *            The image.
	 */
	public ImageButton(Image image) {
		// Size is read as the image reports it now; an image not yet loaded reports -1, giving a
		// size of 7.
		width = image.getWidth(this) + 2 * MARGIN;
		height = image.getHeight(this) + 2 * MARGIN;
		setImage(image);
	}

	/**
	 * Create an image button with an image and given dimensions.
	 * 
	 * @param image
	 *            The image.
	 * @param width
	 *            The width.
	 * @param height
	 *            The height.
	 */
	public ImageButton(Image image, int width, int height) {
		this.width = width;
		this.height = height;
		setImage(image);
	}

	/**
	 * Create an image button with a normal image and a highlight image.
	 * 
	 * @param normal
	 *            The normal image.
	 * @param hilite
	 *            The highlight image.
	 */
	public ImageButton(Image normal, Image hilite) {
		width = normal.getWidth(this) + 2 * MARGIN;
		height = normal.getHeight(this) + 2 * MARGIN;
		setImages(normal, hilite);
	}

	/**
	 * Create an image button with a normal image and a highlight image, with
	 * given dimensions.
	 * 
	 * @param normal
	 *            The normal image.
	 * @param hilite
	 *            The highlight image.
	 * @param width
	 *            The width.
	 * @param height
	 *            The height.
	 */
	public ImageButton(Image normal, Image hilite, int width, int height) {
		this.width = width;
		this.height = height;
		setImages(normal, hilite);
	}

	/**
	 * Set the button image.
	 * 
	 * @param image
	 *            The image.
	 */
	public void setImage(Image image) {
		setImages(image, null);
	}

	/**
	 * Set the normal and highlight images, retaining the dimensions.
	 * 
	 * @param normal
	 *            The normal image.
	 * @param hilite
	 *            The highlight image.
	 */
	public void setImages(Image normal, Image hilite) {
		// Both images are prepared at the button size; currentImage goes back to the normal image
		// even if pressed stays true.
		normalImage = normal;
		highlightImage = hilite;
		currentImage = normal;
		if (normal != null)
			prepareImage(normal, width, height, this);
		if (hilite != null)
			prepareImage(hilite, width, height, this);
		repaint();
	}

	/**
	 * Set the button's disablement state.
	 */
	public void setDisabled(boolean disable) {
		disabled = disable;
		repaint();
	}

	/**
	 * Set the button's borderless state.
	 */
	public void setBorderless(boolean b) {
		borderless = b;
		repaint();
	}

	/**
	 * Post a click on the button to its container.
	 */
	public void postClick() {
		// Clicks are dropped while disabled or before the button has a container.
		if (getParent() != null && !disabled)
			getParent().postEvent(new Event(this, Event.ACTION_EVENT, this));
	}

	public boolean mouseDown(Event evt, int x, int y) {
		if (!toggle) {
			pressed = true;
			// With no highlight image currentImage becomes null, and paint then falls back to the
			// normal image.
			currentImage = highlightImage;
			repaint();
		} else {
			// A disabled toggle ignores presses; a plain button still shows its highlight, but
			// postClick drops its click.
			if (disabled)
				return true;
			if (pressed) {
				pressed = false;
				currentImage = normalImage;
			} else {
				pressed = true;
				currentImage = highlightImage;
			}
			repaint();
			postClick();
		}
		return true;
	}

	public boolean mouseUp(Event evt, int x, int y) {
		if (pressed && !toggle) {
			pressed = false;
			currentImage = normalImage;
			repaint();
			// The click posts only when released inside the button, so dragging off cancels it.
			if (x >= 0 && y >= 0 && x < width && y < height) {
				postClick();
			}

		}
		return true;
	}

	public boolean mouseEnter(Event evt, int x, int y) {
		if (disabled)
			return true;
		// Drawn directly rather than in paint, so the next repaint replaces this red border.
		Graphics g = getGraphics();
		g.setColor(Color.red);
		g.draw3DRect(0, 0, width - 1, height - 1, true);
		g.dispose();
		return true;
	}

	public boolean mouseExit(Event evt, int x, int y) {
		if (disabled)
			return true;
		Graphics g = getGraphics();
		g.setColor(Color.darkGray);
		g.draw3DRect(0, 0, width - 1, height - 1, true);
		g.dispose();
		return true;
	}

	/**
	 * Overriding update skips the default background clear before painting.
	 */
	public void update(Graphics g) {
		// an async. update was done
		paint(g);
	}

	public void paint(Graphics g) {
		int posX = 0;
		int posY = 0;
		int imgWidth = width;
		int imgHeight = height;

		// if the button is superimposed onto a background and not offset
		if (!borderless) {
			g.setColor(Color.darkGray);
			g.draw3DRect(0, 0, width - 1, height - 1, !disabled);
			// offset the image on the 3D border
			posX = posX + MARGIN;
			posY = posY + MARGIN;
			imgWidth = imgWidth - 2 * MARGIN;
			imgHeight = imgHeight - 2 * MARGIN;
		}

		// if the current image has not been assigned draw a rectangle until it
		// is available
		if (currentImage == null && normalImage != null) {
			currentImage = normalImage;
		}
		if (currentImage != null) {
			// A non-positive size means the image is not loaded yet; as this observer, the button
			// is repainted as data arrives.
			if (currentImage.getHeight(this) > 0 && currentImage.getWidth(this) > 0) {
				g.drawImage(currentImage, posX, posY, imgWidth, imgHeight, this);
			} else {
				g.setColor(Color.white);
				g.clearRect(posX, posY, imgWidth, imgHeight);
				g.setColor(Color.black);
				g.drawString("Loading", posX, posY + imgHeight / 2);
			}
		}

	}

	public Dimension preferredSize() {
		return new Dimension(width, height);
	}

	public Dimension minimumSize() {
		return new Dimension(width, height);
	}
}
