/*
 * Describes an XML document of ICE settings: a capability flag, a default candidate type, a
 * server-reflexive flag, two TURN server addresses, a TURN transport type and TURN credentials.
 * getXmlNodeMap layers eight value factories onto the parent's map, and each getter reads one tag
 * through the XmlDocument base. When a lookup throws IllegalArgumentException, the getter returns
 * a fixed fallback: 255 for integer tags and "NOT_RCVD" for string tags.
 */
package cip.cfg;

import cip.xml.IntegerValue;
import cip.xml.StringValue;
import cip.xml.XmlDocument;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

public final class XmlIceObject extends XmlDocument {
    private static final String TAG_ICE_CAPABILITY = "iceCapability";

    private static final String TAG_ICE_DEFAULT_CANDIDATE_TYPE = "defaultcandidatetype";

    private static final String TAG_ICE_SERVER_REFLEXIVE_ADDRESS =
            "serverreflexiveaddress";

    private static final String TAG_ICE_PRIMARY_TURN_SERVER =
            "primaryturnserver";

    private static final String TAG_ICE_SECONDARY_TURN_SERVER =
            "secondaryturnserver";

    private static final String TAG_ICE_TURN_TRANSPORT_TYPE =
            "turntransporttype";

    private static final String TAG_ICE_TURN_USERNAME = "username";

    private static final String TAG_ICE_TURN_PASSWORD = "password";

    public XmlIceObject(XmlPathName pathname) {
        super(pathname);
    }

    /**
     * Integer and string factories share one array, so each getter must use the accessor that
     * matches its tag's factory: getIntegerElement for IntegerValue entries and getStringElement
     * for StringValue entries. The combine call keeps the parent's nodes as well.
     */
    protected final XmlNodeFactory[] getXmlNodeMap() {
        final XmlNodeFactory map[] =
                {new IntegerValue.ElementFactory(TAG_ICE_CAPABILITY, false, 0,
                        255, 1),

                        new IntegerValue.ElementFactory(
                                TAG_ICE_DEFAULT_CANDIDATE_TYPE, false, 0, 255, 0),

                        new IntegerValue.ElementFactory(
                                TAG_ICE_SERVER_REFLEXIVE_ADDRESS, false, 0, 255,
                                1),

                        new StringValue.ElementFactory(
                                TAG_ICE_PRIMARY_TURN_SERVER, false, 0, 255, ""),

                        new StringValue.ElementFactory(
                                TAG_ICE_SECONDARY_TURN_SERVER, false, 0, 255, ""),

                        new IntegerValue.ElementFactory(
                                TAG_ICE_TURN_TRANSPORT_TYPE, false, 0, 255, 0),

                        new StringValue.ElementFactory(TAG_ICE_TURN_USERNAME,
                                false, 0, 255, ""),

                        new StringValue.ElementFactory(TAG_ICE_TURN_PASSWORD,
                                false, 0, 255, ""),

                };

        return XmlNodeFactory.combine(super.getXmlNodeMap(), map);
    }

    public final int getIceCapabilityEnabled() {
        // The 255 survives only when getIntegerElement throws; for example, a failed lookup of
        // iceCapability yields 255, not the 1 passed as the last argument to its factory.
        int value = 255;
        try {
            value = getIntegerElement(TAG_ICE_CAPABILITY);
        } catch (IllegalArgumentException ignore) {
        }
        return value;
    }

    public final int getIceDefaultCandidateType() {
        int value = 255;
        try {
            value = getIntegerElement(TAG_ICE_DEFAULT_CANDIDATE_TYPE);
        } catch (IllegalArgumentException ignore) {
        }
        return value;
    }

    public final int getIceServerReflexiveAddressEnabled() {
        int value = 255;
        try {
            value = getIntegerElement(TAG_ICE_SERVER_REFLEXIVE_ADDRESS);
        } catch (IllegalArgumentException ignore) {
        }
        return value;
    }

    public final String getIcePrimaryTurnServerAddress() {
        // "NOT_RCVD" is a non-empty marker, so a caller can tell a failed lookup from an address
        // that was read as an empty string.
        String value = "NOT_RCVD";
        try {
            value = getStringElement(TAG_ICE_PRIMARY_TURN_SERVER);
        } catch (IllegalArgumentException ignore) {
        }
        return value;
    }

    public final String getIceSecondaryTurnServerAddress() {
        String value = "NOT_RCVD";
        try {
            value = getStringElement(TAG_ICE_SECONDARY_TURN_SERVER);
        } catch (IllegalArgumentException ignore) {
        }
        return value;
    }

    public final int getIceTurnTransportType() {
        // This getter uses the same 255 fallback as the other integer getters, which differs from
        // the 0 passed as the last factory argument for this tag.
        int value = 255;
        try {
            value = getIntegerElement(TAG_ICE_TURN_TRANSPORT_TYPE);
        } catch (IllegalArgumentException ignore) {
        }
        return value;
    }

    public final String getIceTurnUsername() {
        // The credentials use the same "NOT_RCVD" fallback as the server addresses, and the
        // password is returned as it was read, with no further handling here.
        String value = "NOT_RCVD";
        try {
            value = getStringElement(TAG_ICE_TURN_USERNAME);
        } catch (IllegalArgumentException ignore) {
        }
        return value;
    }

    public final String getIceTurnPassword() {
        String value = "NOT_RCVD";
        try {
            value = getStringElement(TAG_ICE_TURN_PASSWORD);
        } catch (IllegalArgumentException ignore) {
        }
        return value;
    }
}
