/*
 * Runs the shop pages in one AppletHost window opened once for the class, which OrderListTest also
 * uses. Before each test the order, vendor ID and vendor page in ShopState are cleared. act sends
 * an ActionEvent straight to a component, and buyMe returns the i-th applet on the current page.
 * The tests check the counts on Buy Me buttons and that they remain across pages, that another
 * vendor empties the order, the label forms, confirmation numbers and the kept server address.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import sydalia.f21.OrderItem;
import sydalia.f21.ShopState;

/**
 * The shop pages OtC1, OtC4 and OtC16 as the browser stand-in runs them.
 */
public class ShopTest {
	static AppletHost host;

	@BeforeClass
	public static void openWindow() {
		host = new AppletHost();
		host.setVisible(true);
	}

	@AfterClass
	public static void closeWindow() {
		host.dispose();
	}

	@Before
	public void emptyOrder() {
		ShopState.orderList.removeAllItems();
		ShopState.vendorID = null;
		ShopState.vendorPage = null;
	}

	static void act(Component c) {
		// dispatchEvent delivers the event on this thread, so the assertions that follow see its
		// effect.
		c.dispatchEvent(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, ""));
	}

	static OtC1 buyMe(int i) {
		return (OtC1) host.applets.get(i);
	}

	@Test
	public void buyMeCountsItemsAndTheCountsStayAcrossPages() {
		host.open("site/shop.html");
		act(buyMe(0).buyMeButton);
		act(buyMe(0).buyMeButton);
		act(buyMe(1).buyMeButton);
		// Two presses on the first item show a count of 2; its description keeps a line break.
		assertEquals("In order: 2 pcs", buyMe(0).buyMeButton.getLabel());
		assertEquals("Teapot\nwhite, 1 litre", ShopState.orderList.find("T-100").description);
		assertEquals(24.5, ShopState.orderList.find("T-100").unitPrice, 0);

		// After the order page and a return to the shop page, the counts still show and vendorPage
		// points at the shop page.
		host.open("site/order.html");
		host.open("site/shop.html");
		assertEquals("In order: 2 pcs", buyMe(0).buyMeButton.getLabel());
		assertEquals("In order: 1 pcs", buyMe(1).buyMeButton.getLabel());
		assertTrue(ShopState.vendorPage.toString().endsWith("site/shop.html"));
	}

	@Test
	public void anotherVendorEmptiesTheOrder() {
		OrderItem other = new OrderItem();
		other.itemNumber = "X-1";
		ShopState.orderList.addItem(other);
		// An order left from vendor V0; opening a page of vendor V1 must empty it and record V1.
		ShopState.vendorID = "V0";
		host.open("site/shop.html");
		assertEquals(0, ShopState.orderList.size());
		assertEquals("V1", ShopState.vendorID);
	}

	@Test
	public void quantityLabelForms() throws Exception {
		File page = File.createTempFile("labels", ".html");
		page.deleteOnExit();
		String applet = "<applet code=OtC1 width=100 height=40><param name=ItemNumber value=%s>%s</applet>";
		// Four applets: one with label "%Q", one with label "Count", one with no label and one
		// with no ItemNumber.
		Files.write(page.toPath(), (String.format(applet, "A", "<param name=QuantityLabel value=%Q>")
				+ String.format(applet, "B", "<param name=QuantityLabel value=Count>")
				+ String.format(applet, "C", "") + "<applet code=OtC1 width=100 height=40></applet>").getBytes());
		host.open(page.getPath());
		// Only the first three are pressed, because the fourth is expected to have no components
		// at all.
		for (int i = 0; i < 3; i++)
			act(buyMe(i).buyMeButton);
		// Expected labels after one press each: "1", "B" and "Quantity = 1".
		assertEquals("1", buyMe(0).buyMeButton.getLabel());
		assertEquals("B", buyMe(1).buyMeButton.getLabel());
		assertEquals("Quantity = 1", buyMe(2).buyMeButton.getLabel());
		assertEquals(0, buyMe(3).getComponentCount());
	}

	@Test
	public void confirmationNumberOpensItsPage() {
		host.open("site/confirm.html");
		TextField field = ((OtC4) host.applets.get(0)).textField;
		// 999 is rejected with a status message and a rewritten field, and 1001 opens its page
		// under folder4.
		field.setText("999");
		act(field);
		assertEquals("Invalid confirmation number.", host.status.getText());
		assertEquals("Invalid confirmation number = 999", field.getText());

		field.setText("1001");
		act(field);
		assertTrue(host.address.getText().endsWith("site/folder4/1001.html"));
	}

	@Test
	public void serverAddressIsKept() {
		// The customer page's LocalHostIP parameter must be kept in ShopState.
		host.open("site/customer.html");
		assertEquals("127.0.0.1", ShopState.localHostIP);
	}
}
