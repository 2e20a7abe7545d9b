package branevik.user;

import branevik.handlers.Common;
import java.util.Properties;
import java.util.Vector;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Swing frame that shows and edits one user held as Properties. The i_ dropdowns pick which user a
 * setting is inherited from.
 */
public class UserManager extends JFrame {
	Vector cbAdminItems = new Vector();
	JCheckBox require_encryption_c = new JCheckBox();
	JPasswordField password_field = new JPasswordField();
	JCheckBox auto_set_pass = new JCheckBox();
	JTextField username_field = new JTextField();
	JTextField max_login_time_field = new JTextField();
	JTextField max_idle_time_field = new JTextField();
	JTextField speed_limit_upload_field = new JTextField();
	JTextField speed_limit_download_field = new JTextField();
	JTextField ratio_field = new JTextField();
	JCheckBox ratio_field_permanent = new JCheckBox();
	JLabel bytes_up_label = new JLabel();
	JLabel bytes_down_label = new JLabel();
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
	JCheckBox logins_ip_auto_kick_c = new JCheckBox();
	JCheckBox ignore_max_logins_c = new JCheckBox();
	JTextField root_dir_field = new JTextField();
	JEditorPane welcome_message_field = new JEditorPane();

	/**
	 * While user is null, refresh_items does nothing.
	 */
	Properties user = null;
	long user_bytes_sent = 0;
	long user_bytes_received = 0;
	public String server = "";
	public UserTools ut = null;
	DefaultListModel ip_restrictions_model=new DefaultListModel();
	private JTextField email_field = new JTextField();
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
	private JCheckBox account_enabled_checkbox = new JCheckBox();
	private JTextField default_privs_command_text = new JTextField();
	private JTextField default_group_command_text = new JTextField();
	private JTextField default_owner_command_text = new JTextField();
	private JComboBox i_owner_group_priv = new JComboBox();
	private JTextField max_download_amount_day_field = new JTextField();
	private JComboBox i_max_download_amount_day = new JComboBox();
	private JTextField webInterfaceTemplate_field = new JTextField();
	private JComboBox i_webInterfaceTemplate = new JComboBox();


	public void refresh_items() {
		if( user != null) {
			// Dropdowns are set from the raw properties first. The fields below are then filled
			// through ut.getEndUserProperty with the default shown for each key.
			set_inherit_dropdowns();
			username_field.setText(user.getProperty("username", ""));
			password_field.setText(ut.common_code.decode_pass(user.getProperty("password", "")));
			// The stored password is compared after decoding. Only the exact marker text ticks the
			// auto-set box.
			if( (new String(password_field.getPassword())).equals("-AUTO-SET-ON-LOGIN-") ) {
				auto_set_pass.setSelected(true);
			}
			else {
				auto_set_pass.setSelected(false);
			}
			email_field.setText(user.getProperty("email", ""));
			root_dir_field.setText(ut.getEndUserProperty(user.getProperty("username", ""),
				"root_dir", "/", server, 0));
			max_logins_field.setText(ut.getEndUserProperty(user.getProperty("username", ""),
				"max_logins", "0", server, 0));
			webInterfaceTemplate_field.setText(ut.getEndUserProperty(user.getProperty("username", ""),
				"webInterfaceTemplate", "", server, 0));
			// This must run after max_logins_field is filled. A max_logins of exactly "-1" marks
			// the account as disabled.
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
			// Long.parseLong throws NumberFormatException on a non-numeric stored value, which
			// stops the refresh partway with the remaining fields unset.
			user_bytes_sent = Long.parseLong(ut.getEndUserProperty(
				user.getProperty("username", ""), "user_bytes_sent", "0", server, 0));
			user_bytes_received = Long.parseLong(ut.getEndUserProperty(
				user.getProperty("username", ""), "user_bytes_received", "0", server, 0));
			ratio_field.setText(ut.getEndUserProperty(
				user.getProperty("username", ""), "ratio", "0", server, 0));
			// Every checkbox is cleared before its test, so a value from the previously shown user
			// never carries over.
			ratio_field_permanent.setSelected(false);
			if( ut.getEndUserProperty(user.getProperty("username", ""),
				"ratio_field_permanent", "false", server, 0).equals("true") ) {
				ratio_field_permanent.setSelected(true);
			}
			// Upload shows bytes received and download shows bytes sent, both seen from the
			// server. Integer division truncates, so 5,120,000 received shows "5000K", and
			// anything under 1024 shows "0K".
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
			// On a non-editable JComboBox, an encoding not already in its list leaves the current
			// selection unchanged.
			char_encoding.setSelectedItem(ut.getEndUserProperty(
				user.getProperty("username", ""), "char_encoding", "UTF-8", server, 0));
			min_download_speed_field.setText(ut.getEndUserProperty(
				user.getProperty("username", ""), "min_download_speed", "0", server, 0));
			String wMsg = ut.getEndUserProperty(
				user.getProperty("username", ""), "welcome_message", "", server, 0);
			// Line breaks are stored as the two-character escapes backslash-r and backslash-n.
			// They are turned back into real control characters for the editor.
			wMsg = Common.replace_str(wMsg, "\\r", "\r");
			wMsg = Common.replace_str(wMsg, "\\n", "\n");
			welcome_message_field.setText(wMsg);
			// Each digit 1 to 7 that appears anywhere in the string ticks its day, so order does
			// not matter. The default "1234567" allows every day, and an empty string clears all
			// seven.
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
			// Unlike the other MacBinary flags, this one defaults to true when unset.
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
			String site = ut.getEndUserProperty(user.getProperty("username", ""),
				"site", "", server, 0);
			// A box is ticked when its action command appears anywhere in the site string, as a
			// substring and not as a whole token.
			for(int x=0;x<cbAdminItems.size();x++) {
				JCheckBox cb = (JCheckBox)cbAdminItems.elementAt(x);
				cb.setSelected(false);
				if( site.indexOf(cb.getActionCommand()) >= 0) {
					cb.setSelected(true);
				}
			}
			// getEndUser gives the name of the user whose events apply. An empty result means the
			// user's own events are used.
			String realEndUserEvents = ut.getEndUser(user.getProperty("username", ""),server,"inherit_events", 0);
			if( realEndUserEvents.equals("") ) {
				realEndUserEvents = user.getProperty("username", "");
			}
			Vector events = (Vector)ut.getEndUserObject(realEndUserEvents, "events",
				new Vector(), server, 0);
			if( events == null) {events = new Vector();}
			// This overwrites the user's "events" entry with the resolved list, which may come
			// from the inherited user.
			user.put("events", events);
			// The model is cleared first so rows do not pile up across refreshes.
			ip_restrictions_model.clear();
			String realEndUserIp = ut.getEndUser(user.getProperty("username", ""),server,"inherit_ip_restrictions", 0);
			if( realEndUserIp.equals("") ) {
				realEndUserIp = user.getProperty("username", "");
			}
			// The default here is null, not an empty Vector, so a missing entry can be told apart
			// from a stored empty list. Only a missing entry becomes the single allow-all range; a
			// stored empty list stays empty.
			Vector ip_list = (Vector)ut.getEndUserObject(realEndUserIp, "ip_restrictions", null,server, 0);
			if( ip_list == null ) {
				// no restrictions stored: allow every address
				ip_list = new Vector();
				Properties new_prop = new Properties();
				new_prop.put("type", "A");
				new_prop.put("start_ip", "0.0.0.0");
				new_prop.put("stop_ip", "255.255.255.255");
				ip_list.addElement(new_prop);
			}
			for(int x=0;x<ip_list.size();x++) {
				Properties ip_data = (Properties)ip_list.elementAt(x);
				String add_str = ip_data.getProperty("type") +
					ip_data.getProperty("start_ip")+","+
					ip_data.getProperty("stop_ip");
				if( add_str.startsWith("T") ) {
					add_str = add_str + " " + ip_data.getProperty("timeout");
				}
				ip_restrictions_model.addElement(add_str);
			}
			reset_paths();
			refresh_virtual_items();
			if( account_expire_delete.isSelected() &&
					ut.common_code.check_date_expired_roll(account_expire_field.getText()) ) {
				int input_value = JOptionPane.showConfirmDialog(null, "This account is set to be deleted upon next login...delete selected account now?", "Delete?", JOptionPane.YES_NO_OPTION);
				// In Swing, OK_OPTION and YES_OPTION share the value 0, so this matches a Yes
				// answer. The null event is passed straight to the remove handler.
				if( input_value == JOptionPane.OK_OPTION ) {
					remove_buttonActionPerformed(null);
				}
			}
		}
	}

	/**
	 * A stored value holding "@" means the setting is inherited. The text after the first "@" is
	 * selected in the matching dropdown. Values read here come straight from user, not through ut.
	 * A dropdown whose value has no "@" keeps whatever it showed before.
	 */
	public void set_inherit_dropdowns() {
		reset_inheritance(user.getProperty("username"));

		String val = "";
		val = user.getProperty("root_dir", "/");
		// root_dir also switches the directory controls: they are off when inherited and on
		// otherwise.
		if( val.indexOf("@") >= 0 ) {
			i_dir.setSelectedItem(val.substring(val.indexOf("@")+1));
			dirs_off();
		}
		else {
			dirs_on();
		}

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

		// IP inheritance is keyed by inherit_ip_restrictions, not by the ip_restrictions list
		// itself.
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

		val = user.getProperty("welcome_message","");
		if( val.lastIndexOf("@") >= 0 ) {
			i_welcome_message.setSelectedItem(val.substring(val.lastIndexOf("@")+1));
		}

		val = user.getProperty("macbinary_enabled", "false");
		if( val.indexOf("@") >= 0 ) {
			i_macb_on.setSelectedItem(val.substring(val.indexOf("@")+1));
		}

		// The owner, group and privs commands share one dropdown, so when several carry "@", the
		// last one read wins: privs over group over owner.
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

		val = user.getProperty("site", "");
		if( val.indexOf("@") >= 0 ) {
			i_site.setSelectedItem(val.substring(val.indexOf("@")+1));
		}

		val = user.getProperty("inherit_events", "0");
		if( val.indexOf("@") >= 0 ) {
			i_events.setSelectedItem(val.substring(val.indexOf("@")+1));
		}
	}
}
