/*
 * A read-only "Recent Changes" window that loads a page from a URL into a scrollable text pane.
 * The constructor lays out the frame, adds a File > Close menu and shows it; displayHTML hides the
 * frame, loads the address and shows it again.
 */
package branevik.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

public class ChangeLog extends JFrame {
	private JScrollPane jScrollPane1 = new JScrollPane();
	private JTextPane tp = new JTextPane();

	public ChangeLog() {
		try {
			jbInit();
			setLocation(100, 100);
			tp.setEditable(false);
			MenuBar mbar = new MenuBar();
			Menu menu = new Menu("File");
			MenuItem item = new MenuItem("Close");
			// false means no Shift, so the shortcut is the platform menu key plus W.
			item.setShortcut(new MenuShortcut(KeyEvent.VK_W, false));
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Close only hides the frame so displayHTML can reuse it, whereas the
					// title-bar close disposes it.
					setVisible(false);
				}
			});
			menu.add(item);
			mbar.add(menu);
			setMenuBar(mbar);
			setVisible(true);
		} catch (Exception e) {
		}
	}

	/**
	 * Any failure, such as a malformed address or an unreadable page, is swallowed, and the frame
	 * then stays hidden because setVisible(true) is skipped.
	 */
	public void displayHTML(String address) {
		try {
			setVisible(false);
			URL url = new URL(address);
			tp.setPage(url);
			setVisible(true);
		} catch (Exception e) {
		}
	}

	private void jbInit() throws Exception {
		this.setTitle("Recent Changes");
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		this.setSize(new Dimension(600, 600));
		this.getContentPane().add(jScrollPane1, BorderLayout.CENTER);
		tp.setVisible(true);
		jScrollPane1.getViewport().add(tp);
		jScrollPane1.setVisible(true);
	}

}
