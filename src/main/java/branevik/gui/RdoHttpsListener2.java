/*
 * Forwards each action event unchanged to Preferences.rdoHTTPS_actionPerformed, the same target as
 * RdoHttpsListener, on the Preferences instance held from construction.
 */
package branevik.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RdoHttpsListener2 implements ActionListener {

    public void actionPerformed(ActionEvent e) {
        preferences.rdoHTTPS_actionPerformed(e);
    }

    RdoHttpsListener2(Preferences preferences) {
        this.preferences = preferences;
    }

    private final Preferences preferences;
}
