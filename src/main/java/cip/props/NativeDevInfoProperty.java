/*
 * Builds and refreshes a fixed list of device-information strings and writes them as XML.
 * setTables fills two parallel static arrays: VAR_TABLE holds the name to look up at each index,
 * and TAG_TABLE holds the XML tag for the same index. Which entries exist depends on WLAN support,
 * the service-mode capability, KEM counts and any connected USB or AUX headsets. update walks
 * VAR_TABLE in order, filling locally computed entries in handleNonPropertyVariables and the rest
 * from the property manager. toXml then prints the stored values under TAG_TABLE. The constructor
 * runs setTables before update, so the arrays are sized before any value is stored.
 */
package cip.props;

import cip.accessories.kem.KEMProperty;
import cip.base.HeadsetHelper;
import cip.callagent.LineProperty;
import cip.callagent.MessageProperty;
import cip.cfg.DeviceLines;
import cip.cfg.DeviceNetworkCapabilities;
import cip.cfg.UDI;
import cip.edge.DeviceAccessModeProperty;
import cip.edge.EdgeStateProperty;
import cip.edge.EdgeUtilities;
import cip.edge.NativeEdge;
import cip.headset.HeadsetController;
import cip.io.FileWriter;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.setg.PortConfigProperty;
import cip.sys.SystemManager;
import cip.util.TimeFormat;
import cip.xml.XmlFrameable;
import cip.xml.XmlFrameableListImpl;
import cip.xml.XmlVersionString;

import java.util.ArrayList;
import java.util.Date;

public final class NativeDevInfoProperty extends StringListProperty implements XmlFrameable
{
   /**
    * Lookup name for each value index; entries are property names or local VARNAME_ keys. update
    * stores " " for an index whose entry is null. Static, so every instance shares the layout
    * built by the latest construction.
    */
   private static String VAR_TABLE[] = null;
   /**
    * XML tag for each index, same length and order as VAR_TABLE; an index tagged NON_TAG is not
    * written as its own element.
    */
   private static String TAG_TABLE[] = null;

   /**
    * Source of the phone's own UDI values, read both in handleNonPropertyVariables and directly in
    * the XML "udi" element.
    */
   private UDI theUDI = UDI.getInstance();
   /**
    * Marks indices whose values are stored for the string list but have no XML element of their
    * own in toXml.
    */
   private static final String NON_TAG = "NON_TAG_VALUE";

   /**
    * Count of entries present on every device: six network and load entries, four hardware and
    * message entries, five UDI, three time and four memory/fips entries, which gives 22.
    */
   public static final int BASE_FIELDS = 22;
   /**
    * Entries added per active KEM: class, description, name, version and serial number.
    */
   public static final int KEM_UDI_FIELDS = 5;
   /**
    * Entries added per connected headset: a blank heading entry plus port, version, upgrade status
    * and upgrade time; optional capability entries are counted separately.
    */
   public static final int HEADSET_UDI_FIELDS = 5;
   /**
    * Fixed when the class loads; 3 reserves the service mode, domain and state entries at the head
    * of both tables.
    */
   private static final int CE_HURON_FIELDS = DeviceNetworkCapabilities.supportsEdgeHuron() ? 3 : 0;

   private static final String VARNAME_UDI_CLASS_OF_DEVICE        = "UDI_CLASS_OF_DEVICE";
   private static final String VARNAME_UDI_DEVICE_DESC            = "UDI_DEVICE_DESC";
   private static final String VARNAME_UDI_DEVICE_MODEL           = "UDI_DEVICE_MODEL";
   private static final String VARNAME_UDI_VERSION_STRING         = "UDI_VERSION_STRING";
   private static final String VARNAME_UDI_SERIAL_NUMBER          = "UDI_SERIAL_NUMBER";

   /**
    * The KEM prefixes get the module index, starting at 0, appended in setTables;
    * handleNonPropertyVariables parses that suffix back with Integer.parseInt.
    */
   private static final String VARNAME_KEM_UDI_CLASS_N            = "VARNAME_KEM_UDI_CLASS_";
   private static final String VARNAME_KEM_UDI_DESC_N             = "VARNAME_KEM_UDI_DESC_";
   private static final String VARNAME_KEM_UDI_VERID_N            = "VARNAME_KEM_UDI_VERID_";
   private static final String VARNAME_KEM_UDI_NAME_N             = "VARNAME_KEM_UDI_NAME_";
   private static final String VARNAME_KEM_UDI_SN_N               = "VARNAME_KEM_UDI_SN_";

   // headset fields
   private static final String VARNAME_HEADSET_USB_PORT_N         = "VARNAME_HEADSET_USB_PORT_";
   /**
    * The headset names are stored without a numeric suffix and are matched with startsWith, so for
    * them the check acts as an exact match.
    */
   private static final String VARNAME_HEADSET_USB_VERSION_N      = "VARNAME_HEADSET_USB_VERSION_";
   private static final String VARNAME_HEADSET_USB_STATUS_N       = "VARNAME_HEADSET_USB_STATUS_";
   private static final String VARNAME_HEADSET_USB_TIME_N         = "VARNAME_HEADSET_USB_TIME_";
   private static final String VARNAME_HEADSET_AUX_PORT_N         = "VARNAME_HEADSET_AUX_PORT_";
   private static final String VARNAME_HEADSET_AUX_VERSION_N      = "VARNAME_HEADSET_AUX_VERSION_";
   private static final String VARNAME_HEADSET_AUX_STATUS_N       = "VARNAME_HEADSET_AUX_STATUS_";
   private static final String VARNAME_HEADSET_AUX_TIME_N         = "VARNAME_HEADSET_AUX_TIME_";
   // optional headset fields, depending on the controller's capabilities
   private static final String VARNAME_HEADSET_USB_RADIO_RANGE_N  = "VARNAME_HEADSET_USB_RADIO_RANGE_";
   private static final String VARNAME_HEADSET_USB_BANDWIDTH_N    = "VARNAME_HEADSET_USB_BANDWIDTH_";
   private static final String VARNAME_HEADSET_USB_BT_N           = "VARNAME_HEADSET_USB_BT_";
   private static final String VARNAME_HEADSET_USB_CONFERENCE_N   = "VARNAME_HEADSET_USB_CONFERENCE_";
   private static final String VARNAME_HEADSET_USB_ALWAYSON_N     = "VARNAME_HEADSET_USB_ALWAYSON_";
   private static final String VARNAME_HEADSET_USB_UPGRADE_METHOD_N = "VARNAME_HEADSET_USB_UPGRADE_METHOD_";
   private static final String VARNAME_HEADSET_AUX_RADIO_RANGE_N  = "VARNAME_HEADSET_AUX_RADIO_RANGE_";
   private static final String VARNAME_HEADSET_AUX_BANDWIDTH_N    = "VARNAME_HEADSET_AUX_BANDWIDTH_";
   private static final String VARNAME_HEADSET_AUX_BT_N           = "VARNAME_HEADSET_AUX_BT_";
   private static final String VARNAME_HEADSET_AUX_CONFERENCE_N   = "VARNAME_HEADSET_AUX_CONFERENCE_";
   private static final String VARNAME_HEADSET_AUX_ALWAYSON_N     = "VARNAME_HEADSET_AUX_ALWAYSON_";
   private static final String VARNAME_HEADSET_AUX_UPGRADE_METHOD_N = "VARNAME_HEADSET_AUX_UPGRADE_METHOD_";

   private static final String VARNAME_TIME                       = "TIME";
   private static final String VARNAME_TIMEZONE                   = "TIMEZONE";
   private static final String VARNAME_DATE                       = "DATE";

   /**
    * Per-KEM load name entry, one for each KEM slot up to the maximum supported, whether or not a
    * module is active.
    */
   private static final String VARNAME_KEM_LOADINFO_N             = "VARNAME_KEM_LOADIFNO_";

   // 'show devinfo' tracks free memory changes
   private static final String VARNAME_JAVA_HEAP_FREE_MEMORY      = "VARNAME_JAVA_HEAP_FREE_MEMORY";

   /**
    * Local key whose value is a phrase chosen from the wired port and WLAN state, not a stored
    * property.
    */
   public static final String VARNAME_ACTIVE_NETWORK_INTERFACE = "VARNAME_ACTIVE_NETWORK_IF";

   // Run time service mode switching
   public static final String VARNAME_SERVICE_MODE = "VARNAME_SERVICE_MODE";
   public static final String VARNAME_SERVICE_DOMAIN = "VARNAME_SERVICE_DOMAIN";
   public static final String VARNAME_SERVICE_STATE = "VARNAME_SERVICE_STATE";

   // schedule GC run
   private static final long GC_INTERVAL = 3000;
   /**
    * Earliest time, in milliseconds, at which the next garbage collection may run; 0 lets the
    * first heap read collect at once.
    */
   private static long gcAllowedTime = 0;
   /**
    * Heap free memory measured at the last collection, reused by every read that falls inside
    * GC_INTERVAL.
    */
   private static long freeMemory = 0;

   /**
    * Tables first, then a value array of the same length, then update; update and setValue(i, ...)
    * both rely on that length. Each construction rebuilds the static tables from the KEM and
    * headset state at that moment.
    */
   public NativeDevInfoProperty()
   {
      setTables();
      setValue(new String[VAR_TABLE.length]);

      update();
   }

   private static final void setTables()
   {
      // MAX_KEM sizes the load-info entries; activeKem sizes the per-module UDI entries and stays
      // 0 when the count property is absent.
      int MAX_KEM =  DeviceLines.getMaxKEMSupported();
      int activeKem = 0;
      if(Property.propertyExists("device.settings.config.addon.kem.active.count"))
      {
         activeKem = ((IntegerProperty)Property.getProperty("device.settings.config.addon.kem.active.count")).getValue();
      }

      // Don't output Wlan specific fields if platform does not support Wlan
      int wlanTotal = 0;
      if(DeviceNetworkCapabilities.supportsWlan()) {
        wlanTotal = 2;
      }

      // Example: 2 KEM slots, 1 active KEM, WLAN supported and no service-mode fields gives 22 + 2
      // + 5 + 2 + 0 = 31 before any headset entries.
      int tableSize =  BASE_FIELDS + MAX_KEM + (activeKem * KEM_UDI_FIELDS) + wlanTotal + CE_HURON_FIELDS;

      // Each flag is 0 or 1 and is used as a multiplier below, so a disconnected headset adds no
      // entries.
      int activeUsbHeadset = 0;
      int activeAuxHeadset = 0;
      if (HeadsetHelper.isUsbHeadsetConnected() == true) {
         activeUsbHeadset = 1;
      }
      if (HeadsetHelper.isAuxHeadsetConnected() == true) {
         activeAuxHeadset = 1;
      }

      // optional headset fields: index 0 is USB, index 1 is AUX
      ArrayList listDevInfo[] = {new ArrayList(), new ArrayList()};
      // Optional names are collected per controller in a fixed order (BT, radio range, conference,
      // bandwidth, always-on, upgrade source); that order decides their place in VAR_TABLE.
      if (activeUsbHeadset > 0 || activeAuxHeadset > 0) {
         HeadsetController controllers[] = {HeadsetController.getUsbHeadsetController(), HeadsetController.getAuxHeadsetController()};
         for (int HEADSET_INDEX = 0 ; HEADSET_INDEX < controllers.length ; HEADSET_INDEX ++) {
            if ((HEADSET_INDEX == 0 && activeUsbHeadset > 0) || (HEADSET_INDEX == 1 && activeAuxHeadset > 0)) {
               HeadsetController controller = controllers[HEADSET_INDEX];
               if (controller.isBtAdminSupported() == true) {
                  String varName = HEADSET_INDEX == 0 ? VARNAME_HEADSET_USB_BT_N : VARNAME_HEADSET_AUX_BT_N;
                  listDevInfo[HEADSET_INDEX].add(varName);
               }
               if (controller.isRadioRangeSupported() == true) {
                  String varName = HEADSET_INDEX == 0 ? VARNAME_HEADSET_USB_RADIO_RANGE_N : VARNAME_HEADSET_AUX_RADIO_RANGE_N;
                  listDevInfo[HEADSET_INDEX].add(varName);
               }
               if (controller.isConfStateSupported() == true) {
                  String varName = HEADSET_INDEX == 0 ? VARNAME_HEADSET_USB_CONFERENCE_N : VARNAME_HEADSET_AUX_CONFERENCE_N;
                  listDevInfo[HEADSET_INDEX].add(varName);
               }
               if (controller.isVoiceBandSupported() == true) {
                  String varName = HEADSET_INDEX == 0 ? VARNAME_HEADSET_USB_BANDWIDTH_N : VARNAME_HEADSET_AUX_BANDWIDTH_N;
                  listDevInfo[HEADSET_INDEX].add(varName);
               }
               if (controller.isAlwaysOnSupported() == true) {
                  // Always-on is listed only when its property reports asUser() as false;
                  // otherwise no entry is added even though the controller supports it.
                  if (controller.getAlwaysOnProp().asUser() == false) {
                     String varName = HEADSET_INDEX == 0 ? VARNAME_HEADSET_USB_ALWAYSON_N : VARNAME_HEADSET_AUX_ALWAYSON_N;
                     listDevInfo[HEADSET_INDEX].add(varName);
                  }
               }
               if (controller.isUpgradeSourceSupported() == true) {
                  String varName = HEADSET_INDEX == 0 ? VARNAME_HEADSET_USB_UPGRADE_METHOD_N : VARNAME_HEADSET_AUX_UPGRADE_METHOD_N;
                  listDevInfo[HEADSET_INDEX].add(varName);
               }
            }
         }
         if (TraceDefaults.checkLevel(Level.DEBUG) == true) {
            TraceDefaults.traceInterface.debug("NativeDevInfoProperty", "setTables", new StringBuffer().append("activeUsbHeadset: ").append(activeUsbHeadset).append(", activeAuxHeadset: ").append(activeAuxHeadset).append(", size of usb headset fields: ").append(listDevInfo[0].size()).append(", size of aux headset fields: ").append(listDevInfo[1].size()).toString());
         }
         // Continuing the example, a USB headset with two optional fields adds 5 + 2, giving 38;
         // the AUX headset adds nothing when it is not connected.
         tableSize = tableSize + (activeUsbHeadset * (HEADSET_UDI_FIELDS + listDevInfo[0].size()));
         tableSize = tableSize + (activeAuxHeadset * (HEADSET_UDI_FIELDS + listDevInfo[1].size()));
      }
      // Both tables get the same size so every index has a name and a tag; a count above that
      // misses the arrays' end raises ArrayIndexOutOfBoundsException while filling.
      VAR_TABLE =  new String[tableSize];
      TAG_TABLE =  new String[tableSize];

      // VAR_TABLE is filled in display order; TAG_TABLE below must add entries in exactly the same
      // sequence, or tags land on the wrong values.
      int i = 0;
      if (CE_HURON_FIELDS > 0) {
          VAR_TABLE[i++] = VARNAME_SERVICE_MODE;
          VAR_TABLE[i++] = VARNAME_SERVICE_DOMAIN;
          VAR_TABLE[i++] = VARNAME_SERVICE_STATE;
      }

      if(DeviceNetworkCapabilities.supportsWlan()) {
        VAR_TABLE[i++] = VARNAME_ACTIVE_NETWORK_INTERFACE;
      }
      VAR_TABLE[i++] = "device.settings.network.macaddress";
      // Wlan MAC address support
      if(DeviceNetworkCapabilities.supportsWlan()) {
        VAR_TABLE[i++] = "device.settings.wlan.network.macaddress";
      }
      VAR_TABLE[i++] = "device.settings.network.hostname";
      VAR_TABLE[i++] = LineProperty.createPropertyName(1);
      VAR_TABLE[i++] = "device.settings.appload";
      VAR_TABLE[i++] = "device.settings.bootload";
      VAR_TABLE[i++] = "device.settings.loadid";

      // One load entry per KEM slot, suffixed 0 to MAX_KEM - 1, read later through
      // KEMProperty.getInstance with that index.
      for (int n = 0; n < MAX_KEM; n++)
      {
        VAR_TABLE[i++] = VARNAME_KEM_LOADINFO_N+n;
      }

      VAR_TABLE[i++] = "device.settings.hardwarerevision";
      VAR_TABLE[i++] = "device.settings.serialnumber";
      VAR_TABLE[i++] = "device.settings.modelnumber";
      VAR_TABLE[i++] = MessageProperty.createPropertyName(0);

      VAR_TABLE[i++] = VARNAME_UDI_CLASS_OF_DEVICE;
      VAR_TABLE[i++] = VARNAME_UDI_DEVICE_DESC;
      VAR_TABLE[i++] = VARNAME_UDI_DEVICE_MODEL;
      VAR_TABLE[i++] = VARNAME_UDI_VERSION_STRING;
      VAR_TABLE[i++] = VARNAME_UDI_SERIAL_NUMBER;

      // Five UDI entries per active module, with suffixes from 0; for example VARNAME_KEM_UDI_SN_1
      // is later parsed back to index 1.
      for (int n = 0; n < activeKem; n++)
      {
         VAR_TABLE[i++] = VARNAME_KEM_UDI_CLASS_N+n;
         VAR_TABLE[i++] = VARNAME_KEM_UDI_DESC_N+n;
         VAR_TABLE[i++] = VARNAME_KEM_UDI_NAME_N+n;
         VAR_TABLE[i++] = VARNAME_KEM_UDI_VERID_N+n;
         VAR_TABLE[i++] = VARNAME_KEM_UDI_SN_N+n;
      }
      if (activeUsbHeadset > 0) {
         // Empty name for the heading index; it matches no local key and goes to the property
         // lookup, while TAG_TABLE gives this index the "usbHeadset" tag.
         VAR_TABLE[i++] = "";
         VAR_TABLE[i++] = VARNAME_HEADSET_USB_PORT_N;
         VAR_TABLE[i++] = VARNAME_HEADSET_USB_VERSION_N;
         VAR_TABLE[i++] = VARNAME_HEADSET_USB_STATUS_N;
         VAR_TABLE[i++] = VARNAME_HEADSET_USB_TIME_N;

         for (int j = 0 ; j < listDevInfo[0].size() ; j++) {
            VAR_TABLE[i++] = (String)listDevInfo[0].get(j);
         }
      }
      if (activeAuxHeadset > 0) {
         VAR_TABLE[i++] = "";
         VAR_TABLE[i++] = VARNAME_HEADSET_AUX_PORT_N;
         VAR_TABLE[i++] = VARNAME_HEADSET_AUX_VERSION_N;
         VAR_TABLE[i++] = VARNAME_HEADSET_AUX_STATUS_N;
         VAR_TABLE[i++] = VARNAME_HEADSET_AUX_TIME_N;
         for (int j = 0 ; j < listDevInfo[1].size() ; j++) {
            VAR_TABLE[i++] = (String)listDevInfo[1].get(j);
         }
      }
      // The trailing time, memory and fips entries come after all variable-length blocks, so their
      // positions shift with the KEM and headset counts.
      VAR_TABLE[i++] = VARNAME_TIME;
      VAR_TABLE[i++] = VARNAME_TIMEZONE;
      VAR_TABLE[i++] = VARNAME_DATE;

      // free memory fields
      VAR_TABLE[i++] = "device.status.systemfreememory";
      VAR_TABLE[i++] = VARNAME_JAVA_HEAP_FREE_MEMORY;
      VAR_TABLE[i++] = "device.status.javapoolfreememory";
      // fips mode indication in dev info
      VAR_TABLE[i++] = "device.settings.config.vendorconfig.fipsmode";

      // Restarts at 0 to build the tags in the same order as the names above.
      i = 0;
      // Run time service mode switching
      if (CE_HURON_FIELDS > 0) {
          TAG_TABLE[i++] = "serviceMode";
          TAG_TABLE[i++] = "serviceDomain";
          TAG_TABLE[i++] = "serviceState";
      }

      if(DeviceNetworkCapabilities.supportsWlan()) {
        TAG_TABLE[i++] = "activeNetworkInterface";
      }
      TAG_TABLE[i++] = "MACAddress";
      // Wlan MAC address support
      if(DeviceNetworkCapabilities.supportsWlan()) {
        TAG_TABLE[i++] = "wlanMACAddress";
      }
      TAG_TABLE[i++] = "HostName";
      TAG_TABLE[i++] = "phoneDN";
      TAG_TABLE[i++] = "appLoadID";
      TAG_TABLE[i++] = "bootLoadID";
      TAG_TABLE[i++] = "versionID";
      for (int n = 0; n < MAX_KEM; n++)
      {
        TAG_TABLE[i++] = "addonModule"+n;
      }
      TAG_TABLE[i++] = "hardwareRevision";
      TAG_TABLE[i++] = "serialNumber";
      TAG_TABLE[i++] = "modelNumber";

      TAG_TABLE[i++] = "MessageWaiting";
      // The "udi" tag sits at the UDI class index; the next four UDI indices get NON_TAG because
      // toXml prints all five UDI values inside this single element.
      TAG_TABLE[i++] = "udi";
      TAG_TABLE[i++] = NON_TAG;
      TAG_TABLE[i++] = NON_TAG;
      TAG_TABLE[i++] = NON_TAG;
      TAG_TABLE[i++] = NON_TAG;
      for (int n = 0; n < activeKem; n++)
      {
         // Module tags are numbered from 1 while the matching VAR_TABLE suffixes start at 0, so
         // module 0 gets "addonModule1udi".
         TAG_TABLE[i++] = "addonModule"+(n+1)+"udi";
         TAG_TABLE[i++] = NON_TAG;
         TAG_TABLE[i++] = NON_TAG;
         TAG_TABLE[i++] = NON_TAG;
         TAG_TABLE[i++] = NON_TAG;
      }
      // The headset tag marks the blank heading index; port, version, status, time and every
      // optional field are NON_TAG.
      if (activeUsbHeadset > 0) {
         TAG_TABLE[i++] = "usbHeadset";
         TAG_TABLE[i++] = NON_TAG;
         TAG_TABLE[i++] = NON_TAG;
         TAG_TABLE[i++] = NON_TAG;
         TAG_TABLE[i++] = NON_TAG;

         for (int j = 0 ; j < listDevInfo[0].size() ; j++) {
            TAG_TABLE[i++] = NON_TAG;
         }
      }
      if (activeAuxHeadset > 0) {
         TAG_TABLE[i++] = "auxHeadset";
         TAG_TABLE[i++] = NON_TAG;
         TAG_TABLE[i++] = NON_TAG;
         TAG_TABLE[i++] = NON_TAG;
         TAG_TABLE[i++] = NON_TAG;

         for (int j = 0 ; j < listDevInfo[1].size() ; j++) {
            TAG_TABLE[i++] = NON_TAG;
         }
      }
      TAG_TABLE[i++] = "time";
      TAG_TABLE[i++] = "timezone";
      TAG_TABLE[i++] = "date";

      // free memory fields
      TAG_TABLE[i++] = "systemFreeMemory";
      TAG_TABLE[i++] = "javaHeapFreeMemory";
      TAG_TABLE[i++] = "javaPoolFreeMemory";
      // fips mode indication in dev info
      TAG_TABLE[i++] = "fipsModeEnabled";
   }

   /**
    * Recomputes every value in index order; a failure on one entry stores "" for that index and
    * the loop goes on to the next.
    */
   public final void update()
   {
      if (TraceDefaults.checkLevel(Level.DEBUG))
      {
         TraceDefaults.traceInterface.debug(getClass().getName(), "?", "UDI:"+theUDI.toString());
      }

      PropertyManagerServices pm = SystemManager.getPropertyManager();
      // Reads the static table length, so it covers the layout from the most recent setTables
      // call.
      int max = VAR_TABLE.length;

      for (int i = 0; i < max; i++)
      {

         if (VAR_TABLE[i]==null)
         {
            setValue(i, " ");
            continue;
         }

         // Local keys are handled first; only names it does not recognise are looked up in the
         // property manager.
         if(!handleNonPropertyVariables(i))
         {
            try
            {
               Property p = pm.getProperty(VAR_TABLE[i]);
               // BooleanProperty is checked with instanceof, but Line and Message use exact class
               // equality, so their subclasses fall through to the later name checks or plain
               // toString.
               if (p instanceof BooleanProperty)
               {
                  setValue(i, ((BooleanProperty)p).toLocalizedString().toString());
               }
               else if (p.getClass()==LineProperty.class)
               {
                  setValue(i, ((LineProperty)p).getDn());
               }
               else if (p.getClass()==MessageProperty.class)
               {
                 setValue(i, ((MessageProperty)p).toLocalizedString().toString());
               }
               else if (p.getName().equals("device.status.systemfreememory")
                        || p.getName().equals("device.status.javapoolfreememory"))
               { // re-read the free memory values on each update
                  // The persist and changed flags are set before revert() so that the free-memory
                  // values are read afresh on every update rather than kept from an earlier read.
                  p.setPersist(true);
                  p.setPropertyChanged(true);
                  p.revert();
                  if (TraceDefaults.checkLevel(Level.DEBUG))
                  {
                     TraceDefaults.traceInterface.debug(getClass().getName(), "?", "SYSTEM_FREE_MEMORY|JAVA_POOL_FREE_MEMORY update");
                  }
                  setValue(i, p.toString());
               }
               else if (p.getName().equals("device.settings.loadid"))
               {
                  // Keeps only the text before ".loads": "abc.loads" and "abc.loads.x" both become
                  // "abc"; a value without ".loads" is stored unchanged.
                  String s = p.toString();
                  // remove the .loads part of the loadid
                  int firstTagPos = s.indexOf(".loads");
                  if(firstTagPos != -1)
                  {
                     s = s.substring(0, firstTagPos);
                  }
                  setValue(i, s);
               }
               else
               {
                  setValue(i, p.toString());
               }

            }
            catch (PropertyException e)
            {
               // A missing or unreadable property leaves an empty value at its index.
               setValue(i, "");

               if (TraceDefaults.checkLevel(Level.DEBUG))
               {
                  TraceDefaults.traceInterface.debug(getClass().getName(), "?", "Error updating DevInfoProperty: "+e.getMessage());
               }
            }
         }
      }
    }

   // Handle the variables that are not mapped in the PropertyManager
   private final boolean handleNonPropertyVariables(int index)
   {
      // Returns true when the name at index is a local key and its value has been stored, false
      // when the caller must use the property manager. Exact keys use equalsIgnoreCase and
      // suffixed keys use startsWith.
      boolean done = true;
      if (VAR_TABLE[index].equalsIgnoreCase(VARNAME_ACTIVE_NETWORK_INTERFACE))
      {
         // The port status is cast to PortConfigProperty and the WLAN state to IntegerProperty;
         // the WLAN state is read only on WLAN-capable devices.
         PortConfigProperty swportStatus = (PortConfigProperty)SystemManager.getPropertyManager().getProperty("device.settings.network.swportstatus");
         IntegerProperty wlanState = null;

        // Don't attempt to get Wlan state property if not supported
        if(DeviceNetworkCapabilities.supportsWlan()) {

          wlanState = (IntegerProperty)SystemManager.getPropertyManager().getProperty("device.settings.wlan.state");
        }
         boolean linkDown = false;
         // Both properties must be present; when either is null, including every device without
         // WLAN, linkDown stays false and the second phrase is used.
         if (swportStatus != null && wlanState != null)
         {
            linkDown = (wlanState.getValue() == 9  && swportStatus.isNoLink() == true);
         }
         // wired port has no link while the Wlan state is 9

         String value = linkDown ? PhraseTags.getPhraseText(4212) : PhraseTags.getPhraseText(487);
         setValue(index, value);
      }
      else if (VAR_TABLE[index].equalsIgnoreCase(VARNAME_UDI_CLASS_OF_DEVICE))
      {
         setValue(index, theUDI.getClassOfDevice());
      }
      else if (VAR_TABLE[index].equalsIgnoreCase(VARNAME_UDI_DEVICE_DESC))
      {
         setValue(index, theUDI.getDeviceDescription());
      }
      else if (VAR_TABLE[index].equalsIgnoreCase(VARNAME_UDI_DEVICE_MODEL))
      {
         setValue(index, theUDI.getDeviceModel());
      }
      else if (VAR_TABLE[index].equalsIgnoreCase(VARNAME_UDI_VERSION_STRING))
      {
         setValue(index, theUDI.getUDIVersionString());
      }
      else if (VAR_TABLE[index].equalsIgnoreCase(VARNAME_UDI_SERIAL_NUMBER))
      {
         setValue(index, theUDI.getSerialNumber());
      }
      else if(VAR_TABLE[index].equalsIgnoreCase(VARNAME_TIME))
      {
         setValue(index, TimeFormat.formatTimeString(System.currentTimeMillis()));
      }
      else if(VAR_TABLE[index].equalsIgnoreCase(VARNAME_TIMEZONE))
      {
         setValue(index, TimeFormat.getConfigTimeZoneName());
      }
      else if(VAR_TABLE[index].equalsIgnoreCase(VARNAME_DATE))
      {
         Date date =new Date();
         date.setTime(System.currentTimeMillis());
         setValue(index, TimeFormat.formatDateString(date));
      }
      else if (VAR_TABLE[index].startsWith(VARNAME_KEM_LOADINFO_N))
      {
         // Takes the digits after the prefix as the KEM index, for example "…_2" gives
         // getInstance(2); a non-numeric suffix throws NumberFormatException, which update does
         // not catch.
         setValue(index, KEMProperty.getInstance(Integer.parseInt(VAR_TABLE[index].substring(VARNAME_KEM_LOADINFO_N.length()))).getLoadName());
      }
      else if (VAR_TABLE[index].startsWith(VARNAME_KEM_UDI_CLASS_N))
      {
         setValue(index, KEMProperty.getInstance(Integer.parseInt(VAR_TABLE[index].substring(VARNAME_KEM_UDI_CLASS_N.length()))).getKEMUDI().getClazz());
      }
      else if (VAR_TABLE[index].startsWith(VARNAME_KEM_UDI_NAME_N))
      {
         setValue(index, KEMProperty.getInstance(Integer.parseInt(VAR_TABLE[index].substring(VARNAME_KEM_UDI_NAME_N.length()))).getKEMUDI().getName());
      }
      else if (VAR_TABLE[index].startsWith(VARNAME_KEM_UDI_VERID_N))
      {
         setValue(index, KEMProperty.getInstance(Integer.parseInt(VAR_TABLE[index].substring(VARNAME_KEM_UDI_VERID_N.length()))).getKEMUDI().getVersion());
      }
      else if (VAR_TABLE[index].startsWith(VARNAME_KEM_UDI_SN_N))
      {
         setValue(index, KEMProperty.getInstance(Integer.parseInt(VAR_TABLE[index].substring(VARNAME_KEM_UDI_SN_N.length()))).getKEMUDI().getSerialNumber());
      }
      // headsets
      else if (VAR_TABLE[index].startsWith(VARNAME_HEADSET_USB_PORT_N))
      {
         // The port label is a localized phrase followed by a fixed "USB"; the AUX branch below
         // differs only in its suffix.
         setValue(index, PhraseTags.getPhraseText(4865) + ": " + "USB");
      }
      else if (VAR_TABLE[index].startsWith(VARNAME_HEADSET_USB_VERSION_N))
      {
         setValue(index, PhraseTags.getPhraseText(476) + ": " + PropertyHelper.getStringPropertyValue("device.settings.mediamanager.usbheadsetfirmwareversion"));
      }
      else if (VAR_TABLE[index].startsWith(VARNAME_HEADSET_USB_STATUS_N))
      {
         // The USB entries pass headset index 2 to HeadsetHelper and the AUX entries pass 1.
         setHeadsetUpgradeValue(index, 2);
      }
      else if (VAR_TABLE[index].startsWith(VARNAME_HEADSET_USB_TIME_N))
      {
         // Stores the completion time only after a finished upgrade; otherwise the entry is empty.
         setHeadsetUpgradeTime(index, 2);
      }
      else if (VAR_TABLE[index].startsWith(VARNAME_HEADSET_AUX_PORT_N))
      {
         setValue(index, PhraseTags.getPhraseText(4865)+ ": " + "AUX");
      }
      else if (VAR_TABLE[index].startsWith(VARNAME_HEADSET_AUX_VERSION_N))
      {
         setValue(index, PhraseTags.getPhraseText(476)+ ": " + PropertyHelper.getStringPropertyValue("device.settings.mediamanager.auxheadsetfirmwareversion"));
      }
      else if (VAR_TABLE[index].startsWith(VARNAME_HEADSET_AUX_STATUS_N))
      {
         setHeadsetUpgradeValue(index, 1);
      }
      else if (VAR_TABLE[index].startsWith(VARNAME_HEADSET_AUX_TIME_N))
      {
         setHeadsetUpgradeTime(index, 1);
      }
      // radio range, BT, conference state, voice bandwidth, always on and upgrade source
      else if (VAR_TABLE[index].startsWith(VARNAME_HEADSET_USB_RADIO_RANGE_N))
      {
         // Each optional capability entry combines a localized label with the controller's
         // readable value, using the USB or AUX controller according to the key.
         String radioRange = HeadsetController.getUsbHeadsetController().getReadableRadioRange();
         setValue(index, PhraseTags.getPhraseText(5494) + ": " + radioRange);
      }
      else if (VAR_TABLE[index].startsWith(VARNAME_HEADSET_AUX_RADIO_RANGE_N))
      {
         String radioRange = HeadsetController.getAuxHeadsetController().getReadableRadioRange();
         setValue(index, PhraseTags.getPhraseText(5494) + ": " + radioRange);
      }
      else if (VAR_TABLE[index].startsWith(VARNAME_HEADSET_USB_BANDWIDTH_N))
      {
         String bandwidth = HeadsetController.getUsbHeadsetController().getReadableVoiceBandwidth();
         setValue(index, PhraseTags.getPhraseText(5495) + ": " + bandwidth);
      }
      else if (VAR_TABLE[index].startsWith(VARNAME_HEADSET_AUX_BANDWIDTH_N))
      {
         String bandwidth = HeadsetController.getAuxHeadsetController().getReadableVoiceBandwidth();
         setValue(index, PhraseTags.getPhraseText(5495) + ": " + bandwidth);
      }
      else if (VAR_TABLE[index].startsWith(VARNAME_HEADSET_USB_BT_N))
      {
         String btAdmin = HeadsetController.getUsbHeadsetController().getReadableBtAdminState();
         setValue(index, PhraseTags.getPhraseText(5496) + ": " + btAdmin);
      }
      else if (VAR_TABLE[index].startsWith(VARNAME_HEADSET_AUX_BT_N))
      {
         String btAdmin = HeadsetController.getAuxHeadsetController().getReadableBtAdminState();
         setValue(index, PhraseTags.getPhraseText(5496) + ": " + btAdmin);
      }
      else if (VAR_TABLE[index].startsWith(VARNAME_HEADSET_USB_CONFERENCE_N))
      {
         String confState = HeadsetController.getUsbHeadsetController().getReadableConfState();
         setValue(index, PhraseTags.getPhraseText(5497) + ": " + confState);
      }
      else if (VAR_TABLE[index].startsWith(VARNAME_HEADSET_AUX_CONFERENCE_N))
      {
         String confState = HeadsetController.getAuxHeadsetController().getReadableConfState();
         setValue(index, PhraseTags.getPhraseText(5497) + ": " + confState);
      }
      else if (VAR_TABLE[index].startsWith(VARNAME_HEADSET_USB_ALWAYSON_N))
      {
         String alwaysOnAdmin = HeadsetController.getUsbHeadsetController().getReadableAlwaysOnState();
         setValue(index, PhraseTags.getPhraseText(5562) + ": " + alwaysOnAdmin);
      }
      else if (VAR_TABLE[index].startsWith(VARNAME_HEADSET_AUX_ALWAYSON_N))
      {
         String alwaysOnAdmin = HeadsetController.getAuxHeadsetController().getReadableAlwaysOnState();
         setValue(index, PhraseTags.getPhraseText(5562) + ": " + alwaysOnAdmin);
      }
      else if (VAR_TABLE[index].startsWith(VARNAME_HEADSET_USB_UPGRADE_METHOD_N))
      {
         String source = HeadsetController.getUsbHeadsetController().getReadableUpgradeSource();
         setValue(index, PhraseTags.getPhraseText(5508) + ": " + source);
      }
      else if (VAR_TABLE[index].startsWith(VARNAME_HEADSET_AUX_UPGRADE_METHOD_N))
      {
         String source = HeadsetController.getAuxHeadsetController().getReadableUpgradeSource();
         setValue(index, PhraseTags.getPhraseText(5508) + ": " + source);
      }
      else if (VAR_TABLE[index].startsWith(VARNAME_KEM_UDI_DESC_N))
      {
         // Checked after the headset keys; no earlier prefix is a prefix of this one, so the order
         // of these branches does not change which one matches.
         setValue(index, KEMProperty.getInstance(Integer.parseInt(VAR_TABLE[index].substring(VARNAME_KEM_UDI_DESC_N.length()))).getKEMUDI().getDescription());
      }
      // run GC at most once per GC_INTERVAL before reading the heap free memory
      else if (VAR_TABLE[index].equalsIgnoreCase(VARNAME_JAVA_HEAP_FREE_MEMORY))
      {
         // Throttles collection to one per GC_INTERVAL: a read at 10000 ms collects and sets the
         // limit to 13000, a read at 12000 reuses freeMemory, and a read at 13001 collects again.
         if (System.currentTimeMillis() > gcAllowedTime)
         {
            Runtime.getRuntime().gc();
            freeMemory = Runtime.getRuntime().freeMemory();
            gcAllowedTime = System.currentTimeMillis() + GC_INTERVAL;
            if (TraceDefaults.checkLevel(Level.DEBUG))
            {
               TraceDefaults.traceInterface.debug(getClass().getName(), "?", "Run garbage collection before getting JVM heap free memory");
            }
         }
         // Stored as a plain number with no unit text added.
         setValue(index, Long.toString(freeMemory));
      }
      // Run time service mode switching
      else if (VAR_TABLE[index].equalsIgnoreCase(VARNAME_SERVICE_MODE))
      {
          // An empty value is stored when the deploy-mode property does not exist, so the cast is
          // never reached without it.
          if(Property.propertyExists("device.settings.config.deploymode")) {
            setValue(index, ((DeviceAccessModeProperty)Property.getProperty("device.settings.config.deploymode")).toString(false));
          }
          else {
            setValue(index, "");
          }
      }
      else if (VAR_TABLE[index].equalsIgnoreCase(VARNAME_SERVICE_DOMAIN))
      {
           // The domain is reported only in off-premises mode; otherwise the entry is empty.
           if(EdgeUtilities.isInOffPremMode()) {
              setValue(index, NativeEdge.getDomain());
           }
           else {
              setValue(index, "");
           }
      }
      else if (VAR_TABLE[index].equalsIgnoreCase(VARNAME_SERVICE_STATE))
      {
              // Always filled from the current edge state, with no existence check.
              setValue(index, EdgeStateProperty.toString(EdgeStateProperty.getState(), true));
      }
      else
      {
         // Not a local key, so update goes on to the property-manager lookup for this index.
         done = false;
      }
      return done;
   }

   /**
    * Marks the property as changed; the value array is left as it is.
    */
   public void checkPropertyStore()
   {
      setPropertyChanged();
   }

   /**
     * Writes the device information as XML, using the tags of TAG_TABLE.
     */
    public final void toXml(FileWriter fw)
    {

      // The anonymous frame takes its tags from the static TAG_TABLE and its values from this
      // instance, so the two must come from the same setTables run.
      XmlFrameableListImpl frame = new XmlFrameableListImpl()
      {
        private static final String MY_TAG = "DeviceInformation";

        protected String[] getTagList()
        {
          return TAG_TABLE;
        }

        protected void printValue(FileWriter fileWriter, int index)
        {
          // The "udi" element prints all five of the phone's UDI values live, one per line,
          // instead of the single stored value at its index.
          if(getTagList()[index].equalsIgnoreCase("udi"))
          {
            fileWriter.println(theUDI.getClassOfDevice());
            fileWriter.println(theUDI.getDeviceDescription());
            fileWriter.println(theUDI.getDeviceModel());
            fileWriter.println(theUDI.getUDIVersionString());
            fileWriter.println(theUDI.getSerialNumber());
          }
          else
          {
            // Other tags, including the add-on module udi tags and headset headings, print only
            // the stored value at their own index.
            fileWriter.print(NativeDevInfoProperty.this.getValue(index));
          }
        }

        protected void printTagName(FileWriter writer)
        {
          writer.print(MY_TAG);
        }

        protected void printValue(FileWriter writer)
        {
          // Writes one element per index whose tag is not NON_TAG, in table order; the overloaded
          // two-argument printValue supplies each element's content.
          String tags[] = getTagList();
          for (int i = 0; i< tags.length; i++)
          {
            if(!tags[i].equals(NON_TAG))
            {
             printOpenTag(writer, tags[i]);
             printValue(writer, i);
             printCloseTag(writer, tags[i]);
            }
          }
        }
      };
      // the xml output starts with the version string
      fw.print(new XmlVersionString().xmlToString());
      // The frame writes its output after the version string, so the declaration comes first in
      // the file.
      frame.toXml(fw);
    }

    /**
     * Stores a localized upgrade-status line for one headset, or an empty value when there is no
     * status to report.
     */
    private void setHeadsetUpgradeValue(int field , int headsetIndex)
    {
       String value = "";
       // An upgrade in progress takes priority; the completed-upgrade result is checked only when
       // no upgrade is running.
       if (HeadsetHelper.isCiscoHeadsetUpgrading(headsetIndex) == true)
       {
          value = PhraseTags.getPhraseText(1365);
       }
       else if (HeadsetHelper.isUpgradeComplete(headsetIndex) == true)
       {
          // Result 0 selects one phrase; any other result selects the other.
          if (HeadsetHelper.getUpgradeResult(headsetIndex) == 0)
          {
             value = PhraseTags.getPhraseText(1115);
          }
          else
          {
             value = PhraseTags.getPhraseText(724);
          }
       }

       // Neither in progress nor complete leaves value empty, so no label is added and the entry
       // is blank.
       if (value.equals(""))
       {
          setValue(field, "");
       }
       else
       {
          setValue(field, PhraseTags.getPhraseText(5359)+ ": " + value);
       }
    }

    /**
     * Stores the label and upgrade time for one headset, but only when an upgrade has completed
     * and none is running.
     */
    private void setHeadsetUpgradeTime(int field , int headsetIndex)
    {
       String label = PhraseTags.getPhraseText(5360) + ": ";
       if (HeadsetHelper.isCiscoHeadsetUpgrading(headsetIndex) == false && HeadsetHelper.isUpgradeComplete(headsetIndex) == true)
       {
         setValue(field, label + HeadsetHelper.getUpgradeTime(headsetIndex));
       }
       else   // no output for other cases
       {
         setValue(field, "");
       }
    }
}
