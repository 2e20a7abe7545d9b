/*
 * Stand-in for the FTP server's remote-admin endpoint (/StartBraneVikAdminSession.bin), which is
 * not part of this program. It serves the remote admin GUI (RemoteAdminServerGet) over HTTP on a
 * loopback port with one user and password (Basic auth), in front of the ServerStatus stand-in:
 *
 *   java -Dbranevik.home=<server folder>/ -cp BraneVik.jar branevik.server.RemoteAdminEndpoint <port> <user> <pass>
 *
 * A session is two connections with the same credentials: the POST carries the client's objects
 * (its queued commands go to ServerStatus through branevik.commands; a pushed users zip replaces
 * the server's users folder and is sent back), the GET gets server_settings, server_info, users and
 * plugins, then server_info every second, the settings on getSettings and once ServerStatus has
 * taken a setSettings, and the reply to each method_return request once ServerStatus has answered it.
 */
package branevik.server;

import branevik.handlers.Common;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Properties;
import java.util.Vector;

public class RemoteAdminEndpoint
{
	ServerStatus server_status = null;
	String auth = "";
	// sessions whose POST came and whose GET has not, oldest first
	Vector waiting = new Vector();

	public static void main(String[] args) throws Exception
	{
		Common.initSystemProperties(true);
		new RemoteAdminEndpoint(Integer.parseInt(args[0]), args[1], args[2]);
	}

	public RemoteAdminEndpoint(int port, String user, String pass) throws Exception
	{
		server_status = new ServerStatus(true, false);
		auth = "Basic " + new Common().encode64(user + ":" + pass);
		final ServerSocket ss = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		server_status.log("Remote admin listening on 127.0.0.1:" + port + ".");
		new Thread(new Runnable()
		{
			public void run()
			{
				while(true)
				{
					try
					{
						final Socket sock = ss.accept();
						new Thread(new Runnable()
						{
							public void run()
							{
								handle(sock);
							}
						}).start();
					}
					catch(Exception e)
					{
					}
				}
			}
		}).start();
	}

	class admin_session
	{
		Socket post = null;
		Socket get = null;
		ObjectOutputStream out = null;

		synchronized void send(Properties p) throws Exception
		{
			out.reset();
			out.writeObject(p);
			out.flush();
		}

		void close()
		{
			try
			{
				post.close();
			}
			catch(Exception e)
			{
			}
			try
			{
				get.close();
			}
			catch(Exception e)
			{
			}
		}
	}

	String read_line(InputStream in) throws Exception
	{
		StringBuffer sb = new StringBuffer();
		int c = 0;
		while((c = in.read()) != '\n')
		{
			if(c < 0)
				throw new java.io.EOFException();
			if(c != '\r')
				sb.append((char)c);
		}
		return sb.toString();
	}

	void handle(Socket sock)
	{
		admin_session session = null;
		try
		{
			InputStream in = sock.getInputStream();
			OutputStream out = sock.getOutputStream();
			String request = read_line(in);
			String authorization = "";
			String line = null;
			while(!(line = read_line(in)).equals(""))
				if(line.toLowerCase().startsWith("authorization:"))
					authorization = line.substring("authorization:".length()).trim();
			if(!authorization.equals(auth) || request.indexOf(" /StartBraneVikAdminSession.bin ") < 0)
			{
				server_status.log("Remote admin refused: " + request + " from " + sock.getInetAddress().getHostAddress() + " (bad credentials).");
				out.write("HTTP/1.1 401 Unauthorized\r\nConnection: close\r\n\r\n".getBytes());
				out.flush();
				// a refused connection is reset, so the client's next write or read fails
				sock.setSoLinger(true, 0);
				sock.close();
				return;
			}
			out.write("HTTP/1.1 200 OK\r\nConnection: close\r\n\r\n".getBytes());
			out.flush();
			if(request.startsWith("POST "))
			{
				session = new admin_session();
				session.post = sock;
				waiting.addElement(session);
				ObjectInputStream ois = new ObjectInputStream(in);
				while(true)
					dispatch(session, (Properties)ois.readObject());
			}
			else
			{
				for(int x=0;x<100 && waiting.size() == 0;x++)
					Thread.sleep(100);
				session = (admin_session)waiting.remove(0);
				session.get = sock;
				session.out = new ObjectOutputStream(out);
				session.out.flush();
				server_status.log("Remote admin session opened from " + sock.getInetAddress().getHostAddress() + ".");
				send_settings(session);
				send_info(session);
				session.send(zip(System.getProperty("branevik.users"), "users"));
				session.send(zip(System.getProperty("branevik.plugins") + "plugins/", "plugins"));
				while(true)
				{
					Thread.sleep(1000);
					send_info(session);
				}
			}
		}
		catch(Exception e)
		{
			try
			{
				sock.close();
			}
			catch(Exception ee)
			{
			}
			if(session != null && session.post == sock)
			{
				server_status.log("Remote admin session closed.");
				session.close();
			}
		}
	}

	Properties zip(String folder, String type) throws Exception
	{
		Vector v = new Vector();
		RemoteAdminServerPut.send_folder(v, folder, type);
		return (Properties)v.elementAt(0);
	}

	void send_settings(admin_session session) throws Exception
	{
		Properties p = new Properties();
		p.put("type", "server_settings");
		p.put("data", server_status.server_settings);
		session.send(p);
	}

	/**
	 * server_info without the loaded plugin objects, which the client loads itself.
	 */
	void send_info(admin_session session) throws Exception
	{
		Properties info = (Properties)server_status.server_info.clone();
		info.remove("plugins");
		Properties p = new Properties();
		p.put("type", "server_info");
		p.put("data", info);
		session.send(p);
	}

	void dispatch(final admin_session session, Properties p) throws Exception
	{
		if(p.getProperty("type", "").equals("users"))
		{
			RemoteAdminServerGet.write_users(p, System.getProperty("branevik.users"));
			server_status.log("Users folder received from a remote admin.");
			session.send(zip(System.getProperty("branevik.users"), "users"));
			return;
		}
		if(!p.getProperty("type", "").equals("method"))
			return;
		Vector commands = (Vector)System.getProperties().get("branevik.commands");
		commands.addElement(p);
		if(p.getProperty("name", "").equals("getSettings"))
			send_settings(session);
		final Object data = p.get("data");
		final boolean set_settings = p.getProperty("name", "").equals("setSettings");
		if(data instanceof Properties && (set_settings || ((Properties)data).getProperty("type", "").equals("method_return")))
		{
			new Thread(new Runnable()
			{
				public void run()
				{
					Properties reply = (Properties)data;
					try
					{
						while(reply.getProperty("complete", "false").equals("false"))
							Thread.sleep(100);
						// the saved settings go back, so the window's own copy is current
						if(set_settings)
						{
							send_settings(session);
							return;
						}
						reply = (Properties)reply.clone();
						reply.remove("zippedUser");
						session.send(reply);
					}
					catch(Exception e)
					{
					}
				}
			}).start();
		}
	}
}
