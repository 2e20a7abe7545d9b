package branevik.user;

import branevik.handlers.Common;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Properties;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

/**
 * A two-column listing: the Kind column holds tags like "(Home Dir)(VDir)", which
 * CustomTableRenderer reads to choose fonts, icons and colors.
 */
public class DirectoryTable extends JTable implements DropTargetListener {
	static final long serialVersionUID = 0L;

	UserManager parent = null;
	public DefaultTableModel tableModel;
	String path="/";
	Vector listing = null;

	/**
	 * Leaves parent and tableModel null, while most methods dereference parent.
	 */
	public DirectoryTable() {
		super();
	}

	public DirectoryTable(UserManager parent) {
		super();
		this.parent = parent;
		setAutoscrolls(true);
		// set data model
		Vector colNames = new Vector();
		// CustomTableRenderer matches "Name" and "Kind" literally; renaming them changes icons and
		// coloring.
		colNames.addElement("Name");
		colNames.addElement("Kind");
		tableModel = new DefaultTableModel(colNames, 0);
		this.setModel(tableModel);

		this.setShowGrid(true);

		this.setIntercellSpacing(new Dimension(5, 1)); // Give it a nice margin and padding
		this.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);

		getColumn("Name").setMaxWidth(1000);
		getColumn("Name").setMinWidth(100);
		getColumn("Name").setWidth(200);
		
		getColumn("Kind").setMaxWidth(250);
		getColumn("Kind").setMinWidth(20);
		getColumn("Kind").setWidth(60);

		this.setDropTarget(new DropTarget(this, this));
		
		for (int i = 0; i < colNames.size(); i++) {
			getColumn(getColumnName(i)).setCellRenderer(new CustomTableRenderer());
			getColumn(getColumnName(i)).setCellEditor(new MyTableCellEditor());
		}

		addMouseListener(getMouseListeners()[0]);
	}


	public class MyTableCellEditor extends AbstractCellEditor implements TableCellEditor {
		static final long serialVersionUID = 0L;

		public MyTableCellEditor() {
		}

		/**
		 * Cells are never editable.
		 * */
		public boolean isCellEditable(int row, int col) {
			
			return false;
		}

		public Object getCellEditorValue() {
			return null;
		}

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int rowIndex, int vColIndex) {
			// A null editor component makes JTable.editCellAt give up, so no edit ever starts.
			return null;
		}
	}

	public DefaultTableModel getDefaultModel() {
		return tableModel;
	}

	public void drop(DropTargetDropEvent event) {
		if(isEnabled()==true){
		try {
			Transferable transferable = event.getTransferable();
			DataFlavor[] flavors = transferable.getTransferDataFlavors();
			// The drop must be accepted before getTransferData is called.
			event.acceptDrop(DnDConstants.ACTION_COPY);
			for (int i = 0; i < flavors.length; i++) {
				Object data = transferable.getTransferData(flavors[i]);
				if (data instanceof java.util.List) {
					java.util.List l = (java.util.List) data;
					for (int x = 0; x < l.size(); x++) {
						String path = l.get(x).toString();
						// Backslashes become slashes; colons become slashes only when there is no
						// ":/" and no leading "/". For example, "C:\dir\f" becomes "/C:/dir/f",
						// "Disk:dir:f" becomes "/Disk/dir/f", and "/home/u/10:30.log" is kept.
						path = path.replace('\\', '/');
						if (path.indexOf(":/") < 0 && !path.startsWith("/"))
							path = path.replace(':', '/');
						if (!path.startsWith("/"))
							path = "/" + path;
						
						parent.addFileToVFS(path);
						
						parent.dragger.setText(Common.last(path));
						parent.changes_made = true;
					}
				}
			}
			// Any exception, including having no selected row after the refresh, is swallowed, and
			// the drop still reports success.
			parent.do_refresh_and_select();
            scrollToCenter(getSelectedRows()[0], getSelectedColumn());
		} catch (Exception ex) {
		}
		event.dropComplete(true);
		}else{
			event.dropComplete(false);
		}
	}

	public void dragExit(DropTargetEvent event) {

	}

	public void dropActionChanged(DropTargetDragEvent event) {

	}

	public void dragOver(DropTargetDragEvent event) {

	}

	public void dragEnter(DropTargetDragEvent event) {
		
	}

	/**
	 * Only the key release reaches the parent, so one key stroke is handled once. The table gets
	 * no Enter, which would move the selection to the next row before the release opens it.
	 */
	protected void processKeyEvent(KeyEvent e) {
		if (e.getID() == KeyEvent.KEY_RELEASED)
			parent.virtual_treeKeyReleased(e);
		
		if (e.getKeyCode() != KeyEvent.VK_ENTER)
			super.processKeyEvent(e);
	}
	
	public void scrollToCenter(int rowIndex, int vColIndex) {
	    // The table must sit directly in a JViewport, such as in a JScrollPane, or this cast
	    // throws.
	    JViewport viewport = (JViewport) this.getParent();

	    // This rectangle is relative to the table where the
	    // northwest corner of cell (0,0) is always (0,0).
	    Rectangle rect = this.getCellRect(rowIndex, vColIndex, true);

	    // The location of the viewport relative to the table
	    Rectangle viewRect = viewport.getViewRect();

	    // Translate the cell location so that it is relative
	    // to the view, assuming the northwest corner of the
	    // view is (0,0)
	    rect.setLocation(rect.x - viewRect.x, rect.y - viewRect.y);

	    // Calculate location of rect if it were at the center of view
	    int centerX = (viewRect.width - rect.width) / 2;
	    // Example: a view 300 high with a 20-high row gives centerY 140. A cell at view y 250 is
	    // pushed to 390, which makes the viewport scroll down 110 and leaves the cell at 140. A
	    // cell above 140 is pulled up by 140 instead.
	    int centerY = (viewRect.height - rect.height) / 2;

	    // Fake the location of the cell so that scrollRectToVisible
	    // will move the cell to the center
	    if (rect.x < centerX) {
	      centerX = -centerX;
	    }
	    if (rect.y < centerY) {
	      centerY = -centerY;
	    }
	    rect.translate(centerX, centerY);

	    // Scroll the area into view.
	    viewport.scrollRectToVisible(rect);
		repaint();
	}

	protected void processMouseEvent(MouseEvent e) {
		// A disabled table ignores all mouse events, including the normal JTable selection
		// handling.
		if(isEnabled()==false)
			return;
		if (e.getID() == MouseEvent.MOUSE_PRESSED) {
			// The parent sees the press before JTable changes the selection, and
			// refresh_checkboxes runs after it, so it sees the new selection.
			parent.virtual_treeMousePressed(e);
		}
		
		super.processMouseEvent(e);
		parent.refresh_checkboxes();
	}

	/** Remove all rows from the table */
	public void removeAllElements() {
		// Rows are removed from last to first so the remaining indices stay valid.
		for(int i=tableModel.getRowCount()-1;i>=0;i--){
			try{
				tableModel.removeRow(i);
			}catch(Exception e){}
		}
		repaint();
	}

	/**
	 * Adds to the existing selection rather than replacing it, and selects every row with that
	 * name.
	 */
	public void select(String name) {
		for (int x = 0; x < getRowCount(); x++) {
			if (getValueAt(x, 0).toString().equals(name)) {
				addRowSelectionInterval(x, x);
			}
		}
	}

	public void refresh(Vector listing, String path) {
		// path is expected to end in "/", because item names are appended to it directly.
		this.path = path;
		this.listing = listing;
		tableModel.setNumRows(0);
		try {
			for (int x = 0; x < listing.size(); x++) {
				Vector r = new Vector();
				Properties item = (Properties) listing.elementAt(x);
				r.addElement(item.getProperty("name", ""));
				String kind = "";
				// Case-insensitive match against the home field. For example, path "/a/" with item
				// "b" matches "/A/B/".
				if((path + item.getProperty("name", "") + "/").toUpperCase().equals(parent.root_dir_field.getText().toUpperCase())){
					kind = kind + "(Home Dir)";
				}
				if (item.getProperty("type", "").equals("DIR")) {
					kind = kind + "("+(item.getProperty("is_virtual", "false").equals("false") ? "" : "V")+"Dir)";
				} else if (item.getProperty("type", "").equals("FILE")) {
					kind = kind + "("+(item.getProperty("is_virtual", "false").equals("false") ? "" : "V")+"File)";
				}
				r.addElement(kind);
				tableModel.addRow(r);
			}
			// On an empty listing this throws; the exception is swallowed and the repaint is
			// skipped.
			addRowSelectionInterval(0, 0);
			repaint();
		} catch (Exception e) {
		}
	}

	public boolean isDir(String itemName) {
		// Requires refresh to have set listing first. The first item with this name and type DIR,
		// in any case, counts.
		for (int x = 0; x < listing.size(); x++) {
			Properties item = (Properties) listing.elementAt(x);
			if (item.getProperty("name", "").equals(itemName) && item.getProperty("type", "").toUpperCase().equals("DIR")) {
				return true;
			}
		}
		return false;
	}

	public String[] getSelectionPaths() {
		int selected[] = this.getSelectedRows();
		String vals[] = new String[selected.length];
		for (int x = 0; x < selected.length; x++) {
			vals[x] = getValueAt(selected[x], 0).toString();
			// Directories get a trailing slash, so "/a/" plus "docs" becomes "/a/docs/".
			vals[x] = path + vals[x] + (isDir(vals[x]) ? "/" : "");
		}
		return vals;
	}
	
	public String getPath(){
		return path;
	}
	
	public String getSelectionPath(){
		int selected[] = this.getSelectedRows();
		String val="";
		// Needs at least one selected row, and uses the topmost one, since getSelectedRows is
		// ascending.
		val = getValueAt(selected[0], 0).toString();
		val = path + val + (isDir(val) ? "/" : "");
		return val;
	}
	
	public String[] getSelectionItems() {
		int selected[] = this.getSelectedRows();
		String vals[] = new String[selected.length];
		for (int x = 0; x < selected.length; x++) {
			vals[x] = getValueAt(selected[x], 0).toString();
		}
		return vals;
	}
	
	public String getSelectionItem() {
		int selected[] = this.getSelectedRows();
		String val="";
		// Throws when no row is selected. Otherwise returns the bare name of the topmost selected
		// row.
		val = getValueAt(selected[0], 0).toString();
		return val;
	}
}
