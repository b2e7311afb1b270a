/*
 * Pushes the full-screen video page's state from its model to the Qt UI as JSON. Each private set
 * method reads one or two values from the model and appends encoded attributes to the shared
 * attributes list. updateData2Qt then joins that list into one JSON object, sends it for this page
 * id and empties the list. setData sends a full snapshot, while update sends only the attributes
 * tied to one change id. Key presses are not handled here but passed on to the call UI's full
 * display.
 */
package cip.video;

import cip.app.KeypadKey;
import cip.callui.CallUi;
import cip.callui.CallUiFullDisplay;
import cip.comp.QtProvider;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.logger.Level;
import cip.util.JsonEncoder;

import java.util.ArrayList;
import java.util.List;

public class VideoFullScreenDisplay extends SLFullDisplay {
	/**
	 * Null until setView runs, so setData and update must not be called before the view is
	 * attached.
	 */
	private VideoFullScreenModel model;
	/**
	 * Raw list of encoded attribute strings waiting for the next send; each send empties it, so it
	 * only ever holds what was added since the last updateData2Qt.
	 */
	private List attributes = new ArrayList();
	
	public VideoFullScreenDisplay(String pageId) {
		super(pageId);
	}

	/**
	 * Forwards the key to the call UI's full display, so keys act the same while video fills the
	 * screen; the cast assumes that display is a CallUiFullDisplay.
	 */
	public void processKeyDown( KeypadKey key ) {
	    (((CallUiFullDisplay) CallUi.getCallUIModel().getView().getFullDisplay())).processKeyDown(key);			
	}
	
	public void processKeyUp( KeypadKey key ) {
	    (((CallUiFullDisplay) CallUi.getCallUIModel().getView().getFullDisplay())).processKeyUp(key);	    
	}
	
	public void setView( SLComponentView view ) {
		super.setView( view );
		model = (VideoFullScreenModel)view.getModel();
	}
	
	/**
	 * Sends every attribute in one JSON object, thirteen in all, since each resolution setter adds
	 * both a width and a height.
	 */
	protected void setData() {
		setVideoVisible();
		setPipVisible();
		setPipX();
		setPipY();
		setVideoMute();
		setVideoToggled();
		setNavArrowVisible();			
		setDecodeResolution();
		setSelfviewResolution();
		setDecodeMute();
		setVideoSecured();
		updateData2Qt();		
	}	
	
    /**
     * Each id refreshes only its own attributes and sends them at once; an id with no case adds
     * nothing and sends nothing, so a new model field needs a case here as well as a call in
     * setData.
     */
    public void update(int id) {
    	switch (id) {
    	case 901:
    		setVideoVisible();
    		updateData2Qt();
    		break;
    	case 902:
    		setPipVisible();
    		updateData2Qt();
    		break;
    	case 903:
    		setPipX();
    		updateData2Qt();
    		break;
    	case 904:
    		setPipY();
    		updateData2Qt();
    		break;
    	case 905:
    		setVideoMute();
    		updateData2Qt();
    		break;
    	case 906:
    		setVideoToggled();
    		updateData2Qt();
    		break;
    	case 908:
    		// PiP position and visibility changed together
    		setPipVisible();
    		setPipX();
    		setPipY();
    		// Besides the PiP fields, this case also resends the nav arrow flag.
    		setNavArrowVisible();
    		updateData2Qt();
    		break;
        case 907:
            setNavArrowVisible();
            updateData2Qt();
            break;
        case 909:
            setDecodeResolution();
            updateData2Qt();
            break;
        case 910:
            setSelfviewResolution();
            updateData2Qt();
            break;
        case 911:
        	setDecodeMute();
        	updateData2Qt();
        	break;
        case 912:
            setVideoSecured();
            updateData2Qt();
            break;    		
    	}
    }
	
	private void setVideoVisible() {
		attributes.add(JsonEncoder.makeJsonAttribute("videoVisible", model.isVideoVisible()));
	}
	
	private void setPipVisible() {
		attributes.add(JsonEncoder.makeJsonAttribute("pipVisible", model.isPipVisible()));
	}
	
	private void setPipX() {
		attributes.add(JsonEncoder.makeJsonAttribute("pipX", model.getPipX()));
	}
	
	private void setPipY() {
		attributes.add(JsonEncoder.makeJsonAttribute("pipY", model.getPipY()));
	}
	
	private void setVideoMute() {
		attributes.add(JsonEncoder.makeJsonAttribute("videoMute", model.isVideoMute()));
	}	

	private void setVideoToggled() {
		attributes.add(JsonEncoder.makeJsonAttribute("videoToggled", model.isVideoToggled()));
	}

	private void setNavArrowVisible() {
		attributes.add(JsonEncoder.makeJsonAttribute("navArrowVisible", model.isNavArrowVisible()));
	}
	
	private void setDecodeResolution() {
		attributes.add(JsonEncoder.makeJsonAttribute("decodeResolutionWidth", model.getDecodeResolutionWidth()));
		attributes.add(JsonEncoder.makeJsonAttribute("decodeResolutionHeight", model.getDecodeResolutionHeight()));
	}
	
	private void setSelfviewResolution() {
		attributes.add(JsonEncoder.makeJsonAttribute("selfviewResolutionWidth", model.getSelfviewResolutionWidth()));
		attributes.add(JsonEncoder.makeJsonAttribute("selfviewResolutionHeight", model.getSelfviewResolutionHeight()));
	}
	
	private void setDecodeMute() {
		attributes.add(JsonEncoder.makeJsonAttribute("decodeMute", model.isDecodeMute()));
	}
	
	private void setVideoSecured() {
		attributes.add(JsonEncoder.makeJsonAttribute("videoSecured", model.isVideoSecured()));
	}	
	
	/**
	 * Clearing after the send keeps the next update from resending attributes that were already
	 * delivered.
	 */
	private void updateData2Qt() {
		String json = JsonEncoder.makeJsonObject((String[]) attributes.toArray(new String[0]));
		debug("setVideoData", "data=" + json );
		QtProvider.setVideoData(getPageId(), json);
		attributes.clear();
	}	

	protected void onResumeApp(){
		getView().processResume();
	}

	/**
	 * Writes to the trace interface only when DEBUG tracing is enabled, tagged with the runtime
	 * class name.
	 */
	private void debug( String method, String msg ) { 
		if (TraceDefaults.checkLevel(Level.DEBUG)) {
			TraceDefaults.traceInterface.debug(
				this.getClass().getName(),
				method,
				msg);
		}
	}		
}
