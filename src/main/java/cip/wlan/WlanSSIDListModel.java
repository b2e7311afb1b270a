/*
 * Shows a selectable list of Wi-Fi networks found by repeated scans, and opens a sign-in screen
 * for the network the user picks. initialize registers one property listener, starts a 10-second
 * scan timer, can switch Wi-Fi on, subscribes to upgrade status and puts the connected network
 * first. A scan is requested by committing the scanrequest property, and the result arrives later
 * as a file name in the scanresults property, which handleScanResult parses to rebuild the list.
 * Calls, call preservation, Wi-Fi being disabled, the wired uplink becoming active, or a firmware
 * download close the window. dispose undoes setup in order, and clears the static instance that
 * authenticate and isSSIDScanWindowOpened rely on.
 */
package cip.wlan;

import cip.app.Feature;
import cip.cfg.DeviceInputCapabilities;
import cip.comp.ListItemModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLMenuModel;
import cip.go4.Features;
import cip.io.FileUtil;
import cip.l10n.PhraseTags;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.StringProperty;
import cip.setg.PortConfigProperty;
import cip.setg.WlanSecurityMode;
import cip.sys.ITimerListener;
import cip.sys.IUpgradeListener;
import cip.sys.IUpgradeService;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.sys.UpgradeStatusIF;
import cip.util.List;

import java.io.File;
import java.util.ArrayList;

/**
 * A model of the form which contains a list of available SSIDs within the range.
 */
public class WlanSSIDListModel extends SLMenuModel implements ITimerListener, IUpgradeListener, SsidInterface {

    /**
     * ID of this model.
     */
    static final String pageId = "WlanSSIDList";

    /**
     * One anonymous listener is registered on up to six property names and forwards every change
     * to propertyChanged; removePropertyListener must pass this same object, so it is cleared only
     * after removal in dispose.
     */
    private IPropertyListener thePropertyListener;

    /**
     * Timer object.
     */
    protected Timer scanTimer;

    /**
     * If timer had been canceled.
     */
    protected boolean timerStopped = false;

    /**
     * Dispatcher of listener to timer messages. it is used to register to ITimerListener with Proxy.
     */
    private ITimerListener.Dispatcher theTimerDispatcher;

    /**
     * Subscription proxy.
     */
    private ITimerListener.Proxy theTimerProxy;

    /**
     * Property holding the scan result file name.
     */
    private StringProperty wifiScanResultProp;
    /**
     * Wi-Fi states read by turnOnWifi before it forces them on, and written back by
     * restorePreviousWifiSettings; when needToOpenWifi is false they stay false, so a restore
     * would commit false.
     */
    private boolean old_local_wifi_on = false;
    private boolean old_wifi_enable = false;

    /**
     * Set once by the constructor: whether initialize switches Wi-Fi on, and whether dispose puts
     * the saved states back.
     */
    private boolean needToOpenWifi = false;
    private boolean needToRestoreWifi = false;

    /**
     * Read by timerFired, which scans only when it is 1, and by handleActiveInterfaceChange, which
     * closes the window when it is 0.
     */
    private IntegerProperty activeInterfaceProp;

    /**
     * Only logged when the port status changes; no decision depends on it.
     */
    private PortConfigProperty swPortStatusProp;
    /**
     * Both call properties are fetched when the object is constructed, not in initialize, and are
     * only read by the close handlers.
     */
    private IntegerProperty callCountProperty = (IntegerProperty) SystemManager.getPropertyManager().getProperty(
        "device.callagent.callcount");
    private BooleanProperty callPreservationActiveProperty = (BooleanProperty) SystemManager.getPropertyManager()
        .getProperty("device.callagent.callpreservationisactive");

    /**
     * Fetched lazily by subscribeUpgradeService; null until initialize has run, which
     * statusChanged and unsubscribeUpgradeService check.
     */
    private IUpgradeService upgradeService = null;
    /**
     * Last non-blank result file name seen by handleScanResult; dispose deletes that one file, so
     * earlier result files are not removed here.
     */
    private String scanResultFileName;

    /**
     * Singleton instance.
     */
    private static WlanSSIDListModel instance;
    
    /**
     * Connected network captured by makeSelection just before a sign-in child opens; childRemoved
     * compares the current connection against it to see whether the connection changed.
     */
    private WlanSsidInfo connectedSsidInfo = null;
    /**
     * Set through cancledPendingConnecting; createModel clears it when a new sign-in starts, and
     * childRemoved consumes it to close this whole window instead of reordering the list.
     */
    private boolean cancelPressedOnPendingConnecting = false;
    public void cancledPendingConnecting(){
        cancelPressedOnPendingConnecting = true;
    }

    /**
     * Constructor
     */
    public WlanSSIDListModel(boolean open, boolean restore) {
        // Each construction replaces the static instance and the WlanProvider callback, so the
        // most recently built list is the one authenticate and isSSIDScanWindowOpened see.
        super(pageId);
        needToOpenWifi = open;
        needToRestoreWifi = restore;
        setTitle(PhraseTags.getPhraseText(5306));
        instance = this;
        WlanProvider.setSsidInterface(this);
        setShowIndex(true);
        cancelPressedOnPendingConnecting = false;
    }

    /**
     * Plain constructor: Wi-Fi settings are neither forced on nor restored.
     */
    public WlanSSIDListModel() {
        this(false, false);
    }

    /**
     * returns a instance of the features of the Wlan SSID List model.
     */
    public Feature[] getFeatures() {
        // Four softkey slots: slot 0 is EXIT or BACK, slots 1 and 2 stay empty, and slot 3 holds
        // OTHER, enabled only when WlanProvider reports no disallowed or restricted remote
        // profile.
        Feature[] features = new Feature[4];
        if (DeviceInputCapabilities.hasBackButton()) {
            // with a Back button on the device, the first softkey is EXIT instead of BACK
            features[0] = Features.createApplicationFeature(Features.EXIT);
        } else {
            features[0] = Features.createBackFeature();
        }
        features[1] = null;
        features[2] = null;
        features[3] = null;
        if (!WlanProvider.hasDisallowedOrRestrictedRemoteProfile()) { 
            features[3] = Features.createApplicationFeature(Features.OTHER);
            features[3].setEnabled(true);
        }
        return features;
    }

    /**
     * Here we initialize some things here:
     * 1) to register property listeners
     * 2) to initialize the Scan Timer
     * 3) To initialize the list of SSIDs
     */
    protected void initialize() {
        // Listeners are registered before the timer and Wi-Fi switch-on, so scan results and
        // Wi-Fi-disable changes from then on reach propertyChanged.
        debug("initialize", "initialize");

        initializePropertyListener();

        // to initialize the Scan Timer
        initializeTimer("initialize");

        turnOnWifi();

        WlanProvider.doBeforeScan();

        // to subscribe to the upgrade service
        subscribeUpgradeService();
        // theList is what addOneSSID and tryToAddConnectedSSID append to; both skip or guard on it
        // being null.
        theList = getList();

        // With a remote profile present, the connected network is tagged as profile-based when its
        // SSID and security mode match that profile.
        tryToAddConnectedSSID("initialize", WlanProvider.getRemoteWlanProfile() != null);

        setDynamicFeatures(getFeatures());
    }

    private void subscribeUpgradeService() {
        // The service is looked up and subscribed only once, so repeated calls do not add
        // duplicate subscriptions.
        if (upgradeService == null) {
            upgradeService = (IUpgradeService) SystemManager.getService(IUpgradeService.class).getInterface(
                IUpgradeService.class);
            upgradeService.subscribe(this);
        }
    }

    private void turnOnWifi() {
        // Each property is touched only if it exists and is currently false; a setting already on
        // is left alone and its saved value becomes true.
        if (needToOpenWifi) {
            // to enable QED
            if (Property.propertyExists("device.settings.config.vendorconfig.wifi")) {
                BooleanProperty wifiEnableProps = (BooleanProperty) Property
                    .getProperty("device.settings.config.vendorconfig.wifi");
                old_wifi_enable = wifiEnableProps.getValue();

                if (!old_wifi_enable) {
                    notice("initialize", "to enable wifi access(QED), is this necessary?");
                    wifiEnableProps.setValue(true);
                    wifiEnableProps.commit();
                }
            }

            // to enable Wifi
            if (Property.propertyExists("device.settings.wlan.onoff")) {
                BooleanProperty local_wifi = (BooleanProperty) Property.getProperty("device.settings.wlan.onoff");
                old_local_wifi_on = local_wifi.getValue();

                if (!old_local_wifi_on) {
                    notice("initialize", "to enable local wifi, is this necessary?");
                    local_wifi.setValue(true);
                    local_wifi.commit();
                    // The chip-failure flag is reset only when local Wi-Fi was actually switched
                    // on here.
                    WlanProvider.resetWlanChipFailureProperty();
                }
            }
        }
    }

    /**
     * Initialize the scan timer
     */
    private void initializeTimer(String reason) {
        // The logged 10 seconds matches the 10000 ms interval used below.
        debug("initialize", "[<="+ reason+"] to start "+ "WIFI-SCAN-TIMER which fired each "
            + 10L + " seconds");
        // The dispatcher and proxy are created once and reused after later stopWIFIScan cancels,
        // which only cancels the timer and leaves the proxy subscribed until dispose.
        if (theTimerDispatcher == null) {
            theTimerDispatcher = new ITimerListener.Dispatcher(this); // used to register listener
        }
        // create timer subscription proxy, in order to get timer messages through
        // this proxy.
        if (theTimerProxy == null) {
            theTimerProxy = (ITimerListener.Proxy) getApplicationProxy().subscribe(ITimerListener.FAMILY,
                theTimerDispatcher);
        }

        // An existing timer is restarted by setting its interval again rather than creating a
        // second one; timerStopped lets activated know it must call this again.
        if (scanTimer == null) {
            scanTimer = new Timer(theTimerProxy, 10000L, "WLANScanTimer");
        } else {
            scanTimer.setInterval(10000L);
        }
        timerStopped = false;
    }

    /**
     * Create Status Change listener, and register an interface that used to get property change notifications
     */
    private void initializePropertyListener() {
        // Both properties are cast without an existence check, so they must exist when initialize
        // runs.
        activeInterfaceProp = (IntegerProperty) Property.getProperty("device.settings.network.activeinterface");
        swPortStatusProp = (PortConfigProperty) Property.getProperty("device.settings.network.swportstatus");

        thePropertyListener = new IPropertyListener() {
            public void propertyChanged(Property property) {
                WlanSSIDListModel.this.propertyChanged(property);
            }

            public void propertyRemoved(Property property) {
            };

            public void propertyAdded(Property property) {
            };
        };

        // listeners for network port and active interface changes
        SystemManager.getPropertyManager().addListener(thePropertyListener, "device.settings.network.swportstatus");
        SystemManager.getPropertyManager().addListener(thePropertyListener, "device.settings.network.activeinterface");

        // Scan results are only observed when the property exists; otherwise wifiScanResultProp
        // stays null and startWIFIScan skips clearing it.
        if (Property.propertyExists("device.settings.wlan.scanresults")) {
            debug("initialize", "listen on wifi-scan-result property-change");
            wifiScanResultProp = (StringProperty) Property.getProperty("device.settings.wlan.scanresults");
            SystemManager.getPropertyManager().addListener(thePropertyListener, "device.settings.wlan.scanresults");
        }

        // Vendor Wi-Fi changes are observed so the window can close when Wi-Fi is switched off
        // while it is open.
        if (Property.propertyExists("device.settings.config.vendorconfig.wifi")) {
            debug("initialize", "listen on wifi-enable property-change");
            SystemManager.getPropertyManager().addListener(thePropertyListener,
                "device.settings.config.vendorconfig.wifi");
        }

        SystemManager.getPropertyManager().addListener(thePropertyListener, "device.callagent.callcount");
        SystemManager.getPropertyManager().addListener(thePropertyListener,
            "device.callagent.callpreservationisactive");
    }

    /**
     * Dispatches on the exact property name; names not listed are ignored.
     */
    private void propertyChanged(Property property) {
        String name = property.getName();
        debug("propertyChanged", "property changed for " + name);

        // The property value is the path of the scan result file, not the list itself.
        if (name.equals("device.settings.wlan.scanresults")) {
            handleScanResult(((StringProperty) property).getValue());
        } else if (name.equals("device.settings.config.vendorconfig.wifi")) {
            closeScanWindowAfterWifiIsDisabled(property);
        } else if (name.equals("device.settings.network.activeinterface")) {
            handleActiveInterfaceChange();
        } else if (name.equals("device.settings.network.swportstatus")) {
            debug("propertyChanged", "SW-Port status changed to \"" + swPortStatusProp.toString(false) + "\""
                + " (No-link?" + (swPortStatusProp.isNoLink() ? "yes" : "no") + ")");
        } else if (name.equals("device.callagent.callcount")) {
            closeScanWindowOnCall();
        } else if (name.equals("device.callagent.callpreservationisactive")) {
            closeWindowOnCallPreserved();
        } 
    }

    private void closeWindowOnCallPreserved() {
        // Closes only when the property becomes true; a change back to false leaves the window
        // open.
        if (callPreservationActiveProperty.getValue()) {
            notice("closeWindowOnCallPreserved", "to close SSID scan window after detected call is preserved");
            removeMe();
        }
    }

    private void closeScanWindowOnCall() {
        // Any positive call count closes the window; a count dropping to 0 does nothing.
        if (callCountProperty.getValue() > 0) {
            notice("closeScanWindowOnCall", "to close SSID scan window after detected active call");
            removeMe();
        }
    }

    private void closeScanWindowAfterWifiIsDisabled(Property property) {
        // Closes only on a change to false; switching Wi-Fi on, as turnOnWifi does, keeps the
        // window open.
        if (!((BooleanProperty) property).getValue()) {
            notice("closeScanWindowAfterWifiIsDisabled",
                "to close SSID scan window after detected Wi-Fi is disabled");
            removeMe();
        }
    }

    /**
     * Any value other than 0 starts a new scan at once instead of waiting for the timer.
     */
    private void handleActiveInterfaceChange() {

        // 0 means the wired uplink port is the active interface
        if (activeInterfaceProp.getValue() == 0) {
            notice("handleActiveInterfaceChange", "to close the wifi scan window after " +
                    "uplink-port goes up");
            removeMe();
        } else {
            startWIFIScan("handleActiveInterfaceChange");
        }
    }

    protected void activate(int index) {
        debug("activate", "index:" + index);

        // The first activation opens the window; later activations run the base class default
        // action on the selected item.
        if (!opened) {
            openMe();
        } else {
            super.performDefaultAction();
        }
    }

    /**
     * Starts the SSID Scaning for the list.
     */
    protected void activated(int index) {
        // Restarts the timer only if a previous stop cancelled it, then scans, and restores the
        // index only when the list is non-empty.
        debug("activated", "index:" + index);
        super.activated(index);

        // to restart the Scan Timer
        if (timerStopped) {
            initializeTimer("activated");
        }

        WlanProvider.doBeforeScan();

        startWIFIScan("activated");
        // to re-set the index
        if (theList.get().size() > 0) {
            debug("activated", "set index to " + index);
            setSelectedIndex(index);
        }
    }

    /**
     * Order matters: scanning stops before the result file is deleted, listeners go before
     * settings are restored, and the static instance is cleared last so isSSIDScanWindowOpened
     * turns false after cleanup.
     */
    protected void dispose() {
        debug("dispose", "dispose enter");

        // 1) stop timer
        stopWIFIScan("dispose");
        WlanProvider.doAfterScan();

        // to delete the scan result from file system
        deleteScanResult();

        // 2) unsubscribe proxy and remove all listeners
        removePropertyListener();

        // Unsubscribing the timer proxy here is the only place timer messages stop for good;
        // stopWIFIScan alone only cancels the timer.
        getApplicationProxy().unsubscribe(theTimerProxy);
        removeAllElements();

        // 3) restore previous settings
        restorePreviousWifiSettings();

        thePropertyListener = null;
        unsubscribeUpgradeService();
        super.dispose();
        // After this, authenticate always returns -1 because isSSIDScanWindowOpened sees a null
        // instance.
        instance = null;
        WlanProvider.setSsidInterface(null);

        debug("dispose", "dispose exit");
    }

    private void unsubscribeUpgradeService() {
        // Safe to call when initialize never subscribed, because upgradeService is then still
        // null.
        if (upgradeService != null) {
            upgradeService.unsubscribe(this);
        }
    }

    /**
     * deletes the scanned SSID files.
     */
    private void deleteScanResult() {
        // Any Throwable from the delete is logged and swallowed so the rest of dispose still runs.
        try {
            if (scanResultFileName != null && scanResultFileName.length() > 0) {
                File f = new File(scanResultFileName);

                if (f.exists()) {
                    boolean result = FileUtil.deleteFile(f);
                    notice("deleteScanResult", "delete-result:" + result);
                }
            }
        } catch (Throwable t) {
            printException(t);
        }
    }

    /**
     * All six names are removed, including scanresults and vendor Wi-Fi, which initialize
     * registers only when those properties exist.
     */
    private void removePropertyListener() {
        // to remove Status Change listeners
        SystemManager.getPropertyManager().removeListener(thePropertyListener, "device.settings.network.swportstatus");
        SystemManager.getPropertyManager().removeListener(thePropertyListener,
            "device.settings.network.activeinterface");
        SystemManager.getPropertyManager().removeListener(thePropertyListener,
            "device.settings.config.vendorconfig.wifi");
        SystemManager.getPropertyManager().removeListener(thePropertyListener, "device.settings.wlan.scanresults");
        SystemManager.getPropertyManager().removeListener(thePropertyListener, "device.callagent.callcount");
        SystemManager.getPropertyManager().removeListener(thePropertyListener,
            "device.callagent.callpreservationisactive");
    }

    private void restorePreviousWifiSettings() {
        // Without needToRestoreWifi, settings forced on by turnOnWifi stay on after the window
        // closes.
        if (needToRestoreWifi) {
            // To restore Wifi Enable
            if (Property.propertyExists("device.settings.config.vendorconfig.wifi")) {
                debug("dispose", "to restore wifi-enable to " + old_wifi_enable);
                BooleanProperty wifiEnableProps = (BooleanProperty) Property
                    .getProperty("device.settings.config.vendorconfig.wifi");
                wifiEnableProps.setValue(old_wifi_enable);
                wifiEnableProps.commit();
            }

            // To restore Wifi On
            if (Property.propertyExists("device.settings.wlan.onoff")) {
                debug("dispose", "to restore wifi-on to " + old_local_wifi_on);
                BooleanProperty local_wifi = (BooleanProperty) Property.getProperty("device.settings.wlan.onoff");
                local_wifi.setValue(old_local_wifi_on);
                local_wifi.commit();
            }
        }
    }

    /**
     * To handle the Scan Result: stops the throbber, parses the result file and rebuilds the list of SSIDs. If a
     * disallowed or restricted WLAN profile is present, entries which do not come from a WLAN profile are disabled.
     * The previously selected SSID is selected again if it is still in the list.
     */
    private synchronized void handleScanResult(String fn) {
        // A null or blank name, such as the empty string startWIFIScan writes before each scan,
        // leaves the list untouched.
        if (fn == null || fn.trim().length() == 0) {
            return;
        } else {
            scanResultFileName = fn;
        }

        // The selected entry is cloned before removeAllElements clears the list, so its SSID and
        // security mode survive the rebuild.
        WlanSsidInfo selectedSsidInfo = null;
        int selectedIndex = getSelectedIndex();
        debug("handleScanResult", "previous-selectIndex:" + selectedIndex + ", scan-result-file:" + fn);
        if (selectedIndex >= 0 && getListItem(selectedIndex) != null) {
            try {
                selectedSsidInfo = (WlanSsidInfo) ((WlanSSIDListItemModel) getListItem(selectedIndex)).getData();
                selectedSsidInfo = (WlanSsidInfo) selectedSsidInfo.clone();
                debug("handleScanResult", "previous-selected-ssid:" + selectedSsidInfo.toString());
            } catch (Throwable t) {
                printException(t);
            }
        }

        // stop throbber
        stopThrobber();

        // clear the whole list
        removeAllElements();

        // parse the result
        ArrayList ssidList = WlanSsidInfo.parse(fn);
        if (ssidList == null || ssidList.size() == 0) {
            warn("handleScanResult", "parse failed");
            notifyUpdateToView(9);
            return;
        }

        int newSelectedIndex = -1;
        boolean haveDisallowedWlanProfile = false;
        boolean haveRestrictedWlanProfile = false;

        // check if has restricted Wlan Profile exist
        for (int i = 0; i < ssidList.size(); i++) {
            WlanSsidInfo wlanSsidInfo = (WlanSsidInfo) ssidList.get(i);
            if (wlanSsidInfo.isFromWlanProfile() && wlanSsidInfo.getRemoteWlanProfile() != null) {
                if (wlanSsidInfo.getRemoteWlanProfile().getStatus() == 1) {
                    haveDisallowedWlanProfile = true;
                } else if (wlanSsidInfo.getRemoteWlanProfile().getStatus() == 2) {
                    haveRestrictedWlanProfile = true;
                }
            }
        }

        debug("handleScanResult", "haveDisallowedWlanProfile:" + haveDisallowedWlanProfile
            + ", haveRestrictedWlanProfile:" + haveRestrictedWlanProfile);

        for (int i = 0; i < ssidList.size(); i++) {
            WlanSsidInfo wlanSsidInfo = (WlanSsidInfo) ssidList.get(i);
            debug("handleScanResult", "Wi-Fi:" + wlanSsidInfo.toString());

            // With any such profile, only profile entries stay enabled; for example with one
            // status-1 profile entry and three open networks, the three are shown disabled and
            // makeSelection ignores them.
            if (!haveDisallowedWlanProfile && !haveRestrictedWlanProfile) {
                addOneSSID(wlanSsidInfo, true);
            } else {

                if (wlanSsidInfo.isFromWlanProfile()) {
                    addOneSSID(wlanSsidInfo, true);
                } else {
                    addOneSSID(wlanSsidInfo, false);
                }
            }

            // The first entry with the same SSID and security mode wins, and i is used as its list
            // position because each parsed entry is appended in order.
            if (selectedSsidInfo != null && newSelectedIndex == -1
                && selectedSsidInfo.getSSID().equals(wlanSsidInfo.getSSID())
                && selectedSsidInfo.getSecurityMode() == wlanSsidInfo.getSecurityMode()) {
                newSelectedIndex = i;
                debug("handleScanResult", "found new SelectedIndex:" + newSelectedIndex);
            }

        }

        // If the old selection vanished, selection falls back to the top entry; -1 remains only
        // for an empty list.
        if (newSelectedIndex == -1 && getList().get().size() > 0) {
            debug("handleScanResult", "not found previous selected ssid");
            newSelectedIndex = 0;
        }

        debug("handleScanResult", "to redraw ssid list");
        notifyUpdateToView(9);

        if (newSelectedIndex != -1) {
            debug("handleScanResult", "set select-index to " + newSelectedIndex);
            setSelectedIndex(newSelectedIndex);
        }
    }

    private void addOneSSID(WlanSsidInfo wlanSsidInfo, boolean enabled) {
        // Null entries, or a list not yet set by initialize, are skipped silently.
        if (theList != null && wlanSsidInfo != null) {
            theList.addLast(new WlanSSIDListItemModel(wlanSsidInfo.getSSID(), enabled, wlanSsidInfo));
        }
    }

    /**
     * If our application is the active application and on the top of stack, then it will return true. This is a
     * convenient method called from within ListItemModel to determine if its the selected list item. See also:
     * ApplicationRegistryProxy.isAppInFocus().
     * 
     * @return true if the application is in focus.
     * @see Model
     */
    protected boolean isInFocus() {
        // Delegates to the application proxy's focus check.
        return proxy.isAppInFocus();
    }

    /**
     * Makes the selection for the currently selected SSID in the list.
     */
    public void performDefaultAction() {

        // Non-ListItemModel objects and an empty selection do nothing.
        Object oListItemModel = getListItem(getSelectedIndex());

        if (oListItemModel != null) {
            if (oListItemModel instanceof ListItemModel) {
                makeSelection((ListItemModel) oListItemModel);
            }
        }
    }

    /**
     * Make the selection of WiFi network (stops the scan and opens the authentication window).
     * 
     * @param oListItemModel
     *            the ListItemModel
     */
    private void makeSelection(ListItemModel oListItemModel) {

        // Disabled items are the non-profile networks greyed out in handleScanResult, so selecting
        // them has no effect.
        if (!oListItemModel.isEnabled()) {
            return;
        }

        TraceDefaults.notice(getClass().getName(), "makeSelection", "makeSelection is called");

        // Scanning stops before the sign-in child opens, so results do not rebuild the list
        // underneath it; resumeMe or activated restarts it later.
        stopWIFIScan("makeSelection");
        WlanProvider.doAfterScan();

        SLComponentModel curListModel = createModel(oListItemModel);
        if (curListModel != null) {
            // Taken before the child opens so childRemoved can tell whether signing in changed the
            // connected network.
            connectedSsidInfo = WlanUtil.getConnectedSsidInfo();
            addChild(curListModel);
            openChild(curListModel.getName());
        }
    }

    /**
     * creates the authentication model matching the security mode of the selected SSID.
     * 
     * @param oListItemModel
     *            the ListItemModel.
     * @return the SL ComponentModel, or null if none matches.
     */
    public SLComponentModel createModel(ListItemModel oListItemModel) {

        debug("createModel", "enter");
        
        // Starting a new sign-in clears any earlier cancel, so childRemoved treats this child's
        // removal normally.
        cancelPressedOnPendingConnecting = false;

        if (oListItemModel == null || !(oListItemModel instanceof WlanSSIDListItemModel)) {
            debug("createModel", "exit");
            return null;
        }

        WlanSsidInfo wlanSsidInfo = (WlanSsidInfo) ((WlanSSIDListItemModel) oListItemModel).getData();
        SLComponentModel curListModel = null;

        // Check security mode.
        if (wlanSsidInfo.getSecurityMode() == 2) {
            curListModel = new WlanAuthPSKModel(wlanSsidInfo);

            // The view is built only for its link to the model; the reference is not kept.
            new SLComponentView(curListModel, new WlanAuthFullDisplay(""));
            return curListModel;

        } else if (wlanSsidInfo.getSecurityMode() == 0) {
            curListModel = new WlanAuthNoneModel(wlanSsidInfo);
            new SLComponentView(curListModel, new WlanAuthFullDisplay(""));
            return curListModel;

        } else if (wlanSsidInfo.getSecurityMode() == 1) {
            curListModel = new WlanAuthWEPModel(wlanSsidInfo);
            new SLComponentView(curListModel, new WlanAuthFullDisplay(""));
            return curListModel;

        } else if (wlanSsidInfo.isEAPSecurityMode()) {
            curListModel = new WlanAuth8021xModel(wlanSsidInfo);
            new SLComponentView(curListModel, new WlanAuthFullDisplay(""));
            return curListModel;
        }

        debug("createModel", "exit");
        return curListModel;
    }

    /**
     * function gets invoked, if user press a soft key.
     * 
     * @param feature
     *            the Softkey name.
     * @param index
     *            the index to specify the selected index.
     */

    protected void featureInvoked(Feature feature, int index) {

        // Only OTHER is handled here; every other softkey, including BACK and EXIT, goes to the
        // base class.
        if (feature.getData().equals(Features.OTHER)) {
            handleOtherSoftkey();
        } else {
            super.featureInvoked(feature, index);
        }
    }

    /**
     * function gets invoked, if user press OTHER soft key.
     */
    private void handleOtherSoftkey() {
        debug("handleOtherSoftkey", "");

        // As in makeSelection, scanning stops before the manual-entry sign-in screen opens as a
        // child.
        stopWIFIScan("handleOtherSoftkey");
        WlanProvider.doAfterScan();

        WlanAuthModel wlanAuthOtherModel = new WlanAuthOtherModel();
        new SLComponentView(wlanAuthOtherModel, new WlanAuthFullDisplay(""));

        SLComponentModel curListModel = wlanAuthOtherModel;

        if (curListModel != null) {
            addChild(curListModel);
            openChild(curListModel.getName());
        }

    }

    /**
     * We override this method from SLMenuModel, to enable the select key as well for List item.
     * 
     * @param listItemModel
     *            the ListItemModel.
     * @return true, if the List item is of the WLAN SSID item type.
     */
    protected boolean canInvokeBySelect(ListItemModel listItemModel) {
        // Only items of type 20 can be invoked with the select key.
        return (listItemModel.getType() == 20);
    }

    /**
     * called when the timer is fired.
     * 
     * @param timer
     *            the Timer object.
     */
    public void timerFired(Timer timer) {
        // Ticks from other timers are ignored, and a tick scans only while the active interface is
        // 1; other values skip that scan.
        if (timer == scanTimer) {
            notice("timerFired", "scan timer expired, to scan wifi ssid list");
            // scan only while the WLAN interface is the active one
            if (activeInterfaceProp.getValue() == 1) {
                startWIFIScan("timerFired");
            }
        }
    }

    public void timerCanceled(Timer timer) {
    }

    private void startWIFIScan(String reason) {
        // Does nothing when the request property is missing. Writing false then true ensures the
        // committed value is seen as a change even if a previous request left it true.
        if (Property.propertyExists("device.settings.wlan.scanrequest")) {
            BooleanProperty requestProp = (BooleanProperty) Property.getProperty("device.settings.wlan.scanrequest");

            // to get the value be changed, we set it to false first
            requestProp.setValue(false);
            requestProp.setValue(true);
            boolean result = requestProp.commit();

            // The old result name is cleared so the next non-blank file name signals a fresh scan.
            if (wifiScanResultProp != null) {
                wifiScanResultProp.setValue("");
            }

            if (result) {
                notice("startWIFIScan", "[" + reason + "] to scan wifi ssid list");
                // The throbber runs until handleScanResult or stopWIFIScan stops it; on a failed
                // commit it is never started.
                startThrobber();
            } else {
                warn("startWIFIScan", "[" + reason + "] failed to start wifi-ssid scan");
            }
        }
    }

    /**
     * to stop the SSID scan for listing available APs
     */
    private void stopWIFIScan(String reason) {
        // The throbber and timer are stopped even when the request property does not exist.
        stopThrobber();

        if (scanTimer != null) {
            debug("stopWIFIScan", "[" + reason + "] to stop WIFI-SCAN-TIMER");
            scanTimer.cancel();
            timerStopped = true;
        }

        if (Property.propertyExists("device.settings.wlan.scanrequest")) {
            BooleanProperty requestProp = (BooleanProperty) Property.getProperty("device.settings.wlan.scanrequest");
            boolean requested = requestProp.getValue();

            // The request is written only when it is still true, so repeated stops do not commit
            // again.
            if (requested) {
                requestProp.setValue(false);

                if (requestProp.commit()) {
                    notice("stopWIFIScan", "[" + reason + "] Wi-Fi ssid-list scanning stopped");
                } else {
                    warn("stopWIFIScan", "[" + reason + "] failed to stop wifi-ssid scan");
                }
            }
        }
    }

    /**
     * Restarts the Scan Timer and the Wi-Fi scan.
     */
    protected void resumeMe() {
        // Unlike activated, this always reinitializes the timer, since pauseMe always cancels it.
        super.resumeMe();
        debug("resumeMe", "to continue Wi-Fi scan");

        // 1) initialize the scan-timer
        WlanProvider.doBeforeScan();
        initializeTimer("resumeMe");

        // 2) to start wifi scan
        startWIFIScan("resumeMe");
    }

    /**
     * On pause, we cancel the timer object and stop the Wi-Fi scan.
     */
    protected void pauseMe() {
        // Each pause is paired with doAfterScan, matching the doBeforeScan in resumeMe.
        super.pauseMe();
        debug("pauseMe", "to pause Wi-Fi scan");

        stopWIFIScan("pauseMe");
        WlanProvider.doAfterScan();
    }

    /**
     * Get if the SSID scan window is opened or not
     */
    public static boolean isSSIDScanWindowOpened() {
        // True only while an instance exists and its application proxy reports the application
        // active.
        return (instance != null && instance.getApplicationProxy() != null && instance.getApplicationProxy()
            .isApplicationActive());
    }

    /**
     * use to get WlanSSIDModel instance, in order to do operation such as authenticate SSID
     * 
     * @return WlanSSIDListModel instance
     */
    public static WlanSSIDListModel getInstance() {
        return instance;
    }

    private static void debug(String method, String msg) {
        TraceDefaults.debug("WlanSSIDListModel", method, msg);
    }

    private void notice(String method, String msg) {
        TraceDefaults.notice(getClass().getName(), method, msg);
    }

    private void warn(String method, String msg) {
        TraceDefaults.warn(getClass().getName(), method, msg);
    }

    private void printException(Throwable e) {
        TraceDefaults.printStackTrace(e);
    }

    public void statusChanged(UpgradeStatusIF ins) {
        if (ins != null && upgradeService != null && upgradeService.downloadInProgress()) {
            notice("statusChanged", "close SSID scan window after detected phone is downloading");
            removeMe();
        }
    }

    protected boolean useNumeric() {
        return isShowIndex();
    }

    public int authenticate(String ssid) {

        // Returns -1 for an empty SSID or a closed window, otherwise the list index of the first
        // entry with that SSID.
        if (ssid == null || ssid.length() <= 0 || !isSSIDScanWindowOpened()) {
            return -1;
        }

        // Scanning stops before the checks below, so even a -1 result leaves scanning stopped.
        stopWIFIScan("authenticate");
        WlanProvider.doAfterScan();

        // An existing sign-in model blocks a second one from opening on top of it.
        if (WlanAuthModel.getInstance() != null) {
            notice("authenticate", "do not reopen sign in window!");
            return -1;
        }

        List ssidFromScan = getInstance().getList().get();

        WlanSSIDListItemModel ssidItem = null;
        WlanSsidInfo ssidInfo = null;

        for (int i = 0; i < ssidFromScan.size(); i++) {
            ssidItem = (WlanSSIDListItemModel) ssidFromScan.get(i);
            ssidInfo = (WlanSsidInfo) ssidItem.getData();

            // Only the SSID is compared, so with two entries of the same name, different security,
            // the first one in list order is chosen.
            if (ssid.equals(ssidInfo.getSSID())) {
                debug("authenticate", "using ssid: '" + ssid + "'.");
                getInstance().makeSelection(ssidItem);
                return (i);
            }
        }

        debug("authenticate", "no ssid in the list matches.");
        return -1;
    }

    public synchronized void childRemoved(String childName) {
        
        // A cancel during a pending connection closes the whole list rather than returning to it.
        if (cancelPressedOnPendingConnecting) {
            cancelPressedOnPendingConnecting = false;
            removeMe();
            return;
        }
        
        // to re-position connected ssid to the first position
        WlanSsidInfo curSsidInfo = WlanUtil.getConnectedSsidInfo();

        // Reorders only when a network is connected and it differs from the snapshot; for example,
        // snapshot "A" and now connected "B" moves or adds "B" at the top, while still "A" leaves
        // the list alone.
        if (curSsidInfo != null 
                && (connectedSsidInfo == null 
                        || !curSsidInfo.getSSID().equals(connectedSsidInfo.getSSID()))) {
            tryToAddConnectedSSID(childName + " disposed", false);
        }

        super.childRemoved(childName);
    }
    
    /**
     * Keeps at most the matched entry at the top: every entry's connected flag is rewritten,
     * matching on SSID plus BSSID compared without case.
     */
    protected void tryToAddConnectedSSID(String reason, boolean checkWlanProfile) {
        // to re-position connected ssid to the first position
        WlanSsidInfo curSsidInfo = WlanUtil.getConnectedSsidInfo();

        if (curSsidInfo != null) {
            debug("tryToAddConnectedSSID", reason + "=> there is connected ssid " + curSsidInfo.toString());

            // Tags the connected network as profile-based only when it isn't already, and its SSID
            // and security mode both match the remote profile.
            if (checkWlanProfile) { // to check if ssid comes from CUCM
                RemoteWlanProfile remoteWlanProfile = WlanProvider.getRemoteWlanProfile();
                if (!curSsidInfo.isFromWlanProfile() && remoteWlanProfile != null
                    && curSsidInfo.getSSID().equals(remoteWlanProfile.getSsid())
                    && WlanSecurityMode.compareSecuirtyMode(curSsidInfo.getSecurityMode(), 
                            remoteWlanProfile.getSecurityMode())) {
                    curSsidInfo.comeFromCUCMWlanProfile(remoteWlanProfile);
                }
            }

            WlanSSIDListItemModel oldWlanSSIDListItemModel = null;

            for (int i = 0; i < getSize(); i++) {
                WlanSSIDListItemModel mWlanSSIDListItemModel = (WlanSSIDListItemModel) this.getListItem(i);
                WlanSsidInfo mWlanSsidInfo = (WlanSsidInfo) mWlanSSIDListItemModel.getData();

                if (curSsidInfo.getSSID().equals(mWlanSsidInfo.getSSID()) 
                    && curSsidInfo.getBssid().toLowerCase().equals(mWlanSsidInfo.getBssid().toLowerCase())) {
                    oldWlanSSIDListItemModel = mWlanSSIDListItemModel;
                    mWlanSsidInfo.setConnected(true);
                } else {
                    mWlanSsidInfo.setConnected(false);
                }
            }

            // A matched entry is moved to the front; with no match a new enabled entry for the
            // connected network is inserted there, so it is shown even when the scan missed it.
            if (oldWlanSSIDListItemModel != null) {
                debug("tryToAddConnectedSSID", reason + "=> to move connected ssid to first position");
                theList.removeElement(oldWlanSSIDListItemModel);
                theList.addFirst(oldWlanSSIDListItemModel);
            } else if (theList != null) {
                debug("tryToAddConnectedSSID", reason + "=> to add connected ssid to first position");
                oldWlanSSIDListItemModel = new WlanSSIDListItemModel(curSsidInfo.getSSID(), true, curSsidInfo);
                theList.addFirst(oldWlanSSIDListItemModel);
            }

            // Focus goes to index 0 only when an entry was placed at the front.
            if (theList.get().size() > 0 && oldWlanSSIDListItemModel != null) {
                debug("tryToAddConnectedSSID", reason + "=> to move focus to connected ssid at first position");
                setSelectedIndex(0);
            }

            debug("tryToAddConnectedSSID", reason + "=> try to update ssid list");
            notifyUpdateToView(9);
        } else {
            debug("tryToAddConnectedSSID", reason + "=> there is no connected ssid");
        }        
    }

}
