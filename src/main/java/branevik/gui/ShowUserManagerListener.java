/*
 * Calls mainFrame.show_user_manager on any action event; the event itself is not passed on to the
 * frame.
 */
package branevik.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowUserManagerListener implements ActionListener {
  private final MainFrame mainFrame;

  ShowUserManagerListener(MainFrame mainFrame) {
    this.mainFrame = mainFrame;
  }

  public void actionPerformed(ActionEvent e) {
    mainFrame.show_user_manager();
  }
}
