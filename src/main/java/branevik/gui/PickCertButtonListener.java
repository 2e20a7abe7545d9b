/*
 * Forwards each action event from the component it is attached to unchanged to
 * Preferences.pick_cert_buttonActionPerformed on the Preferences instance held from construction.
 */
package branevik.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PickCertButtonListener implements ActionListener {

    public void actionPerformed(ActionEvent e) {
        preferences.pick_cert_buttonActionPerformed(e);
    }

    PickCertButtonListener(Preferences preferences) {
        this.preferences = preferences;
    }

    private final Preferences preferences;
}
