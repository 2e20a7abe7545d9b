package branevik.user;

import branevik.handlers.Common;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.IdentityHashMap;
import java.util.LinkedList;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test support: a fresh home folder, the user manager built as MainFrame.show_user_manager builds
 * it, and a watcher thread that answers the modal dialogs it shows. Answers are used in order: a
 * String is typed into an input dialog, an Integer picks an option (YES_OPTION, NO_OPTION, ...) or,
 * in a dialog with a list of choices, the choice at that index, null cancels, a File is picked in
 * a file chooser. Message dialogs are closed without using an answer. The text of every dialog is
 * kept in shown.
 */
class Harness {
	static final String SERVER = "127.0.0.1_22301";
	String home;
	Common common_code = new Common();
	Properties settings;
	Properties info = new Properties();
	UserManager um;
	LinkedList answers = new LinkedList();
	Vector shown = new Vector();
	IdentityHashMap handled = new IdentityHashMap();
	volatile boolean running = true;

	Harness() throws Exception {
		home = Files.createTempDirectory("um").toFile().getCanonicalPath() + "/";
		System.setProperty("branevik.home", home);
		Common.initSystemProperties(true);
		System.getProperties().put("branevik.gui", new Properties());
		settings = Common.loadSettings();
		info.put("server_queue", new Vector());
		Thread watcher = new Thread(new Runnable() {
			public void run() {
				watch();
			}
		});
		watcher.setDaemon(true);
		watcher.start();
	}

	void open(final String server) {
		edt(new Runnable() {
			public void run() {
				um = new UserManager(settings, info);
				um.load_user_tree(server);
				um.setVisible(true);
			}
		});
	}

	void close() {
		running = false;
		edt(new Runnable() {
			public void run() {
				for (Window w : Window.getWindows())
					w.dispose();
			}
		});
		common_code.recurseDelete(home, false);
	}

	/**
	 * Writes users/SERVER/path/user.XML (path is the group folders and the name) with the given
	 * key/value pairs.
	 */
	Properties user(String path, String... kv) throws Exception {
		Properties p = new Properties();
		p.put("username", Common.last(path));
		p.put("type", "USER");
		for (int x = 0; x < kv.length; x += 2)
			p.put(kv[x], kv[x + 1]);
		new File(home + "users/" + SERVER + "/" + path + "/VFS/").mkdirs();
		Common.writeXMLObject(home + "users/" + SERVER + "/" + path + "/user.XML", p, "user");
		return p;
	}

	Properties read(String name) {
		return common_code.read_user(SERVER, name);
	}

	/**
	 * Selects the user as MainFrame does it (selectNamedItem, then do_selection).
	 */
	void select(final String name) {
		edt(new Runnable() {
			public void run() {
				um.selectNamedItem(name);
				um.do_selection(false);
			}
		});
	}

	/**
	 * Selects the "Users & Groups" row, which ends the editing of the user shown.
	 */
	void selectRoot() {
		edt(new Runnable() {
			public void run() {
				um.tree.setSelectionRow(0);
				um.do_selection(false);
			}
		});
	}

	/**
	 * Chooses an entry of the window's File menu.
	 */
	void menu(final String label) {
		edt(new Runnable() {
			public void run() {
				java.awt.Menu file = um.getMenuBar().getMenu(0);
				for (int x = 0; x < file.getItemCount(); x++)
					if (file.getItem(x).getLabel().equals(label))
						for (java.awt.event.ActionListener l : file.getItem(x).getActionListeners())
							l.actionPerformed(new java.awt.event.ActionEvent(file.getItem(x), java.awt.event.ActionEvent.ACTION_PERFORMED, label));
			}
		});
	}

	void answer(Object... a) {
		synchronized (answers) {
			for (int x = 0; x < a.length; x++)
				answers.add(a[x]);
		}
	}

	/**
	 * A field of the user manager, private ones included.
	 */
	Object field(String name) {
		try {
			Field f = UserManager.class.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(um);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static void edt(Runnable r) {
		try {
			if (SwingUtilities.isEventDispatchThread())
				r.run();
			else
				SwingUtilities.invokeAndWait(r);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static Component find(Container c, Class type) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				return child;
			if (child instanceof Container) {
				Component found = find((Container) child, type);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	void watch() {
		while (running) {
			try {
				Thread.sleep(50);
				for (Window w : Window.getWindows()) {
					if (!(w instanceof JDialog) || !w.isShowing() || handled.containsKey(w))
						continue;
					final JOptionPane pane = (JOptionPane) find((JDialog) w, JOptionPane.class);
					final JFileChooser chooser = (JFileChooser) find((JDialog) w, JFileChooser.class);
					if (pane == null && chooser == null)
						continue;
					handled.put(w, w);
					final Object a;
					if (pane != null && !pane.getWantsInput() && pane.getOptionType() == JOptionPane.DEFAULT_OPTION) {
						a = JOptionPane.OK_OPTION;
					} else {
						synchronized (answers) {
							a = answers.isEmpty() ? null : answers.removeFirst();
						}
					}
					if (pane != null)
						shown.addElement("" + pane.getMessage());
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							if (chooser != null) {
								if (a instanceof File) {
									chooser.setSelectedFile((File) a);
									chooser.approveSelection();
								} else {
									chooser.cancelSelection();
								}
							} else if (a instanceof Integer && pane.getSelectionValues() != null) {
								pane.setInputValue(pane.getSelectionValues()[(Integer) a]);
								pane.setValue(JOptionPane.OK_OPTION);
							} else if (a instanceof Integer) {
								pane.setValue(a);
							} else if (a instanceof String) {
								pane.setInputValue(a);
								pane.setValue(JOptionPane.OK_OPTION);
							} else {
								pane.setValue(JOptionPane.CLOSED_OPTION);
							}
						}
					});
				}
			} catch (Throwable e) {
			}
		}
	}
}
