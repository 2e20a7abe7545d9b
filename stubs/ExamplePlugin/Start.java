/*
 * Stand-in for a server plugin (the plugins the FTP server loads are not part of this program), so
 * that the Preferences "Plugins" tab has one to show. Built on its own into plugins/ExamplePlugin.jar
 * (see the README); it is left out of BraneVik.jar.
 *
 * Common reaches it through getPrefsPanel, getPrefs, setPrefs and getDefaults only: its panel
 * edits two settings, "enabled" and "message".
 */
package ExamplePlugin;

import java.awt.Rectangle;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class Start
{
	JPanel panel = new JPanel();
	JCheckBox enabled = new JCheckBox("Enabled");
	JTextField message = new JTextField();

	public Start()
	{
		panel.setLayout(null);
		enabled.setBounds(new Rectangle(10, 10, 200, 20));
		JLabel label = new JLabel("Message :");
		label.setBounds(new Rectangle(10, 40, 80, 20));
		message.setBounds(new Rectangle(90, 40, 300, 20));
		panel.add(enabled);
		panel.add(label);
		panel.add(message);
		setPrefs(getDefaults());
	}

	public JPanel getPrefsPanel()
	{
		return panel;
	}

	public Properties getPrefs()
	{
		Properties p = new Properties();
		p.put("enabled", "" + enabled.isSelected());
		p.put("message", message.getText());
		return p;
	}

	public void setPrefs(Properties p)
	{
		enabled.setSelected(p.getProperty("enabled", "false").equals("true"));
		message.setText(p.getProperty("message", ""));
	}

	public Properties getDefaults()
	{
		Properties p = new Properties();
		p.put("enabled", "false");
		p.put("message", "Hello");
		return p;
	}
}
