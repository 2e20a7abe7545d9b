/*
 * Forwards every action event, unchanged, to UserManager.event_rename_button_actionPerformed,
 * which holds the handling for this rename source.
 */
package branevik.user;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EventRenameButtonListener implements ActionListener {
	private final UserManager userManager;
	EventRenameButtonListener(UserManager userManager) {
		this.userManager = userManager;
	}

	public void actionPerformed(ActionEvent e) {
		userManager.event_rename_button_actionPerformed(e);
	}
}
