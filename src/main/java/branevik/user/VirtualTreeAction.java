/*
 * Runs one virtual-tree command picked by the type string given at construction (RENAME, EVENTS,
 * PROPERTIES, REMOVE, ROOT_DIR or PASTE), acting on the tree's current selection through the
 * shared UserManager; any other type does nothing. RENAME prompts for a name, moves the privilege
 * path, renames the item through VFS_URL, then refreshes and reselects. EVENTS and PASTE also
 * change UserManager state before refreshing or adding.
 */
package branevik.user;

import branevik.handlers.Common;
import branevik.server.VFS_URL;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JOptionPane;

class VirtualTreeAction implements ActionListener {
	/**
	 * Matched with case-sensitive equals on every action, so a null type throws there.
	 */
	String type = "";
	private final UserManager userManager;
	public VirtualTreeAction(UserManager userManager, String type) {
		this.userManager = userManager;
		this.type = type;
	}
	
	public void actionPerformed(ActionEvent event) {
		if(type.equals("RENAME"))
		{
			Object result = JOptionPane.showInputDialog (null, "Rename", "Rename", JOptionPane.INFORMATION_MESSAGE, null, null, userManager.virtual_tree.getSelectionItem());
			// Cancel (null) or an empty name stops here, with no rename, refresh or reselect.
			if(result!=null && !result.toString().equals(""))
			{
				String newName = result.toString();
				String path = userManager.virtual_tree.getSelectionPath();
				boolean renameOK = false;
				// Paths isReal accepts rename without asking; others need OK, and are refused
				// outright while the branevik.remoteadmin_url system property is set.
				if(userManager.uVFS.isReal(path))
					renameOK = true;
				else
				{
					if(System.getProperties().get("branevik.remoteadmin_url")!=null)
					{
						JOptionPane.showMessageDialog(null, "You cannot rename real items on the server's hard drive when using remote admin mode.");
					}
					else
					{
						JOptionPane.showMessageDialog(null, "This will rename the real item on your hard drive...");
						// Only OK allows the rename.
						renameOK = JOptionPane.showConfirmDialog(null, "Are you sure you want to rename the real item?", "Rename?", JOptionPane.OK_CANCEL_OPTION)==JOptionPane.OK_OPTION;
					}
				}
				if(renameOK)
				{
					try
					{
						Properties item = userManager.uVFS.get_item_or_vitem(path);
						VFS_URL v = new VFS_URL(item, userManager.uVFS);
						// The privilege path moves first, e.g. root_dir "/a/" and name "b" to "c"
						// gives "/a/b" to "/a/c"; a failed rename is reported.
						userManager.uVFS.updatePrivpath(item.getProperty("root_dir", "")+item.getProperty("name", ""), item.getProperty("root_dir", "")+newName);
						// The target is the parent string plus newName; a false result only shows
						// a message.
						if(!v.renameTo(new VFS_URL(v.getParent()+newName, userManager.uVFS)))
							JOptionPane.showMessageDialog(null, "The item could not be renamed.");
					}
					catch(Exception e)
					{
						JOptionPane.showMessageDialog(null, "The item could not be renamed: "+e);
					}
				}
				// Runs even when the rename was declined or failed; refresh errors are swallowed
				// so reselection still happens.
				try{userManager.do_virtual_refresh();}catch(Exception e){}
				userManager.virtual_tree.clearSelection();
				userManager.virtual_tree.select(newName);
			}
		}
		else if(type.equals("EVENTS"))
		{
			String path = userManager.virtual_tree.getSelectionPath();
			// Paths not ending in / go through Common.all_but_last before becoming the event path.
			if(!path.endsWith("/"))
				path = Common.all_but_last(path);
			
			// The tab switches before the prompt, so cancelling still leaves Events shown; an
			// empty name is passed on.
			userManager.main_tabs.setSelectedComponent(userManager.Events);
			
			Object result = JOptionPane.showInputDialog(null, "Please enter a name for this event:", "BraneVik Events!", JOptionPane.ERROR_MESSAGE, null, null, userManager.virtual_tree.getSelectionItem());
			if(result!=null)
			{
				userManager.addEvent(result.toString(), path);
			}
		}
		else if(type.equals("PROPERTIES"))
		{
			userManager.rename_item_buttonActionPerformed(null);
		}
        else if(type.equals("REMOVE"))
		{
			userManager.do_virtual_remove();
		}
		else if(type.equals("ROOT_DIR"))
		{
			// Non-directory selections do nothing; directories set root_dir_field, then
			// refresh_virtual_items.
			if(userManager.virtual_tree.isDir(userManager.virtual_tree.getSelectionItem()))
			{
				userManager.root_dir_field.setText(userManager.virtual_tree.getSelectionPath());
				userManager.refresh_virtual_items();
			}
		}
		else if(type.equals("PASTE"))
		{
			// Reads the clipboard with userManager as requestor, converts its flavors into a
			// Vector, adds those files, then refreshes.
			Clipboard cp = userManager.getToolkit().getSystemClipboard();
			Transferable content = cp.getContents(userManager);
			Vector results = userManager.processFlavors(content);
			userManager.addFilesFromClipboard(results);
			userManager.do_refresh_and_select();
		}
	}
}
