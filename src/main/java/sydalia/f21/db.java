package sydalia.f21;

import java.net.URL;

/**
 * State that all pages share through static fields.
 */
public class db {
	/** The order list. */
	public static a ʅ = new a();
	/** Vendor ID. */
	public static String ʀ;
	/** The vendor's page: document base of the last Buy Me page. */
	public static URL ʁ;
	/** The LocalHostIP parameter. */
	public static String ʂ;
}
