package branevik.gui;

import com.apple.mrj.MRJAboutHandler;
import com.apple.mrj.MRJApplicationUtils;

import branevik.handlers.Common;

/**
 * The OS X application menu's About item: shows the About tab of the main window.
 */
public class AboutHandler implements MRJAboutHandler {

    public AboutHandler(MainFrame server_status_frame) {
        this.server_status_frame = server_status_frame;
        if (Common.machine_is_x())
            try {
                MRJApplicationUtils.registerAboutHandler(this);
            } catch (Exception e) {
            }
    }

    public void handleAbout() {
        server_status_frame.mainTabs.setSelectedComponent(server_status_frame.about_panel);
        server_status_frame.toFront();
    }

    public MainFrame server_status_frame = null;
}
