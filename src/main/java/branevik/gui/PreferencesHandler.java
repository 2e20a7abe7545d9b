/*
 * Links the Mac OS application menu's Preferences item to a MainFrame: the constructor registers
 * this object with MRJApplicationUtils only when Common.machine_is_x() is true, ignoring any
 * registration failure, and handlePrefs then opens the frame's preferences window.
 */
package branevik.gui;

import com.apple.mrj.MRJApplicationUtils;
import com.apple.mrj.MRJPrefsHandler;

import branevik.handlers.Common;

public class PreferencesHandler implements MRJPrefsHandler {

    public PreferencesHandler(MainFrame server_status_frame) {
        this.server_status_frame = null;
        this.server_status_frame = server_status_frame;
        new Common();
        if (Common.machine_is_x())
            try {
                MRJApplicationUtils.registerPrefsHandler(this);
            } catch (Exception e) {
            }
    }

    public void handlePrefs() {
        server_status_frame.show_preferences();
    }

    public MainFrame server_status_frame = null;
}
