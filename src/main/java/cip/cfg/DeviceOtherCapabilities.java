package cip.cfg;

import cip.logger.Category;
import cip.logger.Level;
import cip.logger.TraceCmdListenerIF;
import cip.props.StringProperty;
import cip.sys.SystemManager;

public final class DeviceOtherCapabilities
{
	
    
  
    static final String TRACE_NAME          = "cip.cfg";
   
    static final String TRACE_DISPLAYNAME_ALL = "capabilities";
   
    static final String TRACE_HELP_ALL       = "show capabilities";
   
    static final String TRACE_POSSIBLE_VALUES_ALL = "";
	// FunctionCall is registered with TraceDefaults
    static final Category showCapabilities = new Category(TRACE_NAME,
                                                          "show",
                                                          TRACE_DISPLAYNAME_ALL,
                                                          TRACE_HELP_ALL,
                                                          TRACE_HELP_ALL,
                                                          TRACE_POSSIBLE_VALUES_ALL);

    /**
     * The user listener for Monitor system TraceLevel MENU.
     */
    public static TraceCmdListenerIF showCapabilitiesListener =
        new TraceCmdListenerIF()
    {
        public void setLevel(Level levelItem)
        {
            //do nothing here
            return;
        }
        public String userRequest(String cmd)
        {
            return (getCapabilities());
        }
    };

    private DeviceOtherCapabilities()
    {
    }

    /**
     * The max number of calls supported.
     * 
     * @return the max number of calls.
     */
    public static final int getMaxNumberCalls()
    {
        return 50;
    }

    /**
     * Is secure URL supported by this device?
     * 
     * @return true if secure URL is supported.
     */
    public static final boolean supportSecureURL()
    {
        return true;
    }
    
    /**
     * Use the asynchronous security daemon?
     *
     * @return true if I could care less about CRLs, else false
     */
    public static final boolean isSynSecd()
    {
        return true;
    }

 
    /**
     * Suppress a feature that is otherwise supported
     *
     * @param feature the feature id
     * @return true if it is suppressed
     */
    public static final boolean suppressFeature(int feature)
    {
        // Feature ids suppressed on this device
        switch (feature)
        {
            case 15:
            case 19:
            case 28:
            case 29:
            case 33:
            case 82:
            case 85:
                return(true);
            default:
                break;
        }

        return(false);
    }


   /**
    * Does the device support the addon, KEM
    * @return true if KEM is supported
    */
    public static final boolean supportKEM()
    {
        StringProperty spProp ;
        String sModelNumber = null ;

        spProp = (StringProperty)SystemManager.getPropertyManager().getProperty("device.settings.modelnumber");
        sModelNumber = spProp.getValue();

        // 8871 and 8845 do not support the KEM
        if((sModelNumber.indexOf("8871") != -1) ||
           (sModelNumber.indexOf("8845") != -1))
        {
            return(false);
        }
        
        // Bigeasy devices : 8881 and 8865 support the KEM
        if((sModelNumber.indexOf("8881") != -1) ||
           (sModelNumber.indexOf("8865") != -1))
        {
            return(true);
        }

        // dont support otherwise
        return(false);
    }

   /**
    * Does the device support BlueTooth
    * @return true if BlueTooth is supported
    */
    public static final boolean supportsBt()
    {
        StringProperty spProp ;
        String sModelNumber = null ;

        spProp = (StringProperty)SystemManager.getPropertyManager().getProperty("device.settings.modelnumber");
        sModelNumber = spProp.getValue();

        if(sModelNumber.indexOf("8871") != -1)
        {
            return(true);
        }
        else  if(sModelNumber.indexOf("8881") != -1)
        {
            return(true);
        }
        else if (sModelNumber.equals("CP-8845"))
        {
            return(true);
        }
        else if (sModelNumber.equals("CP-8865"))
        {
            return(true);
        }
        return(false);
    }

    /**
     * Does the device support BT HFP
     * @return true if BlueTooth HFP is supported
     */
     public static final boolean supportsBtHFP()
     {
         StringProperty spProp ;
         String sModelNumber = null ;

         spProp = (StringProperty)SystemManager.getPropertyManager().getProperty("device.settings.modelnumber");
         sModelNumber = spProp.getValue();

         if(sModelNumber.indexOf("8871") != -1)
         {
             return(true);
         }
         else  if(sModelNumber.indexOf("8881") != -1)
         {
             return(true);
         }
         else if (sModelNumber.equals("CP-8845"))
         {
             return(true);
         }
         else if (sModelNumber.equals("CP-8865"))
         {
             return(true);
         }
         return(false);
     }

   /**
    * Does the device support USB
    * @return true if USB is supported
    */
    public static final boolean supportsUsb()
    {
        StringProperty spProp ;
        String sModelNumber = null ;

        spProp = (StringProperty)SystemManager.getPropertyManager().getProperty("device.settings.modelnumber");
        sModelNumber = spProp.getValue();

        // 8871 and 8845 have no USB Port.
        if((sModelNumber.indexOf("8871") != -1) ||
           (sModelNumber.indexOf("8845") != -1))
        {
            return(false);
        }
        
        // Bigeasy devices : 8881 and 8865 supports USB Port
        if((sModelNumber.indexOf("8881") != -1) ||
           (sModelNumber.indexOf("8865") != -1))
        {
            return(true);
        }
           
        // dont support otherwise
        return(false);
    }

  /**
    * Does the device support Color Devices
    * @return true, color is always supported
    */
     public static final boolean supportsColor()
     {
        return true;
     }

    /**
     * Get the supported Platform Info for this device
     * @return the platform id
     */
    public static final int getPlatform()
    {
        return (1);
    }

    /*
    *  Does the device support Video over media plane
    *  @return true if Video is supported, false otherwise.
    */
    public static final boolean supportsNativeVideo()
    {
        return(true);
    }

    public static final boolean useRTLikeSoftkeyTemplate()
    {
        return(true);
    }
    
    public static final boolean supportCallStatusTimeout()
    {
    	return(true);
    }
    
    public static final boolean useCompactThreadMode()
    {
        return(false);
    }

	public static final boolean supportEnergyWise() {
		return(true);
	}

    public static String getCapabilities()
    {
        StringBuffer sBuf = new StringBuffer ("\n");

        String sModelName = null ;

        StringProperty spProp = (StringProperty)SystemManager.getPropertyManager().getProperty("device.settings.modelnumber");
        sModelName = spProp.getValue();
        
        sBuf.append ("Show Capabilities");
        sBuf.append ("\n");
        sBuf.append ("Device Model         :" + sModelName);
        sBuf.append ("\n");

        sBuf.append ("Touch Screen         : No");
        sBuf.append ("\n");

        sBuf.append ("MediaButtons         : Yes");
        sBuf.append ("\n");

        sBuf.append ("Headset Button       : Yes");
        sBuf.append ("\n");

        sBuf.append ("Navigation Buttons   : Yes");
        sBuf.append ("\n");

        sBuf.append ("Select Buttons        : Yes");    
        sBuf.append ("\n");

        sBuf.append ("Hold/Resume Button   : Yes");
        sBuf.append ("\n");

        sBuf.append ("Transfer Button      : Yes");
        sBuf.append ("\n");

        sBuf.append ("Redial Button        : No");
        sBuf.append ("\n");

        sBuf.append ("Video Mute Button    : No");
        sBuf.append ("\n");

        sBuf.append ("MenuApp Button       : Yes");
        sBuf.append ("\n");
        
        sBuf.append ("Messages Button       : Yes");
        sBuf.append ("\n");

        sBuf.append ("Contacts Button      : No");
        sBuf.append ("\n");

        sBuf.append ("ScreenCtrl Button    : No");
        sBuf.append ("\n");

        sBuf.append ("Number Of LineKeys   : " + DeviceLines.getLineCount());

        sBuf.append ("\n");
        sBuf.append ("Group Listen         : No");
        sBuf.append ("\n");
        sBuf.append ("Gig Ethernet         : " + (DeviceNetworkCapabilities.supportsGigEthernet() ? "Yes" : "No"));
        sBuf.append ("\n");

        sBuf.append ("Background Image     : No");
        sBuf.append ("\n");
        sBuf.append ("WideBand Headset Only: No");


        sBuf.append ("\n");
        sBuf.append ("Add On Modules       : " + (DeviceOtherCapabilities.supportKEM() ? "Yes" : "No"));
        sBuf.append ("\n");

        sBuf.append ("Intercom             : Yes");

        sBuf.append ("\n");
        sBuf.append ("Bluetooth            : " + (DeviceOtherCapabilities.supportsBt() ? "Yes" : "No"));

        sBuf.append ("\n");
        sBuf.append ("Wi-Fi                : No");

        sBuf.append ("\n");
        sBuf.append ("USB                  : " + (DeviceOtherCapabilities.supportsUsb() ? "Yes" : "No"));

        sBuf.append ("\n");
        sBuf.append ("SDIO Card            : No");
        sBuf.append ("\n");

        sBuf.append ("Media Audio Codec    : G.711");
        sBuf.append ("\n");
        sBuf.append ("Media Audio Codec    : G.722");
        sBuf.append ("\n");
        sBuf.append ("Media Audio Codec    : G.729");
        sBuf.append ("\n");
        sBuf.append ("Media Audio Codec    : L16");
        sBuf.append ("\n");
        sBuf.append ("Media Audio Codec    : iLBC");
        sBuf.append ("\n");
        sBuf.append ("Media Audio Codec    : G.726");
        sBuf.append ("\n");
        return sBuf.toString();
    }

    public static boolean doNotLoadModule(String moduleName)
    {
        // Do not load any bluetooth related modules for non-bluetooth platforms  
    	if ((moduleName == null) || (moduleName.trim().length() == 0)){
    		return true;
    	}     
    	
    	if (!supportsBt())
        {
            if (moduleName.equals("bthfgeventmanager") ||
                moduleName.equals("embracecc") ||
                moduleName.equals("Cisco/Bluetooth")
                )
            {
                return true;
            }
        }

        if (!DeviceNetworkCapabilities.supportsWlan())
        {
            if (moduleName.equals("Cisco/WlanSignIn") ||
                moduleName.equals("Cisco/ScanSSID") ||
                moduleName.equals("Cisco/HotSpot")
                )
            {
                return true;
            }
        }

        return false;
    }

    public static boolean supportVVM()
    {
        return true;
    }

    public static boolean supportIdleSession()
    {
        return true;
    }

    public static boolean supportLedBar()
    {
        return false;
    }

    public static boolean supportWirelessMics()
    {
        return false;
    }

    public static boolean supportConfigOfQED(String moduleName)
    {
        return true;
    }
    
    /**
     * Whether extra accessibility based features are to be supported.
     * Supported on bigeasy family.
     * @return true
     */
    public static boolean isAccessibilitySupported()
    {
        return true;
    }
    

    /**
     * Whether Flag calls are supported.
     */
    public static boolean isFlagCallSupported()
    {
    	return true;
    }

	public static boolean supportNoiseAlert() {
		return true;
	}    
}
