/*
 * Public integer codes that classify user-input and indicator events, passed as the type argument
 * to lamp calls such as LedBarManager.lightLamp. The class holds only constants and cannot be
 * instantiated. Codes run from 0x01 to 0x14, with 0x0B not assigned, and each value equals the
 * package-private NativeEventTypes code of the same name.
 */
package cip.userio;

/**
 * Callers compare these codes with ==, so a new code must not reuse an existing number.
 */
public final class EventTypes {

    public static final int DTMF = 0x00000001;

    public static final int NAVIGATION = 0x00000002;

    public static final int LINE = 0x00000003;

    public static final int GANGOFFOUR = 0x00000004;

    public static final int SOFT = 0x00000005;

    public static final int MEDIA = 0x00000006;

    public final static int HOOK_SWITCH = 0x00000007;

    public static final int MWL = 0x00000008;

    public static final int R2D = 0X00000009;

    public static final int SCREENCTRL = 0x0000000A;

    /**
     * Video application is up.
     */
    public static final int VIDEO = 0x0000000C;

    /**
     * Character data arrived
     */
    public static final int CHAR = 0x0000000D;

    /**
     * Application notification.
     */
    public static final int APPLICATION = 0x0000000E;

    /**
     * Call services.
     */
    public static final int CALLSERVICES = 0x0000000F;

    /**
     * Paging buttons are up and operational
     */
    public static final int PAGING = 0x00000010;

    public static final int BEIGNETSPECIFIC = 0x00000011;

    public static final int SESSION = 0x00000012;

    public static final int SHUTTER = 0x00000013;

    public static final int BRAAVOSSPECIFIC = 0x00000014;

    /** private constructor */
    private EventTypes() {
    }
}
