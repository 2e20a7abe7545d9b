/*
 * Shows an optional splash window, waits a set number of seconds on a background thread, then
 * opens the admin frame either on local server state or through a remote admin session. The choice
 * is made by reading branevik.remote.ip when the timer fires. The constructor's port probe and the
 * Cancel button steer it only by clearing or keeping that property. The seconds field is shared by
 * the countdown label and the waiter thread.
 */
package branevik.gui;

import branevik.handlers.Common;
import branevik.server.RemoteAdminServerGet;
import branevik.server.ServerStatus;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.ServerSocket;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

/**
 * Splash window that waits `seconds` and then starts either the local admin GUI or a remote admin
 * session. Which one runs depends on the branevik.remote.ip system property at the moment the
 * timer fires.
 */
public class WaitDelay extends JWindow {
	private JButton Cancel_btn = new JButton();
	private JLabel jLabel1 = new JLabel();
	int seconds = 2;
	Thread waiter_thread = null;
	private JLabel jLabel2 = new JLabel();
	private JLabel jLabel3 = new JLabel();
	/**
	 * The program's start: a set branevik.remote.ip tries the remote admin session first.
	 */
	public static void main(String[] args) {
		Common.initSystemProperties(true);
		// Any non-empty remote address gets a visible three-second countdown; otherwise startup is
		// immediate and the window stays hidden.
		boolean remote = !System.getProperty("branevik.remote.ip", "").equals("");
		new WaitDelay(remote, remote ? 3 : 0);
	}

	public WaitDelay(boolean show, int seconds) {
		// For a loopback address the remote port is probed. If it can be bound, nothing is
		// listening, so the address is cleared and the local GUI starts at once. If binding fails
		// with a bind error, an instance is taken to be listening, and the remote session starts
		// at once without the splash. Any other failure, such as a permission error or an
		// unparsable port, keeps the caller's delay and visibility.
		if(System.getProperty("branevik.remote.ip", "").equals("127.0.0.1"))
		{
			boolean port_used=false;
			try
			{
				// if the local remote admin port can be bound, nothing is listening there
				new ServerSocket(Integer.parseInt(System.getProperty("branevik.remote.port", ""))).close();
				System.getProperties().put("branevik.remote.ip", "");
				seconds = 0;
				show = false;
			}
			catch(Exception e)
			{
				if(e.toString().toUpperCase().indexOf("PERMISSION")<0 && e.toString().toUpperCase().indexOf("BIND")>=0)
					port_used = true;
			}
			if(port_used)
			{
				seconds = 0;
				show = false;
			}
		}
		// Set before jbInit so the label shows the final delay, for example 0 after a successful
		// probe.
		this.seconds = seconds;
		
		try
		{
			jbInit();
			Dimension my_dim = Toolkit.getDefaultToolkit().getScreenSize();
			this.setLocation(my_dim.width/2-154, my_dim.height/2-30);
			
			if(show)
				this.setVisible(true);
			// The waiter starts whether or not the window is shown, so a hidden window still leads
			// to doStartup.
			waiter_thread = new Thread(new waiter());
			waiter_thread.start();
			
		}
		catch(Exception e)
		{
			
		}
	}
	private void jbInit() throws Exception {
		Cancel_btn.setBounds(new Rectangle(100, 26, 150, 50));
		Cancel_btn.setPreferredSize(new Dimension(150, 50));
		Cancel_btn.setText("Cancel");
		Cancel_btn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				Cancel_btn_actionPerformed(e);
			}
		});
		this.getContentPane().setLayout(null);
		jLabel1.setText("Trying auto remote administration in " + seconds + " seconds...");
		jLabel1.setBounds(new Rectangle(19, 5, 312, 16));
		this.setSize(new Dimension(350, 160));
		jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel2.setHorizontalTextPosition(SwingConstants.CENTER);
		jLabel2.setText("Attempting to connect to a remote instance");
		jLabel2.setBounds(new Rectangle(6, 101, 339, 16));
		jLabel3.setBounds(new Rectangle(5, 129, 339, 16));
		jLabel3.setText("of BraneVik.  (See 'Manage Servers'.)");
		jLabel3.setHorizontalTextPosition(SwingConstants.CENTER);
		jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
		this.getContentPane().add(jLabel1, null);
		this.getContentPane().add(Cancel_btn, null);
		this.getContentPane().add(jLabel2, null);
		this.getContentPane().add(jLabel3, null);
	}
	
	/**
	 * Clearing the remote properties makes doStartup take the local branch. The waiter is not
	 * stopped, so the local GUI still opens when the delay ends.
	 */
	void Cancel_btn_actionPerformed(ActionEvent e)
	{
		System.getProperties().remove("branevik.remote.ip");
		System.getProperties().remove("branevik.remote.port");
		System.getProperties().remove("branevik.remote.user");
		System.getProperties().remove("branevik.remote.port");
		this.setVisible(false);
	}
	
	public void doStartup()
	{
		// Runs on the waiter thread, not on the Swing event thread.
		this.setVisible(false);

		if(System.getProperty("branevik.remote.ip", "").equals(""))
		{
			ServerStatus server_status_obj = new ServerStatus(true, false);
			MainFrame f = new MainFrame();
			server_status_obj.server_info.put("server_queue", new Vector());
			f.setSettings(server_status_obj.server_settings, server_status_obj.server_info);
		}
		else
		{
			// branevik.home must point at ./BraneVik_temp/ before initSystemProperties runs below.
			if(!System.getProperty("branevik.home", "").endsWith("BraneVik_temp/"))
			{

					Common.killSystemProperties();
					File selected = new File("./BraneVik_temp/");
					selected.mkdirs();
					System.getProperties().put("branevik.home", selected.getAbsolutePath()+"/");
			}

			Common.initSystemProperties(false);
			MainFrame f = new MainFrame();
			Properties server_settings = new Properties();
			Properties server_info = new Properties();
			RemoteAdminServerGet rag = new RemoteAdminServerGet(f, server_settings, server_info, System.getProperty("branevik.remote.protocol"), System.getProperty("branevik.remote.ip"), System.getProperty("branevik.remote.port"), System.getProperty("branevik.remote.sessionid"), System.getProperty("branevik.remote.user"), System.getProperty("branevik.remote.pass"));
			// The remote session runs on its own thread and shares the two Properties objects with
			// the frame, which gets them right after the thread starts.
			Thread rt = new Thread(rag);
			rt.start();
			f.setSettings(server_settings, server_info);
		}
	}
	
	
	class waiter implements Runnable
	{

		public void run() {
			try
			{
				// Any exception here, including an interrupt of this sleep, is swallowed, and then
				// doStartup never runs.
				Thread.sleep( (seconds*1000) );
				doStartup();
			}
			catch(Exception e)
			{
				
			}
		}
	}
}
