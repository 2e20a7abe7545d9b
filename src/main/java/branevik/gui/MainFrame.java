/*
 * Builds and drives the main administration window. jbInit lays out the status, reports and about
 * tabs. A background thread started by start_gui_updater calls update_gui once a second;
 * update_gui walks the component tree and fills JLabel, JList and JTextPane components by looking
 * up each component's name in server_info, server_settings or the selected session's user_info.
 * setSettings hands in the live settings and status maps, and it blocks until the
 * branevik.server_settings.loaded system property reads "true". Most menu and button handlers turn
 * actions into commands queued through Common.addCommand. Window layout is shared through the
 * branevik.gui system property, which load_gui and save_gui read from and write to
 * ./backup/gui.XML.
 */
package branevik.gui;

import branevik.handlers.Common;
import branevik.handlers.GraphingObject;
import branevik.server.ServerStatus;
import branevik.server.VFS_URL;
import branevik.user.UserManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.KeyboardFocusManager;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

public class MainFrame extends JFrame
{
    /**
     * Holds one counter per text pane, keyed "<component name>_size", giving the number of log
     * lines already appended to that pane. update_component reads and rewrites these counters, and
     * a missing key makes it start the pane over with an empty document.
     */
    private Properties gui_settings = new Properties();
	/**
	 * Settings read through SG, IG, LG, BG and OG. The constructor replaces this map with
	 * defaults, and setSettings replaces it with the caller's map. update_component also searches
	 * it by component name.
	 */
	Properties server_settings = new Properties();
	/**
	 * Live status data read through the si* accessors. It holds the user_list and recent_user_list
	 * vectors that update_gui and the kick and ban handlers index into, so list rows and vector
	 * positions must stay in the same order.
	 */
	private Properties server_info = new Properties();
	/**
	 * Properties of the session last selected in either user list, as chosen by update_gui. It
	 * starts empty, so name lookups against it find nothing until a row is selected.
	 */
	private Properties user_info = new Properties();
	/**
	 * Number of the session whose log the user_log pane currently shows. It starts at "0", the
	 * same default update_component uses for a missing user_number, so an empty selection does not
	 * trigger a log reset.
	 */
	private String last_user_number = "0";
	String last_size="";
	OSXConfig OSXConfigPanel = null;
	MainFrame main_frame = this;
	Common common_code = new Common();
	Preferences preferences_frame = null;
	UserManager user_manager = null;
	/**
	 * Package-visible because the connector class removes the OS X tab from it directly.
	 */
	JTabbedPane mainTabs = new JTabbedPane();
	private JPanel status_panel = new JPanel();
	private JPanel server_log_panel = new JPanel();
	private JPanel reports_panel = new JPanel();
	private ExtraReports reports_panel_data = null;
	JPanel about_panel = new JPanel();
	private JLabel version_label = new JLabel();
	private JPanel jPanel2 = new JPanel();
	private BorderLayout borderLayout2 = new BorderLayout();
	private JPanel jPanel1 = new JPanel();
	private JLabel jLabel1 = new JLabel();
	/**
	 * Package-visible so the connector class can read the selection. Each selection change runs
	 * admin_server_cmb_actionPerformed, and setSettings disables the box in remote admin mode.
	 */
	JComboBox admin_server_cmb = new JComboBox();
	private JButton manage_servers_btn = new JButton();
	private BorderLayout borderLayout1 = new BorderLayout();
	/**
	 * Named "server_list" in jbInit, so update_component fills it from the vector stored under
	 * that key. Its selected index is sent as the server id by server_item_action.
	 */
	private JList server_list = new JList();
	private JScrollPane server_list_pane = new JScrollPane();
	private JList user_list = new JList();
	private JScrollPane current_users_list_pane = new JScrollPane();
	private JScrollPane recent_user_list_pane = new JScrollPane();
	private JList recent_user_list = new JList();
	private JLabel jLabel2 = new JLabel();
	private JLabel jLabel3 = new JLabel();
	private JPanel jPanel3 = new JPanel();
	private JPanel jPanel4 = new JPanel();
	private BorderLayout borderLayout3 = new BorderLayout();
	private BorderLayout borderLayout4 = new BorderLayout();
	private JPanel jPanel5 = new JPanel();
	private JLabel jLabel4 = new JLabel();
	private BorderLayout borderLayout5 = new BorderLayout();
	private JLabel jLabel6 = new JLabel();
	private JLabel jLabel8 = new JLabel();
	private FlowLayout flowLayout1 = new FlowLayout();
	private JLabel jLabel12 = new JLabel();
	private JLabel jLabel11 = new JLabel();
	private JLabel jLabel15 = new JLabel();
	private JLabel jLabel16 = new JLabel();
	private JLabel jLabel13 = new JLabel();
	private JLabel jLabel7 = new JLabel();
	private JPanel jPanel8 = new JPanel();
	private JLabel jLabel17 = new JLabel();
	private JLabel jLabel14 = new JLabel();
	private JLabel jLabel9 = new JLabel();
	private JLabel jLabel10 = new JLabel();
	private JTabbedPane info_tabs = new JTabbedPane();
	private JPanel server_info_panel = new JPanel();
	private JPanel server_graphs_panel = new JPanel();
	private JPanel user_log_panel = new JPanel();
	private JPanel user_info_panel = new JPanel();
	private JLabel jLabel5 = new JLabel();
	private JLabel user_login_date_formatted = new JLabel();
	private JLabel user_current_dir = new JLabel();
	private JLabel jLabel18 = new JLabel();
	private JLabel user_ip = new JLabel();
	private JLabel jLabel19 = new JLabel();
	private JLabel user_bytes_sent = new JLabel();
	private JLabel jLabel20 = new JLabel();
	private JLabel jLabel21 = new JLabel();
	private JLabel user_bytes_received = new JLabel();
	private JLabel jLabel22 = new JLabel();
	private JLabel user_overall_transfer_speed = new JLabel();
	private JLabel user_file_length = new JLabel();
	private JLabel jLabel23 = new JLabel();
	private JLabel user_current_loc = new JLabel();
	private JLabel jLabel24 = new JLabel();
	private JScrollPane user_log_pane = new JScrollPane();
	private JTextPane user_log = new JTextPane();
	private BorderLayout borderLayout6 = new BorderLayout();
	private JLabel jLabel26 = new JLabel();
	private JLabel last_login_date_time = new JLabel();
	private JLabel last_login_user = new JLabel();
	private JLabel last_login_ip = new JLabel();
	private JLabel total_logins = new JLabel();
	private JLabel jLabel29 = new JLabel();
	private JLabel successful_logins = new JLabel();
	private JLabel jLabel210 = new JLabel();
	private JLabel jLabel211 = new JLabel();
	private JLabel failed_logins = new JLabel();
	private JLabel downloaded_files = new JLabel();
	private JLabel jLabel212 = new JLabel();
	private JLabel jLabel213 = new JLabel();
	private JLabel uploaded_files = new JLabel();
	private JLabel total_server_bytes_sent = new JLabel();
	private JLabel jLabel214 = new JLabel();
	private JLabel total_server_bytes_received = new JLabel();
	private JLabel jLabel215 = new JLabel();
	private JLabel current_upload_speed = new JLabel();
	private JLabel jLabel216 = new JLabel();
	private JLabel current_download_speed = new JLabel();
	private JLabel jLabel217 = new JLabel();
	private JLabel total_server_bytes_transfered = new JLabel();
	private JLabel jLabel218 = new JLabel();
	private JButton edit_server_settings_btn = new JButton();
	private BorderLayout borderLayout7 = new BorderLayout();
	private JScrollPane server_log_pane = new JScrollPane();
	private JTextPane server_log = new JTextPane();
	private JTabbedPane user_info_tabs = new JTabbedPane();
	private JTabbedPane server_info_tabs = new JTabbedPane();
	private JSplitPane server_split = new JSplitPane();
	private JSplitPane user_split = new JSplitPane();
	private JSplitPane recent_current_split = new JSplitPane();
	private BorderLayout borderLayout8 = new BorderLayout();
	private JScrollPane session_commands_pane = new JScrollPane();
	private JList session_commands = new JList();
	private JPanel jPanel6 = new JPanel();
	private BorderLayout borderLayout9 = new BorderLayout();
	private JPanel command_history_panel = new JPanel();
	private JLabel jLabel30 = new JLabel();
	private BorderLayout borderLayout10 = new BorderLayout();
	private JButton Kick_btn = new JButton();
	private JPanel jPanel7 = new JPanel();
	private JButton bankick_btn = new JButton();
	private JButton edituser_btn = new JButton();
	private JButton tempbankick_btn = new JButton();
	private JLabel remote_admin_write_status = new JLabel();
	private JLabel remote_admin_read_status = new JLabel();
	private JPanel jPanel9 = new JPanel();
	private BorderLayout borderLayout11 = new BorderLayout();
	/**
	 * When checked, update_component moves the server_log caret to the end after each batch of new
	 * lines. The checkbox state is persisted as scroll_activity_cb in gui.XML.
	 */
	private JCheckBox scroll_activity_cb = new JCheckBox();
	private JButton edit_users_groups_btn = new JButton();
	private JLabel jLabel25 = new JLabel();
	private JLabel users_connected_graph = new JLabel();
	private JLabel jLabel27 = new JLabel();
	private JLabel current_download_speed_graph = new JLabel();
	private JLabel current_upload_speed_graph = new JLabel();
	private JLabel jLabel28 = new JLabel();
	private JLabel user_seconds_remaining = new JLabel();
	private JLabel jLabel219 = new JLabel();
	private JLabel user_current_transfer_speed = new JLabel();
	private JLabel jLabel220 = new JLabel();
	/**
	 * Lays out the graphs tab as one column of seven rows. jbInit adds six children: three
	 * captions and three graph placeholders.
	 */
	private GridLayout gridLayout1 = new GridLayout();

    private void jbInit() throws Exception
    {
        // With DO_NOTHING_ON_CLOSE the frame never closes on its own. The listener routes every
        // close request to thisWindowClosing, which decides whether to quit.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() 
        {
            public void windowClosing(WindowEvent e)
            {
	          thisWindowClosing(e);
            }
       	});
       	
	   	status_panel.setLayout(borderLayout2);
	   	// The non-empty tooltip "." makes update_component keep this label's text after it copies
	   	// the text into the label's name. The placeholder "about_info_str" therefore becomes both
	   	// the name and the data key looked up on each pass.
	   	version_label.setToolTipText(".");
	   	version_label.setHorizontalAlignment(SwingConstants.CENTER);
	   	version_label.setText("about_info_str");
	   	jPanel1.setBorder(BorderFactory.createEtchedBorder());
	   	jPanel1.setLayout(borderLayout1);
	   	// Static captions such as this one have a colon after index 0, so update_component keeps
	   	// their text even though they have no tooltip.
	   	jLabel1.setText("Server to Monitor / Control :");
	   	manage_servers_btn.setText("Manage Servers...");
	   	manage_servers_btn.addActionListener(new MainFrame_manage_servers_btn_actionAdapter(this));
	   	jPanel2.setLayout(borderLayout8);
	   	server_list_pane.setOpaque(false);
	   	server_list_pane.setPreferredSize(new Dimension(260, 60));
	   	server_list.setName("server_list");
	   	server_list.addFocusListener(new MainFrame_server_list_focusAdapter(this));
	   	server_list.addListSelectionListener(new MainFrame_server_list_listSelectionAdapter(this));
	   	user_list.setName("user_list");
	   	user_list.addFocusListener(new MainFrame_user_list_focusAdapter(this));
	   	user_list.addListSelectionListener(new MainFrame_user_list_listSelectionAdapter(this));
	   	recent_user_list.setName("recent_user_list");
	   	recent_user_list.addListSelectionListener(new MainFrame_recent_user_list_listSelectionAdapter(this));
	   	recent_user_list.addFocusListener(new MainFrame_recent_user_list_focusAdapter(this));
	   	jLabel2.setPreferredSize(new Dimension(260, 16));
	   	// The non-empty tooltips keep these caption texts visible. Without them, update_component
	   	// would blank captions that contain no colon.
	   	jLabel2.setToolTipText("Double Click To Edit Format");
	   	jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
	   	jLabel2.setText("Recent Sessions");
	   	jLabel3.setToolTipText("Double Click To Edit Format");
	   	jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
	   	jLabel3.setText("Current Sessions");
	   	jPanel3.setBorder(BorderFactory.createEtchedBorder());
	   	jPanel3.setMinimumSize(new Dimension(105, 100));
	   	jPanel3.setLayout(borderLayout4);
	   	recent_user_list_pane.setPreferredSize(new Dimension(260, 200));
	   	jPanel4.setBorder(BorderFactory.createEtchedBorder());
	   	jPanel4.setMinimumSize(new Dimension(110, 200));
	   	jPanel4.setLayout(borderLayout3);
	   	jPanel5.setBorder(BorderFactory.createEtchedBorder());
	   	jPanel5.setMinimumSize(new Dimension(49, 60));
	   	jPanel5.setPreferredSize(new Dimension(264, 60));
	   	jPanel5.setLayout(borderLayout5);
	   	jLabel4.setToolTipText("Double Click to Edit Format");
	   	jLabel4.setHorizontalAlignment(SwingConstants.CENTER);
	   	jLabel4.setText("Servers");
	   	// Each About-panel line carries the tooltip "." so that update_component leaves its static
	   	// text alone when it names the label.
	   	jLabel6.setText("there is no other product like it that makes it so easy to setup multiple servers all in one.");
	   	jLabel6.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
	   	jLabel6.setToolTipText(".");
	   	jLabel8.setText("every part of it allowing for easy integration into any project.  With a multithreaded");
	   	jLabel8.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
	   	jLabel8.setToolTipText(".");
	   	jLabel12.setText("With a committed developer and a 7+ year track record, BraneVik is here to stay.");
	   	jLabel12.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
	   	jLabel12.setToolTipText(".");
	   	jLabel11.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
	   	jLabel11.setToolTipText(".");
	   	jLabel11.setText("and always with the same familiar GUI to manage everything in it.  A solid package.");
	   	jLabel15.setText("BraneVik 4");
	   	jLabel15.setFont(new java.awt.Font("Arial", Font.BOLD, 12));
	   	jLabel15.setToolTipText(".");
	   	jLabel16.setText("BraneVik is more than a standard FTP server.  While it handles the basics of FTP,");
	   	jLabel16.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
	   	jLabel16.setToolTipText(".");
	   	jLabel13.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
	   	jLabel13.setToolTipText(".");
	   	jLabel13.setText("This is only possible with the talents and gifts that my Lord Jesus Christ has given me.");
	   	jLabel7.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
	   	jLabel7.setToolTipText(".");
	   	jLabel7.setText("BraneVik integrates with SQL servers, and LDAP servers.  It uses standard XML files for");
	   	jPanel8.setLayout(flowLayout1);
	   	jPanel8.setPreferredSize(new Dimension(500, 250));
	   	jPanel8.setMinimumSize(new Dimension(500, 250));
	   	jPanel8.setMaximumSize(new Dimension(500, 250));
	   	jPanel8.setBorder(BorderFactory.createEtchedBorder());
	   	jLabel17.setText("it expands into much, much more. From its SSH FTP (SFTP) to its WebDAV support,");
	   	jLabel17.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
	   	jLabel17.setToolTipText(".");
	   	jLabel14.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
	   	jLabel14.setToolTipText(".");
	   	jLabel14.setText("Alex Sample <alex@vendor.example>");
	   	jLabel9.setText("design that easily scales to thousands of users.  Every imaginable feature is all");
	   	jLabel9.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
	   	jLabel9.setToolTipText(".");
	   	jLabel10.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
	   	jLabel10.setToolTipText(".");
	   	jLabel10.setText("right here in one package. It will run on virtually any operating system of choice,");
	   	// Null layout: every child of this panel is positioned only by the setBounds calls that
	   	// follow.
	   	server_info_panel.setLayout(null);
	   	user_info_panel.setLayout(borderLayout9);
	   	jLabel5.setText("Login Time :");
	   	jLabel5.setBounds(new Rectangle(14, 58, 90, 16));
	   	user_login_date_formatted.setToolTipText("");
	   	// The placeholder text is the data key. On the first update pass it is copied into the
	   	// label's name, and because the tooltip is empty and the text has no colon, the visible
	   	// text is blanked until a value is found under that key.
	   	user_login_date_formatted.setText("user_login_date_formatted");
	   	user_login_date_formatted.setBounds(new Rectangle(139, 58, 203, 16));
	   	user_current_dir.setBounds(new Rectangle(139, 79, 505, 16));
	   	user_current_dir.setText("user_current_dir");
	   	jLabel18.setBounds(new Rectangle(14, 79, 127, 16));
	   	jLabel18.setText("Current Directory :");
	   	// Some labels keep the "user_" prefix. If no map holds the full name, update_component
	   	// strips the prefix and retries in user_info, so "user_ip" can also resolve through the
	   	// key "ip".
	   	user_ip.setText("user_ip");
	   	user_ip.setBounds(new Rectangle(374, 60, 203, 16));
	   	jLabel19.setText("IP :");
	   	jLabel19.setBounds(new Rectangle(344, 60, 28, 16));
	   	user_bytes_sent.setBounds(new Rectangle(139, 121, 112, 16));
	   	user_bytes_sent.setText("user_bytes_sent");
	   	user_bytes_sent.setToolTipText("");
	   	jLabel20.setBounds(new Rectangle(14, 121, 90, 16));
	   	jLabel20.setText("Bytes Sent :");
	   	jLabel21.setText("Received :");
	   	jLabel21.setBounds(new Rectangle(253, 121, 72, 16));
	   	user_bytes_received.setToolTipText("");
	   	user_bytes_received.setText("user_bytes_received");
	   	user_bytes_received.setBounds(new Rectangle(319, 121, 131, 16));
	   	jLabel22.setBounds(new Rectangle(14, 144, 105, 16));
	   	jLabel22.setText("Overall Speed :");
	   	user_overall_transfer_speed.setBounds(new Rectangle(139, 144, 121, 16));
	   	user_overall_transfer_speed.setText("user_overall_transfer_speed");
	   	user_overall_transfer_speed.setToolTipText("");
	   	user_file_length.setToolTipText("");
	   	user_file_length.setText("user_file_length");
	   	user_file_length.setBounds(new Rectangle(298, 165, 88, 16));
	   	jLabel23.setText("Current Location :");
	   	jLabel23.setBounds(new Rectangle(14, 165, 121, 16));
	   	user_current_loc.setBounds(new Rectangle(139, 165, 113, 16));
	   	user_current_loc.setText("user_current_loc");
	   	user_current_loc.setToolTipText("");
	   	jLabel24.setBounds(new Rectangle(234, 165, 63, 16));
	   	jLabel24.setText("File Size :");
	   	user_log_panel.setLayout(borderLayout6);
	   	jLabel26.setText("Last Login :");
	   	jLabel26.setBounds(new Rectangle(8, 54, 132, 16));
	   	last_login_date_time.setToolTipText("");
	   	last_login_date_time.setText("last_login_date_time");
	   	last_login_date_time.setBounds(new Rectangle(399, 54, 177, 16));
	   	last_login_user.setBounds(new Rectangle(144, 54, 132, 16));
	   	last_login_user.setText("last_login_user");
	   	last_login_user.setToolTipText("");
	   	last_login_ip.setToolTipText("");
	   	last_login_ip.setText("last_login_ip");
	   	last_login_ip.setBounds(new Rectangle(281, 54, 132, 16));
	   	total_logins.setBounds(new Rectangle(144, 78, 132, 16));
	   	total_logins.setText("total_logins");
	   	total_logins.setToolTipText("");
	   	jLabel29.setBounds(new Rectangle(8, 78, 132, 16));
	   	jLabel29.setText("Total Logins :");
	   	successful_logins.setToolTipText("");
	   	successful_logins.setText("successful_logins");
	   	successful_logins.setBounds(new Rectangle(144, 102, 132, 16));
	   	jLabel210.setText("Successful :");
	   	jLabel210.setBounds(new Rectangle(8, 102, 132, 16));
	   	jLabel211.setBounds(new Rectangle(281, 102, 132, 16));
	   	jLabel211.setText("Failed :");
	   	failed_logins.setBounds(new Rectangle(399, 102, 177, 16));
	   	failed_logins.setText("failed_logins");
	   	failed_logins.setToolTipText("");
	   	downloaded_files.setToolTipText("");
	   	downloaded_files.setText("downloaded_files");
	   	downloaded_files.setBounds(new Rectangle(144, 160, 132, 16));
	   	jLabel212.setText("Download Count :");
	   	jLabel212.setBounds(new Rectangle(8, 160, 132, 16));
	   	jLabel213.setBounds(new Rectangle(281, 160, 132, 16));
	   	jLabel213.setText("Upload Count :");
	   	uploaded_files.setBounds(new Rectangle(399, 160, 203, 16));
	   	uploaded_files.setText("uploaded_files");
	   	uploaded_files.setToolTipText("");
	   	total_server_bytes_sent.setToolTipText("");
	   	total_server_bytes_sent.setText("total_server_bytes_sent");
	   	total_server_bytes_sent.setBounds(new Rectangle(144, 182, 132, 16));
	   	jLabel214.setText("Sent :");
	   	jLabel214.setBounds(new Rectangle(8, 182, 132, 16));
	   	total_server_bytes_received.setBounds(new Rectangle(399, 182, 203, 16));
	   	total_server_bytes_received.setText("total_server_bytes_received");
	   	total_server_bytes_received.setToolTipText("");
	   	jLabel215.setBounds(new Rectangle(281, 182, 132, 16));
	   	jLabel215.setText("Received :");
	   	current_upload_speed.setToolTipText("");
	   	current_upload_speed.setText("current_upload_speed");
	   	current_upload_speed.setBounds(new Rectangle(399, 205, 203, 16));
	   	jLabel216.setText("Incoming Speed :");
	   	jLabel216.setBounds(new Rectangle(281, 205, 132, 16));
	   	current_download_speed.setBounds(new Rectangle(144, 205, 132, 16));
	   	current_download_speed.setText("current_download_speed");
	   	current_download_speed.setToolTipText("");
	   	jLabel217.setBounds(new Rectangle(8, 205, 132, 16));
	   	jLabel217.setText("Outgoing Speed :");
	   	total_server_bytes_transfered.setBounds(new Rectangle(144, 125, 132, 16));
	   	total_server_bytes_transfered.setText("total_server_bytes_transfered");
	   	total_server_bytes_transfered.setToolTipText("");
	   	jLabel218.setBounds(new Rectangle(8, 125, 132, 16));
	   	jLabel218.setText("Total Bytes in/out :");
	   	// Opens the preferences window through edit_server_settings_btn_actionPerformed. Its
	   	// bounds are absolute because server_info_panel has a null layout.
	   	edit_server_settings_btn.setBounds(new Rectangle(7, 17, 172, 31));
	   	edit_server_settings_btn.setToolTipText("Open Preferences...");
	   	edit_server_settings_btn.setText("Edit Settings...");
	   	edit_server_settings_btn.addActionListener(new MainFrame_edit_server_settings_btn_actionAdapter(this));
	   	server_log_panel.setLayout(borderLayout7);
	   	recent_current_split.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
	   	server_split.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
	   	// Gives the command history a fixed-width look; the named font may not exist on every
	   	// platform.
	   	session_commands.setFont(new java.awt.Font("Monaco", Font.PLAIN, 12));
	   	jPanel6.setBorder(BorderFactory.createEtchedBorder());
	   	// jPanel6 uses a null layout, so its minimum and preferred sizes are what the BorderLayout
	   	// of user_info_panel uses to size the NORTH area holding the absolutely placed fields.
	   	jPanel6.setMinimumSize(new Dimension(1, 340));
	   	jPanel6.setPreferredSize(new Dimension(1, 200));
	   	jPanel6.setLayout(null);
	   	session_commands_pane.setPreferredSize(new Dimension(260, 300));
	   	command_history_panel.setBounds(new Rectangle(157, 520, 361, 347));
	   	command_history_panel.setLayout(borderLayout10);
	   	jLabel30.setToolTipText("Listing of commands user issued...");
	   	jLabel30.setHorizontalAlignment(SwingConstants.CENTER);
	   	jLabel30.setText("Command History");
	   	// The session buttons act on the rows selected in user_list and recent_user_list, not on
	   	// the single user shown in the info fields; only the temporary ban uses user_info.
	   	Kick_btn.setText("Kick");
	   	Kick_btn.addActionListener(new MainFrame_Kick_btn_actionAdapter(this));
	   	jPanel7.setBorder(BorderFactory.createEtchedBorder());
	   	jPanel7.setBounds(new Rectangle(14, 7, 520, 44));
	   	bankick_btn.setText("Permanent Ban");
	   	bankick_btn.addActionListener(new MainFrame_bankick_btn_actionAdapter(this));
	   	edituser_btn.addActionListener(new MainFrame_edituser_btn_actionAdapter(this));
	   	edituser_btn.setText("Edit User...");
	   	tempbankick_btn.addActionListener(new MainFrame_tempbankick_btn_actionAdapter(this));
	   	tempbankick_btn.setText("Temporary Ban");
	   	admin_server_cmb.addActionListener(new MainFrame_admin_server_cmb_actionAdapter(this));
	   	// These two status labels are named from their placeholder text like the others, so their
	   	// text comes from the maps under these keys.
	   	remote_admin_write_status.setBounds(new Rectangle(1, 0, 53, 20));
	   	remote_admin_write_status.setPreferredSize(new Dimension(20, 0));
	   	remote_admin_write_status.setText("remote_admin_write_status");
	   	remote_admin_read_status.setPreferredSize(new Dimension(20, 0));
	   	remote_admin_read_status.setText("remote_admin_read_status");
	   	remote_admin_read_status.setBounds(new Rectangle(49, 0, 49, 20));
	   	jPanel9.setPreferredSize(new Dimension(10, 20));
	   	jPanel9.setLayout(null);
	   	reports_panel.setLayout(borderLayout11);
	   	reports_panel.setPreferredSize(new Dimension(500, 500));
	   	scroll_activity_cb.setText("Scroll With Activity?");
	   	edit_users_groups_btn.addActionListener(new MainFrame_edit_users_groups_btn_actionAdapter(this));
	   	edit_users_groups_btn.setText("Edit Users & Groups...");
	   	edit_users_groups_btn.setToolTipText("Edit Users & Groups...");
	   	edit_users_groups_btn.setBounds(new Rectangle(179, 17, 172, 31));
	   	jLabel25.setHorizontalAlignment(SwingConstants.CENTER);
	   	jLabel25.setText("Connections:");
	   	// The colours set on the graph placeholders are copied into the GraphingObject's bg_color
	   	// and fg_color when update_component swaps the placeholder out. The "_graph" suffix of the
	   	// placeholder text is what triggers that swap.
	   	users_connected_graph.setBackground(Color.gray);
	   	users_connected_graph.setMaximumSize(new Dimension(147, 40));
	   	users_connected_graph.setMinimumSize(new Dimension(147, 40));
	   	users_connected_graph.setPreferredSize(new Dimension(147, 40));
	   	users_connected_graph.setHorizontalAlignment(SwingConstants.CENTER);
	   	users_connected_graph.setText("users_connected_graph");
	   	jLabel27.setText("Outgoing Speed :");
	   	jLabel27.setToolTipText("");
	   	jLabel27.setHorizontalAlignment(SwingConstants.CENTER);
	   	current_download_speed_graph.setText("current_download_speed_graph");
	   	current_download_speed_graph.setHorizontalAlignment(SwingConstants.CENTER);
	   	current_download_speed_graph.setPreferredSize(new Dimension(147, 40));
	   	current_download_speed_graph.setMinimumSize(new Dimension(147, 40));
	   	current_download_speed_graph.setBackground(Color.red);
	   	current_download_speed_graph.setForeground(Color.gray);
	   	current_download_speed_graph.setMaximumSize(new Dimension(147, 40));
	   	current_upload_speed_graph.setBackground(Color.green);
	   	current_upload_speed_graph.setForeground(Color.gray);
	   	current_upload_speed_graph.setMaximumSize(new Dimension(147, 40));
	   	current_upload_speed_graph.setMinimumSize(new Dimension(147, 40));
	   	current_upload_speed_graph.setPreferredSize(new Dimension(147, 40));
	   	current_upload_speed_graph.setHorizontalAlignment(SwingConstants.CENTER);
	   	current_upload_speed_graph.setText("current_upload_speed_graph");
	   	jLabel28.setHorizontalAlignment(SwingConstants.CENTER);
	   	jLabel28.setToolTipText("");
	   	jLabel28.setText("Incoming Speed :");
	   	user_seconds_remaining.setBounds(new Rectangle(506, 165, 113, 16));
	   	user_seconds_remaining.setText("user_seconds_remaining");
	   	user_seconds_remaining.setToolTipText("");
	   	jLabel219.setText("Time Remaining :");
	   	jLabel219.setBounds(new Rectangle(391, 165, 117, 16));
	   	user_current_transfer_speed.setToolTipText("");
	   	user_current_transfer_speed.setText("user_current_transfer_speed");
	   	user_current_transfer_speed.setBounds(new Rectangle(352, 145, 203, 16));
	   	jLabel220.setText("Current Speed :");
	   	jLabel220.setBounds(new Rectangle(253, 145, 105, 16));
	   	// The graphs tab starts hidden. Its placeholder labels are still swapped for
	   	// GraphingObject instances, because update_component walks hidden components too.
	   	server_graphs_panel.setVisible(false);
	   	server_graphs_panel.setLayout(gridLayout1);
	   	gridLayout1.setColumns(1);
	   	gridLayout1.setRows(7);
	   	gridLayout1.setVgap(0);
	   	// The user info tab stacks the absolutely placed session fields in the NORTH area over the
	   	// command history list in the CENTER area.
	   	user_info_panel.add(jPanel6, BorderLayout.NORTH);
	   	user_info_panel.add(command_history_panel, BorderLayout.CENTER);
	   	jPanel6.add(jLabel5, null);
	   	jPanel6.add(user_login_date_formatted, null);
	   	jPanel6.add(jPanel7, null);
	   	jPanel7.add(Kick_btn, null);
	   	jPanel7.add(bankick_btn, null);
	   	jPanel7.add(tempbankick_btn, null);
	   	jPanel7.add(edituser_btn, null);
	   	jPanel6.add(jLabel19, null);
	   	jPanel6.add(jLabel20, null);
	   	jPanel6.add(user_bytes_sent, null);
	   	jPanel6.add(user_current_dir, null);
	   	jPanel6.add(jLabel18, null);
	   	jPanel6.add(jLabel23, null);
	   	jPanel6.add(jLabel22, null);
	   	jPanel6.add(user_overall_transfer_speed, null);
	   	jPanel6.add(user_ip, null);
	   	jPanel6.add(user_current_loc, null);
	   	jPanel6.add(jLabel219, null);
	   	jPanel6.add(jLabel21, null);
	   	jPanel6.add(user_bytes_received, null);
	   	jPanel6.add(user_seconds_remaining, null);
	   	jPanel6.add(jLabel220, null);
	   	jPanel6.add(user_current_transfer_speed, null);
	   	jPanel6.add(jLabel24, null);
	   	jPanel6.add(user_file_length, null);
	   	command_history_panel.add(jLabel30, BorderLayout.NORTH);
	   	command_history_panel.add(session_commands_pane, BorderLayout.CENTER);
	   	session_commands_pane.getViewport().add(session_commands, null);
	   	// The name "session_commands" is the key under which update_component looks for a vector
	   	// to list. Its lookup order lets user_info win over server_info and server_settings.
	   	session_commands.setName("session_commands");
	   	user_info_tabs.add(user_info_panel, "Info");
	   	user_info_tabs.add(user_log_panel,  "Log");
	   	user_log_panel.add(user_log_pane, BorderLayout.CENTER);
	   	// info_tabs ends up with "Server Info" at index 0 and "User Info" at index 1, added at
	   	// 603. The info_tabs index saved in gui.XML refers to this order.
	   	info_tabs.add(server_split, "Server Info");
	   	user_log_pane.getViewport().add(user_log, null);
	   	jPanel3.add(jLabel2, BorderLayout.NORTH);
	   	jPanel3.add(recent_user_list_pane, BorderLayout.CENTER);
	   	jPanel2.add(jPanel9, BorderLayout.NORTH);
	   	jPanel9.add(remote_admin_write_status, null);
	   	jPanel9.add(remote_admin_read_status, null);
	   	recent_current_split.add(jPanel4, JSplitPane.BOTTOM);
	   	recent_user_list_pane.getViewport().add(recent_user_list, null);
	   	recent_current_split.add(jPanel3, JSplitPane.TOP);
	   	// The tabs fill the centre of the content pane, and jPanel1 with the server combo box sits
	   	// above them (added at 555).
	   	getContentPane().add(mainTabs, BorderLayout.CENTER);
		mainTabs.add(status_panel, "Status");
		mainTabs.add(reports_panel, "Reports");
		mainTabs.add(about_panel, "About");
		about_panel.add(jPanel8, null);
		jPanel8.add(jLabel15, null);
		jPanel8.add(jLabel16, null);
		jPanel8.add(jLabel17, null);
		jPanel8.add(jLabel6, null);
		jPanel8.add(jLabel7, null);
		jPanel8.add(jLabel8, null);
		jPanel8.add(jLabel9, null);
		jPanel8.add(jLabel10, null);
		jPanel8.add(jLabel11, null);
		jPanel8.add(jLabel12, null);
		jPanel8.add(jLabel13, null);
		jPanel8.add(jLabel14, null);
		status_panel.add(version_label, BorderLayout.SOUTH);
		status_panel.add(jPanel2, BorderLayout.CENTER);
		jPanel2.add(info_tabs, BorderLayout.CENTER);
	   	jPanel1.add(admin_server_cmb, BorderLayout.CENTER);
	   	jPanel1.add(jLabel1, BorderLayout.WEST);
	   	jPanel1.add(manage_servers_btn, BorderLayout.EAST);
	   	getContentPane().add(jPanel1, BorderLayout.NORTH);
	   	jPanel4.add(jLabel3, BorderLayout.NORTH);
	   	jPanel4.add(current_users_list_pane, BorderLayout.CENTER);
	   	user_split.add(user_info_tabs, JSplitPane.RIGHT);
	   	current_users_list_pane.getViewport().add(user_list, null);
	   	user_split.add(recent_current_split, JSplitPane.LEFT);
	   	// The text panes get explicit names because they have no placeholder text.
	   	// update_component matches these names against the maps to find the log vectors.
	   	server_log.setName("server_log");
	   	user_log.setName("user_log");
	   	jPanel5.add(jLabel4, BorderLayout.NORTH);
	   	jPanel5.add(server_list_pane, BorderLayout.CENTER);
	   	server_split.add(server_info_tabs, JSplitPane.RIGHT);
	   	server_list_pane.getViewport().add(server_list, null);
	   	server_split.add(jPanel5, JSplitPane.LEFT);
	   	server_info_panel.add(jLabel26, null);
	   	server_info_panel.add(edit_server_settings_btn, null);
	   	server_info_panel.add(edit_users_groups_btn, null);
	   	server_info_panel.add(jLabel210, null);
	   	server_info_panel.add(successful_logins, null);
	   	server_info_panel.add(jLabel29, null);
	   	server_info_panel.add(total_logins, null);
	   	server_info_panel.add(jLabel211, null);
	   	server_info_panel.add(jLabel218, null);
	   	server_info_panel.add(total_server_bytes_transfered, null);
	   	server_info_panel.add(jLabel212, null);
	   	server_info_panel.add(downloaded_files, null);
	   	server_info_panel.add(jLabel213, null);
	   	server_info_panel.add(jLabel215, null);
	   	server_info_panel.add(total_server_bytes_sent, null);
	   	server_info_panel.add(jLabel214, null);
	   	server_info_panel.add(jLabel217, null);
	   	server_info_panel.add(current_download_speed, null);
	   	server_info_panel.add(jLabel216, null);
	   	server_info_panel.add(last_login_user, null);
	   	server_info_panel.add(last_login_ip, null);
	   	server_info_panel.add(last_login_date_time, null);
	   	server_info_panel.add(current_upload_speed, null);
	   	server_info_panel.add(failed_logins, null);
	   	server_info_panel.add(uploaded_files, null);
	   	server_info_panel.add(total_server_bytes_received, null);
	   	server_info_tabs.add(server_info_panel, "Info");
	   	server_info_tabs.add(server_log_panel,  "Log");
	   	server_log_panel.add(server_log_pane, BorderLayout.CENTER);
	   	server_log_panel.add(scroll_activity_cb, BorderLayout.NORTH);
	   	// server_info_tabs gets Info, Log and Graphs at indexes 0, 1 and 2, and the saved
	   	// server_info_tabs index refers to this order.
	   	server_info_tabs.add(server_graphs_panel, "Graphs");
	   	server_graphs_panel.add(jLabel25, null);
	   	server_graphs_panel.add(users_connected_graph, null);
	   	server_graphs_panel.add(jLabel27, null);
	   	server_log_pane.getViewport().add(server_log, null);
	   	info_tabs.add(user_split, "User Info");
	   	server_graphs_panel.add(current_download_speed_graph, null);
	   	server_graphs_panel.add(jLabel28, null);
	   	server_graphs_panel.add(current_upload_speed_graph, null);
	   	// These selections and divider positions are provisional. The constructor calls load_gui
	   	// after jbInit, and load_gui applies the saved or default values over them.
	   	info_tabs.setSelectedIndex(0);
   	   	setTitle("BraneVik 4");
	   	mainTabs.setSelectedIndex(0);
	   	recent_current_split.setDividerLocation(200);
	   	server_split.setDividerLocation(60);
	   	user_info_tabs.setSelectedIndex(0);
	   	
        // Menus are built first, then one immediate update pass runs before the OS X tab and the
        // once-per-second thread start. While server_info still lacks user_list and
        // recent_user_list, this pass throws into update_gui's outer catch and does not touch any
        // component.
        setupMenus();
        update_gui();
        add_osx_stuff();
     	start_gui_updater();
	   	// The Info tab is reselected last. load_gui later replaces this selection with the saved
	   	// index.
	   	server_info_tabs.setSelectedIndex(0);
    }
    
    /**
     * Adds the OS X configuration tab only when Common.machine_is_x() is true and
     * branevik.remote.wwwbrowser is not "true". The connector class and setSettings may remove the
     * tab again later.
     */
    public void add_osx_stuff()
    {
        if((Common.machine_is_x() && !System.getProperties().getProperty("branevik.remote.wwwbrowser","").equals("true")))
           {
              OSXConfigPanel = new OSXConfig(this);
              mainTabs.add(OSXConfigPanel, "OS X Configuration");
          }
    }
     
    public void setupMenus()
    {
        // The bar uses AWT MenuBar, not Swing, and its contents depend on the platform checks in
        // Common: some items appear only on some machines.
        MenuBar mbar = new MenuBar();
        Menu menu = new Menu("File");
        MenuItem item = new MenuItem("Users / Groups...");
        // MenuShortcut('U') uses the platform menu modifier. "Check for update..." below uses 'U'
        // with the Shift flag set, so the two items share the letter without clashing.
        item.setShortcut(new MenuShortcut('U'));
        item.addActionListener(new MainFrame_users_action(this));
        menu.add(item);
        // The Preferences item is left out when machine_is_x is true; the constructor installs a
        // PreferencesHandler instead when not running as a web-browser remote.
        if(!Common.machine_is_x())
           {
            item = new MenuItem("Preferences...");
            item.setShortcut(new MenuShortcut(';'));
            item.addActionListener(new MainFrame_preferences_action(this));
            menu.add(item);
           }
        // AWT draws a menu item labelled "-" as a separator line, and disabling it keeps a stray
        // click from doing anything.
        item = new MenuItem("-");
        item.setEnabled(false);
        menu.add(item);
        item = new MenuItem("Reset Server Stats...");
        item.addActionListener(new MainFrame_reset_stats_action(this));
        menu.add(item);
        item = new MenuItem("Import Users...");
        item.addActionListener(new MainFrame_importUsers_action(this));
        menu.add(item);
        // The boot service install and remove items appear only on Windows, matching the
        // Windows-only checks inside install_service and remove_service.
        if(Common.machine_is_windows())
           {
            item = new MenuItem("-");
            item.setEnabled(false);
            menu.add(item);
            item = new MenuItem("Install Bootup Service...");
            item.addActionListener(new MainFrame_install_action(this));
            menu.add(item);
            item = new MenuItem("Remove Bootup Service...");
            item.addActionListener(new MainFrame_remove_action(this));
            menu.add(item);
            }
        item = new MenuItem("-");
        item.setEnabled(false);
        menu.add(item);
        item = new MenuItem("Check for update...");
        item.setShortcut(new MenuShortcut('U', true)); 
        item.addActionListener(new MainFrame_check_for_update_action(this));
        menu.add(item);
        MenuItem register_item = new MenuItem("Register...");
        register_item.addActionListener(new MainFrame_register_action(this));
        menu.add(register_item);
        // Quit gets its own menu item only when the machine is neither machine_is_x nor
        // machine_is_mac. On other machines quitting goes through QuitHandler or the window's
        // close button.
        if(!Common.machine_is_x() && !Common.machine_is_mac())
           {
            item = new MenuItem("-");
            item.setEnabled(false);
            menu.add(item);
            item = new MenuItem("Quit...");
            item.setShortcut(new MenuShortcut('Q', true));
            item.addActionListener(new MainFrame_quit_action(this));
            menu.add(item);
            menu.setEnabled(true);
          }
        mbar.add(menu);
        // The Edit menu is added only on mac or x machines. It is backed by the Cut, Copy and
        // Paste listeners below, which act on whichever JTextPane has keyboard focus.
        if(Common.machine_is_mac() || Common.machine_is_x())
           {
            menu = new Menu("Edit");
            item = new MenuItem("Cut");
            item.setShortcut(new MenuShortcut('X'));
            item.addActionListener(new Cut());
            menu.add(item);
            item = new MenuItem("Copy");
            item.setShortcut(new MenuShortcut('C'));
            item.addActionListener(new Copy());
            menu.add(item);
            item = new MenuItem("Paste");
            item.setShortcut(new MenuShortcut('V'));
            item.addActionListener(new Paste());
            menu.add(item);
            menu.setEnabled(true);
            mbar.add(menu);
           }
        menu = new Menu("Server");
        item = new MenuItem("Start All Servers");
        // Start and Stop All only queue commands, and the status returns through server_info on
        // later update passes. The two "Selected Server" items use server_list's current
        // selection.
        item.setShortcut(new MenuShortcut('/'));
        item.addActionListener(new MainFrame_start_all_action(this));
        menu.add(item);
        item = new MenuItem("Stop All Servers");
        item.setShortcut(new MenuShortcut('.'));
        item.addActionListener(new MainFrame_stop_all_action(this));
        menu.add(item);
        item = new MenuItem("-");
        item.setEnabled(false);
        menu.add(item);
        item = new MenuItem("Start Selected Server");
        item.addActionListener(new MainFrame_start_server_action(this));
        menu.add(item);
        item = new MenuItem("Stop Selected Server");
        item.addActionListener(new MainFrame_stop_server_action(this));
        menu.add(item);
        mbar.add(menu);
        setMenuBar(mbar);
    }
    /**
     * Cuts from the focused component only when it is a JTextPane. Any other focus owner, or none,
     * makes the cast or the call throw, and the empty catch turns the menu item into a no-op.
     */
    static class Cut implements ActionListener 
    {
       public void actionPerformed(ActionEvent e)
       {
        try
        {
           ( (JTextPane) KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner()).cut();
        }
		catch (Exception ex) {  }
       }
     }
    /**
     * Works like Cut: it copies only from a focused JTextPane and silently does nothing otherwise.
     */
    static class Copy implements ActionListener 
    {
       public void actionPerformed(ActionEvent e)
       {
         try
         {( (JTextPane) KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner()).copy();
         }
	     catch (Exception ex) {  }
        }
     }
     /**
      * Works like Cut: it pastes only into a focused JTextPane and silently does nothing
      * otherwise.
      */
     static class Paste implements ActionListener 
     {
       public void actionPerformed(ActionEvent e)
       {
         try
         {( (JTextPane) KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner()).paste();
         }
	     catch (Exception ex) {  }
       }
     }
     
   /**
    * Absolute path of the working directory. The watcher thread in the constructor keeps it
    * current.
    */
   String appPath = "";
   /**
    * Order matters here: the path watcher starts, any startup warnings are shown, then jbInit
    * builds the window, defaults stand in for the server settings, load_gui restores geometry, the
    * frame is shown, and desktop handlers plus update checks start last.
    */
   public MainFrame()
   {
          // Resolves "./" against the current directory, so the stored path ends with "/." on
          // Unix-like systems; any failure leaves it empty.
          try{appPath = new File("./").getAbsolutePath();}catch(Exception e){}
          // Polls once a second forever and refreshes appPath whenever the working directory's
          // absolute path differs. Exceptions are swallowed so the loop never stops.
          Thread watchApp = new Thread(new Runnable(){
       public void run(){
         while(true){
           try{
             // keep track of the folder the application is running from
             if(!new File("./").getAbsolutePath().equals(appPath))
              appPath = new File("./").getAbsolutePath();
           }catch(Exception e){}
           try{Thread.sleep(1000);}catch(Exception e){}
         }
       }
	  }
	  );
	    watchApp.setName("Application Path Watcher");
	    watchApp.start();
	  
	  // Both warnings are collected into one string so at most one dialog appears before the
	  // window is built.
	  String msg = "";
	  // The registration notice is skipped when the features are unlocked or when
	  // branevik.remote.ip is set to a non-empty value.
	  if(!ServerStatus.features_unlocked && (System.getProperty("branevik.remote.ip")==null || System.getProperty("branevik.remote.ip").equals("")))
          msg += "Please visit http://www.vendor.example/pricing.html to register.\r\n\r\n";
        // When Common.haveWriteAccess() reports false, the locked-disk warning is appended to the
        // same dialog.
        if(!Common.haveWriteAccess())
          msg += "It appears you are running this from a locked disk.\r\nPlease copy the BraneVik4 folder to your hard drive and run BraneVik4 again.\r\n\r\n";
      	if(msg.length()>0)
      	  JOptionPane.showMessageDialog(this, msg, "Alert", JOptionPane.OK_OPTION);
 	  
        // jbInit and the ExtraReports panel share one try. If jbInit throws, reports_panel_data
        // stays null, and the later setup_tree call in setSettings throws into its catch.
        try{
            jbInit();
            reports_panel_data = new ExtraReports(this);
            reports_panel.add(reports_panel_data,BorderLayout.CENTER);
            }
        catch (Exception e)
        {
        }
        // Until setSettings supplies the real map, every SG lookup sees only the defaults filled
        // in by Common.set_defaults.
        Properties default_settings = new Properties();
        common_code.set_defaults(default_settings);
        server_settings = default_settings;
		// load_gui runs after jbInit so the saved divider positions and tab indexes win over the
		// ones jbInit set.
		load_gui();
		   setVisible(true);
		   // This tests whether the property is present at all, so any value, even "false", skips
		   // the desktop handlers and both update threads.
		   if(System.getProperties().get("branevik.remote.wwwbrowser")==null)
		   {
				new AboutHandler(this);
            	new QuitHandler(this);
            	new PreferencesHandler(this);
            	
            	startUpdateCheck();
            }
    }
    public void load_gui()
    {
        try
        {
            Properties gui = null;
          	// The defaults also carry keys for other windows, such as preferences_x and
          	// preferences_y, which show_preferences reads from the same shared map.
          	Properties default_gui = new Properties();
          	default_gui.put("main_x", "50");
            default_gui.put("main_y", "50");
            default_gui.put("main_width", "700");
            default_gui.put("main_height", "620");
            default_gui.put("preferences_x", "75");
            default_gui.put("preferences_y", "75");
            default_gui.put("server_split", "100");
            default_gui.put("user_split", "100");
            default_gui.put("recent_current_split", "200");
            default_gui.put("server_info_tabs", "0");
            default_gui.put("info_tabs", "0");
            default_gui.put("scroll_activity_cb", "true");
            default_gui.put("usermanager_x", "50");
            default_gui.put("usermanager_y", "50");
            default_gui.put("usermanager_width", "982");
            default_gui.put("usermanager_height", "578");
            default_gui.put("usermanager_dir_split", "100");
            default_gui.put("usermanager_main_split", "150");
          	try
          	{
              // Reads the file relative to the working directory. A missing or unreadable file
              // leaves gui null, and it is then treated as empty.
              gui = (Properties) Common.readXMLObject("./backup/gui.XML");
          	}
          	catch (Exception e)
          	{
          	}
          	if (gui == null)
          	   gui = new Properties();
            // Saved values are laid over the defaults, so any key the file lacks falls back. For
            // example, a file holding only main_width=900 gives a 900-pixel width with every other
            // value at its default.
            default_gui.putAll(gui);
          	gui = default_gui;
            // The merged map is kept in the system properties so that save_gui, show_preferences
            // and other windows can all read and update the same object.
            System.getProperties().put("branevik.gui", gui);
        }
        catch (Exception e)
        {
        }
        try
        {
          	// Each setting is applied in its own try, so one missing or non-numeric value skips
          	// only that setting and not the rest.
          	setLocation(Integer.parseInt(((Properties) System.getProperties().get(
              	    "branevik.gui")).getProperty("main_x")),
              	Integer.parseInt(((Properties) System.getProperties().get(
              	    "branevik.gui")).getProperty("main_y")));
        }
        catch (Exception e)
        {
        }
        try
        {
            setSize(Integer.parseInt(((Properties) System.getProperties().get(
                    "branevik.gui")).getProperty("main_width")),
                Integer.parseInt(((Properties) System.getProperties().get(
                    "branevik.gui")).getProperty("main_height")));
        }
        catch (Exception e)
        {
        }
        try
        {
            server_split.setDividerLocation(Integer.parseInt(((Properties)
                System.getProperties().get("branevik.gui")).getProperty(
                "server_split")));
        }
        catch (Exception e)
        {
        }
        try
        {
            user_split.setDividerLocation(Integer.parseInt(((Properties)
                System.getProperties().get("branevik.gui")).getProperty(
                "user_split")));
        }
        catch (Exception e)
        {
        }
        try
        {
            recent_current_split.setDividerLocation(Integer.parseInt(((Properties)
                System.getProperties().get("branevik.gui")).getProperty(
                "recent_current_split")));
        }
        catch (Exception e)
        {
        }
        try
        {
          	server_info_tabs.setSelectedIndex(Integer.parseInt(((Properties)
              	    System.getProperties().get("branevik.gui")).getProperty(
              	    "server_info_tabs")));
        }
        catch (Exception e)
        {
        }
        try
        {
            info_tabs.setSelectedIndex(Integer.parseInt(((Properties)
                System.getProperties().get("branevik.gui")).getProperty(
                "info_tabs")));
        }
        catch (Exception e)
        {
        }
        try
        {
            // The check ignores case, so a saved "TRUE" also restores the checkbox as checked.
            scroll_activity_cb.setSelected(((Properties)
                System.getProperties().get("branevik.gui")).getProperty(
                "scroll_activity_cb").equalsIgnoreCase("true"));
        }
        catch (Exception e)
        {
        }
    }
    public void save_gui()
    {
        // Relies on load_gui having stored "branevik.gui". Without it, gui is null and the first
        // put throws.
        Properties gui = ((Properties) System.getProperties().get("branevik.gui"));
        // The location and size are stored as truncated integers in string form, the format
        // load_gui parses back with Integer.parseInt.
        gui.put("main_x", ((int)getLocation().getX()) + "");
        gui.put("main_y", ((int)getLocation().getY()) + "");
        gui.put("main_width", ((int)getSize().getWidth()) + "");
        gui.put("main_height", ((int)getSize().getHeight()) + "");
        gui.put("server_split", (server_split.getDividerLocation()) + "");
        gui.put("user_split", (user_split.getDividerLocation()) + "");
        gui.put("recent_current_split", (recent_current_split.getDividerLocation()) + "");
        gui.put("server_info_tabs", (server_info_tabs.getSelectedIndex()) + "");
        gui.put("info_tabs", (info_tabs.getSelectedIndex()) + "");
        // Keys owned by other windows stay in the same map, so this write also saves them to
        // gui.XML. Any write failure is ignored.
        gui.put("scroll_activity_cb", (scroll_activity_cb.isSelected()) + "");
        try
        {
            common_code.writeXMLObject("./backup/gui.XML", gui, "gui");
        }
        catch (Exception e)
        {
        }
    }
    /**
     * Adopts the caller's maps by reference, so later changes made by the server are seen directly
     * by every update pass. The method then polls every 100 ms with no timeout and returns only
     * after something else sets branevik.server_settings.loaded to "true".
     */
    public void setSettings(Properties server_settings, Properties server_info)
    {
        this.server_settings = server_settings;
      	this.server_info = server_info;
		while(!System.getProperties().getProperty("branevik.server_settings.loaded", "").equals("true") || !System.getProperties().getProperty("branevik.server_settings.loaded", "").equals("true"))
            try{Thread.sleep(100);}
                catch(Exception e){}
        // Re-applies the stored registration values through Common.register, and the boolean
        // result is ignored here.
        common_code.register(SG("registration_name"), SG("registration_email"), SG("registration_code"));
        repaint();
        Thread.yield();
        // manage_servers must exist as a Vector because populateManageServersComboBox casts and
        // iterates it without a null check.
        if(server_settings.get("manage_servers")==null)
           server_settings.put("manage_servers",new Vector());
        admin_server_cmb.addItem("");
        if(System.getProperties().get("branevik.remoteadmin_url")!=null)
          {
             admin_server_cmb.setEnabled(false);
             manage_servers_btn.setEnabled(false);
             // The OS X tab is removed only when the remote admin URL does not contain 127.0.0.1.
             // A connection back to the local machine keeps it.
             if(System.getProperties().get("branevik.remoteadmin_url").toString().indexOf("127.0.0.1")<0)
                mainTabs.remove(OSXConfigPanel);
          }
        else
          populateManageServersComboBox();
           

        // The branevik.home property is joined directly with the file names, so it must end with a
        // path separator. Any older changes_new.html is deleted first so the rename can succeed,
        // and a given changes.html is therefore shown only once.
        if(new File(System.getProperty("branevik.home")+"changes.html").exists())
        {
            new File(System.getProperty("branevik.home")+"changes_new.html").delete();
            new File(System.getProperty("branevik.home")+"changes.html").renameTo(new File(System.getProperty("branevik.home")+"changes_new.html"));
            ChangeLog cl = new ChangeLog();
            try{
            // If the page cannot be opened, the change-log window is hidden rather than left
            // empty.
            cl.displayHTML(new File(System.getProperty("branevik.home")+"changes_new.html").toURL().toExternalForm());
            }catch(Exception e)
            { 
              cl.setVisible(false);
            }
        }
        try{
		 // In remote admin mode the report tree waits, polling every 100 ms, until server_info
		 // holds overall_upload_stats. In local mode it is built at once.
		 while(System.getProperties().get("branevik.remoteadmin_url")!=null && siPG("overall_upload_stats")==null)
                 Thread.sleep(100);
		 reports_panel_data.setup_tree();
		 }
        catch(Exception e)
        {
        // Failures here are printed only when Common.debug(1) is true, for example when
        // reports_panel_data is null after a failed jbInit.
        if(Common.debug(1)) 
        e.printStackTrace();
        }
    }
    public void populateManageServersComboBox()
    {
             admin_server_cmb.removeAllItems();
             admin_server_cmb.addItem("");
             // Each entry's url is decoded and shown with the password replaced by asterisks. An
             // entry that fails to decode or parse is still listed, so combo index i stays
             // manage_servers element i-1.
             Vector manage_vec = (Vector)server_settings.get("manage_servers");
             for(int x=0;x<manage_vec.size();x++)
                 try{
                    Properties p = (Properties)manage_vec.elementAt(x);
                    VFS_URL url = new VFS_URL(common_code.decode_pass(p.getProperty("url")),null);
                    admin_server_cmb.addItem(url.getProtocol()+"://"+url.getUser()+":**************@"+url.getIP()+":"+url.getPort()+"/");
                 }
                 catch(Exception e){admin_server_cmb.addItem("(unreadable entry)");}
    }
    /**
     * Starts two independent background threads: the updater loop defined at the end of this file
     * and UpdateChecker.
     */
    public void startUpdateCheck()
    {
        new Thread(new updater(this)).start();
        new Thread(new UpdateChecker(this)).start();
    }
     /**
      * Returns 0 instead of throwing when the key is missing, since SG then gives null and
      * parseInt fails, or when the value is not an int. For example, "3000000000" overflows int
      * and yields 0.
      */
     public int IG(String data)
	  {
	  int x = 0;
	  try
	  {x = Integer.parseInt(SG(data));
	  }catch(Exception e)
	  {
	  }
	  return x;
	  }
	  /**
	   * Same fallback to 0 as IG but parses a long, so "3000000000" comes back intact here.
	   */
	  public long LG(String data)
	  {
	  long x = 0;
	  try
	  {x = Long.parseLong(SG(data));
	  }catch(Exception e)
	  {
	  }
	  return x;
	  }
    /**
     * Returns null for a missing key. Callers that chain a method call onto the result, such as
     * BG, then throw.
     */
    public String SG(String data)
    {
        return server_settings.getProperty(data);
    }
    /**
     * The comparison ignores case, so "TRUE" and "True" both give true. A missing key throws
     * NullPointerException from toLowerCase.
     */
    public boolean BG(String data)
    {
        return SG(data).toLowerCase().equals("true");
    }
    /**
     * Returns the raw stored object, which callers cast to the Vector or Properties they expect.
     */
    public Object OG(String data)
    {
        return server_settings.get(data);
    }
    /**
     * Unlike SG, a missing key gives "" instead of null.
     */
    public String siSG(String data)
    {
        return server_info.getProperty(data,"");
    }
    /**
     * Throws NumberFormatException when the key is missing, because siSG then returns "", and also
     * for any non-numeric value.
     */
    public long siLG(String data)
    {
        return Long.parseLong(siSG(data));
    }
    public Object siOG(String data)
    {
        return server_info.get(data);
    }
    /**
     * Returns null when the key is absent and throws ClassCastException when the stored object is
     * not a Vector.
     */
    public Vector siVG(String data)
    {
        return (Vector) server_info.get(data);
    }
    /**
     * setSettings polls this for overall_upload_stats, treating null as "not yet received".
     */
    public Properties siPG(String data)
    {
        return (Properties) server_info.get(data);
    }
    /**
     * Writes into the shared server_info map that setSettings adopted, so the change is visible to
     * every holder of that map.
     */
    public void siPUT(String key, Object val)
    {
        server_info.put(key,val);
    }
    /**
     * Reads the selected session with "" as the default, so an empty selection shows blank values
     * instead of failing.
     */
    public String uiSG(String data)
    {
        return user_info.getProperty(data,"");
    }
    public Object uiOG(String data)
    {
        return user_info.get(data);
    }
    public String giSG(String data)
    {
        return gui_settings.getProperty(data,"");
    }
    /**
     * Throws when the counter key is missing or not numeric. update_component creates each pane's
     * "_size" key before reading it.
     */
    public long giLG(String data)
    {
        return Long.parseLong(giSG(data));
    }
    public void giPUT(String key, Object val)
    {
        gui_settings.put(key,val);
    }
     
    /**
     * Runs update_gui forever, off the event thread, sleeping 1000 ms between passes. Exceptions
     * are swallowed so a failing pass does not end the loop.
     */
    public void start_gui_updater()
    {
    new Thread(new Runnable()
    {
		public void run()
		{
			while(true)
			{
                try
                {
                update_gui();
                }
                catch(Exception e)
                {
                }
                try
                {
					Thread.sleep(1000);
				}
				catch (Exception e)
                {
                }
			}
		}
    }
    ).start();
    }
    /**
     * Prepares the session lists, picks the selected session into user_info, and then refreshes
     * every component under the content pane.
     */
    public void update_gui()
    {
        try
        {
            Vector v = null;
            // Precondition: server_info must hold both user_list and recent_user_list. If either
            // is missing, the size call throws into the outer catch and no component is refreshed
            // on that pass.
            v = (Vector) siOG("user_list");
            for(int x=0;x<v.size();x++)
            {
            	Properties p = (Properties) v.elementAt(x);
            	p.put("display", p.getProperty("user_number") + "-" + p.getProperty("user_name") + "@" + p.getProperty("user_ip"));
            }
            v = (Vector) siOG("recent_user_list");
            for(int x=0;x<v.size();x++)
            {
            	Properties p = (Properties) v.elementAt(x);
            	p.put("display", p.getProperty("user_number") + "-" + p.getProperty("user_name") + "@" + p.getProperty("user_ip"));
            }
            
            // The recent list is checked first and the current list second, so a selection in
            // user_list wins if both have one. An index past the end of the vector throws into the
            // catch and leaves the previous user_info in place.
            try
            {
            	if (recent_user_list.getSelectedIndex() >= 0)
                	user_info = (Properties) ((Vector) siOG("recent_user_list")).elementAt(recent_user_list.getSelectedIndex());
            }
            catch (Exception e)
            {
            }
            try
            {
            	if (user_list.getSelectedIndex() >= 0)
                user_info = (Properties) ((Vector) siOG("user_list")).elementAt(user_list.getSelectedIndex());
            }
            catch (Exception e)
            {
            }
            // Starts the recursive refresh at the content pane, so the menu bar is not visited but
            // every tab's children are.
            update_component(getContentPane());
        }
        catch (Exception e)
        {
        }
    }
    /**
     * Converts a raw numeric value by the key's suffix. The suffix tests run one after another, so
     * after a first match the value is no longer numeric and any later parse throws into the
     * catch. The first conversion is then returned, and unparsable input comes back unchanged.
     */
    public String convertByteFormat(String key, String val)
    {
    	try
        {
            if (key.endsWith("_remaining"))
            {
                val = common_code.format_time(Long.parseLong(val));
            }
    		if (key.endsWith("_loc"))
            {
                val = Common.format_bytes_short(Long.parseLong(val));
            }
            if (key.endsWith("_sent"))
            {
              val = Common.format_bytes_short(Long.parseLong(val));
            }
            if (key.endsWith("_received"))
            {
                val = Common.format_bytes_short(Long.parseLong(val));
            }
            if (key.endsWith("_length"))
            {
                val = Common.format_bytes_short(Long.parseLong(val));
            }
            if (key.endsWith("_transfered"))
            {
                val = Common.format_bytes_short(Long.parseLong(val));
            }
            // Speed values are multiplied by 1024 before formatting. For example, "50" under a
            // "_speed" key becomes Common.format_bytes_short(51200) with "/sec" appended.
            if (key.endsWith("_speed"))
            {
                val = Common.format_bytes_short(Long.parseLong(val) * 1024) + "/sec";
            }
        }
        catch (Exception e)
        {
        }
    	return val;
    }
    /**
     * Visits children before the component itself, so the whole subtree is refreshed in one call.
     * A JLabel is also a Container and takes the recursive branch first with no children.
     */
    public void update_component(Component c)
    {
        try
        {
            if (c instanceof Container)
            {
                Container cc = (Container) c;
                for (int x = 0; x < cc.getComponentCount(); x++)
                {
                    update_component(cc.getComponent(x));
                }
            }
            if (c instanceof JLabel)
            {
                JLabel cc = (JLabel) c;
                // Runs on a label's first visit. "user_ip", with no tooltip and no colon, is named
                // "user_ip" and blanked. "Login Time :" keeps its text because the colon sits
                // after index 0, and "about_info_str" keeps its text because of its "." tooltip.
                if (cc.getName() == null)
                {
                    cc.setName(cc.getText());
                    if ((cc.getToolTipText() == null || cc.getToolTipText().equals("")) && cc.getName().indexOf(":") <= 0)
                        cc.setText("");
                }
                // A placeholder whose name ends in "_graph" is replaced by a live GraphingObject
                // instead of having its text set.
                if(cc.getName().endsWith("_graph"))
                {
                	// swap the placeholder label for a live graph in the same position
                	Container parent = cc.getParent();
	        		for (int x = 0; x < parent.getComponentCount(); x++)
	        		{
	        			if(parent.getComponent(x)==cc)
	        			{
	        				GraphingObject gg = new GraphingObject("");
                            // Drops the last underscore segment, so "current_download_speed_graph"
                            // becomes the data key "current_download_speed".
                            gg.setName(cc.getName().substring(0,cc.getName().lastIndexOf("_")));
                            gg.setToolTipText(cc.getToolTipText());
		        			gg.setVisible(true);
                            gg.setPreferredSize(cc.getPreferredSize());
                            gg.setSize(cc.getSize());
                            gg.bg_color = cc.getBackground();
                            gg.fg_color = cc.getForeground();
	        				// The graph is inserted at the placeholder's own index before the
	        				// placeholder is removed, so its place in the grid is kept.
	        				parent.add(gg, x);
	        				parent.remove(cc);
	        				parent.repaint();
	        				// Pointing c at the new graph lets the GraphingObject branch below
	        				// feed it a first value in this same pass.
	        				c = gg;
	        				break;
	        			}
	        		}
                }
                else
                {
                // The lookup order is server_info, then server_settings, then user_info, then
                // user_info again with any "user_" prefix removed. A name found nowhere keeps its
                // current text.
                if (server_info.containsKey(cc.getName()))
                {
                    cc.setText(convertByteFormat(cc.getName(), siSG(cc.getName())));
                }
                else if (server_settings.containsKey(cc.getName()))
                {
                    cc.setText(convertByteFormat(cc.getName(), SG(cc.getName())));
                }
                else if (user_info.containsKey(cc.getName()))
                {
                    cc.setText(convertByteFormat(cc.getName(), uiSG(cc.getName())));
                }
                else
                {
                    String val = cc.getName();
                    if (val.startsWith("user_"))
                        val = val.substring("user_".length());

                    if (user_info.containsKey(val))
                    {
                        val = convertByteFormat(val, uiSG(val));
                        cc.setText(val);
                    }
                }
              }
            }
            // Graphs use the same lookup order as labels, then plot the leading whole number of
            // the text that was set.
            if (c instanceof GraphingObject)
            {
                GraphingObject cc = (GraphingObject) c;
                if (server_info.containsKey(cc.getName()))
                {
                    cc.setText(convertByteFormat(cc.getName(), siSG(cc.getName())));
                }
                else if (server_settings.containsKey(cc.getName()))
                {
                    cc.setText(convertByteFormat(cc.getName(), SG(cc.getName())));
                }
                else if (user_info.containsKey(cc.getName()))
                {
                    cc.setText(convertByteFormat(cc.getName(), uiSG(cc.getName())));
                }
                else
                {
                    String val = cc.getName();
                    if (val.startsWith("user_"))
                        val = val.substring("user_".length());

                    if (user_info.containsKey(val))
                    {
                        val = convertByteFormat(val, uiSG(val));
                        cc.setText(val);
                    }
                }
                
                // For a text such as "12.5 KB/sec", cutting at the first space gives "12.5" and
                // cutting at the first dot gives "12", which is added as the next point. Text
                // without a value adds "".
                String val = cc.getText();
                if(val.indexOf(" ")>=0)
                	val = val.substring(0,val.indexOf(" "));
                
                if(val.indexOf(".")>=0)
                	val = val.substring(0,val.indexOf("."));
                	
                cc.add(val);
                
                // When the component's size no longer matches the size the graph last drew at,
                // reset makes it start again at the new dimensions.
                if(cc.getSize().getWidth()!=cc.obj_width || cc.getSize().getHeight()!=cc.obj_height)
                {
                	cc.reset();
                }
            }
            if (c instanceof JList)
            {
                JList cc = (JList) c;
                // Later assignments win, so for lists the vector comes from user_info over
                // server_info over server_settings. This is the reverse of the order used for
                // labels.
                if (server_settings.containsKey(cc.getName()) || server_info.containsKey(cc.getName()) || user_info.containsKey(cc.getName()))
                {
                    Vector v = null;
                    if (server_settings.containsKey(cc.getName()))
                        v = (Vector) OG(cc.getName());
                    if (server_info.containsKey(cc.getName()))
                        v = (Vector) siOG(cc.getName());
                    if (user_info.containsKey(cc.getName()))
                        v = (Vector) uiOG(cc.getName());

                    // Works on a copy so that sizes and elements stay consistent within this pass
                    // even if the server changes the shared vector meanwhile.
                    v = (Vector)v.clone();
                    // The cast on elements() throws when the list still has its original
                    // non-DefaultListModel model, and that model is then replaced once. Later
                    // passes reuse the DefaultListModel.
                    try
                    {
                        ((DefaultListModel) cc.getModel()).elements();
                    }
                    catch (Exception e)
                    {
                        cc.setModel(new DefaultListModel());
                    }
                    Object selectedItem = cc.getSelectedValue();
                    synchronized (v)
                    {
                        // The model is resized by removing rows from the front or appending
                        // blanks, and then every slot is overwritten. For example, 5 rows against
                        // a 3-element vector removes index 0 twice and then sets slots 0 to 2.
                        while (cc.getModel().getSize() > v.size())
                        {
                            ((DefaultListModel) cc.getModel()).removeElementAt(0);
                        }
                        while (cc.getModel().getSize() < v.size())
                        {
                            ((DefaultListModel) cc.getModel()).addElement("");
                        }
                        for (int x = 0; x < v.size(); x++)
                        {
                            Object o = v.elementAt(x);
                            // Properties entries show their "display" value, which update_gui
                            // built, and other objects are shown as they are.
                            if (v.elementAt(x) instanceof Properties)
                            {
                                o = ((Properties) v.elementAt(x)).getProperty("display","");
                            }
                            ( (DefaultListModel) cc.getModel()).setElementAt(o, x);
                        }
                        // The selection is restored by value, not by index. A session keeps its
                        // highlight when rows shift, because its display text includes the session
                        // number.
                        if (selectedItem != null)
                        {
                            cc.setSelectedValue(selectedItem, true);
                        }
                    }
                }
            }
            // The three log styles are rebuilt on every pass. Each new document is created from
            // this StyleContext.
            if (c instanceof JTextPane)
            {
                JTextPane cc = (JTextPane) c;
                StyleContext sc = new StyleContext();
                sc.getStyle(StyleContext.DEFAULT_STYLE);
                Style normal = sc.addStyle("ConstantWidth", null);

                StyleConstants.setFontFamily(normal, "monospaced");
                StyleConstants.setForeground(normal, Color.black);
                StyleConstants.setFontSize(normal, 12);

                Style green_normal = sc.addStyle("ConstantWidth", null);

                StyleConstants.setFontFamily(green_normal, "monospaced");
                StyleConstants.setForeground(green_normal, Color.green.darker().darker().darker());
                StyleConstants.setFontSize(green_normal, 12);

                Style red_normal = sc.addStyle("ConstantWidth", null);

                StyleConstants.setFontFamily(red_normal, "monospaced");
                StyleConstants.setForeground(red_normal, Color.RED.darker().darker().darker());
                StyleConstants.setFontSize(red_normal, 12);
                
                if (server_settings.containsKey(cc.getName()) || server_info.containsKey(cc.getName()) || user_info.containsKey(cc.getName()))
                {
                    Vector v = null;
                    if (server_settings.containsKey(cc.getName()))
                        v = (Vector) OG(cc.getName());
                    if (server_info.containsKey(cc.getName()))
                        v = (Vector) siOG(cc.getName());
                    if (user_info.containsKey(cc.getName()))
                        v = (Vector) uiOG(cc.getName());

                    // Only the user_log pane is tied to a session. Selecting a different session
                    // number resets its counter and swaps in an empty document, so the new
                    // session's log is replayed from its first line.
                    if (!last_user_number.equals(user_info.getProperty("user_number","0")) && cc.getName().equals("user_log"))
                    {
                        last_user_number = user_info.getProperty("user_number","0");
                        giPUT(cc.getName() + "_size", "0");
                        cc.setStyledDocument(new DefaultStyledDocument(sc));
                    }
                    // A pane seen for the first time also starts from an empty document with a
                    // zero counter.
                    if (!gui_settings.containsKey(cc.getName() + "_size"))
                    {
                        giPUT(cc.getName() + "_size", "0");
                        cc.setStyledDocument(new DefaultStyledDocument(sc));
                    }
                    synchronized (v)
                    {
                        int v_size = v.size();
                        int i = v_size - (int) giLG(cc.getName() + "_size");
                        StyledDocument doc = cc.getStyledDocument();
                        if (i < 0)
                        {
                          try{
                          	  doc.remove(0,doc.getLength());
                          	  }catch(Exception e){}
                            i = v_size;
                        }
                        for (int x = v_size - i; x < v_size; x++)
                        {
                          // the server log only shows the last 2000 lines
                          if(cc.getName().equals("server_log") && (v_size-2000)>x)
                          {
                          }else
                          {
                            String s = v.elementAt(x).toString() + "\r\n";
                            int doc_len = doc.getLength();
                            try{doc.insertString(doc_len, s, null);}catch(Exception e){}
                            // Lines with "] WROTE" or "Disconnected" are coloured dark red, and
                            // lines with "] READ" or "Accepting" dark green. Because the tests use
                            // > 0, a marker at the very start of a line is not matched and that
                            // line stays black.
                            if (s.indexOf("] WROTE") > 0 || s.indexOf("Disconnected") > 0)
                               {
                                doc.setCharacterAttributes(doc_len, s.length() + doc_len, red_normal, false);
                               }
                               else
                               if (s.indexOf("] READ") > 0 || s.indexOf("Accepting") > 0)
                               {
                                doc.setCharacterAttributes(doc_len, s.length() + doc_len, green_normal, false);
                               }
                               else
                               {
                                doc.setCharacterAttributes(doc_len, s.length() + doc_len, normal, false);
                               }
                           // The caret moves only once per pass, after the last line, and only for
                           // server_log while the scroll checkbox is checked.
                           if(cc.getName().equals("server_log") && scroll_activity_cb.isSelected() && x==(v_size-1))
                           {
                             Thread.yield();
                             try
                             {
                                 server_log.setCaretPosition(server_log.getText().length() - 1);
                             }
                             catch (Exception e)
                             {
                             }
                           }
                          }
                        }
                        // The counter records the whole vector size, including lines skipped by
                        // the 2000-line limit, so they are not revisited on the next pass.
                        giPUT(cc.getName() + "_size", v_size + "");
                    }
                }
            }
        }
        catch (Exception e)
        {
        	// Unlike the other catches in this file, failures in the refresh are printed, which
        	// makes problems with component data visible on the console.
        	e.printStackTrace();
        }
    }
    void server_list_valueChanged(ListSelectionEvent e)
    {

    }
    /**
     * Queues a command with no payload; the effect shows up only through later server_info
     * updates.
     */
    public void start_all_servers()
    {
      Common.addCommand("start_all_servers");
    }
    public void stop_all_servers()
    {
        Common.addCommand("stop_all_servers");
    }
    /**
     * The id is the selected row index as a string, so the third server sends "2". This relies on
     * server_list rows matching the order of the vector it is filled from. With no selection,
     * nothing is sent.
     */
    public void server_item_action(String action)
    {
        if (server_list.getSelectedIndex() >= 0)
        {
            Properties p = new Properties();
            p.put("action", action);
            p.put("id", server_list.getSelectedIndex() + "");
            Common.addCommand("server_item_action",p);
        }
    }
    /**
     * Clearing the other two lists leaves at most one selection, so update_gui takes user_info
     * from the list that just gained focus. The immediate update shows the result without waiting
     * for the timer.
     */
    void server_list_focusGained(FocusEvent e)
    {
        user_list.clearSelection();
        recent_user_list.clearSelection();
        update_gui();
    }
    void user_list_focusGained(FocusEvent e)
    {
        server_list.clearSelection();
        recent_user_list.clearSelection();
        update_gui();
    }
    void recent_user_list_focusGained(FocusEvent e)
    {
        user_list.clearSelection();
        server_list.clearSelection();
        update_gui();
    }
    /**
     * A selection change refreshes at once instead of waiting up to a second for the updater
     * thread.
     */
    void recent_user_list_valueChanged(ListSelectionEvent e)
    {
        update_gui();
    }
    void user_list_valueChanged(ListSelectionEvent e)
    {
        update_gui();
    }
    /**
     * Builds a new Preferences window on every call, handing it the live settings and status maps
     * plus a fresh copy of the defaults. The location comes from preferences_x and preferences_y
     * in the shared branevik.gui map, so the method throws if load_gui never stored that map or
     * the values are not numeric.
     */
    public void show_preferences()
    {
        Properties default_settings = new Properties();
        common_code.set_defaults(default_settings);
        preferences_frame = new Preferences(this, this.server_settings,
                                            default_settings,
                                            this.server_info);
        try
        {
            preferences_frame.jbInit();
        }
        catch (Exception e)
        {
        }
        preferences_frame.setLocation(new Point(Integer.parseInt(((Properties)
            System.getProperties().get("branevik.gui")).getProperty(
            "preferences_x")),
                                                Integer.parseInt(((Properties)
            System.getProperties().get("branevik.gui")).getProperty(
            "preferences_y"))));
        // init and refresh_items run after jbInit and the positioning, and before the window is
        // shown.
        preferences_frame.init();
        preferences_frame.refresh_items();
        preferences_frame.setVisible(true);
    }
    public void show_user_manager()
    {
      // Servers that carry a linkedServer property are skipped. When exactly one server is left,
      // loadItem already holds its "ip_port" key and no prompt appears. When none is left,
      // loadItem stays null and nothing opens.
      Vector the_list = (Vector)((Vector)server_settings.get("server_list")).clone();
      int choiceItems = 0;
      String loadItem = null;
      for(int x=0;x<the_list.size();x++)
        {
        Properties server_item = (Properties)the_list.elementAt(x);
        if(server_item.getProperty("linkedServer")==null)
          {
          loadItem = server_item.getProperty("ip")+"_"+server_item.getProperty("port");
          choiceItems++;
          }
        }
      Object possibleValues[] = new Object[choiceItems];
      if(choiceItems>1)
        {
          int itemNum = 0;
          for(int x=0;x<the_list.size();x++)
            {
            Properties server_item = (Properties)the_list.elementAt(x);
            if(server_item.getProperty("linkedServer")==null)
              possibleValues[itemNum++] = server_item.getProperty("ip") + ":" + server_item.getProperty("port");
            }
          // The prompt lists "ip:port" strings. Cancelling sets loadItem to null, so the user
          // manager is neither created nor shown.
          Object selectedValue = JOptionPane.showInputDialog(null, "Choose a server to edit users of:", "Which server...", JOptionPane.INFORMATION_MESSAGE, null, possibleValues, possibleValues[0]);
          if(selectedValue!=null)
            loadItem = selectedValue.toString().replace(':', '_');
          else
            loadItem = null;
        }
      if(loadItem!=null)
        {
          // One UserManager is created lazily and reused on later calls. Its server_settings field
          // is pointed at the current map again each time.
          if(user_manager==null)
            user_manager = new UserManager(this.server_settings, this.server_info);
          user_manager.load_user_tree(loadItem);
          user_manager.setVisible(true);
          user_manager.server_settings = server_settings;
          user_manager.setVisible(true);
          user_manager.repaint();
        }
    }
    /**
     * When silent, input_value stays 0, which equals JOptionPane.YES_OPTION, so the quit proceeds
     * without asking. Answering No or closing the dialog does nothing.
     */
    public void quit_server(boolean silent)
    {
        int input_value = 0;
        if (!silent)
            input_value = JOptionPane.showConfirmDialog(null,
                "Are you sure you want to quit BraneVik?", "Quit?",
                JOptionPane.YES_NO_OPTION);
        if (input_value == JOptionPane.YES_OPTION)
        {
            // Geometry is saved and an open user manager goes through its own closing path before
            // the remaining shutdown steps run on a separate thread.
            save_gui();
            if(user_manager!=null && user_manager.isVisible())
               user_manager.thisWindowClosing(null);
            new Thread(new SeparateThread(this)).start();
        }
    }
	/**
	 * Closes any open user manager, asks which server receives the users, creates that server's
	 * user folder, then asks for the source type. Each branch either imports and reports success
	 * or returns early when its file chooser is cancelled.
	 */
	public void importUsers()
	{
		if(user_manager!=null && user_manager.isVisible())
        	user_manager.thisWindowClosing(null);
        Properties server_item = common_code.pickAServer((Vector)this.OG("server_list"), "Choose a server to import the users into:", "FTP,FTPS,HTTP,HTTPS,SFTP,", false);
        String user_path = "";
        if(server_item!=null)
          {
                Vector admin_users_vec = new Vector();
           	  	user_path = server_item.getProperty("ip") + "_" + server_item.getProperty("port") + "/";
          	  	if(!server_item.getProperty("linkedServer","").toUpperCase().equals(""))
          		{
              		user_path = server_item.getProperty("linkedServer","") + "/";
          	  	}
	    		new File(System.getProperty("branevik.users") + user_path).mkdirs();
        }
        else
        {
          // Cancelling the server choice returns before the import type is asked for.
          return;
        }
		// The chosen text is dispatched by exact string match, so the labels here must stay
		// identical to the ones compared below.
		Object possibleValues[] = {"Import BraneVik3 Users...", "Import Folders As Users...", "Import Mac OS X Users...", "Import Serv-U Users...", "Import Rumpus Users...", "Import WebStar Users..." };
		Object selectedValue = JOptionPane.showInputDialog(null, "Choose the type you are importing:", "Import Users...", JOptionPane.INFORMATION_MESSAGE, null, possibleValues, possibleValues[0]);
   		if(selectedValue!=null)
   		{
        	String the_result = (String)selectedValue;
	    	if(the_result.equals("Import BraneVik3 Users..."))
			{
			    JOptionPane.showMessageDialog(this, "Please pick your BraneVik3 folder.", "Please note!", JOptionPane.OK_OPTION);
    			JFileChooser d = new JFileChooser();
    			d.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    			d.setCurrentDirectory(new File("/"));
        		d.setApproveButtonText("Pick");
    			d.setFileFilter(null);
    			int res = d.showOpenDialog(this);
    			String the_dir = "";
    			// Cancelling the chooser returns from the whole method, so the user manager is not
    			// opened for that cancelled import.
    			if (res != JFileChooser.APPROVE_OPTION)
        			return;
    			File f = d.getSelectedFile();
                the_dir = f.toString();
                common_code.ConvertBraneVik3Users(the_dir,user_path,SG("password_encryption"),"");
               	JOptionPane.showMessageDialog(this, "Done!\r\nUsers have been imported.", "Please note!", JOptionPane.OK_OPTION);
            }
            else if(the_result.equals("Import Folders As Users..."))
            {
		      JOptionPane.showMessageDialog(this, "Please pick a folder that you want to make into home directories (the folder will not be altered).", "Please note!", JOptionPane.OK_OPTION);
    		  JFileChooser d = new JFileChooser();
    		  d.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    		  d.setCurrentDirectory(new File("/"));
        	  d.setApproveButtonText("Pick");
    		  d.setFileFilter(null);
    		  int res = d.showOpenDialog(this);
    		  String the_dir = "";
    		  if (res != JFileChooser.APPROVE_OPTION)
        		return;
    		  File f = d.getSelectedFile();
                the_dir = f.toString();
                common_code.ConvertFolderUsers(the_dir,user_path);
               	JOptionPane.showMessageDialog(this, "Done!\r\nUsernames and dir structures have been imported.\r\nPasswords are all set to be saved based on the next password used for a login.\r\nThis could be a security concern for you...if so, assign them manually.", "Please note!", JOptionPane.OK_OPTION);
            }
            else if(the_result.equals("Import Mac OS X Users..."))
            {
                common_code.ConvertOSXUsers(user_path);
               	JOptionPane.showMessageDialog(this, "Done!\r\nUsernames and dir structures have been imported.\r\nPasswords are all set to be saved based on the next password used for a login.\r\nThis could be a security concern for you...if so, assign them manually.", "Please note!", JOptionPane.OK_OPTION);
            }
            else if(the_result.equals("Import Serv-U Users..."))
            {
		      JOptionPane.showMessageDialog(this, "Please pick your Serve-U .ini file.", "Please note!", JOptionPane.OK_OPTION);
    		  JFileChooser d = new JFileChooser();
    		  d.setCurrentDirectory(new File("/"));
        	  d.setApproveButtonText("Pick");
    		  d.setFileFilter(null);
    		  int res = d.showOpenDialog(this);
    		  String the_dir = "";
    		  if (res != JFileChooser.APPROVE_OPTION)
        		return;
    		  File f = d.getSelectedFile();
                the_dir = f.toString();
                // Windows paths are rewritten into slash form with an escaped drive. For example,
                // "C:\data\x.ini" becomes "C:/data/x.ini", and then "/C:\/data/x.ini", using the
                // two drive characters and the rest after position 3. A trailing "//" is cut to
                // "/".
                if(the_dir.indexOf("\\")>=0)
                  {
                    the_dir = the_dir.replace('\\', '/');
                    if(the_dir.charAt(1)==':')
                      the_dir = "/" + the_dir.substring(0,2) + "\\/" + the_dir.substring(3);
                    if(the_dir.endsWith("//"))
                      the_dir = the_dir.substring(0,the_dir.length()-1);
                  }
              if(!the_dir.equals(""))
               {
                common_code.ConvertServUUsers(the_dir,user_path);
               	JOptionPane.showMessageDialog(this, "Done!\r\nUsernames and dir structures have been imported.\r\nPasswords are all set to be saved based on the next password used for a login.\r\nThis could be a security concern for you...if so, assign them manually.", "Please note!", JOptionPane.OK_OPTION);
               }
            }
            else if(the_result.equals("Import WebStar Users..."))
            {
			  JOptionPane.showMessageDialog(this, "Please pick your WebStar data file.", "Please note!", JOptionPane.OK_OPTION);
    		  JFileChooser d = new JFileChooser();
    		  d.setCurrentDirectory(new File("/"));
        	  d.setApproveButtonText("Pick");
    		  d.setFileFilter(null);
    		  int res = d.showOpenDialog(this);
    		  String the_dir = "";
    		  if (res != JFileChooser.APPROVE_OPTION)
        		return;
    		  File f = d.getSelectedFile();
                the_dir = f.toString();
                if(the_dir.indexOf("\\")>=0)
                  {
                    the_dir = the_dir.replace('\\', '/');
                    if(the_dir.charAt(1)==':')
                      the_dir = "/" + the_dir.substring(0,2) + "\\/" + the_dir.substring(3);
                    if(the_dir.endsWith("//"))
                      the_dir = the_dir.substring(0,the_dir.length()-1);
                  }
              if(!the_dir.equals(""))
               {
                common_code.ConvertWebStarUsers(the_dir,user_path);
               	JOptionPane.showMessageDialog(this, "Done!", "Please Note!", JOptionPane.OK_OPTION);
               }
            }
            else if(the_result.equals("Import Rumpus Users..."))
            {
		      JOptionPane.showMessageDialog(this, "Please pick your Rumpus data file.", "Please note!", JOptionPane.OK_OPTION);
    		  JFileChooser d = new JFileChooser();
    		  d.setCurrentDirectory(new File("/"));
        	  d.setApproveButtonText("Pick");
    		  d.setFileFilter(null);
    		  int res = d.showOpenDialog(this);
    		  String the_dir = "";
    		  if (res != JFileChooser.APPROVE_OPTION)
        		return;
    		  File f = d.getSelectedFile();
                the_dir = f.toString();
                if(the_dir.indexOf("\\")>=0)
                  {
                    the_dir = the_dir.replace('\\', '/');
                    if(the_dir.charAt(1)==':')
                      the_dir = "/" + the_dir.substring(0,2) + "\\/" + the_dir.substring(3);
                    if(the_dir.endsWith("//"))
                      the_dir = the_dir.substring(0,the_dir.length()-1);
                  }
              if(!the_dir.equals(""))
               {
                common_code.ConvertRumpusUsers(the_dir,user_path);
               	JOptionPane.showMessageDialog(this, "Done!", "Please Note!", JOptionPane.OK_OPTION);
               }
            }
			// After any import that was not cancelled, the user manager opens so the imported
			// accounts can be checked.
			show_user_manager();
        }
	}
	/**
	 * Asks for name, email and code in turn. Cancelling any of the three prompts falls through to
	 * the closing "visit to register" message.
	 */
	public void registration_sequence()
	{
        String inputValue1 = (String)JOptionPane.showInputDialog(null, "Enter Registration Name:", "Registration Name", JOptionPane.OK_OPTION, null, null, "");
  	  	if(inputValue1!=null)
       	{
        	String inputValue2 = (String)JOptionPane.showInputDialog(null, "Enter Registration Email:", "Registration Email", JOptionPane.OK_OPTION, null, null, "");
	    if(inputValue2!=null)
	    {
            String inputValue3 = (String)JOptionPane.showInputDialog(null, "Enter Registration Code:", "Registration Code", JOptionPane.OK_OPTION, null, null, "");
            if(inputValue3!=null)
            	{
                // The name is uppercased, trimmed and URL-encoded, and the email is uppercased and
                // trimmed, before Common.register checks them. The same processed forms are what
                // gets stored.
                inputValue1 = Common.url_encode_all(inputValue1.toUpperCase().trim());
                inputValue2 = inputValue2.toUpperCase().trim();
                if(common_code.register(inputValue1,inputValue2,inputValue3.trim()))
                	{
                    server_settings.put("registration_name", inputValue1);
                    server_settings.put("registration_email", inputValue2);
                	server_settings.put("registration_code", inputValue3);
                	// max_max_users and max_users both receive the limit that
                	// getRegistrationAccess derives from the code under "MAX".
                	server_settings.put("max_max_users", common_code.getRegistrationAccess("MAX",inputValue3));
                 	server_settings.put("max_users", common_code.getRegistrationAccess("MAX",inputValue3));
	    		 	Properties p = new Properties();
                    // The setSettings command carries a unique id built from the current
                    // milliseconds and a Common.makeBoundary() value, complete="false", and the
                    // whole settings map as data.
                    p.put("id", new Date().getTime()+":"+Common.makeBoundary());
                    p.put("complete", "false");
                    p.put("data", this.server_settings);
                    Common.addCommand("setSettings",p);
                    JOptionPane.showMessageDialog(this, "Thanks!", "Alert", JOptionPane.OK_OPTION);
                    return;
                    }
                 JOptionPane.showMessageDialog(this, "Invalid Name, Email or Code!", "Alert", JOptionPane.OK_OPTION);
                 return;
                 }
              }
          }
          // Reached only when one of the three prompts was cancelled; a wrong code ends with the
          // invalid-input message instead.
          JOptionPane.showMessageDialog(this, "Please visit http://www.vendor.example/pricing.html to register.", "Alert", JOptionPane.OK_OPTION);
	}
	/**
	 * Opens an update window for the version string in server_info, offset 10 pixels from this
	 * frame. If the window's jbInit throws, nothing is shown.
	 */
	public void check_for_update(ActionEvent e)
	{
		UpdateFrame f_update = new UpdateFrame(siSG("version_info_str"));
		try
		{
			f_update.jbInit();
			f_update.setLocation(new Point(getLocation().x + 10, getLocation().y + 10));
			f_update.setVisible(true);
		}
		catch (Exception e1)
		{
		}
	}
    /**
     * Picks a server limited to FTP, HTTP and HTTPS, writes a fixed-name admin account into that
     * server's user folder, and returns the boolean from Common.setup_admin_user. A cancelled pick
     * returns false.
     */
    public boolean setup_for_install_service()
	{
        Properties server_item = common_code.pickAServer((Vector)this.OG("server_list"), "Choose a server to use for remote admin:", "FTP,HTTP,HTTPS,", true);
        if(server_item!=null)
          {
            Vector admin_users_vec = new Vector();
            String user_path = "";
           	user_path = server_item.getProperty("ip") + "_" + server_item.getProperty("port");
           	// A linkedServer value replaces the "ip_port" folder name, as in importUsers but
           	// without the trailing slash.
           	if(!server_item.getProperty("linkedServer","").toUpperCase().equals(""))
             {
               user_path = server_item.getProperty("linkedServer","");
             }
            Object selectedValue = "Crush4AdminController";
            if(selectedValue!=null)
            {
                if(selectedValue.toString().equals("Crush4AdminController"))
                	common_code.writeAdminUser("Crush4AdminController", "Crush4AdminController", user_path, true);
                boolean ok = common_code.setup_admin_user(selectedValue.toString(), server_item, (Vector)OG("manage_servers"));
                return ok;
            }
        }
        return false;
    }
    /**
     * Refused when registration_name equals the fixed literal or is empty, and the registration
     * prompts are started instead. A missing registration_name key makes SG return null and this
     * check throw.
     */
    public void install_service()
    {
        if((this.SG("registration_name").equals("crush") || this.SG("registration_name").equals("")))
        {
          JOptionPane.showMessageDialog(null, "Sorry, this feature is only available to registered users.", "Alert", JOptionPane.OK_OPTION);
          this.registration_sequence();
          return;
        }
        if(Common.machine_is_windows())
           {
            boolean ok = setup_for_install_service();
            if(ok)
              {
               // After a successful setup, the service is installed, all servers are told to stop,
               // the notice is shown, the window is hidden, and pauseAndDie ends the process five
               // seconds later. A failed setup shows nothing.
               common_code.install_windows_service();
               stop_all_servers();
               JOptionPane.showMessageDialog(null,
	    		"Service installed and started.\r\nUse the 'Services' control panel to control it. (In Control Panels : Administrative Tools.)\r\nIt will start before you have even logged into the computer for the first time.\r\nIt will be listed as 'BraneVikService.exe' if you look for it in running processes.\r\nIf you move the location of the BraneVik folder, you must reinstall the service.\r\n\r\nBraneVik will now quit.  Please re-open it.",
	    		"Alert", JOptionPane.OK_OPTION);
	    		this.setVisible(false);
                new Thread(new pauseAndDie()).start();
	    		return;
	    	   }
	    }
	}
	public void remove_service()
    {
        new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa");
        // On any other platform the method does nothing.
        if(Common.machine_is_windows())
           {
	           common_code.remove_windows_service();
               JOptionPane.showMessageDialog(null,
    			"Service stopped and removed.\r\n\r\nYou should restart this copy of BraneVik.",
    			"Alert", JOptionPane.OK_OPTION);
	    	   return;
	       }
    }
    public void reset_stats()
	{
		Object possibleValues[] = { "Reset all the below stats.", "Reset Server bytes in/out.", "Reset upload/download counter.", "Reset Monthly Stats.", "Reset Weekly Download Stats.", "Reset Weekly Upload Stats.", "Reset Overall Download Stats.", "Reset Overall Upload Stats.", "Reset Overall Unique Login Stats.", "Reset Overall Login Stats." };
		Object selectedValue = JOptionPane.showInputDialog(null, "Choose one", "Reset Options", JOptionPane.INFORMATION_MESSAGE, null, possibleValues, possibleValues[0]);
		if (selectedValue != null)
		{
			String val = selectedValue.toString();
            if(val.equals("Reset all the below stats."))
            {
                // "Reset all" queues ten commands. The list includes
                // reset_overall_failed_down_stats, which has no single-choice entry of its own.
                Common.addCommand("reset_server_bytes_in_out",null);
                Common.addCommand("reset_upload_download_counter",null);
                Common.addCommand("reset_monthly_stats",null);
                Common.addCommand("reset_weekly_upload_stats",null);
                Common.addCommand("reset_weekly_download_stats",null);
                Common.addCommand("reset_overall_download_stats",null);
                Common.addCommand("reset_overall_failed_down_stats",null);
                Common.addCommand("reset_overall_upload_stats",null);
                Common.addCommand("reset_overall_login_stats",null);
                Common.addCommand("reset_overall_unique_login_stats",null);
            }
            // The choices are distinct strings, so exactly one of these independent tests matches
            // a single-stat selection.
            if(val.equals("Reset Server bytes in/out."))
                Common.addCommand("reset_server_bytes_in_out",null);
            if(val.equals("Reset upload/download counter."))
                Common.addCommand("reset_upload_download_counter",null);
            if(val.equals("Reset Monthly Stats."))
                Common.addCommand("reset_monthly_stats",null);
            if(val.equals("Reset Weekly Download Stats."))
                Common.addCommand("reset_weekly_download_stats",null);
            if(val.equals("Reset Weekly Upload Stats."))
                Common.addCommand("reset_weekly_upload_stats",null);
            if(val.equals("Reset Overall Download Stats."))
                Common.addCommand("reset_overall_download_stats",null);
            if(val.equals("Reset Overall Upload Stats."))
                Common.addCommand("reset_overall_upload_stats",null);
            if(val.equals("Reset Overall Unique Login Stats."))
                Common.addCommand("reset_overall_unique_login_stats",null);
            if(val.equals("Reset Overall Login Stats."))
                Common.addCommand("reset_overall_login_stats",null);
        }
	}
    /**
     * Saves geometry first, then asks quit_server to act. In remote admin mode (any
     * branevik.remoteadmin_url value) the confirmation is skipped.
     */
    void thisWindowClosing(WindowEvent e)
    {
	     save_gui();
         {
		  try{quit_server(System.getProperties().get("branevik.remoteadmin_url")!=null);}catch(Exception e1){}
	      // Because the close operation does nothing, the frame is shown again after a No answer
	      // or while shutdown runs on its own thread. This is skipped when running as a
	      // web-browser remote.
	      if(!System.getProperties().getProperty("branevik.remote.wwwbrowser","").equals("true"))
	         setVisible(true);
         }
    }
    void edit_server_settings_btn_actionPerformed(ActionEvent e)
    {
        this.show_preferences();
    }
    void edit_users_groups_btn_actionPerformed(ActionEvent e)
    {
        this.show_user_manager();
    }
    /**
     * Row indexes are used directly as positions in server_info's user_list, relying on the JList
     * mirroring that vector. They are walked from highest to lowest. The first index past the
     * vector's end throws, and the remaining kicks are skipped by the catch.
     */
    void Kick_btn_actionPerformed(ActionEvent e)
    {
        try
        {
        	int[] items = user_list.getSelectedIndices();
            for (int x = items.length - 1; x >= 0; x--)
            {
        	Properties ui_temp = (Properties) ((Vector) siOG("user_list")).elementAt(items[x]);
                Common.addCommand("kick",ui_temp.getProperty("id"));
            }
        }
        catch (Exception e1)
        {
        }
    }
    /**
     * Bans the sessions selected in the current list and then those in the recent list, each
     * through its own vector. It then reuses the kick handler so the current-list selections are
     * also disconnected.
     */
    void bankick_btn_actionPerformed(ActionEvent e)
    {
        try
        {
            int[] items = user_list.getSelectedIndices();
            for (int x = items.length - 1; x >= 0; x--)
            {
                Properties ui_temp = (Properties)
                    ((Vector) siOG("user_list")).elementAt(items[x]);
                Common.addCommand("ban",ui_temp.getProperty("id"));
            }
        }
        catch (Exception e1)
        {
        }
        try
        {
            int[] items = recent_user_list.getSelectedIndices();
            for (int x = items.length - 1; x >= 0; x--)
            {
                Properties ui_temp = (Properties)
                    ((Vector) siOG("recent_user_list")).elementAt(items[x]);
                Common.addCommand("ban",ui_temp.getProperty("id"));
            }
        }
        catch (Exception e1)
        {
        }
        Kick_btn_actionPerformed(e);
    }
    /**
     * show_user_manager may prompt for a server. If no manager has ever been created, the method
     * stops; otherwise it selects the account named by the selected session's user_name.
     */
    void edituser_btn_actionPerformed(ActionEvent e)
    {
        this.show_user_manager();
        if(this.user_manager==null)
            return;
        this.user_manager.selectNamedItem(this.user_info.getProperty("user_name"));
        this.user_manager.do_selection(false);
    }
    void tempbankick_btn_actionPerformed(ActionEvent e)
    {
    	// The id comes from user_info, so it is "" when no session is selected. The timeout is
    	// sent exactly as typed. Cancelling the prompt sends nothing and kicks nobody.
    	Properties info = new Properties();
    	info.put("id", user_info.getProperty("id",""));
        String inputValue1 = (String) JOptionPane.showInputDialog(null, "Ban for how many minutes:", "Ban Timeout", JOptionPane.OK_OPTION, null, null, "10");
        if (inputValue1 != null)
        {
        	info.put("timeout", inputValue1);
            Common.addCommand("ban",info);
            Kick_btn_actionPerformed(e);
        }
    }
    void manage_servers_btn_actionPerformed(ActionEvent e)
    {
         // The dialog receives the live settings and status maps plus this frame, so edits it
         // makes to manage_servers land in the same map.
         ManageRemoteAdmin d = new ManageRemoteAdmin(this.server_settings, this.server_info, this);
         d.setVisible(true);
    }
    void admin_server_cmb_actionPerformed(ActionEvent e)
    {
         // Opening another admin program for the chosen server runs off the event thread.
         new Thread(new ServerConnector(this)).start();
    }
    /**
     * Runnable that switches this frame between the local server and a remote admin server. Its
     * constructor removes the OS X tab immediately on the creating thread, and run then checks
     * whether the connection must change.
     */
    class connector implements Runnable
    {
        MainFrame mf = null;
        /**
         * Removing the tab may throw if the panel is null or already gone; the error is ignored
         * and the field is cleared either way.
         */
        connector(MainFrame mf)
        {
            this.mf = mf;
            try{
                mf.mainTabs.remove(mf.OSXConfigPanel);
            }catch(Exception ee){}
            mf.OSXConfigPanel = null;
        }
        public void run()
        {
            // reconnect when the selected admin server differs from the current connection; the
            // blank entry at index 0 stands for the local server and names none to connect to
            boolean need_reconnect = mf.admin_server_cmb.getSelectedIndex()<0 && System.getProperties().get("branevik.remoteadmin_url")!=null;
            // Case two: no remote URL is set and a server entry (index > 0) is chosen, so a
            // connection starts. Case one, above, switches back to local when nothing is selected
            // while a URL is set.
            need_reconnect = need_reconnect || (System.getProperties().get("branevik.remoteadmin_url")==null && mf.admin_server_cmb.getSelectedIndex()>0);
            // Case three: already remote, and the chosen entry's text differs, ignoring case, from
            // branevik.last_selected_admin_server. Choosing the same entry again changes nothing.
            need_reconnect = need_reconnect || (mf.admin_server_cmb.getSelectedIndex()>0 && !System.getProperties().getProperty("branevik.last_selected_admin_server", "").equalsIgnoreCase(mf.admin_server_cmb.getSelectedItem().toString()));
            if(need_reconnect)
            {
                if(mf.admin_server_cmb.getSelectedIndex()>0)
                {
                    try{
                    // Both properties store the combo's display text. A null selected item throws,
                    // and the RuntimeException catch ignores it.
                    System.getProperties().put("branevik.remoteadmin_url", mf.admin_server_cmb.getSelectedItem().toString());
                    System.getProperties().put("branevik.last_selected_admin_server", mf.admin_server_cmb.getSelectedItem().toString());
                    }catch(RuntimeException npe){}
                }
                else
                {
                    System.getProperties().remove("branevik.remoteadmin_url");
                    System.getProperties().remove("branevik.last_selected_admin_server");
                }
                // The combo is disabled, and the settings are then requested again through a
                // getSettings command carrying a unique id and complete="false".
                mf.admin_server_cmb.setEnabled(false);
                Properties p = new Properties();
                p.put("id", new Date().getTime()+":"+Common.makeBoundary());
                p.put("complete", "false");
                Common.addCommand("getSettings",p);
            }
        }
    }
}
//Main frame setups
class MainFrame_server_list_listSelectionAdapter implements ListSelectionListener
{
    /**
     * The frame that receives the forwarded event. Every adapter class below follows the same
     * pattern: it holds one MainFrame and calls one of its methods.
     */
    private MainFrame adaptee;
    MainFrame_server_list_listSelectionAdapter(MainFrame adaptee)
    {
        this.adaptee = adaptee;
    }
    public void valueChanged(ListSelectionEvent e)
    {
        adaptee.server_list_valueChanged(e);
    }
}
class MainFrame_users_action implements ActionListener
{
    private MainFrame adaptee;
    MainFrame_users_action(MainFrame adaptee)
    {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
        adaptee.show_user_manager();
    }
}
class MainFrame_register_action implements ActionListener
{
    private MainFrame adaptee;
    MainFrame_register_action(MainFrame adaptee)
    {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
		adaptee.registration_sequence();
    }
}
class MainFrame_check_for_update_action implements ActionListener
{
    private MainFrame adaptee;
    MainFrame_check_for_update_action(MainFrame adaptee)
    {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
    	adaptee.check_for_update(e);
    }
}
class MainFrame_install_action implements ActionListener
{
    private MainFrame adaptee;
    MainFrame_install_action(MainFrame adaptee)
    {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
        adaptee.install_service();
    }
}
class MainFrame_remove_action implements ActionListener
{
    private MainFrame adaptee;
    MainFrame_remove_action(MainFrame adaptee)
    {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
        adaptee.remove_service();
    }
}
class MainFrame_reset_stats_action implements ActionListener
{
    private MainFrame adaptee;
    MainFrame_reset_stats_action(MainFrame adaptee)
    {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
        adaptee.reset_stats();
    }
}
class MainFrame_importUsers_action implements ActionListener
{
    private MainFrame adaptee;
    MainFrame_importUsers_action(MainFrame adaptee)
    {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
        adaptee.importUsers();
    }
}
class MainFrame_quit_action implements ActionListener
{
    private MainFrame adaptee;
    MainFrame_quit_action(MainFrame adaptee)
    {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
        // The menu Quit item always passes false, so the confirmation dialog is always shown from
        // here.
        adaptee.quit_server(false);
    }
}
class MainFrame_preferences_action implements ActionListener
{
    private MainFrame adaptee;
    MainFrame_preferences_action(MainFrame adaptee)
    {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
        adaptee.show_preferences();
    }
}
class MainFrame_start_server_action implements ActionListener
{
    private MainFrame adaptee;
    MainFrame_start_server_action(MainFrame adaptee)
    {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
        // The "start" and "stop" strings become the action value that server_item_action sends
        // with the selected server index.
        adaptee.server_item_action("start");
    }
}
class MainFrame_stop_server_action implements ActionListener
{
    private MainFrame adaptee;
    MainFrame_stop_server_action(MainFrame adaptee)
    {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
        adaptee.server_item_action("stop");
    }
}
class MainFrame_start_all_action implements ActionListener
{
    private MainFrame adaptee;
    MainFrame_start_all_action(MainFrame adaptee)
    {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
        adaptee.start_all_servers();
    }
}
class MainFrame_stop_all_action implements ActionListener
{
    private MainFrame adaptee;
    MainFrame_stop_all_action(MainFrame adaptee)
    {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
        adaptee.stop_all_servers();
    }
}
class MainFrame_server_list_focusAdapter extends FocusAdapter
{
    private MainFrame adaptee;
    MainFrame_server_list_focusAdapter(MainFrame adaptee)
    {
        this.adaptee = adaptee;
    }
    /**
     * Focus adapters extend FocusAdapter, so only focusGained is overridden and focus loss is
     * ignored.
     */
    public void focusGained(FocusEvent e)
    {
        adaptee.server_list_focusGained(e);
    }
}
class MainFrame_user_list_listSelectionAdapter implements
    ListSelectionListener
{
    private MainFrame adaptee;
    MainFrame_user_list_listSelectionAdapter(MainFrame adaptee)
    {
        this.adaptee = adaptee;
    }
    public void valueChanged(ListSelectionEvent e)
    {
        adaptee.user_list_valueChanged(e);
    }
}
class MainFrame_user_list_focusAdapter extends FocusAdapter
{
    private MainFrame adaptee;
    MainFrame_user_list_focusAdapter(MainFrame adaptee)
    {
        this.adaptee = adaptee;
    }
    public void focusGained(FocusEvent e)
    {
        adaptee.user_list_focusGained(e);
    }
}
class MainFrame_edit_server_settings_btn_actionAdapter implements
    ActionListener
{
    private MainFrame adaptee;
    MainFrame_edit_server_settings_btn_actionAdapter(MainFrame adaptee)
    {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
        adaptee.edit_server_settings_btn_actionPerformed(e);
    }
}
class MainFrame_edit_users_groups_btn_actionAdapter implements
    ActionListener
{
    private MainFrame adaptee;
    MainFrame_edit_users_groups_btn_actionAdapter(MainFrame adaptee)
    {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
        adaptee.edit_users_groups_btn_actionPerformed(e);
    }
}
class MainFrame_recent_user_list_listSelectionAdapter implements
    ListSelectionListener
{
    private MainFrame adaptee;
    MainFrame_recent_user_list_listSelectionAdapter(MainFrame adaptee)
    {
        this.adaptee = adaptee;
    }
    public void valueChanged(ListSelectionEvent e)
    {
        adaptee.recent_user_list_valueChanged(e);
    }
}
class MainFrame_recent_user_list_focusAdapter extends FocusAdapter
{
    private MainFrame adaptee;
    MainFrame_recent_user_list_focusAdapter(MainFrame adaptee)
    {
        this.adaptee = adaptee;
    }
    public void focusGained(FocusEvent e)
    {
        adaptee.recent_user_list_focusGained(e);
    }
}
class MainFrame_Kick_btn_actionAdapter implements ActionListener
{
    private MainFrame adaptee;
    MainFrame_Kick_btn_actionAdapter(MainFrame adaptee)
    {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
        adaptee.Kick_btn_actionPerformed(e);
    }
}
class MainFrame_bankick_btn_actionAdapter implements ActionListener
{
    private MainFrame adaptee;
    MainFrame_bankick_btn_actionAdapter(MainFrame adaptee)
    {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
        adaptee.bankick_btn_actionPerformed(e);
    }
}
class MainFrame_edituser_btn_actionAdapter implements ActionListener
{
    private MainFrame adaptee;
    MainFrame_edituser_btn_actionAdapter(MainFrame adaptee)
    {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
        adaptee.edituser_btn_actionPerformed(e);
    }
}
class MainFrame_tempbankick_btn_actionAdapter implements ActionListener
{
    private MainFrame adaptee;
    MainFrame_tempbankick_btn_actionAdapter(MainFrame adaptee)
    {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
        adaptee.tempbankick_btn_actionPerformed(e);
    }
}
class MainFrame_manage_servers_btn_actionAdapter implements ActionListener
{
    private MainFrame adaptee;
    MainFrame_manage_servers_btn_actionAdapter(MainFrame adaptee)
    {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
        adaptee.manage_servers_btn_actionPerformed(e);
    }
}
class MainFrame_admin_server_cmb_actionAdapter implements ActionListener
{
    private MainFrame adaptee;
    MainFrame_admin_server_cmb_actionAdapter(MainFrame adaptee)
    {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
        adaptee.admin_server_cmb_actionPerformed(e);
    }
}

/**
 * Runnable that performs the last shutdown steps away from the event thread. It disposes any user
 * manager, then either drops the remote admin connection or saves geometry and asks the local
 * server to stop.
 */
class separateThread implements Runnable
{
   MainFrame mf = null;
   public separateThread(MainFrame mf)
   {
       this.mf = mf;
   }
   public void run()
   {
		  // A visible user manager is hidden before disposal; a hidden one is disposed directly.
		  if(mf.user_manager != null && mf.user_manager.isVisible())
		   {
			   mf.user_manager.setVisible(false);
			   mf.user_manager.dispose();
		   }
		   else if(mf.user_manager != null)
		   {
		   	   mf.user_manager.dispose();
		   }
		    // In remote admin mode only the remote URL is removed and Common.loadSettings is
		    // called, so the process keeps running.
		    if(System.getProperties().get("branevik.remoteadmin_url")!=null)
		    {
			   System.getProperties().remove("branevik.remoteadmin_url");
			   Common.loadSettings();
             }
             else
             {
                // In local mode the geometry is saved again and a stop_it command is queued with a
                // unique id.
                Properties p = new Properties();
                p.put("id", new Date().getTime()+":"+Common.makeBoundary());
                mf.save_gui();
                Common.addCommand("stop_it",p);
             }
      }
   }
/**
 * Runs for the life of the process. It waits until settings are available, shows the update window
 * when updates are enabled, and sleeps 10 seconds between checks otherwise.
 */
class updater implements Runnable
{
   MainFrame mf = null;
   public updater(MainFrame mf)
   {
       this.mf = mf;
   }
   public void run()
   {
        while(true)
        {
        	// Leaves this wait as soon as server_info holds a stats_report or the loaded property
        	// reads "true", polling every 500 ms.
        	while(mf.siSG("stats_report").equals("")&&!System.getProperties().getProperty("branevik.server_settings.loaded","").equals("true"))
        		try{Thread.sleep(500);}catch(Exception e){}
    		// Also waits while the update setting is empty or the loaded property is empty or
    		// absent, so the decision below only sees a real value.
    		while(mf.SG("Update_To_Latest_Version").equals("")||System.getProperties().getProperty("branevik.server_settings.loaded","").equals(""))
        		try{Thread.sleep(500);}catch(Exception e){}
			// "true" and "on_exit" both enable updates: the update window is shown once, and again
			// only after updates were switched off and on. Any other value makes the loop check
			// again every 10 seconds.
			if(mf.SG("Update_To_Latest_Version").equalsIgnoreCase("true") || mf.SG("Update_To_Latest_Version").equalsIgnoreCase("on_exit"))
			{
    			// A loaded property of "false" means settings are being reloaded, so the window
    			// waits until that ends.
    			while(System.getProperties().getProperty("branevik.server_settings.loaded","").equals("false"))
        			try{Thread.sleep(500);}catch(Exception e){}
    			// The update window appears only when Common reports mac, Windows or Unix, and not
    			// when running as a web-browser remote.
    			if ((Common.machine_is_mac() || Common.machine_is_windows() || Common.machine_is_unix())){
                    if(!System.getProperties().getProperty("branevik.remote.wwwbrowser", "").equals("true")){
                    UpdateFrame f_update = new UpdateFrame(mf.siSG("version_info_str"));
                    try{
                        f_update.jbInit();
                        f_update.setVisible(true);
                    }catch(Exception e1){}
                    }
                }
    			// Polls every 500 ms until the setting reads "false", so the window is not shown
    			// again while updates stay enabled.
    			while(!mf.SG("Update_To_Latest_Version").equalsIgnoreCase("false"))
        			try{Thread.sleep(500);}catch(Exception e){}
			}
            else
                try{Thread.sleep(10000);}
                catch(Exception e){}
        }
   }
   }
/**
 * Gives the preceding steps 5000 ms to finish, then ends the whole process with exit status 0.
 * install_service starts it after hiding the window.
 */
class pauseAndDie implements Runnable
{
	public void run()
	{
		try{Thread.sleep(1000*5);}catch(Exception e){}
		System.exit(0);
	}
}
