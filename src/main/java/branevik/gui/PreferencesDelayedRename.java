package branevik.gui;

import branevik.server.RemoteAdminServerPut;

import java.io.File;
import java.util.Properties;
import java.util.Vector;

/**
 * Runs on its own thread so it can wait for the preferences window to close. Server items whose
 * linkedServer equals old_name are relinked to the new name, ip + "_" + port (defaults give
 * "lookup_21"). The users folder is renamed only if settings were saved. It keeps the item at the
 * index, which Preferences refills in place, so rows removed above it do not matter. Any failure
 * ends the run silently.
 */
class PreferencesDelayedRename implements Runnable {

    int index;
    String old_name;
    Properties current_server_item;

    public PreferencesDelayedRename(Preferences prefs, int index, String old_name) {
        this.preferences = prefs;
        this.index = -1;
        this.old_name = "";
        this.index = index;
        this.old_name = old_name;
        this.current_server_item = (Properties) prefs.pref_server_items.elementAt(index);
    }

    public void run() {
        try {
            for (int x = 0; x < preferences.pref_server_items.size(); x++) {
                Properties p = (Properties) preferences.pref_server_items.elementAt(x);
                if (p.getProperty("linkedServer", "").equals(old_name)) {
                    p.put("linkedServer", "" + current_server_item.getProperty("ip", "lookup") + "_" + current_server_item.getProperty("port", "21"));
                }
            }
            // wait until the preferences window is closed before renaming the users folder
            while (preferences.isVisible())
                Thread.sleep(100);
            if (preferences.settings_saved) {
                File renamer = new File("" + System.getProperty("branevik.users") + old_name + "/");
                renamer.renameTo(new File("" + System.getProperty("branevik.users") + current_server_item.getProperty("ip", "lookup") + "_" + current_server_item.getProperty("port", "21") + "/"));
                if (System.getProperties().get("branevik.remoteadmin_url") != null)
                    RemoteAdminServerPut.send_folder((Vector) System.getProperties().get("branevik.commands"), System.getProperty("branevik.users"), "users");
            }
        } catch (Exception e) {
        }
    }

    private final Preferences preferences;
}
