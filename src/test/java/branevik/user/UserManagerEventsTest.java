/*
 * Tests of the user manager's Events tab and of settings picked through prompts, each against a
 * fresh Harness home where users are written to disk first. A test opens the manager on
 * Harness.SERVER, selects a user, queues dialog answers with answer before the click that shows
 * the dialog, and calls button handlers on the event dispatch thread through Harness.edt. Most
 * tests end by calling apply_buttonActionPerformed and reading the user back from disk, so the
 * assertions check the saved user.XML rather than the form.
 */
package branevik.user;

import static org.junit.Assert.*;

import java.io.File;
import java.net.ServerSocket;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * Job 6 of the user manager: the Events tab and the settings picked by prompts.
 */
public class UserManagerEventsTest {
	/**
	 * A new Harness per test gives each test its own temp home and dialog watcher; tearDown
	 * disposes every window and deletes that home.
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
	 * Collects the "name" of each saved event in stored order; a saved user with no "events" entry
	 * makes events null and size throw.
	 */
	Vector names(String user) {
		Vector names = new Vector();
		Vector events = (Vector) h.read(user).get("events");
		for (int x = 0; x < events.size(); x++)
			names.addElement(((Properties) events.elementAt(x)).getProperty("name"));
		return names;
	}

	Object field(String name) {
		return h.field(name);
	}

	@Test
	public void addApplyCopyAndRenameEventsAreSavedWithTheUser() throws Exception {
		h.user("alice");
		h.open(Harness.SERVER);
		h.select("alice");
		// The add handler shows a modal name prompt, so the answer must be queued first; the
		// watcher types "e1" into it.
		h.answer("e1");
		Harness.edt(() -> h.um.event_add_buttonActionPerformed(null));
		assertEquals("e1", h.um.event_list.getSelectedValue());
		h.um.email_to_data.setText("To@Example.com");
		((JTextArea) field("email_body_data")).setText("<LINE>%the_file_name%</LINE>");
		Harness.edt(() -> h.um.event_apply_buttonActionPerformed(null));

		// A copy needs a name not in use.
		h.answer("e1", "e2");
		Harness.edt(() -> h.um.event_copy_button_actionPerformed(null));
		assertTrue(h.shown.contains("That event name is in use!"));
		// Index 1 is the copy "e2", renamed to "e3"; index 0, "e1", then gets a new address, so
		// "e3" keeps the copied lower-cased address and body.
		Harness.edt(() -> h.um.event_list.setSelectedIndex(1));
		h.answer("e3");
		Harness.edt(() -> h.um.event_rename_button_actionPerformed(null));
		Harness.edt(() -> h.um.event_list.setSelectedIndex(0));
		h.um.email_to_data.setText("first@example.com");
		Harness.edt(() -> h.um.event_apply_buttonActionPerformed(null));
		Harness.edt(() -> h.um.apply_buttonActionPerformed(null));

		assertEquals("[e1, e3]", names("alice").toString());
		Vector events = (Vector) h.read("alice").get("events");
		assertEquals("first@example.com", ((Properties) events.elementAt(0)).getProperty("to"));
		assertEquals("to@example.com", ((Properties) events.elementAt(1)).getProperty("to"));
		assertEquals("<LINE>%the_file_name%</LINE>", ((Properties) events.elementAt(1)).getProperty("body"));
	}

	@Test
	public void importFromAnotherUserAndRemoveEvents() throws Exception {
		Properties other = h.user("other");
		Vector events = new Vector();
		Properties x = new Properties();
		x.put("name", "x");
		x.put("subject", "from other");
		events.addElement(x);
		other.put("events", events);
		h.common_code.write_user(Harness.SERVER, "other", other);
		Properties alice = h.user("alice");
		events = new Vector();
		Properties e1 = new Properties();
		e1.put("name", "e1");
		events.addElement(e1);
		alice.put("events", events);
		h.common_code.write_user(Harness.SERVER, "alice", alice);

		h.open(Harness.SERVER);
		h.select("alice");
		// The users are offered in tree order (alice, other); "other" has one event.
		h.answer(1, 0);
		Harness.edt(() -> h.um.event_import_button_actionPerformed(null));
		Harness.edt(() -> h.um.event_list.setSelectedIndex(0));
		Harness.edt(() -> h.um.event_remove_buttonActionPerformed(null));
		Harness.edt(() -> h.um.apply_buttonActionPerformed(null));
		assertEquals("[x]", names("alice").toString());
		assertEquals("from other", ((Properties) ((Vector) h.read("alice").get("events")).elementAt(0)).getProperty("subject"));
		// The import leaves the source user's events as they were.
		assertEquals("[x]", names("other").toString());
	}

	@Test
	public void actionAndOnlyIfChoicesShowTheirPanels() throws Exception {
		h.user("alice");
		h.open(Harness.SERVER);
		h.select("alice");
		h.answer("e1");
		Harness.edt(() -> h.um.event_add_buttonActionPerformed(null));
		JComboBox action = (JComboBox) field("event_action_list");
		JComboBox onlyIf = (JComboBox) field("event_if_list");
		JPanel plugin = (JPanel) field("event_plugin_panel");
		JPanel dir = (JPanel) field("event_ftp_dir_panel");

		// Index 1 of the action list shows the email panel and index 2 the plugin panel, one
		// hiding the other.
		Harness.edt(() -> action.setSelectedIndex(1));
		assertTrue(h.um.event_email_panel.isVisible());
		assertFalse(plugin.isVisible());
		Harness.edt(() -> action.setSelectedIndex(2));
		assertFalse(h.um.event_email_panel.isVisible());
		assertTrue(plugin.isVisible());

		// Index 1 of the only-if list shows the FTP folder panel; index 4 hides it again.
		Harness.edt(() -> onlyIf.setSelectedIndex(1));
		assertTrue(dir.isVisible());
		Harness.edt(() -> onlyIf.setSelectedIndex(4));
		assertFalse(dir.isVisible());
	}

	@Test
	public void variablesAreInsertedAtTheCaretAndTemplatesAlsoSetTheSubject() throws Exception {
		h.user("alice");
		h.open(Harness.SERVER);
		h.select("alice");
		h.answer("e1");
		Harness.edt(() -> h.um.event_add_buttonActionPerformed(null));
		JComboBox variables = (JComboBox) field("email_variables_list");
		JTextArea body = (JTextArea) field("email_body_data");
		JTextField subject = h.um.email_subject_data;
		Harness.edt(() -> {
			body.setText("File: !");
			// Caret 6 falls between "File: " and "!", so the variable at index 6 is inserted there
			// and the subject is left alone.
			body.setCaretPosition(6);
			subject.setText("Hello");
			variables.setSelectedIndex(6);
		});
		assertEquals("File: %the_file_name%!", body.getText());
		assertEquals("Hello", subject.getText());
		assertEquals(-1, variables.getSelectedIndex());

		Harness.edt(() -> {
			body.setText("");
			// Index 1 is a template rather than a variable: it fills the body with LINE markup
			// after some text and replaces the subject.
			variables.setSelectedIndex(1);
		});
		assertTrue(body.getText().indexOf("<LINE>") > 0);
		assertEquals("Example for Upload:%user_name% has uploaded %user_session_upload_count% files.", subject.getText());
	}

	@Test
	public void soundTemplateAndDefaultOwnerAreSetThroughTheirPrompts() throws Exception {
		h.user("alice");
		h.open(Harness.SERVER);
		h.select("alice");
		// The files must exist for the watcher to approve them in the file chooser as the queued
		// answers.
		File sound = new File(h.home, "ring.wav");
		sound.createNewFile();
		File template = new File(h.home, "template.html");
		template.createNewFile();
		h.um.welcome_message_field.setText("Hi ");
		h.answer(sound);
		Harness.edt(() -> h.um.pick_sound_buttonActionPerformed(null));
		// The chosen sound is appended to the existing text inside SOUND tags.
		assertEquals("Hi <SOUND>" + sound.getPath() + "</SOUND>", h.um.welcome_message_field.getText());
		h.answer(template);
		Harness.edt(() -> h.um.pick_template_button_actionPerformed(null));
		assertEquals(template.getPath(), ((JTextField) field("webInterfaceTemplate_field")).getText());
		// One answer for each of the three prompts shown in turn: owner, group, then privileges.
		h.answer("www", "staff", "775");
		Harness.edt(() -> h.um.setup_default_osx_user_stuff_button_actionPerformed(null));
		Harness.edt(() -> h.um.apply_buttonActionPerformed(null));

		Properties saved = h.read("alice");
		assertEquals("Hi <SOUND>" + sound.getPath() + "</SOUND>", saved.getProperty("welcome_message"));
		assertEquals(template.getPath(), saved.getProperty("webInterfaceTemplate"));
		assertEquals("www", saved.getProperty("default_owner_command"));
		assertEquals("staff", saved.getProperty("default_group_command"));
		assertEquals("775", saved.getProperty("default_privs_command"));
	}

	/**
	 * Binding port 0 lets the system pick an unused port; it is closed so GreenMail or nothing can
	 * listen there.
	 */
	static int freePort() throws Exception {
		ServerSocket probe = new ServerSocket(0);
		int port = probe.getLocalPort();
		probe.close();
		return port;
	}

	@Test
	public void testSmtpSendsThroughTheServerAndShowsItsAnswer() throws Exception {
		h.user("alice", "email", "alice@example.com");
		h.open(Harness.SERVER);
		h.select("alice");
		h.answer("e1");
		Harness.edt(() -> h.um.event_add_buttonActionPerformed(null));
		int port = freePort();
		GreenMail smtp = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		smtp.start();
		try {
			h.um.email_smtp_server_data.setText("127.0.0.1:" + port);
			// The variable is expected to become the user's "email" value set above, which the
			// recipient check confirms.
			h.um.email_to_data.setText("%user_email%");
			h.um.email_from_data.setText("server@example.com");
			h.um.email_subject_data.setText("Test from the user manager");
			Harness.edt(() -> h.um.test_email_buttonActionPerformed(null));
			// The last shown dialog text is the test result; a success starts with the server's
			// 250 reply.
			assertTrue(h.shown.lastElement().toString(), h.shown.lastElement().toString().startsWith("Success: 250"));
			assertEquals(1, smtp.getReceivedMessages().length);
			assertEquals("Test from the user manager", smtp.getReceivedMessages()[0].getSubject());
			assertEquals("alice@example.com", smtp.getReceivedMessages()[0].getAllRecipients()[0].toString());
		} finally {
			smtp.stop();
		}

		// A fresh free port has no listener, so the test send fails and the shown result must
		// start with "Error: ".
		h.um.email_smtp_server_data.setText("127.0.0.1:" + freePort());
		Harness.edt(() -> h.um.test_email_buttonActionPerformed(null));
		assertTrue(h.shown.lastElement().toString(), h.shown.lastElement().toString().startsWith("Error: "));
	}
}
