/*
 * Document that adds to its parent's node map up to 100 "ciscoheadset" children, each parsed as a
 * NewXmlCiscoHeadsetElement and read one at a time or through an iterator.
 */
package cip.xml;

import java.util.Iterator;

public class NewXmlCiscoHeadsetsObject extends XmlDocument {

	private static final String CISCOHEADSET_ITEM = "ciscoheadset";
	private static final int HEADSET_MAX_COUNT = 100;	

	protected final XmlNodeFactory[] getXmlNodeMap() {
		// The parent's nodes stay in the map; the new factory allows 0 to 100 headset elements.
		return XmlNodeFactory.combine(
			       super.getXmlNodeMap(),
				   new XmlNodeFactory[] {
				        new ComplexElementFactory (CISCOHEADSET_ITEM, NewXmlCiscoHeadsetElement.class,0,HEADSET_MAX_COUNT)  
				   }
		); 
	}
	
	public final NewXmlCiscoHeadsetElement getCiscoHeadsetElement () {
		return (NewXmlCiscoHeadsetElement)getElement (CISCOHEADSET_ITEM);
	}
	
	public Iterator getCiscoHeadsetIter(){
		return getElements(CISCOHEADSET_ITEM).iterator(); 
	}

	public NewXmlCiscoHeadsetsObject (XmlPathName xmlPathName) {
		super (xmlPathName);
	}
}
