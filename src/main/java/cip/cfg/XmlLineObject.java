package cip.cfg;

import cip.sec.ISecurity;
import cip.sys.SystemManager;
import cip.xml.BooleanValue;
import cip.xml.ComplexElementFactory;
import cip.xml.IntegerValue;
import cip.xml.StringValue;
import cip.xml.XmlDocument;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

public final class XmlLineObject extends XmlDocument {

    /**
     * Constructor: XmlLineObject
     *
     * Initializes root path name.
     *
     * @param pathname
     *            Document path name in schema.
     */
    public XmlLineObject(final XmlPathName pathname) {
        super(pathname);
    }

    /**
     * Returns node type map of this document.
     */
    protected final XmlNodeFactory[] getXmlNodeMap() {

        final XmlNodeFactory map[] = {
        	new IntegerValue.AttributeFactory(BUTTON, false, 0, 0xFF, 0),
        	new IntegerValue.AttributeFactory(LINE_INDEX, false, 0, 2147483647, 0),
            new IntegerValue.ElementFactory(FEATURE_OPTION_MASK, false, 0,
                    2147483647, 0x00),

            new IntegerValue.ElementFactory(MAXNUMCALLS, false, 0,
                    Integer.MAX_VALUE, 50),

            new IntegerValue.ElementFactory(BUSY_TRIGGER, false, 0,
                    Integer.MAX_VALUE, 50),

            new IntegerValue.ElementFactory(FEATURE_ID, false, 0,
                    Integer.MAX_VALUE, 255),

            new StringValue.ElementFactory(FEATURE_LABEL, false, 0,
                    30 + 21, ""),

            new IntegerValue.ElementFactory(SPEED_DIAL_INDEX, false, 0,
                    Integer.MAX_VALUE, 0),

            new StringValue.ElementFactory(SPEED_DIAL_NUMBER, false, 0,
                    200 + 56, ""),

            new StringValue.ElementFactory(SERVICE_URI, false, 0, 256, ""),

            new StringValue.ElementFactory(SECURE_SERVICE_URI, false, 0, 256, ""),

            new StringValue.ElementFactory(PROXY, false, 0, 48, ""),

            new IntegerValue.ElementFactory(PORT, false, 0,
                    Integer.MAX_VALUE, 5060),

            new StringValue.ElementFactory(NAME, false, 0, 128, ""),

            new StringValue.ElementFactory(DISPLAY_NAME, false, 0, 32, ""),

            new ComplexElementFactory(AUTOANSWER,
                xmlAutoAnswerObjectClass == null ?
                xmlAutoAnswerObjectClass = loadClass("cip.cfg.XmlAutoAnswerObject")
                : xmlAutoAnswerObjectClass, 0, 1),

            new IntegerValue.ElementFactory(CALL_WAITING, false, 0,
                    0xFF, 1),

            new StringValue.ElementFactory(MESSAGES_NUMBER, false, 0,
                    128, ""),

            new StringValue.ElementFactory(AUTH_NAME, false, 0, 128, ""),

            new StringValue.ElementFactory(AUTH_PASSWORD, false, 0, 32, ""),

            new BooleanValue.ElementFactory(SHARED_LINE, false, false),

            new IntegerValue.ElementFactory(MESSAGE_WAITING_LAMP_POLICY, false, 0,
                    0xFF, 3),

            // -1 indicates that the value is not present.
            new IntegerValue.ElementFactory(MESSAGE_WAITING_AMWI, false, -128,
                    127, -1),

            new IntegerValue.ElementFactory(RING_SETTING_IDLE, false, 0,
                    0xFF, 4),

            new IntegerValue.ElementFactory(RING_SETTING_ACTIVE, false, 0,
                    0xFF, 4),

            new StringValue.ElementFactory(CONTACT, false, 0, 128, ""),

            new ComplexElementFactory(FORWARD_CALL_INFO_DISPLAY,
                xmlForwardCallInfoObjectClass == null ?
                xmlForwardCallInfoObjectClass = loadClass("cip.cfg.XmlForwardCallInfoObject")
                : xmlForwardCallInfoObjectClass, 0, 1),

            new StringValue.ElementFactory(RETRIEVAL_PREFIX, false, 0, 128, ""),
        };

        return XmlNodeFactory.combine(super.getXmlNodeMap(), map);
    }


    public final int getButton() {
        int
            value = 0x00;

        /*
         * Get attribute value.
         */
        try {
            value = getIntegerAttribute(BUTTON);
        } catch (IllegalArgumentException ignore) {
        }

        return value;
    }

    public final int getLineIndex() {
        int
            value = 0x00;

        /*
         * Get attribute value.
         */
        try {
            value = getIntegerAttribute(LINE_INDEX);
        } catch (IllegalArgumentException ignore) {
        }

        return value;
    }



    public final int getFeatureOptionMask() {
        int
            value = 0x00;

        /*
         * Get element value.
         */
        try {
            value = getIntegerElement(FEATURE_OPTION_MASK);
        } catch (IllegalArgumentException ignore) {
        }

        return value;
    }


    public final int getBusyTrigger() {
        int
            value = 50;

        /*
         * Get line element value
         */

        try {
            value = getIntegerElement(BUSY_TRIGGER);
        } catch (IllegalArgumentException ignore) {
        }

        return value;
    }

    public final int getMaxNumcalls() {
        int
            value = 50;
        /*
         * Get line element value
         */

        try {
            value = getIntegerElement(MAXNUMCALLS);
        } catch (IllegalArgumentException ignore) {
        }

        return value;
    }

     /**
     * Returns integer abbreviated values of speed-dial.
     *
     * @return Integer abbreviated values of speed-dial.
     */
    public final int getAbbreviatedIndex() {
        int
            value = 0;

        /*
         * Get element value.
         */
        try {
            value = getIntegerElement(SPEED_DIAL_INDEX);
        } catch (IllegalArgumentException ignore) {
        }

        return value;
    }

    public final int getFeatureId() {
        int
            value = 0xFF;

        /*
         * Get element value.
         */
        try {
            value = getIntegerElement(FEATURE_ID);
        } catch (IllegalArgumentException ignore) {
        }

        return value;
    }


   /**
     * Returns string value of the feature label, cut to 31 characters.
     *
     * @return String value of the feature label.
     */
    public final String getFeatureLabel() {
        String
            value = null;

        /*
         * Get element value.
         */
        try {
            value = getStringElement(FEATURE_LABEL);
            if (value != null && value.length() > 31) {
                value = value.substring(0, 31);
            }
        } catch (IllegalArgumentException ignore) {
            value = "";
        }

        return value;
    }

    /**
     * Returns string value of SpeedDial number.
     *
     * @return String value of SpeedDial number.
     */
    public final String getSpeedDialNumber() {
        /*
         * Get element value.
         */
        try {
            return getStringElement(SPEED_DIAL_NUMBER);
        } catch (IllegalArgumentException ignore) {
        }

        return "";
    }

    public final String getServiceUri() {
        /*
         * Get element value, preferring the secure URI.
         */
        try {
            return getStringElement(SECURE_SERVICE_URI);
        } catch (IllegalArgumentException ignore) {
        }
        try {
            return getStringElement(SERVICE_URI);
        } catch (IllegalArgumentException ignore) {
        }

        return "";
    }

    public final String getProxy() {
        /*
         * Get element value.
         */
        try {
            return getStringElement(PROXY);
        } catch (IllegalArgumentException ignore) {
        }

        return "";
    }

    public final int getPort() {
        int
            value = 5060;

        /*
         * Get element value.
         */
        try {
            value = getIntegerElement(PORT);
        } catch (IllegalArgumentException ignore) {
        }

        return value;
    }

    public final String getName() {
        /*
         * Get element value.
         */
        try {
            return getStringElement(NAME);
        } catch (IllegalArgumentException ignore) {
        }

        return "";
    }

    public final String getDisplayName() {
        /*
         * Get element value.
         */
        try {
            return getStringElement(DISPLAY_NAME);
        } catch (IllegalArgumentException ignore) {
        }

        return "";
    }

    public final XmlAutoAnswerObject getAutoAnswerObject() {
        /*
         * Get element value.
         */
        return (XmlAutoAnswerObject)getElement(AUTOANSWER);
    }

    public final int getCallWaiting() {
        int
            value = 1;

        /*
         * Get element value.
         */
        try {
            value = getIntegerElement(CALL_WAITING);
        } catch (IllegalArgumentException ignore) {
        }

        return value;
    }

    public final String getMessagesNumber() {
        /*
         * Get element value.
         */
        try {
            return getStringElement(MESSAGES_NUMBER);
        } catch (IllegalArgumentException ignore) {
        }

        return "";
    }

    public final String getAuthName() {
        /*
         * Get element value.
         */
        try {
            return getStringElement(AUTH_NAME);
        } catch (IllegalArgumentException ignore) {
        }

        return "";
    }

    public final String getAuthPasswd() {
        /*
         * Get element value; stored passwords are decrypted when applying config from flash.
         */
     	    try {
    		if (SipConfig.isApplyingConfigFromFlash) {
    		    ISecurity security = (ISecurity)SystemManager.
    			getService(iSecurityClass == null ? 
    				iSecurityClass = loadClass("cip.sec.ISecurity") 
    					: iSecurityClass)
    			.getInterface(iSecurityClass == null ?
    				iSecurityClass = loadClass("cip.sec.ISecurity")
    					: iSecurityClass);
    		    return security.decryptData(getStringElement(AUTH_PASSWORD));
    		} else 
    		    return getStringElement(AUTH_PASSWORD);
        } catch (IllegalArgumentException ignore) {
        }

        return "";
    }

    public final boolean getSharedLine() {
        /*
         * Get element value.
         */
        try {
            return getBooleanElement(SHARED_LINE);
        } catch (IllegalArgumentException ignore) {
        }

        return false;
    }

   /**
    * Gets the Message Waiting Lamp Policy.
    */
    public final int getMessageWaitingLampPolicy() {
        int
            value = 3;

        /*
         * Get element value.
         */
        try {
            value = getIntegerElement(MESSAGE_WAITING_LAMP_POLICY);
        } catch (IllegalArgumentException ignore) {
        }

        return value;
    }

    /**
     * Gets the Message Waiting AMWI value
     */
    public final int getMessageWaitingAMWI() {
        int
            value = -1;

        /*
         * Get element value.
         */
        try {
            value = getIntegerElement(MESSAGE_WAITING_AMWI);
        } catch (IllegalArgumentException ignore) {
        }

        return value;
    }

    public final int getRingSettingIdle() {
        int
            value = 4;

        /*
         * Get RingSettingIdle value
         */
        try {
            value = getIntegerElement(RING_SETTING_IDLE);
        } catch (IllegalArgumentException ignore) {
        }

        return value;
    }

    public final int getRingSettingActive() {
        int
            value = 4;

        /*
         * Get RingSettingActive value
         */
        try {
            value = getIntegerElement(RING_SETTING_ACTIVE);
        } catch (IllegalArgumentException ignore) {
        }

        return value;
    }

    public final String getContact() {
        /*
         * Get element value.
         */
        try {
            return getStringElement(CONTACT);
        } catch (IllegalArgumentException ignore) {
        }

        return "";
    }

    public final XmlForwardCallInfoObject getForwardCallInfo() {
        /*
         * Get element value.
         */
        return (XmlForwardCallInfoObject)getElement(FORWARD_CALL_INFO_DISPLAY);
    }

    public final String getRetrievalPrefix() {
        /*
         * Get element value.
         */
        try {
            return getStringElement(RETRIEVAL_PREFIX);
        } catch (IllegalArgumentException ignore) {
        }

        return "";
    }

    /**
     * Loads a class by name, failing with NoClassDefFoundError if it is missing.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    /**
     * Button path name in XML document.
     */
    private static final String
        BUTTON = "button";

    /**
     * Line index path name in XML document.
     */
    private static final String
        LINE_INDEX = "lineIndex";

    /**
     * Feature option mask path name in XML document.
     */
    private static final String
        FEATURE_OPTION_MASK = "featureOptionMask";

    /**
     * Line Attribute MAXNUMCALLS
     */
    private static final String
        MAXNUMCALLS = "maxNumCalls";

    /**
     * Line Attribute BUSY_TRIGGER
     */
    private static final String
         BUSY_TRIGGER = "busyTrigger";

    /**
     * Line Attribute FEATURE_ID
     */
    private static final String
         FEATURE_ID = "featureID";


    /**
     * Line Attribute FEATURE_LABEL
     */
    private static final String
         FEATURE_LABEL = "featureLabel";


     /**
     * SpeedDial index path name in XML document.
     */
    private static final String
        SPEED_DIAL_INDEX = "speedDialIndex";

    /**
     * SpeedDial number path name in XML document.
     */
    private static final String
        SPEED_DIAL_NUMBER = "speedDialNumber";

    /**
     * Service URI path name in XML document.
     */
    private static final String
        SERVICE_URI = "serviceURI";

    /**
     * Secure Service URI path name in XML document.
     */
    private static final String
        SECURE_SERVICE_URI = "secureServiceURI";

    /**
     * Proxy path name in XML document.
     */
    private static final String
        PROXY = "proxy";

    /**
     * Port path name in XML document.
     */
    private static final String
        PORT = "port";

    /**
     * Name path name in XML document.
     */
    private static final String
        NAME = "name";

    /**
     * DisplayName path name in XML document.
     */
    private static final String
        DISPLAY_NAME = "displayName";

    /**
     * AutoAnswer path name in XML document.
     */
    private static final String
        AUTOANSWER = "autoAnswer";

    /**
     * CallWaiting path name in XML document.
     */
    private static final String
        CALL_WAITING = "callWaiting";

    /**
     * MessagesNumber path name in XML document.
     */
    private static final String
        MESSAGES_NUMBER = "messagesNumber";

    /**
     * AuthName path name in XML document.
     */
    private static final String
        AUTH_NAME = "authName";

    /**
     * AuthPassword path name in XML document.
     */
    private static final String
        AUTH_PASSWORD = "authPassword";

    /**
     * SharedLine path name in XML document.
     */
    private static final String
        SHARED_LINE = "sharedLine";

    /**
     * Message Waiting Lamp Policy in XML document.
     */
    private static final String
        MESSAGE_WAITING_LAMP_POLICY = "messageWaitingLampPolicy";

    /**
     * Message Waiting AMWI value in XML document.
     */
    private static final String
        MESSAGE_WAITING_AMWI = "messageWaitingAMWI";

    /**
     * RingSettingIdle Policy in XML document.
     */
    private static final String
        RING_SETTING_IDLE = "ringSettingIdle";

    /**
     * RingSettingActive Policy in XML document.
     */
    private static final String
        RING_SETTING_ACTIVE = "ringSettingActive";

    /**
     * Contact path name in XML document.
     */
    private static final String
        CONTACT = "contact";

    /**
     * Forward Call (Call Info Display) in XML document.
     */
    private static final String
        FORWARD_CALL_INFO_DISPLAY = "forwardCallInfoDisplay";

    /**
     * RetrievalPrefix path name in XML document.
     */
    private static final String
        RETRIEVAL_PREFIX = "retrievalPrefix";

    /**
	 * Class references initialized on first use.
	 */
    static Class
        xmlAutoAnswerObjectClass,
        xmlForwardCallInfoObjectClass,
	iSecurityClass;

} // class XmlLineObject
