package cip.callagent;

import cip.app.Feature;
import cip.logger.Level;
import cip.mmgr.IMediaManager;
import cip.props.IntegerProperty;
import cip.props.PropertyHelper;
import cip.push.PendingElement;
import cip.sessionmgr.impl.msprovider.MsProviderImpl;
import cip.sipcc.FeatureKeyHandler;
import cip.sipcc.ObservedCall;
import cip.sipcc.ObservedCallList;
import cip.sipcc.SipCcAdapter;
import cip.sipcc.SipEnhancedAlarmInfo;
import cip.sipcc.SipLineProperty;
import cip.sys.ITimerListener;
import cip.sys.Module;
import cip.sys.Service;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.util.Condition;

import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

//
// CallAgent (CallAgent.java)
//

// The call model of the phone, a module (SystemManager.loadModule("CallAgent", new CallAgent())) that
// registers the services ICallAgent and ICti. It registers the configured lines with the SIP call
// control (SipCcAdapter), keeps the lines, speed dials and calls, and records ended calls in the
// call history. Everything it does runs on its own thread: the services, ILine and ICall reach it
// through proxies, the call control through its queue.
public class CallAgent 
	extends Module 
	implements ICallAgent, ICti, SipCcAdapter.Listener 
{
	// Set when the call information of a call on the mobile (embrace) line has arrived
	public static final Condition EmbraceCallInfoObject = new Condition(false);

	// Properties of the call agent
	static final String CALL_COUNT = "device.callagent.callcount";
	static final String PHONE_IDLE = "device.callagent.phoneidle";
	static final String CALL_PRESERVATION = "device.callagent.callpreservationisactive";
	static final String HEADER_PROMPT_PRI = "device.callagent.headerprompt.pri";
	static final String HEADER_PROMPT_SUB = "device.callagent.headerprompt.sub";
	static final String IDLE_PROMPT = "device.callagent.idleprompt";
	static final String UNICODE_SUPPORTED = "device.callagent.unicodesupported";
	static final String FULLY_REGISTERED = "device.settings.fullyregistered";

	private static CallAgent instance;

	private final Vector agentListeners = new Vector();
	private final Vector ctiListeners = new Vector();
	private final TreeMap lines = new TreeMap();
	private final Vector speedDials = new Vector();
	private final Vector calls = new Vector();
	private ICti ctiProxy;
	private ITimerListener timerProxy;
	private int nextCallReference = 1;
	private int nextCallNumber = 1;
	private volatile boolean registered;

	public static CallAgent getInstance()
	{
		return instance;
	}

	// The header prompts of the call screen
	public static void setHeaderPrimaryPrompt(String prompt)
	{
		PropertyHelper.setStringPropertyValue(HEADER_PROMPT_PRI, prompt);
	}

	public static void setHeaderSubPrompt(String prompt)
	{
		PropertyHelper.setStringPropertyValue(HEADER_PROMPT_SUB, prompt);
	}

	protected boolean onLoad()
	{
		FeatureKeyHandler.getInstance();
		PropertyHelper.createIntegerProperty(CALL_COUNT, 0, true, false);
		PropertyHelper.createBooleanProperty(PHONE_IDLE, true, true, false);
		PropertyHelper.createBooleanProperty(CALL_PRESERVATION, false, true, false);
		PropertyHelper.createBooleanProperty(UNICODE_SUPPORTED, true, true, false);
		PropertyHelper.createBooleanProperty(FULLY_REGISTERED, false, true, false);
		PropertyHelper.createStringProperty(HEADER_PROMPT_PRI, "", false, false);
		PropertyHelper.createStringProperty(HEADER_PROMPT_SUB, "", false, false);
		PropertyHelper.createStringProperty(IDLE_PROMPT, "", false, false);
		if (!SystemManager.getPropertyManager().propertyExists(CallFeaturesProperty.PROPERTY_NAME))
		{
			SystemManager.getPropertyManager().addProperty(new CallFeaturesProperty(), CallFeaturesProperty.PROPERTY_NAME);
		}
		SystemManager.getPropertyManager().addProperty(new CallAgentListProperty(), CallAgentListProperty.PROPERTY_NAME);
		SystemManager.getPropertyManager().addProperty(new SipEnhancedAlarmInfo(), SipEnhancedAlarmInfo.PROPERTY_NAME);
		MessageProperty.getInstance(0);

		getQueueManager().createProxy(new ICallAgent.Dispatcher(this), ICallAgent.FAMILY);
		ctiProxy = (ICti) getQueueManager().createProxy(new ICti.Dispatcher(this), ICti.FAMILY);
		timerProxy = (ITimerListener) getQueueManager().createProxy(new ITimerListener.Dispatcher(new ITimerListener()
		{
			public void timerFired(Timer timer)
			{
				((Call) timer.getUserData()).dialTimeout();
			}

			public void timerCanceled(Timer timer)
			{
			}
		}), ITimerListener.FAMILY);
		instance = this;
		SystemManager.registerService(ICallAgent.class, this);
		SystemManager.registerService(ICti.class, this);

		SipCcAdapter.getInstance().register(this, getQueueManager());
		return true;
	}

	protected void onUnload()
	{
		SystemManager.unregisterService(ICallAgent.class);
		SystemManager.unregisterService(ICti.class);
		Object[] all = agentListeners.toArray();
		for (int i = 0; i < all.length; i++)
		{
			for (Iterator l = lines.values().iterator(); l.hasNext();)
			{
				((ICallAgentListener) all[i]).disposeLine(((Line) l.next()).feature);
			}
			((ICallAgentListener) all[i]).unavailable();
		}
		instance = null;
	}

	// ICallAgent

	public void subscribe(ICallAgentListener listener)
	{
		if (!agentListeners.contains(listener))
		{
			agentListeners.addElement(listener);
		}
		listener.available();
		for (Iterator i = lines.values().iterator(); i.hasNext();)
		{
			Line line = (Line) i.next();
			listener.createLine(line.feature.getInstance(), line.feature, null, line.proxy);
		}
		for (int i = 0; i < speedDials.size(); i++)
		{
			SpeedDialFeature speedDial = (SpeedDialFeature) speedDials.elementAt(i);
			listener.createSpeed(speedDial.getInstance(), speedDial);
		}
		if (registered)
		{
			listener.selectFeatureSet(FeatureKeyHandler.getInstance().getIdleFeatureSet());
		}
	}

	public void unsubscribe(ICallAgentListener listener)
	{
		agentListeners.removeElement(listener);
	}

	// ICti

	public void register(ICtiListener listener)
	{
		if (!ctiListeners.contains(listener))
		{
			ctiListeners.addElement(listener);
		}
	}

	public void unregister(ICtiListener listener)
	{
		ctiListeners.removeElement(listener);
	}

	public void callEnbloc(int lineInstance, String dialString)
	{
		dialOnLine(getLineOrPrimary(lineInstance), dialString, CtiDispatchFeature.CALL_DISPATCH_HOLD);
	}

	public void callEnblocOnLine(int lineInstance, String dialString)
	{
		dialOnLine(getLineOrPrimary(lineInstance), dialString, CtiDispatchFeature.CALL_DISPATCH_HOLD);
	}

	public void callEnbloc(String dialString, CtiDispatchFeature dispatch)
	{
		dialOnLine(getLineOrPrimary(0), dialString, dispatch);
	}

	// The call goes out on the primary line; the group list pilot plays no part here
	public void callEnbloc(String dialString, String groupListPilot, CtiDispatchFeature dispatch)
	{
		dialOnLine(getLineOrPrimary(0), dialString, dispatch);
	}

	public void externalAppCall(String dialString, int lineInstance, String externalAppId, int useExternalAppUI, int globalDialFlag)
	{
		dialOnLine(getLineOrPrimary(lineInstance), dialString, CtiDispatchFeature.CALL_DISPATCH_HOLD);
	}

	public void externalAppQuickCall(String dialString, int speedDialIndex, String externalAppId, int useExternalAppUI, int globalDialFlag)
	{
		dialOnLine(getLineOrPrimary(0), dialString, CtiDispatchFeature.CALL_DISPATCH_HOLD);
	}

	// Digits for the connected call go to the network as tones
	public void externalAppSendDigits(String digits, String externalAppId, int globalFlag, String uriId, PendingElement pendingElement)
	{
		Call call = getConnectedCall();
		if (call != null)
		{
			SipCcAdapter.getInstance().sendDigits(call.getHandle().getCallReference(), digits);
		}
		if (pendingElement != null)
		{
			pendingElement.addUriResponse(uriId, call != null ? "Success" : "Failure", 0);
		}
	}

	// Dials the string on the primary line (from another thread: queued)
	public void callEnbloc(String dialString)
	{
		ctiProxy.callEnbloc(dialString, CtiDispatchFeature.CALL_DISPATCH_HOLD);
	}

	// SipCcAdapter.Listener: the network's side, on this module's thread

	// A line registered again as it was stays as it is; one that changed replaces the old one
	public void lineRegistered(int lineInstance, String dn, String label, String server)
	{
		Line old = (Line) lines.get(new Integer(lineInstance));
		if (old != null && old.feature.getDn().equals(dn) && old.feature.getLabel().equals(label))
		{
			return;
		}
		Object[] subscribers = agentListeners.toArray();
		for (int i = 0; old != null && i < subscribers.length; i++)
		{
			((ICallAgentListener) subscribers[i]).disposeLine(old.feature);
		}
		LineFeature feature = new LineFeature(lineInstance, label, dn, server, LineFeature.TYPE_LINE);
		feature.setRegistered(true);
		Line line = new Line(feature);
		lines.put(new Integer(lineInstance), line);
		SystemManager.getPropertyManager().addProperty(new LineProperty(feature), LineProperty.createPropertyName(lineInstance));
		SystemManager.getPropertyManager().addProperty(new SipLineProperty(SipLineProperty.FEATURE_LINE, dn), SipLineProperty.createPropertyName(lineInstance));
		MessageProperty.getInstance(lineInstance);
		ForwardProperty.getInstance(lineInstance);
		Object[] all = agentListeners.toArray();
		for (int i = 0; i < all.length; i++)
		{
			((ICallAgentListener) all[i]).createLine(lineInstance, feature, null, line.proxy);
		}
	}

	public void speedDialConfigured(int buttonInstance, int speedIndex, String number, String label)
	{
		for (int i = speedDials.size() - 1; i >= 0; i--)
		{
			if (((SpeedDialFeature) speedDials.elementAt(i)).getInstance() == buttonInstance)
			{
				speedDials.removeElementAt(i);
			}
		}
		SpeedDialFeature feature = new SpeedDialFeature(label, buttonInstance, buttonInstance - 1, number, speedIndex);
		speedDials.addElement(feature);
		SystemManager.getPropertyManager().addProperty(new SpeedDialProperty(buttonInstance, buttonInstance - 1, feature), SpeedDialProperty.createPropertyName(buttonInstance));
		SipLineProperty sip = new SipLineProperty(SipLineProperty.FEATURE_SPEED_DIAL, "");
		sip.speedDialNumber = number;
		SystemManager.getPropertyManager().addProperty(sip, SipLineProperty.createPropertyName(buttonInstance));
		Object[] all = agentListeners.toArray();
		for (int i = 0; i < all.length; i++)
		{
			((ICallAgentListener) all[i]).createSpeed(buttonInstance, feature);
		}
	}

	public void registered(String server)
	{
		CallAgentListProperty list = (CallAgentListProperty) SystemManager.getPropertyManager().getProperty(CallAgentListProperty.PROPERTY_NAME);
		list.clear();
		list.addListItem(server, server, server, "", server, 5060, CallAgentListProperty.TYPE_CALL_MANAGER, CallAgentListProperty.NON_SECURE, true);
		list.getCcmItem(0).setConnectionStatus(server, CallAgentListProperty.ACTIVE);
		registered = true;
		Object[] all = agentListeners.toArray();
		for (int i = 0; i < all.length; i++)
		{
			((ICallAgentListener) all[i]).selectFeatureSet(FeatureKeyHandler.getInstance().getIdleFeatureSet());
		}
		PropertyHelper.setBooleanPropertyValue(FULLY_REGISTERED, true);
		setHeaderPrimaryPrompt("");
		trace("registered " + lines.size() + " lines with " + server);
	}

	public int callArrived(int lineInstance, String number, String name)
	{
		Line line = getLineOrPrimary(lineInstance);
		if (line == null || ForwardProperty.getInstance(line.feature.getInstance()).getForwardAllNumber().length() > 0)
		{
			return 0;
		}
		Call call = line.createCall(CallNumberHandle.KIND_CALL, CallType.INBOUND, CallControlState.RINGIN, null, number, name);
		return call.getHandle().getCallReference();
	}

	public void callProgress(int callReference, int state)
	{
		Call call = getCall(callReference);
		if (call != null)
		{
			call.remoteProgress(CallControlState.getState(state));
		}
	}

	public void callRejected(int callReference)
	{
		Call call = getCall(callReference);
		if (call != null)
		{
			call.reorder();
		}
	}

	// Calls, for the screens and the media manager

	public Call getCallByCallHandle(CallHandle handle)
	{
		return getCall(handle.getCallReference());
	}

	public Call[] getCallsExceptStates(CallControlState[] states)
	{
		Vector result = new Vector();
		Object[] all = calls.toArray();
		for (int i = 0; i < all.length; i++)
		{
			Call call = (Call) all[i];
			boolean excepted = false;
			for (int s = 0; s < states.length; s++)
			{
				excepted |= call.getCallState() == states[s];
			}
			if (!excepted)
			{
				result.addElement(call);
			}
		}
		Call[] array = new Call[result.size()];
		result.copyInto(array);
		return array;
	}

	// The connected call, or null
	public Call getConnectedCall()
	{
		return findCall(CallControlState.CONNECTED);
	}

	public LineInfoIF getLine(int lineInstance)
	{
		return (Line) lines.get(new Integer(lineInstance));
	}

	public int getNumActiveCallsOnAllLines()
	{
		return calls.size();
	}

	// The call agent is up and registered
	public boolean getCallAgentState()
	{
		return registered;
	}

	// A new call can be made on the line: it is registered and no call on it waits for its number
	public boolean isDialingAllowed(int lineInstance)
	{
		Line line = (Line) lines.get(new Integer(lineInstance));
		if (line == null || !registered)
		{
			return false;
		}
		Call dialing = findDialingCall();
		return dialing == null || dialing.getLine() != line;
	}

	public boolean isActiveCall()
	{
		return !calls.isEmpty();
	}

	public boolean isConnected()
	{
		return getConnectedCall() != null;
	}

	public boolean isStreaming()
	{
		return isConnected();
	}

	// A call is off hook: dialing or going out
	public boolean isOffHook()
	{
		Object[] all = calls.toArray();
		for (int i = 0; i < all.length; i++)
		{
			if (((Call) all[i]).getCallState().isOffhook())
			{
				return true;
			}
		}
		return false;
	}

	public boolean isRinging()
	{
		return findCall(CallControlState.RINGIN) != null;
	}

	// A held call rings again
	public boolean isReverted()
	{
		return findCall(CallControlState.HOLDREVERTED) != null || findCall(CallControlState.PARKREVERTED) != null;
	}

	public boolean isWhispering()
	{
		return findCall(CallControlState.WHISPER) != null;
	}

	// Package methods, on this module's thread

	Call[] getCalls()
	{
		return (Call[]) calls.toArray(new Call[0]);
	}

	Line[] getLines()
	{
		return (Line[]) lines.values().toArray(new Line[0]);
	}

	// Puts the connected calls other than the one given on hold
	void holdConnectedCalls(Call except)
	{
		Object[] all = calls.toArray();
		for (int i = 0; i < all.length; i++)
		{
			if (all[i] != except)
			{
				((Call) all[i]).hold(CallFeature.CAUSE_NONE);
			}
		}
	}

	Timer startDialTimer(Call call, long ms)
	{
		return new Timer(timerProxy, ms, 1, call, "dial " + call.getHandle());
	}

	// The number of the last placed call, or ""
	String getLastPlacedNumber()
	{
		CallHistoryProperty.CallHistoryItem last = CallHistoryProperty.getCallHistoryProperty("device.calls.placed").getLastCall();
		return last == null ? "" : last.getCalledPartyNumber();
	}

	// Follows a call's new state: the media manager, and the line's ringer while the call rings in
	void callStateChanged(Call call, CallControlState prevState)
	{
		trace(call + " (was " + prevState + ")");
		if ((call.getCallState() == CallControlState.RINGIN) != (prevState == CallControlState.RINGIN))
		{
			MsProviderImpl.ringLine(call.getLine().feature.getInstance(), call.getCallState() == CallControlState.RINGIN);
		}
		Service service = SystemManager.getService(IMediaManager.class);
		IMediaManager media = service == null ? null : (IMediaManager) service.getInterface(IMediaManager.class);
		if (media != null)
		{
			media.callState(prevState, call.getCallState(), call.getHandle());
		}
	}

	// Records an ended call in the call history: placed, received or missed
	void recordCall(Call call)
	{
		int disposition;
		if (call.getType() == CallType.OUTBOUND)
		{
			if (call.getRemoteNumber().length() == 0 || call.getHandle().isCallForwardAll())
			{
				return;
			}
			disposition = CallHistoryProperty.PLACED;
		}
		else
		{
			disposition = call.isAnswered() ? CallHistoryProperty.RECEIVED : CallHistoryProperty.MISSED;
		}
		LineFeature line = call.getLine().feature;
		CallHistoryProperty.CallHistoryItem item = new CallHistoryProperty.CallHistoryItem();
		CallHistoryProperty.CallerId id = item.callerId[0];
		if (disposition == CallHistoryProperty.PLACED)
		{
			id.callingPartyName = line.getLabel();
			id.callingPartyNumber = line.getDn();
			id.calledPartyName = call.getRemoteName();
			id.calledPartyNumber = call.getRemoteNumber();
		}
		else
		{
			id.callingPartyName = call.getRemoteName();
			id.callingPartyNumber = call.getRemoteNumber();
			id.calledPartyName = line.getLabel();
			id.calledPartyNumber = line.getDn();
		}
		item.lineIndex = line.getInstance();
		item.callReference = call.getHandle().getCallReference();
		item.callState = call.getCallState().getId();
		item.DN = line.getDn();
		item.lineLabel = line.getLabel();
		item.timestamp = call.getDuration().getStartTime();
		item.callType = disposition;
		item.duration = (int) (call.getDuration().getActiveDuration() / 1000);
		String[] names = { "device.calls.missed", "device.calls.received", "device.calls.placed" };
		CallHistoryProperty history = CallHistoryProperty.getCallHistoryProperty(names[disposition]);
		item.callHistory = history;
		history.addCall(item);
		history.commit();
		CallHistoryProperty all = CallHistoryProperty.getCallHistoryProperty("device.calls.all");
		all.addCall(item);
		all.commit();
	}

	// The call is over: its line's subscribers are told, and it goes from the lists
	void disposeCall(Call call)
	{
		calls.removeElement(call);
		ObservedCallList.remove(call.getHandle().getCallReference());
		call.getLine().callGone(call);
		updateCallCount();
	}

	void trace(String text)
	{
		if (TraceDefaults.checkLevel(Level.DEBUG))
		{
			TraceDefaults.traceInterface.debug(getClass().getName(), "?", text);
		}
	}

	// Private methods

	private Call getCall(int callReference)
	{
		Object[] all = calls.toArray();
		for (int i = 0; i < all.length; i++)
		{
			if (((Call) all[i]).getHandle().getCallReference() == callReference)
			{
				return (Call) all[i];
			}
		}
		return null;
	}

	private Call findCall(CallControlState state)
	{
		Object[] all = calls.toArray();
		for (int i = 0; i < all.length; i++)
		{
			if (((Call) all[i]).getCallState() == state)
			{
				return (Call) all[i];
			}
		}
		return null;
	}

	// The call waiting for its number, or null
	private Call findDialingCall()
	{
		Object[] all = calls.toArray();
		for (int i = 0; i < all.length; i++)
		{
			if (((Call) all[i]).isDialing())
			{
				return (Call) all[i];
			}
		}
		return null;
	}

	// The line, or the primary (first) line for 0 or an unknown one
	private Line getLineOrPrimary(int lineInstance)
	{
		Line line = (Line) lines.get(new Integer(lineInstance));
		if (line == null && !lines.isEmpty())
		{
			line = (Line) lines.get(lines.firstKey());
		}
		return line;
	}

	// Dials the number on the line: on the call waiting for its number, or on a new call after the
	// active call is held or ended. Tells the CTI listeners registered for it how it went.
	private void dialOnLine(Line line, String number, CtiDispatchFeature dispatch)
	{
		Call call = null;
		if (line != null && registered && number != null && number.length() > 0)
		{
			call = findDialingCall();
			if (call == null || call.getLine() != line)
			{
				if (call != null)
				{
					call.end();
				}
				if (dispatch == CtiDispatchFeature.CALL_DISPATCH_END && getConnectedCall() != null)
				{
					getConnectedCall().end();
				}
				else if (dispatch == CtiDispatchFeature.CALL_DISPATCH_HOLD && getConnectedCall() != null)
				{
					getConnectedCall().hold(CallFeature.CAUSE_NONE);
				}
				call = line.createCall(CallNumberHandle.KIND_CALL, CallType.OUTBOUND, CallControlState.OFFHOOK, null, "", "");
			}
			call.dial(number);
		}
		Object[] all = ctiListeners.toArray();
		for (int i = 0; i < all.length; i++)
		{
			if (call != null)
			{
				((ICtiListener) all[i]).callStatus(ICtiListener.CtiResultCodes.OK, call.getCallFeature().getCallInfo(), call.getCallState(), "");
			}
			else
			{
				((ICtiListener) all[i]).callStatus(ICtiListener.CtiResultCodes.ERROR, CallInfo.NULL_CALL_INFO, CallControlState.INACTIVE, "");
			}
		}
		ctiListeners.removeAllElements();
	}

	private void updateCallCount()
	{
		IntegerProperty count = (IntegerProperty) SystemManager.getPropertyManager().getProperty(CALL_COUNT);
		count.setValue(calls.size());
		PropertyHelper.setBooleanPropertyValue(PHONE_IDLE, calls.isEmpty());
	}

	// A line of the phone: features invoked on it through its ILine proxy start calls
	final class Line 
		implements ILine, LineInfoIF 
	{
		final LineFeature feature;
		final ILine proxy;
		private final Vector listeners = new Vector();

		Line(LineFeature feature)
		{
			this.feature = feature;
			this.proxy = (ILine) getQueueManager().createProxy(new ILine.Dispatcher(this), ILine.FAMILY);
		}

		public ILine getCmdSink()
		{
			return proxy;
		}

		public void subscribe(ILineListener listener)
		{
			if (!listeners.contains(listener))
			{
				listeners.addElement(listener);
			}
		}

		public void unsubscribe(ILineListener listener)
		{
			listeners.removeElement(listener);
		}

		public void featureInvoked(Feature f, int index)
		{
			Object data = f.getData();
			if ("offhookswitch".equals(data))
			{
				Call ringing = findCall(CallControlState.RINGIN);
				if (ringing != null)
				{
					ringing.answer();
				}
				else if (findDialingCall() == null && getConnectedCall() == null)
				{
					newCall(CallNumberHandle.KIND_CALL, null);
				}
			}
			else if ("onhookswitch".equals(data))
			{
				Object[] all = calls.toArray();
				for (int i = 0; i < all.length; i++)
				{
					Call call = (Call) all[i];
					if (call.getCallState().isConnected())
					{
						call.end();
					}
				}
			}
			else if (f instanceof SpeedDialFeature)
			{
				dialOnLine(this, ((SpeedDialFeature) f).getDestinationAddress(), CtiDispatchFeature.CALL_DISPATCH_HOLD);
			}
			else if (f instanceof AbbreviatedDialFeature)
			{
				for (int i = 0; i < speedDials.size(); i++)
				{
					SpeedDialFeature speedDial = (SpeedDialFeature) speedDials.elementAt(i);
					if (speedDial.getSpeedIndx() == ((AbbreviatedDialFeature) f).getSpeedIndex())
					{
						dialOnLine(this, speedDial.getDestinationAddress(), CtiDispatchFeature.CALL_DISPATCH_HOLD);
					}
				}
			}
			else if (f instanceof LineFeature || f.equals(CallControlFeature.NEW_CALL))
			{
				newCall(CallNumberHandle.KIND_CALL, null);
			}
			else if (f.equals(CallControlFeature.REDIAL))
			{
				dialOnLine(this, getLastPlacedNumber(), CtiDispatchFeature.CALL_DISPATCH_HOLD);
			}
			else if (f.equals(CallControlFeature.CALL_FWD_ALL))
			{
				ForwardProperty forward = ForwardProperty.getInstance(feature.getInstance());
				if (forward.getForwardAllNumber().length() > 0)
				{
					forward.setForwardAllNumber("");
				}
				else
				{
					newCall(CallNumberHandle.KIND_FORWARD_ALL, null);
				}
			}
			else
			{
				trace("feature " + f + " is not offered on line " + feature.getInstance());
			}
		}

		// A new outgoing call waiting for its number: the one there is, or a new one after the
		// connected call is held
		void newCall(int kind, Call consulted)
		{
			Call dialing = findDialingCall();
			if (kind == CallNumberHandle.KIND_CALL && dialing != null)
			{
				return;
			}
			if (consulted == null)
			{
				holdConnectedCalls(null);
			}
			createCall(kind, CallType.OUTBOUND, CallControlState.OFFHOOK, consulted, "", "");
		}

		Call createCall(int kind, CallType type, CallControlState state, Call consulted, String number, String name)
		{
			int reference = nextCallReference++;
			CallNumberHandle handle = new CallNumberHandle(feature.getInstance(), reference, nextCallNumber++, kind);
			Call call = new Call(CallAgent.this, this, handle, type, state, consulted, number, name);
			calls.addElement(call);
			ObservedCallList.add(new ObservedCall(call));
			Object[] all = listeners.toArray();
			for (int i = 0; i < all.length; i++)
			{
				((ILineListener) all[i]).callCreated(handle, call.getCallCmdSink());
				((ILineListener) all[i]).callBegin(handle);
			}
			updateCallCount();
			callStateChanged(call, CallControlState.INACTIVE);
			return call;
		}

		void callGone(Call call)
		{
			int left = 0;
			Object[] calls = getCalls();
			for (int i = 0; i < calls.length; i++)
			{
				left += ((Call) calls[i]).getLine() == this ? 1 : 0;
			}
			Object[] all = listeners.toArray();
			for (int i = 0; i < all.length; i++)
			{
				((ILineListener) all[i]).callEnd(call.getHandle(), left, false);
				((ILineListener) all[i]).callDisposed(call.getHandle());
			}
		}
	}
}
