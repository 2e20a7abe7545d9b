/*
 * Calls mainFrame.update_gui about once a second, forever; an interrupted sleep is ignored and the
 * loop continues.
 */
package branevik.gui;

class GuiUpdater implements Runnable {
  private final MainFrame mainFrame;
	
  GuiUpdater(MainFrame mainFrame) {
    this.mainFrame = mainFrame;
  }
	
  public void run() {
    while (true) {
      mainFrame.update_gui();
      try {
        Thread.sleep(1000);
      } catch (Exception e) {
      }
    }
  }
}
