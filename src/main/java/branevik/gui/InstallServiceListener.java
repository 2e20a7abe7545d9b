/*
 * Calls mainFrame.install_service on any action event; the event itself is not passed on to the
 * frame.
 */
package branevik.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InstallServiceListener implements ActionListener {
  private final MainFrame mainFrame;
  
  InstallServiceListener(MainFrame mainFrame) {
    this.mainFrame = mainFrame;
  }

  public void actionPerformed(ActionEvent e) {
    mainFrame.install_service();
  }
}
