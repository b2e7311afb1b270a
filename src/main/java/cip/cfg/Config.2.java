package cip.cfg;
import cip.props.IPropertyListener;
import cip.sys.ITimerListener;
import cip.sys.IUpgradeListener;
import cip.tftp.ITftpListener;
import cip.xml.XmlConfigObject;
import java.util.HashSet;
import java.util.Iterator;

/**
 * The configuration class. This is the base class of all the configuration
 * classes.
 * 
 */
public abstract class Config implements IPropertyListener,
	ITftpListener, ITimerListener, IUpgradeListener {

    private static XmlVendorConfigObject vendorXmlConfig = null;
    private static XmlVendorConfigObject commonXmlConfig = null;
    private static XmlVendorConfigObject enterpriseXmlConfig = null;

    /**
     * Interface between class Config and get/set methods in XmlConfigObject
     * 
     * @param x :
     *                Xml Config Object; parm : Xml Config Parm Object;
     * @return an Xml Config Object;
     */
    protected XmlConfigObject DoVendorConfig(XmlConfigObject x,
	    XmlConfigParmObject parm) {

	vendorXmlConfig = parm.getVendorConfig();
	commonXmlConfig = parm.getCommonConfig();
	enterpriseXmlConfig = parm.getEnterpriseConfig();

	if (vendorXmlConfig == null) {
	    debug("No Vendor info configured");
	}
	if (commonXmlConfig == null) {
	    debug("No Common info configured");
	}
	if (enterpriseXmlConfig == null) {
	    debug("No Enterprise info configured");
	}

	boolean hasEthernet = true;
	if (parm.getDeviceProt().compareToIgnoreCase("SIP") == 0) {
	    hasEthernet = false;
	}

	boolean supportWlan = DeviceNetworkCapabilities.supportsWlan();
	boolean supportUsb = DeviceOtherCapabilities.supportsUsb();
	boolean supportBt = DeviceOtherCapabilities.supportsBt();
	boolean supportNoiseAlert = DeviceOtherCapabilities.supportNoiseAlert();
	boolean supportMarkCallAsSpam = DeviceOtherCapabilities.isFlagCallSupported();
	
	x.setVendorConfig(
	    MultiLevelConfig
		    .getVendorConfigStr("disableSpeaker"),
	    MultiLevelConfig
		    .getVendorConfigStr("enableGroupListen"),
	    MultiLevelConfig
		    .getVendorConfigStr("disableSpeakerAndHeadset"),
	    MultiLevelConfig
		    .getMultiLevelStr("disableHandset"),
	    MultiLevelConfig
		    .getMultiLevelStr("enableMuteFeature"),
	    (byte) MultiLevelConfig
		    .getVendorConfigInt("forwardingDelay"),
	    (byte) MultiLevelConfig.getVendorConfigInt("pcPort"),
	    (byte) MultiLevelConfig
		    .getVendorConfigInt("autoSelectLineEnable"),
	    (byte) MultiLevelConfig
		    .getMultiLevelInt("settingsAccess"),
	    (byte) MultiLevelConfig.getMultiLevelInt("fipsMode"),
	    (int) MultiLevelConfig.getVendorConfigInt("deviceType"),
	    (String) MultiLevelConfig.getVendorConfigStr("ldapServers"),
	    (byte) MultiLevelConfig.getVendorConfigInt("garp"),
	    (byte) MultiLevelConfig
		    .getVendorConfigInt("voiceVlanAccess"),
	    (byte) MultiLevelConfig
		    .getMultiLevelInt("videoCapability"),
	    MultiLevelConfig
		    .getMultiLevelStr("enablePowerSavePlus"),
	    MultiLevelConfig
		    .getMultiLevelStr("phoneOnTime"),
	    MultiLevelConfig
		    .getMultiLevelStr("phoneOffTime"),
	    MultiLevelConfig
		    .getMultiLevelInt("phoneOffIdleTimeout"),
	    MultiLevelConfig
		    .getMultiLevelStr("energyWiseDomain"),
	    MultiLevelConfig
		    .getMultiLevelStr("energyWiseSecret"),
	    MultiLevelConfig
		    .getMultiLevelStr("enableAudibleAlert"),
	    MultiLevelConfig
		    .getMultiLevelStr("allowEnergyWiseOverrides"),
	    (byte) MultiLevelConfig
		    .getMultiLevelInt("allCallsOnPrimary"),
	    (byte) MultiLevelConfig
		    .getSupportQEDMultiLevelInt("revertToAllCalls"),
	    MultiLevelConfig
		    .getMultiLevelStr("displayOnDuration"),
	    MultiLevelConfig
		    .getMultiLevelStr("displayOnTime"),
	    MultiLevelConfig
		    .getMultiLevelStr("displayIdleTimeout"),
	    MultiLevelConfig
		    .getMultiLevelStr("daysDisplayNotActive"),
	    (byte) MultiLevelConfig
		    .getMultiLevelInt("webAccess"),
	    (byte) MultiLevelConfig
		    .getMultiLevelInt("webProtocol"),
	    (supportWlan ? (byte) MultiLevelConfig
		    .getMultiLevelInt("webAdmin") : (byte) 0),
	    MultiLevelConfig
		    .getVendorConfigStr("suppressCallInfoDisplay"),
	    (byte) MultiLevelConfig
		    .getVendorConfigInt("spanToPCPort"),
	    (byte) MultiLevelConfig
		    .getVendorConfigInt("loggingDisplay"),
	    MultiLevelConfig
		    .getMultiLevelStr("loadServer"),
	    (byte) MultiLevelConfig
		    .getVendorConfigInt("recordingTone"),
	    MultiLevelConfig
		    .getVendorConfigInt("recordingToneLocalVolume"),
	    MultiLevelConfig
		    .getVendorConfigInt("recordingToneRemoteVolume"),
	    MultiLevelConfig
		    .getVendorConfigInt("recordingToneDuration"),
	    (byte) MultiLevelConfig
		    .getMultiLevelInt("rtcp"),
	    (byte) MultiLevelConfig
		    .getMultiLevelInt("SRTCP80bit"),
	    MultiLevelConfig
		    .getVendorConfigInt("moreKeyReversionTimer"),
	    (byte) MultiLevelConfig
		    .getVendorConfigInt("autoCallSelect"),
	    (byte) MultiLevelConfig
		    .getMultiLevelInt("displayOnWhenIncomingCall"),
	    MultiLevelConfig
		    .getMultiLevelInt("displayOffLedIndicator"),
	    (byte) MultiLevelConfig
		    .getVendorConfigInt("g722CodecSupport"),
	    (byte) MultiLevelConfig
		    .getMultiLevelInt("peerFirmwareSharing"),
	    MultiLevelConfig
		    .getMultiLevelStr("logServer"),
	    (byte) MultiLevelConfig
		    .getVendorConfigInt("headsetWidebandUIControl"),
	    (byte) MultiLevelConfig
		    .getVendorConfigInt("handsetWidebandUIControl"),
	    (byte) MultiLevelConfig
		    .getVendorConfigInt("headsetWidebandEnable"),
	    (byte) MultiLevelConfig
			    .getMultiLevelInt("MultilevelHandsetWidebandEnable"),
	    (byte) MultiLevelConfig
		    .getMultiLevelInt("enableCdpPcPort"),
	    (byte) MultiLevelConfig
		    .getMultiLevelInt("enableCdpSwPort"),
	    (byte) MultiLevelConfig
		    .getMultiLevelInt("enableLldpPcPort"),
	    (byte) MultiLevelConfig
		    .getMultiLevelInt("enableLldpSwPort"),
	    (byte) MultiLevelConfig
		    .getVendorConfigInt("powerPriority"),
	    (String) MultiLevelConfig
		    .getVendorConfigStr("lldpAssetId"),
	    (byte) MultiLevelConfig
		    .getMultiLevelInt("PortAutoLinkSync"),
	    (byte) MultiLevelConfig
		    .getMultiLevelRemoteConfig("SWRemoteConfig"), (byte) MultiLevelConfig
		    .getMultiLevelRemoteConfig("PCRemoteConfig"),
	    (int) MultiLevelConfig
		    .getVendorConfigInt("ehookEnable"),
	    MultiLevelConfig.getMultiLevelDisRefreshRate(),
	    (String) MultiLevelConfig
		    .getMultiLevelStr("ipv6LoadServer"),
	    (String) MultiLevelConfig
		    .getMultiLevelStr("ipv6LogServer"),
	    (byte) MultiLevelConfig.getMultiLevelInt("detectCMConnectionFailure"),
	    (int) MultiLevelConfig
		    .getVendorConfigInt("minimumRingVolume"),
	    (int) MultiLevelConfig
		    .getVendorConfigInt("sideToneLevel"),
	    (byte) MultiLevelConfig
		    .getMultiLevelInt("useEnblocDialing"),
	    (byte) MultiLevelConfig
		    .getMultiLevelInt("eapAuthentication"),
	    MultiLevelConfig
		    .getVendorConfigInt("LineKeyBarge"),
	    MultiLevelConfig
		    .getMultiLevelInt("RingLocale"),
	    MultiLevelConfig
		    .getMultiLevelStr("defaultWallpaperFile"),
	    (byte) MultiLevelConfig
		    .getVendorConfigInt("handsetHeadsetMonitor"),
	    (byte) MultiLevelConfig
		    .getMultiLevelInt("sshAccess"),
	    MultiLevelConfig
		    .getMultiLevelInt("incomingCallToastTimer"),
	    MultiLevelConfig
		    .getVendorConfigInt("CallPickupToastTimer"),
	    MultiLevelConfig
		    .getMultiLevelInt("TLSResumptionTimer"),
	    (byte) MultiLevelConfig.getMultiLevelInt("joinAndDirectTransferPolicy"),
	    MultiLevelConfig
		    .getMultiLevelInt("logCallFromSharedLine"),
	    (byte) MultiLevelConfig.getMultiLevelInt("holdresumekey"),
	    (supportUsb ? (byte) MultiLevelConfig
		    .getMultiLevelInt("usb1") : (byte) 0),
	    (supportUsb ? (byte) MultiLevelConfig
		    .getMultiLevelInt("usb2") : (byte) 0),
	    (supportBt ? (byte) MultiLevelConfig
		    .getMultiLevelInt("bluetooth") : (byte) 0),
	    (supportBt ? (byte) MultiLevelConfig
		    .getMultiLevelInt("btpbap") : (byte) 0),
	    (supportBt ? (byte) MultiLevelConfig
		    .getMultiLevelInt("bthfu") : (byte) 0),
	    (supportWlan ? (byte) MultiLevelConfig
		    .getMultiLevelInt("wifi") : (byte) 0),
	    (supportWlan ? (String) MultiLevelConfig
		    .getMultiLevelStr("wlanScepServer") : ""),
	    (supportWlan ? (String) MultiLevelConfig
		    .getMultiLevelStr("wlanRootCaFingerprint") : ""),
	    (byte) 0,
	    MultiLevelConfig
		    .getVendorConfigInt("wirelessMicRegion"),
	    (byte) MultiLevelConfig.getMultiLevelInt("dialToneFromReleaseKey"),
	    MultiLevelConfig.getVendorConfigStr("defaultLineFilter"),
	    (byte) MultiLevelConfig.getSupportQEDMultiLevelInt("actionableAlert"),
	    (byte) MultiLevelConfig.getMultiLevelInt("showCallHistoryForSelectedLine"),
	    (byte) MultiLevelConfig.getSupportQEDMultiLevelInt("simplifiedNewCall"),
	    (byte) MultiLevelConfig.getMultiLevelInt("kemOneColumn"),
	    (byte) MultiLevelConfig.getMultiLevelInt("lowAlertState"),
	    (String) MultiLevelConfig.getMultiLevelStr("logProfile"),
	    (byte) MultiLevelConfig.getMultiLevelInt("remoteLog"),
	    (byte) MultiLevelConfig.getMultiLevelInt("dfBit"),
	    (byte) MultiLevelConfig.getMultiLevelInt("powerNegotiation"),
	    (byte) MultiLevelConfig.getMultiLevelInt("ConsoleAccess"),
	    (byte) MultiLevelConfig.getMultiLevelInt("newCallRollOver"),
	    (byte)MultiLevelConfig.getMultiLevelInt("PasswordPersistenceForCollaborationEdge"),
	    MultiLevelConfig.getMultiLevelInt("startVideoPort"),
	    MultiLevelConfig.getMultiLevelInt("stopVideoPort"),
	    (byte) MultiLevelConfig.getMultiLevelInt("EnableEEEPcPort"),
	    (byte) MultiLevelConfig.getMultiLevelInt("EnableEEESwPort"),
	    MultiLevelConfig.getMultiLevelStr("problemReportUploadURL"),
	    (supportWlan ? (String) MultiLevelConfig
		    .getMultiLevelStr("adminPassword") : ""),
	    (byte) MultiLevelConfig.getSupportQEDMultiLevelInt("lineMode"),
	    MultiLevelConfig.getSupportQEDMultiLevelInt("adminConfigurableRinger"),
	    MultiLevelConfig.getSupportQEDMultiLevelInt("userConfigurableRinger"),
	    (byte) MultiLevelConfig.getMultiLevelInt("symphony"),
	    (int)MultiLevelConfig.getMultiLevelInt("wlanAuthAttempts"),
	    (int)MultiLevelConfig.getVendorConfigInt("recentsSoftkey"),
	    (byte) MultiLevelConfig.getMultiLevelInt("promptMode1"),
	    (String) MultiLevelConfig.getMultiLevelStr("customerSupportUse"),
	    MultiLevelConfig.getMultiLevelPropertyStoreData(vendorXmlConfig, commonXmlConfig, enterpriseXmlConfig),
	    (byte) MultiLevelConfig.getMultiLevelInt("tls12Only"),
	    (byte) MultiLevelConfig.getMultiLevelInt("tlsClientMinVersion"),
	    (byte) MultiLevelConfig.getMultiLevelInt("tlsServerMinVersion"),
	    MultiLevelConfig.getMultiLevelStr("disableTLSCiphers"),
		supportNoiseAlert ? (byte) MultiLevelConfig
			.getMultiLevelInt("lowerYourVoiceAlert") : (byte) 0,
		supportMarkCallAsSpam ? (byte) MultiLevelConfig
				.getMultiLevelInt("markCallAsSpam") : (byte) 0,
	    (byte) MultiLevelConfig.getMultiLevelInt("callParkMonitor"),
		(byte) MultiLevelConfig.getSupportQEDMultiLevelInt("lineTextLabelDisplayinELM"),
		(int)MultiLevelConfig.getMultiLevelInt("ipv6InterfaceIdentifier"),
		(byte) MultiLevelConfig.getMultiLevelInt("joinConfWithLineKeyInELM")
	);
	x.setIceConfig(
		(byte) MultiLevelConfig.getMultiLevelIceInt(0, 1),
		(byte) MultiLevelConfig.getMultiLevelIceInt(1, 0),
		(byte) MultiLevelConfig.getMultiLevelIceInt(2, 1),
		MultiLevelConfig.getMultiLevelIceStr(3),
		MultiLevelConfig.getMultiLevelIceStr(4),
		(byte) MultiLevelConfig.getMultiLevelIceInt(5, 0),
		MultiLevelConfig.getMultiLevelIceStr(6),
		MultiLevelConfig.getMultiLevelIceStr(7)
		);
		
		
		return x;
    }
   
    /**
     * Interface between Config class and XMLConfigObject
     *
     * @param pData :
     *                Generic Xml Config Object
     * @return an Xml Config Object
     */
    protected XmlConfigObject getXmlConfigObject(XmlConfigParmObject pData) {		
		/* structure representing the configuration Object to be dispatched
		 * to endpoint.
		 */
	    XmlConfigObject xmlConfig = null;
		
	    /*
	     * Get individual parsed objects from Parm
	     */
	    XmlCommonProfileObject commonProfile = pData.getCommonProfileObject();
	    boolean ignoreTZData = pData.getIgnoreTzData();
	    XmlTzDataObject tzData = ignoreTZData ? null : pData.getTzDataObject();
	    XmlDevicePoolObject devPool = pData.getDevicePool();
		
	    /*
	     * creates the Xml Config Object
	     */
	    xmlConfig = ConfigFactory.createXmlConfig(pData);
	    if (xmlConfig == null) {
		warn("Failed to create XMLConfig Object");
		return xmlConfig;
	    }
	    
	    /*
	     * Update Common profile info
	     */
	    
	    debug("Update common parameters - STARTS ");
	    
	    xmlConfig.setVersionStamp(pData.getVersionStamp());
	    if (commonProfile == null) {
		warn("Common Profile Missing");
	    }
	    
	    xmlConfig.setCommonProfile(
		    (commonProfile != null ? commonProfile.getPhonePasswd() : ""),
	    (commonProfile != null ? commonProfile.getDefBackground() : ""),
	    (commonProfile != null ? commonProfile.getBackGroundImage()
		    : true), 
		(commonProfile != null ? (byte) commonProfile.getCallLogBlfEn()
		    : (byte)2));
	    
	    xmlConfig.setConfigInfo(pData.getFullConfig(), pData
		    .getEncrConfig());
	    
	    xmlConfig.setCertHash(pData.getCertHash());
	    
	    xmlConfig.setSshUserInfo(pData.getSshUserid(), pData
		    .getSshPassword());
	    
	    xmlConfig.setPhoneTimeZone(pData.getPhoneTimeZone());
	    xmlConfig.setPhoneOlsonTimeZone(pData.getPhoneOlsonTimeZone());
	    
	    info("DirectoryUrl " + pData.getDirectoryUrl()
		    + "securedirectoryUrl " + pData.getSecureDirectoryUrl());
	
	    xmlConfig.setSecureUDSUsersAccessUrl(pData.getSecureUDSUsersAccessUrl());
	    
	    xmlConfig.setUrls(pData.getDirectoryUrl(),
		    pData.getSecureDirectoryUrl(),
		    pData.getMessagesUrl(),
		    pData.getSecureMessagesUrl(),
		    pData.getInformationUrl(),
		    pData.getSecureInformationUrl(),
		    pData.getServicesUrl(),
		    pData.getSecureServicesUrl(),
		    pData.getIdleUrl(),
		    pData.getSecureIdleUrl(),
		    pData.getAuthenticationUrl(),
		    pData.getSecureAuthenticationUrl(),
		    pData.getProxyServerUrl());
		
	    xmlConfig.setEMCC(pData.getTempTFTP1V4(),
		    pData.getTempTFTP1V6(),
		    pData.getTempTFTP2V4(),
		    pData.getTempTFTP2V6(),
		    pData.getVLogoutURI());
	    
	    xmlConfig.setCapfAuthMode(pData.getCapfAuthmode());
	    xmlConfig.setIdleTimer(pData.getIdleTimeout());
	    
	    xmlConfig.setLoadId(pData.getLoadInformation());
	    
	    xmlConfig.setInActiveLoadId(pData.getInActiveLoadInformation());
	    
	    xmlConfig.setMissedCallLoggingOption(pData.getMissedCallLoggingOption());
	    
		    /*
		     * Locale Info
		     */
	    
	    XmlUserLocaleObject userLocale = pData.getUserLocaleObject();
	    XmlNetworkLocaleObject networkLocale = pData.getNetworkLocaleObject();
	    /* userLocale and networkLocale may be null */
	    xmlConfig.setLocaleInfo(
		    (userLocale != null ? userLocale.getName() 
			    : ""),
		    (userLocale != null ? userLocale.getlangCode()
			    : ""),
		    (userLocale != null ? userLocale.getVersion() 
			    : ""),
		    (userLocale != null ? userLocale.getWinCharSet()
			    : ""),
		    (userLocale != null ? userLocale.getlocaleId()
			    : 0),
		    (networkLocale != null ? networkLocale.getName()
			    : ""),
		    (networkLocale != null ? networkLocale.getVersion()
			    : ""));
	    
	    if (! (userLocale != null && networkLocale != null) ) {
		warn("Missing Either User or Network Locale Info");
	    }
	
	    /*
	     * Get add on info
	     */
	    
	    XmlAddOnModulesObject addOnMod = pData.getAddOnMod();
	    if (addOnMod != null) {
		Iterator lt = addOnMod.getAddOnModeIter();
		while (lt.hasNext()) {
		    XmlAddOnModuleObject addOnMode = (XmlAddOnModuleObject) lt
			    .next();
		    xmlConfig.setAddOnInfo(addOnMode.getIdx(), addOnMode
			    .getUuid(), addOnMode.getDeviceType(), addOnMode
			    .getDeviceLine(), addOnMode.getLoadInfo());
		    debug("getXMLConfigObject() Setting add on module idx="
			    + addOnMode.getIdx() + ", deviceType {"
			    + addOnMode.getDeviceType() + "}, deviceLine {"
			    + addOnMode.getDeviceLine() + "}, loadInfo {"
			    + addOnMode.getLoadInfo() + "}");
		}
	    } else {
		debug("No addon module configured");
	    }
	
	    /*
	     * Capf List
	     */
	    
	    XmlCapfListObject capfObj = pData.getCapfListObject();
	    /* CAPF details default to empty values, overwritten below when configured */
	    xmlConfig.setCapfInfo(0, "", "" , 0);
	    if (capfObj != null) {
		XmlCapInfoObject capObj = capfObj.getCapf();
		if (capObj != null) {
		    xmlConfig.setCapfInfo(capObj.getPhonePort(), capObj
			    .getProcessNodeName(), capObj.getIPv6Addr(), pData.getIPAddressingModeValue());
		}
	    } else {
		warn("NO CAPF configured");
	    }
	
	    /*
	     * Date Time Setting Info
	     */
	    
	    XmlDateTimeSettingObject dateTimeSetting = null;
	    if (devPool != null) {
		dateTimeSetting = devPool.getDateTimeSetting();
	    }
	
	    if (dateTimeSetting != null) {
		xmlConfig.setDateTimeInfo(dateTimeSetting.getDateTemplate(),
			dateTimeSetting.getTimezone(),
			dateTimeSetting.getOlsonTimeZone());
	    } else {
		warn("Missing Date Template and TimeZone configuration");
		xmlConfig.setDateTimeInfo("M/D/YA", "Greenwich Standard Time",
			"GMT");
	    }

		int revertPri = devPool != null ? devPool.getRevertPriority() : 0;
	    xmlConfig.setRevertPriority(revertPri);
		
	    int ConnectionMonitorDuration = devPool != null ? devPool.getConnMonDuration() : 120; 
	    xmlConfig.setConnectionMonitorDuration(ConnectionMonitorDuration);

	    /* G722 support */
	    xmlConfig.setSystemG722Advertisement(pData.getAdvtsG722Codec());

	    xmlConfig.setPersonalization(pData.getPersonalizationValue());
	    xmlConfig.setSingleButtonBarge(pData.getSBBValue());

	    xmlConfig.setGTlsResumptionTimer(pData.getGTlsResumptionTimerValue());

	    xmlConfig.setIPAddressingMode(pData.getIPAddressingModeValue());
	    xmlConfig.setIPPreferenceMode(pData.getIPPreferenceModeValue());
	    xmlConfig.setIPPreferenceModeForMedia(pData.getIPPreferenceModeValueForMedia());

	    xmlConfig.setAutoIPConfig(pData.getAutoIPConfigValue());

	    xmlConfig.setIpv6DADEnable(pData.getIPv6DADEnable());
	    xmlConfig.setIpv6AcceptRedirectMsg(pData.getIPv6RedirectEnable());
	    xmlConfig.setIpv6ReplyMulticastEchoRequest(pData.getIPv6ReplyMulticastEchoRequest());


	    /*MRA */
	    xmlConfig.setUserId(pData.getUserid());
	    xmlConfig.setCustomerUUID(pData.getCustomerUUID());
	    xmlConfig.setUserUUID(pData.getUserUUID());
	    xmlConfig.setMraServiceDomain(pData.getMRAServiceDomain());
	    xmlConfig.setAllowMraMode(pData.getAllowMraMode());
	    xmlConfig.setSsospServerURLs(pData.getSsospServerURLs());
	    xmlConfig.setMraTrustHash(pData.getMRATrustHash());

	
	    /* Set the phone services info */
	    xmlConfig.setPhoneServices(pData.getServicesObject());

	    if (tzData == null) {
		if (!ignoreTZData) {
		    warn("TZ data Missing" + ", ignoreTzData=" +
			ignoreTZData);
		}
	    }
	    xmlConfig.setTzDataInfo(tzData != null ? tzData.getTzOlsonVersion()
		    : "", tzData != null ? tzData.getTzUpdater() : "",
		ignoreTZData);
	    /* setting OAuth to Config */
	    xmlConfig.setSipOAuthMode(pData.getSipOAuthMode());

	    debug("Update common parameters - ENDS ");

	    /* convert to Protocol Specific Config Data */
	    convertProtocolSpecificConfigData(xmlConfig, pData);
			
	    /*
	     * Set the VPN groups
	     */
	    if (DeviceNetworkCapabilities.supportVpn())
		xmlConfig.setVpnGroup(pData.getVpnGroupObject());
	    /* Headset register URLs */
	    XmlHeadsetUrlObject headsetUrlObject = pData.getHeadsetUrlObject();
	    xmlConfig.setHeadsetUrlInfo(
		 headsetUrlObject != null ? headsetUrlObject.getConfigUrl() : "",
		 headsetUrlObject != null ? headsetUrlObject.getInventoryPostUrl() : "",
		 headsetUrlObject != null ? headsetUrlObject.getServiceInfoUrl() : "",
		 headsetUrlObject != null ? headsetUrlObject.getDiscoveryUrl() : "");
	    /* property Store data */
	    HashSet propStoreList =  new HashSet();
	    fetchPropStoreMappedConfigData(pData,propStoreList);
	    fetchPropStoreMappedMetricsData(pData.getMetricsThresholds(), propStoreList);
	    xmlConfig.setPropStoreMapConfigData(propStoreList);

	    return xmlConfig;
	}

    

}
