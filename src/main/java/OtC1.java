import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.Label;

import sydalia.f21.a;
import sydalia.f21.db;
import sydalia.f21.jb;
import sydalia.f3.ShopApplet;
import sydalia.f4.Colors;

/**
 * Applet that adds the item named by the ItemNumber parameter to a list held in a static field,
 * and shows the current quantity on its button.
 */
public class OtC1 extends ShopApplet {

	static a productList = db.ʅ;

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
			String priceLabel = getParameter("PriceLabel");
			if (priceLabel != null && priceLabel.length() > 0) {
				Label priceLabel1 = new Label(priceLabel + " " + getParameter("UnitPrice"));
				priceLabel1.setAlignment(Label.CENTER);
				add("North", priceLabel1);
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
		jb item = productList.C(itemNum);

		// If the object is already on the list, count it once more
		if (item != null) {
			// The selected object is already on the list
			item.ˡ++;
			return;
		}

		// Make a new record
		item = new jb();
		item.ˡ = 1;
		item.__ = itemNum;
		item.___4 = getParameter("Description");
		if (item.___4 != null) {
			// A '|' in the Description parameter becomes a line break.
			item.___4 = item.___4.replace('|', '\n');
		}
		item.___5 = getParameter("TaxCode");
		item.ˣ = getParameter("DiscountCode");
		item.___7 = doubleValue(getParameter("UnitPrice"));
		item.___8 = doubleValue(getParameter("Weight"));
		item.ˠ = doubleValue(getParameter("ShippingCharge"));
		item.___2 = getParameter("Image");
		item.___3 = getParameter("HotLink");
		item.___6 = getParameter("Comment");

		// Add the record to the list
		productList.Q(item);
	}

	// Safely convert a string to a double
	double doubleValue(String value) {
		Double d;
		double result;
		try {
			// Any exception, including the NullPointerException from a missing parameter, yields
			// 0.
			d = new Double(value);
			result = d.doubleValue();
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
		jb product = productList.C(itemNumber);

		// if there were any existing items in the list
		if (product != null) {
			quantity = product.ˡ;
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
		int icon = quantityLabel.indexOf("%Q");
		if (icon == 0) {
			label = String.valueOf(quantity);
		} else if (icon > 0) {
			label = quantityLabel.substring(0, icon) + String.valueOf(quantity);
		}
		// icon + 2 skips the two characters of "%Q"; any text after the placeholder is appended.
		if (icon >= 0 && icon + 2 < quantityLabel.length()) {
			label += quantityLabel.substring(icon + 2);
		}
		buyMeButton.setLabel(label);
	}

	// Set the vendor ID and document base
	private synchronized void setVendorID() {
		String vendor = getParameter("VendorID");
		if (vendor == null || vendor.length() <= 0)
			return;
		// A vendor ID different from the stored one calls productList.J() before the new ID
		// replaces it; when none is stored yet, nothing is called.
		if (db.ʀ != null && !db.ʀ.equals(vendor)) {
			// The vendor ID has changed!
			// Abandon any existing products
			productList.J();
		}
		db.ʀ = vendor;
		db.ʁ = getDocumentBase();
	}
}
