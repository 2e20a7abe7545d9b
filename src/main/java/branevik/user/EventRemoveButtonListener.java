/*
 * Forwards every action event, unchanged, to UserManager.event_remove_buttonActionPerformed, which
 * holds the handling for this remove source.
 */
package branevik.user;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EventRemoveButtonListener implements ActionListener {
	private final UserManager userManager;
	EventRemoveButtonListener(UserManager userManager) {
		this.userManager = userManager;
	}

	public void actionPerformed(ActionEvent e) {
		userManager.event_remove_buttonActionPerformed(e);
	}
}
