/*
 * Forwards mouse-drag events from the report tree to ExtraReports.extra_reports_treeMouseDragged,
 * whose body is empty.
 */
package branevik.gui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class TreeMouseDragListener extends MouseMotionAdapter {
	private ExtraReports adaptee;
	TreeMouseDragListener(ExtraReports adaptee) {
		this.adaptee = adaptee;
	}
	public void mouseDragged(MouseEvent e) {
		adaptee.extra_reports_treeMouseDragged(e);
	}
}
