/*
 * Forwards each list selection change, unchanged, to UserManager.event_listValueChanged, including
 * the intermediate events fired while a selection is still adjusting.
 */
package branevik.user;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ListSelectionEventListener implements ListSelectionListener {
	private final UserManager userManager;
	ListSelectionEventListener(UserManager userManager) {
		this.userManager = userManager;
	}

	public void valueChanged(ListSelectionEvent e) {
		userManager.event_listValueChanged(e);
	}
}
