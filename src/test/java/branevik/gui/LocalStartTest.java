package branevik.gui;

import static org.junit.Assert.*;

import branevik.handlers.Common;

import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JList;

import org.junit.Test;

public class LocalStartTest {

	/**
	 * Starts as WaitDelay.main does, with a prefs.XML whose one server listens on a free port, and
	 * waits for the server row in the main window (the registration notice is dismissed).
	 */
	@Test
	public void localStartShowsTheServerRow() throws Exception {
		File home = Files.createTempDirectory("home").toFile();
		System.setProperty("branevik.home", home.getAbsolutePath() + "/");
		Properties prefs = Common.loadSettings();
		ServerSocket probe = new ServerSocket(0);
		String port = probe.getLocalPort() + "";
		probe.close();
		((Properties) ((Vector) prefs.get("server_list")).elementAt(0)).put("port", port);
		Common.writeXMLObject(home + "/prefs.XML", prefs, "prefs");

		WaitDelay.main(new String[0]);
		String row = null;
		for (int x = 0; x < 200 && (row == null || row.indexOf(":" + port + "/") < 0); x++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isVisible())
					w.dispose();
			for (Frame f : Frame.getFrames()) {
				if (f instanceof MainFrame) {
					JList list = (JList) MainFrameJobsSupport.find(((MainFrame) f).getContentPane(), JList.class, "server_list");
					if (list != null && list.getModel().getSize() > 0)
						row = list.getModel().getElementAt(0).toString();
				}
			}
		}
		assertNotNull(row);
		assertTrue(row, row.startsWith("ftp://") && row.endsWith(":" + port + "/ (running)"));
		new java.net.Socket("127.0.0.1", Integer.parseInt(port)).close();
	}
}
