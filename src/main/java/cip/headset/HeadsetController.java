/*
 * Wraps one headset port, aux or USB, for the phone: it keeps one lazily created controller per
 * port, reads and writes that port's headset settings in the property manager, and forwards
 * changes to the headset through the USB JNI layer or the side-car manager. Setting changes flow
 * through setParamFromRemote, which records the value in the matching property and then sends the
 * usage ID and value to the device; some public setters also push the value to
 * NativeHeadSetManager's local config. Getters read those properties back, most is*Supported
 * checks treat -1 as unsupported, and the getReadable* methods turn values into UI strings. The
 * call state, the DECT-link flag and the pending-upgrade flag are static and shared by both
 * controllers, while the notification-method cache and the OTP-upgrade and DND-sync flags belong
 * to each instance. Firmware work runs as upgradeFirmware and then applyFirmware.
 */
package cip.headset;

import cip.accessories.AuxDevice;
import cip.base.HeadsetHelper;
import cip.base.PhoneHelper;
import cip.callagent.CallAgentListProperty;
import cip.headsetmgr.NativeHeadSetManager;
import cip.l10n.PhraseTags;
import cip.msui.MediaControlUI;
import cip.props.IntegerProperty;
import cip.props.PropertyHelper;
import cip.props.PropertyManagerServices;
import cip.props.StringProperty;
import cip.sessionmgr.JniNativeMsApi;
import cip.sidecar.ISidecar;
import cip.sidecar.NativeSideCarManager;
import cip.sipcc.NativeCCAPIDeviceJni;
import cip.sys.Service;
import cip.sys.SystemManager;

import java.util.Vector;

/**
 * This class is responsible for operations related to a headset
 * Also contains the property getter methods for the headset UI
 * Provides the most relevant UI strings too
 */
public class HeadsetController {
    /**
     * Port selector for this instance: 2 means USB and 1 means aux. Every per-port property name,
     * JNI call and side-car call below branches on it.
     */
    private int portType;
    protected PropertyManagerServices propertyManager = null;
    /**
     * Looked up once in the constructor and left null when the side-car service is not registered,
     * so the aux paths that use it check for null first.
     */
    private ISidecar sidecarManager = null;
    private HeadsetRemoteConfigManager remoteConfigManager;
    /**
     * Last value given to sendUsbHeadsetCallState. Because it is static, both controllers see it,
     * and usbHeadsetGetCallState adds the DECT-link bit on top of it before anything is sent.
     */
    private static int notifyUsbCallState = 0;
    /**
     * Static DECT-link flag, switched by enable/disableHeadsetDectLink on the USB controller and
     * ORed into the reported call state as bit value 8.
     */
    private static boolean usbDectLinkState = false;
    /**
     * Static, so upgradePendingBegin/End on either controller is visible through isUpgradePending
     * on the other.
     */
    private static boolean isUpgradePending = false;

    /**
     * Per-instance OTP upgrade flag; setOTPUpgrading also mirrors it into a port-specific boolean
     * property.
     */
    private boolean isInOTPUpgrading = false;
    /**
     * Plain per-instance flags exposed only through their getter/setter pairs; no logic in this
     * class branches on them.
     */
    private boolean isWaitingDNDSync = false;
    private boolean isHeadsetSupportDNDSync = false;

    /**
     * One cached controller per port, created on first request by the static getters below.
     */
    private static HeadsetController usbHeadsetController = null;
    private static HeadsetController auxHeadsetController = null;
    /**
     * Cache of the notification method per event ID, indexed 0..NOTIFICATION_EVENT_MAX-1. A value
     * of -1 means unknown, which is what every slot holds after resetNotificationMethodData.
     */
    private int notificationMethodData[];
    /**
     * Locale-update flag that is only stored and returned here.
     */
    private boolean isLocaleUpdate = false;

    /**
     * Type selectors for getServerAddressesByType. Any other value returns the call-agent list
     * followed by the TFTP list.
     */
    public static final int TFTP_FLAG = 70;
    public static final int CUCM_FLAG = 71;
    /**
     * Audio device IDs passed to the JNI play/record calls: outputs 2/4 and inputs 258/259 for
     * analog/USB, chosen by isUSBHeadset.
     */
    public static final int OUTPUT_HEADSET_ANALOG = 2;
    public static final int OUTPUT_HEADSET_USB = 4;
    public static final int INPUT_HEADSET_ANALOG = 258;
    public static final int INPUT_HEADSET_USB = 259;
    /**
     * Input-level range; GetHeadsetInputLevel maps any reading outside 0..15 to 0.
     */
    public static final int AUDIO_INPUT_MIN_LEVEL = 0;
    public static final int AUDIO_INPUT_MAX_LEVEL = 15;
    /**
     * EQ values. Most models accept 0..6 with 3 as the fallback, while models matched by
     * HeadsetHelper's model/dongle checks accept only 0..2 (voice, music, cinema) with 1 as the
     * fallback.
     */
    public static final int HEADSET_EQUALIZATION_MAX = 6;
    public static final int HEADSET_EQUALIZATION_DEFAULT = 3;
    public static final int HEADSET_EQUALIZATION_VOICE = 0;
    public static final int HEADSET_EQUALIZATION_MUSIC = 1;
    public static final int HEADSET_EQUALIZATION_CINEMA = 2;
    public static final int HEADSET_EQUALIZATION_DEFAULT_SK = 1;
    /**
     * Mic gain range is 0..4; setMicGain substitutes 2 for any value outside it.
     */
    public static final int HEADSET_GAIN_MAX = 4;
    public static final int HEADSET_GAIN_DEFAULT = 2;
    /**
     * Shared lower bound 0 used by the EQ, mic-gain and volume range checks.
     */
    public static final int HEADSET_SETTINGS_MIN = 0;
    public static final int HEADSET_SETTINGS_ON = 1;
    public static final int HEADSET_SETTINGS_OFF = 0;
    /**
     * Upper bound used by setVolumeByMS, which ignores values outside 0..15.
     */
    public static final int HEADSET_VOLUME_MAX = 15;
    /**
     * Sidetone levels run 0..4; setSidetone substitutes LOW (1) for out-of-range input.
     */
    public static final int HEADSET_SIDETONE_ADAPTIVE = 4;
    public static final int HEADSET_SIDETONE_HIGH = 3;
    public static final int HEADSET_SIDETONE_MEDIUM = 2;
    public static final int HEADSET_SIDETONE_LOW = 1;
    public static final int HEADSET_SIDETONE_OFF = 0;
    public static final int HEADSET_SIDETONE_DEFAULT = 1;
    /**
     * Noise-cancellation levels run 0..6. The fallback 5 is displayed as "100%" by
     * getReadableNoiseCancellation.
     */
    public static final int HEADSET_NOISE_CANCELLATION_ADAPTIVE = 6;
    public static final int HEADSET_NOISE_CANCELLATION_VERY_HIGH = 5;
    public static final int HEADSET_NOISE_CANCELLATION_HIGH = 4;
    public static final int HEADSET_NOISE_CANCELLATION_MEDIUM = 3;
    public static final int HEADSET_NOISE_CANCELLATION_LOW = 2;
    public static final int HEADSET_NOISE_CANCELLATION_VERY_LOW = 1;
    public static final int HEADSET_NOISE_CANCELLATION_OFF = 0;
    public static final int HEADSET_NOISE_CANCELLATION_DEFAULT = 5;
    public static final int HEADSET_GENERAL_FEATURE_ON = 1;
    public static final int HEADSET_GENERAL_FEATURE_OFF = 0;
    public static final int HEADSET_GENERAL_DEFAULT = 0;
    /**
     * Button-function values translated by getReadableButtonFunc.
     */
    public static final int HEADSET_MULTIFUNC_MUSIC_CTL = 0;
    public static final int HEADSET_MULTIFUNC_ASSISTANT = 1;
    public static final int HEADSET_RINGER_CTL_UNITED_MODE = 0;
    public static final int HEADSET_RINGER_CTL_SEPARATED_MODE = 1;
    /**
     * Event IDs index notificationMethodData. Several names share a slot: MUTE_AND_UNMUTE equals
     * MUTE_ON (3), BUSY_LIGHT equals BUSY_ON (6) and NC_AND_AMB equals ANC_ON (28). The combined
     * getReadable* methods therefore read the "on" slot.
     */
    public static final int NOTIFICATION_EVENT_HEADSET_ON = 0;
    public static final int NOTIFICATION_EVENT_HEADSET_OFF = 1;
    public static final int NOTIFICATION_EVENT_LOW_BATTERY = 2;
    public static final int NOTIFICATION_EVENT_MUTE_ON = 3;
    public static final int NOTIFICATION_EVENT_MUTE_OFF = 4;
    public static final int NOTIFICATION_EVENT_MUTE_AND_UNMUTE = 3;
    public static final int NOTIFICATION_EVENT_MUTE_REMINDER = 5;
    public static final int NOTIFICATION_EVENT_BUSY_ON = 6;
    public static final int NOTIFICATION_EVENT_BUSY_OFF = 7;
    public static final int NOTIFICATION_EVENT_BUSY_LIGHT = 6;
    public static final int NOTIFICATION_EVENT_1ST_INCOMING_CALL = 8;
    public static final int NOTIFICATION_EVENT_2ND_INCOMING_CALL = 9;
    public static final int NOTIFICATION_EVENT_CALL_ENDED = 10;
    public static final int NOTIFICATION_EVENT_CALL_REJECTED = 11;
    public static final int NOTIFICATION_EVENT_CALL_IGNORED = 12;
    public static final int NOTIFICATION_EVENT_ANC_ON = 28;
    public static final int NOTIFICATION_EVENT_ANC_OFF = 29;
    public static final int NOTIFICATION_EVENT_LISTENIN_ON = 30;
    public static final int NOTIFICATION_EVENT_LISTENIN_OFF = 31;
    public static final int NOTIFICATION_EVENT_NC_AND_AMB = 28;
    /**
     * Array size and exclusive upper bound, so valid event IDs are 0..31.
     */
    public static final int NOTIFICATION_EVENT_MAX = 32;
    /**
     * Methods 0..2 pass isAudioNotificationMethodValid. getReadableNotificationMethod shows any
     * other value, including the -1 unknown marker, with the voice label.
     */
    public static final int AUDIO_NOTIFICATION_METHOD_VOICE = 0;
    public static final int AUDIO_NOTIFICATION_METHOD_TONE = 1;
    public static final int AUDIO_NOTIFICATION_METHOD_NONE = 2;
    public static final int AUDIO_NOTIFICATION_METHOD_DEFAULT = 0;
    /**
     * Percentage range checked by isBatteryLevelValid.
     */
    public static final int HEADSET_BATTERY_LEVEL_MIN = 0;
    public static final int HEADSET_BATTERY_LEVEL_MAX = 100;
    /**
     * Call-state values for the USB headset. Except IDLE (0) they are distinct bits (1, 2, 4, 8),
     * so DECT_LINK can be ORed onto another state; for example INUSE 2 | 8 gives 10.
     */
    public static final int USB_HEADSET_STATE_IDLE = 0;
    public static final int USB_HEADSET_STATE_ALERTING = 1;
    public static final int USB_HEADSET_STATE_INUSE = 2;
    public static final int USB_HEADSET_STATE_HOLD = 4;
    public static final int USB_HEADSET_STATE_DECT_LINK = 8;
    /**
     * Target argument passed to NativeHeadSetManager.updateLocalConfig and resetToAdminDefaults.
     */
    private static final int HEADSET = 1;
    /**
     * Usage IDs name a setting in setParamFromRemote/getParamFromRemote and select the property in
     * setPropertyForUserConfig. EQ goes out as ID 1 on the matched models and as 35 otherwise.
     */
    public static final int USAGE_ID_EQ_MODE = 1;
    public static final int USAGE_ID_NOISE_CANCAELLATION = 4;
    public static final int USAGE_ID_AUTO_MUTE = 6;
    public static final int USAGE_ID_AUTO_PLAY_PAUSE = 7;
    public static final int USAGE_ID_AUTO_ANSWER_CALL = 9;
    public static final int USAGE_ID_SYNC_DND = 10;
    public static final int USAGE_ID_VOICE_ASSISTANT = 11;
    public static final int USAGE_ID_BATTERY_LEVEL = 16;
    public static final int USAGE_ID_END_CALL_ON_DOCK = 17;
    public static final int USAGE_ID_UPGRADE_METHOD = 19;
    public static final int USAGE_ID_LOCALE = 20;
    public static final int USAGE_ID_NOTIFICATION_TYPE = 22;
    public static final int USAGE_ID_VOLUME = 32;
    public static final int USAGE_ID_MIC_GAIN = 33;
    public static final int USAGE_ID_SIDE_TONE = 34;
    public static final int USAGE_ID_EQ_TUNING = 35;
    public static final int USAGE_ID_VOICE_BANDWIDTH = 36;
    public static final int USAGE_ID_RADIO_RANGE = 37;
    public static final int USAGE_ID_ALWAYS_ON = 38;
    public static final int USAGE_ID_BT_ADMIN = 39;
    public static final int USAGE_ID_CONFERENCE = 41;
    public static final int USAGE_ID_RINGER_CTL = 42;

    /**
     * Maps portType 2 to the USB controller and any other value to the aux controller, so an
     * unknown port type still yields the aux instance.
     */
    public static HeadsetController getHeadsetController(int portType) {
        if (portType == 2)
            return getUsbHeadsetController();
        else
            return getAuxHeadsetController();
    }


    /**
     * Public, so callers may build instances beyond the two cached ones. Such instances still
     * share the static call-state, DECT-link and upgrade-pending flags.
     */
    public HeadsetController(int portType) {
        this.portType = portType;
        propertyManager = SystemManager.getPropertyManager();
        // The side-car service is optional. Without it sidecarManager stays null and the aux
        // DECT-link and mute calls do nothing.
        Service svc = SystemManager.getService(ISidecar.class);
        if (null != svc) {
            sidecarManager = (ISidecar) svc.getInterface(ISidecar.class);
        }
        // Used only by httpRequest to submit remote requests.
        this.remoteConfigManager = HeadsetRemoteConfigManager.create();
        notificationMethodData = new int[NOTIFICATION_EVENT_MAX];
        // Without this reset, Java's default of 0 would read as the voice method instead of
        // unknown, and setNotificationEventValue would push the first value it receives to the
        // headset.
        resetNotificationMethodData(); // init data
    }

    /**
     * Created on first call with portType 2 and reused afterwards.
     */
    public static HeadsetController getUsbHeadsetController() {
        if (usbHeadsetController == null)
            usbHeadsetController = new HeadsetController(2);
        return usbHeadsetController;
    }

    /**
     * Created on first call with portType 1 and reused afterwards.
     */
    public static HeadsetController getAuxHeadsetController() {
        if (auxHeadsetController == null)
            auxHeadsetController = new HeadsetController(1);
        return auxHeadsetController;
    }

    /**
     * An invalid event ID or method is logged and leaves the cache unchanged; the event check also
     * keeps the array index in bounds.
     */
    public void setNotificationMethodData(int eventId, int method) {
        if (isAudioNotificationMethodValid(method) && isAudioNotificationEventValid(eventId))
            notificationMethodData[eventId] = method;
        else
            HeadsetUtils.error(getClass().getName(), "setNotificationMethodData", "eventId: " + eventId + ", method: " + method);
    }

    /**
     * Returns -1 both for an unknown entry and for an out-of-range event ID; only the latter is
     * logged.
     */
    public int getNotificationMethodData(int eventId) {
        if (isAudioNotificationEventValid(eventId))
            return notificationMethodData[eventId];
        else
            HeadsetUtils.error(getClass().getName(), "getNotificationMethodData", "eventId: " + eventId);
        return -1;
    }

    /**
     * Marks all 32 events unknown. After this, the next setNotificationEventValue for each event
     * only fills the cache and does not notify the headset.
     */
    public void resetNotificationMethodData() {
        for (int i = 0; i < NOTIFICATION_EVENT_MAX; i++)
            notificationMethodData[i] = -1;
    }

    public void setLocaleUpdateStatus(boolean isLocaleUpdated)  {
        this.isLocaleUpdate = isLocaleUpdated;
    }

    public boolean getLocaleUpdateStatus() {
        return isLocaleUpdate;
    }

    public int getPortType() {
        return portType;
    }
    
    public boolean isUSBHeadset() {
        return portType == 2;
    }
    
    public boolean isAuxHeadset() {
        return portType == 1;
    }
    
    /**
     * Model type string from HeadsetHelper for this port. Several branches below compare against
     * it.
     */
    public String getModelType() {
        return HeadsetHelper.getHeadsetModelType(portType);
    }
    
    ////////////////////////////////////////////////////
    //       News on Phone setter/getter methods      //
    ////////////////////////////////////////////////////
    
    /*
     * EQ Type 
     */
     public boolean isEqSupported() {
         // Supported unless the EQ property for this port holds -1; most is*Supported methods
         // below follow the same -1 rule.
         return getEq() != -1;
     }
     
     public void setEqTuning(int value) {
         HeadsetUtils.debug(getClass().getName(), "setEqTuning", "value: " + value);
         // The two branches pick the usage ID and the fallback together: matched models or a
         // paired dongle use ID 1 with fallback 1, and all others use ID 35 with fallback 3.
         // Validity comes from the static isEqTypeValid. Example: 5 on a matched model is outside
         // 0..2 and is sent as 1, while on another model it is sent as 5.
         int usageID = -1;
         int dataToSend = -1;
         if (HeadsetHelper.isCiscoSunkistHeadset(getModelType()) || HeadsetHelper.isCiscoDongleHeadsetPaired()) {
             usageID = USAGE_ID_EQ_MODE;
             dataToSend = isEqTypeValid(value) ? value : HEADSET_EQUALIZATION_DEFAULT_SK;
         } else {
             usageID = USAGE_ID_EQ_TUNING;
             dataToSend = isEqTypeValid(value) ? value : HEADSET_EQUALIZATION_DEFAULT;
         }
         // setParamFromRemote writes the property and sends the value to the headset; only after
         // that is NativeHeadSetManager's local config updated with the same value.
         this.setParamFromRemote(usageID, dataToSend);
         NativeHeadSetManager.updateLocalConfig(HEADSET, usageID, dataToSend);
     }

     /**
      * Raw property value; -1 means the port does not support EQ.
      */
     public int getEq() {
         return getEqProp().getValue();
     }
     
     /**
      * Matched models, or a connected dongle, map 1 and 2 to their own phrases and show 0 and any
      * other value with the voice phrase. Other models map 0..6 to fixed English labels from
      * "Warmest" to "Brightest", and show 3 and any out-of-range value as "Default".
      */
     public String getReadableEqualizer(int value) {
         if (HeadsetHelper.isCiscoSunkistHeadset(getModelType()) || HeadsetHelper.isCiscoDongleConnected()) { // Sunkist headset
             switch (value) {
             case HEADSET_EQUALIZATION_MUSIC:
                 return PhraseTags.getPhraseText(5537);
             case HEADSET_EQUALIZATION_CINEMA:
                 return PhraseTags.getPhraseText(5538);
             case HEADSET_EQUALIZATION_VOICE:
             default:
                 return PhraseTags.getPhraseText(4533);
             }
         } else { // 561002 headset default
             switch (value) {
             case HEADSET_EQUALIZATION_VOICE:
                 return "Warmest";
             case HEADSET_EQUALIZATION_MUSIC:
                 return "Warmer";
             case HEADSET_EQUALIZATION_CINEMA:
                 return "Warm";
             case 3:
                 return "Default";
             case 4:
                 return "Bright";
             case 5:
                 return "Brighter";
             case 6:
                 return "Brightest";
             default:
                 return "Default";
             }
         }
     }

     /*
      * Mic Gain
      */
     public boolean isMicGainSupported() {
         return getMicGain() != -1;
     }
         
     /**
      * Replaces values outside 0..4 with the default 2 before storing and sending, so 7 becomes 2.
      * The value then follows the same store, send and local-config steps as the EQ setter.
      */
     public void setMicGain(int value) {
         HeadsetUtils.debug(getClass().getName(), "setMicGain", "value: " + value);
         int newSetting = isMicGainValid(value) ? value : HEADSET_GAIN_DEFAULT;
         setParamFromRemote(USAGE_ID_MIC_GAIN, newSetting);
         NativeHeadSetManager.updateLocalConfig(HEADSET, USAGE_ID_MIC_GAIN, newSetting);
     }

    /**
     * Reads the USB battery property whatever this controller's port is.
     */
    public int getHeadsetBatteryLevel() {
        return getHeadsetBatteryLevelProp().getValue();
    }

    /**
     * Plain decimal text, so 80 becomes "80" and an unsupported -1 becomes "-1".
     */
    public String getReadableHeadsetBatteryLevel() {
        return String.valueOf(getHeadsetBatteryLevel());
    }

    /*
     * Returns UI string to display mic gain settings
     */
     public int getMicGain() {
         return getMicGainProp().getValue();
     }
     
     /**
      * Maps 0..4 to fixed English labels. Level 2 and every other value, including -1, display as
      * "Default".
      */
     public String getReadableMicGain() {
         switch (getMicGain()) {
         case 0:
             return "Softer"; // TODO: localize
         case 1:
             return "Soft";   // TODO: localize
         case HEADSET_GAIN_DEFAULT:
             return "Default"; // TODO: localize
         case 3:
             return "Loud"; // TODO: localize
         case 4:
             return "Louder"; // TODO: localize
         default:
             return "Default"; // TODO: localize
         }
     }

     /*
      * Side tone settings 
      */
     public boolean isSideToneSupported() {
         return getSidetone() != -1;
     }
     
     /**
      * Set Sidetone settings to headset
      * @param value
      */
     public void setSidetone(int value) {
         HeadsetUtils.debug(getClass().getName(), "setSidetoneLevel", "value: " + value);
         // Out-of-range input becomes LOW (1), so 9 is stored and sent as 1.
         int newSetting = isSidetoneLevelValid(value) ? value : HEADSET_SIDETONE_DEFAULT;
         setParamFromRemote(USAGE_ID_SIDE_TONE, newSetting);
         NativeHeadSetManager.updateLocalConfig(HEADSET, USAGE_ID_SIDE_TONE, newSetting);
     }
     
     public int getSidetone() {
         return getSidetoneProp().getValue();
     }

     /**
      * Formats the current property value through the two-argument overload.
      */
     public String getReadableSidetone(boolean localized) {
       return getReadableSidetone(localized, getSidetone());
     }
     /**
      * Returns readable string for sidetone settings
     * @return
     */
    public String getReadableSidetone(boolean localized, int sidetoneValue) {
        switch (sidetoneValue) {
        case HEADSET_SIDETONE_OFF:
            return localized ? PhraseTags.getPhraseText(4367) : "Off";
        case HEADSET_SIDETONE_LOW:
            return localized ? PhraseTags.getPhraseText(4365) : "Low";
        case HEADSET_SIDETONE_MEDIUM:
            return localized ? PhraseTags.getPhraseText(4366) : "Medium";
        case HEADSET_SIDETONE_HIGH:
            return localized ? PhraseTags.getPhraseText(4363) : "High";
        case HEADSET_SIDETONE_ADAPTIVE:
            return localized ? PhraseTags.getPhraseText(5477) : "Adaptive";
        default:
            return "";
        }
    }

    /*
     * Noise cancellation settings 
     */
    public boolean isNoiseCancellationSupported() {
        return getNoiseCancellation() != -1;
    }
        
    /**
     * Set noise cancellation settings to headset
     * @param value
     */
    public void setNoiseCancellation(int value) {
        HeadsetUtils.debug(getClass().getName(), "setNoiseCancellationLevel", "value: " + value);
        // Out-of-range input becomes 5, so 7 is stored and sent as 5, which displays as "100%".
        int newSetting = isNoiseCancellationLevelValid(value) ? value : HEADSET_NOISE_CANCELLATION_DEFAULT;
        setParamFromRemote(USAGE_ID_NOISE_CANCAELLATION, newSetting);
        NativeHeadSetManager.updateLocalConfig(HEADSET, USAGE_ID_NOISE_CANCAELLATION, newSetting);
    }
    
    public int getNoiseCancellation() {
        // Reads the USB noise-cancellation property on both ports, as getNoiseCancellationProp
        // does.
        return getNoiseCancellationProp().getValue();
    }
    
    public String getReadableNoiseCancellation(boolean localized) {
       // Formats the current property value through the two-argument overload.
       return getReadableNoiseCancellation(localized, getNoiseCancellation());
    }
    
   
    /*
     * Radio Range settings
     */
    public boolean isRadioRangeSupported() {
        return getRadioRange() != -1;
    }
    
    public void setRadioRange(int value) {
        // Passes the value on unchecked. Unlike the EQ, mic-gain, sidetone and noise-cancellation
        // setters, it does not update NativeHeadSetManager's local config.
        setParamFromRemote(USAGE_ID_RADIO_RANGE, value);
    }

    public int getRadioRange() {
        return getRadioRangeProp().getValue();
    }
    
    /**
     * Levels 0..2 each map to a phrase. Any other value, including -1, falls back to the same
     * phrase that getReadableVoiceBandwidth uses for unknown values.
     */
    public String getReadableRadioRange() {
        switch (getRadioRange()) {
        case 0:
            return PhraseTags.getPhraseText(5066);
        case 1:
            return PhraseTags.getPhraseText(5499);
        case 2:
            return PhraseTags.getPhraseText(4366);
        default:
            return PhraseTags.getPhraseText(4446);
        }
    }

    /**
     * The headset hears about a change only when the cached method is already known and differs.
     * Example: cache -1 and value 1 only caches 1; value 2 then makes the JNI call and caches 2; a
     * second 2 sends nothing.
     */
    public void setNotificationEventValue(int type, int value) {
        HeadsetUtils.debug(getClass().getName(), "setNotificationEventValue", "type: " + type + ", value: " + value);
        if (isAudioNotificationMethodValid(value) && isAudioNotificationEventValid(type)) {

             // The cache is consulted before it is updated below; reversing the two steps would
             // make the comparison always equal and nothing would ever be sent.
             if ((getNotificationMethodData(type) != -1) && (getNotificationMethodData(type) != value)) {
                 JniNativeMsApi.usbHeadsetSetNotificationType(type, value);
             }
             setNotificationMethodData(type, value);
         }
        else
            HeadsetUtils.error(getClass().getName(), "setNotificationEventValue", "Unsupported Notification event type -> " + type);

    }
    
    /*
     * Language locale setting
     */
    public boolean isHeadsetLocaleSupported() {
        // This check does not use the -1 rule; it depends only on HeadsetHelper.getLocale
        // returning text of non-zero length.
        return !HeadsetHelper.getLocale().equalsIgnoreCase("");
    }
    
    /*
     * Always on status
     */
    public boolean isAlwaysOnSupported() {
        // Always-on reads its DualSettingProperty and uses the same -1 rule.
        return getAlwaysOnProp().getValue() != -1;
    }

    /*
     * Bluetooth admin status
     */
    public boolean isBtAdminSupported() {
        return getBtAdminState() != -1;
    }
    
    public void setBtAdmin(int enable) {
        // Sent unchecked through setParamFromRemote, which also stores it in the Bluetooth admin
        // property.
        setParamFromRemote(USAGE_ID_BT_ADMIN, enable);
    }

    public int getBtAdminState() {
        return getBtAdminProp().getValue();
    }
    
    public String getReadableBtAdminState() {
        // Only exactly 1 picks the first phrase. 0, -1 and anything else pick the second;
        // getReadableConfState uses the same pair.
        return getBtAdminState() == 1 ? PhraseTags.getPhraseText(1123) : PhraseTags.getPhraseText(1124);
    }

    /*
     * Voice bandwidth settings
     */
    public boolean isVoiceBandSupported() {
        return getVoiceBandwidth() != -1;
    }

    public void setVoiceBandwidth(int value) {
        // Sent unchecked; the voice-bandwidth property is updated through
        // setPropertyForUserConfig.
        setParamFromRemote(USAGE_ID_VOICE_BANDWIDTH, value);
    }

    public int getVoiceBandwidth() {
        return getVoiceBandProp().getValue();
    }
    
    public String getReadableVoiceBandwidth() {
        // 0 and 1 map to phrases, and any other value falls back to the unknown phrase shared with
        // getReadableRadioRange.
        switch (getVoiceBandwidth()) {
        case 0:
            return PhraseTags.getPhraseText(5346);
        case 1:
            return PhraseTags.getPhraseText(5500);
        default:
            return PhraseTags.getPhraseText(4446);
        }
    }

    /*
     * conference state
     */
    public boolean isConfStateSupported() {
        return  getConfState() != -1;
    }
    
    public void setConfState(int enable) {
        // Sent unchecked; setPropertyForUserConfig stores it in the conference-state property.
        setParamFromRemote(USAGE_ID_CONFERENCE, enable);
    }

    public int getConfState() {
        return getConfStateProp().getValue();
    }
    
    public String getReadableConfState() {
        // Same two-phrase mapping as getReadableBtAdminState: only 1 picks the first phrase.
        return getConfState() == 1 ? PhraseTags.getPhraseText(1123) : PhraseTags.getPhraseText(1124);
    }

    /*
     * upgrade source
     */
    public boolean isUpgradeSourceSupported() {
        return getUpgradeSource() != -1;
    }
    
    public void setUpgradeSource() {
        // TODO: not implemented for now
    }

    /**
     * Within this class the property changes only through setPropertyForUserConfig with
     * USAGE_ID_UPGRADE_METHOD.
     */
    public int getUpgradeSource() {
        return getUpgradeSourceProp().getValue();
    }
    
    public String getReadableUpgradeSource() {
        // 1 selects one phrase; every other value, including -1, selects the other.
        return getUpgradeSource() == 1 ? PhraseTags.getPhraseText(5510) : PhraseTags.getPhraseText(5509);
    }

    // New features for call state
    public boolean isAutoMuteSupported() {
        // Auto-mute, auto-play and voice-assistant read USB-only properties on either port, while
        // auto-answer and end-call-on-dock read port-specific ones.
        return getAutoMuteProp().getValue() != -1;
    }
    
    public boolean ispAutoPlaySupported() {
        return getAutoPlayPauseProp().getValue() != -1;
    }

    public boolean isAutoAnswerSupported() {
        return getAutoAnswerCallProp().getValue() != -1;
    }
    
    public boolean isEndCallOnDockSupported() {
        return getEndCallOnDockProp().getValue() != -1;
    }

    public boolean isVoiceAssistantSupported() {
        return getVoiceAssistantProp().getValue() != -1;
    }


    ////////////////////////////////////////////////////
    //             Property getter methods            //
    ////////////////////////////////////////////////////
    /**
     * Returns equalizer property for local headset
     * @return
     */
    private IntegerProperty getEqProp() {
        // The property name is chosen by port. The cast requires the manager to register that name
        // as an IntegerProperty, and callers call getValue on the result directly.
        String propName = isUSBHeadset() ? "device.settings.mediamanager.usbheadsetequalizationlevel" : "device.settings.mediamanager.auxheadsetequalizationlevel";
        return (IntegerProperty) propertyManager.getProperty(propName);
    }
    
    /**
     * Returns Mic Gain level property
     * @return
     */
    private IntegerProperty getMicGainProp() {
        // Port-specific mic-gain property, read by getMicGain and written for USAGE_ID_MIC_GAIN.
        String propName = isUSBHeadset() ? "device.settings.mediamanager.usbheadsetgainlevel" : "device.settings.mediamanager.auxheadsetgainlevel";
        return (IntegerProperty) propertyManager.getProperty(propName);
    }
    
    /**
     * Returns Sidetone property
     * @return
     */
    private IntegerProperty getSidetoneProp() {
        // Port-specific sidetone property, read by getSidetone and written for USAGE_ID_SIDE_TONE.
        String propName = isUSBHeadset() ? "device.settings.mediamanager.usbheadsetsidetonelevel" : "device.settings.mediamanager.auxheadsetsidetonelevel";
        return (IntegerProperty) propertyManager.getProperty(propName);
    }

    /**
     * Returns Noise Cancellation property
     * @return
     */
    public IntegerProperty getNoiseCancellationProp() {
        // Always the USB property, even on the aux controller.
        return (IntegerProperty) propertyManager.getProperty("device.settings.mediamanager.usbheadsetnoisecancellationlevel");
    }
    
    /**
     * Returns RadioRange property
     * @return
     */
    public IntegerProperty getRadioRangeProp() {
        String propName = isUSBHeadset() ? "device.settings.mediamanager.usbheadsetradiorange" : "device.settings.mediamanager.auxheadsetradiorange";
        return (IntegerProperty) propertyManager.getProperty(propName);
    }
    
    /**
     * Returns voice bandwidth property
     * @return
     */
    public IntegerProperty getVoiceBandProp() {
        String propName = isUSBHeadset() ? "device.settings.mediamanager.usbheadsetvoicebandwidth" : "device.settings.mediamanager.auxheadsetvoicebandwidth";
        return (IntegerProperty) propertyManager.getProperty(propName);
    }

    
    /**
     *  returns Alway on Property
     *  @return
     */
    public DualSettingProperty getAlwaysOnProp() {
        // Returns a DualSettingProperty rather than an IntegerProperty because setUserRole needs
        // its setUserRole method as well as getValue/setValue.
        String propName = isUSBHeadset() ? "device.settings.mediamanager.usbheadsetalwayson" : "device.settings.mediamanager.auxheadsetalwayson";
        return (DualSettingProperty) propertyManager.getProperty(propName);
    }

    /**
     *  returns headset Bluetooth admin property
     *  @return
     */
    public IntegerProperty getBtAdminProp() {
        String propName = isUSBHeadset() ? "device.settings.mediamanager.usbheadsetbtstate" : "device.settings.mediamanager.auxheadsetbtstate";
        return (IntegerProperty) propertyManager.getProperty(propName);
    }

    /**
     * returns conference state property
     * @return
     */
    public IntegerProperty getConfStateProp() {
        String propName = isUSBHeadset() ? "device.settings.mediamanager.usbheadsetconferencestate" : "device.settings.mediamanager.auxheadsetconferencestate";
        return (IntegerProperty) propertyManager.getProperty(propName);
    }

    /**
     * returns upgrade source property
     * @return
     */
    public IntegerProperty getUpgradeSourceProp() {
        String propName = isUSBHeadset() ? "device.settings.mediamanager.usbheadsetupgradesource" : "device.settings.mediamanager.auxheadsetupgradesource";
        return (IntegerProperty) propertyManager.getProperty(propName);
    }

    /**
     * returns AutoMute property
     * @return
     */
    public IntegerProperty getAutoMuteProp() {
        // Uses a USB-only property name for both ports.
        return (IntegerProperty) propertyManager.getProperty("device.settings.mediamanager.usbheadsetautomute");
    }

    /**
     * returns Auto Answer Call property
     * @return
     */
    public IntegerProperty getAutoAnswerCallProp() {
        String propName = isUSBHeadset() ? "device.settings.mediamanager.usbheadsetautoanswercall" : "device.settings.mediamanager.auxheadsetautoanswercall";
        return (IntegerProperty) propertyManager.getProperty(propName);
    }

    /**
     * returns Auto Play/Pause property
     * @return
     */
    public IntegerProperty getAutoPlayPauseProp() {
        // Uses a USB-only property name for both ports.
        return (IntegerProperty) propertyManager.getProperty("device.settings.mediamanager.usbheadsetautoplaypause");
    }
    
    /**
     * returns Voice Assistant property
     * @return
     */
    public IntegerProperty getVoiceAssistantProp() {
        // Uses a USB-only property name for both ports.
        return (IntegerProperty) propertyManager.getProperty("device.settings.mediamanager.usbheadsetvoiceassistant");
    }
    
    /**
     * returns End Call On Dock property
     * @return
     */
    public IntegerProperty getEndCallOnDockProp() {
        String propName = isUSBHeadset() ? "device.settings.mediamanager.usbheadsetendcallondock" : "device.settings.mediamanager.auxheadsetendcallondock";
        return (IntegerProperty) propertyManager.getProperty(propName);
    }

    /**
     * Returns Headset Battery level property
     * @return
     */
    public IntegerProperty getHeadsetBatteryLevelProp() {
        // The battery level always comes from the USB property.
        IntegerProperty headset_battery_level = (IntegerProperty) propertyManager.getProperty("device.settings.mediamanager.usbheadsetbatterylevel");
        return headset_battery_level;
    }

    public IntegerProperty getHeadsetPIOvalue(){
        // Returns the USB PIO property on either port; the separate getHeadsetPIO method issues
        // the JNI request.
        IntegerProperty headset_pio_value = (IntegerProperty) propertyManager.getProperty("device.settings.mediamanager.usbheadsetgetpio");
        return headset_pio_value;
    }

    ////////////////////////////////////////////////////
    //              Property setters                  //
    ////////////////////////////////////////////////////
    public static boolean isEqTypeValid(int value) {
        // Static, so it tests the USB headset's model type and dongle connection, not the caller's
        // port. Matched models accept 0..2 and all others 0..6.
        if( HeadsetHelper.isCiscoSunkistHeadset(HeadsetHelper.getUsbHeadsetModelType()) || HeadsetHelper.isCiscoDongleConnected()) { // Sunkist headset
            return (value >= HEADSET_EQUALIZATION_VOICE && value <= HEADSET_EQUALIZATION_CINEMA);
        } else {
            return (value >= HEADSET_SETTINGS_MIN && value <= HEADSET_EQUALIZATION_MAX);
        }
    }
    
    public static boolean isMicGainValid(int value) {
        // Accepts 0..4.
        return (value >= HEADSET_SETTINGS_MIN && value <= HEADSET_GAIN_MAX);
    }
    
    public static boolean isSidetoneLevelValid(int value) {
        // Accepts 0..4, from OFF to ADAPTIVE.
        return (value >= HEADSET_SIDETONE_OFF && value <= HEADSET_SIDETONE_ADAPTIVE);
    }
    
    public static boolean isNoiseCancellationLevelValid(int value) {
        // Accepts 0..6; the lower-bound constant used here is also 0.
        return (value >= HEADSET_SIDETONE_OFF && value <= HEADSET_NOISE_CANCELLATION_ADAPTIVE);
    }

    public static boolean isAudioNotificationMethodValid(int value) {
        // Accepts 0..2: voice, tone and none.
        return (value >= 0 && value <= AUDIO_NOTIFICATION_METHOD_NONE);
    }

    public static boolean isAudioNotificationEventValid(int value) {
        // Accepts 0..31, which also guards notificationMethodData indexing.
        return (value >= 0 && value < NOTIFICATION_EVENT_MAX);
    }

    public static boolean isBatteryLevelValid(int value) {
        // Accepts 0..100 inclusive.
        return (value >= HEADSET_BATTERY_LEVEL_MIN && value <= HEADSET_BATTERY_LEVEL_MAX);
    }

    public int headsetStartRec() {
        // The headset mic is unmuted before recording starts. On USB this goes through the
        // call-state pair in unMuteHeadset and leaves the stored call state at IDLE. The method
        // then sets the media LED and returns the JNI result for input 259 or 258.
        unMuteHeadset();
        JniNativeMsApi.setMediaLED(3, 0);
        return JniNativeMsApi.headsetStartRec(isUSBHeadset() ? INPUT_HEADSET_USB : INPUT_HEADSET_ANALOG);
    }

    public int headsetStopRec() {
        // The LED is restored only when the phone is idle or the headset is not active. The stop
        // request itself is always sent.
        if (PhoneHelper.isIDLE() || !PhoneHelper.isHeadsetActive())
            JniNativeMsApi.setMediaLED(0, 3);
        return JniNativeMsApi.headsetStopRec();
    }

    public int headsetStartPlay(int playLevel) {
        // Plays on output 4 (USB) or 2 (analog) at the caller's level and returns the JNI result.
        return JniNativeMsApi.headsetStartPlay(isUSBHeadset() ? OUTPUT_HEADSET_USB : OUTPUT_HEADSET_ANALOG, playLevel);
    }

    public int headsetStopPlay() {
        return JniNativeMsApi.headsetStopPlay();
    }

    public boolean headsetIsPlayStopped() {
        return JniNativeMsApi.headsetIsPlayStopped();
    }

    public int GetHeadsetInputLevel(){
        // Readings outside 0..15 become 0, so -1 and 20 both return 0 while 9 stays 9.
        int inputLevel=JniNativeMsApi.headsetGetInputLev();
        if( inputLevel<0 || inputLevel>HeadsetController.AUDIO_INPUT_MAX_LEVEL)
            inputLevel= 0;
        return inputLevel;
    }

    public String getFirmwareVersion() {
        return HeadsetHelper.getFirmwareVersion(portType);
    }

    public String getDockModelName() {
        String modelName = "";//not know
        String modelType = getModelType();
        // Returns the model type only when HeadsetHelper identifies it as a dock type. Otherwise
        // it logs a warning and returns an empty string.
        if (HeadsetHelper.isCiscoDockHeadset(modelType))
            modelName = modelType;
        else
            HeadsetUtils.warn(getClass().getName(), "getDockModelName", "Not dock headset");
        HeadsetUtils.debug(getClass().getName(), "getDockModelName", "return: " + modelName);
        return modelName;
    }

    public String getHeadsetModelName() {
        return getHeadsetModelName(false);
    }
    
    public String getHeadsetModelName(boolean localized) {
        String modelName = "";
        // For headsets HeadsetHelper recognizes on this port, the name is built as prefix (fixed
        // text or a localized phrase), a space and the model number, followed by the model type
        // when it is a dock type. Other headsets take the name straight from HeadsetHelper.
        if (HeadsetHelper.isCiscoHeadset(portType)) {
            String modelNumber = HeadsetHelper.getHeadsetModelNumber(portType);
            // The placeholder model number "xxx" is replaced by the dock's model number before the
            // name is built.
            if (modelNumber.equals("xxx"))
                modelNumber = HeadsetHelper.getDockModelNumber(portType);
            modelName = modelName.concat(localized ? PhraseTags.getPhraseText(5330): "Cisco").concat(" ").concat(modelNumber);
            String modelType = getModelType();
            if (HeadsetHelper.isCiscoDockHeadset(modelType))
                modelName = modelName.concat(" ").concat(modelType);
        } else {
            modelName = HeadsetHelper.getHeadsetModelName(portType);
        }
        HeadsetUtils.info(getClass().getName(), "getHeadsetModelName", "return: " + modelName);
        return modelName;
    }

    public String getDockSerialNumber() {
        return HeadsetHelper.getDockSerialNumber(portType);
    }
    
    public String getHeadsetVendor() {
        // USB headsets that pass HeadsetHelper's vendor check get a fixed vendor string, and other
        // USB headsets report the model-type property. The aux controller returns the AuxDevice
        // product name.
        if (isUSBHeadset()) {
            if (HeadsetHelper.isCiscoUsbHeadset())
                return "Cisco";
            return PropertyHelper.getStringPropertyValue("device.accessories.usb.headsetmodeltype");
        }
        
        AuxDevice aux = AuxDevice.getInstance();
        return aux.getProductName();
    }

    /** Provides usb headset vendor ID
     *
     * @return usb headset vendor id
     */
    public int  getUsbHeadsetVendorId() {
       // The aux controller always reports 0.
       return isUSBHeadset() ? HeadsetHelper.getUsbHeadsetVendorId() : 0;
    }

    public String getHeadsetSerialNumber() {
        return HeadsetHelper.getHeadsetSerialNum(portType);
    }

    public String getHeadsetHardwareVersion() {
        // TODO: just return empty for now
        return "";
    }

    
    /**
     * Returns user id configured in the phone
     * @return
     */
    public String getPhoneUserId() {    
        // A null property value is returned as an empty string.
        StringProperty phoneUName = (StringProperty) propertyManager.getProperty("device.settings.config.userid");
        String userName = phoneUName.getValue();
        return userName != null ? userName : "";
    }
    
    /**
     * Returns the ip address of the configured tftp server for a specific index
     * Does not involve a JNI call. 
     * @param index
     * @return
     */
    public String getConfigServerAddress(int index) {
        // Reads the entry at this index through getValidCcm. When there is no entry it logs and
        // returns an empty string.
        CallAgentListProperty ccmList = (CallAgentListProperty) propertyManager.getProperty("device.settings.ccmlist");
        
        CallAgentListProperty.ListItem tftp = ccmList.getValidCcm(index);
        if (tftp == null) {
        	HeadsetUtils.notice(getClass().getName(), "getConfigServerAddress", "No tftp found");
        	return "";
        }

	    HeadsetUtils.notice(getClass().getName(), "getConfigServerAddress", "index: " + index + ", ip: " + tftp.getIpAddress());
	    return tftp.getIpAddress();
    }
    
    /**
     * Returns an array of ipaddress of tftp servers
     * Does not involve any JNI call. 
     * @return
     */
    public String[] getConfigServerAddresses() {
        // CUCM_FLAG selects only the call-agent list.
        return getServerAddressesByType(CUCM_FLAG);
    }
    
    /**
     * Returns tftp addresses from the phones configuration
     * @return
     */
    public String[] getTftpServerAddresses() {
        // TFTP_FLAG selects only the TFTP list.
        return getServerAddressesByType(TFTP_FLAG);
    }
    
    /**
     *  Returns a filtered array containing ip addresses for servers that matches
     *  the specified type  
     *  @param type
     *  @return
     */
    public String[] getServerAddressesByType(int type) {
        CallAgentListProperty ccmList = (CallAgentListProperty) propertyManager.getProperty("device.settings.ccmlist");
        // The empty Vector is replaced in every branch. The default branch puts call-agent entries
        // first and appends TFTP entries. Example: type 0 with two valid call agents and one valid
        // TFTP server yields three addresses with the TFTP address last.
        Vector servers = new Vector();
        switch(type) {
	        case TFTP_FLAG:
	            servers = ccmList.getAllValidTftp();
	            break;
	        case CUCM_FLAG:
	            servers = ccmList.getAllValidCcm();
	            break;
	        default:
	            servers = ccmList.getAllValidCcm();
	            servers.addAll(ccmList.getAllValidTftp());
        }
        // The array matches the list size, and each entry's IP is copied in list order and logged
        // with its type.
        String[] serverAddresses = new String[servers.size()];
        for (int i = 0; i < servers.size(); i++) {
            CallAgentListProperty.ListItem server = (CallAgentListProperty.ListItem) servers.elementAt(i); 
            String ip = server.getIpAddress();
            HeadsetUtils.notice(getClass().getName(), "getServerAddressesByType", "ccm#" + i + " " + ip + " type: " + server.getTypeString());
            serverAddresses[i] = ip;
        }
        return serverAddresses;
    }

    public void httpRequest(String uri) {
        // Wraps the URI with HttpRequestContext.create and goes through the context overload,
        // including its null check.
        httpRequest(HttpRequestContext.create(uri));
    }

    public void httpRequest(HttpRequestContext context) {
        // A null context is logged and dropped; anything else is queued on remoteConfigManager.
        if (null == context) {
            HeadsetUtils.error(getClass().getName(), "httpRequest", "null argument");
            return;
        }
        remoteConfigManager.submitRequest(context);
    }

    public void upgradeFirmware(String configFirmwareVersion, String filepath) {
        // The path is resolved through getActualPath first. Aux sends module index, version and
        // path to the side car, while USB sends only the path, so the version is only logged
        // there.
        filepath = HeadsetUtils.getActualPath(filepath);
        HeadsetUtils.notice(getClass().getName(), "upgradeFirmware", "configFirmwareVersion: " + configFirmwareVersion + ", filepath=" + filepath);
        if (isAuxHeadset())
            NativeSideCarManager.requestUpgrade(AuxDevice.getInstance().getModuleIndex(), configFirmwareVersion, filepath);
        else
            JniNativeMsApi.usbHeadsetUpgrade(filepath);

    }
    
    /**
     * Application must apply immediately after firmware is downloaded
     * This wrapper asks the headset to apply it
     */
    public void applyFirmware() {
        HeadsetUtils.notice(getClass().getName(), "applyFirmware", "request headset to upgrade");
        // Must follow a finished download; it picks the same channel as upgradeFirmware, the side
        // car for aux and JNI for USB.
        if (isAuxHeadset())
            NativeSideCarManager.requestApply(AuxDevice.getInstance().getModuleIndex());
        else
            JniNativeMsApi.usbHeadsetApply();
    }

    /**
     * Get call state that will be sent over to USB
     * @return call state to send downstream
     */
    public int usbHeadsetGetCallState() {
        // Example: stored INUSE (2) with the link flag on reports 10; with the flag off it reports
        // 2; IDLE with the flag on reports 8.
        return usbDectLinkState ? (notifyUsbCallState | USB_HEADSET_STATE_DECT_LINK) : notifyUsbCallState;
    }

    public void sendUsbHeadsetCallState(int callState) {
        // while both BT and USB sunkist are paired, do not sync these headsets callState
        notifyUsbCallState = callState;
        // When both the Bluetooth and the USB headset pass their model checks, nothing is sent to
        // USB.
        if (MediaControlUI.getInstance().isBtHeadsetSunkist() && (HeadsetHelper.isCiscoSunkistHeadset(HeadsetHelper.getUsbHeadsetModelType()))) {
            HeadsetUtils.warn(getClass().getName(), "sendUsbHeadsetCallState", "both bt and usb sunkist detected, not send callState");
            return;
        }
        JniNativeMsApi.usbHeadsetCallState(usbHeadsetGetCallState());
    }
    
    public void enableHeadsetDectLink() {
        // USB sets the static flag and resends the current state with bit 8 added. This path does
        // not apply the dual-headset skip in sendUsbHeadsetCallState. Aux delegates to the side
        // car when present.
        if (isUSBHeadset()) {
            usbDectLinkState = true;
            JniNativeMsApi.usbHeadsetCallState(usbHeadsetGetCallState());
        } else if (sidecarManager != null){
            sidecarManager.setHeadsetDectLink(true);
        }
    }
    
    public void disableHeadsetDectLink() {
        // Mirror of enableHeadsetDectLink: USB clears bit 8 and resends the stored state; aux
        // tells the side car when present.
        if (isUSBHeadset()) {
            usbDectLinkState = false;
            JniNativeMsApi.usbHeadsetCallState(usbHeadsetGetCallState());
        } else if (sidecarManager != null) {
            sidecarManager.setHeadsetDectLink(false);
        }
    }

    /*
     * Tell headset to unmute mic.
     */
    private void unMuteHeadset() {
        if(isUSBHeadset()) {
            // Sends INUSE and then IDLE, so the stored call state ends as IDLE; reversing the
            // order would leave INUSE stored. Both go through sendUsbHeadsetCallState and are
            // skipped in the dual-headset case.
            this.sendUsbHeadsetCallState(USB_HEADSET_STATE_INUSE);
            this.sendUsbHeadsetCallState(USB_HEADSET_STATE_IDLE);
        } else {
            if (sidecarManager != null)
                sidecarManager.syncHeadsetMute(false);
        }
    }

    // Action for new settings
    public void setParamFromRemote(int usageID, int value) {
        HeadsetUtils.notice(getClass().getName(), "setParamFromRemote", "usageID: " + usageID + ", value: " + value);
        // Volume is never stored or sent through this method and returns here.
        if (usageID == USAGE_ID_VOLUME) {
            // don't sync volume from headset
            HeadsetUtils.notice(getClass().getName(), "setParamFromRemote", "volume usage id, don't set and return");
            return;
        } else {
            // The DND ID skips the property step; setPropertyForUserConfig has no case for it, and
            // the value is only forwarded to the headset.
            if (usageID != USAGE_ID_SYNC_DND) {
                setPropertyForUserConfig(usageID, value);
            }

            // USB goes through JNI, and aux goes through the side car addressed by AuxDevice's
            // module index.
            if (isUSBHeadset())
                JniNativeMsApi.usbHeadsetSetParamTransparently(usageID, value);
            else
                NativeSideCarManager.setParamTransparently(AuxDevice.getInstance().getModuleIndex(), usageID, value);
        }
        
    }

    public void setUserRole(int usageID, int value) {
        HeadsetUtils.notice(getClass().getName(), "setUserRole", "usageID: " + usageID + ", value: " + value);
        // Only the always-on usage ID has an effect: any non-zero value sets the user role to true
        // and 0 sets it to false. Other IDs are ignored.
        if (usageID == USAGE_ID_ALWAYS_ON) {
            boolean ret = (value == 0 ? false : true);
            getAlwaysOnProp().setUserRole(ret);
        }
    }

    private void setPropertyForUserConfig(int usageID, int value) {
        HeadsetUtils.debug(getClass().getName(), "setPropertyForUserConfig", "usageID: " + usageID + ", value: " + value);
        // Maps a usage ID to its property. IDs without a case, such as the DND or locale IDs,
        // change nothing. EQ mode and EQ tuning share one property, and volume goes to
        // MediaControlUI instead of a property.
        switch (usageID) {
        case USAGE_ID_EQ_MODE:
        case USAGE_ID_EQ_TUNING:
            getEqProp().setValue(value);
            break;
        case USAGE_ID_MIC_GAIN:
            getMicGainProp().setValue(value);
            break;
        case USAGE_ID_SIDE_TONE:
            getSidetoneProp().setValue(value);
            break;
        case USAGE_ID_NOISE_CANCAELLATION:
            getNoiseCancellationProp().setValue(value);
            break;
        case USAGE_ID_RADIO_RANGE:
            getRadioRangeProp().setValue(value);
            break;
        case USAGE_ID_VOICE_BANDWIDTH:
            getVoiceBandProp().setValue(value);
            break;
        case USAGE_ID_ALWAYS_ON:
            getAlwaysOnProp().setValue(value);
            break;
        case USAGE_ID_BT_ADMIN:
            getBtAdminProp().setValue(value);
            break;
        case USAGE_ID_CONFERENCE:
            getConfStateProp().setValue(value);
            break;
        case USAGE_ID_UPGRADE_METHOD:
            getUpgradeSourceProp().setValue(value);
            break;
        case USAGE_ID_AUTO_MUTE:
            getAutoMuteProp().setValue(value);
            break;
        case USAGE_ID_AUTO_ANSWER_CALL:
            getAutoAnswerCallProp().setValue(value);
            break;
        case USAGE_ID_AUTO_PLAY_PAUSE:
            getAutoPlayPauseProp().setValue(value);
            break;
        case USAGE_ID_VOICE_ASSISTANT:
            getVoiceAssistantProp().setValue(value);
            break;
        case USAGE_ID_END_CALL_ON_DOCK:
            getEndCallOnDockProp().setValue(value);
            break;
        case USAGE_ID_VOLUME:
            setVolumeByMS(value);
            break;
        }
    }

    private void setVolumeByMS(int value) { // Only set volume for 0 ~ 15
        // Values outside 0..15 are dropped without a log; valid ones go to the USB or aux volume
        // by port.
        if (value <= HEADSET_VOLUME_MAX && value >= HEADSET_SETTINGS_MIN) {
            if (isUSBHeadset())
                MediaControlUI.getInstance().setUSBHeadsetVolume(value);
            else
                MediaControlUI.getInstance().setAuxHeadsetVolume(value);
        }
    }

    public void setUsePhoneFeature() {
        // Bits 1 and 2 (values 2 and 4) are always set. Bit 0 is cleared only when the ringer
        // preference reports always-disabled and either HeadsetHelper dock/headset connection
        // check passes, so the flag sent is 6 in that case and 7 otherwise.
        int setFlag = 0;
        setFlag |= 2;
        setFlag |= 4;

        // bit 0: ringer control in united mode
        if (((HeadsetRingerProperty) SystemManager.getPropertyManager().getProperty("device.preferences.headsetringer")).alwaysDisabled()
                && (HeadsetHelper.isCiscoMDDockConnected() || HeadsetHelper.isCiscoDDPHeadsetConnected())) { // Always mode
            setFlag &= ~1;
        } else { // Not always mode
            setFlag |= 1;
        }
        HeadsetUtils.notice(getClass().getName(), "setUsePhoneFeature", "feature: " + setFlag);
        if (isUSBHeadset())
            JniNativeMsApi.usbHeadsetSetUsePhoneFeature(setFlag);
        else
            NativeSideCarManager.setUsePhoneFeature(AuxDevice.getInstance().getModuleIndex(), setFlag);
    }

    public void setRingerPref(boolean isCiscoHeadset) {
        // When the boolean argument is false the preference sent is 0; otherwise it is the
        // headset-ringer property value. The aux path fetches the side-car service again instead
        // of using the cached field and does nothing when the service is absent.
        int value = isCiscoHeadset ? ((HeadsetRingerProperty) SystemManager.getPropertyManager().getProperty("device.preferences.headsetringer")).getValue() : 0;
        HeadsetUtils.info(HeadsetController.class.getName(), "setRingerPref", "isCiscoHeadset: " + isCiscoHeadset + ", portType: " + portType + ", value: " + value);
        if (isUSBHeadset())
            JniNativeMsApi.setUsbHeadsetRingerPref(value);
        else {
            Service svc = SystemManager.getService(ISidecar.class);
            if (null != svc) {
                ISidecar sidecarMgr = (ISidecar) svc.getInterface(ISidecar.class);
                sidecarMgr.auxHeadsetRingerPref(value);
            }
        }
    }

    public void setSunkistReset() {
        // Does nothing on the aux controller.
        if (isUSBHeadset()) {
            JniNativeMsApi.setUsbHeadsetResetConfig();
        }
    }

    public void getHeadsetPIO(int PIOvalue) {
        // Only the USB controller issues the request, and nothing is returned to the caller.
        if (isUSBHeadset()) {
            JniNativeMsApi.getUsbHeadsetPIO(PIOvalue);
        }
    }

    public void getAuxAdminSettings() {
        HeadsetUtils.info(getClass().getName(), "getAuxAdminSettings", "");
        // Calls the side car with AuxDevice's module index whatever this controller's port is.
        NativeSideCarManager.getAdminSettings(AuxDevice.getInstance().getModuleIndex());
    }

    // Accessory -> CC
    public void setAgentStatus(int status) {
        // USB sends the status through JNI; aux sends it to the side car with the module index.
        if (isUSBHeadset())
            JniNativeMsApi.usbHeadsetSetAgentStatus(status);
        else
            NativeSideCarManager.setAgentStatus(AuxDevice.getInstance().getModuleIndex(), status);
    }

    public int getVolume() {
        // Volume comes from MediaControlUI, not from a property.
        if (isUSBHeadset())
            return MediaControlUI.getInstance().getUSBHeadsetVolume();
        else
            return MediaControlUI.getInstance().getAuxHeadsetVolume();
    }

    public void resetConfig() {
        // When HeadsetHelper's connection check matches, the reset goes through setSunkistReset,
        // which acts only on the USB controller. Otherwise NativeHeadSetManager resets target 1 to
        // admin defaults.
        if (HeadsetHelper.isCiscoSunkistConnected()) {
            setSunkistReset();
            HeadsetUtils.notice(getClass().getName(), "reset Sunkist Config", "Calling JNI function");
        }
        else {
            HeadsetUtils.notice(getClass().getName(), "resetConfig", "Calling JNI function");
            NativeHeadSetManager.resetToAdminDefaults(HEADSET);
        }
    }
    
    public String collectHeadsetCommonSettings() {
        // Example: sidetone 1, volume 8, EQ 3 and gain 2 give
        // "Sidetone=Low;Volume=8;EQ=3;MicGain=2". An unknown sidetone gives "Sidetone=;", and EQ
        // and gain stay raw numbers.
        StringBuffer sb = new StringBuffer();
        sb.append("Sidetone").append("=").append(this.getReadableSidetone(false)).append(";");
        sb.append("Volume").append("=").append(this.getVolume()).append(";");
        sb.append("EQ").append("=").append(this.getEq()).append(";");
        sb.append("MicGain").append("=").append(this.getMicGain());
        return sb.toString();
    }

    public String collectMDSettings() {
        // Extends the common string with raw values, for example
        // "...;MicGain=2;Voiceband=1;RFpower=2"; -1 appears as "-1".
        StringBuffer sb = new StringBuffer();
        sb.append(this.collectHeadsetCommonSettings()).append(";");
        sb.append("Voiceband").append("=").append(this.getVoiceBandwidth()).append(";");
        sb.append("RFpower").append("=").append(this.getRadioRange());
        return sb.toString();
    }

    public void  sendHeadsetDNDState() {
        // send phone ui dnd state to the headset
        if(isDNDSyncEnabled()) {
            // The phone's DND property is sent as 1 or 0 under the DND usage ID, only when the
            // DND-sync property is true. setParamFromRemote writes no property for this ID.
            boolean dndFlag = PropertyHelper.getBooleanPropertyValue("device.settings.config.sipprofile.sipcallfeatures.dndcontrol");
            HeadsetUtils.notice(getClass().getName(), "sendHeadsetDNDState", "dndFlag: " + dndFlag);
            setParamFromRemote(USAGE_ID_SYNC_DND, dndFlag ? 1 : 0);
        } else {
            HeadsetUtils.warn(getClass().getName(), "sendHeadsetDNDState", "dnd sync not enabled");
        }
    }

    public void syncDNDFromUsbHeadset(int dndFlag) {
        HeadsetUtils.notice(getClass().getName(), "syncDNDFromUsbHeadset", "value = " + dndFlag);
        // Only 0 and 1 are accepted; anything else is logged and ignored.
        if ((dndFlag != 0) && (dndFlag != 1)) {
            HeadsetUtils.error(getClass().getName(), "syncDNDFromUsbHeadset", "invalid value");
            return;
        }

        // toggle phone dnd when it differs from the headset state
        if (isDNDSyncEnabled()) {
            boolean phoneDnd = PropertyHelper.getBooleanPropertyValue("device.settings.config.sipprofile.sipcallfeatures.dndcontrol");
            HeadsetUtils.notice(getClass().getName(), "syncDNDFromUsbHeadset", ", phoneDnd: " + phoneDnd);
            // The device call toggles rather than sets DND, so it runs only when the two states
            // differ. Phone DND on with headset 0 gives one toggle; phone DND on with headset 1
            // does nothing.
            if (((phoneDnd) && (dndFlag == 0)) || ((!phoneDnd) && (dndFlag == 1))) {
                NativeCCAPIDeviceJni.CCAPIDevicetoggleDND(NativeCCAPIDeviceJni.CCAPIDevicegetDeviceID());
            }
        } else {
            HeadsetUtils.warn(getClass().getName(), "sendHeadsetDNDState", "dnd sync not enabled");
        }
    }

    public void upgradePendingBegin() {
        // Writes the static flag, so the change shows through both controllers.
        isUpgradePending = true;
        HeadsetUtils.debug(HeadsetController.class.getName(), "upgradePendingBegin", "");
    }

    public void upgradePendingEnd() {
        isUpgradePending = false;
        HeadsetUtils.debug(HeadsetController.class.getName(), "upgradePendingEnd", "");
    }

    public boolean isUpgradePending() {
        return isUpgradePending;
    }

    public boolean isInOTPUpgrading() {
        HeadsetUtils.debug(HeadsetController.class.getName(), "isOTPUpgrading: ", isInOTPUpgrading + " instance=" + this);
        return isInOTPUpgrading;
    }

    public void setOTPUpgrading(boolean isUpgrading) {
        HeadsetUtils.notice(HeadsetController.class.getName(), "setOTPUpgrading: ", isUpgrading ? "true" : "false instance=" + this);
        // Per-instance flag, mirrored into the aux upgrading property when portType is 1 and into
        // the USB one otherwise.
        isInOTPUpgrading = isUpgrading;
        if (portType == 1) {
            PropertyHelper.setBooleanPropertyValue("device.accessories.aux.headsetupgrading", isUpgrading);
        } else {
            PropertyHelper.setBooleanPropertyValue("device.accessories.usb.headsetupgrading", isUpgrading);
        }
    }

    public boolean isWaitingDNDSync() {
        return isWaitingDNDSync;
    }

    public void setWaitingDNDSync(boolean isWaiting) {
        isWaitingDNDSync = isWaiting;
    }

    public boolean isHeadsetSupportDNDSync() {
        return isHeadsetSupportDNDSync;
    }

    public void setHeadsetSupportDNDSync(boolean isSupportDNDSync) {
        isHeadsetSupportDNDSync = isSupportDNDSync;
    }

    private boolean isDNDSyncEnabled() {
        // Reads the USB DND-sync property on either port. The send, sync and
        // getReadableSyncDNDState paths all depend on it.
        boolean isDNDSyncEnabled = PropertyHelper.getBooleanPropertyValue("device.settings.mediamanager.usbheadsetdndsync");
        HeadsetUtils.debug(getClass().getName(), "isDNDSyncEnabled", "return: " + isDNDSyncEnabled);
        return isDNDSyncEnabled;
    }

    public String getReadableButtonFunc(boolean localized, int buttonFunc) {
        // 0 and 1 map to a phrase or fixed English; any other value returns an empty string.
        switch (buttonFunc) {
        case HEADSET_MULTIFUNC_MUSIC_CTL:
            return localized ? PhraseTags.getPhraseText(5559) : "Music control";
        case HEADSET_MULTIFUNC_ASSISTANT:
            return localized ? PhraseTags.getPhraseText(5558) : "Assistant";
        default:
            return "";
        }
    }

    public void getParamFromRemote(int usageID) {
        HeadsetUtils.notice(getClass().getName(), "getParamFromRemote", "usageID: " + usageID);
        // USB requests the single usage ID. Aux ignores the ID and asks the side car for all admin
        // settings.
        if (isUSBHeadset())
            JniNativeMsApi.usbHeadsetGetParamTransparently(usageID);
        else
            NativeSideCarManager.getAdminSettings(AuxDevice.getInstance().getModuleIndex());
    }

    ////////////////////////////////////////////////////
    //              Readable String Tables            //
    ////////////////////////////////////////////////////
    public String getReadableAlwaysOnState() {
        // Only exactly 1 reads "On"; 0 and -1 read "Off". These state labels are fixed English,
        // not phrases.
        return getAlwaysOnProp().getValue() == 1 ? "On" : "Off";
    }

    public String getReadableEndCallOnDockState() {
        return getEndCallOnDockProp().getValue() == 1 ? "On" : "Off";
    }

    public String getReadableAutoAnswerCallState(){
        return getAutoAnswerCallProp().getValue() == 1 ? "On" : "Off";
    }

    public String getReadableAutoMuteState(){
        return getAutoMuteProp().getValue() == 1 ? "On" : "Off";
    }

    public String getReadableAutoPlayPauseState(){
        return getAutoPlayPauseProp().getValue() == 1 ? "On" : "Off";
    }

    public String getReadableVoiceAssistantState() {
        return getVoiceAssistantProp().getValue() == 1 ? "On" : "Off";
    }

    public String getReadableSyncDNDState() {
        // Follows the DND-sync property, not a per-instance flag.
        return isDNDSyncEnabled() ? "On" : "Off";
    }

    public String getReadableNotificationHeadsetOnState() {
        // An unknown cached entry (-1) displays with the voice label, because
        // getReadableNotificationMethod's default shares that case.
        return getReadableNotificationMethod(getNotificationMethodData(NOTIFICATION_EVENT_HEADSET_ON));
    }

    public String getReadableNotificationHeadsetOffState() {
        return getReadableNotificationMethod(getNotificationMethodData(NOTIFICATION_EVENT_HEADSET_OFF));
    }

    public String getReadableNotificationLowBatteryState(){
        return getReadableNotificationMethod(getNotificationMethodData(NOTIFICATION_EVENT_LOW_BATTERY));
    }

    public String getReadableNotificationMuteAndUnmuteState() {
        // Reads slot 3, which MUTE_ON shares.
        return getReadableNotificationMethod(getNotificationMethodData(NOTIFICATION_EVENT_MUTE_AND_UNMUTE));
    }

    public String getReadableNotificationMuteReminderState() {
        return getReadableNotificationMethod(getNotificationMethodData(NOTIFICATION_EVENT_MUTE_REMINDER));
    }

    public String getReadableNotificationBusyLightState(){
        // Reads slot 6, which BUSY_ON shares.
        return getReadableNotificationMethod(getNotificationMethodData(NOTIFICATION_EVENT_BUSY_LIGHT));
    }

    public String getReadableNotificationNCAndAMBState() {
        // Reads slot 28, which ANC_ON shares.
        return getReadableNotificationMethod(getNotificationMethodData(NOTIFICATION_EVENT_NC_AND_AMB));
    }

    public String getReadableNotificationCallEndedState(){
        return getReadableNotificationMethod(getNotificationMethodData(NOTIFICATION_EVENT_CALL_ENDED));
    }

    public String getReadableNotificationCallIgnoredState(){
        return getReadableNotificationMethod(getNotificationMethodData(NOTIFICATION_EVENT_CALL_IGNORED));
    }

    public String getReadableNotificationCallRejectedState() {
        return getReadableNotificationMethod(getNotificationMethodData(NOTIFICATION_EVENT_CALL_REJECTED));
    }

    public String getReadableNotificationFirstIncomingCallState(){
        return getReadableNotificationMethod(getNotificationMethodData(NOTIFICATION_EVENT_1ST_INCOMING_CALL));
    }

    public String getReadableNotificationSecondIncomingCallState() {
        return getReadableNotificationMethod(getNotificationMethodData(NOTIFICATION_EVENT_2ND_INCOMING_CALL));
    }

    public String getReadableHeadsetConnectType(){
        // Port 1 gives "AUX", 2 gives "USB" and any other value an empty string.
        switch (getPortType()) {
        case 1:
            return "AUX";
        case 2:
            return "USB";
        default:
            return "";
        }
    }

    public String getReadableNoiseCancellation(boolean localized, int value) {
        // levels 1-5 are shown as percentages
        switch (value) {
        case HEADSET_NOISE_CANCELLATION_OFF:
            return localized ? PhraseTags.getPhraseText(5505) : "Off";
        case HEADSET_NOISE_CANCELLATION_VERY_LOW:
            return "20%";
        case HEADSET_NOISE_CANCELLATION_LOW:
            return "40%";
        case HEADSET_NOISE_CANCELLATION_MEDIUM:
            return "60%";
        case HEADSET_NOISE_CANCELLATION_HIGH:
            return "80%";
        case HEADSET_NOISE_CANCELLATION_VERY_HIGH:
            return "100%";
        case HEADSET_NOISE_CANCELLATION_ADAPTIVE:
            return localized ? PhraseTags.getPhraseText(5501) : "Adaptive";
        default:
            return "";
        }
    }

    // levels 1-5 are shown as percentages
    public String getReadableNoiseCancellation() {
        // Same table as the two-argument overload with fixed English only, for the current
        // property value; the two tables need to change together.
        switch (getNoiseCancellation()) {
        case HEADSET_NOISE_CANCELLATION_OFF:
            return "Off";
        case HEADSET_NOISE_CANCELLATION_VERY_LOW:
            return "20%";
        case HEADSET_NOISE_CANCELLATION_LOW:
            return "40%";
        case HEADSET_NOISE_CANCELLATION_MEDIUM:
            return "60%";
        case HEADSET_NOISE_CANCELLATION_HIGH:
            return "80%";
        case HEADSET_NOISE_CANCELLATION_VERY_HIGH:
            return "100%";
        case HEADSET_NOISE_CANCELLATION_ADAPTIVE:
            return  "Adaptive";
        default:
            return "";
        }
     }

    public String getReadableNotificationMethod(int method) {
        // Tone and none have their own phrases, while voice and every other value share the voice
        // phrase.
        switch (method) {
        case AUDIO_NOTIFICATION_METHOD_TONE:
            return PhraseTags.getPhraseText(1114);
        case AUDIO_NOTIFICATION_METHOD_NONE:
            return PhraseTags.getPhraseText(862);
        case AUDIO_NOTIFICATION_METHOD_VOICE:
        default:
            return PhraseTags.getPhraseText(4533);
        }
    }

}
