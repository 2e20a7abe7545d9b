/*
 * Exercises Common's user store in a temp users/ folder. write_user creates users, and rename_user
 * moves one user's folder into another's, which turns the target into a group. get_user_path,
 * get_group, read_user and the listing all follow those folders. setUp sets branevik.home and
 * branevik.users before any call, and tearDown deletes the tree.
 */
package branevik.handlers;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The user store the user manager works on: users/<server>/<group folders><user>/user.XML.
 */
public class UserStoreTest {
	Common common_code = new Common();
	String tmp;
	String server = "127.0.0.1_2121";

	@Before
	public void setUp() throws Exception {
		tmp = Files.createTempDirectory("users").toFile().getCanonicalPath() + "/";
		System.setProperty("branevik.home", tmp);
		System.setProperty("branevik.users", tmp + "users/");
	}

	@After
	public void tearDown() {
		common_code.recurseDelete(tmp, false);
	}

	void user(String name) throws Exception {
		Properties p = new Properties();
		p.put("username", name);
		common_code.write_user(server, name, p);
	}

	@Test
	public void userPathFollowsTheGroupFolders() throws Exception {
		user("g");
		user("b");
		common_code.rename_user(server, "b", "g");
		user("c");
		// b already sits inside g, so moving c into b nests it two levels deep, at g/b/c/.
		common_code.rename_user(server, "c", "b");
		assertEquals("g/b/", common_code.get_user_path(server, "c"));
		assertEquals(tmp + "users/" + server + "/g/b/c/", common_code.get_real_path_to_user(server, "c"));
		assertEquals("b", common_code.get_group(server, "c"));
		// A user at the top level has an empty group.
		assertEquals("", common_code.get_group(server, "g"));
		assertEquals("c", common_code.read_user(server, "c").getProperty("username"));
		Vector list = new Vector();
		common_code.get_user_group_list(list, tmp + "users/" + server + "/");
		// The listing walks the folders and puts each group before its members.
		assertEquals("[g, b, c]", list.toString());
		assertNull(common_code.read_user(server, "nobody"));
	}

	@Test
	public void renameMoveAndDeleteWorkOnTheFolders() throws Exception {
		user("g");
		user("a");
		user("b");
		common_code.rename_user(server, "a", "g");
		assertTrue(new File(tmp + "users/" + server + "/g/a/user.XML").exists());
		// A group can't move into its own member, and the tree root means the top level.
		common_code.rename_user(server, "g", "a");
		assertEquals("g/", common_code.get_user_path(server, "a"));
		common_code.rename_user(server, "a", "Users & Groups");
		assertEquals("", common_code.get_user_path(server, "a"));

		// change_name renames the folder and also the username stored in user.XML.
		common_code.change_name(server, "a", "z");
		assertFalse(new File(tmp + "users/" + server + "/a").exists());
		assertEquals("z", common_code.read_user(server, "z").getProperty("username"));
		try {
			// Renaming onto an existing user throws and leaves z as it was.
			common_code.change_name(server, "z", "b");
			fail("renamed onto an existing user");
		} catch (Exception e) {
			assertEquals("z", common_code.read_user(server, "z").getProperty("username"));
		}

		// g is empty again by now, and deleting it leaves the other users in place.
		common_code.delete_user(server, "g");
		assertFalse(new File(tmp + "users/" + server + "/g").exists());
		assertNotNull(common_code.read_user(server, "b"));
	}

	@Test
	public void accountExpiryIsCheckedAgainstNow() {
		assertTrue(common_code.check_date_expired_roll("01/01/2000 12:00 AM"));
		assertFalse(common_code.check_date_expired_roll("01/01/2999 12:00 PM"));
		// The rolling ":days:hours" part doesn't change the date checked.
		assertTrue(common_code.check_date_expired_roll("01/01/2000 12:00 AM:3:4"));
		// An empty or unparsable date counts as not expired.
		assertFalse(common_code.check_date_expired_roll(""));
		assertFalse(common_code.check_date_expired_roll("never"));
	}
}
