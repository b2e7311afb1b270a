package cip.callagent;

import static org.junit.Assert.fail;

import cip.qt.JniNativeQtApi;

// What the call tests read on the screen
public final class CallScreen
{
	public static final String IDLE = "[1 Redial] [2 New call] [3 Forward all]";
	public static final String IDLE_LINE = "[1 Front desk 1001*]";
	public static final String CONNECTED = "[1 Hold] [2 End call] [3 Transfer] [4 Conference]";
	public static final String HELD = "[1 Resume] [2 End call] [3 New call]";

	private CallScreen()
	{
	}

	// The screen once it shows all the texts at the same time (10 s at most), and a moment later:
	// the call screen sets its softkeys again (with the same labels) just after a call changes, and
	// a softkey pressed while they change is dropped (AppFrameSoftkeyBar), so a person looks first
	public static String expect(String... texts) throws InterruptedException
	{
		long end = System.currentTimeMillis() + 10000;
		while (true)
		{
			String screen = JniNativeQtApi.screenText();
			boolean all = true;
			for (String text : texts)
			{
				all &= screen.contains(text);
			}
			if (all)
			{
				Thread.sleep(300);
				return screen;
			}
			if (System.currentTimeMillis() > end)
			{
				fail("the screen never showed " + String.join(" + ", texts) + ":\n" + screen);
			}
			Thread.sleep(50);
		}
	}

	// The screen after a while in which it never showed the text
	public static String never(String text, long ms) throws InterruptedException
	{
		long end = System.currentTimeMillis() + ms;
		String screen = JniNativeQtApi.screenText();
		while (System.currentTimeMillis() < end)
		{
			if (screen.contains(text))
			{
				fail("the screen showed '" + text + "':\n" + screen);
			}
			Thread.sleep(50);
			screen = JniNativeQtApi.screenText();
		}
		return screen;
	}

	// The screen once it no longer shows the text (10 s at most)
	public static String gone(String text) throws InterruptedException
	{
		long end = System.currentTimeMillis() + 10000;
		String screen = JniNativeQtApi.screenText();
		while (screen.contains(text))
		{
			if (System.currentTimeMillis() > end)
			{
				fail("the screen kept showing '" + text + "':\n" + screen);
			}
			Thread.sleep(50);
			screen = JniNativeQtApi.screenText();
		}
		return screen;
	}
}
