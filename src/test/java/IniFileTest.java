/*
 * Tests IniFile: loading text, editing, writing text, the binary save read back through
 * ObjectReader, and saveRemote against IniServer running in a thread. sample writes a small INI
 * text to a temporary file and loads it, and text renders a file through writeText so results
 * compare as plain strings. The expected strings fix the rules: section names upper-cased, keys
 * lower-cased, lines outside a section or with an empty key dropped, and repeated sections kept
 * apart unless loaded with the merging flag.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sydalia.f2.Connection;
import sydalia.f2.IniFile;
import sydalia.f2.ObjectReader;
import sydalia.f2.ObjectWriter;

/**
 * The tagged object streams, the INI file and saving it to the server stand-in.
 */
public class IniFileTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	static String text(IniFile file) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// writeText returns 0 on success; checking it keeps a failed write from passing as empty
		// text.
		assertEquals(0, file.writeText(new DataOutputStream(bytes)));
		return bytes.toString();
	}

	IniFile sample() throws IOException {
		File text = folder.newFile("sample.ini");
		// Covers a key before any section, spaces around "=", a key repeated in another case, an
		// empty key, a header with no closing bracket and one section named twice in different
		// case.
		Files.write(text.toPath(), ("key=before any section\n[Shop]\nName = Tea\nname=Cup\n=empty\n"
				+ "[Prices\nTea=2\n[shop]\nOpen=yes\n").getBytes());
		IniFile file = new IniFile();
		assertEquals(0, file.load(text.getPath()));
		return file;
	}

	@Test
	public void iniFileRules() throws Exception {
		IniFile file = sample();
		// getString matches names in any case and returns the first value, Tea; "open" sits only
		// in the second SHOP section, so the lookup gives the default.
		assertEquals("[SHOP]\nname=Tea\nname=Cup\n\n[PRICES]\ntea=2\n\n[SHOP]\nopen=yes\n\n", text(file));
		assertEquals("Tea", file.getString("shop", "NAME", "none"));
		assertEquals("none", file.getString("shop", "open", "none"));

		IniFile overwritten = new IniFile();
		// Loaded by URL with true, the two SHOP sections merge and the later name=Cup replaces
		// Tea.
		assertEquals(0, overwritten.load(new File(folder.getRoot(), "sample.ini").toURI().toURL(), true));
		assertEquals("[SHOP]\nname=Cup\nopen=yes\n\n[PRICES]\ntea=2\n\n", text(overwritten));

		// put appends to an existing section and renameSection keeps its place; removing a section
		// that does not exist changes nothing.
		overwritten.put("prices", "Cup", "1");
		overwritten.renameSection("prices", "cost");
		overwritten.removeKey("shop", "name");
		overwritten.removeSection("nothing");
		assertEquals("[SHOP]\nopen=yes\n\n[COST]\ntea=2\ncup=1\n\n", text(overwritten));
		assertEquals(-1, file.load(new File(folder.getRoot(), "missing.ini").getPath()));
	}

	@Test
	public void binarySaveReadsBackEqual() throws Exception {
		IniFile file = sample();
		File saved = new File(folder.getRoot(), "saved.bin");
		assertEquals(0, file.save(saved.getPath(), true));
		IniFile back = new IniFile();
		assertEquals(0, back.read(new ObjectReader(new FileInputStream(saved))));
		assertEquals(text(file), text(back));

		// Writes the parallel vectors by hand (section names, key lists, value lists) with an
		// Integer value; read returns 0, but the text save then returns -1.
		ObjectWriter out = new ObjectWriter(new FileOutputStream(saved));
		out.writeObject(new Vector<>(Arrays.asList("SHOP")));
		out.writeObject(new Vector<>(Arrays.asList(new Vector<>(Arrays.asList("tea")))));
		out.writeObject(new Vector<>(Arrays.asList(new Vector<>(Arrays.asList(2)))));
		out.close();
		assertEquals(0, back.read(new ObjectReader(new FileInputStream(saved))));
		assertEquals(-1, back.save(new File(folder.getRoot(), "numbers.ini").getPath(), false));
	}

	@Test(timeout = 20000)
	public void saveRemoteStoresTheFileOnTheServer() throws Exception {
		// Binding port 0 picks a free port; closing it again leaves a port that nothing listens
		// on.
		ServerSocket probe = new ServerSocket(0);
		int port = probe.getLocalPort();
		probe.close();
		// connect gives -63 for an empty host, -64 for port 0 and -50 when no server answers.
		assertEquals(-63, new Connection("", port).connect());
		assertEquals(-64, new Connection("localhost", 0).connect());
		assertEquals(-50, new Connection("localhost", port).connect());

		File saved = folder.newFolder("server");
		Thread server = new Thread(() -> {
			try {
				IniServer.main(new String[] { "" + port, saved.getPath() });
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// A daemon thread cannot keep the JVM running after the test ends.
		server.setDaemon(true);
		server.start();
		IniFile file = sample();
		int result;
		// Retries every 50 ms while the server thread is not yet listening; the 20 second timeout
		// bounds the loop.
		while ((result = file.saveRemote("localhost", port, "me", "secret", "shop.ini")) == -50)
			Thread.sleep(50);
		assertEquals(0, result);
		assertEquals(text(file), new String(Files.readAllBytes(new File(saved, "shop.ini").toPath())));
		Connection other = new Connection("localhost", port);
		assertEquals(0, other.connect());
		// On a fresh connection, request 7 for the saved file gives a negative result.
		assertTrue(other.request(7, "shop.ini") < 0);
		other.close();
	}
}
