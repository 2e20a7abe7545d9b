/*
 * Forwards every action event, unchanged, to UserManager.test_email_buttonActionPerformed, which
 * holds the handling for this test-email source.
 */
package branevik.user;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TestEmailButtonListener implements ActionListener {
	private final UserManager userManager;
	TestEmailButtonListener(UserManager userManager) {
		this.userManager = userManager;
	}

	public void actionPerformed(ActionEvent e) {
		userManager.test_email_buttonActionPerformed(e);
	}
}
