package cip.edge;

import static cip.PhoneScreen.type;
import static cip.PhoneScreen.waitFor;
import static org.junit.Assume.assumeTrue;

import java.util.Random;

import org.freedesktop.DBus;
import org.freedesktop.dbus.DBusConnection;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.cisco.EdgeGatewayInterface1;

import cip.PhoneScreen;

// Onboarding by activation code from the start: a phone with no configuration file of its own (the
// pom's onboarding run, MAC 00AABBCCDDEE) decides on premise at start and gets the default
// configuration, which names activation-code onboarding; the code typed in Cloud Activation goes
// over DBus, with the activation domain URL, to the edge gateway (its stand-in, on the system bus)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ActivationCodeTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		assumeTrue("00AABBCCDDEE".equals(System.getProperty("cip.mac")));
		PhoneScreen.start();
		DBusConnection bus = DBusConnection.getConnection(DBusConnection.SYSTEM);
		DBus dbus = (DBus) bus.getRemoteObject("org.freedesktop.DBus", "/org/freedesktop/DBus", DBus.class);
		if (!dbus.NameHasOwner("com.cisco.EdgeGateway"))
		{
			bus.requestBusName("com.cisco.EdgeGateway");
			bus.exportObject("/com/cisco/EdgeGateway", new EdgeGatewayInterface1.Gateway());
		}
	}

	// Admin Settings > Status > Status Messages shows the message; Exit twice goes back
	private static void statusMessageShows(String message, String back) throws Exception
	{
		type("apps");
		waitFor("6 Admin Settings");
		type("6");
		waitFor("4 Status");
		type("4");
		waitFor("1 Status Messages");
		type("1");
		waitFor(message);
		type("sk 1");
		waitFor("> 6 Admin Settings");
		type("sk 1");
		waitFor(back);
	}

	@Test
	public void a_cloudActivationOpensByItselfOnPremise() throws Exception
	{
		waitFor("Cloud Activation");
		statusMessageShows("Service-Mode-Change: On-premise", "Cloud Activation");
	}

	@Test
	public void b_gatewayRefusesACodeWithAWrongCheckDigit() throws Exception
	{
		type("1234567890123456");
		waitFor("[2 Continue]");
		type("sk 2");
		waitFor("Invalid activation code");
		for (int i = 0; i < 16; i++)
		{
			type("sk 3");
			Thread.sleep(200);
		}
		waitFor("[2 (Continue)]");
	}

	// A code the gateway has not taken yet: 15 random digits and their Luhn check digit
	@Test
	public void c_goodCodeIsAcceptedAndThePhoneFetchesItsConfiguration() throws Exception
	{
		StringBuilder code = new StringBuilder();
		int sum = 0;
		Random random = new Random();
		for (int i = 0; i < 15; i++)
		{
			int digit = random.nextInt(10);
			code.append(digit);
			sum += i % 2 == 0 ? (digit * 2 > 9 ? digit * 2 - 9 : digit * 2) : digit;
		}
		type(code.append((10 - sum % 10) % 10).toString());
		waitFor("[2 Continue]");
		type("sk 2");
		waitFor("Reconnecting...");
		statusMessageShows("Onboarding successful", "Reconnecting...");
	}
}
