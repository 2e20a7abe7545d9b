/*
 * Forwards each action event unchanged to UserManager.read_cActionPerformed, which holds the
 * handling for this source.
 */
package branevik.user;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReadCListener implements ActionListener {
	private final UserManager userManager;
	ReadCListener(UserManager userManager) {
		this.userManager = userManager;
	}

	public void actionPerformed(ActionEvent e) {
		userManager.read_cActionPerformed(e);
	}
}
