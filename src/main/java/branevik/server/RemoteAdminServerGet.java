/*
 * Opens a two-way remote admin session and runs it until the link ends or a close command is
 * queued. Outgoing Properties commands are taken from the shared "branevik.commands" Vector and
 * written to one object stream. Incoming messages arrive on a second stream, where a background
 * reader thread places one message at a time in receive_prop. The main loop dispatches each
 * message by its "type": settings and info are merged into the live Properties objects, and users
 * and plugins arrive as zip bytes that are unpacked to disk. When the session ends, the streams
 * are closed and doCleanupAndExit runs.
 */
package branevik.server;

import branevik.gui.MainFrame;
import branevik.handlers.Common;
import branevik.user.UserManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.Socket;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.JOptionPane;

public class RemoteAdminServerGet implements Runnable 
{
	Properties server_settings = null;
	Properties server_info = null;
	public Vector commands  = null;
	Common common_code = new Common();
	InputStream is = null;
	OutputStream os = null;
	public String CRLF = "\r\n";
	long server_props_timer = new Date().getTime();
	/**
	 * Set to false by the reader thread on any read failure, including end of stream, or by a
	 * close_remote_admin command; this ends the main loop.
	 */
	public volatile boolean not_done = true;
	String protocol = "";
	String the_ip = "";
	String the_port = "";
	String sessionid = "";
	String the_user = "";
	String the_pass = "";
	/**
	 * A one-message handoff slot between threads: the reader fills it and then waits, and the main
	 * loop clears it after handling, so at most one message is ever pending.
	 */
	volatile Properties receive_prop = null;
	Properties send_prop = null;
	Properties pluginCache = new Properties();
	/**
	 * Maps a method call id to the Properties that the matching method_return reply fills in,
	 * finishing with "complete" set to "true".
	 */
	Properties callBackHolder = new Properties();
	MainFrame mainframe = null;
	ObjectOutputStream obj_writer = null;
    ObjectInputStream obj_reader = null;
	
	/**
	 * The credentials are URL-decoded once here; run re-encodes them only for the URL, while
	 * makeHeader uses the decoded values.
	 */
	public RemoteAdminServerGet(MainFrame mainframe, Properties server_settings, Properties server_info, 
	String protocol, String the_ip, String the_port, String sessionid, String the_user, String the_pass) 
	{
		this.mainframe = mainframe;
		this.server_settings = server_settings;
		this.server_info = server_info;
		this.protocol = protocol;
		this.the_ip = the_ip;
		this.the_port = the_port;
		this.sessionid = sessionid;
		this.the_user = Common.url_decode(the_user);
		this.the_pass = Common.url_decode(the_pass);
	}
	
	public void run()
	{
		try
		{
		// Traced: the title uses 1 at initializing and 2 at requesting info. The first
		// server_settings, server_info or plugins message uses 3, leaving stepLevel at 4. From the
		// next message on, the check at 189 shows "Connected".
		int stepLevel = 1;
		int maxSteps = 4;
		java.net.URL url = null;
		if(the_user.length()>0)
		{
			// The URL-encoding keeps a ':' or '@' inside the name or password from breaking the
			// URL's userinfo part.
			url = new java.net.URL(protocol+"://"+Common.url_encode(the_user)+":"+Common.url_encode(the_pass)+"@"+the_ip+":"+the_port+"/StartBraneVikAdminSession.bin");
		}
		else
		{
			url = new java.net.URL(protocol+"://"+the_ip+":"+the_port+"/StartBraneVikAdminSession.bin");
		}
		// The password is masked here because this URL is later shown in the window title.
		System.getProperties().put("branevik.remoteadmin_url", protocol+"://"+the_user+":***********@"+the_ip+":"+the_port+"/");
		mainframe.setTitle("Connecting (step "+(stepLevel++)+" of "+maxSteps+" : initializing)..."+System.getProperty("branevik.remote.ip")+":"+System.getProperty("branevik.remote.port"));
			try{
				// HTTP(S) uses two raw sockets. sockOut carries a POST whose body is the outgoing
				// object stream, and sockIn carries a GET whose body is the incoming one. An
				// "empty" Properties is written right after the output stream header.
				if(protocol.equalsIgnoreCase("HTTP") || protocol.equalsIgnoreCase("HTTPS"))
				{
					Socket sockIn = common_code.getSock(url);
					Socket sockOut = common_code.getSock(url);
					os = sockOut.getOutputStream();
					is = sockOut.getInputStream();
					os.write(makeHeader(url, "POST").getBytes());
					os.flush();
					// Response headers are skipped up to the blank line, so the object stream
					// starts at the first body byte.
					while( !readLine(is).equals("") ){}
					obj_writer = new ObjectOutputStream(os);
					Properties p = new Properties();
					p.put("type","empty");
					obj_writer.writeObject(p);
					obj_writer.flush();
					os = sockIn.getOutputStream();
					is = sockIn.getInputStream();
					os.write(makeHeader(url, "GET").getBytes());
					os.flush();
					while( !readLine(is).equals("") ){}
					// ObjectInputStream's constructor blocks until it reads the stream header, so
					// it must be built only after the header lines are consumed.
					obj_reader = new ObjectInputStream(is);
				}
				else
				{
					// Other protocols open two URLConnections to the same URL, one used for output
					// and one for input.
					java.net.URLConnection  ourlc=  url.openConnection();
					java.net.URLConnection iurlc = url.openConnection();
					os = ourlc.getOutputStream();
					obj_writer = new ObjectOutputStream(os);
					is = iurlc.getInputStream();
					obj_reader = new ObjectInputStream(is);
				}
			}catch(Exception e){
				Common.removeAutoStartupOption();
				// Exceptions whose text contains any of these markers are reported as bad
				// credentials. Everything else shows the raw error and the URL. Either way,
				// doCleanupAndExit exits the JVM unless the browser flag is "true".
				if(e.toString().toUpperCase().indexOf("BROKEN PIPE")>=0 || e.toString().toUpperCase().indexOf("FOUND")>=0 || e.toString().toUpperCase().indexOf("FTPLOGINEXCEPTION")>=0 || e.toString().toUpperCase().indexOf("CONNECTION RESET")>=0)
					{
					javax.swing.JOptionPane.showMessageDialog(null, "Invalid username or password.\r\n\r\n\r\n(If this happened after you installed the startup daemon,\r\nyou may want to click cancel next time you launch\r\nBraneVik4 and then go remove the startup daemon, and reinstall it.","Alert",JOptionPane.ERROR_MESSAGE);
					}
					else
					{
					javax.swing.JOptionPane.showMessageDialog(null, "Error:"+e+"\r\n"+url.toExternalForm(),"Alert",JOptionPane.ERROR_MESSAGE);
					}
				doCleanupAndExit();
			}
			setupCleanupThread();
			commands = (Vector)System.getProperties().get("branevik.commands");
			// The Vector is shared through system properties with other code that queues requests;
			// an empty Properties is queued first and sent like any other command.
			commands.add(new Properties());
			
			mainframe.setTitle("Connecting (step "+(stepLevel++)+" of "+maxSteps+" : requesting info)..."+System.getProperty("branevik.remote.ip")+":"+System.getProperty("branevik.remote.port"));
			receive_prop = null;
			
			// The reader loops forever: after each object it polls every 100 ms until the main
			// loop clears receive_prop. Any exception stops it and ends the session.
			class objreader implements Runnable
			{
				public void run()
				{
					try{
					while(true)
					{
						receive_prop  = (Properties)obj_reader.readObject();
						while(receive_prop!=null)
						{
							Thread.sleep(100);
						}
					}
					}catch(Exception e){
						not_done = false;
					}
				}
			}
			
			new Thread(new objreader()).start();
			
			while(not_done)
			{
				// The status markers are cleared per message and set to "*" while writing or after
				// a message is read.
				server_info.put("remote_admin_read_status","");
				server_info.put("remote_admin_write_status","");
				// While no message is pending, queued commands are sent from the head of the
				// queue.
				while(receive_prop==null && not_done)
				{
					if(commands.size()>0)
					{
						send_prop = (Properties)commands.elementAt(0);
						if(send_prop.getProperty("type","").equals("method") && send_prop.getProperty("name","").equals("close_remote_admin"))
						{
							doCleanupAndExit();
							commands.removeElementAt(0);
							obj_writer.close();
							obj_reader.close();
							not_done = false;
							receive_prop = null;
							break;
						}
						server_info.put("remote_admin_write_status","*");
						// The callback is registered before the command is written, so a fast
						// reply always finds its holder.
						handleUsermanagerHooks();
						// reset clears the stream's handle table, so a Properties written earlier
						// and changed since is sent in full rather than as a back-reference.
						obj_writer.reset();
						obj_writer.writeObject(send_prop);
						obj_writer.flush();
						commands.removeElementAt(0);
					}
					// Sleeps only when the queue is empty, so queued commands go out back to back.
					if(commands.size()==0)
					{
						Thread.sleep(100);
					}
				}
				if(!not_done)
					break;
				
				server_info.put("remote_admin_read_status","*");
				if(stepLevel==maxSteps)
				{
					mainframe.setTitle("Connected : "+System.getProperties().get("branevik.remoteadmin_url"));
				}
				if(receive_prop.getProperty("type","").equals("server_settings"))
				{
					if(stepLevel < maxSteps)
					{
						mainframe.setTitle("Connecting (step "+(stepLevel++)+" of "+maxSteps+" : server settings)..."+System.getProperty("branevik.remote.ip")+":"+System.getProperty("branevik.remote.port"));
					}
					// merge into the existing server_settings object rather than replacing it
					Properties source = (Properties)receive_prop.get("data");
					Properties dest = server_settings;
					Enumeration the_list = source.propertyNames();
					while(the_list.hasMoreElements())
					{
						String cur = the_list.nextElement().toString();
						if(source.containsKey(cur))
						{
							Object sourceO = source.get(cur);
							Object destO = server_settings.get(cur);
							// Existing non-String values are updated in place through
							// Common.updateObject, keeping references held elsewhere valid.
							// Strings and new keys are replaced. Keys present only in the source's
							// defaults fail containsKey and are skipped.
							if(destO!=null && (!(destO instanceof String)))
								{
								Common.updateObject(sourceO, destO);
								}
							else
							{
								dest.put(cur, sourceO); 
							}
						}
					}
					System.getProperties().put("branevik.server_settings.loaded", "true");
				}
				else if(receive_prop.getProperty("type","").equals("server_info"))
				{
					if(stepLevel < maxSteps)
					{
						mainframe.setTitle("Connecting (step "+(stepLevel++)+" of "+maxSteps+" : server info)..."+System.getProperty("branevik.remote.ip")+":"+System.getProperty("branevik.remote.port"));
					}
					
					// add/replace all the received entries in the local server_info
					Properties new_settings = (Properties)receive_prop.get("data");
					// Received entries overwrite local ones; local keys missing from the message
					// are kept.
					Enumeration the_list = new_settings.propertyNames();
					while(the_list.hasMoreElements())
					{
						Object cur = the_list.nextElement();
						server_info.put(cur, new_settings.get(cur));
					}
					System.getProperties().put("branevik.server_info.loaded", "true");
				}
				else if(receive_prop.getProperty("type","").equals("users"))
				{
					// The current users folder is moved to backup before the zip is unpacked, and
					// a registered UserManager then reloads its list.
					write_users(receive_prop, System.getProperty("branevik.home")+"users/");
					if(System.getProperties().get("branevik.UserManager")!=null)
					{
						UserManager um = (UserManager)System.getProperties().get("branevik.UserManager");
						um.refresh_user_group_list();
						um.build_user_group_list(um.current_user_group_listing);
					}
				}
				else if(receive_prop.getProperty("type","").equals("plugins"))
				{
					if(stepLevel < maxSteps)
					{
						mainframe.setTitle("Connecting (step "+(stepLevel++)+" of "+maxSteps+" : plugins)..."+System.getProperty("branevik.remote.ip")+":"+System.getProperty("branevik.remote.port"));
					}
					write_folder(receive_prop, System.getProperty("branevik.plugins")+"plugins/");
					loadPlugins();
				}
				else if(receive_prop.getProperty("type","").equals("beep"))
				{
					java.awt.Toolkit.getDefaultToolkit().beep();
				}
				else if(receive_prop.getProperty("type","").equals("method_return"))
				{
					// The reply's own "complete" is removed before copying, so "complete" on the
					// holder becomes "true" only after all data is in. A reply with no holder
					// throws on the null, and that exception is ignored.
					try{
						Properties p2 = (Properties)callBackHolder.get(receive_prop.getProperty("id"));
						callBackHolder.remove(receive_prop.getProperty("id"));
						receive_prop.remove("complete");
						p2.putAll(receive_prop);
						p2.put("complete","true");
					}catch(Exception e){
					}
				}
				// the message is handled: the reader thread may take the next one
				receive_prop = null;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			String s = e.getMessage()+"\r\n";
			for(int x=0;x<e.getStackTrace().length;x++)
			{
				s = s + e.getStackTrace()[x].getClassName()+":"+e.getStackTrace()[x].getLineNumber()+"\r\n";
			}
			// Only exceptions mentioning "PERMISSION" are shown to the user, as an address
			// mismatch with the browser's location.
			if(e.toString().toUpperCase().indexOf("PERMISSION")>=0)
			{
				javax.swing.JOptionPane.showMessageDialog(null, "Security Exception! \r\n"+the_ip+":"+the_port+" does not match web browser http://ip:port/ location.\r\n\r\n"+e,"Alert",JOptionPane.ERROR_MESSAGE);
			}
		}
		try
		{
			// Close failures are ignored so cleanup still runs.
			os.close();
		}catch(Exception e){}
		try
		{
			is.close();
		}
		catch(Exception e){}
		os = null;
		is = null;
		doCleanupAndExit();
	}

	/**
	 * Starts a thread that never stops. Every 10 seconds, if the home folder is a BraneVik_temp
	 * folder, every listed file under it is marked for deletion when the JVM exits.
	 */
	public void setupCleanupThread()
	{
		class cleanup implements Runnable
		{
			public void run()
			{
				while(true)
				{
					if(System.getProperties().getProperty("branevik.home").endsWith("BraneVik_temp/"))
					{
					Vector files = new Vector();
					try{
						common_code.getAllFileListing(files, System.getProperties().getProperty("branevik.home"), 20);
							for(int x=0;x<files.size();x++)
							{
								File f = (File)files.elementAt(x);
								if(f.getAbsolutePath().indexOf("BraneVik_temp")>0)
								{
								f.deleteOnExit();
								}
							}
						}catch(Exception e){}
					}
					try{Thread.sleep(10000);}catch(Exception e){}
				}
			}
		}
		new Thread(new cleanup()).start();
	}
	
	/**
	 * Deletes the home folder recursively only when it is a BraneVik_temp folder. It returns to
	 * the caller instead of exiting only when branevik.remote.wwwbrowser is "true".
	 */
	public void doCleanupAndExit()
	{
		if(System.getProperties().getProperty("branevik.home").endsWith("BraneVik_temp/"))
			{
			common_code.recurseDelete(System.getProperties().getProperty("branevik.home"), false);
			}
		if(!System.getProperties().getProperty("branevik.remote.wwwbrowser","").equals("true"))
		{
		System.exit(0);
		}
	}
	
	
	/**
	 * The old folder is renamed to its last path part plus "-" and a timestamp. The timestamp
	 * pattern is month, day, four-digit year, underscore, hour 1–24, minutes and seconds.
	 */
	public static void write_users(Properties receive_prop, String subdir) throws Exception
	{
		if(!subdir.endsWith("/"))
			subdir = subdir+"/";
		SimpleDateFormat sdf = new SimpleDateFormat("MMddyyyy_kkmmss");
		new File(System.getProperty("branevik.home")+"backup/").mkdirs();
		// move the current folder into the backup folder
		new File(subdir).renameTo(new File(System.getProperty("branevik.home")+"backup/"+Common.last(subdir.substring(0,subdir.length()-1))+"-"+sdf.format(new Date())));
		write_folder(receive_prop, subdir);
	}
	
	/**
	 * The "data" value must be zip bytes; each entry is written under path1, which must end with a
	 * slash.
	 */
	public static void write_folder(Properties receive_prop, String path1) throws Exception
	{
		// unzip the received data to disk...
		byte data[] = (byte[])receive_prop.get("data");
		ZipInputStream zin = new ZipInputStream(new ByteArrayInputStream(data));
		ZipEntry entry = null;
		while( (entry = zin.getNextEntry()) != null )
		{
		    // Backslashes become slashes, so entries named with Windows separators build
		    // subfolders. The containment check appends File.separator, so a sibling such as
		    // plugins2/ does not count as inside plugins/, and an entry resolving to path1 itself
		    // is skipped.
		    String path2 = entry.getName();
		    path2 = path2.replace('\\', '/');
		    path1 = path1.replace('\\', '/');
		    // an entry whose name would lead out of path1 is skipped
		    if(!new File(path1+path2).getCanonicalPath().startsWith(new File(path1).getCanonicalPath()+File.separator))
		    	continue;
		    if(entry.isDirectory())
		    {
		    	new File(path1+path2).mkdirs(); 
		    }
		    else
		    {
				// Parent folders are created because a zip may list files without their directory
				// entries.
				new File(Common.all_but_last(path1 + path2)).mkdirs();
		    		byte b[] = new byte[32768];
		    		int bytes_read = 0;
		    		RandomAccessFile out = new RandomAccessFile(path1 + path2, "rw");
		    		// Mode "rw" does not truncate, so setLength(0) drops leftover bytes from an
		    		// older, longer file.
		    		out.setLength(0);
		    		// Reads until the entry's stream returns -1; a read of zero bytes writes
		    		// nothing.
		    		while(bytes_read >= 0)
		    		{
		    			bytes_read = zin.read(b);
		    			if(bytes_read > 0)
		    			{
		    				out.write(b, 0, bytes_read);
		    			}
		    		}
		    		
		    		out.close();
		    }
		}
		zin.close();
	}

	
	/**
	 * Hands the branevik.users folder to RemoteAdminServerPut.send_folder with the command queue;
	 * any failure is ignored.
	 */
	public static void push_users_back(Vector commands)
	{
		// push users back to the server...
		try{
				RemoteAdminServerPut.send_folder(commands, System.getProperty("branevik.users"), "users");
		}catch(Exception e){}
	}

	public void loadPlugins()
	{
		common_code.loadPlugins(server_settings, server_info);
	}
	
	/**
	 * For an outgoing "method" command whose data is a method_return Properties, that object is
	 * stored under its id for the reply handler at 264 to fill.
	 */
	public void handleUsermanagerHooks()
	{
		if(send_prop.getProperty("type","").equals("method"))
		{
			if(send_prop.get("data")!=null && send_prop.get("data") instanceof Properties)
			{
				Properties p = (Properties)send_prop.get("data");
				if(p.getProperty("type","").equals("method_return"))
				{
					callBackHolder.put(p.getProperty("id"),p);
				}
			}
		}
	}
	
	public String makeHeader(URL url, String method)
	{
		// Multipart delimiters are "--" plus the boundary, so the header's boundary value drops
		// the first two of the 29 dashes.
		String boundary = "-----------------------------"+Common.makeBoundary();
		StringBuffer head = new StringBuffer();
		head.append(method+" "+url.getPath()+" HTTP/1.1"+CRLF);
		if(method.equals("POST"))
		{
			head.append("Content-Type: multipart/form-data; boundary="+boundary.substring(2,boundary.length())+CRLF);
		}
		head.append("Connection: Close"+CRLF);
		// Uses Basic authorization when a user name was given, and otherwise the session id as a
		// cookie.
		if(the_user.length()>0)
		{
			head.append("Authorization: Basic "+common_code.encode64(the_user+":"+the_pass)+CRLF);
		}
		else
		{
			head.append("Cookie: CrushAuth="+sessionid+"; path=/"+CRLF);
		}
		head.append(CRLF);
		return head.toString();
	}
	
	/**
	 * Reads one byte at a time so no byte past the header's end is taken from the stream that the
	 * object stream reads next. Bytes are decoded with the platform charset, trim removes the
	 * CRLF, and end of stream throws EOFException.
	 */
	public String readLine(InputStream in) throws Exception
	{
		// read up to CRLF, returned without leading and trailing whitespace
		byte b[] = new byte[1];
		String str = "";
		while(str.indexOf("\r\n")<0)
		{
			if(in.read(b)<0)
				throw new java.io.EOFException("Connection closed in the header: "+str);
			str = str+(new String(b));
		}
		return str.trim();
	}
	
}
