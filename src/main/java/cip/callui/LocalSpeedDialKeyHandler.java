package cip.callui;

import cip.callagent.CallFeaturesProperty;
import cip.callagent.SpeedDialFeature;
import cip.push.UriRegistry;
import cip.sys.SystemManager;

public class LocalSpeedDialKeyHandler extends AbstractLongShortPressingKeyHandler {

    public LocalSpeedDialKeyHandler( CallUiModel callUiModel ) {
        super(callUiModel);
    }
    
	protected void processLongPressingKey( int key ) {
        editLocalSpeedDial( key );
    }
	protected void processShortPressingKey( int key ) {
        dialLocalSpeedDialNumber(key);
    }
    
    /**
     *	dials the local speed dial assigned to the key, if call features are enabled<br>
     */
    private void dialLocalSpeedDialNumber( int key ){
        CallFeaturesProperty enabled = (CallFeaturesProperty)SystemManager.getPropertyManager().getProperty("device.callagent.callfeaturesenabled");
        if(!enabled.getValue()) {
			return;
        }

        if( callUiModel.getLine(key) != null ) {
            SpeedDialFeature feature = (SpeedDialFeature)callUiModel.getLine(key).getFeature();
            // directly use listmodel to invoke
            callUiModel.getLineListModel().featureInvoked(feature,2);
        }
    }
    
    private void editLocalSpeedDial( int key ) {
        // open the speed dial editor for this key
        UriRegistry.executeUri("SpeedDialEdit:"+key);
    }
}
