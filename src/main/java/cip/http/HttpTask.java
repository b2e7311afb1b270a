/*
 * Runs the HTTP module: it exposes the IHttp service, turns each public call into an HttpMessage
 * on a single queue, and has HttpSink replay those messages into NativeHttpTask on the queue's
 * thread. Client sessions live in a static ten-slot table guarded by LIST_SYNC.
 * getClientConnection fills a slot and may revoke the least recently used busy one,
 * requestDoneHelper routes finished responses back to the slot's connection, and
 * closeConnectionHelper frees the slot. onPreload creates the sink, so it must run before any
 * public method. onLoad then reads configuration properties, pushes their values through the queue
 * and registers one shared listener that pushes them again on change; proxy and authentication
 * URLs get DNS checks only once system and IP-stack state allow, and the check is retried from
 * that listener.
 */
package cip.http;

import cip.cfg.DeviceNetworkCapabilities;
import cip.io.FileSystem;
import cip.io.IpAddress;
import cip.io.NetUtil;
import cip.logger.Level;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.PropertyManagerServices;
import cip.props.StringListProperty;
import cip.props.StringProperty;
import cip.setg.IPAddressingModeProperty;
import cip.setg.IpStacksStateProperty;
import cip.srvc.Url;
import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageQueue;
import cip.sys.MessageSink;
import cip.sys.Module;
import cip.sys.ParamMessage;
import cip.sys.SystemManager;
import cip.sys.SystemThread;

import java.io.File;

/**
 * One module object; the constructor stores itself in taskInstance, which the static entry points
 * (requestDone, the property listener, getInstance) use to reach instance methods.
 */
public class HttpTask extends Module implements IHttp
{

    /**
     * Returns whatever the last constructor call stored; it is null until an HttpTask has been
     * constructed, and requestDone dereferences it without a check.
     */
    public static HttpTask getInstance()
    {
        return taskInstance;
    }

    /**
     * Tests the trace level before calling the trace interface, so callers may pass prebuilt
     * strings but pay no trace cost when WARN is off.
     */
    private static void warn(String warnmsg)
    {
        if(TraceDefaults.checkLevel(Level.WARN))
            TraceDefaults.traceInterface.warn("HttpTask", "?", warnmsg);
    }

    /**
     * Same level gate as warn, at NOTICE level; used for the DNS steps of URL validation.
     */
    private static void notice(String s)
    {
        if(TraceDefaults.checkLevel(Level.NOTICE))
            TraceDefaults.traceInterface.notice("HttpTask", "?", s);
    }

    /**
     * Logs an error only when status is exactly 0; any other status value produces no output.
     */
    public static void initialized(int status)
    {
        if(status == 0 && TraceDefaults.checkLevel(Level.ERROR))
            TraceDefaults.traceInterface.error("HttpTask", "?", "HTTP Error Starting");
    }

    /**
     * Looks up two string properties keyed by the servlet name: index 0 holds the value of
     * "device.servlets.<name>" and index 1 the value of "device.servlets.<name>.path". If either
     * lookup throws PropertyException the whole result is null, so callers never see a half-filled
     * array.
     */
    private static String[] getServletInfo(String name)
    {
        String servletInfo[] = new String[2];
        try
        {
            PropertyManagerServices propServices = SystemManager.getPropertyManager();
            servletInfo[0] = ((StringProperty)propServices.getProperty("device.servlets.".concat(String.valueOf(name)))).getValue();
            servletInfo[1] = ((StringProperty)propServices.getProperty("device.servlets.".concat(String.valueOf(name)).concat(".path"))).getValue();
        }
        catch(PropertyException pe)
        {
            servletInfo = null;
        }
        return servletInfo;
    }

    /**
     * Answers IHttp requests with the queue proxy built in onPreload and leaves every other
     * interface to Module.
     */
    public Interface getInterface(Class interfaceName)
    {
        Interface inter = null;
        // iHttpClass is filled on first use by loadClass and then reused; the same lazy pattern
        // appears in onPreload and onUnload.
        if(interfaceName.equals(iHttpClass != null ? iHttpClass : (iHttpClass = loadClass("cip.http.IHttp"))))
            inter = httpInterface;
        else
            inter = super.getInterface(interfaceName);
        return inter;
    }

    /**
     * Does its setup only when Module's preload succeeded, and returns that same result.
     */
    public boolean onPreload()
    {
        boolean result = super.onPreload();
        if(result)
        {
            // The trace category is registered before anything else so the trace calls made by
            // later steps have a category to log under.
            TraceDefaults.traceManager.registerCategory(TraceDefaults.category, TraceDefaults.listener);
            // The proxy wraps a Dispatcher over this task; getInterface hands it out, and onUnload
            // removes it from the queue manager again.
            httpInterface = (IHttp)getQueueManager().createProxy(new IHttp.Dispatcher(this), IHttp.FAMILY);
            SystemManager.registerService(iHttpClass != null ? iHttpClass : (iHttpClass = loadClass("cip.http.IHttp")), this);
            // The sink and its queue must exist before onLoad, because every public update method
            // calls theSink.sendMessage without a null check.
            theSink = new HttpSink();
            NativeHttpTask.init(16);
            // Starts MAX_CLIENT_WORKING_THREADS (4) threads, each of which spends its run inside
            // NativeHttpTask.startClientWorkingThread.
            for(int n = 0; n < MAX_CLIENT_WORKING_THREADS; n++)
            {
                // A final copy of the loop counter, because the anonymous thread class can only
                // capture final locals; each thread prints its own index.
                final int threadIndex = n;
                SystemThread theWorkingThread = new SystemThread(this, "HttpClientWorkingThread") {
                    protected boolean onInitialize()
                    {
                        return true;
                    }

                    protected void onUninitialize()
                    {
                    }

                    protected void onRun()
                    {
                        System.out.println((new StringBuffer()).append("==>>! woringThread#=").append(threadIndex).append(".ID=").append(Thread.currentThread().getName()).append("   ").append(Thread.currentThread()).toString());
                        // The thread's work is this native call; onRun returns only when that call
                        // returns.
                        NativeHttpTask.startClientWorkingThread();
                    }

                    protected void provokeShutDown()
                    {
                    }

                }
;
                theWorkingThread.start();
            }

        }
        return result;
    }


    /**
     * One listener shared by every property registered in onLoad; it dispatches on the property
     * name and forwards the new value through the task's queued methods. Charset and unicode state
     * used for the Accept-Charset value are kept in the fields at its end.
     */
    private IPropertyListener thePropertyListener = new IPropertyListener() {
        public void propertyChanged(Property prop)
        {
            String propName = prop.getName();
            if(TraceDefaults.checkLevel(Level.DEBUG))
                TraceDefaults.traceInterface.debug("HttpTask", "?", new String((new StringBuffer()).append(" propertyChanged entering").append(propName).toString()));
            if(TraceDefaults.checkLevel(Level.DEBUG))
                TraceDefaults.traceInterface.debug("HttpTask", "?", " propertyChanged namedevice.settings.config.vendorconfig.tls12only");
            // A unicode change rebuilds the Accept-Charset value with the last charset this
            // listener saw.
            if(propName.equals("device.callagent.unicodesupported"))
            {
                unicodeSupported = ((BooleanProperty)prop).getValue();
                taskInstance.updateUserLocaleCharSet(buildAcceptCharsetString());
            } else
            if(propName.equals("device.settings.config.tlsresumptiontimer"))
            {
                // The timer value goes to the native side unchanged through the
                // SET_TLS_RESUMPTION_TIMER message.
                int resumptionTimer = ((IntegerProperty)prop).getValue();
                taskInstance.setTLSResumptionTimer(resumptionTimer);
                if(TraceDefaults.checkLevel(Level.DEBUG))
                    TraceDefaults.traceInterface.debug("HttpTask", "?", new String((new StringBuffer()).append(" TLS resumption timer property changed, value=").append(resumptionTimer).toString()));
            } else
            if(propName.equals("device.settings.config.vendorconfig.webaccess"))
            {
                TraceDefaults.traceInterface.error("HttpTask", "?", "Web Access property changed");
                // web access, web protocol, web admin, TLS 1.2 only and server minimum version all
                // end in updateServerMode, which rereads all five properties and sends one
                // combined mode word.
                taskInstance.updateServerMode();
            } else
            if(propName.equals("device.settings.config.vendorconfig.webprotocol"))
            {
                TraceDefaults.traceInterface.error("HttpTask", "?", "Web Protocol property changed");
                taskInstance.updateServerMode();
            } else
            if(propName.equals("device.settings.config.vendorconfig.webadmin"))
            {
                TraceDefaults.traceInterface.error("HttpTask", "?", "Web Admin property changed");
                taskInstance.updateServerMode();
            } else
            if(propName.equals("device.settings.config.vendorconfig.tls12only"))
            {
                if(TraceDefaults.checkLevel(Level.INFO))
                    TraceDefaults.traceInterface.info("HttpTask", "?", "TLS1.2 only property changed");
                taskInstance.updateServerMode();
            } else
            if(propName.equals("device.settings.config.vendorconfig.tlsclientminversion"))
            {
                // Unlike the server minimum version, the client minimum version is sent as a plain
                // value through its own message.
                int minVer = ((IntegerProperty)prop).getValue();
                taskInstance.setTLSClientMinVer(minVer);
                if(TraceDefaults.checkLevel(Level.INFO))
                    TraceDefaults.traceInterface.info("HttpTask", "?", new String((new StringBuffer()).append(" TLS Client Min Version property changed, value=").append(minVer).toString()));
            } else
            if(propName.equals("device.settings.config.vendorconfig.tlsserverminversion"))
            {
                int minVer = ((IntegerProperty)prop).getValue();
                if(TraceDefaults.checkLevel(Level.INFO))
                    TraceDefaults.traceInterface.info("HttpTask", "?", new String((new StringBuffer()).append(" TLS Server Min Version property changed, value=").append(minVer).toString()));
                taskInstance.updateServerMode();
            } else
            if(propName.equals("device.settings.fullyregistered"))
            {
                BooleanProperty fullReg = (BooleanProperty)prop;
                // Only a change to true is forwarded; a change to false produces no message.
                if(fullReg.getValue())
                {
                    if(TraceDefaults.checkLevel(Level.INFO))
                        TraceDefaults.traceInterface.info("HttpTask", "?", "FullyRegistered [TRUE], Calling NativeHttpTask.onFullyRegistered()");
                    taskInstance.onFullyRegistered();
                }
            } else
            if(propName.equals("device.settings.network.ipstacksstate") || propName.equals("device.system.systemstate"))
            {
                // Network or system state changed: retry URL validation if it was postponed
                if(!systemUrlsValidated)
                {
                    // Passing the stored proxy and authentication properties back through this
                    // listener reruns their branches below, so both URLs are validated again with
                    // the new network or system state.
                    thePropertyListener.propertyChanged(proxyUrlProperty);
                    thePropertyListener.propertyChanged(authenticationUrlProperty);
                }
            } else
            {
                // Every property that reaches this branch is cast to StringProperty, so any
                // non-string property registered with this listener must be matched by one of the
                // names above.
                StringProperty stringProperty = (StringProperty)prop;
                if(propName.equals("device.settings.config.authenticationurl"))
                    taskInstance.updateAuthUrl();
                else
                if(propName.equals("device.settings.config.proxyserverurl"))
                {
                    String str = stringProperty.getValue();
                    if(str.indexOf("//") < 0)
                        str = (new StringBuffer()).append("http://").append(str).toString();
                    String val = ensureSystemUrlIsValid("PROXY URL", str);
                    // The validity flag is set before the URL is queued, and getClientConnection
                    // passes the flag to every new connection from then on.
                    setProxyServerUrlValidity(val);
                    taskInstance.updateProxyServerURL(val);
                } else
                if(propName.equals("device.settings.config.localization.userlocale.charset"))
                {
                    // Only this branch fills charset; the value that onLoad pushes at startup is
                    // sent unmodified and is not stored here.
                    charset = stringProperty.getValue();
                    taskInstance.updateUserLocaleCharSet(buildAcceptCharsetString());
                } else
                if(propName.equals("device.settings.config.localization.userlocale.languagecode"))
                    taskInstance.updateUserLocaleLangCode(stringProperty.getValue());
            }
        }

        public void propertyRemoved(Property property)
        {
        }

        public void propertyAdded(Property property)
        {
        }

        // With unicode on and charset "iso-8859-1" the result is "utf-8,iso-8859-1;q=0.8"; with
        // unicode off it is the charset alone.
        private String buildAcceptCharsetString()
        {
            return unicodeSupported ? (new StringBuffer()).append("utf-8,").append(charset).append(";q=0.8").toString() : charset;
        }

        private String charset = "";
        private boolean unicodeSupported = true;
    }
;
    /**
     * Message family shared by every HttpMessage; its createProxy builds IHttp.Proxy objects
     * around a message sink.
     */
    private static final MessageFamily FAMILY = new MessageFamily() {
        public short getID()
        {
            return 1024;
        }

        public InterfaceProxy createProxy(MessageSink handler)
        {
            return new IHttp.Proxy(handler);
        }


    }
;
    /**
     * Queue proxy created in onPreload; returned by getInterface and removed in onUnload.
     */
    private IHttp httpInterface;
    static Class iHttpClass; /* synthetic field */
    /**
     * Created in onPreload; every public request method posts through it, so none may run before
     * that.
     */
    private HttpSink theSink;

    /**
     * Like every public request method below, this only wraps its arguments in an HttpMessage and
     * queues it; the native work happens later on the sink's thread in sinkMessage, so the caller
     * returns at once.
     */
    public void updateServlet(int inSessionID, int inRequestType, int inHostName, int inQueryString, String inCookieNameArray[], String inCookieValueArray[])
    {
        theSink.sendMessage(new HttpMessage(HttpMessage.UPDATE_SERVLET_TYPE, inSessionID, inRequestType, inHostName, inQueryString, inCookieNameArray, inCookieValueArray));
    }

    /**
     * sessionID must be a slot handed out by getClientConnection, because makeRequestHelper
     * dereferences that table slot when the message is handled.
     */
    public void makeRequest(HttpClientConnection con, int sessionID, int inRequestType, String inUrl, String inHostName, String inContentType, String inSendFile, String inSoapAction)
    {
        theSink.sendMessage(new HttpMessage(HttpMessage.MAKE_REQUEST_TYPE, con, sessionID, inRequestType, inUrl, inHostName, inContentType, inSendFile, inSoapAction));
    }

    public void doAuthentication(HttpClientResponse response, int respSize, int errorCode, String realmStr, String authReason)
    {
        theSink.sendMessage(new HttpMessage(HttpMessage.AUTH_REQUEST_TYPE, response, respSize, errorCode, realmStr, authReason));
    }

    public void setCustomHttpHeaders(String customHttpHeaders)
    {
        theSink.sendMessage(new HttpMessage(HttpMessage.CUSTOM_HEADER_REQUEST_TYPE, customHttpHeaders));
    }

    public void setAcceptHeader(String acceptHeader)
    {
        theSink.sendMessage(new HttpMessage(HttpMessage.ACCEPT_HEADER_REQUEST_TYPE, acceptHeader));
    }

    /**
     * Freeing the table slot happens in closeConnectionHelper on the queue thread, so the slot
     * stays taken until this message is processed.
     */
    public void closeConnection(int sessionID)
    {
        theSink.sendMessage(new HttpMessage(HttpMessage.CLOSE_CONNECTION_REQUEST_TYPE, sessionID));
    }

    public void cancelRequest(int sessionID)
    {
        theSink.sendMessage(new HttpMessage(HttpMessage.CANCEL_REQUEST_TYPE, sessionID));
    }

    public void updateCgiRequest(int sessionID, int port, int https)
    {
        theSink.sendMessage(new HttpMessage(HttpMessage.UPDATE_CGI_TYPE, sessionID, port, https));
    }

    public void changeTOS(int tos)
    {
        theSink.sendMessage(new HttpMessage(HttpMessage.CHANGE_TOS_TYPE, tos));
    }

    /**
     * Takes the full Accept-Charset value; the listener passes in the combined string built by
     * buildAcceptCharsetString.
     */
    public void updateUserLocaleCharSet(String charSet)
    {
        theSink.sendMessage(new HttpMessage(HttpMessage.UPDATE_USER_LOCALE_CHARSET, charSet));
    }

    /**
     * serverMode is the bit word assembled in updateServerMode.
     */
    public void changeServerMode(int serverMode)
    {
        theSink.sendMessage(new HttpMessage(HttpMessage.CHANGE_SERVER_MODE, serverMode));
    }

    public void updateAuthenticationURL(String authURL)
    {
        theSink.sendMessage(new HttpMessage(HttpMessage.UPDATE_AUTH_URL, authURL));
    }

    public void updateProxyServerURL(String proxyURL)
    {
        theSink.sendMessage(new HttpMessage(HttpMessage.UPDATE_PROXY_URL, proxyURL));
    }

    public void updateUserLocaleLangCode(String humanUserLangCode)
    {
        theSink.sendMessage(new HttpMessage(HttpMessage.UPDATE_LANG_CODE, humanUserLangCode));
    }

    public void onFullyRegistered()
    {
        theSink.sendMessage(new HttpMessage(HttpMessage.ON_FULLY_REGISTERED));
    }

    /**
     * Queued variant of completion; the static requestDone instead calls requestDoneHelper
     * directly on the calling thread.
     */
    public void requestDone(HttpClientResponse response)
    {
        theSink.sendMessage(new HttpMessage(HttpMessage.REQUEST_DONE_TYPE, response));
    }

    public void updateMacId(String name)
    {
        theSink.sendMessage(new HttpMessage(HttpMessage.UPDATE_MAC_ID, name));
    }

    public void setTLSResumptionTimer(int RTimer)
    {
        theSink.sendMessage(new HttpMessage(HttpMessage.SET_TLS_RESUMPTION_TIMER, RTimer));
    }

    public void setTLSClientMinVer(int minVer)
    {
        theSink.sendMessage(new HttpMessage(HttpMessage.SET_TLS_CLIENT_MIN_VER, minVer));
    }

    /**
     * Publishing this object in taskInstance here is what lets the static methods and the listener
     * find the task.
     */
    public HttpTask()
    {
        taskInstance = this;
        // Ten session slots; the static table is replaced each time an HttpTask is constructed,
        // and an empty slot (null) means free.
        httpSessionList = new HttpSessionInfo[10];
        for(int i = 0; i < httpSessionList.length; i++)
            httpSessionList[i] = null;

    }

    /**
     * Allocates a session slot for a requestor and returns a new connection bound to it, or null
     * when the requestor is null or no slot is free. When eight or more slots are occupied it
     * first revokes the busy slot with the oldest lastUseTime. A revoked slot keeps its entry
     * until closeConnectionHelper clears it, so revocation does not free a slot for this call:
     * with slots 0 to 8 taken, the new connection goes to slot 9; with all ten taken, the oldest
     * is revoked and null is still returned.
     */
    public static HttpClientConnection getClientConnection(cip.http.IRevocableHttpRequestor.Proxy requestor)
    {
        HttpClientConnection connection = null;
        int numActiveSessions = 0;
        int sessionIDofOldestActive = -1;
        int firstNullIndex = -1;
        long ageInMsecOfOldestActive = -1L;
        if(requestor == null)
        {
            if(TraceDefaults.checkLevel(Level.ERROR))
                TraceDefaults.traceInterface.error("HttpTask", "?", "getClientConnection() called with NULL requestor");
            return null;
        }
        // The whole scan, revoke and insert runs under LIST_SYNC so two callers cannot claim the
        // same empty slot.
        synchronized(LIST_SYNC)
        {
            if(runtimeDebugsOn)
                dumpRuntimeDebugs("Starting getClientConnection()");
            for(int i = 0; i < httpSessionList.length; i++)
                if(httpSessionList[i] != null)
                {
                    // Only SESSION_BUSY entries are revocation candidates; a smaller lastUseTime
                    // means an older use, so the slot least recently used wins.
                    if(httpSessionList[i].state == 1 && (sessionIDofOldestActive == -1 || httpSessionList[i].lastUseTime < ageInMsecOfOldestActive))
                    {
                        sessionIDofOldestActive = i;
                        ageInMsecOfOldestActive = httpSessionList[i].lastUseTime;
                    }
                    // Every non-null entry counts toward the limit, including ones already pending
                    // release.
                    numActiveSessions++;
                } else
                if(firstNullIndex == -1)
                    firstNullIndex = i;

            if(TraceDefaults.checkLevel(Level.DEBUG))
                TraceDefaults.traceInterface.debug("HttpTask", "?", new String((new StringBuffer()).append(" firstNullIndex=").append(firstNullIndex).append(" numActiveSessions=").append(numActiveSessions).toString()));
            // Too many active sessions: take the least recently used one away from its requestor
            if(numActiveSessions >= 8 && sessionIDofOldestActive != -1)
            {
                if(TraceDefaults.checkLevel(Level.INFO))
                    TraceDefaults.traceInterface.info("HttpTask", "?", new String((new StringBuffer()).append("Revoking HTTP sessionID=").append(sessionIDofOldestActive).append(" from requestor").toString()));
                httpSessionList[sessionIDofOldestActive].revokeRequestorsSession();
            }
            if(firstNullIndex == -1)
            {
                if(TraceDefaults.checkLevel(Level.WARN))
                    TraceDefaults.traceInterface.warn("HttpTask", "?", "no space for this requestor");
                connection = null;
            } else
            {
                // The slot index becomes the session ID used by the native layer and in all later
                // messages for this connection.
                connection = new HttpClientConnection(firstNullIndex, proxyServerUrlIsValid);
                httpSessionList[firstNullIndex] = new HttpSessionInfo(requestor, connection);
                if(TraceDefaults.checkLevel(Level.DEBUG))
                    TraceDefaults.traceInterface.debug("HttpTask", "?", new String((new StringBuffer()).append("New requestor's sessionId=").append(firstNullIndex).toString()));
            }
            if(runtimeDebugsOn)
                dumpRuntimeDebugs("Leaving getClientConnection()");
        }
        return connection;
    }

    /**
     * Runs on the queue thread: releases the native request for the session and frees its slot
     * under LIST_SYNC; an out-of-range ID is only logged.
     */
    private void closeConnectionHelper(int sessionID)
    {
        if(runtimeDebugsOn)
            dumpRuntimeDebugs("Starting closeConnectionHelper()");
        synchronized(LIST_SYNC)
        {
            if(sessionID >= 0 && sessionID < httpSessionList.length)
            {
                // The native request is released before the slot is cleared, both under the lock,
                // so no new session can take the index while native state for it still exists.
                NativeHttpTask.deallocateRequest(sessionID);
                httpSessionList[sessionID] = null;
            } else
            {
                TraceDefaults.warn(getClass().getName(), "closeConnectionHelper", (new StringBuffer()).append("Unabled to close http connection, sessionId: ").append(sessionID).toString());
            }
        }
        if(runtimeDebugsOn)
            dumpRuntimeDebugs("Leaving closeConnectionHelper()");
    }

    /**
     * Runs on the queue thread: marks the slot as just used, builds the response object and starts
     * the native request. A return of -1 from the native call is treated as failure and is
     * reported at once through requestDone with fixed values, so the requestor still gets a
     * completion.
     */
    private void makeRequestHelper(HttpClientConnection con, int sessionID, int inRequestType, String inUrl, String inHostName, String inContentType, String inSendFile, String inSoapAction)
    {
        int conID = -1;
        if(TraceDefaults.checkLevel(Level.INFO))
        {
            String disp = (new StringBuffer()).append("HTTP_REQUEST: sessionId: ").append(sessionID).append(" type: ").append(inRequestType).append(" hostname: ").append(inHostName).append(" content-type: ").append(inContentType).append(" sendFile: ").append(inSendFile).append(" soapAction: ").append(inSoapAction).toString();
            TraceDefaults.traceInterface.info("HttpTask", "?", disp);
        }
        // Refreshing lastUseTime here keeps an active session from being picked as the oldest by
        // getClientConnection.
        httpSessionList[sessionID].updateLastTimeUsed();
        HttpClientResponse currRequestor = new HttpClientResponse(con, sessionID, inUrl);
        conID = NativeHttpTask.makeRequest(currRequestor, sessionID, inRequestType, inUrl, inHostName, inContentType, inSendFile, inSoapAction);
        if(conID == -1)
        {
            String v = "0";
            String v2 = "0";
            TraceDefaults.warn(getClass().getName(), "makeRequestHelper", "Http client request failed");
            // Both date strings are "0", so they parse cleanly to 0 in requestDone; the response
            // is delivered before the attach step below.
            requestDone((Object)currRequestor, 0, null, 19, 500, 0, 0, null, null, null, v, v2);
        } else
        {
            // The connection ID from the native call is stored only on success.
            currRequestor.setConId(conID);
        }
        // Runs on both paths, so the connection holds the response object whether or not the
        // request started.
        con.attachClientResponse(currRequestor);
    }

    /**
     * Delivers a finished response to the connection of its session, under LIST_SYNC. Results for
     * a freed slot or for a slot not in SESSION_BUSY are logged and dropped; a revoked session is
     * set to SESSION_PENDING_RELEASE first, so its late responses end here.
     */
    private void requestDoneHelper(HttpClientResponse currRequestor)
    {
        TraceDefaults.info(getClass().getName(), "requestDoneHelper", "-->requestDoneHelper:  ");
        synchronized(LIST_SYNC)
        {
            int sessionId = currRequestor.getSessionId();
            HttpClientConnection httpClientConnection = null;
            if(httpSessionList[sessionId] == null)
            {
                if(TraceDefaults.checkLevel(Level.WARN))
                    TraceDefaults.traceInterface.warn("HttpTask", "?", new String((new StringBuffer()).append("unexpected sessionId: ").append(sessionId).toString()));
                return;
            }
            httpClientConnection = httpSessionList[sessionId].clientConnection;
            if(httpSessionList[sessionId].state != 1)
            {
                if(TraceDefaults.checkLevel(Level.WARN))
                    TraceDefaults.traceInterface.warn("HttpTask", "?", new String((new StringBuffer()).append("unexpected state: ").append(httpSessionList[sessionId].state).append(" sessionId: ").append(sessionId).toString()));
                return;
            }
            httpSessionList[sessionId].updateLastTimeUsed();
            // Called while LIST_SYNC is held, so the slot cannot be freed or reused during the
            // handoff.
            httpClientConnection.response(currRequestor);
        }
        TraceDefaults.info(getClass().getName(), "requestDoneHelper", "<--requestDoneHelper:  ");
    }

    /**
     * Entry point that receives the outcome of a request: it fills the HttpClientResponse and
     * passes it to requestDoneHelper on the calling thread, without going through the queue. Being
     * static synchronized, it locks the class before requestDoneHelper takes LIST_SYNC.
     */
    static synchronized void requestDone(Object currRequestor, int id, String cipherList, int responseType, int responseSize, int responseCode, int proxyFallThroughInudced, String categoryList, String reason, String bSoftToken, String date, String expiresDate)
    {
        if(TraceDefaults.checkLevel(Level.DEBUG))
            TraceDefaults.traceInterface.debug("HttpTask", "?", new String((new StringBuffer()).append("requestDone :: date = ").append(date).append(" expiresDate = ").append(expiresDate).toString()));
        HttpClientResponse response = (HttpClientResponse)currRequestor;
        long dateLong = 0L;
        long expDateLong = 0L;
        // The two strings parse in sequence; if date parses but expiresDate does not, dateLong
        // keeps the parsed value and expDateLong stays 0, and if date fails both stay 0. The
        // failure is only logged.
        try
        {
            dateLong = Long.parseLong(date);
            expDateLong = Long.parseLong(expiresDate);
        }
        catch(NumberFormatException ne)
        {
            if(TraceDefaults.checkLevel(Level.ERROR))
                TraceDefaults.traceInterface.error("HttpTask", "?", new String((new StringBuffer()).append("requestDone :: Invalid arguments. date = ").append(date).append(" expiresDate = ").append(expiresDate).toString()));
        }
        response.setClientResponse(id, cipherList, responseType, responseSize, proxyFallThroughInudced, reason, categoryList, responseCode, bSoftToken, dateLong, expDateLong);
        getInstance().requestDoneHelper(response);
    }

    /**
     * Lists every occupied slot with its state, age in milliseconds (now minus lastUseTime) and
     * requestor class; it does nothing unless INFO tracing is on.
     */
    private static void dumpRuntimeDebugs(String header)
    {
        if(TraceDefaults.checkLevel(Level.INFO))
        {
            TraceDefaults.traceInterface.info("HttpTask", "?", header);
            TraceDefaults.traceInterface.info("HttpTask", "?", "httpSessionList[] non-NULL entries:");
            for(int i = 0; i < httpSessionList.length; i++)
                if(httpSessionList[i] != null)
                {
                    String msg = (new StringBuffer()).append("  [").append(i).append("] state=").append(httpSessionList[i].state).append(" age(msec)=").append(System.currentTimeMillis() - httpSessionList[i].lastUseTime).append(" req=").append(httpSessionList[i].sessionRequestor.getClass().getName()).toString();
                    TraceDefaults.traceInterface.info("HttpTask", "?", msg);
                }

        }
    }

    /**
     * The flag is false only for null (SERVICE_URL_INVALID) or an empty string; every other value,
     * resolvable or not, counts as valid.
     */
    private void setProxyServerUrlValidity(String url)
    {
        proxyServerUrlIsValid = true;
        if(url == SERVICE_URL_INVALID)
            proxyServerUrlIsValid = false;
        else
        if(url.equals(""))
            proxyServerUrlIsValid = false;
        if(TraceDefaults.checkLevel(Level.INFO))
            TraceDefaults.traceInterface.info(getClass().getName(), "?", (new StringBuffer()).append("HttpTask.setProxyServerUrlValidity() ").append(proxyServerUrlIsValid).toString());
    }

    /**
     * Returns the URL unchanged, or null (SERVICE_URL_INVALID) when it is null, empty, or resolves
     * to neither an IPv4 nor an IPv6 address. When system state is not 3 or no IP stack is valid
     * it skips DNS, returns the URL and leaves systemUrlsValidated false so the listener retries
     * later. Mismatches with an IPv4-only or IPv6-only addressing mode only produce warnings; the
     * URL is still returned.
     */
    private String ensureSystemUrlIsValid(String urlTitle, String url)
    {
        IPAddressingModeProperty ipAddressingModeProperty = (IPAddressingModeProperty)Property.getProperty("device.settings.config.ipaddressingmode");
        notice((new StringBuffer()).append("[ensureSystemUrlIsValid] => urlTitle:").append(urlTitle).append(", url:").append(url).append(", ip-addressing-mode:").append(ipAddressingModeProperty.toString(false)).toString());
        // Empty input short-circuits before any state check, so it never sets systemUrlsValidated.
        if(url == null || url.equals(""))
        {
            warn("empty url!!!");
            return SERVICE_URL_INVALID;
        }
        // Validation needs a running system with at least one valid IP stack; otherwise it is retried later
        int currentSystemState = systemStateProperty.getValue();
        if(currentSystemState != 3 || !ipStacksStateProperty.isIPv4Valid() && !ipStacksStateProperty.isIPv6Valid())
        {
            systemUrlsValidated = false;
            return url;
        }
        // Set before the lookups, so a URL that resolves counts as validated even if mode warnings
        // follow.
        systemUrlsValidated = true;
        Url parsedUrl = new Url(url);
        String hostName = Url.getHostWithoutPort(url);
        String ipv4Address = NetUtil.getIPv4HostByName(hostName, true);
        notice((new StringBuffer()).append("[ensureSystemUrlIsValid] => ipv4@:").append(ipv4Address).toString());
        if(ipv4Address.equals("0.0.0.0"))
        {
            String ipv6Address = NetUtil.getIPv6HostByName(hostName, true);
            notice((new StringBuffer()).append("[ensureSystemUrlIsValid] => ipv6@:").append(ipv6Address).append(" after A-Record DNS-Query failed").toString());
            if("::".equals(ipv6Address))
            {
                // Clearing the flag here means the next network or system state change runs
                // validation again.
                systemUrlsValidated = false;
                return SERVICE_URL_INVALID;
            }
            // In IPv4-only mode an IPv6-only result is kept but logged, with a different warning
            // for an IPv6 literal in the URL than for a hostname lacking an IPv4 record.
            if(ipAddressingModeProperty.onlyOperateIpV4Mode())
                if(parsedUrl.containsIPv6LiteralAddress())
                    warn((new StringBuffer()).append("[ensureSystemUrlIsValid]The url:").append(url).append(" is not correct for phone in IPv4-only mode").toString());
                else
                    warn((new StringBuffer()).append("[ensureSystemUrlIsValid]The A-Record is not configured in DNS-Server for the Url:").append(url).toString());
        } else
        if(ipAddressingModeProperty.onlyOperateIpV6Mode())
            if(IpAddress.isIpv4Address(hostName))
                warn((new StringBuffer()).append("[ensureSystemUrlIsValid] The url:").append(url).append(" is not correct for phone in IPv6-only mode").toString());
            else
            {
                String ipv6Address = NetUtil.getIPv6HostByName(hostName, true);
                notice((new StringBuffer()).append("[ensureSystemUrlIsValid] => ipv6@:").append(ipv6Address).append(" after A-Record DNS-Query succeeded").toString());
                if("::".equals(ipv6Address))
                    warn((new StringBuffer()).append("[ensureSystemUrlIsValid]The AAAA-Record is not configured in DNS-Server for the Url:").append(url).toString());
            }
        // Reached on every path that did not return null above, including those that only logged a
        // warning.
        return url;
    }

    /**
     * Wires the task to configuration: registers the shared listener, creates missing vendor
     * properties with defaults, pushes the current values through the queue, and registers
     * servlets. Each property is handled in its own try block, so one missing property does not
     * stop the rest; it always returns true.
     */
    public boolean onLoad()
    {
        // Both state properties must be registered before any URL validation, because
        // ensureSystemUrlIsValid reads them.
        ipStacksStateProperty = (IpStacksStateProperty)SystemManager.getPropertyManager().getProperty("device.settings.network.ipstacksstate");
        ipStacksStateProperty.addListener(thePropertyListener);
        systemStateProperty = (IntegerProperty)IntegerProperty.getProperty("device.system.systemstate");
        systemStateProperty.addListener(thePropertyListener);

        BooleanProperty webaccess;
        try
        {
            webaccess = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.webaccess");
            webaccess.addListener(thePropertyListener);
        }
        catch(PropertyException pe)
        {
            // A missing web access property is created with default true and gets the listener, so
            // updateServerMode can later look it up.
            webaccess = new BooleanProperty(true);
            try
            {
                SystemManager.getPropertyManager().addProperty(webaccess, "device.settings.config.vendorconfig.webaccess", false);
                webaccess.addListener(thePropertyListener);
            }
            catch(PropertyException pe2)
            {
                if(TraceDefaults.checkLevel(Level.DEBUG))
                    TraceDefaults.traceInterface.printStackTrace(pe2);
            }
        }

        try
        {
            BooleanProperty tls12only = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.tls12only");
            if(TraceDefaults.checkLevel(Level.DEBUG))
                TraceDefaults.traceInterface.debug(getClass().getName(), "?", " add listener tls12Only");
            tls12only.addListener(thePropertyListener);
        }
        catch(PropertyException pe)
        {
            // Default for TLS 1.2 only is true.
            BooleanProperty tls12only = new BooleanProperty(true);
            try
            {
                SystemManager.getPropertyManager().addProperty(tls12only, "device.settings.config.vendorconfig.tls12only", false);
                tls12only.addListener(thePropertyListener);
            }
            catch(PropertyException pe2)
            {
                if(TraceDefaults.checkLevel(Level.DEBUG))
                    TraceDefaults.traceInterface.printStackTrace(pe2);
            }
        }

        try
        {
            IntegerProperty tlsMinVer = (IntegerProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.tlsserverminversion");
            if(TraceDefaults.checkLevel(Level.DEBUG))
                TraceDefaults.traceInterface.debug(getClass().getName(), "?", " add listener tls server min version");
            tlsMinVer.addListener(thePropertyListener);
        }
        catch(PropertyException pe)
        {
            // Default server minimum TLS version is 1; updateServerMode shifts it into the mode
            // word.
            IntegerProperty tlsMinVer = new IntegerProperty(1);
            try
            {
                SystemManager.getPropertyManager().addProperty(tlsMinVer, "device.settings.config.vendorconfig.tlsserverminversion", false);
                tlsMinVer.addListener(thePropertyListener);
            }
            catch(PropertyException pe2)
            {
                if(TraceDefaults.checkLevel(Level.DEBUG))
                    TraceDefaults.traceInterface.printStackTrace(pe2);
            }
        }

        try
        {
            IntegerProperty webprotocol = (IntegerProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.webprotocol");
            webprotocol.addListener(thePropertyListener);
        }
        catch(PropertyException pe)
        {
            // Default web protocol is 0, which updateServerMode maps to bit 2.
            IntegerProperty webprotocol = new IntegerProperty(0);
            try
            {
                SystemManager.getPropertyManager().addProperty(webprotocol, "device.settings.config.vendorconfig.webprotocol", false);
                webprotocol.addListener(thePropertyListener);
            }
            catch(PropertyException pe2)
            {
                if(TraceDefaults.checkLevel(Level.DEBUG))
                    TraceDefaults.traceInterface.printStackTrace(pe2);
            }
        }

        try
        {
            BooleanProperty webadmin = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.webadmin");
            webadmin.addListener(thePropertyListener);
        }
        catch(PropertyException pe)
        {
            // Default web admin is true; updateServerMode still applies it only on WLAN-capable
            // devices.
            BooleanProperty webadmin = new BooleanProperty(true);
            try
            {
                SystemManager.getPropertyManager().addProperty(webadmin, "device.settings.config.vendorconfig.webadmin", false);
                webadmin.addListener(thePropertyListener);
            }
            catch(PropertyException pe2)
            {
                if(TraceDefaults.checkLevel(Level.DEBUG))
                    TraceDefaults.traceInterface.printStackTrace(pe2);
            }
        }

        String authUrlAtLoad = null;
        try
        {
            authenticationUrlProperty = (StringProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.authenticationurl");
            authenticationUrlProperty.addListener(thePropertyListener);
            // Goes through ensureSystemUrlIsValid, so at early boot the URL is usually sent
            // unchecked and validated later by the listener.
            taskInstance.updateAuthUrl();
        }
        catch(PropertyException pe)
        {
            TraceDefaults.traceInterface.notice(getClass().getName(), "?", "auth property exception");
            // authUrlAtLoad is still null here, so the native side receives a null URL when the
            // property is missing.
            taskInstance.updateAuthenticationURL(authUrlAtLoad);
        }
        try
        {
            proxyUrlProperty = (StringProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.proxyserverurl");
            proxyUrlProperty.addListener(thePropertyListener);
            String proxyUrl = proxyUrlProperty.getValue();
            setProxyServerUrlValidity(proxyUrl);
            taskInstance.updateProxyServerURL(proxyUrl);
        }
        catch(PropertyException e)
        {
            taskInstance.updateProxyServerURL(null);
        }
        try
        {
            StringProperty charsetProperty = (StringProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.localization.userlocale.charset");
            // The raw charset is pushed here; the listener's combined Accept-Charset value appears
            // only after the charset or unicode property changes.
            taskInstance.updateUserLocaleCharSet(charsetProperty.getValue());
            charsetProperty.addListener(thePropertyListener);
            if(TraceDefaults.checkLevel(Level.INFO))
                TraceDefaults.traceInterface.info(getClass().getName(), "?", (new StringBuffer()).append("USER_LOCALE_CHARSET:").append(charsetProperty.getValue()).toString());
        }
        catch(PropertyException e)
        {
            if(TraceDefaults.checkLevel(Level.WARN))
                TraceDefaults.traceInterface.warn(getClass().getName(), "?", (new StringBuffer()).append("USER_LOCALE_CHARSET:").append(e).toString());
        }

        try
        {
            StringProperty langCodeProperty = (StringProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.localization.userlocale.languagecode");
            taskInstance.updateUserLocaleLangCode(langCodeProperty.getValue());
            langCodeProperty.addListener(thePropertyListener);
            if(TraceDefaults.checkLevel(Level.INFO))
                TraceDefaults.traceInterface.info(getClass().getName(), "?", (new StringBuffer()).append("USER_LOCALE_LANG_CODE:").append(langCodeProperty.getValue()).toString());
        }
        catch(PropertyException e)
        {
            if(TraceDefaults.checkLevel(Level.WARN))
                TraceDefaults.traceInterface.warn(getClass().getName(), "?", (new StringBuffer()).append("USER_LOCALE_LANG_CODE:").append(e).toString());
        }
        try
        {
            BooleanProperty isUnicodeSupportedProperty = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.callagent.unicodesupported");
            // Only a listener is registered; the unicode flag has no effect until it changes.
            isUnicodeSupportedProperty.addListener(thePropertyListener);
        }
        catch(PropertyException e)
        {
            if(TraceDefaults.checkLevel(Level.WARN))
                TraceDefaults.traceInterface.warn(getClass().getName(), "?", (new StringBuffer()).append("UNICODE_SUPPORTED:").append(e).toString());
        }
        try
        {
            StringProperty macID = (StringProperty) SystemManager.getPropertyManager().getProperty("device.settings.network.hostname");
            // The host name property is sent as the MAC ID; an empty string is sent when it is
            // missing.
            taskInstance.updateMacId(macID.getValue());
        }
        catch(PropertyException pe)
        {
            taskInstance.updateMacId("");
        }

        try
        {
            IntegerProperty resumptionTimer = (IntegerProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.tlsresumptiontimer");
            resumptionTimer.addListener(thePropertyListener);
            taskInstance.setTLSResumptionTimer(resumptionTimer.getValue());
            if(TraceDefaults.checkLevel(Level.DEBUG))
                TraceDefaults.traceInterface.debug("HttpTask", "?", new String((new StringBuffer()).append(" TLS resumption timer=").append(resumptionTimer.getValue()).toString()));
        }
        catch(PropertyException pe)
        {
            if(TraceDefaults.checkLevel(Level.ERROR))
                TraceDefaults.traceInterface.error("HttpTask", "?", new String((new StringBuffer()).append("Exception").append(pe).toString()));
            // Without the property the native resumption timer gets 3600.
            taskInstance.setTLSResumptionTimer(3600);
        }

        try
        {
            IntegerProperty tlsMinVer = (IntegerProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.tlsclientminversion");
            tlsMinVer.addListener(thePropertyListener);
            taskInstance.setTLSClientMinVer(tlsMinVer.getValue());
            if(TraceDefaults.checkLevel(Level.INFO))
                TraceDefaults.traceInterface.info("HttpTask", "?", new String((new StringBuffer()).append(" TLS client Min Version =").append(tlsMinVer.getValue()).toString()));
        }
        catch(PropertyException pe)
        {
            if(TraceDefaults.checkLevel(Level.ERROR))
                TraceDefaults.traceInterface.error("HttpTask", "?", new String((new StringBuffer()).append("Exception").append(pe).toString()));
        }

        // Runs after all defaults above are created, so its five lookups find properties even on
        // first boot.
        taskInstance.updateServerMode();
        MicroServletRegistry msr = MicroServletRegistry.getSingleton();
        try
        {
            // Each name in "device.servlets" is resolved by getServletInfo and registered at
            // "/CGI/Java/" plus its path, for example path "Dir" is served at "/CGI/Java/Dir" by
            // the class named in index 0; names whose lookups fail are skipped.
            StringListProperty property = (StringListProperty)SystemManager.getPropertyManager().getProperty("device.servlets");
            String names[] = property.getValue();
            for(int index = 0; index < names.length; index++)
            {
                String ent[] = getServletInfo(names[index]);
                if(ent != null)
                    msr.register((new StringBuffer()).append("/CGI/Java/").append(ent[1]).toString(), ent[0]);
                else
                    System.out.println("ERROR HERE");
            }

        }
        catch(PropertyException e)
        {
            System.out.println(e);
        }

        try
        {
            BooleanProperty fullyRegistered = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.fullyregistered");
            fullyRegistered.addListener(thePropertyListener);
        }
        catch(PropertyException pe)
        {
            TraceDefaults.traceInterface.warn("HttpTask", "?", (new StringBuffer()).append("FULLY_REGISTERED:").append(pe).toString());
        }

        try
        {
            StringProperty qedControlledAdminPasswordProperty = (StringProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.adminpassword");
            // Its change event reaches the listener's string branch, which matches none of the
            // names there.
            qedControlledAdminPasswordProperty.addListener(thePropertyListener);
        }
        catch(PropertyException e)
        {
            TraceDefaults.traceInterface.warn("HttpTask", "?", (new StringBuffer()).append("UPDATE_QED_CONTROLLED_ADMIN_PASSWORD:").append(e).toString());
        }

        return true;
    }

    /**
     * Undoes onPreload and onLoad in turn: proxy, service, trace category, native stop, servlet
     * registry and listener, then Module's own unload last.
     */
    public void onUnload()
    {
        getQueueManager().removeProxy((IHttp.Proxy)httpInterface);
        SystemManager.unregisterService(iHttpClass != null ? iHttpClass : (iHttpClass = loadClass("cip.http.IHttp")));
        TraceDefaults.traceManager.unregisterCategory(TraceDefaults.category);
        NativeHttpTask.stop();
        MicroServletRegistry.getSingleton().clearAll();
        // Listeners were added on individual properties; removal here is asked of the property
        // manager as a whole.
        SystemManager.getPropertyManager().removeListener(thePropertyListener);
        super.onUnload();
    }

    /**
     * Rereads the authentication URL, validates it and queues the result, which is null when
     * validation fails.
     */
    public void updateAuthUrl()
    {
        String authUrl = null;
        authenticationUrlProperty = (StringProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.authenticationurl");
        TraceDefaults.traceInterface.notice(getClass().getName(), "?", (new StringBuffer()).append("auth url is ").append(authenticationUrlProperty.getValue()).toString());
        authUrl = ensureSystemUrlIsValid("AUTHENTICATION URL", authenticationUrlProperty.getValue());
        taskInstance.updateAuthenticationURL(authUrl);
    }

    /**
     * Builds one mode word from five properties and sends it to the native server. Example: web
     * access on, web protocol 0, TLS 1.2 only on, server minimum version 2, WLAN web admin on
     * gives 1|2|8|0x10|(2<<5) = 91, then |4 = 95.
     */
    public void updateServerMode()
    {
        TraceDefaults.traceInterface.notice("HttpTask", "?", "updateServerMode");
        BooleanProperty webaccess = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.webaccess");
        IntegerProperty webprotocol = (IntegerProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.webprotocol");
        BooleanProperty webadmin = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.webadmin");
        BooleanProperty tls12only = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.tls12only");
        IntegerProperty tlsMinVer = (IntegerProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.tlsserverminversion");
        // Bit flags for the native server: 1 web access, 2 http and https, 4 web admin,
        // 8 TLS 1.2 only, 0x10 server min version present (stored from bit 5 up)
        int serverMode = 0;
        // Bits 1, 2, 8, 0x10 and the version field are set only when web access is on; with it off
        // the word can only be 0 or 4.
        if(webaccess != null && webaccess.getValue())
        {
            TraceDefaults.traceInterface.debug(getClass().getName(), "?", "set webaccess to enabled");
            serverMode |= 1;
            if(webprotocol != null && webprotocol.getValue() == 0)
            {
                TraceDefaults.traceInterface.debug(getClass().getName(), "?", "set http and https to enabled");
                serverMode |= 2;
            }
            if(tls12only != null && tls12only.getValue())
            {
                if(TraceDefaults.checkLevel(Level.NOTICE))
                    TraceDefaults.traceInterface.notice(getClass().getName(), "?", "set https to tls1.2 only");
                serverMode |= 8;
            }
            if(tlsMinVer != null)
            {
                int sminver = tlsMinVer.getValue();
                if(TraceDefaults.checkLevel(Level.NOTICE))
                    TraceDefaults.traceInterface.notice(getClass().getName(), "?", (new StringBuffer()).append("set https tls server min version ").append(sminver).toString());
                serverMode |= 0x10;
                // The version occupies bits from 5 upward, so values up to 2 leave all flag bits
                // in 0x1F untouched.
                serverMode |= sminver << 5;
            }
        }
        // The web admin bit is independent of web access but needs WLAN support in
        // DeviceNetworkCapabilities.
        if(DeviceNetworkCapabilities.supportsWlan() && webadmin != null && webadmin.getValue())
        {
            TraceDefaults.traceInterface.debug(getClass().getName(), "?", "set webAdmin to enabled");
            serverMode |= 4;
        }
        taskInstance.changeServerMode(serverMode);
    }

    /**
     * Returns true when no file exists under the name "sip-" plus the hostname property plus
     * ".cnf.xml", resolved through FileSystem.getActualPath, and false when it exists.
     */
    public static boolean isOutOfBoxOrFactoryReset()
    {
        StringProperty macId = (StringProperty) SystemManager.getPropertyManager().getProperty("device.settings.network.hostname");
        String fileName = (new StringBuffer()).append("sip-").append(macId).append(".cnf.xml").toString();
        String actualFileName = FileSystem.getActualPath(fileName);
        File oobFile = new File(actualFileName);
        boolean exists = oobFile.exists();
        if(exists)
        {
            return false;
        } else
        {
            TraceDefaults.traceInterface.debug("HttpTask", "?", "is out of box");
            return true;
        }
    }

    /**
     * Turns a missing class into NoClassDefFoundError with the original exception as cause, so
     * callers need no checked exception handling.
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException cnfe)
        {
            throw (NoClassDefFoundError)(new NoClassDefFoundError()).initCause(cnfe);
        }
    }

    /**
     * Owns the task's message queue; public methods post through sendMessage and the queue is
     * built with this sink as its handler, so sinkMessage runs on the queue's side and serializes
     * all native HTTP calls.
     */
    class HttpSink implements MessageSink
    {

        HttpSink()
        {
            queue = new MessageQueue(HttpTask.this, "HttpQueue", this, 5, 5, true);
        }

        /**
         * Each case unpacks parameters in the order the matching HttpMessage constructor stored
         * them; a type with no case is logged and ignored.
         */
        public void sinkMessage(Message message)
        {
            HttpMessage msg = (HttpMessage)message;
            int type = msg.getID();
            switch(type)
            {
            case HttpMessage.UPDATE_SERVLET_TYPE:
            {
                TraceDefaults.info(getClass().getName(), "sinkMessage", (new StringBuffer()).append("UPDATE_SERVLET_TYPE: ").append(Thread.currentThread()).toString());
                // Parameter 5 is the CookiesObject built by the first HttpMessage constructor from
                // the two cookie arrays.
                IHttp.CookiesObject cookies = (IHttp.CookiesObject)msg.getParam5();
                NativeHttpTask.updateServletRequest(((Integer)msg.getParam1()).intValue(), ((Integer)msg.getParam2()).intValue(), ((Integer)msg.getParam3()).intValue(), ((Integer)msg.getParam4()).intValue(), cookies.names, cookies.values);
                break;
            }
            case HttpMessage.MAKE_REQUEST_TYPE:
                TraceDefaults.info(getClass().getName(), "sinkMessage", (new StringBuffer()).append("MAKE_REQUEST_TYPE: ").append(Thread.currentThread()).toString());
                // Parameters 1 to 8 are connection, session ID, request type, URL, host name,
                // content type, send file and SOAP action.
                makeRequestHelper((HttpClientConnection)msg.getParam1(), ((Integer)msg.getParam2()).intValue(), ((Integer)msg.getParam3()).intValue(), (String)msg.getParam4(), (String)msg.getParam5(), (String)msg.getParam6(), (String)msg.getParam7(), (String)msg.getParam8());
                break;

            case HttpMessage.AUTH_REQUEST_TYPE:
                TraceDefaults.info(getClass().getName(), "sinkMessage", (new StringBuffer()).append("AUTH_REQUEST_TYPE: ").append(Thread.currentThread()).toString());
                // The response object is passed to the native call as a plain Object, in parameter
                // 1.
                NativeHttpTask.doAuthentication(msg.getParam1(), ((Integer)msg.getParam2()).intValue(), ((Integer)msg.getParam3()).intValue(), (String)msg.getParam4(), (String)msg.getParam5());
                break;

            case HttpMessage.CUSTOM_HEADER_REQUEST_TYPE:
                TraceDefaults.info(getClass().getName(), "sinkMessage", (new StringBuffer()).append("CUSTOM_HEADER_REQUEST_TYPE: ").append(Thread.currentThread()).toString());
                NativeHttpTask.setCustomHttpHeaders((String)msg.getParam1());
                break;

            case HttpMessage.ACCEPT_HEADER_REQUEST_TYPE:
                TraceDefaults.info(getClass().getName(), "sinkMessage", (new StringBuffer()).append("ACCEPT_HEADER_REQUEST_TYPE: ").append(Thread.currentThread()).toString());
                NativeHttpTask.setAcceptHeader((String)msg.getParam1());
                break;

            case HttpMessage.CLOSE_CONNECTION_REQUEST_TYPE:
                TraceDefaults.info(getClass().getName(), "sinkMessage", (new StringBuffer()).append("CLOSE_CONNECTION_REQUEST_TYPE: ").append(Thread.currentThread()).toString());
                // Frees the native request and the table slot; see closeConnectionHelper.
                closeConnectionHelper(((Integer)msg.getParam1()).intValue());
                break;

            case HttpMessage.CANCEL_REQUEST_TYPE:
                TraceDefaults.info(getClass().getName(), "sinkMessage", (new StringBuffer()).append("CANCEL_REQUEST_TYPE: ").append(Thread.currentThread()).toString());
                NativeHttpTask.cancelRequestFromHttp(((Integer)msg.getParam1()).intValue());
                break;

            case HttpMessage.UPDATE_CGI_TYPE:
                TraceDefaults.info(getClass().getName(), "sinkMessage", (new StringBuffer()).append("UPDATE_CGI_TYPE: ").append(Thread.currentThread()).toString());
                NativeHttpTask.updateCgiRequest(((Integer)msg.getParam1()).intValue(), ((Integer)msg.getParam2()).intValue(), ((Integer)msg.getParam3()).intValue());
                break;

            case HttpMessage.CHANGE_TOS_TYPE:
                TraceDefaults.info(getClass().getName(), "sinkMessage", (new StringBuffer()).append("CHANGE_TOS_TYPE: ").append(Thread.currentThread()).toString());
                NativeHttpTask.changeTos(((Integer)msg.getParam1()).intValue());
                break;

            case HttpMessage.REQUEST_DONE_TYPE:
                TraceDefaults.info(getClass().getName(), "sinkMessage", (new StringBuffer()).append("REQUEST_DONE_TYPE: ").append(Thread.currentThread()).toString());
                // Queued completions take the same path as the direct call in requestDone.
                requestDoneHelper((HttpClientResponse)msg.getParam1());
                break;

            case HttpMessage.CHANGE_SERVER_MODE:
                TraceDefaults.info(getClass().getName(), "sinkMessage", (new StringBuffer()).append("CHANGE_SERVER_MODE: ").append(Thread.currentThread()).append("dana to mode = ").append(((Integer)msg.getParam1()).intValue()).toString());
                // The parameter is the bit word from updateServerMode.
                NativeHttpTask.changeHttpServerMode(((Integer)msg.getParam1()).intValue());
                break;

            case HttpMessage.UPDATE_USER_LOCALE_CHARSET:
                TraceDefaults.info(getClass().getName(), "sinkMessage", (new StringBuffer()).append("UPDATE_USER_LOCALE_CHARSET: ").append(Thread.currentThread()).toString());
                NativeHttpTask.updateUserLocaleCharSet((String)msg.getParam1());
                break;

            case HttpMessage.UPDATE_MAC_ID:
                TraceDefaults.info(getClass().getName(), "sinkMessage", (new StringBuffer()).append("UPDATE_MAC_ID: ").append(Thread.currentThread()).toString());
                NativeHttpTask.updateMacId((String)msg.getParam1());
                break;

            case HttpMessage.SET_TLS_RESUMPTION_TIMER:
                TraceDefaults.info(getClass().getName(), "sinkMessage", (new StringBuffer()).append("SET_TLS_RESUMPTION_TIMER: ").append(Thread.currentThread()).toString());
                NativeHttpTask.setTLSResumptionTimer(((Integer)msg.getParam1()).intValue());
                break;

            case HttpMessage.SET_TLS_CLIENT_MIN_VER:
                TraceDefaults.info(getClass().getName(), "sinkMessage", (new StringBuffer()).append("SET_TLS_CLIENT_MIN_VER: ").append(Thread.currentThread()).toString());
                NativeHttpTask.setTLSClientMinVer(((Integer)msg.getParam1()).intValue());
                break;

            case HttpMessage.UPDATE_AUTH_URL:
                TraceDefaults.info(getClass().getName(), "sinkMessage", (new StringBuffer()).append("UPDATE_AUTH_URL: ").append(Thread.currentThread()).toString());
                NativeHttpTask.updateAuthenticationURL((String)msg.getParam1());
                break;

            case HttpMessage.UPDATE_PROXY_URL:
                TraceDefaults.info(getClass().getName(), "sinkMessage", (new StringBuffer()).append("UPDATE_PROXY_URL: ").append(msg.getParam1()).append(" ").append(Thread.currentThread()).toString());
                NativeHttpTask.updateProxyServerURL((String)msg.getParam1());
                break;

            case HttpMessage.UPDATE_LANG_CODE:
                TraceDefaults.info(getClass().getName(), "sinkMessage", (new StringBuffer()).append("UPDATE_LANG_CODE: ").append(Thread.currentThread()).toString());
                NativeHttpTask.updateUserLocaleLangCode((String)msg.getParam1());
                break;

            case HttpMessage.ON_FULLY_REGISTERED:
                TraceDefaults.info(getClass().getName(), "sinkMessage", (new StringBuffer()).append("ON_FULLY_REGISTERED: ").append(Thread.currentThread()).toString());
                NativeHttpTask.onFullyRegistered();
                break;

            default:
                TraceDefaults.warn(getClass().getName(), "sinkMessage", (new StringBuffer()).append("Unrecognized HttpTask type: ").append(type).toString());
                break;
            }
        }

        /**
         * Called from any thread; the message is only enqueued here.
         */
        protected void sendMessage(HttpMessage message)
        {
            queue.sinkMessage(message);
        }

        /**
         * Disposes the queue, after which sendMessage has nothing to post to.
         */
        protected void shutdown()
        {
            queue.dispose();
        }

        /**
         * Created once per sink in its constructor.
         */
        protected MessageQueue queue;
    }

    /**
     * Carries one request type and its arguments; ints are boxed as Integer because the
     * ParamMessage parameters are objects, and getParamN returns them in constructor order.
     */
    static final class HttpMessage extends ParamMessage
    {

        HttpMessage(short type, int sessionID, int requestType, int hostName, int queryString, String cookieNames[], String cookieValues[])
        {
            // The two cookie arrays travel together as one CookiesObject so names and values stay
            // paired.
            super(FAMILY, null, type, new Integer(sessionID), new Integer(requestType), new Integer(hostName), new Integer(queryString), new IHttp.CookiesObject(cookieNames, cookieValues));
        }

        HttpMessage(short type, int first, int second, int third)
        {
            super(FAMILY, null, type, new Integer(first), new Integer(second), new Integer(third));
        }

        HttpMessage(short type, String text)
        {
            super(FAMILY, null, type, text);
        }

        HttpMessage(short type, HttpClientResponse response)
        {
            super(FAMILY, null, type, response);
        }

        HttpMessage(short type)
        {
            super(FAMILY, null, type);
        }

        HttpMessage(short type, int value)
        {
            super(FAMILY, null, type, new Integer(value));
        }

        HttpMessage(short type, HttpClientConnection con, int sessionID, int requestType, String text1, String text2, int value, String text3, String text4)
        {
            super(FAMILY, null, type, con, new Integer(sessionID), new Integer(requestType), text1, text2, new Integer(value), text3, text4);
        }

        /**
         * Used by makeRequest; the order here is what the MAKE_REQUEST_TYPE case reads back.
         */
        HttpMessage(short type, HttpClientConnection con, int sessionID, int requestType, String url, String hostName, String contentType, String sendFile, String soapAction)
        {
            super(FAMILY, null, type, con, new Integer(sessionID), new Integer(requestType), url, hostName, contentType, sendFile, soapAction);
        }

        HttpMessage(short type, HttpClientResponse response, int respSize, int errorCode, String realmStr, String authReason)
        {
            super(FAMILY, null, type, response, new Integer(respSize), new Integer(errorCode), realmStr, authReason);
        }

        /**
         * These IDs are the switch labels in sinkMessage; a new type needs both a constant and a
         * case there.
         */
        static final short UPDATE_SERVLET_TYPE = 0;
        static final short MAKE_REQUEST_TYPE = 1;
        static final short AUTH_REQUEST_TYPE = 2;
        static final short CUSTOM_HEADER_REQUEST_TYPE = 4;
        static final short ACCEPT_HEADER_REQUEST_TYPE = 5;
        static final short CLOSE_CONNECTION_REQUEST_TYPE = 6;
        static final short CANCEL_REQUEST_TYPE = 7;
        static final short UPDATE_CGI_TYPE = 8;
        static final short CHANGE_TOS_TYPE = 9;
        static final short REQUEST_DONE_TYPE = 10;
        static final short UPDATE_USER_LOCALE_CHARSET = 11;
        static final short CHANGE_SERVER_MODE = 12;
        static final short UPDATE_AUTH_URL = 13;
        static final short UPDATE_PROXY_URL = 14;
        static final short UPDATE_LANG_CODE = 15;
        static final short UPDATE_MAC_ID = 16;
        static final short ON_FULLY_REGISTERED = 17;
        static final short SET_TLS_RESUMPTION_TIMER = 18;
        static final short UPDATE_QED_CONTROLLED_ADMIN_PASSWORD = 19;
        static final short SET_TLS_CLIENT_MIN_VER = 20;
    }

    /**
     * One entry in the session table: who asked, its connection, whether it is busy or pending
     * release, and when it was last used.
     */
    private static final class HttpSessionInfo
    {

        public HttpSessionInfo(IRevocableHttpRequestor.Proxy requestor, HttpClientConnection connection)
        {
            sessionRequestor = requestor;
            clientConnection = connection;
            // New sessions start busy with the current time, so they are immediately eligible for
            // least-recently-used revocation.
            state = SESSION_BUSY;
            updateLastTimeUsed();
        }

        public void updateLastTimeUsed()
        {
            lastUseTime = System.currentTimeMillis();
        }

        /**
         * State changes to pending release before the connection is closed and the requestor told,
         * so a response arriving meanwhile is dropped by requestDoneHelper.
         */
        public void revokeRequestorsSession()
        {
            state = SESSION_PENDING_RELEASE;
            clientConnection.closeConnection();
            sessionRequestor.connectionRevoked();
        }

        private int state;
        /**
         * Wall-clock milliseconds from System.currentTimeMillis; compared in getClientConnection
         * and subtracted from now in dumpRuntimeDebugs.
         */
        private long lastUseTime = 0L;
        private IRevocableHttpRequestor.Proxy sessionRequestor;
        private HttpClientConnection clientConnection;
    }

    /**
     * False until a DNS check has run with system state and IP stacks allowing it; while false,
     * state changes make the listener retry both URLs.
     */
    private static boolean systemUrlsValidated = false;
    /**
     * Copied into each new HttpClientConnection; set only through setProxyServerUrlValidity.
     */
    private static boolean proxyServerUrlIsValid = true;
    /**
     * Null used as a sentinel; setProxyServerUrlValidity compares against it with ==.
     */
    private static final String SERVICE_URL_INVALID = null;
    /**
     * Both URL properties are assigned in onLoad and replayed by the listener when validation must
     * be retried.
     */
    private static StringProperty proxyUrlProperty;
    private static StringProperty authenticationUrlProperty;
    private static IpStacksStateProperty ipStacksStateProperty;
    private static IntegerProperty systemStateProperty;
    private static final int SESSION_BUSY = 1;
    private static final int SESSION_PENDING_RELEASE = 2;
    public static final int HTTP_HTTPS_ENABLED = 1;
    public static final int HTTPS_ENABLED = 2;
    public static final int HTTP_HTTPS_DISABLED = 0;
    private static final int MAX_CLIENT_WORKING_THREADS = 4;
    private static HttpSessionInfo httpSessionList[];
    /**
     * Guards httpSessionList in getClientConnection, closeConnectionHelper and requestDoneHelper.
     */
    private static Object LIST_SYNC = new Object();
    /**
     * When true, getClientConnection and closeConnectionHelper dump the session table at entry and
     * exit.
     */
    private static boolean runtimeDebugsOn = false;
    private static final String PROPERTY_SERVLETS = "device.servlets";
    private static final String PROPERTY_SERVLETS_BASE = "device.servlets.";
    private static final String SERVLET_BASE = "/CGI/Java/";
    private static final int SERVLET_CLASS_NAME = 0;
    private static final int SERVLET_PATH = 1;
    /**
     * Set by the constructor; read by getInstance and by the listener.
     */
    private static HttpTask taskInstance = null;


}
