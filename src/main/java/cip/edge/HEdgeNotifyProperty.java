/*
 * Holds a gateway notification string and turns it into readable status text. The value has the
 * form "code,description". getNotificationCode reads the first comma field as an integer and keeps
 * it only within the range of the 17 codes declared here. getNotificationDescription returns the
 * second field. getStatusMessage maps a code to fixed English text and appends the description.
 * setValue always fires a change notification after storing.
 */
package cip.edge;

import cip.props.StringProperty;
import cip.util.StringUtil;

/**
 * Property for handling Edge-specific notifications
 */
public class HEdgeNotifyProperty extends StringProperty
{
    /**
     * The codes run from 1 to 17 with no gaps. getNotificationCode accepts only values between
     * GWAY_CE_DNSSRV_FAILED and GWAY_ONBOARD_MRA_MODE, so a new code needs that range check
     * widened.
     */
    public static final int GWAY_CE_DNSSRV_FAILED               = 1;
    public static final int GWAY_HURON_DNS_FAILED               = 2;
    public static final int GWAY_CE_AUTH_FAILED                 = 3;
    public static final int GWAY_CERT_AUTH_FAILED               = 4;
    public static final int GWAY_CERT_HOST_MISMATCH             = 5;
    public static final int GWAY_CERT_TIME_NOT_YET_VALID_ERR    = 6;
    public static final int GWAY_CERT_TIME_EXPIRED_ERR          = 7;
    public static final int GWAY_EDGE_DOWNLOAD_FAILED           = 8;
    public static final int GWAY_EDGE_PARSE_FAILED              = 9;
    public static final int GWAY_HURON_AUTH_FAILED              = 10;
    public static final int GWAY_SELF_PROV_FAILED               = 11;
    public static final int GWAY_EDGE_PARSE_NO_V4_ADDR          = 12;
    public static final int GWAY_TOKEN_REFRESH_FAILED           = 13;
    public static final int GWAY_TOKEN_REFRESH_RETRY            = 14;
    public static final int GWAY_SERVER_CONNECT_FAILED          = 15;
    public static final int GWAY_GDS_HANDSHAKE_SUCCEED          = 16;
    public static final int GWAY_ONBOARD_MRA_MODE               = 17;

    /**
     * A fresh property holds "", which getNotificationCode reads as 0 and
     * getNotificationDescription as "".
     */
    public static final String HEDGE_NOTIFY_INITIAL_VALUE  = "";


    public HEdgeNotifyProperty()
    {
        super(HEDGE_NOTIFY_INITIAL_VALUE);
    }

    /**
     * setPropertyChanged is called whatever super.setValue returns, so every write raises a
     * change.
     */
    public boolean setValue(String value)
    {
        boolean success;
        success = super.setValue(value);
        super.setPropertyChanged();
        return success;
    }


    /**
     * Parse the property string for the LAST received error code.
     * @return The error code, 0 if none
     */
    public static int getNotificationCode(String propString)
    {
        //Attempt to get a int from the start of the string

        //That's what we will return as our default value.
        int code = 0;
        
        // Null or blank input gives 0 without a warning.
        if (propString==null || propString.trim().length() == 0)
        {
        	return code;
        }

        Integer num = new Integer(0);
        String numStr = "";

        // For example "10,bad token" splits into "10" and "bad token", and 10 is returned.
        String[] str = StringUtil.split(propString,',');

        if (str.length > 0)
        {
            numStr = str[0]; //that should be the code
            if (numStr.trim().length() == 0)
            {
                //[null,10]
                return code;
            }
            // Text that is not a number leaves num at 0, which the range check below then rejects
            // with a warning.
            try
            {
                num = Integer.valueOf(numStr.trim());
            }
            catch (NumberFormatException e)
            {
                EdgeUtilities.warn(e);
            }
        }


        // Out-of-range values such as "18,x" or "0" are logged and reported as 0.
        if ( num.intValue() < GWAY_CE_DNSSRV_FAILED || num.intValue() > GWAY_ONBOARD_MRA_MODE)
        {
            EdgeUtilities.warn("Invalid error code in EDGE_NOTIFY property");
            return code;
        }

        return num.intValue();
    }

    /**
     * Parse the property string for the LAST received error description.
     * @return The error description, blank if none
     */
    public static String getNotificationDescription(String propString)
    {

        if (propString == null || propString.trim().length() == 0)
        {
            return "";
        }
        else
        {
            String descStr = "";

            String[] str = StringUtil.split(propString,',');

            // Input with no comma, such as "5", gives an empty description. Only the element at
            // index 1 of the split is used.
            if (str.length > 1)
            {
                // That's our description.
                descStr = str[1];
            }

            return descStr;
        }
    }

    /**
     * The code and description are usually the outputs of getNotificationCode and
     * getNotificationDescription.
     */
    public static String getStatusMessage(int code, String description)
    {
        {
            String msg = "";
            switch (code)
            {
                case GWAY_CE_DNSSRV_FAILED:
                {
                    String serviceDomain = HEdgeProvider.getServiceDomain();
                    // && binds tighter than ||, so the domain is appended only when the
                    // description is empty and a stored service domain exists. For example, with
                    // an empty description and domain "example.com" the message is "MRA service
                    // not-found:example.com".
                    if(description!= null && description.length()!=0 || serviceDomain == null || serviceDomain.length()<=0)
                    {
                        msg = "MRA service not-found";
                    }
                    else
                    {
                        msg = "MRA service not-found:" + serviceDomain;
                    }
                    break;
                }
                case GWAY_HURON_DNS_FAILED:
                {
                    msg = "Address resolution failure";
                    break;
                }
                case GWAY_CE_AUTH_FAILED:
                {
                    msg = "User authentication failure";
                    break;
                }
                case GWAY_CERT_AUTH_FAILED:
                {
                    msg = "Invalid server certificate";
                    break;
                }
                case GWAY_CERT_HOST_MISMATCH:
                {
                    msg = "Invalid server certificate due to hostname mismatch";
                    break;
                }
                case GWAY_CERT_TIME_NOT_YET_VALID_ERR:
                {
                    msg = "Server certificate not yet valid";
                    break;
                }
                case GWAY_CERT_TIME_EXPIRED_ERR:
                {
                    msg = "Server certificate expired";
                    break;
                }
                case GWAY_EDGE_DOWNLOAD_FAILED:
                {
                    msg = "MRA Config download failure";
                    break;
                }
                case GWAY_EDGE_PARSE_FAILED:
                {
                    msg = "MRA Config processing failure";
                    break;
                }
                case GWAY_HURON_AUTH_FAILED:
                {
                    msg = "Activation code auth failure";
                    break;
                }
                case GWAY_SELF_PROV_FAILED:
                {
                    msg = "Self-provisioning failure";
                    break;
                }
                case GWAY_EDGE_PARSE_NO_V4_ADDR:
                {
                    msg = "MRA-no-IPv4@";
                    break;
                }
                case GWAY_TOKEN_REFRESH_FAILED:
                {
                    msg = "Token refresh failure";
                    break;
                }
                case GWAY_TOKEN_REFRESH_RETRY:
                {
                    msg = "Token refresh retry";
                    break;
                }
                case GWAY_SERVER_CONNECT_FAILED:
                {
                    msg = "Connection failure";
                    break;
                }
                case GWAY_GDS_HANDSHAKE_SUCCEED:
                {
                    msg = "GDS handshake succeeded";
                    break;
                }
                case GWAY_ONBOARD_MRA_MODE:
                {
                    msg = "Phone service mode is Device Mobile and Remote Access Mode";
                    break;
                }
                // Unknown codes keep their number, for example 0 gives "Gateway-Unknown-Error:0".
                default:
                {
                    msg = "Gateway-Unknown-Error:" + code;
                }
            }
            // The description is appended untrimmed after ": ", for example code 3 with "x" gives
            // "User authentication failure: x".
            if (description != null && description.trim().length()>0)
            {
                return msg+": "+description;
            }
            return msg;
        }
    }

}
