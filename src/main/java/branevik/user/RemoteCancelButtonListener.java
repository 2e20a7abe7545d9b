/*
 * Forwards every action event, unchanged, to UserManager.remote_cancel_buttonActionPerformed,
 * which holds the handling for this cancel source.
 */
package branevik.user;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoteCancelButtonListener implements ActionListener {
	private final UserManager userManager;
	RemoteCancelButtonListener(UserManager userManager) {
		this.userManager = userManager;
	}

	public void actionPerformed(ActionEvent e) {
		userManager.remote_cancel_buttonActionPerformed(e);
	}
}
