/*
 * Maps document classes to registry entries and passes documents that have an entry to the push
 * service. register keeps only the first entry for each class. search tries the document's exact
 * class first, then the entry stored under the base document class. executeXml hands a request to
 * the push service, and the shared listener only traces the replies.
 */
package cip.push;

import cip.logger.Level;
import cip.sys.SystemManager;
import cip.xml.XmlDocument;

import java.util.Hashtable;

public class XmlRegistry {

    /**
     * Keys are Class objects and values are XmlRegistryEntry instances.
     */
    private static Hashtable registry = new Hashtable();
    private static IPushListener thePushListener = new IPushListener() {
        public void pushResponse(PushElement element) {
	    trace("Got response: "+element.getPushResponse().responseObject.xmlToString());
	}
    };
    private static final String CLASS_NAME = "XmlRegistry";

    private static void trace(String msg) {        
	if(TraceDefaults.checkLevel(Level.INFO)) {
	    TraceDefaults.traceInterface.info(CLASS_NAME, "?", msg);
	}
    }

    private XmlRegistry() {}

    public static void dispose() {
	registry.clear();
	thePushListener = null;
    }
    
    protected static void register (Class xmlName, XmlRegistryEntry xmlRegistryEntry){
        trace("Register: "+xmlName+" entry="+xmlRegistryEntry+" registeredBefore="+registry.containsKey(xmlName));
		// A repeated registration for the same class is ignored, so the first entry stays until it
		// is removed.
		if (!registry.containsKey(xmlName)) {
			registry.put(xmlName, xmlRegistryEntry);
		}        
    }

    protected static XmlRegistryEntry search(XmlDocument doc){
        if (registry.containsKey(doc.getClass())){
            return (XmlRegistryEntry)registry.get(doc.getClass());
        }
        // Subclasses without their own entry fall back to the base document class, which is looked
        // up once and cached in xmlDocumentClass.
        return (XmlRegistryEntry)registry.get(
	    (xmlDocumentClass == null) ? 
	    (xmlDocumentClass = classForName("cip.xml.XmlDocument")) : xmlDocumentClass );
    }

    public static void executeXml(XmlDocument xml) {
	if(search(xml) != null) {
	    trace("Executing "+xml.toString());
	    PushRequest request = new PushRequest(xml, true);
	    PushResponse response = new PushResponse(0);

	    IPush iPush = (IPush)SystemManager.getService( 
		(ipushClass == null) ? 
		(ipushClass =  classForName("cip.push.IPush")) : ipushClass).getInterface( 
		    (ipushClass == null) ? 
		    (ipushClass =  classForName("cip.push.IPush")) : ipushClass);
	    iPush.pushRequest(new PushElement(request, response, thePushListener));
	} else {
	    trace("Didn't execute "+xml.toString()+". No listener.");
	}
    }

    protected static void unRegisterXml (XmlRegistryEntry xmlRegistryEntry){
		// Removal uses the entry's getXml value as the key, so it only takes effect when that
		// equals the key given to register.
		registry.remove(xmlRegistryEntry.getXml());
	}

     static Class xmlDocumentClass;
     static Class ipushClass;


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
