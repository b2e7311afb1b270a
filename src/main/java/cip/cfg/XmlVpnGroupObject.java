package cip.cfg;

import cip.xml.ComplexElementFactory;
import cip.xml.IntegerValue;
import cip.xml.StringValue;
import cip.xml.XmlElement;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

/**
 * The <vpnGroup> of the configuration: the VPN server (<addresses><url1>), the tunnel's MTU,
 * how long a connection may take (failConnectTime, seconds) and the host id check.
 */
public final class XmlVpnGroupObject extends XmlElement
{
	public XmlVpnGroupObject(XmlPathName pathname)
	{
		super(pathname);
	}

	protected final XmlNodeFactory[] getXmlNodeMap()
	{
		final XmlNodeFactory map[] = {
			new IntegerValue.ElementFactory("mtu", false, 0, 65535, 1290),
			new IntegerValue.ElementFactory("failConnectTime", false, 0, 65535, 30),
			new IntegerValue.ElementFactory("enableHostIDCheck", false, 0, 1, 0),
			new ComplexElementFactory("addresses", Addresses.class, 0, 1),
		};
		return XmlNodeFactory.combine(super.getXmlNodeMap(), map);
	}

	// The first server's URL, "" when none is given
	public final String getUrl()
	{
		try
		{
			return getStringElement("addresses/url1");
		}
		catch (IllegalArgumentException ignore)
		{
			return "";
		}
	}

	// <addresses>: the VPN servers
	static final class Addresses extends XmlElement
	{
		Addresses(XmlPathName pathname)
		{
			super(pathname);
		}

		protected final XmlNodeFactory[] getXmlNodeMap()
		{
			return new XmlNodeFactory[] { new StringValue.ElementFactory("url1", false, 0, 1024, "") };
		}
	}
}
