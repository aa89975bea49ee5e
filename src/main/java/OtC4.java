/*
 * Opens the page named by the number typed into the text field once Enter is pressed, first
 * checking that the page can be read; a failed read shows an error in the status bar and the
 * field, and a null documentURL result does nothing.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Event;
import java.awt.TextField;
import java.net.URL;

import sydalia.f3.ShopApplet;

/**
 * Opens the confirmation page for the number typed into the text field.
 */
public class OtC4 extends ShopApplet {

	TextField textField;

	/**
	 * Lays out the text field.
	 */
	public void init() {

		setLayout(new BorderLayout());

		add("Center", textField = new TextField());
	}

	public void start() {
		textField.requestFocus();
	}

	public void Ŕ(String background, boolean display, Color labelCol, Color fieldCol) {
	}

	public boolean action(Event evt, Object arg) {
		if (evt.target == textField) {
			URL url = documentURL("folder4/" + textField.getText() + ".html");

			if (url != null) {
				try {
					// Opening and closing the stream checks that the page exists before it is
					// shown; any failure, such as a missing page, goes to the catch instead.
					url.openStream().close();
					showDocument(url);
				} catch (Exception e) {
					showStatus("Invalid confirmation number.");
					textField.setText("Invalid confirmation number = " + textField.getText());
				}
			}
			return true;
		}

		// Returning false leaves every other event unhandled here.
		return false;
	}
}
