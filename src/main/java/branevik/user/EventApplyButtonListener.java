/*
 * Forwards every action event, unchanged, to UserManager.event_apply_buttonActionPerformed, the
 * same handler that EventApplyButtonListener2 also calls.
 */
package branevik.user;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EventApplyButtonListener implements ActionListener {
	private final UserManager userManager;
	EventApplyButtonListener(UserManager userManager) {
		this.userManager = userManager;
	}

	public void actionPerformed(ActionEvent e) {
		userManager.event_apply_buttonActionPerformed(e);
	}
}
