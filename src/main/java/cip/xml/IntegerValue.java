/*
 * Holds an integer that NumericValue checks against a minimum and maximum, plus two factories that
 * keep those bounds and an optional default. Each time the parser needs an attribute or element, a
 * factory builds a fresh IntegerValue from its stored bounds, so no parsed state is shared between
 * nodes.
 */
package cip.xml;

public class IntegerValue extends NumericValue {


	public IntegerValue (int minValue, int maxValue) {
		super (minValue, maxValue);
	}


	protected final void processValue (java.lang.String value) throws XmlParserException {
		// Text input goes to NumericValue's two-argument form, always with 10 as the second
		// argument.
		processValue (value, 10);
	}


	public static final class AttributeFactory extends XmlAttributeFactory {
		private final int minValue;
		private final int maxValue;
		protected final java.lang.Integer defaultValue;


		public AttributeFactory (String name, boolean required, int minValue, int maxValue) {
			// Attribute names are wrapped with the flag byte 2, while ElementFactory uses the
			// one-argument XmlName constructor.
			this (new XmlName (name, (byte) 2), required, minValue, maxValue);
		}


		public AttributeFactory(String name, boolean required, int minValue, int maxValue, int defaultValue) {
			this(new XmlName(name, (byte) 2), required, minValue, maxValue, defaultValue);
		}


		public AttributeFactory (XmlName name, boolean required, int minValue, int maxValue) {
			super (name, required);
			this.minValue = minValue;
			this.maxValue = maxValue;
			// A null default means getDefaultValueString returns null.
			defaultValue = null;
		}

		public AttributeFactory (XmlName name, boolean required, int minValue, int maxValue, int defaultValue) {
			super (name, required);
			this.minValue = minValue;
			this.maxValue = maxValue;
			this.defaultValue = new Integer(defaultValue);
		}
		
		public final String getDefaultValueString(){
			if( defaultValue==null )
				return null;
			return defaultValue.toString(); 
		}		

		final XmlAttribute createXmlAttribute () {
			return new XmlAttribute (name, new IntegerValue (minValue, maxValue));
		}
	}


	public static final class ElementFactory extends XmlElementFactory {
		private final int minValue;
		private final int maxValue;
        protected final java.lang.Integer defaultValue;
		
		public ElementFactory (String name, boolean required, int minValue, int maxValue) {
			this (new XmlName (name), required, minValue, maxValue);
		}	

		public ElementFactory (String name, boolean required, int minValue, int maxValue, int defaultValue) {
			this (new XmlName (name), required, minValue, maxValue, defaultValue);
		
		}

		public ElementFactory (XmlName name, boolean required, int minValue, int maxValue) {
			// Passes 1 when required and 0 otherwise, with 1 as the upper count.
			super (name, required ? 1 : 0, 1);
			this.minValue = minValue;
			this.maxValue = maxValue;
			defaultValue = null;
		}

		public ElementFactory (XmlName name, boolean required, int minValue, int maxValue, int defaultValue) {
			super (name, required ? 1 : 0, 1);
			this.minValue = minValue;
			this.maxValue = maxValue;
			this.defaultValue = new Integer(defaultValue);
		}

		public final String getDefaultValueString(){
			if( defaultValue==null )
				return null;
			return defaultValue.toString(); 
		}
		
		public final int getDefaultValue() {
			// Only valid on factories built with a default; with the four-argument constructors
			// defaultValue is null and unboxing it throws NullPointerException.
			return defaultValue.intValue();
		}

		final XmlElement createXmlElement (XmlPathName xmlPathName) {
			return new XmlElement (xmlPathName, new IntegerValue (minValue, maxValue));
		}
	}
}
