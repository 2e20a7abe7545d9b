/*
 * Saves server_settings and then shuts down. It shows a "Synchronizing..." window, hides the main
 * frame and queues a setSettings command. It then queues quit_server when branevik.remoteadmin_url
 * is unset, or close_remote_admin when it is set. Finally it waits for the branevik.commands queue
 * to drain.
 */
package branevik.gui;

import branevik.handlers.Common;

import java.util.Date;
import java.util.Properties;
import java.util.Vector;

class SeparateThread implements Runnable {
  private final MainFrame mainFrame;

  SeparateThread(MainFrame mainFrame) {
    this.mainFrame = mainFrame;
  }
  
  public void run() {

    MessageWindow tw = new MessageWindow("Synchronizing...");
    mainFrame.setVisible(false);
    try {
      Properties p = new Properties();
      // The id joins the current epoch milliseconds and Common.makeBoundary with a colon, so two
      // saves in the same millisecond still get different ids.
      p.put("id", new Date().getTime() + ":" + Common.makeBoundary());
      p.put("complete", "false");
      p.put("data", mainFrame.server_settings);
      Common.addCommand("setSettings", p);

      if (System.getProperties().get("branevik.remoteadmin_url") == null)
        Common.addCommand("quit_server");
      else
        Common.addCommand("close_remote_admin");

      // Polls every 100 ms. With a remote admin URL, the check sees loops above 100 on the 102nd
      // pass, about 10.2 seconds in, and gives up. Without one, it waits until the queue is empty,
      // with no time limit.
      int loops = 0;
      while (((Vector) System.getProperties().get("branevik.commands")).size() > 0) {
        Thread.sleep(100);
        if (loops++ > 100 && System.getProperties().get("branevik.remoteadmin_url") != null) // 10 seconds
          break;
      }
      if (System.getProperties().get("branevik.remoteadmin_url") == null)
        Thread.sleep(1000);
    } catch (Exception e) {
    }

    // The JVM exits unless branevik.remote.wwwbrowser is "true"; then only the window is hidden.
    if (!System.getProperties().getProperty("branevik.remote.wwwbrowser", "").equals("true"))
      System.exit(0);
    else
      tw.setVisible(false);
  }
}
