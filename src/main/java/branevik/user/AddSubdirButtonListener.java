/*
 * Forwards every action event, unchanged, to UserManager.add_subdir_buttonActionPerformed, which
 * holds the handling for this subdirectory button.
 */
package branevik.user;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddSubdirButtonListener implements ActionListener {
	private final UserManager userManager;
	AddSubdirButtonListener(UserManager userManager) {
		this.userManager = userManager;
	}

	public void actionPerformed(ActionEvent e) {
		userManager.add_subdir_buttonActionPerformed(e);
	}
}
