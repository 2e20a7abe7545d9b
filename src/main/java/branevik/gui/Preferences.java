/*
 * Edits server preferences in a modal Swing dialog: the constructor clones server_settings into
 * server_settings_copy, refresh_items loads that copy into the controls, and do_update writes the
 * controls back before ok_buttonActionPerformed queues the copy through Common.addCommand. jbInit
 * must follow the constructor because it reads server_info. init must precede refresh_items so the
 * lists have their models when the first server is selected, and refresh_items needs the log
 * checkboxes jbInit creates. The server list is mirrored by pref_server_items, and each change in
 * the server detail controls is written straight into the selected item. SG fills missing keys
 * from default_settings.
 */
package branevik.gui;

import branevik.handlers.Common;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.RandomAccessFile;
import java.net.ServerSocket;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A modal JDialog: the constructor passes true, so while it is shown, input to its MainFrame owner
 * is blocked until it is hidden or disposed. Every control is an instance field laid out by
 * jbInit, so refresh_items, do_update and the event handlers read and set them directly.
 */
public class Preferences extends JDialog
{
  /**
   * One checkbox per log item for the server window, added by jbInit in log-item order. Each box
   * carries its bracketed token as its action command, which refresh_checkboxes matches and
   * refresh_window_log_allow_str concatenates.
   */
  Vector cbLogItemsWindow = new Vector();
  /**
   * The log-file twin of cbLogItemsWindow, built from the same table in the same order, so index x
   * names the same event in both vectors; refresh_log_allow_str reads it.
   */
  Vector cbLogItemsFile = new Vector();
  JRadioButton rdoHTTP = new JRadioButton();
  JRadioButton rdoHTTPS = new JRadioButton();
  JRadioButton rdoFTP = new JRadioButton();
  JRadioButton rdoFTPS = new JRadioButton();
  JRadioButton rdoSFTP = new JRadioButton();
  /**
   * Makes the five server-type radios mutually exclusive. server_list_valueChanged selects one
   * with setSelected, which does not fire their action listeners, so loading a server never writes
   * it back.
   */
  ButtonGroup ServerType = new ButtonGroup();
  /**
   * Groups the DES and SHA radios on the Password tab. refresh_items selects neither when
   * password_encryption holds another value, and do_update then stores an empty string.
   */
  ButtonGroup PasswordEncryption = new ButtonGroup();
  JLabel jLabel27 = new JLabel();
  /**
   * Its label is stored state: "(This Server)" means unlinked. Any other text, such as "lookup_21"
   * chosen through btnLinkServer_ActionPerformed, is copied into linkedServer of the selected item
   * on every apply.
   */
  JButton btnLinkServer = new JButton();
  JCheckBox explicit_ssl_checkbox = new JCheckBox();
  JCheckBox explicit_tls_checkbox = new JCheckBox();
  JCheckBox require_encryption_checkbox = new JCheckBox();
  JTextField server_item_ip_field = new JTextField();
  JLabel jLabel25 = new JLabel();
  JTextField server_item_port_field = new JTextField();
  JLabel jLabel26 = new JLabel();
  JPanel jPanel1 = new JPanel();
  JButton ok_button = new JButton();
  JButton cancel_button = new JButton();
  JButton defaults_button = new JButton();
  /**
   * Holds the eight preference pages as tabs. Navigation goes through panelList, whose entries
   * jbInit copies from these tab titles, so list entries and titles always match.
   */
  JTabbedPane Pref_Panels = new JTabbedPane();
  JPanel Server_Settings = new JPanel();
  JScrollPane ip_restrictions_scroll_pane = new JScrollPane();
  JList ip_list_field = new JList();
  JButton add_ip_restriction_button = new JButton();
  JLabel jLabel24 = new JLabel();
  JButton remove_ip_restriction_button = new JButton();
  JButton edit_ip_restriction_button = new JButton();
  JScrollPane server_list_pane = new JScrollPane();
  /**
   * Shows server_list_model after init. Its selected index is the key every server handler uses to
   * find the matching entry in pref_server_items.
   */
  JList server_list = new JList();
  JButton add_server_button = new JButton();
  JButton remove_server = new JButton();
  JLabel jLabel3 = new JLabel();
  JCheckBox deny_fxp_checkbox = new JCheckBox();
  JCheckBox deny_localhost_admin_checkbox = new JCheckBox();
  JCheckBox auto_ip_discovery_checkbox = new JCheckBox();
  JTextField discover_ip_refresh_field = new JTextField();
  JLabel jLabel7 = new JLabel();
  JTextField pasv_ports_field = new JTextField();
  JLabel jLabel80 = new JLabel();
  JTextField server_ip_field = new JTextField();
  JPanel General_Settings = new JPanel();
  JCheckBox splash_checkbox = new JCheckBox();
  JCheckBox log_file_checkbox = new JCheckBox();
  JLabel jLabel15 = new JLabel();
  JTextField max_server_upload_speed_field = new JTextField();
  JLabel jLabel16 = new JLabel();
  JTextField max_server_download_speed_field = new JTextField();
  JLabel jLabel19 = new JLabel();
  JLabel jLabel18 = new JLabel();
  JTextField max_users_field = new JTextField();
  JLabel jLabel1 = new JLabel();
  JLabel rendezvousLabel = new JLabel();
  JTextField rendezvous_name = new JTextField();
  JLabel jLabel2 = new JLabel();
  JCheckBox deny_reserved_ports_checkbox = new JCheckBox();
  JCheckBox beep_checkbox = new JCheckBox();
  JCheckBox roll_log_checkbox = new JCheckBox();
  JTextField roll_log_size_field = new JTextField();
  JTextField roll_log_count_field = new JTextField();
  JLabel jLabel37 = new JLabel();
  JCheckBox binary_mode_checkbox = new JCheckBox();
  JLabel jLabel76 = new JLabel();
  JTextField stats_min_field = new JTextField();
  JLabel jLabel77 = new JLabel();
  JTextField stats_download_count_field = new JTextField();
  JLabel jLabel78 = new JLabel();
  JTextField stats_upload_count_field = new JTextField();
  JLabel jLabel79 = new JLabel();
  JTextField stats_login_count_field = new JTextField();
  JLabel jLabel81 = new JLabel();
  JTextField unique_ips_field = new JTextField();
  JLabel lblLogBuffer = new JLabel();
  JTextField log_buffer_field = new JTextField();
  JPanel Restrictions = new JPanel();
  JCheckBox day_of_week1 = new JCheckBox();
  JCheckBox day_of_week2 = new JCheckBox();
  JCheckBox day_of_week3 = new JCheckBox();
  JCheckBox day_of_week4 = new JCheckBox();
  JCheckBox day_of_week5 = new JCheckBox();
  JCheckBox day_of_week6 = new JCheckBox();
  JCheckBox day_of_week7 = new JCheckBox();
  JLabel jLabel22 = new JLabel();
  JLabel jLabel14 = new JLabel();
  JTextField hammer_banning_field = new JTextField();
  JLabel jLabel12 = new JLabel();
  JTextField ban_timeout_field = new JTextField();
  JLabel jLabel17 = new JLabel();
  JLabel jLabel10 = new JLabel();
  JTextField hammer_attempts_field = new JTextField();
  JLabel jLabel11 = new JLabel();
  JScrollPane filename_filters_field_pane = new JScrollPane();
  /**
   * Free text saved verbatim as filename_filters_str. filename_filters_addActionPerformed appends
   * one encoded rule per line, and hand edits are kept as typed.
   */
  JTextArea filename_filters_field = new JTextArea();
  JLabel jLabel47 = new JLabel();
  JButton filename_filters_add = new JButton();
  JLabel jLabel38 = new JLabel();
  JTextField download_queue_size_field = new JTextField();
  JCheckBox download_queueing_checkbox = new JCheckBox();
  JTextField download_queue_size_max_field = new JTextField();
  JLabel jLabel43 = new JLabel();
  JTextField upload_queue_size_field = new JTextField();
  JLabel jLabel44 = new JLabel();
  JCheckBox upload_queueing_checkbox = new JCheckBox();
  JTextField upload_queue_size_max_field = new JTextField();
  JLabel jLabel45 = new JLabel();
  JLabel jLabel71 = new JLabel();
  JLabel jLabel72 = new JLabel();
  JTextField chammer_attempts_field = new JTextField();
  JLabel jLabel73 = new JLabel();
  JTextField chammer_banning_field = new JTextField();
  JLabel jLabel74 = new JLabel();
  JTextField cban_timeout_field = new JTextField();
  JLabel jLabel75 = new JLabel();
  JPanel Logging_Options = new JPanel();
  JTabbedPane log_options_tabPane = new JTabbedPane();
  JPanel To_The_Server_Window = new JPanel();
  JPanel To_The_Log_File = new JPanel();
  JPanel Encryption_SSH_SSL = new JPanel();
  JButton pick_cert_button = new JButton();
  JButton test_cert_button = new JButton();
  JButton get_temp_key_button = new JButton();
  JLabel jLabel85 = new JLabel();
  JTextField cert_path_field = new JTextField();
  JLabel keystorepwLabel = new JLabel();
  /**
   * Key store password as typed. do_update and testSelectedCert both encode it with
   * common_code.encode_pass and the DES option before use, and refresh_items fills it back through
   * decode_pass.
   */
  JPasswordField keystorepw_field = new JPasswordField();
  JLabel keypwLabel = new JLabel();
  JPasswordField keypw_field = new JPasswordField();
  JLabel jLabel69 = new JLabel();
  ButtonGroup bgi_o_type = new ButtonGroup();
  JPanel jPanel = null;
  JTabbedPane Encryption = new JTabbedPane();
  JPanel SSL = new JPanel();
  JPanel SSH = new JPanel();
  JButton generate_ssh_button = new JButton();
  JLabel jLabel91 = new JLabel();
  JLabel jLabel92 = new JLabel();
  JScrollPane panelListPane = new JScrollPane();
  /**
   * Navigation list beside the tabs; choosing an entry makes panelList_valueChanged select the
   * Pref_Panels tab whose title matches.
   */
  JList panelList = new JList();
  JPanel Banning = new JPanel();
  JPanel Log_Settings = new JPanel();
  JMenuBar jMenuBar1 = new JMenuBar();
  JPanel Misc = new JPanel();
  JTextField user_default_folder_privs_field = new JTextField();
  JLabel jLabel82 = new JLabel();
  JLabel jLabel39 = new JLabel();
  JLabel jLabel310 = new JLabel();
  JLabel jLabel311 = new JLabel();
  JLabel jLabel312 = new JLabel();
  JCheckBox newversion_checkbox = new JCheckBox();
  JCheckBox ftp_aware_router_checkbox = new JCheckBox();

  /**
   * Builds every control with absolute bounds, wires the listeners, creates one plugin tab per
   * group found in server_info and one checkbox per log item in each log panel. It must run after
   * the constructor because it reads server_info, and before refresh_items, whose log checkbox
   * pass only touches boxes created here. A second call would append another full set of log
   * checkboxes and plugin tabs.
   */
  public void jbInit()
    throws Exception
  {
      // GridLayout with zero rows and three columns places the log checkboxes three to a row and
      // adds rows as needed. The setLocation and setSize calls made on them later are therefore
      // replaced at layout time; the 52 items fill 18 rows.
      this.To_The_Server_Window.setLayout(new GridLayout(0, 3));
    this.To_The_Log_File.setLayout(new GridLayout(0, 3));
    // Position comes from these bounds alone, because the content pane gets a null layout further
    // down; that layout does not consult the preferred and minimum sizes.
    this.Pref_Panels.setBounds(new Rectangle(125, 2, 815, 548));
    this.Pref_Panels.setPreferredSize(new Dimension(642, 440));
    this.Pref_Panels.setMinimumSize(new Dimension(642, 512));
    // The tabs sit on the right edge while the list on the left is used to pick them.
    this.Pref_Panels.setTabPlacement(JTabbedPane.RIGHT);
    this.Pref_Panels.setFont(new Font("Arial", Font.PLAIN, 12));
    this.Pref_Panels.setOpaque(true);
    this.defaults_button.setBounds(new Rectangle(292, 567, 214, 20));
    this.cancel_button.setBounds(new Rectangle(520, 567, 80, 20));
    this.ok_button.setBounds(new Rectangle(614, 567, 80, 20));
    this.test_cert_button.setBounds(new Rectangle(281, 83, 132, 25));
    this.pick_cert_button.setBounds(new Rectangle(281, 59, 132, 25));
    this.get_temp_key_button.setBounds(new Rectangle(129, 30, 160, 25));
    this.ban_timeout_field.setBounds(new Rectangle(411, 25, 30, 20));
    this.cban_timeout_field.setBounds(new Rectangle(411, 75, 30, 20));
    this.server_ip_field.setBounds(new Rectangle(127, 207, 142, 20));
    this.jLabel80.setToolTipText("");
    this.jLabel80.setBounds(new Rectangle(8, 207, 121, 20));
    this.deny_reserved_ports_checkbox.setBounds(new Rectangle(10, 155, 148, 20));
    this.beep_checkbox.setBounds(new Rectangle(8, 14, 180, 20));
    this.splash_checkbox.setBounds(new Rectangle(8, 72, 170, 20));
    this.binary_mode_checkbox.setBounds(new Rectangle(8, 43, 220, 20));
    this.deny_localhost_admin_checkbox.setBounds(new Rectangle(10, 129, 307, 20));
    this.rendezvous_name.setBounds(new Rectangle(153, 259, 170, 20));
    this.remove_server.setBounds(new Rectangle(8, 22, 80, 20));
    this.jLabel24.setBounds(new Rectangle(18, 111, 315, 20));
    this.server_list_pane.setBounds(new Rectangle(8, 45, 215, 204));
    this.add_ip_restriction_button.setBounds(new Rectangle(272, 131, 60, 20));
    this.add_server_button.setBounds(new Rectangle(163, 22, 60, 21));
    this.jLabel3.setBounds(new Rectangle(8, 1, 565, 20));
    this.ip_restrictions_scroll_pane.setBounds(new Rectangle(18, 151, 314, 113));
    this.rendezvousLabel.setBounds(new Rectangle(8, 259, 151, 20));
    this.remove_ip_restriction_button.setBounds(new Rectangle(18, 131, 80, 20));
    this.pasv_ports_field.setBounds(new Rectangle(127, 376, 120, 20));
    this.jLabel7.setBounds(new Rectangle(12, 376, 110, 20));
    this.edit_ip_restriction_button.setBounds(new Rectangle(152, 131, 60, 20));
    this.auto_ip_discovery_checkbox.setBounds(new Rectangle(8, 178, 278, 20));
    this.deny_fxp_checkbox.setBounds(new Rectangle(10, 104, 160, 20));
    this.explicit_ssl_checkbox.setBackground(Color.lightGray);
    this.explicit_ssl_checkbox.setText("Explicit SSLv3 (FTPS)");
    this.explicit_ssl_checkbox.setBounds(new Rectangle(258, 129, 161, 20));
    this.explicit_ssl_checkbox.setFont(new Font("Arial", Font.PLAIN, 12));
    this.explicit_ssl_checkbox.setOpaque(false);
    this.explicit_ssl_checkbox.setRolloverEnabled(false);
    this.explicit_ssl_checkbox.setHorizontalTextPosition(SwingConstants.RIGHT);
    this.explicit_ssl_checkbox.setVisible(true);
    this.explicit_ssl_checkbox.setToolTipText("Encryption using Explicit SSLv3 will be allowed.");
    this.explicit_ssl_checkbox.setAlignmentY(0.0F);
    // All three encryption checkboxes route through server_changes_made_actionPerformed, so a
    // single click rewrites the selected server item at once; there is no separate apply step.
    this.explicit_ssl_checkbox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        Preferences.this.server_changes_made_actionPerformed(e);
      }
    });
    this.explicit_tls_checkbox.setAlignmentY(0.0F);
    this.explicit_tls_checkbox.setToolTipText("Encryption using Explicit TLSv1 will be allowed.");
    this.explicit_tls_checkbox.setVisible(true);
    this.explicit_tls_checkbox.setHorizontalTextPosition(SwingConstants.RIGHT);
    this.explicit_tls_checkbox.setRolloverEnabled(false);
    this.explicit_tls_checkbox.setOpaque(false);
    this.explicit_tls_checkbox.setFont(new Font("Arial", Font.PLAIN, 12));
    this.explicit_tls_checkbox.setBounds(new Rectangle(258, 149, 161, 20));
    this.explicit_tls_checkbox.setText("Explicit TLSv1 (FTPS)");
    this.explicit_tls_checkbox.setBackground(Color.lightGray);
    this.explicit_tls_checkbox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        Preferences.this.server_changes_made_actionPerformed(e);
      }
    });
    this.require_encryption_checkbox.setBackground(Color.lightGray);
    this.require_encryption_checkbox.setText("Require Encryption");
    this.require_encryption_checkbox.setBounds(new Rectangle(258, 109, 161, 20));
    this.require_encryption_checkbox.setFont(new Font("Arial", Font.PLAIN, 12));
    this.require_encryption_checkbox.setOpaque(false);
    this.require_encryption_checkbox.setRolloverEnabled(false);
    this.require_encryption_checkbox.setHorizontalTextPosition(SwingConstants.RIGHT);
    this.require_encryption_checkbox.setVisible(true);
    this.require_encryption_checkbox.setToolTipText("This requires clients to use encryption.");
    this.require_encryption_checkbox.setAlignmentY(0.0F);
    this.require_encryption_checkbox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        Preferences.this.server_changes_made_actionPerformed(e);
      }
    });

    this.server_item_ip_field.setHorizontalAlignment(SwingConstants.CENTER);
    this.server_item_ip_field.setFont(new Font("Arial", Font.PLAIN, 12));
    this.server_item_ip_field.setVisible(true);
    this.server_item_ip_field.setToolTipText("IP server is using.");
    this.server_item_ip_field.setBounds(new Rectangle(258, 44, 119, 20));
    // Every key release applies the ip text as it stands, half-typed values included, and no
    // address check is made.
    this.server_item_ip_field.addKeyListener(new KeyAdapter() {
      public void keyReleased(KeyEvent e) {
        Preferences.this.server_item_ip_field_keyReleased(e);
      }
    });
    this.jLabel25.setFont(new Font("Arial", Font.PLAIN, 12));
    this.jLabel25.setHorizontalAlignment(SwingConstants.LEFT);
    this.jLabel25.setHorizontalTextPosition(SwingConstants.RIGHT);
    this.jLabel25.setForeground(Color.black);
    this.jLabel25.setText("IP:");
    this.jLabel25.setVisible(true);
    this.jLabel25.setBounds(new Rectangle(239, 44, 22, 20));

    this.server_item_port_field.setBounds(new Rectangle(407, 44, 46, 20));
    // Likewise for the port: typing "2121" stores "2", "21", "212" and then "2121", each as plain
    // text with no numeric check.
    this.server_item_port_field.addKeyListener(new KeyAdapter() {
      public void keyReleased(KeyEvent e) {
        Preferences.this.server_item_port_field_keyReleased(e);
      }
    });
    this.server_item_port_field.setToolTipText("Port server is listening on.");
    this.server_item_port_field.setVisible(true);
    this.server_item_port_field.setFont(new Font("Arial", Font.PLAIN, 12));
    this.server_item_port_field.setHorizontalAlignment(SwingConstants.CENTER);
    this.jLabel26.setBounds(new Rectangle(380, 44, 30, 20));
    this.jLabel26.setVisible(true);
    this.jLabel26.setText("Port:");
    this.jLabel26.setForeground(Color.black);
    this.jLabel26.setHorizontalTextPosition(SwingConstants.RIGHT);
    this.jLabel26.setHorizontalAlignment(SwingConstants.LEFT);
    this.jLabel26.setFont(new Font("Arial", Font.PLAIN, 12));

    this.jPanel1.setBorder(BorderFactory.createEtchedBorder());
    this.jPanel1.setBounds(new Rectangle(11, 5, 577, 297));
    this.jPanel1.setLayout(null);
    // Fires for programmatic selection as well, so refresh_items and
    // add_server_buttonActionPerformed load the chosen item into the detail controls simply by
    // selecting a row.
    this.server_list.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        Preferences.this.server_list_valueChanged(e);
      }
    });
    this.rdoHTTP.setFont(new Font("Arial", Font.PLAIN, 12));
    this.rdoHTTP.setToolTipText("Use http://serverIP/ to access.");
    this.rdoHTTP.setText("Web Access (HTTP://) (This is also WebDAV.)");
    this.rdoHTTP.setBounds(new Rectangle(236, 168, 327, 22));
    // Each type radio has its own handler that sets which dependent controls are enabled before
    // applying. A click fires it; setSelected does not.
    this.rdoHTTP.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        Preferences.this.rdoHTTP_actionPerformed(e);
      }
    });
    this.rdoHTTPS.setBounds(new Rectangle(236, 209, 327, 22));
    this.rdoHTTPS.setFont(new Font("Arial", Font.PLAIN, 12));
    this.rdoHTTPS.setToolTipText("Use https://serverIP/ to access.");
    this.rdoHTTPS.setText("Web Access SSL (HTTPS://) (This is also WebDAV.)");
    this.rdoHTTPS.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        Preferences.this.rdoHTTPS_actionPerformed(e);
      }
    });
    this.rdoFTP.setBounds(new Rectangle(236, 90, 185, 22));
    this.rdoFTP.setText("FTP Access (FTP://)");
    this.rdoFTP.setToolTipText("Use ftp://serverIP/ to access.");
    this.rdoFTP.setFont(new Font("Arial", Font.PLAIN, 12));
    this.rdoFTP.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        Preferences.this.rdoFTP_actionPerformed(e);
      }
    });
    this.rdoFTPS.setFont(new Font("Arial", Font.PLAIN, 12));
    this.rdoFTPS.setToolTipText("Use ftp://serverIP/ to access.");
    this.rdoFTPS.setText("Implicit SSL FTP (FTP://)");
    this.rdoFTPS.setBounds(new Rectangle(236, 250, 327, 22));
    // The implicit SSL radio goes to rdoSSL_actionPerformed, which shows a warning and then stores
    // serverType FTPS.
    this.rdoFTPS.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        Preferences.this.rdoSSL_actionPerformed(e);
      }
    });
    this.rdoSFTP.setFont(new Font("Arial", Font.PLAIN, 12));
    this.rdoSFTP.setToolTipText("Use sftp://serverIP/ to access.");
    this.rdoSFTP.setText("SSH FTP (SFTP://)");
    this.rdoSFTP.setBounds(new Rectangle(236, 270, 327, 22));
    this.rdoSFTP.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        Preferences.this.rdoSFTP_actionPerformed(e);
      }
    });
    this.jLabel27.setFont(new Font("Arial", Font.PLAIN, 12));
    this.jLabel27.setHorizontalAlignment(SwingConstants.LEFT);
    this.jLabel27.setHorizontalTextPosition(SwingConstants.RIGHT);
    this.jLabel27.setForeground(Color.black);
    this.jLabel27.setText("Use User & Groups from:");
    this.jLabel27.setVisible(true);
    this.jLabel27.setBounds(new Rectangle(237, 67, 148, 20));

    // Opens the link picker. add_server_buttonActionPerformed also calls it directly, so a new
    // server is offered a link straight away.
    this.btnLinkServer.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        Preferences.this.btnLinkServer_ActionPerformed(e);
      }
    });
    this.btnLinkServer.setText("(This Server)");
    this.btnLinkServer.setFont(new Font("Arial", Font.PLAIN, 12));
    this.btnLinkServer.setRolloverEnabled(false);
    this.btnLinkServer.setVisible(true);
    this.btnLinkServer.setToolTipText("");
    this.btnLinkServer.setHorizontalTextPosition(SwingConstants.CENTER);
    this.btnLinkServer.setBounds(new Rectangle(382, 67, 160, 20));

    this.keystorepwLabel.setBounds(new Rectangle(1, 83, 122, 22));
    this.keystorepw_field.setBounds(new Rectangle(120, 83, 157, 20));
    this.keypwLabel.setBounds(new Rectangle(1, 106, 88, 22));
    this.keypw_field.setBounds(new Rectangle(120, 109, 157, 20));
    this.cert_path_field.setBounds(new Rectangle(120, 61, 157, 20));
    this.jLabel85.setBounds(new Rectangle(1, 61, 121, 22));
    this.Encryption.setBounds(new Rectangle(43, 24, 448, 206));
    this.SSL.setLayout(null);
    this.SSH.setLayout(null);
    this.generate_ssh_button.setBounds(new Rectangle(102, 18, 219, 30));
    this.generate_ssh_button.setText("Generate Server Host Key");
    // Writes and opens a key-generation script. The label below tells the user where the resulting
    // key file goes.
    this.generate_ssh_button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        Preferences.this.generate_ssh_button_actionPerformed(e);
      }
    });
    this.jLabel91.setForeground(Color.black);
    this.jLabel91.setFont(new Font("Arial", Font.PLAIN, 12));
    this.jLabel91.setText("The file is placed in the 'conf' directory and is named 'server_host_key'.");
    this.jLabel91.setVisible(true);
    this.jLabel91.setHorizontalAlignment(SwingConstants.CENTER);
    this.jLabel91.setHorizontalTextPosition(SwingConstants.CENTER);
    this.jLabel91.setBounds(new Rectangle(1, 45, 424, 30));
    this.jLabel92.setForeground(Color.black);
    this.jLabel92.setFont(new Font("Arial", Font.PLAIN, 12));
    this.jLabel92.setText("This is a SSL certificate.  It is used for HTTPS connections and FTPS.");
    this.jLabel92.setVisible(true);
    this.jLabel92.setHorizontalAlignment(SwingConstants.CENTER);
    this.jLabel92.setBounds(new Rectangle(5, 0, 415, 30));
    this.panelListPane.setBounds(new Rectangle(6, 7, 120, 538));
    this.panelList.setPreferredSize(new Dimension(50, 200));
    this.panelList.setFixedCellHeight(20);
    // Registered before the list is filled, so the setSelectedIndex(0) near the end of this method
    // already runs panelList_valueChanged.
    this.panelList.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        Preferences.this.panelList_valueChanged(e);
      }
    });
    // The size is fixed because every child sits at absolute bounds and none would move or stretch
    // with the window.
    setResizable(false);
    this.Banning.setLayout(null);
    this.jLabel14.setBounds(new Rectangle(17, 7, 200, 20));
    this.jLabel10.setBounds(new Rectangle(17, 27, 80, 20));
    this.hammer_attempts_field.setBounds(new Rectangle(107, 25, 40, 20));
    this.jLabel11.setBounds(new Rectangle(147, 25, 70, 20));
    this.hammer_banning_field.setBounds(new Rectangle(217, 25, 40, 20));
    this.jLabel12.setBounds(new Rectangle(267, 25, 150, 20));
    this.jLabel17.setBounds(new Rectangle(447, 25, 60, 20));
    this.jLabel75.setBounds(new Rectangle(447, 75, 60, 20));
    this.jLabel74.setBounds(new Rectangle(267, 75, 150, 20));
    this.chammer_banning_field.setBounds(new Rectangle(217, 75, 40, 20));
    this.jLabel73.setBounds(new Rectangle(147, 75, 70, 20));
    this.chammer_attempts_field.setBounds(new Rectangle(107, 75, 40, 20));
    this.jLabel71.setBounds(new Rectangle(17, 75, 80, 20));
    this.jLabel72.setBounds(new Rectangle(17, 55, 202, 20));
    this.jLabel38.setBounds(new Rectangle(155, 56, 142, 20));
    this.download_queue_size_field.setBounds(new Rectangle(305, 56, 40, 20));
    this.jLabel43.setBounds(new Rectangle(345, 56, 50, 20));
    this.download_queue_size_max_field.setBounds(new Rectangle(395, 56, 40, 20));
    this.jLabel44.setBounds(new Rectangle(155, 79, 142, 20));
    this.upload_queue_size_field.setBounds(new Rectangle(305, 79, 40, 20));
    this.jLabel45.setBounds(new Rectangle(345, 79, 50, 20));
    this.upload_queue_size_max_field.setBounds(new Rectangle(395, 79, 40, 20));
    this.jLabel22.setBounds(new Rectangle(8, 8, 313, 20));
    this.day_of_week1.setBounds(new Rectangle(10, 25, 60, 20));
    this.day_of_week2.setBounds(new Rectangle(68, 25, 60, 20));
    this.day_of_week3.setBounds(new Rectangle(127, 25, 60, 20));
    this.day_of_week4.setBounds(new Rectangle(185, 25, 60, 20));
    this.day_of_week5.setBounds(new Rectangle(243, 25, 60, 20));
    this.day_of_week6.setBounds(new Rectangle(302, 25, 60, 20));
    this.day_of_week7.setBounds(new Rectangle(360, 25, 60, 20));
    this.filename_filters_add.setBounds(new Rectangle(233, 203, 70, 20));
    this.filename_filters_field_pane.setBounds(new Rectangle(13, 203, 220, 70));
    this.jLabel47.setBounds(new Rectangle(13, 183, 260, 20));
    this.download_queueing_checkbox.setBounds(new Rectangle(10, 56, 160, 20));
    this.upload_queueing_checkbox.setBounds(new Rectangle(10, 79, 160, 20));
    this.roll_log_checkbox.setBounds(new Rectangle(18, 30, 146, 20));
    this.roll_log_size_field.setBounds(new Rectangle(303, 30, 65, 20));
    this.jLabel37.setBounds(new Rectangle(162, 55, 134, 20));
    this.roll_log_count_field.setBounds(new Rectangle(304, 55, 65, 20));
    this.log_file_checkbox.setBounds(new Rectangle(18, 7, 148, 21));
    this.Log_Settings.setLayout(null);

    this.discover_ip_refresh_field.setBounds(new Rectangle(282, 178, 60, 20));
    this.jLabel1.setBounds(new Rectangle(12, 344, 120, 20));

    this.max_users_field.setBounds(new Rectangle(127, 344, 47, 20));
    this.log_buffer_field.setBounds(new Rectangle(173, 92, 65, 20));
    this.lblLogBuffer.setBounds(new Rectangle(18, 92, 160, 20));
    this.jLabel18.setBounds(new Rectangle(8, 5, 165, 20));
    this.jLabel15.setBounds(new Rectangle(8, 35, 164, 20));
    this.jLabel16.setBounds(new Rectangle(212, 35, 50, 20));
    this.max_server_upload_speed_field.setBounds(new Rectangle(172, 35, 40, 20));
    this.max_server_download_speed_field.setBounds(new Rectangle(172, 5, 40, 20));
    this.jLabel19.setBounds(new Rectangle(212, 5, 50, 20));
    this.jLabel76.setBounds(new Rectangle(8, 84, 241, 20));
    this.stats_min_field.setBounds(new Rectangle(248, 86, 70, 20));
    this.stats_download_count_field.setBounds(new Rectangle(248, 116, 70, 20));
    this.stats_upload_count_field.setBounds(new Rectangle(248, 144, 70, 20));
    this.stats_login_count_field.setBounds(new Rectangle(248, 176, 70, 20));
    this.jLabel79.setBounds(new Rectangle(8, 174, 241, 20));
    this.jLabel78.setBounds(new Rectangle(8, 144, 241, 20));
    this.jLabel77.setBounds(new Rectangle(8, 114, 241, 20));
    this.jLabel81.setBounds(new Rectangle(319, 176, 119, 20));
    this.unique_ips_field.setBounds(new Rectangle(438, 176, 65, 20));
    this.Misc.setLayout(null);
    this.user_default_folder_privs_field.setVisible(true);
    this.user_default_folder_privs_field.setToolTipText("This IP will be used for any servers listed as manul.");
    this.user_default_folder_privs_field.setBounds(new Rectangle(280, 291, 199, 20));
    this.jLabel82.setFont(new Font("Arial", Font.PLAIN, 12));
    this.jLabel82.setHorizontalAlignment(SwingConstants.LEFT);
    this.jLabel82.setHorizontalTextPosition(SwingConstants.RIGHT);
    this.jLabel82.setForeground(Color.black);
    this.jLabel82.setText("Default privs for new VFS items in User Manager :");
    this.jLabel82.setVisible(true);
    this.jLabel82.setBounds(new Rectangle(8, 291, 275, 20));
    this.jLabel82.setToolTipText("");
    this.jLabel39.setFont(new Font("Arial", Font.PLAIN, 12));
    this.jLabel39.setHorizontalAlignment(SwingConstants.RIGHT);
    this.jLabel39.setHorizontalTextPosition(SwingConstants.RIGHT);
    this.jLabel39.setForeground(Color.black);
    this.jLabel39.setText("Max size before rolling:");
    this.jLabel39.setVisible(true);
    this.jLabel39.setBounds(new Rectangle(154, 30, 142, 20));
    this.jLabel310.setFont(new Font("Arial", Font.PLAIN, 12));
    this.jLabel310.setHorizontalTextPosition(SwingConstants.RIGHT);
    this.jLabel310.setForeground(Color.black);
    this.jLabel310.setText("MB");
    this.jLabel310.setVisible(true);
    this.jLabel310.setBounds(new Rectangle(370, 30, 50, 20));
    this.jLabel311.setFont(new Font("Arial", Font.PLAIN, 12));
    this.jLabel311.setHorizontalTextPosition(SwingConstants.RIGHT);
    this.jLabel311.setForeground(Color.black);
    this.jLabel311.setText("lines");
    this.jLabel311.setVisible(true);
    this.jLabel311.setBounds(new Rectangle(240, 92, 31, 20));

    this.jLabel312.setFont(new Font("Arial", Font.PLAIN, 12));
    this.jLabel312.setHorizontalTextPosition(SwingConstants.RIGHT);
    this.jLabel312.setForeground(Color.black);
    this.jLabel312.setText("(0 = no limit)");
    this.jLabel312.setVisible(true);
    this.jLabel312.setBounds(new Rectangle(373, 55, 82, 20));


    this.newversion_checkbox.setFont(new Font("Arial", Font.PLAIN, 12));
    this.newversion_checkbox.setText("Check for New Versions");
    this.newversion_checkbox.setBounds(new Rectangle(8, 100, 190, 20));

    this.ftp_aware_router_checkbox.setFont(new Font("Arial", Font.PLAIN, 12));
    this.ftp_aware_router_checkbox.setText("FTP Aware Router / Firewall");
    this.ftp_aware_router_checkbox.setBounds(new Rectangle(12, 407, 198, 20));

    this.log_options_tabPane.setMinimumSize(new Dimension(300, 300));
    this.log_options_tabPane.setPreferredSize(new Dimension(300, 300));
    this.log_options_tabPane.setBounds(new Rectangle(2, 0, 562, 424));
    this.jLabel83.setFont(new Font("Arial", Font.PLAIN, 12));
    this.jLabel83.setHorizontalAlignment(SwingConstants.LEFT);
    this.jLabel83.setHorizontalTextPosition(SwingConstants.RIGHT);
    this.jLabel83.setForeground(Color.black);
    this.jLabel83.setText("Log Date / Time Format :");
    this.jLabel83.setVisible(true);
    this.jLabel83.setBounds(new Rectangle(8, 320, 142, 20));
    this.jLabel83.setToolTipText("");
    this.log_date_format_field.setVisible(true);
    this.log_date_format_field.setToolTipText("This IP will be used for any servers listed as manul.");
    this.log_date_format_field.setBounds(new Rectangle(146, 320, 205, 20));
    this.jLabel84.setFont(new Font("Arial", Font.PLAIN, 12));
    this.jLabel84.setHorizontalAlignment(SwingConstants.LEFT);
    this.jLabel84.setHorizontalTextPosition(SwingConstants.RIGHT);
    this.jLabel84.setForeground(Color.black);
    this.jLabel84.setText("This will be ignored if the above checkbox is enabled.");
    this.jLabel84.setVisible(true);
    this.jLabel84.setBounds(new Rectangle(269, 207, 299, 20));
    this.jLabel84.setToolTipText("");
    this.Password.setLayout(null);
    this.rdoDES.setText("DES");
    this.rdoDES.setBounds(new Rectangle(31, 18, 76, 22));
    this.rdoSHA.setText("SHA");
    this.rdoSHA.setBounds(new Rectangle(31, 91, 76, 22));
    this.jLabel4.setText("If you have users that often want you to");
    this.jLabel4.setBounds(new Rectangle(64, 42, 343, 16));
    this.jLabel5.setText("lookup their password, use this option.");
    this.jLabel5.setBounds(new Rectangle(64, 63, 343, 16));
    this.jLabel6.setBounds(new Rectangle(64, 120, 343, 16));
    this.jLabel6.setText("If you never want a password to be reversible,");
    this.jLabel8.setBounds(new Rectangle(64, 141, 343, 16));
    this.jLabel8.setText("and want added security, use this option.");
    this.Plugins.setName("Plugins");
    this.Plugins.setLayout(null);
    this.PluginTabs.setBounds(new Rectangle(-4, 36, 630, 478));
    this.removePluginSubItem_button.setBounds(new Rectangle(541, 1, 77, 31));
    this.removePluginSubItem_button.setText("Remove");
    this.removePluginSubItem_button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        Preferences.this.removePluginSubItem_button_actionPerformed(e);
      }
    });
    this.addPluginSubItem_button.setBounds(new Rectangle(464, 1, 75, 31));
    this.addPluginSubItem_button.setText("Add");
    this.addPluginSubItem_button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        Preferences.this.addPluginSubItem_button_actionPerformed(e);
      }
    });
    this.jLabel9.setFont(new Font("Arial", Font.PLAIN, 12));
    this.jLabel9.setHorizontalAlignment(SwingConstants.TRAILING);
    this.jLabel9.setText("You can create multiple instances. (You can pick one to use in the User Manager):");
    this.jLabel9.setBounds(new Rectangle(1, 9, 459, 16));
    this.rdoHTTP_XML.setBounds(new Rectangle(396, 188, 169, 22));
    this.rdoHTTP_XML.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        Preferences.this.server_changes_made_actionPerformed(e);
      }
    });
    this.rdoHTTP_XML.setText("XML / XSLT & Javascript");
    this.rdoHTTP_XML.setToolTipText("Slightly faster, but some browsers can't do it.");
    this.rdoHTTP_XML.setFont(new Font("Arial", Font.PLAIN, 12));
    this.rdoHTTP_HTML.setFont(new Font("Arial", Font.PLAIN, 12));
    this.rdoHTTP_HTML.setToolTipText("More compatible HTML formatting.");
    this.rdoHTTP_HTML.setText("HTML & Javascript");
    this.rdoHTTP_HTML.setBounds(new Rectangle(258, 188, 134, 22));
    this.rdoHTTP_HTML.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        Preferences.this.server_changes_made_actionPerformed(e);
      }
    });
    this.rdoHTTPS_XML.setFont(new Font("Arial", Font.PLAIN, 12));
    this.rdoHTTPS_XML.setToolTipText("Slightly faster, but some browsers can't do it.");
    this.rdoHTTPS_XML.setText("XML / XSLT & Javascript");
    this.rdoHTTPS_XML.setBounds(new Rectangle(396, 229, 169, 22));
    this.rdoHTTPS_XML.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        Preferences.this.server_changes_made_actionPerformed(e);
      }
    });
    this.rdoHTTPS_HTML.setBounds(new Rectangle(258, 229, 134, 22));
    this.rdoHTTPS_HTML.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        Preferences.this.server_changes_made_actionPerformed(e);
      }
    });
    this.rdoHTTPS_HTML.setText("HTML & Javascript");
    this.rdoHTTPS_HTML.setToolTipText("More compatible HTML formatting.");
    this.rdoHTTPS_HTML.setFont(new Font("Arial", Font.PLAIN, 12));
    this.bonjour_enabled_checkbox.setBackground(Color.lightGray);
    this.bonjour_enabled_checkbox.setText("Announce server via Bonjour");
    this.bonjour_enabled_checkbox.setFont(new Font("Arial", Font.PLAIN, 12));
    this.bonjour_enabled_checkbox.setOpaque(false);
    this.bonjour_enabled_checkbox.setRolloverEnabled(false);
    this.bonjour_enabled_checkbox.setHorizontalTextPosition(SwingConstants.RIGHT);
    this.bonjour_enabled_checkbox.setVisible(true);
    this.bonjour_enabled_checkbox.setToolTipText("Some FTP clients and web browsers will show a list of servers on the local network that have announced themselves.  It saves needing to remember an IP.");
    this.bonjour_enabled_checkbox.setAlignmentY(0.0F);
    this.bonjour_enabled_checkbox.setBounds(new Rectangle(8, 237, 205, 20));

    this.lsla_checkbox.setBounds(new Rectangle(8,127,378,20));
    this.lsla_checkbox.setText("Use OS command 'ls -la' for directory listings (OSX, Unix, Linux)");
    this.lsla_checkbox.setFont(new Font("Arial", Font.PLAIN, 12));

    this.Misc.add(this.beep_checkbox, null);
    this.Misc.add(this.binary_mode_checkbox, null);
    this.Misc.add(this.splash_checkbox, null);
    this.Misc.add(this.newversion_checkbox, null);
    this.Misc.add(this.log_date_format_field, null);
    this.Misc.add(this.jLabel83, null);
    this.Misc.add(this.user_default_folder_privs_field, null);
    this.Misc.add(this.jLabel82, null);
    this.Misc.add(this.rendezvous_name, null);
    this.Misc.add(this.rendezvousLabel, null);
    this.Misc.add(this.bonjour_enabled_checkbox, null);
    this.Misc.add(this.jLabel80, null);
    this.Misc.add(this.server_ip_field, null);
    this.Misc.add(this.jLabel84, null);
    this.Misc.add(this.discover_ip_refresh_field, null);
    this.Misc.add(this.auto_ip_discovery_checkbox, null);
    this.Misc.add(this.lsla_checkbox, null);
    this.SSL.add(this.keystorepw_field, null);
    this.SSL.add(this.cert_path_field, null);
    this.SSL.add(this.jLabel85, null);
    this.SSL.add(this.jLabel92, null);
    this.SSL.add(this.keypw_field, null);
    this.SSL.add(this.keystorepwLabel, null);
    this.SSL.add(this.keypwLabel, null);
    this.SSL.add(this.pick_cert_button, null);
    this.SSL.add(this.test_cert_button, null);
    this.SSL.add(this.get_temp_key_button, null);
    this.General_Settings.add(this.jLabel2);
    this.General_Settings.add(this.jLabel18);
    this.General_Settings.add(this.max_server_download_speed_field);
    this.General_Settings.add(this.jLabel19);
    this.General_Settings.add(this.jLabel16);
    this.General_Settings.add(this.max_server_upload_speed_field);
    this.General_Settings.add(this.jLabel15);
    this.General_Settings.add(this.jLabel76);
    this.General_Settings.add(this.stats_min_field);
    this.General_Settings.add(this.jLabel77);
    this.General_Settings.add(this.stats_download_count_field);
    this.General_Settings.add(this.jLabel78);
    this.General_Settings.add(this.stats_upload_count_field);
    this.General_Settings.add(this.stats_login_count_field);
    this.General_Settings.add(this.jLabel79);
    this.General_Settings.add(this.jLabel81);
    this.General_Settings.add(this.unique_ips_field);
    this.ok_button.setAlignmentY(0.0F);
    this.ok_button.setToolTipText("Close and save changes.");
    this.ok_button.setVisible(true);
    this.ok_button.setHorizontalTextPosition(SwingConstants.RIGHT);
    this.ok_button.setRolloverEnabled(false);
    this.ok_button.setText("OK");
    this.cancel_button.setAlignmentY(0.0F);
    this.cancel_button.setToolTipText("Close and abort changes.");
    this.cancel_button.setVisible(true);
    this.cancel_button.setHorizontalTextPosition(SwingConstants.RIGHT);
    this.cancel_button.setRolloverEnabled(false);
    this.cancel_button.setText("Cancel");
    this.defaults_button.setAlignmentY(0.0F);
    this.defaults_button.setToolTipText("Reset EVERYTHING to the defaults.");
    this.defaults_button.setVisible(true);
    this.defaults_button.setHorizontalTextPosition(SwingConstants.RIGHT);
    this.defaults_button.setRolloverEnabled(false);
    this.defaults_button.setText("Reset ALL Prefs to Default");
    this.Server_Settings.setVisible(true);
    this.Server_Settings.setLayout(null);
    this.rendezvousLabel.setText("Reported Bonjour Name :");
    this.rendezvousLabel.setVisible(true);
    this.rendezvousLabel.setFont(new Font("Arial", Font.PLAIN, 12));
    this.rendezvous_name.setText("BraneVik Server");
    this.rendezvous_name.setVisible(true);
    this.rendezvous_name.setFont(new Font("Arial", Font.PLAIN, 12));

    this.ip_restrictions_scroll_pane.setDoubleBuffered(true);
    this.ip_restrictions_scroll_pane.setVisible(true);
    this.ip_restrictions_scroll_pane.setAutoscrolls(true);
    this.ip_restrictions_scroll_pane.setFont(new Font("Arial", Font.PLAIN, 10));
    this.ip_list_field.setVisible(true);
    this.ip_list_field.setFont(new Font("Arial", Font.PLAIN, 10));
    this.add_ip_restriction_button.setToolTipText("Add a IP restriction.");
    this.add_ip_restriction_button.setVisible(true);
    this.add_ip_restriction_button.setFont(new Font("Arial", Font.PLAIN, 12));
    this.add_ip_restriction_button.setText("Add");
    this.jLabel24.setVisible(true);
    this.jLabel24.setText("IP Restrictions and Bans");
    this.jLabel24.setForeground(Color.black);
    this.jLabel24.setHorizontalTextPosition(SwingConstants.RIGHT);
    this.jLabel24.setHorizontalAlignment(SwingConstants.CENTER);
    this.jLabel24.setFont(new Font("Arial", Font.PLAIN, 12));
    this.remove_ip_restriction_button.setToolTipText("Remove this restriction.");
    this.remove_ip_restriction_button.setVisible(true);
    this.remove_ip_restriction_button.setRolloverEnabled(false);
    this.remove_ip_restriction_button.setFont(new Font("Arial", Font.PLAIN, 12));
    this.remove_ip_restriction_button.setText("Remove");
    this.edit_ip_restriction_button.setToolTipText("Modify a restriction...");
    this.edit_ip_restriction_button.setVisible(true);
    this.edit_ip_restriction_button.setRolloverEnabled(false);
    this.edit_ip_restriction_button.setFont(new Font("Arial", Font.PLAIN, 12));
    this.edit_ip_restriction_button.setText("Edit");
    this.server_list_pane.setVisible(true);
    this.server_list_pane.setFont(new Font("Arial", Font.PLAIN, 10));
    this.server_list.setVisible(true);
    this.server_list.setFont(new Font("Arial", Font.PLAIN, 10));
    this.add_server_button.setToolTipText("Add a new server port to the list.  Then save and stop and start the server.");
    this.add_server_button.setVisible(true);
    this.add_server_button.setRolloverEnabled(false);
    this.add_server_button.setFont(new Font("Arial", Font.PLAIN, 12));
    this.add_server_button.setText("Add");
    this.remove_server.setToolTipText("Delete this server.");
    this.remove_server.setVisible(true);
    this.remove_server.setRolloverEnabled(false);
    this.remove_server.setFont(new Font("Arial", Font.PLAIN, 12));
    this.remove_server.setText("Remove");
    this.jLabel3.setVisible(true);
    this.jLabel3.setText("Servers (FTP / FTPS / SFTP / HTTP & WebDAV / HTTPS & WebDAV)");
    this.jLabel3.setForeground(Color.black);
    this.jLabel3.setHorizontalTextPosition(SwingConstants.RIGHT);
    this.jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
    this.jLabel3.setFont(new Font("Arial", Font.PLAIN, 12));
    this.deny_fxp_checkbox.setAlignmentY(0.0F);
    this.deny_fxp_checkbox.setToolTipText("If this is enabled FXP transfers will fail, \\r\\n but the server will be more secure.");
    this.deny_fxp_checkbox.setVisible(true);
    this.deny_fxp_checkbox.setHorizontalTextPosition(SwingConstants.RIGHT);
    this.deny_fxp_checkbox.setRolloverEnabled(false);
    this.deny_fxp_checkbox.setOpaque(false);
    this.deny_fxp_checkbox.setFont(new Font("Arial", Font.PLAIN, 12));
    this.deny_fxp_checkbox.setText("Deny FXP?");
    this.deny_fxp_checkbox.setBackground(Color.lightGray);
    this.deny_localhost_admin_checkbox.setAlignmentY(0.0F);
    this.deny_localhost_admin_checkbox.setToolTipText("If this is enabled, local automatic remote admin login will be disabled (for use when being run as a service.)");
    this.deny_localhost_admin_checkbox.setVisible(true);
    this.deny_localhost_admin_checkbox.setHorizontalTextPosition(SwingConstants.RIGHT);
    this.deny_localhost_admin_checkbox.setRolloverEnabled(false);
    this.deny_localhost_admin_checkbox.setOpaque(false);
    this.deny_localhost_admin_checkbox.setFont(new Font("Arial", Font.PLAIN, 12));
    this.deny_localhost_admin_checkbox.setText("Deny localhost automatic remote administration?");
    this.deny_localhost_admin_checkbox.setBackground(Color.lightGray);
    this.auto_ip_discovery_checkbox.setAlignmentY(0.0F);
    this.auto_ip_discovery_checkbox.setToolTipText("Discovers your current IP and uses it.");
    this.auto_ip_discovery_checkbox.setVisible(true);
    this.auto_ip_discovery_checkbox.setHorizontalTextPosition(SwingConstants.RIGHT);
    this.auto_ip_discovery_checkbox.setRolloverEnabled(false);
    this.auto_ip_discovery_checkbox.setOpaque(false);
    this.auto_ip_discovery_checkbox.setFont(new Font("Arial", Font.PLAIN, 12));
    this.auto_ip_discovery_checkbox.setText("Auto IP discovery refresh interval in minutes :");
    this.auto_ip_discovery_checkbox.setBackground(Color.lightGray);
    this.discover_ip_refresh_field.setToolTipText("This IP will be used every time you startup BraneVik.");
    this.discover_ip_refresh_field.setVisible(true);
    this.discover_ip_refresh_field.setHorizontalAlignment(SwingConstants.RIGHT);
    this.jLabel7.setVisible(true);
    this.jLabel7.setText("Passive port range:");
    this.jLabel7.setForeground(Color.black);
    this.jLabel7.setHorizontalTextPosition(SwingConstants.RIGHT);
    this.jLabel7.setHorizontalAlignment(SwingConstants.LEFT);
    this.jLabel7.setFont(new Font("Arial", Font.PLAIN, 12));
    this.pasv_ports_field.setToolTipText("Starting and stopping port for PASV ports.");
    this.pasv_ports_field.setVisible(true);
    this.pasv_ports_field.setHorizontalAlignment(SwingConstants.RIGHT);
    this.jLabel80.setVisible(true);
    this.jLabel80.setText("IP used for Passive :");
    this.jLabel80.setForeground(Color.black);
    this.jLabel80.setHorizontalTextPosition(SwingConstants.RIGHT);
    this.jLabel80.setHorizontalAlignment(SwingConstants.LEFT);
    this.jLabel80.setFont(new Font("Arial", Font.PLAIN, 12));
    this.server_ip_field.setToolTipText("This IP will be used for any servers listed as manul.");
    this.server_ip_field.setVisible(true);
    this.General_Settings.setVisible(false);
    this.General_Settings.setLayout(null);
    this.splash_checkbox.setAlignmentY(0.0F);
    this.splash_checkbox.setToolTipText("Hide the splash screen at startup.");
    this.splash_checkbox.setVisible(true);
    this.splash_checkbox.setHorizontalTextPosition(SwingConstants.RIGHT);
    this.splash_checkbox.setRolloverEnabled(false);
    this.splash_checkbox.setOpaque(false);
    this.splash_checkbox.setFont(new Font("Arial", Font.PLAIN, 12));
    this.splash_checkbox.setText("Hide Splash Screen?");
    this.splash_checkbox.setBackground(Color.lightGray);
    this.log_file_checkbox.setAlignmentY(0.0F);
    this.log_file_checkbox.setToolTipText("Determines whether the log is written to a file or not.");
    this.log_file_checkbox.setVisible(true);
    this.log_file_checkbox.setHorizontalTextPosition(SwingConstants.RIGHT);
    this.log_file_checkbox.setRolloverEnabled(false);
    this.log_file_checkbox.setOpaque(false);
    this.log_file_checkbox.setFont(new Font("Arial", Font.PLAIN, 12));
    this.log_file_checkbox.setText("Log to Disk");
    this.log_file_checkbox.setBackground(Color.lightGray);
    this.jLabel15.setVisible(true);
    this.jLabel15.setText("Max Server Incoming Speed:");
    this.jLabel15.setForeground(Color.black);
    this.jLabel15.setHorizontalTextPosition(SwingConstants.RIGHT);
    this.jLabel15.setHorizontalAlignment(SwingConstants.LEFT);
    this.jLabel15.setFont(new Font("Arial", Font.PLAIN, 12));
    this.max_server_upload_speed_field.setToolTipText("Maximum incoming speed that the server will consume.\tIf it exceeds this, it will pause until the average speed falls below.");
    this.max_server_upload_speed_field.setVisible(true);
    this.max_server_upload_speed_field.setHorizontalAlignment(SwingConstants.RIGHT);
    this.jLabel16.setVisible(true);
    this.jLabel16.setText("K/sec");
    this.jLabel16.setForeground(Color.black);
    this.jLabel16.setHorizontalTextPosition(SwingConstants.RIGHT);
    this.jLabel16.setHorizontalAlignment(SwingConstants.LEFT);
    this.jLabel16.setFont(new Font("Arial", Font.PLAIN, 12));
    this.max_server_download_speed_field.setToolTipText("Maximum outgoing speed that the server will consume.  If it exceeds this, it will pause until the average speed falls below.");
    this.max_server_download_speed_field.setVisible(true);
    this.max_server_download_speed_field.setHorizontalAlignment(SwingConstants.RIGHT);
    this.jLabel19.setVisible(true);
    this.jLabel19.setText("K/sec");
    this.jLabel19.setForeground(Color.black);
    this.jLabel19.setHorizontalTextPosition(SwingConstants.RIGHT);
    this.jLabel19.setHorizontalAlignment(SwingConstants.LEFT);
    this.jLabel19.setFont(new Font("Arial", Font.PLAIN, 12));
    this.jLabel18.setVisible(true);
    this.jLabel18.setText("Max Server Outgoing Speed:");
    this.jLabel18.setForeground(Color.black);
    this.jLabel18.setHorizontalTextPosition(SwingConstants.RIGHT);
    this.jLabel18.setHorizontalAlignment(SwingConstants.LEFT);
    this.jLabel18.setFont(new Font("Arial", Font.PLAIN, 12));
    this.max_users_field.setToolTipText("Maximum simulatneous connected users allowed at any time.");
    this.max_users_field.setVisible(true);
    this.max_users_field.setHorizontalAlignment(SwingConstants.RIGHT);
    this.jLabel1.setVisible(true);
    this.jLabel1.setText("Max Connections:");
    this.jLabel1.setForeground(Color.black);
    this.jLabel1.setHorizontalTextPosition(SwingConstants.RIGHT);
    this.jLabel1.setHorizontalAlignment(SwingConstants.LEFT);
    this.jLabel1.setFont(new Font("Arial", Font.PLAIN, 12));
    this.jLabel2.setVisible(false);
    this.jLabel2.setText("K");
    this.jLabel2.setForeground(Color.black);
    this.jLabel2.setHorizontalTextPosition(SwingConstants.RIGHT);
    this.jLabel2.setHorizontalAlignment(SwingConstants.LEFT);
    this.jLabel2.setFont(new Font("Arial", Font.PLAIN, 12));
    this.deny_reserved_ports_checkbox.setAlignmentY(0.0F);
    this.deny_reserved_ports_checkbox.setToolTipText("Protects against the FTP bounce attack.  If enabled, port commands cannot connect to reserved ports.");
    this.deny_reserved_ports_checkbox.setVisible(true);
    this.deny_reserved_ports_checkbox.setHorizontalTextPosition(SwingConstants.RIGHT);
    this.deny_reserved_ports_checkbox.setRolloverEnabled(false);
    this.deny_reserved_ports_checkbox.setOpaque(false);
    this.deny_reserved_ports_checkbox.setFont(new Font("Arial", Font.PLAIN, 12));
    this.deny_reserved_ports_checkbox.setText("Deny reserved ports?");
    this.deny_reserved_ports_checkbox.setBackground(Color.lightGray);
    this.beep_checkbox.setAlignmentY(0.0F);
    this.beep_checkbox.setToolTipText("System beep will be sounded upon every user connection attempt.");
    this.beep_checkbox.setVisible(true);
    this.beep_checkbox.setHorizontalTextPosition(SwingConstants.RIGHT);
    this.beep_checkbox.setRolloverEnabled(false);
    this.beep_checkbox.setOpaque(false);
    this.beep_checkbox.setFont(new Font("Arial", Font.PLAIN, 12));
    this.beep_checkbox.setText("Beep when users connect?");
    this.beep_checkbox.setBackground(Color.lightGray);
    this.roll_log_checkbox.setAlignmentY(0.0F);
    this.roll_log_checkbox.setVisible(true);
    this.roll_log_checkbox.setHorizontalTextPosition(SwingConstants.RIGHT);
    this.roll_log_checkbox.setRolloverEnabled(false);
    this.roll_log_checkbox.setOpaque(false);
    this.roll_log_checkbox.setFont(new Font("Arial", Font.PLAIN, 12));
    this.roll_log_checkbox.setText("Enable Log Rolling");
    this.roll_log_checkbox.setBackground(Color.lightGray);
    this.roll_log_size_field.setVisible(true);
    this.roll_log_size_field.setHorizontalAlignment(SwingConstants.RIGHT);
    this.roll_log_count_field.setVisible(true);
    this.roll_log_count_field.setHorizontalAlignment(SwingConstants.RIGHT);
    this.jLabel37.setVisible(true);
    this.jLabel37.setText("Keep how many files :");
    this.jLabel37.setForeground(Color.black);
    this.jLabel37.setHorizontalTextPosition(SwingConstants.RIGHT);
    this.jLabel37.setHorizontalAlignment(SwingConstants.RIGHT);
    this.jLabel37.setFont(new Font("Arial", Font.PLAIN, 12));
    this.binary_mode_checkbox.setAlignmentY(0.0F);
    this.binary_mode_checkbox.setToolTipText("Server sends files by always in BINARY mode instead of ASCII mode.");
    this.binary_mode_checkbox.setVisible(true);
    this.binary_mode_checkbox.setHorizontalTextPosition(SwingConstants.RIGHT);
    this.binary_mode_checkbox.setRolloverEnabled(false);
    this.binary_mode_checkbox.setOpaque(false);
    this.binary_mode_checkbox.setFont(new Font("Arial", Font.PLAIN, 12));
    this.binary_mode_checkbox.setText("Always do transfers in BINARY?");
    this.binary_mode_checkbox.setBackground(Color.lightGray);
    this.jLabel76.setVisible(true);
    this.jLabel76.setText("Save report stats to disk interval in minutes:");
    this.jLabel76.setForeground(Color.black);
    this.jLabel76.setHorizontalTextPosition(SwingConstants.RIGHT);
    this.jLabel76.setHorizontalAlignment(SwingConstants.LEFT);
    this.jLabel76.setFont(new Font("Arial", Font.PLAIN, 12));
    this.stats_min_field.setToolTipText("Save stats to disk every so often.\tOtherwise they could be lost in a crash.");
    this.stats_min_field.setVisible(true);
    this.stats_min_field.setHorizontalAlignment(SwingConstants.RIGHT);
    this.jLabel77.setVisible(true);
    this.jLabel77.setText("Track how many different downloaded files:");
    this.jLabel77.setForeground(Color.black);
    this.jLabel77.setHorizontalTextPosition(SwingConstants.RIGHT);
    this.jLabel77.setHorizontalAlignment(SwingConstants.LEFT);
    this.jLabel77.setFont(new Font("Arial", Font.PLAIN, 12));
    this.stats_download_count_field.setToolTipText("Number of files to track.  Too many and you'll run out of memory.");
    this.stats_download_count_field.setVisible(true);
    this.stats_download_count_field.setHorizontalAlignment(SwingConstants.RIGHT);
    this.jLabel78.setVisible(true);
    this.jLabel78.setText("Track how many different uploaded files:");
    this.jLabel78.setForeground(Color.black);
    this.jLabel78.setHorizontalTextPosition(SwingConstants.RIGHT);
    this.jLabel78.setHorizontalAlignment(SwingConstants.LEFT);
    this.jLabel78.setFont(new Font("Arial", Font.PLAIN, 12));
    this.stats_upload_count_field.setToolTipText("Number of files to track.\tToo many and you'll run out of memory.");
    this.stats_upload_count_field.setVisible(true);
    this.stats_upload_count_field.setHorizontalAlignment(SwingConstants.RIGHT);
    this.jLabel79.setVisible(true);
    this.jLabel79.setText("Track how many ip/date/time for logins:");
    this.jLabel79.setForeground(Color.black);
    this.jLabel79.setHorizontalTextPosition(SwingConstants.RIGHT);
    this.jLabel79.setHorizontalAlignment(SwingConstants.LEFT);
    this.jLabel79.setFont(new Font("Arial", Font.PLAIN, 12));
    this.stats_login_count_field.setToolTipText("Track how many logins.\tToo many and it will take forever to launch and quit BraneVik.");
    this.stats_login_count_field.setVisible(true);
    this.stats_login_count_field.setHorizontalAlignment(SwingConstants.RIGHT);
    this.jLabel81.setVisible(true);
    this.jLabel81.setText("How many unique?");
    this.jLabel81.setForeground(Color.black);
    this.jLabel81.setHorizontalTextPosition(SwingConstants.RIGHT);
    this.jLabel81.setHorizontalAlignment(SwingConstants.RIGHT);
    this.jLabel81.setFont(new Font("Arial", Font.PLAIN, 12));
    this.unique_ips_field.setToolTipText("Track how many unique IPs with logins.");
    this.unique_ips_field.setVisible(true);
    this.unique_ips_field.setHorizontalAlignment(SwingConstants.RIGHT);

    this.lblLogBuffer.setVisible(true);
    this.lblLogBuffer.setText("Server Window Log Buffer");
    this.lblLogBuffer.setForeground(Color.black);
    this.lblLogBuffer.setHorizontalTextPosition(SwingConstants.RIGHT);
    this.lblLogBuffer.setHorizontalAlignment(SwingConstants.LEFT);
    this.lblLogBuffer.setFont(new Font("Arial", Font.PLAIN, 12));
    this.log_buffer_field.setToolTipText("Rolling buffer amount (kilobytes in memory) for log window.");
    this.log_buffer_field.setVisible(true);
    this.log_buffer_field.setHorizontalAlignment(SwingConstants.RIGHT);

    this.Restrictions.setVisible(false);
    this.Restrictions.setLayout(null);
    this.day_of_week1.setAlignmentY(0.0F);
    this.day_of_week1.setToolTipText("Allow connections on this day?");
    this.day_of_week1.setVisible(true);
    this.day_of_week1.setHorizontalTextPosition(SwingConstants.RIGHT);
    this.day_of_week1.setRolloverEnabled(false);
    this.day_of_week1.setOpaque(false);
    this.day_of_week1.setFont(new Font("Arial", Font.PLAIN, 12));
    this.day_of_week1.setText("Sun");
    this.day_of_week1.setBackground(Color.lightGray);
    this.day_of_week2.setAlignmentY(0.0F);
    this.day_of_week2.setToolTipText("Allow connections on this day?");
    this.day_of_week2.setVisible(true);
    this.day_of_week2.setHorizontalTextPosition(SwingConstants.RIGHT);
    this.day_of_week2.setRolloverEnabled(false);
    this.day_of_week2.setOpaque(false);
    this.day_of_week2.setFont(new Font("Arial", Font.PLAIN, 12));
    this.day_of_week2.setText("Mon");
    this.day_of_week2.setBackground(Color.lightGray);
    this.day_of_week3.setAlignmentY(0.0F);
    this.day_of_week3.setToolTipText("Allow connections on this day?");
    this.day_of_week3.setVisible(true);
    this.day_of_week3.setHorizontalTextPosition(SwingConstants.RIGHT);
    this.day_of_week3.setRolloverEnabled(false);
    this.day_of_week3.setOpaque(false);
    this.day_of_week3.setFont(new Font("Arial", Font.PLAIN, 12));
    this.day_of_week3.setText("Tues");
    this.day_of_week3.setBackground(Color.lightGray);
    this.day_of_week4.setAlignmentY(0.0F);
    this.day_of_week4.setToolTipText("Allow connections on this day?");
    this.day_of_week4.setVisible(true);
    this.day_of_week4.setHorizontalTextPosition(SwingConstants.RIGHT);
    this.day_of_week4.setRolloverEnabled(false);
    this.day_of_week4.setOpaque(false);
    this.day_of_week4.setFont(new Font("Arial", Font.PLAIN, 12));
    this.day_of_week4.setText("Wed");
    this.day_of_week4.setBackground(Color.lightGray);
    this.day_of_week5.setAlignmentY(0.0F);
    this.day_of_week5.setToolTipText("Allow connections on this day?");
    this.day_of_week5.setVisible(true);
    this.day_of_week5.setHorizontalTextPosition(SwingConstants.RIGHT);
    this.day_of_week5.setRolloverEnabled(false);
    this.day_of_week5.setOpaque(false);
    this.day_of_week5.setFont(new Font("Arial", Font.PLAIN, 12));
    this.day_of_week5.setText("Thu");
    this.day_of_week5.setBackground(Color.lightGray);
    this.day_of_week6.setAlignmentY(0.0F);
    this.day_of_week6.setVisible(true);
    this.day_of_week6.setHorizontalTextPosition(SwingConstants.RIGHT);
    this.day_of_week6.setRolloverEnabled(false);
    this.day_of_week6.setOpaque(false);
    this.day_of_week6.setFont(new Font("Arial", Font.PLAIN, 12));
    this.day_of_week6.setText("Fri");
    this.day_of_week6.setBackground(Color.lightGray);
    this.day_of_week7.setAlignmentY(0.0F);
    this.day_of_week7.setToolTipText("Allow connections on this day?");
    this.day_of_week7.setVisible(true);
    this.day_of_week7.setHorizontalTextPosition(SwingConstants.RIGHT);
    this.day_of_week7.setRolloverEnabled(false);
    this.day_of_week7.setOpaque(false);
    this.day_of_week7.setFont(new Font("Arial", Font.PLAIN, 12));
    this.day_of_week7.setText("Sat");
    this.day_of_week7.setBackground(Color.lightGray);
    this.jLabel22.setVisible(true);
    this.jLabel22.setText("Days of the week users are allowed to connect :");
    this.jLabel22.setForeground(Color.black);
    this.jLabel22.setHorizontalTextPosition(SwingConstants.RIGHT);
    this.jLabel22.setHorizontalAlignment(SwingConstants.LEFT);
    this.jLabel22.setFont(new Font("Arial", Font.PLAIN, 12));
    this.jLabel14.setVisible(true);
    this.jLabel14.setText("Hammering Connection Settings :");
    this.jLabel14.setForeground(Color.black);
    this.jLabel14.setHorizontalTextPosition(SwingConstants.RIGHT);
    this.jLabel14.setHorizontalAlignment(SwingConstants.LEFT);
    this.jLabel14.setFont(new Font("Arial", Font.PLAIN, 12));
    this.hammer_banning_field.setToolTipText("Number of seconds that the connection attempts must be made in.");
    this.hammer_banning_field.setVisible(true);
    this.hammer_banning_field.setText("60");
    this.hammer_banning_field.setHorizontalAlignment(SwingConstants.RIGHT);
    this.jLabel12.setVisible(true);
    this.jLabel12.setText("seconds, then banned for");
    this.jLabel12.setForeground(Color.black);
    this.jLabel12.setHorizontalTextPosition(SwingConstants.RIGHT);
    this.jLabel12.setHorizontalAlignment(SwingConstants.LEFT);
    this.jLabel12.setFont(new Font("Arial", Font.PLAIN, 12));
    this.ban_timeout_field.setToolTipText("Timer for how long they are banned. (0 = permanent ban)");
    this.ban_timeout_field.setVisible(true);
    this.ban_timeout_field.setText("5");
    this.ban_timeout_field.setHorizontalAlignment(SwingConstants.RIGHT);
    this.jLabel17.setVisible(true);
    this.jLabel17.setText("minutes.");
    this.jLabel17.setForeground(Color.black);
    this.jLabel17.setHorizontalTextPosition(SwingConstants.RIGHT);
    this.jLabel17.setHorizontalAlignment(SwingConstants.LEFT);
    this.jLabel17.setFont(new Font("Arial", Font.PLAIN, 12));
    this.jLabel10.setVisible(true);
    this.jLabel10.setText("Maximum of");
    this.jLabel10.setForeground(Color.black);
    this.jLabel10.setHorizontalTextPosition(SwingConstants.RIGHT);
    this.jLabel10.setHorizontalAlignment(SwingConstants.RIGHT);
    this.jLabel10.setFont(new Font("Arial", Font.PLAIN, 12));
    this.hammer_attempts_field.setToolTipText("Max attempts (connections from same IP)");
    this.hammer_attempts_field.setVisible(true);
    this.hammer_attempts_field.setText("20");
    this.hammer_attempts_field.setHorizontalAlignment(SwingConstants.RIGHT);
    this.jLabel11.setVisible(true);
    this.jLabel11.setText("attempts in ");
    this.jLabel11.setForeground(Color.black);
    this.jLabel11.setHorizontalTextPosition(SwingConstants.RIGHT);
    this.jLabel11.setHorizontalAlignment(SwingConstants.CENTER);
    this.jLabel11.setFont(new Font("Arial", Font.PLAIN, 12));
    this.filename_filters_field_pane.setDoubleBuffered(true);
    this.filename_filters_field_pane.setVisible(true);
    this.filename_filters_field_pane.setAutoscrolls(true);
    this.filename_filters_field.setToolTipText("Filter listings that are blocked in various ways.");
    this.filename_filters_field.setVisible(true);
    this.filename_filters_field.setFont(new Font("Arial", Font.PLAIN, 12));
    this.jLabel47.setVisible(true);
    this.jLabel47.setText("Filename Filters (blocks matching names)");
    this.jLabel47.setForeground(Color.black);
    this.jLabel47.setHorizontalTextPosition(SwingConstants.RIGHT);
    this.jLabel47.setHorizontalAlignment(SwingConstants.LEFT);
    this.jLabel47.setFont(new Font("Arial", Font.PLAIN, 12));
    this.filename_filters_add.setToolTipText("Add a new filename filter.");
    this.filename_filters_add.setVisible(true);
    this.filename_filters_add.setFont(new Font("Arial", Font.PLAIN, 12));
    this.filename_filters_add.setText("Add");
    this.jLabel38.setVisible(true);
    this.jLabel38.setText("Download Queue Size:");
    this.jLabel38.setForeground(Color.black);
    this.jLabel38.setHorizontalTextPosition(SwingConstants.RIGHT);
    this.jLabel38.setHorizontalAlignment(SwingConstants.RIGHT);
    this.jLabel38.setFont(new Font("Arial", Font.PLAIN, 12));
    this.download_queue_size_field.setVisible(true);
    this.download_queue_size_field.setText("0");
    this.download_queue_size_field.setHorizontalAlignment(SwingConstants.RIGHT);
    this.download_queueing_checkbox.setAlignmentY(0.0F);
    this.download_queueing_checkbox.setVisible(true);
    this.download_queueing_checkbox.setHorizontalTextPosition(SwingConstants.RIGHT);
    this.download_queueing_checkbox.setRolloverEnabled(false);
    this.download_queueing_checkbox.setOpaque(false);
    this.download_queueing_checkbox.setFont(new Font("Arial", Font.PLAIN, 12));
    this.download_queueing_checkbox.setText("Download Queueing?");
    this.download_queueing_checkbox.setBackground(Color.lightGray);
    this.download_queue_size_max_field.setVisible(true);
    this.download_queue_size_max_field.setText("0");
    this.download_queue_size_max_field.setHorizontalAlignment(SwingConstants.RIGHT);
    this.jLabel43.setVisible(true);
    this.jLabel43.setText("Max:");
    this.jLabel43.setForeground(Color.black);
    this.jLabel43.setHorizontalTextPosition(SwingConstants.RIGHT);
    this.jLabel43.setHorizontalAlignment(SwingConstants.RIGHT);
    this.jLabel43.setFont(new Font("Arial", Font.PLAIN, 12));
    this.upload_queue_size_field.setVisible(true);
    this.upload_queue_size_field.setText("0");
    this.upload_queue_size_field.setHorizontalAlignment(SwingConstants.RIGHT);
    this.jLabel44.setVisible(true);
    this.jLabel44.setText("Upload Queue Size:");
    this.jLabel44.setForeground(Color.black);
    this.jLabel44.setHorizontalTextPosition(SwingConstants.RIGHT);
    this.jLabel44.setHorizontalAlignment(SwingConstants.RIGHT);
    this.jLabel44.setFont(new Font("Arial", Font.PLAIN, 12));
    this.upload_queueing_checkbox.setAlignmentY(0.0F);
    this.upload_queueing_checkbox.setVisible(true);
    this.upload_queueing_checkbox.setHorizontalTextPosition(SwingConstants.RIGHT);
    this.upload_queueing_checkbox.setRolloverEnabled(false);
    this.upload_queueing_checkbox.setOpaque(false);
    this.upload_queueing_checkbox.setFont(new Font("Arial", Font.PLAIN, 12));
    this.upload_queueing_checkbox.setText("Upload Queueing?");
    this.upload_queueing_checkbox.setBackground(Color.lightGray);
    this.upload_queue_size_max_field.setVisible(true);
    this.upload_queue_size_max_field.setText("0");
    this.upload_queue_size_max_field.setHorizontalAlignment(SwingConstants.RIGHT);
    this.jLabel45.setVisible(true);
    this.jLabel45.setText("Max:");
    this.jLabel45.setForeground(Color.black);
    this.jLabel45.setHorizontalTextPosition(SwingConstants.RIGHT);
    this.jLabel45.setHorizontalAlignment(SwingConstants.RIGHT);
    this.jLabel45.setFont(new Font("Arial", Font.PLAIN, 12));
    this.jLabel71.setVisible(true);
    this.jLabel71.setText("Maximum of");
    this.jLabel71.setForeground(Color.black);
    this.jLabel71.setHorizontalTextPosition(SwingConstants.RIGHT);
    this.jLabel71.setHorizontalAlignment(SwingConstants.RIGHT);
    this.jLabel71.setFont(new Font("Arial", Font.PLAIN, 12));
    this.jLabel72.setVisible(true);
    this.jLabel72.setText("Hammering Command Settings :");
    this.jLabel72.setForeground(Color.black);
    this.jLabel72.setHorizontalTextPosition(SwingConstants.RIGHT);
    this.jLabel72.setHorizontalAlignment(SwingConstants.LEFT);
    this.jLabel72.setFont(new Font("Arial", Font.PLAIN, 12));
    this.chammer_attempts_field.setToolTipText("Max attempts (Failed commands from the same user.)");
    this.chammer_attempts_field.setVisible(true);
    this.chammer_attempts_field.setText("20");
    this.chammer_attempts_field.setHorizontalAlignment(SwingConstants.RIGHT);
    this.jLabel73.setVisible(true);
    this.jLabel73.setText("attempts in ");
    this.jLabel73.setForeground(Color.black);
    this.jLabel73.setHorizontalTextPosition(SwingConstants.RIGHT);
    this.jLabel73.setHorizontalAlignment(SwingConstants.CENTER);
    this.jLabel73.setFont(new Font("Arial", Font.PLAIN, 12));
    this.chammer_banning_field.setToolTipText("Number of seconds that the failed commands must be made in.");
    this.chammer_banning_field.setVisible(true);
    this.chammer_banning_field.setText("60");
    this.chammer_banning_field.setHorizontalAlignment(SwingConstants.RIGHT);
    this.jLabel74.setVisible(true);
    this.jLabel74.setText("seconds, then banned for");
    this.jLabel74.setForeground(Color.black);
    this.jLabel74.setHorizontalTextPosition(SwingConstants.RIGHT);
    this.jLabel74.setHorizontalAlignment(SwingConstants.LEFT);
    this.jLabel74.setFont(new Font("Arial", Font.PLAIN, 12));
    this.cban_timeout_field.setToolTipText("Timer for how long they are banned. (0 = permanent ban)");
    this.cban_timeout_field.setVisible(true);
    this.cban_timeout_field.setText("5");
    this.cban_timeout_field.setHorizontalAlignment(SwingConstants.RIGHT);
    this.jLabel75.setVisible(true);
    this.jLabel75.setText("minutes.");
    this.jLabel75.setForeground(Color.black);
    this.jLabel75.setHorizontalTextPosition(SwingConstants.RIGHT);
    this.jLabel75.setHorizontalAlignment(SwingConstants.LEFT);
    this.jLabel75.setFont(new Font("Arial", Font.PLAIN, 12));
    this.Logging_Options.setVisible(false);
    this.Logging_Options.setLayout(null);
    this.log_options_tabPane.setVisible(true);
    this.log_options_tabPane.setFont(new Font("Arial", Font.PLAIN, 12));
    this.To_The_Server_Window.setVisible(true);
    this.To_The_Log_File.setVisible(false);
    this.Encryption_SSH_SSL.setVisible(false);
    this.Encryption_SSH_SSL.setLayout(null);
    this.pick_cert_button.setAlignmentY(0.0F);
    this.pick_cert_button.setToolTipText("Pick a certificate to be used for SSL connections.");
    this.pick_cert_button.setVisible(true);
    this.pick_cert_button.setHorizontalTextPosition(SwingConstants.RIGHT);
    this.pick_cert_button.setRolloverEnabled(false);
    this.pick_cert_button.setFont(new Font("Arial", Font.PLAIN, 12));
    this.pick_cert_button.setText("Pick Certificate");
    this.test_cert_button.setAlignmentY(0.0F);
    this.test_cert_button.setToolTipText("Test the current certificate to verify the passwords are correct.");
    this.test_cert_button.setVisible(true);
    this.test_cert_button.setHorizontalTextPosition(SwingConstants.RIGHT);
    this.test_cert_button.setRolloverEnabled(false);
    this.test_cert_button.setFont(new Font("Arial", Font.PLAIN, 12));
    this.test_cert_button.setText("Test Certificate");
    this.get_temp_key_button.setAlignmentY(0.0F);
    this.get_temp_key_button.setToolTipText("Generates a private unsigned key for testing use.");
    this.get_temp_key_button.setVisible(true);
    this.get_temp_key_button.setHorizontalTextPosition(SwingConstants.RIGHT);
    this.get_temp_key_button.setRolloverEnabled(false);
    this.get_temp_key_button.setFont(new Font("Arial", Font.PLAIN, 12));
    this.get_temp_key_button.setText("Generate Temp Key");
    this.jLabel85.setVisible(true);
    this.jLabel85.setText("Certificate Location:");
    this.jLabel85.setFont(new Font("Arial", Font.PLAIN, 12));
    this.jLabel85.setForeground(Color.black);
    this.cert_path_field.setToolTipText("Location of the current SSL certificate being used.");
    this.cert_path_field.setVisible(true);
    this.keystorepwLabel.setVisible(true);
    this.keystorepwLabel.setText("Key Store password :");
    this.keystorepwLabel.setFont(new Font("Arial", Font.PLAIN, 12));
    this.keystorepwLabel.setForeground(Color.black);
    this.keystorepw_field.setToolTipText("The 'keystorepw' for the certificate.");
    this.keystorepw_field.setVisible(true);
    this.keypwLabel.setVisible(true);
    this.keypwLabel.setText("Key Password :");
    this.keypwLabel.setFont(new Font("Arial", Font.PLAIN, 12));
    this.keypwLabel.setForeground(Color.black);
    this.keypw_field.setToolTipText("The 'keypw' for the certificate.");
    this.keypw_field.setVisible(true);

    setLocation(new Point(5, 40));
    // With no layout manager, every child keeps the bounds set above, and constraint strings such
    // as "Center" passed to add later in this method are ignored.
    getContentPane().setLayout(null);
    setTitle("BraneVik Preferences");
      this.jPanel1.add(this.server_list_pane, null);
      this.jPanel1.add(this.remove_server, null);
      this.jPanel1.add(this.jLabel3, null);
      this.jPanel1.add(this.btnLinkServer, null);
      this.jPanel1.add(this.rdoHTTP, null);
      this.jPanel1.add(this.explicit_tls_checkbox, null);
      this.jPanel1.add(this.explicit_ssl_checkbox, null);
      this.jPanel1.add(this.require_encryption_checkbox, null);
      this.jPanel1.add(this.rdoFTP, null);
      this.jPanel1.add(this.jLabel27, null);
      this.jPanel1.add(this.server_item_ip_field, null);
      this.jPanel1.add(this.jLabel25, null);
      this.jPanel1.add(this.jLabel26, null);
      this.jPanel1.add(this.server_item_port_field, null);
      this.jPanel1.add(this.add_server_button, null);
      this.jPanel1.add(this.rdoHTTPS, null);
      this.jPanel1.add(this.rdoFTPS, null);
      this.jPanel1.add(this.rdoSFTP, null);
      this.jPanel1.add(this.rdoHTTP_HTML, null);
      this.jPanel1.add(this.rdoHTTP_XML, null);
      this.jPanel1.add(this.rdoHTTPS_HTML, null);
      this.jPanel1.add(this.rdoHTTPS_XML, null);

      this.Server_Settings.add(this.ftp_aware_router_checkbox, null);

      this.Server_Settings.add(this.pasv_ports_field);
      this.Server_Settings.add(this.jLabel7);
      this.Server_Settings.add(this.jLabel1, null);
      this.Server_Settings.add(this.max_users_field, null);
      // Scroll panes show their lists through the viewport; the filter text area, the panel list
      // and the IP list are attached the same way below.
      this.server_list_pane.getViewport().add(this.server_list);
      this.Server_Settings.add(this.jPanel1, null);
      this.Restrictions.add(this.jLabel22);
      this.Restrictions.add(this.day_of_week1);
      this.Restrictions.add(this.day_of_week2);
      this.Restrictions.add(this.day_of_week3);
      this.Restrictions.add(this.day_of_week4);
      this.Restrictions.add(this.day_of_week5);
      this.Restrictions.add(this.day_of_week6);
      this.Restrictions.add(this.day_of_week7);
      this.Restrictions.add(this.download_queueing_checkbox);
      this.Restrictions.add(this.jLabel47, null);
      this.Restrictions.add(this.filename_filters_field_pane, null);
      this.Restrictions.add(this.filename_filters_add, null);
      this.Restrictions.add(this.deny_reserved_ports_checkbox, null);
      this.Restrictions.add(this.deny_localhost_admin_checkbox, null);
      this.Restrictions.add(this.deny_fxp_checkbox, null);
      this.Restrictions.add(this.upload_queueing_checkbox);
      this.Restrictions.add(this.jLabel38);
      this.Restrictions.add(this.jLabel44);
      this.Restrictions.add(this.upload_queue_size_field);
      this.Restrictions.add(this.download_queue_size_field);
      this.Restrictions.add(this.jLabel43);
      this.Restrictions.add(this.download_queue_size_max_field);
      this.Restrictions.add(this.upload_queue_size_max_field);
      this.Restrictions.add(this.jLabel45);
      this.filename_filters_field_pane.getViewport().add(this.filename_filters_field);
      // Settings is the first of the three log tabs and is selected explicitly once all three
      // exist.
      this.log_options_tabPane.add(this.Log_Settings, "Settings");
      this.log_options_tabPane.add(this.To_The_Server_Window, "Server Window Options");
      this.log_options_tabPane.add(this.To_The_Log_File, "Log File Options");
      getContentPane().add(this.panelListPane, null);
      this.panelListPane.getViewport().add(this.panelList, null);
      this.SSH.add(this.jLabel91, null);
    this.SSH.add(this.generate_ssh_button, null);
    this.Encryption_SSH_SSL.add(this.Encryption, null);
    this.Log_Settings.add(this.log_file_checkbox, null);
    this.Log_Settings.add(this.roll_log_checkbox, null);
    this.Log_Settings.add(this.jLabel39, null);
    this.Log_Settings.add(this.roll_log_size_field, null);
    this.Log_Settings.add(this.jLabel310, null);
    this.Log_Settings.add(this.roll_log_count_field, null);
    this.Log_Settings.add(this.jLabel37, null);
    this.Log_Settings.add(this.lblLogBuffer, null);
    this.Log_Settings.add(this.log_buffer_field, null);
    this.Log_Settings.add(this.jLabel311, null);
    this.Log_Settings.add(this.jLabel312, null);
    this.Banning.add(this.jLabel14, null);
    this.Banning.add(this.jLabel10, null);
    this.Banning.add(this.hammer_attempts_field, null);
    this.Banning.add(this.jLabel11, null);
    this.Banning.add(this.hammer_banning_field, null);
    this.Banning.add(this.jLabel12, null);
    this.Banning.add(this.ban_timeout_field, null);
    this.Banning.add(this.jLabel17, null);
    this.Banning.add(this.jLabel75, null);
    this.Banning.add(this.cban_timeout_field, null);
    this.Banning.add(this.jLabel74, null);
    this.Banning.add(this.chammer_banning_field, null);
    this.Banning.add(this.jLabel73, null);
    this.Banning.add(this.chammer_attempts_field, null);
    this.Banning.add(this.jLabel71, null);
    this.Banning.add(this.jLabel72, null);
    this.Banning.add(this.jLabel24, null);
    this.Banning.add(this.remove_ip_restriction_button, null);
    this.Banning.add(this.edit_ip_restriction_button, null);
    this.Banning.add(this.add_ip_restriction_button, null);
    this.Banning.add(this.ip_restrictions_scroll_pane, null);
    this.ip_restrictions_scroll_pane.getViewport().add(this.ip_list_field);
    // The Encryption page has three inner tabs in this order, and index 0 (Password) is selected
    // near the end of the method.
    this.Encryption.add(this.Password, "Password");
    this.Encryption.add(this.SSL, "SSL");
    this.Encryption.add(this.SSH, "SSH");

    getContentPane().setVisible(true);
    this.log_options_tabPane.setSelectedComponent(this.Log_Settings);
    // 768 by 616 pixels; addNotify adds a menu bar's height to this once, when a menu bar is set.
    setSize(new Dimension(768, 616));
    this.ok_button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        Preferences.this.ok_buttonActionPerformed(e);
      }
    });
    this.cancel_button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        Preferences.this.cancel_buttonActionPerformed(e);
      }
    });
    this.defaults_button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        Preferences.this.defaults_buttonActionPerformed(e);
      }
    });
    this.add_ip_restriction_button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        Preferences.this.add_ip_restriction_buttonActionPerformed(e);
      }
    });
    this.remove_ip_restriction_button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        Preferences.this.remove_ip_restriction_buttonActionPerformed(e);
      }
    });
    this.edit_ip_restriction_button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        Preferences.this.edit_ip_restriction_buttonActionPerformed(e);
      }
    });
    this.add_server_button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        Preferences.this.add_server_buttonActionPerformed(e);
      }
    });
    this.remove_server.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        Preferences.this.remove_serverActionPerformed(e);
      }
    });
    this.filename_filters_add.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        Preferences.this.filename_filters_addActionPerformed(e);
      }
    });
    this.pick_cert_button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        Preferences.this.pick_cert_buttonActionPerformed(e);
      }
    });
    this.test_cert_button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        Preferences.this.testSelectedCert();
      }
    });
    this.get_temp_key_button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        Preferences.this.get_temp_key_buttonActionPerformed(e);
      }
    });
    // Closing with the window frame only hides the dialog, unlike Cancel, which also empties the
    // tabs and disposes it.
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        Preferences.this.thisWindowClosing(e);
      }
    });
    // A ButtonGroup makes its radios mutually exclusive only once all of them are added. The HTTP
    // and HTTPS format radios get groups of their own at the end of the method.
    this.PasswordEncryption.add(this.rdoDES);
    this.PasswordEncryption.add(this.rdoSHA);
    this.ServerType.add(this.rdoSFTP);
    this.ServerType.add(this.rdoFTPS);
    this.ServerType.add(this.rdoHTTPS);
    this.ServerType.add(this.rdoHTTP);
    this.ServerType.add(this.rdoFTP);
    // Tab indices follow this order, from 0 for IP / Servers to 7 for Plugins; panelList is filled
    // from these titles in the same order.
    this.Pref_Panels.add(this.Server_Settings, "IP / Servers");
    this.Pref_Panels.add(this.General_Settings, "General Settings");
    this.Pref_Panels.add(this.Restrictions, "Restrictions");
    this.Pref_Panels.add(this.Banning, "Banning");
    this.Pref_Panels.add(this.Logging_Options, "Logging");
    this.Pref_Panels.add(this.Encryption_SSH_SSL, "Encryption");
    this.Pref_Panels.add(this.Misc, "Misc");
    this.Pref_Panels.add(this.Plugins, "Plugins");
    // Index 6 is Misc, but the panelList.setSelectedIndex(0) call below fires
    // panelList_valueChanged and moves the selection to tab 0, IP / Servers, before the dialog is
    // shown.
    this.Pref_Panels.setSelectedIndex(6);
    // The null layout ignores "Center"; the bounds set at the top of the method place the tabs to
    // the right of panelList.
    getContentPane().add(this.Pref_Panels, "Center");
    // Copies each tab title into the navigation list, so list row x and tab x carry the same text.
    Vector panelListVector = new Vector();
    for (int x = 0; x < this.Pref_Panels.getComponentCount(); x++)
      panelListVector.addElement(this.Pref_Panels.getTitleAt(x));
    this.panelList.setListData(panelListVector);
    this.panelList.setSelectedIndex(0);
    // server_info must already be set, which is why this method runs after the constructor. A
    // missing plugins entry is treated as an empty list and gives no plugin tabs.
    Vector plugins = (Vector)this.server_info.get("plugins");
    if (plugins == null) {
        plugins = new Vector();
    }
    for (int x = 0; x < plugins.size(); x++) {
        Vector pluginPrefs = null;
        // A plugin group may be a Vector of sub-item Properties or a single Properties. A single
        // Properties is wrapped into a one-element Vector so both forms are walked alike;
        // getPluginsPrefs applies the same rule.
        if (plugins.elementAt(x) instanceof Vector) {
           pluginPrefs = (Vector) plugins.elementAt(x);
        } else {
           pluginPrefs = new Vector();
           pluginPrefs.addElement(plugins.elementAt(x));
        }

        // One inner tab pane per plugin group, holding one tab per sub-item. The outer PluginTabs
        // index equals the group's position in the plugins Vector only while no group is empty,
        // and the add and remove sub-item handlers index both plugins Vectors by it.
        JTabbedPane PluginSubItemTabs = new JTabbedPane();
        for (int xx = 0; xx < pluginPrefs.size(); xx++)
        {
          Properties pluginPref = (Properties)pluginPrefs.elementAt(xx);
          String pluginName = pluginPref.getProperty("pluginName");
          // Only the first entry names the group. Its pluginName becomes both the outer tab title
          // and the inner pane's name, which addPluginSubItem_button_actionPerformed reads back as
          // the plugin to clone.
          if (xx == 0)
          {
            PluginSubItemTabs.setName(pluginName);
            this.PluginTabs.add(PluginSubItemTabs, pluginName);
          }
          // The panel's name records its subItem. The base instance has none, so it gets "" and
          // removePluginSubItem_button_actionPerformed refuses to delete it.
          JPanel panel = this.common_code.getPluginPrefsPanel(pluginPref.get("plugin"));
          panel.setName(pluginPref.getProperty("subItem", ""));
          // JTabbedPane.add(Component, Object) uses a String constraint as the title. When subItem
          // is absent, get returns null and the tab takes the component's name, "" here.
          PluginSubItemTabs.add(panel, pluginPref.get("subItem"));
        }
    }

    // Room for 99 rows of label and token, of which the table below fills 52; the loops use
    // logItemsCount rather than the array length.
    String[][] logItems = new String[99][2];
      // The Logging page has a null layout, so "Center" is ignored and the tab pane sits at the
      // bounds set for log_options_tabPane.
      this.Logging_Options.add(this.log_options_tabPane, "Center");
      this.Password.add(this.rdoDES, null);
      this.Password.add(this.rdoSHA, null);
      this.Password.add(this.jLabel4, null);
      this.Password.add(this.jLabel5, null);
      this.Password.add(this.jLabel8, null);
      this.Password.add(this.jLabel6, null);
      this.Plugins.add(this.PluginTabs, null);
      this.Plugins.add(this.removePluginSubItem_button, null);
      this.Plugins.add(this.addPluginSubItem_button, null);
      this.Plugins.add(this.jLabel9, null);
      // The three action buttons sit on the content pane under the tabs, at the bounds set at the
      // top of this method.
      getContentPane().add(this.ok_button, null);
      getContentPane().add(this.defaults_button, null);
      getContentPane().add(this.cancel_button, null);
      this.Encryption.setSelectedIndex(0);

    // Each pair writes the label into row logItemsCount and then the token into the same row with
    // a post-increment. After the first pair the count is 1, and after the last it is 52.
    int logItemsCount = 0;
    logItems[(logItemsCount)][0] = "Errors and Exceptions";
    logItems[(logItemsCount++)][1] = "(ERROR)";
    logItems[(logItemsCount)][0] = "Denied Connections";
    logItems[(logItemsCount++)][1] = "(DENIAL)";
    logItems[(logItemsCount)][0] = "Server Started";
    logItems[(logItemsCount++)][1] = "(START)";
    logItems[(logItemsCount)][0] = "Server Stopped";
    logItems[(logItemsCount++)][1] = "(STOP)";
    logItems[(logItemsCount)][0] = "BraneVik Started";
    logItems[(logItemsCount++)][1] = "(RUN_SERVER)";
    logItems[(logItemsCount)][0] = "BraneVik Quit";
    logItems[(logItemsCount++)][1] = "(QUIT_SERVER)";
    logItems[(logItemsCount)][0] = "User Kicked";
    logItems[(logItemsCount++)][1] = "(KICK)";
    logItems[(logItemsCount)][0] = "User Banned";
    logItems[(logItemsCount++)][1] = "(BAN)";
    logItems[(logItemsCount)][0] = "Date / Time";
    logItems[(logItemsCount++)][1] = "(DATE_TIME)";
    logItems[(logItemsCount)][0] = "User Connected";
    logItems[(logItemsCount++)][1] = "(ACCEPT)";
    logItems[(logItemsCount)][0] = "User Disconnected";
    logItems[(logItemsCount++)][1] = "(DICONNECT)";
    logItems[(logItemsCount)][0] = "HTTP GET";
    logItems[(logItemsCount++)][1] = "(GET)";
    logItems[(logItemsCount)][0] = "HTTP POST";
    logItems[(logItemsCount++)][1] = "(POST)";
    logItems[(logItemsCount)][0] = "HTTP PROPFIND";
    logItems[(logItemsCount++)][1] = "(PROPFIND)";
    logItems[(logItemsCount)][0] = "HTTP LOCK";
    logItems[(logItemsCount++)][1] = "(LOCK)";
    logItems[(logItemsCount)][0] = "HTTP DELETE";
    logItems[(logItemsCount++)][1] = "(DELETE)";
    logItems[(logItemsCount)][0] = "HTTP MKCOL";
    logItems[(logItemsCount++)][1] = "(MKCOL)";
    logItems[(logItemsCount)][0] = "HTTP PUT";
    logItems[(logItemsCount++)][1] = "(PUT)";
    logItems[(logItemsCount)][0] = "HTTP MOVE";
    logItems[(logItemsCount++)][1] = "(MOVE)";
    logItems[(logItemsCount)][0] = "User Pause / Resume";
    logItems[(logItemsCount++)][1] = "(PAUSE_RESUME)";
    logItems[(logItemsCount)][0] = "STAT command";
    logItems[(logItemsCount++)][1] = "(STAT)";
    logItems[(logItemsCount)][0] = "HELP command";
    logItems[(logItemsCount++)][1] = "(HELP)";
    logItems[(logItemsCount)][0] = "USER command";
    logItems[(logItemsCount++)][1] = "(USER)";
    logItems[(logItemsCount)][0] = "RNFR command";
    logItems[(logItemsCount++)][1] = "(RNFR)";
    logItems[(logItemsCount)][0] = "RNTO command";
    logItems[(logItemsCount++)][1] = "(RNTO)";
    logItems[(logItemsCount)][0] = "PWD command";
    logItems[(logItemsCount++)][1] = "(PWD)";
    logItems[(logItemsCount)][0] = "CWD command";
    logItems[(logItemsCount++)][1] = "(CWD)";
    logItems[(logItemsCount)][0] = "RMD command";
    logItems[(logItemsCount++)][1] = "(RMD)";
    logItems[(logItemsCount)][0] = "MACB command";
    logItems[(logItemsCount++)][1] = "(MACB)";
    logItems[(logItemsCount)][0] = "ABOR command";
    logItems[(logItemsCount++)][1] = "(ABOR)";
    logItems[(logItemsCount)][0] = "RETR command";
    logItems[(logItemsCount++)][1] = "(RETR)";
    logItems[(logItemsCount)][0] = "NLST command";
    logItems[(logItemsCount++)][1] = "(NLST)";
    logItems[(logItemsCount)][0] = "CDUP command";
    logItems[(logItemsCount++)][1] = "(CDUP)";
    logItems[(logItemsCount)][0] = "PASV command";
    logItems[(logItemsCount++)][1] = "(PASV)";
    logItems[(logItemsCount)][0] = "PORT command";
    logItems[(logItemsCount++)][1] = "(PORT)";
    logItems[(logItemsCount)][0] = "AUTH command";
    logItems[(logItemsCount++)][1] = "(AUTH)";
    logItems[(logItemsCount)][0] = "PBSZ command";
    logItems[(logItemsCount++)][1] = "(PBSZ)";
    logItems[(logItemsCount)][0] = "PROT command";
    logItems[(logItemsCount++)][1] = "(PROT)";
    logItems[(logItemsCount)][0] = "SYST command";
    logItems[(logItemsCount++)][1] = "(SYST)";
    logItems[(logItemsCount)][0] = "NOOP command";
    logItems[(logItemsCount++)][1] = "(NOOP)";
    logItems[(logItemsCount)][0] = "SIZE command";
    logItems[(logItemsCount++)][1] = "(SIZE)";
    logItems[(logItemsCount)][0] = "MDTM command";
    logItems[(logItemsCount++)][1] = "(MDTM)";
    logItems[(logItemsCount)][0] = "TYPE command";
    logItems[(logItemsCount++)][1] = "(TYPE)";
    logItems[(logItemsCount)][0] = "REST command";
    logItems[(logItemsCount++)][1] = "(REST)";
    logItems[(logItemsCount)][0] = "DELE command";
    logItems[(logItemsCount++)][1] = "(DELE)";
    logItems[(logItemsCount)][0] = "MKD command";
    logItems[(logItemsCount++)][1] = "(MKD)";
    logItems[(logItemsCount)][0] = "STOR command";
    logItems[(logItemsCount++)][1] = "(STOR)";
    logItems[(logItemsCount)][0] = "APPE command";
    logItems[(logItemsCount++)][1] = "(APPE)";
    logItems[(logItemsCount)][0] = "LIST command";
    logItems[(logItemsCount++)][1] = "(LIST)";
    logItems[(logItemsCount)][0] = "Directory Listings";
    logItems[(logItemsCount++)][1] = "(DIR_LIST)";
    logItems[(logItemsCount)][0] = "SITE command";
    logItems[(logItemsCount++)][1] = "(SITE)";
    logItems[(logItemsCount)][0] = "QUIT command";
    logItems[(logItemsCount++)][1] = "(QUIT)";

    // Vertical spacing for the log checkboxes: row x would be at y = 23 + 20 * x, for example 63
    // for x = 2, but the three-column GridLayout of both panels replaces these bounds.
    int cb_spc_y = 20;
    int cb_x = 3;
    int cb_y = 23;

    // Builds the server window boxes; each action command holds the bracketed token that ends up
    // in window_log_allow_str.
    for (int x = 0; x < logItemsCount; x++)
    {
      JCheckBox cb = new JCheckBox();
      cb.setText(logItems[x][0]);
      cb.setActionCommand(logItems[x][1]);
      cb.setLocation(cb_x, cb_y + cb_spc_y * x);
      cb.setSize(190, 20);
      this.To_The_Server_Window.add(cb);
      this.cbLogItemsWindow.addElement(cb);
    }

    // Builds a second, separate set for the log file from the same table, because a Swing
    // component can belong to only one container.
    for (int x = 0; x < logItemsCount; x++)
    {
      JCheckBox cb = new JCheckBox();
      cb.setText(logItems[x][0]);
      cb.setActionCommand(logItems[x][1]);
      cb.setLocation(cb_x, cb_y + cb_spc_y * x);
      cb.setSize(190, 20);
      this.To_The_Log_File.add(cb);
      this.cbLogItemsFile.addElement(cb);
    }

    // Separate groups let the HTTP and HTTPS page formats be chosen independently; each group
    // holds its own XML and HTML radio.
    this.HTTPFormat.add(this.rdoHTTP_XML);
    this.HTTPFormat.add(this.rdoHTTP_HTML);

    this.HTTPSFormat.add(this.rdoHTTPS_HTML);
    this.HTTPSFormat.add(this.rdoHTTPS_XML);
  }

  /**
   * Set by the first addNotify so the menu bar height is added to the size only once, even if the
   * dialog is made displayable again later.
   */
  private boolean mShown = false;

  /**
   * Runs when the native peer is created. The first time, the height grows by the menu bar's
   * preferred height; for example, a 20-pixel bar turns the 616 set in jbInit into 636.
   */
  public void addNotify() { super.addNotify();
    if (this.mShown) {
      return;
    }

    JMenuBar jMenuBar = getJMenuBar();
    if (jMenuBar != null) {
      int jMenuBarHeight = jMenuBar.getPreferredSize().height;
      Dimension dimension = getSize();
      dimension.height += jMenuBarHeight;
      setSize(dimension);
    }
    this.mShown = true; }

  /**
   * Handles the frame's close box: the dialog is only hidden, so nothing is saved, the tabs stay
   * in place and the dialog is not disposed.
   */
  void thisWindowClosing(WindowEvent e)
  {
    setVisible(false);
  }

  /**
   * Working copy that every load reads and every save writes. defaults_buttonActionPerformed swaps
   * it for a clone of the defaults, and OK sends this object itself as the setSettings data.
   */
  Properties server_settings_copy = null;
  /**
   * Read only once, by the constructor, to make the working copy.
   */
  Properties server_settings = null;
  /**
   * Holds the live plugin objects and sub-items that jbInit builds tabs from. The add and remove
   * sub-item handlers change its plugins Vectors in step with those of the copy.
   */
  Properties server_info = null;
  /**
   * Source of values for keys the copy lacks (see SG), and of the whole copy when Reset is
   * pressed.
   */
  Properties default_settings = null;
  /**
   * Line separator placed between filename filter rules.
   */
  String CRLF = "\r\n";
  DefaultListModel time_listing = new DefaultListModel();
  int[] times = new int[96];
  boolean disable_time_update = false;
  /**
   * Helper used here for password encoding, server status labels, plugin panels and settings, and
   * the certificate test socket.
   */
  public Common common_code = new Common();
  /**
   * Display strings for the server list, one per entry in pref_server_items at the same index.
   */
  DefaultListModel server_list_model = new DefaultListModel();
  /**
   * Encoded IP rule strings: type letter, start, comma, stop, and for T rows also a space and a
   * timeout, as written by refresh_items and the add and edit handlers.
   */
  DefaultListModel ip_restrictions_model = new DefaultListModel();
  /**
   * Working server items, kept index-aligned with server_list_model. Each add or remove touches
   * both at the same position, and handlers find an item by the list's selected index.
   */
  Vector pref_server_items = new Vector();

  /**
   * Only stores references and clones server_settings; no control is built here, so jbInit, init
   * and refresh_items must still be called before the dialog is shown.
   */
  public Preferences(MainFrame owner, Properties server_settings, Properties default_settings, Properties server_info)
  {
    super(owner, true);
    this.server_settings = server_settings;
    this.default_settings = default_settings;
    this.server_info = server_info;
    // Properties.clone is Hashtable's shallow copy, so nested values such as the server_list and
    // plugins Vectors are the same objects in both maps until a put replaces them. do_update
    // replaces server_list, while getPluginsPrefs and the plugin sub-item handlers change the
    // plugins Vector in place.
    this.server_settings_copy = ((Properties)server_settings.clone());
  }

  /**
   * Attaches the list models. Until this runs, both lists show their initial empty models, and
   * setSelectedIndex on them is ignored because JList skips indexes beyond the model size.
   */
  public void init() {
    this.server_list.setModel(this.server_list_model);

    this.ip_list_field.setModel(this.ip_restrictions_model);
  }

  /**
   * Becomes true only in ok_buttonActionPerformed; Cancel and the close box leave it false.
   */
  boolean settings_saved = false;

  /**
   * Saves the controls into the working copy and wraps the copy in a command Properties. It adds
   * that command with Common.addCommand under setSettings, then adds start_new_servers, and closes
   * the dialog.
   */
  public void ok_buttonActionPerformed(ActionEvent e)
  {
    do_update();

    // Set after do_update returns. do_update catches every Exception, so it returns even when the
    // save stopped partway, and that partial copy is what gets sent.
    this.settings_saved = true;

    Properties p = new Properties();
    // The command id is the current time in milliseconds, a colon, and Common.makeBoundary().
    // complete is "false", and data is the working copy object itself, not a clone.
    p.put("id", "" + new Date().getTime() + ":" + Common.makeBoundary());
    p.put("complete", "false");
    p.put("data", this.server_settings_copy);

    Common.addCommand("setSettings", p);

    p = Common.addCommand("start_new_servers", null);

    // The tabs are removed before disposing, which detaches their pages from the dialog; Cancel
    // does the same.
    this.Pref_Panels.removeAll();

    setVisible(false);
    dispose();
  }

  /**
   * Closes without calling do_update or adding any command.
   */
  public void cancel_buttonActionPerformed(ActionEvent e) {
    this.Pref_Panels.removeAll();
    dispose();
  }

  /**
   * Replaces the working copy with a clone of the defaults but carries over the three registration
   * values, manage_servers and plugins (which lines up with the Plugins tab). Each registration key
   * must be present, because Properties rejects a null value with NullPointerException. The
   * controls are then reloaded from the new copy.
   */
  public void defaults_buttonActionPerformed(ActionEvent e) {
    String name = this.server_settings_copy.getProperty("registration_name");
    String email = this.server_settings_copy.getProperty("registration_email");
    String code = this.server_settings_copy.getProperty("registration_code");

    // The two Vectors are carried over as the same objects, so plugin sub-items added or removed
    // in this session survive the reset.
    Vector manage_servers = (Vector)this.server_settings_copy.get("manage_servers");
    Vector plugins = (Vector)this.server_settings_copy.get("plugins");

    // Hashtable.clone is shallow, so nested values of the defaults are shared with the new copy
    // until something replaces them.
    this.server_settings_copy = ((Properties)this.default_settings.clone());
    this.server_settings_copy.put("registration_name", name);
    this.server_settings_copy.put("registration_email", email);
    this.server_settings_copy.put("registration_code", code);

    this.server_settings_copy.put("manage_servers", manage_servers);
    this.server_settings_copy.put("plugins", plugins);

    // Reloads every control, the server and IP lists included, from the new copy.
    refresh_items();
  }

  /**
   * Copies every control into server_settings_copy inside a single try whose catch does nothing.
   * Keys are written in order, so the first exception stops the save at that point. Keys written
   * before it keep their new values, and everything after it keeps what refresh_items or SG last
   * put there. A blank or non-numeric max_users entry does not stop it: max_users keeps its
   * previous value and the rest is saved.
   */
  public void do_update()
  {
    try
    {
      this.server_settings_copy.put("cert_path", this.cert_path_field.getText());
      // Both certificate passwords are always encoded with the DES option, whatever
      // password_encryption is set to; refresh_items reads them back through decode_pass.
      this.server_settings_copy.put("filter1", this.common_code.encode_pass(new String(this.keystorepw_field.getPassword()), "DES"));
      this.server_settings_copy.put("filter2", this.common_code.encode_pass(new String(this.keypw_field.getPassword()), "DES"));
      this.server_settings_copy.put("max_server_download_speed", this.max_server_download_speed_field.getText());
      this.server_settings_copy.put("max_server_upload_speed", this.max_server_upload_speed_field.getText());
      this.server_settings_copy.put("stats_download_count", this.stats_download_count_field.getText());
      this.server_settings_copy.put("stats_upload_count", this.stats_upload_count_field.getText());
      this.server_settings_copy.put("stats_login_count", this.stats_login_count_field.getText());
      this.server_settings_copy.put("stats_unique_ips_count", this.unique_ips_field.getText());
      this.server_settings_copy.put("log_buffer", this.log_buffer_field.getText());
      // Passing the text through parseInt stores a normalised number, so "007" is saved as "7". A
      // blank or non-numeric entry keeps the previous value.
      try {
        this.server_settings_copy.put("max_users", "" + Integer.parseInt(this.max_users_field.getText()) + "");
      } catch (NumberFormatException e) {
      }

      // Builds a fresh server_list from pref_server_items, so the Vector the copy shared with
      // server_settings after the shallow clone is replaced rather than edited.
      Vector the_list = new Vector();
      for (int x = 0; x < this.pref_server_items.size(); x++) {
        // Each item is cloned, so later edits in the dialog cannot reach the saved list through
        // pref_server_items.
        Properties the_server = (Properties)((Properties)this.pref_server_items.elementAt(x)).clone();
        // Makes sure the three encryption keys exist, as "false" when an item never had them.
        the_server.put("require_encryption", the_server.getProperty("require_encryption", "false"));
        the_server.put("explicit_ssl", the_server.getProperty("explicit_ssl", "false"));
        the_server.put("explicit_tls", the_server.getProperty("explicit_tls", "false"));

        // serverType defaults to FTP, then the flag keys http and implicit_ssl override it and are
        // dropped. implicit_ssl is checked last, so an item with both flags "true" is saved as
        // FTPS.
        the_server.put("serverType", the_server.getProperty("serverType", "FTP"));
        if (the_server.getProperty("http", "FALSE").toUpperCase().equals("TRUE"))
          the_server.put("serverType", "HTTP");
        the_server.remove("http");

        if (the_server.getProperty("implicit_ssl", "FALSE").toUpperCase().equals("TRUE"))
          the_server.put("serverType", "FTPS");
        the_server.remove("implicit_ssl");

        the_list.addElement(the_server);
      }
      this.server_settings_copy.put("server_list", the_list);

      this.server_settings_copy.put("pasv_ports", this.pasv_ports_field.getText());
      this.server_settings_copy.put("rendezvous_name", this.rendezvous_name.getText());
      this.server_settings_copy.put("user_default_folder_privs", this.user_default_folder_privs_field.getText());
      // web_wait_timeout is written as "0" on every save; no control edits it.
      this.server_settings_copy.put("web_wait_timeout", "0");

      this.server_settings_copy.put("stats_min", this.stats_min_field.getText());
      this.server_settings_copy.put("hammer_attempts", this.hammer_attempts_field.getText());
      this.server_settings_copy.put("hammer_banning", this.hammer_banning_field.getText());
      this.server_settings_copy.put("ban_timeout", this.ban_timeout_field.getText());
      this.server_settings_copy.put("chammer_attempts", this.chammer_attempts_field.getText());
      this.server_settings_copy.put("chammer_banning", this.chammer_banning_field.getText());
      this.server_settings_copy.put("cban_timeout", this.cban_timeout_field.getText());
      Vector the_vec = new Vector();
      for (int x = 0; x < this.ip_restrictions_model.size(); x++)
      {
        Properties ip_data = new Properties();
        String ip_str = this.ip_restrictions_model.elementAt(x).toString();
        ip_data.put("type", "" + ip_str.charAt(0) + "");
        // A row with no comma makes indexOf return -1, and substring then throws
        // StringIndexOutOfBoundsException, which ends the save here.
        ip_data.put("start_ip", ip_str.substring(1, ip_str.indexOf(",")));
        if (ip_data.getProperty("type").equals("T"))
        {
          ip_data.put("stop_ip", ip_str.substring(ip_str.indexOf(",") + 1, ip_str.indexOf(" ")));
          ip_data.put("timeout", ip_str.substring(ip_str.indexOf(" ") + 1));
        }
        else {
          ip_data.put("stop_ip", ip_str.substring(ip_str.indexOf(",") + 1));
        }
        the_vec.addElement(ip_data);
      }
      this.server_settings_copy.put("ip_restrictions", the_vec);

      this.server_settings_copy.put("filename_filters_str", this.filename_filters_field.getText());

      // Concatenates the digits of the ticked days, from Sun as 1 to Sat as 7: Mon and Fri give
      // "26", and no ticked days give "".
      String day_of_week_allow_text = "";
      if (this.day_of_week1.isSelected())
        day_of_week_allow_text = day_of_week_allow_text + "1";
      if (this.day_of_week2.isSelected())
        day_of_week_allow_text = day_of_week_allow_text + "2";
      if (this.day_of_week3.isSelected())
        day_of_week_allow_text = day_of_week_allow_text + "3";
      if (this.day_of_week4.isSelected())
        day_of_week_allow_text = day_of_week_allow_text + "4";
      if (this.day_of_week5.isSelected())
        day_of_week_allow_text = day_of_week_allow_text + "5";
      if (this.day_of_week6.isSelected())
        day_of_week_allow_text = day_of_week_allow_text + "6";
      if (this.day_of_week7.isSelected())
        day_of_week_allow_text = day_of_week_allow_text + "7";

      this.server_settings_copy.put("day_of_week_allow", day_of_week_allow_text);
      // Checkbox states are stored as the strings "true" or "false", which BG compares against on
      // the next load.
      this.server_settings_copy.put("write_to_log", "" + this.log_file_checkbox.isSelected() + "");
      this.server_settings_copy.put("binary_mode", "" + this.binary_mode_checkbox.isSelected() + "");
      this.server_settings_copy.put("roll_log", "" + this.roll_log_checkbox.isSelected() + "");
      this.server_settings_copy.put("roll_log_count", this.roll_log_count_field.getText());
      this.server_settings_copy.put("roll_log_size", this.roll_log_size_field.getText());
      this.server_settings_copy.put("hide_splash", "" + this.splash_checkbox.isSelected() + "");
      this.server_settings_copy.put("beep_connect", "" + this.beep_checkbox.isSelected() + "");
      this.server_settings_copy.put("bonjour_enabled", "" + this.bonjour_enabled_checkbox.isSelected() + "");
      // DES wins if both radios report selected; with neither selected, an empty value is stored.
      this.server_settings_copy.put("password_encryption", "" + (this.rdoDES.isSelected() ? "DES" : this.rdoSHA.isSelected() ? "SHA" : "") + "");
      this.server_settings_copy.put("deny_fxp", "" + this.deny_fxp_checkbox.isSelected() + "");

      this.server_settings_copy.put("ftp_aware_router", "" + this.ftp_aware_router_checkbox.isSelected() + "");
      this.server_settings_copy.put("newversion", "" + this.newversion_checkbox.isSelected() + "");
      this.server_settings_copy.put("lsla", "" + this.lsla_checkbox.isSelected() + "");

      this.server_settings_copy.put("deny_localhost_admin", "" + this.deny_localhost_admin_checkbox.isSelected() + "");
      this.server_settings_copy.put("deny_reserved_ports", "" + this.deny_reserved_ports_checkbox.isSelected() + "");
      this.server_settings_copy.put("server_ip", this.server_ip_field.getText());
      this.server_settings_copy.put("log_date_format", this.log_date_format_field.getText());
      this.server_settings_copy.put("auto_ip_discovery", "" + this.auto_ip_discovery_checkbox.isSelected() + "");
      this.server_settings_copy.put("discover_ip_refresh", this.discover_ip_refresh_field.getText());
      this.server_settings_copy.put("server_download_queueing", "" + this.download_queueing_checkbox.isSelected() + "");
      this.server_settings_copy.put("server_upload_queueing", "" + this.upload_queueing_checkbox.isSelected() + "");
      this.server_settings_copy.put("server_download_queue_size", this.download_queue_size_field.getText());
      this.server_settings_copy.put("server_upload_queue_size", this.upload_queue_size_field.getText());
      this.server_settings_copy.put("server_download_queue_size_max", this.download_queue_size_max_field.getText());
      this.server_settings_copy.put("server_upload_queue_size_max", this.upload_queue_size_max_field.getText());
      // Both log strings are rebuilt from the checkboxes as concatenated tokens in table order.
      this.server_settings_copy.put("log_allow_str", refresh_log_allow_str());
      this.server_settings_copy.put("window_log_allow_str", refresh_window_log_allow_str());
      // Runs last, so an exception from the plugin pass leaves every key above already saved.
      getPluginsPrefs(this.server_settings_copy);
    }
    catch (Exception e)
    {
    }
}

  /**
   * Replaces each plugin sub-item in the given settings with fresh settings from the matching
   * plugin object in server_info. The copy's plugins and server_info's plugins must have the same
   * shape: group x, sub-item xx is looked up at the same indexes in both, and a mismatch throws
   * from elementAt.
   */
  public void getPluginsPrefs(Properties server_settings_copy)
  {
    // Without a plugins entry there is nothing to refresh.
    Vector plugins = (Vector)server_settings_copy.get("plugins");
    if (plugins == null)
    {
      server_settings_copy.remove("plugins");
      return;
    }

    for (int x = 0; x < plugins.size(); x++)
    {
      Vector pluginPrefs = null;
      // Same wrapping rule as jbInit, so a bare Properties group is walked as a one-element
      // Vector.
      if (plugins.elementAt(x) instanceof Vector)
      {
        pluginPrefs = (Vector)plugins.elementAt(x);
      }
      else {
        pluginPrefs = new Vector();
        pluginPrefs.addElement(plugins.elementAt(x));
      }
      for (int xx = 0; xx < pluginPrefs.size(); xx++)
      {
        Properties pluginPref = (Properties)pluginPrefs.elementAt(xx);

        // server_info's plugins is read again for each sub-item and has to be present, or the
        // elementAt call below throws.
        Vector siPlugins = (Vector)this.server_info.get("plugins");
        Vector siPluginPrefs = null;
        if (siPlugins.elementAt(x) instanceof Vector)
        {
          siPluginPrefs = (Vector)siPlugins.elementAt(x);
        }
        else {
          siPluginPrefs = new Vector();
          siPluginPrefs.addElement(siPlugins.elementAt(x));
        }
        Properties siPluginPref = (Properties)siPluginPrefs.elementAt(xx);

        // The plugin object comes from server_info, since the copy's entries may be Properties
        // read from storage.
        Object o = siPluginPref.get("plugin");
        try
        {
          // If getPluginSettings throws, siPluginPref stays as the server_info entry itself, so
          // that Properties object ends up shared by both maps.
          siPluginPref = this.common_code.getPluginSettings(o);
        }
        catch (Exception e)
        {
        }
        // The subItem name comes from the copy's entry, so the base instance keeps "" and clones
        // keep their names.
        siPluginPref.put("subItem", pluginPref.getProperty("subItem", ""));
        pluginPrefs.setElementAt(siPluginPref, xx);
      }
      // Storing the group back turns a bare Properties group into a one-element Vector.
      plugins.setElementAt(pluginPrefs, x);
    }

    // Puts the same Vector back; the loop above has already changed it in place.
    server_settings_copy.put("plugins", plugins);
  }

  /**
   * Fills every control from the working copy through SG, so missing keys take their defaults and
   * are written into the copy. It runs after jbInit and init, and again from
   * defaults_buttonActionPerformed. It ends by selecting the first server, which loads that
   * server's details.
   */
  public void refresh_items()
  {
    this.cert_path_field.setText("" + SG("cert_path") + "");
    // Decodes the stored passwords for display; do_update encodes them again on save.
    this.keystorepw_field.setText("" + this.common_code.decode_pass(SG("filter1")) + "");
    this.keypw_field.setText("" + this.common_code.decode_pass(SG("filter2")) + "");
    this.max_server_download_speed_field.setText("" + SG("max_server_download_speed") + "");
    this.max_server_upload_speed_field.setText(SG("max_server_upload_speed"));
    this.stats_download_count_field.setText(SG("stats_download_count"));
    this.stats_upload_count_field.setText(SG("stats_upload_count"));
    this.stats_login_count_field.setText(SG("stats_login_count"));
    this.unique_ips_field.setText(SG("stats_unique_ips_count"));
    this.log_buffer_field.setText(SG("log_buffer"));
    this.max_users_field.setText(SG("max_users"));

    // The list model and pref_server_items are cleared together to keep their indexes aligned.
    this.server_list_model.clear();
    this.pref_server_items.removeAllElements();
    // If server_list is missing or not a Vector, the exception is swallowed here, the server list
    // stays empty, and the rest of the load continues.
    try
    {
      Vector the_server_list = (Vector)this.server_settings_copy.get("server_list");

      for (int x = 0; x < the_server_list.size(); x++)
      {
        // Items are cloned, so detail edits stay in pref_server_items until do_update copies them
        // into a new server_list.
        Properties server_item = (Properties)((Properties)the_server_list.elementAt(x)).clone();

        this.pref_server_items.addElement(server_item);

        this.server_list_model.addElement(this.common_code.setServerStatus(server_item, server_item.getProperty("ip", "lookup")));
      }

    }
    catch (Exception e)
    {
    }

    this.rendezvous_name.setText(SG("rendezvous_name"));
    this.user_default_folder_privs_field.setText(SG("user_default_folder_privs"));
    this.pasv_ports_field.setText(SG("pasv_ports"));
    this.stats_min_field.setText(SG("stats_min"));
    this.hammer_attempts_field.setText(SG("hammer_attempts"));
    this.hammer_banning_field.setText(SG("hammer_banning"));
    this.ban_timeout_field.setText(SG("ban_timeout"));
    this.chammer_attempts_field.setText(SG("chammer_attempts"));
    this.chammer_banning_field.setText(SG("chammer_banning"));
    this.cban_timeout_field.setText(SG("cban_timeout"));
    this.ip_restrictions_model.clear();
    // With no stored restrictions, the list gets a single allow-everything row, which do_update
    // then saves.
    Vector the_vec = (Vector)this.server_settings_copy.get("ip_restrictions");
    if (the_vec == null)
    {
      the_vec = new Vector();
      Properties new_prop = new Properties();
      new_prop.put("type", "A");
      new_prop.put("start_ip", "0.0.0.0");
      new_prop.put("stop_ip", "255.255.255.255");
      the_vec.addElement(new_prop);
    }
    for (int x = 0; x < the_vec.size(); x++)
    {
      Properties ip_data = (Properties)the_vec.elementAt(x);
      String add_str = "" + ip_data.getProperty("type", "A") + ip_data.getProperty("start_ip", "0.0.0.0") + "," + ip_data.getProperty("stop_ip", "255.255.255.255") + "";
      // Only T rows carry a timeout, appended after a space; a missing timeout shows as 0.
      if (add_str.startsWith("T"))
      {
        add_str = add_str + " " + ip_data.getProperty("timeout", "0");
      }
      this.ip_restrictions_model.addElement(add_str);
    }
    this.filename_filters_field.setText(SG("filename_filters_str"));
    // Each box is ticked when its digit appears anywhere in day_of_week_allow, so "17" ticks Sun
    // and Sat only.
    if (SG("day_of_week_allow").indexOf("1") >= 0)
      this.day_of_week1.setSelected(true);
    else
      this.day_of_week1.setSelected(false);
    if (SG("day_of_week_allow").indexOf("2") >= 0)
      this.day_of_week2.setSelected(true);
    else
      this.day_of_week2.setSelected(false);
    if (SG("day_of_week_allow").indexOf("3") >= 0)
      this.day_of_week3.setSelected(true);
    else
      this.day_of_week3.setSelected(false);
    if (SG("day_of_week_allow").indexOf("4") >= 0)
      this.day_of_week4.setSelected(true);
    else
      this.day_of_week4.setSelected(false);
    if (SG("day_of_week_allow").indexOf("5") >= 0)
      this.day_of_week5.setSelected(true);
    else
      this.day_of_week5.setSelected(false);
    if (SG("day_of_week_allow").indexOf("6") >= 0)
      this.day_of_week6.setSelected(true);
    else
      this.day_of_week6.setSelected(false);
    if (SG("day_of_week_allow").indexOf("7") >= 0)
      this.day_of_week7.setSelected(true);
    else {
      this.day_of_week7.setSelected(false);
    }
    // BG accepts only the exact lowercase "true", so a stored "TRUE" leaves the box unticked.
    this.log_file_checkbox.setSelected(BG("write_to_log"));
    this.binary_mode_checkbox.setSelected(BG("binary_mode"));
    this.roll_log_checkbox.setSelected(BG("roll_log"));
    this.roll_log_count_field.setText(SG("roll_log_count"));
    this.roll_log_size_field.setText(SG("roll_log_size"));

    this.splash_checkbox.setSelected(BG("hide_splash"));
    this.beep_checkbox.setSelected(BG("beep_connect"));
    this.bonjour_enabled_checkbox.setSelected(BG("bonjour_enabled"));

    // Each radio is set on an exact match; any other value, such as "", leaves both unselected.
    this.rdoDES.setSelected(SG("password_encryption").equals("DES"));
    this.rdoSHA.setSelected(SG("password_encryption").equals("SHA"));

    this.deny_fxp_checkbox.setSelected(BG("deny_fxp"));

    this.ftp_aware_router_checkbox.setSelected(BG("ftp_aware_router"));
    this.newversion_checkbox.setSelected(BG("newversion"));
    this.lsla_checkbox.setSelected(BG("lsla"));

    this.deny_localhost_admin_checkbox.setSelected(BG("deny_localhost_admin"));
    this.deny_reserved_ports_checkbox.setSelected(BG("deny_reserved_ports"));

    this.server_ip_field.setText(SG("server_ip"));
    this.log_date_format_field.setText(SG("log_date_format"));
    this.auto_ip_discovery_checkbox.setSelected(BG("auto_ip_discovery"));
    this.discover_ip_refresh_field.setText(SG("discover_ip_refresh"));
    this.download_queueing_checkbox.setSelected(BG("server_download_queueing"));
    this.upload_queueing_checkbox.setSelected(BG("server_upload_queueing"));
    this.download_queue_size_field.setText(SG("server_download_queue_size"));
    this.upload_queue_size_field.setText(SG("server_upload_queue_size"));
    this.download_queue_size_max_field.setText(SG("server_download_queue_size_max"));
    this.upload_queue_size_max_field.setText(SG("server_upload_queue_size_max"));

    // Needs the log checkboxes built by jbInit; if none exist, this sets nothing.
    refresh_checkboxes(SG("log_allow_str"), SG("window_log_allow_str"));

    // Selecting row 0 fires server_list_valueChanged, which fills the server detail controls from
    // the first item.
    if (this.server_list_model.size() > 0)
      this.server_list.setSelectedIndex(0);
  }

  /**
   * Ticks each log checkbox whose token occurs in the matching allow string. Each box is cleared
   * first, so stale ticks do not survive a reload.
   */
  public void refresh_checkboxes(String log_allow_str, String window_log_allow_str)
  {
    for (int x = 0; x < this.cbLogItemsFile.size(); x++) {
      JCheckBox cb = (JCheckBox)this.cbLogItemsFile.elementAt(x);
      cb.setSelected(false);
      // A substring test: "(ERROR)(STOR)" ticks Errors and Exceptions and STOR command. The
      // brackets keep one token from matching inside another, so "(STAT)" is not found in
      // "(START)".
      if (log_allow_str.indexOf(cb.getActionCommand()) >= 0)
        cb.setSelected(true);
    }
    for (int x = 0; x < this.cbLogItemsWindow.size(); x++) {
      JCheckBox cb = (JCheckBox)this.cbLogItemsWindow.elementAt(x);
      cb.setSelected(false);
      if (window_log_allow_str.indexOf(cb.getActionCommand()) >= 0)
        cb.setSelected(true);
    }
  }

  /**
   * Concatenates the tokens of the ticked log-file boxes in table order with no separator, for
   * example "(ERROR)(DENIAL)". With no box ticked, the result is "".
   */
  public String refresh_log_allow_str()
  {
    String log_allow_str = "";
    for (int x = 0; x < this.cbLogItemsFile.size(); x++) {
      JCheckBox cb = (JCheckBox)this.cbLogItemsFile.elementAt(x);
      log_allow_str = log_allow_str + (cb.isSelected() ? cb.getActionCommand() : "");
    }
    return log_allow_str;
  }
  /**
   * Same construction for the server window boxes; the result is stored as window_log_allow_str.
   */
  public String refresh_window_log_allow_str() {
    String log_allow_str = "";
    for (int x = 0; x < this.cbLogItemsWindow.size(); x++) {
      JCheckBox cb = (JCheckBox)this.cbLogItemsWindow.elementAt(x);
      log_allow_str = log_allow_str + (cb.isSelected() ? cb.getActionCommand() : "");
    }
    return log_allow_str;
  }

  /**
   * Adds one rule through a chain of dialogs for position, type, start and stop. Cancelling any of
   * them adds nothing. The row is encoded as type letter, start, comma, stop, the form do_update
   * parses.
   */
  public void add_ip_restriction_buttonActionPerformed(ActionEvent e)
  {
    boolean insert_before = true;
    Object[] possibleValues = { "Before", "After" };
    // Before is preselected; Cancel returns null and ends the handler.
    Object selectedValue = JOptionPane.showInputDialog(null, "Insert before/after selection?", "BraneVik IP Insert", JOptionPane.INFORMATION_MESSAGE, null, possibleValues, possibleValues[0]);
    if (selectedValue != null)
    {
      String the_result = (String)selectedValue;
      if (the_result.equals("Before"))
        insert_before = true;
      else if (the_result.equals("After")) {
        insert_before = false;
      }
      Object[] possibleValues2 = { "Allow", "Deny", "Ban" };
      // The chosen type becomes the leading letter of the row; the addresses are appended after
      // it.
      selectedValue = JOptionPane.showInputDialog(null, "Choose one", "BraneVik IPs", JOptionPane.INFORMATION_MESSAGE, null, possibleValues2, possibleValues2[0]);
      if (selectedValue != null)
      {
        String add_str = "";
        the_result = (String)selectedValue;
        if (the_result.equals("Allow"))
          add_str = "A";
        else if (the_result.equals("Deny"))
          add_str = "D";
        else if (the_result.equals("Ban"))
        {
          add_str = "D";
        }
        // The start address is taken as entered, with no format check; an empty entry is accepted.
        String inputValue1 = (String)JOptionPane.showInputDialog(null, "Please enter a starting IP:", "BraneVik IPs!", JOptionPane.ERROR_MESSAGE, null, null, null);
        if (inputValue1 != null)
        {
          add_str = add_str + inputValue1;

          String inputValue2 = (String)JOptionPane.showInputDialog(null, "Please enter a stopping IP:", "BraneVik IPs!", JOptionPane.ERROR_MESSAGE, null, null, inputValue1);
          if (inputValue2 != null)
          {
            add_str = add_str + "," + inputValue2;
            // With nothing selected the position counts as row 0. Before then means the top of the
            // list and After means just below the first row (the top of an empty list).
            int loc = this.ip_list_field.getSelectedIndex();
            if (loc < 0)
              loc = 0;
            if (insert_before)
              this.ip_restrictions_model.insertElementAt(add_str, loc);
            else
              this.ip_restrictions_model.insertElementAt(add_str, Math.min(loc + 1, this.ip_restrictions_model.size()));
          }
        }
      }
    }
  }

  /**
   * Rewrites the selected rule in place through type, start and stop dialogs. With nothing
   * selected it does nothing, and cancelling any dialog leaves the row unchanged.
   */
  public void edit_ip_restriction_buttonActionPerformed(ActionEvent e)
  {
    if (this.ip_list_field.getSelectedValue() != null)
    {
      // T rows end in a space and a timeout, which the start and stop split below would fold into
      // the stop address, so these rows can only be removed.
      if (this.ip_list_field.getSelectedValue().toString().startsWith("T")) {
        JOptionPane.showMessageDialog(this, "You cannot edit a temp ban...only delete it.", "Alert", JOptionPane.ERROR_MESSAGE);
      }
      else {
        Object[] possibleValues2 = { "Allow", "Deny", "Ban" };
        int id = 0;
        // The type dialog opens on Deny for D rows and on Allow otherwise.
        if (this.ip_list_field.getSelectedValue().toString().startsWith("D"))
        {
          id = 1;
        }
        Object selectedValue = JOptionPane.showInputDialog(null, "Choose one", "BraneVik IPs", JOptionPane.INFORMATION_MESSAGE, null, possibleValues2, possibleValues2[id]);
        if (selectedValue != null)
        {
          String add_str = "";
          String the_result = (String)selectedValue;
          if (the_result.equals("Allow"))
            add_str = "A";
          else if (the_result.equals("Deny"))
            add_str = "D";
          else if (the_result.equals("Ban"))
          {
            add_str = "D";
          }
          // Splits the current row at its first comma: the text after the type letter is the start
          // and the rest is the stop. These become the prompts' initial values.
          String start_ip = this.ip_list_field.getSelectedValue().toString().substring(1, this.ip_list_field.getSelectedValue().toString().indexOf(","));
          String stop_ip = this.ip_list_field.getSelectedValue().toString().substring(this.ip_list_field.getSelectedValue().toString().indexOf(",") + 1);
          String inputValue1 = (String)JOptionPane.showInputDialog(null, "Please set the starting IP:", "BraneVik IPs!", JOptionPane.ERROR_MESSAGE, null, null, start_ip);
          if (inputValue1 != null)
          {
            add_str = add_str + inputValue1;

            String inputValue2 = (String)JOptionPane.showInputDialog(null, "Please set the stopping IP:", "BraneVik IPs!", JOptionPane.ERROR_MESSAGE, null, null, stop_ip);
            if (inputValue2 != null)
            {
              add_str = add_str + "," + inputValue2;
              // Replaced at the selected index, so the rule keeps its place in the ordered list.
              this.ip_restrictions_model.setElementAt(add_str, this.ip_list_field.getSelectedIndex());
            }
          }
        }
      }
    }
  }

  /**
   * Deletes the selected rule row; with no selection nothing happens.
   */
  public void remove_ip_restriction_buttonActionPerformed(ActionEvent e)
  {
    if (this.ip_list_field.getSelectedValue() != null)
    {
      this.ip_restrictions_model.removeElementAt(this.ip_list_field.getSelectedIndex());
    }
  }
  /**
   * Builds one rule as colon, two-letter code, colon, text and semicolon. The first letter gives
   * the action (L, R, U or D) and the second the match (S, C or E); for example, "(Upload) Ends
   * With" and ".tmp" give ":UE:.tmp;". Cancelling either dialog adds nothing.
   */
  public void filename_filters_addActionPerformed(ActionEvent e) {
    Object[] possibleValues = { "(Listing) Starts With", "(Listing) Contains", "(Listing) Ends With", "(Rename) Starts With", "(Rename) Contains", "(Rename) Ends With", "(Upload) Starts With", "(Upload) Contains", "(Upload) Ends With", "(Download) Starts With", "(Download) Contains", "(Download) Ends With" };
    Object selectedValue = JOptionPane.showInputDialog(null, "Choose one", "Stop Options", JOptionPane.INFORMATION_MESSAGE, null, possibleValues, possibleValues[0]);
    if (selectedValue != null)
    {
      String add_str = ":";
      String the_result = (String)selectedValue;
      if (the_result.equals("(Listing) Starts With"))
        add_str = add_str + "LS";
      else if (the_result.equals("(Listing) Contains"))
        add_str = add_str + "LC";
      else if (the_result.equals("(Listing) Ends With"))
        add_str = add_str + "LE";
      else if (the_result.equals("(Rename) Starts With"))
        add_str = add_str + "RS";
      else if (the_result.equals("(Rename) Contains"))
        add_str = add_str + "RC";
      else if (the_result.equals("(Rename) Ends With"))
        add_str = add_str + "RE";
      else if (the_result.equals("(Upload) Starts With"))
        add_str = add_str + "US";
      else if (the_result.equals("(Upload) Contains"))
        add_str = add_str + "UC";
      else if (the_result.equals("(Upload) Ends With"))
        add_str = add_str + "UE";
      else if (the_result.equals("(Download) Starts With"))
        add_str = add_str + "DS";
      else if (the_result.equals("(Download) Contains"))
        add_str = add_str + "DC";
      else if (the_result.equals("(Download) Ends With")) {
        add_str = add_str + "DE";
      }

      String inputValue1 = (String)JOptionPane.showInputDialog(null, "Please enter the text:", "BraneVik Filters!", JOptionPane.ERROR_MESSAGE, null, null, null);
      if (inputValue1 != null)
      {
        add_str = add_str + ":" + inputValue1 + ";";

        // Appends the rule after a CRLF. trim drops that leading CRLF when the field was empty, so
        // the first rule starts the text.
        this.filename_filters_field.setText(("" + this.filename_filters_field.getText() + this.CRLF + add_str).trim());
      }
    }
  }
  /**
   * Integer form of SG; a non-numeric value throws NumberFormatException to the caller.
   */
  public int IG(String data) {
    return Integer.parseInt(SG(data));
  }

  /**
   * Returns the copy's value for a key, falling back to default_settings and storing the default
   * into the copy, so the next save includes it.
   */
  public String SG(String data) {
    String return_data = "";

    // The "<NOT FOUND>" text marks absence, so a stored value of exactly that text is also treated
    // as missing.
    return_data = this.server_settings_copy.getProperty(data, "<NOT FOUND>");
    if (return_data.equals("<NOT FOUND>"))
    {
      // If the defaults lack the key as well, getProperty returns null and Properties.put throws
      // NullPointerException, so every key read through SG needs a default.
      return_data = this.default_settings.getProperty(data);
      this.server_settings_copy.put(data, return_data);
    }
    return return_data;
  }

  /**
   * True only for the exact lowercase "true".
   */
  public boolean BG(String data) {
    return SG(data).equals("true");
  }
  /**
   * Adds a server on a port the user enters, with ip "lookup" and all flags false, then selects it
   * and opens the link picker. The dialog is prefilled with 21 and an empty answer also becomes
   * 21. Cancel adds nothing, and the port is kept as unchecked text.
   */
  public void add_server_buttonActionPerformed(ActionEvent e) {
    String the_ip = "lookup";
    String inputValue = (String)JOptionPane.showInputDialog(null, "Please enter a port to listen on:", "PORT", JOptionPane.ERROR_MESSAGE, null, null, "21");
    if (inputValue != null)
    {
      if (inputValue.equals(""))
        inputValue = "21";
      String the_port = inputValue;

      Properties server_item = new Properties();
      server_item.put("ip", the_ip);
      server_item.put("port", the_port);
      server_item.put("require_encryption", "false");
      server_item.put("explicit_ssl", "false");
      server_item.put("explicit_tls", "false");
      // http "false" is a flag key; server_list_valueChanged drops it as soon as the row is
      // selected.
      server_item.put("http", "false");

      // Appended to both pref_server_items and the list model, so the new item sits at the same
      // last index in each.
      this.pref_server_items.addElement(server_item);

      this.server_list_model.addElement(this.common_code.setServerStatus(server_item, server_item.getProperty("ip", "lookup")));
      // Selecting the new row loads it into the detail controls; since it has no serverType, it
      // shows as FTP.
      this.server_list.setSelectedIndex(this.server_list_model.size() - 1);

      // The link picker ends by applying the controls, so the new item gets serverType, formats
      // and encryption flags before the user edits anything.
      btnLinkServer_ActionPerformed(e);
    }
}

  /**
   * Removes the selected server from both collections. pref_server_items goes first because
   * removing the model's row changes the list selection, and the second getSelectedIndex call must
   * still return the original index.
   */
  public void remove_serverActionPerformed(ActionEvent e) {
    if (!this.server_list.isSelectionEmpty()) {
      this.pref_server_items.removeElementAt(this.server_list.getSelectedIndex());
      this.server_list_model.removeElementAt(this.server_list.getSelectedIndex());
    }
    
  }

  String search_val = null;
  String searchType = null;
  private JLabel jLabel83 = new JLabel();
  private JTextField log_date_format_field = new JTextField();
  private JLabel jLabel84 = new JLabel();

  private JPanel Password = new JPanel();
  private JRadioButton rdoDES = new JRadioButton();
  private JRadioButton rdoSHA = new JRadioButton();
  private JLabel jLabel4 = new JLabel();
  private JLabel jLabel5 = new JLabel();
  private JLabel jLabel6 = new JLabel();
  private JLabel jLabel8 = new JLabel();
  private JPanel Plugins = new JPanel();
  private JTabbedPane PluginTabs = new JTabbedPane();
  private JButton removePluginSubItem_button = new JButton();
  private JButton addPluginSubItem_button = new JButton();
  private JLabel jLabel9 = new JLabel();

  private JRadioButton rdoHTTP_XML = new JRadioButton();
  private JRadioButton rdoHTTP_HTML = new JRadioButton();
  private JRadioButton rdoHTTPS_XML = new JRadioButton();
  private JRadioButton rdoHTTPS_HTML = new JRadioButton();
  private ButtonGroup HTTPFormat = new ButtonGroup();
  private ButtonGroup HTTPSFormat = new ButtonGroup();
  private JCheckBox bonjour_enabled_checkbox = new JCheckBox();
  private JCheckBox lsla_checkbox = new JCheckBox();


  /**
   * Windows paths are rewritten with forward slashes and a leading drive
   * form: "C:\certs\key.jks" becomes "/C:\/certs/key.jks". Paths without backslashes are kept as
   * picked.
   */
  public void pick_cert_buttonActionPerformed(ActionEvent e)
  {
    // The chooser opens at the file system root; cancelling leaves cert_path_field as it was.
    JFileChooser d = new JFileChooser();
    d.setCurrentDirectory(new File("/"));
    d.setApproveButtonText("Pick");

    d.setFileFilter(null);
    int res = d.showOpenDialog(this);
    String the_dir = "";
    if (res == JFileChooser.APPROVE_OPTION)
    {
      File f = d.getSelectedFile();
      the_dir = f.toString();
      if (the_dir.indexOf("\\") >= 0) {
        the_dir = the_dir.replace('\\', '/');
        if (the_dir.charAt(1) == ':')
          the_dir = "/" + the_dir.substring(0, 2) + "\\/" + the_dir.substring(3);
        // A rewritten path that ends in two slashes loses one of them.
        if (the_dir.endsWith("//"))
          the_dir = the_dir.substring(0, the_dir.length() - 1);
      }
      if (!the_dir.equals(""))
        this.cert_path_field.setText(the_dir);
    }
  }

  public void testSelectedCert()
  {
    String cert = this.cert_path_field.getText();
    // The passwords are encoded exactly as do_update stores them, with encode_pass and the DES
    // option.
    String keystorepw = this.common_code.encode_pass(new String(this.keystorepw_field.getPassword()), "DES");
    String keypw = this.common_code.encode_pass(new String(this.keypw_field.getPassword()), "DES");
    try
    {
      ServerSocket s = this.common_code.getServerSocket(0, "127.0.0.1", cert, keystorepw, keypw);
      s.close();
      JOptionPane.showMessageDialog(null, "Certificate verified successfully!", "Alert", JOptionPane.ERROR_MESSAGE);
    }
    catch (Exception e) {
      JOptionPane.showMessageDialog(null, "Error using certificate: " + e, "Alert", JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Assembles a keytool -genkey command from a series of prompts and then runs it or shows it,
   * depending on the platform. Each Cancel returns before any field is changed or anything is run;
   * once all prompts are answered, the chosen passwords go into the key fields.
   */
  public void get_temp_key_buttonActionPerformed(ActionEvent e) {
    String exec_cmd = "keytool";
    // On Windows, the keytool beside the running Java's libraries is named, quoted so that spaces
    // in the path survive.
    if (Common.machine_is_windows()) {
      exec_cmd = "\"" + System.getProperties().getProperty("sun.boot.library.path") + "\\keytool\"";
    }

    exec_cmd = exec_cmd + " -genkey";

    String aliasname = (String)JOptionPane.showInputDialog(null, "Alias :", "Alias for this key.", JOptionPane.ERROR_MESSAGE, null, null, "mykey");

    // The working directory with its trailing dot cut off: new File("./") gives an absolute path
    // such as "/srv/app/.", which becomes "/srv/app/", so the keystore lands there under the
    // chosen file name.
    String dir_loc = new File("./").getAbsolutePath();
    dir_loc = dir_loc.substring(0, dir_loc.length() - 1);
    if (aliasname == null)
      return;
    exec_cmd = exec_cmd + " -alias " + aliasname;
    exec_cmd = exec_cmd + " -keyalg RSA";
    String days = (String)JOptionPane.showInputDialog(null, "Days :", "Key is valid for how many days?", JOptionPane.ERROR_MESSAGE, null, null, "365");
    if (days == null)
      return;
    exec_cmd = exec_cmd + " -validity " + days;
    exec_cmd = exec_cmd + " -storetype JKS";

    String filename = (String)JOptionPane.showInputDialog(null, "Name :", "Enter a file name.", JOptionPane.ERROR_MESSAGE, null, null, "temp_certificate");
    if (filename == null)
      return;
    exec_cmd = exec_cmd + " -keystore \"" + dir_loc + filename + "\"";
    String company_name = (String)JOptionPane.showInputDialog(null, "Company Name :", "Enter a company name.", JOptionPane.ERROR_MESSAGE, null, null, "no_company");
    if (company_name == null)
      return;
    String city_name = (String)JOptionPane.showInputDialog(null, "City Name :", "Enter city name.", JOptionPane.ERROR_MESSAGE, null, null, "no_city");
    if (city_name == null)
      return;
    String state_code = (String)JOptionPane.showInputDialog(null, "State Code :", "Enter 2 character state code.", JOptionPane.ERROR_MESSAGE, null, null, "no_state");
    if (state_code == null)
      return;
    // The subject name is built from the company, city and state answers, with fixed OU, O and C
    // parts.
    exec_cmd = exec_cmd + " -dname \"CN=" + company_name + ", OU=Client, O=Customer, L=" + city_name + ", ST=" + state_code + ", C=US\"";

    String keypass = (String)JOptionPane.showInputDialog(null, "Keypass :", "Enter keypass (VISIBLE ON SCREEN!!!).", JOptionPane.ERROR_MESSAGE, null, null, "password");
    if (keypass == null)
      return;
    // Both passwords are trimmed inside the command, while the fields below receive the text as
    // entered.
    exec_cmd = exec_cmd + " -keypass " + keypass.trim();

    String keystorepass = (String)JOptionPane.showInputDialog(null, "Keystorepass :", "Enter keystorepass (VISIBLE ON SCREEN!!!).", JOptionPane.ERROR_MESSAGE, null, null, "password");
    if (keystorepass == null)
      return;
    exec_cmd = exec_cmd + " -storepass " + keystorepass.trim();

    // The passwords are placed in the fields before the command runs, so a later Test or OK uses
    // them.
    this.keypw_field.setText(keypass);
    this.keystorepw_field.setText(keystorepass);
    // Three outcomes: when Common.machine_is_x() holds, a script file is run and the path filled
    // in; on Windows the command is run directly; otherwise the command is only shown for copying.
    if (Common.machine_is_x()) {
      JOptionPane.showMessageDialog(null, "About to execute a command.  A terminal window will pop open.\r\nWait for the key generation to complete.  Then close the window.");
      try
      {
        // setLength(0) truncates any previous script, since opening a RandomAccessFile in rw mode
        // keeps an existing file's content.
        RandomAccessFile of = new RandomAccessFile("makeKey.command", "rw");
        of.setLength(0L);

        of.write(exec_cmd.getBytes());
        of.close();
        Runtime.getRuntime().exec("chmod 777 makeKey.command");
        Runtime.getRuntime().exec("chmod +x makeKey.command");
        Runtime.getRuntime().exec("open makeKey.command");
      }
      catch (Exception e1) {
      }
      // This dialog blocks until dismissed, which gives key generation time to finish before the
      // path is set, the script deleted and the certificate tested.
      JOptionPane.showInputDialog(null, "This command was just executed:", "command:", JOptionPane.ERROR_MESSAGE, null, null, exec_cmd);

      // The relative file name resolves against the working directory, the same folder where
      // dir_loc put the keystore.
      this.cert_path_field.setText(new File(filename).getAbsolutePath());
      new File("makeKey.command").delete();
      testSelectedCert();
    } else if (Common.machine_is_windows()) {
      try {
        // Runs without waiting and without filling cert_path_field; a failure to start is ignored.
        Runtime.getRuntime().exec(exec_cmd);
      }
      catch (Exception e1) {
      }
      JOptionPane.showInputDialog(null, "This command was just executed:", "command:", JOptionPane.ERROR_MESSAGE, null, null, exec_cmd);
    }
    else {
      // Only shows the command; the following message asks the user to pick the result with Pick
      // Certificate.
      JOptionPane.showInputDialog(null, "Copy and paste this command into a terminal / command prompt window:", "Command to execute:", JOptionPane.ERROR_MESSAGE, null, null, exec_cmd);

      JOptionPane.showMessageDialog(null, "After generating the key...select it with the 'Pick Certificate' button.", "Alert", JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Rebuilds the selected server from the controls into a new Properties, whose keys then replace
   * those of the stored item. Any key the controls do not show, such as one set elsewhere, is not
   * carried over.
   * If no server-type radio is selected, serverType is left unset, and do_update later defaults it
   * to FTP. There is no apply button in the layout; every type radio, encryption checkbox, format
   * radio, link change and keystroke in the ip or port field ends up here.
   */
  void server_item_apply_button_actionPerformed(ActionEvent e)
  {
    // Every detail control comes through here, so with no row selected each of them shows this
    // error and changes nothing.
    if (this.server_list.isSelectionEmpty())
    {
      JOptionPane.showMessageDialog(null, "You must first select an item on the left pane!", "Servers", JOptionPane.ERROR_MESSAGE);

      return;
    }
    Properties orig_item = null;

    Properties server_item = new Properties();
    orig_item = (Properties)this.pref_server_items.elementAt(this.server_list.getSelectedIndex());

    server_item.setProperty("ip", this.server_item_ip_field.getText());
    server_item.setProperty("port", this.server_item_port_field.getText());
    // The first selected radio decides; the ButtonGroup allows at most one to be selected.
    if (this.rdoFTP.isSelected()) server_item.put("serverType", "FTP");
    else if (this.rdoHTTP.isSelected()) server_item.put("serverType", "HTTP");
    else if (this.rdoHTTPS.isSelected()) server_item.put("serverType", "HTTPS");
    else if (this.rdoFTPS.isSelected()) server_item.put("serverType", "FTPS");
    else if (this.rdoSFTP.isSelected()) server_item.put("serverType", "SFTP");

    // Both page formats are stored for every server type: XML when that radio is ticked, HTML
    // otherwise.
    server_item.put("httpFormat", this.rdoHTTP_XML.isSelected() ? "XML" : "HTML");
    server_item.put("httpsFormat", this.rdoHTTPS_XML.isSelected() ? "XML" : "HTML");

    server_item.setProperty("require_encryption", "" + this.require_encryption_checkbox.isSelected() + "");
    server_item.setProperty("explicit_ssl", "" + this.explicit_ssl_checkbox.isSelected() + "");
    server_item.setProperty("explicit_tls", "" + this.explicit_tls_checkbox.isSelected() + "");

    // A linked label sets linkedServer on the rebuilt item, and the default label leaves it out.
    if (!this.btnLinkServer.getText().equals("(This Server)"))
    {
      server_item.setProperty("linkedServer", this.btnLinkServer.getText());
    }
    else
      server_item.remove("linkedServer");

    String old_name = "" + orig_item.getProperty("ip", "lookup") + "_" + orig_item.getProperty("port", "21") + "";
    // The stored item is refilled in place, so PreferencesDelayedRename still finds it after rows above it
    // are removed.
    orig_item.clear();
    orig_item.putAll(server_item);
    // The list row is rebuilt from the new values at the same index, so its label follows each
    // edit.
    this.server_list_model.setElementAt(this.common_code.setServerStatus(server_item, server_item.getProperty("ip", "lookup")), this.server_list.getSelectedIndex());

    // Hands PreferencesDelayedRename the row index and the item's previous name, built as ip plus "_" plus
    // port. An item with neither key gives "lookup_21". This runs on a new thread each time,
    // including on every key release in the ip and port fields.
    new Thread(new PreferencesDelayedRename(this, this.server_list.getSelectedIndex(), old_name)).start();
  }

  /**
   * Loads the selected item into the detail controls and sets which of them are enabled.
   * setSelected and setText fire neither action nor key listeners, so loading does not trigger an
   * apply. With no selection, such as during a row removal, nothing changes.
   */
  void server_list_valueChanged(ListSelectionEvent e)
  {
    if (!this.server_list.isSelectionEmpty()) {
      Properties server_item = (Properties)this.pref_server_items.elementAt(this.server_list.getSelectedIndex());
      // Rewrites the flag keys http and implicit_ssl into serverType on the stored item itself, in
      // the same order as do_update, so FTPS wins when both are set.
      if (server_item.getProperty("http", "FALSE").toUpperCase().equals("TRUE"))
        server_item.put("serverType", "HTTP");
      server_item.remove("http");

      if (server_item.getProperty("implicit_ssl", "FALSE").toUpperCase().equals("TRUE"))
        server_item.put("serverType", "FTPS");
      server_item.remove("implicit_ssl");

      // A missing serverType, or "ftp" in any case, selects FTP. A value matching none of the five
      // leaves the previous radio selected.
      if (server_item.getProperty("serverType", "FTP").toUpperCase().equals("FTP")) this.rdoFTP.setSelected(true); else if (server_item.getProperty("serverType", "").toUpperCase().equals("HTTP")) this.rdoHTTP.setSelected(true); else if (server_item.getProperty("serverType", "").toUpperCase().equals("HTTPS")) this.rdoHTTPS.setSelected(true); else if (server_item.getProperty("serverType", "").toUpperCase().equals("FTPS")) this.rdoFTPS.setSelected(true); else if (server_item.getProperty("serverType", "").toUpperCase().equals("SFTP")) this.rdoSFTP.setSelected(true);

      // A missing format counts as HTML; for HTML or XML, exactly one radio of each pair ends up
      // ticked.
      this.rdoHTTP_HTML.setSelected(server_item.getProperty("httpFormat", "HTML").toUpperCase().equals("HTML"));
      this.rdoHTTP_XML.setSelected(server_item.getProperty("httpFormat", "HTML").toUpperCase().equals("XML"));

      this.rdoHTTPS_HTML.setSelected(server_item.getProperty("httpsFormat", "HTML").toUpperCase().equals("HTML"));
      this.rdoHTTPS_XML.setSelected(server_item.getProperty("httpsFormat", "HTML").toUpperCase().equals("XML"));

      this.require_encryption_checkbox.setSelected(server_item.getProperty("require_encryption", "FALSE").toUpperCase().equals("TRUE"));
      this.explicit_ssl_checkbox.setSelected(server_item.getProperty("explicit_ssl", "FALSE").toUpperCase().equals("TRUE"));
      this.explicit_tls_checkbox.setSelected(server_item.getProperty("explicit_tls", "FALSE").toUpperCase().equals("TRUE"));

      this.btnLinkServer.setText(server_item.getProperty("linkedServer", "(This Server)"));
      this.server_item_ip_field.setText(server_item.getProperty("ip", "lookup"));
      this.server_item_port_field.setText(server_item.getProperty("port", "21"));

      // All format radios are disabled first, and only the pair for the selected web type is
      // enabled again. The encryption checkboxes are enabled only for FTP.
      this.rdoHTTP_HTML.setEnabled(false);
      this.rdoHTTP_XML.setEnabled(false);
      this.rdoHTTPS_HTML.setEnabled(false);
      this.rdoHTTPS_XML.setEnabled(false);

      if (this.rdoHTTP.isSelected()) { this.rdoHTTP_HTML.setEnabled(true); this.rdoHTTP_XML.setEnabled(true); }
      else if (this.rdoHTTPS.isSelected()) { this.rdoHTTPS_HTML.setEnabled(true); this.rdoHTTPS_XML.setEnabled(true); }

      if (this.rdoFTP.isSelected()) { this.require_encryption_checkbox.setEnabled(true); this.explicit_ssl_checkbox.setEnabled(true); this.explicit_tls_checkbox.setEnabled(true); }
      else { this.require_encryption_checkbox.setEnabled(false); this.explicit_ssl_checkbox.setEnabled(false); this.explicit_tls_checkbox.setEnabled(false);
      }
    }
  }

  /**
   * Switching to SFTP disables and clears the three encryption checkboxes and disables both format
   * pairs before the change is stored, so the saved item has all encryption flags false.
   */
  void rdoSFTP_actionPerformed(ActionEvent e)
  {
    this.require_encryption_checkbox.setEnabled(false);
    this.explicit_ssl_checkbox.setEnabled(false);
    this.explicit_tls_checkbox.setEnabled(false);
    this.rdoHTTP_HTML.setEnabled(false);
    this.rdoHTTP_XML.setEnabled(false);
    this.rdoHTTPS_HTML.setEnabled(false);
    this.rdoHTTPS_XML.setEnabled(false);
    this.require_encryption_checkbox.setSelected(false);
    this.explicit_ssl_checkbox.setSelected(false);
    this.explicit_tls_checkbox.setSelected(false);

    server_item_apply_button_actionPerformed(null);
  }

  /**
   * Implicit SSL gets the same clearing as SFTP, then a warning. The dialog has only an OK button,
   * so the FTPS type is stored in any case.
   */
  void rdoSSL_actionPerformed(ActionEvent e)
  {
    this.require_encryption_checkbox.setEnabled(false);
    this.explicit_ssl_checkbox.setEnabled(false);
    this.explicit_tls_checkbox.setEnabled(false);
    this.rdoHTTP_HTML.setEnabled(false);
    this.rdoHTTP_XML.setEnabled(false);
    this.rdoHTTPS_HTML.setEnabled(false);
    this.rdoHTTPS_XML.setEnabled(false);
    this.require_encryption_checkbox.setSelected(false);
    this.explicit_ssl_checkbox.setSelected(false);
    this.explicit_tls_checkbox.setSelected(false);

    JOptionPane.showMessageDialog(null, "It is recommended that you not use Implicit SSL.\r\nImplicit SSL only listens for SSL connections.\r\nIt is not the preferred method, and few clients support it.\r\nAre you sure you want to use it?", "Servers", JOptionPane.ERROR_MESSAGE);

    server_item_apply_button_actionPerformed(null);
  }

  /**
   * Clears the encryption flags and enables only the HTTPS format radios before storing serverType
   * HTTPS.
   */
  void rdoHTTPS_actionPerformed(ActionEvent e)
  {
    this.require_encryption_checkbox.setEnabled(false);
    this.explicit_ssl_checkbox.setEnabled(false);
    this.explicit_tls_checkbox.setEnabled(false);
    this.rdoHTTP_HTML.setEnabled(false);
    this.rdoHTTP_XML.setEnabled(false);
    this.rdoHTTPS_HTML.setEnabled(true);
    this.rdoHTTPS_XML.setEnabled(true);
    this.require_encryption_checkbox.setSelected(false);
    this.explicit_ssl_checkbox.setSelected(false);
    this.explicit_tls_checkbox.setSelected(false);

    server_item_apply_button_actionPerformed(null);
  }

  /**
   * Clears the encryption flags and enables only the HTTP format radios before storing serverType
   * HTTP.
   */
  void rdoHTTP_actionPerformed(ActionEvent e)
  {
    this.require_encryption_checkbox.setEnabled(false);
    this.explicit_ssl_checkbox.setEnabled(false);
    this.explicit_tls_checkbox.setEnabled(false);
    this.rdoHTTP_HTML.setEnabled(true);
    this.rdoHTTP_XML.setEnabled(true);
    this.rdoHTTPS_HTML.setEnabled(false);
    this.rdoHTTPS_XML.setEnabled(false);
    this.require_encryption_checkbox.setSelected(false);
    this.explicit_ssl_checkbox.setSelected(false);
    this.explicit_tls_checkbox.setSelected(false);

    server_item_apply_button_actionPerformed(null);
  }

  /**
   * Enables the encryption checkboxes again without changing their ticks, so flags cleared by an
   * earlier type switch stay false until ticked again.
   */
  void rdoFTP_actionPerformed(ActionEvent e)
  {
    this.require_encryption_checkbox.setEnabled(true);
    this.explicit_ssl_checkbox.setEnabled(true);
    this.explicit_tls_checkbox.setEnabled(true);
    this.rdoHTTP_HTML.setEnabled(false);
    this.rdoHTTP_XML.setEnabled(false);
    this.rdoHTTPS_HTML.setEnabled(false);
    this.rdoHTTPS_XML.setEnabled(false);

    server_item_apply_button_actionPerformed(null);
  }

  /**
   * Common entry for the encryption checkboxes and the format radios.
   */
  void server_changes_made_actionPerformed(ActionEvent e) {
    server_item_apply_button_actionPerformed(null);
  }

  /**
   * Offers the other servers whose users and groups the selected one can share. Choosing one
   * stores its ip_port form as the button label, while Cancel keeps the label. The selected item
   * is applied either way.
   */
  void btnLinkServer_ActionPerformed(ActionEvent e) {
    // With no row selected, the apply call only shows its error.
    if (this.server_list.isSelectionEmpty()) { server_item_apply_button_actionPerformed(null); return; }
    Vector the_list = new Vector();
    Properties orig_item = (Properties)this.pref_server_items.elementAt(this.server_list.getSelectedIndex());
    for (int x = 0; x < this.pref_server_items.size(); x++)
    {
      Properties server_item = (Properties)this.pref_server_items.elementAt(x);
      // Skips the selected item itself and any item already linked, so a link always points at an
      // unlinked server.
      if ((server_item != orig_item) && (server_item.getProperty("linkedServer") == null))
      {
        the_list.addElement("" + server_item.getProperty("serverType", "FTP") + "://" + server_item.getProperty("ip") + ":" + server_item.getProperty("port") + "/");
      }
    }

    Object[] possibleValues = new Object[the_list.size() + 1];
    possibleValues[0] = "(This Server)";
    for (int x = 0; x < the_list.size(); x++) {
      possibleValues[(x + 1)] = the_list.elementAt(x).toString();
    }
    Object selectedValue = JOptionPane.showInputDialog(null, "Link to which servers users & groups: (ex. link HTTP server to FTP users.)", "Pick A Server", JOptionPane.INFORMATION_MESSAGE, null, possibleValues, possibleValues[0]);
    if (selectedValue != null)
    {
      String val = selectedValue.toString();
      if (!val.equals("(This Server)"))
      {
        val = val.substring(val.indexOf("://") + 3);
        val = val.substring(0, val.length() - 1);
        val = val.replace(':', '_');
      }
      this.btnLinkServer.setText(val);
    }
    server_item_apply_button_actionPerformed(null);
  }

  /**
   * Writes a shell script that prints a notice and runs SshKeyGenerator from BraneVik.jar in
   * branevik.home, creating a 1024-bit DSA key at conf/server_host_key. It then makes the script
   * executable and opens it. Any exception ends the attempt silently, and the dialog then shows
   * however much of the script had been built.
   */
  void generate_ssh_button_actionPerformed(ActionEvent e)
  {
    String exec_cmd = "";
    try
    {
      RandomAccessFile of = new RandomAccessFile("makeKey.command", "rw");
      of.setLength(0L);

      exec_cmd = exec_cmd + "echo \"#########################################################################################################\"\n";
      exec_cmd = exec_cmd + "echo \"#########################################################################################################\"\n";
      exec_cmd = exec_cmd + "echo \"#########################################################################################################\"\n";
      exec_cmd = exec_cmd + "echo \" You can not use a pass key.  Leave it blank and press enter.  When prompted if you are sure, enter yes.    \"\n";
      exec_cmd = exec_cmd + "echo \"#########################################################################################################\"\n";
      exec_cmd = exec_cmd + "echo \"#########################################################################################################\"\n";
      exec_cmd = exec_cmd + "echo \"#########################################################################################################\"\n";

      exec_cmd = exec_cmd + "java -cp \"" + new File(System.getProperty("branevik.home")).getCanonicalPath() + "/BraneVik.jar" + "\" com.sshtools.j2ssh.transport.publickey.SshKeyGenerator -b 1024 -t dsa \"" + new File(System.getProperty("branevik.home")).getCanonicalPath() + "/conf/server_host_key" + "\"\n";
      // Creates the conf folder before the script runs, so the key file can be written there.
      new File(System.getProperty("branevik.home") + "conf/").mkdirs();
      of.write(exec_cmd.getBytes());
      of.close();
      Runtime.getRuntime().exec("chmod 777 makeKey.command");
      Runtime.getRuntime().exec("chmod +x makeKey.command");
      Runtime.getRuntime().exec("open makeKey.command");
    } catch (Exception e1) {
    }
    // Blocks until dismissed; only then is the script file deleted, which gives the opened script
    // time to start.
    JOptionPane.showInputDialog(null, "This command was just executed:", "command:", JOptionPane.ERROR_MESSAGE, null, null, exec_cmd);

    new File("makeKey.command").delete();
    }

  /**
   * Key listener for the ip field: every release applies the detail controls to the selected item.
   */
  void server_item_ip_field_keyReleased(KeyEvent e)
  {
    server_item_apply_button_actionPerformed(null);
  }

  /**
   * Same for the port field.
   */
  void server_item_port_field_keyReleased(KeyEvent e) {
    server_item_apply_button_actionPerformed(null);
  }

  /**
   * Walks the tabs in order and selects the first whose title equals the chosen entry or starts
   * with the entry plus a colon; for example, "Logging" would also match a tab titled "Logging:
   * extra". With no match, the current tab stays.
   */
  void panelList_valueChanged(ListSelectionEvent e)
  {
    for (int x = 0; x < this.Pref_Panels.getComponentCount(); x++)
    {
      if (this.panelList.getSelectedValue().toString().equals(this.Pref_Panels.getTitleAt(x)))
      {
        this.Pref_Panels.setSelectedIndex(x);
        return;
      }

      if ((this.Pref_Panels.getTitleAt(x).indexOf(":") >= 0) && (this.Pref_Panels.getTitleAt(x).startsWith("" + this.panelList.getSelectedValue().toString() + ":")))
      {
        this.Pref_Panels.setSelectedIndex(x);
        return;
      }
    }
  }

  /**
   * Deletes the selected clone of a plugin from both the copy's and server_info's plugins, then
   * removes its tab. The base instance, whose panel name is "", cannot be removed, and nothing
   * happens unless OK is chosen.
   */
  void removePluginSubItem_button_actionPerformed(ActionEvent e)
  {
    JTabbedPane tabs = (JTabbedPane)this.PluginTabs.getSelectedComponent();
    String name = tabs.getSelectedComponent().getName();
    if (!name.equals(""))
    {
      boolean ok = JOptionPane.showConfirmDialog(this, "Do you want to delete this cloned instance of this plugin?", "Proceed?", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION;

      if (ok)
      {
        Vector plugins = (Vector)this.server_settings_copy.get("plugins");
        if (plugins == null)
          plugins = new Vector();
        // The outer tab index picks the group in each plugins Vector, which works only while tabs
        // and groups are in the same order.
        Vector pluginPrefs = (Vector)plugins.elementAt(this.PluginTabs.getSelectedIndex());

        pluginPrefs.removeElementAt(tabs.getSelectedIndex());

        plugins = (Vector)this.server_info.get("plugins");
        if (plugins == null)
          plugins = new Vector();
        pluginPrefs = (Vector)plugins.elementAt(this.PluginTabs.getSelectedIndex());

        pluginPrefs.removeElementAt(tabs.getSelectedIndex());

        // The tab goes last, so tabs.getSelectedIndex() still names the removed sub-item during
        // both Vector removals.
        tabs.remove(tabs.getSelectedComponent());
      }
    }
  }

  /**
   * Creates a named clone of the selected plugin. It loads a new instance through common_code,
   * gives it default prefs tagged with the clone name, appends the same Properties to the group in
   * both plugins Vectors, and adds a tab for it. Any exception is printed, and the remaining steps
   * are skipped.
   */
  void addPluginSubItem_button_actionPerformed(ActionEvent e) {
    // jbInit set the inner pane's name to the plugin name.
    String pluginName = this.PluginTabs.getSelectedComponent().getName();

    // Prefilled with the plugin name plus " clone"; Cancel returns null and adds nothing. An empty
    // name is accepted, and the remove handler then treats such a clone like the base instance.
    Object selectedValue = JOptionPane.showInputDialog(this, "Please enter a name for this plugin clone:", pluginName + " clone");

    if (selectedValue != null) {
      String subItem = (String)selectedValue;
      try {
        // The first getPlugin call passes the plugin name, the URL form of the branevik.plugins
        // folder plus "plugins/", and the new subItem.
        this.common_code.getPlugin(pluginName, new File("" + System.getProperty("branevik.plugins") + "plugins/").toURL().toExternalForm(), subItem);

        Properties pluginPref = this.common_code.getPluginDefaultPrefs(pluginName, subItem);
        pluginPref.put("subItem", subItem);
        this.common_code.setPluginSettings(this.common_code.getPlugin(pluginName, null, pluginPref.getProperty("subItem", "")), this.common_code.getPluginPrefs(pluginName, pluginPref));
        // pp carries the plugin object, its name and its subItem on top of the default prefs, the
        // same keys jbInit reads when building tabs.
        Properties pp = (Properties)pluginPref.clone();
        pp.put("plugin", this.common_code.getPlugin(pluginName, null, pluginPref.getProperty("subItem", "")));
        pp.put("pluginName", pluginName);
        pp.put("subItem", pluginPref.getProperty("subItem", ""));

        Vector plugins = (Vector)this.server_settings_copy.get("plugins");
        if (plugins == null)
          plugins = new Vector();
        Vector pluginPrefs = (Vector)plugins.elementAt(this.PluginTabs.getSelectedIndex());

        // The same pp object also goes into server_info's group below, so later edits to it show
        // in both maps.
        pluginPrefs.addElement(pp);

        plugins = (Vector)this.server_info.get("plugins");
        if (plugins == null)
          plugins = new Vector();
        pluginPrefs = (Vector)plugins.elementAt(this.PluginTabs.getSelectedIndex());

        pluginPrefs.addElement(pp);

        // The new tab's panel is named after the subItem, so the remove handler can tell it apart
        // from the base instance.
        JPanel panel = this.common_code.getPluginPrefsPanel(pp.get("plugin"));
        panel.setName(pluginPref.getProperty("subItem", ""));
        ((JTabbedPane)this.PluginTabs.getSelectedComponent()).add(panel, pluginPref.getProperty("subItem", ""));
      }
      catch (Exception ee)
      {
        ee.printStackTrace();
      }
    }
  }
}
