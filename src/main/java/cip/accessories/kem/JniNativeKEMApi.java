/*
 * Gathers the Java entry points into the native key expansion module library, together with the
 * event and status codes. Every method is a static, package-private native binding. The static
 * initializer loads the library when the class is first initialized, so the bindings work only
 * after that load has succeeded.
 */
package cip.accessories.kem;

public class JniNativeKEMApi {
    /**
     * Event codes; the numbering jumps from 4 to 16.
     */
    static final int EV_ONLINE = 1;
    static final int EV_OFFLINE = 2;
    static final int EV_ADJUST_BRIGHTNESS = 3;
    static final int EV_LOADINFO = 4;
    static final int EV_KEYRESEALSED = 16;
    static final int EV_KEYPRESSED = 17;
    /**
     * Status codes run from 0 to 5, with 255 for an unknown status.
     */
    static final int STATUS_OFFLINE = 0;
    static final int STATUS_ONLINE = 1;
    static final int STATUS_UPGRADE = 2;
    static final int STATUS_OUTOFSERVICE = 3;
    static final int STATUS_NOT_CONFIGURED = 4;
    static final int STATUS_ONLINE_NOT_REG = 5;
    static final int STATUS_UNKNOWN = 255;

    /**
     * Private, so the class is never instantiated and all access goes through the static methods.
     */
    private JniNativeKEMApi() {
    }

    native static int init(int kemCount);

    native static void inService(String name, int count, String type, int flags);

    native static void outOfService();

    native static void setText(int kemIndex, int instance, String text, boolean rtl);

    native static void setTextImage(int kemIndex, int instance, int width, int height, byte[] image);

    native static void setSessionTextImage(int kemIndex, int instance, int width, int height, byte[] image, byte[] sessionImage);

    native static void setState(int kemIndex, int instance, int featureState, int selected, int notification, int currentCount, int imageWidth, int imageHeight, int imageLength, byte[] image);

    native static void setCallState(int kemIndex, int instance, int callState, int groupWidth, int groupHeight, byte[] groupImage, int dnWidth, int dnHeight, int callCount, byte[] dnImage, int callId, int selected, int flags);

    native static void animationSync(int kemIndex, int frame);

    native static void sysTimeSync(int time);

    native static void adjustBrightness(int kemIndex, int brightness);

    native static void setAlignedType(int kemIndex, int alignedType);

    native static void displayOn(boolean on);

    native static int pressKey(int kemIndex, int key);

    native static int shutDown();

    native static int startStatusManager();

    native static int processStatusEvent();

    native static int stopStatusManager();

    native static void setWallpaper(int kemIndex, int width, int height, byte[] image);

    native static int setColumnType(int kemIndex, int columnType);

    static {
        // A failed load is printed and swallowed, so the class still initializes. Any native
        // method called afterwards then throws UnsatisfiedLinkError.
        try {
            System.loadLibrary("NativeKEMManager");
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }
}
