package branevik.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.ServerSocket;
import java.util.IdentityHashMap;
import java.util.LinkedList;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Test support for the main window: a watcher that answers the modal dialogs the window shows,
 * and ways to find its parts and press its menu items and buttons. Answers are used in order by
 * dialogs that ask for input: a String is typed or picked from the choices, null presses the last
 * button (Cancel / No), a File is picked in a file chooser. Dialogs without input get their first
 * button (OK / Yes). The title and text of every dialog are kept in shown.
 */
class MainFrameJobsSupport {
	static final LinkedList answers = new LinkedList();
	static final Vector shown = new Vector();
	static final IdentityHashMap handled = new IdentityHashMap();
	static final IdentityHashMap seen = new IdentityHashMap();
	static boolean started = false;

	static synchronized void startDialogWatcher() {
		if (started)
			return;
		started = true;
		Thread t = new Thread(new Runnable() {
			public void run() {
				while (true) {
					try {
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								answerDialogs();
							}
						});
						Thread.sleep(100);
					} catch (Exception e) {
					}
				}
			}
		}, "dialog watcher");
		t.setDaemon(true);
		t.start();
	}

	static void answerDialogs() {
		for (Window w : Window.getWindows()) {
			if (!(w instanceof JDialog) || !w.isShowing())
				continue;
			// Answered from its second sighting on: a dialog shown off the event thread (the main
			// window's alert) and hidden before its modal loop starts leaves that loop waiting.
			if (seen.put(w, w) == null)
				continue;
			try {
				answerDialog((JDialog) w);
			} catch (Exception e) {
				System.err.println("dialog not answered: " + e);
			}
		}
	}

	static void answerDialog(JDialog w) {
		JFileChooser chooser = (JFileChooser) find(w, JFileChooser.class, null);
		if (chooser != null && !handled.containsKey(chooser)) {
			handled.put(chooser, chooser);
			synchronized (answers) {
				chooser.setSelectedFile((File) answers.removeFirst());
			}
			chooser.approveSelection();
			return;
		}
		{
			JOptionPane op = (JOptionPane) find(w, JOptionPane.class, null);
			if (op == null || handled.containsKey(op))
				return;
			handled.put(op, op);
			shown.addElement(((JDialog) w).getTitle() + "|" + op.getMessage());
			Vector buttons = new Vector();
			all(op, JButton.class, buttons);
			// the arrow of a choice box is a button too
			for (int x = buttons.size() - 1; x >= 0; x--)
				if (((JButton) buttons.elementAt(x)).getParent() instanceof JComboBox)
					buttons.removeElementAt(x);
			if (op.getWantsInput()) {
				Object answer = null;
				synchronized (answers) {
					if (!answers.isEmpty())
						answer = answers.removeFirst();
				}
				if (answer == null) {
					((JButton) buttons.lastElement()).doClick();
					return;
				}
				JComboBox combo = (JComboBox) find(op, JComboBox.class, null);
				JTextField field = (JTextField) find(op, JTextField.class, null);
				if (combo != null)
					combo.setSelectedItem(answer);
				else if (field != null)
					field.setText(answer.toString());
			} else if (op.getOptionType() == JOptionPane.YES_NO_OPTION) {
				// a confirmation takes an answer too: null says No
				Object answer = "yes";
				synchronized (answers) {
					if (!answers.isEmpty())
						answer = answers.removeFirst();
				}
				if (answer == null) {
					((JButton) buttons.lastElement()).doClick();
					return;
				}
			}
			((JButton) buttons.firstElement()).doClick();
		}
	}

	static void answer(Object... values) {
		synchronized (answers) {
			for (Object v : values)
				answers.addLast(v);
		}
	}

	static boolean wasShown(String text) {
		for (int x = 0; x < shown.size(); x++)
			if (shown.elementAt(x).toString().indexOf(text) >= 0)
				return true;
		return false;
	}

	static Component find(Container c, Class type, String name) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && (name == null || name.equals(child.getName())))
				return child;
			if (child instanceof Container) {
				Component found = find((Container) child, type, name);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	static void all(Container c, Class type, Vector found) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				found.addElement(child);
			if (child instanceof Container)
				all((Container) child, type, found);
		}
	}

	static JButton button(Container c, String text) {
		Vector v = new Vector();
		all(c, JButton.class, v);
		for (int x = 0; x < v.size(); x++)
			if (text.equals(((JButton) v.elementAt(x)).getText()))
				return (JButton) v.elementAt(x);
		return null;
	}

	static MenuItem menuItem(Frame f, String label) {
		MenuBar mb = f.getMenuBar();
		for (int x = 0; x < mb.getMenuCount(); x++) {
			Menu m = mb.getMenu(x);
			for (int y = 0; y < m.getItemCount(); y++)
				if (m.getItem(y).getLabel().equals(label))
					return m.getItem(y);
		}
		return null;
	}

	/**
	 * Does what a click on the menu item does: runs its listeners on the event thread.
	 */
	static void pressMenu(final Frame f, final String label) throws Exception {
		final MenuItem item = menuItem(f, label);
		if (item == null)
			throw new AssertionError("no menu item " + label);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (ActionListener l : item.getActionListeners())
					l.actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, label));
			}
		});
	}

	static void press(final JButton b) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				b.doClick();
			}
		});
	}

	/**
	 * For a button that opens a modal window: the click is queued and the caller goes on.
	 */
	static void pressLater(final JButton b) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				b.doClick();
			}
		});
	}

	static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/**
	 * Polls the condition for up to 15 seconds.
	 */
	static boolean waitFor(Callable<Boolean> condition) throws Exception {
		for (int x = 0; x < 150; x++) {
			try {
				if (condition.call())
					return true;
			} catch (Exception e) {
			}
			Thread.sleep(100);
		}
		return false;
	}

	static MainFrame mainFrame() {
		for (Frame f : Frame.getFrames())
			if (f instanceof MainFrame && f.isVisible())
				return (MainFrame) f;
		return null;
	}

	static int freePort() throws Exception {
		ServerSocket s = new ServerSocket(0);
		int port = s.getLocalPort();
		s.close();
		return port;
	}
}
