/*
 * On each key release, forwards the key event unchanged to
 * UserManager.remote_url_field_keyReleased; press and typed events are ignored.
 */
package branevik.user;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class RemoteUrlFieldKeyListener extends KeyAdapter {
	private final UserManager userManager;
	RemoteUrlFieldKeyListener(UserManager userManager) {
		this.userManager = userManager;
	}

	public void keyReleased(KeyEvent e) {
		userManager.remote_url_field_keyReleased(e);
	}
}
