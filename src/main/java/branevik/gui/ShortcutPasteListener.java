/*
 * Shows an information dialog telling the user to use the paste shortcut key; the menu action
 * itself pastes nothing.
 */
package branevik.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class ShortcutPasteListener implements ActionListener {
  public void actionPerformed(ActionEvent e) {
    JOptionPane.showMessageDialog(null, "You must use the shortcut key.\r\nThe menu item will not work.\r\n(CMD-V for OS X, CTR-V for OS 9)", "Alert", JOptionPane.INFORMATION_MESSAGE);
  }
}
