/*
 * Forwards every action event, unchanged, to MainFrame.check_for_update, so the update check
 * itself lives in the frame.
 */
package branevik.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CheckForUpdateListener implements ActionListener {
  private final MainFrame mainFrame;
  
  CheckForUpdateListener(MainFrame mainFrame) {
    this.mainFrame = mainFrame;
  }

  public void actionPerformed(ActionEvent e) {
    mainFrame.check_for_update(e);
  }
}
