package cip.cfg;

import cip.xml.ComplexElementFactory;
import cip.xml.XmlElement;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

public final class XmlMetricsConfigLevelObject extends XmlElement {

    /**
     * String value of METRICS_CONFIG path name in XML document.
     */
    private static final String
        METRICS_CONFIG = "metrics";
    
    /**
     * 
     * Default constructor.
     *
     * @param pathname Element path name in schema.
     */
    public XmlMetricsConfigLevelObject(final XmlPathName pathname)
    {
        super(pathname);
    }
    
    protected final XmlNodeFactory[] getXmlNodeMap()
    {

        final XmlNodeFactory map[] = {
            new ComplexElementFactory(METRICS_CONFIG,
                xmlMetricsConfigObjectClass == null ?
                xmlMetricsConfigObjectClass = loadClass("cip.cfg.XmlMetricsConfigObject") :
                    xmlMetricsConfigObjectClass, 0, 1)
        };
        
        return XmlNodeFactory.combine(super.getXmlNodeMap(), map);
    }
    
    public final XmlMetricsConfigObject getMetricsList() {
        try {
            return (XmlMetricsConfigObject)getElement(METRICS_CONFIG);
        } catch(IllegalArgumentException ignore) {
            return null;
        }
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
     * Class reference initialized on first use.
     */
    static Class
        xmlMetricsConfigObjectClass;
}
