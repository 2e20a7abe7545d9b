package branevik.user;
import branevik.server.VFS;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;

// Handlers for the user IP restrictions, transferred-byte counters and per-directory
// privilege checkboxes, plus helpers that enable or disable the form and build the
// privilege string.
public class UserManager extends JFrame {
	JButton copy_button = new JButton();
	JTabbedPane main_tabs = new JTabbedPane();
	JPanel Setup = new JPanel();
	JPasswordField password_field = new JPasswordField();
	JCheckBox auto_set_pass = new JCheckBox();
	JTextField username_field = new JTextField();
	JLabel username_label = new JLabel();
	JLabel password_label = new JLabel();
	JTree local_tree = new JTree();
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
	JLabel bytes_up_label = new JLabel();
	JLabel bytes_down_label = new JLabel();
	JList ip_list_field = new JList();
	JTextField root_dir_field = new JTextField();
	public JSplitPane dir_split = new JSplitPane();
	long user_bytes_sent = 0;
	long user_bytes_received = 0;
	DefaultListModel ip_restrictions_model = new DefaultListModel();
	public boolean changes_made = false;
	public VFS uVFS = null;

	int last_remote_index = 0;
	private JButton apply_button = new JButton();

	private JButton remove_button = new JButton();
	private JComboBox i_dir = new JComboBox();
	private JCheckBox account_enabled_checkbox = new JCheckBox();
	private JLabel vfs_inherit_label = new JLabel();
	private JButton properties_button = new JButton();

	/**
	 * Formats a stored time for display. The input is epoch milliseconds as a decimal string,
	 * optionally followed by ":days:hours". For example, "0:3:4" becomes the epoch time followed
	 * by " rolling 3 days, 4 hours." A non-numeric time throws NumberFormatException.
	 */
	public String generate_date(String the_date) {
		int loc = the_date.length();
		String rollingDays = "0";
		String rollingHours = "0";
		String rollingTime = "";
		if (the_date.indexOf(":") >= 0) {
			loc = the_date.indexOf(":");
			// Once one colon is present, a second one must follow. Without it, indexOf returns -1
			// and substring throws.
			rollingDays = the_date.substring(loc + 1, the_date.indexOf(":", loc + 1));
			rollingHours = the_date.substring(the_date.indexOf(":", loc + 1) + 1);
			rollingTime = " rolling " + rollingDays + " days, " + rollingHours + " hours.";
			the_date = the_date.substring(0, loc);
		}
		Calendar the_date2 = new GregorianCalendar();
		the_date2.setTime(new Date(new Long(the_date).longValue()));
		// Calendar.HOUR runs 0 to 11, so 0 is shown as 12 to give a 12-hour clock. Noon and
		// midnight both read 12, told apart by AM/PM.
		int the_hour = the_date2.get(Calendar.HOUR);
		if (the_hour == 0) {
			the_hour = 12;
		}
		String return_string = "[" + ((the_hour < 10) ? "0" + the_hour : "" + the_hour);
		return_string += ":" + ((the_date2.get(Calendar.MINUTE) < 10) ? "0" + the_date2.get(Calendar.MINUTE) : "" + the_date2.get(Calendar.MINUTE));
		return_string += ":" + ((the_date2.get(Calendar.SECOND) < 10) ? "0" + the_date2.get(Calendar.SECOND) : "" + the_date2.get(Calendar.SECOND));
		// MONTH is zero-based, hence the +1. Month and day are not zero-padded, so the result
		// looks like "[09:05:07 PM] 3/4/2001", in the default time zone.
		return_string += " " + ((the_date2.get(Calendar.AM_PM) == Calendar.AM) ? "AM" : "PM") + "] " + (the_date2.get(Calendar.MONTH) + 1) + "/" + the_date2.get(Calendar.DATE) + "/" + the_date2.get(Calendar.YEAR);

		return_string += rollingTime;
		return return_string;
	}

	/**
	 * Locks the whole form: it returns to the Setup tab, disables the account fields, and then
	 * disables the directory controls as well.
	 */
	public void tabs_off() {
		main_tabs.setEnabled(false);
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
		dirs_off();
	}

	public void dirs_off() {
		// Runs the i_dir handler with no event before the controls are disabled.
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
		// The last_remote_index reset comes after dirs_on, so it holds whatever dirs_on leaves
		// behind.
		dirs_on();
		last_remote_index = 0;
	}

	/**
	 * The directory and privilege controls are enabled only when i_dir has index 0 or nothing
	 * selected. For other indexes they keep whatever state they had, which is disabled after
	 * dirs_off. Labels and the split pane are always enabled.
	 */
	public void dirs_on() {
		i_dir.setEnabled(true);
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
		dir_split.setEnabled(true);
		username_label.setEnabled(true);
		password_label.setEnabled(true);
		vfs_label.setEnabled(true);
		vfs_inherit_label.setEnabled(true);
		local_label.setEnabled(true);
	}

	public void add_ip_restriction_buttonActionPerformed(ActionEvent e) {
		try {
			boolean insert_before = true;

			Object[] possibleValues = {"Before", "After"};
			Object selectedValue = JOptionPane.showInputDialog(null, "Insert before/after selection?", "BraneVik User IP Insert", JOptionPane.INFORMATION_MESSAGE, null, possibleValues, possibleValues[0]);
			if (selectedValue != null) {
				String the_result = (String)selectedValue;
				if (the_result.equals("Before")) {
					insert_before = true;
				} else if (the_result.equals("After")) {
					insert_before = false;
				}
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
					String inputValue1 = (String)JOptionPane.showInputDialog(null, "Please enter a starting IP:", "BraneVik IPs!", JOptionPane.ERROR_MESSAGE, null, null, null);
					if (inputValue1 != null) {
						add_str += inputValue1;
						// The stopping IP defaults to the starting IP, so accepting it gives a
						// single-address range.
						String inputValue2 = (String)JOptionPane.showInputDialog(null, "Please enter a stopping IP:", "BraneVik IPs!", JOptionPane.ERROR_MESSAGE, null, null, inputValue1);
						if (inputValue2 != null) {
							add_str += "," + inputValue2;

							// With no selection, the entry goes at index 0, both before and after.
							int loc = ip_list_field.getSelectedIndex();
							if (loc < 0) {
								loc = 0;
							}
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
	 * Reopens the selected entry with its current values and replaces it at the same index. The
	 * Deny choice is preselected when the entry starts with "D".
	 */
	public void edit_ip_restriction_buttonActionPerformed(ActionEvent e) {
		try {
			if (ip_list_field.getSelectedValue() != null) {
				Object[] possibleValues2 = {"Allow", "Deny"};
				int id = 0;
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
					// This split relies on the comma between the two addresses. An entry without
					// one throws here, and the edit is dropped.
					String start_ip = ip_list_field.getSelectedValue().toString().substring(1, ip_list_field.getSelectedValue().toString().indexOf(","));
					String stop_ip = ip_list_field.getSelectedValue().toString().substring(ip_list_field.getSelectedValue().toString().indexOf(",") + 1);
					String inputValue1 = (String)JOptionPane.showInputDialog(null, "Please set the starting IP:", "BraneVik IPs!", JOptionPane.ERROR_MESSAGE, null, null, start_ip);
					if (inputValue1 != null) {
						add_str += inputValue1;
						String inputValue2 = (String)JOptionPane.showInputDialog(null, "Please set the stopping IP:", "BraneVik IPs!", JOptionPane.ERROR_MESSAGE, null, null, stop_ip);
						if (inputValue2 != null) {
							add_str += "," + inputValue2;
							ip_restrictions_model.setElementAt(add_str, ip_list_field.getSelectedIndex());
						}
					}
				}
			}
		} catch (Exception e1) {

		}
	}

	public void remove_ip_restriction_buttonActionPerformed(ActionEvent e) {
		try {
			if (ip_list_field.getSelectedValue() != null) {
				ip_restrictions_model.removeElementAt(ip_list_field.getSelectedIndex());
			}
		} catch (Exception e1) {

		}
	}

	/**
	 * The counters are kept in bytes but shown and edited in kilobytes. Integer division
	 * truncates, so 1536 bytes shows as 1K, and saving that value stores 1024.
	 */
	public void reset_perm_ratio_buttonActionPerformed(ActionEvent e) {
		try {
			Object[] possibleValues = {"Edit Upload Bytes", "Edit Download Bytes"};
			Object selectedValue = JOptionPane.showInputDialog(null, "Choose one", "Stop Options", JOptionPane.INFORMATION_MESSAGE, null, possibleValues, possibleValues[0]);
			if (selectedValue != null) {
				String the_result = (String)selectedValue;
				if (the_result.equals("Edit Upload Bytes")) {
					// Upload bytes are stored in user_bytes_received and download bytes in
					// user_bytes_sent.
					String inputValue2 = (String)JOptionPane.showInputDialog(null, "Please enter a Kilobyte amount(just a number, no label):", "Uploaded Bytes!", JOptionPane.ERROR_MESSAGE, null, null, (user_bytes_received / 1024) + "");
					if (inputValue2 != null) {
						// Non-numeric input throws before the labels below are updated, so both
						// the counter and the labels keep their old values.
						user_bytes_received = Long.parseLong(inputValue2) * 1024;
					}
				} else if (the_result.equals("Edit Download Bytes")) {
					String inputValue2 = (String)JOptionPane.showInputDialog(null, "Please enter a Kilobyte amount(just a number, no label):", "Downloaded Bytes!", JOptionPane.ERROR_MESSAGE, null, null, (user_bytes_sent / 1024) + "");
					if (inputValue2 != null) {
						user_bytes_sent = Long.parseLong(inputValue2) * 1024;
					}
				}

			}
			bytes_up_label.setText((user_bytes_received / 1024) + "K");
			bytes_down_label.setText((user_bytes_sent / 1024) + "K");
		} catch (Exception e1) {

		}
	}

	public void quota_fieldKeyReleased(KeyEvent e) {
		try {
			make_changes_to_selection(false);
		} catch (Exception e1) {

		}
	}

	/**
	 * Every checkbox handler re-applies the whole privilege string, not just its own flag.
	 * Exceptions are swallowed, so a failure leaves the selection unchanged without any message.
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

	public void reset_privsActionPerformed(ActionEvent e) {
		try {
			make_changes_to_selection(true);
		} catch (Exception e1) {

		}
	}

	/**
	 * Builds the privilege string from the checkboxes, always in this fixed token order. An empty
	 * quota field adds no quota token.
	 */
	public String get_privs_from_checkboxes() {
		// figure out the privs
		String privs = "";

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
			// The multiply is int arithmetic and wraps negative above 2097151. Non-numeric or
			// blank-padded text throws NumberFormatException, which stops the privileges from
			// being applied anywhere.
			privs += "(quota" + (Integer.parseInt(quota_field.getText()) * 1024) + ")";
		}
		return privs;
	}

	/**
	 * Writes one privilege string to every selected virtual path. With clear_it set, the string is
	 * empty, which resets those paths. The checkboxes are then refreshed.
	 */
	public void make_changes_to_selection(boolean clear_it) {
		// This is set before anything is validated. It stays true even if no path is selected or
		// the quota text fails to parse.
		changes_made = true;
		// This runs even when clearing, so a bad quota value also blocks a reset.
		String privs = get_privs_from_checkboxes();
		if (clear_it) {
			privs = "";
		}
		// apply the privs where needed
		String[] selectedPaths = virtual_tree.getSelectionPaths();
		if (selectedPaths != null) {
			for (int loop = 0; loop < selectedPaths.length; loop++) {
				String path = selectedPaths[loop];
				uVFS.addPriv(path, privs);
			}
		} else {
			JOptionPane.showMessageDialog(null, "You must select an item in the users stuff first.\r\n" + "Then click on the checkboxes to setup permissions.", "Nothing Selected", JOptionPane.OK_OPTION);
		}
		refresh_checkboxes();
	}
}
