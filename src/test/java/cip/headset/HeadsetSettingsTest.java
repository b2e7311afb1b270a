package cip.headset;

import static cip.PhoneScreen.type;
import static cip.PhoneScreen.waitFor;
import static cip.accessories.AccessoryListTest.exitApp;
import static cip.accessories.AccessoryListTest.moveTo;
import static cip.accessories.AccessoryListTest.openApp;
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import cip.PhoneScreen;
import cip.props.BooleanProperty;
import cip.props.Property;

// Headset settings changed on the phone are kept: the property store holds them (updateObject reads it back)
public class HeadsetSettingsTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		PhoneScreen.start();
	}

	@Test
	public void analogHeadsetWidebandIsKept() throws Exception
	{
		openApp("Accessories");
		waitFor("Analog Headset");
		moveTo("down", "Analog Headset");
		type("sk 3");
		waitFor("Wideband Headset");
		BooleanProperty wideband = (BooleanProperty) Property.getProperty("device.settings.mediamanager.widebandheadset");
		boolean before = wideband.getValue();
		for (boolean value : new boolean[] { !before, before })
		{
			type("sk 2");
			waitFor(value ? "[2 Off]" : "[2 On]");
			wideband.updateObject();
			assertEquals(value, wideband.getValue());
		}
		exitApp();
	}

	@Test
	public void headsetRingerIsKept() throws Exception
	{
		openApp("Settings");
		waitFor("Headset Ringer");
		moveTo("down", "Headset Ringer");
		type("select");
		waitFor(") Follow phone");
		HeadsetRingerProperty ringer = (HeadsetRingerProperty) Property.getProperty(HeadsetRingerProperty.PROPERTY_NAME);
		String[] labels = { ") Follow phone", ") On", ") Off" };
		int before = ringer.getValue();
		for (int value : new int[] { before == 2 ? 1 : 2, before })
		{
			moveTo(value > ringer.getValue() ? "down" : "up", labels[value]);
			type("select");
			waitFor("(*" + labels[value]);
			// (the choice is checked on the screen just before it is committed)
			long end = System.currentTimeMillis() + 2000;
			do
			{
				Thread.sleep(50);
				ringer.updateObject();
			}
			while (ringer.getValue() != value && System.currentTimeMillis() < end);
			assertEquals(value, ringer.getValue());
		}
		type("sk 1");
		waitFor("Wallpaper");
		exitApp();
	}
}
