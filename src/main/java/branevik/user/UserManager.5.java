package branevik.user;

import branevik.handlers.Common;
import branevik.server.VFS;
import branevik.server.VFS_URL;
import java.awt.GridLayout;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class UserManager extends JFrame {
  JTree tree = new JTree();
  JPasswordField password_field = new JPasswordField();
  JCheckBox auto_set_pass = new JCheckBox();
  JTextField username_field = new JTextField();
  JTree local_tree = new JTree();
  DirectoryTable virtual_tree = new DirectoryTable(this);
  JTextField root_dir_field = new JTextField();
  JPanel remote_panel = new JPanel();
  JDialog jRemotePanel = null;
  DefaultTreeModel treeModel = new DefaultTreeModel(new DefaultMutableTreeNode("Users & Groups"));
  Properties user = null;
  String origin = "";
  JTextField dragger = new JTextField();

  DefaultMutableTreeNode drag_node = null;

  TreePath[] selected_paths = null;

  boolean dragging = false;

  DefaultMutableTreeNode edit_node = null;
  public String server = "";
  public Properties server_settings = null;
  public UserTools ut = null;

  Vector user_group_listing = null;
  DefaultListModel event_list_model = new DefaultListModel();
  public String sfv1 = "";
  public String sfv2 = "";
  public String sfv3 = "";
  public boolean changes_made = false;
  public VFS uVFS = null;

  /**
   * Collects every File found in any flavor whose data is a List. A flavor that throws is skipped,
   * and a file offered by two such flavors is added twice.
   */
  public Vector processFlavors(Transferable data) {
    DataFlavor[] flavors = data.getTransferDataFlavors();
    Vector results = new Vector();

    for (int i = 0; i < flavors.length; i++) {
      try {
        Object stuff = data.getTransferData(flavors[i]);
        if (stuff instanceof List) {
          List list = (List) stuff;
          for (int j = 0; j < list.size(); j++) {
            Object item = list.get(j);
            if (item instanceof File) {
              results.addElement(item);
            }
          }
        }
      } catch (Exception e) {
      }
    }
    return results;
  }

  public void addFilesFromClipboard(Vector results) {
    for (int x = 0; x < results.size(); x++) {
      File f = (File) results.elementAt(x);
      addFileToVFS(f.getAbsolutePath());
      // dragger carries the name of the last added file so do_refresh_and_select can find and
      // select its row.
      dragger.setText(f.getName());
      changes_made = true;
    }
  }

  public void add_selection_priv(String thePriv) {
    String path = virtual_tree.getSelectionPath();
    // The new privilege text is appended to whatever the path already holds.
    uVFS.addPriv(path, uVFS.getPriv(path) + thePriv);
  }

  boolean rightClickPopupBug = false;

  public void virtual_treeMouseReleased(MouseEvent e) {
    // A release that follows a right-click popup must not count as a double-click open. The flag
    // covers one release only and is cleared below either way.
    if (e.getClickCount() == 2 && !rightClickPopupBug) {
      do_virtual_open();
    }
    rightClickPopupBug = false;
  }

  public void do_virtual_remove() {
    changes_made = true;
    String[] selectedItems = virtual_tree.getSelectionPaths();

    if (selectedItems != null) {
      for (int loop = 0; loop < selectedItems.length; loop++) {
        try {
          Properties item = uVFS.get_item_or_vitem(selectedItems[loop]);

          boolean deleteOK = false;
          if (uVFS.isReal(selectedItems[loop])) {
            // Cancel stops the whole loop, so the items selected after this one are left alone.
            deleteOK = JOptionPane.showConfirmDialog(null,
                "Are you sure you want to delete this virtual item?\r\n\r\n" + selectedItems[loop], "Delete?",
                JOptionPane.OK_CANCEL_OPTION) == 0;
            if (!deleteOK) {
              break;
            }
            VFS_URL v = new VFS_URL(item, uVFS);

            // only items stored under /VFS/ have local data to delete
            if (v.toString().indexOf("/VFS/") > 0) {
            	ut.common_code.recurseDelete(v.getLocalPath(), false);
            }
          } else {
            JOptionPane.showMessageDialog(null,
                "Sorry, you may only delete items from the virtual file system and not your real file system.");
          }
        } catch (Exception e) {
        }
      }
    }
    refresh_virtual_items();
  }

  /**
   * A drop is handled only while dragging is set. Each dragged node is moved onto the node
   * selected at release time.
   */
  public void treeMouseReleased(MouseEvent e) {
    if (dragging) {
      dragging = false;
      String inheritAll = "";
      DefaultMutableTreeNode receive_node = (DefaultMutableTreeNode) tree.getSelectionPath().getLastPathComponent();
      for (int x = 0; x < selected_paths.length; x++) {
        drag_node = (DefaultMutableTreeNode) selected_paths[x].getLastPathComponent();

        // Skips dropping a node onto itself, moving the root, or dropping a group into its own
        // subtree, which would make a cycle in the tree.
        if (receive_node != drag_node && drag_node != (DefaultMutableTreeNode) treeModel.getRoot() && !receive_node.isNodeAncestor(drag_node)) {
          Properties drag_item = ut.get_prop(drag_node.toString(), server);
          // The inherit question is asked once per drop. The empty string means not yet asked;
          // after that it holds "true" or "false" for every remaining node.
          if (inheritAll.equals("")) {
            inheritAll = (JOptionPane.showConfirmDialog(null,
                "Do you want the selected users to inherit all settings from the group?\r\nIf not, click no and you can individually set the inheritance.",
                "Inherit All Settings?", JOptionPane.YES_NO_OPTION) == 0) + "";
          }
          if (inheritAll.equals("true")) {
            for (int xx = 0; xx < i_items.length; xx++) {
              String itemName = i_items[xx];
              // dropping onto the root node turns inheritance off
              if (receive_node.toString().equals("Users & Groups")) {
                turnOffInheritItem(itemName, drag_item, receive_node.toString());
              } else {
                turnOnInheritItem(itemName, drag_item, receive_node.toString());
              }
            }
          }

          // The tree node moves first, then the user is renamed on disk under the new parent, then
          // drag_item (read before the move) is written back.
          treeModel.removeNodeFromParent(drag_node); // remove the old node
          treeModel.insertNodeInto(drag_node, receive_node, receive_node.getChildCount());
          tree.setSelectionPath(tree.getClosestPathForLocation(e.getPoint().x, e.getPoint().y));
          ut.common_code.rename_user(server, drag_node.toString(), receive_node.toString());
          try {
            ut.common_code.write_user(server, drag_node.toString(), drag_item);
          } catch (Exception e1) {
          }
          backup_users();
          // Clearing edit_node makes do_selection below reload rather than skip or save the moved
          // user.
          edit_node = null;
        }
      }
      dragger.setVisible(false);
      selected_paths = null;
    }
    do_selection(false);
  }

  public void do_selection(boolean skip_save) {
    // Selecting the node already being edited (compared by name) does nothing, so unsaved edits
    // are kept.
    if (edit_node != null && edit_node.toString().equals(((DefaultMutableTreeNode) tree.getSelectionPath().getLastPathComponent()).toString())) {
      return;
    }

    if (edit_node != null && edit_node != (DefaultMutableTreeNode) treeModel.getRoot() && !skip_save) {
      save_data();
    }
    if (tree.getSelectionPath() != null) {
      edit_node = (DefaultMutableTreeNode) tree.getSelectionPath().getLastPathComponent();
      if (edit_node != (DefaultMutableTreeNode) treeModel.getRoot()) {
        user = ut.common_code.read_user(server, edit_node.toString());
        // An unreadable user selects the root row and returns early. In that case changes_made and
        // the editor tabs are left as they were.
        if (user == null) {
          tree.setSelectionRow(0);
          JOptionPane.showMessageDialog(this, "This user cannot be found or is corrupt.", "Alert", JOptionPane.OK_OPTION);
          return;
        }
        if (uVFS != null) {
          // The previous user's VFS is freed before it is replaced.
          uVFS.free();
        }
        String vfs_user = ut.getEndUser(user.getProperty("username"), server, "root_dir",0);
        // An empty result from getEndUser means the user's own name is used to build the VFS.
        if (vfs_user.equals(""))
          vfs_user = user.getProperty("username");

        uVFS = ut.getVFS(vfs_user, server);

        origin = edit_node.toString();
        refresh_items();
        update_user_with_inherit();
        tabs_on();
        sfv1 = calculate_hash("1");
        sfv2 = calculate_hash("2");
        sfv3 = calculate_hash("3");

        Vector eventList = (Vector) user.get("events");
        // A user with no events gets an empty list stored in it, so later event edits attach to
        // this user.
        if (eventList == null) {
          eventList = new Vector();
          user.put("events", eventList);
        }

        events_panel_pane.setVisible(false);
        event_list_model.removeAllElements();
        for (int x = 0; x < eventList.size(); x++) {
          Properties p = (Properties) eventList.elementAt(x);
          event_list_model.addElement(p.getProperty("name", "unknown name...?"));
        }
      } else {
        tabs_off();
      }
    } else {
      tabs_off();
    }
    changes_made = false;
  }

  public void add_group_buttonActionPerformed(ActionEvent e) {
    try
    {
      JOptionPane.showMessageDialog(this, "To make a group, just drag any user onto another user and it will become a group.", "Alert", JOptionPane.OK_OPTION);
    } catch (Exception e1) {
    }
  }

  public void add_buttonActionPerformed(ActionEvent e) {
    try
    {
      // Selecting the root row saves the current user first and makes the root the parent for
      // do_add_user.
      tree.setSelectionRow(0);
      do_selection(false);
      String inputValue = (String) JOptionPane.showInputDialog(this, "Enter a User Name :", "Enter User Name", JOptionPane.ERROR_MESSAGE, null, null,
          null);
      if (inputValue != null) {
        Object test = do_add_user(inputValue);
        if (test == null) {
          JOptionPane.showMessageDialog(this, "That username is already in use!", "Alert", JOptionPane.OK_OPTION);
        } else {
          do_selection(false);
          password_field.requestFocus();
        }
      }
    } catch (Exception e1) {
    }
  }

  /**
   * Returns null when the name already exists, compared without case. If the write fails, the node
   * is still added and the error is only shown.
   */
  public DefaultMutableTreeNode do_add_user(String name) {
    for (int x = 0; x < user_group_listing.size(); x++) {
      if (user_group_listing.elementAt(x).toString().toUpperCase().equals(name.toUpperCase())) {
        return null;
      }
    }

    DefaultMutableTreeNode receive_node = (DefaultMutableTreeNode) tree.getSelectionPath().getLastPathComponent();
    DefaultMutableTreeNode node = new DefaultMutableTreeNode(name);
    receive_node.add(node);
    Properties the_user = new Properties();
    the_user.put("username", name);
    the_user.put("type", "USER");
    try {
      ut.common_code.write_user(server, name, the_user);
    } catch (Exception e) {
      JOptionPane.showMessageDialog(this, "Failed to write user.  Is the 'users' folder locked?");
    }
    backup_users();
    treeModel.reload();
    load_user_tree(server);
    selectNamedItem(node.toString());
    return node;
  }

  public void selectNamedItem(String item) {
    selectNamedItem((DefaultMutableTreeNode) treeModel.getRoot(), item);
  }

  /**
   * Depth-first and case-insensitive. A node's children are searched before the node itself, and
   * break ends only the current level, so a later match at an outer level can replace a selection
   * made deeper down.
   */
  public void selectNamedItem(DefaultMutableTreeNode node, String item) {
    Enumeration enu = node.children();
    while (enu.hasMoreElements()) {
      node = (DefaultMutableTreeNode) enu.nextElement();
      if (node.children().hasMoreElements()) {
        selectNamedItem(node, item);
      }
      if (node.toString().toUpperCase().equals(item.toUpperCase())) {
        tree.setSelectionPath(new TreePath(node.getPath()));
        break;
      }
    }
  }


  public void copy_buttonActionPerformed(ActionEvent e) {
    try {
      selected_paths = tree.getSelectionPaths();
      if (selected_paths != null) {
        int loc = tree.getMinSelectionRow();
        for (int x = 0; x < selected_paths.length; x++) {
          DefaultMutableTreeNode check = (DefaultMutableTreeNode) selected_paths[x].getLastPathComponent();
          if (check != (DefaultMutableTreeNode) treeModel.getRoot()) {
            // Selecting the root saves the user being edited before the copy is made.
            tree.setSelectionRow(0);
            do_selection(false);
            DefaultMutableTreeNode parent = (DefaultMutableTreeNode) check.getParent();
            int add_loc = parent.getIndex(check);
            // clone() gives a node with no parent and no children, so a copied group is made a
            // folder again below.
            DefaultMutableTreeNode check_copy = (DefaultMutableTreeNode) check.clone();
            boolean ok = false;
            String inputValue = "";
            while (!ok) {
              inputValue = (String) JOptionPane.showInputDialog(this, "Enter a User Name :", "Enter User Name", JOptionPane.ERROR_MESSAGE, null, null,
                  check_copy.toString());
              // Cancelling the name prompt ends the whole copy and skips any remaining selections.
              if (inputValue == null)
                return;
              if (ut.common_code.read_user(server, inputValue) == null) {
                ok = true;
              } else
                JOptionPane.showMessageDialog(this, "That username is in use, please use a different name.");
            }
            check_copy.setUserObject(inputValue);
            // The copy goes directly after the original under the same parent, for example at
            // index 3 when the original sits at 2.
            parent.insert(check_copy, add_loc + 1);
            if (!check.isLeaf())
              make_leaf_folder(check_copy);
            Properties the_user = ut.common_code.read_user(server, check.toString());

            String path1 = ut.common_code.get_real_path_to_user(server, check.toString());
            // The copy's directory is made beside the original's, named after the copy.
            String path2 = ("" + Common.all_but_last(path1)) + check_copy.toString() + "/";

            duplicate_user(path1, path2);
            ut.common_code.write_user(server, check_copy.toString(), the_user);
            backup_users();
            treeModel.reload();
          }
        }
        tree.setSelectionRow(loc + 1);
        do_selection(false);
      }
    } catch (Exception ee) {
      ee.printStackTrace();
    }
  }

  public void remove_buttonActionPerformed(ActionEvent e) {
    try {
      selected_paths = tree.getSelectionPaths();
      if (selected_paths != null) {
        int input_value = JOptionPane.showConfirmDialog(null, "Are you sure you want to permanently delete this user?", "Delete?", JOptionPane.YES_NO_OPTION);
        if (input_value == 0) {
          int loc = tree.getMinSelectionRow();
          // Deletes run from the last selection back to the first. A failure on one user is
          // swallowed and the rest still run.
          for (int x = selected_paths.length - 1; x >= 0; x--) {
            try {
              DefaultMutableTreeNode check = (DefaultMutableTreeNode) selected_paths[x].getLastPathComponent();
              if (check != (DefaultMutableTreeNode) treeModel.getRoot()) {
                check.removeFromParent();
                ut.common_code.delete_user(server, check.toString());
                refresh_user_group_list();
                syncUsers();
              }
            } catch (Exception e1) {
            }
          }
          username_field.setText("");
          password_field.setText("");
          email_field.setText("");
          auto_set_pass.setSelected(false);
          root_dir_field.setText("");
          user = null;
          treeModel.reload();
          // Keeps the selection in range after rows are removed. For example, with 5 rows left and
          // loc 7, row 4 is selected.
          if (loc >= tree.getRowCount())
            loc = tree.getRowCount() - 1;
          tree.setSelectionRow(loc);
          // Cleared so do_selection does not save the deleted user back.
          edit_node = null;
          selected_paths = null;
          do_selection(false);
        }
      }
    } catch (Exception e1) {
    }
  }

  public void do_add_local() {
    changes_made = true;
    selected_paths = local_tree.getSelectionPaths();
    if (selected_paths != null) {
      for (int loop = 0; loop < selected_paths.length; loop++) {
        DefaultMutableTreeNode check = (DefaultMutableTreeNode) selected_paths[loop].getLastPathComponent();
        String thePath = get_real_local_path();
        addFileToVFS(thePath + check.toString());
      }
    }
    do_refresh_and_select();
  }

  public void addFileToVFS(String realPath) {
    Properties p = new Properties();
    // The id combines the current time in milliseconds with a boundary string so each request is
    // distinct.
    p.put("id", (new Date().getTime()) + ":" + Common.makeBoundary());
    p.put("type", "method_return");
    p.put("realPath", realPath);
    // The result fields are preset to empty strings; the getFileInfo handler fills them in and
    // then sets complete.
    p.put("exists", "");
    p.put("name", "");
    p.put("url", "");
    p.put("directory", "");
    p.put("complete", "false");
    Common.addCommand("getFileInfo", p);
    try {
      // Blocks the calling thread, polling every 100 ms. The loop ends only when complete changes
      // from "false".
      while (p.getProperty("complete", "false").equals("false")) {
        Thread.sleep(100);
      }
    } catch (Exception e) {
    }

    if (p.getProperty("exists", "false").equals("true")) {
      // The filesystem root comes back with an empty name, so it is listed as "localhost".
      if (p.getProperty("name", "").equals("") && p.getProperty("realPath").equals("/")) {
        p.put("name", "localhost");
      }

      String name = p.getProperty("name", "");

      try {
        String s = get_virtual_path();

        add_to_VFS(s, name, Common.replace_str(p.getProperty("url"), "file:/", "FILE://"), p.getProperty("directory", "false").equals("true"));
      } catch (Exception e) {
      }
    }
  }

  public void add_to_VFS(String path, String name, String url, boolean isFolder) {
    try {
      uVFS.addItem(path, name, url, isFolder ? "dir" : "file");
      // New items get the server's default folder privileges, or "(read)(view)(resume)" when none
      // is set.
      uVFS.addPriv(path + name, server_settings.getProperty("user_default_folder_privs", "(read)(view)(resume)"));
    } catch (Exception e) {
    }
  }

  public void do_refresh_and_select() {
    try {
      Vector listing = do_virtual_refresh();
      for (int x = 0; x < listing.size(); x++) {
        Properties item = (Properties) listing.elementAt(x);
        if (dragger.getText().equals(item.getProperty("name"))) {
          virtual_tree.setRowSelectionInterval(x, x);
          return;
        }
      }
    } catch (Exception e) {
    }
  }

  public void add_subdir_buttonActionPerformed(ActionEvent e) {
    try {
      changes_made = true;
      String inputValue = (String) JOptionPane.showInputDialog(null, "Enter a directory name :", "Enter Directory", JOptionPane.ERROR_MESSAGE, null, null,
          null);
      if (inputValue != null) {
        uVFS.addFolder(get_virtual_path(), inputValue);
        refresh_virtual_items();
      }
    } catch (Exception e1) {
    }
  }

  public String virtualSelectedItem = "";

  public boolean editing_item = false;

  public void remote_save_buttonActionPerformed(ActionEvent e) {
    try {
      if (editing_item) {
        String path = virtual_tree.getSelectionPath();
        Properties item = uVFS.get_item_or_vitem(path);
        // An edit deletes the old item and adds a fresh one, then moves its privileges from the
        // old path to the new one.
        new VFS_URL(item, uVFS).delete();
        uVFS.addItem(get_virtual_path(), remote_file_name_field.getText(), remote_url_field.getText(),
            (remote_url_field.getText().endsWith("/")) ? "dir" : "file");
        uVFS.updatePrivpath(path, get_virtual_path() + remote_file_name_field.getText());
      } else {
        uVFS.addItem(get_virtual_path(), remote_file_name_field.getText(), remote_url_field.getText(),
            (remote_url_field.getText().endsWith("/")) ? "dir" : "file");
        uVFS.addPriv(get_virtual_path() + remote_file_name_field.getText(),
            server_settings.getProperty("user_default_folder_privs", "(read)(view)(resume)"));
      }
      editing_item = false;
      virtualSelectedItem = remote_file_name_field.getText();
      jRemotePanel.dispose();
      refresh_virtual_items();
      tabs_on();
    } catch (Exception e1) {
    }
  }

  public void remote_cancel_buttonActionPerformed(ActionEvent e) {
    try {
      tabs_on();
      jRemotePanel.dispose();
    } catch (Exception e1) {
    }
  }

  public void add_remote_buttonActionPerformed(ActionEvent e) {
    // moves the keyboard focus into the item dialog once it is shown
    class focusIt implements Runnable {
      public void run() {
        try {
          Thread.sleep(100);
        } catch (Exception e2) {
        }
        remote_file_name_field.requestFocus();
      }
    }
    try {
      // remote stuff
      editing_item = false;
      changes_made = true;
      // Set only while tabs_off runs, so the remote list is not refreshed while the dialog is
      // being set up.
      prevent_remote_list_update = true;
      tabs_off();
      prevent_remote_list_update = false;
      jRemotePanel = new JDialog(this, "Item Properties", false);
      remote_FILE_radio.setSelected(true);
      updateRemoteProtocol();
      remote_panel.setVisible(false);
      jRemotePanel.getContentPane().setLayout(new GridLayout());
      jRemotePanel.getContentPane().add(remote_panel);
      remote_panel.setVisible(true);
      jRemotePanel.setSize(640, 200);
      jRemotePanel.setLocationRelativeTo(this);
      jRemotePanel.setModal(true);
      jRemotePanel.setResizable(false);
      // setVisible(true) on the modal dialog blocks, so focus is requested from a separate thread
      // after a 100 ms pause.
      Thread focus = new Thread(new focusIt());
      focus.start();
      jRemotePanel.setVisible(true);
      // end remote stuff
    } catch (Exception e1) {
    }
  }


  Properties edit_dd_item = null;

  public void rename_item_buttonActionPerformed(ActionEvent e) {
    // moves the keyboard focus into the item dialog once it is shown
    class focusIt implements Runnable {
      public void run() {
        try {
          Thread.sleep(100);
        } catch (Exception e2) {
        }
        remote_file_name_field.requestFocus();
      }
    }
    try {
      changes_made = true;
      String[] selectedItems = virtual_tree.getSelectionPaths();
      if (selectedItems != null) {
        String path = virtual_tree.getSelectionPath();
        // The dialog opens only when do_remote_items_update accepts the selected path.
        // editing_item makes the save replace the item rather than add one.
        if (do_remote_items_update(path)) {
          editing_item = true;
          jRemotePanel = new JDialog(this, "Item Properties", false);
          remote_panel.setVisible(false);
          jRemotePanel.getContentPane().setLayout(new GridLayout());
          jRemotePanel.getContentPane().add(remote_panel);
          remote_panel.setVisible(true);
          jRemotePanel.setSize(640, 200);
          jRemotePanel.setLocationRelativeTo(this);
          jRemotePanel.setModal(true);
          jRemotePanel.setResizable(false);
          Thread focus = new Thread(new focusIt());
          focus.start();
          jRemotePanel.setVisible(true);
        }
      }
    } catch (Exception e1) {
    }
  }


  boolean prevent_remote_list_update = false;
  private JTextField email_field = new JTextField();
  private JTextField remote_url_field = new JTextField();
  private JRadioButton remote_FILE_radio = new JRadioButton();
  JTextField remote_file_name_field = new JTextField();
  private JScrollPane events_panel_pane = new JScrollPane();

}
