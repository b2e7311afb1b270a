package cip.cfg;
import cip.base.HeadsetHelper;
import cip.edge.EdgeStateProperty;
import cip.edge.EdgeUtilities;
import cip.edge.HEdgeProvider;
import cip.headsetmgr.NativeHeadSetManager;
import cip.l10n.PhraseTags;
import cip.metrics.NativeMetrics;
import cip.props.BooleanProperty;
import cip.props.PropertyHelper;
import cip.props.PropertyManagerServices;
import cip.props.StringProperty;
import cip.sec.ISecurity;
import cip.sys.SystemManager;
import cip.sys.Timer;

public abstract class Config implements cip.props.IPropertyListener, cip.tftp.ITftpListener, cip.sys.ITimerListener, cip.sys.IUpgradeListener
{
    /*----------------- internal constants -------------*/

    protected static String configFilename = "";

    /*----------------- instance data ----------------*/

    protected PropertyManagerServices thePropertyManager;

    protected cip.sec.CapfProperty capfProp;
    protected cip.sec.SecurityModeProperty securityMode;

    private cip.props.StringProperty ipv4LoadServerProperty;
    private cip.props.StringProperty ipv6LoadServerProperty;
    private cip.props.StringProperty ipv4LogServerProperty;
    private cip.props.StringProperty ipv6LogServerProperty;


    protected boolean registrationNeeded = true;
    
    private int currToken;
    private Timer showLoginWindowTimer = null;
    private static int SIGNIN_CFG_DOWNLOAD_TIMER = 10000;    //10 seconds

    //True when the config file request was switched to another security mode.
    private boolean SecureModeChanged = false;
    private int OAUTH_MODE_ENABLED = 1;

    /**
     * Handles the result of a config file download.
     *
     * @param contextInfo name of the requested file
     * @param filename name of the downloaded file
     * @param status download status
     */
    private void handleTftpResponse(
            String contextInfo,
            String filename,
            int status) {

        // Yes, we are done downloading, the verification step is from now on
        SipConfig.endConfigfileDownload();
        TraceDefaults.traceInterface.breadcrumb("TFTP", "CONFIG-MGR",
                "tftpResponse", filename, "");

        if (isDefaultHSCfg(filename)){
            notice("Headset config file defaultheadsetconfig.json download status: " + status);
            if (status == 18 || status == 0){
                 if (HeadsetHelper.isCiscoUsbHeadsetConnected()&&HeadsetHelper.isUsbHeadsetSettingDone())
                 {
                    notice("configureHeadset for usb");
                    NativeHeadSetManager.configureHeadset(2,1);//1 represent config action
                 }
                 else if(HeadsetHelper.isCiscoAuxHeadsetConnected()&&HeadsetHelper.isAuxHeadsetSettingDone())
                 {
                   notice("configureHeadset for aux");
                   NativeHeadSetManager.configureHeadset(1,1);
                 }
            }

            return;
        }
        if (!isDefaultConfig(filename) && !(filename.endsWith(String.valueOf(currToken)))) {
            error("Detect config token mismatch!! currToken=" + currToken + ", will ignore current response with token" +
            (filename.substring(filename.lastIndexOf(".")+1)));
            return;
        }

        String backupFilename = getRequestedFileName(contextInfo);
        SecureModeChanged = false;

        notice("Config handleTftpResponse, status=" + status + " for file=" + filename);

        traceTftpErrors(status, contextInfo);

        /* Only do this for phone config files */
        if (contextInfo.startsWith("SEP") || contextInfo.endsWith(".cnf.xml")) {
            ((cip.props.EnhancedAlarmInfo)thePropertyManager.getProperty(
                        "device.deregistration.alarm.info.0")).setTFTPConfigFileStatus(
                            status);
        }

        /* Set intermediate de-registration alarms
         */
        if (status != 0 && status != 18)
            ConditionalRestart.processTftpErrorResponse(
                status,
                SipConfig.tftpErrorString(
                    status,
                    filename));

        // Error processing for an EMCC remote config file.
        if (emccTftpError(status)) {
            return;
        }
        registrationNeeded = true;
        switch(status) {
            case 0:
            case 18:
                //Edge/Huron mode: phone config is downloaded, so fetch the configured ringtone files
                if (DeviceNetworkCapabilities.supportsEdgeHuron() && EdgeUtilities.isInOffPremMode()
                        && (EdgeStateProperty.getState() == 5)){
                    notice("[handletftpresoponse] change CE/Huron state to connected after downloaded phone config");
                    EdgeUtilities.downloadConfiguredRingToneFiles("handleTftpResponse");
                    EdgeStateProperty.setState(3);
                }
                // Do retry operation where required.
                handleTftpRetry(status);

                notice("config..handletftpresoponse..state=tftperr_noerr");

                ((cip.setg.StatusProperty)(thePropertyManager.getProperty(
                    "device.settings.status.messages"))).persistValue(backupFilename+(status==18? "(HTTP)" : "(TFTP)"));
                info(backupFilename);
                cip.xml.XmlDocument configRoot = parseFile(filename,false);
                if(configRoot != null &&
                      configRoot.getClass() == XmlDefaultConfigParmObject.class) {
                    java.io.File defaultFile = new java.io.File(cip.io.FileSystem.getActualPath(filename));
                    java.text.SimpleDateFormat dateFormat = new java.text.SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                    java.util.Date d = new java.util.Date(defaultFile.lastModified());
                    if(!thePropertyManager.propertyExists("device.onboardstatus.xmldefaultdate")) {
                        cip.props.PropertyHelper.createStringProperty("device.onboardstatus.xmldefaultdate",dateFormat.format(d),true);
                    } else {
                        cip.props.PropertyHelper.commitStringProperty("device.onboardstatus.xmldefaultdate",dateFormat.format(d));
                    }
                }

                    int configResultCode = processConfigNoError(configRoot);
                    if(configResultCode != 5) {
                       notice("Sending update notice to Metmand");
                       if (0x0L != NativeMetrics.sendConfigUpdateNotice()) {
                          error("Failed to notify MetMand about configuration change. New configuration will not take effect");
                       }
                       notice("Sending update notice to Metmand - COMPLETE");
                    }
                    notice("Config processConfigNoError() result code="+processConfigResultCodeToString(configResultCode));

                if(true == isSoftReseting()) {
                    //Update procedure that will not kick off a reset 
                    //should immediately apply the changes instead of delaying until later
                    if(configResultCode == 6) {
                        notice("force to change result from CONFIG_FILE_DELAY_APPLYING_CHANGES to CONFIG_FILE_CHANGED since phone is doing soft-reset.");
                        configResultCode =  1;
                    }
                }

                if(configResultCode != 6) {
                    if (configResultCode == 7) {
                        return;
                    } else if(configResultCode == 2) {
                        debug("Config file requesting re-TFTP");
                        thePropertyManager.flushProperties();
                        requestConfigFile(Config.configFilename);
                        return;
                    } else if(configResultCode == 3) {
                        debug("Config file Certificate Mismatch");
                        onConfigUpdateFailed(false);
                        capfProp.processCapf(3);
                    } else if(configResultCode == -1) {
                        /* caused by load update, needing reset.  */
                       debug("Needing to Reset for a load update... ");
                    } else if(configResultCode == 4) {
                        if( (getActivationDomainUrlProperty() == "" && !EdgeUtilities.isInMraMode()) ||
                            (showLoginWindowTimer == null) || (!showLoginWindowTimer.getIsRunning())) {
                            /* If there is no valid device name then set the property so that the phone will
                             * try registering by auto-registration
                             */
                            thePropertyManager.flushProperties();
                            ((BooleanProperty)(thePropertyManager.getProperty("device.settings.fullyregistered"))).
                                    setValue(false);
                            startAutoregCfgRetryTimer();
                        } else {
                            startUpdateConfigTimer(SIGNIN_CFG_DOWNLOAD_TIMER);
                        }

                        /* do not reset the phone when there is no valid device name.
                         */
                        return;
                    } else if(configResultCode == 5) {
                        BooleanProperty emccUpdateCfg = (BooleanProperty)(thePropertyManager.getProperty("device.settings.config.emccupdatecfg"));
                        if(emccUpdateCfg.getValue()) {
                            // Clear EMCC profile since the configuration file cannot be used
                            // for running EMCC mode.
                            info("Configuration file is bad, phone logout from EMCC\n");
                            emccLogoutAndReset();
                        } else {
                            onConfigUpdateFailed(false);
                            if (!isRegistered()) {
                                checkProperties();
                                register();  // Reregister since it prob was de-reged
                            }
                        }
                    } else if (configResultCode == 0) {

                        checkProperties();
                        if (!isRegistered()) {
                            register();  // Register since it prob was de-reged
                        } else {
                            /* In this case, we have no CFG changed, but we should use the config
                             * notify message to fetch config file from SipSide
                             */
                            if (SipConfig.configFetchRequested()) {
                                notice("Configuration file has no change but in pending state, so fetch a response to sip-side");
                                SipConfig.generateConfigFetchResponse();
                            }

                            StringProperty currDialPlanVersionNumber =
                                (StringProperty) thePropertyManager.getProperty(
                                    "device.settings.config.sipprofile.dialplan.verstamp");
                            StringProperty currSoftkeyVersionNumber =
                                (StringProperty) thePropertyManager.getProperty(
                                    "device.settings.config.sipprofile.softkeys.verstamp");

                            if (!ConditionalRestart.dpVersionFromNotify.equals(currDialPlanVersionNumber.getValue())) {
                                cip.sipcc.SipCcAdapter.getInstance().downloadDPFile();
                            }

                            if (!ConditionalRestart.skVersionFromNotify.equals(currSoftkeyVersionNumber.getValue())) {
                                cip.sipcc.FeatureKeyHandler.getInstance().downloadSoftkeyFile(true);
                            }

                            cip.sipcc.SipCcAdapter.getInstance().downloadADRFile();
                        }
                    } else if (configResultCode == 1) {

                        BooleanProperty emccUpdateCfg = (BooleanProperty)(thePropertyManager.getProperty("device.settings.config.emccupdatecfg"));

                        info("Don't register and request config file from hCUCM in EMCC mode?:"+emccUpdateCfg.getValue());
                        if (emccUpdateCfg.getValue()) {
                            updateCtl();
                        }
                        else {
                            checkProperties();
                            register();  // Register since it prob was de-reged
                        }
                    }
                }
                applyConfig();
                thePropertyManager.flushProperties();
                if (configResultCode != 6)
                {
                    ConditionalRestart.sendResultAlarm("handleTftpResponse");
                }
                break;
            case 2:
                ((cip.setg.StatusProperty)(thePropertyManager.getProperty("device.settings.status.messages"))).persistValue(PhraseTags.getPhraseText(467) + " : "+backupFilename );
                info(PhraseTags.getPhraseText(467) + " : "+backupFilename );

                // Device config missing in MRA or Edge mode: go back to onboarding
                if (EdgeUtilities.isInMraMode() &&
                  (!(isDefaultConfig(filename)))){
                  if ((showLoginWindowTimer != null) &&(showLoginWindowTimer.getIsRunning())){
                    info("In MRA mode, Device Config not found, UpdateConfig is in progress.");
                  } else {
                    info("In MRA mode, Device Config not found, will popup login window ");
                    EdgeStateProperty.setState(0);
                    EdgeUtilities.openEdgeForOnboard();
                  }
                } else if (EdgeUtilities.isInEdgeMode() &&
                  (!(isDefaultConfig(filename)))){
                  if ((showLoginWindowTimer != null) &&(showLoginWindowTimer.getIsRunning())){
                        info("In Edge mode, Device Config not found, UpdateConfig is in progress.");
                  } else {
                        info("In Edge mode, Device Config not found, reset mode & popup login window ");
                        EdgeUtilities.changeToUndefinedMode();
                        EdgeUtilities.lastModeIsEdgeByCheckActivationCode = true;
                        HEdgeProvider.removePersistentEdgeInfo(true);
                        EdgeStateProperty.setState(0);
                        EdgeUtilities.openEdgeForOnboard();
                  }
                }

                BooleanProperty encrConfig = (BooleanProperty)(thePropertyManager.getProperty("device.settings.config.encrConfig"));
                if (((ISecurity) SystemManager.getService(ISecurity.class).getInterface(ISecurity.class)).lookupCTL(1) == 3) {
                    if (encrConfig.getValue() && backupFilename.endsWith(".enc.sgn")) {
                        warn("Encrypted file: "+backupFilename+" not found - asking for authenticated");
                        SecureModeChanged = true;
                        requestConfigFile(Config.configFilename,1);
                        return;
                    }
                    warn("Signed file:"+backupFilename+" not found - asking for authenticated");
                    if (((ISecurity) SystemManager.getService(ISecurity.class).getInterface(ISecurity.class)).lookupCTL(7) == 3) {
                        SecureModeChanged = false;
                        onConfigUpdateFailed(true);
                        handleTftpRetry(status);
                        return;
                    }
                    if (!contextInfo.endsWith("XMLDefault.cnf.xml.sgn")
                            && !backupFilename.endsWith("XMLDefault.cnf.xml.sgn")) {
                        SecureModeChanged = true;
                        requestConfigFile("XMLDefault.cnf.xml",1);
                    } else {
                        SecureModeChanged = false;
                        onConfigUpdateFailed(true);
                        handleTftpRetry(status);
                    }
                    return;
                }
                if (contextInfo.endsWith("XMLDefault.cnf.xml")) {
                    capfProp.processCapf(2);
                    onConfigUpdateFailed(true);
                    break;
                }
                if (securityMode.getSecurityMode() != 1) {
                    SecureModeChanged = true;
                    info("Changing Security mode to non secure before getting the default XML file");
                    securityMode.setSecurityValue(1);
                    securityMode.commit();
                }
                requestConfigFile("XMLDefault.cnf.xml",0);
                return;
            case 4:
                ((cip.setg.StatusProperty)(thePropertyManager.getProperty("device.settings.status.messages"))).persistValue(PhraseTags.getPhraseText(468) + " : "+backupFilename );
                info(PhraseTags.getPhraseText(468) + " : "+backupFilename );
                capfProp.processCapf(2);
                onConfigUpdateFailed(true);
                handleTftpRetry(status);
                break;
            case 7:
                ((cip.setg.StatusProperty)(thePropertyManager.getProperty("device.settings.status.messages"))).persistValue(PhraseTags.getPhraseText(403) + " : "+backupFilename );
                info(PhraseTags.getPhraseText(403) + " : "+backupFilename );
                onConfigUpdateFailed(true);
                handleTftpRetry(status);
                break;
            case 9:
                ((cip.setg.StatusProperty)(thePropertyManager.getProperty("device.settings.status.messages"))).persistValue(PhraseTags.getPhraseText(467));
                info(PhraseTags.getPhraseText(467));
                capfProp.processCapf(2);
                onConfigUpdateFailed(true);
                handleTftpRetry(status);
                break;
            case 10:
                ((cip.setg.StatusProperty)(thePropertyManager.getProperty("device.settings.status.messages"))).persistValue(PhraseTags.getPhraseText(669) + " : "+backupFilename );
                info(PhraseTags.getPhraseText(669) + " : "+backupFilename );
                onConfigUpdateFailed(true);
                handleTftpRetry(status);
                break;
            case 12:
            case 13:
                capfProp.processCapf(2);
                onConfigUpdateFailed(true);
                handleTftpRetry(status);
                break;
            case 14:
                debug("TFTPError - public key mismatch");
                capfProp.processCapf(3);
                onConfigUpdateFailed(true);
                handleTftpRetry(status);
                break;

            case 15:
                warn("Encrypted file: "+backupFilename
                        +" decrypt failure detected - asking for authenticated file");
                setConfigEncrProperties(false);
                requestConfigFile(Config.configFilename,1);
                break;
            case 19:
                if(PropertyHelper.getIntegerPropertyValue("device.settings.config.sipOAuthMode") == OAUTH_MODE_ENABLED) {
                    // 401 response for the config request in OAuth mode: request a new on-prem token
                    warn("http 401 response received when requesting config file in oAuth mode");
                    requestOnpremToken("", true);
                }
                // falls through
            default:
                ((cip.setg.StatusProperty)(thePropertyManager.getProperty("device.settings.status.messages"))).
                    persistValue(PhraseTags.getPhraseText(469) + " : "+backupFilename);
                info(PhraseTags.getPhraseText(469) + " : "+backupFilename);
                capfProp.processCapf(2);
                onConfigUpdateFailed(true);
                handleTftpRetry(status);
                break;
        }
    }

    private void createAllProperties() {
        PropertyHelper.commitBooleanProperty("device.settings.configprocessed",false, false);
        PropertyHelper.commitBooleanProperty("device.settings.config.servicesprocessed",false, false);
        PropertyHelper.commitBooleanProperty("device.settings.config.callmanager.changed", false);
        PropertyHelper.commitBooleanProperty("device.settings.config.configretry", false);

        if(!(thePropertyManager.propertyExists("device.settings.config.vendorconfig.loadserver"))) {
            ipv4LoadServerProperty = new StringProperty("");
            thePropertyManager.addProperty(
                ipv4LoadServerProperty,
                "device.settings.config.vendorconfig.loadserver",
                false);
        } else {
            ipv4LoadServerProperty = (cip.props.StringProperty)(thePropertyManager.getProperty("device.settings.config.vendorconfig.loadserver"));
            ipv4LoadServerProperty.setValue("");
        }

        if(!(thePropertyManager.propertyExists("device.settings.config.vendorconfig.ipv6loadserver"))) {
            ipv6LoadServerProperty = new StringProperty("");
            thePropertyManager.addProperty(
                ipv6LoadServerProperty,
                "device.settings.config.vendorconfig.ipv6loadserver",
                false);
        } else {
            ipv6LoadServerProperty = (cip.props.StringProperty)(thePropertyManager.getProperty("device.settings.config.vendorconfig.ipv6loadserver"));
            ipv6LoadServerProperty.setValue("");
        }

        if(thePropertyManager.propertyExists("device.setting.config.vendorconfig.logserver")) {
            ipv4LogServerProperty = (cip.props.StringProperty)(thePropertyManager.getProperty("device.setting.config.vendorconfig.logserver"));
            ipv4LogServerProperty.setValue("");
            debug("IPv4 log sever property is initialized to empty");
        } else {
            ipv4LogServerProperty = new StringProperty("");
            thePropertyManager.addProperty(ipv4LogServerProperty, "device.setting.config.vendorconfig.logserver", false);
            debug("IPv4 log server property is added");
        }

        if(thePropertyManager.propertyExists("device.settings.config.vendorconfig.ipv6logserver")) {
            ipv6LogServerProperty =
                        (cip.props.StringProperty)(thePropertyManager.getProperty("device.settings.config.vendorconfig.ipv6logserver"));
            ipv6LogServerProperty.setValue("");
            debug("IPv6 log server property is initialized to empty");
        } else {
            ipv6LogServerProperty = new StringProperty("");
            thePropertyManager.addProperty(ipv6LogServerProperty, "device.settings.config.vendorconfig.ipv6logserver", false);
            debug("IPv6 log server property is added");
        }

        PropertyHelper.commitBooleanProperty("device.settings.config.speeddialapplied", false);

        PropertyHelper.commitIntegerProperty("device.settings.config.localspeeddialapplied", 0);

        createDefaultProperties(false);
    }
}
