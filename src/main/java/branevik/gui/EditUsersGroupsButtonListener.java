/*
 * Forwards every action event, unchanged, to MainFrame.edit_users_groups_btn_actionPerformed,
 * which holds all the handling for this action.
 */
package branevik.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditUsersGroupsButtonListener implements ActionListener {
  private final MainFrame mainFrame;

  EditUsersGroupsButtonListener(MainFrame mainFrame) {
    this.mainFrame = mainFrame;
  }

  public void actionPerformed(ActionEvent e) {
    mainFrame.edit_users_groups_btn_actionPerformed(e);
  }
}
