package branevik.gui;

import static branevik.gui.MainFrameJobsSupport.*;

import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

/**
 * Test support run in a JVM of its own, in the home folder it is started in: starts the program
 * as WaitDelay.main does, answers its dialogs (Yes to the quit question) and then, by its
 * argument:
 * quit - changes a setting in memory and chooses File > Quit...;
 * layout - sets a window layout and closes the window with its close box;
 * report - prints the restored layout and quits.
 * At exit it prints the rows of the Servers list.
 */
public class MainFrameRunner {
	static MainFrame mf;

	public static void main(String[] args) throws Exception {
		startDialogWatcher();
		WaitDelay.main(new String[0]);
		if (!waitFor(() -> mainFrame() != null && mainFrame().siVG("server_list").toString().indexOf("(running)") >= 0))
			System.exit(3);
		mf = mainFrame();
		Runtime.getRuntime().addShutdownHook(new Thread(() -> System.out.println("ROWS " + mf.siVG("server_list"))));
		if (args[0].equals("quit")) {
			mf.server_settings.put("rendezvous_name", "Set before quitting");
			pressMenu(mf, "Quit...");
		} else if (args[0].equals("layout")) {
			edt(() -> {
				mf.setBounds(120, 90, 810, 640);
				mf.validate();
				split("server_list").setDividerLocation(150);
				split(null).setDividerLocation(180);
				split("recent_user_list").setDividerLocation(120);
				tabs("User Info").setSelectedIndex(1);
				tabs("Graphs").setSelectedIndex(2);
				((JCheckBox) find(mf.getContentPane(), JCheckBox.class, null)).setSelected(false);
			});
			edt(() -> mf.dispatchEvent(new WindowEvent(mf, WindowEvent.WINDOW_CLOSING)));
		} else if (args[0].equals("report")) {
			edt(() -> System.out.println("LAYOUT " + mf.getX() + "," + mf.getY() + "," + mf.getWidth() + "," + mf.getHeight() + "," + split("server_list").getDividerLocation() + "," + split(null).getDividerLocation() + "," + split("recent_user_list").getDividerLocation() + "," + tabs("User Info").getSelectedIndex() + "," + tabs("Graphs").getSelectedIndex() + "," + ((JCheckBox) find(mf.getContentPane(), JCheckBox.class, null)).isSelected()));
			pressMenu(mf, "Quit...");
		}
		Thread.sleep(60000);
		System.exit(4);
	}

	/**
	 * The split pane whose first part holds the named list; with null, the one whose first part
	 * is a split pane.
	 */
	static JSplitPane split(String list) {
		Vector v = new Vector();
		all(mf.getContentPane(), JSplitPane.class, v);
		for (int x = 0; x < v.size(); x++) {
			JSplitPane s = (JSplitPane) v.elementAt(x);
			if (list == null ? s.getLeftComponent() instanceof JSplitPane : !(s.getLeftComponent() instanceof JSplitPane) && find((java.awt.Container) s.getLeftComponent(), JList.class, list) != null)
				return s;
		}
		return null;
	}

	static JTabbedPane tabs(String title) {
		Vector v = new Vector();
		all(mf.getContentPane(), JTabbedPane.class, v);
		for (int x = 0; x < v.size(); x++)
			if (((JTabbedPane) v.elementAt(x)).indexOfTab(title) >= 0)
				return (JTabbedPane) v.elementAt(x);
		return null;
	}
}
