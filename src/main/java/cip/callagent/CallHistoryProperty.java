package cip.callagent;

import cip.props.Property;
import cip.sys.SystemManager;
import cip.util.TimeFormat;

import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

//
// CallHistoryProperty (CallHistoryProperty.java)
//

// A list of calls the phone keeps: device.calls.missed, .received, .placed (and .all, every one of
// them), .spam and .telem (numbers the user flagged). Oldest first; the oldest go beyond MAX_CALLS.
public class CallHistoryProperty 
	extends Property 
{
	// Dispositions
	public static final int MISSED = 0;
	public static final int RECEIVED = 1;
	public static final int PLACED = 2;

	private static final int MAX_CALLS = 150;

	private final Vector calls = new Vector();

	public CallHistoryProperty()
	{
	}

	// The list of that name, made (empty) if there is none yet
	public static CallHistoryProperty getCallHistoryProperty(String name)
	{
		if (!SystemManager.getPropertyManager().propertyExists(name))
		{
			SystemManager.getPropertyManager().addProperty(new CallHistoryProperty(), name, true);
		}
		return (CallHistoryProperty) SystemManager.getPropertyManager().getProperty(name);
	}

	public synchronized CallHistoryItem[] getCalls()
	{
		CallHistoryItem[] items = new CallHistoryItem[calls.size()];
		calls.copyInto(items);
		return items;
	}

	// The oldest call, or null
	public synchronized CallHistoryItem getFirstCall()
	{
		return calls.isEmpty() ? null : (CallHistoryItem) calls.firstElement();
	}

	// The newest call, or null
	public synchronized CallHistoryItem getLastCall()
	{
		return calls.isEmpty() ? null : (CallHistoryItem) calls.lastElement();
	}

	// Adds the call as the newest and tells the listeners; the caller commits
	public void addCall(CallHistoryItem item)
	{
		synchronized (this)
		{
			calls.addElement(item);
			while (calls.size() > MAX_CALLS)
			{
				calls.removeElementAt(0);
			}
		}
		setPropertyChanged();
	}

	public void removeCallFromHistory(CallHistoryItem item)
	{
		removeCallFromHistory(item, true);
	}

	// Removes the call; with notify the listeners are told and the list is stored
	public void removeCallFromHistory(CallHistoryItem item, boolean notify)
	{
		boolean removed;
		synchronized (this)
		{
			removed = calls.removeElement(item);
		}
		if (removed && notify)
		{
			setPropertyChanged();
			commit();
		}
	}

	// Removes the call without telling anyone; the caller tells the listeners
	public synchronized void removeCallFromHistorySilently(CallHistoryItem item)
	{
		calls.removeElement(item);
	}

	public void clear()
	{
		synchronized (this)
		{
			calls.removeAllElements();
		}
		setPropertyChanged();
		commit();
	}

	public int getClassVersion()
	{
		return 1;
	}

	public synchronized void readAttributes(DataInput in) throws IOException
	{
		calls.removeAllElements();
		for (int n = in.readInt(); n > 0; n--)
		{
			CallHistoryItem item = new CallHistoryItem();
			item.read(in);
			item.callHistory = this;
			calls.addElement(item);
		}
	}

	// The list goes to the store in one write: the store takes each write as it comes
	public synchronized void writeAttributes(DataOutput out) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream list = new DataOutputStream(bytes);
		list.writeInt(calls.size());
		for (int i = 0; i < calls.size(); i++)
		{
			((CallHistoryItem) calls.elementAt(i)).write(list);
		}
		out.write(bytes.toByteArray());
	}

	// A call of the list. A call that went through a second party (a transfer) has two caller ids.
	public static class CallHistoryItem 
	{
		public final CallerId[] callerId = { new CallerId(), new CallerId() };
		public int lineIndex;
		public int callReference;
		public int callState;
		public String DN = "";
		public String lineLabel = "";
		public long timestamp = System.currentTimeMillis();
		public int callType;
		// seconds connected
		public int duration;
		public CallHistoryProperty callHistory;

		public int getLineIndex()
		{
			return lineIndex;
		}

		public String getCallingPartyName()
		{
			return callerId[0].callingPartyName;
		}

		public String getCallingPartyName(int leg)
		{
			return callerId[leg].callingPartyName;
		}

		public String getCalledPartyName()
		{
			return callerId[0].calledPartyName;
		}

		// How long the call was connected, as mm:ss (hh:mm:ss from an hour on)
		public String getCallDuration()
		{
			return TimeFormat.formatDurationString3(duration * 1000L, true);
		}

		public String getCallingPartyNumber()
		{
			return callerId[0].callingPartyNumber;
		}

		public String getCallingPartyNumber(int leg)
		{
			return callerId[leg].callingPartyNumber;
		}

		public String getCallingPartyUri()
		{
			return callerId[0].callingPartyUri;
		}

		public String getCallingPartyUri(int leg)
		{
			return callerId[leg].callingPartyUri;
		}

		public String getAlternateCallingPartyNumber()
		{
			return callerId[0].alternateCallingPartyNumber;
		}

		public String getAlternateCallingPartyNumber(int leg)
		{
			return callerId[leg].alternateCallingPartyNumber;
		}

		public String getCalledPartyNumber()
		{
			return callerId[0].calledPartyNumber;
		}

		public String getCalledPartyUri()
		{
			return callerId[0].calledPartyUri;
		}

		// The directory number of the line the call was on
		public String getDn()
		{
			return DN;
		}

		public long getTimestamp()
		{
			return timestamp;
		}

		public int getCallReference()
		{
			return callReference;
		}

		// 0 missed, 1 received, 2 placed (3: a favorite shown like a call)
		public int getCallDisposition()
		{
			return callType;
		}

		public void setCallDisposition(int disposition)
		{
			callType = disposition;
		}

		// The name the entry shows
		public void setCallHistoryName(String name)
		{
			callerId[0].callingPartyName = name;
		}

		public void setDn(String dn)
		{
			DN = dn;
		}

		// 2 for a call with a second party, else 1
		public int getCallerIdCount()
		{
			return callerId[1].callingPartyNumber.length() > 0 || callerId[1].callingPartyName.length() > 0 ? 2 : 1;
		}

		// The call was dialed by URI rather than by number
		public boolean isDialByUri()
		{
			return callerId[0].calledPartyNumber.length() == 0 && callerId[0].calledPartyUri.length() > 0;
		}

		// The call was on another phone sharing the line
		public boolean isRemote()
		{
			return false;
		}

		public String getHuntPilotName()
		{
			return "";
		}

		public String getHuntPilotNumber()
		{
			return "";
		}

		void read(DataInput in) throws IOException
		{
			callerId[0].read(in);
			callerId[1].read(in);
			lineIndex = in.readInt();
			callReference = in.readInt();
			callState = in.readInt();
			DN = in.readUTF();
			lineLabel = in.readUTF();
			timestamp = in.readLong();
			callType = in.readInt();
			duration = in.readInt();
		}

		void write(DataOutput out) throws IOException
		{
			callerId[0].write(out);
			callerId[1].write(out);
			out.writeInt(lineIndex);
			out.writeInt(callReference);
			out.writeInt(callState);
			out.writeUTF(DN);
			out.writeUTF(lineLabel);
			out.writeLong(timestamp);
			out.writeInt(callType);
			out.writeInt(duration);
		}
	}

	// The parties of one leg of a call
	public static class CallerId 
	{
		public String callingPartyName = "";
		public String callingPartyNumber = "";
		public String callingPartyUri = "";
		public String alternateCallingPartyNumber = "";
		public String calledPartyName = "";
		public String calledPartyNumber = "";
		public String calledPartyUri = "";

		void read(DataInput in) throws IOException
		{
			callingPartyName = in.readUTF();
			callingPartyNumber = in.readUTF();
			callingPartyUri = in.readUTF();
			alternateCallingPartyNumber = in.readUTF();
			calledPartyName = in.readUTF();
			calledPartyNumber = in.readUTF();
			calledPartyUri = in.readUTF();
		}

		void write(DataOutput out) throws IOException
		{
			out.writeUTF(callingPartyName);
			out.writeUTF(callingPartyNumber);
			out.writeUTF(callingPartyUri);
			out.writeUTF(alternateCallingPartyNumber);
			out.writeUTF(calledPartyName);
			out.writeUTF(calledPartyNumber);
			out.writeUTF(calledPartyUri);
		}
	}
}
