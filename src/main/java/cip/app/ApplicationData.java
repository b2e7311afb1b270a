package cip.app;

import cip.sys.SystemManager;

/**
 * Application Data object class that implements an ApplicationDataIF.
 */
public abstract class ApplicationData implements ApplicationDataIF
{
    // Name and Icon of the application.
    private String name;
    private String iconName;

    // Type of context for this app
    private int contextType;

    // Application ID
    private String applicationId;
    
    /**
     * Constructor.
     * @param appName App name (display and internal)
     * @param appIconName name of icon
     * @param applicationId builtin or external application id
     */
    public ApplicationData(String appName, String appIconName, String applicationId)
    {
        this.name = appName;
        this.iconName = appIconName;
        this.applicationId = applicationId;
    }

    /**
     * Gets the name of the application.
     */
    public String getName()
    {
        return name;
    }

    /**
     * @return user visible name of the application
     */
    public String getDisplayName() { return getName(); }

    /**
     * Gets the icon name of the application.
     */
    public String getIconName()
    {
        return iconName;
    }

    /**
     * Is this a startup module?
     *
     * @return  true if this app is a startup module
     */
    public boolean isStartupModule()
    {
        return (false); 
    }

    /**
     * Does this application support details?
     *
     * @return true if application supports details
     */
    public boolean supportsDetails()
    {
        if (this instanceof ApplicationDetailsIF)
        {
            return (true);
        }
        return (false);
    }
    
    /**
     * Return the AppId
     *
     * @return applicationId
     */
    public String getApplicationId() { return applicationId; }
    
    public void setApplicationId(String appId) { applicationId = appId; }

    /**
     * @return the module name.
     */
    public String getModuleName() 
    { 
        // Same as the application id.
        return applicationId; 
    }  

    /**
     * Launch application.
     */
    public void launchApp(int launchMode)
    {
        SystemManager.getApplicationManager().appLaunchRequest(this, launchMode);
    }

    /**
     * @return context of application.
     */
    public int getContext() { return contextType; }
    public void setContext(int context) { contextType = context; }
}
