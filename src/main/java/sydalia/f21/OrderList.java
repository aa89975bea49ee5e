package sydalia.f21;

import java.util.Vector;

/**
 * The order list: a vector of OrderItem.
 */
public class OrderList extends Vector {

	/**
	 * The line with that item number, or null.
	 */
	public OrderItem find(String itemNumber) {
		for (int i = 0; i < size(); i++) {
			OrderItem item = (OrderItem) elementAt(i);
			// Returns the first match. A line whose itemNumber is null throws here.
			if (item.itemNumber.equals(itemNumber))
				return item;
		}
		return null;
	}

	public void addItem(OrderItem item) {
		addElement(item);
	}

	public void removeAllItems() {
		removeAllElements();
	}
}
