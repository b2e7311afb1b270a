package cip.callui;

import cip.app.Feature;
import cip.app.IFeatureListener;
import cip.callagent.LineFeature;
import cip.props.PropertyHelper;
import cip.sys.IResourceListener;
import cip.sys.Resource;
import cip.sys.ResourceReservation;
import cip.sys.SystemManager;
import cip.userio.KeyAction;

/**
 * Line Key handling for enhanced call appearance
 */
public class EnhancedLineKeyHandler extends LineKeyHandler implements IResourceListener, IFeatureListener {
    private ResourceReservation lineReservation;
    private IFeatureListener.Proxy featureProxy;
    private boolean isInitialized = false;

    public EnhancedLineKeyHandler(CallUiModel callUiModel) {
        super(callUiModel);
    }

    public void initialize() {
        if (isInitialized) {
            return;
        }
        featureProxy = (IFeatureListener.Proxy)callUiModel.getApplicationProxy().getQueueManager().createProxy(
                new IFeatureListener.Dispatcher(this), IFeatureListener.FAMILY);
        lineReservation = SystemManager.getResource("resource.line").createReservation(this, 0x1f);
        lineReservation.setRequested(true);
        isInitialized = true;
    }

    public void dispose() {
        if (lineReservation != null) {
            if (true == lineReservation.isGranted()) {
                lineReservation.setRequested(false);
            }
            lineReservation.dispose();
        }
    }

    public void processLineKeyEvent(int lineInstance, KeyAction action) {
        callUiChildManager = callUiModel.getCallUiChildManager();
        boolean joinConfWithLineKeyinELM = false;
        String propertyValue = "device.settings.config.vendorconfig.joinConfWithLineKeyinELM";
        joinConfWithLineKeyinELM = PropertyHelper.getBooleanPropertyValue(propertyValue);

        debug("","enter EnhancedLineKeyHandler.processLineKeyEvent(). lineInstance: "+lineInstance+" joinConfWithLineKeyinELM: "+joinConfWithLineKeyinELM);

        // KeyPressed for up, KeyPress for down events
        int s;
        if (action == KeyAction.UP) {
            s = 4;
        }
        else {
            s = 2;
        }

        LineItemModel lineItemModel = callUiModel.getLine(lineInstance);
        int localHoldCalls = lineItemModel.getLocalHoldCallCount();

        // If alerting then pick it up.
        if (lineItemModel.isAlerting()) {
            debug("","Line is alerting, perform answer");
            // There is no point to close callUiChildManager.sendCloseFeatureToChildren(true);
            // as line handling takes care of closing only the onhook window.
            featureInvoked(lineItemModel.getFeature(), s);
        }
        // With joinConfWithLineKeyinELM on, an open conference dial window and held calls
        // on the line, the line key is passed to the model instead of the line resource.
        else if (joinConfWithLineKeyinELM &&
                callUiChildManager.hasConferenceDialWindow() &&
                localHoldCalls>=1) {
            debug("","Conference Dial Window is active, "+lineInstance+" localHoldCallCount: "+localHoldCalls);
            callUiModel.processLineKey(lineInstance, action);
        }
        else {
            debug("","EnhancedLineKeyHandler about to invoke lineResource: feature="+ lineItemModel.getFeature());
            LineKeyManager.getInstance().featureInvoked(lineItemModel.getFeature(), s);
        }
    }

    private boolean onlyCloseOnhookWindow(int actionInstance) {
        // Both conditions have to be true
        boolean anyOnhookChildOpen = callUiModel.getCallUiChildManager().hasOnhookChild();
        boolean isInstanceActiveOne = actionInstance == callUiModel.getActiveFilter() ? true : false;
        return anyOnhookChildOpen && isInstanceActiveOne;
    }

    private boolean onlyCloseConsultationWindow(int actionInstance) {
        // If actionInstance is not active one, return false;
        boolean isInstanceActiveOne = actionInstance == callUiModel.getActiveFilter() ? true : false;
        if (!isInstanceActiveOne) {
            return false;
        }

        return callUiChildManager.hasConsultationChild();
    }

    public SessionItemModel getActionableSession(LineItemModel line) {
        int sessionCount = line.getSessionCount();
        switch (sessionCount) {
            case 0:
                // Shouldn't reach here. Handled already in featureInvoked()
                return null;
            case 1:
                return getActionableSessionWhenSingleCall(line);
            case 2:
                return getActionableSessionWhenTwoCalls(line);
            default:
                return getActionableSessionWhenMoreThanTwoCalls(line);
        }
    }

    private SessionItemModel getActionableSessionWhenSingleCall(LineItemModel line) {
        SessionItemModel actionableSession = line.getTopSession();
        if (actionableSession != null && (actionableSession.isLocalHoldOrParkedCall() ||
                actionableSession.isOutgoingCall() ||
                actionableSession.isAlerting())) {
            // For a single call, a locally held, parked, outgoing or
            // alerting session is considered actionable.
            return actionableSession;
        }
        return null;
    }

    private SessionItemModel getActionableSessionWhenTwoCalls(LineItemModel line) {
        SessionItemModel actionableSession = line.getTopSession();
        if (actionableSession != null && actionableSession.isOutgoingCall()) {
            // For two calls with an outgoing top call, the line's actionable call is preferred.
            SessionItemModel actionableCallForEnhancedLineMode = line.getActionableCallForEnhancedLineMode();
            if (actionableCallForEnhancedLineMode != null) {
                return actionableCallForEnhancedLineMode;
            }
            // Otherwise the outgoing call is considered actionable.
            return actionableSession;
        }
        return null;
    }

    private SessionItemModel getActionableSessionWhenMoreThanTwoCalls(LineItemModel line) {
        // For more than two calls on the line, only an outgoing top
        // most call is considered actionable.
        SessionItemModel actionableSession = line.getTopSession();
        if (actionableSession != null && actionableSession.isOutgoingCall()) {
            return actionableSession;
        }
        return null;
    }

    ////// IResourceListener implementation /////////////////////////////////////////
    public void resourceAdded(ResourceReservation reservation, Resource resource) {
    }

    public void resourceRemoved(ResourceReservation reservation, Resource resource) {
    }

    public void reservationGranted(ResourceReservation reservation, Resource resource) {
        if (resource.getName().equals("resource.line")) {
            ((LineResource)resource).subscribe(featureProxy);
        }
    }

    public void reservationRevoked(ResourceReservation reservation, Resource resource, boolean preempted) {
        if (resource.getName().equals("resource.line")) {
            ((LineResource)resource).unsubscribe();
            reservation.yield();
            reservation.setRequested(true);
        }
    }

    //////// IFeatureListener implementation //////////////////////////////////////
    public void featureInvoked(Feature feature, int action) {
        // Pressing the line key of the active line only closes its open
        // onhook or consultation window; otherwise the line key is handled.
        int actionInstance = ((LineFeature)feature).getInstance();
        debug("","EnhancedLineMode.featureInvoked(): default handling line key event for line "+actionInstance);

        // 1. close either onhook or consultation windows for the action instance, if there is
        boolean onhookOnly = onlyCloseOnhookWindow(actionInstance);
        boolean consultationOnly = onlyCloseConsultationWindow(actionInstance);
        if (onhookOnly || consultationOnly) {
            debug("processLineKey", "Close onhook window and return if press selected line again");
            callUiChildManager.sendCloseFeatureToChildren(true);
            return;
        }

        // regular task
        KeyAction keyAction = (action == 4) ? KeyAction.UP : KeyAction.DOWN;
        super.processLineKeyEvent(actionInstance, keyAction);

        LineItemModel line = callUiModel.getLine(actionInstance);
        // Dont do this for intercom lines as they dont allow dial.
        if (line.isIntercomLine()) {
            return;
        }

        int sessionCount = line.getSessionCount();

        if (sessionCount == 0) {
            // 2. without calls on the line, start dialing a new call.
            callUiModel.invokeCreateNewCall(line);
        }
        else {
            // 3. determined the actionable session for the current Line
            SessionItemModel sessionSelectedForDefaultAction = 
                getActionableSession(line);

            // 4. perform default action if above step get one call
            if (sessionSelectedForDefaultAction != null) {
                boolean isOutGoingCall = sessionSelectedForDefaultAction.isOutgoingCall();
                debug("", "EnhancedLineModel peform default action for top session");
                callUiModel.getSessionHandler().performDefaultAction(sessionSelectedForDefaultAction);

                if (sessionCount == 1 || (sessionCount == 2 && !isOutGoingCall)) {
                    return;
                }
            }

            // 5. otherwise, open onhook window.
            debug("","EnhancedLineModel open onhook dialing");
            callUiChildManager.openOnHookDialing();
        }
    }
}
