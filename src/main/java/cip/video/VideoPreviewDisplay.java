/*
 * Sends the video preview page's self-view resolution to the Qt UI as JSON, using the same
 * collect-then-send steps as the full-screen display. setSelfviewResolution appends width and
 * height to a shared list, and updateData2Qt encodes the list, sends it and clears it.
 */
package cip.video;

import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.qt.JniNativeQtApi;
import cip.util.JsonEncoder;

import java.util.ArrayList;
import java.util.List;

public class VideoPreviewDisplay extends SLFullDisplay {
	private VideoPreviewModel model;
	private List attributes = new ArrayList();
	
	public VideoPreviewDisplay(String pageId) {
		super(pageId);
	}

	public void setView( SLComponentView view ) {
		super.setView( view );
		model = (VideoPreviewModel)view.getModel();
	}
	
	protected void setData() {
		//Selfview Resolution
		setSelfviewResolution();
		
		updateData2Qt();		
	}	
	
	/**
	 * Only the self-view resolution id is handled here; every other id goes to the base class.
	 */
	public void update(int id) {
		switch( id ) {
		case 910:
			setSelfviewResolution();
			updateData2Qt();	
			break;
		default:
			super.update(id);
			break;
		}
	}
	
	private void setSelfviewResolution() {
		attributes.add(JsonEncoder.makeJsonAttribute("selfviewResolutionWidth", model.getSelfviewResolutionWidth()));
		attributes.add(JsonEncoder.makeJsonAttribute("selfviewResolutionHeight", model.getSelfviewResolutionHeight()));
	}	
	
	/**
	 * Sends through JniNativeQtApi directly, without debug tracing; clearing the list keeps the
	 * next send from repeating these attributes.
	 */
	private void updateData2Qt() {
		String json = JsonEncoder.makeJsonObject((String[]) attributes.toArray(new String[0]));
		JniNativeQtApi.setVideoData(getPageId(), json);
		attributes.clear();
	}	
}
