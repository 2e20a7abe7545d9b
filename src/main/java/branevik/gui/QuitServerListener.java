/*
 * Calls mainFrame.quit_server(false) on any action event; the event itself is not passed on to the
 * frame.
 */
package branevik.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QuitServerListener implements ActionListener {
  private final MainFrame mainFrame;

  QuitServerListener(MainFrame mainFrame) {
    this.mainFrame = mainFrame;
  }

  public void actionPerformed(ActionEvent e) {
    mainFrame.quit_server(false);
  }
}
