/*
 * Forwards each action event unchanged to Preferences.rdoHTTP_actionPerformed, the same target as
 * RdoHttpListener, on the Preferences instance held from construction.
 */
package branevik.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RdoHttpListener2 implements ActionListener {

    public void actionPerformed(ActionEvent e) {
        preferences.rdoHTTP_actionPerformed(e);
    }

    RdoHttpListener2(Preferences preferences) {
        this.preferences = preferences;
    }

    private final Preferences preferences;
}
