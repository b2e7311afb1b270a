package cip.msui;

import cip.accessibility.VF_Service;
import cip.accessories.bluetooth.IBtHfgAudioGtwy;
import cip.app.Feature;
import cip.app.IFeatureListener;
import cip.base.HeadsetHelper;
import cip.callagent.Call;
import cip.callagent.CallAgent;
import cip.logger.Level;
import cip.mmgr.AudioPathFeature;
import cip.mmgr.HookSwitchFeature;
import cip.mmgr.IMediaManager;
import cip.mmgr.IMediaManagerMultiMedia;
import cip.mmgr.IMediaManagerPrivate;
import cip.mmgr.IMediaManagerStreaming;
import cip.mmgr.IMediaManagerUserInput;
import cip.mmgr.IMediaResourceManager;
import cip.mmgr.InputFeature;
import cip.mmgr.MediaResource;
import cip.mmgr.ToneDirection;
import cip.mmgr.ToneType;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.PropertyHelper;
import cip.sessionmgr.JniNativeMsApi;
import cip.sessionmgr.api.ISessionListener;
import cip.sessionmgr.impl.AVSession;
import cip.sessionmgr.impl.SessionManagerImpl;
import cip.sessionmgr.impl.msprovider.MsProvider;
import cip.sessionmgr.impl.msprovider.MsRTPHandler;
import cip.sessionmgr.impl.msprovider.RTPSession;
import cip.sys.ResourceReservation;
import cip.sys.RingerReservation;
import cip.sys.Service;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.vieo.IVieo;
import com.cisco.sessionapi.Session;

public class MediaControl implements IPropertyListener, IFeatureListener, ISessionListener,
		IMediaManager, IMediaManagerMultiMedia, IMediaManagerUserInput, IMediaManagerStreaming,
		IMediaManagerPrivate, IMediaResourceManager, IVieo, Service {
	private static int NO_MEDIA_TIMER = 1000 * 30; // 30 sec
	private static int NO_MEDIA_TONE_TIMER = 1000 * 3; // 3 sec

	private boolean muteState;
	private MediaControlListener mediaListener;
	private InputFeature muteFeature;
	private HookSwitchFeature onHookSwitchFeature;
	private MediaResource theOnHookSwitchResource;
	private HookSwitchFeature offHookSwitchFeature;
	private MediaResource theOffHookSwitchResource;
	private Timer noMediaTimer = null;
	private Timer noMediaFeedbackTimer = null;
	private final Feature audioPathFeature = new AudioPathFeature("", false, 0, null);

	private SessionManagerImpl sessionMgr = null;
	private MsProvider msProvider = null;

	private int curDefaultAudioPath = 0;
	private boolean isHandsetOnTheCradle = true;

	private BooleanProperty ringerActiveProperty;

	// Volume controls
	public int ringerVolumeMaxSteps = 16;
	private int speakerVolumeMaxSteps = 16;
	private int headsetVolumeMaxSteps = 16;
	private int handsetVolumeMaxSteps = 16;

	private int minimumRingerVolumeLevel = 0; // track min ring volume
	private IntegerProperty ringerVolumeProperty;
	private IntegerProperty speakerVolumeProperty;
	private IntegerProperty extSpeakerVolumeProperty;
	private IntegerProperty headsetVolumeProperty;
	private IntegerProperty handsetVolumeProperty;
	private HeadsetProperty btHeadsetProperty;
	private boolean isExtSpeaker = false;
	private IntegerProperty usbHeadsetVolumeProperty;

	private int curDefaultHeadset = 1;
	private int newDefaultHeadset = 1;
	private int curConnectedBTHeadset = -1;
	private boolean newSetOfRingInCalls = false;

	private IntegerProperty hookSwitchStateProperty;
	private BooleanProperty headsetActiveProperty;
	private RingerReservation ringerReservation;
	private Session primaryRingerSession = null;
	private boolean volumeRingerDone = true;
	private boolean isInBandRinging = false;
	private boolean allowVolumeMod = true; // Can modify speaker volume

	// volumes used while volume changes are not stored
	private int tmpSpeakerVolume = 0;
	private int tmpHeadsetVolume = 0;
	private int tmpHandsetVolume = 0;
	private boolean hfpMuteResult = false;
	private Session ringerSessions[] = null;
	private boolean onHookSwitchSentToSessionUI = false;
	private boolean offHookSwitchSentToSessionUI = false;
	private final MediaMgrSM mediaMgrSm = new MediaMgrSM() {
		/* handle pending events when the mediaMgr is doing onhook/offhook */
		private int pendingEvent = 18;

		private boolean pendingHandsetOffHookEvent = false;

		private void hfpProcessMuteState(boolean applyMute) {
			boolean muteState = false;
			/*
			 * hfp_mute_sync_v2, process mute requests sent directly to mute
			 * button, or statusChanged message caused by mute
			 */
			Call connectedCall = CallAgent.getInstance().getConnectedCall();
			RTPSession s = null;
			// Get TX session - the one to mute
			RTPSession txSession = (RTPSession) MsRTPHandler.getRTPTxSession();
			RTPSession rxSession = (RTPSession) MsRTPHandler.getRTPRxSession();

			if(connectedCall != null) {
				muteState = (applyMute) ? !connectedCall.getMuteState() : connectedCall.getMuteState();
			} else if(txSession != null && txSession.getState() == 2) {
				s = txSession;
				muteState = (applyMute) ? !txSession.getMuteState() : txSession.getMuteState();
			} else if(rxSession != null && rxSession.getState() == 2) {
				s = rxSession;
				muteState = (applyMute) ? !rxSession.getMuteState() : rxSession.getMuteState();
			}

			IBtHfgAudioGtwy btAudioGtwy
					= (IBtHfgAudioGtwy) SystemManager.getService(IBtHfgAudioGtwy.class)
					.getInterface(IBtHfgAudioGtwy.class);

			boolean hfpMuteV2 = PropertyHelper.getBooleanPropertyValue("device.settings.accessories.hfpmutev2enabled");

			if(hfpMuteV2 && (connectedCall != null || s != null)) {
				TraceDefaults.traceInterface.error(getClass().getName(), "[hfp_mute_sync_v2]", "mm processMuteState, consult only");
				btAudioGtwy.desireMute(muteState);
			} else {
				// Set the state in the appropriate session
				if(connectedCall != null) {
					connectedCall.setMuteState(muteState);
					saveBooleanProperty("device.settings.mediamanager.mutestate", muteState, false);
				} else if(s != null) {
					txSession.setMuteState(muteState);
					saveBooleanProperty("device.settings.mediamanager.mutestate", false, false);
				} else { // No session
					saveBooleanProperty("device.settings.mediamanager.mutestate", false, false);
				}
				// Apply to mediaStream
				msProvider.setMute(muteState);
				if(muteState) {
					litMuteLED();
				} else {
					unlitMuteLED();
				}
				// play tone
				if(applyMute) {
					msProvider.startTone(muteState ? ToneType.MUTE_ON_TONE.getId() : ToneType.MUTE_OFF_TONE.getId(), ToneDirection.PCM);
				}
				if(!hfpMuteV2) {
					// direct apply mute to BT HFP MUTE
					TraceDefaults.traceInterface.error(getClass().getName(), "[hfp_mute_sync_v1]", "mm processMuteState, direct apply mute?" + muteState);
					btAudioGtwy.muteState(muteState);
				}
			}
		}

		private void applyMute(boolean applyMute) {
			debug("[hfp_mute_sync_v2] applyMute: " + applyMute);
			if(!muteFeature.getEnabled()) {
				debug("[hfp_mute_sync_v2] applyMute: mute feature disabled by phone, ignore the mute result from hs");
				return;
			}

			// unless user initiates a change, we just play a tone when something changes
			boolean muteStateChanged = false;

			Call connectedCall = CallAgent.getInstance().getConnectedCall();
			RTPSession txSession = (RTPSession) MsRTPHandler.getRTPTxSession();
			RTPSession rxSession = (RTPSession) MsRTPHandler.getRTPRxSession();

			// Set the state in the appropriate session
			if(connectedCall != null) {
				muteStateChanged = (applyMute != connectedCall.getMuteState());
				connectedCall.setMuteState(applyMute);
				saveBooleanProperty("device.settings.mediamanager.mutestate", applyMute, false);
			} else {
				saveBooleanProperty("device.settings.mediamanager.mutestate", false, false);
				if(txSession != null && txSession.getState() == 2) {
					muteStateChanged = (applyMute != txSession.getMuteState());
					txSession.setMuteState(applyMute);
				} else if(rxSession != null && rxSession.getState() == 2) {
					muteStateChanged = (applyMute != rxSession.getMuteState());
					rxSession.setMuteState(applyMute);
				}
			}

			// Apply to mediaStream
			msProvider.setMute(applyMute);
			if(applyMute) {
				litMuteLED();
			} else {
				unlitMuteLED();
			}
			// play tone
			if(muteStateChanged) {
				msProvider.startTone(applyMute ? ToneType.MUTE_ON_TONE.getId() : ToneType.MUTE_OFF_TONE.getId(), ToneDirection.PCM);
			}
		}

		private void processMuteState(boolean isButtonPressed) {
			if(headsetActiveProperty.getValue()
					&& isBtHeadsetCisco()
					&& curDefaultHeadset == 3) {
				hfpProcessMuteState(isButtonPressed);
				return;
			}

			Call connectedCall = CallAgent.getInstance().getConnectedCall();
			if(connectedCall == null) {
				saveBooleanProperty("device.settings.mediamanager.mutestate", false, false);
				RTPSession rtpTxSession = (RTPSession) MsRTPHandler.getRTPTxSession();
				if(rtpTxSession != null && rtpTxSession.getState() != 2) {
					rtpTxSession = null;
				}
				if(rtpTxSession != null) {
					if(isButtonPressed) {
						if(rtpTxSession.getMuteState()) {
							System.out.println("processMuteButton: currently mute on... turning it off\n");
							rtpTxSession.setMuteState(false);
						} else {
							System.out.println("processMuteButton: currently mute off... turning it on\n");
							rtpTxSession.setMuteState(true);
						}
					}
					if(rtpTxSession.getMuteState()) {
						msProvider.setMute(true);
						litMuteLED();
						msProvider.startTone(ToneType.MUTE_ON_TONE.getId(), ToneDirection.PCM);
					} else {
						if(isButtonPressed) {
							msProvider.startTone(ToneType.MUTE_OFF_TONE.getId(), ToneDirection.PCM);
						}
						unlitMuteLED();
						msProvider.setMute(false);
					}
				} else { //check for RxSession
					RTPSession rxSession = (RTPSession) MsRTPHandler.getRTPRxSession();
					if(rxSession != null) {
						msProvider.setMute(true);
						litMuteLED();
					} else {
						System.out.println("processMuteButton: no connected call... turning it off\n");
						unlitMuteLED();
						msProvider.setMute(false);
					}
				}
			} else { // there is a call
				debug("==! processMuteState(), toggle=" + isButtonPressed + " call.muteState=" + connectedCall.getMuteState());
				if(isButtonPressed) {
					if(connectedCall.getMuteState()) {
						connectedCall.setMuteState(false);
					} else {
						connectedCall.setMuteState(true);
					}
				}
				if(connectedCall.getMuteState()) {
					msProvider.setMute(true);
					saveBooleanProperty("device.settings.mediamanager.mutestate", true, false);
					litMuteLED();
					if(isButtonPressed) {
						msProvider.startTone(ToneType.MUTE_ON_TONE.getId(), ToneDirection.PCM);
					}
				} else {
					if(isButtonPressed) {
						msProvider.startTone(ToneType.MUTE_OFF_TONE.getId(), ToneDirection.PCM);
					}
					unlitMuteLED();
					msProvider.setMute(false);
					saveBooleanProperty("device.settings.mediamanager.mutestate", false, false);
				}
			}
		}

		private void unMute() {
		}

		private boolean processMuteNeeded() {
			boolean mute = true;

			// no mute handling while whispering or on a connected call of line type 2
			if(CallAgent.getInstance().isWhispering()
					|| (CallAgent.getInstance().getConnectedCall() != null
					&& CallAgent.getInstance().getConnectedCall().getLinetype() == 2)) {
				mute = false;
			}
			return mute;
		}

		public void invokeOnHookSwitchFeature() {
			ResourceReservation rsrc = theOnHookSwitchResource.getGrantedReservation();
			if(rsrc != null)
				notice("[TR] invokeOnHookSwitchFeature rsrc receiver=" + rsrc.getPriority());

			notice("[TR] ONHOOK sent to SessionUI=" + onHookSwitchSentToSessionUI);
			onHookSwitchFeature.invoke();
			sessionMgr.release();

			audioPathFeature.setState(0);
		}

		public void invokeOffHookSwitchFeature() {
			ResourceReservation rsrc = theOffHookSwitchResource.getGrantedReservation();
			if(rsrc != null)
				notice("[TR] invokeOffHookSwitchFeature rsrc receiver=" + rsrc + " and its priority is " + rsrc.getPriority());
			else
				notice("invokeOffHookSwitchFeature rsrc receiver is null!!!!!! Which is supposed to be CallUi");
			notice("[TR] OFFHOOK sent to SessionUI=" + offHookSwitchSentToSessionUI);
			setSlideFeatureVolume(curDefaultAudioPath);
			audioPathFeature.setState(toAudioPathFeatureID(curDefaultAudioPath));

			offHookSwitchFeature.invoke();
		}

		int toAudioPathFeatureID(int audioPath) {
			if(audioPath == 1) return AudioPathFeature.SPEAKER_STATE.getId();
			if(audioPath == 2) return AudioPathFeature.HEADSET_STATE.getId();
			if(audioPath == 3) return AudioPathFeature.HANDSET_STATE.getId();

			return 0;
		}

		/* NoAudio states */
		protected int NoAudioSpeakerFunc() {
			setDefaultAudioPath(1);
			if(!offHookProcessing) { // offhook
				invokeOffHookSwitchFeature();
				setSlideFeatureVolume(curDefaultAudioPath);
				audioPathFeature.setState(toAudioPathFeatureID(curDefaultAudioPath));
				JniNativeMsApi.setNativeDtmf(true);
				offHookProcessing = true;
			} else {
				invokeOnHookSwitchFeature();
				audioPathFeature.setState(0);
				offHookProcessing = false;
			}

			setAudioPath();
			return 18;
		}

		protected int NoAudioHeadsetFunc() {
			if(curDefaultAudioPath != 2)
				setDefaultAudioPath(2);
			audioPathFeature.setState(toAudioPathFeatureID(curDefaultAudioPath));
			TraceDefaults.traceInterface.debug("MediaControl", "NoAudioHeadSetFunc",
					"offhookProcessing = " + offHookProcessing + " audioPathFeature.state=" + audioPathFeature.getState());
			setAudioPath();
			if(!offHookProcessing) {
				invokeOffHookSwitchFeature();
				setSlideFeatureVolume(curDefaultAudioPath);
				JniNativeMsApi.setNativeDtmf(true);
				offHookProcessing = true;
			} else {
				invokeOnHookSwitchFeature();
				offHookProcessing = false;
			}
			processMuteState(false);
			return 18;
		}

		protected int NoAudioHandsetOffHookFunc() {
			if(!((BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.fullyregistered")).getValue()) {
				return 18;
			}

			if(!CallAgent.getInstance().getCallAgentState()) {
				return 18;
			}

			setDefaultAudioPath(3);
			audioPathFeature.setState(toAudioPathFeatureID(curDefaultAudioPath));
			setAudioPath();
			invokeOffHookSwitchFeature();
			ringerReservation.setRequested(true);
			ringerReservation.setRequested(false);
			stopFeedbackRinger();

			JniNativeMsApi.setNativeDtmf(true);
			processMuteState(false);
			setSlideFeatureVolume(curDefaultAudioPath);
			return 18;
		}

		protected int NoAudioHandsetOnHookFunc() {
			isHandsetOnTheCradle = true;
			msProvider.setHandsetStatus(isHandsetOnTheCradle);

			if(curDefaultAudioPath == 3)
				setDefaultAudioPath(1);
			hookSwitchStateProperty.setValue(HookSwitchFeature.ON_HOOK.getId());
			hookSwitchStateProperty.commit();
			invokeOnHookSwitchFeature();
			audioPathFeature.setState(0);
			setAudioPath();
			return 18;
		}

		protected int NoAudioSessionStartedFunc() {
			JniNativeMsApi.setNativeDtmf(true);
			return NoAudioSessionStartedFuncNoDtmf();
		}

		protected int NoAudioSessionStartedFuncNoDtmf() {
			offHookProcessing = false;
			stopFeedbackRinger();

			if(curDefaultAudioPath == 1) {
				MediaLedController.setMediaLed(2, 0);
				curState = 1;
			} else if(curDefaultAudioPath == 2) {
				MediaLedController.setMediaLed(3, 0);
				curState = 2;
			} else { //handset
				curState = 3;
			}
			setSlideFeatureVolume(curDefaultAudioPath);
			audioPathFeature.setState(toAudioPathFeatureID(curDefaultAudioPath));
			setAudioPath();

			ringerReservation.setRequested(true);
			ringerReservation.setRequested(false);

			processMuteState(false);
			return 18;
		}

		protected int NoAudioRTPTxSessionStartedFunc() {
			return NoAudioSessionStartedFuncNoDtmf();
		}

		protected int NoAudioRTPTxSessionEndedFunc() {
			offHookProcessing = false;

			JniNativeMsApi.setNativeDtmf(false);
			return 18;
		}

		protected int NoAudioRTPRxSessionStartedFunc() {
			if(curDefaultAudioPath == 1) {
				MediaLedController.setMediaLed(2, 0);
				curState = 1;
			} else if(curDefaultAudioPath == 2) {
				MediaLedController.setMediaLed(3, 0);
				curState = 2;
			} else { //handset
				curState = 3;
			}
			setSlideFeatureVolume(curDefaultAudioPath);
			audioPathFeature.setState(toAudioPathFeatureID(curDefaultAudioPath));
			setAudioPath();
			// Let the passive end know to mute
			setMicMode(true, false);

			return 18;
		}

		protected int NoAudioRTPRxSessionEndedFunc() {
			return 18;
		}

		/* Play one iteration of the ring */
		private void playRingOnce() {
			if(volumeRingerDone) {
				JniNativeMsApi.playRinger(primaryRingerSession.getSid(), true);
				volumeRingerDone = false;
			}
		}

		/* Local ringer while idle */
		protected int NoAudioVolUpFunc() {
			if(!allowVolumeMod)
				return 18; // must be enabled to modify the volume

			int currVolume = ringerVolumeProperty.getValue();
			// Set the volume for all ringtypes
			for(int i = 0; i < 7; i++) {
				if(ringerSessions[i] != null) {
					((AVSession) ringerSessions[i]).setLevel(currVolume + 1);
				}
			}
			int newVolume = ((AVSession) primaryRingerSession).setLevel(currVolume + 1);

			if(!ringerActiveProperty.getValue() && !ringerReservation.isGranted()) {
				ringerReservation.setRequested(true);
			}
			if(!ringerReservation.isGranted()) {
				newSetOfRingInCalls = false;
				ringerReservation.setRequested(false);
			} else {
				playRingOnce();
			}

			if(newVolume != currVolume) {
				ringerVolumeProperty.setValue(newVolume);
				ringerVolumeProperty.commit();
			}

			if(mediaListener.bIsHfuInbandRinging()) {
				setCurrentVolume(newVolume);
			} else {
				showVolumeSlider(true, ringerVolumeMaxSteps, newVolume);
			}

			return 18;
		}

		/* Local ringer while idle */
		protected int NoAudioVolDownFunc() {
			int currVolume = 0, newVolume = 0;

			if(!allowVolumeMod)
				return 18; // must be enabled to modify the volume

			currVolume = ringerVolumeProperty.getValue();
			if(TraceDefaults.checkLevel(Level.DEBUG)) {
				TraceDefaults.traceInterface.debug(getClass().getName(), "?", "the minimumRingerVolume is " + minimumRingerVolumeLevel + " and currVolume is " + currVolume);
			}
			if(currVolume <= minimumRingerVolumeLevel) {
			}

			if(!ringerActiveProperty.getValue() && !ringerReservation.isGranted()) {
				ringerReservation.setRequested(true);
			}
			if(!ringerReservation.isGranted()) {
				ringerReservation.setRequested(false);
				if(newSetOfRingInCalls) {
					newVolume = -1;
					for(int i = 0; i < 7; i++)
						if(ringerSessions[i] != null)
							((AVSession) ringerSessions[i]).setLevel(newVolume);
					((AVSession) primaryRingerSession).setLevel(newVolume);
					newSetOfRingInCalls = false;
				} else {
					int nextVolume = 0;
					if(currVolume <= minimumRingerVolumeLevel) {
						nextVolume = currVolume;
					} else if(currVolume < 1) {
						nextVolume = 0;
					} else {
						nextVolume = currVolume - 1;
					}

					for(int i = 0; i < 7; i++) {
						if(ringerSessions[i] != null) {
							((AVSession) ringerSessions[i]).setLevel(nextVolume);
						}
					}
					newVolume = ((AVSession) primaryRingerSession).setLevel(nextVolume);
				}
			} else {
				int nextVolume = 0;
				if(currVolume <= minimumRingerVolumeLevel) {
					nextVolume = currVolume;
				} else if(currVolume < 1) {
					nextVolume = 0;
				} else {
					nextVolume = currVolume - 1;
				}
				for(int i = 0; i < 7; i++) {
					if(ringerSessions[i] != null) {
						((AVSession) ringerSessions[i]).setLevel(nextVolume);
					}
				}
				newVolume = ((AVSession) primaryRingerSession).setLevel(nextVolume);

				playRingOnce();
			}

			if(newVolume != -1 && newVolume != currVolume) {
				ringerVolumeProperty.setValue(newVolume);
				ringerVolumeProperty.commit();
			}

			if(mediaListener.bIsHfuInbandRinging()) {
				setCurrentVolume(newVolume);
			} else {
				showVolumeSlider(true, speakerVolumeMaxSteps, newVolume);
			}

			return 18;
		}

		protected int NoAudioHeadsetConnectedFunc() {
			setCurDefaultHeadset(newDefaultHeadset);
			if(curDefaultAudioPath == 2)
				setAudioPath();

			return 18;
		}

		protected int NoAudioHeadsetDisconnectedFunc() {
			setCurDefaultHeadset(newDefaultHeadset);
			if(curDefaultAudioPath == 2)
				setAudioPath();

			return 18;
		}

		protected int ActiveSpeakerSpeakerFunc() {
			if(isHandsetOnTheCradle) {
				// case: outgoing call offhook(speaker)-> onhook(speaker) and audio path is handset
				if(!onHookProcessing) {
					TraceDefaults.traceInterface.notice(getClass().getName(), "?", "ActiveSpeakerSpeakerFunc: going to call invokeOnHookSwitchFeature()");
					invokeOnHookSwitchFeature();

					audioPathFeature.setState(0);

					onHookProcessing = true;
				} else {
					if(pendingEvent == 18)
						pendingEvent = 0;
					else
						pendingEvent = 18;
				}
			} else { // case: offhook(speaker) -> end call(speaker) -> off cradle -> offhook(handset)
				setDefaultAudioPath(3);
				setSlideFeatureVolume(curDefaultAudioPath);
				audioPathFeature.setState(toAudioPathFeatureID(curDefaultAudioPath));
				setAudioPath();
				MediaLedController.setMediaLed(0, 2);
				curState = 3;
			}

			return 18;
		}

		protected int ActiveSpeakerHeadsetFunc() {
			setDefaultAudioPath(2);
			if(!onHookProcessing) {
				MediaLedController.setMediaLed(3, 2);
				setSlideFeatureVolume(curDefaultAudioPath);
				audioPathFeature.setState(toAudioPathFeatureID(curDefaultAudioPath));
				setAudioPath();
				if(processMuteNeeded()) {
					processMuteState(false);
				}
				curState = 2;
			} else {
				if(pendingEvent == 18)
					pendingEvent = 1;
				else
					pendingEvent = 18;
			}
			mediaListener.showToastWhenBtHeadsetAnswerHFUCall();
			return 18;
		}

		protected int ActiveSpeakerHandsetOffHookFunc() {
			setDefaultAudioPath(3);
			if(!onHookProcessing) {
				MediaLedController.setMediaLed(0, 2);
				setSlideFeatureVolume(curDefaultAudioPath);
				audioPathFeature.setState(toAudioPathFeatureID(curDefaultAudioPath));
				setAudioPath();
				curState = 3;
			} else {
				if(pendingEvent == 18)
					pendingEvent = 2;
				else
					pendingEvent = 18;
			}

			return 18;
		}

		protected int ActiveSpeakerHandsetOnHookFunc() { // incoming call offhook(speaker) -> onhook(speaker)
			isHandsetOnTheCradle = true;
			msProvider.setHandsetStatus(isHandsetOnTheCradle);
			hookSwitchStateProperty.setValue(HookSwitchFeature.ON_HOOK.getId());
			hookSwitchStateProperty.commit();

			return 18;
		}

		protected int ActiveSpeakerSessionStartedFunc() {
			if(processMuteNeeded())
				processMuteState(false);

			return 18;
		}

		protected int ActiveSpeakerSessionEndedFunc() {
			MediaLedController.setMediaLed(0, 2);
			curState = 0;
			processMuteState(false);
			audioPathFeature.setState(0);

			if(!isHandsetOnTheCradle) { // change default audio path
				setDefaultAudioPath(3);
				setAudioPath();
			}

			if(onHookProcessing) {
				onHookProcessing = false;
				mediaMgrSm.execute(pendingEvent);
				pendingEvent = 18;
			}

			return 18;
		}

		protected int ActiveSpeakerRTPTxSessionStartedFunc() {
			return 18;
		}

		protected int ActiveSpeakerRTPTxSessionEndedFunc() {
			if(isHuronPagingCallConnected())
				return 18;
			else
				return ActiveSpeakerSessionEndedFunc();
		}

		protected int ActiveSpeakerRTPRxSessionStartedFunc() {
			return 18;
		}

		protected int ActiveSpeakerRTPRxSessionEndedFunc() {
			MediaLedController.setMediaLed(0, 2);
			curState = 0;
			setMicMode(false, true);
			audioPathFeature.setState(0);

			if(!isHandsetOnTheCradle) { // change default audio path
				setDefaultAudioPath(3);
			}

			if(onHookProcessing) {
				onHookProcessing = false;
				mediaMgrSm.execute(pendingEvent);
				pendingEvent = 18;
			}

			return 18;
		}

		protected int NoAudioSessionEndFunc() {
			TraceDefaults.traceInterface.debug(getClass().getName(), "?", "NoAudioSessionEndFunc, offhookprocess =  " + offHookProcessing);

			offHookProcessing = false;
			return 18;
		}

		/* Speaker state; Active call */
		protected int ActiveSpeakerVolUpFunc() {
			int currVolume = 0, newVolume = 0;
			if(!isExtSpeaker) {
				if(!allowVolumeMod)
					currVolume = tmpSpeakerVolume;
				else
					currVolume = speakerVolumeProperty.getValue();
				newVolume = setAudioPathVolume(4, curDefaultHeadset, currVolume + 1);
			} else {
				if(!allowVolumeMod)
					currVolume = tmpSpeakerVolume;
				else
					currVolume = extSpeakerVolumeProperty.getValue();
				newVolume = setAudioPathVolume(7, curDefaultHeadset, currVolume + 1);
			}
			showVolumeSlider(false, speakerVolumeMaxSteps, newVolume);
			if(!allowVolumeMod) {
				tmpSpeakerVolume = newVolume;
				return 18; // allow volume modification in calls
			}

			if(newVolume != currVolume) {
				if(!isExtSpeaker) {
					speakerVolumeProperty.setValue(newVolume);
					speakerVolumeProperty.commit();
					TraceDefaults.traceInterface.debug(getClass().getName(), "?", "int speaker volume set to : " + newVolume);

				} else {
					extSpeakerVolumeProperty.setValue(newVolume);
					extSpeakerVolumeProperty.commit();
					TraceDefaults.traceInterface.debug(getClass().getName(), "?", "ext speaker volume set to : " + newVolume);
				}
			}

			return 18;
		}

		protected int ActiveSpeakerVolDownFunc() {
			int currVolume = 0, newVolume = 0, nextVolume = 0;
			if(!isExtSpeaker) {
				if(!allowVolumeMod)
					currVolume = tmpSpeakerVolume;
				else
					currVolume = speakerVolumeProperty.getValue();

				if(currVolume < 1)
					nextVolume = 0;
				else
					nextVolume = currVolume - 1;
				newVolume = setAudioPathVolume(4, curDefaultHeadset, nextVolume);
			} else {
				if(!allowVolumeMod)
					currVolume = tmpSpeakerVolume;
				else
					currVolume = extSpeakerVolumeProperty.getValue();

				if(currVolume < 1)
					nextVolume = 0;
				else
					nextVolume = currVolume - 1;
				newVolume = setAudioPathVolume(7, curDefaultHeadset, nextVolume);
			}
			showVolumeSlider(false, speakerVolumeMaxSteps, newVolume);
			if(!allowVolumeMod) {
				tmpSpeakerVolume = newVolume;
				return 18; // allow volume modification in calls
			}

			if(newVolume != currVolume) {
				if(!isExtSpeaker) {
					speakerVolumeProperty.setValue(newVolume);
					speakerVolumeProperty.commit();
					TraceDefaults.traceInterface.debug(getClass().getName(), "?", "int speaker volume set to : " + newVolume);
				} else {
					extSpeakerVolumeProperty.setValue(newVolume);
					extSpeakerVolumeProperty.commit();
					TraceDefaults.traceInterface.debug(getClass().getName(), "?", "ext speaker volume set to : " + newVolume);
				}
			}

			return 18;
		}

		protected int ActiveSpeakerMuteFunc() {
			processMuteState(true);
			return 18;
		}

		protected int ActiveSpeakerHeadsetConnectedFunc() {
			setCurDefaultHeadset(newDefaultHeadset);
			return 18;
		}

		protected int ActiveSpeakerHeadsetDisconnectedFunc() {
			setCurDefaultHeadset(newDefaultHeadset);
			return 18;
		}

		/* Headset state; Active call */
		protected int ActiveHeadsetSpeakerFunc() {
			setDefaultAudioPath(1);
			if(!onHookProcessing) {
				MediaLedController.setMediaLed(2, 3);
				setSlideFeatureVolume(curDefaultAudioPath);
				audioPathFeature.setState(toAudioPathFeatureID(curDefaultAudioPath));
				setAudioPath();
				curState = 1;
				removeMSUIPrompts();
				if(noMediaTimer.getIsRunning())
					noMediaTimer.cancel();
				if(noMediaFeedbackTimer.getIsRunning())
					noMediaFeedbackTimer.cancel();
				setCurDefaultHeadset(newDefaultHeadset);
			} else {
				if(pendingEvent == 18)
					pendingEvent = 0;
				else
					pendingEvent = 18;
			}
			return 18;
		}

		protected int ActiveHeadsetHeadsetFunc() {
			boolean mediaMgrSkypeCalling = false;
			if(isHandsetOnTheCradle) {
				if(!onHookProcessing) {
					TraceDefaults.traceInterface.notice(getClass().getName(), "?", "ActiveHeadsetHeadsetFunc: going to call invokeOnHookSwitchFeature()");
					invokeOnHookSwitchFeature();
					audioPathFeature.setState(0);

					mediaMgrSkypeCalling = true;
					onHookProcessing = true;
				} else {
					if(pendingEvent == 18)
						pendingEvent = 1;
					else
						pendingEvent = 18;
				}
			} else {
				setDefaultAudioPath(3);
				setSlideFeatureVolume(curDefaultAudioPath);
				audioPathFeature.setState(toAudioPathFeatureID(curDefaultAudioPath));
				MediaLedController.setMediaLed(0, 3);
				audioPathFeature.setState(toAudioPathFeatureID(curDefaultAudioPath));
				setAudioPath();
				curState = 3;
			}
			removeMSUIPrompts();
			if(noMediaTimer.getIsRunning())
				noMediaTimer.cancel();
			if(noMediaFeedbackTimer.getIsRunning())
				noMediaFeedbackTimer.cancel();
			setCurDefaultHeadset(newDefaultHeadset);

			if(mediaMgrSkypeCalling == false)
				mediaListener.showToastWhenBtHeadsetAnswerHFUCall();
			return 18;
		}

		protected int ActiveHeadsetHandsetOffHookFunc() {
			setDefaultAudioPath(3);
			if(!onHookProcessing) {
				MediaLedController.setMediaLed(0, 3);
				setSlideFeatureVolume(curDefaultAudioPath);
				audioPathFeature.setState(toAudioPathFeatureID(curDefaultAudioPath));
				setAudioPath();
				curState = 3;

				removeMSUIPrompts();
				if(noMediaTimer.getIsRunning())
					noMediaTimer.cancel();
				if(noMediaFeedbackTimer.getIsRunning())
					noMediaFeedbackTimer.cancel();
				setCurDefaultHeadset(newDefaultHeadset);
			} else {
				if(pendingEvent == 18)
					pendingEvent = 2;
				else
					pendingEvent = 18;
			}
			return 18;
		}

		protected int ActiveHeadsetHandsetOnHookFunc() {
			isHandsetOnTheCradle = true;
			msProvider.setHandsetStatus(isHandsetOnTheCradle);
			hookSwitchStateProperty.setValue(HookSwitchFeature.ON_HOOK.getId());
			hookSwitchStateProperty.commit();

			return 18;
		}

		protected int ActiveHeadsetSessionStartedFunc() {
			if(processMuteNeeded())
				processMuteState(false);
			return 18;
		}

		protected int ActiveHeadsetSessionEndedFunc() {
			MediaLedController.setMediaLed(0, 3);
			curState = 0;
			processMuteState(false);
			removeMSUIPrompts();
			audioPathFeature.setState(0);

			if(noMediaTimer.getIsRunning())
				noMediaTimer.cancel();
			if(noMediaFeedbackTimer.getIsRunning())
				noMediaFeedbackTimer.cancel();
			setCurDefaultHeadset(newDefaultHeadset);

			if(!isHandsetOnTheCradle) { // change default audio path
				setDefaultAudioPath(3);
				setAudioPath();
			}

			if(onHookProcessing) {
				onHookProcessing = false;
				mediaMgrSm.execute(pendingEvent);
				pendingEvent = 18;
			}
			saveBooleanProperty("device.settings.mediamanager.ehookactive",
					audioPathFeature.getState() == AudioPathFeature.HEADSET_STATE.getId(),
					false);
			if(curDefaultHeadset == 3
					&& VF_Service.isPhraseQueueEmpty()) {
				msProvider.setSelectedAudioPath(0, 0);
				setAudioPathVolume(0, 0, 8);
			}

			return 18;
		}

		protected int ActiveHeadsetRTPTxSessionStartedFunc() {
			return 18;
		}

		protected int ActiveHeadsetRTPTxSessionEndedFunc() {
			if(isHuronPagingCallConnected())
				return 18;
			else
				return ActiveHeadsetSessionEndedFunc();
		}

		protected int ActiveHeadsetRTPRxSessionStartedFunc() {
			return 18;
		}

		protected int ActiveHeadsetRTPRxSessionEndedFunc() {
			MediaLedController.setMediaLed(0, 3);
			curState = 0;
			removeMSUIPrompts();
			audioPathFeature.setState(0);

			if(noMediaTimer.getIsRunning())
				noMediaTimer.cancel();
			if(noMediaFeedbackTimer.getIsRunning())
				noMediaFeedbackTimer.cancel();
			setCurDefaultHeadset(newDefaultHeadset);

			setMicMode(false, true);
			if(!isHandsetOnTheCradle) { // change default audio path
				setDefaultAudioPath(3);
			}

			if(onHookProcessing) {
				onHookProcessing = false;
				mediaMgrSm.execute(pendingEvent);
				pendingEvent = 18;
			}
			saveBooleanProperty("device.settings.mediamanager.ehookactive",
					audioPathFeature.getState() == AudioPathFeature.HEADSET_STATE.getId(),
					false);
			return 18;
		}

		protected int ActiveHeadsetVolUpFunc() {
			int currVolume = 0, newVolume = 0, nextVolume = 0;
			if(!allowVolumeMod)
				currVolume = tmpHeadsetVolume;
			else if(curDefaultHeadset == 1) {
				currVolume = headsetVolumeProperty.getValue();
			} else if(curDefaultHeadset == 2) {
				currVolume = usbHeadsetVolumeProperty.getValue();
			} else if(curDefaultHeadset == 3) {
				currVolume = btHeadsetProperty.headsets[curConnectedBTHeadset].volume;
			}

			if(currVolume == -1) {  //BT headset doesn't support remote control.
				mediaListener.showRemoteVolumeNotSupportedHud();
				return 18;
			}
			else {
				nextVolume = currVolume + 1;
			}

			newVolume = setAudioPathVolume(5, curDefaultHeadset, nextVolume);
			showVolumeSlider(false, headsetVolumeMaxSteps, newVolume);
			if(!allowVolumeMod) {
				tmpHeadsetVolume = newVolume;
				return 18; // allow volume modification in calls
			}

			if(newVolume != currVolume) {
				if(curDefaultHeadset == 1) {
					headsetVolumeProperty.setValue(newVolume);
					headsetVolumeProperty.commit();
				} else if(curDefaultHeadset == 2) {
					usbHeadsetVolumeProperty.setValue(newVolume);
					usbHeadsetVolumeProperty.commit();
				} else if(curDefaultHeadset == 3) {
					btHeadsetProperty.headsets[curConnectedBTHeadset].volume = newVolume;
					btHeadsetProperty.setPropertyChanged();
					btHeadsetProperty.commit();
				}
			}
			return 18;
		}

		protected int ActiveHeadsetVolDownFunc() {
			int currVolume = 0, newVolume = 0, nextVolume = 0;
			if(!allowVolumeMod)
				currVolume = tmpHeadsetVolume;
			else if(curDefaultHeadset == 1) {
				currVolume = headsetVolumeProperty.getValue();
			} else if(curDefaultHeadset == 2) {
				currVolume = usbHeadsetVolumeProperty.getValue();
			} else if(curDefaultHeadset == 3) {
				currVolume = btHeadsetProperty.headsets[curConnectedBTHeadset].volume;
			}

			if(currVolume == -1) {
				mediaListener.showRemoteVolumeNotSupportedHud();
				return 18;
			}
			else {
				if(currVolume < 1)
					nextVolume = 0;
				else
					nextVolume = currVolume - 1;
			}
			newVolume = setAudioPathVolume(5, curDefaultHeadset, nextVolume);
			showVolumeSlider(false, headsetVolumeMaxSteps, newVolume);
			if(!allowVolumeMod) {
				tmpHeadsetVolume = newVolume;
				return 18; // allow volume modification in calls
			}

			if(newVolume != currVolume) {
				if(curDefaultHeadset == 1) {
					headsetVolumeProperty.setValue(newVolume);
					headsetVolumeProperty.commit();
				} else if(curDefaultHeadset == 2) {
					usbHeadsetVolumeProperty.setValue(newVolume);
					usbHeadsetVolumeProperty.commit();
				} else if(curDefaultHeadset == 3) {
					btHeadsetProperty.headsets[curConnectedBTHeadset].volume = newVolume;
					btHeadsetProperty.setPropertyChanged();
					btHeadsetProperty.commit();
				}
			}
			return 18;
		}

		protected int ActiveHeadsetMuteFunc() {
			processMuteState(true);
			return 18;
		}

		protected int ActiveHeadsetHeadsetConnectedFunc() {
			if(curDefaultHeadset == 1
					|| curDefaultHeadset == 2) {
				if(newDefaultHeadset == 3) {
					if(getDeviceName().indexOf("730") != -1 && isUsbHeadsetSunkist()) {
						// for 730 device, change the default headset from usb headset to bt headset
						notice("MediaControl: ActiveHeadsetHeadsetConnectedFunc sunkist:clear USB state, change BT to default");
						setCurDefaultHeadset(newDefaultHeadset);
						setAudioPath();
					} else {
						mediaListener.PromptToChangeHeadsets();
					}
				} else if(newDefaultHeadset == 2 || HeadsetHelper.isAuxHeadsetConnected()) {
					if(noMediaTimer.getIsRunning())
						noMediaTimer.cancel();
					if(noMediaFeedbackTimer.getIsRunning())
						noMediaFeedbackTimer.cancel();
					setCurDefaultHeadset(newDefaultHeadset);
					setAudioPath();

					syncMuteState();
				}
			} else {
				if(curDefaultHeadset == 3) {
					if(noMediaTimer.getIsRunning())
						noMediaTimer.cancel();
					if(noMediaFeedbackTimer.getIsRunning())
						noMediaFeedbackTimer.cancel();

					if(isBtHeadsetSunkist() && isUsbHeadsetSunkist()) {
						if(TraceDefaults.checkLevel(Level.INFO)) {
							TraceDefaults.traceInterface.info(getClass().getName(),
									"ActiveHeadsetHeadsetConnectedFunc:", "sunkist usb plugin no switch audio path");
						}
						clearUsbCallState();
					} else {
						setCurDefaultHeadset(newDefaultHeadset);
						setAudioPath();
					}
				}
			}
			return 18;
		}

		protected int ActiveHeadsetHeadsetDisconnectedFunc() {
			if(curDefaultHeadset == 3) {
				if(newDefaultHeadset != 2 && !HeadsetHelper.isAuxHeadsetConnected()) {
					noMediaTimer.setInterval(NO_MEDIA_TIMER, 1);
					noMediaFeedbackTimer.setInterval(NO_MEDIA_TONE_TIMER, 1);
					// no other headset left: reset audio path and volume
					msProvider.setSelectedAudioPath(0, 0);
					setAudioPathVolume(0, 0, 8);
				} else {
					setCurDefaultHeadset(newDefaultHeadset);
					setAudioPath();
				}
			} else if(curDefaultHeadset == 2) {
				if(newDefaultHeadset != 3 && !HeadsetHelper.isAuxHeadsetConnected()) {
					noMediaTimer.setInterval(NO_MEDIA_TIMER, 1);
					noMediaFeedbackTimer.setInterval(NO_MEDIA_TONE_TIMER, 1);
					// no other headset left: reset audio path and volume
					msProvider.setSelectedAudioPath(0, 0);
					setAudioPathVolume(0, 0, 8);
				} else {
					setCurDefaultHeadset(newDefaultHeadset);
					setAudioPath();
				}
			}
			return 18;
		}

		/* Handset state; active call */
		protected int ActiveHandsetSpeakerFunc() {
			setDefaultAudioPath(1);
			MediaLedController.setMediaLed(2, 0);
			setSlideFeatureVolume(curDefaultAudioPath);
			audioPathFeature.setState(toAudioPathFeatureID(curDefaultAudioPath));
			setAudioPath();
			curState = 1;

			return 18;
		}

		protected int ActiveHandsetHeadsetFunc() {
			setDefaultAudioPath(2);
			MediaLedController.setMediaLed(3, 0);
			setSlideFeatureVolume(curDefaultAudioPath);
			audioPathFeature.setState(toAudioPathFeatureID(curDefaultAudioPath));
			setAudioPath();
			processMuteState(false);
			curState = 2;

			mediaListener.showToastWhenBtHeadsetAnswerHFUCall();
			return 18;
		}

		protected int ActiveHandsetHandsetOffHookFunc() {
			notice("[TR] ActiveHandsetHandsetOffHookFunc pendingHandsetOffHookEvent=" + pendingHandsetOffHookEvent);
			pendingHandsetOffHookEvent = true;
			return 18;
		}

		protected int ActiveHandsetHandsetOnHookFunc() {
			notice("[TR] ActiveHandsetHandsetOnHookFunc pendingHandsetOffHookEvent=" + pendingHandsetOffHookEvent);
			if(pendingHandsetOffHookEvent == true) {
				pendingHandsetOffHookEvent = false;
				return 18;
			}

			isHandsetOnTheCradle = true;
			msProvider.setHandsetStatus(isHandsetOnTheCradle);

			hookSwitchStateProperty.setValue(HookSwitchFeature.ON_HOOK.getId());
			hookSwitchStateProperty.commit();

			setDefaultAudioPath(1); // after offhook->end->onhook the audio path is speaker, not handset
			audioPathFeature.setState(0);

			invokeOnHookSwitchFeature();

			return 18;
		}

		protected int ActiveHandsetSessionStartedFunc() {
			if(processMuteNeeded())
				processMuteState(false);
			return 18;
		}

		protected int ActiveHandsetSessionEndedFunc() {
			debug("[TR] ActiveHandsetSessionEndedFunc pendingHandsetOffHookEvent=" + pendingHandsetOffHookEvent);

			curState = 0;
			if(pendingHandsetOffHookEvent == true) {
				pendingHandsetOffHookEvent = false;
				return NoAudioHandsetOffHookFunc();
			} else {
				processMuteState(false);
				audioPathFeature.setState(0);
				try {
					Thread.sleep(200L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				setAudioPath();
				return 18;
			}
		}

		protected int ActiveHandsetRTPTxSessionStartedFunc() {
			return 18;
		}

		protected int ActiveHandsetRTPTxSessionEndedFunc() {
			if(isHuronPagingCallConnected())
				return 18;
			else
				return ActiveHandsetSessionEndedFunc();
		}

		protected int ActiveHandsetRTPRxSessionStartedFunc() {
			return 18;
		}

		protected int ActiveHandsetRTPRxSessionEndedFunc() {
			curState = 0;
			processMuteState(false);
			audioPathFeature.setState(0);
			setAudioPath();
			setMicMode(false, true);

			return 18;
		}

		protected int ActiveHandsetVolUpFunc() {
			int currVolume = 0, newVolume = 0, nextVolume = 0;
			if(!allowVolumeMod)
				currVolume = tmpHandsetVolume;
			else
				currVolume = handsetVolumeProperty.getValue();
			nextVolume = currVolume + 1;
			newVolume = setAudioPathVolume(6, curDefaultHeadset, nextVolume);
			showVolumeSlider(false, handsetVolumeMaxSteps, newVolume);
			if(!allowVolumeMod) {
				tmpHandsetVolume = newVolume;
				return 18; // allow volume modification in calls
			}

			if(newVolume != currVolume) {
				handsetVolumeProperty.setValue(newVolume);
				handsetVolumeProperty.commit();
			}
			return 18;
		}

		protected int ActiveHandsetVolDownFunc() {
			int currVolume = 0, newVolume = 0, nextVolume = 0;
			if(!allowVolumeMod)
				currVolume = tmpHandsetVolume;
			else
				currVolume = handsetVolumeProperty.getValue();
			if(currVolume < 1)
				nextVolume = 0;
			else
				nextVolume = currVolume - 1;
			newVolume = setAudioPathVolume(6, curDefaultHeadset, nextVolume);
			showVolumeSlider(false, handsetVolumeMaxSteps, newVolume);
			if(!allowVolumeMod) {
				tmpHandsetVolume = newVolume;
				return 18; // allow volume modification in calls
			}

			if(newVolume != currVolume) {
				handsetVolumeProperty.setValue(newVolume);
				handsetVolumeProperty.commit();
			}
			return 18;
		}

		protected int ActiveHandsetMuteFunc() {
			processMuteState(true);
			return 18;
		}

		protected int ActiveHandsetHeadsetConnectedFunc() {
			setCurDefaultHeadset(newDefaultHeadset);
			return 18;
		}

		protected int ActiveHandsetHeadsetDisconnectedFunc() {
			setCurDefaultHeadset(newDefaultHeadset);
			return 18;
		}

		//---- BT Headset  ----//
		protected int NoAudioBTInbandRingFunc() {
			TraceDefaults.traceInterface.debug(getClass().getName(), "?", "NoAudioBTInbandRingFunc, default audio path is " + audioPathToString(curDefaultAudioPath));
			setAudioPath();
			if((curDefaultAudioPath == 2) && (curDefaultHeadset == 1)) {
				startEHOOKRinger(-1, 1, -1);
			}

			return 18;
		}

		protected int NoAudioBTInbandRingStartFunc() {
			TraceDefaults.traceInterface.debug(getClass().getName(), "?", "NoAudioBTInbandRingStartFunc, default audio path is " + audioPathToString(curDefaultAudioPath));
			isInBandRinging = true;
			setAudioPath();
			isInBandRinging = false;

			if((curDefaultAudioPath == 2) && (curDefaultHeadset == 1)) {
				startEHOOKRinger(-1, 1, -1);
			}

			return 18;
		}

		protected int NoAudioBTInbandRingEndFunc() {
			TraceDefaults.traceInterface.debug(getClass().getName(), "?", "NoAudioBTInbandRingEndFunc, default audio path is " + audioPathToString(curDefaultAudioPath));
			if((curDefaultAudioPath == 2) && (curDefaultHeadset == 1)) {
				stopEHOOKRinger(-1, 1, -1);
			}
			return 18;
		}

		protected int ActiveHeadsetBTInbandRingEndFunc() {
			TraceDefaults.traceInterface.debug(getClass().getName(), "?", "ActiveHeadsetBTInbandRingEndFunc, default audio path is " + audioPathToString(curDefaultAudioPath));
			if((curDefaultAudioPath == 2) && (curDefaultHeadset == 1)) {
				stopEHOOKRinger(-1, 1, -1);
			}
			return 18;
		}

		protected int ActiveHeadsetBTHfpMuteConfirmedFunc() {
			applyMute(hfpMuteResult);
			return 18;
		}
	};

}
