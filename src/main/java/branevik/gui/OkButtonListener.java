/*
 * Forwards each action event from the component it is attached to unchanged to
 * Preferences.ok_buttonActionPerformed on the Preferences instance held from construction.
 */
package branevik.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkButtonListener implements ActionListener {

    public void actionPerformed(ActionEvent e) {
        preferences.ok_buttonActionPerformed(e);
    }

    OkButtonListener(Preferences preferences) {
        this.preferences = preferences;
    }

    private final Preferences preferences;
}
