/*
 * Calls mainFrame.server_item_action with "start" on any action event; the event itself is not
 * passed on.
 */
package branevik.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StartServerListener implements ActionListener {
  private final MainFrame mainFrame;

  StartServerListener(MainFrame mainFrame) {
    this.mainFrame = mainFrame;
  }

  public void actionPerformed(ActionEvent e) {
    mainFrame.server_item_action("start");
  }
}
