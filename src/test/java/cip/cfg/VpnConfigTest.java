package cip.cfg;

import static cip.PhoneScreen.waitFor;

import java.io.ByteArrayInputStream;

import org.junit.BeforeClass;
import org.junit.Test;

import cip.PhoneScreen;
import cip.props.PropertyHelper;
import cip.setg.AddressSettingsTest;
import cip.vpn.VpnServiceability;
import cip.xml.XmlConfigObject;
import cip.xml.XmlDocumentFactory;
import cip.xml.XmlParserFactory;

// A configuration's <vpnGroup> (its server on loopback): the VPN page connects with the user name
// and password typed, those of the VPN server's account (the VPN client stand-in: vpn, secret)
public class VpnConfigTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		PhoneScreen.start();
		// the configuration file the phone fetched at start is applied
		for (long end = System.currentTimeMillis() + 20000; !PropertyHelper.getBooleanPropertyValue("device.settings.configprocessed") && System.currentTimeMillis() < end;)
		{
			Thread.sleep(50);
		}
	}

	@Test
	public void vpnConnectsToTheConfiguredServer() throws Exception
	{
		String xml = "<device><vpnGroup><mtu>1300</mtu><addresses><url1>https://127.0.0.1:8443/vpn</url1></addresses></vpnGroup></device>";
		XmlConfigParmObject parm = (XmlConfigParmObject) XmlParserFactory.createParser(new XmlDocumentFactory("device", XmlConfigParmObject.class))
			.parse(new ByteArrayInputStream(xml.getBytes()), false);
		XmlConfigObject config = new XmlConfigObject();
		config.setVpnGroup(parm.getVpnGroupObject());
		VpnConfig vpnConfig = new VpnConfig();
		try
		{
			AddressSettingsTest.changeApps(() -> vpnConfig.setConfigProperties(config), "VPN");
			AddressSettingsTest.openEighthApp("VPN");
			waitFor("Status: Disconnected");
			AddressSettingsTest.slowly("down", "select", "888", "7", "66", "down", "select", "7777", "33", "222", "777", "33", "8", "sk 2");
			waitFor("Status: Connected");
		}
		finally
		{
			AddressSettingsTest.changeApps(() -> {
				VpnServiceability.getVpn().controlVpnClientTunnel(0);
				vpnConfig.deleteConfig();
			}, "Phone Information");
			PhoneScreen.home();
		}
	}
}
