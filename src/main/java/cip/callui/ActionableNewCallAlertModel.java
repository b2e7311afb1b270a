/*
 * Runs the alert shown for an incoming call: it fills display strings from the session's labels,
 * builds up to four softkey features, and turns each pressed softkey into a call-control command
 * sent through the session's command proxy. The flag-call path diverts the call, waits for the
 * call history to record it, and then opens a flag-call menu; the message path opens a
 * decline-with-message child. callFeatureChanged keeps the labels current while the call rings or
 * reverts, and closes the alert in any other state. When the voice feature service is enabled,
 * initialize schedules a spoken caller ID. The phrase list, timer, TTS handle and counter are
 * shared by the timer task, handleDbusSignal and removeMe, and removeMe stops speech and resets
 * them.
 */
package cip.callui;

import cip.accessibility.VF_Service;
import cip.app.Feature;
import cip.app.INotifier;
import cip.callagent.CallControlFeature;
import cip.callagent.CallControlState;
import cip.callagent.CallFeature;
import cip.callagent.CallFeaturesProperty;
import cip.callagent.CallHistoryProperty;
import cip.callagent.CallPartyId;
import cip.callagent.CallType;
import cip.callagent.PrivacySetting;
import cip.callhist.FlagCallMenu;
import cip.callhist.FlagCallUtility;
import cip.cfg.DeviceLines;
import cip.cfg.DeviceNetworkCapabilities;
import cip.cfg.DeviceOtherCapabilities;
import cip.comp.ListItemModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLMenuFullDisplay;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.msui.MediaControlUI;
import cip.props.BooleanProperty;
import cip.props.PropertyManagerServices;
import cip.sessionmgr.JniNativeMsApi;
import cip.sipcc.FeatureKeyHandler;
import cip.sys.SystemManager;
import cip.userio.KeyAction;
import cip.util.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Timer;
import java.util.TimerTask;

import org.freedesktop.dbus.UInt64;

public class ActionableNewCallAlertModel extends SLComponentModel implements CallUiChildIF {
    private SessionItemModel session = null;
    public static final String NAME = "ActionableNewCallAlert";
    /**
     * Set to true before each removeMe. closeFeature(boolean) checks it so that an alert already
     * removed is not inserted again.
     */
    private boolean isRemoved = false;
    /**
     * Read once at construction. Together with the experimental property, it decides whether the
     * decline-with-message softkey can be offered.
     */
    private final boolean edgeSupport;
    public static final String ALL_CALLS_PROPERTY_NAME = "device.calls.all";
    final static String pageId = NAME;
    /**
     * The three display strings are filled by updateUILabeldata. The third may hold several labels
     * joined with <br/>.
     */
    protected String preserveString0 = "";
    protected String preserveString1 = "";
    protected String preserveString2 = "";
    protected String embraceLine = "";
    protected String initials = "";
    protected String isTeleIndication = "";
    /**
     * Holds the handle returned by the most recent vf_doTTS. It stays at zero until speech has
     * started, and removeMe only stops TTS when it is nonzero.
     */
    UInt64 vf_handle = new UInt64(0);
    /**
     * Slots are 0 answer, 1 divert or HFU divert, 2 ignore, 3 messages. Slot 3 is filled only on
     * the decline-with-message path, so it may stay null.
     */
    protected Feature[] myFeatureSet = new Feature[4];
    /**
     * removeMe cancels this timer and replaces it, because a cancelled java.util.Timer cannot
     * schedule new tasks.
     */
    Timer startCallerIDTimer = new Timer();
    /**
     * In milliseconds. It serves as the delay before the first announcement and as the quiet
     * window in handleDbusSignal.
     */
    private static final long ANNOUNCEMENT_TIMER = 1500;
    /**
     * Raw list of phrases spoken by TTS. It is built by callerIDAnnouncement and cleared only in
     * removeMe.
     */
    ArrayList label = new ArrayList();
    /* Variables added for Callerid repeat*/
    private long initialCallerIdTime = 0;
    /**
     * The first timed announcement counts as 1. With a limit of 2, handleDbusSignal can repeat the
     * announcement only once: 0→1 from the timer, 1→2 on a repeat, and at 2 the next signal only
     * restores ringer volume.
     */
    private int callerIDAnnouncementCounter = 0;
    private static final int callerIDAnnouncementMaxLimit = 2;	 

    /**
     * labels must hold at least one element because labels[0] is read unconditionally, and session
     * must be non-null.
     */
    public ActionableNewCallAlertModel(String title, String[] labels, SessionItemModel session) {
        super(NAME);
        setTitle(title);
        this.session = session;
        updateUILabeldata(labels);
        // test if it's embrace line
        if (session.isInEmbraceLine()) {
            embraceLine = "HFU";
        }
        edgeSupport = DeviceNetworkCapabilities.supportsEdgeHuron();
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", new StringBuffer().append("Check value of - edgeSupport:")
                                                                               .append(edgeSupport).toString());
        }
        SystemManager.getService(INotifier.class);
    }

    /**
     * Builds the feature array before publishing it, so setDynamicFeatures sees every slot that
     * applies.
     */
    protected void initialize() {
        int index;
        myFeatureSet[0] = Features.createApplicationFeature(Features.ANSWER);
        if (session.isInEmbraceLine()) {
            myFeatureSet[1] = Features.createApplicationFeature(Features.HFU_DIVERT);
        } else {
            myFeatureSet[1] = Features.createApplicationFeature(Features.DIVERT);
            // In CCM mode 1 the divert softkey is shown but disabled. selectFeatureSet applies the
            // same rule again later.
            if (FeatureKeyHandler.getInstance().getCcmMode() == 1) {
                myFeatureSet[1].setEnabled(false);
            }
        }
        myFeatureSet[2] = Features.createApplicationFeature(Features.IGNORE);
        // reject with message
        if (edgeSupport && !session.isInEmbraceLine() && isDeclineWithMsg()) {
            String uri = session.getUri();
            int comPos = uri.indexOf("ciscospark.com");
            if (uri.length() != 0 && comPos != -1) {
                index = 3;
                myFeatureSet[index] = Features.createApplicationFeature(Features.MESSAGES);
            }
        } else if (DeviceOtherCapabilities.isFlagCallSupported() && !checkForPrivate(session)) {
            index = 0;
            if (FlagCallUtility.checkTeleRecords(session.getDirectoryNumber())) {
                TraceDefaults.traceInterface.debug(this.getClass().getName(), "Telemarketer number-", "set ui indication");
                isTeleIndication = PhraseTags.getPhraseText(5481);
            }
        }
        setDynamicFeatures(getFeatures());
        if(VF_Service.isEnabled())
        {
            TraceDefaults.traceInterface.debug(this.getClass().getName(),"initialize","callerIDAnnouncement() called");
            // Records when the first announcement was scheduled, so handleDbusSignal can ignore
            // repeats within the first ANNOUNCEMENT_TIMER milliseconds.
            initialCallerIdTime = System.currentTimeMillis();
            callerIDAnnouncement();//caller ID announcement
        }
    }

    /**
     * check for spam call, if it is a private call
     * hide flag call soft key.
     */

    public boolean checkForPrivate(SessionItemModel session) {
        // A call counts as private only when it has no directory number and either its display
        // name or its display value equals phrase 154.
        if(session.getDirectoryNumber().equals("") && 
                (session.getDisplayName().equals(PhraseTags.getPhraseText(154))
                  || session.getDisplayValue().equals(PhraseTags.getPhraseText(154)))) {
            TraceDefaults.traceInterface.debug(this.getClass().getName(), "Spam call detection",
                            "Private call, hide flag call softkey!");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the current feature set
     */
    protected Feature[] getFeatures() {
        return myFeatureSet;
    }

    /**
     * Returns null since we don't have any children
     */
    protected SLComponentModel createChildModel(ListItemModel model) {
        return null;
    }

    /**
     * A feature was invoked
     */
    protected void featureInvoked(Feature feature, int displayPos) {
        // When true, the alert removes itself at the end. The flag-call and message paths set it
        // false because they either remove the alert themselves or keep it open under a child.
        boolean callAgentHandleAlerting = true;
        if (feature.getData().equals(Features.ANSWER)) {
            if (session != null) {
                if (session.getCallCommandProxy() != null) {
                    session.getCallCommandProxy().featureInvoked(CallControlFeature.ANSWER, 0);
                }
            }
        } else if (feature.getData().equals(Features.DIVERT)) {
            CallControlFeature ff = CallControlFeature.createDynamicFeature();
            // Divert is sent as a dynamic feature whose data is 31. The flag-call path sends the
            // same value.
            ff.setData(new Integer(31));

            if (session != null) {
                if (session.getCallCommandProxy() != null) {
                    session.getCallCommandProxy().featureInvoked(ff, 0);
                }
            }

        } else if (feature.getData().equals(Features.HFU_DIVERT)) {
            // HFU decline is sent only for embrace-line sessions. In every case the alert is
            // removed afterwards.
            if (session.isInEmbraceLine()) {
                if (session != null) {
                    if (session.getCallCommandProxy() != null) {
                        session.getCallCommandProxy().featureInvoked(CallControlFeature.HFU_DECLINE, 0);
                    }
                }
            }
        } else if (feature.getData().equals(Features.IGNORE)) {
            if (session.isInEmbraceLine()) {
                if (session != null) {
                    if (session.getCallCommandProxy() != null) {
                        session.getCallCommandProxy().featureInvoked(CallControlFeature.HFU_IGNORE, 0);
                    }
                }
            } else {
                // For normal lines, Ignore only stops the local HFP ringer for that line instance.
                // No command reaches the call agent.
                ignoreAlertingRinger(session.getLineInstance());
            }
        } else if (feature.getData().equals(Features.FLAG_CALL)) {
            CallUi.getCallUIModel().getCallUiChildManager().setFlagCallDisplay();
            CallHistoryProperty chp = CallHistoryProperty.getCallHistoryProperty(ALL_CALLS_PROPERTY_NAME);
            // Snapshot of the newest history entry. The loop below compares against it by
            // reference to see when the diverted call has been recorded.
            CallHistoryProperty.CallHistoryItem previousCall = chp.getLastCall();
            
            //divert the call
            CallControlFeature ff = CallControlFeature.createDynamicFeature();
            ff.setData(new Integer(31));

            if (session != null) {
                if (session.getCallCommandProxy() != null) {
                    session.getCallCommandProxy().featureInvoked(ff, 0);
                }
            }
            callAgentHandleAlerting = false;

            //sleep the event thread until the diverted call is in the call history
            try {
                // Polls up to 20 times, 150 ms apart, so it blocks the calling thread for at most
                // about 3 seconds.
                for (int i = 0; i < 20 && chp.getLastCall() == previousCall; i++) {
                    Thread.sleep(150);
                }
            } catch (InterruptedException ie) {
                TraceDefaults.traceInterface.debug(this.getClass().getName(), "fEnding call:", "Thread exception sleeping");
            }
            
            // get the lastcall to display to user
            CallHistoryProperty.CallHistoryItem call = chp.getLastCall();
            // If the history never changed, the flag display is cleared and the alert closes
            // without opening a menu.
            if (call == previousCall) {
                CallUi.getCallUIModel().getCallUiChildManager().clearFlagCallDisplay();
                isRemoved = true;
                removeMe();
                return;
            }
            String cname = call.getCallingPartyNumber();
            String cnumber = call.getCalledPartyNumber();
            String dn = call.getDn();           
            SessionItemModel sessionItemModel = null;
            String callerName = call.callerId[0].callingPartyName;
            CallFeature feat = session.getCallFeature();
            CallPartyId partyId = null;          
            // use the remote party of the call
            if (feat.getCallType().equals(CallType.OUTBOUND)) {
                partyId = (CallPartyId) feat.getCalledParty();
            } else {
                partyId = (CallPartyId) feat.getCallingParty();
            }
            String number = partyId.getCallPartyDisplay();
            // On an inbound call whose history entry records the device's own DN as the called
            // number, both callerId entries are overwritten with the remote display. This happens
            // only when that display differs from the history calling number and both entries are
            // non-empty and different. The history item itself is changed.
            if (dn.equals(cnumber) && feat.getCallType().equals(CallType.INBOUND)) {
                // incorrect data in the call history
                if ((!number.equals(cname))) {
                    if (!call.callerId[0].callingPartyNumber.equals("")
                            && !call.callerId[1].callingPartyNumber.equals("")
                            && (!call.callerId[0].callingPartyNumber.equals(call.callerId[1].callingPartyNumber))) {
                        call.callerId[0].callingPartyNumber = number;
                        call.callerId[1].callingPartyNumber = number;
                    }
                }
            }

            cname = call.getCallingPartyNumber();
            // With no remote display and the caller name equal to phrase 152, the number falls
            // back to the history entry. It prefers the calling number unless that equals the own
            // DN, then the called number, and stays null if both equal the DN.
            if ((number.equals("")) && (callerName.equals(PhraseTags.getPhraseText(152)))) {
                number = null;

                if (!dn.equals(cname)) {
                    number = cname;
                } else if (!dn.equals(cnumber)) {
                    number = cnumber;
                }
            }
            // The alert is removed before the menu opens, so the menu replaces it in the call UI.
            isRemoved = true;
            removeMe();
            //Clear out any existing FlagCallMenu, then add the menu and open it
            FlagCallMenu existMenu = FlagCallMenu.getInstance();
            // Only one flag-call menu exists at a time; any previous instance is cleared and
            // released first.
            if (existMenu != null) {
                existMenu.clearFlagCallMenu();
                existMenu.clearInstance();
            }
            SLComponentModel menuModel = new FlagCallMenu(call, number, true);
            new SLComponentView(menuModel, new SLMenuFullDisplay(""));
            CallUi.getCallUIModel().addChild(menuModel);
            CallUi.getCallUIModel().openChild(menuModel.getName());
            
        } else if (feature.getData().equals(Features.MESSAGES)) {
            // The decline-with-message model opens as a child of this alert, so the alert stays
            // until that child acts.
            callAgentHandleAlerting = false;
            SLComponentModel mreject = new DeclineWithMessageModel(session);
            new SLComponentView(mreject, new SLMenuFullDisplay(""));
            addChild(mreject);
            openChild(mreject.getName());
        }
        if (callAgentHandleAlerting) {
            isRemoved = true;
            removeMe();
        }
    }

    /**
     * Answers without null checks, so the session must already have a command proxy.
     */
    public void performDefaultAction() {
        session.getCallCommandProxy().featureInvoked(CallControlFeature.ANSWER, 0);
        isRemoved = true;
        removeMe();
    }


    /*
     *  Update UI str0, str1 and str2 with labels information
     */
    private void updateUILabeldata(String labels[]) {
        // Example: labels {"A","B","C","D",""} give A, B and "C<br/>D"; null or empty entries from
        // index 3 on are skipped. With a single label, the second string keeps its earlier value.
        preserveString0 = labels[0];
        initials = StringUtil.convertNameToInitials(session.getPrimaryLabel());
        if (labels.length > 1) {
            preserveString1 = labels[1];
        }
        if (labels.length > 2) {
            preserveString2 = labels[2];
        } else {
            preserveString2 = "";
        }
        if (labels.length > 3) {
            StringBuffer buf = new StringBuffer(labels[2]);
            for (int i = 3; i < labels.length; i++) {
                if (labels[i] != null && labels[i].length() > 0) {
                    buf.append("<br/>").append(labels[i]);
                }
            }
            preserveString2 = buf.toString();
        }

        //hunt list call
        if (session.getCallFeature().isHunt()
                && CallControlState.RINGIN.getId() == session.getCallState()) {
            //Check whether the hunt display text avaialable
            String callPartyDisplay = session.getCallFeature().getCalDisplayText();
            if (null == callPartyDisplay || callPartyDisplay.length() == 0) {
                CallPartyId id = (CallPartyId) session.getCallFeature().getCallingParty();
                if (id.partyName.length() > 0 && labels.length == 2 && preserveString2.length() == 0) {
                    callPartyDisplay = id.getCallPartyDisplay();
                    if (null != callPartyDisplay && callPartyDisplay.length() > 0) {  
                        preserveString1 = callPartyDisplay;
                        preserveString2 = labels[1];
                    }
                }
            }
        }
    }

    /**
     * Session has changed
     */
    public void callFeatureChanged(int callHandle, CallFeature callFeature) {
        // Events for other calls are ignored.
        if (session.getCallNumber() != callHandle) {
            return;
        }
        int newCallState = callFeature.getState();
        PrivacySetting newPrivacy = callFeature.getCallPrivacy();
        CallType type = callFeature.getCallType();
        // The alert stays only while the call is ringing, hold-reverted or park-reverted. Privacy
        // must also be none, or full privacy with an unknown call type on an inactive session. Any
        // other case closes it through the matching-handle closeFeature.
        if (newCallState == CallControlState.RINGIN.getId() || newCallState == CallControlState.HOLDREVERTED.getId()
                || newCallState == CallControlState.PARKREVERTED.getId()) {
            if (newPrivacy == PrivacySetting.PRIVACY_NONE
                    || (newPrivacy == PrivacySetting.PRIVACY_FULL && type == CallType.UNKNOWN && session.getCallState() == CallControlState.INACTIVE
                            .getId())) {
                String[] labels = session.getSessionLabels(true);
                if (null != labels && labels.length > 0) {
                    updateUILabeldata(labels);
                }
                notifyUpdateToView();
                return;
            }
        }
        closeFeature(false, callHandle);
    }

    /**
     * Select feature call back. Answer is enabled or disabled based on property
     * device.callagent.callfeaturesenabled; if no property exists it is enabled
     */
    public void selectFeatureSet(int callNumber, Feature[] list) {
        // Answer stays enabled unless the callfeaturesenabled property exists and is false. The
        // feature list passed in does not change the result.
        boolean enabled = true;
        if (SystemManager.getPropertyManager().propertyExists("device.callagent.callfeaturesenabled")) {
            CallFeaturesProperty feat = (CallFeaturesProperty) SystemManager.getPropertyManager().getProperty(
                    "device.callagent.callfeaturesenabled");
            enabled = feat.getValue();
        }

        myFeatureSet[0].setEnabled(enabled);

        // Keeps divert disabled in CCM mode 1 whenever the feature set is refreshed.
        if (FeatureKeyHandler.getInstance().getCcmMode() == 1) {
            myFeatureSet[1].setEnabled(false);
        }
        setDynamicFeatures(getFeatures());
    }

    /**
     * Close
     */
    public void closeFeature(boolean input) {
        // Checked before isRemoved is set. An external close with input false re-inserts a new
        // call alert for the session, but only if this alert had not already been removed.
        if (!input && !isRemoved) {
            CallUi.getCallUIModel().insertNewCallAlert(session);
        }
        isRemoved = true;
        removeMe();
    }

    public void closeFeature(boolean input, int sessionId) {
        // Removes the alert only when the id matches this alert's call number.
        if (session.getCallNumber() == sessionId) {
            isRemoved = true;
            removeMe();
        }
    }

    /**
     * Show window loaded notification
     */
    public void announceWindowInformation() {
    }

    /**
     * Update tick used by timer
     */
    public void oneSecondTick() {
    }

    public  void sessionListFiltered(int cnt) {
        // update alert title for single line phone covering below scenario
        // Scenario: Alert is showing for incoming call and user has incoming call showing
        // on global call view and he has acknowledged the call on global call view
        if (DeviceLines.getLineCount() == 1) {
            CallUiHelper.debug("", "sessionListFiltered", "Update new call alert title for phone with single line like Volantis.");
            String title = getTitle();
            String combineTitle = CallUi.getCallUIModel().getCallUiChildManager().combineSingleLineTitle(session,
                    session.getCallState());
            if (!title.equals(combineTitle)) {
                setTitle(combineTitle);
                notifyUpdateToView(2);
            }
        }
    }

    /**
     * Alert showing/hiding
     */
    public void alertShowing(boolean isShowing) {
    }

    /**
     * Handle key event while call control model is right in front.
     */
    public boolean callControlKeyEvent(int key) {
        return false;    	
    }

    public boolean lineKeyEvent(int line, KeyAction action) {
        return false;
    }

    /** 
     * Handle session key event
     */
    public boolean sessionKeyEvent(int session, int event) {
        return false;
    }

    /**
     * Cleanup runs before the base removal. It stops any started speech, cancels a pending
     * announcement, drops the phrases and installs a fresh timer.
     */
    protected void removeMe() {
        TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", "ActionableNewCallAlertModel removeMe() called");
        if (VF_Service.isEnabled()) {
            if (vf_handle.longValue() != 0) {
                TraceDefaults.traceInterface.info(this.getClass().getName(), "?", "Calls VF_Service to stop TTS");    
                VF_Service.vf_stopTTS(vf_handle, 0,  0);
            }
            startCallerIDTimer.cancel();
            label.clear();            
            startCallerIDTimer = new Timer();
        }
        super.removeMe();
    }

    private boolean isDeclineWithMsg() {

        TraceDefaults.traceInterface.debug("isDeclineWithMsg", "?", "n");
        PropertyManagerServices pms = SystemManager.getPropertyManager();

        // Returns false when the property is absent or false.
        if (pms.propertyExists("device.experimental.dwm")) {
            BooleanProperty dwmProp = (BooleanProperty) pms.getProperty("device.experimental.dwm");
            if (dwmProp.getValue()) {
                TraceDefaults.traceInterface.info("Experimental Decline With Msg enabled", "?", "n");
                return true;
            }

        }
        return false;
    }
    
    private void ignoreAlertingRinger(int lineId) {
        // Passes true as the local-ignore flag, so only this device's ringer is silenced.
        boolean localIgnore = true;
        JniNativeMsApi.stopHFPRinger(lineId, localIgnore);
    }

    protected Collection getInitializeSummaryVF()
    {
        return null;
    }
    
    protected Collection getTitleVF()
    {
        return null;
    }
    public void callerIDAnnouncement() {
        // Phrase 3921 always comes first. A primary label equal to the directory number is spoken
        // digit by digit, for example "5551234" becomes "5","5","5","1","2","3","4"; any other
        // label is spoken whole.
        label.add(PhraseTags.getPhraseText(3921));
        String l = session.getPrimaryLabel();
        if (l != null && l.length() > 0) {
            if (l.equals(session.getDirectoryNumber())) {
                char[] index = l.toCharArray();
                for(int i = 0; i < index.length; ++i) {
                    label.add(Character.toString(index[i]));
                }   
            } else {
                label.add(l);
            }
        }
        // Runs on the timer thread. It marks ringer volume for voice feedback, starts TTS, stores
        // the handle for removeMe and counts the first announcement.
        TimerTask timerTask = new TimerTask() {
            public void run() {
                TraceDefaults.traceInterface.info(this.getClass().getName(),"callerIDAnnouncement","Calls VF_Service for caller ID announcement");
                updateRingerVolumeVF(true);
                vf_handle = VF_Service.vf_doTTS((String[])label.toArray(new String[label.size()]), 0,
                        0, 0, getVFStringParams());
                callerIDAnnouncementCounter = callerIDAnnouncementCounter + 1;
            }
        };
        startCallerIDTimer.schedule(timerTask,
                ANNOUNCEMENT_TIMER);//call caller ID TTS in 1.5 secs
        TraceDefaults.traceInterface.info(this.getClass().getName(),"callerIDAnnouncement","Start Caller ID announcment in 3 secs");
    }
    
    public void handleDbusSignal(int param) {
        if (VF_Service.isEnabled()) {
            // Repeats only after the window has passed and below the limit, and only when param is
            // 0; other values are just logged. A signal inside the window or past the limit
            // restores ringer volume instead.
            if (System.currentTimeMillis() - initialCallerIdTime >  ANNOUNCEMENT_TIMER
                    && (callerIDAnnouncementCounter < callerIDAnnouncementMaxLimit)) {
                if (param == 0) {
                    TraceDefaults.traceInterface.info(this.getClass().getName(),"handleDbusSignal","Repeat caller ID announcement");
                    vf_handle = VF_Service.vf_doTTS((String[])label.toArray(new String[label.size()]), 0,
                            0, 0, getVFStringParams());
                    callerIDAnnouncementCounter = callerIDAnnouncementCounter + 1;
                }
                else {
                    TraceDefaults.traceInterface.info(this.getClass().getName(),"handleDbusSignal","Invalid resultCode - " + param);
                }
            } else {
                if (MediaControlUI.getInstance() != null) {
                    updateRingerVolumeVF(false);
                }
            }
        }
    }
    
    /**
     * Does nothing when no media control UI instance exists.
     */
    public void updateRingerVolumeVF(boolean status) {
        final MediaControlUI mediaControlUI = MediaControlUI.getInstance();
        if (mediaControlUI != null) {
            mediaControlUI.updateRingerVolumeVF(status);
        }
    } 	
}
