/*
 * Forwards every action event, unchanged, to UserManager.event_import_button_actionPerformed,
 * which holds the handling for this import source.
 */
package branevik.user;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EventImportButtonListener implements ActionListener {
	private final UserManager userManager;
	EventImportButtonListener(UserManager userManager) {
		this.userManager = userManager;
	}

	public void actionPerformed(ActionEvent e) {
		userManager.event_import_button_actionPerformed(e);
	}
}
