/*
 * Passes each action event it receives straight to UserManager.add_buttonActionPerformed, keeping
 * the add handling in UserManager.
 */
package branevik.user;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddButtonListener implements ActionListener {
	private final UserManager userManager;
	AddButtonListener(UserManager userManager) {
		this.userManager = userManager;
	}

	public void actionPerformed(ActionEvent e) {
		userManager.add_buttonActionPerformed(e);
	}
}
