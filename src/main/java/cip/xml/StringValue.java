/*
 * Holds a string whose length must lie between a minimum and a maximum. Factories for attributes,
 * simple elements and complex elements store the bounds and an optional default, and each one
 * builds a new StringValue per node. The checked text is written back out XML-encoded.
 */
package cip.xml;

import cip.util.XmlUtil;

public class StringValue extends XmlValue {
	private final int minLength;
	private final int maxLength;
	/**
	 * Stays null until processValue accepts a string.
	 */
	private String value;


	public StringValue (int minLength, int maxLength) {
		this.minLength = minLength;
		this.maxLength = maxLength;
	}


	protected final Object getValue () {
		return value;
	}


	protected final void processValue (String value) throws XmlParserException {
		// The maximum is checked first, so with bounds 0 and 64 a 65-character string fails as
		// "too long"; an empty string passes.
		if (value.length () > maxLength) {
			throw new XmlParserException (": String too long: length is "
					 + value.length () + ", max length = " + maxLength);
		}

		if (value.length () < minLength) {
			throw new XmlParserException (": String too short: length is "
					 + value.length () + ", min length = " + minLength);
		}
		// Assigned only after both checks pass, so rejected input leaves any earlier value
		// unchanged.
		this.value = value;
	}


	/**
	 * Returns the XML-encoded string of this value.
	 */
	public String toXml () {
		// Encodes whatever processValue last stored, which is null if nothing was accepted yet.
		return XmlUtil.encode (value);
	}


	public static final class AttributeFactory extends XmlAttributeFactory {
		private final int minLength;
		private final int maxLength;
		private final String defaultValue;


		public AttributeFactory (String name, boolean required, int minLength, int maxLength) {
			// Without a default, getDefaultValueString returns null.
			this (name, required, minLength, maxLength, null);
		}


		public AttributeFactory (XmlName name, boolean required, int minLength, int maxLength) {
			this (name, required, minLength, maxLength, null);
		}


		public AttributeFactory (String name, boolean required, int minLength, int maxLength, String defaultValue) {
			// Attribute names get the flag byte 2, as in IntegerValue's attribute factory.
			this (new XmlName (name, (byte) 2), required, minLength, maxLength, defaultValue);
		}


		public AttributeFactory (XmlName name, boolean required, int minLength, int maxLength, String defaultValue) {
			super (name, required);
			this.maxLength = maxLength;
			this.minLength = minLength;
			this.defaultValue = defaultValue;
		}


		final XmlAttribute createXmlAttribute () {
			// A fresh StringValue per attribute keeps each parsed string separate.
			return new XmlAttribute (name, new StringValue (minLength, maxLength));
		}


		protected final String getDefaultValueString () {
			return defaultValue;
		}
	}


	/**
	 * Shares its simple name with its superclass, so the superclass must be written fully
	 * qualified.
	 */
	public static final class ComplexElementFactory extends cip.xml.ComplexElementFactory {
		private final int maxLength;
		private final int minLength;
		protected final String defaultValue;


		public ComplexElementFactory (String name, Class elementCls, int minOccurrences, int maxOccurrences, int minLength, int maxLength) {
			this(new XmlName(name), elementCls, minOccurrences, maxOccurrences, minLength, maxLength, null);
		}


		public ComplexElementFactory (String name, Class elementCls, int minOccurrences, int maxOccurrences, int minLength, int maxLength, String defaultValue) {
			this(new XmlName(name), elementCls, minOccurrences, maxOccurrences, minLength, maxLength, defaultValue);
		}


		public ComplexElementFactory (XmlName name, Class elementCls, int minOccurrences, int maxOccurrences, int minLength, int maxLength) {
			this(name, elementCls, minOccurrences, maxOccurrences, minLength, maxLength, null);
		}


		public ComplexElementFactory(XmlName name, Class elementCls, int minOccurrences, int maxOccurrences, int minLength, int maxLength, String defaultValue) {
			// Occurrence counts go to the parent factory, and the length bounds are kept here for
			// the value object.
			super (name, elementCls, minOccurrences, maxOccurrences);
			this.minLength = minLength;
			this.maxLength = maxLength;
			this.defaultValue = defaultValue;
		}


		public XmlElement createXmlElement(XmlPathName xmlPathName) {
			// Hands the parent's two-argument createXmlElement a new length-checked value for the
			// element's text.
			return super.createXmlElement(xmlPathName, new StringValue(minLength, maxLength));
		}


		protected final String getDefaultValueString () {
			return defaultValue;
		}
	}


	public static final class ElementFactory extends XmlElementFactory {
		private final int maxLength;
		private final int minLength;
		private final String defaultValue;


		public ElementFactory (String name, boolean required, int minLength, int maxLength) {
			this(new XmlName(name), required, minLength, maxLength, null);
		}


		public ElementFactory (String name, boolean required, int minLength, int maxLength, String defaultValue) {
			this (new XmlName (name), required, minLength, maxLength, defaultValue);
		}


		public ElementFactory (XmlName name, boolean required, int minLength, int maxLength) {
			this (name, required, minLength, maxLength, null);
		}


		public ElementFactory (XmlName name, boolean required, int minLength, int maxLength, String defaultValue) {
			// A required element gets 1 and an optional one 0, with 1 as the upper count.
			super (name, required ? 1 : 0, 1);
			this.minLength = minLength;
			this.maxLength = maxLength;
			this.defaultValue = defaultValue;
		}

		
		final XmlElement createXmlElement (XmlPathName xmlPathName) {
			return new XmlElement (xmlPathName, new StringValue (minLength, maxLength));
		}


        public final String getDefaultValueString () {
			return defaultValue;
		}
	}
}
