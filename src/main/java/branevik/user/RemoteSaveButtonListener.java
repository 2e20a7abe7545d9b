/*
 * Forwards every action event, unchanged, to UserManager.remote_save_buttonActionPerformed, the
 * handler shared with RemoteSaveButtonListener2 through RemoteSaveButtonListener4.
 */
package branevik.user;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoteSaveButtonListener implements ActionListener {
	private final UserManager userManager;
	RemoteSaveButtonListener(UserManager userManager) {
		this.userManager = userManager;
	}

	public void actionPerformed(ActionEvent e) {
		userManager.remote_save_buttonActionPerformed(e);
	}
}
