/*
 * Opens an admin GUI for a managed server by starting a second JVM on BraneVik.jar with -g. The
 * chosen server's protocol, IP, port, user and password go to that JVM as system properties. The
 * server comes from the admin_server_cmb selection, looked up in the manage_servers vector of
 * server_settings. The child's stdout and stderr are read on two StreamOutputer threads.
 */
package branevik.gui;

import branevik.handlers.Common;
import branevik.server.VFS_URL;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JOptionPane;

class ServerConnector implements Runnable {
  private final MainFrame mainFrame;

  ServerConnector(MainFrame mainFrame) {
    this.mainFrame = mainFrame;
  }

  // launches a separate admin GUI process connected to the selected managed server
  public void run() {
    Vector manage_vec = ((Vector) mainFrame.server_settings.get("manage_servers"));
    // Index 0 is not a server entry, so selection i maps to manage_vec element i-1; selecting 2
    // reads element 1, and selecting 0 launches nothing.
    if (mainFrame.admin_server_cmb.getSelectedIndex() > 0) {
      java.util.Properties p = (java.util.Properties) manage_vec.elementAt(mainFrame.admin_server_cmb.getSelectedIndex() - 1);
      VFS_URL url = new VFS_URL((mainFrame.common_code.decode_pass(p.getProperty("url"))), null);
      mainFrame.admin_server_cmb.setSelectedIndex(0);
      try {
        String str_icon = "";
        if (Common.machine_is_x()) {
          str_icon = " -Xdock:name=BraneVik:icon=Icon.icns ";
        }
        Process proc = Runtime.getRuntime()
            .exec("java -Xmx256M -Dbranevik.remote.protocol=" + url.getProtocol() + " -Dbranevik.remote.ip=" + url.getIP() + " -Dbranevik.remote.port=" + url.getPort() + " -Dbranevik.remote.user=" + url.getUser() + " -Dbranevik.remote.pass=" + url.getPass() + " " + str_icon + " -jar BraneVik.jar -g");
        new Thread(new StreamOutputer(new BufferedReader(new InputStreamReader(proc.getInputStream(), "UTF8")))).start();
        new Thread(new StreamOutputer(new BufferedReader(new InputStreamReader(proc.getErrorStream(), "UTF8")))).start();
      } catch (Exception e1) {
        // Any failure in building or starting the command is shown in an error dialog; the combo
        // has already been reset to 0.
        JOptionPane.showMessageDialog(null, "Error:" + e1, "Alert", JOptionPane.ERROR_MESSAGE);
      }
    }
  }
}
