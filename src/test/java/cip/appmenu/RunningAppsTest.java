package cip.appmenu;

import static cip.PhoneScreen.type;
import static cip.PhoneScreen.waitFor;
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import cip.PhoneScreen;

// Running Applications: Close closes the selected application and its row leaves the list at once
public class RunningAppsTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		PhoneScreen.start();
	}

	@Test
	public void closeRemovesTheRow() throws Exception
	{
		waitFor("New call");
		type("apps");
		waitFor("10 Call settings");
		type("9");
		waitFor("How can we help?");
		type("apps");
		waitFor("6 Running Applications");
		type("6");
		waitFor("> 1 Front desk  application");
		type("sk 3");
		Thread.sleep(1000);
		String list = waitFor("Running Applications");
		assertFalse(list, list.contains("Front desk  application"));
		type("sk 1");
		waitFor("10 Call settings");
		type("back");
		waitFor("New call");
	}
}
