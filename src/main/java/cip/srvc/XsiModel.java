/*
 * Drives one XSI screen as a list component model. It owns the current XsiResponse and hands it a
 * ComponentProxy, through which the response reads and changes the list, title, prompt, softkeys
 * and child models. It also forwards lifecycle events, key presses, selections and fired URIs to
 * that response. A per-module XsiCoordinator, looked up in initialize, is told about activation,
 * deactivation, replacement and child changes so it can follow external-application sessions. For
 * directory responses, BLF subscriptions are kept for a window of items around the first visible
 * one, refreshed by a short timer while the user scrolls. For input items the softkeys follow the
 * text and cursor, and on devices where supportsCHSInput is true an extra input-mode softkey slot
 * is appended.
 */
package cip.srvc;

import cip.app.AppDataRepository;
import cip.app.ApplicationDataIF;
import cip.app.Feature;
import cip.app.KateInputFeature;
import cip.app.KeypadKey;
import cip.app.NavigationKey;
import cip.callagent.CallAgent;
import cip.callagent.CallFeaturesProperty;
import cip.callagent.CallHistoryProperty;
import cip.cfg.DeviceInputCapabilities;
import cip.cfg.DeviceLines;
import cip.cfg.DeviceLocaleCapabilities;
import cip.comp.BLFListIF;
import cip.comp.BLFListItemModel;
import cip.comp.BLFSubscribeProxy;
import cip.comp.InputItemModel;
import cip.comp.ListItemModel;
import cip.comp.SLComponentModel;
import cip.comp.SLFullDisplay;
import cip.comp.SLInputProxy;
import cip.comp.SLTaskModel;
import cip.go4.DialerFeature;
import cip.go4.EditDialFeature;
import cip.go4.Features;
import cip.l10n.KateProperty;
import cip.logger.Level;
import cip.props.BooleanProperty;
import cip.props.PropertyException;
import cip.push.PendingElement;
import cip.sys.ITimerListener;
import cip.sys.InterfaceProxy;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.util.List;
import cip.util.ListValue;
import cip.util.StringEnum;
import cip.xml.XmlDocument;
import cip.xsi.XmlSoftKeyElement;

import java.util.Vector;

/**
 * Implements BLFListIF so the BLF subscribe proxy can call back into this model. List, view and
 * feature state comes from SLComponentModel, while the BLF and timer fields are declared near the
 * end of the class.
 */
public class XsiModel extends SLComponentModel implements BLFListIF
{

    public static final int FIELD_IMAGE_DATA = 11;
    /**
     * Counters shared by all instances, each advanced by one per generated model name or page id.
     */
    private static long modelIndex = 0;
    private static long pageIndex = 0;

    /**
     * Document given to the constructor. When set, activateResponse activates the response with it
     * instead of a plain activate. It is cleared in dispose.
     */
    private XmlDocument xml = null;
    /**
     * Softkey set kept for restoring. Initialize points it at the default set, and
     * setAlternateFeatures overwrites it with the current dynamic set before installing
     * alternates, so clearAlternateFeatures can put that set back.
     */
    private Feature featureSet[] = new Feature[0];

    /**
     * Every constructor branch sets this, so it is null only after dispose. Later responses
     * replace it through ComponentProxy.setCurrentXsiResponse.
     */
    protected XsiResponse currentXsiResponse;
    /**
     * Set in initialize and cleared in dispose, so calls that reach the coordinator are only valid
     * between the two.
     */
    private XsiCoordinator coordinator;
    /**
     * Set when an http or https URI is fired, so the next onProcessResponse requests focus even if
     * the application is already active; onProcessResponse clears it.
     */
    private boolean isPushedRequest = false;
    /**
     * Read when the model is built. Its current value is pushed to the view in initialize and
     * whenever a change of response type swaps the full display.
     */
    private BooleanProperty lockProperty = (BooleanProperty) SystemManager.getPropertyManager()
            .getProperty("device.settings.https.httpslock");
    /**
     * Three slots: EXIT goes in the first and the other two stay null, filled in initialize.
     */
    private final Feature[] defaultFeatureSet = new Feature[3];
    /**
     * External application id reported by a child model through childUpdate; empty until then.
     */
    private String childExternalAppId = "";

    /**
     * Only stored here; the response sets it through ComponentProxy.setImages.
     */
    private Vector images;

    /**
     * Only stored here; the response sets it through ComponentProxy.setData.
     */
    private Object data;

    /**
     * The runtime type of the argument decides how the response is built. A Uri builds a response
     * for that address and an XsiResponse is used as is. An XmlDocument is kept for
     * activateResponse alongside a blank response, and anything else, null included, gets a blank
     * response. The name comes from generateModelName, so instances are named Xsi0, Xsi1 and so
     * on.
     */
    public XsiModel(Object filename)
    {
        super(generateModelName());
        if (filename instanceof Uri)
        {
            TraceDefaults.debug("XsiModel", "Constructor", "to construct XsiResponse with Uri");
            currentXsiResponse = new XsiResponse((Uri) filename);
        }
        else if (filename instanceof XsiResponse)
        {
            TraceDefaults
                    .debug("XsiModel", "Constructor", "to construct XsiResponse with XsiResponse");
            currentXsiResponse = (XsiResponse) filename;
        }
        else if (filename instanceof XmlDocument)
        {
            TraceDefaults.debug("XsiModel", "Constructor",
                    "to construct XsiResponse with XmlDeocument");
            xml = (XmlDocument) filename;
            currentXsiResponse = new XsiResponse();
        }
        else
        {
            currentXsiResponse = new XsiResponse();
        }
    }

    public static String generateModelName()
    {
        // The post-increment means the first call returns Xsi0 and leaves the counter at 1.
        return new StringBuffer().append("Xsi").append(modelIndex++).toString();
    }

    public static String generatePageId(String prefix)
    {
        // Uses its own counter, independent of model names: generatePageId("p") then
        // generatePageId("q") give p0 and then q1.
        return new StringBuffer().append(prefix).append(pageIndex++).toString();
    }

    public void setImages(Vector imgs)
    {
        this.images = imgs;
    }

    public Vector getImages()
    {
        return images;
    }

    protected SLComponentModel createChildModel(ListItemModel childModel)
    {
        // No child models are built from list items here; children are added through
        // ComponentProxy.addChild.
        return null;
    }

    protected Feature[] getFeatures()
    {
        // The feature set is whatever was last installed as dynamic features.
        return getDynamicFeatures();
    }

    public Object getData()
    {
        return data;
    }

    public void setData(Object data)
    {
        this.data = data;
    }

    /**
     * These policy hooks and the allow methods below return true here. ComponentProxy passes them
     * on to the response, and a subclass can override them to narrow what the response may do.
     */
    public boolean displayErrors()
    {
        return true;
    }

    public boolean isValidResponseType(int responseType)
    {
        return true;
    }

    public boolean allowExpiration()
    {
        return true;
    }

    public void childRemoved(String childName)
    {
        // Tells the coordinator first, pairing the coordinator.addChild call made by
        // ComponentProxy.addChild.
        coordinator.removeChild();

        // If the removed child is HttpAuth, the last action was BACK and the response has no
        // display object, this model removes itself instead of reopening.
        if (childName.equals("HttpAuth")
                && proxy.getLastAction().equals(Features.BACK.toString())
                && (currentXsiResponse != null && currentXsiResponse.xsiDispObject == null))
        {
            removeMe();
            return;
        }

        // (Re)activate the response 
        currentXsiResponse.activate();
        // The response is activated, registered and resumed before openMe shows the model again.
        // This undoes the pause that resumeMe leaves in place while a child is open.
        currentXsiResponse.register();
        currentXsiResponse.resumeMe();
        openMe();
    }

    protected void featureInvoked(Feature feature, int deviceKey)
    {
        // On devices without left/right navigation buttons, the BACKWARD and FORWARD softkeys
        // stand in for them and become navigation keys on the view. Both are matched by reference
        // against the Features constants.
        boolean hasNavLeftRightBtns = DeviceInputCapabilities
                .hasNavLeftRightButtons();

        if (!hasNavLeftRightBtns
                && (feature.getData() == Features.BACKWARD))
        {
            getView().processNavigationKey(NavigationKey.LEFT);
            return;
        }
        else if (!hasNavLeftRightBtns
                && (feature.getData() == Features.FORWARD))
        {
            getView().processNavigationKey(NavigationKey.RIGHT);
            return;
        }
        else if (feature.getData().equals(Features.URI_DIAL))
        {
            // URI_DIAL features are KateInputFeature objects. The chosen mode is kept in
            // currentInputMode so performDefaultAction can restore it on the next edit, and this
            // application's input proxy switches to it at once.
            currentInputMode = ((KateInputFeature) feature)
                    .getKateProperty();
            SLInputProxy inputProxy = SLInputProxy.getInstance(getApplicationProxy().getAppName());
            inputProxy.switchInputMode(currentInputMode);
            return;
        }

        // A menu response gets the first try, and the generic handler runs only when
        // menuFeatureInvoked returns false. Other responses get the feature directly.
        if (currentXsiResponse instanceof MenuIF)
        {
            if (!((MenuIF) currentXsiResponse).menuFeatureInvoked(feature,
                    deviceKey))
            {
                currentXsiResponse.featureInvoked(feature, deviceKey);
            }
        }
        else
        {
            currentXsiResponse.featureInvoked(feature,deviceKey);
        }
    }

    public void childUpdate(Object param)
    {
        // Only a child XsiModel counts. Its external app id is copied so getChildExternalAppId
        // reports the session shown on top, and the coordinator is then told, provided a response
        // is still held.
        if (param instanceof XsiModel)
        {
            XsiModel ourChildModel = (XsiModel) param;
            debug("?", new StringBuffer().append("XsiModel::childUpdate--(Name:")
                    .append(this.getName()).append(",thread:")
                    .append(Thread.currentThread().getName())
                    .append(",ourChildModel:").append(ourChildModel)
                    .append(",ourChildExternalAppId:")
                    .append(ourChildModel.getExternalAppId()).append(")\n")
                    .toString());

            setChildExternalAppId(ourChildModel.getExternalAppId());

            if (null != currentXsiResponse)
            {
                // Activate the external application.
                coordinator.childUpdateHandler(this);
            }
        }
    }

    /**
     * Releases what initializeBLF created. Each step is skipped when its piece is already gone, so
     * repeated calls do nothing more. The timer ends up null rather than Timer.NULL_TIMER;
     * startUpdateListTimer treats both as having no timer.
     */
    private void disposeBLF()
    {
        if (blfSubscribeProxy != null)
        {
            blfSubscribeProxy.removeSubscriptions(false);
            blfSubscribeProxy.dispose();
            blfSubscribeProxy = null;
        }

        if (updateListTimer != null)
        {
            updateListTimer.cancel();
            updateListTimer = null;
        }

        if (timerProxy != null)
        {
            proxy.unsubscribe(timerProxy);
            timerProxy = null;
        }
    }

    private void initializeBLF()
    {
        // The proxy is created and the timer subscription made only when missing, so this can run
        // on every response switch. Timer messages are dispatched to theTimerListener.
        if (blfSubscribeProxy == null)
        {
            blfSubscribeProxy = new BLFSubscribeProxy(this, getApplicationProxy());
            blfSubscribeProxy.initialize();
        }

        if (timerProxy == null)
        {
            timerProxy = (ITimerListener.Proxy) proxy.subscribe(ITimerListener.FAMILY,
                    new ITimerListener.Dispatcher(theTimerListener));
        }
    }

    private void reevaluateXsiResponse(XsiResponse oldResponse)
    {
        // Receives the previous response after a switch, or null from initialize. If the same
        // object is still current nothing changes. Otherwise any BLF state is dropped, and it is
        // rebuilt only for a directory response.
        if (currentXsiResponse == oldResponse)
        {
            return;
        }

        disposeBLF();

        if (currentXsiResponse instanceof XsiDirectoryResponse)
        {
            initializeBLF();
        }
    }

    protected void initialize()
    {
        TraceDefaults.debug(this.getClass().getName(), "initialize", "enter");
        // Order matters here. The response gets its ComponentProxy first, BLF is prepared by
        // reevaluateXsiResponse(null), and the coordinator is looked up before activateResponse,
        // because proxy methods such as addChild and the handlers dereference it.
        if (currentXsiResponse != null)
        {
            currentXsiResponse.initialize(new ComponentProxy());
        }

        reevaluateXsiResponse(null);

        coordinator = XsiCoordinator.getInstance(getApplicationProxy()
                .getModuleName());
        // The initial title, prompt and lock state come from this model before the response is
        // activated.
        setTitle(getLabel());
        setPrompt(getDefaultPrompt());
        setLockState(lockProperty.getValue());

        activateResponse();
        // Directory responses start subscribing for the visible window at once; addSubscriptions
        // does nothing while the list is still empty.
        if (currentXsiResponse instanceof XsiDirectoryResponse)
        {
            addSubscriptions();
        }

        // install the default featureList
        defaultFeatureSet[0] = (Feature) Features.createApplicationFeature(Features.EXIT);
        defaultFeatureSet[1] = null;
        defaultFeatureSet[2] = null;
        // featureSet always ends up holding the defaults, but the EXIT-only set is installed only
        // when activation left no dynamic features.
        featureSet = defaultFeatureSet;
        if (getFeatures() == null || getFeatures().length == 0)
        {
            setDynamicFeatures(featureSet);
        }

        TraceDefaults.debug(this.getClass().getName(), "initialize", "exit");
    }

    public void dispose()
    {
        // The base class is disposed first, then the BLF state, then the response. After this the
        // coordinator is null.
        super.dispose();
        disposeBLF();
        if (currentXsiResponse != null)
        {
            currentXsiResponse.dispose();
            currentXsiResponse = null;
        }
        xml = null;
        coordinator = null;
    }

    private void setAlternateFeatures(Feature[] features)
    {
        // Saves the current dynamic features into featureSet, then installs the alternates through
        // setXsiDynamicFeatures so the input adjustments still apply. A second call before
        // clearAlternateFeatures saves the first alternates, not the original set.
        if (allowAlternateFeatures())
        {
            featureSet = getDynamicFeatures();
            setXsiDynamicFeatures(features);
        }
    }

    private void clearAlternateFeatures()
    {
        // Restores what setAlternateFeatures last saved, or the defaults from initialize if it was
        // never called.
        if (allowAlternateFeatures())
        {
            setXsiDynamicFeatures(featureSet);
        }
    }

    protected boolean allowAlternateFeatures()
    {
        return true;
    }

    protected boolean allowNewFeatures()
    {
        return true;
    }

    protected boolean allowNotifications()
    {
        return true;
    }

    protected boolean allowNewStatus()
    {
        return true;
    }

    protected void activateResponse()
    {
        // A document passed to the constructor takes priority, and every activation reuses it
        // until dispose clears it.
        if (currentXsiResponse != null && xml != null)
        {
            TraceDefaults.debug(this.getClass().getName(), "activateResponse", "activate xml");
            currentXsiResponse.activate(xml);
        }
        else if (currentXsiResponse != null)
        {
            TraceDefaults.debug(this.getClass().getName(), "activateResponse", "activate");
            currentXsiResponse.activate();
        }
    }

    //Menu activate.
    protected void activate()
    {
        openMe();
    }

    //Menu activate.
    protected void activate(int index)
    {
        // Only menu responses can be activated by index; for any other response the call does
        // nothing.
        if (currentXsiResponse instanceof MenuIF)
        {
            ((MenuIF) currentXsiResponse).activate(index);
        }
    }

    protected void activated(int error)
    {
        // After the base class, the coordinator is told only when needToActivate returns true,
        // that is once per display object, and then the response learns it is active. Without a
        // response only the base class runs.
        super.activated(error);
        if (null != currentXsiResponse)
        {
            if (needToActivate())
            {
                // Activate the external application.
                coordinator.activatedHandler(this);
            }
            currentXsiResponse.activated();
        }
    }

    protected void deactivated()
    {
        // The coordinator is notified before the response. The list is emptied in every case, so
        // nothing from this page remains while the model is inactive.
        super.deactivated();
        if (null != currentXsiResponse)
        {
            coordinator.deactivatedHandler(this);
            currentXsiResponse.deactivated();
        }

        removeAllElements();
    }

    protected boolean canInvokeBySelect(ListItemModel selectedItem)
    {
        // Selection may invoke an item only for the eight type codes listed; any other type
        // returns false.
        return (selectedItem.getType() == 2 ||  
                selectedItem.getType() == 1 ||
                selectedItem.getType() == 6 ||
                selectedItem.getType() == 9 ||
                selectedItem.getType() == 14 || 
                selectedItem.getType() == 15 || 
                selectedItem.getType() == 16 || 
                selectedItem.getType() == 21);
    }

    protected void onItemSelected(ListItemModel selectedItem)
    {
        // Input items go through performDefaultAction, which opens the editor. Otherwise a menu
        // response handles the selection, and a directory response then resubscribes around the
        // current position. Non-menu responses ignore selections.
        if (selectedItem instanceof InputItemModel)
        {
            performDefaultAction();
        }
        else if (currentXsiResponse instanceof MenuIF)
        {
            ((MenuIF) currentXsiResponse).onItemSelected(selectedItem);
            if (currentXsiResponse instanceof XsiDirectoryResponse)
            {
                addSubscriptions();
            }
        }
    }

	/* Override the default action for processing a response.
	 * This function is called to reload the current XSI page, 
	 * if the current XSI page is not the one that we see from
	 * the screen.
	 */

    protected void onProcessResponse()
    {
        // openMe runs only when the model is not yet open, so reloading an already shown page does
        // not reopen it.
        if (!opened)
        {
            openMe();
        }

        // Focus is requested when the application is in the background or the page came from a
        // fired http or https URI. The push flag is cleared so only that one response pulls focus.
        if (!getApplicationProxy().isApplicationActive() || isPushedRequest)
        {
            notice("onProcessResponse", "to request focus");
            // Request the focus
            getApplicationProxy().requestAppFocus();
            isPushedRequest = false;
        }

        if (currentXsiResponse instanceof XsiDirectoryResponse)
        {
            addSubscriptions();
        }
    }

    protected final ListItemModel getActiveItem()
    {
        // Null for any non-menu response.
        if (currentXsiResponse instanceof MenuIF)
        {
            return ((MenuIF) currentXsiResponse).getActivatedItem();
        }
        else
        {
            return null;
        }
    }

    protected final ListItemModel getMenuItem(String key)
    {
        // Looks the item up by key; the cast expects list entries to be ListItemModel.
        return (ListItemModel) getListItem(key);
    }

    public void uriFired(String uri, PendingElement handler)
    {
        // Dispatches on the URI prefix, and a prefix matching no branch is ignored with no reply
        // to the handler. Failures reach the handler through addUriResponse only when a handler
        // was given. Web URIs load through the current response and mark the request as pushed so
        // onProcessResponse brings the application forward.
        if (uri.startsWith("http:") || uri.startsWith("https:"))
        {
            isPushedRequest = true;
            currentXsiResponse.makeHttpRequest(uri, true);
        }
        else if (uri.startsWith("Application:"))
        {
            // Launches the internal application matching the URI; when none matches, nothing
            // happens.
            ApplicationDataIF appData = AppDataRepository.getInternalAppFromUrl(uri);
            if (appData != null)
            {
                appData.launchApp(1);
            }
        }
        else if (uri.startsWith("Dial:"))
        {
            // A Dial URI that fails to parse answers Invalid URI and stops. Otherwise the dial
            // sequence and the external app options go into a DialerFeature, which is handled like
            // a softkey press with device key 0.
            DialUri dialuri = new DialUri(uri);
            if (!(dialuri.parseUri()))
            {
                warn("XsiModel::uriFired", new StringBuffer().append("DialURI parse Failed:")
                        .append(uri).append(")\n").toString());
                if (handler != null)
                {
                    handler.addUriResponse(uri, "Invalid URI", 1);
                }
                return;
            }

            DialerFeature df = new DialerFeature(dialuri.getDialSequence());
            df.setExternalAppInfo(dialuri.getExternalAppId(), dialuri
                    .getUseExternalAppUI(), dialuri.getAudibleFeedback());
            featureInvoked(df, 0);
        }
        else if (uri.startsWith("SendDigits:"))
        {
            SendDigitsUri sduri = new SendDigitsUri(uri);
            if (!(sduri.parseUri()))
            {
                warn("XsiModel::uriFired", new StringBuffer().append(
                        "SendDigitUri parse Failed--").append(uri)
                        .append(")\n").toString());
                if (handler != null)
                {
                    handler.addUriResponse(uri, "Invalid URI", 1);
                }
                return;
            }

            // An empty app id in the SendDigits URI skips this check. A non-empty one must equal
            // the currently active external application, or the request is refused.
            String currentActiveExternalAppId = SystemManager
                    .getApplicationManager().getCurrentActiveExternalAppId();
            String sendDigitsAppId = sduri.getExternalAppId();
            if (!sendDigitsAppId.equals("")
                    && !sendDigitsAppId.equals(currentActiveExternalAppId))
            {
                warn("XsiModel::uriFired",
                        new StringBuffer()
                                .append(
                                        "SendDigitUri No active call for passed Application--")
                                .append(uri).append(")\n").toString());
                if (handler != null)
                {
                    handler.addUriResponse(uri,
                            "No Active Call for Application", 6);
                }
                return;
            }

            DialerFeature df = new DialerFeature(sduri.getSendDigitsSequence());
            df.setExternalSendDigitsInfo(sduri.getExternalAppId(), sduri
                    .getAudibleFeedback());
            featureInvoked(df, 0);
        }
        else if (uri.startsWith("DialLine:"))
        {
            // For DialLine:2:1234, firstcolpos is 8 and lastcolpos is 10. line becomes 1234, the
            // dn part, and lineInstance parses the text from index 9 up to the colon found from
            // index 9, giving 2. The middle field must be a decimal integer.
            int firstcolpos = uri.indexOf(':');
            int lastcolpos = uri.lastIndexOf(':');
            // format is DialLine:Line#:dn
            String line = uri.substring(lastcolpos + 1);
            int lineInstance = Integer.parseInt(uri.substring(firstcolpos + 1,
                    uri.indexOf(':', lastcolpos - 1)));

            // Check to see if we can dial or not
            if (!CallAgent.getInstance().isDialingAllowed(lineInstance))
            {
                if (handler != null)
                {
                    handler.addUriResponse(uri, "BusyError", 0);
                }
                return;
            }

            // Dialing also needs call features enabled. When the property is false the handler is
            // told and nothing is dialed.
            CallFeaturesProperty conf = (CallFeaturesProperty) SystemManager
                    .getPropertyManager().getProperty(
                            "device.callagent.callfeaturesenabled");
            if (!conf.getValue())
            {
                notice("XsiModel::uriFired", new StringBuffer().append(
                        "CallFeatures disabled (")
                        .append(uri).append(
                                "). Either speaker or headset could be disabled.").toString());
                if (handler != null)
                {
                    handler.addUriResponse(uri, "CallFeatures disabled", 0);
                }
                return;
            }

            // The DialerFeature carries the line's dn, the target number and the line instance,
            // and is sent with device key 4 rather than 0.
            DialerFeature df = new DialerFeature(
                    DialerFeature.instanceToDn(lineInstance), line,
                    lineInstance);
            featureInvoked(df, 4);
        }
        else if (uri.startsWith("EditDial:"))
        {
            // Everything after the EditDial: prefix is passed on unparsed as the number; an empty
            // remainder gives an empty number.
            String number = uri.substring("EditDial:".length());
            EditDialFeature fs = new EditDialFeature(number);
            featureInvoked(fs, 0);
        }
        else if (uri.startsWith("SoftKey:"))
        {
            // SoftKey URIs go to the response whole, prefix included.
            currentXsiResponse.processSoftkeyUri(uri);
        }
    }


    protected String getDefaultPrompt()
    {
        // Empty by default; initialize uses it as the first prompt.
        return "";
    }


    protected void setXsiDynamicFeatures(Feature[] fset)
    {
        // Each install resets uriDialFeatureIndex. On supportsCHSInput devices with an input item
        // selected, the set is first copied into a larger array whose extra slot
        // updateDynamicFeatureSet fills, so the installed array is not the caller's.
        uriDialFeatureIndex = -1;
        if (DeviceLocaleCapabilities.supportsCHSInput() && getSelectedEntry() != null
                && getSelectedEntry() instanceof InputItemModel)
        {
            fset = enlargeFsetForChsInput(fset);
        }

        updateDynamicFeatureSet(fset);
    }


    public void notifyInputUpdate()
    {
        super.notifyInputUpdate();

        // For input responses the installed set is re-evaluated after each input change. It reuses
        // the current array and the uriDialFeatureIndex computed when it was installed, so the
        // extra slot is refreshed in place.
        if (currentXsiResponse instanceof XsiInputResponse)
        {
            Feature[] fset = getDynamicFeatures();
            updateDynamicFeatureSet(fset);
        }
    }


    /*
     * Enables or disables the backspace and cursor softkeys according to the
     * content and cursor position of the selected input item.
     */
    private void updateDynamicFeatureSet(Feature[] fset)
    {
        // A null or empty set, or any selection that is not an input item, is installed unchanged.
        Object entry = getSelectedEntry();

        if (((fset == null) || (fset.length == 0))
                || (entry == null) || !(entry instanceof InputItemModel))
        {
            //  The current item is none of the InputItem.
            setDynamicFeatures(fset);
            return;
        }

        InputItemModel inputModel = (InputItemModel) entry;

        // Backspace, whether it has the built-in << label or a SoftKey:<< URI, is enabled only
        // when there is text and the cursor is past its start. Example: with text abc, cursor 0
        // disables it and cursor 2 enables it. setEnabled changes the Feature objects themselves,
        // so every array holding them sees it.
        boolean hasData = (inputModel.getDataString().length() > 0);
        int pos = inputModel.getCursorPosition();

        for (int i = 0; i < fset.length; i++)
        {
            if (fset[i] == null)
            {
                continue;
            }
            /*
             * The backspace softkey should be grayed out if the 
             * character buffer is empty.
             */
            if (fset[i].getLabel().equals("<<"))
            {
                fset[i].setEnabled(hasData && (pos > 0));
            }
            else 
            {
                Object o = fset[i].getData();
                if (o != null) 
                {
                    if (o instanceof XmlSoftKeyElement) 
                    {
                        String uri = ((XmlSoftKeyElement)o).getUrl();
                        
                        if ("SoftKey:<<".equals(uri)) 
                        {
                            fset[i].setEnabled(hasData && (pos > 0));
                        }
                    }
                }
            }

            /* Keep left/right buttons moving back/forward in UriInput */
            if (!DeviceInputCapabilities.hasNavLeftRightButtons())
            {
                // Example for text abc: cursor 0 disables BACKWARD and enables FORWARD, cursor 3
                // does the opposite, and cursor 1 enables both.
                if ((fset[i].getData() == Features.BACKWARD))
                {
                    /* we have characters behind the cursor */
                    fset[i].setEnabled(pos > 0);
                }
                if ((fset[i].getData() == Features.FORWARD))
                {
                    /* we have characters after the cursor */
                    fset[i].setEnabled(pos < inputModel.getDataString()
                            .length());
                }
            }
        }

        // The appended slot holds the shared uriDialFeature only for KATE_ALPHA or KATE_PINYIN
        // input that is not a password field. Otherwise the slot is emptied, which hides the mode
        // switch.
        if (DeviceLocaleCapabilities.supportsCHSInput())
        {
            if (uriDialFeatureIndex != -1) 
            {
                StringEnum inputType = inputModel.getInputMode();
                if ((inputType == KateProperty.KATE_ALPHA ||
                        inputType == KateProperty.KATE_PINYIN) && !inputModel.isPassword())
                {
                    fset[uriDialFeatureIndex] = uriDialFeature;
                }
                else 
                {
                    fset[uriDialFeatureIndex] = null;
                }
            }
        }
        setDynamicFeatures(fset);
    }

    /**
     * Drops trailing nulls and adds one slot after the last non-null feature. Example: A, null, B,
     * null gives index 3 and a four-slot array holding A, null, B with slot 3 empty. An all-null
     * set gives index 1 and a two-slot array.
     */
    private Feature[] enlargeFsetForChsInput(Feature[] orgFset)
    {
        int lastIndex = 0;
        for (int i = 0; i < orgFset.length; i++)
        {
            if (orgFset[i] != null)
            {
                lastIndex = i;
            }
        }

        // Add a space for the uriDial feature
        uriDialFeatureIndex = lastIndex + 1;
        debug("enlargeFsetForChsInput", new StringBuffer().append(
                "uriDialFeatureIndex: ").append(uriDialFeatureIndex).toString());      

        Feature[] fset = new Feature[uriDialFeatureIndex + 1];
        System.arraycopy(orgFset, 0, fset, 0, uriDialFeatureIndex);
        return fset;
    }

    public void requestEditForSelectedListItem()
    {
        // Opens the editor only when the list is non-empty, an entry is selected and it is an
        // input item. This model is registered as the input watcher.
        int index = getSelectedIndex();
        if ((getList().get().size() == 0) || (index == -1))
        {
            return;
        }

        Object listItem = getListItem(index);

        if ((listItem != null) && (listItem instanceof InputItemModel))
        {
            SLInputProxy inputProxy = SLInputProxy.getInstance(getApplicationProxy().getAppName());
            inputProxy.enterInputMode((InputItemModel) listItem, this,
                    getApplicationProxy());
        }
    }

    public void notifyResponseDispose(XsiResponse dispose)
    {
        // Editing stops only when the disposed response is an input response and this model
        // watches the active edit, so an edit owned by another model is left alone.
        SLInputProxy inputProxy = SLInputProxy.getInstance(getApplicationProxy().getAppName());
        if ((dispose instanceof XsiInputResponse) && inputProxy.isEditing()
                && (inputProxy.getInputWatcher() == this))
        {
            inputProxy.stopInput(true);
        }
    }

    public void pauseMe()
    {
        super.pauseMe();
        // Directory responses drop their BLF subscriptions while paused; resumeMe adds them back.
        if (currentXsiResponse != null)
        {
            currentXsiResponse.pauseMe();
            if (currentXsiResponse instanceof XsiDirectoryResponse)
            {
                blfSubscribeProxy.removeSubscriptions(false);
            }
        }
    }

    public void resumeMe()
    {
        super.resumeMe();
        // While a child model is open the response stays paused; childRemoved resumes it when the
        // child goes.
        if ((currentXsiResponse != null) && !hasChildren())
        {
            currentXsiResponse.resumeMe();
            if (currentXsiResponse instanceof XsiDirectoryResponse)
            {
                addSubscriptions();
            }
        }
    }

    protected boolean retainFocus()
    {
        return false;
    }

    protected boolean allowReplacement()
    {
        return true;
    }

    //notify the coordinator when the user does something
    public void userInteraction()
    {
        // Ignored before initialize and after dispose, when no coordinator is held.
        if (coordinator != null)
        {
            coordinator.userInteraction();
        }
    }

    public void onExternalAppEventHandler(int eventId)
    {
        if (currentXsiResponse != null)
        {
            currentXsiResponse.onExternalAppEventHandler(eventId);
        }
    }

    /**
     * reponsible to verify if the external application id passed is concerned by this model
     */
    public boolean compareExternalAppId(String id)
    {

        // Only an XsiResponseAdapter with a display object can match, and the comparison is exact
        // string equality.
        if (currentXsiResponse instanceof XsiResponseAdapter)
        {
            XsiResponseAdapter xsiadapter = (XsiResponseAdapter) currentXsiResponse;
            if (xsiadapter.xsiDispObject != null
                    && xsiadapter.xsiDispObject.getAppId().equals(id))
            {
                return true; // That's for us..
            }
        }

        return false;
    }

    /** return the external app Id associated with this XsiModel,
     * or an empty string if there is none
     */
    public final String getExternalAppId()
    {
        String appId = "";

        if (currentXsiResponse instanceof XsiResponseAdapter)
        {
            XsiResponseAdapter xsiadapter = (XsiResponseAdapter) currentXsiResponse;
            if (xsiadapter.xsiDispObject != null)
            {
                appId = xsiadapter.xsiDispObject.getAppId();
            }
        }

        return appId;
    }

    //stores the external application Id of the session currently opened by an external application running in
    //this xsimodel
    public void setChildExternalAppId(String id)
    {
        childExternalAppId = id;
    }

    //if this xsimodel is up and running other XSI Model but on top is an XSI page of an external application which has
    //opened a session via HTTP, we need to return the appId of the external application to be sure it will be passed
    //to clients
    public final String getChildExternalAppId()
    {
        return childExternalAppId;
    }

    /**
     * Works once per display object. The first call while its focus flag is clear returns true and
     * sets the flag, and later calls return false while the flag stays set. activated and
     * ComponentProxy.activatedHandler use this to notify the coordinator only once.
     */
    public final boolean needToActivate()
    {
        // if currentXsiResponse == null we assume no external application data stored
        if (null != currentXsiResponse)
        {
            boolean needToActivate = false;
            if ((currentXsiResponse.xsiDispObject != null)
                    && !currentXsiResponse.xsiDispObject.getAppFocusGained())
            {
                needToActivate = true;
                // set the flag to know that the actual external
                // application appID gained the focus
                currentXsiResponse.xsiDispObject.setAppFocusGained(true);
            }
            return needToActivate;
        }

        return false;
    }

    protected void processKeyDownEvent(KeypadKey key)
    {
        // The response sees the key first only when it has a display object. The view gets the key
        // unless the response consumed it or an edit owned by this model is in progress, in which
        // case the input proxy takes the keys. This path passes 2 to processKeyByView.
        boolean processed = false;

        // first, give the response a chance to process the event, this is useful in the case of 
        // scaler widgets which need more key handling
        if ((currentXsiResponse != null) && (currentXsiResponse.xsiDispObject != null))
        {
            processed = currentXsiResponse.processKeyDownEvent(key);
        }

        // if the key has not been processed yet, send it to the view
        // to be processed normally.  If input editing is currently active,
        // send the key events to the SLInputProxy
        SLInputProxy inputProxy = SLInputProxy.getInstance(getApplicationProxy().getAppName());
        if (!processed && !(inputProxy.isEditing()
                && (inputProxy.getInputWatcher() == this)))
        {
            super.processKeyByView(key, 2);
        }
    }

    protected void processKeyUpEvent(KeypadKey key)
    {
        // Same routing as key-down, but passing 4 to processKeyByView.
        boolean processed = false;

        // first, give the response a chance to process the event, this is useful in the case of 
        // scaler widgets which need more key handling
        if ((currentXsiResponse != null) && (currentXsiResponse.xsiDispObject != null))
        {
            processed = currentXsiResponse.processKeyUpEvent(key);
        }

        // if the key has not been processed yet, send it to the view
        // to be processed normally.  If input editing is currently active,
        // send the key events to the SLInputProxy
        SLInputProxy inputProxy = SLInputProxy.getInstance(getApplicationProxy().getAppName());
        if (!processed && !(inputProxy.isEditing()
                && (inputProxy.getInputWatcher() == this)))
        {
            super.processKeyByView(key, 4);
        }
    }

    protected void clearCallHistory(String appId)
    {
        // Clear the call history list for the given application id

        try
        {
            // Each of the four call-history application ids (missed, placed, received, intercom)
            // maps to its call property, which is cleared; any other id only logs a warning. A
            // PropertyException is logged only with debug tracing on. Unlike isCallHistoryItem,
            // the intercom branch does not check intercom support.
            if (appId.equals("Application:Cisco/MissedCalls"))
            {
                CallHistoryProperty prop = (CallHistoryProperty) SystemManager
                        .getPropertyManager().getProperty(
                                "device.calls.missed");
                prop.clear();
            }
            else if (appId.equals("Application:Cisco/PlacedCalls"))
            {
                CallHistoryProperty prop = (CallHistoryProperty) SystemManager
                        .getPropertyManager().getProperty(
                                "device.calls.placed");
                prop.clear();
            }
            else if (appId.equals("Application:Cisco/ReceivedCalls"))
            {
                CallHistoryProperty prop = (CallHistoryProperty) SystemManager
                        .getPropertyManager().getProperty(
                                "device.calls.received");
                prop.clear();
            }
            else if (appId.equals("Application:Cisco/IntercomCalls"))
            {
                CallHistoryProperty prop = (CallHistoryProperty) SystemManager
                        .getPropertyManager().getProperty(
                                "device.calls.intercom");
                prop.clear();
            }
            else
            {
                warn("XsiModel::clearCallHistory", new StringBuffer().append(
                        "Cannot Clear CallHistory for Name:").append(appId)
                        .append(")\n").toString());
            }
        }
        catch (PropertyException pe)
        {
            if (TraceDefaults.checkLevel(Level.DEBUG))
            {
                exception(pe);
            }
        }
    }

    protected boolean isCallHistoryItem(String appId)
    {
        // Intercom counts only when the device lines support intercom; the exact matches already
        // imply the startsWith check.
        return (appId.startsWith("Application:") && 
                (appId.equals("Application:Cisco/MissedCalls")
                || appId.equals("Application:Cisco/ReceivedCalls") || appId
                .equals("Application:Cisco/PlacedCalls") 
                || (appId.equals("Application:Cisco/IntercomCalls") 
                        && DeviceLines.supportsIntercom())));

    }

    /**
     * Empty hooks that subclasses can fill.
     */
    protected void setClearSoftKey()
    {
    }

    protected void resetClearSoftKey()
    {
    }

    protected void preSetList(List list)
    {
    }

    public void xmlPushed(XmlDocument document)
    {
        // A pushed document replaces the page by activating the response with it; with no response
        // it is dropped.
        if (null != currentXsiResponse)
        {
            currentXsiResponse.activate(document);
        }
    }

    public void performDefaultAction()
    {
        // If we have a MenuIF response - our action is determined by the selected menu item.
        // If we don't have a Menu (i.e. Directory) response - our action is to see if
        //  there is an UPDATE softkey to invoke
        if (currentXsiResponse instanceof MenuIF)
        {
            // A menu response needs a non-empty list and a selection before anything happens.
            int selIndex = getSelectedIndex();

            if ((getList().get().size() == 0) || (selIndex == -1))
            {
                return;
            }

            Object item = getListItem(selIndex);

            // An input item opens the editor first. On supportsCHSInput devices a KATE_ALPHA or
            // KATE_PINYIN field that is not a password is switched back to the mode last picked
            // through URI_DIAL. The item is then activated by index either way.
            if ((item != null) && (item instanceof InputItemModel))
            {
                InputItemModel inputItem = (InputItemModel) item;

                SLInputProxy el =  SLInputProxy.getInstance(getApplicationProxy().getAppName());
                el.enterInputMode(inputItem, this, getApplicationProxy());

                if (DeviceLocaleCapabilities.supportsCHSInput())
                {
                    StringEnum inputMode = inputItem.getInputMode();
                    boolean isPassOrNumericMode = inputItem.isPassword();
                    if ((inputMode == KateProperty.KATE_ALPHA ||
                            inputMode == KateProperty.KATE_PINYIN) && !isPassOrNumericMode)
                    {
                        el.switchInputMode(currentInputMode);
                    }
                }
            }

            ((MenuIF) currentXsiResponse).activate(selIndex);
        }
        else
        {
            // Without a menu the set is scanned for an update softkey, matched as a SoftKey:Update
            // URI or the UPDATE constant. The index found only gates the call, and a new UPDATE
            // application feature is invoked rather than the softkey found. Example: a
            // SoftKey:Update element in slot 1 stops the scan at i = 1 and invokes UPDATE.
            int updateIndex = -1;
            String mappedUpdate = "";
            Feature[] fts = getDynamicFeatures();

            for (int i = 0; i < fts.length; i++)
            {
                Feature f = fts[i];
                if (f != null)
                {
                    if (f.getData() instanceof XmlSoftKeyElement) 
                    {
                        mappedUpdate = ((XmlSoftKeyElement)f.getData()).getUrl();
                        if (mappedUpdate.startsWith("SoftKey:") &&
                                (mappedUpdate.substring("SoftKey:".length(),mappedUpdate.length()).equals("Update"))) 
                        {
                            updateIndex = i;
                            break;
                        }
                    }
                    else if (f.getData() == Features.UPDATE) 
                    {
                        updateIndex = i;
                        break;
                    }
                }
            }

            if (updateIndex != -1)
            {
                currentXsiResponse.featureInvoked(Features.createApplicationFeature(Features.UPDATE), 0);
            }
        }
    }

    public List getListItems()
    {
        // Prefers this model's own non-empty list and falls back to the response's mode info
        // items. It returns null only when there is neither.
        if ((theList != null) && (theList.get() != null)
                && (theList.get().size() > 0))
        {
            return theList.get();
        }

        if (currentXsiResponse != null)
        {
            return currentXsiResponse.getModeInfoItemsList();
        }

        return null;
    }

    private void updateItems()
    {
        // Returns early before a view exists. The window is four rows from the first visible one,
        // widened by four on each side and clamped to the list. Example: first visible 10 of 30
        // items gives lastIndex 13 and updateListItems(6, 18); with 12 items lastIndex is 11 and
        // the range clamps to 6 to 12.
        if (getView() == null)
        {
            return;
        }
        // Obtain the index of the first visible item from the View
        int firstIndex = getFirstVisibleIndex();
        if (firstIndex == -1)
        {
            firstIndex = 0;
        }


        int lastIndex = 0;
        //number of items we subscribe in each direction around the currently selected Item
        int itemDelta = 4;

        if (getSize() < firstIndex + itemDelta)
        {
            lastIndex = getSize() - 1;
        }
        else
        {
            lastIndex = firstIndex + itemDelta - 1;
        }

        // Enlarge the range a bit, so if the user starts to scroll down,
        // we subscribe before updating the screen.
        int startIndex = firstIndex - itemDelta;
        int endIndex = lastIndex + itemDelta + 1;
        if (startIndex < 0)
        {
            startIndex = 0;
        }
        if (endIndex > getSize())
        {
            endIndex = getSize();
        }
        updateListItems(startIndex, endIndex);
    }


    public void updateList()
    {
        // called from view, when user is scrolling through list
        // (onKeyPress or onMouseUp).


        if (currentXsiResponse != null
                && currentXsiResponse instanceof XsiDirectoryResponse)
        {
            // While the update timer runs the scroll refresh is skipped; the timer calls
            // updateItems itself when it fires.
            if (updateListTimer != null && updateListTimer.getIsRunning())
            {
                // the list is still changing, don't update
            }
            else
            {
                updateItems();
            }
        }
    }


    public void enableBlf(boolean enable)
    {
        // Only for directory responses. Each item's flag is set first, then enabling subscribes
        // the visible window while disabling removes all subscriptions.
        if (currentXsiResponse != null
                && currentXsiResponse instanceof XsiDirectoryResponse)
        {
            for (int i = 0; i < getSize(); i++)
            {
                BLFListItemModel model = (BLFListItemModel) getListItem(i);
                model.setBlfEnabled(enable);
            }

            if (enable)
            {
                addSubscriptions();
            }
            else
            {
                // unsubscribe all 
                blfSubscribeProxy.removeSubscriptions(true);
            }
        }
    }

    private void addSubscriptions()
    {
        // Needs a proxy with BLF enabled and a non-empty list. The timer is started or restarted
        // before the window is worked out.
        if (blfSubscribeProxy == null || blfSubscribeProxy.isBlfEnabled() == false)
        {
            return;
        }

        if (getSize() == 0)
        {
            return;
        }

        startUpdateListTimer();

        // Obtain the index of the first visible item from the View
        int firstIndex = getFirstVisibleIndex();
        if (firstIndex == -1)
        {
            firstIndex = 0;
        }


        // Items from firstIndex - 4 to lastIndex + 4 are subscribed and everything outside is
        // unsubscribed, the same window updateItems uses. Example: first visible 10 of 30 items
        // gives lastIndex 13, subscribes 6 to 17, and unsubscribes 0 to 5 and 18 to 29.
        int lastIndex = 0;
        //number of items we subscribe in each direction around the currently selected Item
        int itemDelta = 4;

        if (getSize() < firstIndex + itemDelta)
        {
            lastIndex = getSize() - 1;
        }
        else
        {
            lastIndex = firstIndex + itemDelta - 1;
        }

        try
        {
            // Negative indexes near the top are skipped. A RuntimeException ends the subscribe
            // loop and is logged, but the unsubscribe loops below still run.
            for (int i = firstIndex - itemDelta; i <= (lastIndex + itemDelta)
                    && i < getSize(); i++)
            {
                if (i < 0 ) continue;
                BLFListItemModel item = (BLFListItemModel) getListItem(i);
                blfSubscribeProxy.subscribeItem(item);
            }
        }
        catch (RuntimeException re)
        {
            error("?", "addSubscriptions    transaction Id unavailable");
        }

        // When firstIndex is below 4 this loop runs zero times.
        for (int i = 0; i < (firstIndex - itemDelta); i++)
        {

            BLFListItemModel item = (BLFListItemModel) getListItem(i);
            blfSubscribeProxy.unsubscribeItem(item);
        }
        for (int i = lastIndex + itemDelta + 1; i < getSize(); i++)
        {
            BLFListItemModel item = (BLFListItemModel) getListItem(i);
            blfSubscribeProxy.unsubscribeItem(item);
        }
    }

    private void startUpdateListTimer()
    {
        // The first call creates a timer with a 400 ms interval and repeat count 2, named so
        // theTimerListener recognizes it. When a timer already exists, the items are refreshed now
        // and the timer is set to a 400 ms interval with count 1.
        if ((updateListTimer == null) || (updateListTimer == Timer.NULL_TIMER))
        {
            updateListTimer = new Timer(timerProxy,
                    UPDATE_LIST_TIMER_INTEVAL,
                    UPDATE_LIST_TIMER_REPEAT_COUNT, UPDATE_BLF_LIST_TIMER);
        }
        else
        {
            updateItems();
            updateListTimer.setInterval(UPDATE_LIST_TIMER_INTEVAL, 1);
        }
    }

    private void debug(final String method, final String str)
    {
        // Trace helpers tag messages with the runtime class name, so subclasses log under their
        // own name.
        TraceDefaults.debug(this.getClass().getName(), method, str);
    }

    private void notice(final String method, final String str)
    {
        TraceDefaults.notice(this.getClass().getName(), method, str);
    }

    private void warn(final String method, final String str)
    {
        TraceDefaults.warn(this.getClass().getName(), method, str);
    }

    private void error(final String method, final String str)
    {
        TraceDefaults.error(this.getClass().getName(), method, str);
    }

    private void exception(final Throwable th)
    {
        TraceDefaults.exception(th);
    }

    protected boolean isVFAnnouncementSupported()
    {
        return false;
    }

    /**
     * Handed to the response in initialize as its way back into this model. Several methods apply
     * this model's policy hooks or update coordinator and display state on the way through.
     */
    final class ComponentProxy
    {
        ComponentProxy()
        {
        }

        SLTaskModel.ApplicationProxy getApplicationProxy()
        {
            return XsiModel.this.getApplicationProxy();
        }

        void setData(Object data)
        {
            XsiModel.this.setData(data);
        }

        InterfaceProxy subscribe(MessageFamily mf, MessageSink sink)
        {
            return XsiModel.this.getApplicationProxy().subscribe(mf, sink);
        }

        void unsubscribe(InterfaceProxy sink)
        {
            XsiModel.this.getApplicationProxy().unsubscribe(sink);
        }

        void startNotificationNoTimeout(java.lang.String caption, int icon)
        {
            // Every notification variant only sets the prompt and ignores timeout, icon and mode;
            // stopNotification clears the prompt.
            setPrompt(caption);
        }

        void startNotification(java.lang.String caption, int timeout, int icon)
        {
            setPrompt(caption);
        }

        void startNotification(java.lang.String caption, int timeout,
                int icon, int how)
        {
            setPrompt(caption);
        }

        void startNotificationNoTimeout(java.lang.String caption, int icon,
                int how)
        {
            setPrompt(caption);
        }

        void stopNotification(int status)
        {
            setPrompt("");
        }

        void setDynamicFeatures(Feature[] fset)
        {
            // Softkey changes from the response are dropped when allowNewFeatures is false.
            if (allowNewFeatures())
            {
                XsiModel.this.setXsiDynamicFeatures(fset);
            }
        }

        Feature[] getDynamicFeatures()
        {
            return XsiModel.this.getDynamicFeatures();
        }

        void setAlternateFeatures(Feature[] fset)
        {
            XsiModel.this.setAlternateFeatures(fset);
        }

        void setSelectedIndex(int n)
        {
            XsiModel.this.setSelectedIndex(n);
        }

        int getSelectedIndex()
        {
            return XsiModel.this.getSelectedIndex();
        }

        void clearAlternateFeatures()
        {
            XsiModel.this.clearAlternateFeatures();
        }

        void setPrompt(String prompt)
        {
            // Prompt text is applied only when allowNewStatus is true; setStatus below calls the
            // model directly without this check.
            if (allowNewStatus())
            {
                XsiModel.this.setPrompt(prompt, true);
            }
        }

        void setLockState(boolean lockState)
        {
            XsiModel.this.setLockState(lockState);
        }

        void setTitle(String title)
        {
            XsiModel.this.setTitle(title, true);
        }

        void sendUpdateEvent()
        {
            XsiModel.this.notifyUpdateToView();
        }

        void addChildren(SLComponentModel[] childModels)
        {
            XsiModel.this.addChildren(childModels);
        }

        void addChild(SLComponentModel childModel)
        {
            // The coordinator counts each added child; childRemoved makes the matching removeChild
            // call.
            XsiModel.this.addChild(childModel);
            coordinator.addChild();
        }

        void sendRemoveMeEvent()
        {
            XsiModel.this.removeMe();
        }

        /**
         * The event methods accept their arguments and do nothing with them.
         */
        void sendEvent(java.lang.String eventName)
        {
        }

        void sendEvent(java.lang.String eventName, java.lang.Object value)
        {
        }

        void sendParentEvent(String eventName, Object value)
        {
        }

        void sendParentEvent(String eventName)
        {
        }

        String getLabel()
        {
            return XsiModel.this.getLabel();
        }

        ListItemModel getSelectedEntry()
        {
            return (ListItemModel) XsiModel.this.getSelectedEntry();
        }

        ListItemModel getListItem(int index)
        {
            return (ListItemModel) XsiModel.this.getListItem(index);
        }

        void updateListItem(int index)
        {
            XsiModel.this.updateListItem(index);
        }

        String getHighlitedName()
        {
            // Always returns an empty string.
            return "";
        }

        void setList(List list, boolean atTop)
        {
            XsiModel.this.setList(list, atTop);
        }

        ListValue getList()
        {
            return XsiModel.this.getList();
        }

        void clearList()
        {
            // Empties the list, then notifies the view with event id 9.
            XsiModel.this.removeAllElements();
            notifyUpdateToView(9);
        }

        Object getMenuObject(String name)
        {
            return XsiModel.this.getListItem(name);
        }

        ListItemModel getMenuItem(String name)
        {
            return XsiModel.this.getMenuItem(name);
        }

        XsiResponse getCurrentXsiResponse()
        {
            return XsiModel.this.currentXsiResponse;
        }

        boolean retainFocus()
        {
            return XsiModel.this.retainFocus();
        }

        boolean allowReplacement()
        {
            return XsiModel.this.allowReplacement();
        }


        void uriFired(String uri, PendingElement pelem)
        {
            XsiModel.this.uriFired(uri, pelem);
        }

        private void closeOldDisplayDirectly()
        {
            // Casts the view's full display to XsiFullDisplay, marks it to close directly and
            // disposes it.
            XsiFullDisplay xfd = (XsiFullDisplay) XsiModel.this.getView()
                    .getFullDisplay();
            xfd.setCloseDirectly("true");
            xfd.dispose(true);
            xfd = null;
        }

        /**
         * When a response is already held and its type differs, a full display is built for the
         * new response and installed, and the lock state is applied again. The same type keeps the
         * current display. reevaluateXsiResponse then sets up or drops BLF for the new response.
         */
        void setCurrentXsiResponse(XsiResponse xsiResponse)
        {

            // A new full display is created when the response type changes.
            if ((currentXsiResponse != null)
                    && currentXsiResponse.getResponseType() != xsiResponse.getResponseType())
            {
                SLFullDisplay slfd = FullDisplayFactory.createFullDisplay(
                        xsiResponse, XsiModel.this, getApplicationProxy());

                getView().setFullDisplay(slfd);
                setLockState(lockProperty.getValue());
            }

            XsiResponse oldResponse = currentXsiResponse;
            currentXsiResponse = xsiResponse;

            reevaluateXsiResponse(oldResponse);
        }

        boolean isOpened()
        {
            return opened;
        }

        boolean displayErrors()
        {
            return XsiModel.this.displayErrors();
        }

        boolean isValidResponseType(int type)
        {
            return XsiModel.this.isValidResponseType(type);
        }

        boolean allowExpiration()
        {
            return XsiModel.this.allowExpiration();
        }

        void openChild(String operation)
        {
            XsiModel.this.openChild(operation);
        }

        void openMe()
        {
            XsiModel.this.openMe();
        }

        void deferFeature(Feature f, int param)
        {
            XsiModel.this.deferFeature(f, param);
        }

        void backspace()
        {
            XsiModel.this.backspace();
        }

        void onProcessResponse()
        {
            XsiModel.this.onProcessResponse();
        }

        Feature getFeature()
        {
            return null;
        }

        String getName()
        {
            return XsiModel.this.getName();
        }

        public void deactivatedHandler()
        {
            // These handlers match the coordinator calls in activated and deactivated for use by
            // the response. Each does nothing without a current response.
            if (null != currentXsiResponse)
            {
                coordinator.deactivatedHandler(XsiModel.this);
            }
        }

        public void activatedHandler()
        {
            if (null != currentXsiResponse)
            {
                if (needToActivate())
                {
                    // Activate the external application.
                    coordinator.activatedHandler(XsiModel.this);
                }
            }
        }

        public void oldReplacementHandler()
        {
            // Activate the current xsi page.
            if (null != currentXsiResponse)
            {
                coordinator.oldReplacementHandler(XsiModel.this);
            }
        }

        public void newReplacementHandler()
        {
            // Activate the xsi page.
            if (null != currentXsiResponse)
            {
                coordinator.newReplacementHandler(XsiModel.this);
            }
        }

        public void startKeyEvents()
        {
            XsiModel.this.startKeyEvents();
        }

        public void stopKeyEvents()
        {
            XsiModel.this.stopKeyEvents();
        }

        void setStatus(String status)
        {
            XsiModel.this.setPrompt(status);
        }

        void startThrobber()
        {
            XsiModel.this.startThrobber();
        }

        void stopThrobber()
        {
            XsiModel.this.stopThrobber();
        }

        public void notifyUpdateToView(int eventId)
        {
            XsiModel.this.notifyUpdateToView(eventId);
        }

        void add(Object item)
        {
            // Appends straight to the list; no view notification is sent here.
            XsiModel.this.getList().addLast(item);
        }

        void setImages(Vector imgs)
        {
            XsiModel.this.setImages(imgs);
        }

        void notifyResponseDispose(XsiResponse xsiResponse)
        {
            XsiModel.this.notifyResponseDispose(xsiResponse);
        }

        void requestEditForSelectedListItem()
        {
            XsiModel.this.requestEditForSelectedListItem();
        }
    } // inner class

    //timer literals
    protected static final String UPDATE_BLF_LIST_TIMER = "timer_update_blf_list";
    /**
     * Interval in milliseconds and repeat count for a newly created BLF list timer; restarts use a
     * count of 1.
     */
    protected static final int UPDATE_LIST_TIMER_INTEVAL = 400; //milliseconds
    protected static final int UPDATE_LIST_TIMER_REPEAT_COUNT = 2;

    /**
     * Created by initializeBLF for directory responses and set back to null by disposeBLF.
     */
    protected BLFSubscribeProxy blfSubscribeProxy;

    //timer vars
    protected Timer updateListTimer = Timer.NULL_TIMER;
    /**
     * Timer message subscription made in initializeBLF, through which timers reach
     * theTimerListener.
     */
    protected ITimerListener.Proxy timerProxy;

    /**
     * Modes offered by the URI_DIAL softkey. currentInputMode starts at the first and follows the
     * last choice made through featureInvoked.
     */
    private StringEnum[] inputKateProperties =
        { KateProperty.KATE_ALPHA, KateProperty.KATE_PINYIN };
    private StringEnum currentInputMode = inputKateProperties[0];

    /**
     * One feature object, reused in every enlarged softkey set.
     */
    private KateInputFeature uriDialFeature = new KateInputFeature(
            Features.URI_DIAL, inputKateProperties);
    /**
     * Slot of uriDialFeature in the installed set, or -1 when no slot was added.
     */
    private int uriDialFeatureIndex = -1;

    /**
     * Only the BLF list timer name triggers work, which refreshes the item window. The
     * synchronized block locks this listener object, not the model.
     */
    private ITimerListener theTimerListener = new ITimerListener()
    {
        public void timerFired(Timer timer)
        {
            synchronized (this)
            {
                if (timer.timerName.equals(UPDATE_BLF_LIST_TIMER))
                {
                    updateItems();
                }
            }
        }

        public void timerCanceled(Timer timer)
        {
        }
    };


}
