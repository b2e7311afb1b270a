/*
 * Binds Java to native sidecar code through a set of int and String constants plus static native
 * methods. These take ints, strings and arrays and mostly return an int or boolean result. The
 * private constructor keeps the class from being instantiated. Every native call needs its native
 * library loaded and linked first, or the JVM throws UnsatisfiedLinkError.
 */
package cip.sidecar;

public final class NativeSideCarManager {

    /**
     * STAT_ values run from 0 to 13 with no gaps, so each is a distinct index.
     */
    static final int STAT_UartARxThrownAway = 0;
    static final int STAT_ErrorATxBufferTooFullCntr = 1;
    static final int STAT_ErrorALayer2RecieveLengthWrongCntr = 2;
    static final int STAT_ErrorALayer2RecieveChecksumFailureCntr = 3;
    static final int STAT_ErrorRetransmitCntr = 4;
    static final int STAT_ErrorTryingtoProcessUnknownMsgCntr = 5;
    static final int STAT_UartBRxThrownAway = 6;
    static final int STAT_ErrorBTxBufferTooFullCntr = 7;
    static final int STAT_ErrorBLayer2LengthWrongCntr = 8;
    static final int STAT_ErrorBLayer2CheckSumFailureCntr = 9;
    static final int STAT_State = 10;
    static final int STAT_ContrastLevel = 11;
    static final int STAT_DebugState = 12;
    static final int STAT_BrightnessLevel = 13;

    /**
     * STATE_ values equal NativeSideCarCallback's STATUS_ values 16 to 19, so the two sets can be
     * compared directly.
     */
    static final int STATE_POWER_ON = 16;
    static final int STATE_CONNECTED = 17;
    static final int STATE_DOWNLOAD = 18;
    static final int STATE_RUNNING = 19;
	
    /**
     * UP and DOWN use 16 and 17 here and in the brightness group below, and SET is 0 in both
     * groups.
     */
    static final int CONTRASTCTRL_UP = 16;
    static final int CONTRASTCTRL_DOWN = 17;
    static final int CONTRASTCTRL_SET = 0;

    static final int BRIGHTNESSCTRL_UP = 16;
    static final int BRIGHTNESSCTRL_DOWN = 17;
    static final int BRIGHTNESSCTRL_SET = 0;

    static final int GREY_SCALE_LEVEL_0 = 0;
    static final int GREY_SCALE_LEVEL_1 = 1;
    static final int GREY_SCALE_LEVEL_2 = 2;
    static final int GREY_SCALE_LEVEL_3 = 3;

    static final int TEXT_FIXED_WIDTH = 1;
    static final int TEXT_TRUNCATE_LEFT = 2;

    /**
     * Device IDs 20 to 22 pair by model number with the KEM_ strings below, and UNKNOWN_DEVICE (0)
     * pairs with KEM_UNKNOWN.
     */
    static final int UNKNOWN_DEVICE = 0;
    static final int SIDECAR_7914 = 20;
    static final int BANANARAMA_7915 = 21;
    static final int BANANARAMA_7916 = 22;

    static final java.lang.String KEM_UNKNOWN = "UNKNOWN";
    static final java.lang.String KEM_7914 = "7914";
    static final java.lang.String KEM_7915 = "7915";
    static final java.lang.String KEM_7916 = "7916";

    /**
     * DISPLAY_ON is 1 and DISPLAY_OFF is 0, so a boolean maps as flag ? 1 : 0.
     */
    static final int DISPLAY_ON = 1;
    static final int DISPLAY_OFF = 0;

private NativeSideCarManager() {
	}

    /**
     * Takes separate timer settings for UART channels A and B, with the ack-error timer and retry
     * limit given for channel B only.
     */
    static native void init(int baudRate, int inBackground, int helpSwitch,
        int uartADefaultTimerTicks, String configA, String configB,
        int uartBDefaultTimerTicks,
        int uartBAckErrorTimerTicks, int uartBMaxTxRetries);

    static native int shutDown();

    static native void reset();

    static native void setEHookEnable(int enable);

    static native boolean hilightText(int lineid);

    /**
     * Two forms of setText: one takes raw bytes, the other a Java String, and both take the same
     * lineId and flag arguments.
     */
    static native boolean setText(int lineId, byte[] text, int flag);

    static native boolean setTextString(int lineId, String text, int flag);

    static native boolean setIcon(int iconId, int lineId, int iconType, int col);

    static native boolean setLamp(int lampId, int Enable, int LampColor);

    static native boolean drawLine(int Start, int End);

    static native int setContrast(int num, int type, int val);

    static native int getStatistic(int pid, int module);

    static native int requestLoadName(int DBoard);

    static native int requestUDI(int DBoard);

    static native int setAudioStatus(int DBoard, int status);

    static native int setBrightness(int DBoard, int type, int val);

    static native int setLCDColor(int DBoard, int color, int value);

    static native int powerSave(int DBoard);

    static native int setPage(int moduleID, int pageId);

    static native int initWaitForCallback();

    /**
     * Returns a plain Object, so callers must check or cast the result themselves.
     */
    static native Object waitForCallback();

    static native int cancelWaitForCallback();

    static native int setGlyphInfo(String[] names, int[] Codes, int[] Widths, String[] data);

    /**
     * From here on the methods are public, so code outside cip.sidecar can call them; the ones
     * above are package-private.
     */
    public static native int setEQ(int DBoard, int mode);

    public static native int setVolume(int DBoard, int vol);

    public static native int setSidetone(int DBoard, int vol);

    public static native int setMicGain(int DBoard, int vol);


    public static native int setParamTransparently(int mode, int param, int value);

    public static native int requestUpgrade(int mode, String firmware, String loadID);
 
    public static native int requestApply(int mode);

    public static native int getFirmwareVersion(int mode);

    public static native int setVoiceWb(int mode, int enable);

    public static native int setMusicWb(int mode, int enable);

    public static native int setBTAdmin(int mode, int value);

    public static native int setAgentStatus(int mode, int status);

    public static native int setCNFFeature(int mode, int enable);
	
    public static native int setRadioRange(int mode, int value);

    public static native int configHeadset(int mode, int key, int value);

    public static native int setUsePhoneFeature(int mode, int enable);

    public static native int getAdminSettings(int DBoard);
	
     /**
      * Unlike the other bindings, this one returns a String.
      */
     public static native String mdTestCMD(int cmd_No, byte[] data, boolean escapeSpace);


}
