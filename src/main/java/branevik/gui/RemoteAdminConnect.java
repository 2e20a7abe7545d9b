/*
 * Sets up a remote admin session from an applet. start or startIt copies the session id,
 * credentials and target server into system properties and selects the Xerces JAXP factories.
 * chooseTempDir then asks for a folder, creates BraneVik_temp inside it and points branevik.home
 * there, and connect builds a WaitDelay only if the user approves. url_decode and replace_str are
 * standalone string helpers, and url_decode relies on replace_str to swap each escape.
 */
package branevik.gui;

import branevik.handlers.Common;

import java.io.File;

import javax.swing.JApplet;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class RemoteAdminConnect extends JApplet {

    /**
     * getParameter returns null for any parameter the page omits; startIt blanks only sessionid,
     * user and pass.
     */
    public void start() {
        startIt(getParameter("sessionid"), getParameter("user_protocol"), getParameter("user_server_ip"), getParameter("user_server_port"), getParameter("user_name"), getParameter("user_pass"), null);
    }

    public void init() {
    }

    /**
     * A null sessionid, user or pass becomes "". Protocol, ip and port are stored as given, and
     * because system properties are a Hashtable, a null there throws NullPointerException.
     */
    public void startIt(String sessionid, String protocol, String ip, String port, String user, String pass, MainFrame m) {
        if (sessionid == null)
            sessionid = "";
        if (user == null)
            user = "";
        if (pass == null)
            pass = "";
        System.getProperties().put("branevik.remote.sessionid", sessionid);
        System.getProperties().put("branevik.remote.user", user);
        System.getProperties().put("branevik.remote.pass", pass);
        System.getProperties().put("branevik.remote.protocol", protocol);
        System.getProperties().put("branevik.remote.ip", ip);
        System.getProperties().put("branevik.remote.port", port);
        System.getProperties().put("branevik.remote.wwwbrowser", "true");
        // These keys make the JAXP DocumentBuilderFactory and SAXParserFactory lookups pick the
        // Xerces classes, so they must be set before any parser is created.
        System.getProperties().put("javax.xml.parsers.DocumentBuilderFactory", "org.apache.xerces.jaxp.DocumentBuilderFactoryImpl");
        System.getProperties().put("javax.xml.parsers.SAXParserFactory", "org.apache.xerces.jaxp.SAXParserFactoryImpl");
        // Cancelling the folder chooser skips connect, but the properties set above stay in place.
        if (chooseTempDir())
            connect();
    }

    boolean chooseTempDir() {
        JOptionPane.showMessageDialog(this, "BraneVik remote admin needs a place\r\nto store temporary files.  These files will\r\nbe deleted when you close the admin session\r\nwindow.  Please choose a location where\r\nthis temporary folder will be created.", "Please note!", JOptionPane.ERROR_MESSAGE);
        String path = "";
        JFileChooser chooser = new JFileChooser(path);
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setMultiSelectionEnabled(true);
        int returnVal = chooser.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File selected = chooser.getSelectedFile();
            // Choosing "/tmp" yields "/tmp/BraneVik_temp/", created if absent.
            selected = new File((new StringBuilder(String.valueOf(selected.getAbsolutePath()))).append("/BraneVik_temp/").toString());
            selected.mkdirs();
            Common.killSystemProperties();
            // The trailing slash lets callers append names directly, e.g. "/tmp/BraneVik_temp/".
            System.getProperties().put("branevik.home", (new StringBuilder(String.valueOf(selected.getAbsolutePath()))).append("/").toString());
            return true;
        } else {
            return false;
        }
    }

    /**
     * Any exception from the WaitDelay constructor is shown in an "Access Denied" dialog. Hiding
     * and disposing admin_frame each have their own try, so a failure in one, including a
     * NullPointerException while the frame is null, does not skip the other.
     */
    public void connect() {
        try {
            new WaitDelay(true, 0);
        } catch (Exception ee) {
            JOptionPane.showMessageDialog(this, (new StringBuilder("Access Denied. An Error occured:")).append(ee).toString(), "Alert", JOptionPane.ERROR_MESSAGE);
            try {
                admin_frame.setVisible(false);
            } catch (Exception e) {
            }
            try {
                admin_frame.dispose();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Each two-character escape is decoded by hand. For "%41", '4'-48=4 and '1'-48=1, so 4*16+1=65
     * gives 'A'. For 'F', 70-48=22 is over 9, so 7 is taken off to give 15. "%%" is first hidden
     * as \376 so it ends as a single literal "%". Any \376 already in the input also turns into
     * "%".
     */
    public String url_decode(String master_string) {
        master_string = replace_str(master_string, "%%", "\376");
        int start_loc = 0;
        try {
            // The search resumes one past the decoded character. A '%' within the last two
            // characters makes substring throw, which ends decoding and leaves any later escapes
            // as they are.
            for (start_loc = master_string.indexOf("%"); start_loc >= 0; start_loc = master_string.indexOf("%", start_loc + 1)) {
                String tester = master_string.substring(start_loc + 1, start_loc + 3);
                int val1 = tester.charAt(0) - 48;
                if (val1 > 9)
                    val1 -= 7;
                int val2 = tester.charAt(1) - 48;
                if (val2 > 9)
                    val2 -= 7;
                int val = val1 * 16 + val2;
                // replace_str swaps every copy of this escape at once, not only the one found.
                master_string = replace_str(master_string, (new StringBuilder("%")).append(tester).toString(), (new StringBuilder(String.valueOf((char) val))).toString());
            }

        } catch (Exception e) {
        }
        master_string = replace_str(master_string, "\376", "%");
        return master_string;
    }

    public String replace_str(String master_string, String search_data, String replace_data) {
        int start_loc = 0;
        int end_loc = 0;
        try {
            // Replaces every occurrence; the search goes on after the inserted text, which is not
            // scanned again. A null master_string comes back null, because the exception is
            // swallowed.
            for (start_loc = master_string.indexOf(search_data); start_loc >= 0; start_loc = master_string.indexOf(search_data, start_loc + replace_data.length())) {
                end_loc = start_loc + search_data.length();
                // For example, replace_str("a%%b", "%%", "\376") rebuilds the string as "a" +
                // "\376" + "b".
                master_string = (new StringBuilder(String.valueOf(master_string.substring(0, start_loc)))).append(replace_data).append(master_string.substring(end_loc)).toString();
            }

        } catch (Exception e) {
        }
        return master_string;
    }

    MainFrame admin_frame = null;

}
