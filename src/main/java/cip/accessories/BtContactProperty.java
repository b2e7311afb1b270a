package cip.accessories;

import cip.props.Property;
import cip.sys.SystemManager;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

//
// BtContactProperty (BtContactProperty.java)
//

// The phone book of a mobile phone connected over Bluetooth (PBAP): its contacts (name and
// number each), the phone's address, and when and under what name it was saved. There is the
// phone book of the phone connected now, and the one the user saved (kept).
public class BtContactProperty 
	extends Property 
{
	static final String CONTACT = "device.settings.accessories.btcontact";
	static final String SAVED_CONTACT = "device.settings.accessories.btsavedcontact";

	private final Vector contacts = new Vector();
	private String mac = "";
	private String savedName = "";
	private String savedDate = "";

	public BtContactProperty()
	{
		super();
		setValue(contacts);
	}

	public static BtContactProperty getBtContactProperty()
	{
		return get(CONTACT, false);
	}

	public static BtContactProperty getBtSavedContactProperty()
	{
		return get(SAVED_CONTACT, true);
	}

	private static synchronized BtContactProperty get(String name, boolean kept)
	{
		if (!SystemManager.getPropertyManager().propertyExists(name))
		{
			SystemManager.getPropertyManager().addProperty(new BtContactProperty(), name, kept);
		}
		return (BtContactProperty) SystemManager.getPropertyManager().getProperty(name);
	}

	// The contacts, each a String[] { name, number }
	public Vector getContact()
	{
		return contacts;
	}

	public void addContact(String name, String number)
	{
		contacts.addElement(new String[] { name, number });
	}

	// The phone book of the phone with the address, saved under the name on the date ("" when not saved)
	public void setPhoneBook(String mac, String name, String date, String[][] phoneBook)
	{
		clear();
		this.mac = mac;
		savedName = name;
		savedDate = date;
		for (int i = 0; i < phoneBook.length; i++)
		{
			addContact(phoneBook[i][0], phoneBook[i][1]);
		}
		setPropertyChanged(true);
	}

	public String getMAC()
	{
		return mac;
	}

	public String getSavedName()
	{
		return savedName;
	}

	public String getSavedDate()
	{
		return savedDate;
	}

	public void clear()
	{
		contacts.removeAllElements();
		mac = "";
		savedName = "";
		savedDate = "";
	}

	public int getClassVersion()
	{
		return 1;
	}

	public void readAttributes(DataInput in) throws IOException
	{
		contacts.removeAllElements();
		mac = in.readUTF();
		savedName = in.readUTF();
		savedDate = in.readUTF();
		for (int n = in.readInt(); n > 0; n--)
		{
			addContact(in.readUTF(), in.readUTF());
		}
	}

	public void writeAttributes(DataOutput out) throws IOException
	{
		out.writeUTF(mac);
		out.writeUTF(savedName);
		out.writeUTF(savedDate);
		out.writeInt(contacts.size());
		for (int i = 0; i < contacts.size(); i++)
		{
			String[] contact = (String[]) contacts.elementAt(i);
			out.writeUTF(contact[0]);
			out.writeUTF(contact[1]);
		}
	}
}
