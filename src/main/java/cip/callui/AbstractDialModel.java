package cip.callui;

import cip.app.AppSoftkeyFeature;
import cip.app.Feature;
import cip.app.KeypadKey;
import cip.app.NavigationFeature;
import cip.app.NavigationKey;
import cip.callagent.AbbreviatedDialFeature;
import cip.callagent.CallControlFeature;
import cip.callagent.CallControlState;
import cip.callagent.CallFeature;
import cip.callagent.CallFeaturesProperty;
import cip.callagent.CallHistoryProperty;
import cip.callagent.ICall;
import cip.callhist.CallHistoryItemModel;
import cip.comp.Component;
import cip.comp.InputItemModel;
import cip.comp.ListItemModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLInputProxy;
import cip.comp.SLListFullDisplay;
import cip.contacts.ContactsNavigatorHandler;
import cip.contacts.ContactsSoftKeyHandler;
import cip.contacts.ContactsUtil;
import cip.contacts.QtContactsListener;
import cip.dir.DialReservationIF;
import cip.dir.DialReservationProxy;
import cip.edge.EdgeUtilities;
import cip.go4.Features;
import cip.l10n.KateProperty;
import cip.l10n.PhraseTags;
import cip.msui.MediaStimulusManager;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.sipcc.CallFeatureCapabilities;
import cip.sipcc.FeatureController;
import cip.sipcc.FeatureKeyHandler;
import cip.sys.ITimerListener;
import cip.sys.InterfaceProxy;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.userio.KeyAction;
import cip.util.StringEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract base class for dial window models.
 */
public abstract class AbstractDialModel extends SLComponentModel implements
        DialReservationIF, CallUiChildIF, QtContactsListener {

    public int callNumber = 0;
    protected ICall callCommandProxy = null;

    // feature set for the associated session
    protected Feature[] featureSet = null;
    
    private MyPropertyListener myPropertyListener;
    private IPropertyListener.Proxy propertyListenerProxy;

    protected ITimerListener.Proxy timerProxy;
    
    protected Timer onHookTimer = Timer.NULL_TIMER;
    private static final String ONHOOK_TIME_OUT = "timer_onhook_dial_timeout";
    protected static final int ONHOOK_TIMER_INTERVAL = 15000;
    
    protected static final int ACTIVE_ONHOOK_TIMER_INTERVAL = 5000;

    // Boolean indicating whether OnHook or OffHook dialing mode
    protected boolean onHookDialMode = false;

    protected boolean offHookStarted = false;

    protected boolean offHookSwitchToUriDial = false;

    protected boolean isDialingInProgress = false;
    
    protected boolean isThrobberRunning = false;

    private boolean speedDialFeatureInvoked = false;

    protected static boolean offHookSwitchToUriDialPending = false;

    // set to true upon close - trigger a close on the next refresh
    protected boolean closeOnNextRefilter = false;

    protected boolean switchToDialShortcut = false;

    protected ContactsSoftKeyHandler contactsSoftKeys;

    public static final int FIELD_SUBHEADER = 12;
    public static final int FIELD_DURATIONS = 13;

    protected static Feature[] onHookDialingFeatures = new Feature[5];

    protected DialReservationProxy dialerReservation;

    protected boolean isModelCached = false;

    protected List propertyNames;

    protected CallUiHelper callUiHelper = new CallUiHelper();

    private ITimerListener theTimerListener = new ITimerListener() {
        public void timerFired(Timer timer) {
            synchronized (this) {
                handleTimerFired(timer);
            }
        }

        public void timerCanceled(Timer timer) {
        }
    };    
    //
    // Abstract Methods
    //

    /**
     * Return if mobile calls should be shown for the SIP line.
     *
     * @return True if mobile calls are shown, false otherwise.
     */
    public abstract boolean shouldShowMobileCallsForSipLine();

    /**
     * Turn on or off the mobile calls option for the SIP line.
     *
     * @param flag
     */
    public abstract void setMobileCallsForSipLine(boolean flag);

    /**
     * Return if this placed call should be skipped for another line.
     *
     * @param item
     * @param filter
     * @param includeDetails
     *
     * @return True if the placed call item should be skipped, false otherwise.
     */
    public abstract boolean shouldSkipPlacedCallForOtherLine(CallHistoryProperty.CallHistoryItem item, String filter, boolean includeDetails);

    public abstract void checkAndAddItemToList(CallHistoryItemModel item, int index, String filter);

    protected abstract boolean isHfuOnhookWindowOpened();

    public abstract void appendItemToList(CallHistoryItemModel item, int index, String filter);

    public abstract void refreshList();

    /**
     * Return if this incoming call should be skipped for another line.
     *
     * @param item
     * @param dialString
     * @param isLoggedInLineUri
     *
     * @return True if the call history item should be skipped, false otherwise.
     */
    public abstract boolean shouldSkipIncomingCallForOtherLine(CallHistoryProperty.CallHistoryItem item, String dialString, boolean isLoggedInLineUri);

    /**
     * Signal the model to perform phone number dialing due to softkey/key activity.
     */
    protected abstract void dialFromSelectedItem();


    /**
     * Callback used to synch up the Dial Window state with a call feature change.
     *
     * @param state CallControlState State value
     * @param feature CallFeature Call Agent Feature interface
     */
    public abstract void callFeatureChanged(int state, CallFeature feature);

    protected abstract boolean isAvailableToCall();
    
    public abstract void updateSoftkeys(int featureset);

    /**
     * Notify the model that the list of active session items has been filtered.
     *
     * @param numValidActiveSessions The number of valid active session objects
     * associated with this dial model.  A value of 0 represents 'none'.
     */
    public abstract void sessionListFiltered(int numValidActiveSessions);

    protected abstract Feature[] updateForeBackSoftkey(Feature[] features);

    /**
     * The constructor for dial window abstract class.
     * 
     * @param onHookDialingMode
     *            Boolean indicating whether OnHook(true) or OffHook(False) dialing
     *            mode
     */
    public AbstractDialModel(boolean onHookDialingMode) {
        super("NewCall");

        inputField = new InputItemModel("INPUT_FIELD", 0,
                KateProperty.KATE_TELEPHONE, null);

        onHookDialMode = onHookDialingMode;
	    contactsSoftKeys = new ContactsSoftKeyHandler(this);

        if (onHookDialMode) {
            offHookStarted = false;
        }
        contactsSoftKeys=new ContactsSoftKeyHandler(this);

        initFeature();
    }

    private void initFeature() {
        if(EdgeUtilities.isInHuronMode()){
            onHookDialingFeatures= new Feature[4];
        }
        onHookDialingFeatures[0] = Features.createApplicationFeature(
                Features.CANCEL, 1016);
        onHookDialingFeatures[1] = Features.createApplicationFeature(
                Features.CALL, 1016);
        onHookDialingFeatures[2] = Features.createBackspaceFeature();
        onHookDialingFeatures[3] = Features.createApplicationFeature(
                Features.URI_DIAL, 1016);
        if (!(EdgeUtilities.isInHuronMode())) {
            onHookDialingFeatures[4] = Features.createApplicationFeature(
                    Features.ABBREVIATED_DIAL, 1016);
        }

    }

    /**
     * Model initialization.
     */
    protected void initialize(){
        dialerReservation = new DialReservationProxy(this, proxy);
        // exchange messages needed for model
        dialerReservation.initialize();

        subsribePropertyService();
        
        timerProxy = (ITimerListener.Proxy) proxy.subscribe(
                cip.sys.ITimerListener.FAMILY, new cip.sys.ITimerListener.Dispatcher(theTimerListener));
        
        offHookSwitchToUriDial = false;

        if (onHookDialMode) {
            // show the digits already entered for the onhook call in the input
            String digits = onHookDialMode ? CallUi.getCallUIModel()
                    .getOnHookDigits() : "";

            onHookTimer = new Timer(timerProxy, ONHOOK_TIMER_INTERVAL,
                    1, ONHOOK_TIME_OUT);
            
            inputField.enableLeftRightNavigation(true);
            inputField.setDefaultText(digits);

            callNumber = 0;
            callCommandProxy = null;
            offHookStarted = false;
        } else {
            inputField.enableLeftRightNavigation(false);

            // Default input text
            inputField.setDefaultText("");
        }

        // Initialize focus on input field
        setFocusElement("INPUT_FIELD");
        setSelectedIndex(-1);
        MediaStimulusManager.enableMediaButton(true);
    }

    protected void callCreated(int callNum, ICall callCommandProxyObj) {
        callNumber = callNum;
        callCommandProxy = callCommandProxyObj;
    }

    /**
     * Update Title, Subtitle, Prompt and State fields.
     * 
     * @param title
     * @param subTitle
     * @param prompt
     * @param state
     */
    protected void setDialInfo(String title, String subTitle, String prompt,
            int state) {

        setTitle(title, true);
        setSubTitle(subTitle, true);
        setPrompt(prompt, true);
        setState(state, true);
    }

    /**
     * Suspend this model.
     */
    protected void pauseMe() {
        if (dialerReservation != null) {
            dialerReservation.pause();
        }
    }

    /**
     * Restores the offhook dialed number on resume
     * and reactivates the dialer reservation.
     */
    protected void resumeMe() {
        if (!isOnHookDialMode()) {
            inputField.setData(getOffHookDialedNumber());
        }
        if (dialerReservation != null) {
            dialerReservation.register();
            dialerReservation.resume();
        }
    }

    /**
     * Activate key events.
     * 
     * @param reason
     */
    protected void activated(int reason) {
        super.activated(reason);
        
        activateInputMode();

        startKeyEvents();
    }
    
    private void activateInputMode() {
        SLInputProxy slInputProxy = SLInputProxy.getInstance(getApplicationProxy().getAppName());
        slInputProxy.enterInputMode(inputField, this, getApplicationProxy());

        if (KateProperty.KATE_TELEPHONE.equals(inputField.getInputMode())) {
            if (KeypadKey.STAR.toString().equals(inputField.getDataString())) {
                slInputProxy.startPlusDialTimer();
            }
        }
    }

    /**
     * Ends the call if requested and marks the window to close on the next refilter.
     * 
     * @param sendFeature
     * @param forceClose
     */
    protected void closeFeature(boolean sendFeature, boolean forceClose) {
        if ((sendFeature) && (callCommandProxy != null)) {
            callCommandProxy.featureInvoked(CallControlFeature.END, 0);
            
            SessionItemModel session = CallUi.getCallUIModel().getLineListModel().getSession(new Integer(callNumber));
            if (null != session) {
                session.setCallEnding(true);
            }
        }
        // we are about to tell the UI model that this call is dead. Set the flag now
        // so that the next update to the dial-in views closes instead of updating again
        closeOnNextRefilter = true;
    }

    /**
     * Child has been removed from the list.
     * 
     * @param moduleId
     */
    public void childRemoved(String moduleId) {
        // Watch for the speed dial model's removal.
        // If we removed a speed dial model,
        // we want to do the same for this model.
        if (speedDialFeatureInvoked) {
            speedDialFeatureInvoked = false;
            closeFeature(false, true);
        }
        // Call the super class method
        else {
            super.childRemoved(moduleId);
        }
    }

    /**
     * Cleanup call dial window.
     */
    protected void dispose() {
        // make sure all properties are cleared to their default values, so if
        // the app
        // relaunches the dialer, it doesn't attempt to use model properties
        // from the
        // previous launch
        closeOnNextRefilter = false;
        isDialingInProgress = false;
        callNumber = 0;
        offHookSwitchToUriDial = false;
        inputField.setData("");
        inputField.setEnabled(true);
        inputField.setInputMode(KateProperty.KATE_TELEPHONE);
        featureSet = null;
        callCommandProxy = null;

        if (isThrobberRunning) {
            stopThrobber();
            isThrobberRunning = false;
        }
        MediaStimulusManager.enableMediaButton(true);
        opened = false;

        dialerReservation.dispose();
        unsubsribePropertyService();
        if (onHookDialMode) {
            onHookTimer.cancel();
            onHookTimer = null;
            offHookStarted = false;
            offHookSwitchToUriDialPending = false;
        }
        
        if (null != timerProxy) {
            proxy.unsubscribe(timerProxy);
            timerProxy = null;
        }
        
        super.dispose();

    }

    /**
     * Place a Call to the specified Contact DN.
     * 
     * @param selectedContactDN
     *            The selected contact DN to dial.
     */
    protected void dialContact(String selectedContactDN,
            boolean isCallingAddOn) {
        boolean bIsEmbraceLineSelected = CallUi.getCallUIModel().bIsEmbraceLineSelected();
        if (isOnHookDialMode()) {
            dialerReservation.dialEnblocOnLine(CallUi.getCallUIModel().getLineIndexToDialWith(), selectedContactDN);

        } else {
            SessionItemModel sess = CallUi.getCallUIModel().getLineListModel()
                    .getSession(new Integer(callNumber));

            if (sess != null) {
                if (CallUi.getCallUIModel().getLineListModel().getSessionsByState(CallControlState.WHISPER.getId()).size() == 0
                        && (!isCallingAddOn || bIsEmbraceLineSelected)) {
                    dialerReservation.dialEnblocOnLine(sess.getLineInstance(), selectedContactDN);
                } else if (callCommandProxy != null) {
                    // send keypress messages to call agent
                    for (int i = 0; i < selectedContactDN.length(); i++) {
                        KeypadKey key = KeypadKey.getKey(selectedContactDN
                                .charAt(i));
                        if (key != null) {
                            callCommandProxy.keyPressed(key);
                            callCommandProxy.keyReleased(key);
                        }
                    }
                }
            }
        }
        isDialingInProgress = selectedContactDN.length() > 0;
    }

    /**
     * Handle speed dial key.
     * 
     * @param feature
     */
    protected void handleSpeedDialKey(Feature feature) {
        // Set the speed dial invoked flag.
        speedDialFeatureInvoked = true;

        // Create a new speed dial child model.
        SpeedDialModel speedDialModel = new SpeedDialModel(feature,
                callCommandProxy, callNumber);
        SLListFullDisplay fullDisplay = new SLListFullDisplay("");
        new SLComponentView(speedDialModel, fullDisplay);

        // Add a new child model (that may have children).
        addChild(speedDialModel);

        // Call child model.
        openChild(speedDialModel.getName());
    }

    /**
     * Method speedDial.
     */
    protected void speedDial() {
        String index = inputField.getDataString().trim();
        int id = 0;
        if(!index.equals("")) {
            try {
                id = Integer.parseInt(index);
            } catch(NumberFormatException nfe) {
                id = -1;
            }
        }
        if(id == -1)
            return;
        
        CallUi.getCallUIModel().getLineListModel().featureInvoked(new AbbreviatedDialFeature(id), 0);
        removeMe();
    }

    /**
     * Returns if call features are enabled and the dial string is a valid DN or URI
     * in the OnHook Dial Window.
     *
     * @return True if dialing is available in the OnHook Dial Window
     */
    protected boolean isOnHookAvailable(String dialString) {
        if (callUiHelper.isCallFeaturesEnabled()
                && (DialStringHandler.validDN(dialString) || DialStringHandler.validURI(dialString, false))) {
            return true;
        }
        return false;
    }

    /**
     * Returns if dialing is available in the OffHook Dial Window.
     *
     * @return True if call features are enabled and the session accepts the dial string
     */
    protected boolean isOffHookAvailable(String dialString) {
        if (callNumber == 0) {
            return callUiHelper.isCallFeaturesEnabled();
        } else {
            SessionItemModel session = CallUi.getCallUIModel().getLineListModel()
                    .getSession(new Integer(callNumber));

            if ((session.getCallState() == CallControlState.OFFHOOK.getId())
                    && (!session.isWaitingForDigits())) {
                CallUiHelper.debug(getClass().getName(),"isOffHookAvailable","isAvailableToCall - URI is only allowed in state WaitingForDigits");
                return false;
            }
            if (session.isMlppOn() && session.isMlppDial()
                    && ((dialString == null) || (dialString.length() == 0))) {
                // Return false if Mlpp is on and is invoked by user, and dial
                // string is empty
                return false;
            }

            return callUiHelper.isCallFeaturesEnabled();
        }
    }

    public boolean enableSpeedDial(String dialletters) {
        // get the property value to determine the availability of the abbreviated dial feature for the user
        CallFeaturesProperty prop = (CallFeaturesProperty) SystemManager.
        getPropertyManager().
        getProperty("device.callagent.callfeaturesenabled");

        return (FeatureKeyHandler.getInstance().getCcmMode()
                != 1)
                && prop.getValue()
                && DialStringHandler.isAbbrDialStringValid(dialletters);
    }

    /**
     * Returns input field string, even during an onhook call away from the Dialer.
     * 
     * @return String - input field string
     */
    public String getInputFieldString() {
        InputItemModel iim = getInputField();
        return (iim != null) && (iim.getData() != null) ? iim.getData().toString() : "";
    }

    public void inputTextChanged(String inputText) {
        boolean bOnHookDial = isOnHookDialMode();
        if (bOnHookDial) {
            String dialString = DialStringHandler.getDialStringFromInputField(inputText, bOnHookDial);
            dialerReservation.setDialString(dialString);
            MediaStimulusManager.enableMediaButton(DialStringHandler.validDN(dialString) || DialStringHandler.validURI(dialString, false));
        }
        
        // Update softkeys on every digit
        if (bOnHookDial) {
            setDynamicFeatures(updateForeBackSoftkey(maskSoftkeys(onHookDialingFeatures)));
        } else if(CallUi.getCallUIModel().bIsEmbraceLineSelected()) {
            setDynamicFeatures(maskSoftkeys(onHookDialingFeatures));
        } else {
            setDynamicFeatures(maskSoftkeys(featureSet));
        }
    }

    private void dialFromSparkContact(String phoneNum) {
        if (isDialingInProgress == false)
        {
            String inputFieldString = getInputFieldString();
            boolean isCallingAddOn = inputFieldString.length() > 0;
            if (!isOnHookDialMode() && isCallingAddOn && DialStringHandler.validDN(phoneNum)) {
                phoneNum = getOffhookDialTailString(phoneNum, inputFieldString);
            }
            dialContact(phoneNum, isCallingAddOn);

        	afterDailFromSelectedItem();
        }
        return;
    }

    protected String getOffhookDialTailString(String upToDateNumber, String currentInputString) {
        if (CallUi.getCallUIModel().bIsEmbraceLineSelected()) {
            return upToDateNumber;
        } else {
            int startIndex = currentInputString.length();
            return upToDateNumber.substring(startIndex);
        }
    }

    protected void afterDailFromSelectedItem() {
        isDialingInProgress = false;
        // Close current  UI Dial Window
        closeFeature(false, true);
    }

    public boolean isOnHookDialMode() {
        return onHookDialMode && !offHookStarted;
    }

    /**
     * Enables/Disables URI mode
     * 
     * @param uriEnable
     */
    protected void setUriMode(boolean uriEnable) {

        if (uriEnable) {
            changeInputMode(KateProperty.KATE_ALPHA);
        } else {
            changeInputMode(KateProperty.KATE_TELEPHONE);
        }
    }

    /**
     * Toggles between ABC/123 Key mode
     */
    protected void toggleABC123SwitchKey() {
        if (inputField.getInputMode() == KateProperty.KATE_TELEPHONE) {
            changeInputMode(KateProperty.KATE_ALPHA);
        } else {
            changeInputMode(KateProperty.KATE_TELEPHONE);
        }
    }

    /**
     * Change the input mode and softkey label
     * 
     * @param mode
     */
    private void changeInputMode(StringEnum mode) {
        inputField.setInputMode(mode);
        
        // Modify URI Dial Feature Key Label
        changeUriDialLabel(onHookDialingFeatures[3]);
    }

    /**
     * Change the URI Dial key label
     * 
     * @param feature
     */
    protected void changeUriDialLabel(Feature feature) {
        if (inputField.getInputMode() == KateProperty.KATE_TELEPHONE) {
            feature.setLabel("A B C");
        } else {
            feature.setLabel("1 2 3");
        }
    }

    /**
     * Mask appropriate softkeys.
     * 
     * @param feature
     *            Feature
     * @return Feature []
     */
    public Feature[] maskSoftkeys(Feature[] feature) {
        if (feature == null)
            return new Feature[0];

        String num = inputField.getDataString();
        num = DialStringHandler.appendDomain(num);

        boolean bIsDialStr = ((num != null) && (num.length() > 0));
        boolean bIsEmbraceLineSelected = CallUi.getCallUIModel().bIsEmbraceLineSelected();
        ArrayList updatedFeatures = new ArrayList();

        for (int i = 0; i < feature.length; i++) {
            if (feature[i] == null) {
                updatedFeatures.add(null);
                continue;
            }
            
            if (!isOnHookDialMode() && !bIsEmbraceLineSelected) {
                CallUiModel.updateDNDSoftkeyLabel(feature[i]);

                if (feature[i].equals(CallControlFeature.ABBRDIAL)) {
                    if (callNumber != 0) {
                        SessionItemModel sess = CallUi.getCallUIModel().getLineListModel().getSession(new Integer(callNumber));

                        if ((sess != null) && (sess.getCallFeature() != null)) {
                            int state = sess.getCallFeature().getCallAttr();

                            if ((FeatureKeyHandler.getInstance().getCcmMode() != 1)
                                    && (FeatureController.isAbbrDialEnabled())
                                    && (sess.isMlppDial() == false)
                                    && ((state != 8)
                                    && (state != 9)
                                    && (state != 10))
                                    && ((state == 11)
                                    || (sess.isWaitingForDigits()))) {
                                feature[i].setEnabled(true);
                            } else {
                                feature[i].setEnabled(false);
                            }
                        }
                    }
                } else if ((feature[i].getData() instanceof Integer)
                        && (((Integer) feature[i].getData()).intValue() == 100)
                        && (callNumber != 0)) {
                    SessionItemModel sess = CallUi.getCallUIModel().getLineListModel()
                            .getSession(new Integer(callNumber));

                    if ((sess != null) && (sess.getCallFeature() != null)) {
                        int state = sess.getCallFeature().getCallAttr();

                        if ((FeatureKeyHandler.getInstance().getCcmMode() == 1)
                                && (state == 10)) {
                            feature[i].setEnabled(bIsDialStr);
                        } else {
                            continue;
                        }
                    }
                }
            } else {
                if (feature[i].getData().equals(Features.ABBREVIATED_DIAL)) {
                    if ((FeatureKeyHandler.getInstance().getCcmMode() == 1)
                            || !FeatureController.isAbbrDialEnabled()) {
                        feature[i].setEnabled(false);
                    } else {
                        feature[i].setEnabled((DialStringHandler.validDN(num) && enableSpeedDial(num)));
                    }
                    
                    if (bIsEmbraceLineSelected) {
                        continue;
                    }
                } else if (feature[i].getData().equals(Features.CALL)) {
                    CallFeaturesProperty prop = (CallFeaturesProperty) SystemManager
                            .getPropertyManager().getProperty(
                                    "device.callagent.callfeaturesenabled");
                    feature[i].setEnabled(prop.getValue()
                            && ((DialStringHandler.validDN(num)) || (DialStringHandler
                                    .validURI(num, false))));
                    
                    if (bIsEmbraceLineSelected) {
                        feature[i].setEnabled(feature[i].getEnabled());
                    }
                }
            }
            
            if (!feature[i].getData().equals(Features.BKSP) && !feature[i].equals(CallControlFeature.BACKSPACE)) {
                if ((feature[i].equals(CallControlFeature.CALL_FWD_ALL))
                    || (feature[i].getData().equals(new Integer(102)))) {

                    int lineIndex = CallUi.getCallUIModel().getLineIndexToDialWith();

                    if (lineIndex == 0) {
                        lineIndex = 1;
                    }

                    // only line 1 updates the forward all key unless any line forwarding is supported
                    if ( !CallFeatureCapabilities.isCFwdAnyLineSupported() ) {
                        if( lineIndex != 1 ) {
                           continue;
                        }
                    }

                    LineItemModel incomingLine = CallUi.getCallUIModel().getLine(lineIndex);
                    if (incomingLine != null) {
                        if (incomingLine.isCallForwardAll()) {
                            feature[i].setLabel(PhraseTags
                                    .getPhraseText(1366));
                        } else {
                            feature[i].setLabel(PhraseTags
                                    .getPhraseText(105));
                        }
                    }
                } else if (feature[i].getData().equals(Features.URI_DIAL)) {
                    if (!(CallUi.getCallUIModel().isURIKeyVisible())) {
                        continue;
                    }
                    
                    feature[i].setEnabled(CallFeatureCapabilities.isUriDialSupported());
                    
                    changeUriDialLabel(feature[i]);
                }
            } else {
                feature[i].setEnabled(bIsDialStr);
            }
            
            updatedFeatures.add(feature[i]);
        }

        // add the favorites softkey for the attached session in this call state
        SessionItemModel attachedSession = CallUi.getCallUIModel().getLineListModel().getSession(new Integer(callNumber));
        if ((attachedSession != null)
                && (attachedSession.getCallFeature() != null)) {
            int state = attachedSession.getCallFeature().getCallAttr();
            if (state == 9) {
                updatedFeatures.add(AppSoftkeyFeature.FAVORITES_SK_FEATURE);
            }
        }

        Feature[] updatedFeatureSet = (Feature[]) updatedFeatures.toArray(new Feature[] {});

        return updatedFeatureSet;
    }

    /**
     * Process a key up event.
     * 
     * @param key
     *            Key to handle.
     */
    protected void processKeyUpEvent(KeypadKey key) {
        if (callCommandProxy == null) {
            // no call to send the key to
            CallUiHelper.debug(getClass().getName(), "processKeyUpEvent",
            "processKeyUpEvent callCommandProxy is null, just return");
            return;
        }

        // handle + correctly.
        if (key == KeypadKey.STAR) {
            if (inputField.getDataString().equals("+")) {
                callCommandProxy.keyPressed(KeypadKey.PLUS);
                return;
            }
        }
        callCommandProxy.keyReleased(key);
    }

    /**
     * Process a key down event.
     * 
     * @param key
     *            Key to handle.
     */
    protected void processKeyDownEvent(KeypadKey key){
        if (callCommandProxy != null) {
            callCommandProxy.keyPressed(key);
        }
        if (isOnHookDialMode()) {
            onHookTimer.setInterval(ONHOOK_TIMER_INTERVAL);
        }
    }

    public void onInputStateChanged(boolean selected) {
        startKeyEvents();
    }

    /**
     * Identify if URI call is supported on the phone.
     * 
     * @return true if the call manager mode allows URI dialing and MLPP dialing isn't active.
     */
    protected boolean supportUriDail() {
        if (FeatureKeyHandler.getInstance().getCcmMode() != 0)
            return false;

        if (!isOnHookDialMode() && (callNumber != 0)) {
            SessionItemModel sess = CallUi.getCallUIModel().getLineListModel().getSession(new Integer(callNumber));

            if (sess.isMlppOn() && sess.isMlppDial())
                return false;
        }
        return true;
    }

    /**
     * Method closeWindow.
     */
    public void closeWindow() {
        removeMe();
    }

    /**
     * Update the softkeys feature set.
     */
    protected void refreshSoftkeys() {
        if (!getApplicationProxy().isAppInFocus())
            return;

        // if we're still in the midst of closing down we needn't bother trying
        // to update anything
        if (hasChildren())
            return;

        // ensure that the appropriate soft key set is shown.
        Feature[] featuresSet = getFeatures();
        setDynamicFeatures(featuresSet);
    }

    protected boolean isOffHookSwitchToUriDialPending() {
        return offHookSwitchToUriDialPending;
    }
    
    public void setDialStringAndName(String dialstring, String name) {
        if (isSparkCallContactsUI()) {
            dialerReservation.setDialString(dialstring);
        }
    }

    public void setPhoneNumber(String number) {
        dialerReservation.setPhoneNumber(number);
    }

    public void setSecondaryPhoneNumber(String number) {
        dialerReservation.setSecondaryPhoneNumber(number);
    }

    public void setPrimaryEmail(final String primaryEmail) {
    }
    
    protected boolean isSparkCallContactsUI() {
        return EdgeUtilities.isInHuronMode() && ContactsUtil.isNewSparkCallUI();
    }
    
    protected SLComponentModel createChildModel(ListItemModel itemModel) {
        return null;
    }
    
    /**
     * Initiate a call to the phone number passed in.
     *
     * @param dialString phone number.
     */
    public void dialFromContactsList(String dialString) {
        boolean bEnableSoftkeyDial = false;
        if (isSparkCallContactsUI()) {
            if (isOnHookDialMode()) {
                bEnableSoftkeyDial = isOnHookAvailable(dialString);
            } else {
                bEnableSoftkeyDial = isOffHookAvailable(dialString);
            }

            if (bEnableSoftkeyDial) {
                dialFromSparkContact(dialString);
            }
        }
    }
    
    protected void handleInterDigitTimeout() {
        closeFeature(false, true);
    }
    
    protected void showCallInProgress() {
        focusInputField(false);

        if (!isThrobberRunning) {
            startThrobber();
            isThrobberRunning   = true;
        }
    }
    
    protected void focusInputField(boolean isInputFocused) {
        if (getSelectedIndex()!= -1) {
            setSelectedIndex(-1);
            setFocusElement("INPUT_FIELD");
        }
        inputField.setEnabled(isInputFocused);
        if (isInputFocused) {
            SLInputProxy.getInstance(getApplicationProxy().getAppName())
                    .enterInputMode(inputField, this, getApplicationProxy());
        } else {
            notifyUpdateToView(5);
        }
    }
    
    protected boolean getListEnabled() {
        return !isThrobberRunning;
    }

    public void selectFeatureSet(int lineNum, Feature[] featureSet) {
        if (lineNum != this.callNumber) {
            return;
        }

        Object[] children = getChildrenObjects();
        if (children.length > 0) {
            for(int i = 0;i < children.length;i++)
            {
                SLComponentModel child = (SLComponentModel)children[i];
                if (child instanceof CallUiChildIF)
                    ((CallUiChildIF)child).selectFeatureSet(lineNum, featureSet);
            }
        }
        else {
            if ((featureSet == null) || (featureSet.length == 0)) {
                return;
            }
            this.featureSet = updateFeatureSetForFwdAll(featureSet);

            if (getSelectedIndex() < 0) {
                setDynamicFeatures(getFeatures());
            }
        }
    }
    
    protected Feature[] updateFeatureSetForFwdAll(Feature[] featureSet){
        return featureSet;
    }

    public void closeFeature(boolean toRemove) {
        if (isOnHookDialMode()) {
            removeMe();
        } else
            closeFeature(toRemove, false);
    }

    public boolean sessionKeyEvent(int key, int callNumber) {

        boolean intercept = false;
        switch (key) {
            case 536870912:
                // close the window in onhook dial mode, otherwise intercept the key
                if (isOnHookDialMode()) {
                    closeFeature(false, true);
                } else {
                    intercept = true;
                }
                break;
        }
        return intercept;
    }

    /**
     * Line key event handler.
     * 
     * Returns true if the line key event has been consumed by the handler.
     * 
     * @param lineAppearance the line appearance number affected
     * @param keyAction the key action
     */
    public boolean lineKeyEvent(int lineAppearance, KeyAction keyAction) {
        return false;
    }

    /**
     * CallcontrolKey Event -- process the CCKEY_ *
     * 
     * @param ccKeyValue the callcontrol
     *            key in question.
     */
    public boolean callControlKeyEvent(int ccKeyValue) {

        boolean isKeyConsumed = false;
        switch (ccKeyValue) {
            case 0:
            case 1:
                // these keys close the current dial window
                closeCurrentDialWindow();
                break;
        }
        return isKeyConsumed;
    }

    /**
     * Closes the dial window unless there is no connected session or the
     * connected session is an intercom call.
     */
    private void closeCurrentDialWindow() {

        SessionItemModel session = CallUi.getCallUIModel().getLineListModel().getConnectedSession();

        if (session == null) {
            return;
        } else if (session.isIntercomCall()) {
            return;
        }
        closeFeature(false);
    }
    
    /**
     * One-second tick, forwarded to the child models.
     */
    public void oneSecondTick() {
        Object[] children = getChildrenObjects();
	    SLComponentModel child;
        for(int i = 0;i < children.length;i++) {
            child = (SLComponentModel)children[i];
            if (child instanceof CallUiChildIF)
                ((CallUiChildIF)child).oneSecondTick();
        }
    }

    /**
     * Invoked to notify the model that an alert dialog has been shown or has
     * stopped being shown.
     * 
     * @param isShowing is the alert dialog being shown, or did it disappear?
     */
    public void alertShowing(boolean isShowing) {

        CallUiHelper.error(getClass().getName(),"alertShowing", "isShowing=" + isShowing);

        if (isShowing) {
            highlited = false;
        } else {
            highlited = true;
        }
    }
    
    public InterfaceProxy subscribe(MessageFamily messageFamily,
            MessageSink messageSink) {

        // shortcut for subscribing through the application proxy
        return getApplicationProxy().subscribe(messageFamily, messageSink);
    }

    public void unsubscribe(InterfaceProxy proxyToUnsubscribe) {
        getApplicationProxy().unsubscribe(proxyToUnsubscribe);
    }
    
    /**
     * @param comp
     */
    public void callBusy(Component comp) {
        closeFeature(false, true);
    }

    public void callComplete() {
        isDialingInProgress = false;
        if (dialerReservation != null) {
            dialerReservation.pause();
        }
    }

    public void callError() {
        closeFeature(false, true);
    }

    public void emptyStrDialed() {
        closeFeature(true);
    }
    
    protected void invokeNavigationFeature(Feature feature, int featureData)
    {
        NavigationFeature navFeature = (NavigationFeature)feature;
        if ((navFeature.getKey() != NavigationKey.BACK)
                && isOnHookDialMode()) {
            onHookTimer.setInterval(ONHOOK_TIMER_INTERVAL);
        }

        if (isSparkCallContactsUI()) {
            CallUiHelper.debug(this.getClass().getName(), "invokeNavigationFeature",
                            "Sending navigation feature " + feature.toString()
                                    + " to Contacts handler.");
            ContactsNavigatorHandler nav = new ContactsNavigatorHandler(this);
            if (nav.handleNavigationKey(feature)) {
                return;
            }
        }
        super.invokeNavigationFeature(feature, featureData);
    }

    //
    // Property listening functions
    //
    private void subsribePropertyService() {

        myPropertyListener = new MyPropertyListener();

        if (propertyListenerProxy == null) {
            propertyListenerProxy = (IPropertyListener.Proxy) getApplicationProxy()
                    .getQueueManager().createProxy(
                            new IPropertyListener.Dispatcher(myPropertyListener),
                            IPropertyListener.FAMILY);
        }

        // get the propert name list for listener to subscribe
        collectPropertiesName();

        String[] list = new String[propertyNames.size()];
        propertyNames.toArray(list);

        callUiHelper.subscribeProperties(propertyListenerProxy, list);
    }

    private void unsubsribePropertyService() {
        String[] list = new String[propertyNames.size()];
        propertyNames.toArray(list);

        callUiHelper.unsubscribeProperties(propertyListenerProxy, list);

        getApplicationProxy().getQueueManager().removeProxy(propertyListenerProxy);
    }

    protected void collectPropertiesName() {
        propertyNames = new ArrayList();
        propertyNames.add("device.settings.config.sipprofile.sipcallfeatures.dndcontrol");
    }

    protected void handleTimerFired(Timer timer) {
        // close the onhook dial window when it is left unattended
        if (timer.timerName.equals(ONHOOK_TIME_OUT)) {
            if (!CallUi.getCallUIModel().bIsEmbraceLineSelected()) {
                closeFeature(false, true);
            }
        }
    }
    
    protected void handlePropertyChanged(Property prop) {
        if (prop.getName().equals("device.settings.config.sipprofile.sipcallfeatures.dndcontrol")) {
            // refresh softkeys
            refreshSoftkeys();
        }
    }
    
    public boolean switchToDialShortcut() {
        return switchToDialShortcut;
    }
    
    private final class MyPropertyListener implements IPropertyListener {
        public void propertyChanged(Property property) {
            handlePropertyChanged(property);
        }

        public void propertyAdded(Property property) {
        }

        public void propertyRemoved(Property property) {
        }
    }
    
    private String getOffHookDialedNumber() {
        SessionItemModel sess = CallUi.getCallUIModel().getLineListModel().getSession(new Integer(callNumber));

        return (sess != null) ? sess.getDirectoryNumber() : inputField.getDataString();        
    }
}
