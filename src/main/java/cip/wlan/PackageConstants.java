package cip.wlan;

/**
 * Package Constants
 * This class is to define all package used constants which are shared by other classes.
 * Note : Please define separate classes for each group of constants so that here would not become too large.
 */
public class PackageConstants {

	/**
	 * Active interface.
	 * <ul>
	 * 	<li>{@link #ACTIVE_INTERFACE_ETHERNET}</li> 
	 * 	<li>{@link #ACTIVE_INTERFACE_WIFI}</li> 
	 * </ul>
	 */   
    public static final int ACTIVE_INTERFACE_ETHERNET   = 0;
    public static final int ACTIVE_INTERFACE_WIFI       = 1;
	
	/**
	 * Wlan scan result timer interval .
	 */   
	public static final long WIFI_SCAN_TIMER_INTERVAL = 10 * 1000;      // 10s
	public static final String WIFI_SCAN_TIMER_NAME = "WLANScanTimer";

	/**
	 * Delay Wlan scan result timer interval .
	 */   
	public static final long WIFI_DELAY_SCAN_TIMER = 15 * 1000;      // 15s
	public static final String WIFI_DELAY_SCAN_TIMER_NAME = "DelayWLANScanTimer";

	/**
	 * Define the max wlan profile count .
	 */   
	public static final int MAX_WLAN_PROFILE = 1;
	public static final int MAX_UCM_WLAN_PROFILE = 1;

    /** The id for the default Wlan profile. */
    public static final int WLAN_DEFAULT_INDEX = 0;

      /** The maximum desired length of WLAN status label. */
    public static final int WLAN_DEBUG_MAX_LABEL_LENGTH = 45;

}
