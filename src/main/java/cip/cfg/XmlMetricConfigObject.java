/*
 * Represents one metric entry whose name, enable flag and threshold are read from XML attributes
 * through the XmlElement base. Each getter returns the attribute when the lookup succeeds.
 * Otherwise it writes a debug trace naming this class and the method, then returns null. The class
 * name for the trace comes from a static Class field that is filled through loadClass the first
 * time a lookup fails.
 */
package cip.cfg;

import cip.xml.BooleanValue;
import cip.xml.IntegerValue;
import cip.xml.StringValue;
import cip.xml.XmlElement;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

/**
 * XmlMetricConfigObject holds the configuration of a single metric.
 */
public final class XmlMetricConfigObject extends XmlElement {

	/**
	 * Name of the metric to be configured.
	 */
	private static final String NAME = "name";

	/**
	 * Optional flag that enables or disables the metric.
	 */
	private static final String ENABLE = "enable";

	/**
	 * Optional threshold value of the metric.
	 */
	private static final String THRESHOLD = "threshold";

	protected final XmlNodeFactory[] getXmlNodeMap() {

		final XmlNodeFactory map[] = {
				new StringValue.AttributeFactory(NAME, false, 0, 255),
				new BooleanValue.AttributeFactory(ENABLE, false),
				new IntegerValue.AttributeFactory(THRESHOLD, false, 0, Integer.MAX_VALUE), };

		return XmlNodeFactory.combine(super.getXmlNodeMap(), map);
	}

	public XmlMetricConfigObject(XmlPathName pathname) {
		super(pathname);
	}

	public final String getName() {
		try {
			return getStringAttribute(NAME);
		} catch (IllegalArgumentException ignore) {
		}
		// The ternary loads and caches the Class only on the first failed lookup, and later
		// failures in any of the three getters reuse the cached reference.
		TraceDefaults.traceInterface.debug((xmlMetricConfigObjectClass == null ? xmlMetricConfigObjectClass = loadClass(
				"cip.cfg.XmlMetricConfigObject")
				: xmlMetricConfigObjectClass).getName(), "getName",
				"String value for attribute 'name' not found");
		return null;
	}

	public final Integer getThreshold() {
		try {
			// The int is boxed so that null can signal an absent or rejected threshold, while a
			// stored 0 still comes back as a real Integer.
			return new Integer(getIntegerAttribute(THRESHOLD));
		} catch (IllegalArgumentException e) {
		}
		TraceDefaults.traceInterface.debug((xmlMetricConfigObjectClass == null ? xmlMetricConfigObjectClass = loadClass(
				"cip.cfg.XmlMetricConfigObject")
				: xmlMetricConfigObjectClass).getName(), "getThreshold",
				"int value for attribute 'threshold' not found");
		return null;
	}

	public final Boolean getEnable() {
		try {
			return getBooleanAttribute(ENABLE);
		} catch (IllegalArgumentException ignore) {
		}
		TraceDefaults.traceInterface.debug((xmlMetricConfigObjectClass == null ? xmlMetricConfigObjectClass = loadClass(
				"cip.cfg.XmlMetricConfigObject")
				: xmlMetricConfigObjectClass).getName(), "getEnable",
				"boolean value for attribute 'enable' not found");
		return null;
	}

    /**
     * Loads a class by name, failing with NoClassDefFoundError if it is missing.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // NoClassDefFoundError has no constructor that takes a cause, so initCause attaches
            // the ClassNotFoundException, and the cast restores the type because initCause returns
            // Throwable.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    /**
     * Class reference initialized on first use.
     */
    static Class
        xmlMetricConfigObjectClass;


}
