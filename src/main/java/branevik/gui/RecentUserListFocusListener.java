/*
 * Forwards each focus-gained event to MainFrame.recent_user_list_focusGained; the other focus
 * callbacks keep FocusAdapter's empty defaults.
 */
package branevik.gui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class RecentUserListFocusListener extends FocusAdapter {
  private final MainFrame mainFrame;
	
  RecentUserListFocusListener(MainFrame mainFrame) {
    this.mainFrame = mainFrame;
  }

  public void focusGained(FocusEvent e) {
    mainFrame.recent_user_list_focusGained(e);
  }
}
