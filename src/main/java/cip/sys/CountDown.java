/*
 * Counts down from a number of seconds and reports each tick to an ICountDownListener. It runs a
 * repeating one-second Timer whose user data holds the seconds still left. Timer callbacks reach
 * timerFired through a proxy made on the application's queue manager. handleCountDown subtracts
 * one interval per fire, calling onBeat while time remains and onFinish at zero. dispose cancels
 * the timer and removes the proxy from the queue manager.
 */
package cip.sys;

//
// CountDown (CountDown.java)
//



public final class CountDown 
	implements ITimerListener 
{
	// Private Instance Variables
	private ICountDownListener countDownListener;
	private ITimerListener.Proxy timerProxy;
	private MessageQueueManager queueManager;
	private Timer countDownTimer;
	private int totalSeconds;
	private String timerName;
	private int intervalSecond;
	
	
	// Constructor
	public CountDown(int totalSeconds, String timerName, ICountDownListener listener) 
	{
		// The NULL_TIMER placeholder lets stop, dispose and isRunning query the timer before start
		// without a null check.
		this.countDownTimer = Timer.NULL_TIMER;
		this.intervalSecond = 1;
		this.queueManager = SystemManager.getApplicationManager().getQueueManager();
		this.timerProxy = (ITimerListener.Proxy)this.queueManager.createProxy(new ITimerListener.Dispatcher(this), ITimerListener.FAMILY);
		this.totalSeconds = totalSeconds;
		this.timerName = timerName;
		this.countDownListener = listener;
	}

	// Public Methods
	public void start() 
	{
		long delay = 1000L * this.intervalSecond;
		// With totalSeconds 5 and interval 1 this gives 5 repeats; a total that is not a multiple
		// of the interval is truncated by integer division.
		int repeatCount = this.totalSeconds / this.intervalSecond;
		this.countDownTimer = new Timer(this.timerProxy, delay, repeatCount, new Integer(this.totalSeconds), this.timerName);
	}
	
	public void stop() 
	{
		if(this.countDownTimer.getIsRunning()) 
		{
			this.countDownTimer.cancel();
		}
	}
	
	public void dispose() 
	{
		if(this.countDownTimer.getIsRunning()) 
		{
			this.countDownTimer.cancel();
			this.countDownTimer = Timer.NULL_TIMER;
		}
		if(this.timerProxy != null) 
		{
			this.queueManager.removeProxy(this.timerProxy);
			this.timerProxy = null;
		}
	}
	
	public boolean isRunning() 
	{
		return this.countDownTimer.getIsRunning();
	}
	
	public boolean isFirstBeat(int remainingSeconds) 
	{
		// True when remaining is exactly one interval below the total, e.g. total 5 and remaining
		// 4, the value passed to the first onBeat.
		return this.totalSeconds == remainingSeconds + this.intervalSecond ? true : false;
	}
	
	// Implements ITimerListener
	public void timerFired(Timer timer) 
	{
		// Compares names so that only a timer carrying this countdown's name is handled.
		if(timer.timerName.equals(this.timerName)) 
		{
			this.handleCountDown(timer);
		}
	}

	public void timerCanceled(Timer timer) 
	{
	}

	// Methods
	private void handleCountDown(Timer timer) 
	{
		// Example: user data 5 gives 4, so onBeat(4) is called and 4 is stored; user data 1 gives
		// 0, so onFinish is called and the user data is left unchanged.
		int remainingSeconds = ((Integer) timer.getUserData()).intValue() - this.intervalSecond;
		if(remainingSeconds > 0) 
		{
			this.countDownListener.onBeat(remainingSeconds);
			timer.setUserData(new Integer(remainingSeconds));
		}		
		else 
		{
			this.countDownListener.onFinish();			
		}
	}
}
