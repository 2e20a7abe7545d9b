/*
 * Forwards each action event from the component it is attached to unchanged to
 * Preferences.rdoFTP_actionPerformed on the Preferences instance held from construction.
 */
package branevik.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RdoFtpListener implements ActionListener {

    public void actionPerformed(ActionEvent e) {
        preferences.rdoFTP_actionPerformed(e);
    }

    RdoFtpListener(Preferences preferences) {
        this.preferences = preferences;
    }

    private final Preferences preferences;
}
