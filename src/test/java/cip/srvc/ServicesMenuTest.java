package cip.srvc;

import static cip.PhoneScreen.type;
import static cip.PhoneScreen.waitFor;
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import cip.PhoneScreen;
import cip.http.Web;
import cip.sipcc.SipCcAdapter;

// The services of the configuration's services URL join the Applications menu; a service opens
// and its menu, text page, softkeys and Dial: URIs work
public class ServicesMenuTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		PhoneScreen.start();
		Web.startServices();
	}

	@Test
	public void serviceMenuTextAndDialSoftkey() throws Exception
	{
		waitFor("New call");
		type("apps");
		String apps = waitFor("10 Call settings");
		assertTrue(apps, apps.contains("9 Front desk"));
		type("down", "down");
		waitFor("> 9 Front desk");
		type("select");
		String menu = waitFor("How can we help?");
		assertTrue(menu, menu.contains("> 1 Opening hours") && menu.contains("2 Call the help desk") && menu.contains("[1 Select] [2 Exit]"));
		type("select");
		String text = waitFor("Monday to Friday 8:00 to 18:00");
		assertTrue(text, text.contains("Opening hours") && text.contains("[1 Call] [2 Exit]"));
		type("sk 1");
		waitFor("> 1 2000");
		SipCcAdapter.handleLine("hangup");
		waitFor("Monday to Friday 8:00 to 18:00");
		type("sk 2");
		waitFor("Applications");
		type("back");
		waitFor("New call");
	}

	@Test
	public void serviceOpensAgainWithItsPage() throws Exception
	{
		for (int i = 0; i < 2; i++)
		{
			waitFor("New call");
			type("apps");
			waitFor("10 Call settings");
			type("9");
			String menu = waitFor("[1 Select] [2 Exit]");
			assertTrue("open " + (i + 1) + ":\n" + menu, menu.contains("How can we help?") && menu.contains("1 Opening hours"));
			type("sk 2");
			waitFor("Applications");
			type("back");
		}
		waitFor("New call");
	}
}
