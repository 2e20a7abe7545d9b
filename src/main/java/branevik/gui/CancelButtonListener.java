/*
 * Forwards each action event from the component it is attached to unchanged to
 * Preferences.cancel_buttonActionPerformed on the Preferences instance held from construction.
 */
package branevik.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener implements ActionListener {

    public void actionPerformed(ActionEvent e) {
        preferences.cancel_buttonActionPerformed(e);
    }

    CancelButtonListener(Preferences preferences) {
        this.preferences = preferences;
    }

    private final Preferences preferences;
}
