/*
 * Forwards each action event from the component it is attached to unchanged to
 * Preferences.rdoSFTP_actionPerformed on the Preferences instance held from construction.
 */
package branevik.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RdoSftpListener implements ActionListener {

    public void actionPerformed(ActionEvent e) {
        preferences.rdoSFTP_actionPerformed(e);
    }

    RdoSftpListener(Preferences preferences) {
        this.preferences = preferences;
    }

    private final Preferences preferences;
}
