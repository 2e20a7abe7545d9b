/*
 * Forwards each action event from the component it is attached to unchanged to
 * Preferences.btnLinkServer_ActionPerformed on the Preferences instance held from construction.
 */
package branevik.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LinkServerListener implements ActionListener {

    public void actionPerformed(ActionEvent e) {
        preferences.btnLinkServer_ActionPerformed(e);
    }

    LinkServerListener(Preferences preferences) {
        this.preferences = preferences;
    }

    private final Preferences preferences;
}
