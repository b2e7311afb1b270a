/*
 * Keeps the phone's view of attached accessories in step with the accessory list property, holding
 * displayed devices in two static lists (Bluetooth and everything else) plus an inactive list for
 * reported devices that are not shown. listUpdate drives the sync: it prunes the inactive list,
 * removes and toasts devices the property no longer reports, then updates or creates device data
 * for each reported ID. Each change to the active lists goes through addToActiveList or
 * removeFromActiveList, which also add or remove the matching menu items in AccessoryUIHandler.
 * The hide flags and the refresh and hide helpers filter which devices may enter the active lists,
 * and listUpdate ends by capping stored Bluetooth entries, publishing connection state and marking
 * the default headset.
 */
package cip.accessories;

import cip.cfg.DeviceOtherCapabilities;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.mmgr.IMediaManager;
import cip.sys.SystemManager;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class AccessoryData {

	/**
	 * Active devices that are not BTDevData, newest first because additions insert at index 0.
	 */
	private static List accActiveList = new ArrayList();

	/**
	 * Holds only BTDevData objects, since addToActiveList routes by isBlueToothData; the BTDevData
	 * casts in the connection checks rely on this.
	 */
	private static List btActiveList = new ArrayList();

	/**
	 * Devices reported by the property but not shown; membership is tested by device ID, not by
	 * object identity.
	 */
	private static List inactiveList = new ArrayList();

	/**
	 * While set, addToActiveList and listUpdate refuse devices of type 8.
	 */
	protected static boolean hideBt = false;

	/**
	 * While set, headsets are kept out of the active lists; listUpdate parks new ones in the
	 * inactive list instead.
	 */
	protected static boolean hideHdst = false;

	private static void debug (String strMethod, String strMsg)
	{
		// The message string is already built by the caller; this check only skips the trace call.
		if (TraceDefaults.checkLevel (Level.DEBUG)) {
			TraceDefaults.traceInterface.debug ("AccessoryData",
				strMethod, strMsg);
		}

	}

	private static void error (String strMethod, String strMsg)
	{
		
		if (TraceDefaults.checkLevel (Level.ERROR)) {
			TraceDefaults.traceInterface.error ("AccessoryData",
				strMethod, strMsg);
		} 
	}

	public static void addToActiveList (AccDevDataIF obj)
	{

		// indexOf compares with equals, so a device already in either list is only logged, never
		// added twice.
		if ( (accActiveList.indexOf (obj) == -1) && (btActiveList.indexOf (obj) == -1) ) {
			
			if (hideBt == true && obj.getDeviceType() == 8) return;

			if (hideHdst == true && obj.isHeadset()) return;
			
			debug ("addToActiveList",
				"add device, name: " + obj.getName() + ", ID: " +
				obj.getDeviceId() );
			
			if(isBlueToothData(obj)) {
				btActiveList.add(0, obj);
				AccessoryUIHandler.addBtMenuItem(obj);
			} else {
				// The instance number must be chosen before insertion, so the new device does not
				// count its own name when it scans the list.
				updateAccessoryInstance(obj);
				accActiveList.add(0, obj);
				AccessoryUIHandler.addAccMenuItem(obj);
			}			
		} else {
			debug ("addToActiveList",
				"device exist, no need to add, name: " + obj.getName() + ", ID: " +
				obj.getDeviceId() );
		}
	}

	public static void removeFromActiveList (AccDevDataIF obj)
	{

		if ( (accActiveList.indexOf (obj) == -1) && (btActiveList.indexOf (obj) == -1) ) {
			
			debug ("removeFromActiveList", "device not exist, name: " + obj.getName() + ", ID: " +
				obj.getDeviceId() );
		} else {
			
			debug ("removeFromActiveList",
				"remove device, name: " + obj.getName() + ", ID: " +
				obj.getDeviceId() );
			
			if(isBlueToothData(obj)) {
				btActiveList.remove(obj);
				AccessoryUIHandler.removeBtMenuItem(obj);
			} else {

				accActiveList.remove(obj);
				AccessoryUIHandler.removeAccMenuItem(obj);
			}

			// Only a smartphone removal touches the stored last-connected MAC, and only when it
			// matches this device or holds the literal text "null".
			if (obj instanceof BTDevData && ((BTDevData)obj).isSmartPhone()) {
				String lastConnectedMAC = ((BtReturnProperty)SystemManager.getPropertyManager().getProperty("device.settings.accessories.btreturnvalue")).getLastConnectedMAC();
				
				if (obj.getMac().equals(lastConnectedMAC) || lastConnectedMAC.equals("null")) {
					((BtReturnProperty)SystemManager.getPropertyManager().getProperty("device.settings.accessories.btreturnvalue")).setLastConnectedMAC("");
					String lastConnectedName =  PhraseTags.getPhraseText(4530);  
										
					// fall back to the first remaining phone-class device in the list
					AccessoryListProperty accessoryListProperty = (AccessoryListProperty)AccessoryListProperty.getProperty("device.settings.accessories.accessorylist");
					int[] deviceIDs = accessoryListProperty.getDeviceIDs ();
					// The loop runs from the end and overwrites on each class 38 match, so the
					// device left in the result is the match with the lowest index; with none, the
					// name stays phrase 4530.
					for(int i = deviceIDs.length-1 ; i >= 0 ; i--) {
						AccessoryDevice device = accessoryListProperty.getDevice(deviceIDs[i]);
						if(device instanceof BTDevice) {
							if (((BTDevice)device).getDeviceClass() == 38) {
								
								lastConnectedName = ((BTDevice)device).getName();
								((BtReturnProperty)SystemManager.getPropertyManager().getProperty("device.settings.accessories.btreturnvalue")).setLastConnectedMAC(((BTDevice)device).getDeviceAddr());
							}
						}
					}
					
					BluetoothEnabledProperty p = (BluetoothEnabledProperty)SystemManager.getPropertyManager().getProperty("device.settings.accessories.bluetooth");
					BluetoothHFUProperty bHFU = (BluetoothHFUProperty)SystemManager.getPropertyManager().getProperty("device.settings.accessories.bthfu");
					// The line display is updated only when both the HFU and Bluetooth properties
					// are enabled.
					if (bHFU.getEnabled()==true && p.getEnabled() == true) {
						
						String lastConnectedNamePendingDisconnect = lastConnectedName;
						// With no fallback phone found, the pending-disconnect text becomes phrase
						// 4535 instead of repeating phrase 4530.
						if (lastConnectedName.equalsIgnoreCase(PhraseTags.getPhraseText(4530))) {  

							lastConnectedNamePendingDisconnect = PhraseTags.getPhraseText(4535);  
						}
						AccessoryUIHandler.HfuUpdateLineDn(lastConnectedName, lastConnectedNamePendingDisconnect, lastConnectedName, 3);
						
					}
				}
			}


		}
	}

	public static AccDevDataIF getDevice(int deviceID) {
		
		AccDevDataIF device = null;

		// Searches a fresh combined copy, non-Bluetooth first, and returns the first ID match or
		// null; clearing the copy leaves the static lists untouched.
		List list = getAllActiveDeviceList();

		for(int i=0; i<list.size(); i++) {

			AccDevDataIF obj = (AccDevDataIF)list.get(i);

			if (obj.getDeviceId() == deviceID) {

				device = obj;

				break;
			}
		}

		list.clear();

		return device;
	}

	public static AccDevDataIF getAccDeviceAt(int index) {

		AccDevDataIF obj = null;

		// An index at or past the end returns null instead of throwing.
		if(index < accActiveList.size()) {

			obj = (AccDevDataIF)accActiveList.get(index);
		}
		return obj;
	}

	public static AccDevDataIF getBtDeviceAt(int index) {

		AccDevDataIF obj = null;

		if(index < btActiveList.size()) {

			obj = (AccDevDataIF)btActiveList.get(index);
		}
		return obj;
	}



	public static int getAccDeviceListSize() {

		return accActiveList.size();
	}

	public static int getBtDeviceListSize() {

		return btActiveList.size();
	}

	/**
	 * Builds device data by the concrete type of the property entry, testing for a KEM before
	 * general USB data; any other type returns null, which listUpdate logs as a failed creation.
	 */
	private static AccDevDataIF createDeviceData(AccessoryDevice data)
	{
		AccDevDataIF device = null;

		debug("createDeviceData", "Device ID=" + data.getDeviceID());


		if(data instanceof USBDevice) {
			
			USBDevice usbd = (USBDevice)data;
			
			if(USBDevData.isKEM(usbd) ) {

				device = new KEMDevData((USBDevice)data);
			} else {
			
				debug("createDeviceData", "verdor ID:" + usbd.getVendorID()+ " product ID:" + usbd.getProductID());
				device = new USBDevData((USBDevice)data);
			} 
		} else if(data instanceof BTDevice) {
			
			device = new BTDevData((BTDevice)data);
		} else if((data instanceof LineInDevice) || (data instanceof LineOutDevice)) {
			
			device = new LIODevData(data);
		} else if (data instanceof AnalogHeadsetDevice) {
			device = AhdstDevData.getInstance((AnalogHeadsetDevice)data);
		} else {
			
			
			debug(" ", "createDeviceData Unsupported Accessory Type");
		}

		return device;
	}

	/**
	 * Syncs the active and inactive lists with the property in three passes: prune the inactive
	 * list, drop vanished active devices, then update or create data for every reported ID. Later
	 * steps depend on the lists already being pruned.
	 */
	public static void listUpdate(AccessoryListProperty a)
	{
		debug(" ", "++++++++++++++++++++++++++++++++listUpdate");

		int [] devIDs = a.getDeviceIDs();
		String ids = "";
		for(int i = 0; i<devIDs.length; i++) {
			ids = ids + " " + devIDs[i];
		}

		debug("listUpdate", "AcccessoryListProperty IDs=" + ids);


		// Must run first: it removes inactive entries that are gone or now active, otherwise the
		// skip check in the second loop would keep ignoring a device that has turned active.
		updateInactiveList(devIDs, a);
		
		List devDataList = getAllActiveDeviceList();

		for(int i=0; i<devDataList.size(); i++) {
			
			AccDevDataIF devData = (AccDevDataIF)devDataList.get(i);
			
			// A null lookup means the property no longer reports this active device.
			if(a.getDevice(devData.getDeviceId()) == null) {
				
				


				if( !devData.isDeviceRemoved() && devData.getDeviceType()!=8) {
					
					// Because && binds tighter than ||, a toast appears for any type other than 2,
					// or for type 2 only when USB is not shut down and the device is not a Cisco
					// headset.
					if(devData.getDeviceType()!=2 
							|| !AccessoryUtils.isUSBShutdown() 
							&& !devData.isCiscoHeadset()) {
						AccessoryUIHandler.genToast(devData.getName(), false);
					}
					
					if (devData.getDeviceType()==2 && devData.isHeadset()) {						
						((cip.props.BooleanProperty) SystemManager.getPropertyManager().getProperty("device.accessories.usb.headsetconnected")).setValue(false);						
					}
				}
				
				// Runs after the toast and flag checks, since removal may clear state that those
				// checks read.
				removeFromActiveList(devData);

				// Resets the Bluetooth subsystem status only when the removed type 8 device is the
				// one stored as the operation device and that stored ID is non-zero.
				if (devData.getDeviceType()==8 && devData.getDeviceId() == BTDevData.getbtOpDevId() && BTDevData.getbtOpDevId() != 0)				
					BTDevData.resetbtSubsysOpStatus();
			}
		}
		devDataList.clear();

		debug("listUpdate", "Looping through device IDs=" + ids);

		for(int i=0; i<devIDs.length; i++) {

			
			AccessoryDevice data = a.getDevice(devIDs[i]);

			debug("listUpdate", "Device=" + i +" ID=" + devIDs[i]);

			// Assumes every listed ID yields a device, since data is dereferenced without a null
			// check.
			if(inInactiveList(data.getDeviceID())) {
				debug(" ", "listUpdate(): found in Inactive list, Ignored "
						+ data.getDeviceID());
				continue;
			}		

			AccDevDataIF dev = getDevice(devIDs[i]);
			AccDevDataIF tmpDev = null;
			if(dev != null) {

				debug("listUpdate", "Device ID=" + devIDs[i] + " Name=" + dev.getName() +" already in activeList");

				// update returns true only when the property entry changed something; type 8
				// devices just refresh their Bluetooth UI data and never move between lists here.
				if(dev.update(data)) {

					debug("listUpdate", "Device ID=" + devIDs[i] + " Name=" + dev.getName() +" update needed");
					
					if(dev.getDeviceType()==8) {
						
						AccessoryUIHandler.updateBtData(dev);
					} else {
						
						if (dev.isActive()) {
							
							debug("listUpdate", "Device ID=" + devIDs[i] + " Name=" + dev.getName() +" adding to ActiveList");
							// The device was found in an active list, so this call normally just
							// logs that it already exists.
							addToActiveList(dev);
							
							if (inInactiveList(dev.getDeviceId())) {
								
								debug("listUpdate", "Device ID=" + devIDs[i] + " Name=" + dev.getName() +" removing from InactiveList");
								inactiveList.remove(dev);
							}
						} else {
							
							debug("listUpdate", "Device ID=" + devIDs[i] + " Name=" + dev.getName() +" Device is Inactive");
							
							debug("listUpdate", "Device ID=" + devIDs[i] + " Name=" + dev.getName() +" removing from ActiveList");
							removeFromActiveList(dev);														
							debug("listUpdate", "Device ID=" + devIDs[i] + " Name=" + dev.getName() +" adding to InactiveList");
							addToInactiveList(dev);								
						}
					} 
				} else {
					
					debug("listUpdate", "Device ID=" + devIDs[i] + " Name=" + dev.getName() +" update NOT needed");
				}					
			} else {
				

				debug("listUpdate", "Device ID=" + devIDs[i] + " NOT found in activeList and creating device data");
				
				tmpDev = createDeviceData(data);

				if(tmpDev != null) {
					
					if(tmpDev.isActive()) {

						// Checks run in this order: a KEM hub is skipped outright, a hidden
						// Bluetooth device is dropped, and a hidden headset is parked in the
						// inactive list so a later refreshHeadsets can restore it.
						if (tmpDev.isKEMHUB()) {
							
							debug("listUpdate", "isKEMHUB-Skipping");
						} else if(hideBt && tmpDev.getDeviceType() == 8) {
							
							debug("listUpdate", "hideBt && isBTDevice--Skipping");
						} else if (hideHdst && tmpDev.isHeadset()) {
							
							addToInactiveList(tmpDev);
							debug("listUpdate", "hideHdst && isHeadSet--Added to InactiveList");
						}
						
						else {

							debug("listUpdate", "addToActiveList ID=" + tmpDev.getDeviceId() + " Name=" + tmpDev.getName());
							addToActiveList(tmpDev);
							
							if(isBlueToothData(tmpDev)) {
								
								AccessoryUIHandler.updateBtData(tmpDev);
							}
						}
					}
					else {
					 	
						debug("listUpdate", "addToInactiveList ID=" + tmpDev.getDeviceId() + " Name=" + tmpDev.getName());
						addToInactiveList(tmpDev);
					}
				}
				else {
					
					debug("listUpdate", "Device ID=" + devIDs[i] + " Creating device data FAILED");
				}
			}
		}

		// Both run after the lists settle so the cap and the published status reflect this update.
		checkMaxBTDevices();
		updateBTConnectionStatus();

		
		// The class object is looked up once and cached in mediaManagerClass; the conditional
		// assigns it on first use and reuses it afterwards.
		IMediaManager mgr = (IMediaManager) SystemManager.getService(
							mediaManagerClass == null ? ( mediaManagerClass = classForName("cip.mmgr.IMediaManager")) : mediaManagerClass).getInterface(
				mediaManagerClass == null ? ( mediaManagerClass = classForName("cip.mmgr.IMediaManager")) : mediaManagerClass);
		
		// A failure in the media manager call is printed and the list dump still runs.
		try {
			
			setDefaultHeadset(mgr.getCurrentHeadset());
		} catch(Exception e) {
			TraceDefaults.traceInterface.printStackTrace(e);
		}
		dumpActiveDeviceList();
	}

	/**
	 * Returns the SLID of the first status 8 Bluetooth device whose class fits the category, or 0.
	 * Category 34 matches only class 34, while 38 and 39 match each other, so asking for 39
	 * returns a connected class 38 device; other categories never match.
	 */
	public static long getConnectedSLID(int accCategory) {

		AccessoryListProperty accessoryListProperty = (AccessoryListProperty)AccessoryListProperty.getProperty("device.settings.accessories.accessorylist");

		int[] deviceIDs = accessoryListProperty.getDeviceIDs ();

		for(int i=0; i<deviceIDs.length; i++) {

			AccessoryDevice data = accessoryListProperty.getDevice(deviceIDs[i]);
			
			if(data instanceof BTDevice) {

				BTDevice btDev = (BTDevice)data;

				if(btDev.getDeviceStatus() == 8) {

					// 255 matches any connected device class
					if(accCategory == 255) {

						return btDev.getSLID();
					}

					else if(accCategory == 34 && btDev.getDeviceClass() == 34) {
						return btDev.getSLID();
					}

					else if((accCategory == 38 || accCategory == 39) && (btDev.getDeviceClass() == 38 || btDev.getDeviceClass() == 39)) {
						return btDev.getSLID();
					}
				}
			}
		}

		return 0;


	}

	/**
	 * Same scan without a class filter: the first status 8 Bluetooth device wins, or 0 if none.
	 */
	public static long getConnectedSLID() {

		AccessoryListProperty accessoryListProperty = (AccessoryListProperty)AccessoryListProperty.getProperty("device.settings.accessories.accessorylist");

		int[] deviceIDs = accessoryListProperty.getDeviceIDs ();

		for(int i=0; i<deviceIDs.length; i++) {

			AccessoryDevice data = accessoryListProperty.getDevice(deviceIDs[i]);
			
			if(data instanceof BTDevice) {

				BTDevice btDev = (BTDevice)data;

				if(btDev.getDeviceStatus() == 8) {

					return btDev.getSLID();
				}
			}
		}

		return 0;


	}

	/**
	 * First status 8 device of class 38; with none, Bluetooth debug mode returns a placeholder
	 * name, otherwise the empty string.
	 */
	public static String getConnectedPhoneName() {

		AccessoryListProperty accessoryListProperty = (AccessoryListProperty)AccessoryListProperty.getProperty("device.settings.accessories.accessorylist");

		int[] deviceIDs = accessoryListProperty.getDeviceIDs ();

		for(int i=0; i<deviceIDs.length; i++) {

			AccessoryDevice data = accessoryListProperty.getDevice(deviceIDs[i]);
			
			if(data instanceof BTDevice) {

				BTDevice btDev = (BTDevice)data;

				if(btDev.getDeviceStatus() == 8 &&
						btDev.getDeviceClass() == 38) {

					return btDev.getName();
				}
			}
		}

		

		if (AccessoryUIHandler.isBtDebugMode()) {
			return "fake phone";
		}

		return "";


	}




	/**
	 * Same match as getConnectedPhoneName, but with no debug-mode placeholder.
	 */
	public static String getConnectedPhoneMAC() {

		AccessoryListProperty accessoryListProperty = (AccessoryListProperty)AccessoryListProperty.getProperty("device.settings.accessories.accessorylist");

		int[] deviceIDs = accessoryListProperty.getDeviceIDs ();

		for(int i=0; i<deviceIDs.length; i++) {

			AccessoryDevice data = accessoryListProperty.getDevice(deviceIDs[i]);
			
			if(data instanceof BTDevice) {

				BTDevice btDev = (BTDevice)data;

				if(btDev.getDeviceStatus() == 8 &&
						btDev.getDeviceClass() == 38) {

					return btDev.getDeviceAddr();
				}
			}
		}

		return "";


	}

	/**
	 * When more than 50 type 8 entries are stored, this calls deleteLastConnected and commits once
	 * per listUpdate.
	 */
	private static void checkMaxBTDevices() {

		AccessoryListProperty accessoryListProperty = (AccessoryListProperty)AccessoryListProperty.getProperty("device.settings.accessories.accessorylist"); 
		List btDevicesList = accessoryListProperty.getDevices(8);

		if(btDevicesList.size() > 50) {

			accessoryListProperty.deleteLastConnected();
			accessoryListProperty.commit();
		}
	}

	/**
	 * Returns true for an empty list; any connected smartphone makes it false.
	 */
	public static boolean bIsNoBtSmartPhoneConnected() {

		for(int i=0; i<btActiveList.size(); i++) {
			AccDevDataIF obj = (AccDevDataIF)btActiveList.get(i);
			if (((BTDevData)obj).isConnected() && ((BTDevData)obj).isSmartPhone()) {

				return false;
			}
		}
		return true;


	}

	/**
	 * Reads through the accessors, which return null only past the end, so the null check simply
	 * guards each entry.
	 */
	public static boolean bIsNoBtHeadsetConnected() {
		for(int i=0; i<getBtDeviceListSize(); i++) {
			AccDevDataIF obj = getBtDeviceAt(i);

			if(obj!=null) {
				if (((BTDevData)obj).isConnected() && ((BTDevData)obj).isHeadset()) {
					return false;
				}
			} 
		}
		return true;
	}

	
	/**
	 * Counts Cisco KEMs only in the non-Bluetooth list.
	 */
	protected static int getKEMCount() {

		AccDevDataIF devData = null;
		int count = 0;

		for(int i = 0; i<accActiveList.size(); i++) {
			
			devData = (AccDevDataIF)accActiveList.get(i);
			
			if (devData.isCiscoKEM () ) {
				
				count++;
			}
		}
		
		return count;
	}

	
	/**
	 * Chooses the lowest free instance number among active devices whose names start with this
	 * device's name. An exact name match claims 1 and a numeric last word claims that number.
	 * Example: with "Headset" and "Headset 2" listed, the used set is [1, 2], no gap is found and
	 * a new "Headset" gets 3; with [1, 3] it gets 2.
	 */
	protected static void updateAccessoryInstance (AccDevDataIF devData) {

		AccDevDataIF accDevData = null;

		List existingInstance = new ArrayList();

		// collect instance numbers already used by devices with the same base name
		for (int i=0; i<accActiveList.size(); i++) {

			accDevData = (AccDevDataIF)accActiveList.get(i);
			
			// This is a prefix test, so a name that only begins with the new name also contributes
			// its trailing number.
			if (accDevData.getName() == null || !accDevData.getName().startsWith(devData.getName()) ) continue;

			if (accDevData.getName().equals(devData.getName())) {
				
				
				if(!existingInstance.contains(new Integer(1))) existingInstance.add(new Integer(1));
				continue;
			} 

			
			StringTokenizer st = new StringTokenizer(accDevData.getName(), " ");
		
			int count = st.countTokens();

			// A single-word name adds nothing; only the last word is parsed, and a non-numeric one
			// prints its stack trace and is skipped.
			if (count > 1) {
				int j = 0;
				while(st.hasMoreTokens()) {

					String item = st.nextToken();					

					if (j == count-1) {
						
						try {
							
							Integer nameInt = Integer.valueOf(item);			
							
							if(!existingInstance.contains(nameInt)) {								
								existingInstance.add(nameInt);								
							}

						} catch (NumberFormatException e) {
							
							TraceDefaults.traceInterface.printStackTrace(e);
						} break;
					}
					j++;
				}
			}
		}

		// pick the lowest free instance number
		if (!existingInstance.isEmpty() ) {

			boolean bFound = false;

			
			int i = 0;

			for (; i < existingInstance.size(); i++) {

				if (existingInstance.contains(new Integer(i+1))){

					continue;
				} else {
					
					// A free slot at 1 leaves the instance number unchanged. Example: with only
					// "Headset 2" listed, the set is [2], 1 is free at i = 0, and nothing is set.
					if(i != 0 )	{

						devData.setInstanceNum(i+1);										
					}
					bFound = true;
					break;
				}
			}

			if (!bFound) {

				devData.setInstanceNum(existingInstance.size() + 1);
			} 
		}
	}

	private static boolean inInactiveList(int devID) {

		for(int i = 0; i<inactiveList.size(); i++) {

			AccDevDataIF obj = (AccDevDataIF)inactiveList.get(i);

			if(obj.getDeviceId() == devID) {

				return true;
			}
		}

		return false;
	}

	/**
	 * Removes each inactive entry whose ID the property no longer reports, or whose entry now
	 * reads as active. USB counts as active at status 1 unless headsets are hidden and its class
	 * is 1; line in and line out count as active at status 1.
	 */
	private static void updateInactiveList(int [] devIDs, AccessoryListProperty a)
	{

		for(int i=0; i<inactiveList.size(); i++) {


			AccDevDataIF obj = (AccDevDataIF)inactiveList.get(i);

			int devID = obj.getDeviceId();
			boolean bFound = false;
			boolean bActive = false;

			for(int j=0; j<devIDs.length; j++) {

				if(devIDs[j] == devID) {

					
					bFound = true;

					// Tests the stored data type and casts the property entry to the matching
					// device type, so the two must agree.
					if(inactiveList.get(i) instanceof USBDevData) {

						USBDevice usbDev = (USBDevice)a.getDevice(devIDs[j]);

						if(usbDev.getStatus() == 1) {

							
							if(hideHdst && usbDev.getDeviceClass() == 1) {

								bActive = false;
							} else {
								bActive = true;
							}
						}
					} else if(inactiveList.get(i) instanceof cip.accessories.LIODevData) {

						int devStat = 0;

						if(a.getDevice (devIDs[j]) instanceof cip.accessories.LineInDevice) {

							cip.accessories.LineInDevice dev = (cip.accessories.LineInDevice)a.getDevice(devIDs[j]);

							devStat = dev.getDeviceStatus();
						} else {

							cip.accessories.LineOutDevice dev = (cip.accessories.LineOutDevice)a.getDevice(devIDs[j]);

							devStat = dev.getDeviceStatus();
						}

						if(devStat == 1) {

							bActive = true;
						}
					} else {

						error(devID + "", "listUpdate(): Unknown Accessory Type ");
					}

					break;
				}
			}
			 

			if(!bFound || (bFound && bActive)) {

				
				debug(" ", "updateInactiveList(): remove from Inactive " + devID);

				inactiveList.remove(i);
				// Steps back after a removal so the element shifted into slot i is checked.
				// Example: with [A, B], removing A at i = 0 sets i to -1, and the loop increment
				// returns to 0 for B.
				i--;
			}
		}



	}

	/**
	 * Clears the flag and empties the Bluetooth list; devices return only through a later
	 * listUpdate.
	 */
	static void refreshBtDevices() {
		hideBt = false;
		int i = 0;
		// each removal shrinks the list, so the index stays at 0
		for(i = 0; i<btActiveList.size(); i++, i--) {
			AccDevDataIF obj = (AccDevDataIF) btActiveList.get(i);
			removeFromActiveList(obj);
		}
	}

	/**
	 * The flag is set before emptying the list, so addToActiveList rejects type 8 devices until
	 * refreshBtDevices clears it.
	 */
	static void hideBtDevices() {
		hideBt = true;
		int i = 0;
		// each removal shrinks the list, so the index stays at 0
		for(i = 0; i<btActiveList.size(); i++, i--) {
			AccDevDataIF obj = (AccDevDataIF) btActiveList.get(i);
			removeFromActiveList(obj);
		}
	}

	/**
	 * Publishes 2 when any listed Bluetooth device is connected, 1 when some are listed, otherwise
	 * 0. A current value of 3 is left as it is and not committed.
	 */
	private static void updateBTConnectionStatus() {
		if (!DeviceOtherCapabilities.supportsBt()) {
			return;
		}

		boolean connected = false;
		boolean present = false;

		
		for(int i=0; i<btActiveList.size(); i++) {
			AccDevDataIF obj = (AccDevDataIF)btActiveList.get(i);
			
			present = true;
			if (((BTDevData)obj).isConnected()) {
				connected = true;
			}
		}

		BluetoothConnectionProperty btc = (BluetoothConnectionProperty)SystemManager.getPropertyManager().getProperty(BluetoothConnectionProperty.PROPERTY_NAME);

		if (btc.getValue() == 3){

			return;
		}

		if (connected) {
			btc.setValue(2);
		} else if (present) {
			btc.setValue(1);
		} else {
			btc.setValue(0);
		}

		btc.commit();
	}



	/**
	 * Both active lists are emptied and inactive headsets moved back, then listUpdate rebuilds
	 * everything from the property with toasts disabled, so the rebuild raises no toasts.
	 */
	static void refreshHeadsets() {
		hideHdst = false;
		accActiveList.clear();		
		btActiveList.clear();
		int i = 0;
		for(i = 0; i<inactiveList.size(); i++) {
			AccDevDataIF obj = (AccDevDataIF) inactiveList.get(i);
			if(!obj.isHeadset()) continue;

			// The i-- keeps the index on the element that shifted into the removed slot.
			inactiveList.remove(obj);
			i--;

			addToActiveList(obj);
		}

		AccessoryUIHandler.disableToasts();
		listUpdate((AccessoryListProperty) SystemManager.getPropertyManager().getProperty("device.settings.accessories.accessorylist"));
		AccessoryUIHandler.enableToasts();
	}

	/**
	 * Iterates a snapshot so removals from the real lists do not shift the loop; removed headsets
	 * are not added to the inactive list here.
	 */
	static void hideHeadsets() {
		hideHdst = true;
		int i = 0;

		List activeList = getAllActiveDeviceList();
		
		for(i = 0; i<activeList.size(); i++) {
			AccDevDataIF obj = (AccDevDataIF)activeList.get(i);
			if(obj.isHeadset()) removeFromActiveList(obj);
		}
		activeList.clear();
	}

	
	/**
	 * Passes each matching KEM's position within the non-Bluetooth list; runtime failures are
	 * printed and swallowed.
	 */
	static void updateKEMSoftkey(int instanceId) {


		try {
			AccDevDataIF devData = null;
			
			for (int i=0; i<accActiveList.size(); i++) {
				
				devData = (AccDevDataIF)accActiveList.get(i);
				boolean bIsKemDev = devData.isCiscoKEM() && devData.getInstanceNum() == instanceId;
				
				if(bIsKemDev) {
					
					AccessoryUIHandler.updateDataInFocus(devData, i);
				}
			}

		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears every headset check mark, then marks the one matching the value, and refreshes the UI
	 * items only when the marked position changed. Positions are indexes into the combined
	 * snapshot, so both list kinds are refreshed for each.
	 */
	public static void setDefaultHeadset(String mac) {

		int oldDefaultHeadsetId = -1;
		int newDefaultHeadsetId = -1;

		List activeList = getAllActiveDeviceList();

		int i;
		
		for(i = 0; i<activeList.size(); i++) {

			int macDeviceId = -1;

			AccDevDataIF obj = (AccDevDataIF)activeList.get(i);

			
			if(!obj.isHeadset()) continue;

			
			if(obj.getCheckMark()) {
				
				oldDefaultHeadsetId = i;
			}

			obj.setCheckMark(false);

			
			// Types 8 and 1 compare the value as a MAC ignoring case.
			if (obj.getDeviceType() == 8 || obj.getDeviceType() == 1) { 

				if(obj.getMac().equalsIgnoreCase(mac)) {
					
					obj.setCheckMark(true);
					newDefaultHeadsetId = i;
				}
			} else if(obj.getDeviceType() == 2) { 

				// for USB headsets the value holds the device id instead of a MAC
				try {

					// An empty value becomes ID 0; a non-numeric value throws, is printed, and
					// leaves this headset unmarked.
					if(mac.length() > 0)
						macDeviceId = Integer.parseInt(mac);
					else
						macDeviceId = 0;

					debug (" ", "this usb headset devId =" + ((USBDevData)obj).getDeviceId() + " vs. mac devId=" + macDeviceId);

					if(((USBDevData)obj).getDeviceId() == macDeviceId) {
						
						obj.setCheckMark(true);
						newDefaultHeadsetId = i;
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		}

		debug("setDefaultHeadset", "oldDefaultHeadsetId: " + oldDefaultHeadsetId + ", newDefaultHeadsetId: " + newDefaultHeadsetId); 

		// Example: if the same headset stays marked at index 2, both IDs are 2 and nothing is
		// refreshed.
		if(oldDefaultHeadsetId != newDefaultHeadsetId) {

			if(oldDefaultHeadsetId != -1) {

				
				AccessoryUIHandler.refreshBtListItem((AccDevDataIF)activeList.get(oldDefaultHeadsetId));
				AccessoryUIHandler.refreshAccListItem((AccDevDataIF)activeList.get(oldDefaultHeadsetId));
			}

			if(newDefaultHeadsetId != -1) {

				
				AccessoryUIHandler.refreshBtListItem((AccDevDataIF)activeList.get(newDefaultHeadsetId));
				AccessoryUIHandler.refreshAccListItem((AccDevDataIF)activeList.get(newDefaultHeadsetId));
			}
		}

		activeList.clear();
	}

	/**
	 * Null is ignored and a device whose ID is already inactive is not added again.
	 */
	private static void addToInactiveList(AccDevDataIF obj) {

		if(obj == null) return;

		if(!inInactiveList(obj.getDeviceId())) {

			debug(" ", "addToInactiveList =" + obj.getName() + " ID=" + obj.getDeviceId());
			inactiveList.add(obj);
		}
	}

	
	/**
	 * Tests the concrete data class, so null returns false.
	 */
	public static boolean isBlueToothData(AccDevDataIF dev) {
		
		if(dev instanceof BTDevData)
			return true;
		
		return false;
	}

	/**
	 * Returns a new list on each call, non-Bluetooth devices first, so callers may remove from the
	 * static lists while iterating it.
	 */
	private static List getAllActiveDeviceList() {
		
		List list = new ArrayList();
		
		list.addAll(accActiveList);
		list.addAll(btActiveList);
		
		return list;
	}

	private static void dumpActiveDeviceList() {
		
		for ( int i = 0; i < accActiveList.size(); i++ ) 	
		{
			AccDevDataIF dev = (AccDevDataIF)accActiveList.get(i);
			debug("dumpActiveDeviceList, accDevice", "Name: " + dev.getName() + ", Id: " + dev.getDeviceId());
		}
		
		for ( int j = 0; j < btActiveList.size(); j++ ) 	
		{
			AccDevDataIF dev = (AccDevDataIF)btActiveList.get(j);
			debug("dumpActiveDeviceList, btDevice", "Name: " + dev.getName() + ", Id: " + dev.getDeviceId());
		}

	}

	AccessoryData() {
	}

		// cached class object for the media manager service lookup
		private static Class mediaManagerClass;

		/**
		 * Wraps a missing class in NoClassDefFoundError with the original exception as its cause.
		 */
		static Class classForName(String className) 
		{
			try {
				return Class.forName(className);
			} catch (ClassNotFoundException e) {
				throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
			}
		}
}
