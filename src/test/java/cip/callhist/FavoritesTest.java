package cip.callhist;

import static cip.PhoneScreen.type;
import static cip.callagent.CallScreen.*;
import static org.junit.Assert.assertFalse;

import org.junit.BeforeClass;
import org.junit.Test;

import cip.PhoneScreen;

// The favorites: the configured speed dial called from the Favorites list (down at idle);
// a favorite put on a free line key by holding it down, edited (an empty number refused) and deleted
public class FavoritesTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		PhoneScreen.start();
	}

	@Test
	public void favoritesListCallsTheConfiguredSpeedDial() throws Exception
	{
		expect(IDLE, IDLE_LINE);
		type("down");
		expect("Favorites", "> 1 Help desk  2000", "[1 Exit] [2 Call]");
		type("sk 2");
		expect("> 1 2000  ringing out", "[1 End call]");
		type("sk 1");
		expect(IDLE, IDLE_LINE);
	}

	@Test
	public void favoriteOnAFreeLineKeyIsAddedEditedAndDeleted() throws Exception
	{
		expect(IDLE, IDLE_LINE);
		type("long line 4");
		expect("Edit Favorite", "> 1 Name\n  2 Number\n", "[2 (Apply)]");
		// names are typed as letters (3 2 66: d a n)
		type("3266");
		expect("> 1 Name  dan");
		type("down");
		expect("> 2 Number");
		type("2005");
		expect("> 2 Number  2005", "[2 Apply]");
		type("sk 2");
		expect("[2 (Apply)]");
		type("sk 1");
		expect(IDLE, "[3 Help desk]  [4 dan]");
		type("line 4");
		expect("> 1 2005  ringing out");
		type("sk 1");
		expect(IDLE, IDLE_LINE);

		// an empty number is refused, and the number stays
		type("long line 4");
		expect("Edit Favorite", "> 1 Name  dan", "  2 Number  2005");
		type("down");
		expect("> 2 Number  2005");
		type("sk 3", "sk 3", "sk 3", "sk 3");
		expect("> 2 Number\n", "[2 Apply]");
		type("sk 2");
		expect("Invalid entry. Please try again.", "[3 Retry]");
		type("sk 3");
		expect("> 2 Number  2005");
		type("up");
		expect("> 1 Name  dan");
		type("3388833");
		expect("> 1 Name  eve", "[2 Apply]");
		type("sk 2");
		expect("[2 (Apply)]");
		type("sk 1");
		expect(IDLE, "[4 eve]");

		type("long line 4");
		expect("> 1 Name  eve");
		type("sk 4");
		expect("[2 Delete]");
		type("sk 2");
		expect("Delete this favorite?", "[2 No] [3 Yes]");
		type("sk 3");
		String screen = expect(IDLE, IDLE_LINE);
		assertFalse(screen, screen.contains("[4 "));
	}
}
