package cip.cfg;
import cip.edge.EdgeStateProperty;
import cip.edge.EdgeUtilities;
import cip.edge.HEdgeProvider;
import cip.io.FileSystem;
import cip.io.FileUtil;
import cip.io.NetUtil;
import cip.l10n.PhraseTags;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.NativePropertyManager;
import cip.props.Property;
import cip.props.PropertyHelper;
import cip.props.PropertyManagerServices;
import cip.props.StringProperty;
import cip.sys.ITimerListener;
import cip.sys.IUpgradeListener;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.tftp.ITftpListener;
import cip.tftp.TftpService;
import cip.util.StringUtil;
import cip.xml.XmlConfigObject;
import cip.xml.XmlDefaultConfigObject;
import java.util.Collection;
import java.util.Iterator;

public abstract class Config implements IPropertyListener, ITftpListener, ITimerListener, IUpgradeListener {
    protected PropertyManagerServices thePropertyManager;
    private HEdgeProvider hedgePro = null;
    protected ITimerListener.Proxy timerProxy;
    private Timer updateConfigTimer = null;
    private Timer showLoginWindowTimer = null;
    private static int SIGNIN_CFG_DOWNLOAD_TIMER = 10000;
    private boolean needSendMigrationUrl = false;
    private int OAUTH_MODE_ENABLED = 1;
    private int OAUTH_MODE_UNAVAILABLE = -1;
    static Class class$cip$tftp$ITftp;

    public static void commitPropStoreProperties(Collection propStoreMapped) {
        if (propStoreMapped != null) {
            Iterator i = propStoreMapped.iterator();
            if (i == null) {
                return;
            }

            while(i.hasNext()) {
                PropertyStoreXmlData propStoreMap = (PropertyStoreXmlData)i.next();
                if (!propStoreMap.isAvailable) {
                    warn("commitPropStoreProperties NOT Available, propStoreMapped data: " + propStoreMap.propName);
                } else {
                    notice("commitPropStoreProperties Applying propStoreMapped data, useJavaPropertyManager:" + propStoreMap.useJavaPropertyStore + ",name: " + propStoreMap.propName);

                    try {
                        switch(propStoreMap.dataType) {
                        case 0:
                            if (propStoreMap.useJavaPropertyStore) {
                                PropertyHelper.commitIntegerProperty(propStoreMap.propName, (Integer) propStoreMap.value);
                            } else {
                                NativePropertyManager.setIntProperty(propStoreMap.propName, (Integer) propStoreMap.value);
                            }
                            break;
                        case 4:
                            if (propStoreMap.useJavaPropertyStore) {
                                PropertyHelper.commitStringProperty(propStoreMap.propName, (String) propStoreMap.value);
                            } else {
                                NativePropertyManager.setStringProperty(propStoreMap.propName, (String) propStoreMap.value);
                            }
                            break;
                        case 7:
                            if (propStoreMap.useJavaPropertyStore) {
                                PropertyHelper.commitBooleanProperty(propStoreMap.propName, (Boolean) propStoreMap.value);
                            } else {
                                NativePropertyManager.setBooleanProperty(propStoreMap.propName, (Boolean) propStoreMap.value);
                            }
                            break;
                        default:
                            error("commitPropStoreProperties NOT YET IMPLEMENTED commit for other prop types for prop:" + propStoreMap.propName + " , type:" + propStoreMap.dataType);
                        }
                    } catch (NativePropertyManager.SetPropFailedException e) {
                        e.printStackTrace();
                        error("commitPropStoreProperties Set config property failed for prop:" + propStoreMap.propName);
                    }
                }
            }
        }

    }

    protected String processOnboardMethod(XmlDefaultConfigObject xmldco, XmlDefaultConfigParmObject xmldcpo) {
        debug("processOnboardMethod: Calling processOnboardMethod ");
        if (!this.thePropertyManager.propertyExists("device.settings.config.activationdomainurl")) {
            PropertyHelper.createStringProperty("device.settings.config.activationdomainurl", "", true);
        }

        if (!this.thePropertyManager.propertyExists("device.onboardstatus.status")) {
            PropertyHelper.createStringProperty("device.onboardstatus.status", "", true);
        }

        String modelNumber = ((StringProperty)this.thePropertyManager.getProperty("device.settings.modelnumber")).getValue();
        String modelSpecificOnboardMethod = xmldco.getOnboardMethod(modelNumber);
        debug("processOnboardMethod: modelNumber: " + modelNumber + "; onboardMethod: " + modelSpecificOnboardMethod);
        if (!this.thePropertyManager.propertyExists("device.onboardstatus.modelsupported")) {
            PropertyHelper.createStringProperty("device.onboardstatus.modelsupported", "", true);
        }

        PropertyHelper.commitStringProperty("device.onboardstatus.modelsupported", modelSpecificOnboardMethod == null ? "" : modelSpecificOnboardMethod);
        String activationDomainUrl = xmldco.getActivationDomainUrl();
        if (!this.thePropertyManager.propertyExists("device.onboardstatus.activationdomainurl")) {
            PropertyHelper.createStringProperty("device.onboardstatus.activationdomainurl", "", true);
        }

        PropertyHelper.commitStringProperty("device.onboardstatus.activationdomainurl", activationDomainUrl == null ? "" : activationDomainUrl);
        String migrationServiceUrl = xmldco.getMigrationServiceUrl();
        if (!this.thePropertyManager.propertyExists("device.settings.config.migrationserviceurl")) {
            PropertyHelper.createStringProperty("device.settings.config.migrationserviceurl", "", true);
        }

        debug("processOnboardMethod: activation domain url is : " + activationDomainUrl);
        if (migrationServiceUrl != null && migrationServiceUrl != "") {
            String destPath = FileSystem.getActualPath("/tmp/actual_server");
            String tftpServer = FileUtil.getContents(destPath, false);
            if (tftpServer != null && !tftpServer.equalsIgnoreCase("")) {
                migrationServiceUrl = StringUtil.replaceText(migrationServiceUrl, "{tftp}", tftpServer.trim());
            }

            migrationServiceUrl = migrationServiceUrl + "&newdevice=#DEVICENAME#&model=#MODEL#&protocol=#PROTOCOL#";
        }

        PropertyHelper.commitStringProperty("device.settings.config.migrationserviceurl", migrationServiceUrl == null ? "" : migrationServiceUrl);
        debug("processOnboardMethod: migration url is: " + migrationServiceUrl);
        String autoRegConf = xmldcpo.getAutoregConf();
        if (!this.thePropertyManager.propertyExists("device.onboardstatus.autoreg")) {
            PropertyHelper.createStringProperty("device.onboardstatus.autoreg", "", true);
        }

        PropertyHelper.commitStringProperty("device.onboardstatus.autoreg", autoRegConf == null ? "" : autoRegConf);
        debug("processOnboardMethod: autoRegConf is: " + autoRegConf);
        if (modelSpecificOnboardMethod != null && modelSpecificOnboardMethod != "") {
            if (modelSpecificOnboardMethod.equalsIgnoreCase("ActivationCodeOn")) {
                PropertyHelper.commitStringProperty("device.onboardstatus.autoreg", "disabled");
                if (activationDomainUrl == null || activationDomainUrl == "") {
                    if (migrationServiceUrl != null && migrationServiceUrl != "") {
                        this.needSendMigrationUrl = true;
                    } else {
                        this.error("processOnboardMethod: no activation domain url and migration url");
                    }

                    PropertyHelper.commitStringProperty("device.settings.config.activationdomainurl", "");
                    return modelSpecificOnboardMethod;
                }

                if (migrationServiceUrl != null && migrationServiceUrl != "") {
                    EdgeUtilities.openOnboardSelection();
                } else {
                    EdgeUtilities.openEdgeForOnboard();
                }

                PropertyHelper.commitStringProperty("device.settings.config.activationdomainurl", activationDomainUrl);
                if ("Auto Registration".equals(((StringProperty)this.thePropertyManager.getProperty("device.onboardstatus.status")).getValue())) {
                    PropertyHelper.commitStringProperty("device.onboardstatus.status", "");
                }
            } else if (modelSpecificOnboardMethod.equalsIgnoreCase("AutoRegistrationOn")) {
                if (autoRegConf.equals("disabled") && (migrationServiceUrl != null && migrationServiceUrl != "")) {
                    this.needSendMigrationUrl = true;
                }

                debug("processOnboardMethod: AutoRegistration is enabled for this device");
                PropertyHelper.commitStringProperty("device.settings.config.activationdomainurl", "");
                PropertyHelper.commitStringProperty("device.onboardstatus.status", "Auto Registration");
            } else {
                this.error("processOnboardMethod: Unknown onboard method: " + modelSpecificOnboardMethod + " for this device.");
                PropertyHelper.commitStringProperty("device.settings.config.activationdomainurl", "");
                PropertyHelper.commitStringProperty("device.onboardstatus.status", "Auto Registration");
            }
        } else {
            if (autoRegConf.equals("disabled") && migrationServiceUrl != null && migrationServiceUrl != "") {
                this.debug("processOnboardMethod: No onboardMethod");
                this.needSendMigrationUrl = true;
            }

            this.debug("processOnboardMethod: OnboardMethod is not specified");
            PropertyHelper.commitStringProperty("device.settings.config.activationdomainurl", "");
        }

        return modelSpecificOnboardMethod;
    }

    protected boolean needTftpRetry(XmlDefaultConfigObject xmldco, XmlDefaultConfigParmObject xmldcpo, String onboardMethod) {
        this.debug("Calling needTftpRetry with modelSpecificOnboardMethod is: " + onboardMethod);
        if (onboardMethod != null && onboardMethod != "") {
            if (onboardMethod.equalsIgnoreCase("ActivationCodeOn")) {
                this.debug("Onboarding method is setting to using activation code, will start tftp retry");
                return true;
            }

            if (xmldcpo.getAutoregConf().equals("disabled")) {
                this.debug("Auto Registration is disabled. will start tftp retry");
                return true;
            }
        } else if (xmldcpo.getAutoregConf().equals("disabled")) {
            this.debug("Onboarding method is not specified, autoReg is disabled, will start tftp retry ");
            return true;
        }

        return false;
    }

    protected boolean isDefaultConfig(String fileName) {
        return fileName.indexOf("XMLDefault.cnf.xml") >= 0;
    }

    protected boolean isDefaultHSCfg(final String fileName) {
        return fileName.indexOf("defaultheadsetconfig.json") >= 0;
    }

    protected void updateConfig(final int updateDelay, final int loginDelay) {
        this.stopAutoregCfgRetryTimer();
        SIGNIN_CFG_DOWNLOAD_TIMER = updateDelay;
        this.startUpdateConfigTimer(updateDelay);
        this.startShowLoginWindowTimer(loginDelay);
    }

    private void startUpdateConfigTimer(final int updateDelay) {
        this.debug("start updateConfig timer (ms)" + updateDelay);
        if (this.updateConfigTimer == null) {
            this.updateConfigTimer = new Timer(this.timerProxy, "updateConfigTimer");
        }

        if (!this.updateConfigTimer.getIsRunning()) {
            this.updateConfigTimer.setInterval(updateDelay, 1);
        }

    }

    private void stopUpdateConfigTimer() {
        this.debug("stopping the updateConfigTimer");
        if (this.updateConfigTimer != null) {
            this.updateConfigTimer.cancel();
        }

    }

    private void startShowLoginWindowTimer(final int loginDelay) {
        this.debug("start showLoginWindow timer (ms)" + loginDelay);
        if (this.showLoginWindowTimer == null) {
            this.showLoginWindowTimer = new Timer(this.timerProxy, "showLoginWindowTimer");
        }

        this.showLoginWindowTimer.setInterval(loginDelay, 1);
    }

    private void stopShowLoginWindowTimer() {
        if (this.showLoginWindowTimer != null) {
            this.debug("stopping the showLoginWindowTimer, resetting EDGE_STATE to IDLE");
            this.showLoginWindowTimer.cancel();
            if (EdgeStateProperty.getState() != 0) {
                EdgeStateProperty.setState(0);
            }
        }

    }

    private String getActivationDomainUrlProperty() {
        String currentActivationDomainUrl = "";
        if (this.thePropertyManager.propertyExists("device.settings.config.activationdomainurl")) {
            currentActivationDomainUrl = ((StringProperty)this.thePropertyManager.getProperty("device.settings.config.activationdomainurl")).getValue();
        }

        return currentActivationDomainUrl;
    }

    private void createMraOnboardingFeatureToggle(final boolean mraMode) {
        if (!this.thePropertyManager.propertyExists("device.mra.onboard.featuretoggle")) {
            this.debug("Property MRA_ONBOARDING_FEATURE_TOGGLE doesn't exist. Creating..");
            PropertyHelper.createBooleanProperty("device.mra.onboard.featuretoggle", mraMode, true);
        } else {
            this.debug("Property MRA_ONBOARDING_FEATURE_TOGGLE already exists!");
        }

    }

    protected boolean isMraServiceDomainChanged(final XmlConfigObject xmlco) {
        if (!EdgeUtilities.isInMraMode()) {
            return false;
        } else {
            if (!Property.propertyExists("device.settings.config.mraservicedomain")) {
                PropertyHelper.createStringProperty("device.settings.config.mraservicedomain", "", true);
            }

            String old = ((StringProperty)Property.getProperty("device.settings.config.mraservicedomain")).getValue();
            String newMraServiceDomain = xmlco.mraServiceDomain;
            this.debug("isMraServiceDomainChanged old=" + old + ";new=" + newMraServiceDomain);
            if (!newMraServiceDomain.equals("")) {
                PropertyHelper.commitStringProperty("device.settings.config.mraservicedomain", newMraServiceDomain);
            }

            return !old.equals("") && !newMraServiceDomain.equals("") && !newMraServiceDomain.equals(old);
        }
    }

    protected boolean mraTrustHashMatches(final XmlConfigObject xmlco) {
        if (!Property.propertyExists("device.settings.config.mratrusthash")) {
            this.debug("mraTrustHashMatches::-  to create new MRA_TRUST_HASH property.");
            PropertyHelper.createStringProperty("device.settings.config.mratrusthash", "", true);
        } else {
            String tempHash = ((StringProperty)Property.getProperty("device.settings.config.mratrusthash")).getValue();
            this.debug("mraTrustHashMatches::- trust hash already exists. trustHash=[" + tempHash + "]");
        }

        String newTrustHash = xmlco.mraTrustHash;
        String oldTrustHash = ((StringProperty)Property.getProperty("device.settings.config.mratrusthash")).getValue();
        this.notice("mraTrustHashMatches::- oldTrustHash=[" + oldTrustHash + "];newTrustHash=" + newTrustHash + "]");
        if (newTrustHash.equals("")) {
            this.notice("mraTrustHashMatches::- New hash is null; always update the trust store.");
            if (this.hedge_update_ts(newTrustHash)) {
                return false;
            } else {
                return true;
            }
        } else if (newTrustHash.equals(oldTrustHash)) {
            this.notice("mraTrustHashMatches::- Matched; no any update to the trust store");
            return true;
        } else {
            this.notice("mraTrustHashMatches::- Don't Match; update the trust store!");
            if (this.hedge_update_ts(newTrustHash)) {
                return false;
            } else {
                return true;
            }
        }
    }

    protected boolean hedge_update_ts(final String newTrustHash) {
        this.notice("hedge_update_ts::- create a thread to update the mra trust store!");
        if (this.hedgePro != null) {
            if (EdgeUtilities.isInMraMode()) {
                this.hedgePro.mraUpdateTrustStore(newTrustHash);
            }

            return true;
        } else {
            this.warn("hedge_update_ts::- hedgePro is null;No update to the trust store!");
            return false;
        }
    }

    protected boolean isAllowMraModeEnabledForOnPrem(final XmlConfigObject xmlco) {
        if (!EdgeUtilities.isInCUCMMode()) {
            return false;
        } else if (!xmlco.allowMraMode) {
            return false;
        } else {
            String newMraServiceDomain = xmlco.mraServiceDomain;
            if (newMraServiceDomain != null && !newMraServiceDomain.equals("")) {
                String ssoServerUrls = xmlco.ssospServerURLs;
                if (ssoServerUrls != null && !ssoServerUrls.equals("")) {
                    this.notice("isAllowMraModeEnabledForOnPrem, try to swtich to mra");
                    if (!EdgeUtilities.switchOnPremToMRA(ssoServerUrls, newMraServiceDomain)) {
                        this.error("isAllowMraModeEnabledForOnPrem, failed to swtich to mra in edgegateway");
                        return false;
                    } else {
                        this.notice("isAllowMraModeEnabledForOnPrem, succeed to swtich to mra");
                        if (!Property.propertyExists("device.settings.config.mraservicedomain")) {
                            PropertyHelper.createStringProperty("device.settings.config.mraservicedomain", "", true);
                        }

                        String old = ((StringProperty)Property.getProperty("device.settings.config.mraservicedomain")).getValue();
                        this.debug("isAllowMraModeEnabledForOnPrem, old mra service domain = " + old + "; new = " + newMraServiceDomain);
                        PropertyHelper.commitStringProperty("device.settings.config.mraservicedomain", "EMPTY_STRING_VALUE");
                        PropertyHelper.commitStringProperty("device.settings.config.mraservicedomain", newMraServiceDomain);
                        return true;
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    protected static boolean setTftpServer1(final String tftpServer1) {
        if (!Property.propertyExists("device.settings.network.tftpaddress1")) {
            error("PropertyName TFTP1_ADDRESS doesn't exist!");
            return false;
        } else if (tftpServer1 != null && tftpServer1.length() != 0) {
            if (NetUtil.dottedIpToInt(tftpServer1) > 0) {
                PropertyHelper.commitStringProperty("device.settings.network.tftpaddress1", tftpServer1);
                return true;
            } else {
                error("Invalid TFTP Server1 IPv4 address: " + tftpServer1);
                return false;
            }
        } else {
            PropertyHelper.commitStringProperty("device.settings.network.tftpaddress1", "");
            return true;
        }
    }

    protected void handleOAuthMode(XmlConfigObject xmlco) {
        if (!EdgeUtilities.isInCUCMMode() && !EdgeUtilities.isInMraMode()) {
            this.warn("handleOAuthMode, oAuthMode supported ONLY in ONPREM or MRA mode");
            return;
        }

        int curOAuthMode = this.OAUTH_MODE_UNAVAILABLE;
        if (Property.propertyExists("device.settings.config.sipOAuthMode")) {
            curOAuthMode = ((IntegerProperty)Property.getProperty("device.settings.config.sipOAuthMode")).getValue();
        } else {
            this.warn("handleOAuthMode, oAuthMode property not exist, this is not expected as it is a native property !!!!");
        }

        int newOAuthMode = xmlco.getSipOAuthMode();
        this.notice("handleOAuthMode, is fullconfig: " + xmlco.fullConfig + ", curOAuthMode: " + curOAuthMode + ", newOAuthMode: " + newOAuthMode);
        this.setStatusMessage(newOAuthMode == this.OAUTH_MODE_ENABLED ? PhraseTags.getPhraseText(5513) : PhraseTags.getPhraseText(5514));
        if (newOAuthMode == this.OAUTH_MODE_UNAVAILABLE && curOAuthMode == this.OAUTH_MODE_UNAVAILABLE) {
            this.debug("handleOAuthMode, oAuthMode not available before and now, return directly");
        } else {
            if (newOAuthMode == this.OAUTH_MODE_ENABLED) {
                if (!xmlco.fullConfig) {
                    if (EdgeUtilities.isInCUCMMode()) {
                        this.handleOAuthFQDNList(xmlco);
                        this.handleCaconfigHash(xmlco);
                        this.handleTokenReuqest(xmlco);
                    }

                    this.setDnldUnsignedFileViaHttps(true);
                }
            } else {
                this.setDnldUnsignedFileViaHttps(false);
                if (curOAuthMode == this.OAUTH_MODE_ENABLED && EdgeUtilities.isInCUCMMode()) {
                    this.info("handleOAuthMode, oAuthMode changed from enabled to disabled/unavailable in onprem mode, clear token");
                    this.hedgePro.ClearToken();
                }
            }

            if (newOAuthMode != curOAuthMode) {
                this.notice("handleOAuthMode, save native property oAuthMode to new value: " + newOAuthMode);
                PropertyHelper.setIntegerPropertyValue("device.settings.config.sipOAuthMode", newOAuthMode);
                Property.getProperty("device.settings.config.sipOAuthMode").setPropertyChanged(true);
                Property.getProperty("device.settings.config.sipOAuthMode").commit();
            }

        }
    }

    private void handleCaconfigHash(XmlConfigObject xmlco) {
        if (!Property.propertyExists("device.settings.config.mratrusthash")) {
            this.debug("handleCaconfigHash: to create new MRA_TRUST_HASH property.");
            PropertyHelper.createStringProperty("device.settings.config.mratrusthash", "", true);
        }

        String oldTrustHash = ((StringProperty)Property.getProperty("device.settings.config.mratrusthash")).getValue();
        String newTrustHash = xmlco.mraTrustHash;
        this.notice("handleCaconfigHash: old CaconfigHash: " + oldTrustHash + ", new CaconfigHash: " + newTrustHash);
        if (newTrustHash.equals(oldTrustHash)) {
            this.debug("handleCaconfigHash: CaconfigHash value not changed");
        } else {
            if (newTrustHash.equals("")) {
                this.error("handleCaconfigHash: CaconfigHash value in config file is empty, local saved value is not empty");
                this.hedgePro.clearOnpremTrustStore();
                PropertyHelper.commitStringProperty("device.settings.config.mratrusthash", newTrustHash);
            } else {
                this.notice("handleCaconfigHash: request caconfig.json");
                int tftpGetErrorCode = 174;
                String destPath = FileSystem.getActualPath(FileSystem.RAM_FILESYSTEM + "caconfig.json");
                Object tftp = (TftpService)SystemManager.getService(class$cip$tftp$ITftp == null ? (class$cip$tftp$ITftp = class$("cip.tftp.ITftp")) : class$cip$tftp$ITftp);
                int errorCode = ((TftpService)tftp).tftpRequestBlocking("caconfig.json", destPath, 1);
                if (errorCode == 18) {
                    this.notice("handleCaconfigHash, caconfig.json downloaded successfully.");
                    String caConfig = FileUtil.getContents(destPath, true);
                    int pos = caConfig.indexOf(newTrustHash);
                    if (pos != -1) {
                        this.notice("handleCaconfigHash, invoke edge_gateway api to generate trust store");
                        tftpGetErrorCode = this.hedgePro.generateOnpremTrustStore(destPath);
                        this.notice("handleCaconfigHash, result of generateOnpremTrustStore: " + tftpGetErrorCode);
                    } else {
                        this.error("handleCaconfigHash, the hash value in config file not found in caconfig.json");
                    }
                } else {
                    this.error("handleCaconfigHash, caconfig.json download failed, errorCode: " + errorCode);
                }

                if (tftpGetErrorCode == 0) {
                    PropertyHelper.commitStringProperty("device.settings.config.mratrusthash", newTrustHash);
                    this.setStatusMessage(PhraseTags.getPhraseText(5515));
                } else {
                    this.setStatusMessage(PhraseTags.getPhraseText(5516));
                }
            }
        }

    }

    private void handleTokenReuqest(XmlConfigObject xmlc) {
        String nodes = this.getCucmNodes(xmlc, true);
        if (nodes.equals("")) {
            this.error("handleTokenReuqest, cucm nodes name is empty");
        } else {
            this.requestOnpremToken(nodes, false);
        }

    }
}
