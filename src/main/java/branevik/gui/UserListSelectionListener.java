/*
 * Forwards each list selection change, unchanged, to MainFrame.user_list_valueChanged, including
 * events fired while still adjusting.
 */
package branevik.gui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class UserListSelectionListener implements ListSelectionListener {
  private final MainFrame mainFrame;
  
  UserListSelectionListener(MainFrame mainFrame) {
    this.mainFrame = mainFrame;
  }

  public void valueChanged(ListSelectionEvent e) {
    mainFrame.user_list_valueChanged(e);
  }
}
