/*
 * Calls mainFrame.reset_stats on any action event; the event itself is not passed on to the frame.
 */
package branevik.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetStatsListener implements ActionListener {
  private final MainFrame mainFrame;

  ResetStatsListener(MainFrame mainFrame) {
    this.mainFrame = mainFrame;
  }

  public void actionPerformed(ActionEvent e) {
    mainFrame.reset_stats();
  }
}
