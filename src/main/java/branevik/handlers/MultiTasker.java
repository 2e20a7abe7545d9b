/*
 * Runs one background job chosen by the type string its constructor sets. The job is one of these:
 * accepting a passive data connection for a session, accepting a remote passive connection for a
 * pending retrieve or store, or building a user and group list. Each socket accept is guarded by a
 * ThreadKiller that, after 60 seconds, interrupts this thread and kills the session if the accept
 * has not returned. Exceptions outside the pasv branch are swallowed.
 */
package branevik.handlers;

import branevik.server.ServerSession;
import branevik.user.UserManager;

import java.util.Vector;

public class MultiTasker implements Runnable
{
	String CRLF = "\r\n";
	String type = "";
	ServerSession calling_thread = null;
	UserManager user_manager = null;
	Vector listing = null;
	String root_user = "";

	public MultiTasker(ServerSession calling_thread, String type)
	{
		this.calling_thread = calling_thread;
		this.type = type;
	}
	public MultiTasker(UserManager user_manager, Vector listing, String root_user)
	{
		this.user_manager = user_manager;
		this.listing = listing;
		this.root_user = root_user;
		type = "load_user_tree";
	}
	public MultiTasker(UserManager user_manager, Vector listing)
	{
		this.user_manager = user_manager;
		this.listing = listing;
		type = "admin_load_user_tree";
	}


	public void run()
	{
		try
		{
			if(type.equals("pasv"))
			{
				try
				{
					ThreadKiller checker = new ThreadKiller(calling_thread, 60000, Thread.currentThread());
					calling_thread.port_check_thread = new Thread(checker);
					calling_thread.port_check_thread.setName(calling_thread.uiSG("user_number")+"-SESSION:pasv_getting_thread");
					calling_thread.port_check_thread.setPriority(Thread.MIN_PRIORITY);
					calling_thread.port_check_thread.start();

					calling_thread.data_sock = calling_thread.pasv_sock.accept();

					// A session whose control address is loopback and that is not admin-allowed
					// takes the address seen on the data connection.
					if(!calling_thread.uiBG("adminAllowed") && calling_thread.uiSG("user_ip").equals("127.0.0.1"))
						calling_thread.uiPUT("user_ip", calling_thread.data_sock.getInetAddress().getHostAddress());

					calling_thread.pasv_sock.close();

					// die_now is set before the watchdog is interrupted, so a watchdog whose sleep
					// has already ended does not kill a session whose connection arrived.
					checker.die_now = true;
					calling_thread.port_check_thread.interrupt();
					calling_thread.port_check_thread = null;
				}
				catch(Exception e)
				{
					// Any failure, including the interrupt caused by the timeout, is sent to the
					// client as a 550 reply.
					calling_thread.write_command("550", e+CRLF+calling_thread.SG("PASV port in use or no connection received.  Server administrator should check server settings."));
				}

			}
			else if(type.equals("remote_pasv_retr"))
			{
				Thread kill_it = new Thread( new ThreadKiller(calling_thread, 60000, Thread.currentThread()));
				kill_it.setName(calling_thread.uiSG("user_name")+":("+calling_thread.uiSG("user_number")+")-"+calling_thread.uiSG("user_ip")+" (remote_pasv_getting_idle-RETR)");
				kill_it.setPriority(Thread.MIN_PRIORITY);
				kill_it.start();

				calling_thread.retr_files.streamer = calling_thread.retr_files.s_sock.accept();
				calling_thread.retr_files.s_sock.close();

				// Interrupting the watchdog while it sleeps ends it without touching the session.
				kill_it.interrupt();
			}
			else if(type.equals("remote_pasv_stor"))
			{
				Thread kill_it = new Thread( new ThreadKiller(calling_thread, 60000, Thread.currentThread()));
				kill_it.setName(calling_thread.uiSG("user_name")+":("+calling_thread.uiSG("user_number")+")-"+calling_thread.uiSG("user_ip")+" (remote_pasv_getting_idle-STOR)");
				kill_it.setPriority(Thread.MIN_PRIORITY);
				kill_it.start();

				calling_thread.stor_files.streamer = calling_thread.stor_files.s_sock.accept();
				calling_thread.stor_files.s_sock.close();

				kill_it.interrupt();
			}
			else if(type.equals("load_user_tree"))
			{
				user_manager.build_user_group_list(listing, root_user);
			}
			else if(type.equals("admin_load_user_tree"))
			{
				user_manager.build_user_group_list(listing);
			}
		}
		catch(Exception e)
		{
		}
	}

}
