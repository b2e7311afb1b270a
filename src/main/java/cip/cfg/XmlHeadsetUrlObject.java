/*
 * Describes an XML element with four URL child elements and reads them back through the XmlElement
 * base. getXmlNodeMap registers one string factory per tag on top of the parent's map, and each
 * getter looks up its tag by the same constant, returning an empty string when the lookup throws.
 */
package cip.cfg;

import cip.xml.StringValue;
import cip.xml.XmlElement;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

public final class XmlHeadsetUrlObject extends XmlElement {
    private static final String CONFIG_URL = "configURL";

    private static final String INVENTORY_POST_URL = "inventoryPostURL";

    private static final String SERVICE_INFO_URL = "serviceInfoURL";

    private static final String DISCOVERY_URL = "discoveryURL";

    public XmlHeadsetUrlObject(XmlPathName pathname) {
        super(pathname);
    }

    /**
     * Combining with the parent's map instead of replacing it keeps the nodes the base class
     * declares; the four entries differ only in tag name.
     */
    protected final XmlNodeFactory[] getXmlNodeMap() {

        final XmlNodeFactory map[] = {
                new StringValue.ElementFactory(CONFIG_URL, false, 0, 100, ""),

                new StringValue.ElementFactory(INVENTORY_POST_URL, false, 0, 100,
                        ""),

                new StringValue.ElementFactory(SERVICE_INFO_URL, false, 0, 100,
                        ""),

                new StringValue.ElementFactory(DISCOVERY_URL, false, 0, 100,
                        ""),

        };

        return XmlNodeFactory.combine(super.getXmlNodeMap(), map);
    }

    public final String getConfigUrl() {
        String value = "";
        // An IllegalArgumentException from the lookup is swallowed, so callers get "" for a
        // missing or rejected value and cannot tell it apart from a stored empty string.
        try {
            value = this.getStringElement(CONFIG_URL);
        } catch (IllegalArgumentException ignore) {
        }
        return value;
    }

    public final String getInventoryPostUrl() {
        String value = "";
        try {
            value = this.getStringElement(INVENTORY_POST_URL);
        } catch (IllegalArgumentException ignore) {
        }
        return value;
    }

    public final String getServiceInfoUrl() {
        String value = "";
        try {
            value = this.getStringElement(SERVICE_INFO_URL);
        } catch (IllegalArgumentException ignore) {
        }
        return value;
    }

    public final String getDiscoveryUrl() {
        String value = "";
        try {
            value = this.getStringElement(DISCOVERY_URL);
        } catch (IllegalArgumentException ignore) {
        }
        return value;
    }
}
