package cip.base;

import cip.accessories.AccessoryUIHandler;
import cip.accessories.AuxDevice;
import cip.headset.DualSettingProperty;
import cip.headset.HeadsetController;
import cip.headset.HeadsetUtils;
import cip.headset.SettingProperty;
import cip.l10n.PhraseTags;
import cip.logger.Alarmer;
import cip.logger.HeadsetUpgradeFailAlarm;
import cip.props.PropertyHelper;
import cip.props.PropertyManagerServices;
import cip.prt.PRTDebugCommand;
import cip.push.UriRegistry;
import cip.setg.StatusProperty;
import cip.sys.SystemManager;
import cip.util.TimeFormat;

import java.util.ArrayList;
import java.util.Date;

public class HeadsetHelper {

    /**
     * =============================
     * Constants for cisco headset
     * ============================
     */
	public static String CISCO_WIRELESS_HEADSET = "Cisco Wireless Headset";
	
    public static final String HEADSET_MODEL_DDP = "ddp";
    public static final String HEADSET_MODEL_MD_S = "Standard Base";
    public static final String HEADSET_MODEL_MD_M = "Multibase";
    public static final String HEADSET_MODEL_SUNKIST = "sunkist";
    public static final String HEADSET_MODEL_SUNKIST_NUM = "730";
    public static final String HEADSET_MODEL_DONGLE = "dongle";
    public static final String HEADSET_MODEL_COMMON = "cisco headset";
    
    public static final String HEADSET_PORT_USB = "usb";
    public static final String HEADSET_PORT_AUX = "aux";
    
    public static final String UNKNOWN_MODEL_NUM = "xxx";
    
    public static final int HEADSET_IN_AUX = 1; // headset plugged in AUX
    public static final int HEADSET_IN_USB = 2; // headset plugged in USB
    
    public static final int MD_DOCK   = 0; // Dock
    public static final int MD_HEADSET   = 1; // Headset
    
    public static final int PRIMARY_HEADSET_INDEX = 0; 
    public static final int MAX_HEADSETS = 4;
    
    public static final int MD_DOCK_STAT_AVAILABLE = 0;
    public static final int MD_DOCK_STAT_UPGRADING = 1;
    
    public static final int MD_HEADSET_STAT_UNPAIR = 0;
    public static final int MD_HEADSET_STAT_RANGE_IN = 1;
    public static final int MD_HEADSET_STAT_RANGE_OUT = 2;
    public static final int MD_HEADSET_STAT_UPGRADING = 3;

    // headset pairing status names
    public static final String MD_HEADSET_STATUS_UNKNOWN = "unknown";
	public static final String MD_HEADSET_UNPAIRED = "unpaired";
	public static final String MD_HEADSET_IN_RANGE = "in_range";
	public static final String MD_HEADSET_OUT_RANGE = "out_range";
	public static final String MD_HEADSET_UPGRADING = "upgrading";

	// headset connection type names
	public static final String HEADSET_CONNECTION_WIRED = "Wired"; // name for wired connection
	public static final String HEADSET_CONNECTION_DECT_WIRELESS = "DECT Wireless"; // name for dect connection
	public static final String HEADSET_CONNECTION_ADAPTER = "USB HD Adapter";

	public static final String HEADSET_CONNECTED = "connected"; 
	public static final String HEADSET_DISCONNECTED = "disconnected"; 
	
    // upgrade results 
    public static final int UPG_STATUS_SUCCESS     = 0; // Success
    public static final int UPG_STATUS_CANCEL      = 1; // user cancel
    public static final int UPG_STATUS_TIMEOUT     = 2; // timeout
    public static final int UPG_STATUS_ERROR       = 3; // error
    public static final int UPG_STATUS_ERROR_PORT  = 4; // port error
    public static final int UPG_STATUS_ERROR_FLASH = 5; // error flash
    public static final int UPG_STATUS_ERROR_AUTH  = 6; // authentication error
    public static final int UPG_STATUS_IGNORE      = 7; // upgrade request ignored by the headset
    public static final int UPG_STATUS_GENERAL_FAIL = -1; // general failure
    public static final int UPG_STATUS_INVALID_FW   = -2; // invalid firmware
    public static final int UPG_STATUS_IN_UPGRADING = -3; // upgrading in progress
    
    public static final int HEADSET_NO_UPGRADE = -1;
    public static int[] headsetUpgradeResult = {HEADSET_NO_UPGRADE, HEADSET_NO_UPGRADE};
    public static String[] headsetUpgradeTime = {"",""};
    public static String[] headsetUpgradeSerialNumber = {"",""};

    // radio range
    public static final int HEADSET_RADIO_RANGE_AUTO = 0; // Radio range set to Auto
    public static final int HEADSET_RADIO_RANGE_SHORT = 1; // Radio range Short
    public static final int HEADSET_RADIO_RANGE_MEDIAN = 2; // Radio range Median
    
    // radio bandwidth
    public static final int HEADSET_WIDE_BAND_MODE = 0; // Radio in Wide Band (WB) mode
    public static final int HEADSET_NARROW_BAND_MODE = 1; // Radio in Narrow Band (NB) mode
    
    // Level
    public static final int HEADSET_LEVEL_DEBUG = 0x01;
    public static final int HEADSET_LEVEL_NOTICE = 0x02;
    public static final int HEADSET_LEVEL_ERROR = 0x03; 
    
    // BT state
    public static final int HEADSET_BT_ENABLE = 0x00;
    public static final int HEADSET_BT_DISABLE = 0x01;
    
    // CNF state
    public static final int HEADSET_CNF_DISABLE = 0x00;
    public static final int HEADSET_CNF_ENABLE = 0x01;
    
    // upgrade source
    public static final int HEADSET_UPGRADE_UCM_ONLY = 0x00;
    public static final int HEADSET_UPGRADE_UCM_OR_CLOUD = 0x01;
    
    // HEADSET TYPE
	public static final int DDP_USB = 0x02;
	public static final int MD_S_AUX = 0x03;
	public static final int MD_S_USB = 0x04;
	public static final int MD_M_AUX = 0x05;
	public static final int MD_M_USB = 0x06;
	public static final int MD_M_BT = 0x07;
	public static final int OTHER_TYPE = 0x09;
	
	// KEY TYPES
	// DOCK HOST
	public static final int DOCK_KEY_MUTE = 0x00;
	public static final int DOCK_KEY_PHONE = 0x01;
	public static final int DOCK_KEY_PC = 0x02;
	public static final int DOCK_KEY_MOBILE = 0x03;
	public static final int DOCK_KEY_BT = 0x04;
	
	// AUX DEVICE
	public static final int MD_KEY_MUTE = 0x00;
	public static final int MD_KEY_VOLDOWN = 0x01;
	public static final int MD_KEY_VOLUP = 0x02;
	public static final int MD_KEY_CALL = 0x03;
	
	// USB HEADSET
	public static final int HS_USB_BUTTON_POWER_ON = 0x00;
	public static final int HS_USB_BUTTON_PAIRING = 0x01;
	public static final int HS_USB_BUTTON_POWER_OFF = 0x02;
	public static final int HS_USB_BUTTON_VOLUP = 0x03;
	public static final int HS_USB_BUTTON_VOLDOWN = 0x04;
	public static final int HS_USB_BUTTON_HOLD_RELEASE_PAIR_SLIDER = 0x05;
	public static final int HS_USB_BUTTON_CALL = 0x06;
	public static final int HS_USB_BUTTON_MUTE = 0x07;
	public static final int HS_USB_BUTTON_DND = 0x08;
	
	// Action
	public static final int KEY_SINGLE_CLICK = 0x00;
	public static final int KEY_DOUBLE_CLICK = 0x01;
	public static final int KEY_LONG_CLICK = 0x02;
	public static final int KEY_LONG_LONG_CLICK = 0x03;
	
    public static final int PROPERTY_INIT_VALUE = -1;
    public static final int AUDIP_STATUS = 0;
    
    /**
     * Retrieves the list of cisco headset prt commands.
     * 
     * @return prtDebugCmdList
     *            the list of prt debug commands
     */  
    public static ArrayList getCiscoHeadsetPrtCmds() {
    	String common = "show cisco headset info";
    	String setting = "show cisco headset settings";
    	String statics = "show cisco headset call-statistics";
    	String dspg = "show cisco headset dspg-data";
    	String dockPorts = "show cisco headset dock-ports";
    	String dockLeds = "show cisco headset dock-leds";
    	String headsetsInfo = "show cisco headset headsets-info";
    	String subData = "show cisco headset sub-data";
    	String audioStatus = "show cisco headset cyw audio-status";
    	String firmwareSource = "show cisco headset firmware-source";
    	
        ArrayList prtDebugCmdList = new ArrayList();
        
    	if (HeadsetHelper.isCiscoHeadsetConnected()) {
    		prtDebugCmdList.add(new PRTDebugCommand(common, 0));
    		prtDebugCmdList.add(new PRTDebugCommand(setting, 0));
    		
    		if (HeadsetHelper.isCiscoMDDockConnected()) {
    			prtDebugCmdList.add(new PRTDebugCommand(statics, 0));
            	prtDebugCmdList.add(new PRTDebugCommand(dspg, 0));
            	prtDebugCmdList.add(new PRTDebugCommand(dockPorts, 0));
            	prtDebugCmdList.add(new PRTDebugCommand(dockLeds, 0));
            	prtDebugCmdList.add(new PRTDebugCommand(headsetsInfo, 0));
            	prtDebugCmdList.add(new PRTDebugCommand(subData, 0));
            	prtDebugCmdList.add(new PRTDebugCommand(firmwareSource, 0));
            	prtDebugCmdList.add(new PRTDebugCommand(audioStatus, 0));	
    		}

    	} 
    	
        return prtDebugCmdList;
    }
    
    /**
     * Check whether the headset is the default audio path.
     * 
     * @return 
     *     true if the headset is the default audio
     *     false otherwise
     */  
    public static boolean isHeadsetMode() {
    	return PropertyHelper.getBooleanPropertyValue("device.settings.isheadsetdefaultaudio");
    }
	
    public static boolean isUsbHeadsetConnected() {
    	return PropertyHelper.getBooleanPropertyValue("device.accessories.usb.headsetconnected");
    }

    public static boolean isAuxHeadsetConnected() {
    	return PropertyHelper.getBooleanPropertyValue("device.accessories.aux.headsetconnected");
    }

    public static boolean isHeadsetDisconnected(){
    	return (!isUsbHeadsetConnected() && !isAuxHeadsetConnected());
    }
    
    public static boolean isUsbHeadsetSettingDone() {
    	return PropertyHelper.getBooleanPropertyValue("device.settings.mediamanager.usbheadsetsettingdone");
    }

    public static boolean isAuxHeadsetSettingDone() {
    	return PropertyHelper.getBooleanPropertyValue("device.settings.mediamanager.auxheadsetsettingdone");
    }

    /**
     * Retrieves headset type of the port connected (USB or AUX).
     * 
     * @return 
     *     HEADSET_IN_AUX, the headset plugged in is AUX
     *     HEADSET_IN_USB, the headset plugged in is USB
     */    
    public static int getConnectedPortType() {
    	return (HeadsetHelper.isUsbHeadsetConnected() ? HeadsetHelper.HEADSET_IN_USB : HeadsetHelper.HEADSET_IN_AUX);
    }

    /**
     * Retrieves headset model type of the usb port.
     *
     * @return usbHeadsetModelType
     * 				type of usb headset. This will be empty when there's no USB headset connected.
     * 				e.g. "ddp", "Standard Base", "Multibase"
     */
    public static String getUsbHeadsetModelType() {
    	return PropertyHelper.getStringPropertyValue("device.accessories.usb.headsetmodeltype");
    }

    /**
     * Retrieves headset vendor ID of the usb port.
     * 
     * @return usbHeadsetVendorId
     * 				vendor ID of usb headset
     */
    public static int getUsbHeadsetVendorId() {
    	return PropertyHelper.getIntegerPropertyValue("device.accessories.usb.headsetvendorid");
    }
    
    /**
     * Retrieves headset model type of the aux port.
     * 
     * @return auxHeadsetModelType
     * 				type of aux headset. This will be empty when there's no AUX headset connected.
     * 				e.g. "Standard Base", "Multibase"
     */
    public static String getAuxHeadsetModelType() {
    	return PropertyHelper.getStringPropertyValue("device.accessories.aux.headsetmodeltype");
    }
    
	/**
	 * Retrieves the model type of the latest headset.
	 * 
	 * @return latestHeadsetModelType model type of the latest headset
	 */    
    public static String getLatestHeadsetModelType() {
    	return PropertyHelper.getStringPropertyValue("device.accessories.latest.headsetmodeltype");
    }

    /**
     * Check whether cisco usb headset is connected.
     * 
     * @return 
     *     true if the usb headset is plugged in
     *     false if the usb headset is disconnected
     */  
    public static boolean isCiscoUsbHeadsetConnected() {
    	// vendor id of usb headset is: 0x05A6 (1446)    	
    	return isUsbHeadsetConnected() && isCiscoUsbHeadset();
    }    
    public static boolean isCiscoAuxHeadsetConnected() {
    	return isAuxHeadsetConnected() && isCiscoAuxHeadset();
    }

    public static boolean isCiscoDDPHeadsetConnected() {
    	return isCiscoUsbHeadsetConnected() && isCiscoDdpHeadset(getUsbHeadsetModelType());
    }
    
    public static boolean isCiscoMDDockConnected() {
        if (isCiscoUsbHeadsetConnected() && isCiscoDockHeadset(getUsbHeadsetModelType())) {
        	return true;
        } else if (isCiscoAuxHeadsetConnected() && isCiscoDockHeadset(getAuxHeadsetModelType())) {
        	return true;
        }
        return false;
    }

    public static boolean isCiscoMDHeadsetInRange() {
        if (isCiscoUsbHeadsetConnected() &&
        	MD_HEADSET_IN_RANGE.equals(PropertyHelper.getStringPropertyValue("device.accessories.usb.headsetpairingstatus"))) {
        	return true;
        } else if (isCiscoAuxHeadsetConnected() &&
        		   MD_HEADSET_IN_RANGE.equals(PropertyHelper.getStringPropertyValue("device.accessories.aux.headsetpairingstatus"))) {
        	return true;
        }
        return false;
    }
    
    public static boolean isUsbHeadset() {
    	String modelType = getUsbHeadsetModelType();
    	HeadsetUtils.debug("HeadsetHelper", "isUsbHeadset", "model type: " + modelType);
		return !modelType.equals("");
	}   
    
    public static boolean isNonCiscoAuxHeadset() {
    	return !isCiscoAuxHeadset();
    }
    
    /**
     * Check whether plugged headset port is a cisco headset
     * 
     * @param portType
     * 		port type to check
     * 
     * @return 
     *     true if the specified is a Cisco headset
     *     false otherwise
     */    
    public static boolean isCiscoHeadset(int portType) {    	
    	if(portType == HEADSET_IN_USB && isCiscoUsbHeadset()) {
    		return true;
    	} else if(portType == HEADSET_IN_AUX && isCiscoAuxHeadset()) {
    		return true;
    	}    
    	
    	return false;
    }
    
    /**
     * Check whether usb headset is a cisco headset by checking its vendor ID.
     * 
     * @return 
     *     true if the usb headset's vendor id is the Cisco vendor id
     *     false otherwise
     */    
    public static boolean isCiscoUsbHeadset() {
    	return getUsbHeadsetVendorId() == 0x05A6;
    }
    
    /**
     * Check whether aux headset is a cisco headset by checking its model type.
     * 
     * @return 
     *     true if the aux headset is cisco headset
     *     false otherwise
     */   
    public static boolean isCiscoAuxHeadset() {
    	return isCiscoDockHeadset(getAuxHeadsetModelType());
    }
    
    public static boolean isCiscoDdpHeadset(String type) {
		return type.equals(HEADSET_MODEL_DDP);
	}
    
    public static boolean isCiscoDockHeadset(String type) {
    	return isCiscoStandardDockHeadset(type) || isCiscoMultiDockHeadset(type);
	}
    
    public static boolean isCiscoStandardDockHeadset(String type) {
		return HEADSET_MODEL_MD_S.equals(type);
	}
    
    public static boolean isCiscoMultiDockHeadset(String type) {
		return HEADSET_MODEL_MD_M.equals(type);
	}
    
    public static boolean isCiscoSunkistHeadset(String type) {
		return type.equals(HEADSET_MODEL_SUNKIST);
	}
    
    public static boolean isCiscoSunkistConnectedByUsb() {
    	return isCiscoUsbHeadsetConnected() && isCiscoSunkistHeadset(getUsbHeadsetModelType());
	}

    public static boolean isCiscoSunkistConnectedByDongle() {
    	return isCiscoDongleHeadsetPaired();
    }
    
    public static boolean isCiscoSunkistConnected() {
    	return isCiscoSunkistConnectedByDongle() ||
    		   isCiscoSunkistConnectedByUsb();
	}
    
    public static boolean isCiscoCrushConnected() {
    	boolean isCiscoCrush = false;
    	
    	if (isCiscoSunkistConnected()) {
    		String usbModelName = PropertyHelper.getStringPropertyValue("device.settings.mediamanager.usbheadsetmodelname");
    		int position = usbModelName.indexOf("72");
    		if (position > 0) {
    			isCiscoCrush = true;
    		}
    	}
    	return isCiscoCrush;
    }
    
	public static boolean isCiscoDongle(String type) {
		return type.equals(HEADSET_MODEL_DONGLE);
	}
    
    public static boolean isCiscoDongleConnected() {
    	return isCiscoUsbHeadsetConnected() && isCiscoDongle(getUsbHeadsetModelType());
	}
    
    public static boolean isCiscoDongleHeadsetPaired() {
    	boolean isPaired = false;
    	String status = PropertyHelper.getStringPropertyValue("device.accessories.usb.headsetpairingstatus");
    	String headsetModelName = PropertyHelper.getStringPropertyValue("device.settings.mediamanager.usbheadsetmodelname");
    	if (isCiscoDongleConnected() && MD_HEADSET_IN_RANGE.equals(status) && !headsetModelName.equals("")) {
    		isPaired = true;
    	}
    	return isPaired;
    }
    
    /**
     * Check whether a cisco headset is connected in any port, USB or AUX.
     * 
     * @return 
     *     true if a cisco headset is connected
     *     false otherwise
     */  
    public static boolean isCiscoHeadsetConnected() {
    	return isCiscoUsbHeadsetConnected() || isCiscoAuxHeadsetConnected();
    }
      
    /**
     * Check whether a cisco headset is being upgraded in any port, USB or AUX.
     * 
     * @return 
     *     true if a cisco headset is upgraded
     *     false otherwise
     */     
    public static boolean isCiscoHeadsetUpgrading() {
    	return PropertyHelper.getBooleanPropertyValue("device.accessories.aux.headsetupgrading") || PropertyHelper.getBooleanPropertyValue("device.accessories.usb.headsetupgrading");
    }

    /**
     * Check whether the specified cisco headset is being upgraded.
     * 
     * @param portType
     *            port type to check
     * 
     * @return true if the cisco headset is being upgrade false otherwise
     */
    public static boolean isCiscoHeadsetUpgrading(int portType) {
        return PropertyHelper.getBooleanPropertyValue((portType == HEADSET_IN_USB ? "device.accessories.usb.headsetupgrading" : "device.accessories.aux.headsetupgrading"));
    }
    
    /**
     * Parse the result of headset upgrade operation, notify and log accordingly.<br>
     * 
     * @param status
     *            the status result of the upgrading operation
     * @param portType
     *            the port that the callback is notified against
     * @param requestedFilename
     *            the firmware file requested for the upgrade
     */
    public static void parseHeadsetUpgradeResult(int status, int portType, String requestedFilename) {
        // Negative statuses are reported as a general error
    	int realStatus = status;
    	if (status < 0) {
    		if (status == UPG_STATUS_IN_UPGRADING) {
    			// Special case due upgrade firmware already upgrading
    			AccessoryUIHandler.genToast(PhraseTags.getPhraseText(5330),
    					PhraseTags.getPhraseText(5336), 20000);
				return;
    		} else if (status == UPG_STATUS_INVALID_FW) {
    			// invalid bin file format
                HeadsetUtils.notice(HeadsetHelper.class.getName(), "parseHeadsetUpgradeResult", "Headset upgrade failed due to invalid firmware.");
    		}
    		realStatus =  UPG_STATUS_ERROR;     
    	} 
    	
    	String currentTime = TimeFormat.formatDateTimeString(new Date(System.currentTimeMillis()), true);
    	HeadsetUtils.notice(HeadsetHelper.class.getName(), "parseHeadsetUpgradeResult", 
    			"status: " + realStatus + (realStatus == UPG_STATUS_SUCCESS ? ", SUCCEED" : ", FAILED") +
    			", portType: " + portType +
    			", requestedFilename: " + requestedFilename);
    	setUpgradeInfo(portType, realStatus, currentTime);
    	
    	if (realStatus > 0) {
            String reason;
            int alarmReason = 3;
            String toastMessage;
            if (HeadsetHelper.isHeadsetInOTP(portType)) {
            	toastMessage = PhraseTags.getPhraseText(5557);
            } else {
            	toastMessage = PhraseTags.getPhraseText(5357);
            }
            
            HeadsetController.getHeadsetController(portType).upgradePendingEnd();
            
            switch (realStatus) {
            case HeadsetHelper.UPG_STATUS_CANCEL:
            	reason = PhraseTags.getPhraseText(5356) + " " + PhraseTags.getPhraseText(586);
            	
            	alarmReason = 20;
            	toastMessage = PhraseTags.getPhraseText(5521);
            	break;
            case HeadsetHelper.UPG_STATUS_TIMEOUT:            	
            	reason = PhraseTags.getPhraseText(923); 
            	
				alarmReason = 19;
				break;
            case HeadsetHelper.UPG_STATUS_IGNORE:
            	if (!HeadsetHelper.isCiscoHeadsetUpgrading()) {
            		// Ignore the rejection when no upgrade is in progress;
            		// upgradePendingEnd was already called above
            		return;
            	}
            case HeadsetHelper.UPG_STATUS_ERROR:
            	reason = PhraseTags.getPhraseText(5399);
            	
            	alarmReason = 3;
            	break;
            case HeadsetHelper.UPG_STATUS_ERROR_PORT:
            	reason = PhraseTags.getPhraseText(4865) + " " + PhraseTags.getPhraseText(556);
            	
            	alarmReason = 3;
            	break;
            case HeadsetHelper.UPG_STATUS_ERROR_FLASH:
				reason = PhraseTags.getPhraseText(5438);

				alarmReason = 4;
				break;
            case HeadsetHelper.UPG_STATUS_ERROR_AUTH:
            	reason = PhraseTags.getPhraseText(710);
            	
            	alarmReason = 5;
    			break;
            default:
            	reason = PhraseTags.getPhraseText(879);
            	
            	break;
            }
            
            HeadsetUtils.info("HeadsetHelper", "parseHeadsetUpgradeResult", 
                    "failReason: " + reason + ", alarmFailReason: " + alarmReason);
            
            StatusProperty statusProperty = ((StatusProperty) SystemManager.getPropertyManager().getProperty("device.settings.status.messages"));
            statusProperty.persistValue(reason);
            AccessoryUIHandler.genToast(toastMessage, 3000);
                
            sendUpgradeFailAlarm(requestedFilename, alarmReason, portType);
		}
    }
    
    public static void notifyUpgrade(int portType) {
		if (isHeadsetInOTP(portType)) {
    		HeadsetController.getHeadsetController(portType).applyFirmware();
    	} else {
    		String uri = (portType == HEADSET_IN_AUX ? "Headeset:Upgrade:AUX" : "Headeset:Upgrade:USB");
    		
    		HeadsetUtils.notice(HeadsetHelper.class.getName(), "notifyUpgrade", 
        			"uri: " + uri);
    		UriRegistry.executeUri(uri);
    	}
	}    
    
	public static String toStringPairingStatus(int pairingStatus) {
        String status = HeadsetHelper.MD_HEADSET_STATUS_UNKNOWN;
        
		switch (pairingStatus) {
		case HeadsetHelper.MD_HEADSET_STAT_RANGE_IN :
			status = HeadsetHelper.MD_HEADSET_IN_RANGE;
			break;
		case HeadsetHelper.MD_HEADSET_STAT_RANGE_OUT :
			status = HeadsetHelper.MD_HEADSET_OUT_RANGE;
			break;
		case HeadsetHelper.MD_HEADSET_STAT_UNPAIR :
			status = HeadsetHelper.MD_HEADSET_UNPAIRED;
			break;
		case HeadsetHelper.MD_HEADSET_STAT_UPGRADING :
			status = HeadsetHelper.MD_HEADSET_UPGRADING;
			break;
		}
		
		return status;
	}
	
	/**
     * Notifies headset change in state.
     * 
     * @param port port of device, USB or AUX
     * 
     * @param module module of device. Either dock or headset
     * 
     * @param stateParam headset index in the second byte and state of device in the low byte.
     * The state could be unpaired/pairing, in range, out of range, upgrading, etc.
     * All of this is defined above
     */
	public static void notifyHeadsetState(int port, int module, int stateParam) {
        int headset_index = (stateParam >> 8) & 0xff;
        int state = stateParam & 0xff;
    	HeadsetUtils.notice(HeadsetHelper.class.getName(), "notifyHeadsetState", "port: " + port + ", module: " + module + ", headset_index: " + headset_index + ", state: " + state);
    	
    	if (HeadsetHelper.isHeadsetHasOTP(port) || HeadsetHelper.isHeadsetInOTP(port)) {
    		HeadsetController.getHeadsetController(port).setOTPUpgrading((state == HeadsetHelper.MD_DOCK_STAT_UPGRADING));
    	} else {
    		if (module == HeadsetHelper.MD_DOCK) { // module : dock
        		boolean isUpgrading = (state == HeadsetHelper.MD_DOCK_STAT_UPGRADING);
        		HeadsetUtils.info(HeadsetHelper.class.getName(), "notifyHeadsetState", "dock isUpgrading: " + isUpgrading);
        		
        		if (port == HeadsetHelper.HEADSET_IN_AUX) {
        			PropertyHelper.setBooleanPropertyValue("device.accessories.aux.headsetupgrading", isUpgrading);
        		} else {
        			PropertyHelper.setBooleanPropertyValue("device.accessories.usb.headsetupgrading", isUpgrading);
        		}        	
        	} else if (module == HeadsetHelper.MD_HEADSET) { // module : headset
        		if (headset_index == HeadsetHelper.PRIMARY_HEADSET_INDEX) { // Headset "0"
        			boolean isUpgrading = (state == HeadsetHelper.MD_HEADSET_STAT_UPGRADING);
        			String pairingStatus = HeadsetHelper.toStringPairingStatus(state);
        			HeadsetUtils.info(HeadsetHelper.class.getName(), "notifyHeadsetState", "headset isUpgrading: " + isUpgrading + ", pairingStatus: " + pairingStatus); 
        			
        			if (port == HeadsetHelper.HEADSET_IN_AUX) {
        				PropertyHelper.setBooleanPropertyValue("device.accessories.aux.headsetupgrading", isUpgrading);
        				PropertyHelper.createStringProperty("device.accessories.aux.headsetpairingstatus", pairingStatus, true,false);
            		} else {
            			PropertyHelper.setBooleanPropertyValue("device.accessories.usb.headsetupgrading", isUpgrading);
            			PropertyHelper.createStringProperty("device.accessories.usb.headsetpairingstatus", pairingStatus, true,false);
        			}
        		} else {
        			HeadsetUtils.info(HeadsetHelper.class.getName(), "notifyHeadsetState", "headset " + (headset_index + 1) + ", isConnected: " + (state == HeadsetHelper.MD_HEADSET_STAT_RANGE_IN));        			 
        		}
        	}
    	}
	}

	/**
	 * Retrieves headset type when a headset is plugged in
	 * 
	 * @return int
	 * 			the headset type plugged in.
	 */
	 public static int getHeadsetType() {
		 int type = HeadsetHelper.OTHER_TYPE;
		 
		 if (HeadsetHelper.isAuxHeadsetConnected()) {
			 String auxHeadsetModelType = getAuxHeadsetModelType();			 
			 if (HeadsetHelper.isCiscoStandardDockHeadset(auxHeadsetModelType)) {
				 type = HeadsetHelper.MD_S_AUX;
			 }
			 else if (HeadsetHelper.isCiscoMultiDockHeadset(auxHeadsetModelType)) {
				 type = HeadsetHelper.MD_M_AUX;
			 }
		 }
		 
		 if (HeadsetHelper.isUsbHeadsetConnected()) {
			 String usbModelType = getUsbHeadsetModelType();
			 if (HeadsetHelper.isCiscoDdpHeadset(usbModelType)) {
				 type = HeadsetHelper.DDP_USB;
			 }
			 else if (HeadsetHelper.isCiscoStandardDockHeadset(usbModelType)) {
				 type = HeadsetHelper.MD_S_USB;
			 } else if (HeadsetHelper.isCiscoMultiDockHeadset(usbModelType)) {
				 type = HeadsetHelper.MD_M_USB;
			 } else { 
				 // any other usb headset is reported as DDP
				 type = HeadsetHelper.DDP_USB;
			 }
		 }
		 return type;
	 }
	 
	 /**
	  * Retrieves the headset connection type. If there are no headsets connected, 
	  * get the latest headset connection that was used.
      * USB HD Adapter = dongle
      * DECT Wireless = standard/multi dock
      * Wired = DDP, may ignore as well     
      * @return headsetConnectionType
      *    the type of headset connection
      */		
	 public static String getHeadsetConnectionType() {

		String connectionType = "Unknown";
		
		if (isUsbHeadsetConnected()) {
			String usbModelType = getUsbHeadsetModelType();
			// connection is via the usb headset port
			if (isCiscoDongle(usbModelType)) {
				connectionType = HEADSET_CONNECTION_ADAPTER;			
			} else if (isCiscoDockHeadset(usbModelType)){
				// connection is via headset through the usb port
				connectionType = HEADSET_CONNECTION_DECT_WIRELESS;
			} else {
				// headset is directly plugged into the usb port
				connectionType = HEADSET_CONNECTION_WIRED;
			}
		} else if(isAuxHeadsetConnected()){
			// connection is via headset through the aux port
			String auxModelType = getAuxHeadsetModelType();
			if(isCiscoDockHeadset(auxModelType)) {
				connectionType = HEADSET_CONNECTION_DECT_WIRELESS;
			} 
		} else { 
			// connection is through LATEST headset type
			if(isCiscoDongle(getLatestHeadsetModelType())) {
				connectionType = HEADSET_CONNECTION_ADAPTER;
			} else if(isCiscoDockHeadset(getLatestHeadsetModelType())){
				connectionType = HEADSET_CONNECTION_DECT_WIRELESS;
			} else {
				connectionType = HEADSET_CONNECTION_WIRED;
			}
		}		
		return connectionType;
	}

	 private static void setUpgradeInfo(int portType,int result, String time) {
		 int index = (portType == HEADSET_IN_AUX ? 0 : 1); //Use 0 for AUX and 1 for USB
		 headsetUpgradeResult[index] = result;
		 headsetUpgradeTime[index] = time;
		 headsetUpgradeSerialNumber[index] = getHeadsetSerialNum(portType);
	 }
	 
	 public static boolean isUpgradeComplete(int portType){
		 int index = (portType == HEADSET_IN_AUX ? 0 : 1); //Use 0 for AUX and 1 for USB
		 String serialNumber = getHeadsetSerialNum(portType);
		 
		 // Note : Upgrade compete only when current headset serial number is same to serial number of upgraded headset
		 return headsetUpgradeSerialNumber[index].equals(serialNumber) && (headsetUpgradeResult[index] != HEADSET_NO_UPGRADE);
	 }
	 
	 public static int getUpgradeResult(int portType) {
		 int index = (portType == HEADSET_IN_AUX ? 0 : 1); //Use 0 for AUX and 1 for USB
		 return headsetUpgradeResult[index];
	 }
	 
	 public static String getUpgradeTime(int portType) {
		 int index = (portType == HEADSET_IN_AUX ? 0 : 1); //Use 0 for AUX and 1 for USB

		 return headsetUpgradeTime[index];
	 }

    public static void sendUpgradeFailAlarm(String requestedFilename, int failReason, int portType) {
        String firmwareVersion = getFirmwareVersion(portType);
        String headsetSerialNumber = getHeadsetSerialNum(portType);
        String dockSerialNumber = getDockSerialNumber(portType);
        
        if (requestedFilename.endsWith(".bin")) {
        	requestedFilename = requestedFilename.substring(0, requestedFilename.indexOf(".bin"));
        }
        
        int versionIndex = requestedFilename.indexOf(".");
        if (versionIndex > 0) {
        	// Drop everything up to and including the first dot
        	requestedFilename = requestedFilename.substring(versionIndex + 1);
        }

        Alarmer.alarm(new HeadsetUpgradeFailAlarm(requestedFilename, firmwareVersion, failReason,
        		headsetSerialNumber, dockSerialNumber));
    }
    
	public static String getHeadsetModelType(int portType) {
		return (portType == HEADSET_IN_USB ? getUsbHeadsetModelType() : getAuxHeadsetModelType());
	}

	private static String parseHeadsetModelNumber(String hsModelName) {
		String hsModelNum = HeadsetHelper.UNKNOWN_MODEL_NUM;
		try {
			int i = 0;
			while (i < hsModelName.length()) {
				if (Character.isDigit(hsModelName.charAt(i)) == true) {
					break;
				}
				i++;
			}

			if (hsModelName.indexOf("MS", i) != -1) {
				hsModelNum = hsModelName.substring(i, i + 3).concat(" MS");
			} else {
				hsModelNum = hsModelName.substring(i, i + 3);
			}
		} catch (Exception ex) {
			HeadsetUtils.error(HeadsetHelper.class.getName(), "parseHeadsetModelNumber", "exception: " + ex.getMessage());
		}
		HeadsetUtils.debug(HeadsetHelper.class.getName(), "parseHeadsetModelNumber", "modelName: " + hsModelName
                + ", hsModelNum: " + hsModelNum);
		return hsModelNum;
	}

	public static String getHeadsetModelName(int portType) {
		String headsetModel = "";
		
		if (portType == HEADSET_IN_USB) {
			headsetModel = PropertyHelper.getStringPropertyValue("device.settings.mediamanager.usbheadsetmodelname");			
		} else if (portType == HEADSET_IN_AUX) {
			headsetModel = AuxDevice.getInstance().getHeadsetModelName();			
		}

		HeadsetUtils.debug(HeadsetHelper.class.getName(), "getHeadsetModelName", "portType: " + portType + ", modelName: " + headsetModel);
		return headsetModel;
	}

	public static String getHeadsetModelNumber(int portType) {
		String headsetModel = getHeadsetModelName(portType);
		String headsetModelNum = parseHeadsetModelNumber(headsetModel);
		HeadsetUtils.debug(HeadsetHelper.class.getName(), "getHeadsetModelNumber", "portType: " + portType + ", modelName: " + headsetModel
                + ", modelNumber: " + headsetModelNum);
		return headsetModelNum;
	}

	public static String getHeadsetSerialNum(int portType) {
		String serialNumber = "";
		
		if (portType == HEADSET_IN_USB) {
			serialNumber = PropertyHelper.getStringPropertyValue("device.settings.mediamanager.usbheadsetserialnumber");			
		} else {
			serialNumber = AuxDevice.getInstance().getHeadsetSerialNum();
		}

		return serialNumber;
	}

	public static String getDockModelNumber(int portType) {
		String modelName = portType == HEADSET_IN_USB ?
				PropertyHelper.getStringPropertyValue("device.settings.mediamanager.usbdockmodelname") :
				PropertyHelper.getStringPropertyValue("device.settings.mediamanager.auxdockmodelname");

		String modelNum = parseHeadsetModelNumber(modelName);
		HeadsetUtils.debug(HeadsetHelper.class.getName(), "getDockModelNumber", "portType: " + portType + ", modelName: " + modelName
                + ", modelNumber: " + modelNum);
		return modelNum;
	}

	public static String getDockSerialNumber(int portType) {
		String serialNumber = "";
		
		if (portType == HEADSET_IN_USB) {
			serialNumber = PropertyHelper.getStringPropertyValue("device.settings.mediamanager.usbdockserialnumber");			
		} else {
			serialNumber = AuxDevice.getInstance().getDockSerialNum();
		}

		return serialNumber;		
	}

	public static String getFirmwareVersion(int portType) {
		String fwPropertyName = "";
		String auxFwPropertyName = "";
		
		if (portType == HEADSET_IN_USB) {
			if (isCiscoDongle(HeadsetHelper.getUsbHeadsetModelType()) && !isCiscoDongleHeadsetPaired()) {
				// Get dongle firmware only if a headset is not paired
				fwPropertyName = "device.settings.mediamanager.skdonglefirmwareversion";
			} else {
				
				// Get headset firmware and possible dongle firmware too
				fwPropertyName = "device.settings.mediamanager.usbheadsetfirmwareversion";
				auxFwPropertyName = "device.settings.mediamanager.skdonglefirmwareversion";
			}
		} else {
			fwPropertyName = "device.settings.mediamanager.auxheadsetfirmwareversion";
		}
		
		String version = null;
		if (!"".equals(PropertyHelper.getStringPropertyValue(auxFwPropertyName))) {
			// Concatenate the two firmware versions if a second firmware exists
			version = PropertyHelper.getStringPropertyValue(fwPropertyName) 
					+ " " + PropertyHelper.getStringPropertyValue(auxFwPropertyName);
		} else {
			version = PropertyHelper.getStringPropertyValue(fwPropertyName);
		}
		
		return version;
	}
	
	public static String getLocale() {
		return PropertyHelper.getStringPropertyValue("device.settings.mediamanager.usbheadsetlocale");
	}
	/**
	 * Resets all headset properties to default values.
	 *
	 * @param portType
	 * 		USB or AUX of properties to reset
	 */
	public static void resetHeadsetProperties(int portType) {
		HeadsetUtils.notice(HeadsetHelper.class.getName(), "resetHeadsetProperties", "reset " + (portType == HEADSET_IN_USB ? "USB" : "AUX") + " headset properties");
		
		if (portType == HEADSET_IN_USB) {
			PropertyHelper.createStringProperty("device.settings.mediamanager.usbheadsetfirmwareversion", "", true,false);  
			PropertyHelper.createStringProperty("device.accessories.usb.headsetmodeltype", "", true,false);  
			PropertyHelper.createStringProperty("device.settings.mediamanager.usbheadsetmodelname", "", true,false); 
			PropertyHelper.createStringProperty("device.settings.mediamanager.usbheadsetserialnumber", "", true,false); 
			PropertyHelper.createStringProperty("device.settings.mediamanager.usbdockserialnumber", "", true,false); 
			PropertyHelper.createStringProperty("device.settings.mediamanager.usbdockmodelname", "", true,false); 
			PropertyHelper.createIntegerProperty("device.accessories.usb.headsetvendorid", PROPERTY_INIT_VALUE, true,false);
			PropertyHelper.createIntegerProperty("device.accessories.usb.headsetproductid", PROPERTY_INIT_VALUE, true,false);
			PropertyHelper.createStringProperty("device.accessories.usb.headsetpairingstatus", "", true,false);		
			PropertyHelper.createStringProperty("device.settings.mediamanager.usbheadsetupgradestatus", "", true,false); 
			if(!isInOTPUpgrading(portType)) {
				// Keep the upgrading flag while an OTP upgrade is running
				PropertyHelper.createBooleanProperty("device.accessories.usb.headsetupgrading", false,true,false);			
			}
			PropertyHelper.createStringProperty("device.settings.mediamanager.skdonglefirmwareversion", "", true,false);
			PropertyHelper.createStringProperty("device.settings.mediamanager.skdonglemodelname", "", true,false);
			PropertyHelper.createStringProperty("device.settings.mediamanager.skdongleserialnumber", "", true,false);	
			
			PropertyHelper.createIntegerProperty("device.settings.mediamanager.usbheadsetequalizationlevel", PROPERTY_INIT_VALUE, true,false);
			PropertyHelper.createIntegerProperty("device.settings.mediamanager.usbheadsetsidetonelevel", PROPERTY_INIT_VALUE, true,false);
			PropertyHelper.createIntegerProperty("device.settings.mediamanager.usbheadsetgainlevel", PROPERTY_INIT_VALUE, true,false);
			PropertyHelper.createBooleanProperty("device.settings.mediamanager.usbheadsetsettingdone", false, true,false);
			
			PropertyHelper.createIntegerProperty("device.settings.mediamanager.usbheadsetnoisecancellationlevel", PROPERTY_INIT_VALUE, true,false);
			PropertyHelper.createIntegerProperty("device.settings.mediamanager.usbheadsetautomute", PROPERTY_INIT_VALUE, true,false);
			createSettingProperty("device.settings.mediamanager.usbheadsetautoanswercall", 9,PROPERTY_INIT_VALUE,true, false, false);
			PropertyHelper.createIntegerProperty("device.settings.mediamanager.usbheadsetautoplaypause", PROPERTY_INIT_VALUE, true,false);
			createSettingProperty("device.settings.mediamanager.usbheadsetendcallondock", 17, PROPERTY_INIT_VALUE, true,false, false);
			PropertyHelper.createIntegerProperty("device.settings.mediamanager.usbheadsetvoiceassistant", PROPERTY_INIT_VALUE, true,false);
			
			// Update Headset Battery Life Status
			PropertyHelper.createIntegerProperty("device.settings.mediamanager.usbheadsetbatterylevel", PROPERTY_INIT_VALUE, true,false);
			PropertyHelper.createStringProperty("device.settings.mediamanager.usbheadsetlocale", "", true,false);  
			PropertyHelper.createIntegerProperty("device.settings.mediamanager.usbheadsetvoicebandwidth", PROPERTY_INIT_VALUE, true,false);
			PropertyHelper.createIntegerProperty("device.settings.mediamanager.usbheadsetradiorange", PROPERTY_INIT_VALUE, true,false);
			PropertyHelper.createIntegerProperty("device.settings.mediamanager.usbheadsetbtstate", PROPERTY_INIT_VALUE, true,false);
			PropertyHelper.createIntegerProperty("device.settings.mediamanager.usbheadsetconferencestate", PROPERTY_INIT_VALUE, true,false);
			PropertyHelper.createIntegerProperty("device.settings.mediamanager.usbheadsetupgradesource", PROPERTY_INIT_VALUE, true,false);
			createSettingProperty("device.settings.mediamanager.usbheadsetalwayson", 38, PROPERTY_INIT_VALUE, true, false, true);
			HeadsetController.getUsbHeadsetController().resetNotificationMethodData();
		}
		
		if (portType == HEADSET_IN_AUX) {
			PropertyHelper.createStringProperty("device.settings.mediamanager.auxheadsetfirmwareversion", "", true,false);
			PropertyHelper.createStringProperty("device.settings.mediamanager.auxheadsetmodelname", "", true,false);
			PropertyHelper.createStringProperty("device.accessories.aux.headsetmodeltype", "", true,false); 
			PropertyHelper.createStringProperty("device.settings.mediamanager.auxheadsetserialnumber", "", true,false);
			PropertyHelper.createStringProperty("device.settings.mediamanager.auxdockmodelname", "", true,false);
			PropertyHelper.createStringProperty("device.settings.mediamanager.auxdockserialnumber", "", true,false);
			PropertyHelper.createStringProperty("device.settings.mediamanager.auxheadsetupgradestatus", "", true,false);
			PropertyHelper.createStringProperty("device.accessories.aux.headsetpairingstatus", "", true,false);
			PropertyHelper.createStringProperty("device.settings.mediamanager.auxheadsetupgradestatus", "", true,false);
			
			if(!isInOTPUpgrading(portType)) {
				// Keep the upgrading flag while an OTP upgrade is running
				PropertyHelper.createBooleanProperty("device.accessories.aux.headsetupgrading", false,true,false);
			}
			PropertyHelper.createIntegerProperty("device.settings.mediamanager.auxheadsetequalizationlevel", PROPERTY_INIT_VALUE, true,false);
			PropertyHelper.createIntegerProperty("device.settings.mediamanager.auxheadsetsidetonelevel", PROPERTY_INIT_VALUE, true,false);
			PropertyHelper.createIntegerProperty("device.settings.mediamanager.auxheadsetgainlevel", PROPERTY_INIT_VALUE, true,false);
			PropertyHelper.createBooleanProperty("device.settings.mediamanager.auxheadsetsettingdone", false, true,false);
			PropertyHelper.createIntegerProperty("device.settings.mediamanager.auxheadsetvoicebandwidth", PROPERTY_INIT_VALUE, true,false);
			PropertyHelper.createIntegerProperty("device.settings.mediamanager.auxheadsetradiorange", PROPERTY_INIT_VALUE, true, false);
			PropertyHelper.createIntegerProperty("device.settings.mediamanager.auxheadsetbtstate", PROPERTY_INIT_VALUE, true, false);
			PropertyHelper.createIntegerProperty("device.settings.mediamanager.auxheadsetconferencestate", PROPERTY_INIT_VALUE, true,false);
			PropertyHelper.createIntegerProperty("device.settings.mediamanager.auxheadsetupgradesource", PROPERTY_INIT_VALUE, true,false);
			createSettingProperty("device.settings.mediamanager.auxheadsetautoanswercall", 9,PROPERTY_INIT_VALUE,true, false, false);
			createSettingProperty("device.settings.mediamanager.auxheadsetendcallondock", 17, PROPERTY_INIT_VALUE, true,false, false);
			createSettingProperty("device.settings.mediamanager.auxheadsetalwayson", 38, PROPERTY_INIT_VALUE, true, false, true);	
		}
	}

	public static boolean isHeadsetHasOTP(int portType) {
		int productId = 0;
		
		if(portType == HEADSET_IN_USB) {
			productId = PropertyHelper.getIntegerPropertyValue("device.accessories.usb.headsetproductid");
		}
		
		return (productId == 64 || productId == 70);
	}
	
	public static boolean isHeadsetInOTP(int portType) {
		int productId = 0;
		
		if (portType == HEADSET_IN_USB) {
			productId = PropertyHelper.getIntegerPropertyValue("device.accessories.usb.headsetproductid");
		}
		
		return (productId == 65);
	}

    public static boolean isInOTPUpgrading(int portType) {
	   	return HeadsetController.getHeadsetController(portType).isInOTPUpgrading();
	}
    
    public static SettingProperty createSettingProperty(String propertyTag, int type , int value, boolean update, boolean sync, boolean localValueRequired) { 
		SettingProperty setting = null;;
		PropertyManagerServices pm = SystemManager.getPropertyManager();
		if (pm.propertyExists(propertyTag) == true) {
			// if property exists
			if (update == true) {
				setting = (SettingProperty) pm.getProperty(propertyTag);
				setting.setValue(value);
			}
		// if property does not exist
		} else {
			if(localValueRequired){
				setting = new DualSettingProperty(propertyTag, type);
			}else{
				setting = new SettingProperty(propertyTag, type);
			}
			setting.setValue(value);
			pm.addProperty(setting, propertyTag, sync);
		}
		return setting;
	}

}
