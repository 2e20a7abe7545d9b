package branevik.user;

import branevik.handlers.Common;
import branevik.server.RemoteAdminServerGet;
import branevik.server.RemoteAdminServerPut;
import branevik.server.VFS;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Properties;
import java.util.Vector;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenuBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class UserManager extends JFrame {

	JButton add_button = new JButton();
	JScrollPane tree_pane = new JScrollPane();
	JTree tree = new JTree();
	JButton copy_button = new JButton();
	JScrollPane local_tree_pane = new JScrollPane();
	JTree local_tree = new JTree();
	DirectoryTablePane virtual_tree_pane = new DirectoryTablePane();
	DirectoryTable virtual_tree = new DirectoryTable(this);
	JComboBox local_path = new JComboBox();
	JComboBox virtual_path = new JComboBox();
	JButton add_remote_button = new JButton();
	JButton add_subdir_button = new JButton();
	JList ip_list_field = new JList();
	JButton add_group_button = new JButton();
	public JSplitPane main_split = new JSplitPane();
	public JSplitPane dir_split = new JSplitPane();
	private JButton remove_button = new JButton();
	private JButton properties_button = new JButton();

	public void setupPart2() {
		// this populates the usertree part of the UserManager GUI
		tree.setVisible(false);
		// The JTree is replaced so it is built on treeModel. The old instance is removed from the
		// pane first, and the new one must receive all listeners again.
		tree_pane.remove(tree);
		tree = new JTree(treeModel);
		tree.setAutoscrolls(true);

		tree.setVisible(true);
		tree.setRootVisible(true);
		tree.setEditable(false);
		DefaultTreeSelectionModel selectionModel = new DefaultTreeSelectionModel();
		// Discontiguous selection allows several users or groups to be picked at once.
		selectionModel.setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		tree.setSelectionModel(selectionModel);
		tree_pane.getViewport().add(tree);
		tree.setCellRenderer(new MyRenderer());
		tree.addMouseListener(new UserManager$70(this));

		tree.addMouseListener(new UserManager$71(this));

		tree.addKeyListener(new UserManager$72(this));

		tree.addMouseMotionListener(new UserManager$73(this));

		local_tree.setVisible(false);
		local_tree_pane.remove(local_tree);
		local_tree = new JTree(local_treeModel);
		local_tree.setAutoscrolls(true);
		local_tree.setVisible(true);
		// Only the user tree shows its root; the local tree hides its "LOCAL" root.
		local_tree.setRootVisible(false);
		local_tree.setEditable(false);
		local_tree_pane.getViewport().add(local_tree);
		local_tree.setCellRenderer(new MyRenderer());
		local_tree.addMouseListener(new UserManager$74(this));

		local_tree.addMouseMotionListener(new UserManager$75(this));

		local_tree.addMouseListener(new UserManager$76(this));

		local_tree.addKeyListener(new UserManager$77(this));

		local_tree.addTreeExpansionListener(new UserManager$78(this));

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
		virtual_tree.addMouseListener(new UserManager$79(this));

		virtual_tree.addMouseListener(new UserManager$80(this));

		virtual_tree_pane.getViewport().addMouseListener(new UserManager$81(this));

		virtual_tree_pane.addMouseListener(new UserManager$82(this));

		tabs_off(); // turn off the tabs at first.
		local_path.addItem("/");
		virtual_path.addItem("/");
		reset_paths();

		// Each icon has its own try, so one failed resource load does not skip the rest.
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
			setup_remote_menubar();
		} catch (Exception e) {
		}

		setup_events_menus();
	}
	public class MyRenderer extends DefaultTreeCellRenderer {

		static final long serialVersionUID = 0;

		public Component getTreeCellRendererComponent(JTree the_tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {

			// Errors are swallowed so one bad node cannot break the painting of the whole tree.
			try {
				super.getTreeCellRendererComponent(the_tree, value, sel, expanded, leaf, row, hasFocus);
				// Matches placeholder children made by make_leaf_folder.
				if (value.toString() == null) {
					setIcon(null);
				}
			} catch (Exception e) {
			}

			return this;
		}
	}

	private boolean mShown = false;

	/**
	 * Geometry is saved while the window is still showing. Selection and edit state are cleared
	 * before hiding, and syncUsers runs last.
	 */
	public void thisWindowClosing(WindowEvent e) {
		save_usermanager_gui();
		try {
			tree.setSelectionRow(0);
		} catch (Exception e1) {
		}
		try {
			do_selection(false);
		} catch (Exception e1) {
		}
		edit_node = null;
		user = null;
		this.setVisible(false);
		syncUsers();
	}

	public void load_usermanager_gui() {
		try {
			// Each setting has its own try, so a missing or non-numeric value keeps the default
			// size or position.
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
		gui.put("usermanager_x", (int) this.getLocation().getX() + "");
		gui.put("usermanager_y", (int) this.getLocation().getY() + "");
		gui.put("usermanager_width", (int) this.getSize().getWidth() + "");
		gui.put("usermanager_height", (int) this.getSize().getHeight() + "");
		gui.put("usermanager_main_split", main_split.getDividerLocation() + "");
		gui.put("usermanager_dir_split", dir_split.getDividerLocation() + "");
	}

	public void addNotify() {
		super.addNotify();

		// addNotify can run more than once, so the height is grown only the first time. For
		// example, a 400-pixel frame with a 22-pixel menubar becomes 422.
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
	String CRLF = "\r\n";
	DefaultTreeModel treeModel = new DefaultTreeModel(new DefaultMutableTreeNode("Users & Groups"));
	DefaultTreeModel local_treeModel = new DefaultTreeModel(new DefaultMutableTreeNode("LOCAL"));
	Properties user = null;
	Properties all_users = new Properties();
	DefaultMutableTreeNode null_node = new DefaultMutableTreeNode(null);
	String origin = "";
	Thread local_listing_thread = null;
	Thread virtual_listing_thread = null;
	Thread load_thread = null;
	JTextField dragger = new JTextField();
	DefaultMutableTreeNode drag_node = null;
	TreePath[] selected_paths = null;
	boolean dragging = false;
	DefaultMutableTreeNode edit_node = null;
	long user_bytes_sent = 0;
	long user_bytes_received = 0;
	String drag_name = "";
	int start_x = 0;
	int start_y = 0;
	int x_offset = 0;
	int y_offset = 0;
	Properties inheritance = new Properties();
	public String server = "";
	public Properties server_settings = null;
	public Properties server_info = null;
	public UserTools ut = null;
	Vector user_group_listing = null;
	DefaultListModel event_list_model = new DefaultListModel();
	DefaultListModel ip_restrictions_model = new DefaultListModel();
	public String sfv1 = "";
	public String sfv2 = "";
	public String sfv3 = "";
	public boolean changes_made = false;
	public VFS uVFS = null;

	public UserManager(Properties server_settings, Properties server_info) {
		this.ip_list_field.setModel(ip_restrictions_model);

		getContentPane().add(this.dragger);

		this.server_settings = server_settings;
		this.server_info = server_info;
		ut = new UserTools();
		try {
			// Saved geometry is applied after jbInit, so it overrides the layout defaults.
			jbInit();
		} catch (Exception e) {
			if (Common.debug(1))
				e.printStackTrace();
		}

		load_usermanager_gui();
		// Registers this frame in the system properties, so other parts of the program can find it
		// there.
		System.getProperties().put("branevik.UserManager", this);
	}
	public void setup_remote_menubar() {
		MenuBar mbar = new MenuBar();
		Menu menu = new Menu("File");

		MenuItem item = new MenuItem("Save Current User...");
		// Passing false means the shortcut does not need Shift.
		item.setShortcut(new MenuShortcut(KeyEvent.VK_S, false));
		item.addActionListener(new UserManager$83(this));
		menu.add(item);

		// In AWT, a MenuItem labelled "-" is drawn as a separator.
		item = new MenuItem("-");
		menu.add(item);

		item = new MenuItem("Restore a user from backup...");
		item.addActionListener(new UserManager$84(this));
		menu.add(item);

		item = new MenuItem("Restore all users from backup...");
		item.addActionListener(new UserManager$85(this));
		menu.add(item);

		item = new MenuItem("-");
		menu.add(item);

		item = new MenuItem("Migrate user's data folders from one HD to another...");
		item.addActionListener(new UserManager$86(this));
		menu.add(item);

		item = new MenuItem("-");
		menu.add(item);

		item = new MenuItem("Close");
		item.setShortcut(new MenuShortcut(KeyEvent.VK_W, false));
		item.addActionListener(new UserManager$87(this));
		menu.add(item);
		mbar.add(menu);
		this.setMenuBar(mbar);
		if (System.getProperty("branevik.remoteadmin_url") != null) {
			this.setTitle("UserManager : " + System.getProperty("branevik.remoteadmin_url"));
		}

	}
	/**
	 * A clone is added because a tree node can have only one parent; adding null_node itself would
	 * move it. The child's null user object makes toString return null, which MyRenderer shows
	 * without an icon.
	 */
	public void make_leaf_folder(Object node) {
		((DefaultMutableTreeNode) node).add((DefaultMutableTreeNode) null_node.clone());
	}
	public Vector current_user_group_listing = new Vector();
	public void refresh_user_group_list() {
		// The list is cleared first, so repeated refreshes do not accumulate entries.
		current_user_group_listing.removeAllElements();
		ut.common_code.get_user_group_list(current_user_group_listing, (System.getProperty("branevik.users") + server + "/"));
		// Walks backwards so that removeElementAt does not shift the next unvisited element past
		// the index.
		for (int x = current_user_group_listing.size() - 1; x >= 0; x--) {
			if (current_user_group_listing.elementAt(x).toString().equals("Crush4AdminController")) {
				current_user_group_listing.removeElementAt(x);
			}
		}

	}

	public void load_user_tree(String a_server) {
		this.server = a_server;
		// The server must be set before listing, because the user path is built from it.
		ut.setServer(server);
		try {
			// mkdir creates only the last folder, so the users folder itself must already exist.
			if (new File(System.getProperty("branevik.users") + a_server + "/").exists() == false) {
				new File(System.getProperty("branevik.users") + a_server + "/").mkdir();
			}
		} catch (Exception e) {
			if (Common.debug(1))
				e.printStackTrace();
		}
		refresh_user_group_list();
		build_user_group_list(current_user_group_listing);
		// The snapshot is taken after the tree is built, so a revert returns to the state first
		// shown.
		backup_users();
	}
	/**
	 * Snapshots the whole users folder into backup/user_manager_tmp/, which revert_changes
	 * restores from. Every failure is swallowed, so a failed backup is silent.
	 */
	public void backup_users() {
		ut.common_code.purgeOldBackups();
		Vector v = new Vector();
		try {
			RemoteAdminServerPut.send_folder(v, System.getProperty("branevik.users"), "users");
			String s = System.getProperty("branevik.home") + "backup/user_manager_tmp/";
			new File(s).mkdirs();
			// The snapshot folder is passed to recurseDelete before writing, so users removed
			// since the last snapshot do not linger.
			ut.common_code.recurseDelete(s, false);
			RemoteAdminServerGet.write_folder((Properties) v.elementAt(0), s);
		} catch (Exception e) {
		}
	}

	public void duplicate_user(String path1, String path2) {
		Vector v = new Vector();
		try {
			RemoteAdminServerPut.send_folder(v, path1, "users");
			// The target is created first, so write_folder has somewhere to write; the server copy
			// is then synced.
			new File(path2).mkdirs();
			RemoteAdminServerGet.write_folder((Properties) v.elementAt(0), path2);
			this.syncUsers();
		} catch (Exception e) {
		}
	}

	public void revert_changes(String the_user) {
		String subdir = ut.common_code.get_user_path(server, the_user);
		ut.common_code.recurseDelete(System.getProperty("branevik.users") + server + "/" + subdir + the_user, false);
		// This moves the user's copy out of the snapshot taken by backup_users, so the snapshot is
		// taken again below to keep later reverts possible.
		new File(System.getProperty("branevik.home") + "backup/user_manager_tmp/" + server + "/" + subdir + the_user).renameTo(new File(System.getProperty("branevik.users") + server + "/" + subdir + the_user));

		backup_users();
	}

	public void turnOnInheritItem(String itemName, Properties the_user, String groupUser) {
		if (itemName.equals("dir")) {
			itemName = "root_dir";
			the_user.put(itemName, this.stripAt(the_user.getProperty(itemName, "")) + "@" + groupUser);
		} else if (itemName.equals("owner_group_priv")) {
			itemName = "default_owner_command";
			the_user.put(itemName, this.stripAt(the_user.getProperty(itemName, "")) + "@" + groupUser);
			itemName = "default_group_command";
			the_user.put(itemName, this.stripAt(the_user.getProperty(itemName, "")) + "@" + groupUser);
			itemName = "default_priv_command";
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
	 * Uses the same key mapping as turnOnInheritItem, but stores only stripAt of the current
	 * value, with no "@" suffix.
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
			itemName = "default_priv_command";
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
	public void copyInheritItem(String itemName, Properties the_user, String groupUser, String copy_to_username) {
		if (itemName.equals("dir")) {
			itemName = "root_dir";
			// This copies from the user being edited (the user field), not from groupUser, so user
			// must be set. Every copied key must exist in it, because Properties rejects a null
			// value with a NullPointerException.
			the_user.put(itemName, user.get(itemName));
			//copy the VFS folder and VFS.XML
			String path1 = this.ut.common_code.get_real_path_to_user(server, groupUser);
			String path2 = this.ut.common_code.get_real_path_to_user(server, copy_to_username);
			// The target's VFS folder is cleared first so that duplicate_user leaves exactly the
			// group's copy and no leftover entries.
			this.ut.common_code.recurseDelete(path2 + "VFS/", false);
			duplicate_user(path1 + "VFS/", path2 + "VFS/");
			try {
				// A failed VFS.XML copy is ignored, so the folder copy above can still succeed
				// alone.
				ut.common_code.writeXMLObject(path2 + "VFS.XML", Common.readXMLObject(path1 + "VFS.XML"), "VFS");
			} catch (Exception e) {
			}
		} else if (itemName.equals("owner_group_priv")) {
			itemName = "default_owner_command";
			the_user.put(itemName, user.get(itemName));
			itemName = "default_group_command";
			the_user.put(itemName, user.get(itemName));
			itemName = "default_priv_command";
			the_user.put(itemName, user.get(itemName));
		} else if (itemName.equals("events")) {
			// Unlike turnOnInheritItem, events and ip_list copy both the inherit flag and the list
			// itself.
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
}
