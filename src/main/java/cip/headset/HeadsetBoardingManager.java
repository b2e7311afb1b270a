package cip.headset;

import cip.base.HeadsetHelper;
import cip.base.PhoneHelper;
import cip.edge.EdgeUtilities;
import cip.http.HttpClientResponse;
import cip.push.UriRegistry;
import cip.sys.ITimerListener;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.util.StringUtil;
import cip.util.XsiUtils;
import cip.xml.XmlDocument;
import cip.xsi.XmlDisplayableObject;
import cip.xsi.XmlExecuteItemElement;
import cip.xsi.XmlExecuteObject;

/**
 * The HeadsetBoardingManager help do boarding.
 */
public class HeadsetBoardingManager implements cip.sys.ITimerListener
{

    /** The headset boarding manager */
    private static HeadsetBoardingManager headsetBoardingManager = null;

    /** The headset controller */
    private HeadsetController headsetController;

    /** The headset app: Headset */
    private Headset headsetApp;

    /** The headset services manager */
    private HeadsetServicesManager headsetServicesManager;

    /** The PropertyManagerServices */
    private cip.props.PropertyManagerServices propertyManager;

    /** Whether or not the boarding request can not be processed as soon as possible
     *  because of the phone not IDLE */
    private boolean boardingWaitPhoneIdle = false;

    /** Whether or not the boarding request can not be processed as soon as possible
     *  because of the headset services not DONE */
    private boolean boardingWaitDiscoverDone = false;

    /** Indicates whether the boarding request has been sent to the server or not */
    private boolean boardingRequestInProgress = false;

    /** The headset serial number */
    private String headsetSn = "";

    /** The action for onboard, offboard or associate request*/
    private String action = "";

    /** The url for boarding */
    private String boardingUrl = "";

    /** constants related to headset boarding */
    public static final String ACTION_ONBOARD = "headsetconnect";
    public static final String ACTION_OFFBOARD = "headsetdisconnect";
    public static final String ACTION_ASSOCIATE = "usermenuconnect";

    /** The place holder in boarding Url */
    private static final String URL_PARAM_ACTION = "{action}";
    private static final String URL_PARAM_DEVICE = "{devicename}";
    private static final String URL_PARAM_HEADSETSN = "{headsetsn}";

    /** timer for refresh request */
    private cip.sys.Timer refreshTimer;

    /** Enables sending timer events to the specified object */
    private cip.sys.ITimerListener.Proxy timerProxy;

    /** Manages up messages and timers between threads */
    private cip.sys.MessageQueueManager queueManager;

    /** url for refresh request */
    private String refreshUrl;

    /** the id of the boarding application */
    private String boardingWindowId;

    /** Constructor */
    private HeadsetBoardingManager()
    {
        headsetServicesManager = HeadsetServicesManager.getInstance();
        propertyManager = SystemManager.getPropertyManager();
    }

    /** Returns instance of HeadsetBoardingManager class */
    public static HeadsetBoardingManager getInstance()
    {
        if(null == headsetBoardingManager)
        {
            headsetBoardingManager = new HeadsetBoardingManager();
        }

        return headsetBoardingManager;
    }

    /**
     * Disposes instance of HeadsetBoardingManager class 
     */
    public void dispose()
    {
        if(isRefreshTimerInitialized())
        {
            refreshTimer.cancel();
            refreshTimer = null;
            queueManager.removeProxy(timerProxy);
            timerProxy = null;
        }
    }

    /**
     * Initializes the timer for requesting the refresh url
     */
    private void initializeRefreshTimer()
    {
        queueManager = SystemManager.getApplicationManager().getQueueManager();
        timerProxy = (ITimerListener.Proxy) queueManager.createProxy(
                new ITimerListener.Dispatcher(this), ITimerListener.FAMILY);
        refreshTimer = new Timer(timerProxy, "refreshTimer"); 
    }

    /**
     * Checks if the timer for requesting the refresh url has been initialized
     * @return false if not
     */
    private boolean isRefreshTimerInitialized()
    {
        return null != refreshTimer;
    }
    /** Returns boardingUrl */
    public String getBoardingUrl()
    {
        return boardingUrl;
    }

    /** Returns refreshUrl */
    public String getRefreshUrl()
    {
        return refreshUrl;
    }

    /** Sets headset controller */
    public void setHeadsetController(HeadsetController headsetController)
    {
        this.headsetController = headsetController;
    }

    /** Sets headset app */
    public void setHeadsetApp(Headset headsetApp)
    {
        this.headsetApp = headsetApp;
    }

    /** Returns boarding wait phone idle status */
    public boolean isBoardingWaitPhoneIdle()
    {
        return boardingWaitPhoneIdle;
    }

    /** Returns boarding wait discover done status */
    public boolean isBoardingWaitDiscoverDone()
    {
        return boardingWaitDiscoverDone;
    }

    /** Checks if the boarding request has been sent out or not */
    public boolean isBoardingRequestInProgress()
    {
        return boardingRequestInProgress;
    }

    /**
     * Checks headset boarding ready
     * @param actionStr the action passed over by caller
     */
    public boolean checkHeadsetBoardingReady(String actionStr)
    {
        boolean boardingReady = true;
        action = actionStr;

        if(EdgeUtilities.isInMraMode() || EdgeUtilities.isInEdgeMode())
        {
            HeadsetUtils.debug(getClass().getName(), "checkHeadsetBoardingReady", "in MRA or Edge mode, continue");
            boardingReady = true;
        }

        // headset services discovery is in progress, stop doing boarding
        if(headsetServicesManager.isDiscoverInProgress())
        {
            HeadsetUtils.warn(getClass().getName(), "checkHeadsetBoardingReady", "Service discovering is in progress");
            boardingWaitDiscoverDone = true;
            return false;
        }
        else
        {
            boardingWaitDiscoverDone = false;
        }

        // headset boarding service is not enabled
        if(!headsetServicesManager.isBoardingServiceEnabled())
        {
            HeadsetUtils.warn(getClass().getName(), "checkHeadsetBoardingReady", "boarding service is not enabled");
            return false;
        }

        // phone is not registered
        if(!PhoneHelper.isRegistered())
        {
            HeadsetUtils.warn(getClass().getName(), "checkHeadsetBoardingReady", "PHone is not registered");
            return false;
        }

        // upgrade pending
        if(headsetController.isUpgradePending())
        {
            HeadsetUtils.warn(getClass().getName(), "checkHeadsetBoardingReady", "Upgrade pending (downloading load file, show notification window, etc)");
            return false;
        }

        // upgrade in progress
        if(HeadsetHelper.isCiscoHeadsetUpgrading())
        {
            HeadsetUtils.warn(getClass().getName(), "checkHeadsetBoardingReady", "Upgrade in progress");
            return false;
        }

        // phone is not IDLE, the boarding request postponed
        if(!PhoneHelper.isIDLE())
        {
            HeadsetUtils.warn(getClass().getName(), "checkHeadsetBoardingReady", "phone is not idle");

            //only delay headsetconnect and headsetdisconnect for later invoking
            if(!action.equals(ACTION_ASSOCIATE))
            {
                boardingWaitPhoneIdle = true;
                HeadsetUtils.debug(getClass().getName(), "checkHeadsetBoardingReady", "boardingWaitPhoneIdle set to true");
            }
            return false;
        }
        else if (boardingWaitPhoneIdle)
        {
            if(!action.equals(ACTION_ASSOCIATE))
            {
                boardingWaitPhoneIdle = false;
                HeadsetUtils.debug(getClass().getName(), "checkHeadsetBoardingReady", "boardingWaitPhoneIdle set to false");
            }
        }

        // some circumstances special to onboard/associate request
        if(action.equals(ACTION_ONBOARD)||action.equals(ACTION_ASSOCIATE))
        {
            // checks whether cisco headset is connected and obtain its serial number 
            String currSn = headsetController.getHeadsetSerialNumber();
            if((!HeadsetHelper.isCiscoHeadsetConnected())||(currSn.equals("")))
            {
                HeadsetUtils.warn(getClass().getName(), "checkHeadsetBoardingReady","Action is onboard or associate, " +
                        "but no cisco headset connected or sn is empty");
                return false;
            }
            headsetSn = currSn;

            // mobile dock connected, but cisco MD is out of range
            if(HeadsetHelper.isCiscoMDDockConnected() && !HeadsetHelper.isCiscoMDHeadsetInRange())
            {
                HeadsetUtils.warn(getClass().getName(), "checkHeadsetBoardingReady", "Action is onboard or associate, but MD is out range!");
                return false;
            }
        }

        // check the validity of the stored headset serial number
        if(headsetSn.equals(""))
        {
            HeadsetUtils.warn(getClass().getName(), "checkHeadsetBoardingReady", "serial number is empty");
            return false;
        }
        return boardingReady;
    }

    /**
     * Sends request to boarding server according to the actionStr passed over by caller.
     * But the request can only be sent out when the phone is IDLE.
     * @param actionStr the action passed over by caller
     */
    public void boardingRequest(String actionStr)
    {
        HeadsetUtils.debug(getClass().getName(), "boardingRequest", "[Enter], actionStr: " + actionStr);

        // headset boarding is not ready, return
        if(!checkHeadsetBoardingReady(actionStr))
        {
            HeadsetUtils.warn(getClass().getName(), "boardingRequest", "headset boarding is not ready");
            HeadsetUtils.debug(getClass().getName(), "boardingRequest", "[Exit]");
            return;
        }

        // now send out boarding request, set the related status to true
        boardingRequestInProgress = true;

        // sleep for 200 ms
        try
        {
            Thread.sleep(200);
        }
        catch (InterruptedException e)
        {

        }

        String boardingServiceUrl = headsetServicesManager.getBoardingServiceUrl();
        HeadsetUtils.debug(getClass().getName(), "boardingRequest", "template boarding Url: " + boardingServiceUrl);

        // assemble the final boarding url by replacing the placeholders with real values
        String deviceName = ((cip.props.StringProperty)propertyManager.getProperty("device.settings.network.hostname")).getValue();
        boardingUrl = StringUtil.replaceMultipleText(boardingServiceUrl, 
                new String[] { URL_PARAM_DEVICE, URL_PARAM_HEADSETSN, URL_PARAM_ACTION }, 
                new String[] { deviceName, headsetSn, action
                });
        HeadsetUtils.notice(getClass().getName(), "boardingRequest", "assembled boarding Url: " + boardingUrl);

        HeadsetUtils.debug(getClass().getName(), "boardingRequest", "init the boarding http request");
        headsetServicesManager.httpReq(boardingUrl, "GET", "", "");

        HeadsetUtils.debug(getClass().getName(), "boardingRequest", "[Exit]");
    }

    /** Overload the boarding request method */
    public void boardingRequest()
    {
        boardingRequest(action);
    }

    /**
     * Processes the boarding response
     * @param res the http client response
     * @param body xml body in the response
     */
    public void boardingResponse(HttpClientResponse res, String body)
    {
        // the related status to false
        boardingRequestInProgress = false;

        // if body length is 0, then just do nothing
        if(body.length() == 0)
        {
            HeadsetUtils.notice(getClass().getName(), "boardingResponse", "body length is 0, so do nothing");
            return;
        }
        // handle unexpected content-type id
        if(res.getMime() != 12)
        {
            HeadsetUtils.error(getClass().getName(), "boardingResponse",
                    "unexpected content-type id: " + res.getMime() + ", only accept id: 12 for xml");
            return;
        }

        XmlDocument objReturned;
        objReturned = XsiUtils.processXmlResponse(res);
        if (null == objReturned)
        {
            HeadsetUtils.error(getClass().getName(), "boardingResponse", "xml parse failed");
            return;
        }
        String appName = "";

        //process the boarding xml string
        //if it is xml application element, launch application
        if(objReturned instanceof XmlDisplayableObject)
        {
            appName = "headset boarding " + action;
            HeadsetUtils.notice(getClass().getName(), "boardingResponse", 
                    "launch the headset boarding app, appDataId: " + appName);

            headsetApp.launchBoardingWindow((XmlDisplayableObject)objReturned, appName);

            //handle the refresh header and start the boarding application
            handleRefreshHeader(res, appName);
        }
        //if it is xml execute element, execute command
        else if(objReturned instanceof XmlExecuteObject)
        {
            //get execute item amount, iterate the execute item, and handle it
            XmlExecuteItemElement[] execItems = 
                ((XmlExecuteObject)objReturned).getExecuteItems();
            for(int i = 0; i < execItems.length; i++)
            {
                String url = execItems[i].getUrl();
                if((url.startsWith("http:")) ||
                        (url.startsWith("https:")))
                {
                    //start the new boarding request
                    HeadsetUtils.notice(getClass().getName(), "boardingResponse", "request url: " + url);
                    boardingUrl = url;
                    headsetServicesManager.httpReq(boardingUrl, "GET", "", "");
                }
                else
                {
                    //execute from UriRegistry directly
                    HeadsetUtils.notice(getClass().getName(), "boardingResponse", "execute command: " + url);
                    UriRegistry.executeUri(url);
                }
            }
        }
        else
        {
            HeadsetUtils.error(getClass().getName(), "boardingResponse", "format not supported");
        }
    }

    /**
     * Processes the boarding error response
     * @param context the http request context
     */
    public void boardingErrorResponse(HttpRequestContext context)
    {
        HeadsetUtils.error(getClass().getName(), "boardingErrorResponse", 
                "error happen when invoking boarding http request");
        boardingRequestInProgress = false;
    }

    /**
     * Processes headers in the response
     * @param res the http client response
     * @param appName the name of the boarding application
     */
    private void handleRefreshHeader(HttpClientResponse res, String appName)
    {
        if(res.haveRefreshTimer() && res.haveRefreshUrl())
        {
            //get refresh url
            refreshUrl = res.getRefreshPath();
            boardingWindowId = appName;
            HeadsetUtils.notice(getClass().getName(), "handleRefreshHeader", 
                    "start refreshTimer, url: " + refreshUrl + ", time: " + res.getRefreshTime());

            //initialize refresh timer if not initialized
            if (!isRefreshTimerInitialized())
            {
                initializeRefreshTimer();
            }

            //set refresh interval to refreshTimer
            refreshTimer.setInterval(res.getRefreshTime(), 1);
        }
        else
        {
            HeadsetUtils.debug(getClass().getName(), "handleRefreshHeader", "no refresh header");            
        }
    }

    /**
     * Handles the boarding timer fired event
     * @param timer the time instance that firing
     */
    public final void timerFired(cip.sys.Timer timer)
    {
        HeadsetUtils.notice(getClass().getName(), "timerFired", "refresh request timer fired");

        if(headsetApp.isBoardingWindowRunning(boardingWindowId))
        {
            HeadsetUtils.notice(getClass().getName(), "timerFired", "init the refresh http request");
            headsetServicesManager.httpReq(refreshUrl, "GET", "", "");
        }
        else
        {
            HeadsetUtils.notice(getClass().getName(), "timerFired", "refresh http request not needed");
            refreshTimer.cancel();
        }
    }

    /**
     * Handles timer cancelled event
     * @param timer the timer instance
     */
    public final void timerCanceled(cip.sys.Timer timer)
    {

    }
}
