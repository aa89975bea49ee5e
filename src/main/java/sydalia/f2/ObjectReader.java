/*
 * Decodes a tagged binary stream in which each value starts with a type byte. Tag 75 is a Vector
 * carrying an int count followed by nested tagged items, and every other tag goes through
 * readSimpleObject. Once setWriter is called, each counted read goes through checkpoint, which
 * sends a -1 handshake byte on the paired writer after each chunkSize bytes. Strings are passed
 * through the codec when one is set.
 */
package sydalia.f2;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Vector;

import sydalia.f4.Codec;
import sydalia.f4.Log;

public class ObjectReader extends DataInputStream {
	/**
	 * Set when tag 0 arrives, which marks the end of a sequence, and read through isFinished.
	 */
	boolean finished = false;
	Codec codec;
	ObjectWriter writer;
	/**
	 * Caps both the block size of byte reads and the initial size of int-array buffers; defaults
	 * to 128 until setWriter changes it.
	 */
	int chunkSize = 128;
	int counter;
	public ObjectReader(InputStream in) {
		super(in);
	}
	public void setCodec(Codec p) {
		codec = p;
	}
	public void setWriter(ObjectWriter out,int chunkSize) {
		writer = out;
		this.chunkSize = chunkSize;
	}
	public void handShake() throws IOException {
		if (writer != null) {
			try {
				writer.writeByte(-1);
				writer.flush();
			}
			catch (Exception x) {
				Log.print(0,
								"  handShake() exception = " + x);
				throw new IOException();
			}
		}
	}
	public Object readObject() throws IOException {
		Object x = null;
		byte b = this.readByte();
		switch (b) {
			case 75: {		// vector
				x = readVector();
				break;
			}
			default: {
				x = readSimpleObject(b);
				break;
			}
		}
		return x;
	}
	/**
	 * Tags 0 and 1 return null. A float (25) is widened and returned as a Double. Any failure is
	 * logged and rethrown as a plain IOException without its cause.
	 */
	public Object readSimpleObject(byte b) throws IOException {
		Object x = null;
		try {
			switch (b) {
				case 0: {
					finished = true;
					break;
				}
				case 1: {
					break;
				}
				case 20: {		// char
					x = new Character(readCharCounted());
					break;
				}
				case 21: {		// string
					x = this.readString();
					break;
				}
				case 22: {		// boolean
					x = new Boolean(readBoolean());
					break;
				}
				case 23: {		// int
					x = new Integer(readIntCounted());
					break;
				}
				case 24: {		// long
					x = new Long(readLongCounted());
					break;
				}
				case 25: {		// float
					x = new Double(readFloatCounted());
					break;
				}
				case 26: {		// double
					x = new Double(readDoubleCounted());
					break;
				}
				case 27: {		// date
					x = new Date(this.readString());
					break;
				}
				case 50: {		// int array
					x = readIntArray();
					break;
				}
				case 51: {		// byte array
					x = readBytes();
					break;
				}
				default: {
					Log.print(0,
									"  readSimpleObject unknown object " + b);
					throw new IOException();
				}
			}
		}
		catch (Exception x1) {
			Log.print(0,
							"  w=readSimpleObject (" + b + ") exception = " + x1);
			throw new IOException();
		}
		return x;
	}
	/**
	 * Recurses on tag 75, so nested vectors are decoded to any depth.
	 */
	public Vector readVector() throws IOException {
		int count = 0;

		try {
			count = readIntCounted();
			Vector v = new Vector();
			for (int i = 0; i < count; i++) {
				byte b = this.readByte();
				if (b == 75) {
					v.addElement(readVector());
				}
				else {
					v.addElement(readSimpleObject(b));
				}
			}
			return v;
		}
		catch (Exception x1) {
			Log.print(0,
							"  readVector (" + count + ") exception = " + x1);
			throw new IOException();
		}
	}
	public boolean isFinished() {
		return finished;
	}
	/**
	 * A length of zero or less returns null. Data is read in blocks no larger than chunkSize, so a
	 * huge declared length does not allocate all at once; 300 bytes with chunkSize 128 are read as
	 * 128, 128 and 44.
	 */
	private byte[] readBytes() throws IOException {
		int iLen = readIntCounted();
		if (iLen > 0) {
			byte[] block = new byte[Math.min(iLen, Math.max(chunkSize, 1))];
			ByteArrayOutputStream bytes = new ByteArrayOutputStream(block.length);
			int remaining = iLen;
			while (remaining > 0) {
				int n = Math.min(remaining, block.length);
				this.readChunked(block,0,n);
				bytes.write(block,0,n);
				remaining -= n;
			}
			return bytes.toByteArray();
		}	
		return null;
	}
	private int[] readIntArray() throws IOException {
		int i = readIntCounted();
		if (i > 0) {
			// The buffer starts at the smaller of count and chunkSize and doubles as needed,
			// capped at count; for 300 ints with chunkSize 128 it grows 128, then 256, then 300.
			int[] a = new int[Math.min(i, Math.max(chunkSize, 1))];
			for (int j = 0; j < i; j++) {
				if (j == a.length) {
					int[] grown = new int[(int)Math.min((long)i, 2L * a.length)];
					System.arraycopy(a, 0, grown, 0, j);
					a = grown;
				}
				a[j] = readIntCounted();
			}
			return a;
		}	
		return null;
	}
	private String readString() throws IOException {
		byte[] buf;
		buf = this.readBytes();

		if (buf == null || buf.length == 0) {
			return new String();
		}
		if (codec != null) {
			buf = codec.decode(buf);
		}
		if (buf == null) {
			return new String();
		}
		// Uses the hibyte constructor, so each byte becomes one char with a high byte of 0.
		return new String(buf,0);
	}
	// sends a handshake byte once chunkSize bytes have been read
	void checkpoint(int iAmount) {
		if (writer != null) {
			// The counter is tested before it is incremented, so the handshake goes out at the
			// start of the read after the threshold is reached. With chunkSize 8, two int reads
			// bring it to 8, and the third read sends the byte and restarts the count at 4.
			if (counter >= chunkSize) {
				try {
					this.handShake();
				}
				catch (Exception x) {
				}
				counter = 0;
			}
			counter += iAmount;
		}
	}
	int readCounted(byte[] buf) throws IOException {
		checkpoint(buf.length);
		int len = super.read(buf);
		return len;
	}
	int readChunked(byte[] buf,int start,int len) throws IOException {
		int count = 0;
		int total = 0;
		// Loops because read may return fewer bytes than requested; -1 ends the loop with an
		// EOFException.
		while (len > 0) {
			count = len;
			if (count > chunkSize) {
				count = chunkSize;
			}
			checkpoint(count);
			int len2 = super.read(buf,start,count);
			if (len2 < 0) {
				throw new EOFException();
			}
			len -= len2;
			start += len2;
			total += len2;
		}

		return total;
	}
	char readCharCounted() throws IOException {
		checkpoint(1);
		return readChar();
	}
	boolean readBooleanCounted() throws IOException {
		checkpoint(1);
		return readBoolean();
	}
	int readIntCounted() throws IOException {
		checkpoint(4);
		return readInt();
	}
	long readLongCounted() throws IOException {
		checkpoint(8);
		return readLong();
	}
	float readFloatCounted() throws IOException {
		checkpoint(8);
		return readFloat();
	}
	double readDoubleCounted() throws IOException {
		checkpoint(16);
		return readDouble();
	}
}
