/*
 * Reads a configured property for a bug marker and, while it is present, checks memory every hour.
 * When the threshold is hit, it schedules a one-shot reboot at a random minute early on Saturday
 * and then asks the reset service to reboot. Reset status events from that service drive the UI: a
 * wait-for-user state builds the model if needed and raises the application, and the defer and
 * reset-request states deactivate it. myAppLoad must run first, because it sets up the reset
 * service, proxies, property manager and periodic timer that the other methods use; myAppUnload
 * releases them.
 */
package cip.urui;

import cip.accessories.TraceDefaults;
import cip.app.ApplicationEnvironment;
import cip.app.Feature;
import cip.app.SLApplicationFeature;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.display.EW;
import cip.go4.OverviewModel;
import cip.go4.OverviewView;
import cip.go4.SLApplication;
import cip.io.FileUtil;
import cip.l10n.PhraseTags;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.PropertyManagerServices;
import cip.props.StringProperty;
import cip.sys.IReset;
import cip.sys.IResetListener;
import cip.sys.ITimerListener;
import cip.sys.ResetService;
import cip.sys.SystemManager;
import cip.sys.Timer;

import java.util.Calendar;

public class MemoryLeakReboot extends SLApplication implements ITimerListener, IPropertyListener {
	private IResetListener.Proxy resetProxy;
	private IReset resetService;
	private MemoryLeakRebootModel topModel;
	private SLComponentView myComponentView;
	private ITimerListener.Proxy timerProxy;
	private PropertyManagerServices propertyManager;
	private IPropertyListener.Proxy propertyListener;
	private Timer memoryCheckPeriodicTimer;
	private Timer rebootTimer;
	/**
	 * 3,600,000 ms, used as the period of the memory check timer.
	 */
	private static final long MS_IN_HOUR = 1000 * 60 * 60;
	private static final int MIN_IN_HOUR = 60;
	private static final int THRESHOLD = 15;
	/**
	 * Last seen presence of the marker, kept so propertyChanged can spot a change rather than
	 * react to every write of the tag.
	 */
	private boolean isWorkaroundApplied = false;

	private SLApplicationFeature feature = new SLApplicationFeature(PhraseTags
			.getPhraseText(5213), 2,
			true, 0, null, 0);

	/**
	 * Delivered through the queue proxy made in myAppLoad; the wait-for-user state opens the UI
	 * and the other two reset states only deactivate it.
	 */
	private IResetListener resetListener = new IResetListener() {
		public void statusChanged(ResetService.ResetStatusData data) {
			TraceDefaults.traceInterface.notice(getClass().getName(), "?",
					"statusChanged() called resetData: " + data);

			if (data.resetState == ResetService.ResetStates.MEMORY_LEAK_REBOOT_WAIT_FOR_USER) {
				openUI(data.showDefer);
				EW.getInstance().doDefaultToastAction();
			} else if (data.resetState == ResetService.ResetStates.MEMORY_LEAK_REBOOT_USER_DEFER) {
				removeUI();
			} else if (data.resetState == ResetService.ResetStates.MEMORY_LEAK_REBOOT_RESET_REQUEST) {
				removeUI();
			}
		}
	};


	private void initialize() {
		// Guard so that a repeated load reuses the existing overview model and view instead of
		// building new ones.
		if (theTaskContainer == null) {
			// Create model and view for Task Container to manage
			overviewModel = new OverviewModel(this, topModel);
			overviewView = new OverviewView(overviewModel, new SLFullDisplay(""));
			theTaskContainer = overviewModel;
			theTaskContainer.initialize();
		}
	}

	/**
	 * Allocate resources and load display.
	 * @return  ok to load.
	 */
	protected boolean myAppLoad() {
		initialize();

		resetService = (IReset) SystemManager.getService(
				IReset.class).getInterface(
				IReset.class);

		// The listener is wrapped in a dispatcher proxy from the application's queue manager, and
		// that proxy, not the raw listener, is what gets subscribed and later unsubscribed.
		resetProxy = (IResetListener.Proxy) getQueueManager().createProxy(
				new IResetListener.Dispatcher(resetListener), IResetListener.FAMILY);
		resetService.subscribe(resetProxy);
		propertyManager = SystemManager.getPropertyManager();
		// listen to customer support tag changes
		propertyListener= (IPropertyListener.Proxy) 
			(getQueueManager().createProxy(new IPropertyListener.Dispatcher(
					(IPropertyListener) this),
					IPropertyListener.FAMILY));
		
		propertyManager.addListener(propertyListener, 
				"device.settings.config.vendorconfig.customersupporttag");
		
		timerProxy = (ITimerListener.Proxy) (getQueueManager().createProxy(
			new ITimerListener.Dispatcher(this),
			ITimerListener.FAMILY));
		
		// check memory leak workaround status
		String bugs = getAllBugs();
		// The periodic timer exists only when the marker is present; otherwise it stays null and
		// timerFired never matches it.
		if(needsWorkaround(bugs)) {
			notice("Memory Leak Workaround is applied! ");
			isWorkaroundApplied = true;
			memoryCheckPeriodicTimer = new Timer(timerProxy, MS_IN_HOUR,
            "memoryCheckPeriodicTimer");
		} else {
			isWorkaroundApplied = false;
		}

		return true;
	}
	
	private boolean needsWorkaround(String bugs) {
		// Plain substring search, so the id may sit anywhere in the tag text.
		return (bugs.indexOf("CSCve04201") != -1);
	}
	
	/**
	 * Read the "customer support tag" field, which lists bug ids
	 * @return all bug ids, or an empty string if unavailable
	 */
	private String getAllBugs() {
		String name = "device.settings.config.vendorconfig.customersupporttag";
		String customerSupportTag;
		// A missing property or a value of the wrong type both yield an empty string, which
		// needsWorkaround treats as no marker.
		if (propertyManager.propertyExists(name)) {
			try {
				StringProperty prop = 
					(StringProperty)(propertyManager.getProperty(name));
				customerSupportTag =  prop.getValue();
				
				return customerSupportTag;
			} catch (ClassCastException e) {
				error("invalid class type cast");
				return "";
			}
		}
		return "";
		
	}

	/**
	 * De-allocate resources when this application gets unloaded.
	 */
	protected void myAppUnload() {
		// Uses the same proxy objects created in myAppLoad, so this must follow a successful load.
		resetService.unsubscribe(resetProxy);

		propertyManager.removeListener(propertyListener,
				"device.settings.config.vendorconfig.customersupporttag");

		// Either timer may never have been created, so each is checked for null before it is
		// cancelled.
		if (memoryCheckPeriodicTimer != null) {
			memoryCheckPeriodicTimer.cancel();
		}
		if (rebootTimer != null) {
			rebootTimer.cancel();
		}

		if (overviewModel != null) {
			overviewModel.dispose();
		}
	}

	protected SLApplicationFeature getApplicationFeature() {
		return feature;
	}

	protected void onGotFocus(ApplicationEnvironment roots) {
		// The UI is rebuilt only when the overview has no top menu item set yet.
		if (!overviewModel.hasTopMenuItemSet()) {
			refreshUI();
		}

		super.onGotFocus(roots);
	}

	/**
	 * Ensures the component view exists and sets the top component.
	 **/
	private void refreshUI() {
		// The view is created once; later calls only restore its display if it has lost one, and
		// then point the overview at the current model.
		if (myComponentView == null) {
			myComponentView = new SLComponentView(topModel, new SLFullDisplay(""));
		} else if (myComponentView.getFullDisplay() == null) {
			myComponentView.setFullDisplay(new SLFullDisplay(""));
		}

		overviewModel.setTopComponent(topModel);
	}


	public String getApplicationId() {
		return "memoryleakreboot";
	}

	protected void featureInvoked(Feature theFeature, int nthInstance) {
		debug("featureInvoked() called, theFeature = \"" + theFeature.getLabel()
				+ "\", isActive() = " + (isActive() ? "true" : "false"));
	}

	private void openUI(boolean showdefer) {
		debug("openUI() called isInFocus=" + isInFocus() + " isActive=" + isActive());
		
		// The model is built on the first wait-for-user event and reused for later ones.
		if(topModel == null) {
			topModel = new MemoryLeakRebootModel(resetService);
			
		}
		if (!isActive()) {
			refreshUI();
		}
		this.raise();
	}

	private void removeUI() {
		// Deactivating is skipped when the application is not active, so a defer or reset request
		// with no UI showing does nothing.
		if (isActive()) {
			topModel.deactivated();
		}
	}

	protected void setHelpIds() {
	}

	public Object getDynamicFeatureBundle() {
		return null;

	}

	public int getBundleId() {
		return 0;
	}

	protected String getResourceName() {
		return null;
	}
	
	private void debug(String s) {
		TraceDefaults.traceInterface.debug(getClass().getName(), "?", s);
	}
	
	private void notice(String s) {
		TraceDefaults.traceInterface.notice(getClass().getName(), "?", s);
	}
	
	private void error(String s) {
		TraceDefaults.traceInterface.error(getClass().getName(), "?", s);
	}

	/**
	 * ITimerListener implementation
	 * @param timer
	 */
	public void timerFired(final Timer timer) {
		// Both timers share timerProxy, so the timer's identity decides which one fired.
		if (memoryCheckPeriodicTimer == timer) {
			notice("Timer memoryCheckPeriodicTimer fired, " +
					"check memory threshold now!");
			if (shouldReboot()) {
				notice("Memory threshold hit, start reboot timer now!");
				
				// The periodic check is stopped so that later hourly checks cannot schedule a
				// second reboot timer.
				memoryCheckPeriodicTimer.cancel();
				rebootTimer  = new Timer(timerProxy,  intervalToReboot(),
						1, "memoryLeakRebootTimer");
			}
		} else if (rebootTimer == timer) {
			notice("Timer rebootTimer fired, request reboot now !");
			resetService.memoryLeakRebootRequest();
		} 
	}

	/**
	 * The delay is the target time minus now; the target is always later than now, so the value is
	 * positive.
	 */
	private long intervalToReboot() {
		long currentTime = Calendar.getInstance().getTimeInMillis();
		long rebootTime = nextRandomRebootTime();

		return rebootTime - currentTime;
	}

	/**
	 * True only from Saturday 00:00 up to but not including 02:00, since HOUR counts 0 to 11
	 * within the AM half.
	 */
	private boolean isWithinTimeRange(Calendar date) {
		if (Calendar.SATURDAY != date.get(Calendar.DAY_OF_WEEK)) {
			return false;
		}

		if (Calendar.AM != date.get(Calendar.AM_PM)) {
			return false;
		}

		if (date.get(Calendar.HOUR) >= 2) {
			return false;
		}

		return true;
	}

	private int getRandomEvenNum(int range) {
		// rand falls in 1..60 for range 60, and an odd value is bumped up by one, so the result is
		// an even number from 2 to 60; for example, 37 becomes 38.
		int rand = (int) (Math.random() * range + 1);
		return rand % 2 == 0 ? rand : rand + 1;
	}

	private long nextRandomRebootTime() {
		Calendar date = Calendar.getInstance();

		notice("nextRandomRebootTime() date=" + date.getTime());
	    // Inside the window, the reboot is simply now plus a random even number of minutes, which
	    // can run past 02:00.
	    if (!isWithinTimeRange(date)) {
	    	date.set(Calendar.HOUR_OF_DAY, 0);
	    	date.set(Calendar.SECOND, 0);
	    	date.set(Calendar.MINUTE, 0);
	    	date.set(Calendar.MILLISECOND, 0);

	    	// DAY_OF_WEEK runs from Sunday=1 to Saturday=7. Wednesday (4) gives 3 days to Saturday
	    	// midnight, while Saturday itself gives 0, which becomes 7, the following Saturday.
	    	int diffDays = 7 - date.get(Calendar.DAY_OF_WEEK);
	    	diffDays = diffDays == 0 ? 7 : diffDays;
	    	date.add(Calendar.DATE, diffDays);
	    	// A random even minute offset from 2 to 60 is added after midnight, so the target
	    	// lands between 00:02 and 01:00.
	    	date.add(Calendar.MINUTE, getRandomEvenNum(MIN_IN_HOUR));
	    } else {
	    	date.add(Calendar.MINUTE, getRandomEvenNum(MIN_IN_HOUR));
	    }
	    notice("nextRandomRebootTime() afterdate=" + date.getTime());
	    return date.getTimeInMillis();
	}

	private boolean shouldReboot() {
		// memoryThresholdHit decides whether THRESHOLD has been crossed.
		return FileUtil.memoryThresholdHit(THRESHOLD);
	}

	public void timerCanceled(Timer theTimer) {
		// Do nothing.
		
	}

	
	/**
	 * IPropertyListener implementation
	 * listen to customersupporttag changes
	 * @param theProperty
	 */
	public void propertyChanged(Property theProperty) {
		
		if (theProperty.getName().equals("device.settings.config.vendorconfig.customersupporttag")) {
			notice("customer support tag changed, current memory leak workaround status:" + isWorkaroundApplied);
			// The cast assumes the tag property is a StringProperty, as getAllBugs also expects.
			boolean newWorkaroundStatus = needsWorkaround(
					((StringProperty) theProperty).getValue());
			
			// Only a change of status acts, and it requests a hard reset; the periodic timer is
			// neither started nor cancelled here.
			if (isWorkaroundApplied != newWorkaroundStatus) {
				notice("memory leak workaround status changed from " +
						isWorkaroundApplied + " to " + newWorkaroundStatus +
						", request hard reset");
				isWorkaroundApplied = newWorkaroundStatus;
				resetService.hardResetRequest();
			}
		}
		
	}

	/**
	 * Only value changes of the watched tag are acted on; additions and removals are ignored.
	 */
	public void propertyAdded(Property theProperty) {}
	public void propertyRemoved(Property theProperty) {}

}
