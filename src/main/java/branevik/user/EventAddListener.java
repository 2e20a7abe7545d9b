/*
 * Passes each action event unchanged to UserManager.event_add_buttonActionPerformed, where adding
 * an event is handled for this source.
 */
package branevik.user;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EventAddListener implements ActionListener {
	private final UserManager userManager;
	EventAddListener(UserManager userManager) {
		this.userManager = userManager;
	}

	public void actionPerformed(ActionEvent e) {
		userManager.event_add_buttonActionPerformed(e);
	}
}
