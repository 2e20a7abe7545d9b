/*
 * Forwards every action event, unchanged, to MainFrame.Kick_btn_actionPerformed, which does all
 * the handling for it.
 */
package branevik.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class KickButtonListener implements ActionListener {
  private final MainFrame mainFrame;

  KickButtonListener(MainFrame mainFrame) {
    this.mainFrame = mainFrame;
  }

  public void actionPerformed(ActionEvent e) {
    mainFrame.Kick_btn_actionPerformed(e);
  }
}
