/*
 * Forwards only window-closing events, unchanged, to Preferences.thisWindowClosing; the other
 * window events are ignored.
 */
package branevik.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowClosingListener extends WindowAdapter {

    public void windowClosing(WindowEvent e) {
        preferences.thisWindowClosing(e);
    }

    WindowClosingListener(Preferences preferences) {
        this.preferences = preferences;
    }

    private final Preferences preferences;
}
