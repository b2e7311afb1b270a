/*
 * Runs the Bluetooth settings menu as a list: a fixed Bluetooth on/off row and, when Bluetooth is
 * admin-enabled, a hands-free (HFU) row, an add-device row and one row per device read from
 * AccessoryData. initialize caches the needed properties, registers this model for their changes
 * through a queued proxy, and builds the list. propertyChanged then either rebuilds the list or
 * only recomputes soft-key features. getFeatures chooses a feature array from the selected row,
 * and performDefaultAction acts on that row: it toggles Bluetooth or HFU, opens discovery, or
 * connects or disconnects a device. The static instance is set in initialize and cleared in
 * dispose.
 */
package cip.accessories;

import cip.accessories.bluetooth.BtDiscoverModel;
import cip.accessories.bluetooth.jniNativeBt;
import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.app.ModeInfoIF;
import cip.callagent.CallFeature;
import cip.comp.IconListItemModel;
import cip.comp.ListItemModel;
import cip.comp.LogListFullDisplay;
import cip.comp.SLAlertModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.comp.SLMenuModel;
import cip.embracecc.EmbraceCcAdapter;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.msui.MediaControlUI;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.StringProperty;
import cip.sessionmgr.impl.SessionManagerImpl;
import cip.sys.IReset;
import cip.sys.InterfaceProxy;
import cip.sys.SystemManager;
import cip.util.List;

import java.util.Enumeration;

/**
 * A model for Bluetooth list feature
 */
public class BluetoothModel extends SLMenuModel implements IPropertyListener {

    private static final String pageId = "BluetoothMenu";
    
    /**
     * Property references are all null until initialize fills them; refreshDisplayList,
     * getFeatures and propertyChanged dereference them, so these must not run before initialize.
     */
    BluetoothEnabledProperty btProp = null;
    BluetoothPBAPProperty pbapProp = null;
    BluetoothHFUProperty hfuProp = null;
    BooleanProperty btOnOffingProp = null;
    IntegerProperty activeCallCount = null;
    BooleanProperty callPreservationIsActive = null;
    BooleanProperty fullyRegistered = null;
    
    /**
     * Queue-manager proxy that wraps this model, so property callbacks come in through the
     * application's queue. The same object is registered in initialize and removed in dispose.
     */
    InterfaceProxy propertyListener;
    
    /**
     * Static, so one set of arrays is shared by every instance and built only once. getFeatures
     * changes the enabled flag of element 1 on each call, and performDefaultAction reads that flag
     * back as a gate.
     */
    static Feature[] btOnSet;
    static Feature[] btOffSet;
    static Feature[] hfuOnSet;
    static Feature[] hfuOffSet;

    /**
     * The fixed rows bluetooth, btsyncontracts and btadddevice take positions 0 to 2, so device
     * rows start at 3. This holds only when Bluetooth is admin-enabled; otherwise the list has the
     * single bluetooth row.
     */
    private static final int BT_DEVICE_START_INDEX = 3;
    
    /**
     * Constructor for this model
     */
    public BluetoothModel() {
        super("BluetoothMenu");
    }
        
    //the public reference to this object
    private static BluetoothModel instance = null;
    
    /**
     * A public static accessor, for getting the model
     * 
     * @return the instance of this model
     */
    public static BluetoothModel getInstance(){
        // Returns null before initialize has run and after dispose.
        return instance;
    }
        
    /**
     * Redraws the row that holds this data and ignores data with no row. For device type 8 the
     * data is handled as BTDevData: the row is enabled only while connected, and an icon row gets
     * its connection state. Every row's editability follows whether Bluetooth is enabled. Features
     * are pushed only when the app has focus, and the throbber is stopped in every case.
     */
    public void updateData(AccDevDataIF data){
        ListItemModel item = (ListItemModel)getListItemByData(data);
        if (item == null) {
            return;
        }

        if (data.getDeviceType() == 8) {
            item.setEnabled(((BTDevData)data).isConnected());
            if (item instanceof IconListItemModel) {
                updateItemState((IconListItemModel)item, (BTDevData)data);
            }
        } 
        
        item.setEditable(btProp.getEnabled());
        updateListItem(item.getIndex());
        
        if (proxy.isAppInFocus()) {
            setDynamicFeatures(getFeatures());
        }
        stopThrobber();
    }
    
    /**
     * Redraws the list item that holds the given accessory data.
     * 
     * @param data the accessory whose list item is refreshed
     */
    public synchronized void refreshListItem(AccDevDataIF data) {
        
        ListItemModel item = (ListItemModel)getListItemByData(data);
        if(item != null){
            updateListItem(item.getIndex());
        }
    }
    
    /**
     * Called from activated; the whole list is rebuilt, not patched.
     */
    protected void refreshList(){
        refreshDisplayList();
    }
    
    /**
     * Rebuilds every row from current property and device data, then restores the selection. A
     * saved selection of -1 is treated as 0. If the saved row no longer exists, the last row is
     * selected instead. Example: saved index 5 with only three rows built (index ends at 3)
     * selects row 2. The bluetooth row always exists, so index is at least 1 and the fallback is
     * never negative.
     */
    public synchronized void refreshDisplayList() {
        int nSavedIndex = getSelectedIndex();
        int index = 0;

        if (nSavedIndex == -1) {
            nSavedIndex = 0;
        }

        // theList is reused, so it is emptied before the rows are added again.
        removeAllElements();

        // The on/off row is bound to btProp and stays editable while Bluetooth is off, so the user
        // can still turn it on.
        ListItemModel btItemModel = new IconListItemModel(
                                       18,
                                       "bluetooth",
                                       index++,
                                       PhraseTags.getPhraseText(4786),
                                       "",
                                       btProp,
                                       "");

        btItemModel.setEditable(true);
        theList.addLast(btItemModel);	
        
        if (btProp.getAdminEnabled()) {
            ListItemModel hfuItemModel = new IconListItemModel(
                    18,
                    "btsyncontracts",
                    index++,
                    PhraseTags.getPhraseText(4787),
                    "",
                    hfuProp,
                    "");
            // The HFU row can be edited only while Bluetooth is enabled.
            hfuItemModel.setEditable(btProp.getEnabled());
            theList.addLast(hfuItemModel);	

            ListItemModel btaddDeviceItemModel = new IconListItemModel(
                                           14,
                                           "btadddevice",
                                           index++,
                                           PhraseTags.getPhraseText(4511),
                                           "",
                                           null,
                                           "");
            
            // The add-device row is never shown as enabled. It is editable only when Bluetooth is
            // on and no on/off change is running, the same gate that createChildModel and
            // canInvokeBySelect use.
            btaddDeviceItemModel.setEnabled(false);
            btaddDeviceItemModel.setEditable(
                    btProp.getEnabled() 
                    && !btOnOffingProp.getValue());
            theList.addLast(btaddDeviceItemModel);
            
            if (TraceDefaults.checkLevel(Level.DEBUG)) {
                TraceDefaults.traceInterface.debug(
                        this.getClass().getName(),
                        "refreshDisplayList",
                        "getBtDeviceListSize= " + AccessoryData.getBtDeviceListSize());
            }
            
            // Null device entries are logged and skipped, and index advances only for real
            // devices, so row positions stay contiguous. Example: entries [A, null, B] give rows 3
            // and 4.
            for (int i = 0; i < AccessoryData.getBtDeviceListSize(); i++) {
                AccDevDataIF data = AccessoryData.getBtDeviceAt(i);

                if (data == null){
                    if (TraceDefaults.checkLevel(Level.DEBUG)) {
                        TraceDefaults.traceInterface.debug(
                                this.getClass().getName(),
                                "refreshDisplayList",
                                "find data =null i =" + i);
                    }
                } else {
                    if (TraceDefaults.checkLevel(Level.DEBUG)) {
                            TraceDefaults.traceInterface.debug(this.getClass().getName(),
                                "refreshDisplayList",
                                   "i= " + i + " type = " + data.getDeviceType()+
                                   " id = " +  data.getDeviceId() + " name =" + data.getName());
                    }
                    
                    // show all other BT device in list
                    ListItemModel item = genItemModelForBtDevice(data, index++);				
                    theList.addLast(item);
                    
                }
            }
        } else {
            // Without admin permission the one remaining row can be neither selected for action
            // nor edited.
            btItemModel.setEnabled(false);
            btItemModel.setEditable(false);
        }

        // Tells the view that the list content changed, once all rows are in place and before the
        // selection is restored.
        notifyUpdateToView(9);

        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(this.getClass().getName(),
                    "refresh", "index= " + index + " curselected =" + nSavedIndex);
        }
        
        if (nSavedIndex < index) {
            setSelectedIndex(nSavedIndex);
        } else {
            index--;
            setSelectedIndex(index);
        }

        // Features are recomputed because the selected row may differ after the rebuild.
        setDynamicFeatures(getFeatures());
    }

    /**
     * Inserts a new device at position 3, the top of the device rows, then renumbers every device
     * row. This assumes the three fixed rows are present.
     */
    public synchronized final void addMenuItemAt(AccDevDataIF data) {
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(this.getClass().getName(), "addMenuItemAt",
                    "name = " + data.getName());
        }
        ListItemModel item = genItemModelForBtDevice(data, BT_DEVICE_START_INDEX);			
        super.addListItem(item, BT_DEVICE_START_INDEX);		
        updateListIndex();
    }

    /**
     * Builds a device row with id "accdevice" plus the device id and the device type stored as its
     * label value. The default icon is a headset; phones get bt_phone and computers get bt_tablet.
     * Phones and computers are enabled whenever connected, while other devices also need their
     * check mark. A row whose type is not 8 stays disabled. Editability matches the add-device
     * row's gate.
     */
    private IconListItemModel genItemModelForBtDevice(AccDevDataIF data, int index) {
        IconListItemModel item = new IconListItemModel(
                14,
                "accdevice" + data.getDeviceId(),
                index,
                data.getName(),        
                "",
                null,
                "bt_headset");
        
        item.setEnabled(false);
        item.setEditable(
                btProp.getEnabled()
                && !btOnOffingProp.getValue());
        
        // Set enabled status according to device type and connect status
        if (data.getDeviceType() == 8) {

            if (((BTDevData)data).isSmartPhone()
                    || ((BTDevData)data).isComputer()) {
                item.setEnabled(((BTDevData)data).isConnected());
            } else {
                item.setEnabled(((BTDevData)data).isConnected()
                        && data.getCheckMark());
            }
            updateItemState(item, (BTDevData)data);
            
            if (((BTDevData)data).isSmartPhone()) {
                ((IconListItemModel)item).setIcon("bt_phone");
            }
            
            else if (((BTDevData)data).isComputer()) {
                ((IconListItemModel)item).setIcon("bt_tablet");
            }
        }

        item.setData(data);
        // Stores the device type as text in the row's label value.
        item.setLabelValue((new Integer(data.getDeviceType())).toString());
        
        return item;
    }

    /**
     * Ignores data with no row. After removal the remaining device rows are renumbered.
     */
    public final void removeMenuItemAt(AccDevDataIF data) {

        ListItemModel item = (ListItemModel)getListItemByData(data);
        
        if(item != null){
            removeListItem(item, true);
            updateListIndex();
        }

    }

    /**
     * Walks from position 3 to the end and sets each row's index and its id to "accdevice" plus
     * its position. After this the id no longer carries the device id set by
     * genItemModelForBtDevice. Example: removing row 4 from rows 3 to 6 moves the old rows 5 and 6
     * to 4 and 5.
     */
    private void updateListIndex() {
        ListItemModel item;
        
        for (int i = BT_DEVICE_START_INDEX; i < getList().get().size(); i++) {
            item = (ListItemModel)getListItem(i);
            if (item != null) {
                item.setIndex(i);
                item.setId("accdevice" + i);
            }
        }

        notifyUpdateToView(9);
    }
        
    /**
     * Maps the connection state to item states: connected is 2, connecting is 1, anything else is
     * 0. Connected is checked first, so it wins if both flags are set.
     */
    public void updateItemState(IconListItemModel item, BTDevData data) {
        if (data.isConnected()) {
            item.setItemState(2);
        }
        
        else if (data.isDeviceConnecting()) {
            item.setItemState(1);
        }
        
        else {
            item.setItemState(0);
        }
    }
    
    /**
     * Asks every child model that is an accessory to close the given accessory.
     * @param data
     */
    public void closeAccessory(AccDevDataIF data) {
        // Returns at once when there are no children. Only children that implement AccessoryIf are
        // asked to close.
        Enumeration items = getChildren();

        if (items == null) {
            return;
        } 
        while (items.hasMoreElements()) {
            SLComponentModel child = (SLComponentModel)items.nextElement();

            if (child instanceof AccessoryIf) {
                ((AccessoryIf)child).close(data);
            }
        }
    }
        
    /**
     * Reached through the queued proxy. The debug trace reads three cached properties, so it also
     * depends on initialize having run.
     */
    public void propertyChanged(Property prop) {
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(this.getClass().getName(), "BluetoothModel propertyChanged",
                    prop.getName() 
                    + "on off progressing = " + btOnOffingProp.getValue()
                    + " active call count = " + activeCallCount.getValue()
                    + " preservation = " + callPreservationIsActive.getValue());
        }
        
        // The on/off flag changed. When it has just cleared, the new Bluetooth state is pushed
        // out: on sets the device name from the phonename property and calls btOn, off calls
        // btOff. The list is rebuilt in both directions because row editability depends on the
        // flag.
        if (prop.getName().equals("device.accessories.bt.onoffinprogress")) {
            if (!btOnOffingProp.getValue()) {
                if (btProp.getEnabled()) {
                    // If we are turning BT Feature on
                    // Set name etc
                    StringProperty phoneNameProperty = 
                        (StringProperty)SystemManager.getPropertyManager().getProperty(
                                "device.accessories.bt.phonename");
                    jniNativeBt.btSetDeviceName(phoneNameProperty.getValue());
                    EmbraceCcAdapter.getInstance().btOn();
                } else {
                    EmbraceCcAdapter.getInstance().btOff();
                }
            }
            refreshDisplayList();
        } else if (prop.getName().equals("device.settings.accessories.bthfu")) {
            // The list is rebuilt first so the HFU row shows its new state. When HFU is now off,
            // every open child model is removed.
            refreshDisplayList();
            
            // Turn HFU feature disabled, remove all its children
            if (!hfuProp.getEnabled()) {
                if (TraceDefaults.checkLevel(Level.DEBUG)) {
                    TraceDefaults.traceInterface.debug(this.getClass().getName(), 
                            "BluetoothModel propertyChanged", " HFU turned off and remove all children");
                }       
                removeAllChildren();
            }
            
        } else if ("device.settings.accessories.bluetooth".equals(prop.getName())
                || prop.getName().equals("device.callagent.callcount")
                || prop.getName().equals("device.callagent.callpreservationisactive")
                || prop.getName().equals("device.settings.fullyregistered")) {
            setDynamicFeatures(getFeatures());
        }
    }

    public void propertyAdded(Property property) {
    }

    public void propertyRemoved(Property property) {
    }

    /**
     * Only the add-device row produces a child: a discovery model with a full-screen view, and
     * only while Bluetooth is on and no on/off change is running. Every other case returns null.
     */
    protected SLComponentModel createChildModel(ListItemModel item) {
        SLComponentModel model = null;

        if (item.getId().equals("btadddevice")) {
            boolean isOnOffingInProgress = btOnOffingProp.getValue();

            if (btProp.getEnabled() && !isOnOffingInProgress) {
                model = new BtDiscoverModel("Bluetooth");
                new SLComponentView(model, new SLFullDisplay(""));
            }
        } 
        return model;
    }

    /**
     * The order matters here: instance and the shared feature arrays come first, the proxy is
     * created before it is registered, and every property is fetched before refreshDisplayList
     * dereferences them. Discoverable control is called with 3 here and in resumeMe, and with 2 in
     * pauseMe and dispose.
     */
    protected void initialize() {     
        instance = this;
        initializeFeatures();
        theList = getList();
        //remove the existing items in theList, will repopulate
        removeAllElements();
        
        propertyListener = getApplicationProxy().getQueueManager()
            .createProxy(new IPropertyListener.Dispatcher(this), IPropertyListener.FAMILY);
        
        btProp = (BluetoothEnabledProperty)SystemManager.getPropertyManager().getProperty("device.settings.accessories.bluetooth");
        hfuProp = (BluetoothHFUProperty)SystemManager.getPropertyManager().getProperty("device.settings.accessories.bthfu");
        pbapProp = (BluetoothPBAPProperty)SystemManager.getPropertyManager().getProperty("device.settings.accessories.btpbap");
        btOnOffingProp = (BooleanProperty)SystemManager.getPropertyManager().getProperty(
                "device.accessories.bt.onoffinprogress");
        // These two come from Property.getProperty, not the property manager. Their listeners, and
        // fullyRegistered's, are attached on the objects themselves, while dispose removes all six
        // by name through the manager.
        callPreservationIsActive = (BooleanProperty) Property.getProperty("device.callagent.callpreservationisactive");
        activeCallCount = (IntegerProperty) Property.getProperty("device.callagent.callcount");
        fullyRegistered = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.fullyregistered");
        jniNativeBt.btDiscoverableCtrl(3);
        
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(this.getClass().getName(), "init",
                    "Bluetooth model initlialize");
        }

        SystemManager.getPropertyManager().addListener((IPropertyListener)propertyListener, "device.accessories.bt.onoffinprogress");
        SystemManager.getPropertyManager().addListener((IPropertyListener)propertyListener, "device.settings.accessories.bluetooth");
        SystemManager.getPropertyManager().addListener((IPropertyListener)propertyListener, "device.settings.accessories.bthfu");
        activeCallCount.addListener((IPropertyListener)propertyListener);
        callPreservationIsActive.addListener((IPropertyListener)propertyListener);
        fullyRegistered.addListener((IPropertyListener)propertyListener);
        
        refreshDisplayList();
    }

    /**
     * Each array is built only while it is null, so the arrays are created once and shared. The
     * HFU sets reuse the Bluetooth builders and so hold the same EXIT/ON or EXIT/OFF features, but
     * as separate arrays so their enabled flags stay independent.
     */
    private void initializeFeatures() {
        // Initialize feature sets
        if (btOnSet == null) {
            btOnSet = createBTEnableSet();
        }
        if (btOffSet == null) {
            btOffSet = createBTDisableSet();
        }
        if (hfuOnSet == null) {
            hfuOnSet = createBTEnableSet();
        }
        if (hfuOffSet == null) {
            hfuOffSet = createBTDisableSet();
        }
    }

    /**
     * For the bluetooth row, the toggle is allowed only with no on/off change running, zero active
     * calls and no call preservation. The on feature also needs admin permission. The set that is
     * returned offers the opposite of the current state. Example: Bluetooth on with one active
     * call returns btOffSet with OFF disabled.
     */
    protected Feature[] getFeatures() {
        ListItemModel selectedItem = (ListItemModel)getSelectedEntry();

        if (selectedItem != null) {

            if (selectedItem.getId().equals("bluetooth")) {
                // cannot on or off if in middle of doing it
                boolean enableOnOffItem = !btOnOffingProp.getValue()
                                       && (activeCallCount.getValue() == 0)
                                       && !callPreservationIsActive.getValue();
                
                // item.enable defined whether the on/off menu is greying or not
                btOffSet[1].setEnabled(enableOnOffItem);
                btOnSet[1].setEnabled(enableOnOffItem && btProp.getAdminEnabled());

                if (btProp.getEnabled()) {
                	return btOffSet;
                } else {
                	return btOnSet;
                }
            } else if (selectedItem.getId().equals("btsyncontracts")) {
                // HFU toggling also needs HFU admin permission, Bluetooth on and full
                // registration. Both HFU sets get the same flag.
                boolean enableHfuItem = hfuProp.getAdminEnabled()
                && btProp.getEnabled()
	            && (activeCallCount.getValue() == 0)
	            && !callPreservationIsActive.getValue()
                && fullyRegistered.getValue();
                
                hfuOffSet[1].setEnabled(enableHfuItem);
                hfuOnSet[1].setEnabled(enableHfuItem);
                
                if (hfuProp.getEnabled()) {  
                	return hfuOffSet;
                } else {
                	return hfuOnSet;
                }
            }
        }

        // With nothing selected, or a row without data such as add-device, only EXIT is offered.
        // Device rows supply their own features from their data.
        if (selectedItem == null
            || (((ListItemModel)getSelectedEntry()).getData() == null)) {
                return new Feature[]{
                        Features.createApplicationFeature(Features.EXIT, 0)
                } ;
            
        }

        return ((AccDevDataIF)((ListItemModel)getSelectedEntry()).getData()).getFeatures();
    }
    
    private void debug(String methodName, String description) {
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.
                debug(this.getClass().getName(), methodName, description);
        }
    }

    /**
     * Undoes initialize: all six listener registrations and the proxy are removed, and instance is
     * cleared, before the parent disposes.
     */
    protected void dispose() {
        SystemManager.getPropertyManager().removeListener(
                (IPropertyListener)propertyListener, "device.accessories.bt.onoffinprogress");
        SystemManager.getPropertyManager().removeListener(
                (IPropertyListener)propertyListener, "device.settings.accessories.bluetooth");
        SystemManager.getPropertyManager().removeListener(
                (IPropertyListener)propertyListener, "device.settings.accessories.bthfu");
        
        SystemManager.getPropertyManager().removeListener(
                (IPropertyListener)propertyListener, "device.callagent.callcount");
        SystemManager.getPropertyManager().removeListener(
                (IPropertyListener)propertyListener, "device.callagent.callpreservationisactive");
        SystemManager.getPropertyManager().removeListener(
                (IPropertyListener)propertyListener, "device.settings.fullyregistered");
        getApplicationProxy().getQueueManager().removeProxy(propertyListener);
        instance = null;
        jniNativeBt.btDiscoverableCtrl(2);
        super.dispose();
    }

    /**
     * Only an editable add-device row opens a child by selection. Every other row is handled in
     * performDefaultAction.
     */
    protected boolean canInvokeBySelect(ListItemModel item) {
        if ((item != null)
            && (item.isEditable()
                && item.getId().equals("btadddevice"))) {
        	return true;
        }

        return false;
    }

    /**
     * Acts on the selected row and does nothing when there is no selection.
     */
    public void performDefaultAction() {
        int currentlySelectedIndex = getSelectedIndex();
        ListItemModel selectedItem = (ListItemModel)getListItem(currentlySelectedIndex);

        if ((currentlySelectedIndex == -1) || (selectedItem == null)) {
            return;
        }

        if (selectedItem.getId().equals("bluetooth")) {
            // Toggling Bluetooth needs admin permission, an idle session, no on/off change already
            // running, and both toggle features enabled. Those flags come from the last
            // getFeatures call.
            if (!btProp.getAdminEnabled() 
                || !SessionManagerImpl.getInstance().isIdle()) {
                return;
            }
            
            // the previous on and off process need to be finished 
            if (btOnOffingProp.getValue()) {
                return;
            }

            if (!btOnSet[1].getEnabled() || !btOffSet[1].getEnabled()) {
                return;
            }
            
            // Flips and commits the user setting. Turning Bluetooth off also clears the
            // hfuconnected property.
            boolean value = !btProp.getEnabled();
            btProp.setUserEnabled(value);
            btProp.commit();

            if (value == false) {
                BooleanProperty hfuConnected = 
                    (BooleanProperty)SystemManager.getPropertyManager().getProperty(
                            "device.accessories.bt.hfuconnected");
                hfuConnected.setValue(false);
            }
            
            if (TraceDefaults.checkLevel(Level.DEBUG)) {
                TraceDefaults.traceInterface.debug(this.getClass().getName(), 
                        "BluetoothModel performDefaultAction", "enter on/off mode");
            }
            
            // Marks the change as in progress, which blocks further toggles. This class never
            // clears the flag; propertyChanged reacts when it turns false.
            btOnOffingProp.setValue(true);
            
            // A soft reset follows the toggle only when HFU is enabled.
            if (hfuProp.getEnabled()){
                invokeSoftReset();
            }
        } else if (selectedItem.getId().equals("btsyncontracts")) {
            // HFU can be toggled only with Bluetooth on, HFU admin permission, an idle session and
            // both HFU features enabled.
            if (!btProp.getEnabled()
                || !hfuProp.getAdminEnabled() 
                || !SessionManagerImpl.getInstance().isIdle()) {
                return;
            }

            if (!hfuOnSet[1].getEnabled() || !hfuOffSet[1].getEnabled()) {
                return;
            }
    
            hfuProp.setUserEnabled(!hfuProp.getEnabled());
            hfuProp.commit();
            
            // The row's own data is set back on it, then the row and features are refreshed before
            // a soft reset is requested. The reset happens on every HFU toggle.
            selectedItem.setData(selectedItem.getData());
            updateListItem(currentlySelectedIndex);
            setDynamicFeatures(getFeatures());
            invokeSoftReset();
            
        } else if (selectedItem.getId().equals("btadddevice")) {
            super.performDefaultAction();
        } else {
            // it's a exist accessory item
            
            BTDevData bdata = (BTDevData)selectedItem.getData();
            
            // A connected device is disconnected only when it is idle, and the HID link is dropped
            // too. A busy device ignores the action.
            if (bdata.isConnected()) {
                if (bdata.isOpStatusIdle()) {
                    bdata.disconnect();
                    jniNativeBt.btDisconnectHid();
                    startThrobber();
                }
            } 
            // not connected
            else {
                // For a headset, the HID connect by MAC runs even when connectBTHeadset returns
                // early or only shows the audio prompt.
                if (bdata.isHeadset()) {
                    connectBTHeadset((IconListItemModel)selectedItem, bdata);
                    TraceDefaults.traceInterface.debug("111", "", bdata.getMac() + "");
                    jniNativeBt.btConnectHidByAddress(bdata.getMac());
                    updateListItem(currentlySelectedIndex);
                } else {
                     // Other devices connect only when idle. Their row then shows the connecting
                     // state.
                     if (bdata.isOpStatusIdle()) {
                        bdata.connect();
                        TraceDefaults.traceInterface.debug("222", "", bdata.getDeviceId() + "");
                        startThrobber();

                        // Set as connecting status icon
                        if (selectedItem instanceof IconListItemModel) {
                            updateItemState((IconListItemModel)selectedItem, bdata);
                            updateListItem(currentlySelectedIndex);
                        }
                    }
                }
            }
        }
    }

    /**
     * EXIT or BACK closes the whole app when this is the Bluetooth app; otherwise only this model
     * is removed. Toggle and connect features go through performDefaultAction. The remaining
     * features act on the selected row's accessory data.
     */
    protected void featureInvoked(Feature feature, int status) {        
        ListItemModel item = (ListItemModel)getListItem(getSelectedIndex());

        if (feature.getData().equals(Features.EXIT)
            || feature.getData().equals(Features.BACK)) {
            if (getApplicationProxy().getAppName().equals("Bluetooth")) {
                getApplicationProxy().requestCloseApp(IApplicationListener.ActiveStateChangeCause.EXIT_INACTIVE);
                return;
            }
            removeMe();
        } else if (feature.getData().equals(Features.ON)
                   || feature.getData().equals(Features.OFF)
                   || feature.getData().equals(Features.SELECT)
                   || feature.getData().equals(Features.DISCONNECT)
                   || feature.getData().equals(Features.CONNECT)) {
            performDefaultAction();
            return;
        }
    
        AccDevDataIF data = (AccDevDataIF)item.getData();

        if (feature.getData().equals(Features.DELETE)) {
            deleteAccessoryAlert(data);
        } else if (feature.getData().equals(Features.REMOVE)) {
            // Remove is ignored while the accessory is busy.
            if (data.isOpStatusIdle()) {
                data.remove();
            }
        } else if (feature.getData().equals(Features.DETAILS)) {
            openDetails(data);
        } else if (feature.getData().equals(Features.SETTINGS)) {
            openSettings(data);
        }
    }

    /**
     * Builds the title from the accessory name and opens a confirmation alert as a child. The
     * deletion itself happens in AccessoryDeleteAlertModel.
     */
    public void deleteAccessoryAlert(AccDevDataIF data) {
        String title = PhraseTags.DELETE_ACC.toString(data.getName());
        String body = PhraseTags.getPhraseText(1298);
        SLAlertModel alertModel = new AccessoryDeleteAlertModel(data, title, body);
        new SLComponentView(alertModel, new SLFullDisplay(""));
        addChild(alertModel);
        openChild(alertModel.getName());
    }
    
    /**
     * Asks before connecting a headset while Bluetooth audio is active. YES connects if the device
     * is still idle; any other feature just dismisses the alert. data is final so the anonymous
     * alert can use it.
     */
    private void alertHeadsetDisconnect(final AccDevDataIF data) {
        SLAlertModel alertModel = new SLAlertModel(PhraseTags.getPhraseText(1275), 
                                        PhraseTags.getPhraseText(1274)) {
            
            public void performDefaultAction() {
                if (data.isOpStatusIdle()) {
                    data.connect();
                    startThrobber();
                }
                
                removeMe();
             }
    
            protected void featureInvoked(Feature feature, int status) {
                if (feature.getData().equals(Features.YES)) {
                    performDefaultAction();
                } else {
                    removeMe();
                }
             }

            protected Feature[] getFeatures() {
                // Slot 0 is left empty. YES takes slot 1 with mode 0 and NO takes slot 2.
                Feature[] f = new Feature[3];
                f[0] = null;
    
                // Set yes as default feature.
                f[1] = Features.createApplicationFeature(Features.YES);
                f[1].setMode(0);
                f[2] = Features.createApplicationFeature(Features.NO);
    
                return f;
             }
         };

         new SLComponentView(alertModel, new SLFullDisplay(""));
         addChild(alertModel);        
         openChild(alertModel.getName());
    }
    
    /**
     * A busy device is ignored. While Bluetooth audio is active, connecting waits for the user to
     * answer the alert; otherwise it starts at once and the row shows the connecting state.
     */
    private void connectBTHeadset(IconListItemModel item, AccDevDataIF data) {
        if (!data.isOpStatusIdle()) {
            return;
        }
        
        //if BT audio is active, ask the user before connecting
        if (MediaControlUI.getInstance().isBTAudioActive()) {
            alertHeadsetDisconnect(data);	
        } else {
            data.connect();
            startThrobber();

            // Set as connecting status icon
            if (data instanceof BTDevData) {
                updateItemState(item, (BTDevData)data);
            }
        }
    }
    
    /**
     * Restores discoverable control after the parent resumes; pauseMe makes the opposite call
     * before the parent pauses.
     */
    protected void resumeMe() {
        super.resumeMe();
        jniNativeBt.btDiscoverableCtrl(3);
    }

    private void openDetails(AccDevDataIF data) {
        AccDetailsModel detailsModel = new AccDetailsModel("AccMenuDetailsModel", data);
        new SLComponentView(detailsModel, new LogListFullDisplay(""));
        addChild(detailsModel);
        openChild(detailsModel.getName());
    }

    private void openSettings(AccDevDataIF data) {
        
        BtSmSettingsModel model = new BtSmSettingsModel(data);
        new SLComponentView(model, new SLFullDisplay(""));
        addChild(model);
        openChild(model.getName());
    }

    /**
     * Slot 0 is always EXIT. Slot 1 is the toggle whose enabled flag getFeatures rewrites and
     * performDefaultAction reads, so both depend on this layout.
     */
    private Feature[] createBTEnableSet() {
    	Feature[] f = new Feature[2];
    	
        f[0] = Features.createApplicationFeature(Features.EXIT, 0);
    	// The second feature's enabled state changes dynamically
        f [1] = Features.createApplicationFeature(Features.ON, 0);

    	return f;    	
    }

    private Feature[] createBTDisableSet() {
    	Feature[] f = new Feature[2];
    	
        f[0] = Features.createApplicationFeature(Features.EXIT, 0);
    	// The second feature's enabled state changes dynamically
        f [1] = Features.createApplicationFeature(Features.OFF, 0);

    	return f;
    }
    
    /**
     * Looks up the reset service on every call and then requests a soft reset.
     */
    private void invokeSoftReset() {
      IReset entity = (IReset)SystemManager.getService(IReset.class).getInterface(IReset.class);
      entity.softResetRequest();        
    }
    
    /**
     * Returns one entry per row with its display name and type, or null when the list is missing
     * or empty. Row values are added only when this model's label does not match the add-device
     * phrase, ignoring case.
     */
    protected ModeInfoIF.ModeInfoItemData[] getModeInfoData() {
        ModeInfoIF.ModeInfoItemData[] rv = null;

        List menuList = getList().get();
        if ((menuList != null) && (menuList.size() > 0)) {
            String addText = PhraseTags.getPhraseText(4511);
            int size = menuList.size();
            rv = new ModeInfoIF.ModeInfoItemData[size];

            for (int i = 0; i < size; i++) {

                ListItemModel item = (ListItemModel)menuList.get(i);
                rv[i] = new ModeInfoIF.ModeInfoItemData();
                rv[i].name = item.getDisplayName();
                rv[i].type = item.getType();

                if (!addText.equalsIgnoreCase(getLabel())) {
                    rv[i].value = item.getDisplayValue();
                }
            }
        }

        return rv;
    }

    /**
     * The list is rebuilt on every activation, so it reflects changes made while the model was
     * inactive.
     */
    protected void activated(int mode) {
        super.activated(mode);
        refreshList();
    }
    
    public void callFeatureChanged(int mode, CallFeature feature) {
    }
        
    public void selectFeatureSet(int menuId, Feature[] features) {
    }
    
    /**
     * Closing a feature removes this model. The other call and session callbacks nearby do nothing
     * or report the event as unhandled.
     */
    public void closeFeature(boolean goMaxLevel) {
        removeMe();
    }
    
    public void sessionListFiltered() {
    }
    
    public boolean sessionKeyEvent(int keyCode, int number) {
        return false;
    }

    public boolean callControlKeyEvent(int keyCode) {
        return false;
    }
        
    public void oneSecondTick() {
    }

    public void alertShowing(boolean isShowing) {     
    }
    
    /**
     * Confirms deleting one accessory. It passes the body before the title to SLAlertModel.
     */
    public class AccessoryDeleteAlertModel extends SLAlertModel {
        private AccDevDataIF accData;
        
        public AccessoryDeleteAlertModel(AccDevDataIF data, String title, String body) {
            super(body, title);
            accData = data;
        }
        
        /**
         * CANCEL dismisses the alert. DELETE deletes only an idle accessory and dismisses the
         * alert either way. Other features are ignored.
         */
        protected void featureInvoked(Feature feature, int status) {
                                   
        if (feature.getData().equals(Features.CANCEL)) {
            removeMe();
        }
        else if (feature.getData().equals(Features.DELETE)) {
            if (accData.isOpStatusIdle()) {
                accData.delete();
            }
            removeMe();
        }          
        }

        protected Feature[] getFeatures() {
            // Uses the same slot layout as the headset alert: slot 0 empty, CANCEL in slot 1 with
            // mode 0, DELETE in slot 2.
            Feature[] f = new Feature[3];

            f[0] = null;
            f[1] = Features.createApplicationFeature(Features.CANCEL);
            f[1].setMode(0);
            f[2] = Features.createApplicationFeature(Features.DELETE);
            
            return f;
        }
    }
    
    protected void pauseMe() {
        jniNativeBt.btDiscoverableCtrl(2);
        super.pauseMe();
    }
}
