/*
 * Lets the user flag a call's remote number as spam or as telemarketer, either for the first time
 * or by changing an existing flag. Each number is stored as a call-history record in one of two
 * lists, "device.calls.spam" and "device.calls.telem". A spam record also registers the number as
 * blocked through JniNativeMsApi. The two lists together are capped at MAX_NUMBER_SPAM_CALLS. A
 * constructor must store the call before initialize builds the two radio items and preselects one
 * from existing records. Apply or the default action then runs processSelect, and the menu closes
 * on exit, on an incoming ringing call, or when the vendor mark-spam setting turns false.
 */
package cip.callhist;

import cip.accessibility.ListItemTypeAccessibility;
import cip.accessibility.SLComponentTypeAccessibility;
import cip.app.Feature;
import cip.callagent.CallAgent;
import cip.callagent.CallControlState;
import cip.callagent.CallFeature;
import cip.callagent.CallHistoryProperty;
import cip.callui.CallUi;
import cip.callui.CallUiChildIF;
import cip.comp.ListItemModel;
import cip.comp.SLMenuModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.prefs.FlagCallsUpdateMenuModel;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.sessionmgr.JniNativeMsApi;
import cip.sys.SystemManager;
import cip.userio.KeyAction;

import java.util.Vector;

/**
 * A two-item selection menu that is also a call UI child, so it gets call events, and a property
 * listener, so it sees the mark-spam setting change.
 */
public class FlagCallMenu extends SLMenuModel implements CallUiChildIF, IPropertyListener {
	/**
	 * Page identifier passed to the super constructor by every constructor.
	 */
	static final String		pageId = "FlagCall";
    /**
     * The call being flagged for the first time, set by the two non-edit constructors. It is
     * static, so building a newer menu replaces it for any menu still open.
     */
    private static CallHistoryProperty.CallHistoryItem selectedCall = null;
    /**
     * The call being re-flagged in edit mode; only the flag-type constructor sets it, and only the
     * edit branch of processSelect and editMarkSpamOrTelem read it.
     */
    private static CallHistoryProperty.CallHistoryItem pselectedCall = null;
    /**
     * Handles to the spam and telemarketer lists. The no-arg constructor leaves them null, so only
     * the other constructors prepare an instance that can add records.
     */
    private CallHistoryProperty spamCalls;
    private CallHistoryProperty telemCalls;
    private String flagtype =null;
    /**
     * Set only by the edit constructor. It selects the edit branch of processSelect and the exit
     * path that refreshes the update menu.
     */
    private boolean isEdit = false;
    /**
     * Page title kept as the fallback number to mark when the call carries no number at all. The
     * edit constructor leaves it null.
     */
    String confTitle =null;
    /**
     * Number looked up in both lists by initialize to decide which radio item starts selected.
     */
    private String displayNumber =null;
    /**
     * Chooses the exit path that returns the phone to idle instead of clearing the in-call flag
     * display.
     */
    private boolean isRecents = false;
    /**
     * Last constructed menu, returned by getInstance; only clearInstance resets it to null.
     */
    private static FlagCallMenu instance = null;
    /**
     * Combined cap on spam plus telemarketer records, compared against checkMaxRecordsSize.
     */
    public static final int MAX_NUMBER_SPAM_CALLS = 150;
 
	/**
	 * Registers itself as the current instance but loads no call and no lists.
	 */
	public FlagCallMenu() {
		super(pageId, SLComponentTypeAccessibility.TYPE_SELECTION);
		instance = this;
	}
	   /**
	    * Opens the menu for a call not yet flagged, storing the call in the shared selectedCall
	    * and using pageTitle as the title, the lookup number and the fallback number.
	    */
	   public FlagCallMenu(CallHistoryProperty.CallHistoryItem callToMark, String pageTitle, boolean hasSoftkeys) {
	        super(pageId, SLComponentTypeAccessibility.TYPE_SELECTION);
	        instance = this;
	        selectedCall =  callToMark;
	        spamCalls = CallHistoryProperty.getCallHistoryProperty("device.calls.spam");
	        telemCalls = CallHistoryProperty.getCallHistoryProperty("device.calls.telem");
	        confTitle = pageTitle;
	        displayNumber = pageTitle;
	        setTitle(pageTitle);
	    }

	   /**
	    * Same as the previous constructor, but the menu is set up as opened from the recents view,
	    * so exit sets the phone idle.
	    */
	   public FlagCallMenu(CallHistoryProperty.CallHistoryItem callToMark, String pageTitle, boolean hasSoftkeys, boolean isrecents) {
	        super(pageId, SLComponentTypeAccessibility.TYPE_SELECTION);
	        instance = this;
	        selectedCall =  callToMark;
	        spamCalls = CallHistoryProperty.getCallHistoryProperty("device.calls.spam");
	        telemCalls = CallHistoryProperty.getCallHistoryProperty("device.calls.telem");
	        isRecents = true;
	        confTitle = pageTitle;
	        displayNumber = pageTitle;
	        setTitle(pageTitle);
	    }    
	   

	   /**
	    * Opens the menu to change an existing flag. The call goes into pselectedCall, and
	    * pageTitle serves as both the title and the lookup number.
	    */
	   public FlagCallMenu(CallHistoryProperty.CallHistoryItem pcallToMark, String pageTitle, String flag) {
	        super(pageId, SLComponentTypeAccessibility.TYPE_SELECTION);
	        instance = this;
	        flagtype = flag;
	        isEdit = true;
	        pselectedCall =  pcallToMark;
	        spamCalls = CallHistoryProperty.getCallHistoryProperty("device.calls.spam");
	        telemCalls = CallHistoryProperty.getCallHistoryProperty("device.calls.telem");
	        displayNumber = pageTitle;
	        setTitle(pageTitle); 
	    }	    
	
    /**
     * Rebuilds the two radio items, preselects one from the records already held for
     * displayNumber, then registers for the setting and sets up the softkeys.
     */
    protected void initialize() {
        theList = getList();

        //recreate list
        removeAllElements();

        ListItemModel item = null;

        // Spam item at list index 0, with id "Spam" and data 0. processSelect matches the id, and
        // kind 0 in markSpamOrTelem means spam.
        item = new ListItemModel(3, "Spam", 0, PhraseTags.getPhraseText(5479),
                PhraseTags.getPhraseText(5480), null, false, true, new Integer(0),
                ListItemTypeAccessibility.TYPE_RADIOBUTTON);
        theList.addLast(item);         
        
        // Telemarketer item at list index 1, with id "Telemarketer" and data 1, matching kind 1.
        item = new ListItemModel(3, "Telemarketer", 0, PhraseTags.getPhraseText(5481),
                PhraseTags.getPhraseText(5482), null, false, true, new Integer(1),
                ListItemTypeAccessibility.TYPE_RADIOBUTTON);
        theList.addLast(item); 
        

        //check whether the number is already flagged as telemarketer or spam;
        //if neither, the spam entry is selected by default
        
        boolean isTele = checkTeleRecords(displayNumber);
        TraceDefaults.traceInterface.debug(getClass().getName(), "Spam detection:", "isTele:"+isTele);
        boolean isSpam = false;
        
        // The spam lookup runs only when no telemarketer record exists, so a number found in both
        // lists is treated as telemarketer.
        if (!isTele) {
        	isSpam = FlagCallUtility.checkSpamRecords(displayNumber);
        	TraceDefaults.traceInterface.debug(getClass().getName(), "Spam detection:", "isSpam:"+isSpam);
        }
        
        // For example, a displayNumber found in the telem list selects index 1, while one in
        // neither list falls through to the spam default at index 0.
        if (isTele){
        	TraceDefaults.traceInterface.debug(getClass().getName(), "Spam detection:", "Enable tele");
            setSelectedIndex(1);
        }else if (isSpam){
        	TraceDefaults.traceInterface.debug(getClass().getName(), "Spam detection:", "Enable fraud");
            setSelectedIndex(0);        	
        }else
            setSelectedIndex(0);        
        
       
        
        // Run after the selection is set, so that only the chosen row ends up enabled.
        refreshList();
        
        // Registered here and removed in dispose; the two calls must stay paired or the listener
        // outlives the menu.
        SystemManager.getPropertyManager().addListener(this, "device.settings.config.vendorconfig.markspamcall");
        // A number already flagged either way starts with Apply disabled, leaving only Exit
        // usable.
        setDynamicFeatures(getUpdatedFeatures(isSpam, isTele));
                
    }
    
    /**
     * Removes the property listener before the base class tears the menu down.
     */
    protected void dispose() {
        SystemManager.getPropertyManager().removeListener(this, "device.settings.config.vendorconfig.markspamcall");   	
    	super.dispose();
    }
    
    /**
     * May return null before any menu is built or after clearInstance; that case is only logged.
     */
    public static FlagCallMenu getInstance () {
		if ( instance == null) {
			TraceDefaults.traceInterface.debug("FlagCallMenu:", "Spam detection:", "FlagCallMenu instance is null");
		}
		return instance;
    }    
    
    /**
     * Index 1 must stay Apply, because disableSoftkey disables f[1].
     */
    protected Feature[] getFeatures() {
        Feature[] f = new Feature[2];
        f[0] = Features.createApplicationFeature(Features.EXIT, 0);
        f[1] = Features.createApplicationFeature(Features.APPLY, 0);
        return f;
 
    }
    
    
    /**
     * Same Exit and Apply pair. If isSpam or isTele is true, Apply is disabled, so with
     * isSpam=true only Exit stays usable.
     */
    protected Feature[] getUpdatedFeatures(boolean isSpam, boolean isTele) {
        Feature[] f = new Feature[2];
        f[0] = Features.createApplicationFeature(Features.EXIT, 0);
        f[1] = Features.createApplicationFeature(Features.APPLY, 0);
        if (isSpam || isTele ){
        	//disable apply
        	f[1].setEnabled(false);
        }
        return f;
 
    }    
    
    /**
     * Replaces the softkeys with Apply disabled after a selection is processed, so the same choice
     * is not applied twice.
     */
    protected void disableSoftkey(){
    	TraceDefaults.traceInterface.debug("FlagCallMenu:", "Spam detection:", "disableSoftkey");
        Feature[] f = getFeatures();
        f[1].setEnabled(false);
        setDynamicFeatures(f);
    }
    
    /**
     * Handles Exit, Back and Cancel by closing the menu the way it was opened, runs the selection
     * on Apply, and passes every other feature to the base class.
     */
    protected void featureInvoked(Feature feature, int status) {
        Object data = feature.getData();
        
        // Intercept some features, process rest by super
        if (data.equals(Features.EXIT) || data.equals(Features.BACK) || data.equals(Features.CANCEL)) {
        	// In edit mode the update menu model re-reads its data before this menu closes, so the
        	// list behind it reflects any change just made.
        	if (isEdit){
        		FlagCallsUpdateMenuModel.getInstance().getInfo();
		        TraceDefaults.traceInterface.debug(getClass().getName(), "Spam detection:", "data updated!!");
		        
        		this.removeMe();
        	}else if (isRecents){
        		CallUi.getCallUIModel().setPhoneIdle(true);
	        	this.removeMe();
        	}else{ 
        		CallUi.getCallUIModel().setPhoneIdle(false);
	        	CallUi.getCallUIModel().getCallUiChildManager().clearFlagCallDisplay();
	        	this.removeMe();
        	}
        }
        else if (data.equals(Features.APPLY)) {
            // The selection is processed only when an entry is selected, but Apply is disabled
            // either way.
            ListItemModel selectedItem = (ListItemModel) getSelectedEntry();
            if(selectedItem!=null){
	            TraceDefaults.traceInterface.debug(getClass().getName(), "Apply invoked..", "-");
	            processSelect();	
            }
            disableSoftkey();
        }
        else{     	
            super.featureInvoked(feature, status);
        }
        
    }
    
    /**
     * Walks the items, disabling each until the first one isSelectedItem accepts, enables that
     * one, then disables every item after it. With the items built by initialize, item 0 (data 0)
     * is accepted at once, so it is enabled and item 1 is disabled.
     */
    public void setSelection(){
        int index = 0;
        int size = getSize();
        
        //enable current selected item, disable all items after that
        for (int i = 0; i < size; i++) {
        	boolean isselected = false;
            ListItemModel item = (ListItemModel) getListItem(i);
            
            isselected = isSelectedItem(item);
            if (isselected){
            	item.setEnabled(true);
            	index = i;
            	break;
            }
            else{
            	item.setEnabled(false);
            }
        }
        
        for (int startindex = index + 1; startindex < size; startindex++){
        	ListItemModel item1 = (ListItemModel) getListItem(startindex);
       		item1.setEnabled(false);
        }
    }

    /**
     * Adds selectedCall to the spam list (kind 0) or the telemarketer list (kind 1) and commits
     * it. When the lists are full it first evicts one record, and for spam it also blocks the
     * number natively.
     */
    private void markSpamOrTelem(int kind) {
        //copy of the selected call's details
        CallHistoryProperty.CallHistoryItem callCopy = new CallHistoryProperty.CallHistoryItem();
        callCopy.callerId[0].calledPartyName = selectedCall.callerId[0].calledPartyName;
        callCopy.callerId[0].calledPartyNumber = selectedCall.callerId[0].calledPartyNumber;
        callCopy.callerId[0].calledPartyUri = selectedCall.callerId[0].calledPartyUri;
        callCopy.callerId[0].callingPartyName = selectedCall.callerId[0].callingPartyName;
        callCopy.callerId[0].callingPartyNumber = selectedCall.callerId[0].callingPartyNumber;
        callCopy.callerId[0].callingPartyUri = selectedCall.callerId[0].callingPartyUri;
        callCopy.callerId[0].alternateCallingPartyNumber = selectedCall.callerId[0].alternateCallingPartyNumber;          
        callCopy.lineIndex  = selectedCall.lineIndex;            
        callCopy.callReference = selectedCall.callReference;               
        callCopy.callState     = selectedCall.callState;                   
        callCopy.DN            = selectedCall.DN;                     
        callCopy.lineLabel     = selectedCall.lineLabel;                        
        callCopy.timestamp  = selectedCall.timestamp;                
        callCopy.callType   = selectedCall.callType;   	
        
        //list is full: drop the oldest spam or telemarketer record
        if ( checkMaxRecordsSize() >= FlagCallMenu.MAX_NUMBER_SPAM_CALLS && selectedCall != null) {
        	CallHistoryProperty.CallHistoryItem oldTelem = null;
        	CallHistoryProperty.CallHistoryItem oldSpam = null;
	     	
	     	CallHistoryProperty teleProp = CallHistoryProperty.getCallHistoryProperty("device.calls.telem");
	     	CallHistoryProperty spamProp = CallHistoryProperty.getCallHistoryProperty("device.calls.spam");
	     	oldSpam = spamProp.getFirstCall();
	     	oldTelem = teleProp.getFirstCall();
	     	// If the spam list is empty, the telem list's first entry is removed; if the telem
	     	// list is empty, the spam list's first entry is removed.
	     	if(oldSpam == null) {
	     		teleProp.removeCallFromHistory(oldTelem);
	     		teleProp.commit();
                TraceDefaults.traceInterface.debug("FlagCallMenu", "markSpamOrTelem", "no spam, oldest telem removed");	     		
	     	}else if(oldTelem == null){
	     		spamProp.removeCallFromHistory(oldSpam);			     		
	     		spamProp.commit();
	            // A removed spam record is also unblocked natively, so the block list follows the
	            // spam list.
	            JniNativeMsApi.removeBlockedNumber(findDNtobeMarked(oldSpam));
	            TraceDefaults.traceInterface.debug("FlagCallMenu", "markSpamOrTelem", "no telem, oldest spam removed");	     		
	     	}     	
	     	else if(oldSpam.getTimestamp() > oldTelem.getTimestamp()){	     		
	     		teleProp.removeCallFromHistory(oldTelem);
	     		teleProp.commit();
	            TraceDefaults.traceInterface.debug("FlagCallMenu", "markSpamOrTelem", "oldest telem removed");
	     	}
	     	else{
	     		spamProp.removeCallFromHistory(oldSpam);			     		
	     		spamProp.commit();
	            JniNativeMsApi.removeBlockedNumber(findDNtobeMarked(oldSpam));
	     		TraceDefaults.traceInterface.debug("FlagCallMenu", "markSpamOrTelem", "oldest spam removed");	     		
	     	}	     		
        }
        
        // Re-checked after eviction; the new record is added only while the combined count is
        // below the cap.
        if ( checkMaxRecordsSize() < FlagCallMenu.MAX_NUMBER_SPAM_CALLS) {	
        	String markDn = null;
	        markDn = findDNtobeMarked(selectedCall);
	
	        // Only spam numbers are blocked; a telemarketer record is stored without blocking.
	        if ( kind == 0 ) {
	             callCopy.callHistory = spamCalls;
	             JniNativeMsApi.setBlockedNumber(markDn);
	        } else if ( kind == 1 ) {
	             callCopy.callHistory = telemCalls;
	        } 

		if ( selectedCall != null )
	             callCopy.callHistory.addCall(selectedCall);
        	
	        // Commits just the list that received the record.
	        if(kind == 0){
	        	TraceDefaults.traceInterface.debug(getClass().getName(), "spam", "add commit");
	        	spamCalls.commit();
	        }
	        else if (kind == 1){
	        	TraceDefaults.traceInterface.debug(getClass().getName(), "telem", "add commit");
	        	telemCalls.commit();
	        }
        
        }
    }
    
    /**
     * Edit-mode counterpart of markSpamOrTelem, working on pselectedCall. It evicts nothing, so at
     * the cap no record is added.
     */
    private void editMarkSpamOrTelem(int kind) {
        
        CallHistoryProperty.CallHistoryItem callCopy = new CallHistoryProperty.CallHistoryItem();
        callCopy.callerId[0].calledPartyName = pselectedCall.callerId[0].calledPartyName;
        callCopy.callerId[0].calledPartyNumber = pselectedCall.callerId[0].calledPartyNumber;
        callCopy.callerId[0].calledPartyUri = pselectedCall.callerId[0].calledPartyUri;
        callCopy.callerId[0].callingPartyName = pselectedCall.callerId[0].callingPartyName;
        callCopy.callerId[0].callingPartyNumber = pselectedCall.callerId[0].callingPartyNumber;
        callCopy.callerId[0].callingPartyUri = pselectedCall.callerId[0].callingPartyUri;
        callCopy.callerId[0].alternateCallingPartyNumber = pselectedCall.callerId[0].alternateCallingPartyNumber;          
        callCopy.lineIndex  = pselectedCall.lineIndex;            
        callCopy.callReference = pselectedCall.callReference;               
        callCopy.callState     = pselectedCall.callState;                   
        callCopy.DN            = pselectedCall.DN;                     
        callCopy.lineLabel     = pselectedCall.lineLabel;                        
        callCopy.timestamp  = pselectedCall.timestamp;                
        callCopy.callType   = pselectedCall.callType;   

        // With 150 records already stored, this test fails and the method returns without changing
        // either list.
        if ( checkMaxRecordsSize() < FlagCallMenu.MAX_NUMBER_SPAM_CALLS) {	
        	String markDn = null;
        	markDn = findDNtobeMarked(pselectedCall);	        
	        if ( kind == 0 ) {
	              callCopy.callHistory = spamCalls;
	              JniNativeMsApi.setBlockedNumber(markDn);
	        } else if ( kind == 1 ) {
	              callCopy.callHistory = telemCalls;
	        } 
			if ( pselectedCall != null )
	             callCopy.callHistory.addCall(pselectedCall);

	        if(kind == 0){
	        	TraceDefaults.traceInterface.debug(getClass().getName(), "spam", "edit commit");
	        	spamCalls.commit();
	        }
	        else if (kind == 1){
	        	TraceDefaults.traceInterface.debug(getClass().getName(), "telem", "edit commit");
	        	telemCalls.commit();
	        }
        }
        
    }    
    
    /**
     * Returns the spam record count plus the telemarketer record count. The vectors get one
     * element per array entry, so each count equals its array length; for example 120 spam and 30
     * telem records give 150, which reaches the cap.
     */
    public int checkMaxRecordsSize(){
    	int spamSize = 0;
    	int totalSpamSize = 0;
    	int teleSize = 0;
    	
		//count the spam records
        Vector v = new Vector(175);
        
        CallHistoryProperty prop = CallHistoryProperty.getCallHistoryProperty("device.calls.spam");
        CallHistoryProperty.CallHistoryItem[] items = prop.getCalls();
        
        for (int i = 0; i < items.length; i++) {
            v.addElement(items[i]);    
        }    
        
        int size = v.size();        
        spamSize=size;
        TraceDefaults.traceInterface.debug(getClass().getName(), "Spam detection", "spamSize:"+spamSize);
        

		//count the telemarketer records
        Vector v1 = new Vector(175);
        int index = 0;
        int switchedCount = 0;
        
        CallHistoryProperty prop1 = CallHistoryProperty.getCallHistoryProperty("device.calls.telem");
        CallHistoryProperty.CallHistoryItem[] items1 = prop1.getCalls();
        
        for (int i = 0; i < items1.length; i++) {
            v1.addElement(items1[i]);
        }    
        
        size = 0;
        index = 0;
        switchedCount = 0;      
        size = v1.size();        
        teleSize=size;
        TraceDefaults.traceInterface.debug(getClass().getName(), "Spam detection", "teleSize:"+teleSize);
        
        totalSpamSize = spamSize + teleSize;
        TraceDefaults.traceInterface.debug(getClass().getName(), "Spam detection", "totalSpamSize:"+totalSpamSize);
        
        return totalSpamSize;
    } 
    
    /**
     * Finds the number's current flag. If it matches the selected item nothing changes; otherwise
     * the old record is removed and, if no record remains for the number, one of the other kind is
     * created. Edit mode uses pselectedCall, and first-time flagging uses selectedCall.
     */
    private void processSelect() {

    	ListItemModel selectedItem = (ListItemModel) getSelectedEntry();
        String markDn = null;
        boolean isSpam = false;
        boolean isTele = false;
        

        if(isEdit){
	       	 //get the number to be marked
	       	 markDn = findDNtobeMarked(pselectedCall);
	       	 
	       	 // Telemarketer is checked first and spam only if that fails, the same precedence
	       	 // initialize uses.
	       	 isTele = FlagCallUtility.checkTeleRecords(markDn);
	       	 if (!isTele){
	       		 isSpam = FlagCallUtility.checkSpamRecords(markDn);
	       	 }
	       		
	       	 TraceDefaults.traceInterface.debug(getClass().getName(), "processSelect edit:", "isTeleRec:"+isTele);
	       	 TraceDefaults.traceInterface.debug(getClass().getName(), "processSelect edit:", "isSpamRec:"+isSpam);
	         
	       	// The selected label is compared with the same phrase texts used as item labels (5481
	       	// telemarketer, 5479 spam). A match means the chosen kind is already stored.
	       	if ((isTele && selectedItem.getLabel().equals(PhraseTags.getPhraseText(5481))) || 
		       	(isSpam && selectedItem.getLabel().equals(PhraseTags.getPhraseText(5479)))){
	     		 refreshList();
	     		 TraceDefaults.traceInterface.debug(getClass().getName(), "processSelect edit", "No change!");
	     	 }
	     	 else {
	     		refreshList();
	     		
	     		// The switch runs only while the combined count is at most MAX_NUMBER_SPAM_CALLS.
	     		if (checkMaxRecordsSize() <= FlagCallMenu.MAX_NUMBER_SPAM_CALLS){
				// Spam to telemarketer: delete the spam record, unblock the number, then create a
				// telemarketer record only if neither list still holds the number. This avoids a
				// second record for it.
				if(isSpam){
					TraceDefaults.traceInterface.debug(getClass().getName(), "processSelect edit:", "Changing spam to tele");
					//delete spam
			    	markDn = findDNtobeMarked(pselectedCall);
			    	CallHistoryProperty.CallHistoryItem spamcall = null;
			    	spamcall = findSpamCallHistoryItem(markDn);
		    		CallHistoryProperty spamProp = CallHistoryProperty.getCallHistoryProperty("device.calls.spam");
		    		spamProp.removeCallFromHistory(spamcall);
		            spamProp.commit();	  
		            JniNativeMsApi.removeBlockedNumber(markDn);
		            
	                final int SPAM_RADIO = 0;
	                final int TELE_RADIO = 1;    	
	                
		            //create the tele record if no record is left for the number
		           	boolean checkSpam = FlagCallUtility.checkSpamRecords(markDn);
		           	boolean checkTele = FlagCallUtility.checkTeleRecords(markDn);
		            TraceDefaults.traceInterface.debug(getClass().getName(), "Edit flow isSpamRec processing..", "checkifTeleExists:"+checkTele);
		            TraceDefaults.traceInterface.debug(getClass().getName(), "Edit flow isSpamRec processing..", "checkSpam:"+checkSpam);
		            
		           	if (!checkTele && !checkSpam) {
		           	    TraceDefaults.traceInterface.debug(getClass().getName(), "Edit flow, Spam rec deleted..", "creating tele record");
		        		editMarkSpamOrTelem(TELE_RADIO);
		           	}					
				}
				else if (isTele){
					TraceDefaults.traceInterface.debug(getClass().getName(), "Edit flow processSelect edit:", "Changing tele to spam");
		    		markDn = findDNtobeMarked(pselectedCall);
		    		
		    		CallHistoryProperty.CallHistoryItem telecall = null;
		    		telecall = findTelemCallHistoryItem(markDn);
		    		CallHistoryProperty teleProp = CallHistoryProperty.getCallHistoryProperty("device.calls.telem");
		    		teleProp.removeCallFromHistory(telecall);
		            teleProp.commit();		    		
	            	TraceDefaults.traceInterface.debug(getClass().getName(), "Edit flow, Tele rec deleted..", "creating tele record");

		    		
	                final int SPAM_RADIO = 0;
	                final int TELE_RADIO = 1;    	
	                
		        	//create the spam record if no record is left for the number
		           	boolean checkSpam = FlagCallUtility.checkSpamRecords(markDn);
		           	boolean checkTele = FlagCallUtility.checkTeleRecords(markDn);
		            TraceDefaults.traceInterface.debug(getClass().getName(), "Edit flow, telerec processing..", "checkifSpamExists:"+checkSpam);
		            TraceDefaults.traceInterface.debug(getClass().getName(), "Edit flow, telerec processing..", "checkTele:"+checkTele);
		            
		           	if (!checkSpam && !checkTele) {
		           	    TraceDefaults.traceInterface.debug(getClass().getName(), "Edit flow, Tele rec deleted..", "creating spam record");
		        		editMarkSpamOrTelem(SPAM_RADIO);
		           	}		    		
				}	
	     		}
			}
	     }
       	
       	//For new flaging of items
       	else{
       		
       		 //get the number to be marked
       		 markDn = findDNtobeMarked(selectedCall);
       		 // Read so that a call with no remote number can be recognised before any lookup is
       		 // done.
       		 String callingPartyName = selectedCall.callerId[0].callingPartyName;
       		 String callingPartyNumber = selectedCall.callerId[0].callingPartyNumber;    
       		//Check if conference instance and set callingPartyNumber if no callingPartyNumber exists
       		 if (markDn.equals("") && callingPartyName.equals(PhraseTags.getPhraseText(152)) && callingPartyNumber.equals("")){
       			// The page title becomes the number to mark and is written into selectedCall
       			// itself, so the stored record carries a number that later lookups can match.
       			markDn = confTitle;
       			selectedCall.callerId[0].callingPartyNumber = confTitle;
       		}
       		
       		 // Same precedence as above: telemarketer first, spam only if not telemarketer.
       		 isTele = FlagCallUtility.checkTeleRecords(markDn);
       		 if (!isTele){
       			 isSpam = FlagCallUtility.checkSpamRecords(markDn);
       		 }
       		
       		 TraceDefaults.traceInterface.debug(getClass().getName(), "processSelect not edit:", "isTeleRec:"+isTele);
       		 TraceDefaults.traceInterface.debug(getClass().getName(), "processSelect not edit:", "isSpamRec:"+isSpam);
       		 
       		 // Not flagged yet: the kind comes from the selected item's id. "Spam" adds with kind
       		 // 0 and "Telemarketer" with kind 1.
       		 if (!isTele && !isSpam){
       			
       			 TraceDefaults.traceInterface.debug(getClass().getName(), "New entry being created..", "neither spam or tele record, refreshList");
         		 
               	 refreshList();
               	 TraceDefaults.traceInterface.debug(getClass().getName(), "New entry being created..", "neither spam or tele record, refreshList");
             	 
               	 if (selectedItem.getId().equals("Spam")){
               		 TraceDefaults.traceInterface.debug(getClass().getName(), "New entry being created..", "creating spam record");
               		 this.markSpamOrTelem(0);
               	 }
               	 else if (selectedItem.getId().equals("Telemarketer")){
               		 TraceDefaults.traceInterface.debug(getClass().getName(), "New entry being created..", "creating tele record"); 
               		  this.markSpamOrTelem(1);
               	 }
       		 }//neither isTele or isSpam end
       		else
       		{
	       	
		         // Already flagged as the selected kind, so nothing is written.
		         if ((isTele && selectedItem.getLabel().equals(PhraseTags.getPhraseText(5481))) || 
		        	(isSpam && selectedItem.getLabel().equals(PhraseTags.getPhraseText(5479)))){
		     		 refreshList();
		     		 TraceDefaults.traceInterface.debug(getClass().getName(), "processSelect not edit", "No change!");
		     	 }
		      	else {
		      		refreshList();
		      		TraceDefaults.traceInterface.debug(getClass().getName(), "Value has been changed", "!");   
			     	
			     	// Telemarketer to spam for a first-time call: delete the telem record, then
			     	// mark as spam, with eviction and blocking, only if neither list still holds
			     	// the number.
			     	if(isTele) {
				     	TraceDefaults.traceInterface.debug(getClass().getName(), "telerec processing..", "!");
				     	if ( selectedCall != null ) {
				         	TraceDefaults.traceInterface.debug(getClass().getName(), "telerec processing..", "!");
				         	markDn = findDNtobeMarked(selectedCall);
				         	CallHistoryProperty.CallHistoryItem telecall = null;
				         	telecall = findTelemCallHistoryItem(markDn);
				    		CallHistoryProperty teleProp = CallHistoryProperty.getCallHistoryProperty("device.calls.telem");
				    		teleProp.removeCallFromHistory(telecall);
				            teleProp.commit();	  
				            
			                final int SPAM_RADIO = 0;
			                final int TELE_RADIO = 1;    	
			                
				           	boolean checkSpam = FlagCallUtility.checkSpamRecords(markDn);
				           	boolean checkTele = FlagCallUtility.checkTeleRecords(markDn);
				            TraceDefaults.traceInterface.debug(getClass().getName(), "telerec processing..", "checkifSpamExists:"+checkSpam);
				            TraceDefaults.traceInterface.debug(getClass().getName(), "telerec processing..", "checkTele:"+checkTele);
				            
				           	if (!(checkSpam || checkTele)) {
				           		TraceDefaults.traceInterface.debug(getClass().getName(), "tele rec deleted..", "creating spam rec");
				        		this.markSpamOrTelem(SPAM_RADIO);
				           	}		           	
				     	}
			     	}
		      		else if (isSpam) {
		      			TraceDefaults.traceInterface.debug(getClass().getName(), "isSpamRec processing..", "!");
				     	markDn = findDNtobeMarked(selectedCall);
				    	CallHistoryProperty.CallHistoryItem spamcall = null;
				    	spamcall = findSpamCallHistoryItem(markDn);
			    		CallHistoryProperty spamProp = CallHistoryProperty.getCallHistoryProperty("device.calls.spam");
			    		spamProp.removeCallFromHistory(spamcall);
			            spamProp.commit();	  
			            JniNativeMsApi.removeBlockedNumber(markDn);
			            
		                final int SPAM_RADIO = 0;
		                final int TELE_RADIO = 1;    	
		                
			           	boolean checkSpam = FlagCallUtility.checkSpamRecords(markDn);
			           	boolean checkTele = FlagCallUtility.checkTeleRecords(markDn);
			            TraceDefaults.traceInterface.debug(getClass().getName(), "isSpamRec processing..", "checkifTeleExists:"+checkTele);
			            TraceDefaults.traceInterface.debug(getClass().getName(), "isSpamRec processing..", "checkSpam:"+checkSpam);
			            
			           	if (!checkTele && !checkSpam) {
			               	TraceDefaults.traceInterface.debug(getClass().getName(), "Spam rec deleted..", "creating tele record");
			               	
			        		this.markSpamOrTelem(TELE_RADIO);
			           	}
		      		}
		     	}
       		}
       	}

	}
	
	/**
	 * Disables every item and then enables only the selected one. A selected entry must exist,
	 * since selectedItem is used without a null check.
	 */
	public void refreshList() {
		TraceDefaults.traceInterface.debug(getClass().getName(), "refreshList:", "Enter");
		// First disable all items in the list
		 for (int index = 0; index < getSize(); index++) {
			 ((ListItemModel) getListItem(index)).setEnabled(false);
		 }

		 // Then, enable the selected entry
		 ListItemModel selectedItem = (ListItemModel) getSelectedEntry();
		 selectedItem.setEnabled(true);

		 // Pushes the changed enabled states to the view.
		 notifyUpdateToView(8);
		 
	}
	 /**
	  * Accepts an item whose data is 0 or 1 and rejects any other value. The data must be an
	  * Integer, as initialize supplies, or the cast fails.
	  */
	 protected boolean isSelectedItem(ListItemModel item) {
		 	int dataVal = ((Integer)item.getData()).intValue();
		 	
	        if (dataVal == 0 ) {
	            return true;
	        } 
	        else if (dataVal == 1) {
	            return true;
	        } 

	        return false;
	    }	
	 
	 /**
	  * Runs the same processing as Apply, but disables Apply only when an entry is selected.
	  */
	 public void performDefaultAction() {
		 ListItemModel selectedItem = (ListItemModel) getSelectedEntry();
	        if(selectedItem!=null){
	        	processSelect();
	        	disableSoftkey();
	        }
	 }
	 
	 /**
	  * Scans the spam list in order, derives each record's remote number with findDNtobeMarked,
	  * and stops at the first one equal to displayNumber. An empty list returns null. Callers
	  * reach it only after a check reported the number present in the spam list.
	  */
	 public CallHistoryProperty.CallHistoryItem findSpamCallHistoryItem(String displayNumber){
		 CallHistoryProperty.CallHistoryItem spamitem = null;
	     Vector v = new Vector(175);
	     int index = 0;
	     int size = 0;
	     CallHistoryProperty prop = CallHistoryProperty.getCallHistoryProperty("device.calls.spam");
	     CallHistoryProperty.CallHistoryItem[] items = prop.getCalls();
        
	     for (int i = 0; i < items.length; i++) {
	         v.addElement(items[i]);
	     }  
	      
	     size = v.size();     
	     
	     if (size >= 1 ) {
	     	for (index=0; index < size; index++) {
				spamitem = (CallHistoryProperty.CallHistoryItem)v.get(index);
				String callNumber = findDNtobeMarked(spamitem);
				
				if(displayNumber.equals(callNumber)) {			    					
					TraceDefaults.traceInterface.debug(getClass().getName(), "findSpamCallHistoryItem:", "found callhistory spam item breaking!");
					break;
				}			    				
			}
	     }	
	     
		 return spamitem;	
	 }		    	 

	 /**
	  * Same scan as findSpamCallHistoryItem, over the telemarketer list.
	  */
	 public CallHistoryProperty.CallHistoryItem findTelemCallHistoryItem(String displayNumber){
		 CallHistoryProperty.CallHistoryItem telemitem = null;
	     Vector v = new Vector(175);
	     int index = 0;
	     int size = 0;
	     CallHistoryProperty prop = CallHistoryProperty.getCallHistoryProperty("device.calls.telem");
	     CallHistoryProperty.CallHistoryItem[] items = prop.getCalls();
        
	     for (int i = 0; i < items.length; i++) {
	         v.addElement(items[i]);
	     }  
	      
	     size = v.size();     
	     
	     if (size >= 1 ) {
	     	for (index=0; index < size; index++) {
				telemitem = (CallHistoryProperty.CallHistoryItem)v.get(index);
				String callNumber = findDNtobeMarked(telemitem);
				
				if(displayNumber.equals(callNumber)) {			    					
					TraceDefaults.traceInterface.debug(getClass().getName(), "findTelemCallHistoryItem:", "found callhistory telemarketer item breaking!");
					break;
				}			    				
			}
	     }	
	     
		 return telemitem;	
	 }		 
    
    /**
     * Picks the remote party: the calling number if it differs from the own DN, otherwise the
     * called number. With DN "1000", calling "2000" gives "2000"; calling "1000" and called "3000"
     * gives "3000"; if both equal the DN the result is null. DN must be non-null.
     */
    public String findDNtobeMarked(CallHistoryProperty.CallHistoryItem selectedCall){
        String callingNum = selectedCall.callerId[0].callingPartyNumber;
        String calledNum  = selectedCall.callerId[0].calledPartyNumber;
        String dn         = selectedCall.DN;
        String markDn = null;
        
        //the remote party is whichever number differs from the own DN
        if (!dn.equals(callingNum)) {
        	markDn = callingNum;
        } else if (!dn.equals(calledNum)) {
        	markDn = calledNum;
        } 
       return markDn;
    }    

		/**
		 * external event notifications
		 */
		
		public void oneSecondTick() {}
		/**
		 * These call UI child callbacks do nothing, and the key handlers below return false for
		 * every key.
		 */
		public void sessionListFiltered(int sessionIndex) {}
		public void alertShowing(boolean showing) {}
		
		public boolean sessionKeyEvent(int jtapiKeyCode,int eventType) {return false;}
		public boolean lineKeyEvent(int lineIndex, KeyAction action) {return false;}
		public boolean callControlKeyEvent(int ccKeyCode) {return false;}
		/**
		 * Any call feature reaching the ringing-in state asks the menu to close, so an incoming
		 * call is not hidden behind it.
		 */
		public void callFeatureChanged(int eventType, CallFeature feature) {
			TraceDefaults.traceInterface.debug(getClass().getName(), "Spam detection:", "callFeatureChanged");
			TraceDefaults.traceInterface.debug(getClass().getName(), "Spam detection:", "state:"+feature.getState());
			
			if(feature.getState() == CallControlState.RINGIN.getId()){
				TraceDefaults.traceInterface.info(getClass().getName(), "callFeatureChanged", "callfeature is ringing, close Flagmenu");
				closeFeature(true);
			}
		}
		
		/**
		 * The argument is replaced by CallAgent's current ringing state, so the menu is removed
		 * only if the agent itself reports ringing.
		 */
		public void closeFeature(boolean isRinging){
			TraceDefaults.traceInterface.debug(getClass().getName(), "Spam detection:", "closeFeature, remove me");

			isRinging = CallAgent.getInstance().isRinging();
			TraceDefaults.traceInterface.debug(getClass().getName(), "Spam detection:", "isRinging:"+isRinging);
			if (isRinging){
			this.removeMe();
			}
		}
		
		public void selectFeatureSet(int phoneViewState, Feature[] featureList) {
		}
		
	    /**
	     * Reports whether displayNumber already has a telemarketer record, using the same
	     * remote-number rule as findDNtobeMarked through the item getters. For example, a record
	     * with DN "1000" and calling "2000" matches "2000". initialize uses it, while
	     * processSelect uses FlagCallUtility's check.
	     */
	    public boolean checkTeleRecords(String displayNumber){
	    	
	    	boolean isTele = false;
	        Vector v = new Vector(175);
	        int index = 0;
	        
	        CallHistoryProperty prop1 = CallHistoryProperty.getCallHistoryProperty("device.calls.telem");
	        CallHistoryProperty.CallHistoryItem[] items1 = prop1.getCalls();
	        
	        for (int i = 0; i < items1.length; i++) {
	            v.addElement(items1[i]);
	        }    
	        
	        int size = v.size();
	        
	        if (size >= 1 ){     	
           	
	           	//get the actual dn that is marked
	           	CallHistoryProperty.CallHistoryItem ls = null;
	        	String callingNum = null;
	        	String calledNum = null;
	        	String dn = null;        	
	        	
	           	for (index=0; index < size; index++) {
	           		ls = (CallHistoryProperty.CallHistoryItem)v.get(index);
	        		callingNum = ls.getCallingPartyNumber();
	        		calledNum = ls.getCalledPartyNumber();
	        		dn = ls.getDn();
	        		
	        		String num = null;
	        		if (!dn.equals(callingNum)) {
	        			num = callingNum;
	        		} else if (!dn.equals(calledNum)) {
	        			num = calledNum;	
	        		}

	        		//the number is already flagged as telemarketer
		        	if(displayNumber.equals(num)){
		        		isTele = true;
		        		break;
		        	}
	           	}
	        } 

	             
	        return isTele;
	    }
	    
	    
		/**
		 * Closes this menu and, when one exists, the flag update menu as well.
		 */
		public void clearFlagCallMenu() {
			this.removeMe();
			FlagCallsUpdateMenuModel updateFlagCallInstance = FlagCallsUpdateMenuModel.getInstance();
			if (updateFlagCallInstance != null){
				updateFlagCallInstance.clearFlagUpdateMenu();
			}
		}
		
		/**
		 * After this, getInstance returns null until another menu is constructed.
		 */
		public void clearInstance(){
			instance = null;
			
		}
	  	public void propertyAdded(Property property)
	  	{
	  		//do nothing
	  	}
	  	public void propertyRemoved(Property property)
	  	{
	  		//do nothing
	  	}  
	    /**
	     * When the vendor mark-spam setting changes to false, the menu closes by the same paths as
	     * Exit. The edit path here skips the update menu refresh.
	     */
	    public void propertyChanged(Property property)
	    {
	    	String propertyname = property.getName();
	    	if (propertyname.equals("device.settings.config.vendorconfig.markspamcall"))
            {
                // The setting is read back from the property manager and cast to BooleanProperty,
                // so it must be registered as a boolean.
                BooleanProperty flag = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.markspamcall");
                if(!flag.getValue())
                {
                	 if (isEdit){
                		 this.removeMe();
      	        	}else if(isRecents){
      	        		CallUi.getCallUIModel().setPhoneIdle(true);
      		        	this.removeMe();
      	        	}else{ 
      	        		CallUi.getCallUIModel().setPhoneIdle(false);
      	        		CallUi.getCallUIModel().getCallUiChildManager().clearFlagCallDisplay();
      	        		this.removeMe();
      	        	} 
	  	       	}
    		}
	    }   
}
