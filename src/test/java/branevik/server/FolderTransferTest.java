package branevik.server;

import static org.junit.Assert.*;

import branevik.handlers.Common;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;
import java.util.Vector;

import org.junit.Test;

/**
 * send_folder packs a folder that write_folder unpacks elsewhere, as the user manager's
 * snapshots, copies and restores do.
 */
public class FolderTransferTest {
	@Test
	public void folderRoundTripKeepsFilesAndEmptyFolders() throws Exception {
		String tmp = Files.createTempDirectory("zip").toFile().getCanonicalPath() + "/";
		Common common_code = new Common();
		new File(tmp + "from/a/VFS/empty/").mkdirs();
		Files.write(new File(tmp + "from/a/user.XML").toPath(), "<user/>".getBytes());
		Vector v = new Vector();
		RemoteAdminServerPut.send_folder(v, tmp + "from/", "users");
		assertEquals("users", ((Properties) v.elementAt(0)).getProperty("type"));
		RemoteAdminServerGet.write_folder((Properties) v.elementAt(0), tmp + "to/");
		assertEquals("<user/>", new String(Files.readAllBytes(new File(tmp + "to/a/user.XML").toPath())));
		assertTrue(new File(tmp + "to/a/VFS/empty/").isDirectory());

		// A missing folder still gives one (empty) element.
		RemoteAdminServerPut.send_folder(v, tmp + "missing/", "folder");
		assertEquals(2, v.size());
		RemoteAdminServerGet.write_folder((Properties) v.elementAt(1), tmp + "none/");
		assertFalse(new File(tmp + "none/").exists());
		common_code.recurseDelete(tmp, false);
	}
}
