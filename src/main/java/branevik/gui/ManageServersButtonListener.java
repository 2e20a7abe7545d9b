/*
 * Forwards every action event, unchanged, to MainFrame.manage_servers_btn_actionPerformed, which
 * holds all the handling for this action.
 */
package branevik.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ManageServersButtonListener implements ActionListener {
  private final MainFrame mainFrame;
  
  ManageServersButtonListener(MainFrame mainFrame) {
    this.mainFrame = mainFrame;
  }

  public void actionPerformed(ActionEvent e) {
    mainFrame.manage_servers_btn_actionPerformed(e);
  }
}
