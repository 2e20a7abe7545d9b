/*
 * Forwards each action event from the component it is attached to unchanged to
 * Preferences.rdoSSL_actionPerformed on the Preferences instance held from construction.
 */
package branevik.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RdoSslListener implements ActionListener {

    public void actionPerformed(ActionEvent e) {
        preferences.rdoSSL_actionPerformed(e);
    }

    RdoSslListener(Preferences preferences) {
        this.preferences = preferences;
    }

    private final Preferences preferences;
}
