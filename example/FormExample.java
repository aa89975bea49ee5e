/*
 * Builds a window with one label and one text field per entry of KEYS, taking each label's text
 * and required flag from example/form.ini through FocusPanel.configureField, with an image button
 * underneath. Pressing the button checks the required fields, copies every field into an IniFile
 * under section "form" and sends it to localhost with saveRemote on the port given as the first
 * argument, then prints the result. The required array is filled while the window is built and
 * read in action, so construction must finish before any save.
 */
import java.awt.Color;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;

import sydalia.f1.FocusPanel;
import sydalia.f1.ImageButton;
import sydalia.f2.IniFile;

/**
 * Example of the library: "FormExample PORT" shows a form whose labels come from example/form.ini;
 * its button saves what was typed to the IniServer on this machine as customer.ini.
 */
public class FormExample extends Frame {
	static final String[] KEYS = { "name", "email", "phone" };
	TextField[] fields = new TextField[KEYS.length];
	/**
	 * Filled by configureField for key i; action reads it to refuse a save with an empty required
	 * field.
	 */
	boolean[] required = new boolean[KEYS.length];
	/**
	 * Field initializers run before the constructor body, so the button exists when the
	 * constructor adds it to the south edge.
	 */
	ImageButton save = new ImageButton(blank(Color.white), blank(Color.gray), 80, 24);
	int port;

	FormExample(int port) {
		super("FormExample");
		this.port = port;
		IniFile titles = new IniFile();
		titles.load("example/form.ini");
		FocusPanel form = new FocusPanel();
		form.setLayout(new GridLayout(0, 2));
		// Sized for every key before configureField places field i at index i.
		form.setComponentCount(KEYS.length);
		for (int i = 0; i < KEYS.length; i++) {
			Label label = new Label();
			fields[i] = new TextField(20);
			// As ControlsTest shows, a title "YName" gives the label "Name" and sets required[i],
			// "NPhone" gives "Phone" and leaves it false, and an empty title hides the label and
			// the field.
			form.configureField(titles, "form", KEYS[i], i, true, label, fields[i], required);
			form.add(label);
			form.add(fields[i]);
		}
		add("Center", form);
		add("South", save);
		pack();
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
	}

	static Image blank(Color color) {
		BufferedImage image = new BufferedImage(72, 16, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(color);
		g.fillRect(0, 0, 72, 16);
		g.dispose();
		return image;
	}

	/**
	 * Events from components other than the save button go on to the Frame's default handling.
	 */
	public boolean action(Event evt, Object arg) {
		if (evt.target != save)
			return super.action(evt, arg);
		IniFile values = new IniFile();
		for (int i = 0; i < KEYS.length; i++) {
			// The first empty required field stops the save, so nothing is sent and no later field
			// is checked.
			if (required[i] && fields[i].getText().length() == 0) {
				System.out.println(KEYS[i] + " is required");
				return true;
			}
			values.put("form", KEYS[i], fields[i].getText());
		}
		// No user or password is passed; IniFileTest shows 0 on success and -50 while no server
		// accepts.
		System.out.println("saveRemote returned " + values.saveRemote("localhost", port, null, null, "customer.ini"));
		return true;
	}

	public static void main(String[] args) {
		// args[0] must hold the port as a decimal number, or startup throws before any window
		// opens.
		new FormExample(Integer.parseInt(args[0])).setVisible(true);
	}
}
