/*
 * Package-private copy of the event type codes, with the same names and numbers as the public
 * EventTypes, so a value can move between the two without translation. The numbering skips 0x0B,
 * just as EventTypes does.
 */
package cip.userio;

/**
 * The package-private class and its private constructor keep these codes constants-only and
 * visible only inside cip.userio.
 */
final class NativeEventTypes {

    static final int DTMF = 0x00000001;

    static final int NAVIGATION = 0x00000002;

    static final int LINE = 0x00000003;

    static final int GANGOFFOUR = 0x00000004;

    static final int SOFT = 0x00000005;

    static final int MEDIA = 0x00000006;

    static final int HOOK_SWITCH = 0x00000007;

    static final int MWL = 0x00000008;

    static final int R2D = 0X00000009;

    static final int SCREENCTRL = 0x0000000A;

    /**
     * Video application is up.
     */
    static final int VIDEO = 0x0000000C;

    /**
     * Character data arrived
     */
    static final int CHAR = 0x0000000D;

    /**
     * Application notification.
     */
    static final int APPLICATION = 0x0000000E;

    /**
     * Call services.
     */
    static final int CALLSERVICES = 0x0000000F;

    /**
     * Paging buttons are up and operational
     */
    static final int PAGING = 0x00000010;

    static final int BEIGNETSPECIFIC = 0x00000011;

    static final int SESSION = 0x00000012;

    static final int SHUTTER = 0x00000013;

    static final int BRAAVOSSPECIFIC = 0x00000014;

    /** private constructor */
    private NativeEventTypes() {
    }
}
