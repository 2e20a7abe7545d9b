/*
 * Forwards each action event from the refresh button to
 * ExtraReports.refresh_buttonActionPerformed, which rebuilds the report tree.
 */
package branevik.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshButtonListener implements ActionListener {

	private ExtraReports adaptee;
	RefreshButtonListener(ExtraReports adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.refresh_buttonActionPerformed(e);
	}
}
