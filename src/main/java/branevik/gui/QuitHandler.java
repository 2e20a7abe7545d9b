package branevik.gui;

import com.apple.mrj.MRJApplicationUtils;
import com.apple.mrj.MRJQuitHandler;

import branevik.handlers.Common;

/**
 * The OS X application menu's Quit item; on OS X quitting goes through here instead of the File
 * menu.
 */
public class QuitHandler implements MRJQuitHandler {

    public QuitHandler(MainFrame server_status_frame) {
        this.server_status_frame = server_status_frame;
        if (Common.machine_is_x())
            try {
                MRJApplicationUtils.registerQuitHandler(this);
            } catch (Exception e) {
            }
    }

    public void handleQuit() {
        server_status_frame.quit_server(false);
    }

    public MainFrame server_status_frame = null;
}
