package branevik.gui;

import static org.junit.Assert.*;
import static branevik.server.RemoteAdminTest.*;

import branevik.handlers.Common;

import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;

import org.junit.Test;

/**
 * The splash's fall-backs to the local GUI, started as the program starts (WaitDelay.main).
 */
public class SplashLocalTest {
	Set<Frame> before = new HashSet<Frame>(Arrays.asList(Frame.getFrames()));

	static {
		Thread t = new Thread(() -> {
			while (true) {
				// Every dialog, shown or not: the main window's alert is shown off the event thread,
				// and one hidden before its modal loop starts leaves that loop waiting for the next
				// dispose.
				for (Window w : Window.getWindows())
					if (w instanceof JDialog)
						w.dispose();
				try {
					Thread.sleep(100);
				} catch (Exception e) {
				}
			}
		});
		t.setDaemon(true);
		t.start();
	}

	/**
	 * A home whose one server listens on a free port, and the remote settings of an admin start.
	 */
	void prepare(String ip, int port) throws Exception {
		File home = Files.createTempDirectory("home").toFile();
		System.setProperty("branevik.home", home + "/");
		Properties prefs = Common.loadSettings();
		((Properties) ((Vector) prefs.get("server_list")).elementAt(0)).put("port", "" + freePort());
		Common.writeXMLObject(home + "/prefs.XML", prefs, "prefs");
		System.setProperty("branevik.remote.protocol", "HTTP");
		System.setProperty("branevik.remote.ip", ip);
		System.setProperty("branevik.remote.port", "" + port);
		System.setProperty("branevik.remote.user", USER);
		System.setProperty("branevik.remote.pass", "x");
	}

	boolean localFrame() {
		for (Frame f : Frame.getFrames())
			if (f instanceof MainFrame && !before.contains(f) && "BraneVik 4".equals(f.getTitle()))
				return true;
		return false;
	}

	/**
	 * Nothing listening on the loopback port: the local GUI opens at once, and the probed port is
	 * free again.
	 */
	@Test
	public void freeLoopbackPortOpensTheLocalGuiAtOnce() throws Exception {
		int port = freePort();
		prepare("127.0.0.1", port);
		WaitDelay.main(new String[0]);
		assertEquals("", System.getProperty("branevik.remote.ip"));
		new ServerSocket(port).close();
		waitUntil("local GUI", this::localFrame);
	}

	/**
	 * Cancel on the splash of a remote start opens the local GUI.
	 */
	@Test
	public void cancelOnTheSplashOpensTheLocalGui() throws Exception {
		prepare("localhost", freePort());
		WaitDelay.main(new String[0]);
		WaitDelay splash = null;
		for (Window w : Window.getWindows())
			if (w instanceof WaitDelay && w.isVisible())
				splash = (WaitDelay) w;
		assertNotNull(splash);
		RemoteGuiTest.find(splash.getContentPane(), JButton.class, new Vector<JButton>()).doClick();
		assertNull(System.getProperty("branevik.remote.ip"));
		waitUntil("local GUI", this::localFrame);
	}
}
