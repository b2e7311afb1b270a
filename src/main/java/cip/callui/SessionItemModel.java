/*
 * Models one row of the call session list: either a header row (the four static idle entries, data
 * types 0 to 3) or a call row (data type 4) bound to a call handle and its command and listener
 * proxies. Call rows compute their display text on demand from the attached CallFeature, the
 * stored callState and local flags such as isExpanded, callStatus and callEnded, and expose it
 * through getPrimaryLabel, getSecondaryLabel and the JSON methods keyed by getGCID. Nearly every
 * call-specific getter returns an empty or false result until setCallFeature has attached a
 * feature. Attaching the first feature also fixes origin, which compareTo uses with globalOrigin
 * to order rows.
 */
package cip.callui;

import cip.app.Feature;
import cip.callagent.AuthorizationFeature;
import cip.callagent.CallControlFeature;
import cip.callagent.CallControlState;
import cip.callagent.CallFeature;
import cip.callagent.CallHandle;
import cip.callagent.CallInfo;
import cip.callagent.CallNumberHandle;
import cip.callagent.CallPartyId;
import cip.callagent.CallPrecedence;
import cip.callagent.CallSecurity;
import cip.callagent.CallType;
import cip.callagent.ICall;
import cip.callagent.ICallListener;
import cip.callagent.LineProperty;
import cip.cfg.DeviceOtherCapabilities;
import cip.comp.ListItemModel;
import cip.l10n.PhraseTags;
import cip.props.PropertyHelper;
import cip.sipcc.NativeCCAPICallInfoJni;
import cip.sipcc.NativeCCAPICallJni;
import cip.sipcc.ObservedCall;
import cip.sipcc.ObservedCallList;
import cip.sipcc.SipLineProperty;
import cip.sys.SystemManager;
import cip.util.JsonEncoder;
import cip.util.StringUtil;
import cip.util.TimeFormat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Comparable is implemented raw, so compareTo casts its argument and throws ClassCastException for
 * anything that is not a SessionItemModel.
 */
public class SessionItemModel extends ListItemModel implements Comparable {

	/**
	 * 0 to 3 for the header rows built by the static instances, 4 for call rows; most call getters
	 * return empty results unless this is 4.
	 */
	private int dataType;

	private boolean selected;

	/**
	 * getCallId returns this only when caller id is displayed and the row is not an expanded
	 * bottom row; getInactiveCallId returns it unconditionally.
	 */
	private int callId;

	private String directoryNumber;

	private int callState;

	private int prevCallState;

	/**
	 * When non-null this wins over every state-derived text in getSecondaryLabelOverride.
	 */
	private String callStatus;

	private int callStatusTimeout;

	private int count;

	private CallNumberHandle callHandle;

	/**
	 * Overwritten with the command proxy's current handle by each of IsConfOnConfRoster,
	 * IsMeetMeConf and IsCBargingCall.
	 */
	private CallHandle Handle;

	/**
	 * Copied from the handle for call rows; also decides expanded top or bottom, and serves as the
	 * fallback GCID and fallback compareTo key.
	 */
	private int callNumber;

	private int lineInstance;

	private Feature[] features;

	/**
	 * Start time of the first feature attached while this was 0; initialize resets it so the next
	 * attached feature sets it again.
	 */
	private long origin;

	private CallFeature callFeature;

	private ICall callCommandProxy;

	private ICallListener.Proxy callListenerProxy;

	private boolean isExpanded;

	private boolean isPrivate;

	private boolean refilterNeeded;

	private String parkPilotNumber;

	private boolean preservedCall;

	private boolean callEnding;

	private boolean callEnded;

	private boolean switchingToUriDial;

	private boolean providDialTonefromReleaseKey;

	private boolean waitingForDigits;

	private boolean isSwaping;

	private int authType;

	private int dialedDigitLength;

	private boolean isSimplifiedDialing;

	private boolean isFakeSimplifiedDialing;

	/**
	 * When non-zero, compareTo uses this in place of origin.
	 */
	private long globalOrigin = 0;

	private boolean videoHidden;

	private boolean videoToggled;

	private int videoAvail;

	private CallSecurity callSecurity;

	private long lastHeldTime;

	/**
	 * Header rows skip initialize, so fields the header constructor does not set keep Java
	 * defaults, for example isPrivate false and callSecurity null.
	 */
	public static final SessionItemModel IDLE_SESSSION_NEWCALL = new SessionItemModel(
			0, 0, 0x20000000);

	public static final SessionItemModel IDLE_SESSION_VOICEMAIL = new SessionItemModel(
			1, 0, 0x20000001);

	public static final SessionItemModel IDLE_SESSION_MISSED_CALLS = new SessionItemModel(
			2, 0, 0x20000002);

	public static final SessionItemModel IDLE_SESSION_ALL_CALLS = new SessionItemModel(
			3, 0, 0x20000003);

	public static final int CALLSTATE_UNKNOWN = 0;

	/**
	 * Added by getIconState for rows on a line whose line type is 3.
	 */
	public static final int EMBRACE_ICON_STATE_OFFSET = 256; // 0x100

	/**
	 * Bit in the inherited changeMask, set by setSimplifiedDialing and tested by
	 * isSimplifiedDialingChanged.
	 */
	public static final int FIELD_SIMPLIFIED_DIAL = 1 << 3;

	/**
	 * Values 0 to 5 returned by getCallPrecedenceForUI; a missing feature or an unmatched
	 * precedence maps to ROUTINE.
	 */
	public static final int PRECEDENCE_ROUTINE = 0;

	public static final int PRECEDENCE_PRIORITY = 1;

	public static final int PRECEDENCE_OVERRIDE = 2;

	public static final int PRECEDENCE_FLASH = 3;

	public static final int PRECEDENCE_FLASH_OVERRIDE = 4;

	public static final int PRECEDENCE_EXEC_OVERRIDE = 5;

	// Call
	public SessionItemModel(CallNumberHandle callHandle, int lineInstance,
			ICall callCommandProxy, ICallListener.Proxy callListenerProxy) {
		// The handle must be non-null because its callNumber is read directly; initialize runs
		// after the proxies are stored and leaves them and the handle untouched, then id becomes
		// the decimal callNumber, e.g. "17".
		this();
		this.dataType = 4;
		this.callHandle = callHandle;
		this.callNumber = callHandle.callNumber;
		this.lineInstance = lineInstance;
		this.callCommandProxy = callCommandProxy;
		this.callListenerProxy = callListenerProxy;
		initialize();
		this.id = "" + callNumber;
	}

	private SessionItemModel() {
		// Base setup shared by every constructor and by copy.
		super("", 0, "", "", null, true, false);
	}

	// Header
	private SessionItemModel(int dataType, int count, int callNumber) {
		// The header constructor sets only the fields listed here and does not call initialize.
		this();
		this.dataType = dataType;
		this.count = count;
		this.callNumber = callNumber;

		this.lineInstance = 0;
		this.directoryNumber = "";
		this.callState = CALLSTATE_UNKNOWN;
		this.prevCallState = CALLSTATE_UNKNOWN;
		this.selected = false;
		this.parkPilotNumber = "";
		providDialTonefromReleaseKey = false;
	}

	/**
	 * Resets per-call display and dialing state but not dataType, callHandle, callNumber,
	 * lineInstance or the proxies, so an existing call row keeps its binding; note isPrivate
	 * defaults to true here.
	 */
	public void initialize() {
		selected = false;
		callId = 0;
		directoryNumber = "";
		callState = CALLSTATE_UNKNOWN;
		prevCallState = CALLSTATE_UNKNOWN;
		count = 0;
		origin = 0;
		callFeature = null;
		isExpanded = false;
		isPrivate = true;
		callStatus = null;
		callStatusTimeout = 0;
		refilterNeeded = false;
		parkPilotNumber = "";
		preservedCall = false;
		callEnding = false;
		callEnded = false;
		switchingToUriDial = false;
		type = 13;

		features = null;
		providDialTonefromReleaseKey = false;
		waitingForDigits = false;
		isSwaping = false;
		// Embedded FAC/CMC
		authType = AuthorizationFeature.FAC_AUTH_NONE;
		dialedDigitLength = 0;

		// Simplified dialing
		isSimplifiedDialing = false;
		isFakeSimplifiedDialing = false;

		globalOrigin = 0;

		videoHidden = false;
		videoToggled = false;
		videoAvail = 0;
		callSecurity = CallSecurity.UNKNOWN_CALL_SECURITY;
	}

	public int getDataType() {
		return dataType;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public int getCallId() {
		// Returns 0 in states where caller id is hidden (for example DIALING or a reorder) and for
		// expanded bottom rows.
		if (isCallerIdDisplayed() == false || isExpandedBottom()) {
			return 0;
		}
		return callId;
	}

	public int getInactiveCallId() {
		return callId;
	}

	public void setCallId(int callId) {
		this.callId = callId;
	}

	public String getName() {
		// The shown party depends on call type: the called party for OUTBOUND, the calling party
		// for INBOUND or FORWARD, and "" for any other type or a row without a feature.
		if ((dataType == 4) && (callFeature != null)) {

			if (callFeature.getCallType().getId().equals(
					CallType.OUTBOUND.getId())) {

				return callFeature.getCallInfo().calledParty.partyName;
			} else if (callFeature.getCallType().getId().equals(
					CallType.INBOUND.getId())
					|| callFeature.getCallType().getId().equals(
							CallType.FORWARD.getId())) {

				return callFeature.getCallInfo().callingParty.partyName;
			}
		}

		return "";
	}

	public String getUri() {
		if ((dataType == 4) && (callFeature != null)) {

			if (callFeature.getCallType().getId().equals(
					CallType.OUTBOUND.getId())) {

				return callFeature.getCallInfo().calledParty.partyUri;
			} else if (callFeature.getCallType().getId().equals(
					CallType.INBOUND.getId())
					|| callFeature.getCallType().getId().equals(
							CallType.FORWARD.getId())) {

				return callFeature.getCallInfo().callingParty.partyUri;
			}
		}

		return "";
	}

	public String getDirectoryNumber() {

		// An OUTBOUND call with an empty called number fails the first test and matches neither
		// inbound nor forward, so it falls back to the stored directoryNumber; INBOUND and FORWARD
		// return the calling number even when it is empty.
		if ((dataType == 4) && (callFeature != null)) {

			if (callFeature.getCallType().getId().equals(
					CallType.OUTBOUND.getId())
					&& (callFeature.getCallInfo().calledParty.partyNumber
							.length() > 0)) {

				return callFeature.getCallInfo().calledParty.partyNumber;
			} else if (callFeature.getCallType().getId().equals(
					CallType.INBOUND.getId())
					|| callFeature.getCallType().getId().equals(
							CallType.FORWARD.getId())) {

				return callFeature.getCallInfo().callingParty.partyNumber;
			}
		}

		return this.directoryNumber;
	}

	public void setDirectoryNumber(String directoryNumber) {
		this.directoryNumber = directoryNumber;
	}

	public int getCallState() {
		return callState;
	}

	public int getPrevCallState() {
		return prevCallState;
	}

	public void setCallState(int callState) {
		// The replaced state moves to prevCallState, and every state change clears the swapping
		// flag.
		this.prevCallState = this.callState;
		this.callState = callState;
		setSwaping(false);
	}

	public String getCallStatus() {
		return callStatus;
	}

	public void setCallStatus(String callStatus) {
		this.callStatus = callStatus;
	}

	public int getCallStatusTimeout() {
		return callStatusTimeout;
	}

	public void setCallStatusTimeout(int callStatusTimeout) {
		this.callStatusTimeout = callStatusTimeout;
	}

	public CallNumberHandle getCallHandle() {
		return callHandle;
	}

	public void setCallHandle(CallNumberHandle callHandle) {
		this.callHandle = callHandle;
	}

	public int getCallNumber() {
		return callNumber;
	}

	public void setCallNumber(int callNumber) {
		this.callNumber = callNumber;
	}

	public int getLineInstance() {
		return lineInstance;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * Returns "" for expanded bottom rows, rows without a feature, a zero duration, or states
	 * where the timer is hidden.
	 */
	public String getDuration(boolean isShort) {
		if (isExpandedBottom()) {
			return "";
		}
		if (callFeature != null) {
			long duration = callFeature.getCallDuration().getActiveDuration();
			if (duration == 0 || !isCallTimerDisplayed()) {
				return "";
			} else {
				// Truncates to whole seconds before formatting, e.g. 65432 ms becomes 65000.
				duration = (duration / 1000) * 1000;
			}

			return TimeFormat.formatDurationString3(duration, isShort);
		}

		return "";
	}

	public Feature[] getFeatures() {
		return features;
	}

	public void setFeatures(Feature[] features) {
		this.features = features;
	}

	public CallFeature getCallFeature() {
		return callFeature;
	}

	public void setCallFeature(CallFeature callFeature) {
		this.callFeature = callFeature;

		// Only the first start time is kept; later features or a null feature leave origin
		// unchanged.
		if ((this.callFeature != null) && (origin == 0)) {
			this.origin = callFeature.getCallDuration().getStartTime();
		}
	}

	public ICall getCallCommandProxy() {
		return callCommandProxy;
	}

	public ICallListener.Proxy getCallListenerProxy() {
		return callListenerProxy;
	}

	public boolean isExpanded() {
		return isExpanded;
	}

	public void setExpanded(boolean isExpanded) {
		this.isExpanded = isExpanded;
	}

	public boolean isPrivate() {
		return isPrivate;
	}

	public void setPrivate(boolean isPrivate) {
		this.isPrivate = isPrivate;
	}

	public boolean isRefilterNeeded() {
		return refilterNeeded;
	}

	public void setRefilterNeeded(boolean refilterNeeded) {
		this.refilterNeeded = refilterNeeded;
	}

	public boolean isPreservedCall() {
		return preservedCall;
	}

	public void setPreservedCall(boolean preservedCall) {
		this.preservedCall = preservedCall;
	}

	public boolean isCallEnded() {
		return callEnded;
	}

	public void setCallEnded(boolean callEnded) {
		this.callEnded = callEnded;
	}

	public boolean isCallEnding() {
		return callEnding;
	}

	public void setCallEnding(boolean callEnding) {
		this.callEnding = callEnding;
	}

	public boolean isSwitchingToUriDial() {
		return switchingToUriDial;
	}

	public void SwitchToUriDial(boolean value) {
		switchingToUriDial = value;
	}

	public boolean isProvidDialTonefromReleaseKey() {
		return providDialTonefromReleaseKey;
	}

	public void setProvidDialTonefromReleaseKey(
			boolean providDialTonefromReleaseKey) {
		this.providDialTonefromReleaseKey = providDialTonefromReleaseKey;
	}

	public boolean isWaitingForDigits() {
		return waitingForDigits;
	}

	public void setWaitingForDigits(boolean waitingForDigits) {
		this.waitingForDigits = waitingForDigits;
	}

	public boolean isSwaping() {
		return isSwaping;
	}

	public void setSwaping(boolean isSwaping) {
		this.isSwaping = isSwaping;
	}

	public int getAuthType() {
		return authType;
	}

	public void setAuthType(int authType) {
		this.authType = authType;
	}

	public boolean isFacCmcEnabled() {
		return (authType == AuthorizationFeature.FAC_AUTH_TYPE)
				|| (authType == AuthorizationFeature.CMC_AUTH_TYPE);
	}

	public int getDialedDigitLength() {
		return dialedDigitLength;
	}

	public void setDialedDigitLength(int dialedDigitLength) {
		this.dialedDigitLength = dialedDigitLength;
	}

	public boolean isSimplifiedDialing() {
		return isSimplifiedDialing;
	}

	public void setSimplifiedDialing(boolean isSimplifiedDialing) {
		this.isSimplifiedDialing = isSimplifiedDialing;
		// Marks the field as changed whether or not the value actually differs.
		changeMask |= FIELD_SIMPLIFIED_DIAL;
	}

	public boolean isSimplifiedDialingChanged() {
		return (changeMask & FIELD_SIMPLIFIED_DIAL) != 0;
	}

	public boolean isFakeSimplifiedDialing() {
		return isFakeSimplifiedDialing;
	}

	public void setFakeSimplifiedDialing(boolean isFakeSimplifiedDialing) {
		this.isFakeSimplifiedDialing = isFakeSimplifiedDialing;
	}

	public long getOrigin() {
		return this.origin;
	}

	public void setGlobalOrigin(long globalOrigin) {
		this.globalOrigin = globalOrigin;
	}

	public long getGlobalOrigin() {
		return globalOrigin;
	}

	public boolean isVideoHidden() {
		return videoHidden;
	}

	public void setVideoHidden(boolean videoHidden) {
		this.videoHidden = videoHidden;
	}

	public boolean isVideoToggled() {
		return videoToggled;
	}

	public void setVideoToggled(boolean videoToggled) {
		this.videoToggled = videoToggled;
	}

	public int getVideoAvail() {
		return videoAvail;
	}

	public void setVideoAvail(int videoAvail) {
		this.videoAvail = videoAvail;
	}

	public boolean isVideoCall() {
		if (callFeature != null) {
			return callFeature.getVideoAvail() > 0;
		}
		return false;
	}

	public boolean isOutgoingCall() {
		return (callState == CallControlState.RINGOUT.getId())
				|| (callState == CallControlState.OFFHOOK.getId())
				|| (callState == CallControlState.DIALING.getId())
				|| (callState == CallControlState.PROCEEDING.getId());
	}

	public boolean isLocalHoldOrParkedCall() {
		// Requires a non-private row in addition to the hold or parked state.
		return (isPrivate == false)
				&& ((callState == CallControlState.LOCALHOLD.getId()) || (callState == CallControlState.PARKED
						.getId()));
	}

	public boolean isLocalHoldCall() {
		return !isPrivate && (callState == CallControlState.LOCALHOLD.getId());
	}

	public boolean isPrivateRemoteCall() {
		return (isPrivate) && (callState == CallControlState.REMOTEINUSE.getId());
	}

	public boolean isReorder() {
		if (callFeature != null) {
			return callFeature.isReorder();
		}

		return false;
	}

	// is conference call or not
	public boolean isConferenceCall() {
		// Outbound calls inspect the called party and inbound calls the calling party; any other
		// type leaves the name null, so only the native conference flag decides.
		String tmpstrName = null;
		String tmpstrDn = null;
		String confName = PhraseTags.getPhraseText(152);
		boolean isConfCall = false;
		CallType calltype = null;
		calltype = callFeature.getCallInfo().callType;
		try {
			if (calltype.equals(CallType.OUTBOUND)) {
				tmpstrName = callFeature.getCalledParty().partyName;
				tmpstrDn = callFeature.getCalledParty().partyNumber;
			} else if (calltype.equals(CallType.INBOUND)) {
				tmpstrName = callFeature.getCallingParty().partyName;
				tmpstrDn = callFeature.getCallingParty().partyNumber;
			}
			// With an empty number, the call counts as a conference when the party name equals
			// phrase 152 or the call is the tracked barge call; otherwise the native call info
			// decides. A MeetMe call is then forced back to false.
			if ((tmpstrName != null) && ("".equals(tmpstrDn))) {
				isConfCall = tmpstrName.equals(confName) || IsCBargingCall();
			} else {
				if (IsConfOnConfRoster()) {
					isConfCall = true;
				}
			}
			if (isConfCall == true && IsMeetMeConf()) {
				isConfCall = false;
			}
		} catch (Exception e) {
			// Exceptions raised inside the try are printed, and the result computed so far is
			// returned.
			e.printStackTrace();
		}

		return isConfCall;
	}

	// whether this session's call is a conference according to its call info
	public boolean IsConfOnConfRoster() {
		int callinfo;
		boolean isConference = false;
		ICall call = callCommandProxy;
		Handle = call.getCallHandle();
		// The native call info obtained here must be released after the flag is read, which the
		// next two lines do in that order.
		callinfo = NativeCCAPICallJni.CCAPICallgetCallInfo(Handle.getValue());
		isConference = NativeCCAPICallInfoJni
				.CCAPICallInfogetIsConference(callinfo);
		NativeCCAPICallJni.CCAPICallreleaseCallInfo(callinfo);
		return isConference;
	}

	// is this session an intercom call
	public boolean isIntercomCall() {
		// Assumes the call UI model has a line for this row's lineInstance.
		LineItemModel line = CallUi.getCallUIModel().getLine(lineInstance);
		return line.isIntercomLine();
	}

	// is this session is an MeetMeConf
	public boolean IsMeetMeConf() {
		ICall call = callCommandProxy;
		Handle = call.getCallHandle();
		// A call with no observed entry is reported as not MeetMe.
		ObservedCall ob = ObservedCallList.getCall(Handle.getValue());
		if (ob != null) {
			return ob.isMeetMeConf();
		}
		return false;
	}

	// is this session is CBargingCall
	public boolean IsCBargingCall() {
		ICall call = callCommandProxy;
		Handle = call.getCallHandle();
		// Matches by the native handle value of the tracked barge call; no tracked call means
		// false.
		if (ObservedCallList.getCBargingCall() != null
				&& Handle.getValue() == ObservedCallList.getCBargingCall().getValue()) {
			return true;
		} else {
			return false;
		}

	}
	
	public boolean isSelectable() {
		return ((dataType == 4) && (!isExpandedTop()));
	}

	protected boolean isExpandedTop() {
		// Expanded rows are classified only by callNumber: above 0x20000004 is the top part, below
		// 0x20000000 the bottom part, and 0x20000000 to 0x20000004 is neither; e.g. an expanded
		// row with callNumber 7 is a bottom row.
		return (isExpanded && (callNumber > 0x20000004));
	}

	protected boolean isExpandedBottom() {
		return (isExpanded && (callNumber < 0x20000000));
	}

	/**
	 * Uses the live end-to-end security of the feature, not the stored callSecurity field.
	 */
	public boolean isSecured() {
		// Check if the call is encrypted
		if (callFeature != null) {
			CallSecurity callSecurity = callFeature.getCallEndToEndSecurity();
			return CallSecurity.ENCRYPTED_CALL_SECURITY.equals(callSecurity);
		}
		return false;
	}
	
	public CallSecurity getCallSecurity() {
		return callSecurity;
	}
	
	
	public void setCallSecurity (CallSecurity callSecurity) {
		this.callSecurity = callSecurity;
	}

	public boolean isMute() {
		// Only CONNECTED rows report mute, and they read it from the feature.
		if (callState == CallControlState.CONNECTED.getId()) {
			return callFeature.getMuteState();
		}
		return false;
	}

	public boolean isMlppOn() {
		if (callFeature != null) {
			return callFeature.isMlppModeOn();
		}
		return false;
	}

	public boolean isMlppDial() {
		if (callFeature != null) {
			return callFeature.isMlppDial();
		}
		return false;
	}

	public String getPrimaryLabel() {
		// Header
		String primaryLabel = "";
		if (dataType != 4) {
			return primaryLabel;
		}

		// Call
		if (isExpanded && (isExpandedTop() == false)) {
			if (isExpandedBottom()) {
				String[] labels = getSessionLabels(false);
				if (labels.length > 2) {
					primaryLabel = labels[2];
				}
			}
		} else if ((callFeature == null)
				|| (callFeature.getCallInfo() == CallInfo.NULL_CALL_INFO)
				|| (((callFeature.getCallInfo().calledParty == CallPartyId.NULL_CALL_PARTY) && (callFeature
						.getCallInfo().callingParty == CallPartyId.NULL_CALL_PARTY)))) {
			// Without usable party info the stored directoryNumber is shown.
			primaryLabel = directoryNumber;
		} else {
			String[] labels = getSessionLabels(false);
			// getSessionLabels returns at least two entries once a feature exists, so indexes 0
			// and 1 are valid here.
			primaryLabel = labels[0];
			String overrideSL = labels[1];

			if (primaryLabel.length() > 0) {
				if (overrideSL.length() == 0) {
					// For a reorder with an empty second label, an outbound call with no stored
					// number shows the called party display; otherwise the stored number is shown.
					if ((callFeature != null) && (callFeature.isReorder())) {

						if ((directoryNumber.equals(""))
								&& (callFeature.getCallType()
										.equals(CallType.OUTBOUND))) {
							primaryLabel = callFeature.getCalledParty()
									.getCallPartyDisplay();
						} else {
							primaryLabel = directoryNumber;
						}
					}

				}
			}
		}

		return primaryLabel;
	}

	public String getSecondaryLabel() {
		String secondaryLabel = "";

		// Header rows, rows without a feature and simplified dialing always get "".
		if ((dataType != 4) || (callFeature == null)
				|| isSimplifiedDialing) {

			return secondaryLabel;
		}

		if (isExpanded && (isExpandedTop() == false)) {
			if (isExpandedBottom()) {
				String[] labels = getSessionLabels(false);
				if (labels.length > 3) {
					secondaryLabel = labels[3];
				}
			}
		} else {
			String str;
			// A non-blank override wins; otherwise a collapsed row shows the third label when one
			// exists, and an expanded top row or a two-label list shows the second.
			if ((str = getSecondaryLabelOverride()).trim().length() > 0) {
				secondaryLabel = str;
			} else {
				String[] labels = getSessionLabels(false);
				if (isExpanded == false && labels.length > 2) {
					secondaryLabel = labels[2];
				} else {
					secondaryLabel = labels[1];
				}
			}
		}

		return secondaryLabel;
	}

	public String getSecondaryLabelOverride() {
		if ((dataType == 4) && (callFeature != null)) {

			// Checked in order: explicit status, then INACTIVE texts, hold revert, park text,
			// preserved call, then the line label under the all-calls filter.
			if (callStatus != null) {
				return callStatus;
			} else if (callState == CallControlState.INACTIVE.getId()) {

				switch (callFeature.getCallCause()) {
				// Call cause 50 gets its own phrase; any other inactive cause gets text only after
				// callEnded is set, otherwise it falls through to the checks below.
				case 50:
					return PhraseTags.getPhraseText(3918);
				default:
					if (callEnded) {
						if (callFeature.isParkRetrieved()) {
							return PhraseTags.getPhraseText(3879);
						} else {
							return PhraseTags.getPhraseText(1424);
						}
					}
					break;
				}
			} else if ((callState == CallControlState.HOLDREVERTED.getId())) {
				return PhraseTags.getPhraseText(4151);
			} else if (callState == CallControlState.PARKED.getId()
					|| callState == CallControlState.PARKREVERTED.getId()) {
				return PhraseTags.PARKED_ON_S
						.toString(getParkPilotNumber());
			}

			if (isPreservedCall()) {
				return PhraseTags.getPhraseText(1426);
			} else if (CallUi.getCallUIModel()
					.areAllCallsShownOnCurrentFilter()) {

				if (new CallUiHelper().isActiveFilterPrimaryLine()
						&& (lineInstance == 1)) {
					return "";
				} else if (callState == CallControlState.INACTIVE.getId()) {
					return "";
				} else {
					return PhraseTags.NewFors.toString(getLineLabel());
				}
			}
		}

		return "";
	}

	public String[] getSessionLabels(boolean basicOnly) {
		// Builds the label list: index 0 is the main text, index 1 the secondary text, and
		// forwarded ringing calls may add more; e.g. an inbound call with name N, number display
		// 1234 and no calendar text gives ["N", "1234"].
		if ((dataType == 4) && (callFeature != null)) {
			ArrayList list = new ArrayList();
			CallPartyId primaryCallPartyId = null;

			if (callFeature.getCallType().equals(CallType.OUTBOUND)) {
				primaryCallPartyId = callFeature.getCalledParty();
			} else {
				primaryCallPartyId = callFeature.getCallingParty();
			}

			String callExtDisplay = primaryCallPartyId.getCallPartyDisplay();
			String primaryName = primaryCallPartyId.partyName;

			CallPartyId originalCallPartyId = callFeature.getHuntPilotParty();
			// True only when the hunt pilot party has neither name nor number; otherwise a ringing
			// call shows the hunt group line instead of the number.
			boolean topLabelsListEmpty = originalCallPartyId.partyName
					.equals("")
					&& originalCallPartyId.partyNumber.equals("");

			String calDisplayText = callFeature.getCalDisplayText();
			if (primaryName.equals("")) {
				list.add(callExtDisplay);
				if (calDisplayText == null || calDisplayText.length() <= 0) {

					if (topLabelsListEmpty == false
							&& callState == CallControlState.RINGIN.getId()) {
						list.add(PhraseTags.HuntGroup
								.toString(getCallerIdSingleLineLabel(originalCallPartyId)));
					} else if (callFeature.isInterdigitTimeout()
							&& (((callState == CallControlState.OFFHOOK.getId()) && isWaitingForDigits()) || (callState == CallControlState.DIALING
									.getId()) || (callState == CallControlState.PROCEEDING
									.getId()))) {
						list.add(PhraseTags
								.getPhraseText(720));
					}
				} else {
					list.add(calDisplayText);
				}
			} else {
				if (calDisplayText == null || calDisplayText.length() <= 0) {
					list.add(primaryName);
					if ((topLabelsListEmpty == false)
							&& callState == CallControlState.RINGIN.getId()) {
						list.add(PhraseTags.HuntGroup
								.toString(getCallerIdSingleLineLabel(originalCallPartyId)));
					} else {
						list.add(callExtDisplay);
					}
				} else {
					if (topLabelsListEmpty == false
							&& callState == CallControlState.RINGIN.getId()) {
						list.add(PhraseTags.HuntGroup
								.toString(getCallerIdSingleLineLabel(originalCallPartyId)));
					} else if (!callExtDisplay.equals("")) {
						list.add(callExtDisplay);
					} else if (calDisplayText != null) {
						list.add(primaryName);
					}
					list.add(calDisplayText);
				}
			}

			// Pads to two entries so callers can always read index 1.
			if (list.size() == 1) {
				list.add("");
			}

			boolean isEnhancedLineMode = CallUi.getCallUIModel()
					.isEnhancedLineMode()
					&& !basicOnly;

			// For ringing forwarded calls, each per-line display option adds one entry, prefixed
			// with the line label in enhanced line mode.
			if ((callState == CallControlState.RINGIN.getId())
					&& callFeature.getCallType().equals(CallType.FORWARD)) {
				SipLineProperty lineProperty = SipLineProperty
						.getInstance(lineInstance);

				if (lineProperty.fwdCallInfoDisplay.dialedNumber) {
					if (isEnhancedLineMode) {
						list.add(PhraseTags.NewFors.toString(getLineLabel())
								+ " "
								+ PhraseTags
										.FORWARDED_BY_S
										.toString(getCallerIdSingleLineLabel(callFeature
												.getOriginalParty())));
					} else {
						list.add(PhraseTags.NewFors
								.toString(getCallerIdSingleLineLabel(callFeature
										.getOriginalParty())));
					}
				}
				if (lineProperty.fwdCallInfoDisplay.redirectedNumber) {
					if (isEnhancedLineMode) {

						list.add(PhraseTags.NewFors.toString(getLineLabel())
								+ " "
								+ PhraseTags.Froms
										.toString(getCallerIdSingleLineLabel(callFeature
												.getRedirectParty())));
					} else {
						list.add(PhraseTags.Froms
								.toString(getCallerIdSingleLineLabel(callFeature
										.getRedirectParty())));
					}
				}

			}

			// Drops an empty second entry when forwarding text follows, e.g. ["5000", "", "From
			// X"] becomes ["5000", "From X"].
			if (list.size() >= 3 && list.get(1).equals("")) {
				list.remove(1);
			}

			if (isEnhancedLineMode) {

				// In enhanced line mode a blank second line or one repeating the number display
				// becomes the line label when the vendor property is on; otherwise it becomes
				// blank if the first entry already shows that number, or the number display if
				// not.
				if (list.size() == 2
						&& (list.get(1).equals("") || list.get(1)
								.equals(callExtDisplay))) {

					if (PropertyHelper
							.getBooleanPropertyValue("device.settings.config.vendorconfig.lineTextLabelDisplayinELM")) {
						list.set(1,
								PhraseTags.NewFors.toString(getLineLabel()));
					} else if (list.get(0).equals(callExtDisplay)) {
						list.set(1, "");
					} else {
						list.set(1, callExtDisplay);
					}
				}
			}

			return (String[]) list.toArray(new String[0]);
		}

		return new String[0];
	}

	/**
	 * Falls back from party name to party display and then to phrase 319 when both are empty.
	 */
	private String getCallerIdSingleLineLabel(CallPartyId cpi) {

		if (cpi.partyName.length() == 0) {

			String discriminator = cpi.getCallPartyDisplay();

			if (discriminator.length() > 0) {
				return discriminator;
			} else {
				return PhraseTags.getPhraseText(319);
			}
		} else {
			return cpi.partyName;
		}
	}

	public int compareTo(Object o) {
		SessionItemModel other = (SessionItemModel) o;

		// Order by global origin (or origin when unset); equal global origins
		// fall back to origin.
		if ((callFeature == null) || (other.callFeature == null)) {
			return new Integer(callNumber).compareTo(new Integer(other.callNumber));
		} else if ((globalOrigin != 0 && other.globalOrigin != 0)
				&& (globalOrigin == other.globalOrigin)) {
			return new Long(origin).compareTo(new Long(other.origin));
		} else {
			return (new Long((globalOrigin == 0) ? origin : globalOrigin)
					.compareTo(new Long(
							(other.globalOrigin == 0) ? other.origin
									: other.globalOrigin)));
		}
	}

	// //////////////////////////////////////////////////////////////////////////
	// JSON Methods
	// //////////////////////////////////////////////////////////////////////////

	protected List getAllAttrsInJson() {
		List attrs = new ArrayList();
		// Computed once and used for both callName and initials.
		String primaryLabel = getPrimaryLabel();
		attrs.add(JsonEncoder.makeJsonAttribute("type", getType()));
		attrs.add(JsonEncoder.makeJsonAttribute("callType", getDataType()));
		attrs.add(JsonEncoder.makeJsonAttribute("callId", getCallId()));
		attrs.add(JsonEncoder.makeJsonAttribute("callName", primaryLabel));
		attrs.add(JsonEncoder.makeJsonAttribute("dn", getSecondaryLabel()));
		attrs.add(JsonEncoder.makeJsonAttribute("callState",
				(isExpandedBottom() ? 1 : getCallState())));
		attrs.add(JsonEncoder.makeJsonAttribute("count", getCount()));
		attrs.add(JsonEncoder.makeJsonAttribute("duration", getDuration(true)));
		attrs.add(JsonEncoder.makeJsonAttribute("secure", isSecured()));
		attrs.add(JsonEncoder.makeJsonAttribute("precedence",
				getCallPrecedenceForUI()));
		attrs.add(JsonEncoder.makeJsonAttribute("simplifiedDial",
				isSimplifiedDialing()));
		attrs.add(JsonEncoder.makeJsonAttribute("initials",
				StringUtil.convertNameToInitials(primaryLabel)));
		attrs.add(JsonEncoder.makeJsonAttribute("reorder", isReorder()));

		attrs.add(JsonEncoder.makeJsonAttribute("mute", isMute()));

		// Only rows with a feature add the paging flag, which reads callHandle.
		if (callFeature != null) {
			attrs.add(JsonEncoder.makeJsonAttribute("huronPaging",
					getCallHandle().isHuronPagingCall()));
		}

		return attrs;
	}

	public String getChangesInJson() {
		String[] attrs = (String[]) getChangedAttrsInJson()
				.toArray(new String[0]);
		// Both JSON forms are keyed by getGCID, so change updates and full objects for one row
		// share a key.
		return JsonEncoder.makeJsonObject(getGCID(), attrs);
	}

	public String getObjectInJson() {
		String[] attrs = (String[]) getAllAttrsInJson().toArray(new String[0]);
		return JsonEncoder.makeJsonObject(getGCID(), attrs);
	}

	public SessionItemModel copy() {
		// Built through the private constructor without initialize, so fields not listed keep Java
		// defaults: features null, preservedCall, callEnding, callEnded and switchingToUriDial
		// false, lastHeldTime 0. Handle, feature and proxies are shared references, and the copy
		// starts at index 0, unselected and collapsed.
		SessionItemModel copy = new SessionItemModel();
		copy.index = 0;
		copy.dataType = this.dataType;
		copy.selected = false;
		copy.callId = this.callId;
		copy.directoryNumber = this.directoryNumber;
		copy.callState = this.callState;
		copy.prevCallState = this.prevCallState;
		copy.callStatus = this.callStatus;
		copy.callStatusTimeout = this.callStatusTimeout;
		copy.callHandle = this.callHandle;
		copy.callNumber = this.callNumber;
		copy.lineInstance = this.lineInstance;
		copy.callFeature = this.callFeature;
		copy.callCommandProxy = this.callCommandProxy;
		copy.callListenerProxy = this.callListenerProxy;
		copy.count = this.count;
		copy.origin = this.origin;
		copy.isExpanded = false;
		copy.isPrivate = isPrivate;
		copy.refilterNeeded = this.refilterNeeded;
		copy.parkPilotNumber = this.parkPilotNumber;
		copy.providDialTonefromReleaseKey = this.providDialTonefromReleaseKey;
		copy.waitingForDigits = this.waitingForDigits;
		copy.isSwaping = this.isSwaping;
		// Embedded FAC/CMC
		copy.authType = this.authType;
		copy.dialedDigitLength = this.dialedDigitLength;
		// Simplified dialing
		copy.isSimplifiedDialing = this.isSimplifiedDialing;
		copy.isFakeSimplifiedDialing = this.isFakeSimplifiedDialing;

		copy.globalOrigin = this.globalOrigin;

		copy.videoHidden = this.videoHidden;
		copy.videoToggled = this.videoToggled;
		copy.videoAvail = this.videoAvail;

		copy.callSecurity = this.callSecurity;

		return copy;
	}

	public String getParkPilotNumber() {
		return parkPilotNumber;
	}

	public void setParkPilotNumber(String parkPilotNumber) {
		this.parkPilotNumber = parkPilotNumber;
	}

	public String getDisplayName() {
		return getPrimaryLabel();
	}

	public String getDisplayValue() {
		return getSecondaryLabel();
	}

	public int getCallPrecedenceForUI() {
		if (callFeature != null) {
			CallPrecedence precedence = callFeature.getCallPrecedence();

			// Maps the feature's precedence onto the 0 to 5 UI constants.
			if (CallPrecedence.ROUTINE.equals(precedence)) {
				return SessionItemModel.PRECEDENCE_ROUTINE;
			} else if (CallPrecedence.PRIORITY.equals(precedence)) {
				return SessionItemModel.PRECEDENCE_PRIORITY;
			} else if (CallPrecedence.OVERRIDE.equals(precedence)) {
				return SessionItemModel.PRECEDENCE_OVERRIDE;
			} else if (CallPrecedence.FLASH.equals(precedence)) {
				return SessionItemModel.PRECEDENCE_FLASH;
			} else if (CallPrecedence.FLASH_OVERRIDE.equals(precedence)) {
				return SessionItemModel.PRECEDENCE_FLASH_OVERRIDE;
			} else if (CallPrecedence.EXEC_OVERRIDE.equals(precedence)) {
				return SessionItemModel.PRECEDENCE_EXEC_OVERRIDE;
			}
		}
		return SessionItemModel.PRECEDENCE_ROUTINE;
	}

	// This is to get the call state in the iconState format.
	private int getIconState() {
		int iconState = 0;

		// Expanded bottom rows start from 0; rows on a type 3 line add 256, e.g. state s becomes s
		// + 256.
		if (!isExpandedBottom()) {
			iconState = CallSessionState.getCallIconState(callState);
		}

		if (isInEmbraceLine()) {
			iconState += SessionItemModel.EMBRACE_ICON_STATE_OFFSET;
		}

		return iconState;
	}

	public boolean isInEmbraceLine() {
		// Any failure reading the line property, including a missing or differently typed
		// property, yields false.
		try {
			LineProperty lineProp = (LineProperty) SystemManager
					.getPropertyManager().getProperty(
							LineProperty.createPropertyName(getLineInstance()));
			return (lineProp.getLineFeature().getLineType() == 3);

		} catch (Exception e) {
			return false;
		}
	}

	public String getGCID() {
		// Uses the feature's GCID when non-empty, otherwise the decimal callNumber, the same
		// string a call row gets as its id.
		if (callFeature == null) {
			return String.valueOf(callNumber);
		} else {
			String gcid = callFeature.getGCID();
			if (gcid.equals("")) {
				return String.valueOf(callNumber);
			} else {
				return gcid;
			}
		}
	}

	// isHidden should be true if for consultation calls or private calls only
	public boolean isHidden() {
		// An enabled FAC/CMC authorization keeps the row visible even for consultation or private
		// calls.
		return ((isConsultationCall() || isPrivate()) && !isFacCmcEnabled());
	}

	// call attributes that mark a consultation-type call
	public boolean isConsultationCall() {
		if (callFeature == null) {
			return false;
		}

		int callAttr = callFeature.getCallAttr();

		// Only call attributes 1, 2, 13 and 14 count; rows without a feature never do.
		switch (callAttr) {
		case 1:
		case 2:
		case 13:
		case 14:
			return true;
		default:
			return false;
		}
	}

	public boolean isExpandedSession() {
		// Never expanded on platform 3; elsewhere expanded when the session labels have more than
		// two entries, for example with forwarding text.
		if (DeviceOtherCapabilities.getPlatform() == 3) {
			return false;
		}
		String[] labels = getSessionLabels(false);
		if (labels.length > 2) {
			return true;
		}
		return false;
	}

	public boolean isCallerIdDisplayed() {
		if (callState == CallControlState.INACTIVE.getId()
				|| callState == CallControlState.DIALING.getId()
				|| callState == CallControlState.OFFHOOK.getId()
				|| callState == CallControlState.RINGOUT.getId()
				|| callState == CallControlState.PROCEEDING.getId()
				|| callState == CallControlState.PARKED.getId()
				|| callState == CallControlState.PARKREVERTED.getId()
				|| (callFeature != null && callFeature.isReorder())) {
			// Caller id is hidden while inactive, setting up an outgoing call, parked, or in
			// reorder.
			return false;
		} else {
			return true;
		}
	}

	public boolean isCallTimerDisplayed() {
		if (callState == CallControlState.RINGOUT.getId()
				|| callState == CallControlState.RINGIN.getId()
				|| callState == CallControlState.PROCEEDING.getId()
				|| callState == CallControlState.INACTIVE.getId()
				|| callState == CallControlState.OFFHOOK.getId()
				|| callState == CallControlState.DIALING.getId()
				|| callState == CallControlState.REMOTEINUSE.getId()) {
			return false;
		} else {
			return true;
		}
	}

	public boolean isUserInvokedState() {
		// An enabled FAC/CMC authorization counts as user-invoked whatever the state.
		if (isFacCmcEnabled())
			return true;

		if ((callState == CallControlState.OFFHOOK.getId())
				|| (callState == CallControlState.DIALING.getId())
				|| (callState == CallControlState.RINGOUT.getId())
				|| (callState == CallControlState.PROCEEDING.getId())) {
			return true;
		}
		return false;
	}

	public boolean isAlerting() {
		if ((callState == CallControlState.RINGIN.getId())
				|| (callState == CallControlState.HOLDREVERTED.getId())
				|| (callState == CallControlState.PARKREVERTED.getId())) {
			return true;
		}
		return false;
	}

	public boolean isActive() {
		if ((callState == CallControlState.INACTIVE.getId())
				|| (callState == CallControlState.LOCALHOLD.getId())
				|| (callState == CallControlState.PARKED.getId())
				|| (callState == CallControlState.RINGIN.getId())
				|| (callState == CallControlState.HOLDREVERTED.getId())
				|| (callState == CallControlState.PARKREVERTED.getId())
				|| (callState == CallControlState.REMOTEINUSE.getId())
				|| (callState == CallControlState.REMOTEHOLD.getId())) {
			return false;
		}
		return true;
	}

	public boolean isVvmTrapCall() {
		if (callHandle == null)
			return false;

		// Requires both the external UI flag and that exact application id.
		if ((callHandle.getUseExternalAppUI() != 0)
				&& (callHandle.getExternalAppId()
						.equals("Cisco/VisualVoiceMail"))) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isCallStateInRemote() {
		if (callState == CallControlState.REMOTEINUSE.getId()
				|| callState == CallControlState.REMOTEHOLD.getId()) {
			return true;
		}
		return false;
	}

	public boolean isBargeAllowed() {
		if (features == null)
			return false;

		for (int i = 0; i < features.length; i++) {
			if ((features[i] != null)
					&& ((features[i].equals(CallControlFeature.CBARGE) || features[i]
							.equals(CallControlFeature.BARGE)))
					&& (features[i].getEnabled()))
				return true;
		}

		return false;
	}

	public boolean isUriDialAllowed() {
		boolean isAllowed = true;

		if (callFeature != null) {
			// With no feature URI dialing is allowed; a non-zero call attribute, an MLPP dial or
			// FAC/CMC blocks it.
			if ((callFeature.getCallAttr() != 0) || isMlppDial()
					|| isFacCmcEnabled()) {
				isAllowed = false;
			} else {
				isAllowed = true;
			}
		}

		return isAllowed;
	}

	public boolean showInCallsList() {
		boolean result;

		boolean state = callState == CallControlState.INACTIVE.getId() ? true
				: false;
		boolean outgoingCallState = isOutgoingCall();
		boolean privateRemoteCallState = isPrivateRemoteCall();
		// Reads the state from the feature, not callState, and requires a feature; a non-outbound
		// call the feature reports as OFFHOOK is listed even when the other checks below would
		// hide it.
		boolean trappedVoicemailExceptionState = (CallControlState.OFFHOOK
				.getId() == callFeature.getState()
				&& !CallType.OUTBOUND.equals(callFeature.getCallType()));

		if (trappedVoicemailExceptionState) {
			result = true;
		} else if (state) {
			result = false;
		} else if (outgoingCallState) {
			result = false;
		} else if (privateRemoteCallState) {
			result = false;
		} else {
			result = true;
		}

		return result;
	}

	public void setLastHeldTime(long lastHeldTime) {
		this.lastHeldTime = lastHeldTime;
	}

	public long getLastHeldTime() {
		return lastHeldTime;
	}

	public Collection getSummaryTextVF(int type) {

		ArrayList textToAnnounce = null;
		ArrayList tmp;

		// Only type 2 produces text; any other type, or a row whose primary and secondary labels
		// are both empty, returns null.
		switch (type) {
		case 2:

			String callName = this.getDisplayName();
			if (callName == null || callName.length() == 0)
				callName = this.getDisplayValue();

			if (callName != null && callName.length() > 0) {

				textToAnnounce = new ArrayList();
				tmp = new ArrayList();

				// Opens with phrase 5416 for local or remote hold and phrase 5417 for any other
				// state.
				if (this.getCallState() == CallControlState.LOCALHOLD.getId()
						|| this.getCallState() == CallControlState.REMOTEHOLD
								.getId()) {
					tmp.add(PhraseTags.getPhraseText(5416));
				} else {
					tmp.add(PhraseTags.getPhraseText(5417));
				}

				// spell out each of the digits
				boolean rdwd = false;
				ArrayList digitArray = new ArrayList();
				char[] ca = callName.toCharArray();
				// A name containing any digit is split into one entry per character, e.g. "x12"
				// becomes "x", "1", "2"; a name without digits stays one entry.
				for (int i = 0; i < ca.length; i++) {
					digitArray.add(Character.toString(ca[i]));
					if (Character.isDigit(ca[i]))
						rdwd = true;
				}

				if (!rdwd) {
					// do not say the item as an individual list
					digitArray.clear();
					digitArray.add(callName);
				}

				textToAnnounce.addAll(tmp);
				textToAnnounce.addAll(digitArray);

			}
			break;

		default:
			break;
		}

		return textToAnnounce;
	}

	private String getLineLabel() {
		LineItemModel lineItemModel = CallUi.getCallUIModel().getLine(
				lineInstance);
		// Falls back to the line's DN when its label is null or empty.
		String label = lineItemModel.getLabel();
		if (label == null || label.length() == 0) {
			label = lineItemModel.getDn();
		}
		return label;
	}

}
