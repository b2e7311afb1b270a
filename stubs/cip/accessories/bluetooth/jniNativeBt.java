package cip.accessories.bluetooth;

import cip.io.FileSystem;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

//
// jniNativeBt (jniNativeBt.java)
//

// Stand-in for the phone's Bluetooth radio and stack (JNI). The devices in radio range are the
// ones it is told of by the setting cip.bt.devices: "name|address|kind;..." with kind headset,
// phone or computer. Turned on, it finds them on discovery, pairs, connects, disconnects and
// unpairs them, and answers with events, as the radio does, a moment later: discovery and
// pairing events to the discovery screen (btWaitUiEvent), on/off and link events to the hands-free
// gateway (btWaitHfgEvent). A phone-kind device holds a phone book, the lines name;number of
// /resources/mobile-contacts.txt under the file-system root: a connected one offers it (PBAP), and
// the phone's stack keeps it saved when told to; a phone book event (BT_EVENT_PBAP) tells the gateway.
public final class jniNativeBt 
{
	private static final long RADIO_DELAY = 800;

	private static final class Device
	{
		int id;
		String name;
		String addr;
		int cod;
		boolean paired;
		boolean connected;
		boolean saved;
		List book = new ArrayList();
	}

	private static final List devices = new ArrayList();
	private static final LinkedBlockingQueue uiEvents = new LinkedBlockingQueue();
	private static final LinkedBlockingQueue hfgEvents = new LinkedBlockingQueue();
	private static boolean on = false;
	private static String deviceName = "";
	private static int nextLinkId = 1;

	// the radio's own thread, answering in the order asked
	private static final ScheduledExecutorService radio = Executors.newSingleThreadScheduledExecutor(new ThreadFactory()
	{
		public Thread newThread(Runnable r)
		{
			Thread t = new Thread(r, "BtRadio");
			t.setDaemon(true);
			return t;
		}
	});

	static
	{
		String[] entries = System.getProperty("cip.bt.devices", "").split(";");
		for (int i = 0; i < entries.length; i++)
		{
			String[] fields = entries[i].split("\\|");
			if (fields.length == 3)
			{
				Device d = new Device();
				d.id = devices.size() + 1;
				d.name = fields[0].trim();
				d.addr = fields[1].trim().toUpperCase();
				String kind = fields[2].trim();
				// class of device: major service and device classes
				d.cod = kind.equals("phone") ? (1 << 22) | (2 << 8) | (3 << 2)
						: kind.equals("computer") ? (1 << 20) | (1 << 8) : (1 << 21) | (4 << 8) | (1 << 2);
				readPhoneBook(d, kind);
				devices.add(d);
			}
		}
	}

	private jniNativeBt()
	{
	}

	// Radio on or off; BT_START or BT_STOP follows
	public static synchronized int btEnable(boolean enable)
	{
		on = enable;
		if (!enable)
		{
			for (int i = 0; i < devices.size(); i++)
			{
				((Device) devices.get(i)).connected = false;
			}
		}
		later(hfgEvents, new BtEventInfo(enable ? 1 : 2, 0));
		return 0;
	}

	public static synchronized void btSetDeviceName(String name)
	{
		deviceName = name;
	}

	public static int btDiscoverableCtrl(int mode)
	{
		return 0;
	}

	public static int btBleStop()
	{
		return 0;
	}

	// Inquiry: each device in range, then the end of the discovery
	public static synchronized int btDiscoverDevices(int flags, boolean limited)
	{
		if (!on)
		{
			return -1;
		}
		for (int i = 0; i < devices.size(); i++)
		{
			later(uiEvents, event(5, 0, (Device) devices.get(i)));
		}
		later(uiEvents, new BtEventInfo(6, 0));
		return 0;
	}

	public static int btCancelDiscovery()
	{
		return 0;
	}

	public static synchronized int btPairDevice(String addr)
	{
		Device d = find(addr);
		if (!on || d == null)
		{
			return -1;
		}
		d.paired = true;
		later(uiEvents, event(9, 0, d));
		return 0;
	}

	// Connects the service link of a paired device; SVC_LINK_CONNECT_IND follows
	public static synchronized int btConnectDevice(String addr)
	{
		Device d = find(addr);
		if (!on || d == null || !d.paired)
		{
			return -1;
		}
		d.connected = true;
		BtEventInfo ev = event(11, 0, d);
		ev.slId = nextLinkId++;
		later(hfgEvents, ev);
		later(hfgEvents, event(22, 0, d));
		return 0;
	}

	public static synchronized int btDisconnectDevice(String addr)
	{
		Device d = find(addr);
		if (!on || d == null || !d.connected)
		{
			return -1;
		}
		d.connected = false;
		later(hfgEvents, event(13, 0, d));
		return 0;
	}

	// Unpairs the device; UNPAIR_IND follows
	public static synchronized int btDeleteDevice(String addr)
	{
		Device d = find(addr);
		if (d == null)
		{
			return -1;
		}
		d.paired = false;
		d.connected = false;
		later(hfgEvents, event(10, 0, d));
		return 0;
	}

	// No keyboards or other HID devices here
	public static int btConnectHidByAddress(String addr)
	{
		return 0;
	}

	public static int btDisconnectHid()
	{
		return 0;
	}

	// The phone book (PBAP) of a connected mobile phone: 1 offered, 2 saved
	public static synchronized int btPbapDevGet(String addr)
	{
		Device d = find(addr);
		return d == null || !on ? 0 : (d.connected && !d.book.isEmpty() ? 1 : 0) | (d.saved ? 2 : 0);
	}

	// 2 keeps the phone book saved, 4 updates the saved one; BT_EVENT_PBAP follows
	public static synchronized int btDevicePbapCntl(String addr, int control)
	{
		Device d = find(addr);
		if (d == null)
		{
			return -1;
		}
		d.saved = (control & 6) != 0;
		later(hfgEvents, event(22, 0, d));
		return 0;
	}

	// The contacts of the phone book, each { name, number }
	public static synchronized String[][] btPbapGetContacts(String addr)
	{
		Device d = find(addr);
		return d == null ? new String[0][] : (String[][]) d.book.toArray(new String[0][]);
	}

	private static void readPhoneBook(Device d, String kind)
	{
		try
		{
			List lines = kind.equals("phone") ? Files.readAllLines(Paths.get(FileSystem.getActualPath("/resources/mobile-contacts.txt")), StandardCharsets.UTF_8) : new ArrayList();
			for (int i = 0; i < lines.size(); i++)
			{
				String[] f = (((String) lines.get(i)).trim() + ";").split(";", -1);
				if (!f[0].startsWith("#") && f[0].length() > 0)
				{
					d.book.add(new String[] { f[0].trim(), f[1].trim() });
				}
			}
		}
		catch (IOException e)
		{
			System.err.println("bluetooth phone book: " + e);
		}
	}

	public static int btHfuDialNumber(int slId, String number)
	{
		return 0;
	}

	// The next event for the discovery screen, waiting for one
	public static BtEventInfo btWaitUiEvent()
	{
		return take(uiEvents);
	}

	// The next on/off or link event, waiting for one
	public static BtEventInfo btWaitHfgEvent()
	{
		return take(hfgEvents);
	}

	private static Device find(String addr)
	{
		for (int i = 0; i < devices.size(); i++)
		{
			Device d = (Device) devices.get(i);
			if (d.addr.equalsIgnoreCase(addr))
			{
				return d;
			}
		}
		return null;
	}

	private static BtEventInfo event(int type, int status, Device d)
	{
		String[] hex = d.addr.split(":");
		byte[] bdAddr = new byte[hex.length];
		for (int i = 0; i < hex.length; i++)
		{
			bdAddr[i] = (byte) Integer.parseInt(hex[i], 16);
		}
		return new BtEventInfo(type, status, d.id, bdAddr, d.name, d.cod);
	}

	// The radio answers a moment later, in the order asked
	private static void later(final LinkedBlockingQueue queue, final BtEventInfo ev)
	{
		radio.schedule(new Runnable()
		{
			public void run()
			{
				queue.add(ev);
			}
		}, RADIO_DELAY, TimeUnit.MILLISECONDS);
	}

	private static BtEventInfo take(LinkedBlockingQueue queue)
	{
		try
		{
			return (BtEventInfo) queue.take();
		}
		catch (InterruptedException e)
		{
			return null;
		}
	}
}
