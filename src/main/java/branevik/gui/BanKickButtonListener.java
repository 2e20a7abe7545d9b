/*
 * Forwards every action event, unchanged, to MainFrame.bankick_btn_actionPerformed, so all
 * ban-and-kick logic lives in the frame.
 */
package branevik.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BanKickButtonListener implements ActionListener {
  private final MainFrame mainFrame;

  BanKickButtonListener(MainFrame mainFrame) {
    this.mainFrame = mainFrame;
  }

  public void actionPerformed(ActionEvent e) {
    mainFrame.bankick_btn_actionPerformed(e);
  }
}
