/*
 * Forwards every action event, unchanged, to UserManager.remote_FILE_radio_actionPerformed, the
 * handler shared with RemoteFileRadioListener2 through RemoteFileRadioListener8.
 */
package branevik.user;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoteFileRadioListener implements ActionListener {
	private final UserManager userManager;
	RemoteFileRadioListener(UserManager userManager) {
		this.userManager = userManager;
	}

	public void actionPerformed(ActionEvent e) {
		userManager.remote_FILE_radio_actionPerformed(e);
	}
}
