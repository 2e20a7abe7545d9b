/*
 * Checks that the user manager keeps each form setting in the user's properties and writes group
 * inheritance as a value followed by @ and the group name. Each test seeds users through a fresh
 * Harness, opens the server's tree, drives controls or handler methods on the event thread, and
 * then reads the saved user back. Dialog answers are queued before the action that asks for them.
 * Mouse and action events are built by hand, so the handlers get what a real gesture would give
 * them.
 */
package branevik.user;

import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Job 3 of the user manager: groups and inheritance, and every setting of the form stored in the
 * user.
 */
public class UserManagerSettingsTest {
	/**
	 * Made fresh by setUp and closed by tearDown for every test.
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
	 * Builds a left-button event at the centre of a tree row's bounds, so the press, drag and
	 * release handlers resolve that row as a real click on it would.
	 */
	MouseEvent mouse(int id, int row) {
		Rectangle r = h.um.tree.getRowBounds(row);
		return new MouseEvent(h.um.tree, id, 0, MouseEvent.BUTTON1_MASK, r.x + r.width / 2, r.y + r.height / 2, 1, false);
	}

	/**
	 * Picks "(this user)" in an inherit box with Ctrl (18) or Alt (24) held, as the box's own
	 * listener receives it.
	 */
	void batch(String box, int modifiers) {
		final JComboBox cb = (JComboBox) h.field(box);
		Harness.edt(() -> {
			// setSelectedIndex fires the listeners with no modifiers, so each one is called again
			// with an event that carries them, as a held key gives.
			cb.setSelectedIndex(0);
			for (ActionListener l : cb.getActionListeners())
				l.actionPerformed(new ActionEvent(cb, ActionEvent.ACTION_PERFORMED, cb.getActionCommand(), modifiers));
		});
	}

	@Test
	public void draggingAUserOntoAnotherMakesAGroupItInheritsFrom() throws Exception {
		// g holds 7 and 775; u's own 5 is later kept in front of the inherited marker.
		h.user("g", "max_logins", "7", "default_privs_command", "775");
		h.user("u", "max_logins", "5");
		h.open(Harness.SERVER);
		h.select("u");
		// Yes answers the question that the drop asks, so u inherits every setting of g.
		h.answer(JOptionPane.YES_OPTION);
		Harness.edt(() -> {
			// Pressing on row 2 and releasing on row 1 moves u under g, as the asserted g/u path
			// shows.
			h.um.treeMousePressed(mouse(MouseEvent.MOUSE_PRESSED, 2));
			h.um.treeMouseDragged(mouse(MouseEvent.MOUSE_DRAGGED, 1));
			h.um.treeMouseReleased(mouse(MouseEvent.MOUSE_RELEASED, 1));
		});
		assertTrue(h.shown.contains("Do you want the selected users to inherit all settings from the group?\r\nIf not, click no and you can individually set the inheritance."));
		assertTrue(new File(h.home + "users/" + Harness.SERVER + "/g/u/user.XML").exists());
		Properties u = h.read("u");
		// A setting u had keeps its value before @g, so 5 becomes 5@g; settings u never had become
		// a plain @g.
		assertEquals("5@g", u.getProperty("max_logins"));
		assertEquals("@g", u.getProperty("default_privs_command"));
		assertEquals("@g", u.getProperty("inherit_events"));

		h.select("u");
		// Once loaded, the form shows g's 7 and 775 instead of u's own value, and the inherit box
		// names g.
		assertEquals("7", h.um.max_logins_field.getText());
		assertEquals("775", ((javax.swing.JTextField) h.field("default_privs_command_text")).getText());
		assertEquals("g", ((JComboBox) h.field("i_max_logins")).getSelectedItem());
	}

	@Test
	public void ctrlOrAltPickOfThisUserChangesTheWholeGroup() throws Exception {
		// a overrides the template, and b has none of its own.
		h.user("g", "webInterfaceTemplate", "/tpl/", "default_owner_command", "www", "default_group_command", "staff", "default_privs_command", "775");
		h.user("g/a", "webInterfaceTemplate", "/mine/");
		h.user("g/b");
		h.open(Harness.SERVER);
		h.select("g");

		// Answer 0 goes to the question that the Ctrl pick asks; a keeps /mine/ before @g and b
		// gets a plain @g.
		h.answer(0);
		batch("i_webInterfaceTemplate", 18);
		assertEquals("/mine/@g", h.read("a").getProperty("webInterfaceTemplate"));
		assertEquals("@g", h.read("b").getProperty("webInterfaceTemplate"));

		// With answer 2 and Alt, g's owner, group and privileges are copied into each member as
		// plain values, not @g references.
		h.answer(2);
		batch("i_owner_group_priv", 24);
		for (String member : new String[] { "a", "b" }) {
			assertEquals("www", h.read(member).getProperty("default_owner_command"));
			assertEquals("staff", h.read(member).getProperty("default_group_command"));
			assertEquals("775", h.read(member).getProperty("default_privs_command"));
		}
	}

	@Test
	public void everySettingLoadsAndIsSavedUnchanged() throws Exception {
		// Seeds each form setting, including CRLF text and empty inherit fields, so a single save
		// shows that none is dropped or rewritten.
		Properties p = h.user("alice", "email", "alice@example.com", "root_dir", "/", "max_logins", "3", "max_logins_ip", "2", "logins_ip_auto_kick", "false", "max_login_time", "60", "max_idle_time", "5", "speed_limit_upload", "100", "speed_limit_download", "200", "ratio", "2", "ratio_field_permanent", "true", "account_expire", "01/01/2999 12:00 AM", "account_expire_delete", "true", "max_download_amount", "1000", "max_download_amount_day", "50", "char_encoding", "ISO-8859-1", "min_download_speed", "3", "partial_download", "true", "webInterfaceTemplate", "/tpl/", "ignore_max_logins", "true", "require_encryption", "true", "day_of_week_allow", "135", "purge_partial_days", "4", "purge_partial_delete", "false", "purge_partial_move_to", "/tmp/p/", "purge_days", "9", "purge_delete", "false", "purge_move_to", "/tmp/q/", "welcome_message", "Write to help@example.com\r\nThanks\r\n", "macbinary_enabled", "true", "macbinary_always_enabled", "true", "macbinary_always_disabled", "false", "site", "(CONNECT)(SITE_KICK)", "user_bytes_sent", "2048", "user_bytes_received", "4096", "default_owner_command", "www", "default_group_command", "staff", "default_privs_command", "775", "inherit_events", "", "inherit_ip_restrictions", "");
		// Stored encoded, so the comparison covers the encoded form, which the save must keep as
		// it is.
		p.put("password", h.common_code.encode_pass("pw", "DES"));
		Vector ips = new Vector();
		ips.addElement(rule("A", "1.2.3.4", "1.2.3.9"));
		Properties temporary = rule("T", "5.6.7.8", "5.6.7.8");
		// A rule with an extra timeout key checks that keys the form does not edit survive a save.
		temporary.put("timeout", "1700000000000");
		ips.addElement(temporary);
		p.put("ip_restrictions", ips);
		Vector events = new Vector();
		events.addElement(rule("e1", "", ""));
		p.put("events", events);
		// Written again so the file holds the password, rules and events added after user()
		// returned p.
		h.common_code.write_user(Harness.SERVER, "alice", p);

		h.open(Harness.SERVER);
		h.select("alice");
		// Apply is pressed with no edits; every key of p must then come back equal, and Vectors
		// and Properties compare by value.
		Harness.edt(() -> h.um.apply_buttonActionPerformed(null));
		Properties saved = h.read("alice");
		for (Enumeration e = p.keys(); e.hasMoreElements();) {
			Object key = e.nextElement();
			// The key is the failure message, so a changed setting names itself.
			assertEquals(key.toString(), p.get(key), saved.get(key));
		}
	}

	/**
	 * Builds an IP or event entry; because Properties compare by value, a saved rule can be
	 * checked as a whole.
	 */
	static Properties rule(String type, String start, String stop) {
		Properties r = new Properties();
		r.put("type", type);
		r.put("start_ip", start);
		r.put("stop_ip", stop);
		return r;
	}

	@Test
	public void editsThroughTheFormControlsAreSaved() throws Exception {
		h.user("alice");
		h.user("g");
		h.open(Harness.SERVER);
		h.select("alice");
		// Kept outside the lambda so it can be checked after the user is loaded again.
		JCheckBox enabled = (JCheckBox) h.field("account_enabled_checkbox");
		Harness.edt(() -> {
			((JComboBox) h.field("i_ratio")).setSelectedItem("g");
			enabled.setSelected(false);
			// Called by hand because setSelected fires no action event.
			h.um.account_enabled_checkbox_actionPerformed(null);
			h.um.logins_ip_auto_kick_c.setSelected(false);
			((JCheckBox) h.um.cbAdminItems.elementAt(0)).setSelected(true);
			((JCheckBox) h.um.cbAdminItems.elementAt(4)).setSelected(true);
		});
		// Insert before the selection, deny, from and to; then edit it to allow a smaller range;
		// then remove the allow-all rule that a new user shows.
		h.answer(0, 1, "10.0.0.1", "10.0.0.9");
		Harness.edt(() -> h.um.add_ip_restriction_buttonActionPerformed(null));
		// Row 0 is the inserted rule, and row 1, which is removed next, is the allow-all rule it
		// was placed before.
		Harness.edt(() -> h.um.ip_list_field.setSelectedIndex(0));
		h.answer(0, "10.0.0.2", "10.0.0.8");
		Harness.edt(() -> h.um.edit_ip_restriction_buttonActionPerformed(null));
		Harness.edt(() -> h.um.ip_list_field.setSelectedIndex(1));
		Harness.edt(() -> h.um.remove_ip_restriction_buttonActionPerformed(null));
		Harness.edt(() -> h.um.apply_buttonActionPerformed(null));

		Properties saved = h.read("alice");
		// The disabled account is saved as max_logins -1.
		assertEquals("-1", saved.getProperty("max_logins"));
		assertEquals("false", saved.getProperty("logins_ip_auto_kick"));
		// Ticking the admin items at 0 and 4 gives this site string.
		assertEquals("(CONNECT)(SITE_KICK)", saved.getProperty("site"));
		// Ratio inherited from g with no value of its own is saved as 0@g.
		assertEquals("0@g", saved.getProperty("ratio"));
		Vector ips = (Vector) saved.get("ip_restrictions");
		assertEquals(1, ips.size());
		// The edit replaced the inserted range, and the removed allow-all rule is gone, leaving
		// one rule.
		assertEquals(rule("A", "10.0.0.2", "10.0.0.8"), ips.elementAt(0));

		// Selecting the root first makes alice load again from disk, not from the form.
		h.selectRoot();
		h.select("alice");
		assertFalse(enabled.isSelected());
		assertFalse(h.um.logins_ip_auto_kick_c.isSelected());
	}
}
