/*
 * Runs the call history application. Preload creates the call history boolean properties and
 * registers the trace commands. Load subscribes, through queued proxies, to phone services,
 * message and spam-setting property changes, to call history service callbacks and to two URIs,
 * then works out provisioning. The phone services list decides which of missed, placed and
 * received calls are provisioned, whether the RECENTS softkey is enabled and whether invoking the
 * feature opens the window. Static per-line arrays keep missed call and voice mail counts, which
 * are pushed into the per-line model whenever that model is on top; unload removes the same
 * subscriptions and registrations.
 */
package cip.callhist;

import cip.app.AppSoftkeyFeature;
import cip.app.ApplicationEnvironment;
import cip.app.Feature;
import cip.app.SLApplicationFeature;
import cip.callagent.CallHistoryProperty;
import cip.callagent.MessageFeature;
import cip.callagent.MessageProperty;
import cip.cfg.DeviceLines;
import cip.cfg.DeviceOtherCapabilities;
import cip.cfg.XmlServiceObject;
import cip.cfg.XmlServicesObject;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.go4.OverviewModel;
import cip.go4.OverviewView;
import cip.go4.SLApplication;
import cip.logger.Level;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.PropertyHelper;
import cip.props.XmlProperty;
import cip.push.IUriListener;
import cip.push.PendingElement;
import cip.push.UriRegistryEntry;
import cip.sessionmgr.JniNativeMsApi;
import cip.sys.SystemManager;

import java.util.Iterator;
import java.util.Vector;

/**
 * The listener interfaces are not registered on this object directly: myAppLoad wraps it in
 * dispatcher proxies from the queue manager and registers those proxies instead.
 */
public class CallHistory 
extends SLApplication 
implements IPropertyListener, ICallHistoryListener, IUriListener {

    /**
     * Component installed as the top of the overview. createTopModel sets it to either the shared
     * CallHistoryModel instance or a new CallHistoryLineModel, and it stays null until the window
     * is first built.
     */
    SLComponentModel topModel = null;

    /**
     * Returned by getApplicationFeature as the feature for this application, named
     * Cisco/CallHistory.
     */
    private SLApplicationFeature feature =
        new SLApplicationFeature("Cisco/CallHistory", 2, true, 0, null, 0);

    private IPropertyListener.Proxy propertyListenerProxy;
    private ICallHistory iCallHistory;
    private ICallHistoryListener.Proxy callHistoryListenerProxy;
    private IUriListener.Proxy uriListenerProxy;
    /**
     * Created in myAppLoad and disposed in myAppUnload; URIs fired on these entries arrive in
     * uriFired.
     */
    private UriRegistryEntry callHistoryUri;
    private UriRegistryEntry allLinesCallHistoryUri;

    protected boolean updateCallHistProvisioning = true;
    
    /**
     * Flag to indicate whether application should be displayed
     * in response to user receiving focus on the Call History
     * softkey.
     */
    private boolean openCallHist = false;
    
    /**
     * Flag indicating whether on not to display only missed calls.
     */
    private BooleanProperty missedCallOnlyProp = null;

    /**
     * Flag indicating whether or not the user has provisioned
     * the displaying of missed calls.
     */
    private BooleanProperty missedCallsProvProp = null;

    /**
     * Flag indicating whether or not the user has provisioned
     * the displaying of placed calls.
     */
    private BooleanProperty placedCallsProvProp = null;

    
    /**
     * Flag indicating whether or not the user has provisioned
     * the displaying of received calls.
     */
    private BooleanProperty receivedCallsProvProp = null;
    
    /**
     * Flag indicating whether or not the user has provisioned
     * displaying missed calls only for the messaging context.
     */
    private boolean missedCallForMsgContxt = false;

    /**
     * missed call counter
     */
    public static int[] numberMissedCalls = 
                            new int[DeviceLines.getMaxLineCount()+1];

    /**
     * voice mails state counter
     */
    public static int[] numberVoiceMails = 
                            new int[DeviceLines.getMaxLineCount()+1];

    /**
     * Creates the seven device.callhist boolean properties before load, because myAppLoad only
     * looks them up. The last argument is true for the filter and provisioned flags and false for
     * the three cleared flags. Also registers the trace category and the history trace commands,
     * which myAppUnload unregisters. Returns the superclass preload result unchanged.
     */
    protected final boolean onPreload() {

		boolean preloaded = super.onPreload();

		PropertyHelper.createBooleanProperty("device.callhist.missedcallonly", 
                                                    false, false, true);
		PropertyHelper.createBooleanProperty("device.callhist.missedcallsprovisioned", 
                                                    false, false, true);
		PropertyHelper.createBooleanProperty("device.callhist.placedcallsprovisioned", 
                                                    false, false, true);
		PropertyHelper.createBooleanProperty("device.callhist.receivedcallsprovisioned", 
                                                    false, false, true);
		PropertyHelper.createBooleanProperty("device.callhist.missedcallscleared", 
                                                    false, false, false);
		PropertyHelper.createBooleanProperty("device.callhist.placedcallscleared", 
                                                    false, false, false);
		PropertyHelper.createBooleanProperty("device.callhist.receivedcallscleared", 
                                                    false, false, false);

		cip.dir.TraceDefaults.traceManager.registerCategory(cip.dir.TraceDefaults.category , 
                                               cip.dir.TraceDefaults.listener );

		cip.dir.TraceDefaults.traceManager.registerCmd     (cip.dir.TraceDefaults.clearhistory, 
                                           cip.dir.TraceDefaults.listener_clearhistory);

		cip.dir.TraceDefaults.traceManager.registerCmd     (cip.dir.TraceDefaults.showhistorysummary, 
                                           cip.dir.TraceDefaults.listener_historysummary);

		cip.dir.TraceDefaults.traceManager.registerCmd     (cip.dir.TraceDefaults.showhistorydetails, 
                                           cip.dir.TraceDefaults.listener_historydetail);

		cip.dir.TraceDefaults.traceManager.registerCmd     (cip.dir.TraceDefaults.showhistorygroupsummary, 
                                           cip.dir.TraceDefaults.listener_groupsummary);

		cip.dir.TraceDefaults.traceManager.registerCmd     (cip.dir.TraceDefaults.showhistorygroupdetails, 
                                           cip.dir.TraceDefaults.listener_groupdetails);

		cip.dir.TraceDefaults.traceManager.registerCmd     (cip.dir.TraceDefaults.showhistorydialwindow, 
                                           cip.dir.TraceDefaults.listener_historyDialWindow);

		return preloaded;

    }

    /**
     * Sets up every subscription and looks up the property fields, then computes provisioning. The
     * lookups must come first, because updateCallHistoryProvisioning calls setValue on the three
     * provisioned-property fields. Always returns true.
     */
    protected boolean myAppLoad() {
    
        propertyListenerProxy = 
            (IPropertyListener.Proxy)this.getQueueManager().createProxy(
                    new IPropertyListener.Dispatcher(this), IPropertyListener.FAMILY);
        
        // Phone services changes drive updateCallHistoryProvisioning, and the wildcard message
        // properties carry per-line voice mail state into propertyChanged.
        SystemManager.getPropertyManager().addListener(
                                        propertyListenerProxy, 
                                        "device.settings.config.phoneservices");
                                        
        SystemManager.getPropertyManager().addListener(
                                        propertyListenerProxy, 
                                        "device.callagent.messages.*");
    
        // The spam setting is watched only on devices that support flagging calls. If it is
        // already off at load, stored spam and telem records are dropped at once, without waiting
        // for a change event.
        if (DeviceOtherCapabilities.isFlagCallSupported()) {
            SystemManager.getPropertyManager().addListener(
                                        propertyListenerProxy,
                                        "device.settings.config.vendorconfig.markspamcall");
            boolean markspamQED = 
            ((BooleanProperty)SystemManager.getPropertyManager().getProperty(
                            "device.settings.config.vendorconfig.markspamcall")).getValue();
            if (!markspamQED) {
                // if the markspamQED is disabled, then empty the spam records.
                clearSpamRecords();

                TraceDefaults.traceInterface.debug(getClass().getName(),"myAppLoad", 
                "Mark spam QED Disabled, clear spam records");	
            }

        }
                                        
        // Call history service callbacks such as missedCallUpdate reach this object only through
        // this proxy.
        callHistoryListenerProxy = (ICallHistoryListener.Proxy)this.getQueueManager().createProxy(
            new ICallHistoryListener.Dispatcher(this),
            ICallHistoryListener.FAMILY);

        iCallHistory = 
                (ICallHistory) SystemManager.getService(ICallHistory.class).getInterface(ICallHistory.class);

        iCallHistory.addCallHistoryListener(callHistoryListenerProxy);

        uriListenerProxy = (IUriListener.Proxy)this.getQueueManager().createProxy(
            new IUriListener.Dispatcher(this), IUriListener.FAMILY );

        // Init:CallHistory wipes all history, and AllLines:CallHistory opens the all-lines view;
        // uriFired tells them apart by prefix.
        callHistoryUri = new UriRegistryEntry(
            uriListenerProxy, 
            "Init:CallHistory");

        allLinesCallHistoryUri = new UriRegistryEntry(
            uriListenerProxy, 
            "AllLines:CallHistory", false);

		// A field stays null when its property does not exist; onPreload creates all four
		// beforehand.
		if (SystemManager.getPropertyManager().propertyExists(
                        "device.callhist.missedcallonly")) {
            missedCallOnlyProp = (BooleanProperty) SystemManager.getPropertyManager().getProperty(
                        "device.callhist.missedcallonly");
        }

		if (SystemManager.getPropertyManager().propertyExists(
                        "device.callhist.missedcallsprovisioned")) {
            missedCallsProvProp = (BooleanProperty) SystemManager.getPropertyManager().getProperty(
                        "device.callhist.missedcallsprovisioned");
        }

		if (SystemManager.getPropertyManager().propertyExists(
                        "device.callhist.placedcallsprovisioned")) {
			placedCallsProvProp = (BooleanProperty) SystemManager.getPropertyManager().getProperty(
                        "device.callhist.placedcallsprovisioned");
        }

		if (SystemManager.getPropertyManager().propertyExists(
                        "device.callhist.receivedcallsprovisioned")) {
			receivedCallsProvProp = (BooleanProperty) SystemManager.getPropertyManager().getProperty(
                        "device.callhist.receivedcallsprovisioned");
        }
        
        // Runs once at load, so the provisioned flags, openCallHist and the softkey reflect the
        // current services list before any change event arrives.
        updateCallHistoryProvisioning();
    
        return true;    
    }

    /***
     * Build GUI View etc.
     */
    private void createTopModel(boolean allLines) {
        // In enhanced line mode, allLines picks the shared model switched to its all-lines
        // display. Otherwise a fresh per-line model is built and seeded with the stored counts.
        // Outside that mode the shared model is used whatever allLines is.
        if(isEnhancedLineMode()) {
            if (allLines) {
                CallHistoryModel.getInstance().setAllLinesCallHistoryDisplay();
                topModel = CallHistoryModel.getInstance();
                new SLComponentView(topModel, new CallHistoryFullDisplay(""));
            } else {
                topModel = new CallHistoryLineModel();
                new SLComponentView(topModel, new SLFullDisplay(""));

                // Reads line indices 1 through the effective line feature count; the arrays are
                // sized max line count plus one, so an index equal to the max is in range. Only
                // nonzero counts are pushed: for example, numberMissedCalls[2] equal to 3 leads to
                // missedCallUpdate(2, 3).
                for (int i = 1; i <= DeviceLines.getEffectiveLineFeatureCount(); i++) {
                    if (numberMissedCalls[i] > 0) {
                        ((CallHistoryLineModel)topModel).missedCallUpdate(i, numberMissedCalls[i]);
                    }
                    if (numberVoiceMails[i] > 0) {
                        ((CallHistoryLineModel)topModel).voiceMailsUpdate(i, numberVoiceMails[i]);
                    }
                }  
            }
        } else {
            topModel = CallHistoryModel.getInstance();
            new SLComponentView(topModel, new CallHistoryFullDisplay(""));
        }

        // The overview container and its view are built only on the first call. Later calls
        // replace topModel but keep the container, so setTopModel must follow to install the new
        // component.
        if (theTaskContainer == null)
        {
            theTaskContainer = new OverviewModel(this, topModel);
            SLFullDisplay sLFullDisplay = new SLFullDisplay("");
            overviewView = new OverviewView((OverviewModel)theTaskContainer, sLFullDisplay);
            overviewModel = (OverviewModel)theTaskContainer;
            theTaskContainer.initialize();
        }

    }

    /**
     * Undoes myAppLoad and the onPreload registrations: it removes the proxies and listeners,
     * disposes both URI entries, unregisters the trace category and commands, and drops the
     * property references. The markspamcall listener is removed under the same capability check
     * that added it.
     */
    protected void myAppUnload() {

        getQueueManager().removeProxy(propertyListenerProxy);
        
        SystemManager.getPropertyManager().removeListener(propertyListenerProxy, 
                                                "device.settings.config.phoneservices");
                                                
        SystemManager.getPropertyManager().removeListener(propertyListenerProxy, 
                                                "device.callagent.messages.*");

        if (
            DeviceOtherCapabilities.isFlagCallSupported()) 
        {
            SystemManager.getPropertyManager().
                    removeListener(propertyListenerProxy,
                                    "device.settings.config.vendorconfig.markspamcall");
        }
                                                

        getQueueManager().removeProxy(callHistoryListenerProxy);
        iCallHistory.removeCallHistoryListener(callHistoryListenerProxy);

        callHistoryUri.dispose();
        allLinesCallHistoryUri.dispose();
        getQueueManager().removeProxy(uriListenerProxy);

        cip.dir.TraceDefaults.traceManager.unregisterCategory(cip.dir.TraceDefaults.category);

        cip.dir.TraceDefaults.traceManager.unregisterCmd(cip.dir.TraceDefaults.clearhistory);
        cip.dir.TraceDefaults.traceManager.unregisterCmd(cip.dir.TraceDefaults.showhistorysummary);
        cip.dir.TraceDefaults.traceManager.unregisterCmd(cip.dir.TraceDefaults.showhistorydetails);
        cip.dir.TraceDefaults.traceManager.unregisterCmd(cip.dir.TraceDefaults.showhistorygroupsummary);
        cip.dir.TraceDefaults.traceManager.unregisterCmd(cip.dir.TraceDefaults.showhistorygroupdetails);
        cip.dir.TraceDefaults.traceManager.unregisterCmd(cip.dir.TraceDefaults.showhistorydialwindow);

        missedCallOnlyProp = null;
        missedCallsProvProp = null;
        placedCallsProvProp = null;
        receivedCallsProvProp = null;
 
    }

    /**
     * Returns true only when the service URL is exactly Application:Cisco/MissedCalls, and false
     * for a null URL. The placed and received helpers below follow the same pattern with their own
     * URLs.
     */
    private static boolean isMissedCallHistoryItem(XmlServiceObject cso) {
        boolean missedCallHistoryItem = false;

        String uri = cso.getUrl();

        String app = "Application:";
        if (uri != null) {
            if (uri.startsWith(app)) {
                String missedCalls = app + "Cisco/MissedCalls";
                if (uri.equals(missedCalls)) {
                    missedCallHistoryItem = true;
                }
            }
        }
        return missedCallHistoryItem;
    }

    private static boolean isPlacedCallHistoryItem(XmlServiceObject cso) {
        boolean placedCallHistoryItem = false;
        String uri = cso.getUrl();
        String app = "Application:";
        if (uri != null) {
            if (uri.startsWith(app)) {
                String placedCalls = app + "Cisco/PlacedCalls";
                if (uri.equals(placedCalls)) {
                    placedCallHistoryItem = true;
                }
            }
        }
        return placedCallHistoryItem;
    }

    private static boolean isReceivedCallHistoryItem(XmlServiceObject cso) {
        boolean receivedCallHistoryItem = false;
        String uri = cso.getUrl();
        String app = "Application:";
        if (uri != null) {
            if (uri.startsWith(app)) {
                String receivedCalls = app + "Cisco/ReceivedCalls";
                if (uri.equals(receivedCalls)) {
                    receivedCallHistoryItem = true;
                }
            }
        }
        return receivedCallHistoryItem;
    }

    /**
     * Scans the phone services list and sets each provisioned flag when a service has the matching
     * URL; any one of the three makes call history provisioned. It then publishes the flags, sets
     * openCallHist, enables the RECENTS softkey only if the recents setting is also true, and
     * refreshes the blocked spam numbers. A missing or unparsed services property leaves every
     * flag false.
     */
    private void updateCallHistoryProvisioning() {
        boolean callHistorySeviceProvisioned = false;
        boolean missedCallsProvisioned = false;
        boolean placedCallsProvisioned = false;
        boolean receivedCallsProvisioned = false;
        XmlServicesObject phoneSvc = null;
        XmlServiceObject cso = null;

        // First check whether call history is provisioned or not  
        if ( SystemManager.getPropertyManager().propertyExists(
                                    "device.settings.config.phoneservices") ) {
            phoneSvc = (XmlServicesObject)
                        ( (XmlProperty) SystemManager.getPropertyManager().getProperty(
                                    "device.settings.config.phoneservices")).getParsedItem();			
        }

        if (phoneSvc != null) {
            // With provisioning type "1" no service is examined, so all three flags stay false and
            // call history counts as not provisioned.
            if (!phoneSvc.getProvisioningType().equals("1")) {
                Iterator iter = phoneSvc.getServiceIter();
                while(iter.hasNext()) {
                    cso = (XmlServiceObject)iter.next();
                    String serviceType = cso.getServiceType();
                    
                    // Each flag latches once it is true, so a later service that does not match
                    // cannot clear it.
                    if (!missedCallsProvisioned) {
                        missedCallsProvisioned = isMissedCallHistoryItem(cso);
                    }
                    
                    if (!placedCallsProvisioned) {
                        placedCallsProvisioned = isPlacedCallHistoryItem(cso);
                    }
                    
                    if (!receivedCallsProvisioned) {
                        receivedCallsProvisioned = isReceivedCallHistoryItem(cso);
                    }
                    
                    // Among type "2" services, the last matching one decides
                    // missedCallForMsgContxt: a missed-calls entry sets it, and a placed or
                    // received entry clears it. For example, missed then received gives false,
                    // while received then missed gives true. The field is not reset at the start,
                    // so with no matching type "2" entry it keeps its earlier value.
                    if (serviceType.equals("2")) {
                        if (isMissedCallHistoryItem(cso)) {
                            missedCallForMsgContxt = true;
                        }
                        if (isPlacedCallHistoryItem(cso) || isReceivedCallHistoryItem(cso)) {
                            missedCallForMsgContxt = false;
                        }
                    }
                    
                }
                
                callHistorySeviceProvisioned = missedCallsProvisioned || 
                                                placedCallsProvisioned || 
                                                receivedCallsProvisioned;
            } 
        }
        
        // The flags are written even when the scan was skipped, which publishes false for all
        // three.
        missedCallsProvProp.setValue(missedCallsProvisioned);
        placedCallsProvProp.setValue(placedCallsProvisioned);
        receivedCallsProvProp.setValue(receivedCallsProvisioned);
        openCallHist = callHistorySeviceProvisioned;
        boolean showRecentQED = 
            ((BooleanProperty)SystemManager.getPropertyManager().getProperty(
                            "device.settings.config.softkey.recents")).getValue();
        if (TraceDefaults.checkLevel(Level.DEBUG)) 
        {
            TraceDefaults.traceInterface.debug(
                    getClass().getName(),"updateCallHistoryProvisioning()",
                        "reset RECENTS softkey feature state: " + 
                        "showRecentQED=" + 
                            showRecentQED + 
                        " callHistorySeviceProvisioned=" + 
                            callHistorySeviceProvisioned);
        }

         /**
         * Enable the softkey only if the recents QED is TRUE 
         * and call history is provisioned.
         */
        AppSoftkeyFeature.RECENTS_SK_FEATURE.setEnabled(
                showRecentQED && 
                callHistorySeviceProvisioned);

       TraceDefaults.traceInterface.debug(getClass().getName(), "updateCallHistoryProvisioning", "");	

	   // Spam numbers are handed to the native blocked list on every provisioning update,
	   // including the one at load.
	   populateSpamRecords();
    }

    /**
     * Set filter flag based on URI
     */
    protected void processUriData(String uri) {
        // The missed calls URL turns the missed-only filter on; the received, placed and all-calls
        // URLs turn it off; any other URL leaves it unchanged.
        if ( uri.equals("Application:Cisco/MissedCalls") ) {
            missedCallOnlyProp.setValue(true);
        }
        else if ((uri.equals("Application:Cisco/ReceivedCalls")) || 
             (uri.equals("Application:Cisco/PlacedCalls")) ||
                (uri.equals("Application:Cisco/AllCalls"))) {
            missedCallOnlyProp.setValue(false);
        }
    }

    /*** Follow Feature specific code ***/
    protected SLApplicationFeature getApplicationFeature() {
        return feature;
    }

    protected String getResourceName() {
        return null;
    }

    /**
     * Applies the invocation's URI, if there is one, to the filter. A val of 2 then overrides it
     * with the messaging-context flag, and missing missed-calls provisioning forces it off last,
     * so that rule wins: for example, URI MissedCalls with missed calls not provisioned ends with
     * the filter false. The window is shown only when call history is provisioned. If it is
     * already active and a URI was given, open child screens are closed; if it is inactive, a
     * per-line top model is built and installed; in both cases it is raised.
     */
    protected void featureInvoked(Feature f, int val)
    {
        String uri = (String)f.getData();
        if ( uri != null) {
            processUriData( uri );
        }

        if ( val == 2) {
            if (missedCallForMsgContxt) {
                missedCallOnlyProp.setValue(true);
            } else {
                 missedCallOnlyProp.setValue(false);
            }
        }

        if (!missedCallsProvProp.getValue()) {
            missedCallOnlyProp.setValue(false);   
        }

        if (openCallHist) {
            if (isActive())
            {
                if (uri != null)
                {
                    CallHistoryModel.getInstance().closeCallHistChildren();
                }
            } else
            {
                createTopModel(false);
                setTopModel();
            }
            raise();
        }

    }

    protected void setTopModel() {
        // overviewModel is assigned in createTopModel, so this depends on that method having run
        // at least once.
        overviewModel.setTopComponent(topModel);
    }
    
    protected void onGotFocus(ApplicationEnvironment env) {
        
        // Installs topModel only when the overview has no top item yet, so an existing top
        // component is kept across focus changes.
        if ( !(overviewModel.hasTopMenuItemSet()) ) {
            setTopModel();
        }

        super.onGotFocus(env);
    }

    protected void onLostFocus(ApplicationEnvironment env, boolean hide)
    {
        // The caller's hide argument is ignored; true is always passed to the superclass.
        super.onLostFocus(env, true /*always*/);
    }

    protected void setHelpIds() {
    }

    protected Object getDynamicFeatureBundle() {
        return null;
    }

    public int getBundleId() {
        return 0;
    }

     /*** Follow Property Listener specific code ***/
     public void propertyChanged(Property prop) { 
        // A phone services change recomputes all provisioning state and the softkey.
        if ( prop.getName().equals( "device.settings.config.phoneservices") ) {
            updateCallHistoryProvisioning();
        } else if (prop.getName().startsWith( "device.callagent.messages")) {
            MessageFeature messageFeature = ((MessageProperty)prop).getMessageFeature();
            int id = messageFeature.getInstance();
            boolean voiceMail = (messageFeature.getState() == MessageFeature.STATE_ACTIVE.getId());
            int voiceMailsCount = 0;
            if (voiceMail) {
                voiceMailsCount = messageFeature.getMessageCount();
            }
            // Only real changes are stored and pushed, so repeated events carrying the same count
            // do nothing. The stored value is what createTopModel uses to seed a later per-line
            // model.
            if (voiceMailsCount != numberVoiceMails[id]) {
                numberVoiceMails[id] = voiceMailsCount;
                if (topModel instanceof CallHistoryLineModel) {
                    ((CallHistoryLineModel)topModel).voiceMailsUpdate(id, voiceMailsCount);
                }
            }
        }

       else if(prop.getName().equals("device.settings.config.vendorconfig.markspamcall"))
        {
            // Only turning the setting off has an effect here, which is to clear stored spam
            // records; turning it on does nothing.
            if( !( (BooleanProperty)SystemManager.getPropertyManager().getProperty(
                                "device.settings.config.vendorconfig.markspamcall")).getValue() )
            {
                clearSpamRecords();
            }
        }
        
     }

    /**
     * Only removal of the phone services property is handled, by re-running provisioning through
     * propertyChanged.
     */
    public void propertyRemoved(Property prop) {
        if ( prop.getName().equals( "device.settings.config.phoneservices") ) {
            propertyChanged(prop);
        }
    }

    /**
     * Every added property is handled exactly as a change.
     */
    public void propertyAdded(Property prop) {
        propertyChanged(prop);
     }

     /**
      * A URI starting with Init:CallHistory closes open child screens if the window is active,
      * deletes the records for all lines, clears spam records where flagging is supported, and
      * reports Success on the pending element. A URI starting with AllLines:CallHistory opens the
      * all-lines view, unless the window is already active; in that case it logs an error and
      * returns without a response.
      */
     public void uriFired(String str, PendingElement pe) {
         if ( str.startsWith("Init:CallHistory") ) {
             CallHistoryModel m = CallHistoryModel.getInstance();
             if (isActive()) {
              m.closeCallHistChildren();
             }
            if (m != null) {
                m.deleteAllCallRecordsAllLines();  
            } else {
                CallHistoryModel.clearCallHistory();
            }

            if (DeviceOtherCapabilities.isFlagCallSupported()) {
                // clear spam records
                clearSpamRecords();
			}

             pe.addUriResponse(str, "Success", 0);
         } else if ( str.startsWith("AllLines:CallHistory") ) {
             if (isActive()) {
                 TraceDefaults.traceInterface.error(getClass().getName(), 
                                              "invoke ALL_LINES_CALL_HISTORY_URI", 
                                              "Call History Window is active, ignore.");
                 return;

             }
             createTopModel(true);
             setTopModel();
             raise();
         }
     }

    public void uriFired(String str, int val, PendingElement pe) {
    }

    /**
     * Callback from the call history service with a line id and that line's missed count. The
     * count is always recorded when it changes, even if no per-line model is shown. It is
     * forwarded only when the per-line model is on top.
     */
    public void missedCallUpdate(int id, int count) {
        if (numberMissedCalls[id] != count) {
            numberMissedCalls[id] = count;
            if (topModel instanceof CallHistoryLineModel) {
                ((CallHistoryLineModel)topModel).missedCallUpdate(id, count);
            }
        }
    }

    private boolean isEnhancedLineMode() {

        // Reads the line mode setting; a true value makes createTopModel choose between per-line
        // and all-lines views.
        return ((BooleanProperty)SystemManager.getPropertyManager().getProperty(
                    "device.settings.config.vendorconfig.linemode")).getValue();
    }
    
	/**
	 * Copies the spam call records into a vector, then passes each record's remote party to the
	 * native blocked-number API. That party is the calling number if it differs from the record's
	 * line dn, else the called number, and null when both equal the dn.
	 */
	public void populateSpamRecords() {
        TraceDefaults.traceInterface.debug(getClass().getName(), "populateSpamRecords", "");	

		// 175 is only the vector's initial capacity; it grows with the number of records.
		Vector v = new Vector(175);
		
		CallHistoryProperty chp = 
                CallHistoryProperty.getCallHistoryProperty("device.calls.spam");

        CallHistoryProperty.CallHistoryItem[] chis = chp.getCalls();

        for(int x=0;  x<chis.length; x++) {
            v.addElement(chis[x]);  
		}
		
		int size = v.size();
		
		if (size >= 1) {
			String num;
			for(int cntr = 0; cntr < size; cntr++) {
			
				CallHistoryProperty.CallHistoryItem chi = (CallHistoryProperty.CallHistoryItem)v.get(cntr);
			
				String callingPartyNumber = chi.getCallingPartyNumber();
				String calledPartyNumber = chi.getCalledPartyNumber();
				String dn = chi.getDn();

				// block the party that is not the local line
				if (!dn.equals(callingPartyNumber))
					num = callingPartyNumber;
				else if (!dn.equals(calledPartyNumber))
					num = calledPartyNumber;
				else
					num = null;
				// Called once per record, including with null when neither party differs from the
				// line dn.
				JniNativeMsApi.setBlockedNumber(num);
			}
		}
	}
    
    
    /**
     * Clear the spam and telem call history records.
     */
    private void clearSpamRecords() {
        CallHistoryProperty.getCallHistoryProperty("device.calls.spam").clear(); 
        CallHistoryProperty.getCallHistoryProperty("device.calls.telem").clear(); 
    }

}
