/*
 * Forwards every action event, unchanged, to UserManager.remote_save_buttonActionPerformed, so its
 * source behaves like the other RemoteSaveButtonListener sources.
 */
package branevik.user;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoteSaveButtonListener2 implements ActionListener {
	private final UserManager userManager;
	RemoteSaveButtonListener2(UserManager userManager) {
		this.userManager = userManager;
	}

	public void actionPerformed(ActionEvent e) {
		userManager.remote_save_buttonActionPerformed(e);
	}
}
