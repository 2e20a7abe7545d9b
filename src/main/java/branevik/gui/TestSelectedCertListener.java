/*
 * Runs Preferences.testSelectedCert on each action event, without passing the event on, using the
 * Preferences instance held from construction.
 */
package branevik.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TestSelectedCertListener implements ActionListener {

    public void actionPerformed(ActionEvent e) {
        preferences.testSelectedCert();
    }

    TestSelectedCertListener(Preferences preferences) {
        this.preferences = preferences;
    }

    private final Preferences preferences;
}
