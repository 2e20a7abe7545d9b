/*
 * Every 5 seconds, compares the working directory's absolute path with mainFrame.appPath and shows
 * a warning dialog whenever they differ.
 */
package branevik.gui;

import javax.swing.JOptionPane;

class AppLocationWatcher implements Runnable {
  private final MainFrame mainFrame;

  AppLocationWatcher(MainFrame mainFrame) {
    this.mainFrame = mainFrame;
  }
  
  public void run() {
    try {
      while (true) {
        String appPath2 = "";
        try {
          appPath2 = new java.io.File("./").getAbsolutePath();
        } catch (Exception e) {
        }
        // showMessageDialog blocks this thread until it is dismissed, so the next check comes 5
        // seconds later, and the warning repeats while the paths still differ.
        if (!mainFrame.appPath.equals(appPath2)) {
          JOptionPane.showMessageDialog(null, "The BraneVik executable has been moved!\r\nPlease move it back to where it was, or restart BraneVik.\r\n\r\nIf you do not, BraneVik will not be able to stop/start the daemon.\r\nAlso, no users will be able to login.");
        }
        Thread.sleep(5000);
      }
    } catch (Exception e) {
    }
  }
}
