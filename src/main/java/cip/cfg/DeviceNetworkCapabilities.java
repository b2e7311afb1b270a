package cip.cfg;

import cip.props.BooleanProperty;
import cip.props.StringProperty;
import cip.setg.WlanSecConfigProperty;
import cip.sys.SystemManager;
import cip.wlan.WlanProvider;

public final class DeviceNetworkCapabilities
{
    /**
     * Controls whether device has PC port
     */
    public static boolean hasPCPort()
    {
        return (true);
    }

    public static boolean supportsGigEthernet()
    {
        return (true);
    }

    public static boolean supportsReDHCP()
    {
        return true;
    }

    public final static boolean supportVpn()
    {
        return true;
    }

    /**
     * return true if DaisyChain is supported
     * 
     * @return boolean
     */
    public final static boolean supportsDaisy()
    {
        return false;
    }

    /**
     * return true if device has a wifi driver installed
     * 
     * @return boolean
     */
    public static boolean isWlanDriverAvailable()
    {
        return true;
    }

    /**
     * return true if device supports wlan
     * @return boolean
     */
    public static boolean supportsWlan()
    {
        StringProperty modelItem =
            (StringProperty) SystemManager.getPropertyManager().getProperty(
                "device.settings.modelnumber");
        String modelname = modelItem.getValue();
        if (modelname != null && modelname.equals("CP-8865")) // only supported by 8865
            return true;
        return false;
    }
    
    /*
     * return true if device supports wifi-enhance
     */
    public static boolean supportsWifiEnhance()
    {
        return DeviceNetworkCapabilities.supportsWlan();
    }
    
    /*
     * return true if remote wlan config is supported
     */
    public static boolean supportsRemoteWlanProfile()
    {
        return DeviceNetworkCapabilities.supportsWlan();
    }
    
    /*
     * Whether wlan sign in is supported.
     */
    public static boolean supportsWlanSignin()
    {
        final WlanSecConfigProperty securityModeProperty = (WlanSecConfigProperty)SystemManager.getPropertyManager().getProperty("device.settings.wlan.securitymode");
        boolean isWlanEnable =  ((BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.wlan.onoff")).getValue();
        if (!isWlanEnable) {
        	return false;
        }
        // the local sign in setting is only checked without a restricted remote wlan profile
        if (!WlanProvider.supportsRemoteWlanProfile() || !WlanProvider.hasRestrictedRemoteProfile()) {
            if (!SystemManager.getPropertyManager().propertyExists("device.settings.wlan.signin")) {
            	BooleanProperty wlanSigninProp = new BooleanProperty();
        		SystemManager.getPropertyManager().addProperty(wlanSigninProp, "device.settings.wlan.signin", true);
            }
            boolean isSigninEnable =  ((BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.wlan.signin")).getValue();
            if (!isSigninEnable) {
            	return false;
            }
        }
        if(securityModeProperty.isSecUsingUIDAndPwd())
        {
        	return true;
        }
        
        return false;
    }

    public static boolean supportIPv6()
    {
        return true;
    }


    /**
     * return true if device supports EdgeHuron.
     * 
     * @return boolean
     */
    public static boolean supportsEdgeHuron()
    {
        return true;
    }

    /**
     * return true 
     * 
     * @return boolean
     */
    public static boolean supportsHuron()
    {
        return true;
    }
    
    /**
     * return true if device supports Edge.
     * 
     * @return boolean
     */
    public static boolean supportsEdge()
    {
        return true;
    }

    /*
     * return true to receive sip messages on onPrem interface
     */
    public static boolean supportsOnPrem()
    {
        return true;
    }
    /**
     * return true to support on/off BYPASSTFTP.
     * 
     * 
     * @return boolean
     */
    public static boolean supportBypassTftp()
    {
        return true;
    }
    /*
     * return true to support reset service mode
     */
    public static boolean supportResetServiceMode()
    {
        return true;
    }
    /*
     * return true to support DF_BIT
     * @return boolean
     */
    public static boolean supportDF_BIT()
    {
        return true;
    }
    /*
     * return true to support PRT
     * @return boolean
     */
    public static boolean supportPRT()
    {
        return true;
    }
    /*
    * return true to support URI Dial
    * @return boolean
    */
   public static boolean supportURIDialing()
   {
       return true;
   }
   /*
   * return true to support HA
   * @return boolean
   */
  public static boolean supportHA()
  {
      return true;
  }
}
