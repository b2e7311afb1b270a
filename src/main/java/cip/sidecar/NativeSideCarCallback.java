/*
 * Holds int codes grouped by prefix: SIDECAR_ and CALL_STATISTICS_ event types from 1 to 35 (14 is
 * absent), KEY_ codes 1 to 6, DOCKER_EVENT_ and HEADSET_EVENT_ subtypes, and STATUS_ values 16 to
 * 20.
 */
package cip.sidecar;

/**
 * Has only static constants and a private constructor, so it is never instantiated, and its
 * package-private values can be read only within cip.sidecar.
 */
final class NativeSideCarCallback {
    static final int SIDECAR_ONLINE = 1;
    static final int SIDECAR_OFFLINE = 2;
    static final int SIDECAR_MODULE_1_CONTRAST = 3;
    static final int SIDECAR_MODULE_2_CONTRAST = 4;
    static final int SIDECAR_LOADID = 5;
    static final int SIDECAR_KEYPRESS = 6;
    static final int SIDECAR_MODULE_1_BRIGHTNESS = 7;
    static final int SIDECAR_MODULE_2_BRIGHTNESS = 8;
    static final int SIDECAR_UDI_CLASS = 9;
    static final int SIDECAR_UDI_DESC = 10;
    static final int SIDECAR_UDI_NAME = 11;
    static final int SIDECAR_UDI_VERID = 12;
    static final int SIDECAR_UDI_SN = 13;

    static final int SIDECAR_CONFIG_EQ = 15;
    static final int SIDECAR_CONFIG_SIDETONE = 16;
    static final int SIDECAR_CONFIG_MIC_GAIN = 17;
    static final int SIDECAR_DOCKER_NOTIFY_EVENT = 18;
    static final int SIDECAR_HEADSET_NOTIFY_EVENT = 19;
    static final int SIDECAR_DOCKER_UPGRADE_STATUS = 20;
    static final int SIDECAR_DOCKER_MODEL_NAME = 21;
    static final int SIDECAR_HEADSET_MODEL_NAME = 22;
    static final int SIDECAR_HEADSET_SERIAL_NUM = 23;
	static final int CALL_STATISTICS_FORMAT = 24;
	static final int CALL_STATISTICS_DATA = 25;
	
	static final int SIDECAR_ADMIN_RADIO = 26;
	static final int SIDECAR_ADMIN_BANDWIDTH = 27;
	static final int SIDECAR_ADMIN_BT = 28;
	static final int SIDECAR_ADMIN_CNF = 29;
	static final int SIDECAR_AGENT_STATUS = 30;
	static final int SIDECAR_UPGRADE_METHOD = 31;
	
	static final int SIDECAR_RINGER_CTL_MODE = 32;
	static final int SIDECAR_AUTO_ANSWER = 33;
	static final int SIDECAR_ENDCALL_ONDOCK = 34;
	static final int SIDECAR_ALWAYS_ON = 35;
	
    /**
     * Key codes restart at 1 and overlap the event-type numbers, so a code means something only
     * alongside the event type it came with.
     */
    static final int KEY_HOOK = 1;
    static final int KEY_MUTE = 2;
    static final int KEY_HOLD = 3;
    static final int KEY_DROP = 4;
    static final int KEY_VOLUP = 5;
    static final int KEY_VOLDOWN = 6;

	static final int DOCKER_EVENT_UPGRADE_READY = 1;
    static final int DOCKER_EVENT_STATE = 2;

    static final int HEADSET_EVENT_STATE = 1;

	/**
	 * STATUS_POWER_ON to STATUS_RUNNING use the same numbers, 16 to 19, as the STATE_ constants in
	 * NativeSideCarManager, and STATUS_PRE_REBOOT adds 20.
	 */
	static final int STATUS_POWER_ON = 16;
	static final int STATUS_CONNECTED = 17;
	static final int STATUS_DOWNLOAD = 18;
	static final int STATUS_RUNNING = 19;
	static final int STATUS_PRE_REBOOT = 20;

private NativeSideCarCallback() {
	}

}
