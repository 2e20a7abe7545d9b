package branevik.server;

import static org.junit.Assert.*;

import branevik.handlers.Common;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * How VFS_URL reads the url of each scheme a VFS item can hold.
 */
public class VFS_URLTest {

	/**
	 * A plain path gets the FILE scheme; the file is found again from it and from its escaped
	 * form, also when its name holds "#" or "?".
	 */
	@Test
	public void fileUrlsNameTheLocalFile() throws Exception {
		File dir = Files.createTempDirectory("vfsurl").toFile().getCanonicalFile();
		try {
			File f = new File(dir, "a#b?c");
			f.createNewFile();
			VFS_URL plain = new VFS_URL(f.getPath(), null);
			assertTrue(plain.isFILE);
			assertEquals("FILE", plain.getProtocol());
			assertEquals("FILE:/" + f.getPath(), plain.toString());
			assertEquals(f, plain.getFile());
			assertEquals(f, new VFS_URL(f.toURI().toString(), null).getFile());
			assertTrue(new VFS_URL(dir.getPath(), null).toString().endsWith("/"));
		} finally {
			new Common().recurseDelete(dir.getPath(), false);
		}
	}

	/**
	 * A remote url gives its user, password, host, port (the scheme's default when none is
	 * written) and path; a folder is a url ending in "/".
	 */
	@Test
	public void eachRemoteSchemeGivesItsParts() {
		String[][] cases = {
				// url, protocol, user, pass, host, port, path
				{ "ftp://bob:pw@host:2121/pub/", "FTP", "bob", "pw", "host", "2121", "/pub/" },
				{ "ftp://host/pub/", "FTP", "", "", "host", "21", "/pub/" },
				{ "ftps://bob:pw@host/pub/", "FTPS", "bob", "pw", "host", "-1", "/pub/" },
				{ "sftp://bob@host:22/home/", "SFTP", "bob", "", "host", "22", "/home/" },
				{ "http://host/files/", "HTTP", "", "", "host", "80", "/files/" },
				{ "https://bob:pw@host/x/", "HTTPS", "bob", "pw", "host", "443", "/x/" } };
		for (int x = 0; x < cases.length; x++) {
			VFS_URL u = new VFS_URL(cases[x][0], null);
			String parts = u.getProtocol() + " " + u.getUser() + " " + u.getPass() + " " + u.getIP() + " " + u.getPort() + " " + u.getPath();
			assertEquals(cases[x][0], cases[x][1] + " " + cases[x][2] + " " + cases[x][3] + " " + cases[x][4] + " " + cases[x][5] + " " + cases[x][6], parts);
			assertTrue(cases[x][0], u.isDirectory());
			assertFalse(cases[x][0], new VFS_URL(cases[x][0] + "f.txt", null).isDirectory());
		}
	}
}
