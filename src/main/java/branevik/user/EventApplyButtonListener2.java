/*
 * Forwards every action event, unchanged, to UserManager.event_apply_buttonActionPerformed, so its
 * source behaves exactly like EventApplyButtonListener's.
 */
package branevik.user;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EventApplyButtonListener2 implements ActionListener {
	private final UserManager userManager;
	EventApplyButtonListener2(UserManager userManager) {
		this.userManager = userManager;
	}

	public void actionPerformed(ActionEvent e) {
		userManager.event_apply_buttonActionPerformed(e);
	}
}
