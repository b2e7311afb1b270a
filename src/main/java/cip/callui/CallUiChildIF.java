package cip.callui;

import cip.app.Feature;
import cip.callagent.CallFeature;
import cip.userio.KeyAction;

/*	This interface is implemented by the child views of CallUi
 */
public interface CallUiChildIF
{
	static final int
		CONFERENCE_KEY 	=	0,
		XFER_KEY 		=	1,
		HOLD_KEY 		= 	2,
		RELEASE_KEY 	=	3,
		ON_HOOK_SWITCH	=	4;
	
	/*	Informs the child of a changed call feature
	 */
	void callFeatureChanged(int nChangeMask, CallFeature callFeature);
	
	/*	Informs the child that the session list was filtered
	 */
	void sessionListFiltered(int nFilterOption);
	
	/* Handles a pressed session key.
	 */
	boolean sessionKeyEvent(int nSessionID, int nSlot);
	
	/* Handles a pressed call control softkey.
	 */
	boolean callControlKeyEvent(int nSlot);
	
	/*	Informs the child that its feature display needs to be closed
	 */
	void closeFeature(boolean animate);

	// Called once per second
	void oneSecondTick();
	
	// Function that is used notify the child view the alert is showing
	//
	void alertShowing(boolean showing);

	// Call this upon completion of receiving a select feature class URI.
	//
	void selectFeatureSet(int nFeatureSetID, Feature[] features);
	
	// Handles a line key press event.
	public boolean lineKeyEvent(int lineIndex, KeyAction action);
}
