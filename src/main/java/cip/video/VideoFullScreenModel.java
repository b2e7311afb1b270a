package cip.video;

import cip.app.Feature;
import cip.callagent.CallControlState;
import cip.callagent.CallFeature;
import cip.callagent.CallSecurity;
import cip.callui.CallUi;
import cip.callui.CallUiChildIF;
import cip.callui.SessionItemModel;
import cip.comp.ListItemModel;
import cip.comp.SLComponentModel;
import cip.go4.Features;
import cip.userio.KeyAction;

//
// VideoFullScreenModel (VideoFullScreenModel.java)
//

// The far end's picture of a video call over the whole screen, the self view in a corner. Its
// softkeys are the call's; Back hides it, the video then goes on behind the call screen.
public class VideoFullScreenModel 
	extends SLComponentModel
	implements CallUiChildIF
{
	public static final String NAME = "VideoFullScreen";

	private final int callNumber;
	private boolean videoSecured = false;

	public VideoFullScreenModel(int callNumber)
	{
		super(NAME);
		this.callNumber = callNumber;
	}

	private SessionItemModel getSession()
	{
		return CallUi.getCallUIModel().getLineListModel().getSession(new Integer(callNumber));
	}

	public void setVideoSecured(CallSecurity security)
	{
		videoSecured = CallSecurity.ENCRYPTED_CALL_SECURITY.equals(security);
	}

	protected void initialize()
	{
		setDynamicFeatures(getFeatures());
	}

	// Back, then the softkeys of the call
	protected Feature[] getFeatures()
	{
		SessionItemModel session = getSession();
		Feature[] callFeatures = session == null ? null : session.getFeatures();
		int count = callFeatures == null ? 0 : callFeatures.length;
		Feature[] features = new Feature[count + 1];
		features[0] = Features.createBackFeature();
		for (int i = 0; i < count; i++)
		{
			features[i + 1] = callFeatures[i];
		}
		return features;
	}

	protected void featureInvoked(Feature feature, int reason)
	{
		SessionItemModel session = getSession();
		if (feature.getData().equals(Features.BACK) || feature.getData().equals(Features.CLOSE))
		{
			hideVideo(session);
		}
		else if (session != null && session.getCallCommandProxy() != null)
		{
			session.getCallCommandProxy().featureInvoked(feature, reason);
		}
	}

	// The video goes on behind the call screen
	private void hideVideo(SessionItemModel session)
	{
		removeMe();
		if (session != null)
		{
			session.setVideoHidden(true);
			if (CallUi.getCallUIModel().getVideoModel() != null)
			{
				CallUi.getCallUIModel().getVideoModel().openBackgroundVideo(session);
			}
		}
	}

	protected SLComponentModel createChildModel(ListItemModel item)
	{
		return null;
	}

	public void callFeatureChanged(int number, CallFeature callFeature)
	{
		if (number != callNumber)
		{
			return;
		}
		if (callFeature.getState() == CallControlState.INACTIVE.getId() || callFeature.getVideoAvail() == 0)
		{
			removeMe();
		}
		else
		{
			notifyUpdateToView(911);
		}
	}

	public void selectFeatureSet(int number, Feature[] features)
	{
		if (number == callNumber)
		{
			setDynamicFeatures(getFeatures());
		}
	}

	public void closeFeature(boolean animate)
	{
		removeMe();
	}

	public void sessionListFiltered(int filter)
	{
	}

	public boolean sessionKeyEvent(int sessionId, int slot)
	{
		return false;
	}

	public boolean callControlKeyEvent(int key)
	{
		return false;
	}

	public boolean lineKeyEvent(int line, KeyAction action)
	{
		return false;
	}

	public void oneSecondTick()
	{
	}

	public void alertShowing(boolean showing)
	{
		highlited = !showing;
	}

	public boolean isVideoVisible()
	{
		return true;
	}

	public boolean isPipVisible()
	{
		return VideoSettings.isCameraOpen();
	}

	public int getPipX()
	{
		return VideoSettings.PIP_X;
	}

	public int getPipY()
	{
		return VideoSettings.PIP_Y;
	}

	public boolean isVideoMute()
	{
		return VideoSettings.isVideoMute();
	}

	public boolean isVideoToggled()
	{
		SessionItemModel session = getSession();
		return session != null && session.isVideoToggled();
	}

	// The self view stays in its corner: no arrows to move it
	public boolean isNavArrowVisible()
	{
		return false;
	}

	public int getDecodeResolutionWidth()
	{
		return VideoSettings.DECODE_WIDTH;
	}

	public int getDecodeResolutionHeight()
	{
		return VideoSettings.DECODE_HEIGHT;
	}

	public int getSelfviewResolutionWidth()
	{
		return VideoSettings.SELFVIEW_WIDTH;
	}

	public int getSelfviewResolutionHeight()
	{
		return VideoSettings.SELFVIEW_HEIGHT;
	}

	public boolean isDecodeMute()
	{
		SessionItemModel session = getSession();
		return session == null || session.getCallState() != CallControlState.CONNECTED.getId();
	}

	public boolean isVideoSecured()
	{
		return videoSecured;
	}
}
