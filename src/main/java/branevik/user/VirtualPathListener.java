/*
 * Passes each action event unchanged to UserManager.virtual_pathActionPerformed, where the
 * handling for this path source lives.
 */
package branevik.user;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VirtualPathListener implements ActionListener {
	private final UserManager userManager;
	VirtualPathListener(UserManager userManager) {
		this.userManager = userManager;
	}

	public void actionPerformed(ActionEvent e) {
		userManager.virtual_pathActionPerformed(e);
	}
}
