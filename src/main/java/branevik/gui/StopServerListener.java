/*
 * Calls mainFrame.server_item_action with "stop" on any action event; the event itself is not
 * passed on.
 */
package branevik.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StopServerListener implements ActionListener {
  private final MainFrame mainFrame;

  StopServerListener(MainFrame mainFrame) {
    this.mainFrame = mainFrame;
  }

  public void actionPerformed(ActionEvent e) {
    mainFrame.server_item_action("stop");
  }
}
