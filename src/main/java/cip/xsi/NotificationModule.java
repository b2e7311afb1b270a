/*
 * Handles URIs that start with Notify: by turning them into an HTTP form POST. onPreload builds a
 * queued proxy for this module's IUriListener side, onLoad registers that proxy under the Notify:
 * prefix, and onUnload removes both again, so onPreload must run before onLoad. When a URI fires,
 * parseUri splits it with NotifyUri, posts the data when the protocol is http, and records a
 * response on the PendingElement. Network errors are traced and never reach the caller.
 */
package cip.xsi;

import cip.logger.Level;
import cip.push.IUriListener;
import cip.push.PendingElement;
import cip.push.UriRegistryEntry;
import cip.sys.Interface;
import cip.sys.Module;
import cip.sys.Service;

import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public final class NotificationModule extends Module
    implements  IUriListener, Service
{
    /**
     * Created in onPreload and handed out by getInterface for IUriListener requests, so calls into
     * uriFired arrive through the queue manager's dispatcher.
     */
    private IUriListener.Proxy      uriListenerProxy;
    
    private UriRegistryEntry notifyUri;
    /**
     * Lazily cached IUriListener class that getInterface compares the requested target against.
     */
    static Class uriListenerClass;
    
    private static final String HTTP_PROTOCOL_TOKEN = "http";




//----------------------------------------------------------------------------
//   getInterface
//----------------------------------------------------------------------------

/**
********************************************************************************
*
*/
    public Interface getInterface(Class target) { return (target.equals(uriListenerClass==null ? (uriListenerClass=classForName("cip.push.IUriListener")) : uriListenerClass)) ? uriListenerProxy : super.getInterface(target); }
//----------------------------------------------------------------------------
//   onPreload
//----------------------------------------------------------------------------

/**
********************************************************************************
*
*/
    protected boolean onPreload()
    {
        boolean preloaded = super.onPreload();
        if (preloaded)
        {
            // Only created when the superclass preload succeeded; on failure the field stays null.
            uriListenerProxy = (IUriListener.Proxy)getQueueManager().
                    createProxy(new IUriListener.Dispatcher(this), IUriListener.FAMILY);
        }
        return preloaded;
    }

//----------------------------------------------------------------------------
//   onLoad
//----------------------------------------------------------------------------

/**
********************************************************************************
*
*/
    protected boolean onLoad()
    {
        // Registers the Notify: prefix with the proxy built in onPreload; the entry is kept so
        // onUnload can dispose it.
        notifyUri = new UriRegistryEntry(
                      uriListenerProxy,
                      "Notify:");
        return true;
    }
    
//----------------------------------------------------------------------------
//   OnUnload
//----------------------------------------------------------------------------

/**
********************************************************************************
*
*/
    protected void onUnload()
    {
        // Detaches the proxy first, then drops the registry entry, and only then lets the
        // superclass unload.
        getQueueManager().removeProxy(uriListenerProxy);

        notifyUri.dispose();

        super.onUnload();
    }
    
//----------------------------------------------------------------------------
//   uriFired
//----------------------------------------------------------------------------

/**
********************************************************************************
*
*/
    public void uriFired(String uri, int uriKey, PendingElement u)
    {
        // The numeric key is not used; both overloads end in parseUri.
        uriFired(uri, u);
    }//uriFired()

    public void uriFired(String uri, PendingElement u) {
        parseUri(uri,u);
    }//uriFired()


    private void parseUri(String uri, PendingElement u) {

        NotifyUri notifyUri = new NotifyUri(uri);

        boolean parseresult = notifyUri.parseUri();

        if ( !parseresult) {
            if(TraceDefaults.checkLevel(Level.WARN))
                TraceDefaults.traceInterface.warn(getClass().getName(), "?", "NotificationModule::parseUri--(NotifyUri Parse Error--" + uri + ")\n");
            // A URI that NotifyUri cannot parse gets the text Invalid URI with code 1, and no HTTP
            // request is made.
            u.addUriResponse(uri, "Invalid URI", 1);
          return;
        }

        // The comparison is case-sensitive, so HTTP or https is not posted, yet it still reaches
        // the Success response below.
        if ( notifyUri.getProtocol().equals(HTTP_PROTOCOL_TOKEN))
            postHttpMessage(notifyUri.getProtocol(), notifyUri.getHost(), notifyUri.getPort(), notifyUri.getPath(), notifyUri.getCredentials(), notifyUri.getData());

        // Reported as success with code 0 whether or not the POST worked, because postHttpMessage
        // catches its own exceptions.
        u.addUriResponse(uri, "Success", 0);
        return;
    }
    private void postHttpMessage(String protocol, String server, String port, String path, String credentials, String data) {

        if(TraceDefaults.checkLevel(Level.INFO))
            TraceDefaults.traceInterface.info(getClass().getName(), "?", "NotificationModule::postHttpMessage--(protocol:" + protocol + ",server:" + server + ",port:" + port + ",path:" + path + ",data:" + data + ")\n");

        HttpURLConnection urlc = null;

        // post the message as a form:
        try {

             // Assemble the post string (parameter name / value is "DATA=<data>")
             StringBuffer postStr = new StringBuffer();
             postStr.append("DATA=");
             // The data is form-encoded as UTF-8; for example, data a b&c gives the body
             // DATA=a+b%26c.
             postStr.append(URLEncoder.encode(data,"UTF-8"));

             // build the target URL:
             String urlStr = protocol + "://" + server + ":" + port + "/" + path;



             URL url = new URL (urlStr);
             urlc = (HttpURLConnection) url.openConnection ();
             // Make the connection bi-directional, to enable POST
             urlc.setDoInput (true);
             urlc.setDoOutput (true);
             urlc.setRequestMethod ("POST");
             // setFollowRedirects is the static HttpURLConnection setter, so this turns off
             // redirect following for connections opened afterwards across the JVM, not just this
             // one.
             urlc.setFollowRedirects(false);

             urlc.setRequestProperty ("Content-type", "application/x-www-form-urlencoded");

             // Basic authentication with the credentials taken from the URI.
             urlc.setRequestProperty ("Authorization","Basic " + credentials);


             // Write the post string on the output stream:
             PrintWriter post_output = new PrintWriter (
                new OutputStreamWriter (urlc.getOutputStream()), true);
             // After URL encoding the body is plain ASCII, so the default charset of the
             // OutputStreamWriter does not change the bytes.
             post_output.print(postStr);
             post_output.flush();
             post_output.close();

             // Read response to post (or, possibly, error page) and ignore it:
             InputStream urlIn = urlc.getInputStream();

             int i;
             // Reads and discards the response up to end of stream; getInputStream throws
             // IOException for error status codes, which lands in the catch below.
             do
             {
                 i = urlIn.read();
             }while(i != -1);
             urlIn.close();

       } catch (Exception e) {

         // Every failure, from a malformed URL to a refused connection, is only traced at WARN
         // level and then dropped.
         if(TraceDefaults.checkLevel(Level.WARN))
             TraceDefaults.traceInterface.warn(getClass().getName(), "?", "NotificationModule::postHttpMessage--Exception encountered:" + e);

        } finally {
            // Runs on success and failure alike, once the connection object was obtained.
            if(urlc != null) urlc.disconnect();
        }

        return;

    }
    /**
     * Same erased-cast rethrow as in the other classes of this package: x leaves unchanged without
     * a checked throws clause.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T
    {
        throw (T)x;
    }
    // Loads a class by name; lookup failures are rethrown unchecked.
    static Class classForName(String className)
    {
        try
        {
            try
            {
                return Class.forName(className);
            }
            catch (ClassNotFoundException e)
            {
                throw new NoClassDefFoundError().initCause(e);
            }
        }
        catch (Throwable t)
        {
            throw rethrow(t);
        }
    }
}//class NotificationModule
