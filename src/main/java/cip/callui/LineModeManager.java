package cip.callui;

import cip.comp.QtProvider;
import cip.logger.Level;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.sys.MessageQueueManager;
import cip.sys.SystemManager;

/**
 *  manages both LineModels:<br>
 *  it controls which LineModel is active<br>
 *    <br>
 *  it observes the line mode property and hands the current LineModel to the CallUiModel
 */
public class LineModeManager implements IPropertyListener {
    
    private CallUiModel         callUiModel                     = null;
    private AbstractLineMode    sessionLineModel                = null;
    private AbstractLineMode    enhancedLineModel               = null;
    
	private BooleanProperty             lineModeProperty;
	private IPropertyListener.Proxy		propertyListener;

	/**
	 * Creates a new instance of LineModeManager
	 */
	public LineModeManager(CallUiModel callUiModel) {
        this.callUiModel = callUiModel;
        
        sessionLineModel    = new SessionLineMode( this.callUiModel );
        enhancedLineModel   = new EnhancedLineMode( this.callUiModel );
    }
    
	/**
	 * Activate linemodel.
	 */
	protected void initialize() {
        
        sessionLineModel.initialize();
        enhancedLineModel.initialize();
        
        // observe line mode property changes
        MessageQueueManager queueManager = callUiModel.getApplicationProxy().getQueueManager();
		propertyListener = (IPropertyListener.Proxy) queueManager.createProxy(new IPropertyListener.Dispatcher(this),IPropertyListener.FAMILY);
		lineModeProperty = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.linemode");
		lineModeProperty.addListener(propertyListener);
        
        setLineModelToCallUi();
        
    }
    
    /**
     * set current linemodel to callUi and adjust focus and style
     */
    private void setLineModelToCallUi(){
        boolean isEnhancedMode = lineModeProperty.getValue();
        callUiModel.setLineModel( isEnhancedMode ? enhancedLineModel : sessionLineModel );
        
        if ( isEnhancedMode )
            callUiModel.setFocusElement("LINE"); // only for enhance mode
        else
            callUiModel.setFocusElement("HEADER"); // only for session mode, recover focus
        
        QtProvider.setCallUiStyle( lineModeProperty.getValue() );
    }
    
	/**
	 * Dispose linemodel manager.
	 */
	protected void dispose() {
        
        sessionLineModel.dispose();
        enhancedLineModel.dispose();
        
        lineModeProperty.removeListener(propertyListener);
        MessageQueueManager queueManager = callUiModel.getApplicationProxy().getQueueManager();
		queueManager.removeProxy(propertyListener);
    }
    
    public void propertyChanged(Property property) {
        // simply log
        if( property.getName().equals("device.settings.config.vendorconfig.linemode")){
            if (TraceDefaults.checkLevel(Level.DEBUG))
                TraceDefaults.traceInterface.debug(this.getClass().getName(),"?","propertyChanged: "+lineModeProperty.getValue());
        }
    }
    
    public void propertyAdded(Property property) {}
    public void propertyRemoved(Property property) {}
    
    /**
	 * re-applies the current line model when the ui goes in service
	 */
	protected void inService() {
        setLineModelToCallUi();
    }
    
    /**
     * true if the enhanced line mode is configured, false for session mode
     */
    public boolean isEnhancedLineMode(){
        return lineModeProperty.getValue();
    }
}
