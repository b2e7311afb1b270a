package cip.edge;

import cip.callagent.CallAgent;
import cip.cfg.DeviceNetworkCapabilities;
import cip.cfg.SipConfig;
import cip.dbus.DBusModule;
import cip.l10n.PhraseTags;
import cip.props.NativeDeployModeProperty;
import cip.props.Property;
import cip.props.PropertyHelper;
import cip.props.StringProperty;
import cip.setg.StatusProperty;
import cip.util.StringUtil;

import com.cisco.EdgeGatewayInterface1;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

/** Handles Edge/Huron/on-premise sign-in and maps Edge_Gateway error codes to messages.
 *
 */
public final class HEdgeProvider
{
    // Authentication Credentials persistent
    public static final String CE_CREDENTIALS_PERSISTENT_CFG_FILE =
        "/usr/local/etc/ce_credentials_persistent.conf";
    /**
     * for Edge deployment mode...
     */
    public static final int EDGE_NO_ERROR = 0;
    public static final int EDGE_HTTP_NO_ERROR = 100;

    public static final int HURON_TLS_AUTH_ERROR                = 161;
    public static final int HURON_NETWORK_ERROR                 = 163; // Edge_NetWork_Error;
    public static final int HURON_INTERNAL_ERROR                = 164;
    public static final int HURON_VALIDATION_ERROR              = 165;
    public static final int HURON_PROTOCOL_ERROR                = 166;
    public static final int HURON_CFG_CORRUPT_ERROR             = 167;

    public static final int CE_ERROR_EDGE_UNABLE_AUTH_CERT      = HURON_TLS_AUTH_ERROR;
    public static final int CE_ERROR_DNSSRV_ERROR               = 156;
    public static final int CE_ERROR_CFG_NO_V4_SVR              = 162;
    public static final int CE_ERROR_EDGE_NETWORK_ERROR         = HURON_NETWORK_ERROR;
    public static final int CE_ERROR_HTTP_CONNECTION_ERROR      = 102;

    public static final int CE_ERROR_HTTP_READ_ERROR           = 105;
    public static final int CE_ERROR_HTTP_PROTOCOL_ERROR       = 106;
    public static final int CE_ERROR_HTTP_503_BUSY_ERROR       = 107;
    public static final int CE_ERROR_HTTP_FNF_404              = 101;
    public static final int CE_ERROR_HTTP_401_ERROR           = 108;
    public static final int CE_ERROR_HTTP_403_ERROR           = 109;
    public static final int CE_ERROR_HTTP_407_ERROR           = 110;
      public static final int CE_ERROR_HTTP_409_ERROR           = 114;
      public static final int CE_ERROR_INTERNAL_ERROR           = HURON_INTERNAL_ERROR;
    public static final int CE_ERROR_BASE64ENC_ERROR            = 155;
    public static final int EDGE_CLIENT_CONNECT                  = 154;

    /**
     * for OnPremise deployment mode...
     */
    public static final int ONPREM_NO_ERROR                              = 0;
    public static final int ONPREM_ACT_TLS_ERROR                         = 171;
    public static final int ONPREM_ACT_INVALID_CODE                      = 172;
    public static final int ONPREM_ACT_VALIDATION_ERROR                  = 173;
    public static final int ONPREM_ACT_INTERNAL_ERROR                    = 174;
    public static final int ONPREM_ACT_CODE_CONSUMED                     = 175; //Activation code already got used
    public static final int ONPREM_ACT_SRP_INVOKE_FAILURE                = 176; //SRP invoke failed
    public static final int ONPREM_ACT_SRP_REG_FAILURE                   = 177; //SRP register failed
    public static final int ONPREM_ACT_INVALID_CONFIG                    = 178;
    public static final int ONPREM_ACT_DNSSRV_ERROR                      = 180;
    public static final int ONPREM_ACT_SRP_INVOKE_SERVICE_UNAVAILABLE    = 181; //SRP invoke server unavailable
    public static final int ONPREM_ACT_SRP_REG_SERVICE_UNAVAILABLE       = 182; //SRP register server unavailable

    /**
    * for GDS deployment mode...
    */
    public static final int GDS_ACT_HTTP_INVALID_RESPONSE = 185;
    public static final int GDS_ACT_HTTP_BAD_REQUEST = 186;
    public static final int GDS_ACT_INTERNAL_ERROR        = 187;
    public static final int GDS_ACT_CONNECTION_FAIL       = 188;

    public static final int GDS_ACT_ATLS_AUTH_ERROR       = 189;
    public static final int  GDS_ACT_SERVICE_UNAVAILABLE   = 190;

    /**
     * for MRA deployment mode...
     */
    public static final int MRA_NO_ERROR                              = 0;
    public static final int MRA_ACT_TLS_ERROR                         = 191;
    public static final int MRA_ACT_INVALID_CODE                      = 192;
    public static final int MRA_ACT_SRP_INVOKE_SERVICE_UNAVAILABLE    = 193;
    public static final int MRA_ACT_INTERNAL_ERROR                    = 194;
    public static final int MRA_ACT_CODE_CONSUMED                     = 195; //Activation code already got used
    public static final int MRA_ACT_SRP_INVOKE_FAILURE                = 196; //SRP invoke failed
    public static final int MRA_ACT_SRP_REG_FAILURE                   = 197; //SRP register failed
    public static final int MRA_ACT_INVALID_CONFIG                    = 198;
    public static final int MRA_ACT_SRP_REG_SERVICE_UNAVAILABLE       = 199; //SRP register server unavailable
    public static final int MRA_ACT_DNSSRV_ERROR                      = 200;
    public static final int MRA_ACT_INVALID_SRP_RESPONSE              = 201;
    public static final int MRA_ACT_INVALID_CACERT                    = 202;
    public static final int MRA_ACT_SERVICE_DATA_INVALID              = 203;
    public static final int MRA_CACONFIG_NOTFTP_ERROR                 = 205;
    public static final int MRA_CACONFIG_TFTP_ERROR                   = 206;
    public static final int MRA_CACONFIG_TFTP_5XX_ERROR               = 207;
    public static final int MRA_CACONFIG_TRUST_HASH_MISMATCH          = 208;
    public static final int MRA_CACONFIG_INTERNAL_ERROR               = 209;

    private static HEdgeProvider hedgePro = null;
    private static String  hedge_error_msg = null;
    private static int     hedge_error_code = EDGE_NO_ERROR;
    public static final String VPN_Feature_Name        = "VPN";
    public static final String Enterprise_Feature_Name = "On-premise";
    public static final String CE_FEATURE_NAME         = "Mobile and Remote Access";
    public static final String HURON_FEATURE_NAME      = "Cisco Cloud UC";
    public static final String MRA_FEATURE_NAME        = "Device Mobile and Remote Access";

    private static final int SIGNIN_CFG_DOWNLOAD_TIMER = 10000; //10 secs
    private static final int SIGNIN_CFG_DOWNLOAD_STOP_TIMER = 60000;  //1 min

    // Common mgmt constants...
    private static final int    MRA_CACONFIG_RETRY_INT = 10;   // in seconds
    private static final int    MRA_CACONFIG_DOWNLOAD_MAX = 30; // max number of retries
    private static final String EMPTY_STRING_VALUE = "";

     // MRA trust store update thread obj..
    private static Thread mraUpdateTSThread = null;


    private HEdgeProvider()
    {
    }

    public static synchronized HEdgeProvider getInstance()
    {
        if (hedgePro == null)
            hedgePro = new HEdgeProvider();
        return hedgePro;
    }

    /**
     * Stores the service domain to persist with Edge_Gateway
     *@param serviceDomain domain for the sign in
     */
    public boolean setServiceDomain(String serviceDomain)
    {
        boolean edgeSupport = DeviceNetworkCapabilities.supportsEdgeHuron();
        EdgeUtilities.debug("Edge setServiceDomain() --- edgeSupport:" + edgeSupport);

        if (edgeSupport) {
            int retVaule = NativeEdge.regInSetDomain(serviceDomain);
            if (retVaule == EDGE_NO_ERROR || retVaule == EDGE_HTTP_NO_ERROR) {
                return true;
            }
            setCEErrorMsg(retVaule);
            EdgeUtilities.warn("Edge setServiceDomain() --- failed retVaule="+retVaule);
        }
        return false;
    }

    /**
     *  Handles Edge Sign In (Huron or Edge)
     *
     *@param username    username for this signin
     *@param password    password for this signin
     */
    public void signIn(String username,
                       String password)
    {
        boolean  edgeSupport= DeviceNetworkCapabilities.supportsEdgeHuron();
        EdgeUtilities.debug("Edge signIn --- edgeSupport:" + edgeSupport);
        if(edgeSupport)
        {
                // run the sign-in on its own thread
                Thread t = new Thread(getEdgeSignInRunnable(username, password));
                t.start();
        }
    }

     /**activation mode Sign in to Edge
      * Sign in with Activation Code for OnPremise Mode
     *
     *@param activationCode   Activation code used to sign in;
     */
    public void signIn(String activationCode)
    {
        if (EdgeUtilities.isInCUCMMode()) {
            if (Property.propertyExists("device.settings.config.activationdomainurl"))
            {
                String activationDomainurl = ((StringProperty)Property.getProperty("device.settings.config.activationdomainurl")).getValue();
                if ((activationDomainurl == null) || (activationDomainurl.length() == 0))
                {
                    // invalid property value
                    ;
                }
                else
                {
                     // invoke Set Activation Code as new thread
                    Thread t = new Thread(getOnPremSignInRunnable(activationCode, activationDomainurl));
                    t.start();
                }
            }
        } else {
            EdgeUtilities.debug("Edge signIn ...");
            // run the sign-in on its own thread
            Thread t = new Thread(getEdgeSignInRunnable(activationCode));
            t.start();
        }
    }

    /**
     * Sign in to Edge / Huron
     * NOTE: Only for debug mode...
     *@param serviceDomain  domain for the sign in
     *@param username    username for this signin
     *@param password    password for this signin
     *@return signin status
     */
    public String signInFromDebugsh(String serviceDomain,
                                  String username,
                                  String password)
    {
        if (!DeviceNetworkCapabilities.supportsEdgeHuron()){
            return "error: does not support CE";
        }

        if (!EdgeUtilities.isModeUnknown()) {
            return "error: phone is working in "
                   + DeviceAccessModeProperty.deviceAccessModeToString(DeviceAccessModeProperty.getMode(), false)
                   + ", pls try again after run \"reset servicemode\"";
        }

         // Check parameters;
        if (serviceDomain == null || serviceDomain.trim().length() == 0 || !isServiceDomain(serviceDomain)) {
            return "error: invalid service domain";
        }

        if (username == null || username.trim().length() == 0) {
            return "error: invalid username";
        }

        if (password == null || password.trim().length() == 0) {
            return "error: invalid password";
        }

        if (!setServiceDomain(serviceDomain) ) {
            return "error: service domain can not be set";
        }

        String rtnStr = "";
        EdgeStateProperty.setState(2);

        int retValue = NativeEdge.regInEdgeMode(username, password);
        if (retValue != EDGE_NO_ERROR && retValue != EDGE_HTTP_NO_ERROR) {
            rtnStr = "error: " + retValue;

            EdgeUtilities.changeToUndefinedMode();
            setCEErrorMsg(retValue);
            EdgeStateProperty.setState(4);
        } else {
             // set property value...
            PropertyHelper.setProvisionalValue("device.settings.config.edge.servicedomainname", serviceDomain);
            PropertyHelper.setProvisionalValue("device.settings.config.edge.userid",  username);
            PropertyHelper.setProvisionalValue("device.settings.config.edge.password",  password);

            rtnStr = "success";
            EdgeUtilities.changeToEdgeMode();
            EdgeStateProperty.setState(3);

            // NOTE: still needs to invoke the SipConfig retrieve...
            Thread th = new Thread()
            { public void run()
              {
                  SipConfig.fetchConfig();
              }
            };
            th.start();
        }

        return rtnStr;
    }


   /** debugsh mode only
    * onpremise: Invoke SetActiationCode in debugsh mode
    *  return signin status
    */
    public String signInFromDebugshForOnPrem(String activationCode) {
        String rtnStr = "";

        if (!isActivationCode(activationCode))
        return "error: invalid activation code";


        if (!Property.propertyExists("device.settings.config.activationdomainurl")) {
            return "error: property activationDomainUrl does not exist";
        }

        String activationDomainurl = ((StringProperty)Property.getProperty("device.settings.config.activationdomainurl")).getValue();
        if ((activationDomainurl == null) || (activationDomainurl.length() == 0)) {
            return "error: property activationDomainUrl is not set";
        }

        // invoke Set Activation Code ;
        int retCode = processOnPremSignIn(activationCode, activationDomainurl, true);

        if (retCode != ONPREM_NO_ERROR && retCode != EDGE_HTTP_NO_ERROR) {
             rtnStr = "error: " + retCode;
        }
        else {
             rtnStr = "success";
        }

        return rtnStr;
    }


   /**
    * Implementation of Runnable interface to handle Sign In to Edge/Huron
    *
    *@return Runnable object to do sign in via Native edge
    */
    protected Runnable getEdgeSignInRunnable(final String username,
                                            final String password)  {

        return (new Runnable()
        {
            public void run()
            {
                int retValue = EDGE_HTTP_NO_ERROR;

                if (EdgeUtilities.isInEdgeMode()) {
                    SipConfig.stopMRARecovery();
                }

                EdgeStateProperty.setState(2);
                retValue = NativeEdge.regInEdgeMode(username, password);

                if (retValue != EDGE_NO_ERROR && retValue != EDGE_HTTP_NO_ERROR) {
                     EdgeUtilities.warn("Edge_Gateway connection failed,Error_code=" + retValue);
                     setCEErrorMsg(retValue);

                     EdgeStateProperty.setState(4);
                     EdgeStateProperty.setErrorValue(retValue);
                                // Start the MRA centric recovery mechq
                    if (EdgeUtilities.isInEdgeMode()) {
                        SipConfig.startMRARecovery();
                    }
                }
                else {
                     EdgeUtilities.debug("Successfully connected to the Edge_Gateway");
                     hedge_error_code = EDGE_NO_ERROR;
                           // set property value..
                   PropertyHelper.commitProvisionalStringProperty("device.settings.config.edge.servicedomainname");

                   EdgeUtilities.changeToEdgeMode();
                   EdgeStateProperty.setState(3);
                    // replace the login msg with prompt message...
                   CallAgent.setHeaderPrimaryPrompt(PhraseTags.getPhraseText(1401));
                   //retrieve the sipconfig after signin with Huron(or MRA)...
                   SipConfig.fetchConfig();
                }
            }
        });
    }

   /**
    * Implementation of Runnable interface to handle Sign In to OnPrem
    *
    *@return Runnable object to do sign in via Native edge
    */
    protected Runnable getOnPremSignInRunnable(final String activationCode,
                                               final String activationdomainurl)  {

        return (new Runnable()
        {
           public void run()
           {
                processOnPremSignIn(activationCode, activationdomainurl,false);
           }
        });
    }


   /**
    * Executing SetActiationCode Command in seperate DBUS thread;
    *
    * return onboarding status error
    */
    protected int processOnPremSignIn(String activationCode,
                                      String activationdomainurl,boolean isFromDebugsh) {

        EdgeUtilities.debug("processOnPremSignIn: length(activationCode)=" + activationCode.length() +
                            "; DomainUrl:" + activationdomainurl);
        int retValue = ONPREM_NO_ERROR;  // here 0: success for onPremise signin;
        String onboard_status_msg = "";
        boolean  isSIgnedIN = false;

        EdgeStateProperty.setState(2);

          // From CUCM server...
        retValue = SetActivationCode(activationCode,activationdomainurl);

        if (retValue != ONPREM_NO_ERROR && retValue != EDGE_HTTP_NO_ERROR) {
            EdgeUtilities.warn("From Edge_Gateway: SetActivationCode failed,Error_code=" + retValue);
            onboard_status_msg = setOnPremActivationErrorMsg(retValue);
            EdgeStateProperty.setState(4);
         }
        else {
            EdgeUtilities.info("From Edge_Gateway: SetActivationCode is successful");
            onboard_status_msg =  PhraseTags.getPhraseText(5431); //onboarding success

            hedge_error_code = ONPREM_NO_ERROR;  // assume success;

           EdgeStateProperty.setState(3);
           isSIgnedIN = true;
        }

         // Now set the status property value to onboard status
        if ((onboard_status_msg != null) && (onboard_status_msg.length() != 0)) {
            StatusProperty.logStatusMessage(onboard_status_msg);
            // Create the property if not existing or change the property value in logstatus in other case;
            if (!Property.propertyExists("device.onboardstatus.status")) {
                PropertyHelper.createStringProperty("device.onboardstatus.status",
                        onboard_status_msg, true);
            }
            else {
                PropertyHelper.commitStringProperty("device.onboardstatus.status", onboard_status_msg);
            }
        }

        if (isSIgnedIN) {
            //retrieve the sipconfig after signin with OnPremise
            CallAgent.setHeaderPrimaryPrompt(PhraseTags.getPhraseText(1401));
            onPremSignInRetrieveConfig(isFromDebugsh);
        }

        return retValue;
    }


   /**
    * OnPremise: Proces mra truststore update in seperate thread
    */
    protected Runnable mraUpdateTrustStoreRunnable(final String mraTrustHash)  {
         EdgeUtilities.debug("mraUpdateTrustStoreRunnable....");
         return (new Runnable() {
           public void run() {
                 dbus_updateMraTrustStore(mraTrustHash);
             }
        });
    }

    /**
     * Method to update the MRA TrustStore via DBUS; retries on TFTP 5xx errors
     */
    protected int dbus_updateMraTrustStore(String mraTrustHash) {
        EdgeUtilities.debug("EdgeUtility::dbus_updateMraTrustStore::- mraTrustHash=[" + mraTrustHash + "].");

        final EdgeGatewayInterface1 proxy = DBusModule.getEdgeGatewayInterface();
        int returnValue = -1;
        int retryCount = 0;
        boolean loopCondition = true;
        Random random  = new Random();
        int sleepTime = (1 + random.nextInt(MRA_CACONFIG_RETRY_INT));
        if (proxy != null) {
            while (loopCondition) {
                try {
                    EdgeUtilities.debug("dbus_updateMraTrustStore::- Invoking UpdateTrustStore() via EdgeGatewayInterface.");
                    returnValue = proxy.UpdateTrustStore(mraTrustHash);
                }
                catch (RuntimeException e) {
                    EdgeUtilities.warn("dbus_updateMraTrustStore::- runtime exception:"+e.getMessage());
                    returnValue = -1;
                    loopCondition = false;
                    break;
                } catch (Exception e) {
                    EdgeUtilities.warn("dbus_updateMraTrustStore::- exception:"+e.getMessage());
                    returnValue = -1;
                    loopCondition = false;
                    break;
                }

                switch( returnValue ) {
                    case 0: // Success. Store the new hash in the mra_trust_hash property
                        loopCondition = false;
                        EdgeUtilities.info("dbus_updateMraTrustStore::- from Edge_Gateway;" +
                                        "result=[" + returnValue + "]");
                        Property p = Property.getProperty("device.settings.config.mratrusthash");
                        String old_mrathash = ((StringProperty)p).getValue();
                        // Set property value to new passed in trustHash arg;
                        PropertyHelper.commitStringProperty("device.settings.config.mratrusthash", mraTrustHash);
                        p = Property.getProperty("device.settings.config.mratrusthash");
                        String new_mrathash = ((StringProperty)p).getValue();
                        EdgeUtilities.info("dbus_updateMraTrustStore::- mra trust hash changed from [" +
                                           old_mrathash + "] to [" + new_mrathash + "]");
                        break;
                    case MRA_CACONFIG_TFTP_5XX_ERROR:
                        EdgeUtilities.info("dbus_updateMraTrustStore::- result= [" + returnValue + "]");
                        EdgeUtilities.info("dbus_updateMraTrustStore::- to sleep for [" + sleepTime  +
                                "] sec before the retrying.");
                        retryCount++;
                        if (retryCount >= MRA_CACONFIG_DOWNLOAD_MAX) {
                            EdgeUtilities.info("dbus_updateMraTrustStore::- stop the retrying. retryCount= [" + retryCount + "]");
                            loopCondition = false;
                        }
                        else {
                            try {
                                Thread.sleep(sleepTime * 1000);
                            } catch (InterruptedException e) {
                                EdgeUtilities.warn("dbus_updateMraTrustStore::- exception:"+e.getMessage());
                                returnValue = -1;
                                loopCondition = false;
                                break;
                            }
                            sleepTime = (1 + random.nextInt(MRA_CACONFIG_RETRY_INT));
                        }
                        break;
                    default:
                        loopCondition = false;
                        EdgeUtilities.warn("From Edge_Gateway: UpdateTrustStore failed;" +
                                           " result=[" + returnValue + "]; No changes to MRA_TRUST_HASH property!");
                        break;
                }
            }
        }
        else {
            EdgeUtilities.warn("dbus_updateMraTrustStore::- EdgeGatewayInterface1 is null!");
        }

        if ((returnValue != 0) && (returnValue > 0)) {
            EdgeUtilities.warn("dbus_updateMraTrustStore::- failed!;" +
                               "result=[" + returnValue + "]");
            StatusProperty.logStatusMessage(PhraseTags.getPhraseText(5452));
        }
        return returnValue;
    }

   /***
    * OnPremise: Invoke Retrieving Config...
    */
    protected void onPremSignInRetrieveConfig(final boolean isFromDebugsh) {

        if (!isFromDebugsh) {
            // Retrieve sipconfig after 10sec delay, at max longest 60sec timeout for the retries;
            SipConfig.fetchConfig(SIGNIN_CFG_DOWNLOAD_TIMER, SIGNIN_CFG_DOWNLOAD_STOP_TIMER);
        }
        else {
            EdgeUtilities.debug("In debugsh.. spawn a new thread to execute SipConfig.fetchConfig");
            Thread th = new Thread()
            { public void run()
              {
                  SipConfig.fetchConfig(SIGNIN_CFG_DOWNLOAD_TIMER, SIGNIN_CFG_DOWNLOAD_STOP_TIMER);
              }
            };
            th.start();
        }
    }


    /**
     * Implementation of Runnable interface to handle method call to Edge_Gateway
     * for signal in....
     *@return Runnable object to do sign in via Native edge
     */
    protected Runnable getEdgeSignInRunnable(final String activationcode) {

        return (new Runnable()
                {
                    public void run()
                    {
                        processEdgeSignIn(activationcode, false);
                    }
                });
    }


    /**
     * Processing SetActiationCode Command in seperate DBUS thread
     *
     */
    protected int processEdgeSignIn(String activationcode, boolean isFromDebugsh) {

        EdgeUtilities.notice("HEdgeProvider: processEdgeSignIn: length(activationCode) = " + activationcode.length());
        int retValue = EDGE_NO_ERROR;  // here 0: success
        String onboard_status_msg = EMPTY_STRING_VALUE;
        int    deploymentmode = 0;
        boolean  isSignedIN = false;

        EdgeStateProperty.setState(2);

        retValue = SetActivationCode(activationcode, EMPTY_STRING_VALUE);
        deploymentmode = (new NativeDeployModeProperty()).syncNativeDeployMode();
        EdgeUtilities.notice("DeployMode from edge_gateway is " + deploymentmode +
                             "; DeviceAccessMode from EdgeUtilities is" + EdgeUtilities.getDeviceAccessMode());

        if (retValue != EDGE_NO_ERROR && retValue != EDGE_HTTP_NO_ERROR) {
            EdgeUtilities.warn("From Edge_Gateway: SetActivationCode failed,Error_code=" + retValue);
            onboard_status_msg = setEdgeErrorMsg(retValue);
            EdgeStateProperty.setState(4);
         }
        else {
            EdgeUtilities.notice("From Edge_Gateway: SetActivationCode is successful");
            onboard_status_msg = PhraseTags.getPhraseText(5431); //onboarding success
            hedge_error_code = EDGE_NO_ERROR;  // success;

           EdgeStateProperty.setState(3);
           isSignedIN = true;
        }

        EdgeUtilities.info("onboard_status_msg is set to : " + onboard_status_msg);

        if (!onboard_status_msg.equals(EMPTY_STRING_VALUE)) {
            StatusProperty.logStatusMessage(onboard_status_msg);
            // Create the property if not existing or change the property value in logstatus in other case;
            if (!Property.propertyExists("device.onboardstatus.status")) {
                PropertyHelper.createStringProperty("device.onboardstatus.status",
                        onboard_status_msg, true);
            }
            else {
                PropertyHelper.commitStringProperty("device.onboardstatus.status", onboard_status_msg);
            }
        }

        if (isSignedIN) {
            //retrieve the sipconfig after signin
            CallAgent.setHeaderPrimaryPrompt(PhraseTags.getPhraseText(1401));
            edgeSignInRetrieveConfig(isFromDebugsh);
        }

        return retValue;
    }

    /***
     * Edge: Invoke Retrieving Config...
    *  @param: isFromDebugsh: true-> invoke from debugsh, so the code will spwan a new thread to invoke
    *  fetchconfig;
     */
     protected void edgeSignInRetrieveConfig(final boolean isFromDebugsh) {
        EdgeUtilities.notice("edgeSignInRetrieveConfig");
        if (!isFromDebugsh) {
            if(EdgeUtilities.isInMraMode()){
                setMraActivationDomain();
            }
            // Retrieve sipconfig after 10sec delay, at max longest 60sec timeout for the retries;
            SipConfig.fetchConfig(SIGNIN_CFG_DOWNLOAD_TIMER, SIGNIN_CFG_DOWNLOAD_STOP_TIMER);
        }
        else {
            EdgeUtilities.debug("In debugsh.. spawn a new thread to execute SipConfig.fetchConfig");
            Thread th = new Thread()
            { public void run()
              {
                if(EdgeUtilities.isInMraMode()){
                    setMraActivationDomain();
                }

                SipConfig.fetchConfig(SIGNIN_CFG_DOWNLOAD_TIMER, SIGNIN_CFG_DOWNLOAD_STOP_TIMER);
              }
            };
            th.start();
        }
    }

    /**
     * Stores the domain reported by Edge_Gateway in the mra service domain property
     */
    protected void setMraActivationDomain(){
        if (!Property.propertyExists("device.settings.config.mraservicedomain")) {
              PropertyHelper.createStringProperty("device.settings.config.mraservicedomain", NativeEdge.getDomain(), true);
           }
        else {
            PropertyHelper.commitStringProperty("device.settings.config.mraservicedomain", NativeEdge.getDomain());
        }
     }

   /**
    * Get a hedge error code, which is the validation error code (onprem/Edge mode) from Edge_Gateway
    *
    */
    protected static int getHedgeErrorCode() {
        return hedge_error_code;
    }

    protected static String getHedgeErrorMsg() {
        return hedge_error_msg;
    }

    /**
     * Sets hedge error code/msg for Edge signin.
     *@param errorCode hedge status error code
     */
    public static void setCEErrorMsg(int errorCode)
    {
        hedge_error_code = errorCode;
        EdgeUtilities.warn("[setCEErrorMsg] errorCode: " + errorCode);
        switch( errorCode ) {
            case CE_ERROR_HTTP_401_ERROR:  // 401
            case CE_ERROR_HTTP_403_ERROR:   // 403
            case CE_ERROR_HTTP_407_ERROR:  // 407
            case CE_ERROR_HTTP_FNF_404:   //  404 - file not found
                hedge_error_msg = PhraseTags.getPhraseText(5125);
                break;
            case CE_ERROR_EDGE_NETWORK_ERROR:      // 163 - socket error:
            case CE_ERROR_HTTP_CONNECTION_ERROR:  // 102 - socket error;
            case CE_ERROR_HTTP_READ_ERROR:       //  105 - socket error;
                hedge_error_msg = PhraseTags.getPhraseText(5122);
                break;
            case CE_ERROR_HTTP_PROTOCOL_ERROR:   // 106 - Protocol internal error;
            case CE_ERROR_HTTP_503_BUSY_ERROR:   // 503
            case EDGE_CLIENT_CONNECT:             // 154
                hedge_error_msg = PhraseTags.getPhraseText(5123);
                break;
            case CE_ERROR_DNSSRV_ERROR:               // 156;
            case CE_ERROR_CFG_NO_V4_SVR:             // 162 - DNS Server config Error;
                hedge_error_msg = PhraseTags.getPhraseText(5124);
                break;
            case CE_ERROR_INTERNAL_ERROR:            // 164 - Hedge Internal error;
            case CE_ERROR_BASE64ENC_ERROR:           // 155 - For Hedge internal error;
                hedge_error_msg = PhraseTags.getPhraseText(5120);
                break;
            case CE_ERROR_EDGE_UNABLE_AUTH_CERT:     // 161 - common autheticaiton error;
                hedge_error_msg = PhraseTags.getPhraseText(5121);
                break;
            case EDGE_NO_ERROR:
                 break;
            default:
                 hedge_error_msg = PhraseTags.getPhraseText(5120);
                break;
          }
     }

    /**
     * Sets hedge error code/msg for Huron signin.
     *@param errorCode hedge status error code
     */
    public static void setHuronErrorMsg(int errorCode)
    {
        hedge_error_code = errorCode;
        EdgeUtilities.warn("[setHuronErrorMsg] errorCode: " + errorCode);
        switch( errorCode ) {
            case CE_ERROR_HTTP_403_ERROR:   // 403
            case CE_ERROR_HTTP_409_ERROR:  // 409
                hedge_error_msg = PhraseTags.getPhraseText(5241);
                break;
            case CE_ERROR_HTTP_407_ERROR:   // 407
                hedge_error_msg = PhraseTags.getPhraseText(5091);
                break;
            case EDGE_CLIENT_CONNECT:
            case CE_ERROR_INTERNAL_ERROR:  // Common:  Hedge internal error, Including, CE_ERROR_INTERNAL_ERROR | EDGE_CLIENT_CONNECT_ERROR;
                hedge_error_msg = PhraseTags.getPhraseText(5091);
                break;
            case HURON_NETWORK_ERROR:      // 163 - Huron Network Error;
            case HURON_PROTOCOL_ERROR:
                hedge_error_msg =  PhraseTags.getPhraseText(5090);
                break;
            case HURON_TLS_AUTH_ERROR:     // 161 - common autheticaiton error;
                hedge_error_msg = PhraseTags.getPhraseText(5089);
                break;
            case HURON_VALIDATION_ERROR:
                hedge_error_msg = PhraseTags.getPhraseText(5092);
                break;
            case HURON_CFG_CORRUPT_ERROR:
                hedge_error_msg = PhraseTags.getPhraseText(5263);
                break;
            default:
                hedge_error_msg = PhraseTags.getPhraseText(5088);
                 break;
          }
     }

    /** Sets onboarding status msg with on_premise activation error code.
       ** @param errorCode hedge status error code
    **/
    public static String setOnPremActivationErrorMsg(int errorCode) {
        String onboard_status_msg = EMPTY_STRING_VALUE;

        hedge_error_code = errorCode;
        switch(errorCode) {
            case ONPREM_ACT_INVALID_CODE:
                hedge_error_msg = PhraseTags.getPhraseText(5436);
                onboard_status_msg = PhraseTags.getPhraseText(5436);
                break;
            case ONPREM_ACT_INTERNAL_ERROR:
                hedge_error_msg = PhraseTags.getPhraseText(5441);
                onboard_status_msg = PhraseTags.getPhraseText(5259);
                break;
            case ONPREM_ACT_TLS_ERROR: // "Invalid Certificate";
                hedge_error_msg = PhraseTags.getPhraseText(5122);
                onboard_status_msg = PhraseTags.getPhraseText(5432);
                break;
            case ONPREM_ACT_CODE_CONSUMED:
                hedge_error_msg = PhraseTags.getPhraseText(5263);
                onboard_status_msg = PhraseTags.getPhraseText(5434);
                break;
            case ONPREM_ACT_SRP_INVOKE_FAILURE:
                 hedge_error_msg = PhraseTags.getPhraseText(5122);
                 onboard_status_msg = PhraseTags.getPhraseText(5433);
                break;
            case ONPREM_ACT_SRP_REG_FAILURE:
                 hedge_error_msg = PhraseTags.getPhraseText(5122);
                 onboard_status_msg = PhraseTags.getPhraseText(5434);
                break;
            case ONPREM_ACT_INVALID_CONFIG:
                 hedge_error_msg =    PhraseTags.getPhraseText(5442);
                 onboard_status_msg = PhraseTags.getPhraseText(5437);
                break;
            case ONPREM_ACT_DNSSRV_ERROR:
                 hedge_error_msg = PhraseTags.getPhraseText(5122);
                 onboard_status_msg = PhraseTags.getPhraseText(5439);
                break;
            case ONPREM_ACT_SRP_INVOKE_SERVICE_UNAVAILABLE:
                 hedge_error_msg = PhraseTags.getPhraseText(5440);
                 onboard_status_msg = PhraseTags.getPhraseText(5433);
                break;
            case ONPREM_ACT_SRP_REG_SERVICE_UNAVAILABLE:
                 hedge_error_msg = PhraseTags.getPhraseText(5440);
                 onboard_status_msg = PhraseTags.getPhraseText(5434);
                break;
            default:
                 hedge_error_msg = PhraseTags.getPhraseText(5120);
                 onboard_status_msg = PhraseTags.getPhraseText(5120);
                break;
          }

        return onboard_status_msg;
    }

    /** Sets onboarding status msg with Edge_Gateway mode..
      * @param errorCode hedge status error code
     **/
    public static  String setEdgeErrorMsg(int errorCode) {
        String onboard_status_msg = PhraseTags.getPhraseText(5120);

        EdgeUtilities.warn("[setEdgeErrorMsg] errorCode: " + errorCode);
        switch( errorCode ) {
           case GDS_ACT_HTTP_INVALID_RESPONSE:
                 hedge_error_msg = PhraseTags.getPhraseText(5440);
                 onboard_status_msg = PhraseTags.getPhraseText(5449);
                break;
           case GDS_ACT_INTERNAL_ERROR:
           case GDS_ACT_HTTP_BAD_REQUEST:
                hedge_error_msg = PhraseTags.getPhraseText(5441);
                onboard_status_msg = PhraseTags.getPhraseText(5259);
                break;
            case GDS_ACT_CONNECTION_FAIL:
                hedge_error_msg = PhraseTags.getPhraseText(5122);
                onboard_status_msg = PhraseTags.getPhraseText(5122);
                break;
            case GDS_ACT_ATLS_AUTH_ERROR:
                hedge_error_msg = PhraseTags.getPhraseText(5089);
                onboard_status_msg = PhraseTags.getPhraseText(5446);
                break;
            case GDS_ACT_SERVICE_UNAVAILABLE:
                hedge_error_msg = PhraseTags.getPhraseText(5440);
                onboard_status_msg = PhraseTags.getPhraseText(5449);
                break;
            case CE_ERROR_HTTP_403_ERROR:   // 403
            case CE_ERROR_HTTP_409_ERROR:  // 409
                hedge_error_msg = PhraseTags.getPhraseText(5241);
                break;
            case CE_ERROR_HTTP_407_ERROR:   // 407
                hedge_error_msg = PhraseTags.getPhraseText(5091);
                break;
            case EDGE_CLIENT_CONNECT:
            case CE_ERROR_INTERNAL_ERROR:  // Common:  Hedge internal error, Including, CE_ERROR_INTERNAL_ERROR | EDGE_CLIENT_CONNECT_ERROR;
                hedge_error_msg = PhraseTags.getPhraseText(5091);
                break;
            case HURON_NETWORK_ERROR:      // 163 - Huron Network Error;
            case HURON_PROTOCOL_ERROR:
                hedge_error_msg = PhraseTags.getPhraseText(5090);
                break;
            case HURON_TLS_AUTH_ERROR:     // 161 - common autheticaiton error;
                hedge_error_msg = PhraseTags.getPhraseText(5089);
                break;
            case HURON_VALIDATION_ERROR:
                hedge_error_msg = PhraseTags.getPhraseText(5092);
                break;
            case HURON_CFG_CORRUPT_ERROR:
                hedge_error_msg = PhraseTags.getPhraseText(5263);
                break;
            // start of mra specific error codes..
            case MRA_ACT_TLS_ERROR: // "Invalid Certificate";
                hedge_error_msg = PhraseTags.getPhraseText(5122);
                onboard_status_msg = PhraseTags.getPhraseText(5432);
                break;
            case MRA_ACT_INVALID_CODE:
                hedge_error_msg = PhraseTags.getPhraseText(5436);
                onboard_status_msg = PhraseTags.getPhraseText(5436);
                break;
            case MRA_ACT_INTERNAL_ERROR:
                hedge_error_msg = PhraseTags.getPhraseText(5441);
                onboard_status_msg = PhraseTags.getPhraseText(5259);
                break;
            case MRA_ACT_CODE_CONSUMED:
                hedge_error_msg = PhraseTags.getPhraseText(5263);
                onboard_status_msg = PhraseTags.getPhraseText(5434);
                break;
            case MRA_ACT_SRP_INVOKE_FAILURE:
                 hedge_error_msg = PhraseTags.getPhraseText(5122);
                 onboard_status_msg = PhraseTags.getPhraseText(5433);
                break;
            case MRA_ACT_SRP_REG_FAILURE:
                 hedge_error_msg = PhraseTags.getPhraseText(5122);
                 onboard_status_msg = PhraseTags.getPhraseText(5434);
                break;
            case MRA_ACT_INVALID_CONFIG:
                 hedge_error_msg =    PhraseTags.getPhraseText(5442);
                 onboard_status_msg = PhraseTags.getPhraseText(5437);
                break;
            case MRA_ACT_DNSSRV_ERROR:
                 hedge_error_msg = PhraseTags.getPhraseText(5122);
                 onboard_status_msg = PhraseTags.getPhraseText(5439);
                break;
            case MRA_ACT_SRP_INVOKE_SERVICE_UNAVAILABLE:
                 hedge_error_msg = PhraseTags.getPhraseText(5440);
                 onboard_status_msg = PhraseTags.getPhraseText(5433);
                break;
            case MRA_ACT_SRP_REG_SERVICE_UNAVAILABLE:
                 hedge_error_msg = PhraseTags.getPhraseText(5440);
                 onboard_status_msg = PhraseTags.getPhraseText(5434);
                break;
            case MRA_ACT_INVALID_SRP_RESPONSE:
                 hedge_error_msg = PhraseTags.getPhraseText(5122);
                 onboard_status_msg = PhraseTags.getPhraseText(5433);
                break;
            case MRA_ACT_INVALID_CACERT:
                 hedge_error_msg = PhraseTags.getPhraseText(5450);
                 onboard_status_msg = PhraseTags.getPhraseText(5450);
                break;
            case MRA_ACT_SERVICE_DATA_INVALID:
                 hedge_error_msg = PhraseTags.getPhraseText(5440);
                 onboard_status_msg = PhraseTags.getPhraseText(5451);
                break;
            default:
                 hedge_error_msg = PhraseTags.getPhraseText(5120);
                 break;
          }
          EdgeUtilities.warn("[setEdgeErrorMsg] hedge_error_msg: " + hedge_error_msg);
          EdgeUtilities.warn("[setEdgeErrorMsg] returning onboard_status_msg: " + onboard_status_msg);
          return onboard_status_msg;
    }

    /**
     * Sets the hedge error msg if it is not empty.
     *@param errorMsg hedge error message
     */
    public static void setHedgeErrorMsg(String errorMsg)
    {
        if(errorMsg!=null && errorMsg.trim().length()>0){
                hedge_error_msg = errorMsg;
        }
    }

    /**
     * Clears the hedge_error_msg.
     */
    public static void clearHedgeErrorMsg()
    {
        hedge_error_msg = null;
    }

    /**
     * Returns true if the message is non-empty and is none of these
     * progress/success messages:
     * 720: mmstring.registerinprogress=Your Device is being registered
     * 5099: onprem:updatingbusinessdescription: Configuring CallManager
     * 5083: onboardstatussuccess:Successful Device Onboarding
     */
    public static boolean isErrorMsg(String msg)
    {
        if (msg != null && msg.trim().length() != 0 &&
            !msg.equals(PhraseTags.getPhraseText(720)) &&
            !msg.equals(PhraseTags.getPhraseText(5083)) &&
            !msg.equals(PhraseTags.getPhraseText(5099)) ) {
             return true;
        }
        else {
            return false;
        }
    }

    /*
     * Internal utility function to check a character is a numeric or not
     */
    private static boolean isDigit(char ch)
    {
        return (ch >= '0' && ch <= '9');
    }

    /**
     * to check if a string value is an activationcode.
     * con: (1)16 numbers without any separator;
     * (2)total 19 chars: "xxxx-xxxx-xxxx-xxxx", where x is a digit, "-" is required-sep char
     * return true if it is, false otherwise;
     */
    public static boolean isActivationCode(String activationCode)
    {
        boolean bool = false;
        if (activationCode == null ||
            (activationCode.length() != 16 && activationCode.length() != 19)) {
            return false;
        }
        if (activationCode.length() == 16) {  // full digits...
            for (int i = 0; i < activationCode.length(); i++) {
                if (!isDigit(activationCode.charAt(i))) {
                    return false;
                }
            }
            bool = true;
        }
        else if (activationCode.length() == 19) {   // required separator char...
                for (int i = 0; i < activationCode.length(); i++) {
                    if ((i == 4) || (i == 9) || (i == 14)) {
                        if (activationCode.charAt(i) != '-') {
                            return false;
                        }
                    }
                    else if (!isDigit(activationCode.charAt(i))) {
                        return false;
                    }
                }
            bool = true;
        }
        return bool;
    }

    /**
     * Check a character sequence is a valid domain name label or not.<BR>
     * @param label the character sequence to test
     * @return <code>true</code> if the character sequence is a valid label; <code>false</code> otherwise.
     */
    private static boolean isValidDomainLabel(String label)
    {
        if (label == null || label.length() == 0)
            return false;

        for (int i = 0; i < label.length(); i++) {
            char ch = label.charAt(i);
            if (i > 0 && i < label.length() - 1) {
                if (!Character.isLetterOrDigit(ch) && ch != '-')
                    return false;
            }
            else if (!Character.isLetterOrDigit(ch)) {
                return false;
            }
        }

        return true;
    }
    /**
    * Check a String is a valid ServiceDomain or not.<BR>
    * Returns false if serviceDomain is Activation Code or ServiceDomain is invalid
    * @param serviceDomain the String to test
    * @return <code>true</code> if the serviceDomian is valid; <code>false</code> otherwise.
    */
    public static boolean isServiceDomain(String serviceDomain) {
        if (isActivationCode(serviceDomain))
           return false;
        int len = (serviceDomain == null) ? 0 : serviceDomain.length();
        if (len > 0) {
            String[] tokens = StringUtil.split(serviceDomain, '.');
            int tokenNb = tokens.length;
            // Must be two or more tokens
            if (tokenNb < 2) {
                return false;
            }
            for (int i = 0; i < tokenNb; i++) {
                if (!isValidDomainLabel(tokens[i])) {
                    return false;
                }
            }
        }
       else {
            return false;
       }

       return true;
   }

   /** Commits the provisional service domain, user id and password properties.
    */
   public static void persistentEdgeInfo()   {

        // persistent the servicedomain, userid ,password through prop abstraction;
        PropertyHelper.commitProvisionalStringProperty("device.settings.config.edge.servicedomainname");
        PropertyHelper.commitProvisionalStringProperty("device.settings.config.edge.userid");
        PropertyHelper.commitProvisionalStringProperty("device.settings.config.edge.password");
   }

   /** Clear User Credentials/service domain in the property file;
    *
    */
    public static void removePersistentEdgeInfo(boolean removeServiceDomain)  {

         // set value to empty for ServiceDomain Property  value
        if (removeServiceDomain) {
            EdgeUtilities.debug("[removePersistentEdgeInfo] to clear CE service-domain/username/password");
            PropertyHelper.commitStringProperty("device.settings.config.edge.servicedomainname", EMPTY_STRING_VALUE, true);
        }
        else {
            EdgeUtilities.debug("[removePersistentEdgeInfo] to clear CE username/password");
        }
        PropertyHelper.commitStringProperty("device.settings.config.edge.userid", EMPTY_STRING_VALUE, false);
        PropertyHelper.commitStringProperty("device.settings.config.edge.password", EMPTY_STRING_VALUE, false);
   }

   /** Return the String type property value, with or without provisional feature;
    *   empty string instead of null for non-existing propname;
    */
   public static final String getStringPropertyValue(String propName)    {

       String pValue = EMPTY_STRING_VALUE;
       if ((propName != null) && (propName.length() > 0) && Property.propertyExists(propName)) {
            StringProperty sProperty = (StringProperty)Property.getProperty(propName);

            if(sProperty.getProvisionalIF() != null && sProperty.getProvisionalIF().hasProvisionalValue()){
                pValue = (String)sProperty.getProvisionalIF().getProvisionalValue();
            } else
                pValue = sProperty.getValue();
       }
       return pValue;
   }

   /** return service domain property value for the user crendential input ;**/
    public static final String getServiceDomain()    {
         return getStringPropertyValue("device.settings.config.edge.servicedomainname");
    }

    /** Huron: return EDGE_USER_ID/EDGE_PASSWORD property value, with or without provisional feature;
    **/
    public static final String getUserName()   {
         return getStringPropertyValue("device.settings.config.edge.userid");
    }

    public static final String getPassword()   {
         return getStringPropertyValue("device.settings.config.edge.password");
    }

   /** Clear all CE information stored by phone
    * (1) remove property value about credential(service domain/username/password)
    * (2) delete the saved file with persistent setting.
    */
   public static final void resetEdgeInfo() {
        // remove domain/username/password value from Property file;
        removePersistentEdgeInfo(true);

        // tell CE to clear credential info from device.
        NativeEdge.clearCredentials();

        // delete the CE presistent file ...
        File ceFileInput = new File(CE_CREDENTIALS_PERSISTENT_CFG_FILE);
        if (ceFileInput.exists()) {
            boolean ok = ceFileInput.delete();
            if (ok) {
                 EdgeUtilities.debug("[clearEdgeInfo] CE user credentials persistent config file is successfully deleted");
            }
            else {
                 EdgeUtilities.warn("[clearEdgeInfo] CE user credentials persistent config file can not be deleted");
            }
         }
   }

   /** Writes the persistent flag (0/1) to ce_credentials_persistent.conf and tells CE
    * to store or clear the user credentials.
    * persistent: 0 ---> not persistent; 1 ---> persistent;
    * Note: since it is only one byte, we no need to care about the endianness...
    */
    public static void setCECredentialsPersistent(int persistent)  {
        FileOutputStream fs = null;
        try {
            EdgeUtilities.debug("[setCECredentialsPersistent] change \"CE user credentials persistent\" to " + persistent);
            fs = new FileOutputStream(CE_CREDENTIALS_PERSISTENT_CFG_FILE);
            fs.write(persistent);
            fs.getFD().sync();   // to make sure the OS buffer has been flushed

            if (persistent !=0) {
                // persist the current service domain into edge_gateway,
                // then tell CE to persist user authentication credentials
                int returnValue = 0;
                setCEServiceDomainIntoEdgeGateway();
                returnValue = NativeEdge.storeCredentials();
                EdgeUtilities.debug("[setCECredentialsPersistent] store credentials, return value:" + returnValue);
            }
            else {
                  // tell CE to clear the stored credentials
                int returnValue = NativeEdge.clearCredentials();
                EdgeUtilities.debug("[setCECredentialsPersistent] clear credentials, return value:" + returnValue);
            }
        }
        catch (Throwable e) {
            EdgeUtilities.warn(e);
        }
        finally {
            if (fs != null) {
                try {
                    fs.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


  /**
    * Set Service domain for Edge_Gateway,  to achieve persistent feature;
    */
    public static void setCEServiceDomainIntoEdgeGateway()  {
        String domainName = getServiceDomain();
        Edge inst = Edge.getInstance();

        if ((inst != null) && (domainName != null) && (domainName.length() > 0)) {
             EdgeUtilities.notice("[setCEServiceDomainIntoEdgeGateway] store service domain");
             inst.setDomain(domainName);
        }
    }

    protected int SetActivationCode(String activationcode, String activationdomainurl) {

        EdgeGatewayInterface1 proxy =  DBusModule.getEdgeGatewayInterface();

        int returnValue = ONPREM_ACT_INTERNAL_ERROR;

        if (proxy != null) {
            try {
                EdgeUtilities.notice("Invoking SetActivationCode on EdgeGatewayInterface");
                returnValue = proxy.SetActivationCode(activationcode, activationdomainurl);
            }
            catch (RuntimeException e) {
                EdgeUtilities.warn("runtime exception:"+e.getMessage());
                returnValue = ONPREM_ACT_INTERNAL_ERROR;
            }
            catch (Exception e) {
                EdgeUtilities.warn("exception:"+e.getMessage());
                returnValue = ONPREM_ACT_INTERNAL_ERROR;
            }
        }
        else {
            EdgeUtilities.warn("EdgeGatewayInterface1 is null!");
        }

        return returnValue;
    }

    /**
     * Executing method call to UpdateTrustStore command in seperate DBUS thread
     *
     */
    public void mraUpdateTrustStore(String mraTrustHash) {
        stopMraUpdateTS();
        EdgeUtilities.notice("To create a new thread mraUpdateTrustStoreRunnable...!");
        mraUpdateTSThread = new Thread(mraUpdateTrustStoreRunnable(mraTrustHash));
        if (mraUpdateTSThread != null)
            mraUpdateTSThread.start();
        else
            EdgeUtilities.warn("mraUpdateTrustStore:: - mraUpdateTSThread is null!");
    }

    /**
     * Sign in to Edge_Gateway connection via activation code
     * NOTE: Only for debug mode...
     * @param activationcode
     * @return signin status
     */
    public String signInFromDebugshForEdgeWithActivationCode(String activationcode)
    {

        String rtnStr = "";
        // Check parameters;
        if (!isActivationCode(activationcode)) {
            return "error: invalid activation code";
        }

        int ret = processEdgeSignIn(activationcode, true);
        if (ret != EDGE_NO_ERROR && ret != EDGE_HTTP_NO_ERROR) {
            rtnStr = "error: " + ret;
        }
        else {
            rtnStr = "success";
        }
        return rtnStr;

    }

    /**
     * Stop any "active" mra trust store update threads..
     * For handling the case where mra trust hash changes.
     */
    protected void stopMraUpdateTS() {

        if (mraUpdateTSThread != null) {
            if (mraUpdateTSThread.isAlive()) {
                EdgeUtilities.debug("stopMraUpdateTS::- Stop the existing thread ["
                        + mraUpdateTSThread.getName()+ "]");
                mraUpdateTSThread.interrupt();
            }
            else {
               EdgeUtilities.debug("stopMraUpdateTS:: - Ignore! it is no longer alive!");
            }
        }
    }

    /**
     * Method to generate the on-premise trust store via DBUS
     */
    public int generateOnpremTrustStore(String ipAddrs) {
        int returnValue = -1;
        try {
            returnValue = DBusModule.getEdgeGatewayInterface().GenerateOnpremTrustStore(ipAddrs);
        }
        catch (Exception e) {
            EdgeUtilities.warn("generateOnpremTrustStore, exception: "+e.getMessage());
        }
        return returnValue;
    }

    /**
     * Method to clear the on-premise trust store via DBUS
     */
    public int clearOnpremTrustStore() {
        int returnValue = -1;
        try {
            returnValue = DBusModule.getEdgeGatewayInterface().ClearOnpremTrustStore();
        }
        catch (Exception e) {
            EdgeUtilities.warn("clearOnpremTrustStore, exception: "+e.getMessage());
        }
        return returnValue;

    }

    /**
     * Method to requset a token via DBUS
     */
    public int requestOnpremToken(String csr, boolean refreshTrustStore) {
        int returnValue = 174;
        try {
            returnValue = DBusModule.getEdgeGatewayInterface().RequestOnpremToken(csr, (refreshTrustStore ? 1 : 0));
        }
        catch (Exception e) {
            EdgeUtilities.warn("requestOnpremToken, exception: "+e.getMessage());
        }
        return returnValue;
    }

    /**
     * Method to get the token status via DBUS
     */
    public String getTokenStatus() {
        String tokenStatus = "";
        try {
            tokenStatus = DBusModule.getEdgeGatewayInterface().GetTokenStatus();
        }
        catch (Exception e) {
            EdgeUtilities.warn("getTokenStatus, exception: "+e.getMessage());
        }
        return tokenStatus;
    }

    /**
     * Method to clear a token via DBUS
     */
    public int ClearToken() {
        int returnValue = -1;
        try {
            returnValue = DBusModule.getEdgeGatewayInterface().ClearToken();
        }
        catch (Exception e) {
            EdgeUtilities.warn("ClearToken, exception: "+e.getMessage());
        }
        return returnValue;
    }
}
