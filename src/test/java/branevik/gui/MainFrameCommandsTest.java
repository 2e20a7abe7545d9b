/*
 * Checks which commands the main window's session buttons queue by reading the branevik.commands
 * vector that Common.initSystemProperties leaves in the system properties. The class setup must
 * run first. It points the home at a fresh temporary folder, fetches that vector and starts the
 * dialog watcher, whose queued answers stand in for the user's replies to prompts. Each test
 * builds its own MainFrame, clears the vector just before the press it checks and disposes the
 * frame at the end.
 */
package branevik.gui;

import static branevik.gui.MainFrameJobsSupport.*;
import static org.junit.Assert.*;

import branevik.handlers.Common;

import java.nio.file.Files;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JList;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The commands the main window queues, read from the queue itself: no server runs in this JVM to
 * take them.
 */
public class MainFrameCommandsTest {
	/**
	 * The same Vector object the window adds its commands to; the tests clear it and never replace
	 * it, so both sides keep sharing one list.
	 */
	static Vector commands;

	@BeforeClass
	public static void setUp() throws Exception {
		System.setProperty("branevik.home", Files.createTempDirectory("mfcmd").toFile().getCanonicalPath() + "/");
		System.setProperty("branevik.update.host", "127.0.0.1");
		Common.initSystemProperties(true);
		commands = (Vector) System.getProperties().get("branevik.commands");
		startDialogWatcher();
	}

	/**
	 * A session in the fields the session lists take; the ip ends in the user number, so
	 * session("7_100", "7", "bea") gets 10.0.0.7.
	 */
	static Properties session(String id, String number, String name) {
		Properties p = new Properties();
		p.put("id", id);
		p.put("user_number", number);
		p.put("user_name", name);
		p.put("user_ip", "10.0.0." + number);
		p.put("user_log", new Vector());
		p.put("session_commands", new Vector());
		return p;
	}

	/**
	 * Flattens the queue to name=data; per command, so one ban of session 3_100 reads "ban=3_100;"
	 * and an empty queue reads "".
	 */
	static String queued() {
		StringBuffer sb = new StringBuffer();
		for (int x = 0; x < commands.size(); x++) {
			Properties p = (Properties) commands.elementAt(x);
			sb.append(p.getProperty("name")).append("=").append(p.get("data")).append(";");
		}
		return sb.toString();
	}

	/**
	 * Answers or texts left over from an earlier test would otherwise be taken by this test's
	 * dialogs.
	 */
	@Before
	public void noAnswersLeft() {
		answers.clear();
		shown.clear();
	}

	@Test
	public void cancelledBanSendsNothingAndARecentSessionIsNotKicked() throws Exception {
		final MainFrame mf = new MainFrame();
		Vector current = new Vector();
		current.addElement(session("7_100", "7", "bea"));
		Vector recent = new Vector();
		recent.addElement(session("3_100", "3", "cy"));
		mf.siPUT("user_list", current);
		mf.siPUT("recent_user_list", recent);
		final JList users = (JList) find(mf.getContentPane(), JList.class, "user_list");
		final JList recents = (JList) find(mf.getContentPane(), JList.class, "recent_user_list");
		// The rows are waited for because the lists may fill after siPUT returns.
		assertTrue(waitFor(() -> users.getModel().getSize() == 1 && recents.getModel().getSize() == 1));

		// cancelling the minutes prompt sends nothing
		edt(() -> users.setSelectedIndex(0));
		commands.clear();
		// A null answer makes the watcher press the last button, Cancel, of the minutes prompt.
		answer((Object) null);
		press(button(mf.getContentPane(), "Temporary Ban"));
		assertEquals("", queued());

		// a recent session is banned, not kicked
		commands.clear();
		edt(() -> {
			users.clearSelection();
			recents.setSelectedIndex(0);
		});
		press(button(mf.getContentPane(), "Permanent Ban"));
		assertEquals("ban=3_100;", queued());
		edt(() -> mf.dispose());
	}

	@Test
	public void sessionButtonsWithNothingToActOnDoNotFail() throws Exception {
		MainFrame mf = new MainFrame();
		commands.clear();
		// no session was ever chosen: the ban names no session
		answer("5");
		// Called directly with no session ever selected; the queued 5 fills the minutes prompt and
		// becomes the timeout.
		mf.tempbankick_btn_actionPerformed(null);
		Properties timed = (Properties) ((Properties) commands.elementAt(0)).get("data");
		assertEquals("", timed.getProperty("id"));
		assertEquals("5", timed.getProperty("timeout"));

		// no server of its own to pick: no user manager opens
		mf.server_settings.put("server_list", new Vector());
		// An empty server list leaves no server for the user manager to open on.
		mf.edituser_btn_actionPerformed(null);
		assertNull(mf.user_manager);
		edt(() -> mf.dispose());
	}
}
