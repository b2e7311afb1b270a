package cip.sipcc;

import cip.callagent.CallControlState;
import cip.cfg.DeviceOtherCapabilities;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.PropertyHelper;
import cip.sys.ITimerListener;
import cip.sys.MessageQueueManager;
import cip.sys.SystemManager;
import cip.sys.Timer;

import java.util.Arrays;
import java.util.Vector;

//
// SipCcAdapter (SipCcAdapter.java)
//

// Stand-in for the native SIP call control stack and the network behind it. Each time the
// configuration asks for registration (device.settings.config.sipprofile.registerrequest changes)
// it registers the buttons of the SIP profile (device.settings.config.sipprofile.line.N.*: lines
// and speed dials, each on its button) with the first call manager of the configuration, and plays
// the far end of each call: a dialed number rings, then answers (one with a *, which it cannot
// route, gets a fast busy); a call hung up here goes.
// Typed lines (handleLine): "call NUMBER [NAME]" makes a call come in on the first line,
// "hangup" makes the far end of the latest call hang up.
// The far ends with a camera are the numbers that -Dcip.sip.video names: a call with one of them,
// coming in or dialed, has video when the phone offers it too (a video phone, its Camera on).
// Events reach the call agent on its own thread, through its queue.
public final class SipCcAdapter 
	implements ITimerListener, IPropertyListener 
{
	// What the call agent hears from the call control
	public interface Listener 
	{
		void lineRegistered(int lineInstance, String dn, String label, String server);

		void speedDialConfigured(int buttonInstance, int speedIndex, String number, String label);

		void registered(String server);

		// A call comes in; answers its call reference, 0 if the phone does not take it
		int callArrived(int lineInstance, String number, String name);

		// The far end moved the call to the state (a CallControlState id)
		void callProgress(int callReference, int state);

		// The network cannot route the number dialed: it answers with a fast busy (reorder)
		void callRejected(int callReference);
	}

	// The configuration's SIP profile: its buttons (line.N.*, featureid 9 a line, 21 a speed dial)
	private static final String LINE = "device.settings.config.sipprofile.line.";
	private static final String REGISTER_REQUEST = "device.settings.config.sipprofile.registerrequest";
	private static final int FEATURE_LINE = 9;
	private static final int FEATURE_SPEED_DIAL = 21;

	// Delays of the far end of a dialed call: ringing, then answering
	private static final long RING_DELAY = 500;
	private static final long ANSWER_DELAY = 2500;

	private static final SipCcAdapter instance = new SipCcAdapter();

	private Listener listener;
	private ITimerListener proxy;
	private boolean registered;
	// the calls the network holds, latest last
	private final Vector calls = new Vector();
	private final Vector conferences = new Vector();
	private final Vector videoCalls = new Vector();

	private SipCcAdapter()
	{
	}

	public static SipCcAdapter getInstance()
	{
		return instance;
	}

	public synchronized boolean isRegistered()
	{
		return registered;
	}

	// The dial plan file: the stand-in call control has none to fetch
	public void downloadDPFile()
	{
	}

	// The alternate destination routing file: none either
	public void downloadADRFile()
	{
	}

	// Registers the configured lines each time the configuration asks for it (registerrequest
	// changes); the listener hears of them on the queue's thread
	public synchronized void register(Listener l, MessageQueueManager queue)
	{
		listener = l;
		proxy = (ITimerListener) queue.createProxy(new ITimerListener.Dispatcher(this), ITimerListener.FAMILY);
		PropertyHelper.createIntegerProperty(REGISTER_REQUEST, 0, false);
		SystemManager.getPropertyManager().addListener((IPropertyListener) queue.createProxy(
				new IPropertyListener.Dispatcher(this), IPropertyListener.FAMILY), REGISTER_REQUEST);
	}

	// IPropertyListener: the configuration asks for registration
	public void propertyChanged(Property property)
	{
		String server = PropertyHelper.getStringPropertyValue("device.settings.config.callmanager.callmanager1.name");
		int count = PropertyHelper.getIntegerPropertyValue(LINE + "count");
		int speedIndex = 0;
		for (int button = 1; button <= count; button++)
		{
			String name = LINE + button + ".";
			if (!Property.propertyExists(name + "featureid"))
			{
				continue;
			}
			int feature = PropertyHelper.getIntegerPropertyValue(name + "featureid");
			String label = PropertyHelper.getStringPropertyValue(name + "label");
			if (feature == FEATURE_LINE)
			{
				String dn = PropertyHelper.getStringPropertyValue(name + "name");
				listener.lineRegistered(button, dn, label.length() > 0 ? label : dn, server);
			}
			else if (feature == FEATURE_SPEED_DIAL)
			{
				int index = PropertyHelper.getIntegerPropertyValue(name + "speeddialindex");
				speedIndex = index > 0 ? index : speedIndex + 1;
				listener.speedDialConfigured(button, speedIndex, PropertyHelper.getStringPropertyValue(name + "speeddialnumber"), label);
			}
		}
		synchronized (this)
		{
			registered = true;
		}
		listener.registered(server);
	}

	public void propertyAdded(Property property)
	{
	}

	public void propertyRemoved(Property property)
	{
	}

	// The phone dials: the far end rings, then answers. A number with a * the network cannot route
	// (it has no feature access codes): it answers with a fast busy.
	public synchronized void dial(final int callReference, String fromDn, String number)
	{
		final Integer call = new Integer(callReference);
		calls.addElement(call);
		addIfVideo(call, number);
		if (number.indexOf('*') >= 0)
		{
			later(RING_DELAY, new Runnable()
			{
				public void run()
				{
					if (isCall(call))
					{
						listener.callRejected(call.intValue());
					}
				}
			});
			return;
		}
		later(RING_DELAY, new Runnable()
		{
			public void run()
			{
				progress(call, CallControlState.RINGOUT);
			}
		});
		later(ANSWER_DELAY, new Runnable()
		{
			public void run()
			{
				progress(call, CallControlState.CONNECTED);
			}
		});
	}

	public void answer(int callReference)
	{
	}

	public synchronized void hangUp(int callReference)
	{
		calls.removeElement(new Integer(callReference));
		conferences.removeElement(new Integer(callReference));
		videoCalls.removeElement(new Integer(callReference));
	}

	// The phone declines an incoming call
	public void reject(int callReference)
	{
		hangUp(callReference);
	}

	// The network joins the far ends of the two calls and drops the phone from both
	public void transfer(int heldReference, int consultReference)
	{
		hangUp(heldReference);
		hangUp(consultReference);
	}

	// The network joins the consulted party to the held call, which becomes a conference
	public synchronized void conference(int heldReference, int consultReference)
	{
		hangUp(consultReference);
		conferences.addElement(new Integer(heldReference));
	}

	// Tones for the far end: it has nothing to do with them
	public void sendDigits(int callReference, String digits)
	{
	}

	public synchronized boolean isConference(int callReference)
	{
		return conferences.contains(new Integer(callReference));
	}

	// Whether the network negotiated video for the call
	public synchronized boolean hasVideo(int callReference)
	{
		return videoCalls.contains(new Integer(callReference));
	}

	// Both ends offer video: the far end has a camera, the phone is a video phone with its Camera on
	private void addIfVideo(Integer call, String number)
	{
		if (Arrays.asList(System.getProperty("cip.sip.video", "").split("[\\s,]+")).contains(number)
				&& DeviceOtherCapabilities.supportsNativeVideo() && PropertyHelper.getBooleanPropertyValue("device.prefs.cameraavail"))
		{
			videoCalls.addElement(call);
		}
	}

	// Handles a typed line meant for the network; false if it is not one
	public static boolean handleLine(String line)
	{
		String[] words = line.trim().split("\\s+", 3);
		if (words[0].equals("call") && words.length >= 2)
		{
			instance.incoming(words[1], words.length > 2 ? words[2] : "");
			return true;
		}
		if (words[0].equals("hangup") && words.length == 1)
		{
			instance.farEndHangsUp();
			return true;
		}
		return false;
	}

	// ITimerListener: an event for the listener, on its thread
	public void timerFired(Timer timer)
	{
		((Runnable) timer.getUserData()).run();
	}

	public void timerCanceled(Timer timer)
	{
	}

	private synchronized void incoming(final String number, final String name)
	{
		if (!registered)
		{
			System.out.println("call: the phone is not registered");
			return;
		}
		later(0, new Runnable()
		{
			public void run()
			{
				int callReference = listener.callArrived(0, number, name);
				if (callReference != 0)
				{
					synchronized (SipCcAdapter.this)
					{
						calls.addElement(new Integer(callReference));
						addIfVideo(new Integer(callReference), number);
					}
				}
				else
				{
					System.out.println("call: the phone did not take the call from " + number);
				}
			}
		});
	}

	private synchronized void farEndHangsUp()
	{
		if (calls.isEmpty())
		{
			System.out.println("hangup: there is no call");
			return;
		}
		final Integer call = (Integer) calls.lastElement();
		hangUp(call.intValue());
		later(0, new Runnable()
		{
			public void run()
			{
				listener.callProgress(call.intValue(), CallControlState.INACTIVE.getId());
			}
		});
	}

	// Moves the call on, if it is still there
	private void progress(Integer call, CallControlState state)
	{
		if (isCall(call))
		{
			listener.callProgress(call.intValue(), state.getId());
		}
	}

	private synchronized boolean isCall(Integer call)
	{
		return calls.contains(call);
	}

	private void later(long ms, Runnable event)
	{
		new Timer(proxy, ms, 1, event, "sipcc");
	}
}
