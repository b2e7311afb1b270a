/*
 * Runs the headset application on the phone: it listens to USB and AUX headset properties and to
 * registration, call count, DND, ringer and call-manager list changes, and turns them into headset
 * configuration, inventory metrics, wizard or toast UI, and onboarding requests. Property changes
 * arrive through a proxy on the application's queue and go to propertyChanged, which records
 * identity values in firmwareProperties and then calls checkServiceability to decide whether
 * configureHeadset and sendInventoryMetrics can be sent. The configured and inventoried flags make
 * each of those calls fire once per connection or pairing event. Calls must run in lifecycle
 * order: onPreload builds the proxies and subscribes to reset, myAppLoad initializes and then
 * registers listeners and seeds values, and myAppUnload undoes both. A static instance lets the
 * static initConfigInfo retrigger inventory, and a one-shot timer checks whether a headset
 * unplugged during an OTP upgrade comes back in OTP mode.
 */
package cip.headset;

import cip.accessories.AuxDevice;
import cip.app.Application;
import cip.app.ApplicationEnvironment;
import cip.app.BuiltInAppFactory;
import cip.app.Feature;
import cip.app.INotifier;
import cip.app.SLApplicationFeature;
import cip.app.SLApplicationManager;
import cip.app.XsiAppData;
import cip.base.HeadsetHelper;
import cip.base.PhoneHelper;
import cip.callagent.CallAgentListProperty;
import cip.cfg.IConfig;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.go4.OverviewModel;
import cip.go4.OverviewView;
import cip.go4.SLApplication;
import cip.headsetmgr.NativeHeadSetManager;
import cip.l10n.PhraseTags;
import cip.notif.SLNotification;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.PropertyHelper;
import cip.props.PropertyManagerServices;
import cip.props.StringProperty;
import cip.sessionmgr.JniNativeMsApi;
import cip.sipcc.JPlatUi;
import cip.sys.IReset;
import cip.sys.IResetListener;
import cip.sys.ITimerListener;
import cip.sys.MessageQueueManager;
import cip.sys.ResetService;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.util.StringUtil;
import cip.xsi.XmlDisplayableObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Single headset application object; the constructor stores it in the static instance, and the
 * property, timer and status callbacks all land here through queue proxies or statusViewer.
 */
public final class Headset extends SLApplication implements IPropertyListener, IHeadsetStatus,
        ITimerListener {
    private SLApplicationFeature appFeature = null;
    /**
     * Component shown by the overview; startHeadsetWizard replaces it with a fresh
     * HeadsetWizardModel on each call.
     */
    private SLComponentModel headsetModel = null;
    private PropertyManagerServices propertyManager = null;
    /**
     * Controller for the port last handled by handleHeadsetConnected, or fetched lazily by
     * startHeadsetWizard; it is also handed to the boarding manager.
     */
    private HeadsetController headsetController = null;
    private HeadsetFirmwareConfig firmwareConfig = null;
    /**
     * Set by the constructor and read by the static initConfigInfo, which locks on it; that lock
     * only works once a Headset has been constructed.
     */
    private static Headset instance = null;
    static final int HEADSET = 1;
    private static String headsetInventoryPostUrl = null;

    /**
     * Proxies created in onPreload on the application's queue manager, so listener, reset and
     * timer callbacks reach this object through that queue; myAppUnload removes all three.
     */
    private IPropertyListener.Proxy propertyProxy;
    private IResetListener.Proxy resetProxy;
    private IReset resetService;
    private ITimerListener.Proxy timerProxy;
    /**
     * One-shot watcher started when a headset is unplugged mid OTP upgrade; handleHeadsetConnected
     * cancels it if the headset returns first.
     */
    private Timer otp_watcher = null;

    /**
     * Static copies set in initialize and cleared in uninitialize, so they are non-null only while
     * the task container exists.
     */
    static MessageQueueManager moduleQueue = null;
    static IHeadsetStatus statusViewer = null;

    /**
     * Last registration state seen on the ccmlist property; propertyChanged compares against it so
     * service discovery runs only on a false-to-true change.
     */
    private boolean headsetServiceProvisioned = false;

    // whether configureHeadset / sendInventoryMetrics were already invoked for the current headset
    private boolean configured = false;
    /**
     * Cleared by connect, disconnect and every pairing-status change so that checkMetric sends a
     * fresh inventory for each of those events.
     */
    private boolean inventoried = false;
    /**
     * Previous and current pairing status; both start as "unknown", so the first "in_range" report
     * already counts as coming back in range in isHeadsetInRangeAgain.
     */
    private String preHeadsetPairingStatus = "unknown";
    private String headsetPairingStatus = "unknown";
    /**
     * Set when "out_range" directly follows "upgrading", in which case no headsetdisconnect
     * boarding request is made; cleared by the next "in_range".
     */
    private boolean isHeadsetOutRangeAfterUpgrading = false;

    /**
     * Maps each tracked property name to its last known non-empty value, or null when not yet
     * known; its key set also defines which properties count as firmware properties.
     */
    private Map<String, String> firmwareProperties = createFirmwareMap();
    /**
     * Shared across calls so launchBoardingWindow reuses one XsiAppData object, rewriting its id
     * and data instead of creating a new one each time.
     */
    private static XsiAppData boardingXsiApp = null;

    // reason of the last phone unregistration
    int phoneUnregReason = 0;

    /**
     * Builds the 12 tracked keys, six per port, all mapped to null; a null value means "not yet
     * reported" to metricReady and configureReady.
     */
    private static Map<String, String> createFirmwareMap() {
        Map<String, String> map = new HashMap<>();
        map.put("device.accessories.usb.headsetconnected", null);
        map.put("device.settings.mediamanager.usbheadsetfirmwareversion", null);
        map.put("device.settings.mediamanager.usbdockmodelname", null);
        map.put("device.settings.mediamanager.usbdockserialnumber", null);
        map.put("device.settings.mediamanager.usbheadsetmodelname", null);
        map.put("device.settings.mediamanager.usbheadsetserialnumber", null);
        map.put("device.accessories.aux.headsetconnected", null);
        map.put("device.settings.mediamanager.auxheadsetfirmwareversion", null);
        map.put("device.settings.mediamanager.auxdockmodelname", null);
        map.put("device.settings.mediamanager.auxdockserialnumber", null);
        map.put("device.settings.mediamanager.auxheadsetmodelname", null);
        map.put("device.settings.mediamanager.auxheadsetserialnumber", null);
        return map;
    }

    /**
     * Replaces the whole map with fresh null entries for both ports and sets the pairing status
     * back to "unknown", so readiness must be rebuilt from new property events.
     */
    private synchronized void resetFirmwareProperties(int portType) {
        HeadsetUtils.notice(this.getClass().getName(), "resetFirmwareProperties", "");
        firmwareProperties = createFirmwareMap();
        headsetPairingStatus = "unknown";
    }

    /**
     * Seeds the map from properties already present when listeners are registered, then runs the
     * readiness checks once.
     */
    private synchronized void initFirmwareProperties() {
        Set<String> set = firmwareProperties.keySet();
        for (Iterator<String> it = set.iterator(); it.hasNext(); ) {
            String key = it.next();
            // The two connected keys are skipped so the configured and inventoried flags are not
            // touched here; they stay null, and because metricReady requires them non-null,
            // inventory waits for a real connect event while configure can already proceed.
            if (!key.equals("device.accessories.usb.headsetconnected")
                    && !key.equals("device.accessories.aux.headsetconnected")
                    && propertyManager.propertyExists(key)) {
                setFirmwareProperty(propertyManager.getProperty(key));
            }
        }
        checkServiceability();
    }

    /**
     * Normalizes a property into a string: the two connected booleans become "connected" or
     * "disconnected", and every other key is read as a string.
     */
    private synchronized void setFirmwareProperty(Property property) {
        String key = property.getName();
        if (key.equals("device.accessories.usb.headsetconnected")
                || key.equals("device.accessories.aux.headsetconnected")) {
            setFirmwareProperty(key, ((BooleanProperty) property).getValue() ? "connected"
                    : "disconnected");
        } else {
            String value = ((StringProperty) property).getValue();
            // An empty string is not stored, so the map keeps its previous value (null after a
            // reset) and readiness checks are not satisfied by a blank field.
            if (!"".equals(value)) {
                setFirmwareProperty(key, value);
            }
        }

    }

    /**
     * Records one value and, for the connected keys, rearms the once-only flags: connecting clears
     * configured so configureHeadset can run again, and disconnecting sets configured so no
     * configure is attempted while unplugged. Both clear inventoried so a new metric goes out.
     */
    private synchronized void setFirmwareProperty(String key, String value) {
        if (key.equals("device.accessories.usb.headsetconnected") && "connected".equals(value)) {
            configured = false;
            inventoried = false;
        } else if (key.equals("device.accessories.usb.headsetconnected")
                && "disconnected".equals(value)) {
            configured = true;
            inventoried = false;
        } else if (key.equals("device.accessories.aux.headsetconnected")
                && "disconnected".equals(value)) {
            configured = true;
            inventoried = false;
        } else if (key.equals("device.accessories.aux.headsetconnected")
                && "connected".equals(value)) {
            configured = false;
            inventoried = false;
        }
        // Stored as given, null included; handleHeadsetPairingStatus relies on that to forget
        // model and serial values.
        firmwareProperties.put(key, value);
        HeadsetUtils.notice(this.getClass().getName(), "setFirmwareProperty", key + "=" + value);
    }

    public Headset() {
        super();
        HeadsetUtils.debug(this.getClass().getName(), "Headset", "New Cisco Headset application");
        instance = this;
    }

    public String getApplicationId() {
        return "ciscoheadset";
    }

    /**
     * Always false, so the headset application is not listed among running apps.
     */
    public boolean isShownInRunningApps() {
        boolean show = false;
        return show;
    }

    /**
     * Runs only while no task container exists, so repeated loads do not rebuild the overview or
     * reinitialize the native manager.
     */
    private void initialize() {
        if (theTaskContainer == null) {
            theTaskContainer = new OverviewModel(this, headsetModel);
            overviewView = new OverviewView((OverviewModel) theTaskContainer, new SLFullDisplay(
                    ""));
            overviewModel = (OverviewModel) theTaskContainer;
            setAppData(BuiltInAppFactory.createAppData(getApplicationId()));
            // Publishes the queue and this object through the static fields for the rest of the
            // package.
            moduleQueue = getQueueManager();
            statusViewer = this;
            // Missing native methods or library are logged and swallowed so loading continues
            // without the native headset manager.
            try {
                NativeHeadSetManager.init();
            } catch (NoSuchMethodError e) {
                HeadsetUtils.printStackTrace(this.getClass().getName(), "initialize", e);
            } catch (UnsatisfiedLinkError e) {
                HeadsetUtils.printStackTrace(this.getClass().getName(), "initialize", e);
            }
            // Gives the boarding manager a back reference used for launching onboarding windows.
            HeadsetBoardingManager.getInstance().setHeadsetApp(this);
        }
    }

    /**
     * Native deinit and the static clears run only if initialize built a container, while the
     * boarding and services managers are disposed in every case.
     */
    private void uninitialize() {
        if (theTaskContainer != null) {
            theTaskContainer.dispose();
            NativeHeadSetManager.deinit();
            moduleQueue = null;
            statusViewer = null;
        }
        HeadsetBoardingManager.getInstance().dispose();
        HeadsetServicesManager.getInstance().dispose();
    }

    /**
     * Must run after onPreload, since it registers propertyProxy; the property manager is fetched
     * once and kept for unRegisterProperties.
     */
    private void registerProperties() {
        if (propertyManager == null) {
            propertyManager = SystemManager.getPropertyManager();
        }
        HeadsetUtils.debug(this.getClass().getName(), "registerProperties",
                "add related property listener");
        propertyManager.addListener(propertyProxy, "device.accessories.usb.headsetconnected");
        propertyManager.addListener(propertyProxy, "device.accessories.usb.headsetpairingstatus");
        propertyManager.addListener(propertyProxy,
                "device.settings.mediamanager.usbheadsetfirmwareversion");
        propertyManager.addListener(propertyProxy,
                "device.settings.mediamanager.usbheadsetmodelname");
        propertyManager.addListener(propertyProxy,
                "device.settings.mediamanager.usbdockmodelname");
        propertyManager.addListener(propertyProxy,
                "device.settings.mediamanager.usbdockserialnumber");
        propertyManager.addListener(propertyProxy,
                "device.settings.mediamanager.usbheadsetserialnumber");
        propertyManager.addListener(propertyProxy, "device.accessories.aux.headsetconnected");
        propertyManager.addListener(propertyProxy, "device.accessories.aux.headsetpairingstatus");
        propertyManager.addListener(propertyProxy,
                "device.settings.mediamanager.auxheadsetfirmwareversion");
        propertyManager.addListener(propertyProxy, "device.settings.mediamanager.auxdockmodelname");
        propertyManager
               .addListener(propertyProxy, "device.settings.mediamanager.auxdockserialnumber");
        propertyManager.addListener(propertyProxy,
                "device.settings.mediamanager.auxheadsetmodelname");
        propertyManager.addListener(propertyProxy,
                "device.settings.mediamanager.auxheadsetserialnumber");
        propertyManager.addListener(propertyProxy, "device.settings.fullyregistered");
        propertyManager.addListener(propertyProxy, "device.settings.config.sipprofile.sipcallfeatures.dndcontrol");
        propertyManager.addListener(propertyProxy, "device.preferences.headsetringer");
        propertyManager.addListener(propertyProxy, "device.callagent.callcount");
        propertyManager.addListener(propertyProxy, "device.settings.ccmlist");
        // Seeding after the listeners are added means a change arriving during seeding is still
        // delivered through the proxy.
        initFirmwareProperties();
    }

    /**
     * Removes exactly the keys added by registerProperties; it relies on propertyManager having
     * been set there.
     */
    private void unRegisterProperties() {
        HeadsetUtils.debug(this.getClass().getName(), "unregisterProperties",
                "remove related property listener");
        propertyManager.removeListener(propertyProxy, "device.accessories.usb.headsetconnected");
        propertyManager.removeListener(propertyProxy, "device.accessories.usb.headsetpairingstatus");
        propertyManager.removeListener(propertyProxy,
                "device.settings.mediamanager.usbheadsetfirmwareversion");
        propertyManager.removeListener(propertyProxy,
                "device.settings.mediamanager.usbheadsetmodelname");
        propertyManager.removeListener(propertyProxy,
                "device.settings.mediamanager.usbdockmodelname");
        propertyManager.removeListener(propertyProxy,
                "device.settings.mediamanager.usbdockserialnumber");
        propertyManager.removeListener(propertyProxy,
                "device.settings.mediamanager.usbheadsetserialnumber");
        propertyManager.removeListener(propertyProxy, "device.accessories.aux.headsetconnected");
        propertyManager.removeListener(propertyProxy, "device.accessories.aux.headsetpairingstatus");
        propertyManager.removeListener(propertyProxy,
                "device.settings.mediamanager.auxheadsetfirmwareversion");
        propertyManager.removeListener(propertyProxy,
                "device.settings.mediamanager.auxdockmodelname");
        propertyManager.removeListener(propertyProxy,
                "device.settings.mediamanager.auxdockserialnumber");
        propertyManager.removeListener(propertyProxy,
                "device.settings.mediamanager.auxheadsetmodelname");
        propertyManager.removeListener(propertyProxy,
                "device.settings.mediamanager.auxheadsetserialnumber");
        propertyManager.removeListener(propertyProxy, "device.settings.fullyregistered");
        propertyManager.removeListener(propertyProxy, "device.settings.config.sipprofile.sipcallfeatures.dndcontrol");
        propertyManager.removeListener(propertyProxy, "device.preferences.headsetringer");
        propertyManager.removeListener(propertyProxy, "device.callagent.callcount");
        propertyManager.removeListener(propertyProxy, "device.settings.ccmlist");
    }

    /**
     * Clears stored headset properties for both ports (AUX first, then USB) before the app loads,
     * then builds the three proxies.
     */
    protected boolean onPreload() {
        HeadsetHelper.resetHeadsetProperties(2);
        HeadsetHelper.resetHeadsetProperties(1);

        propertyProxy = (IPropertyListener.Proxy) getQueueManager().createProxy(
                new IPropertyListener.Dispatcher(this), IPropertyListener.FAMILY);
        resetService = (IReset) SystemManager.getService(IReset.class).getInterface(
                IReset.class);
        resetProxy = (IResetListener.Proxy) getQueueManager().createProxy(
                new IResetListener.Dispatcher(resetListener), IResetListener.FAMILY);
        HeadsetUtils.notice(this.getClass().getName(), "onPreload",
                "[Headset] to subscribe factory-reset listener");
        // The second argument is passed as true on subscription; resetListener answers
        // factory-reset requests through resetProxy.
        resetService.subscribe(resetProxy, true);
        timerProxy = (ITimerListener.Proxy) getQueueManager().createProxy(
                new ITimerListener.Dispatcher(this), ITimerListener.FAMILY);
        // Returns whatever the base class decides, after the proxies exist.
        return super.onPreload();
    }

    /**
     * initialize must come first because registerProperties seeds values whose checks may start
     * native calls.
     */
    protected boolean myAppLoad() {
        initialize();
        registerProperties();
        return true;
    }

    /**
     * Runs the load steps in reverse, then releases the reset subscription and all three proxies
     * so no callbacks arrive after unload.
     */
    protected void myAppUnload() {
        unRegisterProperties();
        uninitialize();
        if (firmwareConfig != null) {
            firmwareConfig.dispose();
        }
        resetService.unsubscribe(resetProxy);
        getQueueManager().removeProxy(propertyProxy);
        getQueueManager().removeProxy(resetProxy);
        getQueueManager().removeProxy(timerProxy);
    }

    protected String getResourceName() {
        return null;
    }

    /**
     * Built once and cached; the label comes from phrase 5330, the same title used for the headset
     * toasts.
     */
    protected SLApplicationFeature getApplicationFeature() {
        if (appFeature == null) {
            appFeature = new SLApplicationFeature(PhraseTags.getPhraseText(5330),
                    2, true,
                    0, null, 0);
        }
        return appFeature;
    }

    protected void featureInvoked(Feature theFeature, int appHandle) {
        HeadsetUtils.notice(this.getClass().getName(), "featureInvoked", "theFeature="
                + theFeature.toString());
        ciscoHeadset();
    }

    /**
     * If the app is already open and focused nothing changes; if the phone is busy a short toast
     * is shown and a headsetconnect boarding request is queued; only an idle phone gets the
     * wizard.
     */
    private void ciscoHeadset() {
        if (isActive() && isInFocus()) {
            HeadsetUtils.notice(this.getClass().getName(), "ciscoHeadset",
                    "Cisco Headset has been opened ");
        } else {
            if (!PhoneHelper.isIDLE()) {
                HeadsetUtils.notice(this.getClass().getName(), "ciscoHeadset",
                        "No wizard only toast when phone busy");
                genToast(PhraseTags.getPhraseText(5330),
                        PhraseTags.getPhraseText(5335),
                        2000);
                // submit request to do at least inventory if headset is in range
                HeadsetBoardingManager.getInstance().boardingRequest(
                        "headsetconnect");
            } else {
                startHeadsetWizard();
            }
        }
    }

    protected void setHelpIds() {
    }

    protected Object getDynamicFeatureBundle() {
        return null;
    }

    public int getBundleId() {
        return 0;
    }

    /**
     * The login-window checks simply mirror the app's active and focus state.
     */
    public boolean isLoginWindowRunning() {
        return isActive();
    }

    public boolean isLoginWindowShowing() {
        return isInFocus();
    }

    protected void onLostFocus(ApplicationEnvironment apEnv, boolean isAppClosing) {
        // if the Cisco Headset is open and goes out of focus then
        // close it.
        HeadsetUtils.debug(this.getClass().getName(), "onLostFocus",
                "close the app after focus lost");
        // Passes true whatever isAppClosing was, so losing focus always closes the app.
        super.onLostFocus(apEnv, true);
    }

    /**
     * Implementation of the {@link cip.props.IPropertyListener}
     */
    public void propertyChanged(Property property) {
        // Dispatches on the property name; each branch handles one listened key, and any other key
        // only logs a warning.
        String key = null;
        key = property.getName();
        HeadsetUtils.debug(this.getClass().getName(), "propertyChanged", " propertyName=" + key);

        // USB connection change: the engine is told the headset type first, then Cisco headsets
        // get the full connect or disconnect handling while other headsets only have their ringer
        // preference set to false on connect.
        if (key.equals("device.accessories.usb.headsetconnected")) {
            boolean isConnected;

            isConnected = ((BooleanProperty) property).getValue();
            boolean isHeadset = HeadsetHelper.isCiscoUsbHeadset();
            int port = 2;

            // Tell Engine about the headset type.
            JniNativeMsApi.setHeadsetType(HeadsetHelper.getHeadsetType());

            if (isHeadset) {
                // only Cisco headset is supported.
                handleHeadsetConnected(isConnected, port);
            } else {
                // Update the registry so MS will know when to send ringer mode messages.
                if (isConnected) {
                    HeadsetController.getUsbHeadsetController().setRingerPref(false);
                }
            }
            // Records the connection state and runs the readiness checks; on disconnect this also
            // resets the firmware map.
            handleHeadsetFirmwareProperty(property);

            // Stored properties for the port are reset only after handleHeadsetFirmwareProperty,
            // so the disconnect metric is sent before those properties are reset.
            if (!isConnected) {
                // reset all the props of the corresponding connection
                HeadsetHelper.resetHeadsetProperties(port);
            }
        } else if (key.equals("device.accessories.aux.headsetconnected")) {
            boolean isConnected = ((BooleanProperty) property).getValue();
            boolean isHeadset = HeadsetHelper.isCiscoAuxHeadset();
            int port = 1;

            // Tell Engine about the headset type.
            JniNativeMsApi.setHeadsetType(HeadsetHelper.getHeadsetType());

            if (isHeadset) {
                // only Cisco headset is supported.
                handleHeadsetConnected(isConnected, port);
            } else {
                // Update the registry so MS will know when to send ringer mode messages.
                if (isConnected) {
                    HeadsetController.getAuxHeadsetController().setRingerPref(false);
                }
            }
            handleHeadsetFirmwareProperty(property);
            if (!isConnected) {
                // reset all the props of the corresponding connection
                HeadsetHelper.resetHeadsetProperties(port);
            }
        } else if (key.equals("device.settings.fullyregistered")) {
            // A true value reruns connect handling for a headset that was plugged in before
            // registration finished, since handleHeadsetConnected returns early while the phone is
            // unregistered; a false value records why registration was lost.
            if (((BooleanProperty) property).getValue() == true) {
                // Handle the case where headset was connected before the
                // phone completed its registration.
                int port = -1;

                // USB is checked before AUX, so with both connected only the USB port is handled.
                if (HeadsetHelper.isCiscoUsbHeadsetConnected()) {
                    port = 2;
                } else if (HeadsetHelper.isCiscoAuxHeadsetConnected()) {
                    port = 1;
                }

                if (port != -1) {
                    // The reason saved at the last unregistration selects the action: 23 sends a
                    // headsetconnect boarding request, 104, 14 and 18 do nothing, and any other
                    // value, including the initial 0, reruns handleHeadsetConnected for the port.
                    if (phoneUnregReason == 23) {
                        HeadsetBoardingManager.getInstance().boardingRequest(
                                "headsetconnect");
                    } else if ((phoneUnregReason != 104)
                            && (phoneUnregReason != 14)
                            && (phoneUnregReason != 18)) {
                        handleHeadsetConnected(true, port);
                    }
                }
            } else {
                phoneUnregReason = JPlatUi.getUnregReason();
                HeadsetUtils.debug(this.getClass().getName(), "propertyChanged",
                        "phone become unregistered, reason: " + phoneUnregReason);
            }
        } else if (isFirmwareProperty(key)) {
            // Any other key in the firmware map is stored and rechecked for configure and
            // inventory.
            HeadsetUtils.notice(this.getClass().getName(), "propertyChanged", "fw prop: " + key);
            handleHeadsetFirmwareProperty(property);

            if (key.equals("device.settings.mediamanager.usbheadsetserialnumber") ||
                key.equals("device.settings.mediamanager.auxheadsetserialnumber")) {
                // a new serial number after the headset came back in range on an MD dock or dongle
                String serial = ((StringProperty) property).getValue();
                // A non-empty serial on an MD dock or dongle asks for boarding only when the
                // pairing status shows a return to range; null or empty serials are ignored.
                if (serial != null && !serial.equals("")
                        && (HeadsetHelper.isCiscoMDDockConnected() || HeadsetHelper.isCiscoDongleConnected())) {
                    if (isHeadsetInRangeAgain()) {
                        HeadsetUtils.notice(this.getClass().getName(), "propertyChanged",
                            "serial number property changed after headset in range, invoke boardingRequest");
                        HeadsetBoardingManager.getInstance().boardingRequest(
                            "headsetconnect");
                    }
                }
            }
        } else if (key.equals("device.accessories.usb.headsetpairingstatus")) {
            // Pairing status keys are not in the firmware map; they feed the pairing state machine
            // with the port number, 2 for USB and 1 for AUX.
            handleHeadsetPairingStatus(((StringProperty) property).getValue(), 2);
        } else if (key.equals("device.accessories.aux.headsetpairingstatus")) {
            handleHeadsetPairingStatus(((StringProperty) property).getValue(), 1);
        } else if (key.equals("device.settings.config.sipprofile.sipcallfeatures.dndcontrol")) {
            // A DND change is only pushed to a connected Cisco USB headset whose controller
            // reports DND sync support; AUX headsets are not updated here.
            HeadsetController cc = HeadsetController.getUsbHeadsetController();

            if (HeadsetHelper.isCiscoUsbHeadsetConnected() && cc.isHeadsetSupportDNDSync()) {
                cc.sendHeadsetDNDState();
            }
        } else if (key.equals("device.callagent.callcount")) {
            // Call count changes are used to run work deferred while the phone was busy: a pending
            // boarding request, then a pending CC status sync, each only if the phone is idle and
            // that work is waiting.
            if(PhoneHelper.isIDLE() && HeadsetBoardingManager.getInstance().isBoardingWaitPhoneIdle()) {
                HeadsetUtils.notice(this.getClass().getName(), "propertyChanged",
                        "phone return to idle and boarding needed, invoke boardingRequest");
                HeadsetBoardingManager.getInstance().boardingRequest();
            }

            if (PhoneHelper.isIDLE() && HeadsetCCManager.getInstance().isCCWaitPhoneIdle()) {
                // sync the pending CC state when the phone returns to idle
                HeadsetUtils.notice(this.getClass().getName(), "propertyChanged",
                        "sync status to headset when phone return to idle.");
                HeadsetCCManager.getInstance().syncAgentStatus();
            }
        } else if (key.equals("device.settings.ccmlist")) {
            boolean provisioned = CallAgentListProperty.isRegistered();

            // Discovery and a metric check run only on the change from not registered to
            // registered; the saved state is then updated for the next event.
            if (!headsetServiceProvisioned && provisioned) {
                HeadsetUtils.debug(this.getClass().getName(), "propertyChanged",
                        "active cucm status changed");
                HeadsetServicesManager.getInstance().discoverHeadsetServices();
                checkMetric();
            }

            headsetServiceProvisioned = provisioned;
        } else if (key.equals("device.preferences.headsetringer")) {
            // A ringer preference change is applied to each connected Cisco port independently, so
            // USB and AUX can both be updated in one call.
            if (HeadsetHelper.isCiscoUsbHeadsetConnected()) {
                HeadsetController cc = HeadsetController.getUsbHeadsetController();

                cc.setRingerPref(true);

                if ((HeadsetHelper.isCiscoDDPHeadsetConnected())
                        || (HeadsetHelper.isCiscoMDDockConnected())) {
                    // set headset to phone mode when headset is a DDP headset or in a MD console
                    cc.setUsePhoneFeature();
                }
            }
            if (HeadsetHelper.isCiscoAuxHeadsetConnected()) {
                HeadsetController cc = HeadsetController.getAuxHeadsetController();

                cc.setRingerPref(true);

                if (HeadsetHelper.isCiscoMDDockConnected()) {
                    // set headset to phone mode when headset is in a MD console
                    cc.setUsePhoneFeature();
                }
            }
        } else {
            HeadsetUtils.warn(this.getClass().getName(), "propertyChanged",
                    "it is not my interested properties");
        }
    }

    /**
     * Implementation of the {@link cip.props.IPropertyListener}
     */
    public void propertyAdded(Property property) {
    }

    /**
     * Implementation of the {@link cip.props.IPropertyListener}
     */
    public void propertyRemoved(Property property) {
    }

    /**
     * Membership test on the map's keys, so the 12 keys from createFirmwareMap are the only
     * firmware properties.
     */
    private boolean isFirmwareProperty(String propertyName) {
        return firmwareProperties.containsKey(propertyName);
    }

    // inventory needs a registered phone and the identifying properties of a usb or aux headset
    private boolean metricReady() {
        // Inventory is ready for a port when its identity fields are known: Cisco USB needs model
        // name, dock model name for dock headsets, serial number and a connected value; other USB
        // needs model or dock name plus connected; Cisco AUX needs model, serial and connected;
        // other AUX needs model and connected.
        boolean isUsbRdy = false, isAuxRdy = false;
        int type = 0;
        boolean provisioned = CallAgentListProperty.isRegistered();

        // An unregistered phone never reports ready, whatever the map holds.
        if (!provisioned)
            return false;

        if (HeadsetHelper.isCiscoUsbHeadset()) {
            String modelType = HeadsetHelper.getUsbHeadsetModelType();

            // inventory requires headset model name, dock name (dock headsets only) and headset sn
            isUsbRdy = (firmwareProperties.get("device.settings.mediamanager.usbheadsetmodelname") != null
                && (HeadsetHelper.isCiscoDockHeadset(modelType) ? 
                        firmwareProperties.get("device.settings.mediamanager.usbdockmodelname") != null
                        : true)
                && firmwareProperties.get("device.settings.mediamanager.usbheadsetserialnumber") != null
                && firmwareProperties.get("device.accessories.usb.headsetconnected") != null);
        } else if (HeadsetHelper.isUsbHeadset()) {
            // Example: a non-Cisco USB headset with only usbdockmodelname and the connected value
            // set is ready, since either name satisfies the first test.
            isUsbRdy = ((firmwareProperties.get("device.settings.mediamanager.usbheadsetmodelname") != null)
                || (firmwareProperties.get("device.settings.mediamanager.usbdockmodelname") != null))
                && (firmwareProperties.get("device.accessories.usb.headsetconnected") != null);
        }

        if (HeadsetHelper.isCiscoAuxHeadset()) {
            isAuxRdy = firmwareProperties.get("device.settings.mediamanager.auxheadsetmodelname") != null
                && firmwareProperties.get("device.settings.mediamanager.auxheadsetserialnumber") != null
                && firmwareProperties.get("device.accessories.aux.headsetconnected") != null;
        } else if (HeadsetHelper.isNonCiscoAuxHeadset()) {
            isAuxRdy = firmwareProperties.get("device.settings.mediamanager.auxheadsetmodelname") != null
                && firmwareProperties.get("device.accessories.aux.headsetconnected") != null;
        }
        HeadsetUtils.notice(this.getClass().getName(), "metricReady", "usbReady? " + isUsbRdy
                + ", auxReady? " + isAuxRdy + ", isPhoneRegistered? " + provisioned);
        // Either port being ready is enough; checkMetric then reports on the connected port type.
        return (isUsbRdy || isAuxRdy);
    }

    /**
     * Runs the configure check before the metric check each time firmware or pairing state
     * changes.
     */
    private synchronized void checkServiceability() {
        checkConfigure();
        checkMetric();
    }

    private synchronized void checkConfigure() {
        // The port type comes from HeadsetHelper at call time rather than from the property that
        // triggered the check.
        int portType = HeadsetHelper.getConnectedPortType();

        // skip configure during OTP upgrading
        if (HeadsetHelper.isInOTPUpgrading(portType))
            return;

        // configured makes this a once-per-connection call; a connect event clears it and the call
        // here sets it again.
        if (!configured && configureReady()) {
            HeadsetUtils.notice(this.getClass().getName(), "checkConfigure",
                    "configureHeadset for port type: " + portType);
            NativeHeadSetManager.configureHeadset(portType, 1);
            configured = true;
        }
    }

    /**
     * Sends inventory at most once until inventoried is cleared again by a connect, disconnect,
     * pairing change or new inventory URL.
     */
    private synchronized void checkMetric() {
        int portType = HeadsetHelper.getConnectedPortType();

        if (HeadsetHelper.isHeadsetInOTP(portType)) {
            // skip sendInventoryMetrics during OTP upgrading, or headset metric will be
            // reported with incorrect port, connection type and device type.
            return;
        }

        if (!inventoried && metricReady()) {
            HeadsetUtils.notice(this.getClass().getName(), "checkMetric",
                    "sendInventoryMetric for port type: " + portType);
            // Status derivation: "connected" by default; "disconnected" when HeadsetHelper reports
            // the headset disconnected, or when the last pairing status is "out_range" or
            // "unpaired". Example: after an "unpaired" report with model and serial still stored,
            // the metric goes out as disconnected.
            String status = "connected";
            if (HeadsetHelper.isHeadsetDisconnected()) {
                status = "disconnected";
            } else if ("out_range".equals(headsetPairingStatus)) {
                status = "disconnected";
            } else if ("unpaired".equals(headsetPairingStatus)) {
                status = "disconnected";
            }
            NativeHeadSetManager.sendInventoryMetrics(portType,
                HeadsetHelper.getHeadsetConnectionType(), status);
            // Set only after the native call, and only on this path; a skipped or unready check
            // leaves inventoried false so a later event retries.
            inventoried = true;
        }
    }

    /**
     * Configure needs a firmware version plus a model name and serial number: those of the dock
     * for dock headsets, otherwise those of the headset. The USB side is excluded when a dongle is
     * connected.
     */
    private boolean configureReady() {
        boolean isUsbRdy = false, isAuxRdy = false;
        if (HeadsetHelper.isCiscoUsbHeadsetConnected() && !HeadsetHelper.isCiscoDongleConnected()
                && (firmwareProperties.get("device.settings.mediamanager.usbheadsetfirmwareversion") != null)) {
            // configure requires fw version plus dock (or headset) model name and sn
            if (HeadsetHelper.isCiscoDockHeadset(HeadsetHelper.getUsbHeadsetModelType())) {
                // Both sides of the single & are evaluated, and the result is true only when both
                // values are non-null.
                isUsbRdy = (firmwareProperties.get("device.settings.mediamanager.usbdockmodelname") != null)
                        & (firmwareProperties.get("device.settings.mediamanager.usbdockserialnumber") != null);
            } else {
                isUsbRdy = (firmwareProperties.get("device.settings.mediamanager.usbheadsetmodelname") != null)
                        & (firmwareProperties.get("device.settings.mediamanager.usbheadsetserialnumber") != null);
            }
        }

        // The AUX side has no dongle exclusion; otherwise it follows the same dock or headset rule
        // as USB.
        if (HeadsetHelper.isCiscoAuxHeadsetConnected()
                && (firmwareProperties.get("device.settings.mediamanager.auxheadsetfirmwareversion") != null)) {
            if (HeadsetHelper.isCiscoDockHeadset(HeadsetHelper.getAuxHeadsetModelType())) {
                isAuxRdy = (firmwareProperties.get("device.settings.mediamanager.auxdockmodelname") != null)
                        & (firmwareProperties.get("device.settings.mediamanager.auxdockserialnumber") != null);
            } else {
                isAuxRdy = (firmwareProperties.get("device.settings.mediamanager.auxheadsetmodelname") != null)
                        & (firmwareProperties.get("device.settings.mediamanager.auxheadsetserialnumber") != null);
            }
        }
        HeadsetUtils.notice(this.getClass().getName(), "configureReady", "usbReady? " + isUsbRdy
                + ", auxReady? " + isAuxRdy);
        return isUsbRdy || isAuxRdy;
    }

    /**
     * Only the 12 map keys are handled; anything else logs and returns before any state changes.
     */
    private void handleHeadsetFirmwareProperty(Property property) {
        String key = property.getName();
        if (!isFirmwareProperty(key)) {
            HeadsetUtils.warn(this.getClass().getName(), "handleHeadsetFirmwareProperty", "ignored "
                    + key);
            return;
        }
        // Storing first lets checkServiceability see the new value; for a disconnect this sends
        // the disconnect metric while the identity fields still exist.
        setFirmwareProperty(property);
        checkServiceability();

        if ((key.equals("device.accessories.usb.headsetconnected") || key
                .equals("device.accessories.aux.headsetconnected"))
                && !((BooleanProperty) property).getValue()) {
            // Chooses 2 for the USB key and 1 for AUX, then clears the map, so a reconnect must
            // report all fields again before configure or inventory can run.
            resetFirmwareProperties(key.equals("device.accessories.usb.headsetconnected") ? 2
                    : 1);
        }
    }

    /**
     * Shifts the current status into preHeadsetPairingStatus before storing the new one, so
     * isHeadsetInRangeAgain can compare the two; the type argument is not used in the body.
     */
    private void handleHeadsetPairingStatus(String hsPairingStatusInfo, final int type) {
        preHeadsetPairingStatus = headsetPairingStatus;
        headsetPairingStatus = hsPairingStatusInfo;
        HeadsetUtils.notice(this.getClass().getName(), "handleHeadsetPairingStatus",
                "headsetPairingStatus: " + headsetPairingStatus + ", preHeadsetPairingStatus: "
                        + preHeadsetPairingStatus);

        // An empty action means no boarding request is made at the end.
        String onboardingAction = "";
        if ("unpaired".equals(hsPairingStatusInfo)) {
            HeadsetUtils.debug(this.getClass().getName(), "handleHeadsetPairingStatus",
                    "clear hs props + send disconnect metric");
            // The metric is sent before the model and serial fields are cleared, because
            // metricReady needs them; with the status "unpaired" it reports disconnected.
            inventoried = false;
            checkServiceability();
            // Nulls the model and serial entries for both ports in the map, then clears the USB
            // properties and the AuxDevice fields so they are reported again after pairing.
            setFirmwareProperty("device.settings.mediamanager.usbheadsetmodelname", null);
            setFirmwareProperty("device.settings.mediamanager.auxheadsetmodelname", null);
            setFirmwareProperty("device.settings.mediamanager.usbheadsetserialnumber", null);
            setFirmwareProperty("device.settings.mediamanager.auxheadsetserialnumber", null);
            // clear "usbheadsetmodelname" and "usbheadsetserialnumber"
            PropertyHelper.setStringPropertyValue(
                    "device.settings.mediamanager.usbheadsetmodelname", "");
            PropertyHelper.setStringPropertyValue(
                    "device.settings.mediamanager.usbheadsetserialnumber", "");

            AuxDevice.getInstance().setHeadsetModelName("");
            AuxDevice.getInstance().setHeadsetSerialNum("");
        } else if ("out_range".equals(hsPairingStatusInfo)) {
            HeadsetUtils.debug(this.getClass().getName(), "handleHeadsetPairingStatus",
                    "send disconnect metric");
            inventoried = false;
            // Sends a disconnect metric; a drop right after "upgrading" is remembered instead of
            // causing a headsetdisconnect boarding request.
            checkServiceability();
            if (preHeadsetPairingStatus.equals("upgrading")) {
                isHeadsetOutRangeAfterUpgrading = true;
            } else {
                onboardingAction = "headsetdisconnect";
            }
        } else if ("in_range".equals(hsPairingStatusInfo)) {
            // Coming back in range resends inventory as connected and also syncs the agent status,
            // whether or not a boarding request follows.
            inventoried = false;
            checkServiceability();
            isHeadsetOutRangeAfterUpgrading = false;
            if (isHeadsetInRangeAgain()) {
                onboardingAction = "headsetconnect";
            }
            HeadsetCCManager.getInstance().syncAgentStatus();
        }
        HeadsetUtils.notice(this.getClass().getName(), "handleHeadsetPairingStatus",
                "action: " + onboardingAction + ", isHeadsetOutRangeAfterUpgrading: "
                        + isHeadsetOutRangeAfterUpgrading);

        if (!onboardingAction.equals("")) {
            HeadsetBoardingManager.getInstance().boardingRequest(onboardingAction);
        }
    }

    /**
     * True only when the status is now "in_range" and was "out_range", "unpaired" or "unknown"
     * before; for example "upgrading" followed by "in_range" gives false.
     */
    private boolean isHeadsetInRangeAgain() {
        // return true means headset came in range after being out of range, unpaired or unknown.
        boolean isHeadsetInRangeEvent = headsetPairingStatus.equals("in_range")
                && (preHeadsetPairingStatus.equals("out_range")
                    || preHeadsetPairingStatus.equals("unpaired")
                    || preHeadsetPairingStatus.equals("unknown"));

        HeadsetUtils.debug(this.getClass().getName(), "isHeadsetInRangeAgain",
                "result: " + isHeadsetInRangeEvent);
        return isHeadsetInRangeEvent;
    }

    /**
     * portType is 2 for USB and 1 for AUX; the controller for that port becomes the current one
     * and is shared with the boarding manager before either path runs.
     */
    private void handleHeadsetConnected(boolean headsetConnected, int portType) {
        HeadsetUtils.debug(this.getClass().getName(), "handleHeadsetConnected",
                "headset connected : " + headsetConnected + ", portType: "
                        + (portType == 2 ? "USB" : "AUX"));

        headsetController = HeadsetController.getHeadsetController(portType);
        HeadsetBoardingManager.getInstance().setHeadsetController(headsetController);

        if (headsetConnected) {
            // A reconnect during an OTP upgrade continues the firmware apply if the headset is
            // still in OTP; otherwise the upgrade flag is cleared and any pending watcher is
            // cancelled.
            if (headsetController.isInOTPUpgrading()) {
                // headset reconnected in OTP firmware mode: continue to upgrade firmware
                if (HeadsetHelper.isHeadsetInOTP(portType)) {
                    headsetController.applyFirmware();
                    return;
                }
                headsetController.setOTPUpgrading(false);
                if (otp_watcher != null && otp_watcher.getIsRunning()) {
                    otp_watcher.cancel();
                }
            }

            // Returns before any UI or controller work; the fullyregistered handler in
            // propertyChanged calls this method again once registration completes.
            if (!PhoneHelper.isRegistered()) {
                // leave the headset alone while the phone is not registered
                HeadsetUtils.warn(this.getClass().getName(), "handleHeadsetConnected",
                        "Do not break phone register");
                return;
            }
            // A headset that is in OTP without an upgrade in progress only gets a 4-second toast;
            // no wizard or controller settings.
            if (HeadsetHelper.isHeadsetInOTP(portType)) {
                INotifier notifier = (INotifier) SystemManager.getService(INotifier.class)
                        .getInterface(INotifier.class);
                notifier.startToastNotification(new SLNotification(1, 4000, PhraseTags.getPhraseText(
                        5556), "", 5));
            } else {
                // Normal connect: show the wizard or toast, set ringer and phone-feature modes,
                // read AUX admin settings for AUX, sync CC status if an agent is logged in, and
                // mark DND sync as pending.
                ciscoHeadset();

                headsetController.setRingerPref(true);
                headsetController.setUsePhoneFeature();
                if (headsetController.isAuxHeadset()) {
                    headsetController.getAuxAdminSettings();
                }

                if (HeadsetCCManager.isAgentLogin()) {
                    HeadsetCCManager.getInstance().syncAgentStatus();
                }

                headsetController.setWaitingDNDSync(true);
            }

        } else {
            // Disconnect: the app window is closed if active and statistics formatting is reset
            // before the user is told.
            if (isActive()) {
                requestToClose(closeCause);
            }
            HeadsetStatisticsMgr.getInstance().resetStatisticFmt();
            // During an OTP upgrade the unplug may be part of the upgrade, so a timer carrying the
            // port number is started instead of the disconnect toast; timerFired shows the toast
            // if the headset did not return in OTP mode.
            if (headsetController.isInOTPUpgrading()) {
                // check later whether the headset came back in OTP mode
                otp_watcher = new Timer(timerProxy, 5000L,
                        1, "OTP_WATCHER");
                otp_watcher.setUserData(new Integer(portType));
            } else {
                genToast(PhraseTags.getPhraseText(5330),
                        PhraseTags.getPhraseText(1272),
                        2000);
            }

            // A pending upgrade is closed out instead of sending a headsetdisconnect boarding
            // request; exactly one of the two happens.
            if (headsetController.isUpgradePending()) {
                headsetController.upgradePendingEnd();
            } else {
                HeadsetUtils.debug(this.getClass().getName(), "handleHeadsetConnected",
                        "invoke boardingRequest when headset disconnected");
                HeadsetBoardingManager.getInstance().boardingRequest(
                        "headsetdisconnect");
            }
            // DND sync flags are cleared on every disconnect, so support has to be found again on
            // the next connection.
            headsetController.setWaitingDNDSync(false);
            headsetController.setHeadsetSupportDNDSync(false);
        }
    }

    /**
     * Implementation of the {@link cip.headset.IHeadsetStatus}
     */
    public void updateStatus(int action) {
        // Status codes 0 and -1 both open the wizard; any other code is ignored.
        HeadsetUtils.debug(this.getClass().getName(), "updateStatus", " status=" + action);
        switch (action) {
            case 0:
                startHeadsetWizard();
                break;

            case -1:
                startHeadsetWizard();
                break;

            default:
                break;
        }
    }

    /**
     * Falls back to the controller of the currently connected port if no connect event has set
     * one, then builds a new wizard model each call.
     */
    private void startHeadsetWizard() {
        if (headsetController == null) {
            headsetController = HeadsetController.getHeadsetController(
                    HeadsetHelper.getConnectedPortType());
        }
        headsetModel = new HeadsetWizardModel(headsetController);
        HeadsetUtils.notice(this.getClass().getName(), "ciscoHeadset",
                "new CiscoHeadsetWizardModel headsetModel=" + headsetModel + 
                        ",port=" + (headsetController.isUSBHeadset() ? "USB" : "AUX"));

        // The wizard is only placed on the overview once initialize has created overviewModel;
        // raise is called either way.
        if (overviewModel != null) {
            HeadsetUtils.debug(this.getClass().getName(), "ciscoHeadset",
                    "assgin to topComponent" + headsetModel);
            new SLComponentView(headsetModel, new SLFullDisplay(headsetModel.getName()));
            overviewModel.setTopComponent(headsetModel);
        }
        raise();
    }

    /**
     * Static so the static callbacks can also show toasts; title and text are phrase strings and
     * the duration is passed through unchanged.
     */
    private static void genToast(String title, String text, int duration) {
        INotifier notifier = (INotifier) SystemManager.getService(INotifier.class).getInterface(
                INotifier.class);
        notifier.startToastNotification(SLNotification.create(
                1, duration, text, title,
                1));
    }

    /**
     * Passes the three URLs to the native manager; an empty config URL also triggers a download of
     * the default headset configuration, and a new non-empty inventory URL forces inventory to be
     * resent.
     */
    public static void initConfigInfo(String hsConfigUrl,
            String hsInventoryPostUrl, String hsServiceInfoUrl) {
        HeadsetUtils.notice(Headset.class.getName(), "initConfigInfo",
                "hsConfigUrl=" + hsConfigUrl + ", hsInventoryPostUrl=" + hsInventoryPostUrl
                + ", hsServiceInfoUrl=" + hsServiceInfoUrl);

        try {
            NativeHeadSetManager.init(hsConfigUrl, hsInventoryPostUrl, hsServiceInfoUrl);
            // legacy cucm without config url: download the default headset configuration
            if (StringUtil.isEmpty(hsConfigUrl)) {
                HeadsetUtils.notice(Headset.class.getName(), "initConfigInfo",
                        "legacy cucm (<=12.0.1), start download defaultheadsetconfig.json");
                IConfig cu_service = (IConfig) SystemManager.getService(IConfig.class)
                        .getInterface(IConfig.class);
                cu_service.updateHeadsetConfigFile();
            }
            // inventory will be sent if inventory url changes
            if ((!StringUtil.isEmpty(hsInventoryPostUrl))
                && (!hsInventoryPostUrl.equals(headsetInventoryPostUrl))) {
                HeadsetUtils.notice(Headset.class.getName(), "initConfigInfo",
                        "headsetInventoryPostUrl changed, try to send inventory");
                synchronized (instance) {
                    instance.inventoried = false;
                    instance.checkMetric();
                }
            }
        } catch (NoSuchMethodError e) {
            HeadsetUtils.printStackTrace(Headset.class.getName(), "initialize", e);
        } catch (UnsatisfiedLinkError e) {
            HeadsetUtils.printStackTrace(Headset.class.getName(), "initialize", e);
        }
    }

    /**
     * Reconfigures at most one port per call: AUX wins when its headset is connected and its
     * settings are done, otherwise USB under the same conditions; nothing happens if neither
     * qualifies.
     */
    public static void onConfigVersionReceived(String versionStamp) {
        HeadsetUtils.notice(Headset.class.getName(), "onConfigVersionReceived", "ENTER");
        // 1. aux connected and aux setting done, then: aux configuration need be updated
        // 2. usb connected && usb settings done, then usb configuration need be updated
        if (HeadsetHelper.isCiscoAuxHeadsetConnected() && HeadsetHelper.isAuxHeadsetSettingDone()) {
            HeadsetUtils.notice(Headset.class.getName(), "onConfigVersionReceived",
                    "aux connected and configureHeadset for aux with version stamp " + versionStamp);
            NativeHeadSetManager.configureHeadset(1, 1, versionStamp);
        } else if (HeadsetHelper.isCiscoUsbHeadsetConnected()
                && HeadsetHelper.isUsbHeadsetSettingDone()) {
            HeadsetUtils.notice(Headset.class.getName(), "onConfigVersionReceived",
                    "usb settings done and configureHeadset for usb with version stamp " + versionStamp);
            NativeHeadSetManager.configureHeadset(2, 1, versionStamp);
        }
    }

    /**
     * Acknowledges a factory reset request through the same resetProxy it subscribed with; other
     * status changes are ignored.
     */
    private IResetListener resetListener = new IResetListener() {
        public void statusChanged(ResetService.ResetStatusData status) {
            if (status.isFactoryResetRequested()) {
                HeadsetUtils.notice(this.getClass().getName(), "factory reset",
                        "performed factory reset");
                resetService.factoryResetComplete(resetProxy);
            }
        }
    };

    /**
     * If an app with this id is already running its content is replaced through a launch request;
     * otherwise the shared XsiAppData is created once or updated with the new id and data, then
     * launched.
     */
    public void launchBoardingWindow(XmlDisplayableObject xmlData, String appId) {
        if (isBoardingWindowRunning(appId)) {
            HeadsetUtils.debug(this.getClass().getName(), "launchBoardingWindow",
                    "replace the content of existing app");
            ((SLApplicationManager) SystemManager.getApplicationManager()).appLaunchRequest(appId,
                    5, xmlData);
        } else {
            // run first time
            HeadsetUtils.debug(this.getClass().getName(), "launchBoardingWindow",
                    "create a new app");
            if (boardingXsiApp == null) {
                boardingXsiApp = new XsiAppData("headset onboarding", null, "icon not needed", appId,
                        xmlData);
            } else {
                // The module name is refreshed after the id changes, before the new data is set.
                boardingXsiApp.setApplicationId(appId);
                boardingXsiApp.setModuleName();
                boardingXsiApp.setData(xmlData);
            }
            boardingXsiApp.launchApp(5);
        }
    }

    /**
     * Any running app found for the id counts as running, whether or not it is active or in focus;
     * the focus and active values are only logged.
     */
    public boolean isBoardingWindowRunning(String appId) {
        boolean isAppRunning = false;
        Application app = ((SLApplicationManager) SystemManager.getApplicationManager())
                .getRunningAppByAppId(appId);

        if (app == null) {
            HeadsetUtils.debug(this.getClass().getName(), "isBoardingWindowRunning",
                    "not found app: " + appId);
        } else {
            HeadsetUtils.debug(this.getClass().getName(), "isBoardingWindowRunning",
                    "found app: " + appId + ", isInFocus: " + app.isInFocus() + ", isActive: "
                            + app.isActive());
            isAppRunning = true;
        }
        HeadsetUtils.debug(this.getClass().getName(), "isBoardingWindowRunning",
                "result: " + isAppRunning);
        return isAppRunning;
    }

    /**
     * Only the OTP watcher is handled; other timers are ignored.
     */
    public void timerFired(Timer timer) {
        if (timer == otp_watcher) {
            // Reads back the port number stored when the watcher was started.
            int portType = ((Integer) otp_watcher.getUserData()).intValue();
            // If the headset did not come back in OTP mode the upgrade is treated as ended: the
            // port's upgrade flag is cleared and the disconnect toast shown. If it did come back,
            // nothing is done here.
            if (!HeadsetHelper.isHeadsetInOTP(portType)) {
                HeadsetUtils.notice(this.getClass().getName(), "otp_watcher.timerFired: ",
                        "headset was plug out while OTPUpgrading.");
                HeadsetController.getHeadsetController(portType).setOTPUpgrading(false);
                genToast(PhraseTags.getPhraseText(5330),
                        PhraseTags.getPhraseText(1272),
                        2000);
            }
        }
    }

    /**
     * Cancellation needs no action; otp_watcher keeps its reference until the next disconnect
     * replaces it.
     */
    public void timerCanceled(Timer timer) {
    }
}
