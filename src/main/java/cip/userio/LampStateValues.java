/*
 * Public lamp state codes passed as the state argument when lighting a lamp; LedBarManager treats
 * OFF as the request that drops a lamp from its display order. Values equal NativeLampStateValues
 * name for name, and 0x0A to 0x17 are not assigned.
 */
package cip.userio;

public class LampStateValues {

    public static final int OFF   = 0x00000001;

    public static final int ON    = 0x00000002;

    public static final int WINK  = 0x00000003;

    public static final int FLASH = 0x00000004;

    public static final int BLINK = 0x00000005;

    public static final int HOLD  = 0x00000006;

    public static final int RING  = 0x00000007;

    public static final int CUSTM1   = 0x00000008;

    public static final int CUSTM2   = 0x00000009;

    public static final int SLEEP_BREATH_NO_INDICATOR   = 0x00000018;


    /**
     * private constructor
     */
    private LampStateValues() {
        // disable instanciation of this class
    }

}
