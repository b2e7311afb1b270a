package cip.embracecc;

import cip.accessories.AccessoryData;
import cip.accessories.BtContactProperty;
import cip.accessories.bluetooth.jniNativeBt;
import cip.logger.Level;
import cip.props.Property;
import cip.util.TimeFormat;

//
// EmbraceCcAdapter (EmbraceCcAdapter.java)
//

// The Embrace call control's door to the Bluetooth side: it follows whether Bluetooth is on,
// which a mobile phone's line and its phone book need.
public final class EmbraceCcAdapter
{
	private static final EmbraceCcAdapter instance = new EmbraceCcAdapter();

	private boolean btOn = false;

	private EmbraceCcAdapter()
	{
	}

	public static EmbraceCcAdapter getInstance()
	{
		return instance;
	}

	public synchronized void btOn()
	{
		btOn = true;
		trace("btOn", "Bluetooth is on");
	}

	public synchronized void btOff()
	{
		btOn = false;
		trace("btOff", "Bluetooth is off");
	}

	// The phone book of the connected mobile phone is asked for (the PBAP control of the
	// Bluetooth layer fetches it); there is none while Bluetooth is off. The one the user saved is
	// kept (under the phone's name and the date), and Contacts is told to show them.
	public synchronized void getPBAP()
	{
		trace("getPBAP", btOn ? "phone book requested" : "Bluetooth is off, no phone book");
		String mac = AccessoryData.getConnectedPhoneMAC();
		int pbap = jniNativeBt.btPbapDevGet(mac);
		BtContactProperty saved = BtContactProperty.getBtSavedContactProperty();
		if ((pbap & 1) != 0)
		{
			String[][] phoneBook = jniNativeBt.btPbapGetContacts(mac);
			BtContactProperty.getBtContactProperty().setPhoneBook(mac, "", "", phoneBook);
			if ((pbap & 2) != 0)
			{
				saved.setPhoneBook(mac, AccessoryData.getConnectedPhoneName(), TimeFormat.getDateString(System.currentTimeMillis()), phoneBook);
			}
		}
		saved.commit();
		Property.getProperty("device.settings.accessories.pbaprefresh").setPropertyChanged();
	}

	private void trace(String method, String message)
	{
		if (TraceDefaults.checkLevel(Level.INFO))
		{
			TraceDefaults.tr.info(getClass().getName(), method, message);
		}
	}
}
