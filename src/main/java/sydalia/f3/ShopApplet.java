package sydalia.f3;

import java.applet.Applet;
import java.net.URL;

/**
 * Base of the shop's applets: opens pages through the browser.
 */
public class ShopApplet extends Applet {

	/**
	 * Shows the page at url in the browser.
	 */
	public void showDocument(URL url) {
		getAppletContext().showDocument(url);
	}

	/**
	 * The name resolved against the document base, or null when that fails.
	 */
	public URL documentURL(String name) {
		try {
			// Any exception, including one from a missing name, gives null.
			return new URL(getDocumentBase(), name);
		} catch (Exception e) {
			return null;
		}
	}
}
