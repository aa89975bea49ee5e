import sydalia.f21.OrderListApplet;

public class OtC2 extends OrderListApplet {

	public void init() {
		// Buttons map to indices 0 to 4, and both flag arrays are sized to those five.
		super.moreIndex = 0;
		super.lessIndex = 1;
		super.removeIndex = 2;
		super.clearIndex = 3;
		super.orderIndex = 4;
		// tell base class the mapping of buttons to functions
		super.actsOnLine = new boolean[5];
		super.disabledUntilChosen = new boolean[5];

		super.minimumRows = "6";

		super.buildButtons(1);
	}
}
