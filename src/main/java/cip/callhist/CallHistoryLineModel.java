/*
 * Builds the list of phone lines that the user picks from to filter the call history. On
 * initialization, and whenever the registration, line or line-mode properties change, it reads the
 * line properties, sorts them by instance and hides lines whose DN repeats an earlier one. It then
 * adds a leading item with id "0" and one badge row per remaining line. Missed-call and voice-mail
 * counts live in static arrays indexed by line instance, and rows for lines that share a DN sum
 * them. Picking a row opens the shared CallHistoryModel filtered by that row's id; with no usable
 * line an alert is shown instead, and refreshes wait until the application has focus.
 */
package cip.callhist;

import cip.accessories.kem.KEMCapabilities;
import cip.accessories.kem.KEMProperty;
import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.callagent.LineProperty;
import cip.cfg.DeviceLines;
import cip.comp.BadgeItemModel;
import cip.comp.ListItemModel;
import cip.comp.SLAlertModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.PropertyException;
import cip.sys.SystemManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;

/**
 * Lists the lines for selecting the line filter of the call history.
 */
public class CallHistoryLineModel extends SLComponentModel implements
        IPropertyListener {
    /**
     * Built once in initialize with a single EXIT feature and returned by getFeatures.
     */
    private Feature[] myFeatureSet;

    /**
     * The open denied alert, or null; popAlert checks it so only one alert is opened, and
     * refreshUI and the alert's OK handler reset it.
     */
    private SLAlertModel alertModel = null;

    /**
     * Property callbacks are delivered through this queued proxy, and dispose must pass the same
     * instance to removeListener to undo the registrations made in initialize.
     */
    private IPropertyListener.Proxy propertyListenerProxy;

    /**
     * Rows built by addLinesToList, not counting the leading item; activate and childRemoved treat
     * exactly 1 as the single-line case.
     */
    private int lineCount = 0;

    /** Number of missed calls per line */
    static public int[] numberMissedCalls = new int[DeviceLines.getMaxLineCount() + 1];

    /** Number of voice mails per line */
    static public int[] numberVoiceMails = new int[DeviceLines.getMaxLineCount() + 1];

    /**
     * Cached result of isLineAvailable(), recomputed in lineUpdated; activate and refreshUI use it
     * to choose between showing the list and showing the alert.
     */
    private boolean isLineAvailable = false;

    /** Calls history will be refreshed when UI regains focus. */
    private boolean refreshLater = false;

    /** Store repeated line record. */
    private List repeatLineListRecord = new ArrayList();

    public CallHistoryLineModel() {
        super("CallHistoryLineModel");
    }

    /**
     * Listeners are registered before the list is built, so later changes reach lineUpdated.
     * Without a line the list stays empty and lineCount stays 0.
     */
    protected void initialize() {
        // Proxy for property change notifications
        propertyListenerProxy = (IPropertyListener.Proxy) getApplicationProxy().getQueueManager()
                .createProxy(
                        new IPropertyListener.Dispatcher(this),
                        IPropertyListener.FAMILY);
        // Monitor changes of the device fully registered property.
        SystemManager.getPropertyManager().addListener(propertyListenerProxy,
                "device.settings.fullyregistered");
        // Listen to lines added and removed for updating UI.
        SystemManager.getPropertyManager().addListener(propertyListenerProxy,
                "device.callagent.lines.*");
        // Listen to vendor config line mode property change.
        SystemManager.getPropertyManager().addListener(
                propertyListenerProxy,
                "device.settings.config.vendorconfig.linemode");

        isLineAvailable = isLineAvailable();
        if (isLineAvailable) {
            addLinesToList();
        }
        notifyUpdateToView(9);

        // Must run after addLinesToList, because the title is formatted with lineCount.
        setTitle(PhraseTags.RECENTS_S.toString(lineCount), false);

        myFeatureSet = new Feature[1];
        myFeatureSet[0] = Features
                .createApplicationFeature(Features.EXIT);
        setDynamicFeatures(getFeatures());
    }

    /**
     * Ids are the decimal instance, which setLineFilterToChildModel parses back: instance 3 gets
     * id "3" and filters on 3.
     */
    private String mapIdFromLineInstance(int lineInstance) {
        return String.valueOf(lineInstance);
    }

    /**
     * Resets lineCount on each call, so repeated refreshes don't add up. The duplicate removal
     * must run before the loop, since the loop reads the repeatLineListRecord it fills.
     */
    private void addLinesToList() {
        addListItem(new BadgeItemModel(mapIdFromLineInstance(0), 0,
                PhraseTags.getPhraseText(1353)));

        int missedCalls = 0;
        int voiceMails = 0;
        lineCount = 0;
        List lineList = getSortedLines();
        lineList = deleteDuplicateLineDN(lineList);
        for (int i = 0; i < lineList.size(); ++i) {
            LineProperty lineProp = (LineProperty) lineList.get(i);
            // getSortedLines already keeps only these two types, so every entry passes.
            if ((lineProp.getLineType() == 1)
                    || (lineProp.getLineType() == 3)) {
                ++lineCount;
                int instance = lineProp.getInstance();
                String dn = lineProp.getDn();
                String label = lineProp.getLabel();
                // A null or empty label falls back to the DN.
                String phraseLabel = (label == null || label.equals("")) ? dn : label;
                missedCalls = numberMissedCalls[instance];
                voiceMails = numberVoiceMails[instance];
                // Add the counts of the hidden lines sharing this DN.
                if (!repeatLineListRecord.isEmpty()) {
                    for (int j = 0; j < repeatLineListRecord.size(); j++) {
                        LineProperty repeatLine = (LineProperty) repeatLineListRecord
                                .get(j);
                        // A matching hidden line also forces the label to the DN. Example:
                        // instances 1 and 4 share DN "100" with 3 and 2 missed calls, so the row
                        // for instance 1 reads "100" with 5 missed calls.
                        if (dn.equals(repeatLine.getDn())) {
                            phraseLabel = dn;
                            missedCalls += numberMissedCalls[repeatLine
                                    .getInstance()];
                            voiceMails += numberVoiceMails[repeatLine
                                    .getInstance()];
                        }
                    }
                }

                // Only the missed count is capped: 30 + 25 shows as 50, while voice mails are
                // shown uncapped.
                if (missedCalls >= 50)
                    missedCalls = 50;

                // The second argument is the position i in the deduplicated list, while the id
                // carries the instance.
                BadgeItemModel badgeLine = new BadgeItemModel(mapIdFromLineInstance(instance),
                        i, phraseLabel);
                badgeLine.setMissedCallCount(missedCalls);
                badgeLine.setMessagesWaitingCount(voiceMails);
                badgeLine.setMessageWating(voiceMails > 0);
                addListItem(badgeLine);
            }
        }
    }

    /**
     * Construct the line list in ascending order by instance
     */
    private List getSortedLines() {
        // A PropertyException leaves lineEnum null and the result is an empty list.
        Enumeration lineEnum = null;
        try {
            lineEnum = SystemManager.getPropertyManager().getProperties(
                    "device.callagent.lines.*");
        } catch (PropertyException e) {
        }
        List ordered = new ArrayList();
        if (lineEnum != null) {
            // Lines above this limit are dropped. Example: 2 device lines plus one module of
            // status 1 holding 12 lines keep instances up to 14.
            int maxLineNum = getMaxLineNum();
            while (lineEnum.hasMoreElements()) {
                LineProperty lineProp = (LineProperty) lineEnum.nextElement();
                if ((lineProp.getLineType() == 1 || lineProp
                        .getLineType() == 3)
                        && lineProp.getInstance() <= maxLineNum) {
                    ordered.add(lineProp);
                }
            }
        }
        // Ascending instance order lets deleteDuplicateLineDN keep the lowest instance of each DN.
        Collections.sort(ordered, new Comparator() {
            public int compare(Object lp1, Object lp2) {
                LineProperty lineProp1 = (LineProperty) lp1;
                LineProperty lineProp2 = (LineProperty) lp2;
                return (lineProp1.getInstance() - lineProp2.getInstance());
            }
        });
        return ordered;
    }

    /**
     * Delete the call history line with duplicate DNs. Duplicate lines won't be
     * displayed to users. But the lineProperty containing all information
     * including the recent lines will still exist;
     * 
     * @param lineList
     * @return List
     */
    private List deleteDuplicateLineDN(List lineList) {
        // Walks from the last entry back. Each line whose DN matches any earlier line is moved to
        // repeatLineListRecord and dropped from the copy. Example: instances 1, 2 and 5 with DNs
        // A, B and A give [1, 2], and 5 is recorded. Index 0 has no earlier line, hence i > 0.
        // Each line's DN is dereferenced, so it must not be null.
        List filteredList = new ArrayList();
        filteredList.addAll(lineList);
        // Cleared so each rebuild records only the current duplicates.
        repeatLineListRecord.clear();
        for (int i = lineList.size() - 1; i > 0; i--) {
            LineProperty recentLine = (LineProperty) lineList.get(i);
            for (int j = i - 1; j >= 0; j--) {
                LineProperty inumberCountslineProp = (LineProperty) lineList.get(j);
                if (recentLine.getDn().equals(inumberCountslineProp.getDn())) {
                    repeatLineListRecord.add(recentLine);
                    filteredList.remove(recentLine);
                    break;
                }
            }
        }
        return filteredList;
    }

    /**
     * Number of device lines plus the lines of the key expansion modules
     * with status 1.
     */
    static int getMaxLineNum() {
        // Adds KEMCapabilities.getMaxLines() once for each module index whose status is 1.
        int maxLineNum = DeviceLines.getLineCount();
        for (int i = 0; i < KEMCapabilities.getMaxCount(); ++i) {
            KEMProperty kemProperty = KEMProperty.getInstance(i);
            if (1 == kemProperty
                    .getStatus()) {
                maxLineNum += KEMCapabilities.getMaxLines();
            }
        }

        return maxLineNum;
    }

    protected void dispose() {
        super.dispose();
        // Undoes the three registrations made in initialize.
        SystemManager.getPropertyManager().removeListener(propertyListenerProxy,
                "device.settings.fullyregistered");
        SystemManager.getPropertyManager().removeListener(propertyListenerProxy,
                "device.callagent.lines.*");
        SystemManager.getPropertyManager().removeListener(
                propertyListenerProxy,
                "device.settings.config.vendorconfig.linemode");
    }    

    protected void activate() {
        // Without a line the base activation runs first and the alert is then opened over it.
        if (!isLineAvailable) {
            super.activate();
            popAlert();
        } else if (lineCount == 1) {
            // If only has one line, go directly to call history (CallHistoryAll)
            // view.
            setSelectedIndex(1);
            if (!hasChildren())
                performDefaultAction();
            else {
                // Need to set the line filter
                CallHistoryModel callHistoryAll = CallHistoryModel.getInstance();
                if (callHistoryAll.getView() != null
                        && callHistoryAll.getView().getFullDisplay() != null)
                    setLineFilterToChildModel(callHistoryAll);
            }
        } else {
            super.activate();
        }
    }

    protected Feature[] getFeatures() {
        return myFeatureSet;
    }

    protected void resumeMe() {
        super.resumeMe();
        // Applies a refresh that lineUpdated put off while the application was out of focus.
        if (refreshLater) {
            refreshUI();
            refreshLater = false;
        }
    }

    /**
     * Pop up an alert
     */
    private void popAlert() {
        // Keeps a second alert from being stacked on an open one.
        if (alertModel != null) {
            return;
        }
        String title = PhraseTags
                .getPhraseText(4230);
        String description = PhraseTags
                .getPhraseText(4322);
        alertModel = new CallHistoryDeniedAlertModel(title, description);

        // The view is not stored; it is built before the alert is added and opened as a child, as
        // createChildModel does for the history model.
        new SLComponentView(alertModel, new SLFullDisplay(""));
        addChild(alertModel);
        openChild(alertModel.getName());
    }

    protected boolean canInvokeBySelect(ListItemModel model) {
        return model.getType() == 24;
    }

    protected void featureInvoked(Feature f, int index) {
        // need to override since there is no selected entry in this list, and
        // want
        // to prevent featureInvoked in SLComponentModel from automatically
        // removeMe.
        if (f.getData().equals(Features.EXIT))
            getApplicationProxy().requestCloseApp(
                    IApplicationListener.ActiveStateChangeCause.EXIT_INACTIVE);
        else if (f.getData().equals(Features.BACK))
            removeMe();
        else
            deferFeature(f, index);
    }

    public void childRemoved(String entryId) {
        // The cast assumes the line-mode property exists as a BooleanProperty.
        BooleanProperty lineModeProp = (BooleanProperty) SystemManager
                .getPropertyManager()
                .getProperty(
                        "device.settings.config.vendorconfig.linemode");
        if (lineModeProp.getValue()) {
            // With line mode on and a single line, this list was only passed through, so closing
            // "CallHistoryList" closes it too.
            if (entryId.equals("CallHistoryList") && lineCount == 1) {
                removeMe();
            } else {
                super.childRemoved(entryId);
            }
        } else { // vendor line mode is off
            // With line mode off, this list closes once nothing is open on top of it.
            if (!hasChildren())
                removeMe();
        }
    }

    protected SLComponentModel createChildModel(ListItemModel entry) {
        // Every row maps to the same shared CallHistoryModel instance. A CallHistoryFullDisplay
        // view is built only when missing, then the filter is taken from the current selection.
        CallHistoryModel callHistoryAll = CallHistoryModel.getInstance();
        if (callHistoryAll.getView() == null
                || callHistoryAll.getView().getFullDisplay() == null)
            new SLComponentView(callHistoryAll, new CallHistoryFullDisplay(""));
        setLineFilterToChildModel(callHistoryAll);
        return callHistoryAll;
    }

    private void setLineFilterToChildModel(CallHistoryModel callHistoryAll) {
        // The leading item's id "0" gives filter 0. A non-numeric id leaves the model's previous
        // filter unchanged.
        BadgeItemModel lineItemModel = (BadgeItemModel) getSelectedEntry();
        if (lineItemModel != null) {
            int lineFilter;
            try {
                lineFilter = Integer.parseInt(lineItemModel.getId());
                callHistoryAll.setSelectedLineFilter(lineFilter);
            } catch (NumberFormatException e) {
                // If we failed here, don't do anything, i.e. don't set the
                // lineFilter.
            }
        }
    }

    /**
     * Check whether there is available line
     */
    private boolean isLineAvailable() {
        // Needs the registration flag to be true and at least one line of type 1; lines of type 3
        // alone don't count, though addLinesToList lists them. A missing registration property
        // counts as no line.
        BooleanProperty fullyRegistered = null;
        try {
            fullyRegistered = (BooleanProperty) SystemManager
                    .getPropertyManager().getProperty("device.settings.fullyregistered");
            if (!fullyRegistered.getValue()) {
                return false; // isLineAvailable
            }
        } catch (PropertyException e) {
            return false; // isLineAvailable
        }
        Enumeration lineEnum = null;
        try {
            lineEnum = SystemManager.getPropertyManager().getProperties(
                    "device.callagent.lines.*");
        } catch (PropertyException e) {
        }
        if (lineEnum != null) {
            while (lineEnum.hasMoreElements()) {
                LineProperty lineProp = (LineProperty) lineEnum.nextElement();
                if (lineProp.getLineType() == 1)
                    return true; // isLineAvailable
            }
        }

        return false; // isLineAvailable
    }

    /*
     * Refresh UI when line configuration changed.
     */
    private void lineUpdated() {
        // Off focus, only the flag is set, and resumeMe does the rebuild later.
        isLineAvailable = isLineAvailable();
        if (getApplicationProxy().isAppInFocus())
            refreshUI();
        else
            refreshLater = true;
    }

    /**
     * Refresh UI when this frame regains focus.
     */
    private void refreshUI() {
        // When lines exist, this removes any alert, rebuilds the rows and title, and moves the
        // selection back to the leading item when several lines are shown. Features are reapplied
        // only when no child is open.
        if (isLineAvailable) {
            if (alertModel != null) {
                removeChild(alertModel);
                alertModel = null;
            }
            removeAllElements();
            addLinesToList();
            notifyUpdateToView(9);
            setTitle(
                    PhraseTags.RECENTS_S.toString(lineCount), true);

            if (lineCount > 1 && getSelectedIndex() != 0) {
                setSelectedIndex(0);
            }

            if (!hasChildren()) {
                setDynamicFeatures(getFeatures());
            }
        } else {
            // With no line the count drops to 0, and the alert opens only if nothing else is open.
            lineCount = 0;
            if (!hasChildren())
                popAlert();
        }
    }

    public void propertyChanged(Property prop) {
        if (prop.getName().equals("device.settings.fullyregistered")) {
            lineUpdated();
        } else if (prop.getName().startsWith("device.callagent.lines")) {
            // Rebuild all lines.
            lineUpdated();
        } else if (prop.getName().equals("device.settings.config.vendorconfig.linemode")) {
            // Turning line mode off closes this list when no child is open.
            if (!((BooleanProperty) prop).getValue() && !hasChildren()) {
                removeMe();
            }
        }
    }

    public void propertyAdded(Property prop) {
        String name = prop.getName();
        // Only line properties matter for additions, and they trigger a full rebuild.
        if (name.startsWith("device.callagent.lines")) {
            lineUpdated();
        }
    }

    public void propertyRemoved(Property prop) {
    }

    /**
     * Update the number of missed calls for a particular line.
     * @param lineInstance    line instance number
     * @param missedCalls    number of missed calls
     */
    public void missedCallUpdate(int lineInstance, int missedCalls) {
        // The instance indexes a static array of getMaxLineCount() + 1 slots. A full rebuild is
        // used because the shown count may merge duplicate DNs and is capped.
        numberMissedCalls[lineInstance] = missedCalls;
        if (isInitialized())
            refreshUI();
    }

    /**
     * Update the number of voice mails for a particular line.
     * @param lineInstance    line instance number
     * @param messagesWaiting    number of voice mails
     */
    public void voiceMailsUpdate(int lineInstance, int messagesWaiting) {
        // Updates only the matching row in place. A hidden duplicate has no row, so its count
        // appears in the merged row only at the next rebuild.
        numberVoiceMails[lineInstance] = messagesWaiting;        
        BadgeItemModel item = (BadgeItemModel) getListItem(mapIdFromLineInstance(lineInstance));
        if (item != null) {
            item.setMessagesWaitingCount(messagesWaiting);
            item.setMessageWating(messagesWaiting > 0);
            updateListItem(item.getIndex());
        }
    }
    
    /**
     * The initial summary includes the summary text of the selected item
     * in this list.
     */
    public Collection getInitializeSummaryVF() {
        // Returns an empty collection, not null, when nothing is selected or the summary is empty.
        Collection nonemptySummaryVF = new ArrayList();
        ListItemModel ltm = (ListItemModel) getListItem(getSelectedIndex());
        if (ltm != null) {
            Collection summaryVF = ltm.getSummaryTextVF(1);
            if (summaryVF != null && !summaryVF.isEmpty()) nonemptySummaryVF.addAll(summaryVF);
        }
        return nonemptySummaryVF;
    }

    /**
     * Custom SLAlertModel for this screen. Overrides the get features and 
     * featureInvoked methods appropriately.
     */
    private class CallHistoryDeniedAlertModel extends SLAlertModel {
        public CallHistoryDeniedAlertModel(String title, String textBlock) {
            super(title, textBlock);
        }
        protected Feature[] getFeatures() {
            // Only slot 1 is set, to OK in mode 0; the other two slots are null.
            Feature[] myFeatures = new Feature[3];
            myFeatures[0] = null;
            myFeatures[1] = Features
                    .createApplicationFeature(Features.OK);
            myFeatures[1].setMode(0);
            return myFeatures;
        }
        
        /**
         * Left empty, so selection does nothing and only the OK feature dismisses the alert.
         */
        public void performDefaultAction() {}
        
        protected void featureInvoked(Feature f, int index) {
            // OK removes the alert and closes the application, then clears the outer alertModel so
            // popAlert can open a new alert later. Other features are ignored.
            if (f.getData().equals(Features.OK)) {
                removeMe();
                getApplicationProxy().requestCloseApp(
                                IApplicationListener.ActiveStateChangeCause.EXIT_INACTIVE);
                CallHistoryLineModel.this.alertModel = null;
            }
        }
    }
}
