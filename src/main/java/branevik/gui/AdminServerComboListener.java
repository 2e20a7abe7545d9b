/*
 * Forwards every action event it receives, unchanged, to
 * MainFrame.admin_server_cmb_actionPerformed, which does all the handling.
 */
package branevik.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AdminServerComboListener implements ActionListener {
  private final MainFrame mainFrame;

  AdminServerComboListener(MainFrame mainFrame) {
    this.mainFrame = mainFrame;
  }

  public void actionPerformed(ActionEvent e) {
    mainFrame.admin_server_cmb_actionPerformed(e);
  }
}
