package branevik.gui;

import branevik.handlers.Common;

import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.IdentityHashMap;
import java.util.Properties;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.tools.ToolProvider;

/**
 * Test support for the Preferences dialog: a fresh home folder, the dialog opened as
 * MainFrame.show_preferences opens it, a watcher that answers the modal option panes it shows, and
 * the stand-in plugin built into a jar.
 */
class PreferencesTestSupport {

	/**
	 * Answers option panes in order: an input pane takes the next answer (null: its initial
	 * value), any other pane is closed with its first button. Each pane's message and initial value
	 * are kept in shown.
	 */
	static class Answers extends Thread {
		Vector answers = new Vector();
		Vector shown = new Vector();
		IdentityHashMap handled = new IdentityHashMap();
		volatile boolean running = true;

		Answers(Object... a) {
			for (Object o : a)
				answers.addElement(o);
			setDaemon(true);
			start();
		}

		public void run() {
			while (running) {
				try {
					SwingUtilities.invokeAndWait(() -> {
						for (Window w : Window.getWindows())
							if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponentCount() > 0
									&& ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane)
								answer((JOptionPane) ((JDialog) w).getContentPane().getComponent(0));
					});
					Thread.sleep(50);
				} catch (Exception e) {
				}
			}
		}

		void answer(JOptionPane pane) {
			if (!handled.containsKey(pane)) {
				shown.addElement(pane.getMessage() + "|" + pane.getInitialSelectionValue());
				Object a = pane.getWantsInput() && !answers.isEmpty() ? answers.remove(0) : null;
				handled.put(pane, a != null ? a : pane.getInitialSelectionValue());
			}
			// Showing the dialog resets its value, so an answer given too early is given again.
			if (pane.getValue() == JOptionPane.UNINITIALIZED_VALUE) {
				if (pane.getWantsInput())
					pane.setInputValue(handled.get(pane));
				pane.setValue(Integer.valueOf(0));
			}
		}

		String find(String start) {
			for (int x = 0; x < shown.size(); x++)
				if (shown.elementAt(x).toString().startsWith(start))
					return shown.elementAt(x).toString();
			return null;
		}

		void done() {
			running = false;
		}
	}

	/**
	 * A new empty home folder, set up as the program's start sets it; the command queue is
	 * emptied.
	 */
	static String home() throws Exception {
		String home = Files.createTempDirectory("prefs").toFile().getAbsolutePath() + "/";
		System.setProperty("branevik.home", home);
		Common.initSystemProperties(true);
		commands().removeAllElements();
		return home;
	}

	static Vector commands() {
		return (Vector) System.getProperties().get("branevik.commands");
	}

	/**
	 * The data of the last queued setSettings command (the dialog's edited copy).
	 */
	static Properties savedCopy() {
		for (int x = commands().size() - 1; x >= 0; x--) {
			Properties p = (Properties) commands().elementAt(x);
			if (p.getProperty("name").equals("setSettings"))
				return (Properties) ((Properties) p.get("data")).get("data");
		}
		return null;
	}

	/**
	 * The dialog as MainFrame.show_preferences builds it, not yet shown.
	 */
	static Preferences open(Properties settings, Properties info) throws Exception {
		Properties defaults = new Properties();
		new Common().set_defaults(defaults);
		Preferences p = new Preferences(null, settings, defaults, info);
		p.jbInit();
		p.init();
		p.refresh_items();
		return p;
	}

	/**
	 * Shows the modal dialog from the event thread and returns once it is up.
	 */
	static void show(Preferences p) throws Exception {
		SwingUtilities.invokeLater(() -> p.setVisible(true));
		for (int x = 0; x < 100 && !p.isShowing(); x++)
			Thread.sleep(50);
	}

	interface Step {
		void run() throws Exception;
	}

	/**
	 * Runs the step on the event thread, where a click runs it (a modal dialog it opens then
	 * waits there as it does for the user).
	 */
	static void edt(Step step) throws Exception {
		Throwable[] error = new Throwable[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				step.run();
			} catch (Throwable e) {
				error[0] = e;
			}
		});
		if (error[0] instanceof Exception)
			throw (Exception) error[0];
		if (error[0] != null)
			throw (Error) error[0];
	}

	static Object field(Object o, String name) throws Exception {
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/**
	 * Builds stubs/ExamplePlugin into ${home}plugins/ExamplePlugin.jar.
	 */
	static void pluginJar(String home) throws Exception {
		File classes = Files.createTempDirectory("plugin").toFile();
		org.junit.Assert.assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", classes.getPath(), "stubs/ExamplePlugin/Start.java"));
		new File(home + "plugins").mkdirs();
		JarOutputStream jar = new JarOutputStream(new FileOutputStream(home + "plugins/ExamplePlugin.jar"));
		jar.putNextEntry(new JarEntry("ExamplePlugin/Start.class"));
		jar.write(Files.readAllBytes(new File(classes, "ExamplePlugin/Start.class").toPath()));
		jar.close();
	}

	/**
	 * Runs a command line (keytool) with the JDK's tools first on the PATH; true when it exits 0.
	 */
	static boolean run(String... cmd) throws Exception {
		ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
		pb.environment().put("PATH", System.getProperty("java.home") + "/bin" + File.pathSeparator + System.getenv("PATH"));
		Process p = pb.start();
		p.getInputStream().readAllBytes();
		return p.waitFor() == 0;
	}
}
