/*
 * Base for launcher applications whose menu depends on provisioned services. onLaunchMenuLoad
 * builds a property-listener proxy around an inner listener and subscribes it to five device
 * settings; onApplicationUnload removes them. Changes to four of those settings only mark
 * provisioning stale; the servicesprocessed setting, or gaining focus, triggers
 * updateProvisioning, which reloads appList from AppDataRepository, followed by refreshUI.
 * checkZeroServices and checkSingleService combine the provisioning type, the subclass's external
 * URL and the size of appList, and getTopLevelMenuItem passes appList and that URL to the subclass
 * hook that builds the menu.
 */
package cip.go4;

import cip.app.AppDataRepository;
import cip.app.ApplicationEnvironment;
import cip.app.IApplicationListener;
import cip.cfg.XmlServicesObject;
import cip.logger.Level;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.XmlProperty;
import cip.push.IUriListener;
import cip.push.PendingElement;
import cip.srvc.ServicesUrl;
import cip.sys.SystemManager;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>This class should be used as a base class for SLApplications that launch
 * other SLApplications.  Specific launch menu applications can extend this
 * class and override getContextTopLevelMenuItem() to build their menu model
 * from the provisioned application list and services URL.</p>
 */

public abstract class LaunchMenuApp extends SLApplication
{
    protected abstract void refreshUI();
    protected abstract int getContextType();
    protected abstract String getInitUri();
    
    /**
     * One inner object handles both URI and property callbacks.
     */
    private final MyListener myListener = new MyListener();
    private IPropertyListener.Proxy propertyListenerProxy;
    
    protected void onLaunchMenuLoad() 
    {

        // The proxy delivers property callbacks through this application's queue manager; it is
        // kept so unload can unsubscribe and remove it.
        propertyListenerProxy = (IPropertyListener.Proxy) getQueueManager().createProxy(new IPropertyListener.Dispatcher(myListener), IPropertyListener.FAMILY);
        
        // The services property is captured only if it exists now; later appearance or removal is
        // tracked by propertyAdded and propertyRemoved.
        if (SystemManager.getPropertyManager().propertyExists("device.settings.config.phoneservices"))
        {
            servicesProperty = (XmlProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.phoneservices");
        }
        
        SystemManager.getPropertyManager().addListener(propertyListenerProxy, "device.settings.config.phoneservices");
        SystemManager.getPropertyManager().addListener(propertyListenerProxy,"device.settings.config.servicesurl");
        SystemManager.getPropertyManager().addListener(propertyListenerProxy,"device.settings.config.messagesurl");
        SystemManager.getPropertyManager().addListener(propertyListenerProxy,"device.settings.config.directoriesurl");
        SystemManager.getPropertyManager().addListener(propertyListenerProxy,"device.settings.config.servicesprocessed");
    }
   
    /**
     * Returns true when there is nothing to offer. A missing property or value gives true. Type
     * "1" is empty when the URL is empty, whatever appList holds; type "2" needs both an empty URL
     * and no apps; type "0" needs no apps. Any other type gives false; for example, type "2" with
     * a non-empty URL and no apps gives false.
     */
    protected boolean checkZeroServices()
    {
        if (servicesProperty == null)
        {
            if(TraceDefaults.checkLevel(Level.WARN))
            {
                TraceDefaults.traceInterface.warn(getClass().getName(),"?",
                    new StringBuffer().append("PHONE_SERVICES not found").toString());
            }
            return true;
        }
        
        final XmlServicesObject servicesConfig = (XmlServicesObject)servicesProperty.getValue();
        
        if (servicesConfig == null)
        {
            if(TraceDefaults.checkLevel(Level.WARN))
            {
                TraceDefaults.traceInterface.warn(getClass().getName(),"?",
                    new StringBuffer().append("servicesConfig object not found").toString());
            }
            return true;
        }
        
        // A null list is only logged here; the checks below treat null the same as an empty list.
        if(appList == null)
        {
            if(TraceDefaults.checkLevel(Level.INFO))
            {
                TraceDefaults.traceInterface.info(getClass().getName(),"?",
                    new StringBuffer().append("no applications provisioned").toString());
            }
        }
        
        final String provType = servicesConfig.getProvisioningType();
        
        // The URL comes from the property named by the subclass; the default name is an empty
        // string.
        ServicesUrl theUrl = new ServicesUrl(getContextExternalUrlPropertyName());
        
        final boolean provisionedOneEmpty = (provType.equals("1") && (theUrl.isEmptyUrl()));
        final boolean provisionedTwoEmpty = (provType.equals("2") && (theUrl.isEmptyUrl()) && (appList == null || appList.size() == 0));
        final boolean provisionedZeroEmpty = (provType.equals("0") && (appList == null || appList.size() == 0));
        
        if ( !(provisionedOneEmpty || provisionedTwoEmpty || provisionedZeroEmpty) )
        {
            return false;
        }
        return true;
    }
    
    /**
     * Returns true only with exactly one app and either type "0", or type "2" with an empty URL.
     * For example, type "2" with one app and a non-empty URL gives false. A missing configuration
     * or a null list also gives false.
     */
    protected boolean checkSingleService()
    {
        if (servicesProperty == null)
        {
            return false;
        }
        
        final XmlServicesObject servicesConfig = (XmlServicesObject)servicesProperty.getValue();
        if (servicesConfig == null)
        {
            return false;
        }
        
        if(appList == null)
        {
            if(TraceDefaults.checkLevel(Level.INFO))
            {
                TraceDefaults.traceInterface.info(getClass().getName(),"?",
                    new StringBuffer().append("no applications provisioned").toString());
            }
        	return false;
        }
        
        final String provType = servicesConfig.getProvisioningType();
        
        final ServicesUrl theUrl = new ServicesUrl(getContextExternalUrlPropertyName());
        
        TraceDefaults.traceInterface.error(getClass().getName(),"?",
                new StringBuffer().append("URL : ").append(getContextExternalUrlPropertyName()).toString());
        
        final boolean provisionedTwoSingle = (provType.equals("2") 
            && theUrl.isEmptyUrl() && appList.size() == 1);
        final boolean provisionedZeroSingle = (provType.equals("0") 
            && appList.size() == 1);
        
        if ( !(provisionedZeroSingle || provisionedTwoSingle) )
        {
            return false;
        }
        return true;
    }

	private final class MyListener implements IUriListener, IPropertyListener {
        
		public void uriFired(final String uri, final PendingElement pendingElement)
        {
            // Only the subclass's init URI is handled: if it fires while the app is active, the
            // app asks to close. Only that URI gets a response; other URIs get none.
            if (uri.equals(getInitUri()))
            {
            	if (isActive())
            	{
            		requestToClose(IApplicationListener.
							ActiveStateChangeCause.URI_INACTIVE);
                }
                pendingElement.addUriResponse(uri,"Success",0);
            }            
        }
        
        /**
         * Feedback is ignored and handling is the same as the two-argument form.
         */
        public void uriFired(final String uri, final int feedback, final PendingElement pendingElement)
        {
            uriFired(uri, pendingElement);
        }

        public void propertyChanged(Property property)
        {
            // These four settings only mark the list stale; the reload waits for the
            // servicesprocessed event or for focus.
            if ((property.getName().equals("device.settings.config.phoneservices")) ||
                (property.getName().equals("device.settings.config.servicesurl")) ||
                (property.getName().equals("device.settings.config.messagesurl")) ||
                (property.getName().equals("device.settings.config.directoriesurl")))
            {
                needToUpdateProvisioning = true;
            }
            else if (property.getName().equals("device.settings.config.servicesprocessed"))
            {
                // UPDATE_ON_CHANGE reloads at once (updateProvisioning still does nothing unless
                // the list is stale). UPDATE_ON_FOCUS reloads only when stale, focused and not
                // being closed.
                if (updatePolicy == UPDATE_ON_CHANGE)
                {
                    updateProvisioning();
                    if (isInFocus())
                    {
                        refreshUI();
                    }
                }
                else if (needToUpdateProvisioning && isInFocus() && !getEnvironment().isBeingClosed())
                {
                    updateProvisioning();

                    // Focus is checked again after the reload before redrawing.
                    if (isInFocus())
                    {
                        refreshUI();
                    }
                }
            }
        }

        public void propertyRemoved(Property property)
        {
            // The cached reference is dropped before propertyChanged runs, so the list is marked
            // stale and later checks see no configuration.
            if (property.getName().equals("device.settings.config.phoneservices") && servicesProperty != null)
            {
                servicesProperty = null;
            }
            propertyChanged(property);
        }

        public void propertyAdded(Property property)
        {
            // A new property is adopted only when none is held, and propertyChanged then marks the
            // list stale.
            if (property.getName().equals("device.settings.config.phoneservices") && servicesProperty == null)
            {
                servicesProperty = (XmlProperty) property;
            }
            propertyChanged(property);
        }
    }
    
    protected LaunchMenuModel getContextNoServicesMenuItem()
    {
    	return null;    	
    }

    protected LaunchMenuModel getContextTopLevelMenuItem(final List appList, final ServicesUrl theUrl )
    {
    	return null;
    }
    
    // Currently Launch Menu Apps are not shown in the RunningApps menu.
    public boolean isShownInRunningApps()
    {
        return false;
    }
    
    /**
     * Starts empty and is replaced by the repository result, which the checks allow to be null.
     */
    protected List appList = new ArrayList();
    
    /**
     * Starts true so the first focus or servicesprocessed event loads the list.
     */
    protected boolean needToUpdateProvisioning = true;
    /**
     * Set by updateProvisioning and cleared by getTopLevelMenuItem, so it shows whether a new list
     * has arrived since the last menu build.
     */
    protected boolean provisioningUpdated = false;

    protected String getContextServiceType() {
      return "";
    } 

    protected String getContextExternalUrlPropertyName() {
    	return "";	
    }
    
    /**
     * Only marks the list stale; the reload happens on the next focus or servicesprocessed event.
     */
    public void forceProvisioningUpdate() {
      needToUpdateProvisioning = true;
    }

    protected void onGotFocus(ApplicationEnvironment environment) 
    {  
    	// Under UPDATE_ON_CHANGE, property events keep the list current, so focus only redraws;
    	// otherwise the list is reloaded and redrawn only when stale. The base handler runs last.
    	if (updatePolicy == UPDATE_ON_CHANGE)
        {
            refreshUI();
        }
        else if (needToUpdateProvisioning)
        {
            updateProvisioning();
            refreshUI();
        }
        
        super.onGotFocus(environment);
    }
    
    protected void updateProvisioning()
    {
        if(needToUpdateProvisioning)
        {
            if (appList != null)
            {
                // Clears the old list in place, so any holder of the previous reference sees it
                // empty.
                appList.clear();
            }
            // The subclass's context type selects which provisioned applications are loaded.
            appList = AppDataRepository.getApplicationsList(getContextType());            
            needToUpdateProvisioning = false;
            provisioningUpdated = true;
        }
    }
    
    protected LaunchMenuModel getTopLevelMenuItem()
    {
        // Local copy of the field handed to the subclass hook.
        final List appList = this.appList;
        
        ServicesUrl theUrl = new ServicesUrl(getContextExternalUrlPropertyName());
        
        if (servicesProperty != null)
        {
            final XmlServicesObject servicesConfig = (XmlServicesObject)servicesProperty.getValue();
            if (servicesConfig != null)
            {
                final String provType = servicesConfig.getProvisioningType();
                // For type "0", the hook receives a null URL instead of the services URL.
                if (provType.equals("0"))
                {
                    TraceDefaults.debug(getClass().getName(), "getTopLevelMenuItem", "set theUrl to null");
                    theUrl = null;
                }
            }
        }
        
        final LaunchMenuModel model = getContextTopLevelMenuItem(appList, theUrl);
        
        // Cleared only after the hook has built the model from the current list.
        provisioningUpdated = false;
        
        return model;
    }
    
    protected XmlProperty servicesProperty = null;
    
    /**
     * Choices for updatePolicy, which selects whether provisioning reloads on focus or as soon as
     * servicesprocessed changes.
     */
    public static final int UPDATE_ON_FOCUS = 1;
    public static final int UPDATE_ON_CHANGE = 2;
    protected int updatePolicy = UPDATE_ON_FOCUS;
    
    protected void onApplicationUnload()
    {
        SystemManager.getPropertyManager().removeListener(propertyListenerProxy,"device.settings.config.phoneservices");
        SystemManager.getPropertyManager().removeListener(propertyListenerProxy,"device.settings.config.servicesurl");
        SystemManager.getPropertyManager().removeListener(propertyListenerProxy,"device.settings.config.messagesurl");
        SystemManager.getPropertyManager().removeListener(propertyListenerProxy,"device.settings.config.directoriesurl");
        SystemManager.getPropertyManager().removeListener(propertyListenerProxy,"device.settings.config.servicesprocessed");
        // The proxy is removed only after all five subscriptions using it are gone, then dropped.
        getQueueManager().removeProxy(propertyListenerProxy);
        propertyListenerProxy = null;
    }
}
