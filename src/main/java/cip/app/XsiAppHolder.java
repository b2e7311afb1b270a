/*
 * Hosts an XSI page application. On load it builds an overview task container and its view, then
 * wraps the app data in an XsiModel, attaches a full display and a component view, and makes that
 * model the top component. The app data is used either directly as an XML displayable object or as
 * a location to load. Later feature calls either build the display (when inactive) or push XML
 * into the focused XsiModel, and app URIs route focus and close requests to the overview model. On
 * focus loss, persistent apps are paused and the rest are torn down and unloaded; idle-app
 * decisions are delegated to the app data's idle URL handler.
 */
package cip.app;

import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.go4.OverviewModel;
import cip.go4.OverviewView;
import cip.logger.Level;
import cip.srvc.FullDisplayFactory;
import cip.srvc.IdleUrl;
import cip.srvc.Uri;
import cip.srvc.Url;
import cip.srvc.XsiModel;
import cip.srvc.XsiOverviewModel;
import cip.srvc.XsiRequestor;
import cip.sys.SystemManager;
import cip.xml.XmlDocument;
import cip.xsi.XmlDisplayableObject;
import cip.xsi.XsiApplication;

/**
 * theTaskContainer, overviewModel and overviewView are inherited state; after myAppLoad,
 * theTaskContainer and overviewModel refer to the same XsiOverviewModel.
 */
public class XsiAppHolder extends XsiApplication implements IdleAppIF {
    private SLApplicationFeature feature;
    private boolean isMarkedForClose;
    
    public XsiAppHolder () {
        // Fixed feature descriptor handed out by getApplicationFeature.
        feature = new SLApplicationFeature("Xsi_App", 2, true, 0, null, 0);
        // Set only by markForClose and never cleared here; once true, onLostFocus takes the close
        // path even for a persistent app.
        isMarkedForClose = false;
    }
    
    protected boolean myAppLoad() {
        // Idle apps start non-persistent, so losing focus before any user interaction closes them;
        // userInteractionOccurred makes them persistent.
        if (isIdleApp()) {
            setPersistentApp(false);
        }
        // The container must exist before the cast into overviewModel and the initialize call;
        // overviewModel then aliases it with its concrete type.
        theTaskContainer = new XsiOverviewModel(this, null); 
        overviewView = new OverviewView((OverviewModel) theTaskContainer, new SLFullDisplay(""));
        overviewModel = (XsiOverviewModel)theTaskContainer;
        theTaskContainer.initialize();
        
        // load the application
        XsiAppData appData = (XsiAppData)getAppData();
        TraceDefaults.debug(this.getClass().getName(), "myAppLoad", "load Xsi Application for " + appData.getModuleName()); 
        // Data already in XML form is displayed directly; anything else is treated as a location
        // to load.
        if (appData.getData() instanceof XmlDisplayableObject) {
            setExternalAppId(appData.getExternalAppId());
            XsiModel model = new XsiModel((XmlDisplayableObject)appData.getData());
            model.setLabel(appData.getDisplayName()); 
            // The application proxy gives the display a route back to the overview model.
            SLFullDisplay fd = FullDisplayFactory.createFullDisplay((XmlDisplayableObject)appData.getData(), model, overviewModel.getApplicationProxy());
            // Constructed only for its side effect of binding the view to the model; the reference
            // is not kept.
            new SLComponentView( model, fd);
            
            overviewModel.setTopComponent(model);
        }
        else {
            Uri uri = null;
            // A Url payload is used as it is; otherwise the string from getUrl is parsed into a
            // Uri.
            if (appData.getData() instanceof Url)
                uri = (Url)appData.getData();
            else
                uri = Uri.createUri(appData.getUrl());

            XsiModel model = new XsiModel(uri);
            model.setLabel(appData.getDisplayName());
            SLFullDisplay fd = FullDisplayFactory.createFullDisplay(uri, model, overviewModel.getApplicationProxy());
            new SLComponentView( model, fd);
            
            overviewModel.setTopComponent(model);
        }
        // raise this application to the foreground to position it above any other applications
        raise();
        // Both branches end here, so load always reports success.
        return true;
    }
    
    protected void myAppUnload() {
        // Both fields are nulled so that a later onLostFocus, which checks theTaskContainer,
        // completes focus loss at once.
        if (overviewModel != null) {
            overviewModel.dispose();
            overviewModel = null;
        }
        if (theTaskContainer != null) {
            theTaskContainer.dispose();
            theTaskContainer = null;
        }
        // the pages' requestor answers on this load's queue (bound here if no page asked): it goes with the load
        XsiRequestor requestor = XsiRequestor.getInstance(getShortName());
        requestor.initialize(getQueueManager());
        requestor.dispose(getShortName());
    }

    protected void featureInvoked (Feature theFeature, int aStartReason) {
        // app not active yet: build the display from the feature data
        if (!isActive()) {
            // On first invocation, the feature data becomes the app's page, in the same way
            // myAppLoad uses the app data.
            overviewModel.activateInForeground(true);
            XsiModel xsiModel = new XsiModel(theFeature.getData());
            // need a title and label
            xsiModel.setTitle(getShortName());
            xsiModel.setLabel(getShortName());
            if (theFeature != null && theFeature.getData() != null) {
                SLFullDisplay fd = FullDisplayFactory.createFullDisplay(theFeature.getData(), xsiModel, overviewModel.getApplicationProxy());
                // With a null full display, no top component is set and only an error trace is
                // written.
                if (fd != null) {
                    new SLComponentView(xsiModel, fd);
                    overviewModel.setTopComponent(xsiModel);
                } else {
                    if (TraceDefaults.checkLevel(Level.ERROR)) {
                        TraceDefaults.traceInterface.error(this.getClass().getName(), "?", "in featureInvoked, fulldisplay is null, error!!!");
                    }
                }
            } else {
                if (TraceDefaults.checkLevel(Level.ERROR)) {
                    TraceDefaults.traceInterface.error(this.getClass().getName(), "?", "in featureInvoked, theFeature or getData is null, error!!!");
                }
            }           
        } else if (theFeature.getData() != null && theFeature.getData() instanceof XmlDisplayableObject ) {
            // The focus model is whichever component currently has focus in the container and may
            // be null.
            SLComponentModel model = theTaskContainer.theFocusModel;                                              
            if (model != null && model instanceof XsiModel) {
                if (TraceDefaults.checkLevel(Level.NOTICE)) {
                    TraceDefaults.traceInterface.notice(this.getClass().getName(), "?", "push xml to " + model);
                }
                ((XsiModel)model).xmlPushed((XmlDocument)theFeature.getData());
            } else {
                if (TraceDefaults.checkLevel(Level.ERROR)) {
                    TraceDefaults.traceInterface.error(this.getClass().getName(), "?", "xml pushed to non XsiModel " + model);
                }           
            }
                
        }   
        // raise this application to the foreground to position it above any other applications
        raise();
    }

    // can get focus request and release focus request through here.
    protected void appFeatureInvoked(Feature theFeature, String theUri) {
        // A URI that fails to parse is dropped after a warning, and nothing else changes.
        AppUri appUri = new AppUri(theUri);
        if (!(appUri.parseUri())) {
            if (TraceDefaults.checkLevel(Level.WARN)) {
                TraceDefaults.traceInterface.warn(this.getClass().getName(), "?", "XSIApplication:appFeatureInvoked--(AppUri INVALID--" + theUri + ")\n");
            }
            return;
        } 
        
        if (TraceDefaults.checkLevel(Level.DEBUG)){
            TraceDefaults.traceInterface.debug("XsiAppHoder", "?", "handle app request: "+ theUri);
        }            
        
        // if there is an active overview container, process requests.
           
        if (theTaskContainer != null)  {
            String action = appUri.getAction();
            XsiOverviewModel overview = (XsiOverviewModel)theTaskContainer;
            // Minimize and Close both go to processAppClose; any other action, or a missing
            // container, is ignored.
            if (action.equals("RequestFocus")) {
                overview.processAppRequestFocus(appUri);
            } else if (action.equals("ReleaseFocus")) {
                overview.processAppReleaseFocus(appUri);
            } else if (action.equals("Minimize")) {
                overview.processAppClose(appUri);
            } else if (action.equals("Close")) {
                overview.processAppClose(appUri);
            }
        }
        
    }
    
    // required method
    protected String getApplicationId() {
        // Read from the loaded app data rather than stored in this class.
        return getAppData().getApplicationId();
    }

    protected String getResourceName() {
        return null;
    }

    protected void setHelpIds() {
        // do nothing here
    }

    protected Object getDynamicFeatureBundle() {
        return null;
    }
    
    // Required method
    public int getBundleId() {
        return 0;
    }
    
    protected SLApplicationFeature getApplicationFeature() {
        return feature;
    }

    /**
     * This overload does nothing; invocations are handled in the overload that takes a start
     * reason.
     */
    protected void featureInvoked(Feature theFeature) {
    }
    
    protected void onGotFocus(ApplicationEnvironment appEnv) {
        // restore focus
        super.onGotFocus(appEnv);
    }
    
    protected void onLostFocus(ApplicationEnvironment appEnv, boolean aCloseInProgress) {
        // instead of completing the lose focus request immediately, the task container
        // is asked to pause the app unless it is being closed.
        if (theTaskContainer == null) {
            loseFocusComplete();
            return;
        }
        // Features are disabled before either the pause path or the close path runs.
        theTaskContainer.disableFeatures();
        boolean isClosing = aCloseInProgress;
        // Example: for a persistent app with no close in progress and no mark, the app is paused;
        // if aCloseInProgress is true or markForClose was called, the same app is closed and
        // unloaded.
        if(!isClosing && isPersistentApp() && !isMarkedForClose()) {
            // persistent applications are paused instead of closed
            if (isIdleApp()) {
                onIdleAppInactive();
            }
            // checks which application is in the foreground; the result is not used
            if (!SystemManager.getApplicationManager().getApplicationInFocus().equals(this)) {}
            theTaskContainer.pauseApp();
        } else { 
            if (isIdleApp()) {
                onIdleAppInactive();
            }
            
            // Teardown runs in this order: deactivate the model and view, mark the app inactive
            // with the stored close cause, close the container, then ask the application manager
            // to unload this dynamic app.
            overviewModel.deactivated();
            overviewView.deactivated();
            this.setActive(false, this.closeCause);
            if (theTaskContainer != null) {
                theTaskContainer.closeApp();
            }
            if (getAppData() != null) {
                SystemManager.getApplicationManager().unloadDynamicApp(getAppData());
            }
        }
    }

    // Idle Url Handling
    public boolean isIdleApp() {
        // App data is cast to IdleAppDataIF, so data of any other type throws ClassCastException
        // here and in the other idle methods.
        return ((IdleAppDataIF)getAppData()).isIdleApp();
    }
    
    public IdleUrl getIdleAppHandler() {
        return ((IdleAppDataIF)getAppData()).getIdleAppHandler();
    }

    public void onIdleAppInactive() {
        // tell the idle url handler that the idle page is closing
        ((IdleAppDataIF)getAppData()).getIdleAppHandler().closingIdleUrl();
    }

    protected void userInteractionOccurred() {
        // an idle app becomes persistent once the user interacts with it
        if (isIdleApp() && !isPersistentApp()) {
            setPersistentApp(true);
        }
        // Interaction is forwarded only when the focused component is an XsiModel.
        if (theTaskContainer != null && theTaskContainer.theFocusModel != null && theTaskContainer.theFocusModel instanceof XsiModel) {
            ((XsiModel)theTaskContainer.theFocusModel).userInteraction();
        }
    }

    protected boolean grantFocus() {
        // only idle apps may be granted focus, as decided by their idle url handler
        if (isIdleApp()) {
            // The idle URL handler decides for idle apps; every other app is refused focus.
            return getIdleAppHandler().grantFocus();
        } 
        return false;
    }

    public void markForClose() {
        // Only affects the next focus loss; the app is not closed here.
        isMarkedForClose = true;
    }
    
    public boolean isMarkedForClose() {
        return isMarkedForClose;
    }

}
