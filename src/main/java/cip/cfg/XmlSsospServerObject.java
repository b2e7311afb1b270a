/*
 * Describes a named server entry whose name comes from an XML attribute and whose URL comes from a
 * child element, both registered on top of the parent's node map. Each getter returns null when
 * the base lookup throws IllegalArgumentException.
 */
package cip.cfg;

import cip.xml.StringValue;
import cip.xml.XmlElement;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

public final class XmlSsospServerObject extends XmlElement {

    /**
     * Name attribute.
     */
    private static final String NAME = "name";

    /**
     * url element.
     */
    private static final String URL = "url";

    protected final XmlNodeFactory[] getXmlNodeMap() {

        XmlNodeFactory[] map = new XmlNodeFactory[] {

            new StringValue.AttributeFactory(NAME, false, 0, 255),

            new StringValue.ElementFactory(URL, true, 0, 512)

        };

        return XmlNodeFactory.combine(super.getXmlNodeMap(), map);
    }

    public XmlSsospServerObject(XmlPathName pathname) {
        super(pathname);
    }

    public final String getName() {

        try {
            return getStringAttribute(NAME);
        } catch (IllegalArgumentException ignore) {
            return null;
        }
    }

    public final String getUrl() {

        // Unlike getters that fall back to an empty string, this one returns null, so callers must
        // check for null before using the URL.
        try {
            return getStringElement(URL);
        } catch (IllegalArgumentException ignore) {
            return null;
        }
    }
}
