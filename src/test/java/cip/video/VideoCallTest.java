package cip.video;

import static cip.PhoneScreen.type;
import static cip.callagent.CallScreen.*;

import org.junit.BeforeClass;
import org.junit.Test;

import cip.PhoneScreen;
import cip.sipcc.SipCcAdapter;

// A far end with a camera (-Dcip.sip.video) calls; with the phone's Camera on the answered
// call opens the video window over the call, which goes while the call is held and when it ends;
// with the Camera off the same call stays an audio call
public class VideoCallTest
{
	private static final String VIDEO = "[video 1280x720]";
	private static final String VIDEO_KEYS = "[1 Back] [2 Hold] [3 End call]";

	@BeforeClass
	public static void start() throws Exception
	{
		PhoneScreen.start();
	}

	@Test
	public void videoCallOpensTheVideoWindowWhileTheCameraIsOn() throws Exception
	{
		expect(IDLE, IDLE_LINE);
		System.setProperty("cip.sip.video", "2030");
		try
		{
			camera(true);
			answerVera();
			expect(VIDEO, VIDEO_KEYS);
			type("sk 2");
			expect("> 1 Vera  2030  on hold", HELD);
			never(VIDEO, 500);
			type("sk 1");
			expect(VIDEO, VIDEO_KEYS);
			type("sk 3");
			expect(IDLE, IDLE_LINE);
			camera(false);
			answerVera();
			expect("> 1 Vera  2030  connected", CONNECTED);
			never(VIDEO, 1000);
			type("sk 2");
			expect(IDLE, IDLE_LINE);
		}
		finally
		{
			System.clearProperty("cip.sip.video");
		}
	}

	private static void answerVera() throws Exception
	{
		SipCcAdapter.handleLine("call 2030 Vera");
		expect("> 1 Vera  2030  ringing", "[1 Answer] [2 Decline]");
		type("sk 1");
	}

	// Settings > Video > Camera set on or off, then back to the call screen
	private static void camera(boolean on) throws Exception
	{
		type("settings");
		expect("2 Settings");
		type("2");
		expect("4 Video");
		type("4");
		if (!expect("Camera").contains("Camera  " + on))
		{
			type("sk 2");
			expect("Camera  " + on);
		}
		type("sk 1");
		expect("4 Video");
		type("sk 1");
		expect("2 Settings", "[1 Exit]");
		type("sk 1");
		expect(IDLE, IDLE_LINE);
	}
}
