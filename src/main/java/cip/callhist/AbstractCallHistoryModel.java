/*
 * Shows call history records (missed, received and placed) as a searchable list filtered by phone
 * line, and turns the selected record into a dial, details, edit-dial, flag or delete action.
 * initialize reads the provisioning and line-mode properties, looks up the ICallHistory service,
 * clears missed-call counters and has the CallHistoryList build the list. After that, resume,
 * pause and string messages from the list's observer callback keep the list, title, subtitle and
 * subscriptions current. The selected record, its disposition and a pending-delete flag are
 * static, so every instance shares them and child screens can read them through the static
 * getters. Each delete removes records from the CallHistoryProperty that matches their
 * disposition, then marks that property and its matching "cleared" property as changed; subclasses
 * supply the title, line label, default field and where the selection goes after a rebuild or a
 * delete.
 */
package cip.callhist;

import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.app.KeypadKey;
import cip.callagent.CallFeaturesProperty;
import cip.callagent.CallHistoryProperty;
import cip.callagent.CallHistoryProperty.CallHistoryItem;
import cip.callagent.CallPartyId;
import cip.callagent.LineProperty;
import cip.callui.CallUi;
import cip.cfg.DeviceLines;
import cip.comp.Component;
import cip.comp.ComponentFeature;
import cip.comp.EditDialFullDisplay;
import cip.comp.EditDialModel;
import cip.comp.InputItemModel;
import cip.comp.ListItemModel;
import cip.comp.SLAlertModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.dir.DialReservationIF;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.NoSuchPropertyException;
import cip.props.Property;
import cip.props.PropertyException;
import cip.sipcc.FeatureKeyHandler;
import cip.srch.SearchListModel;
import cip.sys.SystemManager;

import java.util.Enumeration;
import java.util.List;
import java.util.Observable;
import java.util.Vector;

/**
 * Implements the dial-reservation callbacks (callBusy, callComplete, callError, emptyStrDialed,
 * getInputFieldString) and listens to the spam-marking setting so its soft keys can be rebuilt.
 */
public abstract class AbstractCallHistoryModel extends SearchListModel
    implements DialReservationIF, IPropertyListener
{
    /**
     * Cached result of isLineAvailable(); isRegistered() only reads it, so it changes only when
     * isLineAvailable runs (activate, initialize, resumeMe, activeFilterChanged). It is static and
     * so shared by all instances.
     */
    private static boolean isReg = false;

    /**
     * True when only missed calls are shown; initialize loads it from
     * device.callhist.missedcallonly, and updateCallHistory may force it when provisioning leaves
     * only one choice.
     */
    protected static boolean missedCallsOnly;

    private BooleanProperty missedCallsProvProp = null;

    private BooleanProperty placedCallsProvProp = null;

    private BooleanProperty receivedCallsProvProp = null;

    private CallFeaturesProperty callFeaturesProp = null;

    /**
     * List entry last reported by onItemSelected; updateData sets it back to null when the list
     * empties or the sequence is -1.
     */
    private CallHistoryItemModel selectedDirItem = null;

    /**
     * Record behind the selected entry, shared statically; when it is null, the default action,
     * nav keys, details and CALL all do nothing.
     */
    private static CallHistoryItem selectedCall = null;

    /**
     * Disposition of the selected record, using the mapping seen in deleteCallRecord: 0 missed, 1
     * received, 2 placed. The dial-string helpers branch on it, and a grouped delete overwrites it
     * with each item's disposition in turn.
     */
    private static int selectedCallHistory = 0;

    /**
     * Set by deleteSelectedCall() and consumed once by the next childRemoved, which then deletes
     * the selected record.
     */
    private static boolean deleteCall = false;

    /**
     * The three history properties are assigned only in the uncached branch of initialize, and the
     * delete methods write through them.
     */
    private CallHistoryProperty missedHistory;

    private CallHistoryProperty placedHistory;

    private CallHistoryProperty receivedHistory;

    private BooleanProperty missedCallOnlyProp;

    protected BooleanProperty lineModeProperty;

    private ICallHistory iCallHistory;

    /**
     * When true, the next updateCallHistory rebuilds the list with prepareList instead of only
     * refiltering it or notifying the view.
     */
    private boolean isUpdateNeeded = false;

    /**
     * Allows one dial from openCall per opening of the screen; dispose clears it.
     */
    private boolean isDialingInProgress = false;

    /**
     * Line filter the list was last built or refiltered for; a mismatch with
     * getCurrentLineFilter() triggers a refilter in updateCallHistory and closes children in
     * pauseMe.
     */
    private int currentSelectedLine = 0;

    /**
     * Filter returned in line mode; 0 means all lines, which makes getCurrentDN return "" and
     * makes clearMissedCallCount clear every line.
     */
    private int userSelectedLine = 0;

    /**
     * The "no line" alert that is currently open; while it is non-null, popAlert does not open a
     * second one.
     */
    private SLAlertModel alertModel = null;

    /**
     * DN of the filtered line, recorded while registered; resetPopulateNeeded compares it with the
     * current DN to decide whether to rebuild.
     */
    private String oldDN = "";

    /**
     * Source of the displayed entries; the constructor registers it as the search list, and it
     * notifies this model through update().
     */
    protected CallHistoryList callHistoryList = new CallHistoryList(1);



    //---------------abstract methods:---------------
    public abstract String getLineLabel();

    protected abstract void updateTitle();

    /**
     * Called after the list has handled MISSEDCALL or ALL_CALLS, with true for MISSEDCALL and
     * false for ALL_CALLS.
     */
    protected abstract void toggleDispositions(boolean missedOnly);

    /**
     * Called at the end of both delete paths, after the list and the properties have been updated.
     */
    protected abstract void updateSelectedAfterDelete();

    /**
     * Called when the list posts "set_selected_index".
     */
    protected abstract void updateSelectAfterPopulate();

    /**
     * Called by initialize before any property is read.
     */
    protected abstract void setDefaultField();
    //--------------end abstract methods-------------


    protected AbstractCallHistoryModel()
    {
        // The list is registered as the search list before anything else uses it.
        super("CallHistoryList");
        setSearchList(callHistoryList);
        // Caching makes initialize take the short path once the list is populated, and makes
        // dispose keep the list and its observer rather than dispose of them.
        this.isModelCached = true;
        // Read here and read again in initialize if the lookup returned null.
        lineModeProperty = (BooleanProperty) 
            SystemManager.getPropertyManager().getProperty(
            "device.settings.config.vendorconfig.linemode");
    }

    protected void activate()
    {
        super.activate();
        // isLineAvailable also refreshes isReg, so the alert state and isRegistered() agree from
        // the first activation.
        if (!isLineAvailable()) {
            popAlert();
        }
    }

    protected void activated(int i)
    {
        super.activated(i);
        // dispose sets this back to false in cached mode.
        callHistoryList.setOpened(true);
    }

    protected void initialize()
    {
        super.initialize();
        // Runs before the missed-only flag and the provisioning properties are read.
        setDefaultField();
        missedCallOnlyProp = (BooleanProperty) SystemManager.getPropertyManager()
            .getProperty("device.callhist.missedcallonly");
        missedCallsOnly = missedCallOnlyProp.getValue();
        missedCallsProvProp  = (BooleanProperty) 
                Property.getProperty("device.callhist.missedcallsprovisioned");
        placedCallsProvProp  = (BooleanProperty) 
                Property.getProperty("device.callhist.placedcallsprovisioned");
        receivedCallsProvProp = (BooleanProperty) 
                Property.getProperty("device.callhist.receivedcallsprovisioned");
        // The listener is removed in dispose; propertyChanged rebuilds the soft keys when this
        // setting changes.
        SystemManager.getPropertyManager().addListener(this, 
            "device.settings.config.vendorconfig.markspamcall");

        if (lineModeProperty == null) {
            lineModeProperty = (BooleanProperty) SystemManager.getPropertyManager().getProperty(
            "device.settings.config.vendorconfig.linemode");
        }
        // Must run before getCurrentDN and before the isRegistered() check below, both of which
        // depend on the line state.
        isReg = isLineAvailable();
        // ==========Save the active DN as default filter==========
        oldDN = getCurrentDN();

        // The interface Class is loaded lazily into the static iCallHistoryClass by loadClass on
        // first use; both arguments resolve to that same cached Class.
        iCallHistory = (ICallHistory) 
            SystemManager.getService(iCallHistoryClass == null ? 
                (iCallHistoryClass = loadClass("cip.callhist.ICallHistory")) :
                    iCallHistoryClass).getInterface(
            iCallHistoryClass == null ? (iCallHistoryClass = loadClass(
                "cip.callhist.ICallHistory")) : iCallHistoryClass);

        // A cached model whose list is already built only resets the input mode and refreshes with
        // subscriptions; the history and feature fields keep what the first uncached initialize
        // assigned.
        if (isModelCached && isListPopulated) {
            setInputMode(callHistoryList.resetInputKate());
            updateCallHistory(true);
        }
        else {
            missedHistory = CallHistoryProperty.getCallHistoryProperty("device.calls.missed");
            placedHistory = CallHistoryProperty.getCallHistoryProperty("device.calls.placed");
            receivedHistory = CallHistoryProperty.getCallHistoryProperty("device.calls.received");

            callFeaturesProp = (CallFeaturesProperty) SystemManager.getPropertyManager().getProperty(
            "device.callagent.callfeaturesenabled");
            setTitle(getMainTitle());
            setSubTitle(getLineLabel());
            //We need to monitor call history changes
            callHistoryList.addObserver(this);
            // Without a registered line the list is not built here; updateCallHistory later clears
            // it and flags a rebuild.
            if (isRegistered()) {
                
                // For all phones.
                    currentSelectedLine = getCurrentLineFilter();

                // Missed counters for the filtered line, and for other lines sharing its DN, are
                // cleared before the list is built.
                clearMissedCallCount(currentSelectedLine);
                clearSameDnRelatedMissedCallCount(currentSelectedLine);

                callHistoryList.prepareList(this, false);
                isListPopulated = true;
                isUpdateNeeded = false;
                // Passing true asks for subscriptions for the newly built entries; the resume path
                // passes false through updateCallHistoryChange.
                addSubscriptions(true);
            }
        }
    }

    private void clearSameDnRelatedMissedCallCount(int selectedLine) {
        LineProperty activeLineProperty = null;
        LineProperty lineProperty;
        int lineType;
        String activeDN;
        Enumeration lines = null;

        try {
            lines = SystemManager.getPropertyManager().getProperties("device.callagent.lines.*");
            activeLineProperty = (LineProperty) Property.getProperty(
                LineProperty.createPropertyName(selectedLine));
        }
        catch (PropertyException ex) {
        }
        // A PropertyException or a missing selected line property leaves one of these null, and
        // then nothing is cleared.
        if (lines == null || activeLineProperty == null) {
            return;
        }

        activeDN = activeLineProperty.getDn();
        while (lines.hasMoreElements()) {
            lineProperty = (LineProperty) lines.nextElement();
            lineType = lineProperty.getLineType();
            if (lineType == 1 || lineType == 3) {
                // Skips lines with another DN and the selected line itself.
                if (!lineProperty.getDn().equals(activeDN) ||
                        lineProperty.getInstance() == selectedLine) {
                    continue;
                }
                clearMissedCallCount(lineProperty.getInstance());
            }
        }
    }

    private void clearMissedCallCount(int iline) {
        if (iline == 0) {
            // Only in line mode are the missed call counts of all lines cleared.

            if (lineModeProperty == null || !lineModeProperty.getValue()) {
                return;
            }
            for (int i = 1; i <= DeviceLines.getEffectiveLineFeatureCount(); i++) {
                iCallHistory.clearMissedCallCount(i);
            }
        }
        else {
            iCallHistory.clearMissedCallCount(iline);
        }
    }

    protected void dispose()
    {
        // Re-enables openCall for the next time the screen is opened.
        isDialingInProgress = false;
        if (alertModel != null) {
            removeChild(alertModel);
            alertModel = null;
        }
        // A cached model keeps its list: it clears the search text, and if clearing the filter
        // changed the list, it flags a full rebuild for the next update.
        if (isModelCached) {
            inputField.setData("");
            inputField.setCursorPosition(0);
            if (callHistoryList.clearFilter(true)) {
                isUpdateNeeded = true;
            }
            callHistoryList.setOpened(false);
            opened = false;
        }
        else {
            // An uncached model detaches from the list and disposes of it.
            callHistoryList.deleteObserver(this);
            callHistoryList.dispose();
        }
        SystemManager.
            getPropertyManager().removeListener(this, "device.settings.config.vendorconfig.markspamcall");

        super.dispose();
    }

    /**
     * Returns the DN of the line given by getCurrentLineFilter(). Filter 0 (all lines), a negative
     * filter or a missing line property all give "".
     */
    private String getCurrentDN() {
        // userSelectedLine switching logic is embedded:
        // For mono line, always check the primary line property;
        // For mulit lines, check the userSelectedLine value;
        int filter;
        filter = getCurrentLineFilter();
        String defaultValue = "";

        LineProperty curLine;
        if (filter > 0) {
            try {
                curLine = (LineProperty) Property.getProperty(
                    LineProperty.createPropertyName(filter));

                defaultValue = curLine.getDn();
            }
            catch (NoSuchPropertyException npe) {
                defaultValue = "";
            }
        }

        return defaultValue;
    }

    public int getCurrentLineFilter() {
        // If linemode is enabled, return the user selected line;
        // otherwise return the line to dial with.
        if (lineModeProperty != null && lineModeProperty.getValue()) {
            return userSelectedLine;
        }
        userSelectedLine = 1;

        return CallUi.getCallUIModel().getLineIndexToDialWith();
    }

    /**
     * Only affects the result of getCurrentLineFilter while line mode is on.
     */
    protected void setSelectedLineFilter(int currentLine) {
        userSelectedLine = currentLine;
    }

    /**
     * Filter 0 is the all-lines view used by getCurrentDN and clearMissedCallCount.
     */
    public void setAllLinesCallHistoryDisplay() {
        setSelectedLineFilter(0);
    }

    // --------------------------------------------------------------------------
    private void setPopulateNeeded() {
        // Triggered by the list's "set_list_update_needed" message; it is acted on at the next
        // updateCallHistory.
        isUpdateNeeded = true;
    }

    protected void onItemSelected(ListItemModel model)
    {
        // The entry, its record and its disposition are stored before getDialString runs, because
        // that method reads all three.
        selectedDirItem = (CallHistoryItemModel)getSelectedEntry();
        if (selectedDirItem == null) {
            return;
        }
        selectedCall = selectedDirItem.getCallHistoryItem();
        
        //Save the disposition of the item selected.
        selectedCallHistory = selectedDirItem.getDisposition();
        // With no record, the entry and disposition stay set but the dial string is not pushed,
        // and the dial actions stay disabled.
        if (selectedCall == null) {
            return;
        }
        if (dialerReservation != null) {
            // A paused reservation is re-armed only when the app has focus and this list is the
            // focused component, so an open child screen keeps it paused.
            if (dialerReservation.isPaused() && getApplicationProxy().isAppInFocus() &&
                    getApplicationProxy().getTheFocusComponent() == this) {
                dialerReservation.register();
                dialerReservation.resume();
            }
            dialerReservation.setDialString(getDialString());
        }
    }

    protected boolean isCallEnable()
    {
        String dialString;
        boolean isAllowCall;

        dialString = getDialString();
        // In CCM mode 0, a missing dial string or one containing '@' (such as user@host) depends
        // only on the call-features flag. Otherwise a selected entry with a non-empty DN is also
        // required.
        if (FeatureKeyHandler.getInstance().getCcmMode() == 0
                && (dialString == null || dialString.indexOf('@') >= 0)) {
            // callFeaturesProp is assigned only in the uncached branch of initialize.
            isAllowCall = callFeaturesProp.getValue();
        }
        else {
            isAllowCall = callFeaturesProp.getValue() && selectedDirItem != null && 
                selectedDirItem.getDn().length() > 0;
        }

        return isAllowCall;
    }

    protected void updateData(Object data, int sequence) {
        if(!isRegistered()) {
            return;
        }
        if (dialerReservation != null) {
            dialerReservation.setDialString(getDialString());
        }

        // A sequence of -1 or an empty list drops the selection, so the soft keys computed next do
        // not refer to a stale record.
        if (sequence == -1 || getSize() == 0) {
            selectedDirItem = null;
            selectedCall = null;
        }
        setDynamicFeatures(getFeatures());
    }

    protected void pauseMe()
    {
        if (!isInitialized()) {
            return;
        }
        if (dialerReservation != null) {
            dialerReservation.pause();
        }
        // The false argument is passed on unchanged; activeFilterChanged passes true when the line
        // is lost.
        blfSubscribeProxy.removeSubscriptions(false);
        super.pauseMe();

        // If the line filter changed while the screen was paused, the children opened for the old
        // filter are closed.
        if (currentSelectedLine != getCurrentLineFilter()) {
            closeCallHistChildren();
        }
    }

    /**
     * Asks each child that implements CallHistoryExitIf to close itself; other children stay open,
     * and the loop stops at the first null element.
     */
    public void closeCallHistChildren() {
        Enumeration children;
        SLComponentModel childelement;
        CallHistoryExitIf exitModel;

        children = getChildren();
        while (children.hasMoreElements()) {
            childelement = (SLComponentModel)children.nextElement();
            if (childelement == null) {
                break;
            }
            if (childelement instanceof CallHistoryExitIf) {
                exitModel = (CallHistoryExitIf)childelement;
                exitModel.performExitAction();
            }
        }
    }

    protected void updateCallHistory(boolean isSubcribe) {
        // Update the labels in the smart list of the call history
        if (!isRegistered()) {
            // Without a registered line the list is emptied and a full rebuild is flagged for when
            // registration returns.
            callHistoryList.clearUnFilteredList();
            isUpdateNeeded = true;

            return;
        }

        callHistoryList.updateMissedCallsAttributes();
        clearMissedCallCount(getCurrentLineFilter());
        clearSameDnRelatedMissedCallCount(getCurrentLineFilter());

        // If missed calls and at least one other kind are provisioned, the user's stored choice is
        // kept. Otherwise the choice is forced: missed provisioned alone gives true, and missed
        // not provisioned gives false.
        if (missedCallsProvProp.getValue() && (placedCallsProvProp.getValue() ||
                receivedCallsProvProp.getValue())) {
            missedCallsOnly = missedCallOnlyProp.getValue();
        }
        else {
            if (!missedCallsProvProp.getValue()) {
                missedCallsOnly = false;
            }
            else {
                missedCallsOnly = true;
            }
            // Writes the forced value back so the stored setting matches what is shown.
            missedCallOnlyProp.setValue(missedCallsOnly);
        }

        updateTitle();
        setSubTitle(getLineLabel());
        // Rebuild when flagged; otherwise refilter if the line filter moved; otherwise only tell
        // the view to redraw.
        if (isUpdateNeeded) {
            callHistoryList.prepareList(this, false);
            isListPopulated = true;
            isUpdateNeeded = false;
            currentSelectedLine = getCurrentLineFilter();
        }
        else if (currentSelectedLine != getCurrentLineFilter()) {
            currentSelectedLine = getCurrentLineFilter();
            callHistoryList.refilter();
        }
        else {
            notifyListUpdate();
        }

        addSubscriptions(isSubcribe);
    }

    protected void resumeMe()
    {
        // The dial reservation is re-armed only when no child screen is open.
        if (!hasChildren() && dialerReservation != null) {
            dialerReservation.register();
            dialerReservation.resume();
        }

        // Losing the line closes record-specific children before the alert opens; otherwise a
        // leftover alert is removed and the list refreshed.
        if (!isLineAvailable()) {
            closeCallHistChildren();
            popAlert();
        }
        else {
            if (alertModel != null) {
                removeChild(alertModel);
                alertModel = null;
            }
            updateCallHistoryChange();
        }

        super.resumeMe();
    }

    public void updateMe() {
        // Pauses the dial reservation, with no null check here.
        dialerReservation.pause();
    }

    private void openMultiLegDetailsDisplay()
    {
        Vector combinedCallsList;
        CallHistoryMultiLegModel multiLegModel;

        combinedCallsList = getCombinedCallsList();
        multiLegModel = new CallHistoryMultiLegModel(combinedCallsList);
        // The view is built only for the effect of its constructor, which pairs the model with the
        // display; the reference is not kept. The same pattern is used for every child screen
        // below.
        new SLComponentView(multiLegModel, new CallHistoryMultiLegFullDisplay(""));
        addChild(multiLegModel);
        openChild(multiLegModel.getName());
    }

    private Vector getCombinedCallsList() {
        CallHistoryCombinedCall groupedCall;
        Vector combinedCallsList;

        // getSelectedIndex() must be a valid position in the grouped list, whose entries hold the
        // calls combined into each row.
        groupedCall = 
            (CallHistoryCombinedCall)callHistoryList.getGroupedCallsList().get(getSelectedIndex());
        combinedCallsList = groupedCall.combinedCallsList;

        return combinedCallsList;
    }

    private void openEditDialDisplay()
    {
        String callerId;

        // Placed calls redial the called number. Otherwise the alternate calling number is
        // preferred (first caller id when there are several), falling back to the calling number
        // when it is "".
        if (selectedCallHistory == 2) {
            callerId = selectedCall.getCalledPartyNumber();
        }
        else {
            if (selectedCall.getCallerIdCount() > 1) {
                callerId = selectedCall.getAlternateCallingPartyNumber(0);
            }
            else {
                callerId = selectedCall.getAlternateCallingPartyNumber();
            }

            if (callerId.equals("")) {
                if (selectedCall.getCallerIdCount() > 1) {
                    callerId = selectedCall.getCallingPartyNumber(0);
                }
                else {
                    callerId = selectedCall.getCallingPartyNumber();
                }
            }
        }

        ComponentFeature feature = 
            new ComponentFeature(PhraseTags.getPhraseText(3996), true, 1, null);
        feature.setTitle(PhraseTags.getPhraseText(3996));
        EditDialModel editDialModel = new EditDialModel(feature, callerId);
        EditDialFullDisplay editDialFullDisplay = new EditDialFullDisplay("");
        new SLComponentView(editDialModel, editDialFullDisplay);
        addChild(editDialModel);
        openChild(editDialModel.getName());
    }

    private void openDetailsDisplay()
    {
        Vector combinedCallsList;
        CallHistoryDetailModel detailModel;

        combinedCallsList = getCombinedCallsList();
        // The count is formatted only for the debug trace.
        debug(
            (new StringBuffer()).append(
            "Number of elements in Details CombinedCallList for this entry:").
            append(combinedCallsList.size()).toString());

        detailModel = new CallHistoryDetailModel(combinedCallsList);
        new SLComponentView(detailModel, new CallHistoryDetailFullDisplay(""));
        addChild(detailModel);
        openChild(detailModel.getName());
    }

    private void openDeleteRecordAlert()
    {
        SLAlertModel recordsDeletelerfull;
        String sysmsg;

        // The confirmation text depends on whether the row groups more than one call.
        if (getCombinedCallsList().size() > 1) {
            sysmsg = PhraseTags.getPhraseText(4317);
        }
        else {
            sysmsg = PhraseTags.getPhraseText(3997);
        }

        recordsDeletelerfull = 
                new DeleteSingleRecordAlertModel(PhraseTags.getPhraseText(4389), sysmsg);

        new SLComponentView(recordsDeletelerfull, new SLFullDisplay(""));
        addChild(recordsDeletelerfull);
        openChild(recordsDeletelerfull.getName());
    }

    // Popup the alert when no line is available for the call history.
    private void popAlert()
    {
        // Keeps a single alert open; the OK handler and the resume and filter paths reset the
        // field.
        if (alertModel != null) {
            return;
        }

        String alertTitle = PhraseTags.getPhraseText(4230);
        String alertMessage = PhraseTags.getPhraseText(4322);

        alertModel = new CallHistoryDeniedAlertModel(alertTitle, alertMessage);
        new SLComponentView(alertModel, new SLFullDisplay(""));
        addChild(alertModel);
        openChild(alertModel.getName());
    }

    /**
     * Confirmation for deleting the selected row; it also closes through performExitAction when
     * the parent closes its children.
     */
    private class DeleteSingleRecordAlertModel extends SLAlertModel implements CallHistoryExitIf
    {
        public DeleteSingleRecordAlertModel(String title, String message)
        {
            super(title, message, true);
        }

        public void performExitAction()
        {
            removeMe();
        }

        protected Feature[] getFeatures()
        {
            Feature[] newFeatures;

            // Slot 0 is left empty, slot 1 cancels and slot 2 deletes.
            newFeatures = new Feature[3];
            newFeatures[0] = null;
            newFeatures[1] = Features.createApplicationFeature(Features.CANCEL);
            newFeatures[1].setMode(0);
            newFeatures[2] = 
                Features.createApplicationFeature(Features.DELETE, 0, 2);

            return newFeatures;
        }

        protected void featureInvoked(Feature newFeature, int sequence)
        {
            if (newFeature.getData().equals(Features.CANCEL)) {
                removeMe();
            }
            else if (newFeature.getData().equals(Features.DELETE)) {
                // Deletes while the alert is still a child, then closes it.
                deleteCallRecord();
                removeMe();
            }
        }
    }

    public void openDeleteAllCallsAlert()
    {
        String message;
        SLAlertModel model;
        SLFullDisplay display;

        // The confirmation text differs between the missed-only view and the all-calls view.
        if (!missedCallsOnly) {
            message = PhraseTags.getPhraseText(4153);
        }
        else {
            message = PhraseTags.getPhraseText(4154);
        }
        display = new SLFullDisplay("");
        model = new DeleteAllRecordsAlertModel(PhraseTags.getPhraseText(1349), message);
        new SLComponentView(model, display);
        addChild(model);
        openChild(model.getName());
    }

    private class DeleteAllRecordsAlertModel extends SLAlertModel implements CallHistoryExitIf
    {
        public DeleteAllRecordsAlertModel(String title, String message)
        {
            super(title, message, true);
        }

        public void performExitAction()
        {
            removeMe();
        }

        protected Feature[] getFeatures()
        {
            Feature[] feat;

            feat = new Feature[3];
            feat[0] = null;
            feat[1] = Features.createApplicationFeature(Features.CANCEL);
            feat[1].setMode(0);
            feat[2] = 
                Features.createApplicationFeature(Features.DELETE, 0, 2);

            return feat;
        }

        protected void featureInvoked(Feature newFeature, int sequence)
        {
            if (newFeature.getData().equals(Features.CANCEL)) {
                removeMe();
            }
            else if (newFeature.getData().equals(Features.DELETE)) {
            	// Here the alert is closed first, then the records are deleted.
            	removeMe();
                deleteAllCallRecordsOneLine();
            }
        }
    }

    private class CallHistoryDeniedAlertModel extends SLAlertModel
    {
        public CallHistoryDeniedAlertModel(String title, String message)
        {
            super(title, message);
        }

        protected Feature[] getFeatures()
        {
            Feature[] newFeatures;

            // Only the OK key is offered, so the user can only dismiss the alert, which closes the
            // app.
            newFeatures = new Feature[3];
            newFeatures[0] = null;
            newFeatures[1] = Features.createApplicationFeature(Features.OK);
            newFeatures[1].setMode(0);

            return newFeatures;
        }

        /**
         * Empty, so the default action does not dismiss the alert.
         */
        public void performDefaultAction() {
        }

        protected void featureInvoked(Feature newFeature, int sequence)
        {
            if (newFeature.getData().equals(Features.OK)) {
                removeMe();
                getApplicationProxy().requestCloseApp(IApplicationListener.ActiveStateChangeCause.EXIT_INACTIVE);
                // Cleared after the app close is requested, so a later popAlert can open a new
                // alert.
                alertModel = null;
            }
        }
    }

    /**
     * Deletes the selected row from the properties and the list. A grouped row (more than one
     * combined call) removes every combined call, each from the property for its own disposition;
     * a single row removes selectedCall using the selected entry's disposition.
     */
    private void deleteCallRecord()
    {
        boolean updateMissed;
        boolean updateReceived;
        boolean updatePlaced;
        int index;
        CallHistoryProperty property = null;
        CallHistoryItemModel curCallHistoryItem = null;

        updateMissed = false;
        updateReceived = false;
        updatePlaced = false;
        index = getSelectedIndex();

        // If we have delete an item from group-dispaly of All Calls, we'll
        // Need to delete all of the combined calls from history property:
        Vector combinedCallsList;
        int listSize;
        combinedCallsList = getCombinedCallsList();
        listSize = combinedCallsList.size();
        if (listSize > 1) {
        	Vector deletedCallsList = new Vector();
            for (int i = 0; i < listSize; i++) {
                curCallHistoryItem = (CallHistoryItemModel)combinedCallsList.get(i);
                // The static disposition is overwritten per item, so after the loop it holds the
                // last item's value.
                selectedCallHistory = curCallHistoryItem.getDisposition();

                if (selectedCallHistory == 0) {
                    updateMissed = true;
                    property = missedHistory;
                }
                else if (selectedCallHistory == 1) {
                    updateReceived = true;
                    property = receivedHistory;
                }
                else if (selectedCallHistory == 2) {
                    updatePlaced = true;
                    property = placedHistory;
                }
                else {
                    // A disposition outside 0 to 2 ends the method at once: calls already removed
                    // stay removed, and no change is signalled.
                    return;
                }

                property.removeCallFromHistory(curCallHistoryItem.getCallHistoryItem(), false);
                deletedCallsList.add(curCallHistoryItem);
                blfSubscribeProxy.unsubscribeItem(curCallHistoryItem);
            }

            // The grouped items are removed from the list together after the loop.
            callHistoryList.removeGroupedItems(deletedCallsList);
        }
        else {
        	// A list size of 0 leaves the item null, so only the record removal and removeItem act
        	// for a single row.
        	if (listSize == 1) {
        		curCallHistoryItem = (CallHistoryItemModel)combinedCallsList.get(0);
        	}
            selectedCallHistory = selectedDirItem.getDisposition();

            if (selectedCallHistory == 0) {
                updateMissed = true;
                property = missedHistory;
            }
            else if (selectedCallHistory == 1) {
                updateReceived = true;
                property = receivedHistory;
            }
            else if (selectedCallHistory == 2) {
                updatePlaced = true;
                property = placedHistory;
            }
            else {
                return;
            }

            // Save index value;
            if (selectedCall != null) {
                // The index is read again just before removal and later passed to removeListItem.
                index = getSelectedIndex();
                property.removeCallFromHistory(selectedCall, false);

                if (curCallHistoryItem != null) {
                    blfSubscribeProxy.unsubscribeItem(curCallHistoryItem);
                }
            }

            callHistoryList.removeItem(selectedDirItem);
        }

        // Each affected property is marked changed once, together with its matching "cleared"
        // property, after all removals.
        if (updateMissed) {
            missedHistory.setPropertyChanged();
            SystemManager.getPropertyManager().
                getProperty("device.callhist.missedcallscleared").
                setPropertyChanged();
        }

        if (updateReceived) {
            receivedHistory.setPropertyChanged();
            SystemManager.getPropertyManager().
                getProperty("device.callhist.receivedcallscleared").
                setPropertyChanged();
        }

        if (updatePlaced) {
            placedHistory.setPropertyChanged();
            SystemManager.getPropertyManager().
                getProperty("device.callhist.placedcallscleared").
                setPropertyChanged();
        }

        // property is non-null whenever a known disposition was seen.
        if (property != null) {
            removeListItem(curCallHistoryItem, true, index);
        }
        updateSelectedAfterDelete();
    }

    /**
     * Removes every entry in the current filtered view: each record leaves its property silently,
     * each entry leaves the list without a notification, and then one change signal per affected
     * property and one refilter follow.
     */
    private void deleteAllCallRecordsOneLine() {
        List list = null;
        boolean updateReceived;
        boolean updateMissed;
        boolean updatePlaced;

        list = callHistoryList.getFilteredList("");
        debug((new StringBuffer()).append("Perform deleteAllCallRecordsOneLine(), totalCalls=").
                append(list.size()).toString());
        updateReceived = false;
        updateMissed = false;
        updatePlaced = false;

        for (int i = 0; i < list.size(); i++) {
            CallHistoryItemModel callHistoryItemModel = (CallHistoryItemModel)list.get(i);
            CallHistoryItem item = callHistoryItemModel.getCallHistoryItem();

            // An entry with no record is only removed from the list.
            if (item != null) {
                int disposition = callHistoryItemModel.getDisposition();
                CallHistoryProperty property = null;

                if (disposition == 0) {
                    property = missedHistory;
                    updateMissed = true;
                }
                else if (disposition == 1) {
                    property = receivedHistory;
                    updateReceived = true;
                }
                else if (disposition == 2) {
                    property = placedHistory;
                    updatePlaced = true;
                }

                if (property != null) {
                    property.removeCallFromHistorySilently(item);
                }
            }
            // The false argument defers list updates until the refilter below.
            callHistoryList.removeItem(callHistoryItemModel, false);
            debug((new StringBuffer()).append("Remove item from call history list: ").
                append(callHistoryItemModel.getCallHistoryItem().getCallReference()).toString());
        }

        if (updateMissed) {
            missedHistory.setPropertyChanged();
            SystemManager.getPropertyManager().
                getProperty("device.callhist.missedcallscleared").
                setPropertyChanged();
        }
        if (updateReceived) {
            receivedHistory.setPropertyChanged();
            SystemManager.getPropertyManager().
                getProperty("device.callhist.receivedcallscleared").
                setPropertyChanged();
        }
        if (updatePlaced) {
            placedHistory.setPropertyChanged();
            SystemManager.getPropertyManager().
                getProperty("device.callhist.placedcallscleared").
                setPropertyChanged();
        }
        // A single refilter after the batch rebuilds the view once.
        callHistoryList.refilter();

        updateSelectedAfterDelete();
    }

    public void deleteAllCallRecordsAllLines() {
        // Empties the list, clears all three history properties, then refilters.
        callHistoryList.clearUnFilteredList();
        clearCallHistory();
        callHistoryList.refilter();
    }

    /**
     * Static so it can be called without a screen; it clears missed, received and placed history
     * and signals each matching "cleared" property.
     */
    public static void clearCallHistory() {
        CallHistoryProperty.getCallHistoryProperty("device.calls.missed").
            clear();
        SystemManager.getPropertyManager().
            getProperty("device.callhist.missedcallscleared").
            setPropertyChanged(true);
        CallHistoryProperty.getCallHistoryProperty("device.calls.received").
            clear();
        SystemManager.getPropertyManager().
            getProperty("device.callhist.receivedcallscleared").
            setPropertyChanged(true);
        CallHistoryProperty.getCallHistoryProperty("device.calls.placed").
            clear();
        SystemManager.getPropertyManager().
            getProperty("device.callhist.placedcallscleared").
            setPropertyChanged();
    }

    public static void deleteSelectedCall()
    {
        // The deletion runs in childRemoved, once the child that called this is removed.
        deleteCall = true;
    }

    /**
     * Builds the string to dial for the selection. For a placed call it uses the called URI when
     * the call was dialed by URI and the URI is non-empty, and the called number otherwise. For
     * other calls it uses the calling number (alternate first, leg 0 for multi-leg) with the
     * calling URI, formatted through CallPartyId.
     */
    private String getDialString()
    {
        String dialString = "";
        String calledPartyNumber = "";
        String calledPartyUri = "";

        if (getSelectedEntry() == null) {
            return dialString;
        } 
    	
        if (selectedCallHistory == 2) {
            calledPartyNumber = selectedCall.getCalledPartyNumber();

            calledPartyUri = selectedCall.getCalledPartyUri();
            // For example, a placed call marked dial-by-URI but with an empty URI dials the
            // number.
            if (!selectedCall.isDialByUri() || calledPartyUri.length() <= 0) {
                dialString = calledPartyNumber;
            }
            else {
                dialString = calledPartyUri;
            }
        }
        else {
            String callingPartyNumberTmp;
            String callingPartyDNTmp;

            if (multiLegCall(selectedCall)) {
                callingPartyNumberTmp = selectedCall.getAlternateCallingPartyNumber(0);
                if (callingPartyNumberTmp.length() <= 0) {
                    callingPartyNumberTmp = selectedCall.getCallingPartyNumber(0);
                }
                callingPartyDNTmp = selectedCall.getCallingPartyUri(0);
            }
            else {
                callingPartyNumberTmp = selectedCall.getAlternateCallingPartyNumber();
                if (callingPartyNumberTmp.length() <= 0) {
                    callingPartyNumberTmp = selectedCall.getCallingPartyNumber();
                }
                callingPartyDNTmp = selectedCall.getCallingPartyUri();
            }
            // For received and missed calls this holds the calling number, which the CCM override
            // below uses.
            calledPartyNumber = callingPartyNumberTmp;

            CallPartyId callParty = 
                new CallPartyId("", callingPartyNumberTmp, "", callingPartyDNTmp);
            dialString = callParty.getCallPartyDisplay();
        }

        debug(" isRemote=" + selectedCall.isRemote() + " selectedDirItem= ");
        // In any CCM mode other than 0, the plain number replaces the display form or URI.
        if (FeatureKeyHandler.getInstance().getCcmMode() != 0) {
            dialString = calledPartyNumber;
        }

        return dialString;
    }

    /**
     * Picks the number the same way as getDialString, but returns CallPartyId's number form and
     * has no CCM override; openFlagWindow uses it.
     */
    private String getDialDN()
    {
        String dialDN = "";
        String calledPartyNumber = "";
        String calledPartyUri = "";

        if (getSelectedEntry() == null) {
            return dialDN;
        }
        if (selectedCallHistory == 2) {
            calledPartyNumber = selectedCall.getCalledPartyNumber();

            calledPartyUri = selectedCall.getCalledPartyUri();
            if (!selectedCall.isDialByUri() || calledPartyUri.length() <= 0) {
                dialDN = calledPartyNumber;
            }
            else {
                dialDN = calledPartyUri;
            }
        }
        else {
            String callingPartyNumberTmp;
            String callingPartyDNTmp;

            if (multiLegCall(selectedCall)) {
                callingPartyNumberTmp = selectedCall.getAlternateCallingPartyNumber(0);
                if (callingPartyNumberTmp.length() <= 0) {
                    callingPartyNumberTmp = selectedCall.getCallingPartyNumber(0);
                }
                callingPartyDNTmp = selectedCall.getCallingPartyUri(0);
            }
            else {
                callingPartyNumberTmp = selectedCall.getAlternateCallingPartyNumber();
                if (callingPartyNumberTmp.length() <= 0) {
                    callingPartyNumberTmp = selectedCall.getCallingPartyNumber();
                }
                callingPartyDNTmp = selectedCall.getCallingPartyUri();
            }

            CallPartyId callParty = 
                new CallPartyId("", callingPartyNumberTmp, "", callingPartyDNTmp);
            dialDN = callParty.getCallPartyNumber();
        }

        return dialDN;
    }

    private void openCall()
    {
        String dialString;
        int lineIndex;

        // Dials on the line chosen by the call UI, not on the history filter line; the guard
        // allows one dial until dispose.
        if (!isDialingInProgress) {
            lineIndex = CallUi.getCallUIModel().getLineIndexToDialWith();
            dialString = getDialString();
            dialerReservation.dialEnblocOnLine(lineIndex, dialString);
            isDialingInProgress = true;
        }
    }

    public void performDefaultAction()
    {
        // Without a selected record, or when isCallEnable fails, the default action does nothing.
        if (this.selectedCall == null) {
            return;
        }

        if (isCallEnable()) {
            openCall();
        } 
    }

    public void handleNavKeyAction(KeypadKey key) {
        if (this.selectedCall == null) {
            return;
        }
        // Any nav key opens details, but only when the list holds focus.
        if (getView().getModel().getFocusElement() == "LIST") {
        	if (multiLegCall(this.selectedCall)) {
        		openMultiLegDetailsDisplay();
        	} else {
        		openDetailsDisplay();
        	}
        }
    }

    private boolean multiLegCall(CallHistoryItem call)
    {
        // A call with exactly two caller ids is a multi-leg call
        return (call.getCallerIdCount() == 2);
    }

    public static CallHistoryItem getSelectedCall()
    {
        // Static so child screens such as details and flag menus can read the current selection.
        return selectedCall;
    }

    public static int getSelectedCallHistory()
    {
        return selectedCallHistory;
    }

    public CallHistoryProperty getCallHistoryProperty(int disposition, boolean isMerge)
    {
        return callHistoryList.getCallHistoryProperty(disposition, isMerge);
    }

    protected void featureInvoked(Feature feature, int i)
    {
        // Dispatches on the feature's data key; keys not listed are ignored.
        if (feature.getData().equals(Features.EXIT)) {
            getApplicationProxy().requestCloseApp(IApplicationListener.ActiveStateChangeCause.EXIT_INACTIVE);
        }
        else if (feature.getData().equals(Features.BACK)) {
            removeMe();
        }
        else if (feature.getData().equals(Features.SINGLEDETAILS)) {
            // Details open only with a selection, and multi-leg records get their own screen.
            if (selectedCall != null) {
            	if (multiLegCall(selectedCall)) {
            		openMultiLegDetailsDisplay();
            	} else {
            		openDetailsDisplay();
            	}
            	
            }
        }
        else if (feature.getData().equals(Features.DELETE)) {
            openDeleteRecordAlert();
        }
        else if (feature.getData().equals(Features.EDIT_DIAL)) {
            openEditDialDisplay();

        }
        else if (feature.getData().equals(Features.FLAG_CALL)) {
            openFlagWindow();
        }
        else if (feature.getData().equals(Features.CLEAR_LIST)) {
            openDeleteAllCallsAlert();
        }
        else if (feature.getData().equals(Features.MISSEDCALL)
                || feature.getData().equals(Features.ALL_CALLS)) {
            // The list applies the missed or all filter first, then the subclass updates its
            // dispositions.
            callHistoryList.featureInvoked(feature, i);
            toggleDispositions(feature.getData().equals(Features.MISSEDCALL));
        }
        else if (feature.getData().equals(Features.CALL) && this.selectedCall != null) {
            openCall();
        }
    }

    public void childRemoved(String child)
    {
        // A pending delete set through deleteSelectedCall runs once, before the base class handles
        // the removal.
        if (deleteCall) {
            deleteCall = false;
            deleteCallRecord();
        }
        super.childRemoved(child);
    }

    /**
     * Reacts to the list's "change_active_filter" message by rechecking registration and the DN,
     * then, when visible, showing or removing the no-line alert.
     */
    private void activeFilterChanged() {
    	// Called for its side effect of refreshing isReg; the return value is not needed.
    	isLineAvailable();
    	if (isRegistered()) {
        	resetPopulateNeeded();
    	}
        if (getApplicationProxy().isAppInFocus() && opened) {
            if (!isRegistered()) {
                closeCallHistChildren();
                blfSubscribeProxy.removeSubscriptions(true);
                popAlert();
            }
            else if (isRegistered() && alertModel != null) {
                removeChild(alertModel);
                alertModel = null;
                
                resetPopulateNeeded();
                updateCallHistoryChange();
            }
        }

        // oldDN is updated only while registered, so a DN change during an unregistered period is
        // still detected afterwards.
        if (isRegistered()) {
            oldDN = getCurrentDN();
        }
    }

    protected boolean isRegistered()
    {
        return isReg;
    }

    /**
     * If the filtered line's DN differs from oldDN, a rebuild is flagged and the filter resets to
     * 0 (all lines). For example, an oldDN of 5001 and a current DN of 5002 flag a rebuild.
     */
    private void resetPopulateNeeded() {

        String newDN = getCurrentDN();

        if (oldDN != null && !oldDN.equals(newDN)) {
        	isUpdateNeeded = true;
        	userSelectedLine = 0;
        }
    }

    private void updateCallHistoryChange() {
        // Refreshes without new subscriptions, then notifies the view twice.
        updateCallHistory(false);
        notifyUpdateToView(2);
        notifyUpdateToView(3);
    }

    protected String getMainTitle() {
        // The title text depends on the missed-only state.
        return (missedCallsOnly ? PhraseTags.getPhraseText(344) :
            PhraseTags.getPhraseText(1348));
    }

    /**
     * True only when the fully-registered flag is set, at least one line has type 1, and
     * getCurrentLineFilter() is not negative. A failed lookup of either property gives false, and
     * every result is stored in isReg.
     */
    protected boolean isLineAvailable() {
        Enumeration lines;
        boolean isActive;
        boolean isRegistered;

        try {
            lines = SystemManager.getPropertyManager().
                getProperties("device.callagent.lines.*");
        }
        catch (PropertyException ex) {
            isReg = false;
            return isReg;
        }

        try {
            isRegistered = 
                    ((BooleanProperty)SystemManager.getPropertyManager().
                    getProperty("device.settings.fullyregistered")).getValue();

        }
        catch (PropertyException ex) {
            isReg = false;
            return isReg;
        }

        isActive = false;
        if (lines != null) {
            while (lines.hasMoreElements()) {
                LineProperty line = (LineProperty)lines.nextElement();
                if (line.getLineType() == 1) {
                    isActive = true;
                    break;
                }
            }
        }
        isReg = isRegistered && isActive && getCurrentLineFilter() >= 0;
        return isReg;
    }

    protected void debug(String message) {
        // Forwards to the trace interface with "?" as the method name, only when DEBUG is enabled.
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(getClass().getName(), 
                "?", message);
        }
    }

    //-----------interface methods implementation:-----------
    protected SLComponentModel createChildModel(ListItemModel current)
    {
        // List entries get no automatic child screen; details, edit-dial, flag and delete screens
        // are opened explicitly.
        return null;
    }

    public void callBusy(Component comp)
    {
        removeMe();
    }

    public void callComplete()
    {
        // A completed call closes the app with the feature-inactive cause; busy and error only
        // close this screen.
        getApplicationProxy().requestCloseApp(IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
    }

    public void callError()
    {
        removeMe();
    }

    protected void setList()
    {
        // Replaces the base list's contents with the history list's current entries.
        theList.get().clear();
        theList.get().addAll(callHistoryList.getList());
    }

    protected void startUpdateListTimer()
    {
        callHistoryList.startUpdateListTimer();
    }

    //-----------alike observer methods:-----------
    public void update(Observable arg0, Object message)
    {
        String user_msg;

        // String messages posted by the history list are dispatched here; every message, string or
        // not, is still passed to the base class.
        if ((message instanceof String)) {
            user_msg = (String)message;
            if (user_msg.equals("set_selected_index")) {
                updateSelectAfterPopulate();
            }
            else if (user_msg.equals("set_list_update_needed")) {
            	setPopulateNeeded();
            }
            else if (user_msg.equals("update_callhistory")) {
                updateCallHistoryChange();
            }
            else if (user_msg.equals("close_children")) {
                closeCallHistChildren();
            }
            else if (user_msg.equals("change_active_filter")) {
            	activeFilterChanged();
            }
        }

        super.update(arg0, message);
    }

    //==Implements DialReservationIF==
    public void emptyStrDialed()
    {
        // The dialer reports an empty dial string, and the app closes.
        getApplicationProxy().requestCloseApp(IApplicationListener.ActiveStateChangeCause.EXIT_INACTIVE);
    }

    public String getInputFieldString()
    {
        InputItemModel data;

        // Returns "" when there is no input field or no data.
        String dataStr = "";
        data = getInputField();
        if (data != null && data.getData() != null) {
            dataStr = data.getData().toString();
        }

        return dataStr;
    }

    /**
     * Opens the flag-call menu for the selected record, replacing any existing menu instance.
     */
    public void openFlagWindow()
    {
        // try to retrieve the flag call menu(singleton)
        FlagCallMenu callMenu = FlagCallMenu.getInstance();
        String dialDN = getDialDN();
        // Requires the selected record to have at least one caller id.
        String callingName = selectedCall.callerId[0].callingPartyName;

        ComponentFeature component = 
            new ComponentFeature(PhraseTags.getPhraseText(5483), true, 1, null);
        component.setTitle(PhraseTags.getPhraseText(5483));

        // With no dial DN and a calling name equal to that phrase, the other party is chosen: the
        // calling number if it differs from the record DN, otherwise the called number if it
        // differs, otherwise null.
        if (dialDN.equals("")) {
            if (callingName.equals(PhraseTags.getPhraseText(152))) {
                String dn = selectedCall.getDn();
                String callingParty = selectedCall.getCallingPartyNumber();
                String calledParty = selectedCall.getCalledPartyNumber();
                dialDN = null;
                if (!dn.equals(callingParty)) {
                    dialDN = callingParty;
                } else if (!dn.equals(calledParty)) {
                    dialDN = calledParty;
                }
            }
        }

        // clear any flag call menu that has already been created
        if (callMenu != null) {
            // The previous singleton is cleared before a new menu is created.
            callMenu.clearFlagCallMenu();
            callMenu.clearInstance();
        }
        callMenu = new FlagCallMenu(selectedCall, dialDN, true, true);

        // now the Flag Call menu is ready to take over the display
        new SLComponentView(callMenu, new SLFullDisplay(""));
        addChild(callMenu);
        openChild(callMenu.getName());
    }

    /**
     * Returns the first record in device.calls.telem whose findDNtobeMarked result equals DN, or
     * null if none matches or the history is empty. DN must be non-null.
     */
    public CallHistoryProperty.CallHistoryItem findTelemCallHistoryItem(String DN)
    {
        CallHistoryProperty.CallHistoryItem callItem = null;
        CallHistoryProperty property;
        property = CallHistoryProperty.getCallHistoryProperty("device.calls.telem");

        // 175 is only the starting capacity; every call is copied regardless of count.
        Vector allCallItems = new Vector(175);
        CallHistoryItem[] callHist = property.getCalls();

        for (int index = 0; index < callHist.length; index++) {
            allCallItems.addElement(callHist[index]);
        }

        int size = allCallItems.size();

        if (size >= 1) {
            for (int x = 0; x < size; x++) {
                callItem = (CallHistoryProperty.CallHistoryItem)(allCallItems.get(x));
                String entryDN = findDNtobeMarked(callItem);

                if (DN.equals(entryDN)) {
                    return callItem;
                }
            }
        }

        return null;
    }

    /**
     * Returns whichever party number in caller id 0 differs from the record DN, checking the
     * calling number first. For example, DN 5001 with calling 5001 and called 6002 gives 6002; if
     * both equal the DN, the result is null.
     */
    public String findDNtobeMarked(CallHistoryProperty.CallHistoryItem callItem)
    {
        String callingPartyNumber = callItem.callerId[0].callingPartyNumber;
        String calledPartyNumber = callItem.callerId[0].calledPartyNumber;
        String dn = callItem.DN;
        String dnToBeReturned = null;

        if (!dn.equals(callingPartyNumber)) {
            dnToBeReturned = callingPartyNumber;
        } 
        else if (!dn.equals(calledPartyNumber)) {
            dnToBeReturned = calledPartyNumber;
        } 

        return dnToBeReturned;
    }

    public void propertyAdded(Property property) {
    }

    public void propertyChanged(Property property) {
        // Only the spam-marking setting is watched; a change rebuilds the soft keys.
        if (property.getName().equals("device.settings.config.vendorconfig.markspamcall")) {
            setDynamicFeatures(getFeatures());
        }
    }

    public void propertyRemoved(Property property) {
    }

    
    /**
     * Loads the class by name and rethrows a ClassNotFoundException as a NoClassDefFoundError with
     * the original as its cause.
     */
    static Class loadClass(String className) {
        Class clazz = null;
        try {
            clazz = Class.forName(className);

        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
        return clazz;
    }

    /**
     * Filled on first use by the service lookup in initialize and reused afterwards.
     */
    static Class iCallHistoryClass;
}
