package cip.comp;

import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.app.KeypadKey;
import cip.callagent.CallFeaturesProperty;
import cip.callhist.CallHistoryExitIf;
import cip.callui.CallUi;
import cip.dir.DialReservationIF;
import cip.dir.DialReservationProxy;
import cip.go4.Features;
import cip.l10n.KateProperty;
import cip.l10n.PhraseTags;
import cip.metrics.NativeMetrics;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.sys.InterfaceProxy;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.SystemManager;

/**
 * This class contains Edit Dial Model
 */

public class EditDialModelBase extends SLComponentModel implements IPropertyListener, DialReservationIF, CallHistoryExitIf {

    private static final String pageId = "EditDial";
    private static long modelIndex = 0;
    protected Feature[] dynamicFeatureSet = new Feature[5];
    protected String dialString = "";
    protected String editedDialString = "";

    // Dialer Reservation
    protected DialReservationProxy dialerReservation = null;

    // Property telling whether call features are enabled
    protected CallFeaturesProperty callFeaturesProp = null;

    // For the EXIT feature
    protected Feature exitFeature = Features.createApplicationFeature(Features.CANCEL, 0);

    // For the Call feature
    protected Feature callFeature = Features.createApplicationFeature(Features.CALL, 0);

    // For the Backspace feature
    protected Feature backspaceFeature = Features.createBackspaceFeature();

    public EditDialModelBase(Feature myFeature, String dialS) {
        this(myFeature, dialS, false);
    }

    public EditDialModelBase(Feature myFeature, String dialS, boolean useGUID) {

        super(pageId, myFeature);
        dialString = dialS;
        editedDialString = dialS;
        inputField = new InputItemModel("EditDialField", 0, KateProperty.KATE_TELEPHONE, null);
        if (useGUID) {
            setName(generateModelName());
        }
    }

    // Generate a unique name from a running counter
    private static String generateModelName() {
        return "XsiEditDial" + modelIndex++;
    }

    /**
     * This method initializes the model. Should be called once during
     * construction of the model.
     */
    protected void initialize() {
        setTitle(PhraseTags.getPhraseText(3996));
        // Get the Call Features property
        callFeaturesProp = (CallFeaturesProperty) SystemManager.getPropertyManager()
                .getProperty("device.callagent.callfeaturesenabled");
        callFeaturesProp.addListener(this);

        // create the dialer reservation
        dialerReservation = new DialReservationProxy(this, getApplicationProxy());
        dialerReservation.initialize();

        dialerReservation.setDialString(dialString);
        dialerReservation.setEditedDialString(dialString);
        dialerReservation.setOriginalDialString(dialString);
        // Update dynamic features (if we're active)
        setDynamicFeatures(getFeatures());
        //Focus on the input field
        setFocusElement("INPUT_FIELD");
    }

    /**
     * This method is called when the model is moved to the top of the model
     * stack.
     */
    protected void activated(int reason) {
        super.activated(reason);
        int restrict = 0;
        inputField.setData(dialString);
        if (dialString.indexOf(KeypadKey.PLUS.value) == 0) {
            restrict = 1; // the dial string starts with "+"
        }
        SLInputProxy.getInstance(getApplicationProxy().getAppName()).enterInputMode(inputField, this, getApplicationProxy(), restrict);
    }//end of activated

    // Need an implementation of this method
    protected void featureInvoked(Feature feat, int reason) {

        if (feat.getData().equals(Features.CANCEL) || feat.getData().equals(Features.BACK)) {
            //EXIT
            removeMe();
        } else if (feat.getData().equals(Features.CALL)) {
            openCall();
        } else if (feat.getData().equals(Features.BKSP)) {
            backspace();
        }
    }

    /**
     * Compares the edited dial string with the original one for the edit
     * dial metric: 0 when they share a common ending, 2 when they share a
     * common beginning or there is no original, 1 otherwise (also when
     * nothing changed).
     */
    private int appendPlace(String originalDialString, String newDialString) {

        if (originalDialString == null || originalDialString.length() == 0) {
            return 2;
        }

        String od = originalDialString;
        String nd = newDialString;
        //Ignore the plus symbol for the metrics.
        if (od.charAt(0) == '+') {
            od = originalDialString.substring(1);
        }
        if (nd.charAt(0) == '+') {
            nd = newDialString.substring(1);
        }
        
        //No change
        if (od.equals(nd)) {
            return 1;
        }

        if (od.indexOf(nd) == 0) //Original starts with the new number.
        {
            return 2;
        }

        if (od.endsWith(nd)) //Original ends with the new number.
        {
            return 0;
        }
        String originalNd = nd;
        while (!od.endsWith(nd)) {
            nd = nd.substring(1);
        } //Strip start chars from the new string until the original ends with it.
        if (nd.length() >= 6) {
            return 0;
        }

        nd = originalNd;
        while (!od.startsWith(nd)) {
            nd = nd.substring(0, nd.length() - 1);
        } //Strip end chars from the new string until the original starts with it.
        if (nd.length() >= 6) {
            return 2;
        }

        //Everything else is determined to be a replacement of the dial string.
        return 1;
    }

    private void openCall() {

        // Report how the dial string was edited
        if (!editedDialString.equals(dialString)) {
            int appendIndex = appendPlace(dialString, editedDialString);
            NativeMetrics.sendContactMetric("CONTACT_EDPATTERN," + appendIndex);
        }
        // Determine the lineIndex to dial on.
        int lineIndex = CallUi.getCallUIModel().getLineIndexToDialWith();
        dialerReservation.dialEnblocOnLine(lineIndex, editedDialString);
        dialerReservation.setEditedDialString("");
    }//end of openCall()

    // Need an implementation for the SLComponentModel's abstract method
    protected SLComponentModel createChildModel(ListItemModel listItem) {
        return null;
    }

    protected Feature[] getFeatures() {
        dynamicFeatureSet[0] = exitFeature;
        dynamicFeatureSet[1] = callFeature;
        dynamicFeatureSet[2] = backspaceFeature;
        callFeature.setEnabled((editedDialString.length() > 0) && callFeaturesProp.getValue());
        backspaceFeature.setEnabled(editedDialString.length() > 0);

        return dynamicFeatureSet;
    }

    public void performDefaultAction() {
        // DefaultAction = SELECT is the same as Call
        if (callFeature.getEnabled()) {
            openCall();
        }
    }//end performDefaultAction

    /**
     * This method disposes of the model. Should be called once during
     * destruction of the model.
     */
    protected void dispose() {
        callFeaturesProp.removeListener(this);
        callFeaturesProp = null;

        dialerReservation.dispose();
        dialerReservation = null;

        dialString = null;
        editedDialString = null;

    } // End dispose()

    /**
     * This method pauses the model, usually because a higher model is being
     * put in front of it.
     */
    protected void pauseMe() {
        // Pause the dialer reservation
        if (dialerReservation != null) {
            dialerReservation.pause();
        }
        super.pauseMe();
    }

    /**
     * This method resumes the model after it has been paused.
     */
    protected void resumeMe() {
        if (dialerReservation != null) {
            dialerReservation.register();
            dialerReservation.resume();
        }

        super.resumeMe();
    }

    /**
     * Listener interface methods
     */
    public void propertyChanged(Property prop) {
        if (prop.getName().equals("device.callagent.callfeaturesenabled")) {
            setDynamicFeatures(getFeatures());
        }
    }

    public void propertyAdded(Property prop) {
        propertyChanged(prop);
    }

    public void propertyRemoved(Property prop) {
    }

    /**
     * MessageHandler interface methods
     */
    public InterfaceProxy subscribe(MessageFamily family, MessageSink theSink) {
        return getApplicationProxy().subscribe(family, theSink);
    }

    public void unsubscribe(InterfaceProxy proxy) {
        getApplicationProxy().unsubscribe(proxy);
    }

    /**
     * CallHistoryExitIf interface methods
     */
    public void callBusy(Component avatar) {
        removeMe();
    }

    public void callComplete() {
        getApplicationProxy().requestCloseApp(IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
    }

    public void callError() {
        removeMe();
    }

    public void emptyStrDialed() {
        getApplicationProxy().requestCloseApp(IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
    }

    public void inputTextChanged(String dataIn) {
    }

    public void performExitAction() {
        removeMe();
    }
}//end of EditDialModelBase class
