/*
 * Builds and runs the general headset settings menu. initialize turns six parallel arrays into
 * list items and keeps only the settings the connected headset supports. Soft keys are chosen from
 * the selected item's type and the current value of its property. A type 18 item toggles its
 * setting, through the headset controller or, for DND sync, a persisted boolean property; activate
 * then refreshes every row's on/off label. SELECT is ignored while a dongle is connected with no
 * paired headset.
 */
package cip.headset;

import cip.app.Feature;
import cip.app.NavigationFeature;
import cip.app.NavigationKey;
import cip.base.HeadsetHelper;
import cip.comp.ListItemModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.PropertyHelper;
import cip.sys.SystemManager;
import cip.util.DoublyLinkedList;
import cip.util.List;

public class HeadsetGeneralModel extends HeadsetConfigModel {
    private static final String GENERL_AUTO_MUTE = "General_Auto_Mute";
    private static final String GENERAL_AUTO_ANSWER_CALL = "General_Auto_answer_call";
    private static final String GENERAL_AUTO_PLAY_PAUSE = "General_Auto_Play_Pause";
    private static final String GENERAL_SYNC_DND_STATUS = "General_Sync_DND_Status";
    private static final String GENERAL_END_CALL_ON_DOCK = "General_End_Call_On_Dock";
    private static final String GENERAL_VOICE_ASSISTANT = "General_Voice_assistant";

    /**
     * These arrays are parallel: entry i of generalIds, propNames, usageIds and phraseIds all
     * describe the same setting. Each list item stores i as its index, so reordering one array
     * without the others would pair a setting with the wrong property or usage id.
     */
    private String[] generalIds = { GENERL_AUTO_MUTE, GENERAL_AUTO_ANSWER_CALL, GENERAL_AUTO_PLAY_PAUSE,
            GENERAL_END_CALL_ON_DOCK,GENERAL_SYNC_DND_STATUS, GENERAL_VOICE_ASSISTANT};

    private String[] propNames = { "device.settings.mediamanager.usbheadsetautomute",
            "device.settings.mediamanager.usbheadsetautoanswercall",
            "device.settings.mediamanager.usbheadsetautoplaypause",
            "device.settings.mediamanager.usbheadsetendcallondock", "device.settings.mediamanager.usbheadsetdndsync"
            , "device.settings.mediamanager.usbheadsetvoiceassistant"};


    private int[] usageIds = {6, // Auto Mute
            9, // Auto Answer
            7, // Auto Play
            17, // End Call on Dock
            10, // Sync DND status
            11 // voice assistant
    };

    private int[] phraseIds = {5468, 5469,
            5478, 5470,
            5471, 5525};

    /**
     * Bounds the loops in initialize and updateGeneralFeatureStatus.
     */
    int itemCnt = generalIds.length;

    /**
     * Used when the selected toggle is currently off, so the ON key is offered; generalFeatureOff
     * is the mirror case.
     */
    private Feature[] generalFeatureOn = {
            Features.createApplicationFeature(Features.EXIT, 0),
            Features.createApplicationFeature(Features.ON, 0)};

    private Feature[] generalFeatureOff = {
            Features.createApplicationFeature(Features.EXIT, 0),
            Features.createApplicationFeature(Features.OFF, 0)};

    private Feature[] subMenuFeatures =
    {
            Features.createApplicationFeature(Features.EXIT, 0),
            Features.createApplicationFeature(Features.SELECT, 0)
    };

    /**
     * Integer property values for a toggle. isFeatureOn compares against feature_on, so any stored
     * value other than 1 reads as off.
     */
    int feature_on = 1;
    int feature_off = 0;

    public HeadsetGeneralModel(HeadsetController controller) {
        super("HeadsetGeneral", controller);
    }

    protected void initialize() {
        HeadsetUtils.debug(getClass().getName(), "initialize", "HeadsetGeneralModel init");
        setTitle(PhraseTags.getPhraseText(3765));
        // Every item starts enabled only when this headset is connected. Otherwise no item is
        // added, and getFeatures finds no selection and offers just EXIT.
        boolean sunkistConnected = HeadsetHelper.isCiscoSunkistConnected();
		
        List arrayList = new DoublyLinkedList();
        for (int i = 0; i < itemCnt; i++) {
            boolean enabled = sunkistConnected;            
            // disable not supported configs
            int itemType = 18;
            if ((generalIds[i].equals(GENERL_AUTO_MUTE) && !headsetController.isAutoMuteSupported())
                    || (generalIds[i].equals(GENERAL_AUTO_ANSWER_CALL) && !headsetController.isAutoAnswerSupported())
                    || (generalIds[i].equals(GENERAL_AUTO_PLAY_PAUSE) && !headsetController.ispAutoPlaySupported())
                    || (generalIds[i].equals(GENERAL_END_CALL_ON_DOCK) && !headsetController.isEndCallOnDockSupported())
                    || (generalIds[i].equals(GENERAL_SYNC_DND_STATUS) && !headsetController.isHeadsetSupportDNDSync())
                    || (generalIds[i].equals(GENERAL_VOICE_ASSISTANT) && !headsetController.isVoiceAssistantSupported())) {
                HeadsetUtils.warn(getClass().getName(), "initialize", "Configure not supported: " + generalIds[i]);
                enabled = false;
            }
            // With this headset connected, voice assistant becomes a type 1 item that opens a
            // child model instead of toggling. Its phrase is written into phraseIds, so the change
            // stays for later calls on this instance.
            if (generalIds[i].equals(GENERAL_VOICE_ASSISTANT) && HeadsetHelper.isCiscoCrushConnected()) {
                itemType = 1;
                phraseIds[i] = 5560;
            }
            // Unsupported items are left out rather than shown disabled, so a row's position in
            // the list can differ from its stored index i.
            if (enabled) {
                ListItemModel item = new ListItemModel(itemType, generalIds[i], i, PhraseTags.getPhraseText(phraseIds[i]), "", null, enabled, false);
                arrayList.add(item);
            }
        }
        setMenuItems(arrayList.toArray());
        // Soft keys must match the initially selected entry.
        setDynamicFeatures(getFeatures());
    }

    public Feature[] getFeatures()
    {
        ListItemModel item = (ListItemModel)getSelectedEntry();
        if (item == null) {
            return new Feature[] { Features.createApplicationFeature(Features.EXIT, 0) };
        }
        int index = item.getIndex();
        HeadsetUtils.debug(getClass().getName(), "getFeatures", "index: " + index);
        HeadsetUtils.debug(getClass().getName(), "getFeatures", "id: " + item.getId() + ", label: " + item.getLabel());
        Feature[] subHeadsetGeneralFeatures;
        // Example: the auto mute property holds 1, so isFeatureOn is true and the keys EXIT and
        // OFF are returned.
        if (18 == item.getType()) {
            subHeadsetGeneralFeatures = isFeatureOn(propNames[index]) ? generalFeatureOff : generalFeatureOn;
        } else if (1 == item.getType()) {
            subHeadsetGeneralFeatures = subMenuFeatures;
        } else {
            subHeadsetGeneralFeatures = new Feature[1];
            subHeadsetGeneralFeatures[0] = Features.createApplicationFeature(Features.EXIT, 0);
        }

        return subHeadsetGeneralFeatures;
    }

    protected void featureInvoked(Feature feature, int index) {
        Object currentFeatureLabel = feature.getData();
        if (currentFeatureLabel.equals(Features.BACK) || currentFeatureLabel.equals(Features.EXIT)) {
            removeMe();
        } else if (currentFeatureLabel.equals(Features.ON) || currentFeatureLabel.equals(Features.OFF)) {
                // ON and OFF both go through performDefaultAction, which reads the stored value
                // rather than which key was pressed, so both act as a toggle.
                performDefaultAction();
        } else if (currentFeatureLabel.equals(Features.SELECT)) {
        	// SELECT is dropped while the dongle has no paired headset; it is only logged.
        	if(HeadsetHelper.isCiscoDongleConnected() && !HeadsetHelper.isCiscoDongleHeadsetPaired()) {
        		HeadsetUtils.debug(getClass().getName(), "featureInvoked", "headset is unpaired with dongle, SELECT is invalid.");
        	} else {
        		 super.featureInvoked(feature, index);
        	}
        } else {
            super.featureInvoked(feature, index);
        }
    }

    protected void invokeNavigationFeature(Feature feature, int index) {
    	// Same guard as featureInvoked, applied to the navigation SELECT key.
    	if((((NavigationFeature)feature).getKey() == NavigationKey.SELECT) && HeadsetHelper.isCiscoDongleConnected() && !HeadsetHelper.isCiscoDongleHeadsetPaired()) {
    		HeadsetUtils.debug(getClass().getName(), "invokeNavigationFeature", "headset is unpaired with dongle, SELECT is invalid.");
    	}else {
    		super.invokeNavigationFeature(feature, index);
    	}
    }
    
    public void performDefaultAction() {
        ListItemModel item = (ListItemModel) getSelectedEntry();
        if(item == null) {
        	return;
        }
        int index = item.getIndex();
        // An index of -1 means the item maps to no array entry, so nothing is toggled.
        if (index == -1) {
            return;
        }
        if (18 == item.getType()) {
            // DND sync is stored as a boolean property that is written and persisted locally. The
            // headset is only sent the DND state when the setting is turned on.
            if ( item.getId().equals(GENERAL_SYNC_DND_STATUS) ) {
                boolean isOn = !isFeatureOn(propNames[index]);
                PropertyHelper.createBooleanProperty("device.settings.mediamanager.usbheadsetdndsync", isOn, true);
                SystemManager.getPropertyManager().setPersistProperty("device.settings.mediamanager.usbheadsetdndsync", true);
                if ( isOn ) {
                    headsetController.sendHeadsetDNDState();
                }
            } else {
                // Example: for auto answer with the property at 0, value becomes 1 and is sent
                // with usage id 9.
                int value = isFeatureOn(propNames[index]) ? feature_off : feature_on;
                headsetController.setParamFromRemote(usageIds[index], value);
            }
            // activate refreshes the labels, then the soft keys are recomputed from the new value
            // so ON and OFF swap.
            activate();
            setDynamicFeatures(getFeatures());
        }
        else {
            super.performDefaultAction();
        }
    }

    protected SLComponentModel createChildModel(ListItemModel item) {
        SLComponentModel childModel = null;
        // Only the voice assistant item gets a child model; every other item returns null.
        if ("General_Voice_assistant" == item.getId()) {
            childModel = new MultifuncButtonModel(headsetController);
            childModel.setView(new SLComponentView(childModel, new SLFullDisplay("")));
        }
        return childModel;
    }
    
    protected void activate() {
        updateGeneralFeatureStatus();
        super.activate();
    }
    
    /**
     * Rewrites the value text beside each row from the current properties.
     */
    private void updateGeneralFeatureStatus()
	{
	    for(int i = 0;i < itemCnt;i++)
	    {
	        ListItemModel item = (ListItemModel)getListItem(i);
	        if(item != null)
	        {
	            if(item.getType() == 1) {
	                // For the type 1 item, the property holds a usage id, which the controller
	                // turns into a readable button function.
	                int	usageId = PropertyHelper.getIntegerPropertyValue(propNames[item.getIndex()]);
	                item.setLabelValue(headsetController.getReadableButtonFunc(true, usageId));
	            } else {
	                item.setLabelValue(PhraseTags.getPhraseText(isFeatureOn(propNames[item.getIndex()]) ? 4516
	                        : 4517));
	            }
	        }
	    }
	}

    /**
     * The DND sync property is a boolean; the others are integers that count as on only when equal
     * to feature_on.
     */
    private boolean isFeatureOn(String propName) {
        if (propName.equals("device.settings.mediamanager.usbheadsetdndsync")) {
            return PropertyHelper.getBooleanPropertyValue(propName);
        } else {
            return PropertyHelper.getIntegerPropertyValue(propName) == feature_on;
        }
    }
}
