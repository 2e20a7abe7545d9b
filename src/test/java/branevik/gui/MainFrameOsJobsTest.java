/*
 * Checks the Windows-only and OS X-only menu items, handlers and service jobs of MainFrame by
 * setting os.name before each MainFrame is built. The class setup creates a temporary home and
 * paints a throwaway frame. It also opens a loopback socket and runs a process, so those JDK parts
 * load under the real os.name. It then starts the dialog watcher that answers dialogs from the
 * queued answers and records their messages in shown. Each test clears both lists first and gets
 * the real os.name back afterwards.
 */
package branevik.gui;

import static branevik.gui.MainFrameJobsSupport.*;
import static org.junit.Assert.*;

import branevik.handlers.Common;

import java.awt.Image;
import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextPane;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Windows and OS X items of the main window. os.name is switched only after the JDK has
 * loaded what it picks by os.name (graphics, fonts, sockets, processes), as it would have on that
 * system.
 */
public class MainFrameOsJobsTest {
	static String realOs = System.getProperty("os.name");
	static String home;

	@BeforeClass
	public static void setUp() throws Exception {
		// The trailing slash is needed because paths are built by plain concatenation, such as
		// home + "users/".
		home = Files.createTempDirectory("mfos").toFile().getCanonicalPath() + "/";
		System.setProperty("branevik.home", home);
		System.setProperty("branevik.update.host", "127.0.0.1");
		// Runs after branevik.home and branevik.update.host are set, so it sees the temporary home
		// and the loopback update host.
		Common.initSystemProperties(true);
		// The frame, label, text pane and painted image only force the graphics and font classes
		// to load now.
		JFrame f = new JFrame();
		f.add(new JLabel("x"));
		f.add(new JTextPane());
		f.pack();
		Image i = f.createImage(10, 10);
		i.getGraphics().drawString("x", 0, 5);
		f.dispose();
		// Port 0 takes any free port; the connect then close loads the socket classes.
		ServerSocket ss = new ServerSocket(0);
		new Socket("127.0.0.1", ss.getLocalPort()).close();
		ss.close();
		// Needs a "true" command on the PATH; waitFor keeps setup from going on until the process
		// ends.
		Runtime.getRuntime().exec(new String[] { "true" }).waitFor();
		startDialogWatcher();
	}

	@After
	public void realOs() {
		// Without this, every later test in the JVM would see the faked system name.
		System.setProperty("os.name", realOs);
	}

	@Before
	public void noAnswersLeft() {
		// wasShown then only sees dialogs raised by the current test.
		answers.clear();
		shown.clear();
	}

	@Test
	public void windowsBootServiceItemsStopAtTheRegistrationGateOrRemoveTheService() throws Exception {
		// Must be set before new MainFrame(), since the menus are built for the system name in
		// effect at that point.
		System.setProperty("os.name", "Windows 10");
		MainFrame mf = new MainFrame();
		assertNotNull(menuItem(mf, "Preferences..."));
		assertNotNull(menuItem(mf, "Quit..."));
		assertNull(menuItem(mf, "Cut"));

		// Name, email and code are queued before the menu press, because the registration dialogs
		// ask for them in turn.
		answer("Joe", "joe@test.example", "1234");
		pressMenu(mf, "Install Bootup Service...");
		assertTrue(wasShown("Sorry, this feature is only available to registered users."));
		// The invalid-code message comes later than the gate message, so waitFor polls for it.
		assertTrue(waitFor(() -> wasShown("Invalid Name, Email or Code!")));
		String[] users = new File(home + "users/").list();
		// File.list returns null when users/ was never created, so either null or empty counts as
		// no user saved.
		assertTrue(users == null || users.length == 0);
		assertEquals(0, ((Vector) mf.OG("manage_servers")).size());

		pressMenu(mf, "Remove Bootup Service...");
		assertTrue(wasShown("Service stopped and removed."));
		edt(() -> mf.dispose());
	}

	@Test
	public void osxMenusTabAndHandlers() throws Exception {
		System.setProperty("os.name", "Mac OS X");
		MainFrame mf = new MainFrame();
		assertNotNull(menuItem(mf, "Cut"));
		assertNotNull(menuItem(mf, "Copy"));
		assertNotNull(menuItem(mf, "Paste"));
		assertNull(menuItem(mf, "Quit..."));
		assertNull(menuItem(mf, "Preferences..."));
		assertNull(menuItem(mf, "Install Bootup Service..."));
		assertEquals(3, mf.mainTabs.indexOfTab("OS X Configuration"));

		// the application menu's items, as OS X calls them
		new AboutHandler(mf).handleAbout();
		// The About handler is expected to switch the main tabs to the about panel.
		assertSame(mf.about_panel, mf.mainTabs.getSelectedComponent());
		// Runs off the test thread; waitFor then polls until the preferences frame exists and is
		// visible.
		new Thread(() -> new PreferencesHandler(mf).handlePrefs()).start();
		assertTrue(waitFor(() -> mf.preferences_frame != null && mf.preferences_frame.isVisible()));
		edt(() -> mf.preferences_frame.dispose());
		// A single null answer is queued for the quit confirmation before handleQuit raises it.
		answer((Object) null);
		new QuitHandler(mf).handleQuit();
		assertTrue(wasShown("Are you sure you want to quit BraneVik?"));

		// the OS X Configuration tab's daemon and sharing jobs
		mf.OSXConfigPanel.install_service_btn_actionPerformed(null);
		assertTrue(wasShown("Sorry, this feature is only available to registered users."));
		mf.OSXConfigPanel.install_integration_btn_actionPerformed(null);
		// Both install buttons hit the same gate message, which wasShown cannot tell apart, so the
		// matching entries in shown are counted and must be exactly 2.
		int gates = 0;
		for (int x = 0; x < shown.size(); x++)
			if (shown.elementAt(x).toString().indexOf("only available to registered users") >= 0)
				gates++;
		assertEquals(2, gates);
		mf.OSXConfigPanel.remove_service_btn_actionPerformed(null);
		assertTrue(wasShown("Service stopped and removed."));
		edt(() -> mf.dispose());
	}
}
