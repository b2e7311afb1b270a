package cip.logger;

import cip.sys.SystemManager;

/**
 * This class is used to create and act on the headset upgrade failure alarm
 */
public class HeadsetUpgradeFailAlarm extends CommonAlarm {

    /** Private copy of the load that was requested for installation, but failed */
    private String requestedVersion;

    /** Private copy of the currently installed version */
    private String currentVersion;

    /** Private copy of the reason why the load download failed */
    private int failReason;

    /** Private copy of the serial number of the headset */
    private String headsetSerialNumber;

    /** Private copy of the serial number of the dock */
    private String dockSerialNumber;

    /**
     * Constructor
     * @param requestedVersion headset version that was requested, but failed
     * @param currentVersion headset version currently installed
     * @param failReason reason the download failed
     * @param headsetSerialNumber serial number of the headset that failed upgrade
     * @param dockSerialNumber serial number of the dock the headset is paired to
     */
    public HeadsetUpgradeFailAlarm(
        final String requestedVersion,
        final String currentVersion,
        final int failReason,
        final String headsetSerialNumber,
        final String dockSerialNumber)
    {
        this.requestedVersion  = requestedVersion;
        this.currentVersion    = currentVersion;

        // validate the fail reason; if it is out of range, use the default reason 3
        this.failReason = verifyFailRange(failReason);

        this.headsetSerialNumber = headsetSerialNumber;
        this.dockSerialNumber    = dockSerialNumber;
    }

    /**
    // @function:   verifyFailRange
    // @desc:       verify that the fail reason is in the expected range; if not, return 3
    // @param:      failReason - The reason for DownloadFail
    // @return:     Returns the passed in failReason if it is in the range 1..20, otherwise, return 3
    */

    private int verifyFailRange(final int failReason) {
        int localFailReason = failReason;
        if (failReason <= 0 || failReason > 20) {
            localFailReason = 3;
        }

        return localFailReason;
    }

    /**
    * Returns name for this alarm
    * @return "HeadsetUpgradeFailure"
    */
    public String getAlarmName() {
        return "HeadsetUpgradeFailure";
    }

    /**
    * Returns severity for this alarm
    * @return "INFORMATIONAL_ALARM"
    */
    public String getAlarmSeverity() {
        return "INFORMATIONAL_ALARM";
    }

    /**
    * Returns headset serial number
    * @return Headset serial number
    */
    private String getHeadsetSN() {
        return this.headsetSerialNumber;
    }

    /**
    * Returns dock serial number
    * @return Dock serial number
    */
    private String getDockSN() {
        return this.dockSerialNumber;
    }

    /**
    * Returns phone firmware version
    * @return Phone firmware version
    */
    private String getPhoneVersion() {
        String version = SystemManager.getPropertyManager()
            .getProperty("device.settings.loadid").toString();
        // Strip a trailing .loads suffix from the load id
        if (version.endsWith(".loads")) {
            version = version.substring(0, version.indexOf(".loads"));
        }
        return version;
    }

    /**
    * Map TFTP error code to AlarmDownloadFailReasons
    * @param tfpErr TFTP error code
    * @return Mapped AlarmDownloadFailReason
    */
    public static int mapTftpErrToAlarmDownloadFailReasons(final int tfpErr) {
        int reason;

        switch (tfpErr) {
        case 0:
            reason = 0;
            break;
        case 1:
            reason = 1;
            break;
        case 2:
            reason = 2;
            break;
        case 4:
            reason = 1;
            break;
        case 5:
            reason = 1;
            break;
        case 6:
            reason = 3;
            break;
        case 7:
            reason = 19;
            break;
        case 8:
            reason = 3;
            break;
        case 9:
            reason = 3;
            break;
        case 10:
            reason = 3;
            break;
        case 11:
            reason = 4;
            break;
        case 12:
            reason = 5;
            break;
        case 13:
            reason = 6;
            break;
        case 14:
            reason = 7;
            break;
        case 15:
            reason = 8;
            break;
        case 16:
            reason = 9;
            break;
        case 17:
            reason = 17;
            break;
        case 18:
            reason = 0;
            break;
        default:
            reason = 3;
            break;
        }

        return reason;
    }

    /**
    * Returns the alarm in text format
    * @return The alarm in text format
    */
    public String getAlarmText() {
        final StringBuffer buf = new StringBuffer();

        buf.append(getAlarmName());
        buf.append(" DeviceName=" + this.deviceName);
        buf.append(" HeadsetSN=" + getHeadsetSN());
        buf.append(" DockSN=" + getDockSN());
        buf.append(" RequestedHeadsetFirmware=" + this.requestedVersion);
        buf.append(" CurrentHeadsetFirmware=" + this.currentVersion);
        buf.append(" PhoneFirmware=" + getPhoneVersion());
        buf.append(" FailureReason="
            + AlarmDownloadFailReasons.getReasonText(this.failReason));

        return buf.toString();
    }

    /**
    * Returns the alarm in XML format
    * @return The alarm in XML format
    */
    public String getAlarmXml() {
        StringBuffer buf = new StringBuffer();

        buf.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        buf.append("<x-cisco-alarm>\n");
        buf.append("<Alarm Name=\"" + getAlarmName() + "\">\n");
        buf.append("<ParameterList>\n");
        buf.append("<String name=\"DeviceName\">" + this.deviceName + "</String>\n");
        buf.append("<String name=\"HeadsetSN\">" + getHeadsetSN() + "</String>\n");
        buf.append("<String name=\"DockSN\">" + getDockSN() + "</String>\n");
        buf.append("<String name=\"RequestedHeadsetFirmware\">"
            + this.requestedVersion + "</String>\n");
        buf.append("<String name=\"CurrentHeadsetFirmware\">"
            + this.currentVersion + "</String>\n");
        buf.append("<String name=\"PhoneFirmware\">" + getPhoneVersion() + "</String>\n");
        buf.append("<String name=\"FailureReason\">"
            + AlarmDownloadFailReasons.getReasonText(this.failReason) + "</String>\n");
        buf.append("</ParameterList>\n");
        buf.append("</Alarm>\n");
        buf.append("</x-cisco-alarm>\n");

        return buf.toString();
    }

}
