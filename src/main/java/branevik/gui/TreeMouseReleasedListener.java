/*
 * Forwards mouse-release events from the report tree to
 * ExtraReports.extra_reports_treeMouseReleased, whose body is empty.
 */
package branevik.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TreeMouseReleasedListener extends MouseAdapter {
	private ExtraReports adaptee;
	TreeMouseReleasedListener(ExtraReports adaptee) {
		this.adaptee = adaptee;
	}
	public void mouseReleased(MouseEvent e) {
		adaptee.extra_reports_treeMouseReleased(e);
	}
}
