/*
 * Runs MainFrameRunner in a child JVM, with a temporary home as its working folder, and checks
 * what it leaves behind. home writes a prefs.XML whose first server listens on a chosen loopback
 * port. run starts the child, collects its merged output and returns the exit code and output. The
 * quit test checks the printed server rows, the closed port and the saved settings. The layout
 * test runs the child twice on the same home, so the second run must restore what the first saved.
 */
package branevik.gui;

import static org.junit.Assert.*;

import branevik.handlers.Common;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * Quitting and the window layout across starts: the program runs in a JVM of its own
 * (MainFrameRunner) in a home folder of its own, which is also its working folder.
 */
public class MainFrameQuitTest {

	static String home(int port) throws Exception {
		String home = Files.createTempDirectory("mfquit").toFile().getCanonicalPath() + "/";
		// Set before Common.loadSettings is called and before prefs.XML is written into this
		// folder.
		System.setProperty("branevik.home", home);
		Properties prefs = Common.loadSettings();
		// Takes the first entry of server_list, so the loaded settings must hold at least one
		// server or elementAt throws.
		Properties server = (Properties) ((Vector) prefs.get("server_list")).elementAt(0);
		server.put("ip", "127.0.0.1");
		server.put("port", "" + port);
		prefs.put("newversion", "false");
		Common.writeXMLObject(home + "prefs.XML", prefs, "prefs");
		return home;
	}

	static int freePort() throws Exception {
		// Port 0 lets the system choose a free port, which is read and then released for the child
		// to bind.
		ServerSocket s = new ServerSocket(0);
		int port = s.getLocalPort();
		s.close();
		return port;
	}

	/**
	 * Runs MainFrameRunner with the given job and returns its exit code and output.
	 */
	static String[] run(String home, String job) throws Exception {
		// Uses the Surefire test class path when the tests run under Maven, and otherwise the
		// JVM's own class path.
		String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dbranevik.update.host=127.0.0.1", "-cp", cp, "branevik.gui.MainFrameRunner", job);
		// The child's working folder is the temporary home.
		pb.directory(new File(home));
		// Merging stderr into stdout lets one reader thread collect all output.
		pb.redirectErrorStream(true);
		Process p = pb.start();
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		final InputStream in = p.getInputStream();
		// Draining the output on its own thread keeps a full pipe from blocking the child while
		// waitFor waits.
		Thread reader = new Thread(() -> {
			try {
				in.transferTo(out);
			} catch (Exception e) {
			}
		});
		reader.start();
		// After 90 seconds the child is killed, and then waited on, so exitValue below does not
		// throw.
		if (!p.waitFor(90, TimeUnit.SECONDS)) {
			p.destroyForcibly();
			p.waitFor();
		}
		reader.join(5000);
		// Index 0 holds the exit code as text, index 1 the whole output.
		return new String[] { "" + p.exitValue(), out.toString() };
	}

	static boolean listening(int port) {
		try {
			new Socket("127.0.0.1", port).close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Test
	public void quitSynchronisesTheSettingsStopsTheServersAndExits() throws Exception {
		int port = freePort();
		String home = home(port);
		try {
			String[] result = run(home, "quit");
			// The child's output is the assertion message, so a nonzero exit shows what the child
			// printed.
			assertEquals(result[1], "0", result[0]);
			// The ROWS line is printed by the runner's shutdown hook and must show this port's
			// server as stopped.
			assertTrue(result[1], result[1].indexOf("ROWS [ftp://127.0.0.1:" + port + "/ (stopped)]") >= 0);
			assertFalse(listening(port));
			Properties prefs = (Properties) Common.readXMLObject(home + "prefs.XML");
			// The runner changed rendezvous_name only in memory, so finding it here proves
			// quitting wrote the settings out.
			assertEquals("Set before quitting", prefs.getProperty("rendezvous_name"));
			assertTrue(new File(home + "backup/gui.XML").exists());
		} finally {
			new Common().recurseDelete(home, false);
		}
	}

	@Test
	public void windowLayoutClosedWithTheCloseBoxIsRestoredAtTheNextStart() throws Exception {
		int port = freePort();
		String home = home(port);
		try {
			String[] result = run(home, "layout");
			assertEquals(result[1], "0", result[0]);
			Properties gui = (Properties) Common.readXMLObject(home + "backup/gui.XML");
			// 810 is the width the runner set with setBounds before closing the window.
			assertEquals("810", gui.getProperty("main_width"));

			result = run(home, "report");
			assertEquals(result[1], "0", result[0]);
			// The fields are x, y, width, height, the server_list, outer and recent_user_list
			// dividers, the User Info and Graphs tab indexes and the checkbox. They must match the
			// values the layout run set: 120,90,810,640,150,180,120,1,2,false.
			assertTrue(result[1], result[1].indexOf("LAYOUT 120,90,810,640,150,180,120,1,2,false") >= 0);
		} finally {
			new Common().recurseDelete(home, false);
		}
	}
}
