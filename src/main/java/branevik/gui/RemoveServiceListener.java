/*
 * Calls mainFrame.remove_service on any action event; the event itself is not passed on to the
 * frame.
 */
package branevik.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveServiceListener implements ActionListener {
  private final MainFrame mainFrame;
  
  RemoveServiceListener(MainFrame mainFrame) {
    this.mainFrame = mainFrame;
  }

  public void actionPerformed(ActionEvent e) {
    mainFrame.remove_service();
  }
}
