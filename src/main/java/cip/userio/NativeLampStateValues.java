/*
 * Package-private lamp state codes equal to LampStateValues name for name, so a state from one set
 * can be used as the other without conversion; the class holds constants only.
 */
package cip.userio;

class NativeLampStateValues {

    static final int OFF   = 0x00000001;

    static final int ON    = 0x00000002;

    static final int WINK  = 0x00000003;

    static final int FLASH = 0x00000004;

    static final int BLINK = 0x00000005;

    static final int HOLD  = 0x00000006;

    static final int RING  = 0x00000007;

    static final int CUSTM1   = 0x00000008;

    static final int CUSTM2   = 0x00000009;

    static final int SLEEP_BREATH_NO_INDICATOR   = 0x00000018;



    /**
     * private constructor
     */
    private NativeLampStateValues() {
        // disable instanciation of this class
    }

}
