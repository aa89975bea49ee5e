/*
 * Stand-in for the web browser; not part of the shop. "AppletHost PAGE.html" opens a window
 * that runs the page's <applet code=... width=... height=...> tags with their <param name=...
 * value=...>. All pages share one class loader, so static fields are shared between pages as in a
 * browser. showStatus is printed and shown in the status line; showDocument is printed and opens
 * that page in the same window. A page without applets shows its text. The address field opens
 * another page.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppletHost extends Frame implements AppletContext {
	static final Pattern APPLET = Pattern.compile("<applet([^>]*)>(.*?)</applet>",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	static final Pattern PARAM = Pattern.compile("<param([^>]*)>", Pattern.CASE_INSENSITIVE);
	static final Pattern ATTRIBUTE = Pattern.compile("(\\w+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))");

	TextField address = new TextField();
	Panel page = new Panel();
	Label status = new Label();
	Vector<Applet> applets = new Vector<Applet>();

	public AppletHost() {
		super("AppletHost");
		add("North", address);
		add("Center", page);
		add("South", status);
		setSize(640, 480);
		address.addActionListener(e -> open(address.getText()));
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
	}

	public static void main(String[] args) {
		AppletHost host = new AppletHost();
		host.setVisible(true);
		host.open(args[0]);
	}

	/**
	 * Opens a page given as a URL or as a path from the current folder.
	 */
	public void open(String location) {
		try {
			open(new URL(new File(".").toURI().toURL(), location));
		} catch (Exception e) {
			showStatus("Cannot open " + location + ": " + e);
		}
	}

	/**
	 * Stops and destroys the applets of the page shown, then shows the page at url.
	 */
	public void open(URL url) {
		String html;
		try (InputStream in = url.openStream()) {
			Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
			html = scanner.hasNext() ? scanner.next() : "";
		} catch (Exception e) {
			showStatus("Cannot open " + url + ": " + e);
			return;
		}
		for (Applet applet : applets) {
			applet.stop();
			applet.destroy();
		}
		applets.clear();
		page.removeAll();
		address.setText(url.toString());
		status.setText("");
		try {
			Matcher m = APPLET.matcher(html);
			while (m.find()) {
				Map<String, String> tag = attributes(m.group(1));
				Map<String, String> params = new HashMap<String, String>();
				Matcher p = PARAM.matcher(m.group(2));
				while (p.find()) {
					Map<String, String> param = attributes(p.group(1));
					params.put(param.get("name").toLowerCase(), param.get("value"));
				}
				Applet applet = (Applet) Class.forName(tag.get("code").replaceAll("\\.class$", "")).newInstance();
				applet.setStub(new Stub(url, params));
				applet.setPreferredSize(
						new Dimension(Integer.parseInt(tag.get("width")), Integer.parseInt(tag.get("height"))));
				page.add(applet);
				applet.init();
				applets.add(applet);
			}
		} catch (Exception e) {
			showStatus("Cannot run the applets of " + url + ": " + e);
		}
		if (applets.isEmpty())
			page.add(new TextArea(html.replaceAll("<[^>]*>", "").trim(), 10, 60));
		validate();
		for (Applet applet : applets)
			applet.start();
	}

	static Map<String, String> attributes(String text) {
		Map<String, String> map = new HashMap<String, String>();
		Matcher m = ATTRIBUTE.matcher(text);
		while (m.find()) {
			String value = m.group(2) != null ? m.group(2) : m.group(3) != null ? m.group(3) : m.group(4);
			map.put(m.group(1).toLowerCase(), value);
		}
		return map;
	}

	class Stub implements AppletStub {
		URL base;
		Map<String, String> params;

		Stub(URL base, Map<String, String> params) {
			this.base = base;
			this.params = params;
		}

		public boolean isActive() {
			// Always true here; in a browser an applet is active only between start and stop.
			return true;
		}

		public URL getDocumentBase() {
			return base;
		}

		public URL getCodeBase() {
			return base;
		}

		public String getParameter(String name) {
			return params.get(name.toLowerCase());
		}

		public AppletContext getAppletContext() {
			return AppletHost.this;
		}

		public void appletResize(int width, int height) {
		}
	}

	public AudioClip getAudioClip(URL url) {
		return null;
	}

	public Image getImage(URL url) {
		return Toolkit.getDefaultToolkit().getImage(url);
	}

	public Applet getApplet(String name) {
		// Always null here; a browser finds applets on the page by their name attribute.
		return null;
	}

	public Enumeration<Applet> getApplets() {
		return applets.elements();
	}

	public void showDocument(URL url) {
		System.out.println("showDocument " + url);
		open(url);
	}

	public void showDocument(URL url, String target) {
		// The target frame is ignored; the page always opens in this window.
		showDocument(url);
	}

	public void showStatus(String text) {
		System.out.println("showStatus " + text);
		status.setText(text);
	}

	public void setStream(String key, InputStream stream) {
	}

	public InputStream getStream(String key) {
		return null;
	}

	public Iterator<String> getStreamKeys() {
		// Null here; a browser returns an iterator over the stream keys.
		return null;
	}
}
