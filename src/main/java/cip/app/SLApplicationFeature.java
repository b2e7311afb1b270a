package cip.app;

/**
 * Used to provide features that can be bound to Elements. Commonly used in building applications
 * and services.
 *
 * This is similar to ApplicationFeature class but customized for applications running in service layer
 * to support application to deliver result. 
 */
public class SLApplicationFeature extends ApplicationFeature{
	private ISLAppFeatureListener listener = null;

    public SLApplicationFeature() {}
    public SLApplicationFeature(String label, int icon, boolean enabled, int disabledIcon, Object id, int fastIndex){
    	super( label,  icon,  enabled,  disabledIcon,  id,  fastIndex);
    }
    
    /**
     * Sets the listener attached to this object. For internal use
     */
   public void setListener(ISLAppFeatureListener listener){
    	super.setListener(listener);
        this.listener = listener;
    }
    
    public void invokeApp(int invocationType) {
        if(listener != null)
        	listener.appFeatureInvoked(this, invocationType);
    }
    
    public void closeApp() {
        if(listener != null)
        	listener.appFeatureClosed(this);
    }
    
    public void processAppRequest(String request){
    	if(listener != null)
    		listener.appFeatureInvoked(this, request);
    }
}
