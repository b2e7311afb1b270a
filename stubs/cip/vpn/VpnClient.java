package cip.vpn;

import cip.props.IntegerProperty;
import cip.props.Property;

//
// VpnClient (VpnClient.java)
//
// Stands in for the phone's VPN client (a process of its own in the phone), registered as the
// IVpn service. It keeps the configuration the phone sets; a tunnel comes up when a server URL
// is set and the user id and password are those of the server's one account (user vpn,
// password secret), and goes down on request; else it refuses with a notice. The state goes to
// device.vpn.state; the statistics count the seconds the tunnel has been up (no traffic passes here).
//
public class VpnClient 
	implements IVpn 
{
	// the account of the VPN server stood for
	private static final String SERVER_USER = "vpn";
	private static final String SERVER_PASSWORD = "secret";

	private String userId = "";
	private String password = "";
	private String url = "";
	private int mode = 0;
	private int state = VpnStateProperty.DISCONNECTED;
	private long upSince = 0;
	private NotificationObject notice = new NotificationObject(0, "");

	public int saveVpnClientConfiguration()
	{
		return 0;
	}

	public String getVpnClientUserId()
	{
		return userId;
	}

	public String getVpnClientPassword()
	{
		return password;
	}

	public int getVpnClientMode()
	{
		return mode;
	}

	public NotificationObject getVpnClientNotification()
	{
		return notice;
	}

	public int getVpnClientState()
	{
		return state;
	}

	public StatisticsObject getVpnClientStatistics()
	{
		return new StatisticsObject(0, 0, state == VpnStateProperty.CONNECTED ? (System.currentTimeMillis() - upSince) / 1000 : 0);
	}

	// 1 brings the tunnel up, 0 takes it down
	public int controlVpnClientTunnel(int ctrlCode)
	{
		notice = new NotificationObject(0, "");
		if (ctrlCode == 1)
		{
			if (url.length() == 0 || userId.length() == 0)
			{
				notice = new NotificationObject(1, "VPN server or user id not set");
				return -1;
			}
			if (!userId.equals(SERVER_USER) || !password.equals(SERVER_PASSWORD))
			{
				notice = new NotificationObject(2, "Login failed: user id or password refused");
				return -1;
			}
			upSince = System.currentTimeMillis();
			setState(VpnStateProperty.CONNECTED);
		}
		else
		{
			setState(VpnStateProperty.DISCONNECTED);
		}
		return 0;
	}

	private void setState(int newState)
	{
		state = newState;
		if (Property.propertyExists(VpnStateProperty.PROPERTY_NAME))
		{
			((IntegerProperty) Property.getProperty(VpnStateProperty.PROPERTY_NAME)).setValue(newState);
		}
	}

	public int setVpnClientUserId(String userId)
	{
		this.userId = userId;
		return 0;
	}

	public int setVpnClientPassword(String password, String confirmPassword)
	{
		if (!password.equals(confirmPassword))
		{
			return -1;
		}
		this.password = password;
		return 0;
	}

	public int setVpnClientMode(int mode)
	{
		this.mode = mode;
		return 0;
	}

	public int setVpnClientPhoneCertFilePath(String path)
	{
		return 0;
	}

	public int setVpnClientPhoneKeyFilePath(String path)
	{
		return 0;
	}

	public int setVpnClientUrl(String url)
	{
		this.url = url;
		return 0;
	}

	public int setVpnClientMTU(int mtu)
	{
		return 0;
	}

	public int setVpnClientTimer(int timerType, int timerVal)
	{
		return 0;
	}

	public int setVpnClientCertHash(String hash, int selectedFile)
	{
		return 0;
	}

	public int setVpnClientHostIDCheckEnabled(int enable)
	{
		return 0;
	}

	public int setVpnClientDTLSMode(int enable)
	{
		return 0;
	}

	public int vpnClientAutoDetect(String url)
	{
		return 0;
	}

	public int vpnClientResetStatistics()
	{
		upSince = System.currentTimeMillis();
		return 0;
	}
}
