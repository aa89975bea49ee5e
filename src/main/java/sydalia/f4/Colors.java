package sydalia.f4;

import java.awt.Color;

/**
 * Colour parameters: "RRGGBB" or "#RRGGBB" in hex; anything else gives the default.
 */
public class Colors {
	public static Color parse(String value, Color def) {
		if (value != null && value.startsWith("#"))
			value = value.substring(1);
		if (value == null || value.length() != 6)
			return def;
		try {
			// For example, "#FF8000" and "FF8000" both give 0xFF8000.
			return new Color(Integer.parseInt(value, 16));
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
