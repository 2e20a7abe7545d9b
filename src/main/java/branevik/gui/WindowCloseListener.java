/*
 * Forwards only the window-closing event to MainFrame.thisWindowClosing; all other window events
 * are ignored.
 */
package branevik.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter {
  private final MainFrame mainFrame;

  WindowCloseListener(MainFrame mainFrame) {
    this.mainFrame = mainFrame;
  }

  public void windowClosing(WindowEvent e) {
    mainFrame.thisWindowClosing(e);
  }
}
