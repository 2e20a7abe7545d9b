/*
 * Forwards each action event unchanged to UserManager.delete_cActionPerformed, which holds the
 * handling for this source.
 */
package branevik.user;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteCListener implements ActionListener {
	private final UserManager userManager;
	DeleteCListener(UserManager userManager) {
		this.userManager = userManager;
	}

	public void actionPerformed(ActionEvent e) {
		userManager.delete_cActionPerformed(e);
	}
}
