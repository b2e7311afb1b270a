package cip.callui;

import cip.app.Feature;
import cip.app.FeatureSetOperator;
import cip.callagent.CallControlState;
import cip.callagent.CallFeature;
import cip.comp.SLMenuModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.userio.KeyAction;

public class CallsPageModel extends SLMenuModel implements CallUiChildIF {

    public static final String pageId = "SessionList";

    public CallsPageModel() {
        super(pageId);
        setTitle(PhraseTags.getPhraseText(1534));
        setPrompt("");
    }

    private void updateCallList() {
        getList().get().clear();
        setList(CallUi.getCallUIModel().getSessionsList());
        notifyUpdateToView(9);


        SessionItemModel selectedSession = CallUi.getCallUIModel().getLineModel().getSelectedSession();
        if (selectedSession.showInCallsList()) {
            setSelectedIndex(selectedSession.getIndex());
        }
        else {
            setSelectedIndex(0);
        }
    }

    protected void initialize() {
        updateCallList();
    }

    /**
     * Performs the default action for the currently selected item. This method
     * delegates the handling of the action to the session handler.
     */
    public void performDefaultAction() {
        Object item = getSelectedEntry();
        if (item instanceof SessionItemModel) {
            closeFeature(true);
            CallUi.getCallUIModel().getSessionHandler().performDefaultAction((SessionItemModel)item);
        }
    }

    /**
     * Gets the list of features for the selected session.
     */
    protected Feature[] getFeatures() {

        /* add the 'back' action */
        Feature[] features = null;
        SessionItemModel selectedSession = (SessionItemModel)getSelectedEntry();
        if (selectedSession != null) {
            features = selectedSession.getFeatures();
        }

        FeatureSetOperator fso = new FeatureSetOperator(features);
        try {
            fso.addFirst(Features.createBackFeature());
        } catch(Exception e) {
            CallUiHelper.debug(this.getClass().getName(), "modify", e.getMessage());
        }
        return fso.getFeatureSet();
    }

    /**
     * Performs the action associated with the feature listed.
     *
     * @param feature
     *            The feature to invoke.
     * @param index
     *            The index for the list object.
     */
    protected void featureInvoked(Feature feature, int index) {
        if (feature.getData().equals(Features.CANCEL)
            || feature.getData().equals(Features.BACK)) {
            closeFeature(true);
        } else if (feature.getClass().equals((appSoftkeyFeatureClass==null)?appSoftkeyFeatureClass=loadClass("cip.app.AppSoftkeyFeature"):appSoftkeyFeatureClass)) {
            deferFeature(feature, index);
        } else {
            CallUi.getCallUIModel().getSessionHandler().invokeSessionFeature(feature, index, (SessionItemModel)getSelectedEntry());
            closeFeature(true);
        }
    }

    private int lookForSession(int callNumber) {
        int result = -1;
        for (int i = 0; i < getSize(); i++) {
            if (callNumber == ((SessionItemModel)getListItem(i)).getCallNumber()) {
                result = i;
                break;
            }
        }
        return result;
    }

    private void removedSession(int index) {
        /* closes the list when its last session is removed */
        if (index >= 0) {
            if (getSize() == 1) {
                closeFeature(true);
            } else {
                removeListItem((SessionItemModel)getListItem(index), true);
                notifyUpdateToView(9);
            }
        }
    }
    public void callFeatureChanged(int callNumber, CallFeature feature) {
        int index = lookForSession(callNumber);
        int state = feature.getState();

        if (index >= 0) {
            if (state == CallControlState.INACTIVE.getId()) {
                removedSession(index);
            } else {
                notifyUpdateToView(8);
            }
        } else {
            if (state == CallControlState.CONNECTED.getId()) {
                /* remove pop-up model from stack! */
                closeFeature(true);
            } else if (state == CallControlState.OFFHOOK.getId()) {
                closeFeature(true); /* close SessionListModel dialog */
            } else {
                /* detect = 'fac cmc' conditions */
                SessionItemModel sessModel = CallUi.getCallUIModel().getLineListModel().getSession(new Integer(callNumber));
                if (sessModel != null && (sessModel.isFacCmcEnabled() || state == CallControlState.DIALING.getId()
                    || state == CallControlState.RINGOUT.getId() || state == CallControlState.PROCEEDING.getId())) {
                    closeFeature(true); /* close SessionListModel dialog */
                }
            }
        }
    }

    public void selectFeatureSet(int featureSet, Feature[] features) {

        /* allows this model to handle user events independently of CallUIModel! */
        setDynamicFeatures(getFeatures());
    }

    /* notification that the model is closing */
    public void closeFeature(boolean endCallsCancel) {
        removeMe();
    }



    /*
     * Notifications!
     */

    public void sessionListFiltered(int index) {
        updateCallList();
    }
    public boolean sessionKeyEvent(int keyCode, int buttonType) {
        return false; /* not handled! */
    }
    public boolean lineKeyEvent(int filterId, KeyAction action) {
        return false; /* not handled! */
    }
    public boolean callControlKeyEvent(int keyCode) {
        return false; /* not handled! */
    }
    public void oneSecondTick() {
        /* CallsPageModel implements ticker only to increment "Call-Timer" */
        notifyUpdateToView(8);
    }
    public void alertShowing(boolean on) {
        if (on) {
            highlited = false;
        } else {
            highlited = true;
        }
    }

    /* lazily resolves the AppSoftkeyFeature class by name */
   static Class appSoftkeyFeatureClass;
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException exc) {
            throw (NoClassDefFoundError)(new NoClassDefFoundError()).initCause(exc);
        }
    }
}
