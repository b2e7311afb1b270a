/*
 * Watches the microphone input level during a connected call and raises an alert when it reaches
 * the threshold, but only while both the noise-alert and lower-your-voice settings are on.
 * Call-state changes and setting changes start or stop the guard. Both timers and the property
 * listener use proxies created by the message queue manager, so their callbacks are dispatched
 * through it. A 100 ms monitor timer samples the level. After an alert, sampling pauses and a
 * reschedule timer restarts it later, while a counter decides when a tone is added to the popup.
 */
package cip.msui;

import cip.callagent.CallAgent;
import cip.callagent.CallControlState;
import cip.callagent.CallHandle;
import cip.logger.Level;
import cip.mmgr.ToneDirection;
import cip.mmgr.ToneType;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.sessionmgr.JniNativeMsApi;
import cip.sys.ITimerListener;
import cip.sys.MessageQueueManager;
import cip.sys.SystemManager;
import cip.sys.Timer;

/** 
 *	Microphone volume guard: alerts the user when the input level gets too loud during a call.
 */
public class MicVolGuard implements ITimerListener, IPropertyListener {
	
	private MessageQueueManager qMgr;
	private Timer monitor_timer = null;
	private Timer reschedule_timer = null;
	private ITimerListener.Proxy timerProxy;
	/**
	 * Level at or above which a sample triggers an alert; the constructor always overwrites this
	 * default.
	 */
	private int volThrethold = 11;
	/**
	 * Alerts raised since the last reset; it is set back to 0 only when a call goes INACTIVE with
	 * no active call left, and from the second alert on a tone is also played.
	 */
	private int counter = 0;
	/**
	 * Pause after an alert before sampling resumes: 60000 / 3 = 20000, in the same unit as
	 * MONITOR_DURATION.
	 */
	private final int RESCHEDULE_DURATION = 60000 / 3;
	private final int MONITOR_DURATION = 100; // ms
	private MediaControl mControl;
	private BooleanProperty noiseAlertEnabled ;
	private BooleanProperty lowerYourVoiceAllowed;
	private IPropertyListener.Proxy propertyListener;

	/**
	 * constructor
	 *
	 * @param mControl
	 *       MediaControl instance
	 * @param qMgr
	 *       MessageQueueManager instance
	 * @param volThrethold
	 *       threshold
	 */
	public MicVolGuard(MediaControl mControl, MessageQueueManager qMgr, int volThrethold) {
		this.mControl = mControl;
		this.qMgr = qMgr;
		this.volThrethold = volThrethold;
		// Both timers share this one proxy, so timerFired tells them apart by identity.
		timerProxy = (ITimerListener.Proxy) this.qMgr.createProxy(
				new ITimerListener.Dispatcher(this),
				ITimerListener.FAMILY);
		monitor_timer = new Timer(timerProxy, "vol_monitor_timer");
		reschedule_timer = new Timer(timerProxy, "monitor_reschedule_timer");
		noiseAlertEnabled = 
			(BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.mediamanager.noisealert");
		lowerYourVoiceAllowed = (BooleanProperty) SystemManager.getPropertyManager().
  			getProperty("device.settings.config.vendorconfig.loweryourvoicealert");
		propertyListener = 
			(IPropertyListener.Proxy) this.qMgr.createProxy(new IPropertyListener.Dispatcher(this), IPropertyListener.FAMILY);
		// Listening to both settings lets propertyChanged stop or start the guard in the middle of
		// a call.
		noiseAlertEnabled.addListener(propertyListener);
		lowerYourVoiceAllowed.addListener(propertyListener);
	}
	
	/**
	 * Returns 0 in every case; when either setting is off it does nothing, not even the counter
	 * reset below.
	 */
	public int callState(CallControlState state, CallControlState newState, CallHandle handle) {
		if (noiseAlertEnabled.getValue() && lowerYourVoiceAllowed.getValue()) {
			// Entering CONNECTED starts sampling; leaving CONNECTED stops it only when media is no
			// longer streaming, so sampling continues while streaming goes on.
			if (CallControlState.CONNECTED.equals(state) == false && CallControlState.CONNECTED.equals(newState) == true) {
				startGuard();
			} else if (CallControlState.CONNECTED.equals(state) == true && CallControlState.CONNECTED.equals(newState) == false && 
					!CallAgent.getInstance().isStreaming()) {
				stopGuard();
			}
			
			// Once the call ends and no call stays active, the alert is dismissed and the counter
			// cleared, so the next call's first alert is silent again.
			if ( CallControlState.INACTIVE.equals(newState) == true && CallAgent.getInstance().isActiveCall() == false) {
				mControl.dismissAlert(100);
				counter = 0;
			}
			return 0;
		} else {
			return 0;
		}
	}

	/* (non-Javadoc)
	 * @see cip.sys.ITimerListener#timerFired(cip.sys.Timer)
	 */
	public void timerFired(Timer timer) {
		// After the pause, sampling restarts only if a call is still connected; otherwise the
		// guard stays idle until startGuard runs again.
		if (timer == reschedule_timer) {
			if (CallAgent.getInstance().isConnected())
			monitor_timer.setInterval (MONITOR_DURATION, 0);
		} else if (timer == monitor_timer) {
			int currentAudioInputLev = JniNativeMsApi.getCurrentAudioInputLev();
			debug("vol monitor: currentLev = " + currentAudioInputLev + " counter=" + counter + " volThrethold=" + volThrethold);
			// A sample equal to the threshold already counts, and no alert is raised while a call
			// is ringing.
			if (currentAudioInputLev >= volThrethold && !CallAgent.getInstance().isRinging()) {
				try {
					// A failing popup is caught, so the counting and the pause below still happen.
					mControl.popupAlert (100, "", "", "");
				} catch (Exception e) {
					e.printStackTrace();
				}
				counter ++;
				// Sampling is paused after each alert and handed to the reschedule timer, which
				// restarts it in timerFired.
				monitor_timer.cancel();
				reschedule_timer.setInterval(RESCHEDULE_DURATION, 1);
				// The first alert shows only the popup; with counter at 2 or more the tone is also
				// played toward the PCM direction.
				if (counter > 1) {
					JniNativeMsApi.startTone(ToneType.ZIP_ZIP_TONE.getId(), ToneDirection.PCM.getId());
				}
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see cip.sys.ITimerListener#timerCanceled(cip.sys.Timer)
	 */
	public void timerCanceled(Timer timer) {}
	
	/**
	 * When a post-alert pause is still running, sampling is left for the reschedule timer to
	 * resume instead of starting early.
	 */
	private void startGuard() {
		JniNativeMsApi.enableVolMonitor(true);
		if (reschedule_timer.getIsRunning() == false)
			monitor_timer.setInterval(MONITOR_DURATION, 0);		
	}

	/**
	 * Only running timers are cancelled, and the alert counter is kept.
	 */
	private void stopGuard() {
		JniNativeMsApi.enableVolMonitor(false);
		if (reschedule_timer.getIsRunning() == true)
			reschedule_timer.cancel();
		if (monitor_timer.getIsRunning() == true)
			monitor_timer.cancel();
	}
	
	/**
	 * debug function
	 * @param msg
	 */	
	public void debug(String msg) {
		if (TraceDefaults.checkLevel(Level.DEBUG)) {
			TraceDefaults.traceInterface.debug(this.getClass().getName(),"", msg);
		}
	}
	
	/**
	 * dispose function.  
	 */	
	public void dispose() {
		// The timer fields are nulled here, so callState and propertyChanged must not run after
		// dispose.
		qMgr.removeProxy(timerProxy);
		monitor_timer.cancel();
		monitor_timer = null;
		reschedule_timer.cancel();
		reschedule_timer = null;
		noiseAlertEnabled.removeListener(propertyListener);
		lowerYourVoiceAllowed.removeListener(propertyListener);
		qMgr.removeProxy(propertyListener);
	}

	/* (non-Javadoc)
	 * @see cip.props.IPropertyListener#propertyChanged(cip.props.Property)
	 */
	public void propertyChanged(Property property) {
		// Turning either setting off stops the guard at once; turning one on starts it only while
		// media is streaming and the other setting is also on.
		if (property.getName().equals("device.settings.mediamanager.noisealert")) {
			if (!noiseAlertEnabled.getValue()) {
				stopGuard();
			} else {
				if (CallAgent.getInstance().isStreaming() && lowerYourVoiceAllowed.getValue()) {
					startGuard();
				}
			}
		} else if (property.getName().equals("device.settings.config.vendorconfig.loweryourvoicealert")) {
			if (!lowerYourVoiceAllowed.getValue()) {
				stopGuard();
			} else {
				if (CallAgent.getInstance().isStreaming() && noiseAlertEnabled.getValue()) {
					startGuard();
				}
			}
		}
	}

	/* (non-Javadoc)
	 * @see cip.props.IPropertyListener#propertyAdded(cip.props.Property)
	 */
	public void propertyAdded(Property property) {
	}

	/* (non-Javadoc)
	 * @see cip.props.IPropertyListener#propertyRemoved(cip.props.Property)
	 */
	public void propertyRemoved(Property property) {
	}
}
