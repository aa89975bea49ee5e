/*
 * Keeps an ordered list of components and moves keyboard focus through it when a TextField gets a
 * key or Enter. Tab, Enter, Down and Up move to the next or previous slot, wrapping at both ends.
 * configureField fills slots by id from IniFile settings and hides the label and field when the
 * setting is empty. setComponentCount must run before configureField is given an id, so that the
 * slot already exists.
 */
package sydalia.f1;

import java.awt.Component;
import java.awt.Event;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.util.Vector;

import sydalia.f2.IniFile;

public class FocusPanel extends Panel {

	protected Vector components;

	public void setComponentCount(int count) {
		// Pre-filling with nulls lets configureField set any slot by id, in any order.
		components = new Vector(count);

		for (int i = 0; i < count; i++) {
			components.addElement(null);
		}
	}

	public void focusComponent(int id) {
		if (components == null || id >= components.size())
			return;
		((Component) components.elementAt(id)).requestFocus();
	}

	public void addComponent(Component comp) {
		if (components == null)
			components = new Vector(10);

		components.addElement(comp);
	}

	public void configureField(IniFile props, String defLabel, String defValue, int id, boolean titleRequired, Label label,
			Component field, boolean[] array) {
		String title = props.getString(defLabel, defValue, "");

		boolean value = false;
		if (title.length() == 0) {
			if (label != null)
				label.hide();
			if (field != null)
				field.hide();
		} else {
			if (titleRequired) {
				// With titleRequired, the first character is a flag: "YName" gives true and the
				// label "Name".
				value = title.charAt(0) == 'Y';
				title = title.substring(1);
			}
			if (label != null)
				label.setText(title);
		}

		if (id != -1) {
			components.setElementAt(field, id);
			if (array != null)
				array[id] = value;
		}
	}

	public boolean handleEvent(Event evt) {
		boolean backTab, tab;

		if (!(((evt.target instanceof TextField) && (evt.id == Event.ACTION_EVENT || evt.id == Event.KEY_PRESS || evt.id == Event.KEY_ACTION))))
			return super.handleEvent(evt);

		int total = (components != null ? components.size() : 0);
		if (total <= 0)
			return super.handleEvent(evt);

		// If the target is not in the list, index ends at total; forward then wraps to 0 and back
		// goes to total-1.
		int index = 0;
		while (index < total) {
			if (evt.target == components.elementAt(index))
				break;
			else
				index++;
		}

		// Key 9 is Tab, so Shift-Tab or Up moves backwards.
		backTab = ((evt.key == 9 && evt.modifiers == Event.SHIFT_MASK) || (evt.key == Event.UP));

		if (backTab) {
			index = (index - 1) < 0 ? total - 1 : index - 1;
			((Component) components.elementAt(index)).requestFocus();
			return true;
		} else {
			// Enter (an ACTION_EVENT or key 13), Tab and Down all move forwards.
			tab = (evt.id == Event.ACTION_EVENT || evt.key == 9 || evt.key == Event.DOWN || evt.key == 13);
			if (tab) {
				index = (index + 1) >= total ? 0 : index + 1;
				((Component) components.elementAt(index)).requestFocus();
				return true;
			}
		}

		return super.handleEvent(evt);
	}

}
