/*
 * Calls mainFrame.start_all_servers on any action event; the event itself is not passed on to the
 * frame.
 */
package branevik.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StartAllServersListener implements ActionListener {
  private final MainFrame mainFrame;

  StartAllServersListener(MainFrame mainFrame) {
    this.mainFrame = mainFrame;
  }

  public void actionPerformed(ActionEvent e) {
    mainFrame.start_all_servers();
  }
}
