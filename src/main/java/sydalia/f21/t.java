package sydalia.f21;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Panel;
import java.net.URL;

import sydalia.f1.ItemGrid;
import sydalia.f3.ShopApplet;
import sydalia.f4.Colors;

/**
 * Applet that shows the order list db.ʅ and offers up to five functions on buttons. A subclass
 * sets the button index of each function, the flag arrays and the least number of rows, then
 * calls Ħ.
 */
public class t extends ShopApplet {

	/** Button index of More, Less, Remove, Clear and Order; 999 leaves the function out. */
	public int Ƹ = 999, ƹ = 999, ƺ = 999, ƻ = 999, Ƽ = 999;
	/** ƿ[b]: button b acts on the chosen line. ǀ[b]: button b is disabled until a line is chosen. */
	public boolean[] ƿ, ǀ;
	/** The least number of rows. */
	public String Ǒ;
	/** The lines of the order list, one cell each. */
	public ItemGrid Ǉ;
	/** Index of the chosen line. */
	public int ǐ;
	/** Continue shopping. */
	public Button ǆ;
	Button[] buttons;

	/**
	 * Builds the buttons. With 1 the first line counts as chosen; with 0 the buttons that act on
	 * the chosen line start disabled.
	 */
	public void Ħ(int chosen) {
		setLayout(new BorderLayout());
		setBackground(Colors.parse(getParameter("AppletBackgroundColor"), Color.white));

		buttons = new Button[ƿ.length];
		addButton(Ƹ, "MoreLabel", "More", true);
		addButton(ƹ, "LessLabel", "Less", true);
		addButton(ƺ, "RemoveLabel", "Remove", true);
		addButton(ƻ, "ClearLabel", "Clear", false);
		addButton(Ƽ, "OrderLabel", "Order", false);

		Panel row = new Panel();
		for (int b = 0; b < buttons.length; b++) {
			if (chosen == 0 && ƿ[b]) {
				ǀ[b] = true;
				buttons[b].setEnabled(false);
			}
			row.add(buttons[b]);
		}
		ǆ = new Button(label("ReturnLabel", "Continue shopping"));
		Panel south = new Panel(new BorderLayout());
		south.add("Center", row);
		south.add("South", ǆ);
		add("South", south);
	}

	void addButton(int b, String parameter, String defaultLabel, boolean onLine) {
		if (b < buttons.length) {
			buttons[b] = new Button(label(parameter, defaultLabel));
			ƿ[b] = onLine;
		}
	}

	String label(String parameter, String defaultLabel) {
		String label = getParameter(parameter);
		return label == null || label.length() == 0 ? defaultLabel : label;
	}

	/**
	 * Enables button b.
	 */
	public void Ĩ(int b) {
		buttons[b].setEnabled(true);
		ǀ[b] = false;
	}

	/**
	 * Shows the list again: other pages change it.
	 */
	public void start() {
		a list = db.ʅ;
		String[] labels = new String[list.size()];
		for (int i = 0; i < labels.length; i++) {
			jb item = (jb) list.elementAt(i);
			labels[i] = item.ˡ + " x " + (item.___4 != null ? item.___4 : item.__);
		}
		ǐ = Math.max(0, Math.min(ǐ, labels.length - 1));

		if (Ǉ != null)
			remove(Ǉ);
		Font font = new Font("Dialog", Font.PLAIN, 12);
		Ǉ = new ItemGrid(this, labels, Math.max(labels.length, Integer.parseInt(Ǒ)), 1, font, getFontMetrics(font),
				Color.black, Color.blue);
		add("Center", Ǉ);
		validate();
		Ǉ.setSelected(ǐ, false);
	}

	public boolean action(Event evt, Object arg) {
		if (evt.target == Ǉ) {
			ǐ = ((Integer) arg).intValue();
			for (int b = 0; b < ǀ.length; b++) {
				if (ǀ[b])
					Ĩ(b);
			}
			return true;
		}
		if (evt.target == ǆ) {
			showPage("ReturnPage");
			return true;
		}
		for (int b = 0; b < buttons.length; b++) {
			if (evt.target == buttons[b]) {
				run(b);
				return true;
			}
		}
		return super.action(evt, arg);
	}

	void run(int b) {
		a list = db.ʅ;
		if (b == Ƽ) {
			showPage("OrderPage");
			return;
		}
		if (b == ƻ) {
			list.J();
		} else if (ǐ < list.size()) {
			jb item = (jb) list.elementAt(ǐ);
			if (b == Ƹ)
				item.ˡ++;
			if (b == ƹ)
				item.ˡ--;
			if (b == ƺ || item.ˡ <= 0)
				list.removeElementAt(ǐ);
		}
		start();
	}

	// Shows the page that the parameter names; a missing parameter shows nothing.
	void showPage(String parameter) {
		URL url = documentURL(getParameter(parameter));
		if (url != null)
			showDocument(url);
	}
}
