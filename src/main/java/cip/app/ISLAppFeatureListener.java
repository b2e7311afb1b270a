package cip.app;

import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.ParamMessage;

/**
 * Used to communicate user contactable requests to the Feature Manager. Typically implemented by
 * the interface (e.g., uis) layer.
 */
public interface ISLAppFeatureListener extends IFeatureListener{
	/**
	 * Message Family for MessageSinks | InterfaceProxies.
	 */
	public static final MessageFamily FAMILY = new MessageFamily(){
    	public short getID(){return 3084;}
    	public InterfaceProxy createProxy(MessageSink sink){return new Proxy(sink);}
    };
    
	/**
	 * Request the specified Application.
	 * @param feature The Feature to invoke.
	 * @param invocationType The invocation type associated to this invocation 
	 */
	public void appFeatureInvoked(Feature feature, int invocationType);
    
	/**
	 * Terminate the Application associated with the Feature.
	 * @param feature
	 */
	public void appFeatureClosed(Feature feature); 
	
	/**
	 * Request the specified Application.
	 * @param feature The Feature to request.
	 * @param request A opaque id specific to an app
	 */
	public void appFeatureInvoked(Feature feature, String request);

    ////////////////////////////////////////// USER IMPLEMENTED INTERFACES /////////////////////////////////////////////

	/**
	 * Object that library user implement for converting Method calls to Message calls. Library
	 * user get to use the InterfaceMessageDistributor to fire the events to multiple listeners.
	 */    
    public final static class Dispatcher implements MessageSink{
    	private final ISLAppFeatureListener listener;
    	public Dispatcher(ISLAppFeatureListener listener){
    		this.listener = listener;
    	}
    	public void sinkMessage(Message m){
    		sinkMessage(listener, m);
    	}
    	private static void sinkMessage(ISLAppFeatureListener listener, Message m){
    		// Implemented parent interfaces //
	    	if (m.getFamily().getID() == IFeatureListener.FAMILY.getID()) {
		    	ParamMessage pm = (ParamMessage)m;
	    		listener.featureInvoked(
	    			(Feature)pm.getParam1(), 
	    			((Integer)pm.getParam2()).intValue()
	    		);
	    	// Native interface //
	    	} else if (m.getFamily().getID() == FAMILY.getID()) {
	    		ParamMessage pm = (ParamMessage)m;
	    		final Feature param1 = (Feature)pm.getParam1();
		    	switch(m.getID()){
		    	case Proxy.ID_G4APP_FEATURE_INVOKED:
		    		listener.appFeatureInvoked(
		    			param1, 
		    			((Integer)pm.getParam2()).intValue()
		    		);
		    		break;
		    	case Proxy.ID_G4APP_FEATURE_CLOSED:
		    		listener.appFeatureClosed(
		    			param1
		    		);
		    		break;
		    	case Proxy.ID_XSIAPP_FEATURE_INVOKED:
		    		listener.appFeatureInvoked(param1, (String)pm.getParam2());
		    		break;
		    	}
	    	}
		}
    }

	/**
	 * Object that library user implement for transaction processing. Events are not processed
	 * instantly rather they are queued up and processed at a later time. Normally to be used
	 * from the interface side of the system.
	 */    
    public final static class Proxy extends InterfaceProxy implements ISLAppFeatureListener{
    	private static final short ID_FEATURE_INVOKED		 			= 0,
    							   ID_G4APP_FEATURE_INVOKED				= 1,
    							   ID_G4APP_FEATURE_CLOSED				= 2,
    							   ID_XSIAPP_FEATURE_INVOKED			= 3;
    	public Proxy(MessageSink sink){super(sink);}
		public void featureInvoked(Feature feature, int invocationType){
    		getSink().sinkMessage(
    			new ParamMessage(
    				IFeatureListener.FAMILY, 
    				this, 
    				ID_FEATURE_INVOKED,
    				feature,
    				new Integer(invocationType)
    			)
    		);
    	}
		public void appFeatureInvoked(Feature feature, int invocationType){
    		getSink().sinkMessage(
    			new ParamMessage(FAMILY, this, ID_G4APP_FEATURE_INVOKED, feature, new Integer(invocationType))
    		);
    	}
    	public void appFeatureClosed(Feature feature){
			getSink().sinkMessage(
    			new ParamMessage(FAMILY, this, ID_G4APP_FEATURE_CLOSED, feature)
    		);
    	}
		public void appFeatureInvoked(Feature feature, String request){
    		getSink().sinkMessage(
    			new ParamMessage(FAMILY, this, ID_XSIAPP_FEATURE_INVOKED, feature, request)
    		);
    	}
    }
}
