package branevik.gui;

import static branevik.gui.MainFrameJobsSupport.*;
import static org.junit.Assert.*;

import branevik.handlers.Common;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JList;

import org.junit.Test;

public class LocalStartTest {

	/**
	 * Starts as WaitDelay.main does, with a prefs.XML whose one server listens on a free port and
	 * which holds a made-up registration, and waits for the server row in the main window (the
	 * registration notice is dismissed). The made-up registration opens no registered-only job.
	 */
	@Test
	public void localStartShowsTheServerRowAndKeepsTheRegistrationGate() throws Exception {
		File home = Files.createTempDirectory("home").toFile();
		System.setProperty("branevik.home", home.getAbsolutePath() + "/");
		Properties prefs = Common.loadSettings();
		String port = freePort() + "";
		((Properties) ((Vector) prefs.get("server_list")).elementAt(0)).put("port", port);
		prefs.put("registration_name", "MADE UP");
		prefs.put("registration_email", "MADE@UP.EXAMPLE");
		prefs.put("registration_code", "1234-5678");
		Common.writeXMLObject(home + "/prefs.XML", prefs, "prefs");

		startDialogWatcher();
		WaitDelay.main(new String[0]);
		final String[] row = { "" };
		// read on the event thread, once the frame is built and shown
		waitFor(() -> {
			edt(() -> row[0] = ((JList) find(mainFrame().getContentPane(), JList.class, "server_list")).getModel().getElementAt(0).toString());
			return row[0].indexOf(":" + port + "/") >= 0;
		});
		assertTrue(row[0], row[0].startsWith("ftp://") && row[0].endsWith(":" + port + "/ (running)"));
		new java.net.Socket("127.0.0.1", Integer.parseInt(port)).close();

		MainFrame mf = mainFrame();
		assertEquals("", mf.SG("registration_name"));
		answer((Object) null);
		mf.install_service();
		assertTrue(wasShown("Sorry, this feature is only available to registered users."));
		assertTrue(waitFor(() -> wasShown("Please visit")));
	}
}
