/*
 * Drives the dial screen's list, which shows either call history entries or current call sessions
 * depending on the text typed into the input field. Typing goes through inputTextChanged, which
 * hands the text to a ModelListAdapter and starts or retimes a debounced refilter timer. The
 * adapter and the SearchList it exposes hold the list contents and report back through update()
 * with messages such as "replace_list" and "update_list". Call-state changes arrive through
 * callFeatureChanged and mostly end in closeFeature. BLF presence subscriptions are kept for a
 * window of rows around the visible ones. initialize prepares the search list, BLF proxy and
 * adapter state that the other methods read.
 */
package cip.callui;

import cip.accessibility.VF_Service;
import cip.accessories.Bluetooth;
import cip.app.Feature;
import cip.app.KeypadKey;
import cip.app.ModeInfoIF;
import cip.callagent.CallControlFeature;
import cip.callagent.CallControlState;
import cip.callagent.CallFeature;
import cip.callagent.CallHistoryProperty;
import cip.callagent.CallType;
import cip.callagent.LineProperty;
import cip.callhist.CallHistoryItemModel;
import cip.comp.AbstractModelList;
import cip.comp.BLFListItemModel;
import cip.comp.BLFSubscribeProxy;
import cip.comp.ListItemModel;
import cip.comp.QtProvider;
import cip.comp.SLInputProxy;
import cip.contacts.ContactsUtil;
import cip.edge.EdgeUtilities;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.msui.MediaStimulusManager;
import cip.props.Property;
import cip.sipcc.FeatureKeyHandler;
import cip.srch.SearchList;
import cip.sys.Timer;
import cip.util.DoublyLinkedList;
import cip.util.List;

import java.util.Observable;
import java.util.Observer;

public class DialModel extends AbstractDialModel implements Observer
{
    /**
     * Debounce timer for refiltering the history list. It starts as NULL_TIMER so cancel works
     * before any typing, and inputTextChanged replaces it with a new one-shot Timer.
     */
    private Timer refilterTimer = Timer.NULL_TIMER;
    /**
     * handleTimerFired checks this name to tell the refilter timer apart from timers the
     * superclass handles.
     */
    private static final String REFILTER_TIME_OUT = "timer_list_refilter";
    /**
     * Time in milliseconds until which further keystrokes reuse the current debounce window; 0
     * means no window is open.
     */
    private long filterUnlockTime = 0;
    private static final int FILTER_LOCK_INTERVAL = 200;

    /**
     * Set once the search list has been prepared; together with isModelCached it lets initialize
     * skip re-initializing a cached search list.
     */
    protected boolean isListPopulated = false;
    /**
     * Line type seen by the previous initialize; -1 makes the first initialize see a change and
     * clear the list.
     */
    private int lastOpenedLineType = -1;

    /**
     * Cleared on initialize and read by clearMobileCallsForSipLine, which rebuilds the list only
     * when this flag was set.
     */
    private boolean hasShownMobileCallsForSipLine = false;

    /**
     * Last single history match that was announced by text-to-speech. setList compares it by
     * identity so the same match is not spoken twice, and each key press resets it.
     */
    private CallHistoryItemModel previousMatchedObject = null;

    /**
     * Chooses between the call history model list and the calls list, and feeds its list into this
     * model through setList and update().
     */
    private ModelListAdapter listAdapter;

    /**
     * Taken from the search list in initialize; dispose calls removeSubscriptions on it, so it
     * must have been set by then.
     */
    protected BLFSubscribeProxy blfSubscribeProxy;
    
    /**
     * The adapter's current model list at construction; item storage, filtering and lookups are
     * delegated to it.
     */
    protected SearchList searchList;

    /**
     * Constructor
     */
    public DialModel()
    {
        // Defaults to the non-cached form.
        this(false);
    }

    public DialModel(boolean cached)
    {
        super(cached);
        // isModelCached is set to true whatever flag is passed, so dispose takes its cached branch
        // and keeps the search list and adapter.
        isModelCached = true;
        initSearchList();
    }
    
    protected void initSearchList() 
    {
        // Installs an empty list before the adapter is created. The adapter's current model list
        // is cast to SearchList, so it must be one at construction.
        setList(new DoublyLinkedList());
        listAdapter = new ModelListAdapter(this);
        searchList = (SearchList)listAdapter.getCurrentModelList();
    }

    protected void setFilterString(String s)
    {
        listAdapter.setFilterString(s);
    }
    
    protected boolean isCallHistoryShow()
    {
        return listAdapter.isRecentsModelList();
    }

    protected String getSubHeader()
    {
        // Shown only when the list has items and either the UI is not Symphony, or it is outside
        // Huron mode with enhanced line mode on.
        boolean subheaderVisible = getListItems().size() > 0
        && (!callUiHelper.isSymphonyUI() || (!EdgeUtilities.isInHuronMode() && CallUi.getCallUIModel().isEnhancedLineMode()));
        if (!subheaderVisible)
        {
            return "";
        }
        
        // The header text depends on which list the adapter is currently showing.
        if (isCallHistoryShow())
        {
           return PhraseTags.getPhraseText(4510);
        }
        return PhraseTags.getPhraseText(1534);
    }

    protected void initialize()
    {
        super.initialize();

        // initialize calls list
        if (!isModelCached || !isListPopulated)
        {
            // A cached model that was populated before keeps its search list and BLF proxy;
            // otherwise the search list is bound to the application proxy and the proxy is read
            // again.
            searchList.initialize(getApplicationProxy());
            blfSubscribeProxy = searchList.getBLFSubscribeProxy();
        }

        // A line index of 0 or less leaves the list type at 0, and no line property is read.
        int inst = CallUi.getCallUIModel().getLineIndexToDialWith();
        int currentListType = 0;
        if (inst > 0)
        {
            LineProperty lineProp = (LineProperty) Property.getProperty(LineProperty.createPropertyName(inst));
            currentListType = lineProp.getLineType();
        }
        // Entries from the previously opened line type are dropped when the type changes; with a
        // Bluetooth HFU connected, line type 3 is cleared on every open.
        if ((lastOpenedLineType != currentListType) || 
            (callUiHelper.isBtHfuConnected() && currentListType == 3))
        {
            // clear calls list
            clearUnFilteredList();
        }
        lastOpenedLineType = currentListType;

        hasShownMobileCallsForSipLine = false;

        // prepareList runs on every initialize, even for a cached model.
        searchList.prepareList(this, false);
        isListPopulated = true;

        // The adapter receives the dial mode, calls-list support and this model as its observer
        // before the first filter string is set below.
        listAdapter.setOnhookDialMode(isOnHookDialMode());
        listAdapter.setShowCallsSupported(showCallsSupported());
        listAdapter.initCallListState();
        listAdapter.setObserver(this);

        // In on-hook dialing the digits already typed become the starting filter; otherwise the
        // filter starts empty.
        String inputStartingString = isOnHookDialMode() ?  CallUi.getCallUIModel().getOnHookDigits() : "";
        setFilterString(inputStartingString);

        // Passes any pending off-hook switch to URI dial on to the adapter.
        if (onHookDialMode)
        {
            listAdapter.setOffHookSwitchToUriDial(offHookSwitchToUriDialPending);
        }
    }

    protected boolean showCallsSupported()
    {
        // Calls are not offered when the title equals phrase 4006.
        return !getTitle().equalsIgnoreCase(PhraseTags.getPhraseText(4006));
    }

    protected void activate()
    {
        super.activate();
        // The history list opens with no selection; the calls list selects the row of the
        // currently selected session.
        if (isCallHistoryShow())
        {
            setSelectedIndex(-1, false);
        }
        else
        {
            setSelectedIndexFromActiveCalls();
        }
    }
    
    protected void activated(int ignored)
    {
        super.activated(ignored);

        // The history list is refiltered on activation, while the calls list only asks the view to
        // refresh.
        if (isCallHistoryShow())
        {
            refilter();
        }
        else
        {
            notifyUpdateToView(9);
        }
        setSelectedIndex(ignored);
    }

    private void setSelectedIndexFromActiveCalls()
    {
        // Leaves text input mode and moves focus to the list before selecting the session row.
        SLInputProxy.getInstance(getApplicationProxy().getAppName()).escapeInputMode();
        setFocusElement("LIST");

        int index = getSelectedIndexForActiveCall(CallUi.getCallUIModel().getSelectedSession());
        setSelectedIndex(index, false);
    }

    public int getSelectedIndexForActiveCall(SessionItemModel session)
    {
        // A session that is not in the list maps to row 0.
        int index = getList().get().indexOf(session);
        return (index == -1) ? 0 : index;
    }

    public void setSelectedIndex(int index, boolean notifyView)
    {
        listAdapter.setSelectedIndex(index);
        //listAdapter will not notify view, call super to do the notify
        super.setSelectedIndex(index, notifyView);

        // Any real selection made while on-hook enables the media button.
        if (index != -1)
        {
            if (isOnHookDialMode())
            {
                MediaStimulusManager.enableMediaButton(true);
            }
        }
    }

    protected ModeInfoIF.ModeInfoItemData[] getModeInfoData()
    {
        // Returns null when there is nothing to describe. Entry 0 is a header and entry i+1
        // describes list item i, so two history items give three entries. Items that are not
        // history items keep default name and value.
        List cachedList = getListItems();
        if ((cachedList == null) || (cachedList.size() == 0))
        {
            return null;
        }

        int numItems = cachedList.size() + 1;
        ModeInfoIF.ModeInfoItemData[] aModeInfoItemData = new ModeInfoIF.ModeInfoItemData[numItems];

        aModeInfoItemData[0] = new ModeInfoIF.ModeInfoItemData();
        aModeInfoItemData[0].helpIndex = "0";
        aModeInfoItemData[0].name = PhraseTags.getPhraseText(4510);
        aModeInfoItemData[0].value = "";
        aModeInfoItemData[0].type = 0;

        for (int index = 1; index < numItems; index++)
        {
            aModeInfoItemData[index] = new ModeInfoIF.ModeInfoItemData();
            Object obj = cachedList.get(index - 1);
            if (obj instanceof CallHistoryItemModel)
            {
                CallHistoryItemModel callHistoryItemModel = (CallHistoryItemModel) obj;
                aModeInfoItemData[index].name = callHistoryItemModel.getModelInfoItemName();
                aModeInfoItemData[index].value = callHistoryItemModel.getModelInfoItemValue();
            }
        }
        return aModeInfoItemData;
    }

    protected void dispose()
    {
        // Cached: the timer is cancelled and reset to NULL_TIMER so the model can be reused.
        // Uncached: the timer becomes null, which inputTextChanged checks for, and the search list
        // and adapter are disposed. BLF subscriptions are removed in both cases.
        if (isModelCached)
        {
            refilterTimer.cancel();
            refilterTimer = Timer.NULL_TIMER;
            if (onHookDialMode)
            {
                listAdapter.setOffHookSwitchToUriDial(offHookSwitchToUriDialPending);
            }
        }
        else
        {
            hasShownMobileCallsForSipLine = false;
            refilterTimer.cancel();
            refilterTimer = null;
            if (onHookDialMode)
            {
                listAdapter.setOffHookSwitchToUriDial(offHookSwitchToUriDialPending);
            }

            searchList.dispose();

            listAdapter.dispose();
        } 
        blfSubscribeProxy.removeSubscriptions(false);
        super.dispose();
    }

    protected void featureInvoked(Feature feature, int ui)
    {
        // Cancel, Exit and Back remove the model outright when on-hook; otherwise they close the
        // feature and switch to the main UI.
        if (feature.getData().equals(Features.CANCEL)
                || feature.getData().equals(Features.EXIT)
                || feature.getData().equals(Features.BACK))
        {
            if (isOnHookDialMode())
            {
                removeMe();
            }
            else
            {
                closeFeature(true, false);
            }
        }
        else if (feature.getData().equals(Features.URI_DIAL))
        {
            // URI dial toggles the ABC/123 input when on-hook. Off-hook it marks a switch as
            // pending and closes; closeFeature skips removeMe while offHookSwitchToUriDial is set
            // in enhanced line mode.
            if (isOnHookDialMode())
            {
                toggleABC123SwitchKey();
            }
            else
            {
                // uri dial while in off-hook mode
                offHookSwitchToUriDialPending = true;
                offHookSwitchToUriDial = true;
                closeFeature(true, false);
            }
        }
        else
        {
          // In the new Spark call UI, Call becomes a SELECT key event for the Qt view, and contact
          // soft keys get the first chance at any other feature.
          if (ContactsUtil.isNewSparkCallUI())
          {
            if( feature.getData().equals(Features.CALL))
            {
               QtProvider.sendKey(getName(), "SELECT");
               return;
            }
            
            if (contactsSoftKeys.handleSoftKey(feature.getData())) 
            {
                return;
            }
          }
            if (feature.getData().equals(Features.CALL))
            {
                dialFromSelectedItem();
            }
            else if (feature.getData().equals(Features.BKSP))
            {
                backspace();
                if (isOnHookDialMode())
                {
                    // Backspace while on-hook resets the on-hook timer to 15 seconds.
                    onHookTimer.setInterval(15 * 1000);
                }
            }
            else if (feature.getData().equals(Features.ABBREVIATED_DIAL))
            {
                speedDial();
            }
            else if (feature.getClass() == CallControlFeature.class)
            {
                // Only features whose class is exactly CallControlFeature reach this branch;
                // subclasses fall through to deferFeature below.
                if (feature.equals(CallControlFeature.BACKSPACE))
                {
                    // Backspace and abbreviated dial are handled here first and then also
                    // forwarded to the call command proxy when one exists.
                    backspace();
                    if (callCommandProxy != null)
                    {
                        callCommandProxy.featureInvoked(feature, ui);
                    }
                }
                else if (feature.equals(CallControlFeature.ABBRDIAL))
                {
                    handleSpeedDialKey(feature);
                    if (callCommandProxy != null)
                    {
                        callCommandProxy.featureInvoked(feature, ui);
                    }
                }
                else if (feature.equals(CallControlFeature.DND) ||
                        ((CallControlFeature) feature).getFeatureId() == 35 ||
                        ((CallControlFeature) feature).getFeatureId() == 22)
                {
                    // DND and feature ids 35 and 22 are deferred rather than applied here.
                    deferFeature(feature, ui);
                }
                else if (feature.equals(CallControlFeature.NEW_CALL))
                {
                    // New Call goes to the selected session when a session row is selected,
                    // without closing this model; otherwise it goes to the call command proxy.
                    Object obj = getSelectedEntry();
                    boolean isSelectedIndexInsideSessionItem = obj != null && obj instanceof SessionItemModel;
                    if (isSelectedIndexInsideSessionItem)
                    {
                        SessionItemModel session = (SessionItemModel) obj;
                        CallUi.getCallUIModel().getSessionHandler().invokeSessionFeature(feature, ui, session);
                    }
                    else if (callCommandProxy != null)
                    {
                        callCommandProxy.featureInvoked(feature, ui);
                    }
                }
                else
                {
                    // Processes only if feature applied on session item
                    Object obj = getSelectedEntry();
                    boolean isSelectedIndexInsideSessionItem = obj != null && obj instanceof SessionItemModel;
                    if (isSelectedIndexInsideSessionItem)
                    {
                        // The model closes before the session handler acts on the selected
                        // session.
                        closeFeature(false, true);
                        SessionItemModel session = (SessionItemModel) obj;
                        CallUi.getCallUIModel().getSessionHandler().invokeSessionFeature(feature, ui, session);
                    }
                    else if (callCommandProxy != null)
                    {
                        callCommandProxy.featureInvoked(feature, ui);
                    }
                }
            }
            else
            {
                deferFeature(feature, ui);
            }
        }
    }

    public boolean shouldShowMobileCallsForSipLine()
    {
        // True only when on-hook, with Bluetooth HFU connected or Bluetooth debug mode on, no
        // Embrace line selected, and per-line history off.
        return (callUiHelper.isBtHfuConnected() || Bluetooth.bDebugMode) &&
               isOnHookDialMode() &&
               !CallUi.getCallUIModel().bIsEmbraceLineSelected() &&
               !callUiHelper.isShowCallHistoryForSelectedLine();
    }

    public void setMobileCallsForSipLine(boolean bSwitch)
    {
        this.hasShownMobileCallsForSipLine = bSwitch;
    }

    private void clearMobileCallsForSipLine()
    {
        // Rebuilds only when mobile calls were shown, and repopulates only while the model is
        // open.
        if (this.hasShownMobileCallsForSipLine)
        {
            hasShownMobileCallsForSipLine = false;
            clearCallsList();
            if (opened)
            {
                populateList(true);
            }
        }
    }

    protected void populateList(boolean bRefilter)
    {
        // Prepares the search list, then refilters it, passing bRefilter as the notify flag.
        searchList.prepareList(this, false);
        refilter(bRefilter);
        isListPopulated = true;
    }

    public void checkAndAddItemToList(CallHistoryItemModel item, int callHistListType, String partitionName)
    {
        // The key is the display string translated by getSearchKey; the existing item stored under
        // that key and list type is looked up.
        String key = getSearchKey(item.getDisplayString());
        CallHistoryItemModel oldHistItem = (CallHistoryItemModel) getItem(key, callHistListType);
        boolean isNewest = false;

        // An item is added when no item exists for its key, or when compareTo ranks it at or
        // before the existing one. A positive result blocks the add unless the type 25 rule below
        // applies.
        if (oldHistItem == null || item.compareTo(oldHistItem) <= 0)
            isNewest = true;

        if (isNewest)
        {
            // Positive list types carry a partition name; 0 or negative list types use the
            // overload that passes a null partition.
            if (callHistListType > 0)
            {
                addItem(item, callHistListType, key, false, partitionName);
            }
            else
            {
                addItem(item, callHistListType, key, false);
            }
        }
        else
        {
            // A missed call on either side is still added even if it is not the newest
            if ((item.getItemType() == 25) || ((oldHistItem != null) && oldHistItem.getItemType() == 25))
            {
                if (callHistListType > 0)
                {
                    addItem(item, callHistListType, key, false, partitionName);
                }
                else
                {
                    addItem(item, callHistListType, key, false);
                }
            }
        }
    }

    public void appendItemToList(CallHistoryItemModel historyItem, int lineIndex, String partitionName)
    {
        // The key is computed only for a non-null item, so the debug line can still be written
        // when the item is null.
        String key = historyItem != null ? getSearchKey(historyItem.getDisplayString()) : null;

        CallUiHelper.debug(getClass().getName(), "appendItemToList", "appendItemToList: lineIndex=" + lineIndex + "', searchKey='" + key + "'");

        if (historyItem != null)
        {
            // Passing false means addItem does not call notifyListUpdate.
            boolean notifyNow = false;
            if (lineIndex > 0)
            {
                addItem(historyItem, lineIndex, key, notifyNow, partitionName);
            }
            else
            {
                addItem(historyItem, lineIndex, key, notifyNow);
            }
        }
        else
        {
            CallUiHelper.error(getClass().getName(), "appendItemToList", "history item was null!");
        }
    }

    public void refreshList()
    {
        notifyUpdateToView();
    }

    private String getSearchKey(String value)
    {
        // Don't translate when string contains a valid uri
        if (isOnHookDialMode() && DialStringHandler.validURI(value, true))
        {
            return value;
        }
        // Each character is mapped to its KeypadKey and the key strings are joined. Characters
        // with no KeypadKey are dropped, and if none map, the original value is returned.
        String key = "";
        for (int i = 0; i < value.length(); i++)
        {
            KeypadKey kp = KeypadKey.getKey(value.charAt(i));
            if (kp != null)
                key += kp.toString();
        }
        return key.equals("") ? value : key;
    }

    public boolean shouldSkipIncomingCallForOtherLine(CallHistoryProperty.CallHistoryItem item, String partitionName, boolean debug)
    {
        // Skips only when debug is true, per-line history is on and the partition differs from the
        // called party number.
        boolean skipForOtherLine = debug && callUiHelper.isShowCallHistoryForSelectedLine() &&
            !partitionName.equals(item.getCalledPartyNumber());
        return skipForOtherLine;
    }

    public boolean shouldSkipPlacedCallForOtherLine(CallHistoryProperty.CallHistoryItem item, String partitionName, boolean debug)
    {
        // Same rule as for incoming calls, but compared against the calling party number.
        boolean skipForOtherLine = debug && callUiHelper.isShowCallHistoryForSelectedLine() &&
            !partitionName.equals(item.getCallingPartyNumber());
        return skipForOtherLine;
    }

    public void updateSoftkeys(int callNum)
    {
        // Applies only in the Spark call contacts UI: call number 0 uses this model's features,
        // any other number uses the adapter's.
        if (this.isSparkCallContactsUI())
        {
            if (callNum == 0)
            {
                setDynamicFeatures(this.getFeatures());
            }
            else
            {
                setDynamicFeatures(listAdapter.getFeatures());
            }
        }
    }

    public void selectFeatureSet(int callNumber, Feature[] features)
    {
        // if dialModel is open for callNumber, light up feature keys only for 
        // callNumber
        if (callNumber == this.callNumber)
        {
            super.selectFeatureSet(callNumber, features);
        }
        // check if we have a selected session item in list for callNumber
        // then update the soft keys with session states
        else
        {
            Object item = getSelectedEntry();
            boolean isSelectedIndexInsideSessionItem = item instanceof SessionItemModel;
            if (isSelectedIndexInsideSessionItem)
            {
                SessionItemModel session = (SessionItemModel) item;
                if (session != null && session.getCallNumber() == callNumber)
                {
                    setDynamicFeatures(getFeatures());
                }
            }
        }
    }

    public void performDefaultAction()
    {
        // A callable history entry or on-hook input is dialed; otherwise a selected session gets
        // its default action after this model closes.
        if (isAvailableToCall())
        {
            dialFromSelectedItem();
        }
        else
        {
            Object item = getSelectedEntry();
            boolean isSelectedIndexInsideSessionItem = item instanceof SessionItemModel;
            if (isSelectedIndexInsideSessionItem)
            {
                SessionItemModel session = (SessionItemModel) item;
                closeFeature(false, true);
                CallUi.getCallUIModel().getSessionHandler().performDefaultAction(session);
            }
        }
    }

    protected boolean isAvailableToCall()
    {
        Object item = getSelectedEntry();
        // For a history entry in CCM mode 0, an '@' in the display string checks off-hook
        // availability of its DN. Otherwise the entry needs a non-empty DN and enabled call
        // features.
        if (item != null && item instanceof CallHistoryItemModel)
        {
            CallHistoryItemModel ihItem = (CallHistoryItemModel) item;
            String dispString = ihItem.getDisplayString();
            
            if (FeatureKeyHandler.getInstance().getCcmMode() == 0 && dispString.indexOf('@') >= 0)
            {
                return isOffHookAvailable(ihItem.getDn());
            }
            
            return ihItem.getDn().length() > 0 && callUiHelper.isCallFeaturesEnabled();
        }
        // With nothing selected while on-hook, the typed input with the domain appended is
        // checked.
        if (item == null && isOnHookDialMode())
        {
            return isOnHookAvailable(DialStringHandler.appendDomain(inputField.getDataString()));
        }
        return false;
    }

    protected void dialFromSelectedItem()
    {
        // Blocks a second dial while one is in progress.
        if (!isDialingInProgress)
        {
            String dialString;
            String inStr = getInputFieldString();

            boolean isEmbraceLineSelected = CallUi.getCallUIModel().bIsEmbraceLineSelected();
            boolean isOnHookDialingMode = isOnHookDialMode();

            if (getSelectedIndex() >= 0)
            {
                // A selected row is cast to CallHistoryItemModel. URI dialing uses the display
                // string, otherwise the DN is used.
                CallHistoryItemModel item = (CallHistoryItemModel) getSelectedEntry();
                dialString = supportUriDail() ? item.getDisplayString() : item.getDn();
                // On-hook on line type 3 the string is refined for SIP and ADR is applied.
                // Off-hook the typed input is combined with it by getOffhookDialTailString. With
                // Embrace selected it is dialed as is.
                if (!isEmbraceLineSelected && isOnHookDialingMode)
                {
                    if (item.getLineType() == 3)
                    {
                        dialString = DialStringHandler.refineForSipDial(dialString);
                        dialString = DialStringHandler.applyADR(dialString);
                    }
                }
                else if (!isEmbraceLineSelected && !isOnHookDialingMode)
                {
                    dialString = getOffhookDialTailString(dialString, inStr);
                }
            }
            else
            {
                // Without a selection the input field is dialed, and nothing happens unless it
                // yields a valid DN or URI.
                SLInputProxy.getInstance(getApplicationProxy().getAppName()).enterInputMode(inputField, this, getApplicationProxy());
                dialString = DialStringHandler.getDialStringFromInputField(inStr, isOnHookDialingMode);

                if (!DialStringHandler.validDN(dialString) && !DialStringHandler.validURI(dialString, false))
                {
                    return;
                }
            }
            // The second argument tells dialContact whether anything was typed.
            dialContact(dialString, inStr.length() > 0);
            if (getSelectedIndex() >= 0)
            {
                afterDailFromSelectedItem();
            }
        }
    }

    protected Feature[] getFeatures()
    {
        Feature[] localiccFeatureLabels;

        // With a selection the adapter's set is used; for history, its second entry is enabled
        // only if the entry is callable.
        if (getSelectedIndex() >= 0)
        {
            localiccFeatureLabels = listAdapter.getFeatures();
            if (isCallHistoryShow())
            {
                localiccFeatureLabels[1].setEnabled(isAvailableToCall());
            }
        }
        else if (!isOnHookDialMode() && !CallUi.getCallUIModel().bIsEmbraceLineSelected())
        {
            // Off-hook without Embrace uses the masked normal set. Otherwise the on-hook set is
            // used, and its fourth entry's label is first updated for URI dial.
            localiccFeatureLabels = maskSoftkeys(featureSet);
        }
        else
        {
            changeUriDialLabel(onHookDialingFeatures[3]);
            localiccFeatureLabels = maskSoftkeys(onHookDialingFeatures);
        }

        return localiccFeatureLabels;
    }

    protected void closeFeature(boolean switchToMainUI, boolean cancelBottomUI)
    {
        super.closeFeature(switchToMainUI, cancelBottomUI);
        // Cancelling the bottom UI always removes the model. Enhanced line mode also removes it
        // unless a switch to URI dial is pending.
        if (cancelBottomUI || (CallUi.getCallUIModel().isEnhancedLineMode() && !offHookSwitchToUriDial))
        {
            removeMe();
        }
    }

    protected void onItemSelected(ListItemModel item)
    {
        boolean isOnHookDialMode = isOnHookDialMode();

        // On-hook with a dialer reservation and the history list shown, selecting an entry stores
        // its dial string in the reservation, with ADR applied for line type 3, and enables the
        // media button.
        if (dialerReservation != null && isOnHookDialMode && isCallHistoryShow())
        {
            CallHistoryItemModel historyItem = (CallHistoryItemModel) getSelectedEntry();
            String strToDial = historyItem.getDialString(isOnHookDialMode);
            if (historyItem.getLineType() == 3)
            {
                strToDial = DialStringHandler.applyADR(strToDial);
            }
            dialerReservation.setDialString(strToDial);
            MediaStimulusManager.enableMediaButton(true);
        }
    }

    protected void processKeyDownEvent(KeypadKey k)
    {
        Object obj = getSelectedEntry();
        // With a session selected, the key goes to the input proxy and then still reaches super.
        // With a history entry selected, the key is ignored.
        if (obj != null)
        {
            if (obj instanceof SessionItemModel)
            {
                focusInputField(true);
                SLInputProxy.getInstance(getApplicationProxy().getAppName()).processKeyDownEvent(k);
            }
            else if (obj instanceof CallHistoryItemModel)
            {
                // should not type anything in call history
                return;
            }
        }

        // Clearing the remembered match lets the next single match be announced again.
        previousMatchedObject = null;
        super.processKeyDownEvent(k);
    }

    private void clearCallsList()
    {
        // Clears the stored items, focuses the input and refilters, notifying the view only while
        // open.
        clearUnFilteredList();
        focusInputField(true);
        refilter(opened);
    }

    protected boolean isHfuOnhookWindowOpened()
    {
        return (opened && CallUi.getCallUIModel().bIsEmbraceLineSelected());
    }

    public void inputTextChanged(String theString)
    {
        // set filter string so that list adapter can switch between call history and split calls list as needed
        setFilterString(theString);
        
        // Keystrokes share one 200 ms window. At t=1000 with no window open, the interval is 200
        // and the unlock time becomes 1200. A key at t=1050 gives 150, so the running timer still
        // fires at 1200. A remaining time above 200 is capped and the window is reset.
        long now = System.currentTimeMillis();
        long timerInterval;
        if (now < filterUnlockTime)
        {
            timerInterval = filterUnlockTime - now;
            if (timerInterval > FILTER_LOCK_INTERVAL)
            {
                timerInterval = (long)FILTER_LOCK_INTERVAL;
                filterUnlockTime = 0;
            }
        }
        else
        {
            timerInterval = FILTER_LOCK_INTERVAL;
            filterUnlockTime = now + timerInterval;
        }
        // A running timer is retimed instead of recreated; otherwise a new one-shot timer named
        // REFILTER_TIME_OUT is created.
        if (refilterTimer != null && refilterTimer.getIsRunning())
        {
            refilterTimer.setInterval(timerInterval);
        }
        else
        {
            refilterTimer = new Timer(timerProxy, timerInterval, 1, REFILTER_TIME_OUT);
        }
        super.inputTextChanged(theString);
    }

    protected void setList()
    {
        if (listAdapter != null)
        {
            // Copies the adapter's list into this model. When exactly one history entry remains
            // and it is a new match, it is announced by text-to-speech if that service is enabled.
            theList.set(listAdapter.getList());
            if (listAdapter.getList().size() == 1)
            {
                Object obj = listAdapter.getList().get(0);
                if (obj instanceof CallHistoryItemModel)
                {
                    if ((previousMatchedObject == null) || (previousMatchedObject != (CallHistoryItemModel) obj))
                    {
                        previousMatchedObject = (CallHistoryItemModel) obj;
                        if (VF_Service.isEnabled())
                        {
                            VF_Service.vf_doTTS(new String[]{PhraseTags.getPhraseText(5424)}, 0, 0, 0, getVFStringParams());
                        }
                    }
                }
            }
        }
    }

    protected void startUpdateListTimer()
    {
        // Only a SearchList has the update-list timer; other model lists are skipped.
        AbstractModelList searchList = listAdapter.getCurrentModelList();
        if (searchList instanceof SearchList)
        {
            ((SearchList) searchList).startUpdateListTimer();
        }
    }
    
    public void callFeatureChanged(int callNumber, CallFeature callFeature)
    {
        int callState = callFeature.getState();
        // The URI-dial flag and filter string are read before closing, so the reopened on-hook
        // dialer gets the text that was typed.
        if (callState == CallControlState.INACTIVE.getId())
        {
            boolean switchToUriDialWhenInactive = offHookSwitchToUriDial && !isOnHookDialMode();
            String onHookDialed = getFilterString();
            CallUiHelper.debug(getClass().getName(), "callFeatureChanged", "get offhook dialing str=");
            if (callNumber == this.callNumber)
            {
                closeFeature(false, true);
            }
            if (switchToUriDialWhenInactive)
                CallUi.getCallUIModel().getCallUiChildManager().openOnHookDialing(true, onHookDialed);
        }
        else if (callState == CallControlState.RINGOUT.getId() || callState == CallControlState.PROCEEDING.getId()
                || callState == CallControlState.WHISPER.getId())
        {
            // A model with no call yet adopts this call, then closes when the call is its own.
            if (this.callNumber == 0)
            {
                this.callNumber = callNumber;
            }
            if (callNumber == this.callNumber)
                closeFeature(false, true);
        }
        else if (callState == CallControlState.OFFHOOK.getId())
        {
            if (isOnHookDialMode())
            {
                // An active intercom session for this call is ignored. Any other call is adopted,
                // URI mode is left and the on-hook timer stops.
                SessionItemModel session = CallUi.getCallUIModel().getLineListModel().getActiveSession();
                if (session != null && session.getCallNumber() == callNumber && session.isIntercomCall())
                {
                    CallUiHelper.debug(getClass().getName(), "callFeatureChanged",
                    "it is intercom call, ignore call feature changed for onhook dial.");
                    return;
                }

                if (this.callNumber == 0)
                {
                    this.callNumber = callNumber;
                }
                offHookStarted = true;
                offHookSwitchToUriDial = false;
                onHookTimer.cancel();
                setUriMode(false);
                inputField.enableLeftRightNavigation(false);
                // For outbound calls, simplified new call keeps focus in the input; otherwise the
                // adapter switches back to the history list.
                if (CallType.OUTBOUND.equals(callFeature.getCallType()))
                {
                    if (CallUi.getCallUIModel().isSimplifiedNewCallEnabled())
                    {
                        this.focusInputField(true);
                    }
                    else
                    {
                        switchCallsToRecents();
                    }
                }
                clearMobileCallsForSipLine();
            }
            else
            {
                if (callNumber == this.callNumber)
                {
                    // Reorder closes the model. A call attribute of 10 only changes the title.
                    if (callFeature.isReorder())
                    {
                        closeFeature(false, true);
                        return;
                    }
                    // an interdigit timeout must not close the model or reset its internal data
                    else if (callFeature.isInterdigitTimeout())
                    {
                        CallUiHelper.warn(getClass().getName(), "callFeatureChanged",
                        "Never close DialModel in interdigit timeout");
                        return;
                    }
                    else if (callFeature.getCallAttr() == 10)
                    {
                        setTitle(PhraseTags.getPhraseText(4005), true);
                    }
                }

                // Without a selection the soft keys are refreshed, using the full feature set only
                // when Embrace is selected.
                if (getSelectedIndex() == -1)
                {
                    if (CallUi.getCallUIModel().bIsEmbraceLineSelected())
                    {
                        setDynamicFeatures(getFeatures());
                    }
                    else
                    {
                        setDynamicFeatures(maskSoftkeys(featureSet));
                    }
                }
            }
        }
        else
        {
            // In the calls list, a session of this call that has just changed into CONNECTED
            // closes the model. Each list item is cast to SessionItemModel here.
            if (callState == CallControlState.CONNECTED.getId() && !isCallHistoryShow())
            {
                SessionItemModel session;
                for (int i = 0; i < getSize(); i++)
                {
                    session = (SessionItemModel) getListItem(i);
                    if (session.getCallNumber() == callNumber && session.getCallState() == callState
                            && session.getCallState() != session.getPrevCallState())
                    {
                        CallUiHelper.debug(getClass().getName(), "callFeatureChanged",
                        "one call in  the call list get connected, close the onhook dial window");
                        closeFeature(false, true);
                        return;
                    }
                }
            }

            boolean isEnhancedLineMode = CallUi.getCallUIModel().isEnhancedLineMode();
            // On-hook outside enhanced line mode, any active session that is not in whisper closes
            // the model; otherwise only this model's own call does.
            if (isOnHookDialMode() && !isEnhancedLineMode)
            {
                SessionItemModel session = CallUi.getCallUIModel().getLineListModel().getActiveSession();
                if (session != null && session.getCallState() != CallControlState.WHISPER.getId())
                {
                    CallUiHelper.debug(getClass().getName(), "callFeatureChanged", "ready to close onhook dial.");
                    closeFeature(false, true);
                }
            }
            else if (callNumber == this.callNumber)
            {
                closeFeature(false, true);
            }
        }
    }

    private void switchCallsToRecents()
    {
        //Empty dial string, will switch back to CallHistory list
        listAdapter.setOnhookDialMode(false);
        // Only an empty input resets the filter.
        if (inputField.getDataString().length() == 0)
        {
            listAdapter.setFilterString(""); //Empty filter will refresh list now and switch to CallHistory list
        }
    }
    
    public void sessionListFiltered(int selectedIndex)
    {
        // A pending close-on-refilter is carried out unless a URI-dial switch is pending, and the
        // adapter is still told about the filtered list.
        if (closeOnNextRefilter && !offHookSwitchToUriDial)
        {
            closeFeature(false, true);
        }
        
        listAdapter.sessionListFiltered(selectedIndex);
    }

    protected boolean processHoldKey()
    {
        boolean keyHandled = false;
        Object obj = getSelectedEntry();
        boolean isSelectedIndexInsideSessionItem = obj instanceof SessionItemModel;
        // Acts only on a selected session that is not an intercom call: connected sends HOLD,
        // while local hold, remote hold or parked sends RESUME. The model closes when the key was
        // handled.
        if (isSelectedIndexInsideSessionItem)
        {
            SessionItemModel session = (SessionItemModel) obj;
            if (!session.isIntercomCall())
            {
                int callState = session.getCallState();
                if (callState == CallControlState.CONNECTED.getId())
                {
                    session.getCallCommandProxy().featureInvoked(CallControlFeature.HOLD, 0);
                    keyHandled = true;
                }
                else if (callState == CallControlState.LOCALHOLD.getId() || callState == CallControlState.REMOTEHOLD.getId()
                        || callState == CallControlState.PARKED.getId())
                {
                    session.getCallCommandProxy().featureInvoked(CallControlFeature.RESUME, 0);
                    keyHandled = true;

                }
            }
        }
        if (keyHandled)
        {
            closeFeature(false, true);
        }

        return keyHandled;
    }

    public void oneSecondTick()
    {
        super.oneSecondTick();
        // Each second the calls list posts message 13 to update(), which forwards it to the view
        // only while open.
        if (listAdapter.isCallsModelList())
        {
            update(null, new Integer(13));
        }
    }

    protected void handleTimerFired(Timer timer)
    {
        if (timer.timerName.equals(REFILTER_TIME_OUT))
        {
            // Refilters only for the history list, and only when no close on next refilter is
            // pending.
            if (!closeOnNextRefilter && isCallHistoryShow())
            {
                refilter();
            }
        }
        else
        {
            super.handleTimerFired(timer);
        }
    }

    protected void handlePropertyChanged(Property prop)
    {
        String name = prop.getName();
        // Either property clears the filter without resetting it; the active filter property
        // counts only when per-line history is on.
        if (name.equals("device.settings.config.vendorconfig.showcallhistoryforselectedline"))
        {
            clearFilter(false);
        }
        else if (name.equals("device.sessionui.activefilter"))
        {
            if (callUiHelper.isShowCallHistoryForSelectedLine())
            {
                clearFilter(false);
            }
        }
        else
        {
            super.handlePropertyChanged(prop);
        }
    }

    private boolean releaseActiveCallInList()
    {
        // Closes the model when the calls list has an active session with a command proxy. It
        // returns false in every case, so callControlKeyEvent reports the key as not handled.
        if(!isCallHistoryShow())
        {
            SessionItemModel active = findActiveSession();
            if (active != null && active.getCallCommandProxy() != null)
            {
                closeFeature(false, true);
            }
        }
        return false;
    }

    private SessionItemModel findActiveSession()
    {
        List theList = getList().get();
        // Returns the first active SessionItemModel in list order, or null.
        for (int i = 0; i < theList.size(); i++)
        {
            Object itemM = theList.get(i);
            if (itemM instanceof SessionItemModel)
            {
                SessionItemModel si = (SessionItemModel) itemM;
                if (si.isActive())
                {
                    return si;
                }
            }
        }
        return null;
    }
    
    public boolean callControlKeyEvent(int id)
    {
        boolean handled = false;
        
        switch(id)
        {
        // Ids 3 and 4 try releasing the active call, id 2 toggles hold, and any other id goes to
        // super.
        case 3:     // fall through
        case 4:
            handled = releaseActiveCallInList();
            break;
        case 2:
            handled = processHoldKey();
            break;
        default:
            handled = super.callControlKeyEvent(id);
        }
        
        return handled;
    }
    
    // List handling is delegated to the search list.
    protected synchronized boolean clearFilter(boolean resetFiltered)
    {
        return searchList.clearFilter(resetFiltered);
    }
    
    protected synchronized void refilter()
    {
        refilter(true);
    }
    
    protected synchronized void refilter(boolean notifyListUpdate)
    {
        // This model's elements are removed before the search list rebuilds and, if asked,
        // notifies.
        removeAllElements();
        searchList.refilter(notifyListUpdate);
    }
    
    protected void addItem(ListItemModel item, int callHistoryList, String key, boolean refilter)
    {
        addItem(item, callHistoryList, key, refilter, null);
    }
    
    protected void addItem(ListItemModel item, int callHistoryList, String key, boolean refilter, String partition)
    {
        // Notifies only when refilter is true; the add paths in this class pass false.
        searchList.addItem(item, callHistoryList, key, refilter, partition);
        if (refilter)
        {
            notifyListUpdate();
        }
    }
    
    protected void clearUnFilteredList()
    {
        // Clears both the search list's storage and this model's displayed elements.
        searchList.clearUnFilteredList();
        super.removeAllElements();
    }
    
    protected void clearUnFilteredList(int listType)
    {
        searchList.clearUnFilteredList(listType);
        super.removeAllElements();
    }
    
    protected ListItemModel getItem(String key, int callHistoryList)
    {
        return searchList.getItem(key, callHistoryList);
    }
    
    protected String getFilterString()
    {
        return searchList.getFilter();
    }
    
    /**
     * Only show Subscription for recents list
     */
    public void addSubscriptions()
    {
        if (!isCallHistoryShow())
        {
            return;
        }
        
        if (blfSubscribeProxy != null && blfSubscribeProxy.isBlfEnabled())
        {
            int listSize = getSize();
            if (listSize == 0)
            {
                return;
            }

            // Starts the search list's update timer before subscribing.
            startUpdateListTimer();

            // A window of 4 rows from the first visible row (-1 meaning row 0) is widened by 4 on
            // each side. With size 20 and first visible row 6, rows 6–9 are visible, 2–13 are
            // subscribed, and 0–1 and 14–19 are unsubscribed. With size 3, rows 0–2 are all
            // subscribed.
            int startIndex = getFirstVisibleIndex();
            
            if (startIndex == -1)
            {
                startIndex = 0;
            }
            
            int endIndex = 0;
            
            int numVisible = 4;
            
            if (listSize < startIndex + numVisible)
            {
                endIndex = listSize-1;
            }
            else
            {
                endIndex = startIndex + numVisible - 1;
            }

            // Subscribe the visible items plus 4 buffers before and after, unsubscribe all others
            try
            {
                // Do subscriptions
                for (int i = startIndex- 4; i <= endIndex + 4 && i < listSize; ++i )
                {
                    // A RuntimeException, such as a failed cast, stops subscribing, but the
                    // unsubscribe loops below still run.
                    if (i >= 0)
                    {
                        BLFListItemModel item = (BLFListItemModel)getListItem(i);
                        blfSubscribeProxy.subscribeItem(item);
                    }
                }
            }
            catch (RuntimeException e)
            {
            }
            for (int i = 0; i < startIndex - 4; ++i)
            {
                BLFListItemModel item = (BLFListItemModel)getListItem(i);
                blfSubscribeProxy.unsubscribeItem(item);
            }
            for (int j = endIndex + 4 + 1; j < listSize; j++) 
            {
                BLFListItemModel item = (BLFListItemModel)getListItem(j);
                blfSubscribeProxy.unsubscribeItem(item);
            }
        }
    }
    
    private void updateItems()
    {
        // Without a view there is nothing to refresh.
        if (getView() == null)
        {
            return;
        }
        
        int startIndex = getFirstVisibleIndex();

        if (startIndex == -1)
        {
            startIndex = 0;
        }

        int endIndex = 0;
        int listSize = getSize();
        int numVisible = 4;
        if (listSize < startIndex + numVisible)
        {
            endIndex = listSize-1;
        }
        else
        {
            endIndex = startIndex + numVisible - 1;
        }
        
        // Uses the same window, clamped and with an exclusive end. Size 20 with first visible row
        // 6 gives updateListItems(2, 14); size 3 gives (0, 3).
        int start = startIndex - 4;
        int end = endIndex + 4 + 1;
        if (start < 0)
        {
            start = 0;
        }
        if (end > listSize)
        {
            end = listSize;
        }
        updateListItems(start, end);
    }
    
    protected void notifyListUpdate()
    {
        setList();    
        notifyUpdateToView(9);
        // The selection is clamped to the last row: size 3 with index 5 gives 2. An empty list
        // gives -1, and the selection is left unset.
        int index = getSelectedIndex();
        if (index >= getSize())
        {
            index = getSize() - 1;
        }
        if (index >= 0)
        {
            setSelectedIndex(index);
        }
    }
      
    public void update(Observable observerable, Object arg)
    {
        // Takes the new list and fixes the selection; while open it also refreshes the view and
        // subscribes newly listed BLF items.
        if ("replace_list".equals(arg))
        {
            setList();
            updateSelectedIndex();
            if (opened)
            {
                notifyUpdateToView(12);
                notifyUpdateToView(9);
                // subscribe BLF items that are newly in the list
                addSubscriptions();
            }
        }
        else if ("update_list".equals(arg))
        {
            // Soft keys are refreshed every time, the view only while open.
            setList();
            setDynamicFeatures(getFeatures());            
            if (opened)
            {
                notifyUpdateToView(12);
                notifyUpdateToView(8);
            }
        }
        else if ("reset_selected_index".equals(arg))
        {
            focusInputField(true);
        }
        else if (new Integer(13).equals(arg))
        {
            if (opened)
            {
                notifyUpdateToView(13);
            }
        }
        else if ("close_feature".equals(arg))
        {
            closeFeature(false, true);
        }
        else if ("update_onhook_timer".equals(arg))
        {
            if (isOnHookDialMode())
            {
                onHookTimer.setInterval(5 * 1000);
            }
        }
        else if ("replace_list".equals(arg))
        {
            notifyListUpdate();
        }
        else if ("update_list_items".equals(arg))
        {
            updateItems();
        }
        else if ("addSubscriptions".equals(arg))
        {
            addSubscriptions();
        }
    }
    
    protected Feature[] updateForeBackSoftkey(Feature[] labels)
    {
        // Returns the labels unchanged.
        return labels;
    }
    
    protected void collectPropertiesName()
    {
        super.collectPropertiesName();
        // Registers the two property names that handlePropertyChanged reacts to.
        propertyNames.add("device.sessionui.activefilter");
        propertyNames.add("device.settings.config.vendorconfig.showcallhistoryforselectedline");    
    }
    
    private void updateSelectedIndex()
    {
        int index = getSelectedIndex();
        if (index == -1)
        {
            return;
        }
        
        // An index equal to the size means the selected row is now past the end, so it steps back
        // one. If that leaves -1, focus moves to the input. Otherwise only the soft keys are
        // refreshed.
        if (index == getSize())
        {
            index--;
            // one line case
            if (index == -1)
            {
                focusInputField(true);
            }
            else
            {
                setSelectedIndex(index);
            }
        }
        else
        {
            setDynamicFeatures(getFeatures());
        }
    }
}
