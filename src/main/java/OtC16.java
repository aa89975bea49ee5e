import java.applet.Applet;

import sydalia.f21.db;

public class OtC16 extends Applet {
	public void init() {
		// Kept in a static field where code using db can read it.
		db.ʂ = getParameter("LocalHostIP");
		System.out.println("OtCustomerGetApplet/init() " + db.ʂ);
		System.out.flush();
	}
}
