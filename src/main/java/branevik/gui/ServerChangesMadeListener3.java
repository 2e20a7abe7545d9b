/*
 * Ignores the incoming event and calls Preferences.server_changes_made_actionPerformed with null,
 * the same call ServerChangesMadeListener makes.
 */
package branevik.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ServerChangesMadeListener3 implements ActionListener {

    public void actionPerformed(ActionEvent e) {
        preferences.server_changes_made_actionPerformed(null);
    }

    ServerChangesMadeListener3(Preferences preferences) {
        this.preferences = preferences;
    }

    private final Preferences preferences;
}
