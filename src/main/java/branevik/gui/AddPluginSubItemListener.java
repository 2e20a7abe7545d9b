/*
 * Forwards each action event from the component it is attached to unchanged to
 * Preferences.addPluginSubItem_button_actionPerformed on the Preferences instance held from
 * construction.
 */
package branevik.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddPluginSubItemListener implements ActionListener {

    public void actionPerformed(ActionEvent e) {
        preferences.addPluginSubItem_button_actionPerformed(e);
    }

    AddPluginSubItemListener(Preferences preferences) {
        this.preferences = preferences;
    }

    private final Preferences preferences;
}
