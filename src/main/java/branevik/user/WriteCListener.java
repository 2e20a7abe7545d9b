/*
 * Forwards each action event unchanged to UserManager.write_cActionPerformed, which holds the
 * handling for this source.
 */
package branevik.user;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WriteCListener implements ActionListener {
	private final UserManager userManager;
	WriteCListener(UserManager userManager) {
		this.userManager = userManager;
	}

	public void actionPerformed(ActionEvent e) {
		userManager.write_cActionPerformed(e);
	}
}
