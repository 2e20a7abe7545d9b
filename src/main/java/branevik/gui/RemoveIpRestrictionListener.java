/*
 * Forwards each action event from the component it is attached to unchanged to
 * Preferences.remove_ip_restriction_buttonActionPerformed on the Preferences instance held from
 * construction.
 */
package branevik.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveIpRestrictionListener implements ActionListener {

    public void actionPerformed(ActionEvent e) {
        preferences.remove_ip_restriction_buttonActionPerformed(e);
    }

    RemoveIpRestrictionListener(Preferences preferences) {
        this.preferences = preferences;
    }

    private final Preferences preferences;
}
