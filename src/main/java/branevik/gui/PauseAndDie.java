/*
 * Shows a "Synchronizing..." window for about 2 seconds, then ends the JVM with status 0.
 */
package branevik.gui;

class PauseAndDie implements Runnable {
  // server die
  public void run() {
    MessageWindow tw = new MessageWindow("Synchronizing...");
    try {
      Thread.sleep(2000);
    } catch (Exception e) {
    }
    System.exit(0);
  }
}
