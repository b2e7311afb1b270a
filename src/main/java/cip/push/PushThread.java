package cip.push;

import cip.logger.Level;
import cip.props.Property;
import cip.setg.ScreenSaveProperty;
import cip.srvc.XsiMacro;
import cip.sys.SystemThread;
import cip.util.BlockingQueue;
import cip.xml.XmlDocument;
import cip.xml.XmlErrorObject;
import cip.xml.XmlResponseObject;
import cip.xsi.XmlExecuteItemElement;
import cip.xsi.XmlExecuteObject;

public class PushThread extends SystemThread {

    private BlockingQueue queue;
    private final int MAX_ELEMENTS = 10;
    private ScreenSaveProperty screenSaveProperty;
    static Class xmlExecuteObjectClass;

    public PushThread() {      
	super(null, "PushThread");
	queue = new BlockingQueue("PushThread",MAX_ELEMENTS,MAX_ELEMENTS,this);
	start();
    }

    protected boolean onInitialize() {
	if (Property.propertyExists("device.settings.powersave")) {
	    screenSaveProperty = 
		(ScreenSaveProperty) Property.getProperty("device.settings.powersave");
	} else {
	    screenSaveProperty = new ScreenSaveProperty();
	    Property.addProperty("device.settings.powersave", screenSaveProperty, true);
	}

	return super.onInitialize();
    }

    public void onRun() {

	while (isRunning()) {

	    try {
		PushElement element = (PushElement) queue.take();
		if (element != null) {
		    execute(element);
		}
	    } catch (InterruptedException e){}
	}
    } 
    
    /**  
     * Execute the push request in element.
     */
    protected void execute(PushElement element) {
	PushRequest request = element.getPushRequest();
		
	if(request == null) { return; }
			
	//check if the request is of type executeobject
	XmlDocument xml = (XmlDocument)request.getXmlDocument(); 
	if(xml != null && xml.getClass().equals( 
	    (xmlExecuteObjectClass == null) ? 
	    (xmlExecuteObjectClass =  classForName("cip.xsi.XmlExecuteObject")) : xmlExecuteObjectClass )) {		
	    //its a executeobject
	    XmlExecuteObject executeObject = (XmlExecuteObject)xml; 

	    XmlExecuteItemElement[] executeItemArray = executeObject.getExecuteItems();
	    int size = executeItemArray.length;
	    
	    String currentUri = new String();
					
	    //create a pending element
	    PendingElement pendingElement = new PendingElement(element, size);
	    PushService.addRequestPending(pendingElement);

	    for(int i=0; i<executeItemArray.length; i++) {
			String previousUri = currentUri;
			currentUri = executeItemArray[i].getUrl();
			
			TraceDefaults.traceInterface.info(getClass().getName(), "execute", 
			    "Sleep for 100ms previous="+previousUri+" current="+currentUri+" i="+i+" total="+executeItemArray.length);

			try {
			    Thread.sleep(100);
			}
			catch( InterruptedException e ) {
			    TraceDefaults.traceInterface.printStackTrace(e);
			}
	
			if(XsiMacro.isMacro(currentUri)) {
			    if(TraceDefaults.checkLevel(Level.WARN)) {
				TraceDefaults.traceInterface.warn(getClass().getName(), "?",
				    "PushThread::execute--(Macro:("+currentUri+")"+
				    "not allowed in execute objects"+
				    "),WILL NOT EXECUTE\n");
			    }
			    pendingElement.addUriResponse(currentUri, "Invalid URI",
				1);
			}
			else {
				// Search for the URI
				UriRegistryEntry entry = UriRegistry.search(currentUri);
				
				// Display on if this is an xsi/external request and valid URI
				if (entry != null && 
					!currentUri.toLowerCase().startsWith("display") &&
					!currentUri.equals("RTPTx:Stop")) 
				{
					setDisplayOn(); 
				}
				
				if(entry != null && (entry.allowExternal || element.getPushRequest().isInternalRequest() ) ) {
					if(currentUri.startsWith("http:")) {
						try {
							entry.fireEntry(pendingElement, currentUri, executeItemArray[i].getPriority());
						}
						catch(Exception e) {
							if(TraceDefaults.checkLevel(Level.NOTICE)) {
								TraceDefaults.traceInterface.printStackTrace(e);
							}
							pendingElement.addUriResponse(currentUri, "URI Exception",
								6);
						}
					}
					else {
						try {
						    entry.fireEntry(pendingElement, currentUri);
						}
						catch( Exception e ) {
							if(TraceDefaults.checkLevel(Level.NOTICE)) {
								TraceDefaults.traceInterface.printStackTrace(e);
							}
							pendingElement.addUriResponse(currentUri, "URI Exception",
								6);
						}
					}
				} else {
					pendingElement.addUriResponse(currentUri, "URI not found", 
						6);
				}
			}
		} // End of for
		
		// Adding the URI Response when the execute object
		// is empty so that I can knock off the pending list
		// If not result in a timeout and reporting the system
		// idle time as 0 instead of exact.
		 if (size == 0) {
		 	pendingElement.addUriResponse("Execute object is empty", "null", 
		 		6);
		 } 
		
    	} else {
			// This is an XML request
			setDisplayOn();
			executeXmlObject(xml, element);
		}
	}

    private void executeXmlObject(XmlDocument xml, PushElement pushElement) {
	XmlRegistryEntry entry = null;
	
	//create a pending element
	PendingElement pe = new PendingElement(pushElement, 1);
	PushService.addRequestPending(pe);
	
	PushResponse response = pushElement.getPushResponse();
	
	if (xml == null) {
	    // if xml object is null, return a error response
		pe.addXmlResponse(new XmlErrorObject(1), 400);
	} else {
		entry = XmlRegistry.search(xml);
		 
	    if (entry != null) {
		try {
		    entry.fireEntry(xml, pe);
		}
		catch (Exception e) {
		    if (TraceDefaults.checkLevel(Level.ERROR)) {
				TraceDefaults.traceInterface.error(getClass().getName(), "?", e.toString());
		    }

		    response.addResponseItem(0, xml.toString(), "ERROR ", 
			String.valueOf(6));
		} 
	    } else {
	    	response.addResponseItem(0, "NULL","ERROR NO LISTENER", 
			String.valueOf(6));		
	    }
	}
	
	if (response.responseObject instanceof XmlResponseObject &&
			((XmlResponseObject)response.responseObject).xmlToString().indexOf("ResponseItem") == -1) {				
		// Add a response item with SUCCESS.
		response.addResponseItem(0, xml.toString(), "SUCCESS", String.valueOf(0));
		TraceDefaults.traceInterface.crit(toString(), "executeXmlObject", "Response obj is empty. Created dummy response");
	}

    }

    protected void provokeShutDown() {
		enqueue(new PushElement(null,null,null));
    }

    protected void onUninitialize() {
		
		super.onUninitialize();
    }

    public void enqueue(PushElement element) {
	try {
	    queue.put(element);
	} catch(InterruptedException e) {}
    }

    // Turns display on and sets the amount of idletime
    // to the value set by the customer.
    private void setDisplayOn() {
	//turn on display
	String xsi  = "Display:On";
	long    min  = screenSaveProperty.getIdleDuration();
	min = min / 1000 / 60; //Returns minutes
	xsi = xsi + ":" + min;
	UriRegistry.executeUri(xsi);
    }

	    /**
     *
     * Returns the Class object associated with the class
     * or interface with the given string name.
     *
     */
    static Class classForName(String name) { 
	try  { return Class.forName(name); }
	catch( ClassNotFoundException e ) { throw       (NoClassDefFoundError) new NoClassDefFoundError().initCause(e); }
    }

}
