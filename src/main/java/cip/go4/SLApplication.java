package cip.go4;

import cip.app.ApplicationDataIF;
import cip.app.ApplicationEnvironment;
import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.app.ISLAppFeatureListener;
import cip.app.SLApplicationFeature;
import cip.comp.ComponentApplication;
import cip.push.IUriListener;
import cip.push.PendingElement;
import cip.push.UriRegistryEntry;
import cip.sys.IResourceListener;
import cip.sys.Resource;
import cip.sys.ResourceReservation;

public abstract class SLApplication extends ComponentApplication
{

  protected Go4Manager go4Manager;
  protected OverviewView overviewView;
  protected OverviewModel overviewModel;  
    
  /**
   * Listener for feature, URI and resource messages. 
   */
  private final MyListener myListener = new MyListener();

  private ISLAppFeatureListener.Proxy featureListenerProxy;
  private IUriListener.Proxy uriListenerProxy;
  private UriRegistryEntry initUri;

  private ApplicationDataIF appData = null;
  private boolean isPersistentApp = true;
 

  protected boolean onApplicationLoad() {
      // Create a proxy for messaging
      featureListenerProxy =
          (cip.app.ISLAppFeatureListener.Proxy) getQueueManager().createProxy(
              new cip.app.ISLAppFeatureListener.Dispatcher(myListener),
              cip.app.ISLAppFeatureListener.FAMILY);
  
      // Register the application's feature with the manager
      final cip.app.SLApplicationFeature theFeature = getApplicationFeature();
      if (theFeature != null) 
      {
          theFeature.setListener(featureListenerProxy);
          ((cip.app.SLApplicationManager)cip.sys.SystemManager
              .getApplicationManager()).registerApp(
                  getShortName(), theFeature);
      }
      // Setup the URI to initialize the application.

      if (getInitUri() != null)
      {
        uriListenerProxy = (cip.push.IUriListener.Proxy) getQueueManager()
          .createProxy(
              new cip.push.IUriListener.Dispatcher(myListener),
              cip.push.IUriListener.FAMILY);
          initUri = new cip.push.UriRegistryEntry(uriListenerProxy, getInitUri());
      }

      return myAppLoad();
  } 

  protected void onApplicationUnload() {
      getQueueManager().removeProxy(featureListenerProxy);

      ((cip.app.SLApplicationManager)cip.sys.SystemManager.getApplicationManager())
          .unRegisterApp(getShortName());

      // Remove the UriListener  
      if (getInitUri() != null)
      {
              getQueueManager().removeProxy(uriListenerProxy);
              initUri.dispose();
      }

      if (theTaskContainer != null)
      {
              theTaskContainer.disposeHierarchy(); 
      }

      myAppUnload();

      requestToShutdown();
  }

  protected void onGotFocus(ApplicationEnvironment newEnv)
  {
      theTaskContainer.disableFeatures();
      theTaskContainer.resumeApp();

      if (!isActive()) {
        // Activate the model if it should come to the foreground
        if(overviewModel.getActivateInForeground()) {
          overviewModel.activate();
        }
        setActive(true, IApplicationListener.ActiveStateChangeCause.ACTIVE);
      }
  }

  protected void onLostFocus(ApplicationEnvironment newEnv, boolean closeApp)
  {
      theTaskContainer.disableFeatures();
      if(closeApp) {
          // Deactivate the application
          overviewModel.deactivated();
          overviewView.deactivated();

          setActive(false, closeCause);
 
          theTaskContainer.closeApp();
          if(appData != null && !appData.isStartupModule())
          {
            ((cip.app.SLApplicationManager)cip.sys.SystemManager.getApplicationManager())
             .unloadDynamicApp(appData);
          }
      }
      else {
           theTaskContainer.pauseApp();
      }
  }

  protected void onMinimized(ApplicationEnvironment app)
  {
     theTaskContainer.minimizeApp();
  }

  protected boolean getQueueResizable()
  {
      return true;
  }

  public ApplicationDataIF getAppData() {
      return appData;
  }

  public void setAppData(ApplicationDataIF d) { appData = d; }

  public boolean isDataUnsaved()
  {
    return false;
  }            

  public String getDataUnsavedAlert()
  {
    return cip.l10n.PhraseTags.CLOSE_APP_ALERT_MSG.toString(appData.getDisplayName());
  }

  public boolean isShownInRunningApps()
  {
    return true;
  }

  public OverviewModel getOverviewModel()
  {
    return overviewModel;
  }    

  // ***********************************************************************
  // Listener methods
  // ***********************************************************************
  /**
   * The listener that listens to the various feature messages. 
   */
  private final class MyListener implements IResourceListener,
          ISLAppFeatureListener, IUriListener
  {
      // ***************************************************************
      // IResourceListener
      // ***************************************************************

      public void resourceAdded(ResourceReservation reservation, Resource resource) {
          // this application is not interested in added resources
      }

      public void resourceRemoved(ResourceReservation reservation, Resource resource) {
          // this application is not interested in removed resources
      }

      public void reservationGranted(ResourceReservation reservation, Resource resource) {
          // this application is not interested in a granted reservation
      }

      public void reservationRevoked(ResourceReservation reservation, Resource resource,
              boolean force) {
          // this application is not interested in revoked reservations
      }

      // ***************************************************************
      // IUriListener
      // ***************************************************************

      public void uriFired(String uriName, PendingElement callback) {
              processUriFired(uriName, callback);
      }

      public void uriFired(String uriName, int event, PendingElement callback) {
              uriFired(uriName, callback);
      }


      // ***************************************************************
      // ISLAppFeatureListener
      // ***************************************************************

      /** A Feature has been invoked.
       *
       * @param feature The feature that was invoked.
       * @param eventData The data passed from the invoker.
       */
      public void featureInvoked(Feature feature, int eventData) {
              SLApplication.this.featureInvoked(feature, 4);
      }

      /**
       * An app Feature has been invoked.
       * 
       * @param feature
       *            The feature.
       */
      public void appFeatureInvoked(Feature feature, int status) {
              SLApplication.this.featureInvoked(feature,status);
      }

      /*
       * An app feature is closed.
       * @param feature The Feature that is closed.
       */
      public void appFeatureClosed(Feature feature) {
          requestToClose(IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
      }

      /**
       * An app Feature has been invoked with a string event code.
       *
       * @param feature The feature.
       */
      public void appFeatureInvoked(Feature feature, String string) {
              SLApplication.this.appFeatureInvoked(feature, string);
      }

  }

  protected void processUriFired(String uriName, PendingElement callback)
  {
          if (uriName.equals(getInitUri()))
          {
              if(isActive()) {
                  requestToClose(IApplicationListener.ActiveStateChangeCause.URI_INACTIVE);
              }
              callback.addUriResponse(uriName, "Success", 0);
          }
  }

  /**
   * The method to do application specific things for loading an application.
   */
  protected abstract boolean myAppLoad();

  /**
   * The method to do application specific things. This is called after unregistering the Uris.
   */
  protected abstract void myAppUnload();

  /**
   * The method to return the name of the resource. This relates the resource type in the
   * ContentResource for the application.
   * @return String The name of the resource. 
   */
  protected abstract String getResourceName();

  /**
   * Gets the SLApplicationFeature for the application.
   * @return SLApplicationFeature The feature for the application.
   */
  protected abstract SLApplicationFeature getApplicationFeature();

  /**
   * Get the URI used for the initialization. If it returns null then no Uri is used.
   * @return String The Uri used to initialize the application.
   */
  protected String getInitUri()
  {
    return null;
  }

  /**
   * A feature has been invoked with an int.
   * @param feature The feature invoked.
   */
  protected abstract void featureInvoked(Feature feature, int status);

  /**
   * A feature has been invoked with a String.
   * @param feature The feature invoked.
   */
  protected void appFeatureInvoked(Feature feature, String status)
  {

  }



  public boolean isPersistentApp()
  {
    return isPersistentApp;
  }

  public void setPersistentApp(boolean isPersistentApp)
  {
    this.isPersistentApp = isPersistentApp;
  }
}
