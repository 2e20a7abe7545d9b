/*
 * Forwards each action event from the component it is attached to unchanged to
 * Preferences.defaults_buttonActionPerformed on the Preferences instance held from construction.
 */
package branevik.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DefaultsButtonListener implements ActionListener {

    public void actionPerformed(ActionEvent e) {
        preferences.defaults_buttonActionPerformed(e);
    }

    DefaultsButtonListener(Preferences preferences) {
        this.preferences = preferences;
    }

    private final Preferences preferences;
}
