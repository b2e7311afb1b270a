/*
 * Builds a selectable list of flagged phone numbers from two call-history properties, spam
 * ("device.calls.spam") and telemarketer ("device.calls.telem"), and lets the user edit or remove
 * a flag. getInfo reads both histories through getSpamNumbers and getTeleNumbers, reduces each
 * entry to the other party's number, and fills the list with spam rows first, storing the category
 * phrase as each row's label value. Edit opens a FlagCallMenu child for the history item matched
 * by that number and category. Unflag opens a confirmation alert whose delete path saves the
 * selected index, removes the item from its history, rebuilds the list and restores a selection. A
 * listener on the markspamcall setting closes the menu when that setting becomes false.
 */
package cip.prefs;

import cip.accessibility.SLComponentTypeAccessibility;
import cip.app.Feature;
import cip.callagent.CallHistoryProperty;
import cip.callhist.CallHistoryExitIf;
import cip.callhist.FlagCallMenu;
import cip.comp.ComponentFeature;
import cip.comp.ListItemModel;
import cip.comp.SLAlertModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.comp.SLMenuModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.sessionmgr.JniNativeMsApi;
import cip.sys.SystemManager;

import java.util.Vector;

public class FlagCallsUpdateMenuModel extends
		cip.comp.SLMenuModel implements IPropertyListener
{
	static final String pageId = "FlagList";
	/**
	 * Reused on every getFeatures call: slot 0 exit, slot 1 edit, slot 2 unflag.
	 */
	private Feature myFeatureSet[] = new Feature[3];
	/**
	 * Set by getInfo: true when either number vector is non-empty, and read by getFeatures to
	 * enable edit and unflag.
	 */
	boolean listsize = false;
	/**
	 * Selected index saved by setOriginalIndex just before a delete; -2 until then. refreshList
	 * reselects the row one above it.
	 */
	private int originalIndex = -2;
	private int keepIndex = -2;
	/**
	 * Overwritten by every constructor, so getInstance returns the most recently built menu, or
	 * null if none was built.
	 */
	private static FlagCallsUpdateMenuModel instance = null;
	
	public FlagCallsUpdateMenuModel()
	{
		super( pageId, SLComponentTypeAccessibility.TYPE_SELECTION );
		setPrompt( PhraseTags.getPhraseText( 5486 ) );
		instance = this;
		// Rows are shown without index numbers.
		setShowIndex( false );
	}
	
	protected void initialize()
	{
		setTitle(PhraseTags.getPhraseText(5485));
		// theList is inherited; getInfo fetches it again before clearing and refilling it.
		theList = getList();
		updateInfo();		
		//add data change listeners 
		SystemManager.getPropertyManager().addListener( this, "device.settings.config.vendorconfig.markspamcall");
		setDynamicFeatures( getFeatures() );
	}
	
	protected void dispose()
	{		
		//remove data change listeners 
		SystemManager.getPropertyManager().removeListener(this,
		"device.settings.config.vendorconfig.markspamcall");
		
		// Listener removal runs before the parent's teardown.
		super.dispose();
	}
	
	public static FlagCallsUpdateMenuModel getInstance()
	{
		// A missing instance is only traced; callers still receive null.
		if( instance == null )
		{
			TraceDefaults.traceInterface.debug( "FlagCallsUpdateMenuModel:", "Spam detection:","instance is null" );
		}
		return instance;
	}
	
	/**
	 * Builds fresh features on each call. Edit and unflag are always present but enabled only when
	 * listsize is true.
	 */
	protected Feature[] getFeatures()
	{
		myFeatureSet[0] = Features.createApplicationFeature( Features.EXIT );
		if( listsize )
		{
			myFeatureSet[1] = Features.createApplicationFeature( Features.EDIT );
			myFeatureSet[2] = Features.createApplicationFeature( Features.UNFLAG_CALL );
			myFeatureSet[1].setEnabled( true );
			myFeatureSet[2].setEnabled( true );
		}
		else
		{
			myFeatureSet[1] = Features.createApplicationFeature( Features.EDIT );
			myFeatureSet[2] = Features.createApplicationFeature( Features.UNFLAG_CALL );
			myFeatureSet[1].setEnabled( false );
			myFeatureSet[2].setEnabled( false );
		}
		return myFeatureSet;
		
	}
	
	protected void featureInvoked( Feature feature, int index )
	{
		// BACK also closes the menu, although getFeatures never offers it.
		if ( feature.getData().equals(Features.EXIT ) || feature.getData().equals( Features.BACK ) )
		{
			removeMe();
		}
		else if( feature.getData().equals( Features.EDIT ) )
		{
			//edit flag selected item
			openFlagWindow();
		}
		else if( feature.getData().equals( Features.UNFLAG_CALL ) )
		{
			//open dialog window, verifying delete intent before deleting from flags list						
			openDeleteRecordAlert();
		}
	}
	
	// open delete verification window 
	private void openDeleteRecordAlert()
	{		
		// Phrase 5484 is the alert title and 5487 its prompt; the alert's own features decide what
		// happens next.
		String resourceText = PhraseTags.getPhraseText(5487);
		SLFullDisplay display = new SLFullDisplay("");
		SLAlertModel componentModel = new DeleteSingleFlagRecordAlertModel(
		  PhraseTags.getPhraseText( 5484 ), resourceText);

		// The view binds the model to a full display; no reference to it is kept.
		new SLComponentView(componentModel, display);

		// The child must be added before it can be opened by name.
		addChild(componentModel);
		openChild(componentModel.getName());
	}

	// open a flag call window , requesting user input and passing call history item to update parameters
	public void openFlagWindow()
	{
		String flagNumber = null;
		String tabName = null;
		CallHistoryProperty.CallHistoryItem callHistoryItem = null;
		
		// The row's label is the flagged number and its label value the category phrase, both set
		// in getInfo.
		ListItemModel listitem = (ListItemModel)getSelectedEntry();
		if( listitem != null )
		{
			flagNumber = listitem.getLabel();
			tabName = listitem.getLabelValue();
		}
		// get call history item to pass to FlagCallMenu
		if( tabName.equals( PhraseTags.getPhraseText( 5479 )) ) // spam call history file
		{
			callHistoryItem = findSpamCallHistoryItem(flagNumber);
		}
		else if( tabName.equals( PhraseTags.getPhraseText( 5481 )) ) // telemarketer call history file
		{
			callHistoryItem = findTelemCallHistoryItem(flagNumber);
		}
		
		ComponentFeature menuFeature = new ComponentFeature(PhraseTags.getPhraseText(5483), true, 1, null);
		menuFeature.setTitle(PhraseTags.getPhraseText(5483));
		
		String cpNum = callHistoryItem.getCallingPartyNumber();
		String cdPNum = callHistoryItem.getCalledPartyNumber();
		String dnNum = callHistoryItem.getDn();
		
		String compMap = null;
		
		// Chooses the party number that differs from the device's own DN, testing calling before
		// called. Example: DN 5000, calling 6001, called 5000 gives 6001; calling 5000, called
		// 7002 gives 7002; both 5000 gives null.
		if( !dnNum.equals( cpNum ) )
		{
			compMap = cpNum;
		}
		else if( !dnNum.equals( cdPNum ) )
		{
			compMap = cdPNum;
		}		
		
		// FlagCallMenu receives the history item, the other party's number and the category
		// phrase.
		SLMenuModel flagMenuModel = new FlagCallMenu( callHistoryItem, compMap, tabName );
		
		SLComponentView componentView = new SLComponentView( flagMenuModel, new SLFullDisplay("") );
	
		addChild( flagMenuModel );
		openChild( flagMenuModel.getName() );
	}
	
	public void setOriginalIndex()
	{
		// Called by the delete alert before the row is removed, so refreshList can restore a
		// nearby selection.
		originalIndex = getSelectedIndex();
	}
	
	/**
	 * Runs after updateInfo has rebuilt the rows.
	 */
	public void refreshList()
	{
		int enableidx = 0;
		int total;
		ListItemModel listitem = (ListItemModel)getSelectedEntry();
		
		TraceDefaults.traceInterface.debug( getClass().getName(), "refreshList:", "listitem" + listitem );
		
		// No selection: with 4 rows the last row, index 3, is enabled and selected; with 1 row,
		// index 0; with 0 rows nothing is done.
		if( listitem == null )
		{
			total = getSize();
			TraceDefaults.traceInterface.debug( getClass().getName(), "refreshList:", "total:" + total );
			if(total > 1)
				enableidx = total - 1;
			else if( total == 0 )
				return;
			
			TraceDefaults.traceInterface.debug( getClass().getName(), "refreshList:", "enableidx" + enableidx );
			ListItemModel item = (ListItemModel)getListItem( enableidx );
			TraceDefaults.traceInterface.debug( getClass().getName(), "refreshList:", "item" + item );
			item.setEnabled( true );		
			// The view is notified before the selection moves.
			notifyUpdateToView( 9 );
			setSelectedIndex( enableidx );
		}
		else
		{
			// Selection kept: the row above the deleted one is reselected, e.g. deleting row 3
			// selects row 2; row 0 leaves the selection alone.
			keepIndex = originalIndex - 1;
			TraceDefaults.traceInterface.debug( getClass().getName(), "regular refresh:", "keepIndex:" + keepIndex );	
			TraceDefaults.traceInterface.debug( getClass().getName(), "regular refresh:", "originalIndex:" + originalIndex );
			
			if( originalIndex != 0 && originalIndex != keepIndex)
			{	
				ListItemModel item = (ListItemModel)getListItem( keepIndex );	
				item.setEnabled( true );
				notifyUpdateToView( 9 );
				TraceDefaults.traceInterface.debug( getClass().getName(), "regular refresh:", "setting index!" );
				setSelectedIndex( keepIndex );
			}
		}
	}
	
	/*
	 * Deletes flag record from Flags List, not from History List
	 */
	public void deleteFlagRecord()
	{
		// Removes the entry only from its flag history property, not from the general call
		// history.
		String flagNumber = null;
		String tabName = null;
		boolean deleteName = false;
		CallHistoryProperty chHistP = null;
		CallHistoryProperty.CallHistoryItem callHistoryItem = null;
		ListItemModel listitem = (ListItemModel)getSelectedEntry();
		if( listitem != null )
		{
			flagNumber = listitem.getLabel();
			tabName = listitem.getLabelValue();
		}
		// find the call history item to remove
		if( tabName.equals( PhraseTags.getPhraseText( 5479 )) ) // spam call history file
		{
			callHistoryItem = findSpamCallHistoryItem( flagNumber );
			deleteName = true;
			chHistP = null;
			chHistP = CallHistoryProperty.getCallHistoryProperty( "device.calls.spam" );
			
			// Remove, mark changed, then commit, so the change is stored and property listeners
			// are notified.
			chHistP.removeCallFromHistory( callHistoryItem, false );
			chHistP.setPropertyChanged();
			chHistP.commit();
		}
		else if( tabName.equals( PhraseTags.getPhraseText( 5481 )) ) // telemarketer call history file
		{
			callHistoryItem = findTelemCallHistoryItem( flagNumber );
			chHistP = null;
			chHistP = CallHistoryProperty.getCallHistoryProperty( "device.calls.telem" );
		
			chHistP.removeCallFromHistory( callHistoryItem, false );
			chHistP.setPropertyChanged();
			chHistP.commit();
		}
		
		// deleteName is set only on the spam path.
		if( deleteName )
			JniNativeMsApi.removeBlockedNumber(flagNumber);
	}
	
	/**
	 * Synchronized so that the list is not rebuilt twice at once; the view is notified after the
	 * rows are filled.
	 */
	private synchronized void updateInfo()
	{
		getInfo();	
		notifyUpdateToView( 9 );
	}
	
	public void getInfo()
	{
		Vector spamVector = getSpamNumbers();
		Vector telemVector = getTeleNumbers();
		
		theList = getList();
		// Clearing first keeps repeated refreshes from adding duplicate rows.
		removeAllElements();
		
		ListItemModel listitem;
		String itemName;
		// k runs across both vectors, so row keys and indices stay contiguous: 2 spam plus 3
		// telemarketer numbers give 0 to 4.
		int k = 0;
		
		// populate list with spam numbers, if any
		if( spamVector.size() >= 1)
		{
			for( int i = 0; i < spamVector.size(); i++ )
			{
				itemName = (String)spamVector.get(i);
				// Entries whose number came back null get no row and do not advance k.
				if( itemName != null )
				{
					// Arguments: key is k as text, index k, label the number, label value the
					// category phrase that openFlagWindow and deleteFlagRecord compare against.
					listitem = new ListItemModel(
						  6,
						  Integer.toString(k),
						  k,
						  itemName,
						  PhraseTags.getPhraseText( 5479 ),
						  null,
						  false,
						  false);
					
					theList.addLast( listitem );
					k++;
				}
			}
		}
		// populate list with Other numbers, if any
		if( telemVector.size() >= 1 )
		{
			for( int i = 0; i < telemVector.size(); i++ )
			{
				itemName = (String)telemVector.get(i);
				if( itemName != null )
				{
					listitem = new ListItemModel(
						  6,
						  Integer.toString(k),
						  k,
						  itemName,
						  PhraseTags.getPhraseText( 5481 ),
						  null,
						  false,
						  false);
					
					theList.addLast( listitem );
					k++;
				}
			}
		}
		// Tests the vector sizes, which count null numbers too.
		if( spamVector.size() >= 1 || telemVector.size() >= 1 )
		{
			listsize = true;
		}
		else
		{
			listsize = false;
		}		
		// Refreshes the enabled state of edit and unflag to match the new contents.
		setDynamicFeatures( getFeatures() );
	}

	// retrieve spam call history
	private Vector getSpamNumbers()
	{
		// 175 is only the starting capacity; Vector grows past it.
		Vector spamVector = new Vector(175);
		Vector maxNumbers = new Vector(175);
		
		CallHistoryProperty chHistP = CallHistoryProperty.getCallHistoryProperty("device.calls.spam");
		CallHistoryProperty.CallHistoryItem chItem[] = chHistP.getCalls();
		for (int i = 0; i < chItem.length; i++)
		{
			spamVector.addElement(chItem[i]);
		}
		// The copy into a Vector only gives indexed access; the history array is not changed.
		int max = spamVector.size();	
		
		if( max >= 1 )
		{
			CallHistoryProperty.CallHistoryItem tempItem = null;
			String cpNum = null;
			String cdPNum = null;
			String dnNum = null;
			String compMap = null;
			
			for( int j = 0; j < max; j++ )
			{
				tempItem = (CallHistoryProperty.CallHistoryItem)spamVector.get(j);
				cpNum = tempItem.getCallingPartyNumber();
				cdPNum = tempItem.getCalledPartyNumber();
				dnNum = tempItem.getDn(); 
				compMap = null;
				// Same other-party rule as openFlagWindow and findDNtobeMarked.
				if( !dnNum.equals( cpNum ) )
				{
					compMap = cpNum;
				}
				else if( !dnNum.equals( cdPNum ) )
				{
					compMap = cdPNum;
				}
				// A null number is still added, so positions in the result match positions in the
				// history.
				maxNumbers.add( compMap );
			}
		}
		return maxNumbers;
	}
	
	// retrieve other call history
	private Vector getTeleNumbers()
	{
		Vector telemVector = new Vector(175);
		Vector maxNumbers = new Vector(175);

		CallHistoryProperty chHistP =
		  CallHistoryProperty.getCallHistoryProperty("device.calls.telem");
		// Same steps as getSpamNumbers, reading the telemarketer history.
		CallHistoryProperty.CallHistoryItem chItem[] = chHistP.getCalls();

		for (int i = 0; i < chItem.length; i++)
		{
			telemVector.addElement(chItem[i]);
		}
		int max = telemVector.size();	
		
		if( max >= 1 )
		{
			CallHistoryProperty.CallHistoryItem tempItem = null;
			String cpNum = null;
			String cdPNum = null;
			String dnNum = null;
			String compMap = null;
			
			for( int j = 0; j < max; j++ )
			{
				tempItem = (CallHistoryProperty.CallHistoryItem)telemVector.get(j);
				cpNum = tempItem.getCallingPartyNumber();
				cdPNum = tempItem.getCalledPartyNumber();
				dnNum = tempItem.getDn(); 
				compMap = null;
				if( !dnNum.equals( cpNum ) )
				{
					compMap = cpNum;
				}
				else if( !dnNum.equals( cdPNum ) )
				{
					compMap = cdPNum;
				}
				maxNumbers.add( compMap );
			}
		}
		return maxNumbers;
	}
	
	/**
	 * Linear scan that stops at the first item whose other-party number equals num. With no match
	 * it returns the last item scanned, and null for an empty history.
	 */
	public CallHistoryProperty.CallHistoryItem findSpamCallHistoryItem( String num)
	{
		CallHistoryProperty.CallHistoryItem tempItem = null;
		Vector flaggedVector = new Vector(175);
		CallHistoryProperty.CallHistoryItem[] chItem;
		CallHistoryProperty chHistP = null;
		String itemNum = null;
		chHistP = CallHistoryProperty.getCallHistoryProperty( "device.calls.spam" );
		chItem = chHistP.getCalls();
		

		for (int i = 0; i < chItem.length; i++)
		{
			flaggedVector.addElement(chItem[i]);
		}
		int max = flaggedVector.size();	
		
		if( max >= 1 )
		{
			for( int j = 0; j < max; j++ )
			{
				tempItem = (CallHistoryProperty.CallHistoryItem)flaggedVector.get(j);
				// Matches with the same rule getSpamNumbers used to build the labels, so the row
				// label finds its own item.
				itemNum = findDNtobeMarked( tempItem );
				
				if( num.equals( itemNum ) )
				{
					TraceDefaults.traceInterface.debug( getClass().getName(), "findSpamCallHistoryItem:", "found callhistory spam item breaking!" );
					break;
				}	
			}	
		}
		
		return tempItem;
	}
	
	/**
	 * Mirror of findSpamCallHistoryItem over the telemarketer history, with the same no-match
	 * results.
	 */
	public CallHistoryProperty.CallHistoryItem findTelemCallHistoryItem( String num)
	{
		CallHistoryProperty.CallHistoryItem tempItem = null;
		Vector flaggedVector = new Vector(175);
		CallHistoryProperty.CallHistoryItem[] chItem;
		CallHistoryProperty chHistP = null;
		String itemNum = null;
		chHistP = CallHistoryProperty.getCallHistoryProperty( "device.calls.telem" );
		chItem = chHistP.getCalls();
		

		for (int i = 0; i < chItem.length; i++)
		{
			flaggedVector.addElement(chItem[i]);
		}
		int max = flaggedVector.size();	
		
		if( max >= 1 )
		{
			for( int j = 0; j < max; j++ )
			{
				tempItem = (CallHistoryProperty.CallHistoryItem)flaggedVector.get(j);
				itemNum = findDNtobeMarked( tempItem );
				
				if( num.equals( itemNum ) )
				{
					TraceDefaults.traceInterface.debug( getClass().getName(), "findTelemCallHistoryItem:", "found callhistory telemarketer item breaking!" );
					break;
				}	
			}	
		}
		
		return tempItem;
	}
	
	/**
	 * Reads the first caller-id entry's numbers and the DN fields directly, then applies the
	 * other-party rule, returning null when both numbers equal the DN.
	 */
	public String findDNtobeMarked(CallHistoryProperty.CallHistoryItem chItem)
	{
		String cpNum = null;
		String cdPNum = null;
		String dnNum = null;
		String compMap = null;
		
		cpNum = chItem.callerId[0].callingPartyNumber;
		cdPNum = chItem.callerId[0].calledPartyNumber;
		dnNum = chItem.DN;
		
		if( !dnNum.equals( cpNum ) )
		{
			compMap = cpNum;
		}
		else if( !dnNum.equals( cdPNum ) )
		{
			compMap = cdPNum;
		}
		
		return compMap;
	}
	
	// verification dialog, that displays appropriate title and message to user, giving option to delete with confirmation
	private class DeleteSingleFlagRecordAlertModel extends SLAlertModel implements CallHistoryExitIf
	{
		// constructor for dialog
		public DeleteSingleFlagRecordAlertModel(String title, String prompt)
		{
			// The third argument is passed straight to SLAlertModel.
			super(title, prompt, true);
		}

		/**
		 * Closing only the alert leaves the flag list as it was.
		 */
		public void performExitAction()
		{
			// we haven't made any changes to the call history item, so just exit
			removeMe();
		}
		
		protected Feature[] getFeatures()
		{
			// Slot 0 stays empty; cancel and delete fill the remaining two.
			Feature set[] = new Feature[3];
			set[0] = null;
			set[1] = Features.createApplicationFeature(Features.CANCEL);
			set[1].setMode(0);
			set[2] = Features.createApplicationFeature(Features.DELETE, 0, 2);
			
			return set;
		}

		protected void featureInvoked(Feature aFeature, int index)
		{
			if (aFeature.getData().equals(Features.CANCEL))
			{
				removeMe();
			}
			else if (aFeature.getData().equals(Features.DELETE))
			{
				// Order matters: the index is saved while the row still exists, the record is
				// deleted, the alert closes, the rows are rebuilt, and only then is the selection
				// restored.
				FlagCallsUpdateMenuModel.this.setOriginalIndex(); // set original index of list before performing delete
				FlagCallsUpdateMenuModel.this.deleteFlagRecord(); // remove from Flags List
				removeMe();
				FlagCallsUpdateMenuModel.this.updateInfo();
				FlagCallsUpdateMenuModel.this.refreshList();
			}
		}
	}

	public void clearFlagUpdateMenu()
	{				
		removeMe();
	}

	/**
	 * Reads the current value from the property manager rather than the passed property, and
	 * closes the menu only when it is false.
	 */
	public void propertyChanged(Property property)
	{
		if( property.getName().equals("device.settings.config.vendorconfig.markspamcall") )
		{
			BooleanProperty feature = (BooleanProperty)SystemManager.getPropertyManager().
			  getProperty("device.settings.config.vendorconfig.markspamcall");
			if( !feature.getValue() )
			{
				removeMe();
			}
		}
	}		

	/**
	 * Additions and removals of properties need no action here.
	 */
	public void propertyAdded( Property property )	{}
	
	public void propertyRemoved( Property property ) {}
	
}
