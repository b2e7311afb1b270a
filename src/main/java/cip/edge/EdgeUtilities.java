/*
 * Decides whether the device registers to an on-premises CUCM server or goes off-premises to Edge,
 * Huron or MRA, and runs the connect, bypass and reset steps for each choice. probeEdge is the
 * entry point: it reads the device access mode, and for an unknown mode decideServiceMode picks a
 * path from TFTP reachability and the persisted bypass-TFTP flag. When TFTP is reachable and
 * bypass is supported, startBypassTftpTimer opens a window; pressSelectKey inside it persists the
 * bypass and goes off-premises, and bypassTftpTimerFired closes it, falling back to on-premises if
 * no bypass was recorded. The static flags are shared by every caller, so these calls must run in
 * that order. The reset methods clear mode, flags and onboarding properties, and resetServiceMode
 * then requests a hard reset.
 */
package cip.edge;

import cip.callagent.CallAgent;
import cip.cfg.DeviceNetworkCapabilities;
import cip.cfg.SipConfig;
import cip.dbus.DBusModule;
import cip.io.IpAddress;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.mmgr.ToneDirection;
import cip.mmgr.ToneType;
import cip.props.BooleanProperty;
import cip.props.IntegerProperty;
import cip.props.NativeDeployModeProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.PropertyHelper;
import cip.props.StringProperty;
import cip.push.UriRegistry;
import cip.sessionmgr.impl.SessionManagerImpl;
import cip.sessionmgr.impl.msprovider.MsProvider;
import cip.setg.IPAddressingModeProperty;
import cip.setg.IpStacksStateProperty;
import cip.setg.PortConfigProperty;
import cip.setg.RingListProperty;
import cip.setg.StatusProperty;
import cip.sipcc.JPlatUi;
import cip.sipcc.SipCcAdapter;
import cip.sys.IReset;
import cip.sys.IUpgradeService;
import cip.sys.SystemManager;
import cip.userio.InputManager;
import cip.util.StringUtil;
import cip.vpn.Vpn;

import java.io.File;

public class EdgeUtilities
{
    public static final boolean VERBOSE = false;
    public static boolean offPremDetectionPerformed = false;
    public static boolean resettingServiceMode = false;

    /**
     * Length of the bypass-TFTP window in milliseconds, appended to the timer action string, so
     * the default 10000 gives the user ten seconds to press Select.
     */
    public static long TIME_TO_SLEEP_BEFORE_PROBE_EDGE = 10000;           //10seconds
    public static int MRA_CACONFIG_NO_ERROR = 0;

    /**
     * Set by startBypassTftpTimer and cleared by bypassTftpTimerFired; pressSelectKey bypasses
     * TFTP only while it is true. It lives only in memory, so a restart closes the window.
     */
    private static boolean inBypassTftpTimeWindow = false;
    public static boolean lastModeIsEdgeByCheckActivationCode = false;

    /**
     * Set to true when entering CUCM mode with continued registration requested.
     * The registration will continue when toContinueRegister=true, If it is false, registration will be halted
     */
    public static boolean toContinueRegister = false;

    /**
     * the flag tags if service domain error happens
     */
    private static boolean serviceDomainErrorHappened = false;

    /**
     * Volume appended to the play URI in beepToAlertUserToBypassTftp when the beep file exists.
     */
    public static int BEEP_VOLUME = 7;

    /**
     * Beep played when the bypass window opens; if the file is absent a built-in tone is played
     * instead.
     */
    public static String BEEP_FILE_NAME = "/usr/lib/Playful.rwb";

    /**
     * Compared against the activation domain URL and the MRA trust hash to treat an empty value as
     * unset.
     */
    public static String EMPTY_STRING_VALUE = "";
    /*
     * return values of switching from on-prem to MRA
     */
    public static final int MRA_SWITCH_FROM_ONPREM_NO_ERROR = 0;
    /**
     * Nonzero results of SwitchDeployMode that switchOnPremToMRA maps to distinct warnings; any
     * other nonzero code is logged as unknown, and every nonzero code makes the switch fail.
     */
    public static final int MRA_SWITCH_FROM_ONPREM_INVALID_MODE = 210;         //switch failed because current mode not onprem
    public static final int MRA_SWITCH_FROM_ONPREM_FAIL_SET_MODE = 211;       //switch failed because couldn't switch mode
    public static final int MRA_SWITCH_FROM_ONPREM_INVALID_TOKEN = 212;        //switch failed because no valid refresh token 

 	/**
     *  public method to write debug log
     */
    public static void debug(String message)
    {
        // Each logging helper checks the trace level first, so nothing reaches the trace interface
        // when that level is off; all of them log under the tag "Edge" with "?" as the second
        // field.
        if(TraceDefaults.checkLevel(Level.DEBUG))
            TraceDefaults.traceInterface.debug("Edge", "?", message);
    }

    public static void notice(String message)
    {
        if(TraceDefaults.checkLevel(Level.NOTICE))
            TraceDefaults.traceInterface.notice("Edge", "?", message);
    }

    public static void info(String message)
    {
        if(TraceDefaults.checkLevel(Level.INFO))
            TraceDefaults.traceInterface.info("Edge", "?", message);
    }

    public static void warn(String message)
    {
        if(TraceDefaults.checkLevel(Level.WARN))
            TraceDefaults.traceInterface.warn("Edge", "?", message);
    }

    /**
     * Throwable overload prints the full stack trace at warn level instead of a one-line message.
     */
    public static void warn(Throwable e)
    {
        if(TraceDefaults.checkLevel(Level.WARN))
            TraceDefaults.traceInterface.printStackTrace(e);
    }

    /**
     * wlan is connected at levels of Layer 1 and Layer 2
     */
    public static final boolean isWLANConnected()
    {
        // Devices without WLAN capability return false at once. Otherwise the result is true only
        // when the WLAN state property equals 9 and the wired switch port reports no link; if
        // either property is missing, the result stays false.
        boolean result = false;
        if(DeviceNetworkCapabilities.supportsWlan() == false)
            return result;

        PortConfigProperty port =(PortConfigProperty)SystemManager.getPropertyManager().getProperty("device.settings.network.swportstatus");
        IntegerProperty nics = ((IntegerProperty)SystemManager.getPropertyManager().getProperty("device.settings.wlan.state"));
        if ((port != null) && (nics != null))
        {
            result = (nics.getValue() == 9) && (port.isNoLink());
        }
        return result;
    }

    /**
     *  if tftp is available
     */
    public static final boolean isTFTPAvailable()
    {
        // Defaults to true when the property was never created, so decideServiceMode treats such
        // devices as having TFTP available.
        boolean result = true;

        if (Property.propertyExists("device.settings.istftpavailable"))
        {
            result = ((BooleanProperty)Property.getProperty("device.settings.istftpavailable")).getValue();
        }

        return result;
    }

    public static boolean isIPv4Valid() {
        // The cast result is used without a null check, so the ipstacksstate property must exist
        // before either IP validity check is called.
        return ((IpStacksStateProperty)SystemManager.getPropertyManager().
                getProperty("device.settings.network.ipstacksstate")).isIPv4Valid();
    }
    
    public static boolean isIPv6Valid() {
        return ((IpStacksStateProperty)SystemManager.getPropertyManager().
                getProperty("device.settings.network.ipstacksstate")).isIPv6Valid();
    }
    
    protected static final boolean hasV4AltTftp()
    {
        // The property set (WLAN or wired) follows isWLANConnected. The result is true only when
        // IPv4 mode is valid, the alternate flag is on and at least one of the two addresses is
        // non-empty. For example, with the flag on, address 1 empty and address 2 set, it returns
        // true.
        boolean isAltTftp = false;
        StringProperty tftp1Address, tftp2Address;
        if(IPAddressingModeProperty.isIPv4ModeValid())
        {
            if (EdgeUtilities.isWLANConnected())
            {
                isAltTftp = ((BooleanProperty)Property.getProperty("device.settings.wlan.network.alternatetftp")).getValue();
                tftp1Address = (StringProperty)Property.getProperty("device.settings.wlan.network.tftpaddress1");
                tftp2Address = (StringProperty)Property.getProperty("device.settings.wlan.network.tftpaddress2");
            }
            else
            {
                isAltTftp = ((BooleanProperty)Property.getProperty("device.settings.network.alternatetftp")).getValue();
                tftp1Address = (StringProperty)Property.getProperty("device.settings.network.tftpaddress1");
                tftp2Address = (StringProperty)Property.getProperty("device.settings.network.tftpaddress2");
            }
            if(isAltTftp && (IpAddress.isEmptyIPv4Addr(tftp1Address.getValue()) == false || IpAddress.isEmptyIPv4Addr(tftp2Address.getValue()) == false))
            {
            	debug("find a available ipv4 tftp");
            	return true; 
            }
        }
        return false;
    }

    /**
     * Same rule as hasV4AltTftp, using the IPv6 mode check, the IPv6 property names and the IPv6
     * empty-address test.
     */
    protected static final boolean hasV6AltTftp()
    {
        boolean isAltTftp = false;
        StringProperty tftp1Address, tftp2Address;
        if(IPAddressingModeProperty.isIPv6ModeValid()) 
        {
            if (EdgeUtilities.isWLANConnected())
            {
                isAltTftp = ((BooleanProperty)Property.getProperty("device.settings.wlan.network.ipv6alternatetftp")).getValue();
                tftp1Address = (StringProperty)Property.getProperty("device.settings.wlan.network.ipv6tftpaddress1");
                tftp2Address = (StringProperty)Property.getProperty("device.settings.wlan.network.ipv6tftpaddress2");
            }
            else
            {
                isAltTftp = ((BooleanProperty)Property.getProperty("device.settings.network.ipv6alternatetftp")).getValue();
                tftp1Address = (StringProperty)Property.getProperty("device.settings.network.ipv6tftpaddress1");
                tftp2Address = (StringProperty)Property.getProperty("device.settings.network.ipv6tftpaddress2");
            }
            if(isAltTftp && (IpAddress.isEmptyIPv6Addr(tftp1Address.getValue()) == false || IpAddress.isEmptyIPv6Addr(tftp2Address.getValue()) == false)){
            	 debug("find a available ipv6 tftp");
                 return true;
            }
        }
        return false;
    }

    /**
     *  check if an alternate ipv4 or ipv6 tftp address is configured
     * @return true if an alternate tftp address is set
     */
    public static final boolean hasAlternateTftp()
    {
        // The IPv6 check runs only when no IPv4 alternate TFTP is found.
        return (hasV4AltTftp() || hasV6AltTftp());
    }

    /**
     * reset properties related alternate tftp.
     */
    protected static final void resetAlternateTftp()
    {
        // VPN is turned off first, and only when it is both configured and connected.
        if(Vpn.isVpnConfigured() == true && Vpn.isConnected() == true)
        {
             EdgeUtilities.disableVPNFeature();
        }
        notice("[resetServiceMode] to turn off ipv4 alternate tftp");
        // Each flag is committed as false. WLAN keys are written only on WLAN-capable devices, and
        // IPv6 keys only with IPv6 support, so no property is touched for an interface the device
        // lacks.
        PropertyHelper.commitBooleanProperty("device.settings.network.alternatetftp",false, true);
        if (DeviceNetworkCapabilities.supportsWlan())
              PropertyHelper.commitBooleanProperty("device.settings.wlan.network.alternatetftp",false, true);
        
        if (DeviceNetworkCapabilities.supportIPv6() == true)
        {
            notice("[resetServiceMode] to turn off ipv6 alternate tftp");
            PropertyHelper.commitBooleanProperty("device.settings.network.ipv6alternatetftp",false, true);
            if (DeviceNetworkCapabilities.supportsWlan())
                PropertyHelper.commitBooleanProperty("device.settings.wlan.network.ipv6alternatetftp",false, true);
        }
    
    }

    /**
     * get device access mode
     * @return the current device access mode
     */
    public static int getDeviceAccessMode()
    {
        return DeviceAccessModeProperty.getMode();
    }

    /**
     * change mode to Edge
     */
    public static void changeToEdgeMode()
    {
        // Mode codes used in this class: 0 undefined, 1 CUCM, 2 Edge, 3 Huron, 4 MRA. Every change
        // method and every mode check must use the same value for a mode, or the dispatch in
        // enterOffPremMode and probeEdge breaks.
        DeviceAccessModeProperty.setMode(2);
    }

    /**
     * change mode to Mra
     */
    public static void changeToMraMode()
    {
        DeviceAccessModeProperty.setMode(4);
    }

    /**
     * change mode to CUCM
     */
    public static void changeToCUCMMode()
    {
        DeviceAccessModeProperty.setMode(1);
    }
   
    /**
     *  change mode to Huron
     */
    public static void changeToHuronMode()
    {
        DeviceAccessModeProperty.setMode(3);
    }

    /**
     *  change mode to Undef
     */
    public static void changeToUndefinedMode()
    {
        DeviceAccessModeProperty.setMode(0);
    }

    /**
     * check if device is in Unknown Mode
     */
    public static boolean isModeUnknown()
    {
        return (DeviceAccessModeProperty.getMode() == 0);
    }

    /**
     * check if device is in Edge mode
     */
    public static boolean isInEdgeMode()
    {
        return (DeviceAccessModeProperty.getMode() == 2);
    }
    
    /**
     * check if device is in MRA mode
     */
    public static boolean isInMraMode()
    {
        return (DeviceAccessModeProperty.getMode() == 4);
    }

    /**
     * check if device is in Huron mode
     */
    public static boolean isInHuronMode()
    {
        return (DeviceAccessModeProperty.getMode() == 3);
    }

    /**
     * check if device is in OFF PREM mode
     */
    public static boolean isInOffPremMode(){
        // Off-premises covers modes 2, 3 and 4; undefined (0) and CUCM (1) both count as not
        // off-premises.
        return (isInEdgeMode() || isInHuronMode() || isInMraMode());
    }
    
    /**
     * check if device is in CUCM mode
     */
    public static boolean isInCUCMMode()
    {
        return (DeviceAccessModeProperty.getMode() == 1);
    }

    /**
     * check if edge Password is Persistent
     */
    public static boolean isEdgePWDPersistent()
    {
        // A missing property means the password is not persistent, which pushes connectEdge toward
        // the login window after a power loss.
        boolean result = false;
        if (Property.propertyExists("device.settings.config.edge.pwdpersistent"))
        {
            result = ((BooleanProperty)Property.getProperty("device.settings.config.edge.pwdpersistent")).getValue();
        }

        return result;
    }
    
    /**
     * clear deploy mode and password persistent setting
     */
    public static void resetDeployMode()
    {
        // The native layer is passed the current mode before the mode is set to 0; reversing these
        // two steps would always hand it the undefined mode.
        notice("[clearForEdgeHuron] to clear deploy mode");
        NativeEdge.resetServiceMode(DeviceAccessModeProperty.getMode());

        DeviceAccessModeProperty.setMode(0);
        
        //Remove properties from database
        try
        {
            // A failed removal is only logged, so resetDeployMode still completes with the mode
            // already undefined.
            Property.removeProperty("device.settings.config.edge.pwdpersistent");
        }
        catch(PropertyException e)
        {
            warn(e.toString());
        }
    }

    /**
     * check if collaboration edge/huron is connected
     */
    public static boolean isEdgeOrHuronConnected()
    {
        // Edge state 3 is the value this class treats as connected; openEdgeForOnboard checks the
        // same value.
        return(EdgeStateProperty.getState() == 3);
    }
    
    public static boolean probeEdge()
    {
    	// This path needs Edge/Huron support and a valid IPv4 mode. An unknown mode is decided
    	// from scratch. CUCM mode is re-decided only on devices without on-premises support, and
    	// otherwise returns false. A stored off-premises mode reconnects and returns true.
    	if (DeviceNetworkCapabilities.supportsEdgeHuron() && IPAddressingModeProperty.isIPv4ModeValid())
        {
        	if (isModeUnknown())
        	{
        		return decideServiceMode();
        	}
        	else
        	{
			    if (isInCUCMMode())
			    {
			        if(DeviceNetworkCapabilities.supportsOnPrem() == false)
			        {
			        	return decideServiceMode();
			        }
			    }
			    else if (isInOffPremMode())
			    {
			        enterOffPremMode();
			        return true;
			    }
		    }
        }
    	else if(isModeUnknown() == true && Property.propertyExists("device.settings.config.ipaddressingmode") && 
    			 ((IPAddressingModeProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.ipaddressingmode")).onlyOperateIpV6Mode())
        {
            // If device only support IPv6, then default to enterprise mode
        	notice("[probeEdge] force to enter enterprise mode for ipv6-only addressing mode");
        	// Reached only when the mode is unknown and addressing is IPv6-only. The device is set
        	// to CUCM without continued registration, yet probeEdge still returns false.
        	enterOnPremMode(false);
        } 
    	return false;
    }

    /**
     * Decide which service mode this device will run in
     * @return true if off-premise handling or the bypass-tftp timer was started, otherwise false
     */
    public static boolean decideServiceMode()
    {
        // Trace: if TFTP is reachable and the bypass flag is set, go off-premises (true). In CUCM
        // mode, return false. If bypass is supported, open the timer window (true). Otherwise go
        // on-premises (false). If TFTP is unreachable, go off-premises (true). Example: fresh
        // device, mode 0, TFTP available, flag false, bypass supported, so the timer starts and
        // the result is true.
        if (hasAlternateTftp() || isTFTPAvailable())
        {
        	notice("[probeEdge] tftp available, tftp-bypassed?" + isTftpBypassed());
            if (isTftpBypassed())
            	enterOffPremMode();
            else if (isInCUCMMode())
            {
                return false;
            } 
            else if(DeviceNetworkCapabilities.supportBypassTftp())
            	startBypassTftpTimer();
            else
            {
            	enterOnPremMode(false);
            	return false;
            }
            return true;
        } 
        else
        {
            notice("[probeEdge] tftp unavailable");
            enterOffPremMode();
            return true;
        }
    }
    
    /**
     * collaboration edge,  huron or mra is support on this phone, let's try to connect it
     */
    private static final void enterOffPremMode()
    {
        // Dispatch follows the stored mode. Undefined or CUCM mode falls through to
        // decideDeployMode, which resets the mode to undefined and asks the user to choose.
        notice("EdgeUtilities: [enterOffPremMode] to register to Edge/MRA or Huron, current mode: "+DeviceAccessModeProperty.getMode());
        if (isInEdgeMode()){
            connectEdge();
        } else if (isInHuronMode() || isInMraMode()){
            connectHuronOrMra();
        } else {
            decideDeployMode();
        }

    }    

    /**
     * Try to connect to CUCM immediately.
     * @param continueRegister indicates if the registration should continue
     */
    private static final void enterOnPremMode(boolean continueRegister)
    {
        // The mode is switched to CUCM last, after the prompt and state 0 are set.
        // toContinueRegister is only ever set here, never cleared, so an earlier true survives a
        // later call with false.
        notice("[enterOnPremMode] to register to CUCM---continueRegister:"+continueRegister);
        CallAgent.setHeaderPrimaryPrompt(PhraseTags.getPhraseText(1401));

        EdgeStateProperty.setState(0);
        if (continueRegister == true)
        {
            toContinueRegister = true;
        }
        changeToCUCMMode();
    }

    /**
     * press Select key, bypasses tftp when pressed inside the bypass-tftp time window
     */
    public static void pressSelectKey()
    {
        // Presses are ignored on devices without bypass support, and also when the phone is
        // registered, TFTP is already bypassed or the mode is CUCM. Otherwise a press bypasses
        // TFTP only inside the timer window.
        if(DeviceNetworkCapabilities.supportBypassTftp()){
            boolean registered = isRegistered();
            boolean isTftpBypassed = isTftpBypassed();
            boolean isCUCMMode = isInCUCMMode();
            if (registered||isTftpBypassed||isCUCMMode)
            {
                notice("EdgeUtilities: [pressSelectKey] registered: " + registered + ", isTftpBypassed: " + isTftpBypassed + ", isCUCMMode: " + isCUCMMode);
                return;
            }
            
            debug("EdgeUtilities: [pressSelectKey] inBypassTftpTimeWindow = " + inBypassTftpTimeWindow);
            if (inBypassTftpTimeWindow)
            {
                tftpBypassed();
            }
        }
    }

    /**
     * The bypass flag is persisted before enterOffPremMode, so later probes take the off-premises
     * branch of decideServiceMode directly. It also makes bypassTftpTimerFired skip the
     * on-premises fallback when the window later closes.
     */
    private static final void tftpBypassed()
    {
        notice("EdgeUtilities: [TftpBypassed] to bypass tftp");
        CallAgent.setHeaderSubPrompt("");        
        controlLightOnSelectKey("tftpBypassed", false);
        bypassTftp(true);
        enterOffPremMode();
    }

    /**
     * Any Throwable, including a missing input service, is caught and logged, so a lamp failure
     * never stops the bypass flow. The on/off choice only changes the third lamp argument, and a
     * false return from lightLamp is logged as a failure.
     */
    private static final void controlLightOnSelectKey(String source, boolean on)
    {
      try{           		
        InputManager im =(InputManager)SystemManager.getService(InputManager.class).getInterface(InputManager.class);
        notice("[controlLightOnSelectKey <=\"" + source +"\"] to turn " + ((on) ? "on" : "off") + " the light around the Select hard-key");
               
        if(im.lightLamp(2, 9, ((on) ? 2 : 1), 0)){
            notice("[controlLightOnSelectKey <=\"" + source + "\"] success.");
        }
        else{
            warn("[controlLightOnSelectKey <=\"" + source + "\"] failed!");
        }
      }
      catch(Throwable e){
          warn(e);
      }
    }
    
    /**
     * The file path and volume go into a PlayInternal URI when the file exists. Otherwise a tone
     * is started through the media provider, and any failure there is logged and ignored.
     */
    private static void beepToAlertUserToBypassTftp(){
    	 if((new File(BEEP_FILE_NAME)).exists()){
             UriRegistry.executeUri("PlayInternal:"+BEEP_FILE_NAME+":"+ BEEP_VOLUME);
    	 }else{
    		 try{
    			 final SessionManagerImpl session = (SessionManagerImpl)SystemManager.getService(SessionManagerImpl.class);
    	         ((MsProvider)session.getProvider("MSPROVIDER")).startTone(ToneType.BEEP_BONK_TONE.getId(), ToneDirection.PCM);
    		 }catch(Throwable t){
    			 warn(t);
    		 }
    	 }
    }
    
    public static void startBypassTftpTimer()
    {
        // Nothing happens unless the action property already exists; decideServiceMode still
        // returns true in that case. The window flag is set first, then the beep, prompt and Edge
        // state 6, then the native timer is started with an action string such as
        // BYPASS_TFTP_TIMER:START:10000, and finally the Select key light is turned on.
        if (Property.propertyExists("device.settings.config.edge.action"))
        {
            inBypassTftpTimeWindow = true;
            beepToAlertUserToBypassTftp();
            
       
            CallAgent.setHeaderPrimaryPrompt( PhraseTags.getPhraseText(5087));
            
            EdgeStateProperty.setState(6);
            
            // ask the native layer to start the bypass-tftp timer
            PropertyHelper.createStringProperty("device.settings.config.edge.action", "BYPASS_TFTP_TIMER:START:" + TIME_TO_SLEEP_BEFORE_PROBE_EDGE, true, false);

            controlLightOnSelectKey("startBypassTftpTimer", true);            
            
        }
    }

    public static void bypassTftpTimerFired()
    {
        // The window is closed first so that later Select presses are ignored. If the user
        // bypassed inside the window, the flag is true and nothing more happens; otherwise the
        // light goes off and the device goes on-premises with continued registration.
        inBypassTftpTimeWindow = false;        
        CallAgent.setHeaderPrimaryPrompt("");
        CallAgent.setHeaderSubPrompt("");
        boolean isTftpBypassed = isTftpBypassed();
        notice("[bypassTftpTimerFired] isTftpBypassed=" + isTftpBypassed);
        if (isTftpBypassed() == false)
        {
            controlLightOnSelectKey("bypassTftpTimerFired", false);
            CallAgent.setHeaderPrimaryPrompt(PhraseTags.getPhraseText(1401));
            enterOnPremMode(true);
        }
    }


    /**
     * decide which deploy mode.
     *
     */
    private static void decideDeployMode()
    {
        // Setting the mode to undefined before opening the selection window means probeEdge
        // decides afresh if the user leaves without choosing. With no Edge instance only a warning
        // is logged.
        if (Edge.getInstance() != null)
        {
            notice("EdgeUtilities: [decideDeployMode] to open deploy-mode selection window");
            changeToUndefinedMode();
            Edge.getInstance().openModeSelectionWindow();
        }
        else
        {
            warn("EdgeUtilities: [decideDeployMode] Edge.getInstance() return NullPointer");
        }
    }

    /**
     * try to connect to Huron or Mra
     *
     */
    private static void connectHuronOrMra()
    {
        // Huron and MRA skip any login and go straight to state 5 and a configuration fetch.
        debug("[connectHuronOrMra] try to connect Huron or MRA onboarded with activation code");
        if (Edge.getInstance() != null)
        {
          //change EdgeStatus to Connecting
            debug("[connectHuronOrMra] Already connected, to download phone config file");            
            CallAgent.setHeaderPrimaryPrompt(PhraseTags.getPhraseText(1401));
            EdgeStateProperty.setState(5);
       
            SipConfig.fetchConfig();
        }
        else
        {
            warn("[connectHuron]Edge.getInstance() return NullPointer");
        }
    }

    /**
     * get password persistent property and powerloss flag, if powerloss is false or password is persistent, connect edge
     * else open edge application to let Edge try to connect
     *
     */
    private static void connectEdge()
    {
        // Outcome by case: power loss with a non-persistent password opens the login window; any
        // other combination fetches configuration straight away. For example, no power loss and
        // persistence off still fetches.
        boolean isEdgePWDPersistent = isEdgePWDPersistent();

        boolean isPowerloss = JPlatUi.isPowerLoss();
        notice("[connectEdge] isEdgePWDPersistent=" + isEdgePWDPersistent
                +", isPowerloss=" + isPowerloss);
        if ((isPowerloss == false) || (isEdgePWDPersistent == true))
        {
            notice("[connectEdge] Edge has already been connected, to download phone config file");
            // The stored service domain is pushed to the edge gateway before the fetch starts.
            HEdgeProvider.setCEServiceDomainIntoEdgeGateway();
            CallAgent.setHeaderPrimaryPrompt(PhraseTags.getPhraseText(1401));

            EdgeStateProperty.setState(5);
            SipConfig.fetchConfig();
        }
        else
        {
            if (Edge.getInstance() != null)
            {
                notice("[connectEdge] to open CE log in window");
                Edge.getInstance().openEdge();
            }
            else
            {
                warn("[connectEdge] Edge.getInstance() return NullPointer");
            }
        }
    }

    public static void openEdgeForOnboard()
    {
        // A second login window is never opened: the call returns early when one is running or
        // when the Edge state is already 3.
        if (Edge.getInstance() != null)
        {
        	debug("[openEdgeForOnboard] getting edge to open CE login window");

            //if loginwindow is running, then do nothing
            if (Edge.getInstance().isLoginWindowRunning())
            {
                debug("openEdgeForOnboard] login window is already running");
                return;
            }

            //if Edge is already connected, do nothing
            if(EdgeStateProperty.getState() == 3)
            {
                debug("openEdgeForOnboard] Already connected");
                return;
            }
            debug("openEdgeForOnboard] opening login window");
            Edge.getInstance().openEdge();
        }
        else
        {
            warn("[openEdgeForOnboard] Edge.getInstance() return NullPointer");
        }
    }

    public static void sendMigrationUrl(){
       if(Edge.getInstance() != null){
        Edge.getInstance().sendMigrationUrl();
       }
    }

    public static void openOnboardSelection()
    {
        if (Edge.getInstance() != null)
        {
            Edge.getInstance().openOnboardSelection();
        }
    }
    
    /**
     * check whether is registered or not
     * @return true if phone is registered, else false
     */
    public static boolean isRegistered()
    {
        // False whenever the SIP adapter has not been created yet.
        boolean result = false;
        if (SipCcAdapter.getInstance() != null)
        {
            result = SipCcAdapter.getInstance().isRegistered();
        }
        return result;
    }

    /**
     * reset all including deploy mode, edge  
     */
    public static void resetAll()
    {
        //Clean all the cache
        try{
            // One try block covers all steps, so a Throwable in an early step skips the later
            // ones; for example, if resetDeployMode throws, no properties are removed. Unlike
            // resetServiceMode, no hard reset is requested.
            notice("[resetAll]");
            resetDeployMode();
            HEdgeProvider.resetEdgeInfo();
            bypassTftp(false);
            removeProperties();
        }catch(Throwable e){
            warn(e);
        }
    }

    /**
     * remove PRT url, bypass tftp, service domain and credentials persistent properties
     */
    private static void removeProperties()
    {
        // Each removal has its own try, so a missing property does not keep the remaining ones
        // from being deleted.
        try
        {
            notice("[clearProperties] to delete PRT url property");
            Property.removeProperty("device.settings.config.prt.uploadurl");
        }
        catch(PropertyException e)
        {
            debug(e.toString());
        }
       
        try
        {
            notice("[clearProperties] to delete bypass tftp propety ");
            //delete bypass tftp flag
            Property.removeProperty("device.settings.config.edge.bypass.tftp");
        }
        catch(PropertyException e)
        {
            debug(e.toString());
        }
     
        try
        {
            notice("[clearProperties] to delete service domain property");
            Property.removeProperty("device.settings.config.edge.servicedomainname");
        }
        catch(PropertyException e)
        {
            debug(e.toString());
        }
        
        try
        {
            notice("[clearProperties] to delete CE credentials persistent property");
            Property.removeProperty("device.settings.config.edge.pwdpersistent");
        }
        catch(PropertyException e)
        {
            debug(e.toString());
        }
    }

    /**
     * reset all critical properties and service mode, clean up Edge info cached,
     * then request a hard reset
     */
    public static void resetServiceMode()
     {
        //Clean all the cache
        notice("[resetServiceMode]");
        // Clears mode, Edge info, bypass flag, alternate TFTP and onboarding status. The
        // reset-type property is created before the hard reset is requested. None of this is
        // guarded, so an exception stops the sequence before the reset.
        resetDeployMode();
        HEdgeProvider.resetEdgeInfo();
        bypassTftp(false);
        resetAlternateTftp();
        resetOnboardStatus();

	    PropertyHelper.createIntegerProperty("device.status.vm.resettype", 5055, true, false);
        ((IReset) SystemManager.getService(IReset.class).getInterface(IReset.class)).hardResetRequest();
    }

    /**
     * Hard factory reset
     */
    public static void reset(){
        ((IReset) SystemManager.getService(IReset.class).getInterface(IReset.class)).hardResetRequest();
    }
    
    /**
     * Returns an empty string when no PRT upload URL property exists.
     */
    public static final String getPRTUrl(){
        String prtUrl = "";
        if(Property.propertyExists("device.settings.config.prt.uploadurl")) {
            prtUrl = ((StringProperty)Property.getProperty("device.settings.config.prt.uploadurl")).getValue();
        }
        return prtUrl;
    }

    public static String getCEInfo()
    {
        // Builds a multi-line diagnostic text; the access mode appears both as its display string
        // and as the raw mode number.
        StringBuffer buf = new StringBuffer("");
        buf.append("\n");
        buf.append("Collabration Edge:");
        buf.append("\n\tDevice Access Mode:").append(DeviceAccessModeProperty.deviceAccessModeToString(EdgeUtilities.getDeviceAccessMode(), false))
        .append(" (deploy-mode:").append(DeviceAccessModeProperty.getMode()).append(")");
        buf.append("\n\tState:").append(EdgeStateProperty.toString(EdgeStateProperty.getState(), false));
        buf.append("\n\tRegistered:").append(EdgeUtilities.isRegistered());
        buf.append("\n\tSaved Service Domain:").append(HEdgeProvider.getServiceDomain());
        buf.append("\n\tEnable Password Persistent:").append(isEdgePWDPersistent());
        buf.append("\n\tTFTP Available:").append(isTFTPAvailable());
        buf.append("\n\tBypass tftp addresses:").append(isTftpBypassed());
        buf.append("\n\tIs Login window running:").append(EdgeUtilities.isLoginWindowRunning());
        buf.append("\n\tPRT URL:").append(getPRTUrl());
        buf.append("\n\tMRA trust store exist:").append(EdgeUtilities.mraTSExist());
        buf.append("\n");
        
        return buf.toString();
    }

    /**
     * set bypass flag in device settings
     * @param pValue the requested bypass flag
     */
    public static void bypassTftp(boolean pValue)
    {
        // On devices without on-premises support the value is forced to true, so resetAll,
        // resetServiceMode and dropByPassTftp passing false still store true there.
        boolean value = pValue;
        if(DeviceNetworkCapabilities.supportsOnPrem() == false)
        {
            debug("[bypassTftp] Device doesn't support on-prem mode, force to bypass tftp.");
            value = true;
        }
        // An existing property is set, committed and flushed, but the flush runs only when the
        // property manager is available. A missing property is created with the value instead.
        if (Property.propertyExists("device.settings.config.edge.bypass.tftp"))
        {
            BooleanProperty bp = (BooleanProperty)Property.getProperty("device.settings.config.edge.bypass.tftp");
            bp.setValue(value);
            bp.commit();
            if(SystemManager.getPropertyManager() != null)
            {
                debug("[bypassTftp] to write bypass-tftp flag:" + value);
                SystemManager.getPropertyManager().flushProperties();//save properties, only when system manager is running
            }
        }
        else
        {
            BooleanProperty bp = new BooleanProperty(value);
            SystemManager.getPropertyManager().addProperty(bp, "device.settings.config.edge.bypass.tftp", true);
        }
    }

    /**
     * check the bypass tftp flag in device settings; always true when the device doesn't support on-prem mode
     * @return boolean value of the device setting
     */
    public static boolean isTftpBypassed()
    {
        // Without on-premises support this is always true. Otherwise it reads the stored flag, and
        // a missing flag means not bypassed.
        boolean result = false;

        if (!DeviceNetworkCapabilities.supportsOnPrem())
        {
            result = true;
        }
        else if (Property.propertyExists("device.settings.config.edge.bypass.tftp"))
        {
            result = ((BooleanProperty)Property.getProperty("device.settings.config.edge.bypass.tftp")).getValue();
        }

        return result;
    }

    /**
     * first check the bypass tftp flag in device settings, when the flag is set, deployModel is unknown
     *  API will tell the client to register to CUCM server.
     * @return boolean is client will register to CUCM
     */
    public static boolean dropByPassTftp()
    {
    	// Acts only when TFTP is bypassed and the mode is unknown: it clears the flag and enters
    	// CUCM mode with continued registration. On devices without on-premises support the
    	// cleared flag is stored as true again by bypassTftp.
    	boolean isTftpBypassed = isTftpBypassed();
    	boolean isModeUndef = isModeUnknown();
    	
    	if (isTftpBypassed && isModeUndef)
    	{
    		notice("[dropByPassTftp] ready to register to CUCM!!!");
    		bypassTftp(false);
    		enterOnPremMode(true);
    		return true;
        }
    	else
    	{
			return false;
        }
    }

    /**
     * Disable VPN feature
     */
    public static void disableVPNFeature()
    {
        // Auto network detection is changed only when it is currently true, while VPN mode is set
        // to false whenever that property exists.
        BooleanProperty bp = null;
        if(Property.propertyExists("device.settings.config.vpngroup.autonetdetect"))
        {
            bp = ((BooleanProperty)Property.getProperty("device.settings.config.vpngroup.autonetdetect"));
            if(bp.getValue() == true)
            {
                bp.setValue(false);
            }
        }
        if(Property.propertyExists("device.vpn.mode"))
        {
            bp = ((BooleanProperty)SystemManager.getPropertyManager().getProperty("device.vpn.mode"));
            bp.setValue(false);
        }
    }

    /**
     * check if device has active calls
     * @return true if there is active/hold call else false
     */
    public static boolean hasCall()
    {
        // True when call preservation is active or the call count is above zero. Any exception,
        // such as a missing property, yields false.
        boolean result = false;
        try
        {
            IntegerProperty ipCallCount = (IntegerProperty)Property.getProperty("device.callagent.callcount");

            BooleanProperty bpCallPreservationIsActive = (BooleanProperty)Property.getProperty("device.callagent.callpreservationisactive");
            if(bpCallPreservationIsActive.getValue() == true || ipCallCount.getValue() > 0)
            {
                result = true;
            }
        }
        catch (Exception e)
        {
            result = false;
        }
        return result;
    }

    /**
     * Query if phone is upgrading
     * @return true if phone is upgrading else false
     */
    public static boolean isPhoneUpgrading()
    {
        // A missing upgrade service or any exception from it counts as not upgrading.
        boolean result = false;
        try
        {
            IUpgradeService is = (IUpgradeService)SystemManager.getService(IUpgradeService.class).getInterface(IUpgradeService.class);
            result = is.downloadInProgress();
        }
        catch (Exception e)
        {
            result = false;
        }
        return result;
    }

    /**
     * check if Edge login window is running
     * @return true or false
     */
    public static boolean isLoginWindowRunning()
    {
        // False when no Edge instance exists.
        if(Edge.getInstance() != null)
        {
            return Edge.getInstance().isLoginWindowRunning();
        }

        return false;
    }
    
    /**
     * parse qr code string, set service domain and check account username and password
     * if user name is empty, will reset password
     * @param pQrCode the raw string of scanned qr code
     * @return the parsed service domain, or an empty string for empty input
     */
    static String parseQRCode(String pQrCode)
    {
        debug("[parseQRCode] qrCode:" + pQrCode);
        // Null or blank input returns an empty string and leaves all provisional values untouched.
        if(pQrCode == null || pQrCode.trim().length() == 0)
            return "";
      
        pQrCode = pQrCode.trim();
        
        String serviceDomain = pQrCode;
        String userName = "";
        // With two or more comma-separated fields, the first is the service domain and the second
        // the user name, and any further fields are ignored; a single field is used whole as the
        // domain. Example: "domainA,user1" gives domain domainA and user user1.
        String[] qrInfos = StringUtil.split(pQrCode, ',');
        if( qrInfos.length > 1)
        {
            serviceDomain = qrInfos[0];
            userName = qrInfos[1];
        }

        boolean isValidServiceDomain = false;
        if((serviceDomain.length() > 0) && HEdgeProvider.isServiceDomain(serviceDomain))
        {
            isValidServiceDomain = true;
        }

        // For a valid domain, the domain is staged, and the user is staged when given. With no
        // user, the stored user and password are cleared unless a service domain error was
        // flagged, and that flag is consumed. An invalid domain clears all three values, but the
        // method still returns the unvalidated domain string.
        if(isValidServiceDomain)
        {
            PropertyHelper.setProvisionalValue("device.settings.config.edge.servicedomainname", serviceDomain);

            if(userName.length() > 0)
            {
                PropertyHelper.setProvisionalValue("device.settings.config.edge.userid", userName);
            }
            else
            {
                if(serviceDomainErrorHappened)
                {
                    //error came from the service domain:
                    //do not clear username and password, just reset the flag here
                    serviceDomainErrorHappened = false;
                    notice("[parseQRCode] do not clear user id when the error is from service domain");
                }
                else
                {
                    notice("[parseQRCode] to clear username and password");
                    PropertyHelper.setProvisionalValue("device.settings.config.edge.userid", "");
                    PropertyHelper.setProvisionalValue("device.settings.config.edge.password", "");
                }
            }
        }
        else
        {
            PropertyHelper.setProvisionalValue("device.settings.config.edge.servicedomainname", "");
            PropertyHelper.setProvisionalValue("device.settings.config.edge.userid", "");
            PropertyHelper.setProvisionalValue("device.settings.config.edge.password", "");
        }
        return serviceDomain;
    }

    /**
     * tag service domain invalid
     */
    static void canNotParseServiceDomain()
    {
        // The flag stays set until the next parseQRCode with a valid domain and no user name,
        // which then keeps the stored credentials once.
        serviceDomainErrorHappened = true;
    }

    /**
     * load the ring tones assigned to lines
     * @param source caller tag used in the log
     */
    public static void downloadConfiguredRingToneFiles(String source)
    {
        // Rings are loaded only when the ring list property exists and resolves to a non-null
        // value; the source tag appears only in the log.
        if(Property.propertyExists(RingListProperty.PROPERTY_NAME))
        {
            RingListProperty theRingListProperty = (RingListProperty)Property.getProperty(RingListProperty.PROPERTY_NAME);
            if (theRingListProperty != null)
            {
                notice("[downloadConfiguredRingToneFiles <=\"" + source + "\"] to load the rings that were assigned to lines..");
                theRingListProperty.loadRings();
            }
            else
            {
                notice("[downloadConfiguredRingToneFiles <=\"" + source + "\"] theRingListProperty does not exist..so not loading the rings");
            }
        }

    }
    
    /*
     * Check preserved and in huron
     * @returns false if device doesn't support HA
     * */
    public static boolean isPreservedInHuron()
    {
        // Without HA support the result is false before the preservation property is read.
        // Otherwise the result needs active call preservation and Huron mode together.
        if(!DeviceNetworkCapabilities.supportHA())
            return false;
        
        boolean preserved = ((BooleanProperty)SystemManager.getPropertyManager().getProperty("device.callagent.callpreservationisactive")).getValue();
        boolean huron = EdgeUtilities.isInHuronMode();

        return (preserved && huron);
    }
    
    /**
     * close the login window when the activation domain url is cleared
     * @param value the new activation domain url
     */
    public static void handleActivationDomainUrlChange(String value)
    {
        debug("Proerpty ACTIVATION_DOMAIN_URL is changed, new value is: " + value);
        // Only a null or empty URL triggers any action: it closes a running login window and
        // restores the header prompt.
        if(value == null || value.equals(EMPTY_STRING_VALUE))
        {
            // Close login window if any
            if(Edge.getInstance()!= null && Edge.getInstance().isLoginWindowRunning()){
                debug("Closing login window");
                Edge.getInstance().closeEdgeApp();
                CallAgent.setHeaderPrimaryPrompt(PhraseTags.getPhraseText(1401));
            }
        }
    }
    
    /**
     * switch an on-prem client to MRA deploy mode
     * @param serviceDomain a valid MRA service domain
     * @param edgeRefreshToken refresh token passed to the edge gateway
     * @return true if the switch succeeded
     */
    public static boolean switchOnPremToMRA(String serviceDomain, String edgeRefreshToken)
    {    
        boolean updateMraServiceDomainSuccess = true;
        // Requests deploy mode 4 (MRA) from the edge gateway; a return of 0 means success.
        int returnCode = DBusModule.getEdgeGatewayInterface().SwitchDeployMode(4, serviceDomain, edgeRefreshToken);
        if(returnCode != MRA_SWITCH_FROM_ONPREM_NO_ERROR)
        {
            switch(returnCode){
            case MRA_SWITCH_FROM_ONPREM_INVALID_MODE:
                warn("EdgeUtility::switchOnPremToMRA -- not to mra mode");
                break;
            
            case MRA_SWITCH_FROM_ONPREM_FAIL_SET_MODE:
                warn("EdgeUtility::switchOnPremToMRA -- edge not able to switch mode");
                break;
                
            case MRA_SWITCH_FROM_ONPREM_INVALID_TOKEN:
                warn("EdgeUtility::switchOnPremToMRA -- no valid refresh token");
                break;
                
            default:
                warn("EdgeUtility::switchOnPremToMRA -- unknown error");
                break;    
            }
            updateMraServiceDomainSuccess = false;
        }
        else{
            notice("edge switched from onprem to MRA");

            // sync up mode from Edge Gateway
            NativeDeployModeProperty nativeDepMode = new NativeDeployModeProperty();
            // After a successful switch, the native deploy mode is synced into this side, and both
            // values are logged so any mismatch shows up.
            int edgeMode = nativeDepMode.syncNativeDeployMode();

            notice("DeployMode from edge_gateway is "+ edgeMode +
            "; DeviceAccessMode from EdgeUtilities is "+EdgeUtilities.getDeviceAccessMode());
        }

        if(!updateMraServiceDomainSuccess){
            // Every failure also writes a localized status message to the status log besides the
            // warning.
            String statusMsg = PhraseTags.getPhraseText(5453);
            warn("[switchOnPremToMRA] statusMsg: "+statusMsg+"]");
            StatusProperty.logStatusMessage(statusMsg);
        }
        return updateMraServiceDomainSuccess;
    }
    /**
     * update  service domain for existing MRA client
     * @param serviceDomain a valid MRA service domain
     */
    public static void updateMraServiceDomain(String serviceDomain){
        int regInSetDomainReturn = NativeEdge.regInSetDomain(serviceDomain);
        // Return codes 0 and 100 are both treated as success. The configuration fetch runs
        // whatever the result, so a failed domain update is followed by a fetch anyway.
        if(regInSetDomainReturn != 0 
                && regInSetDomainReturn != 100){
           warn("EdgeUtility::updateMraServiceDomain, fail to update mra service domanin in edge");
        }
        else{
            notice("EdgeUtility::updateMraServiceDomain, update mra service domanin in edge");
        }
        // fetch config once service dmain was set
        SipConfig.fetchConfig();
    }
    
    public static boolean mraTSExist()
    {
        // return true if trust store exists
        if (Property.propertyExists("device.settings.config.mratrusthash") == false)
        {
            return false;
        }
        else if (((StringProperty)Property.getProperty("device.settings.config.mratrusthash")).getValue().equals(EMPTY_STRING_VALUE))
        {
            return false;
        }
        else
        {
            return true;
        }     
    }    
    
    /**
     * Writes an empty string only to a property that already exists, so a missing property is
     * never created.
     */
    public static void resetPropertyValue(String propName){  
        if(!Property.propertyExists(propName))
            return;
        else
            PropertyHelper.commitStringProperty(propName, "");
   }
   
   /**
    * Clearing these values also empties the MRA trust hash, so mraTSExist returns false afterward.
    */
   public static void resetOnboardStatus(){
       resetPropertyValue("device.onboardstatus.status");
       resetPropertyValue("device.onboardstatus.xmldefaultdate");
       resetPropertyValue("device.onboardstatus.activationdomainurl");
       resetPropertyValue("device.onboardstatus.modelsupported");
       resetPropertyValue("device.onboardstatus.autoreg");
       resetPropertyValue("device.settings.config.mraservicedomain");
       resetPropertyValue("device.settings.config.mratrusthash");
       resetPropertyValue("device.settings.config.migrationserviceurl");
 
   }
}
