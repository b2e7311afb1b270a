package cip.wlan;

import cip.cfg.DeviceNetworkCapabilities;
import cip.props.BooleanProperty;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.StringProperty;
import cip.setg.WlanSecConfigProperty;

/**
 * This class is the provider of the wlan subsystem, which is used to do
 * operations such as authenticate and update wlan profile.
 *
 */
public class WlanProvider {

    /** the interface implemented by application */
    private static SsidInterface ssidInterface = null;

    /** the reserved storage for the wlan profile */
    private static WlanProfile wlanProfile = null;

    /** reserved storage for remote wlan profile */
    private static RemoteWlanProfile remoteWlanProfile = null;

    /** wlan connection fail property */
    protected static IntegerProperty wlanConnFailProperty = null;

    /** wlan chip failure property */
    protected static BooleanProperty wlanChipFailureProperty = null;
    /**
     * Sets the registered SSID provider object.
     * This method should be called once during initialization.
     *
     * @param obj    the SSID provider object
     */
    public static void setSsidInterface(SsidInterface obj) {

        ssidInterface = obj;
    }

    /**
     * This method should be called when the WlanAuth page is finished.
     * It'll set the relevant properties according to the input
     * wlan auth object then updates the wlan profile. Two scenarios:
     * 1. selects a pre-configured ssid/netowrk, sets ssid and security mode
     *    in the WlanAuth object.;
     * 2. selects a new ssid, sets new ssid and the security type only in
     *    the WlanAuth object.
     *
     * @param auth The wlan auth object the page uses
     */
    public static void connect(WlanAuth auth) {

        WlanSsidInfo scanInfo = auth.getSsidInfo();
        StringProperty ssidProperty =
                 (StringProperty) Property.getProperty(
                     "device.settings.wlan.ssid");

        if (scanInfo != null) {
             ssidProperty.setValue(scanInfo.getSSID());
        }

        ssidProperty.commit();

        WlanSecConfigProperty modeProperty =
                 (WlanSecConfigProperty) Property.getProperty(
                     "device.settings.wlan.securitymode");

        if (scanInfo != null && scanInfo.isEAPSecurityMode() == false) {
             modeProperty.setValue(scanInfo.getSecurityMode());
        }

        modeProperty.commit();
        updateWlanProfile();
    }

    /**
     * Resets the connection properties and triggers the wlan profile
     * update by toggling the profile update property.
     */
    public static void updateWlanProfile() {

        // reset the connection fail property
        resetConnFailProperty();

        // reset connection state property
        resetConnStateProperty();

        // triggers the activation of this profile
        BooleanProperty updateProperty =
                (BooleanProperty) Property.getProperty(
                    "device.settings.wlan.profileupdate");

        updateProperty.setValue(false);
        updateProperty.commit();
        updateProperty.setValue(true);
        updateProperty.commit();
    }

    /**
     * Before scan, notifies the wlan subsystem that a scan is in progress
     * by setting the scan context property.
     *
     */
    public static void doBeforeScan() {

        // if scancontext property doesn't exist, return
        if (Property.propertyExists(
                "device.settings.wlan.scancontext") == false) {
            return;
        }

        BooleanProperty property = (BooleanProperty) Property.getProperty(
                "device.settings.wlan.scancontext");

        // if it is in scan context, reset the context and sets it to true again
        if (property.getValue()) {
            property.setValue(false);
        }

        property.setValue(true);
        property.commit();
    }

    /**
     * After scan, notifies the Wlan subsystem that connection attempt
     * for SSID selection can be established immediately.
     *
     */
    public static void doAfterScan() {

        // if scancontext property doesn't exist, return
        if (Property.propertyExists(
                "device.settings.wlan.scancontext") == false) {
            return;
        }

        BooleanProperty property = (BooleanProperty) Property.getProperty(
                "device.settings.wlan.scancontext");

        // if it is not in scan context, set the context and then clear it
        if (property.getValue() == false) {
            property.setValue(true);
        }

        property.setValue(false);
        property.commit();
    }

    /**
     * Authenticates the given string through the registered provider.
     * @return int  the result of the provider, or -2 if no provider is set
     */
    public static int authenticate(String authString) {

        return ((ssidInterface == null)
                ? -2 // no provider
                : ssidInterface.authenticate(authString));
    }

    /**
     * Gets the local wlan profile
     * @return the local wlan profile, or null if it could not be read
     */
    public static WlanProfile getWlanProfile() {

        if (wlanProfile == null) {
            wlanProfile = new WlanProfile();
        }

        if (0 != jniNativeWlan.wlanGetLocalProfile(0,
                                                   wlanProfile)) {
            wlanProfile = null;
        }
        
        return wlanProfile;
    }


    /**
     * Gets the remote wlan profile.
     * 
     * @return the remote wlan profile, or null if it is not supported
     *         or could not be read
     */
    public static RemoteWlanProfile getRemoteWlanProfile() {
        if (!supportsRemoteWlanProfile()) {
            return null;
        }

        if (remoteWlanProfile == null) {
            remoteWlanProfile = new RemoteWlanProfile();
        }     

        int retCode = jniNativeWlan.wlanGetRemoteProfile(0,
                remoteWlanProfile);
        
        if (retCode != 0) {
            TraceDefaults.notice("WlanProvider",
                    "getRemoteWlanProfile",
                    "failed to get Remote Wlan Profile, error:"
                            + retCode);
        }

        return (retCode == 0) ? remoteWlanProfile : null;
    }
    
    
    /** 
     * To check if download remote profile policy
     * is defined IS_DISALLOWED or IS_RESTRICTED
     * 
     * @return retCode - true - remote profile is diallowed or restricted
     *                   false - otherwise
     */
    public static boolean hasDisallowedOrRestrictedRemoteProfile() {
        RemoteWlanProfile wlanProfile = getRemoteWlanProfile();
        if (wlanProfile != null &&
                (wlanProfile.getStatus() == 1 ||
                        wlanProfile.getStatus() == 2)) {
            return true;
        }
        return false;
    }
    
    /** 
     * To check if download remote profile policy is defined IS_DISALLOWED,
     * or IS_RESTRICTED without EAP uid and password
     * 
     * @return retCode - true - remote profile is disallowed, or restricted
     *                          without EAP uid and password
     *                   false - otherwise
     */
    public static boolean hasDisallowedRemoteProfile() {
        RemoteWlanProfile wlanProfile = getRemoteWlanProfile();
        if (wlanProfile != null &&
                (wlanProfile.getStatus() == 1 ||
                        (wlanProfile.getStatus() == 2 &&
                                !wlanProfile.isEAPUidAndPwd()))) {
            return true;
        }
        return false;
    }
    
    /** 
     * To check remote profile policy is defined IS_RESTRICTED
     * 
     * @return retCode - true - remote profile is restricted
     *                   false - otherwise
     */
    public static boolean hasRestrictedRemoteProfile() {
        RemoteWlanProfile wlanProfile = getRemoteWlanProfile();
        if (wlanProfile != null &&
        		wlanProfile.getStatus() == 2) {
            return true;
        }
        return false;
    }
    
 
    
    /** 
     * To check if phone supports wlan enhancement feature
     * 
     * @return true - supported
     *            false - Not supported 
     */
    public static boolean supportsWifiEnhancement() {
        return DeviceNetworkCapabilities.supportsWlan();
    }
    
    /** 
     * To check if phone supports Download Remote Wlan Profile
     * 
     * @return true - support remote wlan profile download
     *            false - Not supported 
     */
    public static boolean supportsRemoteWlanProfile() {
        return DeviceNetworkCapabilities.supportsWlan();
    }
    
    /**
     * clear downloaded remote profile if one exists
     */
    public static void resetNetwork() {
        if (supportsRemoteWlanProfile()) {
            int retCode = jniNativeWlan.wlanClearRemoteProfile();
            if (retCode != 0) {
                TraceDefaults.notice("WlanProvider",
                        "resetNetwork",
                        "failed to clear Remote Wlan Profile, error:"
                                + retCode);
            }
        }
    }
    
    /**
     * Check if SSID is greyed out button or not according to download remote profile
     * status
     * IS_DISALLOWED or IS_RESTRICTED - greyed out
     * otherwise - not greyed
     * 
     * @return retCode - true - not greyed out
     *                 - false - greyed out
     */
    public static boolean enableSSIDChange() {
        if (!supportsRemoteWlanProfile()) {
            return true;
        }
            
        if (hasDisallowedOrRestrictedRemoteProfile()) {
            return false;
        }

        return true;
    }
    
    /**
     * Check if 80211 mode button is greyed out button or not according to download remote profile
     * status
     * IS_DISALLOWED or IS_RESTRICTED - greyed out
     * otherwise - not greyed
     * 
     * @return retCode - true - not greyed out
     *                 - false - greyed out
     */
    public static boolean enable80211ModeChange() {
        if (!supportsRemoteWlanProfile()) {
            return true;
        }
        
        if (hasDisallowedOrRestrictedRemoteProfile()) {
            return false;
        }

        return true;
    }
    
    /**
     * Check if Enable security mode item is greyed out item or not according to downloaded
     * remote profile
     * IS_DISALLOWED, or IS_RESTRICTED without EAP uid and password - greyed out
     * otherwise - not greyed
     * 
     * @return retCode - true - not greyed out
     *                 - false - greyed out
     */
    public static boolean enableSecurityModeItem() {
        if (!supportsRemoteWlanProfile()) {
            return true;
        }
        
        if (hasDisallowedRemoteProfile()) {
            return false;
        }
                 
        return true;
    }
    
    /**
     * Check if security mode change is greyed out object or not according to downloaded
     * remote profile
     * 
     * @return retCode - true - not greyed out
     *                 - false - greyed out
     */
    public static boolean enableSecurityModeChange() {
        if (!supportsRemoteWlanProfile()) {
            return true;
        }
        
        if (hasDisallowedOrRestrictedRemoteProfile()) {
            return false;
        }

        return true;
    }
    
    /**
     * Check if Wifi Uid & Pwd change is greyed out object or not according to downloaded
     * remote profile
     * IS_DISALLOWED, or IS_RESTRICTED without EAP uid and password - greyed out
     * otherwise - not greyed
     * 
     * @return retCode - true - not greyed out
     *                 - false - greyed out
     */
    public static boolean enableWifiUidPwdChange() {       
        if (!supportsRemoteWlanProfile()) {
            return true;
        }
       
        if (hasDisallowedRemoteProfile()) {
            return false;
        }
 
        return true;
    }
    
    /**
     * Reset the connection Fail property to -1.
     *
     */
    public static void resetConnFailProperty() {

        // If this property is not configured, return
        if (Property.propertyExists("device.settings.wlan.connectionfail")) {
            wlanConnFailProperty = (IntegerProperty)
                Property.getProperty("device.settings.wlan.connectionfail");

            if (wlanConnFailProperty != null) {
                wlanConnFailProperty.setValue(new Integer(-1));
            }
        }
    }

    /**
     * Resets the Wlan connection state property.
     * <p>
     * This method should be called when a new WLAN connection is selected.
     */
    public static void resetConnStateProperty() {
        // If this property is not configured, return
        if (Property.propertyExists("device.settings.wlan.state")) {

            IntegerProperty p = ((IntegerProperty)
                Property.getProperty("device.settings.wlan.state"));

            p.setValue(new Integer(0));
        }
    }

    /**
     * Get the connected SSID
     * @return String
     */
    public static String getConnectedSSID() {

        String ssid = "";
        // If this property is not configured, return
        if (Property.propertyExists("device.settings.wlan.ssid")) {
            ssid = ((StringProperty) Property.getProperty(
                    "device.settings.wlan.ssid")).getValue();
        }
        return ssid;
    }
    
    /**
     * Resets the Wlan Chip Failure property.
     */
    public static void resetWlanChipFailureProperty() {
        // If this property is not configured, return
        if (Property.propertyExists("device.settings.wlan.chipfailure")) {
            wlanChipFailureProperty = (BooleanProperty)
                Property.getProperty("device.settings.wlan.chipfailure");
            if (wlanChipFailureProperty != null) {
                wlanChipFailureProperty.setValue(false);
            }
        }
    }
    
    /**
     * Restart wlan subsystem when wlan chip failure is detected.
     * <P>
     * It is a time consuming operation, so restarting wlan subsystem
     * is done in its own thread.
     */
    public static void restartWlanSubsystem() {
        
        TraceDefaults.notice("WlanProvider", "restartWlanSubsystem", "Wlan chip failure detected! "
            + "restart wlan subsystem right now!");
        
        new Thread() {
            public void run() {                
                // if onoff property exists, restart wlan sys by turning it off then on again.
                if (Property.propertyExists("device.settings.wlan.onoff") == true) {
                    BooleanProperty wlanOnProperty = (BooleanProperty)Property.getProperty(
                           "device.settings.wlan.onoff");
                    TraceDefaults.notice("WlanProvider", "restartWlanSubsystem", "turn off wifi");
                    wlanOnProperty.setValue(false);
                    wlanOnProperty.commit();
                    
                    try{
                        Thread.currentThread().sleep(5000);
                    } catch(InterruptedException e) {
                        TraceDefaults.printStackTrace(e);
                    }                         
                    TraceDefaults.notice("WlanProvider", "restartWlanSubsystem", "turn on wifi");
                    wlanOnProperty.setValue(true);
                    wlanOnProperty.commit();
                   
                    // we have reset the state, no need to reset it in future.
                    resetWlanChipFailureProperty();
                }                
            }        
        }.start();                 
    }
}
