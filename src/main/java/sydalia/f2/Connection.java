package sydalia.f2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.net.Socket;

import sydalia.f4.Codec;
import sydalia.f4.Log;

public class Connection {
	protected Socket socket;
	public ObjectReader myIn;
	public ObjectWriter myOut;
	
	private String host;
	private String user;
	private String password;
	private int port = -1;

	public final static int CODE_SAVE = 0;
	public final static int CODE_1 = 1;
	public final static int CODE_2 = 2;
	public final static int CODE_3 = 3;
	public final static int CODE_4 = 4;
	public final static int CODE_5 = 5;
	public final static int CODE_6 = 6;
	public final static int CODE_7 = 7;
	public final static int CODE_8 = 8;
	public final static int CODE_9 = 9;
	public final static int CODE_10 = 10;
	public final static int CODE_20 = 20;
	public final static int CODE_21 = 21;
	public final static int CODE_30 = 30;
	public final static int CODE_31 = 31;

	public Connection(String host,int port) {
		this(host,port,null,null);
	}
	public Connection(String host,int port,String user,String password) {
		this.host = host;
		this.port = port;
		this.user = user;
		this.password = password;
	}
	public int connect() {
		return connect(true);
	}
	public int connect(boolean acceptCodec) {
		Object o;
		int chunkSize;
		int codecOffer;
		if (host != null && host.length() > 0) {
			if (port <= 0) {
				return -64;
			}
			try {
				socket = new Socket(host, port);
				myIn = new ObjectReader(new BufferedInputStream(socket.getInputStream()));
				myOut = new ObjectWriter(new BufferedOutputStream(socket.getOutputStream()));

				// The server opens with either a bare Integer (no handshake, value used as the
				// codec offer) or the marker string "ObjectNet" followed by the full negotiation.
				o = myIn.readObject();				// "ObjectNet", or a number
				if (o instanceof Integer) {
					codecOffer = ((Integer)o).intValue();
				}
				else {
					String marker = (String)o;
					if (!marker.equals("ObjectNet")) {
						close();
						return -50;
					}
					
					chunkSize = ((Integer)myIn.readObject()).intValue();
					if (chunkSize > 0) {
						// A positive chunk size turns handshakes on: both ends send a
						// handshake byte every that many bytes; zero or less leaves handshaking
						// off.
						myIn.setWriter(myOut,chunkSize);
						myOut.setReader(myIn,chunkSize);
					}
					
					((Double)myIn.readObject()).doubleValue();

					codecOffer = ((Integer)myIn.readObject()).intValue();
					// Sending 0 back tells the server not to ship the codec tables, so the block
					// below is skipped.
					if (!acceptCodec) {
						codecOffer = 0;
					}
					myOut.writeObject(new Integer(codecOffer));
					myOut.flush();
				}
				
				// Codec tables arrive as an int array then a byte array and are acknowledged with
				// 0 before the codec is installed on both streams.
				if (codecOffer > 0) {
					int[] forwardTable = (int[])myIn.readObject();
					byte[] reverseTable = (byte[])myIn.readObject();

					myOut.writeObject(new Integer(0));
					myOut.flush();

					Codec codec = new Codec();
					codec.setForwardTable(forwardTable);
					codec.setReverseTable(reverseTable);

					myIn.setCodec(codec);
					myOut.setCodec(codec);
				}
			}
			catch (Exception e) {
				// Any failure, including a wrong cast from an unexpected reply, closes the socket
				// and reports -50.
				close();
				return -50;
			}
		}
		else {
			// An empty or null host yields -63; a non-positive port yields -64.
			return -63;
		}
		return 0;
	}
	public void close() {
		try {
			if (myOut != null) {
				myOut.flush();
				myOut.close();
				myOut = null;
			}
			if (myIn != null) {
				myIn.close();
				myIn = null;
			}
			if (socket != null) {
				socket.close();
				socket = null;
			}
		} catch (Exception ex) {
			Log.print(0,"Close network connection exception " + ex +
						myOut + ", " + myIn + ", " + socket);
			try {
				if (socket != null) {
					socket.close();
					socket = null;
				}
			} catch (Exception e) {
			}
		}
	}
	/**
	 * Each request is code, id, user, password in that order; user and password may be null. A
	 * send or read failure closes the connection.
	 */
	public int request(int code,String id) {
		try {
			myOut.writeObject(new Integer(code));
			myOut.writeObject(id);
			myOut.writeObject(user);
			myOut.writeObject(password);
			myOut.flush();
			
			return readResult();
		}
		catch (Exception e) {
			close();
			return -51;
		}
	}
	public int readResult() {
		try {
			return ((Integer)myIn.readObject()).intValue();

		} catch (Exception ex) {
			// The connection stays open here, so the caller decides whether to close after -51.
			return -51;
		}
	}
}
