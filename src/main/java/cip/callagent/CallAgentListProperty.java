/*
 * Keeps an ordered in-memory list of call agent entries (call control, TFTP and SRST servers) as a
 * named property and answers selection queries over it. Entries are appended only by addListItem,
 * which marks the property changed; clear empties the list. Every query scans from index 0 upward,
 * so list order acts as priority. Each ListItem holds fixed names, addresses, port, type and
 * security level, plus a mutable status, register address and validity flag; its status setters
 * mark the enclosing property changed through the outer instance. The address getters choose among
 * the register address, the IPv4 and IPv6 names and resolved hosts, using the device's addressing
 * and preference mode properties.
 */
package cip.callagent;

import cip.edge.EdgeUtilities;
import cip.io.IpAddress;
import cip.io.NetUtil;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.Property;
import cip.setg.IPAddressingModeProperty;
import cip.setg.IPPreferenceModeProperty;
import cip.setg.StatusProperty;
import cip.sipcc.SipEnhancedAlarmInfo;
import cip.sys.SystemManager;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.IOException;
import java.util.Vector;

public final class CallAgentListProperty extends Property {
    /**
     * Returned by getClassVersion.
     */
    private static final int PROPERTY_VERSION = 1;
    /**
     * Key that isRegistered uses to fetch the shared instance from the property manager.
     */
    public static final String PROPERTY_NAME = "device.settings.ccmlist";

    /**
     * Type codes stored in ListItem.callManagerType and compared against getTypeOrdinal;
     * getTypeString turns them into labels.
     */
    public static final int TYPE_CALL_MANAGER = 0;
    public static final int TYPE_CALL_TFTP = 1;
    public static final int TYPE_CALL_SRST = 2;

    //security levels
    public static final int NON_SECURE = 0;
    /**
     * Security levels stored per entry; addListItem publishes a status message for NOT_IN_CTL, and
     * getSecurityLevelString gives their labels.
     */
    public static final int AUTHENTICATED = 1;
    public static final int ENCRYPTED = 2;
    public static final int NOT_IN_CTL = 3;

    //registration statuses
    public static final int NOT_CONNECTED = 0;
    /**
     * Status codes held in ListItem.currentStatus; ACTIVE is what isRegistered, getActiveValidCcm
     * and getAllValidCcm look for.
     */
    public static final int STANDBY = 1;
    public static final int ACTIVE = 2;
    public static final int UNAVAILABLE = 3;

    /**
     * Holds ListItem objects only. Items are added only by addListItem and removed only by clear,
     * so each item's position equals its index here.
     */
    private Vector ccmList = new Vector();

    /**
     * When true, debug output is written whatever the trace level; it starts false.
     */
    private static boolean verbose = false;
    
    /**
     * Writes only when verbose is set or the trace level allows DEBUG; ListItem also uses this
     * method through the outer instance.
     */
    private void debug(String text)  {
        if (verbose || TraceDefaults.checkLevel(Level.DEBUG))
            TraceDefaults.traceInterface.debug(getClass().getName(), "?", text);
    }

    /**
     * Appends a call agent to the list; its position is the current list size.
     * A call agent that is not in the CTL publishes a status message.
     *
     * @param name     host name or IPv4 address
     * @param name6    IPv6 host name or address
     * @param ip
     * @param ipv6
     * @param registerAddress
     * @param port
     * @param connectionType
     * @param currentSecurityStatus
     * @param isValid
     */
    public void addListItem(String name, String name6, String ip, String ipv6, String registerAddress, int port, int connectionType, int currentSecurityStatus, boolean isValid) {
        // The position is the size before the append, so the first entry gets 0, the next 1, and
        // so on. Every new entry starts NOT_CONNECTED.
        ccmList.addElement(
            new ListItem(ccmList.size(), name, name6, ip, ipv6, registerAddress, port, connectionType, currentSecurityStatus, NOT_CONNECTED, isValid));
        
        // The status text combines a localized phrase with the ip argument, not the name; the
        // status property is fetched without a null check, so it must already be registered.
        if (currentSecurityStatus == NOT_IN_CTL){
            // publish status message
             StatusProperty stsProp = (StatusProperty)SystemManager.getPropertyManager().getProperty("device.settings.status.messages");
             stsProp.persistValue(PhraseTags.getPhraseText(755) + " : " + ip);
             debug("TFTP not authorized : " + ip);
        }        
                        
        // Marked changed after every append, including one that also published a status message.
        setPropertyChanged();
    }

    /** @return int */
    public int getListSize() {
        return ccmList.size();
    }

    public int getValidListSize() {
        // Counts valid entries of every type. For example, three entries with only the second
        // invalid give 2.
        int index = 0;
        int size = 0;
        while(index < ccmList.size()) {
            ListItem item = (ListItem) ccmList.elementAt(index);
            if(item.isValid()) {
                size++;
            }
            index++;
        }

        return size;
    }

    /**
     * @param hostname may be a name or and IP address (v4 or v6)
     */
    public ListItem getListItem(String hostname) {
        // Returns the first match in list order. IPv4 address and name are compared with equals;
        // the two IPv6 fields go through IpAddress.compareIPv6Address. A null hostname returns
        // null without scanning.
        ListItem itemFound = null;
        if(hostname==null)
            return itemFound;
        for ( int i=0; i<ccmList.size(); i++) {
            ListItem item = (ListItem) ccmList.elementAt(i);
            if (item.callManagerIp.equals(hostname) || 
                 IpAddress.compareIPv6Address(item.callManagerIpv6, hostname) ||
                 item.callManagerName.equals(hostname) ||
                 IpAddress.compareIPv6Address(item.callManagerName6, hostname)) {
                itemFound = item;
                break;
            }
        }
        return itemFound;
    }

    public ListItem getCcmItem(int index) {
        // Indexes at or past the end give null instead of an exception.
        if (index >= ccmList.size()) {
            return null;
        }

        return ((ListItem) ccmList.elementAt(index));
    }

    public final ListItem getTftpCcm() {
        ListItem tftpItem = null;

        // First valid TFTP entry in list order, or null if there is none.
        for (int i = 0; i < ccmList.size(); ++i) {
            ListItem item = (ListItem) ccmList.elementAt(i);
            if ((item.getTypeOrdinal() == TYPE_CALL_TFTP) && item.isValid()) {
                tftpItem = item;
                break;
            }
        }

        return tftpItem;
    }

    public final ListItem getValidCcm(int priority) {
        // A priority outside 0 to size-1 falls back to the first valid call-manager entry, which
        // never returns a TFTP entry.
        if (priority < 0 || priority >= ccmList.size()) {
            return getFirstValidCcm();
        }

        ListItem listItem = null;

        // validCount counts only valid call-manager and TFTP entries, so priority is a rank among
        // them, not a list index. With [invalid CM, valid TFTP, valid CM] and priority 1, the TFTP
        // entry raises the count to 1 and the CM at index 2 is returned; with too few such entries
        // the result is null.
        int validCount = 0;
        for( int i = 0; i < ccmList.size(); i++) {
            ListItem item = (ListItem) ccmList.elementAt(i);

            if (((item.getTypeOrdinal() == TYPE_CALL_TFTP) ||
                 (item.getTypeOrdinal() == TYPE_CALL_MANAGER)) &&
                item.isValid()) {

                if (validCount == priority) {
                    listItem = item;
                    break;
                }
                ++validCount;
            }
        }
        return listItem;
    }
    
    /*
     * Get all the valid CUCMs that are active
     */   
     public final Vector getAllValidCcm(){
       // Builds a new Vector with the same item objects, keeping list order: call-manager entries
       // that are both ACTIVE and valid.
       Vector validCcmCollection = new Vector();
       int i = 0;
       for(i = 0; i < ccmList.size(); ++i) {
           ListItem item = (ListItem) ccmList.elementAt(i);
           if ((item.getTypeOrdinal() == TYPE_CALL_MANAGER) && 
               (item.getStatusOrdinal() == CallAgentListProperty.ACTIVE)&& 
                item.isValid()){
               validCcmCollection.addElement(item);
           }
       }
       return validCcmCollection;
       
     }

     public final Vector getAllValidTftp(){
         // All valid TFTP entries, whatever their status, in list order.
         Vector tftpCollection = new Vector();
         int i = 0;
         for(i = 0; i < ccmList.size(); ++i) {
             ListItem item = (ListItem) ccmList.elementAt(i);
             if ((item.getTypeOrdinal() == TYPE_CALL_TFTP) &&
                  item.isValid()){
                 tftpCollection.addElement(item);
             }
         }
         return tftpCollection;
     }
     
    /*
     *  get the active CUCM
     */
     public final ListItem getActiveValidCcm(){
        // First call-manager entry that is ACTIVE and valid; SRST and TFTP entries are skipped
        // even when active.
        ListItem currentCallMgr = null;
        for(int i = 0; i < ccmList.size(); ++i) {
            ListItem item = (ListItem) ccmList.elementAt(i);
            if (item.getStatusOrdinal() == ACTIVE && item.isValid() &&( item.getTypeOrdinal() == TYPE_CALL_MANAGER)){
               currentCallMgr = item;
               break;
            }
        }
        return currentCallMgr;
     }

    /**
     * First valid call-manager entry, whatever its status; getValidCcm also falls back to this.
     */
    public final ListItem getFirstValidCcm() {
        ListItem listItem = null;
        for (int i = 0; i < ccmList.size(); ++i) {
        	ListItem item = (ListItem) ccmList.elementAt(i);
            if (item.isValid() && (item.getTypeOrdinal() == TYPE_CALL_MANAGER)) {
                listItem = item;
                break;
            }
        }
        return listItem;
    }

    public void clear() {
        // After clearing, the next addListItem starts positions again at 0.
        ccmList.removeAllElements();
        setPropertyChanged();
    }

    public int getClassVersion() {
        return PROPERTY_VERSION;
    }

    public boolean contains(ListItem item)  {
        return ccmList.contains(item);
    }


    public final void readAttributes(DataInput in) throws EOFException, IOException {
    }

    public final void writeAttributes(DataOutput out) throws IOException {
    }

    /**
     * One line per entry, in index order, each built by ListItem.toString.
     */
    public String toString() {
        StringBuffer buf = new StringBuffer();

        buf.append("\n");
        for (int i = 0; i < getListSize(); ++i) {
            buf.append(getCcmItem(i).toString());
            buf.append("\n ");
        }
        return buf.toString();
    }

    /**
     * An inner, non-static class, so each item can call the outer debug and setPropertyChanged.
     * Names, addresses, port, type, security level and position are final; status, register
     * address and validity change after construction.
     */
    public final class ListItem {
        private final String callManagerIp;
        private final String callManagerIpv6;
        private final String callManagerName;
        private final String callManagerName6;
        /**
         * Address the entry actually registered on; the two-argument setConnectionStatus replaces
         * it. When non-empty it takes precedence in getIpAddress.
         */
        private String registerAddress;
        private final int callManagerPort;
        private final int callManagerType;
        private final int securityLevel;
        /**
         * One of NOT_CONNECTED, STANDBY, ACTIVE or UNAVAILABLE in normal use; other values give
         * empty or fallback labels.
         */
        private int currentStatus;
        /**
         * Can change from false to true when the entry becomes ACTIVE with a registering device;
         * nothing shown sets it back to false.
         */
        private boolean isValid;
        /**
         * Index in the list at the time of the append.
         */
        private final int position;

        private ListItem() {
            this(
                0, "CiscoCM1",  "CiscoCM1", "CiscoCM1", "CiscoCM1", "CiscoCM1", 
                2000, TYPE_CALL_MANAGER, NON_SECURE, NOT_CONNECTED, true);
        }

        /**
         * Package-private; addListItem always passes NOT_CONNECTED as the initial connection
         * status.
         */
        ListItem(int position, String name, String name6, String ip, String ipv6, String registerAddress,
                 int port, int type, int currentSecurityStatus, int connectionstatus, boolean isValid) {
            this.callManagerName = name;
            this.callManagerName6 = name6;
            this.callManagerIp = ip;
            this.callManagerIpv6 = ipv6;
            this.registerAddress = registerAddress;
            this.callManagerPort = port;
            this.callManagerType = type;
            this.securityLevel = currentSecurityStatus;
            this.currentStatus = connectionstatus;
            this.isValid = isValid;
            this.position = position;
        }

        public void setConnectionStatus(int status) {
            // Setting the current status again does nothing and does not mark the property
            // changed. This overload leaves the register address, validity and the class-wide flag
            // alone.
            if (currentStatus != status) {

debug("setConnectionStatus():status="+status);

                currentStatus = status;
                CallAgentListProperty.this.setPropertyChanged();
            }
        }

        public void setConnectionStatus(String registeringDevice, int status) {
            // This is used to set status for CM when register.
            isActiveCucmStatusChanged = (currentStatus != status) && (status == ACTIVE) ;
            // The flag set just above is class-wide and is rewritten on every call: true only when
            // this call changes the status to ACTIVE. It therefore reflects only the latest call
            // on any entry.
            if (currentStatus != status) {
                debug("CHANGING STATUS:" 
                    + currentStatus + " ---> " + status + " for " + registeringDevice);

                currentStatus = status;
                
                // With a null device the status still changes, but the register address, validity
                // and alarm info stay as they were.
                if (registeringDevice != null){
                    // Stored after IpAddress.stripIpv6, so later comparisons and getters see the
                    // processed form.
                    registerAddress = IpAddress.stripIpv6(registeringDevice);
                    if (status == ACTIVE){
                        // An ACTIVE registration makes the entry valid, so it becomes visible to
                        // getAllValidCcm, getActiveValidCcm and the other valid-only queries.
                        if (!isValid){
                            isValid = true;
                            debug("Correct isValid to:"+ isValid + " for active server " + registeringDevice);
                        }
                        // when updating the active CM address, update the alarm info as well
                        if(Property.propertyExists("device.deregistration.alarm.info.0")){
                            // The alarm property is touched only if it exists, so devices without
                            // it skip this step.
                            SipEnhancedAlarmInfo alarmInfoProp= (SipEnhancedAlarmInfo)SystemManager.getPropertyManager().getProperty("device.deregistration.alarm.info.0");
                            alarmInfoProp.updateActiveCUCMIP();
                        }
                    }
                }

                // Marked changed once per real status change, after all the fields above are
                // updated.
                CallAgentListProperty.this.setPropertyChanged();
            }
            else if (registeringDevice != null && !registeringDevice.equals("") && !registeringDevice.equals(registerAddress)) {
                // status is the same, but may register on other ipv6 address
                debug("CHANGING registerring address:" + registeringDevice + ", status:" + status);
                // The status is unchanged, but a non-empty device that differs from the stored
                // address still replaces it and marks the property changed. The raw argument is
                // compared with the stored, already-stripped value.
                registerAddress = IpAddress.stripIpv6(registeringDevice);
                CallAgentListProperty.this.setPropertyChanged();                
            }
        }


        public int getStatusOrdinal() {
            return currentStatus;
        }

        /**
         * Untranslated labels, used by toString. NOT_CONNECTED gives a single space and an unknown
         * code gives an empty string.
         */
        public String getStatusStringNoTrans() {
            String status = "";

            switch (currentStatus) {
                case NOT_CONNECTED: {
                    status = " ";
                    break;
                }
                case STANDBY: {
                    status = "Standby";
                    break;
                }
                case ACTIVE: {
                    status = "Active";
                    break;
                }
                case UNAVAILABLE: {
                    status = "Unavailable";
                    break;
                }
                default: {
                    break;
                }
            }

            return status;
        }

        /**
         * Same mapping as getStatusStringNoTrans, but the labels come from the localized phrase
         * table.
         */
        public String getStatusString() {
            String status = "";

            switch (currentStatus) {
                case NOT_CONNECTED: {
                    status = " ";
                    break;
                }
                case STANDBY: {
                    status = PhraseTags.getPhraseText(416);
                    break;
                }
                case ACTIVE: {
                    status = PhraseTags.getPhraseText(415);
                    break;
                }
                case UNAVAILABLE: {
                    status = PhraseTags.getPhraseText(417);
                    break;
                }
                default: {
                    break;
                }
            }

            return status;
        }

        public int getSecurityLevel() {
            return securityLevel;
        }

        /**
         * Codes outside the four levels are shown as UNKNOWN.
         */
        public String getSecurityLevelString() {
            String status = "UNKNOWN";

            switch (securityLevel) {
                case NON_SECURE: {
                    status = "NON_SECURE";
                    break;
                }
                case AUTHENTICATED: {
                    status = "AUTHENTICATED";
                    break;
                }
                case ENCRYPTED: {
                    status = "ENCRYPTED";
                    break;
                }
                case NOT_IN_CTL: {
                    status = "NOT_IN_CTL";
                    break;
                }

                default: {
                    break;
                }
            }

            return status;
        }

        public int getTypeOrdinal() {
            return callManagerType;
        }

        /**
         * The call-manager label depends on the EdgeUtilities mode check, made on each call; an
         * unknown type gives an empty string.
         */
        public String getTypeString() {
            String type = "";

            switch (callManagerType) {
                case TYPE_CALL_MANAGER: {
                    if (EdgeUtilities.isInHuronMode()) {
                        type = "CMS";
                    } else {
                        type = "CUCM";
                    }
                    break;
                }
                case TYPE_CALL_TFTP: {
                    type = "TFTP";
                    break;
                }
                case TYPE_CALL_SRST: {
                    type = "SRST";
                    break;
                }
                default: {
                    break;
                }
            }

            return type;
        }

        public int getPort() {
            return callManagerPort;
        }

        public String getName() {
            return callManagerName;
        }

        public String getV6Name() {
            return callManagerName6;
        }

        public String getIpAddress() {
            String ipAddress = getRegisterAddress();
            debug("current registerAddress: " + ipAddress);
            if( ipAddress.equals("")) {
                // Let's check IPAddressingModeProperty
                IPAddressingModeProperty ipAddrModeProp = (IPAddressingModeProperty) Property.getProperty("device.settings.config.ipaddressingmode");
                // The addressing mode property is read on every call, so a mode change affects the
                // next lookup.
                if(ipAddrModeProp.onlyOperateIpV4Mode()) {
                    ipAddress = getIPv4Address();
                }
                else if(ipAddrModeProp.onlyOperateIpV6Mode()) {
                    ipAddress = getIpv6Address();
                }
                else { // dual mode, let's consider IPPreferenceModeProperty
                    ipAddress = getPrefIpAddress();
                } 

                // An empty result from the chosen family falls back to the IPv4 name.
                if (ipAddress.equals("")) { // defence code
                    ipAddress = getName();
                }
            } // end checking registerAddress == ""
    		
    		  debug("current ipAddress: " + ipAddress);
    		  return ipAddress;
        }

        private String getPrefIpAddress() {
            String prefIpAddress = "";
            IPPreferenceModeProperty ipPreModeProp = (IPPreferenceModeProperty)
                    Property.getProperty("device.settings.config.ippreferencemode");

            //prefer IPv4
            if (ipPreModeProp.getValue() == 0){
                prefIpAddress = getIPv4Address();
                if(!prefIpAddress.equals("") && !prefIpAddress.equals("0.0.0.0")) {                    
                    return prefIpAddress;
                }
                else {
                    prefIpAddress = getIpv6Address();
                    if(!prefIpAddress.equals("") && !prefIpAddress.equals("::")) {                       
                        return prefIpAddress;
                    }
                }
            }
            else {
                prefIpAddress = getIpv6Address();
                if(!prefIpAddress.equals("") && !prefIpAddress.equals("::")) {                        
                    return prefIpAddress;
                }
                // prefer IPv6: fall back to IPv4
                else if (ipPreModeProp.getValue() == 1) {
                    prefIpAddress = getIPv4Address();
                    if(!prefIpAddress.equals("") && !prefIpAddress.equals("0.0.0.0")) {                        
                        return prefIpAddress;
                    }
                }
            }
            return prefIpAddress;            
        }

        /*
         * Return the address in URI format, IPv6 addresses in brackets
         */
        public String getIpAddressForUri() {
            // IPv6 literals are bracketed, as URI host syntax needs to keep their colons apart
            // from a port; IPv4 addresses and names pass unchanged.
            String ipAddressUri = getIpAddress();
            if( IpAddress.isIpv6Address(ipAddressUri)) {
                ipAddressUri = "[" + ipAddressUri + "]";
            }
            debug("current ipAddress for Uri: " + ipAddressUri);
            return ipAddressUri;
        }

        public String getIPv4Address(){
            String realIpv4V4Address = "";
            if(getTypeOrdinal() == TYPE_CALL_MANAGER){
                if(callManagerName != null && callManagerName.length() > 0){
                    if(IpAddress.isIpv4Address(callManagerName)){ // Is an IP v4 address
                        return callManagerName;
                    }
                    else if(IpAddress.isHostName(callManagerName)){ // Is an IP v4 host name
                        realIpv4V4Address = NetUtil.getIPv4HostByName(callManagerName,true);
                        if(realIpv4V4Address.equals("0.0.0.0") || realIpv4V4Address.equals(callManagerName)){
                            return callManagerName; // not resolved, fall back to the name
                        }
                        else{
                            return realIpv4V4Address;
                        }
                    }
                    else {
                        return callManagerName;
                    }
                }
                else{
                    return "";
                }
            }
            else {
                return callManagerIp;
            }
        }

        /**
         * Mirrors getIPv4Address for the IPv6 name: a literal is returned directly, a host name is
         * resolved, and :: or an echoed name falls back to the name. An empty name gives "", and
         * non-call-manager entries return the stored IPv6 address.
         */
        public String getIpv6Address(){
        	String realIpv6V6Address = "";
            if(getTypeOrdinal() == TYPE_CALL_MANAGER){
                if(callManagerName6 != null && callManagerName6.length() > 0){
                	if(IpAddress.isIpv6Address(callManagerName6)){ // Is an IP v6 address
                        return callManagerName6;
                    }
                    else if(IpAddress.isHostName(callManagerName6)){ // Is an IP v6 host name
                    	realIpv6V6Address = NetUtil.getIPv6HostByName(callManagerName6,true);
                        if(realIpv6V6Address.equals("::") || realIpv6V6Address.equals(callManagerName6)){
                            return callManagerName6; // not resolved, fall back to the name
                        }
                        else{
                            return realIpv6V6Address;
                        }
                    }
                    else{
                        return callManagerName6;
                    }
                }
                else {
                    return ""; 
                }
            }
            else {
                return callManagerIpv6;
            }
        }

        public String getRegisterAddress(){
            return registerAddress;            
        }

        public boolean isValid() {
            return(isValid);
        }

        /**
         * Diagnostic text with the numeric codes followed by their labels; the status uses the
         * untranslated form so logs do not depend on language.
         */
        public String toString() {
            StringBuffer buf = new StringBuffer();
            buf.append(" V4Name= ");
            buf.append(getName());
            buf.append(" V6Name= ");
            buf.append(getV6Name());
            buf.append(" Address= ");
            buf.append(callManagerIp);
            buf.append(" IPv6Address= ");
            buf.append(callManagerIpv6);
            buf.append(" RegisterAddress= ");
            buf.append(registerAddress);
            buf.append(" Port= ");
            buf.append(getPort());
            buf.append(" Security= ");
            buf.append(securityLevel);
            buf.append("(");
            buf.append(getSecurityLevelString());
            buf.append(")");
            buf.append(" Type= ");
            buf.append(callManagerType);
            buf.append("(");
            buf.append(getTypeString());
            buf.append(")");
            buf.append(" Valid= ");
            buf.append(isValid());
            buf.append(" Status= ");
            buf.append(currentStatus);
            buf.append("(");
            buf.append(getStatusStringNoTrans());
            buf.append(")");

            return buf.toString();
        }

    }
    
    /**
     * @param item
     * @return server name
     */
    public static String getServerName(ListItem item){
       // A null item gives "". With a register address, the result starts as that address. For an
       // IPv4 literal it becomes the IPv4 name if that is a host name. For an IPv6 literal it
       // becomes the IPv6 name if that is a host name, otherwise the IPv4 name if that one is. For
       // example, an IPv6 register address with a literal IPv6 name and a host-name IPv4 name
       // gives the IPv4 name.
       if (item == null)
          return "";
       
       String serverName = "";
       String registerAddress = item.getRegisterAddress();
       String v4Name = item.getName();
       String v6Name = item.getV6Name();
       if (registerAddress!= null && !registerAddress.equals("")) {
          serverName = registerAddress;
          if (IpAddress.isIpv4Address(registerAddress)) {
             if (IpAddress.isHostName(v4Name))
                 serverName = v4Name;
              
          } else if (IpAddress.isIpv6Address(registerAddress)) {
              if (IpAddress.isHostName(v6Name)) {
                 serverName = v6Name;
              } else if(IpAddress.isHostName(v4Name)) {
                 serverName = v4Name;
              }
          } 
       }
       // no register address: an SRST entry is named by its name
       else if (item.getTypeOrdinal() == CallAgentListProperty.TYPE_CALL_SRST) {
          serverName = item.getName();    
       }
       
       return serverName;
    }
    
    public static boolean isRegistered(){
        boolean isRegistered = false;
        // False when the property is not registered; otherwise true as soon as any entry is
        // ACTIVE, whatever its type or validity.
        if (Property.propertyExists(CallAgentListProperty.PROPERTY_NAME)) {
            CallAgentListProperty prop = (CallAgentListProperty) SystemManager.getPropertyManager().getProperty(CallAgentListProperty.PROPERTY_NAME);
            for (int i=0; i < prop.getListSize(); i++) {
                int status = prop.getCcmItem(i).getStatusOrdinal();
                if (status == ACTIVE) {
                    isRegistered = true;
                    break;
                }
            }
        }
        return isRegistered;
    }
    
    /**
     * Class-wide, shared by every item of every instance; only the two-argument
     * setConnectionStatus writes it.
     */
    private static boolean isActiveCucmStatusChanged = false;
    
    /**
     * Reports whether the latest two-argument setConnectionStatus call changed an entry to ACTIVE.
     */
    public static boolean isActiveCucmStatusChanged() {
      return isActiveCucmStatusChanged;
    }
        
}
