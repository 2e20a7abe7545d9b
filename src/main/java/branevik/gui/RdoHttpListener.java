/*
 * Forwards each action event from the component it is attached to unchanged to
 * Preferences.rdoHTTP_actionPerformed on the Preferences instance held from construction.
 */
package branevik.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RdoHttpListener implements ActionListener {

    public void actionPerformed(ActionEvent e) {
        preferences.rdoHTTP_actionPerformed(e);
    }

    RdoHttpListener(Preferences preferences) {
        this.preferences = preferences;
    }

    private final Preferences preferences;
}
