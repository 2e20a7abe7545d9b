/*
 * One-shot watchdog that sleeps for the given interval and then, unless die_now was set meanwhile,
 * marks the session as timed out, interrupts the watched thread and calls do_kill. Each step has
 * its own try, so one failing does not skip the rest. Interrupting the watchdog during its sleep
 * ends it with no action.
 */
package branevik.handlers;

import branevik.server.ServerSession;

public class ThreadKiller implements Runnable
{
	int sleep_interval = 5000;
	Thread the_thread = null;
	ServerSession calling_session = null;

	boolean die_now = false;

	public ThreadKiller(ServerSession calling_session, int sleep_interval, Thread the_thread)
	{
		this.calling_session = calling_session;
		this.sleep_interval = sleep_interval;
		this.the_thread = the_thread;
	}

	public void run()
	{
		try
		{
			Thread.sleep(sleep_interval);
			if(!this.die_now)
			{
				calling_session.idle_time_thread = null;
				try
				{
					calling_session.uiPUT("termination_message", "TIMEOUT");
				}
				catch(Exception e)
				{
				}
				try
				{
					calling_session.not_done = false;
				}
				catch(Exception e)
				{
				}
				try
				{
					the_thread.interrupt();
				}
				catch(Exception e)
				{
				}
				try
				{
					calling_session.do_kill();
				}
				catch(Exception e)
				{
				}
			}
		}
		catch(Exception e)
		{
			
		}
	}
}
