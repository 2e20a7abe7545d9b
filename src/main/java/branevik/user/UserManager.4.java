package branevik.user;
import branevik.server.VFS;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Window for editing users and groups. It shows a tree of users grouped by their group and an
 * inheritance combobox for each setting, and it handles dragging from the local file tree onto the
 * virtual tree.
 */
public class UserManager extends JFrame {

  JScrollPane tree_pane = new JScrollPane();
  JTree tree = new JTree();
  JTabbedPane main_tabs = new JTabbedPane();

  JScrollPane local_tree_pane = new JScrollPane();
  JTree local_tree = new JTree();

  DirectoryTablePane virtual_tree_pane = new DirectoryTablePane();
  DirectoryTable virtual_tree = new DirectoryTable(this);

  JPanel user_files_panel = new JPanel();
  public JSplitPane dir_split = new JSplitPane();

  DefaultTreeModel treeModel = new DefaultTreeModel(new DefaultMutableTreeNode("Users & Groups"));

  String origin = "";

  JTextField dragger = new JTextField();
  DefaultMutableTreeNode drag_node = null;
  /**
   * Kept across presses so that a later press can restore a multi-selection.
   */
  TreePath[] selected_paths = null;

  /**
   * Shared by both trees, so only one drag runs at a time.
   */
  boolean dragging = false;
  String drag_name = "";
  int start_x = 0;
  int start_y = 0;
  int x_offset = 0;
  int y_offset = 0;

  public String server = "";

  public UserTools ut = null;

  Vector user_group_listing = null;

  public VFS uVFS = null;

  public Vector current_user_group_listing = new Vector();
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
  private JComboBox i_owner_group_priv = new JComboBox();
  private JComboBox i_max_download_amount_day = new JComboBox();
  private JComboBox i_webInterfaceTemplate = new JComboBox();

  public void inheriteActionPerformed(JComboBox cb, ActionEvent e) {
    // selecting "this user" with ctrl or alt held on a group offers a batch change for all its members
    if (cb.getSelectedIndex() == 0 && (e.getModifiers() == 18 || e.getModifiers() == 24) && !((DefaultMutableTreeNode) tree.getSelectionPath().getLastPathComponent()).isLeaf()
        ) {
      Object[] possibleValues = {"set to inherit this setting.", "NOT set to inherit this setting.", "copy this users value (one time)."};
      Object selectedValue = JOptionPane.showInputDialog(null, "Make all users in '" + origin + "' group:", "Batch Action", JOptionPane.INFORMATION_MESSAGE, null, possibleValues, possibleValues[0]);
      if (selectedValue != null) {
        Vector results = new Vector();
        get_all_users_under_this_user(results, origin);
        for (int x = 0; x < results.size(); x++) {
          String itemName = cb.getActionCommand();
          Properties the_user = ut.common_code.read_user(server, results.elementAt(x).toString());
          if (selectedValue.toString().equals(possibleValues[0].toString())) {
            turnOnInheritItem(itemName, the_user, origin);
          }
          else if (selectedValue.toString().equals(possibleValues[1].toString())) {
            turnOffInheritItem(itemName, the_user, origin);
          }
          else if (selectedValue.toString().equals(possibleValues[2].toString())) {
            copyInheritItem(itemName, the_user, origin, results.elementAt(x).toString());
          }
          // A failed write is swallowed for that user only, so the loop goes on with the rest, and
          // that user keeps its old value.
          try {
            ut.common_code.write_user(server, results.elementAt(x).toString(), the_user);
          }
          catch (Exception e1) {
          }
        }
        // Runs once after the whole batch, not once per user.
        backup_users();
      }
    }
  }

  /**
   * Cuts at the last "@", so "a@b@c" gives "a@b". A value without "@" comes back unchanged.
   */
  public String stripAt(String val) {
    if (val.lastIndexOf("@") >= 0) {
      return val.substring(0, val.lastIndexOf("@"));
    }
    return val;
  }

  public void addActionPerformed(JComboBox cb) {
    cb.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        inheriteActionPerformed((JComboBox) e.getSource(), e);
      }
    });
  }

  public void get_all_users_under_this_user(Vector results, String username) {
    // Needs a tree selection, since getSelectionPath() returns null without one.
    DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode) tree.getSelectionPath().getLastPathComponent();
    // start from the node of the given user below the selection
    Enumeration all = currentNode.breadthFirstEnumeration();
    while (all.hasMoreElements()) {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) all.nextElement();
      if (node.toString().equals(username)) {
        currentNode = node;
        break;
      }
    }
    // Collects descendants in pre-order: each child, then everything under it. For example, group
    // g with children a (which has child c) and b gives a, c, b. Each recursion searches again
    // from the selection by name.
    Enumeration e = currentNode.children();
    while (e.hasMoreElements()) {
      currentNode = (DefaultMutableTreeNode) e.nextElement();
      results.add(currentNode.toString());
      if (currentNode.getChildCount() > 0) {
        get_all_users_under_this_user(results, currentNode.toString());
      }
    }
  }

  public void reset_inheritance(String theUserName) {
    populate_inherit_combobox(i_dir, current_user_group_listing, theUserName);
    populate_inherit_combobox(i_max_login_time, current_user_group_listing, theUserName);
    populate_inherit_combobox(i_max_idle_time, current_user_group_listing, theUserName);
    populate_inherit_combobox(i_speed_limit_upload, current_user_group_listing, theUserName);
    populate_inherit_combobox(i_speed_limit_download, current_user_group_listing, theUserName);
    populate_inherit_combobox(i_ratio, current_user_group_listing, theUserName);
    populate_inherit_combobox(i_account_expire, current_user_group_listing, theUserName);
    populate_inherit_combobox(i_max_download_amount, current_user_group_listing, theUserName);
    populate_inherit_combobox(i_max_download_amount_day, current_user_group_listing, theUserName);
    populate_inherit_combobox(i_char_encoding, current_user_group_listing, theUserName);
    populate_inherit_combobox(i_min_download_speed, current_user_group_listing, theUserName);
    populate_inherit_combobox(i_partial_download, current_user_group_listing, theUserName);
    populate_inherit_combobox(i_max_logins, current_user_group_listing, theUserName);
    populate_inherit_combobox(i_webInterfaceTemplate, current_user_group_listing, theUserName);

    populate_inherit_combobox(i_max_logins_ip, current_user_group_listing, theUserName);
    populate_inherit_combobox(i_ignore_max_logins, current_user_group_listing, theUserName);
    populate_inherit_combobox(i_require_encryption, current_user_group_listing, theUserName);
    populate_inherit_combobox(i_day_of_week_allow, current_user_group_listing, theUserName);
    populate_inherit_combobox(i_ip_list, current_user_group_listing, theUserName);
    populate_inherit_combobox(i_purge_partial, current_user_group_listing, theUserName);
    populate_inherit_combobox(i_purge, current_user_group_listing, theUserName);

    populate_inherit_combobox(i_welcome_message, current_user_group_listing, theUserName);
    populate_inherit_combobox(i_macb_on, current_user_group_listing, theUserName);
    populate_inherit_combobox(i_owner_group_priv, current_user_group_listing, theUserName);

    populate_inherit_combobox(i_site, current_user_group_listing, theUserName);
    populate_inherit_combobox(i_events, current_user_group_listing, theUserName);

    // Runs after every combobox is repopulated, so each one lands on "(this user)".
    reset_cobobox(i_dir);
    reset_cobobox(i_max_login_time);
    reset_cobobox(i_max_idle_time);
    reset_cobobox(i_speed_limit_upload);
    reset_cobobox(i_speed_limit_download);
    reset_cobobox(i_ratio);
    reset_cobobox(i_account_expire);
    reset_cobobox(i_max_download_amount);
    reset_cobobox(i_max_download_amount_day);
    reset_cobobox(i_char_encoding);
    reset_cobobox(i_min_download_speed);
    reset_cobobox(i_partial_download);
    reset_cobobox(i_max_logins);
    reset_cobobox(i_webInterfaceTemplate);

    reset_cobobox(i_max_logins_ip);
    reset_cobobox(i_ignore_max_logins);
    reset_cobobox(i_require_encryption);
    reset_cobobox(i_day_of_week_allow);
    reset_cobobox(i_ip_list);
    reset_cobobox(i_purge_partial);
    reset_cobobox(i_purge);

    reset_cobobox(i_welcome_message);
    reset_cobobox(i_macb_on);
    reset_cobobox(i_owner_group_priv);

    reset_cobobox(i_site);
    reset_cobobox(i_events);
  }

  public void reset_cobobox(JComboBox cb) {
    cb.setSelectedIndex(0);
  }

  public void populate_inherit_combobox(JComboBox cb, Vector listing, String theUserName) {
    cb.removeAllItems();
    // Index 0 is always this entry, which inheriteActionPerformed and reset_cobobox rely on.
    cb.addItem("(this user) <- Setting is not inherited from another user.");
    for (int x = 0; x < listing.size(); x++) {
      // A user is never offered as its own source. The match ignores case, so "Bob" also hides
      // "bob".
      if (!listing.elementAt(x).toString().toUpperCase().equals(theUserName.toUpperCase())) {
        cb.addItem(listing.elementAt(x).toString());
      }
    }
  }

  public void build_user_group_list(Vector listing) {
    // /The following code adds users to groups and the tree is built using these nodes
    for (int x = 0; x < listing.size(); x++) {
      DefaultMutableTreeNode the_name = new DefaultMutableTreeNode(listing.elementAt(x));
      listing.setElementAt(the_name, x);
    }
    user_group_listing = listing;
    treeModel = new DefaultTreeModel(new DefaultMutableTreeNode("Users & Groups"));
    tree.setModel(treeModel);
    DefaultMutableTreeNode parent = (DefaultMutableTreeNode) treeModel.getRoot();
    for (int loc = 0; loc < listing.size(); loc++) {
      DefaultMutableTreeNode name = (DefaultMutableTreeNode) listing.elementAt(loc);
      // /get the username's group
      DefaultMutableTreeNode group = new DefaultMutableTreeNode(ut.common_code.get_group(server, name.toString()));
      // An empty group puts the user at the top level under "Users & Groups".
      if (!group.toString().equals("")) {// /found a group, otherwise we will add it to
        // the root node
        for (int xx = 0; xx < listing.size(); xx++) {
          DefaultMutableTreeNode the_name = (DefaultMutableTreeNode) listing.elementAt(xx);
          if (the_name.toString().equals(group.toString())) {
            // A node can have only one parent, so if several entries carry the group's name the
            // user ends up under the last one. A user whose group matches no entry is left out of
            // the tree.
            the_name.add(name);
            listing.setElementAt(the_name, xx);
          }
        }
      }
      // /orphaned users
      else {
        parent.add(name);
      }
    }

    treeModel.reload();
  }

  public void build_user_group_list(Vector listing, String root_user) {
    user_group_listing = listing;
    treeModel = new DefaultTreeModel(new DefaultMutableTreeNode(root_user));
    tree.setModel(treeModel);
    DefaultMutableTreeNode parent = (DefaultMutableTreeNode) treeModel.getRoot();
    for (int loc = 0; loc < listing.size(); loc++) {
      DefaultMutableTreeNode name = new DefaultMutableTreeNode(listing.elementAt(loc));
      DefaultMutableTreeNode group = new DefaultMutableTreeNode(ut.common_code.get_group(server, name.toString()));
      if (!group.toString().equals("")) {
        for (int xx = 0; xx < listing.size(); xx++) {
          DefaultMutableTreeNode the_name = new DefaultMutableTreeNode(listing.elementAt(xx));
          if (the_name.toString().equals(group.toString())) {
            the_name.add(name);
            listing.setElementAt(the_name, xx);
          }
        }
      }
      // Only users whose group equals root_user are placed under the root.
      if (group.toString().equals(root_user)) {
        parent.add(name);
      }
    }
    treeModel.reload();
  }

  public void treeMouseDragged(MouseEvent e) {
    if (!dragging) {
      // Offsets are fixed once, when the drag starts. They turn tree coordinates into frame
      // coordinates by adding the pane position and subtracting the scroll amount.
      x_offset = tree_pane.getLocation().x - tree_pane.getHorizontalScrollBar().getValue();
      y_offset = tree_pane.getLocation().y - tree_pane.getVerticalScrollBar().getValue();
      start_drag(e, tree);
    }
    if (dragging) {
      // The label sits 15 pixels above the pointer, and the row under the pointer is selected to
      // show the drop target.
      dragger.setLocation(e.getPoint().x + x_offset, e.getPoint().y + y_offset - 15);
      tree.setSelectionPath(tree.getClosestPathForLocation(e.getPoint().x, e.getPoint().y));
    }
  }

  public void local_treeMouseDragged(MouseEvent e) {
    if (!dragging) {
      // The local tree sits inside main_tabs and dir_split, so their positions are added as well.
      x_offset = 20 + local_tree_pane.getLocation().x + main_tabs.getLocation().x - local_tree_pane.getHorizontalScrollBar().getValue();
      y_offset = 30 + local_tree_pane.getLocation().y + main_tabs.getLocation().y + dir_split.getLocation().y - local_tree_pane.getVerticalScrollBar().getValue();
      start_drag(e, local_tree);
    }
    if (dragging) {
      dragger.setLocation(e.getPoint().x + x_offset, e.getPoint().y + y_offset);
    }
  }

  public void treeMousePressed(MouseEvent e) {
    boolean skip_select = false;
    // A plain left press with no modifier on one item of an existing multi-selection restores the
    // whole selection, so the items can be dragged together. Items are matched by label.
    if (selected_paths != null && selected_paths.length > 1 && e.getModifiers() == MouseEvent.BUTTON1_MASK) { // keep the
      // multi-selection when pressing on one of its items
      String cur_grab = ((DefaultMutableTreeNode) tree.getSelectionPath().getLastPathComponent()).toString();
      for (int x = 0; x < selected_paths.length; x++) {
        String cur_item = selected_paths[x].getLastPathComponent().toString();
        if (cur_item.equals(cur_grab)) {
          tree.setSelectionPaths(selected_paths);
          break;
        }
      }
    }

    if (tree.getSelectionPath() != null && !skip_select) {
      start_x = e.getPoint().x;
      start_y = e.getPoint().y;
      drag_name = "";
      drag_node = (DefaultMutableTreeNode) tree.getSelectionPath().getLastPathComponent();
      selected_paths = tree.getSelectionPaths();
      for (int x = 0; x < selected_paths.length; x++) {
        // drag_name ends with a trailing comma, for example "a,b,"; start_drag drops it.
        drag_name += selected_paths[x].getLastPathComponent().toString() + ",";
      }
    }
  }

  public void local_treeMousePressed(MouseEvent e) {
    boolean skip_select = false;
    if (selected_paths != null && selected_paths.length > 1 && e.getModifiers() == MouseEvent.BUTTON1_MASK) { // keep the
      // multi-selection when pressing on one of its items
      String cur_grab = ((DefaultMutableTreeNode) local_tree.getSelectionPath().getLastPathComponent()).toString();
      for (int x = 0; x < selected_paths.length; x++) {
        String cur_item = selected_paths[x].getLastPathComponent().toString();
        if (cur_item.equals(cur_grab)) {
          local_tree.setSelectionPaths(selected_paths);
          break;
        }
      }
    }
    // Refreshed before the check, so a press with nothing selected leaves the previous drag state
    // unchanged.
    selected_paths = local_tree.getSelectionPaths();
    if (selected_paths != null && !skip_select) {
      start_x = e.getPoint().x;
      start_y = e.getPoint().y;
      drag_name = "";
      drag_node = (DefaultMutableTreeNode) local_tree.getSelectionPath().getLastPathComponent();
      selected_paths = local_tree.getSelectionPaths();
      for (int x = 0; x < selected_paths.length; x++) {
        drag_name += selected_paths[x].getLastPathComponent().toString() + ",";
      }
    }
  }

  public void start_drag(MouseEvent e, JTree the_tree) {
    // A drag starts only after the pointer moves more than 8 pixels on either axis from the press.
    // drag_name must not be empty here, or substring throws.
    if (the_tree.getSelectionPath() != null && (Math.abs(start_x - e.getPoint().x) > 8 || Math.abs(start_y - e.getPoint().y) > 8)) {
      dragger.setText(drag_name.substring(0, drag_name.length() - 1));
      dragger.setOpaque(false);
      dragger.setEditable(false);
      // Width is 9 pixels per character of drag_name, trailing comma included, so "a,b," gives 36
      // by 25.
      dragger.setSize(9 * drag_name.length(), 25);
      dragger.setVisible(true);
      dragger.setLocation(e.getPoint().x + x_offset, e.getPoint().y + y_offset);
      dragging = true;
    }
  }

  public void local_treeMouseReleased(MouseEvent e) {
    // A double-click neither ends a drag nor adds anything.
    if (e.getClickCount() != 2) {
      dragging = false;
      dragger.setVisible(false);
      // Bounds are the rectangle of virtual_tree_pane in the same frame coordinates as cur_x and
      // cur_y. A release exactly on an edge does not count.
      int min_x_bounds_for_move = main_tabs.getLocation().x + dir_split.getDividerLocation() + virtual_tree_pane.getLocation().x;
      int max_x_bounds_for_move = main_tabs.getLocation().x + dir_split.getDividerLocation() + virtual_tree_pane.getLocation().x + virtual_tree_pane.getSize().width;

      int min_y_bounds_for_move = main_tabs.getLocation().y + user_files_panel.getLocation().y + dir_split.getLocation().y + virtual_tree_pane.getLocation().y;
      int max_y_bounds_for_move = main_tabs.getLocation().y + user_files_panel.getLocation().y + dir_split.getLocation().y + virtual_tree_pane.getLocation().y + virtual_tree_pane.getSize().height;

      int cur_x = e.getPoint().x + x_offset;
      int cur_y = e.getPoint().y + y_offset;

      if (cur_x > min_x_bounds_for_move && cur_x < max_x_bounds_for_move && cur_y > min_y_bounds_for_move && cur_y < max_y_bounds_for_move) {
        do_add_local();
      }
    }
  }

  /**
   * Cleared on every press on the virtual tree and set when the press matches a popup trigger.
   */
  boolean rightClickPopupBug = false;

  public void virtual_treeMousePressed(MouseEvent e) {
    try {
      rightClickPopupBug = false;
      // isPopupTrigger varies by platform, so the modifier values are checked as well.
      if (e.isPopupTrigger() || e.getModifiers() == 18 /* Ctrl+click */|| e.getModifiers() == 4 /* Right button */) {
        rightClickPopupBug = true;
        String[] selectedItems = virtual_tree.getSelectionPaths();
        boolean isVFSItem = false;
        boolean fakeMessageItem = false;
        int VFSItemCount = 0;
        if (selectedItems != null) {
          for (int x = 0; x < selectedItems.length; x++) {
            Properties item = null;
            try {
              item = uVFS.get_item(selectedItems[0]);
            }
            catch (Exception e1) {
            }
            // Selecting the root "/" disables Properties, Rename, Virtual Remove and Create Event.
            if (selectedItems[0].equals("/")) {
              fakeMessageItem = true;
            }
            if (uVFS.isReal(selectedItems[0])) {
              isVFSItem = true;
              VFSItemCount++;
            }
            else {
              isVFSItem = false;
            }
          }
        }
        // With no selection, selectedItems is null, so this throws and the outer catch drops the
        // popup.
        if (VFSItemCount != selectedItems.length) {
          isVFSItem = false;
        }

        JPopupMenu pop = new JPopupMenu();
        pop.add("Properties").addActionListener(new getAction("PROPERTIES"));
        if (isVFSItem == false) {
          // Each setEnabled call reaches back to the last component added, so every check must
          // come right after its own add and before the next separator or item.
          pop.getComponent(pop.getComponentCount() - 1).setEnabled(false);
        }
        // Properties and rename need exactly one real item, while Virtual Remove allows several.
        if (fakeMessageItem == true || VFSItemCount != 1) {
          pop.getComponent(pop.getComponentCount() - 1).setEnabled(false);
        }
        pop.addSeparator();

        pop.add("Paste").addActionListener(new getAction("PASTE"));
        try {
          // Paste is greyed out only when the clipboard holds no usable content. A clipboard error
          // leaves it enabled.
          if (processFlavors(getToolkit().getSystemClipboard().getContents(this)).size() == 0) {
            pop.getComponent(pop.getComponentCount() - 1).setEnabled(false);
          }
        }
        catch (Exception e1) {
        }

        pop.addSeparator();

        if (isVFSItem) {
          pop.add("Virtual Rename").addActionListener(new getAction("RENAME"));
        }
        if (isVFSItem == false) {
          pop.add("Rename").addActionListener(new getAction("RENAME"));
        }
        if (fakeMessageItem == true || VFSItemCount != 1) {
          pop.getComponent(pop.getComponentCount() - 1).setEnabled(false);
        }

        pop.add("Virtual Remove").addActionListener(new getAction("REMOVE"));
        if (isVFSItem == false) {
          pop.getComponent(pop.getComponentCount() - 1).setEnabled(false);
        }
        if (fakeMessageItem == true) {
          pop.getComponent(pop.getComponentCount() - 1).setEnabled(false);
        }

        pop.addSeparator();

        pop.add("Create Event...").addActionListener(new getAction("EVENTS"));
        if (fakeMessageItem == true || VFSItemCount != 1) {
          pop.getComponent(pop.getComponentCount() - 1).setEnabled(false);
        }

        pop.addSeparator();

        // The menu states above were worked out from the selection before this press; only now is
        // the row under the pointer selected alone, unless it already belongs to the selection.
        if (virtual_tree.isRowSelected(virtual_tree.rowAtPoint(e.getPoint()))) {}
        else {
          virtual_tree.clearSelection();
          virtual_tree.addRowSelectionInterval(virtual_tree.rowAtPoint(e.getPoint()), virtual_tree.rowAtPoint(e.getPoint()));
        }
        // The y position is shifted 10 pixels down and corrected by the scroll amount.
        pop.show(virtual_tree_pane, e.getX(), e.getY() + 10 - virtual_tree_pane.getVerticalScrollBar().getValue());
      }
    }
    catch (Exception e1) {
    }
  }
}
