package branevik.handlers;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;
import java.util.Vector;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

/**
 * Each importer on a tiny source, called as MainFrame.importUsers calls it (the folders importer
 * is tried through MainFrame.importUsers itself, in MainFrameJobsTest).
 */
public class ImportUsersTest {
	Common common_code = new Common();
	String tmp;
	/**
	 * The server folder as the importers take it: ip_port with a trailing slash.
	 */
	String user_path = "127.0.0.1_2121/";

	@Before
	public void setUp() throws Exception {
		tmp = Files.createTempDirectory("import").toFile().getCanonicalPath() + "/";
		System.setProperty("branevik.home", tmp);
		System.setProperty("branevik.users", tmp + "users/");
		// MainFrame creates the server folder before any import.
		new File(tmp + "users/" + user_path).mkdirs();
	}

	@After
	public void tearDown() {
		common_code.recurseDelete(tmp, false);
	}

	String mkdir(String path) {
		new File(path).mkdirs();
		return path;
	}

	void write(String path, String text) throws Exception {
		// ISO-8859-1 writes each character as one byte.
		Files.write(new File(path).toPath(), text.getBytes(StandardCharsets.ISO_8859_1));
	}

	/**
	 * Checks the user's record and password and, when homeUrl is given, its one home item and the
	 * default privileges on it.
	 */
	void checkUser(String folder, String name, String password, String item, String homeUrl) {
		String path = tmp + "users/" + user_path + folder;
		Properties user = (Properties) Common.readXMLObject(path + "user.XML");
		assertEquals(name, user.getProperty("username"));
		assertEquals(password, common_code.decode_pass(user.getProperty("password")));
		if (homeUrl == null)
			return;
		// VFS/<item> holds a Vector whose first element is the home folder entry.
		Properties home = (Properties) ((Vector) Common.readXMLObject(path + "VFS/" + item)).elementAt(0);
		assertEquals(homeUrl, home.getProperty("url"));
		assertEquals("DIR", home.getProperty("type").toUpperCase());
		Properties privs = (Properties) Common.readXMLObject(path + "VFS.XML");
		// The privilege key is the item name uppercased between slashes, so "dave" is looked up as
		// "/DAVE/".
		assertEquals("(read)(view)(resume)", privs.getProperty("/" + item.toUpperCase() + "/"));
	}

	@Test
	public void braneVik3UsersAreCopiedWithGroupsVfsAndPasswords() throws Exception {
		String docs = mkdir(tmp + "old/users/10.0.0.1_21/alice/VFS/docs/");
		String alice = tmp + "old/users/10.0.0.1_21/alice/";
		Properties p = new Properties();
		p.put("username", "alice");
		p.put("password", common_code.encode_pass("pw", "DES"));
		p.put("email", "a@example.com");
		common_code.writeXMLObject(alice + "user.XML", p, "user");
		write(docs + "item", "x");
		Properties privs = new Properties();
		privs.put("/DOCS/", "(read)");
		common_code.writeXMLObject(alice + "VFS.XML", privs, "VFS");
		Properties bob = new Properties();
		bob.put("password", common_code.encode_pass("pw2", "SHA"));
		// Bob's folder lies inside alice's, which makes alice his group.
		common_code.writeXMLObject(alice + "bob/user.XML", bob, "user");
		common_code.ConvertBraneVik3Users(tmp + "old", user_path, "DES", "");
		checkUser("alice/", "alice", "pw", null, null);
		String to = tmp + "users/" + user_path + "alice/";
		assertEquals("a@example.com", ((Properties) Common.readXMLObject(to + "user.XML")).getProperty("email"));
		assertTrue(new File(to + "VFS/docs/item").isFile());
		assertEquals(privs, Common.readXMLObject(to + "VFS.XML"));
		// An SHA password is copied as stored, not encoded a second time.
		assertEquals(common_code.encode_pass("pw2", "SHA"), ((Properties) Common.readXMLObject(to + "bob/user.XML")).getProperty("password"));
		// Bob's path shows that the group folder survives the copy.
		assertEquals("alice/", common_code.get_user_path("127.0.0.1_2121", "bob"));
	}

	@Test
	public void osxUsersComeFromUsersFolder() throws Exception {
		// Only root can make /Users here, and only a /Users made by this test is removed again.
		Assume.assumeTrue("root".equals(System.getProperty("user.name")) && !new File("/Users").exists());
		try {
			mkdir("/Users/dave");
			mkdir("/Users/Shared");
			mkdir("/Users/.hidden");
			common_code.ConvertOSXUsers(user_path);
			checkUser("dave/", "dave", "-AUTO-SET-ON-LOGIN-", "dave", "FILE://Users/dave/");
			// Shared and the dot folder yield no user, so dave is the only folder made.
			assertArrayEquals(new String[] { "dave" }, new File(tmp + "users/" + user_path).list());
		} finally {
			common_code.recurseDelete("/Users", false);
		}
	}

	@Test
	public void servUUsersKeepPlainPasswordsAndResetHashes() throws Exception {
		String home = mkdir(tmp + "ftp/erin/");
		write(tmp + "ServUDaemon.ini", "[GLOBAL]\r\nVersion=6.4\r\n[Domain1]\r\nUser1=erin|1|0\r\n[USER=erin|1]\r\nPassword=cbC3F98786768F31CC59A9F85C09317199\r\nHomeDir=" + home + "\r\n[USER=frank|1]\r\nPassword=plain\r\nHomeDir=C:\\ftp\\frank\r\n");
		common_code.ConvertServUUsers(tmp + "ServUDaemon.ini", user_path);
		checkUser("erin/", "erin", "-AUTO-SET-ON-LOGIN-", "erin", "FILE:/" + home);
		checkUser("frank/", "frank", "plain", "frank", "FILE://C:/ftp/frank/");
	}

	@Test
	public void rumpusUsersKeepPasswordsAndDropFolders() throws Exception {
		String home = mkdir(tmp + "ftp/gina/");
		// Records end in a carriage return and hold name, password, folder and flags separated by
		// tabs. A ROOT folder gives hal no home item. ivy's colon path maps under /Volumes/.
		write(tmp + "Rumpus.users", "gina\tsecret\t" + home + "\tYYYYYYYY\t0\rhal\tpw\tROOT\tNYNNNNYY\t0\rivy\tpw3\tMacintosh HD:FTP:ivy:\tNYNNNNYY\t0\r");
		common_code.ConvertRumpusUsers(tmp + "Rumpus.users", user_path);
		checkUser("gina/", "gina", "secret", "gina", "FILE:/" + home);
		checkUser("hal/", "hal", "pw", null, null);
		assertEquals(0, new File(tmp + "users/" + user_path + "hal/VFS/").list().length);
		checkUser("ivy/", "ivy", "pw3", "ivy", "FILE://Volumes/Macintosh HD/FTP/ivy/");
	}

	@Test
	public void webStarUsersKeepPasswordsAndRootFolders() throws Exception {
		String home = mkdir(tmp + "ftp/jon/");
		// Records are tab-separated name, password and folder, ending in a newline.
		write(tmp + "WebSTAR FTP Users", "jon\tpw4\t" + home + "\n");
		common_code.ConvertWebStarUsers(tmp + "WebSTAR FTP Users", user_path);
		checkUser("jon/", "jon", "pw4", "jon", "FILE:/" + home);
	}
}
