/*
 * Renders a trust-list information alarm as text or XML from two sources: a status code fixed at
 * construction and the security settings property, which is read anew on each render. Both
 * renderers write the device identity fields from CommonAlarm first. For the CTL and then the ITL
 * they write a signature hash and one TFTP server subject name, picked by scanning the list's
 * entries, or placeholder values when that list is not installed. Only the XML renderer swaps an
 * ITL name whose first dot-separated label ends in "-ms" for a name read from a file.
 */
package cip.logger;

import cip.io.FileSystem;
import cip.io.FileUtil;
import cip.sec.CtlInfoProperty;
import cip.sys.SystemManager;
import cip.util.StringUtil;

/**
 * This class represents an alarm reporting the installed trust list information
 */
public class TLInfoAlarm extends CommonAlarm {

    /** Private copy of the update result*/
    private int updateResult;

    /**
     * Constructor
     * @param updateStatus status code of the trust list update
     */
    public TLInfoAlarm(final int updateStatus) {
        // The status code is stored as given and written last, as StatusCode, by both renderers;
        // its range is not checked here.
        this.updateResult = updateStatus;
    }

    /**
    * Returns name for this alarm
    * @return "DeviceTLInfo"
    */
    public String getAlarmName() {
        return "DeviceTLInfo";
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
        final StringBuffer buf = new StringBuffer();

        // The lookup happens on every call, so the alarm reports the trust lists installed when it
        // is rendered, not when it was built. The cast assumes this key maps to a CtlInfoProperty;
        // if the lookup returned null, the isCtlInstalled call below would throw a
        // NullPointerException.
        final CtlInfoProperty ctlInfoProperty =
                        (CtlInfoProperty) SystemManager.getPropertyManager().
                        getProperty("device.settings.security.ctlinfo");

        buf.append(getAlarmName());
        buf.append(" DeviceName=" + this.deviceName);
        buf.append(" IPv4Address=" + this.ipv4Address);
        buf.append(" IPv6Address=" + this.ipv6Address);
        // CTLInfoTLV hash
        if (ctlInfoProperty.isCtlInstalled()) {
            buf.append(" CTL_Signature=" + ctlInfoProperty.getCtlHash());

            // CTLInfoCTLSubjectNameTLV: a role 3 entry is used directly,
            // otherwise the first role 2 entry is the fallback
            boolean found1 = false;
            boolean found2 = false;
            int found1Index = 0;

            // Only entries whose role is neither 0 nor -1 and that carry a certificate are
            // considered. Example with roles [2, 2, 3]: index 0 records found1Index=0, index 1 is
            // skipped because found1 is already set and its role is not 3, and index 2 appends its
            // name and breaks. With roles [2, 1] the loop ends holding index 0 for the fallback
            // below.
            for (int index = 0; index < ctlInfoProperty.getCtlCount(); index++) {
                if ((ctlInfoProperty.getCtlItemRole(index) != 0)
                        && (ctlInfoProperty.getCtlItemRole(index) != -1)
                        && (ctlInfoProperty.getCtlItemCert(index) == true)) {
                    int role = ctlInfoProperty.getCtlItemRole(index);

                    if ((2 == role)
                        && (found1 == false)) {
                        found1Index = index;
                        found1 = true;
                    } else if (3 == role) {
                        found2 = true;
                        buf.append(" CTL_TFTP_Server=" +
                                ctlInfoProperty.getFirstTLSubjectName(
                                        true, index));

                        // The break keeps the output to a single CTL_TFTP_Server field, taken from
                        // the first qualifying role 3 entry.
                        break;
                    }
                }
            }

            // The fallback runs only when a role 2 entry was seen and no role 3 entry was. If
            // neither was seen, the CTL_Signature field is written but no CTL_TFTP_Server field
            // appears.
            if (found1 && !found2) {
                buf.append(" CTL_TFTP_Server=" + ctlInfoProperty.getFirstTLSubjectName(
                        true,
                        found1Index));
            }



        } else  {
            // Placeholders keep both CTL fields present when no CTL is installed.
            buf.append(" CTL_Signature=" + "Not Installed");
            buf.append(" CTL_TFTP_Server=" + "N/A");
        }

        // ITLInfoTLV hash
        if (ctlInfoProperty.isItlInstalled()) {
            buf.append(" ITL_Signature=" + ctlInfoProperty.getItlHash());

            // ITLCTLSubjectName TLV
            boolean found1 = false;
            boolean found2 = false;
            int found1Index = 0;
            // The selection rule is the same as for the CTL, applied to ITL entries and calling
            // getFirstTLSubjectName with false where the CTL scan passes true. Unlike the XML
            // renderer, this text form writes the name exactly as returned.
            for (int i = 0; i < ctlInfoProperty.getItlCount(); i++) {

                if ((ctlInfoProperty.getItlItemRole(i) != 0)
                        && (ctlInfoProperty.getItlItemRole(i) != -1)
                        && (ctlInfoProperty.getItlItemCert(i) == true)) {
                    int itlItemRole = ctlInfoProperty.getItlItemRole(i);

                    if ((2 == itlItemRole)
                            && (found1 == false)) {
                        found1Index = i;
                        found1 = true;
                    } else if (3 == itlItemRole) {
                        found2 = true;
                        buf.append(" ITL_TFTP_Server=" +
                                ctlInfoProperty.getFirstTLSubjectName(
                                        false, i));

                        break;
                    }
                }
            }

            if (found1 && !found2) {
                buf.append(" ITL_TFTP_Server=" + ctlInfoProperty.getFirstTLSubjectName(
                        false,
                        found1Index));
            }
        } else  {
            buf.append(" ITL_Signature=" + "Not Installed");
            buf.append(" ITL_TFTP_Server=" + "N/A");
        }


        // The status code is always the last field, whichever trust-list branches ran.
        buf.append(" StatusCode=" + this.updateResult);


        return buf.toString();
    }



    /**
    * Returns the alarm in XML format
    * @return The alarm in XML format
    */
    public String getAlarmXml() {
        // This renderer reads the property independently of getAlarmText, so the text and XML
        // forms can differ if the settings change between the two calls.
        final StringBuffer buf = new StringBuffer();
        final CtlInfoProperty ctlInfoProperty =
            (CtlInfoProperty) SystemManager.getPropertyManager().
                getProperty("device.settings.security.ctlinfo");

        buf.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        buf.append("<x-cisco-alarm>\n");
        // The name is written as a literal here rather than by calling getAlarmName, so both must
        // be changed together.
        buf.append("<Alarm Name=\"DeviceTLInfo\">\n");
        buf.append("<ParameterList>\n");
        buf.append("<String name=\"DeviceName\">" + this.deviceName + "</String>\n");
        buf.append("<String name=\"IPv4Address\">" + this.ipv4Address + "</String>\n");
        buf.append("<String name=\"IPv6Address\">" + this.ipv6Address + "</String>\n");

        // CTLInfoTLV hash
        if (ctlInfoProperty.isCtlInstalled()) {
            buf.append("<String name=\"CTL_Signature\">" + ctlInfoProperty.getCtlHash() + "</String>\n");

            // CTLInfoCTLSubjectNameTLV: a role 3 entry is used directly,
            // otherwise the first role 2 entry is the fallback
            boolean found1 = false;
            boolean found2 = false;
            int found1Index = 0;

            // The scan and its fallback follow the same rule as in getAlarmText, so the CTL fields
            // match the text form for the same property state.
            for (int index = 0; index < ctlInfoProperty.getCtlCount(); index++) {
                if ((ctlInfoProperty.getCtlItemRole(index) != 0)
                        && (ctlInfoProperty.getCtlItemRole(index) != -1)
                        && (ctlInfoProperty.getCtlItemCert(index) == true)) {
                    int role = ctlInfoProperty.getCtlItemRole(index);

                    if ((2 == role)
                        && (found1 == false)) {
                        found1Index = index;
                        found1 = true;
                    } else if (3 == role) {
                        found2 = true;
                        buf.append("<String name=\"CTL_TFTP_Server\">"+ctlInfoProperty.getFirstTLSubjectName(true, index) + "</String>\n");
                        break;
                    }
                }
            }

            if (found1 && !found2) {
                buf.append("<String name=\"CTL_TFTP_Server\">"+ctlInfoProperty.getFirstTLSubjectName(true, found1Index) + "</String>\n");
            }

        } else  {
            buf.append("<String name=\"CTL_Signature\">Not Installed</String>\n");
            buf.append("<String name=\"CTL_TFTP_Server\">N/A</String>\n");
        }

        // ITLInfoTLV hash
        if (ctlInfoProperty.isItlInstalled()) {
            buf.append("<String name=\"ITL_Signature\">" + ctlInfoProperty.getItlHash() + "</String>\n");

            // ITLCTLSubjectName TLV
            boolean found1 = false;
            boolean found2 = false;
            int found1Index = 0;

            for (int i = 0; i < ctlInfoProperty.getItlCount(); i++) {
                if ((ctlInfoProperty.getItlItemRole(i) != 0)
                        && (ctlInfoProperty.getItlItemRole(i) != -1)
                        && (ctlInfoProperty.getItlItemCert(i) == true)) {
                    int itlItemRole = ctlInfoProperty.getItlItemRole(i);

                    if ((2 == itlItemRole)
                            && (found1 == false)) {
                        found1Index = i;
                        found1 = true;
                    } else if (3 == itlItemRole) {
                        found2 = true;
                        // The name taken from a role 3 entry may be replaced before it is written,
                        // as described below.
                        String tftpServer = ctlInfoProperty.getFirstTLSubjectName(false, i);
                        /*
                         * If the first label of the TFTP server name in the
                         * ITL ends with '-ms', report the actual server name
                         * read from file instead.
                         */
                        if ((tftpServer !=null ) && (tftpServer.length() != 0)) {
                            // The name is split on dots and only the first label is tested. For
                            // example, "node-ms.lab" gives first label "node-ms", so the file
                            // contents are used, while "node.lab" is written unchanged.
                            String [] itlTokens = StringUtil.split(tftpServer, '.');
                            if (itlTokens[0].endsWith("-ms")) {
                                // When the file yields null or an empty string, an empty
                                // ITL_TFTP_Server element is written instead of the ITL name.
                                // Otherwise the contents are trimmed of surrounding whitespace,
                                // such as a trailing newline, before use.
                                String actualServer = FileUtil.getContents(FileSystem.getActualPath("/tmp/actual_server"), false);
                                if ((null != actualServer) && !actualServer.equalsIgnoreCase("")) {
                                    actualServer = actualServer.trim();
                                    tftpServer = actualServer;
                                    buf.append("<String name=\"ITL_TFTP_Server\">"+tftpServer + "</String>\n");
                                } else {
                                    buf.append("<String name=\"ITL_TFTP_Server\"></String>\n");
                                }
                            } else {
                                buf.append("<String name=\"ITL_TFTP_Server\">"+tftpServer + "</String>\n");
                            }
                        } else {
                            // A null or empty name skips the "-ms" test and is concatenated as is,
                            // so a null name prints as "null".
                            buf.append("<String name=\"ITL_TFTP_Server\">"+tftpServer + "</String>\n");
                        }
                        // The break ensures at most one ITL_TFTP_Server element comes from the
                        // scan, and it also stops the role 2 fallback below from running.
                        break;
                    }
                }
            }

            // The role 2 fallback repeats the same "-ms" substitution and empty-file handling as
            // the role 3 branch, so both selection paths format the name the same way.
            if (found1 && !found2) {
                String tftpServer = ctlInfoProperty.getFirstTLSubjectName(false, found1Index);
                 if ((tftpServer !=null ) && (tftpServer.length() != 0)) {
                     String [] itlTokens = StringUtil.split(tftpServer, '.');
                     if (itlTokens[0].endsWith("-ms")) {
                         String actualServer = FileUtil.getContents(FileSystem.getActualPath("/tmp/actual_server"), false);
                         if ((null != actualServer) && !actualServer.equalsIgnoreCase("")) {
                             actualServer = actualServer.trim();
                             buf.append("<String name=\"ITL_TFTP_Server\">"+actualServer + "</String>\n");
                         } else {
                             buf.append("<String name=\"ITL_TFTP_Server\"></String>\n");
                         }
                     } else {
                         buf.append("<String name=\"ITL_TFTP_Server\">"+tftpServer + "</String>\n");
                     }
                 } else {
                     buf.append("<String name=\"ITL_TFTP_Server\">"+tftpServer + "</String>\n");
                 }
            }
        } else  {
            // Placeholders keep both ITL elements present when no ITL is installed, matching the
            // text form.
            buf.append("<String name=\"ITL_Signature\">Not Installed</String>\n");
            buf.append("<String name=\"ITL_TFTP_Server\">N/A</String>\n");
        }


        // StatusCode closes the parameter list, after all the trust-list elements, in the same
        // position as in the text form.
        buf.append("<String name=\"StatusCode\">" + this.updateResult + "</String>\n");
        buf.append("</ParameterList>\n");
        buf.append("</Alarm>\n");
        buf.append("</x-cisco-alarm>\n");

        return buf.toString();
    }

}
