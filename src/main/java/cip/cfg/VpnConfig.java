package cip.cfg;

import cip.props.PropertyHelper;
import cip.vpn.IVpn;
import cip.vpn.VpnServiceability;
import cip.xml.XmlConfigObject;

/**
 * The VPN part of the configuration (<vpnGroup>): whether a VPN is configured; its server, MTU,
 * connect timer and host id check go to the VPN client.
 */
class VpnConfig
{
	private static final String VPN_CONFIGURED = "device.vpn.configured";
	private static final String AUTO_NET_DETECT = "device.settings.config.vpngroup.autonetdetect";
	// the VPN client's timer of how long a connection may take
	private static final int FAIL_CONNECT_TIMER = 0;

	void createDefaultProperties(boolean overwrite)
	{
		PropertyHelper.createBooleanProperty(VPN_CONFIGURED, false, overwrite);
		PropertyHelper.createBooleanProperty(AUTO_NET_DETECT, false, overwrite);
	}

	void setConfigProperties(XmlConfigObject configObject)
	{
		XmlVpnGroupObject group = (XmlVpnGroupObject) configObject.vpnGroup;
		IVpn vpn = VpnServiceability.getVpn();
		if (group != null && vpn != null)
		{
			vpn.setVpnClientUrl(group.getUrl());
			vpn.setVpnClientMTU(group.getIntegerElement("mtu"));
			vpn.setVpnClientTimer(FAIL_CONNECT_TIMER, group.getIntegerElement("failConnectTime"));
			vpn.setVpnClientHostIDCheckEnabled(group.getIntegerElement("enableHostIDCheck"));
			vpn.saveVpnClientConfiguration();
		}
		PropertyHelper.commitBooleanProperty(VPN_CONFIGURED, configObject.vpnGroup != null);
	}

	void deleteConfig()
	{
		createDefaultProperties(true);
	}
}
