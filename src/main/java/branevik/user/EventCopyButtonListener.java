/*
 * Forwards every action event, unchanged, to UserManager.event_copy_button_actionPerformed, which
 * holds the handling for this copy source.
 */
package branevik.user;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EventCopyButtonListener implements ActionListener {
	private final UserManager userManager;
	EventCopyButtonListener(UserManager userManager) {
		this.userManager = userManager;
	}

	public void actionPerformed(ActionEvent e) {
		userManager.event_copy_button_actionPerformed(e);
	}
}
