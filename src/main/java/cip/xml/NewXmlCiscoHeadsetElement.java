/*
 * Element whose three string attributes, each 0 to 64 characters long, describe a headset. Model
 * and version are required and read straight through getStringAttribute; filename is optional and
 * falls back to an empty string.
 */
package cip.xml;

public class NewXmlCiscoHeadsetElement extends XmlElement{

	private static final String MODEL = "model";
	private static final String VERSION = "version";
	private static final String FILENAME = "filename";

	protected final XmlNodeFactory[] getXmlNodeMap() {
		return new XmlNodeFactory[] { 		
		      		new StringValue.AttributeFactory(MODEL, true, 0, 64),
		      		new StringValue.AttributeFactory(VERSION,true,0, 64),
		      		new StringValue.AttributeFactory(FILENAME, false, 0, 64)
    		};
	}

	public final String getCiscoHeadsetModel() {
	        return getStringAttribute(MODEL);
	}
	
	public final String getCiscoHeadsetVerison() {
		return getStringAttribute(VERSION);
	}
		
	public final String getCiscoHeadsetFilename() {
		// Starts as "" so that a missing attribute returns an empty string rather than propagating
		// the exception.
		String filename = "";
		try{
			filename = getStringAttribute(FILENAME);
		}catch(IllegalArgumentException e){
			// the attribute may be missing in older configurations; keep the empty default
			TraceDefaults.traceInterface.debug(
					NewXmlCiscoHeadsetElement.class.getName(),
		            "getCiscoHeadsetFilename",
		            "the attribute of 'filename' is not found in old configuration");
		}
		return filename;
	}
	
	public NewXmlCiscoHeadsetElement(XmlPathName xmlPathName) {
		super(xmlPathName);
	}
}
