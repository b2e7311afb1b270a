/*
 * Reads an XML document whose property elements are each built as a NewXmlPropertyObject, and
 * exposes how many were read and an iterator over them.
 */
package cip.xml;

import java.util.Iterator;

public final class XmlAddPropertyObject extends XmlDocument {

	private static final String PROPERTY="property";
	private static final int MAX_APPLICATIONS=152;

	protected final XmlNodeFactory[] getXmlNodeMap() {
		// Builds a new single-entry factory array on each call.
		return new XmlNodeFactory[]
			{
			new StringValue.ComplexElementFactory (PROPERTY, NewXmlPropertyObject.class,0,MAX_APPLICATIONS,1,512)
			};
	}

	/**
	 * Number of defined <Property> elements.
	 * 
	 * @return number of <PROPERTY> elements on this xml object. 
	 */
	public int getPropertyCount(){
		return countElements(new XmlName(PROPERTY));
	}
	
	public final Iterator getAddPropIter(){
		return getElements(PROPERTY).iterator(); 
	}
	
	public XmlAddPropertyObject (XmlPathName xmlPathName) {
		super (xmlPathName);
	}

}
