package cip.dbus;

import cip.app.SLApplicationManager;
import cip.callagent.Call;
import cip.callagent.CallAgent;
import cip.callagent.CallControlFeature;
import cip.callagent.CallControlState;
import cip.callagent.CallHandle;
import cip.callagent.ICti;
import cip.callagent.ICtiListener;
import cip.logger.TraceDefaults;
import cip.sys.SystemManager;

import org.freedesktop.dbus.UInt16;

/**
 * 
 * Class implementing the CallControlInterface1 DBUS Interface
 */
public class CallControl implements CallControlInterface1 {

    /**
     * CTI Interface to Call Agent
     */
    private ICti ctiService;

    /**
     * Proxy for the CTI event Dispatcher
     */
    private ICtiListener.Proxy ctiEventProxy;

    public boolean isRemote() {
        return false;
    }

    public String getObjectPath() {
        return DBusHelper.OBJECT_PATH;
    }

    /*
     *  joins the user to a meeting using the directly passed in meeting key
     *  and dialstring, starts the listeners, ends any active calls, sets the
     *  appropriate flags and triggers the call
     *  @see cip.dbus.CallControlInterface1#join_meeting(java.lang.String, java.lang.String)
     */
    public boolean join_meeting(String meetingKey, String dialString) {
        // initiate call control
        TraceDefaults.traceInterface.debug(this.getClass().getName(), "?",
                "Start Call method was called.");

        if (dialString != null && !dialString.equals("") && this.startListeners()) {
            CallAgent agent = CallAgent.getInstance();
            if (agent != null) {
                //Automatically End any active calls here
                int count = 0;
                if (isActiveCall()) {
                    Call[] activeCalls = this.getCallsToEnd();
                    if (activeCalls != null) {
                        for (int i = 0; i < activeCalls.length; ++i) {
                            if (activeCalls[i] != null) {
                                activeCalls[i].featureInvoked(CallControlFeature.END, 0);
                                while (count < DBusHelper.maxRetries && activeCalls[i].getCallState() != CallControlState.INACTIVE) {
                                    count+=1;
                                    try {
                                        Thread.sleep(100);
                                    } catch (InterruptedException e) {
                                    
                                    }
                                }
                            }
                        }
                    }
                    
                }
                DBusModule.setActiveMeetingKey(meetingKey);
                DBusModule.setMeetingStartedFlag(true);
                agent.callEnbloc(dialString);
                return true;
            }
            else
                this.endListeners();
        }
        return false;
    }

    /*
     *  ends the meeting call identified by the stored call reference. It first checks if there is indeed
     *  an active call and if the meeting key passed in matches the active meeting's key. If no call
     *  was ended, it removes the listeners.
     *  @see cip.dbus.CallControlInterface1#leave_meeting(java.lang.String)
     */
    public boolean leave_meeting(String meetingKey) {
        // terminate call control
        TraceDefaults.traceInterface.debug(this.getClass().getName(), "?",
                "End Call method was called.");

        if (this.startListeners()) {
            CallAgent agent = CallAgent.getInstance();
            if (this.isActiveCall() && DBusModule.getActiveMeetingKey().equals(meetingKey)) {
                int callReference = DBusModule.getMeetingCallRef();
                CallHandle callHandle = new CallHandle(callReference);
                if (callHandle != null) {
                    Call call = agent.getCallByCallHandle(callHandle);
                    if (call != null) {
                        call.featureInvoked(CallControlFeature.END, 0);
                        return true;
                    }
                }
            }
            //Remove Listeners
            this.endListeners();
        }
        return false;
    }

    
    /**
     * Triggers the softkey press based on the row and label
     * 
     * @param row
     * @param column
     * @param label
     * @return always true
     */
    public boolean invoke_softkey(UInt16 row, UInt16 column, String label) {
        // initiate call control
        TraceDefaults.traceInterface.debug(this.getClass().getName(), "?",
                "Invoke Softkey method was called.");
        ((SLApplicationManager) SystemManager.getApplicationManager()).getFrame().getSoftKeyBar().invokeSoftKey(
                row.intValue(), 0, label);
        ((SLApplicationManager) SystemManager.getApplicationManager()).getFrame().getSoftKeyBar().invokeSoftKey(
                row.intValue(), 1, label);

        return true;
    }

    /**
     * Gets an instance of the call agent and registers itself to receive
     * events.
     * 
     * @return true if the listener was registered
     */
    private boolean startListeners() {
        this.endListeners();
        CallAgent calIn = CallAgent.getInstance();
        if (calIn != null) {
            // create a listener
            DBusCtiListener ctiListener = new DBusCtiListener();
            if (ctiListener != null) {
                ctiEventProxy = (ICtiListener.Proxy) calIn.getQueueManager().createProxy(
                        new ICtiListener.Dispatcher(ctiListener), ICtiListener.FAMILY);

                if (ctiEventProxy != null) {
                    // register an event dispatcher to Call Agent
                    ctiService = (ICti) SystemManager.getService(ICti.class).getInterface(ICti.class);
                    if (ctiService != null) {
                        ctiService.register(ctiEventProxy);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Unregisters itself from receiving CTI events from CTiCalls
     * 
     * @return true if the listener was unregistered
     */
    private boolean endListeners() {
        if (ctiEventProxy != null && ctiService != null) {
            ctiService.unregister(ctiEventProxy);
            ctiEventProxy = null;
            return true;
        }
        return false;
    }

    /**
     * Checks if there are any active calls 
     * 
     * @return  true if there's an active call or false
     */
    private boolean isActiveCall() {
        Call[] calls = this.getActiveCalls();
        if (calls != null) {
            if (calls.length > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a list of all active calls
     * 
     * @return an array of active calls
     */
    private Call[] getActiveCalls() {
        CallAgent agent = CallAgent.getInstance();
        if (agent != null) {
            CallControlState[] states = new CallControlState[] { CallControlState.INACTIVE, CallControlState.REMOTEINUSE,
                CallControlState.LOCALHOLD, CallControlState.REMOTEHOLD, CallControlState.CLAIMED, CallControlState.WHISPER,
                CallControlState.PARKED, };
            return agent.getCallsExceptStates(states);
        }

        return null;
    }
    
    /**
     * Returns a list of calls to be ended before joining a meeting
     * 
     * @return an array of active, terminable calls
     */
    private Call[] getCallsToEnd() {
        CallAgent agent = CallAgent.getInstance();
        if (agent != null) {
            CallControlState[] states = new CallControlState[] { CallControlState.INACTIVE, CallControlState.OFFHOOK,
                CallControlState.PROCEEDING, CallControlState.REMOTEINUSE, CallControlState.LOCALHOLD,
                CallControlState.REMOTEHOLD, CallControlState.CLAIMED, CallControlState.HOLDREVERTED, CallControlState.WHISPER,
                CallControlState.PARKREVERTED, CallControlState.PARKED, };
            return agent.getCallsExceptStates(states);
        }

        return null;
    }

}
