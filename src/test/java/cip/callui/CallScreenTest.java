package cip.callui;

import static cip.PhoneScreen.type;
import static cip.callagent.CallScreen.*;

import org.junit.BeforeClass;
import org.junit.Test;

import cip.PhoneScreen;
import cip.sipcc.SipCcAdapter;

// The call screen's softkeys follow the state of the selected call, here with two calls
// (the softkeys of one call's states: cip.callagent.CallAgentTest)
public class CallScreenTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		PhoneScreen.start();
	}

	@Test
	public void softkeysFollowTheSelectedOfTwoCalls() throws Exception
	{
		expect(IDLE, IDLE_LINE);
		SipCcAdapter.handleLine("call 2010 Jane");
		expect("> 1 Jane  2010  ringing", "[1 Answer] [2 Decline]");
		type("sk 1");
		expect("> 1 Jane  2010  connected", CONNECTED);
		// a second call: the connected one stays selected
		SipCcAdapter.handleLine("call 2011 Kim");
		expect("> 1 Jane  2010  connected", "  2 Kim  2011  ringing", "[1 Front desk 1001 (2)*]", CONNECTED);
		type("down");
		expect("> 2 Kim  2011  ringing", "[1 Answer] [2 Decline]");
		// answering it holds the other
		type("sk 1");
		expect("  1 Jane  2010  on hold", "> 2 Kim  2011  connected", CONNECTED);
		type("up");
		expect("> 1 Jane  2010  on hold", HELD);
		type("sk 1");
		expect("> 1 Jane  2010  connected", "  2 Kim  2011  on hold", CONNECTED);
		type("sk 2");
		expect("> 1 Kim  2011  on hold", "[1 Front desk 1001 (1)*]", HELD);
		type("sk 2");
		expect(IDLE, IDLE_LINE);
	}
}
