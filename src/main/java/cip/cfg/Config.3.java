package cip.cfg;
import cip.callagent.HoldReversionPriorityProperty;
import cip.callagent.SingleButtonBargeProperty;
import cip.io.DscpProperty;
import cip.io.FileSystem;
import cip.l10n.PhraseTags;
import cip.logger.Alarmer;
import cip.logger.NotSupportAlarm;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyHelper;
import cip.props.PropertyManagerServices;
import cip.props.XmlProperty;
import cip.sec.CapfProperty;
import cip.sec.TvsProperty;
import cip.setg.IPAddressingModeProperty;
import cip.setg.IPPreferenceModeProperty;
import cip.setg.PersonalizationProperty;
import cip.setg.StatusProperty;
import cip.sys.ITimerListener;
import cip.sys.IUpgradeListener;
import cip.sys.Service;
import cip.sys.SystemManager;
import cip.tftp.ITftp;
import cip.tftp.ITftpListener;
import cip.vpn.Vpn;
import cip.xml.XmlConfigObject;
import cip.xml.XmlDocument;
import cip.xml.XmlNonXsiConstants;
import cip.xml.XmlParser;
import cip.xml.XmlParserException;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;

public abstract class Config implements IPropertyListener, ITftpListener, 
        ITimerListener, IUpgradeListener {

    private static String headsetConfigFileName = "defaultheadsetconfig.json";

    private int currToken;
    
    protected PropertyManagerServices thePropertyManager;

    private ITftp tftpInterface;
    private Service tftpService;
    private cip.tftp.ITftpListener.Proxy configInterface;
    
    protected CapfProperty capfProp;
    protected TvsProperty tvsProp;

    private String tzUpdater = null;
    
    protected boolean delayRegister = false;
    
    protected boolean updatingConfigFile = false;
    
    public static boolean isApplyingConfigFromFlash = false;

    /* Maps Config data (from XML) to property store.
     * Every entry starts out unavailable with its default value; it becomes
     * available if its tag is found in the XML with a value other than the
     * "not found" value, or if its default policy says to apply the default
     * when the tag is unavailable.
     */
    public void fetchPropStoreMappedConfigData(
                        XmlConfigParmObject pConfigObj, HashSet theXmlConfigData) {

        ConfigPropertyStoreMetaData metaData = 
                            ConfigPropertyStoreMetaData.getInstance();
        int size = metaData.getSize();

        for (int index=0; index<size; index++) {

            PropertyStoreXmlData xmlConfigData = new PropertyStoreXmlData();

            metaData.populateUnchangeableData(index, xmlConfigData);
            xmlConfigData.isAvailable = false;
            xmlConfigData.value = null;

            String xmlTag = metaData.getXmlTagForIndex(index);
            
            Object notFoundVal = metaData.getDefaultValueForTagNotFound(index);
            int defaultPolicy = metaData.getDefaultPolicyForIndex(index);
            xmlConfigData.value = metaData.getDefaultValue(index);

            Object value = PropertyStoreMetaData.getValueFromXmlForPropStoreData(
                                    metaData, pConfigObj, xmlTag, index, xmlConfigData.dataType);

            // if tag is found with value different from the default value for
            // that tag then set/update its value as found
            if ((null != value) && !value.equals(notFoundVal)) {
                xmlConfigData.isAvailable = true;
                xmlConfigData.value = value;
            }

            // if tag not found but default behavior for that tag indicates
            // apply 
            if (!xmlConfigData.isAvailable &&
                    (defaultPolicy == PropertyStoreMetaData.APPLY_DEFAULT_IF_UNAVAILABLE)) {
                xmlConfigData.isAvailable = true;
            }

            if (xmlConfigData.isAvailable) {
                theXmlConfigData.remove(xmlConfigData);
                theXmlConfigData.add(xmlConfigData);
            }

        } // end for
    }

    public void fetchPropStoreMappedMetricsData(
                        XmlMetricsConfigLevelObject[] pConfigObjs, HashSet theXmlConfigData) {

        MetricsPropertyStoreMetaData metaData = 
                            MetricsPropertyStoreMetaData.getInstance();
        
        int size = metaData.getSize();
        boolean foundThisOne[] = new boolean[size];

        if (pConfigObjs == null)
            return;

        // for each level of metrics XML objects
        for (int t=0; t<3; t++) {
            
            if ((pConfigObjs[t] == null) ||
                    (pConfigObjs[t].getMetricsList() == null)){
                debug("No metrics elements detected in XML for Level " + t);
                continue;
            }
            fetchPropStoreMappedMetricsDataSingle(pConfigObjs[t].getMetricsList(),
                                    theXmlConfigData, foundThisOne, metaData);
        }

        // process all the 'defaults' for  XML Configurable items NOT found (in the XML)
        for (int index=0; index<foundThisOne.length; index++) {

            if (foundThisOne[index]) continue;
            
            int defaultPolicy = metaData.getDefaultPolicyForIndex(index);

            // if tag not found but default behavior for that tag indicates
            // apply 
            if (defaultPolicy == PropertyStoreMetaData.APPLY_DEFAULT_IF_UNAVAILABLE) {
                PropertyStoreXmlData xmlConfigData = new PropertyStoreXmlData();
                metaData.populateUnchangeableData(index, xmlConfigData);
    
                xmlConfigData.isAvailable = true;
                xmlConfigData.value = metaData.getDefaultValue(index);

                if(! theXmlConfigData.contains(xmlConfigData)) {
                    theXmlConfigData.add(xmlConfigData);
                }
            }

        } // end for
    }

    public void fetchPropStoreMappedMetricsDataSingle(
                        XmlMetricsConfigObject pConfigObj, HashSet theXmlConfigData,
                        boolean[] foundThisOne, MetricsPropertyStoreMetaData metaData) {

        if (pConfigObj == null)
            return;

        Iterator itr = pConfigObj.getMetricsIterator();
        while(itr.hasNext()) {
            XmlMetricConfigObject oneMetric = 
                (XmlMetricConfigObject) itr.next();
                    notice("fetchPropStoreMappedMetricsData Parsed Metric=" +
                        oneMetric.getName() + ", enable:" + oneMetric.getEnable() + ", threshold:" +
                        oneMetric.getThreshold());

            PropertyStoreXmlData xmlConfigData = 
                    metaData.getValueFromXmlForPropStoreData(oneMetric, -1);


            /*
             * get back PropStore-Meta-Defined object - complete with XML Metrics
             * Data populated IFF a valid value was in the XML. otherwise 'default'
             * handling is done after all XML has been read.
             */

            if ((xmlConfigData != null) && xmlConfigData.isAvailable) {
                foundThisOne[xmlConfigData.index] = true;
                theXmlConfigData.remove(xmlConfigData);
                theXmlConfigData.add(xmlConfigData);
            }
        }
    }
    
    /**
     * parseFile - parses the given file into an XmlDocument.
     * Returns null when the file is missing or cannot be parsed.
     */
    protected XmlDocument parseFile(String fileName, boolean isDefaultHSConfig) {
        XmlDocument xmlDocument = null;

        XmlParser xmlParser = new XmlParser(XmlNonXsiConstants.SUPPORTED_OBJECTS);
        FileInputStream fileStream = null;

        try {
            fileStream = new FileInputStream(FileSystem.getActualPath(fileName));

            if (fileStream != null) {
                xmlDocument = xmlParser.parse(fileStream, /*partial record*/ true);
            }

        } catch (FileNotFoundException fnfe) {
            error("File not found for " + FileSystem.getActualPath(fileName));
        } catch (XmlParserException e) {
            closestream(fileStream);
            error("ERROR PARSING CONFIG file:" + fileName);
        }

        xmlParser.clearCaches();

        closestream(fileStream);

        return xmlDocument;
    }

    /**
    * closestream - closes the stream if it is open
    */
    private void closestream(InputStream inputStream) {
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException ee) {
            error("Config File Close exception!");
        }
    }

    /*
        alwaysCommitTheseProperties
        If any property needs to always be commited, then add any such property
        here.
    */
    private void alwaysCommitTheseProperties(XmlConfigObject pConfigXmlObj) {
        debug("Config.alwaysCommitTheseProperties()");
        if (thePropertyManager.propertyExists("device.settings.config.phoneservices")) {
            XmlProperty xprop = (XmlProperty)thePropertyManager.getProperty("device.settings.config.phoneservices");
            xprop.setPropertyChanged();
        }

    }

    /*
        Sets and commits the named XmlProperty, or creates it when missing.
    */
    private final void commitXmlProperty(String propertyName, XmlDocument document) {
        final XmlProperty recvFacts;
        if (thePropertyManager.propertyExists(propertyName)) {
            recvFacts = (XmlProperty)thePropertyManager.getProperty(propertyName);
            recvFacts.setValue(document);
            recvFacts.commit();                            
        } else {
            recvFacts = new XmlProperty(document);
            thePropertyManager.addProperty(recvFacts, propertyName, true);
        }
    }

    /*  
        always returns true
    */
    boolean commitDscpProperty(String dscpPropName, int value) {

        boolean retval = false;

        if (thePropertyManager.propertyExists(dscpPropName)) {
        
            DscpProperty dscpProp =
                    (DscpProperty)thePropertyManager.getProperty(dscpPropName);
            
            dscpProp.setValue(value);
            dscpProp.commitPropertyAndNotify();
            retval = true;

        } else {

            createDscpProperty(dscpPropName, value, true);
            retval = true;
            // commit it.
            ((DscpProperty)thePropertyManager.getProperty(dscpPropName)).commit();
        }
        
        return retval;
    }

    void createDscpProperty(String propertyName, int value, boolean setValue) {

        if (thePropertyManager.propertyExists(propertyName)) {
            if (setValue) {
                ((DscpProperty)thePropertyManager.getProperty(propertyName)).setValue(value);
            }
        } else {
            DscpProperty createdProp = new DscpProperty(value);
            thePropertyManager.addProperty(createdProp, propertyName, true);
        }
    }

    void createConfigCapfProperties(boolean isDefaultConfig) {

        if (!thePropertyManager.propertyExists(
                      "device.settings.capf")) {
            capfProp = new CapfProperty();
            thePropertyManager.addProperty(capfProp, 
                 "device.settings.capf", true);
        } else if (isDefaultConfig) {
            capfProp = (CapfProperty)thePropertyManager.getProperty(
                                "device.settings.capf");
            capfProp.setValue("", "", 0, 0);
        } else {
            capfProp = (CapfProperty)thePropertyManager.getProperty(
                                "device.settings.capf");
        }

        if (!thePropertyManager.propertyExists(
                      "device.settings.network.ipv6capfserver")) {
            PropertyHelper.createStringProperty("device.settings.network.ipv6capfserver",
             "", isDefaultConfig);
        }
    }

    void createConfigTvsProperties(boolean isDefaultConfig) {

        if (!thePropertyManager.propertyExists(
                      "device.settings.tvs")) {
            tvsProp = new TvsProperty();
            thePropertyManager.addProperty(tvsProp, 
                 "device.settings.tvs", true);
        } else if (isDefaultConfig) {
            tvsProp = (TvsProperty)thePropertyManager.getProperty(
                                "device.settings.tvs");
            tvsProp.setValue("", "", 0, "", "", 0, "","", 0, 0, 0, 0);
        } else {
            tvsProp = (TvsProperty)thePropertyManager.getProperty(
                                "device.settings.tvs");
        }
        
    }

    void createHoldReverPrioProperty(String propertyName, int value, boolean setValue) {

        if (thePropertyManager.propertyExists(propertyName)) {
            if (setValue) {
                ((HoldReversionPriorityProperty)thePropertyManager.getProperty(propertyName)).setValue(value);
            }
        } else {
            HoldReversionPriorityProperty createdProp = new HoldReversionPriorityProperty(value);
            thePropertyManager.addProperty(createdProp, propertyName, true);
        }
    }

    void createSingleButtonBargeProperty(String propertyName, int value, boolean setValue) {

        if (thePropertyManager.propertyExists(propertyName)) {
            if (setValue) {
                ((SingleButtonBargeProperty)thePropertyManager.getProperty(propertyName)).setValue(value);
            }
        } else {
            SingleButtonBargeProperty createdProp = new SingleButtonBargeProperty(value);
            thePropertyManager.addProperty(createdProp, propertyName, true);
        }
    }
    
     /*
        Commits the Hold Reversion priority property.
    */
    void commitHoldReverPrioProperty(String propertyName, int value) {
        if( (value<0) || (value >2) ) 
            value = 0;
	
        if (thePropertyManager.propertyExists(propertyName)) {
            HoldReversionPriorityProperty oldProp = (HoldReversionPriorityProperty)thePropertyManager.getProperty(propertyName);
            if(oldProp.getValue() != value) {
                oldProp.setValue(value);
                oldProp.commit();                            
            }
        } else {
                createHoldReverPrioProperty(propertyName, value, true);
                // commit it
                ((HoldReversionPriorityProperty)thePropertyManager.getProperty(propertyName)).commit();
        }
    }

     /*
        Commits the Single Button Barge Property.
    */
    void commitSingleButtonBargeProperty(String propertyName, int value) {
        if(value<0 || value > 2)
            value = 0;
	
        if (thePropertyManager.propertyExists(propertyName)) {
                SingleButtonBargeProperty oldProp = (SingleButtonBargeProperty)thePropertyManager.getProperty(propertyName);
                if(oldProp.getValue() != value) {
                    oldProp.setValue(value);
                    oldProp.commit();                            
                }
        } else {
                createSingleButtonBargeProperty(propertyName, value, true);
                ((SingleButtonBargeProperty)thePropertyManager.getProperty(propertyName)).commit();
        }
    }
        
    void createPersonalizationProperty(String propertyName, int value, boolean setValue) {

        if (thePropertyManager.propertyExists(propertyName)) {
            if (setValue) {
                ((PersonalizationProperty)thePropertyManager.getProperty(propertyName)).setValue(value);
            }
        } else {
            PersonalizationProperty createdProp = new PersonalizationProperty(value);
            thePropertyManager.addProperty(createdProp, propertyName, true);
        }
    }
    
    /*
        Commits the personalization property.
    */
    void commitPersonalizationProperty(String propertyName, int value) {
        if( (value<0) || (value >1) ) 
            value = 0;
	
        if (thePropertyManager.propertyExists(propertyName)) {
            PersonalizationProperty oldProp = (PersonalizationProperty)thePropertyManager.getProperty(propertyName);
            if(oldProp.getValue() != value) {
                oldProp.setValue(value);
                oldProp.commit();                            
            }
        } else {
            createPersonalizationProperty(propertyName, value, true);
            // commit it
            ((PersonalizationProperty)thePropertyManager.getProperty(propertyName)).commit();
        }
    }

    void createIPAddressingModeProperty(String propertyName, int value, boolean setValue) {

        if (thePropertyManager.propertyExists(propertyName)) {
            if (setValue) {
                ((IPAddressingModeProperty)thePropertyManager.getProperty(propertyName)).setValue(value);
            }
        } else {
            IPAddressingModeProperty createdProp = new IPAddressingModeProperty(value);
            thePropertyManager.addProperty(createdProp, propertyName, true);
        }
    }

    private void setStatusMessage(String msg) {
        StatusProperty prop = (StatusProperty)thePropertyManager.getProperty(
        "device.settings.status.messages");
        prop.persistValue(msg);
    }
    
    void commitIPAddressingModeProperty(String propertyName, int value) {
        if ((value < 0) || (value > 2)) 
            value = 0;

        // what the new mode would be
        int newIpMode = value;
        // what the old mode was (in case of over-write of existing property)
        int oldIpMode = value;
	
        if (thePropertyManager.propertyExists(propertyName)) {
            IPAddressingModeProperty oldProp = (IPAddressingModeProperty)thePropertyManager.getProperty(propertyName);
            oldIpMode = oldProp.getValue();
            if(oldIpMode != newIpMode) {
                notice("[commitIPAddressingModeProperty] ip-mode changed from " + oldIpMode + " (" + oldProp.toString(false) + ")" + 
                          " to " + value + "(" + IPAddressingModeProperty.ipmodeToString(value, false) + ")");
                oldProp.setValue(value);
                oldProp.commit();                            
            } else {
                notice("[commitIPAddressingModeProperty] ip-mode has not changed keeping the value "+ value + 
                          "(" +IPAddressingModeProperty.ipmodeToString(value, false) + ")");
            }
        } else {
            notice("[commitIPAddressingModeProperty] ip-mode is created to " + value + 
                   "(" + IPAddressingModeProperty.ipmodeToString(value, false));
            createIPAddressingModeProperty(propertyName, value, true);
            // commit it
            ((IPAddressingModeProperty)thePropertyManager.getProperty(propertyName)).commit();
        }

        // delay registration when switching between modes 0 and 1
        // while the relevant DHCP setting is enabled
        if ( ( oldIpMode == 0 && newIpMode == 1) ||
             ( oldIpMode == 1 && newIpMode == 0) ) {

            // if DHCP is enabled, set delay-register,
            // otherwise leave it unchanged
            boolean dhcpv6Enabled = true;
            IntegerProperty wlanState = null;
            
            if (DeviceNetworkCapabilities.supportsWlan())
                wlanState = (IntegerProperty)thePropertyManager.getProperty(
                                              "device.settings.wlan.state");

            if (oldIpMode == 0 && 
                newIpMode == 1) {

                if (DeviceNetworkCapabilities.supportsWlan() && 
                    wlanState.getValue() == 9) {

                    dhcpv6Enabled = ((BooleanProperty)Property.getProperty(
                                                   "device.settings.wlan.network.ipv6dhcpenabled")).getValue();
                } else {
                    
                    dhcpv6Enabled = ((BooleanProperty)Property.getProperty(
                                                  "device.settings.network.ipv6dhcpenabled")).getValue();                    
                }
                        
            } else if (oldIpMode == 1 && 
                       newIpMode == 0) {
                
                if (DeviceNetworkCapabilities.supportsWlan() && 
                    wlanState.getValue() == 9) {

                    dhcpv6Enabled = ((BooleanProperty)Property.getProperty(
                                                   "device.settings.wlan.network.dhcpenabled")).getValue();
                } else {
                    
                    dhcpv6Enabled = ((BooleanProperty)Property.getProperty(
                                                  "device.settings.network.dhcpenabled")).getValue();                    
                }
            }
            
            if (dhcpv6Enabled) {
                this.delayRegister = true;
            }

        } else {
            // resetting the flag
            this.delayRegister = false;
        }

        // alarm the features which are not supported when device is in IPv6-only mode    
        if ((oldIpMode != newIpMode) && (newIpMode == 1)) {
            // VPN
            if (Vpn.isVpnConfigured()) {
                notice("[commitIPAddressingModeProperty] VPN is not supported in IPv6-only mode");
                setStatusMessage(PhraseTags.FEATURE_NOT_SUPPORT_ON_IPV6_ONLY.toString("VPN"));
                Alarmer.alarm(new NotSupportAlarm(PhraseTags.FEATURE_NOT_SUPPORT_ON_IPV6_ONLY.toString("VPN")));
            }

            // EMCC
            if (thePropertyManager.propertyExists("device.settings.config.emccmode") &&
                ((BooleanProperty) thePropertyManager.
                getProperty("device.settings.config.emccmode")).getValue()) {
                notice("[commitIPAddressingModeProperty] EMCC is not supported in IPv6-only mode");
                setStatusMessage(PhraseTags.FEATURE_NOT_SUPPORT_ON_IPV6_ONLY.toString("EMCC"));
                Alarmer.alarm(new NotSupportAlarm(PhraseTags.FEATURE_NOT_SUPPORT_ON_IPV6_ONLY.toString("EMCC")));
            }
            
            // Peer Firmware Sharing (PFS)
            if (thePropertyManager.propertyExists("device.setting.config.vendorconfig.peerfirmwaresharing") &&
                ((BooleanProperty) thePropertyManager.getProperty("device.setting.config.vendorconfig.peerfirmwaresharing")).getValue()) {
                notice("[commitIPAddressingModeProperty] PFS is not supported in IPv6-only mode");
                setStatusMessage(PhraseTags.FEATURE_NOT_SUPPORT_ON_IPV6_ONLY.toString("PFS"));
                Alarmer.alarm(new NotSupportAlarm(PhraseTags.FEATURE_NOT_SUPPORT_ON_IPV6_ONLY.toString("PFS")));
            }

        }

        notice("[commitIPAddressingModeProperty] ip-mode: " + newIpMode + 
            "(" + IPAddressingModeProperty.ipmodeToString(newIpMode, false) +
            "), delay-register: " + this.delayRegister);
        
        /* store the last ip-mode, used by revertIPAddressingModeProperty */
        if (thePropertyManager.propertyExists(
             "device.settings.config.lastipaddressingmode")) {
            IPAddressingModeProperty lastGoodIpMode = 
                (IPAddressingModeProperty)thePropertyManager.getProperty(
                                          "device.settings.config.lastipaddressingmode");
            lastGoodIpMode.setValue(value);
            lastGoodIpMode.commit();                            
        } else {
            createIPAddressingModeProperty("device.settings.config.lastipaddressingmode", value, true);
            // commit it
            ((IPAddressingModeProperty)thePropertyManager.getProperty(
              "device.settings.config.lastipaddressingmode")).commit();
        }

    }

    /* try to revert to the last stored ip-mode */
    void revertIPAddressingModeProperty() {
        if(thePropertyManager.propertyExists(
            "device.settings.config.lastipaddressingmode")
           ) {
            // comparing the two to see if there is anything to revert to
            IPAddressingModeProperty currentIpMode = (IPAddressingModeProperty) Property.getProperty(
                "device.settings.config.ipaddressingmode");
            IPAddressingModeProperty lastIpMode = (IPAddressingModeProperty) Property.getProperty(
                "device.settings.config.lastipaddressingmode");
            if (currentIpMode.getValue() != lastIpMode.getValue()) 
                commitIPAddressingModeProperty("device.settings.config.ipaddressingmode", 
                                               lastIpMode.getValue());
        }
    }

    void createIPPreferenceModeProperty(
        String propertyName, int value, boolean setValue) {

        if (thePropertyManager.propertyExists(propertyName)) {
            if (setValue) {
                ((IPPreferenceModeProperty)thePropertyManager.getProperty(
                                          propertyName)).setValue(value);
            }
        } else {
            IPPreferenceModeProperty createdProp = new IPPreferenceModeProperty(value);
            thePropertyManager.addProperty(createdProp, propertyName, true);
        }
    }

    /* return true if IPPreferencemode has changed from its old value */
    boolean commitIPPreferenceModeProperty(String propertyName, int value) {

        boolean committed = false;

        if( (value<0) || (value > 1) ) 
            value = 0;
	
        if (thePropertyManager.propertyExists(propertyName)) {
            IPPreferenceModeProperty oldProp = (IPPreferenceModeProperty)
                thePropertyManager.getProperty(propertyName);

            if (oldProp.getValue() != value) {
                oldProp.setValue(value);
                oldProp.commit();                            
                committed = true;
            }
        } else {
            createIPPreferenceModeProperty(propertyName, value, true);
            // commit it
            ((IPPreferenceModeProperty)
              thePropertyManager.getProperty(propertyName)).commit();
            committed = true;
        }

        return committed;
    }

    /**
     * requestConfigFileFromTFTP
     * Requests the file over TFTP; non-default files get a random token
     * appended to the destination name.
     */
    private void requestConfigFileFromTFTP(String fileName, String destFileName) {
    	if(!isDefaultConfig(fileName) && !isDefaultHSCfg(destFileName)) {
            this.currToken = 10000 + (new Random()).nextInt(90000);
            destFileName += "." + String.valueOf(this.currToken);
        }
        
    	BooleanProperty encryptedConfig  = (BooleanProperty)
            thePropertyManager.getProperty("device.settings.config.encrConfig");
    	notice("Requesting CONFIG file: " + destFileName + " from TFTP Service(1), encrypt = " + encryptedConfig.getValue() + 
                ",isApplyingConfigFromFlash:" + isApplyingConfigFromFlash);

        isApplyingConfigFromFlash = false;
        if (this.tftpInterface != null) {

            TraceDefaults.traceInterface.breadcrumb("CONFIG-MGR", "TFTP", "tftpRequest", destFileName, "");

            this.tftpInterface.tftpRequest(fileName, destFileName, this.configInterface, false,
                    (isDefaultHSCfg(destFileName) || !encryptedConfig.getValue() ? 1 : 2));
        } else {
        	this.error("tftpInterface is null, config file is not downloaded");
        	this.tftpService = SystemManager.getService(class$cip$tftp$ITftp == null ? class$cip$tftp$ITftp=class$("cip.tftp.ITftp") : class$cip$tftp$ITftp);
        	if(this.tftpService != null) {
        		this.tftpInterface = (ITftp) this.tftpService.getInterface(class$cip$tftp$ITftp == null ? class$cip$tftp$ITftp=class$("cip.tftp.ITftp") : class$cip$tftp$ITftp);
        	}
            updatingConfigFile = false;
        }
    }
    
    /**
     * requestHeadsetConfigFile
     */
    synchronized void requestHeadsetConfigFile() {
        requestConfigFileFromTFTP(headsetConfigFileName,
            FileSystem.RAM_FILESYSTEM + "defaultheadsetconfig.json");
    }
    
    /**
     * requestConfigFile
     */
    synchronized void requestConfigFile(String fileName) {
        requestConfigFileFromTFTP(fileName, FileSystem.RAM_FILESYSTEM + fileName);
    }
    
    // Requests the config file using the given tftp mode.
    synchronized void requestConfigFile(String fileName, int tftpMode) {

    	String destFileName = FileSystem.RAM_FILESYSTEM + fileName;
        
        if(!isDefaultConfig(fileName)) {
        	/*
             * Use a five digit random number. 
        	 */
            this.currToken = 10000 + (new Random()).nextInt(90000);
            destFileName += "." + String.valueOf(this.currToken);
        }    
        
        notice("Requesting CONFIG file from TFTP Service(2):" + fileName);
        this.tftpInterface.tftpRequest(fileName, destFileName, this.configInterface, false, tftpMode);

    }
    
    /**
     * requestTzUpdaterFile
     */
    synchronized void requestTzUpdaterFile() {

        info("Requesting tzupdater file from TFTP Service");
        this.tftpInterface.tftpRequest(this.tzUpdater, FileSystem.RAM_FILESYSTEM + 
            this.tzUpdater, this.configInterface, false, 1);
    }

    protected static void setHeadsetConfigFileName(
            String headsetConfigFileNameIn) {
        headsetConfigFileName = headsetConfigFileNameIn;
    }

    public void propertyAdded(Property p) {
    }
    
    public void propertyRemoved(Property p) {
    }
    
    static Class class$cip$tftp$ITftp;
}
