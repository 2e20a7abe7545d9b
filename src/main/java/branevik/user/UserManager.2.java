package branevik.user;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.nio.charset.Charset;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;

/**
 * Swing frame for editing server users. It has a user tree on the left of main_split, six settings
 * tabs on the right, and a single "Save All Changes Made" button along the bottom. All components
 * are fields laid out in jbInit, and most tab panels place their children with hand-set bounds.
 */
public class UserManager extends JFrame {
    /**
     * Filled by jbInit with the two admin checkboxes followed by the ten SITE checkboxes. Each
     * box's action command is its permission key in parentheses.
     */
    Vector cbAdminItems = new Vector<>();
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
     * Builds the whole frame. It sets component properties, adds each component to its container,
     * creates the admin and SITE checkboxes, fills the charset list, calls setupPart2, and wires
     * the i_* controls last. Every addActionListener, addKeyListener and addWindowListener call
     * here adds to the existing listeners. Running this method a second time would therefore
     * deliver each event to its handler twice.
     */
    public void jbInit() throws Exception {
        titledBorder1 = new TitledBorder("");
        add_button.setToolTipText("Create new user.");
        add_button.setVisible(true);
        // Font style 0 is Font.PLAIN. The same Arial 12 plain font is set on almost every
        // component.
        add_button.setFont(new java.awt.Font("Arial", 0, 12));
        tree_pane.setVisible(true);
        tree.setVisible(true);
        tree.setFont(new java.awt.Font("Arial", 0, 12));
        copy_button.setToolTipText("Duplicate user.");
        copy_button.setVisible(true);
        copy_button.setFont(new java.awt.Font("Arial", 0, 12));
        Setup.setVisible(true);
        Setup.setLayout(gridLayout3);
        password_field.setVisible(true);
        password_field.setPreferredSize(new Dimension(100, 20));
        password_field.setFont(new java.awt.Font("Arial", 0, 12));
        password_field.setBounds(new Rectangle(260, 3, 130, 20));
        auto_set_pass.setVisible(true);
        auto_set_pass.setText("Auto set on next login.");
        auto_set_pass.setFont(new java.awt.Font("Arial", 0, 12));
        auto_set_pass.setBounds(new Rectangle(392, 3, 160, 20));
        username_field.setVisible(true);
        username_field.setPreferredSize(new Dimension(100, 20));
        username_field.setFont(new java.awt.Font("Arial", 0, 12));
        username_field.setBounds(new Rectangle(66, 3, 130, 20));
        username_label.setVisible(true);
        username_label.setText("Username:");
        username_label.setForeground(Color.black);
        username_label.setHorizontalTextPosition(SwingConstants.RIGHT);
        username_label.setHorizontalAlignment(SwingConstants.LEFT);
        username_label.setFont(new java.awt.Font("Arial", 0, 12));
        password_label.setVisible(true);
        password_label.setText("Password:");
        password_label.setForeground(Color.black);
        password_label.setHorizontalTextPosition(SwingConstants.RIGHT);
        password_label.setHorizontalAlignment(SwingConstants.LEFT);
        password_label.setFont(new java.awt.Font("Arial", 0, 12));
        local_tree_pane.setVisible(true);
        local_tree_pane.setMinimumSize(new Dimension(0, 23));
        local_tree_pane.setPreferredSize(new Dimension(200, 382));
        local_tree.setToolTipText("Local files/directories.");
        local_tree.setVisible(true);
        local_tree.setForeground(Color.black);
        local_tree.setFont(new java.awt.Font("Arial", 0, 12));
        local_tree.setRootVisible(false);
        virtual_tree_pane.setVisible(true);
        virtual_tree_pane.setPreferredSize(new Dimension(200, 382));
        virtual_tree.setVisible(true);
        virtual_tree.setForeground(Color.black);
        virtual_tree.setFont(new java.awt.Font("Arial", 0, 12));
        local_path.setVisible(true);
        local_path.setEditable(true);
        virtual_path.setVisible(true);
        virtual_path.setEditable(true);
        vfs_label.setVisible(true);
        vfs_label.setText("User's Virtual File System (VFS) Files");
        vfs_label.setForeground(Color.black);
        vfs_label.setHorizontalAlignment(SwingConstants.CENTER);
        vfs_label.setFont(new java.awt.Font("Arial", 0, 12));
        local_label.setVisible(true);
        local_label.setText("Server's Files");
        local_label.setForeground(Color.black);
        local_label.setHorizontalAlignment(SwingConstants.CENTER);
        local_label.setFont(new java.awt.Font("Arial", 0, 12));
        add_remote_button.setAlignmentY(0.0F);
        add_remote_button.setToolTipText("Create new remote item.");
        add_remote_button.setVisible(true);
        add_remote_button.setRolloverEnabled(false);
        add_remote_button.setBounds(new Rectangle(2, 74, 25, 25));
        add_remote_button.setFont(new java.awt.Font("Arial", 0, 12));
        add_subdir_button.setAlignmentY(0.0F);
        add_subdir_button.setToolTipText("Create new virtual directory.");
        add_subdir_button.setVisible(true);
        add_subdir_button.setRolloverEnabled(false);
        add_subdir_button.setBounds(new Rectangle(2, 49, 25, 25));
        add_subdir_button.setFont(new java.awt.Font("Arial", 0, 12));
        reset_privs.setToolTipText("Clear any privs for this item and revert it back to inheriting.");
        reset_privs.setVisible(true);
        reset_privs.setBounds(new Rectangle(4, 64, 210, 20));
        reset_privs.setFont(new java.awt.Font("Arial", 0, 12));
        reset_privs.setText("Inherit / Reset");
        read_c.setToolTipText("Read access for file/dir.");
        read_c.setVisible(true);
        read_c.setOpaque(false);
        read_c.setFont(new java.awt.Font("Arial", 0, 12));
        read_c.setText("Download");
        read_c.setBounds(new Rectangle(4, 84, 90, 20));
        write_c.setToolTipText("Write access for dir.");
        write_c.setVisible(true);
        write_c.setOpaque(false);
        write_c.setFont(new java.awt.Font("Arial", 0, 12));
        write_c.setText("Upload");
        write_c.setBounds(new Rectangle(4, 104, 70, 20));
        delete_c.setToolTipText("Can delete files.");
        delete_c.setVisible(true);
        delete_c.setOpaque(false);
        delete_c.setFont(new java.awt.Font("Arial", 0, 12));
        delete_c.setText("Delete");
        delete_c.setBounds(new Rectangle(4, 144, 70, 20));
        view_c.setToolTipText("Can see listing inside folder?");
        view_c.setVisible(true);
        view_c.setOpaque(false);
        view_c.setFont(new java.awt.Font("Arial", 0, 12));
        view_c.setText("View");
        view_c.setBounds(new Rectangle(4, 124, 70, 20));
        resume_c.setToolTipText("Can resume downloads/uploads.");
        resume_c.setVisible(true);
        resume_c.setOpaque(false);
        resume_c.setFont(new java.awt.Font("Arial", 0, 12));
        resume_c.setText("Resume");
        resume_c.setBounds(new Rectangle(4, 224, 88, 20));
        rename_c.setToolTipText("Can rename/move files/dirs.");
        rename_c.setVisible(true);
        rename_c.setOpaque(false);
        rename_c.setFont(new java.awt.Font("Arial", 0, 12));
        rename_c.setText("Rename");
        rename_c.setBounds(new Rectangle(4, 204, 87, 20));
        mkd_c.setToolTipText("Can create dirs.");
        mkd_c.setVisible(true);
        mkd_c.setOpaque(false);
        mkd_c.setFont(new java.awt.Font("Arial", 0, 12));
        mkd_c.setText("Make Dir");
        mkd_c.setBounds(new Rectangle(4, 184, 80, 20));
        rmd_c.setToolTipText("Can delete dirs.");
        rmd_c.setVisible(true);
        rmd_c.setOpaque(false);
        rmd_c.setFont(new java.awt.Font("Arial", 0, 12));
        rmd_c.setText("Delete Dir");
        rmd_c.setBounds(new Rectangle(4, 164, 90, 20));
        ratio_c.setToolTipText("File is immune to ratio settings.");
        ratio_c.setVisible(true);
        ratio_c.setOpaque(false);
        ratio_c.setFont(new java.awt.Font("Arial", 0, 12));
        ratio_c.setText("Free Ratio");
        ratio_c.setBounds(new Rectangle(4, 347, 90, 20));
        invisible_c.setToolTipText("Can see this in current listing?");
        invisible_c.setVisible(true);
        invisible_c.setOpaque(false);
        invisible_c.setFont(new java.awt.Font("Arial", 0, 12));
        invisible_c.setText("Invisible");
        invisible_c.setBounds(new Rectangle(4, 244, 87, 20));
        purge_partial_c.setToolTipText("Purge partial uploads in this dir...see more settings.");
        purge_partial_c.setVisible(true);
        purge_partial_c.setOpaque(false);
        purge_partial_c.setFont(new java.awt.Font("Arial", 0, 12));
        purge_partial_c.setText("Purge Partial");
        purge_partial_c.setBounds(new Rectangle(4, 286, 100, 20));
        purge_c.setToolTipText("Purge uploads in this dir...see more settings.");
        purge_c.setVisible(true);
        purge_c.setOpaque(false);
        purge_c.setFont(new java.awt.Font("Arial", 0, 12));
        purge_c.setText("Purge All");
        purge_c.setBounds(new Rectangle(4, 306, 100, 20));
        bypass_q_c.setToolTipText("Bypass queue setting and let transfer start instantly.");
        bypass_q_c.setVisible(true);
        bypass_q_c.setOpaque(false);
        bypass_q_c.setFont(new java.awt.Font("Arial", 0, 12));
        bypass_q_c.setText("Bypass queue");
        bypass_q_c.setBounds(new Rectangle(4, 327, 130, 20));
        encode_c.setToolTipText("Always encode this file on transfers.");
        encode_c.setVisible(true);
        encode_c.setOpaque(false);
        encode_c.setFont(new java.awt.Font("Arial", 0, 12));
        encode_c.setText("Encode");
        encode_c.setBounds(new Rectangle(4, 264, 89, 20));
        quota_field.setToolTipText("Leave blank for no quota.");
        quota_field.setVisible(true);
        quota_field.setFont(new java.awt.Font("Arial", 0, 12));
        quota_field.setBounds(new Rectangle(72, 371, 70, 20));
        quota_label.setBounds(new Rectangle(4, 371, 76, 20));
        quota_label.setVisible(true);
        quota_label.setText("Quota: (MB)");
        quota_label.setForeground(Color.black);
        quota_label.setHorizontalAlignment(SwingConstants.LEFT);
        quota_label.setFont(new java.awt.Font("Arial", 0, 12));
        More_Settings.setVisible(true);

        // Under a null layout every child needs explicit bounds; a child added without setBounds
        // keeps size 0x0 and does not show. The same rule applies to Login_Restrictions, Misc,
        // vfs_dir_cb_panel, vfs_button_panel, jPanel4, jPanel17, jPanel18, jPanel20, jPanel26,
        // event_email_panel and remote_panel.
        More_Settings.setLayout(null);
        jLabel3.setVisible(true);
        jLabel3.setText("Max Login Time:");
        jLabel3.setBounds(new Rectangle(116, 6, 97, 15));
        jLabel3.setForeground(Color.black);
        jLabel3.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel3.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel3.setFont(new java.awt.Font("Arial", 0, 12));
        max_login_time_field.setToolTipText("In minutes.  Zero means infinite.");
        max_login_time_field.setVisible(true);
        max_login_time_field.setFont(new java.awt.Font("Arial", 0, 12));
        max_login_time_field.setBounds(new Rectangle(209, 3, 50, 20));
        jLabel4.setVisible(true);
        jLabel4.setText("(in minutes, 0=infinite)");
        jLabel4.setBounds(new Rectangle(261, 3, 140, 20));
        jLabel4.setForeground(Color.black);
        jLabel4.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel4.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel4.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel5.setVisible(true);
        jLabel5.setText("Max Idle Time:");
        jLabel5.setBounds(new Rectangle(116, 29, 97, 20));
        jLabel5.setForeground(Color.black);
        jLabel5.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel5.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel5.setFont(new java.awt.Font("Arial", 0, 12));
        max_idle_time_field.setToolTipText("In minutes.  Zero means infinite.");
        max_idle_time_field.setVisible(true);
        max_idle_time_field.setFont(new java.awt.Font("Arial", 0, 12));
        max_idle_time_field.setBounds(new Rectangle(209, 30, 50, 20));
        jLabel6.setVisible(true);
        jLabel6.setText("(in minutes, 0=infinite)");
        jLabel6.setBounds(new Rectangle(261, 30, 140, 20));
        jLabel6.setForeground(Color.black);
        jLabel6.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel6.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel6.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel7.setVisible(true);
        jLabel7.setText("Max Upload Speed");
        jLabel7.setBounds(new Rectangle(116, 54, 131, 15));
        jLabel7.setForeground(Color.black);
        jLabel7.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel7.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel7.setFont(new java.awt.Font("Arial", 0, 12));
        speed_limit_upload_field.setToolTipText("In K/sec.  Zero means infinite.");
        speed_limit_upload_field.setVisible(true);
        speed_limit_upload_field.setFont(new java.awt.Font("Arial", 0, 12));
        speed_limit_upload_field.setBounds(new Rectangle(238, 50, 60, 20));
        jLabel8.setVisible(true);
        jLabel8.setText("(K/sec, 0=infinite)");
        jLabel8.setBounds(new Rectangle(298, 51, 120, 20));
        jLabel8.setForeground(Color.black);
        jLabel8.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel8.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel8.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel9.setVisible(true);
        jLabel9.setText("Max Download Speed");
        jLabel9.setBounds(new Rectangle(116, 76, 131, 15));
        jLabel9.setForeground(Color.black);
        jLabel9.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel9.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel9.setFont(new java.awt.Font("Arial", 0, 12));
        speed_limit_download_field.setToolTipText("In K/sec.  Zero means infinite.");
        speed_limit_download_field.setVisible(true);
        speed_limit_download_field.setFont(new java.awt.Font("Arial", 0, 12));
        speed_limit_download_field.setBounds(new Rectangle(238, 74, 60, 20));
        jLabel10.setVisible(true);
        jLabel10.setText("(K/sec, 0=infinite)");
        jLabel10.setBounds(new Rectangle(298, 74, 130, 20));
        jLabel10.setForeground(Color.black);
        jLabel10.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel10.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel10.setFont(new java.awt.Font("Arial", 0, 12));
        // ratio_field ends at x 272 + 50 = 322, and the "to 1" label starts at 325, so the pair
        // reads as "N to 1". The "(0=infinite)" note sits below it at y 148.
        ratio_field.setToolTipText("Like as in 10 to 1 ratio, or 5 to 1 ratio.");
        ratio_field.setVisible(true);
        ratio_field.setFont(new java.awt.Font("Arial", 0, 12));
        ratio_field.setBounds(new Rectangle(272, 123, 50, 20));
        jLabel15.setVisible(true);
        jLabel15.setText("Download to Upload Ratio");
        jLabel15.setBounds(new Rectangle(116, 123, 158, 20));
        jLabel15.setForeground(Color.black);
        jLabel15.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel15.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel15.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel16.setVisible(true);
        jLabel16.setText("(0=infinite)");
        jLabel16.setBounds(new Rectangle(272, 148, 70, 19));
        jLabel16.setForeground(Color.black);
        jLabel16.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel16.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel16.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel17.setVisible(true);
        jLabel17.setText("to 1");
        jLabel17.setBounds(new Rectangle(325, 123, 30, 20));
        jLabel17.setForeground(Color.black);
        jLabel17.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel17.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel17.setFont(new java.awt.Font("Arial", 0, 12));
        ratio_field_permanent.setToolTipText("Gets saved to users.dat file so next time the log in it still exists.");
        ratio_field_permanent.setVisible(true);
        ratio_field_permanent.setHorizontalTextPosition(SwingConstants.RIGHT);
        ratio_field_permanent.setRolloverEnabled(false);
        ratio_field_permanent.setOpaque(false);
        ratio_field_permanent.setFont(new java.awt.Font("Arial", 0, 12));
        ratio_field_permanent.setText("Permanent Ratio?");
        ratio_field_permanent.setBounds(new Rectangle(351, 120, 140, 20));
        ratio_field_permanent.setBackground(Color.lightGray);
        reset_perm_ratio_button.setAlignmentY(0.0F);
        reset_perm_ratio_button.setToolTipText("Clear out the permanent ratio and have it start again.");
        reset_perm_ratio_button.setVisible(true);
        reset_perm_ratio_button.setHorizontalTextPosition(SwingConstants.LEFT);
        reset_perm_ratio_button.setRolloverEnabled(false);
        reset_perm_ratio_button.setBounds(new Rectangle(332, 146, 140, 20));
        reset_perm_ratio_button.setFont(new java.awt.Font("Arial", 0, 12));
        reset_perm_ratio_button.setText("Edit Credits");
        jLabel11.setVisible(true);
        jLabel11.setText("Bytes Up / Bytes Down Stats");
        jLabel11.setBounds(new Rectangle(272, 168, 180, 15));
        jLabel11.setForeground(Color.black);
        jLabel11.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel11.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel11.setFont(new java.awt.Font("Arial", 0, 12));
        // The up and down totals sit side by side under jLabel11, at x 272 and x 342. Both start
        // as "0K".
        bytes_up_label.setVisible(true);
        bytes_up_label.setText("0K");
        bytes_up_label.setBounds(new Rectangle(272, 179, 60, 15));
        bytes_up_label.setForeground(Color.black);
        bytes_up_label.setHorizontalTextPosition(SwingConstants.RIGHT);
        bytes_up_label.setHorizontalAlignment(SwingConstants.LEFT);
        bytes_up_label.setFont(new java.awt.Font("Arial", 0, 12));
        bytes_down_label.setVisible(true);
        bytes_down_label.setText("0K");
        bytes_down_label.setBounds(new Rectangle(342, 178, 60, 15));
        bytes_down_label.setForeground(Color.black);
        bytes_down_label.setHorizontalTextPosition(SwingConstants.RIGHT);
        bytes_down_label.setHorizontalAlignment(SwingConstants.LEFT);
        bytes_down_label.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel19.setVisible(true);
        jLabel19.setText("Max Download Amount Per Session");
        jLabel19.setBounds(new Rectangle(116, 199, 208, 19));
        jLabel19.setForeground(Color.black);
        jLabel19.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel19.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel19.setFont(new java.awt.Font("Arial", 0, 12));
        max_download_amount_field.setToolTipText("In Kilobytes.  Zero means infinite.");
        max_download_amount_field.setVisible(true);
        max_download_amount_field.setFont(new java.awt.Font("Arial", 0, 12));
        max_download_amount_field.setBounds(new Rectangle(316, 200, 40, 20));
        jLabel20.setVisible(true);
        jLabel20.setText("(in K, 0=infinite)");
        jLabel20.setBounds(new Rectangle(356, 200, 120, 15));
        jLabel20.setForeground(Color.black);
        jLabel20.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel20.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel20.setFont(new java.awt.Font("Arial", 0, 12));
        macb_on_checkbox.setToolTipText("Set Macbinary encoding to start enabled.");
        macb_on_checkbox.setVisible(true);
        macb_on_checkbox.setHorizontalTextPosition(SwingConstants.RIGHT);
        macb_on_checkbox.setRolloverEnabled(false);
        macb_on_checkbox.setOpaque(false);
        macb_on_checkbox.setFont(new java.awt.Font("Arial", 0, 12));
        macb_on_checkbox.setText("MacBinary on by default?");
        macb_on_checkbox.setBounds(new Rectangle(132, 9, 174, 20));
        macb_on_checkbox.setBackground(Color.lightGray);
        jLabel21.setVisible(true);
        jLabel21.setText("Account Expires :");
        jLabel21.setBounds(new Rectangle(116, 285, 101, 15));
        jLabel21.setForeground(Color.black);
        jLabel21.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel21.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel21.setFont(new java.awt.Font("Arial", 0, 12));
        account_expire_field.setToolTipText("mm/dd/yyyy hh:mm am/pm format  Example:01/01/2006 12:00 AM");
        account_expire_field.setVisible(true);
        account_expire_field.setFont(new java.awt.Font("Arial", 0, 12));
        account_expire_field.setBounds(new Rectangle(217, 283, 208, 20));
        partial_download_checkbox.setToolTipText("For ratios and max download amount settings.");
        partial_download_checkbox.setVisible(true);
        partial_download_checkbox.setHorizontalTextPosition(SwingConstants.RIGHT);
        partial_download_checkbox.setRolloverEnabled(false);
        partial_download_checkbox.setOpaque(false);
        partial_download_checkbox.setFont(new java.awt.Font("Arial", 0, 12));
        partial_download_checkbox.setText("Disable partial downloads?");
        partial_download_checkbox.setBounds(new Rectangle(116, 256, 210, 15));
        partial_download_checkbox.setBackground(Color.lightGray);
        account_expire_delete.setToolTipText("Deletes the account after the specified days are up.");
        account_expire_delete.setVisible(true);
        account_expire_delete.setHorizontalTextPosition(SwingConstants.RIGHT);
        account_expire_delete.setRolloverEnabled(false);
        account_expire_delete.setOpaque(false);
        account_expire_delete.setFont(new java.awt.Font("Arial", 0, 12));
        account_expire_delete.setText("Auto delete the account also?");
        account_expire_delete.setBounds(new Rectangle(217, 331, 208, 15));
        account_expire_delete.setBackground(Color.lightGray);
        macb_always_checkbox.setToolTipText("Preserves file types and creators of files that don't have resource forks.");
        macb_always_checkbox.setVisible(true);
        macb_always_checkbox.setHorizontalTextPosition(SwingConstants.RIGHT);
        macb_always_checkbox.setRolloverEnabled(false);
        macb_always_checkbox.setOpaque(false);
        macb_always_checkbox.setFont(new java.awt.Font("Arial", 0, 12));
        macb_always_checkbox.setText("Always Encode?");
        macb_always_checkbox.setBounds(new Rectangle(301, 9, 130, 19));
        macb_always_checkbox.setBackground(Color.lightGray);

        purge_partial_days_field.setVisible(true);
        purge_partial_days_field.setFont(new java.awt.Font("Arial", 0, 12));
        purge_partial_days_field.setBounds(new Rectangle(417, 163, 50, 20));
        jLabel37.setVisible(true);
        jLabel37.setText("Purge partial uploads (in purge partial upload dirs)?");
        jLabel37.setBounds(new Rectangle(123, 162, 294, 20));
        jLabel37.setForeground(Color.black);
        jLabel37.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel37.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel37.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel38.setVisible(true);
        jLabel38.setText("(after this many days)");
        jLabel38.setBounds(new Rectangle(467, 163, 130, 20));
        jLabel38.setForeground(Color.black);
        jLabel38.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel38.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel38.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel41.setVisible(true);
        jLabel41.setText("Purge all uploads (in purge upload dirs)?");
        jLabel41.setBounds(new Rectangle(123, 232, 233, 20));
        jLabel41.setForeground(Color.black);
        jLabel41.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel41.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel41.setFont(new java.awt.Font("Arial", 0, 12));
        purge_days_field.setVisible(true);
        purge_days_field.setFont(new java.awt.Font("Arial", 0, 12));
        purge_days_field.setBounds(new Rectangle(361, 231, 50, 20));
        jLabel42.setVisible(true);
        jLabel42.setText("(after this many days)");
        jLabel42.setBounds(new Rectangle(411, 231, 130, 20));
        jLabel42.setForeground(Color.black);
        jLabel42.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel42.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel42.setFont(new java.awt.Font("Arial", 0, 12));
        purge_partial_move_to_field.setVisible(true);
        purge_partial_move_to_field.setFont(new java.awt.Font("Arial", 0, 12));
        purge_partial_move_to_field.setBounds(new Rectangle(315, 185, 130, 20));
        jLabel43.setVisible(true);
        jLabel43.setText("Move to this dir:");
        jLabel43.setBounds(new Rectangle(225, 185, 100, 20));
        jLabel43.setForeground(Color.black);
        jLabel43.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel43.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel43.setFont(new java.awt.Font("Arial", 0, 12));
        purge_partial_delete_checkbox.setVisible(true);
        purge_partial_delete_checkbox.setHorizontalTextPosition(SwingConstants.LEADING);
        purge_partial_delete_checkbox.setRolloverEnabled(false);
        purge_partial_delete_checkbox.setOpaque(false);
        purge_partial_delete_checkbox.setFont(new java.awt.Font("Arial", 0, 12));
        purge_partial_delete_checkbox.setText("or delete instead.");
        purge_partial_delete_checkbox.setBounds(new Rectangle(445, 185, 130, 20));
        purge_partial_delete_checkbox.setBackground(Color.lightGray);
        purge_delete_checkbox.setVisible(true);
        purge_delete_checkbox.setHorizontalTextPosition(SwingConstants.LEADING);
        purge_delete_checkbox.setRolloverEnabled(false);
        purge_delete_checkbox.setOpaque(false);
        purge_delete_checkbox.setFont(new java.awt.Font("Arial", 0, 12));
        purge_delete_checkbox.setText("or delete instead.");
        purge_delete_checkbox.setBounds(new Rectangle(441, 254, 130, 20));
        purge_delete_checkbox.setBackground(Color.lightGray);
        purge_move_to_field.setVisible(true);
        purge_move_to_field.setFont(new java.awt.Font("Arial", 0, 12));
        purge_move_to_field.setBounds(new Rectangle(311, 254, 130, 20));
        jLabel44.setVisible(true);
        jLabel44.setText("Move to this dir:");
        jLabel44.setBounds(new Rectangle(221, 254, 100, 20));
        jLabel44.setForeground(Color.black);
        jLabel44.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel44.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel44.setFont(new java.awt.Font("Arial", 0, 12));
        macb_always_d_checkbox.setToolTipText("Ensures files uploaded are not in MacBinary form still.");
        macb_always_d_checkbox.setVisible(true);
        macb_always_d_checkbox.setHorizontalTextPosition(SwingConstants.RIGHT);
        macb_always_d_checkbox.setRolloverEnabled(false);
        macb_always_d_checkbox.setOpaque(false);
        macb_always_d_checkbox.setFont(new java.awt.Font("Arial", 0, 12));
        macb_always_d_checkbox.setText("Always Decode?");
        macb_always_d_checkbox.setBounds(new Rectangle(426, 9, 150, 20));
        macb_always_d_checkbox.setBackground(Color.lightGray);
        min_download_speed_field.setToolTipText("In K/sec.  Zero means infinite.");
        min_download_speed_field.setVisible(true);
        min_download_speed_field.setFont(new java.awt.Font("Arial", 0, 12));
        min_download_speed_field.setBounds(new Rectangle(272, 97, 60, 20));
        jLabel48.setVisible(true);
        jLabel48.setText("(K/sec, 0=infinite)");
        jLabel48.setBounds(new Rectangle(335, 97, 130, 20));
        jLabel48.setForeground(Color.black);
        jLabel48.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel48.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel48.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel49.setVisible(true);
        jLabel49.setText("Minimum Download Speed");
        jLabel49.setBounds(new Rectangle(116, 101, 160, 15));
        jLabel49.setForeground(Color.black);
        jLabel49.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel49.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel49.setFont(new java.awt.Font("Arial", 0, 12));
        Login_Restrictions.setVisible(true);

        Login_Restrictions.setLayout(null);
        jLabel24.setVisible(true);
        jLabel24.setText("IP Restrictions");
        jLabel24.setBounds(new Rectangle(118, 158, 140, 20));
        jLabel24.setForeground(Color.black);
        jLabel24.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel24.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel24.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel22.setVisible(true);
        jLabel22.setText("Allow User to Connect on These Days");
        jLabel22.setBounds(new Rectangle(118, 117, 210, 16));
        jLabel22.setForeground(Color.black);
        jLabel22.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel22.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel22.setFont(new java.awt.Font("Arial", 0, 12));
        max_logins_field.setToolTipText("Maximum users with this username allowed in at one time.  minus one disables, and zero is infinite.");
        max_logins_field.setVisible(true);
        max_logins_field.setFont(new java.awt.Font("Arial", 0, 12));
        max_logins_field.setBounds(new Rectangle(267, 3, 50, 20));
        jLabel2.setVisible(true);
        jLabel2.setText("(-1=disable, 0=infinite)");
        jLabel2.setBounds(new Rectangle(168, 18, 150, 20));
        jLabel2.setForeground(Color.black);
        jLabel2.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel2.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel2.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel1.setVisible(true);
        jLabel1.setText("Max Simultaneous Logins:");
        jLabel1.setBounds(new Rectangle(118, 6, 170, 11));
        jLabel1.setForeground(Color.black);
        jLabel1.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel1.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel1.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel14.setVisible(true);
        jLabel14.setText("Max Logins Per Unique IP");
        jLabel14.setBounds(new Rectangle(118, 38, 170, 20));
        jLabel14.setForeground(Color.black);
        jLabel14.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel14.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel14.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel18.setVisible(true);
        jLabel18.setText("(0=infinite)");
        jLabel18.setBounds(new Rectangle(168, 59, 90, 18));
        jLabel18.setForeground(Color.black);
        jLabel18.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel18.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel18.setFont(new java.awt.Font("Arial", 0, 12));
        max_logins_ip_field.setToolTipText("Max logins from the same IP.  Like 2 logins per IP for an anonymous account.");
        max_logins_ip_field.setVisible(true);
        max_logins_ip_field.setFont(new java.awt.Font("Arial", 0, 12));
        max_logins_ip_field.setBounds(new Rectangle(264, 37, 50, 20));
        ip_restrictions_pane.setBounds(new Rectangle(118, 197, 240, 110));
        ip_restrictions_pane.setVisible(true);
        ip_list_field.setToolTipText("Listing of when these settings take effect.  ctr-a to select all.");
        ip_list_field.setVisible(true);
        ip_list_field.setFont(new java.awt.Font("Arial", 0, 10));
        day_of_week1.setAlignmentY(0.0F);
        day_of_week1.setVisible(true);
        day_of_week1.setHorizontalTextPosition(SwingConstants.RIGHT);
        day_of_week1.setRolloverEnabled(false);
        day_of_week1.setOpaque(false);
        day_of_week1.setFont(new java.awt.Font("Arial", 0, 12));
        day_of_week1.setText("Sun");
        // Day box n, from 1 = Sun to 7 = Sat, sits at x = 118 + 60 * (n - 1), which puts Sat at
        // 478. This numbering matches Calendar.SUNDAY (1) through Calendar.SATURDAY (7).
        day_of_week1.setBounds(new Rectangle(118, 135, 60, 20));
        day_of_week1.setBackground(Color.lightGray);
        day_of_week2.setAlignmentY(0.0F);
        day_of_week2.setVisible(true);
        day_of_week2.setHorizontalTextPosition(SwingConstants.RIGHT);
        day_of_week2.setRolloverEnabled(false);
        day_of_week2.setOpaque(false);
        day_of_week2.setFont(new java.awt.Font("Arial", 0, 12));
        day_of_week2.setText("Mon");
        day_of_week2.setBounds(new Rectangle(178, 135, 60, 20));
        day_of_week2.setBackground(Color.lightGray);
        day_of_week3.setAlignmentY(0.0F);
        day_of_week3.setVisible(true);
        day_of_week3.setHorizontalTextPosition(SwingConstants.RIGHT);
        day_of_week3.setRolloverEnabled(false);
        day_of_week3.setOpaque(false);
        day_of_week3.setFont(new java.awt.Font("Arial", 0, 12));
        day_of_week3.setText("Tues");
        day_of_week3.setBounds(new Rectangle(238, 135, 60, 20));
        day_of_week3.setBackground(Color.lightGray);
        day_of_week4.setAlignmentY(0.0F);
        day_of_week4.setVisible(true);
        day_of_week4.setHorizontalTextPosition(SwingConstants.RIGHT);
        day_of_week4.setRolloverEnabled(false);
        day_of_week4.setOpaque(false);
        day_of_week4.setFont(new java.awt.Font("Arial", 0, 12));
        day_of_week4.setText("Wed");
        day_of_week4.setBounds(new Rectangle(298, 135, 60, 20));
        day_of_week4.setBackground(Color.lightGray);
        day_of_week5.setAlignmentY(0.0F);
        day_of_week5.setVisible(true);
        day_of_week5.setHorizontalTextPosition(SwingConstants.RIGHT);
        day_of_week5.setRolloverEnabled(false);
        day_of_week5.setOpaque(false);
        day_of_week5.setFont(new java.awt.Font("Arial", 0, 12));
        day_of_week5.setText("Thu");
        day_of_week5.setBounds(new Rectangle(358, 135, 60, 20));
        day_of_week5.setBackground(Color.lightGray);
        day_of_week6.setAlignmentY(0.0F);
        day_of_week6.setVisible(true);
        day_of_week6.setHorizontalTextPosition(SwingConstants.RIGHT);
        day_of_week6.setRolloverEnabled(false);
        day_of_week6.setOpaque(false);
        day_of_week6.setFont(new java.awt.Font("Arial", 0, 12));
        day_of_week6.setText("Fri");
        day_of_week6.setBounds(new Rectangle(418, 135, 60, 20));
        day_of_week6.setBackground(Color.lightGray);
        day_of_week7.setAlignmentY(0.0F);
        day_of_week7.setVisible(true);
        day_of_week7.setHorizontalTextPosition(SwingConstants.RIGHT);
        day_of_week7.setRolloverEnabled(false);
        day_of_week7.setOpaque(false);
        day_of_week7.setFont(new java.awt.Font("Arial", 0, 12));
        day_of_week7.setText("Sat");
        day_of_week7.setBounds(new Rectangle(478, 135, 60, 20));
        day_of_week7.setBackground(Color.lightGray);
        add_ip_restriction_button.setToolTipText("Add an IP restriction.");
        add_ip_restriction_button.setVisible(true);
        add_ip_restriction_button.setBounds(new Rectangle(298, 177, 60, 20));
        add_ip_restriction_button.setFont(new java.awt.Font("Arial", 0, 12));
        add_ip_restriction_button.setText("Add");
        logins_ip_auto_kick_c.setAlignmentY(0.0F);
        logins_ip_auto_kick_c.setToolTipText("Ex...with a max of 1, if a user logs in again, their previous session is kicked.");
        logins_ip_auto_kick_c.setVisible(true);
        logins_ip_auto_kick_c.setHorizontalTextPosition(SwingConstants.RIGHT);
        logins_ip_auto_kick_c.setRolloverEnabled(false);
        logins_ip_auto_kick_c.setOpaque(false);
        logins_ip_auto_kick_c.setFont(new java.awt.Font("Arial", 0, 12));
        logins_ip_auto_kick_c.setText("Auto kick oldest session if exceeded?");
        logins_ip_auto_kick_c.setBounds(new Rectangle(248, 57, 340, 20));
        logins_ip_auto_kick_c.setBackground(Color.lightGray);
        remove_ip_restriction_button.setToolTipText("Remove an IP restriction.");
        remove_ip_restriction_button.setVisible(true);
        remove_ip_restriction_button.setBounds(new Rectangle(118, 177, 90, 20));
        remove_ip_restriction_button.setFont(new java.awt.Font("Arial", 0, 12));
        remove_ip_restriction_button.setText("Remove");
        edit_ip_restriction_button.setToolTipText("Edit an IP restriction.");
        edit_ip_restriction_button.setVisible(true);
        edit_ip_restriction_button.setBounds(new Rectangle(218, 177, 70, 20));
        edit_ip_restriction_button.setFont(new java.awt.Font("Arial", 0, 12));
        edit_ip_restriction_button.setText("Edit");
        ignore_max_logins_c.setAlignmentY(0.0F);
        ignore_max_logins_c.setToolTipText("Allow login even when the server is full.  Good for a search account, or a remote admin account.");
        ignore_max_logins_c.setVisible(true);
        ignore_max_logins_c.setHorizontalTextPosition(SwingConstants.RIGHT);
        ignore_max_logins_c.setRolloverEnabled(false);
        ignore_max_logins_c.setOpaque(false);
        ignore_max_logins_c.setFont(new java.awt.Font("Arial", 0, 12));
        ignore_max_logins_c.setText("Ignore server's max user setting and always allow login?");
        ignore_max_logins_c.setBounds(new Rectangle(118, 77, 370, 20));
        ignore_max_logins_c.setBackground(Color.lightGray);

        jLabel45.setVisible(false);
        jLabel45.setText("Start Dir:");
        jLabel45.setBounds(new Rectangle(162, 394, 70, 20));
        jLabel45.setForeground(Color.black);
        jLabel45.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel45.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel45.setFont(new java.awt.Font("Arial", 0, 12));
        // The Start Dir field and its label jLabel45 are hidden, but both are still added to Misc.
        root_dir_field.setToolTipText("Directory the user will start in.  This is not a way to do security...a user can get around this.");
        root_dir_field.setVisible(false);
        root_dir_field.setFont(new java.awt.Font("Arial", 0, 12));
        root_dir_field.setBounds(new Rectangle(218, 393, 127, 25));

        jLabel13.setVisible(true);
        jLabel13.setText("Welcome Message:");
        jLabel13.setBounds(new Rectangle(124, 35, 188, 20));
        jLabel13.setForeground(Color.black);
        jLabel13.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel13.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel13.setFont(new java.awt.Font("Arial", 0, 12));
        welcome_message_scroll_pane.setBounds(new Rectangle(121, 57, 428, 62));
        welcome_message_scroll_pane.setVisible(true);
        welcome_message_scroll_pane.setPreferredSize(new Dimension(422, 18));
        welcome_message_field.setToolTipText("Welcome message to be tacked onto the server message when the user logs in.");
        welcome_message_field.setVisible(true);
        welcome_message_field.setPreferredSize(new Dimension(418, 14));
        welcome_message_field.setFont(new java.awt.Font("Arial", 0, 12));
        Admin_Settings.setVisible(true);
        Admin_Settings.setLayout(borderLayout13);
        jLabel35.setBounds(new Rectangle(8, 4, 109, 20));
        jLabel35.setVisible(true);
        jLabel35.setText("SITE Commands");
        jLabel35.setForeground(Color.black);
        jLabel35.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel36.setBounds(new Rectangle(3, 4, 201, 20));
        jLabel36.setVisible(true);
        jLabel36.setText("Server Remote Admin Settings");
        jLabel36.setForeground(Color.black);
        jLabel36.setFont(new java.awt.Font("Arial", 0, 12));
        add_group_button.setToolTipText("Create new group.");
        add_group_button.setVisible(true);
        add_group_button.setFont(new java.awt.Font("Arial", 0, 12));


        this.setLocation(new java.awt.Point(5, 40));
        this.getContentPane().setLayout(borderLayout10);
        Events.setLayout(borderLayout19);
        Events.setVisible(true);
        emailFromLabel.setFont(new java.awt.Font("Arial", 0, 12));
        emailFromLabel.setForeground(Color.black);
        emailFromLabel.setText("FROM:");
        emailFromLabel.setVisible(true);
        emailFromLabel.setBounds(new Rectangle(5, 9, 43, 20));
        event_dir_data.setFont(new java.awt.Font("Arial", 0, 12));
        event_dir_data.setVisible(true);
        event_dir_data.setPreferredSize(new Dimension(280, 19));
        event_add_button.setText("Add Event");
        event_add_button.setFont(new java.awt.Font("Arial", 0, 12));
        event_add_button.setRolloverEnabled(false);
        event_add_button.setHorizontalTextPosition(SwingConstants.RIGHT);
        event_add_button.setVisible(true);
        event_add_button.setToolTipText("Add a new event.");
        event_add_button.setAlignmentY(0.0F);
        event_add_button.setPreferredSize(new Dimension(150, 29));
        event_add_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                event_add_button_actionPerformed(e);
            }
        });
        email_from_data.setFont(new java.awt.Font("Arial", 0, 12));
        email_from_data.setVisible(true);
        email_from_data.setBounds(new Rectangle(87, 9, 303, 20));
        email_body_pane.setVisible(true);
        event_user_action_list.setBounds(new Rectangle(87, 37, 124, 22));
        event_list.setToolTipText("");
        event_list.setEnabled(true);
        event_list.setVisible(true);
        event_list.setFont(new java.awt.Font("Arial", 0, 12));
        event_list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // SINGLE_SELECTION allows at most one selected event. valueChanged also fires while a
        // mouse selection is still adjusting, so event_list_actionPerformed can run more than once
        // per click. Clearing the selection or replacing the model triggers it as well.
        event_list.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                event_list_actionPerformed(e);
            }
        });
        emailSubjectLabel.setBounds(new Rectangle(5, 90, 60, 20));
        emailSubjectLabel.setVisible(true);
        emailSubjectLabel.setText("SUBJECT:");
        emailSubjectLabel.setForeground(Color.black);
        emailSubjectLabel.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel210.setVisible(true);
        jLabel210.setText("Body:");
        jLabel210.setForeground(Color.black);
        jLabel210.setFont(new java.awt.Font("Arial", 0, 12));
        email_smtp_user_data.setBounds(new Rectangle(40, 27, 158, 20));
        email_smtp_user_data.setVisible(true);
        email_smtp_user_data.setFont(new java.awt.Font("Arial", 0, 12));
        email_smtp_server_data.setBounds(new Rectangle(83, 4, 313, 20));
        email_smtp_server_data.setVisible(true);
        email_smtp_server_data.setFont(new java.awt.Font("Arial", 0, 12));
        // eventLabel, event_user_action_list (x 87) and eventLabel1 (x 215) share y 37. Together
        // they read as one sentence: "When a user <action> do this event."
        eventLabel.setBounds(new Rectangle(8, 37, 80, 20));
        eventLabel.setVisible(true);
        eventLabel.setText("When a user");
        eventLabel.setForeground(Color.black);
        eventLabel.setFont(new java.awt.Font("Arial", 0, 12));
        event_copy_button.setText("Duplicate Event");
        event_copy_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                event_copy_button_actionPerformed(e);
            }
        });
        event_copy_button.setFont(new java.awt.Font("Arial", 0, 12));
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
        emailToLabel.setFont(new java.awt.Font("Arial", 0, 12));
        event_remove_button.setAlignmentY(0.0F);
        event_remove_button.setPreferredSize(new Dimension(150, 29));
        event_remove_button.setToolTipText("Remove this event from the list.");
        event_remove_button.setVisible(true);
        event_remove_button.setHorizontalTextPosition(SwingConstants.RIGHT);
        event_remove_button.setRolloverEnabled(false);
        event_remove_button.setFont(new java.awt.Font("Arial", 0, 12));
        event_remove_button.setText("Delete Event");
        event_remove_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                event_remove_button_actionPerformed(e);
            }
        });
        email_subject_data.setBounds(new Rectangle(87, 90, 425, 20));
        email_subject_data.setVisible(true);
        email_subject_data.setFont(new java.awt.Font("Arial", 0, 12));
        email_to_data.setBounds(new Rectangle(87, 29, 303, 20));
        email_to_data.setVisible(true);
        email_to_data.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel310.setBounds(new Rectangle(206, 27, 40, 20));
        jLabel310.setVisible(true);
        jLabel310.setText("Pass:");
        jLabel310.setForeground(Color.black);
        jLabel310.setFont(new java.awt.Font("Arial", 0, 12));
        event_list_pane.setVisible(true);
        email_smtp_pass_data.setBounds(new Rectangle(247, 27, 149, 20));
        email_smtp_pass_data.setFont(new java.awt.Font("Arial", 0, 12));
        email_smtp_pass_data.setVisible(true);
        jLabel31.setBounds(new Rectangle(3, 27, 39, 20));
        jLabel31.setVisible(true);
        jLabel31.setText("User:");
        jLabel31.setForeground(Color.black);
        jLabel31.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel311.setBounds(new Rectangle(3, 4, 82, 20));
        jLabel311.setVisible(true);
        jLabel311.setText("SMTP Server:");
        jLabel311.setForeground(Color.black);
        jLabel311.setFont(new java.awt.Font("Arial", 0, 12));
        test_email_button.setText("Test SMTP Server");
        test_email_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                test_email_button_actionPerformed(e);
            }
        });
        test_email_button.setBounds(new Rectangle(403, 9, 136, 33));
        test_email_button.setFont(new java.awt.Font("Arial", 0, 12));
        test_email_button.setRolloverEnabled(false);
        test_email_button.setHorizontalTextPosition(SwingConstants.RIGHT);
        test_email_button.setVisible(true);
        test_email_button.setToolTipText("Tests the SMTP server to see if a message can be sent.");
        test_email_button.setAlignmentY(0.0F);
        test_email_button.setPreferredSize(new Dimension(126, 30));
        jPanel2.setLayout(borderLayout2);
        add_copy_remove_user_panel.setLayout(gridLayout1);
        jPanel6.setLayout(borderLayout3);
        // jPanel10 places this panel at BorderLayout.EAST, so only the preferred width of 220
        // counts; the height of 1 is stretched to fit. The boxes inside run from reset_privs at y
        // 64 down to the quota row at y 371, which ends at 391.
        vfs_dir_cb_panel.setPreferredSize(new Dimension(220, 1));
        vfs_dir_cb_panel.setLayout(null);
        jPanel8.setBorder(BorderFactory.createEtchedBorder());
        // Placed at BorderLayout.NORTH of jPanel10, so only the height of 35 matters. That height
        // holds the account, username and password row.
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
        // As the WEST child of Admin_Settings, only the width of 150 counts here. It sets the
        // width of the SITE column.
        jPanel17.setPreferredSize(new Dimension(150, 1));
        jPanel17.setLayout(null);
        jPanel18.setLayout(null);
        jPanel20.setLayout(null);
        jPanel21.setLayout(borderLayout16);
        jPanel22.setLayout(flowLayout2);
        jPanel23.setLayout(borderLayout17);
        events_panel.setLayout(flowLayout1);
        // jPanel26 sits at the SOUTH of jPanel27, so 55 px is the height of the SMTP block. The
        // server row at y 4 and the user/pass row at y 27 are each 20 tall and end at 47.
        jPanel26.setPreferredSize(new Dimension(1, 55));
        jPanel26.setLayout(null);
        jPanel27.setLayout(borderLayout20);
        event_email_panel.setBorder(BorderFactory.createEtchedBorder());
        event_email_panel.setPreferredSize(new Dimension(550, 310));
        event_email_panel.setLayout(null);
        require_encryption_c.setBackground(Color.lightGray);
        require_encryption_c.setText("Require encryption?");
        require_encryption_c.setBounds(new Rectangle(119, 313, 150, 20));
        require_encryption_c.setFont(new java.awt.Font("Arial", 0, 12));
        require_encryption_c.setOpaque(false);
        require_encryption_c.setRolloverEnabled(false);
        require_encryption_c.setHorizontalTextPosition(SwingConstants.RIGHT);
        require_encryption_c.setVisible(true);
        require_encryption_c.setToolTipText("Do not allow login if user is not using encryption.");
        require_encryption_c.setAlignmentY(0.0F);
        email_field.setFont(new java.awt.Font("Arial", 0, 12));
        email_field.setBounds(new Rectangle(461, 4, 244, 20));
        emailLabel.setFont(new java.awt.Font("Arial", 0, 12));
        emailLabel.setHorizontalAlignment(SwingConstants.LEFT);
        emailLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        emailLabel.setForeground(Color.black);
        emailLabel.setText("Email:(optional)");
        emailLabel.setVisible(true);
        emailLabel.setBounds(new Rectangle(364, 4, 100, 20));
        email_cc_data.setFont(new java.awt.Font("Arial", 0, 12));
        email_cc_data.setVisible(true);
        email_cc_data.setBounds(new Rectangle(87, 50, 303, 20));
        emailCCLabel.setFont(new java.awt.Font("Arial", 0, 12));
        emailCCLabel.setForeground(Color.black);
        emailCCLabel.setText("CC:");
        emailCCLabel.setVisible(true);
        emailCCLabel.setBounds(new Rectangle(5, 51, 33, 20));
        email_bcc_data.setBounds(new Rectangle(87, 70, 303, 20));
        email_bcc_data.setVisible(true);
        email_bcc_data.setFont(new java.awt.Font("Arial", 0, 12));
        emailBccLabel.setBounds(new Rectangle(5, 70, 40, 20));
        emailBccLabel.setVisible(true);
        emailBccLabel.setText("BCC:");
        emailBccLabel.setForeground(Color.black);
        emailBccLabel.setFont(new java.awt.Font("Arial", 0, 12));
        // jPanel1 is the SOUTH strip of the content pane. Its 30 px height holds apply_button at
        // its EAST edge.
        jPanel1.setPreferredSize(new Dimension(10, 30));
        jPanel1.setLayout(borderLayout1);
        apply_button.setText("Save All Changes Made");
        apply_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                apply_button_actionPerformed(e);
            }
        });

        jLabel40.setBounds(new Rectangle(10, 115, 39, 20));
        remote_pass_field.setBounds(new Rectangle(302, 88, 150, 20));
        // Fires when Enter is pressed in the field. Ordinary typing reaches the key listener below
        // instead.
        remote_pass_field.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                remote_pass_field_actionPerformed(e);
            }
        });
        // keyReleased runs after the typed character is already in the field, so the handler reads
        // the updated text. Text pasted with the mouse or set from code raises no key event and
        // never reaches this handler. The same holds for the other remote fields and for
        // quota_field.
        remote_pass_field.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                remote_pass_field_keyReleased(e);
            }
        });
        remote_user_field.setBounds(new Rectangle(77, 88, 150, 20));
        remote_user_field.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                remote_user_field_actionPerformed(e);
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
                remote_dir_field_actionPerformed(e);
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
                remote_url_field_actionPerformed(e);
            }
        });
        remote_url_field.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                remote_url_field_keyReleased(e);
            }
        });
        remote_url_field.setFont(new java.awt.Font("Arial", 0, 12));
        remote_url_field.setVisible(true);
        remote_url_field.setToolTipText("URL representation of this item.");
        jLabel28.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel28.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel28.setForeground(Color.black);
        jLabel28.setText("URL:");
        jLabel28.setBounds(new Rectangle(10, 59, 43, 20));
        jLabel28.setVisible(true);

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
                remote_FTP_radio_actionPerformed(e);
            }
        });
        remote_SFTP_radio.setBounds(new Rectangle(173, 6, 59, 21));
        remote_SFTP_radio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                remote_SFTP_radio_actionPerformed(e);
            }
        });
        remote_SFTP_radio.setText("SFTP");
        remote_FTPS_radio.setToolTipText("");
        remote_FTPS_radio.setText("FTPS");
        remote_FTPS_radio.setBounds(new Rectangle(115, 6, 59, 21));
        remote_FTPS_radio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                remote_FTPS_radio_actionPerformed(e);
            }
        });
        remote_HTTP_radio.setBounds(new Rectangle(233, 6, 65, 21));
        remote_HTTP_radio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                remote_HTTP_radio_actionPerformed(e);
            }
        });
        remote_HTTP_radio.setText("HTTP");
        remote_HTTP_radio.setToolTipText("");
        remote_HTTPS_radio.setToolTipText("");
        remote_HTTPS_radio.setText("HTTPS");
        remote_HTTPS_radio.setBounds(new Rectangle(297, 6, 72, 21));
        remote_HTTPS_radio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                remote_HTTPS_radio_actionPerformed(e);
            }
        });
        remote_HTTP_WebDAV_radio.setBounds(new Rectangle(370, 6, 132, 21));
        remote_HTTP_WebDAV_radio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                remote_HTTP_WebDAV_radio_actionPerformed(e);
            }
        });
        remote_HTTP_WebDAV_radio.setText("HTTP (WebDAV)");
        remote_HTTP_WebDAV_radio.setToolTipText("");
        remote_HTTPS_WebDAV_radio.setToolTipText("");
        remote_HTTPS_WebDAV_radio.setText("HTTPS (WebDAV)");
        remote_HTTPS_WebDAV_radio.setBounds(new Rectangle(500, 7, 135, 21));
        remote_HTTPS_WebDAV_radio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                remote_HTTPS_WebDAV_radio_actionPerformed(e);
            }
        });

        Misc.setLayout(null);
        jSplitPane3.setMinimumSize(new Dimension(300, 71));
        jPanel21.setMinimumSize(new Dimension(160, 51));
        jPanel21.setPreferredSize(new Dimension(160, 159));
        jPanel20.setMinimumSize(new Dimension(1, 50));
        // jPanel20 is the NORTH strip of Events. Its 50 px height fits the email row at y 4 and
        // the note under it at y 25.
        jPanel20.setPreferredSize(new Dimension(1, 50));

        pick_sound_button.setAlignmentY(0.0F);
        pick_sound_button.setToolTipText("Pick a sound to be played when this user connects.");
        pick_sound_button.setVisible(true);
        pick_sound_button.setHorizontalTextPosition(SwingConstants.RIGHT);
        pick_sound_button.setRolloverEnabled(false);
        pick_sound_button.setBounds(new Rectangle(432, 122, 115, 27));
        pick_sound_button.setFont(new java.awt.Font("Arial", 0, 12));
        pick_sound_button.setText("Attach Sound...");
        pick_sound_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                pick_sound_button_actionPerformed(e);
            }
        });
        remove_button.setToolTipText("Delete user.");
        remove_button.setVisible(true);
        remove_button.setFont(new java.awt.Font("Arial", 0, 12));
        remove_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                remove_button_actionPerformed(e);
            }
        });

        add_copy_remove_user_panel.setMinimumSize(new Dimension(120, 30));
        add_copy_remove_user_panel.setPreferredSize(new Dimension(0, 30));
        // As the LEFT side of dir_split, this panel's minimum width limits how far the divider can
        // move. A minimum width of 0 lets the divider slide fully left and hide the server files.
        // local_tree_pane and jPanel12 are also given a minimum width of 0.
        server_files_panel.setMinimumSize(new Dimension(0, 59));
        jPanel12.setMinimumSize(new Dimension(0, 36));
        dir_split.setBorder(null);
        dir_split.setDividerSize(15);
        dir_split.setLastDividerLocation(180);
        dir_split.setOneTouchExpandable(true);
        filename_label.setFont(new java.awt.Font("Arial", 0, 12));
        filename_label.setHorizontalAlignment(SwingConstants.LEFT);
        filename_label.setForeground(Color.black);
        filename_label.setText("Name:");
        filename_label.setVisible(true);
        filename_label.setBounds(new Rectangle(10, 30, 69, 20));
        remote_file_name_field.setFont(new java.awt.Font("Arial", 0, 12));
        remote_file_name_field.setToolTipText("Login info for remote server.");
        remote_file_name_field.setVisible(true);
        remote_file_name_field.setBounds(new Rectangle(77, 31, 226, 20));
        remote_file_name_field.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                remote_file_name_field_actionPerformed(e);
            }
        });

        // i_dir gets no bounds because jPanel14 places it at BorderLayout.NORTH, above the VFS
        // label. i_site is likewise placed at the NORTH of Admin_Settings.
        i_dir.setMinimumSize(new Dimension(30, 27));
        i_dir.setPreferredSize(new Dimension(30, 27));
        i_dir.setToolTipText("Select a User to link to.");
        i_dir.setActionCommand("dir");
        i_dir.addActionListener(new java.awt.event.ActionListener() {
            // This listener is empty. i_dir is also passed to addActionPerformed at the end of
            // jbInit, like the other i_* controls.
            public void actionPerformed(ActionEvent e) {
            }
        });
        // Each i_* control occupies x 2 to 112 on the row of its setting. For example, i_ratio at
        // y 123 sits beside ratio_field at y 123. The setting labels start at x 116 or further
        // right.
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
        emailLabel1.setFont(new java.awt.Font("Arial", 0, 12));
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
        jLabel83.setFont(new java.awt.Font("Arial", 0, 12));
        char_encoding.setBounds(new Rectangle(328, 293, 228, 25));
        emailLabel2.setBounds(new Rectangle(461, 25, 343, 20));
        emailLabel2.setVisible(true);
        emailLabel2.setToolTipText("");
        emailLabel2.setText("Replaces %user_email% variable below when email is sent.");
        emailLabel2.setForeground(Color.black);
        emailLabel2.setHorizontalTextPosition(SwingConstants.RIGHT);
        emailLabel2.setHorizontalAlignment(SwingConstants.LEFT);
        emailLabel2.setFont(new java.awt.Font("Arial", 0, 12));

        // jPanel27 fills the lower part of event_email_panel. It starts at y 119, just below the
        // SUBJECT row that ends at 90 + 20 = 110. Its bottom edge, 119 + 184 = 303, stays inside
        // the panel's 310 px height.
        jPanel27.setBounds(new Rectangle(4, 119, 542, 184));
        jPanel4.setBorder(BorderFactory.createEtchedBorder());
        jPanel4.setPreferredSize(new Dimension(550, 230));
        jPanel4.setLayout(null);
        eventLabel1.setFont(new java.awt.Font("Arial", 0, 12));
        eventLabel1.setForeground(Color.black);
        eventLabel1.setText("do this event.");
        eventLabel1.setVisible(true);
        eventLabel1.setBounds(new Rectangle(215, 37, 102, 20));
        event_if_list.setBounds(new Rectangle(118, 96, 350, 22));
        event_if_list.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
            }
        });
        event_now_cb.setBounds(new Rectangle(8, 166, 181, 22));
        event_now_cb.setSelected(true);
        event_now_cb.setText("Do event immediately.");
        event_after_cb.setText("Do event after they");
        // The checkbox spans x 8 to 8 + 154 = 162, where event_after_list starts. Together they
        // read as "Do event after they <choice>".
        event_after_cb.setBounds(new Rectangle(8, 192, 154, 22));
        event_after_list.setBounds(new Rectangle(162, 192, 297, 22));
        jPanel5.setBorder(BorderFactory.createLineBorder(Color.black));
        // A 540x1 panel with a black line border draws a horizontal rule at y 151 of jPanel4. It
        // separates the "always / only if" choices and FTP dir (y 69 to 146) from the "now /
        // after" choices (y 166 and 192). jPanel11 draws the same kind of rule at y 29.
        jPanel5.setBounds(new Rectangle(5, 151, 540, 1));
        emailVariablesLabel1.setFont(new java.awt.Font("Arial", 0, 12));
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
        eventLabel2.setFont(new java.awt.Font("Arial", 0, 12));
        eventLabel2.setForeground(Color.black);
        eventLabel2.setText("Action:");
        eventLabel2.setVisible(true);
        eventLabel2.setBounds(new Rectangle(93, 3, 45, 20));
        event_action_list.setBounds(new Rectangle(136, 3, 289, 22));
        event_action_list.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
            }
        });
        FTPUsersDirLabel.setVisible(true);
        FTPUsersDirLabel.setText("FTP Dir:");
        FTPUsersDirLabel.setForeground(Color.black);
        FTPUsersDirLabel.setFont(new java.awt.Font("Arial", 0, 12));

        jPanel11.setBounds(new Rectangle(5, 29, 540, 1));
        jPanel11.setBorder(BorderFactory.createLineBorder(Color.black));
        jPanel13.setMinimumSize(new Dimension(500, 30));
        jPanel13.setPreferredSize(new Dimension(550, 30));
        jPanel13.setLayout(borderLayout15);

        event_ftp_dir_panel.setBounds(new Rectangle(110, 122, 347, 24));
        event_plugin_panel.setBorder(BorderFactory.createEtchedBorder());
        event_plugin_panel.setPreferredSize(new Dimension(550, 40));
        jLabel211.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel211.setForeground(Color.black);
        jLabel211.setText("Select a plugin to run :");
        jLabel211.setVisible(true);
        event_plugin_list.setMinimumSize(new Dimension(146, 27));
        event_plugin_list.setPreferredSize(new Dimension(350, 27));
        email_body_data.setToolTipText("");
        email_body_data.setLineWrap(true);
        email_body_data.setWrapStyleWord(true);
        email_body_data.setVisible(true);
        email_body_data.setFont(new java.awt.Font("Arial", 0, 12));
        event_apply_button.setAlignmentY(0.0F);
        event_apply_button.setToolTipText("Save the changes to this variable.");
        event_apply_button.setVisible(true);
        event_apply_button.setHorizontalTextPosition(SwingConstants.RIGHT);
        event_apply_button.setRolloverEnabled(false);
        event_apply_button.setFont(new java.awt.Font("Arial", 0, 12));
        event_apply_button.setText("Apply");
        event_apply_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                event_apply_button_actionPerformed(e);
            }
        });
        apply_button_panel.setPreferredSize(new Dimension(550, 30));
        apply_button_panel.setLayout(borderLayout11);
        apply_button_panel.setMinimumSize(new Dimension(500, 30));
        events_panel_pane.setPreferredSize(new Dimension(550, 339));
        // This panel and events_panel are both 550x670, while events_panel_pane shows only
        // 550x339, so the events form scrolls vertically. The children of events_panel add up to
        // 30 + 230 + 40 + 310 + 30 = 640 px of preferred height. They are jPanel13, jPanel4,
        // event_plugin_panel, event_email_panel and apply_button_panel.
        events_panel_pane_panel.setPreferredSize(new Dimension(550, 670));
        events_panel_pane_panel.setLayout(gridLayout2);
        jLabel23.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel23.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel23.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel23.setForeground(Color.black);
        jLabel23.setBounds(new Rectangle(143, 335, 452, 16));
        // jLabel23, jLabel27 and jLabel29 are three 16 px lines at y 335, 352 and 369. They form
        // one note under require_encryption_c at y 313.
        jLabel23.setText("(Only applies to FTPS since FTPS can change from clear text, to encryption after");
        jLabel23.setVisible(true);
        jLabel27.setVisible(true);
        jLabel27.setText("the connection has been made.  You may allow some accounts like anonymous");
        jLabel27.setBounds(new Rectangle(143, 352, 452, 16));
        jLabel27.setForeground(Color.black);
        jLabel27.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel27.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel27.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel29.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel29.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel29.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel29.setForeground(Color.black);
        jLabel29.setBounds(new Rectangle(143, 369, 452, 16));
        jLabel29.setText("to be clear, while making other account require encryption.)");
        jLabel29.setVisible(true);

        account_enabled_checkbox.setFont(new java.awt.Font("Arial", 0, 12));
        // The checkbox starts disabled, so a click does nothing until it is enabled. Its handler
        // is named user_enabled_checkbox_actionPerformed, not after this field.
        account_enabled_checkbox.setEnabled(false);
        account_enabled_checkbox.setText("Account Enabled");
        account_enabled_checkbox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                user_enabled_checkbox_actionPerformed(e);
            }
        });

        jPanel15.setMinimumSize(new Dimension(400, 20));
        jPanel15.setPreferredSize(new Dimension(400, 20));
        default_user_group_permissions_label.setFont(new java.awt.Font("Arial", 0, 12));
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
        default_privs_command_label.setFont(new java.awt.Font("Arial", 0, 12));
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
        default_group_command_label.setFont(new java.awt.Font("Arial", 0, 12));
        setup_default_osx_user_stuff_button.setBounds(new Rectangle(443, 375, 82, 20));
        setup_default_osx_user_stuff_button.setText("Setup...");
        setup_default_osx_user_stuff_button.setFont(new java.awt.Font("Arial", 0, 12));
        setup_default_osx_user_stuff_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setup_default_osx_user_stuff_button_actionPerformed(e);
            }
        });
        default_owner_command_text.setBounds(new Rectangle(360, 352, 74, 20));
        default_owner_command_text.setVisible(true);
        default_owner_command_text.setToolTipText("Default owner for uploaded files. (If ftp username is invalid.)");
        default_owner_command_label.setFont(new java.awt.Font("Arial", 0, 12));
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
        max_download_amount_day_field.setFont(new java.awt.Font("Arial", 0, 12));
        max_download_amount_day_field.setVisible(true);
        max_download_amount_day_field.setToolTipText("In Kilobytes.  Zero means infinite.");
        jLabel212.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel212.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel212.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel212.setForeground(Color.black);
        jLabel212.setBounds(new Rectangle(356, 229, 120, 15));
        jLabel212.setText("(in K, 0=infinite)");
        jLabel212.setVisible(true);
        jLabel110.setFont(new java.awt.Font("Arial", 0, 12));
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
        // The checkbox spans x 8 to 8 + 110 = 118, where event_if_list starts. Together they read
        // as "Only if they <condition>".
        event_if_cb.setBounds(new Rectangle(8, 96, 110, 22));

        // Font style 3 is Font.BOLD | Font.ITALIC, that is 1 | 2.
        vfs_inherit_label.setFont(new java.awt.Font("Arial", 3, 24));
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
        jLabel213.setFont(new java.awt.Font("Arial", 0, 12));

        jLabel214.setFont(new java.awt.Font("Arial", 0, 12));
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
        event_import_button.setFont(new java.awt.Font("Arial", 0, 12));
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
        event_rename_button.setFont(new java.awt.Font("Arial", 0, 12));
        event_rename_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                event_rename_button_actionPerformed(e);
            }
        });
        event_rename_button.setText("Rename Event");

        // This button and event_apply_button call the same handler. One sits at the top of
        // events_panel in jPanel13, the other at the bottom in apply_button_panel, and both behave
        // the same.
        event_apply_button1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                event_apply_button_actionPerformed(e);
            }
        });
        event_apply_button1.setText("Apply");
        event_apply_button1.setFont(new java.awt.Font("Arial", 0, 12));
        event_apply_button1.setRolloverEnabled(false);
        event_apply_button1.setHorizontalTextPosition(SwingConstants.RIGHT);
        event_apply_button1.setVisible(true);
        event_apply_button1.setToolTipText("Save the changes to this variable.");
        event_apply_button1.setAlignmentY(0.0F);
        // Starts disabled. In the 30 px wide vfs_button_panel, the three 25x25 buttons stack at y
        // 25 (properties), 49 (add_subdir) and 74 (add_remote).
        properties_button.setBounds(new Rectangle(2, 25, 25, 25));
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
        pick_template_button.setFont(new java.awt.Font("Arial", 0, 12));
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

        webinterfaceTemplate_label.setFont(new java.awt.Font("Arial", 0, 12));
        webinterfaceTemplate_label.setText("WebInterface custom template file location:");
        webinterfaceTemplate_label.setBounds(new Rectangle(116, 384, 243, 16));
        webinterfaceTemplate_label1.setBounds(new Rectangle(182, 404, 423, 16));
        webinterfaceTemplate_label1.setText("The file must be in the WebInterface folder, or a sub-directory of it.");
        webinterfaceTemplate_label1.setFont(new java.awt.Font("Arial", 0, 12));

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
        remote_user_label.setFont(new java.awt.Font("Arial", 0, 12));
        remote_pass_label.setVisible(true);
        remote_pass_label.setText("Password");
        remote_pass_label.setForeground(Color.black);
        remote_pass_label.setHorizontalAlignment(SwingConstants.LEFT);
        remote_pass_label.setFont(new java.awt.Font("Arial", 0, 12));
        jLabel40.setVisible(true);
        jLabel40.setText("Path:");
        jLabel40.setForeground(Color.black);
        jLabel40.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel40.setFont(new java.awt.Font("Arial", 0, 12));
        remote_save_button.setAlignmentY(0.0F);
        remote_save_button.setToolTipText("Save changes.");
        remote_save_button.setVisible(true);
        remote_save_button.setHorizontalTextPosition(SwingConstants.RIGHT);
        remote_save_button.setRolloverEnabled(false);
        remote_save_button.setFont(new java.awt.Font("Arial", 0, 12));
        remote_save_button.setText("Save");
        remote_cancel_button.setAlignmentY(0.0F);
        remote_cancel_button.setToolTipText("Abort, losing all changes made.");
        remote_cancel_button.setVisible(true);
        remote_cancel_button.setHorizontalTextPosition(SwingConstants.RIGHT);
        remote_cancel_button.setRolloverEnabled(false);
        remote_cancel_button.setFont(new java.awt.Font("Arial", 0, 12));
        remote_cancel_button.setText("Cancel");
        remote_user_field.setVisible(true);
        remote_user_field.setToolTipText("Login info for remote server.");
        remote_user_field.setFont(new java.awt.Font("Arial", 0, 12));
        remote_pass_field.setVisible(true);
        remote_pass_field.setToolTipText("Login info for remote server.");
        remote_pass_field.setFont(new java.awt.Font("Arial", 0, 12));
        remote_dir_field.setVisible(true);
        remote_dir_field.setToolTipText("Directory info for item.");
        remote_dir_field.setFont(new java.awt.Font("Arial", 0, 12));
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
        remote_save_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                remote_save_button_actionPerformed(e);
            }
        });
        remote_cancel_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                remote_cancel_button_actionPerformed(e);
            }
        });
        auto_set_pass.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                auto_set_pass_actionPerformed(e);
            }
        });
        this.setSize(new Dimension(994, 782));

        add_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                add_button_actionPerformed(e);
            }
        });
        copy_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                copy_button_actionPerformed(e);
            }
        });
        local_path.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                local_path_actionPerformed(e);
            }
        });
        virtual_path.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                virtual_path_actionPerformed(e);
            }
        });
        add_remote_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                add_remote_button_actionPerformed(e);
            }
        });
        add_subdir_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                add_subdir_button_actionPerformed(e);
            }
        });
        reset_privs.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                reset_privs_actionPerformed(e);
            }
        });
        read_c.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                read_c_actionPerformed(e);
            }
        });
        write_c.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                write_c_actionPerformed(e);
            }
        });
        delete_c.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                delete_c_actionPerformed(e);
            }
        });
        view_c.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                view_c_actionPerformed(e);
            }
        });
        resume_c.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                resume_c_actionPerformed(e);
            }
        });
        rename_c.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                rename_c_actionPerformed(e);
            }
        });
        mkd_c.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                mkd_c_actionPerformed(e);
            }
        });
        rmd_c.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                rmd_c_actionPerformed(e);
            }
        });
        ratio_c.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ratio_c_actionPerformed(e);
            }
        });
        invisible_c.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                invisible_c_actionPerformed(e);
            }
        });
        purge_partial_c.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                purge_partial_c_actionPerformed(e);
            }
        });
        purge_c.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                purge_c_actionPerformed(e);
            }
        });
        quota_field.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                quota_field_keyReleased(e);
            }
        });
        reset_perm_ratio_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                reset_perm_ratio_button_actionPerformed(e);
            }
        });

        add_ip_restriction_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                add_ip_restriction_button_actionPerformed(e);
            }
        });
        add_group_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                add_group_button_actionPerformed(e);
            }
        });
        // windowClosing fires before the frame closes, so this_windowClosing runs while every
        // field still holds its value.
        this.addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                this_windowClosing(e);
            }
        });
        edit_ip_restriction_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                edit_ip_restriction_button_actionPerformed(e);
            }
        });
        remove_ip_restriction_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                remove_ip_restriction_button_actionPerformed(e);
            }
        });
        bypass_q_c.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                bypass_q_c_actionPerformed(e);
            }
        });
        encode_c.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                encode_c_actionPerformed(e);
            }
        });
        // Labels take no focus or keyboard input, so password_label_mousePressed can only be
        // reached with the mouse.
        password_label.addMouseListener(new java.awt.event.MouseAdapter() {
          public void mousePressed(MouseEvent e) {
            password_label_mousePressed(e);
          }
        });
        event_list.setModel(event_list_model);
        main_split.add(jPanel2,  JSplitPane.LEFT);
        // main_split gives the user tree 120 px on the left, and dir_split starts with 100 px of
        // server files. These positions are set once here; dragging changes them afterwards.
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
        main_tabs.setTabPlacement(JTabbedPane.TOP);
        main_tabs.setFont(new java.awt.Font("Arial", 0, 12));
        // add(Component, String) on a JTabbedPane uses the string as the tab title. Tab indices
        // follow this order: 0 Setup, 1 More Settings, 2 Restrictions, 3 Admin, 4 Events, 5 Misc.
        // setSelectedIndex(0) below, and any other index-based access, depends on it.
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
        main_tabs.setSelectedIndex(0);
        main_tabs.setVisible(true);

        // Admin and SITE command checkboxes: display text and the permission key kept as action command
        String[][] adminItems = new String[16][2];
        // The row counts of 16 and 12 are capacities, not item counts. Only 2 admin rows and 10
        // SITE rows are filled, and the loops below read no further than adminItemsCount and
        // siteItemsCount. A 17th admin entry or a 13th SITE entry throws
        // ArrayIndexOutOfBoundsException unless the array is made larger too.
        String[][] siteItems = new String[12][2];
        int adminItemsCount = 0;
        int siteItemsCount = 0;
        // Each row is written in two statements, and the counter only advances on the second one
        // through the post-increment inside the [1] index. That keeps the text and the key in the
        // same row. A new entry must keep this pairing: moving the ++ to the [0] line would shift
        // every key one row below its text.
        adminItems[adminItemsCount][0] = "Remote Administration";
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

        int cb_spc_y = 20;
        int cb_x = 3;
        int cb_y = 23;
        for (int x = 0; x < adminItemsCount; ++x)
        {
        	JCheckBox cb = new JCheckBox();
        	cb.setText(adminItems[x][0]);
        	cb.setActionCommand(adminItems[x][1]);
        	// jPanel17 and jPanel18 use null layouts, so this location and size are the only
        	// geometry a box gets. Without setSize a box stays 0x0 and never shows. Rows step down
        	// 20 px from y 23, just under the headings at y 4. For example, the tenth SITE box (x
        	// = 9) sits at 23 + 20 * 9 = 203.
        	cb.setLocation(cb_x, cb_y + cb_spc_y * x);
        	cb.setSize(190, 20);
        	cb.setFont(new java.awt.Font("Arial", 0, 12));
        	jPanel18.add(cb);
        	// cbAdminItems ends up with the admin boxes first and the SITE boxes after them.
        	// Indices 0 and 1 are the two admin entries and 2 through 11 are the ten SITE entries.
        	// A box's action command holds its bracketed key, such as "(SITE_KICK)"; its text is
        	// only the visible label.
        	cbAdminItems.addElement(cb);
        }
        // SITE boxes start at x 44 in jPanel17, while the admin boxes stay at x 3 in jPanel18.
        cb_x = 44;
        for (int x = 0; x < siteItemsCount; ++x)
        {
        	JCheckBox cb = new JCheckBox();
        	cb.setText(siteItems[x][0]);
        	cb.setActionCommand(siteItems[x][1]);
        	cb.setLocation(cb_x, cb_y + cb_spc_y * x);
        	cb.setSize(120, 20);
        	cb.setFont(new java.awt.Font("Arial", 0, 12));
        	jPanel17.add(cb);
        	cbAdminItems.addElement(cb);
        }
        cb_y = 234;
        // availableCharsets() returns a sorted map, so the names after the two pinned entries
        // follow its key order. UTF-8 and ISO-8859-1 come first and then appear a second time
        // inside the full list. Selecting either by value highlights the first, pinned copy.
        Object[] chars = Charset.availableCharsets().keySet().toArray();
        // removeAllItems clears anything added before, so filling the list again does not stack a
        // second copy.
        char_encoding.removeAllItems();
        char_encoding.addItem("UTF-8");
        char_encoding.addItem("ISO-8859-1");
        for (int x = 0; x < chars.length; ++x)
        {
        	char_encoding.addItem(chars[x]);
        }
        // setupPart2 runs after the admin and SITE checkboxes and the char_encoding list exist,
        // and before the last children of jPanel4 and events_panel are added.
        setupPart2();
        // The divider at 160 matches jPanel21's preferred and minimum width of 160. That keeps the
        // event list and its 150 px buttons fully visible at start.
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
        // These are added after jPanel13 and jPanel4, which fixes the top-to-bottom order. That
        // order is: top Apply bar, trigger settings, plugin choice, email fields, bottom Apply
        // bar.
        events_panel.add(event_plugin_panel, null);
        events_panel.add(event_email_panel, null);
        events_panel.add(apply_button_panel, null);
        event_plugin_panel.add(jLabel211, null);
        event_plugin_panel.add(event_plugin_list, null);
        events_panel.setPreferredSize(new Dimension(550, 670));
        events_panel.setMinimumSize(new Dimension(550, 670));

        // Each group holds two alternatives: "always" or "only if", and "now" or "after".
        // event_always_cb and event_now_cb were preselected above, so the form opens on "always"
        // and "immediately".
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

        // The i_* controls are wired here, after every one of them has been created and given its
        // action command. Several commands differ from the control's name: i_purge_partial carries
        // "purge_partial_days", i_purge carries "purge_days" and i_macb_on carries
        // "macbinary_enabled". Renaming a control must leave its command string as it is.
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

}
