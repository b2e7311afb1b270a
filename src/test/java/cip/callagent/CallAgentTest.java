package cip.callagent;

import static cip.PhoneScreen.type;
import static cip.callagent.CallScreen.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import cip.PhoneScreen;
import cip.sipcc.SipCcAdapter;

// A call through each of its states, as a person makes it (the network plays the far end),
// with the softkeys of each state; hold, transfer, conference, redial, mute, the line keys, forwarding
public class CallAgentTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		PhoneScreen.start();
	}

	@Test
	public void outgoingCallRingsOutConnectsHoldsResumesAndHangsUp() throws Exception
	{
		expect(IDLE, IDLE_LINE);
		type("offhook");
		expect("New call - Line: 1001", "Enter number", "[1 Redial] [2 End call]");
		type("1002#");
		expect("> 1 1002  proceeding", "[1 End call]");
		expect("> 1 1002  ringing out", "[1 End call]");
		expect("> 1 1002  connected", "[1 Front desk 1001 (1)*]", CONNECTED);
		type("sk 1");
		expect("> 1 1002  on hold", HELD);
		type("sk 1");
		expect("> 1 1002  connected", CONNECTED);
		type("onhook");
		expect(IDLE, IDLE_LINE);
	}

	@Test
	public void incomingCallIsAnsweredMutedAndEndedByTheFarEnd() throws Exception
	{
		expect(IDLE, IDLE_LINE);
		SipCcAdapter.handleLine("call 2000 Alice");
		expect("> 1 Alice  2000  ringing", "! Incoming call on Front desk: Alice, 2000", "[1 Answer] [2 Decline]");
		type("sk 1");
		expect("> 1 Alice  2000  connected", CONNECTED);
		type("mute");
		expect("muted");
		type("mute");
		assertTrue(gone("muted").contains("> 1 Alice  2000  connected"));
		SipCcAdapter.handleLine("hangup");
		expect(IDLE, IDLE_LINE);
	}

	@Test
	public void transferHandsTheCallToTheConsultedParty() throws Exception
	{
		connect("1002");
		type("sk 3");
		expect("Transfer - Line: 1001", "[1 Redial] [2 End call] [3 Favorites]");
		type("1003#");
		expect("Transfer", "  1 1002  on hold", "> 2 1003  connected", "[1 End call] [2 Transfer]");
		type("sk 2");
		expect(IDLE, IDLE_LINE);
	}

	@Test
	public void conferenceJoinsTheConsultedPartyToTheCall() throws Exception
	{
		connect("1002");
		type("sk 4");
		expect("Conference - Line: 1001");
		type("1003#");
		expect("Select a call to join", "  1 1002  on hold", "> 2 1003  connected", "[1 End call] [2 Conference]");
		type("sk 2");
		String screen = expect("> 1 Conference  1002  connected", CONNECTED);
		assertFalse(screen, screen.contains("1003"));
		type("sk 2");
		expect(IDLE, IDLE_LINE);
	}

	@Test
	public void redialCallsTheLastNumberAgainAndEndCallStopsItRinging() throws Exception
	{
		connect("1009");
		type("sk 2");
		connect("1004");
		type("sk 2");
		expect(IDLE, IDLE_LINE);
		type("sk 1");
		expect("> 1 1004  ringing out", "[1 End call]");
		type("sk 1");
		expect(IDLE, IDLE_LINE);
	}

	@Test
	public void lineKeysSelectTheLineToCallOnAndDialTheSpeedDial() throws Exception
	{
		expect(IDLE, IDLE_LINE);
		type("line 2");
		expect("Sales | 1002@localhost", "[1 Front desk 1001]  [2 Sales 1002*]", IDLE);
		type("sk 2");
		expect("New call - Line: 1002");
		type("1005#");
		expect("[2 Sales 1002 (1)*]", "> 1 1005  connected", CONNECTED);
		type("sk 2");
		// the call over, the primary line is the one to call on again
		expect("Front desk | 1001@localhost", IDLE_LINE, IDLE);
		type("line 3");
		expect("[1 Front desk 1001 (1)*]", "> 1 2000  ringing out");
		type("sk 1");
		expect(IDLE, IDLE_LINE);
	}

	@Test
	public void speedDialDuringACallHoldsTheConnectedCallFirst() throws Exception
	{
		connect("1002");
		type("line 3");
		expect("  1 1002  on hold", "> 2 2000  connected");
		type("sk 2");
		expect("> 1 1002  on hold", HELD);
		type("sk 1");
		expect("> 1 1002  connected", CONNECTED);
		type("sk 2");
		expect(IDLE, IDLE_LINE);
	}

	@Test
	public void forwardAllSendsIncomingCallsOnUntilItIsCleared() throws Exception
	{
		expect(IDLE, IDLE_LINE);
		type("sk 3");
		expect("Forward all calls to", "Enter number");
		type("3000#");
		expect("[1 Front desk 1001 Forwarded to 3000*]", "[1 Redial] [2 New call] [3 Forward off]");
		SipCcAdapter.handleLine("call 2009 Ivy");
		never("Ivy", 1500);
		type("sk 3");
		expect(IDLE, IDLE_LINE);
		SipCcAdapter.handleLine("call 2009 Ivy");
		expect("> 1 Ivy  2009  ringing");
		type("sk 2");
		expect(IDLE, IDLE_LINE);
	}

	@Test
	public void numberTheNetworkCannotRouteGetsFastBusy() throws Exception
	{
		expect(IDLE, IDLE_LINE);
		type("offhook");
		expect("New call - Line: 1001");
		type("12*#");
		expect("> 1 12*  proceeding  fast busy", "[1 End call]");
		type("onhook");
		expect(IDLE, IDLE_LINE);
	}

	// A call on the primary line, dialed from the New call softkey, answered by the far end
	static void connect(String number) throws Exception
	{
		expect(IDLE, IDLE_LINE);
		type("sk 2");
		expect("New call - Line: 1001");
		type(number + "#");
		expect("> 1 " + number + "  connected", CONNECTED);
	}
}
