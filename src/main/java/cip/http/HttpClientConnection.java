/*
 * Runs one HTTP request at a time for a session through the IHttp service fetched from
 * SystemManager, and reports each outcome to an IHttpClientListener.Proxy. registerRequest fills
 * URL placeholders, then does one of three things: it holds the call in a single queue slot while
 * another request is busy, sends it straight away, or starts a DnsLookupThread. That thread's
 * result is cached per host:port key and spliced into the URL as an IP address. Outcomes arrive at
 * response(), which follows redirects, passes auth challenges, retries the next cached address on
 * failure and finally starts any queued request. currentState, the address maps and lastUrl are
 * shared between the caller's thread and the lookup thread.
 */
package cip.http;

import cip.io.IpAddress;
import cip.io.NetUtil;
import cip.logger.Level;
import cip.srvc.Url;
import cip.sys.SystemManager;
import cip.sys.SystemThread;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public final class HttpClientConnection {	
	
	/**
	 * Marks a session that is closed or was never set; while sessionId holds it, registerRequest
	 * stores its parameters but sends nothing, and closeConnection resets sessionId to it.
	 */
	public static final int NO_SESSION_ID = -1;
	
	/**
	 * Passed to IHttp.doAuthentication by the replyAuth overloads: AUTH_CANCEL declines the
	 * challenge with empty credentials, AUTH_OK sends the given ones.
	 */
	public static final int AUTH_CANCEL = 0;
	public static final int AUTH_OK = 1;
	
	/**
	 * registerRequest treats REQUEST_SENT, CANCEL_SENT and DNS_PENDING as busy and queues instead
	 * of sending; IDLE, RESPONSE_RECEIVED and DNS_COMPLETE let a new request go out.
	 */
	private static final int STATE_IDLE = 0;
	private static final int STATE_REQUEST_SENT = 1;
	private static final int STATE_RESPONSE_RECEIVED = 2;
	private static final int STATE_CANCEL_SENT = 3;
	private static final int STATE_DNS_PENDING = 4;
	private static final int STATE_DNS_COMPLETE = 5;

	/**
	 * Receives the current request's outcome; set to null when that request is cancelled in favour
	 * of a queued one, so its late response is not reported.
	 */
	private IHttpClientListener.Proxy listener;
	private HttpClientResponse response;
	/**
	 * Maps a host:port key to the Vector of address strings from the last lookup; a null value
	 * means no usable list.
	 */
	private Map hostnameToIPAddress = new HashMap();
	/**
	 * For each host:port key, the index into the cached Vector of the address the URL currently
	 * uses.
	 */
	private Map hostnameToIndexofActiveIPAddress = new HashMap();
	/**
	 * Failover attempts since the last formatUrlWithNextIp(false); it caps failover so each cached
	 * address is tried once per request.
	 */
	private int nTryIpAddressTimes = 0;
	/**
	 * Volatile because the lookup thread writes it directly, outside this object's lock.
	 */
	private volatile int currentState;
	private IHttp httpInterface;
	/**
	 * Last lookup thread started; cancel() only flags it, and only while it is still running.
	 */
	protected DnsLookupThread pendingDnsLookup = null;
	/**
	 * URL of the current request; after a lookup or failover its host is replaced by the chosen IP
	 * address, so a retry passing this same string keeps the address cache.
	 */
	private String lastUrl = "";
	/**
	 * Key into both address maps, built by extractHostHelper; reset to empty when the URL changes.
	 */
	private String hostname = "";
	private int type;
	private String contentType;
	
	/**
	 * Stored per request and reused by registerRequest(String) and the three-argument overload.
	 */
	private String sendFile;
	private String soapAction;
	private boolean isProxyConfigured = false;

	protected int sessionId = NO_SESSION_ID;
	
	/**
	 * The one waiting request: a newer call while busy overwrites it rather than adding another.
	 */
	private QueuedRequest myQueuedRequest = null;
	
	
	protected HttpClientResponse getResponse()	{
		return response;
	}

	public String getRequestFilename()
	{
		return sendFile;
	}

	/**
	 * The IHttp Class is loaded on first construction and cached in the static iHttpClass; the
	 * service interface itself is fetched from SystemManager for each instance.
	 */
	HttpClientConnection(int session, boolean isProxyConfigured)
	{
		sessionId = session;
		this.isProxyConfigured = isProxyConfigured;

		listener = null;

		response = null;

		if (iHttpClass == null)
		{
			iHttpClass = classForName("cip.http.IHttp");
		}
		httpInterface = (IHttp) SystemManager.getService(iHttpClass).getInterface(iHttpClass);

		currentState = STATE_IDLE;
	}

	/**
	 * Stores a lookup result for the current hostname. Null frees the cached list and records
	 * null, so formatUrlWithNextIp returns null until a new list arrives. A new list keeps the
	 * active address if it is still present: with old list [a, b] and index 1 (b), a new list [c,
	 * b] gives index 1, while [c, d] falls back to 0. A hostname with no cached list starts at
	 * index 0.
	 */
	protected synchronized void setIpAddressVector(Vector v) {
		
		if (v == null) {
			Vector cachedIpAddressVector = (Vector) hostnameToIPAddress.get(hostname);
			if (cachedIpAddressVector != null) {
				cachedIpAddressVector.clear();
				cachedIpAddressVector = null;
			}

			hostnameToIPAddress.put(hostname, v);
			return;
		}
		
		
		Vector cachedIpAddressVector = (Vector) hostnameToIPAddress.get(hostname);
		if (cachedIpAddressVector!= null) {
			TraceDefaults.traceInterface.debug(getClass().getName(), "?",
				" Hostname is " + hostname + " Get the Name from cache.");
			// remember the IP address currently in use
			String strActiveIPAddress = (String)cachedIpAddressVector.elementAt((Integer)hostnameToIndexofActiveIPAddress.get(hostname));			
			// release the old addresses
			cachedIpAddressVector.clear();
			cachedIpAddressVector = null;	
			// cache the new addresses
			cachedIpAddressVector = v;
			hostnameToIPAddress.put(hostname, cachedIpAddressVector);

			// Find if the last used IP address is still in the new DNS lookup
			for (int i = 0; i < cachedIpAddressVector.size(); i++) {
				if (strActiveIPAddress.compareToIgnoreCase((String)cachedIpAddressVector.elementAt(i)) ==0) {
					hostnameToIndexofActiveIPAddress.put(hostname, new Integer(i));
					return;
				}
			}
			// Not found, set the IP index to 0
			hostnameToIndexofActiveIPAddress.put(hostname, new Integer(0));
		}
		else{
			// Not found in the hash map
			hostnameToIPAddress.put(hostname, v);
			hostnameToIndexofActiveIPAddress.put(hostname, new Integer(0));
		}
	}
	
	/**
	 * Builds lastUrl with its host swapped for the active cached address, writes it back to
	 * lastUrl and returns it, or returns null when no list exists or all addresses are used up.
	 * false resets the retry count and keeps the current index; true advances the index with
	 * wraparound. With three addresses and index 2, the first failure gives tries 1 and index 0,
	 * and the second gives tries 2 and index 1. The third gives tries 3, which reaches the size
	 * and returns null, so each address is tried once.
	 */
	protected String formatUrlWithNextIp(boolean bTryNextIPaddress) {

		String newHost = null;

		String urlWithRightIpAddress;
		Vector v = (Vector)hostnameToIPAddress.get(hostname);
		
		if (v == null) {
			TraceDefaults.debug(getClass().getName(), "formatUrlWithNextIp", "HTTP formatUrlWithNextIp() **ipAddresses == null**");
			return null;
		}
 			if (bTryNextIPaddress) {

 				nTryIpAddressTimes = nTryIpAddressTimes +1;

				if (nTryIpAddressTimes>=v.size())
				{
					TraceDefaults.debug(getClass().getName(), "formatUrlWithNextIp", "HTTP formatUrlWithNextIp() no more ipAddresses");
					return null;
				}
					
					int nPreIpIndex = ((Integer)hostnameToIndexofActiveIPAddress.get(hostname)).intValue();
					nPreIpIndex = nPreIpIndex + 1;
					// Wraps to the start, because the first address used need not be index 0 when
					// a new lookup kept an earlier active address.
					if (nPreIpIndex==v.size())
						nPreIpIndex = 0;
					hostnameToIndexofActiveIPAddress.put(hostname, new Integer(nPreIpIndex));
			}
			else
			{
				nTryIpAddressTimes = 0;
			}
			int indexofActiveIPAddress = ((Integer)hostnameToIndexofActiveIPAddress.get(hostname)).intValue();
			// Guards elementAt against an index past the end of the list.
			if (indexofActiveIPAddress>=v.size())
				newHost = null;
			else
				newHost = (String) v.elementAt(indexofActiveIPAddress);

			if (newHost != null) {
				Url url = new Url(lastUrl);
				// add bracket for ipv6 address
				if (NetUtil.isIpv6Address(newHost)) {
					newHost = "[" + newHost + "]";
				}
				urlWithRightIpAddress = Url.replaceHost(lastUrl,newHost);
				TraceDefaults.debug(getClass().getName(), "formatUrlWithNextIp", "HTTP formatUrlWithNextIp(): old URL-Length=" + lastUrl.length());
				TraceDefaults.debug(getClass().getName(), "formatUrlWithNextIp", "HTTP formatUrlWithNextIp(): new URL-Length=" + urlWithRightIpAddress.length());
				lastUrl = urlWithRightIpAddress;
			}
			else
			{
					TraceDefaults.debug(getClass().getName(), "formatUrlWithNextIp", "HTTP formatUrlWithNextIp() no more ipAddresses");
					return null;
			}
			return urlWithRightIpAddress;
	}
	
	/**
	 * Re-sends with the listener, type, content type, file and SOAP action stored by the last
	 * request that was actually started; the lookup thread calls it with the IP-rewritten URL.
	 */
	protected void registerRequest(String url) {
		// call main registerRequest() func
		registerRequest(listener, type, url, contentType, sendFile, soapAction);
	}
	
	/**
	 * Used for redirects and failover; it also reuses the stored content type, file and SOAP
	 * action, so those carry over from the previous request.
	 */
	public void registerRequest(IHttpClientListener.Proxy listener,
		int type,
		String url) {
	// call main registerRequest() func
	registerRequest(listener, type, url, contentType, sendFile, soapAction);
	}

	/**
	 * Same as the full form, with the content type fixed to XML in UTF-8.
	 */
	public synchronized void registerRequest(IHttpClientListener.Proxy listener,
		int type,
		String url,
		String filename,
		String action) {
		registerRequest(listener, type, url, "text/xml; charset=\"utf-8\"", filename, action);
    }

	/**
	 * Fills placeholders first. While busy, it stores the call in the queue slot and cancels a
	 * request already sent. Otherwise it saves the parameters and sends directly for an IP literal
	 * host, a configured proxy or disabled host-name parsing. Any other host starts a DNS lookup
	 * whose thread later calls back in with the rewritten URL.
	 */
	public synchronized void registerRequest(IHttpClientListener.Proxy listener,
		int type,
		String url,
		String contentType,
		String fileName,
		String action) {
	TraceDefaults.warn(getClass().getName(), "registerRequest", "Current State = " + currentState);
   // A placeholder counts only when found after index 0.
   int startCandidate=url.indexOf("#DEVICENAME#");
   int startCandidate1=url.indexOf("#EMCC#");
   int startCandidate2=url.indexOf("#MODEL#");
   int startCandidate3=url.indexOf("#PROTOCOL#");
   
   // substitute the placeholders in the URL
   if(startCandidate>0||startCandidate1>0||startCandidate2>0||startCandidate3>0)
   {
	   TraceDefaults.traceInterface.warn(getClass().getName(),"?","Check if #DEVICENAME#, #EMCC#, #MODEL# or #PROTOCOL# is present in the URL\n");
	   StringBuffer buffer = new StringBuffer(url);
	   
	   if(startCandidate>0)
	   {
		   // The first replacement can use the index from the original string; later ones search
		   // the buffer again because each replacement changes its length and shifts the positions
		   // after it.
		   buffer = buffer.replace(startCandidate,(startCandidate+"#DEVICENAME#".length()),SystemManager.getPropertyManager().getProperty("device.settings.network.hostname").toString());
	   }
	   if(startCandidate1>0)
	   {
		   startCandidate1=buffer.indexOf("#EMCC#");
		   buffer = buffer.replace(startCandidate1,(startCandidate1+"#EMCC#".length()),"true");		   
	   }
	   if(startCandidate2>0)
	   {
		   startCandidate2=buffer.indexOf("#MODEL#");
		   buffer = buffer.replace(startCandidate2,(startCandidate2+"#MODEL#".length()),SystemManager.getPropertyManager().getProperty("device.settings.modelnumber").toString());
	   }
	   if(startCandidate3>0)
	   {
		   startCandidate3=buffer.indexOf("#PROTOCOL#");
		   buffer = buffer.replace(startCandidate3,(startCandidate3+"#PROTOCOL#".length()),"SIP");
	   }
	   url=buffer.toString();
	   TraceDefaults.traceInterface.debug(getClass().getName(),"?" ,"The final uri is:" + url);
   }
	 // At most one request waits here, and the newest call wins.
	 if ((currentState == STATE_REQUEST_SENT) || (currentState == STATE_CANCEL_SENT) || (currentState == STATE_DNS_PENDING)) {
		
		// Handle request queing. 
		// If new request overides the current request, then queue it
		if (myQueuedRequest == null) {
			// If there is no queued request, then queue it
			TraceDefaults.warn(getClass().getName(), "registerRequest", "New request queued waiting for current request to finish");
			TraceDefaults.debug(getClass().getName(), "registerRequest", "url = " + url);
			myQueuedRequest = new QueuedRequest(url,
												contentType, 
												fileName, 
												action, 
												type,
												listener);
		} else {
                        TraceDefaults.warn(getClass().getName(), "registerRequest", "Queued request replaced");
                        TraceDefaults.debug(getClass().getName(), "registerRequest", "old request url = " + myQueuedRequest.qUrl);
                        TraceDefaults.debug(getClass().getName(), "registerRequest", "new request url = " + url);
			// If there is already a queued request. Replace it with the more current request.
			myQueuedRequest.qType = type;
			myQueuedRequest.qContentType = contentType;
			myQueuedRequest.qUrl = url;
			myQueuedRequest.qSendFile = fileName;
			myQueuedRequest.qSoapAction = action;
			myQueuedRequest.qListener = listener;
		}
		
		
		// Only a sent request is cancelled here. A pending lookup is left to finish and send its
		// request, and a cancel already under way needs nothing more. In each case the queued
		// request starts when response() comes back.
		if (currentState == STATE_REQUEST_SENT) {
			// Assume cancel request was successiful 
			// even if there is a request still in progress
			currentState = STATE_CANCEL_SENT;
			// Cancel the request.
			// The response to the request will process the queued request.
            cancel();
			TraceDefaults.warn(getClass().getName(), "registerRequest", "Request canceled");
			// to make sure that the connection has been canceled
			this.listener = null;
		}
		return;
	}
	{
		this.listener = listener;
		this.type = type;
		// Default content type when none is given
		if (contentType == null || contentType.length() == 0) {
                    this.contentType = "text/xml; charset=\"utf-8\"";
                } else {
                    this.contentType = contentType;
                }
		this.sendFile = fileName;
		this.soapAction = action;
		// A different URL may mean a different host, so the old address list is dropped and
		// hostname is rebuilt below; lookup and failover calls pass lastUrl itself and keep the
		// cache.
		if (!url.equals(lastUrl)) {
			setIpAddressVector(null); // free the Vector
			hostname = "";			
		}
		lastUrl = url;

		// no valid session: do not create the Url
		if (sessionId == NO_SESSION_ID)
		{
			TraceDefaults.warn(getClass().getName(), "registerRequest", "HttpClientConnection SESSION INVALID!");
			return;
		}
		
		Url aUrl = new Url(url);
		if (hostname.equals(""))
		{
			hostname = extractHostHelper(aUrl, url);
		}
		
		String hostWithoutPort = Url.getHostWithoutPort(url);
		// -1 means the host is not an IPv4 literal; then an IPv6 parse is tried, and null from it
		// means the host is a name.
		long   nAddr = NetUtil.dottedIpToInt(hostWithoutPort);
		TraceDefaults.info(getClass().getName(), "registerRequest", "dottedIpToInt(" + hostWithoutPort + ")==" + nAddr);		
		byte v6Address[] = null;
		if (nAddr == -1) {
			TraceDefaults.info(getClass().getName(), "registerRequest", "dottedIpToInt(" + hostWithoutPort + ") is not ipv4 address");
			v6Address = IpAddress.textToNumericFormatV6(hostWithoutPort);
			if (v6Address == null)
				TraceDefaults.info(getClass().getName(), "registerRequest", "textToNumericFormatV6(" + hostWithoutPort + ") is not ipv6 address");
			else
				TraceDefaults.info(getClass().getName(), "registerRequest", "textToNumericFormatV6(" + hostWithoutPort + ") is valid ipv6 address");
		}
		else
			TraceDefaults.info(getClass().getName(), "registerRequest", "dottedIpToInt(" + hostWithoutPort + ") is valid ipv4 address");
		// host name without proxy: resolve it first, unless lookups are disabled
		if (nAddr == -1 && v6Address == null && !isProxyConfigured)
		{
			// request the URL directly without resolving the host name
			if (NetUtil.doNotParseHostNames())
			{
				TraceDefaults.info(getClass().getName(), "registerRequest", "For Collabration Edge or Huron, request the url directly instead of parse hostname");
				// Sent unresolved, with the host name still in the URL.
				currentState = STATE_REQUEST_SENT;
				httpInterface.makeRequest(this, sessionId, type, lastUrl, hostname, this.contentType, this.sendFile, this.soapAction);
			}
			else
			{			
				// Clears this host's list so the lookup result takes the fresh-entry branch of
				// setIpAddressVector and starts at index 0.
				setIpAddressVector(null); //free old ip address Vector
				// Limit the number of concurrent DNS lookup threads
				if (DnsLookupThread.threadCount < DnsLookupThread.MAX_DNS_THREADS){				
					// The constructor starts the thread at once.
					pendingDnsLookup = new DnsLookupThread(hostWithoutPort, this, sessionId, lastUrl);
					currentState = STATE_DNS_PENDING;
				}
				else
				{
					TraceDefaults.warn(getClass().getName(), "registerRequest", "TOO MANY DNS THREADS: " + DnsLookupThread.threadCount);
					// With no thread available, a failure response is built and passed through
					// response() on this thread, so the listener and any queued request are
					// handled as for any other outcome.
					response = new HttpClientResponse(this, sessionId, lastUrl);
					response.setClientResponse(0, "", 19, 500, 0, "", "", 0, "", 0, 0);
					response(response);
				}
			}
		}
		else
		{
		// IP literal host or proxy configured: no lookup is needed.
		currentState = STATE_REQUEST_SENT;
				httpInterface.makeRequest(this, sessionId, type, lastUrl, hostname, this.contentType, this.sendFile, this.soapAction);
		}
	}
	}

	/**
	 * Records the response so cancel() can reach its connection id.
	 */
	public void attachClientResponse(HttpClientResponse response) {
		this.response = response;
	}

	/**
	 * Answers a challenge that response() handed to listener.httpAuth, sending the given
	 * credentials.
	 */
	public void replyAuth(HttpClientResponse response, String userName, String password) {
		httpInterface.doAuthentication(response, response.getConId(), AUTH_OK, userName, password);
	}

	public void replyAuth(HttpClientResponse response) {
		if (TraceDefaults.checkLevel(Level.INFO))
			TraceDefaults.traceInterface.info(getClass().getName(), "?", "reply authentication challeng canceled");
		httpInterface.doAuthentication(response, response.getConId(), AUTH_CANCEL, "", "");
	}

	/**
	 * A running lookup is only flagged; it finishes its lookup and then reports a failure
	 * response. Otherwise the IHttp request behind the last recorded response is cancelled; with
	 * neither, nothing happens.
	 */
	public void cancel() {
		if (pendingDnsLookup != null && pendingDnsLookup.isRunning()) {
			pendingDnsLookup.cancel();
		} else if (response != null) {
			httpInterface.cancelRequest(response.getConId());
		}
	}

	/**
	 * Acts once: later calls see NO_SESSION_ID and do nothing, and later registerRequest calls
	 * send nothing.
	 */
	public void closeConnection() {
		if (sessionId != NO_SESSION_ID) {
            cancel();
			httpInterface.closeConnection(sessionId);
            sessionId = NO_SESSION_ID;

			if( response != null ) {
                response = null;
            }
		}
	}


	// Returns host:port, adding the scheme's default port when none is given
	private String extractHostHelper(Url aUrl,String sUrl)
	{
		String strPort = Url.getPort(sUrl);
		if (strPort.equals(""))
		{
			String hostWithoutPort = Url.getHostWithoutPort(sUrl);
			if(IpAddress.isIpv6Address(hostWithoutPort)) {
				hostWithoutPort = "[" + hostWithoutPort + "]";
			}
			String strScheme = Url.getScheme(sUrl).toLowerCase();
			if (strScheme.equals("http"))
			{
				strPort = HttpDefs.DEFAULT_HTTP_PORT.toString();
			}
			else if (strScheme.equals("https"))
			{
				strPort = HttpDefs.DEFAULT_HTTPS_PORT.toString();
			}
			else
			{
				TraceDefaults.traceInterface.error(getClass().getName(), "?", "Unexpected scheme in url found: " + strScheme);
			}
			return hostWithoutPort + ":" + strPort;
		}
		else
		{
			return Url.getHost(sUrl);
		}
	}

	/**
	 * Handles every outcome. It records the response and sets RESPONSE_RECEIVED so registerRequest
	 * no longer sees the connection as busy. It reacts only if a listener is set, then starts the
	 * queued request. A null listener, left by a cancel in favour of a newer request, skips
	 * straight to the queue.
	 */
	public synchronized void response(HttpClientResponse response) {
		
		this.response = response;
		currentState = STATE_RESPONSE_RECEIVED;
		
		
		if (listener != null) {
			TraceDefaults.traceInterface.info(getClass().getName(), "?", "response status: " +
					response.getStatus() + ", response code: " +
					response.getResultType());
			// 301, 303 and 302 are followed as redirects
			if (response.getResultType() == 301 || response.getResultType() == 303 || response.getResultType() == 302) {
				// Goes through the three-argument form, so the redirect reuses the stored content
				// type, file and SOAP action.
				registerRequest(listener, type, response.getRefreshPath());
				if (TraceDefaults.checkLevel(Level.INFO))
					TraceDefaults.traceInterface.info(getClass().getName(), "?",
							"http redirect to: " +
							response.getRefreshPath());
			} else if (response.getResultType() == 401) {
				// receive 401, unauthorized
				listener.httpAuth(response);
				if (TraceDefaults.checkLevel(Level.INFO))
					TraceDefaults.traceInterface.info(getClass().getName(), "?",
							"http need authentication");
			} else if(response.getStatus()==3 || response.getStatus()==4){
				// Status 3 and status 4 are both delivered as a normal response.
				listener.httpRsp(response);
				debug("response.httpsucceed");
			} else if (response.getStatus() == 5) {
				// the request has been cancelled
				if (TraceDefaults.checkLevel(Level.NOTICE))
					TraceDefaults.traceInterface.notice(getClass().getName(), "?", "request cancelled");
				listener.httpFailed(response.getStatus());
			} else {
				// failure: retry with the next IP address, if any
				String sNextUrl = formatUrlWithNextIp(true);
				if ( sNextUrl !=null ) {
					registerRequest(listener, type, sNextUrl);
					// Returns before the queue step: the retry is now in flight, and a queued
					// request waits for that retry's response.
					return;
				}
				if (TraceDefaults.checkLevel(Level.WARN))
					TraceDefaults.traceInterface.warn(getClass().getName(), "?", "listener.httpFailed");
				listener.httpFailed(response.getStatus());
			}
		}

		if(myQueuedRequest != null) {
			// The slot is emptied before re-registering, so registerRequest starts with a free
			// slot. If a redirect above is still busy, this request is queued again, and a
			// redirect already sent is cancelled in its favour.
			QueuedRequest lastRequest = new QueuedRequest(myQueuedRequest.qUrl,
															myQueuedRequest.qContentType, 
															myQueuedRequest.qSendFile, 
															myQueuedRequest.qSoapAction, 
															myQueuedRequest.qType,
															myQueuedRequest.qListener);
			myQueuedRequest = null;
			this.registerRequest(lastRequest.qListener,
										  lastRequest.qType,
										  lastRequest.qUrl,
										  lastRequest.qContentType,
										  lastRequest.qSendFile,
										  lastRequest.qSoapAction);
		}
	}

	/**
	 * Logs only when DEBUG level is enabled.
	 */
	public static void debug(String _msg) {
		if (TraceDefaults.checkLevel(Level.DEBUG))
		TraceDefaults.traceInterface.debug("HttpClientConnection",
			"?", "" + _msg);
	}

	/**
	 * Resolves one host name on its own SystemThread and hands the result back to the connection.
	 * On success it caches the addresses, rewrites the URL and sends it through registerRequest;
	 * on cancel or failure it delivers a built response through response().
	 */
	private static final class DnsLookupThread extends SystemThread {
		private Vector ipAddresses;
    	
		// Limit the number of concurrent DNS lookup threads
		public static final int MAX_DNS_THREADS = 3;
		/**
		 * Shared by all connections; changed only under the class lock in onRun.
		 */
		public static volatile int threadCount = 0;

		private boolean cancelled = false;
		protected String host;
		protected HttpClientConnection connection;
		protected int sessionId;
		protected String url;
		
		public DnsLookupThread(String _hostName, HttpClientConnection _connection, int _sessionId,
				String _url) {
			super(null, "DNS LOOKUP ");
			host = _hostName;
			connection = _connection;
			sessionId = _sessionId;
			url = _url;
			
			start();
		}
		
		/**
		 * Only sets a flag; the blocking lookup is not interrupted, and onRun checks the flag once
		 * the lookup returns.
		 */
		public void cancel() {
			cancelled = true;
		}

		protected void onRun() {
			// 5 is reported when the lookup was cancelled, and 404 when it returned nothing or an
			// unusable first address.
			int errorCode = 5;
			boolean errorFound = false;
			synchronized (DnsLookupThread.class) {
				threadCount++;
			}
			TraceDefaults.info(getClass().getName(), "onRun", "--> HttpDnsThead: ");
			TraceDefaults.info(getClass().getName(), "onRun", "startDnsThread: sessionId: " + sessionId);
			
            ipAddresses = NetUtil.getIPAddress(host);
			TraceDefaults.info(getClass().getName(), "onRun", "getAllHostsByName() returned " + ipAddresses.size() + " IP address(es)");

			if ( ipAddresses.isEmpty() ) {
				errorCode = 404;
				errorFound = true;
			}
			else {
				String address =  (String)(ipAddresses.listIterator().next()); 
				TraceDefaults.info(getClass().getName(), "onRun",  "  1st IP address: " + address);
				if ( address.equals("0.0.0.0") ||
					address.equals("::") ||
					address.startsWith("0.") ) {
					TraceDefaults.info(getClass().getName(), "onRun", "DNS Lookup: invalid IP address ( " + address + " )");
					errorCode = 404;
					errorFound = true;
				}
			}
			
			// On cancel or lookup failure, return a failure response.
			if (!cancelled && !errorFound) {
				connection.setIpAddressVector(ipAddresses);
				// Set before registerRequest is called, so that call does not meet the DNS_PENDING
				// busy check and sends instead of queueing.
				connection.currentState = STATE_DNS_COMPLETE;
                // false resets failover and picks the active address, index 0 for a fresh list.
                String modifiedUrl = connection.formatUrlWithNextIp(false); 
                if ( modifiedUrl !=null ) {
                    connection.registerRequest(modifiedUrl);
                }
			} else {
				// on cancel or failure
				TraceDefaults.warn(getClass().getName(), "onRun", "DNS LOOKUP CANCELLED/ERROR: " + threadCount);
				// notify the failure
				connection.response = new HttpClientResponse(connection, sessionId, url);
				connection.response.setClientResponse(0, "", errorCode, 204/* NO CONTENT */, 0, "", "", 0, "", 0, 0);
				connection.response(connection.response);
			}
			// Decremented on both the success and failure paths, so the cap in registerRequest
			// frees a slot.
			synchronized (DnsLookupThread.class) {
				threadCount--;
			}
			TraceDefaults.info(getClass().getName(), "onRun", "<-- HttpDnsThead: ");
		}

        protected void provokeShutDown() {
        }
	}

    /**
     * Holds the parameters of the one waiting request. The five-argument constructor leaves
     * qContentType null, which registerRequest replaces with the XML default.
     */
    private class QueuedRequest {
        private String qUrl;
        private int qType;
        private String qContentType;
        private String qSendFile;
        private String qSoapAction;
        private IHttpClientListener.Proxy qListener;
        QueuedRequest(String _qUrl,
                String _qSendFile,
                String _qSoapAction,
                int _qType,
                IHttpClientListener.Proxy _qListener) {
            qUrl = _qUrl;
            qSendFile = _qSendFile;
            qSoapAction = _qSoapAction;
            qType = _qType;
            qListener = _qListener;
        }
        QueuedRequest(String _qUrl,
                String _qContentType,
                String _qSendFile,
                String _qSoapAction,
                int _qType,
                IHttpClientListener.Proxy _qListener) {
            qUrl = _qUrl;
            qContentType = _qContentType;
            qSendFile = _qSendFile;
            qSoapAction = _qSoapAction;
            qType = _qType;
            qListener = _qListener;
        }
    }
    
	/**
	 * Loaded by the first constructor call and used as the service key for SystemManager.
	 */
	static Class iHttpClass;
	/**
	 * Wraps a missing class as NoClassDefFoundError, with the original exception as its cause.
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException ex) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
		}
	}
}
