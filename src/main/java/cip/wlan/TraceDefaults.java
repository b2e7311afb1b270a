/*
 * Registers a Wi-Fi debug category and a set of "show" commands with the trace manager service,
 * and gives the package trace helpers that filter by level. When the class loads, the static
 * fields initialize in order, resolving the service handles before the static block registers each
 * category with its listener, and only on devices that support WLAN. Each command listener turns
 * its request text into a report string built from WLAN properties, WlanUtil queries or native
 * profile reads. The debug category's listener writes the shared static level, which checkLevel
 * reads to decide whether debug, notice and warn calls reach traceInterface. The associated and
 * scanlist commands both build their output in the shared returnBuffer through appendLine.
 */
package cip.wlan;

import cip.cfg.DeviceNetworkCapabilities;
import cip.logger.Category;
import cip.logger.ITrace;
import cip.logger.ITraceCmd;
import cip.logger.Level;
import cip.logger.TraceCmdListenerIF;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.StringProperty;
import cip.setg.PortConfigProperty;
import cip.setg.WlanBandConfigProperty;
import cip.setg.WlanConnectState;
import cip.setg.WlanSecConfigProperty;
import cip.sys.Service;
import cip.sys.SystemManager;
import cip.util.StringUtil;

import java.util.ArrayList;

/**
 * This class supports the trace functionalities for Wlan debug.
 * All members are static; the class is not instantiated.
 */
public class TraceDefaults {

    /** 
     * Trace level of the wlan package, the default level is NOTICE.
     *
     */
    private static Level level = Level.NOTICE;
    
	/**
	 * Cached interface classes used for the service lookups.
	 * 
	 */
	static Class traceCmdClass;
	static Class traceClass;
	
	/**
	 * The trace manager service.
	 * 
	 */
	static final Service traceManagerService = SystemManager.getService((traceCmdClass == null ? traceCmdClass = classForName("cip.logger.ITraceCmd") : traceCmdClass)); 	
	
	/**
	 * The reference of manager interface.
	 * 
	 */
	static final ITraceCmd traceManager = (ITraceCmd)traceManagerService.getInterface((traceCmdClass == null ? traceCmdClass = classForName("cip.logger.ITraceCmd") : traceCmdClass));
	
	/**
	 * The trace service.
	 * 
	 */
	static final Service traceService = SystemManager.getService((traceClass == null ? traceClass = classForName("cip.logger.ITrace") : traceClass));
	
	/**
	 * The reference of trace interface.
	 * 
	 */
	public static final ITrace traceInterface = (ITrace)traceService.getInterface((traceClass == null ? traceClass = classForName("cip.logger.ITrace") : traceClass));
	
	/**
	 * Service name, for display purpose.
	 * 
	 */
	static final String TRACE_NAME = "cip.wifi";
	
	/**
	 * Service display name.
	 * 
	 */
	static final String TRACE_DISPLAYNAME = "wifi";
	static final String TRACE_SHOW_ASSOCIATED = "wifi associated"; // show current associated wifi info
	static final String TRACE_SHOW_SSID = "wifi ssid"; // show current associated ssid
	static final String TRACE_SHOW_SCANLIST = "wifi scanlist"; // show available wifi list
	static final String TRACE_SHOW_SIGNIN = "wifi signin"; // to directly initiate sign in window
	static final String TRACE_SHOW_PROFILE_LOCAL = "wifi profile local"; // show local wifi profile
	static final String TRACE_SHOW_PROFILE_REMOTE = "wifi profile remote"; // show remote wifi profile
	static final String TRACE_SHOW_WIFI_INFO = "wifi info"; // show wifi info
	/**
	 * Service tooltip, for display purpose.
	 * 
	 */
	static final String TRACE_TOOLTIP = "";
	
	/**
	 * level is initialized above this line, so the category's default level text comes from
	 * Level.NOTICE when the class loads; later calls to setLevel change level but not this
	 * category.
	 */
	static final Category category = new Category(TRACE_NAME, "debug", TRACE_DISPLAYNAME, TRACE_TOOLTIP, level.toString());
	static final Category category_associated = new Category(TRACE_NAME, "show", TRACE_SHOW_ASSOCIATED, "show current associated ap information", "", "");
	static final Category category_ssid = new Category(TRACE_NAME, "show", TRACE_SHOW_SSID, "show current associated ssid", "", "");
	static final Category category_scanlist = new Category(TRACE_NAME, "show", TRACE_SHOW_SCANLIST, "show available wifi list", "", "");
	static final Category category_signin = new Category(TRACE_NAME, "show", TRACE_SHOW_SIGNIN, "show wifi sign in window on ssid list", "", "");
	static final Category category_profile_local = new Category(TRACE_NAME, "show", TRACE_SHOW_PROFILE_LOCAL, "show wifi profile from local", "", "");
	static final Category category_profile_remote = new Category(TRACE_NAME, "show", TRACE_SHOW_PROFILE_REMOTE, "show wifi profile from remote", "", "");
	static final Category category_state = new Category(TRACE_NAME, "show", TRACE_SHOW_WIFI_INFO, "show wifi info", "", "");
	
	static TraceCmdListenerIF listener = new TraceCmdListenerIF() {
		public void setLevel(Level level) {
			// This is the only place that writes level after class load, and checkLevel reads it,
			// so choosing a new level here changes which debug, notice and warn calls get
			// forwarded.
			TraceDefaults.level = level;
		}
		public String userRequest(final String params) {
			// The debug category takes no request text, so any request returns null.
			return null;
		}
	};
	
	/* Helper variables for show Wlan scan results*/
	static String titleLine = "Current\tBSSID\t\t\tFrequency\tSignal\tSecurity Mode\t\tSSID\n";
	/**
	 * Shared by listener_associated, listener_scanlist and appendLine; each of those listeners
	 * replaces it with a fresh buffer holding titleLine before calling appendLine, which needs it
	 * to be non-null.
	 */
	static StringBuffer returnBuffer = null;
	
	// Show current associated wifi info
	static TraceCmdListenerIF listener_associated = new TraceCmdListenerIF() {
		public void setLevel(Level level) { // no use
		}
		public String userRequest(final String params) {
			
			// A missing property gives null rather than a message, unlike the scanlist command.
			if (!Property.propertyExists("device.settings.wlan.currentassociated")) {
				
				return null;
			}
			
			WlanSsidInfo ssidInfo = WlanUtil.getConnectedSsidInfo();

			returnBuffer = new StringBuffer(titleLine);
			if (ssidInfo != null) {
				
				appendLine(ssidInfo);
				
				return returnBuffer.toString();
			}
			
			// When nothing is associated, the header already put in returnBuffer is discarded and
			// only this message is returned.
			return "WiFi is not associated to any network.";
		}
	};
	
	// Show current associated ssid
	static TraceCmdListenerIF listener_ssid = new TraceCmdListenerIF() {
		public void setLevel(Level level) { // no use
		}
		public String userRequest(final String params) {
			
			if (!Property.propertyExists("device.settings.wlan.currentssid")) {
				
				return null;
			}
			
			StringProperty prop = (StringProperty) Property.getProperty("device.settings.wlan.currentssid");
			
			return prop.toString();
		}
	};

	// Show all scan results
	static TraceCmdListenerIF listener_scanlist = new TraceCmdListenerIF() {
		public void setLevel(Level level) { // no use
		}
		public String userRequest(final String params) {
			
			
			if (!Property.propertyExists("device.settings.wlan.scanresults")) {
				
				return "Internal error ocurred during start wifi scan.";
			}
			
			StringProperty prop = (StringProperty) Property.getProperty("device.settings.wlan.scanresults");
			String resultStr = prop.toString();
			
			// Covers both a null value and one made only of whitespace.
			if (resultStr == null || resultStr.trim().length() == 0) {
				
				return "Can not get WiFi scan list.";
			}
			
			ArrayList ssidList = WlanSsidInfo.parse(resultStr);
			
			// A null result means the text could not be parsed, while an empty list gives a report
			// that holds only the title line.
			if (ssidList == null) {
				
				return "Parse error in scan results.";
			}
			
			returnBuffer = new StringBuffer(titleLine);
			
			// After trimming, an empty filter lists every entry; for example, a filter of "Lab"
			// keeps only entries where isMatch finds "Lab" in one of its fields.
			String matchStr = params.trim();
			
			for (int i = 0; i < ssidList.size(); i++) {
				
				WlanSsidInfo ssidInfo = (WlanSsidInfo)ssidList.get(i);
				
				// The second length test is always true when it is reached, so the condition
				// reduces to "no filter, or the filter matches".
				if ((matchStr.length() == 0) || (matchStr.length() > 0 && isMatch(ssidInfo, matchStr))) {
					
					appendLine(ssidInfo);
				}
			}
			
			return returnBuffer.toString();
		}
	};
	
	// initiate a explicit SSID WLAN manual authenticate
	static TraceCmdListenerIF listener_signin = new TraceCmdListenerIF() {
		public void setLevel(Level level) { // no use
		}
		public String userRequest(final String params) {

			if (params != null && params.trim().length() > 0) {
				// The trimmed text is used as the SSID; a result of zero or more reports
				// Completed, exactly -2 reports that the scan list window is not open, and any
				// other negative value reports Failed.
				int ret = WlanProvider.authenticate(params.trim());
				if (ret >= 0) {
					return "Completed";
				}
				else if (ret == -2) {
					return "SSID Scan list window not opened";
				}
				else {
					return "Failed";
				}
			}
			else {
				return "Usage: show wifi signin <ssid>";
			}
		}
	};

	// Show local wlan profile
	static TraceCmdListenerIF listener_profile_local = new TraceCmdListenerIF() {
		public void setLevel(Level level) { // no use
		}
		public String userRequest(final String params) {
			
			int index = -1;
			
			if (params != null && params.trim().length() > 0) {
				
				try {
					
					index = Integer.parseInt(params.trim());
				}
				catch(Throwable e) {
					
					return "Invalid index!";
				}
				
				// Valid indexes run from 0 to MAX_WLAN_PROFILE minus one; for example " 2 " trims
				// to 2 and passes if the limit is above 2.
				if (index < 0 || index >= PackageConstants.MAX_WLAN_PROFILE) {
					
					return "Invalid index!";
				}
			}
			else {
				
				return "Usage: show wifi profile local <index>";
			}
			
			WlanProfile profile = new WlanProfile();
			
	        // The native call fills the new profile in place, and any non-zero return counts as
	        // failure.
	        if (0 != jniNativeWlan.wlanGetLocalProfile(index, profile)) {

	        	return "Can not get specific wlan profile!";
	        }
			
			return profile.toString();
		}
	};

	// Show remote wlan profile
	static TraceCmdListenerIF listener_profile_remote = new TraceCmdListenerIF() {
		public void setLevel(Level level) { // no use
		}
		public String userRequest(final String params) {
			
			int index = -1;
			
			if (params != null && params.trim().length() > 0) {
				
				try {
					
					index = Integer.parseInt(params.trim());
				}
				catch(Throwable e) {
					
					return "Invalid index!";
				}
				
				// Same range rule as the local command, but bounded by MAX_UCM_WLAN_PROFILE.
				if (index < 0 || index >= PackageConstants.MAX_UCM_WLAN_PROFILE) {
					
					return "Invalid index!";
				}
			}
			else {
				
				return "Usage: show wifi profile remote <index>";
			}
			
			RemoteWlanProfile profile = new RemoteWlanProfile();
			
	        if (0 != jniNativeWlan.wlanGetRemoteProfile(index, profile)) {

	        	return "Can not get specific wlan profile!";
	        }
			
			return profile.toString();
		}
	};

	// Show wlan info
	static TraceCmdListenerIF listener_state = new TraceCmdListenerIF() {
		public void setLevel(Level level) { // no use
		}
		public String userRequest(final String params) {
			
			// Request text is ignored; the output is the same report that getWiFiInfo gives other
			// callers.
			return getWiFiInfo();
		}
	};

	static 
	{
		// Without WLAN support nothing is registered, but the trace helpers below still work with
		// the default level.
		if (DeviceNetworkCapabilities.supportsWlan()) {
			traceManager.registerCategory(category, listener);
			traceManager.registerCmd(category_associated, listener_associated);
			traceManager.registerCmd(category_ssid, listener_ssid);
			traceManager.registerCmd(category_scanlist, listener_scanlist);
			traceManager.registerCmd(category_signin, listener_signin);
			traceManager.registerCmd(category_profile_local, listener_profile_local);
			traceManager.registerCmd(category_profile_remote, listener_profile_remote);
			traceManager.registerCmd(category_state, listener_state);
		}
	}
	
	/**
	 * Private so that the class is never instantiated.
	 */
	private TraceDefaults() {    
	}
	
	/**
	 * Writes one tab-separated row whose columns follow the order of titleLine: connected flag,
	 * BSSID, frequency, signal, security note and SSID.
	 */
	private static void appendLine(final WlanSsidInfo ssidInfo) {
		
		returnBuffer.append(ssidInfo.isConnected() ? "Yes\t" : "No\t");
		returnBuffer.append(ssidInfo.getBssid() + "\t");
		returnBuffer.append(ssidInfo.getFrequency() + "\t\t"); // Fixed width with 2 tabs
		returnBuffer.append(ssidInfo.getLevel() + "\t");
		
		// Only a security mode equal to 3 gets a single tab after the note; every other mode gets
		// three.
		if (ssidInfo.getSecurityMode() == 3)
		{
			// Longer security mode label, so leaving only 1 tab
			returnBuffer.append(ssidInfo.getNote() + "\t"); 
		}
		else
		{
			returnBuffer.append(ssidInfo.getNote() + "\t\t\t"); 
		}
			
		returnBuffer.append(ssidInfo.getSSID() + "\n");
	}
	
	/*
	 * Check if the filter string matches any information for this ssid info
	 * 
	 */
	static boolean isMatch(WlanSsidInfo ssidInfo, String filter) {
		
		// A case-sensitive substring test over SSID, BSSID, frequency and capabilities; signal
		// level and the security note are not searched.
		if ((ssidInfo.getSSID().indexOf(filter) >= 0)
				|| (ssidInfo.getBssid().indexOf(filter) >= 0)
				|| (ssidInfo.getFrequency().indexOf(filter) >= 0)
				|| (ssidInfo.getCapabilities().indexOf(filter) >= 0)) {
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * Returns a fixed message when WLAN is unsupported; otherwise it builds sections for server
	 * configuration, phone configuration, current state, the local and remote profiles, and
	 * network help, and each label is padded to WLAN_DEBUG_MAX_LABEL_LENGTH so the values line up.
	 */
	public static String getWiFiInfo() {
		
		if (!DeviceNetworkCapabilities.supportsWlan())
		{
			return "phone does not support wlan";
		}
		StringBuffer returnStringBuffer = new StringBuffer();
		
		returnStringBuffer.append("[Wi-Fi configuration from Server]\n");
		returnStringBuffer.append(StringUtil.formatStringByLengthSpaces("Wi-Fi enable:", PackageConstants.WLAN_DEBUG_MAX_LABEL_LENGTH)
				+ WlanUtil.isWiFiEnabled() + "\n");
		returnStringBuffer.append(StringUtil.formatStringByLengthSpaces("WLAN Profile 1 Prompt Mode:", PackageConstants.WLAN_DEBUG_MAX_LABEL_LENGTH)
				+ WlanUtil.isPromptMode() + "\n");
		returnStringBuffer.append(StringUtil.formatStringByLengthSpaces("WLAN Authentication Attempts:", PackageConstants.WLAN_DEBUG_MAX_LABEL_LENGTH)
				+ WlanUtil.getWlanAuthAttempts() + "\n");
		returnStringBuffer.append(StringUtil.formatStringByLengthSpaces("Web Admin:", PackageConstants.WLAN_DEBUG_MAX_LABEL_LENGTH)
				+ WlanUtil.isWebAdminEnabled() + "\n");
		// Only whether the password text is non-empty is reported, never the password itself; the
		// SCEP server line below works the same way.
		returnStringBuffer.append(StringUtil.formatStringByLengthSpaces("Admin Password:", PackageConstants.WLAN_DEBUG_MAX_LABEL_LENGTH)
				+ (WlanUtil.getAdminPassword().length() > 0 ? "configured" : "un-configured") + "\n");
		returnStringBuffer.append(StringUtil.formatStringByLengthSpaces("WLAN SCEP Server:", PackageConstants.WLAN_DEBUG_MAX_LABEL_LENGTH)
				+ (WlanUtil.getWlanSCEPServer().length() > 0 ? "configured" : "un-configured") + "\n");
		returnStringBuffer.append(StringUtil.formatStringByLengthSpaces("WLAN Root CA Fingerprint (SHA256 or SHA1):", PackageConstants.WLAN_DEBUG_MAX_LABEL_LENGTH)
				+ WlanUtil.getWlanSCEPCertFingerPrint() + "\n");
		
		returnStringBuffer.append("\n[Wi-Fi configuration from phone]\n");
		returnStringBuffer.append(StringUtil.formatStringByLengthSpaces("Wireless on/off:", PackageConstants.WLAN_DEBUG_MAX_LABEL_LENGTH)
				+ WlanUtil.isWiFiOn() + "\n");
		returnStringBuffer.append(StringUtil.formatStringByLengthSpaces("Wi-Fi sign in access:", PackageConstants.WLAN_DEBUG_MAX_LABEL_LENGTH)
				+ WlanUtil.isWlanSigninAccessEnabled() + "\n");
		
		returnStringBuffer.append("\n[Current Wi-Fi info]\n");
		returnStringBuffer.append(StringUtil.formatStringByLengthSpaces("SSID:", PackageConstants.WLAN_DEBUG_MAX_LABEL_LENGTH)
				+ WlanUtil.getCurrentSSID() + "\n");
		returnStringBuffer.append(StringUtil.formatStringByLengthSpaces("Security Mode:", PackageConstants.WLAN_DEBUG_MAX_LABEL_LENGTH)
				+ WlanSecConfigProperty.getConfiguredValue(WlanUtil.getSecurityMode(), false) + "\n");
		returnStringBuffer.append(StringUtil.formatStringByLengthSpaces("Frequency:", PackageConstants.WLAN_DEBUG_MAX_LABEL_LENGTH)
				+ WlanBandConfigProperty.getDisplayValue(WlanUtil.getBandMode(), false) + "\n");
		returnStringBuffer.append(StringUtil.formatStringByLengthSpaces("WiFi State:", PackageConstants.WLAN_DEBUG_MAX_LABEL_LENGTH)
				+ WlanConnectState.getStateString(WlanUtil.getWlanState()) + "\n");
		returnStringBuffer.append(StringUtil.formatStringByLengthSpaces("WiFi failure:", PackageConstants.WLAN_DEBUG_MAX_LABEL_LENGTH)
				+ WlanConnectState.getFailResonString(WlanUtil.getWlanFailReason()) + "\n");
		
		returnStringBuffer.append("\n[Wi-Fi local profile]\n");
		WlanProfile profile = new WlanProfile();  
        // Both profile reads use WLAN_DEFAULT_INDEX, and a failed read adds an error line instead
        // of ending the report.
        if (0 != jniNativeWlan.wlanGetLocalProfile(PackageConstants.WLAN_DEFAULT_INDEX, profile)) {
        	returnStringBuffer.append("Can not get wlan local profile!\n");
        } else {
    		returnStringBuffer.append(profile.toString() + "\n");
        }
        
		returnStringBuffer.append("\n[Wi-Fi remote profile]\n");
		RemoteWlanProfile rprofile = new RemoteWlanProfile();  
        if (0 != jniNativeWlan.wlanGetRemoteProfile(PackageConstants.WLAN_DEFAULT_INDEX, rprofile)) {
        	returnStringBuffer.append("Can not get remote wlan profile!\n");
        } else {
    		returnStringBuffer.append(rprofile.toString() + "\n");  
        }
		
		returnStringBuffer.append("\n[Wi-Fi help info]\n");
		if (Property.propertyExists("device.settings.network.activeinterface"))
		{
			IntegerProperty prop = (IntegerProperty) Property.getProperty("device.settings.network.activeinterface");
			// Only a value equal to ACTIVE_INTERFACE_ETHERNET is labelled Wired; any other value
			// is labelled WiFi, and the raw number is shown in parentheses either way.
			if (prop.getValue() == PackageConstants.ACTIVE_INTERFACE_ETHERNET)
			{
				returnStringBuffer.append(StringUtil.formatStringByLengthSpaces("Active interface:", PackageConstants.WLAN_DEBUG_MAX_LABEL_LENGTH)
						+ "Wired (" + prop.getValue() + ")\n");
			}
			else
			{
				returnStringBuffer.append(StringUtil.formatStringByLengthSpaces("Active interface:", PackageConstants.WLAN_DEBUG_MAX_LABEL_LENGTH)
						+ "WiFi (" + prop.getValue() + ")\n");
			}
		}
		// Each help line appears only when its property exists, so this section may be empty.
		if (Property.propertyExists("device.settings.network.swportstatus"))
		{
			PortConfigProperty prop = (PortConfigProperty) Property.getProperty("device.settings.network.swportstatus");
			// A port with no link shows its raw value; otherwise the property's own text form is
			// shown.
			if (prop.isNoLink())
			{
				returnStringBuffer.append(StringUtil.formatStringByLengthSpaces("Network port status:", PackageConstants.WLAN_DEBUG_MAX_LABEL_LENGTH)
						+ "No-Link (" + prop.getValue() + ")\n");
			}
			else
			{
				returnStringBuffer.append(StringUtil.formatStringByLengthSpaces("Network port status:", PackageConstants.WLAN_DEBUG_MAX_LABEL_LENGTH)
						+ prop.toString(false) + "\n");
			}
		}	
		
		return returnStringBuffer.toString();
	}
  
	/**
	 * Returns true for any message, which it never reads.
	 */
	static boolean decide(final String message) {        
		return true;    
	}

	/**
	 * Return true if the specified level is greater or equal to the current level.
	 * 
	 * @param level The level to test
	 * 
	 * @return True if the specified level is greater or equal to the current level.
	 */
	public static boolean checkLevel(final Level level) {
		// The argument is the level of the message about to be written, compared against the level
		// currently set through the debug category's listener.
		return level.isGreaterOrEqual(TraceDefaults.level);
	}

	public static void debug(final String category, final String name, final String message) {     
		// Forwarding also needs traceInterface to be non-null; when either test fails the message
		// is silently dropped, and notice and warn below follow the same rule.
		if (checkLevel(Level.DEBUG) && traceInterface != null) {
			traceInterface.debug(category, name, message);
		}
	}

	public static void notice(final String category, final String name, final String message) {     
		if (checkLevel(Level.NOTICE) && traceInterface != null) {
			traceInterface.notice(category, name, message);
		}
	}

	public static void warn(final String category, final String name, final String message) {     
		if (checkLevel(Level.WARN) && traceInterface != null) {
			traceInterface.warn(category, name, message);
		}
	}

	public static void printStackTrace(Throwable throwable) {
		// A null throwable is ignored instead of being passed on.
		if (throwable != null && traceInterface != null) {
			traceInterface.printStackTrace(throwable);
		}
	}
	
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// ClassNotFoundException is checked, so it is wrapped in an unchecked Error, keeping
			// the original as its cause; this lets the field initializers call this method without
			// a try block, and a missing class stops the class from loading.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
}
