/*
 * After a 5-second delay, checks for a newer version once a day while SG("newversion") is null or
 * BG("newversion") is true; it stops after the first alert.
 */
package branevik.gui;

import branevik.server.ServerStatus;

import java.util.Properties;

import javax.swing.JOptionPane;

class UpdateChecker implements Runnable {
  private final MainFrame mainFrame;

  UpdateChecker(MainFrame mainFrame) {
    this.mainFrame = mainFrame;
  }
  
  public void run() {
    try {
      Thread.sleep(5000);
    } catch (Exception e) {
    }
    while (true) {
      if (mainFrame.SG("newversion") == null || mainFrame.BG("newversion")) {
        Properties p = new Properties();
        p.put("version", ServerStatus.version_info_str);
        mainFrame.common_code.checkForUpdate(p);
        // checkForUpdate receives the running version in p, and any different value left there
        // counts as an update; the return then ends this thread for good.
        if (!p.getProperty("version", "").equals(ServerStatus.version_info_str)) {
          JOptionPane.showMessageDialog(mainFrame.main_frame, "BraneVik update available!  Choose check for update from the file menu!", "Alert", JOptionPane.INFORMATION_MESSAGE);
          return;
        }
      }
      try {
        // 3600000 * 24 is 86,400,000 ms, which is 24 hours and fits within int range.
        Thread.sleep(3600000 * 24);
      } catch (Exception e) {
      }
    }
  }
}
