package cip.callui;

import cip.callagent.CallFeaturesProperty;
import cip.callagent.LineProperty;
import cip.logger.Level;
import cip.props.IntegerProperty;
import cip.sys.SystemManager;
import cip.userio.KeyAction;

/**
 * Handles the line key press event.
 */
public class LineKeyHandler extends AbstractLineKeyHandler {

	/**
	 * Creates a {@code LineKeyHandler} for the given call UI model.
	 * 
	 * @param callUiModel represents the {@link CallUiModel} model
	 */
	public LineKeyHandler(CallUiModel callUiModel) {
		super(callUiModel);
	}

	/**
	 * Processes the line key event.
	 * 
	 * An intercom line invokes its feature only when call features are
	 * enabled. A mobile line changes the filter and, when no mobile device
	 * is connected and settings access is allowed, invokes the HFU feature.
	 * Any other line changes the filter.
	 * 
	 * @param index the line key index
	 * @param action the key action occurred
	 */
	public void processLineKeyEvent(int index, KeyAction action) {	
	    
		CallFeaturesProperty callfeaturesProp = 
			(CallFeaturesProperty)SystemManager.getPropertyManager().getProperty("device.callagent.callfeaturesenabled");
		
		callUiChildManager = callUiModel.getCallUiChildManager();

		boolean savedCallfeats = callfeaturesProp.getValue();
		
		LineItemModel lineItemModel = callUiModel.getLine(index);
		if (lineItemModel.isIntercomLine()) {
			// don't process if the call features are not enabled
			if (!savedCallfeats) {
				return;
			}

			SessionItemModel sessionItemModel = callUiModel.getLineListModel().getIntercomSesstion();
			if (sessionItemModel != null) {
				if (sessionItemModel.getLineInstance() != index) {
					callUiChildManager.sendCloseFeatureToChildren(true);
				}
			} else {
				callUiChildManager.sendCloseFeatureToChildren(true);
			}
			
			// up key does not invoke intercom
			lineItemModel.invoke(action == KeyAction.UP ? 4 : 2);
		} else if(lineItemModel.getLineType() == 3) {
			// If mobile session, and mobile call not exists, invoke mobile feature
			doLineKeyAction(index);
			if(!lineItemModel.isMobileConnected()) {
				// Checks if settings access is enabled before allowing access to Settings HFU
				int settingsRestriction = 1;
                if (SystemManager.getPropertyManager().
                    propertyExists("device.settings.config.vendorconfig.settingsrestriction")) {
                    settingsRestriction = ((IntegerProperty) SystemManager.getPropertyManager().getProperty(
                             "device.settings.config.vendorconfig.settingsrestriction")).getValue();
                }
                if (settingsRestriction == 0) {
                     if (TraceDefaults.checkLevel(Level.WARN)) 
                    	 TraceDefaults.traceInterface.warn(getClass().getName(), "?", 
                    	 "settings access is disabled. ignore hfu feature invoke.");
                     return;
                }
                callUiModel.invokeHFUFeature(lineItemModel);
			}
		} else {
			doLineKeyAction(index);
		}
	}
	
	private void doLineKeyAction(int index) {
		// hide the video of a connected session on this line when its filter is already active
		SessionItemModel videoSession = 
			callUiModel.getLineListModel().getConnectedVideoSession();
		if (callUiModel.getActiveFilter() == index &&
				videoSession != null && videoSession.getLineInstance() == index) {
			videoSession.setVideoHidden(true);
		}
		boolean calleats;
		if (videoSession != null &&
				 callUiModel.getActiveFilter() != index &&
				 (videoSession.getLineInstance() == index ||
				  (callUiModel.isAllCallsOnPrimary() && index == 1))) {
			calleats = callUiChildManager.sendCloseFeatureToChildren(true, false, true);
		} else {
			calleats = callUiChildManager.sendCloseFeatureToChildren(true);
		}
		if (callUiModel.getActiveFilter() == index) {
			// clear the selection if no feature was closed by this key press
			if(!calleats) {
				if(callUiModel.getApplicationProxy().isAppInFocus())
					callUiModel.clearSelection();
			}
			if (LineProperty.isPlar(index)) {
				LineItemModel lineModel = callUiModel.getLineListModel().getLine(index);
				if (lineModel != null && !lineModel.isKeyPressed() && !lineModel.isFilterNotChanged()) {
					lineModel.setKeyPressed(true);
					lineModel.setFilterNotChanged(true);
					lineModel.setFeatureCanceled(calleats); //The key press did a feature canceled
					((IntegerProperty)SystemManager.getPropertyManager().
							getProperty("device.sessionui.activefilter")).setPropertyChanged();
				}
			}
		} else { 
			// clicking a plar line in direct enhanced mode
			if (LineProperty.isPlar(index)) {
				LineItemModel lineModel = callUiModel.getLineListModel().getLine(index);
				if (lineModel != null) {
					lineModel.setKeyPressed(true);
				}
			}
			// Without call features in enhanced line mode, the filter only 
			// changes to a line that contains at least one call
			if(((CallFeaturesProperty)SystemManager.getPropertyManager()
					.getProperty("device.callagent.callfeaturesenabled")).getValue()
				|| !callUiModel.isEnhancedLineMode() 
				|| callUiModel.getLineListModel().getLine(index).getSessionCount() != 0){	
				callUiModel.setActiveFilter(index);
			}
		}
	}

	/**
	 * Prints tracing information.
	 * 
	 * @param methodName the method name, optional, maybe null
	 * @param trace the tracing information
	 */
	protected void debug(String methodName, String trace) {
		if (TraceDefaults.checkLevel(Level.DEBUG)) 
			TraceDefaults.traceInterface.debug(getClass().getName(), methodName, trace);
	}
}
