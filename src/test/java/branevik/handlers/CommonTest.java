/*
 * Checks Common's helpers by round trip and by the values they must hold. XML objects are written
 * and read back equal. URL-encoded text decodes back to its input. DES passwords decode back while
 * SHA ones do not. The defaults table holds every key the windows read, with the types they
 * expect. Only the XML test touches disk, in a temp folder of its own.
 */
package branevik.handlers;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;
import java.util.Vector;

import org.junit.Test;

public class CommonTest {
	Common common_code = new Common();

	@Test
	public void xmlRoundTripKeepsNestedPropertiesAndVectors() throws Exception {
		File dir = Files.createTempDirectory("xml").toFile();
		Properties p = new Properties();
		p.put("/DOCS/", "(read)(view)");
		// An empty value must come back as an empty string, not be dropped, or the equality check
		// fails.
		p.put("empty", "");
		Vector v = new Vector();
		Properties item = new Properties();
		item.put("type", "A");
		v.addElement(item);
		// An empty Vector inside a Vector, and an empty Properties beside it, must keep their
		// types through the file.
		v.addElement(new Vector());
		p.put("ip_restrictions", v);
		p.put("inner", new Properties());
		// Folder a/ does not exist yet, so the equal read below needs writeXMLObject to create it.
		common_code.writeXMLObject(dir + "/a/user.XML", p, "user");
		assertEquals(p, Common.readXMLObject(dir + "/a/user.XML"));
		Vector top = new Vector();
		top.addElement(item);
		// A Vector can be the top object too, and the file name needs no .XML ending.
		common_code.writeXMLObject(dir + "/item", top, "VFS");
		assertEquals(top, Common.readXMLObject(dir + "/item"));
		// A missing file and a truncated document both read as null instead of throwing.
		assertNull(Common.readXMLObject(dir + "/missing.XML"));
		Files.write(new File(dir, "bad.XML").toPath(), "<user".getBytes());
		assertNull(Common.readXMLObject(dir + "/bad.XML"));
	}

	@Test
	public void urlEncodingRoundTripsAndLeavesPlusAlone() {
		// Mixes a space, slash, percent, plus, a non-ASCII letter, colon and at-sign, each of
		// which the encoders must handle.
		String s = "a b/c%d+e\u00e9:@";
		assertEquals(s, Common.url_decode(Common.url_encode(s)));
		assertEquals(-1, Common.url_encode(s).indexOf(' '));
		assertEquals(s, Common.url_decode(Common.url_encode_all(s)));
		// url_encode_all escapes even plain letters, one %XX per character.
		assertEquals("%41%42", Common.url_encode_all("AB"));
		// On decode a plus stays a plus rather than becoming a space, and a trailing lone percent
		// is kept as it is.
		assertEquals("C++ 100%", Common.url_decode("C++%20100%"));
		assertEquals("", Common.url_decode(null));
	}

	@Test
	public void passwordsDesReversibleShaOneWay() {
		String des = common_code.encode_pass("secret", "DES");
		assertNotEquals("secret", des);
		assertEquals("secret", common_code.decode_pass(des));
		String sha = common_code.encode_pass("secret", "SHA");
		assertNotEquals("secret", common_code.decode_pass(sha));
		// Encoding a value that is already SHA-encoded returns it unchanged.
		assertEquals(sha, common_code.encode_pass(sha, "SHA"));
		// Empty and null stored passwords both decode to an empty string.
		assertEquals("", common_code.decode_pass(""));
		assertEquals("", common_code.decode_pass(null));
	}

	@Test
	public void defaultsHoldEveryKeyTheWindowsRead() {
		Properties p = new Properties();
		common_code.set_defaults(p);
		String[] keys = { "registration_name", "registration_email", "registration_code", "cert_path", "filter1", "filter2", "max_server_download_speed", "max_server_upload_speed", "stats_download_count", "stats_upload_count", "stats_login_count", "stats_unique_ips_count", "log_buffer", "rendezvous_name", "user_default_folder_privs", "pasv_ports", "stats_min", "hammer_attempts", "hammer_banning", "ban_timeout", "chammer_attempts", "chammer_banning", "cban_timeout", "filename_filters_str", "day_of_week_allow", "roll_log_count", "roll_log_size", "password_encryption", "server_ip", "log_date_format", "discover_ip_refresh", "server_download_queue_size", "server_upload_queue_size", "server_download_queue_size_max", "server_upload_queue_size_max", "log_allow_str", "window_log_allow_str", "Update_To_Latest_Version" };
		for (int x = 0; x < keys.length; x++)
			assertNotNull(keys[x], p.getProperty(keys[x]));
		String[] booleans = { "write_to_log", "binary_mode", "roll_log", "hide_splash", "beep_connect", "bonjour_enabled", "deny_fxp", "ftp_aware_router", "newversion", "deny_localhost_admin", "deny_reserved_ports", "auto_ip_discovery", "server_download_queueing", "server_upload_queueing", "lsla" };
		for (int x = 0; x < booleans.length; x++)
			assertTrue(booleans[x], p.getProperty(booleans[x]).matches("true|false"));
		// parseInt throws NumberFormatException, failing the test, unless max_users is an integer.
		Integer.parseInt(p.getProperty("max_users"));
		assertEquals("", common_code.decode_pass(p.getProperty("filter1")));
		assertTrue(p.get("manage_servers") instanceof Vector);
		// The first default server is FTP on port 21.
		Properties server = (Properties) ((Vector) p.get("server_list")).elementAt(0);
		assertEquals("FTP", server.getProperty("serverType"));
		assertEquals("21", server.getProperty("port"));
	}
}
