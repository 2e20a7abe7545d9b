package branevik.user;

import branevik.handlers.Common;
import branevik.server.RemoteAdminServerGet;
import branevik.server.RemoteAdminServerPut;
import branevik.server.VFS;
import branevik.server.VFS_URL;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.zip.CRC32;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/*
 * Swing frame for editing user accounts: the item-name array, the tree, tabs,
 * settings panels and the event and layout objects.
 */
/**
 * Swing frame for editing server users. It has a user tree on the left of main_split, six settings
 * tabs on the right, and a single "Save All Changes Made" button along the bottom. All components
 * are fields laid out in jbInit, and most tab panels place their children with hand-set bounds.
 *
 * Window for editing users and groups. It shows a tree of users grouped by their group and an
 * inheritance combobox for each setting, and it handles dragging from the local file tree onto the
 * virtual tree.
 *
 * Swing frame that shows and edits one user held as Properties. The i_ dropdowns pick which user a
 * setting is inherited from.
 */
// Handlers for the user IP restrictions, transferred-byte counters and per-directory
// privilege checkboxes, plus helpers that enable or disable the form and build the
// privilege string.
public class UserManager extends JFrame {
    /**
     * Keys of the settings a user can inherit. treeMouseReleased walks this array when users are
     * dropped onto a group, and passes each key to turnOnInheritItem or turnOffInheritItem, which
     * map "dir", "owner_group_priv", "events" and "ip_list" to the keys actually stored. The other
     * names are stored under the same key.
     */
    String[] i_items = {"dir", "max_login_time", "max_idle_time", "speed_limit_upload", "speed_limit_download", "ratio", "account_expire", "max_download_amount", "max_download_amount_day", "char_encoding", "min_download_speed", "partial_download", "max_logins", "webInterfaceTemplate", "max_logins_ip", "ignore_max_logins", "require_encryption", "day_of_week_allow", "ip_list", "purge_partial_days", "purge_days", "welcome_message", "macbinary_enabled", "owner_group_priv", "site", "events"};
    /**
     * Raw Vector, empty when the frame is built.
     * Filled by jbInit with the two admin checkboxes followed by the ten SITE checkboxes. Each
     * box's action command is its permission key in parentheses.
     */
    Vector cbAdminItems = new Vector();
    JCheckBox require_encryption_c = new JCheckBox();
    JButton add_button = new JButton();
    JScrollPane tree_pane = new JScrollPane();
    JTree tree = new JTree();
    JButton copy_button = new JButton();
    JTabbedPane main_tabs = new JTabbedPane();
    JPanel Setup = new JPanel();
    JPasswordField password_field = new JPasswordField();
    JCheckBox auto_set_pass = new JCheckBox();
    JTextField username_field = new JTextField();
    JLabel username_label = new JLabel();
    JLabel password_label = new JLabel();
    JScrollPane local_tree_pane = new JScrollPane();
    JTree local_tree = new JTree();
    DirectoryTablePane virtual_tree_pane = new DirectoryTablePane();
    /**
     * setupPart2 replaces this instance with a new DirectoryTable and adds the mouse listeners to
     * that new table, so listeners added to this first instance would be lost.
     */
    DirectoryTable virtual_tree = new DirectoryTable(this);
    /**
     * Editable breadcrumb combo for the server's files. Its items are every prefix of the current
     * local path, "/" first, and the last item is the path listed; for "/a/b/" the items are "/",
     * "/a/" and "/a/b/". local_pathActionPerformed rebuilds the items whenever the selection
     * changes.
     */
    JComboBox local_path = new JComboBox();
    /**
     * Same breadcrumb scheme as local_path, but for the path inside the user's virtual file
     * system; do_virtual_open appends a folder and do_virtual_up selects the parent entry.
     */
    JComboBox virtual_path = new JComboBox();
    JLabel vfs_label = new JLabel();
    JLabel local_label = new JLabel();
    JButton add_remote_button = new JButton();
    JButton add_subdir_button = new JButton();
    JButton reset_privs = new JButton();
    JCheckBox read_c = new JCheckBox();
    JCheckBox write_c = new JCheckBox();
    JCheckBox delete_c = new JCheckBox();
    JCheckBox view_c = new JCheckBox();
    JCheckBox resume_c = new JCheckBox();
    JCheckBox rename_c = new JCheckBox();
    JCheckBox mkd_c = new JCheckBox();
    JCheckBox rmd_c = new JCheckBox();
    JCheckBox ratio_c = new JCheckBox();
    JCheckBox invisible_c = new JCheckBox();
    JCheckBox purge_partial_c = new JCheckBox();
    JCheckBox purge_c = new JCheckBox();
    JCheckBox bypass_q_c = new JCheckBox();
    JCheckBox encode_c = new JCheckBox();
    /**
     * Its text is turned into a "(quota…)" token by get_privs_from_checkboxes and shown again by
     * set_checkboxes; an empty field means no quota token at all.
     */
    JTextField quota_field = new JTextField();
    JLabel quota_label = new JLabel();
    JPanel More_Settings = new JPanel();
    JLabel jLabel3 = new JLabel();
    JTextField max_login_time_field = new JTextField();
    JLabel jLabel4 = new JLabel();
    JLabel jLabel5 = new JLabel();
    JTextField max_idle_time_field = new JTextField();
    JLabel jLabel6 = new JLabel();
    JLabel jLabel7 = new JLabel();
    JTextField speed_limit_upload_field = new JTextField();
    JLabel jLabel8 = new JLabel();
    JLabel jLabel9 = new JLabel();
    JTextField speed_limit_download_field = new JTextField();
    JLabel jLabel10 = new JLabel();
    JTextField ratio_field = new JTextField();
    JLabel jLabel15 = new JLabel();
    JLabel jLabel16 = new JLabel();
    JLabel jLabel17 = new JLabel();
    JCheckBox ratio_field_permanent = new JCheckBox();
    JButton reset_perm_ratio_button = new JButton();
    JLabel jLabel11 = new JLabel();
    /**
     * Shows user_bytes_received divided by 1024 with a "K" suffix; the neighbouring
     * bytes_down_label shows user_bytes_sent the same way.
     */
    JLabel bytes_up_label = new JLabel();
    JLabel bytes_down_label = new JLabel();
    JLabel jLabel19 = new JLabel();
    JTextField max_download_amount_field = new JTextField();
    JLabel jLabel20 = new JLabel();
    JCheckBox macb_on_checkbox = new JCheckBox();
    JLabel jLabel21 = new JLabel();
    JTextField account_expire_field = new JTextField();
    JCheckBox partial_download_checkbox = new JCheckBox();
    JCheckBox account_expire_delete = new JCheckBox();
    JCheckBox macb_always_checkbox = new JCheckBox();
    JTextField purge_partial_days_field = new JTextField();
    JLabel jLabel37 = new JLabel();
    JLabel jLabel38 = new JLabel();
    JLabel jLabel41 = new JLabel();
    JTextField purge_days_field = new JTextField();
    JLabel jLabel42 = new JLabel();
    JTextField purge_partial_move_to_field = new JTextField();
    JLabel jLabel43 = new JLabel();
    JCheckBox purge_partial_delete_checkbox = new JCheckBox();
    JCheckBox purge_delete_checkbox = new JCheckBox();
    JTextField purge_move_to_field = new JTextField();
    JLabel jLabel44 = new JLabel();
    JCheckBox macb_always_d_checkbox = new JCheckBox();
    JTextField min_download_speed_field = new JTextField();
    JLabel jLabel48 = new JLabel();
    JLabel jLabel49 = new JLabel();
    JPanel Login_Restrictions = new JPanel();
    JLabel jLabel24 = new JLabel();
    JLabel jLabel22 = new JLabel();
    /**
     * Holds max_logins; the value -1 is what account_enabled_checkbox treats as a disabled
     * account, and any other value counts as enabled.
     */
    JTextField max_logins_field = new JTextField();
    JLabel jLabel2 = new JLabel();
    JLabel jLabel1 = new JLabel();
    JLabel jLabel14 = new JLabel();
    JLabel jLabel18 = new JLabel();
    JTextField max_logins_ip_field = new JTextField();
    JScrollPane ip_restrictions_pane = new JScrollPane();
    /**
     * Each entry is a rule string: a type letter, the start address, a comma and the stop address,
     * with " <timeout>" added for type T. The list model ip_restrictions_model is attached in the
     * constructor, and update_user_with_inherit parses these strings back into Properties.
     */
    JList ip_list_field = new JList();
    JCheckBox day_of_week1 = new JCheckBox();
    JCheckBox day_of_week2 = new JCheckBox();
    JCheckBox day_of_week3 = new JCheckBox();
    JCheckBox day_of_week4 = new JCheckBox();
    JCheckBox day_of_week5 = new JCheckBox();
    JCheckBox day_of_week6 = new JCheckBox();
    JCheckBox day_of_week7 = new JCheckBox();
    JButton add_ip_restriction_button = new JButton();
    JCheckBox logins_ip_auto_kick_c = new JCheckBox();
    JButton remove_ip_restriction_button = new JButton();
    JButton edit_ip_restriction_button = new JButton();
    JCheckBox ignore_max_logins_c = new JCheckBox();
    JLabel jLabel45 = new JLabel();
    JTextField root_dir_field = new JTextField();
    JLabel jLabel13 = new JLabel();
    JScrollPane welcome_message_scroll_pane = new JScrollPane();
    JEditorPane welcome_message_field = new JEditorPane();
    JPanel Admin_Settings = new JPanel();
    JLabel jLabel35 = new JLabel();
    JLabel jLabel36 = new JLabel();
    JButton add_group_button = new JButton();
    JPanel remote_panel = new JPanel();
    JLabel remote_user_label = new JLabel();
    JLabel remote_pass_label = new JLabel();
    JLabel jLabel40 = new JLabel();
    JButton remote_save_button = new JButton();
    JButton remote_cancel_button = new JButton();
    JTextField remote_user_field = new JTextField();
    JPasswordField remote_pass_field = new JPasswordField();
    JTextField remote_dir_field = new JTextField();
    JPanel Events = new JPanel();
    JLabel emailFromLabel = new JLabel();
    JTextField event_dir_data = new JTextField();
    JButton event_add_button = new JButton();
    JTextField email_from_data = new JTextField();
    JScrollPane email_body_pane = new JScrollPane();
    JComboBox event_user_action_list = new JComboBox();
    /**
     * Shows only event names; the event data lives in the Properties held in user's "events"
     * Vector and is matched to a row by its "name" value.
     */
    JList event_list = new JList();
    JLabel emailSubjectLabel = new JLabel();
    JLabel jLabel210 = new JLabel();
    JTextField email_smtp_user_data = new JTextField();
    JTextField email_smtp_server_data = new JTextField();
    JLabel eventLabel = new JLabel();
    JButton event_copy_button = new JButton();
    JLabel emailToLabel = new JLabel();
    JButton event_remove_button = new JButton();
    JTextField email_subject_data = new JTextField();
    JTextField email_to_data = new JTextField();
    JLabel jLabel310 = new JLabel();
    JScrollPane event_list_pane = new JScrollPane();
    JPasswordField email_smtp_pass_data = new JPasswordField();
    JLabel jLabel31 = new JLabel();
    JLabel jLabel311 = new JLabel();
    JButton test_email_button = new JButton();

    /**
     * Public so callers outside the class can read or set the divider; save_usermanager_gui stores
     * its divider location.
     */
    public JSplitPane main_split = new JSplitPane();

    JPanel jPanel2 = new JPanel();
    JPanel add_copy_remove_user_panel = new JPanel();
    /**
     * Created anew by add_remote_buttonActionPerformed and rename_item_buttonActionPerformed each
     * time the item dialog opens, and disposed by the save and cancel handlers.
     */
    JDialog jRemotePanel = null;
    BorderLayout borderLayout2 = new BorderLayout();
    JPanel jPanel6 = new JPanel();
    BorderLayout borderLayout3 = new BorderLayout();
    JPanel vfs_dir_cb_panel = new JPanel();
    JPanel jPanel8 = new JPanel();
    JPanel vfs_button_panel = new JPanel();
    JPanel jPanel10 = new JPanel();
    BorderLayout borderLayout5 = new BorderLayout();
    JPanel user_files_panel = new JPanel();
    BorderLayout borderLayout6 = new BorderLayout();

    public JSplitPane dir_split = new JSplitPane();
    JPanel jPanel12 = new JPanel();
    BorderLayout borderLayout7 = new BorderLayout();
    JPanel server_files_panel = new JPanel();
    BorderLayout borderLayout8 = new BorderLayout();
    JPanel jPanel14 = new JPanel();
    BorderLayout borderLayout9 = new BorderLayout();
    GridLayout gridLayout3 = new GridLayout();
    JPanel jPanel17 = new JPanel();
    JPanel jPanel18 = new JPanel();
    BorderLayout borderLayout13 = new BorderLayout();
    JPanel jPanel20 = new JPanel();
    JPanel jPanel21 = new JPanel();
    JPanel jPanel22 = new JPanel();
    BorderLayout borderLayout16 = new BorderLayout();
    JPanel jPanel23 = new JPanel();
    BorderLayout borderLayout17 = new BorderLayout();
    JPanel events_panel = new JPanel();
    JSplitPane jSplitPane3 = new JSplitPane();
    BorderLayout borderLayout18 = new BorderLayout();
    BorderLayout borderLayout19 = new BorderLayout();
    JPanel jPanel26 = new JPanel();
    JPanel jPanel27 = new JPanel();
    BorderLayout borderLayout20 = new BorderLayout();
    JPanel event_email_panel = new JPanel();

    /**
     * Builds the whole window. Fields declared further down the class, such as Misc, apply_button
     * and the i_ combo boxes, already exist here because every instance field initializer runs
     * before the constructor body that calls this method. The order is: configure components,
     * attach listeners, assemble panels, create the admin and SITE checkboxes, fill the charset
     * list, call setupPart2 to rebuild the trees, then add the inheritance listeners last.
     */
    public void jbInit() throws Exception {
        titledBorder1 = new TitledBorder("");
        add_button.setToolTipText("Create new user.");
        add_button.setVisible(true);
        // The same Arial 12 plain font is set on almost every component.
        add_button.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        tree_pane.setVisible(true);
        tree.setVisible(true);
        tree.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        copy_button.setToolTipText("Duplicate user.");
        copy_button.setVisible(true);
        copy_button.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        Setup.setVisible(true);
        // Setup holds only jPanel10, so the GridLayout gives that panel the whole tab.
        Setup.setLayout(gridLayout3);
        password_field.setVisible(true);
        password_field.setPreferredSize(new Dimension(100, 20));
        password_field.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        // Bounds set on username and password widgets have no lasting effect: jPanel15, their
        // parent, keeps the default FlowLayout, which sizes and places its children itself.
        password_field.setBounds(new Rectangle(260, 3, 130, 20));
        auto_set_pass.setVisible(true);
        auto_set_pass.setText("Auto set on next login.");
        auto_set_pass.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        auto_set_pass.setBounds(new Rectangle(392, 3, 160, 20));
        username_field.setVisible(true);
        username_field.setPreferredSize(new Dimension(100, 20));
        username_field.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        username_field.setBounds(new Rectangle(66, 3, 130, 20));
        username_label.setVisible(true);
        username_label.setText("Username:");
        username_label.setForeground(Color.black);
        username_label.setHorizontalTextPosition(SwingConstants.RIGHT);
        username_label.setHorizontalAlignment(SwingConstants.LEFT);
        username_label.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        password_label.setVisible(true);
        password_label.setText("Password:");
        password_label.setForeground(Color.black);
        password_label.setHorizontalTextPosition(SwingConstants.RIGHT);
        password_label.setHorizontalAlignment(SwingConstants.LEFT);
        password_label.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        local_tree_pane.setVisible(true);
        local_tree_pane.setMinimumSize(new Dimension(0, 23));
        local_tree_pane.setPreferredSize(new Dimension(200, 382));
        local_tree.setToolTipText("Local files/directories.");
        local_tree.setVisible(true);
        local_tree.setForeground(Color.black);
        local_tree.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        local_tree.setRootVisible(false);
        virtual_tree_pane.setVisible(true);
        virtual_tree_pane.setPreferredSize(new Dimension(200, 382));
        virtual_tree.setVisible(true);
        virtual_tree.setForeground(Color.black);
        virtual_tree.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        local_path.setVisible(true);
        local_path.setEditable(true);
        virtual_path.setVisible(true);
        virtual_path.setEditable(true);
        vfs_label.setVisible(true);
        vfs_label.setText("User's Virtual File System (VFS) Files");
        vfs_label.setForeground(Color.black);
        vfs_label.setHorizontalAlignment(SwingConstants.CENTER);
        vfs_label.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        local_label.setVisible(true);
        local_label.setText("Server's Files");
        local_label.setForeground(Color.black);
        local_label.setHorizontalAlignment(SwingConstants.CENTER);
        local_label.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        add_remote_button.setAlignmentY(0.0F);
        add_remote_button.setToolTipText("Create new remote item.");
        add_remote_button.setVisible(true);
        add_remote_button.setRolloverEnabled(false);
        add_remote_button.setBounds(new Rectangle(2, 74, 25, 25));
        add_remote_button.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        add_subdir_button.setAlignmentY(0.0F);
        add_subdir_button.setToolTipText("Create new virtual directory.");
        add_subdir_button.setVisible(true);
        add_subdir_button.setRolloverEnabled(false);
        add_subdir_button.setBounds(new Rectangle(2, 49, 25, 25));
        add_subdir_button.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        reset_privs.setToolTipText("Clear any privs for this item and revert it back to inheriting.");
        reset_privs.setVisible(true);
        reset_privs.setBounds(new Rectangle(4, 64, 210, 20));
        reset_privs.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        reset_privs.setText("Inherit / Reset");
        read_c.setToolTipText("Read access for file/dir.");
        read_c.setVisible(true);
        read_c.setOpaque(false);
        read_c.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        read_c.setText("Download");
        read_c.setBounds(new Rectangle(4, 84, 90, 20));
        write_c.setToolTipText("Write access for dir.");
        write_c.setVisible(true);
        write_c.setOpaque(false);
        write_c.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        write_c.setText("Upload");
        write_c.setBounds(new Rectangle(4, 104, 70, 20));
        delete_c.setToolTipText("Can delete files.");
        delete_c.setVisible(true);
        delete_c.setOpaque(false);
        delete_c.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        delete_c.setText("Delete");
        delete_c.setBounds(new Rectangle(4, 144, 70, 20));
        view_c.setToolTipText("Can see listing inside folder?");
        view_c.setVisible(true);
        view_c.setOpaque(false);
        view_c.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        view_c.setText("View");
        view_c.setBounds(new Rectangle(4, 124, 70, 20));
        resume_c.setToolTipText("Can resume downloads/uploads.");
        resume_c.setVisible(true);
        resume_c.setOpaque(false);
        resume_c.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        resume_c.setText("Resume");
        resume_c.setBounds(new Rectangle(4, 224, 88, 20));
        rename_c.setToolTipText("Can rename/move files/dirs.");
        rename_c.setVisible(true);
        rename_c.setOpaque(false);
        rename_c.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        rename_c.setText("Rename");
        rename_c.setBounds(new Rectangle(4, 204, 87, 20));
        mkd_c.setToolTipText("Can create dirs.");
        mkd_c.setVisible(true);
        mkd_c.setOpaque(false);
        mkd_c.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        mkd_c.setText("Make Dir");
        mkd_c.setBounds(new Rectangle(4, 184, 80, 20));
        rmd_c.setToolTipText("Can delete dirs.");
        rmd_c.setVisible(true);
        rmd_c.setOpaque(false);
        rmd_c.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        rmd_c.setText("Delete Dir");
        rmd_c.setBounds(new Rectangle(4, 164, 90, 20));
        ratio_c.setToolTipText("File is immune to ratio settings.");
        ratio_c.setVisible(true);
        ratio_c.setOpaque(false);
        ratio_c.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        ratio_c.setText("Free Ratio");
        ratio_c.setBounds(new Rectangle(4, 347, 90, 20));
        invisible_c.setToolTipText("Can see this in current listing?");
        invisible_c.setVisible(true);
        invisible_c.setOpaque(false);
        invisible_c.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        invisible_c.setText("Invisible");
        invisible_c.setBounds(new Rectangle(4, 244, 87, 20));
        purge_partial_c.setToolTipText("Purge partial uploads in this dir...see more settings.");
        purge_partial_c.setVisible(true);
        purge_partial_c.setOpaque(false);
        purge_partial_c.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        purge_partial_c.setText("Purge Partial");
        purge_partial_c.setBounds(new Rectangle(4, 286, 100, 20));
        purge_c.setToolTipText("Purge uploads in this dir...see more settings.");
        purge_c.setVisible(true);
        purge_c.setOpaque(false);
        purge_c.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        purge_c.setText("Purge All");
        purge_c.setBounds(new Rectangle(4, 306, 100, 20));
        bypass_q_c.setToolTipText("Bypass queue setting and let transfer start instantly.");
        bypass_q_c.setVisible(true);
        bypass_q_c.setOpaque(false);
        bypass_q_c.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        bypass_q_c.setText("Bypass queue");
        bypass_q_c.setBounds(new Rectangle(4, 327, 130, 20));
        encode_c.setToolTipText("Always encode this file on transfers.");
        encode_c.setVisible(true);
        encode_c.setOpaque(false);
        encode_c.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        encode_c.setText("Encode");
        encode_c.setBounds(new Rectangle(4, 264, 89, 20));
        quota_field.setToolTipText("Leave blank for no quota.");
        quota_field.setVisible(true);
        quota_field.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        quota_field.setBounds(new Rectangle(72, 371, 70, 20));
        quota_label.setBounds(new Rectangle(4, 371, 76, 20));
        quota_label.setVisible(true);
        quota_label.setText("Quota: (MB)");
        quota_label.setForeground(Color.black);
        quota_label.setHorizontalAlignment(SwingConstants.LEFT);
        quota_label.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        More_Settings.setVisible(true);

        // With a null layout each child keeps exactly the rectangle given by its setBounds call,
        // so moving a control on this tab means editing its Rectangle.
        More_Settings.setLayout(null);
        jLabel3.setVisible(true);
        jLabel3.setText("Max Login Time:");
        jLabel3.setBounds(new Rectangle(116, 6, 97, 15));
        jLabel3.setForeground(Color.black);
        jLabel3.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel3.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel3.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        max_login_time_field.setToolTipText("In minutes.  Zero means infinite.");
        max_login_time_field.setVisible(true);
        max_login_time_field.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        max_login_time_field.setBounds(new Rectangle(209, 3, 50, 20));
        jLabel4.setVisible(true);
        jLabel4.setText("(in minutes, 0=infinite)");
        jLabel4.setBounds(new Rectangle(261, 3, 140, 20));
        jLabel4.setForeground(Color.black);
        jLabel4.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel4.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel4.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        jLabel5.setVisible(true);
        jLabel5.setText("Max Idle Time:");
        jLabel5.setBounds(new Rectangle(116, 29, 97, 20));
        jLabel5.setForeground(Color.black);
        jLabel5.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel5.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel5.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        max_idle_time_field.setToolTipText("In minutes.  Zero means infinite.");
        max_idle_time_field.setVisible(true);
        max_idle_time_field.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        max_idle_time_field.setBounds(new Rectangle(209, 30, 50, 20));
        jLabel6.setVisible(true);
        jLabel6.setText("(in minutes, 0=infinite)");
        jLabel6.setBounds(new Rectangle(261, 30, 140, 20));
        jLabel6.setForeground(Color.black);
        jLabel6.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel6.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel6.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        jLabel7.setVisible(true);
        jLabel7.setText("Max Upload Speed");
        jLabel7.setBounds(new Rectangle(116, 54, 131, 15));
        jLabel7.setForeground(Color.black);
        jLabel7.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel7.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel7.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        speed_limit_upload_field.setToolTipText("In K/sec.  Zero means infinite.");
        speed_limit_upload_field.setVisible(true);
        speed_limit_upload_field.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        speed_limit_upload_field.setBounds(new Rectangle(238, 50, 60, 20));
        jLabel8.setVisible(true);
        jLabel8.setText("(K/sec, 0=infinite)");
        jLabel8.setBounds(new Rectangle(298, 51, 120, 20));
        jLabel8.setForeground(Color.black);
        jLabel8.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel8.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel8.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        jLabel9.setVisible(true);
        jLabel9.setText("Max Download Speed");
        jLabel9.setBounds(new Rectangle(116, 76, 131, 15));
        jLabel9.setForeground(Color.black);
        jLabel9.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel9.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel9.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        speed_limit_download_field.setToolTipText("In K/sec.  Zero means infinite.");
        speed_limit_download_field.setVisible(true);
        speed_limit_download_field.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        speed_limit_download_field.setBounds(new Rectangle(238, 74, 60, 20));
        jLabel10.setVisible(true);
        jLabel10.setText("(K/sec, 0=infinite)");
        jLabel10.setBounds(new Rectangle(298, 74, 130, 20));
        jLabel10.setForeground(Color.black);
        jLabel10.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel10.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel10.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        ratio_field.setToolTipText("Like as in 10 to 1 ratio, or 5 to 1 ratio.");
        ratio_field.setVisible(true);
        ratio_field.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        ratio_field.setBounds(new Rectangle(272, 123, 50, 20));
        jLabel15.setVisible(true);
        jLabel15.setText("Download to Upload Ratio");
        jLabel15.setBounds(new Rectangle(116, 123, 158, 20));
        jLabel15.setForeground(Color.black);
        jLabel15.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel15.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel15.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        jLabel16.setVisible(true);
        jLabel16.setText("(0=infinite)");
        jLabel16.setBounds(new Rectangle(272, 148, 70, 19));
        jLabel16.setForeground(Color.black);
        jLabel16.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel16.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel16.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        jLabel17.setVisible(true);
        jLabel17.setText("to 1");
        jLabel17.setBounds(new Rectangle(325, 123, 30, 20));
        jLabel17.setForeground(Color.black);
        jLabel17.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel17.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel17.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        ratio_field_permanent.setToolTipText("Gets saved to users.dat file so next time the log in it still exists.");
        ratio_field_permanent.setVisible(true);
        ratio_field_permanent.setHorizontalTextPosition(SwingConstants.RIGHT);
        ratio_field_permanent.setRolloverEnabled(false);
        ratio_field_permanent.setOpaque(false);
        ratio_field_permanent.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        ratio_field_permanent.setText("Permanent Ratio?");
        ratio_field_permanent.setBounds(new Rectangle(351, 120, 140, 20));
        ratio_field_permanent.setBackground(Color.lightGray);
        reset_perm_ratio_button.setAlignmentY(0.0F);
        reset_perm_ratio_button.setToolTipText("Clear out the permanent ratio and have it start again.");
        reset_perm_ratio_button.setVisible(true);
        reset_perm_ratio_button.setHorizontalTextPosition(SwingConstants.LEFT);
        reset_perm_ratio_button.setRolloverEnabled(false);
        reset_perm_ratio_button.setBounds(new Rectangle(332, 146, 140, 20));
        reset_perm_ratio_button.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        reset_perm_ratio_button.setText("Edit Credits");
        jLabel11.setVisible(true);
        jLabel11.setText("Bytes Up / Bytes Down Stats");
        jLabel11.setBounds(new Rectangle(272, 168, 180, 15));
        jLabel11.setForeground(Color.black);
        jLabel11.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel11.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel11.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        bytes_up_label.setVisible(true);
        bytes_up_label.setText("0K");
        bytes_up_label.setBounds(new Rectangle(272, 179, 60, 15));
        bytes_up_label.setForeground(Color.black);
        bytes_up_label.setHorizontalTextPosition(SwingConstants.RIGHT);
        bytes_up_label.setHorizontalAlignment(SwingConstants.LEFT);
        bytes_up_label.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        bytes_down_label.setVisible(true);
        bytes_down_label.setText("0K");
        bytes_down_label.setBounds(new Rectangle(342, 178, 60, 15));
        bytes_down_label.setForeground(Color.black);
        bytes_down_label.setHorizontalTextPosition(SwingConstants.RIGHT);
        bytes_down_label.setHorizontalAlignment(SwingConstants.LEFT);
        bytes_down_label.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        jLabel19.setVisible(true);
        jLabel19.setText("Max Download Amount Per Session");
        jLabel19.setBounds(new Rectangle(116, 199, 208, 19));
        jLabel19.setForeground(Color.black);
        jLabel19.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel19.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel19.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        max_download_amount_field.setToolTipText("In Kilobytes.  Zero means infinite.");
        max_download_amount_field.setVisible(true);
        max_download_amount_field.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        max_download_amount_field.setBounds(new Rectangle(316, 200, 40, 20));
        jLabel20.setVisible(true);
        jLabel20.setText("(in K, 0=infinite)");
        jLabel20.setBounds(new Rectangle(356, 200, 120, 15));
        jLabel20.setForeground(Color.black);
        jLabel20.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel20.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel20.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        macb_on_checkbox.setToolTipText("Set Macbinary encoding to start enabled.");
        macb_on_checkbox.setVisible(true);
        macb_on_checkbox.setHorizontalTextPosition(SwingConstants.RIGHT);
        macb_on_checkbox.setRolloverEnabled(false);
        macb_on_checkbox.setOpaque(false);
        macb_on_checkbox.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        macb_on_checkbox.setText("MacBinary on by default?");
        macb_on_checkbox.setBounds(new Rectangle(132, 9, 174, 20));
        macb_on_checkbox.setBackground(Color.lightGray);
        jLabel21.setVisible(true);
        jLabel21.setText("Account Expires :");
        jLabel21.setBounds(new Rectangle(116, 285, 101, 15));
        jLabel21.setForeground(Color.black);
        jLabel21.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel21.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel21.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        account_expire_field.setToolTipText("mm/dd/yyyy hh:mm am/pm format  Example:01/01/2006 12:00 AM");
        account_expire_field.setVisible(true);
        account_expire_field.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        account_expire_field.setBounds(new Rectangle(217, 283, 208, 20));
        partial_download_checkbox.setToolTipText("For ratios and max download amount settings.");
        partial_download_checkbox.setVisible(true);
        partial_download_checkbox.setHorizontalTextPosition(SwingConstants.RIGHT);
        partial_download_checkbox.setRolloverEnabled(false);
        partial_download_checkbox.setOpaque(false);
        partial_download_checkbox.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        partial_download_checkbox.setText("Disable partial downloads?");
        partial_download_checkbox.setBounds(new Rectangle(116, 256, 210, 15));
        partial_download_checkbox.setBackground(Color.lightGray);
        account_expire_delete.setToolTipText("Deletes the account after the specified days are up.");
        account_expire_delete.setVisible(true);
        account_expire_delete.setHorizontalTextPosition(SwingConstants.RIGHT);
        account_expire_delete.setRolloverEnabled(false);
        account_expire_delete.setOpaque(false);
        account_expire_delete.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        account_expire_delete.setText("Auto delete the account also?");
        account_expire_delete.setBounds(new Rectangle(217, 331, 208, 15));
        account_expire_delete.setBackground(Color.lightGray);
        macb_always_checkbox.setToolTipText("Preserves file types and creators of files that don't have resource forks.");
        macb_always_checkbox.setVisible(true);
        macb_always_checkbox.setHorizontalTextPosition(SwingConstants.RIGHT);
        macb_always_checkbox.setRolloverEnabled(false);
        macb_always_checkbox.setOpaque(false);
        macb_always_checkbox.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        macb_always_checkbox.setText("Always Encode?");
        macb_always_checkbox.setBounds(new Rectangle(301, 9, 130, 19));
        macb_always_checkbox.setBackground(Color.lightGray);

        purge_partial_days_field.setVisible(true);
        purge_partial_days_field.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        purge_partial_days_field.setBounds(new Rectangle(417, 163, 50, 20));
        jLabel37.setVisible(true);
        jLabel37.setText("Purge partial uploads (in purge partial upload dirs)?");
        jLabel37.setBounds(new Rectangle(123, 162, 294, 20));
        jLabel37.setForeground(Color.black);
        jLabel37.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel37.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel37.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        jLabel38.setVisible(true);
        jLabel38.setText("(after this many days)");
        jLabel38.setBounds(new Rectangle(467, 163, 130, 20));
        jLabel38.setForeground(Color.black);
        jLabel38.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel38.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel38.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        jLabel41.setVisible(true);
        jLabel41.setText("Purge all uploads (in purge upload dirs)?");
        jLabel41.setBounds(new Rectangle(123, 232, 233, 20));
        jLabel41.setForeground(Color.black);
        jLabel41.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel41.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel41.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        purge_days_field.setVisible(true);
        purge_days_field.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        purge_days_field.setBounds(new Rectangle(361, 231, 50, 20));
        jLabel42.setVisible(true);
        jLabel42.setText("(after this many days)");
        jLabel42.setBounds(new Rectangle(411, 231, 130, 20));
        jLabel42.setForeground(Color.black);
        jLabel42.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel42.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel42.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        purge_partial_move_to_field.setVisible(true);
        purge_partial_move_to_field.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        purge_partial_move_to_field.setBounds(new Rectangle(315, 185, 130, 20));
        jLabel43.setVisible(true);
        jLabel43.setText("Move to this dir:");
        jLabel43.setBounds(new Rectangle(225, 185, 100, 20));
        jLabel43.setForeground(Color.black);
        jLabel43.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel43.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel43.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        purge_partial_delete_checkbox.setVisible(true);
        purge_partial_delete_checkbox.setHorizontalTextPosition(SwingConstants.LEADING);
        purge_partial_delete_checkbox.setRolloverEnabled(false);
        purge_partial_delete_checkbox.setOpaque(false);
        purge_partial_delete_checkbox.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        purge_partial_delete_checkbox.setText("or delete instead.");
        purge_partial_delete_checkbox.setBounds(new Rectangle(445, 185, 130, 20));
        purge_partial_delete_checkbox.setBackground(Color.lightGray);
        purge_delete_checkbox.setVisible(true);
        purge_delete_checkbox.setHorizontalTextPosition(SwingConstants.LEADING);
        purge_delete_checkbox.setRolloverEnabled(false);
        purge_delete_checkbox.setOpaque(false);
        purge_delete_checkbox.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        purge_delete_checkbox.setText("or delete instead.");
        purge_delete_checkbox.setBounds(new Rectangle(441, 254, 130, 20));
        purge_delete_checkbox.setBackground(Color.lightGray);
        purge_move_to_field.setVisible(true);
        purge_move_to_field.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        purge_move_to_field.setBounds(new Rectangle(311, 254, 130, 20));
        jLabel44.setVisible(true);
        jLabel44.setText("Move to this dir:");
        jLabel44.setBounds(new Rectangle(221, 254, 100, 20));
        jLabel44.setForeground(Color.black);
        jLabel44.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel44.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel44.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        macb_always_d_checkbox.setToolTipText("Ensures files uploaded are not in MacBinary form still.");
        macb_always_d_checkbox.setVisible(true);
        macb_always_d_checkbox.setHorizontalTextPosition(SwingConstants.RIGHT);
        macb_always_d_checkbox.setRolloverEnabled(false);
        macb_always_d_checkbox.setOpaque(false);
        macb_always_d_checkbox.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        macb_always_d_checkbox.setText("Always Decode?");
        macb_always_d_checkbox.setBounds(new Rectangle(426, 9, 150, 20));
        macb_always_d_checkbox.setBackground(Color.lightGray);
        min_download_speed_field.setToolTipText("In K/sec.  Zero means infinite.");
        min_download_speed_field.setVisible(true);
        min_download_speed_field.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        min_download_speed_field.setBounds(new Rectangle(272, 97, 60, 20));
        jLabel48.setVisible(true);
        jLabel48.setText("(K/sec, 0=infinite)");
        jLabel48.setBounds(new Rectangle(335, 97, 130, 20));
        jLabel48.setForeground(Color.black);
        jLabel48.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel48.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel48.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        jLabel49.setVisible(true);
        jLabel49.setText("Minimum Download Speed");
        jLabel49.setBounds(new Rectangle(116, 101, 160, 15));
        jLabel49.setForeground(Color.black);
        jLabel49.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel49.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel49.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        Login_Restrictions.setVisible(true);

        // Null layout again: the restriction controls below are placed only by their setBounds
        // rectangles.
        Login_Restrictions.setLayout(null);
        jLabel24.setVisible(true);
        jLabel24.setText("IP Restrictions");
        jLabel24.setBounds(new Rectangle(118, 158, 140, 20));
        jLabel24.setForeground(Color.black);
        jLabel24.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel24.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel24.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        jLabel22.setVisible(true);
        jLabel22.setText("Allow User to Connect on These Days");
        jLabel22.setBounds(new Rectangle(118, 117, 210, 16));
        jLabel22.setForeground(Color.black);
        jLabel22.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel22.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel22.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        max_logins_field.setToolTipText("Maximum users with this username allowed in at one time.  minus one disables, and zero is infinite.");
        max_logins_field.setVisible(true);
        max_logins_field.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        max_logins_field.setBounds(new Rectangle(267, 3, 50, 20));
        jLabel2.setVisible(true);
        jLabel2.setText("(-1=disable, 0=infinite)");
        jLabel2.setBounds(new Rectangle(168, 18, 150, 20));
        jLabel2.setForeground(Color.black);
        jLabel2.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel2.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel2.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        jLabel1.setVisible(true);
        jLabel1.setText("Max Simultaneous Logins:");
        jLabel1.setBounds(new Rectangle(118, 6, 170, 11));
        jLabel1.setForeground(Color.black);
        jLabel1.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel1.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel1.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        jLabel14.setVisible(true);
        jLabel14.setText("Max Logins Per Unique IP");
        jLabel14.setBounds(new Rectangle(118, 38, 170, 20));
        jLabel14.setForeground(Color.black);
        jLabel14.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel14.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel14.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        jLabel18.setVisible(true);
        jLabel18.setText("(0=infinite)");
        jLabel18.setBounds(new Rectangle(168, 59, 90, 18));
        jLabel18.setForeground(Color.black);
        jLabel18.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel18.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel18.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        max_logins_ip_field.setToolTipText("Max logins from the same IP.  Like 2 logins per IP for an anonymous account.");
        max_logins_ip_field.setVisible(true);
        max_logins_ip_field.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        max_logins_ip_field.setBounds(new Rectangle(264, 37, 50, 20));
        ip_restrictions_pane.setBounds(new Rectangle(118, 197, 240, 110));
        ip_restrictions_pane.setVisible(true);
        ip_list_field.setToolTipText("Listing of when these settings take effect.  ctr-a to select all.");
        ip_list_field.setVisible(true);
        ip_list_field.setFont(new java.awt.Font("Arial", Font.PLAIN, 10));
        day_of_week1.setAlignmentY(0.0F);
        day_of_week1.setVisible(true);
        day_of_week1.setHorizontalTextPosition(SwingConstants.RIGHT);
        day_of_week1.setRolloverEnabled(false);
        day_of_week1.setOpaque(false);
        day_of_week1.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        day_of_week1.setText("Sun");
        day_of_week1.setBounds(new Rectangle(118, 135, 60, 20));
        day_of_week1.setBackground(Color.lightGray);
        day_of_week2.setAlignmentY(0.0F);
        day_of_week2.setVisible(true);
        day_of_week2.setHorizontalTextPosition(SwingConstants.RIGHT);
        day_of_week2.setRolloverEnabled(false);
        day_of_week2.setOpaque(false);
        day_of_week2.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        day_of_week2.setText("Mon");
        day_of_week2.setBounds(new Rectangle(178, 135, 60, 20));
        day_of_week2.setBackground(Color.lightGray);
        day_of_week3.setAlignmentY(0.0F);
        day_of_week3.setVisible(true);
        day_of_week3.setHorizontalTextPosition(SwingConstants.RIGHT);
        day_of_week3.setRolloverEnabled(false);
        day_of_week3.setOpaque(false);
        day_of_week3.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        day_of_week3.setText("Tues");
        day_of_week3.setBounds(new Rectangle(238, 135, 60, 20));
        day_of_week3.setBackground(Color.lightGray);
        day_of_week4.setAlignmentY(0.0F);
        day_of_week4.setVisible(true);
        day_of_week4.setHorizontalTextPosition(SwingConstants.RIGHT);
        day_of_week4.setRolloverEnabled(false);
        day_of_week4.setOpaque(false);
        day_of_week4.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        day_of_week4.setText("Wed");
        day_of_week4.setBounds(new Rectangle(298, 135, 60, 20));
        day_of_week4.setBackground(Color.lightGray);
        day_of_week5.setAlignmentY(0.0F);
        day_of_week5.setVisible(true);
        day_of_week5.setHorizontalTextPosition(SwingConstants.RIGHT);
        day_of_week5.setRolloverEnabled(false);
        day_of_week5.setOpaque(false);
        day_of_week5.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        day_of_week5.setText("Thu");
        day_of_week5.setBounds(new Rectangle(358, 135, 60, 20));
        day_of_week5.setBackground(Color.lightGray);
        day_of_week6.setAlignmentY(0.0F);
        day_of_week6.setVisible(true);
        day_of_week6.setHorizontalTextPosition(SwingConstants.RIGHT);
        day_of_week6.setRolloverEnabled(false);
        day_of_week6.setOpaque(false);
        day_of_week6.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        day_of_week6.setText("Fri");
        day_of_week6.setBounds(new Rectangle(418, 135, 60, 20));
        day_of_week6.setBackground(Color.lightGray);
        day_of_week7.setAlignmentY(0.0F);
        day_of_week7.setVisible(true);
        day_of_week7.setHorizontalTextPosition(SwingConstants.RIGHT);
        day_of_week7.setRolloverEnabled(false);
        day_of_week7.setOpaque(false);
        day_of_week7.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        day_of_week7.setText("Sat");
        day_of_week7.setBounds(new Rectangle(478, 135, 60, 20));
        day_of_week7.setBackground(Color.lightGray);
        add_ip_restriction_button.setToolTipText("Add an IP restriction.");
        add_ip_restriction_button.setVisible(true);
        add_ip_restriction_button.setBounds(new Rectangle(298, 177, 60, 20));
        add_ip_restriction_button.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        add_ip_restriction_button.setText("Add");
        logins_ip_auto_kick_c.setAlignmentY(0.0F);
        logins_ip_auto_kick_c.setToolTipText("Ex...with a max of 1, if a user logs in again, their previous session is kicked.");
        logins_ip_auto_kick_c.setVisible(true);
        logins_ip_auto_kick_c.setHorizontalTextPosition(SwingConstants.RIGHT);
        logins_ip_auto_kick_c.setRolloverEnabled(false);
        logins_ip_auto_kick_c.setOpaque(false);
        logins_ip_auto_kick_c.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        logins_ip_auto_kick_c.setText("Auto kick oldest session if exceeded?");
        logins_ip_auto_kick_c.setBounds(new Rectangle(248, 57, 340, 20));
        logins_ip_auto_kick_c.setBackground(Color.lightGray);
        remove_ip_restriction_button.setToolTipText("Remove an IP restriction.");
        remove_ip_restriction_button.setVisible(true);
        remove_ip_restriction_button.setBounds(new Rectangle(118, 177, 90, 20));
        remove_ip_restriction_button.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        remove_ip_restriction_button.setText("Remove");
        edit_ip_restriction_button.setToolTipText("Edit an IP restriction.");
        edit_ip_restriction_button.setVisible(true);
        edit_ip_restriction_button.setBounds(new Rectangle(218, 177, 70, 20));
        edit_ip_restriction_button.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        edit_ip_restriction_button.setText("Edit");
        ignore_max_logins_c.setAlignmentY(0.0F);
        ignore_max_logins_c.setToolTipText("Allow login even when the server is full.  Good for a search account, or a remote admin account.");
        ignore_max_logins_c.setVisible(true);
        ignore_max_logins_c.setHorizontalTextPosition(SwingConstants.RIGHT);
        ignore_max_logins_c.setRolloverEnabled(false);
        ignore_max_logins_c.setOpaque(false);
        ignore_max_logins_c.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        ignore_max_logins_c.setText("Ignore server's max user setting and always allow login?");
        ignore_max_logins_c.setBounds(new Rectangle(118, 77, 370, 20));
        ignore_max_logins_c.setBackground(Color.lightGray);

        // The start-directory label and field are created hidden, yet refresh_items still fills
        // root_dir_field and update_user_with_inherit still saves its text as root_dir.
        jLabel45.setVisible(false);
        jLabel45.setText("Start Dir:");
        jLabel45.setBounds(new Rectangle(162, 394, 70, 20));
        jLabel45.setForeground(Color.black);
        jLabel45.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel45.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel45.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        root_dir_field.setToolTipText("Directory the user will start in.  This is not a way to do security...a user can get around this.");
        root_dir_field.setVisible(false);
        root_dir_field.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        root_dir_field.setBounds(new Rectangle(218, 393, 127, 25));

        jLabel13.setVisible(true);
        jLabel13.setText("Welcome Message:");
        jLabel13.setBounds(new Rectangle(124, 35, 188, 20));
        jLabel13.setForeground(Color.black);
        jLabel13.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel13.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel13.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        // Misc has a null layout, so these bounds place the welcome message scroll pane; its small
        // preferred size does not limit it there.
        welcome_message_scroll_pane.setBounds(new Rectangle(121, 57, 428, 62));
        welcome_message_scroll_pane.setVisible(true);
        welcome_message_scroll_pane.setPreferredSize(new Dimension(422, 18));
        welcome_message_field.setToolTipText("Welcome message to be tacked onto the server message when the user logs in.");
        welcome_message_field.setVisible(true);
        welcome_message_field.setPreferredSize(new Dimension(418, 14));
        welcome_message_field.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        Admin_Settings.setVisible(true);
        // Admin_Settings uses a BorderLayout: i_site goes north, the remote admin checkboxes panel
        // in the centre and the SITE command checkboxes panel on the west.
        Admin_Settings.setLayout(borderLayout13);
        jLabel35.setBounds(new Rectangle(8, 4, 109, 20));
        jLabel35.setVisible(true);
        jLabel35.setText("SITE Commands");
        jLabel35.setForeground(Color.black);
        jLabel35.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        jLabel36.setBounds(new Rectangle(3, 4, 201, 20));
        jLabel36.setVisible(true);
        jLabel36.setText("Server Remote Admin Settings");
        jLabel36.setForeground(Color.black);
        jLabel36.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        add_group_button.setToolTipText("Create new group.");
        add_group_button.setVisible(true);
        add_group_button.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));


        // This starting position is overwritten by load_usermanager_gui when stored coordinates
        // exist.
        this.setLocation(new java.awt.Point(5, 40));
        // borderLayout10 is declared near the end of the class, but it is already created because
        // field initializers run before this method.
        this.getContentPane().setLayout(borderLayout10);
        Events.setLayout(borderLayout19);
        Events.setVisible(true);
        emailFromLabel.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        emailFromLabel.setForeground(Color.black);
        emailFromLabel.setText("FROM:");
        emailFromLabel.setVisible(true);
        emailFromLabel.setBounds(new Rectangle(5, 9, 43, 20));
        event_dir_data.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        event_dir_data.setVisible(true);
        event_dir_data.setPreferredSize(new Dimension(280, 19));
        event_add_button.setText("Add Event");
        event_add_button.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        event_add_button.setRolloverEnabled(false);
        event_add_button.setHorizontalTextPosition(SwingConstants.RIGHT);
        event_add_button.setVisible(true);
        event_add_button.setToolTipText("Add a new event.");
        event_add_button.setAlignmentY(0.0F);
        event_add_button.setPreferredSize(new Dimension(150, 29));
        // Add Event only asks for a name; addEvent creates the default email event and selects it,
        // which loads it into the form through event_listValueChanged.
        event_add_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                event_add_buttonActionPerformed(e);
            }
        });
        email_from_data.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        email_from_data.setVisible(true);
        email_from_data.setBounds(new Rectangle(87, 9, 303, 20));
        email_body_pane.setVisible(true);
        event_user_action_list.setBounds(new Rectangle(87, 37, 124, 22));
        event_list.setToolTipText("");
        event_list.setEnabled(true);
        event_list.setVisible(true);
        event_list.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        event_list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // SINGLE_SELECTION allows at most one selected event. valueChanged also fires while a
        // mouse selection is still adjusting, so event_listValueChanged can run more than once
        // per click. Clearing the selection or replacing the model triggers it as well.
        event_list.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                event_listValueChanged(e);
            }
        });
        emailSubjectLabel.setBounds(new Rectangle(5, 90, 60, 20));
        emailSubjectLabel.setVisible(true);
        emailSubjectLabel.setText("SUBJECT:");
        emailSubjectLabel.setForeground(Color.black);
        emailSubjectLabel.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        jLabel210.setVisible(true);
        jLabel210.setText("Body:");
        jLabel210.setForeground(Color.black);
        jLabel210.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        email_smtp_user_data.setBounds(new Rectangle(40, 27, 158, 20));
        email_smtp_user_data.setVisible(true);
        email_smtp_user_data.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        email_smtp_server_data.setBounds(new Rectangle(83, 4, 313, 20));
        email_smtp_server_data.setVisible(true);
        email_smtp_server_data.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        eventLabel.setBounds(new Rectangle(8, 37, 80, 20));
        eventLabel.setVisible(true);
        eventLabel.setText("When a user");
        eventLabel.setForeground(Color.black);
        eventLabel.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        event_copy_button.setText("Duplicate Event");
        event_copy_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                event_copy_button_actionPerformed(e);
            }
        });
        event_copy_button.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        // setSize has little lasting effect inside jPanel22's FlowLayout, which uses the preferred
        // size set a few lines below.
        event_copy_button.setSize(new Dimension(10, 29));
        event_copy_button.setRolloverEnabled(false);
        event_copy_button.setHorizontalTextPosition(SwingConstants.RIGHT);
        event_copy_button.setVisible(true);
        event_copy_button.setToolTipText("Duplicate an email event.");
        event_copy_button.setAlignmentY(0.0F);
        event_copy_button.setPreferredSize(new Dimension(150, 29));
        emailToLabel.setBounds(new Rectangle(5, 30, 26, 20));
        emailToLabel.setVisible(true);
        emailToLabel.setText("TO:");
        emailToLabel.setForeground(Color.black);
        emailToLabel.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        event_remove_button.setAlignmentY(0.0F);
        event_remove_button.setPreferredSize(new Dimension(150, 29));
        event_remove_button.setToolTipText("Remove this event from the list.");
        event_remove_button.setVisible(true);
        event_remove_button.setHorizontalTextPosition(SwingConstants.RIGHT);
        event_remove_button.setRolloverEnabled(false);
        event_remove_button.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        event_remove_button.setText("Delete Event");
        event_remove_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                event_remove_buttonActionPerformed(e);
            }
        });
        email_subject_data.setBounds(new Rectangle(87, 90, 425, 20));
        email_subject_data.setVisible(true);
        email_subject_data.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        email_to_data.setBounds(new Rectangle(87, 29, 303, 20));
        email_to_data.setVisible(true);
        email_to_data.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        jLabel310.setBounds(new Rectangle(206, 27, 40, 20));
        jLabel310.setVisible(true);
        jLabel310.setText("Pass:");
        jLabel310.setForeground(Color.black);
        jLabel310.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        event_list_pane.setVisible(true);
        email_smtp_pass_data.setBounds(new Rectangle(247, 27, 149, 20));
        email_smtp_pass_data.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        email_smtp_pass_data.setVisible(true);
        jLabel31.setBounds(new Rectangle(3, 27, 39, 20));
        jLabel31.setVisible(true);
        jLabel31.setText("User:");
        jLabel31.setForeground(Color.black);
        jLabel31.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        jLabel311.setBounds(new Rectangle(3, 4, 82, 20));
        jLabel311.setVisible(true);
        jLabel311.setText("SMTP Server:");
        jLabel311.setForeground(Color.black);
        jLabel311.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        test_email_button.setText("Test SMTP Server");
        test_email_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                test_email_buttonActionPerformed(e);
            }
        });
        test_email_button.setBounds(new Rectangle(403, 9, 136, 33));
        test_email_button.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        test_email_button.setRolloverEnabled(false);
        test_email_button.setHorizontalTextPosition(SwingConstants.RIGHT);
        test_email_button.setVisible(true);
        test_email_button.setToolTipText("Tests the SMTP server to see if a message can be sent.");
        test_email_button.setAlignmentY(0.0F);
        test_email_button.setPreferredSize(new Dimension(126, 30));
        jPanel2.setLayout(borderLayout2);
        // A GridLayout built with no arguments makes one row with a column for each child, so the
        // four user buttons share the panel width equally.
        add_copy_remove_user_panel.setLayout(gridLayout1);
        jPanel6.setLayout(borderLayout3);
        // vfs_dir_cb_panel has a null layout set just below, and the privilege checkboxes keep the
        // rectangles given earlier in this method.
        vfs_dir_cb_panel.setPreferredSize(new Dimension(220, 1));
        vfs_dir_cb_panel.setLayout(null);
        jPanel8.setBorder(BorderFactory.createEtchedBorder());
        jPanel8.setPreferredSize(new Dimension(1, 35));
        jPanel8.setLayout(borderLayout14);
        vfs_button_panel.setMaximumSize(new Dimension(30, 32767));
        vfs_button_panel.setMinimumSize(new Dimension(30, 155));
        vfs_button_panel.setPreferredSize(new Dimension(30, 136));
        vfs_button_panel.setLayout(null);
        jPanel10.setLayout(borderLayout5);
        user_files_panel.setMaximumSize(new Dimension(32, 32767));
        user_files_panel.setLayout(borderLayout6);
        jPanel12.setLayout(borderLayout7);
        server_files_panel.setLayout(borderLayout8);
        jPanel14.setLayout(borderLayout9);
        jPanel17.setPreferredSize(new Dimension(150, 1));
        jPanel17.setLayout(null);
        jPanel18.setLayout(null);
        jPanel20.setLayout(null);
        jPanel21.setLayout(borderLayout16);
        jPanel22.setLayout(flowLayout2);
        jPanel23.setLayout(borderLayout17);
        // events_panel flows its sub-panels one after another; its preferred size of 550 by 670 is
        // set later so the scroll pane around it can scroll.
        events_panel.setLayout(flowLayout1);
        jPanel26.setPreferredSize(new Dimension(1, 55));
        jPanel26.setLayout(null);
        jPanel27.setLayout(borderLayout20);
        event_email_panel.setBorder(BorderFactory.createEtchedBorder());
        event_email_panel.setPreferredSize(new Dimension(550, 310));
        event_email_panel.setLayout(null);
        require_encryption_c.setBackground(Color.lightGray);
        require_encryption_c.setText("Require encryption?");
        require_encryption_c.setBounds(new Rectangle(119, 313, 150, 20));
        require_encryption_c.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        require_encryption_c.setOpaque(false);
        require_encryption_c.setRolloverEnabled(false);
        require_encryption_c.setHorizontalTextPosition(SwingConstants.RIGHT);
        require_encryption_c.setVisible(true);
        require_encryption_c.setToolTipText("Do not allow login if user is not using encryption.");
        require_encryption_c.setAlignmentY(0.0F);
        email_field.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        email_field.setBounds(new Rectangle(461, 4, 244, 20));
        emailLabel.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        emailLabel.setHorizontalAlignment(SwingConstants.LEFT);
        emailLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        emailLabel.setForeground(Color.black);
        emailLabel.setText("Email:(optional)");
        emailLabel.setVisible(true);
        emailLabel.setBounds(new Rectangle(364, 4, 100, 20));
        email_cc_data.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        email_cc_data.setVisible(true);
        email_cc_data.setBounds(new Rectangle(87, 50, 303, 20));
        emailCCLabel.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        emailCCLabel.setForeground(Color.black);
        emailCCLabel.setText("CC:");
        emailCCLabel.setVisible(true);
        emailCCLabel.setBounds(new Rectangle(5, 51, 33, 20));
        email_bcc_data.setBounds(new Rectangle(87, 70, 303, 20));
        email_bcc_data.setVisible(true);
        email_bcc_data.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        emailBccLabel.setBounds(new Rectangle(5, 70, 40, 20));
        emailBccLabel.setVisible(true);
        emailBccLabel.setText("BCC:");
        emailBccLabel.setForeground(Color.black);
        emailBccLabel.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        // jPanel1 is later put at the bottom of the content pane, with apply_button on its east
        // side.
        jPanel1.setPreferredSize(new Dimension(10, 30));
        jPanel1.setLayout(borderLayout1);
        apply_button.setText("Save All Changes Made");
        apply_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                apply_buttonActionPerformed(e);
            }
        });

        jLabel40.setBounds(new Rectangle(10, 115, 39, 20));
        remote_pass_field.setBounds(new Rectangle(302, 88, 150, 20));
        // Pressing Enter in any text field of the item dialog fires its action event and so saves
        // the item as if Save were clicked.
        remote_pass_field.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                remote_save_buttonActionPerformed(e);
            }
        });
        // Key releases in the user, password and directory fields rebuild the URL from the
        // separate fields through refreshRemotePanel(true).
        remote_pass_field.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                remote_pass_field_keyReleased(e);
            }
        });
        remote_user_field.setBounds(new Rectangle(77, 88, 150, 20));
        remote_user_field.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                remote_save_buttonActionPerformed(e);
            }
        });
        remote_user_field.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                remote_user_field_keyReleased(e);
            }
        });
        remote_pass_label.setBounds(new Rectangle(235, 88, 69, 20));
        remote_user_label.setBounds(new Rectangle(10, 88, 69, 20));
        remote_save_button.setBounds(new Rectangle(549, 143, 80, 20));
        remote_cancel_button.setBounds(new Rectangle(469, 143, 80, 20));
        remote_dir_field.setBounds(new Rectangle(77, 115, 375, 20));
        remote_dir_field.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                remote_save_buttonActionPerformed(e);
            }
        });
        remote_dir_field.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                remote_dir_field_keyReleased(e);
            }
        });
        remote_url_field.setBounds(new Rectangle(77, 59, 555, 20));
        remote_url_field.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                remote_save_buttonActionPerformed(e);
            }
        });
        remote_url_field.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                remote_url_field_keyReleased(e);
            }
        });
        remote_url_field.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        remote_url_field.setVisible(true);
        remote_url_field.setToolTipText("URL representation of this item.");
        jLabel28.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        jLabel28.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel28.setForeground(Color.black);
        jLabel28.setText("URL:");
        jLabel28.setBounds(new Rectangle(10, 59, 43, 20));
        jLabel28.setVisible(true);

        // Every protocol radio calls remote_FILE_radio_actionPerformed, which calls
        // updateRemoteProtocol to rewrite the URL's scheme to match the chosen radio.
        remote_FILE_radio.setBounds(new Rectangle(7, 6, 55, 21));
        remote_FILE_radio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                remote_FILE_radio_actionPerformed(e);
            }
        });
        remote_FILE_radio.setText("FILE");
        remote_FILE_radio.setToolTipText("");
        remote_FTP_radio.setToolTipText("");
        remote_FTP_radio.setText("FTP");
        remote_FTP_radio.setBounds(new Rectangle(63, 6, 55, 21));
        remote_FTP_radio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                remote_FILE_radio_actionPerformed(e);
            }
        });
        remote_SFTP_radio.setBounds(new Rectangle(173, 6, 59, 21));
        remote_SFTP_radio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                remote_FILE_radio_actionPerformed(e);
            }
        });
        remote_SFTP_radio.setText("SFTP");
        remote_FTPS_radio.setToolTipText("");
        remote_FTPS_radio.setText("FTPS");
        remote_FTPS_radio.setBounds(new Rectangle(115, 6, 59, 21));
        remote_FTPS_radio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                remote_FILE_radio_actionPerformed(e);
            }
        });
        remote_HTTP_radio.setBounds(new Rectangle(233, 6, 65, 21));
        remote_HTTP_radio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                remote_FILE_radio_actionPerformed(e);
            }
        });
        remote_HTTP_radio.setText("HTTP");
        remote_HTTP_radio.setToolTipText("");
        remote_HTTPS_radio.setToolTipText("");
        remote_HTTPS_radio.setText("HTTPS");
        remote_HTTPS_radio.setBounds(new Rectangle(297, 6, 72, 21));
        remote_HTTPS_radio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                remote_FILE_radio_actionPerformed(e);
            }
        });
        remote_HTTP_WebDAV_radio.setBounds(new Rectangle(370, 6, 132, 21));
        remote_HTTP_WebDAV_radio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                remote_FILE_radio_actionPerformed(e);
            }
        });
        remote_HTTP_WebDAV_radio.setText("HTTP (WebDAV)");
        remote_HTTP_WebDAV_radio.setToolTipText("");
        remote_HTTPS_WebDAV_radio.setToolTipText("");
        remote_HTTPS_WebDAV_radio.setText("HTTPS (WebDAV)");
        remote_HTTPS_WebDAV_radio.setBounds(new Rectangle(500, 7, 135, 21));
        remote_HTTPS_WebDAV_radio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                remote_FILE_radio_actionPerformed(e);
            }
        });

        // Misc is the last tab and also has a null layout.
        Misc.setLayout(null);
        jSplitPane3.setMinimumSize(new Dimension(300, 71));
        jPanel21.setMinimumSize(new Dimension(160, 51));
        jPanel21.setPreferredSize(new Dimension(160, 159));
        jPanel20.setMinimumSize(new Dimension(1, 50));
        jPanel20.setPreferredSize(new Dimension(1, 50));

        pick_sound_button.setAlignmentY(0.0F);
        pick_sound_button.setToolTipText("Pick a sound to be played when this user connects.");
        pick_sound_button.setVisible(true);
        pick_sound_button.setHorizontalTextPosition(SwingConstants.RIGHT);
        pick_sound_button.setRolloverEnabled(false);
        pick_sound_button.setBounds(new Rectangle(432, 122, 115, 27));
        pick_sound_button.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        pick_sound_button.setText("Attach Sound...");
        pick_sound_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                pick_sound_buttonActionPerformed(e);
            }
        });
        remove_button.setToolTipText("Delete user.");
        remove_button.setVisible(true);
        remove_button.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        remove_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                remove_buttonActionPerformed(e);
            }
        });

        add_copy_remove_user_panel.setMinimumSize(new Dimension(120, 30));
        add_copy_remove_user_panel.setPreferredSize(new Dimension(0, 30));
        server_files_panel.setMinimumSize(new Dimension(0, 59));
        jPanel12.setMinimumSize(new Dimension(0, 36));
        dir_split.setBorder(null);
        dir_split.setDividerSize(15);
        dir_split.setLastDividerLocation(180);
        dir_split.setOneTouchExpandable(true);
        filename_label.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        filename_label.setHorizontalAlignment(SwingConstants.LEFT);
        filename_label.setForeground(Color.black);
        filename_label.setText("Name:");
        filename_label.setVisible(true);
        filename_label.setBounds(new Rectangle(10, 30, 69, 20));
        remote_file_name_field.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        remote_file_name_field.setToolTipText("Login info for remote server.");
        remote_file_name_field.setVisible(true);
        remote_file_name_field.setBounds(new Rectangle(77, 31, 226, 20));
        remote_file_name_field.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                remote_save_buttonActionPerformed(e);
            }
        });

        // i_dir's action command "dir" is what turnOnInheritItem, turnOffInheritItem and
        // copyInheritItem receive; they map it to the stored "root_dir" key.
        i_dir.setMinimumSize(new Dimension(30, 27));
        i_dir.setPreferredSize(new Dimension(30, 27));
        i_dir.setToolTipText("Select a User to link to.");
        // Each i_ combo's action command is the key passed as itemName by inheriteActionPerformed,
        // so the command names must match the names those three helpers test for.
        i_dir.setActionCommand("dir");
        // IDirActionListener forwards to i_dir_actionPerformed. i_dir is also passed to
        // addActionPerformed at the end of jbInit, like the other i_* controls.
        i_dir.addActionListener(new IDirActionListener(this));
        i_max_login_time.setToolTipText("Select a User to link to.");
        i_max_login_time.setActionCommand("max_login_time");
        i_max_login_time.setBounds(new Rectangle(2, 5, 110, 25));
        i_max_login_time.setPreferredSize(new Dimension(30, 27));
        i_max_login_time.setMinimumSize(new Dimension(30, 27));
        i_max_idle_time.setMinimumSize(new Dimension(30, 27));
        i_max_idle_time.setPreferredSize(new Dimension(30, 27));
        i_max_idle_time.setBounds(new Rectangle(2, 29, 110, 25));
        i_max_idle_time.setToolTipText("Select a User to link to.");
        i_max_idle_time.setActionCommand("max_idle_time");
        i_speed_limit_upload.setToolTipText("Select a User to link to.");
        i_speed_limit_upload.setActionCommand("speed_limit_upload");
        i_speed_limit_upload.setBounds(new Rectangle(2, 54, 110, 25));
        i_speed_limit_upload.setPreferredSize(new Dimension(30, 27));
        i_speed_limit_upload.setMinimumSize(new Dimension(30, 27));
        i_speed_limit_download.setMinimumSize(new Dimension(30, 27));
        i_speed_limit_download.setPreferredSize(new Dimension(30, 27));
        i_speed_limit_download.setBounds(new Rectangle(2, 76, 110, 25));
        i_speed_limit_download.setToolTipText("Select a User to link to.");
        i_speed_limit_download.setActionCommand("speed_limit_download");
        i_min_download_speed.setToolTipText("Select a User to link to.");
        i_min_download_speed.setActionCommand("min_download_speed");
        i_min_download_speed.setBounds(new Rectangle(2, 101, 110, 25));
        i_min_download_speed.setPreferredSize(new Dimension(30, 27));
        i_min_download_speed.setMinimumSize(new Dimension(30, 27));
        i_ratio.setMinimumSize(new Dimension(30, 27));
        i_ratio.setPreferredSize(new Dimension(30, 27));
        i_ratio.setBounds(new Rectangle(2, 123, 110, 25));
        i_ratio.setToolTipText("Select a User to link to.");
        i_ratio.setActionCommand("ratio");
        i_max_download_amount.setMinimumSize(new Dimension(30, 27));
        i_max_download_amount.setPreferredSize(new Dimension(30, 27));
        i_max_download_amount.setBounds(new Rectangle(2, 199, 110, 25));
        i_max_download_amount.setToolTipText("Select a User to link to.");
        i_max_download_amount.setActionCommand("max_download_amount");
        i_partial_download.setMinimumSize(new Dimension(30, 27));
        i_partial_download.setPreferredSize(new Dimension(30, 27));
        i_partial_download.setBounds(new Rectangle(2, 256, 110, 25));
        i_partial_download.setToolTipText("Select a User to link to.");
        i_partial_download.setActionCommand("partial_download");
        i_account_expire.setMinimumSize(new Dimension(30, 27));
        i_account_expire.setPreferredSize(new Dimension(30, 27));
        i_account_expire.setBounds(new Rectangle(2, 285, 110, 25));
        i_account_expire.setToolTipText("Select a User to link to.");
        i_account_expire.setActionCommand("account_expire");
        i_max_logins_ip.setMinimumSize(new Dimension(30, 30));
        i_max_logins_ip.setPreferredSize(new Dimension(30, 30));
        i_max_logins_ip.setBounds(new Rectangle(3, 38, 110, 25));
        i_max_logins_ip.setToolTipText("Select a User to link to.");
        i_max_logins_ip.setActionCommand("max_logins_ip");
        i_ignore_max_logins.setToolTipText("Select a User to link to.");
        i_ignore_max_logins.setActionCommand("ignore_max_logins");
        i_ignore_max_logins.setBounds(new Rectangle(3, 77, 110, 25));
        i_ignore_max_logins.setPreferredSize(new Dimension(30, 30));
        i_ignore_max_logins.setMinimumSize(new Dimension(30, 30));
        i_day_of_week_allow.setToolTipText("Select a User to link to.");
        i_day_of_week_allow.setActionCommand("day_of_week_allow");
        i_day_of_week_allow.setBounds(new Rectangle(3, 117, 110, 25));
        i_day_of_week_allow.setPreferredSize(new Dimension(30, 30));
        i_day_of_week_allow.setMinimumSize(new Dimension(30, 30));
        i_ip_list.setToolTipText("Select a User to link to.");
        i_ip_list.setActionCommand("ip_list");
        i_ip_list.setBounds(new Rectangle(3, 158, 110, 25));
        i_ip_list.setPreferredSize(new Dimension(30, 30));
        i_ip_list.setMinimumSize(new Dimension(30, 30));
        i_require_encryption.setToolTipText("Select a User to link to.");
        i_require_encryption.setActionCommand("require_encryption");
        i_require_encryption.setBounds(new Rectangle(3, 313, 110, 25));
        i_require_encryption.setPreferredSize(new Dimension(30, 30));
        i_require_encryption.setMinimumSize(new Dimension(30, 30));
        i_max_logins.setToolTipText("Select a User to link to.");
        i_max_logins.setActionCommand("max_logins");
        i_max_logins.setBounds(new Rectangle(3, 6, 110, 25));
        i_max_logins.setPreferredSize(new Dimension(30, 30));
        i_max_logins.setMinimumSize(new Dimension(30, 30));
        i_site.setMinimumSize(new Dimension(30, 27));
        i_site.setPreferredSize(new Dimension(30, 27));
        i_site.setToolTipText("Select a User to link to.");
        i_site.setActionCommand("site");
        i_welcome_message.setMinimumSize(new Dimension(30, 27));
        i_welcome_message.setPreferredSize(new Dimension(30, 27));
        i_welcome_message.setBounds(new Rectangle(2, 35, 110, 25));
        i_welcome_message.setToolTipText("Select a User to link to.");
        i_welcome_message.setActionCommand("welcome_message");
        i_purge_partial.setMinimumSize(new Dimension(30, 27));
        i_purge_partial.setPreferredSize(new Dimension(30, 27));
        i_purge_partial.setBounds(new Rectangle(2, 162, 110, 25));
        i_purge_partial.setToolTipText("Select a User to link to.");
        // The command is "purge_partial_days", which differs from the combo's name; that key is
        // what the batch inheritance helpers write.
        i_purge_partial.setActionCommand("purge_partial_days");
        i_purge.setMinimumSize(new Dimension(30, 27));
        i_purge.setPreferredSize(new Dimension(30, 27));
        i_purge.setBounds(new Rectangle(2, 232, 110, 25));
        i_purge.setToolTipText("Select a User to link to.");
        i_purge.setActionCommand("purge_days");
        i_macb_on.setMinimumSize(new Dimension(30, 27));
        i_macb_on.setPreferredSize(new Dimension(30, 27));
        i_macb_on.setBounds(new Rectangle(2, 9, 110, 25));
        i_macb_on.setToolTipText("Select a User to link to.");
        // i_macb_on carries the key "macbinary_enabled"; update_user_with_inherit also uses this
        // combo's suffix for the two other macbinary keys.
        i_macb_on.setActionCommand("macbinary_enabled");
        i_events.setMinimumSize(new Dimension(30, 27));
        i_events.setPreferredSize(new Dimension(30, 27));
        i_events.setBounds(new Rectangle(2, 3, 110, 25));
        i_events.setToolTipText("Select a User to link to.");
        i_events.setActionCommand("events");
        emailLabel1.setBounds(new Rectangle(116, 3, 248, 20));
        emailLabel1.setVisible(true);
        emailLabel1.setText("(if selected, all event settings are inherited)");
        emailLabel1.setForeground(Color.black);
        emailLabel1.setHorizontalTextPosition(SwingConstants.RIGHT);
        emailLabel1.setHorizontalAlignment(SwingConstants.LEFT);
        emailLabel1.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        i_char_encoding.setToolTipText("Select a User to link to.");
        i_char_encoding.setActionCommand("char_encoding");
        i_char_encoding.setBounds(new Rectangle(2, 293, 110, 25));
        i_char_encoding.setPreferredSize(new Dimension(30, 27));
        i_char_encoding.setMinimumSize(new Dimension(30, 27));
        jLabel83.setToolTipText("");
        jLabel83.setBounds(new Rectangle(123, 293, 205, 20));
        jLabel83.setVisible(true);
        jLabel83.setText("Default Character Encoding (FTP) :");
        jLabel83.setForeground(Color.black);
        jLabel83.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel83.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel83.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        char_encoding.setBounds(new Rectangle(328, 293, 228, 25));
        emailLabel2.setBounds(new Rectangle(461, 25, 343, 20));
        emailLabel2.setVisible(true);
        emailLabel2.setToolTipText("");
        emailLabel2.setText("Replaces %user_email% variable below when email is sent.");
        emailLabel2.setForeground(Color.black);
        emailLabel2.setHorizontalTextPosition(SwingConstants.RIGHT);
        emailLabel2.setHorizontalAlignment(SwingConstants.LEFT);
        emailLabel2.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));

        jPanel27.setBounds(new Rectangle(4, 119, 542, 184));
        jPanel4.setBorder(BorderFactory.createEtchedBorder());
        jPanel4.setPreferredSize(new Dimension(550, 230));
        jPanel4.setLayout(null);
        eventLabel1.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        eventLabel1.setForeground(Color.black);
        eventLabel1.setText("do this event.");
        eventLabel1.setVisible(true);
        eventLabel1.setBounds(new Rectangle(215, 37, 102, 20));
        event_if_list.setBounds(new Rectangle(118, 96, 350, 22));
        // The action listener for event_if_list is an EventIfListActionListener object given this
        // frame, unlike most controls here, which use anonymous classes.
        event_if_list.addActionListener(new EventIfListActionListener(this));
        event_now_cb.setBounds(new Rectangle(8, 166, 181, 22));
        event_now_cb.setSelected(true);
        event_now_cb.setText("Do event immediately.");
        event_after_cb.setText("Do event after they");
        event_after_cb.setBounds(new Rectangle(8, 192, 154, 22));
        event_after_list.setBounds(new Rectangle(162, 192, 297, 22));
        jPanel5.setBorder(BorderFactory.createLineBorder(Color.black));
        jPanel5.setBounds(new Rectangle(5, 151, 540, 1));
        emailVariablesLabel1.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        emailVariablesLabel1.setForeground(Color.black);
        emailVariablesLabel1.setText("Variables / Templates :");
        emailVariablesLabel1.setVisible(true);
        emailVariablesLabel1.setToolTipText("");
        emailVariablesLabel1.setHorizontalAlignment(SwingConstants.TRAILING);
        email_variables_list.setPreferredSize(new Dimension(250, 27));
        email_variables_list.setBounds(new Rectangle(292, 0, 250, 27));
        email_variables_list.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                email_variables_list_actionPerformed(e);
            }
        });
        jPanel3.setMinimumSize(new Dimension(120, 41));
        jPanel3.setPreferredSize(new Dimension(190, 27));
        jPanel3.setLayout(borderLayout12);
        eventLabel2.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        eventLabel2.setForeground(Color.black);
        eventLabel2.setText("Action:");
        eventLabel2.setVisible(true);
        eventLabel2.setBounds(new Rectangle(93, 3, 45, 20));
        event_action_list.setBounds(new Rectangle(136, 3, 289, 22));
        // event_action_list likewise gets a separate EventActionListListener object that receives
        // this frame.
        event_action_list.addActionListener(new EventActionListListener(this));
        FTPUsersDirLabel.setVisible(true);
        FTPUsersDirLabel.setText("FTP Dir:");
        FTPUsersDirLabel.setForeground(Color.black);
        FTPUsersDirLabel.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));

        jPanel11.setBounds(new Rectangle(5, 29, 540, 1));
        jPanel11.setBorder(BorderFactory.createLineBorder(Color.black));
        jPanel13.setMinimumSize(new Dimension(500, 30));
        jPanel13.setPreferredSize(new Dimension(550, 30));
        jPanel13.setLayout(borderLayout15);

        event_ftp_dir_panel.setBounds(new Rectangle(110, 122, 347, 24));
        event_plugin_panel.setBorder(BorderFactory.createEtchedBorder());
        event_plugin_panel.setPreferredSize(new Dimension(550, 40));
        jLabel211.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        jLabel211.setForeground(Color.black);
        jLabel211.setText("Select a plugin to run :");
        jLabel211.setVisible(true);
        event_plugin_list.setMinimumSize(new Dimension(146, 27));
        event_plugin_list.setPreferredSize(new Dimension(350, 27));
        email_body_data.setToolTipText("");
        email_body_data.setLineWrap(true);
        email_body_data.setWrapStyleWord(true);
        email_body_data.setVisible(true);
        email_body_data.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        event_apply_button.setAlignmentY(0.0F);
        event_apply_button.setToolTipText("Save the changes to this variable.");
        event_apply_button.setVisible(true);
        event_apply_button.setHorizontalTextPosition(SwingConstants.RIGHT);
        event_apply_button.setRolloverEnabled(false);
        event_apply_button.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        event_apply_button.setText("Apply");
        event_apply_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                event_apply_buttonActionPerformed(e);
            }
        });
        apply_button_panel.setPreferredSize(new Dimension(550, 30));
        apply_button_panel.setLayout(borderLayout11);
        apply_button_panel.setMinimumSize(new Dimension(500, 30));
        events_panel_pane.setPreferredSize(new Dimension(550, 339));
        events_panel_pane_panel.setPreferredSize(new Dimension(550, 670));
        events_panel_pane_panel.setLayout(gridLayout2);
        jLabel23.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        jLabel23.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel23.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel23.setForeground(Color.black);
        jLabel23.setBounds(new Rectangle(143, 335, 452, 16));
        jLabel23.setText("(Only applies to FTPS since FTPS can change from clear text, to encryption after");
        jLabel23.setVisible(true);
        jLabel27.setVisible(true);
        jLabel27.setText("the connection has been made.  You may allow some accounts like anonymous");
        jLabel27.setBounds(new Rectangle(143, 352, 452, 16));
        jLabel27.setForeground(Color.black);
        jLabel27.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel27.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel27.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        jLabel29.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        jLabel29.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel29.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel29.setForeground(Color.black);
        jLabel29.setBounds(new Rectangle(143, 369, 452, 16));
        jLabel29.setText("to be clear, while making other account require encryption.)");
        jLabel29.setVisible(true);

        account_enabled_checkbox.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        // The checkbox starts disabled, so a click does nothing until it is enabled.
        account_enabled_checkbox.setEnabled(false);
        account_enabled_checkbox.setText("Account Enabled");
        account_enabled_checkbox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                account_enabled_checkbox_actionPerformed(e);
            }
        });

        jPanel15.setMinimumSize(new Dimension(400, 20));
        jPanel15.setPreferredSize(new Dimension(400, 20));
        default_user_group_permissions_label.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        default_user_group_permissions_label.setHorizontalAlignment(SwingConstants.LEFT);
        default_user_group_permissions_label.setHorizontalTextPosition(SwingConstants.RIGHT);
        default_user_group_permissions_label.setForeground(Color.black);
        default_user_group_permissions_label.setText("MacOS X / Linux / Unix");
        default_user_group_permissions_label.setBounds(new Rectangle(123, 353, 135, 20));
        default_user_group_permissions_label.setVisible(true);

        default_privs_command_label.setVisible(true);
        default_privs_command_label.setBounds(new Rectangle(269, 399, 94, 20));
        default_privs_command_label.setText("Default privs :");
        default_privs_command_label.setForeground(Color.black);
        default_privs_command_label.setHorizontalTextPosition(SwingConstants.RIGHT);
        default_privs_command_label.setHorizontalAlignment(SwingConstants.LEFT);
        default_privs_command_label.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        default_privs_command_text.setToolTipText("Default permissions for uploaded files.");
        default_privs_command_text.setVisible(true);
        default_privs_command_text.setBounds(new Rectangle(360, 399, 74, 20));
        default_group_command_text.setToolTipText("Default group for uploaded files.");
        default_group_command_text.setVisible(true);
        default_group_command_text.setBounds(new Rectangle(360, 376, 74, 20));
        default_group_command_label.setVisible(true);
        default_group_command_label.setBounds(new Rectangle(269, 376, 94, 20));
        default_group_command_label.setText("Default group :");
        default_group_command_label.setForeground(Color.black);
        default_group_command_label.setHorizontalTextPosition(SwingConstants.RIGHT);
        default_group_command_label.setHorizontalAlignment(SwingConstants.LEFT);
        default_group_command_label.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        setup_default_osx_user_stuff_button.setBounds(new Rectangle(443, 375, 82, 20));
        setup_default_osx_user_stuff_button.setText("Setup...");
        setup_default_osx_user_stuff_button.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        setup_default_osx_user_stuff_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setup_default_osx_user_stuff_button_actionPerformed(e);
            }
        });
        default_owner_command_text.setBounds(new Rectangle(360, 352, 74, 20));
        default_owner_command_text.setVisible(true);
        default_owner_command_text.setToolTipText("Default owner for uploaded files. (If ftp username is invalid.)");
        default_owner_command_label.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        default_owner_command_label.setHorizontalAlignment(SwingConstants.LEFT);
        default_owner_command_label.setHorizontalTextPosition(SwingConstants.RIGHT);
        default_owner_command_label.setForeground(Color.black);
        default_owner_command_label.setText("Default owner :");
        default_owner_command_label.setBounds(new Rectangle(269, 352, 94, 20));
        default_owner_command_label.setVisible(true);

        i_owner_group_priv.setMinimumSize(new Dimension(30, 27));
        i_owner_group_priv.setPreferredSize(new Dimension(30, 27));
        i_owner_group_priv.setBounds(new Rectangle(2, 353, 110, 25));
        i_owner_group_priv.setToolTipText("Select a User to link to.");
        i_owner_group_priv.setActionCommand("owner_group_priv");

        max_download_amount_day_field.setBounds(new Rectangle(316, 229, 40, 20));
        max_download_amount_day_field.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        max_download_amount_day_field.setVisible(true);
        max_download_amount_day_field.setToolTipText("In Kilobytes.  Zero means infinite.");
        jLabel212.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        jLabel212.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel212.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel212.setForeground(Color.black);
        jLabel212.setBounds(new Rectangle(356, 229, 120, 15));
        jLabel212.setText("(in K, 0=infinite)");
        jLabel212.setVisible(true);
        jLabel110.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        jLabel110.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel110.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel110.setForeground(Color.black);
        jLabel110.setBounds(new Rectangle(116, 228, 211, 19));
        jLabel110.setText("Max Download Amount Per Day");
        jLabel110.setVisible(true);
        i_max_download_amount_day.setToolTipText("Select a User to link to.");
        i_max_download_amount_day.setActionCommand("max_download_amount_day");
        i_max_download_amount_day.setBounds(new Rectangle(2, 228, 110, 25));
        i_max_download_amount_day.setPreferredSize(new Dimension(30, 27));
        i_max_download_amount_day.setMinimumSize(new Dimension(30, 27));

        event_always_cb.setSelected(true);
        event_always_cb.setText("Always do the event.");
        event_always_cb.setBounds(new Rectangle(8, 69, 166, 22));
        event_if_cb.setText("Only if they");
        event_if_cb.setBounds(new Rectangle(8, 96, 110, 22));

        // Large italic label shown at the bottom of the VFS area only while i_dir selects another
        // user; i_dir_actionPerformed toggles it.
        vfs_inherit_label.setFont(new java.awt.Font("Arial", Font.BOLD | Font.ITALIC, 24));
        vfs_inherit_label.setVisible(false);
        vfs_inherit_label.setHorizontalAlignment(SwingConstants.CENTER);
        vfs_inherit_label.setText("VFS settings are being inherited.");
        vfs_inherit_label.setBounds(new Rectangle(28, 567, 180, 27));

        jLabel213.setVisible(true);
        jLabel213.setText("Leave blank for no expiration.");
        jLabel213.setBounds(new Rectangle(217, 307, 212, 15));
        jLabel213.setForeground(Color.black);
        jLabel213.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel213.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel213.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));

        jLabel214.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        jLabel214.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel214.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel214.setForeground(Color.black);
        jLabel214.setBounds(new Rectangle(430, 285, 165, 15));
        jLabel214.setText("(mm/dd/yyyy hh:mm am/pm)");
        jLabel214.setVisible(true);
        jPanel22.setPreferredSize(new Dimension(180, 180));

        event_import_button.setPreferredSize(new Dimension(150, 29));
        event_import_button.setAlignmentY(0.0F);
        event_import_button.setToolTipText("Copy an email event from another user.");
        event_import_button.setVisible(true);
        event_import_button.setHorizontalTextPosition(SwingConstants.RIGHT);
        event_import_button.setRolloverEnabled(false);
        event_import_button.setSize(new Dimension(10, 29));
        event_import_button.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        event_import_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                event_import_button_actionPerformed(e);
            }
        });
        event_import_button.setText("Import Event");

        event_rename_button.setPreferredSize(new Dimension(150, 29));
        event_rename_button.setAlignmentY(0.0F);
        event_rename_button.setToolTipText("Rename an email event.");
        event_rename_button.setVisible(true);
        event_rename_button.setHorizontalTextPosition(SwingConstants.RIGHT);
        event_rename_button.setRolloverEnabled(false);
        event_rename_button.setSize(new Dimension(10, 29));
        event_rename_button.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        event_rename_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                event_rename_button_actionPerformed(e);
            }
        });
        event_rename_button.setText("Rename Event");

        event_apply_button1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                event_apply_buttonActionPerformed(e);
            }
        });
        event_apply_button1.setText("Apply");
        event_apply_button1.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        event_apply_button1.setRolloverEnabled(false);
        event_apply_button1.setHorizontalTextPosition(SwingConstants.RIGHT);
        event_apply_button1.setVisible(true);
        event_apply_button1.setToolTipText("Save the changes to this variable.");
        event_apply_button1.setAlignmentY(0.0F);
        properties_button.setBounds(new Rectangle(2, 25, 25, 25));
        // properties_button starts disabled; dirs_on enables it only when the user has its own
        // VFS.
        properties_button.setEnabled(false);
        properties_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                properties_button_actionPerformed(e);
            }
        });

        webInterfaceTemplate_field.setToolTipText("Leave blank to use the default template.");
        webInterfaceTemplate_field.setBounds(new Rectangle(354, 381, 185, 22));
        pick_template_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                pick_template_button_actionPerformed(e);
            }
        });
        pick_template_button.setText("Browse...");
        pick_template_button.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        pick_template_button.setBounds(new Rectangle(436, 419, 107, 27));
        pick_template_button.setRolloverEnabled(false);
        pick_template_button.setHorizontalTextPosition(SwingConstants.RIGHT);
        pick_template_button.setVisible(true);
        pick_template_button.setToolTipText("Pick a file to be used for this users WebInterface.");
        pick_template_button.setAlignmentY(0.0F);

        i_webInterfaceTemplate.setMinimumSize(new Dimension(90, 30));
        i_webInterfaceTemplate.setPreferredSize(new Dimension(90, 30));
        i_webInterfaceTemplate.setBounds(new Rectangle(2, 377, 110, 30));
        i_webInterfaceTemplate.setToolTipText("Select a User to link to.");
        i_webInterfaceTemplate.setActionCommand("webInterfaceTemplate");

        webinterfaceTemplate_label.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        webinterfaceTemplate_label.setText("WebInterface custom template file location:");
        webinterfaceTemplate_label.setBounds(new Rectangle(116, 384, 243, 16));
        webinterfaceTemplate_label1.setBounds(new Rectangle(182, 404, 423, 16));
        webinterfaceTemplate_label1.setText("The file must be in the WebInterface folder, or a sub-directory of it.");
        webinterfaceTemplate_label1.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));

        // From here the panels are assembled; adding a component to a container moves it there
        // from any earlier parent.
        jPanel8.add(jPanel15, BorderLayout.CENTER);
        jPanel15.add(account_enabled_checkbox, null);
        jPanel15.add(username_label, null);
        jPanel15.add(username_field, null);
        jPanel15.add(password_label, null);
        jPanel15.add(password_field, null);
        jPanel15.add(auto_set_pass, null);
        jPanel10.add(vfs_dir_cb_panel, BorderLayout.EAST);
        vfs_dir_cb_panel.add(reset_privs, null);
        vfs_dir_cb_panel.add(read_c, null);
        vfs_dir_cb_panel.add(write_c, null);
        vfs_dir_cb_panel.add(view_c, null);
        vfs_dir_cb_panel.add(delete_c, null);
        vfs_dir_cb_panel.add(rmd_c, null);
        vfs_dir_cb_panel.add(mkd_c, null);
        vfs_dir_cb_panel.add(rename_c, null);
        vfs_dir_cb_panel.add(resume_c, null);
        vfs_dir_cb_panel.add(invisible_c, null);
        vfs_dir_cb_panel.add(encode_c, null);
        vfs_dir_cb_panel.add(purge_partial_c, null);
        vfs_dir_cb_panel.add(purge_c, null);
        vfs_dir_cb_panel.add(bypass_q_c, null);
        vfs_dir_cb_panel.add(ratio_c, null);
        vfs_dir_cb_panel.add(quota_field, null);
        vfs_dir_cb_panel.add(quota_label, null);
        jPanel10.add(dir_split, BorderLayout.CENTER);
        jPanel14.add(vfs_label, BorderLayout.CENTER);
        jPanel14.add(virtual_path, BorderLayout.SOUTH);
        // i_dir sits above the VFS label, so the inheritance choice for the whole file system is
        // at the top of the VFS column.
        jPanel14.add(i_dir, BorderLayout.NORTH);
        dir_split.add(server_files_panel, JSplitPane.LEFT);
        user_files_panel.add(virtual_tree_pane, BorderLayout.CENTER);
        user_files_panel.add(vfs_button_panel, BorderLayout.WEST);
        jPanel10.add(jPanel8, BorderLayout.NORTH);
        vfs_button_panel.add(add_remote_button, null);
        vfs_button_panel.add(add_subdir_button, null);
        vfs_button_panel.add(properties_button, null);
        user_files_panel.add(jPanel14, BorderLayout.NORTH);
        user_files_panel.add(vfs_inherit_label, BorderLayout.SOUTH);
        jPanel12.add(local_label, BorderLayout.NORTH);
        jPanel12.add(local_path, BorderLayout.CENTER);
        dir_split.add(user_files_panel, JSplitPane.RIGHT);
        server_files_panel.add(local_tree_pane, BorderLayout.CENTER);
        server_files_panel.add(jPanel12, BorderLayout.NORTH);
        local_tree_pane.getViewport().add(local_tree, null);
        jPanel22.add(event_add_button, null);
        jPanel22.add(event_copy_button, null);
        jPanel22.add(event_rename_button, null);
        jPanel22.add(event_import_button, null);
        jPanel22.add(event_remove_button, null);
        jSplitPane3.add(events_panel_pane_panel, JSplitPane.RIGHT);
        events_panel_pane_panel.add(events_panel_pane, null);
        events_panel_pane.getViewport().add(events_panel, null);
        jPanel21.add(event_list_pane, BorderLayout.CENTER);
        jPanel21.add(jPanel22, BorderLayout.NORTH);
        event_list_pane.getViewport().add(event_list, null);
        jSplitPane3.add(jPanel21, JSplitPane.LEFT);
        event_email_panel.add(email_from_data, null);
        event_email_panel.add(email_subject_data, null);
        event_email_panel.add(emailSubjectLabel, null);
        event_email_panel.add(emailBccLabel, null);
        event_email_panel.add(email_bcc_data, null);
        event_email_panel.add(email_cc_data, null);
        event_email_panel.add(emailCCLabel, null);
        event_email_panel.add(emailToLabel, null);
        event_email_panel.add(emailFromLabel, null);
        event_email_panel.add(email_to_data, null);
        event_email_panel.add(jPanel27, null);
        jPanel26.add(email_smtp_user_data, null);
        jPanel26.add(jLabel31, null);
        jPanel26.add(jLabel310, null);
        jPanel26.add(email_smtp_pass_data, null);
        jPanel26.add(test_email_button, null);
        jPanel26.add(email_smtp_server_data, null);
        jPanel26.add(jLabel311, null);
        jPanel27.add(jPanel3, BorderLayout.NORTH);
        apply_button_panel.add(event_apply_button, BorderLayout.EAST);
        jPanel27.add(email_body_pane, BorderLayout.CENTER);
        email_body_pane.getViewport().add(email_body_data, null);
        jPanel27.add(jPanel26, BorderLayout.SOUTH);
        Events.add(jPanel20, BorderLayout.NORTH);
        jPanel20.add(email_field, null);
        jPanel20.add(i_events, null);
        jPanel20.add(emailLabel1, null);
        jPanel20.add(emailLabel, null);
        jPanel20.add(emailLabel2, null);
        Events.add(jSplitPane3, BorderLayout.CENTER);
        Admin_Settings.add(i_site, BorderLayout.NORTH);
        Admin_Settings.add(jPanel18, BorderLayout.CENTER);
        jPanel18.add(jLabel36, null);
        Admin_Settings.add(jPanel17, BorderLayout.WEST);
        jPanel17.add(jLabel35, null);
        Login_Restrictions.add(i_max_logins, null);
        Login_Restrictions.add(i_require_encryption, null);
        Login_Restrictions.add(i_max_logins_ip, null);
        Login_Restrictions.add(i_ignore_max_logins, null);
        Login_Restrictions.add(i_day_of_week_allow, null);
        Login_Restrictions.add(i_ip_list, null);
        Login_Restrictions.add(jLabel1, null);
        Login_Restrictions.add(ip_restrictions_pane, null);
        Login_Restrictions.add(max_logins_field, null);
        Login_Restrictions.add(jLabel2, null);
        Login_Restrictions.add(require_encryption_c, null);
        Login_Restrictions.add(remove_ip_restriction_button, null);
        Login_Restrictions.add(edit_ip_restriction_button, null);
        Login_Restrictions.add(add_ip_restriction_button, null);
        Login_Restrictions.add(jLabel24, null);
        Login_Restrictions.add(jLabel22, null);
        Login_Restrictions.add(day_of_week1, null);
        Login_Restrictions.add(day_of_week2, null);
        Login_Restrictions.add(day_of_week3, null);
        Login_Restrictions.add(day_of_week4, null);
        Login_Restrictions.add(day_of_week5, null);
        Login_Restrictions.add(day_of_week6, null);
        Login_Restrictions.add(day_of_week7, null);
        Login_Restrictions.add(ignore_max_logins_c, null);
        Login_Restrictions.add(jLabel18, null);
        Login_Restrictions.add(logins_ip_auto_kick_c, null);
        Login_Restrictions.add(max_logins_ip_field, null);
        Login_Restrictions.add(jLabel14, null);
        Login_Restrictions.add(jLabel23, null);
        Login_Restrictions.add(jLabel27, null);
        Login_Restrictions.add(jLabel29, null);
        ip_restrictions_pane.getViewport().add(ip_list_field, null);
        // Placing the eight protocol radios in one ButtonGroup keeps at most one selected, which
        // updateRemoteProtocol relies on when it picks the scheme.
        remote_protocol.add(remote_FTP_radio);
        remote_protocol.add(remote_FILE_radio);
        remote_protocol.add(remote_FTPS_radio);
        remote_protocol.add(remote_SFTP_radio);
        remote_protocol.add(remote_HTTP_radio);
        remote_protocol.add(remote_HTTPS_radio);
        remote_protocol.add(remote_HTTP_WebDAV_radio);
        remote_protocol.add(remote_HTTPS_WebDAV_radio);
        local_tree_pane.getViewport().add(local_tree, null);
        jPanel2.add(tree_pane, BorderLayout.CENTER);
        jPanel2.add(add_copy_remove_user_panel, BorderLayout.NORTH);
        add_copy_remove_user_panel.add(add_button, null);
        add_copy_remove_user_panel.add(add_group_button, null);
        add_copy_remove_user_panel.add(copy_button, null);
        add_copy_remove_user_panel.add(remove_button, null);
        tree_pane.getViewport().add(tree, null);
        main_split.add(main_tabs, JSplitPane.RIGHT);
        remote_panel.setBounds(new Rectangle(10, 10, 640, 160));
        remote_panel.setLayout(null);
        remote_user_label.setVisible(true);
        remote_user_label.setText("Username:");
        remote_user_label.setForeground(Color.black);
        remote_user_label.setHorizontalAlignment(SwingConstants.LEFT);
        remote_user_label.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        remote_pass_label.setVisible(true);
        remote_pass_label.setText("Password");
        remote_pass_label.setForeground(Color.black);
        remote_pass_label.setHorizontalAlignment(SwingConstants.LEFT);
        remote_pass_label.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        jLabel40.setVisible(true);
        jLabel40.setText("Path:");
        jLabel40.setForeground(Color.black);
        jLabel40.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel40.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        remote_save_button.setAlignmentY(0.0F);
        remote_save_button.setToolTipText("Save changes.");
        remote_save_button.setVisible(true);
        remote_save_button.setHorizontalTextPosition(SwingConstants.RIGHT);
        remote_save_button.setRolloverEnabled(false);
        remote_save_button.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        remote_save_button.setText("Save");
        remote_cancel_button.setAlignmentY(0.0F);
        remote_cancel_button.setToolTipText("Abort, losing all changes made.");
        remote_cancel_button.setVisible(true);
        remote_cancel_button.setHorizontalTextPosition(SwingConstants.RIGHT);
        remote_cancel_button.setRolloverEnabled(false);
        remote_cancel_button.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        remote_cancel_button.setText("Cancel");
        remote_user_field.setVisible(true);
        remote_user_field.setToolTipText("Login info for remote server.");
        remote_user_field.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        remote_pass_field.setVisible(true);
        remote_pass_field.setToolTipText("Login info for remote server.");
        remote_pass_field.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        remote_dir_field.setVisible(true);
        remote_dir_field.setToolTipText("Directory info for item.");
        remote_dir_field.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        this.setLocation(new java.awt.Point(5, 40));

        this.setTitle("User Manager");
        remote_panel.add(remote_HTTPS_radio, null);
        remote_panel.add(remote_HTTP_WebDAV_radio, null);
        remote_panel.add(remote_HTTPS_WebDAV_radio, null);
        remote_panel.add(remote_FILE_radio, null);
        remote_panel.add(remote_FTP_radio, null);
        remote_panel.add(remote_FTPS_radio, null);
        remote_panel.add(remote_SFTP_radio, null);
        remote_panel.add(remote_HTTP_radio, null);
        remote_panel.add(remote_save_button, null);
        remote_panel.add(remote_dir_field, null);
        remote_panel.add(remote_user_label, null);
        remote_panel.add(remote_user_field, null);
        remote_panel.add(remote_pass_label, null);
        remote_panel.add(remote_pass_field, null);
        remote_panel.add(jLabel28, null);
        remote_panel.add(remote_url_field, null);
        remote_panel.add(remote_cancel_button, null);
        remote_panel.add(jLabel40, null);
        remote_panel.add(filename_label, null);
        remote_panel.add(remote_file_name_field, null);
        // Save and Cancel both close jRemotePanel; Save also adds or replaces the item in uVFS
        // first.
        remote_save_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                remote_save_buttonActionPerformed(e);
            }
        });
        remote_cancel_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                remote_cancel_buttonActionPerformed(e);
            }
        });
        auto_set_pass.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                auto_set_passActionPerformed(e);
            }
        });
        this.setSize(new Dimension(994, 782));

        // Most action listeners are attached here, after all components exist.
        add_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                add_buttonActionPerformed(e);
            }
        });
        copy_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                copy_buttonActionPerformed(e);
            }
        });
        local_path.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                local_pathActionPerformed(e);
            }
        });
        virtual_path.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                virtual_pathActionPerformed(e);
            }
        });
        add_remote_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                add_remote_buttonActionPerformed(e);
            }
        });
        add_subdir_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                add_subdir_buttonActionPerformed(e);
            }
        });
        reset_privs.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                reset_privsActionPerformed(e);
            }
        });
        read_c.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                read_cActionPerformed(e);
            }
        });
        write_c.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                write_cActionPerformed(e);
            }
        });
        delete_c.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                delete_cActionPerformed(e);
            }
        });
        view_c.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                view_cActionPerformed(e);
            }
        });
        resume_c.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                resume_cActionPerformed(e);
            }
        });
        rename_c.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                rename_cActionPerformed(e);
            }
        });
        mkd_c.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                mkd_cActionPerformed(e);
            }
        });
        rmd_c.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                rmd_cActionPerformed(e);
            }
        });
        ratio_c.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ratio_cActionPerformed(e);
            }
        });
        invisible_c.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                invisible_cActionPerformed(e);
            }
        });
        purge_partial_c.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                purge_partial_cActionPerformed(e);
            }
        });
        purge_c.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                purge_cActionPerformed(e);
            }
        });
        // Each key release in the quota field re-applies all privileges to the selected VFS items,
        // so the quota is stored as it is typed.
        quota_field.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                quota_fieldKeyReleased(e);
            }
        });
        reset_perm_ratio_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                reset_perm_ratio_buttonActionPerformed(e);
            }
        });

        add_ip_restriction_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                add_ip_restriction_buttonActionPerformed(e);
            }
        });
        add_group_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                add_group_buttonActionPerformed(e);
            }
        });
        // windowClosing fires before the frame closes, so thisWindowClosing runs while every
        // field still holds its value.
        this.addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                thisWindowClosing(e);
            }
        });
        edit_ip_restriction_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                edit_ip_restriction_buttonActionPerformed(e);
            }
        });
        remove_ip_restriction_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                remove_ip_restriction_buttonActionPerformed(e);
            }
        });
        bypass_q_c.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                bypass_q_cActionPerformed(e);
            }
        });
        encode_c.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                encode_cActionPerformed(e);
            }
        });
        // Labels take no focus or keyboard input, so jPasswordLabelMouseClicked can only be
        // reached with the mouse.
        password_label.addMouseListener(new java.awt.event.MouseAdapter() {
          public void mousePressed(MouseEvent e) {
            jPasswordLabelMouseClicked(e);
          }
        });
        // The event list shares event_list_model with do_selection and the event handlers, which
        // add and remove names in it.
        event_list.setModel(event_list_model);
        main_split.add(jPanel2,  JSplitPane.LEFT);
        // Initial divider positions; load_usermanager_gui may replace both with stored values.
        main_split.setDividerLocation(120);
        dir_split.setDividerLocation(100);
        Setup.add(jPanel10, null);
        this.getContentPane().add(main_split, BorderLayout.CENTER);
        this.getContentPane().add(main_split);
        jPanel1.add(apply_button, BorderLayout.EAST);
        this.getContentPane().add(jPanel1, BorderLayout.SOUTH);
        More_Settings.add(i_speed_limit_upload, null);
        More_Settings.add(i_max_idle_time, null);
        More_Settings.add(i_speed_limit_download, null);
        More_Settings.add(i_min_download_speed, null);
        More_Settings.add(i_ratio, null);
        More_Settings.add(i_max_download_amount, null);
        More_Settings.add(i_max_login_time, null);
        More_Settings.add(max_login_time_field, null);
        More_Settings.add(jLabel4, null);
        More_Settings.add(jLabel7, null);
        More_Settings.add(speed_limit_upload_field, null);
        More_Settings.add(jLabel8, null);
        More_Settings.add(jLabel9, null);
        More_Settings.add(jLabel10, null);
        More_Settings.add(speed_limit_download_field, null);
        More_Settings.add(jLabel49, null);
        More_Settings.add(jLabel48, null);
        More_Settings.add(min_download_speed_field, null);
        More_Settings.add(jLabel15, null);
        More_Settings.add(ratio_field, null);
        More_Settings.add(jLabel19, null);
        More_Settings.add(jLabel6, null);
        More_Settings.add(jLabel5, null);
        More_Settings.add(max_idle_time_field, null);
        More_Settings.add(i_account_expire, null);
        More_Settings.add(i_partial_download, null);
        More_Settings.add(partial_download_checkbox, null);
        More_Settings.add(jLabel21, null);
        More_Settings.add(i_max_download_amount_day, null);
        More_Settings.add(jLabel110, null);
        More_Settings.add(max_download_amount_field, null);
        More_Settings.add(max_download_amount_day_field, null);
        More_Settings.add(jLabel212, null);
        More_Settings.add(jLabel20, null);
        More_Settings.add(jLabel17, null);
        More_Settings.add(reset_perm_ratio_button, null);
        More_Settings.add(jLabel16, null);
        More_Settings.add(jLabel11, null);
        More_Settings.add(bytes_up_label, null);
        More_Settings.add(bytes_down_label, null);
        More_Settings.add(ratio_field_permanent, null);
        More_Settings.add(account_expire_field, null);
        Misc.add(i_welcome_message, null);
        Misc.add(i_macb_on, null);
        Misc.add(macb_on_checkbox, null);
        Misc.add(welcome_message_scroll_pane, null);
        welcome_message_scroll_pane.getViewport().add(welcome_message_field, null);
        Misc.add(jLabel13, null);
        Misc.add(root_dir_field, null);
        Misc.add(jLabel45, null);
        Misc.add(macb_always_d_checkbox, null);
        Misc.add(macb_always_checkbox, null);
        Misc.add(pick_sound_button, null);
        Misc.add(i_purge_partial, null);
        Misc.add(jLabel37, null);
        Misc.add(purge_partial_days_field, null);
        Misc.add(jLabel38, null);
        Misc.add(purge_partial_delete_checkbox, null);
        Misc.add(purge_partial_move_to_field, null);
        Misc.add(jLabel43, null);
        Misc.add(i_purge, null);
        Misc.add(jLabel41, null);
        Misc.add(purge_days_field, null);
        Misc.add(jLabel42, null);
        Misc.add(purge_delete_checkbox, null);
        Misc.add(purge_move_to_field, null);
        Misc.add(jLabel44, null);
        Misc.add(i_char_encoding, null);
        Misc.add(jLabel83, null);
        Misc.add(char_encoding, null);
        Misc.add(i_owner_group_priv, null);
        Misc.add(default_user_group_permissions_label, null);
        Misc.add(default_owner_command_label, null);
        Misc.add(default_owner_command_text, null);
        Misc.add(default_group_command_label, null);
        Misc.add(default_group_command_text, null);
        Misc.add(default_privs_command_label, null);
        Misc.add(default_privs_command_text, null);
        Misc.add(setup_default_osx_user_stuff_button, null);
        // Tabs are added in display order, and tabs_off later forces the first tab, Setup, to be
        // shown.
        main_tabs.setTabPlacement(JTabbedPane.TOP);
        main_tabs.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        main_tabs.add(Setup, "Setup");
        main_tabs.add(More_Settings, "More Settings");
        main_tabs.add(Login_Restrictions, "Restrictions");
        main_tabs.add(Admin_Settings, "Admin");
        main_tabs.add(Events, "Events (Emails/Plugins)");
        main_tabs.add(Misc, "Misc");

        jPanel4.add(eventLabel, null);
        jPanel4.add(event_user_action_list, null);
        jPanel4.add(eventLabel1, null);
        jPanel4.add(event_after_list, null);
        jPanel4.add(event_after_cb, null);
        jPanel4.add(jPanel5, null);
        jPanel4.add(jPanel11, null);
        jPanel4.add(event_ftp_dir_panel, null);
        events_panel.add(jPanel13, null);
        jPanel13.add(event_apply_button1, BorderLayout.EAST);
        events_panel.add(jPanel4, null);
        // Starts on the Setup tab.
        main_tabs.setSelectedIndex(0);
        main_tabs.setVisible(true);

        // Admin and SITE command checkboxes: display text and the permission key kept as action command
        String[][] adminItems = new String[16][2];
        // Each row holds the checkbox text and its permission key; only the first adminItemsCount
        // and siteItemsCount rows are filled and used.
        String[][] siteItems = new String[12][2];
        int adminItemsCount = 0;
        int siteItemsCount = 0;
        adminItems[adminItemsCount][0] = "Remote Administration";
        // Keys are wrapped in parentheses so the site setting can be built by concatenation, such
        // as "(CONNECT)(SITE_KICK)", and each key found again by indexOf in refresh_items.
        adminItems[adminItemsCount++][1] = "(CONNECT)";
        adminItems[adminItemsCount][0] = "Web Administration";
        adminItems[adminItemsCount++][1] = "(WEB_ADMIN)";
        siteItems[siteItemsCount][0] = "VERSION";
        siteItems[siteItemsCount++][1] = "(SITE_VERSION)";
        siteItems[siteItemsCount][0] = "USERS";
        siteItems[siteItemsCount++][1] = "(SITE_USERS)";
        siteItems[siteItemsCount][0] = "KICK";
        siteItems[siteItemsCount++][1] = "(SITE_KICK)";
        siteItems[siteItemsCount][0] = "KICKBAN";
        siteItems[siteItemsCount++][1] = "(SITE_KICKBAN)";
        siteItems[siteItemsCount][0] = "PASS";
        siteItems[siteItemsCount++][1] = "(SITE_PASS)";
        siteItems[siteItemsCount][0] = "ZIP";
        siteItems[siteItemsCount++][1] = "(SITE_ZIP)";
        siteItems[siteItemsCount][0] = "QUIT";
        siteItems[siteItemsCount++][1] = "(SITE_QUIT)";
        siteItems[siteItemsCount][0] = "CHMOD";
        siteItems[siteItemsCount++][1] = "(SITE_CHMOD)";
        siteItems[siteItemsCount][0] = "CHOWN";
        siteItems[siteItemsCount++][1] = "(SITE_CHOWN)";
        siteItems[siteItemsCount][0] = "CHGRP";
        siteItems[siteItemsCount++][1] = "(SITE_CHGRP)";

        // Checkbox x in a column is placed at y = 23 + 20·x; the two admin boxes use x = 3 in
        // jPanel18 and the ten SITE boxes x = 44 in jPanel17, so the tenth SITE box lands at y =
        // 203.
        int cb_spc_y = 20;
        int cb_x = 3;
        int cb_y = 23;
        // Admin boxes are added to cbAdminItems first and the SITE boxes after, which fixes the
        // order in which update_user_with_inherit concatenates their keys.
        for (int x = 0; x < adminItemsCount; ++x)
        {
        	JCheckBox cb = new JCheckBox();
        	cb.setText(adminItems[x][0]);
        	cb.setActionCommand(adminItems[x][1]);
        	cb.setLocation(cb_x, cb_y + cb_spc_y * x);
        	cb.setSize(190, 20);
        	cb.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        	jPanel18.add(cb);
        	cbAdminItems.addElement(cb);
        }
        cb_x = 44;
        for (int x = 0; x < siteItemsCount; ++x)
        {
        	JCheckBox cb = new JCheckBox();
        	cb.setText(siteItems[x][0]);
        	cb.setActionCommand(siteItems[x][1]);
        	cb.setLocation(cb_x, cb_y + cb_spc_y * x);
        	cb.setSize(120, 20);
        	cb.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        	jPanel17.add(cb);
        	cbAdminItems.addElement(cb);
        }
        cb_y = 234;
        // availableCharsets returns a sorted map, so after the two leading entries the combo lists
        // every charset name alphabetically; UTF-8 and ISO-8859-1 therefore also appear a second
        // time in that list.
        Object[] chars = Charset.availableCharsets().keySet().toArray();
        char_encoding.removeAllItems();
        char_encoding.addItem("UTF-8");
        char_encoding.addItem("ISO-8859-1");
        for (int x = 0; x < chars.length; ++x)
        {
        	char_encoding.addItem(chars[x]);
        }
        // setupPart2 must run after the panels exist, because it takes the trees out of their
        // scroll panes and puts new ones in.
        setupPart2();
        jSplitPane3.setDividerLocation(160);
        jPanel3.add(jLabel210, BorderLayout.WEST);
        jPanel3.add(emailVariablesLabel1, BorderLayout.CENTER);
        jPanel3.add(email_variables_list, BorderLayout.EAST);
        event_ftp_dir_panel.add(FTPUsersDirLabel, null);
        event_ftp_dir_panel.add(event_dir_data, null);
        jPanel4.add(event_action_list, null);
        jPanel4.add(eventLabel2, null);
        jPanel4.add(event_if_cb, null);
        jPanel4.add(event_now_cb, null);
        jPanel4.add(event_always_cb, null);
        jPanel4.add(event_if_list, null);
        events_panel.add(event_plugin_panel, null);
        events_panel.add(event_email_panel, null);
        events_panel.add(apply_button_panel, null);
        event_plugin_panel.add(jLabel211, null);
        event_plugin_panel.add(event_plugin_list, null);
        events_panel.setPreferredSize(new Dimension(550, 670));
        events_panel.setMinimumSize(new Dimension(550, 670));

        // Each group keeps one choice of its pair: always or only-if, and now or after.
        event_group1.add(event_always_cb);
        event_group1.add(event_if_cb);
        event_group2.add(event_after_cb);
        event_group2.add(event_now_cb);
        More_Settings.add(account_expire_delete, null);
        More_Settings.add(jLabel213, null);
        More_Settings.add(jLabel214, null);
        More_Settings.add(i_webInterfaceTemplate, null);
        More_Settings.add(jLabel3, null);
        More_Settings.add(webinterfaceTemplate_label, null);
        More_Settings.add(webInterfaceTemplate_field, null);
        More_Settings.add(webinterfaceTemplate_label1, null);
        More_Settings.add(pick_template_button, null);

        // Every inheritance combo, i_dir included, gets the batch-change listener; i_dir also
        // keeps the IDirActionListener added earlier.
        addActionPerformed(i_dir);
        addActionPerformed(i_max_login_time);
        addActionPerformed(i_max_idle_time);
        addActionPerformed(i_speed_limit_upload);
        addActionPerformed(i_speed_limit_download);
        addActionPerformed(i_ratio);
        addActionPerformed(i_account_expire);
        addActionPerformed(i_max_download_amount);
        addActionPerformed(i_max_download_amount_day);
        addActionPerformed(i_char_encoding);
        addActionPerformed(i_webInterfaceTemplate);
        addActionPerformed(i_min_download_speed);
        addActionPerformed(i_partial_download);
        addActionPerformed(i_max_logins);
        addActionPerformed(i_max_logins_ip);
        addActionPerformed(i_ignore_max_logins);
        addActionPerformed(i_require_encryption);
        addActionPerformed(i_day_of_week_allow);
        addActionPerformed(i_ip_list);
        addActionPerformed(i_purge_partial);
        addActionPerformed(i_purge);
        addActionPerformed(i_welcome_message);
        addActionPerformed(i_macb_on);
        addActionPerformed(i_owner_group_priv);
        addActionPerformed(i_site);
        addActionPerformed(i_events);
    }

	private JButton remove_button = new JButton();
	private JButton properties_button = new JButton();

	/**
	 * Rebuilds the three listings with their models and listeners, disables the user controls
	 * until a user is chosen, seeds both path combos with "/", loads button icons from the
	 * classpath, installs the AWT menu bar and fills the event dropdowns. setup_events_menus reads
	 * server_info, so the constructor stores server_info before jbInit reaches this point.
	 */
	public void setupPart2() {
		// this populates the usertree part of the UserManager GUI
		tree.setVisible(false);
		// The tree made by the field initializer is removed and replaced by one built on
		// treeModel, so the listeners below are attached to the tree that is actually shown.
		tree_pane.remove(tree);
		tree = new JTree(treeModel);
		tree.setAutoscrolls(true);

		tree.setVisible(true);
		tree.setRootVisible(true);
		tree.setEditable(false);
		DefaultTreeSelectionModel selectionModel = new DefaultTreeSelectionModel();
		// Discontiguous selection lets several users be picked at once for copying, removing or
		// dragging onto a group.
		selectionModel.setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		tree.setSelectionModel(selectionModel);
		tree_pane.getViewport().add(tree);
		tree.setCellRenderer(new MyRenderer());
		// Press records the drag start, release finishes a drag or loads the selected user, and
		// key release handles Delete, copy and arrow-key navigation.
		tree.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				treeMousePressed(e);
			}
		});

		tree.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				treeMouseReleased(e);
			}
		});

		tree.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				treeKeyReleased(e);
			}
		});

		tree.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
			public void mouseDragged(MouseEvent e) {
				treeMouseDragged(e);
			}
		});

		// The local file tree is rebuilt the same way on local_treeModel, whose hidden root
		// "LOCAL" gets the listing as children.
		local_tree.setVisible(false);
		local_tree_pane.remove(local_tree);
		local_tree = new JTree(local_treeModel);
		local_tree.setAutoscrolls(true);
		local_tree.setVisible(true);
		local_tree.setRootVisible(false);
		local_tree.setEditable(false);
		local_tree_pane.getViewport().add(local_tree);
		local_tree.setCellRenderer(new MyRenderer());
		local_tree.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				local_treeMousePressed(e);
			}
		});

		local_tree.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
			public void mouseDragged(MouseEvent e) {
				local_treeMouseDragged(e);
			}
		});

		local_tree.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				local_treeMouseReleased(e);
			}
		});

		local_tree.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				local_treeKeyReleased(e);
			}
		});

		// Expanding a folder node opens that folder through do_local_open; collapsing does
		// nothing.
		local_tree.addTreeExpansionListener(new javax.swing.event.TreeExpansionListener() {
			public void treeExpanded(TreeExpansionEvent e) {
				local_treeTreeExpanded(e);
			}

			public void treeCollapsed(TreeExpansionEvent e) {
			}
		});

		// A fresh DirectoryTable is created here and put into the virtual tree pane with a white
		// background and the drag-and-drop hint.
		virtual_tree.setVisible(false);
		virtual_tree_pane.remove(virtual_tree);
		virtual_tree = new DirectoryTable(this);
		virtual_tree.setBackground(Color.white);
		virtual_tree.setAutoscrolls(true);
		virtual_tree.setVisible(true);
		virtual_tree.setToolTipText("Right click for menu, drag and drop to add file / folder.");
		virtual_tree_pane.setToolTipText("Right click for menu, drag and drop to add file / folder.");
		virtual_tree_pane.setOpaque(false);
		virtual_tree_pane.getViewport().add(virtual_tree);
		local_tree_pane.getViewport().add(local_tree);
		virtual_tree_pane.setParent(virtual_tree);
		virtual_tree.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				virtual_treeMouseReleased(e);
			}
		});

		virtual_tree.addMouseListener(new java.awt.event.MouseAdapter() {
		});

		// Presses on the pane's viewport and on the pane itself both go to
		// virtual_treeMousePressed, which builds the right-click menu.
		virtual_tree_pane.getViewport().addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				virtual_treeMousePressed(e);
			}
		});

		virtual_tree_pane.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				virtual_treeMousePressed(e);
			}
		});

		tabs_off(); // turn off the tabs at first.
		// With "/" as the only entry, reset_paths can select index 0 and both path getters return
		// "/".
		local_path.addItem("/");
		virtual_path.addItem("/");
		reset_paths();

		// getResource returns null when an icon file is absent, the ImageIcon constructor then
		// fails, and the empty catch leaves the button without an icon.
		try {
			properties_button.setIcon(new ImageIcon(this.getClass().getResource("/assets/edit.gif")));
		} catch (Exception e) {
		}
		try {
			add_remote_button.setIcon(new ImageIcon(this.getClass().getResource("/assets/add_remote.gif")));
		} catch (Exception e) {
		}
		try {
			add_subdir_button.setIcon(new ImageIcon(this.getClass().getResource("/assets/add_group.gif")));
		} catch (Exception e) {
		}
		try {
			copy_button.setIcon(new ImageIcon(this.getClass().getResource("/assets/copy.gif")));
		} catch (Exception e) {
		}
		try {
			add_button.setIcon(new ImageIcon(this.getClass().getResource("/assets/add_file.gif")));
		} catch (Exception e) {
		}
		try {
			add_group_button.setIcon(new ImageIcon(this.getClass().getResource("/assets/add_group.gif")));
		} catch (Exception e) {
		}
		try {
			remove_button.setIcon(new ImageIcon(this.getClass().getResource("/assets/delete.gif")));
		} catch (Exception e) {
		}
		try {
			// Any failure building the menu bar leaves the window without it.
			setup_remote_menubar();
		} catch (Exception e) {
		}

		// Fills event_user_action_list, event_action_list, event_if_list, event_after_list, the
		// plugin list and the email templates.
		setup_events_menus();
	}
	/**
	 * Tree renderer that draws nodes as the default renderer does and removes the icon of a node
	 * whose text is null. Those nodes are the placeholder children that make_leaf_folder adds to
	 * mark a node as a folder.
	 */
	public class MyRenderer extends DefaultTreeCellRenderer {

		static final long serialVersionUID = 0;

		/**
		 * Any exception while rendering is swallowed, and the renderer itself is still returned so
		 * painting goes on.
		 */
		public Component getTreeCellRendererComponent(JTree the_tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {

			try {
				super.getTreeCellRendererComponent(the_tree, value, sel, expanded, leaf, row, hasFocus);
				// DefaultMutableTreeNode.toString returns null when the user object is null, which
				// is the case for clones of null_node.
				if (value.toString() == null) {
					setIcon(null);
				}
			} catch (Exception e) {
			}

			return this;
		}
	}

	/**
	 * Set by addNotify on its first call so the menu-bar height is added only once.
	 */
	private boolean mShown = false;

	/**
	 * Closing stores the window geometry, then selects the root row and runs do_selection(false),
	 * so save_data can offer to save or revert the user being edited. The frame is hidden rather
	 * than disposed, so the same instance, kept in the system properties, can be shown again.
	 * syncUsers then pushes the users folder out.
	 */
	public void thisWindowClosing(WindowEvent e) {
		save_usermanager_gui();
		// Selecting row 0 makes the root the selection, so do_selection unloads the current user
		// instead of loading another.
		try {
			tree.setSelectionRow(0);
		} catch (Exception e1) {
		}
		try {
			do_selection(false);
		} catch (Exception e1) {
		}
		// Clearing edit_node and user means the next do_selection treats any node as new and does
		// not try to save the closed user again.
		edit_node = null;
		user = null;
		this.setVisible(false);
		syncUsers();
	}

	/**
	 * Reads window position, size and both split dividers from the "branevik.gui" Properties held
	 * in the system properties. Each pair sits in its own try, so a missing Properties, a missing
	 * key or a non-numeric value keeps the value set in jbInit; for example usermanager_x "120"
	 * with usermanager_y "60" moves the frame to (120, 60).
	 */
	public void load_usermanager_gui() {
		try {
			this.setLocation(Integer.parseInt(((Properties) System.getProperties().get("branevik.gui")).getProperty("usermanager_x")), Integer.parseInt(((Properties) System.getProperties().get("branevik.gui")).getProperty("usermanager_y")));
		} catch (Exception e) {
		}
		try {
			this.setSize(Integer.parseInt(((Properties) System.getProperties().get("branevik.gui")).getProperty("usermanager_width")), Integer.parseInt(((Properties) System.getProperties().get("branevik.gui")).getProperty("usermanager_height")));
		} catch (Exception e) {
		}
		try {
			main_split.setDividerLocation(Integer.parseInt(((Properties) System.getProperties().get("branevik.gui")).getProperty("usermanager_main_split")));
		} catch (Exception e) {
		}
		try {
			dir_split.setDividerLocation(Integer.parseInt(((Properties) System.getProperties().get("branevik.gui")).getProperty("usermanager_dir_split")));
		} catch (Exception e) {
		}
	}

	public void save_usermanager_gui() {
		// The "branevik.gui" Properties must already exist in the system properties. Values are
		// stored as strings to match load_usermanager_gui.
		Properties gui = (Properties) System.getProperties().get("branevik.gui");
		// Coordinates are cast to int before being turned into text, so load_usermanager_gui's
		// Integer.parseInt can read them back.
		gui.put("usermanager_x", (int) this.getLocation().getX() + "");
		gui.put("usermanager_y", (int) this.getLocation().getY() + "");
		gui.put("usermanager_width", (int) this.getSize().getWidth() + "");
		gui.put("usermanager_height", (int) this.getSize().getHeight() + "");
		gui.put("usermanager_main_split", main_split.getDividerLocation() + "");
		gui.put("usermanager_dir_split", dir_split.getDividerLocation() + "");
	}

	/**
	 * Runs when the frame's native peer is created. On the first call, if a Swing JMenuBar is
	 * installed, the frame's height grows by the bar's preferred height so the content area keeps
	 * its size; mShown stops later calls from growing it again.
	 */
	public void addNotify() {
		super.addNotify();

		if (mShown)
			return;

		// resize frame to account for menubar
		JMenuBar jMenuBar = getJMenuBar();
		if (jMenuBar != null) {
			int jMenuBarHeight = jMenuBar.getPreferredSize().height;
			Dimension dimension = getSize();
			dimension.height += jMenuBarHeight;
			setSize(dimension);
		}

		mShown = true;
	}
	/**
	 * Line separator used in messages built by this class.
	 */
	String CRLF = "\r\n";
	/**
	 * Model of the user tree; build_user_group_list replaces it with a new model each time the
	 * tree is rebuilt.
	 */
	DefaultTreeModel treeModel = new DefaultTreeModel(new DefaultMutableTreeNode("Users & Groups"));
	/**
	 * Model of the server-file tree; its "LOCAL" root is hidden and do_local_update adds one child
	 * per listed item.
	 */
	DefaultTreeModel local_treeModel = new DefaultTreeModel(new DefaultMutableTreeNode("LOCAL"));
	/**
	 * The user being edited, or null when none is loaded. refresh_items, update_user_with_inherit,
	 * calculate_hash, save_data and the event handlers all read and write this same Properties
	 * object.
	 */
	Properties user = null;
	Properties all_users = new Properties();
	/**
	 * Template for folder placeholders: make_leaf_folder adds a clone of it, whose null user
	 * object makes MyRenderer drop its icon.
	 */
	DefaultMutableTreeNode null_node = new DefaultMutableTreeNode(null);
	/**
	 * Name of the user loaded by do_selection. Saving writes to this name first, so a changed
	 * username_field is detected as a rename by comparing the two.
	 */
	String origin = "";
	/**
	 * Worker threads for the two listings; refresh_local_items and refresh_virtual_items interrupt
	 * the previous one before starting a new one.
	 */
	Thread local_listing_thread = null;
	Thread virtual_listing_thread = null;
	Thread load_thread = null;
	/**
	 * Floating text field added to the content pane and moved with the pointer during drags. Its
	 * text also names the item that do_refresh_and_select selects after a refresh.
	 */
	JTextField dragger = new JTextField();
	DefaultMutableTreeNode drag_node = null;
	/**
	 * Paths captured on the last press in either the user tree or the local tree; also used by the
	 * copy, remove and drop handlers.
	 */
	TreePath[] selected_paths = null;
	boolean dragging = false;
	/**
	 * Node whose user is loaded; do_selection compares its name with the new selection to skip
	 * reloading the same user.
	 */
	DefaultMutableTreeNode edit_node = null;
	/**
	 * Transfer counters in bytes, loaded by refresh_items, changed by
	 * reset_perm_ratio_buttonActionPerformed and saved as text by update_user_with_inherit.
	 */
	long user_bytes_sent = 0;
	long user_bytes_received = 0;
	/**
	 * Names of the pressed selection, each followed by a comma, such as "alice,bob,"; start_drag
	 * shows it without the last comma.
	 */
	String drag_name = "";
	/**
	 * Press position; start_drag begins a drag only after the pointer moves more than 8 pixels
	 * from it on either axis.
	 */
	int start_x = 0;
	int start_y = 0;
	/**
	 * Added to tree coordinates to place dragger in the content pane; they are computed once when
	 * a drag starts.
	 */
	int x_offset = 0;
	int y_offset = 0;
	Properties inheritance = new Properties();
	public String server = "";
	public Properties server_settings = null;
	public Properties server_info = null;
	public UserTools ut = null;
	Vector user_group_listing = null;
	/**
	 * Backs event_list; holds the event names in the same order as the user's "events" Vector.
	 */
	DefaultListModel event_list_model = new DefaultListModel();
	/**
	 * Backs ip_list_field with the rule strings built by refresh_items and the IP dialogs.
	 */
	DefaultListModel ip_restrictions_model = new DefaultListModel();
	/**
	 * CRC snapshots of the loaded user taken by calculate_hash ids "1", "2" and "3"; save_data
	 * compares their concatenation with calculate_hash("all") to detect edits.
	 */
	public String sfv1 = "";
	public String sfv2 = "";
	public String sfv3 = "";
	/**
	 * Set by actions that change the VFS or other state not covered by the hashes, so save_data
	 * still prompts.
	 */
	public boolean changes_made = false;
	/**
	 * VFS of the user whose file system is shown, which is the user that root_dir is inherited
	 * from when inheritance is set.
	 */
	public VFS uVFS = null;

	/**
	 * Stores both Properties before jbInit, because setupPart2 and setup_events_menus read
	 * server_info while building. A jbInit failure is printed only when Common.debug(1) is true,
	 * and the window is still registered in the system properties under "branevik.UserManager".
	 */
	public UserManager(Properties server_settings, Properties server_info) {
		// The model must be attached before refresh_items fills ip_restrictions_model.
		this.ip_list_field.setModel(ip_restrictions_model);

		// The drag label is put into the content pane once; drags only move it and show or hide
		// it.
		getContentPane().add(this.dragger);

		this.server_settings = server_settings;
		this.server_info = server_info;
		ut = new UserTools();
		// Construction failures are caught here, so the constructor always reaches
		// load_usermanager_gui.
		try {
			jbInit();
		} catch (Exception e) {
			if (Common.debug(1))
				e.printStackTrace();
		}

		load_usermanager_gui();
		// Other code can find this window through the system properties under this key.
		System.getProperties().put("branevik.UserManager", this);
	}
	/**
	 * Installs an AWT MenuBar with File items for saving, restoring users from backups, migrating
	 * VFS paths and closing. Close calls thisWindowClosing(null), taking the same path as the
	 * window's close box.
	 */
	public void setup_remote_menubar() {
		MenuBar mbar = new MenuBar();
		Menu menu = new Menu("File");

		MenuItem item = new MenuItem("Save Current User...");
		// MenuShortcut(VK_S, false) is the platform menu shortcut key with S and no Shift; Close
		// uses W the same way.
		item.setShortcut(new MenuShortcut(KeyEvent.VK_S, false));
		item.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				apply_buttonActionPerformed(e);
			}
		});
		menu.add(item);

		item = new MenuItem("-");
		menu.add(item);

		item = new MenuItem("Restore a user from backup...");
		item.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				restoreUsersFromBackup(true);
			}
		});
		menu.add(item);

		item = new MenuItem("Restore all users from backup...");
		item.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				restoreUsersFromBackup(false);
			}
		});
		menu.add(item);

		item = new MenuItem("-");
		menu.add(item);

		item = new MenuItem("Migrate user's data folders from one HD to another...");
		item.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				migrateVFS();
			}
		});
		menu.add(item);

		item = new MenuItem("-");
		menu.add(item);

		item = new MenuItem("Close");
		item.setShortcut(new MenuShortcut(KeyEvent.VK_W, false));
		item.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				thisWindowClosing(null);
			}
		});
		menu.add(item);
		mbar.add(menu);
		this.setMenuBar(mbar);
		// When remote administration is active the title shows the remote URL.
		if (System.getProperty("branevik.remoteadmin_url") != null) {
			this.setTitle("UserManager : " + System.getProperty("branevik.remoteadmin_url"));
		}

	}
	/**
	 * Adds one placeholder child so a JTree shows the node as a folder that can be expanded;
	 * DefaultMutableTreeNode.clone copies no children, so each placeholder starts empty.
	 */
	public void make_leaf_folder(Object node) {
		((DefaultMutableTreeNode) node).add((DefaultMutableTreeNode) null_node.clone());
	}
	/**
	 * Users and groups of the current server, rebuilt by refresh_user_group_list;
	 * build_user_group_list later replaces its entries with tree nodes whose text is the name.
	 */
	public Vector current_user_group_listing = new Vector();
	/**
	 * Refills the listing from the server's users folder through get_user_group_list and drops
	 * every entry equal to one reserved name.
	 */
	public void refresh_user_group_list() {
		current_user_group_listing.removeAllElements();
		ut.common_code.get_user_group_list(current_user_group_listing, (System.getProperty("branevik.users") + server + "/"));
		// Walking backwards keeps the remaining indexes valid after removeElementAt.
		for (int x = current_user_group_listing.size() - 1; x >= 0; x--) {
			if (current_user_group_listing.elementAt(x).toString().equals("Crush4AdminController")) {
				current_user_group_listing.removeElementAt(x);
			}
		}

	}

	/**
	 * Loads the tree for a server: sets server on UserTools, creates the server's users folder if
	 * it is missing, rebuilds the list and tree, then takes a fresh snapshot with backup_users.
	 */
	public void load_user_tree(String a_server) {
		this.server = a_server;
		ut.setServer(server);
		try {
			// A failure to create the folder is only printed in debug mode; loading continues.
			if (new File(System.getProperty("branevik.users") + a_server + "/").exists() == false) {
				new File(System.getProperty("branevik.users") + a_server + "/").mkdir();
			}
		} catch (Exception e) {
			if (Common.debug(1))
				e.printStackTrace();
		}
		refresh_user_group_list();
		build_user_group_list(current_user_group_listing);
		// The snapshot taken here is what revert_changes restores from when a user declines to
		// save.
		backup_users();
	}
	/**
	 * Copies the whole users folder into backup/user_manager_tmp under the home folder: old
	 * backups are purged, the folder is read into v with send_folder, the temp folder is created
	 * and emptied with recurseDelete, then v's first element is written there. Any failure is
	 * ignored, so the previous snapshot may stay.
	 */
	public void backup_users() {
		ut.common_code.purgeOldBackups();
		Vector v = new Vector();
		try {
			RemoteAdminServerPut.send_folder(v, System.getProperty("branevik.users"), "users");
			String s = System.getProperty("branevik.home") + "backup/user_manager_tmp/";
			new File(s).mkdirs();
			ut.common_code.recurseDelete(s, false);
			RemoteAdminServerGet.write_folder((Properties) v.elementAt(0), s);
		} catch (Exception e) {
		}
	}

	/**
	 * Copies the folder at path1 into path2 by reading it with send_folder and writing it with
	 * write_folder, then syncs users. Failures are ignored, so path2 may be left empty or partial.
	 */
	public void duplicate_user(String path1, String path2) {
		Vector v = new Vector();
		try {
			RemoteAdminServerPut.send_folder(v, path1, "users");
			new File(path2).mkdirs();
			RemoteAdminServerGet.write_folder((Properties) v.elementAt(0), path2);
			this.syncUsers();
		} catch (Exception e) {
		}
	}

	/**
	 * Restores one user's folder from the snapshot made by backup_users. get_user_path gives the
	 * group subfolder, so a user inside a group is found under that group in both trees.
	 */
	public void revert_changes(String the_user) {
		String subdir = ut.common_code.get_user_path(server, the_user);
		File snapshot = new File(System.getProperty("branevik.home") + "backup/user_manager_tmp/" + server + "/" + subdir + the_user);
		// Without the user's copy in the snapshot the folder is kept as it is, edits included.
		if (!snapshot.exists()) {
			JOptionPane.showMessageDialog(this, "The changes could not be undone: no copy of this user was found in\r\n" + snapshot.getPath());
			return;
		}
		// The live folder is cleared before the snapshot copy is moved in its place.
		ut.common_code.recurseDelete(System.getProperty("branevik.users") + server + "/" + subdir + the_user, false);
		// This moves the user's copy out of the snapshot taken by backup_users, so the snapshot is
		// taken again below to keep later reverts possible. When the move fails, the copy stays in
		// the snapshot and no new snapshot is taken over it.
		if (!snapshot.renameTo(new File(System.getProperty("branevik.users") + server + "/" + subdir + the_user))) {
			JOptionPane.showMessageDialog(this, "The user could not be restored. Its copy is in\r\n" + snapshot.getPath());
			return;
		}

		backup_users();
	}

	public void turnOnInheritItem(String itemName, Properties the_user, String groupUser) {
		if (itemName.equals("dir")) {
			itemName = "root_dir";
			the_user.put(itemName, this.stripAt(the_user.getProperty(itemName, "")) + "@" + groupUser);
		} else if (itemName.equals("owner_group_priv")) {
			// owner_group_priv covers three stored keys, and all three get the same suffix.
			itemName = "default_owner_command";
			the_user.put(itemName, this.stripAt(the_user.getProperty(itemName, "")) + "@" + groupUser);
			itemName = "default_group_command";
			the_user.put(itemName, this.stripAt(the_user.getProperty(itemName, "")) + "@" + groupUser);
			itemName = "default_privs_command";
			the_user.put(itemName, this.stripAt(the_user.getProperty(itemName, "")) + "@" + groupUser);
		} else if (itemName.equals("events")) {
			itemName = "inherit_events";
			the_user.put(itemName, this.stripAt(the_user.getProperty(itemName, "")) + "@" + groupUser);
		} else if (itemName.equals("ip_list")) {
			itemName = "inherit_ip_restrictions";
			the_user.put(itemName, this.stripAt(the_user.getProperty(itemName, "")) + "@" + groupUser);
		} else {
			the_user.put(itemName, this.stripAt(the_user.getProperty(itemName, "")) + "@" + groupUser);
		}
	}
	/**
	 * Removes inheritance by stripping the last "@" and what follows, so "30@staff" becomes "30";
	 * the value itself stays.
	 */
	public void turnOffInheritItem(String itemName, Properties the_user, String groupUser) {
		if (itemName.equals("dir")) {
			itemName = "root_dir";
			the_user.put(itemName, this.stripAt(the_user.getProperty(itemName, "")));
		} else if (itemName.equals("owner_group_priv")) {
			itemName = "default_owner_command";
			the_user.put(itemName, this.stripAt(the_user.getProperty(itemName, "")));
			itemName = "default_group_command";
			the_user.put(itemName, this.stripAt(the_user.getProperty(itemName, "")));
			itemName = "default_privs_command";
			the_user.put(itemName, this.stripAt(the_user.getProperty(itemName, "")));
		} else if (itemName.equals("events")) {
			itemName = "inherit_events";
			the_user.put(itemName, this.stripAt(the_user.getProperty(itemName, "")));
		} else if (itemName.equals("ip_list")) {
			itemName = "inherit_ip_restrictions";
			the_user.put(itemName, this.stripAt(the_user.getProperty(itemName, "")));
		} else {
			the_user.put(itemName, this.stripAt(the_user.getProperty(itemName, "")));
		}
	}
	/**
	 * Copies the value of the currently loaded `user` into the_user once, without marking it
	 * inherited. In batch use the loaded user is the group, because origin is passed as groupUser.
	 */
	public void copyInheritItem(String itemName, Properties the_user, String groupUser, String copy_to_username) {
		if (itemName.equals("dir")) {
			itemName = "root_dir";
			// For "dir" the root_dir value is copied and the group's VFS folder and VFS.XML
			// replace the target's.
			the_user.put(itemName, user.get(itemName));
			//copy the VFS folder and VFS.XML
			String path1 = this.ut.common_code.get_real_path_to_user(server, groupUser);
			String path2 = this.ut.common_code.get_real_path_to_user(server, copy_to_username);
			// The target's VFS folder is cleared first so the copy does not mix with old items.
			this.ut.common_code.recurseDelete(path2 + "VFS/", false);
			duplicate_user(path1 + "VFS/", path2 + "VFS/");
			try {
				// A missing or unreadable VFS.XML is ignored, leaving only the copied folder.
				ut.common_code.writeXMLObject(path2 + "VFS.XML", Common.readXMLObject(path1 + "VFS.XML"), "VFS");
			} catch (Exception e) {
			}
		} else if (itemName.equals("owner_group_priv")) {
			itemName = "default_owner_command";
			the_user.put(itemName, user.get(itemName));
			itemName = "default_group_command";
			the_user.put(itemName, user.get(itemName));
			itemName = "default_privs_command";
			the_user.put(itemName, user.get(itemName));
		} else if (itemName.equals("events")) {
			// Events copy both the inheritance marker and the events Vector itself; Properties.put
			// stores the same Vector object.
			itemName = "inherit_events";
			the_user.put(itemName, user.get(itemName));
			itemName = "events";
			the_user.put(itemName, user.get(itemName));
		} else if (itemName.equals("ip_list")) {
			itemName = "inherit_ip_restrictions";
			the_user.put(itemName, user.get(itemName));
			itemName = "ip_restrictions";
			the_user.put(itemName, user.get(itemName));
		} else {
			the_user.put(itemName, user.get(itemName));
		}
	}

  /**
   * Inheritance selectors: index 0 means the setting belongs to this user, any other item names
   * the user to inherit from. reset_inheritance refills them whenever a user is loaded.
   */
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
  private JComboBox i_char_encoding = new JComboBox();
  private JComboBox i_owner_group_priv = new JComboBox();
  private JComboBox i_max_download_amount_day = new JComboBox();
  private JComboBox i_webInterfaceTemplate = new JComboBox();

  /**
   * Runs on every action event of an i_ combo but acts only when index 0 is chosen with modifiers
   * 18 or 24 while a group node is selected. It then asks what to do and applies it to every user
   * below origin in the tree, reading each from disk, changing the key named by the combo's action
   * command, and writing it back.
   */
  public void inheriteActionPerformed(JComboBox cb, ActionEvent e) {
    // selecting "this user" with ctrl or alt held on a group offers a batch change for all its members
    if (cb.getSelectedIndex() == 0 && (e.getModifiers() == 18 || e.getModifiers() == 24) && !((DefaultMutableTreeNode) tree.getSelectionPath().getLastPathComponent()).isLeaf()
        ) {
      // The three choices map to turnOnInheritItem, turnOffInheritItem and copyInheritItem,
      // matched below by their text.
      Object[] possibleValues = {"set to inherit this setting.", "NOT set to inherit this setting.", "copy this users value (one time)."};
      Object selectedValue = JOptionPane.showInputDialog(null, "Make all users in '" + origin + "' group:", "Batch Action", JOptionPane.INFORMATION_MESSAGE, null, possibleValues, possibleValues[0]);
      if (selectedValue != null) {
        Vector results = new Vector();
        // Collects the names of all descendants of the group, at any depth.
        get_all_users_under_this_user(results, origin);
        for (int x = 0; x < results.size(); x++) {
          String itemName = cb.getActionCommand();
          // Each member is read from disk, so unsaved edits in the form do not reach the members.
          Properties the_user = ut.common_code.read_user(server, results.elementAt(x).toString());
          if (selectedValue.toString().equals(possibleValues[0].toString())) {
            turnOnInheritItem(itemName, the_user, origin);
          }
          else if (selectedValue.toString().equals(possibleValues[1].toString())) {
            turnOffInheritItem(itemName, the_user, origin);
          }
          else if (selectedValue.toString().equals(possibleValues[2].toString())) {
            copyInheritItem(itemName, the_user, origin, results.elementAt(x).toString());
          }
          try {
            ut.common_code.write_user(server, results.elementAt(x).toString(), the_user);
          }
          catch (Exception e1) {
          }
        }
        // One snapshot after the whole batch, so a later revert keeps the batch changes.
        backup_users();
      }
    }
  }

  /**
   * Cuts at the last "@", so "msg@a@staff" returns "msg@a"; a value without "@" is returned
   * unchanged.
   */
  public String stripAt(String val) {
    if (val.lastIndexOf("@") >= 0) {
      return val.substring(0, val.lastIndexOf("@"));
    }
    return val;
  }

  /**
   * The listener passes the combo that fired and the event, whose modifiers decide whether the
   * batch dialog opens.
   */
  public void addActionPerformed(JComboBox cb) {
    cb.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        inheriteActionPerformed((JComboBox) e.getSource(), e);
      }
    });
  }

  /**
   * Appends to results the names of all nodes below the node named username. The search for that
   * node starts at the current tree selection and runs breadth-first, so the selection itself is
   * tested first. Each child is added and then recursed into, so for a group with children a and
   * b, where b holds c, results get a, b, c.
   */
  public void get_all_users_under_this_user(Vector results, String username) {
    // Recursive calls search again from the selection, which still finds the deeper node because
    // breadth-first enumeration covers the whole subtree.
    DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode) tree.getSelectionPath().getLastPathComponent();
    // start from the node of the given user below the selection
    Enumeration all = currentNode.breadthFirstEnumeration();
    // Stops at the first node with the name; if none matches, the children of the selected node
    // are used.
    while (all.hasMoreElements()) {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) all.nextElement();
      if (node.toString().equals(username)) {
        currentNode = node;
        break;
      }
    }
    // Children are listed in tree order; a name appears again if its node appears twice.
    Enumeration e = currentNode.children();
    while (e.hasMoreElements()) {
      currentNode = (DefaultMutableTreeNode) e.nextElement();
      results.add(currentNode.toString());
      if (currentNode.getChildCount() > 0) {
        get_all_users_under_this_user(results, currentNode.toString());
      }
    }
  }

  /**
   * Refills all 26 inheritance combos with every listed name except theUserName, then selects
   * "(this user)" in each. set_inherit_dropdowns calls this first and then selects stored sources,
   * so leftovers from the previous user never stay.
   */
  public void reset_inheritance(String theUserName) {
    populate_inherit_combobox(i_dir, current_user_group_listing, theUserName);
    populate_inherit_combobox(i_max_login_time, current_user_group_listing, theUserName);
    populate_inherit_combobox(i_max_idle_time, current_user_group_listing, theUserName);
    populate_inherit_combobox(i_speed_limit_upload, current_user_group_listing, theUserName);
    populate_inherit_combobox(i_speed_limit_download, current_user_group_listing, theUserName);
    populate_inherit_combobox(i_ratio, current_user_group_listing, theUserName);
    populate_inherit_combobox(i_account_expire, current_user_group_listing, theUserName);
    populate_inherit_combobox(i_max_download_amount, current_user_group_listing, theUserName);
    populate_inherit_combobox(i_max_download_amount_day, current_user_group_listing, theUserName);
    populate_inherit_combobox(i_char_encoding, current_user_group_listing, theUserName);
    populate_inherit_combobox(i_min_download_speed, current_user_group_listing, theUserName);
    populate_inherit_combobox(i_partial_download, current_user_group_listing, theUserName);
    populate_inherit_combobox(i_max_logins, current_user_group_listing, theUserName);
    populate_inherit_combobox(i_webInterfaceTemplate, current_user_group_listing, theUserName);

    populate_inherit_combobox(i_max_logins_ip, current_user_group_listing, theUserName);
    populate_inherit_combobox(i_ignore_max_logins, current_user_group_listing, theUserName);
    populate_inherit_combobox(i_require_encryption, current_user_group_listing, theUserName);
    populate_inherit_combobox(i_day_of_week_allow, current_user_group_listing, theUserName);
    populate_inherit_combobox(i_ip_list, current_user_group_listing, theUserName);
    populate_inherit_combobox(i_purge_partial, current_user_group_listing, theUserName);
    populate_inherit_combobox(i_purge, current_user_group_listing, theUserName);

    populate_inherit_combobox(i_welcome_message, current_user_group_listing, theUserName);
    populate_inherit_combobox(i_macb_on, current_user_group_listing, theUserName);
    populate_inherit_combobox(i_owner_group_priv, current_user_group_listing, theUserName);

    populate_inherit_combobox(i_site, current_user_group_listing, theUserName);
    populate_inherit_combobox(i_events, current_user_group_listing, theUserName);

    // Resetting after all combos are filled means each shows "(this user)" before stored
    // inheritance is applied.
    reset_cobobox(i_dir);
    reset_cobobox(i_max_login_time);
    reset_cobobox(i_max_idle_time);
    reset_cobobox(i_speed_limit_upload);
    reset_cobobox(i_speed_limit_download);
    reset_cobobox(i_ratio);
    reset_cobobox(i_account_expire);
    reset_cobobox(i_max_download_amount);
    reset_cobobox(i_max_download_amount_day);
    reset_cobobox(i_char_encoding);
    reset_cobobox(i_min_download_speed);
    reset_cobobox(i_partial_download);
    reset_cobobox(i_max_logins);
    reset_cobobox(i_webInterfaceTemplate);

    reset_cobobox(i_max_logins_ip);
    reset_cobobox(i_ignore_max_logins);
    reset_cobobox(i_require_encryption);
    reset_cobobox(i_day_of_week_allow);
    reset_cobobox(i_ip_list);
    reset_cobobox(i_purge_partial);
    reset_cobobox(i_purge);

    reset_cobobox(i_welcome_message);
    reset_cobobox(i_macb_on);
    reset_cobobox(i_owner_group_priv);

    reset_cobobox(i_site);
    reset_cobobox(i_events);
  }

  /**
   * Index 0 is always "(this user)", because populate_inherit_combobox adds it first.
   */
  public void reset_cobobox(JComboBox cb) {
    cb.setSelectedIndex(0);
  }

  /**
   * The first item is the "not inherited" entry, followed by every listed name except the user's
   * own, compared without case, so "Bob" hides "bob".
   */
  public void populate_inherit_combobox(JComboBox cb, Vector listing, String theUserName) {
    cb.removeAllItems();
    cb.addItem("(this user) <- Setting is not inherited from another user.");
    for (int x = 0; x < listing.size(); x++) {
      // Excluding the user's own name keeps a user from choosing itself as its source.
      if (!listing.elementAt(x).toString().toUpperCase().equals(theUserName.toUpperCase())) {
        cb.addItem(listing.elementAt(x).toString());
      }
    }
  }

  /**
   * Turns the name list into a tree. Every entry is first wrapped in its own node, then each user
   * is added under the node named by its group, or under the root when the group is empty. A user
   * whose group name matches no entry is added nowhere and so does not appear in the tree.
   */
  public void build_user_group_list(Vector listing) {
    // /The following code adds users to groups and the tree is built using these nodes
    for (int x = 0; x < listing.size(); x++) {
      // Wrapping before grouping means a group and its entry in the listing are the same node, so
      // members added to it show under it.
      DefaultMutableTreeNode the_name = new DefaultMutableTreeNode(listing.elementAt(x));
      listing.setElementAt(the_name, x);
    }
    // name_in_use later searches this Vector, whose entries are now nodes whose text is the name.
    user_group_listing = listing;
    treeModel = new DefaultTreeModel(new DefaultMutableTreeNode("Users & Groups"));
    // A new model each build drops the old nodes entirely.
    tree.setModel(treeModel);
    DefaultMutableTreeNode parent = (DefaultMutableTreeNode) treeModel.getRoot();
    for (int loc = 0; loc < listing.size(); loc++) {
      DefaultMutableTreeNode name = (DefaultMutableTreeNode) listing.elementAt(loc);
      // /get the username's group
      DefaultMutableTreeNode group = new DefaultMutableTreeNode(ut.common_code.get_group(server, name.toString()));
      // Every node whose name equals the group gets the user; DefaultMutableTreeNode.add moves a
      // node that already has another parent.
      if (!group.toString().equals("")) {// /found a group, otherwise we will add it to
        // the root node
        for (int xx = 0; xx < listing.size(); xx++) {
          DefaultMutableTreeNode the_name = (DefaultMutableTreeNode) listing.elementAt(xx);
          if (the_name.toString().equals(group.toString())) {
            the_name.add(name);
            listing.setElementAt(the_name, xx);
          }
        }
      }
      // /orphaned users
      else {
        // Users without a group become children of the root "Users & Groups".
        parent.add(name);
      }
    }

    treeModel.reload();
  }

  /**
   * Builds the same tree but with root_user as the root: only users whose group equals root_user
   * go directly under it, and users with an empty group are added only when root_user is itself
   * empty.
   */
  public void build_user_group_list(Vector listing, String root_user) {
    // As in build_user_group_list(Vector), each entry becomes its node once, so users added to a
    // node stay below it in the tree.
    for (int x = 0; x < listing.size(); x++) {
      listing.setElementAt(new DefaultMutableTreeNode(listing.elementAt(x)), x);
    }
    user_group_listing = listing;
    // The root node's text is root_user rather than "Users & Groups".
    treeModel = new DefaultTreeModel(new DefaultMutableTreeNode(root_user));
    tree.setModel(treeModel);
    DefaultMutableTreeNode parent = (DefaultMutableTreeNode) treeModel.getRoot();
    for (int loc = 0; loc < listing.size(); loc++) {
      DefaultMutableTreeNode name = (DefaultMutableTreeNode) listing.elementAt(loc);
      DefaultMutableTreeNode group = new DefaultMutableTreeNode(ut.common_code.get_group(server, name.toString()));
      if (!group.toString().equals("")) {
        for (int xx = 0; xx < listing.size(); xx++) {
          DefaultMutableTreeNode the_name = (DefaultMutableTreeNode) listing.elementAt(xx);
          if (the_name.toString().equals(group.toString())) {
            the_name.add(name);
            listing.setElementAt(the_name, xx);
          }
        }
      }
      // This test is separate from the one above, so a user of group root_user is added both to a
      // listed node of that name, if any, and to the root; the later add wins because a node has
      // one parent.
      if (group.toString().equals(root_user)) {
        parent.add(name);
      }
    }
    treeModel.reload();
  }

  /**
   * Handles a drag in the user tree. The first movement computes offsets from the scroll pane's
   * location minus its scroll values and asks start_drag to begin once the pointer has moved far
   * enough; afterwards dragger follows the pointer 15 pixels higher and the row nearest the
   * pointer is selected as the drop target.
   */
  public void treeMouseDragged(MouseEvent e) {
    if (!dragging) {
      x_offset = tree_pane.getLocation().x - tree_pane.getHorizontalScrollBar().getValue();
      y_offset = tree_pane.getLocation().y - tree_pane.getVerticalScrollBar().getValue();
      start_drag(e, tree);
    }
    if (dragging) {
      dragger.setLocation(e.getPoint().x + x_offset, e.getPoint().y + y_offset - 15);
      // The drop target is whatever row is selected when the button is released, so this line
      // decides where treeMouseReleased moves the users.
      tree.setSelectionPath(tree.getClosestPathForLocation(e.getPoint().x, e.getPoint().y));
    }
  }

  /**
   * Same as treeMouseDragged for the server-file tree, but the offsets also add the positions of
   * main_tabs and dir_split plus fixed 20 and 30 pixel adjustments, so dragger lands in
   * content-pane coordinates.
   */
  public void local_treeMouseDragged(MouseEvent e) {
    if (!dragging) {
      x_offset = 20 + local_tree_pane.getLocation().x + main_tabs.getLocation().x - local_tree_pane.getHorizontalScrollBar().getValue();
      y_offset = 30 + local_tree_pane.getLocation().y + main_tabs.getLocation().y + dir_split.getLocation().y - local_tree_pane.getVerticalScrollBar().getValue();
      start_drag(e, local_tree);
    }
    if (dragging) {
      dragger.setLocation(e.getPoint().x + x_offset, e.getPoint().y + y_offset);
    }
  }

  /**
   * Records the start of a possible drag in the user tree. When several users were selected and a
   * plain first-button press lands on one of them, the whole earlier selection is set again so the
   * group can be dragged together.
   */
  public void treeMousePressed(MouseEvent e) {
    boolean skip_select = false;
    // The modifier must equal BUTTON1_MASK exactly, so a press with Ctrl or Shift changes the
    // selection normally.
    if (selected_paths != null && selected_paths.length > 1 && e.getModifiers() == MouseEvent.BUTTON1_MASK) { // keep the
      // multi-selection when pressing on one of its items
      String cur_grab = ((DefaultMutableTreeNode) tree.getSelectionPath().getLastPathComponent()).toString();
      for (int x = 0; x < selected_paths.length; x++) {
        String cur_item = selected_paths[x].getLastPathComponent().toString();
        if (cur_item.equals(cur_grab)) {
          tree.setSelectionPaths(selected_paths);
          break;
        }
      }
    }

    // Nothing is recorded when no row is selected, so start_drag then has no selection and never
    // starts a drag.
    if (tree.getSelectionPath() != null && !skip_select) {
      start_x = e.getPoint().x;
      start_y = e.getPoint().y;
      drag_name = "";
      drag_node = (DefaultMutableTreeNode) tree.getSelectionPath().getLastPathComponent();
      selected_paths = tree.getSelectionPaths();
      // drag_name lists every selected user, for example "alice,bob,".
      for (int x = 0; x < selected_paths.length; x++) {
        drag_name += selected_paths[x].getLastPathComponent().toString() + ",";
      }
    }
  }

  /**
   * Same press handling for the server-file tree; here selected_paths is read from local_tree
   * before the checks, so the user-tree selection is overwritten.
   */
  public void local_treeMousePressed(MouseEvent e) {
    boolean skip_select = false;
    if (selected_paths != null && selected_paths.length > 1 && e.getModifiers() == MouseEvent.BUTTON1_MASK) { // keep the
      // multi-selection when pressing on one of its items
      String cur_grab = ((DefaultMutableTreeNode) local_tree.getSelectionPath().getLastPathComponent()).toString();
      for (int x = 0; x < selected_paths.length; x++) {
        String cur_item = selected_paths[x].getLastPathComponent().toString();
        if (cur_item.equals(cur_grab)) {
          local_tree.setSelectionPaths(selected_paths);
          break;
        }
      }
    }
    selected_paths = local_tree.getSelectionPaths();
    if (selected_paths != null && !skip_select) {
      start_x = e.getPoint().x;
      start_y = e.getPoint().y;
      drag_name = "";
      drag_node = (DefaultMutableTreeNode) local_tree.getSelectionPath().getLastPathComponent();
      selected_paths = local_tree.getSelectionPaths();
      for (int x = 0; x < selected_paths.length; x++) {
        drag_name += selected_paths[x].getLastPathComponent().toString() + ",";
      }
    }
  }

  /**
   * Starts a drag when something is selected and the pointer has moved more than 8 pixels on
   * either axis; pressing at (100, 50) and moving to (105, 59) starts one, since 59 − 50 = 9. The
   * label is 9 pixels wide per character of drag_name, so "alice,bob," gives a 90-pixel label.
   */
  public void start_drag(MouseEvent e, JTree the_tree) {
    if (the_tree.getSelectionPath() != null && (Math.abs(start_x - e.getPoint().x) > 8 || Math.abs(start_y - e.getPoint().y) > 8)) {
      dragger.setText(drag_name.substring(0, drag_name.length() - 1));
      dragger.setOpaque(false);
      dragger.setEditable(false);
      dragger.setSize(9 * drag_name.length(), 25);
      dragger.setVisible(true);
      dragger.setLocation(e.getPoint().x + x_offset, e.getPoint().y + y_offset);
      dragging = true;
    }
  }

  /**
   * Ends a drag from the server-file tree. Unless it was a double-click, dragger is hidden and,
   * when the release point lies strictly inside the virtual tree pane's rectangle, the selected
   * local items are added to the VFS through do_add_local.
   */
  public void local_treeMouseReleased(MouseEvent e) {
    if (e.getClickCount() != 2) {
      dragging = false;
      dragger.setVisible(false);
      // The rectangle is built from the same parent locations used for x_offset and y_offset, so
      // both are in content-pane coordinates.
      int min_x_bounds_for_move = main_tabs.getLocation().x + dir_split.getDividerLocation() + virtual_tree_pane.getLocation().x;
      int max_x_bounds_for_move = main_tabs.getLocation().x + dir_split.getDividerLocation() + virtual_tree_pane.getLocation().x + virtual_tree_pane.getSize().width;

      int min_y_bounds_for_move = main_tabs.getLocation().y + user_files_panel.getLocation().y + dir_split.getLocation().y + virtual_tree_pane.getLocation().y;
      int max_y_bounds_for_move = main_tabs.getLocation().y + user_files_panel.getLocation().y + dir_split.getLocation().y + virtual_tree_pane.getLocation().y + virtual_tree_pane.getSize().height;

      int cur_x = e.getPoint().x + x_offset;
      int cur_y = e.getPoint().y + y_offset;

      if (cur_x > min_x_bounds_for_move && cur_x < max_x_bounds_for_move && cur_y > min_y_bounds_for_move && cur_y < max_y_bounds_for_move) {
        do_add_local();
      }
    }
  }

  /**
   * Set when a press opened the right-click menu, so the release that follows is not taken as the
   * second click of a double-click; virtual_treeMouseReleased clears it.
   */
  boolean rightClickPopupBug = false;

  /**
   * Builds and shows the right-click menu for the virtual listing. It first counts how many
   * selected paths are real VFS items and whether "/" is among them, then adds each item and
   * disables it by these rules. Afterwards the row under the pointer is selected unless it was
   * already part of the selection.
   */
  public void virtual_treeMousePressed(MouseEvent e) {
    try {
      rightClickPopupBug = false;
      // isPopupTrigger alone differs by platform, so the modifier values 18 and BUTTON3_MASK also
      // open the menu.
      if (e.isPopupTrigger() || e.getModifiers() == 18 /* Ctrl+click */|| e.getModifiers() == MouseEvent.BUTTON3_MASK) {
        rightClickPopupBug = true;
        String[] selectedItems = virtual_tree.getSelectionPaths();
        boolean isVFSItem = false;
        boolean fakeMessageItem = false;
        int VFSItemCount = 0;
        // With nothing selected, selectedItems stays null; reading its length below throws, and
        // the outer catch ends the handler without a menu.
        if (selectedItems != null) {
          for (int x = 0; x < selectedItems.length; x++) {
            Properties item = null;
            try {
              item = uVFS.get_item(selectedItems[x]);
            }
            catch (Exception e1) {
            }
            // "/" is treated as the hint row, and several actions are disabled when it is
            // selected.
            if (selectedItems[x].equals("/")) {
              fakeMessageItem = true;
            }
            // isVFSItem ends up describing only the last path, which is why the count comparison
            // below decides the final value.
            if (uVFS.isReal(selectedItems[x])) {
              isVFSItem = true;
              VFSItemCount++;
            }
            else {
              isVFSItem = false;
            }
          }
        }
        // Only when every selected path is real is the selection treated as VFS items.
        if (VFSItemCount != selectedItems.length) {
          isVFSItem = false;
        }

        // Each "disable" step below targets the item just added, found as the popup's last
        // component.
        JPopupMenu pop = new JPopupMenu();
        pop.add("Properties").addActionListener(new VirtualTreeAction(this, "PROPERTIES"));
        if (isVFSItem == false) {
          pop.getComponent(pop.getComponentCount() - 1).setEnabled(false);
        }
        // Properties needs exactly one real item and no "/".
        if (fakeMessageItem == true || VFSItemCount != 1) {
          pop.getComponent(pop.getComponentCount() - 1).setEnabled(false);
        }
        pop.addSeparator();

        // Paste is enabled only when the system clipboard holds at least one File, as found by
        // processFlavors; a clipboard error leaves it enabled.
        pop.add("Paste").addActionListener(new VirtualTreeAction(this, "PASTE"));
        try {
          if (processFlavors(getToolkit().getSystemClipboard().getContents(this)).size() == 0) {
            pop.getComponent(pop.getComponentCount() - 1).setEnabled(false);
          }
        }
        catch (Exception e1) {
        }

        pop.addSeparator();

        // The rename item is labelled "Virtual Rename" for VFS items and "Rename" otherwise, and
        // is enabled only for exactly one item that is not "/".
        if (isVFSItem) {
          pop.add("Virtual Rename").addActionListener(new VirtualTreeAction(this, "RENAME"));
        }
        if (isVFSItem == false) {
          pop.add("Rename").addActionListener(new VirtualTreeAction(this, "RENAME"));
        }
        if (fakeMessageItem == true || VFSItemCount != 1) {
          pop.getComponent(pop.getComponentCount() - 1).setEnabled(false);
        }

        // Virtual Remove needs every selected path to be real and none to be "/".
        pop.add("Virtual Remove").addActionListener(new VirtualTreeAction(this, "REMOVE"));
        if (isVFSItem == false) {
          pop.getComponent(pop.getComponentCount() - 1).setEnabled(false);
        }
        if (fakeMessageItem == true) {
          pop.getComponent(pop.getComponentCount() - 1).setEnabled(false);
        }

        pop.addSeparator();

        // Creating an event needs exactly one item that is not "/".
        pop.add("Create Event...").addActionListener(new VirtualTreeAction(this, "EVENTS"));
        if (fakeMessageItem == true || VFSItemCount != 1) {
          pop.getComponent(pop.getComponentCount() - 1).setEnabled(false);
        }

        pop.addSeparator();

        // The menu states above were worked out from the selection before this press; only now is
        // the row under the pointer selected alone, unless it already belongs to the selection. A
        // press below the last row only clears the selection.
        if (virtual_tree.isRowSelected(virtual_tree.rowAtPoint(e.getPoint()))) {}
        else {
          virtual_tree.clearSelection();
          if (virtual_tree.rowAtPoint(e.getPoint()) >= 0)
            virtual_tree.addRowSelectionInterval(virtual_tree.rowAtPoint(e.getPoint()), virtual_tree.rowAtPoint(e.getPoint()));
        }
        // The y position adds 10 and subtracts the vertical scroll value so the menu opens near
        // the pointer inside the scroll pane.
        pop.show(virtual_tree_pane, e.getX(), e.getY() + 10 - virtual_tree_pane.getVerticalScrollBar().getValue());
      }
    }
    catch (Exception e1) {
    }
  }

  /**
   * Returns every File found in any flavor of the transferable whose data is a java.util.List,
   * such as a list of dropped or copied files. Flavors that fail to deliver are skipped, other
   * objects in a list are ignored, and a file offered by two flavors is added twice.
   */
  public Vector processFlavors(Transferable data) {
    DataFlavor[] flavors = data.getTransferDataFlavors();
    Vector results = new Vector();

    for (int i = 0; i < flavors.length; i++) {
      try {
        Object stuff = data.getTransferData(flavors[i]);
        // Only List data is looked at; a plain text flavor adds nothing.
        if (stuff instanceof List) {
          List list = (List) stuff;
          for (int j = 0; j < list.size(); j++) {
            Object item = list.get(j);
            if (item instanceof File) {
              results.addElement(item);
            }
          }
        }
      } catch (Exception e) {
      }
    }
    return results;
  }

  /**
   * Adds each file to the VFS at the current virtual path and marks the user as changed. dragger's
   * text ends as the last file's name, which do_refresh_and_select then selects.
   */
  public void addFilesFromClipboard(Vector results) {
    for (int x = 0; x < results.size(); x++) {
      File f = (File) results.elementAt(x);
      addFileToVFS(f.getAbsolutePath());
      dragger.setText(f.getName());
      changes_made = true;
    }
  }

  /**
   * Appends one privilege token to the privileges of the single selected path; "(read)" plus
   * "(write)" stores "(read)(write)".
   */
  public void add_selection_priv(String thePriv) {
    String path = virtual_tree.getSelectionPath();
    uVFS.addPriv(path, uVFS.getPriv(path) + thePriv);
  }

  /**
   * A double-click opens the folder, but not when the press was the one that showed the
   * right-click menu.
   */
  public void virtual_treeMouseReleased(MouseEvent e) {
    if (e.getClickCount() == 2 && !rightClickPopupBug) {
      do_virtual_open();
    }
    rightClickPopupBug = false;
  }

  /**
   * Asks for confirmation for each selected real VFS item and deletes local data for items stored
   * under "/VFS/". Cancel stops the loop, but items confirmed before it stay removed. Non-VFS
   * items only get a message. The listing is refreshed at the end in every case.
   */
  public void do_virtual_remove() {
    changes_made = true;
    String[] selectedItems = virtual_tree.getSelectionPaths();

    if (selectedItems != null) {
      for (int loop = 0; loop < selectedItems.length; loop++) {
        try {
          Properties item = uVFS.get_item_or_vitem(selectedItems[loop]);

          boolean deleteOK = false;
          // The confirmation names the item path, so several selected items give one dialog each.
          if (uVFS.isReal(selectedItems[loop])) {
            deleteOK = JOptionPane.showConfirmDialog(null,
                "Are you sure you want to delete this virtual item?\r\n\r\n" + selectedItems[loop], "Delete?",
                JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION;
            if (!deleteOK) {
              break;
            }
            // VFS_URL builds the item's URL from its Properties and the VFS so the local path can
            // be checked.
            VFS_URL v = new VFS_URL(item, uVFS);

            // only items stored under /VFS/ have local data to delete
            if (v.toString().indexOf("/VFS/") > 0) {
            	ut.common_code.recurseDelete(v.getLocalPath(), false);
            }
          } else {
            // Real files on the server are never deleted from here.
            JOptionPane.showMessageDialog(null,
                "Sorry, you may only delete items from the virtual file system and not your real file system.");
          }
        } catch (Exception e) {
        }
      }
    }
    // Runs after the loop even when it was cancelled, so the listing reflects what was removed.
    refresh_virtual_items();
  }

  /**
   * Ends a drag in the user tree by moving each dragged user under the drop target. A user is
   * skipped when it is the target, the root, or an ancestor of the target. On the first movable
   * user one Yes/No asks whether all settings should be inherited; Yes turns every i_items key on
   * toward the target, or off when the target is the root. The tree node moves, rename_user gets
   * the user and target names, and the user is written and snapshotted.
   */
  public void treeMouseReleased(MouseEvent e) {
    if (dragging) {
      dragging = false;
      String inheritAll = "";
      // The drop target is the row that treeMouseDragged selected last.
      DefaultMutableTreeNode receive_node = (DefaultMutableTreeNode) tree.getSelectionPath().getLastPathComponent();
      for (int x = 0; x < selected_paths.length; x++) {
        drag_node = (DefaultMutableTreeNode) selected_paths[x].getLastPathComponent();

        // The ancestor test stops a group being dropped into its own subtree, which would detach
        // it.
        if (receive_node != drag_node && drag_node != (DefaultMutableTreeNode) treeModel.getRoot() && !receive_node.isNodeAncestor(drag_node)) {
          Properties drag_item = ut.get_prop(drag_node.toString(), server);
          // inheritAll holds "" until asked, then "true" or "false", so the question appears once
          // per drop.
          if (inheritAll.equals("")) {
            inheritAll = (JOptionPane.showConfirmDialog(null,
                "Do you want the selected users to inherit all settings from the group?\r\nIf not, click no and you can individually set the inheritance.",
                "Inherit All Settings?", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) + "";
          }
          // Answering No moves the users without changing any setting.
          if (inheritAll.equals("true")) {
            for (int xx = 0; xx < i_items.length; xx++) {
              String itemName = i_items[xx];
              // dropping onto the root node turns inheritance off
              if (receive_node.toString().equals("Users & Groups")) {
                turnOffInheritItem(itemName, drag_item, receive_node.toString());
              } else {
                turnOnInheritItem(itemName, drag_item, receive_node.toString());
              }
            }
          }

          // Moving the node through the model fires the events that let the JTree repaint.
          treeModel.removeNodeFromParent(drag_node); // remove the old node
          treeModel.insertNodeInto(drag_node, receive_node, receive_node.getChildCount());
          tree.setSelectionPath(tree.getClosestPathForLocation(e.getPoint().x, e.getPoint().y));
          // rename_user receives the dragged user and the receiving node's name; the write below
          // saves the inheritance changes.
          ut.common_code.rename_user(server, drag_node.toString(), receive_node.toString());
          try {
            ut.common_code.write_user(server, drag_node.toString(), drag_item);
          } catch (Exception e1) {
            JOptionPane.showMessageDialog(this, "Failed to write user.  Is the 'users' folder locked?");
          }
          // A new snapshot after each moved user means a later revert keeps the move.
          backup_users();
          edit_node = null;
        }
      }
      dragger.setVisible(false);
      selected_paths = null;
    }
    // Runs for every release, so a plain click also loads the clicked user.
    do_selection(false);
  }

  /**
   * Switches the form to the selected tree node. The same name as the loaded node returns at once.
   * Otherwise the loaded user goes through save_data unless skip_save is set, and the new user is
   * read, its VFS opened from the user root_dir is inherited from, the form filled, and the hashes
   * taken. The root or no selection disables the form instead.
   */
  public void do_selection(boolean skip_save) {
    // Comparing names rather than nodes also treats a rebuilt node with the same name as already
    // loaded.
    if (edit_node != null && edit_node.toString().equals(((DefaultMutableTreeNode) tree.getSelectionPath().getLastPathComponent()).toString())) {
      return;
    }

    // The root has no user, so it is never saved.
    if (edit_node != null && edit_node != (DefaultMutableTreeNode) treeModel.getRoot() && !skip_save) {
      save_data();
    }
    if (tree.getSelectionPath() != null) {
      edit_node = (DefaultMutableTreeNode) tree.getSelectionPath().getLastPathComponent();
      if (edit_node != (DefaultMutableTreeNode) treeModel.getRoot()) {
        // read_user returns null for a missing or unreadable user, which is handled next.
        user = ut.common_code.read_user(server, edit_node.toString());
        // The root row is selected and the function returns early, with edit_node still set to the
        // missing user's node.
        if (user == null) {
          tree.setSelectionRow(0);
          JOptionPane.showMessageDialog(this, "This user cannot be found or is corrupt.", "Alert", JOptionPane.OK_OPTION);
          return;
        }
        // The previous VFS is freed before another is opened.
        if (uVFS != null) {
          uVFS.free();
        }
        // getEndUser follows root_dir inheritance; an empty result means the user has its own VFS.
        String vfs_user = ut.getEndUser(user.getProperty("username"), server, "root_dir",0);
        if (vfs_user.equals(""))
          vfs_user = user.getProperty("username");

        uVFS = ut.getVFS(vfs_user, server);

        // origin is set before refresh_items, because the virtual listing started there names
        // origin in its request.
        origin = edit_node.toString();
        refresh_items();
        // The form is written back into user straight away, so the hashes below are taken over the
        // same normalised values that save_data compares against later; without this, loading
        // alone would look like an edit.
        update_user_with_inherit();
        tabs_on();
        // Ids "1", "2" and "3" are settings, IP rules and events, concatenated later by save_data
        // for comparison with "all".
        sfv1 = calculate_hash("1");
        sfv2 = calculate_hash("2");
        sfv3 = calculate_hash("3");

        // An empty Vector is stored when the user has no events, so the event handlers can always
        // add to it.
        Vector eventList = (Vector) user.get("events");
        if (eventList == null) {
          eventList = new Vector();
          user.put("events", eventList);
        }

        // The event editor stays hidden until an event is chosen in the list.
        events_panel_pane.setVisible(false);
        event_list_model.removeAllElements();
        for (int x = 0; x < eventList.size(); x++) {
          Properties p = (Properties) eventList.elementAt(x);
          event_list_model.addElement(p.getProperty("name", "unknown name...?"));
        }
      } else {
        tabs_off();
      }
    } else {
      tabs_off();
    }
    // Any flag set while loading is cleared so only later edits count.
    changes_made = false;
  }

  /**
   * Groups are made by dropping users onto another user; this button only explains that.
   */
  public void add_group_buttonActionPerformed(ActionEvent e) {
    try
    {
      JOptionPane.showMessageDialog(this, "To make a group, just drag any user onto another user and it will become a group.", "Alert", JOptionPane.OK_OPTION);
    } catch (Exception e1) {
    }
  }

  /**
   * Asks for a name and creates a user under the root. The root is selected first, so the current
   * user is saved and do_add_user adds the new node at the top level. On success the new user is
   * loaded and the password field focused.
   */
  public void add_buttonActionPerformed(ActionEvent e) {
    try
    {
      // Selecting the root before do_selection unloads the current user through save_data.
      tree.setSelectionRow(0);
      do_selection(false);
      String inputValue = (String) JOptionPane.showInputDialog(this, "Enter a User Name :", "Enter User Name", JOptionPane.ERROR_MESSAGE, null, null,
          null);
      // Cancel returns null and nothing is created.
      if (inputValue != null) {
        if (do_add_user(inputValue) == null) {
          JOptionPane.showMessageDialog(this, "That username is already in use!", "Alert", JOptionPane.OK_OPTION);
        } else {
          do_selection(false);
          password_field.requestFocus();
        }
      }
    } catch (Exception e1) {
    }
  }

  /**
   * Creates a user record holding only username and type "USER", unless the name is already used
   * in any case. The node is added under the selected node, the record written, a snapshot taken,
   * and the tree rebuilt from disk with the new user selected by name. The returned node is only
   * tested against null by the caller.
   */
  public DefaultMutableTreeNode do_add_user(String name) {
    // The check is case-insensitive, so "bob" is refused when "Bob" exists.
    if (name_in_use(name)) {
      return null;
    }

    // The selection decides the parent node before the tree is rebuilt from disk.
    DefaultMutableTreeNode receive_node = (DefaultMutableTreeNode) tree.getSelectionPath().getLastPathComponent();
    DefaultMutableTreeNode node = new DefaultMutableTreeNode(name);
    receive_node.add(node);
    // A new user stores only its name and type; every other setting falls back to the defaults
    // used when the form is filled.
    Properties the_user = new Properties();
    the_user.put("username", name);
    the_user.put("type", "USER");
    try {
      ut.common_code.write_user(server, name, the_user);
    } catch (Exception e) {
      JOptionPane.showMessageDialog(this, "Failed to write user.  Is the 'users' folder locked?");
    }
    backup_users();
    treeModel.reload();
    // Rebuilding from disk replaces every node, including the one created above.
    load_user_tree(server);
    // Selecting by name finds the user in the rebuilt tree.
    selectNamedItem(node.toString());
    return node;
  }

  /**
   * Compares without case against the last built user list, whose entries are nodes whose text is
   * the name.
   */
  boolean name_in_use(String name) {
    for (int x = 0; x < user_group_listing.size(); x++) {
      if (user_group_listing.elementAt(x).toString().toUpperCase().equals(name.toUpperCase())) {
        return true;
      }
    }
    return false;
  }

  /**
   * Selects the first node under the root whose name matches item, ignoring case.
   */
  public void selectNamedItem(String item) {
    selectNamedItem((DefaultMutableTreeNode) treeModel.getRoot(), item);
  }

  /**
   * Searches children depth-first, visiting a child's subtree before testing the child itself.
   * Each setSelectionPath replaces the previous one, so when names repeat the selection ends on
   * the last match reached.
   */
  public void selectNamedItem(DefaultMutableTreeNode node, String item) {
    Enumeration enu = node.children();
    while (enu.hasMoreElements()) {
      node = (DefaultMutableTreeNode) enu.nextElement();
      // Nested groups are searched recursively before the current node's own name is checked.
      if (node.children().hasMoreElements()) {
        selectNamedItem(node, item);
      }
      // "BOB" and "bob" both match a node named "Bob".
      if (node.toString().toUpperCase().equals(item.toUpperCase())) {
        tree.setSelectionPath(new TreePath(node.getPath()));
        break;
      }
    }
  }


  /**
   * Duplicates each selected user other than the root. For each one the current user is saved, a
   * name not yet on disk is asked for, the node is copied next to the original, the user's folder
   * is copied, and the record is written under the new name. The row after the first selected one
   * is then loaded.
   */
  public void copy_buttonActionPerformed(ActionEvent e) {
    try {
      selected_paths = tree.getSelectionPaths();
      if (selected_paths != null) {
        // The lowest selected row is remembered so the copy placed after it can be selected at the
        // end.
        int loc = tree.getMinSelectionRow();
        for (int x = 0; x < selected_paths.length; x++) {
          DefaultMutableTreeNode check = (DefaultMutableTreeNode) selected_paths[x].getLastPathComponent();
          // The root cannot be copied and is skipped.
          if (check != (DefaultMutableTreeNode) treeModel.getRoot()) {
            tree.setSelectionRow(0);
            do_selection(false);
            DefaultMutableTreeNode parent = (DefaultMutableTreeNode) check.getParent();
            int add_loc = parent.getIndex(check);
            // clone copies the node alone, not its children, so a copied group appears as a single
            // node until the tree is rebuilt.
            DefaultMutableTreeNode check_copy = (DefaultMutableTreeNode) check.clone();
            boolean ok = false;
            String inputValue = "";
            // The prompt repeats until read_user finds no user of that name; Cancel stops the
            // whole copy.
            while (!ok) {
              inputValue = (String) JOptionPane.showInputDialog(this, "Enter a User Name :", "Enter User Name", JOptionPane.ERROR_MESSAGE, null, null,
                  check_copy.toString());
              if (inputValue == null)
                return;
              if (ut.common_code.read_user(server, inputValue) == null) {
                ok = true;
              } else
                JOptionPane.showMessageDialog(this, "That username is in use, please use a different name.");
            }
            check_copy.setUserObject(inputValue);
            // The copy is placed right after the original among its siblings.
            parent.insert(check_copy, add_loc + 1);
            // A copied group gets a placeholder child so it still shows as a folder.
            if (!check.isLeaf())
              make_leaf_folder(check_copy);
            // The original record is read fresh from disk, so unsaved form edits are not copied.
            Properties the_user = ut.common_code.read_user(server, check.toString());

            String path1 = ut.common_code.get_real_path_to_user(server, check.toString());
            // The new folder is named from the parent of path1 as given by Common.all_but_last,
            // plus the new name and "/".
            String path2 = ("" + Common.all_but_last(path1)) + check_copy.toString() + "/";

            // duplicate_user copies every file of the user, including its VFS, before the record
            // is rewritten with the new username.
            duplicate_user(path1, path2);
            the_user.put("username", check_copy.toString());
            ut.common_code.write_user(server, check_copy.toString(), the_user);
            backup_users();
            treeModel.reload();
          }
        }
        // Selecting the row after the first original loads the first copy.
        tree.setSelectionRow(loc + 1);
        do_selection(false);
      }
    } catch (Exception ee) {
      ee.printStackTrace();
    }
  }

  /**
   * Deletes every selected user after one confirmation. Users are removed from last to first, each
   * with its node detached, folder deleted through delete_user, list refreshed and users synced.
   * The form is cleared and the nearest remaining row selected.
   */
  public void remove_buttonActionPerformed(ActionEvent e) {
    try {
      selected_paths = tree.getSelectionPaths();
      if (selected_paths != null) {
        // One dialog covers the whole selection.
        int input_value = JOptionPane.showConfirmDialog(null, "Are you sure you want to permanently delete this user?", "Delete?", JOptionPane.YES_NO_OPTION);
        if (input_value == JOptionPane.YES_OPTION) {
          int loc = tree.getMinSelectionRow();
          // A failure for one user is caught inside the loop, so the others are still removed.
          for (int x = selected_paths.length - 1; x >= 0; x--) {
            try {
              DefaultMutableTreeNode check = (DefaultMutableTreeNode) selected_paths[x].getLastPathComponent();
              if (check != (DefaultMutableTreeNode) treeModel.getRoot()) {
                check.removeFromParent();
                // Deletion goes through the shared common code, followed by a list refresh so
                // name_in_use no longer sees the user.
                ut.common_code.delete_user(server, check.toString());
                refresh_user_group_list();
                syncUsers();
              }
            } catch (Exception e1) {
            }
          }
          // The fields shown for the deleted user are cleared before anything else is loaded.
          username_field.setText("");
          password_field.setText("");
          email_field.setText("");
          auto_set_pass.setSelected(false);
          root_dir_field.setText("");
          // Clearing user and edit_node first means do_selection neither skips the new selection
          // nor offers to save the deleted user.
          user = null;
          treeModel.reload();
          // The old row index is clamped, so deleting the last row selects the new last row.
          if (loc >= tree.getRowCount())
            loc = tree.getRowCount() - 1;
          tree.setSelectionRow(loc);
          edit_node = null;
          selected_paths = null;
          do_selection(false);
        }
      }
    } catch (Exception e1) {
    }
  }

  /**
   * Adds every selected node of the server-file tree to the VFS at the current virtual path, then
   * refreshes the listing. The real path is the selected local folder followed by the node name,
   * so "/Users/a/" and "docs" give "/Users/a/docs".
   */
  public void do_add_local() {
    changes_made = true;
    selected_paths = local_tree.getSelectionPaths();
    if (selected_paths != null) {
      for (int loop = 0; loop < selected_paths.length; loop++) {
        DefaultMutableTreeNode check = (DefaultMutableTreeNode) selected_paths[loop].getLastPathComponent();
        // The local path is read on each pass, but it stays the same during the loop.
        String thePath = get_real_local_path();
        addFileToVFS(thePath + check.toString());
      }
    }
    do_refresh_and_select();
  }

  /**
   * Asks through the command queue for the file's details and adds it to the VFS when it exists.
   * The request Properties gets a unique id and the listed keys; the loop polls every 100 ms until
   * "complete" is no longer "false", so the calling thread waits for the reply.
   */
  public void addFileToVFS(String realPath) {
    Properties p = new Properties();
    // The id combines the current time with a boundary from Common.makeBoundary so each request
    // can be told apart.
    p.put("id", (new Date().getTime()) + ":" + Common.makeBoundary());
    p.put("type", "method_return");
    p.put("realPath", realPath);
    p.put("exists", "");
    p.put("name", "");
    p.put("url", "");
    p.put("directory", "");
    p.put("complete", "false");
    // The same Properties object is the reply: its "exists", "name", "url" and "directory" values
    // are read once "complete" changes.
    Common.addCommand("getFileInfo", p);
    try {
      // An interrupt ends the wait early, and the checks below then see whatever values are
      // present.
      while (p.getProperty("complete", "false").equals("false")) {
        Thread.sleep(100);
      }
    } catch (Exception e) {
    }

    // A path that does not exist adds nothing and shows no message.
    if (p.getProperty("exists", "false").equals("true")) {
      // The root "/" has an empty name, so it gets the item name "localhost".
      if (p.getProperty("name", "").equals("") && p.getProperty("realPath").equals("/")) {
        p.put("name", "localhost");
      }

      String name = p.getProperty("name", "");

      try {
        String s = get_virtual_path();

        add_to_VFS(s, name, Common.replace_str(p.getProperty("url"), "file:/", "FILE://"), p.getProperty("directory", "false").equals("true"));
      } catch (Exception e) {
        JOptionPane.showMessageDialog(this, "Could not add " + realPath + ": " + e);
      }
    }
  }

  /**
   * Adds an item to the user's VFS and gives it the server's default folder privileges, or
   * "(read)(view)(resume)" when that setting is missing. Failures are reported in a dialog.
   */
  public void add_to_VFS(String path, String name, String url, boolean isFolder) {
    try {
      uVFS.addItem(path, name, url, isFolder ? "dir" : "file");
      // The privileges are keyed by the full virtual path, path + name, such as "/docs/" +
      // "report".
      uVFS.addPriv(path + name, server_settings.getProperty("user_default_folder_privs", "(read)(view)(resume)"));
    } catch (Exception e) {
      JOptionPane.showMessageDialog(this, "Could not add " + name + ": " + e);
    }
  }

  /**
   * Runs a virtual refresh on the calling thread and selects the first row whose name equals
   * dragger's text. It relies on the table rows following the order of the returned list.
   */
  public void do_refresh_and_select() {
    try {
      // Called directly rather than through refresh_virtual_items, so the list is complete before
      // the search.
      Vector listing = do_virtual_refresh();
      for (int x = 0; x < listing.size(); x++) {
        Properties item = (Properties) listing.elementAt(x);
        // dragger's text was set by the last add, so the newly added item gets selected.
        if (dragger.getText().equals(item.getProperty("name"))) {
          virtual_tree.setRowSelectionInterval(x, x);
          return;
        }
      }
    } catch (Exception e) {
    }
  }

  /**
   * Creates a virtual folder named by the user inside the current virtual path; Cancel adds
   * nothing.
   */
  public void add_subdir_buttonActionPerformed(ActionEvent e) {
    try {
      changes_made = true;
      String inputValue = (String) JOptionPane.showInputDialog(null, "Enter a directory name :", "Enter Directory", JOptionPane.ERROR_MESSAGE, null, null,
          null);
      if (inputValue != null) {
        // The folder exists only in the VFS; no real folder is created.
        uVFS.addFolder(get_virtual_path(), inputValue);
        refresh_virtual_items();
      }
    } catch (Exception e1) {
    }
  }

  /**
   * Name to select after the next virtual refresh; do_virtual_refresh clears it after selecting.
   */
  public String virtualSelectedItem = "";

  /**
   * True while the item dialog edits an existing item, so saving replaces the item instead of
   * adding one.
   */
  public boolean editing_item = false;

  /**
   * Saves the item dialog. When editing, the old item is deleted, re-added with the new name and
   * URL, and its privileges moved to the new path; otherwise the item is added with default
   * privileges. A URL ending in "/" is a folder. The dialog closes and the listing refreshes; any
   * exception leaves the dialog open.
   */
  public void remote_save_buttonActionPerformed(ActionEvent e) {
    try {
      // The same handler serves both dialogs, so editing_item decides between replace and add.
      if (editing_item) {
        String path = virtual_tree.getSelectionPath();
        Properties item = uVFS.get_item_or_vitem(path);
        // The old item is removed through its VFS_URL before the new one is added.
        new VFS_URL(item, uVFS).delete();
        uVFS.addItem(get_virtual_path(), remote_file_name_field.getText(), remote_url_field.getText(),
            (remote_url_field.getText().endsWith("/")) ? "dir" : "file");
        // updatePrivpath carries the privileges from the old path to the new one, so renaming
        // keeps the permissions.
        uVFS.updatePrivpath(path, get_virtual_path() + remote_file_name_field.getText());
      } else {
        // A new item is placed in the folder currently shown in the virtual listing.
        uVFS.addItem(get_virtual_path(), remote_file_name_field.getText(), remote_url_field.getText(),
            (remote_url_field.getText().endsWith("/")) ? "dir" : "file");
        uVFS.addPriv(get_virtual_path() + remote_file_name_field.getText(),
            server_settings.getProperty("user_default_folder_privs", "(read)(view)(resume)"));
      }
      editing_item = false;
      // The new item's name is selected once the refresh completes.
      virtualSelectedItem = remote_file_name_field.getText();
      // Disposing the dialog ends the modal wait in the method that opened it.
      jRemotePanel.dispose();
      refresh_virtual_items();
      tabs_on();
    } catch (Exception e1) {
    }
  }

  /**
   * Closes the dialog without changing the VFS and turns the controls back on.
   */
  public void remote_cancel_buttonActionPerformed(ActionEvent e) {
    try {
      tabs_on();
      jRemotePanel.dispose();
    } catch (Exception e1) {
    }
  }

  /**
   * Opens the item dialog for a new item, starting with the FILE protocol. The dialog is modal, so
   * setVisible blocks until it closes, and the controls are switched off meanwhile and on
   * afterwards. A separate thread moves the focus to the name field once the dialog is shown.
   */
  public void add_remote_buttonActionPerformed(ActionEvent e) {
    // moves the keyboard focus into the item dialog once it is shown
    class focusIt implements Runnable {
      /**
       * Waits 100 ms so the modal dialog is visible before the focus request.
       */
      public void run() {
        try {
          Thread.sleep(100);
        } catch (Exception e2) {
        }
        remote_file_name_field.requestFocus();
      }
    }
    try {
      // remote stuff
      editing_item = false;
      changes_made = true;
      // The flag is set only around tabs_off and cleared right after.
      prevent_remote_list_update = true;
      tabs_off();
      prevent_remote_list_update = false;
      // The dialog is created non-modal and made modal before it is shown; remote_panel moves into
      // it from any earlier dialog.
      jRemotePanel = new JDialog(this, "Item Properties", false);
      // Selecting FILE and running updateRemoteProtocol sets the URL's scheme and shows or hides
      // the login fields.
      remote_FILE_radio.setSelected(true);
      updateRemoteProtocol();
      remote_panel.setVisible(false);
      jRemotePanel.getContentPane().setLayout(new GridLayout());
      jRemotePanel.getContentPane().add(remote_panel);
      remote_panel.setVisible(true);
      jRemotePanel.setSize(640, 200);
      jRemotePanel.setLocationRelativeTo(this);
      // Because it is modal, the code after setVisible runs only once the dialog has closed.
      jRemotePanel.setModal(true);
      jRemotePanel.setResizable(false);
      // The focus thread must start before setVisible, which does not return until the dialog
      // closes.
      Thread focus = new Thread(new focusIt());
      focus.start();
      // Blocks here until Save, Cancel or the close box ends the dialog.
      jRemotePanel.setVisible(true);
      // the modal dialog has closed (Save, Cancel or the close box)
      tabs_on();
      // end remote stuff
    } catch (Exception e1) {
    }
  }


  Properties edit_dd_item = null;

  /**
   * Opens the item dialog for the selected VFS item. do_remote_items_update fetches the item's URL
   * and name first; only when that succeeds is the dialog shown, with editing_item set so saving
   * replaces the item.
   */
  public void rename_item_buttonActionPerformed(ActionEvent e) {
    // moves the keyboard focus into the item dialog once it is shown
    class focusIt implements Runnable {
      public void run() {
        try {
          Thread.sleep(100);
        } catch (Exception e2) {
        }
        remote_file_name_field.requestFocus();
      }
    }
    try {
      changes_made = true;
      String[] selectedItems = virtual_tree.getSelectionPaths();
      if (selectedItems != null) {
        String path = virtual_tree.getSelectionPath();
        // The item's details come through the command queue; a false result means no dialog.
        if (do_remote_items_update(path)) {
          editing_item = true;
          // A fresh dialog each time; remote_panel is moved into it.
          jRemotePanel = new JDialog(this, "Item Properties", false);
          remote_panel.setVisible(false);
          jRemotePanel.getContentPane().setLayout(new GridLayout());
          jRemotePanel.getContentPane().add(remote_panel);
          remote_panel.setVisible(true);
          jRemotePanel.setSize(640, 200);
          jRemotePanel.setLocationRelativeTo(this);
          jRemotePanel.setModal(true);
          jRemotePanel.setResizable(false);
          Thread focus = new Thread(new focusIt());
          focus.start();
          jRemotePanel.setVisible(true);
        }
      }
    } catch (Exception e1) {
    }
  }


  /**
   * Guard flag toggled around tabs_off when the item dialog opens.
   */
  boolean prevent_remote_list_update = false;
  private JTextField email_field = new JTextField();
  private JTextField remote_url_field = new JTextField();
  private JRadioButton remote_FILE_radio = new JRadioButton();
  JTextField remote_file_name_field = new JTextField();
  private JScrollPane events_panel_pane = new JScrollPane();

	/**
	 * Fetches the properties of one VFS item through the command queue. The user's folder is
	 * packed with send_folder and sent with the path and origin; the thread polls every 100 ms for
	 * the reply. On "ok" the URL and name fields are filled and the URL split into its parts;
	 * otherwise a message is shown.
	 */
	public boolean do_remote_items_update(String path) {
		try {
			// The request object is also the reply: "ok", "remote_url_field" and
			// "remote_file_name_field" are read from it afterwards.
			Properties p = new Properties();
			p.put("id", new Date().getTime() + ":" + Common.makeBoundary());
			p.put("type", "method_return");
			p.put("complete", "false");
			p.put("path", path);
			p.put("username", origin);
			Vector folderHolder = new Vector();
			// The user's whole folder is packed so the item can be looked up from the current
			// files.
			RemoteAdminServerPut.send_folder(folderHolder, ut.common_code.get_real_path_to_user(server, origin), "folder");
			p.put("zippedUser", folderHolder.elementAt(0));
			// Queues the request; the loop below waits for its answer.
			Common.addCommand("getVFSItemProperties", p);

			// wait until the command has been answered
			while (p.getProperty("complete", "false").equals("false")) {
				Thread.sleep(100);
			}

			// Only an explicit "true" counts as success.
			if (p.getProperty("ok", "").equals("true")) {
				Properties item = (Properties) p.get("item");
				// Filling the fields from the reply prepares the dialog for editing.
				remote_url_field.setText(p.getProperty("remote_url_field", ""));
				remote_file_name_field.setText(p.getProperty("remote_file_name_field", ""));

				// false means the URL is split into path, user and password fields instead of
				// rebuilt.
				refreshRemotePanel(false);
				return true;
			} else {
				JOptionPane.showMessageDialog(this, "There are no properties for this item.");
				return false;
			}
		} catch (Exception e) {
		}

		// Any exception above ends here and reports false, so no dialog opens.
		return false;
	}

	/**
	 * Keys in the user tree: Delete removes the selection, Ctrl+C or Cmd+C copies it, and any
	 * other key loads the selected user, so arrow-key moves switch users.
	 */
	public void treeKeyReleased(KeyEvent e) {
		try {
			// Delete goes through the same confirmation as the remove button.
			if (e.getKeyCode() == KeyEvent.VK_DELETE) {
				remove_buttonActionPerformed(null);
			} else if (e.getKeyCode() == KeyEvent.VK_C && (e.getModifiers() == KeyEvent.CTRL_MASK || e.getModifiers() == KeyEvent.META_MASK)) {
				// The modifiers must match exactly, so Ctrl+Shift+C does not copy.
				copy_buttonActionPerformed(null);
			} else {
				// Any other key release, including arrows, goes through do_selection and so may
				// prompt to save.
				try {
					do_selection(false);
				} catch (Exception e1) {
				}
			}
		} catch (Exception e1) {
		}
	}

	/**
	 * Backspace in the server-file tree selects the parent entry of the breadcrumb; with "/",
	 * "/a/" and "/a/b/" it selects "/a/", and the combo's listener then rebuilds it and lists that
	 * folder.
	 */
	public void local_treeKeyReleased(KeyEvent e) {
		try {
			// At least two entries are needed, so at "/" Backspace does nothing.
			if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE && local_path.getItemCount() > 1) {
				local_path.setSelectedIndex(local_path.getItemCount() - 2);
			}
		} catch (Exception e1) {
		}
	}

	/**
	 * Keys in the virtual listing: Delete removes, Enter or Ctrl/Cmd+Down opens, Backspace or
	 * Ctrl/Cmd+Up goes up, and Ctrl/Cmd+V adds files from the clipboard. Any key marks the user as
	 * changed.
	 */
	public void virtual_treeKeyReleased(KeyEvent e) {
		try {
			// Even a key that does nothing marks the user changed, so leaving the user prompts to
			// save.
			changes_made = true;
			// Removal asks for confirmation per item.
			if (e.getKeyCode() == KeyEvent.VK_DELETE) {
				do_virtual_remove();
			} else if ((e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_DOWN && (e.getModifiers() == KeyEvent.CTRL_MASK || e.getModifiers() == KeyEvent.META_MASK)) && e.getID() == KeyEvent.KEY_RELEASED)
			{
				// Opening a folder adds it to the breadcrumb and lists it.
				do_virtual_open();
			} else if ((e.getKeyCode() == KeyEvent.VK_BACK_SPACE || e.getKeyCode() == KeyEvent.VK_UP && (e.getModifiers() == KeyEvent.CTRL_MASK || e.getModifiers() == KeyEvent.META_MASK)))
			{
				// Up selects the parent entry in virtual_path.
				do_virtual_up();
			} else if ((e.getKeyCode() == KeyEvent.VK_C && (e.getModifiers() == KeyEvent.CTRL_MASK || e.getModifiers() == KeyEvent.META_MASK))) {

			} else if ((e.getKeyCode() == KeyEvent.VK_V && (e.getModifiers() == KeyEvent.CTRL_MASK || e.getModifiers() == KeyEvent.META_MASK))) {

				// Pasted files are added at the current virtual path, and the last one is then
				// selected.
				java.awt.datatransfer.Clipboard c = getToolkit().getSystemClipboard();
				java.awt.datatransfer.Transferable t = c.getContents(this);
				Vector results = processFlavors(t);
				addFilesFromClipboard(results);
				do_refresh_and_select();

			} else if ((e.getKeyCode() == KeyEvent.VK_X && e.getModifiers() == KeyEvent.META_MASK)) {

			}
		} catch (Exception e1) {
		}
	}

	/**
	 * Opens the node that is selected in the server-file tree, which is not necessarily the node
	 * that was expanded.
	 */
	public void local_treeTreeExpanded(TreeExpansionEvent e) {
		try {
			// Errors while opening are swallowed.
			do_local_open();
		} catch (Exception e1) {
		}
	}

	/**
	 * Selects the parent entry of the virtual breadcrumb; virtual_pathActionPerformed then
	 * rebuilds it and lists that folder.
	 */
	public void do_virtual_up() {
		// With only "/" there is nowhere higher to go.
		if (virtual_path.getItemCount() > 1) {
			virtual_path.setSelectedIndex(virtual_path.getItemCount() - 2);
		}
	}

	/**
	 * Opens the selected virtual item if it is a folder, then refreshes. A selected path ending in
	 * "/" is a folder; its full path is appended to the breadcrumb and selected, so "/docs/" with
	 * item "sub" adds "/docs/sub/".
	 */
	public void do_virtual_open() {
		String path = virtual_tree.getSelectionPath();
		if (path == null) {
			return;
		}
		// A selection that is a file only triggers a refresh.
		if (path.endsWith("/")) {
			// Adding and selecting the new entry fires virtual_path's listener, which rebuilds the
			// breadcrumb.
			virtual_path.addItem(get_virtual_path() + virtual_tree.getSelectionItem() + "/");
			virtual_path.setSelectedIndex(virtual_path.getItemCount() - 1);
		}
		refresh_virtual_items();
	}

	/**
	 * Opens the selected node of the server-file tree: a node with children, or a placeholder, is
	 * entered as a folder, and a leaf is added to the VFS.
	 */
	public void do_local_open() {
		TreePath path = local_tree.getSelectionPath();
		if (path != null) {
			DefaultMutableTreeNode check = (DefaultMutableTreeNode) path.getLastPathComponent();
			// Folders carry a placeholder child from make_leaf_folder, so isLeaf separates folders
			// from files.
			if (!check.isLeaf()) {
				local_path.addItem(get_real_local_path() + check + "/");
				local_path.setSelectedIndex(local_path.getItemCount() - 1);
			} else {
				do_add_local();
			}
		}
	}

	/**
	 * Rebuilds the server-file breadcrumb from the selected path and lists it. Each pass inserts
	 * the path at the front and cuts the last part with all_but_last, so "/a/b/" gives "/", "/a/",
	 * "/a/b/"; all_but_last("/") returns "" and ends the loop.
	 */
	public void local_pathActionPerformed(ActionEvent e) {
		try {
			// The selected or typed text is read before the items are removed.
			String path = get_real_local_path();
			local_path.removeAllItems();
			// A typed path without a trailing "/" also works: "/a/b" is kept and its parent is
			// "/a/".
			while (!path.equals("")) {
				local_path.insertItemAt(path, 0);
				path = all_but_last(path);
			}
			// The full path, added last, is selected again.
			local_path.setSelectedIndex(local_path.getItemCount() - 1);
			refresh_local_items();
		} catch (Exception ee) {
		}
	}

	long refresh_interval = 0;

	/**
	 * Same breadcrumb rebuild for the virtual path, followed by a virtual refresh.
	 */
	public void virtual_pathActionPerformed(ActionEvent e) {
		try {
			String path = get_virtual_path();
			virtual_path.removeAllItems();
			while (!path.equals("")) {
				virtual_path.insertItemAt(path, 0);
				path = all_but_last(path);
			}
			virtual_path.setSelectedIndex(virtual_path.getItemCount() - 1);
			refresh_virtual_items();
		} catch (Exception e1) {
		}
	}

	/**
	 * Turns the breadcrumb path into the path sent for listing. For a local, non-remote session on
	 * a machine where Common.machine_is_x is true, "/localhost/" becomes "/./", and other paths
	 * get a "/Volumes" prefix when they do not exist as given or do exist under it; "/Disk2/docs/"
	 * that is missing becomes "/Volumes/Disk2/docs/".
	 */
	public String get_local_path() {
		String path = get_real_local_path();
		// "/" and remote admin sessions keep the path unchanged.
		if (Common.machine_is_x() && !path.equals("/") && System.getProperties().get("branevik.remoteadmin_url") == null) {
			// Only the first matching case applies, so a "/localhost/" path never gets the
			// "/Volumes" prefix.
			if (path.startsWith("/localhost/")) {
				path = Common.replace_str(path, "/localhost/", "/./");
			} else if (!new File(path).exists() || new File("/Volumes" + path).exists()) {
				path = "/Volumes" + path;
			}
		}
		return path;
	}

	/**
	 * The breadcrumb's selected entry as text, or "/" when nothing is selected.
	 */
	public String get_real_local_path() {
		Object path = local_path.getSelectedItem();
		if (path == null) {
			path = "/";
		}
		return path.toString();
	}

	/**
	 * Selects "/" in both breadcrumbs; the selection changes fire their listeners, which rebuild
	 * and list. Errors, for example from empty combos, are ignored.
	 */
	public void reset_paths() {
		try {
			local_path.setSelectedIndex(0);
			virtual_path.setSelectedIndex(0);
		} catch (Exception e) {
		}
	}

	/**
	 * Lists the current local folder into local_treeModel on the listing thread. Breadcrumb
	 * entries after the selected one are dropped, a getDirectoryListing request is queued with the
	 * server, path and the loaded user's name, and the thread polls every 100 ms. Names starting
	 * with "." are skipped and folders get a placeholder child so they show as expandable.
	 */
	public void do_local_update() {
		try {
			// A short pause before the request; an interrupt from a newer refresh ends this one
			// through the catch below.
			Thread.sleep(100);
			String path = "/";
			// Removing entries after the selected index drops the forward part of the breadcrumb.
			for (int x = local_path.getItemCount() - 1; x > local_path.getSelectedIndex(); x--) {
				local_path.removeItemAt(x);
			}
			// The path sent may differ from the breadcrumb text, as worked out by get_local_path.
			path = get_local_path();

			String bindingUser = "";
			if (user != null) {
				bindingUser = user.getProperty("username", "");
			}
			
			// The request carries both the adjusted path and the breadcrumb text.
			Properties p = new Properties();
			p.put("id", new Date().getTime() + ":" + Common.makeBoundary());
			p.put("type", "method_return");
			p.put("this_server", server);
			p.put("path", path);
			p.put("username", bindingUser);
			p.put("get_real_local_path_str", get_real_local_path());			
			// The request Properties is also the reply; "theList" holds one Properties per item.
			Common.addCommand("getDirectoryListing", p);
			// The worker thread waits here; an interrupt from a newer refresh ends the wait
			// through the catch.
			while (p.getProperty("complete", "false").equals("false")) {
				Thread.sleep(100);
			}

			Vector the_list = (Vector) p.get("theList");			
			DefaultMutableTreeNode parent = (DefaultMutableTreeNode) local_treeModel.getRoot();
			for (int x = 0; x < the_list.size(); x++) {
				Properties item = (Properties) the_list.elementAt(x);
				// Hidden files such as ".profile" are left out.
				if (!item.getProperty("name").startsWith(".")) {
					DefaultMutableTreeNode node = new DefaultMutableTreeNode(item.getProperty("name"));
					parent.add(node);
					// Only items whose type is exactly "DIR" become folders.
					if (item.getProperty("type").equals("DIR")) {									
						make_leaf_folder(node);
					}										
					
				}
			}

			Thread.sleep(100);
			// reload makes the JTree show the children added above.
			local_treeModel.reload();			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The virtual breadcrumb's selected entry as text, or "/" when nothing is selected.
	 */
	public String get_virtual_path() {
		Object path = virtual_path.getSelectedItem();
		if (path == null) {
			path = "/";
		}
		return path.toString();
	}

	/**
	 * Runnable that runs one of the two listing refreshes on a worker thread, chosen by type:
	 * "do_virtual_refresh" or "do_local_update". Any other type does nothing, and all exceptions
	 * are dropped.
	 */
	class updater implements Runnable {
		UserManager calling_session = null;

		public String type = "";

		/**
		 * calling_session is the window whose listing is refreshed.
		 */
		public updater(String type, UserManager calling_session) {
			this.type = type;
			this.calling_session = calling_session;
		}

		/**
		 * A failure stops only this thread; the window keeps its previous listing.
		 */
		public void run() {
			try {
				if (type.equals("do_virtual_refresh")) {
					calling_session.do_virtual_refresh();
				} else if (type.equals("do_local_update")) {
					calling_session.do_local_update();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Clears the server-file tree and starts a new listing thread, interrupting the previous one
	 * so only the newest listing fills the tree. If clearing fails, a fresh model is installed
	 * instead.
	 */
	public void refresh_local_items() {
		try {
			((DefaultMutableTreeNode) local_treeModel.getRoot()).removeAllChildren();
		} catch (Exception e) {
			// A new model with a "LOCAL" root replaces one that could not be cleared.
			try {
				local_treeModel = new DefaultTreeModel(new DefaultMutableTreeNode("LOCAL"));
				local_tree.setModel(local_treeModel);
			} catch (Exception e1) {
			}
		}

		// The first call has no thread yet, and the null call's exception is ignored.
		try {
			local_listing_thread.interrupt();
		} catch (Exception e) {
		}
		// A new thread each time; the interrupted one stops at its next sleep.
		local_listing_thread = new Thread(new updater("do_local_update", this));
		local_listing_thread.start();
	}

	/**
	 * Starts a new virtual listing thread, interrupting any earlier one first.
	 */
	public void refresh_virtual_items() {
		try {
			virtual_listing_thread.interrupt();
		} catch (Exception e) {
		}
		// do_virtual_refresh runs on this thread and fills virtual_tree when it finishes.
		virtual_listing_thread = new Thread(new updater("do_virtual_refresh", this));
		virtual_listing_thread.start();
	}

	/**
	 * Builds the virtual listing shown for the loaded user and returns it. With a server and
	 * origin set, the user's folder is packed and sent with getVirtualListing, and the thread
	 * polls for "theList". The list is sorted by type; an empty root listing is replaced by 13
	 * hint rows. The table is refreshed, any pending name selected, and the checkboxes updated.
	 */
	public Vector do_virtual_refresh() throws Exception {
		Vector the_list = new Vector();
		try {
			String path = "/";
			path = get_virtual_path();
			// Without a loaded user no request is made, so the list stays empty and shows the
			// hints at "/".
			if (!server.equals("") && !origin.equals("")) {
				Properties p = new Properties();
				p.put("id", new Date().getTime() + ":" + Common.makeBoundary());
				p.put("type", "method_return");
				p.put("complete", "false");
				p.put("path", path);
				p.put("username", origin);
				Vector folderHolder = new Vector();
				// The whole user folder is packed so the listing reflects the files on disk.
				RemoteAdminServerPut.send_folder(folderHolder, ut.common_code.get_real_path_to_user(server, origin), "folder");
				p.put("zippedUser", folderHolder.elementAt(0));
				// The request object doubles as the reply holder.
				Common.addCommand("getVirtualListing", p);

				while (p.getProperty("complete", "false").equals("false")) {
					Thread.sleep(100);
				}
				the_list = (Vector) p.get("theList");
			}

			// Sorting by "type" groups items of the same type together.
			ut.do_sort(the_list, "type");

			// an empty root listing shows usage hints instead
			if (the_list.size() == 0 && path.equals("/")) {
				// Hint rows are plain FILE entries that only carry a name.
				Properties p = null;
				p = new Properties();
				p.put("name", "Drag and drop a file/folder from the OS to here.");
				p.put("type", "FILE");
				the_list.addElement(p);
				p = new Properties();
				p.put("name", "This will add it to the user's virtual file system.");
				p.put("type", "FILE");
				the_list.addElement(p);
				p = new Properties();
				p.put("name", "You can also drag and drop from the left side");
				p.put("type", "FILE");
				the_list.addElement(p);
				p = new Properties();
				p.put("name", "(Server's files) to here.");
				p.put("type", "FILE");
				the_list.addElement(p);
				p = new Properties();
				p.put("name", "");
				p.put("type", "FILE");
				the_list.addElement(p);
				p = new Properties();
				p.put("name", "If an item is not in this list, the user will");
				p.put("type", "FILE");
				the_list.addElement(p);
				p = new Properties();
				p.put("name", "not have access to it.  This listing is");
				p.put("type", "FILE");
				the_list.addElement(p);
				p = new Properties();
				p.put("name", "interactive so you can simulate what the user will see.");
				p.put("type", "FILE");
				the_list.addElement(p);
				p = new Properties();
				p.put("name", "It is a WYSIWYG.  Select an item, and change the");
				p.put("type", "FILE");
				the_list.addElement(p);
				p = new Properties();
				p.put("name", "permissions the user will have on the item.");
				p.put("type", "FILE");
				the_list.addElement(p);
				p = new Properties();
				p.put("name", "");
				p.put("type", "FILE");
				the_list.addElement(p);
				p = new Properties();
				p.put("name", "There are also additional options available");
				p.put("type", "FILE");
				the_list.addElement(p);
				p = new Properties();
				p.put("name", "when you right click on an item.");
				p.put("type", "FILE");
				the_list.addElement(p);
			}
			// The table shows the list for this path.
			virtual_tree.refresh(the_list, path);
			// virtualSelectedItem is set after an item is saved, so the new item is selected once,
			// then cleared.
			if (!virtualSelectedItem.equals("")) {
				virtual_tree.clearSelection();
				virtual_tree.select(virtualSelectedItem);
				virtualSelectedItem = "";
			}
			Thread.sleep(100);
		} catch (Exception e) {

		}
		// Outside the try, so the checkboxes are updated even when the listing failed.
		refresh_checkboxes();

		return the_list;
	}

	/**
	 * Hashes the loaded user for change detection. crc covers every value except "ip_restrictions"
	 * and "events"; crc2 covers each IP rule's type, start and stop; events are measured only by
	 * the length of their toString. "all" joins the three, and "1", "2" and "3" return each part.
	 * Values are upper-case hex without leading zeros, so a CRC of 0xABCD gives "ABCD".
	 */
	public String calculate_hash(String id) {
		CRC32 crc = new CRC32();
		CRC32 crc2 = new CRC32();
		crc.reset();

		// The clone is shallow but only top-level keys are removed, so user itself keeps its rules
		// and events.
		Properties update_prop = (Properties) user.clone();
		Vector ip_restrict = null;
		try {
			ip_restrict = (Vector) update_prop.get("ip_restrictions");
		} catch (Exception e) {
		}
		if (ip_restrict == null) {
			ip_restrict = new Vector();
		}
		// Taking out the two Vectors keeps the first hash to plain settings.
		update_prop.remove("ip_restrictions");
		Vector events = null;
		try {
			events = (Vector) update_prop.get("events");
		} catch (Exception e) {
		}
		if (events == null) {
			events = new Vector();
		}
		update_prop.remove("events");

		// Hashtable.toString lists entries in hash order, which is the same for the same keys and
		// values, so equal settings give equal text.
		crc.update(update_prop.toString().getBytes());

		String ips_stuff = "";
		// Timeouts are not part of the string, so changing only a timeout does not change the
		// hash; the allow-all rule gives "A0.0.0.0255.255.255.255".
		for (int x = 0; x < ip_restrict.size(); x++) {
			Properties p = (Properties) ip_restrict.elementAt(x);
			ips_stuff += p.getProperty("type", "");
			ips_stuff += p.getProperty("start_ip", "");
			ips_stuff += p.getProperty("stop_ip", "");
		}
		crc2.reset();
		// An empty rule list hashes the empty string.
		crc2.update(ips_stuff.toString().getBytes());

		// do_selection and apply_buttonActionPerformed store the three parts in sfv1..sfv3, so
		// their concatenation equals this value when nothing changed.
		if (id.equalsIgnoreCase("all")) {
			return Long.toHexString(crc.getValue()).toUpperCase() + Long.toHexString(crc2.getValue()).toUpperCase() + events.toString().length();
		} else if (id.equals("1")) {
			return (Long.toHexString(crc.getValue()).toUpperCase());
		} else if (id.equals("2")) {
			return (Long.toHexString(crc2.getValue()).toUpperCase());
		} else if (id.equals("3")) {
			return (events.toString().length() + "");
		}
		return "";
	}

	/**
	 * Offers to save the loaded user before another is loaded. The form is written into user, and
	 * when the hashes differ from the snapshot or changes_made is set a Yes/No dialog appears: Yes
	 * saves through the apply button handler, No restores the user's folder from the backup
	 * snapshot. The loaded-user state is cleared either way.
	 */
	public void save_data() {
		if (user != null) {
			// Writing the form back first makes the hash below reflect what is on screen.
			update_user_with_inherit();

			// event_apply sets sfv3 to "changes made", which can never equal a length, so applying
			// an event always leads to this prompt.
			if (!(sfv1 + sfv2 + sfv3).equals(calculate_hash("all")) || changes_made) {
				int n = JOptionPane.showConfirmDialog(null, "Changes were made...do you want to save changes?", "Save?", JOptionPane.YES_NO_OPTION);

				if (n == JOptionPane.YES_OPTION) {
					apply_buttonActionPerformed(null);
				} else {
					// Declining discards the edits by restoring the user's folder from the snapshot.
					revert_changes(origin);
				}
			}
		}
		// Even after a save fails, the user is unloaded, so the next do_selection loads fresh.
		changes_made = false;
		edit_node = null;
		user = null;
	}

	private JComboBox char_encoding = new JComboBox();
	private JCheckBox account_enabled_checkbox = new JCheckBox();
	private JTextField default_privs_command_text = new JTextField();
	private JTextField default_group_command_text = new JTextField();
	private JTextField default_owner_command_text = new JTextField();
	private JTextField max_download_amount_day_field = new JTextField();
	private JTextField webInterfaceTemplate_field = new JTextField();


	/**
	 * Fills every form field from the loaded user. Most values come from ut.getEndUserProperty
	 * with the default shown in each call, so an inherited setting shows the value of the user it
	 * comes from. The method ends by listing the VFS and, when the account is set to auto-delete
	 * and is already expired, offering to delete it now.
	 */
	public void refresh_items() {
		if( user != null) {
			// The inheritance combos are set first; selecting i_dir also shows or hides the VFS
			// area.
			set_inherit_dropdowns();
			username_field.setText(user.getProperty("username", ""));
			// The stored password is decoded for display; update_user_with_inherit encodes it
			// again on save.
			password_field.setText(ut.common_code.decode_pass(user.getProperty("password", "")));
			// This marker text stands for a password to be set on the next login, and checks the
			// auto-set box.
			if( (new String(password_field.getPassword())).equals("-AUTO-SET-ON-LOGIN-") ) {
				auto_set_pass.setSelected(true);
			}
			else {
				auto_set_pass.setSelected(false);
			}
			email_field.setText(user.getProperty("email", ""));
			// The start directory is filled even though its field is hidden.
			root_dir_field.setText(ut.getEndUserProperty(user.getProperty("username", ""),
				"root_dir", "/", server, 0));
			max_logins_field.setText(ut.getEndUserProperty(user.getProperty("username", ""),
				"max_logins", "0", server, 0));
			webInterfaceTemplate_field.setText(ut.getEndUserProperty(user.getProperty("username", ""),
				"webInterfaceTemplate", "", server, 0));
			// The account counts as enabled unless max_logins is exactly "-1".
			account_enabled_checkbox.setSelected(!max_logins_field.getText().equals("-1"));
			max_logins_ip_field.setText(ut.getEndUserProperty(user.getProperty("username", ""),
				"max_logins_ip", "0", server, 0));
			logins_ip_auto_kick_c.setSelected(
				ut.getEndUserProperty(user.getProperty("username", ""),
					"logins_ip_auto_kick", "true", server, 0).equals("true"));
			max_login_time_field.setText(ut.getEndUserProperty(
				user.getProperty("username", ""), "max_login_time", "0", server, 0));
			purge_partial_days_field.setText(ut.getEndUserProperty(
				user.getProperty("username", ""), "purge_partial_days", "0", server, 0));
			purge_partial_delete_checkbox.setSelected(
				ut.getEndUserProperty(user.getProperty("username", ""),
					"purge_partial_delete", "true", server, 0).equals("true"));
			purge_partial_move_to_field.setText(ut.getEndUserProperty(
				user.getProperty("username", ""), "purge_partial_move_to", "", server, 0));
			purge_days_field.setText(ut.getEndUserProperty(
				user.getProperty("username", ""), "purge_days", "0", server, 0));
			purge_delete_checkbox.setSelected(
				ut.getEndUserProperty(user.getProperty("username", ""),
					"purge_delete", "true", server, 0).equals("true"));
			purge_move_to_field.setText(ut.getEndUserProperty(
				user.getProperty("username", ""), "purge_move_to", "", server, 0));
			max_idle_time_field.setText(ut.getEndUserProperty(
				user.getProperty("username", ""), "max_idle_time", "10", server, 0));
			ignore_max_logins_c.setSelected(
				ut.getEndUserProperty(user.getProperty("username", ""),
					"ignore_max_logins", "false", server, 0).equals("true"));
			require_encryption_c.setSelected(
    			ut.getEndUserProperty(user.getProperty("username", ""),
    				"require_encryption", "false", server, 0).equals("true"));
			speed_limit_upload_field.setText(ut.getEndUserProperty(
				user.getProperty("username", ""), "speed_limit_upload", "0", server, 0));
			speed_limit_download_field.setText(ut.getEndUserProperty(
				user.getProperty("username", ""), "speed_limit_download", "0", server, 0));
			// Long.parseLong needs a numeric value; the default "0" covers a user without one.
			user_bytes_sent = Long.parseLong(ut.getEndUserProperty(
				user.getProperty("username", ""), "user_bytes_sent", "0", server, 0));
			user_bytes_received = Long.parseLong(ut.getEndUserProperty(
				user.getProperty("username", ""), "user_bytes_received", "0", server, 0));
			ratio_field.setText(ut.getEndUserProperty(
				user.getProperty("username", ""), "ratio", "0", server, 0));
			ratio_field_permanent.setSelected(false);
			if( ut.getEndUserProperty(user.getProperty("username", ""),
				"ratio_field_permanent", "false", server, 0).equals("true") ) {
				ratio_field_permanent.setSelected(true);
			}
			// Both counters are shown in whole kilobytes, so 5,242,880 received bytes show "5120K"
			// as bytes up.
			bytes_up_label.setText("" + (user_bytes_received/1024) + "K");
			bytes_down_label.setText("" + (user_bytes_sent/1024) + "K");
			account_expire_field.setText(ut.getEndUserProperty(
				user.getProperty("username", ""), "account_expire", "", server, 0));
			account_expire_delete.setSelected(false);
			if( ut.getEndUserProperty(user.getProperty("username", ""),
				"account_expire_delete", "false", server, 0).equals("true") ) {
				account_expire_delete.setSelected(true);
			}
			max_download_amount_field.setText(ut.getEndUserProperty(
				user.getProperty("username", ""), "max_download_amount", "0", server, 0));

			max_download_amount_day_field.setText(ut.getEndUserProperty(
				user.getProperty("username", ""), "max_download_amount_day", "0", server, 0));
			// setSelectedItem leaves the combo unchanged when the name is not in its list.
			char_encoding.setSelectedItem(ut.getEndUserProperty(
				user.getProperty("username", ""), "char_encoding", "UTF-8", server, 0));
			min_download_speed_field.setText(ut.getEndUserProperty(
				user.getProperty("username", ""), "min_download_speed", "0", server, 0));
			String wMsg = ut.getEndUserProperty(
				user.getProperty("username", ""), "welcome_message", "", server, 0);
			// The stored message keeps line breaks as the two-character sequences \r and \n, which
			// are turned into real breaks here.
			wMsg = Common.replace_str(wMsg, "\\r", "\r");
			wMsg = Common.replace_str(wMsg, "\\n", "\n");
			welcome_message_field.setText(wMsg);
			// Digits 1 to 7 stand for Sun to Sat, so "246" checks Mon, Wed and Fri; the default
			// "1234567" allows every day.
			String dow = ut.getEndUserProperty(user.getProperty("username", ""),
				"day_of_week_allow", "1234567", server, 0);
			day_of_week1.setSelected(false);
			if( dow.indexOf("1") >= 0) {
				day_of_week1.setSelected(true);
			}
			day_of_week2.setSelected(false);
			if( dow.indexOf("2") >= 0) {
				day_of_week2.setSelected(true);
			}
			day_of_week3.setSelected(false);
			if( dow.indexOf("3") >= 0) {
				day_of_week3.setSelected(true);
			}
			day_of_week4.setSelected(false);
			if( dow.indexOf("4") >= 0) {
				day_of_week4.setSelected(true);
			}
			day_of_week5.setSelected(false);
			if( dow.indexOf("5") >= 0) {
				day_of_week5.setSelected(true);
			}
			day_of_week6.setSelected(false);
			if( dow.indexOf("6") >= 0) {
				day_of_week6.setSelected(true);
			}
			day_of_week7.setSelected(false);
			if( dow.indexOf("7") >= 0) {
				day_of_week7.setSelected(true);
			}
			macb_on_checkbox.setSelected(false);
			if( ut.getEndUserProperty(user.getProperty("username", ""),
				"macbinary_enabled", "false", server, 0).equals("true")) {
				macb_on_checkbox.setSelected(true);
			}
			macb_always_checkbox.setSelected(false);
			if( ut.getEndUserProperty(user.getProperty("username", ""),
				"macbinary_always_enabled", "false", server, 0).equals("true")) {
				macb_always_checkbox.setSelected(true);
			}
			macb_always_d_checkbox.setSelected(false);
			if( ut.getEndUserProperty(user.getProperty("username", ""),
				"macbinary_always_disabled", "true", server, 0).equals("true")) {
				macb_always_d_checkbox.setSelected(true);
			}
			partial_download_checkbox.setSelected(false);
    		if( ut.getEndUserProperty(user.getProperty("username", ""),
    			"partial_download", "false", server, 0).equals("true")) {
    			partial_download_checkbox.setSelected(true);
    		}
    		default_owner_command_text.setText(ut.getEndUserProperty(user.getProperty("username", ""),
				"default_owner_command", "", server, 0));
    		default_group_command_text.setText(ut.getEndUserProperty(user.getProperty("username", ""),
				"default_group_command", "", server, 0));
    		default_privs_command_text.setText(ut.getEndUserProperty(user.getProperty("username", ""),
				"default_privs_command", "", server, 0));
			// Each admin and SITE box is checked when its parenthesised key appears in the site
			// text.
			String site = ut.getEndUserProperty(user.getProperty("username", ""),
				"site", "", server, 0);
			// Boxes are cleared first so keys of the previous user do not stay.
			for(int x=0;x<cbAdminItems.size();x++) {
				JCheckBox cb = (JCheckBox)cbAdminItems.elementAt(x);
				cb.setSelected(false);
				if( site.indexOf(cb.getActionCommand()) >= 0) {
					cb.setSelected(true);
				}
			}
			// Events follow inherit_events to the user that owns them; an empty result means the
			// user's own events.
			String realEndUserEvents = ut.getEndUser(user.getProperty("username", ""),server,"inherit_events", 0);
			if( realEndUserEvents.equals("") ) {
				realEndUserEvents = user.getProperty("username", "");
			}
			// The events Vector is put into user, so event edits go to the Vector of the user the
			// events were read from.
			Vector events = (Vector)ut.getEndUserObject(realEndUserEvents, "events",
				new Vector(), server, 0);
			if( events == null) {events = new Vector();}
			user.put("events", events);
			// The IP list is rebuilt from scratch for each user.
			ip_restrictions_model.clear();
			// IP rules follow inherit_ip_restrictions the same way as events.
			String realEndUserIp = ut.getEndUser(user.getProperty("username", ""),server,"inherit_ip_restrictions", 0);
			if( realEndUserIp.equals("") ) {
				realEndUserIp = user.getProperty("username", "");
			}
			// null is passed as the default so a user with no stored rules is detected below.
			Vector ip_list = (Vector)ut.getEndUserObject(realEndUserIp, "ip_restrictions", null,server, 0);
			if( ip_list == null ) {
				// no restrictions stored: allow every address
				ip_list = new Vector();
				// The allow-all rule is only shown; it is stored once the user is saved.
				Properties new_prop = new Properties();
				new_prop.put("type", "A");
				new_prop.put("start_ip", "0.0.0.0");
				new_prop.put("stop_ip", "255.255.255.255");
				ip_list.addElement(new_prop);
			}
			// Each rule becomes "type + start + ',' + stop", the format that the dialogs and
			// update_user_with_inherit read.
			for(int x=0;x<ip_list.size();x++) {
				Properties ip_data = (Properties)ip_list.elementAt(x);
				String add_str = ip_data.getProperty("type") +
					ip_data.getProperty("start_ip")+","+
					ip_data.getProperty("stop_ip");
				// Type T rules also show their timeout after a space.
				if( add_str.startsWith("T") ) {
					add_str = add_str + " " + ip_data.getProperty("timeout");
				}
				ip_restrictions_model.addElement(add_str);
			}
			// Both breadcrumbs go back to "/".
			reset_paths();
			refresh_virtual_items();
			// check_date_expired_roll decides whether the expiry in the field has passed.
			if( account_expire_delete.isSelected() &&
					ut.common_code.check_date_expired_roll(account_expire_field.getText()) ) {
				int input_value = JOptionPane.showConfirmDialog(null, "This account is set to be deleted upon next login...delete selected account now?", "Delete?", JOptionPane.YES_NO_OPTION);
				// OK_OPTION and YES_OPTION have the same value, so Yes deletes the account.
				if( input_value == JOptionPane.OK_OPTION ) {
					remove_buttonActionPerformed(null);
				}
			}
		}
	}

	/**
	 * Selects in each inheritance combo the user named after "@" in the stored value.
	 * reset_inheritance first refills all combos and selects "(this user)"; a value such as
	 * "30@staff" then selects "staff". A name not in the list leaves "(this user)" selected.
	 */
	public void set_inherit_dropdowns() {
		// The user's own name is left out of every list.
		reset_inheritance(user.getProperty("username"));

		String val = "";
		// The VFS area follows root_dir: inherited hides editing, otherwise it stays on.
		val = user.getProperty("root_dir", "/");
		if( val.indexOf("@") >= 0 ) {
			// The text after the first "@" names the source user.
			i_dir.setSelectedItem(val.substring(val.indexOf("@")+1));
			dirs_off();
		}
		else {
			dirs_on();
		}

		// The same pattern repeats for each key below; the default only matters when the key is
		// missing, and contains no "@".
		val = user.getProperty("max_login_time", "0");
		if( val.indexOf("@") >= 0 ) {
			i_max_login_time.setSelectedItem(val.substring(val.indexOf("@")+1));
		}

		val = user.getProperty("max_idle_time", "0");
		if( val.indexOf("@") >= 0 ) {
			i_max_idle_time.setSelectedItem(val.substring(val.indexOf("@")+1));
		}

		val = user.getProperty("speed_limit_upload", "0");
		if( val.indexOf("@") >= 0 ) {
			i_speed_limit_upload.setSelectedItem(val.substring(val.indexOf("@")+1));
		}

		val = user.getProperty("speed_limit_download", "0");
		if( val.indexOf("@") >= 0 ) {
			i_speed_limit_download.setSelectedItem(val.substring(val.indexOf("@")+1));
		}

		val = user.getProperty("ratio", "false");
		if( val.indexOf("@") >= 0 ) {
			i_ratio.setSelectedItem(val.substring(val.indexOf("@")+1));
		}

		val = user.getProperty("account_expire", "0");
		if( val.indexOf("@") >= 0 ) {
			i_account_expire.setSelectedItem(val.substring(val.indexOf("@")+1));
		}

		val = user.getProperty("max_download_amount", "0");
		if( val.indexOf("@") >= 0 ) {
			i_max_download_amount.setSelectedItem(val.substring(val.indexOf("@")+1));
		}

		val = user.getProperty("max_download_amount_day", "0");
		if( val.indexOf("@") >= 0 ) {
			i_max_download_amount_day.setSelectedItem(val.substring(val.indexOf("@")+1));
		}
		
		val = user.getProperty("char_encoding", "UTF-8");
		if( val.indexOf("@") >= 0 ) {
			i_char_encoding.setSelectedItem(val.substring(val.indexOf("@")+1));
		}


		val = user.getProperty("min_download_speed", "0");
		if( val.indexOf("@") >= 0 ) {
			i_min_download_speed.setSelectedItem(val.substring(val.indexOf("@")+1));
		}

		val = user.getProperty("partial_download", "false");
		if( val.indexOf("@") >= 0 ) {
			i_partial_download.setSelectedItem(val.substring(val.indexOf("@")+1));
		}

		val = user.getProperty("max_logins", "0");
		if( val.indexOf("@") >= 0 ) {
			i_max_logins.setSelectedItem(val.substring(val.indexOf("@")+1));
		}

		val = user.getProperty("webInterfaceTemplate", "");
		if( val.indexOf("@") >= 0 ) {
			i_webInterfaceTemplate.setSelectedItem(val.substring(val.indexOf("@")+1));
		}

		val = user.getProperty("max_logins_ip", "0");
		if( val.indexOf("@") >= 0 ) {
			i_max_logins_ip.setSelectedItem(val.substring(val.indexOf("@")+1));
		}

		val = user.getProperty("ignore_max_logins", "false");
		if( val.indexOf("@") >= 0 ) {
			i_ignore_max_logins.setSelectedItem(val.substring(val.indexOf("@")+1));
		}

		val = user.getProperty("require_encryption", "false");
		if( val.indexOf("@") >= 0 ) {
			i_require_encryption.setSelectedItem(val.substring(val.indexOf("@")+1));
		}

		val = user.getProperty("day_of_week_allow", "1234567");
		if( val.indexOf("@") >= 0 ) {
			i_day_of_week_allow.setSelectedItem(val.substring(val.indexOf("@")+1));
		}

		val = user.getProperty("inherit_ip_restrictions","");
		if( val.indexOf("@") >= 0 ) {
			i_ip_list.setSelectedItem(val.substring(val.indexOf("@")+1));
		}

		val = user.getProperty("purge_partial_days","");
		if( val.indexOf("@") >= 0 ) {
			i_purge_partial.setSelectedItem(val.substring(val.indexOf("@")+1));
		}

		val = user.getProperty("purge_days","");
		if( val.indexOf("@") >= 0 ) {
			i_purge.setSelectedItem(val.substring(val.indexOf("@")+1));
		}

		// The welcome message may itself contain "@", so the last "@" marks the source.
		val = user.getProperty("welcome_message","");
		// Text after the last "@" is the source name, so "mail me @ home@staff" selects "staff".
		if( val.lastIndexOf("@") >= 0 ) {
			i_welcome_message.setSelectedItem(val.substring(val.lastIndexOf("@")+1));
		}

		val = user.getProperty("macbinary_enabled", "false");
		if( val.indexOf("@") >= 0 ) {
			i_macb_on.setSelectedItem(val.substring(val.indexOf("@")+1));
		}

		// The three owner, group and permission keys share one combo, so the last one carrying "@"
		// decides its selection.
		val = user.getProperty("default_owner_command", "");
		if( val.indexOf("@") >= 0 ) {
			i_owner_group_priv.setSelectedItem(val.substring(val.indexOf("@")+1));
		}
		val = user.getProperty("default_group_command", "");
		if( val.indexOf("@") >= 0 ) {
			i_owner_group_priv.setSelectedItem(val.substring(val.indexOf("@")+1));
		}
		val = user.getProperty("default_privs_command", "");
		if( val.indexOf("@") >= 0 ) {
			i_owner_group_priv.setSelectedItem(val.substring(val.indexOf("@")+1));
		}

		// Site keys with a suffix select the source for the SITE checkboxes.
		val = user.getProperty("site", "");
		if( val.indexOf("@") >= 0 ) {
			i_site.setSelectedItem(val.substring(val.indexOf("@")+1));
		}

		// inherit_events holds only "@source" or "", so a plain "@staff" selects "staff".
		val = user.getProperty("inherit_events", "0");
		if( val.indexOf("@") >= 0 ) {
			i_events.setSelectedItem(val.substring(val.indexOf("@")+1));
		}
	}

	int last_remote_index = 0;
	private JButton apply_button = new JButton();
	private JLabel vfs_inherit_label = new JLabel();

	/**
	 * Formats a time in milliseconds as "[hh:mm:ss AM] M/D/YYYY" in the default time zone. An
	 * input such as "<millis>:2:6" is split at the first two colons into 2 rolling days and 6
	 * hours, giving the suffix " rolling 2 days, 6 hours."
	 */
	public String generate_date(String the_date) {
		int loc = the_date.length();
		String rollingDays = "0";
		String rollingHours = "0";
		String rollingTime = "";
		// Without ":" the whole text is the millisecond value.
		if (the_date.indexOf(":") >= 0) {
			loc = the_date.indexOf(":");
			rollingDays = the_date.substring(loc + 1, the_date.indexOf(":", loc + 1));
			rollingHours = the_date.substring(the_date.indexOf(":", loc + 1) + 1);
			rollingTime = " rolling " + rollingDays + " days, " + rollingHours + " hours.";
			the_date = the_date.substring(0, loc);
		}
		Calendar the_date2 = new GregorianCalendar();
		// new Long(text) fails with NumberFormatException when the milliseconds part is not a
		// number.
		the_date2.setTime(new Date(new Long(the_date).longValue()));
		int the_hour = the_date2.get(Calendar.HOUR);
		// Calendar.HOUR is 0 for both midnight and noon, shown here as 12.
		if (the_hour == 0) {
			the_hour = 12;
		}
		String return_string = "[" + ((the_hour < 10) ? "0" + the_hour : "" + the_hour);
		return_string += ":" + ((the_date2.get(Calendar.MINUTE) < 10) ? "0" + the_date2.get(Calendar.MINUTE) : "" + the_date2.get(Calendar.MINUTE));
		return_string += ":" + ((the_date2.get(Calendar.SECOND) < 10) ? "0" + the_date2.get(Calendar.SECOND) : "" + the_date2.get(Calendar.SECOND));
		return_string += " " + ((the_date2.get(Calendar.AM_PM) == Calendar.AM) ? "AM" : "PM") + "] " + (the_date2.get(Calendar.MONTH) + 1) + "/" + the_date2.get(Calendar.DATE) + "/" + the_date2.get(Calendar.YEAR);

		return_string += rollingTime;
		return return_string;
	}

	/**
	 * Disables every user-level control and shows the Setup tab. Used when no user is loaded and
	 * while the item dialog is open.
	 */
	public void tabs_off() {
		main_tabs.setEnabled(false);
		// Forces the first tab, so the disabled tabs always show Setup.
		main_tabs.setSelectedComponent(Setup);
		copy_button.setEnabled(false);
		remove_button.setEnabled(false);
		main_tabs.setForeground(Color.gray);
		password_field.setEnabled(false);
		auto_set_pass.setEnabled(false);
		account_enabled_checkbox.setEnabled(false);
		username_field.setEnabled(false);
		apply_button.setEnabled(false);
		last_remote_index = 0;
		// dirs_off also disables the VFS controls.
		dirs_off();
	}

	/**
	 * Disables every VFS control. It first runs i_dir_actionPerformed(null), which may call
	 * dirs_on; the lines that follow disable the same controls again.
	 */
	public void dirs_off() {
		// Shows or hides the VFS panels according to i_dir before disabling them.
		i_dir_actionPerformed(null);
		i_dir.setEnabled(false);
		root_dir_field.setEnabled(false);
		quota_field.setEnabled(false);
		quota_label.setEnabled(false);
		local_tree.setEnabled(false);
		virtual_tree.setEnabled(false);
		local_path.setEnabled(false);
		virtual_path.setEnabled(false);
		add_remote_button.setEnabled(false);
		add_subdir_button.setEnabled(false);
		properties_button.setEnabled(false);
		read_c.setEnabled(false);
		encode_c.setEnabled(false);
		write_c.setEnabled(false);
		view_c.setEnabled(false);
		invisible_c.setEnabled(false);
		delete_c.setEnabled(false);
		resume_c.setEnabled(false);
		rename_c.setEnabled(false);
		mkd_c.setEnabled(false);
		rmd_c.setEnabled(false);
		ratio_c.setEnabled(false);
		bypass_q_c.setEnabled(false);
		purge_partial_c.setEnabled(false);
		purge_c.setEnabled(false);
		reset_privs.setEnabled(false);
		username_label.setEnabled(false);
		password_label.setEnabled(false);
		vfs_label.setEnabled(false);
		local_label.setEnabled(false);
		vfs_inherit_label.setEnabled(false);
		dir_split.setEnabled(false);

	}

	/**
	 * Enables the user-level controls; dirs_on then enables the VFS editors only when the user has
	 * its own VFS.
	 */
	public void tabs_on() {
		main_tabs.setEnabled(true);
		main_tabs.setForeground(Color.black);
		copy_button.setEnabled(true);
		remove_button.setEnabled(true);
		password_field.setEnabled(true);
		auto_set_pass.setEnabled(true);
		account_enabled_checkbox.setEnabled(true);
		username_field.setEnabled(true);
		main_tabs.setEnabled(true);
		apply_button.setEnabled(true);
		// dirs_on runs after the general controls so the VFS controls follow i_dir.
		dirs_on();
		last_remote_index = 0;
	}

	/**
	 * Enables the i_dir choice and, when the user's VFS is not inherited, all VFS editing
	 * controls; labels and the split are enabled in either case.
	 */
	public void dirs_on() {
		i_dir.setEnabled(true);
		// Index 0, or -1 for an empty combo, means the VFS belongs to this user.
		if (i_dir.getSelectedIndex() <= 0) {
			root_dir_field.setEnabled(true);
			quota_field.setEnabled(true);
			quota_label.setEnabled(true);
			local_tree.setEnabled(true);
			virtual_tree.setEnabled(true);
			local_path.setEnabled(true);
			virtual_path.setEnabled(true);
			add_remote_button.setEnabled(true);
			add_subdir_button.setEnabled(true);
			properties_button.setEnabled(true);
			read_c.setEnabled(true);
			encode_c.setEnabled(true);
			write_c.setEnabled(true);
			view_c.setEnabled(true);
			invisible_c.setEnabled(true);
			delete_c.setEnabled(true);
			resume_c.setEnabled(true);
			rename_c.setEnabled(true);
			mkd_c.setEnabled(true);
			rmd_c.setEnabled(true);
			ratio_c.setEnabled(true);
			bypass_q_c.setEnabled(true);
			purge_partial_c.setEnabled(true);
			purge_c.setEnabled(true);
			reset_privs.setEnabled(true);
		}
		// The split stays usable even when VFS editing is off.
		dir_split.setEnabled(true);
		username_label.setEnabled(true);
		password_label.setEnabled(true);
		vfs_label.setEnabled(true);
		vfs_inherit_label.setEnabled(true);
		local_label.setEnabled(true);
	}

	/**
	 * Adds an IP rule through four prompts: position, Allow or Deny, start and stop address.
	 * Cancel at any step adds nothing. The rule is stored as "A" or "D" + start + "," + stop; the
	 * stop prompt starts with the start address. Nothing checks that the text is a valid address.
	 */
	public void add_ip_restriction_buttonActionPerformed(ActionEvent e) {
		try {
			boolean insert_before = true;

			// Before or After is relative to the selected rule, or to the first position when none
			// is selected.
			Object[] possibleValues = {"Before", "After"};
			Object selectedValue = JOptionPane.showInputDialog(null, "Insert before/after selection?", "BraneVik User IP Insert", JOptionPane.INFORMATION_MESSAGE, null, possibleValues, possibleValues[0]);
			if (selectedValue != null) {
				String the_result = (String)selectedValue;
				if (the_result.equals("Before")) {
					insert_before = true;
				} else if (the_result.equals("After")) {
					insert_before = false;
				}
				// Allow gives type "A" and Deny type "D".
				Object[] possibleValues2 = {"Allow", "Deny"};
				selectedValue = JOptionPane.showInputDialog(null, "Choose one", "BraneVik User IPs", JOptionPane.INFORMATION_MESSAGE, null, possibleValues2, possibleValues2[0]);
				if (selectedValue != null) {
					String add_str = "";
					the_result = (String)selectedValue;
					if (the_result.equals("Allow")) {
						add_str = "A";
					} else if (the_result.equals("Deny")) {
						add_str = "D";
					}
					// The start address is taken as typed.
					String inputValue1 = (String)JOptionPane.showInputDialog(null, "Please enter a starting IP:", "BraneVik IPs!", JOptionPane.ERROR_MESSAGE, null, null, null);
					if (inputValue1 != null) {
						add_str += inputValue1;
						// The stop address defaults to the start, so a single address needs only
						// Enter.
						String inputValue2 = (String)JOptionPane.showInputDialog(null, "Please enter a stopping IP:", "BraneVik IPs!", JOptionPane.ERROR_MESSAGE, null, null, inputValue1);
						if (inputValue2 != null) {
							add_str += "," + inputValue2;

							// No selection gives index 0, so a new rule goes first.
							int loc = ip_list_field.getSelectedIndex();
							if (loc < 0) {
								loc = 0;
							}
							// Before inserts at the selected index; After at the next one, limited
							// to the list size, so with two rules and the second selected, After
							// inserts at index 2, the end.
							if (insert_before) {
								ip_restrictions_model.insertElementAt(add_str, loc);
							} else {
								// an empty list has no slot after index 0
								ip_restrictions_model.insertElementAt(add_str, Math.min(loc + 1, ip_restrictions_model.size()));
							}
						}
					}
				}
			}
		} catch (Exception e1) {

		}
	}

	/**
	 * Edits the selected IP rule: the type prompt starts on Deny when the rule begins with "D",
	 * then start and stop are edited with the old values shown. Cancel at any step leaves the rule
	 * unchanged.
	 */
	public void edit_ip_restriction_buttonActionPerformed(ActionEvent e) {
		try {
			if (ip_list_field.getSelectedValue() != null) {
				Object[] possibleValues2 = {"Allow", "Deny"};
				int id = 0;
				// The first letter is the type, so "D…" starts the prompt on Deny.
				if (ip_list_field.getSelectedValue().toString().startsWith("D")) {
					id = 1;
				}
				Object selectedValue = JOptionPane.showInputDialog(null, "Choose one", "BraneVik IPs", JOptionPane.INFORMATION_MESSAGE, null, possibleValues2, possibleValues2[id]);
				if (selectedValue != null) {
					String add_str = "";
					String the_result = (String)selectedValue;
					if (the_result.equals("Allow")) {
						add_str = "A";
					} else if (the_result.equals("Deny")) {
						add_str = "D";
					} else if (the_result.equals("Ban")) {
						add_str = "D";
					}
					// The start runs from the second character to the comma and the stop is
					// everything after the comma.
					String start_ip = ip_list_field.getSelectedValue().toString().substring(1, ip_list_field.getSelectedValue().toString().indexOf(","));
					String stop_ip = ip_list_field.getSelectedValue().toString().substring(ip_list_field.getSelectedValue().toString().indexOf(",") + 1);
					String inputValue1 = (String)JOptionPane.showInputDialog(null, "Please set the starting IP:", "BraneVik IPs!", JOptionPane.ERROR_MESSAGE, null, null, start_ip);
					if (inputValue1 != null) {
						add_str += inputValue1;
						String inputValue2 = (String)JOptionPane.showInputDialog(null, "Please set the stopping IP:", "BraneVik IPs!", JOptionPane.ERROR_MESSAGE, null, null, stop_ip);
						if (inputValue2 != null) {
							add_str += "," + inputValue2;
							// The edited rule replaces the old one at the same position.
							ip_restrictions_model.setElementAt(add_str, ip_list_field.getSelectedIndex());
						}
					}
				}
			}
		} catch (Exception e1) {

		}
	}

	/**
	 * Removes the selected rule; with nothing selected nothing happens.
	 */
	public void remove_ip_restriction_buttonActionPerformed(ActionEvent e) {
		try {
			if (ip_list_field.getSelectedValue() != null) {
				ip_restrictions_model.removeElementAt(ip_list_field.getSelectedIndex());
			}
		} catch (Exception e1) {

		}
	}

	/**
	 * Lets the admin set the uploaded or downloaded byte counter in kilobytes. The prompt shows
	 * the current value divided by 1024 and the new value is multiplied by 1024, so 2048 gives
	 * 2,097,152 bytes. Text that is not a whole number is ignored and the counters stay as they
	 * were.
	 */
	public void reset_perm_ratio_buttonActionPerformed(ActionEvent e) {
		try {
			Object[] possibleValues = {"Edit Upload Bytes", "Edit Download Bytes"};
			Object selectedValue = JOptionPane.showInputDialog(null, "Choose one", "Stop Options", JOptionPane.INFORMATION_MESSAGE, null, possibleValues, possibleValues[0]);
			if (selectedValue != null) {
				String the_result = (String)selectedValue;
				if (the_result.equals("Edit Upload Bytes")) {
					// Uploaded bytes are kept in user_bytes_received.
					String inputValue2 = (String)JOptionPane.showInputDialog(null, "Please enter a Kilobyte amount(just a number, no label):", "Uploaded Bytes!", JOptionPane.ERROR_MESSAGE, null, null, (user_bytes_received / 1024) + "");
					if (inputValue2 != null) {
						// A parse failure jumps to the catch before the labels are updated.
						user_bytes_received = Long.parseLong(inputValue2) * 1024;
					}
				} else if (the_result.equals("Edit Download Bytes")) {
					String inputValue2 = (String)JOptionPane.showInputDialog(null, "Please enter a Kilobyte amount(just a number, no label):", "Downloaded Bytes!", JOptionPane.ERROR_MESSAGE, null, null, (user_bytes_sent / 1024) + "");
					if (inputValue2 != null) {
						user_bytes_sent = Long.parseLong(inputValue2) * 1024;
					}
				}

			}
			// The labels are refreshed with the counters, including after Cancel.
			bytes_up_label.setText((user_bytes_received / 1024) + "K");
			bytes_down_label.setText((user_bytes_sent / 1024) + "K");
		} catch (Exception e1) {

		}
	}

	/**
	 * Every key release re-applies the privileges, so each partial number typed is stored in turn;
	 * text that does not parse is ignored.
	 */
	public void quota_fieldKeyReleased(KeyEvent e) {
		try {
			make_changes_to_selection(false);
		} catch (Exception e1) {

		}
	}

	/**
	 * Each privilege checkbox handler below rebuilds the whole privilege string from every
	 * checkbox, not only the one clicked, and stores it on each selected VFS item; failures are
	 * silently ignored.
	 */
	public void read_cActionPerformed(ActionEvent e) {
		try {
			make_changes_to_selection(false);
		} catch (Exception e1) {

		}

	}

	public void write_cActionPerformed(ActionEvent e) {
		try {
			make_changes_to_selection(false);
		} catch (Exception e1) {

		}
	}

	public void delete_cActionPerformed(ActionEvent e) {
		try {
			make_changes_to_selection(false);
		} catch (Exception e1) {

		}
	}

	public void view_cActionPerformed(ActionEvent e) {
		try {
			make_changes_to_selection(false);
		} catch (Exception e1) {

		}
	}

	public void resume_cActionPerformed(ActionEvent e) {
		try {
			make_changes_to_selection(false);
		} catch (Exception e1) {

		}
	}

	public void rename_cActionPerformed(ActionEvent e) {
		try {
			make_changes_to_selection(false);
		} catch (Exception e1) {

		}
	}

	public void mkd_cActionPerformed(ActionEvent e) {
		try {
			make_changes_to_selection(false);
		} catch (Exception e1) {

		}
	}

	public void rmd_cActionPerformed(ActionEvent e) {
		try {
			make_changes_to_selection(false);
		} catch (Exception e1) {

		}
	}

	public void ratio_cActionPerformed(ActionEvent e) {
		try {
			make_changes_to_selection(false);
		} catch (Exception e1) {

		}
	}

	public void sfv_cActionPerformed(ActionEvent e) {
		try {
			make_changes_to_selection(false);
		} catch (Exception e1) {

		}
	}

	public void invisible_cActionPerformed(ActionEvent e) {
		try {
			make_changes_to_selection(false);
		} catch (Exception e1) {

		}
	}

	public void del_sfv_cActionPerformed(ActionEvent e) {
		try {
			make_changes_to_selection(false);
		} catch (Exception e1) {

		}
	}

	public void req_sfv_cActionPerformed(ActionEvent e) {
		try {
			make_changes_to_selection(false);
		} catch (Exception e1) {

		}
	}

	public void purge_cActionPerformed(ActionEvent e) {
		try {
			make_changes_to_selection(false);
		} catch (Exception e1) {

		}
	}

	public void purge_partial_cActionPerformed(ActionEvent e) {
		try {
			make_changes_to_selection(false);
		} catch (Exception e1) {

		}
	}

	public void pasv_cActionPerformed(ActionEvent e) {
		try {
			make_changes_to_selection(false);
		} catch (Exception e1) {

		}
	}

	public void stream_cActionPerformed(ActionEvent e) {
		try {
			make_changes_to_selection(false);
		} catch (Exception e1) {

		}
	}

	public void bypass_q_cActionPerformed(ActionEvent e) {
		try {
			make_changes_to_selection(false);
		} catch (Exception e1) {

		}
	}

	public void encode_cActionPerformed(ActionEvent e) {
		try {
			make_changes_to_selection(false);
		} catch (Exception e1) {

		}
	}

	/**
	 * Stores an empty privilege string on the selected items, which the tooltip describes as
	 * reverting them to inheriting.
	 */
	public void reset_privsActionPerformed(ActionEvent e) {
		try {
			make_changes_to_selection(true);
		} catch (Exception e1) {

		}
	}

	/**
	 * Builds the privilege string from the checkboxes in a fixed order; read, view and resume
	 * alone give "(read)(view)(resume)", the same text as the default folder privileges.
	 */
	public String get_privs_from_checkboxes() {
		// figure out the privs
		String privs = "";

		// Each token is wrapped in parentheses so set_checkboxes can find it with indexOf.
		if (read_c.isSelected()) {
			privs += "(read)";
		}
		if (write_c.isSelected()) {
			privs += "(write)";
		}
		if (view_c.isSelected()) {
			privs += "(view)";
		}
		if (invisible_c.isSelected()) {
			privs += "(invisible)";
		}
		if (delete_c.isSelected()) {
			privs += "(delete)";
		}
		if (resume_c.isSelected()) {
			privs += "(resume)";
		}
		if (rename_c.isSelected()) {
			privs += "(rename)";
		}
		if (mkd_c.isSelected()) {
			privs += "(makedir)";
		}
		if (rmd_c.isSelected()) {
			privs += "(deletedir)";
		}
		if (ratio_c.isSelected()) {
			privs += "(ratio)";
		}
		if (bypass_q_c.isSelected()) {
			privs += "(bypassqueue)";
		}
		if (encode_c.isSelected()) {
			privs += "(macbinaryencode)";
		}
		if (purge_partial_c.isSelected()) {
			privs += "(purgepartial)";
		}
		if (purge_c.isSelected()) {
			privs += "(purge)";
		}
		if (!quota_field.getText().equals("")) {
			// The field is in kilobytes and the token holds bytes, so 10 becomes "(quota10240)".
			// The multiply is long arithmetic, so large quotas keep their value. Non-numeric or
			// blank-padded text throws NumberFormatException, which stops the privileges from
			// being applied anywhere.
			privs += "(quota" + (Long.parseLong(quota_field.getText()) * 1024) + ")";
		}
		return privs;
	}

	/**
	 * Stores the checkbox privileges, or an empty string when clear_it is true, on every selected
	 * VFS item and marks the user changed. With nothing selected a message explains what to do and
	 * nothing is stored. The checkboxes are reloaded afterwards so they show what the VFS now
	 * holds.
	 */
	public void make_changes_to_selection(boolean clear_it) {
		changes_made = true;
		String privs = get_privs_from_checkboxes();
		// clear_it replaces whatever the boxes say with no privileges.
		if (clear_it) {
			privs = "";
		}
		// apply the privs where needed
		String[] selectedPaths = virtual_tree.getSelectionPaths();
		// All selected items get the same privileges.
		if (selectedPaths != null) {
			for (int loop = 0; loop < selectedPaths.length; loop++) {
				String path = selectedPaths[loop];
				uVFS.addPriv(path, privs);
			}
		} else {
			// A message instead of silent failure when no item is selected.
			JOptionPane.showMessageDialog(null, "You must select an item in the users stuff first.\r\n" + "Then click on the checkboxes to setup permissions.", "Nothing Selected", JOptionPane.OK_OPTION);
		}
		// Reloading from uVFS shows what was actually stored, including any "(inherited)" marking.
		refresh_checkboxes();
	}

   /**
    * Shows the privileges of the selected items in the checkboxes. Each selected path is loaded in
    * turn, so the boxes end up showing the last one; an error stops silently.
    */
   public void refresh_checkboxes() {
      String[] selectedPaths = this.virtual_tree.getSelectionPaths();
      if (selectedPaths != null) {
         try {
            // Each set_checkboxes call overwrites the previous one.
            for(int loop = 0; loop < selectedPaths.length; ++loop) {
               this.set_checkboxes(this.uVFS.getPriv(selectedPaths[loop]));
            }
         } catch (Exception e) {
         }
      }

   }

   /**
    * Returns the parent folder of a path ending in "/"; "/a/b/" gives "/a/" and "/" gives "".
    */
   public String chop(String dir) {
      return dir.equals("/") ? "" : String.valueOf(String.valueOf(dir.substring(0, dir.lastIndexOf("/", dir.length() - 2)))).concat("/");
   }

   /**
    * Sets each privilege checkbox from the tokens in privs and greys them all when the text
    * contains "(inherited)". Token search is case-sensitive, except for the "(inherited)" check,
    * which lowercases first.
    */
   public void set_checkboxes(String privs) {
      this.read_c.setForeground(Color.black);
      this.encode_c.setForeground(Color.black);
      this.write_c.setForeground(Color.black);
      this.delete_c.setForeground(Color.black);
      this.view_c.setForeground(Color.black);
      this.invisible_c.setForeground(Color.black);
      this.resume_c.setForeground(Color.black);
      this.rename_c.setForeground(Color.black);
      this.mkd_c.setForeground(Color.black);
      this.rmd_c.setForeground(Color.black);
      this.ratio_c.setForeground(Color.black);
      this.bypass_q_c.setForeground(Color.black);
      this.purge_partial_c.setForeground(Color.black);
      this.purge_c.setForeground(Color.black);
      this.quota_field.setForeground(Color.black);
      this.quota_label.setForeground(Color.black);
      // Grey marks values that come from elsewhere; the boxes still show the tokens found.
      if (privs.toLowerCase().indexOf("(inherited)") >= 0) {
         this.read_c.setForeground(Color.gray);
         this.encode_c.setForeground(Color.gray);
         this.write_c.setForeground(Color.gray);
         this.delete_c.setForeground(Color.gray);
         this.view_c.setForeground(Color.gray);
         this.invisible_c.setForeground(Color.gray);
         this.resume_c.setForeground(Color.gray);
         this.rename_c.setForeground(Color.gray);
         this.mkd_c.setForeground(Color.gray);
         this.rmd_c.setForeground(Color.gray);
         this.ratio_c.setForeground(Color.gray);
         this.bypass_q_c.setForeground(Color.gray);
         this.purge_partial_c.setForeground(Color.gray);
         this.purge_c.setForeground(Color.gray);
         this.quota_field.setForeground(Color.gray);
         this.quota_label.setForeground(Color.gray);
      }

      // Each box is set both ways, so the previous item's state never stays.
      if (privs.indexOf("(read)") >= 0) {
         this.read_c.setSelected(true);
      } else {
         this.read_c.setSelected(false);
      }

      if (privs.indexOf("(macbinaryencode)") >= 0) {
         this.encode_c.setSelected(true);
      } else {
         this.encode_c.setSelected(false);
      }

      if (privs.indexOf("(write)") >= 0) {
         this.write_c.setSelected(true);
      } else {
         this.write_c.setSelected(false);
      }

      if (privs.indexOf("(delete)") >= 0) {
         this.delete_c.setSelected(true);
      } else {
         this.delete_c.setSelected(false);
      }

      if (privs.indexOf("(view)") >= 0) {
         this.view_c.setSelected(true);
      } else {
         this.view_c.setSelected(false);
      }

      if (privs.indexOf("(invisible)") >= 0) {
         this.invisible_c.setSelected(true);
      } else {
         this.invisible_c.setSelected(false);
      }

      if (privs.indexOf("(resume)") >= 0) {
         this.resume_c.setSelected(true);
      } else {
         this.resume_c.setSelected(false);
      }

      if (privs.indexOf("(rename)") >= 0) {
         this.rename_c.setSelected(true);
      } else {
         this.rename_c.setSelected(false);
      }

      if (privs.indexOf("(makedir)") >= 0) {
         this.mkd_c.setSelected(true);
      } else {
         this.mkd_c.setSelected(false);
      }

      if (privs.indexOf("(deletedir)") >= 0) {
         this.rmd_c.setSelected(true);
      } else {
         this.rmd_c.setSelected(false);
      }

      if (privs.indexOf("(ratio)") >= 0) {
         this.ratio_c.setSelected(true);
      } else {
         this.ratio_c.setSelected(false);
      }

      if (privs.indexOf("(bypassqueue)") >= 0) {
         this.bypass_q_c.setSelected(true);
      } else {
         this.bypass_q_c.setSelected(false);
      }

      if (privs.indexOf("(purgepartial)") >= 0) {
         this.purge_partial_c.setSelected(true);
      } else {
         this.purge_partial_c.setSelected(false);
      }

      // "(purge)" does not match inside "(purgepartial)", because the closing parenthesis must
      // follow "purge" directly.
      if (privs.indexOf("(purge)") >= 0) {
         this.purge_c.setSelected(true);
      } else {
         this.purge_c.setSelected(false);
      }

      // The number runs from after "(quota" to the next ")" and is shown divided by 1024 with
      // integer division. For example "(quota1048576)" shows 1024 and "(quota1000)" shows 0.
      // Non-numeric text, or a value beyond long range, makes parseLong throw.
      if (privs.indexOf("(quota") >= 0) {
         // Integer division means a quota below 1024 shows as 0.
         this.quota_field.setText(""
							.concat(String.valueOf(String.valueOf(Long.parseLong(privs.substring(privs.indexOf("(quota") + 6, privs.indexOf(")", privs.indexOf("(quota"))))
									/ 1024))));
      } else {
         this.quota_field.setText("");
      }

   }

   /**
    * Returns the last part of a path, keeping a trailing "/": "/a/b/" gives "b/" and "/a/b" gives
    * "b".
    */
   public String last(String item) {
      item = item.substring(item.lastIndexOf("/", item.length() - 2) + 1);
      return item;
   }

   /**
    * Returns the path without its last part: "/a/b/" gives "/a/", "/a/b" gives "/a/", and "/"
    * gives "", which ends the breadcrumb loops.
    */
   public String all_but_last(String item) {
      item = item.substring(0, item.lastIndexOf("/", item.length() - 2) + 1);
      return item;
   }

   /**
    * Drops the last character, so "/a/" gives "/a"; an empty string throws.
    */
   public String cut(String item) {
      item = item.substring(0, item.length() - 1);
      return item;
   }

   // Returns "@<user>" when another user is chosen to inherit from, otherwise an empty string.
   public String getSelectedInheritUsername(JComboBox cb) {
      // Choosing the user's own name, as typed in username_field, counts as not inheriting; index
      // -1 does too.
      if (cb.getSelectedIndex() <= 0 || username_field.getText().equals(cb.getSelectedItem().toString())) {
         return "";
      } else {
         return "@".concat(String.valueOf(String.valueOf(cb.getSelectedItem())));
      }
   }

   /**
    * Writes every form field back into user. Each inheritable value is the field text followed by
    * the suffix from getSelectedInheritUsername, so "30" inheriting from "staff" is stored as
    * "30@staff". Several keys share one combo, and a few flags are stored without a suffix.
    * Callers must have a loaded user.
    */
   public void update_user_with_inherit() {
      // The name from the field is stored, so a rename is saved under origin first and renamed
      // afterwards by the apply handler.
      this.user.put("username", this.username_field.getText());
      // The password is encoded with the server's password_encryption setting, "DES" when unset.
      this.user.put("password", this.ut.common_code.encode_pass(new String(this.password_field.getPassword()), this.server_settings.getProperty("password_encryption", "DES")));
      // The auto-set box follows the password marker, as in refresh_items.
      if ((new String(this.password_field.getPassword())).equals("-AUTO-SET-ON-LOGIN-")) {
         this.auto_set_pass.setSelected(true);
      } else {
         this.auto_set_pass.setSelected(false);
      }

      this.user.put("email", this.email_field.getText());
      // root_dir also carries i_dir's suffix, which is how the VFS source is found by getEndUser.
      this.user.put("root_dir", String.valueOf(String.valueOf(this.root_dir_field.getText())).concat(String.valueOf(String.valueOf(this.getSelectedInheritUsername(this.i_dir)))));
      // vfs_root holds only the suffix, such as "@staff", or "" when the VFS is the user's own.
      this.user.put("vfs_root", this.getSelectedInheritUsername(this.i_dir));
      // The same text-plus-suffix pattern is used for every setting down to default_privs_command.
      this.user.put("max_login_time", String.valueOf(String.valueOf(this.max_login_time_field.getText())).concat(String.valueOf(String.valueOf(this.getSelectedInheritUsername(this.i_max_login_time)))));
      this.user.put("max_idle_time", String.valueOf(String.valueOf(this.max_idle_time_field.getText())).concat(String.valueOf(String.valueOf(this.getSelectedInheritUsername(this.i_max_idle_time)))));
      this.user.put("speed_limit_upload", String.valueOf(String.valueOf(this.speed_limit_upload_field.getText())).concat(String.valueOf(String.valueOf(this.getSelectedInheritUsername(this.i_speed_limit_upload)))));
      this.user.put("speed_limit_download", String.valueOf(String.valueOf(this.speed_limit_download_field.getText())).concat(String.valueOf(String.valueOf(this.getSelectedInheritUsername(this.i_speed_limit_download)))));
      this.user.put("ratio", String.valueOf(String.valueOf(this.ratio_field.getText())).concat(String.valueOf(String.valueOf(this.getSelectedInheritUsername(this.i_ratio)))));
      this.user.put("account_expire", String.valueOf(String.valueOf(this.account_expire_field.getText())).concat(String.valueOf(String.valueOf(this.getSelectedInheritUsername(this.i_account_expire)))));
      this.user.put("max_download_amount", String.valueOf(String.valueOf(this.max_download_amount_field.getText())).concat(String.valueOf(String.valueOf(this.getSelectedInheritUsername(this.i_max_download_amount)))));
      this.user.put("max_download_amount_day", String.valueOf(String.valueOf(this.max_download_amount_day_field.getText())).concat(String.valueOf(String.valueOf(this.getSelectedInheritUsername(this.i_max_download_amount_day)))));
      // The charset name comes from the selected combo item.
      this.user.put("char_encoding", String.valueOf(String.valueOf(this.char_encoding.getSelectedItem())).concat(String.valueOf(String.valueOf(this.getSelectedInheritUsername(this.i_char_encoding)))));
      this.user.put("min_download_speed", String.valueOf(String.valueOf(this.min_download_speed_field.getText())).concat(String.valueOf(String.valueOf(this.getSelectedInheritUsername(this.i_min_download_speed)))));
      // Checkbox settings store "true" or "false" plus the suffix, such as "true@staff".
      this.user.put("partial_download", String.valueOf(String.valueOf(this.partial_download_checkbox.isSelected())).concat(String.valueOf(String.valueOf(this.getSelectedInheritUsername(this.i_partial_download)))));
      this.user.put("max_logins", String.valueOf(String.valueOf(this.max_logins_field.getText())).concat(String.valueOf(String.valueOf(this.getSelectedInheritUsername(this.i_max_logins)))));
      this.user.put("webInterfaceTemplate", String.valueOf(String.valueOf(this.webInterfaceTemplate_field.getText())).concat(String.valueOf(String.valueOf(this.getSelectedInheritUsername(this.i_webInterfaceTemplate)))));
      this.user.put("max_logins_ip", String.valueOf(String.valueOf(this.max_logins_ip_field.getText())).concat(String.valueOf(String.valueOf(this.getSelectedInheritUsername(this.i_max_logins_ip)))));
      // The auto-kick flag is stored without an inheritance suffix.
      this.user.put("logins_ip_auto_kick", this.logins_ip_auto_kick_c.isSelected() ? "true" : "false");
      this.user.put("ignore_max_logins", String.valueOf(String.valueOf(this.ignore_max_logins_c.isSelected())).concat(String.valueOf(String.valueOf(this.getSelectedInheritUsername(this.i_ignore_max_logins)))));
      this.user.put("require_encryption", String.valueOf(String.valueOf(this.require_encryption_c.isSelected())).concat(String.valueOf(String.valueOf(this.getSelectedInheritUsername(this.i_require_encryption)))));
      // Checked days become digits 1 to 7 in order, Sun to Sat, so Mon, Wed and Fri give "246",
      // followed by any suffix.
      this.user.put("day_of_week_allow", String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(this.day_of_week1.isSelected() ? "1" : ""))))
											.append(this.day_of_week2.isSelected() ? "2" : "")
											.append(this.day_of_week3.isSelected() ? "3" : "")
											.append(this.day_of_week4.isSelected() ? "4" : "")
											.append(this.day_of_week5.isSelected() ? "5" : "")
											.append(this.day_of_week6.isSelected() ? "6" : "")
											.append(this.day_of_week7.isSelected() ? "7" : "").append(this.getSelectedInheritUsername(this.i_day_of_week_allow))
									)));
      // Only the source name is stored for IP rules; the rules themselves are saved below.
      this.user.put("inherit_ip_restrictions", this.getSelectedInheritUsername(this.i_ip_list));
      Vector ip_list = new Vector();

      // Each list string becomes a Properties with type, start_ip and stop_ip; "D<start>,<stop>"
      // gives type "D".
      for(int x = 0; x < this.ip_restrictions_model.size(); ++x) {
         Properties ip_data = new Properties();
         String ip_str = this.ip_restrictions_model.elementAt(x).toString();
         // The type is the first character of the rule string.
         ip_data.put("type", String.valueOf(String.valueOf(ip_str.charAt(0))).concat(""));
         // start_ip runs from the second character to the first comma, so every entry must contain
         // one.
         ip_data.put("start_ip", ip_str.substring(1, ip_str.indexOf(",")));
         ip_data.put("stop_ip", ip_str.substring(ip_str.indexOf(",") + 1));
         // A temporary rule is listed as "T<start>,<stop> <timeout>".
         if (ip_str.startsWith("T") && ip_str.lastIndexOf(" ") > ip_str.indexOf(",")) {
            ip_data.put("stop_ip", ip_str.substring(ip_str.indexOf(",") + 1, ip_str.lastIndexOf(" ")));
            ip_data.put("timeout", ip_str.substring(ip_str.lastIndexOf(" ") + 1));
         }
         ip_list.addElement(ip_data);
      }

      // The rebuilt rule list replaces the stored one.
      this.user.put("ip_restrictions", ip_list);
      this.user.put("purge_partial_days", String.valueOf(String.valueOf(this.purge_partial_days_field.getText())).concat(String.valueOf(String.valueOf(this.getSelectedInheritUsername(this.i_purge_partial)))));
      // The purge delete and move-to values share i_purge_partial's suffix with
      // purge_partial_days.
      this.user.put("purge_partial_delete", String.valueOf(String.valueOf(this.purge_partial_delete_checkbox.isSelected())).concat(String.valueOf(String.valueOf(this.getSelectedInheritUsername(this.i_purge_partial)))));
      this.user.put("purge_partial_move_to", String.valueOf(String.valueOf(this.purge_partial_move_to_field.getText())).concat(String.valueOf(String.valueOf(this.getSelectedInheritUsername(this.i_purge_partial)))));
      this.user.put("purge_days", String.valueOf(String.valueOf(this.purge_days_field.getText())).concat(String.valueOf(String.valueOf(this.getSelectedInheritUsername(this.i_purge)))));
      this.user.put("purge_delete", String.valueOf(String.valueOf(this.purge_delete_checkbox.isSelected())).concat(String.valueOf(String.valueOf(this.getSelectedInheritUsername(this.i_purge)))));
      this.user.put("purge_move_to", String.valueOf(String.valueOf(this.purge_move_to_field.getText())).concat(String.valueOf(String.valueOf(this.getSelectedInheritUsername(this.i_purge)))));
      this.user.put("welcome_message", String.valueOf(String.valueOf(this.welcome_message_field.getText())).concat(String.valueOf(String.valueOf(this.getSelectedInheritUsername(this.i_welcome_message)))));
      this.user.put("macbinary_enabled", String.valueOf(String.valueOf(this.macb_on_checkbox.isSelected())).concat(String.valueOf(String.valueOf(this.getSelectedInheritUsername(this.i_macb_on)))));
      // Both macbinary flags use i_macb_on's suffix.
      this.user.put("macbinary_always_enabled", String.valueOf(String.valueOf(this.macb_always_checkbox.isSelected())).concat(String.valueOf(String.valueOf(this.getSelectedInheritUsername(this.i_macb_on)))));
      this.user.put("macbinary_always_disabled", String.valueOf(String.valueOf(this.macb_always_d_checkbox.isSelected())).concat(String.valueOf(String.valueOf(this.getSelectedInheritUsername(this.i_macb_on)))));
      // The site text is the concatenation of the keys of all checked boxes, such as
      // "(CONNECT)(SITE_KICK)", followed by i_site's suffix.
      String site_text = "";

      // Admin boxes come first, then SITE boxes, in cbAdminItems order.
      for(int x = 0; x < this.cbAdminItems.size(); ++x) {
         JCheckBox cb = (JCheckBox)this.cbAdminItems.elementAt(x);
         site_text = String.valueOf(String.valueOf(site_text)).concat(String.valueOf(String.valueOf(cb.isSelected() ? cb.getActionCommand() : "")));
      }

      // The suffix goes after all keys, so refresh_items' indexOf search still finds each key.
      this.user.put("site", String.valueOf(String.valueOf(site_text)).concat(String.valueOf(String.valueOf(this.getSelectedInheritUsername(this.i_site)))));
      // Counters are stored as plain decimal text.
      this.user.put("user_bytes_sent", String.valueOf(String.valueOf(this.user_bytes_sent)).concat(""));
      this.user.put("user_bytes_received", String.valueOf(String.valueOf(this.user_bytes_received)).concat(""));
      this.user.put("ratio_field_permanent", this.ratio_field_permanent.isSelected() ? "true" : "false");
      this.user.put("account_expire_delete", this.account_expire_delete.isSelected() ? "true" : "false");
      this.user.put("default_owner_command", String.valueOf(String.valueOf(this.default_owner_command_text.getText())).concat(String.valueOf(String.valueOf(this.getSelectedInheritUsername(this.i_owner_group_priv)))));
      this.user.put("default_group_command", String.valueOf(String.valueOf(this.default_group_command_text.getText())).concat(String.valueOf(String.valueOf(this.getSelectedInheritUsername(this.i_owner_group_priv)))));
      this.user.put("default_privs_command", String.valueOf(String.valueOf(this.default_privs_command_text.getText())).concat(String.valueOf(String.valueOf(this.getSelectedInheritUsername(this.i_owner_group_priv)))));
      // Like vfs_root, inherit_events holds only the suffix.
      this.user.put("inherit_events", this.getSelectedInheritUsername(this.i_events));
   }

   /**
    * Shows the password from the field in a dialog; the label listens only for presses.
    */
   public void jPasswordLabelMouseClicked(MouseEvent e) {
      // Only a double-click on an enabled field shows the entered text.
      if (e.getClickCount() == 2 && this.password_field.isEnabled()) {
         JOptionPane.showMessageDialog(null, new String(this.password_field.getPassword()), "Password Revealed:", JOptionPane.ERROR_MESSAGE);
      }

   }
   private JLabel emailLabel = new JLabel();
   private JTextField email_cc_data = new JTextField();
   private JLabel emailCCLabel = new JLabel();
   private JTextField email_bcc_data = new JTextField();
   private JLabel emailBccLabel = new JLabel();
   private JPanel jPanel1 = new JPanel();
   private JLabel jLabel28 = new JLabel();
   private ButtonGroup remote_protocol = new ButtonGroup();
   private JRadioButton remote_FTP_radio = new JRadioButton();
   private JRadioButton remote_SFTP_radio = new JRadioButton();
   private JRadioButton remote_FTPS_radio = new JRadioButton();
   private JRadioButton remote_HTTP_radio = new JRadioButton();
   private JRadioButton remote_HTTPS_radio = new JRadioButton();
   private JRadioButton remote_HTTP_WebDAV_radio = new JRadioButton();

    private JRadioButton remote_HTTPS_WebDAV_radio = new JRadioButton();
    private JPanel Misc = new JPanel();
    private JButton pick_sound_button = new JButton();
    private BorderLayout borderLayout4 = new BorderLayout();
    private GridLayout gridLayout1 = new GridLayout();
    private TitledBorder titledBorder1;
    private BorderLayout borderLayout1 = new BorderLayout();
    private JLabel filename_label = new JLabel();
    private JLabel emailLabel1 = new JLabel();
    private JLabel jLabel83 = new JLabel();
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
    private JPanel events_panel_pane_panel = new JPanel();
    private GridLayout gridLayout2 = new GridLayout();
    private JLabel jLabel23 = new JLabel();
    private JLabel jLabel27 = new JLabel();
    private JLabel jLabel29 = new JLabel();
    private BorderLayout borderLayout12 = new BorderLayout();
    private JPanel jPanel15 = new JPanel();
    private BorderLayout borderLayout14 = new BorderLayout();
    private JLabel default_user_group_permissions_label = new JLabel();
    private JLabel default_privs_command_label = new JLabel();
    private JLabel default_group_command_label = new JLabel();
    private JButton setup_default_osx_user_stuff_button = new JButton();
    private JLabel default_owner_command_label = new JLabel();
    private JLabel jLabel212 = new JLabel();
    private JLabel jLabel110 = new JLabel();
    private ButtonGroup event_group1 = new ButtonGroup();
    private JRadioButton event_always_cb = new JRadioButton();
    private JRadioButton event_if_cb = new JRadioButton();
    private ButtonGroup event_group2 = new ButtonGroup();
    private JLabel jLabel213 = new JLabel();
    private JLabel jLabel214 = new JLabel();
    private FlowLayout flowLayout2 = new FlowLayout();
    private JButton event_import_button = new JButton();
    private JButton event_rename_button = new JButton();
    private JButton event_apply_button1 = new JButton();
    private BorderLayout borderLayout15 = new BorderLayout();
    private JButton pick_template_button = new JButton();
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
                RemoteAdminServerGet.write_users((Properties) v.elementAt(0), System.getProperty("branevik.users"));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Saves the loaded user. The refresh flag is set on server_info first. The user is written
     * under origin, renamed when the name field differs, synced, rehashed and snapshotted. On
     * failure a message appears and the old hashes stay, so leaving the user still prompts.
     */
    public void apply_buttonActionPerformed(ActionEvent e) {
        // The flag is set even when no user is loaded.
        server_info.put("refresh_users", "true");

        boolean continue_saving = true;
        if (user != null) {
            // As in do_add_user, a name another user has is in use whatever its case.
            if (!username_field.getText().toUpperCase().equals(origin.toUpperCase()) && name_in_use(username_field.getText())) {
                JOptionPane.showMessageDialog(this, "That username is already in use!", "Alert", JOptionPane.OK_OPTION);
                return;
            }
            // The form is written into user before anything is saved.
            update_user_with_inherit();
            Vector xml = new Vector();
            String users_dir = System.getProperty("branevik.users") + server + "/" + ut.common_code.get_user_path(server, user.getProperty("username")) + user.getProperty("username") + "/";
            try {
                // Writing under origin saves to the existing folder; a rename follows as a
                // separate step.
                ut.common_code.write_user(server, origin, user);
                // This comparison is case-sensitive, so changing "bob" to "Bob" passes name_in_use
                // and is still handled as a rename.
                if (!username_field.getText().equals(origin)) {
                    // change_name moves the user from origin to the new name on disk.
                    ut.common_code.change_name(server, origin, username_field.getText());
                    edit_node = null;
                    try {
                        tree.setSelectionPath(null);
                    } catch (Exception e1) {
                    }

                    // Rebuilding from disk shows the new name in the tree.
                    load_user_tree(server);
                    selectNamedItem((DefaultMutableTreeNode) treeModel.getRoot(), username_field.getText());
                    // Reloads the renamed user, so origin, edit_node and the VFS follow the new name.
                    do_selection(true);
                }

                // Users are pushed out after the write and any rename.
                syncUsers();
                // New hashes make the saved state the baseline for the next comparison.
                sfv1 = calculate_hash("1");
                sfv2 = calculate_hash("2");
                sfv3 = calculate_hash("3");
                changes_made = false;
                // A new snapshot means a later revert returns to this saved state.
                backup_users();
            } catch (Exception ee) {
                // A write failure keeps the previous hashes, so unsaved edits are still detected.
                JOptionPane.showMessageDialog(this, "Failed to update user.  Is the 'users' folder locked?\r\nIs the 'user.xml' file for this user locked?");
            }
        }
    }


    /**
     * Asks for an event name and adds a default event; Cancel adds nothing. Names are not checked
     * for duplicates here.
     */
    public void event_add_buttonActionPerformed(ActionEvent e) {

        // A null result from the dialog means Cancel.
        String inputValue = (String) JOptionPane.showInputDialog(null, "Please enter a name for this item:", "BraneVik Events!", JOptionPane.ERROR_MESSAGE, null, null, null);
        if (inputValue != null)
            addEvent(inputValue, "");
    }

    /**
     * Appends a new email event to the user's events and selects it. The defaults are command
     * "EMAIL", an example subject, from "%user_email%" and the given directory. Selecting the name
     * fires event_listValueChanged, which loads the new event into the form.
     */
    public void addEvent(String name, String path) {
        Vector eventList = (Vector) user.get("events");
        if (eventList == null) {
            eventList = new Vector();
            user.put("events", eventList);
        }
        // The list row is added before the data, and the selection below needs both.
        event_list_model.addElement(name);
        // The event exists only in user until the user is saved.
        Properties saver = new Properties();
        saver.put("command", "EMAIL");
        saver.put("name", name);
        saver.put("subject", "Example for on Disconnect:\r\nUser %user_name%");
        saver.put("from", "%user_email%");
        saver.put("event_dir_data", path);
        eventList.addElement(saver);
        // setSelectedValue also scrolls the list to the new row.
        event_list.setSelectedValue(name, true);
    }

    /**
     * Removes the selected event: the first Properties with that name is taken out of the user's
     * events and the row is removed from the list. The form is then filled from an empty
     * Properties, which sets every field to its default.
     */
    public void event_remove_buttonActionPerformed(ActionEvent e) {
        if (event_list.getSelectedIndex() >= 0) {
            Vector eventList = (Vector) user.get("events");
            if (eventList == null) {
                eventList = new Vector();
                user.put("events", eventList);
            }

            // Only the first event with the name is removed.
            for (int x = 0; x < eventList.size(); x++) {
                Properties p = (Properties) eventList.elementAt(x);
                if (p.getProperty("name", "").equals(event_list.getSelectedValue().toString())) {
                    eventList.removeElementAt(x);
                    break;
                }
            }
            // The row removed is the selected one, read before the list changes.
            event_list_model.removeElementAt(event_list.getSelectedIndex());
            // An empty Properties clears the editor to defaults.
            refreshEvent(new Properties());
        }
    }

    /**
     * Duplicates the selected event under a new name; Cancel stops without changes.
     */
    public void event_copy_button_actionPerformed(ActionEvent e) {
        if (event_list.getSelectedIndex() >= 0) {
            Properties saver = null;
            Vector eventList = (Vector) user.get("events");
            if (eventList == null) {
                eventList = new Vector();
                user.put("events", eventList);
            }
            String inputValue = null;

            // Events are matched to the list by name.
            for (int x = 0; x < eventList.size(); x++) {
                Properties p = (Properties) eventList.elementAt(x);
                if (p.getProperty("name", "").equals(event_list.getSelectedValue().toString())) {
                    inputValue = (String) JOptionPane.showInputDialog(null, "Please enter a name for this copy:", "BraneVik Events!", JOptionPane.ERROR_MESSAGE, null, null, p.getProperty("name", ""));
                    // Events are found by name, so the copy needs a name not yet in use.
                    while (inputValue != null && event_list_model.indexOf(inputValue) >= 0) {
                        JOptionPane.showMessageDialog(this, "That event name is in use!");
                        inputValue = (String) JOptionPane.showInputDialog(null, "Please enter a name for this copy:", "BraneVik Events!", JOptionPane.ERROR_MESSAGE, null, null, inputValue);
                    }
                    if (inputValue != null) {
                        saver = p;
                        break;
                    }
                }
            }

            // A null name means the prompt was cancelled.
            if (inputValue == null)
                return;
            // Properties.clone is shallow: nested values such as vectors are shared between the
            // original and the copy.
            saver = (Properties) saver.clone();
            // The copy goes at the end of both the list and the Vector.
            event_list_model.addElement(inputValue);
            saver.put("name", inputValue);
            eventList.addElement(saver);
        }
    }

    /**
     * Sends a test email with the current event fields. The addresses are lowercased before
     * %user_email% is replaced with the user's email field, so "%USER_EMAIL%" is replaced too. The
     * result text of send_mail is shown as it is.
     */
    public void test_email_buttonActionPerformed(ActionEvent e) {

        // Lowercasing comes before replacement, so the user's email keeps its case.
        String from = Common.replace_str(email_from_data.getText().toLowerCase(), "%user_email%", email_field.getText());
        String to = Common.replace_str(email_to_data.getText().toLowerCase(), "%user_email%", email_field.getText());
        String cc = Common.replace_str(email_cc_data.getText().toLowerCase(), "%user_email%", email_field.getText());
        String bcc = Common.replace_str(email_bcc_data.getText().toLowerCase(), "%user_email%", email_field.getText());

        // The server's server_ip setting is passed along with the SMTP server, user and password
        // from the form.
        String results = ut.common_code.send_mail(server_settings.getProperty("server_ip", ""), to, cc, bcc, from, email_subject_data.getText(), email_body_data.getText(), email_smtp_server_data.getText(), email_smtp_user_data.getText(), new String(email_smtp_pass_data.getPassword()));

        JOptionPane.showMessageDialog(null, results, "Alert", JOptionPane.ERROR_MESSAGE);


    }

    /**
     * Picks a sound file and appends "<SOUND>path</SOUND>" to the welcome message. Windows paths
     * are rewritten with forward slashes, and a drive path is given a leading "/" with "\/" after
     * the drive, so "C:\Sounds\a.wav" becomes "/C:\/Sounds/a.wav".
     */
    public void pick_sound_buttonActionPerformed(ActionEvent e) {
        JFileChooser d = new JFileChooser();
        // The chooser starts at the root of the file system.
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
                // Only a path containing a backslash is rewritten.
                the_dir = the_dir.replace('\\', '/');
                // A colon as the second character marks a drive letter.
                if (the_dir.charAt(1) == ':') {
                    the_dir = "/" + the_dir.substring(0, 2) + "\\/" + the_dir.substring(3);
                }
                // change trailing "//"'s to "/"
                if (the_dir.endsWith("//")) {
                    // A trailing "//" is cut to "/".
                    the_dir = the_dir.substring(0, the_dir.length() - 1);
                }
            }

            if (!the_dir.equals("")) {
                // The tag is added after existing text, so earlier sounds stay.
                welcome_message_field.setText(welcome_message_field.getText() + "<SOUND>" + the_dir + "</SOUND>");
            }
        }
    }

    /**
     * Checking the box puts the auto-set marker into the password field; unchecking clears the
     * field only when it still holds the marker, so a typed password stays.
     */
    public void auto_set_passActionPerformed(ActionEvent e) {
        // The marker is the text refresh_items and update_user_with_inherit test for.
        if (auto_set_pass.isSelected()) {
            password_field.setText("-AUTO-SET-ON-LOGIN-");
        } else {
            // Any other password is left as typed.
            if (new String(password_field.getPassword()).equals("-AUTO-SET-ON-LOGIN-"))
                password_field.setText("");
        }
    }

    /**
     * Typing in the URL field splits it into the separate fields.
     */
    void remote_url_field_keyReleased(KeyEvent e) {
        refreshRemotePanel(false);
    }

    /**
     * Typing in the user, password or path field rebuilds the URL from the fields.
     */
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
     * Keeps the URL field and its parts in step. With updateURL true the URL is rebuilt from the
     * user, password and path fields; with false the URL is split into them. The matching protocol
     * radio is selected in both cases. Errors while parsing are ignored and leave the fields as
     * they were.
     */
    public void refreshRemotePanel(boolean updateURL) {
        try {
            if (updateURL) {
                // Only URLs with ":/" are rebuilt; text without a scheme is left alone.
                if (remote_url_field.getText().indexOf(":/") >= 0) {
                    String urlText = remote_url_field.getText();
                    String realHeader = urlText.substring(0, urlText.indexOf(":/"));
                    // FILE URLs are parsed as written; the other schemes are handled as described
                    // below.
                    if (!realHeader.toUpperCase().equals("FILE")) {
                        // The scheme is swapped for "ftps" so VFS_URL parses every protocol the
                        // same way and, as ftps has no default port, keeps only a port written in
                        // the url. The real scheme is kept in realHeader for the radios and for
                        // the rebuilt text. replaceFirst takes realHeader as a regular expression.
                        urlText = urlText.replaceFirst(realHeader, "ftps");
                    }
                    // The radio follows the scheme written in the URL, such as DAV selecting the
                    // HTTP WebDAV radio.
                    updateRemoteRadios(realHeader);

                    // VFS_URL supplies the host and port for the rebuilt URL.
                    VFS_URL url = new VFS_URL(urlText, null);
                    String theUser = remote_user_field.getText().trim();
                    String thePass = new String(remote_pass_field.getPassword()).trim();
                    // FILE URLs never carry a user or password.
                    if (realHeader.toUpperCase().equals("FILE")) {
                        theUser = "";
                        thePass = "";
                    }
                    String thePath = remote_dir_field.getText();
                    // An empty path becomes "/".
                    if (thePath.equals("")) {
                        thePath = "/";
                    }
                    // A FILE URL gets a single ":" and a path starting with "/", so a path "tmp"
                    // gives "FILE:/tmp".
                    if (realHeader.toUpperCase().equals("FILE")) {
                        if (!thePath.startsWith("/"))
                            thePath = "/" + thePath;
                        remote_url_field.setText(realHeader + ":" + thePath);
                    } else {
                        remote_url_field.setText(realHeader + "://" + ((theUser + thePass).length() > 0 ? theUser + ":" + thePass + "@" : "") + url.getIP() + (url.getPort() > 0 ? ":" + url.getPort() : "") + thePath);
                    }
                }
            } else {
                // The scheme must be at least three characters before ":/".
                if (remote_url_field.getText().indexOf(":/") > 2) {
                    String urlText = remote_url_field.getText();
                    String realHeader = urlText.substring(0, urlText.indexOf(":/"));
                    String useHeader = realHeader;
                    if (!realHeader.toUpperCase().equals("FILE")) {
                        // Schemes other than FILE are swapped for "ftp" before VFS_URL parses
                        // them; realHeader keeps the real one for the radios.
                        urlText = urlText.replaceFirst(realHeader, "ftp");
                    }
                    updateRemoteRadios(realHeader);
                    VFS_URL url = new VFS_URL(urlText, null);

                    // The path comes from the parsed URL.
                    String path = url.getPath();
                    // A path starting with "///" loses two slashes, so "///data" becomes "/data".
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

    /**
     * All protocol radios share this handler.
     */
    void remote_FILE_radio_actionPerformed(ActionEvent e) {
        updateRemoteProtocol();
    }

    /**
     * Selects the radio for a scheme name, compared without case: FILE, FTP, FTPS, SFTP, HTTP,
     * HTTPS, DAV for HTTP WebDAV and DAVS for HTTPS WebDAV. An unknown scheme keeps the current
     * radio. The login fields are hidden for FILE and shown otherwise.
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
        // DAV and DAVS are the schemes the WebDAV radios stand for.
        if (realHeader.toUpperCase().equals("DAV"))
            remote_HTTP_WebDAV_radio.setSelected(true);
        if (realHeader.toUpperCase().equals("DAVS"))
            remote_HTTPS_WebDAV_radio.setSelected(true);
        // FILE items need no login, so those fields disappear.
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
    
    
	public void updateRemoteProtocol(){
		String remoteURL = this.remote_url_field.getText();
		// Without a scheme there is no ":/" to split on, so FTP is assumed. A FILE url has only
		// ":/", as in "FILE:/tmp".
		if(remoteURL.indexOf(":/")<0)
			remoteURL = "ftp://" + remoteURL;
		// The old scheme is everything before the first ":/".
		String realHeader = remoteURL.substring(0, remoteURL.indexOf(":/"));
		String newHeader = "";
		
		// The separate ifs leave newHeader set by the last selected radio, and the ButtonGroup
		// keeps at most one selected.
		if(this.remote_FILE_radio.isSelected()){
			newHeader = "FILE";
		}if(this.remote_FTP_radio.isSelected()){
			newHeader = "FTP";
		}if(this.remote_FTPS_radio.isSelected()){
			newHeader = "FTPS";
		}if(this.remote_SFTP_radio.isSelected()){
			newHeader = "SFTP";
		}if(this.remote_HTTP_radio.isSelected()){
			newHeader = "HTTP";
		}if(this.remote_HTTPS_radio.isSelected()){
			newHeader = "HTTPS";
		}if(this.remote_HTTP_WebDAV_radio.isSelected()){
			newHeader = "DAV";
		}if(this.remote_HTTPS_WebDAV_radio.isSelected()){
			newHeader = "DAVS";
		}
		// replaceFirst replaces the first match of the old scheme, read as a regular expression,
		// with the new one.
		this.remote_url_field.setText(remoteURL.replaceFirst(realHeader, newHeader));
		
		// Rebuilding and then splitting makes the URL and the fields agree under the new scheme.
		this.refreshRemotePanel(true);
		this.refreshRemotePanel(false);
	}
	
	
	
	/**
	 * Inserts the chosen variable or template at the caret of the email body, then clears the
	 * combo's selection so the same entry can be picked again, and moves the focus on.
	 */
	void email_variables_list_actionPerformed(ActionEvent e) {
		// The caret is read before the text is replaced, so the value goes where the cursor was.
		int loc = this.email_body_data.getCaretPosition();
		String val = this.email_body_data.getText();
		// insert the chosen variable at the caret
		val = val.substring(0, loc) + ((menuItem)email_variables_list.getSelectedItem()).getVal() + val.substring(loc);
		// setText replaces the whole body with the old text plus the inserted value.
		this.email_body_data.setText(val);
		// A template (the entries with a <LINE> part) also sets the subject to its display text.
		if(((menuItem)email_variables_list.getSelectedItem()).getVal().indexOf("<LINE>")>=0)
			email_subject_data.setText(((menuItem)email_variables_list.getSelectedItem()).toString());
		// Clearing the selection lets the same entry be chosen again.
		this.email_variables_list.setSelectedIndex(-1);
		this.email_body_data.transferFocus();
	}
	
	/**
	 * Combo entry with a label shown to the user and a separate stored value. toString gives the
	 * label, so JComboBox shows it, and getVal gives the text stored in event settings.
	 */
	class menuItem{
		String display = null;
		String val = null;
		/**
		 * display is shown, val is stored or inserted.
		 */
		public menuItem(String display, String val){
			this.display = display;
			this.val = val;
		}
		public String getVal(){
			return this.val;
		}
		/**
		 * JComboBox shows an item through its toString.
		 */
		public String toString(){
			return display;
		}
	}


	/**
	 * Fills the event dropdowns. Each starts with an empty entry whose value is "". The stored
	 * values are parenthesised tokens that refreshEvent matches with selectItem. The plugin list
	 * comes from server_info's "plugins"; each entry is a Vector of Properties or a single
	 * Properties, and each Properties adds one entry.
	 */
	public void setup_events_menus(){
		// event_user_action_list
		this.event_user_action_list.removeAllItems();
		// The empty first entry lets an event have no user action chosen.
		this.event_user_action_list.addItem(new menuItem("", ""));
		this.event_user_action_list.addItem(new menuItem("connects", "(connect)"));
		this.event_user_action_list.addItem(new menuItem("disconnects", "(disconnect)"));
		this.event_user_action_list.addItem(new menuItem("uploads", "(upload)"));
		this.event_user_action_list.addItem(new menuItem("downloads", "(download)"));

		// event_action_list
		this.event_action_list.removeAllItems();
		// The combined entry stores both tokens, so event_action_list_actionPerformed shows both
		// panels.
		this.event_action_list.addItem(new menuItem("", ""));
		this.event_action_list.addItem(new menuItem("Send Email", "(send_email)"));
		this.event_action_list.addItem(new menuItem("Run Plugin", "(run_plugin)"));
		this.event_action_list.addItem(new menuItem("Send Email and Run Plugin", "(send_email)(run_plugin)"));
		// event_if_list
		this.event_if_list.removeAllItems();
		// The entries with "(upload_dir)" or "(download_dir)" show the FTP directory field.
		this.event_if_list.addItem(new menuItem("", ""));
		this.event_if_list.addItem(new menuItem("upload in below dir.", "(upload_dir)"));
		this.event_if_list.addItem(new menuItem("download from below dir.", "(download_dir)"));
		this.event_if_list.addItem(new menuItem("create a new dir and upload in below dir.", "(mkdir),(upload_dir)"));
		this.event_if_list.addItem(new menuItem("upload in any dir.", "(upload)"));
		this.event_if_list.addItem(new menuItem("download from any dir.", "(download)"));

		// event_after_list
		this.event_after_list.removeAllItems();
		// Entries for doing the event after a disconnect or an idle period.
		this.event_after_list.addItem(new menuItem("", ""));
		this.event_after_list.addItem(new menuItem("disconnect.", "(disconnect)"));
		this.event_after_list.addItem(new menuItem("disconnect all sessions.", "(disconnect_all)"));
		this.event_after_list.addItem(new menuItem("are idle for 30 seconds.", "(idle_30)"));
		this.event_after_list.addItem(new menuItem("are idle for 60 seconds.", "(idle_60)"));


		// event_plugin_list
		this.event_plugin_list.removeAllItems();
		// The empty plugin entry stands for no plugin.
		this.event_plugin_list.addItem(new menuItem("", ""));
		// A missing "plugins" value gives an empty list, leaving only the empty entry.
		Vector plugins = (Vector)this.server_info.get("plugins");
		if(plugins==null)plugins = new Vector();
		for(int x=0;x<plugins.size();x++){
			Vector pluginPrefs = null;
			// A single Properties is wrapped in a one-element Vector so both shapes go through the
			// same loop.
			if(plugins.elementAt(x) instanceof Vector){
				pluginPrefs = (Vector)plugins.elementAt(x);
			}else{
				pluginPrefs = new Vector();
				pluginPrefs.addElement(plugins.elementAt(x));
			}
			for(int xx=0; xx<pluginPrefs.size(); xx++){
				Properties pluginPref = (Properties)pluginPrefs.elementAt(xx);
				String subItem = pluginPref.getProperty("subItem", "");
				// The label is "name" or "name:sub", but the stored value is always "name:sub", so
				// a plugin without a sub item stores "name:".
				this.event_plugin_list.addItem(new menuItem(pluginPref.getProperty("pluginName")+((subItem.equals(""))?"":":"+subItem), pluginPref.getProperty("pluginName")+":"+subItem));
			}
		}


		// email_variables_list
		this.email_variables_list.removeAllItems();
		// The empty entry is also the state the combo returns to after each insert.
		this.email_variables_list.addItem(new menuItem("", ""));
		// The two example templates contain <LINE>, which makes
		// email_variables_list_actionPerformed also copy their label into the subject.
		this.email_variables_list.addItem(new menuItem("Example for Upload:%user_name% has uploaded %user_session_upload_count% files.", "Files have been uploaded!\r\n<LINE>%user_time% %the_file_path%%the_file_name% Total Size:%the_file_size% @ %the_file_speed% k/sec</LINE>\r\nPlease process these as soon as possible!"));
		this.email_variables_list.addItem(new menuItem("Example for Download:%user_name% has downloaded %user_session_download_count% files.", "%user_name% has downloaded %user_session_download_count% files.\r\n\r\nThe following files were downloaded in this session:\r\n\r\n<LINE>%user_time% %the_file_path%%the_file_name% Total Size:%the_file_size% @ %the_file_speed% k/sec</LINE>"));
		this.email_variables_list.addItem(new menuItem("", ""));
		this.email_variables_list.addItem(new menuItem("Time/Date of Event", "%user_time%"));
		this.email_variables_list.addItem(new menuItem("Path to Current File", "%the_file_path%"));
		this.email_variables_list.addItem(new menuItem("Name of Current File", "%the_file_name%"));
		this.email_variables_list.addItem(new menuItem("Size of Current File", "%the_file_size%"));
		this.email_variables_list.addItem(new menuItem("Speed of File Transfer", "%the_file_speed% k/sec"));
		this.email_variables_list.addItem(new menuItem("Error message (if any)", "%the_file_error%"));
		this.email_variables_list.addItem(new menuItem("All Variables Unformatted" ,"%all%"));
	}

	/**
	 * Shows the email panel when the chosen action contains "(send_email)" and the plugin panel
	 * when it contains "(run_plugin)"; both stay hidden for the empty entry.
	 */
	void event_action_list_actionPerformed(ActionEvent e) {
		String action = ((menuItem)this.event_action_list.getSelectedItem()).getVal();
		this.event_email_panel.setVisible(false);
		this.event_plugin_panel.setVisible(false);
		// Checking tokens separately lets the combined entry show both panels.
		if(action.indexOf("(send_email)")>=0){
			this.event_email_panel.setVisible(true);
		}
		if(action.indexOf("(run_plugin)")>=0){
			this.event_plugin_panel.setVisible(true);
		}
	}

	/**
	 * Shows the FTP directory field only for conditions tied to a directory.
	 */
	void event_if_list_actionPerformed(ActionEvent e) {
		String action = ((menuItem)this.event_if_list.getSelectedItem()).getVal();
		this.event_ftp_dir_panel.setVisible(false);
		// "(mkdir),(upload_dir)" contains "(upload_dir)", so it shows the field too.
		if(action.indexOf("(upload_dir)")>=0 || action.indexOf("(download_dir)")>=0){
			this.event_ftp_dir_panel.setVisible(true);
		}
	}
	/**
	 * Stores the event editor into the selected event's Properties, found by name. Combo values
	 * are stored by their token, addresses are lowercased, and sfv3 is set to a value that forces
	 * save_data to prompt. A warning appears when the action is not plugin-only and the body lacks
	 * either <LINE> or </LINE>, compared without case.
	 */
	public void event_apply_buttonActionPerformed(ActionEvent e) {
		if(this.event_list.getSelectedIndex() >=0 ){
			// save back into hash
			Properties saver = null;
			Vector eventList = (Vector)this.user.get("events");
			if(eventList==null){
				eventList = new Vector();
				this.user.put("events", eventList);
			}
			// The first event with the selected name receives the values.
			for(int x=0; x<eventList.size(); x++){
				Properties p = (Properties)eventList.elementAt(x);
				if(p.getProperty("name", "").equals(event_list.getSelectedValue().toString())){
					saver = p;
					break;
				}
			}

			// The token, not the label, is stored, so refreshEvent can select it again.
			saver.put("event_action_list", ((menuItem)event_action_list.getSelectedItem()).getVal());
			saver.put("event_user_action_list", ((menuItem)event_user_action_list.getSelectedItem()).getVal());
			saver.put("event_always_cb", this.event_always_cb.isSelected()+"");
			saver.put("event_if_cb", this.event_if_cb.isSelected()+"");
			saver.put("event_if_list", ((menuItem)event_if_list.getSelectedItem()).getVal());
			saver.put("event_dir_data", this.event_dir_data.getText());
			saver.put("event_now_cb", this.event_now_cb.isSelected()+"");
			saver.put("event_after_cb", this.event_after_cb.isSelected()+"");
			saver.put("event_after_list", ((menuItem)event_after_list.getSelectedItem()).getVal());

			saver.put("event_plugin_list", ((menuItem)event_plugin_list.getSelectedItem()).getVal());

			// Addresses are stored lowercased, while subject and body keep their case.
			saver.put("to", email_to_data.getText().toLowerCase());
			saver.put("cc", email_cc_data.getText().toLowerCase());
			saver.put("bcc", email_bcc_data.getText().toLowerCase());
			saver.put("from", email_from_data.getText().toLowerCase());
			saver.put("subject", email_subject_data.getText());
			saver.put("body", email_body_data.getText());
			saver.put("smtp_server", email_smtp_server_data.getText());
			saver.put("smtp_user", email_smtp_user_data.getText());
			saver.put("smtp_pass", new String(email_smtp_pass_data.getPassword()));


			// Event edits are not seen by calculate_hash's length check in general, so sfv3 is
			// forced to differ.
			sfv3 = "changes made";
			// The warning is only a notice; the values are already saved.
			if(!saver.getProperty("event_action_list").equals("(run_plugin)") && (this.email_body_data.getText().toUpperCase().indexOf("<LINE>")<0 || this.email_body_data.getText().toUpperCase().indexOf("</LINE>")<0)){
				JOptionPane.showMessageDialog(this, "Please note!\r\nIt appears that this event is not properly configured.\r\nMost events will have a '<LINE>text and %variables%</LINE>'\r\nentry in the email body.  This event does not.\r\nThis may be intentional, but if not, please see the\r\n'Variables / Templates' drop down menu above.  It has\r\nyou examples on how to setup an event.");
			}
		}
	}
	/**
	 * Loads the selected event into the editor and shows it; with nothing selected the editor is
	 * hidden.
	 */
	public void event_listValueChanged(ListSelectionEvent e) {
		if(event_list.getSelectedValue()!=null){
			// The editor pane was hidden by do_selection until an event is picked.
			this.events_panel_pane.setVisible(true);
			// load from hash
			Vector eventList = (Vector)this.user.get("events");
			if(eventList==null){
				eventList = new Vector();
				this.user.put("events", eventList);
			}
			for(int x=0; x<eventList.size(); x++){
				Properties p = (Properties)eventList.elementAt(x);
				if(p.getProperty("name", "").equals(this.event_list.getSelectedValue().toString())){
					refreshEvent(p);
					break;
				}
			}
		}else{
			this.events_panel_pane.setVisible(false);
		}
	}
	/**
	 * Fills the event editor from one event's Properties; missing keys give "" or an unchecked
	 * button.
	 */
	public void refreshEvent(Properties refresher){
		// selectItem chooses the entry whose stored token matches.
		selectItem(event_action_list, refresher.getProperty("event_action_list", ""));
		selectItem(event_user_action_list, refresher.getProperty("event_user_action_list", ""));
		// Only the text "true", in any case, counts as selected.
		event_always_cb.setSelected(refresher.getProperty("event_always_cb", "").toUpperCase().equals("TRUE"));
		event_if_cb.setSelected(refresher.getProperty("event_if_cb", "").toUpperCase().equals("TRUE"));
		selectItem(event_if_list, refresher.getProperty("event_if_list", ""));
		event_dir_data.setText(refresher.getProperty("event_dir_data", ""));
		event_now_cb.setSelected(refresher.getProperty("event_now_cb", "").toUpperCase().equals("TRUE"));
		event_after_cb.setSelected(refresher.getProperty("event_after_cb", "").toUpperCase().equals("TRUE"));
		selectItem(event_after_list, refresher.getProperty("event_after_list", ""));

		selectItem(event_plugin_list, refresher.getProperty("event_plugin_list", ""));

		email_to_data.setText(refresher.getProperty("to", ""));
		email_cc_data.setText(refresher.getProperty("cc", ""));
		email_bcc_data.setText(refresher.getProperty("bcc", ""));
		email_from_data.setText(refresher.getProperty("from", ""));
		email_subject_data.setText(refresher.getProperty("subject", ""));
		email_body_data.setText(refresher.getProperty("body", ""));
		email_smtp_server_data.setText(refresher.getProperty("smtp_server", ""));
		email_smtp_user_data.setText(refresher.getProperty("smtp_user", ""));
		email_smtp_pass_data.setText(refresher.getProperty("smtp_pass", ""));
	}
	/**
	 * Selects the entry whose stored value equals val without case. The loop does not stop at a
	 * match, so the last match wins; with no match the selection stays unchanged.
	 */
	public void selectItem(JComboBox item, String val){
		for(int x=0; x<item.getItemCount(); x++){
			// The cast assumes every entry is a menuItem, which holds for the combos filled by
			// setup_events_menus.
			if(((menuItem)item.getItemAt(x)).getVal().toUpperCase().equals(val.toUpperCase())){
				item.setSelectedIndex(x);
			}
		}
	}
	/**
	 * Enabling sets max_logins to 0, meaning no limit, and disabling sets it to -1; re-enabling
	 * sets 0 rather than restoring an earlier limit.
	 */
	void account_enabled_checkbox_actionPerformed(ActionEvent e) {
		if(this.account_enabled_checkbox.isSelected())
			this.max_logins_field.setText("0");
		else
			this.max_logins_field.setText("-1");
	}
	/**
	 * Fills the default owner, group and permission fields with three prompts that start at "www",
	 * "staff" and "777". Cancel at a step stops there, and fields filled by earlier steps keep
	 * their new values.
	 */
	void setup_default_osx_user_stuff_button_actionPerformed(ActionEvent e) {
		String data =
				(String) JOptionPane.showInputDialog(
						null,
						"Enter OS X user name :",
						"Default 'user' to set owner to:",
						JOptionPane.YES_NO_OPTION,
						null,
						null,
						"www");
		// Each step returns on Cancel without touching the later fields.
		if(data==null)return;
		this.default_owner_command_text.setText(data);
		data = null;

		data =
				(String) JOptionPane.showInputDialog(
						null,
						"Enter OS X group name :",
						"Default 'group' to set group to:",
						JOptionPane.YES_NO_OPTION,
						null,
						null,
						"staff");
		if(data==null)return;
		this.default_group_command_text.setText(data);
		data = null;

		data =
				(String) JOptionPane.showInputDialog(
						null,
						"Enter OS X permissions :",
						"Default permissions to set file to:",
						JOptionPane.YES_NO_OPTION,
						null,
						null,
						"777");
		if(data==null)return;
		this.default_privs_command_text.setText(data);
		data = null;
	}
	/**
	 * Shows the VFS editing panels and refreshes the listing when the VFS is the user's own (index
	 * 0 or -1); when another user is chosen the panels are hidden and the inheritance label shown.
	 * dirs_off calls this with a null event.
	 */
	void i_dir_actionPerformed(ActionEvent e) {
		// Any index above 0 means the VFS is inherited from the user named there.
		if(i_dir.getSelectedIndex()>0){
			server_files_panel.setVisible(false);
			vfs_label.setVisible(false);
			virtual_path.setVisible(false);
			virtual_tree_pane.setVisible(false);
			vfs_button_panel.setVisible(false);
			vfs_dir_cb_panel.setVisible(false);
			vfs_inherit_label.setVisible(true);
		}else{
			server_files_panel.setVisible(true);
			vfs_label.setVisible(true);
			virtual_path.setVisible(true);
			virtual_tree_pane.setVisible(true);
			vfs_button_panel.setVisible(true);
			vfs_dir_cb_panel.setVisible(true);
			vfs_inherit_label.setVisible(false);
			refresh_virtual_items();
			dirs_on();
		}
	}
	/**
	 * Copies an event from another user. The admin picks a user from the current list and then one
	 * of its events by name. A new name is asked for while the name clashes with an existing
	 * event. The copied Properties is added to the loaded user's events, and stored once the user
	 * is saved.
	 */
	void event_import_button_actionPerformed(ActionEvent e) {
		Object selectedValue = null;
		// The user list is the same one the inheritance combos use, so the loaded user can be
		// picked too.
		Object[] possibleValues = new Object[current_user_group_listing.size()];
		for(int x=0; x<current_user_group_listing.size(); x++){
			possibleValues[x] = current_user_group_listing.elementAt(x).toString();
		}
		selectedValue =
				JOptionPane.showInputDialog(
						null,
						"Pick another BraneVik user to copy an event from:",
						"Import Event User",
						JOptionPane.INFORMATION_MESSAGE,
						null,
						possibleValues,
						possibleValues.length > 0 ? possibleValues[0] : null);
		// Cancel at any prompt ends the import without changes.
		if(selectedValue==null)return;
		
		
		// The other user is read fresh from disk.
		Properties the_user = ut.common_code.read_user(server, selectedValue.toString());
		// A user without events ends the import silently.
		if(the_user.get("events")==null)return;
		
		Vector copy_event_list = (Vector)the_user.get("events");
		// Events are offered by name.
		possibleValues = new Object[copy_event_list.size()];
		for(int x=0; x<copy_event_list.size(); x++){
			possibleValues[x] = ((Properties)copy_event_list.elementAt(x)).getProperty("name");
		}
		selectedValue =
				JOptionPane.showInputDialog(
						null,
						"Pick the event item to import:",
						"Import Event Item",
						JOptionPane.INFORMATION_MESSAGE,
						null,
						possibleValues,
						possibleValues.length > 0 ? possibleValues[0] : null);
		if(selectedValue==null)return;
		
		Properties saver = null;
		// The loop leaves saver at the event whose name matches the choice.
		for(int x=0; x<copy_event_list.size(); x++){
			saver = (Properties)copy_event_list.elementAt(x);
			if(saver.getProperty("name").equals(selectedValue.toString())){
				break;
			}
		}
		
		
		
		// ask for a new name until it no longer clashes with an existing event
		String inputValue = saver.getProperty("name");
		// The rename prompt repeats until the name is unused; Cancel ends the import.
		while(this.event_list_model.indexOf(inputValue)>=0){
			if(this.event_list_model.indexOf(inputValue)>=0){
				JOptionPane.showMessageDialog(this, "That event name is in use!");
			}
			inputValue = ( String ) JOptionPane.showInputDialog( null, "Please enter a new name for this event:", "BraneVik Events!", JOptionPane.ERROR_MESSAGE, null, null, inputValue );
			if(inputValue==null)
				return;
		}
		
		// The Properties came from a fresh read of the other user, so renaming it does not affect
		// that user's stored record.
		saver.put("name", inputValue);
		event_list_model.addElement(inputValue);
		
		// The event list is created on the loaded user when missing.
		Vector eventList = (Vector)this.user.get("events");
		if(eventList==null){
			eventList = new Vector();
			this.user.put("events", eventList);
		}
		// The imported event is added to both the list and the Vector, in the same order.
		eventList.addElement(saver);
	}

	/**
	 * Renames the selected event. The prompt repeats while the name is already in use; Cancel or
	 * an empty name keeps the old name. The list row at the event's index in the Vector is updated
	 * along with the event's "name".
	 */
	void event_rename_button_actionPerformed(ActionEvent e) {
		if (event_list.getSelectedIndex() >= 0) {
			Vector eventList = (Vector) user.get("events");
			if (eventList == null) {
				eventList = new Vector();
				user.put("events", eventList);
			}
			for (int x = 0; x < eventList.size(); x++) {
				Properties p = (Properties) eventList.elementAt(x);
				if (p.getProperty("name", "").equals(event_list.getSelectedValue().toString())) {
					String inputValue = null;
					// The loop runs until a free name is given or the prompt is cancelled.
					while ((inputValue != null && event_list_model.indexOf(inputValue) >= 0) || inputValue == null) {
						inputValue = (String) JOptionPane.showInputDialog(null, "Please enter a new name for this event:", "BraneVik Events!", JOptionPane.ERROR_MESSAGE, null, null, p.getProperty("name", ""));
						
						if (inputValue == null) {
							break;
						} else {
							if (event_list_model.indexOf(inputValue) >= 0) {
								JOptionPane.showMessageDialog(this, "That event name is in use!");
							} 
						}
					}
					// An empty name is ignored.
					if ((inputValue != null && !inputValue.equals(""))) {
						// This relies on list rows following the order of the events Vector.
						event_list_model.setElementAt(inputValue, x);
						p.put("name", inputValue);
					} 
					break;
				}
			}
		}
	}

	
	/**
	 * Replaces one path prefix with another in the VFS items of every user of the server. After an
	 * explanation, it asks for the old and new locations; an empty or cancelled answer stops.
	 * Common.migrateUsersVFS does the work, and its result text is shown.
	 */
	public void migrateVFS() {
		JOptionPane.showMessageDialog(this, "Migrating All Users (for advanced users only)\r\n\r\n" + "This allows you to do a batch update of all users who were pointed\r\n" + "at one hard drive for their data folders to be pointed to another location.\r\n" + "This is essentially a string replace on the path as defined in the user's\r\n" + "VFS on the right side of the user manager.  You will be asked for the old\r\n" + "location, and then asked for the new location.  For example, if you moved\r\n" + "from a hard drive named 'iMacG3' to a new machine with the hard drive named\r\n" + "'IntelMacPro', you could update all paths in one quick process.  Example:\r\n\r\nYou would enter '/Volumes/iMacG3/' in the migrating 'from' location,\r\n" + "and enter '/Volumes/IntelMacPro/' in the migrating 'to' location.\r\n\r\n" + "BraneVik will scan through all users, and update each VFS item to point\r\n" + "to the new location.  It will do a replace if the 'from' location starts with\r\n" + "the old location, and will make it start with the new value.\r\n\r\n");
		Object fromLocation = JOptionPane.showInputDialog(null, "From Location", "From Location:", JOptionPane.INFORMATION_MESSAGE, null, null, "");
		
		// Both locations must be non-empty.
		if (fromLocation != null && !fromLocation.toString().equals("")) {
			String from = fromLocation.toString();
			Object toLocation = JOptionPane.showInputDialog(null, "To Location", "To Location:", JOptionPane.INFORMATION_MESSAGE, null, null, "");
			
			if (toLocation != null && !toLocation.toString().equals("")) {
				String to = toLocation.toString();
				// The result text of the migration is shown as it is returned.
				String results = new Common().migrateUsersVFS(server, from, to);
				JOptionPane.showMessageDialog(this, results);
			}
		}
	}

	/**
	 * Restores one user or the whole users folder from a dated backup. The current user is
	 * unloaded first. Folders named "users-" plus a MMddyyyy_kkmmss timestamp that contain this
	 * server are offered with their time and user count. A single user comes back as
	 * "<name>_backup" beside the others; a full restore replaces the server's users folder. The
	 * tree is reloaded after a successful restore.
	 */
	public void restoreUsersFromBackup(boolean singleUser) {
		try {
			// Selecting the root and running do_selection saves or reverts the user being edited.
			tree.setSelectionRow(0);
		} catch (Exception ee) {}
		try {
			do_selection(false);
		} catch (Exception ee) {}
		Vector displayChoices = new Vector();
		Vector realFolderNames = new Vector();
		Vector userListing = new Vector();
		// Backups are read from the "backup" folder under the home folder.
		File f = new File(System.getProperty("branevik.home") + "backup/");
		String[] items = f.list();
		// sdf1 parses the timestamp in folder names; sdf2 formats it for the choice list.
		SimpleDateFormat sdf1 = new SimpleDateFormat("MMddyyyy_kkmmss");
		SimpleDateFormat sdf2 = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa");
		boolean doRefresh = false;
		// Listing is skipped for remote admin sessions, which then get the message below.
		if (items != null && System.getProperties().get("branevik.remoteadmin_url") == null) {
			for (int x = 0; x < items.length; x++) {
				String name = items[x];
				
				// A backup counts only if it has a folder for this server.
				if (name.startsWith("users-") && new File(System.getProperty("branevik.home") + "backup/" + name + "/" + server + "/").exists()) {
					try {
						// A folder whose name does not parse as a date is skipped by the catch.
						Date d = sdf1.parse(name.substring(name.indexOf("-") + 1));
						Vector tempListing = new Vector();
						ut.common_code.get_user_group_list(tempListing, System.getProperty("branevik.home") + "backup/" + name + "/" + server + "/");
						// Each choice shows the backup time and the number of users found in it.
						displayChoices.addElement(sdf2.format(d) + " (" + tempListing.size() + " users.)");
						realFolderNames.addElement(name);
						userListing.addElement(tempListing);
					} catch (Exception ee) {}
				}
			}
		}
		if (displayChoices.size() > 0) {
			Object[] possibleValues = new Object[displayChoices.size()];
			for (int x = 0; x < displayChoices.size(); x++) {
				possibleValues[x] = displayChoices.elementAt(x).toString();
			}
			Object selectedValue = JOptionPane.showInputDialog(null, "Pick a backup to use:", "Pick A Backup", JOptionPane.INFORMATION_MESSAGE, null, possibleValues, null);
			if (selectedValue != null) {
				// The picked label is mapped back to its folder name and user list by position.
				String folderName = realFolderNames.elementAt(displayChoices.indexOf(selectedValue)).toString();
				Vector userList = (Vector) userListing.elementAt(displayChoices.indexOf(selectedValue));
				// A single user is restored next to the current users and does not replace them.
				if (singleUser) {
					possibleValues = new Object[userList.size()];
					for (int x = 0; x < userList.size(); x++) {
						possibleValues[x] = userList.elementAt(x).toString();
					}
					selectedValue = JOptionPane.showInputDialog(null, "Pick a user to restore:", "Pick A User", JOptionPane.INFORMATION_MESSAGE, null, possibleValues, null);
					if (selectedValue != null) {
						try {
							Vector v = new Vector();
							// A user inside a group sits in its group's folder in the backup too.
							String subdir = ut.common_code.find_user(System.getProperty("branevik.home") + "backup/" + folderName + "/" + server + "/", selectedValue.toString(), "");
							RemoteAdminServerPut.send_folder(v, System.getProperty("branevik.home") + "backup/" + folderName + "/" + server + "/" + (subdir == null ? "" : subdir) + selectedValue + "/", "users");
							// The restored copy is written to "<name>_backup", so the current user
							// is left as it is.
							String s = System.getProperty("branevik.users") + server + "/" + selectedValue + "_backup/";
							new File(s).mkdirs();
							ut.common_code.recurseDelete(s, false);
							RemoteAdminServerGet.write_folder((Properties) v.elementAt(0), s);
							doRefresh = true;
							// Users are read by their folder name, so the restored record takes it.
							Properties restored = ut.common_code.read_user(server, selectedValue + "_backup");
							restored.put("username", selectedValue + "_backup");
							ut.common_code.write_user(server, selectedValue + "_backup", restored);
						} catch (Exception ee) {
							JOptionPane.showMessageDialog(this, "The user could not be restored: " + ee);
						}
					}
				} else {
					// Restoring all replaces the server's users folder after this confirmation.
					boolean ok = JOptionPane.showConfirmDialog(this, "Your current user folder will be backed up, then replaced.\r\n\r\n" + "Are you sure you want to proceed?\r\n", "Proceed?", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION;
					if (ok) {
						try {
							// syncUsers runs before the folder is replaced.
							syncUsers();
							Vector v = new Vector();
							// The backup folder for this server is read and written over the live
							// users folder.
							RemoteAdminServerPut.send_folder(v, System.getProperty("branevik.home") + "backup/" + folderName + "/" + server + "/", "users");
							String s = System.getProperty("branevik.users") + server + "/";
							new File(s).mkdirs();
							// The live folder is cleared first so users absent from the backup
							// disappear.
							ut.common_code.recurseDelete(s, false);
							RemoteAdminServerGet.write_folder((Properties) v.elementAt(0), s);
							doRefresh = true;
						} catch (Exception ee) {
							JOptionPane.showMessageDialog(this, "The users could not be restored: " + ee);
						}
					}
				}
			}
		} else {
			// Remote admin sessions cannot restore backups.
			if (System.getProperties().get("branevik.remoteadmin_url") != null) {
				JOptionPane.showMessageDialog(this, "This cannot be used from a remote admin connection.");
			} else {
				try {
					JOptionPane.showMessageDialog(this, "No backups were found for this server item (" + server + ").\r\n\r\n" + "You may try manually if you want.  The folder is located here:\r\n\r\n" + new File(System.getProperty("branevik.home") + "backup/").getCanonicalPath() + "/");
				} catch (Exception ee) {}
			}
		}
		// Reloading rebuilds the tree and takes a new snapshot.
		if (doRefresh) {
			load_user_tree(server);
		}
	}

	/**
	 * The properties button opens the same dialog as editing an item from the right-click menu.
	 */
	void properties_button_actionPerformed(ActionEvent e) {
		rename_item_buttonActionPerformed(null);
	}

	/**
	 * Picks a template file and puts its path into the WebInterface template field, converting
	 * Windows paths as pick_sound_buttonActionPerformed does; Cancel leaves the field alone.
	 */
	void pick_template_button_actionPerformed(ActionEvent e) {
		JFileChooser d = new JFileChooser();
		
		d.setCurrentDirectory(new File("/"));
		d.setApproveButtonText("Pick");
		d.setFileFilter(null);
		int res = d.showOpenDialog(this);
		String the_dir = "";
		if (res == JFileChooser.APPROVE_OPTION) {
			File f = d.getSelectedFile();
			the_dir = f.toString();
			// Convert Windows-style paths to forward-slash form.
			if (the_dir.indexOf("\\") >= 0) {
				// Backslashes become forward slashes before the drive check.
				the_dir = the_dir.replace('\\', '/');
				if (the_dir.charAt(1) == ':') {
					// A drive path "D:\Templates\t.html" becomes "/D:\/Templates/t.html".
					the_dir = "/" + the_dir.substring(0, 2) + "\\/" + the_dir.substring(3);
				}
				if (the_dir.endsWith("//")) {
					the_dir = the_dir.substring(0, the_dir.length() - 1);
				}
			}
			// The field takes the path only when one was chosen.
			if (!the_dir.equals("")) {
				webInterfaceTemplate_field.setText(the_dir);
			}
		}
	}
}
