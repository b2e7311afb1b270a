package cip.sessionmgr;

/** The native Impl layer of the MS Provider API.
 */
public final class JniNativeMsApi {

    /**
     * Initializes the Native Provider. Must be the first Provider API to be called in the Native Driver.
     */
    public static native int initMsProvider();
    
    /**
     * Initializes the MSProvider for BT/USB.
     * This affectively initializes the MSProvider for RO audio only
     */
    public static native int initMsBtUsb();

    /**
     * Gets USB cofiguration.
     */
    public static native void getAvailableAudioDevices();

    /**
     * Sets relevant parameter for audio/video port for that Session.
     * @param sessionHandle Native Handle to the Session Object
     * @param audio RTP audio receiver's port
     * @param video RTP video receiver's port
     */
    public static native int cfgMediaPort(int sessionHandle,int audio,int video);

    /**
     * Selects which of the available audio paths is to be used.
     * @param mediaDevice Should always be one of the AUDIO_DEVICE_* devices
     * @param usage Should always be zero
     */
    public static native int setSelectedAudioPath(int mediaDevice,int usage);
    
    /**
     * Gets currently selected audio path.
     * @return mediaDevice Currently used by the system
     */
    public static native int getSelectedAudioPath();
    
    /**
     * Muting Conversation.
     * @param b
     */
    public static native int setMute(boolean b);

    /**
     * Plays a Tone (locally).
     * @param sourceHandle not used
     * @param startStop 0 to start, -1 to stop
     */
    public static native int startTone(int sourceHandle,int startStop);
    
    /**
     * Transmits a Tone to a remote session.
     * @param tone
     * @param dialogId
     * @param startStop
     */
    public static native int startToneToSession(int tone,int dialogId,boolean startStop);
    
    /**
     * Stops a Played Tone (locally).
     * @param sourceHandle not used
     */
    public static native int stopTone(int sourceHandle);

    /**
     * RTP statistics of a Session.
     * @param sessionHandle
     * @param info Pointer to the int [] struct
     */
    public static native int getMediaStatistics(int sessionHandle,int [] info);
    
    /**
     * Gets local media address.
     * @param sessionHandle
     * @return String containing the result
     */
    public static native String getMediaLocalAddress(int sessionHandle);
    
    /**
     * Gets remote media address.
     * @param sessionHandle
     * @return String containing the result
     */
    public static native String getMediaRemoteAddress(int sessionHandle);

    /**
     * Gets info about the Audio/Video current RTP session.
     * @param sessionHandle
     * @param info Pointer to the int [] struct
     */
    public static native int getRTPSessions(int sessionHandle,int [] info);

    /**
     * set line ring handle.
     * @param line number
     * @param handle number
     */
    public static native void setLineRingerHandle(int line,int handle);
   
    /***
     * set line ring handle for MLPP.
     * @param handle number
     */
    public static native void setMlppRingerHandle(int handle);
    
    /**
     * Gets Factory Volume Scale.
     * Gets the default factory volume for the specified scale(device specified).
     * @param AudioPath The Req Audio Path( like receiver/speaker/headset)
     * @return volume Returns the volume of the specified scale
     */
    public static native int getFactoryVolume(int AudioPath);
    
    /**
     * Gets Factory Maximum Volume Scale.
     * Gets the maximum steps of the volume scale for the specified scale( device specified).
     * @param AudioPath The Req Audio Path( like receiver/speaker/headset)
     * @return Max Returns the max volume of the specified scale
     */
    public static native int getVolumeMaxSteps(int AudioPath);
    
    /**
    * Sets Factory Volume Scale.
    * Sets the volume for the specified scale (device specified).
    * @param AudioPath The Req Audio Path( like receiver/speaker/headset)
    * @param value The Req Volume to be set
    * @param Max The maximum volume of the scale
    * @return SUCCESS/FAILURE Returns as indicator of success/failure
    */
    public static native int setAudioPathVolume(int AudioPath,int value,int Max);
    
    /**
    * Sets Volume scale from UI.
    * @param value The Req Volume to be set
    * @return SUCCESS/FAILURE Returns as indicator of success/failure
    */
    public static native int setUSBVolumeFromRemote(int value);
    
    /**
    * Plays a Ringer ( device local).
    * This method plays a Ringer. According to the ring number passed, it is played locally in the device.
    *
    * @param ringNumber The req Ring Tone (integer).
    * @param loop The flag to indicate whether the tone has to continuous.
    */
    public static native void playRinger(int ringNumber, boolean loop);

    /**
    * Checks to see whether ringer still being played.
    * If the ringer is still playing the method returns true else it retruns false.
    *
    */
    public static native boolean isRingerBeingPlayed();

    /**
    * Mutes or un-mutes the video.
    * This method is used to mute or unmute the current video in the session.
    * @param mute to indicate to mute/unmute.
    * @param sessionHandle The current session handle number.
    */
    public static native int setVideoMute(int sessionHandle, boolean mute);
    
    /**
    * Server, client streaming preference.
    * This method sets the direction of the video streaming in the session.
    * @param dscp to indicate the direction of streaming.
    */
    public static native int setVideoTxPref(boolean dscp);

    /**
    * video Streaming Settings.
    * This method is called to modify video streaming Settings.
    * @param view number.
    * @param window size.
    * @param zoom.
    * @param Left, Right, Up, Down.
    * @return result of the operation.
    */
    public static native Object videoSinkModify(int viewId, int winId, int zoom, int LeftQty, int RightQty, int UpQty, int DownQty);
    
    /**
    * video command and control settings.
    * This method is called to modify video command and control attributes
    * @param session identifier
    * @param value attribute of Id
    * @param attribute name
    * @return operation result
    */
    public static native int setCmdCtrl(int sessionId, int value, int attribute);
    
    /**
    * Sets DSCP value for RTCP packets.
    */
    public static native void setDscpForRtcp();
    
    /**
     * Start RecoSession.
     * @param sessionID, the session Id of the Recognition session for the client requested Recognition service
     */
    public static native int headsetStartRec(int sessionId);

    /**
     * Stop RecoSession.
     */
    public static native int headsetStopRec();
    
    /**
     * Start Headset TtSSession.
     * @param sessionID, the session Id of the Headset TtS session for the client requested Headset TtS service
     * @param buffer with the Text data for Headset TtS
     */
    public static native int headsetStartPlay(int session, int data);

    /**
     * Stop Headset TtS Session.
     */
    public static native int headsetStopPlay();

    /**
     * Whether Headset TtS data play is completed or not
     * @return true or false
     */
    public static native boolean headsetIsPlayStopped();
    
    /**
     * Get Headset (BTH/USB) input level for barge-in and adjust settings accordingly.
     */
    public static native int headsetGetInputLev();
    
    /**
     * Configure barge-in settings calls during TTS for headsets, also used for adjusting volume.
     * @param volume with the values of gain 
     */
    public static native void usbHeadsetMicGain(int gain);
    
    /**
     * Configure speaker EQ  for headsets
     * @param Speaker EQ wiht the values of W, C, B
     */
    public static native void usbHeadsetAdjustEq(int eq);


    /**
     * Configure Sidetone for headsets
     * @param Side tone value
     */
    public static native void usbHeadsetSetSidetoneLevel(int side_tone);
    
    /**
     * Set BT Feature when it is not defined as part of the jabber features *
	 * @param Bluetooth Feature value
     */
    public static native void usbHeadsetSetParamTransparently(int btFeatures, int value);
    
    /**
     * Get BT Feature value when it is not defined or accettible in jabber features *
	 * @param Bluetooth Feature value
     */
    public static native void usbHeadsetGetParamTransparently(int btFeatures);
    
    /**
     * Enable/Disable Headset Wideband *
     * @param wideband value
	 * @description:
	 *   voiceWB = 1 <3KHz to 7KHz> contineously
	 *   voiceWB = 2 <100 Hz to 3KHz> press and hold, <3KHz to 7KHz continous
	 *   voiceWB = 4 <100 Hz to 7KHz> contineously, by default since voiceNB is mandatory
     */
    public static native void usbHeadsetSetVoiceWb(int voiceWB);
    
    /**
     * Enable/Disable Headset Wideband *
     * @param wideband value
	 * @description:
	 *  musicWB = 1 <3KHz to 7KHz> contineously
	 *  musicWB = 2 <100 Hz to 3KHz> press and hold, <3KHz to 7KHz continous
     */
    public static native void usbHeadsetSetMusicWb(int wb);
    
    /**
     * Set Admin(SAPI) flag. *
     * @param i_type
     */
    public static native void usbHeadsetSetBTAdmin(int i_type);
    
    /**
     * Set Capacitive Noise Filter flag. *
     * @param int 
	 * @description:
	 *   For cnf = 7, set ON default, i.e, enable CNF FW value = 5, 
	 *   HF SW ON, NC SW ON, VR SW ON.
	 *   For cnf = 6, set OFF, i.e, set FW value = 4, 
	 *  HF, NC and VR SW are ??? currently masked with 0xFF
     */
    public static native void usbHeadsetSetCNFFeature(int cnf);
    
    /**
     * Set Radio Range which is equivalent to powerlevel  *
     * @param a constant value
     */
    public static native void usbHeadsetSetRadioRange(int icall);
    
    /**
     * Set UsePhoneFeature which is an undefined value to set the UsePhone
     * Parameter for the SAPI structure *
     * @param UsePhoneFeature Value
     */
    public static native void usbHeadsetSetUsePhoneFeature(int iphone);
    
    /**
     * Set Currently configuration options are: (May be updated once the
     * final implementation is complete.  Note that the values of the
     * keys are taken directly from Jabber.
     * OIP_FEATUREM_HS_WIDEBAND
     * value = VOFF: Disable wideband (default)
     * value = VON: Enable wideband
     *
     * OIP_FEATUREM_HS_BARGEIN
     * value = VOFF: Disable barge-in (default)
     * value = VON: Enable barge-in
     *
     * @param OIP key id 
     * @param OIP value id
     */
    public static native void usbHeadsetConfigHeadset(int key_list, int val_list);
    
    /**
     * Set USB log level (for USB debugging)  *
     * @param debug_flag
	 * @description:
	 *   default is zero, if the value become 1 or 0xff++, JBR/SAPI will be turned ON and 
	 *   the logs will be printed to report, 1 will be reported only once at the start, 
	 *   0xff++ will be reported at every call start/end, ex. 0x61, 0x62
     */
    public static native void usbHeadsetSetLogLevel(int dbg_flag);
    
    /**
     * Notify MsApi to report  agent status. *
     * @param context
     */
    public static native void usbHeadsetSetAgentStatus(int iAgentStatus);
    
    /**
     * Adds Upgrade flag. *
     * @param path_name
	 * @description
	 * Upgrades the scratchpad. Rebooting the basestation is needed after reaching full 100%
	 * During 0%-100%, headset will assume to be in finite state machine "Pause" state.  
     */
    public static native void usbHeadsetUpgrade(String path_name);

    /**
     * Apply BT admin settings *
     * @param none
     */
    public static native void usbHeadsetApply();
    
    /**
     * Runs the executables *
     * @param buffer
     */
    public static native String mdTestCMD(byte[] cmd, boolean buf);

    /**
     * Updates headset states *
     *  
     */
    public static native void usbHeadsetCallState(int call_state);
    
    /**
     * Needed for ehset to query state for mute/dtmf *
     *  
     */
    public static native void setHeadsetType(int headset_type);
  
    
    /**
     * Retrieves latest admin flags from SAPI *
     *  
     */
    public static native void usbHeadsetGetAdminSettings();
    
   /**
    * Method to query Input Volume Value*
    * 
    */
    public static native int getCurrentAudioInputLev();
    
   /**
    * Method to enable Volume Monitoring for Input Volume and transparent BT headset
    * Input levels, as well as R2D and D2R volume discovery when discover flag is enabled.
    * 
    */
    public static native void enableVolMonitor(boolean discover);
   
    public static native int createReservation(int media, int priority);
    
    public static native int request(int key);
    
    public static native void release(int key);
    
    public static native void removeReservation(int key);
    
    public static native int isGranted();


    /**
    * Updates the Tone Table
    * Use to update locally defined tones.
    * The default tone based on system tone number indicating the system tones type will be updated.
    */
    public static native int updateToneTable(int systemToneNumber, short systemToneName, short frequenciesNum[],int frequenciesNumNum, short[]  FrequenciesLev, short[]  RepetTimeOn, short[]  RepetTimeOff);

    /**
    * Plays a local sound (device local).
    * This method is used to play a local sound according to the configuration specified.
    */
    public static native int setBeepToneConfiguration(int configuredToneSystemId, short systemToneNumber, short frequenciesNum[], int frequenciesNumSize, short[] FrequenciesLev, short[] RepetTimeOn, int duration, int frequency, int volume);

    /**
    * Set App level audio config.
    * This method is called by app level to config audio levels
    * @return integer
    */
    public static native int setConfiguration(int configId, boolean enable);

    /**
    * Starts playing the locally defined tones.
    * Can be used for playing the default system tones.
    */
    public static native int dtmfOn(int digit, int localPlayOut);

    public static native int dtmfOff();

    public static native int dtmfBurst(int digit, int localPlayOut, int duration);

    public static void setNativeDtmf(boolean nativeInbandDtmf) {
    }

    /**
    * Stops the Dial Tone
    * Can be used for stopping the default system dial tones.
    */
    public static native void dialToneOff();

    /**
    * Returns DSP Version String
    * Can be used for getting DSP Version.
    */
    public static native String getDspVersion(int deviceStreamID);

    /**
    * Sets DSP Device BW
    * Can be used for setting new bandwidth for DSP.
    */
    public static native int setDeviceBandwidth(int deviceStreamID, int bandwidth);


    public static native void discoverRemoteVolumeCapability(boolean advertise);
    
    /**
     * Plays a note.
     * This method is used to play a note according
     * to the configuration specified.
     * @param noteNumber the note wants to play
     * @param noteON note on duration
     * @param noteOFF note off duration
     */
    public static native int startNote(int noteNumber, int noteON, int noteOFF);

    public static native int stopNote();

    public static native int setHandsetStatus(boolean receiverOffHook);

    public static native void setMediaLED(int mediaLed, int ledType);

    public static native int setSidetoneLevel(int headsetSidetone, int handsetSidetone);

    public static native int configureDTMF(int dtmfInfo);

	public static native void setRingLocale(int RingLocale);
	public static native void startHFPRinger(int ringNumber, boolean loop);
	public static native void stopHFPRinger(int line, boolean hf_call);
	public static native void startBTRinger();
	public static native void stopBTRinger();

	public static native int setCameraExposure(int mode1, int mode2);

	public static native int setVideoBandwidth(int bandwidth);

	public static native int setCameraShutterState(boolean shutterState);


	    public static native int cameraCaptureData(String camStatusBuffer, int result, int size, int sessionRate, int captureWidth);

	    public static native void cfgSupportedBugs(String bugsFilePath);

	    public static native void btHeadsetMicGain(int volume);
   
	    /** Blocked number list **/
	  public static native void setBlockedNumber(String blkno);
	  public static native void removeBlockedNumber(String blkno);
	  public static native void clearBlockList();
	  
	  /** For USB Ringer**/
	  public static native void setUsbHeadsetRingerPref (int ringerPref);
    
	  public static native void usbHeadsetSetNotificationType (int length, int update_frequency);
	  public static native void  setUsbHeadsetResetConfig();
	  
	  //--PIOing headset
	  public static native void getUsbHeadsetPIO(int i_ping);
	  
}
