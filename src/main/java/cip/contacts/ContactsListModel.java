/*
 * Builds the Contacts top-level list: one icon item per contacts-book application, then, on
 * devices that support Bluetooth HFP, an item for a stored phone book and one for the connected
 * phone. The softkey features shown depend on which item is selected. A queued listener proxy is
 * created and registered in initialize() and removed in dispose(), and changes to three Bluetooth
 * properties rebuild the Bluetooth items through refreshList(). The Save, Delete and Update
 * features send phone book control masks to the native Bluetooth layer; each mask keeps bit 0 of
 * the device's current value.
 */
package cip.contacts;

import cip.accessories.AccessoryData;
import cip.accessories.Bluetooth;
import cip.accessories.BtContactFullDisplay;
import cip.accessories.BtContactModel;
import cip.accessories.BtContactProperty;
import cip.accessories.TraceDefaults;
import cip.accessories.bluetooth.jniNativeBt;
import cip.app.ApplicationDataIF;
import cip.app.Feature;
import cip.cfg.DeviceOtherCapabilities;
import cip.comp.IconListItemModel;
import cip.comp.ListItemModel;
import cip.comp.SLAlertModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.embracecc.EmbraceCcAdapter;
import cip.go4.Features;
import cip.go4.LaunchMenuModel;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.srvc.ServicesUrl;
import cip.srvc.Url;
import cip.sys.ITimerListener;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.util.DoublyLinkedList;

import java.util.List;

/**
 * Provide the top level model for the Contacts App showing the list of
 * contacts books.
 */
public final class ContactsListModel extends LaunchMenuModel implements IPropertyListener {

	/**
	 * Static so it can be passed to the superclass constructor before the instance exists.
	 */
	static final String pageId = "ContactsList";
	/**
	 * Applications given to the constructor; initialize() turns each one into an icon item, in
	 * array order.
	 */
	private ApplicationDataIF[] appList;

	/**
	 * Help ids used when the exit and details features are created; nothing here assigns them, so
	 * they stay at zero.
	 */
	private int  exitHelpId;
	private int  detailsHelpId;

	/**
	 * Feature set for contacts-book items: slot 0 is Exit and slot 1 is switched by updateData()
	 * between detailsFeature and null.
	 */
	private Feature[] myFeatureSet;
	/**
	 * Exit and Save, shown when the live phone book item is selected; built on first use.
	 */
	private Feature[] btFeatureSet;
	/**
	 * Exit and Delete, shown when the stored phone book item is selected; built in initialize().
	 */
	private Feature[] savedbtFeatureSet;
	private Feature exitFeature;
	private Feature detailsFeature;

	/**
	 * Live phone book of the connected phone; a non-empty contact list is required before its item
	 * is shown.
	 */
	BtContactProperty btContact;
	/**
	 * Stored copy of a phone book, with the MAC, name and date used for its list item.
	 */
	BtContactProperty btSavedContact;
	private boolean saveAlertInvoked = false;
	/**
	 * HTTPS lock setting, written in initialize() when an external URL is passed in.
	 */
	private BooleanProperty lockProperty;
	/**
	 * Queued proxy that delivers property events to propertyChanged(); it is kept so dispose() can
	 * unregister and remove the same object.
	 */
	private IPropertyListener.Proxy propertyListenerProxy;

    /**
     * Class Constructor
     *
     */
	public ContactsListModel(List theAppList, Url theUrl) {
		// Registers this menu under pageId.
		super(pageId);

		// The property is looked up once and cast, so it must be a BooleanProperty.
		lockProperty = (BooleanProperty)SystemManager.getPropertyManager()
    		.getProperty("device.settings.https.httpslock");
		if (theAppList != null){
			// The zero-length array only sets the element type; toArray allocates the result. A
			// null list leaves appList null.
			appList = (ApplicationDataIF[])theAppList.toArray(new ApplicationDataIF[0]);
		}
		// A Url that is not a ServicesUrl makes this cast throw ClassCastException.
		url = (ServicesUrl)theUrl;
	}

   /**
     * ---------------------------------------------------------------------------
     * Method: getFeatures(
     * Description: Return the applications custom features.
     */
	protected Feature[] getFeatures() {

		// The id of the selected item picks which of the three feature sets is returned.
		ListItemModel selectedItem = (ListItemModel)getSelectedEntry();

		/* handle the phone book entry separately */
		if(selectedItem != null && selectedItem.getId().equals("btcontactmenu")){
			// Built once and reused on later calls.
			if(btFeatureSet == null){
				btFeatureSet = new  Feature[2];
				btFeatureSet[0] 	= Features.createApplicationFeature(Features.EXIT);
				btFeatureSet[1] 	= Features.createApplicationFeature(Features.SAVE);
			}
			return btFeatureSet;
		} else if (selectedItem != null && selectedItem.getId().equals("saved_btcontactmenu")){
			// Stays null until initialize() fills it.
			return savedbtFeatureSet;
		} else {

			// Slot 1 starts null, which leaves that softkey empty until updateData() finds an
			// application that supports details.
			if(myFeatureSet == null){
				myFeatureSet = new  Feature[2];
				exitFeature 	= Features.createApplicationFeature(Features.EXIT, exitHelpId);
				detailsFeature 	= Features.createApplicationFeature(Features.DETAILS, detailsHelpId);
				myFeatureSet[0] 	= exitFeature;
				myFeatureSet[1] 	= null; // disabled
			}
			return myFeatureSet;
		}
   	}

	/**
	 * Builds the list, adds any Bluetooth items, applies an external URL, sets the features, then
	 * starts listening for Bluetooth changes.
	 */
	protected void initialize () {
		cip.util.List newList = new DoublyLinkedList();
		// One index counter runs across all items, so the Bluetooth items are numbered after the
		// books: with two books, the stored item is 2 and the live item 3.
		int i = 0;

		//-----------------------------------------------------------------
		// Add proxy created on the model so that we can receive property
		// changed events about bt phonebook updated and store name in the
		// feature menu list..
		//-----------------------------------------------------------------
		propertyListenerProxy = (IPropertyListener.Proxy)getApplicationProxy().getQueueManager().createProxy( new IPropertyListener.Dispatcher(this), IPropertyListener.FAMILY);

		// Both phone book properties must be fetched before the Bluetooth checks below read them.
		btContact = BtContactProperty.getBtContactProperty();
		btSavedContact = BtContactProperty.getBtSavedContactProperty();
		for(int count = 0; count < appList.length; ++count){
			// Traces each added book to standard output.
			System.out.println("add item!! "+appList[count].getApplicationId()+","+appList[count].getDisplayName()+","+count);
			// Each book item carries its ApplicationDataIF as data, which performDefaultAction()
			// uses to open it; the icon is contact_personal only when the id equals phrase 1100.
			newList.add(
		    		new IconListItemModel(15, // type
							appList[count].getApplicationId(), // id
							i++, // index
							appList[count].getDisplayName(), // label
							"",
							null, // no data
							(appList[count].getApplicationId().equals(PhraseTags.getPhraseText(1100)))?"contact_personal":"contact_book",
							appList[count]));

		}


		if (DeviceOtherCapabilities.supportsBtHFP()) {
			// The stored item shows the saved phone name as its label and the saved date as its
			// second text.
			if (btSavedContact.getContact().size() > 0){
				newList.add(new IconListItemModel(
						15, // type
						"saved_btcontactmenu", // id
						i++, // index
						btSavedContact.getSavedName(), // label
						btSavedContact.getSavedDate(),
						null, // no data
						"bt_mobile") );

			}
			// The live item is considered only while a hands-free phone is connected, or in
			// Bluetooth debug mode.
			if( ((BooleanProperty)SystemManager.getPropertyManager().getProperty("device.accessories.bt.hfuconnected")).getValue() ||
					Bluetooth.bDebugMode ) {

				// This avoids listing one phone twice: if the stored copy has contacts and its MAC
				// equals the connected phone's MAC, only the stored item is shown unless debug
				// mode is on.
				if ((btSavedContact.getContact().size() <= 0) ||
						(!btSavedContact.getMAC().equals(AccessoryData.getConnectedPhoneMAC())) ||
						Bluetooth.bDebugMode) {

					if (btContact.getContact().size() > 0){
						newList.add(
							new IconListItemModel(
								15, // type
								"btcontactmenu", // id
								i++, // index
								AccessoryData.getConnectedPhoneName() ,
								"bt",
								null, // no data
								"bt_mobile"));
					}
				}
			}
		}

		/* Set the list */
		setList(newList);

		// Set the title
		setTitle(PhraseTags.getPhraseText(3636));

		// A passed-in URL overrides the saved lock setting: an https: URL sets it to true and any
		// other URL sets it to false.
		if (url != null && !url.isEmptyUrl())
		{
			if (url.getUrl().startsWith("https:"))
			{   // param passed in https URL is greater precedence than the setting that is saved
				lockProperty.setValue(true);
			}
			else
			{
				lockProperty.setValue(false);
			}
			// Committed before the lock state is applied and before the URL is opened.
			lockProperty.commit();
			setLockState(lockProperty.getValue());

			invokeExternalUrl(this.url); // pass in the url param from ServicesUrl here

		}

	// Features
    savedbtFeatureSet 	= new  Feature[2];
	// Built before the getFeatures() call below, so selecting the stored item does not return a
	// null set.
	savedbtFeatureSet[0] 	= Features.createApplicationFeature(Features.EXIT);
	savedbtFeatureSet[1] 	= Features.createApplicationFeature(Features.DELETE);

	    setDynamicFeatures(getFeatures());


		// Registration uses the same HFP condition as dispose(), so the listeners are removed
		// under the same rule.
		if (DeviceOtherCapabilities.supportsBtHFP()) {
			(SystemManager.getPropertyManager().getProperty("device.settings.accessories.pbaprefresh")).addListener(propertyListenerProxy);
			(SystemManager.getPropertyManager().getProperty("device.accessories.bt.hfuconnected")).addListener(propertyListenerProxy);
			(SystemManager.getPropertyManager().getProperty("device.pbapcalls.contacts")).addListener(propertyListenerProxy);
		}
	}



	/* ---------------------------------------------------------------------------
	 * Method:updateData(Object Data, int Index)
	 * Description:
	 * @param Data
	 * @param Index
	 */
	protected void updateData(Object Data,int Index) {
		// Out-of-range indexes are ignored: with three items, Index 3 or -1 returns without a
		// change. A null proxy also returns.
		if(Index < 0 || Index >=getSize() ||proxy == null)
			return;
		// Only the details slot of myFeatureSet changes; the Bluetooth feature sets are left as
		// they are.
		if(this.getAppAtIndex(Index).supportsDetails())
			myFeatureSet[1] = detailsFeature;
		else myFeatureSet[1] = null;
		// Pushes the updated set to the view.
		this.setDynamicFeatures(getFeatures());
	}

	/**
	 * ---------------------------------------------------------------------------
	 * Method: getExternalAppDisplayName
	 * Description: Returns the display name used for external applications.
     *
	 */
  	protected String getExternalAppDisplayName() {
        return PhraseTags.getPhraseText(4011);
	}  
	    
	/**
	 * ---------------------------------------------------------------------------
	 * Method: getExtAppListItem
	 * Description: This is called to create a ListItemModelIF for a specific 
	 * external application data
	 * 
	 */
	protected ListItemModel getExtAppListItem(ApplicationDataIF appData, int index) {	     
		// Type 15 with the application data attached, so performDefaultAction() opens this item as
		// an application.
		return new ListItemModel(
				15, // type
				appData.getApplicationId(), // id
				index, // index
				appData.getDisplayName(), // label
				appData.getIconName(),
				null, // no data
				true, // enabled
				false, // not sub menu
				appData);
	}
    

    /**
     * ---------------------------------------------------------------------------
     * Method: getLaunchContext
     * Description: the context this launcher provides
     */
	protected int getLaunchContext() {return 3;}


    /**
     * ---------------------------------------------------------------------------
     * Method: featureInvoked(Feature theFeature,int context)
     * Description: Handle feature selection from softkey menu on full display
     * @param theFeature
     * @param context
     */
    protected void featureInvoked(Feature theFeature,int context) {
      	// Each feature is matched on its data value; Exit and Back both close this menu.
      	if(theFeature.getData().equals(Features.OPEN)) {
	      performDefaultAction();
	  } else if(theFeature.getData().equals(Features.EXIT)) {
	      removeMe();
	  } else if(theFeature.getData().equals(Features.BACK)) {
	      removeMe();
	  } else if (theFeature.getData().equals(Features.SAVE)){
      // The mask keeps bit 0 of the device's current value and sets 0x2 and 0x8. For a device
      // value of 0x3 it sends 0xB. Bit 1 is the bit pbapSaved() reads as stored.
      int supported = jniNativeBt.btPbapDevGet(AccessoryData.getConnectedPhoneMAC());
      jniNativeBt.btDevicePbapCntl(AccessoryData.getConnectedPhoneMAC(),(supported & 0x1) | 0x2
    		  | 0x8);
      // Other listeners are told that the sync finished, but only if that property is defined.
      if (Property.propertyExists("device.settings.accessories.pbapsynccomplete"))
      {
          SystemManager.getPropertyManager().getProperty("device.settings.accessories.pbapsynccomplete").setPropertyChanged();

      }

	  } else if (theFeature.getData().equals(Features.DELETE)){
		  // Like Save but without 0x2: a device value of 0x3 sends 0x9. The stored contacts are
		  // then cleared locally and listeners are notified.
		  int supported = jniNativeBt.btPbapDevGet(btSavedContact.getMAC());
		  jniNativeBt.btDevicePbapCntl(btSavedContact.getMAC(),(supported & 0x1) | 0x8);
		  btSavedContact.clear();
		  btSavedContact.setPropertyChanged(true);



		  // Removes the stored item at once instead of waiting for a property event.
		  this.refreshList();
	  } else if (theFeature.getData().equals(Features.UPDATE)){
      // Sends 0x4 in place of 0x2, then asks the call-control adapter to fetch the phone book
      // again.
      int supported = jniNativeBt.btPbapDevGet(btSavedContact.getMAC());
	      jniNativeBt.btDevicePbapCntl(btSavedContact.getMAC(),(supported & 0x1) | 0x4
	    		  | 0x8);
    EmbraceCcAdapter.getInstance().getPBAP();

    } else {
		   // Features not handled here are passed on.
		   deferFeature(theFeature,context);
	  }
    }

	/**
	 * ---------------------------------------------------------------------------
	 * Method: refreshList
	 * Description:  This refreshes  the list based on the peripheral change
     * 
	 */
	  public void refreshList()
	  {
    // Rebuilds only the Bluetooth items, in place, and keeps the book items and their order.
    cip.util.List newList = new DoublyLinkedList();
    int i = 0;
    // Starts at the list size, so if no Bluetooth item is found the new items are appended.
    int bookIndex = getList().get().size();
    int selIndex = this.getSelectedIndex();

    theList = getList();

    //--------------------------------------------------------------------------
    // Clear items first if being used.
    //--------------------------------------------------------------------------
    for(int count = 0; count < theList.get().size(); count++)
    {
    	// The loop bound is read again on each pass because items are removed during the loop.
    	ListItemModel item = ( ListItemModel )(getList().get().get(count));
    	//--------------------------------------------------------------------------
    	// Be sure to remove and keep a proper sequence for list indexing
    	//--------------------------------------------------------------------------
    	if (item.getId().equals("btcontactmenu")
    		|| item.getId().equals("saved_btcontactmenu"))
    	{
    		// After a removal the next item shifts down, so count is moved back. bookIndex records
    		// where the removed items sat. With books at 0 and 1, stored at 2 and live at 3, both
    		// removals happen at index 2 and bookIndex ends at 2.
    		getList().get().remove(item);
    		//--------------------------------------------------------------------------
    		// Decrement back to ensure we have calculated the list item index to use in
    		// performDefaultAction() logic based on the proper bookIndex calculation 
    		// when adding any contact list items when needed.
    		//--------------------------------------------------------------------------
    		bookIndex = count--;
    	}
    }

	 if(DeviceOtherCapabilities.supportsBtHFP())
	 {		
			TraceDefaults.traceInterface.debug("ContactsListModel", " ", "propertyChanged(): saved size = " + this.btSavedContact.getContact().size());
			if(btSavedContact.getContact().size() > 0)
			{
				// The item is appended when bookIndex is the end of the list, and otherwise
				// inserted at bookIndex.
				if (bookIndex == getList().get().size())
				{
						theList.addLast(new IconListItemModel(
						   		15, // type
								"saved_btcontactmenu", // id
								i++, // index
								btSavedContact.getSavedName(), // label
								btSavedContact.getSavedDate(),
								null, // no data
								"bt_mobile"));
				}
				else
				{
						theList.get().add(bookIndex, new IconListItemModel(
						   		15, // type
								"saved_btcontactmenu", // id
								i++, // index
								btSavedContact.getSavedName(), // label
								btSavedContact.getSavedDate(),
								null, // no data
								"bt_mobile"));
				}
				// Moves the insert point past the stored item so the live item follows it.
				bookIndex++;
			}

			if( ((BooleanProperty)SystemManager.getPropertyManager().getProperty("device.accessories.bt.hfuconnected")).getValue() ||
					Bluetooth.bDebugMode ) {

				// Same duplicate-phone rule as in initialize().
				if ((btSavedContact.getContact().size() <= 0) ||
						(!btSavedContact.getMAC().equals(AccessoryData.getConnectedPhoneMAC())) ||
						Bluetooth.bDebugMode) {
					if(btContact.getContact().size() > 0)
					{
						if (bookIndex == getList().get().size())
						{
								theList.addLast(new IconListItemModel(
							    		15, // type
										"btcontactmenu", // id
										i++, // index
										AccessoryData.getConnectedPhoneName(), // label
										"bt",
										null, // no data
										"bt_mobile"));
						}
						else
						{
								theList.get().add(bookIndex, new IconListItemModel(
							    		15, // type
										"btcontactmenu", // id
										i++, // index
										AccessoryData.getConnectedPhoneName(), // label
										"bt",
										null, // no data
										"bt_mobile"));						
						}
					}
				}
			}
		}

	     // The selection is cleared before the view update and restored afterwards.
	     this.setSelectedIndex(-1);
	    /* ---------------------------------------------------------------------------
	     * NOTE: Refreshing the view resets the cursor position, so the old
	     * 		 position is stored and restored afterwards.
	     * ---------------------------------------------------------------------------
	     */
	    notifyUpdateToView(9);
	    // The old selection is restored, clamped to the last item: if item 3 was selected and two
	    // items were removed, leaving three, item 2 is selected.
	    this.setSelectedIndex((selIndex >= theList.get().size())?theList.get().size() - 1: selIndex);
	  }

	  /**
	   * Reads bit 1 of the device value: 0x3 shifts to 0x1, which gives true; 0x1 shifts to 0x0,
	   * which gives false.
	   */
	  private boolean pbapSaved(String mac)
	  {
		    boolean ret;
			int supported = jniNativeBt.btPbapDevGet(mac);
			// Traces the raw device value to standard error.
			System.err.println("pbapsave ret = " + supported);				

			int saved = (supported >> 1) & 0x1;
			if (saved == 1)
			{
				ret = true;
			}
			else
			{
					ret = false;
			}
		
		    return ret;
	  }
	  
	  /**
	   * Called through the queued proxy. The name is matched against the three registered
	   * properties, ignoring case.
	   */
	  public void propertyChanged(Property property) 
	  {
			if(TraceDefaults.checkLevel(Level.DEBUG)) 
				{TraceDefaults.traceInterface.debug("ContactsListModel", " ", "propertyChanged(): " +property.getName()); };
		if (property.getName().equalsIgnoreCase("device.settings.accessories.pbaprefresh") 
				|| property.getName().equalsIgnoreCase("device.accessories.bt.hfuconnected")
				|| property.getName().equalsIgnoreCase("device.pbapcalls.contacts")) 
		{
			this.refreshList();
		}

	  }

	  /**
	   * Adding or removing properties needs no change to the list.
	   */
	  public void propertyAdded(Property property) {}

	  public void propertyRemoved(Property property) {}
	  
	/* ---------------------------------------------------------------------------
	 * Method: performDefaultAction()
	 * Description:
	 * 	If the selected entry carries application data the application is opened,
	 * otherwise a Bluetooth contacts entry opens a new BtContactModel.
	 */
  	public void performDefaultAction() {
	   // Items with application data open as applications. The two Bluetooth ids carry no data, so
	   // they reach the second branch.
	   ListItemModel item = (ListItemModel) getSelectedEntry();

	   if(item.getType() == 15 && item.getData() != null){
		openSelectedApp();
	   } else if (item.getType() == 15 &&
	    		(item.getId().equals("btcontactmenu") ||
	    				item.getId().equals("saved_btcontactmenu"))
	    		) {

    		   BtContactFullDisplay btdisplay = new BtContactFullDisplay("");
    		   // The flag is true for the stored item and false for the live phone book.
    		   BtContactModel btContactModel = new BtContactModel(!"btcontactmenu".equals(item.getId()));
    		   // The child's view is created before the child is added and opened by name.
    		   btContactModel.setView(new SLComponentView(btContactModel, btdisplay));
    		   addChild(btContactModel);
    		   openChild(btContactModel.getName());

	   }
  	}

    /**
     * ---------------------------------------------------------------------------
     * Method: pauseMe()
     * Description: Nothing to do when paused
     */
    protected void pauseMe() {
    }

    /**
     * ---------------------------------------------------------------------------
     * Method: resumeMe()
     * Description:  Resume from suspension
     */
    protected void resumeMe() {
    	// The Bluetooth items are rebuilt, so changes made while paused are shown.
    	this.refreshList();
    }

    /**
     * Reverses initialize(): the listeners are unregistered under the same HFP condition, the
     * proxy is removed from the queue and released, and the superclass is disposed last.
     */
    protected void dispose() {

    	if(DeviceOtherCapabilities.supportsBtHFP()){
    	(SystemManager.getPropertyManager().getProperty("device.settings.accessories.pbaprefresh")).removeListener(propertyListenerProxy);
		(SystemManager.getPropertyManager().getProperty("device.accessories.bt.hfuconnected")).removeListener(propertyListenerProxy);
		(SystemManager.getPropertyManager().getProperty("device.pbapcalls.contacts")).removeListener(propertyListenerProxy);
    	}

    	getApplicationProxy().getQueueManager().removeProxy(propertyListenerProxy);
		propertyListenerProxy = null;

    	super.dispose();

    }

    /**
     * ---------------------------------------------------------------------------
     * Method: createChildModel
     * Description: No child models are created from list items here
     */
    protected SLComponentModel createChildModel(ListItemModel item) {return null;}

    /**
     * ---------------------------------------------------------------------------
     * Method: childRemoved
     * Description: Child models will be removed
     */
    public void childRemoved(String name) {
    	super.childRemoved(name);
    }

    /**
     * Alert asking whether to store the phone book of the phone with the given MAC.
     */
    public class BtConfirmSaveModel extends SLAlertModel {
    	protected Timer confirmTimer = null;
    	private ITimerListener.Dispatcher theConfirmTimerDispatcher;
    	private ITimerListener.Proxy theConfirmTimerProxy;
    	private boolean replySent = false;
    	private static final String title = "Sync mobile contacts";
    	/**
    	 * The message includes font markup for its second sentence.
    	 */
    	private static final String msg = "Would you like to store all of your mobile contacts on your deskphone?<font size=\"3\" color=\"red\">You can delete them later in Contacts</font>";
    	private String macaddr;

    	public BtConfirmSaveModel(String macaddr)
    	{
    	super(title, msg);
    		this.macaddr = macaddr;
    	}
    	protected void initialize() {
			super.initialize();
    	};

    	/**
    	 * Yes sends the same mask as Save and No the same mask as Delete. Either answer closes the
    	 * alert, and any other feature is ignored.
    	 */
    	protected void featureInvoked(Feature theFeature, int context) {
    		if(theFeature.getData().equals(Features.YES)) {
    			int supported = jniNativeBt.btPbapDevGet(macaddr);
    		    jniNativeBt.btDevicePbapCntl(macaddr,(supported & 0x1) | 0x2
    		    		  | 0x8);
    			removeMe();
    		}
    		if(theFeature.getData().equals(Features.NO)) {
    			int supported = jniNativeBt.btPbapDevGet(macaddr);
    			jniNativeBt.btDevicePbapCntl(macaddr,(supported & 0x1) | 0x8);
    			removeMe();
    		}
    	}
    	protected Feature[] getFeatures() {
    		// Slot 0 is left empty, and No uses mode 0.
    		Feature[] features = new Feature[3];
    		features[0] = null;
    		features[1] = Features.createApplicationFeature(Features.NO);
    		features[1].setMode(0);
    		features[2] = Features.createApplicationFeature(Features.YES);
    		return features;
    	}
    }
}
