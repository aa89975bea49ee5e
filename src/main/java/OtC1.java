import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.Label;

import sydalia.f21.OrderItem;
import sydalia.f21.OrderList;
import sydalia.f21.ShopState;
import sydalia.f3.ShopApplet;
import sydalia.f4.Colors;

/**
 * Applet that adds the item named by the ItemNumber parameter to a list held in a static field,
 * and shows the current quantity on its button.
 */
public class OtC1 extends ShopApplet {

	static OrderList productList = ShopState.orderList;

	String buttonLabel, quantityLabel;
	Button buyMeButton;
	int quantity;

	public void init() {
		super.init();

		String itemNum = getParameter("ItemNumber");
		// Without an item number no widgets are built and buyMeButton stays null; setQuantity
		// returns before touching it in that case.
		if (itemNum != null && itemNum.length() > 0) {
			setLayout(new BorderLayout());
			setBackground(Colors.parse(getParameter("AppletBackgroundColor"), Color.white));
			String priceText = getParameter("PriceLabel");
			if (priceText != null && priceText.length() > 0) {
				Label priceLabel = new Label(priceText + " " + getParameter("UnitPrice"));
				priceLabel.setAlignment(Label.CENTER);
				add("North", priceLabel);
			}

			// Add a button to buy the object
			buttonLabel = getParameter("ButtonLabel");
			if (buttonLabel == null || buttonLabel.length() == 0)
				buttonLabel = "Buy Me";
			buyMeButton = new Button(buttonLabel);
			add("Center", buyMeButton);

			// We'll need this later
			quantityLabel = getParameter("QuantityLabel");
			if (quantityLabel == null || quantityLabel.length() == 0)
				quantityLabel = "Quantity = %Q";
		}
		setVendorID();
	}

	// Add a product to the product list
	private void addProduct() {
		String itemNum = getParameter("ItemNumber");

		// Get the object by item number
		OrderItem item = productList.find(itemNum);

		// If the object is already on the list, count it once more
		if (item != null) {
			// The selected object is already on the list
			item.quantity++;
			return;
		}

		// Make a new record
		item = new OrderItem();
		item.quantity = 1;
		item.itemNumber = itemNum;
		item.description = getParameter("Description");
		if (item.description != null) {
			// A '|' in the Description parameter becomes a line break.
			item.description = item.description.replace('|', '\n');
		}
		item.taxCode = getParameter("TaxCode");
		item.discountCode = getParameter("DiscountCode");
		item.unitPrice = doubleValue(getParameter("UnitPrice"));
		item.weight = doubleValue(getParameter("Weight"));
		item.shippingCharge = doubleValue(getParameter("ShippingCharge"));
		item.image = getParameter("Image");
		item.hotLink = getParameter("HotLink");
		item.comment = getParameter("Comment");

		// Add the record to the list
		productList.addItem(item);
	}

	// Safely convert a string to a double
	double doubleValue(String value) {
		double result;
		try {
			// Any exception, including the NullPointerException from a missing parameter, yields
			// 0.
			result = new Double(value).doubleValue();
		} catch (Exception e) {
			result = 0;
		}
		return result;
	}

	public void start() {
		// Refreshes the label each time the applet becomes visible, so it follows the list's
		// current count.
		setQuantity();
	}

	public void Ŕ(String background, boolean display, Color labelCol, Color fieldCol) {
	}

	public boolean action(Event evt, Object arg) {
		if (evt.target == buyMeButton) {
			addProduct();
			setQuantity();
			return true;
		}
		return super.action(evt, arg);
	}

	// Set the button label depending on the quantity
	private synchronized void setQuantity() {
		// Get the object by item number
		String itemNumber = getParameter("ItemNumber");
		if (itemNumber == null || itemNumber.length() <= 0)
			return;
		OrderItem product = productList.find(itemNumber);

		// if there were any existing items in the list
		if (product != null) {
			quantity = product.quantity;
		} else {
			quantity = 0;
		}

		// if there are no items in the list, use the default label
		if (quantity <= 0) {
			buyMeButton.setLabel(buttonLabel);
			return;
		}

		// if there were items in the list, substitute the quantity;
		// without a %Q placeholder the item number is shown
		String label = itemNumber;
		// Example: with "Quantity = %Q" and quantity 3, the prefix "Quantity = " plus "3" gives
		// "Quantity = 3".
		int placeholder = quantityLabel.indexOf("%Q");
		if (placeholder == 0) {
			label = String.valueOf(quantity);
		} else if (placeholder > 0) {
			label = quantityLabel.substring(0, placeholder) + String.valueOf(quantity);
		}
		// placeholder + 2 skips the two characters of "%Q"; any text after it is appended.
		if (placeholder >= 0 && placeholder + 2 < quantityLabel.length()) {
			label += quantityLabel.substring(placeholder + 2);
		}
		buyMeButton.setLabel(label);
	}

	// Set the vendor ID and document base
	private synchronized void setVendorID() {
		String vendor = getParameter("VendorID");
		if (vendor == null || vendor.length() <= 0)
			return;
		// A vendor ID different from the stored one calls productList.removeAllItems() before the new
		// ID replaces it; when none is stored yet, nothing is called.
		if (ShopState.vendorID != null && !ShopState.vendorID.equals(vendor)) {
			// The vendor ID has changed!
			// Abandon any existing products
			productList.removeAllItems();
		}
		ShopState.vendorID = vendor;
		ShopState.vendorPage = getDocumentBase();
	}
}
