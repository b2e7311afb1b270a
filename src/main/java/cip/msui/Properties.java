package cip.msui;

public final class Properties {

    /**
     * <p> Handset volume level. </p>
     */
    public static final String HANDSET_VOLUME = "device.settings.mediamanager.handsetvolumelevel";
    /**
     * <p> Headset volume level. </p>
     */
    public static final String HEADSET_VOLUME = "device.settings.mediamanager.headsetvolumelevel";
    /**
     * <p> Speaker volume level. </p>
     */
    public static final String SPEAKER_VOLUME = "device.settings.mediamanager.speakervolumelevel";
    /**
     * <p> External speaker volume level. </p>
     */
    public static final String EXT_SPEAKER_VOLUME = "device.settings.mediamanager.extspeakervolumelevel";

    /**
     * <p> Ringer volume level. </p>
     */
    public static final String RINGER_VOLUME = "device.settings.mediamanager.ringervolumelevel";
    
    /**
     * <p> USB headset volume level. </p>
     */
    public static final String USB_HEADSET_VOLUME = "device.settings.mediamanager.usbheadsetvolumelevel";
    
    /**
     * <p> True if headset is default audio. </p>
     */
    public static final String HEADSET_DEFAULT_AUDIO = "device.settings.isheadsetdefaultaudio";
    /**
     * <p> Bluetooth headset settings. </p>
     */
    public static final String BT_HEADSET_SETTINGS = "device.settings.mediamanager.btheadsetsettings";

    /**
     * <p> Current default audio device. </p>
     */
    public static final String CURRENT_DEFAULT_HEADSET = "device.settings.mediamanager.currentdefaultheadset";

    /**
     * <p> Controls headset side tone.
     * 		0 - Normal
     * 		1 - High
     * 		2 - Medium
     * 		3 - Low
     * 		4 - Off
     * </p>
     */
    public static final String HEADSET_SIDETONE = "device.settings.mediamanager.headsetsidetone";
    /**
     * <p> True if ringer is being rung. </p>
     */
    public static final String RINGER_ACTIVE = "device.mediamanager.ringeractive";
    /**
     * <p> This property is used for detecting if speaker is active. </p>
     */
    public static final String SPEAKER_ACTIVE = "device.mediamanager.speakeractive";

    /**
     * <p> Property to detect the current hookswitch state. </p>
     */
    public static final String HOOKSWITCH_STATE = "device.mediamanager.hookswitchstate";
    /**
     * <p> Mute state
     * 		0 - Unmute
     * 		1 - Mute
     * <p>
     */
    public static final String MUTE_STATE = "device.settings.mediamanager.mutestate";
    /**
     * <p> Video mute state
     * 		0 - Unmute
     * 		1 - Mute
     * <p>
     */
    public static final String VIDEO_MUTE_STATE = "device.settings.mediamanager.videomutestate";

    /**
     * This property is use to notify headset wideband setting.
     */
    public static final String HEADSET_WIDEBAND_PROPERTY_NAME = "device.settings.mediamanager.widebandheadset";

    /**
     * <p> Toast message when BTheadset answer the call is enabled or not . </p>
     */
    public static final String BTHEADSET_NOT_ANSWER_TOAST_ENABLED = "device.settings.mediamanager.btheadsetanswertoastenabled";

    /**
     * <p> High sidetone level </p>
     */
    public static final int HEADSET_SIDETONE_HIGH = 1;  
    /**
	* <p> Normal sidetone level</p>
	*/
	public static final int HEADSET_SIDETONE_NORMAL = 0;  
	/**
	* <p> Medium sidetone level</p>
	*/
	public static final int HEADSET_SIDETONE_MEDIUM = 2;  
	/**
	* <p> Low sidetone level</p>
	*/
	public static final int HEADSET_SIDETONE_LOW = 3;  
	/**
	* <p> Turn off sidetone</p>
	*/
	public static final int HEADSET_SIDETONE_OFF = 4;  

    private Properties() {
    }

}
