package cip.dir;

import cip.comp.JniJavaQtApi;
import cip.io.FileSystem;
import cip.qt.JniNativeQtApi;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

//
// ContactsDirectory (ContactsDirectory.java)
//

// Stand-in for the phone's native contacts directory and for the Qt contacts list that shows it
// on the Contacts window (its page ContactsWindow). The contacts are the lines of
// /resources/contacts.txt under the file-system root: name;number, and ;favorite for a favorite.
// The Qt screen stand-in tells the list when its page shows (a new page gets the contacts; the
// search field has the focus), tells it the search text (the list then shows the contacts whose name,
// or number in number mode, holds it) and hands it the keys sent to that page: up and down move through the
// contacts and tell the application in focus the contact selected and the softkeys to show
// (cip.comp.JniJavaQtApi), select dials the contact selected, ADD_FAVORITE and REMOVE_FAVORITE
// mark it or unmark it (the marks last while the phone runs).
public final class ContactsDirectory
{
	private static final String PAGE = "ContactsWindow";
	private static final String FILE = "/resources/contacts.txt";
	// The softkey sets the list asks for (cip.contacts.ContactsSoftKeys): the search field, a contact, a favorite
	private static final int INPUT_BOX = 0, CONTACT = 1, FAVORITE = 2;

	// Name, number and favorite mark ("favorite" or "") of each contact
	private static List<String[]> contacts;
	// The contacts that match the search text
	private static List<String[]> shown;
	// The contact selected, -1 for the search field
	private static int selected = -1;

	private ContactsDirectory()
	{
	}

	// The contacts, read once
	static synchronized List<String[]> contacts()
	{
		if (contacts == null)
		{
			contacts = new ArrayList<String[]>();
			try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(FileSystem.getActualPath(FILE)), "UTF-8")))
			{
				for (String line = in.readLine(); line != null; line = in.readLine())
				{
					String[] f = (line.trim() + ";;").split(";", -1);
					if (!line.trim().startsWith("#") && f[0].trim().length() > 0)
					{
						contacts.add(new String[] { f[0].trim(), f[1].trim(), f[2].trim() });
					}
				}
			}
			catch (IOException e)
			{
				System.err.println("contacts: " + e);
			}
		}
		return contacts;
	}

	// The page shows: a new contacts page (no items yet) gets all the contacts, none selected; the
	// selection shown is the list's own (the window's model, which has no items, sets its own first)
	public static void pageShown(String page)
	{
		if (!PAGE.equals(page))
		{
			return;
		}
		if (JniNativeQtApi.getFirstOrLastVisibleIndex(page, true) < 0)
		{
			search(page, "", "");
		}
		JniNativeQtApi.setSelectedIndex(page, selected);
	}

	// The search text changed (mode "telephone": a number): the list shows the contacts that match, none selected
	public static void search(String page, String text, String mode)
	{
		if (!PAGE.equals(page))
		{
			return;
		}
		shown = new ArrayList<String[]>();
		for (String[] c : contacts())
		{
			if ((mode.equals("telephone") ? c[1] : c[0].toLowerCase()).contains(text.toLowerCase()))
			{
				shown.add(c);
			}
		}
		selected = -1;
		StringBuilder json = new StringBuilder("[");
		for (int i = 0; i < shown.size(); i++)
		{
			String[] c = shown.get(i);
			json.append(i > 0 ? "," : "").append("{\"id\":\"contact").append(i).append("\",\"labelName\":\"")
				.append(c[0].replace("\\", "\\\\").replace("\"", "\\\"")).append("\",\"value\":\"").append(c[1]).append("\"}");
		}
		JniNativeQtApi.replaceData2Qt(page, json.append("]").toString());
		JniNativeQtApi.setSelectedIndex(page, selected);
	}

	// A key sent to the page; false when the contacts list does not take it
	public static boolean sendKey(String page, String key)
	{
		if (!PAGE.equals(page))
		{
			return false;
		}
		if (key.equals("UP") || key.equals("DOWN"))
		{
			selected = Math.max(-1, Math.min(shown.size() - 1, selected + (key.equals("UP") ? -1 : 1)));
			JniNativeQtApi.setSelectedIndex(page, selected);
			String[] c = selected < 0 ? new String[] { "", "", "" } : shown.get(selected);
			JniJavaQtApi.setDialStringAndName(c[1], c[0]);
			JniJavaQtApi.setPhoneNumber(c[1]);
		}
		else if (key.equals("SELECT") && selected >= 0)
		{
			JniJavaQtApi.dialFromContactsList(shown.get(selected)[1]);
			return true;
		}
		else if ((key.equals("ADD_FAVORITE") || key.equals("REMOVE_FAVORITE")) && selected >= 0)
		{
			shown.get(selected)[2] = key.equals("ADD_FAVORITE") ? "favorite" : "";
		}
		else
		{
			return key.equals("SELECT");
		}
		JniJavaQtApi.updateSoftkeys(selected < 0 ? INPUT_BOX : shown.get(selected)[2].length() > 0 ? FAVORITE : CONTACT);
		return true;
	}
}
