package branevik.gui;

import static org.junit.Assert.*;
import static branevik.server.RemoteAdminTest.*;

import branevik.handlers.Common;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * The remote starts of the admin program (splash, Manage Servers, browser) against the endpoint
 * stand-in. Sessions run in browser mode so that their end does not exit this JVM.
 */
public class RemoteGuiTest {
	static File folder;
	// port, user and password typed into the Manage Servers form
	static String[] form = null;

	static {
		Set<Window> seen = new HashSet<Window>();
		Thread t = new Thread(() -> {
			while (true) {
				try {
					// Answered from its second sighting on: a dialog shown off the event thread (the
					// applet's chooser) and hidden before its modal loop starts leaves that loop
					// waiting.
					for (Window w : Window.getWindows())
						if (w instanceof JDialog && w.isVisible() && !seen.add(w))
							answer((JDialog) w);
					Thread.sleep(100);
				} catch (Exception e) {
				}
			}
		});
		t.setDaemon(true);
		t.start();
	}

	static <T> T find(Container c, Class<T> type, Vector<T> all) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				all.add(type.cast(child));
			if (child instanceof Container)
				find((Container) child, type, all);
		}
		return all.size() > 0 ? all.get(0) : null;
	}

	/**
	 * Picks the folder in a file chooser, fills the server form, disposes any other dialog. It
	 * answers on the event thread: a form shown there reads its value before the pane's shown
	 * event, which resets the value, can wipe the answer.
	 */
	static void answer(JDialog d) throws Exception {
		JFileChooser chooser = find(d.getContentPane(), JFileChooser.class, new Vector<JFileChooser>());
		JOptionPane pane = find(d.getContentPane(), JOptionPane.class, new Vector<JOptionPane>());
		SwingUtilities.invokeAndWait(() -> {
			if (chooser != null) {
				chooser.setSelectedFile(folder);
				chooser.approveSelection();
			} else if (pane != null && pane.getMessage() instanceof JPanel && form != null) {
				Vector<JTextField> fields = new Vector<JTextField>();
				find((JPanel) pane.getMessage(), JTextField.class, fields);
				for (int x = 0; x < form.length; x++)
					fields.get(x + 1).setText(form[x]);
				form = null;
				pane.setValue(JOptionPane.OK_OPTION);
			} else if (pane != null)
				d.dispose();
		});
	}

	File home;
	int port;
	StringBuffer log = new StringBuffer();
	Process standIn;
	Set<Frame> before = new HashSet<Frame>(Arrays.asList(Frame.getFrames()));
	File launcher = new File("BraneVik.jar");
	boolean madeLauncher = false;

	void startStandIn(String pass) throws Exception {
		home = Files.createTempDirectory("server").toFile();
		port = freePort();
		standIn = branevik.server.RemoteAdminTest.startStandIn(home, port, pass, log);
		System.setProperty("branevik.remote.wwwbrowser", "true");
	}

	/**
	 * A main window and its Manage Servers dialog, built on the event thread.
	 */
	static ManageRemoteAdmin manageServers(Properties settings) throws Exception {
		System.setProperty("branevik.server_settings.loaded", "true");
		System.getProperties().remove("branevik.remoteadmin_url");
		Vector<ManageRemoteAdmin> d = new Vector<ManageRemoteAdmin>();
		SwingUtilities.invokeAndWait(() -> {
			MainFrame mf = new MainFrame();
			mf.setSettings(settings, new Properties());
			d.add(new ManageRemoteAdmin(settings, new Properties(), mf));
		});
		return d.get(0);
	}

	MainFrame newFrame(String title) {
		for (Frame f : Frame.getFrames())
			if (f instanceof MainFrame && !before.contains(f) && f.isVisible() && f.getTitle().startsWith(title))
				return (MainFrame) f;
		return null;
	}

	@After
	public void stop() throws Exception {
		if (standIn != null)
			standIn.destroyForcibly().waitFor();
		for (int x = 0; x < 100 && ProcessHandle.current().descendants().count() > 0; x++)
			Thread.sleep(100);
		ProcessHandle.current().descendants().forEach(ProcessHandle::destroyForcibly);
		if (madeLauncher)
			launcher.delete();
	}

	/**
	 * The child admin program that ServerConnector starts ("java -jar BraneVik.jar -g" in the
	 * working folder) runs through this launcher, with a temp home instead of the working folder.
	 */
	public static void main(String[] args) throws Exception {
		File home = new File(Files.createTempDirectory("child").toFile(), "BraneVik_temp");
		home.mkdirs();
		home.getParentFile().deleteOnExit();
		System.setProperty("branevik.home", home + "/");
		WaitDelay.main(args);
	}

	/**
	 * Job 3: with the stand-in listening on the loopback port, the splash opens the remote GUI at
	 * once.
	 */
	@Test
	public void splashOpensTheRemoteGuiWhenTheStandInListens() throws Exception {
		startStandIn(PASS);
		System.setProperty("branevik.home", new File(Files.createTempDirectory("client").toFile(), "BraneVik_temp") + "/");
		System.setProperty("branevik.remote.protocol", "HTTP");
		System.setProperty("branevik.remote.ip", "127.0.0.1");
		System.setProperty("branevik.remote.port", "" + port);
		System.setProperty("branevik.remote.user", USER);
		System.setProperty("branevik.remote.pass", Common.url_encode(PASS));
		WaitDelay splash = new WaitDelay(true, 3);
		assertFalse(splash.isVisible());
		waitUntil("remote GUI", () -> newFrame("Connected") != null);
	}

	/**
	 * Job 4: Manage Servers adds and edits a server (the url kept encoded, the password %-encoded
	 * in it, the combo masking it), choosing it starts a second admin program connected to it, and
	 * Remove drops it. An entry typed with a mistyped port before it is listed in the combo and in
	 * the dialog opened again, so the combo's positions stay those of manage_servers.
	 */
	@Test
	public void manageServersAndTheSecondAdminProgram() throws Exception {
		startStandIn(PASS);
		Properties settings = new Properties();
		ManageRemoteAdmin d = manageServers(settings);
		MainFrame mf = d.mf;
		form = new String[] { "abc", USER, "secret1" };
		SwingUtilities.invokeAndWait(() -> d.add_button.doClick());
		form = new String[] { "1", USER, PASS };
		SwingUtilities.invokeAndWait(() -> d.add_button.doClick());
		form = new String[] { "" + port };
		SwingUtilities.invokeAndWait(() -> {
			d.servers_list.setSelectedIndex(1);
			d.edit_button.doClick();
		});
		Vector servers = (Vector) settings.get("manage_servers");
		String url = ((Properties) servers.elementAt(1)).getProperty("url");
		assertEquals("http://" + USER + ":" + Common.url_encode(PASS) + "@127.0.0.1:" + port + "/", mf.common_code.decode_pass(url));
		assertTrue(url.indexOf(Common.url_encode(PASS)) < 0);
		assertEquals("HTTP://" + USER + ":**************@127.0.0.1:" + port + "/", mf.admin_server_cmb.getItemAt(2));
		Vector commands = (Vector) System.getProperties().get("branevik.commands");
		assertEquals("setSettings", ((Properties) commands.lastElement()).getProperty("name"));

		if (!launcher.exists()) {
			Manifest m = new Manifest();
			m.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
			m.getMainAttributes().put(Attributes.Name.MAIN_CLASS, getClass().getName());
			String cp = "";
			for (String entry : System.getProperty("java.class.path").split(File.pathSeparator))
				cp += new File(entry).toURI() + " ";
			m.getMainAttributes().put(Attributes.Name.CLASS_PATH, cp);
			new JarOutputStream(new FileOutputStream(launcher), m).close();
			madeLauncher = true;
		}
		mf.admin_server_cmb.setSelectedIndex(2);
		waitUntil("second admin program connected: " + log, () -> log.indexOf("Remote admin session opened") >= 0);
		assertEquals(0, mf.admin_server_cmb.getSelectedIndex());

		SwingUtilities.invokeAndWait(() -> {
			ManageRemoteAdmin again = new ManageRemoteAdmin(settings, new Properties(), mf);
			assertEquals("(unreadable entry)", again.servers_model.get(0));
			for (int x = 0; x < 2; x++) {
				again.servers_list.setSelectedIndex(0);
				again.remove_button.doClick();
			}
		});
		assertEquals(0, servers.size());
		assertEquals(1, mf.admin_server_cmb.getItemCount());
	}

	/**
	 * Job 5: the page's part for the applet (parameters, init, start): it asks for the temp folder,
	 * makes BraneVik_temp/ there and connects.
	 */
	@Test
	public void browserStartAsksForTheTempFolderAndConnects() throws Exception {
		startStandIn(PASS);
		folder = Files.createTempDirectory("browser").toFile();
		Properties params = new Properties();
		params.put("user_protocol", "HTTP");
		params.put("user_server_ip", "127.0.0.1");
		params.put("user_server_port", "" + port);
		params.put("user_name", USER);
		params.put("user_pass", Common.url_encode(PASS));
		RemoteAdminConnect applet = new RemoteAdminConnect();
		applet.setStub(new AppletStub() {
			public boolean isActive() {
				return true;
			}

			public URL getDocumentBase() {
				return null;
			}

			public URL getCodeBase() {
				return null;
			}

			public String getParameter(String name) {
				return params.getProperty(name);
			}

			public AppletContext getAppletContext() {
				return null;
			}

			public void appletResize(int width, int height) {
			}
		});
		applet.init();
		applet.start();
		assertEquals(folder.getAbsolutePath() + "/BraneVik_temp/", System.getProperty("branevik.home"));
		waitUntil("remote GUI", () -> newFrame("Connected") != null);
		waitUntil("users in the temp folder", () -> new File(folder, "BraneVik_temp/users").isDirectory());
	}
}
