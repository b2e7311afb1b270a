package cip.cfg;

import cip.props.Property;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.TimeZone;

/**
 * How the phone shows the date and time (device.config.timedate): the date template of the
 * configuration (the order of M, D and Y with '/', '-' or '.' between them; a trailing 'a' or 'A'
 * asks for a 12-hour clock, none for a 24-hour one) and the time zone, which becomes the
 * zone the phone's clock runs in. toString() gives the template.
 */
public class TimeDateProperty extends Property
{
	private static final int PROPERTY_VERSION = 1;
	private static final String DEFAULT_DATE_TEMPLATE = "M/D/Ya";
	private static final String DEFAULT_TIME_ZONE = "Greenwich Standard Time";

	// The time zone names of the configuration that are not Olson names
	private static final String[][] TIME_ZONES =
	{
		{ "Greenwich Standard Time", "GMT" },
		{ "GMT Standard/Daylight Time", "Europe/London" },
		{ "W. Europe Standard/Daylight Time", "Europe/Berlin" },
		{ "Central Europe Standard/Daylight Time", "Europe/Prague" },
		{ "Romance Standard/Daylight Time", "Europe/Paris" },
		{ "E. Europe Standard/Daylight Time", "Europe/Bucharest" },
		{ "Eastern Standard/Daylight Time", "America/New_York" },
		{ "Central Standard/Daylight Time", "America/Chicago" },
		{ "Mountain Standard/Daylight Time", "America/Denver" },
		{ "Pacific Standard/Daylight Time", "America/Los_Angeles" },
		{ "Tokyo Standard Time", "Asia/Tokyo" },
		{ "China Standard/Daylight Time", "Asia/Shanghai" },
		{ "India Standard Time", "Asia/Kolkata" },
		{ "AUS Eastern Standard/Daylight Time", "Australia/Sydney" },
	};

	// Whether the configuration names the zone by its Olson name
	private static boolean tzOlsonFormat;

	private String dateTemplate = DEFAULT_DATE_TEMPLATE;
	private String timeZone = DEFAULT_TIME_ZONE;

	public static void setTzOlsonFormat(boolean olson)
	{
		tzOlsonFormat = olson;
	}

	/**
	 * @throws IllegalArgumentException when the template is not one of the phone's
	 */
	public void setDateTemplate(String template)
	{
		String t = template.endsWith("a") || template.endsWith("A") ? template.substring(0, template.length() - 1) : template;
		if (t.length() != 5 || "/-.".indexOf(t.charAt(1)) < 0 || t.charAt(3) != t.charAt(1)
				|| t.indexOf('M') < 0 || t.indexOf('D') < 0 || t.indexOf('Y') < 0)
		{
			throw new IllegalArgumentException("Bad date template: " + template);
		}
		dateTemplate = template;
		setPropertyChanged();
	}

	public void setDefaultDateTemplate()
	{
		setDateTemplate(DEFAULT_DATE_TEMPLATE);
	}

	/**
	 * Sets the zone and runs the clock in it.
	 * 
	 * @throws IllegalArgumentException when the zone is not known
	 */
	public void setTimeZone(String name)
	{
		TimeZone.setDefault(toTimeZone(name));
		timeZone = name;
		setPropertyChanged();
	}

	public void setDefaultTimezone()
	{
		setTimeZone(DEFAULT_TIME_ZONE);
	}

	public String getTimeZone()
	{
		return timeZone;
	}

	public String toString()
	{
		return dateTemplate;
	}

	private static TimeZone toTimeZone(String name)
	{
		if (!tzOlsonFormat || DEFAULT_TIME_ZONE.equals(name))
		{
			for (int i = 0; i < TIME_ZONES.length; i++)
			{
				if (TIME_ZONES[i][0].equals(name))
				{
					return TimeZone.getTimeZone(TIME_ZONES[i][1]);
				}
			}
		}
		TimeZone zone = TimeZone.getTimeZone(name);
		if (name == null || (zone.getID().equals("GMT") && !name.equals("GMT")))
		{
			throw new IllegalArgumentException("Unknown time zone: " + name);
		}
		return zone;
	}

	public int getClassVersion()
	{
		return PROPERTY_VERSION;
	}

	public void readAttributes(DataInput in) throws IOException
	{
		dateTemplate = in.readUTF();
		timeZone = in.readUTF();
		try
		{
			TimeZone.setDefault(toTimeZone(timeZone));
		}
		catch (IllegalArgumentException e)
		{
			timeZone = DEFAULT_TIME_ZONE;
		}
	}

	public void writeAttributes(DataOutput out) throws IOException
	{
		out.writeUTF(dateTemplate);
		out.writeUTF(timeZone);
	}
}
