package cip.srvc;

import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.app.KeypadKey;
import cip.callagent.ICti;
import cip.comp.SLComponentView;
import cip.comp.SLMenuFullDisplay;
import cip.comp.SLTaskModel;
import cip.go4.DialerFeature;
import cip.go4.Features;
import cip.http.HttpClientResponse;
import cip.http.IHttpClientListener;
import cip.l10n.PhraseTags;
import cip.push.UriRegistry;
import cip.sys.SystemManager;
import cip.util.List;
import cip.util.XsiUtils;
import cip.xml.XmlDocument;
import cip.xsi.XmlDirectoryObject;
import cip.xsi.XmlDisplayableObject;
import cip.xsi.XmlExecuteItemElement;
import cip.xsi.XmlExecuteObject;
import cip.xsi.XmlInputObject;
import cip.xsi.XmlMenuObject;
import cip.xsi.XmlSoftKeyElement;

//
// XsiResponse (XsiResponse.java)
//

// What an XsiModel shows: at first the request of its URL, then the page of the object the
// server answers (XsiResponseAdapter and its kinds), which takes this one's place. It runs
// the URLs and URIs the page invokes; a CiscoIPPhoneExecute answer runs its items in place.
class XsiResponse implements IHttpClientListener
{
	XsiModel.ComponentProxy componentProxy;
	XsiRequestor xsiRequestor;
	HttpClientResponse httpResponse;
	XmlDisplayableObject xsiDispObject;
	private Uri uri;
	private boolean requested = false;
	private String authUrl = "";

	XsiResponse()
	{
	}

	XsiResponse(Uri uri)
	{
		this.uri = uri;
	}

	XsiResponse(XsiRequestor xsiRequestor, HttpClientResponse httpResponse, XmlDisplayableObject xsiDispObject)
	{
		this.xsiRequestor = xsiRequestor;
		this.httpResponse = httpResponse;
		this.xsiDispObject = xsiDispObject;
	}

	final void initialize(XsiModel.ComponentProxy componentProxy)
	{
		this.componentProxy = componentProxy;
		initialize();
	}

	public void initialize()
	{
		register();
	}

	public void dispose()
	{
		if (xsiRequestor != null)
		{
			xsiRequestor.unsubscribe(this);
		}
	}

	// Takes the answers of the requestor
	void register()
	{
		if (xsiRequestor != null)
		{
			xsiRequestor.subscribe(this);
		}
	}

	// Requests the URL, once
	void activate()
	{
		if (uri != null && !requested)
		{
			requested = true;
			makeHttpRequest(uri.getUri(), false);
		}
	}

	// Shows an object given (pushed, or provisioned) instead of requesting it
	void activate(XmlDocument document)
	{
		processDocument(document, null);
	}

	void activated()
	{
	}

	void deactivated()
	{
	}

	void pauseMe()
	{
	}

	void resumeMe()
	{
	}

	public int getResponseType()
	{
		return 0;
	}

	void processResponse()
	{
	}

	void setAuthUrl(String authUrl)
	{
		this.authUrl = authUrl;
	}

	String getAuthUrl()
	{
		return authUrl;
	}

	void onExternalAppEventHandler(int eventId)
	{
	}

	boolean processKeyDownEvent(KeypadKey key)
	{
		return false;
	}

	boolean processKeyUpEvent(KeypadKey key)
	{
		return false;
	}

	List getModeInfoItemsList()
	{
		return null;
	}

	final SLTaskModel.ApplicationProxy getApplicationProxy()
	{
		return componentProxy.getApplicationProxy();
	}

	void makeHttpRequest(String url, boolean pushed)
	{
		makeHttpRequest(new Url(url), 0, "");
	}

	// GET (method 0) or POST of the body
	final void makeHttpRequest(Url url, int method, String body)
	{
		if (xsiRequestor == null)
		{
			xsiRequestor = XsiRequestor.getInstance(getApplicationProxy().getModuleName());
			xsiRequestor.initialize(getApplicationProxy().getQueueManager());
		}
		xsiRequestor.subscribe(this);
		componentProxy.startThrobber();
		xsiRequestor.makeHttpRequest(url, method, body);
	}

	public void httpRsp(HttpClientResponse response)
	{
		componentProxy.stopThrobber();
		if (response.getResultType() != 200)
		{
			TraceDefaults.warn(getClass().getName(), "httpRsp", "HTTP " + response.getResultType() + " from " + response.getUrl());
			componentProxy.setPrompt(PhraseTags.getPhraseText(response.getResultType() == 404 ? 467 : 556));
			return;
		}
		// 12 XML, 0 plain text, 5 HTML (shown as text)
		XmlDocument document = response.getMime() == 12 ? XsiUtils.processXmlResponse(response)
			: response.getMime() == 0 || response.getMime() == 5 ? XsiUtils.processTextResponse(response) : null;
		if (document == null)
		{
			TraceDefaults.warn(getClass().getName(), "httpRsp", "no XML object in the answer of " + response.getUrl());
			componentProxy.setPrompt(PhraseTags.getPhraseText(556));
			return;
		}
		processDocument(document, response);
	}

	public void httpFailed(int reason)
	{
		componentProxy.stopThrobber();
		componentProxy.setPrompt(PhraseTags.getPhraseText(5091));
	}

	// The server wants credentials: ask for them (the child's name is HttpAuth)
	public void httpAuth(HttpClientResponse response)
	{
		componentProxy.stopThrobber();
		HttpAuthenticationModel model = new HttpAuthenticationModel(response, PhraseTags.getPhraseText(3968));
		new SLComponentView(model, new SLMenuFullDisplay(""));
		componentProxy.addChild(model);
		componentProxy.openChild(model.getName());
	}

	public void httpRefresh()
	{
		componentProxy.stopThrobber();
	}

	private void processDocument(XmlDocument document, HttpClientResponse response)
	{
		if (document instanceof XmlExecuteObject)
		{
			XmlExecuteItemElement[] items = ((XmlExecuteObject)document).getExecuteItems();
			for (int i = 0; i < items.length; i++)
			{
				invokeUri(items[i].getUrl());
			}
		}
		else if (document instanceof XmlInputObject)
		{
			processResponse(new XsiInputResponse(xsiRequestor, response, (XmlDisplayableObject)document));
		}
		else if (document instanceof XmlDirectoryObject)
		{
			processResponse(new XsiDirectoryResponse(xsiRequestor, response, (XmlDisplayableObject)document));
		}
		else if (document instanceof XmlMenuObject)
		{
			processResponse(new XsiMenuResponse(xsiRequestor, response, (XmlDisplayableObject)document));
		}
		else if (document instanceof XmlDisplayableObject)
		{
			processResponse(new XsiResponseAdapter(xsiRequestor, response, (XmlDisplayableObject)document));
		}
		else
		{
			componentProxy.setPrompt(PhraseTags.getPhraseText(556));
		}
	}

	// The response takes this one's place on the screen; one of another kind gets a page of its
	// own (XsiModel makes it), which opens in place of the open one
	final void processResponse(XsiResponse response)
	{
		if (response != this)
		{
			dispose();
		}
		boolean newPage = response.getResponseType() != getResponseType() && componentProxy.isOpened();
		componentProxy.setCurrentXsiResponse(response);
		response.initialize(componentProxy);
		response.processResponse();
		componentProxy.onProcessResponse();
		if (newPage)
		{
			componentProxy.openMe();
		}
	}

	// URLs and the URIs the model knows go to the model, the others but Macro: to the URI registry
	final void invokeUri(String uri)
	{
		if (uri.startsWith("http:") || uri.startsWith("https:") || uri.startsWith("Application:") || uri.startsWith("Dial:")
			|| uri.startsWith("SendDigits:") || uri.startsWith("DialLine:") || uri.startsWith("EditDial:") || uri.startsWith("SoftKey:"))
		{
			componentProxy.uriFired(uri, null);
		}
		else if (uri.length() > 0 && !XsiMacro.isMacro(uri))
		{
			UriRegistry.executeUri(uri);
		}
	}

	void featureInvoked(Feature feature, int slot)
	{
		Object data = feature.getData();
		if (data instanceof XmlSoftKeyElement)
		{
			invokeUri(((XmlSoftKeyElement)data).getUrl());
		}
		else if (data == Features.EXIT)
		{
			getApplicationProxy().requestCloseApp(IApplicationListener.ActiveStateChangeCause.EXIT_INACTIVE);
		}
		else if (data == Features.BACK || data == Features.CANCEL)
		{
			componentProxy.sendRemoveMeEvent();
		}
		else if (data == Features.UPDATE && httpResponse != null)
		{
			makeHttpRequest(httpResponse.getUrl(), false);
		}
		else if (feature instanceof DialerFeature)
		{
			dial((DialerFeature)feature);
		}
	}

	// Dial:, DialLine: and SendDigits: (XsiModel makes them features) go to the call agent as the
	// external application's call or digits
	private void dial(DialerFeature dialer)
	{
		ICti cti = (ICti)SystemManager.getService(ICti.class).getInterface(ICti.class);
		if (dialer.isSendDigits())
		{
			cti.externalAppSendDigits(dialer.getDialString(), dialer.getExternalAppId(), 0, "SendDigits:" + dialer.getDialString(), null);
		}
		else
		{
			cti.externalAppCall(dialer.getDialString(), dialer.getLineInstance(), dialer.getExternalAppId(), dialer.getUseExternalAppUI(), 0);
		}
	}

	// SoftKey:Exit, Back, Cancel, Update, Submit, <<, Select, Dial, EditDial
	void processSoftkeyUri(String uri)
	{
		String name = uri.substring("SoftKey:".length());
		Features feature = name.equals("Exit") ? Features.EXIT : name.equals("Back") ? Features.BACK
			: name.equals("Cancel") ? Features.CANCEL : name.equals("Update") ? Features.UPDATE
			: name.equals("Submit") ? Features.SUBMIT : name.equals("<<") ? Features.BKSP
			: name.equals("Select") ? Features.SELECT : name.equals("Dial") ? Features.DIAL
			: name.equals("EditDial") ? Features.EDIT_DIAL : null;
		if (feature == null)
		{
			TraceDefaults.warn(getClass().getName(), "processSoftkeyUri", "unknown softkey URI " + uri);
			return;
		}
		Feature f = Features.createApplicationFeature(feature);
		if (!(this instanceof MenuIF) || !((MenuIF)this).menuFeatureInvoked(f, 0))
		{
			featureInvoked(f, 0);
		}
	}
}
