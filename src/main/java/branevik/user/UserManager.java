package branevik.user;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;

/*
 * Swing frame for editing user accounts: the item-name array, the tree, tabs,
 * settings panels and the event and layout objects.
 */
public class UserManager extends JFrame {
    /**
     * Keys of the user settings this frame edits, 26 in all. Many share a stem with a member below
     * (max_login_time and max_login_time_field, require_encryption and require_encryption_c), but
     * not all: dir and macbinary_enabled have no member of that name.
     */
    String[] i_items = {"dir", "max_login_time", "max_idle_time", "speed_limit_upload", "speed_limit_download", "ratio", "account_expire", "max_download_amount", "max_download_amount_day", "char_encoding", "min_download_speed", "partial_download", "max_logins", "webInterfaceTemplate", "max_logins_ip", "ignore_max_logins", "require_encryption", "day_of_week_allow", "ip_list", "purge_partial_days", "purge_days", "welcome_message", "macbinary_enabled", "owner_group_priv", "site", "events"};
    /**
     * Raw Vector, empty when the frame is built.
     */
    Vector cbAdminItems = new Vector();
    JCheckBox require_encryption_c = new JCheckBox();
    JButton add_button = new JButton();
    JScrollPane tree_pane = new JScrollPane();
    JTree tree = new JTree();
    JButton copy_button = new JButton();
    JTabbedPane main_tabs = new JTabbedPane();
    JPanel Setup = new JPanel();
    /**
     * JPasswordField hands its text back as a char array through getPassword rather than as a
     * String.
     */
    JPasswordField password_field = new JPasswordField();
    JCheckBox auto_set_pass = new JCheckBox();
    JTextField username_field = new JTextField();
    JLabel username_label = new JLabel();
    JLabel password_label = new JLabel();
    JScrollPane local_tree_pane = new JScrollPane();
    JTree local_tree = new JTree();
    /**
     * Created before virtual_tree, so it already exists when DirectoryTable receives this frame.
     */
    DirectoryTablePane virtual_tree_pane = new DirectoryTablePane();
    /**
     * Field initializers run in declaration order, so this frame is passed to DirectoryTable
     * before the constructor body has run and while every member declared after this line is still
     * null.
     */
    DirectoryTable virtual_tree = new DirectoryTable(this);
    JComboBox local_path = new JComboBox();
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
    JTextField max_logins_field = new JTextField();
    JLabel jLabel2 = new JLabel();
    JLabel jLabel1 = new JLabel();
    JLabel jLabel14 = new JLabel();
    JLabel jLabel18 = new JLabel();
    JTextField max_logins_ip_field = new JTextField();
    JScrollPane ip_restrictions_pane = new JScrollPane();
    /**
     * A JList shows items but has no editing of its own; the add, edit and remove buttons below
     * sit next to it.
     */
    JList ip_list_field = new JList();
    /**
     * Seven boxes, one per weekday; i_items lists the matching key as day_of_week_allow.
     */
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
    /**
     * JEditorPane, not a text field, so the welcome message can span several lines. It scrolls
     * only once placed inside welcome_message_scroll_pane.
     */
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
    /**
     * Also a password field, so its text is read through getPassword as well.
     */
    JPasswordField remote_pass_field = new JPasswordField();
    JTextField remote_dir_field = new JTextField();
    JPanel Events = new JPanel();
    JLabel emailFromLabel = new JLabel();
    JTextField event_dir_data = new JTextField();
    JButton event_add_button = new JButton();
    JTextField email_from_data = new JTextField();
    JScrollPane email_body_pane = new JScrollPane();
    JComboBox event_user_action_list = new JComboBox();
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
    /**
     * Also a password field, so its text is read through getPassword as well.
     */
    JPasswordField email_smtp_pass_data = new JPasswordField();
    JLabel jLabel31 = new JLabel();
    JLabel jLabel311 = new JLabel();
    JButton test_email_button = new JButton();

    /**
     * Public, unlike the other members, so code outside this package can reach this split pane
     * directly.
     */
    public JSplitPane main_split = new JSplitPane();

    JPanel jPanel2 = new JPanel();
    JPanel add_copy_remove_user_panel = new JPanel();
    /**
     * The only member here not created at declaration. It stays null until assigned, so any use
     * before then sees null.
     */
    JDialog jRemotePanel = null;
    /**
     * A BorderLayout keeps references to the components placed in each region of its container, so
     * each of these layout objects should be set on a single panel only.
     */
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

    /**
     * Public for the same reason as main_split.
     */
    public JSplitPane dir_split = new JSplitPane();
    JPanel jPanel12 = new JPanel();
    BorderLayout borderLayout7 = new BorderLayout();
    JPanel server_files_panel = new JPanel();
    BorderLayout borderLayout8 = new BorderLayout();
    JPanel jPanel14 = new JPanel();
    BorderLayout borderLayout9 = new BorderLayout();
    /**
     * GridLayout keeps only its row, column and gap settings, so it does not hold per-container
     * state the way the BorderLayouts do.
     */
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
}
