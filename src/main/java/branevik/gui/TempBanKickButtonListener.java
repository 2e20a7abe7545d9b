/*
 * Forwards every action event, unchanged, to MainFrame.tempbankick_btn_actionPerformed, which does
 * all the handling for it.
 */
package branevik.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TempBanKickButtonListener implements ActionListener {
  private final MainFrame mainFrame;

  TempBanKickButtonListener(MainFrame mainFrame) {
    this.mainFrame = mainFrame;
  }

  public void actionPerformed(ActionEvent e) {
    mainFrame.tempbankick_btn_actionPerformed(e);
  }
}
