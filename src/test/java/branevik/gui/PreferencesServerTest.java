/*
 * Starts an in-process server on a free port and opens Preferences over its settings. It sets
 * stats_min to 42, adds a second server on another free port and presses OK. After the command
 * queue empties, it checks the value in memory and in prefs.XML, the new server's running row and
 * port, and the reopened dialog. Every server is stopped at the end, even when an assertion fails.
 */
package branevik.gui;

import static branevik.gui.PreferencesTestSupport.*;
import static org.junit.Assert.*;

import branevik.handlers.Common;
import branevik.server.ServerStatus;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.Properties;
import java.util.Vector;

import org.junit.Test;

public class PreferencesServerTest {

	static String freePort() throws Exception {
		ServerSocket s = new ServerSocket(0);
		s.close();
		// The port is read after close, which still gives the port the socket was bound to.
		return "" + s.getLocalPort();
	}

	/**
	 * OK on the dialog opened over the in-process server's settings: the server stores the edited
	 * value in place and in prefs.XML, starts the server item that was added, and the dialog opened
	 * again shows the value.
	 */
	@Test
	public void okStoresTheSettingsAndStartsTheNewServer() throws Exception {
		String home = home();
		Properties prefs = Common.loadSettings();
		((Properties) ((Vector) prefs.get("server_list")).elementAt(0)).put("port", freePort());
		Common.writeXMLObject(home + "prefs.XML", prefs, "prefs");
		ServerStatus server = new ServerStatus(true, false);
		// Starts server_queue as an empty Vector.
		server.server_info.put("server_queue", new Vector());
		String port = freePort();
		try {
			Preferences p = open(server.server_settings, server.server_info);
			p.stats_min_field.setText("42");
			// The new server's port is queued first, then a null answer for the next dialog.
			Answers a = new Answers(port, null);
			edt(() -> {
				p.add_server_buttonActionPerformed(null);
				p.ok_buttonActionPerformed(null);
			});
			a.done();
			for (int x = 0; x < 100 && commands().size() > 0; x++)
				Thread.sleep(50);

			assertEquals("42", server.server_settings.getProperty("stats_min"));
			assertEquals("42", Common.loadSettings().getProperty("stats_min"));
			assertTrue(server.server_info.get("server_list").toString(), server.server_info.get("server_list").toString().indexOf(":" + port + "/ (running)") >= 0);
			// Connecting proves the added server is really listening, not only listed as running.
			new Socket("127.0.0.1", Integer.parseInt(port)).close();
			assertEquals("42", open(server.server_settings, server.server_info).stats_min_field.getText());
		} finally {
			// Stopping every server and waiting for the queue to drain frees the ports for later
			// tests.
			Common.addCommand("stop_all_servers");
			for (int x = 0; x < 100 && commands().size() > 0; x++)
				Thread.sleep(50);
		}
	}
}
