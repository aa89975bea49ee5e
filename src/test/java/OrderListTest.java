/*
 * Drives the order-list applets in the AppletHost window that ShopTest opens. Before each test the
 * order is emptied and the first two items on the shop page are bought, so the list holds two
 * lines, the second being C-200. choose presses the centre of a grid cell, and button searches the
 * component tree by label. The tests cover changing quantities, clearing, ordering, removing,
 * going back to the vendor and enabling buttons that wait for a chosen line.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import sydalia.f21.OrderItem;
import sydalia.f21.OrderListApplet;
import sydalia.f21.ShopState;

/**
 * The order-list pages OtC2 and OtC3 as the browser stand-in runs them, after buying on the shop
 * page.
 */
public class OrderListTest {
	static AppletHost host;

	@BeforeClass
	public static void openWindow() {
		// Reuses ShopTest's window, so both classes share one host and the static ShopState.
		ShopTest.openWindow();
		host = ShopTest.host;
	}

	@AfterClass
	public static void closeWindow() {
		ShopTest.closeWindow();
	}

	@Before
	public void buyTwoItems() {
		// ShopState keeps its static values from test to test, so the order and vendor page are
		// reset first.
		ShopState.orderList.removeAllItems();
		ShopState.vendorPage = null;
		host.open("site/shop.html");
		ShopTest.act(ShopTest.buyMe(0).buyMeButton);
		ShopTest.act(ShopTest.buyMe(1).buyMeButton);
	}

	static OrderListApplet open(String page) {
		host.open(page);
		// The order list is expected to be the first applet on each page.
		return (OrderListApplet) host.applets.get(0);
	}

	static Button button(Container c, String label) {
		for (Component child : c.getComponents()) {
			if (child instanceof Button && ((Button) child).getLabel().equals(label))
				return (Button) child;
			// Searches depth first because the buttons sit in a row panel nested inside the south
			// panel.
			Button inside = child instanceof Container ? button((Container) child, label) : null;
			if (inside != null)
				return inside;
		}
		return null;
	}

	static void choose(OrderListApplet list, int line) {
		Rectangle r = list.grid.getCellBounds(line);
		// The grid posts the pressed cell's index to OrderListApplet.action, which stores it in
		// chosenIndex.
		list.grid.dispatchEvent(new MouseEvent(list.grid, MouseEvent.MOUSE_PRESSED, 0, 0,
				r.x + r.width / 2, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
	}

	@Test
	public void orderPageChangesTheList() {
		OrderListApplet order = open("site/order.html");
		choose(order, 1);
		assertEquals(1, order.chosenIndex);
		// More raises C-200 from 1 to 2, and two Less bring it to 0, so run removes it; start then
		// clamps chosenIndex to min(1, 1 - 1) = 0.
		ShopTest.act(button(order, "More"));
		assertEquals(2, ShopState.orderList.find("C-200").quantity);
		ShopTest.act(button(order, "Less"));
		ShopTest.act(button(order, "Less"));
		assertEquals(null, ShopState.orderList.find("C-200"));
		assertEquals(1, ShopState.orderList.size());
		assertEquals(0, order.chosenIndex);
		ShopTest.act(button(order, "Clear"));
		assertEquals(0, ShopState.orderList.size());
		ShopTest.act(button(order, "Order"));
		assertTrue(host.address.getText().endsWith("site/review.html"));
	}

	@Test
	public void reviewPageRemovesAndReturnsToTheVendor() throws Exception {
		OrderListApplet review = open("site/review.html");
		// Remove is enabled without a choice, and chosenIndex stays 0, so it removes the first
		// line and leaves C-200.
		assertTrue(button(review, "Remove").isEnabled());
		assertFalse(review.disabledUntilChosen[review.removeIndex]);
		ShopTest.act(button(review, "Remove"));
		assertEquals("C-200", ((OrderItem) ShopState.orderList.elementAt(0)).itemNumber);
		// Continue shopping is expected to go to vendorPage when one is set, and to the shop page
		// when it is null.
		ShopState.vendorPage = new File("site/customer.html").toURI().toURL();
		ShopTest.act(review.returnButton);
		assertTrue(host.address.getText().endsWith("site/customer.html"));

		ShopState.vendorPage = null;
		review = open("site/review.html");
		ShopTest.act(review.returnButton);
		assertTrue(host.address.getText().endsWith("site/shop.html"));
	}

	@Test
	public void choosingALineEnablesTheFlaggedButtons() {
		OrderListApplet review = open("site/review.html");
		// Sets the flagged, disabled state by hand; choosing a line must enable the button and
		// clear the flag.
		review.disabledUntilChosen[review.removeIndex] = true;
		button(review, "Remove").setEnabled(false);
		choose(review, 1);
		assertEquals(1, review.chosenIndex);
		assertTrue(button(review, "Remove").isEnabled());
		assertFalse(review.disabledUntilChosen[review.removeIndex]);
	}
}
