package cip.cfg;

import cip.xml.BooleanValue;
import cip.xml.ComplexElementFactory;
import cip.xml.IntegerValue;
import cip.xml.StringValue;
import cip.xml.XmlDocument;
import cip.xml.XmlElement;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

/**
 * The phone's configuration file (SEP<mac>.cnf.xml), root <device>, as parsed: the getters give
 * each setting, its default when the file leaves it out.
 */
public final class XmlConfigParmObject extends XmlDocument
{
	private static final String DEFAULT_MISSED_CALL_LOGGING_OPTION = "1";

	// String settings and their defaults
	private static final String[][] STRINGS =
	{
		{ "deviceProtocol", "SIP" },
		{ "versionStamp", "" },
		{ "certHash", "" },
		{ "sshUserId", "" },
		{ "sshPassword", "" },
		{ "phoneTimeZone", "" },
		{ "phoneOlsonTimeZone", "" },
		{ "directoryURL", "" },
		{ "secureDirectoryURL", "" },
		{ "messagesURL", "" },
		{ "secureMessagesURL", "" },
		{ "informationURL", "" },
		{ "secureInformationURL", "" },
		{ "servicesURL", "" },
		{ "secureServicesURL", "" },
		{ "idleURL", "" },
		{ "secureIdleURL", "" },
		{ "authenticationURL", "" },
		{ "secureAuthenticationURL", "" },
		{ "proxyServerURL", "" },
		{ "secureUDSUsersAccessURL", "" },
		{ "tempTFTP1V4", "" },
		{ "tempTFTP1V6", "" },
		{ "tempTFTP2V4", "" },
		{ "tempTFTP2V6", "" },
		{ "vLogoutURI", "" },
		{ "loadInformation", "" },
		{ "inactiveLoadInformation", "" },
		{ "missedCallLoggingOption", DEFAULT_MISSED_CALL_LOGGING_OPTION },
		{ "userId", "" },
		{ "customerUUID", "" },
		{ "userUUID", "" },
		{ "mraServiceDomain", "" },
		{ "mraTrustHash", "" },
	};

	// Integer settings: minimum, maximum, default
	private static final Object[][] INTEGERS =
	{
		{ "deviceSecurityMode", new int[] { 1, 3, 1 } },
		{ "dscpForCm2Dvce", new int[] { 0, 0xFFFF, 96 } },
		{ "dscpForSCCPPhoneConfig", new int[] { 0, 0xFFFF, 0 } },
		{ "dscpForSCCPPhoneServices", new int[] { 0, 0xFFFF, 0 } },
		{ "transportLayerProtocol", new int[] { 0, 0xFF, 2 } },
		{ "capfAuthMode", new int[] { 0, 0xFF, 0 } },
		{ "idleTimeout", new int[] { 0, Integer.MAX_VALUE, 0 } },
		{ "advertiseG722Codec", new int[] { 0, 1, 1 } },
		{ "phonePersonalization", new int[] { 0, 1, 0 } },
		{ "singleButtonBarge", new int[] { 0, 2, 0 } },
		{ "TLSResumptionTimer", new int[] { 0, Integer.MAX_VALUE, 3600 } },
		{ "ipAddressingMode", new int[] { 0, 2, 0 } },
		{ "ipPreferenceModeControl", new int[] { 0, 1, 0 } },
		{ "ipPreferenceModeMedia", new int[] { 0, 1, 0 } },
		{ "sipOAuthMode", new int[] { -1, 1, -1 } },
	};

	// Boolean settings and their defaults
	private static final Object[][] BOOLEANS =
	{
		{ "fullConfig", Boolean.TRUE },
		{ "encrConfig", Boolean.FALSE },
		{ "ignoreTzData", Boolean.FALSE },
		{ "allowAutoConfig", Boolean.TRUE },
		{ "dadEnable", Boolean.TRUE },
		{ "redirectEnable", Boolean.FALSE },
		{ "echoMultiEnable", Boolean.FALSE },
		{ "allowMraMode", Boolean.FALSE },
	};

	// Sections
	private static final Object[][] SECTIONS =
	{
		{ "commonProfile", XmlCommonProfileObject.class },
		{ "devicePool", XmlDevicePoolObject.class },
		{ "sipProfile", XmlSipProfileObject.class },
		{ "TVS", XmlMembersObject.class },
		{ "userLocale", XmlUserLocaleObject.class },
		{ "networkLocaleInfo", XmlNetworkLocaleObject.class },
		{ "addOnModules", XmlAddOnModulesObject.class },
		{ "capfList", XmlCapfListObject.class },
		{ "TzData", XmlTzDataObject.class },
		{ "phoneServices", XmlServicesObject.class },
		{ "vendorConfig", XmlVendorConfigObject.class },
		{ "commonConfig", XmlVendorConfigObject.class },
		{ "enterpriseConfig", XmlVendorConfigObject.class },
		{ "ssospServers", XmlSsospServersObject.class },
		{ "headsetUrls", XmlHeadsetUrlObject.class },
		{ "metricsConfig", XmlThresholdConfigObject.class },
		{ "vpnGroup", XmlVpnGroupObject.class },
	};

	protected final XmlNodeFactory[] getXmlNodeMap() {
		XmlNodeFactory[] map = new XmlNodeFactory[STRINGS.length + INTEGERS.length + BOOLEANS.length + SECTIONS.length];
		int n = 0;
		for (int i = 0; i < STRINGS.length; i++)
		{
			map[n++] = new StringValue.ElementFactory(STRINGS[i][0], false, 0, 1024, STRINGS[i][1]);
		}
		for (int i = 0; i < INTEGERS.length; i++)
		{
			int[] range = (int[]) INTEGERS[i][1];
			map[n++] = new IntegerValue.ElementFactory((String) INTEGERS[i][0], false, range[0], range[1], range[2]);
		}
		for (int i = 0; i < BOOLEANS.length; i++)
		{
			map[n++] = new BooleanValue.ElementFactory((String) BOOLEANS[i][0], false, ((Boolean) BOOLEANS[i][1]).booleanValue());
		}
		for (int i = 0; i < SECTIONS.length; i++)
		{
			map[n++] = new ComplexElementFactory((String) SECTIONS[i][0], (Class) SECTIONS[i][1], 0, 1);
		}
		ConfigPropertyStoreMetaData metaData = ConfigPropertyStoreMetaData.getInstance();
		XmlNodeFactory[] mapped = new XmlNodeFactory[metaData.getSize()];
		for (int i = 0; i < mapped.length; i++)
		{
			mapped[i] = metaData.getXmlNodeFactory(i);
		}
		return XmlNodeFactory.combine(super.getXmlNodeMap(), XmlNodeFactory.combine(map, mapped));
	}

	public XmlConfigParmObject(XmlPathName thisPath)
	{
		super(thisPath);
	}

	public static String getDefaultMissedCallLoggingOption() {
		return DEFAULT_MISSED_CALL_LOGGING_OPTION;
	}

	// A section, null when the file has none
	private XmlElement section(String name) {
		try
		{
			return getElement(name);
		}
		catch (IllegalArgumentException iae)
		{
			return null;
		}
	}

	public final String getDeviceProt()
	{
		return getStringElement("deviceProtocol");
	}

	public final String getVersionStamp()
	{
		return getStringElement("versionStamp");
	}

	public final String getCertHash()
	{
		return getStringElement("certHash");
	}

	public final String getSshUserid()
	{
		return getStringElement("sshUserId");
	}

	public final String getSshPassword()
	{
		return getStringElement("sshPassword");
	}

	public final String getPhoneTimeZone()
	{
		return getStringElement("phoneTimeZone");
	}

	public final String getPhoneOlsonTimeZone()
	{
		return getStringElement("phoneOlsonTimeZone");
	}

	public final String getDirectoryUrl()
	{
		return getStringElement("directoryURL");
	}

	public final String getSecureDirectoryUrl()
	{
		return getStringElement("secureDirectoryURL");
	}

	public final String getMessagesUrl()
	{
		return getStringElement("messagesURL");
	}

	public final String getSecureMessagesUrl()
	{
		return getStringElement("secureMessagesURL");
	}

	public final String getInformationUrl()
	{
		return getStringElement("informationURL");
	}

	public final String getSecureInformationUrl()
	{
		return getStringElement("secureInformationURL");
	}

	public final String getServicesUrl()
	{
		return getStringElement("servicesURL");
	}

	public final String getSecureServicesUrl()
	{
		return getStringElement("secureServicesURL");
	}

	public final String getIdleUrl()
	{
		return getStringElement("idleURL");
	}

	public final String getSecureIdleUrl()
	{
		return getStringElement("secureIdleURL");
	}

	public final String getAuthenticationUrl()
	{
		return getStringElement("authenticationURL");
	}

	public final String getSecureAuthenticationUrl()
	{
		return getStringElement("secureAuthenticationURL");
	}

	public final String getProxyServerUrl()
	{
		return getStringElement("proxyServerURL");
	}

	public final String getSecureUDSUsersAccessUrl()
	{
		return getStringElement("secureUDSUsersAccessURL");
	}

	public final String getTempTFTP1V4()
	{
		return getStringElement("tempTFTP1V4");
	}

	public final String getTempTFTP1V6()
	{
		return getStringElement("tempTFTP1V6");
	}

	public final String getTempTFTP2V4()
	{
		return getStringElement("tempTFTP2V4");
	}

	public final String getTempTFTP2V6()
	{
		return getStringElement("tempTFTP2V6");
	}

	public final String getVLogoutURI()
	{
		return getStringElement("vLogoutURI");
	}

	public final String getLoadInformation()
	{
		return getStringElement("loadInformation");
	}

	public final String getInActiveLoadInformation()
	{
		return getStringElement("inactiveLoadInformation");
	}

	public final String getMissedCallLoggingOption()
	{
		return getStringElement("missedCallLoggingOption");
	}

	public final String getUserid()
	{
		return getStringElement("userId");
	}

	public final String getCustomerUUID()
	{
		return getStringElement("customerUUID");
	}

	public final String getUserUUID()
	{
		return getStringElement("userUUID");
	}

	public final String getMRAServiceDomain()
	{
		return getStringElement("mraServiceDomain");
	}

	public final String getMRATrustHash()
	{
		return getStringElement("mraTrustHash");
	}

	public final int getDeviceSecurityMode()
	{
		return getIntegerElement("deviceSecurityMode");
	}

	public final int getDscpForCm2Dvce()
	{
		return getIntegerElement("dscpForCm2Dvce");
	}

	public final int getDscpForSccpPhoneConfig()
	{
		return getIntegerElement("dscpForSCCPPhoneConfig");
	}

	public final int getDscpForSccpPhoneSvc()
	{
		return getIntegerElement("dscpForSCCPPhoneServices");
	}

	public final int getTransportLayerProtocol()
	{
		return getIntegerElement("transportLayerProtocol");
	}

	public final int getCapfAuthmode()
	{
		return getIntegerElement("capfAuthMode");
	}

	public final int getIdleTimeout()
	{
		return getIntegerElement("idleTimeout");
	}

	public final int getAdvtsG722Codec()
	{
		return getIntegerElement("advertiseG722Codec");
	}

	public final int getPersonalizationValue()
	{
		return getIntegerElement("phonePersonalization");
	}

	public final int getSBBValue()
	{
		return getIntegerElement("singleButtonBarge");
	}

	public final int getGTlsResumptionTimerValue()
	{
		return getIntegerElement("TLSResumptionTimer");
	}

	public final int getIPAddressingModeValue()
	{
		return getIntegerElement("ipAddressingMode");
	}

	public final int getIPPreferenceModeValue()
	{
		return getIntegerElement("ipPreferenceModeControl");
	}

	public final int getIPPreferenceModeValueForMedia()
	{
		return getIntegerElement("ipPreferenceModeMedia");
	}

	public final int getSipOAuthMode()
	{
		return getIntegerElement("sipOAuthMode");
	}

	public final boolean getFullConfig()
	{
		return getBooleanElement("fullConfig");
	}

	public final boolean getEncrConfig()
	{
		return getBooleanElement("encrConfig");
	}

	public final boolean getIgnoreTzData()
	{
		return getBooleanElement("ignoreTzData");
	}

	public final boolean getAutoIPConfigValue()
	{
		return getBooleanElement("allowAutoConfig");
	}

	public final boolean getIPv6DADEnable()
	{
		return getBooleanElement("dadEnable");
	}

	public final boolean getIPv6RedirectEnable()
	{
		return getBooleanElement("redirectEnable");
	}

	public final boolean getIPv6ReplyMulticastEchoRequest()
	{
		return getBooleanElement("echoMultiEnable");
	}

	public final boolean getAllowMraMode()
	{
		return getBooleanElement("allowMraMode");
	}

	public final XmlCommonProfileObject getCommonProfileObject()
	{
		return (XmlCommonProfileObject) section("commonProfile");
	}

	public final XmlDevicePoolObject getDevicePool()
	{
		return (XmlDevicePoolObject) section("devicePool");
	}

	public final XmlSipProfileObject getSipProfile()
	{
		return (XmlSipProfileObject) section("sipProfile");
	}

	public final XmlMembersObject getTvs()
	{
		return (XmlMembersObject) section("TVS");
	}

	public final XmlUserLocaleObject getUserLocaleObject()
	{
		return (XmlUserLocaleObject) section("userLocale");
	}

	public final XmlNetworkLocaleObject getNetworkLocaleObject()
	{
		return (XmlNetworkLocaleObject) section("networkLocaleInfo");
	}

	public final XmlAddOnModulesObject getAddOnMod()
	{
		return (XmlAddOnModulesObject) section("addOnModules");
	}

	public final XmlCapfListObject getCapfListObject()
	{
		return (XmlCapfListObject) section("capfList");
	}

	public final XmlTzDataObject getTzDataObject()
	{
		return (XmlTzDataObject) section("TzData");
	}

	public final XmlServicesObject getServicesObject()
	{
		return (XmlServicesObject) section("phoneServices");
	}

	public final XmlVendorConfigObject getVendorConfig()
	{
		return (XmlVendorConfigObject) section("vendorConfig");
	}

	public final XmlVendorConfigObject getCommonConfig()
	{
		return (XmlVendorConfigObject) section("commonConfig");
	}

	public final XmlVendorConfigObject getEnterpriseConfig()
	{
		return (XmlVendorConfigObject) section("enterpriseConfig");
	}

	public final XmlHeadsetUrlObject getHeadsetUrlObject()
	{
		return (XmlHeadsetUrlObject) section("headsetUrls");
	}

	public final XmlElement getVpnGroupObject()
	{
		return section("vpnGroup");
	}

	public final String getSsospServerURLs() {
		XmlSsospServersObject servers = (XmlSsospServersObject) section("ssospServers");
		return servers == null ? "" : servers.getSsospServerURLList();
	}

	public final XmlMetricsConfigLevelObject[] getMetricsThresholds() {
		XmlThresholdConfigObject thresholds = (XmlThresholdConfigObject) section("metricsConfig");
		return thresholds == null ? null : thresholds.getMetricsLevelObjects();
	}
}
