package sydalia.f4;

/**
 * Log: messages go to standard error.
 */
public class Log {
	/**
	 * level is not used, so every message is printed.
	 */
	public static void print(int level, String message) {
		System.err.println(message);
	}
}
