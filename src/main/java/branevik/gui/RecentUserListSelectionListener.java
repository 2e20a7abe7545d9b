/*
 * Forwards each list selection change, unchanged, to MainFrame.recent_user_list_valueChanged,
 * including events fired while the selection is still adjusting.
 */
package branevik.gui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class RecentUserListSelectionListener implements ListSelectionListener {
  private final MainFrame mainFrame;
	
  RecentUserListSelectionListener(MainFrame mainFrame) {
    this.mainFrame = mainFrame;
  }

  public void valueChanged(ListSelectionEvent e) {
    mainFrame.recent_user_list_valueChanged(e);
  }
}
