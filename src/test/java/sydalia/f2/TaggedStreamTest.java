/*
 * Sends one value of each tag ObjectWriter knows over a loopback socket pair and reads it back
 * with ObjectReader, with the same codec and handshakes on both ends. The writer runs in its own
 * thread because, with handshakes, it blocks for the reader's byte after every chunkSize counted
 * bytes while the main thread reads. A chunk size of 8 forces many handshakes and splits strings
 * and byte arrays, while 1 << 20 lets no handshake fire.
 */
package sydalia.f2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Date;
import java.util.Vector;

import org.junit.Test;

import sydalia.f4.Codec;

/**
 * Every tag through ObjectWriter and ObjectReader over a loopback socket, with handshakes and the
 * codec on.
 */
public class TaggedStreamTest {
	@Test(timeout = 10000)
	public void everyTagRoundTripsWithHandshakesAndCodec() throws Exception {
		roundTrip(8);
		roundTrip(1 << 20);
	}

	static void roundTrip(int chunkSize) throws Exception {
		InetAddress loopback = InetAddress.getLoopbackAddress();
		ServerSocket server = new ServerSocket(0, 1, loopback);
		Socket a = new Socket(loopback, server.getLocalPort());
		Socket b = server.accept();
		ObjectWriter out = new ObjectWriter(new BufferedOutputStream(a.getOutputStream()));
		// Reads the handshake bytes that come back on the writing socket.
		ObjectReader handshakes = new ObjectReader(a.getInputStream());
		ObjectReader in = new ObjectReader(new BufferedInputStream(b.getInputStream()));
		out.setReader(handshakes, chunkSize);
		// The reading side answers each handshake through its own writer on socket b.
		in.setWriter(new ObjectWriter(b.getOutputStream()), chunkSize);
		int[] table = new int[256];
		byte[] reverse = new byte[256];
		for (int i = 0; i < 256; i++) {
			// Since 7 is odd, i * 7 + 3 mod 256 is a one-to-one map, so reverse inverts it: 1
			// codes to 10 and reverse[10] is 1.
			table[i] = (i * 7 + 3) & 0xff;
			reverse[table[i]] = (byte) i;
		}
		Codec codec = new Codec();
		codec.setForwardTable(table);
		codec.setReverseTable(reverse);
		out.setCodec(codec);
		in.setCodec(codec);

		Vector inner = new Vector();
		inner.addElement("inner");
		inner.addElement(new Vector());
		Vector outer = new Vector();
		outer.addElement(5);
		outer.addElement(inner);
		// The date is a whole number of seconds, so the text form loses nothing; the float is
		// expected back as the Double 1.5.
		Object[] values = { null, 'x', "a string longer than a chunk", true, 7, 8L, 1.5f, 2.5,
				new Date(1700000000000L), new int[] { 1, -2, 3 }, new byte[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 }, outer };
		Thread writer = new Thread(() -> {
			try {
				for (Object value : values)
					out.writeObject(value);
				out.writeEnd();
				out.flush();
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		});
		writer.start();
		for (Object value : values) {
			Object read = in.readObject();
			// Wrapping both values in arrays makes assertArrayEquals compare the int[] and byte[]
			// values by content.
			assertArrayEquals(new Object[] { value instanceof Float ? 1.5 : value }, new Object[] { read });
		}
		// The end tag reads as null and marks the reader finished.
		assertNull(in.readObject());
		assertTrue(in.isFinished());
		writer.join();
		// No handshake byte may be left unread, and both ends must have counted the same bytes.
		assertEquals("every handshake was waited for", 0, handshakes.available());
		assertEquals("both ends counted the same", in.counter, out.counter);
		try {
			// A type with no tag must throw IOException.
			out.writeObject(new Object());
			throw new AssertionError("another type is written");
		} catch (IOException expected) {
		}
		a.close();
		b.close();
		server.close();
	}

}
