/*
 * Sends HTTP requests described by a request context, receives the results as a
 * ClientContextListener, and reports every completed outcome back to the native headset manager.
 * submitRequest chooses GET or POST. getFrom and post initialize the requestor on the headset
 * module queue, subscribe this object, then send. httpRsp and httpFailed write a status and body
 * into the context, then pass its string form and the HEADSET id to native code.
 */
package cip.headset;

import cip.headsetmgr.NativeHeadSetManager;
import cip.http.HttpClientResponse;
import cip.io.FileUtil;
import cip.srvc.Url;

import java.io.IOException;

public class HeadsetRemoteConfigManager implements ClientContextListener
{
  /**
   * Identifier passed as the first argument of every onHttpResponse call.
   */
  private static final int HEADSET = 1;

  public static HeadsetRemoteConfigManager create()
  {
    return new HeadsetRemoteConfigManager();
  }

  private HeadsetRemoteConfigManager()
  {
  }
  
  public void submitRequest(HttpRequestContext httpRequestContext)
  {
    HttpRequestor http;
    // A fresh requestor is made for each request, and the context is attached to it before
    // sending.
    http = HttpRequestor.createHttpRequestor("Headset-Mgmt App");
    http.setRequestContext(httpRequestContext);
    String httpMethod = httpRequestContext.getRequestMethod();

    if ("GET".equals(httpMethod))
    {
      HeadsetUtils.notice(getClass().getName(), "submitRequest", "GET: " + httpRequestContext.getUrl());
      getFrom(httpRequestContext.getUrl(), http);
    }
    else if ("POST".equals(httpMethod))
    {
      HeadsetUtils.notice(
        getClass().getName(),
        "submitRequest",
        "POST: " + httpRequestContext.getUrl());
      // POST uses the URL with basic auth and sends the context body; GET uses the plain URL.
      post(
        httpRequestContext.getUrlWithBasicAuth(),
        httpRequestContext.getBody(),
        http);
    }
    else
    {
      // Any other method, including null, is only logged, and nothing is reported to the native
      // side.
      HeadsetUtils.error(
        getClass().getName(),
        "submitRequest",
        "unrecognized method: " + (httpMethod == null ? "null" : httpMethod));
    }
  }
  
  public void getFrom(String host, HttpRequestor http)
  {
    // A null or empty URL returns before the requestor is initialized or subscribed.
    if (host == null || host.length() == 0)
    {
      HeadsetUtils.warn(getClass().getName(), "getFrom", "NULL/Empty URL - request rejected");
      return;
    }
    // The requestor is initialized on the module queue and this listener subscribed before the
    // request is made.
    http.initialize(Headset.moduleQueue);
    http.subscribe(this);
    http.makeHttpRequest(new Url(host));
  }

  public void post(String host, String body, HttpRequestor http)
  {
    if (host == null || host.length() == 0)
    {
      HeadsetUtils.warn(getClass().getName(), "post", "NULL/Empty URL - request rejected");
      return;
    }
    http.initialize(Headset.moduleQueue);
    http.subscribe(this);
    http.makeHttpRequest(new Url(host), 1, body);
  }

  /**
   * Copies the file to a RAM file name, then deletes the source. On IOException the trace is
   * logged and the RAM name is still returned.
   */
  private String copyRespToFile(String filename, String respFileName)
  {
    String respFile;
    respFile = FileUtil.createRamFileName(respFileName);
    try
    {
      FileUtil.fileCopy(filename, respFile);
      FileUtil.deleteFile(filename);
    }
    catch (IOException e)
    {
      HeadsetUtils.printStackTrace(getClass().getName(), "copyRespToFile", e);
    }
    return respFile;
  }

  public void httpRsp(HttpClientResponse user, HttpRequestContext httpRequestContext)
  {
    // On result 200 the body is read from the response file. Any other result is stored with an
    // empty body, using the result type as status.
    if (user.getResultType() == 200)
    { 
      String absFileName = HeadsetUtils.getActualPath(user.getResponseFileName());

      httpRequestContext.setResponse(200, FileUtil.getContents(absFileName, true));
    }
    else
    {
      HeadsetUtils.warn(
        getClass().getName(),
        "httpRsp",
        "response type: " + user.getResultType());
      httpRequestContext.setResponse(user.getResultType(), "");
    }
    
    // Both branches above end here, so the native side hears about every response that reaches
    // this method.
    NativeHeadSetManager.onHttpResponse(HEADSET, httpRequestContext.toString());
  }

  public void httpAuth(HttpClientResponse user, HttpRequestContext httpRequestContext)
  {
    // The challenge is only logged; no response is set and nothing is sent to native code.
    HeadsetUtils.warn(getClass().getName(), "httpAuth", "ignoring challenge - abort request");
  }

  public void httpFailed(int errorCode, HttpRequestContext httpRequestContext)
  {
    HeadsetUtils.warn(getClass().getName(), "httpFailed", "error code: " + errorCode);
    // The error code becomes the status, with an empty body.
    httpRequestContext.setResponse(errorCode, "");
    NativeHeadSetManager.onHttpResponse(HEADSET, httpRequestContext.toString());
  }

  public void httpRefresh(HttpRequestContext httpRequestContext)
  {
  }
}
