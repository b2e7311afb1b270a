/*
 * Builds the data record for a built-in visual voicemail app from a configured service. The
 * constructor names the app from the service URL up to its '?' and resolves the UI class once,
 * caching it in a static field. It then URL-decodes the full URL and splits its query arguments
 * into a name-to-value table. toString returns the decoded URL.
 */
package cip.app;

import cip.cfg.XmlServiceObject;
import cip.srvc.Url;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Hashtable;

/**
 * Visual VoiceMail App data.
 */
public class VVMAppData extends BuiltInAppData {
	public static final String APP_ID = "Cisco/VisualVoiceMail";
	
	private Hashtable appParams;
	private String urlWithParams;
	
	public VVMAppData(final XmlServiceObject svc){
		super( 
			BuiltInAppFactory.getProperName(parseAppUri(svc), svc.getName()),
			AppDataRepository.genericIcon,
			APP_ID,
			visualVoiceMailClass != null? visualVoiceMailClass : (visualVoiceMailClass = classForName("cip.vvm.ui.VisualVoiceMail"))	
		);
		parseParams(svc.getUrl());
	}
	
	private static String parseAppUri(final XmlServiceObject svc){
		String sappURI =svc.getUrl();
		
		if (! sappURI.equals(""))
		{
			int iParams = sappURI.indexOf("?");
			if (iParams != -1) 
				return sappURI.substring(0,iParams);
		}  
		return "";
	}
	public void parseParams(String app){
		try {
			// If decoding throws, urlWithParams keeps its earlier value, which is null on the
			// first call.
			urlWithParams = URLDecoder.decode(app,"utf-8");
		} catch(UnsupportedEncodingException ex) {
			TraceDefaults.traceInterface.error(getClass().getName(), "?", ex.toString());
        }
		appParams = new Hashtable();
		try {
			Object[] attrs =Url.getArguments(urlWithParams).values().toArray();
			for(int i =0;attrs !=null && i <attrs.length;i++){
				Url.QueryStringArgument attr=(Url.QueryStringArgument) attrs[i];
				appParams.put(attr.getName(),attr.getValue());
			}
		} catch (Exception e) {
			// Any parse failure leaves an empty table rather than a partly filled one.
			appParams = new Hashtable();
		}
	}

	public Hashtable getAppParams(){
		return appParams;
	}
	
	public String toString() {
		return urlWithParams;
	}
    /**
     * Shared by all instances and filled on the first construction.
     */
    private static Class visualVoiceMailClass;
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // The checked exception is rethrown as an error, so this call can sit inside the
            // super(...) argument list.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

}
