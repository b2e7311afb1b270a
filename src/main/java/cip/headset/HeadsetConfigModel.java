/*
 * Builds and runs the headset setup menu, choosing its entries from the connected headset's model
 * and the controller's reported capabilities. initialize registers property listeners, fills the
 * list and sets the soft keys, and dispose removes the same listeners, so the two must stay
 * paired. Items of type 18 carry a SettingProperty and act as toggles: getFeatures labels the
 * second soft key On or Off from the property value, and performDefaultAction sends the inverted
 * value to the controller. The always-on item is added to or removed from the list at run time as
 * its DualSettingProperty's asUser state changes.
 */
package cip.headset;

import cip.accessories.AccDetailsModel;
import cip.accessories.AccDevDataIF;
import cip.accessories.AccessoryData;
import cip.accessories.AccessoryIf;
import cip.accessories.USBDevData;
import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.base.HeadsetHelper;
import cip.comp.ListItemModel;
import cip.comp.LogListFullDisplay;
import cip.comp.SLAlertModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.comp.SLMenuModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.PropertyHelper;
import cip.props.PropertyManagerServices;
import cip.sys.SystemManager;
import cip.util.DoublyLinkedList;
import cip.util.List;

public class HeadsetConfigModel extends SLMenuModel implements AccessoryIf, IPropertyListener {
	protected static final String HEADSET_SETUP_ID_SPEAKER = "SPEAKER";
	protected static final String HEADSET_SETUP_ID_MICROPHONE = "MICROPHONE";
	protected static final String HEADSET_SETUP_ID_AUDIO = "AUDIO";
	protected static final String HEADSET_SETUP_ID_AUDIO_NOTIFICATIONS = "AUDIONOTIFICATIONS";
	protected static final String HEADSET_SETUP_ID_GENERAL = "GENERAL";
	protected static final String HEADSET_SETUP_ID_ABOUT = "ABOUT";
	protected static final String HEADSET_SETUP_ID_ALWAYS_ON = "ALWAYS_ON";
	protected static final String HEADSET_END_CALL_ON_DOCK = "End call on dock";
	protected static final String HEADSET_ANSWER_CALL_OFFDOCK = "Answer incoming call on off-dock ";
	
	private Feature[] generalFeatureOn   = new Feature[] {
			 							   Features.createApplicationFeature(Features.EXIT, 0),
 			 							   Features.createApplicationFeature(Features.ON, 0) };
		
	private Feature[] generalFeatureOff  = new Feature[] {
			 		                       Features.createApplicationFeature(Features.EXIT, 0),
 			 		                       Features.createApplicationFeature(Features.OFF, 0) };
		
	/**
	 * Shared four-slot array rewritten on every getFeatures call for a selected item, so an array
	 * returned earlier changes when the selection is re-evaluated.
	 */
	private Feature[] myFeatureSet = new Feature[4];

	protected HeadsetController headsetController;
	private PropertyManagerServices propertyManager = null;
	private ListItemModel itemAlwaysOn = null;
	
	public HeadsetConfigModel(HeadsetController headsetController) {
		// The default name "HeadsetSetup" is what dispose checks before disabling the DECT link,
		// so instances built with another name leave the link enabled.
		this("HeadsetSetup", headsetController);
	}

	public HeadsetConfigModel(String name, HeadsetController headsetController) {
		super(name);
		this.headsetController = headsetController;
		this.propertyManager = SystemManager.getPropertyManager();
	}




	/**
	 * Returns only Exit when nothing is selected; otherwise slot 0 is Exit, slot 1 depends on the
	 * item type, and slots 2 and 3 are UNDEFINED.
	 */
	protected Feature[] getFeatures() {
    	getSelectedIndex();
    	ListItemModel item = (ListItemModel)getSelectedEntry();
    	if (item == null) {
    		return new Feature[] { Features.createApplicationFeature(Features.EXIT, 0) };
    	}
    	if (item.getType() == 18) {
    		
    		Property prop = item.getProperty();
			myFeatureSet[0] = Features.createApplicationFeature(Features.EXIT);
			// Type 18 items must carry a SettingProperty or this cast fails; a value of 0 offers
			// On, and any other value, e.g. 1, offers Off.
			if(((SettingProperty)prop).getValue() == 0){
				myFeatureSet[1] = Features.createApplicationFeature(Features.ON);
			} else {
				myFeatureSet[1] = Features.createApplicationFeature(Features.OFF);
			}

			myFeatureSet[2] = Features.createApplicationFeature(Features.UNDEFINED);
			myFeatureSet[3] = Features.createApplicationFeature(Features.UNDEFINED);
			
    	} else {
    		myFeatureSet[0] = Features.createApplicationFeature(Features.EXIT);
			myFeatureSet[1] = Features.createApplicationFeature(Features.SELECT);
			myFeatureSet[2] = Features.createApplicationFeature(Features.UNDEFINED);
			myFeatureSet[3] = Features.createApplicationFeature(Features.UNDEFINED);

    	}
    
        return myFeatureSet;
    }


	/**
	 * Listeners are registered before the list is built, and the running counter i gives each
	 * created item the next position, starting at 0.
	 */
	protected void initialize() {
		HeadsetUtils.debug(getClass().getName(), "initialize", "HeadsetConfigModel init for " + (headsetController.isUSBHeadset()?"USB":"AUX"));
		
		setTitle(PhraseTags.getPhraseText(5331));
		headsetController.enableHeadsetDectLink();
		propertyManager.addListener(this, "device.accessories.usb.headsetconnected");
		propertyManager.addListener(this, "device.accessories.aux.headsetconnected");
		propertyManager.addListener(this, "device.accessories.usb.headsetpairingstatus");
		propertyManager.addListener(this, "device.accessories.aux.headsetpairingstatus");
		propertyManager.addListener(this, "device.callagent.callcount");

		int i = 0;

		List list = new DoublyLinkedList();

		// The first branch, taken for the helper's first model check or a USB dongle, gives
		// category submenus plus About; dock-type headsets get speaker, microphone and optional
		// toggles; all others get speaker and microphone only.
		if(HeadsetHelper.isCiscoSunkistHeadset(headsetController.getModelType()) || HeadsetHelper.isCiscoDongle(HeadsetHelper.getUsbHeadsetModelType())) {
			list.add(new ListItemModel(1, HEADSET_SETUP_ID_AUDIO, i++,PhraseTags.getPhraseText(3763),"", null, true, false));
			list.add(new ListItemModel(1, HEADSET_SETUP_ID_AUDIO_NOTIFICATIONS, i++,PhraseTags.getPhraseText(3764),"", null, true, false));
			list.add(new ListItemModel(1, HEADSET_SETUP_ID_GENERAL, i++, PhraseTags.getPhraseText(3765 ),"", null, true, false));
			list.add(new ListItemModel(0, "HeadsetAbout", i++,PhraseTags.getPhraseText(5533),"", null, true, false));
		} else {
			if (HeadsetHelper.isCiscoDockHeadset(headsetController.getModelType())) {
				list.add(new ListItemModel(1, HEADSET_SETUP_ID_SPEAKER ,i++, PhraseTags.getPhraseText(3762),"", null, true, false));
				list.add(new ListItemModel(1, HEADSET_SETUP_ID_MICROPHONE ,i++, PhraseTags.getPhraseText(3761),"", null, true, false));
				if (headsetController.isEndCallOnDockSupported()) {
					// Each toggle reads the USB or AUX variant of its setting depending on how the
					// headset is attached.
					String prefName = headsetController.isUSBHeadset()? "device.settings.mediamanager.usbheadsetendcallondock" : "device.settings.mediamanager.auxheadsetendcallondock";
					list.add(new ListItemModel(18, HeadsetConfigModel.HEADSET_END_CALL_ON_DOCK,i++, PhraseTags.getPhraseText(5470),"", propertyManager.getProperty(prefName), true, false));
				}
				if (headsetController.isAutoAnswerSupported()) {
					String prefName = headsetController.isUSBHeadset()? "device.settings.mediamanager.usbheadsetautoanswercall" : "device.settings.mediamanager.auxheadsetautoanswercall";
					list.add(new ListItemModel(18, HeadsetConfigModel.HEADSET_ANSWER_CALL_OFFDOCK,i++, PhraseTags.getPhraseText(5561),"", propertyManager.getProperty(prefName), true,
									false));
				}
				if (headsetController.isAlwaysOnSupported()) {
					final String prefName =  headsetController.isUSBHeadset()? "device.settings.mediamanager.usbheadsetalwayson" : "device.settings.mediamanager.auxheadsetalwayson";
					// The listener goes directly on this property rather than through the keyed
					// registrations above; dispose removes it through itemAlwaysOn.getProperty().
					DualSettingProperty property = (DualSettingProperty)propertyManager.getProperty(prefName);
					property.addListener(this);
					// The item is created and given an index even when it is not added, so
					// handleAlwaysOnItem can later insert it at that same position.
					itemAlwaysOn = new ListItemModel(18, HeadsetConfigModel.HEADSET_SETUP_ID_ALWAYS_ON,i++, PhraseTags.getPhraseText(5562),"", 
							property, true, false);
					if (property.asUser()) {
						list.add(itemAlwaysOn);
					}
				}
			} else {
				list.add(new ListItemModel(1, HEADSET_SETUP_ID_SPEAKER ,i++, PhraseTags.getPhraseText(3762),"", null, true, false));
				list.add(new ListItemModel(1, HEADSET_SETUP_ID_MICROPHONE ,i++, PhraseTags.getPhraseText(3761),"", null, true, false));
			}
		}

		// Reset is added for every model, after the model-specific items.
		list.add(new ListItemModel(0, "HeadsetResetSettings" , i++, PhraseTags.getPhraseText(1325),"", null, true, false));

		if(isHeadsetBoardingServiceEnabled()) {
			// Association is listed only while the boarding service is enabled; its enabled state
			// comes from the readiness check and is refreshed in propertyChanged.
			list.add(new ListItemModel(0, "HeadsetAssociation" , i++, PhraseTags.getPhraseText(5506),"", null, isAssociationAvailable(), false));
		}

		setList( list, false );
		notifyUpdateToView(9);
		setDynamicFeatures(getFeatures());
	}

	/**
	 * Makes the always-on item's presence match asUser on its property. For example, on a USB dock
	 * headset that supports all three toggles, speaker, microphone, end call and answer take
	 * indices 0 to 3, so when asUser turns true and the item is absent it is inserted at index 4;
	 * when asUser turns false and the item is present it is removed.
	 */
	private void handleAlwaysOnItem() {
		final String prefName =  headsetController.isUSBHeadset()? "device.settings.mediamanager.usbheadsetalwayson" : "device.settings.mediamanager.auxheadsetalwayson";
		DualSettingProperty property = (DualSettingProperty)propertyManager.getProperty(prefName);
		if (property.asUser() && getList().get().indexOf(itemAlwaysOn) == -1) {
			addListItem(itemAlwaysOn, itemAlwaysOn.getIndex());
		} else if (!property.asUser() && getList().get().indexOf(itemAlwaysOn) != -1){
			removeListItem(itemAlwaysOn, true);
		}
	}

	public void performDefaultAction() {
		
		// Dispatch is by item ID first; a type 18 item whose ID is none of the three named ones
		// falls through to the toggle branch, and anything else goes to the superclass.
		ListItemModel selectedItem = (ListItemModel) getSelectedEntry();
		String itemID = selectedItem.getId();

		if (itemID != null && itemID.equals("HeadsetResetSettings")) {
			confirmReset();
		} else if(itemID != null && itemID.equals("HeadsetAssociation")) {
			if (selectedItem.isEnabled()) {
				HeadsetUtils.debug(getClass().getName(), "featureInvoked", "'associate user' item is clicked");
				// Clicks are ignored while a boarding request is still running, so only one
				// request is active at a time.
				if(HeadsetBoardingManager.getInstance().isBoardingRequestInProgress()) {
					HeadsetUtils.debug(getClass().getName(), "performDefaultAction", "last request is not finished, ignore this clicking");
				} else {
					HeadsetUtils.debug(getClass().getName(), "performDefaultAction", "invoke boardingRequest");
					HeadsetBoardingManager.getInstance().boardingRequest("usermenuconnect");
				}
			} else {
				HeadsetUtils.debug(getClass().getName(), "featureInvoked", "'associate user' item is not enabled");
			}
		} else if (itemID != null && itemID.equals("HeadsetAbout")) {
			openAboutPage();
		} else if (itemID != null && selectedItem.getType() == 18) {
			SettingProperty prop = (SettingProperty)selectedItem.getProperty();
			// The local property is not written here; the controller receives the usage ID and the
			// flipped value, 0 becoming 1 and any nonzero value becoming 0.
			headsetController.setParamFromRemote(prop.getUsageId(), prop.getValue() == 0 ? 1 : 0);
		} else {
			super.performDefaultAction();
		}

	}




	/**
	 * confirms reset operation with user
	 */
	private void confirmReset() {
		String title = "";
		String subtitle = "";
		String okButtonText = PhraseTags.getPhraseText(1325);
		String cancelButtonText = PhraseTags.getPhraseText(5364);
		
		SLAlertModel slm = new  SLAlertModel(okButtonText, cancelButtonText, true){
			
			// Slot 0 is left empty, Cancel is placed in slot 1 and Reset in slot 2.
			protected Feature[] getFeatures() {
                Feature[] features = new Feature[3];

                features[0] = null;
                features[1] = Features.createApplicationFeature(Features.CANCEL);
                features[1].setMode(0);
                features[2] = Features.createApplicationFeature(Features.RESET, 0, 2);
			    return features;
            }
			
			protected void featureInvoked(Feature feature, int index) {
				// Both choices close the alert first; only Reset then calls back into the
				// enclosing menu to reset the headset configuration.
				if(feature.getData().equals(Features.CANCEL)) {
					removeMe();
				} else if(feature.getData().equals(Features.RESET)) {
					removeMe();
					HeadsetConfigModel.this.processReset();
				}
			}
		};
		SLComponentView compV = new SLComponentView(slm, new SLFullDisplay(""));
        compV.setModel(slm);
		
		// The alert is added as a child and then opened by its name, so it shows above this menu.
		addChild(slm);
		openChild(slm.getName());
	}

	/**
	 * processes reset request
	 */
	private void processReset() {
		headsetController.resetConfig();
	}

	protected void dispose() {
		// The DECT link enabled in initialize is disabled only for the default-named instance.
		if(getName().equals("HeadsetSetup")) {
			headsetController.disableHeadsetDectLink();
		}
		propertyManager.removeListener(this, "device.accessories.usb.headsetconnected");
		propertyManager.removeListener(this, "device.accessories.aux.headsetconnected");
		propertyManager.removeListener(this, "device.accessories.usb.headsetpairingstatus");
		propertyManager.removeListener(this, "device.accessories.aux.headsetpairingstatus");
		propertyManager.removeListener(this, "device.callagent.callcount");
		// itemAlwaysOn is non-null only when always-on was supported during initialize, which is
		// exactly when the direct listener was added.
		if (itemAlwaysOn != null) {
			itemAlwaysOn.getProperty().removeListener(this);
		}
		super.dispose();
	}

	protected void featureInvoked(Feature feature, int index) {
		Object data = feature.getData();
		if (data.equals(Features.BACK) || data.equals(Features.EXIT)) {
			// When this menu was opened from the wizard, Exit closes the whole application and
			// starts a boarding request with the "headsetconnect" source; otherwise only this menu
			// is removed.
			if (getParent() instanceof HeadsetWizardModel) {
				getApplicationProxy().requestCloseApp(IApplicationListener.ActiveStateChangeCause.EXIT_INACTIVE);
				HeadsetUtils.debug(getClass().getName(), "featureInvoked", "Exit button clicked in Setup page and parent is Wizard window, invoke boardingRequest");
				HeadsetBoardingManager.getInstance().boardingRequest("headsetconnect");
			} else {
				removeMe();
			}
		} else if (data.equals(Features.SELECT)) {
			performDefaultAction();
		} else if (data.equals(Features.ON) || data.equals(Features.OFF)) {
			performDefaultAction();
		} else {
			super.featureInvoked(feature, index);
		}
	}


	/**
	 * Maps the five submenu IDs to their child models and gives each a full-display view.
	 */
	protected SLComponentModel createChildModel( ListItemModel selListItem ) {
		HeadsetConfigModel slc = null;

		if( null != selListItem ) {
			String itemID = selListItem.getId();
			if( HEADSET_SETUP_ID_SPEAKER.equals(itemID) ) {
				slc = new HeadsetSpeakerModel(headsetController);
			} else if(HEADSET_SETUP_ID_MICROPHONE.equals(itemID) ) {
				slc =  new HeadsetMicrophoneModel(headsetController);
			} else if(HEADSET_SETUP_ID_AUDIO.equals(itemID) ) {
				slc =  new HeadsetAudioModel(headsetController);
			} else if(HEADSET_SETUP_ID_AUDIO_NOTIFICATIONS.equals(itemID) ) {
				slc =  new HeadsetAudioNotificationsModel(headsetController);
			} else if(HEADSET_SETUP_ID_GENERAL.equals(itemID) ) {
				slc =  new HeadsetGeneralModel(headsetController);
			}
			
			slc.setView(new SLComponentView(slc, new SLFullDisplay("")));
		}

		return slc;

	}

	protected boolean canInvokeBySelect(ListItemModel item) {
		// Every item may be invoked by pressing select.
		return true;
	}

	/**
	 * The accessory callback closes this menu whichever device is passed.
	 */
	public void close(AccDevDataIF dev) {
		HeadsetUtils.debug(getClass().getName(), "close", "HeadsetConfigModel close config");
		removeMe();
	}

	private boolean isHeadsetBoardingServiceEnabled(){
		return HeadsetServicesManager.getInstance().isBoardingServiceEnabled();
	}
	
	private boolean isAssociationAvailable() {
		return HeadsetBoardingManager.getInstance().checkHeadsetBoardingReady("usermenuconnect");
	}

	/**
	 * A DualSettingProperty change can only refresh the always-on item; every other change
	 * notified here, such as connection, pairing or call count, rechecks whether association is
	 * available and redraws the list.
	 */
	public void propertyChanged(Property prop) {
		if (prop instanceof DualSettingProperty) {
			handleAlwaysOnItem();
		} else if(isHeadsetBoardingServiceEnabled()) {
			((ListItemModel)getListItem("HeadsetAssociation")).setEnabled(isAssociationAvailable());
			notifyUpdateToView(9);
		}
	}

	public void propertyAdded(Property prop) {

	}

	public void propertyRemoved(Property prop) {

	}

	 /**
	  * Scans the accessory list for the first device whose class is exactly USBDevData and that is
	  * a dongle or the other matching model; if none matches, dev is left as the last entry
	  * scanned, or null when the list is empty.
	  */
	 private void openAboutPage() {
		 AccDevDataIF dev = null;
		 for (int i = 0; i < AccessoryData.getAccDeviceListSize(); i++)
		 {
			 dev = AccessoryData.getAccDeviceAt(i);
			 if(dev != null && dev.getClass() == USBDevData.class ){
				 if(((USBDevData)dev).isDongle() || ((USBDevData)dev).isSunkist()){
					 break;
				 }
			 }
		 }

		 AccDetailsModel acmm = new AccDetailsModel("AccMenuDetailsModel", dev);
	     // create the view for the details model
	     new SLComponentView(acmm, new LogListFullDisplay(""));
	     // add new view model to parent
	     addChild(acmm);
	     // open view model
	     openChild(acmm.getName());
	 }

	/**
	 * Quick method to return true if the given feature is on.
	 */
	private boolean isFeatureOn(final String prefId) {
		return (PropertyHelper.getIntegerPropertyValue(prefId)==1);
	}

	/**
	 * Items backed by a DualSettingProperty are enabled only while asUser is true; every item then
	 * gets the superclass update.
	 */
	protected void updateListItem(int index) {
		ListItemModel lm = (ListItemModel) getListItem(index);
		Property prop = lm.getProperty();
        if (prop != null && prop instanceof DualSettingProperty) {
        	lm.setEnabled(((DualSettingProperty)prop).asUser());
        }
        super.updateListItem(index);
	}

	
}
