import java.applet.Applet;

import sydalia.f21.ShopState;

public class OtC16 extends Applet {
	public void init() {
		// Kept in a static field where code using ShopState can read it.
		ShopState.localHostIP = getParameter("LocalHostIP");
		System.out.println("OtCustomerGetApplet/init() " + ShopState.localHostIP);
		System.out.flush();
	}
}
