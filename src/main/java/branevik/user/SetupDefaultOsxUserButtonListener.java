/*
 * Forwards every action event, unchanged, to
 * UserManager.setup_default_osx_user_stuff_button_actionPerformed, which holds all the handling
 * for this setup button source.
 */
package branevik.user;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SetupDefaultOsxUserButtonListener implements ActionListener {
	private final UserManager userManager;
	SetupDefaultOsxUserButtonListener(UserManager userManager) {
		this.userManager = userManager;
	}

	public void actionPerformed(ActionEvent e) {
		userManager.setup_default_osx_user_stuff_button_actionPerformed(e);
	}
}
