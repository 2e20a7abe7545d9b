/*
 * Forwards each action event from the component it is attached to unchanged to
 * Preferences.filename_filters_addActionPerformed on the Preferences instance held from
 * construction.
 */
package branevik.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FilenameFiltersAddListener implements ActionListener {

    public void actionPerformed(ActionEvent e) {
        preferences.filename_filters_addActionPerformed(e);
    }

    FilenameFiltersAddListener(Preferences preferences) {
        this.preferences = preferences;
    }

    private final Preferences preferences;
}
