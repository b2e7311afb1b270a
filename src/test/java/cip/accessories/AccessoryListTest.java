package cip.accessories;

import static cip.PhoneScreen.type;
import static cip.PhoneScreen.waitFor;
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import cip.PhoneScreen;
import cip.qt.JniNativeQtApi;

// The accessory screens follow the accessory list: a device reported shows, in use or not, connected or
// not, until it is removed
public class AccessoryListTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		PhoneScreen.start();
	}

	// From the idle screen, the application of the Applications menu with the label opens
	public static void openApp(String label) throws Exception
	{
		waitFor("New call");
		type("apps");
		// (the list is built again when the configuration's services come, the first app selected)
		waitFor("10 Call settings");
		moveTo("right", label);
		type("select");
	}

	// The application in focus exits to the Applications menu, which exits to the idle screen
	public static void exitApp() throws Exception
	{
		type("sk 1");
		waitFor("Applications");
		type("sk 1");
		waitFor("New call");
	}

	// The key moves the selection until it is on the item with the label: a key a move, typed once the
	// last move shows (a busy phone shows it late, and a key typed again moves it one more)
	public static void moveTo(String key, String label) throws Exception
	{
		String selected = selected();
		for (int i = 0; i < 20 && !selected.contains(label); i++)
		{
			String before = selected;
			type(key);
			// (a list that is built again shows no selection for a moment)
			for (long end = System.currentTimeMillis() + 10000; (selected.equals(before) || selected.isEmpty()) && System.currentTimeMillis() < end; Thread.sleep(50))
			{
				selected = selected();
			}
		}
		assertTrue(JniNativeQtApi.screenText(), selected.contains(label));
	}

	private static String selected()
	{
		for (String line : JniNativeQtApi.screenText().split("\n"))
		{
			if (line.startsWith("> "))
			{
				return line;
			}
		}
		return "";
	}

	// Whether a list item of the screen shows the text (toasts do not count)
	private static boolean listed(String text)
	{
		return JniNativeQtApi.screenText().matches("(?s).*\n[> ] \\d+ [^\n]*" + text + ".*");
	}

	private static void waitListed(String text, boolean shown) throws Exception
	{
		for (long end = System.currentTimeMillis() + 10000; listed(text) != shown; Thread.sleep(50))
		{
			assertTrue(JniNativeQtApi.screenText(), System.currentTimeMillis() < end);
		}
	}

	@Test
	public void aDeviceInUseIsListedUntilItIsUnusedOrRemoved() throws Exception
	{
		openApp("Accessories");
		waitFor("Analog Headset");
		AccessoryListProperty list = AccessoryListProperty.getInstance();
		int id = list.addDevice(new LineInDevice(0, 1));
		try
		{
			waitListed("Line In", true);
			moveTo("down", "Line In");
			type("sk 2");
			waitFor("Name:  Line In");
			type("back");
			waitFor("Accessories\n");
			list.updateDevice(new LineInDevice(id, 0));
			waitListed("Line In", false);
			list.updateDevice(new LineInDevice(id, 1));
			waitListed("Line In", true);
			list.removeDevice(id);
			waitListed("Line In", false);
			assertTrue(listed("Analog Headset"));
		}
		finally
		{
			list.removeDevice(id);
		}
		exitApp();
	}

	@Test
	public void aBluetoothDeviceShowsWhetherItIsConnected() throws Exception
	{
		openApp("Bluetooth");
		waitFor("Add Bluetooth Device");
		AccessoryListProperty list = AccessoryListProperty.getInstance();
		BTDevice laptop = new BTDevice(0, "Work laptop", "00:11:22:AA:BB:09", 39);
		int id = list.addDevice(laptop);
		try
		{
			waitListed("Work laptop", true);
			moveTo("down", "Work laptop");
			waitFor("[2 Connect]");
			type("sk 4");
			String details = waitFor("Status:  Paired");
			assertTrue(details, details.contains("Connection:  Bluetooth"));
			type("back");
			waitFor("Add Bluetooth Device");
			laptop.setDeviceStatus(BTDevice.STATUS_CONNECTED, 7);
			list.updateDevice(laptop);
			waitFor("[2 Disconnect]");
			type("sk 4");
			waitFor("Status:  Connected");
			type("back");
			waitFor("Add Bluetooth Device");
			list.removeDevice(id);
			waitListed("Work laptop", false);
		}
		finally
		{
			list.removeDevice(id);
		}
		exitApp();
	}
}
