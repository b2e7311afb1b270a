/*
 * Builds and runs the WLAN client settings menu. initialize builds the list rows, each bound to a
 * device.settings.wlan property. It then saves the current security, band, WEP key, passphrase,
 * user, password and certificate-type values as a baseline in static fields, and registers one
 * shared listener on related properties. Property changes, returns from child pages and
 * upgrade-status callbacks lead to updateWholeMenu(false). Apply copies the current values into
 * the baseline before the superclass commits, and revert writes the baseline back to any property
 * that differs. dispose removes the listeners under the same feature checks that initialize used
 * to add them.
 */
package cip.setg;

import cip.app.Feature;
import cip.cfg.DeviceNetworkCapabilities;
import cip.comp.InputItemModel;
import cip.comp.ListItemModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLEditMenuModel;
import cip.comp.SLFullDisplay;
import cip.go4.Features;
import cip.l10n.KateProperty;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.Provisional;
import cip.props.StringProperty;
import cip.sys.IUpgradeListener;
import cip.sys.IUpgradeService;
import cip.sys.SystemManager;
import cip.sys.UpgradeStatus;
import cip.sys.UpgradeStatusIF;
import cip.util.DoublyLinkedList;
import cip.util.List;
import cip.vpn.VpnStateProperty;
import cip.wlan.WlanProvider;
import cip.wlan.WlanSSIDListModel;
import cip.wlan.WlanUtil;

/**
 * Upgrade callbacks only arrive when WiFi enhancement is supported, because
 * subscribeUpgradeService returns early otherwise.
 */
public class WlanSetupModel extends SLEditMenuModel implements IUpgradeListener {
	// page ID----------------------------------------------------------------------
	 static final String pageId = "WlanSetting";

   // menu items-------------------------------------------------------------------------------------
	private static final String ITEM_WLAN_WIRELESS = "wlan_wireless";
	private static final String ITEM_WLANSIGNIN = "wlan_wlansigninaccess";
	private static final String ITEM_SCAN_WIFI = "scan_wifi";
	private static final String ITEM_IPV4SETUP = "wlan_ipv4setup";
	private static final String ITEM_IPV6SETUP = "wlan_ipv6setup";

	private static final String ITEM_MACADDR = "wlan_macaddress";
	private static final String ITEM_DOMAINNAME = "wlan_domainname";
	private static final String ITEM_SSID = "wlan_ssid";
	private static final String ITEM_SECMODE = "wlan_securitymode";
	 private static final String ITEM_BANDMODE = "wlan_80211mode";

	// association with softkeys and action proxies---------------------------------------------------
	private Feature[] featureSet = new Feature[4];

   /**
    * Kept so the listener can enable or disable the domain row when DHCP settings change.
    */
   private ListItemModel domainItem;

	//store old value
	private static int oldSecMode = 0;
	private static int oldBandMode = 0;
	private static String oldWepKey = "";
	private static String oldPsk = "";
	private static String oldUserId = "";
	private static String oldPassword = "";
	private static int oldUserCertType = 0;
	// Property
	private IntegerProperty secModeProp;
	private IntegerProperty bandModeProp;
	private StringProperty wepKeyProp;
	private StringProperty pskProp;
	private StringProperty userIdProp;
	private StringProperty passwordProp;
	private IntegerProperty userCertTypeProp;

	/**
	 * Set lazily and only with WiFi enhancement; while it stays null, unsubscribing and
	 * statusChanged do nothing.
	 */
	IUpgradeService upgradeService = null;

	/**
	 * One listener is shared by every watched property. Every change ends in a full menu refresh,
	 * except when vendor WiFi turns off, which closes this page and returns at once.
	 */
	private IPropertyListener localListener = new IPropertyListener() {

		public void propertyChanged(Property property) {
			String name = property.getName();
			TraceDefaults.debug(getClass().getName(),"propertyChanged","" + name);
			if (name.equals("device.settings.config.vendorconfig.wifi")) {
				// Reads the provisional value first, so an uncommitted edit already counts.
				if (!getBooleanPropValue("device.settings.config.vendorconfig.wifi")) {
					//wifi disabled.
					TraceDefaults.notice(getClass().getName(), "propertyChanged", "to close WLAN setup menu when wifi is disabled");
					WlanSetupModel.this.removeMe();
					return;
				}
			} else if (name.equals("device.settings.wlan.network.dhcpenabled") || name.equals("device.settings.wlan.network.ipv6dhcpenabled")) {

				boolean dhcpv4Enabled = getBooleanPropValue("device.settings.wlan.network.dhcpenabled");
				boolean dhcpv6Enabled = getBooleanPropValue("device.settings.wlan.network.ipv6dhcpenabled");

				// The cast assumes the addressing-mode property is an IPAddressingModeProperty.
				int ipAddressingMode = ((IPAddressingModeProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.ipaddressingmode")).getValue();
				boolean vpnConnected = VpnStateProperty.isVpnConnected();

				TraceDefaults.traceInterface.debug(getClass().getName(), "?", "dhcpv4Enabled="+dhcpv4Enabled+" dhcpv6Enabled="+dhcpv6Enabled+" vpnConnected="
						+vpnConnected+" ipAddressingMode="+ipAddressingMode);

				// domain name is editable only without VPN and when no active DHCP supplies it
				// (addressing mode 0: IPv4 only, 1: IPv6 only, 2: IPv4 and IPv6)
				if (domainItem != null && !vpnConnected
					    && ((ipAddressingMode == 0 && !dhcpv4Enabled)
					    || (ipAddressingMode == 1 && !dhcpv6Enabled)
					    || (ipAddressingMode == 2 && !dhcpv4Enabled && !dhcpv6Enabled))) {
					// Example: mode 2 with IPv4 DHCP off and IPv6 DHCP on fails the last clause,
					// so the row is disabled; with both off and no VPN it is enabled.
					domainItem.setEnabled(true);
				} else {
					domainItem.setEnabled(false);
				}
			}
			// Also reached for properties whose names match neither branch, such as onoff or
			// currentssid.
			updateWholeMenu(false);
		}

		public void propertyAdded(Property property) { }

		public void propertyRemoved(Property property) { }
	};

	/**
	 * Constructor
	 *
	 */

	public WlanSetupModel() {
		super(pageId);

		// Slot 3 stays null until getFeatures fills it for the selected row.
		featureSet[0] = Features.createApplicationFeature(Features.EXIT, 0);
		featureSet[0].setEnabled(true);
		featureSet[1] = applyFeature;
		featureSet[2] = revertFeature;
		featureSet[3] = null;   // delete key
	}

	/** Initializes the data elements for this model
	*
	*/
	protected void initialize() {

		setTitle(PhraseTags.getPhraseText(4850));

		List menuItems = new DoublyLinkedList();
		//added wlanauth property for signin;
		if (DeviceNetworkCapabilities.supportsWlan()
				&& !(SystemManager.getPropertyManager().propertyExists("device.settings.wlan.signin") )) {
			// The sign-in property is created only if absent, so reopening the page finds it and
			// skips creation.
			BooleanProperty proObj;
			proObj = new BooleanProperty();
			SystemManager.getPropertyManager().addProperty(proObj,"device.settings.wlan.signin",true);
		}

		userCertTypeProp = (IntegerProperty)(SystemManager.getPropertyManager().getProperty("device.settings.wlan.clientcerttype"));
		// The certificate type is captured before the rows are built; the other baseline values
		// are captured after setList.
		oldUserCertType = userCertTypeProp.getValue();

		// Each row takes the next position. With enhancement the order is wireless, scan, sign-in,
		// IPv4, IPv6, MAC, domain. Without it, SSID, security and band follow domain, which puts
		// SSID at 6.
		int nextVSpot = 0;
		// Type 3 rows, like this one and sign-in, get an ON/OFF softkey in getFeatures.
		menuItems.add(createListItem(3,ITEM_WLAN_WIRELESS,nextVSpot++,
									  PhraseTags.getPhraseText(4212), "", "device.settings.wlan.onoff",SettingsMediatorFactory.getMediator().isEditable("device.settings.wlan.onoff"),false));

				if (WlanProvider.supportsWifiEnhancement()) {
					menuItems.add(createListItem(9, ITEM_SCAN_WIFI, nextVSpot++,
							PhraseTags.getPhraseText(4861), "", "device.settings.wlan.currentssid", SettingsMediatorFactory.getMediator().isEditable("device.settings.wlan.currentssid"), false));
				}
				//add signin item
				menuItems.add(createListItem(3,ITEM_WLANSIGNIN,nextVSpot++,PhraseTags.getPhraseText(4851),"","device.settings.wlan.signin",true,false));

				menuItems.add(createListItem(1,ITEM_IPV4SETUP,nextVSpot++,PhraseTags.getPhraseText(971),"",null,true,false));
				menuItems.add(createListItem(1,ITEM_IPV6SETUP,nextVSpot++,PhraseTags.getPhraseText(972),"",null,true,false));

				ListItemModel item;
				// The MAC row is created non-editable, and its text is seeded from the persisted
				// value.
				item= createListItem(2,ITEM_MACADDR,nextVSpot++, PhraseTags.getPhraseText(201),"", "device.settings.wlan.network.macaddress", false ,false);
				item.setData(item.getProperty().getPersistentValue().toString());
				menuItems.add(item);

        boolean editable = SettingsMediatorFactory.getMediator().isEditable("device.settings.wlan.network.domainname");
				domainItem = createInputItem(ITEM_DOMAINNAME, nextVSpot++, PhraseTags.getPhraseText(203), "",
																								KateProperty.KATE_ALPHA, "device.settings.wlan.network.domainname",
																								editable, false);
				// The persisted value seeds the row; inputTextChanged compares typed text against
				// this same persisted value to detect edits.
				domainItem.setData(domainItem.getProperty().getPersistentValue().toString());
				menuItems.add(domainItem);

				// Without enhancement the SSID, security and band rows appear here; with it, the
				// scan row is offered instead of a typed SSID.
				if (!WlanProvider.supportsWifiEnhancement()) {
				item = createInputItem(ITEM_SSID, nextVSpot++, PhraseTags.getPhraseText(3718), "",
											KateProperty.KATE_ALPHA, "device.settings.wlan.ssid", SettingsMediatorFactory.getMediator().isEditable("device.settings.wlan.ssid"), false);
				item.setData(item.getProperty().getPersistentValue().toString());
				menuItems.add(item);

				menuItems.add(createListItem(9,ITEM_SECMODE,nextVSpot++,
											  PhraseTags.getPhraseText(3722), "", "device.settings.wlan.securitymode", SettingsMediatorFactory.getMediator().isEditable("device.settings.wlan.securitymode"),false));
				menuItems.add(createListItem(9,ITEM_BANDMODE,nextVSpot++,
												  PhraseTags.getPhraseText(3719), "","device.settings.wlan.80211mode", SettingsMediatorFactory.getMediator().isEditable("device.settings.wlan.80211mode"),false));
				}

				setList(menuItems);

      // mark wifi profile properties as initialized
      if(SystemManager.getPropertyManager().propertyExists("device.settings.wlan.profileinit"))
      {
        // Marked true each time the page opens, when the property exists.
        BooleanProperty initProp = (BooleanProperty)(SystemManager.getPropertyManager().getProperty("device.settings.wlan.profileinit"));
        initProp.setPersistentValue(new Boolean(true));
      }
			secModeProp = (IntegerProperty)(SystemManager.getPropertyManager().getProperty("device.settings.wlan.securitymode"));
			bandModeProp = (IntegerProperty)(SystemManager.getPropertyManager().getProperty("device.settings.wlan.80211mode"));
			wepKeyProp = (StringProperty)(SystemManager.getPropertyManager().getProperty("device.settings.wlan.wepkey1"));
			pskProp = (StringProperty)(SystemManager.getPropertyManager().getProperty("device.settings.wlan.passphrase"));
			userIdProp = (StringProperty)(SystemManager.getPropertyManager().getProperty("device.settings.wlan.username"));
			passwordProp = (StringProperty)(SystemManager.getPropertyManager().getProperty("device.settings.wlan.passwd"));

			// Snapshot taken as the page opens; revert restores these values.
			oldSecMode = secModeProp.getValue();
			oldBandMode = bandModeProp.getValue();
			oldWepKey = wepKeyProp.getValue();
			oldPsk = pskProp.getValue();
			oldUserId = userIdProp.getValue();
			oldPassword = passwordProp.getValue();

			SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.wifi").addListener(localListener);
			SystemManager.getPropertyManager().getProperty("device.settings.wlan.onoff").addListener(localListener);
			SystemManager.getPropertyManager().getProperty("device.settings.wlan.network.dhcpenabled").addListener(localListener);
			SystemManager.getPropertyManager().getProperty("device.settings.wlan.network.ipv6dhcpenabled").addListener(localListener);

			if (WlanProvider.supportsRemoteWlanProfile()) {
				SystemManager.getPropertyManager().getProperty("device.settings.wlan.profile0.locked").addListener(localListener);
			}

			// Authentication properties are watched only when their rows are shown.
			if (!WlanProvider.supportsWifiEnhancement()) {
				secModeProp.addListener(localListener);
				bandModeProp.addListener(localListener);
				wepKeyProp.addListener(localListener);
				pskProp.addListener(localListener);
				userIdProp.addListener(localListener);
				passwordProp.addListener(localListener);
			}

			// Clears any stale sign-in flag so that resumeMe and childRemoved do not rebaseline on
			// a leftover value.
			WlanSignInModel.signedIn = false;

			if (WlanProvider.supportsWifiEnhancement()) {
				SystemManager.getPropertyManager().getProperty("device.settings.network.activeinterface").addListener(localListener);
				SystemManager.getPropertyManager().getProperty("device.settings.wlan.currentssid").addListener(localListener);
				SystemManager.getPropertyManager().getProperty("device.settings.network.swportstatus").addListener(localListener);
			}
			// Subscribes before the first draw so a status change during display refreshes the
			// rows.
			subscribeUpgradeService();
			updateWholeMenu(true);
	  }

	private void subscribeUpgradeService() {
		if (!WlanProvider.supportsWifiEnhancement()) {
			return;
		}
		// The null check keeps a repeated call from subscribing twice.
		if (upgradeService == null) {
			upgradeService = (IUpgradeService)SystemManager.getService(IUpgradeService.class).getInterface(IUpgradeService.class);
			upgradeService.subscribe(this);
		}
	}

	/**
	 * On the first draw only the rows' editable state is updated, the view is notified and
	 * softkeys are installed. Later calls delegate to the superclass's full refresh.
	 */
	protected void updateWholeMenu(boolean firstTime) {
		if (firstTime) {
			if (theList != null) {
			  updateListEditable(theList.get());
				notifyUpdateToView(9);
			}
			setDynamicFeatures(getFeatures());
		} else {
			super.updateWholeMenu();
		}
	}

	/**
	 * Returns false when the property does not exist, and prefers a pending provisional value over
	 * the stored one.
	 */
	boolean getBooleanPropValue(String propName) {
		boolean result = false;
		if (SystemManager.getPropertyManager().propertyExists(propName)) {
			BooleanProperty prop = (BooleanProperty)SystemManager.getPropertyManager().
			getProperty(propName);
			if(prop.getProvisionalIF().hasProvisionalValue()) {
				result = (Boolean)prop.getProvisionalIF().getProvisionalValue();
			} else {
				result = prop.getValue();
			}
		}
		return result;
	}

	protected void resumeMe() {
		TraceDefaults.traceInterface.debug(getClass().getName(),"resumeMe","enter");
		super.resumeMe();
		// After a sign-in the current values become the new baseline and the modified flag is
		// cleared, so apply and revert start disabled.
		if(WlanSignInModel.signedIn) {
			TraceDefaults.traceInterface.debug(getClass().getName(), "?", "signedIn==true, restore old values");
			oldSecMode = secModeProp.getValue();
			oldBandMode = bandModeProp.getValue();
			oldWepKey = wepKeyProp.getValue();
			oldPsk = pskProp.getValue();
			oldUserId = userIdProp.getValue();
			oldPassword = passwordProp.getValue();
			oldUserCertType = userCertTypeProp.getValue();
			this.setModified(false);
			updateWholeMenu(false);
			WlanSignInModel.signedIn = false;
		} else {
			updateWholeMenu(false);
		}
		TraceDefaults.traceInterface.debug(getClass().getName(),"resumeMe","exit");

	}

	/**
	 * Acts only when the authentication values differ from the baseline. Without a sign-in,
	 * returning from the SSID list or an IP page just refreshes the menu, while any other child
	 * marks this page modified. After a sign-in the values are rebaselined instead.
	 */
	public void childRemoved(String pageName) {
		TraceDefaults.debug(getClass().getName(), "?", "signedIn==false, closed page " + pageName);

		if (wlanAuthInfoChanged()) {
			if (!WlanSignInModel.signedIn) {
				if (childPageExited(pageName)) {
					TraceDefaults.debug(getClass().getName(), "?", "to update menu list");
					// Calls the inherited no-argument refresh, not the boolean overload above.
					this.updateWholeMenu();
				} else {
					TraceDefaults.traceInterface.debug(getClass().getName(), "?", "signedIn==false, setModified true");
					setModified(true);
				}
			} else { //after a sign-in the current values become the new baseline
				TraceDefaults.traceInterface.debug(getClass().getName(), "?", "signedIn==true, revert child parameters");
				oldSecMode = secModeProp.getValue();
				oldBandMode = bandModeProp.getValue();
				oldWepKey = wepKeyProp.getValue();
				oldPsk = pskProp.getValue();
				oldUserId = userIdProp.getValue();
				oldPassword = passwordProp.getValue();
				oldUserCertType = userCertTypeProp.getValue();

				WlanSignInModel.signedIn = false;
			}
		}

		super.childRemoved(pageName);
	}

	/**
	 * These three children can change values without leaving this page's edit pending, so
	 * returning from them only refreshes.
	 */
	protected boolean childPageExited(String pageName) {
		if (pageName.equals("WlanSSIDList") || pageName.equals("WlanIPv4Setting") || pageName.equals("WlanIPv6Setting")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Any one of the seven values differing from its baseline is enough to return true.
	 */
	protected boolean wlanAuthInfoChanged() {
		if (oldSecMode != secModeProp.getValue()
			|| oldBandMode != bandModeProp.getValue()
			|| !oldWepKey.equals(wepKeyProp.getValue())
			|| !oldPsk.equals(pskProp.getValue())
			|| oldUserCertType != userCertTypeProp.getValue()
			|| !oldUserId.equals(userIdProp.getValue())
			|| !oldPassword.equals(passwordProp.getValue())) {
			return true;
		} else {
			return false;
		}
	}

	protected void dispose() {
		if(TraceDefaults.checkLevel(Level.DEBUG))
		TraceDefaults.traceInterface.debug(getClass().getName(),"dispose","enter");

		// Mirrors the registrations in initialize, under the same WlanProvider checks, so each
		// listener that was added is removed.
		SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.wifi").removeListener(localListener);
		SystemManager.getPropertyManager().getProperty("device.settings.wlan.onoff").removeListener(localListener);
		SystemManager.getPropertyManager().getProperty("device.settings.wlan.network.dhcpenabled").removeListener(localListener);
		SystemManager.getPropertyManager().getProperty("device.settings.wlan.network.ipv6dhcpenabled").removeListener(localListener);
		if (WlanProvider.supportsWifiEnhancement()) {
			SystemManager.getPropertyManager().getProperty("device.settings.wlan.currentssid").removeListener(localListener);
			SystemManager.getPropertyManager().getProperty("device.settings.network.activeinterface").removeListener(localListener);
			SystemManager.getPropertyManager().getProperty("device.settings.network.swportstatus").removeListener(localListener);
		}

		if (WlanProvider.supportsRemoteWlanProfile()) {
			SystemManager.getPropertyManager().getProperty("device.settings.wlan.profile0.locked").removeListener(localListener);
		}

		if (!WlanProvider.supportsWifiEnhancement()) {
			secModeProp.removeListener(localListener);
			bandModeProp.removeListener(localListener);
			wepKeyProp.removeListener(localListener);
			pskProp.removeListener(localListener);
			userIdProp.removeListener(localListener);
			passwordProp.removeListener(localListener);
		}

		// Does nothing if the page never subscribed.
		unsubsribeUpgradeService();

		super.dispose();
		if(TraceDefaults.checkLevel(Level.DEBUG))
		TraceDefaults.traceInterface.debug(getClass().getName(),"dispose","exit");
	}

	private void unsubsribeUpgradeService() {
		if (upgradeService != null) {
			upgradeService.unsubscribe(this);
		}
	}

	protected void featureInvoked(Feature feature, int origin) {

		Object selectedObj	= getSelectedEntry();

		// Both labels route to editToggle on the selected row, whichever one the softkey currently
		// shows.
		if ((feature.getData().equals(Features.ON)) || (feature.getData().equals(Features.OFF))) {
			if (selectedObj != null && selectedObj instanceof ListItemModel) {
				ListItemModel model = (ListItemModel) selectedObj;
				editToggle((ListItemModel)selectedObj);
			}
		}
		else if (feature.getData().equals(Features.APPLY)) {
			processApply();
		}
		else if (feature.getData().equals(Features.REVERT)) {
			processRevert();
		}
		else{
			super.featureInvoked(feature,origin);
		}
	}

	protected void processApply() {
			// The baseline is updated before the superclass commits, so afterwards
			// wlanAuthInfoChanged sees no difference.
			oldSecMode = secModeProp.getValue();
			oldBandMode = bandModeProp.getValue();
			oldWepKey = wepKeyProp.getValue();
			oldPsk = pskProp.getValue();
			oldUserId = userIdProp.getValue();
			oldPassword = passwordProp.getValue();
			oldUserCertType = userCertTypeProp.getValue();
			super.processApply();
			// Without enhancement the profile is pushed explicitly, and the chip failure state is
			// reset only while WiFi is on.
			if (!WlanProvider.supportsWifiEnhancement()){
				WlanProvider.updateWlanProfile();

				//clear the chip failure state while wifi is on
				if (WlanUtil.isWiFiOn()) {
					WlanProvider.resetWlanChipFailureProperty();
				}
			}
	}

	protected void processRevert() {

			// Only properties that differ are set and committed, so unchanged properties receive
			// no extra commits.
			if (oldSecMode != secModeProp.getValue()) {
				secModeProp.setValue(oldSecMode);
				secModeProp.commit();
			}
			if (oldBandMode != bandModeProp.getValue()) {
				bandModeProp.setValue(oldBandMode);
				bandModeProp.commit();
			}
			if (!oldWepKey.equals(wepKeyProp.getValue())) {
				wepKeyProp.setValue(oldWepKey);
				wepKeyProp.commit();
			}
			if (!oldPsk.equals(pskProp.getValue())) {
				pskProp.setValue(oldPsk);
				pskProp.commit();
			}
			if (!oldUserId.equals(userIdProp.getValue())) {
				userIdProp.setValue(oldUserId);
				userIdProp.commit();
			}
			if (!oldPassword.equals(passwordProp.getValue())) {
				passwordProp.setValue(oldPassword);
				passwordProp.commit();
			}
			if (oldUserCertType != userCertTypeProp.getValue()) {
				userCertTypeProp.setValue((int)oldUserCertType);
				userCertTypeProp.commit();
			}

		// The superclass revert runs after the authentication values are restored.
		super.processRevert();
	}

	protected SLComponentModel createChildModel(ListItemModel model) {

		// An edit in progress is ended first. If validation failed, the flag is reset for the next
		// attempt and null keeps the user on this page.
		if(isModelReceivingKeypad) {
			stopEdit();
			if (!validationSucess) {
				validationSucess = true;
				System.out.println("******** back failed. current cell is not validate");
				return null;
			}
		}

		// With unsaved edits only the security and band rows may open; any other row shows the
		// unsaved alert and stays here.
		if (isModified()) {
			ListItemModel selItem = (ListItemModel) getSelectedEntry();
			//if sec moder or band mode is modified, this is ok, all others, goback to parent menu.
			if (!selItem.getId().equals(ITEM_SECMODE) && !selItem.getId().equals(ITEM_BANDMODE)) {
				this.displayUnsavedAlert();
				return null;
			}
		}

		// ip settings page
		if (model.getId().equals(ITEM_IPV4SETUP)) {
			WlanIPV4SettingModel ipSettingPageModel = new WlanIPV4SettingModel();
			ipSettingPageModel.setView(new SLComponentView(ipSettingPageModel, new SLFullDisplay("")));
			return ipSettingPageModel;
		}

		// ip settings page
		if (model.getId().equals(ITEM_IPV6SETUP)) {
			WlanIPv6SettingModel ipv6SettingPageModel = new WlanIPv6SettingModel();
			ipv6SettingPageModel.setView(new SLComponentView(ipv6SettingPageModel, new SLFullDisplay("")));
			return ipv6SettingPageModel;
		}

		// security mode selection page
		if (model.getId().equals(ITEM_SECMODE)) {
			// A disabled security row falls through to the superclass.
			if (model.isEnabled()) {
				WlanSecSetModel secModeModel = new WlanSecSetModel("WlanSecurityMode",
					SystemManager.getPropertyManager().getProperty("device.settings.wlan.securitymode"));
				SLComponentView view1 = new SLComponentView(secModeModel,new SLFullDisplay(""));

				// The child model is returned through the view that wraps it.
				return view1.getModel();
			}
		}

		// band mode selection page
		if (model.getId().equals(ITEM_BANDMODE)) {
			if (model.isEnabled()) {
				WlanBandModel bandModeModel = new WlanBandModel("WlanBandMode",
					SystemManager.getPropertyManager().getProperty("device.settings.wlan.80211mode"));
				SLComponentView view1 = new SLComponentView(bandModeModel,new SLFullDisplay(""));

				return view1.getModel();
			}
		}

		// Like the security and band rows, a disabled scan row falls through to the superclass.
		if (model.getId().equals(ITEM_SCAN_WIFI)) {
			if (model.isEnabled()) {
				WlanSSIDListModel ssidListModel = new WlanSSIDListModel(true, false);
				ssidListModel.setView(new SLComponentView(ssidListModel, new SLFullDisplay("")));
				return ssidListModel;
			}
		}

		return super.createChildModel(model);
	}

	/**
	 * Slot 3 follows the selected row. If nothing is selected, slot 3 keeps its previous feature;
	 * apply and revert are enabled exactly when the page is modified.
	 */
	protected Feature[] getFeatures() {
			//check if currently selected item is boolean value (yes/no)
			ListItemModel selected = (ListItemModel) getSelectedEntry();

			if (selected != null) {
				if (3 == selected.getType()) {
					boolean current;
					Property property = selected.getProperty();
					Provisional provisional = property.getProvisionalIF();

					if (provisional.hasProvisionalValue()) {
						current = ((Boolean) provisional.getProvisionalValue()).booleanValue();
					} else {
						current = ((Boolean) property.getPersistentValue()).booleanValue();
					}
					// The softkey offers the opposite of the current state: a true value shows
					// OFF, a false value shows ON.
					featureSet[3] = Features.createApplicationFeature(current?(Features.OFF):(Features.ON));
				  featureSet[3].setEnabled(isEditEnabled(selected));
				}
				else if (2 == selected.getType()) {

					// Backspace is enabled only for input rows that are both edit-enabled and
					// editable.
					featureSet[3] = bkspFeature;
					if (selected instanceof InputItemModel) {
						bkspFeature.setEnabled(isEditEnabled(selected)&&selected.isEditable());
					} else {
						bkspFeature.setEnabled(false);
					}
				}
				// otherwise this is a non-relevant item. make sure to clear any old features
				else {
					featureSet[3] = null;
				}
			}

			boolean enabled = isModified();
			applyFeature.setEnabled(enabled);
			revertFeature.setEnabled(enabled);

      return featureSet;
	 }

	public void inputTextChanged(String text) {

		// getFeatures resets apply and revert from isModified first; the checks below can then
		// re-enable them for a text change not yet recorded.
		Feature[] featureSet_old = getFeatures();

		if(text.length()>0) {
			bkspFeature.setEnabled(true);
		} else {
			bkspFeature.setEnabled(false);
		}
		ListItemModel selected = (ListItemModel) getSelectedEntry();
		// Example: persisted domain "a.b" and typed "a.bc" differ, so the mediator is told and
		// apply and revert are enabled; retyping "a.b" leaves them as getFeatures set them.
		if (selected instanceof InputItemModel && !((InputItemModel)selected).getDataString().equals((selected.getProperty().getPersistentValue()).toString())) {
			SettingsMediatorFactory.getMediator().modified(true, pageId);
			if(!applyFeature.getEnabled()) applyFeature.setEnabled(true);
			if(!revertFeature.getEnabled()) revertFeature.setEnabled(true);
		}
		setDynamicFeatures(featureSet_old);

	}

	public void performDefaultAction() {
		ListItemModel selectedItem = (ListItemModel)getSelectedEntry();
		// A disabled scan row swallows the default action instead of opening the SSID list.
		if (selectedItem != null && selectedItem.getId().equals(ITEM_SCAN_WIFI) && !selectedItem.isEnabled()) {
		} else {
			super.performDefaultAction();
		}
	}

	public void statusChanged(UpgradeStatusIF status) {
		if(TraceDefaults.checkLevel(Level.NOTICE)){
			TraceDefaults.traceInterface.notice(getClass().getName(),"statusChanged",",status is null?"+ (status == null)+",upgradeService is null?"+(upgradeService==null));
		}
		// Refreshes only for a non-null status while subscribed.
		if (status != null && upgradeService != null) {
			if(TraceDefaults.checkLevel(Level.NOTICE)){
				TraceDefaults.traceInterface.notice(getClass().getName(),"statusChanged","update Wlan Client setup menu items after upgrade-status changed to "+ ((UpgradeStatus)status).toString());
			}
			updateWholeMenu(false);
		}
	}
}
