package cip.contacts;

import static cip.PhoneScreen.type;
import static cip.PhoneScreen.waitFor;
import static cip.accessories.AccessoryListTest.exitApp;
import static cip.accessories.AccessoryListTest.moveTo;
import static cip.accessories.AccessoryListTest.openApp;
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import cip.PhoneScreen;
import cip.accessories.BluetoothHFUProperty;
import cip.accessories.BtContactProperty;
import cip.props.Property;
import cip.qt.JniNativeQtApi;

// A mobile phone paired and connected over Bluetooth (the test run's device "Pixel 7"): its phone book
// (fs/resources/mobile-contacts.txt) reaches Contacts, the contacts key again on the search
public class MobilePhoneBookTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		PhoneScreen.start();
	}

	@Test
	public void aConnectedMobilesPhoneBookIsListedCalledSavedAndDeleted() throws Exception
	{
		openApp("Bluetooth");
		waitFor("[2 On]");
		type("sk 2");
		waitFor("[2 Off]");
		// Sync Contacts On from its key restarts the phone: set here
		BluetoothHFUProperty syncContacts = (BluetoothHFUProperty) Property.getProperty("device.settings.accessories.bthfu");
		syncContacts.setUserEnabled(true);
		waitFor("2 Sync Contacts  On");
		type("down", "down");
		waitFor("> 3 (Add Bluetooth Device)");
		type("select");
		waitFor("> 1 Pixel 7");
		type("sk 2");
		waitFor("Pixel 7  Connected");
		// its phone book in first: that event sets this app's softkeys again, dropping a key pressed meanwhile
		for (long end = System.currentTimeMillis() + 10000; BtContactProperty.getBtContactProperty().getContact().isEmpty(); Thread.sleep(50))
		{
			assertTrue("no phone book", System.currentTimeMillis() < end);
		}
		type("sk 1");
		waitFor("4 Pixel 7");
		exitApp();
		type("contacts");
		waitFor("3 Eva Lind  2003");
		type("contacts");
		String list = waitFor("> 1 Pixel 7  bt");
		assertTrue(list, list.contains("Directories") && list.contains("[2 Save]"));
		type("select");
		waitFor("2 Per Ek  3002");
		type("sk 2");
		waitFor("3001  connected");
		waitFor("[1 Hold] [2 End call]");
		type("sk 2");
		waitFor("> 1 Ola Nord  3001");
		type("sk 1");
		waitFor("[2 Save]");
		// saved under the date, then deleted: the connected mobile's own is listed again
		type("sk 2");
		waitFor("[2 Delete]");
		type("sk 2");
		waitFor("> 1 Pixel 7  bt\n[1 Exit] [2 Save]");
		type("sk 1");
		waitFor("3 Eva Lind  2003");
		type("sk 1");
		// the mobile forgotten, Bluetooth and Sync Contacts off again
		openApp("Bluetooth");
		moveTo("down", "Pixel 7");
		type("sk 3");
		// (the Bluetooth page has a Delete key of its own)
		waitFor("Delete Pixel 7?\n[2 Cancel] [3 Delete]");
		type("sk 3");
		for (long end = System.currentTimeMillis() + 10000; JniNativeQtApi.screenText().contains("Pixel 7"); Thread.sleep(50))
		{
			assertTrue(JniNativeQtApi.screenText(), System.currentTimeMillis() < end);
		}
		moveTo("up", "Bluetooth  On");
		syncContacts.setUserEnabled(false);
		waitFor("[2 Off]");
		type("sk 2");
		waitFor("> 1 Bluetooth  Off");
		exitApp();
	}
}
