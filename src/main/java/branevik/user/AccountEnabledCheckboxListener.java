/*
 * Forwards each action event from its source, unchanged, to
 * UserManager.account_enabled_checkbox_actionPerformed so the handling logic stays in UserManager.
 */
package branevik.user;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AccountEnabledCheckboxListener implements ActionListener {
	private final UserManager userManager;
	AccountEnabledCheckboxListener(UserManager userManager) {
		this.userManager = userManager;
	}

	public void actionPerformed(ActionEvent e) {
		userManager.account_enabled_checkbox_actionPerformed(e);
	}
}
