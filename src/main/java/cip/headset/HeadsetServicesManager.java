package cip.headset;

import cip.callagent.CallAgentListProperty;
import cip.edge.EdgeUtilities;
import cip.http.HttpClientResponse;
import cip.io.FileSystem;
import cip.io.FileUtil;
import cip.props.PropertyManagerServices;
import cip.props.StringProperty;
import cip.srvc.Url;
import cip.sys.SystemManager;
import cip.util.StringUtil;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
* The manager for headset services, this is a singleton class, the instance can only be created inside this class.
* Functions that listed in this class:
* 1) send http request
* 2) receive http response and forward to other manager class for further handling (boarding, cc, etc)
* 3) parse json of discovery response
*/
public class HeadsetServicesManager implements ClientContextListener
{

	/**
	 * Singleton class
	 */
	private static HeadsetServicesManager headsetServicesManager;
	private PropertyManagerServices propertyManager;
	/**
	 * url assembled from the discovery url template property
	 */
	private String discoveryUrl = "";
	/**
	 * init false, set true when discovery req sent and set false when discovery resp received or failed
	 */
	private boolean discoverInProgress = false;
	/**
	 * created when get boarding related service from discovery response
	 */
	private HeadsetBoardingService boardingService;
	/**
	 * created when get cc related service from discovery response
	 */
	private HeadsetCcService ccService;
	/**
	 * http req for discovery response
	 */
	HttpRequestor requestorForDiscovery;
	/**
	 * http req for boarding
	 */
	HttpRequestor requestorForBoarding;
	/**
	 * http req for CC
	 */
	HttpRequestor requestorForCc;
	/**
	 * servie tag for discovery response
	 */
	private static final String SERVICE_DISCOVER = "discover";
	/**
	 * tag for boarding service
	 */
	private static final String SERVICE_BOARDING = "onboarding";
	/**
	 * tag for cc service
	 */
	private static final String SERVICE_CC = "cc";
	/**
	 * url param string to be replaced
	 */
	private static final String URL_PARAM_CUCM = "{cucm}";
	/**
	 * url param string to be replaced
	 */
	private static final String URL_PARAM_DEVICE = "{devicename}";

	/**
	 * parse discovery response: tags
	 */
	private static final String JSON_TAG_SERVICES = "services";
	/**
	 * parse discovery response: tags
	 */
	private static final String JSON_TAG_SERVICECLASS = "serviceclass";
	/**
	 * parse discovery response: tags
	 */
	private static final String JSON_TAG_STATUS = "status";
	/**
	 * parse discovery response: tags
	 */
	private static final String JSON_TAG_NODES = "nodes";
	/**
	 * parse discovery response: tags
	 */
	private static final String JSON_TAG_RESOURCES = "resources";
	/**
	 * parse discovery response: tags
	 */
	private static final String JSON_TAG_RESOURCE = "resource";
	/**
	 * parse discovery response: tags
	 */
	private static final String JSON_TAG_OPERATIONS = "operations";

	public static final int PRIMARY_URL = 0;
	public static final int SECONDARY_URL = 1;

	private HeadsetServicesManager()
	{
		propertyManager = SystemManager.getPropertyManager();
	}

	public static HeadsetServicesManager getInstance()
	{
		if (headsetServicesManager == null)
			headsetServicesManager = new HeadsetServicesManager();
		return headsetServicesManager;
	}

	public void dispose()
	{
		if(requestorForDiscovery != null) {
			requestorForDiscovery.dispose();
		}
		if(requestorForBoarding != null) {
			requestorForBoarding.dispose();
		}
		if(requestorForCc != null) {
			requestorForCc.dispose();
		}
	}
	/**
	 * get requester with service tag, create requestor if not yet
	 * @param serviceTag discover, boarding,cc
	 * @return requestor for the service
	 */
	private HttpRequestor getHttpRequestor(String serviceTag) {
		HttpRequestor requestor;
		//use service tag
		if(serviceTag.equals(SERVICE_BOARDING)){
			if(requestorForBoarding == null) {
				requestorForBoarding = createHttpRequestor(serviceTag);
			}
			requestor = requestorForBoarding;
		}else if(serviceTag.equals(SERVICE_CC)) {
			if(requestorForCc == null) {
				requestorForCc = createHttpRequestor(serviceTag);
			}
			requestor = requestorForCc;
		}else{ //default discovery
			if(requestorForDiscovery == null){
				requestorForDiscovery = createHttpRequestor(serviceTag);
			}
			requestor = requestorForDiscovery;
		}
		return requestor;
	}

	private HttpRequestor createHttpRequestor(String serviceTag) {
		HttpRequestor requestor = HttpRequestor.createHttpRequestor(serviceTag);
		requestor.initialize(Headset.moduleQueue);
		requestor.subscribe(this);
		return requestor;
	}
	/**
	 * perform GET request on discovery url which is assembled
	 */
	public void discoverHeadsetServices()
	{
		discoveryUrl = assembleDiscoveryUrl();
		if(discoveryUrl.equals("")) {
			//abandon sending the GET req because there is no string
			HeadsetUtils.warn(getClass().getName(), "discoverHeadsetServices", "discoveryUrl is empty, abandon discoverHeadsetServices");
			boardingService = null;
			return;
		}
		HeadsetUtils.notice(this.getClass().getName(), "discoverHeadsetServices", "send http GET request to: " + discoveryUrl);
		discoverInProgress = true;
		httpReq(discoveryUrl, "GET", "","");
	}

	/**
	 * make http req with passed method, url, and boday
	 * @param url
	 * @param method
	 * @param length
	 * @param body
	 */
	public void httpReq(String url, String method, String length, String body) {
		HeadsetUtils.debug(this.getClass().getName(), "httpReq", "reqMethod: " + method + ", url: " + url + ", body: " + body);
		HttpRequestor httpRequestor;
		if(isDiscoveryUrl(url)){
			httpRequestor = getHttpRequestor(SERVICE_DISCOVER);
		}else if(isBoardingUrl(url)) {
			httpRequestor = getHttpRequestor(SERVICE_BOARDING);
		}else if(isCcServiceUrl(url) || isCcConfigUrl(url)){
			httpRequestor = getHttpRequestor(SERVICE_CC);
		}else{
			HeadsetUtils.debug(this.getClass().getName(), "httpReq", "unkown url");
			return;
		}
		//set context to requestor
		HttpRequestContext context = new HttpRequestContext(url, method, length, body);
		httpRequestor.setRequestContext(context);

		// basic auth is added to the url only outside CUCM mode
        Url newUrl;
        if(EdgeUtilities.isInCUCMMode()) {
			newUrl = new Url(url);
		} else {
            newUrl = new Url(context.getUrlWithBasicAuth());
        }
        if (method.equals("GET")) {
            httpRequestor.makeHttpRequest(newUrl);
        } else if (method.equals("POST")) {
            httpRequestor.makeHttpRequest(newUrl, 1, body);
        } else {
            HeadsetUtils.error(this.getClass().getName(), "httpReq", "unrecognized method: " + method);
        }
	}


	/**
	 * Deliver response to corresponding manager
	 * @param resp http client response
	 * @param requestContext context
	 */
	public void httpRsp(HttpClientResponse resp, HttpRequestContext requestContext) {
		String url = requestContext.getUrl();
		int respCode = resp.getResultType();
		//check resp code of the request
		if(respCode != 200) {
			HeadsetUtils.error(this.getClass().getName(), "httpRsp", "response code not 200 ok, but is: " + resp.getResultType());
			if(isDiscoveryUrl(url)) {
				discoverInProgress = false;
			}
			if(resp.getResultType() >= 400) {
				if(isBoardingUrl(url)){
					//notify http err rsp to boarding mgr
					HeadsetBoardingManager.getInstance().boardingErrorResponse(requestContext);
				}else if(isCcServiceUrl(url)) {
					HeadsetCCManager.getInstance().handleServiceHttpErrRsp(requestContext);
				} else if(isCcConfigUrl(url)) {
					HeadsetCCManager.getInstance().handleConfigHttpErrRsp(requestContext);
				}
			}
			return;
		}

		String filename = FileSystem.getActualPath(resp.getResponseFileName());
		//get response contents
		String rawResponse = FileUtil.getContents(filename, true);

		String encoding = resp.getEncoding();
		HeadsetUtils.notice(this.getClass().getName(), "httpRsp", "response encoding: " + encoding + ", " +
						"corresponding url: " + url + ", responseFile: " + filename + ", rawResponse: " + rawResponse);
		//check the correct url, and its corresponding handling
		if(isDiscoveryUrl(url)) {
			parseServicesInJson(rawResponse);
			discoverInProgress = false;
			//if there is pending boarding command, then send req after the discovery
			if(HeadsetBoardingManager.getInstance().isBoardingWaitDiscoverDone()){
				HeadsetBoardingManager.getInstance().boardingRequest();
			}
			//Run CC Req once configuration changes
			HeadsetCCManager.getInstance().CCRequestOnConfig();
		} else if (isBoardingUrl(url)) {
			//notify rsp to manager to handle
			HeadsetBoardingManager.getInstance().boardingResponse(resp, rawResponse);
		} else if(isCcServiceUrl(url)) {
			HeadsetCCManager.getInstance().CCResponse(rawResponse);
		} else if (isCcConfigUrl(url)) {
			HeadsetCCManager.getInstance().CCResponseOnConfig(rawResponse);
		} else {
			HeadsetUtils.error(this.getClass().getName(), "httpRsp", "unrecognized url: " + url );
		}

	}

	/**
	 * http client request failed with error code
	 * @param errCode the err happened during request sending
	 */
	public void httpFailed(int errCode, HttpRequestContext requestContext) {
		handleHttpErrRsp(requestContext, "httpFailed, reason code: " + errCode);
	}

	public void httpAuth(HttpClientResponse resp, HttpRequestContext requestContext) {
		handleHttpErrRsp(requestContext, "httpAuth not expected");
	}

	public void httpRefresh(HttpRequestContext requestContext) {
		handleHttpErrRsp(requestContext, "httpRefresh not exepcted");
	}

	/**
	 * if the url is responsable by boarding manager, notify it
	 * @param requestContext requestor context
	 * @param errInfo error mark
	 */
	private void handleHttpErrRsp(HttpRequestContext requestContext, String errInfo) {
		HeadsetUtils.error(this.getClass().getName(), "handleHttpErrRsp","errInfo: " + errInfo);
		String url = requestContext.getUrl();
		//notify each service
		if(isDiscoveryUrl(url)) {
			discoverInProgress = false;
		} else if(isBoardingUrl(url)) {
			HeadsetBoardingManager.getInstance().boardingErrorResponse(requestContext);
		} else if (isCcServiceUrl(url)) {
			HeadsetCCManager.getInstance().handleServiceHttpErrRsp(requestContext);
		} else if (isCcConfigUrl(url)) {
			HeadsetCCManager.getInstance().handleConfigHttpErrRsp(requestContext);
		}
	}

	/**
	 * parsing json format services in the contents return from http GET request
	 * @param rawResponse raw json
	 */
	private void parseServicesInJson(String rawResponse) {
		try{
			JSONParser jsonParser = new JSONParser();
			JSONObject jsonTopObj = (JSONObject) jsonParser.parse(rawResponse);
			// loop array
			JSONArray servicesArr = (JSONArray) jsonTopObj.get(JSON_TAG_SERVICES);
			for(int i= 0; i< servicesArr.size(); i++){
				JSONObject singleService = (JSONObject) servicesArr.get(i);
				String serviceClass = (String) singleService.get(JSON_TAG_SERVICECLASS);
				String status = (String) singleService.get(JSON_TAG_STATUS);
				ArrayList nodes = (ArrayList) singleService.get(JSON_TAG_NODES);

				//Now to loop resources
				JSONArray resourceArr = (JSONArray) singleService.get(JSON_TAG_RESOURCES);
				ArrayList resourceList = new ArrayList();
				ArrayList resOperationsList = new ArrayList();
				for(int j=0; j<resourceArr.size(); j++) {
					JSONObject resSingle = (JSONObject) resourceArr.get(j);
					String resource = (String) resSingle.get(JSON_TAG_RESOURCE);
					resourceList.add(resource);
					ArrayList operationsList = (ArrayList) resSingle.get(JSON_TAG_OPERATIONS);
					resOperationsList.add(operationsList);
				}
				HeadsetUtils.debug(this.getClass().getName(), "parseServicesInJson","serviceClass: " + serviceClass
						+ ", status: " + status + ", nodes: " +  nodes.toString() + ", resources: " + resourceList.toString()
						+ ", operations: " + resOperationsList.toString());
				if(serviceClass.equals(SERVICE_BOARDING)){
					boardingService = new HeadsetBoardingService(serviceClass, status, nodes, resourceList, resOperationsList);
					HeadsetUtils.notice(this.getClass().getName(), "parseServicesInJson","boarding service created");
				}else if(serviceClass.equals(SERVICE_CC)) {
					ccService = new HeadsetCcService(serviceClass, status, nodes, resourceList, resOperationsList);
					HeadsetUtils.notice(this.getClass().getName(), "parseServicesInJson","cc service created");
					if(isCcServiceEnabled()) {
					}
				}
			}
		}catch (Exception e) {
			HeadsetUtils.error(this.getClass().getName(), "parseServicesInJson","exception happen: " + e.getMessage());
           TraceDefaults.traceInterface.printStackTrace(e);
		}
	}


	/**
	 * standard service object
	 */
	private static class HeadsetService {
		protected String serviceClass;
		protected String status;
		protected ArrayList nodes;
		protected ArrayList resource;
		protected ArrayList operations;
		private static final String SERVICE_ENABLED = "Enable";
		private static final String SERVICE_DISABLED = "Disable";
		public HeadsetService(String serviceClass, String status, ArrayList nodes, ArrayList resource, ArrayList operations) {
			this.serviceClass = serviceClass;
			this.status = status;
			this.nodes = nodes;
			this.resource = resource;
			this.operations = operations;
		}
		public boolean isServiceEnabled() {
			//Enable Disable
			return status.equals(SERVICE_ENABLED);
		}

		public String getServiceClass() {
			return serviceClass;
		}

		public ArrayList getNodes() {
			return nodes;
		}

		public ArrayList getResource() {
			return resource;
		}

		public ArrayList getOperations() {
			return operations;
		}
	}

	/**
	 * headset boarding service class
	 */
	private static class HeadsetBoardingService extends HeadsetService {



		public HeadsetBoardingService(String serviceClass, String status, ArrayList nodes, ArrayList resource, ArrayList operations) {
			super(serviceClass, status, nodes, resource, operations);
		}
		public String getServiceUrl() {
			String url;
			url = new StringBuffer().append(nodes.get(0).toString()).append(resource.get(0).toString()).toString();
			return url;
		}

	}
	private static class HeadsetCcService extends HeadsetService {
		public HeadsetCcService(String serviceClass, String status, ArrayList nodes, ArrayList resource, ArrayList operations) {
			super(serviceClass, status, nodes, resource, operations);
		}
		public String getccConfigUrl(int index) {
			//constructing url
			String url;
			url = new StringBuffer().append(nodes.get(index).toString()).append(resource.get(0).toString()).toString();
			return url;
		}

		public String getccServiceUrl(int index) {
			//constructing url
			String url;
			url = new StringBuffer().append(nodes.get(index).toString()).append(resource.get(1).toString()).toString();
			return url;
		}

	}
	/**
	 * if discovery request to server is ongoing
	 * @return boolean
	 */
	public boolean isDiscoverInProgress() {
		return discoverInProgress;
	}
	/**
	 * if server enabled is enabled for boarding
	 * @return boolean
	 */
	public boolean isBoardingServiceEnabled() {
		return (boardingService != null) && boardingService.isServiceEnabled();
	}
	/**
	 * if server enabled is enabled for cc
	 * @return boolean
	 */
	public boolean isCcServiceEnabled() {
		return (ccService != null) && ccService.isServiceEnabled();
	}

	/**
	 * return url of boarding
	 * @return url, empty if no boarding service
	 */
	public String getBoardingServiceUrl() {
		return (boardingService != null)? boardingService.getServiceUrl(): "";
	}

	public String getCcServiceUrl(int index) {
		return (ccService != null)? ccService.getccServiceUrl(index) : "";
	}

	public String getCcConfigUrl(int index) {
		return (ccService != null)? ccService.getccConfigUrl(index) : "";
	}

	private boolean isDiscoveryUrl(String url) {
		return url.equals(discoveryUrl);
	}

	/**
	 * Check if the url is the boarding or refresh url of the boarding service
	 * @param url
	 * @return
	 */
	private boolean isBoardingUrl(String url) {
		return url.equals(HeadsetBoardingManager.getInstance().getBoardingUrl())
				|| url.equals(HeadsetBoardingManager.getInstance().getRefreshUrl());
	}

	/**
	 * Check if the url is the url for CC service
	 * @param url
	 * @return
	 */
	private boolean isCcServiceUrl(String url) {
		return url.equals(HeadsetCCManager.getInstance().getCcServiceUrl());
	}
	/**
	 * Check if the url is the url for CC config
	 * @param url
	 * @return
	 */
	private boolean isCcConfigUrl(String url) {
		return url.equals(HeadsetCCManager.getInstance().getCcConfigUrl());
	}


	/**
	 * using active cucm and device name to assemble discovery url
	 * get {cucm} and {devicename} from {properties}, then replace parameter in url with them
	 * @return assembled url
	 */
	private String assembleDiscoveryUrl() {
		if(!propertyManager.propertyExists("device.settings.config.headset.discoveryurl")) {
			HeadsetUtils.warn(this.getClass().getName(), "assembleDiscoveryUrl", "discoveryUrl property doesn't exist");
			return "";
		}
		String templateUrl  = ((StringProperty) (propertyManager.getProperty("device.settings.config.headset.discoveryurl"))).getValue();
		HeadsetUtils.debug(this.getClass().getName(), "assembleDiscoveryUrl", "templateUrl: " + templateUrl);
		String[] old = new String[2];
		String[] newString = new String[2];
		if(templateUrl.equals("")) {
			HeadsetUtils.warn(this.getClass().getName(), "assembleDiscoveryUrl", "templateUrl is empty");
			return "";
		}
		String cucmName = "";
		CallAgentListProperty cucmList = (CallAgentListProperty) propertyManager.getProperty("device.settings.ccmlist");
		CallAgentListProperty.ListItem ccmListItem = cucmList.getActiveValidCcm();
		if(ccmListItem!= null) {
			cucmName = ccmListItem.getIpAddressForUri();
		}
		String deviceName = ((StringProperty) (propertyManager.getProperty(("device.settings.network.hostname")))).getValue();
		HeadsetUtils.debug(this.getClass().getName(), "assembleDiscoveryUrl",
				"cucmName: " + cucmName + ", deviceName: " + deviceName);
		old[0] = URL_PARAM_CUCM;
		old[1] = URL_PARAM_DEVICE;
		newString[0] = cucmName;
		newString[1] = deviceName;
		String afterReplaceUrl = StringUtil.replaceMultipleText(templateUrl, old, newString);
		HeadsetUtils.debug(this.getClass().getName(), "assembleDiscoveryUrl", "the url after assembled: " + afterReplaceUrl);
		return afterReplaceUrl;
	}

}
