/*
 * Shows an information dialog telling the user to use the copy shortcut key; the menu action
 * itself copies nothing.
 */
package branevik.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class ShortcutCopyListener implements ActionListener {
  public void actionPerformed(ActionEvent e) {
    JOptionPane.showMessageDialog(null, "You must use the shortcut key.\r\nThe menu item will not work.\r\n(CMD-C for OS X, CTR-C for OS 9)", "Alert", JOptionPane.INFORMATION_MESSAGE);
  }
}
