package cip.callagent;

import cip.app.ApplicationFeature;

//
// CallFeature (CallFeature.java)
//

// What a call's listeners are told of it each time it changes: its state, parties, cause,
// attributes and times. Each change makes a new one.
public class CallFeature 
	extends ApplicationFeature 
{
	// Call attributes
	static final int ATTR_NORMAL = 0;
	static final int ATTR_TRANSFER_CONSULT = 1;
	static final int ATTR_CONFERENCE_CONSULT = 2;

	// Call causes
	static final int CAUSE_NONE = 0;
	static final int CAUSE_HOLD_FOR_CONSULT = 23;

	private final int state;
	private final CallInfo callInfo;
	private final int cause;
	private final int attr;
	private final boolean mute;
	private final boolean reorder;
	private final CallDuration duration;
	private final int videoAvail;

	CallFeature(int state, CallInfo callInfo, int cause, int attr, boolean mute, boolean reorder, CallDuration duration, int videoAvail)
	{
		super("", true, 0, null);
		this.state = state;
		this.callInfo = callInfo;
		this.cause = cause;
		this.attr = attr;
		this.mute = mute;
		this.reorder = reorder;
		this.duration = duration;
		this.videoAvail = videoAvail;
	}

	// The id of the call's CallControlState
	public int getState()
	{
		return state;
	}

	public CallInfo getCallInfo()
	{
		return callInfo;
	}

	public CallType getCallType()
	{
		return callInfo.callType;
	}

	public CallPartyId getCallingParty()
	{
		return callInfo.callingParty;
	}

	public CallPartyId getCalledParty()
	{
		return callInfo.calledParty;
	}

	// Why the call is in its state (23: held for a consultation call)
	public int getCallCause()
	{
		return cause;
	}

	// What the call is for (1: transfer consultation, 2: conference consultation)
	public int getCallAttr()
	{
		return attr;
	}

	public boolean getMuteState()
	{
		return mute;
	}

	// The network answered the dialed number with a fast busy
	public boolean isReorder()
	{
		return reorder;
	}

	public CallDuration getCallDuration()
	{
		return duration;
	}

	// The number of digits to expand the dialed number by
	public int getCode()
	{
		return 0;
	}

	// The global call id the network gave the call
	public String getGCID()
	{
		return "";
	}

	// Text the network asks to show for the call
	public String getCalDisplayText()
	{
		return "";
	}

	public boolean callHasPrivacy()
	{
		return false;
	}

	public PrivacySetting getCallPrivacy()
	{
		return PrivacySetting.PRIVACY_NONE;
	}

	public CallSecurity getCallEndToEndSecurity()
	{
		return CallSecurity.UNKNOWN_CALL_SECURITY;
	}

	public CallPrecedence getCallPrecedence()
	{
		return CallPrecedence.ROUTINE;
	}

	// Video streams the call has
	public int getVideoAvail()
	{
		return videoAvail;
	}

	// The hunt group pilot the call came through
	public boolean isHunt()
	{
		return false;
	}

	public CallPartyId getHuntPilotParty()
	{
		return CallPartyId.NULL_CALL_PARTY;
	}

	// The party first called, for a forwarded call
	public CallPartyId getOriginalParty()
	{
		return CallPartyId.NULL_CALL_PARTY;
	}

	// The party that last forwarded the call
	public CallPartyId getRedirectParty()
	{
		return CallPartyId.NULL_CALL_PARTY;
	}

	// The dial plan's inter-digit timer decides when the number is complete
	public boolean isInterdigitTimeout()
	{
		return false;
	}

	public boolean isMlppModeOn()
	{
		return false;
	}

	public boolean isMlppDial()
	{
		return false;
	}

	// The call was taken back from park
	public boolean isParkRetrieved()
	{
		return false;
	}

	public String toString()
	{
		return CallControlState.getState(state) + " " + callInfo.callType + " " + callInfo.callingParty + " -> " + callInfo.calledParty;
	}

	// When a call started, and how long since it was first connected
	public static final class CallDuration 
	{
		private final long startTime = System.currentTimeMillis();
		private long connectTime;
		private long endTime;

		// The time the call was created
		public long getStartTime()
		{
			return startTime;
		}

		// How long the call has been up since it was first connected, in ms
		public synchronized long getActiveDuration()
		{
			if (connectTime == 0)
			{
				return 0;
			}
			return (endTime == 0 ? System.currentTimeMillis() : endTime) - connectTime;
		}

		synchronized void connected()
		{
			if (connectTime == 0)
			{
				connectTime = System.currentTimeMillis();
			}
		}

		synchronized void ended()
		{
			endTime = System.currentTimeMillis();
		}
	}
}
