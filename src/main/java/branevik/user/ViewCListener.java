/*
 * Forwards each action event unchanged to UserManager.view_cActionPerformed, which holds the
 * handling for this source.
 */
package branevik.user;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ViewCListener implements ActionListener {
	private final UserManager userManager;
	ViewCListener(UserManager userManager) {
		this.userManager = userManager;
	}

	public void actionPerformed(ActionEvent e) {
		userManager.view_cActionPerformed(e);
	}
}
