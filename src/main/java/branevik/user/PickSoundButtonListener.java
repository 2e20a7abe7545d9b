/*
 * Forwards every action event, unchanged, to UserManager.pick_sound_buttonActionPerformed, which
 * holds the handling for this picker source.
 */
package branevik.user;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PickSoundButtonListener implements ActionListener {
	private final UserManager userManager;
	PickSoundButtonListener(UserManager userManager) {
		this.userManager = userManager;
	}

	public void actionPerformed(ActionEvent e) {
		userManager.pick_sound_buttonActionPerformed(e);
	}
}
