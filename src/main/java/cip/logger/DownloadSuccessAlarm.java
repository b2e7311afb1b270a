package cip.logger;

/**
 * This class represents an alarm for when a load download has succeeded
 */
public class DownloadSuccessAlarm extends CommonAlarm {

    /** Download method of TFTP */
    public static final int METHOD_TFTP = 1;

    /** Download method of HTTP */
    public static final int METHOD_HTTP = 2;

    /** Download method of PPID */
    public static final int METHOD_PPID = 3;

    /** Private copy of the loadID */
    private String loadId;

    /** Private copy of the download method */
    private int method;

    /** Private copy of the active load before the download */
    private String active;

    /** Private copy of the next load to be installed */
    private String inactive;

    /** Private copy of the server from which the load was obtained */
    private String server;

    /**
     * Constructor
     * @param loadId load that was successfully downloaded
     * @param method download method used
     * @param active The active load before the download started
     * @param inactive The inactive load before the download started
     * @param server server from which the load was obtained
     */
    public DownloadSuccessAlarm(final String loadId, final int method, final String active,
        final String inactive, final String server)
    {
        this.loadId = loadId;
        this.method = method;
        this.active = active;
        this.inactive = inactive;
        this.server = server;
    }

    /**
    * Returns name for this alarm
    * @return "DeviceImageDownloadSuccess"
    */
    public String getAlarmName() {
        return "DeviceImageDownloadSuccess";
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
        buf.append(" Active=" + this.active);
        buf.append(" Inactive=" + this.inactive);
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
        buf.append("<String name=\"Active\">" + this.active + "</String>\n");
        buf.append("<String name=\"Inactive\">" + this.inactive + "</String>\n");
        buf.append("<String name=\"Server\">" + this.server + "</String>\n");
        buf.append("<String name=\"RequestedLoadId\">" + this.loadId + "</String>\n");
        buf.append("</ParameterList>\n");
        buf.append("</Alarm>\n");
        buf.append("</x-cisco-alarm>\n");

        return buf.toString();
    }

}
