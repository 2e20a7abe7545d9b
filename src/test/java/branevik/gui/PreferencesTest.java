package branevik.gui;

import static branevik.gui.PreferencesTestSupport.*;
import static org.junit.Assert.*;

import branevik.handlers.Common;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.Vector;

import javax.net.ssl.SSLServerSocket;
import javax.swing.JRadioButton;

import org.junit.Test;

public class PreferencesTest {
	Common common_code = new Common();

	/**
	 * IP / Servers: add a server linked to the users of lookup:21, make it HTTPS with XML
	 * listings, flag lookup:21 and change its port, remove the server above it; OK saves the list,
	 * and the edited server's users folder and the link follow its new port.
	 */
	@Test
	public void serversAreAddedTypedLinkedEditedAndRemoved() throws Exception {
		String home = home();
		new File(home + "users/lookup_21/bob").mkdirs();
		Properties settings = Common.loadSettings();
		Vector servers = (Vector) settings.get("server_list");
		Properties other = (Properties) ((Properties) servers.elementAt(0)).clone();
		other.put("port", "9999");
		servers.insertElementAt(other, 0);
		Preferences p = open(settings, new Properties());
		show(p);
		Answers a = new Answers("2121", "FTP://lookup:21/");
		edt(() -> {
			p.add_server_buttonActionPerformed(null);
			p.rdoHTTPS.doClick();
			((JRadioButton) field(p, "rdoHTTPS_XML")).doClick();
			p.server_list.setSelectedIndex(1);
			p.require_encryption_checkbox.doClick();
			p.server_item_port_field.setText("2222");
			p.server_item_port_field_keyReleased(null);
		});
		// the link follows on the rename thread, before the user gets to remove the row above
		for (int x = 0; x < 100 && !"lookup_2222".equals(((Properties) p.pref_server_items.elementAt(2)).getProperty("linkedServer")); x++)
			Thread.sleep(50);
		edt(() -> {
			p.server_list.setSelectedIndex(0);
			p.remove_serverActionPerformed(null);
		});
		assertEquals("ftp://lookup:2222/", p.server_list_model.elementAt(0));
		edt(() -> p.ok_buttonActionPerformed(null));
		a.done();

		Vector list = (Vector) savedCopy().get("server_list");
		assertEquals(2, list.size());
		Properties first = (Properties) list.elementAt(0);
		Properties second = (Properties) list.elementAt(1);
		assertEquals("2222/FTP/true", first.getProperty("port") + "/" + first.getProperty("serverType") + "/" + first.getProperty("require_encryption"));
		assertEquals("2121/HTTPS/XML", second.getProperty("port") + "/" + second.getProperty("serverType") + "/" + second.getProperty("httpsFormat"));
		assertEquals("lookup_2222", second.getProperty("linkedServer"));
		for (int x = 0; x < 100 && !new File(home + "users/lookup_2222/bob").exists(); x++)
			Thread.sleep(50);
		assertTrue(new File(home + "users/lookup_2222/bob").exists());
	}

	/**
	 * Every control of the General, Restrictions, Banning, Logging, Encryption and Misc tabs loads
	 * from its key and OK saves it back under the same key (all values differ from the defaults).
	 */
	@Test
	public void eachTabControlLoadsAndSavesItsKey() throws Exception {
		home();
		String[] values = { "cert_path=/certs/a.jks", "filter1=" + common_code.encode_pass("ksp", "DES"), "filter2=" + common_code.encode_pass("kp", "DES"), "max_server_download_speed=11", "max_server_upload_speed=12", "stats_download_count=13", "stats_upload_count=14", "stats_login_count=15", "stats_unique_ips_count=16", "log_buffer=17", "max_users=18", "rendezvous_name=R", "user_default_folder_privs=(read)", "pasv_ports=3000-3100", "stats_min=19", "hammer_attempts=21", "hammer_banning=22", "ban_timeout=23", "chammer_attempts=24", "chammer_banning=25", "cban_timeout=26", "filename_filters_str=:LC:.tmp;", "day_of_week_allow=135", "roll_log_count=27", "roll_log_size=28", "password_encryption=SHA", "server_ip=passive.example", "log_date_format=yyyy", "discover_ip_refresh=29", "server_download_queue_size=31", "server_upload_queue_size=32", "server_download_queue_size_max=33", "server_upload_queue_size_max=34", "log_allow_str=(ERROR)(STAT)", "window_log_allow_str=(DENIAL)", "write_to_log=false", "binary_mode=true", "roll_log=false", "hide_splash=true", "beep_connect=true", "bonjour_enabled=true", "deny_fxp=true", "ftp_aware_router=true", "newversion=false", "deny_localhost_admin=true", "deny_reserved_ports=false", "auto_ip_discovery=true", "server_download_queueing=true", "server_upload_queueing=true", "lsla=true" };
		Properties settings = Common.loadSettings();
		for (String v : values)
			settings.put(v.substring(0, v.indexOf("=")), v.substring(v.indexOf("=") + 1));
		open(settings, new Properties()).ok_buttonActionPerformed(null);
		Properties saved = savedCopy();
		for (String v : values)
			assertEquals(v, v.substring(0, v.indexOf("=") + 1) + saved.getProperty(v.substring(0, v.indexOf("="))));

		// a Max Connections that is no number keeps the old one; the controls after it still save
		Preferences p = open(settings, new Properties());
		p.max_users_field.setText("abc");
		p.newversion_checkbox.setSelected(true);
		p.ok_buttonActionPerformed(null);
		assertEquals("18/true", savedCopy().getProperty("max_users") + "/" + savedCopy().getProperty("newversion"));
	}

	/**
	 * Encryption: Generate Temp Key shows the keytool command on this OS; the command, run as
	 * shown, makes a keystore that Test Certificate opens with the two passwords the prompts filled
	 * in.
	 */
	@Test
	public void tempKeyCommandMakesAKeystoreThatTestCertificateAccepts() throws Exception {
		home();
		File dir = Files.createTempDirectory("cert").toFile();
		String name = Paths.get("").toAbsolutePath().relativize(dir.toPath().resolve("temp_certificate")).toString();
		Preferences p = open(Common.loadSettings(), new Properties());
		Answers a = new Answers(null, null, name, null, null, null, "keypw1", "storepw1");
		edt(() -> p.get_temp_key_buttonActionPerformed(null));
		String cmd = a.find("Copy and paste this command");
		assertNotNull(a.shown.toString(), cmd);
		assertTrue(cmd, run("sh", "-c", cmd.substring(cmd.indexOf("|") + 1)));
		p.cert_path_field.setText(new File(dir, "temp_certificate").getPath());
		edt(() -> p.testSelectedCert());
		a.done();
		assertNotNull(a.shown.toString(), a.find("Certificate verified successfully!"));
	}

	/**
	 * Cancel leaves the settings as they were and queues nothing; Defaults puts back
	 * Common.set_defaults but keeps the registration values and the managed servers.
	 */
	@Test
	public void cancelKeepsSettingsAndDefaultsKeepRegistrationAndManagedServers() throws Exception {
		home();
		Properties settings = Common.loadSettings();
		settings.put("stats_min", "55");
		settings.put("registration_name", "reg");
		Vector manage_servers = new Vector();
		manage_servers.addElement(new Properties());
		settings.put("manage_servers", manage_servers);
		Preferences p = open(settings, new Properties());
		p.stats_min_field.setText("77");
		p.cancel_buttonActionPerformed(null);
		assertEquals("55", settings.getProperty("stats_min"));
		assertEquals(0, commands().size());

		p = open(settings, new Properties());
		p.defaults_buttonActionPerformed(null);
		assertEquals("10", p.stats_min_field.getText());
		p.ok_buttonActionPerformed(null);
		Properties saved = savedCopy();
		assertEquals("10/reg", saved.getProperty("stats_min") + "/" + saved.getProperty("registration_name"));
		assertSame(manage_servers, saved.get("manage_servers"));
		assertEquals("21", ((Properties) ((Vector) saved.get("server_list")).elementAt(0)).getProperty("port"));
	}

	@Test
	public void serverRowTextNamesTypeAddressAndLinkedUsers() {
		Properties item = new Properties();
		item.put("port", "2121");
		assertEquals("ftp://lookup:2121/", common_code.setServerStatus(item, "lookup"));
		item.put("serverType", "HTTPS");
		item.put("linkedServer", "lookup_21");
		assertEquals("https://lookup:2121/ (users of lookup_21)", common_code.setServerStatus(item, "lookup"));
	}

	@Test
	public void serverSocketOpensWithTheRightPasswordsOnly() throws Exception {
		String ks = Files.createTempDirectory("cert").toFile() + "/ks.jks";
		assertTrue(run("keytool", "-genkeypair", "-alias", "a", "-keyalg", "RSA", "-storetype", "JKS", "-keystore", ks, "-dname", "CN=test", "-keypass", "keypw1", "-storepass", "storepw1"));
		ServerSocket s = common_code.getServerSocket(0, "127.0.0.1", ks, common_code.encode_pass("storepw1", "DES"), common_code.encode_pass("keypw1", "DES"));
		assertTrue(s instanceof SSLServerSocket && s.getLocalPort() > 0);
		s.close();
		for (String[] pw : new String[][] { { "bad", "keypw1" }, { "storepw1", "bad" } }) {
			try {
				common_code.getServerSocket(0, "127.0.0.1", ks, common_code.encode_pass(pw[0], "DES"), common_code.encode_pass(pw[1], "DES")).close();
				fail("opened with " + pw[0] + "/" + pw[1]);
			} catch (Exception e) {
			}
		}
	}

	@Test
	public void filenameFiltersAreAddedAsOneCodedLineEach() throws Exception {
		home();
		Preferences p = open(Common.loadSettings(), new Properties());
		Answers a = new Answers("(Listing) Contains", ".tmp", "(Download) Ends With", ".exe");
		edt(() -> {
			p.filename_filters_addActionPerformed(null);
			p.filename_filters_addActionPerformed(null);
		});
		a.done();
		assertEquals(":LC:.tmp;\r\n:DE:.exe;", p.filename_filters_field.getText());
	}

	/**
	 * Rows are type, start and stop IP (a temp ban adds its timeout) and a missing list shows one
	 * allow-all row; a temp ban can't be edited; Add goes after or before the selection (After
	 * into an empty list too), Ban is stored as D; OK saves the rows back as properties.
	 */
	@Test
	public void ipRestrictionRowsAddEditRemoveAndSave() throws Exception {
		home();
		Properties settings = Common.loadSettings();
		assertEquals("[A0.0.0.0,255.255.255.255]", open(settings, new Properties()).ip_restrictions_model.toString());
		Properties ban = new Properties();
		ban.put("type", "T");
		ban.put("start_ip", "10.2.0.1");
		ban.put("stop_ip", "10.2.0.1");
		ban.put("timeout", "99");
		settings.put("ip_restrictions", new Vector(java.util.Arrays.asList(ban)));
		Preferences p = open(settings, new Properties());
		assertEquals("[T10.2.0.1,10.2.0.1 99]", p.ip_restrictions_model.toString());
		Answers a = new Answers("After", "Deny", "10.0.0.1", "10.0.0.9", "Before", "Allow", "10.1.0.1", "10.1.0.9", "Ban", null, "10.1.0.20");
		edt(() -> {
			p.ip_list_field.setSelectedIndex(0);
			p.edit_ip_restriction_buttonActionPerformed(null);
			p.ok_buttonActionPerformed(null);
		});
		assertNotNull(a.find("You cannot edit a temp ban"));
		assertEquals(ban, ((Vector) savedCopy().get("ip_restrictions")).elementAt(0));

		Preferences q = open(settings, new Properties());
		edt(() -> {
			q.ip_list_field.setSelectedIndex(0);
			q.remove_ip_restriction_buttonActionPerformed(null);
			q.add_ip_restriction_buttonActionPerformed(null);
			q.ip_list_field.setSelectedIndex(0);
			q.add_ip_restriction_buttonActionPerformed(null);
			q.ip_list_field.setSelectedIndex(0);
			q.edit_ip_restriction_buttonActionPerformed(null);
		});
		assertEquals("[D10.1.0.1,10.1.0.20, D10.0.0.1,10.0.0.9]", q.ip_restrictions_model.toString());
		q.ok_buttonActionPerformed(null);
		a.done();
		assertEquals("{start_ip=10.1.0.1, stop_ip=10.1.0.20, type=D}", new java.util.TreeMap((Properties) ((Vector) savedCopy().get("ip_restrictions")).elementAt(0)).toString());
	}
}
