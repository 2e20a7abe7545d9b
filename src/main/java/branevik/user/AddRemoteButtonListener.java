/*
 * Forwards every action event, unchanged, to UserManager.add_remote_buttonActionPerformed, which
 * holds the add-remote handling for this source.
 */
package branevik.user;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddRemoteButtonListener implements ActionListener {
	private final UserManager userManager;
	AddRemoteButtonListener(UserManager userManager) {
		this.userManager = userManager;
	}

	public void actionPerformed(ActionEvent e) {
		userManager.add_remote_buttonActionPerformed(e);
	}
}
