package branevik.user;

import branevik.handlers.Common;
import branevik.server.RemoteAdminServerPut;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;
import java.util.zip.CRC32;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class UserManager extends JFrame {
	JTextField username_field = new JTextField();

	JTree local_tree = new JTree();

	DirectoryTable virtual_tree = new DirectoryTable(this);

	JComboBox local_path = new JComboBox();

	JComboBox virtual_path = new JComboBox();

	DefaultTreeModel local_treeModel = new DefaultTreeModel(new DefaultMutableTreeNode("LOCAL"));

	Properties user = null;

	String origin = "";

	Thread local_listing_thread = null, virtual_listing_thread = null;

	DefaultMutableTreeNode edit_node = null;

	public String server = "";

	public UserTools ut = null;

	public String sfv1 = "", sfv2 = "", sfv3 = "";

	public boolean changes_made = false;

	public String virtualSelectedItem = "";

	private JTextField remote_url_field = new JTextField();

	JTextField remote_file_name_field = new JTextField();

	public boolean do_remote_items_update(String path) {
		try {
			Properties p = new Properties();
			// The timestamp plus boundary gives each command its own id.
			p.put("id", new Date().getTime() + ":" + Common.makeBoundary());
			p.put("type", "method_return");
			p.put("complete", "false");
			p.put("path", path);
			p.put("username", origin);
			Vector folderHolder = new Vector();
			RemoteAdminServerPut.send_folder(folderHolder, ut.common_code.get_real_path_to_user(server, origin), "folder");
			// Only the first element produced by send_folder is sent, as zippedUser.
			p.put("zippedUser", folderHolder.elementAt(0));
			Common.addCommand("getVFSItemProperties", p);

			// wait until the command has been answered
			while (p.getProperty("complete", "false").equals("false")) {
				// This polls every 100 ms with no timeout, so the calling thread stays blocked
				// until another party sets "complete".
				Thread.sleep(100);
			}

			if (p.getProperty("ok", "").equals("true")) {
				Properties item = (Properties) p.get("item");
				remote_url_field.setText(p.getProperty("remote_url_field", ""));
				remote_file_name_field.setText(p.getProperty("remote_file_name_field", ""));

				refreshRemotePanel(false);
				return true;
			} else {
				JOptionPane.showMessageDialog(this, "There are no properties for this item.");
				return false;
			}
		} catch (Exception e) {
		}

		// Any exception above ends here and still reports true.
		return true;
	}

	public void treeKeyReleased(KeyEvent e) {
		try {
			if (e.getKeyCode() == KeyEvent.VK_DELETE) {
				remove_buttonActionPerformed(null);
			} else if (e.getKeyCode() == KeyEvent.VK_C && (e.getModifiers() == KeyEvent.CTRL_MASK || e.getModifiers() == KeyEvent.META_MASK)) {
				copy_buttonActionPerformed(null);
			} else {
				try {
					do_selection(false);
				} catch (Exception e1) {
				}
			}
		} catch (Exception e1) {
		}
	}

	public void local_treeKeyReleased(KeyEvent e) {
		try {
			if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE && local_path.getItemCount() > 1) {
				// The combo holds each ancestor path with the current one last, so selecting the
				// second-to-last entry moves up one level.
				local_path.setSelectedIndex(local_path.getItemCount() - 2);
			}
		} catch (Exception e1) {
		}
	}

	public void virtual_treeKeyReleased(KeyEvent e) {
		try {
			// Every key release here counts as a change, even navigation, so save_data will ask to
			// save.
			changes_made = true;
			if (e.getKeyCode() == KeyEvent.VK_DELETE) {
				do_virtual_remove();
			} else if ((e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_DOWN && (e.getModifiers() == KeyEvent.CTRL_MASK || e.getModifiers() == KeyEvent.META_MASK)) && e.getID() == KeyEvent.KEY_RELEASED)
			{
				do_virtual_open();
			} else if ((e.getKeyCode() == KeyEvent.VK_BACK_SPACE || e.getKeyCode() == KeyEvent.VK_UP && (e.getModifiers() == KeyEvent.CTRL_MASK || e.getModifiers() == KeyEvent.META_MASK)))
			{
				do_virtual_up();
			} else if ((e.getKeyCode() == KeyEvent.VK_C && (e.getModifiers() == KeyEvent.CTRL_MASK || e.getModifiers() == KeyEvent.META_MASK))) {

			} else if ((e.getKeyCode() == KeyEvent.VK_V && (e.getModifiers() == KeyEvent.CTRL_MASK || e.getModifiers() == KeyEvent.META_MASK))) {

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

	public void local_treeTreeExpanded(TreeExpansionEvent e) {
		try {
			do_local_open();
		} catch (Exception e1) {
		}
	}

	public void do_virtual_up() {
		if (virtual_path.getItemCount() > 1) {
			virtual_path.setSelectedIndex(virtual_path.getItemCount() - 2);
		}
	}

	public void do_virtual_open() {
		String path = virtual_tree.getSelectionPath();
		if (path == null) {
			return;
		}
		// Only entries ending in "/" are descended into; the listing is refreshed either way.
		if (path.endsWith("/")) {
			virtual_path.addItem(get_virtual_path() + virtual_tree.getSelectionItem() + "/");
			virtual_path.setSelectedIndex(virtual_path.getItemCount() - 1);
		}
		refresh_virtual_items();
	}

	public void do_local_open() {
		TreePath path = local_tree.getSelectionPath();
		if (path != null) {
			DefaultMutableTreeNode check = (DefaultMutableTreeNode) path.getLastPathComponent();
			// A folder becomes the new current path, while a leaf is added to the user.
			if (!check.isLeaf()) {
				local_path.addItem(get_real_local_path() + check + "/");
				local_path.setSelectedIndex(local_path.getItemCount() - 1);
			} else {
				do_add_local();
			}
		}
	}

	public void local_pathActionPerformed(ActionEvent e) {
		try {
			String path = get_real_local_path();
			local_path.removeAllItems();
			// This rebuilds the combo from root down to the current path. It ends only once
			// all_but_last returns an empty string.
			while (!path.equals("")) {
				local_path.insertItemAt(path, 0);
				path = all_but_last(path);
			}
			local_path.setSelectedIndex(local_path.getItemCount() - 1);
			refresh_local_items();
		} catch (Exception ee) {
		}
	}

	long refresh_interval = 0;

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

	public String get_local_path() {
		String path = get_real_local_path();
		// When machine_is_x holds and no remote admin URL is set, non-root paths are mapped.
		// "/localhost/" becomes "/./". Otherwise the path gets a "/Volumes" prefix when it does
		// not exist as given or does exist under /Volumes.
		if (Common.machine_is_x() && !path.equals("/") && System.getProperties().get("branevik.remoteadmin_url") == null) {
			if (path.startsWith("/localhost/")) {
				path = Common.replace_str(path, "/localhost/", "/./");
			} else if (!new File(path).exists() || new File("/Volumes" + path).exists()) {
				path = "/Volumes" + path;
			}
		}
		return path;
	}

	public String get_real_local_path() {
		Object path = local_path.getSelectedItem();
		// With no selection the root "/" is used.
		if (path == null) {
			path = "/";
		}
		return path.toString();
	}

	public void reset_paths() {
		try {
			local_path.setSelectedIndex(0);
			virtual_path.setSelectedIndex(0);
		} catch (Exception e) {
		}
	}

	public void do_local_update() {
		try {
			Thread.sleep(100);
			String path = "/";
			// This drops entries after the selection, so the selected path becomes the last one
			// again.
			for (int x = local_path.getItemCount() - 1; x > local_path.getSelectedIndex(); x--) {
				local_path.removeItemAt(x);
			}
			path = get_local_path();

			String bindingUser = "";
			if (user != null) {
				bindingUser = user.getProperty("username", "");
			}
			
			Properties p = new Properties();
			p.put("id", new Date().getTime() + ":" + Common.makeBoundary());
			p.put("type", "method_return");
			p.put("this_server", server);
			p.put("path", path);
			p.put("username", bindingUser);
			p.put("get_real_local_path_str", get_real_local_path());			
			Common.addCommand("getDirectoryListing", p);
			// An interrupt from a newer refresh lands in these sleeps and ends this update through
			// the catch.
			while (p.getProperty("complete", "false").equals("false")) {
				Thread.sleep(100);
			}

			Vector the_list = (Vector) p.get("theList");			
			DefaultMutableTreeNode parent = (DefaultMutableTreeNode) local_treeModel.getRoot();
			for (int x = 0; x < the_list.size(); x++) {
				Properties item = (Properties) the_list.elementAt(x);
				// Names starting with "." are never listed.
				if (!item.getProperty("name").startsWith(".")) {
					DefaultMutableTreeNode node = new DefaultMutableTreeNode(item.getProperty("name"));
					parent.add(node);
					if (item.getProperty("type").equals("DIR")) {									
						make_leaf_folder(node);
					}										
					
				}
			}

			Thread.sleep(100);
			// Nodes were added directly to the root, so the model must reload before the tree
			// shows them.
			local_treeModel.reload();			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String get_virtual_path() {
		Object path = virtual_path.getSelectedItem();
		if (path == null) {
			path = "/";
		}
		return path.toString();
	}

	/**
	 * Runs one of the two refresh methods on a background thread; any other type does nothing.
	 */
	class updater implements Runnable {
		UserManager calling_session = null;

		public String type = "";

		public updater(String type, UserManager calling_session) {
			this.type = type;
			this.calling_session = calling_session;
		}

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

	public void refresh_local_items() {
		try {
			((DefaultMutableTreeNode) local_treeModel.getRoot()).removeAllChildren();
		} catch (Exception e) {
			try {
				local_treeModel = new DefaultTreeModel(new DefaultMutableTreeNode("LOCAL"));
				local_tree.setModel(local_treeModel);
			} catch (Exception e1) {
			}
		}

		try {
			// On the first call the thread is null and the exception is ignored; after that the
			// previous listing is interrupted.
			local_listing_thread.interrupt();
		} catch (Exception e) {
		}
		local_listing_thread = new Thread(new updater("do_local_update", this));
		local_listing_thread.start();
	}

	public void refresh_virtual_items() {
		try {
			virtual_listing_thread.interrupt();
		} catch (Exception e) {
		}
		virtual_listing_thread = new Thread(new updater("do_virtual_refresh", this));
		virtual_listing_thread.start();
	}

	public Vector do_virtual_refresh() throws Exception {
		Vector the_list = new Vector();
		try {
			String path = "/";
			path = get_virtual_path();
			// Without both a server and an origin nothing is requested, so the list stays empty
			// and the root shows the hints.
			if (!server.equals("") && !origin.equals("")) {
				Properties p = new Properties();
				p.put("id", new Date().getTime() + ":" + Common.makeBoundary());
				p.put("type", "method_return");
				p.put("complete", "false");
				p.put("path", path);
				p.put("username", origin);
				Vector folderHolder = new Vector();
				RemoteAdminServerPut.send_folder(folderHolder, ut.common_code.get_real_path_to_user(server, origin), "folder");
				p.put("zippedUser", folderHolder.elementAt(0));
				Common.addCommand("getVirtualListing", p);

				while (p.getProperty("complete", "false").equals("false")) {
					Thread.sleep(100);
				}
				the_list = (Vector) p.get("theList");
			}

			ut.do_sort(the_list, "type");

			// an empty root listing shows usage hints instead
			if (the_list.size() == 0 && path.equals("/")) {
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
				// An empty name works as a blank spacer line in the hint text.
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
			virtual_tree.refresh(the_list, path);
			// A pending selection is applied once, then cleared.
			if (!virtualSelectedItem.equals("")) {
				virtual_tree.clearSelection();
				virtual_tree.select(virtualSelectedItem);
				virtualSelectedItem = "";
			}
			Thread.sleep(100);
		} catch (Exception e) {

		}
		// This runs even when the listing failed.
		refresh_checkboxes();

		return the_list;
	}

	/**
	 * Builds a change fingerprint of the user in three parts. Part 1 is a CRC of all other
	 * properties, part 2 is a CRC of the IP restriction fields, and part 3 is only the length of
	 * the events text. Part 3 therefore misses event edits that keep the same length.
	 */
	public String calculate_hash(String id) {
		CRC32 crc = new CRC32();
		CRC32 crc2 = new CRC32();
		crc.reset();

		// The removals below act on a copy, so the user still holds its restrictions and events
		// afterwards.
		Properties update_prop = (Properties) user.clone();
		Vector ip_restrict = null;
		try {
			ip_restrict = (Vector) update_prop.get("ip_restrictions");
		} catch (Exception e) {
		}
		if (ip_restrict == null) {
			ip_restrict = new Vector();
		}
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

		// This is taken after both keys are removed, so restrictions and events never affect part
		// 1.
		crc.update(update_prop.toString().getBytes());

		String ips_stuff = "";
		for (int x = 0; x < ip_restrict.size(); x++) {
			Properties p = (Properties) ip_restrict.elementAt(x);
			ips_stuff += p.getProperty("type", "");
			ips_stuff += p.getProperty("start_ip", "");
			ips_stuff += p.getProperty("stop_ip", "");
		}
		crc2.reset();
		crc2.update(ips_stuff.toString().getBytes());

		if (id.equalsIgnoreCase("all")) {
			// The hex values are not zero-padded. For example, CRC "1A2B", CRC "0" and an events
			// length of 2 give "1A2B02".
			return Long.toHexString(crc.getValue()).toUpperCase() + Long.toHexString(crc2.getValue()).toUpperCase() + events.toString().length();
		} else if (id.equals("1")) {
			return (Long.toHexString(crc.getValue()).toUpperCase());
		} else if (id.equals("2")) {
			return (Long.toHexString(crc2.getValue()).toUpperCase());
		} else if (id.equals("3")) {
			return (events.toString().length() + "");
		}
		// Any id other than "all", "1", "2" or "3" gives an empty string.
		return "";
	}

	public void save_data() {
		if (user != null) {
			// This runs before the hash, so the comparison sees the user as this call leaves it.
			update_user_with_inherit();

			// The three stored parts must match calculate_hash("all"), which joins parts "1", "2"
			// and "3" in that order with no separator. Any other edit recorded in changes_made
			// also triggers the prompt.
			if (!(sfv1 + sfv2 + sfv3).equals(calculate_hash("all")) || changes_made) {
				int n = JOptionPane.showConfirmDialog(null, "Changes were made...do you want to save changes?", "Save?", JOptionPane.YES_NO_OPTION);

				if (n == JOptionPane.YES_OPTION) {
					apply_buttonActionPerformed(null);
				} else {
					// Declining discards the edits by reloading the user named in the field.
					revert_changes(username_field.getText());
				}
			}
		}
		// The editing state is cleared whether or not anything was saved.
		changes_made = false;
		edit_node = null;
		user = null;
	}
}
