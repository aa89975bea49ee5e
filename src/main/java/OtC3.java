import java.awt.Event;

import sydalia.f21.db;
import sydalia.f21.t;

public class OtC3 extends t {

	public void init() {
		// tell base class what functions are needed
		super.ƹ = 999;

		// tell base class the mapping of buttons to functions
		super.Ƹ = 999;
		super.ƺ = 0;
		super.ƻ = 1;
		super.Ƽ = 2;
		super.ƿ = new boolean[3];
		super.ǀ = new boolean[3];

		super.Ǒ = "9";

		super.Ħ(0);
	}

	/**
	 * When the applet becomes visible, re-enable the flagged button and select
	 * the current item without posting it.
	 */
	public void start() {
		super.start();
		// Enable the visible buttons
		if (super.ǀ[super.ƺ]) {
			super.Ĩ(super.ƺ);
			super.Ǉ.setSelected(super.ǐ, false);
		}
	}

	/**
	 * Handle buttons being pressed
	 */
	public boolean action(Event evt, Object arg) {
		if (evt.target == super.ǆ) {
			// Go to the vendor's document base
			if (super.ǆ != null && db.ʁ != null) {
				showDocument(db.ʁ);
				return true;
			}
		}

		return super.action(evt, arg);
	}
}
