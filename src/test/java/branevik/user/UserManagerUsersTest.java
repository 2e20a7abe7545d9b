/*
 * Covers the user tree of a chosen server and the add, copy, delete, rename and password actions
 * on its users. Each test seeds users through a fresh Harness and opens the server. It drives the
 * handlers on the event thread with null or hand-built events and reads the saved users back. The
 * messages that dialogs showed are compared with h.shown.
 */
package branevik.user;

import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Jobs 1 and 2 of the user manager: the users and groups of the chosen server, and adding,
 * copying, deleting, renaming users and their passwords.
 */
public class UserManagerUsersTest {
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
	 * Renders a subtree depth first as name, then [children] when there are any, then a comma; a,
	 * and g holding b, which holds d, gives a,g[b[d,],],.
	 */
	static String children(DefaultMutableTreeNode node) {
		String s = "";
		for (int x = 0; x < node.getChildCount(); x++) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt(x);
			s += child + (child.getChildCount() > 0 ? "[" + children(child) + "]" : "") + ",";
		}
		return s;
	}

	@Test
	public void treeListsTheUsersAndGroupsOfTheChosenServer() throws Exception {
		h.user("a");
		h.user("g");
		h.user("g/b");
		h.user("g/b/d");
		// c belongs to another server, so the first tree must not show it.
		h.common_code.write_user("127.0.0.1_22302", "c", new java.util.Properties());
		h.open(Harness.SERVER);
		assertEquals("a,g[b[d,],],", children((DefaultMutableTreeNode) h.um.treeModel.getRoot()));
		// The tree rooted at a group keeps the users below its sub-groups too.
		Harness.edt(() -> h.um.build_user_group_list(new java.util.Vector(java.util.Arrays.asList("a", "g", "b", "d")), "g"));
		// Rooted at g, the tree shows b and its d but not a.
		assertEquals("b[d,],", children((DefaultMutableTreeNode) h.um.treeModel.getRoot()));
		// Loading the other server replaces the whole tree, leaving only c.
		h.um.load_user_tree("127.0.0.1_22302");
		assertEquals("c,", children((DefaultMutableTreeNode) h.um.treeModel.getRoot()));
	}

	@Test
	public void addCopyAndDeleteUsers() throws Exception {
		h.open(Harness.SERVER);
		// The name that Add asks for.
		h.answer("alice");
		Harness.edt(() -> h.um.add_buttonActionPerformed(null));
		assertEquals("alice", h.read("alice").getProperty("username"));
		// The new user is loaded into the form straight after it is added.
		assertEquals("alice", h.um.username_field.getText());

		// Ctrl+C on the tree copies the selected user under a new name.
		h.answer("bob");
		// A released key with CTRL_MASK and VK_C, because the handler acts on key release.
		Harness.edt(() -> h.um.treeKeyReleased(new KeyEvent(h.um.tree, KeyEvent.KEY_RELEASED, 0, KeyEvent.CTRL_MASK, KeyEvent.VK_C, 'c')));
		assertEquals("bob", h.read("bob").getProperty("username"));
		// The copy gets a VFS folder of its own.
		assertTrue(new File(h.home + "users/" + Harness.SERVER + "/bob/VFS/").isDirectory());

		// The Delete key deletes the selected user after the question.
		h.select("alice");
		// Yes confirms the delete question.
		h.answer(JOptionPane.YES_OPTION);
		Harness.edt(() -> h.um.treeKeyReleased(new KeyEvent(h.um.tree, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED)));
		assertFalse(new File(h.home + "users/" + Harness.SERVER + "/alice").exists());
		assertNotNull(h.read("bob"));
		// The whole alice folder is gone, and the tree holds only bob.
		assertEquals("bob,", children((DefaultMutableTreeNode) h.um.treeModel.getRoot()));
	}

	@Test
	public void renameBySaveMovesTheUserAndLaterSavesFollow() throws Exception {
		h.user("alice");
		h.open(Harness.SERVER);
		h.select("alice");
		// Only the form field changes; apply saves under the new name and removes the old folder.
		h.um.username_field.setText("alicia");
		Harness.edt(() -> h.um.apply_buttonActionPerformed(null));
		assertNull(h.read("alice"));
		assertEquals("alicia", h.read("alicia").getProperty("username"));

		// A second save after the rename writes the renamed user, not the old name again.
		((javax.swing.JTextField) h.field("email_field")).setText("a@example.com");
		Harness.edt(() -> h.um.apply_buttonActionPerformed(null));
		assertFalse(new File(h.home + "users/" + Harness.SERVER + "/alice").exists());
		assertEquals("a@example.com", h.read("alicia").getProperty("email"));
		// Neither save showed a dialog.
		assertEquals(0, h.shown.size());
	}

	@Test
	public void renameToAnotherUsersNameIsRefusedBeforeAnythingIsWritten() throws Exception {
		h.user("alice");
		h.user("bobby");
		h.open(Harness.SERVER);
		h.select("bobby");
		// ALICE in capitals still clashes with alice, so the name check ignores case.
		h.um.username_field.setText("ALICE");
		Harness.edt(() -> h.um.apply_buttonActionPerformed(null));
		// Refused before writing, so both users keep their files as they were.
		assertEquals("[That username is already in use!]", h.shown.toString());
		assertEquals("bobby", h.read("bobby").getProperty("username"));
		assertEquals("alice", h.read("alice").getProperty("username"));
	}

	@Test
	public void passwordIsStoredWithThePreferenceSchemeAndRevealedOnDoubleClick() throws Exception {
		h.user("alice");
		h.open(Harness.SERVER);
		h.select("alice");
		h.um.password_field.setText("secret");
		Harness.edt(() -> h.um.apply_buttonActionPerformed(null));
		// Stored encoded, and decode_pass turns it back into the plain text.
		assertNotEquals("secret", h.read("alice").getProperty("password"));
		assertEquals("secret", h.common_code.decode_pass(h.read("alice").getProperty("password")));

		// Loaded again, the password is shown by a double-click on its label.
		h.selectRoot();
		h.select("alice");
		// A press with a click count of 2 on the label shows the decoded password as a message.
		Harness.edt(() -> h.um.password_label.dispatchEvent(new MouseEvent(h.um.password_label, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 2, false)));
		assertEquals("secret", h.shown.lastElement());

		// Changing the setting between saves makes the next save encode with SHA, whose stored
		// form starts with SHA:.
		h.settings.put("password_encryption", "SHA");
		h.um.password_field.setText("other");
		Harness.edt(() -> h.um.apply_buttonActionPerformed(null));
		assertEquals(h.common_code.encode_pass("other", "SHA"), h.read("alice").getProperty("password"));
		assertTrue(h.read("alice").getProperty("password").startsWith("SHA:"));
	}

	@Test
	public void autoSetOnNextLoginIsStillTickedWhenLoadedAgain() throws Exception {
		h.user("alice");
		h.settings.put("password_encryption", "SHA");
		h.open(Harness.SERVER);
		h.select("alice");
		Harness.edt(() -> {
			h.um.auto_set_pass.setSelected(true);
			// Called by hand because setSelected fires no action; the handler puts the marker into
			// the password field before the save.
			h.um.auto_set_passActionPerformed(null);
			h.um.apply_buttonActionPerformed(null);
		});
		h.selectRoot();
		h.select("alice");
		assertTrue(h.um.auto_set_pass.isSelected());
		// After a reload, the field shows the marker text, not a password.
		assertEquals("-AUTO-SET-ON-LOGIN-", new String(h.um.password_field.getPassword()));
	}
}
