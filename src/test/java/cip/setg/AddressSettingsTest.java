package cip.setg;

import static cip.PhoneScreen.home;
import static cip.PhoneScreen.type;
import static cip.PhoneScreen.waitFor;
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import cip.PhoneScreen;
import cip.props.BooleanProperty;
import cip.props.Property;
import cip.props.StringProperty;

// The network addresses: the settings mediator accepts a valid one and refuses an invalid one, and
// the IPv4 setup page applies a typed address or shows the refusal
public class AddressSettingsTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		PhoneScreen.start();
	}

	@Test
	public void mediatorAcceptsValidAndRefusesInvalidAddresses()
	{
		SettingsMediator mediator = SettingsMediatorFactory.getMediator();
		Property host = Property.getProperty("device.settings.network.hostipaddress");
		assertTrue(mediator.isValid(host, "10.0.0.5"));
		assertFalse("a part above 255", mediator.isValid(host, "300.0.0.5"));
		assertFalse("a multicast address", mediator.isValid(host, "224.0.0.5"));
		assertFalse("no address", mediator.isValid(host, ""));
		Property mask = Property.getProperty("device.settings.network.subnetmask");
		assertTrue(mediator.isValid(mask, "255.255.255.0"));
		assertFalse("ones after a zero", mediator.isValid(mask, "255.0.255.0"));
		Property v6 = Property.getProperty("device.settings.network.ipv6hostipaddress");
		assertTrue(mediator.isValid(v6, "2001::5"));
		assertFalse("three colons", mediator.isValid(v6, "2001:::5"));
	}

	@Test
	public void ipv4PageAppliesATypedAddressAndRefusesAnInvalidOne() throws Exception
	{
		BooleanProperty dhcp = (BooleanProperty) Property.getProperty("device.settings.network.dhcpenabled");
		StringProperty host = (StringProperty) Property.getProperty("device.settings.network.hostipaddress");
		boolean dhcpBefore = dhcp.getValue();
		String hostBefore = host.getValue();
		try
		{
			waitFor("New call");
			type("apps");
			waitFor("10 Call settings");
			type("up", "up", "left", "left", "left");
			waitFor("> 1 Recents");
			type("down", "right", "right");
			waitFor("> 7 Admin Settings");
			type("select");
			waitFor("> 1 Network Setup");
			type("select");
			waitFor("> 1 Ethernet Setup");
			type("select");
			waitFor("> 1 IPv4 Setup");
			type("select");
			waitFor("DHCP  " + dhcpBefore);
			if (dhcpBefore)
			{
				type("sk 4");
				waitFor("DHCP  false");
			}
			// each part of the address is a field of its own; right goes to the next
			slowly("down", "select", "10", "right", "0", "right", "0", "right", "5", "sk 2");
			String applied = waitFor("IPv4 Address  10.0.0.5");
			assertTrue(applied, applied.contains("[2 (Apply)]"));
			assertEquals("10.0.0.5", host.getValue());
			assertFalse(dhcp.getValue());

			slowly("select", "300", "sk 2");
			waitFor("Invalid entry. Please try again.");
			type("sk 3");
			waitFor("[2 Apply] [3 Revert]");
			type("sk 3");
			waitFor("[2 (Apply)] [3 (Revert)]");
			assertEquals("the refused address is not kept", "10.0.0.5", host.getValue());
		}
		finally
		{
			try
			{
				home();
			}
			finally
			{
				host.setValue(hostBefore);
				host.commit();
				dhcp.setValue(dhcpBefore);
				dhcp.commit();
			}
		}
	}

	// Keys as a person types them, a moment apart
	public static void slowly(String... keys) throws Exception
	{
		for (String key : keys)
		{
			type(key);
			Thread.sleep(300);
		}
	}

	// Applications in focus while change runs (it shows the apps a change adds or removes at once),
	// until its eighth app is the one named
	public static void changeApps(Runnable change, String eighth) throws Exception
	{
		try
		{
			home();
			type("apps");
			waitFor("Applications");
		}
		finally
		{
			change.run();
		}
		waitFor("8 " + eighth);
		// and the services of the configuration listed after them
		waitFor("Call settings");
	}

	// The eighth app of Applications (in focus) opened
	public static void openEighthApp(String name) throws Exception
	{
		type("up", "up", "left", "left", "left");
		waitFor("> 1 Recents");
		type("down", "right", "right", "right");
		waitFor("> 8 " + name);
		type("select");
	}
}
