/*
 * Passes each action event unchanged to UserManager.copy_buttonActionPerformed, where the handling
 * for the copy button lives.
 */
package branevik.user;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CopyButtonListener implements ActionListener {
	private final UserManager userManager;
	CopyButtonListener(UserManager userManager) {
		this.userManager = userManager;
	}

	public void actionPerformed(ActionEvent e) {
		userManager.copy_buttonActionPerformed(e);
	}
}
