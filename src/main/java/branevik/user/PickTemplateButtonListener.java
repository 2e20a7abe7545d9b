/*
 * Forwards every action event, unchanged, to UserManager.pick_template_button_actionPerformed,
 * which holds the handling for this picker source.
 */
package branevik.user;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PickTemplateButtonListener implements ActionListener {
	private final UserManager userManager;
	PickTemplateButtonListener(UserManager userManager) {
		this.userManager = userManager;
	}

	public void actionPerformed(ActionEvent e) {
		userManager.pick_template_button_actionPerformed(e);
	}
}
