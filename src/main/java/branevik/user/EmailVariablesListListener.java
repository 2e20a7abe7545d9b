/*
 * Forwards every action event, unchanged, to UserManager.email_variables_list_actionPerformed,
 * which holds the handling for this list source.
 */
package branevik.user;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EmailVariablesListListener implements ActionListener {
	private final UserManager userManager;
	EmailVariablesListListener(UserManager userManager) {
		this.userManager = userManager;
	}

	public void actionPerformed(ActionEvent e) {
		userManager.email_variables_list_actionPerformed(e);
	}
}
