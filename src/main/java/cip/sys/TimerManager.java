package cip.sys;

import cip.logger.Level;
import cip.props.IPropertyListener;
import cip.props.LongProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.util.DoublyLinkedList;
import cip.util.List;
import cip.util.ListIterator;

//
//  TimerManager (TimerManager.java)
//

/**
 * TimerManager keeps the active timers ordered by fire time and
 * fires them from a dedicated worker thread.
 */

public final class TimerManager
	extends Module
	implements IPropertyListener 
{
	// Private Class Constants
	private final static int CLOCK_SLEW_VALUE = 3000;
	
	// Private Instance Variables
	private LongProperty timeShift = new LongProperty(0);
	
    private TimerWorkerThread timerWorkerThread;
	private List activeTimers;
	private ListIterator timerIterator;
	

	/**
	 * Module implementation 
	 */

	protected boolean onPreload()
	{
	    if (super.onPreload())
	    {
		this.activeTimers = new DoublyLinkedList();
		this.timerIterator = this.activeTimers.listIterator();
		this.timerWorkerThread = new TimerWorkerThread(this);
		SystemManager.setTimerManager(this);
		this.timerWorkerThread.start();
		return true;
	    }
	    else
	    {
		return false;
	    }
		
	}

        protected boolean onLoad()
	{
		try 
		{
			SystemManager.getPropertyManager().addProperty(this.timeShift, "device.settings.config.timeshift");
			
			Property prop = SystemManager.getPropertyManager().getProperty("device.settings.config.timeshift");
			prop.addListener(this);
		} catch (PropertyException ex) 
		{
			if(TraceDefaults.checkLevel(Level.DEBUG))
			{
				TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", ex.toString());
			}
		}
		return true;
	}

	protected void onUnload() 
	{
		this.timerWorkerThread.shutDown();
		this.activeTimers.clear();
		SystemManager.setTimerManager(null);
		
		try 
		{
			Property prop = SystemManager.getPropertyManager().getProperty("device.settings.config.timeshift");
			prop.removeListener(this);
		} catch (PropertyException ex) 
		{
			if(TraceDefaults.checkLevel(Level.ERROR))
			{
				TraceDefaults.traceInterface.error(this.getClass().getName(), "?", ex.toString() );
			}
		}

		super.onUnload();
	}

	/**
	 * Add new timer to the queue 
	 * @param timer
	 */
	void add(Timer timer)
	{
		synchronized (this.timerWorkerThread)
		{
			if (this.myAdd(timer))				// timer added to the head of the queue
			{
				this.timerWorkerThread.notifySignal();	// wake up worker thread to readjust sleep time
			}
		}
	}
	
	// add a timer to the queue, return value indicates whether the timer is first on the queue
	private boolean myAdd(Timer timer)
	{
		Timer localTimer = (Timer) this.activeTimers.getFirst();
		
		if (localTimer != null)	// timers queue is not empty
		{
			long fT = timer.getFireTime();
			
			// check if the new timer has to be added at the head of the queue
			if (fT < localTimer.getFireTime())
			{
				this.activeTimers.addFirst(timer);
			}
			// check if the new timer has to be added at the tail of the queue
			else if (fT >= ((Timer)this.activeTimers.getLast()).getFireTime())
			{
				this.activeTimers.add(timer);
				return false;
			}
			// find position in the queue for the new timer
			else
			{
				this.timerIterator.resetToBeginning();
				this.timerIterator.next();	// already checked against first, move iterator forward
				while (this.timerIterator.hasNext())
				{
					Timer nextTimer = (Timer) this.timerIterator.next();
					
					if (fT < nextTimer.getFireTime())
					{
						this.timerIterator.addBefore(timer);
						return false;
					}
				}

				this.activeTimers.add(timer);
			}
		}
		else
		{
			this.activeTimers.addFirst(timer);
		}
		this.printDelayOffPremDetectTimer(localTimer, "myAdd");
		return true;
	}
	
	/**
	 * Remove timer from the queue
	 * @param timer timer to be canceled
	 */
	void remove(Timer timer)
	{
		synchronized (this.timerWorkerThread)
		{
			if (this.myRemove(timer) && this.timerWorkerThread.isSleeping)	// timer removed was first on the queue
			{
				this.timerWorkerThread.notifySignal();	// wake up worker thread to readjust sleep time
			}
		}
		
	}
	
	// remove a timer from the queue, return value indicates whether the timer was first on the queue
	private boolean myRemove(Timer timer)
	{
		// check if timer being removed is first on the queue
		if (timer.equals((Timer) this.activeTimers.getFirst()))
		{
			this.activeTimers.removeFirst();
			this.printDelayOffPremDetectTimer(timer, "myRemove");
			return true; // first on the queue
		}
		else
		{
			this.activeTimers.remove(timer);
		}
		this.printDelayOffPremDetectTimer(timer, "myRemove");
		return false;
	}
	
	// Traces queue changes of the DelayOffPremDetectTimer
	private void printDelayOffPremDetectTimer(Timer timer, String method)
	{
		if (timer != null && timer.timerName != null && timer.timerName.equals("DelayOffPremDetectTimer"))
		{
			TraceDefaults.traceInterface.notice(getClass().getName(),"?",method + ": " + timer.toString() );
		}
	}

	long getCurrentTime()
	{
	    if (timerWorkerThread.isSleeping)
	    {
		
		synchronized (this.timerWorkerThread)
		{
		    if (timerWorkerThread.isSleeping)
			{
			    return timerWorkerThread.clock + getTimeSlept();
			}
		    else 
			{
			    return timerWorkerThread.clock;
			}
		}
	    }
	    return timerWorkerThread.clock;
	}

	private long getTimeSlept()
	{
	    long timeSlept = System.currentTimeMillis() - this.timerWorkerThread.sleepStartTimeMillis;

	    if (timeSlept < 0 || timeSlept > this.timerWorkerThread.clockAdjustValue + CLOCK_SLEW_VALUE)
		// clock shifted, take timeslept as 0
			{
			    timeSlept = 0;
			}

	    return timeSlept;
	}

	/**
	 * Timer worker thread
	 */
	private final class TimerWorkerThread extends SystemThread
	{
		private final static String TIMER_THREAD_NAME = "TIMER MANAGER THREAD";
		
		private boolean isNotified = false;
		private boolean isSleeping = false;
 	        private long clock = 0;
	        private long sleepStartTimeMillis;
	        private long clockAdjustValue; // value to be added to clock at next interrupt

		TimerWorkerThread(Module module) 
		{
			super(module, TIMER_THREAD_NAME);
		}

		protected void onRun() 
		{
			this.setPriority(Thread.MAX_PRIORITY);

			long sleepTime = 0;
			
			for (;;)
			{
				// Go to sleep
				this.notifyWait(sleepTime);

				if (!isRunning())
				{
					break;	//shutdown requested
				}
								
				sleepTime = 0;

				for (;;)
				{
					boolean execute = false;
					Timer timer = null;
					sleepTime = 0;	// an empty queue sleeps until a timer is added
					
					synchronized (TimerManager.this.timerWorkerThread)
					{
						timer = (Timer) TimerManager.this.activeTimers.getFirst();
						if (timer != null) //Queue not empty
						{
							sleepTime = timer.getSleepTime();
							if (sleepTime <= 0)
							{
								// exe timer
								execute = true;
								TimerManager.this.activeTimers.removeFirst();
								TimerManager.this.printDelayOffPremDetectTimer(timer, "onRun");
							}
							else if (sleepTime < 10)
							{
								sleepTime = 10;	// min sleep 10ms
							}
						}
					}

					if (execute)
					{
						timer.fireTimer();
					}
					else
					{
						break;
					}
				}
			}
		}

		protected void provokeShutDown()
		{
			this.notifySignal();
		}
	
		private synchronized void notifyWait(long ms) 
		{
			if (!isNotified)
			{
				try
				{
					sleepStartTimeMillis = System.currentTimeMillis();
					clockAdjustValue = ms;
					isSleeping = true;
					this.wait( ms );
					clock += clockAdjustValue;
					isSleeping = false;
				}
				catch (InterruptedException ex)
				{
					return;
				}
			}
			isNotified = false;
		}

		private synchronized void notifySignal()
		{
			isNotified = true;
			clockAdjustValue = getTimeSlept();
			this.notify();
		}
	}

	// IPropertyListener Implementation 
	/**
	 * Added related property, no action.
	 * @param prop
	 */
	public void propertyAdded(Property prop)
	{
	}

	public void propertyChanged(Property prop)
	{
		if(prop.getName().equals("device.settings.config.timeshift"))
		{
			LongProperty connectedTime = (LongProperty) SystemManager.getPropertyManager().getProperty("device.status.connectedtime");
			long oldTime = connectedTime.getValue();
			long timeShift = ((LongProperty)prop).getValue();
			connectedTime.setValue(connectedTime.getValue() + timeShift);
			long newTime = connectedTime.getValue();
			if(TraceDefaults.checkLevel(Level.INFO))
			{
				TraceDefaults.traceInterface.info(this.getClass().getName(), "propertyChanged()", "connected time is adjusted " + oldTime + " => " + newTime + ", timeshift:" + timeShift);
			}
		}
	}

	/**
	 * Removed related property, no action.
	 * @param prop
	 */
	public void propertyRemoved(Property prop)
	{
	}
	
	public String printTimers()
	{
		StringBuffer sb = new StringBuffer("Active Timers = " + this.activeTimers.size() + ", epoch = " + System.currentTimeMillis() + ", currenttime = " + this.getCurrentTime() + "\n\r");
		synchronized(this.timerWorkerThread)
		{
			ListIterator li = this.activeTimers.listIterator();
			while(li.hasNext())
			{
				Timer t = (Timer)li.next();
				sb.append(t.toString());
				sb.append("\n\r");
			}
		}
		return sb.toString();
	}
}
