package branevik.user;
import java.awt.event.ActionEvent;
import java.util.Properties;
import java.util.Vector;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;

public class UserManager extends JFrame{
	DirectoryTablePane virtual_tree_pane = new DirectoryTablePane();
	JComboBox virtual_path = new JComboBox();
	JLabel vfs_label = new JLabel();
	JTextField max_logins_field = new JTextField();
	JTextField event_dir_data = new JTextField();
	JTextField email_from_data = new JTextField();
	JComboBox event_user_action_list = new JComboBox();
	JList event_list = new JList();
	JTextField email_smtp_user_data = new JTextField();
	JTextField email_smtp_server_data = new JTextField();
	JTextField email_subject_data = new JTextField();
	JTextField email_to_data = new JTextField();
	JPasswordField email_smtp_pass_data = new JPasswordField();
	JPanel vfs_dir_cb_panel = new JPanel();
	JPanel vfs_button_panel = new JPanel();
	JPanel server_files_panel = new JPanel();
	JPanel event_email_panel = new JPanel();
	Properties user = null;
	public String server = "";
    public Properties server_info = null;
    public UserTools ut = null;
    DefaultListModel event_list_model = new DefaultListModel();
    public String sfv3 = "";
    
    public Vector current_user_group_listing = new Vector();
    private JTextField email_cc_data = new JTextField();
    private JTextField email_bcc_data = new JTextField();
    private JTextField remote_url_field = new JTextField();
    private JRadioButton remote_FTP_radio = new JRadioButton();
    private JRadioButton remote_SFTP_radio = new JRadioButton();
    private JRadioButton remote_FTPS_radio = new JRadioButton();
    private JRadioButton remote_HTTP_radio = new JRadioButton();
    private JRadioButton remote_HTTPS_radio = new JRadioButton();
    private JRadioButton remote_HTTP_WebDAV_radio = new JRadioButton();
    private JRadioButton remote_HTTPS_WebDAV_radio = new JRadioButton();
    private JRadioButton remote_FILE_radio = new JRadioButton();
    private JComboBox i_dir = new JComboBox();
    private JComboBox event_if_list = new JComboBox();
    private JRadioButton event_now_cb = new JRadioButton();
    private JRadioButton event_after_cb = new JRadioButton();
    private JComboBox event_after_list = new JComboBox();
    private JComboBox email_variables_list = new JComboBox();
    private JComboBox event_action_list = new JComboBox();
    private JPanel event_ftp_dir_panel = new JPanel();
    private JPanel event_plugin_panel = new JPanel();
    private JComboBox event_plugin_list = new JComboBox();
    private JTextArea email_body_data = new JTextArea();
    private JScrollPane events_panel_pane = new JScrollPane();
    private JCheckBox account_enabled_checkbox = new JCheckBox();
    private JTextField default_privs_command_text = new JTextField();
    private JTextField default_group_command_text = new JTextField();
    private JTextField default_owner_command_text = new JTextField();
    private JRadioButton event_always_cb = new JRadioButton();
    private JRadioButton event_if_cb = new JRadioButton();
    private JLabel vfs_inherit_label = new JLabel();
    
    
	public void updateRemoteProtocol(){
		String remoteURL = this.remote_url_field.getText();
		// Without a scheme there is no "://" to split on, so FTP is assumed.
		if(remoteURL.indexOf("://")<0)
			remoteURL = "ftp://" + remoteURL;
		String realHeader = remoteURL.substring(0, remoteURL.indexOf("://"));
		String newHeader = "";
		
		if(this.remote_FILE_radio.isSelected()){
			newHeader = "FILE";
		}if(this.remote_FTP_radio.isSelected()){
			newHeader = "FTP";
		}if(this.remote_FTPS_radio.isSelected()){
			newHeader = "FTPS";
		}if(this.remote_SFTP_radio.isSelected()){
			newHeader = "SFTP";
		}if(this.remote_HTTP_radio.isSelected()){
			newHeader = "HTTP";
		}if(this.remote_HTTPS_radio.isSelected()){
			newHeader = "HTTPS";
		}if(this.remote_HTTP_WebDAV_radio.isSelected()){
			newHeader = "DAV";
		}if(this.remote_HTTPS_WebDAV_radio.isSelected()){
			newHeader = "DAVS";
		}
		this.remote_url_field.setText(remoteURL.replaceFirst(realHeader, newHeader));
		
		this.refreshRemotePanel(true);
		this.refreshRemotePanel(false);
	}
	
	
	
	void email_variables_list_actionPerformed(ActionEvent e) {
		int loc = this.email_body_data.getCaretPosition();
		String val = this.email_body_data.getText();
		// insert the chosen variable at the caret
		val = val.substring(0, loc) + ((menuItem)email_variables_list.getSelectedItem()).getVal() + val.substring(loc);
		this.email_body_data.setText(val);
		// The subject takes the display text of the chosen entry, not its inserted value.
		email_subject_data.setText(((menuItem)email_variables_list.getSelectedItem()).toString());
		// Clears the combo so it shows no entry after each insert.
		this.email_variables_list.setSelectedIndex(-1);
		this.email_body_data.transferFocus();
	}
	
	class menuItem{
		String display = null;
		String val = null;
		/**
		 * display is what the combo shows through toString. val is the token that is stored,
		 * matched or inserted.
		 */
		public menuItem(String display, String val){
			this.display = display;
			this.val = val;
		}
		public String getVal(){
			return this.val;
		}
		public String toString(){
			return display;
		}
	}


	public void setup_events_menus(){
		// event_user_action_list
		this.event_user_action_list.removeAllItems();
		// Each list starts with a blank entry whose value is "". Unset or missing event fields
		// therefore reselect it in refreshEvent.
		this.event_user_action_list.addItem(new menuItem("", ""));
		this.event_user_action_list.addItem(new menuItem("connects", "(connect)"));
		this.event_user_action_list.addItem(new menuItem("disconnects", "(disconnect)"));
		this.event_user_action_list.addItem(new menuItem("uploads", "(upload)"));
		this.event_user_action_list.addItem(new menuItem("downloads", "(download)"));

		// event_action_list
		this.event_action_list.removeAllItems();
		this.event_action_list.addItem(new menuItem("", ""));
		this.event_action_list.addItem(new menuItem("Send Email", "(send_email)"));
		this.event_action_list.addItem(new menuItem("Run Plugin", "(run_plugin)"));
		// This combined value holds both tags. event_action_list_actionPerformed tests each tag by
		// substring, so both panels show for it.
		this.event_action_list.addItem(new menuItem("Send Email and Run Plugin", "(send_email)(run_plugin)"));
		// event_if_list
		this.event_if_list.removeAllItems();
		this.event_if_list.addItem(new menuItem("", ""));
		this.event_if_list.addItem(new menuItem("upload in below dir.", "(upload_dir)"));
		this.event_if_list.addItem(new menuItem("download from below dir.", "(download_dir)"));
		// This value contains "(upload_dir)", so it also shows the directory panel.
		this.event_if_list.addItem(new menuItem("create a new dir and upload in below dir.", "(mkdir),(upload_dir)"));
		this.event_if_list.addItem(new menuItem("upload in any dir.", "(upload)"));
		this.event_if_list.addItem(new menuItem("download from any dir.", "(download)"));

		// event_after_list
		this.event_after_list.removeAllItems();
		this.event_after_list.addItem(new menuItem("", ""));
		this.event_after_list.addItem(new menuItem("disconnect.", "(disconnect)"));
		this.event_after_list.addItem(new menuItem("disconnect all sessions.", "(disconnect_all)"));
		this.event_after_list.addItem(new menuItem("are idle for 30 seconds.", "(idle_30)"));
		this.event_after_list.addItem(new menuItem("are idle for 60 seconds.", "(idle_60)"));


		// event_plugin_list
		this.event_plugin_list.removeAllItems();
		this.event_plugin_list.addItem(new menuItem("", ""));
		// server_info must be set before this runs. A missing "plugins" entry just leaves the list
		// with its blank item.
		Vector plugins = (Vector)this.server_info.get("plugins");
		if(plugins==null)plugins = new Vector();
		for(int x=0;x<plugins.size();x++){
			Vector pluginPrefs = null;
			// An entry in "plugins" is either a Vector of preference sets or a single Properties.
			// A single one is wrapped so both shapes share one loop.
			if(plugins.elementAt(x) instanceof Vector){
				pluginPrefs = (Vector)plugins.elementAt(x);
			}else{
				pluginPrefs = new Vector();
				pluginPrefs.addElement(plugins.elementAt(x));
			}
			for(int xx=0; xx<pluginPrefs.size(); xx++){
				Properties pluginPref = (Properties)pluginPrefs.elementAt(xx);
				String subItem = pluginPref.getProperty("subItem", "");
				// The stored value always keeps the colon, even with no subItem. Only the display
				// drops it. For pluginName "X" and subItem "", the entry shows "X" but stores
				// "X:". selectItem matches on the stored value, so saved events must keep the
				// trailing colon.
				this.event_plugin_list.addItem(new menuItem(pluginPref.getProperty("pluginName")+((subItem.equals(""))?"":":"+subItem), pluginPref.getProperty("pluginName")+":"+subItem));
			}
		}


		// email_variables_list
		this.email_variables_list.removeAllItems();
		this.email_variables_list.addItem(new menuItem("", ""));
		// These templates show the <LINE>...</LINE> form that event_apply_buttonActionPerformed
		// checks the body for.
		this.email_variables_list.addItem(new menuItem("Example for Upload:%user_name% has uploaded %user_session_upload_count% files.", "Files have been uploaded!\r\n<LINE>%user_time% %the_file_path%%the_file_name% Total Size:%the_file_size% @ %the_file_speed% k/sec</LINE>\r\nPlease process these as soon as possible!"));
		this.email_variables_list.addItem(new menuItem("Example for Download:%user_name% has downloaded %user_session_download_count% files.", "%user_name% has downloaded %user_session_download_count% files.\r\n\r\nThe following files were downloaded in this session:\r\n\r\n<LINE>%user_time% %the_file_path%%the_file_name% Total Size:%the_file_size% @ %the_file_speed% k/sec</LINE>"));
		this.email_variables_list.addItem(new menuItem("", ""));
		this.email_variables_list.addItem(new menuItem("Time/Date of Event", "%user_time%"));
		this.email_variables_list.addItem(new menuItem("Path to Current File", "%the_file_path%"));
		this.email_variables_list.addItem(new menuItem("Name of Current File", "%the_file_name%"));
		this.email_variables_list.addItem(new menuItem("Size of Current File", "%the_file_size%"));
		this.email_variables_list.addItem(new menuItem("Speed of File Transfer", "%the_file_speed% k/sec"));
		this.email_variables_list.addItem(new menuItem("Error message (if any)", "%the_file_error%"));
		this.email_variables_list.addItem(new menuItem("All Variables Unformatted" ,"%all%"));
	}

	void event_action_list_actionPerformed(ActionEvent e) {
		String action = ((menuItem)this.event_action_list.getSelectedItem()).getVal();
		// Both panels are hidden first, so switching away from an action hides its panel.
		this.event_email_panel.setVisible(false);
		this.event_plugin_panel.setVisible(false);
		if(action.indexOf("(send_email)")>=0){
			this.event_email_panel.setVisible(true);
		}
		if(action.indexOf("(run_plugin)")>=0){
			this.event_plugin_panel.setVisible(true);
		}
	}

	void event_if_list_actionPerformed(ActionEvent e) {
		String action = ((menuItem)this.event_if_list.getSelectedItem()).getVal();
		this.event_ftp_dir_panel.setVisible(false);
		if(action.indexOf("(upload_dir)")>=0 || action.indexOf("(download_dir)")>=0){
			this.event_ftp_dir_panel.setVisible(true);
		}
	}
	public void event_apply_buttonActionPerformed(ActionEvent e) {
		if(this.event_list.getSelectedIndex() >=0 ){
			// save back into hash
			Properties saver = null;
			Vector eventList = (Vector)this.user.get("events");
			if(eventList==null){
				eventList = new Vector();
				this.user.put("events", eventList);
			}
			for(int x=0; x<eventList.size(); x++){
				Properties p = (Properties)eventList.elementAt(x);
				// The stored event is found by its "name", which must equal the text shown in
				// event_list.
				if(p.getProperty("name", "").equals(event_list.getSelectedValue().toString())){
					saver = p;
					break;
				}
			}

			saver.put("event_action_list", ((menuItem)event_action_list.getSelectedItem()).getVal());
			saver.put("event_user_action_list", ((menuItem)event_user_action_list.getSelectedItem()).getVal());
			// Flags are stored as "true"/"false" strings. refreshEvent reads them back
			// case-insensitively.
			saver.put("event_always_cb", this.event_always_cb.isSelected()+"");
			saver.put("event_if_cb", this.event_if_cb.isSelected()+"");
			saver.put("event_if_list", ((menuItem)event_if_list.getSelectedItem()).getVal());
			saver.put("event_dir_data", this.event_dir_data.getText());
			saver.put("event_now_cb", this.event_now_cb.isSelected()+"");
			saver.put("event_after_cb", this.event_after_cb.isSelected()+"");
			saver.put("event_after_list", ((menuItem)event_after_list.getSelectedItem()).getVal());

			saver.put("event_plugin_list", ((menuItem)event_plugin_list.getSelectedItem()).getVal());

			// Addresses are stored lower-cased. Subject, body and SMTP settings keep their case.
			saver.put("to", email_to_data.getText().toLowerCase());
			saver.put("cc", email_cc_data.getText().toLowerCase());
			saver.put("bcc", email_bcc_data.getText().toLowerCase());
			saver.put("from", email_from_data.getText().toLowerCase());
			saver.put("subject", email_subject_data.getText());
			saver.put("body", email_body_data.getText());
			saver.put("smtp_server", email_smtp_server_data.getText());
			saver.put("smtp_user", email_smtp_user_data.getText());
			saver.put("smtp_pass", new String(email_smtp_pass_data.getPassword()));


			// Marks the user as edited.
			sfv3 = "changes made";
			// The warning is skipped only when the action is exactly "(run_plugin)". The combined
			// email-and-plugin action still needs both tags, which are matched case-insensitively.
			// Saving has already happened whether or not the dialog appears.
			if(!saver.getProperty("event_action_list").equals("(run_plugin)") && (this.email_body_data.getText().toUpperCase().indexOf("<LINE>")<0 || this.email_body_data.getText().toUpperCase().indexOf("</LINE>")<0)){
				JOptionPane.showMessageDialog(this, "Please note!\r\nIt appears that this event is not properly configured.\r\nMost events will have a '<LINE>text and %variables%</LINE>'\r\nentry in the email body.  This event does not.\r\nThis may be intentional, but if not, please see the\r\n'Variables / Templates' drop down menu above.  It has\r\nyou examples on how to setup an event.");
			}
		}
	}
	public void event_listValueChanged(ListSelectionEvent e) {
		// A null selection, such as after the list is cleared, hides the editor pane.
		if(event_list.getSelectedValue()!=null){
			this.events_panel_pane.setVisible(true);
			// load from hash
			Vector eventList = (Vector)this.user.get("events");
			if(eventList==null){
				eventList = new Vector();
				this.user.put("events", eventList);
			}
			// If no stored event has the selected name, the fields keep whatever they showed
			// before.
			for(int x=0; x<eventList.size(); x++){
				Properties p = (Properties)eventList.elementAt(x);
				if(p.getProperty("name", "").equals(this.event_list.getSelectedValue().toString())){
					refreshEvent(p);
					break;
				}
			}
		}else{
			this.events_panel_pane.setVisible(false);
		}
	}
	/**
	 * Missing keys load as "", which selects the blank combo entries and unchecks the flags.
	 */
	public void refreshEvent(Properties refresher){
		selectItem(event_action_list, refresher.getProperty("event_action_list", ""));
		selectItem(event_user_action_list, refresher.getProperty("event_user_action_list", ""));
		event_always_cb.setSelected(refresher.getProperty("event_always_cb", "").toUpperCase().equals("TRUE"));
		event_if_cb.setSelected(refresher.getProperty("event_if_cb", "").toUpperCase().equals("TRUE"));
		selectItem(event_if_list, refresher.getProperty("event_if_list", ""));
		event_dir_data.setText(refresher.getProperty("event_dir_data", ""));
		event_now_cb.setSelected(refresher.getProperty("event_now_cb", "").toUpperCase().equals("TRUE"));
		event_after_cb.setSelected(refresher.getProperty("event_after_cb", "").toUpperCase().equals("TRUE"));
		selectItem(event_after_list, refresher.getProperty("event_after_list", ""));

		selectItem(event_plugin_list, refresher.getProperty("event_plugin_list", ""));

		email_to_data.setText(refresher.getProperty("to", ""));
		email_cc_data.setText(refresher.getProperty("cc", ""));
		email_bcc_data.setText(refresher.getProperty("bcc", ""));
		email_from_data.setText(refresher.getProperty("from", ""));
		email_subject_data.setText(refresher.getProperty("subject", ""));
		email_body_data.setText(refresher.getProperty("body", ""));
		email_smtp_server_data.setText(refresher.getProperty("smtp_server", ""));
		email_smtp_user_data.setText(refresher.getProperty("smtp_user", ""));
		email_smtp_pass_data.setText(refresher.getProperty("smtp_pass", ""));
	}
	/**
	 * Matching is on the stored value and ignores case. There is no break, so the last matching
	 * entry wins. If nothing matches, the current selection stays.
	 */
	public void selectItem(JComboBox item, String val){
		for(int x=0; x<item.getItemCount(); x++){
			if(((menuItem)item.getItemAt(x)).getVal().toUpperCase().equals(val.toUpperCase())){
				item.setSelectedIndex(x);
			}
		}
	}
	/**
	 * Checked writes "0" and unchecked writes "-1" into the max logins field.
	 */
	void account_enabled_checkbox_actionPerformed(ActionEvent e) {
		if(this.account_enabled_checkbox.isSelected())
			this.max_logins_field.setText("0");
		else
			this.max_logins_field.setText("-1");
	}
	/**
	 * The prompts run in order: owner, group, then permissions. Cancelling one stops the rest, but
	 * fields filled by earlier prompts keep their new text.
	 */
	void setup_default_osx_user_stuff_button_actionPerformed(ActionEvent e) {
		String data =
				(String) JOptionPane.showInputDialog(
						null,
						"Enter OS X user name :",
						"Default 'user' to set owner to:",
						JOptionPane.YES_NO_OPTION,
						null,
						null,
						"www");
		if(data==null)return;
		this.default_owner_command_text.setText(data);
		data = null;

		data =
				(String) JOptionPane.showInputDialog(
						null,
						"Enter OS X group name :",
						"Default 'group' to set group to:",
						JOptionPane.YES_NO_OPTION,
						null,
						null,
						"staff");
		if(data==null)return;
		this.default_group_command_text.setText(data);
		data = null;

		data =
				(String) JOptionPane.showInputDialog(
						null,
						"Enter OS X permissions :",
						"Default permissions to set file to:",
						JOptionPane.YES_NO_OPTION,
						null,
						null,
						"777");
		if(data==null)return;
		this.default_privs_command_text.setText(data);
		data = null;
	}
	void i_dir_actionPerformed(ActionEvent e) {
		// Any entry past the first hides the directory editors and shows the inherit label. The
		// first entry restores the editors and reloads their contents.
		if(i_dir.getSelectedIndex()>0){
			server_files_panel.setVisible(false);
			vfs_label.setVisible(false);
			virtual_path.setVisible(false);
			virtual_tree_pane.setVisible(false);
			vfs_button_panel.setVisible(false);
			vfs_dir_cb_panel.setVisible(false);
			vfs_inherit_label.setVisible(true);
		}else{
			server_files_panel.setVisible(true);
			vfs_label.setVisible(true);
			virtual_path.setVisible(true);
			virtual_tree_pane.setVisible(true);
			vfs_button_panel.setVisible(true);
			vfs_dir_cb_panel.setVisible(true);
			vfs_inherit_label.setVisible(false);
			refresh_virtual_items();
			dirs_on();
		}
	}
	/**
	 * This copies one event from another user into this user under a name not yet in event_list.
	 */
	void event_import_button_actionPerformed(ActionEvent e) {
		Object selectedValue = null;
		Object[] possibleValues = new Object[current_user_group_listing.size()];
		for(int x=0; x<current_user_group_listing.size(); x++){
			possibleValues[x] = current_user_group_listing.elementAt(x).toString();
		}
		selectedValue =
				JOptionPane.showInputDialog(
						null,
						"Pick another BraneVik user to copy an event from:",
						"Import Event User",
						JOptionPane.INFORMATION_MESSAGE,
						null,
						possibleValues,
						possibleValues.length > 0 ? possibleValues[0] : null);
		if(selectedValue==null)return;
		
		
		Properties the_user = ut.common_code.read_user(server, selectedValue.toString());
		// A user with no events ends the import quietly.
		if(the_user.get("events")==null)return;
		
		Vector copy_event_list = (Vector)the_user.get("events");
		possibleValues = new Object[copy_event_list.size()];
		for(int x=0; x<copy_event_list.size(); x++){
			possibleValues[x] = ((Properties)copy_event_list.elementAt(x)).getProperty("name");
		}
		selectedValue =
				JOptionPane.showInputDialog(
						null,
						"Pick the event item to import:",
						"Import Event Item",
						JOptionPane.INFORMATION_MESSAGE,
						null,
						possibleValues,
						possibleValues.length > 0 ? possibleValues[0] : null);
		if(selectedValue==null)return;
		
		Properties saver = null;
		// The names offered come from this same list, so the loop stops on the chosen event.
		for(int x=0; x<copy_event_list.size(); x++){
			saver = (Properties)copy_event_list.elementAt(x);
			if(saver.getProperty("name").equals(selectedValue.toString())){
				break;
			}
		}
		
		
		
		// ask for a new name until it no longer clashes with an existing event
		String inputValue = saver.getProperty("name");
		while(this.event_list_model.indexOf(inputValue)>=0){
			if(this.event_list_model.indexOf(inputValue)>=0){
				JOptionPane.showMessageDialog(this, "That event name is in use!");
			}
			inputValue = ( String ) JOptionPane.showInputDialog( null, "Please enter a new name for this event:", "BraneVik Events!", JOptionPane.ERROR_MESSAGE, null, null, inputValue );
			if(inputValue==null)
				return;
		}
		
		// The Properties read for the other user is renamed and appended to this user's events.
		saver.put("name", inputValue);
		event_list_model.addElement(inputValue);
		
		Vector eventList = (Vector)this.user.get("events");
		if(eventList==null){
			eventList = new Vector();
			this.user.put("events", eventList);
		}
		eventList.addElement(saver);
	}

}
