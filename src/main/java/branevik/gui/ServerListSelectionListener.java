/*
 * Forwards each list selection change, unchanged, to MainFrame.server_list_valueChanged, including
 * events fired while the selection is still adjusting.
 */
package branevik.gui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ServerListSelectionListener implements ListSelectionListener {
  private final MainFrame mainFrame;

  ServerListSelectionListener(MainFrame mainFrame) {
    this.mainFrame = mainFrame;
  }

  public void valueChanged(ListSelectionEvent e) {
    mainFrame.server_list_valueChanged(e);
  }
}
