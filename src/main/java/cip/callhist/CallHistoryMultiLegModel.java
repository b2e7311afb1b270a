/*
 * Presents the selected call-history record as a two-entry menu with Call, Details and Delete soft
 * keys. Entry 0 is built from callerId[0] and entry 1 from the calling party; when the selected
 * history type is 2, both entries use the called party. Dialing goes through a
 * DialReservationProxy, and BLF presence goes through a BLFSubscribeProxy, with a repeating timer
 * that refreshes the view. The static multiLegIndex holds the selected index plus one while a dial
 * string or details view is being built, and is reset to 0 on construction, exit, dispose and
 * child removal. initialize must run before resumeMe, pauseMe or dispose, because those
 * dereference the proxies it creates.
 */
package cip.callhist;

import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.app.KeypadKey;
import cip.callagent.CallFeaturesProperty;
import cip.callagent.CallHistoryProperty;
import cip.callagent.CallPartyId;
import cip.callagent.LineProperty;
import cip.callui.CallUi;
import cip.comp.BLFListIF;
import cip.comp.BLFListItemModel;
import cip.comp.BLFSubscribeProxy;
import cip.comp.Component;
import cip.comp.ComponentFeature;
import cip.comp.ListItemModel;
import cip.comp.SLAlertModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.comp.SLMenuModel;
import cip.dir.DialReservationIF;
import cip.dir.DialReservationProxy;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.sipcc.FeatureKeyHandler;
import cip.snf.BLFSubscriptionData;
import cip.sys.ITimerListener;
import cip.sys.InterfaceProxy;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.SystemManager;
import cip.sys.Timer;

import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

public class CallHistoryMultiLegModel extends SLMenuModel implements IPropertyListener, CallHistoryExitIf,DialReservationIF,BLFListIF
{
	private static final String pageId =  "CallHistoryMultileg";
	
	private CallFeaturesProperty callFeaturesProp = null;
	/**
	 * Soft-key slots filled by getFeatures; slot 2 is null when Delete is hidden.
	 */
	Feature[] myFeatureSet = new Feature[4];
	
	private final Feature exitFeature        = Features.createApplicationFeature(Features.EXIT);
	private final Feature callFeature        = Features.createApplicationFeature(Features.CALL, 1016);
	private final Feature detailsFeature     = Features.createApplicationFeature(Features.DETAILS, 1016);
	private final Feature deleteFeature      = Features.createApplicationFeature(Features.DELETE, 1016);
	/**
	 * Set only once a delete is confirmed in the alert; childRemoved then closes this menu instead
	 * of returning to it.
	 */
	private boolean deleteCall;

	/**
	 * Static and shared by every instance: 0 means no leg is chosen, otherwise it is the selected
	 * index plus one (1 for the first entry, 2 for the second).
	 */
	public static int multiLegIndex=0;
	/**
	 * Copy of the constructor's leg list, handed unchanged to the details child.
	 */
	private Vector multiLegDetailsList;
	/**
	 * Line filter captured in initialize; if the filter differs when a child closes, the menu
	 * removes itself.
	 */
	private int lineIndex=0;
	//Blf
	private BLFSubscribeProxy blfSubscribeProxy;

    /**
     * NULL_TIMER marks that no refresh timer has been created yet; startUpdateListTimer replaces
     * it on first use.
     */
    protected Timer updateListTimer = Timer.NULL_TIMER;
 
	protected ITimerListener.Proxy  timerProxy;
	protected static final String UPDATE_MULTILEG_TIMER ="timer_update_multileg";
	protected static final int UPDATE_LIST_TIMER_INTEVAL = 300;
	protected static final int UPDATE_LIST_TIMER_REPEAT_COUNT = 2;
	

	/** dialer variables **/
	private boolean isDialingInProgress = false;
	protected DialReservationProxy dialerReservation;
	
	private int historyType;
	
	/**
	 * The prompt depends on the first leg's disposition: 0 selects phrase 344, a remote item
	 * selects 1345, and anything else selects 345. An empty list leaves the prompt null.
	 */
	public CallHistoryMultiLegModel (Vector calllegList) 
	{
		super(pageId);
		
		setTitle(PhraseTags.getPhraseText(861));
		int size = calllegList.size();
		String prompt = null;
		if (size != 0)
		{
			historyType=((CallHistoryItemModel)calllegList.get(0)).getDisposition();
			if (historyType==0)
			{
				prompt = PhraseTags.getPhraseText(344);
			}
			else if (((CallHistoryItemModel)calllegList.get(0)).getCallHistoryItem().isRemote())
			{
				prompt = PhraseTags.getPhraseText(1345);
			}
			else
			{
			prompt = PhraseTags.getPhraseText(345);
			}
			
		}
		
		if (multiLegDetailsList==null) 
		{
			multiLegDetailsList = new Vector(calllegList);
			// The destination already holds the same elements, so copy sees equal sizes and does
			// not throw.
			Collections.copy(multiLegDetailsList, calllegList);
		}
		
		setPrompt(prompt);
		CallHistoryMultiLegModel.multiLegIndex = 0 ;
		
		
	}

	protected void onEventOccured(String event, Object source, Object eventInfo)
	{
 	}
	
	// For ITimerListener call back - applicable through proxy
	private ITimerListener theTimerListener = new ITimerListener()
    {
        public void timerFired(Timer timer)
        {
            synchronized(this)
            {
                String timerName = timer.timerName;
                if (timerName.equals(UPDATE_MULTILEG_TIMER))
                    notifyUpdateToView(8);
            }
        }
        public void timerCanceled(Timer timer)
        {
        }
    };

     
    /**
     * The dialer is re-registered only when no child, such as the details view or delete alert, is
     * open; while a child is shown the reservation stays paused.
     */
    protected void resumeMe()
    {    
    	addSubscriptions();
		if (!hasChildren() && dialerReservation != null)
		{
			dialerReservation.register();
			dialerReservation.resume();
		}
		
		super.resumeMe();
    }

	/**
	 * callFeaturesProp, blfSubscribeProxy and dialerReservation are dereferenced without null
	 * checks, so this requires a prior initialize.
	 */
	protected void dispose()
	{
		isDialingInProgress = false;
		multiLegIndex = 0 ;
    	callFeaturesProp.removeListener(this);
		callFeaturesProp = null;
		
		blfSubscribeProxy.removeSubscriptions(false);
		blfSubscribeProxy.dispose();
		blfSubscribeProxy = null;

		if (timerProxy != null)
		{
			proxy.unsubscribe(timerProxy);
			timerProxy = null;
		}   
		
		
		dialerReservation.dispose();
		dialerReservation = null;
		
		super.dispose();
	}
	
	/**
	 * Removes subscriptions with false here, whereas enableBlf passes true when BLF is switched
	 * off.
	 */
	protected void pauseMe()
	{
		if (dialerReservation != null)
		{
			dialerReservation.pause();
		}
		
		blfSubscribeProxy.removeSubscriptions(false);
		
	}
	
	/**
	 * Passes the exit down to each child implementing CallHistoryExitIf, stopping at the first
	 * null child, then removes this menu.
	 */
	public void performExitAction()
	{
		CallHistoryMultiLegModel.multiLegIndex=0;
		SLComponentModel child ;
		Enumeration children = getChildren();
		while (children.hasMoreElements())
		{
			child = (SLComponentModel)children.nextElement();
			if (child==null)
			{
				break;
			}
			if(child instanceof CallHistoryExitIf)
			((CallHistoryExitIf)child).performExitAction();
		}
		removeMe();
    }
    
    /**
	 *
	 * Implementation of IPropertyListener -
	 * called when a call feature property has changed
	 *
	 */
    public void propertyChanged(Property prop)
	{
		// Only the call-features flag is watched; its change re-evaluates whether Call is enabled.
		if (prop.getName().equals("device.callagent.callfeaturesenabled"))
			updateData(this, 0);
	}

	/**
    * Implementation of IPropertyListener
    */
    public void propertyAdded(Property prop)
    {
		propertyChanged(prop);
	}
	public void propertyRemoved(Property prop){}
	
	/**
	 * The dialer proxy is recreated on every call, while the listener, BLF proxy, timer
	 * subscription, menu and line filter are set up once. The subtitle is refreshed each time.
	 */
	protected void initialize() 
	{

		dialerReservation = new DialReservationProxy(this, getApplicationProxy());
		dialerReservation.initialize();
		
		if (!isInitialized()) 
		{
			callFeaturesProp = (CallFeaturesProperty)SystemManager.getPropertyManager().getProperty("device.callagent.callfeaturesenabled");
			callFeaturesProp.addListener(this);

			blfSubscribeProxy = new BLFSubscribeProxy(this, getApplicationProxy());
			blfSubscribeProxy.initialize();
			
			// Must precede addSubscriptions, because starting the refresh timer passes timerProxy
			// to the Timer; buildMenu comes first so that there are items to subscribe.
			timerProxy = (ITimerListener.Proxy) proxy.subscribe (ITimerListener.FAMILY,new ITimerListener.Dispatcher(theTimerListener));
			
            buildMenu();
            addSubscriptions();
			lineIndex = CallHistoryModel.getInstance().getCurrentLineFilter() ;
		}
		              		
		
		setSubTitle(CallHistoryModel.getInstance().getLineLabel());
	}
	
	protected void activate()
	{
		super.activate();
		// After returning from a child, re-register with the dialer
		if (dialerReservation != null)
		{
			if (dialerReservation.isPaused())
			{
				dialerReservation.register();
				dialerReservation.resume();
			}
		}
    }
    /**
     * A positive line filter looks up that line's type; a filter of 0 or less counts as type 0.
     * Line type 3 hides Delete, so filter 2 on a type-3 line yields Exit, Call, null, Details.
     */
    protected Feature[] getFeatures()
    {
		int lineFilter = CallHistoryModel.getInstance().getCurrentLineFilter() ;
		int lineFilterType = 0 ;
		if ( lineFilter > 0 )
		{
			LineProperty lineProperty = (LineProperty)Property.getProperty(LineProperty.createPropertyName(lineFilter)) ;
			lineFilterType = lineProperty.getLineType() ;
		}
		   myFeatureSet[0] = exitFeature;
		   myFeatureSet[1] = callFeature;
		   if ( lineFilterType != 3 )
		   {
		   		myFeatureSet[2] = deleteFeature;
		   }
		   else 
		   {
		   		myFeatureSet[2] = null;
		   }
		   
		   myFeatureSet[3] = detailsFeature;
		   
      	return myFeatureSet;
	}
    
    /**
     * Always two entries, with ids id0 and id1 and indexes 0 and 1, and the first entry selected.
     */
    private void buildMenu()
	{
        removeAllElements();
        addItem(0);
        addItem(1);
        setSelectedIndex(0);
    }
     /**
      * The party fields come from the selected call item, never from the constructor's list. An
      * empty name becomes phrase 879, and the item's BLF data pairs the call's DN with the chosen
      * number.
      */
     private void addItem(int multileg)
	{
		CallHistoryProperty.CallHistoryItem callItem = CallHistoryModel.getSelectedCall();
		String name = "";
		String number = "";
		String uri = "";
		
		if(CallHistoryModel.getSelectedCallHistory()==2)
		{	
			name = callItem.getCalledPartyName();
			number = callItem.getCalledPartyNumber();
			uri = callItem.getCalledPartyUri();
        }
		else
		 if(multileg==1)
		 {
			name = callItem.getCallingPartyName();
			number = callItem.getCallingPartyNumber();
			uri = callItem.getCallingPartyUri();
		 }		  
		 else
		 {
		 	name = callItem.callerId[0].callingPartyName;
			number = callItem.callerId[0].callingPartyNumber;
			uri = callItem.callerId[0].callingPartyUri;
		 }	
			
		if (name.length() == 0)
		{
			name = PhraseTags.getPhraseText(879);
		}
		
		CallHistoryItemModel historyItemModel = new CallHistoryItemModel(name, number,uri, historyType, new Date(callItem.getTimestamp()), callItem.getLineIndex(), callItem,new BLFSubscriptionData(callItem.getDn(), number),false);

		historyItemModel.setId("id"+multileg);
        historyItemModel.setIndex(multileg);
		theList.addLast(historyItemModel);
		
    }
    
	/**
	 * In CCM mode 0 with an '@' in the dial string, Call follows the features flag alone;
	 * otherwise the selected entry must also have a non-empty DN. Because of short-circuiting,
	 * getDialString (and its multiLegIndex side effect) runs only in mode 0.
	 */
	protected void updateData(Object newValueId, int index)
	{
		if (FeatureKeyHandler.getInstance().getCcmMode() == 0 && getDialString().indexOf('@') >= 0) 
		{
			callFeature.setEnabled(callFeaturesProp.getValue());
		}
		else
		{
			callFeature.setEnabled(callFeaturesProp.getValue() &&
				(((CallHistoryItemModel) getSelectedEntry()).getDn().length() > 0));
		}

		// Pushes myFeatureSet as last filled by getFeatures; only the Call enable state changes
		// here.
		setDynamicFeatures(myFeatureSet);
	}

	protected boolean canInvokeBySelect(ListItemModel item)
	{
		return true;
	}

	protected void onItemSelected(ListItemModel newItem)
	{
		// The dialer gets the new entry's dial string before Call is re-evaluated.
		dialerReservation.setDialString(getDialString());
		updateData(this, getSelectedIndex());
	}
	public void updateMe()
	{
		dialerReservation.pause();
	}
	/**
	 * Opens a confirmation alert as a child; confirming Delete there calls deleteCallRecord, which
	 * marks deleteCall so childRemoved closes this menu.
	 */
	public void deleteRecord() 
	{
		String alertMsg = PhraseTags.getPhraseText(3997);
		String alertHdr = PhraseTags.getPhraseText(4389);
		CallHistoryMultiDetailAlertModel alert  = new CallHistoryMultiDetailAlertModel  (alertHdr, alertMsg);
		SLComponentView alertView = new SLComponentView(alert, new SLFullDisplay(""));
		addChild(alert);
		openChild(alert.getName());
    }
    
     private void deleteCallRecord() 
     {
     	deleteCall = true;
		CallHistoryModel.deleteSelectedCall();
    }  
    
     
    public void openDetailsDisplay()
    {
		// multiLegIndex is set before the details child is created and opened; childRemoved resets
		// it to 0.
		CallHistoryMultiLegModel.multiLegIndex = getSelectedIndex() ;
        CallHistoryMultiLegModel.multiLegIndex += 1;
        
        Feature launchFeat = new ComponentFeature ("Details", true, 1, null);
        launchFeat.setTitle(PhraseTags.getPhraseText(861));
		CallHistoryDetailModel callHistoryDetail = new CallHistoryDetailModel(multiLegDetailsList);
        SLComponentView detailView = new SLComponentView(callHistoryDetail, new CallHistoryDetailFullDisplay(""));
		addChild(callHistoryDetail);
		openChild(callHistoryDetail.getName());
	}
	/**
	 * Example: with index 1 selected, multiLegIndex becomes 2 and the calling party is used. With
	 * index 0 it becomes 1 and callerId[0] is used. History type 2 ignores the index; it uses the
	 * called URI when the call was dialled by URI and the URI is non-empty, else the number. Mode
	 * 0 returns the URI-based form, and other modes return the bare number.
	 */
	private String getDialString()
	{
		String dialStr = "";
		String dialUri = "";
		String telUri = "";
		
		CallHistoryProperty.CallHistoryItem callItem = CallHistoryModel.getSelectedCall();
		CallHistoryMultiLegModel.multiLegIndex = getSelectedIndex() ;
        CallHistoryMultiLegModel.multiLegIndex += 1;
        
        if(CallHistoryModel.getSelectedCallHistory()==2)
		{	
			dialStr = callItem.getCalledPartyNumber();
			dialUri = callItem.getCalledPartyUri();
			if (callItem.isDialByUri () && dialUri.length() > 0)
			{
				telUri = dialUri;
			}
			else
			{
				telUri = dialStr;
			}
		}
		else if (CallHistoryMultiLegModel.multiLegIndex == 2)
		{
			dialStr = callItem.getCallingPartyNumber();
			dialUri = callItem.getCallingPartyUri();
			telUri = (new CallPartyId("", dialStr, "", dialUri)).getCallPartyDisplay();
		}
		else
		{
			dialStr = callItem.callerId[ 0 ].callingPartyNumber;
			dialUri = callItem.callerId[ 0 ].callingPartyUri;
			telUri = (new CallPartyId("", dialStr, "", dialUri)).getCallPartyDisplay();

		}
		String finalNumber = 
			(FeatureKeyHandler.getInstance().getCcmMode() == 0) 
			? telUri : dialStr;

		return finalNumber;
	
    }
	
	private void openCall()
	{
		// Blocks a second dial until callBusy, callError or dispose clears the flag.
		if (!isDialingInProgress) 
		{
			int lineToDial = CallUi.getCallUIModel().getLineIndexToDialWith();
	
			dialerReservation.dialEnblocOnLine(lineToDial, getDialString());
			isDialingInProgress = true;
		}
	}
	
	/**
	 * Select dials when Call is enabled and otherwise falls back to opening the details.
	 */
	public void performDefaultAction()
    {
    	setDynamicFeatures(getFeatures());
    	if (callFeature.getEnabled())
			openCall();
		else	
			openDetailsDisplay();
    }
    
    public void handleNavKeyAction(KeypadKey keyId)
    {
 		openDetailsDisplay ();
    }
    
    public void childRemoved(String id)
	{
		CallHistoryMultiLegModel.multiLegIndex = 0 ;
		int lineFilter = CallHistoryModel.getInstance().getCurrentLineFilter() ;
		// Closes after a confirmed delete, or when the line filter changed while a child was open;
		// otherwise control returns to this menu.
		if (deleteCall || lineIndex != lineFilter)
		{
			removeMe ();
		}
		else
		{
			super.childRemoved(id);
		}
	}
	
	public static int getMutliLegIndex()
	{
		return CallHistoryMultiLegModel.multiLegIndex ;
	}

	public void featureInvoked(Feature feature, int index)
	{
		// Back removes only this menu, while Exit asks the application to close.
		if (feature.getData().equals(Features.BACK))
		{
			removeMe();
		}
		else if (feature.getData().equals(Features.EXIT))
		{
			getApplicationProxy().requestCloseApp(IApplicationListener.ActiveStateChangeCause.EXIT_INACTIVE);
		}
		else if (feature.getData().equals(Features.DETAILS))
		{
			openDetailsDisplay();
		}
		else if (feature.getData().equals(Features.CALL))
		{
			openCall();
		}
		else if (feature.getData().equals(Features.DELETE))
		{
			deleteRecord();
		}
	}

 	/**
 	 * Inner (non-static) so that confirming Delete can call deleteCallRecord on the enclosing
 	 * menu; deleteCall is set before this alert removes itself.
 	 */
 	public class CallHistoryMultiDetailAlertModel extends SLAlertModel implements CallHistoryExitIf
    {	
	    public CallHistoryMultiDetailAlertModel (String promptstr, String titlestr) 
	    {
			super (promptstr, titlestr);
           
			   
		}
	
	    protected void featureInvoked(Feature feature, int index)
		{
			if(feature.getData().equals(Features.CANCEL)) 
			{	
				removeMe();
            }
            else if(feature.getData().equals(Features.DELETE)) 
            {
            	deleteCallRecord();
				removeMe();
			}
		}
		
		 public void performExitAction() 
        {
            removeMe();
        }
		
		//Features
		protected Feature[] getFeatures()
		{
			// Slot 0 stays empty; Cancel sits in slot 1 with mode 0 and Delete in slot 2.
			Feature[] theFeatureSet = new Feature[3];
		
			theFeatureSet[0] = null;
			theFeatureSet[1] = Features.createApplicationFeature(Features.CANCEL, 1016);
			theFeatureSet[1].setMode(0);
			theFeatureSet[2] = Features.createApplicationFeature(Features.DELETE, 1016);
			
			return theFeatureSet;
		}
	}
	
	
	public void updateList()
	{
		// While the update timer is running, it refreshes the view itself
		if (updateListTimer == null || !updateListTimer.getIsRunning())
			notifyUpdateToView(8);
	}

	/**
	 * Every item is first marked with BLF off whatever the argument. Enabling then re-subscribes
	 * all items, and disabling drops the subscriptions with true.
	 */
	public void enableBlf(boolean enable)
	{
		int size = getSize();
		
		for(int i=0; i<size; i++)
		{
			BLFListItemModel item=(BLFListItemModel)getListItem(i);
			item.setBlfEnabled(false);
		}
		
		if (enable)
		{
			addSubscriptions();
		}
		else
		{
			blfSubscribeProxy.removeSubscriptions(true);
		}
		
	}

    protected void addSubscriptions()
    {
		// Nothing happens unless the proxy reports BLF enabled; the refresh timer is restarted
		// before every item is subscribed.
		if (blfSubscribeProxy.isBlfEnabled())
		{
			startUpdateListTimer();
			for(int i=0; i<getSize(); i++)
			{
				BLFListItemModel item=(BLFListItemModel)getListItem(i);
				blfSubscribeProxy.subscribeItem(item);
			}
		}
    }
    

	// Periodically refresh the BLF indicators for a few timer intervals
	protected void startUpdateListTimer()
	{
		// No timer yet, create one
		if (updateListTimer == null || updateListTimer == Timer.NULL_TIMER)
		{
			// First use creates a timer with interval 300 and repeat count 2, tagged with the name
			// the listener checks.
			updateListTimer = new Timer(timerProxy, (long)UPDATE_LIST_TIMER_INTEVAL,  (int)UPDATE_LIST_TIMER_REPEAT_COUNT,UPDATE_MULTILEG_TIMER);
			
		}
		// Timer object already exists, reset
		else
		{
			// With a timer already present, the view is redrawn at once and the timer is re-armed
			// with the same interval and repeat count.
			notifyUpdateToView(8);
			updateListTimer.setInterval((long)UPDATE_LIST_TIMER_INTEVAL, (int)UPDATE_LIST_TIMER_REPEAT_COUNT);
		}
	}
	protected SLComponentModel createChildModel(ListItemModel list) 
	{
		// Returns null because children are created explicitly in deleteRecord and
		// openDetailsDisplay.
		return null;
    }
	public InterfaceProxy subscribe (MessageFamily f, MessageSink s) 
	{
		return getApplicationProxy().subscribe(f, s);
	}
	public void unsubscribe (InterfaceProxy unsubProxy) 
	{
		getApplicationProxy().unsubscribe(unsubProxy);
	}
	//Implemented for dialerReservationIF
	 public void callBusy(Component component)
    {
    	isDialingInProgress = false;
     }
    public void callComplete ()
    {
	    
		
			// A completed call closes the application; isDialingInProgress stays set until dispose
			// clears it.
			getApplicationProxy().requestCloseApp(IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
			
		
    
    }    
    public void callError ()
    {
    	isDialingInProgress = false;
    }
	//debugging
	private void debug(String msg)
	{
		if ((TraceDefaults.checkLevel(Level.DEBUG)) )
		{
			TraceDefaults.traceInterface.debug(getClass().getName(), "?", msg);
		}
	}
	
	public void emptyStrDialed()
	{
		
		// An empty dial string also closes the application with the same cause as a completed
		// call.
		getApplicationProxy().requestCloseApp(IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
		
	}
	
	
	
}
