package cip.prefs;

import static cip.PhoneScreen.type;
import static cip.PhoneScreen.waitFor;
import static cip.accessories.AccessoryListTest.moveTo;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

import cip.PhoneScreen;
import cip.props.Property;
import cip.props.PropertyManagerServices;
import cip.setg.LineRingProperty;
import cip.setg.RingListProperty;

// A ringtone chosen in Settings (played first, then set for the line) is committed to the property
// store, and the store read again, as at the next start, gives the line that ringtone
public class PreferenceRestartTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		PhoneScreen.start();
	}

	@Test
	public void ringtoneSetForALineOutlivesAReloadOfTheStore() throws Exception
	{
		LineRingProperty lineRings = (LineRingProperty) Property.getProperty(LineRingProperty.PROPERTY_NAME);
		int slotBefore = lineRings.get(1);
		try
		{
			waitFor("New call");
			type("apps");
			waitFor("10 Call settings");
			type("up", "up", "left", "left", "left");
			waitFor("> 1 Recents");
			type("right", "select");
			waitFor("2 Ringtone");
			type("down", "select");
			waitFor("> 1 Front desk");
			type("select");
			waitFor("Chirp2");
			moveTo("down", "Chirp2");
			type("sk 2");
			waitFor("[2 Stop]");
			type("sk 2");
			waitFor("[2 Play]");
			type("sk 3");
			waitFor("> 1 Front desk  Chirp2");

			// the store read again from its file, as at the next start
			String phoneStore = System.getProperty("cip.props.dir");
			File copy = Files.createTempDirectory("props").toFile();
			Files.copy(new File(phoneStore, "propstore.dat").toPath(), new File(copy, "propstore.dat").toPath());
			PropertyManagerServices reloaded = new PropertyManagerServices();
			System.setProperty("cip.props.dir", copy.getPath());
			try
			{
				reloaded.loadStoredProperties();
			}
			finally
			{
				System.setProperty("cip.props.dir", phoneStore);
			}
			int slot = ((LineRingProperty) reloaded.getProperty(LineRingProperty.PROPERTY_NAME)).get(1);
			RingListProperty rings = (RingListProperty) reloaded.getProperty(RingListProperty.PROPERTY_NAME);
			assertEquals("Chirp2", rings.getValue(slot).getDisplayName());
		}
		finally
		{
			lineRings.set(1, slotBefore);
			lineRings.commit();
			PhoneScreen.home();
		}
	}
}
