/*
 * Drives the user manager on the event thread through a Harness made fresh for each test, then
 * checks what each action left on disk under the users and backup folders. Each test seeds users,
 * opens the tree of Harness.SERVER, queues the dialog answers and then runs the action that asks
 * for them, so the answers must be queued before that step. The saved user properties are read
 * back and compared.
 */
package branevik.user;

import static org.junit.Assert.*;

import branevik.handlers.Common;
import branevik.server.VFS;

import java.io.File;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Jobs 4 and 5 of the user manager: saving, the "changes were made" question, the File menu, the
 * restores from the backups that saving makes and the migration of data folders.
 */
public class UserManagerSavingTest {
	/**
	 * Recreated by setUp before every test and closed by tearDown, so each test starts from its
	 * own Harness.
	 */
	Harness h;

	@Before
	public void setUp() throws Exception {
		h = new Harness();
	}

	@After
	public void tearDown() {
		h.close();
	}

	/**
	 * Looks the field up by name on each call and casts it, since the lookup returns a wider type.
	 */
	JTextField email() {
		return (JTextField) h.field("email_field");
	}

	@Test
	public void changesQuestionYesSavesAndNoRevertsFromTheSnapshot() throws Exception {
		h.user("a", "email", "a@old");
		h.user("b");
		h.open(Harness.SERVER);
		h.select("a");
		email().setText("a@new");
		// Queued before b is selected, because the changes question comes as the selection leaves
		// the edited user; Yes writes a@new.
		h.answer(JOptionPane.YES_OPTION);
		h.select("b");
		assertEquals("Changes were made...do you want to save changes?", h.shown.lastElement());
		assertEquals("a@new", h.read("a").getProperty("email"));

		// No puts back the folder as it was, also when the name was edited; a VFS folder added
		// meanwhile is gone again.
		h.select("a");
		email().setText("a@newer");
		// Renaming in the form as well checks that No restores the user under its old name and
		// leaves no user called renamed.
		h.um.username_field.setText("renamed");
		h.um.uVFS.addFolder("/", "docs");
		// Proves the folder exists before No, so the later assertFalse shows that the revert
		// removed it.
		assertTrue(new File(h.home + "users/" + Harness.SERVER + "/a/VFS/docs").isDirectory());
		h.answer(JOptionPane.NO_OPTION);
		h.select("b");
		assertEquals("a@new", h.read("a").getProperty("email"));
		assertFalse(new File(h.home + "users/" + Harness.SERVER + "/a/VFS/docs").exists());
		assertNull(h.read("renamed"));

		// A user that reached the tree after the snapshot (as the server's users do in remote
		// admin) has no copy to go back to: No keeps its folder.
		h.user("late", "email", "l@old");
		// Both calls run in one event-thread task, so the tree is rebuilt from the listing that
		// was just refreshed.
		Harness.edt(() -> {
			h.um.refresh_user_group_list();
			h.um.build_user_group_list(h.um.current_user_group_listing);
		});
		h.select("late");
		email().setText("l@new");
		h.answer(JOptionPane.NO_OPTION);
		h.select("b");
		assertNotNull(h.read("late"));
		// The old email shows that No left the user's file as it was and did not delete the
		// folder.
		assertEquals("l@old", h.read("late").getProperty("email"));
	}

	@Test
	public void fileMenuSaveCurrentUserAndClose() throws Exception {
		h.user("a");
		h.open(Harness.SERVER);
		h.select("a");
		email().setText("x@example.com");
		// Saving from the menu asks nothing, so the file can be read straight after.
		h.menu("Save Current User...");
		assertEquals("x@example.com", h.read("a").getProperty("email"));

		email().setText("y@example.com");
		h.answer(JOptionPane.YES_OPTION);
		h.menu("Close");
		assertEquals("y@example.com", h.read("a").getProperty("email"));
		assertFalse(h.um.isVisible());
	}

	@Test
	public void restoreOneUserOrAllUsersFromTheBackupsThatSavingMakes() throws Exception {
		h.user("g");
		h.user("g/b", "email", "old");
		h.open(Harness.SERVER);
		h.select("b");
		h.menu("Save Current User...");
		// Saving one user makes exactly one users-* folder, and it holds the user under its group
		// path g/b.
		String[] backups = new File(h.home + "backup/").list((dir, name) -> name.startsWith("users-"));
		assertEquals(1, backups.length);
		assertTrue(new File(h.home + "backup/" + backups[0] + "/" + Harness.SERVER + "/g/b/user.XML").exists());
		Properties later = h.read("b");
		later.put("email", "new");
		// Writes a newer email straight to disk, so the restore has a live value to differ from.
		h.common_code.write_user(Harness.SERVER, "b", later);

		// One user comes back beside the live one, as <name>_backup.
		h.answer(0, 1);
		// The answers 0 and 1 are queued, in order, for the choices this menu item asks.
		h.menu("Restore a user from backup...");
		Properties restored = h.read("b_backup");
		assertEquals("old", restored.getProperty("email"));
		assertEquals("b_backup", restored.getProperty("username"));
		assertEquals("new", h.read("b").getProperty("email"));

		h.answer(0, JOptionPane.OK_OPTION);
		// Restoring all puts back the old email, keeps b in group g and drops b_backup, which the
		// backup does not hold.
		h.menu("Restore all users from backup...");
		assertEquals("old", h.read("b").getProperty("email"));
		assertEquals("g", h.common_code.get_group(Harness.SERVER, "b"));
		assertNull(h.read("b_backup"));
	}

	@Test
	public void migrateRewritesTheDataFolderOfEveryUser() throws Exception {
		h.user("a");
		h.user("g");
		h.user("g/b");
		h.user("c");
		// Items are written straight into each user's VFS folder; a and b share the /old/disk/
		// prefix and c does not.
		new VFS(h.common_code.get_real_path_to_user(Harness.SERVER, "a") + "VFS/").addItem("/", "data", "FILE://old/disk/a/", "dir");
		new VFS(h.common_code.get_real_path_to_user(Harness.SERVER, "b") + "VFS/").addItem("/", "data", "FILE://old/disk/b/", "dir");
		new VFS(h.common_code.get_real_path_to_user(Harness.SERVER, "c") + "VFS/").addItem("/", "data", "FILE://other/c/", "dir");
		h.open(Harness.SERVER);
		// Queued as the from and to paths; only urls under the from path change, so 2 items are
		// reported.
		h.answer("/old/disk/", "/new/disk/");
		h.menu("Migrate user's data folders from one HD to another...");
		// The message doubles as the failure text, so a wrong count shows in the report.
		assertTrue(h.shown.lastElement().toString(), h.shown.lastElement().toString().startsWith("Migrated 2 item(s)"));
		assertEquals("FILE://new/disk/a/", url("a"));
		assertEquals("FILE://new/disk/b/", url("b"));
		assertEquals("FILE://other/c/", url("c"));
	}

	/**
	 * Reads the item back as a Vector whose first element holds its properties, including url.
	 */
	String url(String user) {
		Vector item = (Vector) Common.readXMLObject(h.common_code.get_real_path_to_user(Harness.SERVER, user) + "VFS/data");
		return ((Properties) item.elementAt(0)).getProperty("url");
	}
}
