package sydalia.f2;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.Vector;

import sydalia.f4.Codec;

/**
 * Writes tagged values in the form ObjectReader reads: a type byte, then the payload. Tag 75 is a
 * vector of tagged elements, nested to any depth.
 */
public class ObjectWriter extends DataOutputStream {
	Codec codec;
	ObjectReader reader;
	/**
	 * Also the piece size in writeChunks, even when no reader is set.
	 */
	int chunkSize = 128;
	int counter;

	public ObjectWriter(OutputStream out) {
		super(out);
	}

	public void setCodec(Codec p) {
		codec = p;
	}

	/**
	 * Turns handshakes on: every chunkSize bytes, as ObjectReader counts them, the reader sends a
	 * byte back through in, and this writer waits for it before going on.
	 */
	public void setReader(ObjectReader in, int chunkSize) {
		reader = in;
		this.chunkSize = chunkSize;
	}

	// Counts what ObjectReader.checkpoint counts, with the same weights.
	void checkpoint(int amount) throws IOException {
		if (reader != null) {
			// Checked before the new amount is added, so a handshake comes at the first item after
			// the count reaches chunkSize. For example, with chunkSize 8, two ints bring the count
			// to 8, and the third int waits first.
			if (counter >= chunkSize) {
				// The flush has to come before the wait. Otherwise buffered bytes never reach the
				// reader, it never answers, and both ends block.
				flush();
				reader.readByte();
				counter = 0;
			}
			counter += amount;
		}
	}

	public void writeObject(Object x) throws IOException {
		// Tag bytes, null and booleans are never counted. Only the amounts passed to checkpoint
		// are, and ObjectReader has to count exactly the same.
		if (x == null) {
			writeByte(1);
		} else if (x instanceof Character) {
			writeByte(20);
			checkpoint(1);
			writeChar(((Character) x).charValue());
		} else if (x instanceof String) {
			writeByte(21);
			writeString((String) x);
		} else if (x instanceof Boolean) {
			writeByte(22);
			writeBoolean(((Boolean) x).booleanValue());
		} else if (x instanceof Integer) {
			writeByte(23);
			checkpoint(4);
			writeInt(((Integer) x).intValue());
		} else if (x instanceof Long) {
			writeByte(24);
			checkpoint(8);
			writeLong(((Long) x).longValue());
		} else if (x instanceof Float) {
			writeByte(25);
			// These are counting weights, not byte sizes: a float counts 8 and a double 16, to
			// match ObjectReader.
			checkpoint(8);
			writeFloat(((Float) x).floatValue());
		} else if (x instanceof Double) {
			writeByte(26);
			checkpoint(16);
			writeDouble(((Double) x).doubleValue());
		} else if (x instanceof Date) {
			writeByte(27);
			// Sent as text, so the codec applies to dates too.
			writeString(((Date) x).toGMTString());
		} else if (x instanceof int[]) {
			int[] a = (int[]) x;
			writeByte(50);
			checkpoint(4);
			writeInt(a.length);
			for (int i = 0; i < a.length; i++) {
				checkpoint(4);
				writeInt(a[i]);
			}
		} else if (x instanceof byte[]) {
			writeByte(51);
			// Raw bytes skip the codec.
			writeChunks((byte[]) x);
		} else if (x instanceof Vector) {
			Vector v = (Vector) x;
			writeByte(75);
			checkpoint(4);
			writeInt(v.size());
			for (int i = 0; i < v.size(); i++) {
				// Recursion handles nesting. An element of a type that cannot be written throws
				// after part of the vector has already been sent.
				writeObject(v.elementAt(i));
			}
		} else {
			throw new IOException("cannot write " + x.getClass().getName());
		}
	}

	/**
	 * Writes the end tag.
	 */
	public void writeEnd() throws IOException {
		writeByte(0);
	}

	// One byte a char, the low byte, as ObjectReader turns each byte back into a char.
	void writeString(String x) throws IOException {
		// getBytes keeps the low byte of each char. For example, 0xE9 stays 0xE9, and 0x20AC
		// becomes 0xAC.
		byte[] buf = new byte[x.length()];
		x.getBytes(0, buf.length, buf, 0);
		if (codec != null) {
			buf = codec.encode(buf);
		}
		writeChunks(buf);
	}

	// The length, then the bytes in chunks of chunkSize, as ObjectReader.readBytes reads them.
	void writeChunks(byte[] buf) throws IOException {
		checkpoint(4);
		writeInt(buf.length);
		for (int start = 0; start < buf.length; start += chunkSize) {
			// For example, 20 bytes with chunkSize 8 go out as 8, 8 and 4.
			int n = Math.min(chunkSize, buf.length - start);
			checkpoint(n);
			write(buf, start, n);
		}
	}
}
