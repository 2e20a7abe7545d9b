/*
 * Lets the user keep the list of remote servers stored under "manage_servers" in the shared
 * settings. The buttons wired in jbInit lead to edit_server (add or edit) or remove the selected
 * entry directly. Every change then goes through save, which rebuilds the visible list, refreshes
 * the main window's combo box and queues the whole settings object as a setSettings command. All
 * of these work on the one Vector that manage_servers() keeps inside server_settings, so list rows
 * and Vector entries must stay index-aligned.
 */
package branevik.gui;

import branevik.handlers.Common;
import branevik.server.VFS_URL;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * The "Manage Servers..." dialog: adds, edits and removes the remote servers of the admin combo
 * box. Each entry of manage_servers holds the encoded url "proto://user:pass@ip:port/", user and
 * pass %-encoded; every change refreshes the combo box and is saved with a setSettings command.
 */
public class ManageRemoteAdmin extends JDialog {
    /**
     * The caller's settings object, edited in place; save sends this same object, so the caller
     * sees every change without a reload.
     */
    Properties server_settings = null;
    MainFrame mf = null;
    Common common_code = new Common();
    DefaultListModel servers_model = new DefaultListModel();
    JList servers_list = new JList(servers_model);
    JButton add_button = new JButton();
    JButton edit_button = new JButton();
    JButton remove_button = new JButton();
    JButton close_button = new JButton();

    public ManageRemoteAdmin(Properties server_settings, Properties server_info, MainFrame mf) {
        // The final true makes the dialog modal over the main window.
        super(mf, "Manage Servers", true);
        this.server_settings = server_settings;
        this.mf = mf;
        try {
            jbInit();
        } catch (Exception e) {
            // A layout failure is only printed at debug level 1 or above; the dialog is still
            // filled and sized.
            if (Common.debug(1))
                e.printStackTrace();
        }
        refresh_list();
        this.setSize(450, 300);
        // Opens 40 pixels right of and below the main window's corner.
        this.setLocation(mf.getLocation().x + 40, mf.getLocation().y + 40);
    }

    void jbInit() throws Exception {
        add_button.setText("Add...");
        edit_button.setText("Edit...");
        remove_button.setText("Remove");
        close_button.setText("Close");
        add_button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                edit_server(-1);
            }
        });
        edit_button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // getSelectedIndex() is -1 with nothing selected, so the click is ignored.
                if (servers_list.getSelectedIndex() >= 0)
                    edit_server(servers_list.getSelectedIndex());
            }
        });
        remove_button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (servers_list.getSelectedIndex() >= 0) {
                    // The row index is the Vector index, because refresh_list adds exactly one row
                    // per entry, even one that fails to parse.
                    manage_servers().removeElementAt(servers_list.getSelectedIndex());
                    save();
                }
            }
        });
        close_button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
                // Nothing is left to save on close: every add, edit and remove has already called
                // save.
                dispose();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout());
        buttons.add(add_button);
        buttons.add(edit_button);
        buttons.add(remove_button);
        buttons.add(close_button);
        this.getContentPane().setLayout(new BorderLayout());
        this.getContentPane().add(new JLabel("Remote BraneVik servers to administer:"), BorderLayout.NORTH);
        this.getContentPane().add(new JScrollPane(servers_list), BorderLayout.CENTER);
        this.getContentPane().add(buttons, BorderLayout.SOUTH);
    }

    Vector manage_servers() {
        // Creates the Vector on first use and stores it, so later calls and the settings sent by
        // save share it.
        if (server_settings.get("manage_servers") == null)
            server_settings.put("manage_servers", new Vector());
        return (Vector) server_settings.get("manage_servers");
    }

    /**
     * Lists the servers with the password masked, as the combo box shows them; an entry that does
     * not parse (a mistyped port) is listed as such, so that it can be edited or removed.
     */
    void refresh_list() {
        servers_model.removeAllElements();
        Vector manage_vec = manage_servers();
        for (int x = 0; x < manage_vec.size(); x++) {
            try {
                VFS_URL url = new VFS_URL(common_code.decode_pass(((Properties) manage_vec.elementAt(x)).getProperty("url")), null);
                // The user name is shown as stored, still %-encoded; only the password is masked.
                servers_model.addElement(url.getProtocol() + "://" + url.getUser() + ":**************@" + url.getIP() + ":" + url.getPort() + "/");
            } catch (Exception e) {
                // This row keeps the rows aligned with the Vector indices that edit and remove
                // rely on.
                servers_model.addElement("(unreadable entry)");
            }
        }
    }

    /**
     * Asks for protocol, ip, port, user and password; index -1 adds a new entry.
     */
    void edit_server(int index) {
        JComboBox protocol = new JComboBox(new String[] { "HTTP", "HTTPS", "FTP" });
        JTextField ip = new JTextField("127.0.0.1");
        JTextField port = new JTextField("8080");
        JTextField user = new JTextField();
        JPasswordField pass = new JPasswordField();
        if (index >= 0) {
            try {
                VFS_URL url = new VFS_URL(common_code.decode_pass(((Properties) manage_servers().elementAt(index)).getProperty("url")), null);
                protocol.setSelectedItem(url.getProtocol().toUpperCase());
                ip.setText(url.getIP());
                port.setText(url.getPort() + "");
                // Reverses the encoding done on save, e.g. "a%40b" back to "a@b".
                user.setText(Common.url_decode(url.getUser()));
                pass.setText(Common.url_decode(url.getPass()));
            } catch (Exception e) {
            }
        }
        JPanel form = new JPanel(new GridLayout(0, 2));
        form.add(new JLabel("Protocol:"));
        form.add(protocol);
        form.add(new JLabel("IP:"));
        form.add(ip);
        form.add(new JLabel("Port:"));
        form.add(port);
        form.add(new JLabel("Username:"));
        form.add(user);
        form.add(new JLabel("Password:"));
        form.add(pass);
        // Cancel or closing the form returns with the entries unchanged.
        if (JOptionPane.showConfirmDialog(this, form, "Server", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
            return;
        Properties p = new Properties();
        // User and password are %-encoded so ":" or "@" in them can't split the url, e.g. password
        // "p@ss" is stored as "p%40ss". The protocol is lower-cased ("HTTPS" gives "https"). IP
        // and port are only trimmed; a non-numeric port is stored anyway and later listed as
        // unreadable.
        p.put("url", common_code.encode_pass(protocol.getSelectedItem().toString().toLowerCase() + "://" + Common.url_encode(user.getText().trim()) + ":" + Common.url_encode(new String(pass.getPassword())) + "@" + ip.getText().trim() + ":" + port.getText().trim() + "/", "DES"));
        if (index >= 0)
            manage_servers().setElementAt(p, index);
        else
            manage_servers().addElement(p);
        save();
    }

    void save() {
        refresh_list();
        // Rebuilds the admin combo box from the same updated settings.
        mf.populateManageServersComboBox();
        Properties p = new Properties();
        // The id is the current time in milliseconds plus 20 random letters and digits, so two
        // saves in the same millisecond still get different ids.
        p.put("id", new Date().getTime() + ":" + Common.makeBoundary());
        p.put("complete", "false");
        p.put("data", server_settings);
        // The command is only queued here; save does not wait for it to be carried out.
        Common.addCommand("setSettings", p);
    }
}
