/*
 * Shows the edge sign-in screens and the bypass alert, and reacts to state updates, notifications
 * and one registered URI. Loading builds the overview model and view. It then binds the Edge
 * singleton back to this object and registers an "Init:Migration" URI listener; unloading tears
 * these down. The login, onboarding, state and notify paths all share loginModel. It is created
 * lazily, pushed as the overview's top component by displayLogin, and reset to null only when
 * focus is lost because the app closed. toShowAlertAfterLoginWindowPopUp holds back a state update
 * until onGotFocus, after the window is actually shown.
 */
package cip.edge;

import cip.app.AppDataRepository;
import cip.app.Application;
import cip.app.ApplicationEnvironment;
import cip.app.ApplicationManager;
import cip.app.BuiltInAppFactory;
import cip.app.Feature;
import cip.app.SLApplicationFeature;
import cip.app.SLApplicationManager;
import cip.app.XsiAppData;
import cip.callagent.CallAgent;
import cip.cfg.DeviceOtherCapabilities;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.go4.OverviewModel;
import cip.go4.OverviewView;
import cip.go4.SLApplication;
import cip.http.IHttp;
import cip.io.FileSystem;
import cip.io.FileUtil;
import cip.l10n.PhraseTags;
import cip.props.PropertyHelper;
import cip.push.IUriListener;
import cip.push.PendingElement;
import cip.push.UriRegistryEntry;
import cip.srvc.Url;
import cip.srvc.XsiRequestor;
import cip.sys.SystemManager;

public final class EdgeApp extends SLApplication implements EdgeInterface, IUriListener {
   /**
    * Edge singleton, set in initEdgeProxy, which also registers this object as its EdgeInterface,
    * so it is null until the app has been loaded.
    */
   private Edge edgeProxy;

   // application feature instance
   private SLApplicationFeature appFeature = null;

   // login window
   private SLComponentModel loginModel = null;
   /**
    * Set when a login window is opened because of a state change or notification. onGotFocus
    * consumes it by pushing the current edge state into the login model, and onLostFocus clears it
    * when the app is closed.
    */
   private boolean toShowAlertAfterLoginWindowPopUp = false;

   // uri related
   private IUriListener.Proxy uriProxy;
   /**
    * Created together with uriProxy, so the uriProxy null check in myAppUnload also guards its
    * dispose call.
    */
   private UriRegistryEntry initMigrationUri;

   // HTTP requestor
   private XsiRequestor theRequestor = null;

   public EdgeApp() {
      super();
      EdgeUtilities.debug("EdgeApp::EdgeApp() create object");
   }

   public String getApplicationId() {
      return "edge";
   }

   /**
    * The null check makes repeated loads reuse the same container. The overview model receives
    * loginModel as it is at that moment; later login windows are attached through setTopComponent
    * instead. App data is set before the container is initialized.
    */
   private void initialize() {
      if (theTaskContainer == null) {
         EdgeUtilities.debug("EdgeApp::initialize() ");
         theTaskContainer = new OverviewModel(this, loginModel);
         overviewView = new OverviewView((OverviewModel) theTaskContainer, new SLFullDisplay(""));
         overviewModel = (OverviewModel) theTaskContainer;
         setAppData(BuiltInAppFactory.createAppData(getApplicationId()));
         theTaskContainer.initialize();
         EdgeUtilities.debug("EdgeApp::initialize() done");
      }
   }

   /**
    * Lets Edge call back into this object through EdgeInterface, then loads the edge properties;
    * it is skipped once edgeProxy exists.
    */
   private void initEdgeProxy() {
      if (edgeProxy == null) {
         EdgeUtilities.debug("EdgeApp::initEdgeProxy() ");
         edgeProxy = Edge.getInstance();
         edgeProxy.setEdgeInterface(this);
         edgeProxy.initializeEdgeProperties();
         EdgeUtilities.debug("EdgeApp::initEdgeProxy() done");
      }
   }

   private void initUriProxy() {
      if (uriProxy == null) {
         EdgeUtilities.debug("EdgeApp::initUriProxy() ");
         // The dispatcher routes URI callbacks queued by the queue manager to this object's
         // uriFired methods.
         uriProxy = (IUriListener.Proxy) getQueueManager().createProxy(new IUriListener.Dispatcher(this),
               IUriListener.FAMILY);

         initMigrationUri = new UriRegistryEntry(uriProxy, "Init:Migration");
         EdgeUtilities.debug("EdgeApp::initUriProxy() done");
      }
   }

   /**
    * Runs the three guarded setup steps in a fixed order and always reports success, so a reload
    * after a partial setup only fills in what is missing.
    */
   protected boolean myAppLoad() {
      EdgeUtilities.debug("EdgeApp::myAppLoad()");

      initialize();
      initEdgeProxy();
      initUriProxy();

      EdgeUtilities.debug("EdgeApp::myAppLoad() done");
      return true;
   }

   /**
    * Every step is null-guarded, so unloading after a partial load does not touch parts that were
    * never created.
    */
   protected void myAppUnload() {
      EdgeUtilities.debug("EdgeApp::myAppUnload()");

      // dispose proxy
      if (edgeProxy != null) {
         edgeProxy.disposeEdgeProperties();
      }

      // dispose overview model
      if (overviewModel != null) {
         overviewModel.dispose();
      }

      // dispose task container
      if (theTaskContainer != null) {
         theTaskContainer.dispose();
      }

      // dispose uri registry
      if (uriProxy != null) {
         initMigrationUri.dispose();
         // The proxy is removed from the queue manager and nulled so that a later initUriProxy
         // registers a fresh one.
         getQueueManager().removeProxy(uriProxy);
         uriProxy = null;
      }

      // dispose requestor
      if (theRequestor != null) {
         theRequestor.dispose("Cisco/UserPrefs");
         theRequestor = null;
      }
      EdgeUtilities.debug("EdgeApp::myAppUnload() done");
   }

   protected String getResourceName() {
      return null;
   }

   /**
    * Created on first request and cached, so every later call returns the same feature object.
    */
   protected SLApplicationFeature getApplicationFeature() {
      if (appFeature == null) {
         appFeature = new SLApplicationFeature(PhraseTags.getPhraseText(5051),
               2, true, 0, null, 0);
      }
      return appFeature;
   }

   /**
    * If the bypass alert is the current top component, that alert is brought back; otherwise the
    * login window is shown or raised.
    */
   protected void featureInvoked(Feature feature, int keyIndex) {
      if (overviewModel.topComponent instanceof EdgeBypassTftpAlertModel) {
         openByPassWindow();
      } else {
         openHEdgeLogin();
      }
   }

   protected void setHelpIds() {
   }

   protected Object getDynamicFeatureBundle() {
      return null;
   }

   public int getBundleId() {
      return 0;
   }

   //
   // methods for interface
   //

   public void openEdgeApp() {
      CallAgent.setHeaderPrimaryPrompt("");

      openHEdgeLogin();
   }

   public void sendClearProxyTftpCacheUrl() {
      if (theRequestor == null) {
         theRequestor = XsiRequestor.getInstance("edge");
         theRequestor.initialize(getQueueManager());
      }

      ((IHttp) SystemManager.getService(IHttp.class).getInterface(IHttp.class)).setCustomHttpHeaders("X-CiscoCUCM-Force-Search: 1");
      String tlvUrl = FileUtil.getContents(FileSystem.getActualPath("/tmp/actual_server"), false).trim();
      String url = "http://" + tlvUrl + ":6970/CTL#DEVICENAME#.tlv";
      EdgeUtilities.debug("EdgeApp::sendClearProxyTftpCacheUrl() url:" + url);
      theRequestor.makeHttpRequest(new Url(url));
   }

   /**
    * Launches the migration app only while the application in focus has the short name "callui";
    * in any other case, including no application manager, nothing is launched.
    */
   public void sendMigrationUrl() {
      ApplicationManager applicationManager = SystemManager.getApplicationManager();

      Application focusApp = null;
      if (applicationManager != null) {
         focusApp = applicationManager.getApplicationInFocus();
      }
      EdgeUtilities.debug("EdgeApp::sendMigrationUrl() focus application is " + focusApp);

      if (focusApp != null && focusApp.getShortName().equals("callui")) {
         String migrationUrl = PropertyHelper.getStringPropertyValue("device.settings.config.migrationserviceurl");
         XsiAppData appdata = new XsiAppData(PhraseTags.getPhraseText(5507),
               null, AppDataRepository.genericIcon, "MigrationApp", new Url(migrationUrl));
         appdata.launchApp(1);
      }
   }

   /**
    * Only one window can be open at a time, because this shares loginModel with the login path. A
    * second call while a model exists only logs.
    */
   public void openOnboardSelection() {
      if (loginModel == null) {
         loginModel = new OnboardSelectionModel();
         displayLogin();

         raise();

         EdgeUtilities.debug("EdgeApp::openOnboardSelection() done");
      } else {
         EdgeUtilities.notice("EdgeApp::openOnboardSelection() has been opened, can't be opened again!");
      }
   }

   /**
    * State 7 is left to notify. If a login model is open, any other state is forwarded to it as an
    * EdgeLoginModel. With no model, state 4 opens the login window with a deferred update and
    * state 6 opens the bypass alert; all other states are dropped.
    */
   public void updateEdgeState(int state) {
      EdgeUtilities.notice("EdgeApp::updateEdgeState() edge state=" + state + " loginModel=" + loginModel);

      // Ignore tokenRefreshFailure state here because notify() will handle it.
      if (state == 7) {
         EdgeUtilities.notice("EdgeApp::updateEdgeState() do nothing in that token refresh failure notification "
                              + "will be handled in notify method.");
      } else {
         if (loginModel != null) {
            ((EdgeLoginModel) loginModel).updateEdgeState(state);
         } else if (state == 4) {
            EdgeUtilities.notice("EdgeApp::updateEdgeState() get tokenRefreshNotify, open huron/edge login firstly");
            // The flag is set before opening, so the focus gain that follows delivers the current
            // state to the new window.
            toShowAlertAfterLoginWindowPopUp = true;
            openHEdgeLogin();
         } else if (state == 6){
            openByPassWindow();
         } else {
            EdgeUtilities.notice("EdgeApp::updateEdgeState() ignore the state because loginModel is closed.");
         }
      }
   }

   public void startEdgeToast(int toastType) {
      EdgeUtilities.debug("EdgeApp::startEdgeToast() toastType:" + toastType);

      EdgeNotification.getInstance().startToast(toastType);
   }

   //
   // private methods
   //
   private void openHEdgeLogin() {

      // When the app is active, focused and already holds a login model, this only logs. Otherwise
      // a missing model is created and displayed. In every other case the app is raised, which
      // also brings back an existing but hidden window.
      if (isActive() && isInFocus() && loginModel != null) {
         EdgeUtilities.notice("EdgeApp::openHEdgeLogin() has been opened, can't be opened again!");
      } else {
         if (loginModel == null) {
            boolean edgeMode = EdgeUtilities.isInEdgeMode();
            boolean supportsVideo = DeviceOtherCapabilities.supportsNativeVideo();

            EdgeUtilities.notice("EdgeApp::openHEdgeLogin() --- edgeMode: " + edgeMode
                                 + ", video Capability: " + supportsVideo);

            // In edge mode, hedge error code 156 resets the error message and picks an HEdge model
            // by video capability. Any other code passes the service domain to Edge and uses
            // EdgeLoginModel. Outside edge mode, video capability alone decides; for example, no
            // native video gives HEdgeManualLoginModel.
            if (edgeMode) {
               String domain = HEdgeProvider.getServiceDomain();

               EdgeUtilities.debug("EdgeApp::openHEdgeLogin() --- serviceDomain: " + domain);

               int errorCode = HEdgeProvider.getHedgeErrorCode();
               if (errorCode == 156) {
                  HEdgeProvider.setCEErrorMsg(0);
                  if (supportsVideo) {
                     loginModel = new HEdgeAutoLoginModel();
                  } else {
                     loginModel = new HEdgeManualLoginModel();
                  }
               } else {
                  Edge.getInstance().setDomain(domain);
                  loginModel = new EdgeLoginModel();
               } 
            } else {
               // not in edge mode
               if (supportsVideo) {
                  loginModel = new HEdgeAutoLoginModel();  
               } else {
                  loginModel = new HEdgeManualLoginModel();
               }
            }
            displayLogin();
            EdgeUtilities.debug("EdgeApp::openHEdgeLogin() display HEdge!");
         }

         raise();

         EdgeUtilities.debug("EdgeApp::openLogin() done");
      }
   }

   /**
    * There are three cases. If the app is active and focused, it returns without raising. If it is
    * active but not focused, it is only raised. If it is inactive, a new alert counting down from
    * TIME_TO_SLEEP_BEFORE_PROBE_EDGE becomes the top component and the app is raised.
    */
   private void openByPassWindow() {
      // create and show the bypass alert only when the app is not active yet
      if (isActive()) {
         EdgeUtilities.debug("EdgeApp::openByPassWindow() is active");
         if (isInFocus()) {
            EdgeUtilities.notice("EdgeApp::openByPassWindow() has been opened, can't be opened again!");
            return;
         }
      } else {
         EdgeUtilities.notice("[EdgeApp::openByPassWindow()] to pop up bypass-tftp alert");
         EdgeBypassTftpAlertModel bypassAlertModel = new EdgeBypassTftpAlertModel(PhraseTags.getPhraseText(5095),
               PhraseTags.getPhraseText(5096), EdgeUtilities.TIME_TO_SLEEP_BEFORE_PROBE_EDGE);
         new SLComponentView(bypassAlertModel, new SLFullDisplay(""));
         overviewModel.setTopComponent(bypassAlertModel);
      }

      raise();

      EdgeUtilities.debug("EdgeApp::openByPassWindow() done");
   }

   /**
    * Shows nothing unless both the overview model from loading and a login model exist. Header
    * prompts are cleared first, and the view's display is titled with the model's name.
    */
   private void displayLogin() {
      if (overviewModel != null && loginModel != null) {
         CallAgent.setHeaderPrimaryPrompt("");
         CallAgent.setHeaderSubPrompt("");

         EdgeUtilities.debug("EdgeApp::displayLogin() LoginModel=" + loginModel);

         new SLComponentView(loginModel, new HEdgeFullDisplay(loginModel.getName()));

         overviewModel.setTopComponent(loginModel);
      }
   }

   //
   // implement methods for abstract class
   //
   protected void onGotFocus(ApplicationEnvironment env) {
      EdgeUtilities.debug("EdgeApp::onGotFocus() ");
      super.onGotFocus(env);

      // Runs after the superclass focus handling. It delivers the deferred state once and then
      // clears the flag, so later focus gains do not repeat it.
      if (toShowAlertAfterLoginWindowPopUp && loginModel != null) {
         EdgeUtilities.debug("EdgeApp::onGotFocus() process tokenRefresh");
         ((EdgeLoginModel) loginModel).updateEdgeState(EdgeStateProperty.getState());
         toShowAlertAfterLoginWindowPopUp = false;
      }

      EdgeUtilities.debug("EdgeApp::onGotFocus() done");
   }

   protected void onLostFocus(ApplicationEnvironment env, boolean wasClosed) {
      EdgeUtilities.debug("EdgeApp::onLostFocus() closeApp=" + wasClosed);
      super.onLostFocus(env, wasClosed);

      // Only a real close drops loginModel, so the next open builds a fresh model. Losing focus to
      // another app keeps the existing one.
      if (wasClosed) {
         loginModel = null;
         toShowAlertAfterLoginWindowPopUp = false;
      }

      EdgeUtilities.debug("EdgeApp::onLostFocus() done");
   }

   /**
    * A close is requested only when app data exists, the application manager is available and this
    * app is active.
    */
   public void closeApp() {
      SLApplicationManager applicationManager = (SLApplicationManager) SystemManager.getApplicationManager();

      if (getAppData() != null && applicationManager != null && isActive()) {
         applicationManager.appCloseRequest(getAppData(), true);
      }
   }

   /**
    * For reason 1 with a login model open, the app is raised if it is not focused and the current
    * state is forwarded. Without a model, edge mode opens the login window with a deferred update,
    * Huron mode resets the service mode, and any other mode does nothing. Any other reason acts
    * only for the listed codes in Huron or MRA mode.
    */
   public void notify(int reason) {
      int edgeState = EdgeStateProperty.getState();

      EdgeUtilities.notice("[EdgeApp::notify()] edge state=" + edgeState + ",reason:" + reason
                           + ",loginModel is null?" + (loginModel == null)
                           + ", tftp available:" + EdgeUtilities.isTFTPAvailable()
                           + ", is tftp bypassed:" + EdgeUtilities.isTftpBypassed());

      if (reason == 1) {
         if (loginModel != null) {
            if (!isInFocus()) {
               EdgeUtilities.notice("[EdgeApp::notify()] to raise EdgeApp");
               raise(); // move EdgeApp to the top of overall Activity
            }

            ((EdgeLoginModel) loginModel).updateEdgeState(edgeState);
         } else if (EdgeUtilities.isInEdgeMode()) {
            EdgeUtilities.notice("[EdgeApp::notify()] get tokenRefreshNotify, open huron/edge login firstly");
            toShowAlertAfterLoginWindowPopUp = true;  // ui window is not shown at that time, set flag firstly
            openHEdgeLogin();  // pop up user/password UI window once token refresh failure
         } else if (EdgeUtilities.isInHuronMode()) {
            EdgeUtilities.notice("[EdgeApp::notify()] get tokenRefreshNotify, trigger resetServiceMode");
            EdgeUtilities.resetServiceMode();
         }
      } else {
         // registrar 4xx errors in Huron or MRA mode reopen the login window
         if ((EdgeUtilities.isInHuronMode() || EdgeUtilities.isInMraMode()) &&
             (reason == 108 ||
              reason == 109 ||
              reason == 110 ||
              reason == 114 ||
              reason == 167)) {
            EdgeUtilities.notice("[EdgeApp::notify()] 4xx error, launch HedgeLogin");
            toShowAlertAfterLoginWindowPopUp = true;
            openHEdgeLogin();
            // onGotFocus reads the state property when it runs, so the deferred update delivers
            // whatever state is current at that moment.
            EdgeStateProperty.setState(4);
         }
      }
   }

   public boolean isLoginWindowRunning() {
      return isActive();
   }

   public boolean isLoginWindowShowing() {
      return isInFocus();
   }

   /**
    * Matching is by prefix, so any URI starting with "Init:Migration" triggers the cache-clear
    * request and the reset. Every URI, matched or not, is answered with "Success" and 0.
    */
   public void uriFired(String uri, PendingElement element) {
      if (uri.startsWith("Init:Migration")) {
         sendClearProxyTftpCacheUrl();
         EdgeUtilities.reset();
      }
      element.addUriResponse(uri, "Success", 0);
   }

   /**
    * This variant ignores the call and sends no response.
    */
   public void uriFired(String uri, int transactionCookie, PendingElement element) {
   }
}
