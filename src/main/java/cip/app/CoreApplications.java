package cip.app;

/**
 * Class that defines application IDs for common Core Applications.
 */
public class CoreApplications 
{
    // Public definitions for core apps.
    public static final String SETTINGS = "settings";
    public static final String CONF_SETTINGS = "confsettings";
    public static final String SERVICES = "services";
    public static final String DIRECTORIES = "directories";
    public static final String MESSAGES = "messages";
    public static final String HELP = "help";
    public static final String CALLUI = "callui";
    public static final String APPMENU = "appmenu";
    public static final String CALLHISTORY = "callhistory";
    public static final String USERPREF = "userpref";
    public static final String DISPLAY = "display";
    public static final String ACCESSORIES = "accessories";
    public static final String PHONEINFO = "phoneinfo";
    public static final String STATUS = "status";
    
    // Numeric ids of the core apps.
    public static final int SETTINGS_ID = 1;
    public static final int DIRECTORIES_ID = 2;
    public static final int SERVICES_ID = 3;
    public static final int HELP_ID = 4;
    public static final int MESSAGES_ID = 5;
    public static final int CALLUI_ID = 6;
    public static final int APPMENU_ID = 101;
    public static final int CONF_SETTINGS_ID = 102;

    /**
     * @param appName name of application to get id for 
     *
     * @return integer id of core applications.  Return 0 if not found.
     */
    public static final int getAppId(String appName)
    {
        if (appName.equals(SETTINGS))
        {
            return(SETTINGS_ID);
        }
        else if (appName.equals(SERVICES))
        {
            return(SERVICES_ID);
        }
        else if (appName.equals(DIRECTORIES))
        {
            return(DIRECTORIES_ID);
        }
        else if (appName.equals(MESSAGES))
        {
            return(MESSAGES_ID);
        }
        else if (appName.equals(HELP))
        {
            return(HELP_ID);
        }
        else if (appName.equals(CALLUI))
        {
            return(CALLUI_ID);
        }
        else if (appName.equals(APPMENU))
        {
            return(APPMENU_ID);
        }
        else if (appName.equals(CONF_SETTINGS))
        {
            return(CONF_SETTINGS_ID);
        }
        return(0);
    }

    /**
     * @param appId id of application to get name for 
     * @return the name of the core application.  Empty string if not found.
     */
    public static final String getAppName(int appId)
    {
        if (appId == SETTINGS_ID)
        {
            return(SETTINGS);
        }
        else if (appId == SERVICES_ID)
        {
            return(SERVICES);
        }
        else if (appId == DIRECTORIES_ID)
        {
            return(DIRECTORIES);
        }
        else if (appId == MESSAGES_ID)
        {
            return(MESSAGES);
        }
        else if (appId == HELP_ID)
        {
            return(HELP);
        }
        else if (appId == CALLUI_ID)
        {
            return(CALLUI);
        }
        else if (appId == APPMENU_ID)
        {
            return(APPMENU);
        }
        else if (appId == CONF_SETTINGS_ID)
        {
            return(CONF_SETTINGS);
        }
        return("");
    }

    /**
     * Constructor.
     */
    private CoreApplications()
    {
        // Do nothing.
    }
}
