package branevik.gui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Forwards every list selection change, including adjusting ones, to server_list_valueChanged.
 */
class ServerListSelectionListener implements ListSelectionListener {

    public void valueChanged(ListSelectionEvent e) {
        preferences.server_list_valueChanged(e);
    }

    ServerListSelectionListener(Preferences preferences) {
        this.preferences = preferences;
    }

    private final Preferences preferences;
}
