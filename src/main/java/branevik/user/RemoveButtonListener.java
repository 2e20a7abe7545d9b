/*
 * Passes each action event unchanged to UserManager.remove_buttonActionPerformed, where the
 * handling for the remove button lives.
 */
package branevik.user;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveButtonListener implements ActionListener {
	private final UserManager userManager;
	RemoveButtonListener(UserManager userManager) {
		this.userManager = userManager;
	}

	public void actionPerformed(ActionEvent e) {
		userManager.remove_buttonActionPerformed(e);
	}
}
