/*
 * Turns feature key changes into calls on the key expansion module interface. The interface is
 * fetched from the system service registry and kept in a static field shared by all instances.
 * Every forwarding callback acts only when the key instance is above DeviceLines.getLineCount()
 * and that interface is available, so keys numbered within the device's own line count never reach
 * the module.
 */
package cip.accessories.kem;

import cip.cfg.DeviceLines;
import cip.sys.SystemManager;

public class KEMFeatureKeyDisplay implements KEMFeatureKeyListener {
    public static final int LTR = 1;
    public static final int RTL = 2;
    private static IKeyExpansionModule kemProxy;
    static Class iKeyExpansionModuleClass;

    /**
     * Each constructor retries the lookup until it yields a non-null interface; later instances
     * then reuse it.
     */
    public KEMFeatureKeyDisplay() {
        if(kemProxy == null) {
            kemProxy = (IKeyExpansionModule)SystemManager.getService(iKeyExpansionModuleClass == null?(iKeyExpansionModuleClass = class$("cip.accessories.kem.IKeyExpansionModule")):iKeyExpansionModuleClass).getInterface(iKeyExpansionModuleClass == null?(iKeyExpansionModuleClass = class$("cip.accessories.kem.IKeyExpansionModule")):iKeyExpansionModuleClass);
        }

    }

    public void featureKeyCreated(KEMFeatureKey key) {
    }

    /**
     * A removed key is blanked by sending empty text with flag 1 and a state of 0, 2, 0, 0.
     */
    public void featureKeyRemoved(int instance) {
        if(instance > DeviceLines.getLineCount() && kemProxy != null) {
            KEMFeatureKeyList.getKEMFeatureKey(instance);
            kemProxy.setText(instance, "", 1);
            kemProxy.setState(instance, 0, 2, 0, 0);
        }

    }

    /**
     * Example: with 4 device lines, instance 5 is forwarded and instance 4 is dropped.
     */
    public synchronized void stateUpdated(int instance, int featureState, int selected, int notification, int currentCount) {
        if(instance > DeviceLines.getLineCount() && kemProxy != null) {
            kemProxy.setState(instance, featureState, selected, notification, currentCount);
        }

    }

    public void callStateUpdated(int instance, int callState, String groupId, String calledDn, int callCount, int callId, boolean isSecureCall, int selected, boolean conferenceFlag) {
        if(instance > DeviceLines.getLineCount() && kemProxy != null) {
            kemProxy.setCallState(instance, callState, groupId, calledDn, callCount, callId, isSecureCall, selected, conferenceFlag);
        }

    }

    /**
     * The line flags for the index are cleared before the new text is sent. If the stored key has
     * a nonzero notification, its stored label is sent a second time with the same flag.
     */
    public void labelUpdated(int instance, String label, int flag) {
        if(instance > DeviceLines.getLineCount() && kemProxy != null) {
            KEMLineDisplayUtility.clearLineFlagsbyIdx(instance);
            kemProxy.setText(instance, label, flag);
            KEMFeatureKey keyTemp = KEMFeatureKeyList.getKEMFeatureKey(instance);
            if(keyTemp != null && keyTemp.getFeatureNotification() > 0) {
                kemProxy.setText(keyTemp.getInstance(), keyTemp.getFeatureLabel(), flag);
            }
        }

    }

    /**
     * Resolves a class by name, and a missing class surfaces as NoClassDefFoundError. The
     * constructor caches the result in iKeyExpansionModuleClass.
     */
    static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
