package sydalia.f21;

/**
 * One line of the order list.
 */
public class OrderItem {
	/** Quantity. */
	public int quantity;
	/** Item number, image, hot link, description, tax code, comment, discount code. */
	public String itemNumber, image, hotLink, description, taxCode, comment, discountCode;
	/** Unit price, weight, shipping charge. */
	public double unitPrice, weight, shippingCharge;
}
