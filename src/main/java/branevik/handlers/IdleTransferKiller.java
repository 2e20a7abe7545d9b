/*
 * Watches a session's combined sent and received byte counts once per sleep interval. If the total
 * has not changed since the previous check, it ends the session with the IDLE TIMEOUT message,
 * interrupts its thread and calls do_kill, then stops. Any activity just moves the baseline
 * forward.
 */
package branevik.handlers;

import branevik.server.ServerSession;

public class IdleTransferKiller implements Runnable
{
	int sleep_interval = 5000;
	ServerSession calling_session = null;
	public boolean time_to_die = false;

	public IdleTransferKiller(ServerSession calling_session, int sleep_interval)
	{
		this.calling_session = calling_session;
		this.sleep_interval = sleep_interval;
	}

	public void run()
	{
		try
		{
			boolean not_done = true;
			long last_bytes_transferd = calling_session.uiLG("bytes_sent")+calling_session.uiLG("bytes_received");

			while(not_done)
			{
				Thread.sleep(sleep_interval);
				if((calling_session.uiLG("bytes_sent")+calling_session.uiLG("bytes_received")) == last_bytes_transferd)
				{
					calling_session.not_done = false;
					not_done = false;
					calling_session.uiPUT("termination_message", calling_session.SG("IDLE TIMEOUT")+"");
					try{ calling_session.this_thread.interrupt(); } catch (Exception ex) {}
					calling_session.do_kill();
				}
				else
				{
					last_bytes_transferd = calling_session.uiLG("bytes_sent")+calling_session.uiLG("bytes_received");
				}
			}
		}
		catch(Exception e)
		{
		}
	}
}
