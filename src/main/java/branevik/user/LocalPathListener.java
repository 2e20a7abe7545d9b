/*
 * Passes each action event unchanged to UserManager.local_pathActionPerformed, where the handling
 * for this path source lives.
 */
package branevik.user;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LocalPathListener implements ActionListener {
	private final UserManager userManager;
	LocalPathListener(UserManager userManager) {
		this.userManager = userManager;
	}

	public void actionPerformed(ActionEvent e) {
		userManager.local_pathActionPerformed(e);
	}
}
