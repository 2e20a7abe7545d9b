package branevik.server;

import static org.junit.Assert.*;

import branevik.gui.MainFrame;
import branevik.handlers.Common;

import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.Properties;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Test;

/**
 * The remote admin client (RemoteAdminServerGet) against the endpoint stand-in, which runs in its
 * own JVM: its ServerStatus would otherwise share this JVM's branevik.commands queue.
 */
public class RemoteAdminTest {
	// a password that cannot stand in a URL as it is
	public static final String USER = "admin", PASS = "p@ss/w?rd#%41";

	public static int freePort() throws Exception {
		ServerSocket s = new ServerSocket(0);
		int port = s.getLocalPort();
		s.close();
		return port;
	}

	public static void waitUntil(String what, BooleanSupplier condition) throws Exception {
		for (int x = 0; x < 300 && !condition.getAsBoolean(); x++)
			Thread.sleep(100);
		assertTrue(what, condition.getAsBoolean());
	}

	/**
	 * Starts the stand-in on port for USER with pass, with a home of its own (one FTP server on a
	 * free loopback port and the user alice), and waits until it listens; its output goes to log.
	 */
	public static Process startStandIn(File home, int port, String pass, StringBuffer log) throws Exception {
		Properties prefs = new Properties();
		new Common().set_defaults(prefs);
		Properties item = (Properties) ((Vector) prefs.get("server_list")).elementAt(0);
		item.put("ip", "127.0.0.1");
		item.put("port", "" + freePort());
		Common.writeXMLObject(home + "/prefs.XML", prefs, "prefs");
		Properties alice = new Properties();
		alice.put("username", "alice");
		Common.writeXMLObject(home + "/users/127.0.0.1_" + item.get("port") + "/alice/user.XML", alice, "user");
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dbranevik.debug=1", "-Dbranevik.home=" + home + "/", "-cp", System.getProperty("java.class.path"), "branevik.server.RemoteAdminEndpoint", "" + port, USER, pass).redirectErrorStream(true).start();
		new Thread(() -> {
			try {
				BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
				for (String line = in.readLine(); line != null; line = in.readLine())
					log.append(line).append("\n");
			} catch (Exception e) {
			}
		}).start();
		waitUntil("stand-in listening: " + log, () -> log.indexOf("Remote admin listening") >= 0);
		return p;
	}

	/**
	 * Disposes every dialog shown (the code's alerts are modal) and keeps their messages.
	 */
	public static Vector<String> dismissDialogs() {
		Vector<String> messages = new Vector<String>();
		Thread t = new Thread(() -> {
			while (true) {
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isVisible() && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
						messages.add("" + ((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage());
						w.dispose();
					}
				try {
					Thread.sleep(100);
				} catch (Exception e) {
				}
			}
		});
		t.setDaemon(true);
		t.start();
		return messages;
	}

	File home;
	int port;
	StringBuffer log = new StringBuffer();
	Process standIn;
	MainFrame frame;
	Properties server_settings = new Properties();
	Properties server_info = new Properties();
	Thread session;
	static Vector<String> alerts = null;

	/**
	 * Starts a client session as WaitDelay's remote branch does, with a temp home that the session
	 * deletes when it ends (browser mode, so that the end does not exit this JVM).
	 */
	RemoteAdminServerGet connect(String pass) throws Exception {
		File client = new File(Files.createTempDirectory("client").toFile(), "BraneVik_temp");
		client.mkdirs();
		System.setProperty("branevik.home", client + "/");
		System.setProperty("branevik.remote.ip", "127.0.0.1");
		System.setProperty("branevik.remote.wwwbrowser", "true");
		Common.initSystemProperties(false);
		if (alerts == null)
			alerts = dismissDialogs();
		frame = new MainFrame();
		RemoteAdminServerGet rag = new RemoteAdminServerGet(frame, server_settings, server_info, "HTTP", "127.0.0.1", "" + port, "", USER, Common.url_encode(pass));
		session = new Thread(rag);
		session.start();
		return rag;
	}

	void startStandIn() throws Exception {
		home = Files.createTempDirectory("server").toFile();
		port = freePort();
		standIn = startStandIn(home, port, PASS, log);
	}

	@After
	public void stop() throws Exception {
		if (standIn != null)
			standIn.destroyForcibly().waitFor();
		if (session != null)
			session.join(20000);
	}

	/**
	 * Job 2: the client connects (with a password that no URL could carry as it is), fills the
	 * window's objects, and its settings and users land on the server.
	 */
	@Test
	public void remoteSessionConnectsAndActsOnTheServer() throws Exception {
		startStandIn();
		connect(PASS);
		waitUntil("connected: " + frame.getTitle(), () -> frame.getTitle().startsWith("Connected"));
		waitUntil("server list", () -> server_info.get("server_list") instanceof Vector && ((Vector) server_info.get("server_list")).size() == 1);
		File server_users = new File(home, "users/" + ((File) new File(home, "users").listFiles()[0]).getName());
		waitUntil("users received", () -> new File(System.getProperty("branevik.users") + server_users.getName() + "/alice/user.XML").exists());

		server_settings.put("max_users", "77");
		Properties p = new Properties();
		p.put("data", server_settings);
		Common.addCommand("setSettings", p);
		new File(System.getProperty("branevik.users") + server_users.getName() + "/bob/VFS").mkdirs();
		RemoteAdminServerGet.push_users_back((Vector) System.getProperties().get("branevik.commands"));
		// read while the server may be writing it: a partly written file reads as null
		waitUntil("settings saved", () -> {
			Object saved = Common.readXMLObject(home + "/prefs.XML");
			return saved instanceof Properties && "77".equals(((Properties) saved).getProperty("max_users"));
		});
		waitUntil("users pushed", () -> new File(server_users, "bob/VFS").isDirectory());

		Common.addCommand("close_remote_admin");
		session.join(10000);
		assertFalse(new File(System.getProperty("branevik.home")).exists());
	}

	/**
	 * Item 8: Preferences OK queues setSettings with its own copy; the saved settings come back into
	 * the window's object, which Preferences reopens with and quitting sends.
	 */
	@Test
	public void savedSettingsComeBackToTheWindow() throws Exception {
		startStandIn();
		connect(PASS);
		waitUntil("connected", () -> frame.getTitle().startsWith("Connected"));
		Properties copy = (Properties) server_settings.clone();
		copy.put("max_users", "78");
		Properties p = new Properties();
		p.put("complete", "false");
		p.put("data", copy);
		Common.addCommand("setSettings", p);
		waitUntil("settings handed back", () -> "78".equals(server_settings.getProperty("max_users")));
	}

	/**
	 * The pushed settings merge into the objects the window already holds, also when they arrive
	 * before the session has first cleared its status (here held up by a slow first write).
	 */
	@Test
	public void settingsMergeIntoTheHeldObjects() throws Exception {
		startStandIn();
		server_info = new Properties() {
			boolean first = true;

			public Object put(Object key, Object value) {
				if (first && key.equals("remote_admin_read_status")) {
					first = false;
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
					}
				}
				return super.put(key, value);
			}
		};
		Vector held = new Vector();
		held.addElement("stale");
		server_settings.put("server_list", held);
		connect(PASS);
		waitUntil("settings loaded", () -> held.size() == 1 && held.elementAt(0) instanceof Properties);
		assertSame(held, server_settings.get("server_list"));
		assertEquals("127.0.0.1", ((Properties) held.elementAt(0)).getProperty("ip"));
	}

	/**
	 * A received users zip replaces the users folder, whose old copy goes to backup/.
	 */
	@Test
	public void usersZipReplacesTheFolderAndKeepsABackup() throws Exception {
		File dir = Files.createTempDirectory("users").toFile();
		System.setProperty("branevik.home", dir + "/");
		Common.writeXMLObject(dir + "/from/s_21/alice/user.XML", new Properties(), "user");
		Vector out = new Vector();
		RemoteAdminServerPut.send_folder(out, dir + "/from/", "users");
		new File(dir, "to/old").mkdirs();
		RemoteAdminServerGet.write_users((Properties) out.elementAt(0), dir + "/to/");
		assertEquals(new Properties(), Common.readXMLObject(dir + "/to/s_21/alice/user.XML"));
		assertFalse(new File(dir, "to/old").exists());
		assertTrue(new File(dir, "backup/" + new File(dir, "backup").list()[0] + "/old").isDirectory());
		// a longer file of the same name is overwritten whole
		Files.write(new File(dir, "to/s_21/alice/user.XML").toPath(), new byte[10000]);
		RemoteAdminServerGet.write_folder((Properties) out.elementAt(0), dir + "/to/");
		assertEquals(new Properties(), Common.readXMLObject(dir + "/to/s_21/alice/user.XML"));
	}

	/**
	 * A method_return request comes back complete with the server's answer.
	 */
	@Test
	public void methodReturnRequestCompletes() throws Exception {
		startStandIn();
		connect(PASS);
		waitUntil("connected", () -> frame.getTitle().startsWith("Connected"));
		Properties p = new Properties();
		p.put("type", "method_return");
		p.put("id", "2:def");
		p.put("complete", "false");
		p.put("path", home + "/");
		p.put("this_server", "");
		p.put("username", "");
		p.put("get_real_local_path_str", "/");
		Common.addCommand("getDirectoryListing", p);
		waitUntil("complete", () -> p.getProperty("complete").equals("true"));
		Vector list = (Vector) p.get("theList");
		assertTrue(list.toString(), list.toString().indexOf("prefs.XML") >= 0);
	}

	/**
	 * A wrong password shows the invalid password alert and ends the session.
	 */
	@Test
	public void badCredentialsShowTheAlert() throws Exception {
		startStandIn();
		connect("wrong");
		waitUntil("alert: " + alerts, () -> alerts.toString().indexOf("Invalid username or password") >= 0);
		waitUntil("refused", () -> log.indexOf("bad credentials") >= 0);
	}

	/**
	 * A server that closes in the middle of the header and one that goes away later both end the
	 * session instead of leaving it waiting.
	 */
	@Test
	public void lostConnectionsEndTheSession() throws Exception {
		ServerSocket ss = new ServerSocket(0);
		port = ss.getLocalPort();
		new Thread(() -> {
			try {
				for (int x = 0; x < 2; x++) {
					Socket s = ss.accept();
					OutputStream out = s.getOutputStream();
					out.write("HTTP/1.1 200 OK\r\n".getBytes());
					s.close();
				}
			} catch (Exception e) {
			}
		}).start();
		connect(PASS);
		waitUntil("error alert: " + alerts, () -> alerts.toString().indexOf("Error:") >= 0);
		ss.close();

		startStandIn();
		connect(PASS);
		waitUntil("connected", () -> frame.getTitle().startsWith("Connected"));
		standIn.destroyForcibly().waitFor();
		session.join(10000);
		assertFalse(session.isAlive());
	}
}
