package cip.callhist;

import static cip.PhoneScreen.type;
import static cip.callagent.CallScreen.*;
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import cip.PhoneScreen;
import cip.callagent.CallHistoryProperty;
import cip.sipcc.SipCcAdapter;

// The recents (apps > Recents): the calls of the line newest first, the missed ones alone,
// one call deleted, the list cleared, each only once confirmed
public class CallHistoryTest
{
	private static final String ALL = "All calls - Line: Front desk";

	@BeforeClass
	public static void start() throws Exception
	{
		PhoneScreen.start();
	}

	@Test
	public void recentsListTheCallsNewestFirstAndTheMissedOnesAlone() throws Exception
	{
		call("1006");
		SipCcAdapter.handleLine("call 2012 Lena");
		expect("> 1 Lena  2012  ringing");
		type("sk 1");
		expect("> 1 Lena  2012  connected");
		SipCcAdapter.handleLine("hangup");
		expect(IDLE, IDLE_LINE);
		SipCcAdapter.handleLine("call 2013 Mia");
		expect("> 1 Mia  2013  ringing");
		SipCcAdapter.handleLine("hangup");
		expect(IDLE, IDLE_LINE);
		// each call is kept as placed, received or missed
		assertEquals("1006", history("placed").getCalledPartyNumber());
		assertEquals("2012", history("received").getCallingPartyNumber());
		assertEquals("2013", history("missed").getCallingPartyNumber());

		openRecents();
		expect(ALL, "  1 Mia  2013\n  2 Lena  2012\n  3 Unknown  1006\n", "[1 Exit] [2 A B C] [3 <<] [4 ..]");
		type("sk 4");
		expect("[1 Missed calls] [2 Clear list]");
		type("sk 1");
		String missed = expect("Missed calls - Line: Front desk", "  1 Mia  2013\n", "[1 All calls]");
		assertFalse(missed, missed.contains("Lena") || missed.contains("1006"));
		type("sk 1");
		expect(ALL, "  2 Lena  2012\n", "[1 Missed calls]");
		// opened again, with no call since, the recents show the same list
		closeRecents();
		openRecents();
		expect(ALL, "  1 Mia  2013\n  2 Lena  2012\n");
		closeRecents();
	}

	@Test
	public void aCallIsDeletedAndTheListClearedOnlyOnceConfirmed() throws Exception
	{
		call("1007");
		call("1008");
		openRecents();
		expect(ALL, "  1 Unknown  1008\n  2 Unknown  1007\n");
		type("down");
		expect("> 1 Unknown  1008", "[1 Exit] [2 Call] [3 Details] [4 ..]");
		type("sk 4");
		expect("[1 Delete] [2 Edit dial]");
		type("sk 1");
		expect("Delete this call record?", "[2 Cancel] [3 Delete]");
		type("sk 2");
		expect(ALL, "> 1 Unknown  1008", "[3 Details]");
		type("sk 4");
		expect("[1 Delete]");
		type("sk 1");
		expect("Delete this call record?");
		type("sk 3");
		String screen = expect(ALL, "> 1 Unknown  1007\n");
		assertFalse(screen, screen.contains("1008"));
		type("sk 4", "sk 4");
		expect("[1 Clear list]");
		type("sk 1");
		expect("Clear List", "Delete all calls?", "[2 Cancel] [3 Delete]");
		type("sk 3");
		screen = expect(ALL, "[2 A B C]");
		assertFalse(screen, screen.contains("1007"));
		closeRecents();
	}

	// A call placed on the primary line that the person ends while it rings out
	private static void call(String number) throws Exception
	{
		expect(IDLE, IDLE_LINE);
		type("sk 2");
		expect("New call - Line: 1001");
		type(number + "#");
		expect("> 1 " + number + "  ringing out");
		type("sk 1");
		expect(IDLE, IDLE_LINE);
	}

	private static CallHistoryProperty.CallHistoryItem history(String kind)
	{
		return CallHistoryProperty.getCallHistoryProperty("device.calls." + kind).getLastCall();
	}

	// The applications grid remembers its selection: Recents is the top left one
	private static void openRecents() throws Exception
	{
		expect(IDLE, IDLE_LINE);
		type("apps");
		expect("Applications");
		type("up", "up", "left", "left", "left");
		expect("> 1 Recents");
		type("select");
	}

	private static void closeRecents() throws Exception
	{
		while (!expect("[4 ..]").contains("[1 Exit]"))
		{
			type("sk 4");
			Thread.sleep(200);
		}
		type("sk 1");
		expect("Applications");
		type("back");
		expect(IDLE, IDLE_LINE);
	}
}
