package cip.cfg;

import cip.xml.ComplexElementFactory;
import cip.xml.XmlElement;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

import java.util.Iterator;

/**
 * XmlMetricsConfigObject is used to get a list of metrics from the doc.
 */
public final class XmlMetricsConfigObject extends XmlElement {

    /**
     * Metric path name in XML document.
     */
    private static final String
        METRIC = "metric";

    /**
     * XmlMetricsConfigObject - Default constructor
     *
     * @param pathname Element path name in schema.
     */
    public XmlMetricsConfigObject(final XmlPathName pathname)
    {
        super(pathname);
    }
    
    protected final XmlNodeFactory[] getXmlNodeMap()
    {

        final XmlNodeFactory map[] = {
            new ComplexElementFactory(METRIC,
                xmlMetricConfigObjectClass == null ?
                xmlMetricConfigObjectClass = loadClass("cip.cfg.XmlMetricConfigObject") :
                    xmlMetricConfigObjectClass, 0, 1000)
        };
        
        return XmlNodeFactory.combine(super.getXmlNodeMap(), map);
    }


    public final Iterator getMetricsIterator() {
        return getElements(METRIC).iterator();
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
        xmlMetricConfigObjectClass;
}
