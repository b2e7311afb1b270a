package cip.srvc;

import cip.http.HttpClientConnection;
import cip.http.HttpClientResponse;
import cip.http.HttpTask;
import cip.http.IHttpClientListener;
import cip.http.IRevocableHttpRequestor;
import cip.io.FileSystem;
import cip.io.FileUtil;
import cip.logger.Level;
import cip.sys.MessageQueueManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Hashtable;

/**
 * HTTP request generator
 */
public final class XsiRequestor implements IHttpClientListener,
                                           IRevocableHttpRequestor {

    private Url url;
    private IHttpClientListener.Proxy     httpEventProxy  = null;
    private IRevocableHttpRequestor.Proxy httpRevokeProxy = null;
    private HttpClientConnection httpConnection;
    private IHttpClientListener  responseListener = null;
    private MessageQueueManager messageQueue;

    private boolean requestPending = false;
    private boolean isExternalUriRequest = false;
    private boolean isCMEServiceUriRequest = false;
    private boolean isUriEmpty = false;

    private static Hashtable instances = new Hashtable();

    /**
     *  Obtains an instance of the class from a constant string identifier.
     **/
    public static synchronized XsiRequestor getInstance(String kind) {
        XsiRequestor requestor = (XsiRequestor) instances.get(kind);
        if (requestor == null) {
            requestor = new XsiRequestor(kind);
        }
        return requestor;
    }

    /**
     * Creates an instance and registers it under the given identifier.
     */
    private XsiRequestor(String kind) {
        url            = new Url("");
        instances.put(kind, this);
    }

    boolean isHttpConnectionValid() {
        // Check for correct initialization.
        if (httpEventProxy == null) {
            if (TraceDefaults.checkLevel(Level.ERROR)) {
                TraceDefaults.traceInterface.error(getClass().getName(),
                                                   "srvc.XsiRequestorUninitialized",
                                                   "XsiRequestor uninitialized");
            }
            return(false);
        }

        // Obtain an HTTP connection
        if (httpConnection == null) {
            httpConnection = HttpTask.getClientConnection(httpRevokeProxy);
            if (httpConnection == null) {
                return(false);
            }
        }
        return(true);
    }

    /**
     *  Make an HTTP request of type 0 without request data.
     **/
    public void makeHttpRequest(Url url) {
        makeHttpRequest(url, 0, new File(""));
    }

    /**
     *  Make an HTTP request using a String as the data.
     *  For request types other than 0 the data is written to a scratch file.
     **/
    public void makeHttpRequest(Url url, int requestType, String content) {
        //  Write the content to a file
        File content_file = new File("");
        if (requestType != 0) {
            content_file = createRequestFile(content);
        }

        makeHttpRequest(url, requestType, content_file);
    }


    //  Create a request file from a String

    private File createRequestFile(String content) {
        File content_file = new File("");
        if (content == null) {
            return content_file;
        }

        //  Write the content to a file
        String scratch_filename = FileSystem.getActualPath(FileUtil.createScratchFileName("HTTP"));
        content_file = new File(scratch_filename);
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(content_file);
            stream.write(content.getBytes("UTF-8"));
            stream.flush();
        }
        catch (Exception e) {
            if (TraceDefaults.checkLevel(Level.DEBUG)) {
                TraceDefaults.traceInterface.printStackTrace(e);
            }
        }
        finally {
            try {
                if (stream != null) {
                    stream.close();
                }
            }
            catch (Exception e) {
                if (TraceDefaults.checkLevel(Level.DEBUG)) {
                    TraceDefaults.traceInterface.printStackTrace(e);
                }
            }
        }
        return content_file;
    }

    /**
     *  Make an HTTP request using a filename as the data.
     **/
    public void makeHttpRequest(Url url, int requestType, File content_file) {
        if (isHttpConnectionValid()) {
            this.url = url;
            isUriEmpty = "".equals(url.getUrl());
            // Make the HTTP request
            requestPending = true;
            isExternalUriRequest = isExternalUri(url);
            isCMEServiceUriRequest = isCMEServiceUri(url);
            String filename = "";
            if (content_file.isFile()) {
                filename = content_file.getAbsolutePath();
            }
            if (url.getUrl().indexOf("ccmpd/pabNewPhones.do") != -1) {
                TraceDefaults.
                    traceInterface.notice(getClass().getName(),
                                          "makeHttpRequest",
                                          "add personal directory");
            }
            else if (url.getUrl().indexOf("ccmpd/pabDeleteEntry.do") != -1) {
                TraceDefaults.
                    traceInterface.notice(getClass().getName(),
                                          "makeHttpRequest",
                                          "delete personal directory");
            }
            else if (url.getUrl().indexOf("ccmpd/pabEditPhones.do") != -1 ||
                     url.getUrl().indexOf("ccmpd/pabEditMain.do") != -1) {
                TraceDefaults.
                    traceInterface.notice(getClass().getName(),
                                          "makeHttpRequest",
                                          "update personal directory");
            }
            httpConnection.registerRequest(httpEventProxy, requestType,
                                           url.getUrl(), filename, "");
        }
    }


    /*
      Determine if the request is to CME server
    */
    private boolean isCMEServiceUri(Url url) {
        return(
               (url.getUrl().indexOf("/CMEserverForPhone/serviceurl") != -1) ||
               (url.getUrl().indexOf("/localdirectory") != -1));
    }

    /*
      Determine if the request is external
    */
    private boolean isExternalUri(Url url) {
        return(
               (url.getUrl().indexOf("/ccmcip/getservicesmenu.jsp") != -1) ||
               (url.getUrl().indexOf("/ccmcip/xmldirectory.jsp") != -1));
    }

    /**
     * Subscribe to HTTP events.
     */
    public void subscribe(IHttpClientListener listener) {
        responseListener = listener;
    }


    /**
     * Unsubscribe from HTTP events.
     */
    public void unsubscribe(IHttpClientListener listener) {
            if (responseListener == listener) {
            cancel();
            responseListener = null;
            }
    }

	/**
     * Initialize this component.
     */
    public void initialize(MessageQueueManager messageQueue) {
        this.messageQueue = messageQueue;
        // Create message queue proxy interfaces.
        //
        if (httpEventProxy == null) {
            httpEventProxy =
                (IHttpClientListener.Proxy) messageQueue.
                createProxy(new IHttpClientListener.Dispatcher(this),
                            IHttpClientListener.FAMILY);
        }

        if (httpRevokeProxy == null) {
            httpRevokeProxy =
                (IRevocableHttpRequestor.Proxy) messageQueue.
                    createProxy(new IRevocableHttpRequestor.Dispatcher(this),
                                IRevocableHttpRequestor.FAMILY);
        }
	}

    /**
     * Connection revoked.
     */
    public void connectionRevoked() {
        cancel();

        // Close the connection.
        if (httpConnection != null) {
            httpConnection.closeConnection();
            httpConnection = null;
        }
        url = null;
    }


    /**
     * Dispose of this component.
     */
    public void dispose(String kind) {
        instances.remove(kind);
        cancel();
        unsubscribe(responseListener);
        messageQueue.removeProxy(httpEventProxy);
        messageQueue.removeProxy(httpRevokeProxy);
        if (httpConnection != null) {
            httpConnection.closeConnection();
            httpConnection = null;
        }
        url = null;

        httpEventProxy  = null;
        httpRevokeProxy = null;
    }


    /**
     *  Cancels processing of any pending request.
     */
    void cancel() {
        if (httpConnection != null) {
            httpConnection.cancel();
        }
        requestPending = false;
        deleteRequestFile();
    }


    /**
     *  Delete the HTTP request file
     **/
    public void deleteRequestFile() {
        if (httpConnection == null) {
            return;
        }
        FileUtil.deleteFile(httpConnection.getRequestFilename());
    }

    /**
     * Receives the HTTP response and passes it on to the listener.
     */
    public void httpRsp(HttpClientResponse response) {
        requestPending = false;
        if (responseListener != null) {
            responseListener.httpRsp(response);
        }
        deleteRequestFile();
    }


    /**
     * Receives an HTTP failure notification and passes it on to the listener.
     */
    public void httpFailed(int reason) {
        requestPending = false;
        if (responseListener != null) {
            responseListener.httpFailed(reason);
        }
        deleteRequestFile();
	}

    /**
     * Receives an HTTP authentication response and passes it on to the
     * listener.
     */
    public void httpAuth(HttpClientResponse response) {
        if (responseListener != null) {
            responseListener.httpAuth(response);
        }
    }


    /**
     * Receives an HTTP refresh response and passes it on to the
     * listener.
     */
    public void httpRefresh() {
        if (responseListener != null) {
            responseListener.httpRefresh();
        }
        deleteRequestFile();
    }


    /**
     *  Returns the pending request status.
     */
    public boolean isRequestPending() {
        return(requestPending);
    }

    /**
     *  provide access to isExternalUriRequest
     */
    public boolean isExternalProvisionRequest() {
        return(isExternalUriRequest);
    }

    /**
     * Access to isCMEServiceUriRequest
     */
    public boolean isCMEServiceUriRequest() {
        return(isCMEServiceUriRequest);
    }

    /**
     *  Returns whether the last requested URL was empty.
     */
    public boolean isUriEmpty() {
        return(isUriEmpty);
    }

    /**
     *  Returns the pending request URL.
     */
    public Url getPendingUrl() {
        if (requestPending) {
            return(url);
        }
        else {
            return(null);
        }
    }
}
