package cip.callagent;

import cip.app.Feature;
import cip.app.KeypadKey;
import cip.l10n.PhraseTags;
import cip.sipcc.FeatureKeyHandler;
import cip.sipcc.SipCcAdapter;
import cip.sys.Timer;

import java.util.Vector;

//
// Call (Call.java)
//

// A call of the call agent. Features, dial keys and subscriptions reach it through its ICall proxy,
// on the call agent's thread; it tells its subscribers its CallFeature and feature set on each change.
// Its states: OFFHOOK (dial tone), DIALING, PROCEEDING, RINGOUT, CONNECTED, LOCALHOLD, RINGIN and
// INACTIVE once it is over.
public class Call 
	implements ICall 
{
	// Time after the last digit that completes the number
	private static final long DIAL_TIMEOUT = 10000;

	private final CallAgent agent;
	private final CallAgent.Line line;
	private final CallNumberHandle handle;
	private final CallType type;
	private final Call consulted;
	private final ICall.Proxy proxy;
	private final Vector listeners = new Vector();
	private final CallFeature.CallDuration duration = new CallFeature.CallDuration();

	private CallControlState state;
	private final StringBuffer digits = new StringBuffer();
	private String remoteNumber = "";
	private String remoteName = "";
	private int cause = CallFeature.CAUSE_NONE;
	private volatile boolean mute;
	private boolean answered;
	private boolean reorder;
	private Timer dialTimer;
	private CallFeature feature;

	// consulted: the held call a transfer or conference consultation call is for; number and name:
	// the far end of an incoming call
	Call(CallAgent agent, CallAgent.Line line, CallNumberHandle handle, CallType type, CallControlState state, Call consulted, String number, String name)
	{
		this.agent = agent;
		this.line = line;
		this.handle = handle;
		this.type = type;
		this.state = state;
		this.consulted = consulted;
		this.remoteNumber = number == null ? "" : number;
		this.remoteName = name == null ? "" : name;
		this.proxy = (ICall.Proxy) agent.getQueueManager().createProxy(new ICall.Dispatcher(new Handler()), ICall.FAMILY);
		this.proxy.callHandle = handle;
		this.handle.waitingForDigits = state == CallControlState.OFFHOOK;
		this.feature = makeFeature();
	}

	// ICall: queued to the call agent's thread

	public CallHandle getCallHandle()
	{
		return handle;
	}

	public void featureInvoked(Feature feature, int index)
	{
		proxy.featureInvoked(feature, index);
	}

	public void keyPressed(KeypadKey key)
	{
		proxy.keyPressed(key);
	}

	public void keyReleased(KeypadKey key)
	{
		proxy.keyReleased(key);
	}

	public void subscribe(ICallListener listener)
	{
		proxy.subscribe(listener);
	}

	public void unsubscribe(ICallListener listener)
	{
		proxy.unsubscribe(listener);
	}

	// The call as the screens hold it: the proxy that queues to the call agent
	public ICall getCallCmdSink()
	{
		return proxy;
	}

	public CallFeature getCallFeature()
	{
		return feature;
	}

	public CallControlState getCallState()
	{
		return state;
	}

	// The call is in use on another phone sharing the line
	public boolean isRIU()
	{
		return state == CallControlState.REMOTEINUSE;
	}

	public boolean getMuteState()
	{
		return mute;
	}

	public void setMuteState(boolean mute)
	{
		if (this.mute != mute)
		{
			this.mute = mute;
			featureChanged(makeFeature());
		}
	}

	// The type of the call's line (1 phone line, 2 intercom, 3 mobile)
	public int getLinetype()
	{
		return line.feature.getLineType();
	}

	// Tells the subscribers the call's feature (again)
	public void featureChanged(CallFeature callFeature)
	{
		feature = callFeature;
		Object[] all = listeners.toArray();
		for (int i = 0; i < all.length; i++)
		{
			((ICallListener) all[i]).featureChanged(handle, callFeature);
		}
	}

	public String toString()
	{
		return "call " + handle + " line " + line.feature.getInstance() + " " + state + " " + type + " "
			+ (remoteNumber.length() > 0 ? remoteNumber : digits.toString()) + (remoteName.length() > 0 ? " (" + remoteName + ")" : "");
	}

	// Package methods, on the call agent's thread

	CallAgent.Line getLine()
	{
		return line;
	}

	CallNumberHandle getHandle()
	{
		return handle;
	}

	CallType getType()
	{
		return type;
	}

	Call getConsulted()
	{
		return consulted;
	}

	String getRemoteNumber()
	{
		return remoteNumber;
	}

	String getRemoteName()
	{
		return remoteName;
	}

	int getCallAttr()
	{
		return handle.isTrsfConsulted() ? CallFeature.ATTR_TRANSFER_CONSULT
			: handle.isConfConsulted() ? CallFeature.ATTR_CONFERENCE_CONSULT : CallFeature.ATTR_NORMAL;
	}

	boolean isAnswered()
	{
		return answered;
	}

	CallFeature.CallDuration getDuration()
	{
		return duration;
	}

	boolean isDialing()
	{
		return state == CallControlState.OFFHOOK || state == CallControlState.DIALING;
	}

	// Dials the number as a whole
	void dial(String number)
	{
		digits.setLength(0);
		digits.append(number);
		dialComplete();
	}

	void hold(int holdCause)
	{
		if (state == CallControlState.CONNECTED)
		{
			cause = holdCause;
			setState(CallControlState.LOCALHOLD);
		}
	}

	void answer()
	{
		if (state == CallControlState.RINGIN)
		{
			agent.holdConnectedCalls(this);
			SipCcAdapter.getInstance().answer(handle.getCallReference());
			connected();
		}
	}

	// Ends the call, telling the network if the call reached it
	void end()
	{
		if (state != CallControlState.OFFHOOK && state != CallControlState.DIALING && state != CallControlState.INACTIVE)
		{
			SipCcAdapter.getInstance().hangUp(handle.getCallReference());
		}
		release();
	}

	// The network's side of the call

	void remoteProgress(CallControlState newState)
	{
		if (newState == CallControlState.CONNECTED)
		{
			connected();
		}
		else if (newState == CallControlState.INACTIVE)
		{
			release();
		}
		else
		{
			setState(newState);
		}
	}

	// The held call of a completed conference: the network made it the conference
	void joinedConference()
	{
		remoteName = PhraseTags.getPhraseText(152);
		cause = CallFeature.CAUSE_NONE;
		if (state == CallControlState.LOCALHOLD)
		{
			setState(CallControlState.CONNECTED);
		}
		else
		{
			announce();
		}
	}

	// The network answered the number dialed with a fast busy: the call waits to be ended
	void reorder()
	{
		reorder = true;
		announce();
	}

	void dialTimeout()
	{
		dialTimer = null;
		if (state == CallControlState.DIALING)
		{
			dialComplete();
		}
	}

	// Private methods

	private void connected()
	{
		answered = true;
		duration.connected();
		cause = CallFeature.CAUSE_NONE;
		setState(CallControlState.CONNECTED);
	}

	private void resume()
	{
		if (state == CallControlState.LOCALHOLD)
		{
			agent.holdConnectedCalls(this);
			cause = CallFeature.CAUSE_NONE;
			setState(CallControlState.CONNECTED);
		}
	}

	private void addDigit(char digit)
	{
		cancelDialTimer();
		digits.append(digit);
		setState(CallControlState.DIALING);
		if (digit == '#')
		{
			dialComplete();
		}
		else
		{
			dialTimer = agent.startDialTimer(this, DIAL_TIMEOUT);
		}
	}

	private void removeDigit()
	{
		if (state == CallControlState.DIALING && digits.length() > 0)
		{
			digits.setLength(digits.length() - 1);
			cancelDialTimer();
			if (digits.length() > 0)
			{
				dialTimer = agent.startDialTimer(this, DIAL_TIMEOUT);
			}
			announce();
		}
	}

	// The number is complete: set forward all with it, or send it to the network
	private void dialComplete()
	{
		cancelDialTimer();
		String number = digits.toString();
		if (number.endsWith("#"))
		{
			number = number.substring(0, number.length() - 1);
		}
		if (number.length() == 0)
		{
			return;
		}
		if (handle.isCallForwardAll())
		{
			ForwardProperty.getInstance(line.feature.getInstance()).setForwardAllNumber(number);
			release();
			return;
		}
		remoteNumber = number;
		setState(CallControlState.PROCEEDING);
		SipCcAdapter.getInstance().dial(handle.getCallReference(), line.feature.getDn(), number);
	}

	// Completes a transfer or conference on the consultation call, or starts its consultation
	private void consult(boolean transfer)
	{
		boolean isConsultation = transfer ? handle.isTrsfConsulted() : handle.isConfConsulted();
		if (isConsultation)
		{
			if (consulted == null || consulted.state == CallControlState.INACTIVE || isDialing())
			{
				return;
			}
			if (transfer)
			{
				SipCcAdapter.getInstance().transfer(consulted.handle.getCallReference(), handle.getCallReference());
				consulted.release();
			}
			else
			{
				SipCcAdapter.getInstance().conference(consulted.handle.getCallReference(), handle.getCallReference());
				consulted.joinedConference();
			}
			release();
		}
		else if (state == CallControlState.CONNECTED)
		{
			hold(CallFeature.CAUSE_HOLD_FOR_CONSULT);
			line.newCall(transfer ? CallNumberHandle.KIND_TRANSFER : CallNumberHandle.KIND_CONFERENCE, this);
		}
	}

	// The call is over: it goes INACTIVE, into the call history, and away
	private void release()
	{
		if (state == CallControlState.INACTIVE)
		{
			return;
		}
		cancelDialTimer();
		duration.ended();
		agent.recordCall(this);
		setState(CallControlState.INACTIVE);
		if (consulted != null && consulted.state == CallControlState.LOCALHOLD && consulted.cause == CallFeature.CAUSE_HOLD_FOR_CONSULT)
		{
			consulted.cause = CallFeature.CAUSE_NONE;
			consulted.announce();
		}
		agent.disposeCall(this);
		agent.getQueueManager().removeProxy(proxy);
	}

	private void cancelDialTimer()
	{
		if (dialTimer != null)
		{
			dialTimer.cancel();
			dialTimer = null;
		}
	}

	private void setState(CallControlState newState)
	{
		CallControlState prevState = state;
		state = newState;
		handle.waitingForDigits = newState == CallControlState.OFFHOOK;
		announce();
		agent.callStateChanged(this, prevState);
	}

	// Tells the subscribers the call's feature and feature set
	private void announce()
	{
		featureChanged(makeFeature());
		Object[] all = listeners.toArray();
		for (int i = 0; i < all.length; i++)
		{
			tellFeatureSet((ICallListener) all[i]);
		}
	}

	private void tellFeatureSet(ICallListener listener)
	{
		listener.selectFeatureSet(handle, FeatureKeyHandler.getInstance().getFeatureSet(state, getCallAttr()));
		// no status text to show over the parties: the state tells
		listener.callStatus(handle, "");
	}

	private CallFeature makeFeature()
	{
		CallPartyId local = new CallPartyId(line.feature.getLabel(), line.feature.getDn(), "", "");
		String number = remoteNumber.length() > 0 || type != CallType.OUTBOUND ? remoteNumber : digits.toString();
		CallPartyId remote = new CallPartyId(remoteName, number, "", number.indexOf('@') > 0 ? number : "");
		CallInfo info = type == CallType.OUTBOUND ? new CallInfo(type, local, remote) : new CallInfo(type, remote, local);
		// a connected call has the video streams that the network negotiated for it; a held one none
		int videoAvail = state == CallControlState.CONNECTED && SipCcAdapter.getInstance().hasVideo(handle.getCallReference()) ? 1 : 0;
		return new CallFeature(state.getId(), info, cause, getCallAttr(), mute, reorder, duration, videoAvail);
	}

	// The ICall of the call agent's thread, behind the proxy
	private final class Handler 
		implements ICall 
	{
		public CallHandle getCallHandle()
		{
			return handle;
		}

		public void featureInvoked(Feature f, int index)
		{
			if (state == CallControlState.INACTIVE)
			{
				return;
			}
			if ("onhookswitch".equals(f.getData()))
			{
				end();
			}
			else if (!(f instanceof CallControlFeature))
			{
				return;
			}
			else if (f.equals(CallControlFeature.ANSWER))
			{
				answer();
			}
			else if (f.equals(CallControlFeature.END))
			{
				end();
			}
			else if (f.equals(CallControlFeature.DIVERT))
			{
				if (state == CallControlState.RINGIN)
				{
					SipCcAdapter.getInstance().reject(handle.getCallReference());
					release();
				}
			}
			else if (f.equals(CallControlFeature.HOLD))
			{
				hold(CallFeature.CAUSE_NONE);
			}
			else if (f.equals(CallControlFeature.RESUME))
			{
				resume();
			}
			else if (f.equals(CallControlFeature.TRANSFER) || f.equals(CallControlFeature.COMPLETE_TRSF))
			{
				consult(true);
			}
			else if (f.equals(CallControlFeature.CONFERENCE) || f.equals(CallControlFeature.COMPLETE_CONF))
			{
				consult(false);
			}
			else if (f.equals(CallControlFeature.CANCEL_XFRCONF))
			{
				if (consulted != null)
				{
					end();
				}
			}
			else if (f.equals(CallControlFeature.BACKSPACE))
			{
				removeDigit();
			}
			else if (f.equals(CallControlFeature.REDIAL))
			{
				String last = agent.getLastPlacedNumber();
				if (isDialing() && last.length() > 0)
				{
					dial(last);
				}
			}
			else if (f.equals(CallControlFeature.NEW_CALL))
			{
				line.newCall(CallNumberHandle.KIND_CALL, null);
			}
			else
			{
				agent.trace("feature " + f + " is not offered for " + Call.this);
			}
		}

		public void keyPressed(KeypadKey key)
		{
			if (isDialing())
			{
				addDigit(key.value);
			}
		}

		public void keyReleased(KeypadKey key)
		{
		}

		public void subscribe(ICallListener listener)
		{
			if (!listeners.contains(listener))
			{
				listeners.addElement(listener);
			}
			listener.featureChanged(handle, feature);
			tellFeatureSet(listener);
		}

		public void unsubscribe(ICallListener listener)
		{
			listeners.removeElement(listener);
		}
	}
}
