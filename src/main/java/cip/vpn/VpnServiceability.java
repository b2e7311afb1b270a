package cip.vpn;

import cip.sys.Service;
import cip.sys.SystemManager;

//
// VpnServiceability (VpnServiceability.java)
//

// The VPN status, configuration and statistics as text, for the status page and the problem report
public final class VpnServiceability 
{
	private VpnServiceability()
	{
	}

	// The VPN client, null when none is registered
	public static IVpn getVpn()
	{
		Service service = SystemManager.getService(IVpn.class);
		return service == null ? null : (IVpn) service.getInterface(IVpn.class);
	}

	public static String getVpnStatus()
	{
		IVpn vpn = getVpn();
		String status = "Status: " + VpnStateProperty.toString(vpn == null ? VpnStateProperty.DISCONNECTED : vpn.getVpnClientState()) + "\n";
		NotificationObject notice = vpn == null ? null : vpn.getVpnClientNotification();
		return notice == null || notice.getCode() == 0 ? status : status + "Notice: " + notice.getMessage() + "\n";
	}

	public static String getVpnConfiguration()
	{
		IVpn vpn = getVpn();
		if (vpn == null)
		{
			return "";
		}
		return "Configured: " + Vpn.isVpnConfigured() + "\nUser ID: " + vpn.getVpnClientUserId() + "\nMode: " + vpn.getVpnClientMode() + "\n";
	}

	public static String getVpnStatistics()
	{
		IVpn vpn = getVpn();
		StatisticsObject stats = vpn == null ? null : vpn.getVpnClientStatistics();
		return stats == null ? "" : stats.toString();
	}
}
