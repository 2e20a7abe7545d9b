/*
 * Passes each action event unchanged to UserManager.i_dir_actionPerformed, where the handling for
 * this source lives.
 */
package branevik.user;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IDirActionListener implements ActionListener {
	private final UserManager userManager;
	IDirActionListener(UserManager userManager) {
		this.userManager = userManager;
	}

	public void actionPerformed(ActionEvent e) {
		userManager.i_dir_actionPerformed(e);
	}
}
