/*
 * Swing panel that lets the user grant or revoke the app's permission to open a server socket,
 * install or remove it as a startup daemon, and hook its FTP server into the system's Sharing
 * pane. Each button handler calls into a shared Common instance to do the system work and then
 * usually calls refreshButtons. refreshButtons re-derives every button's enabled state from the
 * live system: whether a port in 900–999 can be bound, whether a startup item file exists, and
 * whether the FTP launch daemon plist mentions the app. The daemon and integration installs are
 * gated on a registration check against the owning MainFrame. The permission and daemon-install
 * actions end by exiting the JVM, the permission ones after trying to relaunch the executable.
 */
package branevik.gui;

import branevik.handlers.Common;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.RandomAccessFile;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

// ======================================================================== //
// OS X DAEMON CONFIG PANEL IN GUI
// ======================================================================== //
//
public class OSXConfig extends JPanel
{
/**
 * One helper instance shared by every handler and by refreshButtons; all install, remove and
 * permission calls go through it.
 */
Common common_code = new Common();
MainFrame mainframe = null;			// this is the main gui window
private JLabel jLabel1 = new JLabel();
private JLabel jLabel2 = new JLabel();
private JLabel jLabel3 = new JLabel();
private JLabel jLabel4 = new JLabel();
private JButton install_service_btn = new JButton();
private JButton remove_service_btn = new JButton();
private JLabel jLabel6 = new JLabel();
private JLabel jLabel7 = new JLabel();
private JLabel jLabel8 = new JLabel();
private JLabel jLabel9 = new JLabel();
private JLabel jLabel10 = new JLabel();
private JLabel jLabel11 = new JLabel();
private JButton install_integration_btn = new JButton();
private JButton remove_integration_btn = new JButton();
private FlowLayout flowLayout1 = new FlowLayout();
private JLabel jLabel14 = new JLabel();
private JPanel jPanel3 = new JPanel();
private FlowLayout flowLayout2 = new FlowLayout();
private JLabel jLabel12 = new JLabel();
private JButton auth_branevik_btn = new JButton();
private JLabel jLabel13 = new JLabel();
private JLabel jLabel5 = new JLabel();
private JPanel jPanel4 = new JPanel();
private FlowLayout flowLayout3 = new FlowLayout();
private JPanel jPanel5 = new JPanel();
private FlowLayout flowLayout4 = new FlowLayout();
private JButton deauth_branevik_btn = new JButton();
/**
 * Builds the layout first, then sets each button's initial enabled state; because refreshButtons
 * binds sockets and reads files, constructing the panel does that probing on the calling thread.
 */
public OSXConfig(MainFrame mainframe)
	{ this.mainframe = mainframe;
	  jbInit();
	  refreshButtons();
	}
/**
 * Creates three etched sub-panels, each with its own FlowLayout, stacked in this panel's
 * FlowLayout: permissions, then daemon, then Sharing integration. Each button listener only
 * forwards to the matching handler method below, so behaviour changes belong in those methods.
 * Multi-line explanations are one label per line, and the order the labels are added, not their
 * field numbers, sets the reading order.
 */
public void jbInit()
	{
     jLabel1.setToolTipText(".");
     jLabel1.setText("When running as a daemon, BraneVik runs faster and uses less CPU when idle.");
	  jLabel2.setToolTipText(".");
     jLabel2.setText("BraneVik can be installed as a daemon in OS X.  This allows it to run without a GUI.");
	  this.setLayout(flowLayout1);
	  jLabel3.setToolTipText(".");
     jLabel3.setText("You can still interact with BraneVik in the same way.  However, when you are done, you");
	  jLabel4.setToolTipText(".");
     jLabel4.setText("can quit the GUI and the server stays running.");
	  install_service_btn.setText("Install BraneVik Daemon");
	  install_service_btn.addActionListener(new java.awt.event.ActionListener() {
		 public void actionPerformed(ActionEvent e)	{ install_service_btn_actionPerformed(e);}});
	  remove_service_btn.setText("Remove BraneVik Daemon");
	  remove_service_btn.addActionListener(new java.awt.event.ActionListener() {
		 public void actionPerformed(ActionEvent e)	{ remove_service_btn_actionPerformed(e);}});
	  jLabel6.setToolTipText(".");
     jLabel6.setText("BraneVik can also be integrated into the OS X Sharing Control panel in the System Preferences.");
	  jLabel7.setToolTipText(".");
     jLabel7.setText("This allows for the server to be enabled / disabled via the sharing control panel.");
	  jLabel8.setToolTipText(".");
     jLabel8.setText("It allows for seemless integration with the OS X firewall as well.  It however has one drawback.");
	  jLabel9.setToolTipText(".");
     jLabel9.setText("When utilizing BraneVik in this mode, IP restrictions cannot be used.  So if you plan to restrict");
	  jLabel10.setToolTipText(".");
     jLabel10.setText("in BraneVik what IP addresses are allowed to connect, this option is not for you.  You instead");
	  jLabel11.setToolTipText(".");
     jLabel11.setText("should setup some form of firewall to control the access to BraneVik.");
	  install_integration_btn.setText("Install BraneVik OS X Integration");
	  install_integration_btn.addActionListener(new java.awt.event.ActionListener() {
		 public void actionPerformed(ActionEvent e)	{ install_integration_btn_actionPerformed(e);}});
	  remove_integration_btn.setText("Remove BraneVik OS X Integration");
	  remove_integration_btn.addActionListener(new java.awt.event.ActionListener() {
		 public void actionPerformed(ActionEvent e)	{ remove_integration_btn_actionPerformed(e);}});
	  this.setSize(new Dimension(623, 452));
	  // Fixed-size label holding only spaces, used as a spacer inside the daemon panel before its
	  // two buttons.
	  jLabel14.setMinimumSize(new Dimension(206, 16));
	  jLabel14.setPreferredSize(new Dimension(206, 16));
	  jLabel14.setText("                                       ");
	  jPanel3.setBorder(BorderFactory.createEtchedBorder());
	  // FlowLayout sizes children by preferred size, so the preferred heights of 110, 130 and 180
	  // are what the three panels show, not these minimums.
	  jPanel3.setMinimumSize(new Dimension(620, 500));
	  jPanel3.setPreferredSize(new Dimension(620, 110));
	  jPanel3.setLayout(flowLayout2);
     jLabel12.setToolTipText(".");
     jLabel12.setText("BraneVik needs special priviledges in order to run a server.  Before you can use any of");
	  auth_branevik_btn.setText("Authenticate BraneVik");
	  auth_branevik_btn.addActionListener(new java.awt.event.ActionListener() {
		 public void actionPerformed(ActionEvent e)	{ auth_branevik_btn_actionPerformed(e);}});
	  jLabel13.setToolTipText(".");
     jLabel13.setText("executable so that from now on it will have permission to run a server.");
	  jLabel5.setToolTipText(".");
     jLabel5.setText("the below options, you must first authenticate for BraneVik.  This modifies the BraneVik");
	  jPanel4.setBorder(BorderFactory.createEtchedBorder());
	  jPanel4.setMinimumSize(new Dimension(620, 300));
	  jPanel4.setPreferredSize(new Dimension(620, 180));
	  jPanel4.setLayout(flowLayout3);
	  jPanel5.setBorder(BorderFactory.createEtchedBorder());
	  jPanel5.setMinimumSize(new Dimension(620, 100));
	  jPanel5.setPreferredSize(new Dimension(620, 130));
	  jPanel5.setLayout(flowLayout4);
	  deauth_branevik_btn.addActionListener(new java.awt.event.ActionListener() {
		 public void actionPerformed(ActionEvent e)	{ deauth_branevik_btn_actionPerformed(e);}});
	  deauth_branevik_btn.setText("De-authenticate BraneVik");
	  // jPanel3 is added first so the permission controls sit at the top, ahead of the options
	  // that depend on them.
	  this.add(jPanel3, null);
	  jPanel3.add(jLabel12, null);
	  jPanel3.add(jLabel5, null);
	  jPanel3.add(jLabel13, null);
	  jPanel3.add(auth_branevik_btn, null);
	  jPanel3.add(deauth_branevik_btn, null);
	  this.add(jPanel5, null);
	  // jLabel2 is added before jLabel1 so the daemon text reads in sentence order.
	  jPanel5.add(jLabel2, null);
	  jPanel5.add(jLabel1, null);
	  jPanel5.add(jLabel3, null);
	  jPanel5.add(jLabel4, null);
	  jPanel5.add(jLabel14, null);
	  jPanel5.add(install_service_btn, null);
	  jPanel5.add(remove_service_btn, null);
	  this.add(jPanel4, null);
	  jPanel4.add(jLabel6, null);
	  jPanel4.add(jLabel7, null);
	  jPanel4.add(jLabel8, null);
	  jPanel4.add(jLabel9, null);
	  jPanel4.add(jLabel10, null);
	  jPanel4.add(jLabel11, null);
	  jPanel4.add(install_integration_btn, null);
	  jPanel4.add(remove_integration_btn, null);
	}
//
//**************************************************************************************************
//		remove_integration_btn_actionPerformed
//**************************************************************************************************
//
	void remove_integration_btn_actionPerformed(ActionEvent e)
	 {
		 // Any failure in removal is discarded without a message; the refresh after it reflects
		 // whatever state the plist is left in.
		 try
			{ common_code.removeOSXIntegration();
			} catch(Exception e1){}
		 refreshButtons();
		}
//
//**************************************************************************************************
//		install_integration_btn_actionPerformed
//**************************************************************************************************
//
	void install_integration_btn_actionPerformed(ActionEvent e)
	 {
	  // A registration name that is blank or equals crush shows an error and starts the
	  // registration flow instead of installing.
	  if(mainframe.SG("registration_name").equals("crush") || mainframe.SG("registration_name").equals(""))
		{ JOptionPane.showMessageDialog(null,"Sorry, this feature is only available to registered users.","Alert",JOptionPane.ERROR_MESSAGE);        
		  mainframe.registration_sequence();
		}
	  else
		{ try
			{Vector the_server_list = (Vector) mainframe.OG("server_list");
			 for(int x=0; x<the_server_list.size(); x++)
				{ Properties server_item = (Properties)the_server_list.elementAt(x);
				  if(server_item.getProperty("serverType","").equals("FTP"))
					{ boolean ok = false;
					  // An FTP entry without a port property is treated as port 2121, so it passes
					  // this check and is installed on 2121.
					  if(server_item.getProperty("port","2121").equals("21"))
					    {JOptionPane.showMessageDialog(null,"BraneVik can not be on port 21.\r\n\r\nOS X will be using this port.\r\nPlease set a different port (such as 2121) in the preferences first.\r\n","Alert",JOptionPane.ERROR_MESSAGE);	
					    }
						else
						{ ok = true;	
						  common_code.installOSXIntegration(server_item.getProperty("port","2121"));
						  // The dialog is modal and shown before the Sharing pane is opened, so
						  // the pane appears only after the user clicks OK; a failure to launch it
						  // is ignored.
						  JOptionPane.showMessageDialog(null,"Be sure to enable the FTP Service in the sharing control panel now.\r\nClick OK to launch the sharing control panel.","Alert",JOptionPane.ERROR_MESSAGE);	
						  try
   					   { Runtime.getRuntime().exec("open /System/Library/PreferencePanes/SharingPref.prefPane");
					 		 } catch(Exception e1){}
						}
					  // ok is set only on the install branch, so after a port-21 warning the loop
					  // goes on to later FTP entries.
					  if(ok) break;
					}
				}
			  } catch(Exception e1){JOptionPane.showMessageDialog(null,"Error installing integration!\r\n"+e1,"Alert",JOptionPane.ERROR_MESSAGE);}
			}
	 // Runs on every path, including the unregistered one, so the integration buttons match the
	 // plist afterwards.
	 refreshButtons();
	}
//
//**************************************************************************************************
//		install_service_btn_actionPerformed
//**************************************************************************************************
//
	void install_service_btn_actionPerformed(ActionEvent e)
	  {
	  // Same registration gate as the integration install.
	  if(mainframe.SG("registration_name").equals("crush") || mainframe.SG("registration_name").equals(""))
		{ JOptionPane.showMessageDialog(null,"Sorry, this feature is only available to registered users.","Alert",JOptionPane.ERROR_MESSAGE);        
		  mainframe.registration_sequence();
		}
	 else
		{
		 // If preparation on the main window reports failure, nothing further happens beyond the
		 // refresh at the end.
		 boolean ok = mainframe.setup_for_install_service();
		 if(ok)
		   { String error = common_code.install_osx_service();
			  // An empty result from install_osx_service counts as success; any other text is
			  // appended to the permission-denied error shown below.
			  if(error.equals(""))
			    { mainframe.stop_all_servers();
				   JOptionPane.showMessageDialog(null,"Service installed, and started.\r\nIt will start before you log into the computer for the first time.\r\nIt will be listed as 'java' if you look for it in running processes.\r\nIf you move the location of the BraneVik folder, you must reinstall the service.\r\n\r\nBraneVik will now quit.  Please re-open it.","Alert",JOptionPane.ERROR_MESSAGE);
				   mainframe.setVisible(false);
					// A background thread shows a MessageWindow, waits two seconds and then ends
					// the JVM, so the handler returns, and refreshButtons below runs, without
					// waiting for the exit.
					new Thread(new Runnable(){public void run(){new MessageWindow("Synchronizing...");try{Thread.sleep(2000);}catch(Exception e){}System.exit(0);}}).start();
				 }
			  else
			    JOptionPane.showMessageDialog(null,"Error installing service!\r\nPermission denied to /System/Library/StartupItems/.\r\nYou must authenticate BraneVik first. \r\n"+error,"Alert",JOptionPane.ERROR_MESSAGE);
			 }
		}
	 refreshButtons();
	}
//
//**************************************************************************************************
//		remove_service_btn_actionPerformed
//**************************************************************************************************
//
	void remove_service_btn_actionPerformed(ActionEvent e)
	  { SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa");
		 // A timestamp formatted as month/day/year with 12-hour time and an AM/PM marker is stored
		 // under branevik.immunityToDieString before removal, so it is already set while
		 // remove_osx_service runs.
		 System.getProperties().put("branevik.immunityToDieString",sdf.format(new java.util.Date()));
		 // No result or exception is checked here; the dialog below follows unconditionally.
		 common_code.remove_osx_service();
		 JOptionPane.showMessageDialog(null,"Service stopped and removed.\r\n\r\nYou need to restart this copy of BraneVik now.","Alert",JOptionPane.ERROR_MESSAGE);
	 	 refreshButtons();
		 // These disables must come after refreshButtons, which would otherwise re-enable them;
		 // when branevik.remoteadmin_url is set, only the remove-service button keeps the state
		 // the refresh gave it.
		 if(System.getProperties().get("branevik.remoteadmin_url")!=null)
		   { install_service_btn.setEnabled(false);
			  install_integration_btn.setEnabled(false);
			  remove_integration_btn.setEnabled(false);
			  auth_branevik_btn.setEnabled(false);
			  deauth_branevik_btn.setEnabled(false);
			 }
		}
//
//**************************************************************************************************
//		auth_branevik_btn_actionPerformed
//**************************************************************************************************
//
	void auth_branevik_btn_actionPerformed(ActionEvent e)	
	  { mainframe.siPUT("save_server_settings","true");
		 common_code.OSXPermissionsGrant();
	  mainframe.setVisible(false);
	  // The yields and one-second sleep give other threads time to run before the relaunch and
	  // exit.
	  Thread.yield(); try{Thread.sleep(1000);}catch(Exception e1){}
	  Thread.yield(); Thread.yield();
    // A fresh process is started so the new permissions apply to it. The path is built by plain
    // concatenation, so branevik.home must end with a separator. If the launch fails the error is
    // ignored and the app still exits.
    try{Runtime.getRuntime().exec(System.getProperty("branevik.home")+"../../MacOS/BraneVik");}catch(Exception e1){}
      // The JVM exits even if the relaunch failed, so this window is never shown again in this
      // process.
      System.exit(0);
		}
//
//**************************************************************************************************
//		deauth_branevik_btn_actionPerformed
//**************************************************************************************************
//
	void deauth_branevik_btn_actionPerformed(ActionEvent e)	
	  { mainframe.siPUT("save_server_settings","true");
		 common_code.OSXPermissionsDeny();
	  mainframe.setVisible(false);
	  Thread.yield(); try{Thread.sleep(1000);}catch(Exception e1){}
	  Thread.yield(); Thread.yield();
    try{Runtime.getRuntime().exec(System.getProperty("branevik.home")+"../../MacOS/BraneVik");}catch(Exception e1){}
      System.exit(0);
		}
//
//**************************************************************************************************
//		refreshButtons
//**************************************************************************************************
//
	public void refreshButtons()
		{	install_service_btn.setEnabled(false);			
			remove_service_btn.setEnabled(false);			
			install_integration_btn.setEnabled(true);			
			remove_integration_btn.setEnabled(false);
			
			// The authentication pair is set only when running as the app; the permission probe
			// below may flip them, and the checks at the end force them off outside the app.
			if(common_code.OSXApp()) 
				auth_branevik_btn.setEnabled(true);	
			if(common_code.OSXApp()) 
				deauth_branevik_btn.setEnabled(false);
         	
			// probe privileged ports until one binds or binding is refused
			int openedPorts = 0;
			// Binding stops at the first success or the first permission-denied error, so
			// openedPorts ends as 0 or 1. Any other failure, such as a port already in use, moves
			// on to the next number; for example if 900 is busy and 901 binds, openedPorts becomes
			// 1. If all 100 ports fail without a permission error, the result is 0 and is read as
			// no permission.
			for(int x=900; x<1000; x++)
			   { try
			      { ServerSocket s = new ServerSocket(x);
				   	 s.close();
						openedPorts++;
						break;
						} catch(Exception e)
					 { if(e.toString().indexOf("java.net.BindException: Permission denied")>=0) 
								break;
					 }
				 }
				// Only with bind permission are the daemon and integration states inspected;
				// otherwise both service buttons stay off.
				if(openedPorts>0) // then we have permissions
				  { 
					 auth_branevik_btn.setEnabled(false);
    			 deauth_branevik_btn.setEnabled(true);
					 
					 // Presence of the startup item file selects which one of the two service
					 // buttons is enabled, so this check never enables both.
					 if((new File("/System/Library/StartupItems/BraneVik/BraneVik")).exists())
					   remove_service_btn.setEnabled(true);
					 else
					   install_service_btn.setEnabled(true);
    
    			  try
        		    { RandomAccessFile o = new RandomAccessFile("/System/Library/LaunchDaemons/ftp.plist", "r");
                    // The whole file is read into one array, sized from its length when opened.
                    byte[] b = new byte[(int) o.length()];
                    o.readFully(b); String plist = new String(b); o.close();
                    // Integration is detected by finding the token BRANEVIK, which
                    // Common.installOSXIntegration writes, anywhere in the FTP launch daemon plist,
                    // ignoring case. If the file is missing or unreadable the exception is
                    // swallowed and the integration buttons keep the defaults set above.
                    if(plist.toUpperCase().indexOf("BRANEVIK")>=0) 
							       { install_integration_btn.setEnabled(false);			
						            remove_integration_btn.setEnabled(true);			
						          }
                    else   
								       { install_integration_btn.setEnabled(true);			
											remove_integration_btn.setEnabled(false);			
										  }
		              } catch(Exception e)	{}	
					}		
		 // When OSXApp reports false, these three are forced off last, overriding anything the
		 // probe enabled; remove_integration_btn is not included, so it can still be enabled if
		 // the plist check found the token.
		 if(!common_code.OSXApp()) 
				auth_branevik_btn.setEnabled(false);	
		 if(!common_code.OSXApp()) 
				deauth_branevik_btn.setEnabled(false);	
		 if(!common_code.OSXApp()) 
				install_integration_btn.setEnabled(false);	
		}
	}
