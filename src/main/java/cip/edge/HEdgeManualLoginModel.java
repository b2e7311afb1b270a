/*
 * Handles the login screen where the user types either a service domain or an activation code,
 * lays out its softkeys for the device's buttons, and starts the matching connection. activated
 * calls startAction to put inputField into input mode, and each updateItemMenu call re-runs
 * getFeatures so the enabled state of every softkey follows the current text, the cursor and the
 * login lock. Continue leads to connectHEdge. A service domain is stored and then opens an
 * EdgeLoginModel child for the username and password. An activation code has its dashes removed
 * and is sent to connectHuron, with connectingThrobber blocking repeats until updateEdgeState
 * clears it on state 4 or 7.
 */
package cip.edge;

import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.app.NavigationFeature;
import cip.app.NavigationKey;
import cip.cfg.DeviceInputCapabilities;
import cip.cfg.DeviceNetworkCapabilities;
import cip.cfg.DeviceOtherCapabilities;
import cip.comp.InputItemModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.comp.SLInputProxy;
import cip.go4.Features;
import cip.l10n.KateProperty;
import cip.l10n.PhraseTags;
import cip.props.Property;
import cip.props.StringProperty;
import cip.util.StringUtil;

public class HEdgeManualLoginModel extends EdgeLoginModel
{
    /**
     * Softkeys owned by this screen; delete, input-switch, backward, forward and settings keys
     * come from inherited fields and share the same slot array.
     */
    protected Feature cancelSoftkey = Features.createApplicationFeature(Features.CANCEL);
    protected Feature continueSoftkey = Features.createApplicationFeature(Features.CONTINUE);
    protected Feature backSoftkey = Features.createApplicationFeature(Features.BACK);

    protected HEdgeManualLoginModel()
    {
        super("HEdgeManualLogin");
    }

    protected HEdgeManualLoginModel(String name)
    {
        super(name);
    }

    /**
     * Builds the inherited myFeatureSet once, and later calls do nothing. Devices with left/right
     * navigation buttons get 4 slots. Devices with a menu button get 6 slots, with backward and
     * forward at 4 and 5. Other devices get 8 slots, which adds settings and a Back key that
     * appears only when the parent is OnboardSelectionModel. Backward and forward start disabled
     * because the cursor state is unknown until getFeatures runs.
     */
    protected void initFeatureSet()
    {

        if (myFeatureSet == null)
        {
            boolean needCancelSoftkey = showCancelSoftkey();
            boolean isOnboardLaunchedLogin = getParent() instanceof OnboardSelectionModel;
            // getClass is final, so super.getClass() still returns the runtime class and
            // subclasses log their own name.
            EdgeUtilities.debug(super.getClass().getName() + "::initFeatureSet() needCancelSoftkey:" + needCancelSoftkey);
            if (DeviceInputCapabilities.hasNavLeftRightButtons())
            {
                myFeatureSet = new Feature[4];

                // A null slot leaves that softkey position empty.
                if(needCancelSoftkey)
                    myFeatureSet[0] = cancelSoftkey;
                else
                    myFeatureSet[0] = null;// no cancel softkey

                myFeatureSet[1] = continueSoftkey;
                myFeatureSet[2] = deleteSoftkey;
                myFeatureSet[3] = inputMethodSwitchSoftkey;
            }
            else
            {
                if (DeviceInputCapabilities.hasMenuAppButton())
                {
                    myFeatureSet = new Feature[6];
                }
                else
                {
                    myFeatureSet = new Feature[8];
                }
                if(needCancelSoftkey)
                {
                    myFeatureSet[0] = cancelSoftkey;
                    if(DeviceInputCapabilities.hasMenuAppButton())
                    {
                        // since settingsSoftkey won't show, backward, forward become available
                        myFeatureSet[1] = continueSoftkey;
                        myFeatureSet[2] = deleteSoftkey;
                        myFeatureSet[3] = inputMethodSwitchSoftkey;
                        myFeatureSet[4] = backwardFeature;
                        backwardFeature.setEnabled(false);
                        myFeatureSet[5] = forwardFeature;
                        forwardFeature.setEnabled(false);
                    }
                    else
                    {
                        // now show settingsSoftkey
                        myFeatureSet[1] = continueSoftkey;
                        myFeatureSet[2] = deleteSoftkey;
                        myFeatureSet[3] = inputMethodSwitchSoftkey;
                        myFeatureSet[4] = backwardFeature;
                        backwardFeature.setEnabled(false);
                        myFeatureSet[5] = forwardFeature;
                        forwardFeature.setEnabled(false);
                        myFeatureSet[6] = settingsSoftkey;
                        myFeatureSet[7] = isOnboardLaunchedLogin ? backSoftkey : null;
                    }
                }
                else
                {
                    if (DeviceInputCapabilities.hasMenuAppButton())
                    {
                        myFeatureSet[0] = null;// no cancel softkey
                        myFeatureSet[1] = continueSoftkey;
                        myFeatureSet[2] = deleteSoftkey;
                        myFeatureSet[3] = inputMethodSwitchSoftkey;
                        myFeatureSet[4] = backwardFeature;
                        backwardFeature.setEnabled(false);
                        myFeatureSet[5] = forwardFeature;
                        forwardFeature.setEnabled(false);
                    }
                    else
                    {
                        // Without cancel and without a menu button, every key moves one slot left.
                        // In this layout slot 0 holds continueSoftkey and the last slot is left
                        // null.
                        myFeatureSet[0] = continueSoftkey;
                        myFeatureSet[1] = deleteSoftkey;
                        myFeatureSet[2] = inputMethodSwitchSoftkey;
                        myFeatureSet[3] = backwardFeature;
                        backwardFeature.setEnabled(false);
                        myFeatureSet[4] = forwardFeature;
                        forwardFeature.setEnabled(false);
                        myFeatureSet[5] = settingsSoftkey;
                        myFeatureSet[6] = isOnboardLaunchedLogin ? backSoftkey : null;
                        myFeatureSet[7] = null;// no cancel softkey
                    }
                }
            }
        }
    }


    /**
     * Delete is allowed only when there is a character before the cursor, for example "abc" with
     * the cursor at 0 gives false and with the cursor at 2 gives true.
     */
    protected boolean isBKSPEnabledItem()
    {
        int lengthOfUserEntry = inputField.getDataString().length();
        int myCursorPosition = inputField.getCursorPosition();

        return  inputField.isEditable() &&(lengthOfUserEntry > 0) && (myCursorPosition > 0);
    }

    protected boolean isBackwardSoftkeyEnabledItem()
    {
        int myCursorPosition = inputField.getCursorPosition();
        return (myCursorPosition > 0);
    }

    /**
     * For a 3-character entry, forward is enabled at cursor 0, 1 or 2 and disabled at 3, the end
     * of the text.
     */
    protected boolean isForwardwardSoftkeyEnabledItem()
    {
        int myCursorPosition = inputField.getCursorPosition();
        int maxPosition = inputField.getDataString().length();
        return (myCursorPosition < maxPosition);
    }

    /**
     * Refreshes the enabled flags on the shared Feature objects each time it is called, then
     * returns the same array.
     */
    protected Feature[] getFeatures()
    {

        if (myFeatureSet==null)
        {
            initFeatureSet();
        }

        if(isLoginLocked())
        {
            // Slot 0 is cancel, null, or continueSoftkey in the eight-slot layout without cancel,
            // so it is null-checked.
            if(myFeatureSet[0] != null)
                myFeatureSet[0].setEnabled(false);
            continueSoftkey.setEnabled(false);
            deleteSoftkey.setEnabled(false);
            inputMethodSwitchSoftkey.setEnabled(false);

            // Backward, forward and settings are touched only on the layouts that include them.
            if (!DeviceInputCapabilities.hasNavLeftRightButtons())
            {
                backwardFeature.setEnabled(false);
                forwardFeature.setEnabled(false);
            }

            if (!DeviceInputCapabilities.hasMenuAppButton())
            {
                EdgeUtilities.debug("[getFeatures] to disable Settings softkey");
                settingsSoftkey.setEnabled(false);
            }
        }
        else
        {
            if(myFeatureSet[0] != null)
                myFeatureSet[0].setEnabled(true);

            // This runs after slot 0 is enabled, so when slot 0 holds continueSoftkey the
            // validLoginInfo result wins.
            continueSoftkey.setEnabled(validLoginInfo());
            deleteSoftkey.setEnabled(isBKSPEnabledItem());
            inputMethodSwitchSoftkey.setEnabled(true);

            if (!DeviceInputCapabilities.hasNavLeftRightButtons())
            {
                backwardFeature.setEnabled(isBackwardSoftkeyEnabledItem());
                forwardFeature.setEnabled(isForwardwardSoftkeyEnabledItem());
            }

            if (!DeviceInputCapabilities.hasMenuAppButton())
            {
                EdgeUtilities.debug("[getFeatures] to enable Settings softkey");
                settingsSoftkey.setEnabled(true);
            }
        }

        // Passes the current input mode to updateURIKeyLabel so the input-switch key reflects the
        // mode in use.
        updateURIKeyLabel(inputMethodSwitchSoftkey,inputField.getInputMode());

        return myFeatureSet;
    }

    /**
     * Picks phrase 5082 as the title when Huron or Edge is supported, otherwise phrase 5309.
     */
    protected void initItemMenu()
    {

        if (DeviceNetworkCapabilities.supportsHuron()|| DeviceNetworkCapabilities.supportsEdge())
            setTitle(PhraseTags.getPhraseText(5082));
        else
            setTitle(PhraseTags.getPhraseText(5309));

        EdgeUtilities.debug(super.getClass().getName() + "::initItemMenu()");
        // edgeServiceName
        if ( inputField == null)
        {

            inputField = new InputItemModel("edgeServiceName",
                                       0,
                                       KateProperty.KATE_NUMERIC,
                                       getProperty("device.settings.config.edge.servicedomainname"));

        }
        setFocusElement("INPUT_FIELD");
        inputField.enableLeftRightNavigation(true);

        // The field starts numeric. It switches to alphabetic only when neither Huron nor Edge is
        // supported.
        if(!DeviceNetworkCapabilities.supportsHuron() && !DeviceNetworkCapabilities.supportsEdge())
            inputField.setInputMode(KateProperty.KATE_ALPHA);
    }


    public Object getSelectedEntry()
    {
        return inputField;
    }

    /**
     * Turns off select-all first so that re-entering input mode does not wipe the existing text.
     * When the field is editable it also re-enters input mode through startAction.
     */
    private void updateItem()
    {
        InputItemModel item = (InputItemModel) getSelectedEntry();
        if ( item != null )
        {
            itemContentSelectAll(item,false);

            if (isEditEnabled(item))
            {
                item.setEnabled(true);
                startAction();
            }
            else
            {
                item.setEnabled(false);
            }
            // ReLayout of Row Needed In Case of a Disabled Attribute
            notifyUpdateToView(5);
        }
    }

    /**
     * Must run after any state change so the softkey flags recomputed by getFeatures reach the
     * view.
     */
    protected void updateItemMenu()
    {
        EdgeUtilities.debug(super.getClass().getName() + "::updateItemMenu()");
        updateItem();
        setDynamicFeatures(getFeatures());
    }

    /**
     * When this screen has children, only the first child gets the state, and only if it is an
     * EdgeLoginModel; otherwise nothing is handled here.
     */
    public void updateEdgeState(int edgeState)
    {
        Object[] children = getChildrenObjects();
        SLComponentModel firstItem = null;
        if (children.length>0)
        {
            firstItem = (SLComponentModel)children[0];
            if (firstItem instanceof  EdgeLoginModel)
            {
                ((EdgeLoginModel)firstItem).updateEdgeState(edgeState);
            }
        }
        else
        {
            EdgeUtilities.debug(super.getClass().getName() + "::updateEdgeState() state=" + edgeState);
            switch (edgeState)
            {
                // State 2 only shows the stored error in the prompt.
                case 2:
                    setErrorMsg();
                    updateItemMenu();
                    break;
                case 4:
                case 7:
                    // Both branches clear connectingThrobber so Continue can start another
                    // activation attempt. On a model number containing "8832", the prompt is
                    // skipped and the error opens as an alert child after the menu refresh.
                    if(!isVolantis())
                    {
                        setErrorMsg();
                        stopConnectThrottle();
                        updateItemMenu();
                    }
                    else
                    {
                        stopConnectThrottle();
                        updateItemMenu();
                        displayEdgeErrorMsg();
                    }
                    break;
                default:
                    super.updateEdgeState(edgeState);
                    break;
            }
        }
    }


    /**
     * Leaves the prompt unchanged when no error text is stored.
     */
    protected void setErrorMsg()
    {
        String errorMsg = HEdgeProvider.getHedgeErrorMsg();
        EdgeUtilities.debug(super.getClass().getName() + "::setErrorMsg() errorMsg=" + errorMsg);
        if (errorMsg != null && errorMsg.length() > 0)
            setPrompt(errorMsg, true);
    }

    /**
     * True when "8832" appears anywhere in the model-number property, not only when it matches
     * exactly.
     */
    protected boolean isVolantis()
    {
        String modelStr = ((StringProperty)getProperty("device.settings.modelnumber")).getValue();
        EdgeUtilities.debug(super.getClass().getName() + "::isVolantis() model=[" + modelStr + "]");
        if(modelStr.indexOf("8832")!=-1)
            return true;
        else
            return false;
    }

    /**
     * Does nothing on empty text. If an AlertModel child is already open it only logs, so a second
     * alert is never stacked.
     */
    protected void displayEdgeErrorMsg()
    {
        String errorMsg = HEdgeProvider.getHedgeErrorMsg();
        EdgeUtilities.debug(super.getClass().getName() + "::displayEdgeErrorMsg() errorMsg=" + errorMsg);

        if (errorMsg != null && errorMsg.length() > 0)
        {
            if (hasChildren() && getChild("AlertModel")!=null)
            {
                EdgeUtilities.warn(super.getClass().getName() + "::displayEdgeErrorMsg() alert has been opened");
            }
            else
            {
                setPrompt("", true); //clean up prompt on parent LoginModel
                EdgeAlertModel myModel = new EdgeAlertModel(PhraseTags.getPhraseText(556),errorMsg);
                new SLComponentView(myModel, new SLFullDisplay(""));
                addChild(myModel);
                openChild(myModel.getName());
            }
        }
    }

    /**
     * Empty input gives false. Otherwise the trimmed text must pass as a service domain or as an
     * activation code, and that result drives the Continue softkey.
     */
    protected boolean validLoginInfo()
    {
        boolean valid = false;
        String serviceDomain = getActivationCodeOrServiceDomian();
        if (serviceDomain != null && serviceDomain.length()>0)
        {
            if (HEdgeProvider.isServiceDomain(serviceDomain))
            {
                valid = true;
            }
            else
            {
                valid = HEdgeProvider.isActivationCode(serviceDomain);
            }
        }
        return valid;
    }

    protected void activated(int initialState)
    {
        EdgeUtilities.debug(super.getClass().getName() + "::activated()");
        super.activated(initialState);
        startAction();
    }

    protected void startAction()
    {
        // Registers this model as the input watcher for inputField; domainApply later checks this
        // registration before committing.
        SLInputProxy.getInstance(getApplicationProxy().getAppName()).enterInputMode(inputField, this,getApplicationProxy());
    }


    /**
     * Back is ignored while login is locked or when neither native video is supported nor the
     * parent is OnboardSelectionModel. Keys not handled here go to the superclass.
     */
    protected void featureInvoked(Feature pif, int identifier)
    {
        Object featureKey = pif.getData();

        if (featureKey.equals(Features.BACK) && !isLoginLocked())
        {
            if (DeviceOtherCapabilities.supportsNativeVideo() || getParent() instanceof OnboardSelectionModel)
                removeMe();
        }
        else if (featureKey.equals(Features.CANCEL))
        {
             dropByPassTftp();
        }
        else if (featureKey.equals(Features.CONTINUE))
        {
            connectHEdge();
        }
        else
        {
            super.featureInvoked(pif, identifier);
        }
    }


    /**
     * true makes the next input start select all and reset the text; false turns both off and also
     * clears the selection by moving its end to 0.
     */
    private void itemContentSelectAll(Object item,boolean flag)
    {
        if (item instanceof InputItemModel)
        {
            ((InputItemModel)item).setAutoSelectAllOnInputStart(flag);
            ((InputItemModel)item).setNeedResetOnInputStart(flag);
            if(!flag)
            {
                ((InputItemModel)item).setSelectionEnd(0);//unselect
            }
        }
    }

    protected void invokeNavigationFeature(Feature feature, int specifier)
    {
        NavigationKey nk = ((NavigationFeature)feature).getKey();

        if (nk == NavigationKey.UP || nk == NavigationKey.DOWN)
        {
            //long press allows select all edit field's string
            if (specifier == 4)
            {
                itemContentSelectAll(getSelectedEntry(),true);
                SLInputProxy.getInstance(getApplicationProxy().getAppName()).selectAllCharacters();
                return;
            }
        }
        super.invokeNavigationFeature(feature, specifier);
    }


    /**
     * Clearing select-all before pausing keeps the text from being reset when input restarts on
     * resume.
     */
    protected void pauseMe()
    {
        itemContentSelectAll(getSelectedEntry(),false);
        super.pauseMe();
    }

    /**
     * Does nothing unless TFTP bypass is active. The app closes only when dropping the bypass
     * succeeds; a failure only logs a warning.
     */
    private void dropByPassTftp()
    {
        if (EdgeUtilities.isTftpBypassed())
        {
            if (EdgeUtilities.dropByPassTftp())
            {
                getApplicationProxy().requestCloseApp(IApplicationListener.ActiveStateChangeCause.EXIT_INACTIVE);
            }
            else
            {
                EdgeUtilities.warn(super.getClass().getName() + "can't drop byPassTftp");
            }
        }
    }

    /**
     * Never returns null: a missing field or blank text gives "", and any other text is returned
     * trimmed, for example "  ab-12 " becomes "ab-12".
     */
    protected String getActivationCodeOrServiceDomian()
    {
        String noDashActivationCode="";
        if ( inputField != null)
        {
            String activationCode = inputField.getDataString();
            if (activationCode != null && activationCode.trim().length()>0)
            {
                noDashActivationCode = activationCode.trim();
            }
        }
        return noDashActivationCode;
    }

    /**
     * Stores phrase 720 as the current hedge message, which the next setErrorMsg or
     * displayEdgeErrorMsg would show, and marks a connection as in progress.
     */
    protected void startConnectThrottle()
    {
        HEdgeProvider.setHedgeErrorMsg(PhraseTags.getPhraseText(720));
        connectingThrobber = true;
    }

    protected void stopConnectThrottle()
    {
        connectingThrobber = false;
    }

    /**
     * Does nothing here; each failure path in connectHEdge calls it after setting the error.
     */
    protected void errorHappened(){}

    protected void connectHEdge()
    {
        String activationCode = getActivationCodeOrServiceDomian();

        if (activationCode != null && activationCode.length() > 0)
        {
            // Clears any earlier error before trying again.
            setPrompt("",true);
            // The service-domain test runs on the parsed QR text, while the activation-code test
            // below runs on the raw trimmed input.
            String serviceDomain = EdgeUtilities.parseQRCode(activationCode);
            if (HEdgeProvider.isServiceDomain(serviceDomain))
            {
                EdgeUtilities.debug("[connectHEdge] serviceDomain:\""+serviceDomain+"\"");
                if(serviceDomain.length()>0)
                {
                    // setDomain must succeed before domainApply and openEdge run; otherwise the
                    // stored error is shown instead.
                    if(Edge.getInstance().setDomain(serviceDomain))
                    {
                        domainApply();
                        openEdge();    // for user login
                    }
                    else
                    {
                        setErrorMsg();
                        errorHappened();
                    }
                }
                else
                {
                    EdgeUtilities.notice("[connectHEdge] serviceDomain is empty");
                    HEdgeProvider.setHedgeErrorMsg(PhraseTags.EDGE_ERROR_MSG_INVALID_VALUE.toString(""));
                    setErrorMsg();
                    errorHappened();
                }
            }
            else if (HEdgeProvider.isActivationCode(activationCode))
            {
                // While a connection is pending, further Continue presses with an activation code
                // do nothing.
                if (!connectingThrobber)
                {
                    startConnectThrottle();
                    // For example "1234-5678" is sent as "12345678".
                    String code = StringUtil.replaceText(activationCode,"-","");
                    Edge.getInstance().connectHuron(code);
                    updateItemMenu();
                }
            }
            else
            {
                EdgeUtilities.notice("[connectHEdge] neight serviceDomain nor activation code");
                HEdgeProvider.setHedgeErrorMsg(PhraseTags.EDGE_ERROR_MSG_INVALID_VALUE.toString(activationCode));
                setErrorMsg();
                errorHappened();
            }
        }
    }


    /**
     * Commits the edit only when input mode is active and this model is its watcher, so an edit
     * owned by another screen is not stopped. A false validationSucess is reset to true.
     */
    protected void domainApply()
    {
        SLInputProxy inputProxy = SLInputProxy.getInstance(getApplicationProxy().getAppName());

        if(inputProxy.isEditing() && inputProxy.getInputWatcher() == this)
        {
            // commit
            stopEdit();
            if(!validationSucess)
            {
                validationSucess = true;
                return;
            }
        }
    }


    /**
     * The debug text says the child collects the username and password; it is added before it is
     * opened because openChild looks it up by name.
     */
    protected final void openEdge()
    {
        EdgeUtilities.debug(super.getClass().getName() + "::openEdge() -collect userName & password");
        EdgeLoginModel myModel = new EdgeLoginModel();
        new SLComponentView(myModel, new SLFullDisplay(""));
        addChild(myModel);
        openChild(myModel.getName());
    }

    /**
     * Reverts any provisional value on the service-domain property that inputField is bound to,
     * after the superclass has been disposed.
     */
    protected void dispose()
    {
        super.dispose();

        Property servicedomainname = getProperty("device.settings.config.edge.servicedomainname");
        if(servicedomainname.getProvisionalIF().hasProvisionalValue())
        {
            servicedomainname.getProvisionalIF().revertProvisionalValue();
        }
    }

}
