package branevik.gui;

import java.io.BufferedReader;

/**
 * Reads a stream to its end and discards each line, stopping at end or error.
 */
class StreamOutputer implements Runnable {
  BufferedReader in = null;

  public StreamOutputer(BufferedReader in) {
    this.in = in;
  }

  public void run() {
    String data = "";
    try {
      // drain the stream so the child process doesn't block
      while ((data = in.readLine()) != null) {
      }
    } catch (Exception e) {
    }
  }
}
