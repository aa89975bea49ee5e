/*
 * Stand-in for the server that IniFile.saveRemote talks to through Connection; not part of the
 * shop. "IniServer PORT FOLDER" listens on 127.0.0.1 only. Each connection opens as
 * Connection.connect expects (handshakes on, codec tables offered); request code 0 saves the
 * INI file that follows as text in FOLDER, named by the request's id; any other code gets a
 * negative reply.
 */
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Random;

import sydalia.f2.Connection;
import sydalia.f2.IniFile;
import sydalia.f2.ObjectReader;
import sydalia.f2.ObjectWriter;
import sydalia.f4.Codec;

public class IniServer {
	static final int CHUNK_SIZE = 32;

	public static void main(String[] args) throws Exception {
		ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getByName("127.0.0.1"));
		File folder = new File(args[1]);
		System.out.println("IniServer on 127.0.0.1:" + args[0] + ", saving in " + folder);
		while (true) {
			Socket socket = server.accept();
			new Thread(() -> serve(socket, folder)).start();
		}
	}

	static void serve(Socket socket, File folder) {
		try {
			ObjectReader in = new ObjectReader(new BufferedInputStream(socket.getInputStream()));
			ObjectWriter out = new ObjectWriter(new BufferedOutputStream(socket.getOutputStream()));
			out.writeObject("ObjectNet");
			out.writeObject(CHUNK_SIZE);
			out.setReader(in, CHUNK_SIZE);
			in.setWriter(out, CHUNK_SIZE);
			out.writeObject(1.0);
			out.writeObject(1);
			out.flush();
			if ((Integer) in.readObject() > 0) {
				int[] table = new int[256];
				byte[] reverse = new byte[256];
				for (int i = 0; i < 256; i++)
					table[i] = i;
				Random random = new Random();
				for (int i = 255; i > 0; i--) {
					int j = random.nextInt(i + 1);
					int k = table[i];
					table[i] = table[j];
					table[j] = k;
				}
				for (int i = 0; i < 256; i++)
					reverse[table[i]] = (byte) i;
				out.writeObject(table);
				out.writeObject(reverse);
				out.flush();
				in.readObject();
				Codec codec = new Codec();
				codec.setForwardTable(table);
				codec.setReverseTable(reverse);
				in.setCodec(codec);
				out.setCodec(codec);
			}
			while (true) {
				int code = (Integer) in.readObject();
				String id = (String) in.readObject();
				System.out.println("request " + code + " " + id + " from " + in.readObject());
				in.readObject();
				if (code != Connection.CODE_SAVE) {
					out.writeObject(-1);
				} else {
					out.writeObject(0);
					out.flush();
					IniFile file = new IniFile();
					int result = file.read(in);
					in.readObject();
					if (result == 0)
						result = file.save(new File(folder, id).getPath(), false);
					out.writeObject(result);
				}
				out.flush();
			}
		} catch (Exception e) {
			// The client closed the connection.
		} finally {
			try {
				socket.close();
			} catch (Exception e) {
			}
		}
	}
}
