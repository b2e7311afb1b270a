package cip.cfg;
import cip.edge.EdgeUtilities;
import cip.io.FileSystem;
import cip.io.FileUtil;
import cip.io.IpAddress;
import cip.logger.Level;
import cip.mmgr.SystemG722AdvertiseProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.PropertyHelper;
import cip.props.PropertyManagerServices;
import cip.props.StringProperty;
import cip.sec.CapfProperty;
import cip.sec.ISecurity;
import cip.sec.SrstCertificateProperty;
import cip.sec.TvsProperty;
import cip.setg.IPAddressingModeProperty;
import cip.setg.IpStacksStateProperty;
import cip.sys.ITimerListener;
import cip.sys.IUpgradeListener;
import cip.tftp.ITftpListener;
import cip.xml.XmlCallAgentObject;
import cip.xml.XmlConfigObject;
import cip.xml.XmlTvsInfoObject;

public abstract class Config
        implements IPropertyListener, ITftpListener, ITimerListener, IUpgradeListener {
    protected PropertyManagerServices thePropertyManager;

    private ISecurity security;

    protected CapfProperty capfProp;

    // TVS related properties
    protected TvsProperty tvsProp;

    protected VendorConfigIF vendorConfig;
    protected VpnConfig vpnConfig;
    private SrstCertificateProperty srstCertProp;


    protected boolean delayRegister = false;


    private boolean setConfigSrstProperties(XmlConfigObject configObject) {
        String srstOption = configObject.srstInfo.srstOption;
        int srstOptionInt = 0;
        boolean ipAddr1Chg = false;
        boolean ipAddr2Chg = false;
        boolean ipAddr3Chg = false;
        boolean ipV6Addr1Chg = false;
        boolean ipV6Addr2Chg = false;
        boolean ipV6Addr3Chg = false;
        boolean IpPort1Chg = false;
        boolean IpPort2Chg = false;
        boolean IpPort3Chg = false;
        boolean addrChg = false;
        String dgw;
        String ipv6dgw;

        security.removeSrstEntities();

        // translate SRST option from String to integer value
        if (srstOption.equals("Disable")) {
            srstOptionInt = 0;
        } else if (srstOption.equals("Legacy Configuration")) {
            srstOptionInt = 2;
        } else if (srstOption.equals("Use Default Gateway")) {
            srstOptionInt = 1;
        } else if (srstOption.equals("User Specific")) {
            srstOptionInt = 3;
        } else {
            // unknown option
            srstOptionInt = -1;
        }

        // set SRST properties based on SRST option
        if (srstOptionInt == 3) {
            // commit byte property
            PropertyHelper.commitByteProperty("device.settings.config.srstinfo.srstoption", (byte) srstOptionInt);
            // commit string properties
            ipAddr1Chg = PropertyHelper.commitStringProperty(
                    "device.settings.config.srstinfo.ipaddress1", configObject.srstInfo.ipAddr1);
            ipAddr2Chg = PropertyHelper.commitStringProperty(
                    "device.settings.config.srstinfo.ipaddress2", configObject.srstInfo.ipAddr2);
            ipAddr3Chg = PropertyHelper.commitStringProperty(
                    "device.settings.config.srstinfo.ipaddress3", configObject.srstInfo.ipAddr3);
            ipV6Addr1Chg = PropertyHelper.commitStringProperty(
                    "device.settings.config.srstinfo.ipv6address1", configObject.srstInfo.ipV6Addr1);
            ipV6Addr2Chg = PropertyHelper.commitStringProperty(
                    "device.settings.config.srstinfo.ipv6address2", configObject.srstInfo.ipV6Addr2);
            ipV6Addr3Chg = PropertyHelper.commitStringProperty(
                    "device.settings.config.srstinfo.ipv6address3", configObject.srstInfo.ipV6Addr3);

            // commit integer properties
            IpPort1Chg = PropertyHelper.commitIntegerProperty(
                    "device.settings.config.srstinfo.port1", configObject.srstInfo.port1);
            IpPort2Chg = PropertyHelper.commitIntegerProperty(
                    "device.settings.config.srstinfo.port2", configObject.srstInfo.port2);
            IpPort3Chg = PropertyHelper.commitIntegerProperty(
                    "device.settings.config.srstinfo.port3", configObject.srstInfo.port3);

            boolean ipv4 = (configObject.srstInfo.ipAddr1.length() > 0) ? true : false;
            // commit SRST certificate
            if (hasSrstCert(configObject.srstInfo.base64Cert)) {
                srstCertProp.setValue(ipv4 ? configObject.srstInfo.ipAddr1 : configObject.srstInfo.ipV6Addr1,
                        configObject.srstInfo.base64Cert, configObject.srstInfo.isSecure);
            } else {
                srstCertProp.setValue(ipv4 ? configObject.srstInfo.ipAddr1 : configObject.srstInfo.ipV6Addr1,
                        new byte[]{}, configObject.srstInfo.isSecure);
            }
            srstCertProp.commit();
        } else if (srstOptionInt == 1) {
            // commit byte property
            PropertyHelper.commitByteProperty("device.settings.config.srstinfo.srstoption", (byte) srstOptionInt);

            try {
                dgw = ((StringProperty) (thePropertyManager.getProperty("device.settings.network.defaultgateway1"))).getValue();
                ipv6dgw = ((StringProperty) (thePropertyManager.getProperty("device.settings.network.ipv6defaultgateway1"))).getValue();

                ipAddr1Chg = PropertyHelper.commitStringProperty(
                        "device.settings.config.srstinfo.ipaddress1", dgw);
                ipV6Addr1Chg = PropertyHelper.commitStringProperty(
                        "device.settings.config.srstinfo.ipv6address1", ipv6dgw);
                notice("current default gateway address---v4Gateway:" + dgw + " v6Gateway:" + ipv6dgw);
                boolean ipv4 = (dgw.length() > 0) ? true : false;
                // commit SRST certificate
                if (hasSrstCert(configObject.srstInfo.base64Cert)) {
                    srstCertProp.setValue(ipv4 ? dgw : ipv6dgw,
                            configObject.srstInfo.base64Cert, configObject.srstInfo.isSecure);
                } else {
                    srstCertProp.setValue(ipv4 ? dgw : ipv6dgw,
                            new byte[]{}, configObject.srstInfo.isSecure);
                }
            } catch (PropertyException pe) {
                ipAddr1Chg = PropertyHelper.commitStringProperty(
                        "device.settings.config.srstinfo.ipaddress1", "");
                ipV6Addr1Chg = PropertyHelper.commitStringProperty(
                        "device.settings.config.srstinfo.ipv6address1", "");
                srstCertProp.setValue("", new byte[]{}, false);
            }

            // clear the remaining addresses and reset the ports
            ipAddr2Chg = PropertyHelper.commitStringProperty(
                    "device.settings.config.srstinfo.ipaddress2", "");
            ipAddr3Chg = PropertyHelper.commitStringProperty(
                    "device.settings.config.srstinfo.ipaddress3", "");
            ipV6Addr2Chg = PropertyHelper.commitStringProperty(
                    "device.settings.config.srstinfo.ipv6address2", "");
            ipV6Addr3Chg = PropertyHelper.commitStringProperty(
                    "device.settings.config.srstinfo.ipv6address3", "");
            IpPort1Chg = PropertyHelper.commitIntegerProperty(
                    "device.settings.config.srstinfo.port1", getDefaultSrstPort());
            IpPort2Chg = PropertyHelper.commitIntegerProperty(
                    "device.settings.config.srstinfo.port2", getDefaultSrstPort());
            IpPort3Chg = PropertyHelper.commitIntegerProperty(
                    "device.settings.config.srstinfo.port3", getDefaultSrstPort());
            srstCertProp.commit();
        } else {
            // commit byte property
            PropertyHelper.commitByteProperty("device.settings.config.srstinfo.srstoption", (byte) srstOptionInt);

            // commit string properties
            ipAddr1Chg = PropertyHelper.commitStringProperty(
                    "device.settings.config.srstinfo.ipaddress1", "");
            ipAddr2Chg = PropertyHelper.commitStringProperty(
                    "device.settings.config.srstinfo.ipaddress2", "");
            ipAddr3Chg = PropertyHelper.commitStringProperty(
                    "device.settings.config.srstinfo.ipaddress3", "");
            ipV6Addr1Chg = PropertyHelper.commitStringProperty(
                    "device.settings.config.srstinfo.ipv6address1", "");
            ipV6Addr2Chg = PropertyHelper.commitStringProperty(
                    "device.settings.config.srstinfo.ipv6address2", "");
            ipV6Addr3Chg = PropertyHelper.commitStringProperty(
                    "device.settings.config.srstinfo.ipv6address3", "");

            // commit integer properties
            IpPort1Chg = PropertyHelper.commitIntegerProperty(
                    "device.settings.config.srstinfo.port1", getDefaultSrstPort());
            IpPort2Chg = PropertyHelper.commitIntegerProperty(
                    "device.settings.config.srstinfo.port2", getDefaultSrstPort());
            IpPort3Chg = PropertyHelper.commitIntegerProperty(
                    "device.settings.config.srstinfo.port3", getDefaultSrstPort());

            // clear SRST certificate
            srstCertProp.setValue("", new byte[]{}, false);
            srstCertProp.commit();
        }

        // if any of the config entities above changed, return true; else, return false
        if (addrChg || ipAddr1Chg || ipAddr2Chg || ipAddr3Chg || ipV6Addr1Chg ||
                ipV6Addr2Chg || ipV6Addr3Chg || IpPort1Chg ||
                IpPort2Chg || IpPort3Chg) {
            addrChg = true;
        } else {
            addrChg = false;
        }

        return addrChg;
    }

    private boolean hasSrstCert(byte[] certBytes) {
        boolean hasSrstCert = false;
        int i;

        // search for SRST cert; if cert exists, return true; else, return false
        for (i = 0; i < certBytes.length; i++) {
            if (certBytes[i] != 0) {
                hasSrstCert = true;
                break;
            }
        }

        return hasSrstCert;
    }

    // sort in priority order and return an array
    public static XmlCallAgentObject[] sortCcmList(XmlCallAgentObject[] unsortedList) {
        XmlCallAgentObject[] sortedList = new XmlCallAgentObject[unsortedList.length];

        System.arraycopy(unsortedList, 0, sortedList, 0, unsortedList.length);
        XmlCallAgentObject temp;
        int max;
        boolean swapped;
        max = sortedList.length;
        while (--max >= 0) {
            swapped = false;
            for (int i = 0; i < max; i++) {
                if (sortedList[i].priority > sortedList[i + 1].priority) {
                    temp = sortedList[i];
                    sortedList[i] = sortedList[i + 1];
                    sortedList[i + 1] = temp;
                    swapped = true;
                }
            }
            if (!swapped) {
                break;
            }
        }
        return sortedList;
    }

    // sort in priority order and return an array
    protected XmlTvsInfoObject[] sortTvsList(XmlTvsInfoObject[] unsortedList) {
        XmlTvsInfoObject[] sortedList = new XmlTvsInfoObject[unsortedList.length];

        System.arraycopy(unsortedList, 0, sortedList, 0, unsortedList.length);
        XmlTvsInfoObject temp;
        int max;
        boolean swapped;
        max = sortedList.length;
        while (--max >= 0) {
            swapped = false;
            for (int i = 0; i < max; i++) {
                if (sortedList[i].priority > sortedList[i + 1].priority) {
                    temp = sortedList[i];
                    sortedList[i] = sortedList[i + 1];
                    sortedList[i + 1] = temp;
                    swapped = true;
                }
            }
            if (!swapped) {
                break;
            }
        }
        return sortedList;
    }

    private boolean setConfigEncrProperties(boolean encrConfig) {

        PropertyHelper.commitBooleanProperty("device.settings.config.encrConfig", encrConfig);

        return true;
    }


    private boolean certHashMatches(String hashString) {
        String lscHash = null;
        String micHash = null;

        if (hashString == null || hashString.equals("")) {
            debug("******* CONFIG FILE HASH ********");
            debug("empty or null - returning false");
            return false;
        }
        debug("******* CONFIG FILE HASH ********");
        debug(hashString);

        lscHash = security.getCertHash(1);

        debug("******* LSC HASH ********");
        debug(lscHash);

        if (lscHash != null && hashString.equals(lscHash)) {
            return true;
        }

        micHash = security.getCertHash(0);
        debug("******* MIC HASH ********");
        debug(micHash);
        if (micHash != null && hashString.equals(micHash)) {
            return true;
        }

        return false;
    }

    private boolean setConfigCapfProperties(XmlConfigObject configObject, boolean autoConfigEnabled) {

        boolean CapfChangeProcessed = false;

        int configDscp = ((IntegerProperty) thePropertyManager.getProperty("device.config.io.dscp.config")).getValue();

        capfProp.setValue(configObject.capfInfo.processNodeName, configObject.capfInfo.ipv6Address,
                configObject.capfInfo.phonePort, configObject.capfAuthMode,
                configObject.capfInfo.ipMode, configDscp);

        capfProp.commit();
        if (configObject.capfInfo.ipv6Address != null && !configObject.capfInfo.ipv6Address.equals("")) {
            PropertyHelper.commitStringProperty("device.settings.network.ipv6capfserver", configObject.capfInfo.ipv6Address);
        }

        if (autoConfigEnabled) {
            capfProp.processCapf(2);
        }

        return CapfChangeProcessed;
    }


    boolean setConfigTvsProperty(XmlTvsInfoObject[] tvsInfo, int ipMode, int ipPref, int DSCP) {

        notice("setConfigTvsProperty IP mode " + ipMode + "IP Pref " + ipPref + "DSCP " + DSCP);
        XmlTvsInfoObject[] sortedTvsList = sortTvsList(tvsInfo);
        tvsProp.setValue(sortedTvsList[0].ipv4NodeName, sortedTvsList[0].ipv6NodeName, sortedTvsList[0].tvsPort,
                sortedTvsList[1].ipv4NodeName, sortedTvsList[1].ipv6NodeName, sortedTvsList[1].tvsPort,
                sortedTvsList[2].ipv4NodeName, sortedTvsList[2].ipv6NodeName, sortedTvsList[2].tvsPort, ipMode, ipPref, DSCP);

        return true;
    }


    protected boolean traceDnsv4Error() {

        boolean ret = true;
        IPAddressingModeProperty ipMode = (IPAddressingModeProperty) Property.getProperty("device.settings.config.ipaddressingmode");
        IpStacksStateProperty ipStack = (IpStacksStateProperty) (thePropertyManager.getProperty("device.settings.network.ipstacksstate"));
        if (delayRegister) {
            ret = false;
        } else if ((ipMode.ipV4ModeValid()) && ipStack.isIPv4Valid() && IpAddress.isIpv4AddressValid()) {
            ret = true;
        } else {
            ret = false;
        }
        return ret;
    }

    protected boolean traceDnsv6Error() {

        boolean ret = true;
        IPAddressingModeProperty ipMode = (IPAddressingModeProperty) Property.getProperty("device.settings.config.ipaddressingmode");
        IpStacksStateProperty ipStack = (IpStacksStateProperty) (thePropertyManager.getProperty("device.settings.network.ipstacksstate"));
        if (delayRegister) {
            ret = false;
        } else if ((ipMode.ipV6ModeValid()) && ipStack.isIPv6Valid() && IpAddress.isIpv6AddressValid()) {
            ret = true;
        } else {
            ret = false;
        }
        return ret;
    }

    boolean setConfigCallAgentProperties(XmlCallAgentObject[] ccmInfo) {

        boolean ccmListChanged = false;
        boolean tmpbool = false;
        boolean nameChangeResult = false;
        boolean nameV6ChangeResult = false;
        boolean portChangeResult = false;
        boolean addrChangeResult = false;
        boolean addrV6ChangeResult = false;

        XmlCallAgentObject[] sortedList = sortCcmList(ccmInfo);
        for (int i = 0; i < sortedList.length; i++) {
            notice("CUCM in config file: #" + i + " " + sortedList[i].toString());

            nameChangeResult = PropertyHelper.commitStringProperty("device.settings.config.callmanager.callmanager" + (i + 1) + ".name", sortedList[i].ipv4NodeName);
            nameV6ChangeResult = PropertyHelper.commitStringProperty("device.settings.config.callmanager.callmanager" + (i + 1) + ".nameipv6", sortedList[i].ipv6NodeName);

            portChangeResult = PropertyHelper.commitIntegerProperty("device.settings.config.callmanager.callmanager" + (i + 1) + ".port", sortedList[i].ethernetPort);

            // Clear the auto generated addresses
            addrChangeResult = PropertyHelper.commitStringProperty("device.settings.config.callmanager.callmanager" + (i + 1) + ".address", "");
            addrV6ChangeResult = PropertyHelper.commitStringProperty("device.settings.config.callmanager.callmanager" + (i + 1) + ".addressipv6", "");

            tmpbool = nameChangeResult || nameV6ChangeResult || portChangeResult || addrChangeResult || addrV6ChangeResult;
            if (tmpbool) ccmListChanged = true;
        }
        return ccmListChanged;
    }

    private boolean isCallManagerListEmpty(XmlConfigObject configObject) {
        XmlCallAgentObject[] callManagerInfo = configObject.callManagerInfo;
        int i = 0;
        while (i < callManagerInfo.length) {
            XmlCallAgentObject tmp = callManagerInfo[i];
            debug("[isCallManagerListEmpty] CUCM#:" + i + " => " + tmp);
            if ((tmp.ipv4NodeName != null && tmp.ipv4NodeName.length() > 0) ||
                    (tmp.ipv6NodeName != null && tmp.ipv6NodeName.length() > 0)) {
                return false;
            }
            i++;
        }
        return true;
    }

    private void createConfigSrstProperties(boolean isUserDefault) {
        // create if does not exist
        if (!thePropertyManager.propertyExists("device.settings.srst.cert")) {
            srstCertProp = new SrstCertificateProperty();
            thePropertyManager.addProperty(srstCertProp, "device.settings.srst.cert", true);
        } else if (isUserDefault) {
            srstCertProp = (SrstCertificateProperty) (thePropertyManager.getProperty("device.settings.srst.cert"));
            srstCertProp.setValue("", new byte[]{}, false);
        } else {
            srstCertProp = (SrstCertificateProperty) (thePropertyManager.getProperty("device.settings.srst.cert"));
        }

        // create new properties, or delete and re-create new properties
        PropertyHelper.createByteProperty("device.settings.config.srstinfo.srstoption", (byte) 1, isUserDefault); // Def 1:use default gateway

        // set default IP address of srst1 to be the default gateway
        StringProperty defaultGateway;
        StringProperty defaultGatewayV6;
        try {
            defaultGateway = (StringProperty) thePropertyManager.getProperty("device.settings.network.defaultgateway1");
            defaultGatewayV6 = (StringProperty) thePropertyManager.getProperty("device.settings.network.ipv6defaultgateway1");
            PropertyHelper.createStringProperty("device.settings.config.srstinfo.ipaddress1", defaultGateway.getValue(), isUserDefault);
            PropertyHelper.createStringProperty("device.settings.config.srstinfo.ipv6address1", defaultGatewayV6.getValue(), isUserDefault);
        } catch (PropertyException pe) {
            PropertyHelper.createStringProperty("device.settings.config.srstinfo.ipaddress1", "", isUserDefault);
            PropertyHelper.createStringProperty("device.settings.config.srstinfo.ipv6address1", "", isUserDefault);
        }

        PropertyHelper.createStringProperty("device.settings.config.srstinfo.ipaddress2", "", isUserDefault);
        PropertyHelper.createStringProperty("device.settings.config.srstinfo.ipaddress3", "", isUserDefault);
        PropertyHelper.createIntegerProperty("device.settings.config.srstinfo.port1", getDefaultSrstPort(), isUserDefault);
        PropertyHelper.createIntegerProperty("device.settings.config.srstinfo.port2", getDefaultSrstPort(), isUserDefault);
        PropertyHelper.createIntegerProperty("device.settings.config.srstinfo.port3", getDefaultSrstPort(), isUserDefault);
    }

    private void createConfigCallAgentProperties(boolean isUserDefault) {

        for (int i = 0; i < 5; i++) {
            PropertyHelper.createStringProperty("device.settings.config.callmanager.callmanager" + (i + 1) + ".name", "", isUserDefault);
            PropertyHelper.createStringProperty("device.settings.config.callmanager.callmanager" + (i + 1) + ".nameipv6", "", isUserDefault);

            PropertyHelper.createStringProperty("device.settings.config.callmanager.callmanager" + (i + 1) + ".address", "", isUserDefault);
            PropertyHelper.createStringProperty("device.settings.config.callmanager.callmanager" + (i + 1) + ".addressipv6", "", isUserDefault);
            PropertyHelper.createIntegerProperty("device.settings.config.callmanager.callmanager" + (i + 1) + ".port", 2000, isUserDefault);
        }
    }

    protected void deleteConfig(boolean keepCtl) {
        deleteSystemPersistentTimeFile(keepCtl);

        if (keepCtl) {
            EdgeUtilities.resetAll();

            try {
                thePropertyManager.removeProperty("device.settings.capf");
                thePropertyManager.removeProperty("device.settings.network.ipv6capfserver");
            } catch (PropertyException ignore) {
                if (TraceDefaults.checkLevel(Level.WARN)) {
                    TraceDefaults.traceInterface.warn(getClass().getName(), "?", ignore.toString());
                }
            }
        }
        vendorConfig.deleteConfig();
        if (DeviceNetworkCapabilities.supportVpn()) {
            vpnConfig.deleteConfig();
        }

        if (!keepCtl) {
            try {
                thePropertyManager.removeProperties("device.settings.config.*");
            } catch (PropertyException ex) {
                warn(ex.toString());
            }
        } else {
            SipConfig.deleteConfigFileInFlash();
        }
        if (DeviceOtherCapabilities.isSynSecd()) {
            security.setSSHInfo(1, "", "");
        } else if (security.secureFileOp(3, "sshUserInfo.txt", null) == 1) {
            warn("Delete of sshUserInfo file failed ");
        }
    }

    protected void deleteSystemPersistentTimeFile(boolean keepCtl) {
        if (keepCtl) {
            String fullPath = null;
            try {
                fullPath = FileSystem.getActualPath("last.date");
                if (fullPath != null) {
                    boolean result = FileUtil.deleteFile(fullPath);
                    notice("[CSCuq91541] system-persistent-time file, deleted?" + result);
                }
            } catch (Throwable t) {
                warn("[CSCuq91541]" + t.toString());
            }
        }
    }

    private final void createSystemG722AdvertiseProperty(final String g722Property, final int value, boolean defer) {
        try {
            if (thePropertyManager.propertyExists(g722Property)) {
                if (defer) {
                    ((SystemG722AdvertiseProperty) thePropertyManager.getProperty(g722Property)).setPropertyValue(value);
                }
            } else {
                SystemG722AdvertiseProperty defaultProp = new SystemG722AdvertiseProperty();
                thePropertyManager.addProperty(defaultProp, g722Property, true);
            }
        } catch (PropertyException ex) {
            if (TraceDefaults.checkLevel(Level.ERROR)) {
                TraceDefaults.traceInterface.printStackTrace(ex);
            }
        }
    }

    private final void commitSystemG722AdvertiseProperty(final String g722Property, final int value) {
        info("commitSystemG722AdvertiseProperty--(advertiseG722Codec READ FROM XML:" + value + ")\n");
        try {
            if (thePropertyManager.propertyExists(g722Property)) {
                ((SystemG722AdvertiseProperty) thePropertyManager.getProperty(g722Property)).setPropertyValue(value);
            } else {
                createSystemG722AdvertiseProperty(g722Property, value, true);
                ((SystemG722AdvertiseProperty) thePropertyManager.getProperty(g722Property)).commit();
            }
        } catch (PropertyException ex) {
            if (TraceDefaults.checkLevel(Level.ERROR)) {
                TraceDefaults.traceInterface.printStackTrace(ex);
            }
        }
    }

}
