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

import sydalia.f21.db;
import sydalia.f21.t;

/**
 * The order-list pages OtC2 and OtC3 as the browser stand-in runs them, after buying on the shop
 * page.
 */
public class OrderListTest {
	static AppletHost host;

	@BeforeClass
	public static void openWindow() {
		ShopTest.openWindow();
		host = ShopTest.host;
	}

	@AfterClass
	public static void closeWindow() {
		ShopTest.closeWindow();
	}

	@Before
	public void buyTwoItems() {
		db.ʅ.J();
		db.ʁ = null;
		host.open("site/shop.html");
		ShopTest.act(ShopTest.buyMe(0).buyMeButton);
		ShopTest.act(ShopTest.buyMe(1).buyMeButton);
	}

	static t open(String page) {
		host.open(page);
		return (t) host.applets.get(0);
	}

	static Button button(Container c, String label) {
		for (Component child : c.getComponents()) {
			if (child instanceof Button && ((Button) child).getLabel().equals(label))
				return (Button) child;
			Button inside = child instanceof Container ? button((Container) child, label) : null;
			if (inside != null)
				return inside;
		}
		return null;
	}

	static void choose(t list, int line) {
		Rectangle r = list.Ǉ.getCellBounds(line);
		list.Ǉ.dispatchEvent(new MouseEvent(list.Ǉ, MouseEvent.MOUSE_PRESSED, 0, 0, r.x + r.width / 2,
				r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
	}

	@Test
	public void orderPageChangesTheList() {
		t order = open("site/order.html");
		choose(order, 1);
		assertEquals(1, order.ǐ);
		ShopTest.act(button(order, "More"));
		assertEquals(2, db.ʅ.C("C-200").ˡ);
		ShopTest.act(button(order, "Less"));
		ShopTest.act(button(order, "Less"));
		assertEquals(null, db.ʅ.C("C-200"));
		assertEquals(1, db.ʅ.size());
		assertEquals(0, order.ǐ);
		ShopTest.act(button(order, "Clear"));
		assertEquals(0, db.ʅ.size());
		ShopTest.act(button(order, "Order"));
		assertTrue(host.address.getText().endsWith("site/review.html"));
	}

	@Test
	public void reviewPageRemovesAndReturnsToTheVendor() throws Exception {
		t review = open("site/review.html");
		assertTrue(button(review, "Remove").isEnabled());
		assertFalse(review.ǀ[review.ƺ]);
		ShopTest.act(button(review, "Remove"));
		assertEquals("C-200", ((sydalia.f21.jb) db.ʅ.elementAt(0)).__);
		db.ʁ = new File("site/customer.html").toURI().toURL();
		ShopTest.act(review.ǆ);
		assertTrue(host.address.getText().endsWith("site/customer.html"));

		db.ʁ = null;
		review = open("site/review.html");
		ShopTest.act(review.ǆ);
		assertTrue(host.address.getText().endsWith("site/shop.html"));
	}

	@Test
	public void choosingALineEnablesTheFlaggedButtons() {
		t review = open("site/review.html");
		review.ǀ[review.ƺ] = true;
		button(review, "Remove").setEnabled(false);
		choose(review, 1);
		assertEquals(1, review.ǐ);
		assertTrue(button(review, "Remove").isEnabled());
		assertFalse(review.ǀ[review.ƺ]);
	}
}
