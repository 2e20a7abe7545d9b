/*
 * Forwards each focus-gained event to MainFrame.server_list_focusGained; the other focus callbacks
 * keep FocusAdapter's empty defaults.
 */
package branevik.gui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class ServerListFocusListener extends FocusAdapter {
  private final MainFrame mainFrame;

  ServerListFocusListener(MainFrame mainFrame) {
    this.mainFrame = mainFrame;
  }

  public void focusGained(FocusEvent e) {
    mainFrame.server_list_focusGained(e);
  }
}
