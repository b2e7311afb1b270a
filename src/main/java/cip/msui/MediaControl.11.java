package cip.msui;
import cip.app.IFeatureListener;
import cip.base.HeadsetHelper;
import cip.callagent.Call;
import cip.callagent.CallAgent;
import cip.callagent.CallHandle;
import cip.headset.HeadsetCCManager;
import cip.headset.HeadsetController;
import cip.headset.HeadsetStatisticsMgr;
import cip.logger.Level;
import cip.mmgr.IMediaManager;
import cip.mmgr.IMediaManagerListener;
import cip.mmgr.IMediaManagerMultiMedia;
import cip.mmgr.IMediaManagerPrivate;
import cip.mmgr.IMediaManagerStreaming;
import cip.mmgr.IMediaManagerUserInput;
import cip.mmgr.IMediaResourceManager;
import cip.mmgr.MediaManagerException;
import cip.mmgr.SliderFeature;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyHelper;
import cip.sessionmgr.api.ISessionListener;
import cip.sessionmgr.impl.AVSession;
import cip.sys.Interface;
import cip.sys.ListenerManager;
import cip.sys.MethodCanceledException;
import cip.sys.Service;
import cip.sys.SystemManager;
import cip.util.StringUtil;
import cip.video.VideoExposureProperty;
import cip.vieo.IVieo;
import com.cisco.sessionapi.Session;

public class MediaControl implements IPropertyListener,
                                    IFeatureListener,
                                    ISessionListener,
                                    IMediaManager,
                                    IMediaManagerMultiMedia,
                                    IMediaManagerUserInput,
                                    IMediaManagerStreaming,
                                    IMediaManagerPrivate,
                                    IMediaResourceManager,
                                    IVieo,
                                    Service
{

    private final ListenerManager  lsnrMgr            = new ListenerManager(IMediaManagerListener.class);

    private MediaControlListener   mediaListener;

    private final SliderFeature    sliderFeature      = new SliderFeature("",
                                                                          false,
                                                                          0,
                                                                          null);

    private int                    speakerVolumeMaxSteps = 16;

    private int                    headsetVolumeMaxSteps = 16;

    private int                    handsetVolumeMaxSteps = 16;

    private int              minimumRingerVolumeLevel = 0;

    private IntegerProperty         ringerVolumeProperty;

    private IntegerProperty         speakerVolumeProperty;

    private IntegerProperty         headsetVolumeProperty;

    private IntegerProperty         handsetVolumeProperty;

    private HeadsetProperty         btHeadsetProperty;

    private IntegerProperty         usbHeadsetVolumeProperty;

    private int                     curDefaultHeadset = 1;

    private int                     curConnectedBTHeadset = -1;

   
    /** Session for primary ringer */
    private Session primaryRingerSession = null;
    
    /** Ringer sessions */ 
    private Session[] ringerSessions = null;

    //Set the volume of the SliderFeature based on the active output device
    private void setSlideFeatureVolume(int slidFeatureIndex)
    {
        int volume = 0;
        int maxVolume = this.speakerVolumeMaxSteps;

        switch (slidFeatureIndex)
        {
            case 1: // speaker
                volume = this.speakerVolumeProperty.getValue();
                maxVolume = this.speakerVolumeMaxSteps;
                break;
            case 2: // headset
                switch (this.curDefaultHeadset)
                {
                    case 1: // wired headset
                        volume = this.headsetVolumeProperty.getValue();
                        break;

                    case 2: // USB headset
                        volume = this.usbHeadsetVolumeProperty.getValue();
                        break;

                    case 3: // Bluetooth headset
                        volume = this.btHeadsetProperty.headsets[this.curConnectedBTHeadset]
                                                                 .volume;
                        break;

                    default:
                        volume = this.headsetVolumeProperty.getValue();
                        break;
                }
                maxVolume = this.headsetVolumeMaxSteps;

                break;
            case 3: // handset
                volume = this.handsetVolumeProperty.getValue();
                maxVolume = this.handsetVolumeMaxSteps;
                break;
            default:
                volume = this.speakerVolumeProperty.getValue();
                maxVolume = this.speakerVolumeMaxSteps;
                break;
        }

        int vol = volume / 1;

        this.sliderFeature.setValuesOnly(0,
                                         maxVolume,
                                         vol);
    }

    private void debug(String str)
    {
        if (TraceDefaults.checkLevel(Level.DEBUG))
        {
            TraceDefaults.traceInterface.debug(this.getClass().getName(),
                                               "?",
                                               str);
        }

    }

    private void notice(String str)
    {
        if (TraceDefaults.checkLevel(Level.NOTICE))
        {
            TraceDefaults.traceInterface.notice(this.getClass().getName(),
                                                "?",
                                                str);
        }

    }

    public int getPartyID(int channelID)
    {
        
        return 0;
    }

    public boolean isActiveStream(int channelID)
    {
        
        return false;
    }

    public int clearPegs(int channelID) throws MediaManagerException,
                                       MethodCanceledException
    {
        
        return 0;
    }

    /** Method to get min ringer volume level and update ringer volume */
    private void updateMinimumRingerVolume()
    {
        minimumRingerVolumeLevel = ((IntegerProperty) SystemManager.getPropertyManager()
                                                                     .getProperty("device.settings.config.vendorconfig.minimumringvolume")).getValue();
        
        if (TraceDefaults.checkLevel(Level.DEBUG))
        {
            TraceDefaults.traceInterface.debug(this.getClass().getName(),
                                               "?",
                                               "updateMinimumRinerVolume | minimumRingerVolumeLevel="
                                                   + minimumRingerVolumeLevel);
        }
        
        //update ringer volume property and session volume
        int currentRingerVolume = ringerVolumeProperty.getValue();
        if(currentRingerVolume < minimumRingerVolumeLevel)
        {
          ringerVolumeProperty.setValue(minimumRingerVolumeLevel);
          ringerVolumeProperty.commit();
          
          //update ringer volume of currently ringing sessions
          for (int i=0; i<7; i++) {
              if (ringerSessions[i] != null) {
                  ((AVSession)ringerSessions[i]).setLevel(minimumRingerVolumeLevel);
              }
          }
        
          ((AVSession)primaryRingerSession).setLevel(minimumRingerVolumeLevel);
        }
    }

    public void updateRingerVolumeVF(boolean volumeOnly)
    {
        int volumeLevelVF = ringerVolumeProperty.getValue();

        if (volumeOnly && volumeLevelVF > 0)
        {
            if (volumeLevelVF <= 15 && volumeLevelVF >= 10.5)
            {
                volumeLevelVF *= 0.3;
            }
            else if (volumeLevelVF < 10.5 && volumeLevelVF > 12.0)
            {
                volumeLevelVF *= 0.2;
            }
            else
            {
                volumeLevelVF *= 0.1;
            }

            if (volumeLevelVF == 0)
                volumeLevelVF = 1;
        }

        TraceDefaults.traceInterface.info(this.getClass().getName(),
                                          "?",
                                          "updateRingerVolumeVF | volumeLevelVF="
                                              + volumeLevelVF);

        for (int i=0; i<7; i++) {
            if (ringerSessions[i] != null) {
                ((AVSession)ringerSessions[i]).setLevel(volumeLevelVF);
            }
        }
        ((AVSession)primaryRingerSession).setLevel(volumeLevelVF);
    }

    public int getChannelByStreamId(int channelID)
    {
        
        return 0;
    }

    public boolean isRingerPlaying()
    {
        
        return false;
    }

    public int updateEgressChannelAudio(int i,
                                        int j,
                                        CallHandle callhandle,
                                        int k,
                                        int l,
                                        int i1,
                                        int j1,
                                        short word0,
                                        short word1,
                                        byte abyte0[],
                                        byte abyte1[],
                                        int k1,
                                        cip.mmgr.MixingMode mixingmode,
                                        cip.mmgr.MixingParty mixingparty)
        throws MediaManagerException,
            MethodCanceledException
    {
        return 0;
    }

    public void startEHOOKRinger(int callHandle, int index, int modulus)
    {
        Interface[] mmgrListener = lsnrMgr.getListeners(IMediaManagerListener.class);

        for (int i = 0; i < mmgrListener.length; ++i)
        {
            IMediaManagerListener listener = (IMediaManagerListener) mmgrListener[i];

            if (listener != null)
                listener.startRinger(index, modulus, callHandle);
        }
    }

    public void stopEHOOKRinger(int x, int y, int z)
    {
        Interface[] mmgrListener = lsnrMgr.getListeners(IMediaManagerListener.class);

        for (int i = 0; i < mmgrListener.length; ++i)
        {
            IMediaManagerListener listener = (IMediaManagerListener) mmgrListener[i];

            if (listener != null)
                listener.stopRinger();
        }
    }

    public int getCameraExposure()
    {
        int exposureLevel = 8;
        
        if (Property.propertyExists("device.preferences.video.exposure")) {
            VideoExposureProperty videoExposureProperty = (VideoExposureProperty) SystemManager.getPropertyManager().
                getProperty("device.preferences.video.exposure");
            exposureLevel = videoExposureProperty.getValue();   
        }
        
        return exposureLevel;
    }

    public void defaultOffHookProcessing() throws MediaManagerException,
                                          MethodCanceledException
    {
        this.mediaMgrSm.offHookProcessing = false;
    }

    public void popupAlert(int alertId, Object call, String ucid, String ani) throws MediaManagerException, MethodCanceledException {
        this.mediaListener.popupAlert(alertId, call, ucid, ani);
    }

    public void dismissAlert(int alertId) {
        this.mediaListener.dismissAlert(alertId);
    }
    
    private boolean isHuronPagingCallConnected() {
        Call call = CallAgent.getInstance().getConnectedCall();
        return  call!= null &&  call.getCallHandle() != null &&   (call.getCallHandle().isHuronPagingCall());
    }

    public void usbHeadsetMicGain(int level)
    {
        TraceDefaults.traceInterface.notice(getClass().getName(),
                "usbHeadsetMicGain", "gain: " + level);

        PropertyHelper.createIntegerProperty(
            "device.settings.mediamanager.usbheadsetgainlevel",
            level, true, false);
    }

    public void usbHeadsetAdjustEq(int type)
    {
        TraceDefaults.traceInterface.notice(getClass().getName(),
                "usbHeadsetAdjustEq", "type: " + type);

        PropertyHelper.createIntegerProperty(
            "device.settings.mediamanager.usbheadsetequalizationlevel",
            type, true, false);
    }

    public void usbHeadsetSetSidetoneLevel(int level)
    {
        TraceDefaults.traceInterface.notice(getClass().getName(),
                "usbHeadsetSetSidetoneLevel", "level: " + level);

        PropertyHelper.createIntegerProperty(
            "device.settings.mediamanager.usbheadsetsidetonelevel",
            level, true, false);
    }

    public void usbHeadsetSetNoiseCancellationLevel(int level)
    {
        TraceDefaults.traceInterface.notice(getClass().getName(),
                "usbHeadsetSetNoiseCancellationLevel", "level: " + level);

        PropertyHelper.createIntegerProperty(
            "device.settings.mediamanager.usbheadsetnoisecancellationlevel",
            level, true, false);
    }

    public void usbHeadsetFwVersion(String version)
    {
        TraceDefaults.traceInterface.notice(getClass().getName(),
                "usbHeadsetFwVersion", "version: " + version);

        PropertyHelper.createStringProperty(
            "device.settings.mediamanager.usbheadsetfirmwareversion",
            version, true, false);
    }

    public void usbDongleFwVersion(String version)
    {
        TraceDefaults.traceInterface.notice(getClass().getName(),
                "usbDongleFwVersion", "version: " + version);

        PropertyHelper.createStringProperty(
            "device.settings.mediamanager.skdonglefirmwareversion",
            version, true, false);
    }

    public void usbDongleModelName(String name)
    {
        TraceDefaults.traceInterface.notice(getClass().getName(),
                "usbDongleModelName", "name: " + name);

        PropertyHelper.createStringProperty(
            "device.settings.mediamanager.skdonglemodelname",
            name, true, false);
    }

    public void usbDongleSerialNumber(String number)
    {
        TraceDefaults.traceInterface.notice(getClass().getName(),
                "usbDongleSerialNumber", "number: " + number);

        PropertyHelper.createStringProperty(
            "device.settings.mediamanager.skdongleserialnumber",
            number, true, false);
    }

    public void usbDockModelName(String name)
    {
        TraceDefaults.traceInterface.notice(getClass().getName(),
                "usbDockModelName", "name: " + name);

        PropertyHelper.createStringProperty(
            "device.settings.mediamanager.usbdockmodelname",
            name, true, false);
    }

    public void usbHeadsetModelName(String name)
    {
        TraceDefaults.traceInterface.notice(getClass().getName(),
                "usbHeadsetModelName", "name: " + name);

        PropertyHelper.createStringProperty(
            "device.settings.mediamanager.usbheadsetmodelname",
            name, true, false);
    }

    public void usbHeadsetUpgradeStatus(int status, String version)
    {
        TraceDefaults.traceInterface.notice(getClass().getName(),
                "usbHeadsetUpgradeStatus", "status: " + status + ", version: "
                        + version);

        // 2 = USB headset
        HeadsetHelper.parseHeadsetUpgradeResult(status,
            2, version);
    }

    public void usbHeadsetUpgradeReady()
    {
        TraceDefaults.traceInterface.notice(getClass().getName(),
                "usbHeadsetUpgradeReady", "");

        HeadsetHelper.notifyUpgrade(2);
    }

    public void usbHeadsetSettingDone()
    {
        TraceDefaults.traceInterface.notice(getClass().getName(),
                "usbHeadsetSettingDone", "");

        PropertyHelper.createBooleanProperty(
            "device.settings.mediamanager.usbheadsetsettingdone",
            true, true, false);
    }

    public void usbHeadsetReportState(int moduleType, int state)
    {
        TraceDefaults.traceInterface.notice(getClass().getName(),
                "usbHeadsetReportState", "moduleType: " + moduleType
                        + ", state: " + state);

        HeadsetHelper.notifyHeadsetState(2,
            moduleType, state);
    }

    public void usbHeadsetUserReady(int state)
    {
        TraceDefaults.traceInterface.notice(getClass().getName(),
                "usbHeadsetUserReady", "status: " + state);

        HeadsetCCManager.getInstance().sendSetAgentStateReq(state);
    }

    public void usbHeadsetSerialNumber(String number)
    {
        TraceDefaults.traceInterface.notice(getClass().getName(),
                "usbHeadsetSerialNumber", "number: " + number);

        PropertyHelper.createStringProperty(
            "device.settings.mediamanager.usbheadsetserialnumber",
            number, true, false);
    }

    public void usbDockSerialNumber(String serial)
    {
        int hwVer = serial.charAt(0);

        String hardwareVersion = hwVer + "";
        String serialnumber = serial.substring(1);

        PropertyHelper.createStringProperty(
            "device.settings.mediamanager.usbdockserialnumber",
            serialnumber, true, false);

        TraceDefaults.traceInterface.notice(getClass().getName(),
                "usbDockSerialNumber",
                "hardware version: " + hardwareVersion
                + ", serialnumber: " + serialnumber);
    }

    public void usbCallStatisticsFormat(String format)
    {
        TraceDefaults.traceInterface.notice(getClass().getName(),
                "usbCallStatisticsFormat", "format: " + format);

        HeadsetStatisticsMgr.getInstance().setCallStatisticsFormat(format);
    }

    public void usbCallStatisticsData(String data)
    {
        TraceDefaults.traceInterface.notice(getClass().getName(),
                "usbCallStatisticsData", "data: " + data);

        int index = data.charAt(0) - 1;
        String stats = data.substring(1);
        HeadsetStatisticsMgr.getInstance().setCallStatisticsData(index, stats);
    }

    public void usbHeadsetRadioRange(int level)
    {
        TraceDefaults.traceInterface.notice(getClass().getName(),
                "usbHeadsetRadioRange", "level: " + level);

        PropertyHelper.createIntegerProperty(
            "device.settings.mediamanager.usbheadsetradiorange",
            level, true, false);
    }

    public void usbHeadsetBandwidth(int level)
    {
        TraceDefaults.traceInterface.notice(getClass().getName(),
                "usbHeadsetBandwidth", "level: " + level);

        PropertyHelper.createIntegerProperty(
            "device.settings.mediamanager.usbheadsetvoicebandwidth",
            level, true, false);
    }

    public void usbHeadsetBtState(int state)
    {
        TraceDefaults.traceInterface.notice(getClass().getName(),
                "usbHeadsetBtState", "value: " + state);

        PropertyHelper.createIntegerProperty(
            "device.settings.mediamanager.usbheadsetbtstate",
            state, true, false);
    }

    public void usbHeadsetGetPIO(int pio)
    {
        TraceDefaults.traceInterface.notice(getClass().getName(),
                "usbHeadsetGetPIO", "value: " + pio);

        PropertyHelper.createIntegerProperty(
            "device.settings.mediamanager.usbheadsetgetpio",
            pio, true, false);
    }

    public void usbHeadsetConferenceState(int status)
    {
        TraceDefaults.traceInterface.notice(getClass().getName(),
                "usbHeadsetConferenceState", "value: " + status);

        PropertyHelper.createIntegerProperty(
            "device.settings.mediamanager.usbheadsetconferencestate",
            status, true, false);
    }

    public void usbHeadsetUpgradeMethod(int method)
    {
        TraceDefaults.traceInterface.notice(getClass().getName(),
                "usbHeadsetUpgradeMethod", "value: " + method);

        PropertyHelper.createIntegerProperty(
            "device.settings.mediamanager.usbheadsetupgradesource",
            method, true, false);
    }

    public void usbHeadsetGetCommonConfig(int usage_id, int value)
    {
        TraceDefaults.traceInterface.notice(getClass().getName(),
                "usbHeadsetGetCommonConfig", "usage_id: " + usage_id
                        + ", value: " + value);

        HeadsetController usbHeadsetController = HeadsetController.getUsbHeadsetController();
        switch (usage_id)
        {
            case 6: // auto mute
                usbHeadsetController.getAutoMuteProp().setValue(value);
                break;
            case 7: // auto play/pause
                usbHeadsetController.getAutoPlayPauseProp().setValue(value);
                break;
            case 1: // equalizer
                usbHeadsetAdjustEq(value);
                break;
            case 10: // DND
                usbHeadsetController.setHeadsetSupportDNDSync(true);
                if (usbHeadsetController.isWaitingDNDSync())
                {
                    usbHeadsetController.setWaitingDNDSync(false);
                    usbHeadsetController.sendHeadsetDNDState();
                }
                else
                    usbHeadsetController.syncDNDFromUsbHeadset(value);
                break;
            case 9: // auto answer
                usbHeadsetController.getAutoAnswerCallProp().setValue(value);
                break;
            case 11: // voice assistant
                usbHeadsetController.getVoiceAssistantProp().setValue(value);
                break;
            
            case 17: // end call on dock
                usbHeadsetController.getEndCallOnDockProp().setValue(value);
                break;
            case 19: // upgrade source
                usbHeadsetController.getUpgradeSourceProp().setValue(value);
                break;
            case 16: // battery level
                PropertyHelper.createIntegerProperty(
                    "device.settings.mediamanager.usbheadsetbatterylevel",
                    value, true, false);
                break;
            case 4: // noise cancellation
                usbHeadsetController.getNoiseCancellationProp().setValue(value);
                break;
            case 38: // always on
                usbHeadsetController.getAlwaysOnProp().setValue(value);
                break;
            default:
                TraceDefaults.traceInterface.error(getClass().getName(), "usbHeadsetGetCommonConfig",
                                                              "Unknown usage_id: " + usage_id);
                                break;
        }
    }

    public void usbHeadsetGetNotificationType(String data)
    {
        TraceDefaults.traceInterface.notice(getClass().getName(),
                "usbHeadsetGetNotificationType", "eventData: [" + data + "]");

        //cut 0x and trailing ,ff,ff,ff,ff
        data = StringUtil.replaceText(data, "0x", "");
        int endIdx = data.indexOf(",ff,ff,ff,ff");
        if (endIdx != -1)
        {
            data = data.substring(0, endIdx);
        }

        //split string
        String[] elements = StringUtil.split(data, ',');
        int elements_count = 4;
        int notification_count = elements.length / elements_count;
        int modulus = elements.length % elements_count; //must be 0

        if ((notification_count < 1) || (modulus != 0))
        {
            TraceDefaults.traceInterface.error(getClass().getName(),
                                              "usbHeadsetGetNotificationType",
                                              "Invalid data. Length = "
                                                  + elements.length);

            return;
        }

        final int HEX_RADIX = 16;
        HeadsetController usbHeadsetController = HeadsetController.getUsbHeadsetController();
        for (int i = 0; i < notification_count; i++)
        {
            int idx = elements_count * i;
            
            int ntfType = Integer.parseInt(elements[idx + 1] + elements[idx + 0],
              HEX_RADIX);

            int ntfMethod = Integer.parseInt(elements[idx + 3] + elements[idx + 2],
                        HEX_RADIX);

            usbHeadsetController.setNotificationMethodData(ntfType, ntfMethod);
        }
    }

    public void usbHeadsetGetLocale(String data)
    {
        TraceDefaults.traceInterface.notice(getClass().getName(),
                "usbHeadsetGetLocale", "locale: [" + data + "]");
        PropertyHelper.createStringProperty(
            "device.settings.mediamanager.usbheadsetlocale", data, true, false);
    }
}
