/*
 * Forwards each key release in the field it is attached to unchanged to
 * Preferences.server_item_port_field_keyReleased; other key events are ignored.
 */
package branevik.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ServerItemPortFieldKeyListener extends KeyAdapter {

    public void keyReleased(KeyEvent e) {
        preferences.server_item_port_field_keyReleased(e);
    }

    ServerItemPortFieldKeyListener(Preferences preferences) {
        this.preferences = preferences;
    }

    private final Preferences preferences;
}
