/*
 * Builds and maintains a selectable list of accessories, one list item per AccDevDataIF entry from
 * AccessoryData, and routes actions on the selected entry to child screens: details, KEM
 * brightness, analog headset configuration, headset setup and a delete alert. initialize fills the
 * list, records the static instance and registers a queued property listener for KEM, aux headset
 * and USB headset properties; dispose unregisters the same four patterns and clears the instance.
 * Property changes swap the device-type-1 entry's data for a shared static aux object while the
 * aux headset is connected, relabel the dongle entry, and recompute soft keys. getFeatures takes
 * soft keys from the selected entry's data, or falls back to a single Exit feature.
 */
package cip.accessories;

import cip.accessories.kem.KEMBrightnessProperty;
import cip.accessories.kem.KEMProperty;
import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.base.HeadsetHelper;
import cip.comp.ListItemModel;
import cip.comp.LogListFullDisplay;
import cip.comp.SLAlertModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.comp.SLMenuFullDisplay;
import cip.comp.SLMenuModel;
import cip.go4.Features;
import cip.headset.HeadsetConfigModel;
import cip.headset.HeadsetController;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.prefs.BrightnessAlertFullDisplay;
import cip.prefs.BrightnessAlertModel;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.PropertyHelper;
import cip.sys.InterfaceProxy;
import cip.sys.SystemManager;

import java.util.Enumeration;

/**
 * Model contained in Accessory List
 *
 */
public class AccListModel extends SLMenuModel implements IPropertyListener{
    private static final String pageId = "AccessoryMenu";
    /**
     * Fallback feature array, filled with Exit in initialize and returned by getFeatures when the
     * selected item has no data.
     */
    Feature[] set = new Feature[1];
    /**
     * Static, so it is shared by every instance; created when the aux headset connects and cleared
     * on disconnect, it takes the place of the device-type-1 entry's data in the list.
     */
    private static AccDevDataIF auxData = null; // Data of the connected Cisco aux headset
    /**
     * Label last given to the dongle entry while paired; the empty string means no relabel is in
     * effect, so the restore branch in updateDongleHeadsetItem skips every item.
     */
    String headsetModelName = "";

    /**
     * Set in initialize and reset to null in dispose, so getInstance returns null outside that
     * window.
     */
    private static AccListModel instance = null;

    /**
     * Queue-manager proxy wrapping this model, so property callbacks arrive through the
     * application queue; dispose must pass this same object to removeListener.
     */
    InterfaceProxy propertyListener;

    /**
     * AccListModel()
     * 
     */
    public AccListModel() {        
        super(pageId);
    }

    protected static AccListModel getInstance() {
        return instance;
    }

    /**
     * updateDataInFocus(AccDevDataIF data, int listIndex)
     * updates the data associate with the selected list index
     * 
     * @param data changed accessory data
     * @param listIndex the listIndex to set the data at (will be the current index)
     */
    public void updateDataInFocus(AccDevDataIF data, int listIndex) {
        // If no item exists at listIndex nothing is stored and the throbber keeps running.
        ListItemModel item = (ListItemModel)getListItem(listIndex);
        if (item != null) {
            item.setData(data);
            // Only the selected row drives soft keys and the throbber; data for other rows is
            // stored without any other effect, and data must be non-null when the selected row is
            // updated in focus.
            if(getSelectedIndex() == listIndex) {
                if(proxy.isAppInFocus()) {
                    // Re-set the dynamic features for the focused accessory
                    setDynamicFeatures(data.getFeatures());
                }
                stopThrobber();               
            }
        }
    }

    /** 
     * refreshListItem()
     * refresh the given list item pertaining to the given data 
     * 
     */
    public synchronized void refreshListItem(AccDevDataIF data) {
        // While the aux headset is connected, the list item holds auxData rather than the
        // device-type-1 entry, so a refresh for that entry is redirected to auxData after copying
        // its check mark, and the lookup by data then finds the right item.
        if(HeadsetHelper.isCiscoAuxHeadsetConnected() && auxData != null &&
                data.getDeviceType() == 1) {
            auxData.setCheckMark(data.getCheckMark());
            data = auxData;
        }
        ListItemModel item = (ListItemModel)getListItemByData(data);
        if (item != null) {
            // The check mark sets the enabled state and the active flag sets the editable state.
            item.setEnabled(data.getCheckMark());
            item.setEditable(data.isActive());
            this.updateListItem(item.getIndex());
        } 
    }

    /** 
     * addMenuItemAt()
     * add the given list item (with data) at the top of the list
     */
    public final void addMenuItemAt(AccDevDataIF d) {
        // The id "accdevice" has no number here; updateListIndex below renames it to "accdevice0"
        // and renumbers the items it pushed down.
        ListItemModel menuItem = new ListItemModel(0, 
                                                    "accdevice", 
                                                    0, 
                                                    d.getName(), 
                                                    "", 
                                                    null, 
                                                    d.getCheckMark(), 
                                                    d.isActive(), 
                                                    d);
        // The device type is stored as decimal text, for example type 1 gives "1".
        menuItem.setLabelValue(new Integer(d.getDeviceType()).toString());
        this.getList().addFirst(menuItem);
        // The new entry becomes the selection.
        setSelectedIndex(0);
        updateListIndex();
    }

    /** 
     * removeMenuItemAt() remove the given list item
     */
    public final void removeMenuItemAt(AccDevDataIF d) {
        // Items are matched by data, so data not in the list leaves the list and indices
        // unchanged.
        ListItemModel item = (ListItemModel)getListItemByData(d);
        if(item != null) {
            removeListItem(item, true);
            updateListIndex();
        }
    }

    /**
     * Scans in list order for the first item whose data has device type 1, gives it the new data
     * and label, selects it, and closes open child screens for the old data; only the first match
     * changes, and every item scanned must carry data.
     */
    private final void replaceAnalogMenuItem(AccDevDataIF data) {
        for(int i = 0; i < getList().get().size(); i++) {
            ListItemModel item = (ListItemModel)getListItem(i);
            if(item != null && 
                    ((AccDevDataIF)item.getData()).getDeviceType() == 1) {
                AccDevDataIF oldData = (AccDevDataIF)item.getData();
                item.setData(data);
                item.setLabel(data.getName());
                setSelectedIndex(item.getIndex());
                notifyUpdateToView(9);
                closeAccessory(oldData);
                return;
            } 
        }
    }

    /**
     * Restores the first device-type-1 entry from AccessoryData into the item that currently holds
     * data (auxData); if no such entry exists or no item holds data, nothing changes.
     */
    private final void recoverAnalogMenuItem(AccDevDataIF data) {
        for(int i = 0; i < AccessoryData.getAccDeviceListSize(); i++) {
            AccDevDataIF analog = AccessoryData.getAccDeviceAt(i);
            if(analog.getDeviceType() == 1) {
                ListItemModel item = (ListItemModel)getListItemByData(data);
                if(item != null) {
                    item.setData(analog);
                    item.setLabel(analog.getName());
                    setSelectedIndex(item.getIndex());
                    notifyUpdateToView(9);
                    closeAccessory(data);
                    return;
                }
            }
        }
    }

    /**
     * Relabels the dongle entry by label match, so it depends on the label still equaling one of
     * the two model-name property values.
     */
    private final void updateDongleHeadsetItem() {
        String skDongle = PropertyHelper.getStringPropertyValue("device.settings.mediamanager.skdonglemodelname");
        // While paired, any item labelled with the dongle model name shows the headset model name
        // instead, and that name is remembered for the later restore.
        if(HeadsetHelper.isCiscoDongleHeadsetPaired()) {
            //update menu item to show headset model
            headsetModelName = PropertyHelper.getStringPropertyValue("device.settings.mediamanager.usbheadsetmodelname");
            for(int i = 0; i < getList().get().size(); i++) {
                ListItemModel item = (ListItemModel)getListItem(i);
                if(item != null && skDongle.equals(item.getLabel())) {
                    item.setLabel(headsetModelName);
                    notifyUpdateToView(9);
                } 
            }
        } else if(HeadsetHelper.isCiscoDongleConnected()){
            for(int i = 0; i < getList().get().size(); i++) {
                ListItemModel item = (ListItemModel)getListItem(i);
                if(item != null && !headsetModelName.equals("") &&
                        headsetModelName.equals(item.getLabel())) {
                    item.setLabel(skDongle);
                    notifyUpdateToView(9);
                    headsetModelName = "";
                }
            }
        }
    }

    /**
     * updateListIndex
     * utility method to update the list indices 
     */
    private void updateListIndex() {
        // For example, after addFirst on a two-item list, positions 0 to 2 get index 0 to 2 and
        // ids accdevice0, accdevice1 and accdevice2.
        for(int i = 0; i < getList().get().size(); i++) {
            ListItemModel item = (ListItemModel)getListItem(i);
            if(item != null) {
                item.setIndex(i);
                item.setId("accdevice" + i);
            }
        }
        notifyUpdateToView(9);
    }

    public void closeAccessory(AccDevDataIF data) {
        // Each child model that implements AccessoryIf is told to close for this data; other
        // children are left open.
        Enumeration chlds = this.getChildren();
        if(chlds != null) {
            while(chlds.hasMoreElements()) {
                SLComponentModel model = (SLComponentModel)chlds.nextElement();
                debug("closeAccessory", "%%%%%%%%%%%%%% model=" + model);
                if(model instanceof AccessoryIf) {
                    ((AccessoryIf)model).close(data);
                }
            }            
        }

    }
    
    public void propertyChanged(Property p) {
        // KEM property changes only refresh soft keys when the selected entry holds KEM data.
        if(p.getName().startsWith("device.accessories.kem")) {
            if (((ListItemModel) this.getSelectedEntry()).getData() instanceof KEMDevData){
                setDynamicFeatures(getFeatures());
            }
        } else if (p.getName().equals("device.accessories.aux.headsetconnected") && 
                HeadsetHelper.isCiscoAuxHeadset() ){
            if(((BooleanProperty)p).getValue()) {
                // An existing auxData is reused, because list lookups match by data and a new
                // object would not find the swapped item.
                if(auxData == null) {
                    auxData = new AuxDevData(AuxDevice.getInstance());
                }
                replaceAnalogMenuItem(auxData);
            } else if(auxData != null){
               recoverAnalogMenuItem(auxData);
               // Cleared after recovery so the next connect builds a fresh object from
               // AuxDevice.getInstance().
               auxData = null;
            }
        } else if ( (p.getName().equals("device.accessories.usb.headsetpairingstatus")
                    || p.getName().equals("device.settings.mediamanager.usbheadsetmodelname"))
                    && HeadsetHelper.isCiscoDongleConnected()) {
            // The dongle label is updated before soft keys are recomputed for the selected entry.
            updateDongleHeadsetItem();
            setDynamicFeatures(getFeatures());
        }

    }

    public void propertyAdded(Property property) {
    }

    public void propertyRemoved(Property property) {
    }

    protected void initialize() {
        // Recorded first so getInstance works while the list is being built.
        instance = this;

        set[0] = Features.createApplicationFeature(Features.EXIT, 0);
        set[0].setEnabled(true);

        this.removeAllElements(); // Clear old data from the list
        // Null entries are skipped but i still feeds the id and index, so ids can have gaps here,
        // for example accdevice0 and accdevice2.
        for(int i = 0; i < AccessoryData.getAccDeviceListSize(); i++) {
            AccDevDataIF data = AccessoryData.getAccDeviceAt(i);            
            if (data != null){
                ListItemModel menuItem = new ListItemModel(1, 
                                                            "accdevice" + i, 
                                                            i, 
                                                            data.getName(), 
                                                            "", 
                                                            null, 
                                                            data.getCheckMark(), 
                                                            data.isActive(), 
                                                            data);
                menuItem.setLabelValue(new Integer(data.getDeviceType()).toString());                
                this.getList().addLast(menuItem);
            }
        }
        // Applies the same swap as a connect notification when the headset is already connected
        // before the listeners below are registered.
        if(HeadsetHelper.isCiscoAuxHeadsetConnected()) {
            if(auxData == null) {
                auxData = new AuxDevData(AuxDevice.getInstance());
            }
            replaceAnalogMenuItem(auxData);
        }
        setSelectedIndex(0);
        notifyUpdateToView(9); // This call causes the view to refresh the list of items
        
        // Listeners are registered only after the list is built, so callbacks always find items to
        // update.
        propertyListener = getApplicationProxy().getQueueManager().createProxy(
                new IPropertyListener.Dispatcher(this),
                IPropertyListener.FAMILY);

        SystemManager.getPropertyManager().addListener((IPropertyListener) propertyListener, "device.accessories.kem.*");
        SystemManager.getPropertyManager().addListener((IPropertyListener) propertyListener, "device.accessories.aux.headsetconnected");
        SystemManager.getPropertyManager().addListener(
                (IPropertyListener) propertyListener, "device.settings.mediamanager.usbheadsetmodelname");
        SystemManager.getPropertyManager().addListener((IPropertyListener) propertyListener, "device.accessories.usb.headsetpairingstatus");
    }

    protected Feature[] getFeatures() {
        // The selected entry's data supplies the soft keys; set is used when nothing with data is
        // selected.
        ListItemModel item = (ListItemModel)getSelectedEntry();        
        if(item != null && item.getData() != null) {
            return ((AccDevDataIF)item.getData()).getFeatures();
        }
        return set;
    }
    
    private void debug( String methodName, String msg){
        if(cip.callui.TraceDefaults.checkLevel(Level.DEBUG)) {
            cip.callui.TraceDefaults.traceInterface.debug( this.getClass().getName(),methodName,msg);
        }
    }

    /**
     * The patterns removed here must match those added in initialize, one for one.
     */
    protected void dispose() {
        instance = null;
        SystemManager.getPropertyManager().removeListener((IPropertyListener) propertyListener, "device.accessories.kem.*");
        SystemManager.getPropertyManager().removeListener((IPropertyListener) propertyListener, "device.accessories.aux.headsetconnected");
        SystemManager.getPropertyManager().removeListener((IPropertyListener) propertyListener,
                "device.settings.mediamanager.usbheadsetmodelname");
        SystemManager.getPropertyManager().removeListener((IPropertyListener) propertyListener, "device.accessories.usb.headsetpairingstatus");

        super.dispose();
    }

    public void performDefaultAction() {
        // The selected entry's data picks the screen: online KEM opens brightness config, offline
        // KEM opens details, analog headset data opens its configuration, cameras open nothing,
        // and anything else opens details.
        AccDevDataIF accData = (AccDevDataIF) ((ListItemModel) this.getSelectedEntry()).getData();        
        if( accData.isCiscoKEM()) {
            try{ 
                // Instance numbers count from 1 and KEMProperty indexes from 0, so instance 1
                // reads index 0; a RuntimeException here is printed and no screen opens.
                if(KEMProperty.getInstance(accData.getInstanceNum() - 1).isOnline()) {
                    openKEMConfigure(accData);
                } else {
                    openDetails(accData);
                }    
            }
            catch(RuntimeException exception){
                exception.printStackTrace();
            }
        } else if(accData instanceof AhdstDevData) {
            openAnalogHdstConfig();
        } else if (!(accData.isCiscoCamera())) {
            openDetails(accData);
        }
    }

    protected void featureInvoked(Feature feature, int featureIndex) {
        // Exit and Back close the application; every other feature acts on the item at the
        // selected index.
        if (feature.getData().equals(Features.EXIT) || feature.getData().equals(Features.BACK)) {         
            getApplicationProxy().requestCloseApp(IApplicationListener.ActiveStateChangeCause.EXIT_INACTIVE);
        } else {
            AccDevDataIF accData = (AccDevDataIF) ((ListItemModel) this.getListItem(this.getSelectedIndex())).getData();
            if(feature.getData().equals(Features.SELECT)) {             
                performDefaultAction();
            }
            else if(feature.getData().equals(Features.DELETE)) {
                deleteAccessoryAlert(accData);
            }
            else if(feature.getData().equals(Features.REMOVE)) {
                // Removal only proceeds when the accessory is idle; otherwise the key press has no
                // effect.
                if(accData.isOpStatusIdle()) {
                    accData.remove();
                }
            }
            else if(feature.getData().equals(Features.DETAILS)) {
                openDetails(accData);
            }
            else if(feature.getData().equals(Features.CONFIGURE)) {
                // The two checks are separate ifs, so data that matched both would open both
                // screens.
                if(accData.isCiscoKEM()) {
                    openKEMConfigure(accData);
                }
                if(accData instanceof AhdstDevData) {
                    openAnalogHdstConfig();
                }
            }
            else if(feature.getData().equals(Features.SETUP)) {
                // AuxDevData gets the aux headset controller; any other data gets the USB headset
                // controller.
                openCiscoHeadsetSetup(accData instanceof AuxDevData ? 
                                      HeadsetController.getAuxHeadsetController() :
                                      HeadsetController.getUsbHeadsetController());
            }        
        }
    }

    /** openAnalogHdstConfig()
     * open the analog headset configuration submenu
     */
    private void openAnalogHdstConfig() {
        // Every child screen follows the same order: build the model, attach a view to it, add it
        // as a child, then open it by name.
        AnalogHdstConfigModel model = new AnalogHdstConfigModel();
        new SLComponentView(model, new SLMenuFullDisplay(""));
        this.addChild(model);
        this.openChild(model.getName());
    }

    /** openCiscoHeadsetSetup()
     * open the Cisco headset setup menu item
     */
    private void openCiscoHeadsetSetup(HeadsetController headsetController) {
        debug("AccListModel", "openCiscoHeadsetSetup");
        HeadsetConfigModel model = new HeadsetConfigModel(headsetController);
        new SLComponentView( model, new SLFullDisplay(model.getName()));
        this.addChild(model);
        this.openChild(model.getName());
    }

    /** openKEMConfigure()
     * open the kem configure submenu
     */
    private void openKEMConfigure(AccDevDataIF data) {
        // For example, KEM instance 2 gives index 1, the id "brightness1" and the brightness
        // property name built for index 1.
        int index = data.getInstanceNum() - 1;
        // The label joins phrase 664 with " - " and the accessory name, and is reused as the alert
        // title below.
        ListItemModel brightnessItem = new ListItemModel(1, 
                                              "brightness" + index,
                                              index, 
                                              PhraseTags.getPhraseText(664) + " - " + data.getName(),
                "", 
                (KEMBrightnessProperty)SystemManager.getPropertyManager().getProperty(
                KEMBrightnessProperty.createPropertyName(index)), false, false);
        debug("AccListModel","opemKemConfigure,item label = " + brightnessItem.getLabel() 
                + " item propertyname=" +brightnessItem.getProperty().getName());
        
        SLMenuModel menuModel = new BrightnessAlertModel(brightnessItem.getLabel(), 
                brightnessItem.getProperty().getName());
        new SLComponentView( menuModel, 
                new BrightnessAlertFullDisplay(brightnessItem.getProperty().getName()));
        this.addChild(menuModel);
        debug("AccListModel","opemKemConfigure,model name = " + menuModel.getName());
        this.openChild(menuModel.getName());
    }

    /** deleteAccessoryAlert()
     * show the delete accessory alert
     * 
     * @param item
     */
    public void deleteAccessoryAlert(AccDevDataIF item) {
        // The body text embeds the accessory name; the title comes from phrase 1298.
        String text = PhraseTags.DELETE_ACC.toString(item.getName());
        String title = PhraseTags.getPhraseText(1298);
        AccessoryDeleteAlertModel model = new AccessoryDeleteAlertModel(item, text, title);
        new SLComponentView( model, new SLFullDisplay(""));
        this.addChild(model);
        this.openChild(model.getName());
    }

    /** 
     * openDetails()
     * open the detailed detail of the accessory
     * 
     * @param item
     */
    private void openDetails(AccDevDataIF item) {
        AccDetailsModel model = new AccDetailsModel("AccMenuDetailsModel", item);
        new SLComponentView( model, new LogListFullDisplay(""));
        this.addChild(model);
        this.openChild(model.getName());            
    }

    /**
     * AccessoryDeleteAlertModel
     * 
     */
    public class AccessoryDeleteAlertModel extends SLAlertModel {
        /**
         * Accessory to delete, fixed when the alert is created.
         */
        private AccDevDataIF accData;
        /**
         * AccessoryDeleteAlertModel(AccDevDataIF data, String text, String title)
         * 
         * @param data
         * @param text
         * @param title
         */
        public AccessoryDeleteAlertModel(AccDevDataIF data, String text, String title) {
            super(title, text);
            this.accData = data;
        }

        protected void featureInvoked(Feature feature, int featureIndex) {            
            if(feature.getData().equals(Features.CANCEL)) {
                removeMe();
            }
            else if(feature.getData().equals(Features.DELETE)) {
                // Deletion only happens when the accessory is idle, but the alert closes either
                // way.
                if(accData.isOpStatusIdle()) {
                    accData.delete();
                }
                removeMe();
            }
        }

        /**
         * The default action dismisses the alert without deleting.
         */
        public void performDefaultAction() {
            removeMe();
        }

        protected Feature[] getFeatures() {
            // Slot 0 stays empty; Cancel sits in slot 1 with soft-key type 0 and Delete in slot 2.
            Feature[] features = new Feature[3];
            features[0] = null;
            features[1] = Features.createApplicationFeature(Features.CANCEL);
            features[1].setSKType(0);
            features[2] = Features.createApplicationFeature(Features.DELETE);
            return features;
        }
    }
}
