package cip.logger;

/**
 * This class represents an alarm for when a load download has failed
 */
public class DownloadFailAlarm extends CommonAlarm {

    /** Private copy of loadID */
    private String loadId;

    /** Private copy of method */
    private int method;

    /** Private copy of failure reason */
    private int failReason;

    /** Private copy of active */
    private String active;

    /** Private copy of inactive */
    private String inactive;

    /** Private copy of server */
    private String server;

    /**
     * Constructor
     * @param loadID load that failed to download
     * @param method download method used
     * @param failReason reason for download failure
     * @param activeLoad The active load before the download started
     * @param inactiveLoad The inactive load before the download started
     * @param server server from which the load was obtained
     */
    public DownloadFailAlarm(final String loadID, final int method, final int failReason,
        final String activeLoad, final String inactiveLoad, final String server)
    {
        this.loadId = loadID;

        this.method = method;

        // validate the fail reason; if it is out of range, use the default reason 3
        this.failReason = verifyFailRange(failReason);

        this.active     = activeLoad;
        this.inactive   = inactiveLoad;
        this.server     = server;
    }

    /**
    // @function    verifyFailRange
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
    * @return "DeviceImageDownloadFailure"
    */
    public String getAlarmName() {
        return "DeviceImageDownloadFailure";
    }

    /**
    * Returns severity for this alarm
    * @return "INFORMATIONAL_ALARM"
    */
    public String getAlarmSeverity() {
        return "INFORMATIONAL_ALARM";
    }

    /**
    * Returns the alarm in text format
    * @return The alarm in text format
    */
    public String getAlarmText() {
        StringBuffer buf = new StringBuffer();
        buf.append(getAlarmName());
        buf.append(" DeviceName=" + this.deviceName);
        buf.append(" IPv4Address=" + this.ipv4Address);
        buf.append(" IPv6Address=" + this.ipv6Address);
        buf.append(" Method=" + this.method);
        buf.append(" FailureReason=" + this.failReason);
        buf.append(" Active=" + this.active);
        buf.append(" Inactive=" + this.inactive);
        buf.append(" FailedLoadId=" + this.loadId);
        buf.append(" Server=" + this.server);
        buf.append(" RequestedLoadId=" + this.loadId);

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
        buf.append("<String name=\"IPv4Address\">" + this.ipv4Address + "</String>\n");
        buf.append("<String name=\"IPv6Address\">" + this.ipv6Address + "</String>\n");
        buf.append("<Enum name=\"Method\">" + this.method + "</Enum>\n");
        buf.append("<Enum name=\"FailureReason\">" + this.failReason + "</Enum>\n");
        buf.append("<String name=\"Active\">" + this.active + "</String>\n");
        buf.append("<String name=\"Inactive\">" + this.inactive + "</String>\n");
        buf.append("<String name=\"FailedLoadId\">" + this.loadId + "</String>\n");
        buf.append("<String name=\"Server\">" + this.server + "</String>\n");
        buf.append("<String name=\"RequestedLoadId\">" + this.loadId + "</String>\n");
        buf.append("</ParameterList>\n");
        buf.append("</Alarm>\n");
        buf.append("</x-cisco-alarm>\n");

        return buf.toString();
    }

}
