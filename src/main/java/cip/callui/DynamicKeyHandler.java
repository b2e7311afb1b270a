/*
 * Handles presses on line keys that carry a DynamicFeature, choosing an action from the feature's
 * button stimulus id. A press is first checked against the device property that enables call
 * features. Ids in the isDynamicCallFeature set are acted on only when that property is true, and
 * all other ids are always acted on. Each action reads the active session's call state and often
 * asks the child manager to close open child windows before it invokes the feature or sends a call
 * command.
 */
package cip.callui;

import cip.callagent.CallControlFeature;
import cip.callagent.CallControlState;
import cip.callagent.CallFeaturesProperty;
import cip.callagent.DynamicFeature;
import cip.cfg.FeatureID;
import cip.logger.Level;
import cip.props.IntegerProperty;
import cip.sys.SystemManager;
import cip.userio.KeyAction;

/**
 * Line Key handler class
 */
public class DynamicKeyHandler extends AbstractLineKeyHandler {

    public DynamicKeyHandler(CallUiModel callUiModel) {
        super(callUiModel);
    }

    /**
     * Refreshes the callUiChildManager field before anything else, because doDynamicFeatureAction
     * uses it in most cases and relies on this assignment having happened first.
     */
    public void processLineKeyEvent(int instance, KeyAction action) {
        DynamicFeature feature = (DynamicFeature) getFeature(instance);
        boolean callFeaturesEnabled = ((CallFeaturesProperty) SystemManager.
                getPropertyManager().getProperty("device.callagent.callfeaturesenabled")).getValue();
        callUiChildManager = callUiModel.getCallUiChildManager();

        // ignoring key press for PLK in SRST mode
        if ((feature.getLabel().equals("") && feature.getFeatureId() == 0)) {
            if (TraceDefaults.checkLevel(Level.ERROR)) {
                TraceDefaults.traceInterface.error(this.getClass().getName(), "?",
                        "The key is a PLK in SRST mode, ignore it.");
            }
            return;
        }

        // When call features are disabled, only ids outside the isDynamicCallFeature set reach the
        // action switch.
        if (callFeaturesEnabled || false == isDynamicCallFeature(feature.getButtonStimulusId())) {
            doDynamicFeatureAction(feature);
        }
    }

    private void doDynamicFeatureAction(DynamicFeature feature) {
        int id = feature.getButtonStimulusId();
        final int thisInstance = feature.getInstance();

        // Read once and shared by every case. It may be null, and several cases treat null like an
        // idle session.
        final SessionItemModel currentSession = this.callUiModel.getLineListModel().getActiveSession();

        SessionItemModel parked;

        switch (id) {
        case 21:
        case 22:
            // Ids 21 and 22 are handed to the line list model with action 2 rather than invoked
            // directly.
            callUiModel.getLineListModel().featureInvoked(feature, 2);
            break;
        case 27:
            // only invoke for a connected session that is not an intercom call
            SessionItemModel connectedSession = callUiModel.getLineListModel().getConnectedSession();
            if (connectedSession != null && !connectedSession.isIntercomCall()) {
                feature.invoke();
            }
            break;
        case 126:
            // if there is an active session that is not connected, do nothing.
            if (null != currentSession) {
                if (currentSession.getCallState() != CallControlState.CONNECTED.getId()) {
                    return;
                }
                // If call is connected, close all the current windows and send the park request.
                callUiChildManager.sendCloseFeatureToChildren(true, true, true);
                if (null != currentSession.getCallCommandProxy()) {
                    currentSession.getCallCommandProxy().featureInvoked(CallControlFeature.PARK, 0);
                }
            }
            break;
        case 129:
            // Invoke if open child windows were closed, otherwise only without a busy active session.
            if (callUiChildManager.sendCloseFeatureToChildren(true, false, true)) {
                feature.invoke();
            }
            else if ( (null == currentSession) ||
                    (currentSession.getCallState() == CallControlState.INACTIVE.getId()) ||
                    (currentSession.getCallState() == CallControlState.CONNECTED.getId()) ) {
                feature.invoke();
            }
            break;
        case 139:
            // Sets the user-invoked flag and then falls through to default, so the feature is
            // invoked as well. Case 139 must stay directly above default for this to work.
            callUiModel.setUserInvokeHlog(true);
        default:
            feature.invoke();
            break;
        case 133:
            // Same state test as case 129, but without first trying to close child windows.
            if ( (null == currentSession) ||
                    (currentSession.getCallState() == CallControlState.INACTIVE.getId()) ||
                    (currentSession.getCallState() == CallControlState.CONNECTED.getId()) ) {
                feature.invoke();
            }
            break;
        case 123:
        case 127:
        case 128:
        case 135:
            // A dialing or intercom session is ended. A session in any other state except off-hook
            // has its child windows closed, while an off-hook session gets nothing here. With no
            // session at all, child windows are closed. In every branch the feature then goes to
            // the line list model.
            if (null != currentSession) {
                int callState = currentSession.getCallState();
                if ( (callState == CallControlState.DIALING.getId()) ||
                     (currentSession.isIntercomCall())) {
                    currentSession.getCallCommandProxy().featureInvoked(CallControlFeature.END, 0);
                }
                else if (callState != CallControlState.OFFHOOK.getId()) { // Cancel offhook, do nothing.
                    callUiChildManager.sendCloseFeatureToChildren(true, false, true);
                }
            }
            else {
                // need to close onhook consultation
                callUiChildManager.sendCloseFeatureToChildren(true);
            }

            callUiModel.getLineListModel().featureInvoked(feature, 2);
            break;
        case 140:
            // Acts as a filter toggle for this key's instance. If the filter already equals this
            // instance, the connected video session's video is hidden. The close call chosen
            // depends on whether a video session exists and the filter differs. Pressing again on
            // the active filter clears the selection, but only if nothing was closed and the app
            // has focus; otherwise the filter is switched to this instance.
            parked  = callUiModel.getLineListModel().getConnectedVideoSession();
            if (callUiModel.getActiveFilter() == thisInstance) {
                if (null != parked) {
                    parked.setVideoHidden(true);
                }
            }

            boolean sessionClose = false;

            if ((null != parked) && (callUiModel.getActiveFilter() != thisInstance)) {
               sessionClose = callUiChildManager.sendCloseFeatureToChildren(true, false, true);
            }
            else {
               sessionClose = callUiChildManager.sendCloseFeatureToChildren(true);
            }
            if (callUiModel.getActiveFilter() == thisInstance) {
                if (!sessionClose && callUiModel.getApplicationProxy().isAppInFocus()) {
                    callUiModel.clearSelection();
                }
            }
            else {
                callUiModel.setActiveFilter(thisInstance);
            }
            break;
        case 142:
            // The same toggle as 140, without the video handling. When the filter already matches,
            // the activefilter property is also marked changed.
            boolean closed = callUiChildManager.sendCloseFeatureToChildren(true);
            if (callUiModel.getActiveFilter() == thisInstance) {
                if (!closed && callUiModel.getApplicationProxy().isAppInFocus()) {
                    callUiModel.clearSelection();
                }
                if (id == 142) { // commit the active filter property
                    ((IntegerProperty) SystemManager.getPropertyManager().getProperty("device.sessionui.activefilter")).
                            setPropertyChanged();
                }
            }
            else {
                callUiModel.setActiveFilter(thisInstance);
            }
            break;
        }
    }

    /**
     * Returns true for a fixed list of ids, plus whatever id FeatureID.getANSWERID() returns, and
     * logs each match at debug level.
     */
    private boolean isDynamicCallFeature(int id) {
        boolean boundFeatureId;

        if ((id == 22)
                || (id == 2)
                || (id == 21)
                || (id == FeatureID.getANSWERID())
                || (id == 1)
                || (id == 127)
                || (id == 128)
                || (id == 123)
                || (id == 135)
                || (id == 137)
                || (id == 126)
                || (id == 4)) {
            boundFeatureId = true;
            if (TraceDefaults.checkLevel(Level.DEBUG)) {
                TraceDefaults.traceInterface.debug(this.getClass().getName(), "?",
                        new StringBuffer().append("isDynamicCallFeature id= ").append(id).toString());
            }
        }
        else {
            boundFeatureId = false;
        }
        return boundFeatureId;
    }
}
