package cip.userio;


//
// NativeInput (NativeInput.java)
//

// Stand-in for the phone's native input driver: the keypad, line keys, softkeys,
// navigation cluster, hookswitch, call keys and application buttons, and their lamps.
// Each typed line on standard input becomes the events the driver would hand to
// InputManagerImpl; a key press is a DOWN then an UP ("long KEY": the UP 2.5 s later, a held key).
// Lamps are not shown.
public final class NativeInput
{
	public static final String KEYS = "keys: 0-9 * # (or a run of them), up down left right select back, softkey N (sk N), "
			+ "line N (ln N), apps contacts messages settings, speaker headset mute volup voldown, offhook onhook, hold transfer conference release, "
			+ "long KEY (held down)";

	// How long a held key stays down: past the 2 s of a long press
	private static final long HELD = 2500;
	private static long held;

	private NativeInput()
	{
	}

	// Hands one typed line to the phone as key events; false if it names no key
	public static boolean type(String line)
	{
		held = line.trim().toLowerCase().startsWith("long ") ? HELD : 0;
		String[] words = line.trim().toLowerCase().replaceFirst("^long\\s+", "").split("\\s+");
		String key = words[0];
		int n = -1;
		if (words.length == 2)
		{
			try
			{
				n = Integer.parseInt(words[1]);
			}
			catch (NumberFormatException e)
			{
				return false;
			}
		}
		else if (words.length > 2)
		{
			return false;
		}

		if (n < 0 && key.matches("[0-9*#]+"))
		{
			for (int i = 0; i < key.length(); i++)
			{
				press(NativeEventTypes.DTMF, key.charAt(i));
			}
		}
		else if (n > 0 && (key.equals("softkey") || key.equals("sk")))
		{
			press(NativeEventTypes.SOFT, n);
		}
		else if (n > 0 && (key.equals("line") || key.equals("ln")))
		{
			press(NativeEventTypes.LINE, n);
		}
		else if (n >= 0)
		{
			return false;
		}
		else if (key.equals("up"))
		{
			press(NativeEventTypes.NAVIGATION, 1);
		}
		else if (key.equals("down"))
		{
			press(NativeEventTypes.NAVIGATION, 2);
		}
		else if (key.equals("left"))
		{
			press(NativeEventTypes.NAVIGATION, 3);
		}
		else if (key.equals("right"))
		{
			press(NativeEventTypes.NAVIGATION, 4);
		}
		else if (key.equals("select") || key.equals("ok"))
		{
			press(NativeEventTypes.NAVIGATION, 9);
		}
		else if (key.equals("back"))
		{
			press(NativeEventTypes.NAVIGATION, 10);
		}
		else if (key.equals("apps"))
		{
			press(NativeEventTypes.GANGOFFOUR, InputManagerImpl.GO4_APPLICATIONS);
		}
		else if (key.equals("contacts"))
		{
			press(NativeEventTypes.GANGOFFOUR, InputManagerImpl.GO4_CONTACTS);
		}
		else if (key.equals("messages"))
		{
			press(NativeEventTypes.GANGOFFOUR, InputManagerImpl.GO4_MESSAGES);
		}
		else if (key.equals("settings"))
		{
			press(NativeEventTypes.GANGOFFOUR, InputManagerImpl.GO4_SETTINGS);
		}
		else if (key.equals("speaker"))
		{
			press(NativeEventTypes.MEDIA, MediaValues.SPEAKER);
		}
		else if (key.equals("headset"))
		{
			press(NativeEventTypes.MEDIA, MediaValues.HEADSET);
		}
		else if (key.equals("mute"))
		{
			press(NativeEventTypes.MEDIA, MediaValues.MUTE);
		}
		else if (key.equals("volup"))
		{
			press(NativeEventTypes.MEDIA, MediaValues.VOLUME_UP);
		}
		else if (key.equals("voldown"))
		{
			press(NativeEventTypes.MEDIA, MediaValues.VOLUME_DOWN);
		}
		else if (key.equals("offhook"))
		{
			InputManagerImpl.nativeEvent(NativeEventTypes.HOOK_SWITCH, 1, 0);
		}
		else if (key.equals("onhook"))
		{
			InputManagerImpl.nativeEvent(NativeEventTypes.HOOK_SWITCH, 0, 0);
		}
		else if (key.equals("hold"))
		{
			press(NativeEventTypes.CALLSERVICES, 1);
		}
		else if (key.equals("transfer"))
		{
			press(NativeEventTypes.CALLSERVICES, 3);
		}
		else if (key.equals("conference"))
		{
			press(NativeEventTypes.CALLSERVICES, 4);
		}
		else if (key.equals("release"))
		{
			press(NativeEventTypes.CALLSERVICES, 5);
		}
		else
		{
			return false;
		}
		return true;
	}

	private static void press(int type, int value)
	{
		InputManagerImpl.nativeEvent(type, value, 0);
		try
		{
			Thread.sleep(held);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
		InputManagerImpl.nativeEvent(type, value, 1);
	}

	// Lamp driver: there are no lamps to light here
	static boolean lightLamp(int type, int value, int state, int color)
	{
		return true;
	}

	// Camera shutter switch: no camera, so closed
	static boolean isShutterOpen()
	{
		return false;
	}
}
