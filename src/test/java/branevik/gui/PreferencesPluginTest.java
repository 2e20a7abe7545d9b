/*
 * Installs the example plugin jar into a fresh home with an empty server list and starts an
 * in-process server. Through the Preferences dialog it edits the plugin's first instance, adds two
 * named clones and removes one. Then it presses OK, waits for the command queue to empty and wipes
 * the in-memory plugin settings. A second ServerStatus must then load both remaining instances
 * with their saved messages and clone name.
 */
package branevik.gui;

import static branevik.gui.MainFrameJobsSupport.find;
import static branevik.gui.PreferencesTestSupport.*;
import static org.junit.Assert.*;

import branevik.handlers.Common;
import branevik.server.ServerStatus;

import java.util.Properties;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.Test;

public class PreferencesPluginTest {

	/**
	 * With the stand-in plugin in plugins/, the Plugins tab shows its panel; a clone is added and
	 * another added and removed; OK saves each instance's settings, and the server started again
	 * hands them back to the instances.
	 */
	@Test
	public void pluginTabClonesAreSavedAndComeBackAfterARestart() throws Exception {
		String home = home();
		pluginJar(home);
		Properties prefs = Common.loadSettings();
		// An empty server_list keeps ServerStatus from starting any server for this test.
		prefs.put("server_list", new Vector());
		Common.writeXMLObject(home + "prefs.XML", prefs, "prefs");
		ServerStatus server = new ServerStatus(true, false);
		Preferences p = open(server.server_settings, server.server_info);
		JTabbedPane tabs = (JTabbedPane) find(p.getContentPane(), JTabbedPane.class, "ExamplePlugin");
		assertEquals(1, tabs.getTabCount());
		((JTextField) find((JPanel) tabs.getComponentAt(0), JTextField.class, null)).setText("base");
		// The clone names c1 and c2 are queued before the two add presses that ask for them.
		Answers a = new Answers("c1", "c2");
		edt(() -> {
			p.addPluginSubItem_button_actionPerformed(null);
			((JTextField) find((JPanel) tabs.getComponentAt(1), JTextField.class, null)).setText("m1");
			p.addPluginSubItem_button_actionPerformed(null);
			// Index 2 is the c2 clone; removing it leaves the base tab and c1, which is checked
			// just below.
			tabs.setSelectedIndex(2);
			p.removePluginSubItem_button_actionPerformed(null);
		});
		assertEquals("c1", tabs.getTitleAt(1));
		assertEquals(2, tabs.getTabCount());
		p.ok_buttonActionPerformed(null);
		a.done();
		// Polls up to 100 times 50 ms, about 5 seconds, for the commands raised by OK to be
		// handled.
		for (int x = 0; x < 100 && commands().size() > 0; x++)
			Thread.sleep(50);

		Common common_code = new Common();
		Vector instances = (Vector) ((Vector) server.server_info.get("plugins")).elementAt(0);
		// Every instance's in-memory settings are replaced by empty ones, so the values checked
		// below must come from what was saved.
		for (int x = 0; x < instances.size(); x++)
			common_code.setPluginSettings(((Properties) instances.elementAt(x)).get("plugin"), new Properties());
		server = new ServerStatus(false, false);
		instances = (Vector) ((Vector) server.server_info.get("plugins")).elementAt(0);
		assertEquals(2, instances.size());
		assertEquals("base", common_code.getPluginSettings(((Properties) instances.elementAt(0)).get("plugin")).getProperty("message"));
		assertEquals("m1", common_code.getPluginSettings(((Properties) instances.elementAt(1)).get("plugin")).getProperty("message"));
		assertEquals("c1", ((Properties) instances.elementAt(1)).getProperty("subItem"));
	}
}
