package sydalia.f21;

import java.net.URL;

/**
 * State that all pages share through static fields.
 */
public class ShopState {
	/** The order list. */
	public static OrderList orderList = new OrderList();
	/** Vendor ID. */
	public static String vendorID;
	/** The vendor's page: document base of the last Buy Me page. */
	public static URL vendorPage;
	/** The LocalHostIP parameter. */
	public static String localHostIP;
}
