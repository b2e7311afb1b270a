package cip.util;

import java.util.HashMap;

//
// ExecutorLocker (ExecutorLocker.java)
//

// A named lock that one owner at a time holds, e.g. "PRT" for the problem report.
// lock() waits while another owner holds it; the holder may lock again.
public final class ExecutorLocker 
{
	private static final HashMap lockers = new HashMap();

	private final String name;
	private Object owner;

	private ExecutorLocker(String name)
	{
		this.name = name;
	}

	// The locker of this name, made on first use
	public static ExecutorLocker get(String name)
	{
		synchronized (lockers)
		{
			ExecutorLocker locker = (ExecutorLocker) lockers.get(name);
			if (locker == null)
			{
				locker = new ExecutorLocker(name);
				lockers.put(name, locker);
			}
			return locker;
		}
	}

	public synchronized void lock(Object owner)
	{
		boolean interrupted = false;
		while (this.owner != null && this.owner != owner)
		{
			try
			{
				wait();
			}
			catch (InterruptedException e)
			{
				interrupted = true;
			}
		}
		this.owner = owner;
		if (interrupted)
		{
			Thread.currentThread().interrupt();
		}
	}

	// Only the holder releases
	public synchronized void release(Object owner)
	{
		if (this.owner == owner)
		{
			this.owner = null;
			notifyAll();
		}
	}

	// Frees the lock and forgets the locker
	public void dispose()
	{
		synchronized (lockers)
		{
			lockers.remove(name);
		}
		synchronized (this)
		{
			owner = null;
			notifyAll();
		}
	}
}
