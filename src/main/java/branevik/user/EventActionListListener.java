/*
 * Forwards every action event, unchanged, to UserManager.event_action_list_actionPerformed, which
 * holds the handling for this list source.
 */
package branevik.user;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EventActionListListener implements ActionListener {
	private final UserManager userManager;
	EventActionListListener(UserManager userManager) {
		this.userManager = userManager;
	}

	public void actionPerformed(ActionEvent e) {
		userManager.event_action_list_actionPerformed(e);
	}
}
