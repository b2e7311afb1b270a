/*
 * Pushes call UI model changes to the display layer through QtProvider. update receives a field
 * code, handles the audio path, mobile state and video codes itself, and passes every other code
 * to the base display. Video updates are sent as JSON objects built with JsonEncoder and addressed
 * to this display's page id. FIELD_VIDEO sends the full video state, while the resolution and mute
 * codes send only the keys that changed. Header refreshes add battery, signal and connected-mode
 * values after the base header data.
 */
package cip.callui;

import cip.comp.QtProvider;
import cip.util.JsonEncoder;

import java.util.ArrayList;
import java.util.List;

public class CallUiFullDisplay extends AbstractCallUiFullDisplay
{
	public CallUiFullDisplay(String initFocusId)
	{
		super(initFocusId);
	}
	
	/**
	 * The codes are distinct constants, so the order of the checks does not matter. Any code not
	 * listed here, such as FIELD_HEADER_DN, reaches super.update.
	 */
	public void update(int updateCode)
	{
        if (updateCode == CallUiConstants.FIELD_HEADER_AUDIO_PATH)
        {
        	setHeaderHeadsetMode();
        }
        else if (updateCode == CallUiConstants.FIELD_HEADER_MOBILE_STATE)
        {
        	QtProvider.setHeaderMobileState(model.getHeader().getBtMobile());
        }
        else if (updateCode == CallUiConstants.FIELD_VIDEO)
        {
        	setVideoData();
        }
        else if (updateCode == CallUiConstants.FIELD_DECODE_RESOLUTION)
        {
        	setDecodeResolution();
        }
        else if (updateCode == CallUiConstants.FIELD_SELFVIEW_RESOLUTION)
        {
        	setSelfviewResolution();
        }
        else if (updateCode == CallUiConstants.FIELD_VIDEO_MUTE)
        {
        	setVideoMute();
        }
        else if (updateCode == CallUiConstants.FIELD_DECODE_MUTE)
        {
        	setDecodeMute();
        }
        else
        {
        	super.update(updateCode);
        }
	}
	
	/**
	 * Converts the header's boolean headset mode into the integer 1 or 0 that setHeaderAudioPath
	 * takes.
	 */
	private void setHeaderHeadsetMode()
	{
        if (model.getHeader().getHeadsetMode())
        {
			QtProvider.setHeaderAudioPath(1);	// true
        }
        else
        {
			QtProvider.setHeaderAudioPath(0);	// false
		}
	}
	
	/**
	 * Sends all eleven video attributes in one object as the full state. The partial updates below
	 * reuse the same key names for the same values and send them through the same setVideoData
	 * call.
	 */
	private void setVideoData()
    {
		List theList = new ArrayList();
		
		theList.add(JsonEncoder.makeJsonAttribute("videoVisible", model.getVideoModel().isVideoVisible()));
		theList.add(JsonEncoder.makeJsonAttribute("pipX", model.getVideoModel().getPipX()));
		theList.add(JsonEncoder.makeJsonAttribute("pipY", model.getVideoModel().getPipY()));
		theList.add(JsonEncoder.makeJsonAttribute("videoMute", model.getVideoModel().isVideoMute()));
		theList.add(JsonEncoder.makeJsonAttribute("videoToggled", model.getVideoModel().isVideoToggled()));
		theList.add(JsonEncoder.makeJsonAttribute("pipVisible", model.getVideoModel().isPipVisible()));
		theList.add(JsonEncoder.makeJsonAttribute("decodeResolutionWidth", model.getVideoModel().getDecodeResolutionWidth()));
		theList.add(JsonEncoder.makeJsonAttribute("decodeResolutionHeight",model.getVideoModel().getDecodeResolutionHeight()));
		theList.add(JsonEncoder.makeJsonAttribute("selfviewResolutionWidth", model.getVideoModel().getSelfviewResolutionWidth()));
		theList.add(JsonEncoder.makeJsonAttribute("selfviewResolutionHeight",model.getVideoModel().getSelfviewResolutionHeight()));
		theList.add(JsonEncoder.makeJsonAttribute("decodeMute", model.getVideoModel().isDecodeMute()));

		// toArray with a zero-length String array returns a String array sized to the list, which
		// is the form makeJsonObject takes.
		String theJson = JsonEncoder.makeJsonObject((String[]) theList.toArray(new String[0]));
		
		QtProvider.setVideoData(getPageId(), theJson);
    }
	
	/**
	 * Sends only the two decode resolution keys, so a resolution change does not resend
	 * visibility, position or mute values.
	 */
	private void setDecodeResolution()
	{
		List theList = new ArrayList();
		
		theList.add(JsonEncoder.makeJsonAttribute("decodeResolutionWidth", model.getVideoModel().getDecodeResolutionWidth()));
		theList.add(JsonEncoder.makeJsonAttribute("decodeResolutionHeight", model.getVideoModel().getDecodeResolutionHeight()));
		
		String theJson = JsonEncoder.makeJsonObject((String[]) theList.toArray(new String[0]));
		
		QtProvider.setVideoData(getPageId(), theJson);
	}
	
	private void setSelfviewResolution()
	{
		List theList = new ArrayList();
		
		theList.add(JsonEncoder.makeJsonAttribute("selfviewResolutionWidth", model.getVideoModel().getSelfviewResolutionWidth()));
		theList.add(JsonEncoder.makeJsonAttribute("selfviewResolutionHeight", model.getVideoModel().getSelfviewResolutionHeight()));
		
		String theJson = JsonEncoder.makeJsonObject((String[]) theList.toArray(new String[0]));
		
		QtProvider.setVideoData(getPageId(), theJson);
	}
	
	/**
	 * Sends a single key; setDecodeMute below does the same for decodeMute.
	 */
	private void setVideoMute()
	{
		List theList = new ArrayList();
		
		theList.add(JsonEncoder.makeJsonAttribute("videoMute", model.getVideoModel().isVideoMute()));
		
		String theJson = JsonEncoder.makeJsonObject((String[]) theList.toArray(new String[0]));
		
		QtProvider.setVideoData(getPageId(), theJson);
	}
	
	private void setDecodeMute()
	{
		List theList = new ArrayList();
		
		theList.add(JsonEncoder.makeJsonAttribute("decodeMute", model.getVideoModel().isDecodeMute()));
		
		String theJson = JsonEncoder.makeJsonObject((String[]) theList.toArray(new String[0]));
		
		QtProvider.setVideoData(getPageId(), theJson);
	}
	
	/**
	 * The base header is set first and the extra status is sent after it, so the status follows
	 * every header refresh that goes through setHeaderData.
	 */
	protected void setHeaderData()
	{
		super.setHeaderData();
		
		setHeaderEmbraceStatus();
	}
	
	private void setHeaderEmbraceStatus()
	{
		QtProvider.setHeaderEmbraceStatus(model.getHeader().getBatteryLevel(), model.getHeader().getSignalLevel(), model.getHeader().getPhoneConnectedMode());
	}
}
