package branevik.gui;

import static branevik.gui.MainFrameJobsSupport.*;
import static org.junit.Assert.*;

import branevik.handlers.Common;
import branevik.handlers.GraphingObject;
import branevik.server.ServerStatus;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The main window's jobs in a local start (WaitDelay.main over a prefs.XML with two loopback
 * servers, the second sharing the first one's users), against the in-process server.
 */
public class MainFrameJobsTest {
	/**
	 * Ends with "/", so file paths are built by appending names directly.
	 */
	static String home;
	static int port1;
	static int port2;
	static MainFrame mf;
	/**
	 * A copy of the dialog texts seen during startup, kept because noAnswersLeft clears shown
	 * before every test.
	 */
	static Vector shownAtStart;

	@BeforeClass
	public static void startTheProgram() throws Exception {
		home = Files.createTempDirectory("mfjobs").toFile().getCanonicalPath() + "/";
		System.setProperty("branevik.home", home);
		System.setProperty("branevik.update.host", "127.0.0.1");
		port1 = freePort();
		port2 = freePort();
		Properties prefs = Common.loadSettings();
		Vector servers = (Vector) prefs.get("server_list");
		Properties first = (Properties) servers.elementAt(0);
		first.put("ip", "127.0.0.1");
		first.put("port", "" + port1);
		Properties second = (Properties) first.clone();
		second.put("port", "" + port2);
		second.put("linkedServer", "127.0.0.1_" + port1);
		servers.addElement(second);
		prefs.put("newversion", "false");
		Common.writeXMLObject(home + "prefs.XML", prefs, "prefs");
		// The changes.html that changesHtmlIsShownOnceInTheChangeLogWindow expects the change log
		// to show at start and then rename.
		FileWriter w = new FileWriter(home + "changes.html");
		w.write("<html><body><p>Fixed the frobnicator.</p></body></html>");
		w.close();

		startDialogWatcher();
		WaitDelay.main(new String[0]);
		// Both rows must read (running) before the class goes on, so each test can connect at
		// once.
		assertTrue(waitFor(() -> mainFrame() != null && row(0).endsWith("(running)") && row(1).endsWith("(running)")));
		mf = mainFrame();
		// Cloned because shown is cleared before every test.
		shownAtStart = (Vector) shown.clone();
	}

	static JList list(String name) {
		return (JList) find(mf.getContentPane(), JList.class, name);
	}

	/**
	 * Looks the frame up again rather than using mf, because mf is still null while
	 * startTheProgram waits on this.
	 */
	static String row(int index) {
		JList l = (JList) find(mainFrame().getContentPane(), JList.class, "server_list");
		return l.getModel().getElementAt(index).toString();
	}

	static boolean listed(String list, String text) {
		JList l = list(list);
		for (int x = 0; x < l.getModel().getSize(); x++)
			if (l.getModel().getElementAt(x).toString().equals(text))
				return true;
		return false;
	}

	static String label(String name) {
		return ((JLabel) find(mf.getContentPane(), JLabel.class, name)).getText();
	}

	static String pane(String name) {
		return ((JTextPane) find(mf.getContentPane(), JTextPane.class, name)).getText();
	}

	/**
	 * An accepted connection counts as listening; a refused one throws and counts as not
	 * listening.
	 */
	static boolean listening(int port) {
		try {
			new Socket("127.0.0.1", port).close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * A client that logs in with USER; the greeting and the reply are read.
	 */
	static Socket login(String user) throws Exception {
		// Sends USER but no password, so the session stays open and waits; the caller must close
		// the socket.
		Socket s = new Socket("127.0.0.1", port1);
		s.setSoTimeout(10000);
		BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
		assertTrue(in.readLine().startsWith("220"));
		OutputStream out = s.getOutputStream();
		out.write(("USER " + user + "\r\n").getBytes());
		out.flush();
		assertTrue(in.readLine().startsWith("331"));
		return s;
	}

	/**
	 * Reads to end of stream; true only if the server closed the connection, false if a read timed
	 * out (10 s, set in login) or failed.
	 */
	static boolean closedByServer(Socket s) {
		try {
			while (s.getInputStream().read() >= 0)
				;
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Logs in and selects the session in Current Sessions, as a click on its row does.
	 */
	static Socket loginAndSelect(final String user) throws Exception {
		Socket s = login(user);
		assertTrue(waitFor(() -> sessionRow("user_list", user) != null));
		edt(new Runnable() {
			public void run() {
				list("recent_user_list").clearSelection();
				list("user_list").setSelectedValue(sessionRow("user_list", user), true);
			}
		});
		// The user_ip label and the user info switch to this session once the selection is taken,
		// so later button presses act on it.
		assertTrue(waitFor(() -> label("user_ip").equals("127.0.0.1") && mf.uiSG("user_name").equals(user)));
		return s;
	}

	static String sessionRow(String list, String user) {
		JList l = list(list);
		for (int x = 0; x < l.getModel().getSize(); x++)
			if (l.getModel().getElementAt(x).toString().matches("[0-9]+-" + user + "@127\\.0\\.0\\.1"))
				return l.getModel().getElementAt(x).toString();
		return null;
	}

	/**
	 * The tests look for type D after a permanent ban and type T after a temporary one; a missing
	 * ip_restrictions list gives null.
	 */
	static Properties rule(String type) {
		Vector rules = (Vector) mf.OG("ip_restrictions");
		for (int x = 0; rules != null && x < rules.size(); x++) {
			Properties p = (Properties) rules.elementAt(x);
			if (p.getProperty("type").equals(type) && p.getProperty("start_ip").equals("127.0.0.1"))
				return p;
		}
		return null;
	}

	/**
	 * The bans of 127.0.0.1 are taken out again so that the other tests can connect.
	 */
	static void dropBans() {
		Vector rules = (Vector) mf.OG("ip_restrictions");
		// Locks the list while removing from it; walking down from the end keeps the indexes of
		// the rules not yet visited valid.
		synchronized (rules) {
			for (int x = rules.size() - 1; x >= 0; x--)
				if (((Properties) rules.elementAt(x)).getProperty("start_ip").equals("127.0.0.1"))
					rules.removeElementAt(x);
		}
	}

	/**
	 * Compares each child's user object as text; a null node gives null, so lookups can be chained
	 * as child(child(...), ...).
	 */
	static DefaultMutableTreeNode child(DefaultMutableTreeNode node, String text) {
		for (int x = 0; node != null && x < node.getChildCount(); x++)
			if (text.equals("" + ((DefaultMutableTreeNode) node.getChildAt(x)).getUserObject()))
				return (DefaultMutableTreeNode) node.getChildAt(x);
		return null;
	}

	static DefaultMutableTreeNode reports() {
		JTree tree = (JTree) find(mf.getContentPane(), JTree.class, null);
		return (DefaultMutableTreeNode) tree.getModel().getRoot();
	}

	/**
	 * Builds a Properties from key, value pairs, so the argument count must be even.
	 */
	static Properties file(String... pairs) {
		Properties p = new Properties();
		for (int x = 0; x < pairs.length; x += 2)
			p.put(pairs[x], pairs[x + 1]);
		return p;
	}

	/**
	 * Creates the files vector when it is absent and returns the live one, so entries the tests
	 * add land in the stats the window reads.
	 */
	static Vector files(Object stats) {
		Properties p = (Properties) stats;
		if (p.get("files") == null)
			p.put("files", new Vector());
		return (Vector) p.get("files");
	}

	@Before
	public void noAnswersLeft() {
		answers.clear();
		shown.clear();
	}

	@Test
	public void serverMenuStartsAndStopsTheServers() throws Exception {
		// Stop All Servers must close both listening sockets, not only relabel the rows.
		pressMenu(mf, "Stop All Servers");
		assertTrue(waitFor(() -> row(0).endsWith("(stopped)") && row(1).endsWith("(stopped)")));
		assertFalse(listening(port1) || listening(port2));
		pressMenu(mf, "Start All Servers");
		assertTrue(waitFor(() -> row(0).endsWith("(running)") && row(1).endsWith("(running)")));
		assertTrue(listening(port1) && listening(port2));

		// With the second row selected, the Selected menu items act on that server alone while the
		// first keeps running.
		edt(() -> list("server_list").setSelectedIndex(1));
		pressMenu(mf, "Stop Selected Server");
		assertTrue(waitFor(() -> row(1).endsWith("(stopped)")));
		assertTrue(row(0).endsWith("(running)") && listening(port1));
		assertFalse(listening(port2));
		pressMenu(mf, "Start Selected Server");
		assertTrue(waitFor(() -> row(1).endsWith("(running)")));
		assertTrue(listening(port2));
	}

	@Test
	public void kickEndsTheSessionAndMovesItToRecentSessions() throws Exception {
		Socket s = loginAndSelect("kim");
		// The session's command list shows the USER line the client just sent.
		assertTrue(waitFor(() -> list("session_commands").getModel().getElementAt(0).equals("USER kim")));
		press(button(mf.getContentPane(), "Kick"));
		assertTrue(waitFor(() -> sessionRow("recent_user_list", "kim") != null && sessionRow("user_list", "kim") == null));
		assertTrue(closedByServer(s));
	}

	@Test
	public void permanentBanAddsADenyRuleShownInPreferencesAndRefusesTheIp() throws Exception {
		Socket s = loginAndSelect("pat");
		try {
			press(button(mf.getContentPane(), "Permanent Ban"));
			assertTrue(waitFor(() -> rule("D") != null && sessionRow("recent_user_list", "pat") != null));
			assertEquals("127.0.0.1", rule("D").getProperty("stop_ip"));
			assertTrue(closedByServer(s));
			Socket again = new Socket("127.0.0.1", port1);
			again.setSoTimeout(10000);
			assertEquals(-1, again.getInputStream().read());
			again.close();

			// Queued rather than pressed and waited on, because the preferences window may block
			// the event thread; the test polls for the window instead.
			pressLater(button(mf.getContentPane(), "Edit Settings..."));
			assertTrue(waitFor(() -> mf.preferences_frame != null && mf.preferences_frame.isVisible()));
			// The preferences list shows a rule as its type letter followed by start,stop ip.
			assertTrue(mf.preferences_frame.ip_restrictions_model.contains("D127.0.0.1,127.0.0.1"));
		} finally {
			// Bans are removed even when an assertion fails, so later tests can still connect from
			// loopback.
			dropBans();
			if (mf.preferences_frame != null)
				edt(() -> mf.preferences_frame.dispose());
		}
	}

	@Test
	public void temporaryBanAsksForMinutesAndAddsATimedRule() throws Exception {
		Socket s = loginAndSelect("tom");
		try {
			// Taken before the press so the timeout can be bounded on both sides: 15 minutes is 15
			// * 60000 = 900000 ms added to the time of the ban.
			long before = new Date().getTime();
			answer("15");
			press(button(mf.getContentPane(), "Temporary Ban"));
			assertTrue(wasShown("Ban for how many minutes:"));
			assertTrue(waitFor(() -> rule("T") != null && sessionRow("recent_user_list", "tom") != null));
			long timeout = Long.parseLong(rule("T").getProperty("timeout"));
			assertTrue(timeout >= before + 15 * 60000L && timeout <= new Date().getTime() + 15 * 60000L);
			assertTrue(closedByServer(s));
			Socket again = new Socket("127.0.0.1", port1);
			again.setSoTimeout(10000);
			assertEquals(-1, again.getInputStream().read());
			again.close();
		} finally {
			dropBans();
		}
	}

	@Test
	public void editUserOpensTheUserManagerOnTheSessionsUser() throws Exception {
		// The user is written under the server's ip_port folder before logging in, so the user
		// manager has a user of that name to select.
		Properties user = file("username", "edna", "password", "");
		new Common().write_user("127.0.0.1_" + port1, "edna", user);
		Socket s = loginAndSelect("edna");
		try {
			press(button(mf.getContentPane(), "Edit User..."));
			assertTrue(waitFor(() -> mf.user_manager != null && mf.user_manager.isVisible()));
			Vector trees = new Vector();
			all(mf.user_manager.getContentPane(), JTree.class, trees);
			boolean selected = false;
			for (int x = 0; x < trees.size(); x++) {
				JTree t = (JTree) trees.elementAt(x);
				if (t.getSelectionPath() != null && t.getSelectionPath().getLastPathComponent().toString().equals("edna"))
					selected = true;
			}
			assertTrue(selected);
		} finally {
			s.close();
			// Hides the manager so its window does not stay open into later tests.
			edt(() -> mf.user_manager.setVisible(false));
		}
	}

	/**
	 * File > Import Users..., "Import Folders As Users...": each folder of the one picked becomes a
	 * user of the chosen server, with that folder as its home item and its password set at the
	 * next login; a file becomes nothing.
	 */
	@Test
	public void importFoldersAsUsersMakesAUserOfEachFolder() throws Exception {
		String homes = Files.createTempDirectory("homes").toFile().getCanonicalPath() + "/";
		new File(homes + "carol").mkdir();
		new File(homes + "notes.txt").createNewFile();
		// Three answers in order: the server to import into, the import kind from the choice box,
		// then the folder for the file chooser.
		answer("ftp://127.0.0.1:" + port1 + "/", "Import Folders As Users...", new File(homes));
		pressMenu(mf, "Import Users...");
		Common common_code = new Common();
		String path = home + "users/127.0.0.1_" + port1 + "/carol/";
		// The stored password is encoded; decode_pass gives back the marker that has it set at the
		// next login.
		assertEquals("-AUTO-SET-ON-LOGIN-", common_code.decode_pass(((Properties) Common.readXMLObject(path + "user.XML")).getProperty("password")));
		assertEquals("FILE:/" + homes + "carol/", ((Properties) ((Vector) Common.readXMLObject(path + "VFS/carol")).elementAt(0)).getProperty("url"));
		// The rights of the home item are keyed by its path in capitals, /CAROL/.
		assertEquals("(read)(view)(resume)", ((Properties) Common.readXMLObject(path + "VFS.XML")).getProperty("/CAROL/"));
		// notes.txt is a plain file, so no user folder is made for it.
		assertFalse(new File(home + "users/127.0.0.1_" + port1 + "/notes.txt").exists());
		assertTrue(wasShown("Usernames and dir structures have been imported."));
	}

	@Test
	public void resetAllStatsResetsEveryListedStat() throws Exception {
		// USER alone is enough for a login to appear in overall_login_stats and for the sent-byte
		// total to rise from the greeting and reply.
		login("rita").close();
		assertTrue(waitFor(() -> mf.siPG("overall_login_stats").get("rita") != null && !label("total_server_bytes_sent").equals("0 B")));
		// what the server records for transfers
		files(mf.siPG("overall_upload_stats")).addElement(file("username", "rita", "size", "10", "speed", "1", "name", "u.txt"));
		files(mf.siPG("overall_download_stats")).addElement(file("username", "rita", "size", "10", "download_count", "1", "speed", "1", "name", "d.txt", "success", "true"));
		files(mf.siPG("overall_failed_down_stats")).addElement(file("username", "rita", "size", "10", "download_count", "1", "name", "f.txt"));
		files(mf.siVG("weekly_upload_stats").elementAt(0)).addElement(file("username", "rita", "size", "10", "speed", "1", "name", "u.txt"));
		files(mf.siVG("weekly_download_stats").elementAt(0)).addElement(file("username", "rita", "size", "10", "download_count", "1", "speed", "1", "name", "d.txt"));
		files(mf.siVG("monthly_stats").elementAt(0)).addElement(file("username", "rita", "upload_size", "10", "download_size", "10"));
		mf.siPUT("uploaded_files", "1");
		mf.siPUT("downloaded_files", "1");

		// Picks, from the reset dialog's choices, the option that clears every stat.
		answer("Reset all the below stats.");
		pressMenu(mf, "Reset Server Stats...");
		assertTrue(waitFor(() -> label("total_server_bytes_sent").equals("0 B") && label("uploaded_files").equals("0")));
		// Waits until the shared commands queue is empty again before reading the stats back.
		assertTrue(waitFor(() -> ((Vector) System.getProperties().get("branevik.commands")).isEmpty()));
		for (String key : new String[] { "total_server_bytes_sent", "total_server_bytes_received", "total_server_bytes_transfered", "uploaded_files", "downloaded_files" })
			assertEquals(key, "0", mf.siSG(key));
		assertTrue(mf.siPG("overall_login_stats").isEmpty() && mf.siPG("overall_unique_login_stats").isEmpty());
		assertTrue(files(mf.siPG("overall_upload_stats")).isEmpty() && files(mf.siPG("overall_download_stats")).isEmpty() && files(mf.siPG("overall_failed_down_stats")).isEmpty());
		assertTrue(files(mf.siVG("weekly_upload_stats").elementAt(0)).isEmpty() && files(mf.siVG("weekly_download_stats").elementAt(0)).isEmpty() && files(mf.siVG("monthly_stats").elementAt(0)).isEmpty());

		// Refresh Now rebuilds the reports tree from the cleared stats, so both branches end with
		// no children.
		press(button(mf.getContentPane(), "Refresh Now"));
		assertEquals(0, child(reports(), "Overall Login Statistics").getChildCount());
		assertEquals(0, child(reports(), "Top User Uploaders").getChildCount());
	}

	@Test
	public void resetOfOneStatLeavesTheOthers() throws Exception {
		login("olga").close();
		assertTrue(waitFor(() -> mf.siPG("overall_login_stats").get("olga") != null));
		files(mf.siPG("overall_upload_stats")).addElement(file("username", "olga", "size", "10", "speed", "1", "name", "u.txt"));
		// Picks the option that clears only the overall upload stats; olga's login stats must
		// survive it.
		answer("Reset Overall Upload Stats.");
		pressMenu(mf, "Reset Server Stats...");
		assertTrue(waitFor(() -> files(mf.siPG("overall_upload_stats")).isEmpty()));
		assertNotNull(mf.siPG("overall_login_stats").get("olga"));
	}

	@Test
	public void reportsTreeIsBuiltFromTheServerStatsAndRefreshNowRebuildsIt() throws Exception {
		login("ulla").close();
		assertTrue(waitFor(() -> mf.siPG("overall_login_stats").get("ulla") != null));
		Vector up = files(mf.siPG("overall_upload_stats"));
		up.addElement(file("username", "ulla", "size", "1024", "speed", "100", "name", "a.zip"));
		up.addElement(file("username", "ulla", "size", "1024", "speed", "0", "name", "b.zip"));
		up.addElement(file("username", "ulla", "size", "1024", "speed", "300", "name", "c.zip"));
		Vector down = files(mf.siPG("overall_download_stats"));
		down.addElement(file("username", "dora", "size", "500", "download_count", "2", "speed", "0", "name", "d.iso", "success", "true"));
		down.addElement(file("username", "dora", "size", "500", "download_count", "1", "speed", "50", "name", "e.iso", "success", "true"));
		// The new login is not yet in the tree before Refresh Now, so the tree does not follow the
		// stats until it is rebuilt.
		assertNull(child(child(reports(), "Overall Login Statistics"), "ulla"));

		press(button(mf.getContentPane(), "Refresh Now"));
		assertNotNull(child(child(reports(), "Overall Login Statistics"), "ulla"));
		DefaultMutableTreeNode overall = child(child(reports(), "Overall Upload Statistics"), "ulla");
		// Three 1024-byte uploads make 3072 bytes, shown as 3.0 KB.
		assertNotNull(child(overall, "Transfered :3.0 KB"));
		// 200 is the mean of 100 and 300 alone: the zero speed of b.zip is left out, or the mean
		// would be 133.
		assertNotNull(child(overall, "Average Speed :200K/sec"));
		DefaultMutableTreeNode top = child(child(reports(), "Top User Uploaders"), "ulla  Files:3");
		assertNotNull(child(top, "Average Speed:200K/sec"));
		// Files:3 sums the download counts 2 and 1; Transfered counts size times downloads, 500 *
		// 2 + 500 * 1 = 1500 bytes, shown as 1.5 KB; only e.iso's nonzero speed of 50 enters the
		// average.
		top = child(child(reports(), "Top User Downloaders"), "dora  Files:3");
		assertNotNull(child(top, "Transfered:1.5 KB"));
		assertNotNull(child(top, "Average Speed:50K/sec"));
		// Top Downloads lists name:count, so d.iso appears with its 2 downloads.
		assertNotNull(child(child(reports(), "Top Downloads"), "d.iso:2"));
	}

	@Test
	public void statusLabelsGraphsAndLogsFollowTheServer() throws Exception {
		Socket s = loginAndSelect("lou");
		try {
			// The total_logins label must match the server's own count, not just change.
			assertTrue(waitFor(() -> label("last_login_user").equals("lou") && label("total_logins").equals(mf.siSG("total_logins"))));
			assertTrue(waitFor(() -> pane("server_log").indexOf("READ: *USER lou*") >= 0));
			assertTrue(waitFor(() -> pane("user_log").indexOf("[" + mf.uiSG("user_number") + ":lou:127.0.0.1] WROTE: *331 Password required for lou.*") >= 0));
			GraphingObject users = (GraphingObject) find(mf.getContentPane(), GraphingObject.class, "users_connected");
			GraphingObject down = (GraphingObject) find(mf.getContentPane(), GraphingObject.class, "current_download_speed");
			// The graph's max_y rises to at least one once the session is connected.
			assertTrue(waitFor(() -> Integer.parseInt(users.getText()) >= 1 && users.max_y >= 1));
			assertEquals("0 B/sec", down.getText());
			assertEquals("0 B/sec", label("current_upload_speed"));

			// Stopping ends the still-open session, which the user log records; the finally block
			// restarts both servers for the tests after this one.
			pressMenu(mf, "Stop All Servers");
			assertTrue(waitFor(() -> pane("server_log").indexOf("Server stopped: 127.0.0.1_" + port1) >= 0));
			assertTrue(waitFor(() -> pane("user_log").indexOf("Disconnected (server stopped).") >= 0));
		} finally {
			s.close();
			pressMenu(mf, "Start All Servers");
			assertTrue(waitFor(() -> listening(port1) && listening(port2)));
		}
	}

	@Test
	public void scrollWithActivityMovesTheLogToItsEndOnlyWhenTicked() throws Exception {
		final JTextPane log = (JTextPane) find(mf.getContentPane(), JTextPane.class, "server_log");
		edt(() -> {
			((javax.swing.JCheckBox) find(mf.getContentPane(), javax.swing.JCheckBox.class, null)).setSelected(false);
			log.setCaretPosition(0);
		});
		login("sam1").close();
		assertTrue(waitFor(() -> log.getText().indexOf("USER sam1") >= 0));
		// The pause gives the window time to move the caret if it were going to; while unticked
		// the caret must stay at 0.
		Thread.sleep(1500);
		assertEquals(0, log.getCaretPosition());

		edt(() -> ((javax.swing.JCheckBox) find(mf.getContentPane(), javax.swing.JCheckBox.class, null)).setSelected(true));
		login("sam2").close();
		assertTrue(waitFor(() -> log.getText().indexOf("USER sam2") >= 0 && log.getCaretPosition() == log.getDocument().getLength() - 1));
	}

	@Test
	public void logPaneIsRewrittenWhenTheServerLogShrinks() throws Exception {
		final Vector trimmed = new Vector();
		trimmed.addElement("trimmed buffer line");
		// the server hands over a shorter log, as a trimmed buffer or a remote refresh does
		mf.siPUT("server_log", trimmed);
		// The pane is replaced rather than appended to: the startup line "server engine started"
		// is gone.
		assertTrue(waitFor(() -> pane("server_log").startsWith("trimmed buffer line") && pane("server_log").indexOf("server engine started") < 0));
		login("trent").close();
		// New server lines still reach the pane after the rewrite.
		assertTrue(waitFor(() -> pane("server_log").indexOf("USER trent") >= 0));
	}

	static ChangeLog changeLog() {
		for (Frame f : Frame.getFrames())
			if (f instanceof ChangeLog && f.isVisible())
				return (ChangeLog) f;
		return null;
	}

	@Test
	public void changesHtmlIsShownOnceInTheChangeLogWindow() throws Exception {
		// The change log opens on its own at startup; the test only waits for it.
		assertTrue(waitFor(() -> changeLog() != null));
		JTextPane tp = (JTextPane) find(changeLog().getContentPane(), JTextPane.class, null);
		assertTrue(waitFor(() -> tp.getText().indexOf("Fixed the frobnicator.") >= 0));
		// Shown once: the file is renamed to changes_new.html, so the next start finds no
		// changes.html to show.
		assertFalse(new File(home + "changes.html").exists());
		assertTrue(new File(home + "changes_new.html").exists());
	}

	@Test
	public void registerRefusesEveryCodeAndTheNoticeShowsAtStart() throws Exception {
		boolean notice = false;
		for (int x = 0; x < shownAtStart.size(); x++)
			if (shownAtStart.elementAt(x).toString().indexOf("to register.") >= 0)
				notice = true;
		// The registration notice appears among the startup dialogs, which is why shownAtStart was
		// kept.
		assertTrue(notice);

		// One answer for each of the three prompts: name, email, then code.
		answer("Joe Tester", "joe@test.example", "ABCD-1234-EFGH");
		pressMenu(mf, "Register...");
		assertTrue(waitFor(() -> wasShown("Invalid Name, Email or Code!")));
		assertTrue(wasShown("Enter Registration Name:") && wasShown("Enter Registration Email:") && wasShown("Enter Registration Code:"));
		assertEquals("", mf.SG("registration_name"));
		// A refused code leaves features_unlocked false and stores no registration name.
		assertFalse(ServerStatus.features_unlocked);
	}

	@Test
	public void aboutTabKeepsItsTitleLine() throws Exception {
		Vector labels = new Vector();
		all(mf.about_panel, JLabel.class, labels);
		assertEquals("BraneVik 4", ((JLabel) labels.elementAt(0)).getText());
	}

	@Test
	public void convertByteFormatFormatsByKeySuffix() {
		// 3725 seconds are 1 h 2 min 5 s; a negative count shows as zero time.
		assertEquals("1:02:05", mf.convertByteFormat("seconds_remaining", "3725"));
		assertEquals("0:00:00", mf.convertByteFormat("seconds_remaining", "-5"));
		assertEquals("512 B", mf.convertByteFormat("bytes_sent", "512"));
		assertEquals("1.5 KB", mf.convertByteFormat("bytes_received", "1536"));
		assertEquals("2.0 MB", mf.convertByteFormat("current_loc", "2097152"));
		assertEquals("1.0 GB", mf.convertByteFormat("file_length", "1073741824"));
		// 3298534883328 bytes are 3 * 1024^4, shown as 3.0 TB.
		assertEquals("3.0 TB", mf.convertByteFormat("total_server_bytes_transfered", "3298534883328"));
		// Speed values are taken as KB, so 5 shows as 5.0 KB/sec, while 0 shows in bytes.
		assertEquals("5.0 KB/sec", mf.convertByteFormat("current_transfer_speed", "5"));
		assertEquals("0 B/sec", mf.convertByteFormat("current_upload_speed", "0"));
		// keys without a known suffix and values that are no number stay as they are
		assertEquals("1536", mf.convertByteFormat("total_logins", "1536"));
		assertEquals("", mf.convertByteFormat("bytes_sent", ""));
		assertEquals("n/a", mf.convertByteFormat("current_upload_speed", "n/a"));
	}
}
