package cip.wlan;

import cip.cfg.DeviceNetworkCapabilities;
import cip.props.BooleanProperty;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyHelper;
import cip.props.StringProperty;
import cip.setg.WlanBandConfigProperty;
import cip.setg.WlanSecConfigProperty;
import cip.sys.SystemManager;

public class WlanUtil {
    
    /** Marker value for a delayed CUCM wlan profile update */
    public static final String DELAYED_CUCM_WLAN_PROFILE_UPDATE = "delayed";
    
    /**
     * This method validates whether the key is valid format.
     * @param key WPA/WPA2 psk
     * @return boolean. 
     */
    public static boolean isPsk(String key){
		return (isPskHex(key) || isPskASCII(key)); 
    }
    
     /**
     * This method validates whether the key is valid hex format.
     * For WPA/WPA2 psk, hex format is 64 Hexadecimal characters.
     * Hexadecimal include: 0-9, a-f, A-F
     * @param key WPA/WPA2 psk
     * @return boolean. 
     */
	private static boolean isPskHex(String key){
	    if(key==null || key.trim().length()==0)
			return false; 
		if(key.length()!=64)
			return false; 
		
		for(int i=key.length()-1; i>=0; i--){
			char cc = key.charAt(i);
			if( (cc<'0' || cc>'9') && (cc<'A' || cc>'F') && (cc<'a' || cc>'f')  ) {
				return false;
			}	
		}
		return true; 
	}
	
    /**
     * This method validates whether the key is valid ascii format.
     * For WPA/WPA2 psk, ASCII format is 8~63 ASCII characters (0-127).
     * @param key WPA/WPA2 psk
     * @return boolean. 
     */    
    private static boolean isPskASCII(String key){
        if(key==null || key.trim().length()==0)
            return false;
        
        if(key.length()<8 || key.length()>63)
            return false;
        
        for(int i=key.length()-1; i>=0; i--){
            char cc = key.charAt(i);
            if( cc < 0 || cc > 127 ) {
                return false;
            }   
        }
        return true;        
    }
    
    public static boolean isWEPKey(String key){
        return (isWepHex(key) || isWepASCII(key));
    }
    
    /**
     * This method validates whether the key is valid hex format.
     * For WEP key, hex format is 10/26 Hexadecimal characters.
     * @param key WEP key
     * @return boolean.
     */
    private static boolean isWepHex(String key){
        if(key==null || key.trim().length()==0)
            return false;
        if(key.length()!=10 && key.length()!=26 )
            return false;
        
        for(int i=key.length()-1; i>=0; i--){
            char cc = key.charAt(i);
            if( (cc<'0' || cc>'9') && (cc<'A' || cc>'F') && (cc<'a' || cc>'f') ) {
                return false;
            }   
        }
        return true;
    }

    /**
     * This method validates whether the key is valid ascii format.
     * For WEP key, ASCII format is 5/13 ASCII characters (0-127).
     * @param key WEP key
     * @return boolean.
     */
    private static boolean isWepASCII(String key){
        if(key==null || key.trim().length()==0)
            return false;
        if(key.length()!=5 && key.length()!=13)
            return false;

        for(int i=key.length()-1; i>=0; i--){
            char cc = key.charAt(i);
            if( cc<0 || cc>127 ) {
                return false;
            }   
        }
        return true;        
    }
    
    /**
     * Is wlan switched on
     * @return boolean
     */
    public static boolean isWiFiOn(){
        boolean bOn = false; 
        if(Property.propertyExists("device.settings.wlan.onoff"))
            bOn = ((BooleanProperty)Property.getProperty("device.settings.wlan.onoff")).getValue();
        return bOn; 
    }

    /**
     * Is wlan sign in access enabled
     * @return boolean
     */    
    public static boolean isWlanSigninAccessEnabled(){
        boolean bSignin = false;
        if(Property.propertyExists("device.settings.wlan.signin"))
        	bSignin = ((BooleanProperty)Property.getProperty("device.settings.wlan.signin")).getValue();
        return bSignin; 
    }   
    
    /**
     * Checks if the device is in prompt mode.
     * @return     <code>true</code> if the device is in prompt mode; otherwise </code>false</code>.
     */
    public static boolean isPromptMode(){
	    if (Property.propertyExists("device.settings.config.vendorconfig.wlanauthpromptmode"))
		    return ((BooleanProperty)Property.getProperty("device.settings.config.vendorconfig.wlanauthpromptmode")).getValue();
	    return false;
    }
    
    /**
     * if the password should be cleared upon booting
     * @return boolean
     */
    public static boolean isWlanPasswordClearedOnBoot(){
        if(!isPromptMode())
            return false;
     	
		if (Property.propertyExists("device.settings.wlan.passwd.cleared.boot")){
			return ((BooleanProperty)Property.getProperty("device.settings.wlan.passwd.cleared.boot")).getValue();
		}		

		return false;
    }
    
    /**
     * Checks if WiFi is enabled.
     * @return     <code>true</code> if WiFi is enabled; otherwise </code>false</code>.
     */
    public static boolean isWiFiEnabled(){
	    if (Property.propertyExists("device.settings.config.vendorconfig.wifi"))
		    return ((BooleanProperty)Property.getProperty("device.settings.config.vendorconfig.wifi")).getValue();
	    return false;
    }
    
    /**
     * Checks if WebAdmin is enabled.
     * @return     <code>true</code> if WebAdmin is enabled; otherwise </code>false</code>.
     */    
    public static boolean isWebAdminEnabled(){
	    if (Property.propertyExists("device.settings.config.vendorconfig.webadmin"))
		    return ((BooleanProperty)Property.getProperty("device.settings.config.vendorconfig.webadmin")).getValue();
	    return false;
    }
    
    /**
     * return the admin password
     * @return     the admin password
     */
    public static String getAdminPassword(){
	    if (Property.propertyExists("device.settings.config.vendorconfig.adminpassword"))
		    return ((StringProperty)Property.getProperty("device.settings.config.vendorconfig.adminpassword")).getValue();
	    return "";
    }
    
    /**
     * return the wlan authentication attempts
     * @return the number of the wlan authentication attempts
     */
    public static int getWlanAuthAttempts(){
	    if (Property.propertyExists("device.settings.config.vendorconfig.wlanauthattempts")){
		    return ((IntegerProperty)Property.getProperty("device.settings.config.vendorconfig.wlanauthattempts")).getValue();
	    }else
	    	return 2;
    }
       
    
    /**
     * return the wlan scep server Ip
     * @return the wlan scep server Ip
     */
    public static String getWlanSCEPServer(){
	    if (Property.propertyExists("device.settings.wlan.scepserverip")){
		    return ((StringProperty)Property.getProperty("device.settings.wlan.scepserverip")).getValue();
	    }else
	    	return "";
    }
    
    /**
     * return wlan scep server fingerprint
     * @return the fingerprint of the wlan scep server
     */
    public static String getWlanSCEPCertFingerPrint(){
	    if (Property.propertyExists("device.settings.wlan.scepcertfingerprint")){
		    return ((StringProperty)Property.getProperty("device.settings.wlan.scepcertfingerprint")).getValue();
	    }else
	    	return "";
    }    
    
    /**
     * retrieve the ssid of current wlan connection
     * @return ssid
     */
    public static String getCurrentSSID() {
        String strWlanSSID = "";
        if (Property.propertyExists("device.settings.wlan.ssid")) {
            strWlanSSID = ((StringProperty) Property
                    .getProperty("device.settings.wlan.ssid")).getValue();
        }
        return strWlanSSID;
    }
  
    /**
     * return the security mode of the current wlan connection
     * @return security mode of the connection
     */
    public static int getSecurityMode() {
        if (Property.propertyExists("device.settings.wlan.securitymode")) {
            return ((WlanSecConfigProperty)Property.getProperty("device.settings.wlan.securitymode")).getValue();
        }
        return -1;
    }

    /**
     * return the network mode of the current wlan connection
     * @return network mode
     */
    public static int getBandMode() {
        if( Property.propertyExists("device.settings.wlan.80211mode")) {
            return ((WlanBandConfigProperty)Property.getProperty("device.settings.wlan.80211mode")).getValue();
        }
        return -1;
    }
    
    /**
     * return the current state of the wlan connection
     * @return state of the connection
     */
    public static int getWlanState() {
        if( Property.propertyExists("device.settings.wlan.state") ) {
            return ((IntegerProperty)SystemManager.getPropertyManager().getProperty("device.settings.wlan.state")).getValue();
        }
        return 0;
    }

    /**
     * return the current wlan connection fail reason
     * @return  connection fail reason
     */
    public static int getWlanFailReason() {
        if( Property.propertyExists("device.settings.wlan.connectionfail")) {
            return ((IntegerProperty)SystemManager.getPropertyManager()
                    .getProperty("device.settings.wlan.connectionfail")).getValue();
        }
        return -1;
    }
    
    /**
     * return ssid info of the current wlan connection
     * @return ssid info of the connection
     */
    public static WlanSsidInfo getConnectedSsidInfo(){
        WlanSsidInfo wlanSsidItem = null; 
        if( Property.propertyExists("device.settings.wlan.currentassociated") ) {
            StringProperty p = 
                (StringProperty)Property.getProperty("device.settings.wlan.currentassociated");
            wlanSsidItem = WlanSsidInfo.parseSsidItem("1,"+p.toString().trim()); 
        }
        return wlanSsidItem; 
    }
    
    
    /**
     * reset the value of the property
     * @param property property ID
     * @param newValue new value of the property
     */
    public static void resetStringProperty(String property, String newValue){
        if ( property==null || property.trim().length()==0 || newValue==null ){
            return ;
        }
        if (Property.propertyExists(property)){
            StringProperty p = (StringProperty)Property.getProperty(property);
            if( newValue!=null && !newValue.equals(p.getValue())){
                p.setValue(newValue);
                p.commit();
            }
        }   
        return;
    }

    /**
     * reset the value of the property
     * @param property property ID
     * @param newValue new value of the property
     */
    public static void resetIntegerProperty(String property, int newValue){
        if ( property==null || property.trim().length()==0 ){
            return ;
        }
        if (Property.propertyExists(property)){
            IntegerProperty p = (IntegerProperty)Property.getProperty(property);
            if( newValue != p.getValue()){
                p.setValue(newValue);
                p.commit();
            }
        }   
        return;
    } 

    /**
     * Reset the property related to cucm wlan profile changed.
     */
	public static void resetCUCMWlanProfileChangedProperty() {
		if( Property.propertyExists("device.settings.wlan.cucmprofileupdated") ) {
			((BooleanProperty)(Property.getProperty("device.settings.wlan.cucmprofileupdated")))
														.setValue(new Boolean(false));
		}
	}
    
	/**
	 * Apply the cucm wlan profile to the phone.
	 * @param xmlString the new profile from the cucm
	 */
	public static void applyCUCMWlanProfile(String xmlString) {
		
		if (! DeviceNetworkCapabilities.supportsWlan()) {
			return;
		}
		
		// Reset the CUCM wlan profile changed property.
		 WlanUtil.resetCUCMWlanProfileChangedProperty();
		 
		// reset the property content, and then commit
		if( Property.propertyExists("device.settings.wlan.cucmprofileupdate") ) {
	        ((StringProperty)Property.getProperty("device.settings.wlan.cucmprofileupdate")).setValue("");
	    }
		else {
		    PropertyHelper.createStringProperty("device.settings.wlan.cucmprofileupdate",   
					"", true); 
		}
	    PropertyHelper.commitStringProperty("device.settings.wlan.cucmprofileupdate", xmlString);    
	}
	
	/**
	 * only store the profile update as a provisional value of the property
	 * @param xmlString - the new profile from the cucm
	 */
	public static void delayCUCMWlanProfileUpdate(String xmlString) {
		
		if (! DeviceNetworkCapabilities.supportsWlan() || xmlString == null)
			return;
		
		String strPropertyName = "device.settings.wlan.cucmprofileupdate";
		StringProperty strProperty = null;
			
		// create a provisional enabled property
		if( !Property.propertyExists(strPropertyName) ) {
			PropertyHelper.createStringProperty(strPropertyName,
					"", true);
		}
		
		// set a delayed value
		strProperty = (StringProperty)Property.getProperty(strPropertyName);
		strProperty.getProvisionalIF().setProvisionalValue(xmlString);
	}
	
	/**
	 * if the cucm wlan profile has been delayed before, commit it now
	 * @return boolean - true if a delayed profile was committed, false otherwise 
	 */
	public static boolean tryToCommitDelayedCUCMWlanProfile() {
		
		if (! DeviceNetworkCapabilities.supportsWlan())
			return false;
		
		String strPropertyName = "device.settings.wlan.cucmprofileupdate";
		boolean bUpdated = false;
			
		if( !Property.propertyExists(strPropertyName) ) {
			return bUpdated;
		}
		
		// commit the delayed value if there is one
		StringProperty strProperty = (StringProperty)Property.getProperty(strPropertyName);
		if (strProperty.getProvisionalIF().hasProvisionalValue()) {
			// Reset the CUCM wlan profile changed property.
			resetCUCMWlanProfileChangedProperty();
			
			strProperty.getProvisionalIF().commitProvisionalValue();
			bUpdated = true;
		}
		return bUpdated;
	}
	
	
}
