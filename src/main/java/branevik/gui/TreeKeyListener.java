/*
 * Forwards key-release events from the report tree to ExtraReports.extra_reports_treeKeyReleased,
 * whose body is empty.
 */
package branevik.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class TreeKeyListener extends KeyAdapter {
	private ExtraReports adaptee;
	TreeKeyListener(ExtraReports adaptee) {
		this.adaptee = adaptee;
	}
	public void keyReleased(KeyEvent e) {
		adaptee.extra_reports_treeKeyReleased(e);
	}
}
