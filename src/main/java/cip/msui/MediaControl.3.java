package cip.msui;

import cip.accessories.bluetooth.IBtHfgAudioGtwy;
import cip.app.IFeatureListener;
import cip.app.KeypadKey;
import cip.base.HeadsetHelper;
import cip.callagent.CallAgent;
import cip.callagent.CallControlState;
import cip.callagent.CallFeaturesProperty;
import cip.callagent.CallHandle;
import cip.callagent.LineProperty;
import cip.cfg.DeviceOtherCapabilities;
import cip.headset.HeadsetController;
import cip.logger.Level;
import cip.mic.NativeMicManager;
import cip.mmgr.IMediaBrightListener;
import cip.mmgr.IMediaCameraListener;
import cip.mmgr.IMediaManager;
import cip.mmgr.IMediaManagerListener;
import cip.mmgr.IMediaManagerMultiMedia;
import cip.mmgr.IMediaManagerPrivate;
import cip.mmgr.IMediaManagerStreaming;
import cip.mmgr.IMediaManagerUserInput;
import cip.mmgr.IMediaPanListener;
import cip.mmgr.IMediaResourceManager;
import cip.mmgr.IMediaZoomListener;
import cip.mmgr.InputFeature;
import cip.mmgr.MediaRingerRequest;
import cip.mmgr.ToneDirection;
import cip.mmgr.ToneType;
import cip.mmgr.VolumeState;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.PropertyException;
import cip.sessionmgr.JniNativeMsApi;
import cip.sessionmgr.api.ISessionListener;
import cip.sessionmgr.impl.AVSession;
import cip.sessionmgr.impl.SessionManagerImpl;
import cip.sessionmgr.impl.msprovider.MsProvider;
import cip.sessionmgr.impl.msprovider.MsRTPHandler;
import cip.sys.ITimerListener;
import cip.sys.ListenerManager;
import cip.sys.MessageQueueManager;
import cip.sys.Service;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.vieo.IVieo;
import com.cisco.sessionapi.Session;

import java.util.Hashtable;

/**
 * Media User Interface Manager. Handles all media activities directed
 * to the UI.
 */
public class MediaControl implements IPropertyListener, IFeatureListener,
                                     ISessionListener,
                                     IMediaManager, IMediaManagerMultiMedia,
                                     IMediaManagerUserInput,
                                     IMediaManagerStreaming, IMediaManagerPrivate,
                                     IMediaResourceManager, IVieo, Service 
                                     {
    //mic volume guard
    private MicVolGuard volGuard = null;
    private final ListenerManager lsnrMgr = new ListenerManager(
        IMediaManagerListener.class);

    private InputFeature headsetFeature;
    private InputFeature speakerFeature;
    private InputFeature muteFeature;

    private MediaControlListener mediaListener;
    private MessageQueueManager queueManager;

    private MsProvider msProvider = null;
    private String deviceName;

    private boolean isHandsetOnTheCradle = true;
    private IntegerProperty ringerVolumeProperty;

    // Known Bluetooth headsets; see getCurrentHeadset()
    private HeadsetProperty btHeadsetProperty;

    // headset enabled setting
    private BooleanProperty headsetEnabled;

    //Headset names for debugging purpose
    private final static String[] headsetNames = { "HEADSET_NONE",
                                                   "HEADSET_WIRED_ANALOG",
                                                   "HEADSET_USB", "HEADSET_BT",
                                                   "HEADSET_MAX" };
    private int curDefaultHeadset = 1; // corresponds to a wired analog
									   // headset.

    // currently connected BT headset number points to the list of BT headsets
    // in the bt headset property object. if -1 then = none.
    private int curConnectedBTHeadset = -1;
    //connected USB headset number
    private int curConnectedUSBHeadset = 0;

	// set when a new ringing call arrives
    private boolean newSetOfRingInCalls = false;

	// volume modification may be restricted by the vendor config
    private boolean allowVolumeMod = true;

    // Keep track of which calls have already been updated to held
    private Hashtable isHeldStateUpdated = new Hashtable();

    // Call features enabled/disabled property
    private CallFeaturesProperty callFeaturesEnabled;

    // ringer sessions whose level follows the ringer volume
    private Session[] ringerSessions = null;

    private ITimerListener theTimerListener = new ITimerListener()
    {
        public void timerFired(Timer timer)
        {
            synchronized (this)
            {
                if (timer.timerName.equals("NoMediaTimer"))
                    handleNoMediaTimer();
                else if (timer.timerName.equals("NoMediaFeedbackTimer"))
                    handleNoMediaFeedbackTimer();
                else if (timer.timerName.equals("usbShutDownCheckTimer"))
                    handleUSBShutdownTimer();
                else if (timer.timerName.equals("VolumeDisplayTimer"))
                    handleVolumeDisplayTimer();
            }
        }

        public void timerCanceled(Timer timer) {}
    };

    protected void setHelpIds()
    {
    }

    protected Object getDynamicFeatureBundle()
    {
        return null;
    }

    public int getBundleId()
    {
        return -1;
    }

    private String audioPathToString(int path)
    {
        if (path > 0 && path < 8 && audioPathNames[path] != null)
            return audioPathNames[path];
        else
            return "[Path Not Recognized]";
    }

    private String headsetToString(int headset)
    {
        if (headset > 0 && headset < 4 && headsetNames[headset] != null)
            return headsetNames[headset];
        else
            return "[Headset Not Recognized]";
    }

    public MediaControl(MediaControlListener mediaListener,
                        MessageQueueManager queueManager)
    {
        this.mediaListener = mediaListener;
        this.queueManager = queueManager;
    }

    protected int getQueuePriority()
    {
        return 9;
    }

    /**
     * Sets the Mic Mode (mute or unmute)
     */
    public int setMicMode(boolean muted, boolean muteEnabled)
    {
        if (muted)
        {
            msProvider.setMute(true);
            litMuteLED();
        }
        else
		{
			unlitMuteLEDforMic();
            msProvider.setMute(false);
		}

        if (muteEnabled)
            muteFeature.setEnabled(true);
        else
            muteFeature.setEnabled(false);

        return 0;
    }

    public String getDeviceName()
    {
        return deviceName;
    }

    public void setDeviceName(String deviceName)
    {
        this.deviceName = deviceName;
    }

	public boolean isBtHeadsetOn()
    {
        return isHeadsetOn() && (curDefaultHeadset == 3);
    }

    public boolean isUsbHeadsetOn()
    {
        return isHeadsetOn() && (curDefaultHeadset == 2);
    }

    public boolean isAuxHeadsetOn()
    {
        return isHeadsetOn() && (curDefaultHeadset == 1);
    }

	public boolean isHeadsetOn()
    {
        if (MediaMgrSM.curState == 2)
            return true;
        else
            return false;
    }

    /**
     * This function returns a boolean which says if a Cisco Usb headset is
     * connected and an alerting call is on.
     */
    private boolean isAlertingCallOnCiscoUsbHeadset()
    {
        return ((curDefaultHeadset == 2) &&
                HeadsetHelper.isCiscoUsbHeadsetConnected() &&
                (CallAgent.getInstance().isRinging() ||
                 CallAgent.getInstance().isReverted()));
    }

    /**
     * This function returns a boolean which says if a Cisco Analog headset is
     * connected and an alerting call is on.
     */
    private boolean isAlertingCallOnCiscoAuxHeadset()
    {
        return ((curDefaultHeadset == 1) &&
                HeadsetHelper.isCiscoAuxHeadsetConnected() &&
                (CallAgent.getInstance().isRinging() ||
                 CallAgent.getInstance().isReverted()));
    }


    public boolean isSpeakerOn()
    {
        if (MediaMgrSM.curState == 1)
            return true;
        else
            return false;
    }

    public boolean isHandsetOn()
    {
        if (MediaMgrSM.curState == 3)
            return true;
        else
            return false;
    }

    /**
     * @return <code>true</code> if the handset is physically on the cradle
     *         <code>false</code> if the handset is physically off the cradle
     */
    public boolean isHandsetOnTheCradle()
    {
        return isHandsetOnTheCradle;
    }

	public boolean isBTAudioActive()
    {
        if ((MediaMgrSM.curState == 2) &&
            (curDefaultHeadset == 3))
            return true;
        else
            return false;
    }

    /**
     * Tells whether audio is currently on the handset, speaker, BT or the
     * classic headset.
     *
     * @return <code>true</code> if there is media on the handset, speaker, or
     *         headset; otherwise <code>false</code> is returned.
     */
    public boolean isAudioDeviceInUse()
    {
        if (MediaMgrSM.curState != 0)
            return true;
        else
            return false;
    }

    /**
     * Returns the MAC of the connected BT headset when BT is the default
     * headset, or the connected USB headset number when USB is the default
     * headset.
     *
     * @return String - the MAC or USB headset number, else an empty string
     */
    public String getCurrentHeadset()
    {
        if (curDefaultHeadset == 3 && curConnectedBTHeadset >= 0)
            return btHeadsetProperty.headsets[curConnectedBTHeadset].mac_addr;
        else if (curDefaultHeadset == 2 )
        {
            return Integer.toString(curConnectedUSBHeadset);
        }
        else
            return "";
    }

    /**
     * Returns the current headset being used
     *
     * @return curDefaultHeadset
     */
    public int getCurDefaultHeadset()
    {
        return curDefaultHeadset;
    }

    /**
     * Makes the headset the default audio path, through the state machine
     * when it is not idle.
     */
    public boolean setHeadsetAsDefaultAudioPath()
    {
        if (MediaMgrSM.curState != 0)
            mediaMgrSm.execute(1);
        else
            setDefaultAudioPath(2);

        return true;
    }

	public int startCall(){return 0;}
	public int endCall(){return 0;}

    /**
     * Inquires MediaManager features available.
     */
    public int mediaFeaturesAvailable()
    {
        // Restrict volume modification per vendor config
        // 0 volume modifications are not allowed, 1 is allowed
        if (((IntegerProperty) SystemManager.getPropertyManager().getProperty(
            "device.settings.config.vendorconfig.settingsrestriction")).getValue() == 0)
            allowVolumeMod = false;
        else
            allowVolumeMod = true;

        try
		{//headset availability status. this does not mean plugged in status
            BooleanProperty speakerEnable =
                (BooleanProperty) SystemManager.getPropertyManager().getProperty(
                "device.settings.config.vendorconfig.speakerenable");
            headsetFeature.setEnabled(headsetEnabled.getValue());
        }
        catch (PropertyException pe)
        {
            headsetFeature.setEnabled(true);
        }
        try
        {
            BooleanProperty speakerEnable =
                (BooleanProperty) SystemManager.getPropertyManager().getProperty(
                "device.settings.config.vendorconfig.speakerenable");
            speakerFeature.setEnabled(speakerEnable.getValue());
            callFeaturesEnabled.setSpeakerEnabled(speakerEnable.getValue());
        }
        catch (PropertyException pe)
        {
            speakerFeature.setEnabled(true);
            callFeaturesEnabled.setSpeakerEnabled(true);
        }
        return 0;
    }

    /**
     * Clears the streaming failure flag.
     */
    public int mediaFeaturesUnavailable()
    {
        BooleanProperty streamingfailure =
            (BooleanProperty) SystemManager.getPropertyManager().getProperty(
            "device.mediamanager.streamingfailure");
        // Clear streamingfailure feature
        streamingfailure.setValue(false);
        streamingfailure.commit();
        return 0;
    }

    /**
     * Sets the streaming failure flag when the destination is unreachable.
     */
    public int icmpUnreachableCallback()
    {
        BooleanProperty streamingfailure =
            (BooleanProperty) SystemManager.getPropertyManager().getProperty(
            "device.mediamanager.streamingfailure");
        // Set streamingfailure feature
        streamingfailure.setValue(true);
        streamingfailure.commit();
        return 0;
    }



	public int getNumberOfEgressChannels(int channelType)
	{
		return SessionManagerImpl.getInstance().getNumberOfEgressChannels(channelType);
	}

	public int getNumberOfIngressChannels(int channelType)
	{
		return SessionManagerImpl.getInstance().getNumberOfIngressChannels(channelType);
	}

	public int getNumberOfActiveRxStreams()
    {
        return SessionManagerImpl.getInstance().getNumberOfActiveRxStreams();
    }

 /*
 ** Local method for translating ToneDirection enum value
 ** into the ID passed to the native layer.
 */
  private int getToneDirectionOrdinal(ToneDirection direction)
  {
     int i = direction.getId();

     if ( (direction.equals(ToneDirection.PCM_RFC2833_AUTO_SELECT))       ||
          (direction.equals(ToneDirection.PCM_RFC2833_OR_INBAND))         ||
          (direction.equals(ToneDirection.PCM_RFC2833))                   )
        i = ToneDirection.NETWORK_PCM.getId();
        else
     if (direction.equals(ToneDirection.RFC2833))
        i = ToneDirection.NETWORK.getId();

    return i;
}


    public int dtmfOn(KeypadKey key, ToneDirection direction)
    {

        JniNativeMsApi.dtmfOn(translateKeypadKey(key), getToneDirectionOrdinal(direction));
        return 0;
    }


    public int dtmfOff()
	{
		JniNativeMsApi.dtmfOff();
		return 0;
	}


    public int dtmfBurst(KeypadKey key, ToneDirection direction,
                         int duration)
	{
		JniNativeMsApi.dtmfBurst(translateKeypadKey(key), getToneDirectionOrdinal(direction),
                duration);
 	return 0;
	}


    public int stopTone(ToneType type, int line)
	{
		JniNativeMsApi.stopTone(type.getId());
		return 0;
	}



    public int getActiveStream()
    {
        return SessionManagerImpl.getInstance().getActiveStream();
    }

    public int getActiveStreamId()
    {
        return SessionManagerImpl.getInstance().getActiveStream();
    }

    public int getActiveGroupId()
    {
        return SessionManagerImpl.getInstance().getActiveGroupId();
    }

    public MediaRingerRequest getActiveRinger(){return null;}
    public int getActiveGroupEncryption(){return 0;}

    public int getLastActiveStream()
    {
        return SessionManagerImpl.getInstance().getLastActiveStream();
    }
    public boolean isMuteOn() { return false;}

  	/**
  	 * Returns a Statistics event filled by the device driver through JNI.
  	 * If the channel is invalid then the call will fail and an empty
  	 * statistics will be returned.
  	 */
    public int[] getPegs(int channel)
	{
		int[] statistics = new int[131];
		if (channel == -1)
		{
			TraceDefaults.traceInterface.error(this.getClass().getName(), "getPegs",
            		"The channel is invalid");

			return statistics;
		}

		JniNativeMsApi.getMediaStatistics(channel, statistics);
		return statistics;
	}

	/**
  	* Returns a Statistics event filled by the device driver through JNI,
  	* looking up the channel by its index among the RTP sessions.
    */
    public int[] getPegsByIndex(int index)
    {

        int[] statistics = new int[131];
        if (index >= 6)
            return statistics;

        int rtpID[] = new int[6];
        int count = JniNativeMsApi.getRTPSessions(6, rtpID);

		//mark the remaining channels (if any) as invalid
		for (;count < 6; count++)
			rtpID[count] = -1;

		if (-1 == rtpID[index])
			return statistics;

		int channel = rtpID[index];

		JniNativeMsApi.getMediaStatistics(channel, statistics);
		return statistics;
	}

	/**
  	 * Interface included to IMediaManager but not required.
  	 */
	public int getCodecList(int ipAddress) {return 0;}

	public int startRinger(MediaRingerRequest request) {return 0;}

	public int stopRinger(MediaRingerRequest request){return 0;}

	public int callState(CallControlState prevState,
                         CallControlState newState,
                         CallHandle callHandle)
    {
        if (TraceDefaults.checkLevel(Level.NOTICE))
        {
            TraceDefaults.traceInterface.notice(
                      getClass().getName(), "callState", "The CallControlState is"
                      + newState.toString());
        }

		// forward to the mic volume guard
        if ( volGuard != null){
           volGuard.callState(prevState,newState,callHandle);
		}

        int returnValue = 0;

        boolean lineIsInViewMode = false;
        try{
            // Line may not exist for fast transition states
            LineProperty lp = (LineProperty)SystemManager.getPropertyManager().getProperty(
                                                                LineProperty.createPropertyName(callHandle.getLineInstance()));
            lineIsInViewMode = (lp.getLineFeature().getLineType() == 3);
        }catch(Exception unused){
            lineIsInViewMode = false;
        }


        if (newState.equals(CallControlState.INACTIVE))
        {
            if (TraceDefaults.checkLevel(Level.DEBUG))
            {
                TraceDefaults.traceInterface.debug(getClass().getName(), "?",
                    "MediaManager: SessionUpdate: closed/parked");
            }
            if (!CallAgent.getInstance().isConnected() &&
                !CallAgent.getInstance().isWhispering())
            {
                if( (MsRTPHandler.getRTPRxSession() == null) &&
                    (MsRTPHandler.getRTPTxSession() == null) )
                {
                    mediaMgrSm.execute(5);
                }
                else if((MsRTPHandler.getRTPRxSession() != null) &&
                        (MsRTPHandler.getRTPTxSession() == null))
                {
                    // don't open the mic yet for silent listen.
                    setMicMode( true, false);
                }
            }
            isHeldStateUpdated.remove(callHandle);
        }
        else if (newState.equals(CallControlState.LOCALHOLD) ||
                 newState.equals(CallControlState.PARKED) ||
                 (lineIsInViewMode && newState.equals(CallControlState.REMOTEINUSE)))
        {
            if (TraceDefaults.checkLevel(Level.DEBUG))
            {
                TraceDefaults.traceInterface.debug(getClass().getName(), "?",
                    "MediaManager: SessionUpdate: held/parked/(embrace line on remoteinuse)");
            }
            if ((!CallAgent.getInstance().isConnected() ||
                 CallAgent.getInstance().isOffHook()) &&
                !CallAgent.getInstance().isWhispering() &&
                !prevState.equals(CallControlState.HOLDREVERTED))
            {
                // don't open the mic yet
                if(MsRTPHandler.getRTPRxSession() == null)
                {
                    if ( (!isHeldStateUpdated.containsKey(callHandle)) ||
                         ((Boolean)isHeldStateUpdated.get(callHandle)).equals(Boolean.FALSE) )
                    {
                        isHeldStateUpdated.put(callHandle, Boolean.TRUE);

                        mediaMgrSm.execute(5);
                    }
                    else
                    {
                        if (TraceDefaults.checkLevel(Level.DEBUG))
                        {
                            TraceDefaults.traceInterface.debug(getClass().getName(), "?",
                                "MediaManager: SessionUpdate: held/parked has already been updated, skip this update");
                        }
                    }
                }else{
                    setMicMode(true, false);
                }
            }
        }
        else
        {
            if (isHeldStateUpdated.containsKey(callHandle))
                isHeldStateUpdated.put(callHandle, Boolean.FALSE);

            if (newState.equals(CallControlState.OFFHOOK) ||
                newState.equals(CallControlState.PROCEEDING) ||
                newState.equals(CallControlState.RINGOUT) ||
                newState.equals(CallControlState.DIALING))
            {
                if (TraceDefaults.checkLevel(Level.DEBUG))
                {
                    TraceDefaults.traceInterface.debug(getClass().getName(), "?",
                        "MediaManager: SessionUpdate: offhook");
                }
                mediaMgrSm.execute(4);
            }
            else if (newState.equals(CallControlState.CONNECTED) ||
                     newState.equals(CallControlState.WHISPER))
            {
                if (TraceDefaults.checkLevel(Level.DEBUG))
                {
                    TraceDefaults.traceInterface.debug(getClass().getName(), "?",
                        "MediaManager: SessionUpdate: connected/whisper/conference");
                }
                mediaMgrSm.execute(4);
            }
            else if (newState.equals(CallControlState.RINGIN))
            {
                newSetOfRingInCalls = true;

                for (int i = 0; i < 7; i++)
                {
                    if (ringerSessions[i] != null) { ((AVSession)ringerSessions[i]).setLevel(ringerVolumeProperty.getValue()); }
                }

                if (TraceDefaults.checkLevel(Level.DEBUG))
                {
                    TraceDefaults.traceInterface.debug(getClass().getName(), "?",
                        "MediaManager: SessionUpdate: ringin");
                }
            }
        }
        if (DeviceOtherCapabilities.getPlatform() == 3)
			{
			  /*
				* set up the mic hardware according to whether a call is active.
				*/

				if (CallAgent.getInstance().isActiveCall() )
			    {
				    TraceDefaults.traceInterface.notice(getClass().getName(), "?", "MediaManager: hack start media as call is active");

					NativeMicManager.startMedia();
			    }else{
				    TraceDefaults.traceInterface.notice(getClass().getName(), "?", "MediaManager: hack stop media as no call is active");

					NativeMicManager.stopMedia();
				}

			}
		    //bt needs to be explicitly notified of call state changes
			if(DeviceOtherCapabilities.supportsBt() && !lineIsInViewMode)
			{
		       Service bt = SystemManager.getService(IBtHfgAudioGtwy.class);

		       if (bt != null)
		       {
				   ((IBtHfgAudioGtwy) bt.getInterface(IBtHfgAudioGtwy.class)).callState(prevState, newState, callHandle);
		       }
			}

        return returnValue;
    }


	public int subscribe(IMediaCameraListener listener){return 0;}
	public int unSubscribe(IMediaCameraListener listener){return 0;}
	public int subscribe(IMediaBrightListener listener){return 0;}
	public int unSubscribe(IMediaBrightListener listener){return 0;}
	public int subscribe(IMediaZoomListener listener){return 0;}
	public int unSubscribe(IMediaZoomListener listener){return 0;}
	public int subscribe(IMediaPanListener listener){return 0;}
	public int unSubscribe(IMediaPanListener listener){return 0;}

    public int subscribe(IMediaManagerListener listener)
    {
        lsnrMgr.add(listener, IMediaManagerListener.class);
        return 0;
    }

    public int unSubscribe(IMediaManagerListener listener)
    {
        lsnrMgr.remove(listener, IMediaManagerListener.class);
        return 0;
    }
    public int getVersion(){return 0;}
	public String getDSPVersion(int dspId)
	{
		return (dspId == 3 ?
			    "0.95" : "No DSP");
	}

	public int getRTCPEnabled(){return 0;}

	public String getNetworkProtocol(){return "IPv4";}

 	public int setLocalIPPorts(int LCLPort, int RTPPort)
 	{
		return JniNativeMsApi.cfgMediaPort(LCLPort, LCLPort + RTPPort, 0);
 	}

	public VolumeState getVolumeState(){return null;}

	public int setVolumeState(VolumeState state){return 0;}

	public int playEarcon(String snd){return 0;}

	public int preLoadEarcon(String snd){return 0;}

	public int closeAllChannels()
	{
		SessionManagerImpl.getInstance().removeAllSessions();
		return 0;
	}

	public int closeTheseIpChannels(int ip){return 0;}

	/**
    * Clear the Cisco Compact USB Headset devices' call state to zero.
    */
    public int clearUsbCallState()
	{
	   JniNativeMsApi.usbHeadsetCallState(0);
	   return  0;
	}


	/**
	 * Synchronize the Cisco Compact USB Headset device call state with the
	 * state reported by the USB headset controller.
	 */
    public int syncUsbCallState()
	{
	   HeadsetController usb_headset = HeadsetController.getUsbHeadsetController();
	   int call_state = usb_headset.usbHeadsetGetCallState();
	   TraceDefaults.traceInterface.notice("MediaControl:","syncUsbCallState:","call state is:"+call_state);
	   JniNativeMsApi.usbHeadsetCallState(call_state);
	   return  0;
	}
}
