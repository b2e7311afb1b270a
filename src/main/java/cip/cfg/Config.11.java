package cip.cfg;
import cip.edge.HEdgeProvider;
import cip.l10n.PhraseTags;
import cip.props.IPropertyListener;
import cip.props.NativePropertyManager;
import cip.props.Property;
import cip.setg.IPAddressingModeProperty;
import cip.sys.ITimerListener;
import cip.sys.IUpgradeListener;
import cip.tftp.ITftpListener;
import cip.xml.XmlCallAgentObject;
import cip.xml.XmlConfigObject;
import java.util.ArrayList;

public abstract class Config implements IPropertyListener, ITftpListener, ITimerListener, IUpgradeListener
{

    /*
     * The hedge provider talking to edge
     */
    private HEdgeProvider hedgePro = null;

    /*
     * Config levels, from highest to lowest priority: vendor, common, enterprise
     */
    private static XmlVendorConfigObject vendorXmlConfig = null;
    private static XmlVendorConfigObject commonXmlConfig = null;
    private static XmlVendorConfigObject enterpriseXmlConfig = null;

    private void requestOnpremToken(String clientType, boolean phoneActiveOnPortOne)
    {
        notice("requestOnpremToken, invoke edge_gateway api to request token");
        int result = hedgePro.requestOnpremToken(clientType, phoneActiveOnPortOne);
        notice("requestOnpremToken, result of request token: " + result);

        setStatusMessage(result == 0 ? PhraseTags.getPhraseText(5517)
                : PhraseTags.getPhraseText(5518));
    }

    private void setDnldUnsignedFileViaHttps(boolean downloadFileViaHttp)
    {
        notice("setDnldUnsignedFileViaHttps, set value: " + downloadFileViaHttp);
        try
        {
            boolean oldNonSignedFileDownloadValue = NativePropertyManager
                    .getBooleanProperty("device.settings.config.unSignedFileDnldHttps");

            if (oldNonSignedFileDownloadValue == downloadFileViaHttp)
            {
                debug("setDnldUnsignedFileViaHttps: dnldUnsignedFileViaHttps not changed, no need update property");
                return;
            }

            NativePropertyManager.setBooleanProperty("device.settings.config.unSignedFileDnldHttps",
                    downloadFileViaHttp);
        } catch (Exception e)
        {
            warn("setDnldUnsignedFileViaHttps, exception: " + e.getMessage());
        }
    }

    private void handleOAuthFQDNList(XmlConfigObject xmlCfgObj)
    {
        if (xmlCfgObj.fullConfig)
        {
            info("handleOAuthFQDNList, full config file, don't handle oAuthFQDNList");
            return;
        }

        String cucmNodes = getCucmNodes(xmlCfgObj, false);
        try
        {
            String oldCucmFQDNList = NativePropertyManager.getStringProperty("device.settings.config.cucmFQDNList");
            if (oldCucmFQDNList.equals(cucmNodes))
            {
                debug("handleOAuthCucmFQDNList: cucmFqdnList not changed, no need update property");
                return; // cucmFqdnList is not changed, no need update
            }

            NativePropertyManager.setStringProperty("device.settings.config.cucmFQDNList", cucmNodes);
        } catch (Exception e)
        {
            error("handleOAuthFQDNList, exception: " + e.getMessage());
        }
       
    }

    /**
     * Builds a ';' separated list of the CUCM node names.
     * 
     * @param xmlCfgObj
     * @param isIPv6 use the IPv6 node names when the device runs in IPv6-only mode
     * @return node name list
     */
    private String getCucmNodes(XmlConfigObject xmlCfgObj, boolean isIPv6)
    {
        IPAddressingModeProperty ipAddrMode = (IPAddressingModeProperty) Property
                .getProperty("device.settings.config.ipaddressingmode");

        StringBuffer sb = new StringBuffer();
        XmlCallAgentObject[] xmlCucmInfo = sortCcmList(xmlCfgObj.callManagerInfo);
        for (int i = 0; i < xmlCucmInfo.length; i++)
        {
            String nodeName = (isIPv6 && ipAddrMode.onlyOperateIpV6Mode()) ? xmlCucmInfo[i].ipv6NodeName
                    : xmlCucmInfo[i].ipv4NodeName;
            if (nodeName.length() > 0)
            {
                sb.append(nodeName).append(';');
            }
        }

        // drop the trailing separator
        if (sb.length() > 0)
        {
            sb.deleteCharAt(sb.length() - 1);
        }

        notice("getCucmNodes, ipAddrMode: " + ipAddrMode.toString() + ", cucm list: " + sb);

        return sb.toString();
    }



    final static class MultiLevelConfig
    {
        /**
         * Methods build property list and used xml label.
         * 
         * @param pUsedXmlLst
         * @return property list.
         */
        public static ArrayList getMultiLevelPropertyStoreData(XmlVendorConfigObject pUsedXmlLst,
                XmlVendorConfigObject comUsedXmlLst,
               XmlVendorConfigObject enUsedXmlLst)
        {
            ArrayList propertyList = new ArrayList();

            VendorConfigPropertyStoreMetaData propertyMetaData = VendorConfigPropertyStoreMetaData.getInstance();

            for (int i = 0, count = propertyMetaData.getSize(); i < count; i++)
            {
                PropertyStoreXmlData propertyData = new PropertyStoreXmlData();
                propertyMetaData.populateUnchangeableData(i, propertyData);

                propertyData.isAvailable = false;
                propertyData.value = null;

                Object pUsedXmlValue = null;
                Object comUsedXmlValue = null;
                Object enUsedXmlValue = null;
                Object activeXmlValue = null;

                String xmlLabel = propertyMetaData.getXmlTagForIndex(i);
                String cmnd = null;
                Object defValue = propertyMetaData.getDefaultValueForTagNotFound(i);
                int defPolicy = propertyMetaData.getDefaultPolicyForIndex(i);
                Object defaultValue = propertyMetaData.getDefaultValue(i);

                propertyData.value = defaultValue;

                pUsedXmlValue = pUsedXmlLst == null ? null : PropertyStoreMetaData
                        .getValueFromXmlForPropStoreData(propertyMetaData, pUsedXmlLst, xmlLabel, i,
                                propertyData.dataType);
                comUsedXmlValue = comUsedXmlLst == null ? null : PropertyStoreMetaData
                        .getValueFromXmlForPropStoreData(propertyMetaData, comUsedXmlLst, xmlLabel, i,
                                propertyData.dataType);
                enUsedXmlValue = enUsedXmlLst == null ? null : PropertyStoreMetaData
                        .getValueFromXmlForPropStoreData(propertyMetaData, enUsedXmlLst, xmlLabel, i,
                                propertyData.dataType);
                if (pUsedXmlValue != null && !pUsedXmlValue.equals(defValue))
                {
                    propertyData.isAvailable = true;
                    propertyData.value = pUsedXmlValue;
                }
                else if (comUsedXmlValue != null && !comUsedXmlValue.equals(defValue))
                {
                    propertyData.isAvailable = true;
                    propertyData.value = comUsedXmlValue;
                }
                else if (enUsedXmlValue != null && !enUsedXmlValue.equals(defValue))
                {
                    propertyData.isAvailable = true;
                    propertyData.value = enUsedXmlValue;
                }

                if (!propertyData.isAvailable)
                {
                    if (defPolicy == VendorConfigPropertyStoreMetaData.APPLY_DEFAULT_IF_UNAVAILABLE)
                    {
                        propertyData.isAvailable = true;
                    }
                }

                if (propertyData.isAvailable)
                {
                    propertyList.add(propertyData);
                }
            }

            return propertyList;
        }

        

        /**
         * @param tag
         * @return multi-level value, 255 in a level means unset
         */
        public static int getMultiLevelInt(String tag)
        {
            int def = XmlVendorConfigObject.getDefaultIntValue(tag);
            int value;

            if (enterpriseXmlConfig != null)
            {
                value = enterpriseXmlConfig.getInt(tag);

                if (value != 255)
                {
                    def = value;
                }
            }

            if (commonXmlConfig != null)
            {
                value = commonXmlConfig.getInt(tag);

                if (value != 255)
                {
                    def = value;
                }
            }

            if (vendorXmlConfig != null)
            {
                value = vendorXmlConfig.getInt(tag);

                if (value != 255)
                {
                    def = value;
                }
            }

            return def;
        }

        /**
         * @param tag
         * @return multi-level value, or the default if the device doesn't support the tag
         */
        public static int getSupportQEDMultiLevelInt(String tag)
        {
            // Check device is QED or not and call respective multi-level
            // config value.

            if (DeviceOtherCapabilities.supportConfigOfQED(tag))
            {
                return getMultiLevelInt(tag);
            }

            return XmlVendorConfigObject.getDefaultIntValue(tag);
        }

        /**
         * @param tag
         * @return vendor config value
         */
        public static int getVendorConfigInt(String tag)
        {
            int def = XmlVendorConfigObject.getDefaultIntValue(tag);
            int value;

            if (vendorXmlConfig != null)
            {
                value = vendorXmlConfig.getInt(tag);

                if (value != 255)
                {
                    def = value;
                }
            }

            return def;
        }

        /**
         * @param tag
         * @return multi-level string
         */
        public static String getMultiLevelStr(String tag)
        {
            String value;
            String def = XmlVendorConfigObject.getDefaultStringValue(tag);

            if (enterpriseXmlConfig != null)
            {
                value = enterpriseXmlConfig.getString(tag);

                if (!value.equals(""))
                {
                    def = value;
                }
            }

            if (commonXmlConfig != null)
            {
                value = commonXmlConfig.getString(tag);

                if (!value.equals(""))
                {
                    def = value;
                }
            }

            if (vendorXmlConfig != null)
            {
                value = vendorXmlConfig.getString(tag);

                if (!value.equals(""))
                {
                    def = value;
                }
            }

            return def;
        }

        /**
         * @param tag
         * @return vendor config string
         */
        public static String getVendorConfigStr(String tag)
        {
            String value;
            String def = XmlVendorConfigObject.getDefaultStringValue(tag);

            if (vendorXmlConfig != null)
            {
                value = vendorXmlConfig.getString(tag);

                if (!value.equals(""))
                {
                    def = value;
                }
            }

            return def;
        }

        /**
         * @param tag
         * @param def
         * @return ice value
         */
        public static int getMultiLevelIceInt(int tag, int def)
        {
            int value;

            if (enterpriseXmlConfig != null)
            {
                value = enterpriseXmlConfig.getIceInt(tag);

                if (value != 255)
                {
                    def = value;
                }
            }

            if (commonXmlConfig != null)
            {
                value = commonXmlConfig.getIceInt(tag);

                if (value != 255)
                {
                    def = value;
                }
            }

            if (vendorXmlConfig != null)
            {
                value = vendorXmlConfig.getIceInt(tag);

                if (value != 255)
                {
                    def = value;
                }
            }

            return def;
        }

        /**
         * @param tag
         * @return ice value
         */
        public static String getMultiLevelIceStr(int tag)
        {
            String value;
            String def = "";

            if (enterpriseXmlConfig != null)
            {
                value = enterpriseXmlConfig.getIceString(tag);

                if (!value.equals(""))
                {
                    def = value;
                }
            }

            if (commonXmlConfig != null)
            {
                value = commonXmlConfig.getIceString(tag);

                if (!value.equals(""))
                {
                    def = value;
                }
            }

            if (vendorXmlConfig != null)
            {
                value = vendorXmlConfig.getIceString(tag);

                if (!value.equals(""))
                {
                    def = value;
                }
            }

            return def;
        }

        /**
         * @param tag
         * @return configuration value
         */
        public static int getMultiLevelRemoteConfig(String tag)
        {
            int def = XmlVendorConfigObject.getDefaultIntValue(tag);
            int value;
            boolean supportsGigEthernet = DeviceNetworkCapabilities.supportsGigEthernet();

            if (enterpriseXmlConfig != null)
            {
                value = enterpriseXmlConfig.getInt(tag);

                if (value != 255)
                {
                    def = value;
                }
            }

            if (commonXmlConfig != null)
            {
                value = commonXmlConfig.getInt(tag);

                if (value != 255)
                {
                    def = value;
                }
            }

            // A device without gigabit Ethernet falls back from 1000 Mb to 100 Mb.
            if (!supportsGigEthernet && def == 1000)
            {
                def = 100;
            }

            if (vendorXmlConfig != null)
            {
                value = vendorXmlConfig.getInt(tag);

                if (value != 255)
                {
                    def = value;
                }
            }

            return def;
        }

        /**
         * @return display Refresh Rate
         */

        public static int getMultiLevelDisRefreshRate()
        {
            int value = getVendorConfigInt("displayRefreshRate");

            // config values 0 and 1 are mapped to the device's refresh rate values
            if (value == 0)
            {
                return 78;
            }
            else if (value == 1)
            {
                return 68;
            }
            else
            {
                return value;
            }
        }

       
    }

}
