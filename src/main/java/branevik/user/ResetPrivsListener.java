/*
 * Passes each action event unchanged to UserManager.reset_privsActionPerformed, where the handling
 * for this reset source lives.
 */
package branevik.user;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetPrivsListener implements ActionListener {
	private final UserManager userManager;
	ResetPrivsListener(UserManager userManager) {
		this.userManager = userManager;
	}

	public void actionPerformed(ActionEvent e) {
		userManager.reset_privsActionPerformed(e);
	}
}
