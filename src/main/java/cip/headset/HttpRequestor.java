/*
 * Sends one HTTP request at a time through a connection taken from HttpTask and passes the
 * outcome, with the stored request context, to a single subscribed ClientContextListener.
 * initialize must run first with a MessageQueueManager: it creates the two proxies that carry
 * connection events and revocation back to this object, and isHttpConnectionValid refuses every
 * request while the event proxy is null. The string variant of makeHttpRequest writes the body to
 * a scratch file for non-zero request types, then the File variant registers the request with that
 * file's absolute path. Response, failure and cancel clear the pending flag and delete the request
 * file the connection reports, while revocation and dispose also close and drop the connection.
 */
package cip.headset;

import cip.http.HttpClientConnection;
import cip.http.HttpClientResponse;
import cip.http.HttpTask;
import cip.http.IHttpClientListener;
import cip.http.IRevocableHttpRequestor;
import cip.io.FileSystem;
import cip.io.FileUtil;
import cip.srvc.Url;
import cip.sys.MessageQueueManager;

import java.io.File;
import java.io.FileOutputStream;

public final class HttpRequestor
        implements
        IHttpClientListener,
        IRevocableHttpRequestor {

    /**
     * Handed back to the listener with every response, failure, auth and refresh event; it stays
     * null unless set by setRequestContext or the two-argument factory.
     */
    private HttpRequestContext requestContext = null;
    private Url url;
    /**
     * Created by initialize and passed to registerRequest so responses come back through the
     * message queue; while it is null the object counts as uninitialized.
     */
    private IHttpClientListener.Proxy httpEventProxy = null;
    /**
     * Passed to HttpTask when a connection is fetched, so the connection can reach this object
     * through the message queue.
     */
    private IRevocableHttpRequestor.Proxy httpRevokeProxy = null;
    /**
     * Fetched lazily by isHttpConnectionValid and set back to null by connectionRevoked and
     * dispose, so the next request fetches a fresh one.
     */
    private HttpClientConnection httpConnection;
    private ClientContextListener responseListener = null;
    private MessageQueueManager messageQueue;
    /**
     * Set when a request is registered and cleared by httpRsp, httpFailed and cancel; httpAuth and
     * httpRefresh leave it as it is.
     */
    private boolean requestPending = false;
    /**
     * Recorded per request from the URL string passed to makeHttpRequest.
     */
    private boolean isUriEmpty = false;

    public static HttpRequestor createHttpRequestor(
            String asFilename) {
        return new HttpRequestor(
                asFilename);
    }

    /**
     * Same as the one-argument factory, but also stores the context that every listener callback
     * receives.
     */
    public static HttpRequestor createHttpRequestor(
            String asFilename,
            HttpRequestContext requestContext) {
        HttpRequestor requestor = new HttpRequestor(
                asFilename);
        requestor.setRequestContext(requestContext);
        return requestor;
    }

    private HttpRequestor(
            String asFilename) {
        this.url = new Url("");
    }

    public void setRequestContext(
            HttpRequestContext requestContext) {
        this.requestContext = requestContext;
    }

    public HttpRequestContext getRequestContext() {
        return requestContext;
    }

    /**
     * Checks initialization before touching the connection, because the revoke proxy is needed to
     * fetch one. If HttpTask returns null, false is returned and the fetch is tried again on the
     * next call.
     */
    boolean isHttpConnectionValid() {
        if (httpEventProxy == null) {
            HeadsetUtils.error(getClass().getName(),
                    "isHttpConnectionValid", "HttpRequestor uninitialized");

            return false;
        }

        if (httpConnection == null) {
            httpConnection = HttpTask
                    .getClientConnection(httpRevokeProxy);
            if (httpConnection == null) {
                return false;
            }
        }

        return true;
    }

    /**
     * Request type 0 with new File(""), which is not a file, so registerRequest gets an empty
     * filename.
     */
    public void makeHttpRequest(Url url) {
        // no data to put so use empty body
        makeHttpRequest(url, 0, new File(""));
    }

    /**
     * For request type 0 the body is ignored and no scratch file is written; any other type writes
     * the body first, even when it is empty.
     */
    public void makeHttpRequest(Url url, int requestType, String rspBody) {
        // create empty/dummy file
        File rspBodyFile = new File("");
        // request file required for every request type but 0
        if (requestType != 0) {
            // get data into a file
            rspBodyFile = createRequestFile(rspBody);
        }
        HeadsetUtils.notice(getClass().getName(),
                "makeHttpRequest", "request type: " + requestType);
        makeHttpRequest(url, requestType, rspBodyFile);
    }

    /**
     * A null body yields new File(""), which later maps to an empty filename. Write errors are
     * only logged, and the scratch File object is still returned.
     */
    private File createRequestFile(String body) {
        // create empty file as default rspBody
        File rspBodyFile = new File("");
        // sanity check
        if (body == null) {
            return rspBodyFile;
        }
        // create scratch file to store rspBody
        String rspBodyFilename = FileSystem.getActualPath(FileUtil
                .createScratchFileName("HTTP"));
        rspBodyFile = new File(rspBodyFilename);
        // write rspBody into file
        FileOutputStream fileStream = null;
        try {
            fileStream = new FileOutputStream(rspBodyFile);
            // The body is written as UTF-8 bytes, so the file length can differ from the string
            // length.
            fileStream.write(body.getBytes("UTF-8"));
            fileStream.flush();
        } catch (Exception e) {
            HeadsetUtils.printStackTrace(getClass().getName(),
                    "createRequestFile", e);
        } finally {
            // Closing in finally releases the stream whether or not the write threw.
            try {
                if (fileStream != null) {
                    fileStream.close();
                }
            } catch (Exception e) {
                HeadsetUtils.printStackTrace(getClass().getName(),
                        "createRequestFile", e);
            }
        }

        return rspBodyFile;
    }

    /*
     * For use with POST/PUT since an actual file is required for posting
     */
    public void makeHttpRequest(Url url, int requestType, File asFilename) {
        // request cannot be made without connection
        if (!isHttpConnectionValid()) {
            // Without a connection the call returns silently, and url, isUriEmpty and
            // requestPending keep their previous values.
            return;
        }
        this.url = url;
        // A URL whose string is "" sets isUriEmpty; the request is still registered.
        isUriEmpty = "".equals(url.getUrl());
        // only one request is tracked at a time
        requestPending = true;
        // pass an empty filename when there is no request file
        String filename = "";
        // new File("") and a file that failed to be created both fail isFile, so an empty filename
        // is sent in both cases.
        if (asFilename.isFile()) {
            filename = asFilename.getAbsolutePath();
        }
        // The content type is always "application/json"; the event proxy makes the outcome arrive
        // through the message queue at httpRsp, httpFailed, httpAuth or httpRefresh.
        httpConnection.registerRequest(this.httpEventProxy, requestType, url
                .getUrl(), "application/json", filename, "");
    }

    // ================================================================
    // startup and shutdown

    /*
     * cannot create http proxies prior to fully functioning/initialized
     * messageQueue
     */
    public void initialize(MessageQueueManager messageQueue) {
        // With a null queue the proxies stay null, so every later request is refused by
        // isHttpConnectionValid.
        if (messageQueue == null) {
            HeadsetUtils.error(getClass().getName(), "initialize",
                    "received null MessageQueueManager");
            return;
        }
        this.messageQueue = messageQueue;
        // The null checks let initialize be called again without replacing proxies that already
        // exist, for example after dispose has cleared them.
        if (httpEventProxy == null) {
            httpEventProxy = (IHttpClientListener.Proxy) messageQueue
                    .createProxy(new IHttpClientListener.Dispatcher(this),
                            IHttpClientListener.FAMILY);
        }
        if (httpRevokeProxy == null) {
            httpRevokeProxy = (IRevocableHttpRequestor.Proxy) messageQueue
                    .createProxy(new IRevocableHttpRequestor.Dispatcher(this),
                            IRevocableHttpRequestor.FAMILY);
        }
    }

    // ================================================================
    // subscription
    public void subscribe(ClientContextListener listener) {
        // Only one listener is held; a new one replaces the old without cancelling its request.
        responseListener = listener;
    }

    public void unsubscribe(ClientContextListener listener) {
        // Only the current listener can unsubscribe; its in-flight request is cancelled before the
        // reference is dropped, so no further callbacks reach it.
        if (responseListener == listener) {
            // clear the current request
            this.cancel();
            // now clear out the client
            responseListener = null;
        }
    }

    // ================================================================
    // revoke

    public void connectionRevoked() {
        // Cancelling first uses the connection while it still exists, so its request is cancelled
        // and its request file deleted before the connection is closed.
        cancel();
        if (httpConnection != null) {
            httpConnection.closeConnection();
            httpConnection = null;
        }
        // With url null and the pending flag cleared by cancel, getPendingUrl returns null.
        url = null;
    }

    /**
     * Order matters: the request is cancelled and the listener dropped (which cancels again), then
     * the proxies are removed and the connection closed. messageQueue is kept, so initialize can
     * rebuild the proxies.
     */
    public void dispose() {
        // stop any request in-flight
        cancel();
        unsubscribe(responseListener);

        if (messageQueue != null) {
            messageQueue.removeProxy(httpEventProxy);
            messageQueue.removeProxy(httpRevokeProxy);
        }

        if (httpConnection != null) {
            httpConnection.closeConnection();
            httpConnection = null;
        }

        url = null;
        httpEventProxy = null;
        httpRevokeProxy = null;
    }

    // ================================================================
    // methods
    void cancel() {
        if (httpConnection != null) {
            httpConnection.cancel();
        }
        this.requestPending = false;
        // schedule request file deletion
        deleteRequestFile();
    }

    public void deleteRequestFile() {
        // The request file name is known only to the connection, so without one nothing can be
        // deleted.
        if (httpConnection == null) {
            return;
        }
        FileUtil.deleteFile(httpConnection.getRequestFilename());
    }

    /**
     * The pending flag is cleared before the listener runs, so isRequestPending reads false inside
     * the callback; the request file is deleted afterwards.
     */
    public void httpRsp(HttpClientResponse rsp) {
        // request completed
        this.requestPending = false;
        if (responseListener != null) {
            responseListener.httpRsp(rsp, getRequestContext());
        }
        // schedule request file deletion
        deleteRequestFile();
    }

    /**
     * Logs the error code, then ends the request as httpRsp does, passing the code and context to
     * the listener instead of a response.
     */
    public void httpFailed(int errorCode) {
        HeadsetUtils.warn(getClass().getName(), "httpFailed", "error code: " + errorCode);
        // request completed
        this.requestPending = false;
        if (responseListener != null) {
            responseListener.httpFailed(errorCode, getRequestContext());
        }
        // schedule request file deletion
        deleteRequestFile();
    }

    /**
     * An auth challenge does not end the request: the pending flag and the request file are left
     * unchanged.
     */
    public void httpAuth(HttpClientResponse rsp) {
        // only dispatch to registered responseListener or do nothing with
        // response
        if (responseListener != null) {
            responseListener.httpAuth(rsp, getRequestContext());
        }
    }

    /**
     * The request stays pending, but its request file is deleted after the listener is told.
     */
    public void httpRefresh() {
        // the request stays pending
        if (responseListener != null) {
            responseListener.httpRefresh(getRequestContext());
        }
        // schedule request file deletion
        deleteRequestFile();
    }

    // ================================================================
    // standard methods
    public boolean isRequestPending() {
        return requestPending;
    }

    public boolean isUriEmpty() {
        return isUriEmpty;
    }

    /**
     * Returns the last requested URL only while a request is pending, and null otherwise.
     */
    public Url getPendingUrl() {
        if (requestPending) {
            return url;
        } else {
            return null;
        }
    }
}
