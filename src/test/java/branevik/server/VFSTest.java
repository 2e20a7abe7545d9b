package branevik.server;

import static org.junit.Assert.*;

import branevik.handlers.Common;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The rules of a user's virtual file system: how a path is resolved through virtual folders and
 * item files, and how privileges are found, inherited and moved.
 */
public class VFSTest {
	String tmp;
	String real;
	VFS vfs;

	@Before
	public void setUp() throws Exception {
		tmp = Files.createTempDirectory("vfs").toFile().getCanonicalPath() + "/";
		real = tmp + "real/";
		new File(real + "sub").mkdirs();
		new File(real + "sub/f.txt").createNewFile();
		vfs = new VFS(tmp + "user/VFS/");
	}

	@After
	public void tearDown() {
		new Common().recurseDelete(tmp, false);
	}

	/**
	 * A path runs through a virtual folder to an item file and on into the item's target; the
	 * item itself is named after its item file, and only the parts inside the home are virtual.
	 */
	@Test
	public void pathsResolveThroughFoldersAndItemFiles() throws Exception {
		vfs.addFolder("/", "docs");
		vfs.addItem("/docs/", "link", "FILE:/" + real, "dir");

		Properties f = vfs.get_item("/docs/link/sub/f.txt");
		assertEquals("f.txt", f.getProperty("name"));
		assertEquals("FILE", f.getProperty("type"));
		assertEquals("/docs/link/sub/", f.getProperty("root_dir"));
		assertEquals(new File(real + "sub/f.txt"), new VFS_URL(f, vfs).getFile());

		Properties link = vfs.get_item_or_vitem("/docs/link/");
		assertEquals("link", link.getProperty("name"));
		assertEquals("DIR", link.getProperty("type"));
		assertEquals(tmp + "user/VFS/docs/link", link.getProperty("url"));
		assertTrue(vfs.isReal("/docs/link"));
		assertFalse(vfs.isReal("/docs/link/sub/"));
		assertNull(vfs.get_item("/docs/missing"));

		Vector list = new Vector();
		vfs.getListing(list, "/docs/");
		assertEquals(1, list.size());
		Properties p = (Properties) list.elementAt(0);
		assertEquals("link DIR true", p.getProperty("name") + " " + p.getProperty("type") + " " + p.getProperty("is_virtual"));
		list = new Vector();
		vfs.getListing(list, "/docs/link/");
		p = (Properties) list.elementAt(0);
		assertEquals("sub DIR false", p.getProperty("name") + " " + p.getProperty("type") + " " + p.getProperty("is_virtual"));

		// ".." stays at the root
		list = new Vector();
		vfs.getListing(list, "..");
		assertEquals("docs", ((Properties) list.elementAt(0)).getProperty("name"));
	}

	/**
	 * An item of a scheme that has no backend below its own level (https, ftps, sftp, webdav and
	 * the "dav" urls of the user manager's WebDAV radios) still resolves as itself, so it can be
	 * edited, renamed and removed.
	 */
	@Test
	public void itemsOfEveryProtocolResolveAtTheirOwnLevel() throws Exception {
		String[] urls = { "https://h/x/", "ftps://h/x/", "sftp://h/x/", "webdav://h/x/", "dav://h/x/" };
		for (int x = 0; x < urls.length; x++) {
			vfs.addItem("/", "item" + x, urls[x], "dir");
			Properties p = vfs.get_item_or_vitem("/item" + x + "/");
			assertNotNull(urls[x], p);
			assertEquals(urls[x], tmp + "user/VFS/item" + x, p.getProperty("url"));
		}
	}

	/**
	 * A path has the privileges of its nearest entry, in any case; one taken from a parent is
	 * marked "(inherited)", an empty value removes the entry, and the entries last in VFS.XML.
	 */
	@Test
	public void privilegesComeFromTheNearestEntry() throws Exception {
		assertEquals("(read)(view)(resume)", vfs.getPriv("/"));
		vfs.addFolder("/", "docs");
		vfs.addPriv("/docs", "(read)(write)");
		assertEquals("(read)(write)", vfs.getPriv("/Docs/"));
		assertEquals("(read)(write)(inherited)", vfs.getPriv("/docs/a/b.txt"));
		vfs.addPriv("/docs/a/b.txt", "(read)(inherited)");
		assertEquals("(read)", vfs.getPriv("/docs/a/b.txt"));
		assertEquals("(read)(write)", new VFS(tmp + "user/VFS/").getPriv("/docs/"));
		vfs.addPriv("/docs/", "");
		assertEquals("(read)(view)(resume)(inherited)", vfs.getPriv("/docs/"));
	}

	/**
	 * updatePrivpath moves a folder's entry together with the entries below it, and an item saved
	 * under its own name keeps the privileges it has just been given.
	 */
	@Test
	public void updatePrivpathMovesEntriesAndKeepsThemForTheSameName() throws Exception {
		vfs.addFolder("/", "docs");
		vfs.addItem("/docs/", "f", "FILE:/" + real + "sub/f.txt", "file");
		vfs.addPriv("/docs/", "(read)");
		vfs.addPriv("/docs/f", "(read)(write)");
		vfs.updatePrivpath("/docs", "/papers");
		assertEquals("(read)", vfs.getPriv("/papers/"));
		assertEquals("(read)(write)", vfs.getPriv("/papers/f"));
		assertEquals("(read)(view)(resume)(inherited)", vfs.getPriv("/docs/f"));

		vfs.addItem("/", "g", "FILE:/" + real + "sub/f.txt", "file");
		vfs.addPriv("/g", "(read)");
		vfs.addPriv("/g", "(read)(delete)");
		vfs.updatePrivpath("/g", "/g");
		assertEquals("(read)(delete)", vfs.getPriv("/g"));
	}
}
