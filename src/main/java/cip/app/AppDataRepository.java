package cip.app;

import cip.accessories.BluetoothEnabledProperty;
import cip.accessories.bluetooth.BtHfgEventManager;
import cip.cfg.DeviceNetworkCapabilities;
import cip.cfg.DeviceOtherCapabilities;
import cip.cfg.XmlServiceObject;
import cip.cfg.XmlServicesObject;
import cip.edge.EdgeUtilities;
import cip.l10n.PhraseTags;
import cip.msg.Messages;
import cip.props.BooleanProperty;
import cip.props.IntegerProperty;
import cip.props.StringProperty;
import cip.props.XmlProperty;
import cip.srvc.ServicesUrl;
import cip.srvc.Url;
import cip.sys.SystemManager;
import cip.wlan.WlanProvider;
import cip.xsi.XmlDisplayableObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <code>AppDataRepository</code> serves as an application module manager.
 *
 * It retrieves a particular list of applications base on the context. It has
 * two methods to achieve this: 1) XSI side 2) Built in applications.
 */
public class AppDataRepository {

    public static IntegerProperty settingsAccess = null;

    public static BooleanProperty hotspotONOFF = null;

    public static class AppFactoryTypes {
        public static final int BUILT_IN_APP_FACTORY = 1;
        public static final int XSI_APP_FACTORY = 2;
        public static final int MIDLET_APP_FACTORY = 3;
    }

    public static class ContextTypes {
        public static final int APPMENU_CONTEXT = 1;
        public static final int MESSAGES_CONTEXT = 2;
        public static final int CONTACTS_CONTEXT = 3;
        public static final int CONTEXT_INDEPENDENT = 4;
        public static final int SERVICES_CONTEXT = 5;
    }

    // These names define the id for the apps
    public static class BuiltInApplicationsId {
        public static final String CALL_HISTORY = "Cisco/CallHistory";
        public static final String USER_PREFS = "Cisco/UserPrefs";
        public static final String ADMIN_SETTINGS = "Cisco/AdminSettings";
        public static final String ACCESSORIES = "Cisco/Accessories";
        public static final String RUNNING_APPS = "Cisco/RunningApps";
        public static final String PHONE_INFO = "Cisco/PhoneInfo";
        public static final String ACCESSIBILITY = "Cisco/Accessibility";

        public static final String WLAN_SECURITY = "Cisco/WlanSecurity";
        public static final String VIDEO  = "Cisco/Video";
        public static final String VIDEO_PREVIEW = "Cisco/VideoPreview";
        public static final String WLAN_HOTSPOT = "Cisco/HotSpot";
        public static final String WLAN_SIGNIN = "Cisco/WlanSignIn";
        public static final String WLAN_SCAN_SSID = "Cisco/ScanSSID";
        public static final String BT_BLUETOOTH = "Cisco/Bluetooth";
        public static final String PHONE_STATUS = "Cisco/Status";

        public static final String MICROPHONES = "Cisco/Microphones";

        // used as identifier for Application Data objects
        public static final String APP_MENU = "appmenu";
        public static final String CONF_SETTINGS = "confsettings";
        public static final String CONTACTS = "contacts";
        public static final String MESSAGES = "messages";
        public static final String VPN = "vpn";
        public static final String EDGE = "edge";
        public static final String CISCO_HEADSET = "ciscoheadset";
        public static final String UPGRADE_REBOOT = "upgradereboot";
        public static final String MEMORY_LEAK_REBOOT = "memoryleakreboot";
        public static final String CORPORATE_DIRECTORY = "corporatedir";
    }

    // Default icon name
    public static String genericIcon = "application";


    private static AppDataRepository singletonInstance;

    private List builtInAppList;

    /**
     * Constructor
     */
    private AppDataRepository() {
    }

    /**
     * Instantiate and return an <code>AppDataRepository</code> object
     */
    public static AppDataRepository getInstance() {
        if (singletonInstance == null) {
            singletonInstance = new AppDataRepository();
        }
        return singletonInstance;
    }

    /**
     * Retrieves a list of application that need to be at startup. The returned
     * list is a subset of modules that are installed but what to be placed in
     * startup queue.
     */
    public static List getStartupAppList() {
        List appList = new ArrayList();

        // Built in apps
        appList.add(BuiltInAppFactory.createAppData(BuiltInApplicationsId.CALL_HISTORY));

        appList.add(BuiltInAppFactory.createAppData(BuiltInApplicationsId.USER_PREFS));

        appList.add(BuiltInAppFactory.createAppData(BuiltInApplicationsId.WLAN_HOTSPOT));

        appList.add(BuiltInAppFactory.createAppData(BuiltInApplicationsId.BT_BLUETOOTH));

        appList.add(BuiltInAppFactory.createAppData(BuiltInApplicationsId.PHONE_STATUS));

        appList.add(BuiltInAppFactory.createAppData(BuiltInApplicationsId.ADMIN_SETTINGS));
        appList.add(BuiltInAppFactory.createAppData(BuiltInApplicationsId.ACCESSORIES));
        appList.add(BuiltInAppFactory.createAppData(BuiltInApplicationsId.RUNNING_APPS));
        appList.add(BuiltInAppFactory.createAppData(BuiltInApplicationsId.PHONE_INFO));

        appList.add(BuiltInAppFactory.createAppData(BuiltInApplicationsId.WLAN_SIGNIN));

        if (WlanProvider.supportsWifiEnhancement()) {
            appList.add(BuiltInAppFactory.createAppData(BuiltInApplicationsId.WLAN_SCAN_SSID));
        }
        if(DeviceOtherCapabilities.supportsNativeVideo()) {
            appList.add(BuiltInAppFactory.createAppData(BuiltInApplicationsId.VIDEO));
            appList.add(BuiltInAppFactory.createAppData(BuiltInApplicationsId.VIDEO_PREVIEW));
        }
        if(DeviceOtherCapabilities.isAccessibilitySupported())
            appList.add(BuiltInAppFactory.createAppData(BuiltInApplicationsId.ACCESSIBILITY));
        
                    
        // corporatedir
        appList.add(BuiltInAppFactory.createAppData(BuiltInApplicationsId.CORPORATE_DIRECTORY));
        
        //build list of only the ones that are configured for startup
        List startupAppList = new ArrayList();
        for (int i = 0; i < appList.size(); i++) {
            if (((ApplicationDataIF)appList.get(i)).isStartupModule()) {
                startupAppList.add(appList.get(i));
            }
        }

        return startupAppList;
    }

    /**
     * Returns the configured services for the given context, plus the built in
     * apps when the context is the app menu.
     */
    public static List getApplicationsList(int context) {
        List appList = new ArrayList();

        if (settingsAccess == null && SystemManager.getPropertyManager().propertyExists("device.settings.config.vendorconfig.settingsrestriction")){
            settingsAccess = (IntegerProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.settingsrestriction");
        }
        if (hotspotONOFF == null && SystemManager.getPropertyManager().propertyExists("device.settings.config.vendorconfig.hotspot")){
            hotspotONOFF = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.hotspot");
        }

        boolean addCallHistory_ = false;
        if (SystemManager.getPropertyManager().propertyExists("device.settings.config.phoneservices")) {
            XmlProperty xmlProp = (XmlProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.phoneservices");
            XmlServicesObject servicesObj = ((XmlServicesObject) xmlProp.getParsedItem());

            // If there is anything to use
            if (servicesObj != null && !servicesObj.getProvisioningType().equals("1")) {
                //  Process all of the app intf objects
                for (Iterator i = servicesObj.getServiceIter(); i.hasNext();) {
                    ApplicationDataIF appData = null;
                    XmlServiceObject xmlObj = (XmlServiceObject) i.next();
                    if (xmlObj.getServiceType().equals(getContextServiceType(context))) {
                        if (isCallHistoryItem(xmlObj)) {
                            addCallHistory_ = true;
                        } else {
                            appData = getAppData(xmlObj);
                        }

                        if (appData != null) {
                            appList.add(appData);
                        }
                    } else if (!addCallHistory_) {
                        addCallHistory_ = isCallHistoryItem(xmlObj);
                    }
                }
            }
        }
        // Built in apps are only added for the app menu
        if (context == ContextTypes.APPMENU_CONTEXT) {
            int appSlotIndex = 0;

            // Call histories - add these to the top of the list if a call history service was found
            if (addCallHistory_) {
                appList.add(appSlotIndex++, BuiltInAppFactory.createAppData(BuiltInApplicationsId.CALL_HISTORY));
            }

            // Full access unless a settings restriction is configured
            int settingsAccesslevel = 1;
            if (settingsAccess != null){
                settingsAccesslevel = settingsAccess.getValue();
            }

            // User prefs
            if (settingsAccesslevel != 0) {
                appList.add(appSlotIndex++,
                        BuiltInAppFactory.createAppData(BuiltInApplicationsId.USER_PREFS));
            }
            if (settingsAccesslevel != 0 && DeviceOtherCapabilities.isAccessibilitySupported())
                appList.add(appSlotIndex++, BuiltInAppFactory.createAppData(BuiltInApplicationsId.ACCESSIBILITY));
            // Bluetooth
            if (BtHfgEventManager.isBluetoothSupported() && settingsAccesslevel != 0) {
                if(((BluetoothEnabledProperty)SystemManager.getPropertyManager().getProperty("device.settings.accessories.bluetooth")).getAdminEnabled()){
                    appList.add(appSlotIndex++,
                                BuiltInAppFactory.createAppData(BuiltInApplicationsId.BT_BLUETOOTH));
                }
            }

            // HotSpot
            if (hotspotONOFF != null && hotspotONOFF.getValue()){
                appList.add(appSlotIndex++, BuiltInAppFactory.createAppData(BuiltInApplicationsId.WLAN_HOTSPOT));
            }
            // Accessories
            if (settingsAccesslevel != 0) {
                appList.add(appSlotIndex++, BuiltInAppFactory.createAppData(BuiltInApplicationsId.ACCESSORIES));
            }
            // Running apps
            appList.add(appSlotIndex++, BuiltInAppFactory.createAppData(BuiltInApplicationsId.RUNNING_APPS));

            if (settingsAccesslevel == 1) {
                appList.add(appList.size(), BuiltInAppFactory.createAppData(BuiltInApplicationsId.PHONE_INFO));
            }

            // Admin only features
            if (settingsAccesslevel == 1) {
                    appList.add(appSlotIndex++, BuiltInAppFactory.createAppData(BuiltInApplicationsId.ADMIN_SETTINGS));
            }

            if (settingsAccesslevel != 0 && DeviceNetworkCapabilities.supportsWlan()&&DeviceNetworkCapabilities.supportsWlanSignin()){
                appList.add(appSlotIndex++, BuiltInAppFactory.createAppData(BuiltInApplicationsId.WLAN_SIGNIN));
            }
            // VPN
            if (DeviceNetworkCapabilities.supportVpn() && ((BooleanProperty)SystemManager.getPropertyManager().getProperty("device.vpn.configured")).getValue()) {
                appList.add(appSlotIndex++,
                        BuiltInAppFactory.createAppData(BuiltInApplicationsId.VPN));
            }
        }
        return appList;
    }

    /**
     * Returns a list of built in setting items only
     */
    public static List getConfSettingsList() {
        List appList = new ArrayList();

        if (settingsAccess == null && SystemManager.getPropertyManager().propertyExists("device.settings.config.vendorconfig.settingsrestriction")){
            settingsAccess = (IntegerProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.settingsrestriction");
        }

        // add these apps depending on the settings access level
        int settingsAccesslevel = 1;
        if (settingsAccess != null){
            settingsAccesslevel = settingsAccess.getValue();
        }

        int confSettingSlotIndex = 0;

        if (settingsAccesslevel != 0) {
            appList.add(confSettingSlotIndex++,
                        BuiltInAppFactory.createAppData(BuiltInApplicationsId.USER_PREFS));
        }

        // Phone info
        if (settingsAccesslevel == 1) {

            appList.add(confSettingSlotIndex++,
                        BuiltInAppFactory.createAppData(BuiltInApplicationsId.PHONE_INFO));
        }
        // Status
        if(settingsAccesslevel == 1) {

            appList.add(confSettingSlotIndex++,
                        BuiltInAppFactory.createAppData(BuiltInApplicationsId.PHONE_STATUS));
        }
        // Admin settings
        if (settingsAccesslevel == 1) {

            appList.add(confSettingSlotIndex++,
                        BuiltInAppFactory.createAppData(BuiltInApplicationsId.ADMIN_SETTINGS));
        }
        if (settingsAccesslevel == 1 && DeviceNetworkCapabilities.supportsWlan() && DeviceNetworkCapabilities.supportsWlanSignin()){

            appList.add(confSettingSlotIndex++, BuiltInAppFactory.createAppData(BuiltInApplicationsId.WLAN_SIGNIN));
        }
         // Running apps
        appList.add(confSettingSlotIndex++,
                BuiltInAppFactory.createAppData(BuiltInApplicationsId.RUNNING_APPS));

        return appList;
    }

    /**
     * Whether the URL is one of the missed, placed or received calls applications.
     */
    static boolean isCallHistoryItem(String url) {
        boolean callHistory = false;
        if ((url != null) && (url.startsWith("Application:"))) {
            if ((url.equals("Application:Cisco/MissedCalls")) || (url.equals("Application:Cisco/PlacedCalls"))
                    || (url.equals("Application:Cisco/ReceivedCalls"))) {
                callHistory = true;
            }
        }
        return callHistory;
    }

    static boolean isCallHistoryItem(XmlServiceObject xmlObj) {
        String url = xmlObj.getUrl();

        return isCallHistoryItem(url);
    }

    public static ApplicationDataIF getAppData(XmlDisplayableObject xmlObj) {
        return XsiAppFactory.createAppData(xmlObj);
    }

    private static ApplicationDataIF getAppData(XmlServiceObject xmlObj) {
        // Start off with nothing
        ApplicationDataIF appData = null;

        // See if the URL looks valid
        String url = xmlObj.getUrl();
        int index = url.indexOf('?');
        if (index != -1) { // there are query params in the url for an internal app
            url = url.substring(0, index); // drop everything after and including the question mark
        }

        if (!isValidInternalApp(url, xmlObj)) {
            return null;
        }

        // Try to create an application with an internal URL
        appData = getInternalAppData(xmlObj);

        if (appData != null) {
            return appData;
        }
        // Now we can try to create a real service - not constrained
        if (xmlObj.getCategory().equals("0")) { // not sensitive

            appData = XsiAppFactory.createAppData(xmlObj);
        }
        return appData;
    }

    void buildBuiltinAppList() {
        builtInAppList = new ArrayList();

        new BuiltInAppFactory();

        // Built in apps
        builtInAppList.add(BuiltInAppFactory.createAppData(BuiltInApplicationsId.CALL_HISTORY));
        builtInAppList.add(BuiltInAppFactory.createAppData(BuiltInApplicationsId.USER_PREFS));
        builtInAppList.add(BuiltInAppFactory.createAppData(BuiltInApplicationsId.ADMIN_SETTINGS));
        builtInAppList.add(BuiltInAppFactory.createAppData(BuiltInApplicationsId.ACCESSORIES));
        builtInAppList.add(BuiltInAppFactory.createAppData(BuiltInApplicationsId.RUNNING_APPS));
        builtInAppList.add(BuiltInAppFactory.createAppData(BuiltInApplicationsId.PHONE_INFO));
        builtInAppList.add(BuiltInAppFactory.createAppData(BuiltInApplicationsId.WLAN_HOTSPOT));
        builtInAppList.add(BuiltInAppFactory.createAppData(BuiltInApplicationsId.WLAN_SIGNIN));
        if (WlanProvider.supportsWifiEnhancement()) {
        builtInAppList.add(BuiltInAppFactory.createAppData(BuiltInApplicationsId.WLAN_SCAN_SSID));
        }
        if(DeviceOtherCapabilities.isAccessibilitySupported())
            builtInAppList.add(BuiltInAppFactory.createAppData(BuiltInApplicationsId.ACCESSIBILITY));
    }

    /**
     * Only known internal applications that are not sensitive are valid;
     * non-application URLs always are.
     */
    private static final boolean isValidInternalApp(String url, XmlServiceObject appObj) {
        if (url.startsWith("Application:")) {
            if (!(url.equals("Application:Cisco/MissedCalls"))
                    && !(url.equals("Application:Cisco/ReceivedCalls"))
                    && !(url.equals("Application:Cisco/PlacedCalls"))
                    && !(url.equals("Application:Cisco/PersonalDirectory"))
                    && !(url.equals("Application:Cisco/CorporateDirectory"))
                    && !(url.equals("Application:Cisco/Voicemail"))
                    && !(url.equals("Application:Cisco/VisualVoiceMail"))) {

                return false;
            } else if (url.equals("Application:Cisco/VisualVoiceMail") && !DeviceOtherCapabilities.supportVVM()) {
                return false;
            }
            // Check for internal vs. sensitive apps
            if (appObj.getCategory().equals("1")) { // sensitive

                return false;
            }
        }
        return true;
    }

    public static IdleAppDataIF getIdleAppData() {
        // First try to create an internal app
        ApplicationDataIF appData = getInternalAppFromUrl(((StringProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.idleurl")).getValue());

        if (appData == null) {
            // Default it to an XSI based app, receive category isn't avaliable
            appData = new XsiAppData(PhraseTags.getPhraseText(4008), null, genericIcon, "IdleApp", new ServicesUrl("device.settings.config.idleurl"));
        }

        if (appData instanceof IdleAppDataIF) {
            return (IdleAppDataIF) appData;
        }
        return null;
    }

    /**
     * Finds the configured service whose URL matches the given one.
     */
    public static ApplicationDataIF getInternalAppFromUrl(String url) {
        if (SystemManager.getPropertyManager().propertyExists("device.settings.config.phoneservices")) {
            XmlProperty xmlProp = (XmlProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.phoneservices");
            XmlServicesObject servicesObj = ((XmlServicesObject) xmlProp.getParsedItem());

            // If there is anything to use
            if (servicesObj != null) {
                if (servicesObj.getProvisioningType().equals("1")) {
                    return null;
                }

                //  Process all of the app intf objects
                for (Iterator iter = servicesObj.getServiceIter(); iter.hasNext();) {
                    XmlServiceObject tempObj = (XmlServiceObject) iter.next();
                    String tempUrl = tempObj.getUrl();
                    if (tempUrl.startsWith("http:") || tempUrl.startsWith("https:")) {
                        String hostName = ((StringProperty) SystemManager.getPropertyManager().getProperty("device.settings.network.hostname")).getValue();
                        // add user query param
                        String userLocale = ((StringProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.localization.userlocale.name")).getValue();

                        Url uriObj = new Url(tempUrl);

                        if (!uriObj.getUrl().equals("") && uriObj.getUri().indexOf(hostName) == -1 && uriObj.getUri().indexOf(userLocale) == -1 && uriObj.getUri().indexOf("name=#DEVICENAME#") == -1) {
                            uriObj.setQueryStringArgument("locale", userLocale, false);
                            // add name query param
                            uriObj.setQueryStringArgument("name", hostName, false);
                        }

                        tempUrl = uriObj.getUrl();
                    }
                    if (matchUrl(tempUrl, url)) {
                        return getAppData(tempObj);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Compares two URLs after substituting the device name variable.
     */
    public static boolean matchUrl(String url1, String url2) {
        boolean matches = false;

        // See if the URL's match
        String deviceName = SystemManager.getPropertyManager().getProperty("device.settings.network.hostname").toString();

        final String DEVICE_NAME_VAR = "#DEVICENAME#";

        int startIdx1 = url1.indexOf(DEVICE_NAME_VAR);
        int startIdx2 = url2.indexOf(DEVICE_NAME_VAR);

        if ((startIdx1 >= 0) || (startIdx2 >= 0)) {
            // One of the urls contains the device name variable
            StringBuffer buf1 = new StringBuffer(url1);
            StringBuffer buf2 = new StringBuffer(url2);

            if (startIdx1 >= 0) {
                buf1.replace(startIdx1, startIdx1 + DEVICE_NAME_VAR.length(), deviceName);
            }
            if (startIdx2 >= 0) {
                buf2.replace(startIdx2, startIdx2 + DEVICE_NAME_VAR.length(), deviceName);
            }
            matches = buf1.toString().equals(buf2.toString());
        } else {
            // Test the strings as-is
            matches = url1.equals(url2);
        }
        return matches;
    }

    /**
     * Finds the configured service whose id ("vendor/name", or just the name
     * when there is no vendor) equals the given one.
     */
    public static ApplicationDataIF getInternalAppFromAppId(String appId) {
        if (SystemManager.getPropertyManager().propertyExists("device.settings.config.phoneservices")) {
            XmlProperty xmlProp = (XmlProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.phoneservices");
            XmlServicesObject servicesObj = ((XmlServicesObject) xmlProp.getParsedItem());
            // If there is anything to use
            if (servicesObj != null) {
                if (servicesObj.getProvisioningType().equals("1")) {
                    return null;
                }
                //  Process all of the app intf objects
                for (Iterator iter = servicesObj.getServiceIter(); iter.hasNext();) {
                    XmlServiceObject tempObj = (XmlServiceObject) iter.next();
                    boolean vendorNameNotNull = (tempObj.getVendor() != null);
                    boolean vendorNameExist = vendorNameNotNull && (tempObj.getVendor().length() > 0);
                    String serviceName;

                    if (vendorNameExist) {
                        serviceName = new StringBuffer().append(tempObj.getVendor()).append("/").append(tempObj.getName()).toString();
                    } else {
                        serviceName = tempObj.getName();
                    }

                    if (serviceName.equals(appId)) {
                        return getAppData(tempObj);
                    }


                }
            }
        }
        return null;
    }

    private static ApplicationDataIF getInternalAppData(XmlServiceObject xmlObj) {
        // Start off with nothing
        ApplicationDataIF appData = null;

        String url = xmlObj.getUrl();
        int index = url.indexOf("?");
        if (index != -1) { // there are query params in the url for an internal app

            url = url.substring(0, index); // drop everything after and including the question mark
        }
        if (url.equals("Application:Cisco/Voicemail")) {
            appData = new VoiceMailAppData(xmlObj);
        } else if (url.equals("Application:Cisco/VisualVoiceMail")) {
            appData = new VVMAppData(xmlObj);
        } else if (isCallHistoryItem(xmlObj)) {
            appData = BuiltInAppFactory.createAppData(BuiltInApplicationsId.CALL_HISTORY);
        } else if (url.equals("Application:Cisco/CorporateDirectory") && EdgeUtilities.isInHuronMode()) {
            appData = BuiltInAppFactory.createAppData(BuiltInApplicationsId.CORPORATE_DIRECTORY);
        }
        return appData;
    }

    /**
     * Maps a context to the service type used in the phone services config.
     */
    private static String getContextServiceType(int context) {
        switch (context) {
            case ContextTypes.APPMENU_CONTEXT:

            case ContextTypes.SERVICES_CONTEXT:
                return "0";

            case ContextTypes.MESSAGES_CONTEXT:
                return "2";

            case ContextTypes.CONTACTS_CONTEXT:
                return "1";

        }
        return "";
    }

    /**
     * Returns the part of an "Application:" URL between the colon and the
     * query string, or an empty string for other URLs.
     *
     * @param url
     */
    static String getApplicationIdFromUrl(String url) {
        // Get the ID from the command
        String applicationID = "";
        if (url.startsWith("Application:")) {
            applicationID = url.substring(url.indexOf(":") + 1, ((url.indexOf("?") == -1) ? url.length() : url.indexOf("?")));

        }
        return applicationID;
    }

    /**
     * Special voicemail app to catch command and invoke Unity messaging
     */
    public static class VoiceMailAppData extends ApplicationData {
        public VoiceMailAppData(XmlServiceObject appObj) {
            super(BuiltInAppFactory.getProperName(appObj.getUrl(), appObj.getName()), genericIcon, getApplicationIdFromUrl(appObj.getUrl()));
        }

        public void launchApp(int context) {
            Messages.invokeUnityMessaging();
        }
    }
}
