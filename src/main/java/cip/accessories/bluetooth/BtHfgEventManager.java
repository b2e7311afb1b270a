package cip.accessories.bluetooth;

import cip.accessories.AccessoryListProperty;
import cip.accessories.BTDevice;
import cip.accessories.BluetoothConnectionProperty;
import cip.accessories.BluetoothEnabledProperty;
import cip.accessories.BluetoothHFUProperty;
import cip.accessories.BluetoothPBAPProperty;
import cip.accessories.BtReturnProperty;
import cip.callagent.CallControlState;
import cip.callagent.CallHandle;
import cip.cfg.DeviceOtherCapabilities;
import cip.embracecc.EmbraceCcAdapter;
import cip.logger.Level;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.PropertyManagerServices;
import cip.props.StringProperty;
import cip.sys.Module;
import cip.sys.SystemManager;

import java.util.List;

//
// BtHfgEventManager (BtHfgEventManager.java)
//

// The Bluetooth module (bthfgeventmanager): keeps the Bluetooth settings, turns the radio on and
// off as they say, and follows the radio's link events: paired devices connect, disconnect and
// are unpaired in the accessory list. It is also the hands-free audio gateway (IBtHfgAudioGtwy)
// that the media manager tells of call states and mute.
public class BtHfgEventManager 
	extends Module 
	implements IBtHfgAudioGtwy, IPropertyListener 
{
	private IPropertyListener propertyProxy;

	public static boolean isBluetoothSupported()
	{
		return DeviceOtherCapabilities.supportsBt();
	}

	// The Bluetooth properties, made if there are none yet (the user's choices are kept)
	public static synchronized void createProperties()
	{
		PropertyManagerServices pm = SystemManager.getPropertyManager();
		if (!pm.propertyExists("device.settings.accessories.bluetooth"))
		{
			pm.addProperty(new BluetoothEnabledProperty(), "device.settings.accessories.bluetooth", true);
			pm.addProperty(new BluetoothHFUProperty(), "device.settings.accessories.bthfu", true);
			pm.addProperty(new BluetoothPBAPProperty(), "device.settings.accessories.btpbap", true);
			pm.addProperty(new BtReturnProperty(), "device.settings.accessories.btreturnvalue", true);
		}
		// the states of this run (the store keeps only the choices above)
		if (!pm.propertyExists(BluetoothConnectionProperty.PROPERTY_NAME))
		{
			pm.addProperty(new BluetoothConnectionProperty(), BluetoothConnectionProperty.PROPERTY_NAME);
			pm.addProperty(new BooleanProperty(false), "device.accessories.bt.onoffinprogress");
			pm.addProperty(new BooleanProperty(false), "device.accessories.bt.hfuconnected");
			pm.addProperty(new BooleanProperty(false), "device.settings.accessories.pbaprefresh");
			pm.addProperty(new BooleanProperty(false), "device.pbapcalls.contacts");
			pm.addProperty(new StringProperty(Property.propertyExists("device.settings.network.hostname")
					? Property.getProperty("device.settings.network.hostname").toString() : ""), "device.accessories.bt.phonename");
		}
	}

	protected boolean onPreload()
	{
		createProperties();
		getQueueManager().createProxy(new IBtHfgAudioGtwy.Dispatcher(this), IBtHfgAudioGtwy.FAMILY);
		SystemManager.registerService(IBtHfgAudioGtwy.class, this);
		return true;
	}

	protected boolean onLoad()
	{
		propertyProxy = (IPropertyListener) getQueueManager().createProxy(new IPropertyListener.Dispatcher(this), IPropertyListener.FAMILY);
		SystemManager.getPropertyManager().addListener(propertyProxy, "device.settings.accessories.bluetooth");
		Thread events = new Thread("BtHfgEvents")
		{
			public void run()
			{
				while (true)
				{
					BtEventInfo ev = jniNativeBt.btWaitHfgEvent();
					if (ev != null)
					{
						handle(ev);
					}
				}
			}
		};
		events.setDaemon(true);
		events.start();
		if (getBtProperty().getEnabled())
		{
			jniNativeBt.btEnable(true);
		}
		return true;
	}

	protected void onUnload()
	{
		SystemManager.getPropertyManager().removeListener(propertyProxy, "device.settings.accessories.bluetooth");
		SystemManager.unregisterService(IBtHfgAudioGtwy.class);
	}

	private static BluetoothEnabledProperty getBtProperty()
	{
		return (BluetoothEnabledProperty) SystemManager.getPropertyManager().getProperty("device.settings.accessories.bluetooth");
	}

	// Bluetooth turned on or off: the radio follows
	public void propertyChanged(Property property)
	{
		jniNativeBt.btEnable(getBtProperty().getEnabled());
	}

	public void propertyAdded(Property property)
	{
	}

	public void propertyRemoved(Property property)
	{
	}

	public void callState(CallControlState prevState, CallControlState newState, CallHandle callHandle)
	{
		debug("callState", prevState + " -> " + newState);
	}

	public void desireMute(boolean mute)
	{
		debug("desireMute", "mute=" + mute);
	}

	public void muteState(boolean mute)
	{
		debug("muteState", "mute=" + mute);
	}

	// The radio's on/off and link events
	private void handle(BtEventInfo ev)
	{
		debug("handle", "event " + BtEventInfo.Type.get(ev.eventType) + " status " + ev.status);
		AccessoryListProperty list = AccessoryListProperty.getInstance();
		switch (ev.eventType)
		{
			case 1: // BT_EVENT_BT_START
			case 2: // BT_EVENT_BT_STOP
				if (ev.eventType == 2)
				{
					List paired = list.getDevices(8);
					for (int i = 0; i < paired.size(); i++)
					{
						BTDevice device = (BTDevice) paired.get(i);
						device.setDeviceStatus(BTDevice.STATUS_PAIRED, 0);
						list.updateDevice(device);
					}
					((BooleanProperty) Property.getProperty("device.accessories.bt.hfuconnected")).setValue(false);
				}
				((BooleanProperty) Property.getProperty("device.accessories.bt.onoffinprogress")).setValue(false);
				break;

			case 11: // BT_EVENT_SVC_LINK_CONNECT_IND
			case 13: // BT_EVENT_SVC_LINK_DISCONNECT_IND
				BTDevice device = find(list, addrToString(ev.bdAddr));
				if (device != null)
				{
					boolean connected = ev.eventType == 11 && ev.status == 0;
					device.setDeviceStatus(connected ? BTDevice.STATUS_CONNECTED : BTDevice.STATUS_PAIRED, connected ? ev.slId : 0);
					list.updateDevice(device);
					if (device.getDeviceClass() == 38)
					{
						// a mobile phone's hands-free link, when Sync Contacts is on
						((BooleanProperty) Property.getProperty("device.accessories.bt.hfuconnected")).setValue(connected
								&& ((BluetoothHFUProperty) Property.getProperty("device.settings.accessories.bthfu")).getEnabled());
					}
					if (connected && device.getDeviceClass() == 38)
					{
						((BtReturnProperty) Property.getProperty("device.settings.accessories.btreturnvalue")).setLastConnectedMAC(device.getDeviceAddr());
					}
				}
				break;

			case 22: // BT_EVENT_PBAP
				EmbraceCcAdapter.getInstance().getPBAP();
				break;

			case 10: // BT_EVENT_UNPAIR_IND
				BTDevice unpaired = find(list, addrToString(ev.bdAddr));
				if (unpaired != null)
				{
					list.removeDevice(unpaired.getDeviceID());
				}
				break;
		}
		list.commit();
	}

	// A device just paired joins the accessory list (if it is not there yet)
	static void addPairedDevice(String name, String addr, int cod)
	{
		AccessoryListProperty list = AccessoryListProperty.getInstance();
		if (find(list, addr) == null)
		{
			list.addDevice(new BTDevice(0, name, addr, classOf(cod)));
			list.commit();
		}
	}

	private static BTDevice find(AccessoryListProperty list, String addr)
	{
		List devices = list.getDevices(8);
		for (int i = 0; i < devices.size(); i++)
		{
			if (((BTDevice) devices.get(i)).getDeviceAddr().equalsIgnoreCase(addr))
			{
				return (BTDevice) devices.get(i);
			}
		}
		return null;
	}

	// The accessory class of a class of device: 38 phone, 39 computer, 34 headset
	static int classOf(int cod)
	{
		int major = cod & BtConstants.BT_MAJOR_DEVICE_CLASS_UNCATEGORIZED;
		if (major == BtConstants.BT_MAJOR_DEVICE_CLASS_PHONE)
		{
			return 38;
		}
		if (major == BtConstants.BT_MAJOR_DEVICE_CLASS_COMPUTER)
		{
			return 39;
		}
		return 34;
	}

	// "00:11:22:33:44:55"
	static String addrToString(byte[] bdAddr)
	{
		StringBuffer addr = new StringBuffer();
		for (int i = 0; bdAddr != null && i < bdAddr.length; i++)
		{
			addr.append(i > 0 ? ":" : "").append(Integer.toHexString((bdAddr[i] & 0xff) | 0x100).substring(1).toUpperCase());
		}
		return addr.toString();
	}

	private void debug(String method, String message)
	{
		if (TraceDefaults.checkLevel(Level.DEBUG))
		{
			TraceDefaults.traceInterface.debug(getClass().getName(), method, message);
		}
	}
}
