package cip.cfg;
import cip.app.INotifier;
import cip.app.Notification;
import cip.edge.EdgeUtilities;
import cip.io.FileUtil;
import cip.io.NetUtil;
import cip.l10n.PhraseTags;
import cip.metrics.NativeMetrics;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.PropertyHelper;
import cip.props.PropertyManagerServices;
import cip.props.StringProperty;
import cip.push.UriRegistry;
import cip.sec.CapfProperty;
import cip.sec.ISecurity;
import cip.setg.IPAddressingModeProperty;
import cip.setg.IpStacksStateProperty;
import cip.setg.StatusProperty;
import cip.sys.IReset;
import cip.sys.ITimerListener;
import cip.sys.IUpgradeListener;
import cip.sys.IUpgradeService;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.tftp.ITftpListener;
import cip.xml.XmlConfigObject;
import cip.xml.XmlDocument;

public abstract class Config implements IPropertyListener, ITftpListener, ITimerListener, IUpgradeListener
{
  private IUpgradeService upgrade;
  protected PropertyManagerServices thePropertyManager;
  protected static String configFilename = "";
  protected INotifier notifier = null;
  private ISecurity security;
  protected CapfProperty capfProp;
  private StringProperty ipv4LoadServerProperty;
  private StringProperty ipv6LoadServerProperty;
  private String tzUpdater = null;
  private Timer logoutTimer;
  private boolean localSetEMCCMode = false;
  private boolean SecureModeChanged =false;
  /**
   * Set while a config file request is pending,
   * use this flag to sync the operation
   */
  protected boolean updatingConfigFile = false;
  
  private boolean isDfBitChangedFromRestart = false;
  
  protected void updateConfig()
  {
    // do not request the config file again while a request is pending
    if (updatingConfigFile) {
      notice("[updateConfig] bypass the operation since there is already pending one");
      return;
    }
    
    SipConfig.resetTftpError();

    /* download the configured ring tone files when connected off-premises */
    if (EdgeUtilities.isInOffPremMode()) {
        if (EdgeUtilities.isEdgeOrHuronConnected()) {
            EdgeUtilities.downloadConfiguredRingToneFiles("updateConfig");
        }
    }

    setDnldUnsignedFileViaHttps(false);
    updatingConfigFile = true;
    requestConfigFile(configFilename);
  }

  protected boolean canDeleteConfigFile()
  {
    return true;
  }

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

    String defaultServer = (vendorConfig != null) ? vendorConfig.ipv4LoadServer:"";
    boolean peerSharing = (vendorConfig != null) ? (vendorConfig.peerFirmwareSharing == 1):false;
    String ipv4SyslogServer = (vendorConfig != null)? vendorConfig.ipv4LogServer:"";

    // first check if config file has a valid IPv4 load server
    String vendorUrl = validateIPv4LoadServer(defaultServer);
    if (vendorUrl != null) {
      byte[] certBuffer = new byte[0];
      security.addTftpToCtl(vendorUrl, null, null, certBuffer, false);
    }

    if(sipLoadId.length() > 0 || appLoadId.length() > 0) {

      String sipLoad = sipLoadId.endsWith(".loads") ? sipLoadId : sipLoadId + ".loads";
      String appLoad = appLoadId.endsWith(".loads") ? appLoadId : appLoadId + ".loads";

      String ipv6LoadServer = "";

      // Note if IPv6 is not enabled, will not attempt to use IPv6 load server
      if (((IPAddressingModeProperty)Property.getProperty("device.settings.config.ipaddressingmode")).ipV6ModeValid()) {
        if(((IpStacksStateProperty)thePropertyManager.getProperty("device.settings.network.ipstacksstate")).isIPv6Valid()){
          ipv6LoadServer=(vendorConfig!=null)?vendorConfig.ipv6LoadServer:"";
        }
      }

      // request the load upgrade
      upgrade.request(defaultServer, ipv6LoadServer, sipLoad, appLoad, peerSharing, ipv4SyslogServer);
    }

    return true;
  }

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


  private String processConfigResultCodeToString(int res)
  {
    switch (res)
    {
      case -1: return "CONFIG_NEED_LOAD_UPDATE";
      case 0: return "CONFIG_FILE_NO_CHANGE";
      case 1: return "CONFIG_FILE_CHANGED";
      case 2: return "CONFIG_FILE_RETFTP";
      case 3: return "CONFIG_FILE_CERT_MISMATCH";
      case 4: return "CONFIG_FILE_RETFTP_LATER";
      case 5: return "CONFIG_FILE_BAD_FORMAT";
      case 7: return "CONFIG_FILE_MAR_SERVICE_DOMAIN_CHANGES";
    }
    return Integer.toString(res);
  }

  public void onConfigUpdateFailed(boolean handleVoiceHybirdMode)
  {
    // revert the IP addressing mode property on failure as well
    revertIPAddressingModeProperty();

    BooleanProperty emccMode = (BooleanProperty)
      thePropertyManager.getProperty("device.settings.config.emccmode");
    boolean propEMCCState = getEMCCState();

    // retry to download files in hCluster when download files from vCluster failed
    if(!localSetEMCCMode && !propEMCCState && emccMode.getValue()) {
      info("Download from vcluster failed, retry to download files from hcluster");
      localSetEMCCMode = true;
      updateCtl();
    }
    else if(handleVoiceHybirdMode) {
      configUpdateComplete();
    }
  }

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

  private void updateCtl() {
    IConfig cfg = (IConfig)SystemManager.getService(IConfig.class)
        .getInterface(IConfig.class);
    cfg.updateCtlFile();
  }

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

    if(result!=5/*CONFIG_FILE_BAD_FORMAT*/){
      notice("Sending update notice to Metmand");
      if (0 != NativeMetrics.sendConfigUpdateNotice()) {
        error("Failed to notify MetMand about configuration change. New configuration will not take effect");
      }
      notice("Sending update notice to Metmand - COMPLETE");
    }

    // if only service domain changes, abort processing further
    if(result == 7/*CONFIG_FILE_MAR_SERVICE_DOMAIN_CHANGES*/) {
      return;
    }

    /* force to remove CONFIG_FILE_DELAY_APPLYING_CHANGES during soft-reset */
    if (isSoftReseting() && (result == 6)) {
      notice("[processConfigObject] force to change result from "
          + "CONFIG_FILE_DELAY_APPLYING_CHANGES to CONFIG_FILE_CHANGED since phone is doing soft-reset.");
      result = 1/*CONFIG_FILE_CHANGED*/;
    }

    // changes are applied later if result is CONFIG_FILE_DELAY_APPLYING_CHANGES.
    if (result == 6) {
      return;
    }

    ConditionalRestart.handleErrorInConfigFile(result);

    if (result == 2/*CONFIG_FILE_RETFTP*/) {
      debug("Config file requesting re-TFTP");
      thePropertyManager.flushProperties();
      requestConfigFile(configFilename);
      return;
    }
    else if (result == 3/*CONFIG_FILE_CERT_MISMATCH*/) {
      debug("Config file Certificate Mismatch");
      capfProp.processCapf(3);
    }
    else if (result == -1/*CONFIG_FILE_NEED_LOAD_UPDATE*/) {
      debug("Needing to Reset for a load update... ");
    }
    else if (result != 1/*CONFIG_FILE_CHANGED*/ && isRegistered()) {
      if (result == 0/*CONFIG_FILE_NO_CHANGE*/ && !isRegistered()) {
        checkProperties();
        register();
      }
    }
    else {

      // we should not register if phone is in EMCC
      BooleanProperty emccUpdateCfgProperty = (BooleanProperty)
      thePropertyManager.getProperty("device.settings.config.emccupdatecfg");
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
}
