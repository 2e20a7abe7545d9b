package branevik.user;

import static org.junit.Assert.*;

import branevik.handlers.Common;
import branevik.server.ServerStatus;
import branevik.server.VFS;
import branevik.server.VFS_URL;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * The Setup tab of the user manager (the virtual file system of a user), driven as its buttons,
 * keys and menus drive it, with the server stand-in answering its requests.
 */
public class UserManagerVfsTest {
	static int tests = 0;
	static final String DEFAULT_PRIVS = "(read)(write)(view)";
	static String home;
	static ServerStatus standIn;
	static IdentityHashMap handled = new IdentityHashMap();
	static volatile Throwable dialogError = null;
	String server;
	String data;
	UserManager um;

	@BeforeClass
	public static void startStandIn() throws Exception {
		home = Files.createTempDirectory("umvfs").toFile().getCanonicalPath() + "/";
		System.setProperty("branevik.home", home);
		Common.initSystemProperties(true);
		System.getProperties().put("branevik.gui", new Properties());
		standIn = new ServerStatus(false, false);
		standIn.server_info.put("server_queue", new Vector());
		// the default privileges for new items, as the Preferences set them
		standIn.server_settings.put("user_default_folder_privs", DEFAULT_PRIVS);
	}

	@AfterClass
	public static void removeHome() {
		new Common().recurseDelete(home, false);
	}

	/**
	 * Server files data/docs/{sub/, a.txt}, data/{10:30.log, a, a#b}, and the user alice selected
	 * in a new user manager.
	 */
	@Before
	public void selectUser() throws Exception {
		dialogError = null;
		server = "127.0.0.1_" + (2121 + tests++);
		data = home + server + "_data/";
		new File(data + "docs/sub").mkdirs();
		String[] files = { "docs/a.txt", "10:30.log", "a", "a#b" };
		for (int x = 0; x < files.length; x++)
			Files.write(new File(data + files[x]).toPath(), files[x].getBytes());
		Properties user = new Properties();
		user.put("username", "alice");
		user.put("type", "USER");
		new Common().write_user(server, "alice", user);
		edt(() -> {
			um = new UserManager(standIn.server_settings, standIn.server_info);
			um.load_user_tree(server);
			um.selectNamedItem("alice");
			um.do_selection(false);
		});
		current = this;
	}

	@After
	public void closeUserManager() throws Exception {
		edt(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
		});
		new Common().recurseDelete(home + "users/", false);
		new Common().recurseDelete(data, false);
	}

	/**
	 * The left pane lists the server's disk (path box, expand, Backspace up; at "/" only folders
	 * can be expanded); the right pane lists the VFS with its Kind tags (Enter opens, Backspace
	 * goes up one level).
	 */
	@Test(timeout = 60000)
	public void panesBrowseTheDiskAndTheVfs() throws Exception {
		edt(() -> um.local_path.setSelectedItem(data));
		waitFor("server files", () -> localRows().equals(Arrays.asList("docs/", "10:30.log", "a", "a#b")));
		edt(() -> {
			um.local_tree.setSelectionRow(0);
			um.local_tree.expandRow(0);
		});
		waitFor("docs", () -> localRows().equals(Arrays.asList("sub/", "a.txt")));
		edt(() -> um.local_treeKeyReleased(key(um.local_tree, KeyEvent.KEY_RELEASED, 0, KeyEvent.VK_BACK_SPACE)));
		waitFor("up", () -> localRows().size() == 4);
		final HashSet root = new HashSet();
		for (String name : new File("/").list())
			if (!name.startsWith("."))
				root.add(name + (new File("/" + name).isDirectory() ? "/" : ""));
		edt(() -> um.local_path.setSelectedItem("/"));
		waitFor("root " + root, () -> new HashSet(localRows()).equals(root));

		um.uVFS.addFolder("/", "f1");
		um.uVFS.addFolder("/f1/", "f2");
		um.uVFS.addItem("/", "disk", "FILE:" + data + "docs/", "dir");
		um.uVFS.addItem("/", "log", "FILE:" + data + "a", "file");
		edt(() -> um.refresh_virtual_items());
		waitFor("vfs", () -> rows().equals(Arrays.asList("disk (VDir)", "f1 (VDir)", "log (VFile)")));
		press(0, KeyEvent.VK_ENTER);
		waitFor("disk", () -> rows().equals(Arrays.asList("sub (Dir)", "a.txt (File)")));
		press(0, KeyEvent.VK_BACK_SPACE);
		waitFor("back", () -> rows().size() == 3);
		press(1, KeyEvent.VK_ENTER);
		waitFor("f1", () -> rows().equals(Arrays.asList("f2 (VDir)")));
		press(0, KeyEvent.VK_ENTER);
		waitFor("f2", () -> um.get_virtual_path().equals("/f1/f2/"));
		press(-1, KeyEvent.VK_BACK_SPACE);
		waitFor("one level up", () -> um.get_virtual_path().equals("/f1/") && rows().size() == 1);
	}

	/**
	 * A folder dragged from the left pane, a file dropped from the desktop, a file pasted with
	 * Ctrl+V and a new subdirectory all join the VFS; the items get the default privileges.
	 */
	@Test(timeout = 60000)
	public void itemsAddedFromDiskDesktopClipboardAndSubdir() throws Exception {
		edt(() -> um.local_path.setSelectedItem(data));
		waitFor("server files", () -> localRows().size() == 4);
		edt(() -> {
			um.local_tree.setSelectionRow(0);
			um.do_add_local();
			um.virtual_tree.drop(new Drop(files(data + "10:30.log")));
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(files(data + "a#b"), null);
		});
		press(0, KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK);
		answer("Enter Directory", "vdir");
		edt(() -> um.add_subdir_buttonActionPerformed(null));
		edt(() -> um.refresh_virtual_items());
		waitFor("items", () -> rows().equals(Arrays.asList("docs (VDir)", "vdir (VDir)", "10:30.log (VFile)", "a#b (VFile)")));
		assertEquals(DEFAULT_PRIVS, um.uVFS.getPriv("/docs/"));
		assertEquals(DEFAULT_PRIVS, um.uVFS.getPriv("/10:30.log"));
		assertEquals(DEFAULT_PRIVS, um.uVFS.getPriv("/a#b"));
	}

	/**
	 * Add Remote Item saves an item for each protocol radio: the url follows the radio and the
	 * user, password and path fields, and they follow the url; the close box leaves the form
	 * usable.
	 */
	@Test(timeout = 60000)
	public void remoteItemDialogSavesEveryProtocol() throws Exception {
		final String[][] radios = { { "FILE", "FILE:" + data + "docs/" }, { "FTP", "FTP" }, { "FTPS", "FTPS" }, { "SFTP", "SFTP" }, { "HTTP", "HTTP" },
				{ "HTTPS", "HTTPS" }, { "HTTP (WebDAV)", "DAV" }, { "HTTPS (WebDAV)", "DAVS" } };
		for (int x = 0; x < radios.length; x++) {
			final String[] radio = radios[x];
			final String name = "item" + x;
			onDialog("Item Properties", d -> {
				JTextField url = urlField(d);
				if (radio[0].equals("FILE")) {
					type(um.remote_dir_field, data + "docs/");
				} else {
					radio(d, radio[0]).doClick();
					assertTrue(url.getText(), url.getText().startsWith(radio[1] + "://") && url.getText().indexOf("FILE") < 0);
					type(url, "ftp://bob:pw@127.0.0.1:2121/pub/");
					assertEquals("bob pw /pub/", um.remote_user_field.getText() + " " + new String(um.remote_pass_field.getPassword()) + " " + um.remote_dir_field.getText());
					type(um.remote_user_field, "ann");
					radio(d, radio[0]).doClick();
					radio[1] = radio[1] + "://ann:pw@127.0.0.1:2121/pub/";
				}
				assertEquals(radio[1], url.getText());
				um.remote_file_name_field.setText(name);
				um.remote_save_button.doClick();
			});
			edt(() -> um.add_remote_buttonActionPerformed(null));
			Vector item = (Vector) Common.readXMLObject(um.uVFS.home + name);
			assertNotNull(radio[0], item);
			assertEquals(radio[1], ((Properties) item.elementAt(0)).getProperty("url"));
		}
		onDialog("Item Properties", d -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING)));
		edt(() -> um.add_remote_buttonActionPerformed(null));
		edt(() -> assertTrue(um.add_remote_button.isEnabled() && um.virtual_tree.isEnabled()));
	}

	/**
	 * Editing the user of an http url, or switching an ftp url to HTTP, writes no port the url
	 * did not hold.
	 */
	@Test(timeout = 60000)
	public void remoteItemUrlKeepsOnlyAWrittenPort() throws Exception {
		onDialog("Item Properties", d -> {
			type(urlField(d), "http://webhost/files/");
			type(um.remote_user_field, "webuser");
			assertEquals("http://webuser:@webhost/files/", urlField(d).getText());
			type(urlField(d), "ftp://host/pub/");
			radio(d, "HTTP").doClick();
			assertEquals("HTTP://host/pub/", urlField(d).getText());
			um.remote_cancel_button.doClick();
		});
		edt(() -> um.add_remote_buttonActionPerformed(null));
	}

	/**
	 * An item whose name holds ":" is renamed and removed; a rename onto a folder's name fails and
	 * says so.
	 */
	@Test(timeout = 60000)
	public void itemWithColonInItsNameIsRenamedAndRemoved() throws Exception {
		um.uVFS.addItem("/", "10:30.log", "FILE:" + data + "10:30.log", "file");
		edt(() -> um.refresh_virtual_items());
		select("10:30.log");
		answer("Rename", "10:45.log");
		menu("RENAME");
		waitFor("renamed", () -> rows().equals(Arrays.asList("10:45.log (VFile)")));
		um.uVFS.addFolder("/", "f");
		select("10:45.log");
		answer("Rename", "f");
		final boolean[] told = new boolean[1];
		onDialog("Message", d -> {
			told[0] = true;
			d.dispose();
		});
		menu("RENAME");
		waitFor("failed rename reported", () -> told[0]);
		select("10:45.log");
		answer("Delete?", null);
		menu("REMOVE");
		waitFor("removed", () -> !rows().contains("10:45.log (VFile)"));
		assertFalse(new File(um.uVFS.home + "10:45.log").exists());
		assertTrue(new File(data + "10:30.log").exists());
	}

	/**
	 * Properties shows an item and saves it again with its privileges; Rename renames an item
	 * with its privileges; Virtual Remove removes two selected items and leaves the real files;
	 * Create Event adds an event for the folder on the Events tab.
	 */
	@Test(timeout = 60000)
	public void itemPropertiesRenameRemoveAndEvent() throws Exception {
		final String site = "ftp://bob:pw@127.0.0.1:2121/pub/";
		um.uVFS.addItem("/", "site", site, "dir");
		um.uVFS.addItem("/", "one", "FILE:" + data + "a", "file");
		um.uVFS.addItem("/", "two", "FILE:" + data + "a#b", "file");
		um.uVFS.addPriv("/one", "(read)");
		um.uVFS.addPriv("/site/", "(read)");
		um.uVFS.addPriv("/site/", "(read)(delete)");
		edt(() -> um.refresh_virtual_items());
		waitFor("items", () -> rows().size() == 3);

		select("site");
		onDialog("Item Properties", d -> {
			assertEquals(site, urlField(d).getText());
			assertEquals("site", um.remote_file_name_field.getText());
			um.remote_save_button.doClick();
		});
		menu("PROPERTIES");
		assertEquals(site, ((Properties) ((Vector) Common.readXMLObject(um.uVFS.home + "site")).elementAt(0)).getProperty("url"));
		assertEquals("(read)(delete)", um.uVFS.getPriv("/site/"));

		select("one");
		answer("Rename", "uno");
		menu("RENAME");
		assertEquals("(read)", um.uVFS.getPriv("/uno"));
		waitFor("renamed", () -> rows().equals(Arrays.asList("site (VDir)", "two (VFile)", "uno (VFile)")));

		select("uno", "two");
		answer("Delete?", null);
		answer("Delete?", null);
		menu("REMOVE");
		waitFor("removed", () -> rows().equals(Arrays.asList("site (VDir)")));
		assertTrue(new File(data + "a").exists() && new File(data + "a#b").exists());

		select("site");
		answer("BraneVik Events!", "upload mail");
		menu("EVENTS");
		edt(() -> assertSame(um.Events, um.main_tabs.getSelectedComponent()));
		Properties event = (Properties) ((Vector) um.user.get("events")).elementAt(0);
		assertEquals("upload mail /site/", event.getProperty("name") + " " + event.getProperty("event_dir_data"));
	}

	/**
	 * A privilege checkbox and the quota apply to every selected item, Inherit / Reset returns an
	 * item to the inherited privileges, and the result is shown again after the user is selected
	 * anew and read again from VFS.XML.
	 */
	@Test(timeout = 60000)
	public void privilegesFollowCheckboxesQuotaAndReset() throws Exception {
		um.uVFS.addItem("/", "one", "FILE:" + data + "a", "file");
		um.uVFS.addItem("/", "two", "FILE:" + data + "a#b", "file");
		edt(() -> um.refresh_virtual_items());
		waitFor("items", () -> rows().size() == 2);
		select("one", "two");
		edt(() -> {
			um.write_c.doClick();
			um.quota_field.setText("5");
			um.quota_fieldKeyReleased(null);
		});
		assertEquals("(read)(write)(view)(resume)(quota5120)", um.uVFS.getPriv("/one"));
		assertEquals("(read)(write)(view)(resume)(quota5120)", um.uVFS.getPriv("/two"));
		select("two");
		edt(() -> um.reset_privs.doClick());
		assertEquals("(read)(view)(resume)(inherited)", um.uVFS.getPriv("/two"));

		edt(() -> {
			um.tree.setSelectionRow(0);
			um.do_selection(true);
			um.selectNamedItem("alice");
			um.do_selection(false);
		});
		edt(() -> um.refresh_virtual_items());
		waitFor("items", () -> rows().size() == 2);
		select("one");
		edt(() -> assertTrue(um.write_c.isSelected() && um.quota_field.getText().equals("5")));
		select("two");
		edt(() -> assertTrue(!um.write_c.isSelected() && um.quota_field.getText().equals("")));
		assertEquals("(read)(write)(view)(resume)(quota5120)", new VFS(um.uVFS.home).getPriv("/one"));

		// A quota above 2 GB in kilobytes keeps its value.
		select("one");
		edt(() -> {
			um.quota_field.setText("3000000");
			um.quota_fieldKeyReleased(null);
		});
		assertEquals("(read)(write)(view)(resume)(quota3072000000)", um.uVFS.getPriv("/one"));
		edt(() -> assertEquals("3000000", um.quota_field.getText()));
	}

	/**
	 * Opening an FTP item lists the remote folder (through VFS_FTP against an FTP server on this
	 * machine), an HTTP item the links of the folder's index page (VFS_HTTP), a FILE item the
	 * folder on disk (VFS_File).
	 */
	@Test(timeout = 60000)
	public void openingFtpHttpAndFileItemsListsTheirFolders() throws Exception {
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(0);
		factory.addListener("default", listener.createListener());
		BaseUser bob = new BaseUser();
		bob.setName("bob");
		bob.setPassword("pw");
		bob.setHomeDirectory(data);
		factory.getUserManager().save(bob);
		FtpServer ftp = factory.createServer();
		ftp.start();
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", ex -> {
			byte[] page = "<html><a href=\"../\">up</a> <a href=\"sub/\">sub</a> <a href=\"a.txt\">a.txt</a></html>".getBytes();
			ex.sendResponseHeaders(200, page.length);
			OutputStream out = ex.getResponseBody();
			out.write(page);
			out.close();
		});
		http.start();
		try {
			int ftpPort = factory.getListener("default").getPort();
			um.uVFS.addItem("/", "ftp", "ftp://bob:pw@127.0.0.1:" + ftpPort + "/docs/", "dir");
			um.uVFS.addItem("/", "web", "http://127.0.0.1:" + http.getAddress().getPort() + "/docs/", "dir");
			um.uVFS.addItem("/", "disk", "FILE:" + data + "docs/", "dir");
			edt(() -> um.refresh_virtual_items());
			waitFor("items", () -> rows().size() == 3);
			for (int x = 0; x < 3; x++) {
				final int row = x;
				settled();
				edt(() -> {
					um.virtual_tree.setRowSelectionInterval(row, row);
					um.do_virtual_open();
				});
				waitFor("row " + row, () -> rows().equals(Arrays.asList("sub (Dir)", "a.txt (File)")));
				edt(() -> um.do_virtual_up());
				waitFor("back", () -> rows().size() == 3);
			}
		} finally {
			http.stop(0);
			ftp.stop();
		}
	}

	interface Action {
		void run() throws Exception;
	}

	interface DialogAction {
		void run(JDialog d) throws Exception;
	}

	/**
	 * Runs a on the event thread and waits for it; an error in it fails the test.
	 */
	static void edt(final Action a) throws Exception {
		final Throwable[] error = new Throwable[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				a.run();
			} catch (Throwable e) {
				error[0] = e;
			}
		});
		if (error[0] == null) {
			error[0] = dialogError;
			dialogError = null;
		}
		if (error[0] instanceof Exception)
			throw (Exception) error[0];
		if (error[0] != null)
			throw (Error) error[0];
	}

	static UserManagerVfsTest current;

	/**
	 * What the user manager of the running test shows, for failure messages.
	 */
	static String shown() {
		try {
			return "rows=" + current.rows() + " server files=" + current.localRows() + " vfs path=" + current.um.get_virtual_path() + " server path=" + current.um.get_real_local_path();
		} catch (Exception e) {
			return e.toString();
		}
	}

	static void waitFor(String what, Callable<Boolean> test) throws Exception {
		final boolean[] ok = new boolean[1];
		for (int x = 0; x < 300 && !ok[0]; x++) {
			Thread.sleep(100);
			edt(() -> ok[0] = test.call());
		}
		assertTrue(what + " " + shown(), ok[0]);
	}

	/**
	 * Hands the next visible dialog with this title, once, to a on the event thread (from a
	 * watcher thread, as the dialog is modal).
	 */
	static void onDialog(final String title, final DialogAction a) {
		Thread t = new Thread(() -> {
			for (int x = 0; x < 300; x++) {
				try {
					Thread.sleep(100);
					final JDialog[] found = new JDialog[1];
					SwingUtilities.invokeAndWait(() -> {
						for (Window w : Window.getWindows())
							if (w instanceof JDialog && w.isVisible() && title.equals(((JDialog) w).getTitle()) && !handled.containsKey(w))
								found[0] = (JDialog) w;
						if (found[0] != null)
							handled.put(found[0], "");
					});
					if (found[0] != null) {
						SwingUtilities.invokeLater(() -> {
							try {
								a.run(found[0]);
							} catch (Throwable e) {
								dialogError = e;
								found[0].dispose();
							}
						});
						return;
					}
				} catch (Exception e) {
				}
			}
		});
		t.setDaemon(true);
		t.start();
	}

	/**
	 * Answers the next option pane with this title with OK, typing input first when it is given.
	 */
	static void answer(String title, final Object input) {
		onDialog(title, d -> {
			JOptionPane pane = (JOptionPane) find(d, JOptionPane.class, null);
			if (input != null)
				pane.setInputValue(input);
			pane.setValue(Integer.valueOf(JOptionPane.OK_OPTION));
		});
	}

	static Component find(Container c, Class type, String text) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && (text == null || text.equals(child instanceof JRadioButton ? ((JRadioButton) child).getText() : ((JTextField) child).getToolTipText())))
				return child;
			if (child instanceof Container) {
				Component found = find((Container) child, type, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	static JRadioButton radio(JDialog d, String text) {
		return (JRadioButton) find(d, JRadioButton.class, text);
	}

	static JTextField urlField(JDialog d) {
		return (JTextField) find(d, JTextField.class, "URL representation of this item.");
	}

	/**
	 * Sets the text of a field and sends its key listeners the release of the last key, as typing
	 * does.
	 */
	static void type(JTextField field, String text) {
		field.setText(text);
		for (KeyListener l : field.getKeyListeners())
			l.keyReleased(key(field, KeyEvent.KEY_RELEASED, 0, KeyEvent.VK_END));
	}

	static KeyEvent key(Component c, int id, int modifiers, int code) {
		return new KeyEvent(c, id, System.currentTimeMillis(), modifiers, code, KeyEvent.CHAR_UNDEFINED);
	}

	/**
	 * Selects the row (none for -1) of the VFS table and sends the table a key press and release.
	 */
	void press(final int row, final int code, final int... modifiers) throws Exception {
		settled();
		edt(() -> {
			if (row >= 0)
				um.virtual_tree.setRowSelectionInterval(row, row);
			int mods = modifiers.length > 0 ? modifiers[0] : 0;
			um.virtual_tree.processKeyEvent(key(um.virtual_tree, KeyEvent.KEY_PRESSED, mods, code));
			um.virtual_tree.processKeyEvent(key(um.virtual_tree, KeyEvent.KEY_RELEASED, mods, code));
		});
	}

	/**
	 * Waits until the VFS listing the last action started has been shown.
	 */
	void settled() throws Exception {
		waitFor("listing shown", () -> um.virtual_listing_thread == null || !um.virtual_listing_thread.isAlive());
	}

	/**
	 * Selects the rows with these names in the VFS table.
	 */
	void select(final String... names) throws Exception {
		settled();
		edt(() -> {
			um.virtual_tree.clearSelection();
			for (int x = 0; x < names.length; x++)
				um.virtual_tree.select(names[x]);
			um.refresh_checkboxes();
		});
	}

	/**
	 * Chooses an entry of the VFS table's popup menu.
	 */
	void menu(final String type) throws Exception {
		edt(() -> new VirtualTreeAction(um, type).actionPerformed(null));
	}

	/**
	 * The rows of the VFS table as "name kind".
	 */
	Vector rows() {
		Vector v = new Vector();
		try {
			for (int x = 0; x < um.virtual_tree.getRowCount(); x++)
				v.addElement(um.virtual_tree.getValueAt(x, 0) + " " + um.virtual_tree.getValueAt(x, 1));
		} catch (IndexOutOfBoundsException e) {
			// the listing thread refills the table while it is read; the caller asks again
		}
		return v;
	}

	/**
	 * The rows shown in the server files pane, folders (which can be expanded) ending in "/".
	 */
	Vector localRows() {
		Vector v = new Vector();
		for (int x = 0; x < um.local_tree.getRowCount(); x++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) um.local_tree.getPathForRow(x).getLastPathComponent();
			v.addElement(node + (node.isLeaf() ? "" : "/"));
		}
		return v;
	}

	/**
	 * A file list as the desktop and the clipboard offer it.
	 */
	static Transferable files(String... paths) {
		final List list = new Vector();
		for (int x = 0; x < paths.length; x++)
			list.add(new File(paths[x]));
		return new Transferable() {
			public DataFlavor[] getTransferDataFlavors() {
				return new DataFlavor[] { DataFlavor.javaFileListFlavor };
			}

			public boolean isDataFlavorSupported(DataFlavor flavor) {
				return flavor.equals(DataFlavor.javaFileListFlavor);
			}

			public Object getTransferData(DataFlavor flavor) {
				return list;
			}
		};
	}

	/**
	 * A drop of a file list on the VFS table, as the desktop makes it.
	 */
	class Drop extends DropTargetDropEvent {
		Transferable t;

		Drop(Transferable t) {
			super(um.virtual_tree.getDropTarget().getDropTargetContext(), new Point(5, 5), DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY);
			this.t = t;
		}

		public Transferable getTransferable() {
			return t;
		}

		public void acceptDrop(int action) {
		}

		public void dropComplete(boolean success) {
		}
	}
}
