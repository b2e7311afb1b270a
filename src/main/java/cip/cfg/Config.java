package cip.cfg;

import cip.app.INotifier;
import cip.callagent.HoldReversionPriorityProperty;
import cip.callagent.SingleButtonBargeProperty;
import cip.edge.HEdgeProvider;
import cip.io.FileSystem;
import cip.logger.Level;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.PropertyHelper;
import cip.props.PropertyManagerServices;
import cip.props.StringProperty;
import cip.sec.CapfProperty;
import cip.sec.ISecurity;
import cip.sec.SecurityModeProperty;
import cip.sec.SrstCertificateProperty;
import cip.sec.TvsProperty;
import cip.setg.IpStacksStateProperty;
import cip.srvc.Url;
import cip.sys.ITimerListener;
import cip.sys.IUpgradeListener;
import cip.sys.IUpgradeService;
import cip.sys.InterfaceProxy;
import cip.sys.MessageQueueManager;
import cip.sys.Service;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.tftp.ITftp;
import cip.tftp.ITftpListener;
import cip.xml.XmlConfigObject;
import cip.xml.XmlDefaultConfigObject;
import java.util.Random;

public abstract class Config implements IPropertyListener, ITftpListener, ITimerListener, IUpgradeListener
{
    public boolean isUpdatingConfigFile(){
        return updatingConfigFile;
    }
    private static final String DEFAULT_FILE = "XMLDefault.cnf.xml";
    private static final String DEFAULT_HEADSET_CFG_FILE = "defaultheadsetconfig.json";
    private static final String DEFAULT_FILE_SGN = DEFAULT_FILE + ".sgn";

    private static final String SRST_DISABLE_NAME = "Disable";
    private static final String SRST_LEGACY_NAME = "Legacy Configuration";
    private static final String SRST_GATEWAY_NAME = "Use Default Gateway";
    private static final String SRST_USER_SPRECIFIC_NAME = "User Specific";

    private static final byte SRST_UNAVAIL = -1;
    private static final byte SRST_DISABLE = 0;
    private static final byte SRST_DEFAULT_GATEWAY = 1;
    private static final byte SRST_LEGACY = 2;
    private static final byte SRST_USER_SPECIFIC = 3;

    public static final int CONFIG_NEED_LOAD_UPDATE = -1;
    public static final int CONFIG_FILE_NO_CHANGE = 0;
    public static final int CONFIG_FILE_CHANGED = 1;
    public static final int CONFIG_FILE_RETFTP = 2;
    public static final int CONFIG_FILE_CERT_MISMATCH = 3;
    public static final int CONFIG_FILE_RETFTP_LATER = 4;
    public static final int CONFIG_FILE_BAD_FORMAT = 5;
    public static final int CONFIG_FILE_DELAY_APPLYING_CHANGES = 6;
    public static final int CONFIG_FILE_MAR_SERVICE_DOMAIN_CHANGES = 7;
    public static final int MAX_CM_SERVERS = 5;
    public static final int MAX_TVS_SERVERS = 3;
    private static final int RETFTP_LATER_MIN = 0;
    private static final int RETFTP_LATER_RANGE = 300000; // 5 minutes
    private static final int CONFIG_TOKEN_MIN = 10000;
    private static final int CONFIG_TOKEN_RANGE = 90000;
    private int currToken;
    private IUpgradeService upgrade;
    private ITftp tftpInterface;
    private Service tftpService;
    private static String headsetConfigFileName = DEFAULT_HEADSET_CFG_FILE;
    protected PropertyManagerServices thePropertyManager;
    protected static String configFilename = "";
    public static final String SYSTEM_PERSITENT_TIME_FILE_NAME = "last.date";
    public static final String ADDL_MIGRATION_URL = "&newdevice=#DEVICENAME#&model=#MODEL#&protocol=#PROTOCOL#";
    public static final String ACTUAL_SERVER_PATH = "/tmp/actual_server";
    protected InterfaceProxy propertyListener;
    private HEdgeProvider hedgePro = null;
    protected INotifier notifier = null;
    private ISecurity security;
    private ITftpListener.Proxy configInterface;
    private MessageQueueManager theMessageQueue;
    protected CapfProperty capfProp;
    protected TvsProperty tvsProp;
    protected SecurityModeProperty securityMode = null;
    protected IpStacksStateProperty ipStacksStateProperty;
    protected VendorConfigIF vendorConfig;
    protected VpnConfig vpnConfig;
    final String EMPTY_STRING_VALUE = "";
    final String DEFAULT_TRUST_HASH_VALUE = "AFAFAFAF";
    private SrstCertificateProperty srstCertProp;
    protected HoldReversionPriorityProperty holdRevrPrioProp;
    protected SingleButtonBargeProperty singleButtonBargeProp;
    private StringProperty ipv4LoadServerProperty;
    private StringProperty ipv6LoadServerProperty;
    private StringProperty ipv4LogServerProperty;
    private StringProperty ipv6LogServerProperty;
    private static final String ZIP_SUFFIX = ".zip";
    private static final int MAX_TZ_TFTPS = 2;
    private String ziDirPath = null;
    private String tzOlsonVersion = null;
    private String tzUpdater = null;
    public static String J9TimeZoneFile = "j9-tzdata.jar";
    public static String OpenJDKTimeZoneFile = "tzdb.dat";
    private static final String HURON_TZ_UPDATER_FILE = "tzupdater.jar";

    public static String defaultHomeDir = "/usr/local";
    private String tzVersionPath = null;
    private int tzTftps = 0;
    private String timeZone = null;
    protected boolean registrationNeeded = true;
    static final String sshFileName = "sshUserInfo.txt";
    protected ITimerListener.Proxy timerProxy;
    private Timer confRetryTimer;
    private Timer updateConfigTimer = null;
    private Timer showLoginWindowTimer = null;
    private Timer headsetConfigTimer = null;
//    timeout value is 10000 ms.
    private static int SIGNIN_CFG_DOWNLOAD_TIMER = 10000 ;
    private Timer logoutTimer;
    private boolean localSetEMCCMode = false;
    private boolean SecureModeChanged = false;
    private boolean needSendMigrationUrl = false;
    protected boolean delayRegister = false;
    protected boolean updatingConfigFile = false;
    private int OAUTH_MODE_ENABLED = 1;
    private int OAUTH_MODE_DISABLED = 0;
    private int OAUTH_MODE_UNAVAILABLE = -1;

    private static XmlVendorConfigObject vendorXmlConfig = null;
    private static XmlVendorConfigObject commonXmlConfig = null;
    private static XmlVendorConfigObject enterpriseXmlConfig = null;
    private final String CACONFIG = "caconfig.json";
    private final char DELIMITER_SEMICOLON = ';';

    public static boolean isApplyingConfigFromFlash = false;
    private static final boolean FORCE_DEBUG = false;
    private boolean isDfBitChangedFromRestart = false;

    static Class class$cip$cfg$Config;
    static Class class$cip$sys$IUpgradeService;
    static Class class$cip$tftp$ITftp;
    static Class class$cip$app$INotifier;
    static Class class$cip$sec$ISecurity;
    static Class class$cip$sys$IReset;
    static Class class$cip$cfg$IConfig;
    static Class class$cip$cfg$XmlDefaultConfigParmObject;
    static Class class$cip$cfg$XmlConfigParmObject;

    protected Config(MessageQueueManager theMessageQueue)
    {
        this.theMessageQueue = theMessageQueue;
    }

    abstract int getDefaultSrstPort();

    protected static void debug(String message)
    {
        if (TraceDefaults.checkLevel(Level.DEBUG))
        {
            TraceDefaults.traceInterface.debug(Config.class.getName(), " ",message);
        }
    }
    protected static void info(String message)
    {
        if (TraceDefaults.checkLevel(Level.INFO))
        {
            TraceDefaults.traceInterface.info(Config.class.getName(), " ",message);
        }
    }
    protected static void notice(String message)
    {
        if (TraceDefaults.checkLevel(Level.NOTICE))
        {
            TraceDefaults.traceInterface.notice(Config.class.getName(), " ",message);
        }
    }
    protected static void warn(String message)
    {
        if (TraceDefaults.checkLevel(Level.WARN))
        {
            TraceDefaults.traceInterface.warn(Config.class.getName(), " ",message);
        }
    }
    protected static void error(String message)
    {
        if (TraceDefaults.checkLevel(Level.ERROR))
        {
            TraceDefaults.traceInterface.error(Config.class.getName(), " ",message);
        }
    }

    void preload()
    {
        thePropertyManager = SystemManager.getPropertyManager();
        vendorConfig = ConfigFactory.createVendorConfig();
        vendorConfig.setParent(this);
        hedgePro = HEdgeProvider.getInstance();

        if(DeviceNetworkCapabilities.supportVpn())
        {
            vpnConfig = new VpnConfig();
        }
        createAllProperties();
        createMraOnboardingFeatureToggle(true);
    }

    void load()
    {
        // subscribe to upgrade service
        upgrade = (IUpgradeService) SystemManager.getService(
                class$cip$sys$IUpgradeService == null ? (class$cip$sys$IUpgradeService = class$("cip.sys.IUpgradeService")) : class$cip$sys$IUpgradeService)
                .getInterface(class$cip$sys$IUpgradeService == null ? (class$cip$sys$IUpgradeService = class$("cip.sys.IUpgradeService")) : class$cip$sys$IUpgradeService);
        upgrade.subscribe(this);

        tftpService  = SystemManager.getService(class$cip$tftp$ITftp == null ? (class$cip$tftp$ITftp  = class$("cip.tftp.ITftp"))    : class$cip$tftp$ITftp);
        tftpInterface = (ITftp) tftpService.getInterface(class$cip$tftp$ITftp == null ? (class$cip$tftp$ITftp = class$("cip.tftp.ITftp")) : class$cip$tftp$ITftp);
        notifier = (INotifier) SystemManager.getService(class$cip$app$INotifier == null ? (class$cip$app$INotifier = class$("cip.app.INotifier")) : class$cip$app$INotifier).getInterface(class$cip$app$INotifier == null ? (class$cip$app$INotifier = class$("cip.app.INotifier")) : class$cip$app$INotifier);
        configInterface = (ITftpListener.Proxy) theMessageQueue.createProxy(new ITftpListener.Dispatcher(this), ITftpListener.FAMILY);

        // get a property dispatcher for listening the Tftp property
        propertyListener   = theMessageQueue.createProxy(new IPropertyListener.Dispatcher(this), IPropertyListener.FAMILY);

        try
        {
            // get the hostname
            String hostname = ((StringProperty)thePropertyManager.getProperty("device.settings.network.hostname")).getValue ();
            notice("load() => hostname:"+hostname);
            configFilename = hostname + ".cnf.xml";

        }
        catch (PropertyException ex)
        {
            notice("Get hostname failed: " + ex.toString());
            configFilename = DEFAULT_FILE;
        }

        thePropertyManager.addListener((IPropertyListener) propertyListener, "device.settings.network.tftpaddress1");
        thePropertyManager.addListener((IPropertyListener) propertyListener, "device.settings.network.tftpaddress2");
        thePropertyManager.addListener((IPropertyListener) propertyListener, "device.settings.network.hostname");
        thePropertyManager.addListener((IPropertyListener) propertyListener, "device.settings.config.timeshift");

 	    thePropertyManager.addListener((IPropertyListener) propertyListener,"device.callagent.callpreservationisactive");

        //add the call count property to listen to property changed
        thePropertyManager.addListener((IPropertyListener) propertyListener,"device.callagent.callcount");

        securityMode = (SecurityModeProperty) thePropertyManager.getProperty("device.settings.security.securityMode2");

        security = (ISecurity) SystemManager.getService(class$cip$sec$ISecurity == null ? (class$cip$sec$ISecurity = class$("cip.sec.ISecurity")) : class$cip$sec$ISecurity).getInterface(class$cip$sec$ISecurity == null? (class$cip$sec$ISecurity = class$("cip.sec.ISecurity")):class$cip$sec$ISecurity);

        ipStacksStateProperty = (IpStacksStateProperty) thePropertyManager.getProperty("device.settings.network.ipstacksstate");

        // get the timer proxy
        timerProxy = (ITimerListener.Proxy) theMessageQueue.createProxy(new ITimerListener.Dispatcher(this), ITimerListener.FAMILY);
        confRetryTimer = new Timer(timerProxy, "confRetryTimer");
        logoutTimer = new Timer(timerProxy, "logoutTimer");

        //add tz updater details
        String javaHome = System.getProperty("java.home");
        // only device type 659 keeps java.home; all others use defaultHomeDir
        if( DeviceType.getDeviceType() != 659 ){
            debug(" Set it to default /usr/local");
            javaHome = defaultHomeDir;
        }
        ziDirPath = javaHome + FileSystem.getDirectorySeparator() + "lib" + FileSystem.getDirectorySeparator() + "zi";
        tzVersionPath = ziDirPath + FileSystem.getDirectorySeparator() + "tz.version";
        info("ziDirPath=" + ziDirPath);

    }

    private void startAutoregCfgRetryTimer()
    {
        long delay = RETFTP_LATER_MIN + new Random().nextInt(RETFTP_LATER_RANGE);
        debug("start retftp_later timer (ms)" + delay);
        confRetryTimer.setInterval(delay, 1);
    }

    private void stopAutoregCfgRetryTimer()
    {
        debug("stopping the AutoregCfgRetryTimer");
        if (confRetryTimer != null)
        {
            confRetryTimer.cancel();
        }
    }

    void shutdown()
    {
        confRetryTimer.cancel();
        logoutTimer.cancel();
        stopUpdateConfigTimer();
        stopShowLoginWindowTimer();
        theMessageQueue.removeProxy(timerProxy);
        thePropertyManager.removeListener((IPropertyListener) propertyListener, "device.settings.network.tftpaddress1");
        thePropertyManager.removeListener((IPropertyListener) propertyListener, "device.settings.network.tftpaddress2");
        thePropertyManager.removeListener((IPropertyListener) propertyListener, "device.settings.network.hostname");
        thePropertyManager.removeListener((IPropertyListener) propertyListener, "device.settings.config.timeshift");
        theMessageQueue.removeProxy(propertyListener);
        theMessageQueue.removeProxy(configInterface);
        upgrade.unsubscribe(this);
    }

    /********************************************************************** 
     *
     * Start up methods 
     *
     *********************************************************************/
     
    /**
     * Create the default configuration object and add its protocol specific data.
     */
    protected XmlDefaultConfigObject getXmlDefaultConfigObject(XmlDefaultConfigParmObject parmObject)
    {


        XmlDefaultConfigObject configObject = null;

        // Create configuration objects with the right data.
        configObject = ConfigFactory.createDefaultXmlConfig(parmObject);

        // Convert the protocol specific data into the configuration file.
        convertProtocolSpecificDefaultConfigData(configObject, parmObject);

        return configObject;
    }

    public static String getEMCCString()
    {
        boolean curState;
        StringBuffer buffer = new StringBuffer();
        BooleanProperty modeValue  = (BooleanProperty) Property.getProperty("device.settings.config.emccmode");
        curState = Config.getEMCCState();
        BooleanProperty updateCfg  = (BooleanProperty) Property.getProperty("device.settings.config.emccupdatecfg");
        StringProperty tempTFTP1V4 = (StringProperty) Property.getProperty("device.settings.config.temptftpaddress1");
        StringProperty tempTFTP1V6 = (StringProperty) Property.getProperty("device.settings.config.temptftpaddress2");
        StringProperty tempTFTP2V4 = (StringProperty) Property.getProperty("device.settings.config.temptftpaddress3");
        StringProperty tempTFTP2V6 = (StringProperty) Property.getProperty("device.settings.config.temptftpaddress4");
        StringProperty logoutUri = (StringProperty) Property.getProperty("device.settings.config.visitinglogouturi");

        buffer.append("current EMCC state:" + curState);
        buffer.append(", EMCC Mode:" + modeValue);
        buffer.append(",emccUpdateCFG:" + updateCfg);
        buffer.append(",tempTftpAddress1:" + tempTFTP1V4);
        buffer.append(",tempTftpAddress2:" + tempTFTP1V6);
        buffer.append(",tempTftpAddress3:" + tempTFTP2V4);
        buffer.append(",tempTftpAddress4:" + tempTFTP2V6);
        buffer.append(",emcc-logoutUri:" + logoutUri);

        return buffer.toString();
    }

    protected void commitEMCCProperties(XmlConfigObject xmlConfig)
    {
        boolean curState;
        curState = getEMCCState();

        BooleanProperty emccMode  = (BooleanProperty) thePropertyManager.getProperty("device.settings.config.emccmode");
        BooleanProperty emccUpdateCfg = (BooleanProperty) thePropertyManager.getProperty("device.settings.config.emccupdatecfg");
        int vemPort = 80;
        debug( "[commitEMCCProperties] curState:" + curState +
               ", XmlConfigObject.tempTFTP1V4:" + XmlConfigObject.tempTFTP1V4 +
               ", XmlConfigObject.tempTFTP1V6:" + XmlConfigObject.tempTFTP1V6 +
               ", XmlConfigObject.tempTFTP2V4:" + XmlConfigObject.tempTFTP2V4 +
               ", XmlConfigObject.tempTFTP2V6:" + XmlConfigObject.tempTFTP2V6 +
               ", XmlConfigObject.vLogoutURI:" + XmlConfigObject.vLogoutURI);

        if( curState == false )
        {
            PropertyHelper.commitBooleanProperty("device.settings.config.emccmode", false);
            notice("[commitEMCCProperties] to notify sipcc of EMCC:disabled");
            setProtocolEMCCmode(false);
            PropertyHelper.commitBooleanProperty("device.settings.config.emccupdatecfg", false);

            if(!XmlConfigObject.vLogoutURI.equals(""))
            {
                error("Can't resolve tempTFTP XML tags, logout via URI");
                emccLogoutAndReset();
            }
        }
        else
        {
            if(xmlConfig.fullConfig)
                PropertyHelper.commitBooleanProperty("device.settings.config.emccupdatecfg", false);
            else
                PropertyHelper.commitBooleanProperty("device.settings.config.emccupdatecfg", true);

            PropertyHelper.commitBooleanProperty("device.settings.config.emccmode", true);
            notice("[commitEMCCProperties] to notify sipcc of EMCC:enabled");
            setProtocolEMCCmode(true);

            if( !XmlConfigObject.vLogoutURI.equals("")) {
                Url photParser = new Url("");
                String vemDNS  = photParser.getHostWithoutPort(XmlConfigObject.vLogoutURI);
                //get and set EMC Port from Logout url
                String vportStr  = photParser.getPort(XmlConfigObject.vLogoutURI);
                if( !vportStr.equals("") ){
                    try{
                        vemPort = Integer.valueOf(vportStr);
                    }catch (NumberFormatException e) {
                      e.printStackTrace();
                      if(XmlConfigObject.vLogoutURI.indexOf("https:")!= -1)
                          vemPort = 443; // default https port
                      else
                          vemPort = 80;  // default http  port
                    }
                }else{
                    notice("[commitEMCCProperties] no port number in url, use default 80 for http and 443 for https");
                    //add port number "80" for http and ;"443" for https
                    if(XmlConfigObject.vLogoutURI.indexOf("https:")!= -1)
                        vemPort = 443; // default https port
                    else
                        vemPort = 80;  // default http  port
                }
                PropertyHelper.commitStringProperty("device.settings.config.vemip", vemDNS );
                PropertyHelper.commitIntegerProperty("device.settings.config.vemport", vemPort);
                notice("[commitEMCCProperties] notify sipcc of [vEM-IP,vEM-Port]:[" + vemDNS + "," + vemPort +"]" );
                setProtocolEMCCserver(vemDNS,vemPort);
            }
        }

        PropertyHelper.commitStringProperty("device.settings.config.temptftpaddress1", XmlConfigObject.tempTFTP1V4);
        PropertyHelper.commitStringProperty("device.settings.config.temptftpaddress2", XmlConfigObject.tempTFTP1V6);
        PropertyHelper.commitStringProperty("device.settings.config.temptftpaddress3", XmlConfigObject.tempTFTP2V4);
        PropertyHelper.commitStringProperty("device.settings.config.temptftpaddress4", XmlConfigObject.tempTFTP2V6);
        //here is logout URI
        PropertyHelper.commitStringProperty("device.settings.config.visitinglogouturi", XmlConfigObject.vLogoutURI);

        setEMCCProperties(1);        // apply the current EMCC mode without local override

        debug("[commitEMCCProperties] curState=" +  curState + ", emccMode=" + emccMode.getValue() + ", emccUpdateCfg=" + emccUpdateCfg.getValue());
    }

    protected int setEMCCProperties(int mode)
    {
        int ret = 0;
        int emcc_mode = 0;
        int local_override = 0;
        BooleanProperty emccMode = (BooleanProperty) thePropertyManager.getProperty("device.settings.config.emccmode");
        StringProperty  tmpTfpAddr1 = (StringProperty) thePropertyManager.getProperty("device.settings.config.temptftpaddress1");
        StringProperty  tmpTfpAddr2 = (StringProperty) thePropertyManager.getProperty("device.settings.config.temptftpaddress2");
        StringProperty  tmpTfpAddr3 = (StringProperty) thePropertyManager.getProperty("device.settings.config.temptftpaddress3");
        StringProperty  tmpTfpAddr4 = (StringProperty) thePropertyManager.getProperty("device.settings.config.temptftpaddress4");

        if( emccMode.getValue() ) {
            emcc_mode = 1;
        }
        else {
            emcc_mode = 0;
        }

        boolean emccOn = emccMode.getValue();

        if( mode == 0)         // EMCC Mode is off
        {
            emccOn = false;
            emcc_mode = 0;
            local_override = 0;
        }
        else if( mode == 1)  // EMCC Mode is on, but no local_override
        {
            local_override = 0;
        }
        else if( mode == 2) // EMCC Mode is on, and there is local_override
        {
            local_override = 1;
        }
        else
        {
            error("Set EMCC Mode to tftpClient & Secd incorrect");
            return 0;
        }

        debug("[setEMCCProperties] emcc_mode:" + emccOn +
                      ", local_override:" + (local_override == 0 ? false : true) +
                      ", tempTftpAddress1:" + tmpTfpAddr1 +
                      ", tempTftpAddress2:" + tmpTfpAddr2 +
                      ", tempTftpAddress3:" + tmpTfpAddr3 +
                      ", tempTftpAddress4:" + tmpTfpAddr4);

        ITftp tftp  = (ITftp)SystemManager.getService(class$cip$tftp$ITftp == null ? (class$cip$tftp$ITftp  = class$("cip.tftp.ITftp"))    : class$cip$tftp$ITftp);

        tftp.setTempTftpAddress(emccOn, local_override == 0 ? false : true,
                                        tmpTfpAddr1.getValue(),
                                        tmpTfpAddr2.getValue(),
                                        tmpTfpAddr3.getValue(),
                                        tmpTfpAddr4.getValue() );

        ret = security.setSecurityEMCCStatus(emcc_mode);

        if( TraceDefaults.checkLevel(Level.INFO) && emccMode.getValue() ) {
            info("set EMCC Mode(" + emccMode.getValue() +")to SecD & tftpClient!, Secd(ret = " + ret + ")");
        }

        return ret;
    }

}
