/*
 * Forwards every action event, unchanged, to MainFrame.edituser_btn_actionPerformed, so all user
 * editing logic lives in the frame.
 */
package branevik.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditUserButtonListener implements ActionListener {
  private final MainFrame mainFrame;

  EditUserButtonListener(MainFrame mainFrame) {
    this.mainFrame = mainFrame;
  }

  public void actionPerformed(ActionEvent e) {
    mainFrame.edituser_btn_actionPerformed(e);
  }
}
