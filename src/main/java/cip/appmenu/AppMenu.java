/*
 * Runs the top-level application menu. On load it registers one listener proxy on a set of
 * settings properties, creates the HTTPS lock flag if it is absent, and builds the overview model
 * and view around the top-level menu item. When a watched property changes, MyListener marks
 * provisioning as stale. If the menu has focus, it rebuilds the menu at once. It then works out,
 * from the settings restriction level, the hotspot flag and the Bluetooth admin flag, which
 * application ids to close. While the menu is inactive, the rebuild waits until featureInvoked
 * next runs.
 */
package cip.appmenu;

import cip.accessories.BluetoothEnabledProperty;
import cip.app.ApplicationEnvironment;
import cip.app.Feature;
import cip.app.SLApplicationFeature;
import cip.app.SLApplicationManager;
import cip.cfg.DeviceNetworkCapabilities;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.go4.LaunchMenuApp;
import cip.go4.LaunchMenuModel;
import cip.go4.OverviewModel;
import cip.go4.OverviewView;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.srvc.ServicesUrl;
import cip.sys.SystemManager;

import java.util.ArrayList;
import java.util.List;

public class AppMenu extends LaunchMenuApp {

	AppMenuModel topItem;
	private final MyListener myListener = new MyListener();
	private IPropertyListener.Proxy propertyListenerProxy;
	private SLApplicationFeature feature = new SLApplicationFeature(PhraseTags.getPhraseText(3584),
			2, true, 0, null, 0);

	protected final boolean myAppLoad() {
		onLaunchMenuLoad();

		// The same proxy is registered for every property below, so MyListener.propertyChanged has
		// to filter by name; the names registered here and the names tested there must stay in
		// step.
		propertyListenerProxy = (IPropertyListener.Proxy)getQueueManager()
				.createProxy(new IPropertyListener.Dispatcher(myListener), // listener
						IPropertyListener.FAMILY);
		SystemManager.getPropertyManager()
		.addListener(propertyListenerProxy, "device.settings.config.vendorconfig.settingsrestriction");
		SystemManager.getPropertyManager()
		.addListener(propertyListenerProxy,  "device.settings.wlan.securitymode");

		SystemManager.getPropertyManager()
		.addListener(propertyListenerProxy, "device.settings.wlan.signin");
		
        SystemManager.getPropertyManager()
		.addListener(propertyListenerProxy, "device.settings.wlan.onoff");
				                       
		// The VPN property is watched only when the device supports VPN and the property already
		// exists, so without both the listener never sees VPN changes.
		if(DeviceNetworkCapabilities.supportVpn() 
				&& Property.propertyExists("device.vpn.configured")) {
				SystemManager.getPropertyManager().addListener(propertyListenerProxy, "device.vpn.configured");
				
		}
		
		SystemManager.getPropertyManager()
		.addListener(propertyListenerProxy, "device.settings.config.vendorconfig.hotspot");
		
		SystemManager.getPropertyManager()
		.addListener(propertyListenerProxy, "device.settings.accessories.bluetooth");
		
		// The HTTPS lock flag is added with a default of false only when missing, so a value that
		// already exists is kept.
		if(!SystemManager.getPropertyManager().propertyExists("device.settings.https.httpslock"))
		SystemManager.getPropertyManager().addProperty(new BooleanProperty(false),
				"device.settings.https.httpslock",new Boolean(false));

		// The cast requires the top-level item to be an AppMenuModel, such as the one
		// getContextTopLevelMenuItem builds.
		topItem = (AppMenuModel)getTopLevelMenuItem();
		overviewModel = new OverviewModel(this, topItem);
		SLFullDisplay fd = new SLFullDisplay("");
		overviewView = new OverviewView(overviewModel, fd);
		theTaskContainer = overviewModel;

		// The overview is initialized only after the model, view and task container are all
		// assigned.
		overviewModel.initialize();

		return true;
	}

	protected final void myAppUnload() {}

	protected String getApplicationId() {
		return "appmenu";
	}

	protected SLApplicationFeature getApplicationFeature() {
		return feature;
	}

	/**
	 * When inactive, a pending provisioning update first resets AppMenuModel.lastSelectedEntry to
	 * -1, so no stale selection carries over into the rebuilt menu; the menu is raised in every
	 * case.
	 */
	protected void featureInvoked(Feature f, final int context) {
		if(!isActive()) {
			if(needToUpdateProvisioning) {
				AppMenuModel.lastSelectedEntry = -1;
				updateProvisioning();
			}
			refreshUI();
		}
		raise();
	}

	/**
	 *
	 * @param from the application environment
	 */
	protected void onGotFocus(ApplicationEnvironment from) {
		// The menu is rebuilt on focus only when the overview has no top item yet; otherwise the
		// existing one is kept.
		if(!overviewModel.hasTopMenuItemSet()) {
			refreshUI();
		}
		super.onGotFocus(from);
	}

	/**
	 * Refreshes the application UI.
	 */
	protected void refreshUI() {

		  if(overviewModel.theFocusModel != null) {
		  }
          // Each refresh installs whatever getTopLevelMenuItem returns now as the overview's top
          // component.
          overviewModel.setTopComponent(getTopLevelMenuItem());

	}

	protected final String getInitUri() {
		return "Init:Applications";
	}

	protected int getContextType() {
		return 1;
	}

	/*
	 * Builds our top level menu item.
	 *
	 * @param urlList urlList
	 * @param identifierUrl identifierUrl
	 *
	 * @return LaunchMenuModel the top level menu item
	 */
	protected LaunchMenuModel getContextTopLevelMenuItem(final List urlList, final ServicesUrl identifierUrl) {
		AppMenuModel topItem = 
			new AppMenuModel(urlList, identifierUrl);
		// The display is given menu width 3 and 4 items per row; the view object isn't kept here.
		new SLComponentView(topItem,
				new AppMenuFullDisplay("", 
						3,
						4));
		return topItem;
	}

	protected String getContextExternalUrlPropertyName() {
		return "device.settings.config.servicesurl";
	}

	/**
	 * No fallback item is supplied for the case with no services.
	 */
	protected LaunchMenuModel getContextNoServicesMenuItem() {
		return null;
	}

	protected String getContextServiceType() {
		return "0";
	}

	protected String getResourceName() {
         return null;
	}

	protected void setHelpIds(){
	}

     protected Object getDynamicFeatureBundle() {
        return null;
     }

	public int getBundleId() {
		return 0;
	}

	final private class MyListener implements IPropertyListener {
		public void propertyChanged(final Property property) {
			if (property.getName().equals(
					"device.settings.config.vendorconfig.settingsrestriction")
					|| property.getName().equals(
							"device.settings.wlan.securitymode")
					|| property.getName().equals(
							"device.settings.wlan.signin")
					|| property.getName().equals(
							"device.settings.wlan.onoff")
	                || property.getName().equals(
                   		 "device.vpn.configured")
 					|| property.getName().equals(
 							 "device.settings.config.vendorconfig.hotspot")
 					|| property.getName().equals(
 							 "device.settings.accessories.bluetooth")
                   ) {
				// The flag is set on every matching change, but the rebuild runs now only if the
				// menu is in focus; otherwise featureInvoked picks it up later.
				needToUpdateProvisioning = true;
				if(isInFocus()) {
					updateProvisioning();
					refreshUI();
				}
				// The property is cast to IntegerProperty, so it must exist with that type
				// whenever any watched property changes.
				int appSettingsAccessMode = ((IntegerProperty)
						SystemManager.getPropertyManager().getProperty(
								"device.settings.config.vendorconfig.settingsrestriction"))
						.getValue();
				ArrayList restrictedApps = new ArrayList();

				// Mode 0 closes six ids. Mode 2 closes the admin settings and phone info ids, plus
				// WLAN sign-in when it is unsupported. Any other mode, such as 1, closes only WLAN
				// sign-in, and only when the device lacks WLAN or sign-in support.
				if(appSettingsAccessMode == 0) {
					restrictedApps.add("Cisco/UserPrefs");
					restrictedApps.add("Cisco/Accessories");
					restrictedApps.add("Cisco/AdminSettings");
					restrictedApps.add("Cisco/WlanSignIn");
					restrictedApps.add("Cisco/PhoneInfo");
					restrictedApps.add("Cisco/Bluetooth");
				}
				else {
					if(appSettingsAccessMode == 2) {
						restrictedApps.add("Cisco/AdminSettings");
						restrictedApps.add("Cisco/PhoneInfo");
					}

					if(!(DeviceNetworkCapabilities.supportsWlan()
						&& DeviceNetworkCapabilities.supportsWlanSignin())) {
						restrictedApps.add("Cisco/WlanSignIn");
					}
				}

				// When the hotspot setting is false, the hotspot application is closed as well.
				if (!((BooleanProperty) SystemManager.getPropertyManager().getProperty(
						"device.settings.config.vendorconfig.hotspot")).getValue()) {
					restrictedApps.add("Cisco/HotSpot");
				}
				// The Bluetooth application is closed when Bluetooth is not admin-enabled,
				// whatever the restriction mode.
				if (!((BluetoothEnabledProperty) SystemManager.getPropertyManager().getProperty(
						"device.settings.accessories.bluetooth")).getAdminEnabled()) {
					restrictedApps.add("Cisco/Bluetooth");
				}

				if (TraceDefaults.checkLevel(Level.NOTICE)) {
					TraceDefaults.traceInterface.notice(this.getClass().getName(), "?", 
					"Property :" + property.getName() + " " +
					"Access setting :" + appSettingsAccessMode + " " +
					"Wlan sign-in :" + DeviceNetworkCapabilities.supportsWlanSignin() + " " +
					"RestrictedApps size:" + restrictedApps.size());
				}

				// The application manager is called only when at least one id was collected.
				if (restrictedApps.size() > 0)
					((SLApplicationManager) SystemManager.getApplicationManager()).closeGivenApplications(
							restrictedApps);
			}
		}

		/**
		 * Only removal of the restriction property marks provisioning as stale; nothing is rebuilt
		 * here.
		 */
		public void propertyRemoved(Property property) {
			if (property.getName().equals("device.settings.config.vendorconfig.settingsrestriction"))
				needToUpdateProvisioning = true;
		}

		/**
		 * A newly added property is handled exactly like a change.
		 */
		public void propertyAdded(Property property) {
			propertyChanged(property);
		}
	} 
	
}
