/*
 * Forwards every action event, unchanged, to MainFrame.edit_server_settings_btn_actionPerformed,
 * which holds all the handling for this action.
 */
package branevik.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditServerSettingsListener implements ActionListener {
  private final MainFrame mainFrame;

  EditServerSettingsListener(MainFrame mainFrame) {
    this.mainFrame = mainFrame;
  }
  
  public void actionPerformed(ActionEvent e) {
    mainFrame.edit_server_settings_btn_actionPerformed(e);
  }
}
