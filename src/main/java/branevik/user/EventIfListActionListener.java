/*
 * Forwards every action event, unchanged, to UserManager.event_if_list_actionPerformed, which
 * holds the handling for this list source.
 */
package branevik.user;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EventIfListActionListener implements ActionListener {
	private final UserManager userManager;
	EventIfListActionListener(UserManager userManager) {
		this.userManager = userManager;
	}

	public void actionPerformed(ActionEvent e) {
		userManager.event_if_list_actionPerformed(e);
	}
}
