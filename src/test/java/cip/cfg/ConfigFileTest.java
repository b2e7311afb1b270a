package cip.cfg;

import static org.junit.Assert.*;

import java.util.GregorianCalendar;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;

import cip.Phone;
import cip.props.Property;
import cip.props.PropertyHelper;
import cip.setg.StatusProperty;
import cip.util.TimeFormat;

// The configuration file the phone fetches at start from the loopback TFTP server (tftp/) and applies
public class ConfigFileTest
{
	private static final String LINE = "device.settings.config.sipprofile.line.";
	private static final String HOSTNAME = "device.settings.network.hostname";

	@BeforeClass
	public static void start() throws Exception
	{
		Phone.start();
		waitFor(ConfigFileTest::applied);
	}

	// A configuration file was applied and kept in flash, its processing done
	private static boolean applied()
	{
		return SipConfig.configFileAvailableInFlash() && PropertyHelper.getBooleanPropertyValue("device.settings.configprocessed");
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception
	{
		for (long end = System.currentTimeMillis() + 20000; !condition.call(); Thread.sleep(50))
		{
			assertTrue("timed out", System.currentTimeMillis() < end);
		}
	}

	// The status messages, oldest first, without their time stamps
	private static String messages()
	{
		StringBuilder sb = new StringBuilder();
		for (String s : ((StatusProperty) Property.getProperty(StatusProperty.PROPERTY_NAME)).getValue())
		{
			sb.append(s.substring(s.indexOf('\n') + 1)).append('|');
		}
		return sb.toString();
	}

	@Test
	public void linesSpeedDialAndDateFormatBecomeProperties()
	{
		assertEquals("1001", PropertyHelper.getStringPropertyValue(LINE + "1.name"));
		assertEquals("Front desk", PropertyHelper.getStringPropertyValue(LINE + "1.label"));
		assertEquals("Sales", PropertyHelper.getStringPropertyValue(LINE + "2.label"));
		assertEquals(21, PropertyHelper.getIntegerPropertyValue(LINE + "3.featureid"));
		assertEquals("Help desk", PropertyHelper.getStringPropertyValue(LINE + "3.label"));
		assertEquals("2000", PropertyHelper.getStringPropertyValue(LINE + "3.speeddialnumber"));
		assertEquals(7, PropertyHelper.getIntegerPropertyValue(LINE + "count"));
		assertEquals("D/M/Y", Property.getProperty("device.config.timedate").toString());
		assertEquals("31/1/24", TimeFormat.formatDateString(new GregorianCalendar(2024, 0, 31).getTime()));
		assertEquals("en_US", PropertyHelper.getStringPropertyValue("device.settings.config.localization.userlocale.languagecode"));
	}

	@Test
	public void missingFileFallsBackToTheDefaultAndSaysSo() throws Exception
	{
		StatusProperty status = (StatusProperty) Property.getProperty(StatusProperty.PROPERTY_NAME);
		status.setValue(new String[0]);
		status.commit();
		SipConfig.deleteConfigFileInFlash();
		try
		{
			// a host name the server holds no file for
			PropertyHelper.commitStringProperty(HOSTNAME, "SEPAABBCCDDEEFF");
			waitFor(() -> messages().contains("File not found : SEPAABBCCDDEEFF.cnf.xml|XMLDefault.cnf.xml(TFTP)|"));
		}
		finally
		{
			PropertyHelper.commitStringProperty(HOSTNAME, "SEP001122334455");
			waitFor(ConfigFileTest::applied);
			// the default file left a retry of auto-registration (at random, within 5 minutes, a fetch of the
			// file again that would undo what later classes set): a fetch asked for now stops it (registered: none)
			SipConfig.fetchConfig(0, 0);
		}
	}
}
