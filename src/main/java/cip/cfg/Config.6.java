package cip.cfg;
import cip.edge.EdgeStateProperty;
import cip.edge.EdgeUtilities;
import cip.l10n.LocaleProperty;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.mmgr.SystemG722AdvertiseProperty;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.PropertyHelper;
import cip.props.PropertyManagerServices;
import cip.props.StringProperty;
import cip.sec.ISecurity;
import cip.setg.IpStacksStateProperty;
import cip.setg.StatusProperty;
import cip.sys.IReset;
import cip.sys.ITimerListener;
import cip.sys.IUpgradeListener;
import cip.sys.ResetService;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.tftp.ITftpListener;
import cip.xml.XmlConfigObject;
import cip.xml.XmlDefaultConfigObject;
import cip.xml.XmlDocument;

public abstract class Config implements IPropertyListener, ITftpListener, ITimerListener, IUpgradeListener
{
	protected PropertyManagerServices thePropertyManager;

	private ISecurity security;

	protected IpStacksStateProperty ipStacksStateProperty;	
	
	protected VendorConfigIF vendorConfig;

	protected VpnConfig vpnConfig;

    protected boolean registrationNeeded = true;
    
	// timer to retry config file
	private Timer confRetryTimer;
	private Timer updateConfigTimer = null;
	private Timer showLoginWindowTimer = null;
	private Timer logoutTimer;
	// whether the migration URL still has to be sent
	private boolean needSendMigrationUrl = false;
    private int OAUTH_MODE_ENABLED = 1;
    

	void createDefaultProperties(boolean newProperties)
	{
        if (newProperties)
        {
            if(DeviceOtherCapabilities.isSynSecd())
            {
                int phoneSource = 0;// 0 : default phone. 1 : dev phone
                String onPrem = getActivationDomainUrlProperty();

                if(onPrem != "")
                {
                    String loadId = thePropertyManager.getProperty("device.settings.loadid").toString();
                    if (loadId.indexOf(".") >= 0)
                    {
                        loadId = loadId.substring(loadId.indexOf(".") + 1);
                    }
                    // part of the load id up to the next dot
                    String appLoadId = loadId.indexOf(".") >= 0 ? loadId.substring(0, loadId.indexOf(".")) : loadId;
                    if ((appLoadId.endsWith("dev")) || (appLoadId.endsWith("DEV")))
                    {
                        phoneSource = 1;
                    }
                }
                if (phoneSource == 1)  
                {
                    info("Dev device with ActivationCodeOn, will not reset ssh info");
                }
                else {
                    security.setSSHInfo(1, "", "");
                }
            } else 
            {
                if(security.secureFileOp(3, "sshUserInfo.txt", null) == 1)
                {
                    error("Delete of sshUserInfo file failed ");
                }
            }
        }
        
        PropertyHelper.createStringProperty (  "device.settings.config.directoriesurl",
        		"", newProperties);
        PropertyHelper.createStringProperty (  "device.settings.config.servicesurl",
        		"", newProperties);
        PropertyHelper.createStringProperty (  "device.settings.config.messagesurl",
        		"", newProperties);
        PropertyHelper.createStringProperty (  "device.settings.config.informationurl",
        		"",newProperties);
        PropertyHelper.createStringProperty (  "device.settings.config.authenticationurl",
        		"",newProperties);
        PropertyHelper.createStringProperty (  "device.settings.config.proxyserverurl",
        		"",newProperties);
        PropertyHelper.createStringProperty (  "device.settings.config.idleurl",
        		"",newProperties);
        PropertyHelper.createStringProperty (  "device.settings.config.secureudsusersaccessurl",
        		"",newProperties);
        PropertyHelper.createStringProperty("device.settings.password","", newProperties);
        PropertyHelper.createStringProperty( "device.settings.config.versionstamp", "", newProperties);
        PropertyHelper.createBooleanProperty( "device.settings.config.emccmode", false, newProperties);
        PropertyHelper.createBooleanProperty( "device.settings.config.emccupdatecfg", false, newProperties);
        PropertyHelper.createStringProperty( "device.settings.config.vemip", "", newProperties);
        PropertyHelper.createIntegerProperty( "device.settings.config.vemport", 8080, newProperties);
		// temporary TFTP addresses and visiting logout URI
		PropertyHelper.createStringProperty("device.settings.config.temptftpaddress1","", newProperties);
		PropertyHelper.createStringProperty("device.settings.config.temptftpaddress2","", newProperties);
		PropertyHelper.createStringProperty("device.settings.config.temptftpaddress3","", newProperties);
		PropertyHelper.createStringProperty("device.settings.config.temptftpaddress4","", newProperties);
		PropertyHelper.createStringProperty("device.settings.config.visitinglogouturi","", newProperties);
        PropertyHelper.createBooleanProperty( "device.settings.config.vendorconfig.portautolinksync", false, newProperties);
        info("Creating LOADID properties with empty values");
        PropertyHelper.createStringProperty( "device.settings.config.sidecar.addonmodule1.devicetype", "", newProperties);
        PropertyHelper.createStringProperty("device.settings.config.sidecar.addonmodule2.devicetype", "",      newProperties);
        PropertyHelper.createIntegerProperty("device.settings.config.sidecar.addonmodule1.deviceline", 0,   newProperties);
        PropertyHelper.createIntegerProperty("device.settings.config.sidecar.addonmodule2.deviceline", 0,   newProperties);
        PropertyHelper.createStringProperty( "device.settings.config.sidecar.addonmodule1.loadId", "",      newProperties);
        PropertyHelper.createStringProperty( "device.settings.config.sidecar.addonmodule2.loadId", "",      newProperties);
        PropertyHelper.createIntegerProperty("device.settings.config.idletimer",0, newProperties);
        PropertyHelper.createStringProperty("device.settings.config.localization.userlocale.charset", "ISO-8859-1", newProperties);
        PropertyHelper.createStringProperty("device.settings.config.localization.userlocale.languagecode", "en", newProperties);
        PropertyHelper.createStringProperty( "device.settings.config.versionstamp", "", newProperties);
		
        createDscpProperty( "device.config.io.dscp.services", 0, newProperties );
        createDscpProperty( "device.config.io.dscp.connections", 96, newProperties );
        createDscpProperty( "device.config.io.dscp.config", 0, newProperties );

        createConfigSrstProperties(newProperties);
        createConfigCapfProperties(newProperties);
        createConfigCallAgentProperties(newProperties);
        createConfigTvsProperties(newProperties);
        createSystemG722AdvertiseProperty("device.settings.mediamanager.systemg722", 
        		SystemG722AdvertiseProperty.getDefaultValue(), newProperties);

        vendorConfig.createDefaultProperties(newProperties);
        
        createProtocolDefaultProperties(newProperties);
        createHoldReverPrioProperty("device.settings.config.revertpriority",0,newProperties);

		PropertyHelper.createIntegerProperty (  "device.settings.config.connmonitorduration",120, newProperties);
		createPersonalizationProperty("device.settings.config.personalization", 
				0, newProperties);
		createSingleButtonBargeProperty("device.settings.config.sbb", 
				0, newProperties);
		createIPPreferenceModeProperty("device.settings.config.ippreferencemode",
                                       0,newProperties);
        createIPPreferenceModeProperty("device.settings.config.ippreferencemode.media", 
        							   0, newProperties);

        if( thePropertyManager.propertyExists( "device.settings.config.userid" )) {
            StringProperty persistedUserId = (StringProperty) thePropertyManager.getProperty( "device.settings.config.userid" );
            if (newProperties && !persistedUserId.getValue().equals( "" )) {
                notice("force to change user-id to empty");
                PropertyHelper.commitStringProperty("device.settings.config.userid", "");
            }
        }
        else {
            PropertyHelper.createStringProperty( "device.settings.config.userid", "", newProperties);
        }
        
        PropertyHelper.createStringProperty("device.settings.config.missedcallloggingoption",
                XmlConfigParmObject.getDefaultMissedCallLoggingOption(),newProperties);
        
        if (DeviceOtherCapabilities.supportsBtHFP()) {
            if (!thePropertyManager.propertyExists( "device.accessories.bt.userid" )) {
                PropertyHelper.createStringProperty( "device.accessories.bt.userid", "", false );
            }
        }

        if (DeviceNetworkCapabilities.supportVpn()) {
            vpnConfig.createDefaultProperties( newProperties );
        }
        
	}

	// Log config file error 
	void logConfigError()
	{
		StatusProperty statusProperty = (StatusProperty) 
		thePropertyManager.getProperty("device.settings.status.messages");
		statusProperty.persistValue(PhraseTags.getPhraseText(511));
		info(PhraseTags.getPhraseText(511));
	}

	public void timerFired(Timer theTimer)
	{
        if( theTimer.equals(confRetryTimer) )
        {
        	// When the config timeout request the DHCP_FAST
        	debug("confRetryTimer has been fired. Requesting DHCP_FAST...");
        	((IReset) SystemManager.getService(IReset.class).getInterface(IReset.class)).dhcpRequest(ResetService.DhcpOptions.DHCP_FAST);
        }
        else if (theTimer.equals(logoutTimer))
        {
            info("EMCC|logoutTimer has been fired. Requesting DHCP restart...");
            ((IReset) SystemManager.getService(IReset.class).getInterface(IReset.class)).dhcpRequest(ResetService.DhcpOptions.DHCP_COLDBOOT);
        }
		else if(theTimer.equals(updateConfigTimer)){
			info("calling updateConfig...");
			if(!this.isRegistered()){
				updateConfig();
			}
			else{
				info("Device is already registered!");
			}
		}
		else if (theTimer.equals(showLoginWindowTimer))
		{
			info("showLoginWindowTimer popped up: failed to retrieve device config, resetting edge state");
			if (EdgeStateProperty.getState() != 0)
			{
				EdgeStateProperty.setState(0);
			}
		}
		
	}

    public void timerCanceled( Timer theTimer )
    {
    }

	// Set IP stack properties
	private boolean setIPStackProperties (XmlConfigObject configParm)
	{
		boolean propertiesChanged = false;

		if (this.isRegistered())
		{
			boolean currentStackStatus = false;
			
			if (configParm.ipAddressingMode == 0) 
			{
				currentStackStatus = ipStacksStateProperty.isIPv6Valid();
			}
			else if (configParm.ipAddressingMode == 1) 
			{
				currentStackStatus = ipStacksStateProperty.isIPv4Valid();
			}
			
			if (currentStackStatus) {
				propertiesChanged = true;
			}
		}
		commitIPAddressingModeProperty("device.settings.config.ipaddressingmode",configParm.ipAddressingMode);

		PropertyHelper.commitBooleanProperty ("device.settings.config.autoipconfig",
				configParm.autoIPConfig);
		PropertyHelper.commitBooleanProperty ("device.settings.config.dad.enabled",
				configParm.ipv6DADEnable);
		PropertyHelper.commitBooleanProperty ("device.settings.config.redirectmessage.accept",
				configParm.ipv6AcceptRedirectMsg);

		PropertyHelper.commitBooleanProperty ("device.settings.config.multicastechorequest.reply",
				configParm.ipv6ReplyMulticastEchoRequest);

		if (commitIPPreferenceModeProperty("device.settings.config.ippreferencemode",
				configParm.ipPreferenceMode))
			propertiesChanged = true;

		commitIPPreferenceModeProperty("device.settings.config.ippreferencemode.media",
				configParm.ipPreferenceModeForMedia);

		return propertiesChanged;
	}
	// Process and validate the data in the config file
	int processConfigNoError(XmlDocument configParmObject)
	{
		XmlConfigParmObject parmObject = null;
		XmlConfigObject configObject = null;
		XmlDefaultConfigObject defaultConfigObject = null;
		XmlDefaultConfigParmObject defaultConfigParmObject = null;
		boolean srst = false;
		boolean callAgent = false;
		boolean protocol = false;
		boolean ipStack = false;

		if(configParmObject == null)
		{
			error("processConfigNoError: null parsed XML object");
			logConfigError();
			return 5;
		}
		
		if( configParmObject.getClass() == XmlConfigParmObject.class )
		{		
    		parmObject = (XmlConfigParmObject) configParmObject;
    		configObject = getXmlConfigObject(parmObject);
    		if(configObject == null)
    		{
    			error("processConfigNoError: error copying info");
    			logConfigError();
    			return 5;
    		}
    		if(thePropertyManager.propertyExists("device.settings.config.activationdomainurl"))
    		{
    			debug("processConfigNoError: received a device config, reset property ACTIVATION_DOMAIN_URL");
    			stopShowLoginWindowTimer();
    			StringProperty activationDomainUrlProperty = (StringProperty)(thePropertyManager.getProperty("device.settings.config.activationdomainurl"));
                String edgeMode = activationDomainUrlProperty.getValue();
                if(edgeMode != "")
                {            	
                	PropertyHelper.commitStringProperty("device.settings.config.activationdomainurl","");
                }
    		}
    		
    		if (thePropertyManager.propertyExists("device.mra.onboard.featuretoggle")
    		       && ((BooleanProperty)(thePropertyManager.getProperty("device.mra.onboard.featuretoggle"))).getValue()){
        		if (isMraServiceDomainChanged(configObject)){
        			debug("processConfigNoError: Mra service domain changed, need to set edge domain and retry");
        			return 7;
        		}
        		else if (isAllowMraModeEnabledForOnPrem(configObject)){
        			notice("processConfigNoError: allowMraMode enabled for onprem, need to set edge domain and retry mra mode");
        			return 7;
        		}
    		}

    		notice("processConfigNoError: isInMraMode=["+EdgeUtilities.isInMraMode()+"]");
    		if(EdgeUtilities.isInMraMode() && !mraTrustHashMatches(configObject)){
    			notice("processConfigNoError:  trust store will be updated due to its trust hash changed .");
    		}
    		
            if(!isTftpTimeout() || !isSpeedUpRegisterWhenTftpTimeout())
            {
              setConfigTvsProperty(configObject.tvsConfigInfo, parmObject.getIPAddressingModeValue(), parmObject.getIPPreferenceModeValue(), configObject.dscpForPhoneConfig);
            }
    		boolean isEmccMiniConfigAndOAuthEnabled = (configObject.getSipOAuthMode() == OAUTH_MODE_ENABLED) && 
    		    (!configObject.fullConfig) && 
    		    ((BooleanProperty)(thePropertyManager.getProperty("device.settings.config.emccmode"))).getValue() && 
    		    !isCallManagerListEmpty(configObject);
    	    if (isEmccMiniConfigAndOAuthEnabled) {
        		info("mini-config with oAuth enabled got from EMCC HCluster, don't hanlde EMCC fields");
            } else {
                commitEMCCProperties(configObject);
            }     		
    		
    		BooleanProperty emccModeProperty =(BooleanProperty) thePropertyManager.getProperty("device.settings.config.emccmode");
    		BooleanProperty emccUpdateProperty = (BooleanProperty)thePropertyManager.getProperty("device.settings.config.emccupdatecfg");
    		String currentLoad = ((StringProperty)(thePropertyManager.getProperty("device.settings.loadid"))).getValue();
    		if(TraceDefaults.checkLevel(Level.INFO)){
    			  if(emccModeProperty.getValue() == true){
    			    info("upgrade or not in EMCC mode. emccMode="+emccModeProperty.getValue()
    			    		+"emccUpdateProperty="+emccUpdateProperty.getValue()   				                    
    			    		+"CurrentLoad="+currentLoad+"Load in cfg="+configObject.loadId);
    			  }
    		}
    		
    		// in EMCC mode the vendor config of a full config file is ignored
    		if (configObject.fullConfig && (emccModeProperty.getValue() == true)){
    			notice("===full config and emcc mode ,so ignore vendor config from hCluster");
    		}
    		else{
    			 notice("===not full config or not emcc mode ,so do vendor config");
    			DoVendorConfig(configObject,parmObject);        		
    		}

    		if(configObject.vendorConfig != null && (emccModeProperty.getValue() == false) ){
			    if(processLoadId(configObject.vendorConfig, configObject.loadId,
				   configObject.inActiveLoadId)== false)
			    {
				   setIPStackProperties(configObject);
				   vendorConfig.setUpgradeProperties(configObject);
				   return -1;
			    }
    		}
    		 
    		if(processTimeZone(configObject))
    		{
				info("The phone need to update the time zone data...");
    		}

    		if( configObject.fullConfig && !isCallManagerListEmpty(configObject))
    		{
    			ConditionalRestart.comparePhoneProperties(configObject);
                if (ConditionalRestart.isApplyConfigAborted() && SipConfig.configFetchRequested())
                {
                    notice("restart is immediately following app-config and sipcc is waiting on config-file");
                }
                else if (ConditionalRestart.isRestartNeeded())
                {
                    notice("ConditionalRestart restart needed. store downloaded config-file firstly and delay applying config properties until restart.");
                    registrationNeeded  = ConditionalRestart.isRegistrationNeeded();
                    ConditionalRestart.storeConfigObject(configParmObject);
                    ConditionalRestart.sendResultAlarm("processConfigNoError");
                    return 6;
                }
                registrationNeeded = ConditionalRestart.isRegistrationNeeded();
    		}    	
    		if (configObject.fullConfig == false)
    		{
    			notice("Small mini config file recieved");
    			if(configObject.vendorConfig != null && (emccModeProperty.getValue() == true)) 
    			{
                    if (isEmccMiniConfigAndOAuthEnabled) {
                        info("mini-config with oAuth enabled got from EMCC HCluster, don't save vendor config");
                    } else {
                        notice("===save vendor config from mini config file of visiting cluster");
                        vendorConfig.setConfigProperties(configObject);
                    }
    			}
                handleOAuthMode(configObject);
    			if ( certHashMatches(configObject.certHash) == true )
    			{
    				if( configObject.encrConfig == false)
    				{
    					warn("Small config file with encrConfig == false!!!!");
    				}
    				setConfigEncrProperties(configObject.encrConfig);
    				return(2);
    			}

    			// certHash doesn't match
    			setConfigCapfProperties( configObject, false );
    			if (isEmccMiniConfigAndOAuthEnabled) {
    				info("mini-config with oAuth enabled got from EMCC HCluster, redownload config file");
    				return(2);
    			}
    			if(emccModeProperty.getValue()==true){
    				warn("EMCC|Received Mini-config file.");
    				String isemccMode  = (emccModeProperty.getValue()==true)?"true":"false";
    				String encrConfig  = (configObject.encrConfig==true)?"true":"false"	;  
    				warn("====>no need set capf,EMCC="+isemccMode+" and encrConfig="+encrConfig);
    				setConfigEncrProperties(configObject.encrConfig);
    				return(1);
    			}
                else if (configObject.getSipOAuthMode() == OAUTH_MODE_ENABLED) {
                    warn("====>no need set capf when oAuth is enabled");
                    return(2);
                }

    			return(3); 						
    		}

    		notice("full config file recieved");
    		if (isCallManagerListEmpty(configObject))
    		{
    			onCallManagerListEmpty();
    			warn("bad format config file");
    			return 5;
    		}
    		ipStack = setIPStackProperties(configObject);
    		protocol = setConfigProperties(configObject);
    		srst = setConfigSrstProperties(configObject);
    		callAgent = setConfigCallAgentProperties(configObject.callManagerInfo);
    		if(!isTftpTimeout() || !isSpeedUpRegisterWhenTftpTimeout())
    		{
    			setConfigCapfProperties(configObject, true);
    		}
    		setConfigEncrProperties(configObject.encrConfig);
    		LocaleProperty.LocaleValue userLocale = new LocaleProperty.LocaleValue(configObject.localeInfo.userLocaleName,
    				configObject.localeInfo.userLocaleVersion);
    		((LocaleProperty) LocaleProperty.getProperty("device.settings.config.localization.userlocale"))
    				.setValue(userLocale);
    		LocaleProperty.LocaleValue networkLocale = new LocaleProperty.LocaleValue(configObject.localeInfo.networkLocaleName,
    				configObject.localeInfo.networkLocaleVersion);
    		((LocaleProperty) LocaleProperty.getProperty("device.settings.config.localization.networklocale"))
    				.setValue(networkLocale);
    		handleOAuthMode(configObject);
    		notice("sl_master, test ctg build, will remove after testing done");
		}
		else if( configParmObject.getClass() == XmlDefaultConfigParmObject.class)
		{
			notice("default config file recieved");
    		defaultConfigParmObject = (XmlDefaultConfigParmObject) configParmObject;
    		defaultConfigObject = getXmlDefaultConfigObject(defaultConfigParmObject);
    		debug("check the default loadID");
    		if (!processLoadId(null, DeviceType.getLoadId(defaultConfigObject), ""))
    		{
    			return -1;
    		}
    		debug("check on-prem secure onboarding");
    		String result = processOnboardMethod(defaultConfigObject, defaultConfigParmObject);
    		
    		createDefaultProperties(true);
    		callAgent = setConfigCallAgentProperties(defaultConfigObject.getCallAgentInfo());
    		protocol = setProtocolDefaultConfigProperties(defaultConfigObject);
    		info("::-to set Tvs property - ");
    		setConfigTvsProperty(defaultConfigObject.tvsConfigInfo,
    		defaultConfigParmObject.getIPAddressingModeValue(),
    		defaultConfigParmObject.getIPPreferenceModeValue(),
    		defaultConfigObject.dscpForPhoneConfig);
    		
    		if (needSendMigrationUrl)
    		{
    			info("to send migration url");
    			EdgeUtilities.sendMigrationUrl();
    			needSendMigrationUrl = false;
    		}
    		
    		if (needTftpRetry(defaultConfigObject,defaultConfigParmObject, result))
    		{
    			return 4;
    		}
		}
		else if(configParmObject == null)
		{
			StatusProperty statusProperty = (StatusProperty) thePropertyManager.getProperty("device.settings.status.messages");
    		statusProperty.persistValue(PhraseTags.getPhraseText(511));
    		info(PhraseTags.getPhraseText(511));			
		}
		
		return(( protocol==true||srst==true || callAgent==true || ipStack==true)?1:0);

	}
}
