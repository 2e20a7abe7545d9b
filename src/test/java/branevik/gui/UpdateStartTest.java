package branevik.gui;

import static org.junit.Assert.*;

import branevik.handlers.Common;
import branevik.update.UpdateServer;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The program started as WaitDelay.main starts it, with "Check for New Versions" off, updating
 * (Update_To_Latest_Version) on and the update stand-in offering a newer version.
 */
public class UpdateStartTest {
	static File home;
	static UpdateServer server;
	static Vector messages = new Vector();
	static MainFrame mainFrame;
	static long started;

	@BeforeClass
	public static void start() throws Exception {
		home = Files.createTempDirectory("home").toFile();
		System.setProperty("branevik.home", home.getAbsolutePath() + "/");
		Properties prefs = Common.loadSettings();
		((Properties) ((Vector) prefs.get("server_list")).elementAt(0)).put("port", UpdateTest.freePort() + "");
		prefs.put("newversion", "false");
		prefs.put("Update_To_Latest_Version", "true");
		Common.writeXMLObject(home + "/prefs.XML", prefs, "prefs");
		server = new UpdateServer(UpdateTest.updateFolder("4.0.1"), 0, 0);
		UpdateTest.proxyTo(server.httpPort());
		UpdateTest.answering(JOptionPane.OK_OPTION, messages);

		WaitDelay.main(new String[0]);
		MainFrameJobsSupport.waitFor(() -> (mainFrame = MainFrameJobsSupport.mainFrame()) != null);
		started = System.currentTimeMillis();
		assertNotNull(mainFrame);
	}

	static int updateAlerts() {
		int count = 0;
		for (int x = 0; x < messages.size(); x++)
			if (messages.elementAt(x).toString().indexOf("update available") >= 0)
				count++;
		return count;
	}

	static Thread updateChecker() {
		for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet())
			for (StackTraceElement s : e.getValue())
				if (s.getClassName().equals(UpdateChecker.class.getName()))
					return e.getKey();
		return null;
	}

	/**
	 * Updating on opens the update window with the main window. The daily check started with the
	 * window: off, its first check (5 s after the start) shows nothing; on, the next check shows
	 * the alert once and the check ends.
	 */
	@Test
	public void dailyCheckAlertsOnceOnlyWhenSwitchedOn() throws Exception {
		assertTrue(MainFrameJobsSupport.waitFor(() -> {
			for (Frame f : Frame.getFrames())
				if (f instanceof UpdateFrame && f.isVisible())
					return true;
			return false;
		}));
		while (System.currentTimeMillis() - started < 7000)
			Thread.sleep(100);
		assertEquals(messages.toString(), 0, updateAlerts());
		Thread checker = updateChecker();
		assertNotNull(checker);

		mainFrame.server_settings.put("newversion", "true");
		checker.interrupt();
		checker.join(15000);
		assertFalse(checker.isAlive());
		assertEquals(messages.toString(), 1, updateAlerts());
	}
}
