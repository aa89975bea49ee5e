import java.awt.Event;

import sydalia.f21.OrderListApplet;
import sydalia.f21.ShopState;

public class OtC3 extends OrderListApplet {

	public void init() {
		// tell base class what functions are needed
		super.lessIndex = 999;

		// tell base class the mapping of buttons to functions
		super.moreIndex = 999;
		super.removeIndex = 0;
		super.clearIndex = 1;
		super.orderIndex = 2;
		super.actsOnLine = new boolean[3];
		super.disabledUntilChosen = new boolean[3];

		super.minimumRows = "9";

		super.buildButtons(0);
	}

	/**
	 * When the applet becomes visible, re-enable the flagged button and select
	 * the current item without posting it.
	 */
	public void start() {
		super.start();
		// Enable the visible buttons
		if (super.disabledUntilChosen[super.removeIndex]) {
			super.enableButton(super.removeIndex);
			super.grid.setSelected(super.chosenIndex, false);
		}
	}

	/**
	 * Handle buttons being pressed
	 */
	public boolean action(Event evt, Object arg) {
		if (evt.target == super.returnButton) {
			// Go to the vendor's document base
			if (super.returnButton != null && ShopState.vendorPage != null) {
				showDocument(ShopState.vendorPage);
				return true;
			}
		}

		return super.action(evt, arg);
	}
}
