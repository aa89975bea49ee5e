package sydalia.f21;

import java.util.Vector;

/**
 * The order list: a vector of jb.
 */
public class a extends Vector {

	/**
	 * The line with that item number, or null.
	 */
	public jb C(String itemNumber) {
		for (int i = 0; i < size(); i++) {
			jb item = (jb) elementAt(i);
			if (item.__.equals(itemNumber))
				return item;
		}
		return null;
	}

	public void Q(jb item) {
		addElement(item);
	}

	public void J() {
		removeAllElements();
	}
}
