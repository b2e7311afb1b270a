/*
 * Manages the child windows that the call UI model stacks over its session list. These include
 * dial screens, call detail, transfer and conference completion lists, full-screen video, barge
 * and security alerts, and incoming-call alerts or toasts. Each method reads or changes the
 * model's current children through getChildrenObjects, addChild and openChild, and forwards keys,
 * feature changes, ticks and close requests to children that implement CallUiChildIF. Only one
 * incoming-call alert is shown at a time: isShowingAlert marks it as open, later sessions wait in
 * queuedAlertSessions, and childRemoved or resumeQueuedNotifications drain that queue. A repeating
 * security-error alert steps through fipsAlertDisplayCount, and a one-shot timer calls back into
 * createFipsFailedAlert, so initialize must run before that path creates a timer.
 */
package cip.callui;

import cip.app.Feature;
import cip.callagent.CallAgent;
import cip.callagent.CallControlState;
import cip.callagent.CallFeature;
import cip.callagent.CallNumberHandle;
import cip.callagent.CallSecurity;
import cip.callagent.CallType;
import cip.callagent.ICall;
import cip.callagent.LineFeature;
import cip.callagent.LineProperty;
import cip.callagent.PrivacySetting;
import cip.callhist.FlagCallMenu;
import cip.cfg.DeviceLines;
import cip.comp.SLAlertModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.comp.SLListFullDisplay;
import cip.g3.r2d.Skin;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.prefs.AllCallsFilterManager;
import cip.props.IntegerProperty;
import cip.sipcc.SipLineProperty;
import cip.sys.IReset;
import cip.sys.ITimerListener;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.userio.KeyAction;
import cip.video.VideoFullScreenDisplay;
import cip.video.VideoFullScreenModel;

import java.util.ArrayList;
import java.util.LinkedList;

public class CallUiChildManager
{

    /**
     * Owning model; every child is added to, opened on and looked up through it, and focus, pause
     * and session state are read from it.
     */
    private CallUiModel callUiModel;
    /**
     * The on-hook and off-hook dial model and display pairs are built once in the constructor and
     * reused on every open, whereas transfer and conference dials get fresh instances each time.
     */
    private DialModel onhookDialModel;
    private DialModel offhookDialModel;
    private DialFullDisplay onhookDialFullDisplay;
    private DialFullDisplay offhookDialFullDisplay;
    /**
     * True while an actionable new-call, barge or security alert is open. It is set when one of
     * these is opened and cleared in childRemoved when a child named "ActionableNewCallAlert" or
     * "AlertModel" goes away. While it is true, new incoming calls are queued rather than shown.
     */
    private boolean isShowingAlert;
    /**
     * Set by insertNewCallAlert so that childRemoved does not drain the queue until the
     * "ActionableNewCallAlert" child has been removed and this flag cleared.
     */
    private boolean tempRemovingAlert;
    private boolean isShowingFlag;
    /**
     * FIFO of SessionItemModel objects waiting for an alert; the head is taken first, and
     * insertNewCallAlert pushes to the head to jump the line.
     */
    private LinkedList queuedAlertSessions;
    /**
     * Subscription handle returned by initialize; every security-alert timer is created against
     * it, and dispose releases it.
     */
    private ITimerListener.Proxy timerProxy;
    /**
     * Step of the security-alert cycle in createFipsFailedAlert, taking the values 0, 1 and 2;
     * closeAlert lowers it by one when it closes that alert.
     */
    private int fipsAlertDisplayCount;
    /**
     * Timer.NULL_TIMER means no timer has been created yet; the checks compare by identity, so a
     * real timer is only ever reset, never replaced.
     */
    private Timer fipsAlertTimer;
    /**
     * Equal to the 5000 ms delay that the timer code writes as a literal.
     */
    private static final int FIPS_ALERT_INTERVAL = 5000;
    /**
     * Equal to the name literal that the timer listener and the Timer constructor use.
     */
    private static final String FIPS_ALERT_TIMER = "FipsAlertTimer";
    /**
     * Name given to the security alert's full display; closeAlert recognises the alert by this
     * name.
     */
    public static final String SECD_ERROR_ALERT_NAME = "SECD_ERROR_ALERT_NAME";
    /**
     * Values of the actionable incoming-call alert property: 0 sends calls to createNewCallToast,
     * and 1 makes isNewCallNotificationNeeded alert for every incoming call, whether or not the
     * call is visible.
     */
    private static final int ACTIONABLE_INCOMING_CALL_ALERT_DISABLE = 0;
    private static final int ACTIONABLE_INCOMING_CALL_ALERT_ALL = 1;
    /**
     * Receives timer callbacks through timerProxy; only the timer named "FipsAlertTimer" triggers
     * work, and cancellations are ignored.
     */
    private ITimerListener theTimerListener;
    /**
     * Lazily filled cache for the IReset class object, resolved through class$ on first use by the
     * security alert's reset action.
     */
    static Class class$cip$sys$IReset;

    /**
     * Builds the state and the reusable dial pairs only; the timer subscription is made later, in
     * initialize.
     */
    public CallUiChildManager(CallUiModel callUiModel1) {
        //initializing instance variables

        isShowingAlert = false;
        tempRemovingAlert = false;
        isShowingFlag = false;
        queuedAlertSessions = new LinkedList();
        timerProxy = null;
        fipsAlertDisplayCount = 0;
        fipsAlertTimer = Timer.NULL_TIMER;

        theTimerListener = new ITimerListener() {

            public void timerFired(Timer timer)
            {
                // Each firing re-enters the security-alert cycle, which decides from
                // fipsAlertDisplayCount whether to show, re-arm or reset.
                if(timer.timerName.equals("FipsAlertTimer"))
                    createFipsFailedAlert();
            }

            public void timerCanceled(Timer timer)
            {
            }
        };

        callUiModel = callUiModel1;
        // The constructor argument true marks the on-hook model, which hasOnhookChild later
        // detects through isOnHookDialMode.
        onhookDialModel = new DialModel(true);
        onhookDialFullDisplay = new DialFullDisplay(onhookDialModel);
        offhookDialModel = new DialModel(false);
        offhookDialFullDisplay = new DialFullDisplay(offhookDialModel);
    }

    /**
     * Subscribes the timer listener through the application proxy and keeps the proxy. Timers
     * built in createFipsFailedAlert and in the security alert's default action need this proxy,
     * and dispose calls it unconditionally.
     */
    protected void initialize()
    {
        timerProxy = (ITimerListener.Proxy)callUiModel.getApplicationProxy().subscribe(cip.sys.ITimerListener.FAMILY, new cip.sys.ITimerListener.Dispatcher(theTimerListener));
    }

    protected void dispose()
    {
        // The timer is cancelled before the proxy goes away so it cannot fire into a released
        // subscription. Afterwards the field holds null rather than NULL_TIMER, so the
        // security-alert path must not run again.
        fipsAlertTimer.cancel();
        fipsAlertTimer = null;
        timerProxy.dispose();
    }

    /**
     * Opens on-hook dialing with URI mode off and no prefilled digit.
     */
    public void openOnHookDialing()
    {
        openOnHookDialing(false, "");
    }

    protected void openOnHookDialing(boolean usingHiddenUriChar, String initialChar)
    {
        // Does nothing unless the model reports an effective line.
        if(!callUiModel.isEffectivelLine())
            return;
        closeAlert();
        LineItemModel selectLineItem = null;
        if(callUiModel.isActiveFilterAllCalls() || callUiModel.isActiveFilterAlertingCalls())
            selectLineItem = callUiModel.getLine(1);
        else
            selectLineItem = callUiModel.getLine(((IntegerProperty)SystemManager.getPropertyManager().getProperty("device.sessionui.activefilter")).getValue());
        // If the line is missing or has no feature, only a notice is logged and no dial opens.
        if(selectLineItem != null && selectLineItem.getFeature() != null)
        {
            LineFeature lineFeature = (LineFeature)selectLineItem.getFeature();
            String dcdmTitle1 = PhraseTags.getPhraseText(1485);
            String dcdmTitle2 = PhraseTags.LINE_COLON.toString(lineFeature.getDn());
            String dcdmTitle3 = PhraseTags.getPhraseText(3924);
            // The first key is appended to the on-hook digits before the dial opens, so it appears
            // together with the rest of the typed number.
            if(initialChar != null && initialChar.length() > 0)
                callUiModel.appendOnHookDigits(initialChar);
            onhookDialModel.setUriMode(usingHiddenUriChar);
            openDialing(onhookDialModel, onhookDialFullDisplay, dcdmTitle1, dcdmTitle2, dcdmTitle3);
            // Cleared after opening so that the on-hook dial keeps application focus instead of
            // treating it as borrowed.
            callUiModel.setAppFocusTemporary(false);
        } else
        {
            notice("openOnHookDialing", new StringBuffer().append("Check lineItemModel ").append(selectLineItem).append(", return").toString());
        }
    }

    /**
     * Picks the dial model and its titles from the call's consultation state. A transfer consult
     * gets a new TransferDialModel and a conference consult a new ConferenceDialModel. An intercom
     * line uses the shared off-hook model with intercom phrases, and any other call uses the
     * shared off-hook model with the standard titles. The first three cases close the other
     * children's features without destroy notification; the plain case leaves them open.
     */
    protected void launchOffhookDial(CallNumberHandle callHandle, int featureExpansion)
    {
        debug("launchOffhookDial()", (new StringBuffer()).append("feature=").append(featureExpansion).toString());
        DialModel dialMode = null;
        DialFullDisplay dialView = null;
        String dialTitleText = null;
        String dialTitleLine = null;
        String dialTitleAction = "";
        // Focus is requested first so that the dial child opens into the focused application.
        if(!callUiModel.getApplicationProxy().isAppInFocus())
            callUiModel.getApplicationProxy().requestAppFocus();
        // The cast assumes that the handle's line instance maps to a line item whose feature is a
        // LineFeature.
        LineItemModel lineItem = callUiModel.getLine(callHandle.getLineInstance());
        LineFeature lineFeature = (LineFeature)lineItem.getFeature();
        if(callHandle.isTrsfConsulted())
        {
            debug("launchOffhookDial()", "do Transfer");
            sendCloseFeatureToChildren(false);
            dialMode = new TransferDialModel();
            dialView = new DialFullDisplay(dialMode);
            dialTitleText = PhraseTags.getPhraseText(785);
            dialTitleLine = PhraseTags.LINE_COLON.toString(lineFeature.getDn());
            dialTitleAction = PhraseTags.getPhraseText(3924);
        } else
        if(callHandle.isConfConsulted())
        {
            debug("launchOffhookDial()", "do Conference");
            sendCloseFeatureToChildren(false);
            dialMode = new ConferenceDialModel();
            dialView = new DialFullDisplay(dialMode);
            dialTitleText = PhraseTags.getPhraseText(152);
            dialTitleLine = PhraseTags.LINE_COLON.toString(lineFeature.getDn());
            dialTitleAction = PhraseTags.getPhraseText(3924);
        } else
        if(lineItem.isIntercomLine())
        {
            debug("launchOffhookDial()", "do Intercom");
            sendCloseFeatureToChildren(false);
            dialMode = offhookDialModel;
            dialView = offhookDialFullDisplay;
            dialTitleText = PhraseTags.getPhraseText(4006);
            dialTitleLine = PhraseTags.LINE_COLON.toString(lineFeature.getDn());
            dialTitleAction = PhraseTags.getPhraseText(4007);
        } else
        {
            dialMode = offhookDialModel;
            dialView = offhookDialFullDisplay;
            dialTitleText = PhraseTags.getPhraseText(1485);
            dialTitleLine = PhraseTags.LINE_COLON.toString(lineFeature.getDn());
            dialTitleAction = PhraseTags.getPhraseText(3924);
            // For call-forward-all, the title is replaced and the line text is left empty.
            if(callHandle.isCallForwardAll())
            {
                dialTitleText = PhraseTags.getPhraseText(4005);
                dialTitleLine = "";
            }
        }
        // On a non-intercom PLAR line no dial opens and only the line list is refiltered. In every
        // other case the dial is bound to the call number, the session's command proxy and its
        // feature set before it opens, so it shows that call's soft keys.
        if(!lineItem.isIntercomLine() && LineProperty.isPlar(callHandle.getLineInstance()))
            callUiModel.getLineModel().filterList();
        else
        {
            dialMode.callCreated(callHandle.callNumber, callUiModel.getLineListModel().getSession(callHandle).getCallCommandProxy());
            dialMode.selectFeatureSet(callHandle.callNumber, callUiModel.getLineListModel().getSession(callHandle).getFeatures());
            openDialing(dialMode, dialView, dialTitleText, dialTitleLine, dialTitleAction);
        }
    }

    /**
     * Closes any alert, stores the three titles and the embrace flag (2 when an embrace line is
     * selected, 0 otherwise), then adds and opens the dial under its model name. A null model
     * opens nothing.
     */
    private void openDialing(DialModel dialMode, DialFullDisplay dialView, String title, String line, String action)
    {
        closeAlert();
        if(dialMode != null)
        {
            boolean forEmbraceLine = callUiModel.bIsEmbraceLineSelected();
            int embraceFlag = 0;
            if(forEmbraceLine)
            	embraceFlag = 2;
            
            // The view pairs the model with its full display; the local reference is not kept.
            SLComponentView dcdmView = new SLComponentView(dialMode, dialView);
            dialMode.setDialInfo(title, line, action, embraceFlag);
            callUiModel.addChild(dialMode);
            callUiModel.openChild(dialMode.getName());
        }
    }

    protected boolean isOffHookSwitchToUriDialPending()
    {
        return onhookDialModel.isOffHookSwitchToUriDialPending();
    }

    /**
     * Hands a call created from on-hook dialing to the on-hook dial model, which then follows that
     * call.
     */
    protected void onhookCallCreated(int callNumber, ICall call)
    {
        onhookDialModel.callCreated(callNumber, call);
    }

    /**
     * Opens call detail for the selected session. It returns early when there is no selected
     * session, when the session belongs to an embrace line, or when a "CallDetail" child already
     * exists, so at most one detail window is open.
     */
    protected void openShowDetail()
    {
        SessionItemModel selectedSession = callUiModel.getSelectedSession();
        if(selectedSession != null && selectedSession.isInEmbraceLine())
            return;
        if(selectedSession == null)
            return;
        if(callUiModel.getChild("CallDetail") != null)
            return;

        closeAlert();
        CallDetailModel callDetail = new CallDetailModel(selectedSession, callUiModel.getLineListModel());
        SLComponentView callDetailView = new SLComponentView(callDetail, new CallDetailFullDisplay(""));
        callUiModel.addChild(callDetail);
        callUiModel.openChild(callDetail.getName());
    }

    /**
     * Opens the calls page as a list child; unlike most children here, its view is also set on the
     * model explicitly.
     */
    protected void openCalls()
    {
        CallsPageModel callsPage = new CallsPageModel();
        SLComponentView view = new SLComponentView(callsPage, new SLListFullDisplay(""));
        callsPage.setView(view);
        callUiModel.addChild(callsPage);
        callUiModel.openChild(callsPage.getName());
    }

    /**
     * Full-privacy calls get no completion list. For a transfer consult a TransferCompleteModel
     * list opens, and for a conference consult a ConferenceCompleteModel list opens. In both cases
     * this happens only when no child named "SessionList" exists and after any alert is closed.
     */
    protected void checkForConsultationCall(CallNumberHandle callHandle, CallFeature callFeature)
    {
        if(callFeature.getCallPrivacy() == PrivacySetting.PRIVACY_FULL)
            return;
        if(callHandle.isTrsfConsulted())
        {
            if(!childExists("SessionList"))
            {
                closeAlert();
                TransferCompleteModel trsfCompleteModel = new TransferCompleteModel();
                SessionListFullDisplay sessionListFullDisplay = new SessionListFullDisplay("");
                SLComponentView sessionListView = new SLComponentView(trsfCompleteModel, sessionListFullDisplay);
                callUiModel.addChild(trsfCompleteModel);
                callUiModel.openChild(trsfCompleteModel.getName());
            }
        } else
        if(callHandle.isConfConsulted() && !childExists("SessionList"))
        {
            closeAlert();
            ConferenceCompleteModel confCompleteModel = new ConferenceCompleteModel();
            SessionListFullDisplay sessionListFullDisplay = new SessionListFullDisplay("");
            SLComponentView sessionListView = new SLComponentView(confCompleteModel, sessionListFullDisplay);
            callUiModel.addChild(confCompleteModel);
            callUiModel.openChild(confCompleteModel.getName());
        }
    }

    /**
     * Builds a toast or alert title for multi-line phones from the line's label, falling back to
     * its DN when the label is null or empty. Ringing gives the incoming-call phrase, hold or park
     * reversion gives the reverting phrase, and any other state returns an empty string.
     */
    private String combineMultiLineTitle(SessionItemModel session, int toastState)
    {
        String title = "";
        LineItemModel lineItem = callUiModel.getLine(session.getLineInstance());
        String lineName = lineItem.getLabel();
        if(lineName == null || lineName.equals(""))
            lineName = lineItem.getDn();
        if(toastState == CallControlState.RINGIN.getId())
            title = PhraseTags.INCOMING_CALL_ON.toString(lineName);
        else
        if(toastState == CallControlState.HOLDREVERTED.getId() || toastState == CallControlState.PARKREVERTED.getId())
            title = PhraseTags.REVERTING_CALL_ON.toString(lineName);
        return title;
    }

    /**
     * Builds the title for single-line phones. start is the session's one-based position and count
     * is the number of sessions; a counter is added only when more than one session exists. For
     * example, index 1 with 3 sessions formats the counter with 2 and 3. States other than ringing
     * or reverted return an empty string.
     */
    public String combineSingleLineTitle(SessionItemModel session, int toastState)
    {
        String title = "";
        int start = session.getIndex() + 1;
        int count = callUiModel.getSessions().size();
        if(toastState == CallControlState.RINGIN.getId())
        {
            title = PhraseTags.getPhraseText(0x12c4);
            if(count > 1)
                title = combineTitleCount(title, start, count);
        } else
        if(toastState == CallControlState.HOLDREVERTED.getId() || toastState == CallControlState.PARKREVERTED.getId())
        {
            title = PhraseTags.getPhraseText(0x1037);
            if(count > 1)
                title = combineTitleCount(title, start, count);
        }
        return title;
    }

    /**
     * The counter goes before the text when the skin reports a reversed user interface, and after
     * it otherwise, always separated by one space.
     */
    String combineTitleCount(String text, int session_num, int count)
    {
        if(Skin.isUserInterfaceReversed())
            return (new StringBuffer()).append(PhraseTags.NUMBER_D_D.toString(session_num, count)).append(" ").append(text).toString();
        else
            return (new StringBuffer()).append(text).append(" ").append(PhraseTags.NUMBER_D_D.toString(session_num, count)).toString();
    }

    /**
     * Opens the actionable new-call alert. For an embrace-line session whose first label is still
     * empty, the caller's thread blocks for up to 2000 ms on the shared EmbraceCallInfoObject. The
     * labels are then read again, so the alert can use call information that arrived during the
     * wait.
     */
    protected void createNewCallActionableAlert(SessionItemModel session)
    {
        if(session.isInEmbraceLine())
        {
            String[] call_info = session.getSessionLabels(true);
            CallAgent.EmbraceCallInfoObject.clear();
            if(call_info[0].equals(""))
                CallAgent.EmbraceCallInfoObject.waitTrue(2000L);
            else
                CallAgent.EmbraceCallInfoObject.clear();
        }
        String title;
        // A device with exactly one line uses the counted single-line title; any other count uses
        // the per-line title.
        if(DeviceLines.getLineCount() == 1)
            title = combineSingleLineTitle(session, session.getCallState());
        else
            title = combineMultiLineTitle(session, session.getCallState());
        String call_infos[] = session.getSessionLabels(true);
        ArrayList sessionList = new ArrayList();
        sessionList.add(call_infos[0]);
        // The first label is always shown. Further non-empty labels are added only for ringing,
        // hold-reverted and park-reverted states; for example, labels "A", "", "C" on a ringing
        // call give "A" and "C".
        if(session.getCallState() == CallControlState.RINGIN.getId() || session.getCallState() == CallControlState.HOLDREVERTED.getId() || session.getCallState() == CallControlState.PARKREVERTED.getId())
        {
            for(int i = 1; i < call_infos.length; i++)
                if(call_infos[i] != null && call_infos[i].length() > 0)
                    sessionList.add(call_infos[i]);

        }
        ActionableNewCallAlertModel alertModel = new ActionableNewCallAlertModel(title, (String[])sessionList.toArray(new String[0]), session);
        SLComponentView view = new SLComponentView(alertModel, new ActionableNewCallAlertFullDisplay(""));
        // The model is set on the view again after construction, as in openSecdAlert.
        view.setModel(alertModel);
        callUiModel.addChild(alertModel);
        callUiModel.openChild(alertModel.getName());
    }

    /**
     * Routes an alerting session to either an actionable alert or a toast. With the preference at
     * 0, only a toast is made. Otherwise an alert opens at once when none is showing and the
     * application has focus. Without focus, the session is queued and focus is requested. When
     * children exist and an alert is already up, the session is queued. When no children exist and
     * an alert is already showing, the session is neither shown nor queued.
     */
    protected void createNewCallNotification(SessionItemModel session, int toastState)
    {
        int user_pref = ((IntegerProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.actionableincomingcallalert")).getValue();
        if(user_pref != 0)
        {
            if(callUiModel.getChildrenObjects().length > 0)
            {
                Object childObjects[] = callUiModel.getChildrenObjects();
                if(!isShowingAlert)
                {
                    if(callUiModel.getApplicationProxy().isAppInFocus())
                    {
                        // The flag is set before the children are told and before the alert opens,
                        // so re-entrant calls see an alert as already showing.
                        isShowingAlert = true;
                        for(int i = 0; i < childObjects.length; i++)
                        {
                            SLComponentModel child = (SLComponentModel)childObjects[i];
                            if(child instanceof CallUiChildIF)
                                ((CallUiChildIF)child).alertShowing(true);
                        }

                        createNewCallActionableAlert(session);
                    } else
                    {
                        // The queued session is shown later by childRemoved or
                        // resumeQueuedNotifications, which take from the head of this list.
                        synchronized(queuedAlertSessions)
                        {
                            queuedAlertSessions.add(session);
                        }
                        callUiModel.getApplicationProxy().requestAppFocus();
                    }
                } else
                {
                    notice("createNewCallNotification", "There is already another alert displaying. Do not show new call alert now.");
                    synchronized(queuedAlertSessions)
                    {
                        queuedAlertSessions.add(session);
                    }
                }
            } else
            if(!isShowingAlert)
                if(callUiModel.getApplicationProxy().isAppInFocus())
                {
                    isShowingAlert = true;
                    createNewCallActionableAlert(session);
                    notice("createNewCallNotification", "Displaying new call alert.");
                } else
                {
                    synchronized(queuedAlertSessions)
                    {
                        queuedAlertSessions.add(session);
                    }
                    callUiModel.getApplicationProxy().requestAppFocus();
                    // In this branch the focus request is also marked as temporary, so the model
                    // can tell that focus was taken only for the alert.
                    callUiModel.setAppFocusTemporary(true);
                    debug("createNewCallNotification", "requestAppFocus and set appFocusTemporary");
                }
        } else
        {
            createNewCallToast(session, toastState);
        }
    }

    /**
     * Posts a toast for a session instead of an actionable alert. It returns at once when the
     * configured toast timer is 0. That same timer value is passed on as the toast duration.
     */
    protected void createNewCallToast(SessionItemModel session, int toastState)
    {
        LineItemModel lineItem = callUiModel.getLine(session.getLineInstance());
        String content = "";
        String subject = "";
        int priority = 1;
        int toastType = 6;
        IntegerProperty toastTimer = (IntegerProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.toast.incomingcalltoasttimer");
        if(toastTimer.getValue() == 0)
            return;
        int lineType = ((LineProperty)SystemManager.getPropertyManager().getProperty(LineProperty.createPropertyName(session.getLineInstance()))).getLineFeature().getLineType();
        // For line type 3, the same label wait as in createNewCallActionableAlert is used,
        // blocking for up to 2000 ms until the embrace call information fills the first label.
        if(lineType == 3)
        {
            String labels[] = session.getSessionLabels(true);
            CallAgent.EmbraceCallInfoObject.clear();
            if(labels[0].equals(""))
                CallAgent.EmbraceCallInfoObject.waitTrue(2000L);
            else
                CallAgent.EmbraceCallInfoObject.clear();
        }
        boolean isIntercom = lineItem.isIntercomLine();
        // The content line is chosen this way: single-line devices use the counted title, intercom
        // lines on multi-line devices show the intercom phrase with the label or DN, and all other
        // lines use the per-line title.
        if(DeviceLines.getLineCount() == 1)
            content = combineSingleLineTitle(session, toastState);
        else
        if(isIntercom)
        {
            String lineName = lineItem.getLabel();
            if(lineName == null || lineName.equals(""))
                lineName = lineItem.getDn();
            content = PhraseTags.INTERCOM_COLON.toString(lineName);
        } else
        {
            content = combineMultiLineTitle(session, toastState);
        }
        // Intercom toasts exist only for connected calls (type 12) and whisper calls (type 11,
        // with the subject picked by outbound or inbound direction); other intercom states post
        // nothing. Non-intercom toasts keep type 6 and are posted only while the session is
        // alerting.
        if(isIntercom)
        {
            if(toastState == CallControlState.CONNECTED.getId())
            {
                toastType = 12;
                subject = PhraseTags.getPhraseText(3880);
            } else
            if(toastState == CallControlState.WHISPER.getId())
            {
                toastType = 11;
                if(session.getCallFeature().getCallType() == CallType.OUTBOUND)
                    subject = PhraseTags.getPhraseText(3881);
                else
                    subject = PhraseTags.getPhraseText(3882);
            } else
            {
                return;
            }
        } else
        if(!session.isAlerting())
            return;
        String call_info[] = session.getSessionLabels(true);
        // The body is built from the subject, then "<br/>" when the subject is not empty, then the
        // first label. For example, an empty subject with ringing labels "A", "B", "" gives
        // "A<br/>B".
        StringBuffer buf = new StringBuffer(subject);
        if(subject.length() != 0)
            buf.append("<br/>");
        buf.append(call_info[0]);
        if(session.getCallState() == CallControlState.RINGIN.getId())
        {
            for(int i = 1; i < call_info.length; i++)
                if(call_info[i] != null && call_info[i].length() > 0)
                {
                    buf.append("<br/>");
                    buf.append(call_info[i]);
                }

        } else
        if((session.getCallState() == CallControlState.CONNECTED.getId() || session.getCallState() == CallControlState.WHISPER.getId()) && isIntercom)
        {
            String call_dcdm_text = session.getCallFeature().getCalDisplayText();
            if(call_dcdm_text != null && call_dcdm_text.length() > 0)
            {
                buf.append("<br/>");
                buf.append(call_dcdm_text);
            }
        }
        callUiModel.startToastNotification(session, content, priority, toastType, toastTimer.getValue(), buf);
    }

    /**
     * Decides whether an alerting session deserves a notification, with the checks in this order.
     * Hidden sessions and lines whose ring setting is disabled are rejected. Queued sessions
     * (fromQueue) skip the filter, focus and visibility checks. Without focus, or when any child
     * that is not an SLAlertModel is open, the answer is true. Otherwise, setting 1 gives true,
     * and any other value gives true only when the line model reports the session as not visible.
     */
    protected boolean isNewCallNotificationNeeded(SessionItemModel session, boolean checkLastElement, boolean fromQueue)
    {
        if(!session.isAlerting())
            return false;
        if(session.isHidden())
            return false;
        if(isRingSettingDisabled(session.getLineInstance()))
        {
            notice("isNewCallNotificationNeeded", "Ring setting is disabled, not displaying notification");
            return false;
        }
        // Returns here so that a session taken from the queue is not rejected again by the filter
        // or visibility rules that applied when it was queued.
        if(fromQueue)
            return true;
        if(!AllCallsFilterManager.getInstance().showAlertNotification(session.getLineInstance()))
        {
            notice("isNewCallNotificationNeeded", "Line is not in filter, not displaying notification");
            return false;
        }
        if(!callUiModel.getApplicationProxy().isAppInFocus())
        {
            notice("isNewCallNotificationNeeded", "CallUi is not in focus, poping up notification");
            return true;
        }
        if(callUiModel.getChildrenObjects().length > 0)
        {
            Object childObjects[] = callUiModel.getChildrenObjects();
            for(int i = 0; i < childObjects.length; i++)
                if(!((SLComponentModel)childObjects[i] instanceof SLAlertModel))
                {
                    notice("isNewCallNotificationNeeded", "CallUi has child, poping up notification");
                    return true;
                }

        } else
        {
            if(callUiModel.getApplicationProxy().isAppInFocus())
                notice("isNewCallNotificationNeeded", "CallUi is in focus");
            if(callUiModel.getChildrenObjects().length == 0)
                notice("isNewCallNotificationNeeded", "CallUi has no children");
        }
        int displayIncomingAlertSetting = ((IntegerProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.actionableincomingcallalert")).getValue();
        if(displayIncomingAlertSetting == 1)
        {
            notice("isNewCallNotificationNeeded", "Actionable Incoming Call Alert configured as Show for all Incoming Call. poping up notification");
            return true;
        } else
        {
            return !callUiModel.getLineModel().isSessionVisible(session, checkLastElement);
        }
    }

    /**
     * The phone counts as idle when the line list has no active session; the idle or active ring
     * setting of the line is then checked, and a value of 1 means disabled. For example, idle with
     * ringSettingIdle 1 returns true.
     */
    protected boolean isRingSettingDisabled(int lineInstance)
    {
        SipLineProperty prop = SipLineProperty.getInstance(lineInstance);
        boolean isIdle = callUiModel.getLineListModel().getActiveSession() == null;
        if(isIdle && prop.ringSettingIdle == 1 || !isIdle && prop.ringSettingActive == 1)
            return true;
        else
            return false;
    }

    /**
     * Pushes the session to the head of the queue so that it is the next one shown. It also sets
     * tempRemovingAlert, so the removal that follows does not drain the queue until the
     * "ActionableNewCallAlert" child is gone.
     */
    protected void insertNewCallAlert(SessionItemModel session)
    {
        queuedAlertSessions.add(0, session);
        tempRemovingAlert = true;
    }

    /**
     * Scans the children in order. Each ActionableNewCallAlertModel met before the first
     * SLAlertModel is closed with closeFeature(false). The first SLAlertModel gets its default
     * action, and its index is returned. Children after it are left alone, and -1 means no
     * SLAlertModel was found.
     */
    protected int closeAlert()
    {
        Object childObjects[] = callUiModel.getChildrenObjects();
        for(int i = 0; i < childObjects.length; i++)
        {
            SLComponentModel child = (SLComponentModel)childObjects[i];
            if(child instanceof SLAlertModel)
            {
                debug("closeAlert", (new StringBuffer()).append("find alert +").append(child.getName()).append(", performDefaultAction").toString());
                // Closing the security alert this way steps its cycle counter back, so the next
                // timer firing counts from the previous step.
                if(child.getView().getFullDisplay().getName().equals("SECD_ERROR_ALERT_NAME"))
                    fipsAlertDisplayCount--;
                child.performDefaultAction();
                return i;
            }
            if(child instanceof ActionableNewCallAlertModel)
            {
                ActionableNewCallAlertModel alert = (ActionableNewCallAlertModel)child;
                alert.closeFeature(false);
            }
        }

        return -1;
    }

    /**
     * Drops queued sessions from the head until one still needs a notification, then shows only
     * that one. The first isEmpty check is made without the lock. createNewCallNotification may
     * queue again under the same lock, which Java allows because monitors are reentrant.
     */
    protected void resumeQueuedNotifications()
    {
        if(queuedAlertSessions.isEmpty())
            return;
        synchronized(queuedAlertSessions)
        {
            do
            {
                if(queuedAlertSessions.isEmpty())
                    break;
                SessionItemModel session = (SessionItemModel)queuedAlertSessions.remove(0);
                if(isNewCallNotificationNeeded(session, false, true))
                {
                    createNewCallNotification(session, session.getCallState());
                    break;
                }
            } while(true);
        }
    }

    /**
     * Fixes which child holds the selection after a child opens. When video full screen opens
     * while a transfer or conference completion list exists, the selection returns to the list.
     * CallDetail takes the selection from every other child. For FlagCall, see the loop below.
     */
    protected void childOpened(String childName)
    {
        if("VideoFullScreen".equals(childName))
        {
            SLComponentModel videoWindow = null;
            SLComponentModel consultCompleteWindow = null;
            Object childObjects[] = callUiModel.getChildrenObjects();
            for(int i = 0; i < childObjects.length; i++)
            {
                SLComponentModel child = (SLComponentModel)childObjects[i];
                if(child instanceof VideoFullScreenModel)
                    videoWindow = child;
                if(child instanceof ConferenceCompleteModel || child instanceof TransferCompleteModel)
                    consultCompleteWindow = child;
            }

            if(videoWindow != null && consultCompleteWindow != null)
            {
                videoWindow.getView().select(false, videoWindow.getName());
                consultCompleteWindow.getView().select(true, consultCompleteWindow.getName());
            }
        } else
        if("CallDetail".equals(childName))
        {
            Object childObjects[] = callUiModel.getChildrenObjects();
            for(int i = 0; i < childObjects.length; i++)
            {
                SLComponentModel child = (SLComponentModel)childObjects[i];
                boolean hasFocus = "CallDetail".equals(child.getName());
                child.getView().select(hasFocus, child.getName());
            }

        } else
        if("FlagCall".equals(childName))
        {
            SLComponentModel flagChild = null;
            SLComponentModel alertChild = null;
            Object childObject[] = callUiModel.getChildrenObjects();
            int count = 0;
            // The loop runs only when exactly two children exist. The alert gets the selection
            // only when child 0 is a FlagCallMenu and child 1 is an ActionableNewCallAlertModel;
            // any other layout keeps the current selection.
            for(count = 0; childObject.length == 2 && count < childObject.length; count++)
            {
                notice("Spam detection:", "inside for loop");
                SLComponentModel child = (SLComponentModel)childObject[count];
                notice("Spam detection", (new StringBuffer()).append("child name is-->").append(child.getName()).toString());
                if(count == 0 && (child instanceof FlagCallMenu))
                {
                    flagChild = child;
                    notice("Spam detection", (new StringBuffer()).append("flagChild:").append(flagChild).toString());
                } else
                if(count == 1 && (child instanceof ActionableNewCallAlertModel))
                {
                    alertChild = child;
                    notice("Spam detection", (new StringBuffer()).append("alertChild:").append(alertChild).toString());
                }
            }

            if(flagChild != null && alertChild != null)
            {
                notice("Spam detection", "disable flag, enable alert");
                flagChild.getView().select(false, flagChild.getName());
                alertChild.getView().select(true, alertChild.getName());
            }
        }
    }

    /**
     * Handles a child's removal, and returns true when a queued notification was opened. The queue
     * drains only when it is not empty, the model is not paused, the application has focus, no
     * alert is showing, no video child exists and tempRemovingAlert is clear.
     */
    protected boolean childRemoved(String childName)
    {
        // This has to happen first so that the drain condition below can see the alert as closed.
        if(childName.equals("ActionableNewCallAlert") || childName.equals("AlertModel"))
            isShowingAlert = false;
        if(!queuedAlertSessions.isEmpty() && !callUiModel.isPaused() && callUiModel.getApplicationProxy().isAppInFocus() && !isShowingAlert && !videoWindowExists() && !tempRemovingAlert)
        {
            synchronized(queuedAlertSessions)
            {
                do
                {
                    if(queuedAlertSessions.isEmpty())
                        break;
                    SessionItemModel session = (SessionItemModel)queuedAlertSessions.remove(0);
                    if(isNewCallNotificationNeeded(session, false, true))
                    {
                        createNewCallNotification(session, session.getCallState());
                        // Returning here skips the alertShowing(false) reset below, because the
                        // new alert keeps the children covered.
                        return true;
                    }
                } while(true);
            }
        }
        // tempRemovingAlert is cleared only after the drain check, so removing the alert that
        // insertNewCallAlert displaced does not drain the queue on this call.
        if(childName.equals("ActionableNewCallAlert"))
        {
            tempRemovingAlert = false;
            Object childObjects[] = callUiModel.getChildrenObjects();
            if(childObjects.length > 0)
            {
                for(int i = 0; i < childObjects.length; i++)
                {
                    SLComponentModel child = (SLComponentModel)childObjects[i];
                    if(child instanceof CallUiChildIF)
                        ((CallUiChildIF)child).alertShowing(false);
                }

            }
        }
        return false;
    }

    protected boolean isShowingAlert()
    {
        return isShowingAlert;
    }

    /**
     * Marks that the flag-call display is active; isShowFlag reports it until clearFlagCallDisplay
     * runs.
     */
    protected void setFlagCallDisplay()
    {
        isShowingFlag = true;
        TraceDefaults.traceInterface.debug(getClass().getName(), "Spam detection setFlagCallDisplay", (new StringBuffer()).append(":").append(isShowingFlag).toString());
    }

    public void clearFlagCallDisplay()
    {
        isShowingFlag = false;
        TraceDefaults.traceInterface.debug(getClass().getName(), "Spam detection clearFlagCallDisplay", (new StringBuffer()).append(":").append(isShowingFlag).toString());
    }

    protected boolean isShowFlag()
    {
        TraceDefaults.traceInterface.debug(getClass().getName(), "Spam detection isShowFlag", (new StringBuffer()).append(":").append(isShowingFlag).toString());
        return isShowingFlag;
    }

    /**
     * Every conference or transfer dial child overwrites the result, so the last one in child
     * order decides; false when none exists.
     */
    protected boolean hasActiveCallsWindow()
    {
        boolean hasActive = false;
        Object childObjects[] = callUiModel.getChildrenObjects();
        for(int i = 0; i < childObjects.length; i++)
        {
            SLComponentModel child = (SLComponentModel)childObjects[i];
            if(child instanceof ConferenceDialModel)
                hasActive = ((ConferenceDialModel)child).isActiveCallsActive();
            else
            if(child instanceof TransferDialModel)
                hasActive = ((TransferDialModel)child).isActiveCallsActive();
        }

        return hasActive;
    }

    protected boolean hasConferenceDialWindow()
    {
        boolean hasConferenceDial = false;
        Object childObjects[] = callUiModel.getChildrenObjects();
        for(int i = 0; i < childObjects.length; i++)
        {
            SLComponentModel child = (SLComponentModel)childObjects[i];
            if(child instanceof ConferenceDialModel)
                hasConferenceDial = true;
        }

        return hasConferenceDial;
    }

    /**
     * Shows video for a session. Any alert is closed first. Other children's features are closed
     * unless a video or consultation child already exists. The session is selected, and a
     * full-screen video opens only when none is present, with the session's video un-hidden and
     * the security rating unknown.
     */
    protected void showVideo(SessionItemModel item)
    {
        closeAlert();
        if(!videoOrConsultationChildExists())
            sendCloseFeatureToChildren(false);
        callUiModel.selectSessionItem(item);
        if(!videoWindowExists())
        {
            item.setVideoHidden(false);
            openFullScreenVideo(item.getCallNumber(), CallSecurity.UNKNOWN_CALL_SECURITY);
        }
    }

    /**
     * The background video is closed before the full-screen child is added, and the given security
     * rating is set on the new model.
     */
    protected void openFullScreenVideo(int callNumber, CallSecurity securityRating)
    {
        callUiModel.getVideoModel().closeBackgroundVideo();
        VideoFullScreenModel videoFullScreen = new VideoFullScreenModel(callNumber);
        videoFullScreen.setVideoSecured(securityRating);
        SLComponentView videoFullScreenView = new SLComponentView(videoFullScreen, new VideoFullScreenDisplay(""));
        callUiModel.addChild(videoFullScreen);
        callUiModel.openChild(videoFullScreen.getName());
    }

    protected boolean videoOrConsultationChildExists()
    {
        Object childObjects[] = callUiModel.getChildrenObjects();
        for(int i = 0; i < childObjects.length; i++)
            if((childObjects[i] instanceof TransferCompleteModel) || (childObjects[i] instanceof ConferenceCompleteModel) || (childObjects[i] instanceof VideoFullScreenModel))
                return true;

        return false;
    }

    protected boolean videoWindowExists()
    {
        Object childObjects[] = callUiModel.getChildrenObjects();
        for(int i = 0; i < childObjects.length; i++)
            if(childObjects[i] instanceof VideoFullScreenModel)
                return true;

        return false;
    }

    /**
     * True only when the full-screen video is the single child.
     */
    protected boolean videoWindowHighlited()
    {
        Object childObjects[] = callUiModel.getChildrenObjects();
        return childObjects.length == 1 && (childObjects[0] instanceof VideoFullScreenModel);
    }

    protected void sendCallFeatureChangesToChildren(int callNumber, CallFeature featureInfo)
    {
        Object childObjects[] = callUiModel.getChildrenObjects();
        if(childObjects.length > 0)
        {
            for(int i = 0; i < childObjects.length; i++)
            {
                SLComponentModel child = (SLComponentModel)childObjects[i];
                if(child instanceof CallUiChildIF)
                    ((CallUiChildIF)child).callFeatureChanged(callNumber, featureInfo);
            }

        }
    }

    /**
     * Forwards the feature set to every CallUiChildIF child, and returns true whenever any child
     * exists, even if none of them implements that interface.
     */
    protected boolean sendSelectFeatureSetToChildren(int callNumber, Feature featureSet[])
    {
        boolean bHandled = false;
        Object childObjects[] = callUiModel.getChildrenObjects();
        if(childObjects.length > 0)
        {
            for(int i = 0; i < childObjects.length; i++)
            {
                SLComponentModel child = (SLComponentModel)childObjects[i];
                if(child instanceof CallUiChildIF)
                    ((CallUiChildIF)child).selectFeatureSet(callNumber, featureSet);
            }

            bHandled = true;
        }
        return bHandled;
    }

    protected boolean sendCloseFeatureToChildren(boolean bNotifyDestroy)
    {
        // An alert id of -1 disables the alert-specific close in the full overload.
        return sendCloseFeatureToChildren(bNotifyDestroy, false, false, -1);
    }

    protected boolean sendCloseFeatureToChildren(boolean bNotifyDestroy, boolean ignoreConsultation, boolean ignoreVideo)
    {
        return sendCloseFeatureToChildren(bNotifyDestroy, ignoreConsultation, ignoreVideo, -1);
    }

    /**
     * Closes child features by these rules. When alertId is positive, barge and actionable alerts
     * are closed with that id, whatever the ignore flags. Otherwise consultation children are
     * skipped when ignoreConsultation is set, and video when ignoreVideo is set. While paused with
     * no intercom session, dial children are closed with closeWindow instead of closeFeature.
     */
    protected boolean sendCloseFeatureToChildren(boolean bNotifyDestroy, boolean ignoreConsultation, boolean ignoreVideo, int alertId)
    {
        Object childObjects[] = callUiModel.getChildrenObjects();
        for(int i = 0; i < childObjects.length; i++)
        {
            SLComponentModel child = (SLComponentModel)childObjects[i];
            if(child instanceof CallUiChildIF)
                if((child instanceof BargeAlertModel) && alertId > 0)
                    ((BargeAlertModel)child).closeFeature(true, alertId);
                else
                if((child instanceof ActionableNewCallAlertModel) && alertId > 0)
                    ((ActionableNewCallAlertModel)child).closeFeature(true, alertId);
                else
                if(!ignoreConsultation || !isConsultationChild(child))
                    if(!ignoreVideo || !(child instanceof VideoFullScreenModel))
                        if(callUiModel.isPaused() && (child instanceof DialModel) && callUiModel.getLineListModel().getIntercomSesstion() == null)
                            ((DialModel)child).closeWindow();
                        else
                            ((CallUiChildIF)child).closeFeature(bNotifyDestroy);
        }

        boolean simplifiedDialHandled = false;
        // When not paused, any simplified new call is closed too. The result is true if at least
        // one child existed or the simplified model reports that it handled the close.
        if(!callUiModel.isPaused())
            if(callUiModel.getSimplifiedCallModel() != null)
                simplifiedDialHandled = callUiModel.getSimplifiedCallModel().closeSimplifiedNewCall(bNotifyDestroy);
        return childObjects.length > 0 || simplifiedDialHandled;
    }

    /**
     * True when an on-hook dial child is open; only DialModel children that also implement
     * CallUiChildIF are considered.
     */
    protected boolean hasOnhookChild()
    {
        Object childObjects[] = callUiModel.getChildrenObjects();
        for(int i = 0; i < childObjects.length; i++)
        {
            SLComponentModel child = (SLComponentModel)childObjects[i];
            if(child instanceof CallUiChildIF)
                if((child instanceof DialModel) && ((DialModel)child).isOnHookDialMode())
                    return true;
        }

        return false;
    }

    protected boolean hasConsultationChild()
    {
        Object childObjects[] = callUiModel.getChildrenObjects();
        for(int i = 0; i < childObjects.length; i++)
            if(isConsultationChild((SLComponentModel)childObjects[i]))
                return true;

        return false;
    }

    /**
     * Consultation children are the transfer and conference completion lists, plus any
     * AbstractDialModel whose switchToDialShortcut returns true.
     */
    protected boolean isConsultationChild(SLComponentModel child)
    {
        return (child instanceof TransferCompleteModel) || (child instanceof ConferenceCompleteModel) || (child instanceof AbstractDialModel) && ((AbstractDialModel)child).switchToDialShortcut();
    }

    protected void sendFilteredEventToChildren(int filtedType)
    {
        Object childObjects[] = callUiModel.getChildrenObjects();
        for(int i = 0; i < childObjects.length; i++)
        {
            SLComponentModel child = (SLComponentModel)childObjects[i];
            if(child instanceof CallUiChildIF)
                ((CallUiChildIF)child).sessionListFiltered(filtedType);
        }

    }

    /**
     * Every CallUiChildIF child receives the key, but the result is whatever the last such child
     * returned, not whether any child consumed it.
     */
    protected boolean sendSessionKeyToChildren(int sessionId, int keyCode)
    {
        boolean bConsumed = false;
        Object childObjects[] = callUiModel.getChildrenObjects();
        for(int i = 0; i < childObjects.length; i++)
        {
            SLComponentModel child = (SLComponentModel)childObjects[i];
            if(child instanceof CallUiChildIF)
                bConsumed = ((CallUiChildIF)child).sessionKeyEvent(sessionId, keyCode);
        }

        return bConsumed;
    }

    /**
     * As with session keys, all children receive the line key and only the last child's answer is
     * returned.
     */
    protected boolean sendLineKeyToChildren(int lineId, KeyAction lineAction)
    {
        boolean isConsumed = false;
        Object childObjects[] = callUiModel.getChildrenObjects();
        for(int i = 0; i < childObjects.length; i++)
        {
            SLComponentModel child = (SLComponentModel)childObjects[i];
            if(child instanceof CallUiChildIF)
                isConsumed = ((CallUiChildIF)child).lineKeyEvent(lineId, lineAction);
        }

        return isConsumed;
    }

    /**
     * All children receive the key, and the result is true if any child consumed it; each
     * consuming child is logged.
     */
    protected boolean sendCallControlKeyToChildren(int callControlKey)
    {
        boolean isConsumed = false;
        Object childObjects[] = callUiModel.getChildrenObjects();
        for(int i = 0; i < childObjects.length; i++)
        {
            SLComponentModel child = (SLComponentModel)childObjects[i];
            if((child instanceof CallUiChildIF) && ((CallUiChildIF)child).callControlKeyEvent(callControlKey))
            {
                notice("sendCallControlKeyToChildren", (new StringBuffer()).append("child consumed :").append(child.getName()).toString());
                isConsumed = true;
            }
        }

        return isConsumed;
    }

    protected void sendOneSecondTickToChildren()
    {
        Object childObjects[] = callUiModel.getChildrenObjects();
        for(int i = 0; i < childObjects.length; i++)
        {
            SLComponentModel child = (SLComponentModel)childObjects[i];
            if(child instanceof CallUiChildIF)
                ((CallUiChildIF)child).oneSecondTick();
        }

    }

    /**
     * Matches child names exactly, so callers must pass the exact name a model reports.
     */
    protected boolean childExists(String childName)
    {
        Object childObjects[] = callUiModel.getChildrenObjects();
        for(int i = 0; i < childObjects.length; i++)
            if(((SLComponentModel)childObjects[i]).getName().equals(childName))
                return true;

        return false;
    }

    /**
     * Runs the security-alert cycle, and does nothing while the call count property is above 0. At
     * step 0 the count becomes 1 and the alert is shown. At step 1, an unregistered phone re-arms
     * the 5000 ms timer and returns, while a registered one moves to 2 and shows the alert. At
     * step 2 the timer is cancelled and the count goes back to 0 with no alert. For example, if
     * the user ignores the first alert, the timer fires at step 1 and keeps re-arming until
     * registration.
     */
    protected void createFipsFailedAlert()
    {
        notice("displayFipsFailedAlert", (new StringBuffer()).append("fipsAlertDisplayCount:").append(fipsAlertDisplayCount).toString());
        IntegerProperty callCapacity = (IntegerProperty)SystemManager.getPropertyManager().getProperty("device.callagent.callcount");
        if(callCapacity.getValue() > 0)
            return;
        if(fipsAlertDisplayCount == 0)
        {
            fipsAlertDisplayCount++;
        } else
        if(fipsAlertDisplayCount == 1)
        {
            if(!callUiModel.isRegistered())
            {
                // The first arming creates the timer on timerProxy; later arms only reschedule the
                // same timer with setInterval.
                if(fipsAlertTimer == Timer.NULL_TIMER)
                    fipsAlertTimer = new Timer(timerProxy, 5000L, 1, "FipsAlertTimer");
                else
                    fipsAlertTimer.setInterval(5000L);
                return;
            }
            fipsAlertDisplayCount++;
        } else
        if(fipsAlertDisplayCount == 2)
        {
            fipsAlertTimer.cancel();
            fipsAlertTimer = Timer.NULL_TIMER;
            fipsAlertDisplayCount = 0;
            return;
        }
        // Before the alert opens, focus is requested and every CallUiChildIF child's feature is
        // closed with destroy notification, so the alert replaces the current screen.
        if(!callUiModel.getApplicationProxy().isAppInFocus())
            callUiModel.getApplicationProxy().requestAppFocus();
        if(callUiModel.getChildrenObjects().length > 0)
        {
            Object childObjects[] = callUiModel.getChildrenObjects();
            for(int i = 0; i < childObjects.length; i++)
            {
                SLComponentModel tmp = (SLComponentModel)childObjects[i];
                if(tmp instanceof CallUiChildIF)
                    ((CallUiChildIF)tmp).closeFeature(true);
            }

        }
        openSecdAlert();
    }

    /**
     * Opens the security error alert and marks an alert as showing. Its soft keys are slot 0 left
     * empty, slot 1 ignore in mode 0, and slot 2 reset. Reset removes the alert and asks the
     * IReset service to reboot. Ignore removes it and re-arms the 5000 ms timer, so the alert
     * comes back through createFipsFailedAlert.
     */
    private void openSecdAlert()
    {
        String message = PhraseTags.getPhraseText(0x4c2);
        String title = PhraseTags.getPhraseText(0x5a1);
        isShowingAlert = true;
        SLAlertModel secdAlert = new SLAlertModel(message, title) {

            protected Feature[] getFeatures()
            {
                Feature theFeatures[] = new Feature[3];
                theFeatures[0] = null;
                theFeatures[1] = Features.createApplicationFeature(Features.IGNORE);
                theFeatures[1].setMode(0);
                theFeatures[2] = Features.createApplicationFeature(Features.RESET);
                return theFeatures;
            }

            protected void featureInvoked(Feature feature, int count)
            {
                if(feature.getData().equals(Features.RESET))
                {
                    // The alert is removed before the reboot request so the child list no longer
                    // holds it.
                    removeMe();
                    ((IReset)SystemManager.getService(class$cip$sys$IReset != null ? class$cip$sys$IReset : (class$cip$sys$IReset = class$("cip.sys.IReset"))).getInterface(class$cip$sys$IReset != null ? class$cip$sys$IReset : (class$cip$sys$IReset = class$("cip.sys.IReset")))).rebootRequest();
                } else
                if(feature.getData().equals(Features.IGNORE))
                    performDefaultAction();
            }

            // Also reached from closeAlert, which lowers the cycle counter just before calling
            // this method.
            public void performDefaultAction()
            {
                removeMe();
                if(fipsAlertTimer == Timer.NULL_TIMER)
                    fipsAlertTimer = new Timer(timerProxy, 5000L, 1, "FipsAlertTimer");
                else
                    fipsAlertTimer.setInterval(5000L);
            }

        };
        // The display name is what closeAlert compares with SECD_ERROR_ALERT_NAME to recognise
        // this alert.
        SLComponentView view = new SLComponentView(secdAlert, new SLFullDisplay("SECD_ERROR_ALERT_NAME"));
        
        view.setModel(secdAlert);
        callUiModel.addChild(secdAlert);
        callUiModel.openChild(secdAlert.getName());
    }

    /**
     * Opens the embrace call list for the selected session, setting the view on the model as
     * openCalls does.
     */
    protected void openEmbraceCalls()
    {
        EmbraceMaxCalls embraceCalls = new EmbraceMaxCalls(callUiModel.getSelectedSession());
        SLComponentView view = new SLComponentView(embraceCalls, new SessionListFullDisplay(""));
        embraceCalls.setView(view);
        callUiModel.addChild(embraceCalls);
        callUiModel.openChild(embraceCalls.getName());
    }

    /**
     * Does nothing when the session does not allow barge. Without focus it also returns, leaving
     * the model's pending barge session set. Once focus is held, the pending session is cleared,
     * an alert is marked as showing, and the barge alert opens with barge phrases when isBarge is
     * true or the default phrases otherwise.
     */
    protected void displayBargeAlert(SessionItemModel session, boolean isBarge)
    {
        if(!session.isBargeAllowed())
        {
            return;
        } else
        {
            if(!callUiModel.getApplicationProxy().isAppInFocus())
            {
                debug("displayBargeAlert", "still have not got foucus, do nothing ");
                return;
            }
            debug("displayBargeAlert", "got foucus and display Barge alert now");
            debug("displayBargeAlert", "open the barge window and clear delayBargeSession");
            callUiModel.setBargeSession(null);
            isShowingAlert = true;
            String title = PhraseTags.getPhraseText(167);
            String message = PhraseTags.getPhraseText(4424);
            if(isBarge)
            {
                title = PhraseTags.getPhraseText(4935);
                message = PhraseTags.getPhraseText(4425);
            } else
            {
                // In this branch the alert still opens, with the default phrases; only a notice is
                // added.
                notice("displayBargeAlert", "Barge feature is masked, so should not be here");
            }
            BargeAlertModel bargeAlertModel = new BargeAlertModel(session, title, message, isBarge);
            SLFullDisplay alertFullDisplay = new SLFullDisplay("");
            SLComponentView view = new SLComponentView(bargeAlertModel, alertFullDisplay);
            callUiModel.addChild(bargeAlertModel);
            callUiModel.openChild(bargeAlertModel.getName());
            return;
        }
    }

    /**
     * Trace helpers check the level before calling the trace interface; callers still build the
     * message string first.
     */
    private void notice(String methodName, String msg)
    {
        if(TraceDefaults.checkLevel(Level.NOTICE))
            TraceDefaults.traceInterface.notice(getClass().getName(), methodName, msg);
    }

    private void debug(String methodName, String msg)
    {
        if(TraceDefaults.checkLevel(Level.DEBUG))
            TraceDefaults.traceInterface.debug(getClass().getName(), methodName, msg);
    }

    // Resolves a class by name for the cached class reference above.
    static Class class$(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException e)
        {
            // The checked lookup failure is rethrown as an error, with the original exception kept
            // as its cause.
            throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
        }
    }
}
