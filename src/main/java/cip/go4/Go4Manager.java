/*
 * Routes three kinds of input to application features: go4 key presses from the input manager, URI
 * firings from the push registry, and launch or close requests from the application manager.
 * onLoad wraps this module in queue-manager proxies for each listener interface, registers them,
 * and creates the URI registry entries; onUnload removes the same objects. Features arrive through
 * appRegister: five fixed ids fill dedicated fields, and any other id goes into a lazily created
 * map that appLaunch, appClose and appUnregister consult. Key and URI handlers call the dedicated
 * fields directly, so the matching feature must be registered before those callbacks arrive.
 */
package cip.go4;

import cip.app.Feature;
import cip.app.ISLAppsListener;
import cip.app.SLApplicationFeature;
import cip.app.SLApplicationManager;
import cip.cfg.DeviceInputCapabilities;
import cip.logger.Level;
import cip.push.IUriListener;
import cip.push.PendingElement;
import cip.push.UriRegistryEntry;
import cip.sys.Interface;
import cip.sys.Module;
import cip.sys.SystemManager;
import cip.userio.IGo4ButtonListener;
import cip.userio.InputManager;
import cip.userio.KeyAction;

import java.util.HashMap;

/**
 * The go4 module maps go4 button presses, built-in application URIs and
 * application launch/close requests to the registered application features.
 */
public final class Go4Manager extends Module implements
    IGo4ButtonListener, ISLAppsListener, IUriListener
{
    /**
     * Dedicated slots set only by appRegister for the five fixed ids; the key, URI and launch
     * handlers invoke them directly, so each must be set before its handler runs.
     */
    private SLApplicationFeature appMenuFeature, confSettingsFeature, contactsFeature, messagesFeature, recentsFeature;
    /**
     * Created in onLoad, each bound to the shared URI proxy and passed whether the device has go4
     * keys, and disposed in onUnload.
     */
    private UriRegistryEntry appmenuUri, confSettingsUri, recentsUri, messagesUri;
    private UriRegistryEntry directoriesUri, contactsUri, keyAppUri;
    private UriRegistryEntry keyMessagesUri, keyDirectoriesUri, keyContactsUri;
    /**
     * Queued proxy through which URI callbacks reach this module; it is removed from the queue
     * manager only after every registry entry using it is disposed.
     */
    private IUriListener.Proxy uriListenerProxy;
    /**
     * Proxy registered with the input manager in place of this object, so onUnload must remove
     * this same reference.
     */
    private IGo4ButtonListener theGo4AppButtonInterface;
    /**
     * Proxy registered with the application manager in place of this object; onUnload removes the
     * same reference.
     */
    private Interface theSLAppsInterface;

    /** List of all the feature currently registered with the Go4 Manager.
     */
    private HashMap appFeatureList;
    
    /**
     * No work is needed before load; returning true lets loading continue.
     */
    protected boolean onPreload() 
    {
        return true;
    }
    
    protected boolean onLoad()
    {
        // Looks up the input manager service by its Class object, which loadClass resolves once
        // and caches in the static field.
        final InputManager inputManager =
            (InputManager)SystemManager.getService(Go4Manager.inputManagerClass == null ? (Go4Manager.inputManagerClass = Go4Manager.loadClass("cip.userio.InputManager")) : Go4Manager.inputManagerClass).getInterface(Go4Manager.inputManagerClass == null ? (Go4Manager.inputManagerClass = Go4Manager.loadClass("cip.userio.InputManager")) : Go4Manager.inputManagerClass);
        // Wraps this module in a dispatcher so button callbacks are delivered through the module's
        // queue manager.
        this.theGo4AppButtonInterface =
            (IGo4ButtonListener)this.getQueueManager().createProxy(new IGo4ButtonListener.Dispatcher((IGo4ButtonListener)this), IGo4ButtonListener.FAMILY);
        this.theSLAppsInterface =
            (ISLAppsListener)this.getQueueManager().createProxy(new ISLAppsListener.Dispatcher((ISLAppsListener)this), ISLAppsListener.FAMILY);
        // The listener class is resolved and cached the same way as the input manager class.
        inputManager.addListener(this.theGo4AppButtonInterface, Go4Manager.go4ButtonListenerClass == null ? (Go4Manager.go4ButtonListenerClass = Go4Manager.loadClass("cip.userio.IGo4ButtonListener")) : Go4Manager.go4ButtonListenerClass);
        ((SLApplicationManager)SystemManager.getApplicationManager()).addListener((ISLAppsListener)this.theSLAppsInterface);
        this.uriListenerProxy = (IUriListener.Proxy) getQueueManager().createProxy(new IUriListener.Dispatcher(this), IUriListener.FAMILY);
        // Each entry binds one URI string to the URI proxy; uriFired compares against these exact
        // strings, so a string changed here must also be changed there.
        this.appmenuUri = new UriRegistryEntry(this.uriListenerProxy, "BuiltinApp:Applications", DeviceInputCapabilities.hasGo4Keys());
        this.confSettingsUri = new UriRegistryEntry(this.uriListenerProxy, "BuiltinApp:ConfSettings", DeviceInputCapabilities.hasGo4Keys());
        this.recentsUri = new UriRegistryEntry(this.uriListenerProxy, "BuiltinApp:CallHistory", DeviceInputCapabilities.hasGo4Keys());
        this.messagesUri = new UriRegistryEntry(this.uriListenerProxy, "BuildinApp:Messages", DeviceInputCapabilities.hasGo4Keys());
        this.directoriesUri = new UriRegistryEntry(this.uriListenerProxy, "BuiltinApp:Directories", DeviceInputCapabilities.hasGo4Keys());
        this.contactsUri = new UriRegistryEntry(this.uriListenerProxy, "BuildinApp:Contacts", DeviceInputCapabilities.hasGo4Keys());
        this.keyAppUri = new UriRegistryEntry(this.uriListenerProxy, "Key:Applications", DeviceInputCapabilities.hasGo4Keys());
        this.keyMessagesUri = new UriRegistryEntry(this.uriListenerProxy, "Key:Messages", DeviceInputCapabilities.hasGo4Keys());
        this.keyDirectoriesUri = new UriRegistryEntry(this.uriListenerProxy, "Key:Directories", DeviceInputCapabilities.hasGo4Keys());
        this.keyContactsUri = new UriRegistryEntry(this.uriListenerProxy, "Key:Contacts", DeviceInputCapabilities.hasGo4Keys());
        return true;
    }
    
    protected void onUnload()
    {
        // Resolves the same input manager service used in onLoad.
        final InputManager inputManager =
            (InputManager)SystemManager.getService(Go4Manager.inputManagerClass == null ? (Go4Manager.inputManagerClass = Go4Manager.loadClass("cip.userio.InputManager")) : Go4Manager.inputManagerClass).getInterface(Go4Manager.inputManagerClass == null ? (Go4Manager.inputManagerClass = Go4Manager.loadClass("cip.userio.InputManager")) : Go4Manager.inputManagerClass);
        // Listeners are removed first, then the URI entries, then the URI proxy, and the base
        // unload runs last.
        inputManager.removeListener(this.theGo4AppButtonInterface, Go4Manager.go4ButtonListenerClass == null ? (Go4Manager.go4ButtonListenerClass = Go4Manager.loadClass("cip.userio.IGo4ButtonListener")) : Go4Manager.go4ButtonListenerClass);
        ((SLApplicationManager)SystemManager.getApplicationManager()).removeListener((ISLAppsListener)this.theSLAppsInterface);
        this.appmenuUri.dispose();
        this.confSettingsUri.dispose();
        this.recentsUri.dispose();
        this.messagesUri.dispose();
        this.directoriesUri.dispose();
        this.contactsUri.dispose();
        this.keyAppUri.dispose();
        this.keyMessagesUri.dispose();
        this.keyDirectoriesUri.dispose();
        this.keyContactsUri.dispose();
        this.getQueueManager().removeProxy(this.uriListenerProxy);
        super.onUnload();
    }
    
    /**
     * Turns GO key into an App Menu launch request
     *
     * @param go4KeyAction GO4 key action.
     */
    public void appMenu(final KeyAction go4KeyAction) {
    	// translateAction maps the key action into the app key action type; an action it does not
    	// recognise becomes null before reaching getInvokeReason.
    	this.appMenuFeature.invoke(Feature.getInvokeReason(translateAction(go4KeyAction)));
    }
    
    /**
     * Turns the contacts key into a Contacts launch request
     *
     * @param go4KeyAction GO4 key action.
     */
    public void contacts(final KeyAction go4KeyAction) {
    	this.contactsFeature.invoke(Feature.getInvokeReason(translateAction(go4KeyAction)));
    }
    
    /**
     * Turns the messages key into a Messages launch request
     *
     * @param go4KeyAction GO4 key action.
     */
    public void messages(final KeyAction go4KeyAction) {
    	this.messagesFeature.invoke(Feature.getInvokeReason(translateAction(go4KeyAction)));
    }
    
    /**
     * The services key is ignored.
     *
     * @param go4KeyAction GO4 key action.
     */
    public void services(final KeyAction go4KeyAction) {
    }
    
    /**
     * Turns the settings key into an App Menu launch request
     *
     * @param go4KeyAction GO4 key action.
     */
    public void settings(final KeyAction go4KeyAction) {
    	// The settings key opens the same app menu feature as the GO key.
    	this.appMenuFeature.invoke(Feature.getInvokeReason(translateAction(go4KeyAction)));
    }
    
    /**
     * Turns the directories key into a Contacts launch request
     *
     * @param go4KeyAction GO4 key action.
     */
    public void directories(final KeyAction go4KeyAction) {
    	// The directories key opens the contacts feature, the same one the contacts key uses.
    	this.contactsFeature.invoke(Feature.getInvokeReason(translateAction(go4KeyAction)));
    }
    
    /**
     * The information key is ignored.
     *
     * @param go4KeyAction GO4 key action.
     */
    public void information(final KeyAction go4KeyAction) {
    }
    
    /* (non-Javadoc)
     * @see cip.app.ISLAppsListener#appLaunch(java.lang.String, int, java.lang.Object)
     */
    public void appLaunch(final String appId, final int launchMode, final Object data) 
    {
    	// Fixed ids are matched first; only the call history feature receives the data, and none
    	// of the fixed ids use launchMode. Other ids go to the map, where setData and invokeApp
    	// pass both along; an unknown id is ignored.
    	if(appId.equals("appmenu")){
    		this.appMenuFeature.invoke();
    	}else if(appId.equals("confsettings")){
    		this.confSettingsFeature.invoke();
    	}else if(appId.equals("Cisco/CallHistory")){
    		this.recentsFeature.setData(data);
    		this.recentsFeature.invoke();
    	}else if(appId.equals("contacts")){
    		this.contactsFeature.invoke();
    	}else if(appId.equals("messages")){
    		this.messagesFeature.invoke();
    	}else if(this.appFeatureList != null && this.appFeatureList.containsKey(appId)){
        	SLApplicationFeature theFeature = (SLApplicationFeature)this.appFeatureList.get(appId);
        	theFeature.setData(data,false);
        	theFeature.invokeApp(launchMode);
    	}
    }
    
    /* (non-Javadoc)
     * @see cip.app.ISLAppsListener#appClose(java.lang.String)
     */
    public void appClose(final String appId)
    {
    	// The map is checked before the fixed ids here, the opposite of appLaunch; since
    	// appRegister keeps the five fixed ids out of the map, both orders reach the same feature.
    	// Unknown ids are ignored.
    	if(this.appFeatureList != null && this.appFeatureList.containsKey(appId)){
    		SLApplicationFeature theFeature = (SLApplicationFeature)this.appFeatureList.get(appId);
    		theFeature.closeApp();
    	}else  if(appId.equals("appmenu")){
    		this.appMenuFeature.closeApp();
    	}else if(appId.equals("confsettings")){
    		this.confSettingsFeature.closeApp();
    	}else if(appId.equals("Cisco/CallHistory")){
    		this.recentsFeature.closeApp();
    	}else if(appId.equals("contacts")){
    		this.contactsFeature.closeApp();
    	}else if(appId.equals("messages")){
    		this.messagesFeature.closeApp();
    	}
    	
    }
    
    /* (non-Javadoc)
     * @see cip.app.ISLAppsListener#appRegister(java.lang.String, cip.app.Feature)
     */
    
    public void appRegister(String applicationName, 
    		                Feature appFeature)
    {
    	// Logs every registration attempt, including duplicates.
    	TraceDefaults.debug(getClass().getName(), "appRegister",
    			            new StringBuffer().append("appId=").append(applicationName).toString());
    	// Re-registering a fixed id silently replaces its field, unlike map entries, which reject
    	// duplicates.
    	if(applicationName.equals("appmenu")){
    		this.appMenuFeature = (SLApplicationFeature)appFeature;
        }else if(applicationName.equals("confsettings")){
        	this.confSettingsFeature = (SLApplicationFeature)appFeature;
        }else if(applicationName.equals("Cisco/CallHistory")){
        	this.recentsFeature = (SLApplicationFeature)appFeature;
        }else if(applicationName.equals("contacts")){
        	this.contactsFeature = (SLApplicationFeature)appFeature;
        }else if(applicationName.equals("messages")){
        	this.messagesFeature = (SLApplicationFeature)appFeature;
        }else if(this.appFeatureList == null){
        	this.appFeatureList = new HashMap();
        	this.appFeatureList.put(applicationName, appFeature);
        }
        else{
        	// The first registration wins; a later one under the same id is logged as an error and
        	// dropped.
        	if(!this.appFeatureList.containsKey(applicationName)){
        		this.appFeatureList.put(applicationName, appFeature);
        	}else{
        		TraceDefaults.error(getClass().getName(), "appRegister",
        				new StringBuffer().append("Application already registered once. Can not register again. AppId: ")
                    .append(applicationName).toString());
        	}
        }
    }
    
    
    /* (non-Javadoc)
     * @see cip.app.ISLAppsListener#appUnregister(java.lang.String)
     */
    public void appUnregister(final String appId)
    {
    	// Only map entries can be removed; unregistering a fixed id takes the error branch and
    	// leaves its field set.
    	if(this.appFeatureList != null && this.appFeatureList.containsKey(appId))
        {
    		this.appFeatureList.remove(appId);
        }
        else
        {
        	// The message is built only when ERROR tracing is enabled.
        	if(TraceDefaults.checkLevel(Level.ERROR))
			{
        		TraceDefaults.traceInterface.error(getClass().getName(),"?",
        				new StringBuffer().append("Application  was not registered. ")
        				.append("Can not Unregister. AppId: ")
            .append(appId).toString());
			}
        } 
    }
    
    /**
     * Returns the queue priority used by this module.
     *
     * @return the queue priority.
     */
    protected int getQueuePriority()
    {
        return 1;
    }

    /**
     * See IUriListener for information.
     */
    public void uriFired(final String uri, 
    		             final int feedback, 
    		             final PendingElement pendingElement)
    {
    }

    /* (non-Javadoc)
     * @see cip.push.IUriListener#uriFired(java.lang.String, cip.push.PendingElement)
     */
    public void uriFired(final String uri, final PendingElement pendingElement)
    {
        // The services URI invokes nothing but still gets a response. Builtin and key URIs for the
        // same feature share a branch, and directories URIs open the contacts feature.
        if ( !uri.equals("BuiltinApp:Services") ) {
        	if ( uri.equals("BuiltinApp:Applications") || uri.equals("Key:Applications") ) {
                this.appMenuFeature.invoke();
            }
            else if ( uri.equals("BuiltinApp:ConfSettings") ) {
                this.confSettingsFeature.invoke();
            }
            else if ( uri.equals("BuiltinApp:CallHistory") ) {
                this.recentsFeature.invoke();
            }
            else if ( uri.equals("BuildinApp:Messages") || uri.equals("Key:Messages") ) {
                this.messagesFeature.invoke();
            }
            else if ( uri.equals("BuildinApp:Contacts") || uri.equals("BuiltinApp:Directories") || uri.equals("Key:Contacts") || uri.equals("Key:Directories") ) {
                this.contactsFeature.invoke();
            }	
        }
        // Every URI, matched or not, is answered with "Success" and 0.
        pendingElement.addUriResponse(uri, "Success", 0);
    }
    
    /** Helper method to translate a userio key action into the matching app key action.
     *
     * @param action cip.userio.KeyAction
     * @return cip.app.KeyAction, or null if the action is unknown
     */
    private final cip.app.KeyAction translateAction(KeyAction action) {
    	// Stays null for any action other than the four listed.
    	cip.app.KeyAction keyAction = null;
    	if(action == KeyAction.DOWN) {
    		keyAction = cip.app.KeyAction.DOWN;
    	}else if(action == KeyAction.UP) {
    		keyAction = cip.app.KeyAction.UP;
    	}else if(action == KeyAction.REPEAT) {
    		keyAction = cip.app.KeyAction.REPEAT;
    	}else if(action == KeyAction.RELEASE) {
    		keyAction = cip.app.KeyAction.RELEASE;
    	}
		return keyAction;
    }

    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError with the cause attached, so callers
     * need not handle a checked exception.
     */
    static Class loadClass(final String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException ex) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }
    }
    
    /**
     * Cached on first use by onLoad or onUnload and reused afterwards.
     */
    static Class inputManagerClass;
    static Class go4ButtonListenerClass;
}
