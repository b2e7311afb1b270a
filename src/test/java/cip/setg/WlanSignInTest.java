package cip.setg;

import static cip.PhoneScreen.type;
import static cip.PhoneScreen.waitFor;
import static cip.props.PropertyHelper.*;

import org.junit.BeforeClass;
import org.junit.Test;

import cip.PhoneScreen;

// Wi-Fi sign-in on a phone with Wi-Fi (CP-8865), Wi-Fi on, sign-in access on, set for the EAP network
// "Corp" in range (the Wi-Fi stand-in's default networks): a wrong password shows the refusal
public class WlanSignInTest
{
	private static final String WLAN = "device.settings.wlan.";

	@BeforeClass
	public static void start() throws Exception
	{
		PhoneScreen.start();
	}

	@Test
	public void refusedSignInIsShown() throws Exception
	{
		String model = getStringPropertyValue("device.settings.modelnumber");
		boolean on = getBooleanPropertyValue(WLAN + "onoff");
		boolean signIn = getBooleanPropertyValue(WLAN + "signin");
		String ssid = getStringPropertyValue(WLAN + "ssid");
		int mode = getIntegerPropertyValue(WLAN + "securitymode");
		String user = getStringPropertyValue(WLAN + "username");
		String password = getStringPropertyValue(WLAN + "passwd");
		try
		{
			AddressSettingsTest.changeApps(() -> {
				commitStringProperty("device.settings.modelnumber", "CP-8865");
				commitStringProperty(WLAN + "ssid", "Corp");
				commitStringProperty(WLAN + "username", "corp");
				commitStringProperty(WLAN + "passwd", "");
				commitIntegerProperty(WLAN + "securitymode", WlanSecurityMode.EAP_AUTO);
				commitBooleanProperty(WLAN + "signin", true);
				commitBooleanProperty(WLAN + "onoff", true);
			}, "Wi-Fi Sign-in");
			AddressSettingsTest.openEighthApp("Wi-Fi Sign-in");
			waitFor("> 1 User name  corp");
			AddressSettingsTest.slowly("down", "select", "7", "sk 2");
			waitFor("Unable to join network Corp");
			type("sk 3");
			waitFor("Password  *");
		}
		finally
		{
			AddressSettingsTest.changeApps(() -> {
				commitStringProperty(WLAN + "passwd", password);
				commitStringProperty(WLAN + "username", user);
				commitStringProperty(WLAN + "ssid", ssid);
				commitIntegerProperty(WLAN + "securitymode", mode);
				commitBooleanProperty(WLAN + "signin", signIn);
				commitBooleanProperty(WLAN + "onoff", on);
				commitStringProperty("device.settings.modelnumber", model);
			}, "Phone Information");
			PhoneScreen.home();
		}
	}
}
