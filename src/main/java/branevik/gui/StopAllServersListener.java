/*
 * Calls mainFrame.stop_all_servers on any action event; the event itself is not passed on to the
 * frame.
 */
package branevik.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StopAllServersListener implements ActionListener {
  private final MainFrame mainFrame;

  StopAllServersListener(MainFrame mainFrame) {
    this.mainFrame = mainFrame;
  }

  public void actionPerformed(ActionEvent e) {
    mainFrame.stop_all_servers();
  }
}
