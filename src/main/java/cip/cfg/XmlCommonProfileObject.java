package cip.cfg;

import cip.sec.ISecurity;
import cip.sys.SystemManager;
import cip.xml.BooleanValue;
import cip.xml.IntegerValue;
import cip.xml.StringValue;
import cip.xml.XmlElement;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

/**
 * This class represents the common parameters section of the XML
 * configuration.
 * 
 */
public final class XmlCommonProfileObject extends XmlElement
{
	
	/**
	 * The name of the <callLogBlfEnabled/> element.
	 */
	private static final String CALL_LOG_BLF_EN = "callLogBlfEnabled";
	
	/**
	 * The name of the <phonePassword/> element.
	 */
	private static final String PHONE_PASSWD = "phonePassword";
	
	/**
	 * The name of the <defaultBackground/> element.
	 */
	private static final String DEF_BACKGROUND = "defaultBackground";
	
	/**
	 * The name of the <backgroundImageAccess/> element.
	 */
	private static final String BACKGROUND_IMAGE = "backgroundImageAccess";
	
	/** common xml nodes.*/
	protected final XmlNodeFactory[] getXmlNodeMap() {
		return XmlNodeFactory.combine(super.getXmlNodeMap(), new XmlNodeFactory[] {
				new IntegerValue.ElementFactory(CALL_LOG_BLF_EN, false, 0, 0xFF, 2),
				new StringValue.ElementFactory(PHONE_PASSWD, false, 0, 32, ""),
				new StringValue.ElementFactory(DEF_BACKGROUND, false, 0, 128, ""),
				new BooleanValue.ElementFactory(BACKGROUND_IMAGE, false, true)
			} );
	}

	/**
	 * Returns the value of the <callLogBlfEnabled/> element.
	 * 
	 * @return integer value of the <callLogBlfEnabled/> element, 2 if not available.
	 */
	public final int getCallLogBlfEn() {
		try
		{
			return this.getIntegerElement(CALL_LOG_BLF_EN);
		}
		catch (IllegalArgumentException iae)
		{
			return 2;
		}
	}
	
	/**
	 * Returns the value of the <phonePassword/> element, decrypted when the
	 * configuration is applied from flash.
	 * 
	 * @return String value of the <phonePassword/> element.
	 */
	public final String getPhonePasswd() {
		try
		{
			if (SipConfig.isApplyingConfigFromFlash){
				ISecurity iSec = (ISecurity)SystemManager.getService(ISecurity.class).getInterface(ISecurity.class);
				return iSec.decryptData(this.getStringElement(PHONE_PASSWD));
			}
			else return this.getStringElement(PHONE_PASSWD);
		}
		catch (IllegalArgumentException iae)
		{
			return "";
		}
	}
	
	/**
	 * Returns the value of the <defaultBackground/> element.
	 * 
	 * @return String value of the <defaultBackground/> element.
	 */
	public final String getDefBackground() {
		try
		{
			return this.getStringElement(DEF_BACKGROUND);
		}
		catch (IllegalArgumentException iae)
		{
			return "";
		}
	}
	
	/**
	 * Returns the value of the <backgroundImageAccess/> element.
	 * 
	 * @return boolean value of the <backgroundImageAccess/> element.
	 */
	public final boolean getBackGroundImage() {
		try
		{
			return this.getBooleanElement(BACKGROUND_IMAGE);
		}
		catch (IllegalArgumentException iae)
		{
			return true;
		}
	}
	/**
	 * Construct Common section of XML configuration.
	 * 
	 * @param thisPath
	 *            path to this XMLElement from it's parent element.
	 *            
	 */
	public XmlCommonProfileObject(XmlPathName thisPath)
	{
		super(thisPath);
	}
}
