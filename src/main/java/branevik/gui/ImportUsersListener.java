/*
 * Calls mainFrame.importUsers on any action event; the event itself is not passed on to the frame.
 */
package branevik.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportUsersListener implements ActionListener {
  private final MainFrame mainFrame;

  ImportUsersListener(MainFrame mainFrame) {
    this.mainFrame = mainFrame;
  }

  public void actionPerformed(ActionEvent e) {
    mainFrame.importUsers();
  }
}
