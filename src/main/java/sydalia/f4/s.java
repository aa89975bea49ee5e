package sydalia.f4;

/**
 * Log: messages go to standard error.
 */
public class s {
	public static void Ģ(int level, String message) {
		System.err.println(message);
	}
}
