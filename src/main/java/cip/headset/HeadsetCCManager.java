/*
 * Keeps a headset's contact-center agent state in step with a contact-center service. Agent status
 * is pushed to a USB or aux headset controller, and requests go over HTTP through
 * HeadsetServicesManager. A notify message either rediscovers services or sends a config GET; if
 * the config reply marks the extension "Enable", a query-agent-state POST follows. Config, set and
 * query requests share UrlIndex (0 primary, 1 secondary); an HTTP error moves a primary attempt to
 * the secondary URL, and a secondary failure logs and resets to 0. Status changes made while the
 * phone is busy are cached and replayed later through syncAgentStatus.
 */
package cip.headset;

import cip.base.HeadsetHelper;
import cip.base.PhoneHelper;
import cip.props.PropertyManagerServices;
import cip.props.StringProperty;
import cip.sipcc.SipLineProperty;
import cip.sys.SystemManager;
import cip.util.JsonEncoder;
import cip.util.StringUtil;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class HeadsetCCManager {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static HeadsetCCManager instance = null;
    
    private HeadsetServicesManager hsServiceManager;
    private PropertyManagerServices propertyManager;
    private HeadsetController headsetController;
    
    //related to json parsing
    private static final String JSON_TAG_TIME = "time";	
    private static final String JSON_TAG_CLIENT = "client";	
    private static final String JSON_TAG_DEVICENAME = "devicename";	
    private static final String JSON_TAG_AGENTEXTENSION = "agentextension";	
    private static final String JSON_TAG_ENCODING = "encoding";	
    private static final String JSON_TAG_NAME = "name";	
    private static final String JSON_TAG_VALUE = "value";	
    private static final String JSON_TAG_EVENTNAME = "eventname";	
    private static final String JSON_TAG_EVENTPARAM = "eventparameters";	
    private static final String JSON_TAG_EXTENSIONCCINTEGRETION = "extensionccintegration";	
    
    //template of cc config url
    private static final String URL_PARAM_EXTENSION = "{extension}";
    

    
    public static final String AGENT_STATUS_ENABLE = "Enable";//Enable(device integrated with HS)
    public static final String CC_SERVICE_CLASS = "cc";//class name of discovered cc service
    public static final String SERVICE_CONFIG_CHANGE = "SERVICE_CONFIG_CHANGE";//device services set has changed
    public static final String HS_CONFIG_CHANGE = "HS_CONFIG_CHANGE";//device has integrated with HS

    
    /*agent's status*/
    public static final int AGENT_STATUS_LOGIN = 0; 
    public static final int AGENT_STATUS_LOGOUT = 1;
    public static final int AGENT_STATUS_NOT_READY = 2;
    public static final int AGENT_STATUS_READY = 3;
    
    /*cc request message*/
    public static final int QUERY_AGENT_STATE_REQ = 36;
    public static final int SET_AGENT_STATE_REQ = 38;
    public static final int AGENT_STATUS_CLEAR = 3;
    

    
    /**
     * Holds the service URL from the last assembleCcServiceUrl call, so getCcServiceUrl reports
     * the URL last used.
     */
    public String ccServiceUrl = "";
    /**
     * Holds the last config URL, with {extension} already replaced.
     */
    public String ccConfigUrl = "";
    
    private String agentextension = "";
    /**
     * Written only by parseExtentionInJson; it becomes null when the reply lacks the key, and
     * isExtensionEnable then returns false.
     */
    private String extensionCcIntegration = "";//Enable(agent) or Disable(not agent)
    /**
     * Static, so the login flag is read through the static isAgentLogin without an instance.
     */
    private static boolean isAgentLogin = false;
    
    /**
     * After a LOGIN it holds NOT_READY rather than LOGIN, so a replay through syncAgentStatus
     * sends NOT_READY to the headset.
     */
    private int catchAgentStatus ;//remember user's (will set) agent's status I want to set
    /**
     * Status of the last set request, resent if the primary URL fails.
     */
    private int tempStatus;
    private int UrlIndex = 0;//0:primary url; 1: secondary url
    /**
     * Set true by sendSetAgentStateReq and false by sendQueryAgentStateReq; the service error
     * handler uses it to decide which request to resend.
     */
    private boolean isSetAgentStateReq = false;//used while http error response
    /**
     * True while a status change waits for the phone to become idle.
     */
    private boolean ccWaitPhoneIdle = false;
    
       
    /**
     * headsetController stays null until setHeadsetController or setAgentStatus assigns one.
     */
    private HeadsetCCManager(){
    	hsServiceManager = HeadsetServicesManager.getInstance();
    	propertyManager = SystemManager.getPropertyManager();
    }

    public static HeadsetCCManager getInstance()
    {
        if(instance == null)
        {
            instance = new HeadsetCCManager();
        }
        return instance;
    }
    
    public String getCcServiceUrl(){
    	return ccServiceUrl;
    }
    
    public String getCcConfigUrl(){
    	return ccConfigUrl;
    }

    public void setHeadsetController(HeadsetController controller){
    	headsetController = controller;
    }

    /**
     * Gate for all three request senders: the CC service must be enabled and the phone idle,
     * otherwise nothing is sent.
     */
    private boolean checkHeadsetCcReady(){
    	if(!hsServiceManager.isCcServiceEnabled()){
    		HeadsetUtils.warn(getClass().getName(),"checkHeadsetCcReady","cc service is not enabled");
			return false;
    	}
		if(!PhoneHelper.isIDLE())
		{	
			HeadsetUtils.warn(getClass().getName(),"checkHeadsetCcReady","phone is not idle");
			return false;
		}
		return true;
    }
    
    public static boolean isAgentLogin(){
    	return isAgentLogin;
    }

    public boolean isCCWaitPhoneIdle(){
    	return ccWaitPhoneIdle;
    }
    
    public void syncAgentStatus()
    {
        // synchronize agent status to selected headset controller
        // Precondition: agent status is cached in catchAgentStatus
		setAgentStatus(catchAgentStatus);
    }
    
    /**
     * Example: LOGIN (0) during a call sets ccWaitPhoneIdle and caches 0; a later syncAgentStatus
     * on an idle phone sets isAgentLogin, caches NOT_READY (2) and sends 2 to the headset
     * controller.
     */
    public void setAgentStatus(int agentStatus){
    	
    	boolean isCiscoUsbHeadsetConnected = HeadsetHelper.isCiscoUsbHeadsetConnected();
    	boolean isCiscoAuxHeadsetConnected = HeadsetHelper.isCiscoAuxHeadsetConnected();
    	
    	// USB takes precedence when both headsets are connected, and this choice replaces any
    	// controller given to setHeadsetController.
    	if(isCiscoUsbHeadsetConnected)//cisco USB headset
    		headsetController = HeadsetController.getUsbHeadsetController();
    	else if(isCiscoAuxHeadsetConnected)//only cisco aux headset
    		headsetController = HeadsetController.getAuxHeadsetController();
    	else//sth wrong!
    	{
    		HeadsetUtils.error(getClass().getName(),"setAgentStatus","no cisco headset connected");
    		return ;
    	}
		if(!hsServiceManager.isCcServiceEnabled()){
    		HeadsetUtils.error(getClass().getName(),"setAgentStatus","headset cc services is not enable");
			return;
    	}
    	//defer setting the agent status until the phone is idle
		if(!PhoneHelper.isIDLE())
		{	
			// Only the latest deferred status is kept; an earlier one is overwritten.
			ccWaitPhoneIdle = true;
			catchAgentStatus = agentStatus;
			HeadsetUtils.error(getClass().getName(),"setAgentStatus","phone is not idle");
			return;
		}
		else
		{
			ccWaitPhoneIdle = false;
		}
		HeadsetUtils.notice(getClass().getName(),"setAgentStatus","agentStatus = "+agentStatus);
		// LOGIN is never sent to the headset as such; it is mapped to NOT_READY.
		if(agentStatus == AGENT_STATUS_LOGIN){
    		
    		isAgentLogin = true;
    		catchAgentStatus = AGENT_STATUS_NOT_READY;
    		headsetController.setAgentStatus(AGENT_STATUS_NOT_READY);

    	}
    	else if(agentStatus == AGENT_STATUS_LOGOUT)
    	{
    		isAgentLogin = false;
    		catchAgentStatus = agentStatus;
    		headsetController.setAgentStatus(AGENT_STATUS_LOGOUT);

    	}
    	else if(agentStatus == AGENT_STATUS_NOT_READY || agentStatus == AGENT_STATUS_READY){
    		isAgentLogin = true;
    		catchAgentStatus = agentStatus;
    		headsetController.setAgentStatus(agentStatus);

    	}else{
    		// An unknown value leaves isAgentLogin and catchAgentStatus unchanged, but
    		// ccWaitPhoneIdle has already been cleared above.
    		HeadsetUtils.error(getClass().getName(),"setAgentStatus","not a valid AgentStatus");
    	}
    }
    
    /**
     * Returns a one-element array holding one JSON object; the state goes in as a string, so state
     * 3 gives value "3".
     */
    private String[] combineSetAgentReqData(int state){
    	String encoding = "Integer";
    	String name = "AgentState";
    	String data = "";
		JsonEncoder.JsonObject agentReq = new JsonEncoder.JsonObject()
		    .put(JSON_TAG_ENCODING, encoding)
		    .put(JSON_TAG_NAME, name)
		    .put(JSON_TAG_VALUE, String.valueOf(state));
		data = agentReq.build();
    	String[] params = new String[1];
    	params[0] = data;
    	return params;
    }
    
    /**
     * Builds the request envelope: seconds since the epoch cast to int, client "phone", the
     * hostname property, the line-1 extension, the event code and the parameter list. For example,
     * a set request uses event 38 with one parameter, and a query uses 36 with none.
     */
    private String combineData(int eventCode,String[] paramList){
    	int time = (int)(System.currentTimeMillis()/1000);
    	String client = "phone";
    	// Assumes the hostname property is a StringProperty; the cast fails otherwise.
    	String deviceName = ((StringProperty)propertyManager.getProperty("device.settings.network.hostname")).getValue();
    	agentextension = SipLineProperty.getInstance(1).name;
    	String data = "";	
    	JsonEncoder.JsonObject jsonObj = new JsonEncoder.JsonObject()
	    					    		.put(JSON_TAG_TIME, time)
	    								.put(JSON_TAG_CLIENT, client)
	    								.put(JSON_TAG_DEVICENAME, deviceName)
	    								.put(JSON_TAG_AGENTEXTENSION, agentextension)
	    								.put(JSON_TAG_EVENTNAME, eventCode)
	    								.put(JSON_TAG_EVENTPARAM, paramList);
    	data = jsonObj.build();
    	HeadsetUtils.debug(getClass().getName(), "combineData", "Data: " + data);
    	return data;
    }
    
    private void assembleCcServiceUrl(int Index){
    	ccServiceUrl = hsServiceManager.getCcServiceUrl(Index);
    	HeadsetUtils.debug(getClass().getName(),"assembleCcServiceUrl","ccServiceUrl: "+ccServiceUrl);
    }


    /**
     * The flag and tempStatus are stored before sending, so handleServiceHttpErrRsp can resend the
     * same status on the secondary URL.
     */
    public void sendSetAgentStateReq(int state){
    	if(checkHeadsetCcReady())//will set agent's status
    	{
    		isSetAgentStateReq = true;
			tempStatus = state;
            assembleCcServiceUrl(UrlIndex);
    		String json = combineData(SET_AGENT_STATE_REQ,combineSetAgentReqData(state));
    		HeadsetUtils.notice(getClass().getName(),"sendSetAgentStateReq","ccServiceUrl: "+ccServiceUrl + "data: "+ json);
			    		    	
    		//send service request
    		hsServiceManager.httpReq(ccServiceUrl,"POST","",json);
    	}
    }
    
    /**
     * The query carries an empty parameter list and clears isSetAgentStateReq, so a failure is
     * retried as a query.
     */
    public void sendQueryAgentStateReq(){
    	if(checkHeadsetCcReady())//poll agent's status
    	{
    		isSetAgentStateReq = false;		
            assembleCcServiceUrl(UrlIndex);
    		String json = combineData(QUERY_AGENT_STATE_REQ,new String[0]);
    		HeadsetUtils.notice(getClass().getName(),"sendQueryAgentStateReq","ccServiceUrl: "+ccServiceUrl + "data: "+ json);
			    		    	
    		//send service request
    		hsServiceManager.httpReq(ccServiceUrl,"POST","",json);
    	}    	 	
    }
    
    /**
     * A non-empty body is not parsed; it only resets UrlIndex so the next request starts at the
     * primary URL. An empty body leaves the index as it was.
     */
    public void CCResponse( String response){
		if(response.length() == 0){
			HeadsetUtils.notice(this.getClass().getName(), "CCResponse", "body length is 0, so do nothing");
		}
		else{
			try {
	           UrlIndex = 0;
				HeadsetUtils.notice(this.getClass().getName(),"CCResponse","");
			} catch (Exception e) {
				HeadsetUtils.error(this.getClass().getName(), "CCResponse", "exception happen: "+e.getMessage());
			} 
		}
    }
     
    private boolean isPrimaryUrlUsed(){
    	return UrlIndex == 0;
    }
    
    private boolean isSecondaryUrlUsed(){
    	return UrlIndex == 1;
    }
    
    /**
     * Trace: a set request on URL 0 fails, so the index becomes 1 and tempStatus is resent; if
     * that fails too, the error is logged and the index returns to 0.
     */
    public void handleServiceHttpErrRsp(HttpRequestContext rspContext){

    	if(isSetAgentStateReq)//send setAgent request
    	{
	    	if(isPrimaryUrlUsed()){
	    		UrlIndex = 1;
	    		// sendSetAgentStateReq checks readiness again; if the phone is no longer idle
	    		// nothing is sent, and the index stays at 1 for the next request.
	    		sendSetAgentStateReq(tempStatus);
	    	}else if(isSecondaryUrlUsed()){
	    		HeadsetUtils.error(getClass().getName(), "handleServiceHttpErrRsp", "send set state request failed, due to primary and secondary urls are unreachable.");
	    		UrlIndex = 0;
	    	}
    	}
    	else//send query agent request
    	{
	    	if(isPrimaryUrlUsed()){
	    		UrlIndex = 1;// go to use secondary url
	    		sendQueryAgentStateReq();
	    	}else if(isSecondaryUrlUsed()){
	    		HeadsetUtils.error(getClass().getName(), "handleServiceHttpErrRsp", "send query state request failed, due to primary and secondary urls are unreachable.");
	    		UrlIndex = 0;
	    	}
    	}
    }
    
    /**
     * Sends a GET to the config URL at the current index. For example, extension "1001" replaces
     * the {extension} placeholder in the template.
     */
    public void CCRequestOnConfig(){
    	if(checkHeadsetCcReady())
    	{
            String configUrl = hsServiceManager.getCcConfigUrl(UrlIndex);
    		agentextension = SipLineProperty.getInstance(1).name;
    		HeadsetUtils.debug(getClass().getName(), "CCRequestOnConfig","template cc config Url: "+configUrl);    		
    		ccConfigUrl = StringUtil.replaceMultipleText(
    				configUrl,
	      			new String[]{URL_PARAM_EXTENSION},
	      			new String[]{agentextension});
	      	HeadsetUtils.notice(getClass().getName(), "CCRequestOnConfig","assembled cc config Url: "+ccConfigUrl);
	      	hsServiceManager.httpReq(ccConfigUrl,"GET","","");	      	
    	}
    }
    
    /**
     * Only an "Enable" integration value leads on to the agent-state query.
     */
    public void CCResponseOnConfig(String response){
    	if(response.length() == 0){
    		HeadsetUtils.notice(this.getClass().getName(), "CCResponseOnConfig", "body length is 0, so do nothing");
    	}else
    	{
    		parseExtentionInJson(response);
    		if(isExtensionEnable())
    		{
    			// Resets to the primary URL, because the config request may have succeeded on the
    			// secondary one.
    			UrlIndex = 0;
				sendQueryAgentStateReq();
    		}
    		else
    		{
    			HeadsetUtils.error(this.getClass().getName(), "CCResponseOnConfig", "this extension does not belongs to an agent and CC integration");
    		}
    	}	
    }
    
    /**
     * Uses the same UrlIndex as the service requests, so the fallback state carries over between
     * config and service calls.
     */
    public void handleConfigHttpErrRsp(HttpRequestContext rspContext){

    	if(isPrimaryUrlUsed()){
    		UrlIndex = 1;
    		CCRequestOnConfig();
    	}else if(isSecondaryUrlUsed()){
    		HeadsetUtils.error(getClass().getName(), "handleConfigHttpErrRsp", "send config request failed, due to Primary and secondary Urls are unreachable.");
    		UrlIndex = 0;
    	}
    }
    
    public boolean isExtensionEnable(){
    	return AGENT_STATUS_ENABLE.equals(extensionCcIntegration);
    }
    
    /**
     * If parsing or a cast fails, the exception is caught and extensionCcIntegration keeps its
     * previous value.
     */
    private void parseExtentionInJson(String document)
    {
    	JSONParser parser = new JSONParser();
        try {
            JSONObject jsonObj = (JSONObject)parser.parse(document);
            extensionCcIntegration = (String)jsonObj.get(JSON_TAG_EXTENSIONCCINTEGRETION); //Enable(agent) or Disable(not agent)

            HeadsetUtils.debug(getClass().getName(), "parseExtentionInJson", "extensionCcIntegration: "+extensionCcIntegration);
        } catch (Exception e) {
            HeadsetUtils.error(getClass().getName(), "parseExtentionInJson", "exception happen: "+e.getMessage());
            TraceDefaults.traceInterface.printStackTrace(e);
        }        
    }
    
    /**
     * Exact, case-sensitive match against the notify constant; a null message would throw.
     */
    public boolean isServiceChanged(String notifyMsg){
    	return notifyMsg.equals(SERVICE_CONFIG_CHANGE);
    }
    
    public boolean isHSConfigChanged(String notifyMsg){
    	return notifyMsg.equals(HS_CONFIG_CHANGE);
    }
    
    /**
     * A service-change message rediscovers services; an HS config change restarts the
     * config-then-query chain; anything else is only logged.
     */
    public void receiveCCNotifyMsg(String notifyMsg){
    	if(isServiceChanged(notifyMsg))
    		hsServiceManager.discoverHeadsetServices();
    	else if(isHSConfigChanged(notifyMsg))
    		CCRequestOnConfig();
    	else{
    		HeadsetUtils.error(getClass().getName(), "receiveCCNotifyMsg", "invalid status: %s"+notifyMsg);
    	}
    }
}
