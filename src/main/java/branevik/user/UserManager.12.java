package branevik.user;

import branevik.handlers.Common;
import branevik.server.RemoteAdminServerGet;
import branevik.server.RemoteAdminServerPut;
import java.awt.event.ActionEvent;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;
import javax.swing.DefaultListModel;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTree;

public class UserManager extends JFrame {
	JTree tree = new JTree();
	JList event_list = new JList();
	Properties user = null;
	public String server = "";
	public UserTools ut = null;
	
	DefaultListModel event_list_model = new DefaultListModel();
	

	private JTextField webInterfaceTemplate_field = new JTextField();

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
					// Loops until the name is unused or the dialog is cancelled. The current name
					// is already in the list model, so re-entering it unchanged counts as in use
					// and asks again.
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
					// An empty entry leaves the event name unchanged.
					if ((inputValue != null && !inputValue.equals(""))) {
						// Reuses the index x from the events vector as the list-model index. The
						// model must list events in the same order as the user's "events" vector.
						event_list_model.setElementAt(inputValue, x);
						p.put("name", inputValue);
					} 
					break;
				}
			}
		}
	}

	
	public void migrateVFS() {
		JOptionPane.showMessageDialog(this, "Migrating All Users (for advanced users only)\r\n\r\n" + "This allows you to do a batch update of all users who were pointed\r\n" + "at one hard drive for their data folders to be pointed to another location.\r\n" + "This is essentially a string replace on the path as defined in the user's\r\n" + "VFS on the right side of the user manager.  You will be asked for the old\r\n" + "location, and then asked for the new location.  For example, if you moved\r\n" + "from a hard drive named 'iMacG3' to a new machine with the hard drive named\r\n" + "'IntelMacPro', you could update all paths in one quick process.  Example:\r\n\r\nYou would enter '/Volumes/iMacG3/' in the migrating 'from' location,\r\n" + "and enter '/Volumes/IntelMacPro/' in the migrating 'to' location.\r\n\r\n" + "BraneVik will scan through all users, and update each VFS item to point\r\n" + "to the new location.  It will do a replace if the 'from' location starts with\r\n" + "the old location, and will make it start with the new value.\r\n\r\n");
		Object fromLocation = JOptionPane.showInputDialog(null, "From Location", "From Location:", JOptionPane.INFORMATION_MESSAGE, null, null, "");
		
		if (fromLocation != null && !fromLocation.toString().equals("")) {
			String from = fromLocation.toString();
			Object toLocation = JOptionPane.showInputDialog(null, "To Location", "To Location:", JOptionPane.INFORMATION_MESSAGE, null, null, "");
			
			if (toLocation != null && !toLocation.toString().equals("")) {
				String to = toLocation.toString();
				String results = new Common().migrateUsersVFS(server, from, to);
				JOptionPane.showMessageDialog(this, results);
			}
		}
	}

	/**
	 * With singleUser true, one chosen user is restored into a side folder. Otherwise the whole
	 * server's users folder is replaced after confirmation. Any failure is swallowed, and the tree
	 * reloads only if a write completed.
	 */
	public void restoreUsersFromBackup(boolean singleUser) {
		try {
			// Moves the selection to the root before restoring. Failures here do not stop the
			// restore.
			tree.setSelectionRow(0);
		} catch (Exception ee) {}
		try {
			do_selection(false);
		} catch (Exception ee) {}
		Vector displayChoices = new Vector();
		Vector realFolderNames = new Vector();
		Vector userListing = new Vector();
		File f = new File(System.getProperty("branevik.home") + "backup/");
		String[] items = f.list();
		SimpleDateFormat sdf1 = new SimpleDateFormat("MMddyyyy_kkmmss");
		SimpleDateFormat sdf2 = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa");
		boolean doRefresh = false;
		// Backups are only scanned locally. With a remote admin URL set, the list stays empty and
		// the remote-admin message is shown instead.
		if (items != null && System.getProperties().get("branevik.remoteadmin_url") == null) {
			for (int x = 0; x < items.length; x++) {
				String name = items[x];
				
				if (name.startsWith("users-") && new File(System.getProperty("branevik.home") + "backup/" + name + "/" + server + "/").exists()) {
					try {
						// The backup folder name must be "users-" followed by MMddyyyy_kkmmss,
						// where kk is hour 1-24. A folder whose suffix fails to parse is skipped
						// by the catch.
						Date d = sdf1.parse(name.substring(name.indexOf("-") + 1));
						Vector tempListing = new Vector();
						ut.common_code.get_user_group_list(tempListing, System.getProperty("branevik.home") + "backup/" + name + "/" + server + "/");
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
				// displayChoices, realFolderNames and userListing are parallel vectors, so one
				// index selects from all three. If two backups produce the same label, both
				// resolve to the first match.
				String folderName = realFolderNames.elementAt(displayChoices.indexOf(selectedValue)).toString();
				Vector userList = (Vector) userListing.elementAt(displayChoices.indexOf(selectedValue));
				if (singleUser) {
					possibleValues = new Object[userList.size()];
					for (int x = 0; x < userList.size(); x++) {
						possibleValues[x] = userList.elementAt(x).toString();
					}
					selectedValue = JOptionPane.showInputDialog(null, "Pick a user to restore:", "Pick A User", JOptionPane.INFORMATION_MESSAGE, null, possibleValues, null);
					if (selectedValue != null) {
						try {
							Vector v = new Vector();
							RemoteAdminServerPut.send_folder(v, System.getProperty("branevik.home") + "backup/" + folderName + "/" + server + "/" + selectedValue + "/", "users");
							// A single user is restored beside the live account, into a folder
							// named after the user plus "_backup", rather than over it.
							String s = System.getProperty("branevik.users") + server + "/" + selectedValue + "_backup/";
							// Creates the target first so the delete and write below have a folder
							// to work in.
							new File(s).mkdirs();
							ut.common_code.recurseDelete(s, false);
							RemoteAdminServerGet.write_folder((Properties) v.elementAt(0), s);
							doRefresh = true;
						} catch (Exception ee) {}
					}
				} else {
					boolean ok = JOptionPane.showConfirmDialog(this, "Your current user folder will be backed up, then replaced.\r\n\r\n" + "Are you sure you want to proceed?\r\n", "Proceed?", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION;
					if (ok) {
						try {
							// Runs before the live users folder is cleared and overwritten.
							syncUsers();
							Vector v = new Vector();
							RemoteAdminServerPut.send_folder(v, System.getProperty("branevik.home") + "backup/" + folderName + "/" + server + "/", "users");
							String s = System.getProperty("branevik.users") + server + "/";
							new File(s).mkdirs();
							ut.common_code.recurseDelete(s, false);
							RemoteAdminServerGet.write_folder((Properties) v.elementAt(0), s);
							doRefresh = true;
						} catch (Exception ee) {}
					}
				}
			}
		} else {
			if (System.getProperties().get("branevik.remoteadmin_url") != null) {
				JOptionPane.showMessageDialog(this, "This cannot be used from a remote admin connection.");
			} else {
				try {
					JOptionPane.showMessageDialog(this, "No backups were found for this server item (" + server + ").\r\n\r\n" + "You may try manually if you want.  The folder is located here:\r\n\r\n" + new File(System.getProperty("branevik.home") + "backup/").getCanonicalPath() + "/");
				} catch (Exception ee) {}
			}
		}
		if (doRefresh) {
			load_user_tree(server);
		}
	}

	void properties_button_actionPerformed(ActionEvent e) {
		// The properties button shares the rename handler.
		rename_item_buttonActionPerformed(null);
	}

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
				the_dir = the_dir.replace('\\', '/');
				if (the_dir.charAt(1) == ':') {
					// Turns a drive path into a leading-slash form. For example, "C:/dir/t"
					// becomes "/C:\/dir/t".
					the_dir = "/" + the_dir.substring(0, 2) + "\\/" + the_dir.substring(3);
				}
				// Collapses a doubled trailing slash to one.
				if (the_dir.endsWith("//")) {
					the_dir = the_dir.substring(0, the_dir.length() - 1);
				}
			}
			if (!the_dir.equals("")) {
				webInterfaceTemplate_field.setText(the_dir);
			}
		}
	}

}
