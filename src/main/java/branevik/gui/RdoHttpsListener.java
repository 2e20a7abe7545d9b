/*
 * Forwards each action event from the component it is attached to unchanged to
 * Preferences.rdoHTTPS_actionPerformed on the Preferences instance held from construction.
 */
package branevik.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RdoHttpsListener implements ActionListener {

    public void actionPerformed(ActionEvent e) {
        preferences.rdoHTTPS_actionPerformed(e);
    }

    RdoHttpsListener(Preferences preferences) {
        this.preferences = preferences;
    }

    private final Preferences preferences;
}
