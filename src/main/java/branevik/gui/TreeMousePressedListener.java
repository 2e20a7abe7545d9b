/*
 * Forwards mouse-press events from the report tree to ExtraReports.extra_reports_treeMousePressed,
 * whose body is empty.
 */
package branevik.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TreeMousePressedListener extends MouseAdapter {
	private ExtraReports adaptee;
	TreeMousePressedListener(ExtraReports adaptee) {
		this.adaptee = adaptee;
	}
	public void mousePressed(MouseEvent e) {
		adaptee.extra_reports_treeMousePressed(e);
	}
}
