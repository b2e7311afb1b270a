package cip;

import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;

import cip.edge.EdgeUtilities;
import cip.http.ServicesServer;
import cip.qt.JniNativeQtApi;
import cip.sys.SystemManager;
import cip.userio.NativeInput;

// The started phone as a person uses it: typed keys, and the screen in focus read back
public final class PhoneScreen
{
	// The phone, with the call manager's web side that its configuration points at, once it has
	// decided its service mode (a fresh phone first waits out its bypass-TFTP window, 10 s)
	public static void start() throws IOException, InterruptedException
	{
		boolean again = SystemManager.getApplicationManager() != null;
		Phone.start();
		ServicesServer.start(new File("stubs/services"));
		for (long end = System.currentTimeMillis() + 20000; EdgeUtilities.isModeUnknown() && System.currentTimeMillis() < end; )
		{
			Thread.sleep(50);
		}
		// a class that failed may have left the started phone off its idle screen
		if (again)
		{
			home();
		}
	}

	// Back until the idle screen shows
	public static void home() throws InterruptedException
	{
		for (int i = 0; i < 8 && !JniNativeQtApi.screenText().contains("New call"); i++)
		{
			type("back");
			Thread.sleep(500);
		}
		waitFor("New call");
	}

	public static void type(String... keys)
	{
		for (String key : keys)
		{
			NativeInput.type(key);
		}
	}

	// The screen once it shows the text (10 s at most)
	public static String waitFor(String text) throws InterruptedException
	{
		long end = System.currentTimeMillis() + 10000;
		String screen = JniNativeQtApi.screenText();
		while (!screen.contains(text))
		{
			if (System.currentTimeMillis() > end)
			{
				fail("the screen never showed '" + text + "':\n" + screen);
			}
			Thread.sleep(50);
			screen = JniNativeQtApi.screenText();
		}
		return screen;
	}
}
