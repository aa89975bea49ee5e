import sydalia.f21.t;

public class OtC2 extends t {

	public void init() {
		// Buttons map to indices 0 to 4, and both flag arrays are sized to those five.
		super.Ƹ = 0;
		super.ƹ = 1;
		super.ƺ = 2;
		super.ƻ = 3;
		super.Ƽ = 4;
		// tell base class the mapping of buttons to functions
		super.ƿ = new boolean[5];
		super.ǀ = new boolean[5];

		super.Ǒ = "6";

		super.Ħ(1);
	}
}
