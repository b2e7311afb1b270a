/*
 * Fetches the device configuration through the TFTP service, checks the downloaded XML, and
 * commits its settings into the shared property manager. preload() must run before load(), because
 * it sets up the property manager and base properties that load() and every later step read.
 * Download results come back through message-queue proxies made in load(). tftpRequest() passes
 * them to handleTftpResponse(), which parses the file and feeds processConfigNoError(); the result
 * code that returns picks the next step. Shared state includes the pending-request flag, the
 * random request token, the static vendor, common and enterprise levels read by MultiLevelConfig,
 * and the timers handled by timerFired().
 */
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
import java.util.HashSet;
import java.util.Iterator;
import cip.io.DscpProperty;
import cip.l10n.PhraseTags;
import cip.logger.Alarmer;
import cip.logger.NotSupportAlarm;
import cip.props.IntegerProperty;
import cip.props.XmlProperty;
import cip.setg.IPAddressingModeProperty;
import cip.setg.IPPreferenceModeProperty;
import cip.setg.PersonalizationProperty;
import cip.setg.StatusProperty;
import cip.vpn.Vpn;
import cip.xml.XmlDocument;
import cip.xml.XmlNonXsiConstants;
import cip.xml.XmlParser;
import cip.xml.XmlParserException;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import cip.app.Notification;
import cip.edge.EdgeUtilities;
import cip.io.FileUtil;
import cip.io.NetUtil;
import cip.metrics.NativeMetrics;
import cip.push.UriRegistry;
import cip.sys.IReset;
import cip.base.HeadsetHelper;
import cip.edge.EdgeStateProperty;
import cip.headsetmgr.NativeHeadSetManager;
import cip.l10n.LocaleProperty;
import cip.mmgr.SystemG722AdvertiseProperty;
import cip.sys.ResetService;
import cip.accessibility.VF_Service;
import cip.props.InvalidPropertyNameException;
import cip.props.NativePropertyManager;
import cip.props.NoSuchPropertyException;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import cip.io.IpAddress;
import cip.xml.XmlCallAgentObject;
import cip.xml.XmlTvsInfoObject;
import cip.logger.DownloadFailAlarm;
import cip.logger.DownloadStartAlarm;
import cip.logger.DownloadSuccessAlarm;
import cip.sys.UpgradeStatusIF;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import cip.tftp.TftpService;
import cip.util.StringUtil;
import java.util.Collection;
import java.util.ArrayList;

/**
 * The configuration class. This is the base class of all the configuration
 * classes.
 * 
 */
public abstract class Config implements IPropertyListener, ITftpListener, ITimerListener, IUpgradeListener
{
    /**
     * Tells callers whether a config file request is outstanding. updateConfig() sets the flag
     * just before requesting and returns early while it is set. tftpRequest() clears it when any
     * reply other than the tzupdater file arrives. requestConfigFileFromTFTP() also clears it when
     * it has no TFTP interface to send on.
     */
    public boolean isUpdatingConfigFile(){
        return updatingConfigFile;
    }
    /**
     * Config name that load() falls back to when the hostname property can't be read.
     * isDefaultConfig() treats any name containing this text as the default file. Such a file gets
     * no random token suffix and takes the default-file branch of processConfigNoError().
     */
    private static final String DEFAULT_FILE = "XMLDefault.cnf.xml";
    /**
     * Starting value of headsetConfigFileName. setHeadsetConfigFileName() can change the remote
     * name, but requestHeadsetConfigFile() writes the local RAM copy under this fixed name. That
     * lets isDefaultHSCfg() recognise the reply.
     */
    private static final String DEFAULT_HEADSET_CFG_FILE = "defaultheadsetconfig.json";
    private static final String DEFAULT_FILE_SGN = DEFAULT_FILE + ".sgn";

    /**
     * The same four texts appear as literals in setConfigSrstProperties(), which compares
     * srstOption against them exactly and case-sensitively. Disable gives 0, Use Default Gateway
     * 1, Legacy Configuration 2 and User Specific 3, matching the byte codes below; any other text
     * gives -1.
     */
    private static final String SRST_DISABLE_NAME = "Disable";
    private static final String SRST_LEGACY_NAME = "Legacy Configuration";
    private static final String SRST_GATEWAY_NAME = "Use Default Gateway";
    private static final String SRST_USER_SPRECIFIC_NAME = "User Specific";

    /**
     * Values committed to the srstoption property. Only 3 keeps the file's addresses, ports and
     * certificate, and 1 copies the current default gateways. 0, 2 and -1 all clear the addresses
     * and certificate and reset the ports to getDefaultSrstPort().
     */
    private static final byte SRST_UNAVAIL = -1;
    private static final byte SRST_DISABLE = 0;
    private static final byte SRST_DEFAULT_GATEWAY = 1;
    private static final byte SRST_LEGACY = 2;
    private static final byte SRST_USER_SPECIFIC = 3;

    /**
     * Result codes of processConfigNoError(), which returns the literal -1 in place of
     * CONFIG_NEED_LOAD_UPDATE. For a full config file it returns 1 when any of the IP stack,
     * protocol, SRST or call agent commits reported a change, and 0 otherwise.
     * handleTftpResponse() and processConfigObject() switch on the code to retry, register, reset
     * or wait.
     */
    public static final int CONFIG_NEED_LOAD_UPDATE = -1;
    public static final int CONFIG_FILE_NO_CHANGE = 0;
    public static final int CONFIG_FILE_CHANGED = 1;
    public static final int CONFIG_FILE_RETFTP = 2;
    public static final int CONFIG_FILE_CERT_MISMATCH = 3;
    public static final int CONFIG_FILE_RETFTP_LATER = 4;
    public static final int CONFIG_FILE_BAD_FORMAT = 5;
    public static final int CONFIG_FILE_DELAY_APPLYING_CHANGES = 6;
    public static final int CONFIG_FILE_MAR_SERVICE_DOMAIN_CHANGES = 7;
    /**
     * Five call agent slots match the loop bound in createConfigCallAgentProperties(). Three TVS
     * entries match setConfigTvsProperty(), which reads entries 0 to 2 of the sorted list.
     */
    public static final int MAX_CM_SERVERS = 5;
    public static final int MAX_TVS_SERVERS = 3;
    /**
     * Bounds for the random auto-registration retry delay. startAutoregCfgRetryTimer() adds
     * nextInt(300000) to 0, so the delay runs from 0 to 299999 ms; for example, a draw of 120000
     * waits two minutes.
     */
    private static final int RETFTP_LATER_MIN = 0;
    private static final int RETFTP_LATER_RANGE = 300000; // 5 minutes
    /**
     * Bounds of the request token. The request methods compute 10000 + nextInt(90000) with the
     * same literals, giving 10000 to 99999, so each token has exactly five digits.
     */
    private static final int CONFIG_TOKEN_MIN = 10000;
    private static final int CONFIG_TOKEN_RANGE = 90000;
    /**
     * Token of the latest tokened request. Its digits are appended to the local file name, so
     * host1.cnf.xml becomes host1.cnf.xml.48213. handleTftpResponse() ignores a non-default reply
     * whose file name doesn't end with the current token, so a reply to an older request that
     * arrives after a newer request was sent is dropped.
     */
    private int currToken;
    /**
     * Upgrade service subscribed in load(). processLoadId() asks it for load downloads, and its
     * progress comes back through statusChanged().
     */
    private IUpgradeService upgrade;
    /**
     * Set in load(). requestConfigFileFromTFTP() fetches it again from the service when it is
     * null. The other request methods use it directly and so expect load() to have run.
     */
    private ITftp tftpInterface;
    private Service tftpService;
    /**
     * Remote name requested by requestHeadsetConfigFile(). It is static, so
     * setHeadsetConfigFileName() changes it for every instance.
     */
    private static String headsetConfigFileName = DEFAULT_HEADSET_CFG_FILE;

    /*----------------- instance data ----------------*/

    protected PropertyManagerServices thePropertyManager;
    /*----------------- internal constants -------------*/

    protected static String configFilename = "";
    /**
     * Same text as the literal that deleteSystemPersistentTimeFile() resolves and deletes when the
     * CTL is kept.
     */
    public static final String SYSTEM_PERSITENT_TIME_FILE_NAME = "last.date";
    /**
     * Query suffix that processOnboardMethod() appends, as the same literal text, to a non-empty
     * migration service URL after {tftp} has been replaced. The #...# markers are left unfilled
     * here.
     */
    public static final String ADDL_MIGRATION_URL = "&newdevice=#DEVICENAME#&model=#MODEL#&protocol=#PROTOCOL#";
    /**
     * File that processOnboardMethod() reads for the server text that replaces {tftp} in the
     * migration URL. Null or empty contents leave the marker in place.
     */
    public static final String ACTUAL_SERVER_PATH = "/tmp/actual_server";
    /**
     * Queue proxy registered as the listener in load() and removed in shutdown(). Property
     * callbacks for the TFTP addresses, hostname, time shift, call preservation and call count
     * reach this object through the message queue.
     */
    protected InterfaceProxy propertyListener;

    /*
     * The hedge provider talking to edge
     */
    private HEdgeProvider hedgePro = null;
    /**
     * Notifier from load(). emccLogoutAndReset() shows its five-second logout notice through it.
     */
    protected INotifier notifier = null;
    /**
     * Security service from load(). It is used for CTL lookups, the TFTP and SRST entity lists,
     * SSH info, EMCC status and certificate hashes.
     */
    private ISecurity security;
    /**
     * Passed as the listener of every TFTP request, so each download result comes back as a
     * tftpRequest() call dispatched through the message queue.
     */
    private ITftpListener.Proxy configInterface;
    private MessageQueueManager theMessageQueue;
    /**
     * Set by createConfigCapfProperties(), which preload() reaches through createAllProperties().
     * The failure paths of handleTftpResponse() call processCapf() on it, so they rely on that
     * having run.
     */
    protected CapfProperty capfProp;

    // TVS related properties
    protected TvsProperty tvsProp;
    /**
     * Fetched in load(). setConfigProperties() compares and commits it, and the not-found path of
     * handleTftpResponse() may switch it to mode 1 before asking for the default file.
     */
    protected SecurityModeProperty securityMode = null;
    /**
     * Fetched in load(). setIPStackProperties() reads from it which IP stacks are currently valid.
     */
    protected IpStacksStateProperty ipStacksStateProperty;
    /**
     * Created in preload() before createAllProperties(), because createDefaultProperties() calls
     * its createDefaultProperties().
     */
    protected VendorConfigIF vendorConfig;
    /**
     * Created only when the device supports VPN. Each use below sits behind the same supportVpn()
     * check, and the field is null otherwise.
     */
    protected VpnConfig vpnConfig;
    final String EMPTY_STRING_VALUE = "";
    final String DEFAULT_TRUST_HASH_VALUE = "AFAFAFAF";
    /**
     * Set by createConfigSrstProperties(). setConfigSrstProperties() writes the SRST address and
     * certificate into it and commits it, so defaults must have been created first.
     */
    private SrstCertificateProperty srstCertProp;
    protected HoldReversionPriorityProperty holdRevrPrioProp;
    protected SingleButtonBargeProperty singleButtonBargeProp;
    /**
     * The four server properties are created, or reset to an empty value, in
     * createAllProperties(). handleUpdateReturn() logs the two load server values for code 100.
     */
    private StringProperty ipv4LoadServerProperty;
    private StringProperty ipv6LoadServerProperty;
    private StringProperty ipv4LogServerProperty;
    private StringProperty ipv6LogServerProperty;
    private static final String ZIP_SUFFIX = ".zip";
    /**
     * The literal 2 in reTftpTzUpdater() plays this role: it stops asking for the tzupdater file
     * once two replies have been counted.
     */
    private static final int MAX_TZ_TFTPS = 2;
    /**
     * Directory that timezone data is installed into. load() builds it as the Java home, or
     * defaultHomeDir, plus lib/zi. updateTimeZone() and updateOpenJDKTimeZone() create it when it
     * is missing.
     */
    private String ziDirPath = null;
    /**
     * Olson version from the last config file, set by processTimeZone(). It is written to
     * tzVersionPath once an update has been installed.
     */
    private String tzOlsonVersion = null;
    /**
     * Name of the timezone file to request. processTimeZone() may replace it with a JVM-specific
     * name. tftpRequest() compares each reply's requested name with it to route tzupdater replies.
     */
    private String tzUpdater = null;
    /**
     * Chosen by processTimeZone() when java.vm.name is exactly J9. OpenJDKTimeZoneFile is chosen
     * when the name starts with OpenJDK. updateTzUpdateFile() sends a file ending in the OpenJDK
     * name to a plain copy and any other file to jar extraction.
     */
    public static String J9TimeZoneFile = "j9-tzdata.jar";
    public static String OpenJDKTimeZoneFile = "tzdb.dat";
    private static final String HURON_TZ_UPDATER_FILE = "tzupdater.jar";

    /**
     * Home used for the zi path on every device type except 659. It is public and static, so it
     * has to be set before load() runs to take effect.
     */
    public static String defaultHomeDir = "/usr/local";
    /**
     * File holding a single line, the installed Olson version. loadTzInfo() reads it and
     * storeTzInfo() overwrites it.
     */
    private String tzVersionPath = null;
    /**
     * Count of tzupdater replies since processTimeZone() last reset it. reTftpTzUpdater() asks
     * again while the count is below 2.
     */
    private int tzTftps = 0;
    /**
     * Zone name picked by processTimeZone() and applied by setConfigProperties() and
     * setTimeZone(). processConfigNoError() calls processTimeZone() before setConfigProperties(),
     * so both use values from the same file.
     */
    private String timeZone = null;
    /**
     * Set back to true for each downloaded config reply. processConfigNoError() replaces it with
     * ConditionalRestart's answer for full config files with call managers.
     */
    protected boolean registrationNeeded = true;
    static final String sshFileName = "sshUserInfo.txt";
    /**
     * One proxy serves all timers, so timerFired() tells them apart by comparing the fired Timer
     * with each field.
     */
    protected ITimerListener.Proxy timerProxy;
    
	// timer to retry config file
	private Timer confRetryTimer;
    /**
     * The update and login window timers are created on first start. The stop methods and
     * timerFired() therefore have to cope with them being null.
     */
    private Timer updateConfigTimer = null;
    private Timer showLoginWindowTimer = null;
    private Timer headsetConfigTimer = null;
//    timeout value is 10000 ms.
    private static int SIGNIN_CFG_DOWNLOAD_TIMER = 10000 ;
    /**
     * Armed for 5000 ms by emccLogoutAndReset(). When it fires, timerFired() requests a DHCP cold
     * boot.
     */
    private Timer logoutTimer;
    /**
     * Set by onConfigUpdateFailed() before it falls back to the home cluster. Nothing in this
     * class clears it, so that fallback is tried once per instance.
     */
    private boolean localSetEMCCMode = false;

    //True when the config file request was switched to another security mode.
    private boolean SecureModeChanged = false;
	// whether the migration URL still has to be sent
	private boolean needSendMigrationUrl = false;
    /**
     * Set by commitIPAddressingModeProperty() when the mode switches between 0 and 1 with the
     * matching DHCP setting on. While it is set, traceDnsv4Error() and traceDnsv6Error() return
     * false.
     */
    protected boolean delayRegister = false;
  /**
   * Set while a config file request is pending,
   * use this flag to sync the operation
   */
  protected boolean updatingConfigFile = false;
    /**
     * Values of the sipOAuthMode property and of getSipOAuthMode() on the config object.
     * handleOAuthMode() skips its work only when both sides hold the unavailable value -1.
     */
    private int OAUTH_MODE_ENABLED = 1;
    private int OAUTH_MODE_DISABLED = 0;
    private int OAUTH_MODE_UNAVAILABLE = -1;

    /*
     * Config levels, from highest to lowest priority: vendor, common, enterprise
     */
    private static XmlVendorConfigObject vendorXmlConfig = null;
    /**
     * The three levels are static and replaced on each DoVendorConfig() call. MultiLevelConfig
     * reads them directly, so its results reflect the most recent call, and a null level is
     * skipped.
     */
    private static XmlVendorConfigObject commonXmlConfig = null;
    private static XmlVendorConfigObject enterpriseXmlConfig = null;
    private final String CACONFIG = "caconfig.json";
    private final char DELIMITER_SEMICOLON = ';';

    /**
     * Static and public. requestConfigFileFromTFTP() clears it for each request it sends.
     */
    public static boolean isApplyingConfigFromFlash = false;
    private static final boolean FORCE_DEBUG = false;
    /**
     * Read by processConfigObject(). When true, that method asks for a load reset instead of
     * sending the result alarm.
     */
    private boolean isDfBitChangedFromRestart = false;

    /**
     * Class handles filled lazily: each use tests the field for null and only then calls class$()
     * and stores the result.
     */
    static Class class$cip$cfg$Config;
    static Class class$cip$sys$IUpgradeService;
    static Class class$cip$tftp$ITftp;
    static Class class$cip$app$INotifier;
    static Class class$cip$sec$ISecurity;
    static Class class$cip$sys$IReset;
    static Class class$cip$cfg$IConfig;
    static Class class$cip$cfg$XmlDefaultConfigParmObject;
    static Class class$cip$cfg$XmlConfigParmObject;

    /**
     * Loads a class by name and turns a ClassNotFoundException into a NoClassDefFoundError that
     * keeps the original as its cause, so callers need no checked exception handling.
     */
    static Class class$(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    /**
     * Only stores the queue. The object becomes usable after preload() and then load(), which
     * create the properties, services and proxies the rest of the class relies on.
     */
    protected Config(MessageQueueManager theMessageQueue)
    {
        this.theMessageQueue = theMessageQueue;
    }

    /**
     * Port given to the three SRST port properties when they are created, and whenever the config
     * disables SRST or uses the default gateway option.
     */
    abstract int getDefaultSrstPort();

    /**
     * Each trace helper forwards to the shared trace interface, tagged with this class's name,
     * only when that level is enabled. Callers still build the message string before the level
     * check runs.
     */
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

    /**
     * Must run before load(). It sets the property manager that load() reads and creates the base
     * properties. vendorConfig and vpnConfig are created before createAllProperties() because that
     * method ends in createDefaultProperties(), which calls into both.
     */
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
        // Creates the MRA onboarding toggle as true only when it doesn't exist yet, so a value
        // already stored survives a restart.
        createMraOnboardingFeatureToggle(true);
        FeatureToggle.request(FeatureToggle.UNIFIED_DIR_FEATURE_FLAG, "device.feature." + FeatureToggle.UNIFIED_DIR_FEATURE_FLAG, false);
        FeatureToggle.request(FeatureToggle.UNIFIED_DIR_DETAILS_FEATURE_FLAG, "device.feature." + FeatureToggle.UNIFIED_DIR_DETAILS_FEATURE_FLAG, false);
    }

    /**
     * Binds the upgrade, TFTP, notifier and security services, derives the config file name from
     * the hostname, and subscribes to property changes. It also creates the retry and logout
     * timers and the timezone paths. It needs preload() first. Later calls such as
     * requestConfigFile() and handleTftpResponse() expect the fields set here.
     */
    void load()
    {
        // subscribe to upgrade service
        upgrade = (IUpgradeService) SystemManager.getService(
                class$cip$sys$IUpgradeService == null ? (class$cip$sys$IUpgradeService = class$("cip.sys.IUpgradeService")) : class$cip$sys$IUpgradeService)
                .getInterface(class$cip$sys$IUpgradeService == null ? (class$cip$sys$IUpgradeService = class$("cip.sys.IUpgradeService")) : class$cip$sys$IUpgradeService);
        // From here on, upgrade progress is delivered to statusChanged(); shutdown() unsubscribes.
        upgrade.subscribe(this);

        tftpService  = SystemManager.getService(class$cip$tftp$ITftp == null ? (class$cip$tftp$ITftp  = class$("cip.tftp.ITftp"))    : class$cip$tftp$ITftp);
        tftpInterface = (ITftp) tftpService.getInterface(class$cip$tftp$ITftp == null ? (class$cip$tftp$ITftp = class$("cip.tftp.ITftp")) : class$cip$tftp$ITftp);
        notifier = (INotifier) SystemManager.getService(class$cip$app$INotifier == null ? (class$cip$app$INotifier = class$("cip.app.INotifier")) : class$cip$app$INotifier).getInterface(class$cip$app$INotifier == null ? (class$cip$app$INotifier = class$("cip.app.INotifier")) : class$cip$app$INotifier);
        // Passed to every TFTP request, so download results reach tftpRequest() through the
        // message queue rather than directly from the TFTP service.
        configInterface = (ITftpListener.Proxy) theMessageQueue.createProxy(new ITftpListener.Dispatcher(this), ITftpListener.FAMILY);

        // get a property dispatcher for listening the Tftp property
        propertyListener   = theMessageQueue.createProxy(new IPropertyListener.Dispatcher(this), IPropertyListener.FAMILY);

        try
        {
            // get the hostname
            String hostname = ((StringProperty)thePropertyManager.getProperty("device.settings.network.hostname")).getValue ();
            notice("load() => hostname:"+hostname);
            // For hostname host1 the requested file is host1.cnf.xml. configFilename is static, so
            // every instance shares the last value set.
            configFilename = hostname + ".cnf.xml";

        }
        catch (PropertyException ex)
        {
            notice("Get hostname failed: " + ex.toString());
            // Falls back to the default file name. A hostname read failure therefore leads to a
            // request that processConfigNoError() handles in its default-config branch.
            configFilename = DEFAULT_FILE;
        }

        // These registrations use the queue proxy, so the callbacks arrive through the message
        // queue like the TFTP results.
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
        // Both timers report through timerProxy; timerFired() matches them by object, not by the
        // name given here.
        confRetryTimer = new Timer(timerProxy, "confRetryTimer");
        logoutTimer = new Timer(timerProxy, "logoutTimer");

        //add tz updater details
        String javaHome = System.getProperty("java.home");
        // only device type 659 keeps java.home; all others use defaultHomeDir
        if( DeviceType.getDeviceType() != 659 ){
            debug(" Set it to default /usr/local");
            javaHome = defaultHomeDir;
        }
        // With separator / and the default home, this gives /usr/local/lib/zi, and tzVersionPath
        // becomes /usr/local/lib/zi/tz.version.
        ziDirPath = javaHome + FileSystem.getDirectorySeparator() + "lib" + FileSystem.getDirectorySeparator() + "zi";
        tzVersionPath = ziDirPath + FileSystem.getDirectorySeparator() + "tz.version";
        info("ziDirPath=" + ziDirPath);

    }

    /**
     * Arms confRetryTimer with a random delay from 0 to 299999 ms. When it fires, timerFired()
     * asks the reset service for a fast DHCP request. Because the delay is random, many devices
     * retrying after the same event don't all fire at the same moment.
     */
    private void startAutoregCfgRetryTimer()
    {
        long delay = RETFTP_LATER_MIN + new Random().nextInt(RETFTP_LATER_RANGE);
        debug("start retftp_later timer (ms)" + delay);
        confRetryTimer.setInterval(delay, 1);
    }

    /**
     * The null check allows calls before load() has created the timer.
     */
    private void stopAutoregCfgRetryTimer()
    {
        debug("stopping the AutoregCfgRetryTimer");
        if (confRetryTimer != null)
        {
            confRetryTimer.cancel();
        }
    }

    /**
     * Cancels every timer before removing the timer proxy they report through. It then removes the
     * property listeners and both remaining queue proxies and unsubscribes from upgrades.
     * stopShowLoginWindowTimer() also sets the edge state back to 0 when that timer exists.
     */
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


        // The factory output first gets the common default data.
        // convertProtocolSpecificDefaultConfigData() then lets the subclass add its own fields to
        // the same object.
        XmlDefaultConfigObject configObject = null;

        // Create configuration objects with the right data.
        configObject = ConfigFactory.createDefaultXmlConfig(parmObject);

        // Convert the protocol specific data into the configuration file.
        convertProtocolSpecificDefaultConfigData(configObject, parmObject);

        return configObject;
    }

    /**
     * Builds a one-line diagnostic summary. The current state comes from getEMCCState(), which
     * reads the static temporary TFTP fields of XmlConfigObject, so it can differ from the stored
     * emccmode property printed beside it. Each property is added through its own toString().
     */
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

    /**
     * Copies the EMCC fields of a parsed config into properties and the protocol stack. EMCC
     * counts as on when any of the four static temporary TFTP addresses is non-empty. Both
     * branches end by committing the addresses and logout URI, then setEMCCProperties(1) passes
     * the result to the TFTP client and the security service.
     */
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

        // EMCC off: clearing both flags lets handleTftpResponse() register normally. A logout URI
        // left over with no temporary addresses triggers logout and reset.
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
            // A full config file ends the visiting update. A mini config leaves emccupdatecfg
            // true, which makes the success path of handleTftpResponse() refresh the CTL instead
            // of registering.
            if(xmlConfig.fullConfig)
                PropertyHelper.commitBooleanProperty("device.settings.config.emccupdatecfg", false);
            else
                PropertyHelper.commitBooleanProperty("device.settings.config.emccupdatecfg", true);

            PropertyHelper.commitBooleanProperty("device.settings.config.emccmode", true);
            notice("[commitEMCCProperties] to notify sipcc of EMCC:enabled");
            setProtocolEMCCmode(true);

            // Host and port come from the logout URI. A numeric port is used as given. A missing
            // or non-numeric port becomes 443 when the URI contains https: anywhere and 80
            // otherwise, so a URI with https: and no port gives 443.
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

        // Committed after either branch, so the stored addresses and URI match the static fields,
        // including when they are all empty.
        PropertyHelper.commitStringProperty("device.settings.config.temptftpaddress1", XmlConfigObject.tempTFTP1V4);
        PropertyHelper.commitStringProperty("device.settings.config.temptftpaddress2", XmlConfigObject.tempTFTP1V6);
        PropertyHelper.commitStringProperty("device.settings.config.temptftpaddress3", XmlConfigObject.tempTFTP2V4);
        PropertyHelper.commitStringProperty("device.settings.config.temptftpaddress4", XmlConfigObject.tempTFTP2V6);
        //here is logout URI
        PropertyHelper.commitStringProperty("device.settings.config.visitinglogouturi", XmlConfigObject.vLogoutURI);

        setEMCCProperties(1);        // apply the current EMCC mode without local override

        debug("[commitEMCCProperties] curState=" +  curState + ", emccMode=" + emccMode.getValue() + ", emccUpdateCfg=" + emccUpdateCfg.getValue());
    }

    /**
     * Passes the EMCC state to the TFTP client and the security service and returns the security
     * service's result. Mode 0 forces EMCC off whatever the property says. Mode 1 keeps the
     * property's value with no local override, and mode 2 keeps it with local override. Any other
     * mode logs an error and returns 0 without calling either service. Example: property true with
     * mode 2 passes true and override true.
     */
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

        // Security takes the state as 0 or 1 and the TFTP client as a boolean, so both forms are
        // kept; mode 0 later zeroes both.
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

        // Only this value reaches the caller; the TFTP call returns nothing.
        ret = security.setSecurityEMCCStatus(emcc_mode);

        if( TraceDefaults.checkLevel(Level.INFO) && emccMode.getValue() ) {
            info("set EMCC Mode(" + emccMode.getValue() +")to SecD & tftpClient!, Secd(ret = " + ret + ")");
        }

        return ret;
    }

    /**
     * Interface between class Config and get/set methods in XmlConfigObject
     * 
     * @param x :
     *                Xml Config Object; parm : Xml Config Parm Object;
     * @return an Xml Config Object;
     */
    protected XmlConfigObject DoVendorConfig(XmlConfigObject x,
	    XmlConfigParmObject parm) {

	// Every MultiLevelConfig call below reads these static fields, so they must be stored before
	// the setVendorConfig() arguments are evaluated. A null level is skipped by the resolvers.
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

	// Capability flags decide whether some arguments come from the config at all. Without WLAN,
	// webAdmin, wifi, the SCEP server, the fingerprint and the admin password become 0 or empty.
	// USB, Bluetooth, the noise alert and spam marking follow the same rule.
	boolean supportWlan = DeviceNetworkCapabilities.supportsWlan();
	boolean supportUsb = DeviceOtherCapabilities.supportsUsb();
	boolean supportBt = DeviceOtherCapabilities.supportsBt();
	boolean supportNoiseAlert = DeviceOtherCapabilities.supportNoiseAlert();
	boolean supportMarkCallAsSpam = DeviceOtherCapabilities.isFlagCallSupported();
	
	// Arguments are positional, so their order must match setVendorConfig()'s parameter list
	// exactly. getVendorConfig* reads only the vendor level. getMultiLevel* lets vendor override
	// common and common override enterprise. getSupportQEDMultiLevel* uses the default when the
	// device doesn't support the tag.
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
	// Each ICE int takes its default from the second argument. Index 0 yields 1 unless some level
	// holds a value other than 255, and index 1 yields 0 the same way; the string indexes start
	// from an empty default.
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
		
		
		// Returns the same object it was given, now filled in.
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
	    // With ignoreTzData set, the timezone block is dropped here, and setTzDataInfo() below
	    // receives an empty version and updater name.
	    boolean ignoreTZData = pData.getIgnoreTzData();
	    XmlTzDataObject tzData = ignoreTZData ? null : pData.getTzDataObject();
	    XmlDevicePoolObject devPool = pData.getDevicePool();
		
	    /*
	     * creates the Xml Config Object
	     */
	    xmlConfig = ConfigFactory.createXmlConfig(pData);
	    // A null result makes processConfigNoError() log a config error and return
	    // CONFIG_FILE_BAD_FORMAT.
	    if (xmlConfig == null) {
		warn("Failed to create XMLConfig Object");
		return xmlConfig;
	    }
	    
	    /*
	     * Update Common profile info
	     */
	    
	    debug("Update common parameters - STARTS ");
	    
	    // The version stamp is later committed to the versionstamp property by
	    // setConfigProperties().
	    xmlConfig.setVersionStamp(pData.getVersionStamp());
	    if (commonProfile == null) {
		warn("Common Profile Missing");
	    }
	    
	    // Without a common profile, the defaults are an empty password and background, background
	    // image on, and call log BLF value 2. setConfigProperties() treats 2 as BLF off, because
	    // it turns BLF on only for 3.
	    xmlConfig.setCommonProfile(
		    (commonProfile != null ? commonProfile.getPhonePasswd() : ""),
	    (commonProfile != null ? commonProfile.getDefBackground() : ""),
	    (commonProfile != null ? commonProfile.getBackGroundImage()
		    : true), 
		(commonProfile != null ? (byte) commonProfile.getCallLogBlfEn()
		    : (byte)2));
	    
	    // fullConfig and encrConfig set here choose the mini or full path in
	    // processConfigNoError() and whether later requests ask for encrypted files.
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
	    
	    // Only warns; any missing locale part has already become an empty string or 0 above.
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
	    // Both the CAPF list and its entry must be present to replace the empty defaults. The IP
	    // addressing mode is stored together with the CAPF address.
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
	
	    // Without a device pool or its date-time block, the phone uses template M/D/YA and
	    // Greenwich Standard Time, with GMT as the Olson name.
	    if (dateTimeSetting != null) {
		xmlConfig.setDateTimeInfo(dateTimeSetting.getDateTemplate(),
			dateTimeSetting.getTimezone(),
			dateTimeSetting.getOlsonTimeZone());
	    } else {
		warn("Missing Date Template and TimeZone configuration");
		xmlConfig.setDateTimeInfo("M/D/YA", "Greenwich Standard Time",
			"GMT");
	    }

		// Revert priority 0 and connection monitor duration 120 are the fallbacks without a device
		// pool. They are the same defaults createDefaultProperties() gives those properties.
		int revertPri = devPool != null ? devPool.getRevertPriority() : 0;
	    xmlConfig.setRevertPriority(revertPri);
		
	    // A duration from the device pool is stored as given; setConfigProperties() commits it to
	    // connmonitorduration.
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

	    // Warns only when the data is missing without ignoreTzData having asked for that.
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
	    // Missing headset URLs become empty strings, so all four values are always set on the
	    // object.
	    xmlConfig.setHeadsetUrlInfo(
		 headsetUrlObject != null ? headsetUrlObject.getConfigUrl() : "",
		 headsetUrlObject != null ? headsetUrlObject.getInventoryPostUrl() : "",
		 headsetUrlObject != null ? headsetUrlObject.getServiceInfoUrl() : "",
		 headsetUrlObject != null ? headsetUrlObject.getDiscoveryUrl() : "");
	    /* property Store data */
	    HashSet propStoreList =  new HashSet();
	    // Config entries go in first and metric entries second. Both helpers remove an equal
	    // element before adding, so a later entry replaces an earlier equal one instead of being
	    // dropped by the HashSet.
	    fetchPropStoreMappedConfigData(pData,propStoreList);
	    fetchPropStoreMappedMetricsData(pData.getMetricsThresholds(), propStoreList);
	    xmlConfig.setPropStoreMapConfigData(propStoreList);

	    return xmlConfig;
	}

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

        // Walks each metadata index once and adds at most one entry per index.
        for (int index=0; index<size; index++) {

            PropertyStoreXmlData xmlConfigData = new PropertyStoreXmlData();

            // Fills the entry's fixed fields for this index, including the dataType used below to
            // read the XML value.
            metaData.populateUnchangeableData(index, xmlConfigData);
            xmlConfigData.isAvailable = false;
            xmlConfigData.value = null;

            String xmlTag = metaData.getXmlTagForIndex(index);
            
            Object notFoundVal = metaData.getDefaultValueForTagNotFound(index);
            int defaultPolicy = metaData.getDefaultPolicyForIndex(index);
            // The entry starts with the metadata default. An entry made available only by its
            // policy keeps this value.
            xmlConfigData.value = metaData.getDefaultValue(index);

            Object value = PropertyStoreMetaData.getValueFromXmlForPropStoreData(
                                    metaData, pConfigObj, xmlTag, index, xmlConfigData.dataType);

            // if tag is found with value different from the default value for
            // that tag then set/update its value as found
            if ((null != value) && !value.equals(notFoundVal)) {
                // Example: with a not-found value of 255, an XML value of 255 leaves the entry
                // unavailable, while 3 makes it available with value 3. A null read counts as
                // absent.
                xmlConfigData.isAvailable = true;
                xmlConfigData.value = value;
            }

            // if tag not found but default behavior for that tag indicates
            // apply 
            if (!xmlConfigData.isAvailable &&
                    (defaultPolicy == PropertyStoreMetaData.APPLY_DEFAULT_IF_UNAVAILABLE)) {
                // The policy can make an entry available without any XML value, and it then
                // carries the default set above.
                xmlConfigData.isAvailable = true;
            }

            if (xmlConfigData.isAvailable) {
                // HashSet.add() keeps an existing equal element, so removing first makes sure this
                // entry's value is the one stored.
                theXmlConfigData.remove(xmlConfigData);
                theXmlConfigData.add(xmlConfigData);
            }

        } // end for
    }

    /**
     * Merges metric settings from the three config levels into the set. Entries found in the XML
     * are added by fetchPropStoreMappedMetricsDataSingle(). Afterwards, each index not found at
     * any level gets its default, but only when its policy asks for that and no equal entry is
     * already present. A null array returns before any default is added.
     */
    public void fetchPropStoreMappedMetricsData(
                        XmlMetricsConfigLevelObject[] pConfigObjs, HashSet theXmlConfigData) {

        MetricsPropertyStoreMetaData metaData = 
                            MetricsPropertyStoreMetaData.getInstance();
        
        int size = metaData.getSize();
        // Marks which metadata indexes got a value from some level, so the default pass skips
        // them.
        boolean foundThisOne[] = new boolean[size];

        if (pConfigObjs == null)
            return;

        // for each level of metrics XML objects
        for (int t=0; t<3; t++) {
            
            // The array must hold at least three elements. A null element, or one without a
            // metrics list, is skipped. Later levels replace equal entries from earlier ones, so
            // index 2 takes precedence over 1, and 1 over 0.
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

            // Found indexes already have an XML value, so no default is added for them.
            if (foundThisOne[index]) continue;
            
            int defaultPolicy = metaData.getDefaultPolicyForIndex(index);

            // if tag not found but default behavior for that tag indicates
            // apply 
            if (defaultPolicy == PropertyStoreMetaData.APPLY_DEFAULT_IF_UNAVAILABLE) {
                PropertyStoreXmlData xmlConfigData = new PropertyStoreXmlData();
                metaData.populateUnchangeableData(index, xmlConfigData);
    
                xmlConfigData.isAvailable = true;
                xmlConfigData.value = metaData.getDefaultValue(index);

                // Unlike the XML entries, a default never replaces an equal entry already in the
                // set, such as one added from the config data.
                if(! theXmlConfigData.contains(xmlConfigData)) {
                    theXmlConfigData.add(xmlConfigData);
                }
            }

        } // end for
    }

    /**
     * Reads each metric of one level and adds the entries that the metadata reports as available.
     * It marks each added entry's index so the caller won't add a default for it.
     */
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

            // A metric the metadata can't match, or one without a valid value, comes back null or
            // unavailable and is ignored.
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

        // Callers compare the returned document's exact class with XmlConfigParmObject and
        // XmlDefaultConfigParmObject to choose how to process it; null means the file was missing
        // or unparsable.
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

        // Parser caches are cleared whether or not parsing succeeded.
        xmlParser.clearCaches();

        closestream(fileStream);

        return xmlDocument;
    }

    /**
    * closestream - closes the stream if it is open
    */
    private void closestream(InputStream inputStream) {
        // A null stream, as after FileNotFoundException, is ignored; a close error is only logged.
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
        // An existing property gets the new document and is committed. A missing one is added
        // holding the document instead.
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

        // Existing property: the value is set and committed with notification. Missing property:
        // it is created through createDscpProperty() with the value and then committed.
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

    /**
     * setValue only matters when the property exists: true overwrites its value and false keeps
     * it. createDefaultProperties() passes newProperties, so a reset restores 0, 96 and 0, while a
     * normal start keeps stored values.
     */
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

    /**
     * Handles three cases. A missing property is created empty. On a default config the existing
     * one is cleared. Otherwise the existing one is reused. The IPv6 CAPF server property is
     * created only when it is absent.
     */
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

    /**
     * Same three cases as the CAPF property. A default config clears the stored TVS servers,
     * ports, modes and DSCP.
     */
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

    /**
     * Same create pattern as createDscpProperty(): the value reaches an existing property only
     * when setValue is true.
     */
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
        // Values outside 0 to 2 become 0, so 5 is stored as 0. An existing property is committed
        // only when the value differs, so an unchanged priority raises no change.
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
        // Same 0 to 2 range and change-only commit as the hold reversion priority.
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
        // Only 0 and 1 are valid; anything else is stored as 0.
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

    /**
     * Persists the text as the current status message shown to the user.
     */
    private void setStatusMessage(String msg) {
        StatusProperty prop = (StatusProperty)thePropertyManager.getProperty(
        "device.settings.status.messages");
        prop.persistValue(msg);
    }
    
    /**
     * Commits the addressing mode (0 to 2, anything else becomes 0), updates delayRegister, and
     * raises alarms when entering mode 1. It then records the value as the last mode. On first
     * creation the old mode equals the new one, so delayRegister is cleared.
     */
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
            // Switching 0 to 1 reads the IPv6 DHCP setting, and 1 to 0 reads the IPv4 one. The
            // WLAN settings are used when WLAN is supported and its state reads 9, otherwise the
            // wired settings. Example: 0 to 1 on a wired device with IPv6 DHCP on sets
            // delayRegister. With it off, delayRegister keeps its previous value.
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
                // Alarms fire only on a change into mode 1. Staying in mode 1 raises none.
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
            // The given property and lastipaddressingmode receive the same value.
            // revertIPAddressingModeProperty() therefore finds a difference only when the mode was
            // committed some other way after this call.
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
        // Does nothing without a stored last mode. When the two modes differ, the last mode goes
        // through commitIPAddressingModeProperty() again, which redoes the delay and alarm checks.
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

        // Values outside 0 and 1 become 0. Returns true when an existing property changed or a new
        // one was created, so setIPStackProperties() counts a first creation as a change.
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
    	// Default and headset files keep their plain name so that handleTftpResponse() can
    	// recognise them. Any other request gets a new token, for example host1.cnf.xml.48213.
    	// This replaces the token of any earlier request, whose reply will then be ignored.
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

            // TFTP mode 1 is used for the headset file or when configs aren't encrypted, and 2
            // otherwise. After a decrypt failure, handleTftpResponse() clears encrConfig and asks
            // again in mode 1.
            this.tftpInterface.tftpRequest(fileName, destFileName, this.configInterface, false,
                    (isDefaultHSCfg(destFileName) || !encryptedConfig.getValue() ? 1 : 2));
        } else {
        	// Without an interface this request is dropped. The interface is fetched again for the
        	// next attempt, and the pending flag is cleared so updateConfig() isn't blocked.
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
        // The local name is fixed and carries no token. isDefaultHSCfg() therefore routes the
        // reply to the headset branch, and tftpRequest() leaves the file in place.
        requestConfigFileFromTFTP(headsetConfigFileName,
            FileSystem.RAM_FILESYSTEM + "defaultheadsetconfig.json");
    }
    
    /**
     * requestConfigFile
     */
    synchronized void requestConfigFile(String fileName) {
        // The local copy goes to the RAM filesystem under the same name, plus a token for files
        // other than the default file.
        requestConfigFileFromTFTP(fileName, FileSystem.RAM_FILESYSTEM + fileName);
    }
    
    // Requests the config file using the given tftp mode.
    synchronized void requestConfigFile(String fileName, int tftpMode) {

    	// The caller picks the TFTP mode. Unlike the other path, this one adds a token to any name
    	// other than the default file, including the headset file, and leaves
    	// isApplyingConfigFromFlash alone. It also expects load() to have set tftpInterface.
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

        // No token is added. tftpRequest() recognises the reply by comparing the requested name
        // with tzUpdater, so that field must not change before the reply arrives.
        info("Requesting tzupdater file from TFTP Service");
        this.tftpInterface.tftpRequest(this.tzUpdater, FileSystem.RAM_FILESYSTEM + 
            this.tzUpdater, this.configInterface, false, 1);
    }

    /**
     * Static, so it affects the next requestHeadsetConfigFile() of any instance.
     */
    protected static void setHeadsetConfigFileName(
            String headsetConfigFileNameIn) {
        headsetConfigFileName = headsetConfigFileNameIn;
    }

    public void propertyAdded(Property p) {
    }
    
    public void propertyRemoved(Property p) {
    }
  
  /**
   * Starts a download of the host config file unless one is already pending.
   */
  protected void updateConfig()
  {
    // do not request the config file again while a request is pending
    if (updatingConfigFile) {
      notice("[updateConfig] bypass the operation since there is already pending one");
      return;
    }
    
    // Clears the previous attempt's TFTP error state before the new request.
    SipConfig.resetTftpError();

    /* download the configured ring tone files when connected off-premises */
    if (EdgeUtilities.isInOffPremMode()) {
        // Ring tone downloads are started here only when off-premises and connected to the edge or
        // Huron service.
        if (EdgeUtilities.isEdgeOrHuronConnected()) {
            EdgeUtilities.downloadConfiguredRingToneFiles("updateConfig");
        }
    }

    // Turns off unsigned downloads over HTTPS for each new update. handleOAuthMode() turns it back
    // on when an OAuth mini config arrives.
    setDnldUnsignedFileViaHttps(false);
    // Set before the request, so a second updateConfig() in the meantime returns early.
    // tftpRequest() clears it when the reply arrives.
    updatingConfigFile = true;
    requestConfigFile(configFilename);
  }

  /**
   * Hook for subclasses; returning false keeps downloaded config files on the RAM filesystem.
   */
  protected boolean canDeleteConfigFile()
  {
    return true;
  }

  /**
   * TFTP callback delivered through the queue. fileName is the requested remote name and filename
   * the local copy. A tzupdater reply is handled and its file deleted. Any other reply clears the
   * pending flag and is processed, and its file is deleted unless the subclass says no or it is
   * the headset file.
   */
  public void tftpRequest(String fileName, String filename, int status)
  {
    if (fileName.equals(tzUpdater)) {
      handleTzupdaterTftpResponse(fileName, filename, status);
      FileUtil.deleteFile(filename);
    }
    else {
      updatingConfigFile = false;
      handleTftpResponse(fileName, filename, status);

      if (canDeleteConfigFile() && !isDefaultHSCfg(filename)) {
        deleteConfigFile(filename);
      }
    }
  }

  /**
   * Turns an upgrade return code into a status message and a log line, then reports it to
   * onFirmwareUpgrade(). Code 31 flushes properties and asks for a load-update reset, and it is
   * the only case returning false. Code 22 and unlisted codes set no message.
   */
  public boolean handleUpdateReturn(int returnCode, String requestId) {
    boolean result = true;
    switch (returnCode)
    {
      case 20: // LOAD AUTHENTICATION FAILURE
        ((StatusProperty)thePropertyManager.getProperty("device.settings.status.messages")).persistValue(PhraseTags.getPhraseText(669) + " " + requestId);
        info(" Load Authentication failed" + requestId);
        break;

      case 21: // NO FILE CHANGED
        ((StatusProperty)thePropertyManager.getProperty("device.settings.status.messages")).persistValue(PhraseTags.getPhraseText(668) + " " + requestId);
        info(" No Files Changed " + requestId);
        break;

      case 22:
        // nothing to do
        result = true;
        break;

      case 25: // PROGRAMMING ERROR
        ((StatusProperty)thePropertyManager.getProperty("device.settings.status.messages")).persistValue(PhraseTags.getPhraseText(413) + " " + requestId);
        info(" Programming Error " + requestId);
        break;

      case 26: // FILE NOT FOUND
        ((StatusProperty)thePropertyManager.getProperty("device.settings.status.messages")).persistValue(PhraseTags.getPhraseText(467) + " " + requestId);
        info(" File Not Found " + requestId);
        break;

      case 27: // INCORRECT LOAD NAME
        ((StatusProperty)thePropertyManager.getProperty("device.settings.status.messages")).persistValue(PhraseTags.getPhraseText(427) + " " + requestId);
        info(" Incorrect Load Name " + requestId);
        break;

      case 30: // TIMEOUT
        ((StatusProperty)thePropertyManager.getProperty("device.settings.status.messages")).persistValue(PhraseTags.getPhraseText(403) + " " + requestId);
        info(" TFTP Timeout " + requestId);
        break;

      case 31: // RESET FOR LOAD UPDATE
        info("Need to issue a load Reset Request!!!!");
        result = false;
        thePropertyManager.flushProperties();

        IReset reset = (IReset)SystemManager.getService(IReset.class).getInterface(IReset.class);
        reset.loadUpdateResetRequest();
        break;

      case 32: // TFTP ERROR
        ((StatusProperty)thePropertyManager.getProperty("device.settings.status.messages")).persistValue(PhraseTags.getPhraseText(469) + " " + requestId);
        info(" TFTP Error " + requestId);
        break;

      case 33: // CONDITIONAL UPGRADE REJECTED
        ((StatusProperty)thePropertyManager.getProperty("device.settings.status.messages")).persistValue(PhraseTags.getPhraseText(524) + " " + requestId);
        info(" Load Rejected due to HW compatibility Failure " + requestId);
        break;

      case 100: // LOAD SERVER(S) INVALID
        ((StatusProperty)thePropertyManager.getProperty("device.settings.status.messages"))
        .persistValue(PhraseTags.getPhraseText(860) + " " + requestId);
        info(" Load Server(s) Invalid. IPv4 server="+ipv4LoadServerProperty.getValue() +
            " IPv6 server="+ipv6LoadServerProperty.getValue());
        break;
    }

    // report the upgrade result
    onFirmwareUpgrade(returnCode,requestId);

    return result;
  }
  public boolean processLoadId(XmlConfigObject.VendorConfig vendorConfig,
                               String sipLoadId,
                               String appLoadId)
  {
    // A FIPS mode change in the new vendor config means a reboot follows, so the load check is
    // left until the file is processed again after it.
    if(vendorConfig != null) {
    boolean currentFipsMode = ((BooleanProperty)Property.getProperty("device.settings.config.vendorconfig.fipsmode")).getValue();
    boolean newFipsMode = (vendorConfig.fipsMode == 1) ? true:false;

    // if FIPs_mode changes, Phone will reboot, this function will be called again in the future
    if(currentFipsMode != newFipsMode) {
      notice(new StringBuffer().append("FIPS mode change from ").append(currentFipsMode).append(" to ").append(newFipsMode).append(" will trigger phone to reboot, bypass processLoadId which will be re-handled after reboot").toString());
      return true;
    }
    }
    // remove the existing TFTP entities before adding the load server
    security.removeTftpEntities();

    // Without vendor config, the IPv4 load server and syslog server are empty and peer sharing is
    // off.
    String defaultServer = (vendorConfig != null) ? vendorConfig.ipv4LoadServer:"";
    boolean peerSharing = (vendorConfig != null) ? (vendorConfig.peerFirmwareSharing == 1):false;
    String ipv4SyslogServer = (vendorConfig != null)? vendorConfig.ipv4LogServer:"";

    // first check if config file has a valid IPv4 load server
    String vendorUrl = validateIPv4LoadServer(defaultServer);
    // A valid IPv4 server, or an empty one, is added to the CTL's TFTP list; null means it
    // resolved to a reserved address.
    if (vendorUrl != null) {
      byte[] certBuffer = new byte[0];
      security.addTftpToCtl(vendorUrl, null, null, certBuffer, false);
    }

    // A download is requested only when at least one load ID is present. Both names get a .loads
    // suffix when it is missing, so abc becomes abc.loads and an empty ID becomes .loads.
    if(sipLoadId.length() > 0 || appLoadId.length() > 0) {

      String sipLoad = sipLoadId.endsWith(".loads") ? sipLoadId : sipLoadId + ".loads";
      String appLoad = appLoadId.endsWith(".loads") ? appLoadId : appLoadId + ".loads";

      String ipv6LoadServer = "";

      // Note if IPv6 is not enabled, will not attempt to use IPv6 load server
      if (((IPAddressingModeProperty)Property.getProperty("device.settings.config.ipaddressingmode")).ipV6ModeValid()) {
        // The IPv6 load server is passed only when the addressing mode allows IPv6 and the IPv6
        // stack is valid; otherwise it stays empty.
        if(((IpStacksStateProperty)thePropertyManager.getProperty("device.settings.network.ipstacksstate")).isIPv6Valid()){
          ipv6LoadServer=(vendorConfig!=null)?vendorConfig.ipv6LoadServer:"";
        }
      }

      // request the load upgrade
      upgrade.request(defaultServer, ipv6LoadServer, sipLoad, appLoad, peerSharing, ipv4SyslogServer);
    }

    return true;
  }

  /**
   * Returns the address to trust for the IPv4 load server. A name that isn't a dotted address is
   * resolved, and an empty string comes back unchanged. A non-empty string that dottedIpToInt()
   * maps to 0 falls through to the default case and is used as given. Any result that is a
   * reserved address gives null.
   */
  private String validateIPv4LoadServer(String loadUrl)
  {
    String vendorUrl = null;

    info(new StringBuffer().append("validateIPv4LoadServer() - server= [").append(loadUrl).append("]").toString());

    switch (NetUtil.dottedIpToInt(loadUrl))
    {
      case -1:
        vendorUrl = NetUtil.getIPv4HostByName(loadUrl, true);
        break;

      case 0:
        if (loadUrl.equals("")) {
          return loadUrl;
        }

      default:
        vendorUrl = loadUrl;
        break;
    }

    if (NetUtil.isReservedAddress(vendorUrl)) {
      info("IPv4 load server is a reserved address");
      return null;
    }

    info(new StringBuffer().append("IPv4 load server is valid - ").append(vendorUrl).toString());

    return vendorUrl;
  }

  private String validateIPv6LoadServer(String loadUrl)
  {
    info(new StringBuffer().append("validateIPv6LoadServer() - server= [").append(loadUrl).append("]").toString());

    if (loadUrl.equals("")) {
      return "";
    }

    String vendorUrl = NetUtil.getIPv6HostByName(loadUrl, true);

    // "::" means the server could not be resolved
    if (vendorUrl.equals("::")) {
      return null;
    }

    return vendorUrl;
  }

  /**
   * Builds the name shown in status messages and tested by the not-found path. With CTL state 3
   * the name gets .enc.sgn when configs are encrypted and the mode hasn't just been switched, and
   * .sgn otherwise. So host1.cnf.xml becomes host1.cnf.xml.enc.sgn or host1.cnf.xml.sgn.
   */
  private String getRequestedFileName(String filename)
  {
    ISecurity security = (ISecurity)SystemManager.getService(ISecurity.class).getInterface(ISecurity.class);
    int ctlState = security.lookupCTL(1);

    BooleanProperty encrConfigProperty = (BooleanProperty)thePropertyManager.getProperty("device.settings.config.encrConfig");

    // append the signed (and, if configured, encrypted) extension
    if (ctlState == 3) {
      if (encrConfigProperty.getValue() && !SecureModeChanged) {
        filename += ".enc.sgn";
      }
      else {
        filename += ".sgn";
      }
    }
    return filename;
  }


  /**
   * Code 6 has no case here and prints as 6.
   */
  private String processConfigResultCodeToString(int res)
  {
    switch (res)
    {
      case CONFIG_NEED_LOAD_UPDATE: return "CONFIG_NEED_LOAD_UPDATE";
      case CONFIG_FILE_NO_CHANGE: return "CONFIG_FILE_NO_CHANGE";
      case CONFIG_FILE_CHANGED: return "CONFIG_FILE_CHANGED";
      case CONFIG_FILE_RETFTP: return "CONFIG_FILE_RETFTP";
      case CONFIG_FILE_CERT_MISMATCH: return "CONFIG_FILE_CERT_MISMATCH";
      case CONFIG_FILE_RETFTP_LATER: return "CONFIG_FILE_RETFTP_LATER";
      case CONFIG_FILE_BAD_FORMAT: return "CONFIG_FILE_BAD_FORMAT";
      case CONFIG_FILE_MAR_SERVICE_DOMAIN_CHANGES: return "CONFIG_FILE_MAR_SERVICE_DOMAIN_CHANGES";
    }
    return Integer.toString(res);
  }

  /**
   * Called on failed config outcomes. It first restores the last IP addressing mode. Then, once
   * per instance, it retries through a CTL update when the stored emccmode is true but no
   * temporary TFTP address is left. Otherwise, when asked to, it reports completion to the
   * subclass.
   */
  public void onConfigUpdateFailed(boolean handleVoiceHybirdMode)
  {
    // revert the IP addressing mode property on failure as well
    revertIPAddressingModeProperty();

    BooleanProperty emccMode = (BooleanProperty)
      thePropertyManager.getProperty("device.settings.config.emccmode");
    boolean propEMCCState = getEMCCState();

    // retry to download files in hCluster when download files from vCluster failed
    if(!localSetEMCCMode && !propEMCCState && emccMode.getValue()) {
      // Marking the retry before starting it keeps a second failure from looping back here.
      info("Download from vcluster failed, retry to download files from hcluster");
      localSetEMCCMode = true;
      updateCtl();
    }
    else if(handleVoiceHybirdMode) {
      configUpdateComplete();
    }
  }

  /**
   * Returns true when an EMCC-specific error was handled and handleTftpResponse() must stop.
   * During a visiting update, any status other than 0 or 18 logs out and resets. With EMCC on and
   * status 2, the EMCC and default properties are reset and the CTL is fetched again.
   */
  private boolean emccTftpError(int status) {
    boolean errorDetected = false;

    BooleanProperty emccModeProperty = (BooleanProperty)
        thePropertyManager.getProperty("device.settings.config.emccmode");
    BooleanProperty emccUpdateCfgProperty = (BooleanProperty)
    thePropertyManager.getProperty("device.settings.config.emccupdatecfg");

    debug(
        new StringBuffer()
        .append("[emccTftpError] emccModeProperty:")
        .append(emccModeProperty.getValue())
        .append(", emccUpdateCFG:")
        .append(emccUpdateCfgProperty.getValue())
        .append(", status:")
        .append(status)
        .toString());

    // TFTP error in vCluster, logout and do resetting
    if(emccModeProperty.getValue() && emccUpdateCfgProperty.getValue()
        && (status!=0)
        && (status!=18))
    {
      // Set "EMCCMode" to false and resetting after logout
      emccLogoutAndReset();
      errorDetected = true;
    } else if(emccModeProperty.getValue()
        && status == 2) {

      info("File Not Found in hCluster, reset EMCC properties and download from vCluster");
      emccResetProperties();
      createDefaultProperties(true);
      updateCtl();
      errorDetected = true;
    }

    return errorDetected;
  }

  /**
   * Goes through the IConfig service rather than calling this object directly.
   */
  private void updateCtl() {
    IConfig cfg = (IConfig)SystemManager.getService(IConfig.class)
        .getInterface(IConfig.class);
    cfg.updateCtlFile();
  }

  /**
   * Logs out of EMCC and resets, in this order: a five-second notice, EMCC off in TFTP and
   * security, the logout URI run, then logoutTimer for 5000 ms. When the timer fires, timerFired()
   * requests a DHCP cold boot. An empty logout URI makes this a no-op.
   */
  protected synchronized void emccLogoutAndReset() {

    if(!(XmlConfigObject.vLogoutURI.equals(""))) {

      info(new StringBuffer()
      .append("Logout and do resetting during EMCC Mode! vLogoutURI=")
      .append(XmlConfigObject.vLogoutURI)
      .toString());

      // Notify user and do reset since phone is in EMCC
      Notification notification = new Notification(
          PhraseTags.getPhraseText(1152),
          0,
          3);
      notifier.startNotification(notification, 5000L);

      setEMCCProperties(0);

      // Let the protocol stack do logout, then reset when the timer fires
      UriRegistry.executeUri(XmlConfigObject.vLogoutURI);
      logoutTimer.setInterval(5000L, 1);
    }
    else {
        debug("[emccLogoutAndReset] do nothing since emcc-logout-uri is empty");
    }
  }

  /**
   * Clears the static fields first so the commits below write empty values. setEMCCProperties(1)
   * then reads the freshly committed false emccmode and turns EMCC off in TFTP and security before
   * the protocol stack is told.
   */
  protected synchronized void emccResetProperties() {
    debug("[emccResetProperties]");

    /* clear the temporary TFTP addresses and the logout URI */
    XmlConfigObject.tempTFTP1V4 = "";
    XmlConfigObject.tempTFTP1V6 = "";
    XmlConfigObject.tempTFTP2V4 = "";
    XmlConfigObject.tempTFTP2V6 = "";
    XmlConfigObject.vLogoutURI = "";

    // Restore EMCC properties
    PropertyHelper.commitBooleanProperty("device.settings.config.emccmode",false);
    PropertyHelper.commitBooleanProperty("device.settings.config.emccupdatecfg",false);
    PropertyHelper.commitStringProperty("device.settings.config.vemip","");
    PropertyHelper.commitIntegerProperty("device.settings.config.vemport",0);
    PropertyHelper.commitStringProperty("device.settings.config.temptftpaddress1",XmlConfigObject.tempTFTP1V4);
    PropertyHelper.commitStringProperty("device.settings.config.temptftpaddress2",XmlConfigObject.tempTFTP1V6);
    PropertyHelper.commitStringProperty("device.settings.config.temptftpaddress3",XmlConfigObject.tempTFTP2V4);
    PropertyHelper.commitStringProperty("device.settings.config.temptftpaddress4",XmlConfigObject.tempTFTP2V6);
    PropertyHelper.commitStringProperty("device.settings.config.visitinglogouturi",XmlConfigObject.vLogoutURI);

    setEMCCProperties(1);

    notice("[emccResetProperties] to notify sipcc of EMCC:disabled");
    setProtocolEMCCmode(false);

    notice("[emccResetProperties] to clear [vEM-IP,vEM-Port]");
    setProtocolEMCCserver("", 0);
  }

  /**
   * Applies a document that is already parsed, without a download. It is a shorter form of the
   * success path of handleTftpResponse(). It notifies metrics unless the file is malformed, stops
   * on a service domain change or delayed apply, and retries, handles a CAPF mismatch or
   * registers. It then flushes and chooses between a load reset and the result alarm when not from
   * flash.
   */
  public void processConfigObject(XmlDocument xmlDocObject, boolean isConfigFromFlash)
  {
    if (xmlDocObject == null) {
      warn("xmlDocObject is null poiter");
      return;
    }

    notice(new StringBuffer()
    .append("[processConfigObject] isConfigFromFlash:")
    .append(isConfigFromFlash)
    .toString());

    int result = processConfigNoError(xmlDocObject);

    notice(new StringBuffer()
    .append("[processConfigObject] result:")
    .append(result)
    .append(",isConfigFromFlash:")
    .append(isConfigFromFlash)
    .toString());

    // ProcessConfigNoError return could be 5(unable to parse), indicate config file has problem.
    // sending a notification to MetMand in any case, except unable to parse config file.

    if(result!=CONFIG_FILE_BAD_FORMAT){
      // Metrics are told about each processed file except one that couldn't be parsed.
      notice("Sending update notice to Metmand");
      if (0 != NativeMetrics.sendConfigUpdateNotice()) {
        error("Failed to notify MetMand about configuration change. New configuration will not take effect");
      }
      notice("Sending update notice to Metmand - COMPLETE");
    }

    // if only service domain changes, abort processing further
    if(result == CONFIG_FILE_MAR_SERVICE_DOMAIN_CHANGES) {
      return;
    }

    /* force to remove CONFIG_FILE_DELAY_APPLYING_CHANGES during soft-reset */
    if (isSoftReseting() && (result == 6)) {
      notice("[processConfigObject] force to change result from "
          + "CONFIG_FILE_DELAY_APPLYING_CHANGES to CONFIG_FILE_CHANGED since phone is doing soft-reset.");
      // During a soft reset no later restart will apply stored changes, so delayed changes are
      // treated as changed and applied now.
      result = CONFIG_FILE_CHANGED;
    }

    // changes are applied later if result is CONFIG_FILE_DELAY_APPLYING_CHANGES.
    if (result == 6) {
      // Delayed changes were stored by processConfigNoError() for the coming restart, which also
      // sent the result alarm.
      return;
    }

    ConditionalRestart.handleErrorInConfigFile(result);

    if (result == CONFIG_FILE_RETFTP) {
      // Flushes before asking for the host file again; the mini config path returns this code
      // after recording the encryption setting.
      debug("Config file requesting re-TFTP");
      thePropertyManager.flushProperties();
      requestConfigFile(configFilename);
      return;
    }
    else if (result == CONFIG_FILE_CERT_MISMATCH) {
      debug("Config file Certificate Mismatch");
      capfProp.processCapf(3);
    }
    else if (result == CONFIG_NEED_LOAD_UPDATE) {
      debug("Needing to Reset for a load update... ");
    }
    else if (result != CONFIG_FILE_CHANGED && isRegistered()) {
      if (result == CONFIG_FILE_NO_CHANGE && !isRegistered()) {
        checkProperties();
        register();
      }
    }
    else {

      // we should not register if phone is in EMCC
      BooleanProperty emccUpdateCfgProperty = (BooleanProperty)
      thePropertyManager.getProperty("device.settings.config.emccupdatecfg");
      // Reached for CONFIG_FILE_CHANGED, and for other codes when the phone isn't registered.
      // Registration is skipped while emccupdatecfg is set.
      info(
          new StringBuffer()
          .append(" EMCC | Don't register and request config file from hCUCM?:")
          .append(emccUpdateCfgProperty.getValue())
          .toString());

      if(!emccUpdateCfgProperty.getValue()) {
        debug("Re-registering phone because config file changed. ");
        checkProperties();
        register();
      }
    }

    thePropertyManager.flushProperties();   // flush to disk

    /*
    * we need Reset if DF bit change comes from ApplyConfig or from the Restart,
    * otherwise the result alarm is sent
    */

    if( !isConfigFromFlash) {

      if (isDfBitChangedFromRestart)
      {
        notice("Restart is done............");
      }

      // Outside flash replays, a DF bit change from apply-config or restart asks for a load reset;
      // otherwise the result alarm is sent.
      if (ConditionalRestart.isDfBitChangedFromApplyConfig() == true
          || isDfBitChangedFromRestart == true) {
        IReset reset = (IReset)SystemManager.getService(IReset.class).getInterface(IReset.class);
        reset.loadUpdateResetRequest();
        debug("DF bit changed, and send out alarm............ ");
           }
      else{
          ConditionalRestart.sendResultAlarm("processConfigObject");
      }
    }
  }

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
        // Processes a finished config download; contextInfo is the requested name and filename the
        // local copy. Headset files are handled separately, and stale tokened replies are dropped.
        // After that, EMCC errors are checked, and the status picks one of three paths: processing
        // a successful file, falling back to signed or default files, or failure handling with a
        // retry through the subclass.
        TraceDefaults.traceInterface.breadcrumb("TFTP", "CONFIG-MGR",
                "tftpResponse", filename, "");

        // The headset file returns here in every case. It skips the token check, alarms and config
        // processing.
        if (isDefaultHSCfg(filename)){
            notice("Headset config file defaultheadsetconfig.json download status: " + status);
            // 0 and 18 both count as success, as in the main switch below, where 18 is labelled
            // HTTP in the status message.
            if (status == 18 || status == 0){
                 // A connected and set-up USB headset is configured first; the AUX headset is
                 // configured only when that check fails.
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
        // Example: current token 48213 accepts host1.cnf.xml.48213 and ignores
        // host1.cnf.xml.10077, which belongs to an earlier request.
        if (!isDefaultConfig(filename) && !(filename.endsWith(String.valueOf(currToken)))) {
            error("Detect config token mismatch!! currToken=" + currToken + ", will ignore current response with token" +
            (filename.substring(filename.lastIndexOf(".")+1)));
            return;
        }

        // Computed before SecureModeChanged is cleared, so the name reflects the mode this request
        // was made in.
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
        // Reset to true for this reply; a full config processed below may set it again from
        // ConditionalRestart.
        registrationNeeded = true;
        switch(status) {
            case 0:
            case 18:
                //Edge/Huron mode: phone config is downloaded, so fetch the configured ringtone files
                if (DeviceNetworkCapabilities.supportsEdgeHuron() && EdgeUtilities.isInOffPremMode()
                        && (EdgeStateProperty.getState() == 5)){
                    // Off-premises with edge state 5, a downloaded device config moves the state
                    // to 3 and starts the ring tone downloads.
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
                // A parse failure returns null, which processConfigNoError() reports as
                // CONFIG_FILE_BAD_FORMAT.
                cip.xml.XmlDocument configRoot = parseFile(filename,false);
                // For a default file, the file's modification time is stored in xmldefaultdate in
                // MM/dd/yyyy HH:mm:ss form. The property is created the first time.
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
                    if(configResultCode != CONFIG_FILE_BAD_FORMAT) {
                       notice("Sending update notice to Metmand");
                       if (0x0L != NativeMetrics.sendConfigUpdateNotice()) {
                          error("Failed to notify MetMand about configuration change. New configuration will not take effect");
                       }
                       notice("Sending update notice to Metmand - COMPLETE");
                    }
                    notice("Config processConfigNoError() result code="+processConfigResultCodeToString(configResultCode));

                // An update that won't cause a reset should apply its changes now, so a delayed
                // result is turned into CONFIG_FILE_CHANGED.
                if(true == isSoftReseting()) {
                    //Update procedure that will not kick off a reset 
                    //should immediately apply the changes instead of delaying until later
                    if(configResultCode == CONFIG_FILE_DELAY_APPLYING_CHANGES) {
                        notice("force to change result from CONFIG_FILE_DELAY_APPLYING_CHANGES to CONFIG_FILE_CHANGED since phone is doing soft-reset.");
                        configResultCode =  1;
                    }
                }

                if(configResultCode != CONFIG_FILE_DELAY_APPLYING_CHANGES) {
                    if (configResultCode == CONFIG_FILE_MAR_SERVICE_DOMAIN_CHANGES) {
                        return;
                    } else if(configResultCode == CONFIG_FILE_RETFTP) {
                        debug("Config file requesting re-TFTP");
                        thePropertyManager.flushProperties();
                        requestConfigFile(Config.configFilename);
                        return;
                    } else if(configResultCode == CONFIG_FILE_CERT_MISMATCH) {
                        debug("Config file Certificate Mismatch");
                        onConfigUpdateFailed(false);
                        capfProp.processCapf(3);
                    } else if(configResultCode == CONFIG_NEED_LOAD_UPDATE) {
                        /* caused by load update, needing reset.  */
                       debug("Needing to Reset for a load update... ");
                    } else if(configResultCode == CONFIG_FILE_RETFTP_LATER) {
                        // Waits for sign-in. With no activation domain URL outside MRA mode, or
                        // when the login window timer isn't running, the device is marked not
                        // fully registered and retried after a random delay. Otherwise the config
                        // is fetched again after SIGNIN_CFG_DOWNLOAD_TIMER ms. Returning here
                        // skips applyConfig().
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
                    } else if(configResultCode == CONFIG_FILE_BAD_FORMAT) {
                        // A malformed file during a visiting update ends EMCC. Otherwise the
                        // failure is handled and the phone re-registers if it isn't registered.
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
                    } else if (configResultCode == CONFIG_FILE_NO_CHANGE) {

                        // Registered with no change: the phone answers any pending config fetch
                        // from the SIP side. It then fetches the dial plan or softkey file whose
                        // version from the last notify differs from the stored one. The ADR file
                        // is fetched each time this branch runs.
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
                    } else if (configResultCode == CONFIG_FILE_CHANGED) {

                        // During a visiting update, a changed file leads to a CTL refresh instead
                        // of registration.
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
                // Runs for each outcome that didn't return, including delayed changes. The result
                // alarm is skipped for delayed changes because processConfigNoError() already sent
                // it.
                applyConfig();
                thePropertyManager.flushProperties();
                if (configResultCode != CONFIG_FILE_DELAY_APPLYING_CHANGES)
                {
                    ConditionalRestart.sendResultAlarm("handleTftpResponse");
                }
                break;
            // File not found. In MRA or Edge mode, a missing device file sends the user back to
            // onboarding unless a sign-in update is in progress. Edge mode also drops its stored
            // edge info first.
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
                // With CTL state 3 the fallbacks step down. An encrypted name is asked for again,
                // signed only, in mode 1. A missing signed file gives up when lookupCTL(7) is also
                // 3. Otherwise the signed default file is tried, and a missing default file ends
                // in failure. SecureModeChanged makes the next getRequestedFileName() leave out
                // .enc.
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
                // Without that CTL state, a missing default file ends the attempt. A missing host
                // file switches security to mode 1 if needed and then asks for the default file in
                // mode 0.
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
            // The error cases below share one pattern: a status message, CAPF processing where
            // listed, onConfigUpdateFailed(true) and a retry through the subclass.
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

            // Decrypt failure: encrConfig is cleared and the host file asked for again in mode 1.
            // This doesn't count as a failed update.
            case 15:
                warn("Encrypted file: "+backupFilename
                        +" decrypt failure detected - asking for authenticated file");
                setConfigEncrProperties(false);
                requestConfigFile(Config.configFilename,1);
                break;
            case 19:
                // In OAuth mode a 401 reply asks for a new on-prem token, then continues into the
                // generic failure handling below.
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

    /**
     * Resets the per-boot flags to false and empties the load and log server properties, creating
     * them on first use. It then creates the remaining properties while keeping stored values.
     */
    private void createAllProperties() {
        PropertyHelper.commitBooleanProperty("device.settings.configprocessed",false, false);
        PropertyHelper.commitBooleanProperty("device.settings.config.servicesprocessed",false, false);
        PropertyHelper.commitBooleanProperty("device.settings.config.callmanager.changed", false);
        PropertyHelper.commitBooleanProperty("device.settings.config.configretry", false);

        // The load and log server properties are added with false here, unlike the other creates
        // in this class, and are only cleared in memory when they already exist.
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
    

	void createDefaultProperties(boolean newProperties)
	{
        // A reset first clears the SSH credentials, except on a development load.
        if (newProperties)
        {
            if(DeviceOtherCapabilities.isSynSecd())
            {
                int phoneSource = 0;// 0 : default phone. 1 : dev phone
                String onPrem = getActivationDomainUrlProperty();

                if(onPrem != "")
                {
                    // Example: load ID abc.12-3dev.x loses everything up to the first dot, giving
                    // 12-3dev.x. Keeping up to the next dot gives 12-3dev, and its dev ending
                    // marks a development load whose SSH info is kept.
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
                // When isSynSecd() is false, the stored SSH user file is deleted through
                // secureFileOp 3; a result of 1 means the delete failed.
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
        // Created with 8080, while emccResetProperties() commits 0.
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
        // Connections default to 96, the same value (0x60) that setConfigProperties() substitutes
        // for an out-of-range DSCP.
        createDscpProperty( "device.config.io.dscp.connections", 96, newProperties );
        createDscpProperty( "device.config.io.dscp.config", 0, newProperties );

        // These calls also set srstCertProp, capfProp and tvsProp, which the setters later in this
        // class use.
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

        // An existing user ID is cleared only on a reset and only when it isn't empty already.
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
        
        // The Bluetooth user ID is created once and not reset here.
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
		// Shows a fixed phrase as the status for a config that couldn't be used.
		StatusProperty statusProperty = (StatusProperty) 
		thePropertyManager.getProperty("device.settings.status.messages");
		statusProperty.persistValue(PhraseTags.getPhraseText(511));
		info(PhraseTags.getPhraseText(511));
	}

	/**
	 * Tells timer firings apart by object. The retry timer asks for a fast DHCP request and the
	 * logout timer for a DHCP cold boot. The update timer calls updateConfig() only while the
	 * phone is unregistered, and the login window timer sets the edge state back to 0.
	 */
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
		// Commits the config's IP settings. It returns true when registered and either mode 0
		// arrives while IPv6 is valid or mode 1 arrives while IPv4 is valid. It also returns true
		// when the IP preference changed. The media preference is committed without affecting the
		// result.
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
		// Goes through commitIPAddressingModeProperty(), which also sets delayRegister and stores
		// the last mode.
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
		// Turns a parsed document into committed properties and a result code. Classes are matched
		// exactly, so a subclass of either parm type falls through both branches and returns 0, as
		// any other object does.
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
			return CONFIG_FILE_BAD_FORMAT;
		}
		
		if( configParmObject.getClass() == XmlConfigParmObject.class )
		{		
    		parmObject = (XmlConfigParmObject) configParmObject;
    		configObject = getXmlConfigObject(parmObject);
    		if(configObject == null)
    		{
    			error("processConfigNoError: error copying info");
    			logConfigError();
    			return CONFIG_FILE_BAD_FORMAT;
    		}
    		// A device config arriving ends onboarding: the login window timer is stopped and the
    		// activation domain URL cleared.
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
    		
    		// With the MRA onboarding toggle on, two cases stop processing here: a changed service
    		// domain, or an on-prem config that allows MRA. processConfigObject() and
    		// handleTftpResponse() then return on this code.
    		if (thePropertyManager.propertyExists("device.mra.onboard.featuretoggle")
    		       && ((BooleanProperty)(thePropertyManager.getProperty("device.mra.onboard.featuretoggle"))).getValue()){
        		if (isMraServiceDomainChanged(configObject)){
        			debug("processConfigNoError: Mra service domain changed, need to set edge domain and retry");
        			return CONFIG_FILE_MAR_SERVICE_DOMAIN_CHANGES;
        		}
        		else if (isAllowMraModeEnabledForOnPrem(configObject)){
        			notice("processConfigNoError: allowMraMode enabled for onprem, need to set edge domain and retry mra mode");
        			return CONFIG_FILE_MAR_SERVICE_DOMAIN_CHANGES;
        		}
    		}

    		notice("processConfigNoError: isInMraMode=["+EdgeUtilities.isInMraMode()+"]");
    		// mraTrustHashMatches() starts a trust store update as a side effect when the hash
    		// changed; its result is only logged.
    		if(EdgeUtilities.isInMraMode() && !mraTrustHashMatches(configObject)){
    			notice("processConfigNoError:  trust store will be updated due to its trust hash changed .");
    		}
    		
            // TVS settings are skipped only when the last download timed out and the speed-up tag
            // is also set.
            if(!isTftpTimeout() || !isSpeedUpRegisterWhenTftpTimeout())
            {
              setConfigTvsProperty(configObject.tvsConfigInfo, parmObject.getIPAddressingModeValue(), parmObject.getIPPreferenceModeValue(), configObject.dscpForPhoneConfig);
            }
    		// An OAuth mini config with call managers listed, received while in EMCC, leaves the
    		// EMCC fields as they are.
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

    		// Load checks run only outside EMCC. A false result commits the IP settings and
    		// upgrade properties and returns -1 for a load update.
    		if(configObject.vendorConfig != null && (emccModeProperty.getValue() == false) ){
			    if(processLoadId(configObject.vendorConfig, configObject.loadId,
				   configObject.inActiveLoadId)== false)
			    {
				   setIPStackProperties(configObject);
				   vendorConfig.setUpgradeProperties(configObject);
				   return -1;
			    }
    		}
    		 
    		// May start a tzupdater download. It also sets timeZone, which setConfigProperties()
    		// applies further down.
    		if(processTimeZone(configObject))
    		{
				info("The phone need to update the time zone data...");
    		}

    		if( configObject.fullConfig && !isCallManagerListEmpty(configObject))
    		{
    			ConditionalRestart.comparePhoneProperties(configObject);
                // A full file with call managers is compared with the current settings. If a
                // restart is needed, the document is stored for the restart, the alarm is sent,
                // and CONFIG_FILE_DELAY_APPLYING_CHANGES is returned.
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
                    return CONFIG_FILE_DELAY_APPLYING_CHANGES;
                }
                registrationNeeded = ConditionalRestart.isRegistrationNeeded();
    		}    	
    		// Mini config outcomes: a matching certificate hash stores the encryption flag and
    		// returns CONFIG_FILE_RETFTP to fetch the full file. On a mismatch, CAPF data is
    		// stored without processing. After that, the EMCC OAuth case and plain OAuth return
    		// RETFTP, plain EMCC returns CHANGED, and anything else returns
    		// CONFIG_FILE_CERT_MISMATCH.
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
    				return CONFIG_FILE_RETFTP;
    			}

    			// certHash doesn't match
    			setConfigCapfProperties( configObject, false );
    			if (isEmccMiniConfigAndOAuthEnabled) {
    				info("mini-config with oAuth enabled got from EMCC HCluster, redownload config file");
    				return CONFIG_FILE_RETFTP;
    			}
    			if(emccModeProperty.getValue()==true){
    				warn("EMCC|Received Mini-config file.");
    				String isemccMode  = (emccModeProperty.getValue()==true)?"true":"false";
    				String encrConfig  = (configObject.encrConfig==true)?"true":"false"	;  
    				warn("====>no need set capf,EMCC="+isemccMode+" and encrConfig="+encrConfig);
    				setConfigEncrProperties(configObject.encrConfig);
    				return CONFIG_FILE_CHANGED;
    			}
                else if (configObject.getSipOAuthMode() == OAUTH_MODE_ENABLED) {
                    warn("====>no need set capf when oAuth is enabled");
                    return CONFIG_FILE_RETFTP;
                }

    			return CONFIG_FILE_CERT_MISMATCH; 						
    		}

    		notice("full config file recieved");
    		// A full file without any call manager name can't be used: the subclass is told, and
    		// the file is reported as malformed.
    		if (isCallManagerListEmpty(configObject))
    		{
    			onCallManagerListEmpty();
    			warn("bad format config file");
    			return CONFIG_FILE_BAD_FORMAT;
    		}
    		// Each step reports whether it changed something. Any true makes the final result
    		// CONFIG_FILE_CHANGED.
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
    		// The default file's load ID is checked first. processOnboardMethod() then records the
    		// onboarding settings before the properties are reset to defaults.
    		if (!processLoadId(null, DeviceType.getLoadId(defaultConfigObject), ""))
    		{
    			return -1;
    		}
    		debug("check on-prem secure onboarding");
    		String result = processOnboardMethod(defaultConfigObject, defaultConfigParmObject);
    		
    		// Resets to defaults, so the call agent slots are emptied before the default file's
    		// list is written into them.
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
    		
    		// Activation-code onboarding or disabled auto-registration makes handleTftpResponse()
    		// retry later.
    		if (needTftpRetry(defaultConfigObject,defaultConfigParmObject, result))
    		{
    			return CONFIG_FILE_RETFTP_LATER;
    		}
		}
		else if(configParmObject == null)
		{
			StatusProperty statusProperty = (StatusProperty) thePropertyManager.getProperty("device.settings.status.messages");
    		statusProperty.persistValue(PhraseTags.getPhraseText(511));
    		info(PhraseTags.getPhraseText(511));			
		}
		
		// Example: if only the SRST addresses changed, this gives 1; if no step changed anything,
		// it gives 0. The default-file path reaches here with only its call agent and protocol
		// flags possibly set.
		return(( protocol==true||srst==true || callAgent==true || ipStack==true)?1:0);

	}
    
    
    /**
     * Stores SSH credentials through the security service. A null or empty user or password
     * deletes the stored file. Otherwise user and password are written one per line to a RAM temp
     * file and copied to the secure location with secureFileOp 1. The temp file is then deleted
     * whether or not the copy worked.
     */
    private void writeSshUserInfoToFile( String userId, String password )
    {
        info( "Ssh user info, password" );

        

        if ( (userId == null) || (password == null)  
            || userId.equals( "" ) || password.equals( "" ) )
        {
            
            // No credentials: remove any stored ssh user info
            int rc = security.secureFileOp(3, "sshUserInfo.txt", null);
            
            if (rc == 1)
            {
                error( "Delete of sshUserInfo file failed " ); 
            }
            return; 
        }

        String inputfile = FileUtil.createRamFileName( "SshUserInfo" );
        DataOutputStream infostream = null;

        String xfile = FileSystem.getActualPath( inputfile );

        try
        {
            
            infostream = new DataOutputStream( new FileOutputStream( xfile ) );
            infostream.writeBytes( userId );
            infostream.writeBytes( "\n" );
            infostream.writeBytes( password );
            infostream.writeBytes( "\n" );
        }
        catch ( final IOException e )
        {
            if ( TraceDefaults.checkLevel( Level.ERROR ) )
            {
                TraceDefaults.traceInterface.printStackTrace( e );
            }
        }
        finally
        {
            try
            {
                if ( infostream != null )
                {
                    infostream.close();
                }
            }
            catch ( final Exception e )
            {
                if ( TraceDefaults.checkLevel( Level.ERROR ) )
                {
                    TraceDefaults.traceInterface.printStackTrace( e );
                }
            }
        }

        info( "Ssh User info file is " + xfile );
        int rc = security.secureFileOp(1, "sshUserInfo.txt", xfile);

        if ( rc == 1 )
        {

            warn( "SSH File " + xfile + " copy to secure location failed " );
        }
        FileUtil.deleteFile( inputfile );
        
         

    } 

    
   
    




    /**
     * Only warns about a URL holding a literal IPv6 address; the stored value is left as it is.
     */
    private void validateSystemUrl( String urlName, String urlPropertyName )
    {    
        final String url = ((StringProperty)thePropertyManager.getProperty(urlPropertyName)).getValue();
        Url systemUrl = new Url( url );

        debug( "validateSystemUrl() " + urlName + " " + url );

        if( systemUrl.containsIPv6LiteralAddress() == true )
        {
            warn( "The " + urlName + " will be ignored because it contains a literal IPv6 address.. " + url );
        }
    }    
    
    
    /**
     * Commits the full config's general settings: SSH, service URLs, password, locale, DSCP,
     * security mode, user data, phone services, time, property store, VPN and headset data, then
     * the protocol's own settings. Returns true when the protocol step asks for a reset or when
     * port auto link sync or the security mode changed.
     */
    private boolean setConfigProperties( final XmlConfigObject configObject )
    {
        
        boolean deviceReset;
        deviceReset = false;

        // Both processed flags are cleared first. servicesprocessed is set again once the phone
        // services are committed.
        PropertyHelper.commitBooleanProperty( 
        	"device.settings.configprocessed", false, false );

        PropertyHelper.commitBooleanProperty( 
        	"device.settings.config.servicesprocessed", false, false );
        
        
        if ( DeviceOtherCapabilities.isSynSecd() ) 
            security.setSSHInfo( 1, configObject.sshUserId, configObject.sshPasswd );
        else
            writeSshUserInfoToFile( configObject.sshUserId, configObject.sshPasswd );
            
        
        PropertyHelper.commitStringProperty( "device.settings.config.proxyserverurl", configObject.proxyServerUrl );

        // For each URL the secure form wins when it isn't empty; otherwise the plain one is
        // stored.
        if (configObject.secureInformationUrl.equals("")) {
        	notice("informationUrl is " + configObject.informationUrl);
            PropertyHelper.commitStringProperty( "device.settings.config.informationurl", configObject.informationUrl );
    	} else {
    		info("informationUrl is " + configObject.secureInformationUrl);
    		PropertyHelper.commitStringProperty( "device.settings.config.informationurl",  configObject.secureInformationUrl );
    	}
		PropertyHelper.commitStringProperty( "device.settings.config.secureudsusersaccessurl",  configObject.secureUDSUsersAccessUrl );
        if (configObject.secureDirectoriesUrl.equals("")) { 
        	notice("directoriesUrl is " + configObject.directoriesUrl);
        	PropertyHelper.commitStringProperty( "device.settings.config.directoriesurl", configObject.directoriesUrl );
    	} else {
    		info("directoriesUrl is " + configObject.secureDirectoriesUrl);
    		PropertyHelper.commitStringProperty( "device.settings.config.directoriesurl", configObject.secureDirectoriesUrl );
    	}
        if (configObject.secureMessagesUrl.equals("")) { 
		    notice("messagesUrl is " + configObject.messagesUrl);
	 	    PropertyHelper.commitStringProperty( "device.settings.config.messagesurl", configObject.messagesUrl );
    	} else {
    		info("messagesUrl is " + configObject.secureMessagesUrl);
    		PropertyHelper.commitStringProperty( "device.settings.config.messagesurl", configObject.secureMessagesUrl );
    	}
        if (configObject.secureServicesUrl.equals("")) {
        	notice("servicesUrl is " + configObject.servicesUrl);
            PropertyHelper.commitStringProperty( "device.settings.config.servicesurl", configObject.servicesUrl );
    	} else {
    		info("servicesUrl is " + configObject.secureServicesUrl);
    		PropertyHelper.commitStringProperty( "device.settings.config.servicesurl", configObject.secureServicesUrl );
    	}
        if (configObject.secureAuthenticationUrl.equals("")) {
        	notice("authenticationUrl is " + configObject.authenticationUrl);
        	PropertyHelper.commitStringProperty( "device.settings.config.authenticationurl", configObject.authenticationUrl );
    	} else {
    		info("authenticationUrl is " + configObject.secureAuthenticationUrl);
    		PropertyHelper.commitStringProperty( "device.settings.config.authenticationurl", configObject.secureAuthenticationUrl );
    	}
        if (configObject.secureIdleUrl.equals("")) { 
        	notice("idleUrl is " + configObject.idleUrl);
        	PropertyHelper.commitStringProperty( "device.settings.config.idleurl", configObject.idleUrl );
    	} else {
    		info("idleUrl is " + configObject.secureIdleUrl);
    		PropertyHelper.commitStringProperty( "device.settings.config.idleurl", configObject.secureIdleUrl );
    	}
        
        // The read-backs below only log the stored values.
        Property pt = thePropertyManager.getProperty("device.settings.config.messagesurl");
        if (pt != null && !((StringProperty)pt).getValue().equals("")){
        	info("After set messagesUrl " + pt.getName() + " value " + ((StringProperty)pt).getValue());
        }else {
        	notice("messagesUrl is null ");
        }
        
        pt = thePropertyManager.getProperty("device.settings.config.servicesurl");
        if (pt != null && !((StringProperty)pt).getValue().equals("")){
        	info("After set servicesUrl " + pt.getName() + " value " + ((StringProperty)pt).getValue());
        }else {
        	notice("servicesUrl of null ");
        }
        
        pt = thePropertyManager.getProperty("device.settings.config.informationurl");
        if (pt != null && !((StringProperty)pt).getValue().equals("")){
        	info("After set info url " + pt.getName() + " value " + ((StringProperty)pt).getValue());
        }else {
        	notice("info url of null ");
        }
        
        pt = thePropertyManager.getProperty("device.settings.config.directoriesurl");
        if (pt != null && !((StringProperty)pt).getValue().equals("")){
        	info("After set  dir Url " + pt.getName() + " value " + ((StringProperty)pt).getValue());
        }else {
        	notice("dir Url of null ");
        }
        
        pt = thePropertyManager.getProperty("device.settings.config.idleurl");
        if (pt != null && !((StringProperty)pt).getValue().equals("")){
        	info("After set  idle Url " + pt.getName() + " value " + ((StringProperty)pt).getValue());
        }else {
        	notice("idle Url of null ");
        }
        
        pt = thePropertyManager.getProperty("device.settings.config.authenticationurl");
        if (pt != null && !((StringProperty)pt).getValue().equals("")){
        	info("After set  sec auth Url " + pt.getName() + " value " + ((StringProperty)pt).getValue());
        }else {
        	notice("auth Url of null ");
        }
        
        
        validateSystemUrl( "DIRECTORIES URL", "device.settings.config.directoriesurl" );
        validateSystemUrl( "SERVICES URL", "device.settings.config.servicesurl" );
        validateSystemUrl( "MESSAGES URL", "device.settings.config.messagesurl" );
        validateSystemUrl( "INFORMATION URL", "device.settings.config.informationurl" );
        validateSystemUrl( "IDLE URL", "device.settings.config.idleurl" );
        
        
        PropertyHelper.commitStringProperty( "device.settings.password", configObject.phonePassword );

        commitHoldReverPrioProperty( "device.settings.config.revertpriority", configObject.revertPriority );

        commitSingleButtonBargeProperty( "device.settings.config.sbb", configObject.singleButtonBarge );
        
        
        PropertyHelper.commitIntegerProperty( 
            "device.settings.config.connmonitorduration", configObject.getConnectionMonitorDuration() );
            
        PropertyHelper.commitStringProperty( "device.settings.config.versionstamp", configObject.versionStamp );
  
        debug( "HELD CALL REVERSION PRIORITY IS "
            + configObject.revertPriority);

        
        commitSystemG722AdvertiseProperty( "device.settings.mediamanager.systemg722",
            configObject.systemG722Advertisement);

        commitPersonalizationProperty( "device.settings.config.personalization",
            configObject.personalization );
            
         
        // BLF shows only for value 3. The value 2 used when there is no common profile leaves it
        // off.
        final boolean showBLF = ( configObject.blfValue == 3 );
        
        PropertyHelper.commitBooleanProperty( "device.config.blfenabled", showBLF  );
            
         
         
        boolean isReset = false;
        
        if ( configObject.vendorConfig != null )
        {
        	BooleanProperty portAutoLinkSyncProp= (BooleanProperty)Property.getProperty("device.settings.config.vendorconfig.portautolinksync");
        	
            // A change of the port auto link sync setting requires a reset
        	if ( (portAutoLinkSyncProp.getValue() && (configObject.vendorConfig.portAutoLinkSync == 0x30) ) || 
        	   (!portAutoLinkSyncProp.getValue() && (configObject.vendorConfig.portAutoLinkSync == 0x31)) )
        	{
        		// Changing port auto link sync requires a reset. That happens when the config
        		// carries 0x30 while the property is true, or 0x31 while it's false.
        		isReset = true;
        	}
           
            vendorConfig.setConfigProperties( configObject );
            
            // Video capability with addressing mode 1 only leaves a status message.
            if(configObject.ipAddressingMode == 1 && configObject.vendorConfig.videoCapability != 0)
            {
            	( ( StatusProperty )this.thePropertyManager.getProperty( "device.settings.status.messages" ) ).persistValue( "VideoCap with IPv6 Only" );
            }
        }

        int nAddOnMods = 0;  
        // Writes every KEM slot up to the device maximum and counts the slots that have a device
        // type. Example: maximum 3 with types A, empty and B gives a count of 2, and slot 0's type
        // is also stored as the native type.
        for ( int idx = 0; idx < DeviceLines.getMaxKEMSupported(); idx++ )
        {
            final String kemTypeDeviceSettings = configObject.getAddOnInfo( idx ).deviceType;
           
            info( "Setting add on module idx=" + idx 
                + ", deviceType {" + kemTypeDeviceSettings + "}"
                + ", deviceLine {" + configObject.getAddOnInfo( idx ).deviceLine + "}"
                + ", loadInfo {" + configObject.getAddOnInfo( idx ).loadInfo + "}" );
                
            if ( kemTypeDeviceSettings.equals( "" ) == false )
            {
               
                
                nAddOnMods += 1;
            }
            
            if ( idx == 0 )
            {
                debug( "Commit kem type " + kemTypeDeviceSettings );
                PropertyHelper.commitStringProperty( "device.settings.config.addon.kem.nativetype", kemTypeDeviceSettings );
            }
        
        
            PropertyHelper.commitStringProperty( "device.settings.config.addon.kem.devicetype." + idx, kemTypeDeviceSettings );

            PropertyHelper.commitIntegerProperty( "device.settings.config.addon.kem.deviceline." + idx, 
                configObject.getAddOnInfo( idx ).deviceLine );

            PropertyHelper.commitStringProperty( "device.settings.config.addon.kem.loadInfo." + idx, 
                configObject.getAddOnInfo( idx ).loadInfo );

                
        }
        
        PropertyHelper.commitIntegerProperty( 
                "device.settings.config.addon.kem.cfg.count", nAddOnMods );

        PropertyHelper.commitIntegerProperty( 
                "device.settings.config.addon.kem.active.count", nAddOnMods );

        PropertyHelper.commitIntegerProperty( 
                "device.settings.config.addon.kem.nativemaxsupport", DeviceLines.getMaxKEMSupported() );

        PropertyHelper.commitIntegerProperty( 
                "device.settings.config.addon.kem.nativemaxconfigured", nAddOnMods );

        
        PropertyHelper.commitIntegerProperty( "device.settings.config.idletimer", configObject.idleTimer );

        PropertyHelper.editStringProperty( "device.settings.config.localization.userlocale.name",    
                configObject.localeInfo.userLocaleName );
        PropertyHelper.editStringProperty( "device.settings.config.localization.userlocale.version", 
                configObject.localeInfo.userLocaleVersion );
           
        PropertyHelper.editStringProperty( "device.settings.config.localization.networklocale.name", 
                configObject.localeInfo.networkLocaleName );
        PropertyHelper.editStringProperty( "device.settings.config.localization.networklocale.version", 
                configObject.localeInfo.networkLocaleVersion );

        try
        {
            // Checks that the charset is supported before storing it
            final String winStr = configObject.localeInfo.winCharSet;
            // The bytes are discarded. The call only checks that the charset name is supported; an
            // unsupported name falls back to ISO-8859-1.
            final byte[]  bytes = winStr.getBytes( winStr );
                       
             
            PropertyHelper.editStringProperty( "device.settings.config.localization.userlocale.charset", 
                configObject.localeInfo.winCharSet );
        }
        catch ( final UnsupportedEncodingException e )
        {
             
            PropertyHelper.editStringProperty( "device.settings.config.localization.userlocale.charset", "ISO-8859-1" );
        }

        PropertyHelper.editStringProperty( 
                "device.settings.config.localization.userlocale.languagecode", 
                configObject.localeInfo.languageCode );

                
         
        // Devices with accessibility also store the language code as a native locale property,
        // after which the VF service reloads its config.
        if ( DeviceOtherCapabilities.isAccessibilitySupported() == true )
        {

            notice( "Accessibility supported on this device - set the locale native property" );
            try
            {
                NativePropertyManager.setStringProperty( 
                    "device.accessibility.vf_locale",
                    configObject.localeInfo.languageCode );
            }
            catch (final NativePropertyManager.SetPropFailedException e)
            {
                error( "exception" + e.getMessage() );
            }

            VF_Service.updateConfig();
        }
        
        
        // DSCP values of 0x100 and above don't fit a byte and fall back to 0, or to 0x60 for
        // connections. For example, 300 becomes 0 while 46 stays 46.
        commitDscpProperty( "device.config.io.dscp.config",
            configObject.dscpForPhoneConfig >= 0x100 ? 0x00 : configObject.dscpForPhoneConfig );

        commitDscpProperty( "device.config.io.dscp.services",
            configObject.dscpForPhoneServices >= 0x100 ? 0x00 : configObject.dscpForPhoneServices );

        commitDscpProperty( "device.config.io.dscp.connections",
            configObject.dscpForCmToDevice >= 0x100 ? 0x60 : configObject.dscpForCmToDevice );
            
            
                   
        // Comparing before committing is what lets a security mode change request a reset.
        if ( securityMode.isEqual( configObject.securityMode ) == false )
        {
            isReset = true;
        }

        securityMode.setSecurityValue( configObject.securityMode );
        securityMode.commit();

        // A null user ID leaves the stored one, and the Bluetooth copy, unchanged.
        if ( configObject.userID != null )
        {
        	PropertyHelper.commitStringProperty( "device.settings.config.userid", configObject.userID );
            if ( DeviceOtherCapabilities.supportsBtHFP() )
            	PropertyHelper.commitStringProperty( "device.accessories.bt.userid", configObject.userID );
        }
        
		PropertyHelper.commitStringProperty( "device.settings.config.missedcallloggingoption", configObject.getMissedCallLoggingOption());
        
        // Phone services are stored as an XML property, or the property is removed when the file
        // has none; a failed removal is ignored.
        if ( configObject.phoneServices != null )
        {
            commitXmlProperty( "device.settings.config.phoneservices", configObject.phoneServices );
            XmlProperty xp = (XmlProperty) thePropertyManager.getProperty( "device.settings.config.phoneservices" );
            XmlServicesObject serviceObj = (XmlServicesObject)xp.getParsedItem();

            
            
        }
        else
        {
            try
            {
                thePropertyManager.removeProperty( "device.settings.config.phoneservices" );
            }
            catch ( final PropertyException e )
            {
            }
        }
        PropertyHelper.commitBooleanProperty( "device.settings.config.servicesprocessed", true, false );
        
        // timeZone comes from processTimeZone(). An invalid zone or date template falls back to
        // the defaults, and a missing time property is created with these values.
        try
        {
            final TimeDateProperty timeDateProperty = (TimeDateProperty)thePropertyManager.getProperty( "device.config.timedate" );

             
                try
                {
                    
                    timeDateProperty.setTimeZone( timeZone );
                }
                catch (IllegalArgumentException ex)
                {
                     
                     
                    timeDateProperty.setDefaultTimezone();
                }

                try
                {
                    
                    timeDateProperty.setDateTemplate( configObject.getDateTemplate() );
                }
                catch (IllegalArgumentException ex)
                {
                     
                    error( configFilename + " <dateTemplate> is incorrectly formatted. Defaulting." );
                    timeDateProperty.setDefaultDateTemplate();
                }

            timeDateProperty.commit();
        }
        catch ( final InvalidPropertyNameException e )
        {
            if ( TraceDefaults.checkLevel( Level.ERROR ) )
            {
                TraceDefaults.traceInterface.printStackTrace( e );
            }
        }
        catch ( final NoSuchPropertyException e )
        {
             
            final TimeDateProperty timeDateProperty = new TimeDateProperty();
            timeDateProperty.setDateTemplate( configObject.getDateTemplate() );
            timeDateProperty.setTimeZone( timeZone  ); 

            try
            {
                thePropertyManager.addProperty( timeDateProperty, "device.config.timedate", true );
                timeDateProperty.commit();
            }
            catch ( final InvalidPropertyNameException e1 )
            {
            }
        }
              
        notice( "customerUUID is " + configObject.customerUUID );
        PropertyHelper.commitStringProperty( "device.settings.config.customeruuid", configObject.customerUUID );
        
        notice( "userUUID is " + configObject.userUUID );
        PropertyHelper.commitStringProperty( "device.settings.config.demouseruuid", configObject.userUUID );

        // Applies the property-store entries carried by the config object, one commit per
        // available entry.
        commitPropStoreProperties( configObject.propStoreMappedConfigData );
        
        
        // Without a VPN group, a status message is shown and the VPN properties are reset to their
        // defaults.
        if ( DeviceNetworkCapabilities.supportVpn() == true )
        {
            
        	if (configObject.vpnGroup != null)
        	{
        		vpnConfig.setConfigProperties( configObject );
        	}
        	else
        	{
        		((StatusProperty)thePropertyManager.getProperty("device.settings.status.messages")).
        		persistValue(PhraseTags.getPhraseText(1166));
        		vpnConfig.createDefaultProperties( true );
        	}
        	
            
        } 

        if( configObject.headsetUrlInfo != null ) {
            PropertyHelper.commitStringProperty( "device.settings.config.headset.discoveryurl",  configObject.headsetUrlInfo.discoveryURL );
            notice( "HEADSET_DISCOVERY_URL: " + configObject.headsetUrlInfo.discoveryURL );
        }
        
        deviceReset = setProtocolConfigProperties( configObject );
        
         
        return (deviceReset || isReset);
    }


    /**
     * Commits SRST settings for the chosen option and returns true when an address or port
     * changed. Changes to the option byte or certificate alone don't count. The security service's
     * SRST list is cleared first.
     */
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

            // The certificate goes with IPv4 address 1 when it is set, and with IPv6 address 1
            // otherwise. An all-zero certificate is stored as empty.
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

            // Default gateway option: the current gateways become SRST address 1. If a gateway
            // property is missing, address 1 and the certificate are cleared instead.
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

    /**
     * Returns true when any byte is non-zero. An empty or all-zero array counts as no certificate;
     * for example, {0, 0, 5} gives true.
     */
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
        // Returns a sorted copy with the lowest priority value first, leaving the input untouched.
        // It is a bubble sort that stops after a pass without swaps, and equal priorities keep
        // their order. Example: priorities 2, 0, 1 become 0, 1, 2. An empty array gives an empty
        // copy; null elements fail once there are two or more entries.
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
        // Same copy-and-sort as sortCcmList(), applied to TVS entries.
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

    /**
     * Commits the flag that decides whether later requests ask for encrypted files; returns true.
     */
    private boolean setConfigEncrProperties(boolean encrConfig) {

        PropertyHelper.commitBooleanProperty("device.settings.config.encrConfig", encrConfig);

        return true;
    }


    /**
     * Compares the config file's hash, case-sensitively, with getCertHash(1) and then
     * getCertHash(0). A null or empty config hash counts as a mismatch, which sends the mini
     * config path into CAPF and retry handling.
     */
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

    /**
     * Stores the CAPF details together with the current config DSCP. An empty IPv6 address keeps
     * the IPv6 CAPF server already stored. CAPF processing starts only when autoConfigEnabled is
     * true; the mini config path passes false. Returns false on every path.
     */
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


    /**
     * Needs at least three entries, because it reads the first three after sorting; fewer cause an
     * ArrayIndexOutOfBoundsException. Returns true.
     */
    boolean setConfigTvsProperty(XmlTvsInfoObject[] tvsInfo, int ipMode, int ipPref, int DSCP) {

        notice("setConfigTvsProperty IP mode " + ipMode + "IP Pref " + ipPref + "DSCP " + DSCP);
        XmlTvsInfoObject[] sortedTvsList = sortTvsList(tvsInfo);
        tvsProp.setValue(sortedTvsList[0].ipv4NodeName, sortedTvsList[0].ipv6NodeName, sortedTvsList[0].tvsPort,
                sortedTvsList[1].ipv4NodeName, sortedTvsList[1].ipv6NodeName, sortedTvsList[1].tvsPort,
                sortedTvsList[2].ipv4NodeName, sortedTvsList[2].ipv6NodeName, sortedTvsList[2].tvsPort, ipMode, ipPref, DSCP);

        return true;
    }


    /**
     * Says whether an IPv4 DNS error is worth tracing. It returns false while registration is
     * delayed. Otherwise it returns true only when the mode allows IPv4, the IPv4 stack is valid
     * and a valid IPv4 address is set.
     */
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

    /**
     * Same check as traceDnsv4Error(), for IPv6.
     */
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

    /**
     * Writes the sorted call managers to slots 1 upward and clears their resolved addresses.
     * Returns true if any commit changed a value. Example: entries with priorities 1 and 0 put the
     * priority-0 entry in slot 1. Slots beyond the list length keep what they held.
     */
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

    /**
     * True when no entry has an IPv4 or IPv6 name; an empty array also counts as empty.
     */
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

    /**
     * Creates the SRST properties with option 1, address 1 taken from the current gateways when
     * they exist, and the default port for all three ports.
     */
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

    /**
     * Creates five call manager slots with empty names and addresses and port 2000.
     */
    private void createConfigCallAgentProperties(boolean isUserDefault) {

        for (int i = 0; i < 5; i++) {
            PropertyHelper.createStringProperty("device.settings.config.callmanager.callmanager" + (i + 1) + ".name", "", isUserDefault);
            PropertyHelper.createStringProperty("device.settings.config.callmanager.callmanager" + (i + 1) + ".nameipv6", "", isUserDefault);

            PropertyHelper.createStringProperty("device.settings.config.callmanager.callmanager" + (i + 1) + ".address", "", isUserDefault);
            PropertyHelper.createStringProperty("device.settings.config.callmanager.callmanager" + (i + 1) + ".addressipv6", "", isUserDefault);
            PropertyHelper.createIntegerProperty("device.settings.config.callmanager.callmanager" + (i + 1) + ".port", 2000, isUserDefault);
        }
    }

    /**
     * Clears stored config. With keepCtl, the edge state and CAPF properties are removed and the
     * flash config file is deleted. Without it, every device.settings.config property is removed.
     * Vendor and VPN data and the SSH credentials are cleared in both cases.
     */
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

    /**
     * Deletes the persisted time file only when keepCtl is true; any failure is just logged.
     */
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

    /**
     * With defer set, an existing property gets the value. A missing property is created with its
     * own default.
     */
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

    /**
     * Logs the value read from the XML and stores it in the existing property; a missing property
     * is created and committed.
     */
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

    /**
     * Null input only warns; the delete result is logged.
     */
    protected final void deleteConfigFile(String fileNameIn) {

        if (fileNameIn == null) {
            warn("fileNameIn Parameter is NULL");
            return;
        }

        boolean delBool = cip.io.FileUtil.deleteFile(fileNameIn);

        notice("DELETE ConfigFile:(" +
                fileNameIn + ")" + "WAS " +
                (delBool ? "SUCCESSFUL" : "UNSUCCESSFUL"));
    }

    /**
     * EMCC counts as on when any of the four temporary TFTP addresses held statically on
     * XmlConfigObject isn't empty. The stored emccmode property isn't consulted.
     */
    public static boolean getEMCCState() {
        boolean returnState = false;

        if (!XmlConfigObject.tempTFTP1V4.equals("") ||
                !XmlConfigObject.tempTFTP1V6.equals("") ||
                !XmlConfigObject.tempTFTP2V4.equals("") ||
                !XmlConfigObject.tempTFTP2V6.equals("")) {
            returnState = true;
        }
        info("getEMCCState(), return:" + returnState);
        return returnState;
    }

    private String processIPV4Address(String ipv4) {
        String ipv4Address = "";
        boolean successful = false;

        if (!ipv4.equals("")) {
            Integer intAddr = new Integer(NetUtil.dottedIpToInt(ipv4));

            if (intAddr.intValue() > 0) {
                ipv4Address = ipv4;
                successful = true;
            } else {
                ipv4Address = NetUtil.getIPv4HostByName(ipv4, true);

                if (!ipv4Address.equals("0.0.0.0")) {
                    successful = true;
                }
            }
        }

        info("processIPV4Adress() " + "| ipv4=" + ipv4 +
                ",DNS return ipV4=" + ((successful) ? ipv4Address : ""));
        return (successful) ? ipv4Address : "";
    }

    private String processIPV6Address(String ipv6) {
        String ipv6Address = "";

        if (ipv6.equals("")) {
            return ipv6Address;
        }
        ipv6Address = NetUtil.getIPv6HostByName(ipv6, true);

        if (ipv6Address.equals("::")) {
            ipv6Address = "";
        }
        return ipv6Address;
    }

//  This method recursively deletes all directories and files below the
//  directory at the file path provided to this method.

    public int del(String file) {
        boolean flag = false;
        File a = new File(file);

        if ((!a.exists()) || (!a.isDirectory()) || (a.listFiles().length == 0)) {
            return 0;
        }
        File[] file1 = a.listFiles();

        int count = a.listFiles().length;

        for (int i = 0; i < count; i++) {
            if (file1[i].isDirectory()) {
                del(file1[i].getAbsolutePath());
            }
            file1[i].delete();
            flag = true;
            file1[i] = null;
        }
        return (flag == true) ? 1 : 0;
    }

    /**
     * Chooses the zone to apply and whether to fetch timezone data. With a version and updater
     * configured, a download starts when the stored version is missing or different. With
     * ignoreTzData set, the generic updater is fetched each time. Otherwise the non-Olson zone
     * names are used. Returns true when a download was requested.
     */
    private boolean processTimeZone(XmlConfigObject theXMLConfigObject) {
        boolean doTzUpdate = false;

        tzOlsonVersion=theXMLConfigObject.getTzOlsonVersion();
        tzUpdater=theXMLConfigObject.getTzUpdater();

        boolean ignoreTzData=theXMLConfigObject.getIgnoreTzData();
        // Both the Olson version and the updater file are configured.
        if ((tzOlsonVersion!=null)&&(tzOlsonVersion.trim().length()>0)&&(tzUpdater!=null)&&(tzUpdater.trim().length()>0)) {
            String jvmName = System.getProperty("java.vm.name");
            info("processTimeZone: jvmName=" + jvmName);
            // Example: java.vm.name starting with OpenJDK selects tzdb.dat, exactly J9 selects
            // j9-tzdata.jar, and anything else keeps the configured name.
            if (jvmName.equals("J9")) {
                tzUpdater=J9TimeZoneFile;
            } else if (jvmName.startsWith("OpenJDK")) {
                tzUpdater=OpenJDKTimeZoneFile;
            } else {
                info("processTimeZone: keep the configed tzUpdater=" + tzUpdater);
            }
            String tz=loadTzInfo(tzVersionPath);
            if (tz==null||(tz!= null && !tz.equals(tzOlsonVersion))) {
                requestTzUpdaterFile();
                doTzUpdate=true;
            }

            TimeDateProperty.setTzOlsonFormat(true);
            // The phone's own Olson zone wins over the pool's when it isn't empty.
            String tmp=theXMLConfigObject.getPhoneOlsonTimeZone();
            if (!"".equals(tmp)){
                timeZone=tmp;
            } else {
                timeZone = theXMLConfigObject.getOlsonTimeZone();
            }
            // A new configured-version cycle allows two more tzupdater replies before giving up.
            tzTftps=0;
            info("processTimeZone: tzUpdater=" + tzUpdater + ",tzVersion=" + tz + ",phoneOlsonTz=" + tmp + ",timeZone=" + timeZone);
        } else if (ignoreTzData) {
            tzUpdater="tzupdater.jar";
            requestTzUpdaterFile();
            doTzUpdate=true;
            TimeDateProperty.setTzOlsonFormat(true);
            String tmp=theXMLConfigObject.getPhoneOlsonTimeZone();
            if (!"".equals(tmp)){
                timeZone=tmp;
            } else {
                timeZone = theXMLConfigObject.getOlsonTimeZone();
            }
            TraceDefaults.traceInterface.info(getClass().getName(), "processTimeZone",
                "ignoreTzData="+ignoreTzData+ " tzUpdater="+tzUpdater+" timeZone="+timeZone+
                " Time Zone="+theXMLConfigObject.getTimeZone()+
                " Phone Time Zone="+theXMLConfigObject.getPhoneTimeZone()+
                " Phone Olson Time Zone="+theXMLConfigObject.getPhoneOlsonTimeZone()+
                " Olson Time Zone="+theXMLConfigObject.getOlsonTimeZone()+
                " tz Olson Version="+tzOlsonVersion+ " Config Tz Updater="+ theXMLConfigObject.getTzUpdater()
                );
        } else {
            String tmp=theXMLConfigObject.getPhoneTimeZone();
            TimeDateProperty.setTzOlsonFormat(false);
            if (!"".equals(tmp)){
                timeZone=tmp;
            } else {
                timeZone = theXMLConfigObject.getTimeZone();
            }
        }
        return doTzUpdate;
    }

    /**
     * Installs a jar-packaged update. It unpacks the jar's first .zip entry into ziDirPath and
     * records the version. It then clears the zone cache and re-applies the time zone, or asks for
     * a hard reset when the cache flag property is missing. Errors are only logged.
     */
    private void updateTimeZone(String fResponsePath)  {

        try {
            // Open the downloaded jar file.
            String path = fResponsePath;
            info("tzUpdaterPath:"+path);
            JarFile file = new JarFile(FileSystem.getActualPath( path ));

            File tzdir = new File(ziDirPath);
            if (!tzdir.exists()) {
                tzdir.mkdir();
            }

            info("Updating Time Zone jarfile.");
            if (!updateFile(file, ziDirPath)) {
                error("updateFile Failed for " + ziDirPath + "/" + file);
                return;
            }

            // Store the timezone info
            info("Store the timezone info.");
            storeTzInfo(tzVersionPath, tzOlsonVersion);

            // Clear the stale cache info
            info("About to clear the zone info cache.");

            BooleanProperty flag = (BooleanProperty) Property.getProperty("device.config.timedate.cache.clear");

            if (flag != null) {
                info("Clearing the zone info cache.");
                flag.setValue(true);
                flag.commit();
                info("Cleared the zone info cache successfully.");
                setTimeZone();
            } else {
                info("Reset the phone for tzupdater changed.");
                ( (IReset) SystemManager.getService(IReset.class)
                        .getInterface(IReset.class)).
                        hardResetRequest();
            }
        } catch (IOException ioex) {
            if (TraceDefaults.checkLevel(Level.ERROR)) {
                TraceDefaults.traceInterface.error(
                        Config.class.getName(), "Error: ", ioex.toString());
            }
        } catch (Throwable t) {
            if (TraceDefaults.checkLevel(Level.ERROR)) {
                TraceDefaults.traceInterface.error(
                        Config.class.getName(), "Error: ", t.toString());
            }
        }
    }

    /**
     * Installs an OpenJDK update: copies the file into ziDirPath as tzdb.dat, records the version,
     * applies the zone and asks for a hard reset. Nothing is copied when the directory can't be
     * created.
     */
    private void updateOpenJDKTimeZone(String fResponsePath) {
        try {
            String srcTzFileName=FileSystem.getActualPath( fResponsePath );
            String desTzFileName=ziDirPath+FileSystem.getDirectorySeparator()+OpenJDKTimeZoneFile;

            info("updateOpenJDKTimeZone srcTzFileName="+srcTzFileName);

            File tzdir = new File(ziDirPath);
            boolean success=tzdir.exists();
            if (!success) {
                success=tzdir.mkdir();
            }

            if (success) {
                info("updateOpenJDKTimeZone desTzFileName="+desTzFileName);
                FileUtil.fileCopy(srcTzFileName, desTzFileName);

                // Store the timezone info
                info("updateOpenJDKTimeZone Store the timezone info.");
                storeTzInfo(tzVersionPath, tzOlsonVersion);

                setTimeZone();

                info("updateOpenJDKTimeZone Reset the phone for tzdb.dat changed.");
                ( (IReset) SystemManager.getService(IReset.class)
                        .getInterface(IReset.class)).
                        hardResetRequest();
            }
        } catch (Exception ioex) {
            if (TraceDefaults.checkLevel(Level.ERROR)) {
                TraceDefaults.traceInterface.printStackTrace(ioex);
            }
        } catch (Throwable t) {
            if (TraceDefaults.checkLevel(Level.ERROR)) {
                TraceDefaults.traceInterface.printStackTrace(t);
            }
        }
    }

    /**
     * Files ending in tzdb.dat are copied; anything else is treated as a jar; null is ignored.
     */
    private void updateTzUpdateFile(String fResponsePath)  {
        if (fResponsePath!=null) {
            if (fResponsePath.endsWith(OpenJDKTimeZoneFile)) {
                updateOpenJDKTimeZone(fResponsePath);
            } else {
                info("update ApogeeJ9 or Oracle Sun' vm timezone: "+fResponsePath);
                updateTimeZone(fResponsePath);
            }
        }
    }

    /**
     * Applies timeZone to the time property, falling back to the default zone when it is invalid,
     * and creates the property when it is missing.
     */
    private void setTimeZone() {
        try {
            TimeDateProperty t = (TimeDateProperty)
                    thePropertyManager.getProperty("device.config.timedate");
            try {
                t.setTimeZone(timeZone);
            } catch (IllegalArgumentException e) {
                t.setDefaultTimezone();
            }
            t.commit();
        } catch (InvalidPropertyNameException e4) {
            if (TraceDefaults.checkLevel(Level.ERROR)) {
                TraceDefaults.traceInterface.printStackTrace(e4);
            }
        } catch (NoSuchPropertyException e) {
            TimeDateProperty t = new TimeDateProperty();
            t.setTimeZone(timeZone);
            try {
                thePropertyManager.addProperty(t, "device.config.timedate", true);
                t.commit();
            } catch (InvalidPropertyNameException e5) {
                TraceDefaults.traceInterface.printStackTrace(e5);
            }
        }
    }

    /**
     * Extracts only the first .zip entry found in the jar; later entries are ignored. Each path
     * part becomes a directory or file under outputDir, with .. parts skipped, so a/../b/c is
     * written as outputDir/a/b/c. Returns true or throws IOException.
     */
    private boolean updateFile(JarFile jarFile, String outputDir)
            throws IOException {
        Enumeration enum1;
        JarEntry entry;
        InputStream is = null;
        ZipInputStream zis = null;
        StringBuffer outPath = null;
        StringTokenizer st = null;
        File tempFile = null;
        String token = null;
        BufferedOutputStream bos = null;

        try {

            // Process the items in the jarfile up to the first .zip entry.
            enum1 = jarFile.entries();

            while (enum1.hasMoreElements()) {
                entry = (JarEntry) enum1.nextElement();

                // Entries ending with .zip only.
                if (entry.getName().endsWith(".zip")) {
                    is = jarFile.getInputStream(entry);
                    zis = new ZipInputStream(is);

                    ZipEntry zipEntry = zis.getNextEntry();

                    // Cycle through the zip file, extracting its contents
                    while (zipEntry != null) {
                        outPath = new StringBuffer(outputDir);
                        st = new StringTokenizer(zipEntry.getName(), "/");

                        // Split the path into directories and create them
                        while (st.hasMoreTokens()) {
                            token = st.nextToken();
                            // Skip path components that would leave the output directory.
                            if ("..".equals(token)) {
                                continue;
                            }
                            tempFile = new File(outPath.toString(), token);
                            if (!tempFile.exists()) {
                                if (zipEntry.isDirectory()) {
                                    tempFile.mkdir();
                                } else
                                    tempFile.createNewFile();
                            }
                            outPath.append(FileSystem.getDirectorySeparator() + token);
                        }

                        if (new File(outPath.toString()).isFile()) {
                            try {
                                bos = new BufferedOutputStream(new FileOutputStream(outPath.
                                        toString()));
                                int i = 0;
                                byte[] buffer = new byte[128];
                                while ((i = zis.read(buffer)) > 0) {
                                    bos.write(buffer, 0, i);
                                }
                                bos.close();

                            } finally {
                                if (bos != null)
                                    bos.close();
                            }
                        }

                        tempFile = null;
                        st = null;
                        zipEntry = zis.getNextEntry(); // Get next item.
                    }
                    break;
                }
                tempFile = null;
                entry = null;
            }

        } catch (FileNotFoundException fnfex) {
            throw fnfex;
        } catch (IOException ioex) {
            throw ioex;
        } finally {
            if (zis != null)
                zis.close();
        }
        return true;
    } // updateFile()

    /**
     * Retry hook for the subclass; handleTftpResponse() passes the TFTP status.
     */
    abstract void handleTftpRetry(int sleepTime);

    // Handles the TFTP response for the time zone updater file.
    private void handleTzupdaterTftpResponse(String response,String fResponsePath, int status) {
        // Each reply counts towards the two-reply limit. Success installs the file. Status 2, 4, 7
        // and unlisted statuses ask again, and the remaining listed statuses only log.
        info("tzupdater TFTP response, status="+status);

        tzTftps++;
        switch (status) {
        case 0:
        case 18:
            info("The latest "+tzUpdater+" has been downloaded successfully.");
            updateTzUpdateFile(fResponsePath);
        break;
        case 2:
            info( PhraseTags.getPhraseText(467)+" : "+response);
            reTftpTzUpdater();
            break;
        case 4:
            info( PhraseTags.getPhraseText(468)+" : "+response);
            reTftpTzUpdater();
            break;
        case 7:
            info( PhraseTags.getPhraseText(403)+" : "+response);
            reTftpTzUpdater();
            break;
        case 9:
            info( PhraseTags.getPhraseText(467));
            break;
        case 10:
            info( PhraseTags.getPhraseText(669)+" : "+response);
            break;
        case 12:
             debug("file authentication failed");
            break;
        case 13:
            debug("file is not encrypted");
            break;
        case 14:
            debug("TFTPError - public key mismatch");
            break;
        case 15:
            debug("TFTPError - decription failed");
            break;
        default:
            info( PhraseTags.getPhraseText(469));
            reTftpTzUpdater();
            break;
        } // End switch (status) {
    } // End handleTzupdaterTftpResponse()

    /**
     * Example: the first failed reply leaves the count at 1 and asks again; the second makes it 2,
     * and a status message is shown instead. Only the configured-version branch of
     * processTimeZone() resets the count.
     */
    private void reTftpTzUpdater() {
        if (tzTftps<2) {
            requestTzUpdaterFile();
        } else {
            StatusProperty statprop = (StatusProperty)
                    thePropertyManager.
                    getProperty("device.settings.status.messages");
            statprop.persistValue(PhraseTags.getPhraseText(1155));
        }
    }

    /**
     * Returns the file's first line, or null when the file is missing or unreadable.
     */
    private String loadTzInfo(String fileName) {
        String tzVersion = null;
        try {
            InputStream fis = new FileInputStream(fileName);
            BufferedReader br = new BufferedReader(new InputStreamReader(fis));
            tzVersion = br.readLine();
            br.close();
        }catch ( FileNotFoundException ex) {
            warn(fileName + " does not exist.");
        } catch (IOException ioex) {
            if (TraceDefaults.checkLevel(Level.ERROR)) {
                TraceDefaults.traceInterface.printStackTrace(ioex);
            }
        }
        return tzVersion;
    }

    /**
     * Overwrites the file with the version text and no line ending.
     */
    private void storeTzInfo(String fileName, String version) {
        try {
            File f = new File(fileName);
            if (!f.exists()) {
                f.createNewFile();
            }
            BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(f)));
            out.write(version);
            out.close();
        }catch ( FileNotFoundException ex) {
            warn(fileName + " does not exist.");
        }catch (IOException ioex) {
            if (TraceDefaults.checkLevel(Level.ERROR)) {
                TraceDefaults.traceInterface.printStackTrace(ioex);
            }
        }
    }

    /**
     * Turns upgrade progress into alarms. Methods map 1 to 2, 0 to 1, 2 to 3 and anything else to
     * -1. Failure codes map 1 and 4 to reason 1, 2 to 2, 7 to 19, 10 through 24 to 4 through 18
     * (15 gives 9), and 26 to 20. Code 27 shows a status message and, like unlisted codes, keeps
     * reason 3. Status 3 asks for a load-update reset.
     */
    public void statusChanged(UpgradeStatusIF statusIF) {
        int status = statusIF.getStatus();
        notice("statusChanged >> status=" + status);
        switch (status) {
        case 0: // upgrade started
            String loadId = statusIF.getLoadId();
            String activeId = statusIF.getActiveLoadId();
            Alarmer.alarm(new DownloadStartAlarm(loadId, activeId));
            break;
        case 2: // upgrade failed
            loadId = statusIF.getLoadId();
            int type = (statusIF.getMethod() == 1) ? 2 :
                       (statusIF.getMethod() == 0) ? 1 :
                       (statusIF.getMethod() == 2) ? 3 : -1;

            int reason = 3;
            int reasonStatus = statusIF.getError();
            if (reasonStatus == 1) {
                reason = 1;
            }
            else if (reasonStatus == 4) {
                reason = 1;
            }
            else if (reasonStatus == 2) {
                reason = 2;
            }
            else if (reasonStatus == 7) {
                reason = 19;
            }
            else if (reasonStatus == 10) {
                reason = 4;
            }
            else if (reasonStatus == 11) {
                reason = 5;
            }
            else if (reasonStatus == 12) {
                reason = 6;
            }
            else if (reasonStatus == 13) {
                reason = 7;
            }
            else if (reasonStatus == 14) {
                reason = 8;
            }
            else if (reasonStatus == 15) {
                reason = 9;
            }
            else if (reasonStatus == 16) {
                reason = 10;
            }
            else if (reasonStatus == 17) {
                reason = 11;
            }
            else if (reasonStatus == 18) {
                reason = 12;
            }
            else if (reasonStatus == 19) {
                reason = 13;
            }
            else if (reasonStatus == 20) {
                reason = 14;
            }
            else if (reasonStatus == 21) {
                reason = 15;
            }
            else if (reasonStatus == 22) {
                reason = 16;
            }
            else if (reasonStatus == 23) {
                reason = 17;
            }
            else if (reasonStatus == 24) {
                reason = 18;
            }
            else if (reasonStatus == 26) {
                reason = 20;
            } else if (reasonStatus == 27) {
                StatusProperty statprop = (StatusProperty)
                                          thePropertyManager.
                                          getProperty("device.settings.status.messages");
                statprop.persistValue("Upgrade Reject: HW compat failure.");
            }
            activeId = statusIF.getActiveLoadId();
            Alarmer.alarm(new DownloadFailAlarm(loadId, type, reason, activeId,
                                                statusIF.getInactiveLoadId(),
                                                statusIF.getServer()));
            break;
        case 1: // upgrade succeeded
            loadId = statusIF.getLoadId();
            int method = (statusIF.getMethod() == 1) ? 2 :
                         (statusIF.getMethod() == 0) ? 1 :
                         (statusIF.getMethod() == 2) ? 3 : -1;
            activeId = statusIF.getActiveLoadId();
            Alarmer.alarm(new DownloadSuccessAlarm(loadId, method, activeId,
                    statusIF.getInactiveLoadId(), statusIF.getServer()));
            break;
        case 3: // upgrade succeeded, reset requested
            notice("statusChanged case IMAGE_UPGRADE_SUCCESS calling loadUpdateResetRequest");
            ( (IReset) SystemManager.getService(IReset.class)
                    .getInterface(IReset.class)).loadUpdateResetRequest();
            break;
        default:
            break;
        } // end switch
        notice("statusChanged << status=" + status);
    }

    /**
     * Subclass hooks for tracing, upgrade reporting, registration, protocol defaults and
     * conversion, EMCC updates and soft-reset state.
     */
    abstract void traceTftpErrors(int statusCode, String filename);
    abstract void traceCtlErrors(int statusCode);

    abstract void onFirmwareUpgrade(int upgradeStatus, String fromVersion);

    abstract void onCallManagerListEmpty();
    abstract void configUpdateComplete();

    abstract void applyConfig();

    abstract void createProtocolDefaultProperties(boolean returnToFactoryDefaults);
    abstract boolean setProtocolConfigProperties(XmlConfigObject theXMLConfigObject);
    abstract void convertProtocolSpecificConfigData(
            XmlConfigObject xmlConfigObject, XmlConfigParmObject xml);
    abstract void convertProtocolSpecificDefaultConfigData(
            XmlDefaultConfigObject xmlConfigObject, XmlDefaultConfigParmObject xml);
    abstract boolean isRegistered();
    abstract void checkProperties();
    abstract void register();

    abstract boolean setProtocolDefaultConfigProperties(XmlDefaultConfigObject xmlDefaultConfigObject);
    abstract void resetConfigSIPProperties();

    abstract void setProtocolEMCCmode(boolean isEmccMode);
    abstract void setProtocolEMCCserver(String normalDialString, int callManager);

    abstract boolean isSoftReseting();

    /**
     * Returns true if the customersupporttag property contains the tag that
     * enables a faster registration when tftpcode indicates a tftp timeout.
     */
    public static boolean isSpeedUpRegisterWhenTftpTimeout() {
        // Substring match of a fixed tag in the customer support property. A missing property or a
        // read error gives false.
        boolean returnFlag = false;
        String tag = "CSCvf35973";

        PropertyManagerServices propertyManager =
                SystemManager.getPropertyManager();

        String customerSupportTagPath =
                "device.settings.config.vendorconfig.customersupporttag";
        try {
            if (propertyManager.propertyExists(customerSupportTagPath)) {
                StringProperty dp = (StringProperty) propertyManager.getProperty(
                        customerSupportTagPath);
                String customerSupportTagPathValue = dp.getValue();
                if (customerSupportTagPathValue.indexOf(tag) != -1) {
                    returnFlag = true;
                }
            }
        } catch (PropertyException e) {
            if (TraceDefaults.checkLevel(Level.ERROR)) {
                TraceDefaults.traceInterface.printStackTrace(e);
            }
        }

        debug("isSpeedUpRegisterWhenTftpTimeout() returns: " + returnFlag);
        return returnFlag;
    }

    /**
     * True only when the stored TFTP code is 7, the value setTftpTimeout() writes.
     */
    public static boolean isTftpTimeout() {
        boolean rc = false;
        String path = "device.settings.config.sipprofile.local.tftpcode";
        if (Property.propertyExists(path)) {
           IntegerProperty prop = (IntegerProperty)Property.getProperty(path);
           int code = prop.getValue();
           if (code == 7) { // tftp timeout
              rc = true;
           }
        }
        return rc;
    }

    public static void setTftpTimeout() {
        notice("[setTftpTimeout] to set tftp-timeout");
        String path = "device.settings.config.sipprofile.local.tftpcode";
        int tftpTimeout = 7;
        PropertyHelper.commitIntegerProperty(path, tftpTimeout);
    }

    /**
     * Writes 0, after which isTftpTimeout() returns false.
     */
    public static void resetTftpError() {
        notice("[clearTftpTimeout] to reset tftp-timeout error");
        String path = "device.settings.config.sipprofile.local.tftpcode";
        PropertyHelper.commitIntegerProperty(path, 0);
    }

    /**
     * Applies each available entry by data type: 0 as integer, 4 as string, 7 as boolean, into the
     * Java property store or the native one as the entry says. Unavailable entries and other types
     * are logged and skipped. A native set failure is logged and the loop continues.
     */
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

    /**
     * Records the onboarding settings from the default file and acts on the model's onboarding
     * method. Activation-code onboarding disables auto-registration. Without an activation URL it
     * only flags the migration URL to be sent. Otherwise it opens the selection or edge screen and
     * stores the URL. Auto-registration clears the activation URL. Returns the method, possibly
     * null.
     */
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
        // A null or empty migration URL stays as it is. A null or empty server file leaves {tftp}
        // in place.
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

    /**
     * True for activation-code onboarding or when auto-registration is disabled;
     * processConfigNoError() then returns CONFIG_FILE_RETFTP_LATER.
     */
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

    /**
     * Substring test, so the signed name ending in .sgn and the RAM path both count as default.
     */
    protected boolean isDefaultConfig(String fileName) {
        return fileName.indexOf("XMLDefault.cnf.xml") >= 0;
    }

    protected boolean isDefaultHSCfg(final String fileName) {
        return fileName.indexOf("defaultheadsetconfig.json") >= 0;
    }

    /**
     * Starts a sign-in download cycle. It stops the auto-registration retry, stores updateDelay
     * for later RETFTP_LATER retries, and arms both timers.
     */
    protected void updateConfig(final int updateDelay, final int loginDelay) {
        this.stopAutoregCfgRetryTimer();
        SIGNIN_CFG_DOWNLOAD_TIMER = updateDelay;
        this.startUpdateConfigTimer(updateDelay);
        this.startShowLoginWindowTimer(loginDelay);
    }

    /**
     * A timer that is already running isn't restarted, so repeated calls don't push the download
     * back.
     */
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

    /**
     * Unlike the update timer, this one is armed again on each call.
     */
    private void startShowLoginWindowTimer(final int loginDelay) {
        this.debug("start showLoginWindow timer (ms)" + loginDelay);
        if (this.showLoginWindowTimer == null) {
            this.showLoginWindowTimer = new Timer(this.timerProxy, "showLoginWindowTimer");
        }

        this.showLoginWindowTimer.setInterval(loginDelay, 1);
    }

    /**
     * Stopping also sets the edge state back to 0.
     */
    private void stopShowLoginWindowTimer() {
        if (this.showLoginWindowTimer != null) {
            this.debug("stopping the showLoginWindowTimer, resetting EDGE_STATE to IDLE");
            this.showLoginWindowTimer.cancel();
            if (EdgeStateProperty.getState() != 0) {
                EdgeStateProperty.setState(0);
            }
        }

    }

    /**
     * Empty when the property is missing.
     */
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

    /**
     * In MRA mode, stores a non-empty new service domain. It reports a change only when old and
     * new are both non-empty and differ. Example: old a and new b gives true; old empty and new b
     * stores b and gives false.
     */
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

    /**
     * Returns true when the hash matched or no update could start, and false once an update was
     * handed to the edge provider. An empty new hash still triggers an update. The stored hash
     * isn't changed here.
     */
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

    /**
     * True whenever an edge provider exists, even outside MRA mode, where no update is made.
     */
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

    /**
     * In on-prem mode, when allowMraMode is set and both a service domain and SSO URLs are
     * present, switches to MRA, stores the domain and returns true. Any missing piece or a failed
     * switch returns false.
     */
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

    /**
     * Accepts a dotted IPv4 address, or a null or empty value that clears the setting. Anything
     * else, including a host name, is rejected with false.
     */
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

    /**
     * Applies the config's OAuth mode, in on-prem or MRA mode only. An enabled mini config turns
     * on unsigned HTTPS downloads and, on-prem, updates the node list, trust store and token. A
     * disabled or absent mode turns those downloads off and, on-prem, clears the token if OAuth
     * was enabled before. The stored mode is written only when it differs.
     */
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

    /**
     * Keeps the on-prem trust store in line with the hash. Equal hashes need no work, and an empty
     * new hash clears the store. Otherwise caconfig.json is fetched with a blocking request. If it
     * contains the hash, the edge provider builds the store. Only a build result of 0 stores the
     * new hash, so a failure is tried again with the next config.
     */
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

    /**
     * Requests a token for the call manager nodes, using IPv6 names in IPv6-only mode; with no
     * names nothing is requested.
     */
    private void handleTokenReuqest(XmlConfigObject xmlc) {
        String nodes = this.getCucmNodes(xmlc, true);
        if (nodes.equals("")) {
            this.error("handleTokenReuqest, cucm nodes name is empty");
        } else {
            this.requestOnpremToken(nodes, false);
        }

    }

    /**
     * Shows a success or failure status depending on whether the result is 0.
     */
    private void requestOnpremToken(String clientType, boolean phoneActiveOnPortOne)
    {
        notice("requestOnpremToken, invoke edge_gateway api to request token");
        int result = hedgePro.requestOnpremToken(clientType, phoneActiveOnPortOne);
        notice("requestOnpremToken, result of request token: " + result);

        setStatusMessage(result == 0 ? PhraseTags.getPhraseText(5517)
                : PhraseTags.getPhraseText(5518));
    }

    /**
     * Writes the native flag only when it differs; read or write errors are only logged.
     */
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

    /**
     * Stores the IPv4 node list natively, for mini configs only and only when it changed.
     */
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
        // Joins the non-empty node names of the sorted list with semicolons. IPv6 names are used
        // only when asked for and the mode is IPv6-only. Example: names a, empty, b give a;b.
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



    /**
     * Resolves vendor config values across the three static levels set by DoVendorConfig(). Vendor
     * wins over common, common over enterprise, and enterprise over the built-in default. A level
     * holding 255 or an empty string counts as unset.
     */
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
            // Builds the vendor property-store entries. The first level, in vendor, common,
            // enterprise order, whose value differs from the tag's not-found value wins. Otherwise
            // the entry keeps its default and is included only when its policy asks for that.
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
            // Levels are read lowest first, so each later value other than 255 overwrites the
            // earlier one. Example: enterprise 2, common 255, vendor 1 gives 1; all three at 255
            // gives the default.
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
                // Tags the device doesn't support skip the levels and use the default.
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
            // Only the vendor level is consulted here.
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
            // Same layering as getMultiLevelInt(), with an empty string meaning unset.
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
            // Only the vendor level is consulted; an empty value keeps the default.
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
            // The default comes from the caller rather than from the tag table.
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
            // Same layering with an empty-string default.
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
            // The gigabit fallback runs before the vendor level is read. So 1000 from enterprise
            // or common becomes 100 on a device without gigabit Ethernet, while 1000 from the
            // vendor level is kept.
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
            // 0 and 1 map to 78 and 68; other values pass through.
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
