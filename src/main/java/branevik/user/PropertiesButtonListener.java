/*
 * Forwards every action event, unchanged, to UserManager.properties_button_actionPerformed, which
 * holds the handling for this properties source.
 */
package branevik.user;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PropertiesButtonListener implements ActionListener {
	private final UserManager userManager;
	PropertiesButtonListener(UserManager userManager) {
		this.userManager = userManager;
	}

	public void actionPerformed(ActionEvent e) {
		userManager.properties_button_actionPerformed(e);
	}
}
