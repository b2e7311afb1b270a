package cip.contacts;

import static cip.PhoneScreen.type;
import static cip.PhoneScreen.waitFor;
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import cip.PhoneScreen;
import cip.callui.CallUi;
import cip.sys.SystemManager;

// The contacts key: the list of the phone's contacts (fs/resources/contacts.txt), and a call to the one selected
public class ContactsTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		PhoneScreen.start();
	}

	@Test
	public void contactsKeyListsTheContactsAndCallDialsTheOneSelected() throws Exception
	{
		waitFor("New call");
		type("contacts");
		String list = waitFor("3 Eva Lind  2003");
		assertTrue(list, list.contains("1 Anna Berg  2001") && list.contains("2 Carl Dahl  2002"));
		assertTrue(list, list.contains("[1 Exit] [2 1 2 3]") && !list.contains("> "));
		assertTrue(SystemManager.getApplicationManager().getApplicationInFocus() instanceof ContactsApp);
		// down from the search field reaches the first contact, then the second: Call is offered
		type("down", "down");
		String selected = waitFor("> 2 Carl Dahl  2002");
		assertTrue(selected, selected.contains("[1 Exit] [2 Call] [3 Add favorite]"));
		type("sk 2");
		waitFor("2002  connected");
		waitFor("[1 Hold] [2 End call]");
		assertTrue(SystemManager.getApplicationManager().getApplicationInFocus() instanceof CallUi);
		type("sk 2");
		waitFor("New call");
	}

	@Test
	public void theSearchTextFiltersTheList() throws Exception
	{
		waitFor("New call");
		type("contacts");
		waitFor("3 Eva Lind  2003");
		// "ev" by name: Eva Lind alone; "evw" matches none; cleared with <<, all three again
		type("33", "888");
		String found = waitFor("ev\n  1 Eva Lind  2003\n[");
		assertFalse(found, found.contains("Anna Berg") || found.contains("Carl Dahl"));
		type("9");
		String none = waitFor("evw\n[");
		assertFalse(none, none.contains("Eva Lind"));
		type("sk 3", "sk 3", "sk 3");
		waitFor("3 Eva Lind  2003\n[1 Exit] [2 1 2 3] [3 (<<)]");
		// numbers in number mode: "2002" is Carl Dahl; back in name mode, Eva Lind found is called as before
		type("sk 2", "2002");
		found = waitFor("2002\n  1 Carl Dahl  2002\n[");
		assertFalse(found, found.contains("Anna Berg"));
		type("sk 3", "sk 3", "sk 3", "sk 3");
		// (the emptied search turns << off, and a softkey pressed while the softkeys change is dropped)
		waitFor("[2 A B C] [3 (<<)]");
		type("sk 2");
		waitFor("3 Eva Lind  2003\n[1 Exit] [2 1 2 3] [3 (<<)]");
		type("33", "888", "down");
		waitFor("> 1 Eva Lind  2003");
		type("sk 2");
		waitFor("2003  connected");
		type("sk 2");
		waitFor("New call");
	}
}
