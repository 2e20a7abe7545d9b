package branevik.user;

import java.awt.dnd.DropTarget;

import javax.swing.JScrollPane;

/**
 * The scroll pane around the virtual listing. Below the last row the viewport shows, so drops
 * there land on the viewport; setParent hands them to the table.
 */
public class DirectoryTablePane extends JScrollPane {
	static final long serialVersionUID = 0L;

	public DirectoryTablePane() {
		super();
	}

	/**
	 * Called again for each new table, which then takes over the viewport's drops.
	 */
	public void setParent(DirectoryTable t) {
		getViewport().setDropTarget(new DropTarget(getViewport(), t));
	}
}
