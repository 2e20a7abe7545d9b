/*
 * Forwards each action event from the component it is attached to unchanged to
 * Preferences.generate_ssh_button_actionPerformed on the Preferences instance held from
 * construction.
 */
package branevik.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GenerateSshButtonListener implements ActionListener {

    public void actionPerformed(ActionEvent e) {
        preferences.generate_ssh_button_actionPerformed(e);
    }

    GenerateSshButtonListener(Preferences preferences) {
        this.preferences = preferences;
    }

    private final Preferences preferences;
}
