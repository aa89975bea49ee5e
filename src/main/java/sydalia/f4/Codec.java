package sydalia.f4;

/**
 * Codec the server may ship when a connection opens: a table that maps each byte to its coded
 * value, and the reverse table that maps it back.
 */
public class Codec {
	int[] forward;
	byte[] reverse;

	public void setForwardTable(int[] table) {
		forward = table;
	}

	public void setReverseTable(byte[] table) {
		reverse = table;
	}

	/**
	 * Returns a decoded copy of buf.
	 */
	public byte[] decode(byte[] buf) {
		byte[] out = new byte[buf.length];
		for (int i = 0; i < buf.length; i++)
			out[i] = reverse[buf[i] & 0xff];
		return out;
	}

	/**
	 * Returns a coded copy of buf.
	 */
	public byte[] encode(byte[] buf) {
		byte[] out = new byte[buf.length];
		for (int i = 0; i < buf.length; i++)
			out[i] = (byte) forward[buf[i] & 0xff];
		return out;
	}
}
