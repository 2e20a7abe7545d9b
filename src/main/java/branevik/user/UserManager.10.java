package branevik.user;

import branevik.handlers.Common;
import branevik.server.RemoteAdminServerGet;
import branevik.server.RemoteAdminServerPut;
import branevik.server.VFS_URL;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Properties;
import java.util.Vector;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class UserManager extends JFrame {
    JTree tree = new JTree();
    JPasswordField password_field = new JPasswordField();
    JCheckBox auto_set_pass = new JCheckBox();
    JTextField username_field = new JTextField();
    JEditorPane welcome_message_field = new JEditorPane();
    JLabel remote_user_label = new JLabel();
    JLabel remote_pass_label = new JLabel();
    JTextField remote_user_field = new JTextField();
    JPasswordField remote_pass_field = new JPasswordField();
    JTextField remote_dir_field = new JTextField();
    JTextField email_from_data = new JTextField();
    JList event_list = new JList();
    JTextField email_smtp_user_data = new JTextField();
    JTextField email_smtp_server_data = new JTextField();
    JTextField email_subject_data = new JTextField();
    JTextField email_to_data = new JTextField();
    JPasswordField email_smtp_pass_data = new JPasswordField();
    DefaultTreeModel treeModel = new DefaultTreeModel(new DefaultMutableTreeNode("Users & Groups"));
    Properties user = null;
    String origin = "";
    DefaultMutableTreeNode edit_node = null;
    public String server = "";
    public Properties server_settings = null;
    public Properties server_info = null;
    public UserTools ut = null;
    DefaultListModel event_list_model = new DefaultListModel();
    public String sfv1 = "";
    public String sfv2 = "";
    public String sfv3 = "";
    public boolean changes_made = false;
    private JTextField email_field = new JTextField();
    private JTextField email_cc_data = new JTextField();
    private JTextField email_bcc_data = new JTextField();
    private JTextField remote_url_field = new JTextField();
    private JRadioButton remote_FTP_radio = new JRadioButton();
    private JRadioButton remote_SFTP_radio = new JRadioButton();
    private JRadioButton remote_FTPS_radio = new JRadioButton();
    private JRadioButton remote_HTTP_radio = new JRadioButton();
    private JRadioButton remote_HTTPS_radio = new JRadioButton();
    private JRadioButton remote_HTTP_WebDAV_radio = new JRadioButton();
    private JRadioButton remote_HTTPS_WebDAV_radio = new JRadioButton();
    private JRadioButton remote_FILE_radio = new JRadioButton();
    private JPanel Misc = new JPanel();
    private JButton pick_sound_button = new JButton();
    private BorderLayout borderLayout4 = new BorderLayout();
    private JButton remove_button = new JButton();
    private GridLayout gridLayout1 = new GridLayout();
    private TitledBorder titledBorder1;
    private BorderLayout borderLayout1 = new BorderLayout();
    private JLabel filename_label = new JLabel();
    JTextField remote_file_name_field = new JTextField();
    private JComboBox i_dir = new JComboBox();
    private JComboBox i_max_login_time = new JComboBox();
    private JComboBox i_max_idle_time = new JComboBox();
    private JComboBox i_speed_limit_upload = new JComboBox();
    private JComboBox i_speed_limit_download = new JComboBox();
    private JComboBox i_min_download_speed = new JComboBox();
    private JComboBox i_ratio = new JComboBox();
    private JComboBox i_max_download_amount = new JComboBox();
    private JComboBox i_partial_download = new JComboBox();
    private JComboBox i_account_expire = new JComboBox();
    private JComboBox i_max_logins_ip = new JComboBox();
    private JComboBox i_ignore_max_logins = new JComboBox();
    private JComboBox i_day_of_week_allow = new JComboBox();
    private JComboBox i_ip_list = new JComboBox();
    private JComboBox i_require_encryption = new JComboBox();
    private JComboBox i_max_logins = new JComboBox();
    private JComboBox i_site = new JComboBox();
    private JComboBox i_welcome_message = new JComboBox();
    private JComboBox i_purge_partial = new JComboBox();
    private JComboBox i_purge = new JComboBox();
    private JComboBox i_macb_on = new JComboBox();
    private JComboBox i_events = new JComboBox();
    private JLabel emailLabel1 = new JLabel();
    private JComboBox i_char_encoding = new JComboBox();
    private JLabel jLabel83 = new JLabel();
    private JComboBox char_encoding = new JComboBox();
    private BorderLayout borderLayout10 = new BorderLayout();
    private JLabel emailLabel2 = new JLabel();
    private JPanel jPanel4 = new JPanel();
    private JLabel eventLabel1 = new JLabel();
    private JComboBox event_if_list = new JComboBox();
    private JRadioButton event_now_cb = new JRadioButton();
    private JRadioButton event_after_cb = new JRadioButton();
    private JComboBox event_after_list = new JComboBox();
    private JPanel jPanel5 = new JPanel();
    private JLabel emailVariablesLabel1 = new JLabel();
    private JComboBox email_variables_list = new JComboBox();
    private JPanel jPanel3 = new JPanel();
    private JLabel eventLabel2 = new JLabel();
    private JComboBox event_action_list = new JComboBox();
    private JLabel FTPUsersDirLabel = new JLabel();
    private JPanel jPanel11 = new JPanel();
    private FlowLayout flowLayout1 = new FlowLayout();
    private JPanel jPanel13 = new JPanel();
    private JPanel event_ftp_dir_panel = new JPanel();
    private JPanel event_plugin_panel = new JPanel();
    private JLabel jLabel211 = new JLabel();
    private JComboBox event_plugin_list = new JComboBox();
    private JTextArea email_body_data = new JTextArea();
    private JButton event_apply_button = new JButton();
    private JPanel apply_button_panel = new JPanel();
    private BorderLayout borderLayout11 = new BorderLayout();
    private JScrollPane events_panel_pane = new JScrollPane();
    private JPanel events_panel_pane_panel = new JPanel();
    private GridLayout gridLayout2 = new GridLayout();
    private JLabel jLabel23 = new JLabel();
    private JLabel jLabel27 = new JLabel();
    private JLabel jLabel29 = new JLabel();
    private JCheckBox account_enabled_checkbox = new JCheckBox();
    private BorderLayout borderLayout12 = new BorderLayout();
    private JPanel jPanel15 = new JPanel();
    private BorderLayout borderLayout14 = new BorderLayout();
    private JLabel default_user_group_permissions_label = new JLabel();
    private JLabel default_privs_command_label = new JLabel();
    private JTextField default_privs_command_text = new JTextField();
    private JTextField default_group_command_text = new JTextField();
    private JLabel default_group_command_label = new JLabel();
    private JButton setup_default_osx_user_stuff_button = new JButton();
    private JTextField default_owner_command_text = new JTextField();
    private JLabel default_owner_command_label = new JLabel();
    private JComboBox i_owner_group_priv = new JComboBox();
    private JTextField max_download_amount_day_field = new JTextField();
    private JLabel jLabel212 = new JLabel();
    private JLabel jLabel110 = new JLabel();
    private JComboBox i_max_download_amount_day = new JComboBox();
    private ButtonGroup event_group1 = new ButtonGroup();
    private JRadioButton event_always_cb = new JRadioButton();
    private JRadioButton event_if_cb = new JRadioButton();
    private ButtonGroup event_group2 = new ButtonGroup();
    private JLabel vfs_inherit_label = new JLabel();
    private JLabel jLabel213 = new JLabel();
    private JLabel jLabel214 = new JLabel();
    private FlowLayout flowLayout2 = new FlowLayout();
    private JButton event_import_button = new JButton();
    private JButton event_rename_button = new JButton();
    private JButton event_apply_button1 = new JButton();
    private BorderLayout borderLayout15 = new BorderLayout();
    private JButton properties_button = new JButton();
    private JTextField webInterfaceTemplate_field = new JTextField();
    private JButton pick_template_button = new JButton();
    private JComboBox i_webInterfaceTemplate = new JComboBox();
    private JLabel webinterfaceTemplate_label = new JLabel();
    private JLabel webinterfaceTemplate_label1 = new JLabel();

    /**
     * Sends the users folder out after a save. When the branevik.remoteadmin_url property is set,
     * users go back through the queued command vector. Otherwise the folder goes onto the server
     * queue, and is then read again into a fresh vector and written back so the in-memory master
     * list matches the disk. Every failure here is ignored.
     */
    public void syncUsers() {
        if (System.getProperties().get("branevik.remoteadmin_url") != null) {
            RemoteAdminServerGet.push_users_back((Vector) System.getProperties().get("branevik.commands"));
        } else {
            try {
                Vector server_queue = (Vector) server_info.get("server_queue");
                RemoteAdminServerPut.send_folder(server_queue, System.getProperty("branevik.users"), "users");
            } catch (Exception e) {
            }
            // refresh master list in memory
            Vector v = new Vector();
            try {
                RemoteAdminServerPut.send_folder(v, System.getProperty("branevik.users"), "users");
                // This relies on send_folder having added at least one element to v; if it added
                // none, elementAt(0) throws and the in-memory refresh is silently skipped.
                RemoteAdminServerGet.write_users((Properties) v.elementAt(0), System.getProperty("branevik.users"));
            } catch (Exception e) {
            }
        }
    }

    public void apply_buttonActionPerformed(ActionEvent e) {
        // The refresh flag is set even when no user is loaded and nothing is written.
        server_info.put("refresh_users", "true");

        boolean continue_saving = true;
        if (user != null) {
            update_user_with_inherit();
            Vector xml = new Vector();
            String users_dir = System.getProperty("branevik.users") + server + "/" + ut.common_code.get_user_path(server, user.getProperty("username")) + user.getProperty("username") + "/";
            try {
                // The user is written under the original name first, so a rename below moves the
                // record that was just saved.
                ut.common_code.write_user(server, origin, user);
                if (!username_field.getText().equals(origin)) {
                    ut.common_code.change_name(server, origin, username_field.getText());
                    // The tree is rebuilt after a rename, so the old edit node and selection are
                    // dropped first. A failure while clearing the selection is ignored, so the
                    // reload still runs.
                    edit_node = null;
                    try {
                        tree.setSelectionPath(null);
                    } catch (Exception e1) {
                    }

                    load_user_tree(server);
                    selectNamedItem((DefaultMutableTreeNode) treeModel.getRoot(), username_field.getText());
                }

                syncUsers();
                // The three hashes are taken only after a save succeeds, together with clearing
                // changes_made.
                sfv1 = calculate_hash("1");
                sfv2 = calculate_hash("2");
                sfv3 = calculate_hash("3");
                changes_made = false;
                backup_users();
            } catch (Exception ee) {
                // Any failure in the write, rename, sync or backup lands here and shows the same
                // locked-file message.
                JOptionPane.showMessageDialog(this, "Failed to update user.  Is the 'users' folder locked?\r\nIs the 'user.xml' file for this user locked?");
            }
        }
    }


    public void event_add_buttonActionPerformed(ActionEvent e) {

        String inputValue = (String) JOptionPane.showInputDialog(null, "Please enter a name for this item:", "BraneVik Events!", JOptionPane.ERROR_MESSAGE, null, null, null);
        if (inputValue != null)
            addEvent(inputValue, "");
    }

    /**
     * The events vector is created on first use. Entries in event_list_model and in the vector are
     * matched by name only, so two events with the same name cannot be told apart.
     */
    public void addEvent(String name, String path) {
        Vector eventList = (Vector) user.get("events");
        if (eventList == null) {
            eventList = new Vector();
            user.put("events", eventList);
        }
        event_list_model.addElement(name);
        Properties saver = new Properties();
        // New events start as EMAIL with a sample subject and a from address of %user_email%.
        saver.put("command", "EMAIL");
        saver.put("name", name);
        saver.put("subject", "Example for on Disconnect:\r\nUser %user_name%");
        saver.put("from", "%user_email%");
        saver.put("event_dir_data", path);
        eventList.addElement(saver);
        event_list.setSelectedValue(name, true);
    }

    public void event_remove_buttonActionPerformed(ActionEvent e) {
        if (event_list.getSelectedIndex() >= 0) {
            Vector eventList = (Vector) user.get("events");
            if (eventList == null) {
                eventList = new Vector();
                user.put("events", eventList);
            }

            // Only the first event whose name matches the selection is removed, so with duplicate
            // names the later ones stay.
            for (int x = 0; x < eventList.size(); x++) {
                Properties p = (Properties) eventList.elementAt(x);
                if (p.getProperty("name", "").equals(event_list.getSelectedValue().toString())) {
                    eventList.removeElementAt(x);
                    break;
                }
            }
            // The selected index is read here, before the model entry is removed, because removing
            // it changes the selection.
            event_list_model.removeElementAt(event_list.getSelectedIndex());
            // An empty Properties is passed so the editor no longer shows the deleted event.
            refreshEvent(new Properties());
        }
    }

    public void event_copy_button_actionPerformed(ActionEvent e) {
        if (event_list.getSelectedIndex() >= 0) {
            Properties saver = null;
            Vector eventList = (Vector) user.get("events");
            if (eventList == null) {
                eventList = new Vector();
                user.put("events", eventList);
            }
            String inputValue = null;

            // The name prompt appears for each matching event until one is accepted. Cancelling on
            // one duplicate moves on to the next match, and cancelling all of them returns without
            // copying.
            for (int x = 0; x < eventList.size(); x++) {
                Properties p = (Properties) eventList.elementAt(x);
                if (p.getProperty("name", "").equals(event_list.getSelectedValue().toString())) {
                    inputValue = (String) JOptionPane.showInputDialog(null, "Please enter a name for this copy:", "BraneVik Events!", JOptionPane.ERROR_MESSAGE, null, null, p.getProperty("name", ""));
                    if (inputValue != null) {
                        saver = p;
                        break;
                    }
                }
            }

            if (inputValue == null)
                return;
            // Properties.clone is shallow: nested values such as vectors are shared between the
            // original and the copy. The copy is added even if its name already exists.
            saver = (Properties) saver.clone();
            event_list_model.addElement(inputValue);
            saver.put("name", inputValue);
            eventList.addElement(saver);
        }
    }

    public void test_email_buttonActionPerformed(ActionEvent e) {

        // Each address field is lowercased before %user_email% is replaced, so the placeholder
        // matches in any case. The addresses themselves are lowercased too, while the user's email
        // is inserted as typed.
        String from = Common.replace_str(email_from_data.getText().toLowerCase(), "%user_email%", email_field.getText());
        String to = Common.replace_str(email_to_data.getText().toLowerCase(), "%user_email%", email_field.getText());
        String cc = Common.replace_str(email_cc_data.getText().toLowerCase(), "%user_email%", email_field.getText());
        String bcc = Common.replace_str(email_bcc_data.getText().toLowerCase(), "%user_email%", email_field.getText());

        String results = ut.common_code.send_mail(server_settings.getProperty("server_ip", ""), to, cc, bcc, from, email_subject_data.getText(), email_body_data.getText(), email_smtp_server_data.getText(), email_smtp_user_data.getText(), new String(email_smtp_pass_data.getPassword()));

        // The send result is always shown as an error-style dialog, whether or not the send
        // succeeded.
        JOptionPane.showMessageDialog(null, results, "Alert", JOptionPane.ERROR_MESSAGE);


    }

    public void pick_sound_buttonActionPerformed(ActionEvent e) {
        JFileChooser d = new JFileChooser();
        d.setCurrentDirectory(new File("/"));
        d.setApproveButtonText("Pick");
        d.setFileFilter(null);
        int res = d.showOpenDialog(this);
        String the_dir = "";

        if (res == JFileChooser.APPROVE_OPTION) {
            File f = d.getSelectedFile();
            the_dir = f.toString();
            // swap all "\" to "/"
            if (the_dir.indexOf("\\") >= 0) {
                the_dir = the_dir.replace('\\', '/');
                // A drive letter is rewritten. For example "C:\Sounds\a.wav" becomes
                // "C:/Sounds/a.wav" and then "/C:\/Sounds/a.wav": the slash after the colon is
                // replaced by backslash-slash.
                if (the_dir.charAt(1) == ':') {
                    the_dir = "/" + the_dir.substring(0, 2) + "\\/" + the_dir.substring(3);
                }
                // change trailing "//"'s to "/"
                if (the_dir.endsWith("//")) {
                    the_dir = the_dir.substring(0, the_dir.length() - 1);
                }
            }

            // The picked path is appended to the welcome message inside SOUND tags; an empty path
            // adds nothing.
            if (!the_dir.equals("")) {
                welcome_message_field.setText(welcome_message_field.getText() + "<SOUND>" + the_dir + "</SOUND>");
            }
        }
    }

    public void auto_set_passActionPerformed(ActionEvent e) {
        if (auto_set_pass.isSelected()) {
            // This fixed marker string stands in for the password.
            password_field.setText("-AUTO-SET-ON-LOGIN-");
        } else {
            // Unchecking clears the field only if it still holds the marker, so a password typed
            // in the meantime is kept.
            if (new String(password_field.getPassword()).equals("-AUTO-SET-ON-LOGIN-"))
                password_field.setText("");
        }
    }

    /**
     * Editing the URL splits it into the user, password and dir fields. Editing any of those
     * fields rebuilds the URL.
     */
    void remote_url_field_keyReleased(KeyEvent e) {
        refreshRemotePanel(false);
    }

    void remote_user_field_keyReleased(KeyEvent e) {
        refreshRemotePanel(true);
    }

    void remote_pass_field_keyReleased(KeyEvent e) {
        refreshRemotePanel(true);
    }

    void remote_dir_field_keyReleased(KeyEvent e) {
        refreshRemotePanel(true);
    }

    /**
     * Parse errors are swallowed, so half-typed URLs leave the other fields as they were.
     */
    public void refreshRemotePanel(boolean updateURL) {
        try {
            if (updateURL) {
                if (remote_url_field.getText().indexOf(":/") >= 0) {
                    String urlText = remote_url_field.getText();
                    String realHeader = urlText.substring(0, urlText.indexOf(":/"));
                    if (!realHeader.toUpperCase().equals("FILE")) {
                        // The scheme is swapped for "ftp" so VFS_URL parses every protocol the
                        // same way. The real scheme is kept in realHeader for the radios and for
                        // the rebuilt text. replaceFirst takes realHeader as a regular expression.
                        urlText = urlText.replaceFirst(realHeader, "ftp");
                    }
                    updateRemoteRadios(realHeader);

                    VFS_URL url = new VFS_URL(urlText, null);
                    String theUser = remote_user_field.getText().trim();
                    String thePass = new String(remote_pass_field.getPassword()).trim();
                    // FILE URLs carry no credentials.
                    if (realHeader.toUpperCase().equals("FILE")) {
                        theUser = "";
                        thePass = "";
                    }
                    String thePath = remote_dir_field.getText();
                    if (thePath.equals("")) {
                        thePath = "/";
                    }
                    if (realHeader.toUpperCase().equals("FILE")) {
                        if (!thePath.startsWith("/"))
                            thePath = "/" + thePath;
                        // A FILE URL is written with a single colon and a leading slash, for
                        // example "file" plus dir "tmp" gives "file:/tmp". The scheme keeps the
                        // case it was typed in.
                        remote_url_field.setText(realHeader + ":" + thePath);
                    } else {
                        // Credentials are included when either user or password is non-empty, so
                        // an empty password still gives "user:@". The port is written only when it
                        // is above zero.
                        remote_url_field.setText(realHeader + "://" + ((theUser + thePass).length() > 0 ? theUser + ":" + thePass + "@" : "") + url.getIP() + (url.getPort() > 0 ? ":" + url.getPort() : "") + thePath);
                    }
                }
            } else {
                // The index must be above 2, so a Windows drive path such as "C:/x" is not taken
                // as a URL. Schemes need at least three letters.
                if (remote_url_field.getText().indexOf(":/") > 2) {
                    String urlText = remote_url_field.getText();
                    String realHeader = urlText.substring(0, urlText.indexOf(":/"));
                    String useHeader = realHeader;
                    if (!realHeader.toUpperCase().equals("FILE")) {
                        urlText = urlText.replaceFirst(realHeader, "ftp");
                    }
                    updateRemoteRadios(realHeader);
                    VFS_URL url = new VFS_URL(urlText, null);

                    String path = url.getPath();
                    // A path such as "///x" loses two slashes and becomes "/x".
                    if (path.startsWith("///")) {
                        path = path.substring(2);
                    }
                    remote_dir_field.setText(path);
                    remote_user_field.setText(url.getUser());
                    remote_pass_field.setText(url.getPass());
                }
            }
        } catch (Exception e) {
        }
    }

    void remote_FILE_radio_actionPerformed(ActionEvent e) {
        updateRemoteProtocol();
    }

    /**
     * Scheme names are compared without regard to case. DAV and DAVS select the WebDAV radios. An
     * unknown scheme leaves the previous radio selected. Credential fields are hidden whenever
     * FILE is selected.
     */
    public void updateRemoteRadios(String realHeader) {
        if (realHeader.toUpperCase().equals("FILE"))
            remote_FILE_radio.setSelected(true);
        if (realHeader.toUpperCase().equals("FTP"))
            remote_FTP_radio.setSelected(true);
        if (realHeader.toUpperCase().equals("FTPS"))
            remote_FTPS_radio.setSelected(true);
        if (realHeader.toUpperCase().equals("SFTP"))
            remote_SFTP_radio.setSelected(true);
        if (realHeader.toUpperCase().equals("HTTP"))
            remote_HTTP_radio.setSelected(true);
        if (realHeader.toUpperCase().equals("HTTPS"))
            remote_HTTPS_radio.setSelected(true);
        if (realHeader.toUpperCase().equals("DAV"))
            remote_HTTP_WebDAV_radio.setSelected(true);
        if (realHeader.toUpperCase().equals("DAVS"))
            remote_HTTPS_WebDAV_radio.setSelected(true);
        if (remote_FILE_radio.isSelected()) {
            remote_user_field.setVisible(false);
            remote_pass_field.setVisible(false);
            remote_user_label.setVisible(false);
            remote_pass_label.setVisible(false);
        } else {
            remote_user_field.setVisible(true);
            remote_pass_field.setVisible(true);
            remote_user_label.setVisible(true);
            remote_pass_label.setVisible(true);
        }
    }

}
