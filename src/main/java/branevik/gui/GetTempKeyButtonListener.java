/*
 * Forwards each action event from the component it is attached to unchanged to
 * Preferences.get_temp_key_buttonActionPerformed on the Preferences instance held from
 * construction.
 */
package branevik.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GetTempKeyButtonListener implements ActionListener {

    public void actionPerformed(ActionEvent e) {
        preferences.get_temp_key_buttonActionPerformed(e);
    }

    GetTempKeyButtonListener(Preferences preferences) {
        this.preferences = preferences;
    }

    private final Preferences preferences;
}
