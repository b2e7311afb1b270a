package cip.userio;

public final class MediaValues {

    /**
     * Enable/Disable Speaker Phone
     */
    public static final int SPEAKER = 0x00000001;

    /**
     * Enable/Disable Headset
     */
    public static final int HEADSET = 0x00000002;

    /**
     * Mute Microphone
     */
    public static final int MUTE = 0x00000003;

    public static final int MUTE_EX_1 = 0x0000000F;

    /**
     * Increment Volume
     */
    public static final int VOLUME_UP = 0x00000004;

    /**
     * Decrement Volume
     */
    public static final int VOLUME_DOWN = 0x00000005;

    /**
     * Volume level 0
     */
    public static final int VOLUME_0 = 0x00000014;
    /**
     * Volume level 1
     */
    public static final int VOLUME_1 = 0x00000015;
    /**
     * Volume level 2
     */
    public static final int VOLUME_2 = 0x00000016;
    /**
     * Volume level 3
     */
    public static final int VOLUME_3 = 0x00000017;
    /**
     * Volume level 4
     */
    public static final int VOLUME_4 = 0x00000018;
    /**
     * Volume level 5
     */
    public static final int VOLUME_5 = 0x00000019;
    /**
     * Volume level 6
     */
    public static final int VOLUME_6 = 0x0000001A;
    /**
     * Volume level 7
     */
    public static final int VOLUME_7 = 0x0000001B;
    /**
     * Volume level 8
     */
    public static final int VOLUME_8 = 0x0000001C;
    /**
     * Volume level 9
     */
    public static final int VOLUME_9 = 0x0000001D;
    /**
     * Volume level 10
     */
    public static final int VOLUME_10 = 0x0000001E;
    /**
     * Volume level 11
     */
    public static final int VOLUME_11 = 0x0000001F;
    /**
     * Volume level 12
     */
    public static final int VOLUME_12 = 0x00000020;
    /**
     * Volume level 13
     */
    public static final int VOLUME_13 = 0x00000021;
    /**
     * Volume level 14
     */
    public static final int VOLUME_14 = 0x00000022;
    /**
     * Volume level 15
     */
    public static final int VOLUME_15 = 0x00000023;

    public static final int USB_HEADSET_MUTE = 0x00000006;

    public static final int USB_HEADSET_VOL_DOWN = 0x00000007;

    public static final int USB_HEADSET_VOL_UP = 0x00000008;

    public static final int USB_HEADSET_HOOK_SWITCH = 0x00000009;

    public static final int USB_HEADSET_HOLD = 0x0000000A;

    public static final int USB_HEADSET_REJECT = 0x0000000B;

    /**
     * private constructor
     */
    private MediaValues() {
        //disable instanciation of this class
    }
}
