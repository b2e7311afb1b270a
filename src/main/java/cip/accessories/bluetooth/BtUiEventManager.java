package cip.accessories.bluetooth;

import cip.logger.Level;

import java.util.Vector;

//
// BtUiEventManager (BtUiEventManager.java)
//

// Takes the Bluetooth radio's discovery and pairing events for the discovery screens: keeps the
// devices found, pairs the one chosen and, once paired, adds it to the accessory list and
// connects it. Started once; it heeds the radio's events only while a discovery screen runs
// (setThreadRun). States: 1 discovering, 2 discovered, 3 pairing, 4 paired.
public class BtUiEventManager 
	extends Thread 
{
	private static BtUiEventManager instance;

	private volatile boolean threadRun = false;
	private volatile int currentState = 0;
	private volatile boolean discoveryState = false;
	private volatile String pairingAddr = "";

	// the devices found: their events
	private final Vector discovered = new Vector();

	private BtUiEventManager()
	{
		super("BtUiEventManager");
		setDaemon(true);
	}

	public static synchronized BtUiEventManager getInstance()
	{
		if (instance == null)
		{
			instance = new BtUiEventManager();
		}
		return instance;
	}

	public void setThreadRun(boolean run)
	{
		threadRun = run;
	}

	public boolean getThreadRun()
	{
		return threadRun;
	}

	public void setCurrentState(int state)
	{
		currentState = state;
	}

	public int getCurrentState()
	{
		return currentState;
	}

	// true once the discovery ended
	public void setDiscoveryState(boolean done)
	{
		discoveryState = done;
	}

	public int getDeviceCnt()
	{
		return discovered.size();
	}

	// The event of the i-th device found
	public BtEventInfo getDiscoveredDevice(int i)
	{
		return (BtEventInfo) discovered.elementAt(i);
	}

	public void clearDiscoverList()
	{
		discovered.removeAllElements();
		pairingAddr = "";
	}

	// The address of the device being paired, "" if none
	public String getPairingAddr()
	{
		return pairingAddr;
	}

	// Pairs the device found; PAIR_IND answers
	public void pairDevice(BtEventInfo device)
	{
		String addr = BtHfgEventManager.addrToString(device.bdAddr);
		if (jniNativeBt.btPairDevice(addr) == 0)
		{
			pairingAddr = addr;
			currentState = 3;
		}
	}

	public void run()
	{
		while (true)
		{
			BtEventInfo ev = jniNativeBt.btWaitUiEvent();
			if (ev != null && threadRun)
			{
				handle(ev);
			}
		}
	}

	private void handle(BtEventInfo ev)
	{
		if (TraceDefaults.checkLevel(Level.DEBUG))
		{
			TraceDefaults.traceInterface.debug(getClass().getName(), "handle", "event " + BtEventInfo.Type.get(ev.eventType));
		}
		switch (ev.eventType)
		{
			case 5: // BT_EVENT_DEVICE_FOUND
				String addr = BtHfgEventManager.addrToString(ev.bdAddr);
				synchronized (discovered)
				{
					for (int i = 0; i < discovered.size(); i++)
					{
						if (BtHfgEventManager.addrToString(getDiscoveredDevice(i).bdAddr).equals(addr))
						{
							return;
						}
					}
					discovered.addElement(ev);
				}
				break;

			case 6: // BT_EVENT_DEV_DISCOVERY_COMPLETE
				discoveryState = true;
				if (currentState < 3)
				{
					currentState = 2;
				}
				break;

			case 9: // BT_EVENT_PAIR_IND
				pairingAddr = "";
				if (ev.status == 0)
				{
					currentState = 4;
					String paired = BtHfgEventManager.addrToString(ev.bdAddr);
					BtHfgEventManager.addPairedDevice(ev.name, paired, ev.cod);
					jniNativeBt.btConnectDevice(paired);
				}
				else
				{
					currentState = 2;
				}
				break;
		}
	}
}
