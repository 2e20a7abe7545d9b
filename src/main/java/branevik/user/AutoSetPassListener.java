/*
 * Passes each action event unchanged to UserManager.auto_set_passActionPerformed, where the
 * handling for this source actually lives.
 */
package branevik.user;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AutoSetPassListener implements ActionListener {
	private final UserManager userManager;
	AutoSetPassListener(UserManager userManager) {
		this.userManager = userManager;
	}

	public void actionPerformed(ActionEvent e) {
		userManager.auto_set_passActionPerformed(e);
	}
}
