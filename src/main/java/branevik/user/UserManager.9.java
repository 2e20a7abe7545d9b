package branevik.user;
import branevik.server.VFS;
import java.awt.Color;
import java.awt.event.MouseEvent;
import java.util.Properties;
import java.util.Vector;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class UserManager extends JFrame {
   Vector cbAdminItems = new Vector();
   JCheckBox require_encryption_c = new JCheckBox();
   JPasswordField password_field = new JPasswordField();
   JCheckBox auto_set_pass = new JCheckBox();
   JTextField username_field = new JTextField();
   DirectoryTable virtual_tree = new DirectoryTable(this);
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
   JTextField max_login_time_field = new JTextField();
   JTextField max_idle_time_field = new JTextField();
   JTextField speed_limit_upload_field = new JTextField();
   JTextField speed_limit_download_field = new JTextField();
   JTextField ratio_field = new JTextField();
   JCheckBox ratio_field_permanent = new JCheckBox();
   JTextField max_download_amount_field = new JTextField();
   JCheckBox macb_on_checkbox = new JCheckBox();
   JTextField account_expire_field = new JTextField();
   JCheckBox partial_download_checkbox = new JCheckBox();
   JCheckBox account_expire_delete = new JCheckBox();
   JCheckBox macb_always_checkbox = new JCheckBox();
   JTextField purge_partial_days_field = new JTextField();
   JTextField purge_days_field = new JTextField();
   JTextField purge_partial_move_to_field = new JTextField();
   JCheckBox purge_partial_delete_checkbox = new JCheckBox();
   JCheckBox purge_delete_checkbox = new JCheckBox();
   JTextField purge_move_to_field = new JTextField();
   JCheckBox macb_always_d_checkbox = new JCheckBox();
   JTextField min_download_speed_field = new JTextField();
   JTextField max_logins_field = new JTextField();
   JTextField max_logins_ip_field = new JTextField();
   JCheckBox day_of_week1 = new JCheckBox();
   JCheckBox day_of_week2 = new JCheckBox();
   JCheckBox day_of_week3 = new JCheckBox();
   JCheckBox day_of_week4 = new JCheckBox();
   JCheckBox day_of_week5 = new JCheckBox();
   JCheckBox day_of_week6 = new JCheckBox();
   JCheckBox day_of_week7 = new JCheckBox();
   JCheckBox ignore_max_logins_c = new JCheckBox();
   JTextField root_dir_field = new JTextField();
   JEditorPane welcome_message_field = new JEditorPane();
   Properties user = null;
   long user_bytes_sent = 0L;
   long user_bytes_received = 0L;
   public Properties server_settings = null;
   public UserTools ut = null;
   DefaultListModel ip_restrictions_model = new DefaultListModel();
   public VFS uVFS = null;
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
   private JComboBox char_encoding = new JComboBox();
   private JTextField default_privs_command_text = new JTextField();
   private JTextField default_group_command_text = new JTextField();
   private JTextField default_owner_command_text = new JTextField();

   public void refresh_checkboxes() {
      String[] selectedPaths = this.virtual_tree.getSelectionPaths();
      if (selectedPaths != null) {
         try {
            for(int loop = 0; loop < selectedPaths.length; ++loop) {
               // Each selected path overwrites every checkbox, so the last selected path decides
               // what is shown. An exception thrown part way through the loop is swallowed, which
               // can leave some boxes from the previous path.
               this.set_checkboxes(this.uVFS.getPriv(selectedPaths[loop]));
            }
         } catch (Exception e) {
         }
      }

   }

   public String chop(String dir) {
      // "/" maps to "". Otherwise this keeps everything up to the slash before the final character
      // and re-adds "/". For example "/a/b/" gives "/a/" and "/a/" gives "/". Input with no such
      // slash, including "", makes substring throw.
      return dir.equals("/") ? "" : String.valueOf(String.valueOf(dir.substring(0, dir.lastIndexOf("/", dir.length() - 2)))).concat("/");
   }

   public void set_checkboxes(String privs) {
      // All colours are reset to black first, so gray from a previously shown inherited path does
      // not carry over to a path with its own privileges.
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
      // Only this marker is matched case-insensitively. The permission tokens below must match
      // exactly.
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

      // Each token includes its closing parenthesis, so "(purge)" does not match "(purgepartial)"
      // and "(delete)" does not match "(deletedir)". A null privs throws before any box is set.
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

      if (privs.indexOf("(purge)") >= 0) {
         this.purge_c.setSelected(true);
      } else {
         this.purge_c.setSelected(false);
      }

      // The number runs from after "(quota" to the next ")" and is shown divided by 1024 with
      // integer division. For example "(quota1048576)" shows 1024 and "(quota1000)" shows 0.
      // Non-numeric text, or a value beyond int range, makes parseInt throw.
      if (privs.indexOf("(quota") >= 0) {
         this.quota_field.setText(""
							.concat(String.valueOf(String.valueOf(Integer.parseInt(privs.substring(privs.indexOf("(quota") + 6, privs.indexOf(")", privs.indexOf("(quota"))))
									/ 1024))));
      } else {
         this.quota_field.setText("");
      }

   }

   public String last(String item) {
      // For "/a/b/" this returns "b/". A string with no slash is returned whole, because -1 + 1 is
      // 0.
      item = item.substring(item.lastIndexOf("/", item.length() - 2) + 1);
      return item;
   }

   public String all_but_last(String item) {
      // For "/a/b/" this returns "/a/". A string with no slash returns "".
      item = item.substring(0, item.lastIndexOf("/", item.length() - 2) + 1);
      return item;
   }

   public String cut(String item) {
      // Drops the final character. An empty string throws.
      item = item.substring(0, item.length() - 1);
      return item;
   }

   // Returns "@<user>" when another user is chosen to inherit from, otherwise an empty string.
   public String getSelectedInheritUsername(JComboBox cb) {
      // Choosing the user's own name also counts as no inheritance, so a user never inherits from
      // itself. Index -1 (nothing selected) is covered by the same test.
      if (cb.getSelectedIndex() <= 0 || username_field.getText().equals(cb.getSelectedItem().toString())) {
         return "";
      } else {
         return "@".concat(String.valueOf(String.valueOf(cb.getSelectedItem())));
      }
   }

   public void update_user_with_inherit() {
      this.user.put("username", this.username_field.getText());
      // The encoding scheme comes from the server settings and defaults to "DES".
      this.user.put("password", this.ut.common_code.encode_pass(new String(this.password_field.getPassword()), this.server_settings.getProperty("password_encryption", "DES")));
      // The checkbox follows the raw field text, not the encoded value stored above.
      if ((new String(this.password_field.getPassword())).equals("-AUTO-SET-ON-LOGIN-")) {
         this.auto_set_pass.setSelected(true);
      } else {
         this.auto_set_pass.setSelected(false);
      }

      this.user.put("email", this.email_field.getText());
      // Values are stored as field text plus the inherit suffix. For example root text "/x/"
      // inheriting from user "base" is stored as "/x/@base".
      this.user.put("root_dir", String.valueOf(String.valueOf(this.root_dir_field.getText())).concat(String.valueOf(String.valueOf(this.getSelectedInheritUsername(this.i_dir)))));
      // vfs_root holds only the inherit suffix, empty when nothing is inherited.
      this.user.put("vfs_root", this.getSelectedInheritUsername(this.i_dir));
      this.user.put("max_login_time", String.valueOf(String.valueOf(this.max_login_time_field.getText())).concat(String.valueOf(String.valueOf(this.getSelectedInheritUsername(this.i_max_login_time)))));
      this.user.put("max_idle_time", String.valueOf(String.valueOf(this.max_idle_time_field.getText())).concat(String.valueOf(String.valueOf(this.getSelectedInheritUsername(this.i_max_idle_time)))));
      this.user.put("speed_limit_upload", String.valueOf(String.valueOf(this.speed_limit_upload_field.getText())).concat(String.valueOf(String.valueOf(this.getSelectedInheritUsername(this.i_speed_limit_upload)))));
      this.user.put("speed_limit_download", String.valueOf(String.valueOf(this.speed_limit_download_field.getText())).concat(String.valueOf(String.valueOf(this.getSelectedInheritUsername(this.i_speed_limit_download)))));
      this.user.put("ratio", String.valueOf(String.valueOf(this.ratio_field.getText())).concat(String.valueOf(String.valueOf(this.getSelectedInheritUsername(this.i_ratio)))));
      this.user.put("account_expire", String.valueOf(String.valueOf(this.account_expire_field.getText())).concat(String.valueOf(String.valueOf(this.getSelectedInheritUsername(this.i_account_expire)))));
      this.user.put("max_download_amount", String.valueOf(String.valueOf(this.max_download_amount_field.getText())).concat(String.valueOf(String.valueOf(this.getSelectedInheritUsername(this.i_max_download_amount)))));
      this.user.put("max_download_amount_day", String.valueOf(String.valueOf(this.max_download_amount_day_field.getText())).concat(String.valueOf(String.valueOf(this.getSelectedInheritUsername(this.i_max_download_amount_day)))));
      this.user.put("char_encoding", String.valueOf(String.valueOf(this.char_encoding.getSelectedItem())).concat(String.valueOf(String.valueOf(this.getSelectedInheritUsername(this.i_char_encoding)))));
      this.user.put("min_download_speed", String.valueOf(String.valueOf(this.min_download_speed_field.getText())).concat(String.valueOf(String.valueOf(this.getSelectedInheritUsername(this.i_min_download_speed)))));
      this.user.put("partial_download", String.valueOf(String.valueOf(this.partial_download_checkbox.isSelected())).concat(String.valueOf(String.valueOf(this.getSelectedInheritUsername(this.i_partial_download)))));
      this.user.put("max_logins", String.valueOf(String.valueOf(this.max_logins_field.getText())).concat(String.valueOf(String.valueOf(this.getSelectedInheritUsername(this.i_max_logins)))));
      this.user.put("webInterfaceTemplate", String.valueOf(String.valueOf(this.webInterfaceTemplate_field.getText())).concat(String.valueOf(String.valueOf(this.getSelectedInheritUsername(this.i_webInterfaceTemplate)))));
      this.user.put("max_logins_ip", String.valueOf(String.valueOf(this.max_logins_ip_field.getText())).concat(String.valueOf(String.valueOf(this.getSelectedInheritUsername(this.i_max_logins_ip)))));
      this.user.put("ignore_max_logins", String.valueOf(String.valueOf(this.ignore_max_logins_c.isSelected())).concat(String.valueOf(String.valueOf(this.getSelectedInheritUsername(this.i_ignore_max_logins)))));
      this.user.put("require_encryption", String.valueOf(String.valueOf(this.require_encryption_c.isSelected())).concat(String.valueOf(String.valueOf(this.getSelectedInheritUsername(this.i_require_encryption)))));
      // Each checked day contributes its digit in order. For example days 1, 3 and 5 give "135",
      // followed by any inherit suffix. No day checked gives just the suffix.
      this.user.put("day_of_week_allow", String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(this.day_of_week1.isSelected() ? "1" : ""))))
											.append(this.day_of_week2.isSelected() ? "2" : "")
											.append(this.day_of_week3.isSelected() ? "3" : "")
											.append(this.day_of_week4.isSelected() ? "4" : "")
											.append(this.day_of_week5.isSelected() ? "5" : "")
											.append(this.day_of_week6.isSelected() ? "6" : "")
											.append(this.day_of_week7.isSelected() ? "7" : "").append(this.getSelectedInheritUsername(this.i_day_of_week_allow))
									)));
      // IP restrictions inherit by reference only. The list below is still rebuilt from the model.
      this.user.put("inherit_ip_restrictions", this.getSelectedInheritUsername(this.i_ip_list));
      Vector ip_list = new Vector();

      for(int x = 0; x < this.ip_restrictions_model.size(); ++x) {
         Properties ip_data = new Properties();
         String ip_str = this.ip_restrictions_model.elementAt(x).toString();
         ip_data.put("type", String.valueOf(String.valueOf(ip_str.charAt(0))).concat(""));
         ip_data.put("start_ip", ip_str.substring(1, ip_str.indexOf(",")));
         ip_data.put("stop_ip", ip_str.substring(ip_str.indexOf(",") + 1));
         ip_list.addElement(ip_data);
      }

      this.user.put("ip_restrictions", ip_list);
      // The three purge_partial keys share one inherit selector, so they always inherit together.
      this.user.put("purge_partial_days", String.valueOf(String.valueOf(this.purge_partial_days_field.getText())).concat(String.valueOf(String.valueOf(this.getSelectedInheritUsername(this.i_purge_partial)))));
      this.user.put("purge_partial_delete", String.valueOf(String.valueOf(this.purge_partial_delete_checkbox.isSelected())).concat(String.valueOf(String.valueOf(this.getSelectedInheritUsername(this.i_purge_partial)))));
      this.user.put("purge_partial_move_to", String.valueOf(String.valueOf(this.purge_partial_move_to_field.getText())).concat(String.valueOf(String.valueOf(this.getSelectedInheritUsername(this.i_purge_partial)))));
      // The three purge keys likewise share i_purge.
      this.user.put("purge_days", String.valueOf(String.valueOf(this.purge_days_field.getText())).concat(String.valueOf(String.valueOf(this.getSelectedInheritUsername(this.i_purge)))));
      this.user.put("purge_delete", String.valueOf(String.valueOf(this.purge_delete_checkbox.isSelected())).concat(String.valueOf(String.valueOf(this.getSelectedInheritUsername(this.i_purge)))));
      this.user.put("purge_move_to", String.valueOf(String.valueOf(this.purge_move_to_field.getText())).concat(String.valueOf(String.valueOf(this.getSelectedInheritUsername(this.i_purge)))));
      this.user.put("welcome_message", String.valueOf(String.valueOf(this.welcome_message_field.getText())).concat(String.valueOf(String.valueOf(this.getSelectedInheritUsername(this.i_welcome_message)))));
      // The three macbinary keys share i_macb_on.
      this.user.put("macbinary_enabled", String.valueOf(String.valueOf(this.macb_on_checkbox.isSelected())).concat(String.valueOf(String.valueOf(this.getSelectedInheritUsername(this.i_macb_on)))));
      this.user.put("macbinary_always_enabled", String.valueOf(String.valueOf(this.macb_always_checkbox.isSelected())).concat(String.valueOf(String.valueOf(this.getSelectedInheritUsername(this.i_macb_on)))));
      this.user.put("macbinary_always_disabled", String.valueOf(String.valueOf(this.macb_always_d_checkbox.isSelected())).concat(String.valueOf(String.valueOf(this.getSelectedInheritUsername(this.i_macb_on)))));
      String site_text = "";

      // site is the concatenation of the action commands of the checked admin boxes, in
      // cbAdminItems order. Nothing checked gives "".
      for(int x = 0; x < this.cbAdminItems.size(); ++x) {
         JCheckBox cb = (JCheckBox)this.cbAdminItems.elementAt(x);
         site_text = String.valueOf(String.valueOf(site_text)).concat(String.valueOf(String.valueOf(cb.isSelected() ? cb.getActionCommand() : "")));
      }

      this.user.put("site", String.valueOf(String.valueOf(site_text)).concat(String.valueOf(String.valueOf(this.getSelectedInheritUsername(this.i_site)))));
      // Byte counters are stored as decimal strings with no inherit suffix.
      this.user.put("user_bytes_sent", String.valueOf(String.valueOf(this.user_bytes_sent)).concat(""));
      this.user.put("user_bytes_received", String.valueOf(String.valueOf(this.user_bytes_received)).concat(""));
      // These two flags are never inheritable and are stored as plain "true" or "false".
      this.user.put("ratio_field_permanent", this.ratio_field_permanent.isSelected() ? "true" : "false");
      this.user.put("account_expire_delete", this.account_expire_delete.isSelected() ? "true" : "false");
      // Owner, group and privs commands share one inherit selector.
      this.user.put("default_owner_command", String.valueOf(String.valueOf(this.default_owner_command_text.getText())).concat(String.valueOf(String.valueOf(this.getSelectedInheritUsername(this.i_owner_group_priv)))));
      this.user.put("default_group_command", String.valueOf(String.valueOf(this.default_group_command_text.getText())).concat(String.valueOf(String.valueOf(this.getSelectedInheritUsername(this.i_owner_group_priv)))));
      this.user.put("default_privs_command", String.valueOf(String.valueOf(this.default_privs_command_text.getText())).concat(String.valueOf(String.valueOf(this.getSelectedInheritUsername(this.i_owner_group_priv)))));
      // Events inherit by reference only. No event data is written here.
      this.user.put("inherit_events", this.getSelectedInheritUsername(this.i_events));
   }

   public void jPasswordLabelMouseClicked(MouseEvent e) {
      // Only a double-click on an enabled field shows the entered text. Message type 0 is
      // JOptionPane.ERROR_MESSAGE.
      if (e.getClickCount() == 2 && this.password_field.isEnabled()) {
         JOptionPane.showMessageDialog(null, new String(this.password_field.getPassword()), "Password Revealed:", 0);
      }

   }

   int last_remote_index = 0;
   boolean prevent_remote_list_update = false;
   private JTextField email_field = new JTextField();
   private JLabel emailLabel = new JLabel();
   private JTextField email_cc_data = new JTextField();
   private JLabel emailCCLabel = new JLabel();
   private JTextField email_bcc_data = new JTextField();
   private JLabel emailBccLabel = new JLabel();
   private JPanel jPanel1 = new JPanel();
   private JButton apply_button = new JButton();
   private JTextField remote_url_field = new JTextField();
   private JLabel jLabel28 = new JLabel();
   private ButtonGroup remote_protocol = new ButtonGroup();
   private JRadioButton remote_FTP_radio = new JRadioButton();
   private JRadioButton remote_SFTP_radio = new JRadioButton();
   private JRadioButton remote_FTPS_radio = new JRadioButton();
   private JRadioButton remote_HTTP_radio = new JRadioButton();
   private JRadioButton remote_HTTPS_radio = new JRadioButton();
   private JRadioButton remote_HTTP_WebDAV_radio = new JRadioButton();
}
