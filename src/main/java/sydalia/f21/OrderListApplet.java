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
 * Applet that shows the order list ShopState.orderList and offers up to five functions on
 * buttons. A subclass sets the button index of each function, the flag arrays and the least number
 * of rows, then calls buildButtons.
 */
public class OrderListApplet extends ShopApplet {

	/** Button index of More, Less, Remove, Clear and Order; 999 leaves the function out. */
	public int moreIndex = 999, lessIndex = 999, removeIndex = 999, clearIndex = 999,
			orderIndex = 999;
	/**
	 * actsOnLine[b]: button b acts on the chosen line. disabledUntilChosen[b]: button b is disabled
	 * until a line is chosen.
	 */
	public boolean[] actsOnLine, disabledUntilChosen;
	/** The least number of rows. */
	public String minimumRows;
	/** The lines of the order list, one cell each. */
	public ItemGrid grid;
	/** Index of the chosen line. */
	public int chosenIndex;
	/** Continue shopping. */
	public Button returnButton;
	Button[] buttons;

	/**
	 * Builds the buttons. With 1 the first line counts as chosen; with 0 the buttons that act on
	 * the chosen line start disabled.
	 */
	public void buildButtons(int chosen) {
		setLayout(new BorderLayout());
		setBackground(Colors.parse(getParameter("AppletBackgroundColor"), Color.white));

		// The subclass sets the flag arrays first, and their length fixes the number of buttons.
		buttons = new Button[actsOnLine.length];
		addButton(moreIndex, "MoreLabel", "More", true);
		addButton(lessIndex, "LessLabel", "Less", true);
		addButton(removeIndex, "RemoveLabel", "Remove", true);
		addButton(clearIndex, "ClearLabel", "Clear", false);
		addButton(orderIndex, "OrderLabel", "Order", false);

		Panel row = new Panel();
		for (int b = 0; b < buttons.length; b++) {
			// Only with 0 are the line buttons flagged to be enabled later by a choice.
			if (chosen == 0 && actsOnLine[b]) {
				disabledUntilChosen[b] = true;
				buttons[b].setEnabled(false);
			}
			row.add(buttons[b]);
		}
		returnButton = new Button(label("ReturnLabel", "Continue shopping"));
		Panel south = new Panel(new BorderLayout());
		south.add("Center", row);
		south.add("South", returnButton);
		add("South", south);
	}

	void addButton(int b, String parameter, String defaultLabel, boolean onLine) {
		// Indexes at or past buttons.length, such as 999, leave the function out.
		if (b < buttons.length) {
			buttons[b] = new Button(label(parameter, defaultLabel));
			actsOnLine[b] = onLine;
		}
	}

	String label(String parameter, String defaultLabel) {
		String label = getParameter(parameter);
		// An empty parameter counts as missing.
		return label == null || label.length() == 0 ? defaultLabel : label;
	}

	/**
	 * Enables button b.
	 */
	public void enableButton(int b) {
		buttons[b].setEnabled(true);
		disabledUntilChosen[b] = false;
	}

	/**
	 * Shows the list again: other pages change it.
	 */
	public void start() {
		// Rebuilt on every start and after every change, because ShopState.orderList is shared and
		// other pages change it.
		OrderList list = ShopState.orderList;
		String[] labels = new String[list.size()];
		for (int i = 0; i < labels.length; i++) {
			OrderItem item = (OrderItem) list.elementAt(i);
			labels[i] = item.quantity + " x "
					+ (item.description != null ? item.description : item.itemNumber);
		}
		// Keeps the choice on a line. For example, if the list shrank to 1 line while index 1 was
		// chosen, the choice becomes 0. An empty list also gives 0.
		chosenIndex = Math.max(0, Math.min(chosenIndex, labels.length - 1));

		// Removes the old grid so Center holds only one.
		if (grid != null)
			remove(grid);
		Font font = new Font("Dialog", Font.PLAIN, 12);
		// minimumRows has to be an integer string. A missing parameter throws
		// NumberFormatException.
		grid = new ItemGrid(this, labels, Math.max(labels.length, Integer.parseInt(minimumRows)), 1, font,
				getFontMetrics(font), Color.black, Color.blue);
		add("Center", grid);
		validate();
		grid.setSelected(chosenIndex, false);
	}

	public boolean action(Event evt, Object arg) {
		if (evt.target == grid) {
			// The grid posts the chosen line's index as an Integer.
			chosenIndex = ((Integer) arg).intValue();
			for (int b = 0; b < disabledUntilChosen.length; b++) {
				if (disabledUntilChosen[b])
					enableButton(b);
			}
			return true;
		}
		if (evt.target == returnButton) {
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
		OrderList list = ShopState.orderList;
		// Order is handled first, so it never changes the list.
		if (b == orderIndex) {
			showPage("OrderPage");
			return;
		}
		if (b == clearIndex) {
			list.removeAllItems();
		} else if (chosenIndex < list.size()) {
			OrderItem item = (OrderItem) list.elementAt(chosenIndex);
			if (b == moreIndex)
				item.quantity++;
			if (b == lessIndex)
				item.quantity--;
			// Less down to 0 removes the line as well. For example, quantity 2 needs two presses
			// of Less.
			if (b == removeIndex || item.quantity <= 0)
				list.removeElementAt(chosenIndex);
		}
		// Redraws, which also clamps chosenIndex.
		start();
	}

	// Shows the page that the parameter names; a missing parameter shows nothing.
	void showPage(String parameter) {
		URL url = documentURL(getParameter(parameter));
		if (url != null)
			showDocument(url);
	}
}
