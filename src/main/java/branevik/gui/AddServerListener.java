/*
 * Forwards each action event from the component it is attached to unchanged to
 * Preferences.add_server_buttonActionPerformed on the Preferences instance held from construction.
 */
package branevik.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddServerListener implements ActionListener {

    public void actionPerformed(ActionEvent e) {
        preferences.add_server_buttonActionPerformed(e);
    }

    AddServerListener(Preferences preferences) {
        this.preferences = preferences;
    }

    private final Preferences preferences;
}
