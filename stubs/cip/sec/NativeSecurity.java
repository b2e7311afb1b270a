package cip.sec;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

//
// NativeSecurity (NativeSecurity.java)
//

// Stands in for the phone's native security layer (the security daemon reached over JNI): this
// phone has its manufacturing certificate (MIC), no locally significant one (LSC), no trust lists
// (CTL/ITL) and no reachable CAPF server, so it runs non-secure. It keeps what it is given: the
// CAPF server, the TFTP entities, the SSH account and the files put in its secure store (in memory).
public final class NativeSecurity 
{
	private static String capfAddress = "";
	private static String capfIPv6Address = "";
	private static int capfPort;
	private static int capfDscp;
	private static final Map<String, String> tftpEntities = new HashMap<String, String>();
	private static final Map<String, byte[]> secureFiles = new HashMap<String, byte[]>();
	private static String sshUserId = "";
	private static int emccStatus;

	private NativeSecurity() 
	{
	}

	// CAPF
	public static synchronized int clearCapf() 
	{
		capfAddress = "";
		capfIPv6Address = "";
		capfPort = 0;
		capfDscp = 0;
		return 0;
	}

	// ipMode (CapfProperty.SEC_IP_MODE_*) picks the address a CAPF client would use; none runs here
	public static synchronized void setCapf(String ipv4Address, String ipv6Address, int port, int ipMode, int dscpValue) 
	{
		capfAddress = ipv4Address == null ? "" : ipv4Address;
		capfIPv6Address = ipv6Address == null ? "" : ipv6Address;
		capfPort = port;
		capfDscp = dscpValue;
	}

	public static void cancelCapf() 
	{
	}

	// 0 when a CAPF server is set, else -1
	public static synchronized int getCapfStatus() 
	{
		return capfAddress.length() > 0 || capfIPv6Address.length() > 0 ? 0 : -1;
	}

	public static synchronized Object getCapf(int index) 
	{
		CapfInfoObject info = new CapfInfoObject();
		info.setValue(capfAddress, capfIPv6Address, capfPort, capfDscp, (index == 0 && getCapfStatus() == 0) ? 1 : 0);
		return info;
	}

	// An LSC install needs the CAPF server, which does not answer here: -1
	public static int startCapf(int authMode, String authString, int installMode) 
	{
		return -1;
	}

	public static boolean isCertInstalled(boolean mic) 
	{
		return mic;
	}

	public static String getCertHash(int certType) 
	{
		return "";
	}

	// Trust lists: none installed
	public static int lookupTrustList(int type) 
	{
		return 0;
	}

	public static String getTrustListHash(boolean ctl) 
	{
		return "";
	}

	public static int[] getTrustListRoles(boolean ctl) 
	{
		return new int[0];
	}

	public static String[] getTrustListSubjects(boolean ctl) 
	{
		return new String[0];
	}

	public static synchronized void addTftpEntity(String server, byte[] cert) 
	{
		tftpEntities.put(server, "TFTP");
	}

	public static synchronized void removeTftpEntities() 
	{
		tftpEntities.clear();
	}

	public static void removeSrstEntities() 
	{
	}

	// operation 1 stores a copy of sourceFile under fileName, 3 deletes it; 0 done, 1 failed
	public static synchronized int secureFileOp(int operation, String fileName, String sourceFile) 
	{
		if (operation == 3)
		{
			secureFiles.remove(fileName);
			return 0;
		}
		if (operation == 1)
		{
			File source = new File(sourceFile);
			byte[] data = new byte[(int) source.length()];
			FileInputStream in = null;
			try
			{
				in = new FileInputStream(source);
				int read = 0;
				while (read < data.length)
				{
					int n = in.read(data, read, data.length - read);
					if (n < 0)
					{
						break;
					}
					read += n;
				}
				secureFiles.put(fileName, data);
				return 0;
			}
			catch (IOException e)
			{
				return 1;
			}
			finally
			{
				try
				{
					if (in != null)
					{
						in.close();
					}
				}
				catch (IOException ignore)
				{
				}
			}
		}
		return 1;
	}

	public static synchronized void setSSHInfo(String userId, String password) 
	{
		sshUserId = userId == null ? "" : userId;
	}

	public static synchronized int setEMCCStatus(int mode) 
	{
		emccStatus = mode;
		return 0;
	}

	// Data kept encrypted in flash: Base64 here
	public static String encrypt(String data) 
	{
		return data == null ? "" : java.util.Base64.getEncoder().encodeToString(data.getBytes(java.nio.charset.StandardCharsets.UTF_8));
	}

	public static String decrypt(String data) 
	{
		try
		{
			return new String(java.util.Base64.getDecoder().decode(data), java.nio.charset.StandardCharsets.UTF_8);
		}
		catch (IllegalArgumentException e)
		{
			return data;
		}
	}

	// 802.1X is not enabled
	public static String getAuthState() 
	{
		return "Disabled";
	}

	public static String getEapMethod() 
	{
		return "";
	}
}
