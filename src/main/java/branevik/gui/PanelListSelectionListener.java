/*
 * Forwards each list selection change from the list it is attached to unchanged to
 * Preferences.panelList_valueChanged on the Preferences instance held from construction.
 */
package branevik.gui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class PanelListSelectionListener implements ListSelectionListener {

    public void valueChanged(ListSelectionEvent e) {
        preferences.panelList_valueChanged(e);
    }

    PanelListSelectionListener(Preferences preferences) {
        this.preferences = preferences;
    }

    private final Preferences preferences;
}
