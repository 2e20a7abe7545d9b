/*
 * Stand-in for the FTP server's engine, which is not part of this program. It keeps the settings
 * and the live status the admin GUI shows, listens on the configured ports and tracks connections
 * as sessions, but serves no FTP beyond a greeting and the USER line.
 *
 * It loads ${branevik.home}prefs.XML over the defaults, fills server_info with every key the GUI
 * reads, seeds the Reports stats from ${branevik.home}stats.XML when that file exists, and runs one
 * thread that consumes the branevik.commands queue and server_info "server_queue".
 */
package branevik.server;

import branevik.handlers.Common;
import branevik.user.UserTools;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

public class ServerStatus
{
	// No registration is ever accepted (Common.register refuses every code); this stays false.
	public static boolean features_unlocked = false;
	public static String version_info_str = "4.0.0";

	// The live objects the GUI holds: changed in place, never replaced.
	public Properties server_settings = null;
	public Properties server_info = new Properties();

	Common common_code = new Common();
	String CRLF = "\r\n";
	// running servers (server_runner), one per "ip_port"
	Vector listeners = new Vector();
	// session id -> Socket
	Properties sockets = new Properties();
	Object stats_lock = new Object();
	boolean stats_changed = false;
	long user_number = 0;
	long total_sent = 0;
	long total_received = 0;
	// bytes since the last speed reading, and when it was taken
	long speed_sent = 0;
	long speed_received = 0;
	long speed_time = new Date().getTime();

	static String[] stats_properties = { "overall_login_stats", "overall_unique_login_stats", "overall_upload_stats", "overall_download_stats", "overall_failed_down_stats" };
	static String[] stats_vectors = { "monthly_stats", "weekly_upload_stats", "weekly_download_stats" };
	static int[] stats_vector_sizes = { 12, 7, 7 };
	static String reset_commands = "reset_monthly_stats,reset_weekly_upload_stats,reset_weekly_download_stats,reset_overall_download_stats,reset_overall_failed_down_stats,reset_overall_upload_stats,reset_overall_login_stats,reset_overall_unique_login_stats,reset_server_bytes_in_out,reset_upload_download_counter";

	public ServerStatus(boolean startServers, boolean unused)
	{
		server_settings = Common.loadSettings();
		keep_registration();
		server_info.put("server_log", new Vector());
		server_info.put("user_list", new Vector());
		server_info.put("recent_user_list", new Vector());
		server_info.put("server_list", new Vector());
		try
		{
			common_code.loadPlugins(server_settings, server_info);
		}
		catch(Exception e)
		{
			log("Plugins could not be loaded: " + e);
		}
		server_info.put("version_info_str", version_info_str);
		server_info.put("about_info_str", "BraneVik " + version_info_str);
		String zero[] = { "total_logins", "successful_logins", "failed_logins", "downloaded_files", "uploaded_files", "total_server_bytes_sent", "total_server_bytes_received", "total_server_bytes_transfered", "current_upload_speed", "current_download_speed", "users_connected" };
		for(int x=0;x<zero.length;x++)
			server_info.put(zero[x], "0");
		server_info.put("last_login_date_time", "");
		server_info.put("last_login_user", "");
		server_info.put("last_login_ip", "");
		server_info.put("stats_report", "");
		load_stats();
		update_server_list();
		log("BraneVik " + version_info_str + " server engine started (settings: " + home() + "prefs.XML).");
		System.getProperties().put("branevik.server_settings.loaded", "true");
		if(startServers)
			start_servers();
		Thread t = new Thread(new command_runner(), "BraneVik server commands");
		t.setDaemon(true);
		t.start();
	}

	String home()
	{
		return System.getProperty("branevik.home", "./");
	}

	String date_str()
	{
		try
		{
			return new SimpleDateFormat(server_settings.getProperty("log_date_format", "MM/dd/yyyy hh:mm:ss aa")).format(new Date());
		}
		catch(Exception e)
		{
			return new Date().toString();
		}
	}

	public void log(String s)
	{
		Vector v = (Vector)server_info.get("server_log");
		String line = date_str() + "|" + s;
		synchronized(v)
		{
			v.addElement(line);
		}
		if(Common.debug(1))
			System.out.println(line);
	}

	void load_stats()
	{
		Object saved = Common.readXMLObject(home() + "stats.XML");
		Properties stats = (saved instanceof Properties) ? (Properties)saved : new Properties();
		for(int x=0;x<stats_properties.length;x++)
		{
			Object o = stats.get(stats_properties[x]);
			server_info.put(stats_properties[x], (o instanceof Properties) ? o : new Properties());
		}
		for(int x=0;x<stats_vectors.length;x++)
		{
			Object o = stats.get(stats_vectors[x]);
			Vector v = (o instanceof Vector) ? (Vector)o : new Vector();
			for(int xx=0;xx<v.size();xx++)
				if(!(v.elementAt(xx) instanceof Properties))
					v.setElementAt(new Properties(), xx);
			while(v.size() < stats_vector_sizes[x])
				v.addElement(new Properties());
			server_info.put(stats_vectors[x], v);
		}
	}

	void save_stats()
	{
		synchronized(stats_lock)
		{
			Properties stats = new Properties();
			for(int x=0;x<stats_properties.length;x++)
				stats.put(stats_properties[x], server_info.get(stats_properties[x]));
			for(int x=0;x<stats_vectors.length;x++)
				stats.put(stats_vectors[x], server_info.get(stats_vectors[x]));
			try
			{
				Common.writeXMLObject(home() + "stats.XML", stats, "stats");
				stats_changed = false;
			}
			catch(Exception e)
			{
				log("Stats could not be saved: " + e);
			}
		}
	}

	/**
	 * Settings are taken in here: the registration values stay only when Common.register accepts them.
	 */
	void keep_registration()
	{
		if(!common_code.register(server_settings.getProperty("registration_name", ""), server_settings.getProperty("registration_email", ""), server_settings.getProperty("registration_code", "")))
		{
			server_settings.put("registration_name", "");
			server_settings.put("registration_email", "");
			server_settings.put("registration_code", "");
		}
	}

	void save_prefs()
	{
		try
		{
			Common.writeXMLObject(home() + "prefs.XML", server_settings, "prefs");
		}
		catch(Exception e)
		{
			log("Settings could not be saved: " + e);
		}
	}

	void add_count(String key, long amount)
	{
		synchronized(stats_lock)
		{
			long val = 0;
			try
			{
				val = Long.parseLong(server_info.getProperty(key, "0"));
			}
			catch(Exception e)
			{
			}
			server_info.put(key, "" + (val + amount));
		}
	}

	void add_bytes(Properties session, long sent, long received)
	{
		synchronized(stats_lock)
		{
			total_sent += sent;
			total_received += received;
			speed_sent += sent;
			speed_received += received;
			server_info.put("total_server_bytes_sent", "" + total_sent);
			server_info.put("total_server_bytes_received", "" + total_received);
			server_info.put("total_server_bytes_transfered", "" + (total_sent + total_received));
			session.put("bytes_sent", "" + (Long.parseLong(session.getProperty("bytes_sent", "0")) + sent));
			session.put("bytes_received", "" + (Long.parseLong(session.getProperty("bytes_received", "0")) + received));
		}
	}

	int setting_int(String key, int def)
	{
		try
		{
			return Integer.parseInt(server_settings.getProperty(key, "" + def).trim());
		}
		catch(Exception e)
		{
			return def;
		}
	}

	/**
	 * A USER line counts as a login: total_logins, last_login_* and the two login reports.
	 */
	void count_login(Properties session)
	{
		String user = session.getProperty("user_name");
		String ip = session.getProperty("user_ip");
		synchronized(stats_lock)
		{
			add_count("total_logins", 1);
			server_info.put("last_login_date_time", date_str());
			server_info.put("last_login_user", user);
			server_info.put("last_login_ip", ip);

			Properties login = new Properties();
			login.put("date", "" + new Date().getTime());
			login.put("the_ip_port", session.getProperty("the_ip_port"));
			login.put("ip", ip);
			Vector ips = user_ips("overall_login_stats", user);
			ips.addElement(login);
			while(ips.size() > setting_int("stats_login_count", 100))
				ips.removeElementAt(0);

			ips = user_ips("overall_unique_login_stats", user);
			Properties found = null;
			for(int x=0;x<ips.size();x++)
				if(ip.equals(((Properties)ips.elementAt(x)).getProperty("ip")))
					found = (Properties)ips.elementAt(x);
			if(found == null)
			{
				found = (Properties)login.clone();
				found.put("count", "0");
				ips.addElement(found);
				while(ips.size() > setting_int("stats_unique_ips_count", 100))
					ips.removeElementAt(0);
			}
			found.put("date", login.getProperty("date"));
			found.put("the_ip_port", login.getProperty("the_ip_port"));
			found.put("count", "" + (Integer.parseInt(found.getProperty("count", "0")) + 1));
			stats_changed = true;
		}
	}

	Vector user_ips(String key, String user)
	{
		Properties stats = (Properties)server_info.get(key);
		Properties the_user = (Properties)stats.get(user);
		if(the_user == null)
		{
			the_user = new Properties();
			stats.put(user, the_user);
		}
		Vector ips = (Vector)the_user.get("ips");
		if(ips == null)
		{
			ips = new Vector();
			the_user.put("ips", ips);
		}
		return ips;
	}

	void reset_files(Object o)
	{
		if(o instanceof Properties)
		{
			Object files = ((Properties)o).get("files");
			if(files instanceof Vector)
				((Vector)files).removeAllElements();
			else
				((Properties)o).put("files", new Vector());
		}
	}

	void reset_stats(String name)
	{
		synchronized(stats_lock)
		{
			if(name.equals("reset_monthly_stats") || name.equals("reset_weekly_upload_stats") || name.equals("reset_weekly_download_stats"))
			{
				Vector v = (Vector)server_info.get(name.substring("reset_".length()));
				for(int x=0;x<v.size();x++)
					reset_files(v.elementAt(x));
			}
			else if(name.equals("reset_overall_download_stats") || name.equals("reset_overall_failed_down_stats") || name.equals("reset_overall_upload_stats"))
				reset_files(server_info.get(name.substring("reset_".length())));
			else if(name.equals("reset_overall_login_stats") || name.equals("reset_overall_unique_login_stats"))
				((Properties)server_info.get(name.substring("reset_".length()))).clear();
			else if(name.equals("reset_server_bytes_in_out"))
			{
				total_sent = 0;
				total_received = 0;
				server_info.put("total_server_bytes_sent", "0");
				server_info.put("total_server_bytes_received", "0");
				server_info.put("total_server_bytes_transfered", "0");
			}
			else if(name.equals("reset_upload_download_counter"))
			{
				server_info.put("uploaded_files", "0");
				server_info.put("downloaded_files", "0");
			}
			stats_changed = true;
		}
		log("Stats reset: " + name.substring("reset_".length()));
	}

	Vector server_items()
	{
		Vector v = (Vector)server_settings.get("server_list");
		return (v == null) ? new Vector() : v;
	}

	/**
	 * "ip_port", the name of the server's users folder.
	 */
	String server_key(Properties item)
	{
		return item.getProperty("ip", "lookup") + "_" + item.getProperty("port", "21").trim();
	}

	server_runner get_listener(String key)
	{
		synchronized(listeners)
		{
			for(int x=0;x<listeners.size();x++)
				if(((server_runner)listeners.elementAt(x)).key.equals(key))
					return (server_runner)listeners.elementAt(x);
		}
		return null;
	}

	void update_server_list()
	{
		Vector items = server_items();
		Vector rows = (Vector)server_info.get("server_list");
		synchronized(rows)
		{
			for(int x=0;x<items.size();x++)
			{
				Properties item = (Properties)items.elementAt(x);
				String ip = item.getProperty("ip", "lookup");
				if(ip.equals("lookup") || ip.equals(""))
					ip = "0.0.0.0";
				String row = common_code.setServerStatus(item, ip) + ((get_listener(server_key(item)) != null) ? " (running)" : " (stopped)");
				if(x >= rows.size())
					rows.addElement(row);
				else if(!row.equals(rows.elementAt(x)))
					rows.setElementAt(row, x);
			}
			while(rows.size() > items.size())
				rows.removeElementAt(rows.size() - 1);
		}
	}

	/**
	 * Starts every server item that is not listening yet.
	 */
	void start_servers()
	{
		Vector items = server_items();
		for(int x=0;x<items.size();x++)
			start_server((Properties)items.elementAt(x));
		update_server_list();
	}

	void start_server(Properties item)
	{
		String key = server_key(item);
		if(get_listener(key) != null)
			return;
		String ip = item.getProperty("ip", "lookup");
		try
		{
			int port = Integer.parseInt(item.getProperty("port", "21").trim());
			ServerSocket ss = new ServerSocket();
			ss.setReuseAddress(true);
			if(ip.equals("lookup") || ip.equals(""))
				ss.bind(new InetSocketAddress(port), 50);
			else
				ss.bind(new InetSocketAddress(InetAddress.getByName(ip), port), 50);
			server_runner r = new server_runner(key, ss);
			listeners.addElement(r);
			Thread t = new Thread(r, "BraneVik server " + key);
			t.setDaemon(true);
			t.start();
			log("Server started: " + key + " (" + item.getProperty("serverType", "FTP") + ", port " + port + ").");
		}
		catch(Exception e)
		{
			log("Server " + key + " could not start: " + e);
		}
	}

	/**
	 * Closes the listening socket and the sessions of that server.
	 */
	void stop_server(String key)
	{
		server_runner r = get_listener(key);
		if(r == null)
			return;
		listeners.removeElement(r);
		try
		{
			r.ss.close();
		}
		catch(Exception e)
		{
		}
		Vector user_list = (Vector)server_info.get("user_list");
		Vector v = null;
		synchronized(user_list)
		{
			v = (Vector)user_list.clone();
		}
		for(int x=0;x<v.size();x++)
		{
			Properties session = (Properties)v.elementAt(x);
			if(session.getProperty("the_ip_port", "").equals(key))
				end_session(session, "Disconnected (server stopped).");
		}
		log("Server stopped: " + key + ".");
	}

	void stop_all_servers()
	{
		Vector v = (Vector)listeners.clone();
		for(int x=0;x<v.size();x++)
			stop_server(((server_runner)v.elementAt(x)).key);
		update_server_list();
	}

	/**
	 * After a settings change: a server whose ip_port no longer names any item stops.
	 */
	void stop_removed_servers()
	{
		Vector items = server_items();
		Vector v = (Vector)listeners.clone();
		for(int x=0;x<v.size();x++)
		{
			String key = ((server_runner)v.elementAt(x)).key;
			boolean found = false;
			for(int xx=0;xx<items.size();xx++)
				if(server_key((Properties)items.elementAt(xx)).equals(key))
					found = true;
			if(!found)
				stop_server(key);
		}
	}

	class server_runner implements Runnable
	{
		String key = null;
		ServerSocket ss = null;

		server_runner(String key, ServerSocket ss)
		{
			this.key = key;
			this.ss = ss;
		}

		public void run()
		{
			while(!ss.isClosed())
			{
				try
				{
					accept_connection(ss.accept(), key);
				}
				catch(Exception e)
				{
					if(!ss.isClosed())
						log("Server " + key + ": " + e);
				}
			}
		}
	}

	boolean ip_allowed(InetAddress addr)
	{
		Vector rules = (Vector)server_settings.get("ip_restrictions");
		if(rules == null || rules.size() == 0)
			return true;
		synchronized(rules)
		{
			rules = (Vector)rules.clone();
		}
		long now = new Date().getTime();
		for(int x=0;x<rules.size();x++)
		{
			Properties rule = (Properties)rules.elementAt(x);
			String type = rule.getProperty("type", "A");
			if(type.equals("T") && timeout_of(rule) < now)
				continue;
			if(in_range(addr, rule.getProperty("start_ip", ""), rule.getProperty("stop_ip", "")))
				return type.equals("A");
		}
		return false;
	}

	long timeout_of(Properties rule)
	{
		try
		{
			return Long.parseLong(rule.getProperty("timeout", "0").trim());
		}
		catch(Exception e)
		{
			return 0;
		}
	}

	/**
	 * Only literal addresses are compared (no name look-ups); 0.0.0.0-255.255.255.255 covers
	 * every address, IPv6 ones too.
	 */
	boolean in_range(InetAddress addr, String start, String stop)
	{
		start = start.trim();
		stop = stop.trim();
		if(start.equals("0.0.0.0") && stop.equals("255.255.255.255"))
			return true;
		byte a[] = addr.getAddress();
		byte s[] = literal(start);
		byte e[] = literal(stop);
		if(s == null || e == null || s.length != a.length || e.length != a.length)
			return false;
		BigInteger ai = new BigInteger(1, a);
		return ai.compareTo(new BigInteger(1, s)) >= 0 && ai.compareTo(new BigInteger(1, e)) <= 0;
	}

	byte[] literal(String ip)
	{
		try
		{
			if(ip.matches("[0-9]{1,3}(\\.[0-9]{1,3}){3}") || (ip.indexOf(":") >= 0 && ip.matches("[0-9a-fA-F:.%]+")))
				return InetAddress.getByName(ip).getAddress();
		}
		catch(Exception e)
		{
		}
		return null;
	}

	/**
	 * Puts the rule in front of the list; without a list, one is made that keeps allowing
	 * everyone else.
	 */
	void add_ip_rule(Properties rule)
	{
		Vector rules = (Vector)server_settings.get("ip_restrictions");
		if(rules == null)
		{
			rules = new Vector();
			Properties all = new Properties();
			all.put("type", "A");
			all.put("start_ip", "0.0.0.0");
			all.put("stop_ip", "255.255.255.255");
			rules.addElement(all);
			server_settings.put("ip_restrictions", rules);
		}
		synchronized(rules)
		{
			rules.insertElementAt(rule, 0);
		}
		save_prefs();
	}

	void drop_expired_bans()
	{
		Vector rules = (Vector)server_settings.get("ip_restrictions");
		if(rules == null)
			return;
		boolean changed = false;
		long now = new Date().getTime();
		synchronized(rules)
		{
			for(int x=rules.size()-1;x>=0;x--)
			{
				Properties rule = (Properties)rules.elementAt(x);
				if(rule.getProperty("type", "").equals("T") && timeout_of(rule) < now)
				{
					rules.removeElementAt(x);
					log("Temporary ban ended: " + rule.getProperty("start_ip") + "-" + rule.getProperty("stop_ip"));
					changed = true;
				}
			}
		}
		if(changed)
			save_prefs();
	}

	void ban(Object data)
	{
		String id = (data instanceof Properties) ? ((Properties)data).getProperty("id", "") : "" + data;
		Properties session = find_session("user_list", id);
		if(session == null)
			session = find_session("recent_user_list", id);
		if(session == null)
		{
			log("Ban: no session " + id + ".");
			return;
		}
		String ip = session.getProperty("user_ip");
		Properties rule = new Properties();
		rule.put("start_ip", ip);
		rule.put("stop_ip", ip);
		if(data instanceof Properties)
		{
			long minutes = 0;
			try
			{
				minutes = Long.parseLong(((Properties)data).getProperty("timeout", "").trim());
			}
			catch(Exception e)
			{
				log("Ban of " + ip + " dropped: bad timeout \"" + ((Properties)data).getProperty("timeout", "") + "\".");
				return;
			}
			rule.put("type", "T");
			rule.put("timeout", "" + (new Date().getTime() + minutes * 60000));
			add_ip_rule(rule);
			log("Banned " + ip + " for " + minutes + " minutes (" + session.getProperty("user_name") + ").");
		}
		else
		{
			rule.put("type", "D");
			add_ip_rule(rule);
			log("Banned " + ip + " permanently (" + session.getProperty("user_name") + ").");
		}
	}

	Properties find_session(String list, String id)
	{
		Vector v = (Vector)server_info.get(list);
		synchronized(v)
		{
			for(int x=0;x<v.size();x++)
				if(((Properties)v.elementAt(x)).getProperty("id", "").equals(id))
					return (Properties)v.elementAt(x);
		}
		return null;
	}

	void accept_connection(Socket sock, String key)
	{
		String ip = sock.getInetAddress().getHostAddress();
		if(!ip_allowed(sock.getInetAddress()))
		{
			log("Refused connection from " + ip + " on " + key + " (IP restrictions).");
			try
			{
				sock.close();
			}
			catch(Exception e)
			{
			}
			return;
		}
		Properties session = new Properties();
		synchronized(this)
		{
			user_number++;
			session.put("user_number", "" + user_number);
			session.put("id", user_number + "_" + new Date().getTime());
		}
		session.put("user_name", "anonymous");
		session.put("user_ip", ip);
		session.put("the_ip_port", key);
		session.put("login_date_formatted", date_str());
		session.put("current_dir", "/");
		session.put("bytes_sent", "0");
		session.put("bytes_received", "0");
		session.put("file_length", "0");
		session.put("current_loc", "0");
		session.put("seconds_remaining", "0");
		session.put("current_transfer_speed", "0");
		session.put("overall_transfer_speed", "0");
		session.put("user_log", new Vector());
		session.put("session_commands", new Vector());
		sockets.put(session.getProperty("id"), sock);
		Vector user_list = (Vector)server_info.get("user_list");
		synchronized(user_list)
		{
			user_list.addElement(session);
		}
		session_log(session, "Accepting connection from " + ip + ":" + sock.getPort() + " on " + key + ".");
		Thread t = new Thread(new session_runner(session, sock), "BraneVik session " + session.getProperty("id"));
		t.setDaemon(true);
		t.start();
	}

	void session_log(Properties session, String s)
	{
		String line = date_str() + "|[" + session.getProperty("user_number") + ":" + session.getProperty("user_name") + ":" + session.getProperty("user_ip") + "] " + s;
		Vector v = (Vector)session.get("user_log");
		synchronized(v)
		{
			v.addElement(line);
		}
		v = (Vector)server_info.get("server_log");
		synchronized(v)
		{
			v.addElement(line);
		}
		if(Common.debug(1))
			System.out.println(line);
	}

	/**
	 * Moves the session from user_list to recent_user_list once and closes its socket.
	 */
	void end_session(Properties session, String reason)
	{
		Vector user_list = (Vector)server_info.get("user_list");
		boolean found = false;
		synchronized(user_list)
		{
			for(int x=0;x<user_list.size();x++)
				if(user_list.elementAt(x) == session)
				{
					user_list.removeElementAt(x);
					found = true;
					break;
				}
		}
		Socket sock = (Socket)sockets.remove(session.getProperty("id"));
		try
		{
			if(sock != null)
				sock.close();
		}
		catch(Exception e)
		{
		}
		if(!found)
			return;
		Vector recent = (Vector)server_info.get("recent_user_list");
		synchronized(recent)
		{
			recent.addElement(session);
			while(recent.size() > 500)
				recent.removeElementAt(0);
		}
		session_log(session, reason);
	}

	void kick(String id)
	{
		Properties session = find_session("user_list", id);
		if(session == null)
		{
			log("Kick: no connected session " + id + ".");
			return;
		}
		log("Kicked " + session.getProperty("user_name") + "@" + session.getProperty("user_ip") + ".");
		end_session(session, "Disconnected (kicked).");
	}

	class session_runner implements Runnable
	{
		Properties session = null;
		Socket sock = null;

		session_runner(Properties session, Socket sock)
		{
			this.session = session;
			this.sock = sock;
		}

		void write(OutputStream out, String s) throws Exception
		{
			byte b[] = (s + CRLF).getBytes(StandardCharsets.UTF_8);
			out.write(b);
			out.flush();
			add_bytes(session, b.length, 0);
			session_log(session, "WROTE: *" + s + "*");
		}

		/**
		 * One line without its CRLF, at most 4096 bytes; null at the end of the stream.
		 */
		String read_line(InputStream in) throws Exception
		{
			java.io.ByteArrayOutputStream line = new java.io.ByteArrayOutputStream();
			int count = 0;
			int c = 0;
			while((c = in.read()) >= 0)
			{
				count++;
				if(c == '\n')
					break;
				if(c != '\r' && line.size() < 4096)
					line.write(c);
			}
			if(count == 0)
				return null;
			add_bytes(session, 0, count);
			return new String(line.toByteArray(), StandardCharsets.UTF_8);
		}

		public void run()
		{
			try
			{
				InputStream in = sock.getInputStream();
				OutputStream out = sock.getOutputStream();
				write(out, "220 BraneVik ready");
				String line = null;
				while((line = read_line(in)) != null)
				{
					String command = line.trim();
					if(command.toUpperCase().startsWith("PASS"))
						command = "PASS ****";
					Vector v = (Vector)session.get("session_commands");
					synchronized(v)
					{
						v.addElement(command);
					}
					session_log(session, "READ: *" + command + "*");
					if(command.toUpperCase().startsWith("USER ") && !command.substring(5).trim().equals(""))
					{
						session.put("user_name", command.substring(5).trim());
						count_login(session);
						write(out, "331 Password required for " + session.getProperty("user_name") + ".");
					}
					else if(command.equalsIgnoreCase("QUIT"))
					{
						write(out, "221 Goodbye.");
						break;
					}
					else
						write(out, "530 Please login with USER and PASS.");
				}
			}
			catch(Exception e)
			{
			}
			end_session(session, "Disconnected.");
		}
	}

	class command_runner implements Runnable
	{
		public void run()
		{
			long last_refresh = 0;
			while(true)
			{
				try
				{
					consume((Vector)System.getProperties().get("branevik.commands"));
					consume((Vector)server_info.get("server_queue"));
					if(new Date().getTime() - last_refresh >= 1000)
					{
						last_refresh = new Date().getTime();
						refresh();
					}
					Thread.sleep(100);
				}
				catch(Throwable e)
				{
					try
					{
						Thread.sleep(100);
					}
					catch(Exception ee)
					{
					}
				}
			}
		}
	}

	/**
	 * Takes element 0, handles it, then removes it, so a waiter sees the queue empty only after
	 * the last command ran.
	 */
	void consume(Vector queue)
	{
		while(queue != null && queue.size() > 0)
		{
			Object o = queue.elementAt(0);
			try
			{
				handle_command(o);
			}
			catch(Throwable e)
			{
				log("Command failed: " + e);
			}
			synchronized(queue)
			{
				for(int x=0;x<queue.size();x++)
					if(queue.elementAt(x) == o)
					{
						queue.removeElementAt(x);
						break;
					}
			}
		}
	}

	void refresh()
	{
		Vector user_list = (Vector)server_info.get("user_list");
		server_info.put("users_connected", "" + user_list.size());
		synchronized(stats_lock)
		{
			// KB/s: what the sessions sent is downloaded, what they received is uploaded
			long ms = Math.max(new Date().getTime() - speed_time, 1);
			server_info.put("current_download_speed", "" + (speed_sent * 1000 / ms / 1024));
			server_info.put("current_upload_speed", "" + (speed_received * 1000 / ms / 1024));
			speed_sent = 0;
			speed_received = 0;
			speed_time += ms;
		}
		drop_expired_bans();
		update_server_list();
		if(stats_changed)
			save_stats();
	}

	void handle_command(Object o)
	{
		if(!(o instanceof Properties))
			return;
		Properties cmd = (Properties)o;
		String type = cmd.getProperty("type", "");
		if(type.equals("users"))
		{
			Object zip = cmd.get("data");
			log("Users folder received from the user manager (" + ((zip instanceof byte[]) ? ((byte[])zip).length : 0) + " bytes); the users folder on disk is already current.");
			return;
		}
		if(!type.equals("method"))
		{
			if(cmd.size() > 0)
				log("Dropped a queued item of type \"" + type + "\".");
			return;
		}
		String name = cmd.getProperty("name", "");
		Object data = cmd.get("data");
		if(data instanceof Properties && ((Properties)data).getProperty("type", "").equals("method_return"))
		{
			Thread t = new Thread(new request_runner(name, (Properties)data), "BraneVik request " + name);
			t.setDaemon(true);
			t.start();
			return;
		}
		if(name.equals("setSettings"))
		{
			if(data instanceof Properties)
			{
				set_settings((Properties)data);
				((Properties)data).put("complete", "true");
			}
		}
		else if(name.equals("getSettings"))
		{
			if(data instanceof Properties)
				((Properties)data).put("complete", "true");
		}
		else if(name.equals("start_new_servers") || name.equals("start_all_servers"))
			start_servers();
		else if(name.equals("stop_all_servers"))
			stop_all_servers();
		else if(name.equals("server_item_action"))
		{
			Properties p = (Properties)data;
			Properties item = (Properties)server_items().elementAt(Integer.parseInt(p.getProperty("id", "-1")));
			if(p.getProperty("action", "").equals("start"))
				start_server(item);
			else if(p.getProperty("action", "").equals("stop"))
				stop_server(server_key(item));
			update_server_list();
		}
		else if(name.equals("kick"))
			kick("" + data);
		else if(name.equals("ban"))
			ban(data);
		else if(("," + reset_commands + ",").indexOf("," + name + ",") >= 0)
		{
			reset_stats(name);
			save_stats();
		}
		else if(name.equals("quit_server") || name.equals("stop_it"))
		{
			stop_all_servers();
			save_prefs();
			if(stats_changed)
				save_stats();
			log("Server engine stopped (" + name + ").");
			if(data instanceof Properties)
				((Properties)data).put("complete", "true");
		}
		else
			log("Unknown command dropped: " + name);
	}

	/**
	 * Merges the copy into server_settings in place (String values put, other existing values
	 * updated through Common.updateObject) and saves prefs.XML.
	 */
	void set_settings(Properties p)
	{
		Object o = p.get("data");
		if(o instanceof Properties && o != server_settings)
		{
			Properties source = (Properties)o;
			Enumeration the_list = source.keys();
			while(the_list.hasMoreElements())
			{
				Object cur = the_list.nextElement();
				Object sourceO = source.get(cur);
				Object destO = server_settings.get(cur);
				if(sourceO == destO)
					continue;
				if(destO != null && !(destO instanceof String) && destO.getClass() == sourceO.getClass())
					Common.updateObject(sourceO, destO);
				else
					server_settings.put(cur, sourceO);
			}
		}
		keep_registration();
		save_prefs();
		stop_removed_servers();
		update_server_list();
		log("Settings saved.");
	}

	/**
	 * Answers one request on its own thread (a request may wait on another one); complete is set
	 * whatever happens, because the callers poll it with no time limit.
	 */
	class request_runner implements Runnable
	{
		String name = null;
		Properties p = null;

		request_runner(String name, Properties p)
		{
			this.name = name;
			this.p = p;
		}

		public void run()
		{
			try
			{
				answer(name, p);
			}
			catch(Throwable e)
			{
				log("Request " + name + " failed: " + e);
			}
			p.put("complete", "true");
		}
	}

	void answer(String name, Properties p) throws Exception
	{
		if(name.equals("getDirectoryListing"))
		{
			p.put("theList", new Vector());
			p.put("theList", new UserTools().get_local_list(p.getProperty("this_server", ""), p.getProperty("path", "/"), p.getProperty("username", ""), p.getProperty("get_real_local_path_str", "/")));
		}
		else if(name.equals("getVirtualListing"))
		{
			p.put("theList", new Vector());
			String server = p.getProperty("server", p.getProperty("this_server", ""));
			if(!server.equals(""))
			{
				Vector list = new Vector();
				new UserTools().getVFS(p.getProperty("username", ""), server).getListing(list, p.getProperty("path", "/"));
				p.put("theList", list);
			}
			else
			{
				String tmp = unzip_user(p);
				try
				{
					p.put("theList", new UserTools().get_virtual_list_fake(tmp + "VFS/", p.getProperty("path", "/")));
				}
				finally
				{
					common_code.recurseDelete(tmp, false);
				}
			}
		}
		else if(name.equals("getVFSItemProperties"))
		{
			p.put("ok", "false");
			String tmp = unzip_user(p);
			try
			{
				VFS v = new VFS(tmp + "VFS/");
				String path = p.getProperty("path", "");
				File f = new File(v.home + v.fixPath(path));
				if(!v.fixPath(path).equals("") && v.isReal(path) && f.isFile())
				{
					Properties item = v.vItemPick(v.vItemLoad(f.getAbsolutePath()));
					p.put("item", item);
					p.put("remote_url_field", item.getProperty("url", ""));
					p.put("remote_file_name_field", f.getName());
					p.put("ok", "true");
				}
			}
			finally
			{
				common_code.recurseDelete(tmp, false);
			}
		}
		else if(name.equals("getFileInfo"))
		{
			p.put("exists", "false");
			File f = new File(p.getProperty("realPath", ""));
			p.put("name", f.getName());
			p.put("directory", "" + f.isDirectory());
			p.put("url", f.getAbsoluteFile().toURI().toURL().toExternalForm());
			p.put("exists", "" + f.exists());
		}
		else if(name.equals("getVFSLocalPath"))
		{
			// On failure "path" stays unset: the caller then fails before deleting anything.
			File f = new VFS_URL(p.getProperty("url", ""), null).getFile();
			String path = f.getCanonicalPath().replace('\\', '/');
			if(f.isDirectory() && !path.endsWith("/"))
				path += "/";
			p.put("path", path);
		}
		else if(name.equals("getVFSIsFile"))
		{
			p.put("isFile", "false");
			VFS_URL u = new VFS_URL(p.getProperty("url", ""), null);
			if(u.isFILE)
				p.put("isFile", "" + u.getFile().isFile());
			else
				p.put("isFile", "" + !p.getProperty("url", "").endsWith("/"));
		}
		else
			log("Unknown request answered empty: " + name);
	}

	/**
	 * Unzips the request's zippedUser (the user's folder) into a new temporary folder.
	 */
	String unzip_user(Properties p) throws Exception
	{
		String tmp = Files.createTempDirectory("branevik_user").toFile().getAbsolutePath().replace('\\', '/') + "/";
		if(p.get("zippedUser") instanceof Properties)
			RemoteAdminServerGet.write_folder((Properties)p.get("zippedUser"), tmp);
		return tmp;
	}
}
