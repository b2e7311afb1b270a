package cip.userio;

final class NativeLampColorValues {

    /**
     * The lamp remains set to whatever color it was before
     */
    static final int FIXED = 0x00000000;

    static final int RED   = 0x00000001;

    static final int GREEN = 0x00000002;

    static final int AMBER = 0x00000003;

    static final int WHITE = 0x00000004;

    /**
     * private constructor
     */
    private NativeLampColorValues() {
        // disable instanciation of this class
    }
}
