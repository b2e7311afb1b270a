/*
 * Shows a menu window of other sessions, offering Cancel and End, and lets the user pick one to
 * end-answer. initialize() fills the list, and the features come from one static array shared by
 * all instances. Both the default action and End send HFU_ENDANSWER to the selected session, then
 * close the window. Call feature changes remove listed sessions or close the window, and close is
 * also triggered by a specific session key.
 */
package cip.callui;

import cip.app.Feature;
import cip.callagent.CallControlFeature;
import cip.callagent.CallControlState;
import cip.callagent.CallFeature;
import cip.comp.SLMenuModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.userio.KeyAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EmbraceMaxCalls extends SLMenuModel implements CallUiChildIF {

    public static final String pageId = "SessionList";

    private SessionItemModel targetSession = null;
    private int targetFeature = (-1);
    /**
     * Shared by every instance and filled once in the static block with Cancel and a copy of END,
     * both enabled. getFeatures() returns this same array.
     */
    protected static Feature []embraceFeatures = new Feature[2];
    private static int []_allowedStates = {CallControlState.LOCALHOLD.getId(), CallControlState.REMOTEHOLD.getId(), CallControlState.CONNECTED.getId()};

    static {
        EmbraceMaxCalls.embraceFeatures[0] = Features.createApplicationFeature(Features.CANCEL);
        EmbraceMaxCalls.embraceFeatures[0].setEnabled(true);
        EmbraceMaxCalls.embraceFeatures[1] = ((CallControlFeature)CallControlFeature.END).copy();
        EmbraceMaxCalls.embraceFeatures[1].setEnabled(true);
    }


    /**
     * The target must be non-null, because initialize() reads its call number whenever a line list
     * exists.
     */
    public EmbraceMaxCalls(SessionItemModel target) {
        super(pageId);
        setTitle(PhraseTags.getPhraseText(4982));
        setPrompt(PhraseTags.getPhraseText(4983));
        targetSession = target;
        System.out.println(new StringBuffer().append("ActiveCallListModel::ActiveCallListModel() targetFeature=").append(targetFeature).toString());
    }

    protected void initialize() {
        LineListModel lineList = CallUi.getCallUIModel().getLineListModel();
        List list = new ArrayList();
        List allSessions;
        if (lineList != null) {
            allSessions = lineList.getAllSessions();
            for (int i=0; i<allSessions.size(); i++) {

                if ( (targetSession.getCallNumber() != ((SessionItemModel)allSessions.get(i)).getCallNumber()) ) {
                    if ( (((SessionItemModel)allSessions.get(i)).getLineInstance() == 2) && ((lineList.getLine(2)).getLineType() == 3) ) {
                        list.add((SessionItemModel) allSessions.get(i));
                    }
                }
            }
        }
        // The list is sorted by SessionItemModel's natural ordering before the entries are
        // appended. After that the view is told to update, and the first entry is selected.
        Collections.sort(list);
        for (int i=0; i<list.size(); i++) {
            getList().addLast(list.get(i));
        }
        notifyUpdateToView(9);
        setSelectedIndex(0);
    }

    protected Feature []getFeatures() {
        return embraceFeatures;
    }

    /**
     * Linear scan that returns the first index with a matching call number, or -1 if none matches.
     */
    private int lookForSession(int num) {
        int num2 = (-1);
        for (int i=0; i<getSize(); i++) {
            if (num == ((SessionItemModel)getListItem(i)).getCallNumber()) {
                num2 = i;
                break;
            }
        }
        return num2;
    }

    private void removedSession(int index) {
        SessionItemModel removedSession;

        // An index of -1 is ignored. When only one entry is left, the window closes instead of
        // leaving an empty list.
        if ((index >= 0)) {
            if ((getSize() == 1)) {
                closeFeature(true);
            }
            else {
                removedSession = (SessionItemModel) getListItem(index);
                removeListItem(removedSession, true);
                notifyUpdateToView(9);
            }
        }
    }

    /**
     * Returns false when nothing is selected, so callers keep the window open.
     */
    private boolean handleConsultFeature() {
        boolean invoked = false;

        if (getSelectedIndex() >= 0) {
            ((SessionItemModel)getSelectedEntry()).getCallCommandProxy().featureInvoked(CallControlFeature.HFU_ENDANSWER, 0);
            invoked = true;
        }
        return invoked;
    }

    public void performDefaultAction() {
        // exit if handled by call agent.
        if (handleConsultFeature()) {
            closeFeature(false);
            return;
        }
    }

    /**
     * Cancel or Back closes the window. END closes it only after an end-answer has been sent to a
     * selected entry. Other non-call-control features are only logged.
     */
    protected void featureInvoked(Feature feature, int action) {
        if (feature.getData().equals(Features.CANCEL) || feature.getData().equals(Features.BACK)) {
            closeFeature(true);
            return;
        }
        else {
            if (feature instanceof CallControlFeature) {
                if (feature.equals(CallControlFeature.END)) {  // only do END
                    if (handleConsultFeature()) {
                        closeFeature(false);
                        return;
                    }
                }
            }
            else {
                TraceDefaults.traceInterface.info(this.getClass().getName(), "featureInvoked():thefeature=", feature.toString());
            }
        }
    }

    public void callFeatureChanged(int callNumber, CallFeature callFeature) {
        int index;

        // A listed session that changes in any way is removed. For unlisted calls, the target
        // going inactive or any call becoming connected closes the window.
        index = lookForSession(callNumber);
        if (index >= 0) {
            removedSession(index);
        }
        else {
            int state = callFeature.getState();
            if (state == CallControlState.INACTIVE.getId()) {
                // If the call corresponds to the target session that has gone inactive, close the current window. 
                if (callNumber == targetSession.getCallNumber()) {
                    closeFeature(true);
                }
            }
            else if (state == CallControlState.CONNECTED.getId()) {
                closeFeature(true);
            }
        }
    }

    public void selectFeatureSet(int id, Feature []features) {
        TraceDefaults.traceInterface.info(this.getClass().getName(), "featureInvoked():selectFeatureSet=", (features != null ? new StringBuffer().append("setLength:").append(features.length).toString() : "null"));
    }

    public void closeFeature(boolean sync) {
        removeMe();
    }

    public void sessionListFiltered(int type) {
    }

    public boolean sessionKeyEvent(int instance, int action) {
        // Only this instance value closes the window, and false is returned in every case.
        if (instance == 0x20000000) {
            closeFeature(true);
        }
        return false;
    }

    public boolean lineKeyEvent(int line, KeyAction keyAction) {
        return false;
    }

    public boolean callControlKeyEvent(int instance) {
        boolean returnVal = false;

        // call control keys 0 and 1 are consumed by this window
        if (instance == 0) {
            returnVal = true;
        }
        else if (instance == 1) {
            returnVal = true;
        }
        return returnVal;
    }

    public void oneSecondTick() {
        notifyUpdateToView(8);
    }
    
    /**
     * highlited is always set to the opposite of active.
     */
    public void alertShowing(boolean active) {
        if (active == true) {
            highlited=false;
        }else{
            highlited=true;
        }
    }
}
