/*
 * Forwards each focus-gained event to MainFrame.user_list_focusGained; the other focus callbacks
 * keep FocusAdapter's empty defaults.
 */
package branevik.gui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class UserListFocusListener extends FocusAdapter {
  private final MainFrame mainFrame;

  UserListFocusListener(MainFrame mainFrame) {
    this.mainFrame = mainFrame;
  }

  public void focusGained(FocusEvent e) {
    mainFrame.user_list_focusGained(e);
  }
}
