/*
 * Forwards every action event, unchanged, to UserManager.remote_FILE_radio_actionPerformed, so its
 * radio behaves like the other RemoteFileRadioListener sources.
 */
package branevik.user;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoteFileRadioListener5 implements ActionListener {
	private final UserManager userManager;
	RemoteFileRadioListener5(UserManager userManager) {
		this.userManager = userManager;
	}

	public void actionPerformed(ActionEvent e) {
		userManager.remote_FILE_radio_actionPerformed(e);
	}
}
