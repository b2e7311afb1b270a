package cip.comp;

import cip.app.Application;
import cip.app.ApplicationEnvironment;
import cip.app.IApplicationListener;
import cip.app.IFeatureListener;
import cip.app.ModeInfoIF;
import cip.logger.Level;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;

public abstract class ComponentApplication extends Application{
	protected SLTaskModel theTaskContainer;
	
	private boolean requestToLoseFocus = false;
	
	protected boolean closeAppOnRequestToLoseFocus;
	
    protected IApplicationListener.ActiveStateChangeCause closeCause;
    
    private boolean requestToShutdown = false;
    
    private final MessageSink messageSink = new MessageSink()
    {
        public void sinkMessage(Message msg)
        {
        	if(theTaskContainer != null){
        		theTaskContainer.sinkMessage(msg);
        		onFocusMessage();
        		userInteractionOccurred();
        	}
        }
    };
    
    public MessageSink getGlobalSink(MessageFamily family)
    {
        if(family.equals(IFeatureListener.FAMILY))
        {
          return messageSink;
        }
        return super.getGlobalSink(family);
    }
    
    /**
     * Sent when this application is being unloaded.
     */
    protected final synchronized void requestToShutdown() {
        if(isInFocus()) {
            requestToShutdown = true;
            lostFocus(getEnvironment(), 1);
        } else
        	unloaded();
    }
    
    /**
     * Sent by the application controller to request this application
     * to lower itself and lose focus.
     */
    public final synchronized void requestToLoseFocus(IApplicationListener.ActiveStateChangeCause cause) {
        requestToLoseFocus = true;
        closeAppOnRequestToLoseFocus = false;
        closeCause = cause;
        if(isInFocus()) {
          lower();
        } else {
          lower();
          lostFocus(getEnvironment(), 1);
        }
    }

    /**
     * Sent by the application controller to request this application
     * to lower itself, close and lose focus.
     */
    public final synchronized void requestToClose(IApplicationListener.ActiveStateChangeCause cause) {
        boolean wasCloseAppOnRequest = closeAppOnRequestToLoseFocus;
        requestToLoseFocus = true;
        closeAppOnRequestToLoseFocus = true;
        closeCause = cause;
        if (!wasCloseAppOnRequest) {
          if(isInFocus()) {
              lowerFully();
          } else {
              lowerFully();
              lostFocus(getEnvironment(), 1);
          }
        }
    }

    /**
     * Sent by the application controller to request this application to
     * minimize itself.
     */
    public final synchronized void requestToMinimize() {
        requestToLoseFocus = true;
        closeAppOnRequestToLoseFocus = false;
        minimize();

    }
    
    protected final synchronized void lostFocus(ApplicationEnvironment environment, int par)
    {
        if (par != 1)
        {
            if (!grantFocus())
            {
                noYieldFocus();
                return;
            }
        }

        try
        {
            TraceDefaults.debug(this.getClass().getName(), "lostFocus", "requestToLoseFocus:" +
                                requestToLoseFocus + ", closeAppOnRequestToLoseFocus:" +
                                closeAppOnRequestToLoseFocus);
            onLostFocus(environment, requestToLoseFocus && closeAppOnRequestToLoseFocus);
        }
        catch (Exception e)
        {
            yieldFocus();
            
            if (TraceDefaults.checkLevel(Level.ERROR))
            {
                TraceDefaults.traceInterface.error(ComponentApplication.class.getName(),
                                                   "lostFocus",
                                                   "Error when lostFocus");
                TraceDefaults.traceInterface.printStackTrace(e);
            }
        }
    }
    
    /**
     * Called when the application has gained the focus on all levels.
     * <br>Subclasses overriding this method must call the super version.
     * @param environment information about the application's environment
     * 	(its visiblity, type etc.).
     */
    public void gotFocus(ApplicationEnvironment environment)
    {
        setHelpIds();

    	  onGotFocus(environment);
        super.gotFocus(environment);
    }
    
    /**
     * Sent to complete the lowering of the application, allows
     * the "yield" of the selected task model.
     */
    public final synchronized void loseFocusComplete() {
    	if(!isActive() && theTaskContainer != null)
    	{
    		theTaskContainer.resetFeatures();
    		theTaskContainer.theFocusModel = null;
    	}
        yieldFocus();
        if (requestToShutdown) {
            requestToShutdown = false;
      	  	unloaded();
        }
    }
    
    /**
     * Sent when this application has fully gained the focus.
     */
    protected final synchronized void gainFocusComplete() {
        requestToLoseFocus = false;
        closeAppOnRequestToLoseFocus = false;
        if (theTaskContainer != null) {
            theTaskContainer.enableFeatures();
        }
    }
    
    /**
     * Called when a top-level component is minimized.
     */
    protected final synchronized void minimized(ApplicationEnvironment environment) {
    	
    	onMinimized(environment);
    }
    
    /**
     * Invoked device informatin request.
     * <br>Provides the selected model with the request to return info
     * associated with the item.
     */
    public final synchronized void selectedInfo()
    {
        if(isInFocus() && theTaskContainer != null)
        {
            theTaskContainer.selectedInfo();
        }
    }
    
    /**
     * Returns the mode specific info for the top-level component
     * as specified by the Application Controller.
     */
    public void getModeInfo(ModeInfoIF result) {
            theTaskContainer.getModeInfo(result);
    }
    
    /**
     * Invoked when a message arrives that this application has focus for.
     * <br>Override in subclass to receive notification.
     * <br>The default implementation does nothing.
     */
    protected void onFocusMessage(){}
    
    /**
     * Invoked when an action occurs that indicates that user interaction has occurring.
     * <br>Override in subclasses to receive this notification.
     * <br>The default implementation does nothing.
     */
    protected void userInteractionOccurred() {}
    
    /**
     * Abstract method invoked when this application gains the focus.
     * @param environment the ApplicationEnvironment in which
     *  this application is gaining Focus.
     */
    protected abstract void onGotFocus(ApplicationEnvironment environment);
    
    /**
     * Abstract method invoked when this application loses the focus.
     * @param heavyMemoryMode true if the application was requested to close.
     * @see #closeAppOnRequestToLoseFocus
     */
    protected abstract void onLostFocus(ApplicationEnvironment environment, boolean heavyMemoryMode);
    
    /**
     * Abstract mehod invoked when this application is minimized.
     * @param environment the ApplicationEnvironment in which
     * 	this application is being minimized in.
     */
    protected abstract void onMinimized(ApplicationEnvironment environment);
    
    /**
     * Help ids for the application.
     */
    protected abstract void setHelpIds();
    
    /**
     * Always returns null.
     */
    public final Component2ControlIF getControl()
    {
      return null;
    }
    
    /**
     * Decides whether focus is given up when it is lost without termination.
     * <br>The default implementation returns false.
     */
    protected boolean grantFocus(){
      return false;
    }

    public IApplicationListener.ActiveStateChangeCause getCloseCause() {
      return closeCause;
    }
    
    /**
     * Returns the SL Task container.
     */
	public final SLTaskModel getTaskContainer() {
		return theTaskContainer;
	}
	
    public synchronized boolean isRequestToCloseApp() {
      return closeAppOnRequestToLoseFocus;
    }
}
