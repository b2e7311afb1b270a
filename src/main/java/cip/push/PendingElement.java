package cip.push;

import cip.http.HttpPushRequest;
import cip.logger.Level;
import cip.xml.XmlBaseRspObject;
import cip.xml.XmlObject;

public class PendingElement {

	private PushElement element;
	private boolean isResponseComplete = false;
	private int	maxUris;
	private int returnedUris = 0;

	public PendingElement(PushElement _element, int numUris) {
		element = _element;
		maxUris = numUris;
		isResponseComplete = false;
	}
	
	public PushElement getPushElement() {
		return element; 
	}

	public boolean isHttpRequest() {
		return (element.getPushRequest() instanceof HttpPushRequest) ? true : false;		
	}

	protected void setElementStatus(int status){
		element.setStatus(status);
	}

	public void setElementError(int error){
		element.setError(error);
	}

	public boolean isResponseComplete() {
		return isResponseComplete;
	}

	private void finishResponse() {
		PushService.removeRequestPending(this);
		element.setStatus(3);
		//notify the registered listener
		if(element.getPushListener() != null) {
			element.getPushListener().pushResponse(element);
		}
		isResponseComplete = true;		
	} 

	public void addXmlResponse(XmlObject rspXmlObject) {
        addXmlResponse(rspXmlObject, 0);
   }

    public void addXmlResponse(XmlObject rspXmlObject, int error) {
        //set the responseobject in the pushresponse
        element.getPushResponse().setXmlReturn(rspXmlObject);
        // set the error in the pushelement
        element.setError(error);
        finishResponse();
    }

	public void addXmlRspObject(XmlBaseRspObject rspObject, 
				int status,	int error) {
		//set the responseobject in the pushresponse
		element.getPushResponse().setXmlRspObject(rspObject);
		// set the error in the pushelement
		element.setError(error);
		element.setStatus(status);
		finishResponse();
	}

	public void addUriResponse(String uri, String response,	int error) {
		element.getPushResponse().addResponseItem(returnedUris++, uri, response, String.valueOf(error));
		// The returned number of urls and maxUris is the same then return the response since all the uri
		// have been processed.
		if(returnedUris >= maxUris) {
			finishResponse();
		}
	}
	
	protected void timedOut() {
		int index = returnedUris;
		
		while (index < maxUris) {
			if (TraceDefaults.checkLevel(Level.INFO)) {
				TraceDefaults.traceInterface.info(getClass().getName(), "?", "Timed out: "+index);
			}
			addUriResponse("URI: " + index, " Timed out", 5);
			index++;
		}
	}

}
